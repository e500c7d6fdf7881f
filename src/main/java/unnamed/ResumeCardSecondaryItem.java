/*
 * Uses the same no-avatar card frame and resume content stub as ResumeCardNoAvatarItem, with empty
 * setup and binding hooks. ResumeCardItemBase therefore does all view lookup, data binding and tap
 * handling for it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

public class ResumeCardSecondaryItem extends ResumeCardItemBase {
    public ResumeCardSecondaryItem(boolean isFrom) {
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
