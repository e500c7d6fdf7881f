/*
 * Down task for channel A. It keeps a static table from object type to data handler, filled by
 * registerHandler and returned by getHandlerMap, and builds one shared executor named
 * "synca-down-task" on first use.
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

/**
 * 同步A通道下行数据处理
 */
public class SyncADownTask extends AbstractSyncDownTask {

    public SyncADownTask(AbstractSyncInfoManager syncInfoManager, SyncInfo syncInfo) {
        super(syncInfoManager, syncInfo);
    }

    private static final Map<Integer, SyncDataHandler<Object>> handlerMap =
            new ConcurrentHashMap<Integer, SyncDataHandler<Object>>();

    @Override
    public Map<Integer, SyncDataHandler<Object>> getHandlerMap() {
        return handlerMap;
    }

    /**
     * The handler is stored under each type its filter lists; registering another handler for the
     * same type replaces the earlier one.
     */
    public static void registerHandler(SyncDataHandler<Object> handler) {
        if (handler != null) {
            Collection<Integer> types = handler.getTypeFilter().getObjectTypes();
            for (Integer type : types) {
                handlerMap.put(type, handler);
            }
        }
    }

    private static Executor executor;
    @Override
    public Executor getExecutor() {
        // Locking on the class means concurrent first calls create only one executor, which all
        // instances then share.
        synchronized (SyncADownTask.class){
            if(executor == null){
                executor = new WKThreadExecutor("synca-down-task", 6);
            }
            return executor;
        }
    }
}
