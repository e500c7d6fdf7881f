/*
 * Handles an account lock or unlock push by logging the lock status from the push model and
 * passing that status string to UpdateUiBridge.notifyError, then returning the inherited
 * resultCode.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.Logger8;
import unnamed.UpdateUiBridge;

public final class AccountLockProcessor extends BasePushProcessor {

    public AccountLockProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        String status = model.getLockUser();
        Logger8.info(logTag, "账号锁定、解锁====" + status);
        UpdateUiBridge.notifyError(status);
        return resultCode;
    }
}
