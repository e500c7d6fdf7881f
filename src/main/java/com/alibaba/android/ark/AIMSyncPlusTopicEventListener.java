/*
 * Start and end hooks, where OnEndSyncServer receives a boolean result.
 */
package com.alibaba.android.ark;

public abstract class AIMSyncPlusTopicEventListener
{

    public abstract void OnStartSyncServer();

    public abstract void OnEndSyncServer(boolean result);
    
}
