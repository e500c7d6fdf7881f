package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgSendMsgListener.
 */
public abstract class AIMMsgSendMsgListener {

    public abstract void OnFailure(AIMError error);

    public abstract void OnSuccess(AIMMessage aimMessage);

    public abstract void OnProgress(double progress);
}
