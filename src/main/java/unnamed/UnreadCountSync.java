package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the IM service to refresh the unread counts of the user's own messages in a page just
 * loaded into the chat, so the "N unread" marks are current.
 */
public class UnreadCountSync {

    public static void syncUnreadCounts(Conversation conversation, List<Message> messages) {
        if (conversation == null || messages == null || messages.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        for (Message message : messages) {
            if (message != null && MessageUtils.isSentByCurrentUser(message) && message.unReadCount() > 0) {
                ids.add(message.messageId());
            }
        }
        if (!ids.isEmpty()) {
            IMEngine.getIMService(MessageService.class).refreshUnreadCount(conversation.conversationId(), ids);
        }
    }
}
