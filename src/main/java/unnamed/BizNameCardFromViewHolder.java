/*
 * Received business-card bubble: it supplies the incoming layout and card stub and leaves
 * content-view setup and per-message extras empty, so the base class's card binding is all it
 * shows.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class BizNameCardFromViewHolder extends BizNameCardViewHolder {
    public BizNameCardFromViewHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return LayoutIds.chatting_item_from_biz_namecard;
    }

    @Override
    protected void initContentView(View rootView) {

    }

    @Override
    protected void bindExtra(Activity activity, Message message, int nid) {

    }
}
