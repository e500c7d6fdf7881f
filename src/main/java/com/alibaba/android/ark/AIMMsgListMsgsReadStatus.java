package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgListMsgsReadStatus.
 */
public abstract class AIMMsgListMsgsReadStatus {

    public abstract void OnFailure(AIMError error);

    public abstract void OnSuccess(AIMMsgReadStatus readStatus);
}
