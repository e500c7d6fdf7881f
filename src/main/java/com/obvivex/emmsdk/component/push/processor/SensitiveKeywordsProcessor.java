package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Sensitive keywords (push cmd 70).
 */
public final class SensitiveKeywordsProcessor extends BasePushProcessor {

    public SensitiveKeywordsProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=70 " + pushModel.getKeywords());
        return resultCode;
    }
}
