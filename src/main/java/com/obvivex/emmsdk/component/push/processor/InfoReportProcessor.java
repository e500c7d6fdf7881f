package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Device information report request (push cmd 7).
 */
public final class InfoReportProcessor extends BasePushProcessor {

    public InfoReportProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=7 " + pushModel.getFlownum());
        return resultCode;
    }
}
