package com.alibaba.android.dingtalk.instant.processor;

import com.alibaba.android.dingtalk.instant.PatchConfig;

/**
 * The instant-run patch engine is not part of this build: no patch is ever stored, so apply finds
 * nothing to load and tells the listener nothing.
 */
public class InstantRunProcessor extends BaseHotPatchProcessor {

    public InstantRunProcessor(PatchConfig config) {
        super(config);
    }

    @Override
    public void apply() {
    }
}
