/*
 * Reply action variant that announces a comment response over a local broadcast, carrying the
 * message, a display name and the menu seed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.im.Message;

public class CommentResponseMenuHandler extends ReplyMenuAction {

    @Override
    protected void sendReplyBroadcast(Context context, CorpUser nameWrapper, UserProfileObject userProfileObject, Message message, long menuSeed) {
        // Uses the wrapper's name when it is non-empty, and otherwise falls back to the alias that
        // the contact interface gives for the profile.
        String displayName;
        if (nameWrapper != null && !TextUtils.isEmpty(nameWrapper.getName())) {
            displayName = nameWrapper.getName();
        } else {
            displayName = ContactInterface.getInterfaceImpl().getAlias(userProfileObject);
        }

        Intent intent = new Intent("intent_action_show_comment_response");
        intent.putExtra("message", message);
        intent.putExtra("user_name", displayName);
        intent.putExtra("intent_key_menu_seed", menuSeed);
        // The broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // app for this action get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
