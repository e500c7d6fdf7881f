package com.alibaba.wukong.sync;

/**
 * Told when the server has more changes than a sync can carry ("too long"); the listener catches
 * up on its own and answers through the ack.
 */
public interface SyncEventListener {
    void onTooLong2(SyncAck ack);
}
