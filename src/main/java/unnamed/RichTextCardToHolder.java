/*
 * Sent-side rich-text card holder: it passes true to RichTextCardBase, creates a status delegate
 * in bindSubViews, and refreshes the send status from bindContent3 on every bind.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class RichTextCardToHolder extends RichTextCardBase {
    protected ChatItemStatusHelper markdownView;

    public RichTextCardToHolder() {
        super(true);
    }

    @Override
    protected void bindSubViews(final View convertView) {
        // Null until bindSubViews runs, and bindContent3 depends on it.
        markdownView = ChatItemStatusHelper.createDelegate(convertView, actionListener);
    }

    @Override
    protected void bindContent3(final Activity activity, final Message message, final int position) {
        markdownView.updateStatus(activity, message, isMine);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_rich_text_card;
    }
}
