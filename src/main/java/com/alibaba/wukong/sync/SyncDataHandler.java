/*
 * Base for handlers that receive typed sync models. The constructor registers each new handler
 * with the down task that matches its filter's sync type: SYNC_A, SYNC_DEVICE, or otherwise the
 * general task, so constructing a subclass is enough to subscribe it. TypeFilter maps integer
 * object types to the model Type used for that object type, and its sync type defaults to SYNC.
 */
package com.alibaba.wukong.sync;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SyncADownTask;
import unnamed.SyncDeviceDownTask;
import unnamed.SyncDownTask;

public abstract class SyncDataHandler<T> {

    protected TypeFilter mFilter;
    /**
     * False unless a subclass sets it; read through isPackaged.
     */
    protected boolean mIsPackaged = false;

    public SyncDataHandler(TypeFilter mFilter) {
        if (mFilter == null) {
            throw new NullPointerException("DataTypeFilter is null");
        }

        this.mFilter = mFilter;

        // Registration runs inside the base constructor, before any subclass constructor body has
        // run.
        if (SyncType.SYNC_A == mFilter.getSyncType()) {
            SyncADownTask.registerHandler((SyncDataHandler<Object>) this);
        } else if (SyncType.SYNC_DEVICE == mFilter.getSyncType()) {
            SyncDeviceDownTask.registerHandler((SyncDataHandler<Object>) this);
        } else {
            SyncDownTask.registerHandler((SyncDataHandler<Object>) this);
        }
    }

    /**
     * Uses the default SYNC type, so the handler registers with SyncDownTask.
     */
    public SyncDataHandler(int key, Class<T> cls) {
        this(new TypeFilter(key, cls));
    }

    public SyncDataHandler(SyncType syncType, int key, Class<T> cls) {
        this(new TypeFilter(syncType, key, cls));
    }

    public final Type getModelType(int type) {
        return mFilter.getModelType(type);
    }

    public final TypeFilter getTypeFilter() {
        return mFilter;
    }

    public final boolean isPackaged() {
        return mIsPackaged;
    }

    public abstract void onReceived(List<T> models, SyncAck ack);

    public static class TypeFilter {

        private Map<Integer, Type> mTypes = new HashMap<Integer, Type>();
        private SyncType mSyncType = SyncType.SYNC;

        public TypeFilter() {
        }

        public TypeFilter(int key, Type t) {
            addType(key, t);
        }

        public TypeFilter(SyncType syncType, int key, Type t) {
            addType(key, t);
            mSyncType = syncType;
        }

        public void addType(int key, Type t) {
            // Null types are ignored, and a repeated key replaces the earlier type.
            if (t != null) {
                mTypes.put(key, t);
            }
        }

        public Type getModelType(int key) {
            return mTypes.get(key);
        }

        public Collection<Integer> getObjectTypes() {
            // Returns the map's live key set, so later addType calls show up in it.
            return mTypes.keySet();
        }

        public SyncType getSyncType() {
            return mSyncType;
        }
    }

}
