/*
 * Companion to DDEudemonService, driven by the integer extra "resume_service_command". Command 1
 * makes the eudemon begin shutdown by sending it command 3. Command 2 waits one second and then
 * restarts the eudemon with command 2. Command 3 stops this service, and commands 1 and 2 return
 * START_STICKY so the system may recreate it if killed.
 */
package com.alibaba.android.dingtalkbase.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import unnamed.TextHelper;
import unnamed.TraceLogger2;

/**
 * 引导服务，负责将eudemon拉起
 *
 */
public class DDBabysitterService extends Service {

    private Handler handler;

    @Override
    public void onCreate() {
        // Main-looper handler, used only for the one-second delayed restart.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra reads as 0. Both 0 and any other unknown code fall through to the
            // superclass return value.
            int cmd = intent.getIntExtra("resume_service_command", 0);
            if(3 == cmd) {
                stopSelf();
            } else if(2 == cmd) {
                // 延迟1s再拉起eudemon
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent eudemon = new Intent(DDBabysitterService.this, DDEudemonService.class);
                        eudemon.putExtra("resume_service_command", 2);
                        startSafely(eudemon);
                    }
                }, 1000);
                return START_STICKY;
            } else if(1 == cmd) {
                Intent eudemon = new Intent(DDBabysitterService.this, DDEudemonService.class);
                eudemon.putExtra("resume_service_command", 3);

                startSafely(eudemon);
                return START_STICKY;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Catches every Throwable from startService and logs it with its stack trace, so a refused
     * start does not crash this service.
     */
    private void startSafely(Intent eudemon) {

        try {
            startService(eudemon);
        } catch (Throwable e) {
            TraceLogger2.logError("dingtalkbase", "",
                    TextHelper.concat(
                            "startEudemonService failed:",
                            TextHelper.stackTraceToString(e)
                    )
            );
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
