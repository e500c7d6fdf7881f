package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * A video message the user sent: the video bubble on the right, with its send status.
 */
public class ChatToVideoItem extends VideoMessageItem {

    private ChatItemStatusHelper statusHelper;

    public ChatToVideoItem() {
        super(true);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_to_video;
    }

    @Override
    protected void initContentViews(View contentView) {
        statusHelper = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    protected void bindSender(Activity activity, Message msg) {
        statusHelper.updateStatus(activity, msg, isSecretConversation);
    }

    @Override
    protected void bindContent(Activity activity, Message msg, int position) {
        super.bindContent(activity, msg, position);
        ChatFromVideoItem.bindVideo(activity, msg, contentImage, imageMagician);
    }
}
