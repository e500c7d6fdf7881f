/*
 * Feeds a list of ChatDetailModel items to a list view and picks a holder subclass for each row
 * from that row's message. getItemViewType maps each message to a ChatDetailViewType ordinal.
 * getView reuses a recycled row only when that ordinal matches; otherwise it asks
 * ViewHolderFactory for a new holder. Before each bind it passes every holder the shared ding id,
 * message and conversation, so the setters must run before rows are drawn for their values to
 * show.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public class ChatDetailAdapter
        extends ListDataAdapter<ChatDetailModel> {

    private MessageParseContext mdBizProvider;

    private long dingId;

    private Conversation conversation;

    private Message message;

    public ChatDetailAdapter(Activity context, MessageParseContext mdBizProvider, List<ChatDetailModel> list) {
        super(context);
        this.context = context;
        this.mdBizProvider = mdBizProvider;
        this.setItems(list);
    }

    @Override
    public String getItemKey(ChatDetailModel item) {
        return item == null ? null : String.valueOf(item.msgId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each recycled row carries its holder as its tag. A row built for another type, such as
        // an image holder offered for a text position, is dropped so that a fresh holder is made.
        int ordinal = getItemViewType(position);
        if (convertView != null) {
            ChatDetailItem itemTag = (ChatDetailItem) convertView.getTag();
            int otherViewType = itemTag.getViewTag();
            if (otherViewType != ordinal) {
                convertView = null;
            }
        }
        ChatDetailItem chatItem = null;
        if (convertView == null) {
            // The ordinal is turned back into the enum with no message, so which holder is created
            // depends only on the type.
            chatItem = ViewHolderFactory.create(context, ChatDetailTypeResolver.resolve(null, ordinal), mdBizProvider);
            convertView = chatItem.createView(context);
            convertView.setTag(chatItem);
        } else {
            chatItem = (ChatDetailItem) convertView.getTag();
        }
        chatItem.setParentView(parent);
        chatItem.setDingId(dingId);
        chatItem.setMessage(message);
        chatItem.setConversation(conversation);
        chatItem.setViewTag(ordinal);
        // bindModels gets the whole list and the position, not just one item. bindContent then
        // fills the views, and isFromSearch is always false here.
        chatItem.bindModels(items, position);
        chatItem.bindContent(parent, false);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to the base class. For the rest, the ordinal of
        // resolve's result is the view type, which also keys the reuse check in getView.
        return (position < 0 || position >= items.size()) ? super.getItemViewType(position) : ChatDetailTypeResolver.resolve(items.get(position).message, -1).ordinal();
    }

    public void setDingId(long dingId) {
        this.dingId = dingId;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
