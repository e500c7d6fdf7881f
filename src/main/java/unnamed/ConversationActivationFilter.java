/*
 * Decides whether a message is skipped for pre-download because its conversation is the one
 * PreDownloadConfig.isCurrentConversation reports as current. A true result means skip, and a null
 * message or null conversation also gives true.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class ConversationActivationFilter implements MessageFilter {
    @Override
    public boolean matches(@Nullable Object entity) {
        // The entity must be a Message or null; any other type throws ClassCastException at this
        // cast.
        return shouldFilter((Message)entity);
    }

    public boolean shouldFilter(@Nullable Message message) {
        boolean flag = true;
        if (message == null) {
            return flag;
        }
        Conversation conversation = message.conversation();
        flag = flag
                && (
                conversation == null
                        || PreDownloadConfig.isCurrentConversation(conversation.conversationId())
        );

        if (flag) {
            PreDownloadLogger.logMessage("[ConversationActivationFilter] filter");
        }
        return flag;
    }
}
