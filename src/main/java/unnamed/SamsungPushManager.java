/*
 * Applies and revokes pushed policies and licenses on the device. Each apply method parses the
 * push content in stages, from PolicyModel to SamsungPolicyModel to a Knox or safe section model.
 * It then makes one KnoxUtil or SafeUtil call per non-empty section and records the section string
 * in policy history when the outcome is true. A single lazily created instance keeps the first
 * Context and creates the KnoxUtil and SafeUtil helpers only on devices that pass the checks,
 * retrying on each getInstance call. injectSamsungLicense hands the license strings to
 * KnoxService, and dealKnoxsafeOper runs one container operation and reports the resulting status.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.knox.service.KnoxService;
import com.obvivex.emmsdk.component.knox.util.KnoxUtil;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description:to handle the policy push message
 */
public class SamsungPushManager {

    /**
     * This is the Context from the first getInstance call; contexts passed in later calls are not
     * stored.
     */
    private Context context;

    /**
     * Stays null until DeviceUtil2.isEnterpriseDevice returns true; the knoxInstall and
     * installPolicy sections of applySafePolicy need it to be set.
     */
    private SafeUtil samsungManager;

    /**
     * Stays null unless Knox is supported, and applyKnoxPolicy returns 0 while it is null.
     */
    private KnoxUtil knoxUtil;

    /**
     * volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    private static volatile SamsungPushManager instance = null;

    /**
     * Double-checked locking: only a caller that still finds instance null inside the lock creates
     * it. Every call then runs refresh, so a helper that was missing at creation is picked up once
     * its device check passes.
     */
    public static SamsungPushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SamsungPushManager.class) {
                if (instance == null) {
                    instance = new SamsungPushManager(context);
                }
            }
        }

        instance.refresh();

        return instance;
    }

    private SamsungPushManager(Context mContext) {
        context = mContext;

        refresh();
    }

    /**
     * Each helper is created at most once, and a non-null helper is never replaced.
     */
    private void refresh() {

        if (knoxUtil == null && DeviceUtil2.isKnoxSupported()) {
            knoxUtil = KnoxUtil.getInstance(context);
        }

        if (samsungManager == null && DeviceUtil2.isEnterpriseDevice(context)) {
            samsungManager = SafeUtil.getInstance(context);
        }
    }

    /**
     * Returns 1 when at least one license value is found and KnoxService is started with it.
     * Returns 0 for empty license JSON, when no license values are found, or when an exception is
     * thrown inside the try. Example: [{"type":"0","value":"A"},{"type":"1","value":"B"}] yields
     * safe_license A and knox_license B.
     */
    public final int injectSamsungLicense(String samsungCnt) {
        boolean ret = false;
        PolicyModel policyModel = SamsungJsonAnalyzer.parseVendorPushConfig(samsungCnt);
        SamsungPolicyModel samsungModel = SamsungJsonAnalyzer.parseSamsungPolicyModel(policyModel.getSamsungPolicy());
        String licenseJson = samsungModel.getLicenseJson();
        // An empty licenseJson returns 0 before any JSON parsing.
        if (TextUtils.isEmpty(licenseJson)) return 0;
        String safeLicence = "";
        String knoxLicence = "";
        List<LicenseItem> lstLicence;
        try {
            lstLicence = new ArrayList<>();
            // get license information
            JSONArray jsonArraySimNum = new JSONArray(licenseJson);
            for (int i = 0; i < jsonArraySimNum.length(); i++) {
                JSONObject jsonObjectSim = jsonArraySimNum.getJSONObject(i);

                LicenseItem licence = new LicenseItem();
                // isNull is true both for a missing key and for JSON null; in either case value or
                // type stays null.
                if (!jsonObjectSim.isNull("value")) {
                    licence.setValue(jsonObjectSim.getString("value"));
                }
                if (!jsonObjectSim.isNull("type")) {
                    licence.setType(jsonObjectSim.getString("type"));
                }
                lstLicence.add(licence);

            }

            // safe and knox licence
            for (int i = 0; i < lstLicence.size(); i++) {
                LicenseItem licence = lstLicence.get(i);
                if (licence.getType().equals("0")) {
                    safeLicence = licence.getValue();
                } else {
                    knoxLicence = licence.getValue();
                }
            }


            if (TextUtils.isEmpty(safeLicence) && TextUtils.isEmpty(knoxLicence)) {
                Logger8.error("SamsungPushManager", "safelicence  and knoxlicence  are  empty .  ");
            } else { // start KnoxService

                Logger8.info("SamsungPushManager", "启动KNOX服务");
                Intent intentKnoxService = new Intent(context, KnoxService.class);
                // Only non-empty licenses are added as extras, so the service receives only the
                // ones present.
                if (!TextUtils.isEmpty(safeLicence)) {
                    intentKnoxService.putExtra("safe_license", safeLicence);
                }
                if (!TextUtils.isEmpty(knoxLicence)) {
                    intentKnoxService.putExtra("knox_license", knoxLicence);
                }
                context.startService(intentKnoxService);
                ret = true;
            }

        } catch (Exception e) {
            Logger8.error("SamsungPushManager", "exception:" + e);
            Logger8.error("SamsungPushManager", "injectSamsungLicense method get error：" + e.getMessage());

        }
        return ret ? 1 : 0;

    }

    /**
     * Each non-empty section overwrites ret with its own result, so before the history step ret
     * reflects only the last section present. History is saved only when that value is 1. After
     * that step ret is set to 1, so the method returns 0 only when knoxUtil is null.
     */
    public final int applyKnoxPolicy(PushModel pushModel) {
        int ret = 0;

        if (knoxUtil == null) {
            Logger8.info("SamsungPushManager", "knoxUtil为空，可能没装插件或该设备不支持KNOX，返回RESULT_FAIL");
            ret = 0;
        } else {
            PolicyModel policyModel = SamsungJsonAnalyzer.parseVendorPushConfig(pushModel.getPolicyCnt());
            SamsungPolicyModel samsungModel = SamsungJsonAnalyzer.parseSamsungPolicyModel(policyModel.getSamsungPolicy());
            KnoxPolicyModel knoxModel = SamsungJsonAnalyzer.parseKnoxPolicyModel(samsungModel.getKnoxPolicy());
            String knoxPolicy = knoxModel.getKnoxPolicy();
            if (!TextUtils.isEmpty(knoxPolicy)) {
                LicenseModel license = SamsungJsonAnalyzer.parseUrlListModel(knoxPolicy);
                // The license string and its allow list are passed to addUrlList together.
                boolean addListResult = KnoxUtil.addUrlList(license.getLicense(), license.getAllowList());
                ret = addListResult ? 1 : 0;
            }
            String appPolicy = knoxModel.getAppPolicy();
            if (!TextUtils.isEmpty(appPolicy)) {
                boolean addEmailResult = KnoxUtil.addEmailAccount(SamsungJsonAnalyzer.parseEmailAccountModel(appPolicy));
                ret = addEmailResult ? 1 : 0;
            }


            String sdcardPolicy = knoxModel.getSdCardPolicy();
            if (!TextUtils.isEmpty(sdcardPolicy)) {
                boolean passwordResult = KnoxUtil.setPasswordPolicy(SamsungJsonAnalyzer.parsePasswordPolicyModel(sdcardPolicy));
                ret = passwordResult ? 1 : 0;
            }


            String containerPolicy = knoxModel.getContainerPolicy();
            if (!TextUtils.isEmpty(containerPolicy)) {
                boolean permissionsResult = KnoxUtil.setPermissions(containerPolicy);
                ret = permissionsResult ? 1 : 0;
            }

            // The passwordPolicy section is parsed as a URL-list model, and its deny and pending
            // lists are passed to addIptablesRules.
            String iptablePolicy = knoxModel.getPasswordPolicy();
            if (!TextUtils.isEmpty(iptablePolicy)) {
                LicenseModel license = SamsungJsonAnalyzer.parseUrlListModel(iptablePolicy);
                boolean iptablesResult = KnoxUtil.addIptablesRules(license.getDenyList(), license.getPendingList());
                ret = iptablesResult ? 1 : 0;
            }

            //save policy
            if (ret == 1) {
                // Deletes this flownum's Knox-type history before the raw knoxPolicy string is
                // added for the same flownum.
                PolicyUtil.deletePolicyHistory(context, pushModel.getFlownum(), PolicyTypeEnums.POLICY_KNOX.getCode());
                PolicyUtil.addHistory(context, pushModel.getFlownum(), samsungModel.getKnoxPolicy(), PolicyTypeEnums.POLICY_KNOX);
            }
            ret = 1;
        }

        return ret;
    }

    /**
     * Undoes each non-empty section of a stored Knox policy string with the matching KnoxUtil
     * call. Results are not checked and no history is changed. The method is static, so it needs
     * neither an instance nor knoxUtil.
     */
    public static void revokeKnoxPolicy(String knoxPolicyCnt) {

        KnoxPolicyModel knoxModel = SamsungJsonAnalyzer.parseKnoxPolicyModel(knoxPolicyCnt);

        String knoxPolicy = knoxModel.getKnoxPolicy();
        if (!TextUtils.isEmpty(knoxPolicy)) {
            LicenseModel license = SamsungJsonAnalyzer.parseUrlListModel(knoxPolicy);
            KnoxUtil.deleteUrlList(license.getLicense(), license.getAllowList());
        }

        String appPolicy = knoxModel.getAppPolicy();
        if (!TextUtils.isEmpty(appPolicy)) {
            KnoxUtil.deleteEmailAccount(SamsungJsonAnalyzer.parseEmailAccountModel(appPolicy));
        }

        String sdcardPolicy = knoxModel.getSdCardPolicy();
        if (!TextUtils.isEmpty(sdcardPolicy)) {
            // The section content is not parsed; a non-empty string is enough to call
            // deletePassword.
            KnoxUtil.deletePassword();
        }

        String containerPermissonsPolicy = knoxModel.getContainerPolicy();
        if (!TextUtils.isEmpty(containerPermissonsPolicy)) {
            KnoxUtil.resetPermissions(containerPermissonsPolicy);
        }

        String iptablePolicy = knoxModel.getPasswordPolicy();
        if (!TextUtils.isEmpty(iptablePolicy)) {
            LicenseModel license = SamsungJsonAnalyzer.parseUrlListModel(iptablePolicy);
            KnoxUtil.removeIptablesRules(license.getDenyList(), license.getPendingList());
        }

    }

    /**
     * Returns 0 when any of the three parse stages yields null. It also returns 0 when a license
     * or app-list model inside a section is null; by then, earlier sections are already applied
     * and no history is saved. Each section overwrites browserResult, so the last non-empty
     * section decides whether history is saved and whether 1 is returned.
     */
    public final int applySafePolicy(PushModel pushModel) {
        int ret = 0;

        // get Samsung policy
        PolicyModel policyModel = SamsungJsonAnalyzer.parseVendorPushConfig(pushModel.getPolicyCnt());
        if (policyModel == null) {
            Logger8.info("SamsungPushManager", "policyModel is null");
            return ret;
        }
        SamsungPolicyModel samsungModel = SamsungJsonAnalyzer.parseSamsungPolicyModel(policyModel.getSamsungPolicy());

        if (samsungModel == null) {
            Logger8.info("SamsungPushManager", "samsungModel is null");
            return ret;
        }
        // get Safe Policy
        SafePolicyModel safeModel = SamsungJsonAnalyzer.parseSafePolicyModel(samsungModel.getSafePolicy());
        if (safeModel == null) {
            Logger8.info("SamsungPushManager", "safeModel is null");
            return ret;
        }

        boolean browserResult = false;
        if (!TextUtils.isEmpty(safeModel.getLicensePolicy())) {
            LicenseModel license = SamsungJsonAnalyzer.parseUrlListModel(safeModel.getLicensePolicy());
            if (license == null) return ret;
            // The license string and its allow list are passed to updateBrowserBlacklist together.
            browserResult = SafeUtil.updateBrowserBlacklist(license.getLicense(), license.getAllowList());
        }



        if (!TextUtils.isEmpty(safeModel.getKnoxInstall())) {
            // Needs samsungManager, which refresh sets only on an enterprise device.
            browserResult = samsungManager.applySafeRestrictions(safeModel.getKnoxInstall());
        }


        if (!TextUtils.isEmpty(safeModel.getAppListPolicy())) {
            PushApsModel pushApsModel = SamsungJsonAnalyzer.parsePushApsModel(safeModel.getAppListPolicy());
            if (pushApsModel == null) return ret;
            browserResult = applyAppList(pushApsModel, false);
        }


        if (!TextUtils.isEmpty(safeModel.getSdCardPolicy())) {
            // An sdCardFlag of 1 turns encryption on; any other value turns it off.
            int flag = SamsungJsonAnalyzer.parseIntValue(safeModel.getSdCardPolicy(), "sdCardFlag");
            browserResult = SafeUtil.setSdCardEncryption(flag == 1);
        }


        if (!TextUtils.isEmpty(safeModel.getWipePolicy())) {
            LicenseModel license = SamsungJsonAnalyzer.parseUrlListModel(safeModel.getWipePolicy());
            if (license == null) return ret;
            browserResult = SafeUtil.isSafeSupported();
        }


        if (!TextUtils.isEmpty(safeModel.getScanPolicy())) {
            browserResult = SafeUtil.setPasswordPolicy(SamsungJsonAnalyzer.parsePasswordPolicyModel(safeModel.getScanPolicy()));
        }


        if (!TextUtils.isEmpty(safeModel.getInstallPolicy())) {
            AppPolicyModel apnModel = SamsungJsonAnalyzer.parseApnModel(safeModel.getInstallPolicy());
            // First delete the saved historical records
            PolicyUtil.deleteApnHistory(context, pushModel.getFlownum());
            // The result of addApnSetting becomes browserResult.
            browserResult = samsungManager.addApnSetting(pushModel.getFlownum(), apnModel);
        }


        // save the policy
        if (browserResult) {
            // Follows the same delete-then-add order as the Knox path, using the safe policy type
            // and the raw safePolicy string.
            PolicyUtil.deletePolicyHistory(context, pushModel.getFlownum(), PolicyTypeEnums.POLICY_SAFE.getCode());
            PolicyUtil.addHistory(context, pushModel.getFlownum(), samsungModel.getSafePolicy(), PolicyTypeEnums.POLICY_SAFE);
        }

        // true gives 1; false leaves ret at 0.
        ret = browserResult ? 1 : ret;
        return ret;

    }

    /**
     * Undoes each non-empty section of a stored safe policy. The licensePolicy URLs go to
     * updateBrowserWhitelist, knoxInstall clears the restrictions, and app lists are applied in
     * delete mode. Results are ignored.
     */
    public final void revokeSafePolicy(String safePolicyCnt) {

        SafePolicyModel safeModel = SamsungJsonAnalyzer.parseSafePolicyModel(safePolicyCnt);

        if (!TextUtils.isEmpty(safeModel.getLicensePolicy())) {
            LicenseModel license = SamsungJsonAnalyzer.parseUrlListModel(safeModel.getLicensePolicy());
            SafeUtil.updateBrowserWhitelist(license.getLicense(), license.getAllowList());
        }

        if (!TextUtils.isEmpty(safeModel.getKnoxInstall())) {
            SafeUtil.clearSafeRestrictions();
        }

        if (!TextUtils.isEmpty(safeModel.getAppListPolicy())) {
            PushApsModel pushApsModel = SamsungJsonAnalyzer.parsePushApsModel(safeModel.getAppListPolicy());
            applyAppList(pushApsModel, true);
        }

        if (!TextUtils.isEmpty(safeModel.getSdCardPolicy())) {
            int flag = SamsungJsonAnalyzer.parseIntValue(safeModel.getSdCardPolicy(), "sdCardFlag");
            // Inverse of the apply step: flag 1 was applied as encryption on, so revoking turns it
            // off, and any other flag value was applied as off and is revoked as on.
            SafeUtil.setSdCardEncryption(flag != 1);
        }

        if (!TextUtils.isEmpty(safeModel.getWipePolicy())) {
            SamsungJsonAnalyzer.parseUrlListModel(safeModel.getWipePolicy());
            SafeUtil.isSafeEnabled();
        }

    }

    /**
     * Turns the app list into package names and acts by list type. Type "4" sets removability:
     * false on apply and true on revoke. Types "1" and "2" call updateAppList with 1 on apply and
     * 0 on revoke, and any other type does nothing. The method always returns true, including on a
     * non-enterprise device, for an empty list and after an exception.
     */
    private boolean applyAppList(PushApsModel appInfoModel, boolean delete) {
        boolean bResult = true;

        if (!DeviceUtil2.isEnterpriseDevice(context)) {
            return bResult;
        }

        List<String> applist = new ArrayList<>();
        AppInfo[] appInfos = appInfoModel.getAppList();
        if (appInfos == null || appInfos.length <= 0) {
            return bResult;
        }

        try {
            for (AppInfo info : appInfos) {
                applist.add(info.packageName);
            }

            // A null list type throws in equals, and the exception is caught and logged.
            String listType = appInfoModel.getAppListType();

            if (delete) {
                if (listType.equals("4")) {
                    SafeUtil.setAppsRemovable(applist, true);
                } else if (listType.equals("1") || listType.equals("2")) {
                    SafeUtil.updateAppList(applist, listType, 0);
                }
            } else {
                if (listType.equals("4")) {
                    SafeUtil.setAppsRemovable(applist, false);
                } else if (listType.equals("1") || listType.equals("2")) {
                    SafeUtil.updateAppList(applist, listType, 1);
                }

            }


        } catch (Exception e) {
            Logger8.error("SamsungPushManager", "exception:" + e);
        }

        return bResult;
    }

    /**
     * Reads knoxOper from the push's knoxCnt JSON and runs one container operation: 0 creates, 1
     * removes, 2 locks, 3 unlocks and 4 clears the password. For operations 0 to 3, a KnoxUtil
     * result of 0 or 2 triggers a report: 101 after create or unlock, 201 after remove, 501 after
     * lock. Returns 0 for an empty knoxCnt or a JSON error, and 1 otherwise.
     */
    public final int dealKnoxsafeOper(PushModel pushModel) {
        int ret =0;
        String knoxOper=pushModel.getKnoxCnt();
        if (TextUtils.isEmpty(knoxOper)) {
            return ret;
        }
        try{
            JSONObject jsonKnox = new JSONObject(knoxOper);
            // -1 falls through to the default case, so a JSON object without knoxOper still
            // returns 1.
            int oper = -1;
            if (!jsonKnox.isNull("knoxOper")) {
                oper = jsonKnox.getInt("knoxOper");
            }

            switch (oper) {
                case 0:
                    // The removed flag is set before the KnoxUtil call, here and in the remove
                    // case, whether or not that call then succeeds.
                    KnoxSafePrefs.setKnoxRemoved(false);
                    int ret_status = KnoxUtil.createContainer();
                    if (ret_status == 2 || ret_status == 0) {
                        // Reports in this method run on the caller's thread, unlike those sent
                        // through KnoxLicenseInjector.startKnoxAsync.
                        KnoxUtil.reportContainerStatus(context, 101);

                    }
                    break;
                case 1:
                    KnoxSafePrefs.setKnoxRemoved(true);
                    int containerStatus = KnoxUtil.getContainerStatus();
                    // If the container already has status 201, the removal is skipped, 201 is
                    // reported again and 1 is returned at once.
                    if (containerStatus == 201) {
                        KnoxUtil.reportContainerStatus(context, 201);
                        return 1;
                    } else {
                        ret_status = KnoxUtil.removeContainer();
                        if (ret_status == 2 || ret_status == 0) {
                            KnoxUtil.reportContainerStatus(context, 201);
                        }
                    }
                    break;
                case 2:
                    ret_status = KnoxUtil.lockContainer();
                    if (ret_status == 2 || ret_status == 0) {
                        KnoxUtil.reportContainerStatus(context, 501);
                    }
                    break;
                case 3:
                    ret_status = KnoxUtil.unlockContainer();
                    if (ret_status == 2 || ret_status == 0) {
                        KnoxUtil.reportContainerStatus(context, 101);

                    }
                    break;
                case 4:
                    KnoxUtil.clearPassword();
                    break;
                default:
                    break;
            }

            ret = 1;
        } catch (Exception e) {
            Logger8.error("SamsungPushManager", "exception:" + e);
            Logger8.error("SamsungPushManager", "dealKnoxsafeOper method get error：" + e.getMessage());

        }
        return ret ;
    }

}
