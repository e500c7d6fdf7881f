/*
 * Name card holder using the chatting_item_to row and chatting_item_to_namecard content layouts,
 * plus a private status helper. initViews creates the helper from the row and actionListener, and
 * bindBody updates it for each message with the inherited isSecretConversation flag, so initViews
 * must run before bindBody.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ToNameCardHolder extends NamecardChatItem {
    private ChatItemStatusHelper contentHelper;

    public ToNameCardHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_namecard;
    }

    @Override
    protected void initViews(View rootView) {
        contentHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindBody(Activity activity, Message message, int position) {
        contentHelper.updateStatus(activity, message, isSecretConversation);
    }
}
