/*
 * Received video bubble: it gives the video base holder the incoming layout and video stub. On
 * each bind it decorates the thumbnail with the video background, a left arrow drawable and the
 * chat picture corner radius through the card makeup helper, and it needs no per-view setup.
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

public class CommonVideoFromViewHolder extends VideoMessageHolder {

    public CommonVideoFromViewHolder() {
        super(false);
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_common_video;
    }

    @Override
    protected void bindVideoContent(Activity activity, Message message, MessageContent.CommonVideoContent videoContent) {
        MakeupCardHelper.setMakeupForeground(
                contentImage,
                AppContext2.getDrawable3(DrawableIds.im_chat_video_arrow_left),
                AppContext2.getDrawable3(DrawableIds.im_chat_video_bg),
                cardView,
                AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_pic_corner_radius));
    }
}
