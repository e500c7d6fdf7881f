package com.alibaba.android.ark;

/**
 * Callback of the IM engine: AIMLogHandler.
 */
public abstract class AIMLogHandler {

    public abstract void OnLog(int level, String msg);
}
