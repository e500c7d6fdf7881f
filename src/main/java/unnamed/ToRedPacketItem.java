/*
 * Outgoing-side red packet item that adds a send-status helper. bindSubViews creates it from the
 * anchor before the base finds its views, and bindContent16 updates it for each message before the
 * title and description are filled.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ToRedPacketItem extends RedPacketItem {
    protected ChatItemStatusHelper contentView7;

    public ToRedPacketItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindSubViews(View anchor) {
        contentView7 = ChatItemStatusHelper.createDelegate(anchor, actionListener);
    }

    @Override
    protected void bindContent16(Activity context, Message entity, int position) {
        contentView7.updateStatus(context, entity, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_alipay_redpackets;
    }
}
