/*
 * Applies a Xiaomi restriction push. JsonAnalyzer parses the policy content into a policy value,
 * MiUiJsonAnalyzer parses that value into a Restriction, and its restriction data is passed to
 * DeviceAdminHelper.restrictXiaomiDevice. The result is then set to successCode, and the MIUI
 * restriction history for this flow number is deleted and re-added. An empty config returns
 * resultCode unchanged.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import unnamed.DeviceAdminHelper;
import unnamed.Logger8;
import unnamed.MiUiJsonAnalyzer;
import unnamed.PolicyUtil;
import unnamed.Restriction;
import unnamed.JsonAnalyzer;

/**
 * 小米设备限制策略执行者
 */
public final class XiaomiRestrictionProcessor extends BasePushProcessor {

    private Context context6;

    public XiaomiRestrictionProcessor(Context context) {
        super(context);
        this.context6 = context;
    }

    @Override
    public final int handlePush(PushModel model) {
        Logger8.info(logTag, "  下发小米限制策略cmd= 110");
        String config = model.getPolicyCnt();
        Logger8.info(logTag, "config = " + config);
        if (!TextUtils.isEmpty(config)) {
            DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context6);
            // The config is parsed twice: first to extract the policy value, then that value into
            // a Restriction.
            String policyJson = JsonAnalyzer.parseVendorPushConfig(config).getPolicyValue();
            Restriction restrictionData = MiUiJsonAnalyzer.parseUrlList(policyJson);
            deviceAdminHelper.restrictXiaomiDevice(restrictionData.getRestriction());
            resultCode = successCode;
            // resultCode was just set to successCode, so the history update runs whenever the
            // config is non-empty.
            if (resultCode == successCode) {
                Logger8.info(logTag, "小米限制策略更新数据库");
                PolicyUtil.deletePolicyHistory(context6, model.getFlownum(), PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode());
                PolicyUtil.addMiuiRestrictionHistory(context6, model.getFlownum(), restrictionData.getRestriction());
            }

        }
        return resultCode;
    }
}
