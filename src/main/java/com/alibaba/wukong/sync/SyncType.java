package com.alibaba.wukong.sync;

/**
 * The sync channels: the main one, the per-account "A" one, and the per-device one.
 */
public enum SyncType {
    SYNC,
    SYNC_A,
    SYNC_DEVICE
}
