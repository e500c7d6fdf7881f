package com.alibaba.android.ark;

import java.util.HashMap;

/**
 * A message to send again
 */
public final class AIMMsgReSendMessage {
    public String cid;
    public String localid;
    public HashMap<String, String> ctx;

    public AIMMsgReSendMessage() {
    }

    public AIMMsgReSendMessage(String cid, String localid, HashMap<String, String> ctx) {
        this.cid = cid;
        this.localid = localid;
        this.ctx = ctx;
    }

    public String getCid() {
        return cid;
    }

    public String getLocalid() {
        return localid;
    }

    public HashMap<String, String> getCtx() {
        return ctx;
    }

    @Override
    public String toString() {
        return "AIMMsgReSendMessage{" +
                "cid=" + cid +
                ",localid=" + localid +
                ",ctx=" + ctx +
                '}';
    }
}
