/*
 * Chat row for messages the client cannot display. It picks the sent or received layout and
 * content stub from isTo, finds one text view inside the inflated stub, and fills it with an
 * encryption-error string for ENCRYPT messages and a fallback string for any other type. The
 * accessibility getters read that same text view back, so they report whatever bindContent last
 * set.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;

/**
 * 封装不认识的消息类型的Item,isTo用于区分是发送的还是接收的
 */

public class EncryptAwareTextItem extends ChatMessageItem {

    /**
     * Kept here as well as passed to the superclass, because both layout getters choose between
     * the sent and received resources from it.
     */
    private final boolean isTo;
    private TextView contentView4 = null;

    public EncryptAwareTextItem(boolean isTo) {
        super(isTo);
        this.isTo = isTo;
    }

    @Override
    protected int getLayoutResId() {
        return isTo ? AppResources11.LayoutIds.chatting_item_to : AppResources11.LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return isTo ? AppResources11.LayoutIds.chatting_item_to_unknown : AppResources11.LayoutIds.chatting_item_from_unknown;
    }

    @Override
    protected void bindViews(Activity context, View rootView) {
        // Searches contentView, the inflated stub, rather than rootView; bindContent and both
        // accessibility getters use the field this sets.
        contentView4 = (TextView) contentView.findViewById(AppResources11.ViewIds.chatting_content_tv);
    }

    @Override
    protected void bindContent(Activity context, Message newMessage, int position) {
        if (newMessage.messageType() == Message.MessageType.ENCRYPT) {
            contentView4.setText(AppResources11.StringIds.im_encrypt_error);
        } else {
            contentView4.setText(AppResources11.StringIds.message_low);
        }
    }

    /**
     * 获取无障碍功能标题内容描述
     *
     * @return 标题内容描述
     */
    @Override
    public String getTitleDescription() {
        // Joins the sender name, the localized send label and the current content text, in that
        // order.
        return TextHelper.concat(new String[]{getSenderName(),
                getStringRes(AppResources11.StringIds.dt_accessibility_conversation_send),
                getTextOf(contentView4)});
    }

    /**
     * 获取无障碍功能内容描述
     *
     * @return 内容描述
     */
    @Override
    public String getContentDescription() {
        return getTextOf(contentView4);
    }
}
