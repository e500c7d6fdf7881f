/*
 * Wraps a Handler bound to the main looper to post work to the UI thread, either immediately or
 * after a delay, and to test whether the caller is already on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static MainThreadHandler instance;

    private Handler handler;

    /** The one shared instance. */
    public static synchronized MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler();
        }
        return instance;
    }

    /**
     * The constructor is public, so callers such as the notification manager build their own
     * instances beside the shared one. All of them post to the same main looper.
     */
    public MainThreadHandler() {
        this.handler = new Handler(Looper.getMainLooper());
    }


    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }


    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
