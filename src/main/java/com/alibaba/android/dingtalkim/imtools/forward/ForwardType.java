/*
 * Sorts a message into a forwarding category by testing its type and content in a fixed order
 * where the first match wins. The order is a legacy ENCRYPT message with content type 1, then a
 * reply (content type 1205) quoting such a message, then the crypto variants, and finally a
 * space-extension check; anything else is NORMAL.
 */
package com.alibaba.android.dingtalkim.imtools.forward;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import unnamed.ConversationUtils;
import unnamed.MessageUtils;

public enum ForwardType {
    NORMAL, ENCRYPT_TEXT, ENCRYPT_REPLY_TEXT, ENCRYPT_FILE, ENCRYPT_TEXT_V2, ENCRYPT_REPLY_TEXT_V2, ENCRYPT_FILE_V2;

    public static ForwardType transformation(Message message, Conversation desConversation){
        // A null message or null content is treated as an ordinary forward.
        if(message == null || message.messageContent() == null) {
            return NORMAL;
        }
        int type = message.messageContent().type();
        // This is checked before the crypto branch, so an ENCRYPT-type message with content type 1
        // gets ENCRYPT_TEXT and never ENCRYPT_TEXT_V2.
        if(message.messageType() == Message.MessageType.ENCRYPT && type == 1) {
            return ENCRYPT_TEXT;
        }
        if(isEncryptReplyText(message)){
            return ENCRYPT_REPLY_TEXT;
        }

        // A crypto message that matches none of the three V2 cases falls through to the
        // space-extension check below instead of returning NORMAL directly.
        if(MessageUtils.isCryptoMessage(message)){
            if(type == 1) {
                return ENCRYPT_TEXT_V2;
            }
            if(isEncryptReplyTextV2(message)){
                return ENCRYPT_REPLY_TEXT_V2;
            }
            if(MessageUtils.isCahFileMessage(message)){
                return ENCRYPT_FILE_V2;
            }
        }

        if(MessageUtils.isSpaceExtType(message)) {
            return ENCRYPT_FILE;
        }
        return NORMAL;
    }

    /**
     * Compares the org ids taken from the message's own conversation and from the destination;
     * returns false when the message or either conversation is null.
     */
    private static boolean isSameOrg(Conversation desConversation,Message message) {
        if(desConversation == null || message == null) {
            return false;
        }
        Conversation cidConversation = message.conversation();
        if(cidConversation == null) {
            return false;
        }
        long mCid = ConversationUtils.getOrgIdOfConversation(cidConversation);
        long cid = ConversationUtils.getOrgIdOfConversation(desConversation);
        return mCid == cid;
    }
    //转发被引用消息判断逻辑
    private static boolean isEncryptReplyText(Message message) {
        if(message == null || message.messageContent() == null) {
            return false;
        }
        if(message.messageContent().type() != 1205) {
            return false;
        }
        if(!(message.messageContent() instanceof MessageContent.ReplyMessageContent)) {
            return false;
        }
        MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) message.messageContent();
        Message sourceMessage = replyContent.getSourceMessage();
        if(sourceMessage == null || sourceMessage.messageContent() == null) {
            return false;
        }
        return sourceMessage.messageType() == Message.MessageType.ENCRYPT && sourceMessage.messageContent().type() == 1;
    }
    /**
     * Same as isEncryptReplyText except that the quoted source message need not be of ENCRYPT
     * type; only its content type must be 1.
     */
    private static boolean isEncryptReplyTextV2(Message message) {
        if(message == null || message.messageContent() == null) {
            return false;
        }
        if(message.messageContent().type() != 1205) {
            return false;
        }
        if(!(message.messageContent() instanceof MessageContent.ReplyMessageContent)) {
            return false;
        }
        MessageContent.ReplyMessageContent replyContent = (MessageContent.ReplyMessageContent) message.messageContent();
        Message sourceMessage = replyContent.getSourceMessage();
        if(sourceMessage == null || sourceMessage.messageContent() == null) {
            return false;
        }
        return sourceMessage.messageContent().type() == 1;
    }
}
