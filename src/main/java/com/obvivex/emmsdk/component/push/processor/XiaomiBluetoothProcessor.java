package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.LogUtil;

public final class XiaomiBluetoothProcessor extends BasePushProcessor {

    public XiaomiBluetoothProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        LogUtil.info(logTag, "  下发小米蓝牙配置策略cmd= 110");
        return failureCode;
    }
}
