package sdk.router;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The router's worker thread, where the activation settings are written.
 */
public final class RouterWorker {
    private static Handler handler;

    private RouterWorker() {
    }

    /** Starts the worker thread on first use. */
    public static synchronized void ensureReady() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("dd-router");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public static Handler getHandler() {
        ensureReady();
        return handler;
    }
}
