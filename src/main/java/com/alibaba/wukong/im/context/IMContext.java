package com.alibaba.wukong.im.context;

import com.alibaba.wukong.WKManager;

import java.util.concurrent.Executor;

/**
 * The IM SDK's process-wide context: callbacks that must leave the main thread run on its executor,
 * the SDK's worker pool.
 */
public class IMContext {

    private static final IMContext INSTANCE = new IMContext();

    public static IMContext getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return WKManager.getExecutor();
    }
}
