/*
 * Receives common task list models on the SYNC_A channel, acknowledges each batch and forwards
 * every non-empty one to PushTaskManager.onTaskListArrived. Its constructor registers a SYNC_A
 * event listener whose onTooLong2 callback acknowledges, logs and then fetches the last stripe
 * through UserGuideApiImpl. The fetched task list object goes to
 * PushTaskManager.onTaskListItemArrived, and a fetch error is only logged. init builds the single
 * instance, so the listener is added once.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.CommonTaskListModel;
import com.alibaba.android.dingtalkim.session.header.model.CommonTaskListObject;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncEventListener;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public class TaskListSyncHandler extends SyncDataHandler<CommonTaskListModel> {
    private static volatile TaskListSyncHandler instance;
    private SyncEventListener eventListener ;
    public static synchronized void init() {
        if (instance == null) {
            instance = new TaskListSyncHandler();
        }
    }
    private TaskListSyncHandler() {
        // The superclass gets the SYNC_A type, 12250 and the model class it decodes.
        super(SyncType.SYNC_A, 12250, CommonTaskListModel.class);
        if (eventListener == null) {
            eventListener = new SyncEventListener(){
                @Override
                public void onTooLong2(SyncAck ack){
                    if (ack != null) {
                        ack.success();
                    }
                    TraceUtils2.info("im", "TaskListSyncHandler", "TaskListSyncHandler, guide_TaskCenter_toolong2");
                    // The listener only forwards the final result or logs the error; progress is
                    // ignored, and the result is passed on without a null check.
                    DataListener2<CommonTaskListObject> getLastStripeListener = new DataListener2<CommonTaskListObject>() {
                        @Override
                        public void onDataReceived(CommonTaskListObject commonTaskListObject) {
                            onTaskListReceived(commonTaskListObject);
                        }

                        @Override
                        public void onProgress(Object data, int progress) {

                        }

                        @Override
                        public void onException(String reasonError, String reasonDesc) {
                            TraceUtils2.error("im", reasonError, reasonDesc);
                        }

                        public void onTaskListReceived(CommonTaskListObject taskListObject) {
                            PushTaskManager.getInstance().onTaskListItemArrived(taskListObject);
                        }
                    };
                    // The request starts inside the sync callback and completes later through the
                    // listener above.
                    UserGuideApiImpl.getInstance().getLastStripe(getLastStripeListener);
                }
            };
            IMEngine.getIMService(SyncService.class).addEventListener(SyncType.SYNC_A, eventListener);
        }
    }

    @Override
    public void onReceived(List<CommonTaskListModel> models, SyncAck ack) {
        // Acknowledged before processing, so empty batches are acknowledged as well.
        ack.success();
        TraceHandle traceSession = null;
        try{
            traceSession = TraceUtils2.startTrace("im", "[SYNC] CommonStripeModel");

            if (models == null || models.isEmpty()) {
                traceSession.error("[SYNC] models empty");
                return;
            }

            PushTaskManager.getInstance().onTaskListArrived(models);
        }finally {
            // Ends the trace on every path, including the early return.
            TraceUtils2.endTrace(traceSession);
        }
    }
}
