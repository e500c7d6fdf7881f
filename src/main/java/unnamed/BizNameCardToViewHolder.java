/*
 * Sent business-card bubble using the outgoing layout and card stub. It creates a send-status
 * delegate when the base builds the card views and refreshes it after every card bind, so
 * initContentView must run before bindExtra.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * 送出的名片消息
 */
public class BizNameCardToViewHolder extends BizNameCardViewHolder{
    private ChatItemStatusHelper statusHelper;

    public BizNameCardToViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_biz_namecard;
    }

    @Override
    protected void initContentView(View rootView) {
        statusHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindExtra(Activity activity, Message message, int nid) {
        statusHelper.updateStatus(activity, message, isSecretConversation);
    }
}
