/*
 * Renders an incoming Ding video message row on top of BaseVideoMessageViewHolder; it adds no
 * views of its own and only dresses the video thumbnail with a foreground.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class DingFromVideoViewHolder extends BaseVideoMessageViewHolder {

    public DingFromVideoViewHolder() {
        super(100007);
    }

    @Override
    protected void initCustomView(View holderView) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_ding_item_from;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_from_video;
    }

    @Override
    protected void bindVideoContent(Activity activity, Message message, MessageContent.VideoContent item) {
        // Overlays the left-arrow and video background drawables on contentImage inside cardView,
        // with corners rounded by the chat picture corner radius.
        MakeupCardHelper.setMakeupForeground(contentImage,
                AppContext2.getDrawable(R.drawable.im_chat_video_arrow_left),
                AppContext2.getDrawable(R.drawable.im_chat_video_bg),
                cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_pic_corner_radius));
    }

}
