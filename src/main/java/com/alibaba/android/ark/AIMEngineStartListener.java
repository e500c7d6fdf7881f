/*
 * Abstract pair of callbacks: one carrying no data, the other an AIMError.
 */
package com.alibaba.android.ark;

public abstract class AIMEngineStartListener {

    public abstract void onSuccess();

    public abstract void onFailure(AIMError error);
}
