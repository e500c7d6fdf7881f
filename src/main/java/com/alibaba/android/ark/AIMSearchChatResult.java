package com.alibaba.android.ark;

/**
 * A message found by a chat search
 */
public final class AIMSearchChatResult {
    public AIMMessage message;

    public AIMSearchChatResult() {
    }

    public AIMSearchChatResult(AIMMessage message) {
        this.message = message;
    }

    public AIMMessage getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AIMSearchChatResult{" +
                "message=" + message +
                '}';
    }
}
