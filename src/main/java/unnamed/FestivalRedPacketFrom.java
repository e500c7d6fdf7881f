/*
 * Received-side festival red-packet bubble that uses the incoming row layout and the festival
 * content stub and leaves both extension hooks empty.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FestivalRedPacketFrom extends FestivalRedPacketBase {

    public FestivalRedPacketFrom(boolean isMine) {
        super(isMine);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_festival_redpackets;
    }

    /**
     * No extra views or binding; the base class does all the work.
     */
    @Override
    protected void initExtraView(View contentView) {
        // do nothing
    }

    @Override
    protected void bindExtra(final Activity context, Message message, int position) {
        // do nothing
    }
}
