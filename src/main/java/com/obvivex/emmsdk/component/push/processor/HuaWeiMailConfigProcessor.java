/*
 * Passes a pushed mail account configuration to the vendor plugin service and records its text
 * form in history under the push's flow number. History is written before the plugin call, so it
 * is kept even when the service is missing or the remote call fails; those failures are only
 * logged. Returns 1 for any non-null push and 0 for null.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.os.RemoteException;

import com.obvivex.emm.huaweiplugin.aidl.HuaWeiAidlService;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.HuaWeiMailConfig;

import unnamed.HuaWeiPolicyManager;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class HuaWeiMailConfigProcessor extends BasePushProcessor {

    public HuaWeiMailConfigProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "下发华为配置策略中的邮件配置策略 cmd=75");
        int resultCode = 0;
        if (pushModel != null) {
            // The mail config must be non-null, since toString is called on it right away.
            HuaWeiMailConfig huaWeiMailConfig = pushModel.getHuaWeiMailConfig();
            Logger8.info(logTag, "下发华为配置策略中的邮件配置策略 :" + huaWeiMailConfig.toString());
            PolicyUtil.addEMUIConfigMailHistory(context, pushModel.getFlownum(), huaWeiMailConfig.toString());
            HuaWeiPolicyManager policyManager = HuaWeiPolicyManager.getInstance(context);
            Logger8.info("HuaWeiPolicyManager", " ++ addExchangeEmailConfig  ++ " + huaWeiMailConfig.toString());
            HuaWeiAidlService pluginService = policyManager.getPluginService();
            if (pluginService == null) {
                Logger8.info("HuaWeiPolicyManager", "addExchangeEmailConfig HUA WEI PLUGIN SERVICE IS NULL");
            } else {
                try {
                    // The five values are passed by position: address, user, domain, server
                    // address, then password.
                    pluginService.addExchangeEmailConfig(huaWeiMailConfig.emailAddress, huaWeiMailConfig.easUser, huaWeiMailConfig.easDomain,
                            huaWeiMailConfig.serverAddress, huaWeiMailConfig.serverPassword);
                    Logger8.info("HuaWeiPolicyManager", "addExchangeEmailConfig  over ");
                } catch (RemoteException e) {
                    Logger8.error("HuaWeiPolicyManager", "addExchangeEmailConfig exception:" + e);
                }
            }
            resultCode = 1;
        }
        return resultCode;
    }
}
