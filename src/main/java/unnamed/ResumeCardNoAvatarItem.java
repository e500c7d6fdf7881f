/*
 * Shows a resume card in the no-avatar card frame with the shared resume content stub. Its setup
 * and binding hooks are empty, so ResumeCardItemBase does all view lookup, binding and click
 * handling.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ResumeCardNoAvatarItem extends ResumeCardItemBase {
    public ResumeCardNoAvatarItem(boolean isFrom) {
        super(isFrom);
    }

    @Override
    protected int getLayoutResId() {
        return ResourceIds.LayoutIds.chatting_item_no_avatar_card;
    }

    @Override
    protected int getContentStubResId() {
        return ResourceIds.LayoutIds.chatting_item_resume;
    }

    @Override
    protected void setupCustomViews(View container) {

    }

    @Override
    protected void onBindCustomContent(Activity context, Message entity, MessageContent content) {

    }
}
