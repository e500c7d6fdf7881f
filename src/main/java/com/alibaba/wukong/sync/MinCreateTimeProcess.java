package com.alibaba.wukong.sync;

/**
 * Takes over storing the earliest create time a sync package reports, in place of
 * SyncMinCreateTimeManager's own store.
 */
public interface MinCreateTimeProcess {

    void syncMinCreateTimeUpdate(long minCreateTime);
}
