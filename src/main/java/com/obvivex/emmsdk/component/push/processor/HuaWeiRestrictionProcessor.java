/*
 * Parses a vendor restriction config from the push and applies it to the device through
 * DeviceAdminHelper. The restriction history for the flow number is replaced only when that
 * succeeds.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import unnamed.DeviceAdminHelper;
import unnamed.MiUiJsonAnalyzer;
import unnamed.Restriction;
import unnamed.JsonAnalyzer;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class HuaWeiRestrictionProcessor extends BasePushProcessor {

    private Context appContext;

    public HuaWeiRestrictionProcessor(Context context) {
        super(context);
        this.appContext = context;
    }

    /**
     * An empty config skips all work and returns resultCode unchanged.
     */
    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "  下发华为限制策略cmd=47");
        String config = pushModel.getPolicyCnt();
        Logger8.info(logTag, "config = " + config);
        if (!TextUtils.isEmpty(config)) {
            DeviceAdminHelper adminHelper = DeviceAdminHelper.getInstance(appContext);
            // The config is read as vendor push JSON whose policy name is parsed into a
            // Restriction. The same restriction value is both applied and stored, so history
            // matches what was sent to the device.
            Restriction restrictionInfo = MiUiJsonAnalyzer.parseUrlList(JsonAnalyzer.parseVendorPushConfig(pushModel.getPolicyCnt()).getPolicyName());
            boolean result = adminHelper.restrictHuaweiDevice(pushModel.getFlownum(), restrictionInfo.getRestriction());
            resultCode = result? 1 : 0;
            if (resultCode == 1) {
                Logger8.info(logTag, "更新数据库");
                PolicyUtil.deletePolicyHistory(appContext, pushModel.getFlownum(),PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode());
                PolicyUtil.addHuaweiRestrictionHistory(appContext, pushModel.getFlownum(), restrictionInfo.getRestriction());
            }
        }
        return resultCode;
    }

}
