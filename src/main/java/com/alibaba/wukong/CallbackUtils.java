package com.alibaba.wukong;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands results to a Callback on the UI thread; a null callback is skipped.
 */
public final class CallbackUtils {

    private static volatile Handler sMainHandler;

    private CallbackUtils() {
    }

    private static Handler mainHandler() {
        if (sMainHandler == null) {
            synchronized (CallbackUtils.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    /**
     * Runs at once when called on the UI thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    public static <T> void onSuccess(final Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public static <T> void onException(final Callback<T> callback, final String code, final String reason) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onException(code, reason);
            }
        });
    }

    public static <T> void onProgress(final Callback<T> callback, final T data, final int progress) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(data, progress);
            }
        });
    }
}
