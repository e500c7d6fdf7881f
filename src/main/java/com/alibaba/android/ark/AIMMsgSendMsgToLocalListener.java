package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgSendMsgToLocalListener.
 */
public abstract class AIMMsgSendMsgToLocalListener {

    public abstract void OnFailure(AIMError error);

    public abstract void OnSuccess(AIMMessage aimMessage);
}
