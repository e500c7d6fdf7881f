package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Safe launcher start-up package (push cmd 38).
 */
public final class LauncherProcessor extends BasePushProcessor {

    public LauncherProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=38 " + pushModel.getStartUpPackage());
        return resultCode;
    }
}
