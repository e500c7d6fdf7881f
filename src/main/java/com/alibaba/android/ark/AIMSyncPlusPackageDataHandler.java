/*
 * Tagged handler listing integer SupportTypes; OnReceived gets an AIMSyncData batch, extended sync
 * info and an AIMSyncPlusAck.
 */
package com.alibaba.android.ark;

public abstract class AIMSyncPlusPackageDataHandler
{

    public abstract String GetTag();

    public abstract java.util.ArrayList<Integer> SupportTypes();

    public abstract void OnReceived(java.util.ArrayList<com.alibaba.android.ark.AIMSyncData> dataList, AIMSyncDataExtend syncExtend, AIMSyncPlusAck syncAck);
    
}
