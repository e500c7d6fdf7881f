/*
 * Handles the Xiaomi app configuration push (cmd=106) by logging it only. It always returns
 * failureCode, so the push is reported as not applied.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

public final class XiaomiAppProcessor extends BasePushProcessor {

    public XiaomiAppProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        Logger8.info(logTag, "  下发小米应用配置策略cmd= 106");
        return failureCode;
    }
}
