/*
 * Filter for shortcut key 104: while enabled, it matches non-null messages outside burn chats that
 * are neither system nor ding-transfer messages and that MessageUtils.isFromConcern accepts.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class AttentionMessageFilter extends AbstractMessageFilter {
    public AttentionMessageFilter() {
    }

    @Override
    public long getKey() {
        return 104L;
    }

    @Override
    public boolean matches(Message message) {
        if (!this.isEnabled()) {
            return false;
        } else if (message == null) {
            return false;
        } else {
            Conversation conversation = message.conversation();

            if (ConversationUtils.isBurnChat(conversation)) {
                return false;
            } else if (!MessageUtils.isSystemMessage(message) && !MessageUtils.isDingTransferMessage(message)) {
                 return MessageUtils.isFromConcern(message);


            } else {
                return false;
            }
        }
    }
}
