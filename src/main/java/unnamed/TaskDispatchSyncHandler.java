/*
 * Receives common stripe models on the SYNC_A channel, acknowledges each batch and forwards every
 * non-empty one to PushTaskManager.onPushTaskArrived. The constructor also registers a SYNC_A
 * event listener with the sync service, whose onTooLong2 callback acknowledges and then only
 * records a count statistic and an info log. init creates the single instance, so this listener is
 * registered only once.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.CommonStripeModel;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public class TaskDispatchSyncHandler extends SyncDataHandler<CommonStripeModel> {
    private static volatile TaskDispatchSyncHandler instance;
    private SyncEventListener eventListener ;

    public static synchronized void init() {
        if (instance == null) {
            instance = new TaskDispatchSyncHandler();
        }
    }

    private TaskDispatchSyncHandler() {
        // The superclass gets the SYNC_A type, 12000 and the model class it decodes.
        super(SyncType.SYNC_A, 12000, CommonStripeModel.class);
        if (eventListener == null) {
            eventListener = new SyncEventListener(){
                @Override
                public void onTooLong2(SyncAck ack){
                    // A null ack is tolerated here.
                    if (ack != null) {
                        ack.success();
                    }
                    ArtifactLocator.getStatistics().commitCountEvent("TaskDispatchSyncHandler", "guide_TaskCenter_toolong2", 1.0d);
                    TraceUtils2.info("im", "TaskDispatchSyncHandler", "TaskDispatchSyncHandler, guide_TaskCenter_toolong2");
                }
            };
            IMEngine.getIMService(SyncService.class).addEventListener(SyncType.SYNC_A, eventListener);
        }
    }

    @Override
    public void onReceived(List<CommonStripeModel> models, SyncAck ack) {
        // Acknowledged before processing, so empty batches are acknowledged as well.
        ack.success();
        TraceHandle traceSession = null;
        try{
            traceSession = TraceUtils2.startTrace("im", "[SYNC] CommonStripeModel");

            if (models == null || models.isEmpty()) {
                traceSession.error("[SYNC] models empty");
                return;
            }

            PushTaskManager.getInstance().onPushTaskArrived(models);
        }finally {
            // Ends the trace on every path, including the early return.
            TraceUtils2.endTrace(traceSession);
        }
    }
}
