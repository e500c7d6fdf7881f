/*
 * Installs, uninstalls and tracks the apps a device-management client pushes to a device. Each
 * install or uninstall request is routed to the first privileged channel that is available: device
 * or profile owner, a bound vendor service, the KnoxUtil container, or an MDM policy call. Without
 * one, the request goes to a user-driven fallback. Outcomes are reported as ordered broadcasts and
 * as status codes sent to AppStatusSyncService. checkRealStatus and checkAppStatus compare the
 * server's view of an app with what is installed locally. checkRealStatus stores the app's domain
 * type in a static field that checkAppStatus reads, so the two share state. The rest are helpers
 * for launcher components, wallpaper, labels, versions and a cached work-profile flag.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.UserHandle;
import android.os.UserManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.obvivex.emm.huaweiplugin.aidl.HuaWeiAidlService;
import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;
import com.obvivex.emmsdk.base.model.PresetDeviceOwnerConfigModel;
import com.obvivex.emmsdk.base.model.PushAppInfoModel;
import com.obvivex.emmsdk.component.knox.aidl.KnoxService2;
import com.obvivex.emmsdk.component.knox.util.KnoxUtil;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;
import com.obvivex.emmsdk.component.ui.alert.AlertPushWifiTipActivity;
import com.obvivex.emmsdk.service.AppDownloadService;
import com.obvivex.emmsdk.service.AppStatusSyncService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the fields below are process-wide and shared by every caller on every
 * thread.
 */
public class AppUtil {
	private static final String TAG = "AppUtil";
	/**
	 * Only getInstalledAppInfo holds this monitor, so its chain of up to four PackageManager
	 * lookups runs for one caller at a time.
	 */
	private static final Object pkgInfoLock = new Object();
	/**
	 * Written by checkRealStatus and read by checkAppStatus. A call that reaches checkAppStatus
	 * through getAppStatus sees whatever the last checkRealStatus left here, or 0 if it never ran.
	 */
	private static int domainType;
	/**
	 * A value of -1 means not yet resolved. Once set to anything else, it is not re-read for the
	 * rest of the process.
	 */
	private static int workInProfileState = -1;
	/**
	 * Separate cache for the device-owner route, starting at -1. It reads the same "workInProfile"
	 * config key as the field above.
	 */
	private static int deviceOwnerWorkInProfileState = -1;

	public static void startAppDownload(final Context context,
			final AppInfo info, boolean isPopUInstall) {
		Logger8.info(TAG,
				"startDownload,appId:" + info.appId + " ,packageName:"
						+ info.packageName + " ,version:" + info.version
						+ " ,fileHash:" + info.fileHash + " ,versioncode: "
						+ info.versionCode + " ,url:" + info.url);

		// Returns -1 when the package is absent. For example, with 12 installed and
		// info.versionCode 12, the method stops here. With 11 installed, or nothing installed, it
		// continues.
		int installedVersionCode = AppUtil.getInstalledVersionCode(context,
				info.packageName);
		// An installed copy that isUntrustedInstalledInputMethod flags does not stop the download,
		// even when its version matches.
		if (installedVersionCode != -1
				&& installedVersionCode == info.versionCode
				&& !InputMethodUtil.isUntrustedInstalledInputMethod(context,
						info.packageName)) {
			Logger8.info(TAG, "app already installed in device,stop force install");
			return;
		}

		// The rest of the work is done by AppPrepareTask. This method does not wait for it or
		// report its result.
		final AppPrepareTask task = new AppPrepareTask(context, info,
				isPopUInstall);
		task.execute();
	}

	/** 是否连接WIFI **/
	public static boolean isWifiConnected(Context context) {
		// Returns true only if some entry from getAllNetworkInfo has the type name "WIFI" and is
		// connected. A missing ConnectivityManager or a null array gives false.
		boolean isWifiConnected = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getTypeName().equals("WIFI")
							&& infos[i].isConnected()) {
						isWifiConnected = true;
						break;
					}
				}
			}
		}
		return isWifiConnected;
	}

	public static void startDownloadService(Context context, AppInfo info) {
		Intent intentService = new Intent(context, AppDownloadService.class);
		// The int id is turned into text by concatenation, so 57 becomes "57". The integer extra
		// "action" is fixed at 2.
		intentService.putExtra("id", "" + info.appId);
		intentService.putExtra("action", 2);
		context.startService(intentService);
	}

	/**
	 * Builds the full path of a type-1 APK name. For appId "57", version 3 and package p, the name
	 * is "57_3_p.apk".
	 */
	public static String getApkFilePath(String appId,
			String packageName, int appVersion) {
		String fileName = null;
		if (EmmInternal.isInternationalRestricted()) {
			// getDir creates or returns a private directory of the app, named with an "app_"
			// prefix. Files there are readable only by this app's user ID.
			fileName = AppContextHolder.getContext().getDir("download", 0)
					.getAbsolutePath()
					+ "/"
					+ buildApkFileName(appId, appVersion, packageName, null, 1);

			Logger8.info(TAG, "===workProfilePath===" + fileName);
		} else {
			// DOWNLOAD_DIR is joined without a separator, so it has to end with one itself.
			fileName = StoragePaths.DOWNLOAD_DIR
					+ buildApkFileName(appId, appVersion, packageName, null, 1);
		}
		return fileName;
	}

	/**
	 * The type picks the naming rule. Type 1 joins id, version and package with underscores, in
	 * the form parseAppInfoFromFile reads back. Types 2 and 3 return fixed image names and ignore
	 * the other arguments. Any other type takes the text after the URL's last slash, so
	 * ".../files/b.apk" gives "b.apk". A URL with no slash is returned whole. A null or empty URL
	 * gives null.
	 */
	public static String buildApkFileName(String appId, int versionCode,
			String packageName, String url, int type) {
		if (type == 1) {
			return appId + "_" + versionCode + "_" + packageName + ".apk";
		} else if (type == 2) {
			return "safe_launcher_bg.png";
		} else if (type == 3) {
			return "custom_launcher_bg.png";
		} else if (!TextUtils.isEmpty(url)) {
			return url.substring(url.lastIndexOf("/") + 1);
		}
		return null;
	}

	/**
	 * Reverses the type-1 file name. For "57_3_p.apk", the fields are "57", "3" and "p.apk",
	 * giving appId 57 and versionCode 3. The package name is not restored. Extra underscores
	 * inside the package do not matter, because only the first two fields are read.
	 */
	public static AppInfo parseAppInfoFromFile(File appFile) {
		if (!appFile.exists())
			return null;

		String fileName = appFile.getName();
		String[] fileNames = fileName.split("_");
		if (fileNames != null && fileNames.length >= 3) {
			AppInfo appInfo = new AppInfo();
			// Integer.valueOf throws NumberFormatException when a file in this format has a
			// non-numeric first or second field. Nothing here catches it.
			appInfo.appId = Integer.valueOf(fileNames[0]);
			appInfo.versionCode = Integer.valueOf(fileNames[1]);
			return appInfo;
		}
		return null;
	}

	public static void prepareAndInstallApp(Context context,
			final AppInfo appInfo) {
		InstalledAppManager manager = InstalledAppManager.getInstance(context);
		// A package is saved only when the DAO does not know it yet, so re-installs keep the
		// existing record. The DAO is closed before the install starts, which may run on another
		// thread.
		if (manager.getAppId(appInfo.packageName) == -1) {
			manager.saveApp(appInfo.packageName, appInfo.appClass,
					appInfo.domainType);
		}
		manager.closeDao();
		// The server's int flags become booleans by comparing each with 1. enableUninstall is
		// passed on unchanged.
		installApp2(context, String.valueOf(appInfo.appId),
				appInfo.packageName, appInfo.versionCode, appInfo.inKnox == 1,
				appInfo.inUemContainer == 1,
				appInfo.showIconOnSysDesktop == 1 ? true : false,
				appInfo.enableUninstall);
	}

	/** Installs an app of the store as a general app (not in Knox nor in the UEM container, icon shown, removable). */
	public static void installApp(Context context, String appId, String packageName, int versionCode) {
		installApp2(context, appId, packageName, versionCode, false, false, true, true);
	}

	public static void installApp2(Context context, String appId,
			String packageName, int versionCode, boolean inKnox,
			boolean inUemContainer, boolean showIconOnSysDesktop,
			boolean enableUninstall) {
		Logger8.debug(TAG, "installApp('" + appId + "','" + packageName
				+ "',versionCode" + versionCode + ")");
		// The local version decides three things: whether to stop early, and, in the vendor
		// branches, whether to uninstall first for a downgrade.
		int localVersionCode = getInstalledVersionCode(context, packageName);

		// 强制安装的输入法先卸载
		if (InputMethodUtil.isUntrustedInstalledInputMethod(context,
				packageName)) {
			// The app id passed is the package name's hashCode as text, which can be negative, for
			// example "-1234". uninstallApp parses it with Integer.valueOf, which accepts that
			// form.
			uninstallApp(context, packageName.hashCode() + "", packageName);
			// Read again after the uninstall attempt. If the removal took effect, the value is -1
			// and the equal-version check below no longer returns early.
			localVersionCode = getInstalledVersionCode(context, packageName);
		}

		// Only an exact version match stops the install. A lower or higher installed version
		// carries on, and the bindHuaWeiService and bindMiuiService branches uninstall first when
		// the installed version is higher.
		if (localVersionCode != -1 && localVersionCode == versionCode) {
			Logger8.info(TAG, "app already installed in device,stop install app");
			return;
		}

		PolicyUtil.applyAppStore(context, packageName);

		// 如果安装的是本应用，设置默认主页为本应用
		if (packageName.equals(context.getPackageName())) {
			cancelDefaultLauncher();
			setDefaultLauncher();
		}

		if (packageName.equals("com.nq.safelauncher")) {
			setDefaultLauncher();
		}

		final String apkPath = getApkFilePath(appId, packageName, versionCode);
		Logger8.debug(TAG, "versionCode:" + versionCode + ",inKnox:" + inKnox
				+ ",inUemContainer:" + inUemContainer
				+ ",showIconOnSysDesktop:" + showIconOnSysDesktop);

		// Container installs return at once, with no install and no status report.
		if (inUemContainer) {// 安装到UEM容器模式
			Logger8.info(TAG, "安装到UEM容器中");
			return;
		} else if (!DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)
				&& !EmmInternal.isDisabled() && !AppContextHolder.bindMdmService()
				&& !AppContextHolder.bindSamsungService()
				&& !inKnox && !AppContextHolder.bindHuaWeiService()
				&& !AppContextHolder.bindMiuiService()) {
			SharedPreferenceManager.getInstance();
			boolean isSandboxApp = SharedPreferenceManager.getInstance()
					.getInt("domainType") == 2;
			Logger8.info(TAG, "isUemContainer:" + "false" + ",isSandBoxApp:"
					+ isSandboxApp);
			notifyInstallStatus(context, appId, packageName, versionCode);
			return;
		}

		// The anonymous Thread can only capture final locals, so each parameter is copied first.
		final Context finalContext = context;
		final String finalAppId = appId;
		final String finalPackageName = packageName;
		final boolean finalInKnox = inKnox;
		final boolean finalEnableUninstall = enableUninstall;
		final int finalVersionCode = versionCode;
		final int finalLocalVersionCode = localVersionCode;

		Thread installThread = new Thread() {

			@Override
			public void run() {
				// Stays false unless a channel reports success. If isMamDisabled is true, the
				// whole block is skipped and onInstallFailed runs.
				boolean installResult = false;
				if (!AppPrefs.isMamDisabled()) {
					if (finalInKnox) {// KNOX容器
						Logger8.info(TAG, "安装到Knox容器中");
						if (DeviceUtil2.isKnoxSupported()) {
							installResult = KnoxUtil.getInstance(finalContext)
									.installPackage(finalPackageName, apkPath);
							// The entry in the installed-app map is dropped after the KnoxUtil
							// attempt, whatever its result.
							AppContextHolder.getInstalledAppMap().remove(finalPackageName);
						} else {
							Logger8.error(TAG, "Knox容器不支持，无法安装");
						}
					} else {
						// The install restriction is lifted before the silent install, so that the
						// owner's own policy does not block it.
						if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(finalContext)) {
							DeviceOwnerManager.getInstance().disallowInstallApps(
									finalContext, false);
						}
						if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(finalContext)) {
							// The app's own package is not installed silently here. It goes to
							// notifyInstallStatus, and neither success nor failure is reported.
							if (finalPackageName
									.equalsIgnoreCase(finalContext.getPackageName())) {
								notifyInstallStatus(finalContext, finalAppId,
										finalPackageName, finalVersionCode);
								return;
							}
							try {
								File apkFile = new File(apkPath);
								if (apkFile.exists()) {
									FileInputStream inputStream = new FileInputStream(
											apkFile);
									installResult = DeviceOwnerManager.getInstance()
											.installAppSilently(finalContext,
													inputStream, finalPackageName);

									Logger8.info(TAG,
											"status  DeviceOwnerManagerImpl installAppSilent  :"
													+ installResult);
									// Blocks this worker thread for 15 seconds, then checks the
									// installed list. If the package is still absent, control goes
									// to notifyInstallStatus and returns without calling
									// onInstallSuccess or onInstallFailed.
									Thread.sleep(15 * 1000);

									final boolean isAppLocalInstalled = isAppLocalInstalled(
											finalContext, finalPackageName);
									Logger8.info(TAG, "app  Name : "
											+ finalPackageName
											+ "    isAppLocalInstalled :"
											+ isAppLocalInstalled);

									if (!isAppLocalInstalled) {
										notifyInstallStatus(finalContext,
												finalAppId, finalPackageName,
												finalVersionCode);
										return;
									}
								} else {
									installResult = false;
								}

								if (!installResult) {
									notifyInstallStatus(finalContext, finalAppId,
											finalPackageName, finalVersionCode);
									return;
								}
							} catch (Exception e) {
								Logger8.error(TAG, "installAppSilent exception:"
										+ e);
							}
						} else if (AppContextHolder.bindHuaWeiService()) {// 华为手机
							Logger8.debug(TAG, "bind huawei plugin success");

							// 高版本覆盖安装，先卸载
							if (finalLocalVersionCode > finalVersionCode) {
								try {
									AppContextHolder.getHuaWeiService().uninstallApp(
											finalPackageName);
								} catch (RemoteException e) {
									Logger8.error(TAG, "exception:" + e);
								}
							}

							// For this one Build.MODEL value, the plugin install is skipped.
							// installResult stays false, the disallow-uninstall step below still
							// runs, and onInstallFailed follows.
							if ("DRA-AL00".equals(Build.MODEL)) {
								notifyInstallStatus(finalContext, finalAppId,
										finalPackageName, finalVersionCode);
							} else {
								try {
									HuaWeiAidlService ihuawei = AppContextHolder
											.getHuaWeiService();
									if (ihuawei != null) {
										installResult = ihuawei
												.installApp(apkPath);
									}
								} catch (RemoteException e) {
									Logger8.error(TAG, "exception:" + e);
								}
								if (!installResult) {
									notifyInstallStatus(finalContext, finalAppId,
											finalPackageName, finalVersionCode);
									return;
								}
							}

							// Runs after a successful plugin install, and on the single-model path
							// above. It adds the package to the list of apps the user cannot
							// remove.
							if (!finalEnableUninstall) {
								HuaWeiPolicyManager.getInstance(finalContext)
										.addDisallowUninstallApp(finalPackageName);
							}
						} else if (AppContextHolder.bindSamsungService()) {
							if (DeviceUtil2.isKnoxSupported()) {
								// finalVersionCode is -1 only when the caller passes -1. Otherwise
								// the existing KnoxUtil package is removed before the service
								// call.
								if (finalVersionCode != -1) {
									KnoxUtil.getInstance(finalContext)
											.uninstallPackage(finalPackageName);
								}
							}

							try {
								// The boolean from isAppAllowed on the APK path is taken as the
								// install result. False hands the request to notifyInstallStatus.
								installResult = AppContextHolder.getSamsungService()
										.isAppAllowed(apkPath);
								if (!installResult) {
									notifyInstallStatus(finalContext, finalAppId,
											finalPackageName, finalVersionCode);
									return;
								}
							} catch (Exception e) {
								Logger8.error(TAG, "exception:" + e);
								Logger8.debug(TAG, e);
							}
						} else if (AppContextHolder.bindMdmService()) {
							try {
								// The "install_app" policy call with the APK path is used as the
								// install. Its boolean becomes the result.
								installResult = AppContextHolder.getMdmService()
										.checkPolicy("install_app", apkPath);
								Logger8.debug(TAG,
										"status  EmmCore.bindServiceSuccess() :"
												+ AppContextHolder
														.bindMdmService());
								Logger8.debug(TAG,
										"status  installApp  ==================  :"
												+ installResult);
								if (!installResult) {
									notifyInstallStatus(finalContext, finalAppId,
											finalPackageName, finalVersionCode);
									return;
								}
							} catch (Exception e) {
								Logger8.error(TAG, "exception:" + e);
								Logger8.debug(TAG, e);
							}
						} else if (AppContextHolder.bindMiuiService()) {// 小米
							Logger8.debug(TAG, "bind MIUI plugin success");

							// Permissions are cancelled before the install and set to level 4 only
							// after the install succeeds.
							MiuiPluginManager.getInstance(finalContext)
									.cancelAppPermissions(finalPackageName);

							if (finalLocalVersionCode > finalVersionCode) {// 如果是覆盖安装，先卸载应用
								MiuiPluginManager.getInstance(finalContext)
										.uninstallApp(finalPackageName);
							}

							installResult = MiuiPluginManager.getInstance(
									finalContext).installApp(apkPath);

							if (!installResult) {// 返回false，表示安装失败
								Logger8.info(TAG, "xiao mi device pop app install");
								notifyInstallStatus(finalContext, finalAppId,
										finalPackageName, finalVersionCode);
								return;
							} else {
								MiuiPluginManager.getInstance(finalContext)
										.setAppPermissions(finalPackageName, 4);
							}
						} else {// 其他品牌
							// No channel is bound, so the request goes to notifyInstallStatus, and
							// neither success nor failure is reported.
							Logger8.debug(TAG, "bind service failure");
							notifyInstallStatus(finalContext, finalAppId,
									finalPackageName, finalVersionCode);
							return;
						}
					}
				}
				// Reached only by paths that did not return early. The boolean alone picks which
				// report is sent.
				if (installResult) {
					onInstallSuccess(finalContext, finalAppId, finalPackageName,
							finalInKnox);
				} else {
					onInstallFailed(finalContext, finalAppId, finalPackageName);
				}
			}
		};

		installThread.start();
	}

	/**
	 * Scans every installed package and compares names ignoring case. isPackageInstalled, at the
	 * end of this class, compares with case.
	 */
	public static boolean isAppLocalInstalled(Context context,
			String str_package_name) {
		List<android.content.pm.PackageInfo> pkgList = context
				.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			android.content.pm.PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase(str_package_name))
				return true;
		}

		return false;
	}

	public static void notifyInstallStatus(Context context, String appId,
			String packageName, int versionCode) {
		// Forwards when MAM is active, or for the app id "-1" even when MAM is disabled. Otherwise
		// nothing happens.
		if (!AppPrefs.isMamDisabled() || appId.equals("-1")) {
			SandboxUtil.handleInstallStatus(context, appId, packageName, versionCode);
		}
	}

	public static void notifyAppEvent(Context context, String appId,
			String packageName, Bundle params) {
		// The hand-off used whenever a silent uninstall fails. Every caller in this class passes
		// null params.
		AppUninstallLauncher.startAppUninstall(context, appId, packageName, params);
	}

	public static void onInstallSuccess(final Context context,
			final String appId, final String packageName, boolean inKnox) {
		Logger8.info(TAG, "app " + packageName + "install success");
		// The app is enabled in the cache and in the policy manager, using a one-element list,
		// before status 7 is synced.
		CacheManager.enableAppInCache(context, packageName);
		List<String> list = new ArrayList<>();
		list.add(packageName);
		HuaWeiPolicyManager.getInstance(context).setAppEnable(list);
		sendAppStatusSync(context, appId, 7);
	}

	public static void onInstallFailed(Context context, String appId,
			String packageName) {
		Logger8.info(TAG, "程序没有安装！");
		// Ordered broadcast with success=false, then status 10 is synced, then AppCleanupUtil
		// handles the failed package.
		Intent intent = new Intent("com.nq.mam.broadcast.appinstallstatus");
		intent.putExtra("id", appId);
		intent.putExtra("success", false);
		context.sendOrderedBroadcast(intent, null);
		sendAppStatusSync(context, appId, 10);
		AppCleanupUtil.handleInstallFailed(context, packageName);
	}

	public static void uninstallAppFallback(Context context, String appId,
			String packageName) {
		// No uninstall call is made here. Success is reported directly, with knoxStatus 0 and no
		// container flag.
		AppUtil.dealAppUninstallSuccess(context, appId, packageName, 0, false);
	}

	/**
	 * 卸载程序
	 */
	public static void uninstallAppOnDevice(final Context context,
			final String appId, final String packageName) {
		boolean isUninstallSuccess = false;
		// knoxStatus becomes 1 only when the KnoxUtil removal returns true. It is sent to
		// listeners in the "inKnox" extra.
		boolean isAppInKnox = KnoxUtil.isAppInKnox(packageName);
		int knoxStatus = 0;
		// For this launcher package, clearAll runs on the bound service before the removal. A
		// RemoteException is logged and the removal continues.
		if ("com.nq.safelauncher".equals(packageName)) {
			try {
				AppContextHolder.getSamsungService().clearAll();
			} catch (RemoteException e) {
				Logger8.error(TAG, "exception:" + e);
			}
		}

		try {
			if (DeviceUtil2.isKnoxSupported() && isAppInKnox) {
				isUninstallSuccess = KnoxUtil.getInstance(context)
						.uninstallPackage(packageName);
				if (isUninstallSuccess) {
					knoxStatus = 1;
				}
			}
			if (!isUninstallSuccess) {
				// When the plugin being removed is itself still active, an admin-cancel broadcast
				// is sent first. After 3 seconds, type 101 passes the package to notifyAppEvent.
				if (packageName
						.equals("com.obvivex.emm.samsungplugin")
						&& SamsungPluginHelper
								.isSamsungPluginActive(context)) {// 如果是本应用的代理组件，先移除管理员权限，再进行卸载
					SamsungPluginHelper.sendCancelAdminBroadcast(context);
					delayUninstallByType(101, packageName, context, appId);
				} else {
					try {
						isUninstallSuccess = AppContextHolder
								.getSamsungService().isPackageEnabled(
										packageName);
						Logger8.info(TAG,
								"application installed in device,now uninstall it,result:"
										+ isUninstallSuccess);
					} catch (Exception e) {
						Logger8.info(TAG,
								"exception while uninstall apps" + e);
					}

					// notifyAppEvent takes over only when the service call returned false or
					// threw.
					if (!isUninstallSuccess) {
						notifyAppEvent(context, appId, packageName, null);
					}
				}
			} else {
				AppUtil.dealAppUninstallSuccess(context, appId, packageName,
						knoxStatus, false);
			}

		} catch (Exception e) {
			Logger8.error(TAG, "exception:" + e);
			AppUtil.dealAppUninstallFailed(context, appId, packageName);
		}
	}

	/**
	 * 卸载华为app
	 */
	public static void uninstallHuaweiApp(Context context, final String appId,
			final String packageName) {
		boolean isUninstallSuccess = false;
		try {
			// When the plugin being removed is the active one, its policy is restored and the
			// plugin is told the management client is off. The uninstall then runs 3 seconds later
			// through type 100.
			if (packageName
					.equals("com.obvivex.emm.huaweiplugin")
					&& HuaWeiPolicyManager.getInstance(context)
							.isHuaWeiPluginActive()) {// 如果是本应用的代理组件，先停用
														// EMUI策略，再进行卸载
				HuaWeiPolicyHelper.recoveryHuaweiEMUIPolicy(context);
				HuaWeiPolicyHelper.sendEmmStatusToPlugin(context, false);
				delayUninstallByType(100, packageName, context, appId);
				return;
			} else {
				// The package is taken off the disallow-uninstall list before the service is asked
				// to remove it.
				HuaWeiPolicyManager.getInstance(context)
						.removeDisallowUninstallApp(packageName);
				isUninstallSuccess = AppContextHolder.getHuaWeiService()
						.uninstallApp(packageName);
			}
		} catch (RemoteException e) {
			Logger8.error(TAG, "exception:" + e);
		}

		// A RemoteException leaves the flag false, so the package goes to notifyAppEvent.
		if (!isUninstallSuccess) {
			notifyAppEvent(context, appId, packageName, null);
		} else {
			AppUtil.dealAppUninstallSuccess(context, appId, packageName, 0,
					false);
		}
	}

	/**
	 * 小米设备卸载app
	 */
	public static void uninstallXiaomiApp(Context context, final String appId,
			final String packageName) {
		try {
			// The package's permissions are cancelled before anything else.
			MiuiPluginManager.getInstance(context).cancelAppPermissions(
					packageName);
			if (packageName
					.equals("com.obvivex.emm.miuiplugin")
					&& MiuiPluginManager.getInstance(context)
							.isPluginAvailable()) {// 如果是本应用的代理组件，先停用MIUI策略，再进行卸载
				// When the plugin itself is removed, this app's own permissions are cancelled and
				// the policy is restored before the plugin is uninstalled.
				MiuiPluginManager.getInstance(context)
						.cancelAppPermissions(context.getPackageName());
				MiuiPolicy.recoverXiaomiPolicy(context);
			}
			if (!MiuiPluginManager.getInstance(context).uninstallApp(
					packageName)) {
				notifyAppEvent(context, appId, packageName, null);
			}
			// Runs whether uninstallApp returned true or false, so a false result triggers both
			// notifyAppEvent and the success broadcast.
			AppUtil.dealAppUninstallSuccess(context, appId, packageName, 0,
					false);

		} catch (Exception e) {
			Logger8.error(TAG, "uninstallXiaomiEnterpriseSDKApp" + e);
		}
	}

	/**
	 * Static synchronized, so it locks on AppUtil.class, the same lock as checkAppStatus. The two
	 * never run at the same time. Cleanup steps come first, then the install check, then one
	 * removal channel chosen in a fixed priority order.
	 */
	public synchronized static void uninstallApp(Context context,
			final String appId, final String packageName) {
		prepareUninstall(context, packageName);
		InstalledAppManager appDao = InstalledAppManager.getInstance(context);
		appDao.isInstalled(packageName);
		appDao.closeDao();
		// The provider row and the sandbox notice are handled before the install check, so they
		// happen even when the app turns out to be absent.
		context.getContentResolver().delete(ProviderUris.appUri, "PKG_NAME=?",
				new String[] { packageName });
		FenceSandboxBridge.sendToSandbox(context, packageName, 5);
		boolean isAppInKnox = KnoxUtil.isAppInKnox(packageName);
		int localVersionCode = getInstalledVersionCode(context, packageName);
		Boolean isHiddenPackage = false;
		// Under an owner, a hidden package counts as present even when the version lookup gives
		// -1.
		if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
			isHiddenPackage = DeviceOwnerManager.getInstance().isAppHidden(
					context, packageName);
		}
		if (!isAppInKnox && localVersionCode < 0 && !isHiddenPackage) {// 本机没有该app
			Logger8.info(TAG, "app未安装,取消卸载操作,package:" + packageName);
			return;
		}

		// The id is parsed for the map entry: "57" becomes 57 and an empty string becomes 0. A
		// non-numeric id throws NumberFormatException.
		AppContextHolder.getSystemAppMap().put(packageName,
				new AppInfo(!TextUtils.isEmpty(appId) ? Integer
						.valueOf(appId) : 0, packageName));

		// Routes are tried in order: disabled fallback, owner, bindSamsungService,
		// bindHuaWeiService, bindMiuiService, and finally the MDM policy call. Only the first
		// route that matches runs.
		if (EmmInternal.isDisabled()) {
			uninstallAppFallback(context, appId, packageName);
		} else if (DeviceOwnerManager.getInstance().isDeviceOrProfileOwner(context)) {
			uninstallOwnerApp(context, appId, packageName);
		} else if (AppContextHolder.bindSamsungService()) {
			uninstallAppOnDevice(context, appId, packageName);
		} else if (AppContextHolder.bindHuaWeiService()) {
			uninstallHuaweiApp(context, appId, packageName);
		} else if (AppContextHolder.bindMiuiService()) {
			uninstallXiaomiApp(context, appId, packageName);
		} else {
			// For this plugin, on a device where isLenovoDevice and bindYuanXinService both hold,
			// YuanxinPluginHelper is initialised and started before the silent removal.
			if (packageName
					.equalsIgnoreCase("com.obvivex.emm.yuanxinplugin")
					&& DeviceUtil2.isLenovoDevice()
					&& AppContextHolder.bindYuanXinService()) {
				YuanxinPluginHelper.init(context);
				YuanxinPluginHelper.start();
			}

			if (!uninstallSilently(context, packageName)) {
				notifyAppEvent(context, appId, packageName, null);
			} else {
				dealAppUninstallSuccess(context, appId, packageName, 0, false);
			}
		}
	}
	
	/**
	 * 卸载设备由DeviceOwner激活的应用
	 */
	private static void uninstallOwnerApp(Context context,
			final String appId, final String packageName) {
		// The active plugin is removed through the delayed owner path, after its policy is
		// restored. Any other package is removed silently at once.
		if(packageName.equals("com.obvivex.emm.huaweiplugin")
				&& HuaWeiPolicyManager.getInstance(context).isHuaWeiPluginActive()){// 如果是本应用的代理组件，先停用EMUI策略，再进行卸载
			HuaWeiPolicyHelper.recoveryHuaweiEMUIPolicy(context);
			HuaWeiPolicyHelper.sendEmmStatusToPlugin(context, false);
			delayOwnerUninstall(packageName, context,appId);
		}else if(!DeviceOwnerManager.getInstance().uninstallAppSilently(context, packageName)){
			notifyAppEvent(context,appId,packageName,null);
		}else{
			AppUtil.dealAppUninstallSuccess( context, appId, packageName, 0,false);
		}
	}
	
	/**
	 * 3秒后卸载程序
	 * @param type
	 * 100:通过华为服务卸载
	 * 101:调起卸载
	 */
	private static void delayUninstallByType(final int type,final String packageName,final Context context,final String appId){
		Logger8.info(TAG,"delay2Uninstall   type:"+type+"      packageName:"+packageName);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override			
			public void run() {
				Logger8.info(TAG,"delay2Uninstall   type:"+type);
				switch (type) {
				case 100:
					try {
						boolean isUninstallSuccess = AppContextHolder.getHuaWeiService()
								.uninstallApp(packageName);
						Logger8.info(TAG,"delay2Uninstall   uninstalled:"+isUninstallSuccess);
						if (!isUninstallSuccess) {
							notifyAppEvent(context, appId, packageName, null);
						} else {
							AppUtil.dealAppUninstallSuccess(context, appId, packageName,
									0, false);
						}
					} catch (RemoteException e) {
						Logger8.info(TAG,"delay2Uninstall   RemoteException:"+e.getMessage());
						e.printStackTrace();
					}
					break;

				case 101:
					notifyAppEvent(context, appId, packageName, null);
					break;
				}
			}
		}, 3000);
	}
	
	/**
	 * 3秒后通过DeviceOwner卸载程序
	 */
	private static void delayOwnerUninstall(final String packageName,final Context context,final String appId){
		Logger8.info(TAG,"delayOwnerUninstall        packageName:"+packageName);
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override			
			public void run() {
				boolean status = DeviceOwnerManager.getInstance().uninstallAppSilently(context, packageName);
				Logger8.info(TAG,"delayOwnerUninstall :"+status);
				if(!status){
					notifyAppEvent(context,appId,packageName,null);
				}else{
					AppUtil.dealAppUninstallSuccess( context, appId, packageName, 0,false);
				}
			}
		}, 3000);
		
	}

	/**
	 * 处理app卸载成功
	 */
	public static void dealAppUninstallSuccess(Context context,
			final String appId, final String packageName, int knoxStatus,
			boolean isInUemContainer) {
		// The "uemContainerEnable" key is removed only when its stored int is 0 and
		// isInUemContainer is true. Every caller in this class passes false, so these calls never
		// remove it.
		if (PrefsStore.getInstance(context).getInt("uemContainerEnable" + packageName) == 0) {
			if (isInUemContainer) {
				PrefsStore.getInstance(context).remove("uemContainerEnable" + packageName);
			}
		}

		CacheManager.disableAppInCache(context, packageName);

		Intent intent = new Intent("com.nq.mam.broadcast.appuninstallstatus");
		intent.putExtra("id", appId);
		intent.putExtra("success", true);
		intent.putExtra("inKnox", knoxStatus);
		intent.putExtra("inUemContainer", isInUemContainer);
		// Ordered broadcast with success=true, the int knoxStatus as "inKnox" and the container
		// flag. The system app map entry is not removed here.
		context.sendOrderedBroadcast(intent, null);// 发送有序广播

		Logger8.info(TAG, "dealAppUninstallSuccess,id:" + appId + ",inKnox:"
				+ knoxStatus);
	}

	public static void dealAppUninstallFailed(Context context,
			final String appId, String packageName) {
		Intent intent = new Intent("com.nq.mam.broadcast.appuninstallstatus");
		intent.putExtra("id", appId);
		intent.putExtra("success", false);
		context.sendOrderedBroadcast(intent, null);
		// Removes the entry that uninstallApp put into the system app map before it picked a
		// route.
		AppContextHolder.getSystemAppMap().remove(packageName);
	}

	/**
	 * Returns -1 for an empty or null name and for a package that cannot be found. Callers treat
	 * any negative value as not installed.
	 */
	public static int getInstalledVersionCode(Context context, String packageName) {
		int versionCode = -1;
		if (!TextUtils.isEmpty(packageName)) {
			PackageInfo packageInfo = AppUtil.getInstalledAppInfo(context,
					packageName);
			if (packageInfo != null) {
				versionCode = packageInfo.versionCode;
				Logger8.info(TAG, "versioncode: " + versionCode);
			}
		}

		return versionCode;
	}

	public static PackageInfo getInstalledAppInfo(Context context,
			String packageName) {
		PackageInfo packageInfo = null;
		// Tries PackageManager with GET_PROVIDERS, then GET_RECEIVERS, GET_SERVICES and
		// GET_ACTIVITIES, stopping at the first non-null result. Each exception, such as
		// NameNotFoundException, is swallowed, so a missing package gives null.
		synchronized (pkgInfoLock) {
			try {
				if (TextUtils.isEmpty(packageName)) {
					return packageInfo;
				}
				packageInfo = null;
				try {
					packageInfo = context.getApplicationContext()
							.getPackageManager()
							.getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
				} catch (Exception e) {
					// Do nothing
				}

				if(packageInfo == null){
					try {
						packageInfo = context.getApplicationContext()
								.getPackageManager()
								.getPackageInfo(packageName,
										PackageManager.GET_RECEIVERS);
					} catch (Exception e) {
						// Do nothing
					}
				}
				
				if(packageInfo == null){
					try {
						packageInfo = context.getApplicationContext()
								.getPackageManager()
								.getPackageInfo(packageName,
										PackageManager.GET_SERVICES);
					} catch (Exception e) {
						// Do nothing
					}
				}
				
				if(packageInfo == null){
					try {
						packageInfo = context.getApplicationContext()
								.getPackageManager()
								.getPackageInfo(packageName, 
										PackageManager.GET_ACTIVITIES);
					} catch (Exception e) {
						// Do nothing
					}
				}
				Logger8.info(TAG, "versioncode: " + -1 + ",packageName:"
						+ packageName);
			} catch (Exception e) {
				Logger8.info(TAG, "getInstalledAppInfo exception: " + e);
				packageInfo = null;
			}
			
		}
		
		return packageInfo;
	}

	/**
	 * Passes the package name to KnoxUtil.getPackageStatus. checkAppStatus uses the result as a
	 * version code when the normal lookup returns a negative value.
	 */
	public static int getKnoxInstalledVersion(Context context,
			String packageName) {
		return KnoxUtil.getPackageStatus(packageName);
	}

	/**
	 * 同步程序状态
	 */
	public static void sendAppStatusSync(Context context, String appId,
			int appStatus) {
		// Starts the sync service with the id text and one int status. This class sends 0, 1, 2, 7
		// and 10.
		Intent intentService = new Intent(context, AppStatusSyncService.class);
		intentService.putExtra("id", appId);
		intentService.putExtra("appStatus", appStatus);
		context.startService(intentService);
	}

	public static int checkRealStatus(Context context, AppInfo appInfo) {
		int localStatus = 1;
		String appId = appInfo.appId + "";
		// Must be set before the checkAppStatus call below, which reads it.
		domainType = appInfo.domainType;

		// Container apps are never version-compared. Presence alone gives 1 or 0, and a sync is
		// sent only when that differs from the server value. For example, server 1 with the app
		// absent gives local 0 and syncs 0.
		if (appInfo.inKnox == 1) {
			boolean isAppInKnox = KnoxUtil.isAppInKnox(appInfo.packageName);
			localStatus = isAppInKnox ? 1 : 0;
			if (appInfo.status != localStatus) {// 同步普通容器程序状态
				AppUtil.sendAppStatusSync(context, appId, localStatus);
			}
		} else if (appInfo.inUemContainer == 1
				&& !DeviceOwnerManager.getInstance().isLocked(context)) {
			if (appInfo.status != 0) {
				AppUtil.sendAppStatusSync(context, appId, 0);
				localStatus = 0;
			} else {
				localStatus = 0;
			}
		} else {
			localStatus = checkAppStatus(context, appId, appInfo.status,
					appInfo.packageName, appInfo.versionCode);
		}
		Logger8.info(TAG, "checkAllTypeAppRealStatus, app:" + appId + ", "
				+ appInfo.appName + " ,server status:" + appInfo.status
				+ " ,localStatus:" + localStatus);
		// The AppInfo passed in is updated in place, so the caller's array reflects the local
		// status.
		appInfo.status = localStatus;
		return localStatus;
	}

	public static void checkAllAppsStatus(final Context context,
			AppInfo[] appList) {
		if (appList != null && appList.length > 0) {

			// Null entries are skipped. The first enterprise-type app met while isEnterpriseMode
			// is true ends the whole loop, so no later app is handed to startAppDownload.
			for (AppInfo app : appList) {
				if (app == null) {
					continue;
				}
				if (AppInfo.APP_TYPE_ENTERPRISE == app.type
						&& isEnterpriseMode()) {
					new Handler(context.getMainLooper())
							.post(new Runnable() {
								@Override
								public void run() {
								}
							});
					return;
				}

				startAppDownload(context, app, false);

			}
		}
	}

	public static void showPushWifiTip(final Context context) {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread. Otherwise the constructor throws.
		final Handler handler = new Handler();
		new Thread() {
			@Override
			public void run() {
				PushAppInfoStore tipDao = DaoProvider
						.getPushAppliInfoTipDao(context);
				if (tipDao != null) {
					List<PushAppInfoModel> tipAppList = tipDao
							.getPushAppInfoList();
					if (tipAppList != null && tipAppList.size() > 0) {
						// The DAO is read off the calling thread. The activity starts 10 seconds
						// later, and only if tips are stored. FLAG_ACTIVITY_NEW_TASK is needed
						// because the context may not be an Activity.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(context,
										AlertPushWifiTipActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("type", 1);
								context.startActivity(intent);
							}
						}, 10000);
					}
					// Resources are released right after scheduling. The delayed runnable does not
					// use the DAO.
					tipDao.releaseResources();
				}

			}
		}.start();
	}

	/**
	 * Unlike checkRealStatus, this does not update domainType first. It uses whatever value that
	 * field already holds.
	 */
	public static int getAppStatus(Context context, AppInfo appInfo) {
		String appId = appInfo.appId + "";
		return checkAppStatus(context, appId, appInfo.status,
				appInfo.packageName, appInfo.versionCode);
	}

	/**
	 * Holds the AppUtil.class lock, shared with uninstallApp. Let L be the local version, taken
	 * from PackageManager or from KnoxUtil when that is negative. L ≤ 0 gives 0. Server 0 gives 0
	 * for a domain-2 non-sandbox app, else 2 on a version mismatch, else 1. Server 1 gives 2 on a
	 * mismatch, else 1. Server 2 gives 1 when the versions match, else 2. A versionCode of -1
	 * turns off the mismatch checks.
	 */
	public synchronized static int checkAppStatus(Context context,
			String appId, int serverStatus, String packageName, int versionCode) {
		if (!TextUtils.isEmpty(packageName)) {
			int locVersionCode = AppUtil.getInstalledVersionCode(context,
					packageName);
			if (locVersionCode < 0) {
				locVersionCode = AppUtil.getKnoxInstalledVersion(context,
						packageName);
			}
			Logger8.info(TAG, "checkAppStatus: appid:" + appId + "#serverStatus:"
					+ serverStatus + "#pkg:" + packageName + "#sVersionCode:"
					+ versionCode + "#locVersionCode:" + locVersionCode);
			if (locVersionCode <= 0) {// 本地没有该程序
				// The sync is sent only when the server still shows the app as present. Either way
				// the app counts as absent.
				if (serverStatus != 0) {
					AppUtil.sendAppStatusSync(context, appId, 0);
					return 0;
				}
				return 0;
			} else if (serverStatus == 0) {// 本地安装，服务器没有
											// 2=客户端隐藏UEM应用
				if (!SandboxUtil.isSandboxApp(packageName)
						&& domainType == 2) {
					return 0;
				} else if (versionCode != -1 && versionCode != locVersionCode) {
					AppUtil.sendAppStatusSync(context, appId, 2);
					return 2;
				}
				AppUtil.sendAppStatusSync(context, appId, 1);
				return 1;
			} else if (serverStatus == 1) {// 本地安装，服务器安装
				// Example: server 1, server version 5, L 4. The versions differ, so status 2 is
				// synced and returned.
				if (versionCode != -1 && versionCode != locVersionCode) {
					AppUtil.sendAppStatusSync(context, appId, 2);
					return 2;
				}
				return 1;
			} else if (serverStatus == 2) {// 本地安装，服务器可更新
				if (versionCode == locVersionCode) {
					AppUtil.sendAppStatusSync(context, appId, 1);
					return 1;
				}
				return 2;
			}
		}
		// Returned for an empty package name and for server values other than 0, 1 and 2, with no
		// sync.
		return serverStatus;
	}

	/**
	 * Opens a new stream and takes available() as the size. A missing file, or an open or read
	 * error, gives 0. The stream is closed in finally.
	 */
	public static long getFileSize(File file) {
		FileInputStream fis = null;
		if (file.exists()) {
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Logger8.error(TAG, "exception:" + e);
			}
		}
		long size = 0;
		if (null != fis) {
			try {
				size = fis.available();
			} catch (IOException e) {
				Logger8.error(TAG, "exception:" + e);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					Logger8.error(TAG, "exception:" + e);
				}
			}
		}
		return size;
	}

	/**
	 * False unless the MDM service is bound and checkPolicy with "uninstall_app" returns true.
	 * Exceptions are logged and give false.
	 */
	public static boolean uninstallSilently(Context context, String packageName) {
		boolean isUninstallSuccess = false;
		try {
			if (AppContextHolder.bindMdmService()) {
				isUninstallSuccess = AppContextHolder.getMdmService()
						.checkPolicy("uninstall_app", packageName);
				Logger8.info(TAG, "uninstallAppSilence result:"
						+ isUninstallSuccess + ",pkg:" + packageName);
			}
		} catch (Exception e) {
			Logger8.info(TAG, "uninstallAppSilence exception:" + e);
		}
		return isUninstallSuccess;
	}

	/**
	 * Returns null when the package is unknown or the label cannot be loaded.
	 */
	public static String getAppLabel(Context context, String pckgName) {
		String targetAppName = null;

		PackageManager pm = context.getPackageManager();
		if (TextUtils.isEmpty(targetAppName)) {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(pckgName,
						PackageManager.GET_META_DATA);
				targetAppName = pm.getApplicationLabel(appInfo).toString();
			} catch (Exception e) {
				Logger8.error(TAG, "exception:" + e);
			}
		}
		return targetAppName;
	}

	/**
	 * This app's own version code, or 0 if the lookup fails.
	 */
	public static int getLocalVersionCode(Context context) {
		// 获取packagemanager的实例
		int versionCode = 0;
		try {

			versionCode = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode;
			Logger8.info("TAG", "本软件的版本。。" + versionCode);

		} catch (PackageManager.NameNotFoundException e) {
			Logger8.error("TAG", "getLocalVersion exception:" + e);
		}
		return versionCode;
	}

	/**
	 * This app's own version name, or an empty string if the lookup fails.
	 */
	public static String getLocalVersionName(Context context) {
		// 获取packagemanager的实例
		String localVersion = "";
		try {
			localVersion = context.getApplicationContext().getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
			Logger8.info("TAG", "本软件的版本。。" + localVersion);

		} catch (PackageManager.NameNotFoundException e) {
			Logger8.error("TAG", "getLocalVersionName exception:" + e);
		}

		return localVersion;
	}

	/**
	 * 获取本地已安装应用信息
	 */
	public static PackageInfo getInstalledPackageInfo(String packageName) {
		// Tries GET_ACTIVITIES, then GET_SERVICES, then GET_RECEIVERS, and returns null if all
		// fail. Unlike getInstalledAppInfo, it skips GET_PROVIDERS, uses the holder's context and
		// takes no lock.
		PackageInfo packageInfo = null;

		Context context = AppContextHolder.getContext();
		try {
			packageInfo = context.getApplicationContext().getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (Exception e) {
			// Do nothing
		}
		if (packageInfo == null) {
			try {
				packageInfo = context
						.getApplicationContext()
						.getPackageManager()
						.getPackageInfo(packageName,
								PackageManager.GET_SERVICES);
			} catch (Exception e) {
				// Do nothing
			}
		}

		try {
			if (packageInfo == null)
				packageInfo = context.getApplicationContext()
						.getPackageManager()
						.getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
		} catch (Exception e) {
			// Do nothing
		}
		return packageInfo;
	}

	// 设置我的应用图标是否可见
	public static void setAppIconEnable(Context context, boolean enabled) {
		try {
			// ----保证应用变体的图标正常显示不隐藏。
			if (!context.getPackageName().equals("com.nq.mdm")) {
				return;
			}

			// Enabling restores the manifest's default state rather than forcing ENABLED.
			// Disabling forces DISABLED.
			int enableDisableType = enabled ? PackageManager.COMPONENT_ENABLED_STATE_DEFAULT
					: PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

			PackageManager pm = context.getApplicationContext()
					.getPackageManager();

			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setPackage("com.nq.mdm");
			// MATCH_DISABLED_COMPONENTS also returns launcher activities that are already
			// disabled, so they can be switched back on. DONT_KILL_APP keeps the running process
			// alive after each change.
			List<ResolveInfo> lauchers = pm.queryIntentActivities(mainIntent,
					PackageManager.MATCH_DISABLED_COMPONENTS);
			for (int i = 0; i < lauchers.size(); i++) {
				ResolveInfo current = lauchers.get(i);
				ActivityInfo activityInfo = current.activityInfo;
				String launcherActivityName = activityInfo.name;
				Logger8.debug(TAG, i
								+ "====launcherActivityName: "
								+ launcherActivityName);

				if (launcherActivityName
						.contains("com.nq.mdm.EntryActivity")
						|| launcherActivityName
								.contains("com.nq.ui.view.MdmFirstActivity")) {

					Logger8.debug(TAG, i
							+ "====last need activity: "
							+ launcherActivityName);
					ComponentName component = new ComponentName(
							context.getPackageName(), launcherActivityName);
					pm.setComponentEnabledSetting(component,
							enableDisableType,
							PackageManager.DONT_KILL_APP);
				}
			}
		} catch (Exception e) {
			Logger8.error(TAG, "====setAppIconEnable-===exception: " + e);
		}

	}

	public static boolean isAccessibilityServiceEnabled(Context context) {
		SharedPreferences sharePref = context.getSharedPreferences(
				context.getPackageName() + "_mPreferences",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		// Once the skip flag is stored, the check always returns true without reading Settings.
		boolean isFirstSkip = sharePref.getBoolean("guide_skip_assit", false);
		if (!isFirstSkip) {
			int accessibilityEnabled = 0;
			try {
				accessibilityEnabled = Settings.Secure.getInt(
						context.getContentResolver(),
						Settings.Secure.ACCESSIBILITY_ENABLED);
			} catch (Exception e) {
				Logger8.debug(TAG, "exception:" + e.toString());
			}
			// Requires the global accessibility switch to be 1 and the enabled-services list to
			// contain this package name, with both lowercased before the contains check.
			if (accessibilityEnabled == 1) {
				String enables = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
				if (!TextUtils.isEmpty(enables)) {
					String service = context.getPackageName().toLowerCase();
					if (enables.toLowerCase().contains(service)) {
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * 取消默认主页，在安装包是本应用的时候进行调用
	 */
	public static void cancelDefaultLauncher() {
		// At most one service is used. The second branch is tried only when bindSamsungService
		// returns false. A null service is skipped, and RemoteException is only logged.
		if (AppContextHolder.bindSamsungService()) {
			KnoxService2 isamsungAidlService = AppContextHolder
					.getSamsungService();
			Logger8.info(TAG, "ISamsungAidlService " + isamsungAidlService);
			if (isamsungAidlService != null) {
				try {
					isamsungAidlService.isPairAllowed("", "");
				} catch (RemoteException e) {
					Logger8.info(TAG, "Samsung cancel default launcher  fail");
					Logger8.error(TAG, "exception:" + e);
				}
			}
		} else if (AppContextHolder.bindHuaWeiService()) {
			try {
				HuaWeiAidlService ihuawei = AppContextHolder.getHuaWeiService();

				Logger8.info(TAG, "IHuaWeiAidlService " + ihuawei);
				if (ihuawei != null) {
					ihuawei.cancelDefaultLauncher();
				}
			} catch (RemoteException e) {
				Logger8.info(TAG, "huawei cancel default launcher  fail" + e.toString());
			}
		}

	}
	
	public static void launchSafeLauncher(Context context) {
		try {
			// Any exception, including one caused by a package that is not installed, is caught
			// and printed.
			Intent intent=context.getPackageManager().getLaunchIntentForPackage("com.nq.safelauncher");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	

	}
	
	public static boolean startGuide(Context context){
		boolean result=false;
		try {
			// Calls the static startGuide(Context) on that class by reflection. Any Throwable,
			// such as a missing class or a non-Boolean return, gives false.
			Class clazz=Class.forName("com.nq.util.GuideUtil");
			Method method=clazz.getMethod("startGuide",Context.class);
			method.setAccessible(true);
			result=(Boolean)method.invoke(null,context);
		} catch (Throwable e) {
			
		}
		return result;
		
	}

	/**
	 * Acts only when bindSamsungService succeeds and a service is returned. It calls clearAll and
	 * logs a RemoteException.
	 */
	public static void setDefaultLauncher() {
		if (AppContextHolder.bindSamsungService()) {
			KnoxService2 isamsungAidlService = AppContextHolder
					.getSamsungService();
			if (isamsungAidlService != null) {
				try {
					isamsungAidlService.clearAll();
				} catch (RemoteException e) {
					Logger8.info(TAG, "set default launcher  fail");
					Logger8.error(TAG, "exception:" + e);
				}
			}
		}
	}

	public static void setMultiWindowAllowed(boolean isAllow) {
		Logger8.debug(TAG, "allowMultiWindowMode     :" + isAllow);
		// Does nothing when the bind fails. Otherwise the flag is passed to setAdminEnabled and
		// the result is logged.
		boolean bindServiceSuccess = AppContextHolder.bindSamsungService();
		Logger8.debug(TAG,
				"EmmCore.bindSamsungService() :" + bindServiceSuccess);
		if (bindServiceSuccess) {
			try {
				boolean setAdminEnabled = AppContextHolder.getSamsungService()
						.setAdminEnabled(isAllow);
				Logger8.debug(TAG, "deal   allowMultiWindowMode   :"
						+ setAdminEnabled);
			} catch (RemoteException e) {
				e.printStackTrace();
				Logger8.error(TAG, "deal   allowMultiWindowMode fail");
			}

		}
	}

	private static void prepareUninstall(Context context, String packageName) {
		// Cleanup before removal, for two plugin packages only. For the second one, its policy is
		// restored and three policy-history types are deleted. Other packages pass through
		// unchanged.
		if ("com.nq.mdm.admin".equals(packageName)) {
			AdminPluginManager.getInstance(context).restoreSettings();
		} else if ("com.obvivex.emm.huaweiplugin".equals(packageName)) {
			HuaWeiPolicyHelper.recoveryHuaweiEMUIPolicy(context);
			PolicyUtil.deleteHistoryByType(context,
					PolicyTypeEnums.POLICY_EMUI_CONFIG_APP.getCode());
			PolicyUtil.deleteHistoryByType(context,
					PolicyTypeEnums.POLICY_EMUI_CONFIG_APN.getCode());
			PolicyUtil.deleteHistoryByType(context,
					PolicyTypeEnums.POLICY_EMUI_CONFIG_NET_WHITE_LIST
							.getCode());
		}
	}

	/**
	 * True only when the stored record has domain type 2 and SandboxUtil does not count the
	 * package as a sandbox app, the same test checkAppStatus makes. A package with no record gives
	 * false.
	 */
	public static boolean isSandboxApp(Context context, String appPackage) {
		boolean isSandboxApp = false;
		LocalAppInstalledModel appByPkg = InstalledAppManager.getInstance(
				context).getAppByPkg(appPackage);
		if (appByPkg == null) {
			return isSandboxApp;
		}
		if (2 == appByPkg.getDomainType() && !SandboxUtil.isSandboxApp(appPackage)) {
			isSandboxApp = true;
		}
		return isSandboxApp;
	}

	public static String getAppName(PackageManager pm, PackageInfo pi) {
		ApplicationInfo ai = pi.applicationInfo;
		String appName = ai.loadLabel(pm).toString();
		// A label starting with "com" is loaded a second time through getApplicationInfo with
		// GET_META_DATA. If that fails, the first label is kept.
		if (appName.startsWith("com")) {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(pi.packageName,
						PackageManager.GET_META_DATA);
				appName = pm.getApplicationLabel(appInfo).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appName;
	}

	/** 删除安全桌面背景图并通知安全桌面 **/
	public static void deleteSafeLauncherBackground() {
		File bgImageFile = new File(FilePaths.launcherDir,
				"safe_launcher_bg.png");
		// The broadcast is sent only when the file existed, whatever delete() returned.
		if (bgImageFile.exists()) {
			bgImageFile.delete();
			Context context = AppContextHolder.getContext();
			Intent intent = new Intent(
					"com.nq.safelauncher.bgchanged");
			context.sendBroadcast(intent);
		}
	}

	public static boolean isEnterpriseMode() {
		// True when the stored admin flag is the text "2" and isAdminActive2 returns false.
		boolean active = "2".equals(UserPrefs.getDeviceAdminActive())
				&& !DeviceAdminChecker.getInstance().isAdminActive2();
		return active;
	}

	public static void broadcastAutoUninstallEnable(Context context) {
		// Plain unordered broadcast carrying the boolean result true.
		Intent intent = new Intent("setAutoUninstallAppEnableAction");
		intent.putExtra("setAutoUninstallAppEnableResult", true);
		context.sendBroadcast(intent);
	}

	public static void sendAppInstallBroadcast(String appId, String packageName) {
		Logger8.info(TAG, "发送自定义广播：com.nq.mam.broadcast.appinstallstatus");
		// Unlike onInstallFailed, this is an unordered broadcast sent from the holder's context,
		// and it also carries the package name.
		Intent intent = new Intent("com.nq.mam.broadcast.appinstallstatus");
		intent.putExtra("packageName", packageName);
		intent.putExtra("success", true);
		intent.putExtra("id", appId);
		AppContextHolder.getContext().sendBroadcast(intent);
	}

	public static void setLifeRegionVisible(Context context,
			boolean lifeCycleDelCenterNewStatus1) {
		Logger8.info(TAG, "setLifeRegionVisible");
		PackageManager pm = context.getApplicationContext()
				.getPackageManager();

		// 隐藏工作区入口
		if (lifeCycleDelCenterNewStatus1) {
			// Switches the entry activity on or off without killing this app's process.
			pm.setComponentEnabledSetting(
					new ComponentName(context,
							"com.obvivex.emmsdk.component.ui.SwitchProfileOneActivity"),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			pm.setComponentEnabledSetting(
					new ComponentName(context,
							"com.obvivex.emmsdk.component.ui.SwitchProfileOneActivity"),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}

		/* 模拟home杀掉生命中心 */
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);

		List<ResolveInfo> list = pm.queryIntentActivities(mHomeIntent,
				0);
		for (ResolveInfo res : list) {
			if (res.activityInfo != null) {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses(res.activityInfo.packageName);
			}
		}
	}

	public static void setProfileLifeRegionVisible(Context context,
			boolean lifeCycleDelCenterNewStatus2) {
		Logger8.info(TAG, "setProfileLifeRegionVisible");
		PackageManager pm = context.getApplicationContext()
				.getPackageManager();
		// 隐藏工作区入口
		if (lifeCycleDelCenterNewStatus2) {
			// Same toggle and HOME-process kill as setLifeRegionVisible, applied to a different
			// entry activity.
			pm.setComponentEnabledSetting(
					new ComponentName(context,
							"com.obvivex.emmsdk.component.ui.SwitchDeviceTwoActivity"),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			pm.setComponentEnabledSetting(
					new ComponentName(context,
							"com.obvivex.emmsdk.component.ui.SwitchDeviceTwoActivity"),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}

		/* 模拟home杀掉生命中心 */
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);

		List<ResolveInfo> list = pm.queryIntentActivities(mHomeIntent,
				0);
		for (ResolveInfo res : list) {
			if (res.activityInfo != null) {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses(res.activityInfo.packageName);
			}
		}
	}

	public static void setSafeRegionVisible(Context context,
			boolean lifeCycleDelCenterNewStatus1) {
		Logger8.info(TAG, "setSafeRegionVisible");
		PackageManager pm = context.getApplicationContext()
				.getPackageManager();
		// Always disables EntryActivity, whatever the flag, before toggling the second entry
		// activity.
		pm.setComponentEnabledSetting(new ComponentName(context,
				"com.nq.mdm.EntryActivity"),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		// 隐藏工作区入口
		if (lifeCycleDelCenterNewStatus1) {
			pm.setComponentEnabledSetting(
					new ComponentName(context,
							"com.obvivex.emmsdk.component.ui.SwitchDeviceOneActivity"),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			pm.setComponentEnabledSetting(
					new ComponentName(context,
							"com.obvivex.emmsdk.component.ui.SwitchDeviceOneActivity"),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}

		/* 模拟home杀掉生命中心 */
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		mHomeIntent.addCategory(Intent.CATEGORY_DEFAULT);

		List<ResolveInfo> list = pm.queryIntentActivities(mHomeIntent,
				0);
		for (ResolveInfo res : list) {
			if (res.activityInfo != null) {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				am.killBackgroundProcesses(res.activityInfo.packageName);
			}
		}
	}

	public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
		int width = origin.getWidth();
		int height = origin.getHeight();
		// Each axis is scaled on its own, so aspect ratio is not kept. A 540x960 source scaled to
		// 1080x1920 gives factors 2.0 and 2.0. The final true turns on bilinear filtering.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix m = new Matrix();
		m.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(origin, 0, 0, width, height, m, true);
	}

	public static void logScreenInfo(Context context) {
		// 屏幕宽（像素，如：480px）
		// screenHeight， 屏幕高（像素，如：800p）
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		// Only logs the screen size from DeviceUtil2. The WallpaperManager above is not used.
		Point size = DeviceUtil2.getScreenSize(context);
		Logger8.info(TAG, " screenWidth=" + size.x + "   screenHeight="
				+ size.y);

	}

	/**
	 * Cached in a static field, where -1 means unknown. The stored config value is used first. A
	 * value learned from DeviceOwnerManager2 is saved so that later processes skip the query. The
	 * device-owner variant shares the same "workInProfile" key.
	 */
	private static boolean isWorkInProfileByProfileOwner(Context context) {
		if (workInProfileState == -1) {
			workInProfileState = AppConfigUtil.getLongNum(context,
					"workInProfile");
			Logger8.info(TAG, "ConfigInfo.isWorkInProfileByProfileOwner = "
					+ workInProfileState);
			if (workInProfileState == -1) {//CHECKSTYLE:IGNORE
				workInProfileState = DeviceOwnerManager2.getInstance(context)
						.isWorkInProfileByProfileOwner();
				Logger8.info(TAG, "isWorkInProfileByProfileOwner = "
						+ workInProfileState);
				// A -1 answer is not saved, so the next call asks DeviceOwnerManager2 again.
				if (workInProfileState != -1) {
					AppConfigUtil.saveLongNum(context,
							"workInProfile", workInProfileState);
				}
			} else {
				// When a stored value exists, the device-owner service is bound instead of
				// queried.
				DeviceOwnerManager2.getInstance(context).bindDeviceOwnerService();
			}
		}
		return workInProfileState == 1;
	}

	private static boolean isWorkInProfileByDeviceOwner(Context context) {
		if (deviceOwnerWorkInProfileState == -1) {
			deviceOwnerWorkInProfileState = AppConfigUtil.getLongNum(context,
					"workInProfile");
			if (deviceOwnerWorkInProfileState == -1) {//CHECKSTYLE:IGNORE
				PresetDeviceOwnerConfigModel model = DeviceOwnerManager
						.getInstance().getPresetConfig(context);
				// With no preset config, the field stays -1 and the lookup runs again on the next
				// call.
				if (model != null) {
					deviceOwnerWorkInProfileState = model.getAppConfig()
							.getWorkInNewUser();
					Logger8.info(TAG,
							"isWorkInProfileByDeviceOwner  workInNewUser ="
									+ deviceOwnerWorkInProfileState);//CHECKSTYLE:IGNORE
					AppConfigUtil.saveLongNum(context,
							"workInProfile",
							deviceOwnerWorkInProfileState);
				}
			}
		}
		return deviceOwnerWorkInProfileState == 1;
	}
	public static boolean isWorkInProfile(Context context) {
		// The isEnabled route is checked before isLocked. When neither holds, the result is false
		// and neither cache is touched.
		if (DeviceOwnerManager.getInstance().isEnabled(context)) {
			return isWorkInProfileByDeviceOwner(context);
		} else if (DeviceOwnerManager.getInstance().isLocked(context)) {
			return isWorkInProfileByProfileOwner(context);
		} else {
			return false;
		}
	}

	public static boolean isOutSafeRegion(Context context) {
		boolean isOutSafeRegion = AppConfigUtil.getBoolean2(context,
				"isOutSafeRegion");
		return false;
	}

	public static boolean hasAllowSMSInProfile(Context context){
		Logger8.info(TAG, "hasAllowSMSInProfile");
		try {
			// Calls hasUserRestriction(String, UserHandle) by reflection, looking up the profile
			// by the stored serial. A serial of 0 or less, or any exception, gives false.
			// Otherwise the result is true when the profile lacks "no_sms", or when the user with
			// serial 0 has it.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				UserManager userManagerWindows = (UserManager) context.getSystemService(Context.USER_SERVICE);
				java.lang.reflect.Method userRestrictionMethod = Class.forName("android.os.UserManager").getDeclaredMethod("hasUserRestriction", String.class,UserHandle.class);
				userRestrictionMethod.setAccessible(true);
				long serialNumber = AppConfigUtil.getAddUserNum(context);
				if(serialNumber > 0){
					boolean hasAllowSMSInProfile = (Boolean) userRestrictionMethod.invoke(userManagerWindows,"no_sms",userManagerWindows.getUserForSerialNumber(serialNumber));
					boolean deviceDisAllowSMS = (Boolean) userRestrictionMethod.invoke(userManagerWindows,"no_sms",userManagerWindows.getUserForSerialNumber(0));
					Logger8.info(TAG, "hasUserRestriction hasAllowSMSInProfile = " +(!hasAllowSMSInProfile) + "  deviceDisAllowSMS = "+ deviceDisAllowSMS);
					return !hasAllowSMSInProfile || deviceDisAllowSMS;
				}
			}
		} catch (Exception e) {
			Logger8.info(TAG, "hasAllowSMSInProfile exception:"+e.getMessage());
		}
		return false;
	}
	public static void clearUserCredentials() {
		// 记录用户登录密码
		String userEmmPassword = UserPrefs.getUserEmmPassword();
		// A stored password is copied to the "userpwd" key only when it is not empty.
		if (!TextUtils.isEmpty(userEmmPassword)) {
			SharedPreferenceManager.getInstance().putString(
					"userpwd", userEmmPassword);
		}

		UserPrefs.getUserName();
		UserPrefs.getUserId();

		ServerPrefs.getTenantId();
		ServerPrefs.getHostId();
		ServerPrefs.getProxyIp();
		ServerPrefs.getServerIp();
		ServerPrefs.getIdsServerAddress();
		ServerPrefs.getAppKey();
		ServerPrefs.getAppSecret();

	}

	public static void addSingleApp(Context context,
			String packageName) {
		// Skipped after logout. The single-app restrictions are applied only when the package is
		// installed, in the order: status bar, back button, then the app itself.
		if(ServiceLocator4.getLogoutManager()!=null && ServiceLocator4.getLogoutManager().isLoggedOut()){
			return;
		}
		Logger8.info(TAG, "addSingleApp");
		if(AppUtil.isAppLocalInstalled(context, packageName)){
			Logger8.info(TAG, "addSingleApp isAppLocalInstalled");
			HuaWeiPolicyManager.getInstance(context).restrictSbep(true);
			HuaWeiPolicyManager.getInstance(context).restrictBackButton(true);
			HuaWeiPolicyManager.getInstance(context).addSingleApp(packageName);
		}
	}

	public static void clearSingleApp(Context context,
			String packageName) {
		Logger8.info(TAG, "clearSingleApp");
		// Undoes addSingleApp unconditionally, in the same order, even if nothing was set.
		HuaWeiPolicyManager.getInstance(context).restrictSbep(false);
		HuaWeiPolicyManager.getInstance(context).restrictBackButton(false);
		HuaWeiPolicyManager.getInstance(context).clearSingleApp(packageName);
	}


	public static void setWallpaper(Context context, String wallpaperPath,int imgType) {
		Logger8.info(TAG, "setBackground imgType = "+imgType);
		// A null or empty path, or a missing file, means nothing happens.
		if (wallpaperPath == null || wallpaperPath.isEmpty()) {
			return;
		}

		File wallpaperFile = new File(wallpaperPath);

		if (wallpaperFile.exists()) {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(context);
			Bitmap bitmap = BitmapFactory.decodeFile(wallpaperPath);
			Point point = DeviceUtil2.getScreenSize(context);
			// Scaled to the exact screen size from DeviceUtil2, which stretches images whose
			// aspect ratio differs.
			bitmap = AppUtil.scaleBitmap(bitmap, point.x, point.y);
			try {
				// Type 0 sets the system wallpaper. Type 1 sets only the lock screen, on API 24
				// and later, and does nothing before that. Any other type does nothing.
				if(imgType == 0){
					wallpaperManager.setBitmap(bitmap);
				}else if(1 == imgType){
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
						wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
					}
				}
			} catch (IOException e) {
				Logger8.error(TAG, "exception:" + Log.getStackTraceString(e));
			}
		}
	}
	 /**
	  * Exact, case-sensitive name match over all installed packages. A null list gives false.
	  */
	 public static boolean isPackageInstalled(Context context, String packageName){
	     	PackageManager mPackageManager = context.getPackageManager();
			 List<PackageInfo> packageInfos = mPackageManager.getInstalledPackages(0);
	         if (packageInfos != null) {
	            for (int i = 0; i < packageInfos.size(); i++) {
	                String name = packageInfos.get(i).packageName;
	                if(packageName.equals(name))
	                    return true;
	            }
	            return false;
	         }else
	             return false;
	}
}
