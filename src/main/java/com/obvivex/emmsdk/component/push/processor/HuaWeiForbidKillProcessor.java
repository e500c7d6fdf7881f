/*
 * Marks a pushed package list as persistent apps through the vendor plugin and tracks the list per
 * flow number in history. handlePush first undoes the packages recorded earlier for the same flow
 * number, clearing both their persistent status and their system-manager super whitelist entry. It
 * then stores the new list and passes it to the plugin service.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.os.RemoteException;

import com.obvivex.emm.huaweiplugin.aidl.HuaWeiAidlService;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.List;

import unnamed.HuaWeiPolicyManager;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class HuaWeiForbidKillProcessor extends BasePushProcessor {

    public HuaWeiForbidKillProcessor(Context context) {
        super(context);
    }

    /**
     * Returns 1 for any non-null push, whether or not the plugin service is available or the
     * remote call succeeds; a null push returns 0.
     */
    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "下发华为配置策略中的应用防杀死配置策略 cmd=73");
        int resultCode = 0;
        if (pushModel != null) {
            List<String> whiteList = pushModel.getForbidKillWhiteList();
            StringBuilder sb = new StringBuilder();
            if (whiteList != null && whiteList.size() > 0) {
                // Joins packages with single spaces and no trailing space, so ["a", "b"] becomes
                // "a b"; a null or empty list gives an empty string.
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
            Logger8.info(logTag, "应用防杀死列表：" + sb.toString());

            List<String> whilteList = PolicyUtil.getEMUIConfigAppForbidKillHistory(context, pushModel.getFlownum());
            // Old packages are released before the new history is written, so a repeated push for
            // this flow number does not leave previous entries applied.
            if (whilteList != null && whilteList.size() > 0) {
                PolicyUtil.deletePolicyHistory(context, pushModel.getFlownum(), PolicyTypeEnums.POLICY_EMUI_CONFIG_APP_FORBID_KILL.getCode());
                HuaWeiPolicyManager.getInstance(context).removePersistentApp(whilteList);
                HuaWeiPolicyManager.getInstance(context).removeSuperWhiteListForHwSystemManager(whilteList);
            }

            PolicyUtil.addEMUIConfigAppForbidKillHistory(context, pushModel.getFlownum(), sb.toString());
            HuaWeiPolicyManager policyManager = HuaWeiPolicyManager.getInstance(context);
            Logger8.info("HuaWeiPolicyManager", "addPersistentApp : " + (whiteList == null ? "null" : String.valueOf(whiteList.size())));
            HuaWeiAidlService pluginService = policyManager.getPluginService();
            // Without a plugin service the new list is only logged, not applied; a RemoteException
            // is logged as well.
            if (pluginService == null) {
                Logger8.info("HuaWeiPolicyManager", "addPersistentApp HUA WEI PLUGIN SERVICE IS NULL");
            } else {
                try {
                    Logger8.info("HuaWeiPolicyManager", "addPersistentApp pkgList: " + (whiteList == null ? "null" : whiteList.toString()));
                    Logger8.info("HuaWeiPolicyManager", "addPersistentApp  result= " + pluginService.addPersistentApp(whiteList));
                } catch (RemoteException e) {
                    Logger8.error("HuaWeiPolicyManager", "addPersistentApp exception:" + e);
                }
            }
            resultCode = 1;
        }
        return resultCode;
    }
}
