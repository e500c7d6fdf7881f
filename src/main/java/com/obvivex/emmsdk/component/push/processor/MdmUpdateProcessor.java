package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Client update notice (push cmd 40).
 */
public final class MdmUpdateProcessor extends BasePushProcessor {

    public MdmUpdateProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=40 " + pushModel.getMessage());
        return resultCode;
    }
}
