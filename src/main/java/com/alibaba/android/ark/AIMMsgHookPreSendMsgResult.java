package com.alibaba.android.ark;

/**
 * A message as a send hook lets it go out
 */
public final class AIMMsgHookPreSendMsgResult {
    public AIMMessage message;
    public AIMMsgXpnPush xpnPush;

    public AIMMsgHookPreSendMsgResult() {
    }

    public AIMMsgHookPreSendMsgResult(AIMMessage message, AIMMsgXpnPush xpnPush) {
        this.message = message;
        this.xpnPush = xpnPush;
    }

    public AIMMessage getMessage() {
        return message;
    }

    public AIMMsgXpnPush getXpnPush() {
        return xpnPush;
    }

    @Override
    public String toString() {
        return "AIMMsgHookPreSendMsgResult{" +
                "message=" + message +
                ",xpnPush=" + xpnPush +
                '}';
    }
}
