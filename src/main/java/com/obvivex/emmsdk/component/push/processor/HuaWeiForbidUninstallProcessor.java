/*
 * Applies a pushed package list as apps that cannot be uninstalled. It first lifts the restriction
 * on the list recorded earlier for the same flow number, then stores and applies the new list.
 * Returns 1 for any non-null push and 0 for null.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.List;

import unnamed.HuaWeiPolicyManager;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class HuaWeiForbidUninstallProcessor extends BasePushProcessor {
    public HuaWeiForbidUninstallProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "下发华为配置策略中的应用防卸载配置策略 cmd=74");
        int resultCode = 0;
        if (pushModel != null) {
            List<String> whiteList = pushModel.getForbidUninstallWhiteList();
            StringBuilder sb = new StringBuilder();
            // Single spaces with no trailing one, so ["a", "b"] becomes "a b".
            if (whiteList != null && whiteList.size() > 0) {
                int i = 0;
                while (i < whiteList.size()) {
                    if (i == whiteList.size() - 1) {
                        sb.append((String) whiteList.get(i));
                    } else {
                        sb.append(((String) whiteList.get(i)) + " ");
                    }
                    i++;
                }
            }
            Logger8.info(logTag, "应用防卸载列表：" + sb.toString());

            List<String> whiteList1 = PolicyUtil.getEMUIConfigAppForbidUninstallHistory(context, pushModel.getFlownum());
            // The old record is deleted and its packages released before the new list goes in, so
            // packages dropped from the push become uninstallable again.
            if (whiteList1 != null && whiteList1.size() > 0) {
                PolicyUtil.deletePolicyHistory(context, pushModel.getFlownum(), PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_UNINSTALL.getCode());
                HuaWeiPolicyManager.getInstance(context).removeDisallowUninstallApps(whiteList1);
            }
            PolicyUtil.addEMUIConfigAppForbidUninstallHistory(context, pushModel.getFlownum(), sb.toString());
            // The list is passed as pushed, including when it is null or empty.
            HuaWeiPolicyManager.getInstance(context).setDisallowUninstallApps(whiteList);
            resultCode = 1;
        }
        return resultCode;
    }
}
