package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Conversation list changes. Removals carry only ids, while additions and refreshes carry full
 * conversations.
 */
public abstract class AIMConvListListener {
    /**
     * 添加会话变更回调
     * @param conversations 会话列表
     */
    public abstract void OnAddedConversations(ArrayList<AIMConversation> conversations);

    /**
     * 移除会话变更回调
     * @param convIds 会话ID列表
     */
    public abstract void OnRemovedConversations(ArrayList<String> convIds);

    /**
     * 刷新会话变更回调
     * @param conversations 会话列表
     */
    public abstract void OnRefreshedConversations(ArrayList<AIMConversation> conversations);
}
