/*
 * Singleton created on first use through the holder-class idiom; the JVM's class initialization
 * makes that creation thread-safe without a lock. It owns two fixed thread pools (8 threads for
 * IO, 3 for work), a started HandlerThread and a Handler on the main Looper, and all of these are
 * built on the first getInstance call.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskExecutor
{
    private ThreadPoolExecutor ioExecutor;

    private ThreadPoolExecutor workExecutor;

    private HandlerThread backgroundThread;

    private final Handler mainHandler;

    public static TaskExecutor getInstance()
    {
        return TaskExecutor.InstanceHolder.instance;
    }

    private TaskExecutor()
    {
        ioExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(8);
        // prestartCoreThread starts one core thread right away instead of waiting for the first
        // submitted task.
        ioExecutor.prestartCoreThread();

        workExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(3);
        workExecutor.prestartCoreThread();

        backgroundThread = new HandlerThread("background-data");
        backgroundThread.start();

        mainHandler = new Handler(Looper.getMainLooper());
    }

    public ThreadPoolExecutor getIoExecutor()
    {
        return ioExecutor;
    }

    /**
     * Ignores a null task and any delay of 0 or less, so a zero delay means the task never runs
     * rather than running at once.
     */
    public void postDelayed(Runnable task, int delayMillis)
    {
        if (task != null && delayMillis > 0)
        {
            mainHandler.postDelayed(task, delayMillis);
        }
    }

    public static HandlerThread getBackgroundThread()
    {
        return getInstance().backgroundThread;
    }

    public static Handler getMainHandler()
    {
        return getInstance().mainHandler;
    }

    public void removeCallbacks(Runnable runnable)
    {
        if (runnable != null)
        {
            mainHandler.removeCallbacks(runnable);
        }
    }

    static class InstanceHolder
    {
        private static TaskExecutor instance = new TaskExecutor();

        private InstanceHolder()
        {
        }
    }
}
