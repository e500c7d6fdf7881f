package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgDeleteLocalMsgListener.
 */
public abstract class AIMMsgDeleteLocalMsgListener {

    public abstract void OnFailure(AIMError error);

    public abstract void OnSuccess();
}
