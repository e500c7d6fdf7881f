package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Directory push (push cmd 113).
 */
public final class DirectoryPushProcessor extends BasePushProcessor {

    public DirectoryPushProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=113 " + pushModel.getPolicyCnt());
        return resultCode;
    }
}
