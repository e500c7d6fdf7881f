/*
 * Applies a restriction policy push (cmd=19) by calling DeviceAdminHelper.restrictDevice with the
 * flow number and restriction content. Only when that call succeeds is the policy history updated,
 * by deleting the entry for this flow number and restriction type and then adding the new content.
 * An empty config leaves resultCode as it was, which is 0 on a fresh instance.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import unnamed.DeviceAdminHelper;
import unnamed.Logger8;
import unnamed.PolicyUtil;

public final class RestrictionPolicyProcessor extends BasePushProcessor {

    private Context context8;

    public RestrictionPolicyProcessor(Context context) {
        super(context);
        this.context8 = context;
    }

    @Override
    public final int handlePush(PushModel model) {
        Logger8.info(logTag, "  下发限制策略cmd=19");
        String config = model.getRestrictionCnt();
        Logger8.info(logTag, "config = " + config);
        if (!TextUtils.isEmpty(config)) {
            DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context8);
            resultCode = deviceAdminHelper.restrictDevice(model.getFlownum(), model.getRestrictionCnt()) ? successCode : failureCode;
            // A failed restriction leaves the stored history untouched.
            if (resultCode == successCode) {
                Logger8.info(logTag, "更新数据库");
                PolicyUtil.deletePolicyHistory(context8, model.getFlownum(), PolicyTypeEnums.POLICY_RESTRICTION.getCode());
                PolicyUtil.addRestrictionHistory(context8, model.getFlownum(), model.getRestrictionCnt());
            }
        }

        return resultCode;
    }

}
