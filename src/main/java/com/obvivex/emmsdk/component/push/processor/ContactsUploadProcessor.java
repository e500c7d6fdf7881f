package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;

/**
 * Contacts upload request (push cmd 72).
 */
public final class ContactsUploadProcessor extends BasePushProcessor {

    public ContactsUploadProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=72 " + pushModel.getFlownum());
        return resultCode;
    }
}
