package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgReSendMsgListener.
 */
public abstract class AIMMsgReSendMsgListener {

    public abstract void OnFailure(AIMError error);

    public abstract void OnSuccess(AIMMessage aimMessage);

    public abstract void OnProgress(double progress);
}
