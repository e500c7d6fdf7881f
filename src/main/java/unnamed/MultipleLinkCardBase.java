/*
 * Multi-link card base that supplies the multiple-link content stub and, after the parent looks up
 * its views, removes the content view's padding.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public abstract class MultipleLinkCardBase extends MultiLinkCardBase {
    public MultipleLinkCardBase(boolean isMe) {
        super(isMe);
    }

    @Override
    protected int getContentStubResId() {
        return R.layout.chatting_item_multiple_link;
    }

    @Override
    protected void bindViews(Activity activity, View contentView) {
        super.bindViews(activity, contentView);

        // Zero padding lets the link cards fill the bubble edge to edge.
        if (this.contentView != null) {
            this.contentView.setPadding(0, 0, 0, 0);
        }
    }
}
