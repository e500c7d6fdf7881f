package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.LogUtil;
import unnamed.UpdateUiBridge;

public final class AccountLockProcessor extends BasePushProcessor {

    public AccountLockProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        String status = model.getLockUser();
        LogUtil.info(logTag, "账号锁定、解锁====" + status);
        UpdateUiBridge.notifyError(status);
        return resultCode;
    }
}
