/*
 * Chooses the layouts for a job card message row: a card frame without an avatar that holds the
 * job content stub. Its view setup and content binding hooks add no work of their own.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class JobCardItem extends JobCardMessageViewHolder {
    public JobCardItem(boolean isFrom) {
        // isFrom is passed unchanged to the parent holder.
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
