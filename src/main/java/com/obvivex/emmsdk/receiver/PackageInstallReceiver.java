/*
 * Handles package added and removed broadcasts for device policy. On install it re-applies app
 * policy for always-allowed apps and confirms expected version codes, disables apps that another
 * policy bans on a background task, binds or reports vendor plugins, hides the shell's icon,
 * starts the safe launcher, re-applies install and uninstall restrictions as device or profile
 * owner, and restores single-app mode. On removal it reports plugin loss, re-allows multi-window
 * when the safe launcher goes and re-saves the disable type when the mcm package goes. For three
 * plugin packages it then starts the plugin install handling service on any action.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.obvivex.emmsdk.service.PluginInstallHandleService;
import com.obvivex.emmsdk.service.PluginStatusUploadService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.AppContextHolder;
import unnamed.AppPrefs;
import unnamed.AppUtil;
import unnamed.DeviceAdminHelper;
import unnamed.DeviceOwnerManager;
import unnamed.DeviceUtil2;
import unnamed.HuaWeiPolicyHelper;
import unnamed.HuaWeiPolicyManager;
import unnamed.Logger8;
import unnamed.MiuiPluginManager;
import unnamed.MiuiPolicy;
import unnamed.AppCleanupUtil;
import unnamed.PolicyUtil;
import unnamed.ProviderUris;
import unnamed.PushJsonUtil;
import unnamed.PushPolicyUtil;
import unnamed.RemoteControlHelper;
import unnamed.SafeLauncherNotifier;
import unnamed.ServiceLocator4;

/**
 * 安装应用广播
 *
 */
public class PackageInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        if (!TextUtils.isEmpty(data)) {
            // Strips the eight-character "package:" scheme prefix of the data URI, leaving the
            // bare package name.
            String pkgName = data.substring(8, data.length());
            Logger8.d("PackageInstallReceiver", intent.getAction() + ", pkgName=" + pkgName);
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {

                List<String> installedAppList = PolicyUtil.getAlwaysAllowApps(context);
                // Only apps on the always-allowed list get unhidden, version-confirmed and have
                // their permissions synced.
                if (installedAppList.contains(pkgName)) {          // 判断列表中是否包含此应用包名
                    Logger8.e(PackageInstallReceiver.class.getSimpleName(), "getAppStoreAppList contains");
                    if (EmmInternal.isRegionDevice(context)) {
                        // The false argument unhides the package, and this is done only on a
                        // region device.
                        DeviceOwnerManager.getInstance().applyAppHidden(context, pkgName, false);    // 上下文、包名、是否禁用
                    }
                    AppConfigModel appConfigModel = AppConfigUtil.getAppConfig(context, pkgName);
                    if (appConfigModel != null) {
                        Logger8.e(PackageInstallReceiver.class.getSimpleName(), "appConfigModel not null");
                        String appId = appConfigModel.getAppId();
                        int versionCode = AppUtil.getInstalledVersionCode(context, pkgName);
                        if (null != ProviderUris.expectedVersionCodes) {
                            // The key joins package name and installed version code, so com.a.b at
                            // version 12 looks up "com.a.b12"; when the stored expected code is
                            // also 12 the app state is set true and the key is removed, so a later
                            // broadcast for the same key finds nothing. A code of -1 never
                            // matches.
                            String installKey = pkgName + versionCode;
                            if (null != ProviderUris.expectedVersionCodes && ProviderUris.expectedVersionCodes.size() > 0) {
                                if (null != ProviderUris.expectedVersionCodes.get(installKey)) {
                                    int installedCode = ProviderUris.expectedVersionCodes.get(installKey);
                                    if (versionCode != -1 && versionCode == installedCode) {
                                        ServiceLocator4.getAppManager().setAppState(true, appId, pkgName);
                                        ProviderUris.expectedVersionCodes.remove(installKey);
                                    }
                                }
                            }
                        }
                        // Permission sync runs whenever a config exists, whether or not a version
                        // match was found.
                        AppConfigUtil.syncPermissions(context, pkgName);
                    }
                }
                PolicyUtil.refreshEmuiFenceApp(context, pkgName);

                // Runs on an AsyncTask so the policy lookup and app disabling stay off the
                // receiver thread.
                new PackageAddTask(context, pkgName).execute();

                // Binding is attempted on every install, but plugin status is uploaded as true
                // only when the plugin reports itself active.
                if ("com.obvivex.emm.huaweiplugin".equals(pkgName)) {
                    HuaWeiPolicyHelper.startHuaWeiEmptyActivity(context);
                    boolean success = AppContextHolder.bindHuaWeiService();
                    if (HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()) {

                        startPluginStatusUpload(context, true, "huawei");
                    }
                    Logger8.d("PackageInstallReceiver", "bind hua wei plugin result:" + success);
                } else if ("com.obvivex.emm.yuanxinplugin".equals(pkgName)) {
                    if (DeviceUtil2.isLenovoDevice()) {
                        AppContextHolder.bindYuanXinService();
                        startPluginStatusUpload(context, true, "yuanxin");
                    }
                } else if ("com.obvivex.emm.miuiplugin".equals(pkgName)) {
                    if (MiuiPolicy.isXiaomiDevice()) {
                        AppContextHolder.bindMiuiService();
                    }
                } else if (pkgName.equals("com.huawei.hwvplayer.youku") && ServiceLocator4.getModeController().isLocked(context) && AppUtil.isWorkInProfile(context)) {
                    // This package is removed only when the device is locked and working in a
                    // profile; the package name's hash code is passed as the id.
                    AppUtil.uninstallApp(context, pkgName.hashCode() + "", pkgName);
                }

                if ("com.obvivex.emmshell".equals(pkgName)) {
                    // Installing the shell hides this app's launcher icon; the uninstall receiver
                    // re-enables it when the shell is removed before activation.
                    AppUtil.setAppIconEnable(context, false);
                }
                if (pkgName.equals("com.nq.safelauncher")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                        if (Build.BRAND.equalsIgnoreCase("huawei")) {
                            HuaWeiPolicyManager huaWeiPolicyManager = HuaWeiPolicyManager.getInstance(context);
                            Logger8.d("HuaWeiPolicyManager", "setHuaWeiPluginDefaultLauncher");
                            if (huaWeiPolicyManager.getPluginService() == null) {
                                Logger8.d("HuaWeiPolicyManager", "setHuaWeiPluginDefaultLauncher HUA WEI PLUGIN SERVICE IS NULL");
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                }
                            }
                        }
                    }
                    // The safe launcher is launched directly only when the guide does not start.
                    if (!AppUtil.startGuide(context)) {
                        AppUtil.launchSafeLauncher(context);
                    }
                    // Multi-window stays disallowed while the safe launcher is installed; removing
                    // it sets this back to true.
                    AppUtil.setMultiWindowAllowed(false);
                    SafeLauncherNotifier.sendUninstallStatus(context, Boolean.valueOf(AppPrefs.isMdmDisabled()), null);
                }

                // Only a device or profile owner can apply these restrictions, so each install
                // re-applies the install ban and blocks uninstall of whitelisted apps.
                if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
                    AppCleanupUtil.RestrictionPolicy restrictionPolicy = PushPolicyUtil.queryRestrictionPolicy(context);
                    if (!restrictionPolicy.installAppAllowed){
                        DeviceOwnerManager.getInstance().disallowInstallApps(context, true);
                    }
                    List<String> whiteAppList = restrictionPolicy.appWhitelist;
                    if (whiteAppList != null && whiteAppList.size() > 0 && whiteAppList.contains(pkgName)) {
                        DeviceOwnerManager.getInstance().disableUninstallBlockedApp(context, true, pkgName);
                    }
                }
                // Reinstalling the configured single-app package adds it back to single-app mode.
                String singlePkg = AppPrefs.getSingleAppPkgName();
                if (!TextUtils.isEmpty(singlePkg) && pkgName.equals(singlePkg)) {
                    AppUtil.addSingleApp(context, singlePkg);
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // Huawei plugin removal is reported only on devices that are not region devices,
                // and bind retries are reset first.
                if ("com.obvivex.emm.huaweiplugin".equals(pkgName)) {
                    if (!EmmInternal.isRegionDevice(context)) {

                        HuaWeiPolicyManager.resetBindRetries();
                        startPluginStatusUpload(context, false, "huawei");
                    }
                }
                if ("com.obvivex.emm.yuanxinplugin".equals(pkgName)) {
                    if (DeviceUtil2.isLenovoDevice()) {
                        startPluginStatusUpload(context, false, "yuanxin");
                    }
                }
                // The MIUI path builds its own intent because it uses the "miui_status" key,
                // whereas the helper below always uses "hua_wei_status".
                if ("com.obvivex.emm.miuiplugin".equals(pkgName)){
                    MiuiPluginManager.resetRetryCount();
                    Intent service = new Intent(context,PluginStatusUploadService.class);
                    service.putExtra("miui_status",false);
                    service.putExtra("upload_plugin","MIUI");
                    context.startService(service);
                }

                if (pkgName.equals("com.nq.safelauncher")) {
                    if ("com.obvivex.emm.tddual_plugin".equals(pkgName)) {
                    }
                    AppUtil.setMultiWindowAllowed(true);
                    SafeLauncherNotifier.sendUninstallStatus(context, true, "true");
                }
                if(pkgName.equals("com.nq.mcm")) {
                    // A two-second sleep runs on a separate thread before the disable type is
                    // re-saved; -1 is skipped, and an interruption is only logged.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(2000);
                                int intType = AppPrefs.getDisableMcmType();
                                Logger8.d("PackageInstallReceiver", " Package installReceiver  : disable mcm type "+intType);
                                if (-1 != intType) {
                                    RemoteControlHelper.getInstance(context).saveDisableMcmType("", intType);
                                }
                            } catch (InterruptedException e) {
                                Logger8.e("PackageInstallReceiver", "exception:" + e);
                            }
                        }
                    }.start();
                }
            }
            // Runs for both added and removed actions, and for any other action carrying data; the
            // package restriction keeps the service intent inside this app.
            if ("com.nq.mdm.admin".equals(pkgName) || "com.obvivex.emm.tddual_plugin".equals(pkgName)
                    || "com.obvivex.emm.huaweiplugin".equals(pkgName)) {
                try {
                    Intent serviceIntent = new Intent(context, PluginInstallHandleService.class);
                    serviceIntent.setPackage(context.getPackageName());
                    context.startService(serviceIntent);
                } catch (Exception e) {
                    Logger8.e("PackageInstallReceiver", "exception re do all restriction policy:" + e);
                }
            }
        } else {
            Logger8.e("PackageInstallReceiver", "得不到包名");
        }
    }

    /**
     * Uses the "hua_wei_status" key for both the Huawei and the Yuanxin plugin.
     */
    private static void startPluginStatusUpload(Context context,boolean status,String plugin) {
        Intent service = new Intent(context,PluginStatusUploadService.class);
        service.putExtra("hua_wei_status",status);
        service.putExtra("upload_plugin",plugin);
        context.startService(service);
    }

    /**
     * Carries the context and package name to the background thread; the app is disabled through a
     * one-element list when another policy marks it disabled.
     */
    final class PackageAddTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private String packageName;

        public PackageAddTask(Context context, String pkg) {
            this.context = context;
            this.packageName = pkg;
        }

        @Override
        protected Void doInBackground(Void... params) {

            if (PushJsonUtil.isOtherPolicyDisableApp(null, packageName) && !TextUtils.isEmpty(packageName)) {
                ArrayList<String> appList = new ArrayList<>();
                appList.add(packageName);
                DeviceAdminHelper.getInstance(context.getApplicationContext()).setAppEnable(appList, false);
            }
            return null;
        }

    }

}
