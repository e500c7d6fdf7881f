/*
 * Builds the incoming side of the enterprise red packet bubble: it gives EnterpriseRedPacketBase
 * the incoming item layout and content stub and leaves both extra hooks empty.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class EnterpriseRedPacketFromViewHolder extends EnterpriseRedPacketBase {

    public EnterpriseRedPacketFromViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_from_enterprise_redpackets;
    }

    /**
     * Nothing extra is found or bound here, unlike the outgoing holder, which creates a status
     * delegate at this step.
     */
    @Override
    protected void initExtraView(View rootView) {

    }

    @Override
    protected void bindExtra(final Activity context, final Message message, int position) {

    }

}
