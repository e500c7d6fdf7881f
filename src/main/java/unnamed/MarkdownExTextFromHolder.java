/*
 * Holder for received extended-markdown chat items: it passes false to RobotMarkdownExViewHolder
 * and supplies the received-side layout and content stub, adding no root-view setup or extra
 * binding.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class MarkdownExTextFromHolder extends RobotMarkdownExViewHolder {
    public MarkdownExTextFromHolder() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_from_markdown_ex_text;
    }

    @Override
    protected void initRootView(final View rootView) {

    }

    @Override
    protected void bindExtras(final Activity activity, final Message message, final int position) {

    }

    @Override
    protected void onPressedStateChanged() {
        // The pressed state tints the content view with a fixed color resource, read through the
        // application's resources.
        contentView.setBackgroundColor(DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.C6_2_2_0));
    }
}
