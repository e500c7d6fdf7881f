/*
 * Supplies the executors, key-value store and status listener that the rest of the library runs on
 * in an Android app. The constructor builds a bounded request pool from the Configuration, a
 * main-thread executor for callbacks, a single-thread notifier executor and a
 * SharedPreferences-backed store, then registers the ClearCipherController's receiver. The
 * accessor methods hand these objects out unchanged. release() unregisters the receiver and stops
 * both pools, so the object cannot serve further work after it.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melnorix.pillar.Configuration;
import com.melnorix.pillar.business.clearcipher.ClearCipherController;
import com.melnorix.pillar.interfaces.FileSystem;
import com.melnorix.pillar.interfaces.Platform;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class AndroidPlatform implements Platform {
    Context context;
    private final ThreadPoolExecutor requestPool;
    private final MainThreadExecutor callbackExec;
    private final ExecutorService notifierPool;
    private final FileSystem fileStore;
    private ClearCipherController holdingsStore;
    private static volatile AndroidPlatform instance;

    /**
     * Runs each task on the main thread by posting it to a Handler bound to the main Looper. Tasks
     * therefore run later, in the order they were posted, and never on the caller's stack.
     */
    final class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());
        MainThreadExecutor() {
        }
        @Override
        public final void execute(Runnable r) {
            this.handler.post(r);
        }
    }

    static final class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so thread numbers keep counting across every factory instance. For example, a
         * second pool with the same prefix continues at the next number instead of starting again
         * at 1.
         */
        private static final AtomicInteger threadCounter = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;
        NamedThreadFactory(String str) {
            this.namePrefix = str;
            this.group = Thread.currentThread().getThreadGroup();
        }
        @Override
        public final Thread newThread(Runnable r) {
            // Threads join the group captured in the constructor, and stack size 0 leaves the JVM
            // default. Daemon status and priority are reset below to non-daemon and NORM_PRIORITY
            // (5), so threads do not inherit them from whichever thread triggered their creation.
            Thread newThread = new Thread(this.group, r, this.namePrefix + threadCounter.getAndIncrement(), 0L);
            if (newThread.isDaemon()) {
                newThread.setDaemon(false);
            }
            if (newThread.getPriority() != 5) {
                newThread.setPriority(5);
            }
            return newThread;
        }
    }

    @Override
    public final void release() {
        // The receiver is unregistered before the pools stop. shutdownNow interrupts running tasks
        // and drops queued ones. Only the request pool is awaited, for at most 10 seconds; the
        // notifier pool is not waited for, and a failure while waiting is only logged.
        this.holdingsStore.unregisterReceiver();
        try {
            this.requestPool.shutdownNow();
            this.notifierPool.shutdownNow();
            this.requestPool.awaitTermination(10L, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("pillar", "AndroidPlatform ThreadPool release error:" + e.getMessage());
        }
        Log.e("pillar", "AndroidPlatform ThreadPool release!");
        System.gc();
        instance = null;
    }

    public AndroidPlatform(Configuration configuration, Context context) {
        // With a LinkedBlockingQueue of capacity 512, the pool grows past the core size only after
        // 512 tasks are queued. Once the maximum thread count is busy and the queue is full,
        // further tasks go to RejectLogger.
        this.requestPool = new ThreadPoolExecutor(
                configuration.getCoreThread(),
                configuration.getMaxThread(),
                configuration.getThreadKeepAliveTime(),
                TimeUnit.SECONDS,
                new LinkedBlockingQueue(512),
                new NamedThreadFactory(configuration.getThreadPrefix()),
                new RejectLogger(this)
        );
        this.callbackExec = new MainThreadExecutor();
        this.notifierPool = Executors.newSingleThreadExecutor();
        // context must be assigned before SharedPrefsFileSystem is built, because that constructor
        // reads platform.context to open its preferences.
        this.context = context;
        this.fileStore = new SharedPrefsFileSystem(this);
        this.holdingsStore = new ClearCipherController(this.context);
        this.holdingsStore.registerReceiver();
    }

    @Override
    public final Executor callbackExecutor() {
        return this.callbackExec;
    }

    @Override
    public final ThreadPoolExecutor requestExecutor() {
        return this.requestPool;
    }

    @Override
    public final Executor notifierExecutor() {
        return this.notifierPool;
    }

    @Override
    public final FileSystem fileSystem() {
        return this.fileStore;
    }

    @Override
    public final StatusListener tusHoldings() {
        return this.holdingsStore;
    }
}
