/*
 * Writes pushed APN entries into the device's APN settings through the vendor policy manager and
 * can make one of them the preferred APN. Entries that already match are updated and the rest are
 * added. buildApnList turns each pushed entry into a key/value map, and handlePush then queries,
 * updates or adds each map in order, recording the ids of newly added APNs against the push's flow
 * number. A push with no APN entries instead deletes the APN history for that flow number.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.HuaWeiApn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.SimOperatorUtil;
import unnamed.HuaWeiPolicyManager;
import unnamed.PolicyUtil;
import unnamed.Logger8;

public final class HuaWeiApnProcessor extends BasePushProcessor {

    public HuaWeiApnProcessor(Context context) {
        super(context);
    }

    /**
     * Returns 1 for an empty push and after any entry is processed; the value does not depend on
     * whether the vendor calls took effect.
     */
    @Override
    public int handlePush(PushModel pushModel) {
        Logger8.info(logTag, "====exePushCmd===" + (pushModel.getHuaWeiApnList() != null && pushModel.getHuaWeiApnList().size() > 0 ? pushModel.getHuaWeiApnList().get(0) : "no apn"));
        int resultCode = 0;
        List<Map<String, String>> apnList = buildApnList(pushModel);
        if (apnList == null) {
            Logger8.info(logTag, "====exePushCmd===deleteHistoryEMUIConfigApn==");
            PolicyUtil.deleteApnHistory(context, pushModel.getFlownum());
            resultCode = 1;
        } else {
            // the preferred APN id carries over from one entry to the next
            String apnId = "";
            for (Map<String, String> apnMap : apnList) {
                String  defaultApn = apnMap.get("default_apn");
                // default_apn is only a flag for this method. It is removed before the map is used
                // as the query and as the field set for updateApn and addApn.
                apnMap.remove("default_apn");
                List<String> queryOldApn = HuaWeiPolicyManager.getInstance(context).queryApn(apnMap);
                if (queryOldApn != null && queryOldApn.size() > 0) {
                    Logger8.info(logTag, "====updateOldApn===queryOldApn==" + (queryOldApn.size() > 0 ? queryOldApn.get(0) : "no apnId"));
                    // Every matching APN is updated; when the entry is marked default, the last
                    // matching id becomes the preferred one.
                    for (String oldId : queryOldApn) {
                        HuaWeiPolicyManager.getInstance(context).updateApn(apnMap, oldId);
                        if ("1".equals(defaultApn)) {
                            apnId = oldId;
                        }
                    }
                } else {
                    HuaWeiPolicyManager.getInstance(context).addApn(apnMap);
                    // The APN is queried again after adding to learn the id or ids it was given.
                    // Only these new ids go into history; updated APNs are not recorded here.
                    List<String> queryNewApn = HuaWeiPolicyManager.getInstance(context).queryApn(apnMap);
                    if (queryNewApn != null && queryNewApn.size() > 0) {
                        Logger8.info(logTag, "====addNewApn===queryNewApn==" + (queryNewApn.size() > 0 ? queryNewApn.get(0) : "no apnId"));
                        for (String newApn : queryNewApn) {
                            PolicyUtil.addEMUIConfigApnHistory(context, pushModel.getFlownum(), newApn);
                            if ("1".equals(defaultApn)) {
                                apnId = newApn;
                            }
                        }
                    }
                }

                Logger8.info(logTag, "====setPreferApn===apnId==" + apnId);
                // setPreferApn runs after every entry once an id is known. With entries A (default
                // 1) then B (default 0), it is called with A's id after A and again after B.
                if (!TextUtils.isEmpty(apnId)) {
                    HuaWeiPolicyManager.getInstance(context).setPreferApn(apnId);
                }
                resultCode = 1;
            }
        }
        return resultCode;
    }

    /**
     * Returns null when pushModel or its APN list is null or empty, which handlePush treats as a
     * delete. name and apn both take the pushed apn value, and numeric fields become strings
     * through concatenation.
     */
    private List<Map<String, String>> buildApnList(PushModel pushModel) {
        List<Map<String, String>> lists = null;
        if (pushModel != null) {
            List<HuaWeiApn> apnList = pushModel.getHuaWeiApnList();
            if (apnList != null && apnList.size() > 0) {
                lists = new ArrayList();
                for (HuaWeiApn apn : apnList) {
                    Map<String, String> apnMap = new HashMap();
                    apnMap.put("name", apn.apn);
                    apnMap.put("apn", apn.apn);
                    apnMap.put("user", apn.userName);
                    apnMap.put("password", apn.password);
                    apnMap.put("proxy", apn.proxy);
                    apnMap.put("default_apn",  ""+apn.defaultApn);

                    // The SIM operator string is split into mcc (first three characters) and mnc
                    // (the rest), so "12345" gives mcc "123" and mnc "45". A string shorter than
                    // three characters adds neither key.
                    String simOperator2 = SimOperatorUtil.getSimOperator(context);
                    if (simOperator2.length() >= 3) {
                        apnMap.put("mcc", simOperator2.substring(0, 3));
                        Logger8.info(logTag, "mcc:" + simOperator2.substring(0, 3));
                        apnMap.put("mnc", simOperator2.substring(3, simOperator2.length()));
                        Logger8.info(logTag, "mnc :" + simOperator2.substring(3, simOperator2.length()));
                    }

                    apnMap.put("port", ""+apn.proxyPort);
                    lists.add(apnMap);
                }
            }
        }
        return lists;
    }
}
