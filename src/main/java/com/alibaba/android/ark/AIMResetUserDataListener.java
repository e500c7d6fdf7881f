/*
 * Completion callback: onSuccess carries no data, and onFailure delivers an AIMError.
 */
package com.alibaba.android.ark;

public abstract class AIMResetUserDataListener
{

    public abstract void onSuccess();

    public abstract void onFailure(AIMError error);
    
}
