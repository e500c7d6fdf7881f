/*
 * Handles a sync package pushed from the server by comparing its sequence range and pts with the
 * locally held position in mSyncInfo. Depending on that comparison, the package is parsed and
 * dispatched, accepted as a timestamp-only advance, acknowledged as already seen, or rejected,
 * which triggers a getDiff pull. Parsed items are grouped per handler from the subclass's handler
 * map, and each group runs on the subclass's executor with its own child ack created from the
 * MergeAck. Before-ack processors save the new position through the manager and call finish. Both
 * finish and the timer started by startTimer go through taskFinish, so the manager polls its next
 * task once per task.
 */
package com.alibaba.wukong.sync;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.sync.models.SyncDataModel;
import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.impl.SyncInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import unnamed.AnalyticsServiceManager;
import unnamed.CodecFactory;
import unnamed.ConvertUtils;
import unnamed.MergeAck;
import unnamed.MergeAck.BeforeAckProcessor;
import unnamed.RequestInfo;
import unnamed.SyncRpc;
import unnamed.TraceHandle;
import unnamed.TraceUtils2;

public abstract class AbstractSyncDownTask {

    /**
     * The default timeout is 30000 ms; startTimer reads the current mTimeout value, not this
     * constant.
     */
    protected static final int DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * Set only inside taskFinish; volatile so isFinished sees the change from other threads.
     */
    protected volatile boolean mFinished = false;
    /**
     * Holds the current position (seq, pts, highPts, timestamp). It is replaced only in
     * updateSyncInfo, after the manager accepts the new value.
     */
    protected volatile SyncInfo mSyncInfo;
    protected volatile int mTimeout = DEFAULT_TIMEOUT;
    /**
     * Receives each new position and the pollTask call when this task ends. Its topic also decides
     * whether min create time is saved.
     */
    private AbstractSyncInfoManager mSyncInfoManager;
    /**
     * Static, so every task posts its timer to the same main-thread handler.
     */
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * One static RPC client is shared by all tasks for getDiff, getState and ackDiff.
     */
    protected static SyncRpc mSyncRpc = new SyncRpc();

    public AbstractSyncDownTask(AbstractSyncInfoManager manager, SyncInfo syncInfo) {
        mSyncInfo = syncInfo;
        mSyncInfoManager = manager;
    }

    /**
     * Zero or negative values are ignored, so the previous timeout (30000 ms by default) stays.
     */
    public void setTimeout(int timeout) {
        if (timeout > 0) {
            mTimeout = timeout;
        }
    }

    /**
     * Picks one of several outcomes from the package's startSeq, endSeq and pts against mSyncInfo.
     * For example, with local mSeq 10 (next 11): start 11 and end 15 is parsed and advances the
     * position to 15; start 13 leaves a gap, fails the ack and pulls the difference; end 9 with no
     * newer pts is acked as already seen.
     */
    public void process(final SyncPushModel syncPushModel, MergeAck mergeAck) {
        TraceHandle trace = TraceUtils2.startTrace("[TAG] Sync task", "base");
        try {
            // Registers endProcessor, whose callbacks both only call finish, before failing, so
            // the position is left unchanged.
            if (syncPushModel == null || syncPushModel.syncPushPackage == null) {
                trace.error("[SYNC] sync pkg model is null");
                mergeAck.addBeforeProcessor(endProcessor);
                mergeAck.failAckWithMessage("model is null");
                return;
            }

            final SyncPushPackageModel model = syncPushModel.syncPushPackage;
            // A missing extension gives 0 for both values; they are only copied onto child acks in
            // parseData.
            int reconnectType = syncPushModel.syncExtension == null ? 0 : ConvertUtils
                    .intOrZero(syncPushModel.syncExtension.reconnectType);
            int xpnState = syncPushModel.syncExtension == null ? 0 : ConvertUtils
                    .intOrZero(syncPushModel.syncExtension.xpnState);

            // The first sequence number the next package must contain to continue the local
            // position without a gap.
            long next = mSyncInfo.mSeq + 1;
            final long startSeq = ConvertUtils.longOrZero(model.startSeq);
            final long endSeq = ConvertUtils.longOrZero(model.endSeq);

            // An all-zero package carries no position. Its data is parsed, but endProcessor only
            // finishes and never stores a new position.
            if (startSeq == 0 && endSeq == 0
                    && ConvertUtils.longOrZero(model.maxPts) == 0
                    && ConvertUtils.longOrZero(model.maxHighPts) == 0) {
                trace.info("[SYNC] normal " + "start=end=maxPts:0");
                mergeAck.addBeforeProcessor(endProcessor);
                parseData(model, mergeAck, reconnectType, xpnState);
            } else if (startSeq == mSyncInfo.mSeq
                    && endSeq == mSyncInfo.mSeq
                    && ConvertUtils.longOrZero(model.maxPts) == mSyncInfo.mPts
                    && ConvertUtils.longOrZero(model.maxHighPts) == mSyncInfo.mHighPts
                    && ConvertUtils.longOrZero(model.timestamp) > mSyncInfo.mTimestamp) {
                // only the timestamp moved forward
                trace.info("[SYNC] timestamp update start=end:" + startSeq
                        + " cur timestamp:" + mSyncInfo.mTimestamp + " new timestamp:"
                        + model.timestamp);
                // The new SyncInfo keeps the same seq and pts and takes the newer timestamp. It is
                // stored without parsing any data.
                mergeAck.addBeforeProcessor(new BeforeAckProcessor() {
                    @Override
                    public boolean onBeforeAckSuccess() {
                        SyncInfo newSyncInfo = getNewSyncInfo(model);
                        boolean ret = updateSyncInfo(newSyncInfo);
                        updateMinCreateTime(model);
                        finish();
                        return ret;
                    }

                    @Override
                    public void onBeforeAckFailed() {
                        finish();
                    }
                });
                mergeAck.ackSuccess(null);
            } else {
                // The whole package is at or behind the local seq. It counts as old only if the
                // local pts and highPts are both at least the package maxima. For example, with
                // mSeq 15 and end 15 (next 16): local pts 200 against maxPts 180 is acked, but
                // maxPts 250 means newer data was missed, so a diff is pulled.
                if (next > endSeq) {
                    long maxPts = ConvertUtils.longOrZero(model.maxPts);
                    long maxHighPts = ConvertUtils.longOrZero(model.maxHighPts);
                    if (mSyncInfo.mPts >= maxPts && mSyncInfo.mHighPts >= maxHighPts) {
                        trace.error("[SYNC] normal next:" + next + " > end:" + endSeq);
                        updateMinCreateTime(model);
                        mergeAck.addBeforeProcessor(endProcessor);
                        mergeAck.ackSuccess(null);
                    } else {
                        trace.error("[SYNC] normal next:" + next + " > end:" + endSeq
                                + ", but pts " + mSyncInfo.mPts + "<" + maxPts + " or highPts "
                                + mSyncInfo.mHighPts + "<" + maxHighPts);
                        mergeAck.failAckWithMessage("seq & pts not match");
                        getDifference(mSyncInfo, xpnState);
                    }
                } else if (next < startSeq) {
                    trace.error("[SYNC] normal seq out of sync. next:" + next + " start:"
                            + startSeq + " end:" + endSeq);
                    mergeAck.failAckWithMessage("seq out of sync");
                    getDifference(mSyncInfo, xpnState);
                } else if (startSeq <= endSeq) {
                    trace.info("[SYNC] normal next=start:" + startSeq + " end:" + endSeq);
                    mergeAck.addBeforeProcessor(new BeforeAckProcessor() {
                        @Override
                        public boolean onBeforeAckSuccess() {
                            SyncInfo newSyncInfo = getNewSyncInfo(model);
                            boolean ret = updateSyncInfo(newSyncInfo);
                            updateMinCreateTime(model);
                            finish();
                            return ret;
                        }

                        @Override
                        public void onBeforeAckFailed() {
                            finish();
                        }
                    });
                    // The processor registered above is attached to the MergeAck before parseData
                    // creates the per-handler child acks from it.
                    parseData(model, mergeAck, reconnectType, xpnState);
                } else {
                    trace.error("[SYNC] normal start:" + startSeq + " > end:" + endSeq);
                    mergeAck.failAckWithMessage("startSeq large than endSeq");
                }
            }
        } finally {
            // Runs on every early return as well, so each started trace is closed.
            TraceUtils2.endTrace(trace);
        }
    }

    /**
     * Only a manager whose topic is exactly "sync" saves min create time; any other topic, or a
     * null manager, skips it.
     */
    private void updateMinCreateTime(SyncPushPackageModel syncPushPackageModel) {
        if (mSyncInfoManager != null
                && "sync".equals(mSyncInfoManager.getSyncTopic())) {
            SyncMinCreateTimeManager savm = SyncMinCreateTimeManager.getInstance();
            savm.saveMinCreateTime(syncPushPackageModel);
        }
    }

    /**
     * Used wherever the position must not change. Success returns true, and both outcomes end the
     * task.
     */
    protected BeforeAckProcessor endProcessor = new BeforeAckProcessor() {
        @Override
        public boolean onBeforeAckSuccess() {
            finish();
            return true;
        }

        @Override
        public void onBeforeAckFailed() {
            finish();
        }
    };

    /**
     * Decodes each item, groups items by handler, and dispatches each group with its own child
     * ack. Items that are null, have no handler, or fail to decode are dropped one by one without
     * failing the rest.
     */
    protected void parseData(final SyncPushPackageModel model, final MergeAck mergeAck,
            final int reconnectType, final int xpnState) {
        TraceHandle trace = TraceUtils2.startTrace("[TAG] Sync task", "base");
        try {
            final Map<Integer, SyncDataHandler<Object>> handlerMap = getHandlerMap();
            // With nothing to dispatch, the ack succeeds at once without creating any child ack.
            if (model == null || model.data == null || handlerMap == null) {
                trace.info("[SYNC] parse data or handler null");
                mergeAck.ackSuccess(null);
                return;
            }

            long begin = System.currentTimeMillis();
            //
            // Create a map to hold the items with a specific sync data handler
            // as key
            //
            final List<SyncDataModel> dataList = model.data;
            trace.info("sync down size=" + dataList.size() + "，reconnectType=" + reconnectType
                    + "，xpnState=" + xpnState + "，hasMore=" + model.hasMore);
            // Keyed by handler rather than by type, so a handler registered for several types gets
            // all of them in one list with a single ack.
            Map<SyncDataHandler<Object>, ParsedEntity> dataMap = new HashMap<SyncDataHandler<Object>, ParsedEntity>();

            //
            // Enumerate all nodes, find the corresponding sync data handler and
            // put it
            // into the map
            //
            for (SyncDataModel m : dataList) {
                if (m.data == null) {
                    trace.error("[SYNC] parse data is null");
                    continue;
                }
                int type = ConvertUtils.intOrZero(m.objectType);
                SyncDataHandler<Object> handler = handlerMap.get(type);
                if (handler == null) {
                    // just make a logging
                    trace.error("[SYNC] parse data handler not exist type=" + type);
                    continue;
                }

                try {
                    // Decodes with codec "p" into the class the handler reports for this type. A
                    // failure drops only this item and sends an alarm.
                    Object data = CodecFactory.getCodec("p").decode(m.data, handler.getModelType(type));
                    ParsedEntity e = dataMap.get(handler);
                    if (e == null) {
                        // The ack is created when the handler is first seen and named after that
                        // first type. For example, types 3 then 5 for the same handler give one
                        // ack named "3".
                        e = new ParsedEntity(mergeAck.createAck(Integer.toString(type)));
                        dataMap.put(handler, e);
                    }
                    // Packaged handlers receive SyncData wrappers that keep the object type; the
                    // others receive the decoded objects directly.
                    if (handler.isPackaged()) {
                        e.addData(new SyncData(type, data));
                    } else {
                        e.addData(data);
                    }
                } catch (Exception e) {
                    trace.error("[SYNC] parse data err, model not matched type=" + type + " "
                            + e.getMessage());
                    alarm(type, model);
                }
            }
            trace.info("sync data deserialization is complete, cost="
                    + (System.currentTimeMillis() - begin));

            // Every item was skipped, so success is acked directly because no child ack exists to
            // complete.
            if (dataMap.isEmpty()) {
                trace.error("[SYNC] parse data no handler");
                mergeAck.ackSuccess(null);
                return;
            }
            //
            // Enumerate the map and dispatch the data to each handler
            //
            for (final Map.Entry<SyncDataHandler<Object>, ParsedEntity> entry : dataMap.entrySet()) {
                final SyncDataHandler<Object> handler = entry.getKey();
                final ParsedEntity val = entry.getValue();
                // Each handler group is a separate task on the subclass executor, so the order
                // between handlers depends on that executor.
                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String types = handler.getTypeFilter().getObjectTypes().toString();
                        TraceUtils2.info("[TAG] Sync task", "[SYNC] dispatch handler " + types,
                                "base");

                        // Copies the push's reconnect and xpn state onto the child ack before the
                        // handler can complete it.
                        if (val.mAck != null) {
                            val.mAck.setReconnectType(reconnectType);
                            val.mAck.setXpnState(xpnState);
                        }
                        handler.onReceived(val.mDataList, val.mAck);
                    }
                });
            }
        } finally {
            TraceUtils2.endTrace(trace);
        }
    }

    /**
     * Reports a decode failure with the object type and the package's seq, pts and timestamp;
     * missing numbers are sent as 0.
     */
    private void alarm(int objectType, SyncPushPackageModel model) {
        RequestInfo alarm = new RequestInfo();
        alarm.url = "sync";
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("objType", objectType + "");
        headers.put("maxPts", ConvertUtils.longOrZero(model.maxPts) + "");
        headers.put("maxHighPts", ConvertUtils.longOrZero(model.maxHighPts) + "");
        headers.put("startSeq", ConvertUtils.longOrZero(model.startSeq) + "");
        headers.put("endSeq", ConvertUtils.longOrZero(model.endSeq) + "");
        headers.put("timestamp", ConvertUtils.longOrZero(model.timestamp) + "");
        alarm.headers = headers;
        alarm.version = 510;
        alarm.token = "同步协议数据model错误";
        AnalyticsServiceManager.getInstance().commitAlarm(alarm);
    }

    /**
     * Pulls the difference from the current position with xpnState 0.
     */
    public void tooLong() {
        getDifference(mSyncInfo);
    }

    private void getDifference(SyncInfo syncInfo) {
        getDifference(syncInfo, 0);
    }

    /**
     * Accepts the server's package only when startSeq == next and endSeq >= startSeq. Any other
     * result ends the pull with ackDiff at the old position.
     */
    private void getDifference(final SyncInfo syncInfo, final int xpnState) {
        // For example, with syncInfo.mSeq 20: a diff with start 21 and end 30 is parsed, while
        // start 25 or a null result calls ackDiff at 20.
        mSyncRpc.getDiff(syncInfo, new Callback<SyncPushPackageModel>() {
            @Override
            public void onProgress(SyncPushPackageModel data, int progress) {
            }

            @Override
            public void onSuccess(final SyncPushPackageModel data) {
                TraceHandle trace = TraceUtils2.startTrace("[TAG] Sync task", "base");
                try {
                    if (data == null) {
                        trace.error("[SYNC] getDiff null & ackDiff");
                        ackDiff(syncInfo);
                        return;
                    }

                    long next = syncInfo.mSeq + 1;
                    final long startSeq = ConvertUtils.longOrZero(data.startSeq);
                    final long endSeq = ConvertUtils.longOrZero(data.endSeq);
                    if (next == startSeq && endSeq >= startSeq) {
                        trace.info("[SYNC] getDiff next=start:" + startSeq + " end:" + endSeq);
                        // A fresh MergeAck is used, because a pulled diff has no push ack to merge
                        // into.
                        MergeAck mergeAck = new MergeAck(null);
                        mergeAck.addBeforeProcessor(new BeforeAckProcessor() {
                            @Override
                            public boolean onBeforeAckSuccess() {
                                SyncInfo newSyncInfo = getNewSyncInfo(data);
                                boolean ret = true;
                                // If the manager accepts and hasMore is set, pulling continues
                                // from the new position, and ackDiff is sent only once a page
                                // without more arrives. If the manager rejects the position,
                                // ackDiff reports the old one.
                                if (updateSyncInfo(newSyncInfo)) {
                                    if (ConvertUtils.boolOrFalse(data.hasMore)) {
                                        TraceUtils2.info("[TAG] Sync task",
                                                "[SYNC] getDiff again has more", "base");
                                        getDifference(newSyncInfo);
                                    } else {
                                        ackDiff(newSyncInfo);
                                    }
                                    updateMinCreateTime(data);
                                } else {
                                    ackDiff(syncInfo);
                                    updateMinCreateTime(data);
                                }
                                return ret;
                            }

                            @Override
                            public void onBeforeAckFailed() {
                                ackDiff(syncInfo);
                            }
                        });
                        // Pulled data is always dispatched with reconnectType 0.
                        parseData(data, mergeAck, 0, xpnState);
                    } else {
                        trace.info("[SYNC] getDiff finish. next:" + next + " start:" + startSeq
                                + " end:" + endSeq);
                        ackDiff(syncInfo);
                    }
                } finally {
                    TraceUtils2.endTrace(trace);
                }
            }

            @Override
            public void onException(String error, String reason) {
                // On an RPC error, ackDiff at the old position still calls finish, so the task
                // ends.
                ackDiff(syncInfo);
            }
        });
    }

    /**
     * Fetches the server state, then lets every listener handle it with its own child ack. Only
     * after the merged ack succeeds and the manager accepts that state is it stored and acked with
     * ackDiff. With no listeners, the state is applied directly by getStateAndDiff.
     */
    public void onTooLong2(final List<SyncEventListener> listeners, final SyncType syncType) {
        if (listeners == null || listeners.isEmpty()) {
            getStateAndDiff();
            return;
        }

        mSyncRpc.getState(mSyncInfo, new Callback<SyncInfo>() {
            @Override
            public void onProgress(SyncInfo data, int progress) {

            }

            @Override
            public void onSuccess(final SyncInfo syncInfo) {
                TraceUtils2.info("[TAG] Sync task", "[SYNC] tooLong2 getState success "
                        + syncInfo.toString(), "base");
                final MergeAck mergeAck = new MergeAck(null);
                // Listeners get 60000 ms to complete their acks.
                mergeAck.setTimeout(60 * 1000);
                mergeAck.addBeforeProcessor(new BeforeAckProcessor() {
                    @Override
                    public boolean onBeforeAckSuccess() {
                        boolean ret = true;
                        // A rejected state returns false and ends the task without ackDiff.
                        if (updateSyncInfo(syncInfo)) {
                            ackDiff(syncInfo);
                        } else {
                            ret = false;
                            finish();
                        }
                        return ret;
                    }

                    @Override
                    public void onBeforeAckFailed() {
                        TraceUtils2.error("[TAG] Sync task", "[SYNC] tooLong2 fail seq="
                                + syncInfo.mSeq, "base");
                        finish();
                    }
                });

                // Only the SYNC type reports the merged ack to SyncStatusNotifier.
                if (syncType == SyncType.SYNC) {
                    SyncStatusNotifier.getInstance().onSyncProcessed(mergeAck, null, true);
                }

                getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        int size = listeners.size();
                        // One ack per listener, matched by index and tagged with the listener's
                        // class name.
                        List<SyncAck> acks = mergeAck.createAcks(size);
                        TraceUtils2.error("[TAG] Sync task", "[SYNC] onTooLong2 listeners size="
                                + size, "base");
                        for (int i = 0; i < size; i++) {
                            SyncEventListener l = listeners.get(i);
                            SyncAck ack = acks.get(i);
                            ack.setTag(l.getClass().getName());
                            l.onTooLong2(ack);
                        }
                    }
                });
            }

            @Override
            public void onException(String error, String reason) {
                finish();
            }
        });
    }

    /**
     * Applies the server's state directly, without listener acks: stored and acked if the manager
     * accepts, otherwise the task just finishes.
     */
    private void getStateAndDiff() {
        mSyncRpc.getState(mSyncInfo, new Callback<SyncInfo>() {
            @Override
            public void onProgress(SyncInfo data, int progress) {

            }

            @Override
            public void onSuccess(final SyncInfo syncInfo) {
                TraceUtils2.info("[TAG] Sync task", "[SYNC] tooLong2 getState success no listeners "
                        + syncInfo.toString(), "base");
                if (updateSyncInfo(syncInfo)) {
                    ackDiff(syncInfo);
                } else {
                    finish();
                }
            }

            @Override
            public void onException(String error, String reason) {
                finish();
            }
        });
    }

    /**
     * Maps the package to a position: endSeq becomes seq, maxPts becomes pts, and so on, with
     * missing numbers as 0. For example, endSeq 30 and maxPts 500 give mSeq 30 and mPts 500. A
     * null model returns null, and the tooLong2 tag is left for updateSyncInfo.
     */
    private SyncInfo getNewSyncInfo(SyncPushPackageModel model) {
        SyncInfo newSyncInfo = null;

        if (model != null) {
            newSyncInfo = new SyncInfo();
            newSyncInfo.mPts = ConvertUtils.longOrZero(model.maxPts);
            newSyncInfo.mSeq = ConvertUtils.longOrZero(model.endSeq);
            newSyncInfo.mTimestamp = ConvertUtils.longOrZero(model.timestamp);
            newSyncInfo.mHighPts = ConvertUtils.longOrZero(model.maxHighPts);
        }

        return newSyncInfo;
    }

    /**
     * Calls finish before sending, and the RPC result is ignored since the callback is null.
     */
    private void ackDiff(SyncInfo syncInfo) {
        TraceUtils2.info("[TAG] Sync task", "[SYNC] ackDiff seq=" + syncInfo.mSeq, "base");
        finish();
        mSyncRpc.ackDiff(syncInfo, null);
    }

    /**
     * The manager decides whether the new position is stored. Only after it accepts is mSyncInfo
     * replaced; otherwise this returns false and the current position stays.
     */
    private boolean updateSyncInfo(SyncInfo syncInfo) {
        boolean ret = true;
        if (mSyncInfoManager.updateSyncInfo(syncInfo)) {
            // keep the current tooLong2 tag if the new info has none
            if (TextUtils.isEmpty(syncInfo.mTooLong2Tag) && mSyncInfo != null
                    && !TextUtils.isEmpty(mSyncInfo.mTooLong2Tag)) {
                syncInfo.mTooLong2Tag = mSyncInfo.mTooLong2Tag;
            }
            mSyncInfo = syncInfo;
        } else {
            ret = false;
            TraceUtils2.info("[TAG] Sync task", "[SYNC] update syncInfo seq=" + syncInfo.mSeq,
                    "base");
        }
        return ret;
    }

    /**
     * Maps object type to handler, and one handler may appear under several types. A null map
     * makes parseData ack success without dispatching.
     */
    public abstract Map<Integer, SyncDataHandler<Object>> getHandlerMap();

    /**
     * Runs handler dispatch in parseData and the listener callbacks in onTooLong2.
     */
    public abstract Executor getExecutor();

    /**
     * After mTimeout ms, the task ends on the main thread even if no ack arrives.
     */
    public void startTimer() {
        mMainHandler.postDelayed(mTimerRunnable, mTimeout);
    }

    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            taskFinish();
        }
    };

    /**
     * Synchronized with the flag, so pollTask runs only once whether the timer or finish comes
     * first.
     */
    private synchronized void taskFinish() {
        if (!mFinished) {
            mSyncInfoManager.pollTask();
            mFinished = true;
        }
    }

    public void finish() {
        // Removes the pending timer so it no longer fires after an explicit finish.
        mMainHandler.removeCallbacks(mTimerRunnable);
        taskFinish();
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Holds the decoded items for one handler together with the child ack created for that
     * handler.
     */
    static class ParsedEntity {
        private List<Object> mDataList = new ArrayList<Object>();
        private SyncAck mAck;

        public ParsedEntity(SyncAck ack) {
            mAck = ack;
        }

        public void addData(Object data) {
            mDataList.add(data);
        }
    }
}
