/*
 * Routes incoming sync pushes to one of three sync-info managers by SyncType and decides how each
 * push is handled. The public startDownSync picks a manager. A private path then checks the model
 * and stored SyncInfo and reads the extra type. It either processes a package directly, queues a
 * task through offerTask, or runs the TooLong or TooLong2 recovery. For the plain SYNC type,
 * SyncStatusNotifier is told when a push arrives and again once its MergeAck settles. Listener,
 * reset and idle calls go only to the normal and SYNC_A managers.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.idl.sync.models.SyncPushModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.impl.SyncInfo;
import com.selrovel.idl.client.push.ReceiverMessageHandler;

import java.util.HashMap;
import java.util.Map;

import unnamed.AckHelper;
import unnamed.AnalyticsServiceManager;
import unnamed.ConvertUtils;
import unnamed.DeviceSyncInfoManager;
import unnamed.MergeAck;
import unnamed.MonitorStatistics;
import unnamed.RequestInfo;
import unnamed.SyncInfoManager;
import unnamed.TraceHandle;
import unnamed.TraceUtils2;

/**
 * 同步服务
 */
public class SyncService {

    public static final String TAG = "WKSyncLog";

    public static final String VERSION_MODULE = "sy";
    public static final int VERSION_INT = 6;

    /**
     * Values compared against the push's syncExtraType.type; any other value, including the 0 used
     * when syncExtraType is null, is handled as a normal package.
     */
    private static final int TYPE_TOO_LONG = 1;
    private static final int TYPE_TOO_LONG_TWO = 2;

    private static SyncService sInstance;

    /**
     * One manager per SyncType: the first serves SYNC and any type not matched elsewhere, the
     * second SYNC_A, the third SYNC_DEVICE; all are created once in the constructor and never
     * reassigned.
     */
    private AbstractSyncInfoManager mSyncInfoManager;
    private AbstractSyncInfoManager mSyncAInfoManager;
    private AbstractSyncInfoManager mSyncDeviceInfoManager;

    private SyncService() {
        mSyncInfoManager = new SyncInfoManager();
        mSyncAInfoManager = new SyncAInfoManager();
        mSyncDeviceInfoManager = new DeviceSyncInfoManager();
    }

    /**
     * Synchronized lazy singleton, so concurrent first calls still build only one service and its
     * three managers.
     */
    public static synchronized SyncService getInstance() {
        if (sInstance == null) {
            sInstance = new SyncService();
        }
        return sInstance;
    }

    /**
     * 添加同步监听器
     */
    @Deprecated
    public void addSyncEventListener(SyncEventListener listener) {
        mSyncInfoManager.addSyncEventListener(listener);
    }

    /**
     * 移除同步监听器
     */
    @Deprecated
    public void removeSyncEventListener(SyncEventListener listener) {
        mSyncInfoManager.removeSyncEventListener(listener);
    }

    /**
     * 添加同步监听器
     */
    public void addEventListener(SyncType syncType, SyncEventListener listener) {
        // Comparing the constant first keeps a null syncType from throwing; null and SYNC_DEVICE
        // both land on the normal manager.
        if (SyncType.SYNC_A == syncType) {
            mSyncAInfoManager.addSyncEventListener(listener);
        } else {
            mSyncInfoManager.addSyncEventListener(listener);
        }
    }

    /**
     * 移除同步监听器
     */
    public void removeEventListener(SyncType syncType, SyncEventListener listener) {
        if (SyncType.SYNC_A == syncType) {
            mSyncAInfoManager.removeSyncEventListener(listener);
        } else {
            mSyncInfoManager.removeSyncEventListener(listener);
        }
    }

    /**
     * 开始同步
     */
    @Deprecated
    public void startDownSync(final SyncPushModel model, final ReceiverMessageHandler.Ack ack) {
        startDownSync(SyncType.SYNC, model, ack);
    }

    /**
     * 开始同步
     */
    public void startDownSync(final SyncType syncType, final SyncPushModel model, final ReceiverMessageHandler.Ack ack) {
        // SYNC_DEVICE takes its own path without the SyncInfo and extra-type checks; every other
        // value, null included, uses the normal manager and passes the original syncType on for
        // the later SYNC checks.
        if (SyncType.SYNC_A == syncType) {
            startDownSync(mSyncAInfoManager, model, ack, syncType);
        } else if (SyncType.SYNC_DEVICE == syncType) {
            startDownSyncDevice(mSyncDeviceInfoManager, model, ack);
        } else {
            startDownSync(mSyncInfoManager, model, ack, syncType);
        }
    }

    /**
     * 获取同步数据的最小创建时间
     */
    public long getSyncMinCreateTime() {
        return SyncMinCreateTimeManager.getInstance().getMinCreateTime();
    }

    private void startDownSyncDevice(final AbstractSyncInfoManager syncInfoManager,
                                     final SyncPushModel model, final ReceiverMessageHandler.Ack ack) {
        TraceHandle trace = TraceUtils2.startTrace("[TAG] SyncDevice down", "base");
        try {
            if (null == model) {
                trace.error("[SYNCDevice] SyncDevice PushModel null");
                AckHelper.fail(ack, "model is null");
                return;
            }
            // The device task is built with no SyncInfo and is not passed through offerTask, so no
            // running-task check applies on this path.
            AbstractSyncDownTask task = syncInfoManager.createTask(null);
            SyncPushPackageModel packageModel = model.syncPushPackage;
            if (null == packageModel) {
                trace.error("[SYNCDevice] SyncDevice PushModel packageModel null");
                return;
            }
            trace.info("[SYNCDevice] syncDevice unreliable");
            task.startTimer();
            MergeAck mergeAck = new MergeAck(ack);
            // This flag is set only on the device path; the normal path leaves its MergeAck at the
            // default.
            mergeAck.setIgnoreLoginStatus(true);
            task.process(model, mergeAck);
        } finally {
            TraceUtils2.endTrace(trace);
        }
    }

    private void startDownSync(final AbstractSyncInfoManager syncInfoManager,
                               final SyncPushModel model, final ReceiverMessageHandler.Ack ack, final SyncType syncType) {
        TraceHandle trace = TraceUtils2.startTrace("[TAG] Sync down", "base");
        try {
            if (null == model) {
                trace.error("[SYNC] SyncPushModel null");
                AckHelper.fail(ack, "model is null");
                return;
            }

            // Extra type defaults to 0 when the model has no syncExtraType; type 1 selects the
            // TooLong branch and 2 the TooLong2 branch below.
            int type = 0;
            if (null == model.syncExtraType) {
                type = 0;
            } else {
                type = ConvertUtils.intOrZero(model.syncExtraType.type);
            }
            SyncInfo syncInfo = syncInfoManager.getSyncInfo();
            if (null == syncInfo) {
                trace.error("[SYNC] syncInfo null");
                AckHelper.fail(ack, "syncInfo is null");
                return;
            }

            // Receive notification happens before any package or queue check, so listeners also
            // hear about pushes that return early further down.
            if (syncType == SyncType.SYNC) {
                SyncStatusNotifier.getInstance().onSyncReceive(model);
            }

            AbstractSyncDownTask task = syncInfoManager.createTask(syncInfo);

            // TooLong and TooLong2 pushes skip the package inspection and always go through
            // offerTask.
            if (type != TYPE_TOO_LONG && type != TYPE_TOO_LONG_TWO) {
                SyncPushPackageModel packageModel = model.syncPushPackage;
                if (null == packageModel) {
                    return;
                }
                long startSeq = ConvertUtils.longOrZero(packageModel.startSeq);
                long endSeq = ConvertUtils.longOrZero(packageModel.endSeq);
                // A package whose startSeq, endSeq, maxPts and maxHighPts all read 0 is processed
                // at once without offerTask, so it is not checked against a running task. A
                // package with, say, startSeq 0 and endSeq 5 falls through to the queue.
                if (startSeq == 0 && endSeq == 0
                        && ConvertUtils.longOrZero(packageModel.maxPts) == 0
                        && ConvertUtils.longOrZero(packageModel.maxHighPts) == 0) {
                    trace.info("[SYNC] sync unreliable");
                    task.startTimer();
                    MergeAck mergeAck = new MergeAck(ack);
                    if (syncType == SyncType.SYNC) {
                        SyncStatusNotifier.getInstance().onSyncProcessed(mergeAck, model, false);
                    }
                    task.process(model, mergeAck);
                    return;
                }
            }

            boolean ret = syncInfoManager.offerTask(task);
            if (!ret) { // running
                trace.error("[SYNC] sync is running");
                return;
            }

            task.startTimer();

            // For TooLong the ack is sent before the recovery task starts, so the push is answered
            // regardless of how recovery goes.
            if (type == TYPE_TOO_LONG) {
                AckHelper.ack(ack);
                MonitorStatistics.commitCountEventWithArg("Sync", "TooLong", 1.0);
                trace.error("[SYNC] sync tooLong");
                task.tooLong();
            } else if (type == TYPE_TOO_LONG_TWO) {
                AckHelper.ack(ack);
                MonitorStatistics.commitCountEventWithArg("Sync", "TooLong2", 1.0);
                // The alarm fires only when stored state is non-empty; a SyncInfo with pts,
                // highPts and seq all 0 reports nothing.
                if (syncInfo.mHighPts != 0 || syncInfo.mPts != 0 || syncInfo.mSeq != 0) {
                    alarm(syncInfo);
                }
                trace.error("[SYNC] sync tooLong2");
                task.onTooLong2(syncInfoManager.getSyncEventListeners(), syncType);
            } else {
                // The processed hook is attached before process runs, so it is already on the
                // MergeAck when the task completes the ack.
                MergeAck mergeAck = new MergeAck(ack);
                if (syncType == SyncType.SYNC) {
                    SyncStatusNotifier.getInstance().onSyncProcessed(mergeAck, model, false);
                }
                task.process(model, mergeAck);
            }
        } finally {
            TraceUtils2.endTrace(trace);
        }
    }

    /**
     * Reports a TooLong2 event as a RequestInfo whose headers carry the SyncInfo string, e.g.
     * "5,6;7;8;" for pts 5, highPts 6, seq 7, timestamp 8 and no tag.
     */
    private void alarm(SyncInfo syncInfo) {
        RequestInfo alarm = new RequestInfo();
        alarm.url = "sync";
        Map<String, String> syncInfoMap = new HashMap<>();
        if (null != syncInfo) {
            syncInfoMap.put("syncInfo", syncInfo.toString());
        }
        alarm.headers = syncInfoMap;
        alarm.version = 501;
        alarm.token = "发生TooLong2";
        AnalyticsServiceManager.getInstance().commitAlarm(alarm);
    }

    /**
     * 结束同步
     */
    @Deprecated
    public void endDownSync() {
        // Only the normal manager's task is polled; SYNC_A and device tasks are left alone.
        mSyncInfoManager.pollTask();
    }

    /**
     * 获取SyncInfo
     */
    public SyncInfo getSyncInfo() {
        return mSyncInfoManager.getSyncInfo();
    }

    /**
     * 获取SyncInfo（SYNC_A）
     */
    public SyncInfo getSyncAInfo() {
        return mSyncAInfoManager.getSyncInfo();
    }

    /**
     * 更新SyncInfo
     */
    @Deprecated
    public boolean updateSyncInfo(SyncInfo syncInfo) {
        return mSyncInfoManager.updateSyncInfo(syncInfo);
    }

    /**
     * 重置
     */
    public synchronized void reset() {
        // Synchronized so two resets don't interleave; the device manager is not reset here.
        mSyncInfoManager.reset();
        mSyncAInfoManager.reset();
    }

    public boolean isIdling() {
        // Reports idle only when both the normal and SYNC_A managers are idle; the device manager
        // is not consulted.
        return mSyncInfoManager.isIdling() && mSyncAInfoManager.isIdling();
    }

}
