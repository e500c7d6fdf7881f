/*
 * Tagged listener: OnDispatchRetryFailed gets failed AIMSyncData and returns a boolean, and
 * OnTooLong2 also receives an AIMSyncPlusAck.
 */
package com.alibaba.android.ark;

public abstract class AIMSyncPlusBizEventListener
{

    public abstract String GetTag();

    public abstract boolean OnDispatchRetryFailed(java.util.ArrayList<com.alibaba.android.ark.AIMSyncData> failDataList);

    public abstract void OnTooLong2(AIMSyncDataExtend syncExtend, AIMSyncPlusAck syncAck);
    
}
