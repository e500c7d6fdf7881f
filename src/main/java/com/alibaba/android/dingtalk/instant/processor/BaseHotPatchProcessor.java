package com.alibaba.android.dingtalk.instant.processor;

import com.alibaba.android.dingtalk.instant.PatchConfig;

/**
 * Applies the hot patch stored for this app version, if there is one.
 */
public abstract class BaseHotPatchProcessor {
    protected final PatchConfig config;

    protected BaseHotPatchProcessor(PatchConfig config) {
        this.config = config;
    }

    public abstract void apply();
}
