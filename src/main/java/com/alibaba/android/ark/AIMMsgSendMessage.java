package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A message to send
 */
public final class AIMMsgSendMessage {
    public String cid;
    public AIMMsgContent content;
    public ArrayList<AIMUserId> receivers;
    public HashMap<String, String> extension;
    public HashMap<String, String> localExtension;
    public HashMap<String, String> ctx;
    public AIMMsgXpnPush xpnPush;

    public AIMMsgSendMessage() {
    }

    public AIMMsgSendMessage(String cid, AIMMsgContent content, ArrayList<AIMUserId> receivers, HashMap<String, String> extension, HashMap<String, String> localExtension, HashMap<String, String> ctx, AIMMsgXpnPush xpnPush) {
        this.cid = cid;
        this.content = content;
        this.receivers = receivers;
        this.extension = extension;
        this.localExtension = localExtension;
        this.ctx = ctx;
        this.xpnPush = xpnPush;
    }

    public String getCid() {
        return cid;
    }

    public AIMMsgContent getContent() {
        return content;
    }

    public ArrayList<AIMUserId> getReceivers() {
        return receivers;
    }

    public HashMap<String, String> getExtension() {
        return extension;
    }

    public HashMap<String, String> getLocalExtension() {
        return localExtension;
    }

    public HashMap<String, String> getCtx() {
        return ctx;
    }

    public AIMMsgXpnPush getXpnPush() {
        return xpnPush;
    }

    @Override
    public String toString() {
        return "AIMMsgSendMessage{" +
                "cid=" + cid +
                ",content=" + content +
                ",receivers=" + receivers +
                ",extension=" + extension +
                ",localExtension=" + localExtension +
                ",ctx=" + ctx +
                ",xpnPush=" + xpnPush +
                '}';
    }
}
