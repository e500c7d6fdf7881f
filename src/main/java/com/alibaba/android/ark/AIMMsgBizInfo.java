package com.alibaba.android.ark;

/**
 * Business tag and text of a message
 */
public final class AIMMsgBizInfo {
    public String bizTag;
    public String bizText;

    public AIMMsgBizInfo() {
    }

    public AIMMsgBizInfo(String bizTag, String bizText) {
        this.bizTag = bizTag;
        this.bizText = bizText;
    }

    public String getBizTag() {
        return bizTag;
    }

    public String getBizText() {
        return bizText;
    }

    @Override
    public String toString() {
        return "AIMMsgBizInfo{" +
                "bizTag=" + bizTag +
                ",bizText=" + bizText +
                '}';
    }
}
