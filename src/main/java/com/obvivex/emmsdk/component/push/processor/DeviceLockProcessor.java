/*
 * Handles a device lock push (cmd=11). When the parsed aps content carries a non-empty password, a
 * password policy is applied and that password is set through DeviceAdminHelper first. Otherwise
 * the screen is only locked. The returned code follows the lockScreen outcome.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;

import unnamed.DeviceAdminHelper;
import unnamed.Logger8;
import unnamed.PushJsonUtil;

public final class DeviceLockProcessor extends BasePushProcessor {

    public DeviceLockProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel model) {
        Logger8.info(logTag, "   锁定设备cmd=11");

        PushApsModel pushApsModel = PushJsonUtil.parseApsModel(model.getApsCnt());
        Logger8.info(logTag, "aps=" + pushApsModel);
        DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);

        // A null aps model or empty password skips both password steps, but the lock below still
        // runs.
        if (pushApsModel != null && !TextUtils.isEmpty(pushApsModel.getPwd())) {
            // 设置密码复杂度
            deviceAdminHelper.applyPasswordPolicy(null);
            // 设置锁屏密码
            deviceAdminHelper.resetPassword(pushApsModel.getPwd());
        }

        // 锁定设备
        return deviceAdminHelper.lockScreen() ? successCode : failureCode;
    }
}
