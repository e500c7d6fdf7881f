/*
 * Posts the default upload event on a repeating timer whose period depends on whether the app is
 * in the foreground. onStart schedules the first run at once and registers for foreground changes;
 * each run reschedules itself with a freshly computed interval. onForeground and onBackground
 * reschedule only when the interval actually changes, and scheduledTask is replaced on every
 * scheduling so onStop can cancel the pending run.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * Interval upload mode.
 */
class IntervalUploadStrategy implements AppForegroundMonitor.ForegroundListener, LifecycleCallback2 {

    private ScheduledFuture scheduledTask;
    /**
     * Seeded from the real app state at construction, then kept current by the foreground and
     * background callbacks.
     */
    private boolean foreground = false;
    /**
     * Upload interval in milliseconds
     */
    private long interval = 30 * 1000;


    public IntervalUploadStrategy() {
        foreground = ConfigReader.isAppOnForeground(UtVariables.getInstance().getContext());
    }

    /**
     * Each execution queues the next one and hands the previous future to scheduleReplacing, so
     * scheduledTask always refers to the most recently scheduled run.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            ErrorLogger.log("IntervalUploadMode", "post CustomUploadEvent");
            UploadEventManager.getInstance().post
                    (UploadEventManager.getInstance().getDefaultEvent());

            interval = computeUploadInterval();
            scheduledTask = BackgroundScheduler.getInstance().scheduleReplacing(scheduledTask, uploadTask, interval);
        }
    };


    @Override
    public void onStart() {
        //Schedule the first upload immediately.
        scheduledTask = BackgroundScheduler.getInstance().scheduleReplacing(scheduledTask, uploadTask, 0);
        AppForegroundMonitor.addListener(this);
    }


    @Override
    public void onStop() {
        // The listener is removed before cancelling, so later foreground changes no longer
        // reschedule the upload after stop.
        AppForegroundMonitor.removeListener(this);
        if (scheduledTask != null){
            scheduledTask.cancel(true);
        }

    }

    @Override
    public void onBackground() {
        foreground = false;
        long newInterval = computeUploadInterval();
        // Rescheduling only on a change keeps the pending upload's timing when both states resolve
        // to the same interval.
        if (interval != newInterval) {
            interval = newInterval;
            scheduledTask = BackgroundScheduler.getInstance().scheduleReplacing(scheduledTask, uploadTask, interval);
        }
    }

    @Override
    public void onForeground() {
        foreground = true;
        long newInterval = computeUploadInterval();
        if (interval != newInterval) {
            interval = newInterval;
            scheduledTask = BackgroundScheduler.getInstance().scheduleReplacing(scheduledTask, uploadTask, interval);
        }
    }


    /**
     * Reads a config value in seconds ("fu" in foreground, "bu" in background) and converts it to
     * milliseconds. A value of 0 returns the default, and anything below the floor, negatives
     * included, is raised to it. Examples: fu 10 gives 10000, raised to 25000; fu 0 gives the
     * 30000 default; bu 120 gives 120000, raised to 180000; bu 600 stays 600000.
     */
    private long computeUploadInterval() {

        long currentUploadInterval;
        if (foreground) {
            final long DEFAULT_FOREGROUND_INTERVAL = 30 * 1000;
            final long MIN_FOREGROUND_INTERVAL = 25 * 1000;
            currentUploadInterval = OnlineConfig.getInstance().getConfigValue("fu") * 1000;
            if (currentUploadInterval == 0) {
                ErrorLogger.log("IntervalUploadMode", "DEFAULT_FOREGROUND_INTERVAL",
                        DEFAULT_FOREGROUND_INTERVAL);
                return DEFAULT_FOREGROUND_INTERVAL;
            }
            if (currentUploadInterval < MIN_FOREGROUND_INTERVAL) {
                currentUploadInterval = MIN_FOREGROUND_INTERVAL;
            }
        } else {
            final long DEFAULT_BACKGROUND_INTERVAL = 5 * 60 * 1000;
            final long MIN_BACKGROUND_INTERVAL = 3 * 60 * 1000;
            currentUploadInterval = OnlineConfig.getInstance().getConfigValue("bu") * 1000;
            if (currentUploadInterval == 0) {
                ErrorLogger.log("IntervalUploadMode", "DEFAULT_BACKGROUND_INTERVAL",
                        DEFAULT_BACKGROUND_INTERVAL);
                return DEFAULT_BACKGROUND_INTERVAL;
            }
            if (currentUploadInterval < MIN_BACKGROUND_INTERVAL) {
                currentUploadInterval = MIN_BACKGROUND_INTERVAL;
            }
        }

        ErrorLogger.log("IntervalUploadMode", "IsAppOnForeground", foreground,
                "CurrentUploadInterval", currentUploadInterval);
        return currentUploadInterval;
    }

    public String getModeName() {
        return "interval";
    }

}
