/*
 * Shows a resume-authorization card in the chatting_item_to row layout with the shared resume-auth
 * content stub. Its custom setup and binding hooks do nothing, so ResumeAuthItemBase provides all
 * binding and clicks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ResumeAuthToItem extends ResumeAuthItemBase {
    public ResumeAuthToItem(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_to;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_resume_auth;
    }

    @Override
    protected void setupCustomViews(View container) {

    }

    @Override
    protected void onBindCustomContent(Activity context, Message entity, MessageContent content) {

    }
}
