package com.alibaba.android.ark;

/**
 * Result of creating a single conversation: the conversation on success, an AIMError on failure.
 */
public abstract class AIMConvCreateSingleConvListener {
    /**
     * 建立会话成功的回调
     * @param conv 会话
     */
    public abstract void OnSuccess(AIMConversation conv);

    /**
     * 建立会话失败的回调
     * @param error 异常
     */
    public abstract void OnFailure(AIMError error);
}
