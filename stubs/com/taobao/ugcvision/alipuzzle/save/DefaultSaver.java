/*
 * Stand-in for the picture-puzzle SDK's default saver (the SDK is not part of this build): runs
 * save tasks off the main thread and answers the callback on the main thread.
 */
package com.taobao.ugcvision.alipuzzle.save;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultSaver implements ISaver {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected void submitTask(Runnable task) {
        EXECUTOR.execute(task);
    }

    protected void callbackOnMainWhenSuccess(final OnSaveCallback callback, final String path) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(path));
        }
    }

    protected void callbackOnMainWhenFailed(final OnSaveCallback callback, final int errorCode) {
        if (callback != null) {
            mainHandler.post(() -> callback.onFailed(errorCode));
        }
    }
}
