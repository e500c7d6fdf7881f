package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A message of the IM engine
 */
public final class AIMMessage {
    public String cid;
    public String mid;
    public String localid;
    public AIMUserId sender;
    public long senderTag;
    public long createdAt;
    public int unreadCount;
    public int receiverCount;
    public ArrayList<AIMUserId> receivers;
    public boolean isRead;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> userExtension;
    public AIMMsgContent content;
    public AIMMsgSendStatus status;
    public boolean isDelete;
    public boolean isRecall;
    public boolean isDisableRead;
    public boolean isLocal;
    public AIMMsgBizInfo bizInfo;
    public AIMMsgDisplayStyle displayStyle;
    public String recallFeedback;

    public AIMMessage() {
    }

    public AIMMessage(String cid, String mid, String localid, AIMUserId sender, long senderTag, long createdAt, int unreadCount, int receiverCount, ArrayList<AIMUserId> receivers, boolean isRead, HashMap<String, String> extension, HashMap<String, String> localExtension, HashMap<String, String> userExtension, AIMMsgContent content, AIMMsgSendStatus status, boolean isDelete, boolean isRecall, boolean isDisableRead, boolean isLocal, AIMMsgBizInfo bizInfo, AIMMsgDisplayStyle displayStyle, String recallFeedback) {
        this.cid = cid;
        this.mid = mid;
        this.localid = localid;
        this.sender = sender;
        this.senderTag = senderTag;
        this.createdAt = createdAt;
        this.unreadCount = unreadCount;
        this.receiverCount = receiverCount;
        this.receivers = receivers;
        this.isRead = isRead;
        this.extension = extension;
        this.localExtension = localExtension;
        this.userExtension = userExtension;
        this.content = content;
        this.status = status;
        this.isDelete = isDelete;
        this.isRecall = isRecall;
        this.isDisableRead = isDisableRead;
        this.isLocal = isLocal;
        this.bizInfo = bizInfo;
        this.displayStyle = displayStyle;
        this.recallFeedback = recallFeedback;
    }

    public String getCid() {
        return cid;
    }

    public String getMid() {
        return mid;
    }

    public String getLocalid() {
        return localid;
    }

    public AIMUserId getSender() {
        return sender;
    }

    public long getSenderTag() {
        return senderTag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getReceiverCount() {
        return receiverCount;
    }

    public ArrayList<AIMUserId> getReceivers() {
        return receivers;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public HashMap<String, String> getLocalExtension() {
        return localExtension;
    }

    public HashMap<String, String> getUserExtension() {
        return userExtension;
    }

    public AIMMsgContent getContent() {
        return content;
    }

    public AIMMsgSendStatus getStatus() {
        return status;
    }

    public boolean getIsDelete() {
        return isDelete;
    }

    public boolean getIsRecall() {
        return isRecall;
    }

    public boolean getIsDisableRead() {
        return isDisableRead;
    }

    public boolean getIsLocal() {
        return isLocal;
    }

    public AIMMsgBizInfo getBizInfo() {
        return bizInfo;
    }

    public AIMMsgDisplayStyle getDisplayStyle() {
        return displayStyle;
    }

    public String getRecallFeedback() {
        return recallFeedback;
    }

    @Override
    public String toString() {
        return "AIMMessage{" +
                "cid=" + cid +
                ",mid=" + mid +
                ",localid=" + localid +
                ",sender=" + sender +
                ",senderTag=" + senderTag +
                ",createdAt=" + createdAt +
                ",unreadCount=" + unreadCount +
                ",receiverCount=" + receiverCount +
                ",receivers=" + receivers +
                ",isRead=" + isRead +
                ",extension=" + extension +
                ",localExtension=" + localExtension +
                ",userExtension=" + userExtension +
                ",content=" + content +
                ",status=" + status +
                ",isDelete=" + isDelete +
                ",isRecall=" + isRecall +
                ",isDisableRead=" + isDisableRead +
                ",isLocal=" + isLocal +
                ",bizInfo=" + bizInfo +
                ",displayStyle=" + displayStyle +
                ",recallFeedback=" + recallFeedback +
                '}';
    }
}
