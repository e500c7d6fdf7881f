package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Entrance guard configuration (push cmd 91).
 */
public final class EntranceGuardProcessor extends BasePushProcessor {

    public EntranceGuardProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=91 " + pushModel.getPolicyCnt());
        return resultCode;
    }
}
