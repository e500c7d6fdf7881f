/*
 * Static state for an offline task executor: a volatile status that starts as STOPPED, a 10000 ms
 * timeout, a batch size of 50, a main-thread handler and a shared task queue.
 */
package com.alibaba.android.dingtalkbase.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class OfflineTaskExecutor {

    public static final String TAG = OfflineTaskExecutor.class.getSimpleName();

    public enum Status {
        STOPPED,
        RUNNING,
        PAUSED;
    }

    /**
     * Volatile, so a status written on one thread is seen by reads on other threads.
     */
    private static volatile Status status = Status.STOPPED;

    private static long timeoutMillis = 10000;
    private static int batchSize = 50;
    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final BlockingQueue<Object> taskQueue =
            new LinkedBlockingQueue<>();

    /**
     * Private, so the class cannot be created; all of its state is static.
     */
    private OfflineTaskExecutor() {

    }


}
