/*
 * Picks the placeholder text for the chat input box from the conversation's state, and returns an
 * empty string when no hint applies or the conversation is null.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;

public class ChatInputHintHelper {

    public String getInputHint(boolean autoTransEnabled,Conversation conversation) {
        if (conversation == null) {
            ImLogger.logWithTag("ChatInputHintHelper", "get input hint , conv null");
            return "";
        } else if (autoTransEnabled) {
            return DingtalkBase.getInstance()
                    .getApplication()
                    .getString(AppResources.StringIds.dt_conversation_autotranslate_input_placeholder);
        } else if (ImGrayFeatures.isMeChatEnabled() && isMineTextEnabled(conversation)) {
            return DingtalkBase.getInstance()
                    .getApplication()
                    .getString(AppResources.StringIds.dt_conversation_mine_text_placeholder);
        } else if (CryptoHelper.getInstance().isEncryptedConversation(conversation)) {
            // An encrypted conversation that is a burn chat gets no hint and falls through to the
            // empty string.
            if (!ConversationUtils.isBurnChat(conversation)) {
                return DingtalkBase.getInstance()
                        .getApplication()
                        .getString(AppResources.StringIds.dt_conversation_encrypt_text_placeholder);
            }
        }

        return "";
    }

    private boolean isMineTextEnabled(Conversation conversation) {
        return ConversationUtils.isSelfChatConversation(conversation);
    }
}
