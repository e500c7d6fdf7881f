/*
 * Markdown holder for incoming robot messages shown without an avatar. It passes false to the
 * robot markdown base, supplies its own layouts, leaves root and extra binding empty, and tints
 * the content on press.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

/**
 * 机器人无头像卡片
 */
public class FromMarkdownNoAvatarViewHolder extends RobotMarkdownExViewHolder {

    public FromMarkdownNoAvatarViewHolder() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_markdown_no_avatar_card;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_markdown_ex_text;
    }

    @Override
    protected void initRootView(View view) {
    }

    @Override
    protected void bindExtras(Activity activity, Message message, int position) {
    }

    @Override
    protected void onPressedStateChanged() {
        // The pressed tint fills the whole contentView with a resource color; the base holder's
        // getAnchorView puts the saved background back on up or cancel.
        contentView.setBackgroundColor(DingtalkBase.getInstance().getApplication().getResources().getColor(R.color.C6_2_2_0));
    }
}
