/*
 * Received-side rich-text card holder: it passes false to RichTextCardBase and supplies the
 * received layout and content stub, while its sub-view, content and click hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class RichTextCardFromHolder extends RichTextCardBase implements View.OnClickListener {
    public RichTextCardFromHolder() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.im_chatting_item_from_rich_text_card;
    }

    @Override
    protected void bindSubViews(final View convertView) {
    }

    @Override
    protected void bindContent3(final Activity activity, final Message message, final int position) {

    }

    @Override
    public void onClick(View v) {

    }
}
