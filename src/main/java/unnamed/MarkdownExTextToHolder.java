/*
 * Holder for sent extended-markdown items: it passes true to the base holder and attaches a status
 * delegate to the root view, which it refreshes on each bind. It also narrows the content view to
 * the screen width minus 140dp.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wukong.im.Message;

public class MarkdownExTextToHolder extends RobotMarkdownExViewHolder {

    protected ChatItemStatusHelper markdownView;

    public MarkdownExTextToHolder() {
        super(true);
    }

    @Override
    protected void initRootView(final View rootView) {
        // Created here so that bindExtras can update it; it is null until initRootView runs.
        markdownView = ChatItemStatusHelper.createDelegate(rootView, actionListener);
        //修改卡片的宽度，左右共 140dp
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        // E.g. if screenWidth returns 1080 and dpToPx returns 420 for 140dp, the width becomes 660
        // pixels.
        layoutParams.width = ToastUtils5.screenWidth((Context) activity) - ToastUtils5.dpToPx(activity, 140.0F);
        this.contentView.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindExtras(final Activity activity, final Message message, final int position) {
        // Refreshed on every bind, so the status follows the message currently shown.
        markdownView.updateStatus(activity, message, isMine);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_to;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.chatting_item_to_markdown_ex_text;
    }

    @Override
    protected void onPressedStateChanged() {
        contentView.setBackgroundColor(DingtalkBase.getInstance().getApplication().getResources().getColor(AppResources11.ColorIds.C6_2_2_0));
    }
}
