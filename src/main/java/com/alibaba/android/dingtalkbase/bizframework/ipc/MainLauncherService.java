/*
 * Short-lived started service that DDServiceManageImpl starts when certain binders are missing; it
 * stops itself 5 seconds after creation and offers no binding. When it is started with the wake-up
 * action and source 1 within 20 seconds of app launch, it records a wakeup_main_process event, and
 * any error in that check is swallowed.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import unnamed.MainHandler2;
import unnamed.BaseAppContext;
import unnamed.DingtalkBase;
import unnamed.ArtifactLocator;

public class MainLauncherService extends Service {

    public void onCreate() {
        MainHandler2.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 5000L);
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                String action = intent.getAction();
                // A missing source extra reads as 0, so only an explicit source of 1 counts.
                if ("intent_action_wakeup_main".equals(action) && intent.getIntExtra("intent_key_start_service_source", 0) == 1) {
                    BaseAppContext ddContext = DingtalkBase.getInstance().getDDContext();
                    if (ddContext != null) {
                        long launchTime = ddContext.getLaunchTime();
                        long launchDuration = System.currentTimeMillis() - launchTime;
                        // For example, launched at 1000 ms and now 16000 ms gives 15000, which
                        // counts; a zero or negative span, or one of 20000 or more, does not.
                        if (launchDuration > 0 && launchDuration < 20000) {
                            // wake up main, in launch stage
                            ArtifactLocator.getStatistics().ctrlClicked(null, "wakeup_main_process", null);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

}
