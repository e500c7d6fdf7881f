package com.alibaba.android.ark;

/**
 * A muted member of a group and until when
 */
public final class AIMGroupSilencedBlackListMemberInfo {
    public AIMUserId uid;
    public long endTime;
    public long operateTime;

    public AIMGroupSilencedBlackListMemberInfo() {
    }

    public AIMGroupSilencedBlackListMemberInfo(AIMUserId uid, long endTime, long operateTime) {
        this.uid = uid;
        this.endTime = endTime;
        this.operateTime = operateTime;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getOperateTime() {
        return operateTime;
    }

    @Override
    public String toString() {
        return "AIMGroupSilencedBlackListMemberInfo{" +
                "uid=" + uid +
                ",endTime=" + endTime +
                ",operateTime=" + operateTime +
                '}';
    }
}
