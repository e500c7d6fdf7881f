/*
 * Handles the Xiaomi APN configuration push (cmd=108) by logging it only. It always returns
 * failureCode, so the push is reported as not applied.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

public final class XiaomiApnProcessor extends BasePushProcessor {

    public XiaomiApnProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        Logger8.info(logTag, "  下发小米Apn配置策略cmd= 108");
        return failureCode;
    }
}
