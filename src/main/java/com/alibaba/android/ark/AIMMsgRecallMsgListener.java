package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgRecallMsgListener.
 */
public abstract class AIMMsgRecallMsgListener {

    public abstract void OnFailure(AIMError error);

    public abstract void OnSuccess();
}
