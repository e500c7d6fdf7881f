package com.alibaba.android.ark;

/**
 * A conversation found by a search
 */
public final class AIMSearchConversationResult {
    public AIMConversation conversation;

    public AIMSearchConversationResult() {
    }

    public AIMSearchConversationResult(AIMConversation conversation) {
        this.conversation = conversation;
    }

    public AIMConversation getConversation() {
        return conversation;
    }

    @Override
    public String toString() {
        return "AIMSearchConversationResult{" +
                "conversation=" + conversation +
                '}';
    }
}
