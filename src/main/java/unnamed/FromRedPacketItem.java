/*
 * Incoming-side red packet item that uses the from frame and the from red packet stub. Unlike the
 * outgoing item, both subclass hooks are empty and no status view is bound, so all binding comes
 * from RedPacketItem.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FromRedPacketItem extends RedPacketItem {

    public FromRedPacketItem(boolean isTo) {
        super(isTo);
    }

    @Override
    protected void bindSubViews(View anchor) {
    }

    @Override
    protected void bindContent16(Activity context, Message entity, int position) {
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_alipay_redpackets;
    }
}
