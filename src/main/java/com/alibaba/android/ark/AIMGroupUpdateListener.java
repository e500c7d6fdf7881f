package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMGroupUpdateListener.
 */
public abstract class AIMGroupUpdateListener {

    public abstract void OnSuccess();

    public abstract void OnFailure(AIMError aimError);
}
