/*
 * Central sync singleton. On construction it builds the event listener, the package data handler
 * and the protocol provider from four fixed configs, and registers one data handler per bizType
 * and dataType pair. Incoming items reach those handlers through getSyncDataHandler. The handlers
 * deliver decoded models to listeners registered per model class and keep undelivered ones as
 * sticky data. They also track a per-user sync id for each pair, cached in memory and saved to the
 * default SharedPreferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import com.alibaba.android.ark.AIMSyncPlusBizEventListener;
import com.alibaba.android.ark.AIMSyncPlusPackageDataHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncManager {

    private SharedPreferences preferences;
    private AIMSyncPlusBizEventListener bizEventListener;
    private AIMSyncPlusPackageDataHandler packageDataHandler;
    private ProtocolInfoProvider protocolProvider;
    /**
     * Each pair here needs a handler registered in init, because SyncBizEventListener looks one up
     * for every config.
     */
    private List<SyncConfigModel> syncConfigs = Arrays.asList(
            new SyncConfigModel(50, 50001),
            new SyncConfigModel(51, 51001),
            new SyncConfigModel(51, 51002),
            new SyncConfigModel(51, 51003)
    );
    private volatile boolean initialized;
    private final Map<Class, List<ModelListener>> listenersByClass = new HashMap<>(2);
    /**
     * Models that arrived while no listener list existed, keyed by model class and replayed to
     * each listener registered later; no entry is ever removed.
     */
    private final Map<Class, List> stickyDataByClass = new HashMap<>(4);

    private final SparseArray<SyncDataHandler2> syncDataHandlers = new SparseArray<>(2);

    private final Map<String, Long> syncIds = new HashMap<>(4);

    private SyncManager() {
        preferences = PreferenceManager.getDefaultSharedPreferences(AppRuntime.getApplication());
        init();
    }


    public static class SingletonHolder {
        /**
         * Created on first access to SingletonHolder, which getInstance triggers, so JVM class
         * initialisation creates it once.
         */
        private static SyncManager INSTANCE = new SyncManager();
    }

    /**
     * @return 获取单例管理类
     */
    public static SyncManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void init() {
        if (!initialized) {
            synchronized (this) {
                bizEventListener = new SyncBizEventListener(syncConfigs);
                packageDataHandler = new SyncPackageDataHandler(syncConfigs);
                protocolProvider = new ProtocolInfoProvider(syncConfigs, packageDataHandler, bizEventListener);
                // The four registrations match the four configs above by bizType and dataType.
                registerSyncDataHandler(51, 51001, new NotificationDataHandler());
                registerSyncDataHandler(51, 51002, new WindowDataHandler());
                registerSyncDataHandler(51, 51003, new MessageDataHandler());
                registerSyncDataHandler(50, 50001, new ConfigDataHandler());
            }
            initialized = true;
        }

    }

    public void registerSyncDataHandler(int bizType, int dataType, SyncDataHandler2 handler) {
        if (handler != null) {
            synchronized (syncDataHandlers) {
                syncDataHandlers.put(buildHandlerKey(bizType, dataType), handler);
            }
        }
    }

    public SyncDataHandler2 getSyncDataHandler(int bizType, int dataType) {
        synchronized (syncDataHandlers) {
            return syncDataHandlers.get(buildHandlerKey(bizType, dataType));
        }
    }

    private int buildHandlerKey(int bizType, int dataType) {
        // Example: bizType 51 and dataType 51001 give 51 << 16 = 3342336, OR 51001 = 3393337. Keys
        // stay distinct only while dataType fits in 16 bits.
        return bizType << 16 | dataType;
    }

    public <T> void registerListener(Class<T> clazz, ModelListener<T> listener) {
        if (listener != null) {
            synchronized (listenersByClass) {
                List<ModelListener> listenerList = listenersByClass.get(clazz);
                if (listenerList == null) {
                    listenerList = new ArrayList<>();
                    listenersByClass.put(clazz, listenerList);
                }
                listenerList.add(listener);
                // Stored sticky models are replayed to the new listener at once, while the
                // listener lock is still held.
                List<T> stickyData = stickyDataByClass.get(clazz);
                if (stickyData != null) {
                    listener.onDataChanged(stickyData);
                }
            }
        }
    }

    /**
     * Returns a copy of the list, or null when none exists; handlers iterate it outside this lock.
     */
    public <T> List<ModelListener> getListeners(Class<T> clazz) {
        synchronized (listenersByClass) {
            List<ModelListener> listenerList = listenersByClass.get(clazz);
            return listenerList == null ? null : new ArrayList<>(listenerList);
        }
    }

    public <T> void unregisterListener(Class<T> clazz, ModelListener<T> listener) {
        if (listener != null) {
            synchronized (listenersByClass) {
                List<ModelListener> listenerList = listenersByClass.get(clazz);
                if (listenerList != null) {
                    listenerList.remove(listener);
                }
            }
        }
    }

    public <T> void saveStickyData(Class<T> clazz, List<T> models) {
        // Empty or null model lists are ignored; otherwise the models are appended to any already
        // stored for the class.
        if (!ListUtils.isNullOrEmpty(models)) {
            synchronized (stickyDataByClass) {
                List<T> modelList = stickyDataByClass.get(clazz);
                if (modelList == null) {
                    modelList = new ArrayList<>();
                    stickyDataByClass.put(clazz, modelList);
                }
                modelList.addAll(models);
            }
        }
    }

    public ProtocolInfoProvider getProtocolProvider() {
        // init already ran in the constructor, so this call is only a fallback.
        if (protocolProvider == null) {
            init();
        }
        return protocolProvider;
    }

    public long getSyncId(int bizType, int dataType) {
        synchronized (syncIds) {
            String key = buildSyncIdKey(bizType, dataType);
            Long id = syncIds.get(key);
            // The first read for a key loads it from preferences, defaulting to 0, and caches it
            // for later calls.
            if (id == null) {
                id = preferences.getLong(key, 0L);
                syncIds.put(key, id);
            }
            return id;
        }
    }

    public void setSyncId(int bizType, int dataType, long syncId) {
        synchronized (syncIds) {
            String key = buildSyncIdKey(bizType, dataType);
            Long id = syncIds.get(key);
            if (id == null) {
                syncIds.put(key, syncId);
                preferences.edit().putLong(key, syncId).commit();
            } else {
                // The stored id only moves forward or stays equal: with 200 stored, 150 is ignored
                // and 250 replaces it. commit writes synchronously.
                if (id <= syncId) {
                    syncIds.put(key, syncId);
                    preferences.edit().putLong(key, syncId).commit();
                }
            }
        }
    }

    private String buildSyncIdKey(int bizType, int dataType) {
        // Example key: bizType 51 and dataType 51001 give "51_51001_" followed by the current user
        // id, so each user keeps separate sync ids.
        return bizType + "_" + dataType + "_" + SessionManager.getInstance().getUserId();
    }
}
