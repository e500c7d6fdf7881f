package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * An encrypted video message the user sent: the video bubble on the right, with its send status.
 */
public class ToEncryptVideoSentTipItem extends VideoMessageItem {

    private ChatItemStatusHelper statusHelper;

    public ToEncryptVideoSentTipItem(boolean isTo) {
        super(isTo);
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
}
