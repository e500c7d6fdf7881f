/*
 * Parses the push's violation JSON with ViolationJsonParser2, hands the resulting list to a new
 * ViolationProcessor, and returns 1 when processPushInfo reports success and 0 otherwise.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.violation.ViolationProcessor;

import java.util.List;

import unnamed.Logger8;
import unnamed.ViolationJsonParser2;

/**
 * 下发违规策略
 *
 */
public final class ViolationPolicyPushProcessor extends BasePushProcessor {

    public ViolationPolicyPushProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.debug(logTag, "下发合规策略cmd=30");

        new ViolationJsonParser2();
        List pushInfoList = ViolationJsonParser2.parseViolations(pushModel.getViolation());

        Logger8.debug(logTag, "get violation push info:" + pushInfoList);

        ViolationProcessor vp = new ViolationProcessor(context);
        // The parsed list is passed on without any check, so how a null or empty list is handled
        // is up to processPushInfo.
        boolean isSuccess = vp.processPushInfo(pushInfoList);
        return isSuccess ? 1 : 0;
    }

}
