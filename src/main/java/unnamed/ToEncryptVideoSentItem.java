package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * An encrypted common video the user sent (right-hand side, with its send status), shown
 * like a plain video in the card style.
 */
public class ToEncryptVideoSentItem extends VideoMessageHolder {

    private ChatItemStatusHelper statusHelper;
    public ToEncryptVideoSentItem(boolean isTo) {
        super(isTo);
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
        MakeupCardHelper.setMakeupForeground(
                contentImage,
                AppContext2.getDrawable3(R.DrawableIds.im_chat_video_arrow_left),
                AppContext2.getDrawable3(R.DrawableIds.im_chat_video_bg),
                cardView,
                AppContext2.getDimensionOffset(ResourceIds.DimenRes.im_chat_pic_corner_radius));
    }
}
