/*
 * Outgoing ding card that adds the send-status display of ChatItemStatusHelper to the base card.
 * The helper is created in bindViews and updated after each base bindContent, so bindViews must
 * run first.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class DingCardItemTo extends  AbstractDingCardItem {

    protected ChatItemStatusHelper statusHelper;

    public DingCardItemTo() {
        super(true);
    }

    @Override
    protected void bindViews(Activity context, View contentView) {
        super.bindViews(context, contentView);

        // The helper is built on the same content view the base filled, and it uses the item's
        // action listener.
        statusHelper = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    protected void bindContent(Activity context, Message message, int position) {
        super.bindContent(context, message, position);

        // Status is refreshed after the card is bound, and it takes the secret-conversation flag
        // into account.
        statusHelper.updateStatus(context, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_new_ding_card;
    }

}
