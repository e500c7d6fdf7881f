package com.alibaba.android.ark;

/**
 * Push notice settings of a message
 */
public final class AIMMsgXpnPush {
    public String templateId;
    public String senderNick;

    public AIMMsgXpnPush() {
    }

    public AIMMsgXpnPush(String templateId, String senderNick) {
        this.templateId = templateId;
        this.senderNick = senderNick;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getSenderNick() {
        return senderNick;
    }

    @Override
    public String toString() {
        return "AIMMsgXpnPush{" +
                "templateId=" + templateId +
                ",senderNick=" + senderNick +
                '}';
    }
}
