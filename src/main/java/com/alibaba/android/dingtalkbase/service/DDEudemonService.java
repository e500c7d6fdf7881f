/*
 * Restarts the process when background memory runs high, working with DDBabysitterService through
 * the "resume_service_command" extra. On each background sample, if the cloud switch allows it and
 * local time is between 01:00 and 05:00, it checks memory and, when memory is high, sends the
 * babysitter command 1. The babysitter replies with command 3: this service then dumps a trace and
 * waits 30 seconds. If the app is still in the background, it sends the babysitter command 2 and
 * exits; the babysitter later restarts it with command 2, which records the resume and tells the
 * babysitter to stop.
 */
package com.alibaba.android.dingtalkbase.service;

import android.app.Service;
import android.content.Intent;
import android.os.Debug;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.image.memory.PooledByteBufferOutputStream;
import com.alibaba.doraemon.impl.statistics.StatisticsTrigger;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.trace.Trace;
import com.alibaba.doraemon.utils.MemoryUtil;
import com.alibaba.wukong.settings.CloudSetting;

import java.util.Calendar;
import java.util.Date;

import unnamed.ArtifactLocator;
import unnamed.CalendarProvider;
import unnamed.CloudSettingManager;
import unnamed.ConvertUtils;
import unnamed.DingtalkBase;
import unnamed.IntentExtras;
import unnamed.MainHandler2;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.TraceLogger2;

/**
 * 该服务在后台内存过高时，通过eudemon进程和babysitter进程重启进程
 *
 */
public class DDEudemonService extends Service {

    @Override
    public void onCreate() {
        // Fetched once and captured by the listener below, where it only feeds the log lines.
        final LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        StatisticsTrigger.getInstance().addTriggerListener(new StatisticsTrigger.OnTriggerListener() {

            @Override
            public void onEnterForeground() {
                TraceLogger2.logError("dingtalkbase", "",
                        TextHelper.concat("DDEudemonService onEnterForeground ",
                        String.valueOf(lifecycleMonitor.isBackground()))
                );
            }

            @Override
            public void onForegroundSample() {

            }

            @Override
            public void onEnterBackground() {
                TraceLogger2.logError("dingtalkbase", "",
                        TextHelper.concat("DDEudemonService onEnterBackground",
                                String.valueOf(lifecycleMonitor.isBackground()))
                );
            }

            @Override
            public void onBackgroundSample() {
                try {
                    TraceLogger2.logError("dingtalkbase", "",
                            TextHelper.concat("DDEudemonService onBackgroundSample =", String.valueOf(isResumeEnabled()), " ",
                                    String.valueOf(lifecycleMonitor.isBackground())));
                    // The switch is read again here rather than reused from the log line, so each
                    // check queries the cloud setting. With no setting at all, resume stays
                    // enabled.
                    if(isResumeEnabled()) {
                        // 仅在凌晨1点到5点之间检查内存
                        long current = System.currentTimeMillis();
                        // The same Calendar is set first to today at 01:00:00.000 and then to
                        // today at 05:00:00.000 in its own time zone. For example, a sample at
                        // 03:20 passes, while samples at 00:59 and 05:00:01 do not. The window
                        // never crosses midnight.
                        Calendar todayZeroHour = CalendarProvider.getCalendar();
                        todayZeroHour.setTimeInMillis(current);
                        todayZeroHour.set(Calendar.HOUR_OF_DAY, 1);
                        todayZeroHour.set(Calendar.MINUTE, 0);
                        todayZeroHour.set(Calendar.SECOND, 0);
                        todayZeroHour.set(Calendar.MILLISECOND, 0);
                        long zeroHour = todayZeroHour.getTimeInMillis();
                        todayZeroHour.set(Calendar.HOUR_OF_DAY, 5);
                        todayZeroHour.set(Calendar.MINUTE, 0);
                        todayZeroHour.set(Calendar.SECOND, 0);
                        todayZeroHour.set(Calendar.MILLISECOND, 0);
                        long fiveHour = todayZeroHour.getTimeInMillis();
                        // Inclusive at both ends, so a sample at exactly 05:00:00.000 still
                        // counts.
                        if(current >= zeroHour && current <= fiveHour) {
                            boolean isMemHigh = isMemoryHigh();
                            TraceLogger2.logError("dingtalkbase", "",
                                    TextHelper.concat("DDEudemonService isMemHigh =", String.valueOf(isMemHigh))
                            );
                            if(isMemHigh) {
                                // Command 1 makes the babysitter send command 3 back to this
                                // service, which starts the shutdown sequence.
                                final Intent intent = new Intent(DDEudemonService.this, DDBabysitterService.class);
                                intent.putExtra("resume_service_command", 1);
                                TraceLogger2.logError("dingtalkbase", "",
                                        "DDEudemonService to launcher");
                                // The start is posted to the main thread, and any Throwable from
                                // it is dropped. If memory stays high, a later background sample
                                // inside the window sends the request again.
                                MainHandler2.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ToastUtils5.startServiceSafely(DDEudemonService.this, intent);
                                        } catch (Throwable e) {
                                            // ignore
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Errors are swallowed in release mode but rethrown, wrapped in
                    // RuntimeException, in any other running mode.
                    if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                        throw new RuntimeException(t);
                    }
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            // A missing extra reads as 0, which matches neither branch and just returns the
            // default.
            int cmd = IntentExtras.getInt(intent, "resume_service_command", 0);
            TraceLogger2.logError("dingtalkbase", "",
                    TextHelper.concat("DDEudemonService cmd=", String.valueOf(cmd))
            );
            // 2：再次拉起 eudemon 进程
            if(2 == cmd) {
                // Counts one process resume in statistics under "DD" / "ProcessResume".
                ArtifactLocator.getStatistics().commitCountEvent("DD", "ProcessResume", 1d);
                // 通知 Babysitter 停止
                Intent babysitter = new Intent(this, DDBabysitterService.class);
                // Command 3 makes the babysitter stop itself, which ends the restart cycle.
                babysitter.putExtra("resume_service_command", 3);
                try {
                    startService(babysitter);
                    TraceLogger2.logError("dingtalkbase", "",
                            TextHelper.concat("DDEudemonService to resume pid=", String.valueOf(android.os.Process.myPid()))
                    );
                } catch (Throwable e) {
                    TraceLogger2.logError("dingtalkbase", null,
                            TextHelper.concat(
                            "start DDBabysitterService failed, error=", e.getMessage())
                    );
                }
            } else if(3 == cmd) {
                // 3：babysitter 发送 command 杀掉 eudemon
                TraceLogger2.logError("dingtalkbase", "",
                        TextHelper.concat("DDEudemonService to kill process! pid=", String.valueOf(android.os.Process.myPid()))
                );
                // Starts the trace dump on a worker thread, so it runs alongside the 30-second
                // wait below.
                reportTrace();
                // Eudemon 先延迟30s，再拉起 Babysitter 杀进程
                MainHandler2.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 再次拉起 babysitter 杀掉 eudemon 进程
                        LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                        // Still in the background: the babysitter gets command 2, which restarts
                        // this service after one second, and then the process exits. startService
                        // is called before System.exit(0); if startService throws, the exit is
                        // skipped and the process keeps running.
                        if(lifecycleMonitor.isBackground()) {
                            Intent babysitter = new Intent(DDEudemonService.this, DDBabysitterService.class);
                            babysitter.putExtra("resume_service_command", 2);
                            try {
                                startService(babysitter);
                                System.exit(0);
                            } catch (Throwable e) {
                                TraceLogger2.logError("dingtalkbase", null,
                                        TextHelper.concat(
                                        "start DDBabysitterService failed, error=", e.getMessage())
                                );
                            }
                        } else {
                            // In the foreground, command 3 only stops the babysitter and leaves
                            // the process running.
                            Intent babysitter = new Intent(DDEudemonService.this, DDBabysitterService.class);
                            babysitter.putExtra("resume_service_command", 3);
                            try {
                                startService(babysitter);
                                TraceLogger2.logError("dingtalkbase", "",
                                        "DDEudemonService to stop but is foreground!");
                            } catch (Throwable e) {
                                TraceLogger2.logError("dingtalkbase", null,
                                        TextHelper.concat(
                                        "start DDBabysitterService failed, error=", e.getMessage())
                                );
                            }
                        }
                    }
                }, 30000);
            }
        }
        // Every command returns the default start mode from Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Any one of three checks, made in order, is enough. First, used Dalvik heap is compared with
     * a percentage of the maximum heap. Then the reserved Java heap, and then the native heap, are
     * each compared with one megabyte threshold.
     */
    private boolean isMemoryHigh() {
        // Shifting right by 10 turns bytes into KB. For example, a 512 MB max heap gives 524288.
        long total = Runtime.getRuntime().maxMemory() >> 10;
        long []usedMem = MemoryUtil.getHeapDalvik();
        // With the default 60 percent, 524288 KB gives 314572.8, which usedMem[1] is compared
        // against directly. A setting that parses to 0 makes this 0, so the first check passes
        // whenever usedMem[1] is non-negative.
        float memoryLevel = (total) * (getMemoryLevelPercent() / 100.0f);
        TraceLogger2.logError("dingtalkbase", "", TextHelper.concat("DDEudemonService to resume usedMemory=",
                        String.valueOf(usedMem[1]), " memoryLevel=", String.valueOf(memoryLevel))
        );
        if(usedMem[1] >= memoryLevel) {
            return true;
        } else {// 再检查 java heap 和 Native Heap 是否超过了阈值
            int threshold = getMemoryThresholdMb();
            // Shifting right by 20 turns bytes into MB. totalMemory is the heap the VM has
            // reserved, not the amount in use. For example, 100 MB is above the default 60, so
            // memory counts as high.
            long javaHeap = Runtime.getRuntime().totalMemory() >> 20;
            TraceLogger2.logError("dingtalkbase", "",
                    TextHelper.concat("DDEudemonService to resume javaheap=", String.valueOf(javaHeap))
            );
            if (javaHeap > threshold) {
                return true;
            } else {
                // Native heap size in MB, compared against the same threshold as the Java heap.
                long nativeHeap = Debug.getNativeHeapSize() >> 20;
                TraceLogger2.logError("dingtalkbase", "",
                        TextHelper.concat("DDEudemonService to resume nativeHeap=", String.valueOf(nativeHeap))
                );
                return (nativeHeap > threshold);
            }
        }
    }

    /**
     * Enabled when the setting is absent. When present, it is enabled only if parseIntOrZero
     * returns a value above 0, so "1" enables it and "0" disables it.
     */
    private boolean isResumeEnabled() {
        boolean isEnabled = true;
        CloudSetting setting = CloudSettingManager.getInstance().getSetting("dd_base", "process_resume_switch");
        if (setting != null) {
            String switchVal = setting.getValue();
            isEnabled = (ConvertUtils.parseIntOrZero(switchVal) > 0);
        }
        return isEnabled;
    }

    /**
     * Percentage of the maximum heap, 60 by default. When the setting exists, its parsed value
     * replaces the default, even if that value is 0.
     */
    private int getMemoryLevelPercent() {
        int threshold = 60;
        CloudSetting setting = CloudSettingManager.getInstance().getSetting("dd_base", "process_resume_memory_level");
        if (setting != null) {
            String memoryCloud = setting.getValue();
            threshold = ConvertUtils.parseIntOrZero(memoryCloud);
        }
        return threshold;
    }

    /**
     * Megabytes, 60 by default, shared by the Java heap and native heap checks. As with the
     * percentage, a present setting replaces the default even when it parses to 0.
     */
    private int getMemoryThresholdMb() {
        int threshold = 60;
        CloudSetting setting = CloudSettingManager.getInstance().getSetting("dd_base", "process_resume_memory_value");
        if (setting != null) {
            String memoryCloud = setting.getValue();
            threshold = ConvertUtils.parseIntOrZero(memoryCloud); }
        return threshold;
    }

    /**
     * Dumps the current user's trace into a pooled byte stream on a thread in the
     * "DDEudemonService" group. The start and end dates are the same instant.
     */
    private void reportTrace() {
        com.alibaba.doraemon.threadpool.Thread threadig =
                (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        threadig.addThread2Group("DDEudemonService");
        // One concurrent task per group, so repeated shutdown triggers dump their traces one after
        // another.
        threadig.setGroupConcurrents(1);
        threadig.start(new Runnable() {
            @Override
            public void run() {
                Trace trace = (Trace) Doraemon.getArtifact("TRACE");
                PooledByteBufferOutputStream outputStream =
                        PoolFactory.getInstance().getPooledByteBufferFactory().newOutputStream();
                try {
                    long currentTimestamp = System.currentTimeMillis();
                    Date startTime = new Date(currentTimestamp);
                    Date endTime = new Date(currentTimestamp);
                    trace.fillAll2OutputStream(String.valueOf(DingtalkBase.getInstance().getDDContext().getCurrentUid()),
                            outputStream, 0,
                            startTime, endTime);
                } finally {
                    // Close failures are swallowed, so they cannot replace an exception thrown by
                    // the dump itself.
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        });
    }
}
