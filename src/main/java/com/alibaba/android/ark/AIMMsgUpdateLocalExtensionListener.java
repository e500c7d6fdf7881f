package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMMsgUpdateLocalExtensionListener.
 */
public abstract class AIMMsgUpdateLocalExtensionListener {

    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
