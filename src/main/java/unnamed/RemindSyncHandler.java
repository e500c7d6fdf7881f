/*
 * Receives common remind models from the sync service, acknowledges each batch and forwards every
 * non-empty one to PushTaskManager.onTaskRemindArrived. init creates at most one instance, under
 * the class lock.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.CommonRemindModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;

import java.util.List;

public class RemindSyncHandler extends SyncParaDataHandler<CommonRemindModel> {
    private static volatile RemindSyncHandler instance;

    public static synchronized void init() {
        if (instance == null) {
            instance = new RemindSyncHandler();
        }
    }

    private RemindSyncHandler() {
        // The superclass is given 12001 and the model class it decodes.
        super(12001, CommonRemindModel.class);
    }

    @Override
    public void onReceived(List<CommonRemindModel> models, SyncAck ack) {
        // Acknowledged before any check, so empty batches and batches that fail later are
        // acknowledged too.
        ack.success();
        TraceHandle traceSession = null;
        try{
            traceSession = TraceUtils2.startTrace("[SYNC] CommonRemindModel", "im");
            if (models == null || models.isEmpty()) {
                traceSession.error("[SYNC] models empty");
                return;
            }
            PushTaskManager.getInstance().onTaskRemindArrived(models);
        }finally {
            // Ends the trace on every path, including the early return.
            TraceUtils2.endTrace(traceSession);
        }
    }
}
