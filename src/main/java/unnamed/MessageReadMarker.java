/*
 * Decides whether a received message should be marked read for a user and, if so, calls read() on
 * it. A single eagerly created instance computes readEnabled once, when the class initialises,
 * from two feature switches. Later changes to those switches are not seen.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

public class MessageReadMarker {


    private static MessageReadMarker instance = new MessageReadMarker();
    /**
     * When false, messages in top-level groups are never marked read here.
     */
    private boolean readEnabled = ImGrayFeatures.isSuperGroupSendReadEnabled() && ShortcutModuleImpl.getInstance().isFeatureEnabled();

    private MessageReadMarker() {
    }

    public static MessageReadMarker getInstance() {
        return instance;
    }


    /**
     * Mark the message to be read
     */
    public boolean markReadIfNeeded(long userId, Message message) {
        // Returns true only when read() was called. That needs all of these: another sender, not
        // yet read, not a conversation of type 600, not recalled, not shielded, not a top-level
        // group unless readEnabled, and not skippable.
        boolean markedAsRead = false;
        int creatorType = message.creatorType().typeValue();
        // Encrypted messages still undecrypted are reported instead and return false.
        if (message.messageType() == Message.MessageType.ENCRYPT && !message.isDecrypted()){
            CryptoAlarmReporter.reportMessageDecryptFromExtras(message, 1, false);
        }else if (message.senderId() != userId && !message.iHaveRead()
                && !(message.conversation() != null && message.conversation().type() == 600)
                && message.recallStatus() != 1
                && message.shieldStatus() != 1
                && (readEnabled || !ConversationUtils.isTopLevelGroup(message.conversation()))
                && !isSkippableMessage(message)) {
            // 已经是已读的消息不再处理
            message.read();
            markedAsRead = true;
        }
        return markedAsRead;
    }

    private boolean isSkippableMessage(Message message) {
        boolean skippable = false;
        if (message != null && message.messageContent() != null) {
            int msgType = message.messageContent().type();
            // Skippable only for a COMMON message whose content type is one of the listed codes,
            // or that MessageUtils.isSpaceExtType accepts. A null message or null content is never
            // skippable.
            skippable = (message.messageType() == Message.MessageType.COMMON)
                    && (msgType == 3 ||
                    msgType == 252 ||
                    msgType == 500 ||
                    msgType == 501 ||
                    msgType == 4 ||
                    msgType == 253 ||
                    msgType == 202 ||
                    msgType == 254 ||
                    MessageUtils.isSpaceExtType(message));
        }
        return skippable;
    }
}
