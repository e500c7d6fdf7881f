/*
 * Callback pair: onSuccess takes no arguments, and onFailure receives an AIMError.
 */
package com.alibaba.android.ark;

public abstract class AIMReleaseManagerListener
{

    public abstract void onSuccess();

    public abstract void onFailure(AIMError error);
    
}
