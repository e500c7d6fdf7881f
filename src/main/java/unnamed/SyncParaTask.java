/*
 * Handles one parallel sync push. execute starts a 30000 ms main-thread timer and wraps the
 * receiver ack in a MergeAck. It then decodes each data item with the "p" codec, groups the items
 * by registered handler, and runs each handler on a shared executor with its own SyncAck. When the
 * merged ack finishes either way, ackCallback cancels the timer and ends the task; if the timer
 * fires first, it ends the task itself. endTask calls SyncParaService.endTask at most once per
 * instance.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncData;
import com.alibaba.wukong.sync.SyncParaDataHandler;
import com.alibaba.wukong.sync.SyncParaService;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class SyncParaTask {
    private int timeoutMillis = 30000;
    private volatile boolean finished = false;
    private SyncPushModel pushModel;
    private ReceiverMessageHandler.Ack ack;
    private static Executor executor;
    /**
     * A static registry keyed by object type and shared by all tasks; one handler may sit under
     * several types.
     */
    private static Map<Integer, SyncParaDataHandler<Object>> handlers = new ConcurrentHashMap<Integer, SyncParaDataHandler<Object>>();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public SyncParaTask(SyncPushModel syncPushModel, ReceiverMessageHandler.Ack ack) {
        this.pushModel = syncPushModel;
        this.ack = ack;
    }

    public void execute() {
        TraceHandle traceContext = TraceUtils2.startTrace("[TAG] Sync para task", "base");
        try {
            // The timer starts before any work, so the task ends even if the merged ack never
            // completes.
            startTimeout();
            MergeAck mergeAck = new MergeAck(ack);
            // Registered before dispatch so that every outcome, including the immediate failure
            // below, reaches onAckDone.
            mergeAck.addBeforeProcessor(ackCallback);
            if (pushModel.syncPushPackage == null) {
                traceContext.error("[SYNC] sync para pkg model is null");
                mergeAck.failAckWithMessage("model is null");
                return;
            }
            dispatchData(pushModel.syncPushPackage, mergeAck);
        } finally {
            TraceUtils2.endTrace(traceContext);
        }

    }

    private void dispatchData(SyncPushPackageModel model, final MergeAck mergeAck) {
        TraceHandle traceContext = TraceUtils2.startTrace("[TAG] Sync para task", "base");
        try {
            if (model == null || model.data == null || handlers == null) {
                traceContext.info("[SYNC] para parse data or handler null");
                // Having nothing to dispatch counts as success: ackSuccess with a null ack removes
                // nothing and finishes the merged ack if no acks are pending.
                mergeAck.ackSuccess((SyncAck) null);
                return;
            }
            List<SyncDataModel> downs = model.data;
            traceContext.info("sync para down size=" + downs.size());
            // There is one batch per handler, not per type. Items of types 3 and 5 that share a
            // handler go into a single batch whose ack is tagged "3", the first type seen.
            final Map<SyncParaDataHandler<Object>, DataBatch> receivers = new HashMap<SyncParaDataHandler<Object>, DataBatch>();
            for (SyncDataModel m : downs) {
                if (m.data == null) {
                    traceContext.error("[SYNC] para parse data is null");
                    continue;
                }
                int objectType = ConvertUtils.intOrZero(m.objectType);
                final SyncParaDataHandler<Object> handler = handlers.get(objectType);
                if (handler == null) {
                    traceContext.error("[SYNC] para parse data handler not exist type=" + objectType);
                    continue;
                }

                try {
                    // Decoding comes first, so an item that fails to decode is logged and skipped
                    // without creating a batch or an ack for it.
                    Object del = CodecFactory.getCodec("p").decode(m.data, handler.getModelType(objectType));
                    DataBatch receiver = receivers.get(handler);
                    if (receiver == null) {
                        receiver = new DataBatch(mergeAck.createAck(Integer.toString(objectType)));
                        receivers.put(handler, receiver);
                    }
                    // Packaged handlers receive SyncData wrappers that carry the object type;
                    // other handlers receive the decoded object alone.
                    if (handler.isPackaged()) {
                        receiver.add(new SyncData(objectType, del));
                    } else {
                        receiver.add(del);
                    }

                } catch (Exception e) {
                    traceContext.error("[SYNC] para parse data err, model not matched type=" + objectType + " "
                            + e.getMessage());
                }
            }

            if (receivers.isEmpty()) {
                traceContext.error("[SYNC] para parse data no handler");
                mergeAck.ackSuccess((SyncAck) null);
                return;
            }

            for (Map.Entry<SyncParaDataHandler<Object>, DataBatch> entry : receivers.entrySet()) {
                final SyncParaDataHandler<Object> handler = entry.getKey();
                final DataBatch val = entry.getValue();
                // Each handler runs on the executor with its whole batch and answers through the
                // batch's ack, which was created from the merged ack.
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String types = handler.getTypeFilter().getObjectTypes().toString();
                        TraceUtils2.info("[TAG] Sync para task", "[SYNC] para dispatch handler " + types, "base");
                        handler.onReceived(val.dataList, val.ack);
                    }
                });
            }
        } finally {
            TraceUtils2.endTrace(traceContext);
        }
    }

    private void startTimeout() {
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            endTask();
        }
    };

    /**
     * The flag is checked and set under the lock, so a timeout and an ack completion racing each
     * other end the service task only once.
     */
    private synchronized void endTask() {
        if (!finished) {
            SyncParaService.getInstance().endTask();
            finished = true;
        }
    }

    private void onAckDone() {
        // Removing the callback stops a later timeout; endTask's flag covers the case where the
        // timeout already ran.
        mainHandler.removeCallbacks(timeoutRunnable);
        endTask();
    }

    private MergeAck.BeforeAckProcessor ackCallback = new MergeAck.BeforeAckProcessor() {
        @Override
        public boolean onBeforeAckSuccess() {
            onAckDone();
            return true;
        }

        @Override
        public void onBeforeAckFailed() {
            onAckDone();
        }
    };

    /**
     * Holds the decoded items for one handler together with the single ack that handler answers.
     */
    static class DataBatch {
        private List<Object> dataList = new ArrayList<Object>();
        private SyncAck ack;

        DataBatch(SyncAck ack) {
            this.ack = ack;
        }

        void add(Object item) {
            dataList.add(item);
        }
    }

    public static void registerHandler(SyncParaDataHandler<Object> handler) {
        if (handler != null) {
            Collection<Integer> types = handler.getTypeFilter().getObjectTypes();
            for (Integer type : types) {
                handlers.put(type, handler);
            }
        }
    }

    /**
     * Built on first use under the class lock and shared by every task.
     */
    private synchronized static Executor getExecutor() {
        if (executor == null) {
            executor = new WKThreadExecutor("sync-para-task", 5);
        }
        return executor;
    }
}
