/*
 * Sent mini-app markdown card. On top of the base markdown rendering it creates a status helper
 * from the content view, updates it on every bind with the message and the secret-conversation
 * flag, and swaps the container background between pressed and normal drawables on touch.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class ToMarkdownView extends MiniAppCardBase {
    protected ChatItemStatusHelper markdownView;

    public ToMarkdownView() {
        super(true);
    }

    @Override
    protected void initContentView(View contentView) {
        // Runs from the base bindViews after the listeners are wired, so the helper exists before
        // the first bindCardContent call.
        markdownView = ChatItemStatusHelper.createDelegate(contentView, actionListener);
    }

    @Override
    protected void bindCardContent(Activity activity, Message message, int position) {
        // Called after the base has rendered the markdown text, passing whether the conversation
        // is secret.
        markdownView.updateStatus(activity, message, isSecretConversation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_markdown_to;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_to_mini_app_markdown_text;
    }

    @Override
    protected void onCardPressed() {
        // Runs on ACTION_DOWN; container is null until the base bindViews has run.
        if (container != null) {
            container.setBackgroundResource(R.drawable.chat_card_bg_press);
        }
    }

    @Override
    protected void getAnchorView() {
        // Replaces the base restore of contentView's saved background with the container's normal
        // card drawable.
        if (container != null) {
            container.setBackgroundResource(R.drawable.chat_card_bg);
        }
    }
}
