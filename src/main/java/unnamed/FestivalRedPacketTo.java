/*
 * Sent-side festival red-packet bubble that uses the outgoing row layout and the festival stub,
 * and adds a send-status helper through the hooks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FestivalRedPacketTo extends FestivalRedPacketBase {

    protected ChatItemStatusHelper statusHelper;

    public FestivalRedPacketTo(boolean isMine) {
        super(isMine);
    }

    @Override
    protected void initExtraView(View contentView) {
        // The helper is created once per bound view and wired to the inherited action listener.
        statusHelper = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    protected void bindExtra(final Activity context, Message message, int position) {
        // Runs before the base class checks the message type, so the status is refreshed for every
        // message bound here.
        statusHelper.updateStatus(context, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {

        return AppResources11.LayoutIds.chatting_item_to_festival_redpackets;
    }
}
