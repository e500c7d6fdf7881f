/*
 * Merges the outcomes of several sync acks into one reply on a push receiver's Ack. Each expected
 * SyncAck is tracked in ackMap, and ackSuccess removes entries. When the map becomes empty the
 * object finishes once: before-processors run, the receiver ack goes to AckHelper.ackIfLoggedIn or
 * is failed, after-processors are told the result, and both processor lists are cleared. A
 * failure, or the main-thread timeout (20000 ms by default), finishes it early as failed. After
 * that, the finished flag turns any later success or failure into logging only.
 */
package unnamed;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.wukong.sync.SyncAck;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MergeAck {

    // 回调
    private Map<SyncAck, Boolean> ackMap = new ConcurrentHashMap<SyncAck, Boolean>();

    // 前置回调
    private List<BeforeAckProcessor> beforeProcessors = null;

    // 后置回调
    private List<AfterAckProcessor> afterProcessors = null;

    /**
     * Static and bound to the main looper, so the timeout of every instance runs on the main
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so the unlocked reads in ackSuccess and handleFailure see a finish made on another
     * thread.
     */
    private volatile boolean finished = false;

    // MergeAck 超时时间
    private long timeoutMillis = 20 * 1000;

    private boolean ignoreLoginStatus = false;
    /**
     * Fires after timeoutMillis unless a finish removes it first. It passes isTimeout true, which
     * skips failing the receiver ack.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // MergeAck 超时
            handleFailure(null, "408", true);
        }
    };
    private ReceiverMessageHandler.Ack receiverAck;

    public MergeAck(ReceiverMessageHandler.Ack ack) {
        receiverAck = ack;
        // The timer starts at construction with the default delay. setTimeout cancels and re-posts
        // it, so the new delay counts from that call.
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    /**
     * 重置 MergeAck 超时时间
     * 
     * @param timeoutMillis 超时时间
     */
    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        mainHandler.removeCallbacks(timeoutRunnable);
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    public void setIgnoreLoginStatus(boolean ignoreLoginStatus) {
        this.ignoreLoginStatus = ignoreLoginStatus;
    }

    public void ackSuccess(SyncAck syncAck) {
        TraceHandle traceContext = TraceUtils2.startTrace("[TAG] Sync ack", "base");
        try {
            traceContext.info("[SYNC] ack succ " + (syncAck == null ? null : syncAck.getTag())
                    + " remain " + ackMap.size());
            if (finished) {
                return;
            }

            // A null ack removes nothing; it only reaches the empty check below, which finishes as
            // success when no acks remain.
            if (syncAck != null) {
                Boolean rst = ackMap.remove(syncAck);
                if (rst == null) {
                    traceContext.error("[SYNC] ack not match " + (syncAck == null ? null : syncAck.getTag()));
                }
            }
            if (ackMap.isEmpty()) {
                // The check and set happen under the lock, so if two threads both see an empty
                // map, only one runs the processors and replies.
                synchronized (this) {
                    if (finished) {
                        return;
                    }
                    finished = true;
                }
                mainHandler.removeCallbacks(timeoutRunnable);
                // A before-processor returning false turns the whole result into a failure sent
                // with "beforeProcess failed".
                if (processBeforeAck(true)) {
                    TraceUtils2.info("[TAG] Sync ack", "[SYNC] ack & process succ", "base");
                    AckHelper.ackIfLoggedIn(receiverAck, ignoreLoginStatus);
                    notifyAfterAck(true);
                } else {
                    TraceUtils2.error("[TAG] Sync ack", "[SYNC] ack & process fail", "base");
                    AckHelper.fail(receiverAck, "beforeProcess failed");
                    notifyAfterAck(false);
                }
                finish();
            }
        } finally {
            TraceUtils2.endTrace(traceContext);
        }
    }

    public void failAckWithMessage(String message) {
        failAck(null, message);
    }

    public void failAck(SyncAck syncAck, String message) {
        handleFailure(syncAck, message, false);
    }

    private void handleFailure(SyncAck syncAck, String message, boolean isTimeout) {

        String tag = (syncAck == null) ? null : syncAck.getTag();
        TraceUtils2.error("[TAG] Sync ack",
                "[SYNC] ack failed "
                        + ((tag == null) ? "remain: " + ackMap.keySet().toString() : tag) + " "
                        + message, "base");

        if (finished) {
            return;
        }

        // On a timeout with no debugger attached, DebugUtils.throwInDebug is given the keys of the
        // acks still waiting.
        if (isTimeout && !Debug.isDebuggerConnected()) {
            DebugUtils.throwInDebug("Sync handler no ack, type: ", ackMap.keySet().toString());
        }

        mainHandler.removeCallbacks(timeoutRunnable);
        // With isSuccess false, processBeforeAck calls every onBeforeAckFailed and returns true,
        // so the result is not needed here.
        processBeforeAck(false);
        // On a timeout, or when there is no receiver ack, nothing is sent to the receiver; only
        // the processors hear of the failure.
        if (!isTimeout && receiverAck != null) {
            AckHelper.fail(receiverAck, message);
        }
        notifyAfterAck(false);
        finish();
    }

    /**
     * Clearing the lists drops processor references once the outcome is delivered. A processor
     * added later still lands in a list but never runs, because every later call returns early.
     */
    private synchronized void finish() {
        finished = true;
        if (beforeProcessors != null) {
            beforeProcessors.clear();
        }
        if (afterProcessors != null) {
            afterProcessors.clear();
        }
    }

    public SyncAck createAck(String tag) {
        return new SyncAck(this, tag);
    }

    /**
     * Returns null rather than an empty list when expectCount is zero or negative; for 3 it
     * returns three untagged acks bound to this object.
     */
    public List<SyncAck> createAcks(int expectCount) {
        if (expectCount <= 0) {
            return null;
        }
        List<SyncAck> acks = new ArrayList<SyncAck>();
        for (int i = 0; i < expectCount; i++) {
            acks.add(new SyncAck(this));
        }
        return acks;
    }

    public void addAck(SyncAck syncAck) {
        ackMap.put(syncAck, true);
    }

    // 处理Ack之前的回调
    private boolean processBeforeAck(boolean isSuccess) {
        if (beforeProcessors == null) {
            return true;
        }
        if (isSuccess) {
            for (BeforeAckProcessor processor : beforeProcessors) {
                if (null != processor && !processor.onBeforeAckSuccess()) {
                    return false;
                }
            }
        } else {
            for (BeforeAckProcessor processor : beforeProcessors) {
                if (null != processor) {
                    processor.onBeforeAckFailed();
                }
            }
        }
        return true;
    }

    /**
     * Creating the list under the lock stops two threads from each installing one; the add can sit
     * outside the lock because CopyOnWriteArrayList handles concurrent adds.
     */
    public void addBeforeProcessor(BeforeAckProcessor processor) {
        synchronized (this) {
            if (beforeProcessors == null) {
                beforeProcessors = new CopyOnWriteArrayList<BeforeAckProcessor>();
            }
        }
        beforeProcessors.add(processor);
    }

    private void notifyAfterAck(boolean isSuccess) {
        if (afterProcessors == null) {
            return;
        }
        if (isSuccess) {
            for (AfterAckProcessor afterProcessor : afterProcessors) {
                if (null != afterProcessor) {
                    afterProcessor.onAfterAckSuccess();
                }
            }
        } else {
            for (AfterAckProcessor afterProcessor : afterProcessors) {
                if (null != afterProcessor) {
                    afterProcessor.onAfterAckFailed();
                }
            }
        }
    }

    public void addAfterProcessor(AfterAckProcessor processor) {
        synchronized (this) {
            if (afterProcessors == null) {
                afterProcessors = new CopyOnWriteArrayList<AfterAckProcessor>();
            }
        }
        afterProcessors.add(processor);
    }

    /**
     * 前置回调
     */
    public interface BeforeAckProcessor {
        public boolean onBeforeAckSuccess();

        public void onBeforeAckFailed();
    }

    /**
     * 后置回调
     */
    public interface AfterAckProcessor {
        public void onAfterAckSuccess();

        public void onAfterAckFailed();
    }

}
