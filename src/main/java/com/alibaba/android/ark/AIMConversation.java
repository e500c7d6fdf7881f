package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A conversation of the IM engine: single or group
 */
public final class AIMConversation {
    public String cid;
    public AIMConvType type;
    public String bizType;
    public AIMConvStatus status;
    public ArrayList<AIMUserId> userids;
    public long createdAt;
    public long modifyTime;
    public int redPoint;
    public String draft;
    public boolean muteNotification;
    public long topRank;
    public AIMMessage lastMsg;
    public String title;
    public String icon;
    public AIMUserId ownerUid;
    public int memberCount;
    public int memberLimit;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> userExtension;
    public boolean silenceAll;
    public AIMGroupSilencedStatus silencedStatus;
    public long silencedEndtime;
    public ArrayList<AIMGroupPermission> memberPermissions;

    public AIMConversation() {
    }

    public AIMConversation(String cid, AIMConvType type, String bizType, AIMConvStatus status, ArrayList<AIMUserId> userids, long createdAt, long modifyTime, int redPoint, String draft, boolean muteNotification, long topRank, AIMMessage lastMsg, String title, String icon, AIMUserId ownerUid, int memberCount, int memberLimit, HashMap<String, String> extension, HashMap<String, String> localExtension, HashMap<String, String> userExtension, boolean silenceAll, AIMGroupSilencedStatus silencedStatus, long silencedEndtime, ArrayList<AIMGroupPermission> memberPermissions) {
        this.cid = cid;
        this.type = type;
        this.bizType = bizType;
        this.status = status;
        this.userids = userids;
        this.createdAt = createdAt;
        this.modifyTime = modifyTime;
        this.redPoint = redPoint;
        this.draft = draft;
        this.muteNotification = muteNotification;
        this.topRank = topRank;
        this.lastMsg = lastMsg;
        this.title = title;
        this.icon = icon;
        this.ownerUid = ownerUid;
        this.memberCount = memberCount;
        this.memberLimit = memberLimit;
        this.extension = extension;
        this.localExtension = localExtension;
        this.userExtension = userExtension;
        this.silenceAll = silenceAll;
        this.silencedStatus = silencedStatus;
        this.silencedEndtime = silencedEndtime;
        this.memberPermissions = memberPermissions;
    }

    public String getCid() {
        return cid;
    }

    public AIMConvType getType() {
        return type;
    }

    public String getBizType() {
        return bizType;
    }

    public AIMConvStatus getStatus() {
        return status;
    }

    public ArrayList<AIMUserId> getUserids() {
        return userids;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getRedPoint() {
        return redPoint;
    }

    public String getDraft() {
        return draft;
    }

    public boolean getMuteNotification() {
        return muteNotification;
    }

    public long getTopRank() {
        return topRank;
    }

    public AIMMessage getLastMsg() {
        return lastMsg;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public AIMUserId getOwnerUid() {
        return ownerUid;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMemberLimit() {
        return memberLimit;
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

    public boolean getSilenceAll() {
        return silenceAll;
    }

    public AIMGroupSilencedStatus getSilencedStatus() {
        return silencedStatus;
    }

    public long getSilencedEndtime() {
        return silencedEndtime;
    }

    public ArrayList<AIMGroupPermission> getMemberPermissions() {
        return memberPermissions;
    }

    @Override
    public String toString() {
        return "AIMConversation{" +
                "cid=" + cid +
                ",type=" + type +
                ",bizType=" + bizType +
                ",status=" + status +
                ",userids=" + userids +
                ",createdAt=" + createdAt +
                ",modifyTime=" + modifyTime +
                ",redPoint=" + redPoint +
                ",draft=" + draft +
                ",muteNotification=" + muteNotification +
                ",topRank=" + topRank +
                ",lastMsg=" + lastMsg +
                ",title=" + title +
                ",icon=" + icon +
                ",ownerUid=" + ownerUid +
                ",memberCount=" + memberCount +
                ",memberLimit=" + memberLimit +
                ",extension=" + extension +
                ",localExtension=" + localExtension +
                ",userExtension=" + userExtension +
                ",silenceAll=" + silenceAll +
                ",silencedStatus=" + silencedStatus +
                ",silencedEndtime=" + silencedEndtime +
                ",memberPermissions=" + memberPermissions +
                '}';
    }
}
