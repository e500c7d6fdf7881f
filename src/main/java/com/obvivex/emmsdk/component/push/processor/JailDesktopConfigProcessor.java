/*
 * Receives a custom desktop configuration push, logs the configuration string under its own TAG,
 * and returns successCode without acting on the configuration.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * 监狱版定制桌面配置信息
 */
public class JailDesktopConfigProcessor extends BasePushProcessor {

    private static final String TAG = JailDesktopConfigProcessor.class.getSimpleName();

    public JailDesktopConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {

        String config = pushModel.getJailCustomDesktopConfig();
        Logger8.info(TAG, "下发监狱版定制桌面配置信息====" + config);
        return successCode;
    }
}
