package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;
import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.DeviceViolationParser;
import unnamed.Logger8;

/**
 * Device compliance policy (push cmd 120): parses the pushed body and header and hands the policy to the
 * device-violation component.
 */
public final class DeviceViolationProcessor extends BasePushProcessor {

    public DeviceViolationProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.debug(logTag, "cmd=120 device violation");
        PushDeviceViolationModel model = DeviceViolationParser.parseDeviceViolation(
                pushModel.getDeviceViolationCnt(), pushModel.getDeviceViolationHeader());
        boolean handled = new com.obvivex.emmsdk.component.devviolation.DeviceViolationProcessor(context)
                .handlePush(model);
        return handled ? successCode : failureCode;
    }
}
