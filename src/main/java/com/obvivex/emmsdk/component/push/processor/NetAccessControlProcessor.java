/*
 * Handles the network access control push (cmd=66) by logging it and returning the inherited
 * resultCode. The catch branch returns failureCode if anything in the try block throws.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

public final class NetAccessControlProcessor extends BasePushProcessor {

    private Context context7;

    public NetAccessControlProcessor(Context context) {
        super(context);
        this.context7 = context;
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        final String TAG = "NetAccessControlPushProcessor";
        int result;
        try {
            Logger8.info(TAG, "  下发网络访问控制策略cmd=66");
            // resultCode is not assigned anywhere in this class, so this returns its starting
            // value of 0.
            result = resultCode;
        } catch (Exception e) {
            e.printStackTrace();
            Logger8.info(TAG, "下发网络访问控制策略 exception:" + e);
            result = failureCode;
        }
        return result;
    }
}
