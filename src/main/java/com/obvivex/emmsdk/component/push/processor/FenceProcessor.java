package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.FencePolicyHandler;
import unnamed.GeoFenceStrategy;
import unnamed.Logger8;
import unnamed.MixFenceStrategy;
import unnamed.PushCommandProcessor;
import unnamed.TimeFenceStrategy;

/**
 * Time, location and mixed fences (push cmd 43, 44, 59). When the push arrives the fence is only
 * saved as a rule; the fence checkers then run the rule (PushCommandManager.analyzeJsonByPolicyRule):
 * on entering the fence processCommand applies it through its strategy, on leaving checkCommand
 * reverts it.
 */
public final class FenceProcessor extends BasePushProcessor implements PushCommandProcessor {

    public FenceProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "fence time=" + pushModel.getTimeFence() + " geo=" + pushModel.getGeoFence()
                + " mix=" + pushModel.getMixFence());
        return resultCode;
    }

    @Override
    public final int processCommand(PushModel pushModel) {
        FencePolicyHandler strategy = strategyFor(pushModel);
        return strategy == null ? failureCode : strategy.execute();
    }

    @Override
    public final int checkCommand(PushModel pushModel) {
        FencePolicyHandler strategy = strategyFor(pushModel);
        return strategy == null ? failureCode : strategy.revert();
    }

    /** The strategy of the fence the push carries: mixed, location or time. */
    private FencePolicyHandler strategyFor(PushModel pushModel) {
        if (!TextUtils.isEmpty(pushModel.getMixFence())) {
            return new MixFenceStrategy(context, pushModel);
        }
        if (!TextUtils.isEmpty(pushModel.getGeoFence())) {
            return new GeoFenceStrategy(context, pushModel);
        }
        if (!TextUtils.isEmpty(pushModel.getTimeFence())) {
            return new TimeFenceStrategy(context, pushModel);
        }
        return null;
    }
}
