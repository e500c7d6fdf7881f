// Stand-in for the native IM engine's sync service: keeps the handlers and listeners of each
// business type, to which SyncPackages hands what other servers send the user.
package com.alibaba.android.ark;

import java.util.HashMap;
import java.util.Map;

public class AIMSyncService {

    private final Map<Integer, AIMSyncPlusBizEventListener> eventListeners = new HashMap<>();
    private final Map<Integer, AIMSyncPlusPackageDataHandler> dataHandlers = new HashMap<>();

    public synchronized void AddSyncBizEventListener(int bizType, AIMSyncPlusBizEventListener listener) {
        eventListeners.put(bizType, listener);
    }

    public synchronized void AddSyncDataHandler(int bizType, AIMSyncPlusPackageDataHandler handler) {
        dataHandlers.put(bizType, handler);
    }

    synchronized AIMSyncPlusPackageDataHandler handler(int bizType) {
        return dataHandlers.get(bizType);
    }
}
