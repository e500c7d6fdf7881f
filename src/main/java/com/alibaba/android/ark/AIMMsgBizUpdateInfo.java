package com.alibaba.android.ark;

/**
 * New business tag and text of a message
 */
public final class AIMMsgBizUpdateInfo {
    public String cid;
    public String localid;
    public AIMMsgUpdateMode updateMode;
    public AIMMsgBizInfo bizInfo;

    public AIMMsgBizUpdateInfo() {
    }

    public AIMMsgBizUpdateInfo(String cid, String localid, AIMMsgUpdateMode updateMode, AIMMsgBizInfo bizInfo) {
        this.cid = cid;
        this.localid = localid;
        this.updateMode = updateMode;
        this.bizInfo = bizInfo;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public AIMMsgUpdateMode getUpdateMode() {
        return updateMode;
    }

    public AIMMsgBizInfo getBizInfo() {
        return bizInfo;
    }

    @Override
    public String toString() {
        return "AIMMsgBizUpdateInfo{" +
                "cid=" + cid +
                ",localid=" + localid +
                ",updateMode=" + updateMode +
                ",bizInfo=" + bizInfo +
                '}';
    }
}
