package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgDeleteMsgListener.
 */
public abstract class AIMMsgDeleteMsgListener {

    public abstract void OnFailure(AIMError error);

    public abstract void OnSuccess();
}
