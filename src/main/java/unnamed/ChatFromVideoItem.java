package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * A video message someone else sent: the video bubble on the left.
 */
public class ChatFromVideoItem extends VideoMessageItem {

    public ChatFromVideoItem() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_video;
    }

    @Override
    protected void initContentViews(View contentView) {
    }

    @Override
    protected void bindSender(Activity activity, Message msg) {
    }

    @Override
    protected void bindContent(Activity activity, Message msg, int position) {
        super.bindContent(activity, msg, position);
        bindVideo(activity, msg, contentImage, imageMagician);
    }

    /** A recorded video (VideoContent, no space file) shows its cover, and a tap plays it. */
    static void bindVideo(final Activity activity, Message msg, ImageView image, ImageMagician images) {
        if (msg == null || !(msg.messageContent() instanceof MessageContent.VideoContent)) {
            return;
        }
        final MessageContent.VideoContent video = (MessageContent.VideoContent) msg.messageContent();
        images.setImageDrawable(image, video.picUrl(), null);
        image.setOnClickListener(v -> IMInterface.getInterfaceImpl().downloadAndPlayVideo(activity, video.url(), video.size(), video.picUrl()));
    }
}
