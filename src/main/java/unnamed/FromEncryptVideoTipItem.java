package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * An encrypted video message someone else sent: the video bubble on the left.
 */
public class FromEncryptVideoTipItem extends VideoMessageItem {

    public FromEncryptVideoTipItem(boolean isTo) {
        super(isTo);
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
