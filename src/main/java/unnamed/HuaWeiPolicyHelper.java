package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.obvivex.emmsdk.base.model.fence.FenceInfoModel;
import com.obvivex.emmsdk.base.model.fence.FenceModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.ui.MdmHuaWeiEmptyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the Huawei (EMUI) fences ask while the device is in them, per fence type (time, geo, mix)
 * and fence flow number: calls (voice), messages (sms), GPS and forced GPS (1 allowed or forced,
 * 0 not); whether the device is in a fence of each type now and was at the last check; and the
 * switches still waiting for the plugin to apply them.
 */
public final class HuaWeiPolicyHelper {
    public static final Map<String, Integer> timeVoiceMap = new HashMap<>();
    public static final Map<String, Integer> timeSmsMap = new HashMap<>();
    public static final Map<String, Integer> timeGpsMap = new HashMap<>();
    public static final Map<String, Integer> timeForceGpsMap = new HashMap<>();
    public static final Map<String, Integer> geoVoiceMap = new HashMap<>();
    public static final Map<String, Integer> geoSmsMap = new HashMap<>();
    public static final Map<String, Integer> geoGpsMap = new HashMap<>();
    public static final Map<String, Integer> geoForceGpsMap = new HashMap<>();
    public static final Map<String, Integer> mixVoiceMap = new HashMap<>();
    public static final Map<String, Integer> mixSmsMap = new HashMap<>();
    public static final Map<String, Integer> mixGpsMap = new HashMap<>();
    public static final Map<String, Integer> mixForceGpsMap = new HashMap<>();

    public static volatile boolean timeFenceIn;
    public static volatile boolean geoFenceIn;
    public static volatile boolean mixFenceIn;
    public static volatile boolean lastTimeFence;
    public static volatile boolean lastGeoFence;
    public static volatile boolean lastMixFence;

    public static volatile boolean pendingFlagP;
    public static volatile boolean pendingFlagQ;
    public static volatile boolean pendingFlagR;

    private HuaWeiPolicyHelper() {
    }

    /** Brings the EMM to the front for a moment, so the plugin can act on it. */
    public static void startHuaWeiEmptyActivity(Context context) {
        MdmHuaWeiEmptyActivity.start();
    }

    /** Re-reads a time fence for the plugin: its call/SMS/GPS switches and the apps it lets run. */
    public static void analyzeTimeFence(Context context, FenceModel fence) {
        FenceInfoModel info = parse(fence);
        if (info == null || info.huaWeiEMUIFence == null) {
            return;
        }
        PolicyUtil.saveAllowRunningApps(context, fence.flowNum, info, 0);
        timeVoiceMap.put(fence.flowNum, info.huaWeiEMUIFence.allowConversation);
        timeSmsMap.put(fence.flowNum, info.huaWeiEMUIFence.allowMessage);
        timeGpsMap.put(fence.flowNum, info.huaWeiEMUIFence.allowGps);
        timeForceGpsMap.put(fence.flowNum, info.huaWeiEMUIFence.forceOpenGps);
    }

    /** Re-reads a location fence for the plugin. */
    public static void analyzeGeoFence(Context context, FenceModel fence) {
        FenceInfoModel info = parse(fence);
        if (info == null || info.huaWeiEMUIFence == null) {
            return;
        }
        PolicyUtil.saveAllowRunningApps(context, fence.flowNum, info, 1);
        geoVoiceMap.put(fence.flowNum, info.huaWeiEMUIFence.allowConversation);
        geoSmsMap.put(fence.flowNum, info.huaWeiEMUIFence.allowMessage);
        geoGpsMap.put(fence.flowNum, info.huaWeiEMUIFence.allowGps);
        geoForceGpsMap.put(fence.flowNum, info.huaWeiEMUIFence.forceOpenGps);
    }

    /** Re-reads a mixed fence for the plugin. */
    public static void analyzeMixFence(Context context, FenceModel fence) {
        FenceInfoModel info = parse(fence);
        if (info == null || info.huaWeiEMUIFence == null) {
            return;
        }
        PolicyUtil.saveAllowRunningApps(context, fence.flowNum, info, 2);
        mixVoiceMap.put(fence.flowNum, info.huaWeiEMUIFence.allowConversation);
        mixSmsMap.put(fence.flowNum, info.huaWeiEMUIFence.allowMessage);
        mixGpsMap.put(fence.flowNum, info.huaWeiEMUIFence.allowGps);
        mixForceGpsMap.put(fence.flowNum, info.huaWeiEMUIFence.forceOpenGps);
    }

    private static FenceInfoModel parse(FenceModel fence) {
        if (fence == null || fence.fenceInfo == null) {
            return null;
        }
        try {
            return GsonUtil.fromJson2(fence.fenceInfo, FenceInfoModel.class);
        } catch (Exception e) {
            Logger8.error("HuaWeiPolicyHelper", "parse fence exception:" + e);
            return null;
        }
    }

    /** The packages the stored fences let run (the allow-running rows of the three fence kinds). */
    public static List<String> getFenceApps(Context context) {
        List<String> apps = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.POLICY_HISTORY_URI, new String[]{"DATA"},
                    "TYPE in (?, ?, ?)", new String[]{
                            String.valueOf(PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode()),
                            String.valueOf(PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode()),
                            String.valueOf(PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode())}, null);
            while (cursor != null && cursor.moveToNext()) {
                String data = cursor.getString(0);
                if (data == null || "NULL".equals(data)) {
                    continue;
                }
                for (String pkg : data.trim().split(" ")) {
                    if (!pkg.isEmpty() && !apps.contains(pkg)) {
                        apps.add(pkg);
                    }
                }
            }
        } catch (Exception e) {
            Logger8.error("HuaWeiPolicyHelper", "query fence apps exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return apps;
    }

    /** Gives the device back what the fences took: the fence apps run again, calls and SMS are allowed. */
    public static void recoveryHuaweiEMUIPolicy(Context context) {
        HuaWeiPolicyManager manager = HuaWeiPolicyManager.getInstance(context);
        if (!manager.isHuaWeiPluginActive()) {
            return;
        }
        manager.setAppEnable(getFenceApps(context));
        manager.restrictVoice(false);
        manager.restrictSms(false);
    }

    /** Forgets the plugin's fence state: the switch maps and the allow-running rows. */
    public static void deleteHuaWeiPolicies(Context context) {
        for (Map<String, Integer> map : new Map[]{timeVoiceMap, timeSmsMap, timeGpsMap, timeForceGpsMap, geoVoiceMap,
                geoSmsMap, geoGpsMap, geoForceGpsMap, mixVoiceMap, mixSmsMap, mixGpsMap, mixForceGpsMap}) {
            map.clear();
        }
        PolicyUtil.deleteByType(context, PolicyTypeEnums.POLICY_TIMEFENCEALLOWRUNNINGAPP.getCode());
        PolicyUtil.deleteByType(context, PolicyTypeEnums.POLICY_GEOFENCEALLOWRUNNINGAPP.getCode());
        PolicyUtil.deleteByType(context, PolicyTypeEnums.POLICY_MIXFENCEALLOWRUNNINGAPP.getCode());
    }

    /** Tells the plugin whether the EMM is activated (it keeps the EMM from being uninstalled while it is). */
    public static void sendEmmStatusToPlugin(Context context, boolean activated) {
        Intent intent = new Intent("com.obvivex.emm.huaweiplugin.emmstatus");
        intent.setPackage("com.obvivex.emm.huaweiplugin");
        intent.putExtra("emm_status", activated);
        context.sendBroadcast(intent);
    }

    /** Lets calls and SMS through again once the plugin reports itself active. */
    public static void setTelSmsEnable(Context context) {
        HuaWeiPolicyManager manager = HuaWeiPolicyManager.getInstance(context);
        manager.restrictVoice(false);
        manager.restrictSms(false);
    }
}
