package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Take-picture request (push cmd 53).
 */
public final class TakePictureProcessor extends BasePushProcessor {

    public TakePictureProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=53 " + pushModel.getFlownum());
        return resultCode;
    }
}
