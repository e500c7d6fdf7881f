/*
 * Incoming-side interactive card row. It passes false as isMine, and it supplies the incoming
 * markdown layout and the incoming card content stub. Its sub-view binding, content binding and
 * click handler do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class InteractiveCardFromItem extends InteractiveCardItemBase  implements View.OnClickListener {

    public InteractiveCardFromItem() {
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return AppResources11.LayoutIds.chatting_item_markdown_from;
    }

    @Override
    protected int getContentStubResId() {
        return AppResources11.LayoutIds.im_chatting_item_from_interactive_card;
    }

    @Override
    protected void bindSubViews(View root) {

    }

    @Override
    protected void bindContent3(Activity activity, Message message, int position) {

    }

    @Override
    public void onClick(View v) {

    }
}
