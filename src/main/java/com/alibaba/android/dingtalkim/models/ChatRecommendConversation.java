/*
 * Conversation item that wraps a single ChatRecommendObject, so a chat recommendation can be
 * handled through the base conversation type this class extends.
 */
package com.alibaba.android.dingtalkim.models;

import android.support.annotation.NonNull;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

/**
 * 聊天推荐卡片
 */
public final class ChatRecommendConversation extends DingtalkConversation {
    private final ChatRecommendObject mChatRecommendModel;

    /**
     * 构造函数
     */
    public ChatRecommendConversation(@NonNull ChatRecommendObject chatRecommendModel) {
        mChatRecommendModel = chatRecommendModel;
    }

    /**
     * 获取聊天推荐的数据
     */
    @NonNull
    public ChatRecommendObject getChatRecommendObject() {
        return mChatRecommendModel;
    }
}
