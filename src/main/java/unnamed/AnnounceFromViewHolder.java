/*
 * Renders a received group announcement. It gives the announcement base holder the incoming layout
 * and content stub, leaves root-view setup and per-message extras empty, and switches the
 * container background between the pressed and normal incoming drawables.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * 收到的群公告
 */
public class AnnounceFromViewHolder extends AnnounceViewHolder {

    public AnnounceFromViewHolder() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_announce;
    }

    @Override
    protected void initRootView(View rootView) {
    }

    @Override
    protected void bindExtra(Activity activity, Message message, int nid) {
    }

    @Override
    protected void setPressedBackground() {
        // Only layouts that contain ll_container get the pressed background; otherwise nothing
        // changes.
        if(itemView.findViewById(ViewIds.ll_container)!= null){
            itemView.findViewById(ViewIds.ll_container).setBackgroundResource(DrawableIds.announce_chatfrom_bg_pressed);
        }
    }

    @Override
    protected void getAnchorView() {
        // Restores the normal incoming background on the container, undoing setPressedBackground;
        // it returns nothing.
        if(itemView.findViewById(ViewIds.ll_container)!= null){
            itemView.findViewById(ViewIds.ll_container).setBackgroundResource(DrawableIds.announce_chatfrom_bg_normal);
        }
    }

    @Override
    protected final int getLinkColor() {
        return Color.parseColor("#3296FA");
    }

}
