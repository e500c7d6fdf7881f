package com.alibaba.android.ark;

/**
 * A message that arrived
 */
public final class AIMNewMessage {
    public AIMMessage msg;
    public int type;

    public AIMNewMessage() {
    }

    public AIMNewMessage(AIMMessage msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public AIMMessage getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AIMNewMessage{" +
                "msg=" + msg +
                ",type=" + type +
                '}';
    }
}
