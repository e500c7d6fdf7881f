/*
 * Keeps audio recording disabled by reapplying the block on a Timer thread, starting one second
 * after command 1 and repeating every three seconds. Command 0 cancels the timer and task, then
 * calls disableAudioRecord with false. Destroying the service cancels them too. A missing command
 * extra counts as 1, and the running flag prevents scheduling twice.
 */
package com.obvivex.emmsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.Logger8;
import unnamed.MicrophoneUtil;

public class AudioRecordMonitorService extends Service {

    private static final String TAG = AudioRecordMonitorService.class.getSimpleName();

    /**
     * True between scheduling and cancelMonitor; a second command 1 while it is true does nothing.
     */
    private boolean running = false;

    Timer timer = new Timer();
    TimerTask monitorTask = new MonitorTask();

    /**
     * 定时任务，周期性地禁用音频录制
     */
    final class MonitorTask extends TimerTask {

        @Override
        public final void run() {
            // Any Throwable is caught so one failed run does not end the Timer thread and stop
            // later runs.
            try {
                Logger8.debug(TAG, "[MICMute] MonitorAudioRecord TimerTask run");
                MicrophoneUtil.disableAudioRecord(getApplicationContext(), true);
            }catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Logger8.debug(TAG, "[MICMute] start command");
            if (intent != null) {
                int command = intent.getIntExtra("command", 1);

                switch (command) {
                    case 1: {
                        if (!running) {
                            // cancelMonitor leaves both null because a cancelled Timer and a
                            // scheduled or cancelled TimerTask cannot be scheduled again, so each
                            // restart builds fresh ones.
                            if (timer == null) {
                                timer = new Timer();
                            }
                            if (monitorTask == null) {
                                monitorTask = new MonitorTask();
                            }

                            timer.schedule(monitorTask, 1000, 3000);
                            running = true;
                        }
                        break;
                    }
                    case 0: {
                        cancelMonitor();

                        // The timer is cancelled first, so no later scheduled run follows this
                        // call.
                        MicrophoneUtil.disableAudioRecord(getApplicationContext(),false);

                        break;
                    }
                    default:
                        break;
                }
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void cancelMonitor() {
        Logger8.debug(TAG, "[MICMute] call cancelTimerTask");
        running = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (monitorTask != null) {
            monitorTask.cancel();
            monitorTask = null;
        }
    }


    @Override
    public void onDestroy() {
        // Destroying only stops the timer; it does not call disableAudioRecord with false.
        cancelMonitor();

        super.onDestroy();
    }
}
