package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgGetMsgListener.
 */
public abstract class AIMMsgGetMsgListener {

    public abstract void OnSuccess(AIMMessage aimMessage);

    public abstract void OnFailure(AIMError aimError);
}
