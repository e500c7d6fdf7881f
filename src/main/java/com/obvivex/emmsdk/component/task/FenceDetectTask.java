package com.obvivex.emmsdk.component.task;

import android.content.Context;

import com.obvivex.emmsdk.component.fence.FenceManager;

/**
 * Checks the time, location and mixed fences now (after unlocking the screen or a vacation change).
 */
public class FenceDetectTask implements Runnable {
    private final Context context;

    public FenceDetectTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        FenceManager manager = new FenceManager(context);
        manager.checkTimeFence();
        manager.checkGeoFence();
        manager.checkMixFence();
    }
}
