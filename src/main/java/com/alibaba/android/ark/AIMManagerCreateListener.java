package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMManagerCreateListener.
 */
public abstract class AIMManagerCreateListener {
    public abstract void onSuccess(AIMManager manager);
    public abstract void onFailure(AIMError error);
}
