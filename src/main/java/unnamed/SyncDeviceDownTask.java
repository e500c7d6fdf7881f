/*
 * Down task for the device sync channel, created by DeviceSyncInfoManager. Handlers are registered
 * per object type in a static table and run through one shared executor built on first use.
 * process checks the pushed model, ties the task's finish to the merged ack, and then hands the
 * package to parseData with the reconnect type and signal state.
 */
package unnamed;

import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.AbstractSyncDownTask;
import com.alibaba.wukong.sync.AbstractSyncInfoManager;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.impl.SyncInfo;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class SyncDeviceDownTask extends AbstractSyncDownTask {
    public SyncDeviceDownTask(AbstractSyncInfoManager syncInfoManager, SyncInfo syncInfo) {
        super(syncInfoManager, syncInfo);
    }

    private static final Map<Integer, SyncDataHandler<Object>> handlerMap =
            new ConcurrentHashMap<Integer, SyncDataHandler<Object>>();

    @Override
    public Map<Integer, SyncDataHandler<Object>> getHandlerMap() {
        return handlerMap;
    }

    public static void registerHandler(SyncDataHandler<Object> handler) {
        // A null handler, or one whose filter or type list is null, is ignored; otherwise each
        // listed type maps to the handler, and later registrations overwrite earlier ones.
        if (handler != null && handler.getTypeFilter()!=null && handler.getTypeFilter().getObjectTypes() != null) {
            Collection<Integer> types = handler.getTypeFilter().getObjectTypes();
            for (Integer type : types) {
                handlerMap.put(type, handler);
            }
        }
    }

     private static Executor executor;
    @Override
    public Executor getExecutor() {
        // The lazy check runs under a class lock, so the executor is built once and shared by all
        // device tasks.
        synchronized (SyncADownTask.class){
            if(executor == null){
                executor = new WKThreadExecutor("syncdevice-down-task", 6);
            }
            return executor;
        }
    }

    @Override
    public void process(SyncPushModel syncPushModel, MergeAck mergeAck) {
        TraceHandle traceContext = TraceUtils2.startTrace("[TAG] SyncDevice task", "base");
        try {
            if (syncPushModel == null || syncPushModel.syncPushPackage == null) {
                traceContext.error("[SYNCDEVICE] syncdevice pkg model is null");
                // endProcessor is registered before the failure so that it runs through the merged
                // ack's before-ack failure path.
                mergeAck.addBeforeProcessor(endProcessor);
                mergeAck.failAckWithMessage("model is null");
                return;
            }
            SyncPushPackageModel model = syncPushModel.syncPushPackage;

            // Without a sync extension, both values default to 0; otherwise intOrZero converts the
            // fields.
            int reconnectType = (syncPushModel.syncExtension == null) ? 0 : ConvertUtils.intOrZero(syncPushModel.syncExtension.reconnectType);
            int signalState = (syncPushModel.syncExtension == null) ? 0 : ConvertUtils.intOrZero(syncPushModel.syncExtension.xpnState);

            // Added before parseData so it is in place before any handler can complete an ack.
            // finish runs on both success and failure, and returning true never blocks the ack.
            mergeAck.addBeforeProcessor(new MergeAck.BeforeAckProcessor() {
                @Override
                public boolean onBeforeAckSuccess() {
                    finish();
                    return true;
                }

                @Override
                public void onBeforeAckFailed() {
                    finish();
                }
            });
            parseData(model, mergeAck, reconnectType, signalState);
        } finally {
            TraceUtils2.endTrace(traceContext);
        }
    }
}
