/*
 * Applies device-management changes: it wipes local enrollment data, merges stored restriction
 * policies into one AppCleanupUtil.RestrictionPolicy, switches device features through the service
 * held by AppContextHolder, adds Wi-Fi networks, and reconciles a list of pushed apps with what is
 * installed. The two merge methods read every matching policy row from the policy content provider
 * and fold each row's JSON into one object. Disabled flags can only turn on, allowed flags can
 * only turn off, and every numeric state keeps the smallest value seen except adbInstallState,
 * which keeps the largest. Each Wi-Fi network added is recorded through PolicyUtil.addWifiHistory
 * under the package name given by the caller.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.base.model.PushAppInfoModel;
import com.obvivex.emmsdk.component.knox.EdmTypeEnums;
import com.obvivex.emmsdk.component.knox.util.KnoxUtil;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.ui.alert.AlertPushWifiTipActivity;
import com.obvivex.emmsdk.component.appviolation.AppViolationProcessor;
import com.obvivex.emmsdk.component.devviolation.DeviceViolationProcessor;
import com.obvivex.emmsdk.component.sensitivewords.SensitiveWordsProcessor;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for push-driven device management: wiping local configuration, merging stored
 * restriction policies into a AppCleanupUtil.RestrictionPolicy, toggling device features through the
 * service from AppContextHolder, adding Wi-Fi networks and syncing app install state.
 */
public final class PushPolicyUtil {

    // 限制策略的各个参数
    private static final String[] restrictionKeys = {"sam-s-allowSDCard",
            "sam-s-allowBluetooth", "sam-s-allowWifi", "sam-s-allowUSB",
            "sam-s-allowMicroPhone", "sam-s-allowNFC", "sam-s-allowGPS",
            "sam-s-allowVPN", "sam-s-allow3G", "sam-s-allowOSUpdate",
            "sam-s-allowSetting", "sam-s-allowNativeBrowser",
            "sam-s-allowCamera"};
    // 和各个参数对应的EDM类型，每个元素和restrictionKeys中的同序号元素对应
    private static final EdmTypeEnums[] edmTypes = {EdmTypeEnums.SDCARD,
            EdmTypeEnums.BLUETOOTH, EdmTypeEnums.WIFI, EdmTypeEnums.USB,
            EdmTypeEnums.MICROPHONE, EdmTypeEnums.NFC, EdmTypeEnums.GPS,
            EdmTypeEnums.VPN, EdmTypeEnums.NET, EdmTypeEnums.OSUPDATE,
            EdmTypeEnums.SETTING, EdmTypeEnums.NATIVEBROWSER,
            EdmTypeEnums.CAMERA};

    // 发送接收消息的广播
    public static final void sendMessageBroadcast(Context context) {
        // Sends a bare action broadcast with no extras, package or permission set, so any receiver
        // registered for this action can get it.
        context.sendBroadcast(new Intent("com.nq.mdm.action.receive.message"));
    }

    // 空实现
    public static final void noOp() {
    }

    /**
     * Only delegates to ServiceHolder.refresh(); no state in this class changes.
     */
    public static final void refreshServices() {
        ServiceHolder.refresh();
    }

    /**
     * Passes the flag straight to DeviceStatus.setLocked; nothing else here reads or stores it.
     */
    public static void setLocked(boolean b) {
        DeviceStatus.setLocked(b);
    }

    /**
     * 清空设备配置
     * 
     * @param context
     *            上下文对象
     * @param formatSd
     *            是否格式化sd卡
     * @param deleteFiles
     *            是否删除应用目录下的文件
     * @param exitApp
     *            清理完成后是否退出进程
     */
    public static void clearAllConfig(Context context, boolean formatSd, boolean deleteFiles, boolean exitApp) {
        // Sandbox state and the certificates handled by CertInstaller are dropped first, before
        // any preference, policy or provider data is cleared below.
        SandboxUtil.reset();
        CertInstaller.getInstance(context).uninstallAll();

        // 清空已经存在的通知
        NotificationManager mgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, so no alert from the enrolled session is
        // left on screen after the wipe.
        mgr.cancelAll();

        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        // The preference manager is initialised with this context before any read or write; the
        // same instance is cleared near the end of the method.
        prefs.init(context);

        // Resets the logged-in flag, user info, push message counter, last message id and the
        // device restricted, suspended and registration flags to their signed-out values.
        UserPrefs.setHasLoggedIn(false);
        LoginState.setUserInfo(null);
        PushState.setMessageCount(0);
        PushState.setLastMessageId("");
        DeviceStatus.setRestricted(false);
        DeviceStatus.setSuspended(false);
        DevicePrefs.setRegisterDiviceComplete(false);

        // The account name and tenant id are read here, before policies and preferences are
        // cleared, and are the only two values written back after prefs.clear(); moving these
        // reads below the clear would lose them.
        String loginAccount = UserPrefs.getUserName();
        String tenantID = ServerPrefs.getTenantId();
        // Stored policies are removed through PolicyUtil before the provider tables below; the
        // policy entry list held by AppContextHolder is cleared separately at the end.
        PolicyUtil.deleteAllPolicy(context);

        EmmLog.d("PushExeUtil", "deleteAllConfigInfo-----");
        // All provider tables are deleted inside one try: if one delete throws, the tables after
        // it in this list are left as they are, the error is only logged, and the wipe carries on.
        try {
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_DEVICE_CONFIG, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_APP_STRATEGY, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_APP_INSTALL, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_VPN_CONFIG, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_POLICY_RULE, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_FENCE_STATE, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_VIOLATION_RECORD, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_SENSITIVE_WORD, null, null);
            context.getContentResolver().delete(ProviderUris.CONTENT_URI_PROXY_CONFIG, null, null);
        } catch (Exception e) {
            EmmLog.e("PushExeUtil",
                    "delete all config info exception:" + e.toString());
        }
        // Clears the DAO-backed strategy, violation and app stores; the returned value is ignored
        // here.
        runPushTasks(context);
        FlowMessageCache.clearMessages();
        FlowMessageCache.clearNotices();
        new DeviceViolationProcessor(context);
        new AppViolationProcessor(context);
        new SensitiveWordsProcessor(context);
        // Optional step: removes the top-level entries of the app data directory except the ones
        // kept by deleteAppDataFiles.
        if (deleteFiles) {
            deleteAppDataFiles(context);
        }
        //清理完成后，重新设置login_account和当前租户id
        prefs.clear();
        // After the clear, only the login account and tenant id are restored; every other value in
        // this preference store starts empty from here on.
        UserPrefs.setUserName(loginAccount);
        ServerPrefs.setTenantId(tenantID);
        // getExternalCacheDir() can return null when shared storage is unavailable, and that value
        // is passed to WorkspaceCleaner as is.
        WorkspaceCleaner.clean(context.getExternalCacheDir());
        // Formatting comes after the preferences are rewritten; formatSdCard logs and swallows its
        // own errors, so a failed format does not stop the rest of the wipe.
        if (formatSd) {
            formatSdCard();
        }

        //发送广播关闭服务
        context.sendBroadcast(new Intent("com.nq.lockService.close"));

        // Empties the in-memory policy entry list and then the matching provider table, keeping
        // both in step; this delete sits outside the earlier try, so an exception here reaches the
        // caller.
        AppContextHolder.getPolicyEntries().clear();
        AppContextHolder.getContext().getContentResolver().delete(ProviderUris.CONTENT_URI_POLICY_ENTRY, null,
                null);

        // 退出进程
        if (exitApp) {
            // System.exit(0) ends the process at once, so with exitApp true the caller never gets
            // control back and nothing after this call runs.
            System.exit(0);
        }
    }

    /**
     * 删除app目录下的文件
     */
    private static void deleteAppDataFiles(Context context) {
        // Builds the data directory path from the package name and deletes each top-level entry
        // whose name is not one of the four kept ones.
        try {
            String path = "/data/data/" + context.getPackageName();
            File dirFile = new File(path);
            // Nothing is deleted when the path is missing or is a plain file; a null result from
            // listFiles() would throw inside the try and end the loop with only a log line.
            if (dirFile.exists() && dirFile.isDirectory()) {
                for (File file : dirFile.listFiles()) {
                    // 保留databases、nqhpns、lib目录以及nsky.bks
                    if (!file.getName().equals("databases")
                            && !file.getName().equals("nqhpns")
                            && !file.getName().equals("lib")
                            && !file.getName().equals("nsky.bks")) {
                        // Whole directories are passed to FileDeleter as well as files. Example:
                        // with entries cache, shared_prefs, databases and lib, only cache and
                        // shared_prefs are passed, databases and lib are kept.
                        FileDeleter.delete(file.getPath());
                    }
                }
            }

        } catch (Exception e) {
            EmmLog.e("PushExeUtil",
                    "delete all db files exception:" + e.toString());
        }
    }

    // 清空本地缓存的策略、违规及应用信息，结果总是false
    private static boolean runPushTasks(Context context) {

        // All stores are declared outside the try so the finally block can release whichever ones
        // were obtained, even after an exception partway through.
        AppStraDao appStraDao = null;
        AppStraInfoDao appStraInfoDao = null;
        ViolationStore violationStore = null;
        ProcessStrategyStore processStrategyStore = null;
        AppInfoStore appInfoStore = null;
        PushAppInfoStore pushAppInfoStore = null;
        MonitorControl monitorControl = null;

        try {
            appStraDao = DaoProvider.getAppStraDao(context);
            appStraInfoDao = DaoProvider.getAppStraInfoDao(context);
            // Each pair is cleared only when both of its DAOs were obtained; if either is null
            // neither is cleared, while any non-null one is still released in finally.
            if (appStraDao != null && appStraInfoDao != null) {
                appStraDao.clear();
                appStraInfoDao.clear();
            }

            violationStore = DaoProvider.getViolationDao(context);
            processStrategyStore = DaoProvider.getProcessStrategyDao(context);
            if (violationStore != null && processStrategyStore != null) {
                violationStore.clearViolations();
                processStrategyStore.deleteAllStrategies();
            }

            appInfoStore = DaoProvider.getPushAppInfoDao(context);
            pushAppInfoStore = DaoProvider.getPushAppliInfoTipDao(context);
            if (appInfoStore != null && pushAppInfoStore != null) {
                appInfoStore.clearAppInfo();
                pushAppInfoStore.clearPushAppInfo();
            }

            // This DAO gets startMonitoring() here and stopMonitoring() in finally; the stop runs
            // whenever the DAO was obtained, even if a later step throws.
            monitorControl = DaoProvider.getUrlListDao(context);
            if (monitorControl != null) {
                monitorControl.startMonitoring();
            }

            // Installed-app records are cleared through the InstalledAppManager singleton and its
            // DAO is closed right after.
            InstalledAppManager installedAppManager = InstalledAppManager.getInstance(context);
            installedAppManager.clearApps();
            installedAppManager.closeDao();
            return false;
        } catch (Exception e) {
            EmmLog.e("PushExeUtil", "exception:" + e);
            return false;
        } finally {
            // Each release is guarded so a store that was never obtained is skipped; several
            // releases are not plain close calls, as the strategy store is reset, the app info
            // store refreshed and the tip store released.
            if (appStraDao != null) {
                appStraDao.close();
            }
            if (appStraInfoDao != null) {
                appStraInfoDao.close();
            }
            if (violationStore != null) {
                violationStore.closeViolations();
            }
            if (processStrategyStore != null) {
                processStrategyStore.resetStrategies();
            }
            if (appInfoStore != null) {
                appInfoStore.refreshAppInfo();
            }
            if (pushAppInfoStore != null) {
                pushAppInfoStore.releaseResources();
            }
            if (monitorControl != null) {
                monitorControl.stopMonitoring();
            }
        }
    }

    /**
     * 格式化sd卡
     */
    private static boolean formatSdCard() {
        try {
            // Any exception from the formatter is logged and swallowed, so this method returns
            // true whether or not the format worked; clearAllConfig ignores the result anyway.
            SdCardFormatter.format();
        } catch (Exception e) {
            EmmLog.e("PushExeUtil",
                    "formatSDCard exception:" + e.toString());
        }
        return true;
    }

    public static final void deleteFile(File file) {
        // Uses the absolute path, so a relative File is first resolved against the current working
        // directory before FileDeleter sees it.
        FileDeleter.delete(file.getAbsolutePath());
    }

    /**
     * 删除公安限制策略
     * 
     * @param context
     */
    public static synchronized void deletePoliceRestriction(Context context) {
        // Removes every policy row of the police restriction type only; other restriction types
        // stay, and queryRestrictionPolicy no longer sees this type after the delete. Being static
        // synchronized, it locks on PushPolicyUtil.class, a lock no other method in this class
        // takes.
        try {
            int rows = context.getContentResolver().delete(
                    ProviderUris.CONTENT_URI_POLICY,
                    "TYPE="
                            + PolicyTypeEnums.POLICY_POLICE_RESTRICTION
                                    .getCode(), null);
            // rows is the number of rows the provider reports as deleted; 0 means no row of this
            // type existed.
            EmmLog.d("PoliceRestriction", "删除公安限制策略：" + rows);
        } catch (Exception e) {
            EmmLog.d("PushExeUtil",
                    "deleteHistory exception," + e.toString());
        }
    }

    /**
     * 根据数据库配置的策略生成流程限制的结构体对象
     * 
     * @param context
     * @return 策略限制结构体
     */
    public static final AppCleanupUtil.RestrictionPolicy queryRestrictionPolicy(Context context) {
        // Starts from a new RestrictionPolicy with that class's defaults and folds in every row of
        // the five restriction types in cursor order; lists are appended in that order and
        // gpsForcedOpen depends on it, while the other flags and states come out the same in any
        // order.
        AppCleanupUtil.RestrictionPolicy fenceStatus = new AppCleanupUtil.RestrictionPolicy();
        Cursor cursor = context.getContentResolver().query(ProviderUris.CONTENT_URI_POLICY,
                new String[]{"DATA"},
                "TYPE= ? OR TYPE= ? OR TYPE= ? OR TYPE= ? OR TYPE= ? ",
                new String[]{
                        PolicyTypeEnums.POLICY_RESTRICTION.getCode() + "",
                        PolicyTypeEnums.POLICY_RESTRICTION_HUAWEI.getCode() + "",
                        PolicyTypeEnums.POLICY_TYPE_TD_DUAL_RESTRICTION.getCode() + "",
                        PolicyTypeEnums.POLICY_POLICE_RESTRICTION.getCode() + "",
                        PolicyTypeEnums.POLICY_RESTRICTION_MIUI.getCode() + ""
                }, null);
        // A null cursor skips the merge entirely and the defaults are returned.
        if (cursor != null) {
        	while (cursor.moveToNext()) {
                // Column 0 is DATA, the only column requested, holding the policy JSON of the row.
                String policyData = cursor.getString(0);
                // 判断是否是三星手机新的策略格式
                boolean isSamsung = PushJsonUtil.isSamsungPolicy(policyData);
                if (isSamsung) {

                    int allowCamera = PushJsonUtil.getIntByTag(
                            policyData, "sam-s-allowCamera");
                    int allowSDCard = PushJsonUtil.getIntByTag(
                            policyData, "sam-s-allowSDCard");

                    // Disabled flags are sticky: once any row sets one true, later rows cannot
                    // clear it; only a value of 0 disables, while 1 or an absent tag leaves it as
                    // is.
                    if (!fenceStatus.cameraDisabled) {
                        fenceStatus.cameraDisabled = (allowCamera == 0);
                    }
                    if (!fenceStatus.sdCardDisabled) {
                        fenceStatus.sdCardDisabled = (allowSDCard == 0);
                    }
                    continue;
                }
                // For other rows every tag is read up front; the merges below treat -1 as the tag
                // being absent and skip it.
                int allowScreenShot = PushJsonUtil
                        .getIntByTag(policyData, "allowScreenShot");
                int disableCamera = PushJsonUtil
                        .getIntByTag(policyData, "disableCamera");
                int allowCamera = PushJsonUtil.getIntByTag(
                        policyData, "allowCamera");
                // disableCamera falls back to allowCamera only when its own tag is -1. Example:
                // disableCamera -1 with allowCamera 0 gives 1, so the camera gets disabled; with
                // allowCamera 1 or also -1 it gives 0. An explicit disableCamera value is used
                // unchanged.
                disableCamera = ((disableCamera == -1) ? ((allowCamera == 0) ? 1
                        : 0) : disableCamera);
                int disableSdCard = PushJsonUtil
                        .getIntByTag(policyData, "disableSDCard");
                int allowWifi = PushJsonUtil.getIntByTag(
                        policyData, "allowWifi");
                int allowCellular = PushJsonUtil
                        .getIntByTag(policyData, "allowCellular");
                int allowBluetooth = PushJsonUtil
                        .getIntByTag(policyData, "allowBluetooth");
                int allowGps = PushJsonUtil
                        .getIntByTag(policyData, "allowGps");
                int forceOpenGps = PushJsonUtil
                        .getIntByTag(policyData, "forceOpenGps");
                int allowHotspot = PushJsonUtil
                        .getIntByTag(policyData, "allowMobileHotspot");
                int allowFactoryReset = PushJsonUtil
                        .getIntByTag(policyData, "allowFactoryReset");
                int allowAudioRecord = PushJsonUtil
                        .getIntByTag(policyData, "allowAudioRecord");
                int allowUsbFileTransfer = PushJsonUtil
                        .getIntByTag(policyData, "allowUsbFileTransfer");
                int allowModifyDateAndTime = PushJsonUtil
                        .getIntByTag(policyData, "allowModifyDateAndTime");
                int allowInstallUnknowSource = PushJsonUtil.getIntByTag(
                        policyData, "allowInstallUnknowSource");
                int allowUsbDebugMode = PushJsonUtil.getIntByTag(
                        policyData, "allowUsbDebugMode");
                int allowMobileSafeMode = PushJsonUtil.getIntByTag(
                        policyData, "allowMobileSafeMode");
                int allowNFC = PushJsonUtil.getIntByTag(
                        policyData, "allowNFC");
                int allowConversation = PushJsonUtil.getIntByTag(
                        policyData, "allowConversation");
                int allowPulldownMenu = PushJsonUtil.getIntByTag(
                        policyData, "allowPulldownMenu");
                int allowMessage = PushJsonUtil.getIntByTag(
                        policyData, "allowMessage");

                int allowAdb = PushJsonUtil.getIntByTag(
                        policyData, "allowAdb");
                int allowSafeMode = PushJsonUtil.getIntByTag(
                        policyData, "allowSafeMode");
                int allowUSBOtg = PushJsonUtil.getIntByTag(
                        policyData, "allowUSBOtg");

                // applyPolicyFlags folds the settings, browser, upgrade, clipboard, second SIM
                // slot and similar allowed flags into the same object and returns it. Some flags,
                // such as factoryResetAllowed and installUnknownSourceAllowed, are also updated
                // again below, where any value other than 1 or -1 turns them off.
                fenceStatus = applyPolicyFlags(policyData, fenceStatus);

				// A second batch of tags is read after applyPolicyFlags; the order of reads does
				// not matter, since each one only looks at policyData.
				int converAllowAppBehaviorLog = PushJsonUtil.getIntByTag(policyData, "allowAppBehaviorLog");
				int allowAdbInstall = PushJsonUtil.getIntByTag(policyData, "allowAdbInstall");
				int allowSystemUpdate = PushJsonUtil.getIntByTag(policyData, "allowSystemUpdate");
				int allowNetWorkTime = PushJsonUtil.getIntByTag(policyData, "allowNetWorkTime");
				int allowExtPeripheral = PushJsonUtil.getIntByTag(policyData, "allowExtPeripheral");
				int allowFlashLamp = PushJsonUtil.getIntByTag(policyData, "allowFlashLamp");
				int allowSpeaker = PushJsonUtil.getIntByTag(policyData, "allowSpeaker");
				int allowMicrophone = PushJsonUtil.getIntByTag(policyData, "allowMicrophone");
				int allowUsb = PushJsonUtil.getIntByTag(policyData, "allowUSB");
				int allowFingerprint = PushJsonUtil.getIntByTag(policyData, "allowFingerprint");
				int allowInfrared = PushJsonUtil.getIntByTag(policyData, "allowInfrared");
				int allowExtStorage = PushJsonUtil.getIntByTag(policyData, "allowExtStorage");
				int allowSilentInstall = PushJsonUtil.getIntByTag(policyData, "allowSilentInstall");
				int allowAPN = PushJsonUtil.getIntByTag(policyData, "allowAPN");
				// List tags use different PushJsonUtil readers; for example bluetoothList goes
				// through getDashedMacList and wifiList through getWifiMacJsonList, so moving a
				// tag to another reader changes the entries stored in the result.
				List<String> silentAppList = PushJsonUtil.getCertificateJsonList(policyData, "silentAppList");
				int allowInteractiveInstall = PushJsonUtil.getIntByTag(policyData, "allowInteractiveInstall");
				List<String> interactiveAppList = PushJsonUtil.getCertificateJsonList(policyData, "interactiveAppList");
				List<String> callWhiteList = PushJsonUtil.getStringListByTag(policyData, "callWhiteList");
				List<String> messageWhiteList = PushJsonUtil.getStringListByTag(policyData, "messageWhiteList");
				List<String> bluetoothList = PushJsonUtil.getDashedMacList(policyData, "bluetoothList");
				List<String> wifiList = PushJsonUtil.getWifiMacJsonList(policyData, "wifiList");
				List<String> deviceMacList = PushJsonUtil.getMacJsonList(policyData, "deviceMacList");
				List<String> uninstAppList = PushJsonUtil.getStringListByTag(policyData, "forbidUninstApp");
				// forbitApp feeds forbiddenApps and packageName feeds forbiddenPackages, both
				// merged from every row.
				List<String> bannedAppList = PushJsonUtil.getStringListByTag(policyData, "forbitApp");
				List<String> bannedAppPkgList = PushJsonUtil.getStringListByTag(policyData, "packageName");

				int allowMtp = PushJsonUtil.getIntByTag(policyData, "allowMTP");
				int allowCallIn = PushJsonUtil.getIntByTag(policyData, "allowCallIn");
				int allowCallOut = PushJsonUtil.getIntByTag(policyData, "allowCallOut");
				int allowMsmIn = PushJsonUtil.getIntByTag(policyData, "allowMsmIn");
				int allowMsmOut = PushJsonUtil.getIntByTag(policyData, "allowMsmOut");
				int allowInstApp = PushJsonUtil.getIntByTag(policyData, "allowInstApp");
				int allowUninstApp = PushJsonUtil.getIntByTag(policyData, "allowUninstApp");
				int allowFingerprintForUnlock = PushJsonUtil.getIntByTag(policyData, "allowFingerprintForUnlock");
				int allowCall = PushJsonUtil.getIntByTag(policyData, "allowCall");
				int allowRoaming = PushJsonUtil.getIntByTag(policyData, "allowRoaming");
				int allowChgWallpaper = PushJsonUtil.getIntByTag(policyData, "allowChgWallpaper");
				int allowChgAvatar = PushJsonUtil.getIntByTag(policyData, "allowChgAvatar");



				// Ban lists from all rows are added together in cursor order; a null or empty list
				// from a row adds nothing.
				if(null!=bannedAppList&&bannedAppList.size()>0) {
					fenceStatus.forbiddenApps.addAll(bannedAppList);
				}
				if(null!=bannedAppPkgList&&bannedAppPkgList.size()>0) {
					fenceStatus.forbiddenPackages.addAll(bannedAppPkgList);
				}

				if(null!=uninstAppList&&uninstAppList.size()>0) {
					fenceStatus.forbidUninstallApps.addAll(uninstAppList);
				}

				//是否允许安装APP
				if(fenceStatus.installAppAllowed
				   && allowInstApp != -1){
					fenceStatus.installAppAllowed = (allowInstApp == 1);
				}

				//是否允许卸载APP
				if(fenceStatus.uninstallAppAllowed
				   && allowUninstApp != -1){
					fenceStatus.uninstallAppAllowed = (allowUninstApp == 1);
				}

				//是否允许指纹解锁
				if(fenceStatus.fingerprintUnlockAllowed
				   && allowFingerprintForUnlock != -1){
					fenceStatus.fingerprintUnlockAllowed = (allowFingerprintForUnlock == 1);
				}

				//是否允许通话
				if(fenceStatus.callAllowed
				   && allowCall != -1){
					fenceStatus.callAllowed = (allowCall == 1);
				}

				//是否允许漫游
				if(fenceStatus.roamingAllowed
				   && allowRoaming != -1){
					fenceStatus.roamingAllowed = (allowRoaming == 1);
				}

				//是否允许修改壁纸
				if(fenceStatus.changeWallpaperAllowed
				   && allowChgWallpaper != -1){
					fenceStatus.changeWallpaperAllowed = (allowChgWallpaper == 1);
				}

				//是否允许修改头像
				if(fenceStatus.changeAvatarAllowed
				   && allowChgAvatar != -1){
					fenceStatus.changeAvatarAllowed = (allowChgAvatar == 1);
				}
				if(fenceStatus.appBehaviorLogState > converAllowAppBehaviorLog) {
					fenceStatus.appBehaviorLogState = converAllowAppBehaviorLog;
				}

				// adbInstallState is the one numeric state that keeps the largest value seen
				// across rows; rows with -1 are ignored.
				if(fenceStatus.adbInstallState < allowAdbInstall && allowAdbInstall != -1) {
					fenceStatus.adbInstallState = allowAdbInstall;
				}

                // Each numeric state from here keeps the smallest value seen, skipping -1.
                // Example: if systemUpdateState starts above 1 and rows give 1, then -1, then 0,
                // it ends at 0.
                if(fenceStatus.systemUpdateState > allowSystemUpdate && allowSystemUpdate != -1) {
                    fenceStatus.systemUpdateState = allowSystemUpdate;
                }

				if(fenceStatus.usbDebugState > allowUsbDebugMode && allowUsbDebugMode != -1) {
					fenceStatus.usbDebugState = allowUsbDebugMode;
				}

				if(fenceStatus.networkTimeState > allowNetWorkTime && allowNetWorkTime != -1) {
					fenceStatus.networkTimeState = allowNetWorkTime;
				}

				if(fenceStatus.extPeripheralState > allowExtPeripheral && allowExtPeripheral != -1) {
					fenceStatus.extPeripheralState = allowExtPeripheral;
				}

				if(fenceStatus.flashLampState > allowFlashLamp && allowFlashLamp != -1) {
					fenceStatus.flashLampState = allowFlashLamp;
				}

				// cameraState uses the raw allowCamera tag, while cameraDisabled further down uses
				// the derived disableCamera value.
				if(fenceStatus.cameraState > allowCamera && allowCamera != -1) {
					fenceStatus.cameraState = allowCamera;
				}

				if(fenceStatus.speakerState > allowSpeaker && allowSpeaker != -1) {
					fenceStatus.speakerState = allowSpeaker;
				}

				if(fenceStatus.microphoneState > allowMicrophone && allowMicrophone != -1) {
					fenceStatus.microphoneState = allowMicrophone;
				}

				if(fenceStatus.usbState > allowUsb && allowUsb != -1) {
					fenceStatus.usbState = allowUsb;
				}

				if(fenceStatus.fingerprintState > allowFingerprint && allowFingerprint != -1) {
					fenceStatus.fingerprintState = allowFingerprint;
				}

				if(fenceStatus.infraredState > allowInfrared && allowInfrared != -1) {
					fenceStatus.infraredState = allowInfrared;
				}

				if(fenceStatus.extStorageState > allowExtStorage && allowExtStorage != -1) {
					fenceStatus.extStorageState = allowExtStorage;
				}

				if(fenceStatus.gpsState > allowGps && allowGps != -1) {
					fenceStatus.gpsState = allowGps;
				}

				if(fenceStatus.nfcState > allowNFC && allowNFC != -1) {
					fenceStatus.nfcState = allowNFC;
				}

				if (fenceStatus.silentInstallState > allowSilentInstall && allowSilentInstall != -1) {
					fenceStatus.silentInstallState = allowSilentInstall;
				}

				// silentAppList is created here only if it is still null, so it keeps the class
				// default when no row supplies entries; the interactive, call, message, Bluetooth,
				// device MAC and Wi-Fi lists below follow the same rule.
				if (null != silentAppList && silentAppList.size()>0) {
					if (null == fenceStatus.silentAppList) {
						fenceStatus.silentAppList = new ArrayList<String>();
					}
					fenceStatus.silentAppList.addAll(silentAppList);
				}

				if (fenceStatus.interactiveInstallState > allowInteractiveInstall && allowInteractiveInstall != -1) {
					fenceStatus.interactiveInstallState = allowInteractiveInstall;
				}

				if (null != interactiveAppList && interactiveAppList.size()>0) {
					if (null == fenceStatus.interactiveAppList) {
						fenceStatus.interactiveAppList = new ArrayList<String>();
					}
					fenceStatus.interactiveAppList.addAll(interactiveAppList);
				}

				if (fenceStatus.conversationState > allowConversation && allowConversation != -1) {
					fenceStatus.conversationState = allowConversation;
				}

				if (null != callWhiteList && callWhiteList.size()>0) {
					if (null == fenceStatus.callWhiteList) {
						fenceStatus.callWhiteList = new ArrayList<>();
					}
					fenceStatus.callWhiteList.addAll(callWhiteList);
				}

				if (fenceStatus.messageState > allowMessage && allowMessage != -1) {
					fenceStatus.messageState = allowMessage;
				}

				if (null != messageWhiteList && messageWhiteList.size()>0) {
					if (null == fenceStatus.messageWhiteList) {
						fenceStatus.messageWhiteList = new ArrayList<>();
					}
					fenceStatus.messageWhiteList.addAll(messageWhiteList);
				}

				if (fenceStatus.bluetoothState > allowBluetooth && allowBluetooth != -1) {
					fenceStatus.bluetoothState = allowBluetooth;
				}

				if (null != bluetoothList && bluetoothList.size()>0) {
					if (null == fenceStatus.bluetoothList) {
						fenceStatus.bluetoothList = new ArrayList<>();
					}
					fenceStatus.bluetoothList.addAll(bluetoothList);
				}

				if (fenceStatus.factoryResetState > allowFactoryReset && allowFactoryReset != -1) {
					fenceStatus.factoryResetState = allowFactoryReset;
				}

				if (fenceStatus.screenShotState > allowScreenShot && allowScreenShot != -1) {
					fenceStatus.screenShotState = allowScreenShot;
				}

				if (fenceStatus.hotspotState > allowHotspot && allowHotspot != -1) {
					fenceStatus.hotspotState = allowHotspot;
				}

				if (null != deviceMacList && deviceMacList.size()>0) {
					if (null == fenceStatus.deviceMacList) {
						fenceStatus.deviceMacList = new ArrayList<>();
					}
					fenceStatus.deviceMacList.addAll(deviceMacList);
				}

				if (fenceStatus.cellularState > allowCellular && allowCellular != -1) {
					fenceStatus.cellularState = allowCellular;
				}

				if (fenceStatus.wifiState > allowWifi && allowWifi != -1) {
					fenceStatus.wifiState = allowWifi;
				}

				if (null != wifiList && wifiList.size()>0) {
					if (null == fenceStatus.wifiList) {
						fenceStatus.wifiList = new ArrayList<>();
					}
					fenceStatus.wifiList.addAll(wifiList);
				}


				if (fenceStatus.apnState > allowAPN && allowAPN != -1) {
					fenceStatus.apnState = allowAPN;
				}

                // The boolean disabled flags are set after the numeric states from the same row
                // values; allowScreenShot here drives screenShotDisabled, while applyPolicyFlags
                // already used it for screenShotAllowed.
                if(!fenceStatus.screenShotDisabled) {
                    fenceStatus.screenShotDisabled = (allowScreenShot == 0);
                }

                if(!fenceStatus.cameraDisabled) {
                    fenceStatus.cameraDisabled = (disableCamera == 1);
                }

                if(!fenceStatus.sdCardDisabled) {
                    fenceStatus.sdCardDisabled =  (disableSdCard == 1);
                }

                if(!fenceStatus.wifiDisabled) {
                    fenceStatus.wifiDisabled = allowWifi == 0;
                }

                if (!fenceStatus.cellularDisabled) {
                    fenceStatus.cellularDisabled = allowCellular == 0;
                }
                if (!fenceStatus.bluetoothDisabled) {
                    fenceStatus.bluetoothDisabled = allowBluetooth == 0;
                }
                // gpsForcedOpen is read only while GPS is not yet disabled; the row that disables
                // GPS still has its forceOpenGps read, but rows after it do not.
                if (!fenceStatus.gpsDisabled) {
                    fenceStatus.gpsDisabled = allowGps == 0;
                    if (!fenceStatus.gpsForcedOpen) {
                        //强制开启GPS
                        fenceStatus.gpsForcedOpen = forceOpenGps == 1;
                    }
                }
                if (!fenceStatus.hotspotDisabled) {
                    fenceStatus.hotspotDisabled = allowHotspot == 0;
                }

                // These allowed flags treat -1 as no value; any other value except 1 switches them
                // off for the rest of the merge.
                if (fenceStatus.factoryResetAllowed && allowFactoryReset != -1) {
                    fenceStatus.factoryResetAllowed = allowFactoryReset == 1;
                }
                if (fenceStatus.audioRecordAllowed && allowAudioRecord != -1) {
                    fenceStatus.audioRecordAllowed = allowAudioRecord == 1;
                }
                if (fenceStatus.usbFileTransferAllowed && allowUsbFileTransfer != -1) {
                    fenceStatus.usbFileTransferAllowed = allowUsbFileTransfer == 1;
                }
                if (fenceStatus.modifyDateTimeAllowed && allowModifyDateAndTime != -1) {
                    fenceStatus.modifyDateTimeAllowed = allowModifyDateAndTime == 1;
                }
                if (fenceStatus.nfcAllowed && allowNFC != -1) {
                    fenceStatus.nfcAllowed = allowNFC == 1;
                }
                if (fenceStatus.conversationAllowed && allowConversation != -1) {
                    fenceStatus.conversationAllowed = allowConversation == 1;
                }
                if (fenceStatus.pulldownMenuAllowed && allowPulldownMenu != -1) {
                    fenceStatus.pulldownMenuAllowed = allowPulldownMenu == 1;
                }
                if (fenceStatus.messageAllowed && allowMessage != -1) {
                    fenceStatus.messageAllowed = allowMessage == 1;
                }
                // adb, safe mode, USB OTG and the MTP, call and SMS switches below are disabled
                // only by an explicit 0; -1 or 1 leaves them unchanged.
                if (!fenceStatus.adbDisabled && allowAdb != -1) {
                    fenceStatus.adbDisabled = allowAdb == 0;
                }
                if (!fenceStatus.safeModeDisabled && allowSafeMode != -1) {
                    fenceStatus.safeModeDisabled = allowSafeMode == 0;
                }

                if (!fenceStatus.usbOtgDisabled && allowUSBOtg != -1) {
                    fenceStatus.usbOtgDisabled = allowUSBOtg == 0;
                }

                if (fenceStatus.installUnknownSourceAllowed && allowInstallUnknowSource != -1) {
                    fenceStatus.installUnknownSourceAllowed = allowInstallUnknowSource == 1;
                }

                if (fenceStatus.usbDebugAllowed && allowUsbDebugMode != -1) {
                    fenceStatus.usbDebugAllowed = allowUsbDebugMode == 1;
                }

                if (fenceStatus.mobileSafeModeAllowed && allowMobileSafeMode != -1) {
                    fenceStatus.mobileSafeModeAllowed = allowMobileSafeMode == 1;
                }

                if (!fenceStatus.mtpDisabled && allowMtp != -1) {
                    fenceStatus.mtpDisabled = allowMtp == 0;
                }

                if (!fenceStatus.callInDisabled && allowCallIn != -1) {
                    fenceStatus.callInDisabled = allowCallIn == 0;
                }

                if (!fenceStatus.callOutDisabled && allowCallOut != -1) {
                    fenceStatus.callOutDisabled = allowCallOut == 0;
                }

                if (!fenceStatus.smsInDisabled && allowMsmIn != -1) {
                    fenceStatus.smsInDisabled = allowMsmIn == 0;
                }

                if (!fenceStatus.smsOutDisabled && allowMsmOut != -1) {
                    fenceStatus.smsOutDisabled = allowMsmOut == 0;
                }
            }
            // Closed once every row has been merged, before the result is returned.
            cursor.close();
        }
        return fenceStatus;
    }

    /**
     * 删除策略，并按回调恢复相应的设置
     * 
     * @param context
     * @param packageName
     * @param data
     */
    public static final void connectVpn(final Context context,
            String packageName, String data) {
        // Removes the stored policy tied to packageName and data through
        // PolicyUtil.deleteHistoryPolicy and supplies callbacks that re-apply or undo device
        // settings per kind of policy removed; nothing here opens a VPN, and which callbacks run
        // is decided by deleteHistoryPolicy.
        final DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper
                .getInstance(context);

        PolicyUtil.deleteHistoryPolicy(context, packageName, data,
                new PolicyUtil.PolicyCallback() {

                    @Override
                    public final void onPasswordDeleted() {
                        // 设置密码策略
                        DeviceConfig.Password passwordPolicy = PolicyUtil
                                .getPasswordPolicy(context);
                        // Re-applies whatever password policy PolicyUtil.getPasswordPolicy returns
                        // after the removal, instead of leaving the device without one.
                        deviceAdminHelper.applyPasswordPolicy(passwordPolicy);
                    }

                    @Override
                    public final void onEncryptionDeleted() {
                        // 设置加密
                        int Encrypted = PolicyUtil.getStorageEncryption(context);

                        // Encryption is requested only when the stored value is exactly 1; any
                        // other value, including 0, passes false.
                        deviceAdminHelper.startStorageEncryption(Encrypted == 1 ? true
                                : false);
                    }

                    @Override
                    public final void onRestrictionDeleted(String policyData) {
                        // Passes the removed policy's data straight to
                        // DeviceAdminHelper.cancelAllRestrictions.
                        deviceAdminHelper.cancelAllRestrictions(policyData);
                    }

                    @Override
                    public final void onVpnDeleted() {
                        // Only a bare vpn.connectivity broadcast is sent; no VPN call is made
                        // here.
                        context.sendBroadcast(new Intent("vpn.connectivity"));
                    }

                    @Override
                    public final void onSafeDeleted(String data) {
                        // revokeSafePolicy is called on the instance, unlike revokeKnoxPolicy,
                        // which is static.
                        SamsungPushManager.getInstance(context).revokeSafePolicy(data);
                    }

                    @Override
                    public final void onKnoxDeleted(String data) {
                        // The instance returned here is not used. revokeKnoxPolicy is called
                        // statically afterwards.
                        SamsungPushManager.getInstance(context);
                        SamsungPushManager.revokeKnoxPolicy(data);
                    }

                    @Override
                    public final void onEmuiAppPolicyDeleted(List<String> appList) {
                        // Forwards the app list given by the callback to
                        // DeviceAdminHelper.updateAppWhitelist.
                        deviceAdminHelper.updateAppWhitelist(appList);
                    }
                    @Override
                    public final void onPolicyTypeDeleted(String policyData) {
                        // The removed policy data goes to the static forwardPluginCommand, with
                        // the context as its second argument.
                        DeviceAdminHelper.forwardPluginCommand(policyData, context);
                    }

                });
    }

    /**
     * 应用流程限制
     * 
     * @param context
     *            上下文
     * @param data
     *            限制数据
     * @param isValid
     *            流程开启还是关闭
     * @return
     */
    public static final boolean applyRestrictionSwitches(Context context,
            String data, boolean isValid) {
        // Returns false at once when the service cannot be bound; no feature is toggled in that
        // case.
        if (AppContextHolder.bindSamsungService() == false) {
            return false;
        }
        // 如果仅仅是为了开启、关闭某一功能，先检测是否被其他流程禁用掉
        for (int i = 0; i < restrictionKeys.length; i++) {
            // Both arrays are walked with the same index and hold 13 entries each, so
            // restrictionKeys[i] always maps to edmTypes[i]. Example: i = 2 reads sam-s-allowWifi
            // and toggles EdmTypeEnums.WIFI; a new key must go in at the same position in both
            // arrays.
            int currentStatus = PushJsonUtil
                    .getIntByTag(data, restrictionKeys[i]);
            // When isValid is true, each key first scans the stored restriction rows, which costs
            // one provider query per key, up to 13 queries per call.
            if (isValid) {
                String pKey = restrictionKeys[i];
                // 查询是否被其他流程禁用了
                boolean isForbidden = false;

                // 当前限制项是否被其他流程禁用了
                Cursor cursor = context.getContentResolver().query(ProviderUris.CONTENT_URI_POLICY,
                        new String[]{"DATA"}, "TYPE= ?",
                        new String[]{PolicyTypeEnums.POLICY_RESTRICTION.getCode() + ""},
                        null);
                // Only rows in the sam-s- format count; the first one holding 0 for this key marks
                // it forbidden and ends the scan.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String dataContent = cursor.getString(0);
                        if (PushJsonUtil.isSamsungPolicy(dataContent) == false) {
                            continue;
                        }
                        int flag = PushJsonUtil
                                .getIntByTag(dataContent, pKey);
                        if (flag == 0) {// 被禁用掉了
                            isForbidden = true;
                            break;
                        }
                    }
                    cursor.close();
                }
                EmmLog.d("PushExeUtil", "该设备类型是否禁用:"
                        + isForbidden);
                // A feature another row has disabled is not switched back on: with currentStatus 1
                // and isForbidden true this key is skipped, while a request to disable still goes
                // through.
                if (isForbidden && currentStatus == 1) {// 被禁用了
                    EmmLog.d("PushExeUtil",
                            "该设备类型被其他策略禁用，不允许启用");
                    continue;
                }
            }
            try {
                // With isValid true the service gets currentStatus == 1, so both 0 and an absent
                // tag (-1) disable the feature. With isValid false, 0 and -1 re-enable it and 1
                // leaves it alone.
                if (isValid) {
                    EmmLog.d("PushExeUtil", "禁用或启用");
                    AppContextHolder.getSamsungService().setEnabledState(
                            edmTypes[i].getCode(), (currentStatus == 1));
                } else {
                    if (currentStatus == 0) {
                        EmmLog.d("PushExeUtil", "禁用变启用");
                        AppContextHolder.getSamsungService().setEnabledState(
                                edmTypes[i].getCode(), true);
                    }
                    else if (currentStatus == -1) {
                        EmmLog.d("PushExeUtil", "强制启用");
                        AppContextHolder.getSamsungService().setEnabledState(
                                edmTypes[i].getCode(), true);
                    }
                }

            } catch (Exception e) {
                EmmLog.e("PushExeUtil", "exception:" + e);
                // The first exception ends the loop with false; features earlier in the arrays
                // stay toggled and later ones are not touched.
                return false;
            }
        }
        return true;
    }

    /**
     * 增加wifi配置
     * 
     * @param context
     *            上下文
     * @param packageName
     *            关联的移动应用id
     * @param wifies
     *            待增加的wifi配置
     * @return 增加成功还是失败
     */
    public static final boolean addWifiConfigs(Context context, String packageName,
            ArrayList<DeviceConfig.Wifi> wifies) {
        // Networks are added one at a time; the first failure returns false and networks added
        // before it stay configured. An empty list returns true, and a null list throws
        // NullPointerException from the loop.
        for (DeviceConfig.Wifi wifi : wifies) {
            EmmLog.d("PushExeUtil", "开始增加wifi:"
                    + wifi.SSID);
            EmmLog.d("addwifilist", "wifi list:" + wifi);
            // Only the exact type string 802.1x Enterprise takes the enterprise path; a null type
            // or any other string goes to addPersonalWifi.
            if (wifi.type != null && wifi.type.equals("802.1x Enterprise")) {// 企业wifi
                if (addEnterpriseWifi(context, wifi, packageName) == false) {
                    return false;
                }
            } else if (addPersonalWifi(context, wifi, packageName) == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * 增加一个企业版wifi
     */

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean addEnterpriseWifi(Context context, DeviceConfig.Wifi wifi,
                                             String packageName) {

        // Certificate names stay null when their id is empty; an id that is given but missing from
        // the certificate table fails the whole network with false.
        String caCertName = null;
        String clientCertName = null;
        // 第一步：在数据库中查找已经导入的证书,
        if (TextUtils.isEmpty(wifi.caCertId) == false) {
            EmmLog.d("PushExeUtil", "在数据库中查找CA证书：" + wifi.caCertId);
            Cursor cursor = context.getContentResolver().query(ProviderUris.CONTENT_URI_CERTIFICATE,
                    new String[]{"CERT_NAME"}, "CERT_ID=?",
                    new String[]{wifi.caCertId}, null);
            if (cursor == null) {
                EmmLog.e("PushExeUtil",
                        "没有查找到相应证书，无法新增wifi！");
                return false;
            }
            // moveToFirst() is false for an empty result, so the cursor is closed before returning
            // false.
            if (cursor.moveToFirst() == false) {
                EmmLog.e("PushExeUtil",
                        "没有查找到相应证书，无法新增wifi！");
                cursor.close();
                return false;
            }
            caCertName = cursor.getString(0);
            EmmLog.d("PushExeUtil", "查找到证书名称为：" + caCertName);
            cursor.close();
        }
        if (TextUtils.isEmpty(wifi.clientCertId) == false) {
            EmmLog.d("PushExeUtil", "在数据库中查找用户证书：" + wifi.clientCertId);
            Cursor cursor = context.getContentResolver().query(ProviderUris.CONTENT_URI_CERTIFICATE,
                    new String[]{"CERT_NAME"},
                    "CERT_ID=?", new String[]{wifi.clientCertId}, null);
            if (cursor == null) {
                EmmLog.e("PushExeUtil",
                        "没有查找到相应证书，无法新增wifi！");
                return false;
            }
            if (cursor.moveToFirst() == false) {
                EmmLog.e("PushExeUtil",
                        "没有查找到相应证书，无法新增wifi！");
                cursor.close();
                return false;
            }
            clientCertName = cursor.getString(0);
            EmmLog.d("PushExeUtil", "查找到证书名称为：" + clientCertName);
            cursor.close();
        }
        // 第二步：生成对应的证书路径
        String caCertPath = "keystore://CACERT_" + caCertName;
        String userCertPath = "keystore://USRCERT_" + clientCertName;
        String userKeyPath = "keystore://USRPKEY_" + clientCertName;

        WifiConfiguration wc = new WifiConfiguration();
        // The SSID is wrapped in double quotes, the form WifiConfiguration uses for a plain-text
        // network name, and the priority is a fixed 40.
        wc.SSID = "\"" + wifi.SSID + "\"";
        wc.priority = 40;
        wc.hiddenSSID = wifi.hide == 1;
        // Each bit set is cleared before it is filled, so the configuration allows exactly 802.1X
        // and WPA-EAP key management, the four listed group ciphers, CCMP and TKIP pairwise
        // ciphers, and the RSN and WPA protocols.
        wc.allowedKeyManagement.clear();
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        wc.allowedGroupCiphers.clear();
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
        wc.allowedPairwiseCiphers.clear();
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wc.allowedProtocols.clear();
        wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        // 第三步：按系统版本设置企业认证参数
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            // EAP names are matched ignoring case, so eap peap selects Eap.PEAP. SIM and AKA are
            // set only on API 21 and later; on older releases the method is left unset. Unknown
            // names and an empty string give Eap.NONE.
            if (!wifi.eap.isEmpty()) {
                if (wifi.eap.equalsIgnoreCase("PEAP")) {
                    wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PEAP);
                } else if (wifi.eap.equalsIgnoreCase("TLS")) {
                    wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TLS);
                } else if (wifi.eap.equalsIgnoreCase("TTLS")) {
                    wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.TTLS);
                } else if (wifi.eap.equalsIgnoreCase("PWD")) {
                    wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.PWD);
                } else if (wifi.eap.equalsIgnoreCase("SIM")) {
                    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                        wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.SIM);
                    }
                } else if (wifi.eap.equalsIgnoreCase("AKA")) {
                    if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                        wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.AKA);
                    }
                } else {
                    wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.NONE);
                }
            } else {
                wc.enterpriseConfig.setEapMethod(WifiEnterpriseConfig.Eap.NONE);
            }
            // Phase 2 follows the same pattern: PAP, MSCHAP, MSCHAPV2 and GTC by name, anything
            // else or an empty string gives Phase2.NONE.
            if (!wifi.phase2.isEmpty()) {
                if (wifi.phase2.equalsIgnoreCase("PAP")) {
                    wc.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.PAP);
                } else if (wifi.phase2.equalsIgnoreCase("MSCHAP")) {
                    wc.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAP);
                } else if (wifi.phase2.equalsIgnoreCase("MSCHAPV2")) {
                    wc.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.MSCHAPV2);
                } else if (wifi.phase2.equalsIgnoreCase("GTC")) {
                    wc.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.GTC);
                } else {
                    wc.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.NONE);
                }
            } else {
                wc.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.NONE);
            }
            // Password and both identities are passed as given; the certificate names looked up
            // above are not applied on this path.
            wc.enterpriseConfig.setPassword(wifi.pass);
            wc.enterpriseConfig.setIdentity(wifi.ident);
            wc.enterpriseConfig.setAnonymousIdentity(wifi.anonIdent);

        } else {
            try {
                // false表示找到了EnterpriseField类
                boolean hasEnterpriseClass = true;
                Class enterpriseClass = null;
                // Scans the public member classes of WifiConfiguration for the nested
                // EnterpriseField type by its binary name; when it is absent, no enterprise value
                // is set and only the adhoc fields below are tried.
                for (Class cl : WifiConfiguration.class.getClasses()) {
                    if (!cl.getName().equals(
                            "android.net.wifi.WifiConfiguration$EnterpriseField")) {
                        continue;
                    }
                    enterpriseClass = cl;
                    hasEnterpriseClass = false;
                    break;
                }
                Field anonymousIdentity = null;
                Field caCert = null;
                Field clientCert = null;

                Field eap = null;
                Field identity = null;
                Field password = null;
                Field phase2 = null;
                Field privateKey = null;
                // Collects the public fields by name; a field that does not exist stays null, so
                // the invoke calls below would throw, land in the outer catch and only be logged,
                // and the network is still added.
                for (Field f : WifiConfiguration.class.getFields()) {
                    if (f.getName().equals("anonymous_identity")) {
                        anonymousIdentity = f;
                    } else if (f.getName().equals("ca_cert")) {
                        caCert = f;
                    } else if (f.getName().equals("client_cert")) {
                        clientCert = f;
                    } else if (f.getName().equals("eap")) {
                        eap = f;
                    } else if (f.getName().equals("identity")) {
                        identity = f;
                    } else if (f.getName().equals("password")) {
                        password = f;
                    } else if (f.getName().equals("phase2")) {
                        phase2 = f;
                    } else if (f.getName().equals("private_key")) {
                        privateKey = f;
                    }
                }
                Method setValueMethod = null;
                if (hasEnterpriseClass == false) {
                    // If several public methods are named setValue, the last one returned by
                    // getMethods() is used.
                    for (Method m : enterpriseClass.getMethods()) {
                        if (m.getName().trim().equals("setValue")) {
                            setValueMethod = m;
                        }
                    }
                }
                if (hasEnterpriseClass == false) {
                    // Each field holds an EnterpriseField object, and setValue is invoked on that
                    // object rather than on wc. The CA certificate is set only when a CA name was
                    // found; the private key and client certificate only when a client name was
                    // found.
                    setValueMethod.invoke(eap.get(wc), wifi.eap);
                    setValueMethod.invoke(phase2.get(wc), wifi.phase2);
                    setValueMethod.invoke(anonymousIdentity.get(wc),
                            wifi.anonIdent);
                    if (TextUtils.isEmpty(caCertName) == false) {
                        setValueMethod.invoke(caCert.get(wc), caCertPath);
                    }
                    if (TextUtils.isEmpty(clientCertName) == false) {
                        setValueMethod.invoke(privateKey.get(wc), userKeyPath);
                        setValueMethod.invoke(clientCert.get(wc), userCertPath);
                    }
                    setValueMethod.invoke(identity.get(wc), wifi.ident);
                    setValueMethod.invoke(password.get(wc), wifi.pass);
                }
                // Kept in its own try so a missing adhocSSID or frequency field is only logged and
                // does not skip the network add; the frequency field is set to a fixed 2462.
                try {
                    Field adhocSSID = WifiConfiguration.class.getField("adhocSSID");
                    Field freq = WifiConfiguration.class.getField("frequency");

                    adhocSSID.setBoolean(wc, false);
                    freq.setInt(wc, 2462);
                } catch (Exception e) {
                    EmmLog.e("PushExeUtil",
                            "exception:" + e);
                }
            } catch (Exception e) {
                EmmLog.e("PushExeUtil",
                        "exception:" + e);
            }
        }

        // Wi-Fi is switched on when it is off before addNetwork is called.
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() == false) {
            wifiManager.setWifiEnabled(true);
        }
        // addNetwork returns -1 on failure. On success the id is recorded in the Wi-Fi history
        // under packageName with the quoted SSID and no MAC address, and enableNetwork(id, true)
        // joins it, disabling the others, only when auto is 1.
        int connectId = wifiManager.addNetwork(wc);
        if (connectId != -1) {
            EmmLog.d("PushExeUtil", "企业wifi增加成功："
                    + connectId);
            if (wifi.auto == 1) {
                wifiManager.enableNetwork(connectId, true);
            }
            PolicyUtil.addWifiHistory(context, packageName, connectId, "\"" + wifi.SSID
                    + "\"", null);
            return true;
        }
        return false;
    }

    /**
     * 添加个人版的wifi数据
     */
    public static boolean addPersonalWifi(Context context, DeviceConfig.Wifi wifi,
            String packageName) {
        try {
            // All steps run inside one try, so a failure anywhere, including after the old network
            // was removed, ends in false.
            WifiManager manager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            // parsedSSID is the SSID exactly as received; it is set on the new configuration and
            // compared with the current network name below.
            String parsedSSID = wifi.SSID;
            EmmLog.d("PushExeUtil", "==addPersonalWifi==parsedSSID:"
                    + wifi.SSID + "  cur SSID:" + WifiUtil.getWifiSsid(context));

            // Disconnects from the current network first, even when the pushed network is the one
            // in use.
            manager.disconnect();
            // 删除原有的SSID配置数据
            WifiConfiguration config = findWifiConfiguration(manager,
                    wifi.SSID);
            // A stored configuration whose SSID equals the quoted form of wifi.SSID is removed, so
            // the add below does not sit beside an older entry with the same name.
            if (config != null) {
                manager.removeNetwork(config.networkId);
            }

            WifiConfiguration wc = new WifiConfiguration();
            wc.SSID = parsedSSID;
            wc.hiddenSSID = wifi.hide == 1;
            // auto 1 marks the new configuration CURRENT; any other value marks it ENABLED.
            wc.status = (wifi.auto == 1) ? WifiConfiguration.Status.CURRENT
                    : WifiConfiguration.Status.ENABLED;
            // A null type adds the network with no key management set; an empty type is an open
            // network with KeyMgmt.NONE and an empty first WEP key; type strings other than WEP,
            // WPA/WPA2 and WPA also leave security unset.
            if (wifi.type != null) {
                if (wifi.type.equals("")) {// open
                    wc.wepKeys[0] = "";
                    wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    wc.wepTxKeyIndex = 0;
                } else if (wifi.type.equals("WEP")
                        || wifi.type.equals("WPA/WPA2")
                        || wifi.type.equals("WPA")) {
                    // The three secured types share these protocol and cipher sets; key management
                    // and the key fields are then set per type below.
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                    wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                    wc.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.CCMP);
                    wc.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.TKIP);

                    wc.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.WEP40);
                    wc.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.WEP104);
                    wc.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.TKIP);
                    wc.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.CCMP);

                    if (wifi.type.equals("WEP")) {
                        wc.allowedKeyManagement
                                .set(WifiConfiguration.KeyMgmt.NONE);
                        wc.allowedAuthAlgorithms
                                .set(WifiConfiguration.AuthAlgorithm.OPEN);
                        wc.allowedAuthAlgorithms
                                .set(WifiConfiguration.AuthAlgorithm.SHARED);
                        // An empty password leaves wepKeys untouched. Example: the 10-character
                        // hex key 0a1b2c3d4e is stored unquoted, while secret1 is wrapped in
                        // quotes and treated as a text key.
                        if (!TextUtils.isEmpty(wifi.pass)) {
                            String pwd = wifi.pass;
                            int len = pwd.length();
                            // WEP-40、WEP-104、WEP-232 的十六进制密钥不加引号
                            if ((len == 10 || len == 26 || len == 58)
                                    && isHexString(pwd)) {
                                wc.wepKeys[0] = wifi.pass;
                            } else {
                                wc.wepKeys[0] = '"' + wifi.pass + '"';
                            }
                            wc.wepTxKeyIndex = 0;
                        }
                    } else if (wifi.type.equals("WPA/WPA2")
                            || wifi.type.equals("WPA")) {
                        // The pre-shared key is always wrapped in quotes; no hex check is made for
                        // WPA keys.
                        if (!TextUtils.isEmpty(wifi.pass)) {
                            wc.preSharedKey = '"' + wifi.pass + '"';
                        }
                    }
                }
            }

            // A -1 result means the add failed; the method logs and returns false, and the
            // configuration removed above stays removed.
            int connectId = manager.addNetwork(wc);
            if (connectId != -1) {
                EmmLog.d("PushExeUtil", "成功增加本地wifi配置:"
                        + connectId);
                // With auto 1 the steps run in this order: a model-specific disable of every
                // configured network, a disconnect when another network is current, enableNetwork
                // with others disabled, then a second model-specific disconnect.
                if (wifi.auto == 1) {
                    // Le X820 需要先禁用所有已配置的网络再连接
                    if ("Le X820".equals(DeviceUtil2.getModel())) {
                        List<WifiConfiguration> existingConfigs = manager
                                .getConfiguredNetworks();
                        if (existingConfigs != null && existingConfigs.size() > 0) {
                            for (WifiConfiguration existingConfig : existingConfigs) {
                                manager.disableNetwork(existingConfig.networkId);
                            }
                        }
                    }

                    // 当前连接的不是该wifi时先断开
                    if (!parsedSSID.equals(WifiUtil.getWifiSsid(context))) {
                        manager.disconnect();
                    }
                   
                    manager.enableNetwork(connectId, true);

                    // For one more model string, the device is disconnected again when the current
                    // SSID still differs right after enableNetwork.
                    if ("MIX 3".equals(DeviceUtil2.getModel())
                            && !parsedSSID
                            .equals(WifiUtil.getWifiSsid(context))) {
                        manager.disconnect();
                    }
                }

                // Records the unquoted pushed SSID together with its MAC address, unlike the
                // enterprise path, which records the quoted SSID and no MAC.
                PolicyUtil.addWifiHistory(context, packageName, connectId, parsedSSID,
                        wifi.macAddress);
                return true;
            }
            EmmLog.d("PushExeUtil", "增加本地wifi配置时失败！");
            return false;
        } catch (Exception e) {
            // Any exception is logged and the method reports false.
            EmmLog.e("PushExeUtil",
                    "addPersonalWifi exception:" + e);
        }
        return false;
    }

    /**
     * Scans from the last character to the first and accepts only 0-9, A-F and a-f. Example: 0a1B
     * gives true, 0g gives false; an empty string gives true, but the only caller checks the
     * length first.
     */
    private static boolean isHexString(String s) {
        for (int i = s.length() - 1; i >= 0; i--) {
            final char c = s.charAt(i);
            if (!(('0' <= c && c <= '9') || ('A' <= c && c <= 'F') || ('a' <= c && c <= 'f'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param manager
     *            wifi管理类
     * @param SSID
     *            wifi名称
     * @return SSID对应的配置信息
     */
    private static WifiConfiguration findWifiConfiguration(
            WifiManager manager, String SSID) {
        // Compares each stored SSID with the quoted form of the argument and returns the first
        // match. Example: argument Office matches a stored "Office". An exception, such as one
        // from a configuration with a null SSID, is logged and gives null.
        try {
            List<WifiConfiguration> existingConfigs = manager
                    .getConfiguredNetworks();
            if (existingConfigs == null) {
                return null;
            }

            for (WifiConfiguration existingConfig : existingConfigs) {
                if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
                    return existingConfig;
                }
            }

        } catch (Exception e) {
            EmmLog.e("PushExeUtil",
                    "check wifi exists exception:" + e);
        }
        return null;
    }

    /**
     * 同步安装应用，并记录应用安装信息
     * 
     * @param context
     * @param apps
     *            待安装、更新的应用
     */
    public static final void syncAppInstallState(final Context context,
            AppInfo[] apps) {
        // Nothing happens for a null or empty array, not even the preference setup below.
        if (apps == null || apps.length <= 0) {
            return;
        }
        // The keyguard manager is only used at the end, to choose between saving the Wi-Fi prompt
        // list and showing it.
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        SharedPreferenceManager prefs = SharedPreferenceManager.getInstance();
        prefs.init(context);
        // unInstAppInfoList collects every app not synced as already installed; unInstpushs holds
        // the part of it queued for the Wi-Fi download prompt.
        ArrayList<AppInfo> unInstAppInfoList = new ArrayList<AppInfo>();
        boolean wifiDownloadTip = false;
        final ArrayList<PushAppInfoModel> unInstpushs = new ArrayList<PushAppInfoModel>();
        // With a follow number stored, the package named by mem_pkg_name is never treated as
        // already installed and always goes to the pending list.
        boolean isFollow = !TextUtils.isEmpty(prefs
                .getString("mem_follow_number"));
        String pkgName = prefs.getString("mem_pkg_name");

        // Per app: save its config, fix up container placement, register it, then either sync it
        // as installed or add it to the pending list.
        for (AppInfo app : apps) {
            // 判断是否是emm要删除
            if (app.packageName.equals("com.obvivex.emmshell")) {
                SharedPreferenceManager.getInstance().init(context.getApplicationContext());
                SharedPreferenceManager.getInstance().putBoolean("is_emm_del_by_server", false);
            }
            // Every pushed app has its configuration saved before any install decision, whether or
            // not it ends up installed.
            AppConfigUtil.saveAppConfig(context, app.appId + "", app.packageName, app.appConfig);
            // For the launcher package checked here, AppConfigUtil also applies the launcher icon.
            if ("com.nq.safelauncher".equals(app.packageName)) {
                AppConfigUtil.applySafeLauncherIcon(context);
            }

            // installedAppVer is the installed version code; the checks below treat -1 as not
            // installed on the device.
            int installedAppVer = AppUtil.getInstalledVersionCode(context, app.packageName);
            boolean installedKnoxApp = false;

            int inKnox = app.inKnox;// 1表示安装在knox
            // Container handling only runs when DeviceUtil2 reports support; otherwise
            // installedKnoxApp stays false.
            if (DeviceUtil2.isKnoxSupported()) {
                installedKnoxApp = KnoxUtil.isAppInKnox(app.packageName);
                // 在Knox中已安装，设置不安装在Knox中
                if (installedKnoxApp && inKnox == 0) {
                    boolean isSucess = KnoxUtil.getInstance(context)
                            .uninstallPackage(app.packageName);
                    EmmLog.d("PushExeUtil",
                            "application already installed in knox,now uninstall from knox and install outside knox,result:"
                                    + isSucess);
                }

                // 没有在Knox中，但是配置要求安装在Knox中，则先卸载设备上的应用
                if (inKnox == 1 && installedAppVer > 0) {
                    // A silent uninstall failure is only logged; the app still goes on to the
                    // install decision below.
                    try {
                        boolean isSucess = AppUtil.uninstallSilently(context, app.packageName);
                        EmmLog.d("PushExeUtil",
                                "application already installed in device,now uninstall it and install in knox,result:"
                                        + isSucess);

                    } catch (Exception e) {
                        EmmLog.d("PushExeUtil",
                                "exception while uninstall apps" + e);
                    }
                }
                // Right after this log, installedKnoxApp changes meaning from is-in-container to
                // needs-container-install: true only for inKnox 1 and not yet in the container.
                // Example: inKnox 1 and absent from the container gives true, so the app goes to
                // the pending list.
                EmmLog.d("PushExeUtil", app.packageName + "程序在Knox中状态:"
                        + installedKnoxApp);
                // 要求安装在Knox中但尚未安装，则需要重新下载
                installedKnoxApp = (inKnox == 1 && !installedKnoxApp) ? true
                        : false;
            }
            // 在UEM容器是否安装
            int inUEMContainer = app.inUemContainer;
            int domainType = app.domainType;
            SharedPreferenceManager prf = SharedPreferenceManager.getInstance();
            // Both values go under fixed keys, so each app overwrites the previous one and the
            // last app in the array wins.
            prf.putInt("inUemContainer", inUEMContainer);
            prf.putInt("domainType", domainType);
            
            boolean hasAppInUEMContainer = false;
            EmmLog.d("PushExeUtil",
                    app.packageName + "程序在UEM容器是否安装:"
                            + hasAppInUEMContainer);
            // Sandbox configuration is set up for sandbox apps flagged for the UEM container; the
            // if without braces covers only the try that follows.
            if (SandboxUtil.isSandboxApp(app.packageName)) {
                if (inUEMContainer == 1)
                    try {
                        SandboxUtil.initSandboxAppsConfig(context, app.packageName);
                        EmmLog.d("PushExeUtil", "application is wrapping");

                    } catch (Exception e) {
                        EmmLog.d("PushExeUtil",
                                "exception while uninstall apps" + e);
                    }
            }
            // An app flagged for the UEM container is never synced as already installed; it always
            // goes to the pending list.
            hasAppInUEMContainer = inUEMContainer == 1;
            InstalledAppManager appManager = InstalledAppManager
                    .getInstance(context);
            // 未记录时插入应用信息
            int result = appManager.getAppId(app.packageName);

            // getAppId returning -1 means no record yet, so the app is saved once; the DAO is
            // closed after every app.
            if (result == -1) {
                appManager.saveApp(app.packageName, app.appClass,app.domainType);
            }
            appManager.closeDao();

            // An installed older version raises the new-message flag for the current user and the
            // updatable-app flag; the app then fails the equal-version test below and becomes
            // pending.
            if (installedAppVer != -1 && installedAppVer < app.versionCode) { // 有可更新的应用
                String st = prefs
                        .getString("user_name_key");
                prefs.putBoolean(st + "_has_new_message", true);
                prefs.putBoolean("has_updatable_app", true);
            }
            // The already-installed path needs all of: installed version equal to the pushed one,
            // not the followed package, no container install pending, not a UEM container app, and
            // no reinstall reported by AppInstallChecker. Example: installed 5, pushed 5, none of
            // the other cases, so the state is synced without a download.
            if (installedAppVer != -1 && installedAppVer == app.versionCode // 应用已安装时
                    && !(isFollow
                    && app.packageName.equals(pkgName))
                    && !installedKnoxApp
                    && !hasAppInUEMContainer

                    && !AppInstallChecker.needsReinstall(context, app.packageName)) { // 更新安装信息
                EmmLog.d("PushExeUtil", "该程序已安装，直接同步状态");
                AppUtil.onInstallSuccess(context, app.appId + "",
                        app.packageName, false);
                // Reports status 7 for the app, then announces the config update with a
                // package-specific action and the added app with pkg_name as an extra.
                AppUtil.sendAppStatusSync(context, app.appId + "", 7);
                // 第三方应用安装列表加入企业应用
                addEnterpriseAppInfo(context, app);
                // 应用信息变更,通知更新
                EmmLog.d("PushExeUtil", "发送广播：应用配置更新及应用安装");
                context.sendBroadcast(new Intent("com.nq.enterprise.sdk.appconfigupdate." + app.packageName));
                // Sandbox config is set up with the application context for every app on this
                // path, sandbox app or not.
                SandboxUtil.initSandboxAppsConfig(context.getApplicationContext(), app.packageName);
                Intent intent = new Intent("com.nq.mdm.broadcast.appadded");
                intent.putExtra("pkg_name", app.packageName);
                context.sendBroadcast(intent);

            } else {
                // 添加企业应用安装信息
                unInstAppInfoList.add(app);

                // wifiDownloadTip latches on the first pending app with wifiDownload 1, and from
                // then on every pending app is queued in unInstpushs. Example: pending apps A (0),
                // B (1), C (0) give unInstpushs B and C; A is not queued.
                if (!wifiDownloadTip && app.wifiDownload == 1) {
                    wifiDownloadTip = true;
                }
                if (wifiDownloadTip) {
                    unInstpushs.add(new PushAppInfoModel(app));
                }
                // 第三方应用安装列表加入企业应用
                addEnterpriseAppInfo(context, app);
            }

        }
        // The prompt is needed only when some pending app asked for Wi-Fi download and Wi-Fi is
        // not connected; in that case checkAllAppsStatus is not called for this batch.
        boolean needWifiDownloadTip = wifiDownloadTip
                && !AppUtil.isWifiConnected(context);

        EmmLog.d("PushExeUtil", "needWifiDownloadTip2 = "
                + needWifiDownloadTip);
        if (needWifiDownloadTip) {
            // While the keyguard is in restricted input mode, the queued apps are saved to the tip
            // store instead of being shown; otherwise an activity shows them.
            if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
                EmmLog.d("PushExeUtil", "keyguard on 屏幕关闭");
                // 锁屏时持久化下载列表
                PushAppInfoStore store = DaoProvider.getPushAppliInfoTipDao(context);
                // A null store drops the queued apps without saving them; the store is released
                // after the writes.
                if (store != null) {
                    for (PushAppInfoModel unInstpush : unInstpushs) {
                        EmmLog.d("PushExeUtil",
                                "needWifiDownloadTip info = " + unInstpush);
                        store.addPushAppInfo(unInstpush);
                    }
                    store.releaseResources();
                }
            } else {
                EmmLog.d("PushExeUtil", "keyguard off 屏幕打开");
                // 屏幕打开时提示用户是否需要下载
                Intent intent = new Intent(context,
                        AlertPushWifiTipActivity.class);
                // NEW_TASK lets the activity start from a context that may not be an Activity;
                // type 2 and the push_list extra carry the queued apps to
                // AlertPushWifiTipActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 2);
                intent.putParcelableArrayListExtra("push_list",
                        unInstpushs);
                context.startActivity(intent);
            }
        } else {
            // Copies the pending list into an array for checkAllAppsStatus; it holds every pending
            // app, not only those queued for the prompt.
            AppInfo[] insApps = new AppInfo[unInstAppInfoList.size()];
            for (int i = 0; i < unInstAppInfoList.size(); i++) {
                insApps[i] = unInstAppInfoList.get(i);
            }
            AppUtil.checkAllAppsStatus(context, insApps);
        }
    }

    /**
     * 添加企业应用安装列表
     */
    private static void addEnterpriseAppInfo(Context context, AppInfo app) {
        AppStraDao appStraDao = null;
        AppStraInfoDao appStraInfoDao = null;
        try {
            // A null app or an empty package name skips all work; the finally block still runs.
            if (null != app
                    && !TextUtils.isEmpty(app.packageName)) {
                appStraDao = DaoProvider.getAppStraDao(context);
                appStraInfoDao = DaoProvider.getAppStraInfoDao(context);
                if (appStraDao == null || appStraInfoDao == null) {
                    return;
                }
                AppStraModel appStra = new AppStraModel();
                // All enterprise apps share one strategy record keyed by number -1 and type 3; it
                // is created on first use and reused afterwards.
                appStra.setStra_type(3);

                EmmLog.d("PushExeUtil", "addEnterpriseAppInfo setStra_no");

                appStra.setStra_no(-1);
                AppStraModel record = appStraDao.findOne(
                        appStra.getStra_no(), appStra.getStra_type());
                // A record that is null or has an id of 0 or less counts as missing; save returns
                // the new id, which is set on the model.
                if (record == null || record.getId() <= 0) {
                    final int appStraId = appStraDao.save(appStra);
                    appStra.setId(appStraId);
                } else {
                    appStra = record;
                }

                final AppStraInfoModel appStraInfoModel = new AppStraInfoModel(
                        appStra, app);
                // Looks up an entry for this app under that strategy; when one exists its id is
                // copied onto the new model, so the saved model carries the existing row's id.
                AppStraInfoModel existAppInfo = appStraInfoDao
                        .findOne(appStraInfoModel.getApp_id(),
                                appStraInfoModel.getStra_id());
                if (existAppInfo != null) {
                    appStraInfoModel.setId(existAppInfo.getId());
                }
                appStraInfoDao.save(appStraInfoModel);
            }

        } catch (Exception e) {
            EmmLog.e("PushExeUtil", "exception:" + e);
        } finally {
            if (appStraDao != null) {
                // Both DAOs are closed here, including after the early return when one of them was
                // null.
                appStraDao.close();
            }
            if (appStraInfoDao != null) {
                appStraInfoDao.close();
            }
        }
    }

    /**
     * 保存策略规则的配置信息
     * 
     * @param context
     *            上下文环境
     * @param flowNum
     *            流程id
     * @param policyData
     *            策略规则数据
     * @param timeFenceJson
     *            时间限制规则配置信息
     * @param geoFenceJson
     *            地理围栏规则配置信息
     * @param mixFenceJson
     *            混合规则配置信息
     */
    public static void savePolicyRule(Context context, String flowNum,
            String policyData, String timeFenceJson, String geoFenceJson,
            String mixFenceJson) {

        EmmLog.d("PushExeUtil", "保存策略规则配置："
                + timeFenceJson + "," + geoFenceJson + "," + mixFenceJson);
        // Every rule row for flowNum is deleted before deciding whether to insert, so a call with
        // all three JSON strings empty only removes the old rule.
        context.getContentResolver().delete(ProviderUris.CONTENT_URI_POLICY_RULE,
                "FLOW_NUM=?", new String[]{flowNum});
        if (!TextUtils.isEmpty(timeFenceJson)
                || !TextUtils.isEmpty(geoFenceJson)
                || !TextUtils.isEmpty(mixFenceJson)) {
            EmmLog.d("PushExeUtil",
                    "----存入CONTENT_URI_POLICY_RULE");
            // Only the geoFence and timeFence tags are extracted; the mix JSON is stored whole,
            // and the row is inserted with ACTIVED set to 0.
            String locationRule = PushJsonUtil.getStringByTag(
                    geoFenceJson, 
                    "geoFence");
            String timeRule = PushJsonUtil.getStringByTag(
                    timeFenceJson, 
                    "timeFence");
            EmmLog.d("PushExeUtil", "time fence rule :"
                    + timeRule);
            EmmLog.d("PushExeUtil", "geo fence rule :"
                    + geoFenceJson);
            EmmLog.d("PushExeUtil", "mix fence rule :"
                    + mixFenceJson);
            ContentValues values = new ContentValues();
            values.put("TIME_RULE", timeRule);
            values.put("LOC_RULE", locationRule);
            values.put("MIX_RULE", mixFenceJson);
            values.put("DATA", policyData);
            values.put("FLOW_NUM", flowNum);
            values.put("ACTIVED", 0);
            context.getContentResolver().insert(
                    ProviderUris.CONTENT_URI_POLICY_RULE, values);

        }

    }

    /**
     * Merges every POLICY_SAFE row like queryRestrictionPolicy but with a smaller key set:
     * applyPolicyFlags for the shared allowed flags, then eight disabled flags that any row
     * holding 0 turns on. The cellular flag reads allow3G here.
     */
    public static AppCleanupUtil.RestrictionPolicy querySafePolicy(final Context context) {
        AppCleanupUtil.RestrictionPolicy fenceStatus = new AppCleanupUtil.RestrictionPolicy();
        Cursor cursor = context.getContentResolver().query(ProviderUris.CONTENT_URI_POLICY,
                new String[]{"DATA"}, "TYPE= ?",
                new String[]{PolicyTypeEnums.POLICY_SAFE.getCode() + ""},
                null);
        if (cursor != null) {
        	while (cursor.moveToNext()) {
                String policyData = cursor.getString(0);
                int allowCamera = PushJsonUtil.getIntByTag(
                        policyData, "allowCamera");
                int allowSDCard = PushJsonUtil.getIntByTag(
                        policyData, "allowSDCard");
                int allowWlan = PushJsonUtil.getIntByTag(
                        policyData, "allowWifi");
                int allow3G = PushJsonUtil.getIntByTag(
                        policyData, "allow3G");
                int allowBluetooth = PushJsonUtil.getIntByTag(
                        policyData, "allowBluetooth");
                int allowAdb = PushJsonUtil.getIntByTag(
                        policyData, "allowAdb");
                int allowSafeMode = PushJsonUtil.getIntByTag(
                        policyData, "allowSafeMode");
                int allowUSBOtg = PushJsonUtil.getIntByTag(
                        policyData, "allowUSBOtg");

                fenceStatus = applyPolicyFlags(policyData, fenceStatus);

                // There is no -1 guard here, but -1 never equals 0, so an absent tag still leaves
                // the flag unchanged.
                if (!fenceStatus.cameraDisabled) {
                    fenceStatus.cameraDisabled = (allowCamera == 0);
                }
                if (!fenceStatus.sdCardDisabled) {
                    fenceStatus.sdCardDisabled = (allowSDCard == 0);
                }
                if (!fenceStatus.wifiDisabled) {
                    fenceStatus.wifiDisabled = (allowWlan == 0);
                }
                if (!fenceStatus.cellularDisabled) {
                    fenceStatus.cellularDisabled = (allow3G == 0);
                }
                if (!fenceStatus.bluetoothDisabled) {
                    fenceStatus.bluetoothDisabled = (allowBluetooth == 0);
                }
                if (!fenceStatus.adbDisabled) {
                    fenceStatus.adbDisabled = (allowAdb == 0);
                }
                if (!fenceStatus.safeModeDisabled) {
                    fenceStatus.safeModeDisabled = (allowSafeMode == 0);
                }

                if (!fenceStatus.usbOtgDisabled) {
                    fenceStatus.usbOtgDisabled = (allowUSBOtg == 0);
                }
            }
            cursor.close();
        }
        return fenceStatus;
    }

    /**
     * Each allowed flag, once true, becomes false only when its tag is 0; -1 and any other value
     * keep it. The passed object is changed and returned; for empty data or a null fence, null is
     * returned and nothing changes.
     */
    private static AppCleanupUtil.RestrictionPolicy applyPolicyFlags(String policyData,
                                                AppCleanupUtil.RestrictionPolicy fence) {
        if (TextUtils.isEmpty(policyData) || fence == null) {
            return null;
        }

        int allowSettings = PushJsonUtil
                .getIntByTag(policyData, "allowSettings");
        // 禁用内置浏览器
        int allowBrowser = PushJsonUtil.getIntByTag(
                policyData, "allowBuiltInBrowser");
        // 禁用软件升级
        int allowUpgrade = PushJsonUtil.getIntByTag(
                policyData, "allowUpgrade");

        int allowSystemUpdate = PushJsonUtil.getIntByTag(policyData, "allowSystemUpdate");

        // 禁用截屏
        int allowScreenShot = PushJsonUtil.getIntByTag(
                policyData, "allowScreenShot");

        int allowClipboard = PushJsonUtil.getIntByTag(
                policyData, "allowClipboard");

        // 双卡权限策略第2卡启用权限、第2卡流量权限
        int allowSlot2Status = PushJsonUtil.getIntByTag(
                policyData, "allowSlot2");
        int allowSlot2Data = PushJsonUtil.getIntByTag(
                policyData, "allowSlot2Data");

        int allowInstallUnknowSource = PushJsonUtil
                .getIntByTag(policyData, "allowInstallUnknowSource");
        // 禁用wlan定位
        int allowWlanLoc = PushJsonUtil.getIntByTag(
                policyData, "allowWlanLoc");

        // 禁用恢复出厂设置
        int allowFactoryReset = PushJsonUtil
                .getIntByTag(policyData, "allowFactoryReset");

        // 禁用手动修改时间、日期
        int allowSetDateAndTime = PushJsonUtil
                .getIntByTag(policyData, "allowSetDateTime");

        if (fence.screenShotAllowed) {
            fence.screenShotAllowed = (allowScreenShot != 0);
        }
        if (fence.browserAllowed) {
            fence.browserAllowed = (allowBrowser != 0);
        }
        if (fence.settingsAllowed) {
            fence.settingsAllowed = (allowSettings != 0);
        }
        if (fence.upgradeAllowed) {
            fence.upgradeAllowed = (allowUpgrade != 0);
        }
        if (fence.systemUpdateAllowed) {
            fence.systemUpdateAllowed = (allowSystemUpdate != 0);
        }
        if (fence.clipboardAllowed) {
            fence.clipboardAllowed = (allowClipboard != 0);
        }
        if (allowSlot2Status != -1 && fence.slot2Allowed) {
            fence.slot2Allowed = (allowSlot2Status != 0);
        }
        if (fence.slot2DataAllowed) {
            fence.slot2DataAllowed = (allowSlot2Data != 0);
        }
        if (fence.installUnknownSourceAllowed) {
            fence.installUnknownSourceAllowed = (allowInstallUnknowSource != 0);
        }
        if (fence.wlanLocationAllowed) {
            fence.wlanLocationAllowed = (allowWlanLoc != 0);
        }
        if (fence.factoryResetAllowed) {
            fence.factoryResetAllowed = (allowFactoryReset != 0);
        }
        if (fence.modifyDateTimeAllowed) {
            fence.modifyDateTimeAllowed = (allowSetDateAndTime != 0);
        }
        return fence;
    }

    /** Deletes the stored restriction policies (the pushed device restrictions). */
    public static void clearRestrictionPolicy(Context context) {
        // Deletes only the POLICY_RESTRICTION type; the other four types read by
        // queryRestrictionPolicy, including the police type removed by deletePoliceRestriction,
        // are kept.
        PolicyUtil.deleteByType(context, PolicyTypeEnums.POLICY_RESTRICTION.getCode());
    }
}
