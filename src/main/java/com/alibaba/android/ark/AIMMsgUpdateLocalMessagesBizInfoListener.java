package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgUpdateLocalMessagesBizInfoListener.
 */
public abstract class AIMMsgUpdateLocalMessagesBizInfoListener {

    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
