/*
 * Tracks a per-account minimum create time taken from sync push packages. saveMinCreateTime lets a
 * value through at most once per 15 minutes. It then hands the value either to a registered
 * MinCreateTimeProcess or to setMinCreateTime, which stores it on the WKManager executor under a
 * prefix plus the open id. getMinCreateTime reads the same key directly and returns 0 when no
 * account is signed in or nothing is stored.
 */
package com.alibaba.wukong.sync;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.selrovel.protocol.android.LWP;

import unnamed.PreferenceStore;
import unnamed.TraceUtils2;

public class SyncMinCreateTimeManager {
    private static final String PREF_KEY_MIN_CREATE_TIME = "pref_min_create_time_";

    /**
     * 15 * 60 * 1000 = 900000 ms between accepted saves.
     */
    private static final long MIN_CREATE_TIME_STEP = 15L * 60L * 1000L;
    private static volatile SyncMinCreateTimeManager mInstance;

    private MinCreateTimeProcess mMinCreateTimeProcess;
    /**
     * Starts at 0, so the first valid model passes the throttle.
     */
    private long mLastSaveTime;

    public static SyncMinCreateTimeManager getInstance() {
        if (mInstance == null) {
            synchronized (SyncMinCreateTimeManager.class) {
                if (mInstance == null) {
                    mInstance = new SyncMinCreateTimeManager();
                }
            }
        }
        return mInstance;
    }

    public void setSyncTimeProcess(MinCreateTimeProcess process) {
        mMinCreateTimeProcess = process;
    }

    public void saveMinCreateTime(SyncPushPackageModel model) {
        // Invalid values are logged and ignored without moving the throttle clock.
        if (model == null || model.minCreateTime == null || model.minCreateTime <= 0) {
            TraceUtils2.info("SyncMin", "Sync MinCreateTime is invalid", "base");
            return;
        }

        // Server time is preferred, and 0 means it is unavailable, so the device clock is used
        // instead.
        long now = LWP.currentServerTime();
        if (now == 0) {
            now = System.currentTimeMillis();
        }

        // Example: after a save at T, a model at T+10 min is dropped and one at T+15 min is saved;
        // dropped values are not kept for later.
        if (now - mLastSaveTime >= MIN_CREATE_TIME_STEP) {
            mLastSaveTime = now;

            // When a process is registered it handles the value, and nothing is written to
            // preferences here.
            if (mMinCreateTimeProcess != null) {
                mMinCreateTimeProcess.syncMinCreateTimeUpdate(model.minCreateTime);
            } else {
                setMinCreateTime(model.minCreateTime);
            }
        }
    }

    public void setMinCreateTime(final long minCreateTime) {
        WKManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The open id is read when the runnable runs, not when setMinCreateTime is called,
                // and nothing is stored without a positive id.
                long openId = AuthService.getInstance().getOpenId();
                if (openId > 0) {
                    String key = PREF_KEY_MIN_CREATE_TIME + openId;
                    PreferenceStore.getInstance().putLong(key, minCreateTime);
                    TraceUtils2.info("SyncMin", "Sync set minCreateTime v2:" + minCreateTime, "base");
                }
            }
        });
    }

    public long getMinCreateTime() {
        long minCreateTime = 0L;
        long openId = AuthService.getInstance().getOpenId();
        if (openId > 0) {
            String key = PREF_KEY_MIN_CREATE_TIME + openId;
            minCreateTime = PreferenceStore.getInstance().getLong(key, 0L);
            TraceUtils2.info("SyncMin", "Sync getMinCreateTime:" + minCreateTime, "base");
        }
        return minCreateTime;
    }

}
