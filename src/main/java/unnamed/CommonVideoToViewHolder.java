/*
 * Sent video bubble with the outgoing layout and stub. Each video bind refreshes the send-status
 * delegate and applies the same thumbnail decoration as the received side, including the left
 * arrow drawable. Resetting the background also refreshes the status. The delegate is created in
 * initViews, which must run before either path.
 */
package unnamed;

import unnamed.R.LayoutIds;
import unnamed.R.DrawableIds;
import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * 视频
 */

public class CommonVideoToViewHolder extends VideoMessageHolder {
    
    private ChatItemStatusHelper statusHelper;

    public CommonVideoToViewHolder() {
        super(true);
    }

    @Override
    protected void initViews(View rootView) {
        statusHelper = ChatItemStatusHelper.createDelegate(rootView, actionListener);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_common_video;
    }


    @Override
    protected void bindVideoContent(Activity activity, Message message, MessageContent.CommonVideoContent videoContent) {
        statusHelper.updateStatus(activity, message, isSecretConversation);

        //make card
        MakeupCardHelper.setMakeupForeground(
                contentImage,
                AppContext2.getDrawable3(DrawableIds.im_chat_video_arrow_left),
                AppContext2.getDrawable3(DrawableIds.im_chat_video_bg),
                cardView,
                AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_pic_corner_radius));
    }

    @Override
    protected void resetBackground() {
        super.resetBackground();

        // Status is refreshed again after the base reset, using the holder's current activity and
        // message2 fields rather than bind parameters.
        statusHelper.updateStatus(activity, message2, isSecretConversation);
    }
}
