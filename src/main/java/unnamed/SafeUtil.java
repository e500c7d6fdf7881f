/*
 * Carries out device-management actions through the service returned by
 * AppContextHolder.getSamsungService(): browser and app black and white lists, license activation,
 * feature restrictions, password policy, APN entries, reboot and power off. Device calls are made
 * only after AppContextHolder.bindSamsungService() succeeds, and every such method returns false
 * when binding fails. Exceptions are mostly caught, logged and turned into a false result. The
 * instance methods rely on the Context held by the singleton for Wi-Fi, the policy content
 * provider and the APN history.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.knox.EdmTypeEnums;
import com.obvivex.emmsdk.component.knox.param.NAPNSettings;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import java.util.List;

public class SafeUtil {

    private static final String tag = "SafeUtil";

    private Context context;

    private SafeUtil(Context context) {
        this.context = context;
    }

    /**
     * volatile makes the fully constructed instance visible to threads that skip the lock in
     * getInstance.
     */
    private volatile static SafeUtil instance;

    /**
     * Double-checked locking creates one SafeUtil; the Context from the first call is kept and
     * later Context arguments are ignored, so a short-lived Context passed first stays referenced.
     */
    public static SafeUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SafeUtil.class) {
                if (instance == null) {
                    instance = new SafeUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the clearBlacklist result, or false when binding fails or the call throws.
     */
    public static boolean clearBrowserBlacklist() {
        boolean isOk = false;
        if (AppContextHolder.bindSamsungService()) {
            try {
                Logger8.debug(tag, "删除SAFE浏览器黑名单");
                isOk = AppContextHolder.getSamsungService().getSettingsManager().clearBlacklist();
            } catch (Exception e) {
                Logger8.error(tag, "exception:" + e);
                Logger8.error(tag, "处理SAFE浏览器黑名单异常：" + e);
            }
        }

        return isOk;
    }

    //1：白名单    2：黑名单
    public static boolean updateBrowserBlacklist(String listType, List<String> packages) {
        // Adds the packages to the blacklist when listType is "2" and to the whitelist for any
        // other value. A null or empty list returns false before binding, and a null listType
        // throws inside the try and yields false.
        boolean isOk = false;
        if (packages == null || packages.size() == 0) {
            return false;
        }
        try {
            if (AppContextHolder.bindSamsungService()) {
                if (listType.equals("2")) {
                    isOk = AppContextHolder.getSamsungService().getSettingsManager().addBlacklist(packages);
                } else {
                    isOk = AppContextHolder.getSamsungService().getSettingsManager().addWhitelist(packages);
                }
            }
        } catch (Exception e) {
            Logger8.error(tag, "处理SAFE浏览器黑白名单异常：" + e);
        }
        return isOk;
    }

    //1：白名单    2：黑名单
    public static boolean updateBrowserWhitelist(String listType, List<String> packages) {
        // Uses the same list selection as updateBrowserBlacklist but removes the packages from the
        // chosen list instead of adding them.
        boolean isOk = false;
        if (packages == null || packages.size() == 0) {
            return false;
        }
        try {
            if (AppContextHolder.bindSamsungService()) {
                if (listType.equals("2")) {
                    isOk = AppContextHolder.getSamsungService().getSettingsManager().removeBlacklist(packages);
                } else {
                    isOk = AppContextHolder.getSamsungService().getSettingsManager().removeWhitelist(packages);
                }
            }
        } catch (Exception e) {
            Logger8.error(tag, "处理SAFE浏览器黑白名单异常：" + e);
        }
        return isOk;
    }

    public static boolean registerSafeLicense(String license) {
        boolean isOyk = false;
        // Activation counts as success only when activateSafeLicense returns 0; an empty license
        // skips binding and returns false.
        if (!TextUtils.isEmpty(license) && AppContextHolder.bindSamsungService()) {
            try {
                Logger8.debug(tag, "开始注册SAFE的License");
                if (AppContextHolder.getSamsungService().getRestrictionManager().activateSafeLicense(license) == 0) {
                    isOyk = true;
                }
            } catch (Exception e) {
                Logger8.error(tag, "exception:" + e);
                Logger8.error(tag, "注册SAFE的License时发生异常： " + e);
            }
        }


        return isOyk;
    }


    //以下restrictionNames、restrictionType两个列表的定义顺序一一对应
    private final static String[] restrictionNames = new String[]{
            "allowSDCard",
            "allowBluetooth",
            "allowWifi",
            "allowUSB",
            "allowMicroPhone",
            "allowNFC",
            "allowGPS",
            "allowVPN",
            "allow3G",
            "allowOSUpdate",
            "allowSetting",
            "allowNativeBrowser",
            "allowCamera",
            "allowFactoryRest",
            "allowPowerOff",
            "allowDevelopmentMode",
            "allowUSBDebuggingMode",
            "allowMockLocationMode",
            "allowSVoice",
            "allowRecordingVideo",
            "allowRecordingAudio",
            "allowMTP",
            "allowUSBHostStorage",
            "allowInternalStorageEncryption",
            "allowLocation",
            "allowChangeDateTime",
            "allowBrowsercookies",
            "allowAutoFill",
            "allowJavascript",
            "allowPopups",
            "allowUnknownSources",
            "allowCCMode",
            "allowAuditLog",
            "allowCertRevocation",
            "allowIncomingSMS",
            "allowIncomingMMS",
            "allowOutgoingSMS",
            "allowOutgoingMMS",
            "allowSetEmergencyCallOnly",
            "allowGooglePlay",
            "allowFastEncryption",
            "allowScreenCapture",
            "allowFirmwareRecovery"
    };

    /**
     * Must stay index-aligned with restrictionNames, because applySafeRestrictions reads
     * restrictionType[i] for restrictionNames[i]; for example, index 8 pairs "allow3G" with NET. A
     * shorter array makes the lookup throw inside the per-item try, so that item would only be
     * logged.
     */
    private final static EdmTypeEnums[] restrictionType = new EdmTypeEnums[]{
            EdmTypeEnums.SDCARD,
            EdmTypeEnums.BLUETOOTH,
            EdmTypeEnums.WIFI,
            EdmTypeEnums.USB,
            EdmTypeEnums.MICROPHONE,
            EdmTypeEnums.NFC,
            EdmTypeEnums.GPS,
            EdmTypeEnums.VPN,
            EdmTypeEnums.NET,
            EdmTypeEnums.OSUPDATE,
            EdmTypeEnums.SETTING,
            EdmTypeEnums.NATIVEBROWSER,
            EdmTypeEnums.CAMERA,
            EdmTypeEnums.FactoryRest,
            EdmTypeEnums.PowerOff,
            EdmTypeEnums.DevelopmentMode,
            EdmTypeEnums.USBDebuggingMode,
            EdmTypeEnums.MockLocation,
            EdmTypeEnums.SVoice,
            EdmTypeEnums.RecordingVideo,
            EdmTypeEnums.RecordingAudio,
            EdmTypeEnums.MTP,
            EdmTypeEnums.UsbHostStorage,
            EdmTypeEnums.InternalStorageEncryption,
            EdmTypeEnums.Location,
            EdmTypeEnums.ChangeDate,
            EdmTypeEnums.BrowserCookies,
            EdmTypeEnums.AutoFill,
            EdmTypeEnums.JavaScript,
            EdmTypeEnums.Popups,
            EdmTypeEnums.UnknownSources,
            EdmTypeEnums.CCMode,
            EdmTypeEnums.AuditLog,
            EdmTypeEnums.CertRevocation,
            EdmTypeEnums.IncomingSms,
            EdmTypeEnums.IncomingMms,
            EdmTypeEnums.OutgoingSms,
            EdmTypeEnums.OutgoingMms,
            EdmTypeEnums.EmergencyCall,
            EdmTypeEnums.GooglePlay,
            EdmTypeEnums.FastEncryption,
            EdmTypeEnums.ScreenCapture,
            EdmTypeEnums.FirmwareRecovery
    };

    /**
     * Walks every restriction name, reads its value from data via
     * SamsungJsonAnalyzer.parseIntValue and applies it. A value of -1 means the name is absent and
     * is skipped, 1 enables, and any other value disables. Returns true once the loop finishes on
     * a bound service, even if individual items failed and were only logged.
     */
    public final boolean applySafeRestrictions(String data) {
        boolean isOk = false;
        Logger8.debug(tag, "开始设置Safe限制..." + data);
        if (AppContextHolder.bindSamsungService()) {
            for (int i = 0; i < restrictionNames.length; i++) {
                String restrictionName = restrictionNames[i];
                int enableResult = SamsungJsonAnalyzer.parseIntValue(data, restrictionName);
                if (enableResult == -1) {
                    Logger8.debug(tag, "下发策略中不包含该策略项,忽略,策略标识" + restrictionName);
                    continue;
                }
                boolean isDisabledInDb = isRestrictionDisabledInDb(restrictionName);
                Logger8.debug(tag, "该设备类型是否禁用:" + isDisabledInDb);
                // Enabling is refused when another stored restriction policy already disables the
                // item, so the more restrictive setting wins.
                if (isDisabledInDb && enableResult == 1) {//当前设备类型被其他策略禁用，拒绝启用
                    Logger8.debug(tag, "该设备类型被其他策略禁用，不允许启用");
                    continue;
                }

                //enableResult 等于1 表示启用；其他表示禁用
                boolean enableable = enableResult == 1 ? true : false;
                try {
                    int safeType = restrictionType[i].getCode();
                    LogoutChecker logoutManager = ServiceLocator4.getLogoutManager();
                    if (logoutManager != null) {
                        // When logoutManager reports a logout and this item would be disabled, the
                        // method returns true at once and the later items are not processed.
                        if(logoutManager.isLoggedOut() && !enableable){
                            return true;
                        }
                    }
                    if (safeType == EdmTypeEnums.WIFI.getCode() && !enableable) {//禁用wifi之前先关闭wifi
                        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager.isWifiEnabled()) {
                            wifiManager.setWifiEnabled(false);
                        }
                    }
                    AppContextHolder.getSamsungService().setEnabledState(safeType, enableable);

                    Logger8.debug(tag, "enables:" + enableable + ",safeType:" + safeType);
                } catch (Exception e) {
                    Logger8.error(tag, "exception:" + e);
                    Logger8.error(tag, "设置safe限制时发生异常：" + e.getMessage());
                }
            }
            isOk = true;
        }

        return isOk;
    }

    /**
     * Scans every stored policy row of the restriction type. A row counts only if it contains the
     * first name, allowSDCard (parseIntValue not -1), and the method returns true if such a row
     * sets restrictionName to 0. Example: a row with allowSDCard 1 and allowCamera 0 reports
     * allowCamera as disabled, while a row without allowSDCard is ignored.
     */
    private boolean isRestrictionDisabledInDb(String restrictionName) {
        Cursor cursor = context.getContentResolver().query(ProviderUris.POLICY_URI,
                new String[]{"DATA"},
                "TYPE= ?",
                new String[]{"" + PolicyTypeEnums.POLICY_RESTRICTION.getCode()}, null);
        String config;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                config = cursor.getString(0);
                Logger8.debug(tag, "config from db:" + config);
                if (SamsungJsonAnalyzer.parseIntValue(config, restrictionNames[0]) != -1) {
                    if (SamsungJsonAnalyzer.parseIntValue(config, restrictionName) == 0) {
                        cursor.close();
                        return true;
                    }
                }
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Re-enables every restriction type except EmergencyCall, which is set to false. The first
     * exception stops the loop and returns false, leaving the later types unchanged.
     */
    public static boolean clearSafeRestrictions() {
        boolean isOk = false;
        Logger8.debug(tag, "开始取消Safe限制...");
        if (AppContextHolder.bindSamsungService()) {
            for (int i = 0; i < restrictionType.length; i++) {
                try {
                    int safeType = restrictionType[i].getCode();
                    boolean enable = safeType == EdmTypeEnums.EmergencyCall.getCode() ? false : true;
                    AppContextHolder.getSamsungService().setEnabledState(safeType, enable);
                } catch (Exception e) {
                    Logger8.error(tag, "exception:" + e);
                    Logger8.error(tag, "取消safe限制时发生异常：" + e.getMessage());
                    return isOk;
                }
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * action 1 adds and any other value removes; listType "2" targets the "blacklist" group and
     * anything else the "whitelist" group. Each package is sent in its own call, and a false
     * result for one package is only logged, so true means no exception occurred. A null list or
     * listType throws inside the try and returns false.
     */
    public static boolean updateAppList(List<String> packages, String listType, int action) {
        boolean isOk = true;
        if (AppContextHolder.bindSamsungService()) {
            try {
                if (action == 1) {//1表示添加包名列表
                    if (listType.equals("2")) {//1：白名单    2：黑名单
                        for (String pkg : packages) {
                            boolean pResult = AppContextHolder.getSamsungService().getAppManager().addAppsToGroup("blacklist", java.util.Collections.singletonList(pkg));
                            Logger8.debug(tag, "添加黑名单" + pkg + "结果为：" + pResult);
                        }
                    } else {
                        for (String pkg : packages) {
                            boolean pResult = AppContextHolder.getSamsungService().getAppManager().addAppsToGroup("whitelist", java.util.Collections.singletonList(pkg));
                            Logger8.debug(tag, "添加白名单" + pkg + "结果为：" + pResult);
                        }
                    }
                } else {//删除包名列表
                    if (listType.equals("2")) {//1：白名单    2：黑名单
                        for (String pkg : packages) {
                            boolean pResult = AppContextHolder.getSamsungService().getAppManager().removeAppsFromGroup("blacklist", java.util.Collections.singletonList(pkg));
                            Logger8.debug(tag, "删除黑名单" + pkg + "结果为：" + pResult);
                        }
                    } else {
                        for (String pkg : packages) {
                            boolean pResult = AppContextHolder.getSamsungService().getAppManager().removeAppsFromGroup("whitelist", java.util.Collections.singletonList(pkg));
                            Logger8.debug(tag, "删除白名单" + pkg + "结果为：" + pResult);
                        }
                    }
                }

            } catch (Exception e) {
                Logger8.error(tag, "exception:" + e);
                Logger8.error(tag, "设置应用黑白名单时异常 :" + e.getMessage());
                isOk = false;
            }
        } else {
            isOk = false;
        }
        return isOk;
    }

    /**
     * packages must be non-null, because the loop runs outside any try. A failure on one package
     * is logged and the remaining packages still run, and the result is true whenever binding
     * succeeded.
     */
    public static boolean setAppsRemovable(List<String> packages, boolean removable) {
        Logger8.debug(tag, "设置应用是否可卸载");
        boolean isOk = true;
        if (AppContextHolder.bindSamsungService()) {
            for (String pkg : packages) {
                try {
                    AppContextHolder.getSamsungService().getPolicyManager().setUninstallable(pkg, removable);
                } catch (Exception e) {
                    Logger8.error(tag, "exception:" + e);
                    Logger8.error(tag, "设置应用是否可卸载时异常 :" + e.getMessage());
                }
            }
        } else {
            isOk = false;
        }
        return isOk;
    }

    /**
     * Returns true once the reboot call returns without throwing.
     */
    public static boolean rebootDevice() {
        boolean isOk = false;
        Logger8.info(tag, "重启设备...");
        if (AppContextHolder.bindSamsungService()) {
            try {
                AppContextHolder.getSamsungService().getCertificateManager().reboot("");
                isOk = true;
            } catch (Exception e) {
                Logger8.error(tag, "exception:" + e);
                Logger8.error(tag, "重启设备时异常 :" + e.getMessage());
            }
        }
        return isOk;
    }

    /**
     * Returns true once powerOff returns without throwing.
     */
    public static boolean shutdownDevice() {
        boolean isOk = false;
        Logger8.info(tag, "设备关机...");
        if (AppContextHolder.bindSamsungService()) {
            try {
                AppContextHolder.getSamsungService().getAuditManager().powerOff();
                isOk = true;
            } catch (Exception e) {
                Logger8.error(tag, "exception:" + e);
                Logger8.error(tag, "设备关机时异常 :" + e.getMessage());
            }
        }
        return isOk;
    }

    /**
     * Returns the service's own result; a binding failure or an exception gives false.
     */
    public static boolean setSdCardEncryption(boolean encryption) {
        try {
            if (AppContextHolder.bindSamsungService()) {
                return AppContextHolder.getSamsungService().getAuditManager().setSdCardEncryption(encryption);
            }
        } catch (Exception e) {
            Logger8.error(tag, "exception:" + e);
            Logger8.error(tag, "设置SD卡加密时发生异常： " + e);
        }
        return false;
    }

    /**
     * Returns false unconditionally; isSafeEnabled below does the same.
     */
    public static boolean isSafeSupported() {
        return false;
    }

    public static boolean isSafeEnabled() {
        return false;
    }

    /**
     * Numeric fields equal to -1 are left untouched, while password visibility is always written,
     * and apply() then commits the batch. A null data still returns true once binding succeeds,
     * without changing anything.
     */
    public static boolean setPasswordPolicy(PasswordPolicy data) {
        try {
            if (AppContextHolder.bindSamsungService()) {
                if (data != null) {
                    Logger8.debug(tag, "PasswordMode:" + data.toString());

                    if (data.getQuality() != -1) {
                        AppContextHolder.getSamsungService().getKnoxManager().setPasswordQuality(data.getQuality());
                    }

                    AppContextHolder.getSamsungService().getKnoxManager().setPasswordVisible(data.isVisible());

                    if (data.getMinLength() != -1) {
                        AppContextHolder.getSamsungService().getKnoxManager().setMinimumLength(data.getMinLength());
                    }

                    if (data.getMaxFailed() != -1) {
                        AppContextHolder.getSamsungService().getKnoxManager().setMaximumFailedAttempts(data.getMaxFailed());
                    }
                    if (data.getHistory() != -1) {
                        AppContextHolder.getSamsungService().getKnoxManager().setPasswordHistoryLength(data.getHistory());
                    }
                    if (data.getExpires() != -1) {
                        AppContextHolder.getSamsungService().getKnoxManager().setExpirationTimeout(data.getExpires());
                    }
                    AppContextHolder.getSamsungService().getKnoxManager().apply();
                }
                return true;
            }
        } catch (Exception e) {
            Logger8.error(tag, "exception:" + e);
            Logger8.error(tag, "设置密码配置时发生异常： " + e);
        }
        return false;
    }


    /**
     * Runs only on a device that DeviceUtil2.isEnterpriseDevice accepts. It copies every field of
     * apnModel into NAPNSettings and adds it. addApn returns the new APN id or -1; on success the
     * id and name are recorded under str in the APN history and true is returned.
     */
    public final boolean addApnSetting(String str, AppPolicyModel apnModel) {
        boolean flag = false;
        if (!DeviceUtil2.isEnterpriseDevice(context)) {
            return false;
        }
        NAPNSettings napnsettings = new NAPNSettings();
        napnsettings.name = apnModel.name;
        napnsettings.apn = apnModel.apn;
        napnsettings.mcc = apnModel.mcc;
        napnsettings.password = apnModel.password;
        napnsettings.mnc = apnModel.mnc;
        napnsettings.user = apnModel.user;
        napnsettings.server = apnModel.server;
        napnsettings.type = apnModel.type;
        napnsettings.proxy = apnModel.proxy;
        napnsettings.port = apnModel.port;
        napnsettings.mmsProxy = apnModel.mmsProxy;
        napnsettings.mmsPort = apnModel.mmsPort;
        napnsettings.mmsc = apnModel.mmsc;
        napnsettings.authType = apnModel.authType;

        try {
            if (AppContextHolder.bindSamsungService()) {
                long nKnoxApnSettings = AppContextHolder.getSamsungService().getService().addApn(napnsettings);
                Logger8.debug(tag, "add apn,apnId:" + nKnoxApnSettings);
                if (nKnoxApnSettings != -1) {
                    PolicyUtil.addApnHistory(context, str, nKnoxApnSettings, napnsettings.name);
                }
                if (nKnoxApnSettings != -1) {
                    flag = true;
                }
                return flag;
            }
        } catch (Exception exception) {
            Logger8.debug(tag, "add apn exception:" + exception);
        }

        return flag;
    }
}
