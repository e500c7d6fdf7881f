package com.alibaba.android.ark;

/**
 * Result of fetching one conversation: the conversation on success, an AIMError on failure.
 */
public abstract class AIMConvGetSingleConvListener {
    /**
     * 获取单个会话成功的回调
     * @param conv 会话
     */
    public abstract void OnSuccess(AIMConversation conv);

    /**
     * 获取单个会话失败的回调
     * @param error 异常
     */
    public abstract void OnFailure(AIMError error);
}
