/*
 * Link card holder using the chatting_item_from row and chatting_item_from_link content layouts;
 * its only addition is a background on the card container.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;

public class FromLinkHolder extends AbstractLinkCardHolder {

    public FromLinkHolder(boolean isTo) {
        super(isTo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_from_link;
    }

    @Override
    protected void initContent(View rootView) {
    }

    @Override
    protected void bindLinkExtras(Activity activity, Message message, int position) {
        // The background selector is reapplied on every bind, and only when the container was
        // found.
        if (container != null) {
            container.setBackgroundResource(R.drawable.chatting_share_bg_selector);
        }
    }
}
