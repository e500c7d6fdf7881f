package com.alibaba.android.ark;

import java.util.ArrayList;

/**
 * Result of a conversation fetch: a list on success, an AIMError on failure.
 */
public abstract class AIMConvGetConvListener {
    /**
     * 获取会话成功的回调
     * @param convList 会话列表
     */
    public abstract void OnSuccess(ArrayList<AIMConversation> convList);

    /**
     * 获取会话失败的回调
     * @param error 异常
     */
    public abstract void OnFailure(AIMError error);
}
