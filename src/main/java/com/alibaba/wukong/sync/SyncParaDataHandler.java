/*
 * Base for handlers of parallel-sync data. Constructing one registers it with SyncParaTask, and it
 * reuses SyncDataHandler.TypeFilter to map an object type to its model class. Unlike
 * SyncDataHandler it has no sync-type choice.
 */
package com.alibaba.wukong.sync;

import java.lang.reflect.Type;
import java.util.List;

import unnamed.SyncParaTask;

/**
 * 添加数据处理接口
 *
 */
public abstract class SyncParaDataHandler<T> {
    public SyncParaDataHandler(int key, Class<T> cls) {
        this.mFilter = new SyncDataHandler.TypeFilter(key, cls);
        // Registration happens in this constructor, before the subclass constructor body runs.
        SyncParaTask.registerHandler((SyncParaDataHandler<Object>) this);
    }

    protected SyncDataHandler.TypeFilter mFilter;
    protected boolean mIsPackaged = false;

    public final Type getModelType(int type) {
        return mFilter.getModelType(type);
    }

    public final SyncDataHandler.TypeFilter getTypeFilter() {
        return mFilter;
    }

    public final boolean isPackaged() {
        return mIsPackaged;
    }

    public abstract void onReceived(List<T> models, SyncAck ack);
}
