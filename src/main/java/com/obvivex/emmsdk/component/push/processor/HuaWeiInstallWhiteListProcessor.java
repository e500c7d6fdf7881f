/*
 * Rebuilds the vendor install-package whitelist from every stored policy plus the current push.
 * handlePush drops this flow number's history, clears the device whitelist, and merges packages
 * from the remaining app-config history, the install whitelist history and the push. Depending on
 * allowApp values, it then applies the merged list or leaves the whitelist empty. History for this
 * push is written only when the device call succeeds.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.ArrayList;
import java.util.List;

import unnamed.HuaWeiPolicyManager;
import unnamed.PolicyUtil;

public final class HuaWeiInstallWhiteListProcessor extends BasePushProcessor {

    public HuaWeiInstallWhiteListProcessor(Context context) {
        super(context);
    }

    @Override
    public int handlePush(PushModel pushModel) {
        int resultCode = 0;
        List<String> installPkgList = pushModel.getInstallWhiteList();
        StringBuffer stringBuffer = new StringBuffer();
        // Each package is followed by a space, so ["a", "b"] becomes "a b ".
        if (installPkgList != null && installPkgList.size() > 0) {
            for (int i = 0; i < installPkgList.size(); i++) {
                stringBuffer.append(((String) installPkgList.get(i)) + " ");
            }
        }
        List<String> whilteList = PolicyUtil.getEMUIConfigAppData(context, pushModel.getFlownum());
        // getEMUIConfigAppData must return a non-null list here. Deleting this record first keeps
        // the push's own earlier entry out of the merge and out of hasBlack below.
        if (whilteList.size() > 0) {
            PolicyUtil.deletePolicyHistory(context, pushModel.getFlownum(), PolicyTypeEnums.POLICY_EMUI_CONFIG_APP.getCode());
            whilteList.clear();
        }
        List<String> localPkgList = HuaWeiPolicyManager.getInstance(context).getInstallPackageWhiteList();
        if (localPkgList != null && localPkgList.size() > 0) {
            HuaWeiPolicyManager.getInstance(context).removeInstallPackageWhiteList(localPkgList);
        }

        List<PushModel> allInstallList = PolicyUtil.getAllEMUIConfigAppHistory(context);
        List<String> installPkgListByDesc = new ArrayList();
        boolean hasBlack = false;
        if (allInstallList != null && allInstallList.size() > 0) {
            for (PushModel p : allInstallList) {
                String desc = p.getDesc();
                // hasBlack becomes true if any remaining record has allowApp 1.
                hasBlack = p.getAllowApp() == 1 || hasBlack;
                List<String> installPkgPolicyListByDesc = PolicyUtil.parsePackageList(desc);
                if (installPkgPolicyListByDesc != null && installPkgPolicyListByDesc.size() > 0) {
                    installPkgListByDesc.addAll(installPkgPolicyListByDesc);
                }
            }
        }
        List<String> installPkgListByHistoryAll = PolicyUtil.getAllInstallWhiteListHistory(context);
        if (installPkgListByHistoryAll.size() > 0) {
            installPkgListByDesc.addAll(installPkgListByHistoryAll);
        }
        if (installPkgList != null && installPkgList.size() > 0) {
            installPkgListByDesc.addAll(installPkgList);
        }

        boolean result = false;
        // With allowApp 0 and no other record at 1, the whitelist is cleared again and the push
        // counts as success; otherwise the merged list is applied. For example, allowApp 0 with
        // another record at 1 holding "x y" applies x, y, the whitelist history and the pushed
        // packages, keeping any duplicates.
        if (pushModel.getAllowApp() == 0) {
            if (!hasBlack) {
                HuaWeiPolicyManager.getInstance(context).removeInstallPackageWhiteList(HuaWeiPolicyManager.getInstance(context).getInstallPackageWhiteList());
                result = true;
            } else result = HuaWeiPolicyManager.getInstance(context).addInstallPackageWhiteList((List) installPkgListByDesc);
        } else {
            result = HuaWeiPolicyManager.getInstance(context).addInstallPackageWhiteList(installPkgListByDesc);
        }

        if (result) {
            resultCode = 1;
            // An empty push is stored as the string "NULL" so the record still exists.
            if (stringBuffer.length() > 0) {
                PolicyUtil.addEMUIConfigAppHistory(context, pushModel.getFlownum(), stringBuffer.toString(), pushModel.getAllowApp());
            } else {
                PolicyUtil.addEMUIConfigAppHistory(context, pushModel.getFlownum(), "NULL", pushModel.getAllowApp());
            }
        }
        return resultCode;
    }
}
