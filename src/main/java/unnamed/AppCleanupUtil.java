package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.base.model.ProcessStrategyModel;
import com.obvivex.emmsdk.base.model.SensitiveWordsModel;
import com.obvivex.emmsdk.base.model.PushDeviceViolationModel;
import com.obvivex.emmsdk.base.model.ViolationModel;
import com.obvivex.emmsdk.consts.MCMAidlEnums;

import java.util.ArrayList;
import java.util.List;

/**
 * The EMM's restriction state. RestrictionPolicy is what one source of restrictions (the pushed
 * restriction policies, the compliance actions, the active fences) asks of the device; the device
 * code combines the sources, and a function is switched back on only when no source forbids it.
 */
public final class AppCleanupUtil {
    private AppCleanupUtil() {
    }

    /** Runs (now or at their planned time) the actions a stored violation policy prescribes. */
    public static void executeActions(Context context, ViolationModel violation, List<ProcessStrategyModel> strategies) {
        ViolationHandler2.handleViolation(context, violation, strategies, "");
    }

    /** Checks the device against a pushed device-compliance policy and acts on the result. */
    public static void handleDeviceViolation(Context context, PushDeviceViolationModel model) {
        new AndroidVersionViolation(context, model).handleViolation();
    }

    /**
     * The out-of-contact rule (condition 401): the device runs this check, so it is in contact again; each stored
     * rule of that condition is handled as met (its actions restored, the compliance reported).
     */
    public static void checkOutOfContactViolation(Context context) {
        ViolationStore violations = DaoProvider.getViolationDao(context);
        ProcessStrategyStore strategies = DaoProvider.getProcessStrategyDao(context);
        List<ViolationModel> all = violations.getAllViolations();
        if (all == null) {
            return;
        }
        for (ViolationModel violation : all) {
            if (violation != null && violation.getCondition_id() == 401) {
                new NoViolation(context, violation, strategies.queryStrategiesByType(violation.getViolation_id())).handle();
            }
        }
    }

    /** The packages of the processes running now (empty when the system does not say). */
    public static List<String> getRunningPackages(Context context) {
        List<String> packages = new ArrayList<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (!packages.contains(pkg)) {
                            packages.add(pkg);
                        }
                    }
                }
            }
        }
        return packages;
    }

    // What the compliance actions in force forbid (the violation handlers' source of restrictions).
    private static RestrictionPolicy complianceStatus = new RestrictionPolicy();
    // The SIM card (IMSI) a SIM violation is bound to; restrictions of that violation apply while set.
    private static String restrictedImsi = "";
    private static boolean imsiRestrictionEnabled;

    /** The restrictions the compliance actions in force ask of the device. */
    public static synchronized RestrictionPolicy queryStatus(Context context) {
        return complianceStatus;
    }

    /** Drops the compliance restrictions: every function is allowed again as far as compliance goes. */
    public static synchronized void clearRestrictions() {
        complianceStatus = new RestrictionPolicy();
    }

    /** Forgets the SIM violation: no IMSI restriction is kept. */
    public static synchronized void resetRestrictions() {
        restrictedImsi = "";
        imsiRestrictionEnabled = false;
    }

    /** Applies the restrictions again from the stored SIM-violation state after they were cleared. */
    public static synchronized void resetRestrictions(Context context) {
        complianceStatus.restricted = imsiRestrictionEnabled && !restrictedImsi.isEmpty();
    }

    /** Binds the SIM restriction to this IMSI. */
    public static synchronized void applyImsiRestriction(String imsi) {
        restrictedImsi = imsi == null ? "" : imsi;
    }

    public static synchronized void enableRestrictions() {
        imsiRestrictionEnabled = true;
    }

    public static synchronized void disableRestrictions() {
        imsiRestrictionEnabled = false;
    }

    /** The names of a JSON array of app entries ({"name": ..., "count": ...} or plain names); empty on bad input. */
    public static List<NameCount> parseAppInfoList(String json) {
        List<NameCount> list = new ArrayList<>();
        try {
            org.json.JSONArray array = new org.json.JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                NameCount entry = new NameCount();
                if (item instanceof org.json.JSONObject) {
                    org.json.JSONObject object = (org.json.JSONObject) item;
                    entry.name = object.optString("name", object.optString("pkgName"));
                    entry.count = object.optInt("count");
                } else {
                    entry.name = String.valueOf(item);
                }
                list.add(entry);
            }
        } catch (Exception e) {
            Logger8.error("AppCleanupUtil", "parse app list exception:" + e);
        }
        return list;
    }

    /** True while the traffic monitor has marked the month's mobile data as used up. */
    public static boolean isDataUsageExceeded(Context context) {
        return complianceStatus.cellularDisabled;
    }

    /** Undoes the reversible actions of the given strategies (the device is compliant again). */
    public static void restoreActions(Context context, List<ProcessStrategyModel> strategies) {
        if (strategies == null) {
            return;
        }
        for (ProcessStrategyModel strategy : strategies) {
            if (strategy != null) {
                restoreAction(context, strategy.getProcess_action_id());
            }
        }
    }

    /** Undoes one action of a compliance strategy (the action ids of the violation handler). */
    public static void restoreAction(Context context, int actionId) {
        Logger8.debug("AppCleanupUtil", "restore action " + actionId);
        switch (actionId) {
            case 7:
            case 9:
                RemoteControlHelper.getInstance(context).saveDisableMcmType("", MCMAidlEnums.ENABLE.getCode());
                break;
            case 8:
                context.sendBroadcast(new android.content.Intent("com.nq.mdm.broadcast.enablemam"));
                break;
            case 10:
                DeviceAdminHelper.restrictSdCard(context, false);
                break;
            case 11:
                DeviceAdminHelper.getInstance(context).setCameraDisabled(false);
                break;
            case 12:
                PushPolicyUtil.setLocked(false);
                context.sendBroadcast(new android.content.Intent("com.nq.mdm.broadcast.enablemdm"));
                SharedPreferenceManager.getInstance().putBoolean("is_uem_disable", false);
                break;
            case 14:
                DeviceAdminHelper.setMobileDataEnabled(true);
                break;
            default:
                break;
        }
    }

    /** An install that failed is no longer pending in the sandbox container. */
    public static void handleInstallFailed(Context context, String packageName) {
        SandboxUtil.pendingInstalls.remove(packageName);
    }

    /** Tells the sandboxed apps and the input components that the sensitive words changed. */
    public static void handleSensitiveWords(Context context, SensitiveWordsModel model) {
        android.content.Intent intent = new android.content.Intent("com.nq.sandbox.sensitivewords");
        intent.putExtra("type", model.type);
        context.sendBroadcast(intent);
    }

    /** Applies an app black/white list strategy: the offending apps are stopped and the watch service runs. */
    public static void applyAppStrategy(Context context, AppStraModel strategy, List<String> kickedPackages) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && kickedPackages != null) {
            for (String pkg : kickedPackages) {
                am.killBackgroundProcesses(pkg);
            }
        }
        android.content.Intent intent = new android.content.Intent(context,
                com.obvivex.emmsdk.service.WatchBlackItemService.class);
        intent.putExtra("command", 1);
        context.startService(intent);
    }

    /** What one source of restrictions asks: everything is allowed until a policy says otherwise. */
    public static class RestrictionPolicy {
        // Functions switched off (a restriction is in force when true).
        public boolean adbDisabled;
        public boolean bluetoothDisabled;
        public boolean callInDisabled;
        public boolean callOutDisabled;
        public boolean cameraDisabled;
        public boolean cellularDisabled;
        public boolean gpsDisabled;
        public boolean hotspotDisabled;
        public boolean mtpDisabled;
        public boolean safeModeDisabled;
        public boolean screenShotDisabled;
        public boolean sdCardDisabled;
        public boolean smsInDisabled;
        public boolean smsOutDisabled;
        public boolean usbOtgDisabled;
        public boolean wifiDisabled;
        // Functions allowed (true until a policy forbids them).
        public boolean audioRecordAllowed = true;
        public boolean browserAllowed = true;
        public boolean callAllowed = true;
        public boolean changeAvatarAllowed = true;
        public boolean changeWallpaperAllowed = true;
        public boolean clipboardAllowed = true;
        public boolean conversationAllowed = true;
        public boolean factoryResetAllowed = true;
        public boolean fingerprintUnlockAllowed = true;
        public boolean installAppAllowed = true;
        public boolean installUnknownSourceAllowed = true;
        public boolean messageAllowed = true;
        public boolean mobileSafeModeAllowed = true;
        public boolean modifyDateTimeAllowed = true;
        public boolean nfcAllowed = true;
        public boolean pulldownMenuAllowed = true;
        public boolean roamingAllowed = true;
        public boolean screenShotAllowed = true;
        public boolean settingsAllowed = true;
        public boolean slot2Allowed = true;
        public boolean slot2DataAllowed = true;
        public boolean systemUpdateAllowed = true;
        public boolean uninstallAppAllowed = true;
        public boolean upgradeAllowed = true;
        public boolean usbDebugAllowed = true;
        public boolean usbFileTransferAllowed = true;
        public boolean wlanLocationAllowed = true;
        // A fence's own switches: allowed unless the fence forbids them; forceOpenGps keeps GPS on.
        public boolean allowBluetooth = true;
        public boolean allowCamera = true;
        public boolean allowCellular = true;
        public boolean allowConversation = true;
        public boolean allowExitSecuritySpace = true;
        public boolean allowGps = true;
        public boolean allowMessage = true;
        public boolean allowSdCard = true;
        public boolean allowWifi = true;
        public boolean allowCall = true;
        public boolean allowSms = true;
        public boolean forceOpenGps;
        public boolean gpsForcedOpen;
        // The raw switch values of the policy: 1 allowed, 0 forbidden, -1 not in the policy.
        public int adbInstallState = -1;
        public int apnState = -1;
        public int appBehaviorLogState = -1;
        public int bluetoothState = -1;
        public int cameraState = -1;
        public int cellularState = -1;
        public int conversationState = -1;
        public int extPeripheralState = -1;
        public int extStorageState = -1;
        public int factoryResetState = -1;
        public int fingerprintState = -1;
        public int flashLampState = -1;
        public int gpsState = -1;
        public int hotspotState = -1;
        public int infraredState = -1;
        public int interactiveInstallState = -1;
        public int messageState = -1;
        public int microphoneState = -1;
        public int networkTimeState = -1;
        public int nfcState = -1;
        public int screenShotState = -1;
        public int silentInstallState = -1;
        public int speakerState = -1;
        public int systemUpdateState = -1;
        public int usbDebugState = -1;
        public int usbState = -1;
        public int wifiState = -1;
        // Lists of the policy (null until one is given).
        public List<String> bluetoothList;
        public List<String> callWhiteList;
        public List<String> deviceMacList;
        public List<String> interactiveAppList;
        public List<String> messageWhiteList;
        public List<String> silentAppList;
        public List<String> wifiList;
        public List<String> appWhitelist;
        public List<String> singleApps;
        public List<String> forbiddenApps = new ArrayList<>();
        public List<String> forbiddenPackages = new ArrayList<>();
        public List<String> forbidUninstallApps = new ArrayList<>();
        /** Some restriction of this source blocks switching back; installs are held back. */
        public boolean restricted;
        public boolean installRestricted;

        @Override
        public String toString() {
            return "RestrictionPolicy{camera=" + !cameraDisabled + ", bluetooth=" + !bluetoothDisabled + ", wifi="
                    + !wifiDisabled + ", cellular=" + !cellularDisabled + ", gps=" + !gpsDisabled + ", sdCard="
                    + !sdCardDisabled + ", screenShot=" + screenShotAllowed + ", restricted=" + restricted + "}";
        }
    }
}
