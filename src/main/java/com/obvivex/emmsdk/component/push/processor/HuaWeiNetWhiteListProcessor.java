/*
 * Replaces the network access whitelist history for the push's flow number, one record per
 * address, then adds the pushed addresses to the vendor network whitelist. Returns 1 only when
 * that call reports success.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;

import java.util.List;

import unnamed.HuaWeiPolicyManager;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class HuaWeiNetWhiteListProcessor extends BasePushProcessor {

    public HuaWeiNetWhiteListProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel pushModel) {
        int resultCode = 0;
        if (pushModel != null) {
            Logger8.info(logTag, "====exePushCmd===" + (pushModel.getNetWhiteList() != null && pushModel.getNetWhiteList().size() > 0? pushModel.getNetWhiteList().get(0) : "no net white list"));
            PolicyUtil.deleteEMUIConfigNetWhiteList(context, pushModel.getFlownum());
            List<String> netWhiteList = pushModel.getNetWhiteList();
            // A null or empty list writes no history but is still passed to
            // addNetworkAccessWhiteList.
            saveHistory(netWhiteList, pushModel.getFlownum());
            boolean result =  HuaWeiPolicyManager.getInstance(context).addNetworkAccessWhiteList(netWhiteList);
            resultCode = result?1 : 0;
        }
        return resultCode;
    }

    /**
     * Writes one history row per address, all under the same flow number.
     */
    private void saveHistory(List<String> addNetList, String flowNum) {
        if (addNetList != null && addNetList.size() > 0) {
            for (String netWhite : addNetList) {
                Logger8.info(logTag, "saveHistory===addEMUIConfigNetWhiteListHistory  net white==>" + netWhite);
                PolicyUtil.addEMUIConfigNetWhiteListHistory(context, flowNum, netWhite);
            }
        }
    }
}
