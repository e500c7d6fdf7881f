package unnamed;

import com.alibaba.wukong.im.Conversation;

/**
 * Secret (burn-after-reading) chats: conversations tagged 4, the tag ChatMsgBaseActivity.isSecretChat
 * reads.
 */
public class SecretChatManager {

    private static final SecretChatManager INSTANCE = new SecretChatManager();

    public static SecretChatManager getInstance() {
        return INSTANCE;
    }

    public boolean isSecretChat(Conversation conversation) {
        return conversation != null && conversation.tag() == 4L;
    }

    /** Sends text into the chat as a plain text message. */
    public void sendText(Conversation conversation, String text) {
        if (conversation != null) {
            new ChatMessageSender(conversation).sendTextPlain(text, null);
        }
    }
}
