package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMLogoutListener.
 */
public abstract class AIMLogoutListener {

    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError error);
}
