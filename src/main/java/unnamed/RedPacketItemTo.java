/*
 * Outgoing red packet card that adds a send-status helper to the base card, using the outgoing
 * layouts.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class RedPacketItemTo extends AbstractRedPacketItem {

    protected ChatItemStatusHelper statusHelper;

    public RedPacketItemTo(boolean isTo) {
        super(isTo);
    }


    @Override
    protected void bindSubViews(View contentView) {
        // Created during the base bindViews before its shared lookups; bindSubContent relies on it
        // being present.
        statusHelper = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    protected void bindSubContent(Activity context, Message E, int position) {
        // Runs first in the base bindContent, so status is refreshed before the packet fields are
        // filled.
        statusHelper.updateStatus(context, E, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_normal_redpackets;
    }
}
