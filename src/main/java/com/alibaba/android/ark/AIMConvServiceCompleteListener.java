package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMConvServiceCompleteListener.
 */
public abstract class AIMConvServiceCompleteListener {

    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError aimError);
}
