/*
 * Adapts a list of Message objects for a ListView, keyed by message id, and remembers which
 * messages have been read. getView reuses convert views through their tag and hands each row to
 * bindHolder. bindHolder keeps a map from message id to the holder currently showing it, so
 * refreshHolder can rebind one visible row without reloading the list. The read set and the
 * history message id are passed into every bind, so they must be set before the rows they affect
 * are bound.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.adapters.AtMeListViewHolder;
import com.alibaba.wukong.im.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AtMeListAdapter extends ListDataAdapter<Message> {
    /**
     * Maps a message id to the holder last bound to it; bindHolder moves the entry when a recycled
     * holder takes a new message.
     */
    private Map<Long, AtMeListViewHolder> holders = new HashMap<Long, AtMeListViewHolder>();

    // item的viewId(messageId)
    private Set<Long> readIds = new HashSet<Long>();
    private long historyMsgId;

    public AtMeListAdapter(Activity context) {
        super(context);
    }

    public void setHistoryMsgId(long id) {
        this.historyMsgId = id;
    }

    @Override
    public String getItemKey(Message obj) {
        // A null message gets the key "0".
        String ret = "0";
        if (obj != null) {
            ret = String.valueOf(obj.messageId());
        }

        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtMeListViewHolder holder = null;
        if (convertView == null) {
            holder = new AtMeListViewHolder(context);
            convertView = holder.createView();
            convertView.setTag(holder);
        } else {
            holder = (AtMeListViewHolder) convertView.getTag();
        }

        Message data = items.get(position);
        if (data != null) {
            bindHolder(holder, data, position);
        }

        return convertView;
    }

    // 返回是否有读过
    public boolean isRead(long msgId) {
        return this.readIds.contains(msgId);
    }

    public void markRead(long msgId) {
        this.readIds.add(msgId);
    }

    public void refreshHolder(Message msg, int position) {
        if (msg != null) {
            AtMeListViewHolder holder = holders.get(msg.messageId());
            // The id check skips a holder that has since been rebound to another message, so a
            // stale map entry never rebinds a recycled row.
            if (holder != null && holder.getMsgId() == msg.messageId()) {
                bindHolder(holder, msg, position);
            }
        }
    }

    // 不清楚是否多个msg会缓存在一个holder中, 这里将后面加入的msg id更新, 避免不必要刷新
    private void bindHolder(AtMeListViewHolder holder, Message msg, int position) {
        // Drop the holder's old mapping only if it still points at this holder; e.g. holder A
        // showing message 5 is rebound to message 9, so 5→A is removed and 9→A is added.
        if (holders.containsKey(holder.getMsgId())) {
            if (holders.get(holder.getMsgId()) == holder) {
                holders.remove(holder.getMsgId());
            }
        }

        holder.setMsgId(msg.messageId());
        holders.put(msg.messageId(), holder);
        holder.bind(msg, this.historyMsgId, readIds.contains(msg.messageId()), position);
    }
}
