/*
 * Static helpers that start and stop the MDM background work and its timers, all through one
 * application Context stored by setContext. On Android O and later the service runs as a scheduled
 * job under a fixed job id, which the stop method cancels; on older releases the service is
 * started and stopped directly. startAllTimers and stopAllTasks form a pair: the first registers
 * location receivers and starts two named timers, and the second unregisters them, stops every
 * timer and stops the top-activity monitor. setContext must run before any other method, since
 * each one reads appContext.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obvivex.emmsdk.service.MDMJobService;
import com.obvivex.emmsdk.service.MDMService;

/**
 * 启动MDM服务的工具类
 */
public final class MdmServiceUtil {
    private static Context appContext;
    /**
     * Shared by the schedule and cancel calls; changing it between the two leaves the scheduled
     * job uncancelled.
     */
    private static int jobId = 2000;

    /**
     * 初始化的时候需要调用
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * 开始JOB服务
     */
    public static void startMdmJobService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger8.info("MDMServiceUtil", "startMDMJobService");

            try {
                ComponentName componentName = new ComponentName(appContext,
                        MDMJobService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    JobInfo.Builder builder = new JobInfo.Builder(jobId, componentName);
                    // The job may run from 1 second after scheduling and must run by 2 seconds, so
                    // it starts almost at once but still goes through JobScheduler.
                    builder.setMinimumLatency(1000L);
                    builder.setOverrideDeadline(2000L);
                    // 0 is JobInfo.NETWORK_TYPE_NONE, so no connection is needed; with the two
                    // false flags, the job waits on nothing beyond the latency window.
                    builder.setRequiredNetworkType(0);
                    builder.setRequiresCharging(false);
                    builder.setRequiresDeviceIdle(false);
                    JobScheduler scheduler = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        scheduler = appContext
                                .getSystemService(JobScheduler.class);
                    }

                    // If the system service is unavailable, nothing is scheduled and nothing is
                    // logged.
                    if (scheduler != null) {
                        scheduler.schedule(builder.build());
                    }
                }
            } catch (Exception e) {
                // Any failure while building or scheduling the job is swallowed here, and only the
                // tag is logged.
                Logger8.error("MDMServiceUtil", "");
            }
        } else {
            // Below Android O the service is started directly rather than as a job.
            appContext.startService(new Intent(appContext, MDMService.class));
        }
    }

    /**
     * 停止JOB服务
     */
    public static void stopMdmJobService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger8.info("MDMServiceUtil", "stopMDMJobService");

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    JobScheduler scheduler = appContext
                            .getSystemService(JobScheduler.class);
                    if (scheduler != null) {
                        // Cancels by the same jobId used when scheduling, so only the job created
                        // by startMdmJobService is affected.
                        scheduler.cancel(jobId);
                    }
                }
            } catch (Exception e) {
                Logger8.error("MDMServiceUtil", "");
            }
        } else {
            appContext.stopService(new Intent(appContext, MDMService.class));
        }
    }

    /**
     * 开始所有定时任务
     */
    public static void startAllTimers() {
        LocationReceiverManager.getInstance(appContext).registerReceivers();
        Logger8.info("MDMServiceUtil", "startupAllTimer");
        ActionRecorder recorder = ActionRecorder.getInstance();
        // Both timers get the same argument 1; stopAllTasks ends them through
        // ActionRecorder.stopAllTimers.
        recorder.startTimer(appContext, "onnet", 1);
        recorder.startTimer(appContext, "violation_check", 1);
    }

    /**
     * 刷新日志
     */
    public final void flushLogs() {
        (new Thread(new Runnable() {
            @Override
            public final void run() {
                // Runs on a new thread so the caller does not wait for the flush.
                Logger8.flush();
            }
        })).start();
    }

    /**
     * 停止所有任务
     */
    public static void stopAllTasks() {
        TopActivityMonitor monitor = TopActivityMonitor.getInstance();
        monitor.stopMonitor();
        // Undoes the receiver registration made in startAllTimers.
        LocationReceiverManager.getInstance(appContext).unregisterReceivers();
        ActionRecorder.getInstance();
        ActionRecorder.stopAllTimers();
    }
}
