/*
 * Shows a resume-authorization card in the no-avatar card frame, using the shared resume-auth
 * content layout. Its custom setup and binding hooks do nothing, so all view lookup, binding and
 * clicks come from ResumeAuthItemBase.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ResumeAuthNoAvatarItem extends ResumeAuthItemBase {
    public ResumeAuthNoAvatarItem(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_no_avatar_card;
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
