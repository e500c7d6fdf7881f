/*
 * Picks the same no-avatar card frame and job content stub as JobCardItem. Its content view setup
 * and binding hooks do nothing extra, so only the layout choice differs from the parent holder.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class JobCardSecondaryItem extends JobCardMessageViewHolder {
    public JobCardSecondaryItem(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_no_avatar_card;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_job;
    }

    @Override
    protected void initContentViews(View container) {

    }

    @Override
    protected void bindContent(Activity context, Message entity, MessageContent content) {
    }
}
