/*
 * Measures how long message sync takes after start or connect and reports it to app monitoring. A
 * singleton that listens to both connection and sync status writes timestamps into one shared
 * SyncSessionData. init marks the start, markStart marks when the user begins waiting, and
 * onConnected marks the sync start. onSyncReceive appends one batch per push and arms a timeout on
 * the first batch; onSyncProcessed closes the latest batch. When a processed push is flagged too
 * long or has no more data, SyncResult derives the durations, commitStatistics reports them, and
 * the session is reset. If the main-thread timeout fires first, handleTimeout marks the session
 * timed out and may raise an alarm, but it neither commits nor resets.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.FeatureSwitchInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.alibaba.wukong.ConnectionListener;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.sync.SyncPushObject;
import com.alibaba.wukong.sync.WKSyncStatusListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监控IM消息同步（fetchMessage）的耗时
 */
public class IMSessionStatistic implements ConnectionListener, WKSyncStatusListener {

    /**
     * The only message code the timeout handler acts on. Any other code is ignored.
     */
    private final static int MSG_SYNC_TIMEOUT = 2019;

    /**
     * Bound to the main looper, so handleTimeout always runs on the main thread, whatever thread
     * delivered the sync callbacks.
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SYNC_TIMEOUT:
                    handleTimeout();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IMSessionStatistic instance;

    private IMSessionStatistic() {
    }

    public static IMSessionStatistic getInstance() {
        if (instance == null) {
            synchronized (IMSessionStatistic.class) {
                if (instance == null) {
                    instance = new IMSessionStatistic();
                }
            }
        }
        return instance;
    }

    /**
     * startTime is recorded only when the user is logged in and the app is in the foreground;
     * otherwise reg stays 0 and total is measured from syncStartTime. coldStart is set here and
     * cleared by reset, so only the first session after init counts as cold. syncStartTime is set
     * here when a connection already exists. The listeners are registered last, after the
     * timestamps.
     */
    public void init() {
        if (DingtalkBase.getInstance().getDDContext().isLogin() && AppActivityManager.isAppInForeground()) {
            syncData.startTime = SystemClock.uptimeMillis();
        }
        syncData.coldStart = true;
        if (WKManager.isConnected()) {
            syncData.syncStartTime = SystemClock.uptimeMillis();
        }
        WKManager.registerListener(this);
        WKManager.registerConnectionListener(this);
        logMessage("IMSessionStatistic, init");
    }

    /**
     * processTime feeds the user wait time only for cold-start sessions.
     */
    public void markStart() {
        syncData.processTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onConnected() {
        // Each connect overwrites the sync start, so a reconnect restarts the measured window.
        syncData.syncStartTime = SystemClock.uptimeMillis();
        logMessage("IMSessionStatistic, onConnected");
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onNetworkConnected() {
    }

    @Override
    public void onDisconnected(String reason) {
        logMessage(TextHelper.concat("IMSessionStatistic, onDisconnected reason=", reason));
    }

    @Override
    public void onSyncReceive(@NonNull SyncPushObject syncPushObject) {
        try {
            logMessage("onSyncReceive");
            // A push with none of tooLong, reconnect or hasMore set, arriving while no batch is
            // pending, counts as a trivial sync. It clears the start and is not tracked, and its
            // onSyncProcessed returns early because batches stay empty.
            if (!syncPushObject.isTooLong2 && !syncPushObject.isReconnect && !syncPushObject.hasMore && syncData.batches.isEmpty()) {
                syncData.syncStartTime = 0;
                return;
            }

            if (syncData.batches.isEmpty()) {
                // The timeout is armed once per session, at the first batch, for 10 or 30 seconds
                // depending on strict mode.
                timeoutHandler.sendEmptyMessageDelayed(MSG_SYNC_TIMEOUT, getTimeoutMillis());
            }

            SyncSessionData.SyncBatch info = new SyncSessionData.SyncBatch();
            info.startTime = SystemClock.uptimeMillis();
            info.size = syncPushObject.size;
            syncData.batches.add(info);
            // Each push overwrites the flag, so the latest push decides.
            syncData.tooLong = syncPushObject.isTooLong2;

            // For the first batch, a start more than 5000 ms old counts as stale and moves to this
            // batch. For example, a connect at 1000 and a batch at 7000 give syncStartTime 7000 and
            // receive 0.
            if (syncData.syncStartTime == 0) {
                // A zero start means it was cleared by a trivial sync or never set, so the first
                // batch's start is used and receive becomes 0.
                syncData.syncStartTime = info.startTime;
            } else if (syncData.batches.size() == 1 && info.startTime - syncData.syncStartTime > 5000) {
                syncData.syncStartTime = info.startTime;
            }
        } catch (Throwable e) {
            // Throwable is caught, so a failure here is logged and never propagates out of the
            // listener.
            TraceLogger2.logError(BIZ_TYPE, null, TextHelper.concat("onSyncReceive error=", e.getMessage()));
        }
    }

    @Override
    public void onSyncProcessed(@NonNull SyncPushObject syncPushObject) {
        try {
            logMessage("onSyncProcessed");
            if (syncData.batches.isEmpty()) {
                return;
            }

            // Only the most recent batch is closed. An earlier batch left without an endTime adds
            // nothing to local time.
            SyncSessionData.SyncBatch info = syncData.batches.get(syncData.batches.size() - 1);
            // A batch with no valid start cannot be timed, so the pending timeout is cancelled and
            // nothing is reported.
            if (info == null || info.startTime <= 0) {
                timeoutHandler.removeMessages(MSG_SYNC_TIMEOUT);
                return;
            }

            long now = SystemClock.uptimeMillis();
            info.endTime = now;
            // The size from the processed push replaces the size recorded on receive.
            info.size = syncPushObject.size;

            // The session ends on too long or no more data. Otherwise it waits for the next push,
            // which opens another batch.
            boolean isOver = syncPushObject.isTooLong2 || !syncPushObject.hasMore;
            if (!isOver) {
                return;
            }

            syncData.tooLong = syncPushObject.isTooLong2;
            syncData.syncEndTime = now;
            // commitStatistics reads syncData, so it must run before reset. The timeout is then
            // removed so it cannot fire on the cleared session.
            commitStatistics();
            syncData.reset();
            timeoutHandler.removeMessages(MSG_SYNC_TIMEOUT);
        } catch (Throwable e) {
            TraceLogger2.logError(BIZ_TYPE, null, TextHelper.concat("onSyncProcessed error=", e.getMessage()));
        }
    }

    /**
     * Runs once per instance because of the registered flag. The five dimension names and four
     * measure names must match those set in commitStatistics.
     */
    private void registerMetrics() {
        if (registered) {
            return;
        }
        registered = true;
        DimensionSet dimension = DimensionSet.create();
        dimension.addDimension("reg");
        dimension.addDimension("receive");
        dimension.addDimension("localTime");
        dimension.addDimension("totalTime");
        dimension.addDimension("userTime");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("syncCount");
        measureSet.addMeasure("isTooLong2");
        measureSet.addMeasure("isColdStart");
        measureSet.addMeasure("orgId");

        ArtifactLocator.getStatistics().register("Message", "sync",
                dimension, measureSet, true);
    }

    private void commitStatistics() {
        // Null when start, end or batches are missing. Nothing is reported then, although
        // onSyncProcessed still resets the session.
        final SyncResult result = SyncResult.fromSessionData(syncData);
        if (result == null) {
            return;
        }
        // if total more than 1.5 minutes, ignore this statistics
        if (result.total > 1.5 * 60 * 1000) {
            return;
        }

        // Registration is deferred until the first session that is actually reported.
        registerMetrics();

        DimensionValueSet dimensionValue = DimensionValueSet.create();
        // Durations are sent as string dimensions, while counts, flags and orgId go out as numeric
        // measures.
        dimensionValue.setValue("reg", String.valueOf(result.reg));
        dimensionValue.setValue("receive", String.valueOf(result.receive));
        dimensionValue.setValue("localTime", String.valueOf(result.local));
        dimensionValue.setValue("totalTime", String.valueOf(result.total));
        dimensionValue.setValue("userTime", String.valueOf(result.user));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("syncCount", result.syncCount);
        measureValueSet.setValue("isTooLong2", result.isTooLong2 ? 1.0 : 0.0);
        measureValueSet.setValue("isColdStart", result.isColdStart ? 1.0 : 0.0);
        // orgId stays 0 when the user has no main organization.
        long orgId = 0;
        OrgEmployeeExtensionObject userExt = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
        if (userExt != null) {
            orgId = userExt.orgId;
        }
        measureValueSet.setValue("orgId", orgId);

        ArtifactLocator.getStatistics().commit("Message", "sync",
                dimensionValue, measureValueSet);

        // A session whose timeout already fired went through alarmIfTooLong in handleTimeout, so
        // it is not checked again here.
        if(!result.isTimeOut) {
            alarmIfTooLong(result);
        }

        logMessage(TextHelper.concat("IMSessionStatistic commitStatistics result=", result.toString()));
    }

    /**
     * Alarms when user wait exceeds the timeout and local processing is at least half of it. With
     * the 30000 ms timeout, user 35000 and local 16000 alarm, while local 14000 does not. A null
     * result never alarms.
     */
    private void alarmIfTooLong(SyncResult result) {
        long timeout = getTimeoutMillis();
        if (result != null && result.user > timeout && result.local >= (timeout / 2)) {
            RequestInfo info = new RequestInfo();
            info.url = "im_chat";
            Map<String, String> map = new HashMap<String, String>();
            map.put("result", result.toString());
            info.headers = map;
            // Fixed values that tag the alarm record, together with the "fetch_msg_too_long"
            // token.
            info.version = 1805;
            info.token = "fetch_msg_too_long";

            AnalyticsServiceManager.getInstance().commitAlarm(info);

            logMessage(TextHelper.concat("IMSessionStatistic alarm=", result.toString()));
        }
    }

    /**
     * Closes the latest batch and sets timedOut and syncEndTime, then may alarm. Batches are kept,
     * so a later onSyncProcessed overwrites the end times and commits the session with isTimeOut
     * true.
     */
    private void handleTimeout() {
        logMessage("handleTimeout");

        try {
            if (syncData.batches.isEmpty()) {
                return;
            }

            SyncSessionData.SyncBatch info = syncData.batches.get(syncData.batches.size() - 1);
            if (info == null || info.startTime <= 0) {
                return;
            }

            long now = SystemClock.uptimeMillis();
            info.endTime = now;
            syncData.timedOut = true;
            syncData.syncEndTime = now;

            SyncResult result = SyncResult.fromSessionData(syncData);
            alarmIfTooLong(result);
        } catch (Throwable e) {
            TraceLogger2.logError(BIZ_TYPE, null, TextHelper.concat("handleTimeout error=", e.getMessage()));
        }
    }

    /**
     * The switch is read on every call. Any exception leaves the default false, which selects the
     * 30 s timeout.
     */
    private boolean isStrictMode() {
        boolean strictMode = false;//default
        try {
            FeatureSwitchInterface switchInterface = FeatureSwitchInterface.getInterfaceImpl();
            strictMode = switchInterface.isFeatureOpen(FEATURE_FETCH_MSG_STRICT_MODE, false);
        } catch (Exception e) {
        }
        return strictMode;
    }

    /**
     * Strict mode gives 10000 ms, otherwise 30000 ms. The same value arms the timeout and sets the
     * alarm threshold.
     */
    private long getTimeoutMillis() {
        if (isStrictMode()) {
            return 10 * 1000;//10秒
        }
        return 3 * 10 * 1000;//30秒
    }

    private void logMessage(String msg) {
        ImLogger.logWithTag(BIZ_TYPE, msg);
        // In debug builds each message also goes to logcat at error level.
        if (debugMode) {
            Log.e("Session", msg);
        }
    }


    /**
     * 一次同步过程的记录数据，上报后重置
     */
    static class SyncSessionData {
        //初始化时间，仅在已登录且应用在前台时记录
        private long startTime;
        //markStart的时间，和syncEndTime之间为用户等待时间
        private long processTime;
        //开始同步时间，和syncEndTime一起用来计算耗时
        private long syncStartTime;
        //同步结束时间
        private long syncEndTime;
        //是否是toolong2
        private boolean tooLong;
        //冷启动
        private boolean coldStart;
        //是否超时
        private boolean timedOut;
        //本次同步的各个sync批次
        private List<SyncBatch> batches = new CopyOnWriteArrayList<>();

        private SyncSessionData() {
        }

        /**
         * Clearing coldStart means later sessions count as warm until init runs again. The list is
         * cleared in place rather than replaced.
         */
        private void reset() {
            this.startTime = 0;
            this.processTime = 0;
            this.syncStartTime = 0;
            this.syncEndTime = 0;
            this.tooLong = false;
            this.timedOut = false;
            this.coldStart = false;

            this.batches.clear();
        }

        /**
         * A session can be reported only with both sync times set and at least one batch.
         */
        private boolean isComplete() {
            return syncStartTime > 0 && syncEndTime > 0 && !batches.isEmpty();
        }

        /**
         * 单次Sync批量请求
         */
        static class SyncBatch {
            // start time
            long startTime;
            // end time
            long endTime;
            //本次sync的size
            int size;

            private SyncBatch() {
            }
        }
    }

    /**
     * Durations in milliseconds of uptime, derived once per session by fromSessionData.
     */
    static class SyncResult {
        //注册至同步耗时
        private long reg;
        /**
         * Time from sync start to the first batch's arrival, floored at 0.
         */
        private long receive;
        //各次sync本地处理耗时之和
        private long local;
        //总耗时
        private long total;
        //用户实际等待时间
        private long user;

        /**
         * Holds the same list object as the session's batches, so toString must run before reset
         * clears it.
         */
        private List<SyncSessionData.SyncBatch> syncList;
        //sync的次数，可以是多次
        private long syncCount;
        //是否是toolong2
        private boolean isTooLong2;
        private boolean isColdStart;
        private boolean isTimeOut;

        private SyncResult() {
        }

        /**
         * Example: start 1000, syncStart 3000, batches 3500–4500 and 5000–5200, syncEnd 5200,
         * processTime 2000, cold. This gives reg 2000, receive 500, local 1200, total 4200 and
         * user 3200. Returns null if the session is incomplete or any step throws.
         */
        @Nullable
        private static SyncResult fromSessionData(SyncSessionData infoData) {
            if (infoData == null || !infoData.isComplete()) {
                return null;
            }

            SyncResult result = null;
            try {
                result = new SyncResult();

                // 注册耗时 = 初始化开始~开始同步
                if (infoData.startTime > 0) {
                    // Without a recorded startTime, reg keeps its default of 0.
                    result.reg = infoData.syncStartTime - infoData.startTime;
                }

                // 接收数据耗时 = 同步开始~第一次sync的开始时刻
                // 如果是多次Sync，那么只记录第一次接收到数据
                result.receive = Math.max(0, infoData.batches.get(0).startTime - infoData.syncStartTime);

                // 本地处理耗时
                long local = 0;
                // Batches that never closed, or whose end is not after their start, add nothing.
                for (SyncSessionData.SyncBatch info : infoData.batches) {
                    if (info.endTime > info.startTime) {
                        local += (info.endTime - info.startTime);
                    }
                }
                result.local = local;

                // 总耗时
                if (infoData.startTime > 0) {
                    // Measured from init when it was recorded, otherwise from the sync start.
                    result.total = infoData.syncEndTime - infoData.startTime;
                } else {
                    result.total = infoData.syncEndTime - infoData.syncStartTime;
                }

                // 用户等待时间 = markStart~结束同步，不超过总耗时
                if (infoData.coldStart) {
                    // For cold start, user time runs from markStart to the end, and only when
                    // markStart came before the end. Warm sessions use the whole total.
                    if (infoData.processTime > 0 && infoData.processTime < infoData.syncEndTime) {
                        result.user = infoData.syncEndTime - infoData.processTime;
                    } else {
                        result.user = 0;
                    }
                } else {
                    result.user = result.total;
                }

                // Caps user time at total, so a markStart before init cannot exceed it.
                result.user = Math.min(result.user, result.total);
                result.syncCount = infoData.batches.size();
                result.isTooLong2 = infoData.tooLong;
                result.isColdStart = infoData.coldStart;
                result.isTimeOut = infoData.timedOut;
                result.syncList = infoData.batches;
            } catch (Throwable e) {
                TraceLogger2.logError(BIZ_TYPE, null, TextHelper.concat("IMSessionStatistic toResult error=", e.getMessage()));
                result = null;
            }

            return result;
        }

        @Override
        public String toString() {
            DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
            builder.append("{");
            try {
                builder.append("reg=").append(reg)
                        .append(", receive=").append(receive)
                        .append(", total=").append(total)
                        .append(", local=").append(local)
                        .append(", user=").append(user);
                // Indexes by syncCount into the shared list. Only batches with a positive duration
                // are printed, as duration then size.
                for (int i = 0; i < syncCount; i++) {
                    SyncSessionData.SyncBatch info = syncList.get(i);
                    if (info.endTime > info.startTime) {
                        builder.append(", sync[").append(i).append("]=")
                                .append(info.endTime - info.startTime).append(",").append(info.size);
                    }
                }
                builder.append(", syncCount=").append(syncCount)
                        .append(", isTooLong2=").append(isTooLong2)
                        .append(", isColdStart=").append(isColdStart)
                        .append(", isTimeOut=").append(isTimeOut);
            } catch (Throwable e) {
                TraceLogger2.logError(BIZ_TYPE, null, TextHelper.concat("IMSessionStatistic toString error=", e.getMessage()));
            }
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * The single mutable record written by the listener callbacks and the timeout handler.
     */
    private SyncSessionData syncData = new SyncSessionData();
    /**
     * Fixed when the instance is built.
     */
    private boolean debugMode = Doraemon.getRunningMode() == Doraemon.MODE_DEBUG;
    private boolean registered;

    /**
     * Feature key that selects the 10 s strict timeout.
     */
    private static final String FEATURE_FETCH_MSG_STRICT_MODE = "f_im_fetch_msg_strict_mode";
    private static final String BIZ_TYPE = "im";
}
