/*
 * Merges the restriction settings of a list of fence models into one RestrictionPolicy. Both
 * public methods walk the list and call collectDisableStatus for each model. For each non-empty
 * time, geo or mix rule, collectDisableStatus takes the matching policy JSON out of fenceInfo,
 * then passes its restriction object to parseRestrictionStatus and its QLDual object to
 * processQLSwitchStatus. Every fence writes into the same policy object, so the result depends on
 * the fences taken together and on their order. The two public methods differ only in what they
 * return after an exception.
 */
package unnamed;

import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.fence.FenceModel;

import java.util.List;

import unnamed.AppCleanupUtil.RestrictionPolicy;

/**
 * 解析围栏状态
 */
public class FenceStatusParser {

    private static final String LOG_TAG = FenceStatusParser.class.getSimpleName();

    /**
     * 获取所有围栏禁用的功能状态集合，出现异常时返回null
     */
    public static RestrictionPolicy getAllFenceDisableStatus(List<FenceModel> fenceModels) {
        // If any fence throws, this returns null and the partial result is lost. A null list gives
        // a freshly constructed policy.
        RestrictionPolicy restrictionPolicy = null;
        try {
            restrictionPolicy = new RestrictionPolicy();
            if (null != fenceModels) {
                Logger8.debug(LOG_TAG, "fencemodel is not null,enter now");
                for (FenceModel fenceModel : fenceModels) {
                    collectDisableStatus(fenceModel, restrictionPolicy);
                }

            }
        } catch (Exception e) {
            Logger8.debug(LOG_TAG, "getAllFenceDisableStatus exception:" + e);
            restrictionPolicy = null;
        }
        return restrictionPolicy;
    }


    /**
     * 获取禁用的功能
     */
    public static RestrictionPolicy getFenceDisableStatus(List<FenceModel> fenceModels) {

        // Unlike getAllFenceDisableStatus, an exception here keeps whatever the fences before the
        // failing one wrote. Later fences are then skipped, and the partial policy is returned
        // rather than null.
        RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
        if (null != fenceModels) {
            try {
                for (FenceModel fenceModel : fenceModels) {
                    collectDisableStatus(fenceModel, restrictionPolicy);
                }
            } catch (Exception e) {
                Logger8.debug(LOG_TAG, "getFenceDisableStatus exception:" + e);
            }
        }

        return restrictionPolicy;

    }


    /**
     * 收集围栏禁用状态
     */
    private static void collectDisableStatus(FenceModel fenceModel, RestrictionPolicy restrictionPolicy) {
        // The time, geo and mix blocks are independent. A model with several non-empty rules adds
        // the restrictions of each one, all read from the same fenceInfo.
        String timeRule = fenceModel.timeRule;
        String geoRule = fenceModel.geoRule;
        String mixRule = fenceModel.mixRule;
        String fenceInfo = fenceModel.fenceInfo;
        Logger8.debug(LOG_TAG, "timeRule is:" + timeRule);
        Logger8.debug(LOG_TAG, "geo rule is:" + geoRule);
        Logger8.debug(LOG_TAG, "fence info is:" + fenceInfo);
        if (!TextUtils.isEmpty(timeRule)) {
            // If fenceInfo carries a "body" tag, the policy is nested under it. Otherwise it is
            // read from the top level of fenceInfo.
            String fenceInfoBody = PushJsonUtil.getStringByTag(fenceInfo, "body");
            String timeFencePolicy = "";
            if (TextUtils.isEmpty(fenceInfoBody)) {
                timeFencePolicy = PushJsonUtil.getStringByTag(fenceInfo, "timeFencePolicy");
            } else {
                timeFencePolicy = PushJsonUtil.getStringByTag(fenceInfoBody, "timeFencePolicy");
            }
            Logger8.debug(LOG_TAG, "time fence:" + timeFencePolicy);
            String deviceRestriction = PushJsonUtil.getStringByTag(timeFencePolicy, "deviceRestriction");
            // When "deviceRestriction" is empty, the same restriction object is looked for under a
            // second key.
            if (TextUtils.isEmpty(deviceRestriction)){
                deviceRestriction = PushJsonUtil.getStringByTag(timeFencePolicy, "huaWeiEMUIFence");
            }
            Logger8.debug(LOG_TAG, "time fence restriction:" + deviceRestriction);

            // Restrictions are parsed before the switch, and each block repeats the same order.
            // The two steps write different fields, so this order does not change the result.
            parseRestrictionStatus(deviceRestriction, restrictionPolicy);

            String tdDual = PushJsonUtil.getStringByTag(timeFencePolicy, "TDDual");
            String qlDual = PushJsonUtil.getStringByTag(timeFencePolicy, "QLDual");
            processQLSwitchStatus(qlDual, restrictionPolicy);

        }
        if (!TextUtils.isEmpty(geoRule)) {
            // Same lookup as the time block, but using the "geoFencePolicy" tag.
            String fenceInfoBody = PushJsonUtil.getStringByTag(fenceInfo, "body");
            String geoFencePolicy = "";
            if (TextUtils.isEmpty(fenceInfoBody)) {
                geoFencePolicy = PushJsonUtil.getStringByTag(fenceInfo, "geoFencePolicy");
            } else {
                geoFencePolicy = PushJsonUtil.getStringByTag(fenceInfoBody, "geoFencePolicy");
            }
            String deviceRestriction = PushJsonUtil.getStringByTag(geoFencePolicy, "deviceRestriction");
            if (TextUtils.isEmpty(deviceRestriction)){
                deviceRestriction = PushJsonUtil.getStringByTag(geoFencePolicy, "huaWeiEMUIFence");
            }
            parseRestrictionStatus(deviceRestriction, restrictionPolicy);

            String tdDual = PushJsonUtil.getStringByTag(geoFencePolicy, "TDDual");
            String qlDual = PushJsonUtil.getStringByTag(geoFencePolicy, "QLDual");
            processQLSwitchStatus(qlDual, restrictionPolicy);
        }
        if (!TextUtils.isEmpty(mixRule)) {
            // Same lookup as the time block, but using the "mixFencePolicy" tag.
            String fenceInfoBody = PushJsonUtil.getStringByTag(fenceInfo, "body");
            String mixFencePolicy = "";
            if (TextUtils.isEmpty(fenceInfoBody)) {
                mixFencePolicy = PushJsonUtil.getStringByTag(fenceInfo, "mixFencePolicy");
            } else {
                mixFencePolicy = PushJsonUtil.getStringByTag(fenceInfoBody, "mixFencePolicy");
            }
            String deviceRestriction = PushJsonUtil.getStringByTag(mixFencePolicy, "deviceRestriction");
            if (TextUtils.isEmpty(deviceRestriction)){
                deviceRestriction = PushJsonUtil.getStringByTag(mixFencePolicy, "huaWeiEMUIFence");
            }
            parseRestrictionStatus(deviceRestriction, restrictionPolicy);

            String tdDual = PushJsonUtil.getStringByTag(mixFencePolicy, "TDDual");
            String qlDual = PushJsonUtil.getStringByTag(mixFencePolicy, "QLDual");
            processQLSwitchStatus(qlDual, restrictionPolicy);
        }
    }


    /**
     * 获取设备使用受限的状态
     */
    private static void parseRestrictionStatus(String deviceRestriction, RestrictionPolicy restrictionPolicy) {
        // Camera, SD card, Wi-Fi, cellular and Bluetooth are set only when their value is
        // exactly "0".
        if (!TextUtils.isEmpty(deviceRestriction)) {
            // These five fields are only ever set to true here. Once any fence sets one of them, a
            // later fence cannot clear it.
            if ("0".equals(PushJsonUtil.getStringByTag(deviceRestriction, "allowCamera"))) {
                restrictionPolicy.allowCamera = true;
            }
            if ("0".equals(PushJsonUtil.getStringByTag(deviceRestriction, "allowSDCard"))) {
                restrictionPolicy.allowSdCard = true;
            }
            String allowWifi = PushJsonUtil.getStringByTag(deviceRestriction,"allowWifi");
            if (!TextUtils.isEmpty(allowWifi) && "0".equals(allowWifi))
                restrictionPolicy.allowWifi = true;
            if ("0".equals(PushJsonUtil.getStringByTag(deviceRestriction, "allowCellular"))) {
                restrictionPolicy.allowCellular = true;
            }
            if ("0".equals(PushJsonUtil.getStringByTag(deviceRestriction, "allowBluetooth"))) {
                restrictionPolicy.allowBluetooth = true;
            }
            // contains() checks the raw text, so the word can match anywhere in it, not just as a
            // key. Integer.valueOf throws on a non-numeric tag value, and the exception goes up to
            // the public method's catch.
            if (deviceRestriction.contains("message")){
                int messageStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"message"));
                // Message and conversation are assigned in both branches, so the last fence
                // holding the key wins. For example, message=1 in fence A and then message=0 in
                // fence B leaves allowMessage false.
                if (messageStatus == 1)//禁用 数字为1
                    restrictionPolicy.allowMessage = true;
                else
                    restrictionPolicy.allowMessage = false;//使用
            }
            if (deviceRestriction.contains("conversation")){
                int callStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"conversation"));
                if (callStatus == 1)//禁用 数字为1
                    restrictionPolicy.allowConversation = true;
                else
                    restrictionPolicy.allowConversation = false;//使用
            }
            if (deviceRestriction.contains("allowGPS")){
                int gpsStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"allowGPS"));

                // The mapping is inverted compared with message: 1 sets allowGps false, and any
                // other number, such as 0 or 2, sets it true.
                if(gpsStatus == 1)
                    restrictionPolicy.allowGps = false;
                else
                    restrictionPolicy.allowGps = true;
            }
            // Like message, this is assigned either way, so the last fence that contains
            // "forceOpenGPS" decides the value.
            if (deviceRestriction.contains("forceOpenGPS")){
                int forceOpenGpsStatus = Integer.valueOf(PushJsonUtil.getStringByTag(deviceRestriction,"forceOpenGPS"));
                if (forceOpenGpsStatus == 1)
                    restrictionPolicy.forceOpenGps = true;
                else
                    restrictionPolicy.forceOpenGps = false;
            }
        }


    }



    // 处理双域切换开关状态
    private static void processQLSwitchStatus(String deviceSwitch, RestrictionPolicy restrictionPolicy) {
        // Only doubleDomainSwitch equal to 0 changes the policy, by setting allowExitSecuritySpace
        // false. Any other number leaves it alone, so this method never sets it to true.
        if (!TextUtils.isEmpty(deviceSwitch)){
          Logger8.debug(LOG_TAG, "processQLSwitchStatus" + "--" +deviceSwitch);
          // parseInt throws NumberFormatException if the tag is missing or non-numeric, and the
          // public method's catch handles it.
          int  allowExitSecuritySpace = Integer.parseInt(PushJsonUtil.getStringByTag(deviceSwitch, "doubleDomainSwitch"));
          Logger8.debug(LOG_TAG, "--allowExitSecuritySpace" + "--" + allowExitSecuritySpace);
          if(allowExitSecuritySpace == 0){
                restrictionPolicy.allowExitSecuritySpace =false;
          }
       }
    }
}
