/*
 * Throttles bursts of posted runnables onto the main thread. The first post schedules a
 * PendingTask after minInternalTime milliseconds, and later posts that arrive before it fires only
 * swap in the newest runnable, so a single run carries the latest task. postThrottled reads and
 * writes pendingTask only on the main thread.
 */
package unnamed;

import android.os.Looper;

/**
 * 防抖动执行器，默认在主线程执行
 */
public class DebouncedRunner {

    /**
     * Holds the runnable to run. finished flips when the handler fires it, which tells
     * postThrottled to schedule a fresh task instead of replacing this one.
     */
    static class PendingTask implements Runnable {

        private Runnable task;
        private boolean finished;

        PendingTask(Runnable runnable) {
            this.task = runnable;
        }

        boolean isFinished() {
            return this.finished;
        }

        void replaceTask(Runnable runnable) {
            this.task = runnable;
            this.finished = false;
        }

        @Override
        public void run() {
            finished = true;
            if (task != null) {
                task.run();
            }
        }
    }

    private PendingTask pendingTask;

    private int minInternalTime;
    private boolean runLastTaskOnDestroy;

    public DebouncedRunner(int minInternalTime, boolean runLastTaskOnDestroy) {
        this.minInternalTime = minInternalTime;
        this.runLastTaskOnDestroy = runLastTaskOnDestroy;
    }

    public void postThrottled(final Runnable runnable) {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if (pendingTask == null || pendingTask.isFinished()) {
                    pendingTask = new PendingTask(runnable);
                    // The delay counts from the first post of a burst; later replacements do not
                    // restart it.
                    MainThreadHandler2.getInstance().postDelayed(pendingTask, minInternalTime);
                } else {
                    pendingTask.replaceTask(runnable);
                }
            }
        };

        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            MainThreadHandler2.getInstance().post(r);
        } else {
            r.run();
        }
    }

    public void cancelPending() {
        if (pendingTask == null || pendingTask.isFinished()) {
            return;
        }
        MainThreadHandler2.getInstance().removeCallbacks(pendingTask);
        // When set, the latest runnable runs at once on the caller's thread instead of being
        // dropped.
        if (runLastTaskOnDestroy) {
            pendingTask.run();
        }
        pendingTask = null;
    }
}
