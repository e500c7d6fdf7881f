/*
 * Incoming multi-link card placed in the received-markdown bubble layout, with the multiple-link
 * stub and the content view's padding removed after the parent binds its views.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public class MultipleLinkFromView extends MultipleLinkCardBase {
    public MultipleLinkFromView() {
        // false marks the item as received.
        super(false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chatting_item_markdown_from;
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_multiple_link;
    }

    @Override
    protected void bindViews(Activity activity, View contentView) {
        super.bindViews(activity, contentView);

        if (this.contentView != null) {
            this.contentView.setPadding(0, 0, 0, 0);
        }
    }
}
