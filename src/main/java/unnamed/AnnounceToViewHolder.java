/*
 * Renders a sent group announcement with the outgoing layout and stub, and adds a send-status
 * delegate on top of the shared announcement binding. The delegate is created in initRootView and
 * refreshed in bindExtra, so initRootView must run before any bind. Pressed and normal backgrounds
 * use the outgoing drawables.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * 发送的群公告
 */
public class AnnounceToViewHolder extends AnnounceViewHolder {

    /**
     * Built from the root view and the holder's action listener; it is null until initRootView
     * runs.
     */
    protected ChatItemStatusHelper statusHelper;

    public AnnounceToViewHolder() {
        super(true);
    }

    @Override
    protected void initRootView(View rootView) {
        statusHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected void bindExtra(Activity activity, Message message, int nid) {
        // Refreshes the send status on every bind, passing whether the conversation is secret.
        statusHelper.updateStatus(activity, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_announce;
    }

    @Override
    protected void setPressedBackground() {
        if(itemView.findViewById(ViewIds.ll_container) != null){
            itemView.findViewById(ViewIds.ll_container).setBackgroundResource(DrawableIds.announce_chatto_bg_pressed);
        }
    }

    @Override
    protected void getAnchorView() {
        if(itemView.findViewById(ViewIds.ll_container) != null){
            itemView.findViewById(ViewIds.ll_container).setBackgroundResource(DrawableIds.announce_chatto_bg_normal);
        }
    }

    @Override
    protected int getLinkColor() {
        return Color.parseColor("#3296FA");
    }

}
