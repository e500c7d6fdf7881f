/*
 * Receives onebox push models from the sync service, acknowledges each batch first and forwards
 * every non-empty one to OneboxPushManager. init creates the single instance at most once.
 */
package unnamed;

import com.alibaba.android.dingtalkim.models.idl.OneboxPushModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;

import java.util.List;

public class OneboxSyncHandler extends SyncDataHandler<OneboxPushModel> {

    public static synchronized void init() {
        if (instance == null) {
            instance = new OneboxSyncHandler();
        }
    }

    private static OneboxSyncHandler instance;
    private OneboxSyncHandler() {
        // The superclass is given 4001 and the model class it decodes.
        super(4001, OneboxPushModel.class);
    }

    @Override
    public void onReceived(List<OneboxPushModel> models, SyncAck ack) {
        // The ack is sent before processing, so a batch is acknowledged even when it is empty or
        // dispatch throws.
        ack.success();
        TraceHandle traceSession = null;
        try{
            traceSession = TraceUtils2.startTrace("im", "[SYNC] Onebox");

            if (models == null || models.isEmpty()) {
                traceSession.error("[SYNC] models empty");
                return;
            }

            OneboxPushManager.getInstance().dispatch(models);
        }finally {
            // Runs on every path, including the empty-batch return.
            TraceUtils2.endTrace(traceSession);
        }
    }
}
