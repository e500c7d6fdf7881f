package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Screenshot policy (push cmd 54).
 */
public final class ScreenshotProcessor extends BasePushProcessor {

    public ScreenshotProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=54 " + pushModel.getPolicyCnt());
        return resultCode;
    }
}
