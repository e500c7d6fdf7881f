package com.alibaba.android.ark;

/**
 * Answer of a send hook.
 */
public abstract class AIMMsgHookPreSendMsgListener {

    public abstract void OnSuccess(AIMMsgHookPreSendMsgResult result, boolean saveToDB);

    public abstract void OnFailure(AIMError error);
}
