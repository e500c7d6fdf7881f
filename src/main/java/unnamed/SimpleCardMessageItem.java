/*
 * Concrete card item that adds nothing to the base class: its hooks are empty and its layouts are
 * the same ones the base class already returns, so it binds, sizes and handles taps exactly as the
 * base card.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class SimpleCardMessageItem extends BaseCardMessageItem implements View.OnClickListener {

    public SimpleCardMessageItem(boolean isTo){
        super(isTo);
    }

    @Override
    protected void bindExtraContent(Activity activity, Message message, int position) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_forward_elegant_card;
    }

    @Override
    protected void initExtraViews(View rootView) {

    }

}
