/*
 * Incoming mini-app markdown card. It supplies the layout ids to MiniAppCardBase and swaps the
 * container background between pressed and normal drawables as the base touch listener reports
 * press and release.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FromMiniAppMarkdownView extends MiniAppCardBase implements
        View.OnClickListener {
    public FromMiniAppMarkdownView() {
        // false marks the card as received rather than sent by the current user.
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_markdown_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.im_chatting_item_from_mini_app_markdown_text;
    }

    @Override
    protected void initContentView(View contentView) {

    }

    @Override
    protected void bindCardContent(Activity activity, Message message, int position) {

    }

    @Override
    protected void onCardPressed() {
        // Runs on ACTION_DOWN from the base touch listener; container stays null until the base
        // bindViews has run, hence the check.
        if (container != null) {
            container.setBackgroundResource(R.drawable.chat_card_bg_press);
        }
    }

    @Override
    protected void getAnchorView() {
        // Overrides the base restore, which resets contentView's saved background, so here the
        // container's normal card drawable is restored on ACTION_UP or ACTION_CANCEL instead.
        if (container != null) {
            container.setBackgroundResource(R.drawable.chat_card_bg);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
