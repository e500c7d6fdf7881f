/*
 * System-style chat row that stands in for a blocked message with a notice. The notice uses the
 * file wording when MessageUtils reports a file message and the general wording otherwise. The row
 * is not selectable, ignores timestamp and style updates, and exposes the notice text for
 * accessibility.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wukong.im.Message;

/**
 * 消息被屏蔽的提示
 */
public class ShieldedMessageItem extends ChatItemViewHolder {
    private TextView tipView;

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_system;
    }

    @Override
    protected int getContentStubResId() {
        return 0;
    }

    @Override
    public void applyTimeStamp(long time) {

    }

    @Override
    public void applyStyle(int type) {

    }

    @Override
    protected void bindViews(Activity context, View rootView) {
        tipView = (TextView) rootView.findViewById(AppResources11.ViewIds.chatting_content_tv);
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @Override
    public void bindMessage(Activity context, long userId, Message message, int position) {
        super.bindMessage(context, userId, message, position);
        // The text is chosen again on every bind, so a recycled row always matches its current
        // message.
        if (MessageUtils.isFileMessage(message)) {
            tipView.setText(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_message_shield_tip_message_file));
        } else {
            tipView.setText(DingtalkBase.getInstance().getApplication().getString(AppResources11.StringIds.dt_message_shield_tip_message));
        }
    }

    @Override
    public String getTitleDescription() {
        // Title and content descriptions both return the same notice text.
        return getTextOf(tipView);
    }

    @Override
    public String getContentDescription() {
        return getTextOf(tipView);
    }
}
