/*
 * Incoming red packet card. Both subclass hooks are empty, so the base draws everything, and only
 * the incoming layouts are chosen here.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class RedPacketItemFrom extends AbstractRedPacketItem {


    /**
     * The flag goes straight to the base as isMine.
     */
    public RedPacketItemFrom(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindSubViews(View contentView) {

    }

    @Override
    protected void bindSubContent(Activity context, Message E, int position) {

    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_normal_redpackets;
    }
}
