package com.obvivex.emmsdk.component.push.processor;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.nq.mdm.receiver.DeviceManagerReceiver;

import org.json.JSONObject;

import unnamed.DeviceOwnerManager;
import unnamed.Logger8;

/**
 * Google app runtime-permission policy (push cmd 82): runtimePermissionType 0 prompt, 1 grant, 2 deny, applied
 * through DevicePolicyManager while the app is device owner.
 */
public final class GoogleAppPrivilegeProcessor extends BasePushProcessor {

    public GoogleAppPrivilegeProcessor(Context context) {
        super(context);
    }

    @Override
    public final int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "cmd=82 " + pushModel.getPolicyCnt());
        Integer type = parseModel(pushModel.getPolicyCnt());
        if (type == null) {
            return resultCode;
        }
        return applyPolicy(type) ? successCode : failureCode;
    }

    /** runtimePermissionType of the policy JSON; null for malformed JSON. */
    public Integer parseModel(String json) {
        try {
            return new JSONObject(json).optInt("runtimePermissionType", 0);
        } catch (Exception e) {
            Logger8.error(logTag, "parse exception:" + e);
            return null;
        }
    }

    public boolean applyPolicy(Integer runtimePermissionType) {
        if (runtimePermissionType == null || !DeviceOwnerManager.getInstance().isEnabled(context)) {
            return false;
        }
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = DeviceManagerReceiver.getReceiverComponent(context);
        dpm.setPermissionPolicy(admin, runtimePermissionType);
        return true;
    }
}
