package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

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
}
