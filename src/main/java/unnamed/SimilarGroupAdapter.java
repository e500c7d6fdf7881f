/*
 * List adapter for conversations. It reuses a row view only when the recycled row's holder was
 * built for the same display type; otherwise it creates a holder through SessionItemHolderFactory.
 * It keeps a map from conversation id to the holder currently showing that conversation, moving
 * entries as rows are recycled, so each holder is mapped under one id at a time.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.gifemotion.CommonBaseAdapter;

import java.util.HashMap;

public class SimilarGroupAdapter extends CommonBaseAdapter<DingtalkConversation> {

    private Activity activity;
    private HashMap<String, SessionItemHolder> holdersByCid = new HashMap<>();

    public SimilarGroupAdapter(Activity activity) {
        super(activity);
        if (activity == null) {
            // Fails fast, because getView passes this activity to every new holder.
            throw new RuntimeException("SimilarGroupAdapter constructor params cannot be null");
        }
        this.activity = activity;
    }


    @Override
    public int getItemViewType(int position) {
        DingtalkConversation dingtalkConversation = getItem(position);
        // Null rows use type 2; all others use the conversation's displayType.
        return dingtalkConversation == null ? 2 : dingtalkConversation.displayType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionItemHolder holder = null;
        int viewType = getItemViewType(position);

        if (null != convertView) {
            holder = (SessionItemHolder) convertView.getTag();
            // On a type mismatch the view is dropped, so a holder built for another layout is
            // never rebound.
            if (holder.getViewTag() != viewType) {
                // 类型不同，忽略这个convertView
                convertView = null;
            }
        }

        if (convertView == null) {
            holder = SessionItemHolderFactory.create(viewType, activity, (AbsListView) parent, null, getItems(), false);
            convertView = holder.createView(inflater);
            convertView.setTag(holder);
        } else {
            holder = (SessionItemHolder) convertView.getTag();
        }
        holder.setPosition(position);
        holder.setViewTag(viewType);
        DingtalkConversation conversationData = getItem(position);

        if (conversationData != null && conversationData.mConversation != null) {
            String cid = conversationData.mConversation.conversationId();
            // Removes the old id's entry only if it still points at this holder, so a newer holder
            // for that id stays mapped.
            if (holdersByCid.containsKey(holder.getCidTag()) && holdersByCid.get(holder.getCidTag()) == holder) {
                holdersByCid.remove(holder.getCidTag());
            }
            // onRecycle runs only when the holder moves to a different conversation, not when the
            // same row is rebound.
            if (!TextUtils.isEmpty(cid) && !cid.equals(holder.getCidTag())) {
                holder.onRecycle();
            }
            holder.setCidTag(cid);
            holdersByCid.put(cid, holder);
        }
        bindHolder(holder, conversationData);
        return convertView;
    }

    private void bindHolder(SessionItemHolder holder, DingtalkConversation data) {
        if (holder.titleView != null && data != null && data.mConversation != null) {
            // The title view is tagged with the conversation id before the holder binds.
            holder.titleView.setTag(data.mConversation.conversationId());
        }
        holder.onBind(data);
    }
}
