/*
 * Reacts to package install and removal broadcasts. On install it looks up the package, and if
 * that package declares a specific permission, it records the install with its version name and
 * code. On removal it records the removal and drops the package from the cached app list. After
 * either case it starts AppChangeService, which picks up the recorded changes.
 */
package com.obvivex.emmsdk.component.safecontainer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;

import com.obvivex.emmsdk.component.safecontainer.service.AppChangeService;

import unnamed.AppChangeInfo;
import unnamed.AppChangeManager;
import unnamed.AppListCache;
import unnamed.Logger8;

/**
 * 1.监听应用安装，卸载
 * 2.记录应用安装，卸载的events
 */
public class AppsListenerReceiver extends BroadcastReceiver{
	private final static String TAG = AppsListenerReceiver.class.getSimpleName();
	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			String dataStr = intent.getDataString();
			// The data string has the form "package:com.example.app", so taking the text after the
			// first colon gives "com.example.app". If there is no colon, indexOf returns -1 and
			// the whole string is kept.
			String packageName = dataStr.substring(dataStr.indexOf(":")+1, dataStr.length());
		
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){//安装程序广播信号
				PackageInfo pi = context.getPackageManager().
						getPackageInfo(packageName, 0);
				//如果是企业应用, 需要发送出去
				if(hasEnterprisePermission(pi, packageName)) {
					String version_name = pi.versionName;
					int version_code = pi.versionCode;
					AppChangeInfo info = new AppChangeInfo("", packageName, version_name, version_code, "2");
					AppChangeManager.getInstance().recordAppInstalled(context, info);
				}
				Logger8.info(TAG, "安装了:" + packageName + "包名的程序");
			}
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){//卸载程序广播信号
				AppChangeManager.getInstance().recordAppRemoved(context, packageName);
				Logger8.info(TAG, "卸载了:" + packageName + "包名的程序");
				//更新应用列表缓存
				AppListCache.removeCachedApp(packageName);
			}

			// This runs for any action that gets this far, but an exception thrown earlier, such
			// as a package that cannot be found, skips it because the catch below is empty.
			context.startService(new Intent(context, AppChangeService.class));
		}catch(Exception e){
		}
	}

	/**
	 * 是否是企业应用
	 */
	private boolean hasEnterprisePermission(PackageInfo packageInfo, String packageName) {

		boolean isEnterprise = false;

		// A null PackageInfo or a package that declares no permissions counts as not enterprise.
		if (packageInfo != null && packageInfo.permissions != null) {

			PermissionInfo[] permissionInfos = packageInfo.permissions;

			for (PermissionInfo permissionInfo : permissionInfos) {

				// The name must match exactly, and the loop stops at the first match.
				if ("com.nq.enterprise.sdk.permission".equals(permissionInfo.name)) {

					isEnterprise = true;
					break;
				}
			}
		}
		return isEnterprise;
	}
}
