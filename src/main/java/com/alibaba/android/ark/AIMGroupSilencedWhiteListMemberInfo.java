package com.alibaba.android.ark;

/**
 * A member exempt from a group-wide mute
 */
public final class AIMGroupSilencedWhiteListMemberInfo {
    public AIMUserId uid;
    public long operateTime;

    public AIMGroupSilencedWhiteListMemberInfo() {
    }

    public AIMGroupSilencedWhiteListMemberInfo(AIMUserId uid, long operateTime) {
        this.uid = uid;
        this.operateTime = operateTime;
    }

    public AIMUserId getUid() {
        return uid;
    }

    public long getOperateTime() {
        return operateTime;
    }

    @Override
    public String toString() {
        return "AIMGroupSilencedWhiteListMemberInfo{" +
                "uid=" + uid +
                ",operateTime=" + operateTime +
                '}';
    }
}
