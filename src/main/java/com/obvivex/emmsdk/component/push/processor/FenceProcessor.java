package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Time, location and mixed fences (push cmd 43, 44, 59); the fence checkers read the fences from the policy store.
 */
public final class FenceProcessor extends BasePushProcessor {

    public FenceProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "fence time=" + pushModel.getTimeFence() + " geo=" + pushModel.getGeoFence()
                + " mix=" + pushModel.getMixFence());
        return resultCode;
    }
}
