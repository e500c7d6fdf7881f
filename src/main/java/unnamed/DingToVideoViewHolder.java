/*
 * Renders an outgoing Ding video message row on top of BaseVideoMessageViewHolder. It adds a
 * ChatItemStatusHelper delegate whose status is refreshed each time the video is bound, before the
 * thumbnail foreground is applied.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class DingToVideoViewHolder extends BaseVideoMessageViewHolder {

    private ChatItemStatusHelper videoHolder;

    public DingToVideoViewHolder() {
        super(100008);
    }

    @Override
    protected void initCustomView(View holderView) {
        // videoHolder is assigned only here, so bindVideoContent depends on initCustomView having
        // run for this holder.
        videoHolder = ChatItemStatusHelper.createDelegate(holderView, dingHolder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getViewTypeId() {
        return R.layout.chatting_ding_item_to_video;
    }

    @Override
    protected void bindVideoContent(Activity activity, Message message, MessageContent.VideoContent item) {
        videoHolder.updateStatus(activity, message, isReadableType());

        MakeupCardHelper.setMakeupForeground(contentImage,
                AppContext2.getDrawable(R.drawable.im_chat_video_arrow_left),
                AppContext2.getDrawable(R.drawable.im_chat_video_bg),
                cardView, AppContext2.getDimensionOffset(R.dimen.im_chat_pic_corner_radius));
    }
}
