/*
 * Holder for sent markdown replies: it passes true to QuoteContentHelper and creates a status
 * delegate in initExtraViews. On each bind it refreshes that status and resets the bubble to the
 * sent background. The touch callbacks switch between pressed and normal sent drawables,
 * preferring quoteBackground when restoring.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * 发出的markdown类型回复holder
 */
public class MarkdownReplyToHolder extends QuoteContentHelper {
    protected ChatItemStatusHelper markdownView;

    public MarkdownReplyToHolder() {
        super(true);
    }

    @Override
    protected void initExtraViews(View convertView) {
        // Null until initExtraViews runs, and bindMessageView depends on it.
        markdownView = ChatItemStatusHelper.createDelegate(convertView, actionListener);
    }

    @Override
    protected void bindMessageView(final Activity activity, final Message message, final int position) {
        markdownView.updateStatus(activity, message, isMine);

        // Set on every bind, so a pressed background left over from touch is replaced.
        ViewCompat.setBackground(replyContentContainer, AppContext2.getDrawable3(AppResources11.DrawableIds.chatto_bg));
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_reply_msg;
    }

    @Override
    protected void onTouchDown() {
        if (replyContentContainer != null) {
            replyContentContainer.setBackgroundResource(AppResources11.DrawableIds.im_chatto_bg_pressed);
        }
    }

    @Override
    protected void getAnchorView() {
        if (replyContentContainer != null) {
            if (quoteBackground != null) {
                replyContentContainer.setBackgroundDrawable(quoteBackground);
            } else {
                replyContentContainer.setBackgroundResource(AppResources11.DrawableIds.im_chatto_bg_normal);
            }
        }
    }
}
