/*
 * Clickable nickname in an emotion row; a tap opens that user's profile within the message's
 * conversation.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.im.Message;

class UserNameSpan extends ClickableSpan {
    private Activity activity;
    private Message message;
    private UserProfileObject userProfile;

    UserNameSpan(Activity activity, Message message, UserProfileObject userProfile) {
        this.userProfile = userProfile;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A missing message or profile makes the tap do nothing.
        if (message == null || userProfile == null) {
            return;
        }

        // With the ImGrayFeatures switch on, navigation goes through ImNavigator with the
        // conversation. Otherwise the contact profile is opened with the conversation's add-friend
        // restriction and the tap is tracked, which happens only on this path.
        if (ImGrayFeatures.isForbidGroupPrivateChatEnabled()) {
            ImNavigator.navToUserProfile2(activity, message.conversation(), userProfile);
        } else {
            ContactInterface.getInterfaceImpl().navToUserProfile(activity, userProfile.uid, ConversationUtils.isAddFriendForbidden(message.conversation()));
            ChatTrackingUtils.trackClick(message.conversation(), "extend_nickname_click");
        }

    }

    /**
     * Empty so nicknames keep the text view's style instead of the link color and underline.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 不做任何处理
    }
}
