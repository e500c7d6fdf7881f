/*
 * Replaces a chat's name and description with fixed "me" strings when the my-space feature is on
 * and the chat is the user's own. Ownership is checked by conversation id in getChatName and
 * getChatDesc, and by comparing a user id with the current uid in the ForUid pair.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.Doraemon;

public class MySpaceChatNameHelper {

    public static String getChatName(String cid, String chatName) {
        String result = chatName;
        // A name is replaced only when a non-empty one was passed, so an empty name stays empty;
        // descriptions are replaced even when empty or null.
        if (IMInterface.getInterfaceImpl().enableMySpace() && !TextUtils.isEmpty(result) && ConversationUtils.isSelfChatCid(cid)) {
            result = Doraemon.getContext().getString(R.string.dt_me_chat_name);
        }
        return result;
    }

    public static String getChatDesc(String cid, String desc) {
        String result = desc;
        if (IMInterface.getInterfaceImpl().enableMySpace() && ConversationUtils.isSelfChatCid(cid)) {
            result = Doraemon.getContext().getString(R.string.dt_me_chat_desc);
        }
        return result;
    }

    public static String getChatNameForUid(long uid, String chatName) {
        String result = chatName;
        // The same non-empty rule applies, with ownership checked against the current user id
        // instead of the conversation id.
        if (IMInterface.getInterfaceImpl().enableMySpace() && !TextUtils.isEmpty(result) && uid == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
            result = Doraemon.getContext().getString(R.string.dt_me_chat_name);
        }
        return result;
    }

    public static String getChatDescForUid(long uid, String desc) {
        String result = desc;
        if (IMInterface.getInterfaceImpl().enableMySpace() && uid == DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
            result = Doraemon.getContext().getString(R.string.dt_me_chat_desc);
        }
        return result;
    }

}
