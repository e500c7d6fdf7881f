package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The engine's own thread, where its status and events are dispatched, and the main thread for
 * what must show on screen.
 */
public final class EngineHolder {
    private static HandlerThread thread;
    private static Handler handler;
    private static Handler mainHandler;

    private EngineHolder() {
    }

    public static synchronized void ensureInitialized() {
        if (thread == null) {
            thread = new HandlerThread("nexus-engine");
            thread.start();
            handler = new Handler(thread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static Looper getLooper() {
        ensureInitialized();
        return thread.getLooper();
    }

    /** Runs the task on the engine thread. */
    public static void execute(Runnable task) {
        ensureInitialized();
        handler.post(task);
    }

    /** Runs the task on the main thread. */
    public static void post(Runnable task) {
        ensureInitialized();
        mainHandler.post(task);
    }
}
