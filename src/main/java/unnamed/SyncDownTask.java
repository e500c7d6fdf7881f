/*
 * Down task for the main sync channel, created by SyncInfoManager. It holds a static map from
 * object type to handler, filled by registerHandler and exposed through getHandlerMap, plus one
 * executor named "sync-down-task" built on first use.
 */
package unnamed;

import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.impl.SyncInfo;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class SyncDownTask extends AbstractSyncDownTask {

    private static final Map<Integer, SyncDataHandler<Object>> handlerMap = new ConcurrentHashMap<Integer, SyncDataHandler<Object>>();

    @Override
    public Map<Integer, SyncDataHandler<Object>> getHandlerMap() {
        return handlerMap;
    }

    /**
     * Each type in the handler's filter maps to it, and a later registration for the same type
     * overwrites the earlier one; a null handler is ignored.
     */
    public static void registerHandler(SyncDataHandler<Object> handler) {
        if (handler != null) {
            Collection<Integer> types = handler.getTypeFilter().getObjectTypes();
            for (Integer type : types) {
                handlerMap.put(type, handler);
            }
        }
    }

    public SyncDownTask(AbstractSyncInfoManager syncInfoManager, SyncInfo syncInfo) {
        super(syncInfoManager, syncInfo);
    }

    private static Executor executor;

    @Override
    public Executor getExecutor() {
        // Locking on the class means only one executor is created, and all instances share it.
        synchronized (SyncDownTask.class) {
            if (executor == null) {
                executor = new WKThreadExecutor("sync-down-task", 6);
            }
            return executor;
        }
    }
}
