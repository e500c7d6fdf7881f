/*
 * Tracks app installs and removals against the app's own records. An install binds the matching
 * plugin service or opens the antivirus scan screen, records a pending app as installed with its
 * app class and prior domain type, then broadcasts and syncs status 7. A removal announces
 * uninstall success for known system apps, drops the pushed app info and provider row, and syncs
 * status 9. Both actions ask the workbench to reload when the package is configured, then start
 * the violation recheck service and run operation 3107.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppConfigModel;
import com.obvivex.emmsdk.base.model.AppInfoModel;
import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.service.ViolationRepeatCheckService;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.AppContextHolder;
import unnamed.AppInfoStore;
import unnamed.AppUtil;
import unnamed.DaoProvider;
import unnamed.ExecOperatorOrder;
import unnamed.InstalledAppManager;
import unnamed.Logger8;
import unnamed.ProviderUris;
import unnamed.SandboxUtil;

/**
 * 安装应用广播
 *
 */
public class PackageReceiver extends BroadcastReceiver {

    public PackageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        if (!TextUtils.isEmpty(data)) {
            // Removes the "package:" prefix of the data URI to get the package name.
            String pkgName = data.substring(8, data.length());
            Logger8.d("PackageReceiver", intent.getAction() + ", pkgName=" + pkgName);
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                if ("com.nq.mdm.admin".equals(pkgName)) {
                    boolean success = AppContextHolder.bindMdmService();
                    Logger8.d("PackageReceiver", "bindServiceSuccess:" + success);
                } else if ("com.obvivex.emm.samsungplugin".equals(pkgName)) {
                    boolean bind = AppContextHolder.bindSamsungService();
                    Logger8.d("PackageReceiver", "bind samsung service:" + bind);
                } else if ("com.nq.mdm.antivirusplugin".equals(pkgName)) {//广播获取包名并启动相应的activity
                    try {
                        Intent scanservice = new Intent();
                        Logger8.d("PackageReceiver", "startAntivirusService....................");
                        scanservice.setAction("com.nq.mdm.antivirusplugin.ui.ScanAcvitity");
                        scanservice.setClassName("com.nq.mdm.antivirusplugin",
                                "com.nq.mdm.antivirusplugin.ui.ScanAcvitity");
                        // The new-task flag is needed because a receiver context has no activity
                        // task to start into.
                        scanservice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(scanservice);
                    } catch (Exception e) {
                        Logger8.e("PackageReceiver", "exception while startAntivirusService," + e);
                    }
                } else if ("com.obvivex.emm.huaweiplugin".equals(pkgName)) {
                    boolean success = AppContextHolder.bindHuaWeiService();
                    Logger8.d("PackageReceiver", "bind hua wei plugin result:" + success);
                }

                List<String> packages = new ArrayList<String>();
                packages.add(pkgName);
                // Only packages waiting in the installed-app map are saved, and each is removed
                // afterwards, so a second install broadcast for it skips this block.
                AppInfo installedApp = AppContextHolder.getInstalledAppMap().get(pkgName);
                if (installedApp != null) {
                    InstalledAppManager appManager = InstalledAppManager.getInstance(context);
                    LocalAppInstalledModel appInstallModel = appManager.getAppByPkg(pkgName);
                    // An existing record keeps its domain type; a package with no record is saved
                    // with -1.
                    int type = -1;
                    if (appInstallModel != null) {
                        type = appInstallModel.getDomainType();
                    }
                    appManager.saveApp(pkgName, installedApp.appClass, type);
                    appManager.closeDao();
                    AppContextHolder.getInstalledAppMap().remove(pkgName);
                    AppUtil.sendAppInstallBroadcast(installedApp.appId + "", pkgName);
                    AppUtil.sendAppStatusSync(context, installedApp.appId + "", 7);
                }
                sendWorkbenchReloadIfNeeded(context, pkgName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                // 自定义卸载，发送卸载成功通知
                AppInfo systemApp = AppContextHolder.getSystemAppMap().get(pkgName);
                // The uninstall-status broadcast is sent only for packages in the system app map.
                if (systemApp != null) {
                    Intent appIntent = new Intent("com.nq.mam.broadcast.appuninstallstatus");
                    appIntent.putExtra("packageName", pkgName);
                    appIntent.putExtra("success", true);
                    appIntent.putExtra("id", systemApp.appId + "");
                    context.sendBroadcast(appIntent);
                }
                InstalledAppManager appManager = InstalledAppManager.getInstance(context);
                appManager.isInstalled(pkgName);
                appManager.closeDao();


                AppInfo appInfo = AppContextHolder.getSystemAppMap().get(pkgName);
                if (appInfo != null) {
                    AppInfoStore appinfoDao = DaoProvider.getPushAppInfoDao(context);
                    AppInfoModel model = appinfoDao.queryAppInfo(pkgName);
                    // Only stored records with a positive id are touched; one not already in class
                    // 9 is set to 9 and removed, while one already at 9 is left for the refresh
                    // below.
                    if (model != null && model.getId() > 0) {
                        Logger8.d("PackageReceiver", "pushModel =" + model);
                        if (model.getS_class() != 9) {
                            model.setS_class(9);
                            appinfoDao.removeAppInfo(model);
                        }
                    }
                    appinfoDao.refreshAppInfo();
                    // The provider row is deleted by package name whether or not a stored record
                    // was found.
                    context.getContentResolver().delete(ProviderUris.appInfoUri, "PKG_NAME=?",
                            new String[]{pkgName});
                    SandboxUtil.isSandboxSupported(pkgName);

                    AppUtil.sendAppStatusSync(context, appInfo.appId + "", 9);
                    AppContextHolder.getSystemAppMap().remove(pkgName);
                }
                sendWorkbenchReloadIfNeeded(context, pkgName);
            }//安装监控


            // Runs for every broadcast with data, passing the raw action so the service can tell
            // installs from removals.
            Intent intentdata = new Intent(context, ViolationRepeatCheckService.class);
            intentdata.putExtra("packageName", pkgName);
            intentdata.putExtra("app_operation", intent.getAction());
            context.startService(intentdata);

            ExecOperatorOrder.execute(context, new NextActionInfo(3107), null);
        } else {
            Logger8.e("PackageReceiver", "得不到包名");
        }

    }


    /**
     * Sends at most one reload broadcast per call; the loop breaks on the first config whose
     * package name matches.
     */
    private static void sendWorkbenchReloadIfNeeded(Context context, String pkgName) {
        for (AppConfigModel appConfigModel : AppConfigUtil.getAllAppConfigs(context)) {
            if (pkgName.equals(appConfigModel.getPkgName())) {
                Logger8.d("PackageReceiver", "sendReloadAppBroadcast initWorkbenchData");
                Intent intent = new Intent("com.nq.mdm.broadcast.workbench.reloadapp");
                context.sendBroadcast(intent);
                break;
            }
        }
    }


}
