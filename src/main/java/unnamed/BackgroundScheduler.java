/*
 * Runs background work on one shared scheduled pool of three low-priority threads. getInstance
 * lazily creates a singleton, but the pool is static and built on first use under the class lock,
 * so every caller shares the same threads. Callers submit one-off work or schedule delayed work
 * that replaces a job they already hold.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台调度器
 */
public class BackgroundScheduler {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile BackgroundScheduler instance = null;
    private static ScheduledExecutorService executor;
    private static final AtomicInteger threadCounter = new AtomicInteger();

    private BackgroundScheduler() {
    }

    public static BackgroundScheduler getInstance() {
        if (instance == null) {
            //同步块,线程安全的创建实例
            synchronized (BackgroundScheduler.class) {
                if (instance == null) {
                    instance = new BackgroundScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * 定时任务调度
     */
    public final ScheduledFuture scheduleReplacing(ScheduledFuture job, Runnable action, long delay) {

        //如果有遗留的任务,强制停止
        if (job != null) {
            // An unfinished earlier job is cancelled with interruption before the new one is
            // queued; the caller must keep the returned future, since reassigning the parameter
            // does not change the caller's own reference.
            if (!job.isDone()) {
                job.cancel(true);
            }
        }

        //启动任务
        job = getExecutor().schedule(action, delay, TimeUnit.MILLISECONDS);
        return job;
    }

    public void execute(Runnable action) {

        try {
            // The catch covers failures of submit itself, such as a rejected task; an exception
            // thrown by the action is held in the returned Future, which is not kept.
            getExecutor().submit(action);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static synchronized ScheduledExecutorService getExecutor() {
        if(executor == null) {
            executor = Executors.newScheduledThreadPool(3, new BackgroundScheduler.NamedThreadFactory(Thread.MIN_PRIORITY));
        }
        return executor;
    }

    /**
     * 定制线程工厂方法
     */
    static class NamedThreadFactory implements ThreadFactory {
        private int priority;

        NamedThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static, so thread names keep numbering across every factory, starting
            // at UtAnalytics:0.
            int threadNumber = threadCounter.getAndIncrement();
            Thread thread = new Thread(r, "UtAnalytics:" + threadNumber);
            thread.setPriority(this.priority);
            return thread;
        }
    }
}
