package com.alibaba.wukong.sync;

/**
 * Told when a sync package arrives and when it has been processed.
 */
public interface WKSyncStatusListener extends com.alibaba.wukong.WKListener {
    void onSyncReceive(SyncPushObject object);

    void onSyncProcessed(SyncPushObject object);
}
