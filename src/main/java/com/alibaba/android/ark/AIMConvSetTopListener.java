package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMConvSetTopListener.
 */
public abstract class AIMConvSetTopListener {

    public abstract void OnSuccess(long rank);

    public abstract void OnFailure(AIMError aimError);
}
