/*
 * Builds the outgoing side of the enterprise red packet bubble: it supplies the outgoing layout
 * and content stub to EnterpriseRedPacketBase and adds a status delegate that shows the send
 * state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class EnterpriseRedPacketToViewHolder extends EnterpriseRedPacketBase {

    protected ChatItemStatusHelper redPacketBinder;

    public EnterpriseRedPacketToViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void initExtraView(View rootView) {
        // initExtraView must run before bindExtra, which uses redPacketBinder without a null
        // check.
        redPacketBinder = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindExtra(final Activity context, final Message message, int position) {
        redPacketBinder.updateStatus(context, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_to_enterprise_redpackets;
    }
}
