/*
 * Holder for received markdown messages shown with a reply bar: the base QuoteContentHelper drives
 * binding and touch events, and this class adds the bar under the bubble. initExtraViews looks up
 * the bar, wires its text area and emotion button to onClick, and sets the bubble background.
 * bindMessageView decides for each message whether the bar and the emotion button show.
 * onTouchDown and getAnchorView swap the bubble between pressed and normal backgrounds.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;

/**
 * markdown带回复的message holder
 */
public class MarkdownReplyFromHolder extends QuoteContentHelper implements View.OnClickListener {
    private View replyLayout;
    private View emotionView;
    private View dividerLine;
    private IconFontTextView tipsIcon;

    public MarkdownReplyFromHolder() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_reply_msg;
    }

    @Override
    protected void initExtraViews(View convertView) {
        replyLayout = convertView.findViewById(AppResources11.ViewIds.layout_reply);
        emotionView = convertView.findViewById(AppResources11.ViewIds.ll_reply_emotion);
        dividerLine = convertView.findViewById(AppResources11.ViewIds.divider_line);
        // Both clickable areas route to this holder's onClick, which tells them apart by view id.
        emotionView.setOnClickListener(this);

        View textView = convertView.findViewById(AppResources11.ViewIds.rl_reply_text);
        textView.setOnClickListener(this);
        tipsIcon = (IconFontTextView) replyLayout.findViewById(AppResources11.ViewIds.tv_reply_icon_tips);

        // Initial bubble background; getAnchorView later restores quoteBackground or the normal
        // drawable instead.
        ViewCompat.setBackground(replyContentContainer, AppContext2.getDrawable3(AppResources11.DrawableIds.new_chatfrom_bg));
    }

    @Override
    protected void bindMessageView(final Activity activity, final Message message, final int position) {
        // The bar shows only for messages that mention someone or everyone; the emotion button and
        // its divider also need config flag B. The check reads the holder's message field, not the
        // parameter.
        if (this.message != null && (this.message.isAt() || this.message.isAtAll())) {
            replyLayout.setVisibility(View.VISIBLE);
            if (IMInterface.getInterfaceImpl().getConfigModel().B) {
                emotionView.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                emotionView.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            // INVISIBLE hides the icon but keeps its space in the bar.
            tipsIcon.setVisibility(View.INVISIBLE);
        } else {
            // All other messages hide the bar and both extras, so a reused holder does not keep
            // them from an earlier message.
            replyLayout.setVisibility(View.GONE);
            emotionView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }
    }

    /**
     * 手指指下时，背景色变深
     */
    @Override
    protected void onTouchDown() {
        if (replyContentContainer != null) {
            replyContentContainer.setBackgroundResource(AppResources11.DrawableIds.im_chatfrom_bg_pressed);
        }
    }

    /**
     * 手指放上时，背景色恢复
     */
    @Override
    protected void getAnchorView() {
        // Prefers the quote background held by the base class and falls back to the normal
        // drawable when it is null.
        if (replyContentContainer != null) {
            if (quoteBackground != null) {
                replyContentContainer.setBackgroundDrawable(quoteBackground);
            } else {
                replyContentContainer.setBackgroundResource(AppResources11.DrawableIds.im_chatfrom_bg_normal);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId ==AppResources11.ViewIds.rl_reply_text) {
            if (actionListener != null) {
                // Messages with a markdown extension go to onMarkdownClick and others to
                // onReplyClick; nothing happens without an action listener.
                if(MessageUtils.hasMarkdownExtend(this.message)){
                    actionListener.onMarkdownClick(message);
                } else {
                    actionListener.onReplyClick(this.message);
                }
            }
        } else if (viewId ==AppResources11.ViewIds.ll_reply_emotion) {
            // A new popup is built on each click, anchored at the tapped view.
            InteractionMenuPopup menuPopupWindow = new InteractionMenuPopup(activity, this.message);
            menuPopupWindow.showAt(v);
        }
    }
}
