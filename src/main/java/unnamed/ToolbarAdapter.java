/*
 * Shows a conversation's toolbar entries as a horizontal row of cells with an icon, a title and a
 * red dot, and turns a tap on a cell into navigation. setItems replaces the backing list and
 * remembers the conversation. Binding tags each cell's root view with its item, and the single
 * onClick handler reads that tag back to open the item's action URL, clear its red dot and report
 * the click with the conversation id. Red-dot state lives in preferences through ToolbarUtils, so
 * a tap on one cell refreshes the whole list.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.navigator.NavigatorInterface;
import com.alibaba.android.dingtalkim.base.shortcut.object.ToolbarItemObject;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolbarAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * The adapter owns this list; setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private List<ToolbarItemObject> items = new ArrayList<>();
    private Activity activity;
    /**
     * Fetched once from the artifact registry. If it is null, icons are still made visible but
     * never loaded.
     */
    private ImageMagician imageLoader;
    private Conversation conversation;

    public ToolbarAdapter(Activity activity) {
        this.activity = activity;
        this.imageLoader = (ImageMagician) Doraemon.getArtifact("IMAGE");
    }

    @Override
    public ToolbarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ToolbarViewHolder) holder, position);
    }

    /**
     * Every cell uses the same layout whatever displayType is, and the adapter itself is the click
     * listener for each cell.
     */
    public ToolbarViewHolder createItemViewHolder(ViewGroup parent, int displayType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                AppResources11.LayoutIds.item_chat_toolbar, parent, false);
        ToolbarViewHolder viewHolder = new ToolbarViewHolder(itemView);
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    public void bindItemView(ToolbarViewHolder holder, int position) {
        int itemCount = getItemCount();
        // An out-of-range position leaves the holder untouched.
        if (position < 0 || position >= itemCount) {
            return;
        }
        final ToolbarItemObject item = items.get(position);
        if (item == null) {
            return;
        }
        // onClick later reads this tag back to find the tapped item.
        holder.itemView.setTag(item);
        if (TextUtils.isEmpty(item.mIconMediaId)) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            if (imageLoader != null) {
                // The icon is stored as a media id and converted to an HTTP URL before loading.
                String httpUrl = MediaIdUtils.toHttpUrl(item.mIconMediaId);
                imageLoader.setImageDrawable(holder.iconView, httpUrl, null);
            }
        }
        holder.titleView.setText(item.mTitle);
        if (ToolbarUtils.hasRedDot(item)) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout.
            holder.redDotView.setVisibility(View.INVISIBLE);
        }
    }

    public ToolbarItemObject getItem(int position) {
        int itemCount = getItemCount();
        if (position < 0 || position >= itemCount) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(Conversation conversation, List<ToolbarItemObject> itemList) {
        // A null conversation, or a null or empty list, is ignored, so the previous items and
        // conversation stay in place.
        if (conversation == null || itemList == null || itemList.isEmpty()) {
            return;
        }
        this.conversation = conversation;
        items.clear();
        items.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks on views not bound to an item, where the tag is missing or of another type, are
        // ignored.
        if (!(v.getTag() instanceof ToolbarItemObject)) {
            return;
        }
        ToolbarItemObject object = (ToolbarItemObject) v.getTag();
        // 跳转到关联的链接
        if (TextUtils.isEmpty(object.mActionUrl)) {
            ImLogger.logWithTag("ToolbarAdapter", "[chatToolbar]action url is null");
            // Outside release mode a missing URL throws. In release only the log entry is written,
            // and the red-dot and statistics steps still run.
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                throw new RuntimeException("[chatToolbar]action url is null");
            }
        } else {
            Uri uri = Uri.parse(object.mActionUrl);
            // A URL the navigator matches opens a native page. Any other URL opens in the common
            // web view, passed under the "url" key.
            if (!NavigatorInterface.getInterfaceImpl().navigateToNativeFromUrlIfMatch(activity, uri, null)) {
                Bundle nav_args = new Bundle();
                nav_args.putString("url", object.mActionUrl);
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, nav_args);
            }
        }
        // 红点逻辑
        if (ToolbarUtils.hasRedDot(object)) {
            ToolbarUtils.markRedDotClicked(object);
            // Rebinding every cell hides the tapped cell's dot, because hasRedDot now reads the
            // stored clicked flag as true.
            notifyDataSetChanged();
            ImLogger.logObjects(null, "click toolbar menu when reddot showing," +
                    " redDotKey: ", object.redDotKey, ", itemId:",object.mItemId);
        }
        Map<String, String> kv = new HashMap<>();
        // Before any successful setItems call the conversation is null, and an empty cid is sent.
        kv.put("cid", conversation != null ? conversation.conversationId() : "");
        kv.put("itemId", String.valueOf(object.mItemId));
        DoraemonUT.ctrlClicked("dt_im_menus_item_click", kv);
    }
}
