/*
 * Chooses a conversation's chat-record title, supplying the hosting chat activity's conversation
 * id only for conversations of type 1.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.wukong.im.Conversation;

public class ConversationTitleUtils {
    public static String resolveConversationTitle(Activity activity, Conversation conversation) {
        String resolvedChatTitle;
        if (conversation.type() == 1) {

            String cid = null;
            // Any other activity leaves cid null, the same as for other types.
            if (activity instanceof ChatMsgBaseActivity) {
                cid = ((ChatMsgBaseActivity) activity).getConversationId();

            }

            resolvedChatTitle = ConversationUtils.getChatRecordTitle(conversation, cid);

        } else {
            resolvedChatTitle = ConversationUtils.getChatRecordTitle(conversation, (String) null);
        }

        return resolvedChatTitle;
    }
}
