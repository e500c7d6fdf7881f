/*
 * Reapplies the stored GPS command when the location mode or the providers change. If the package
 * com.nq.mdm.admin is installed and the MDM service binds, command 0 adds and command 1 clears the
 * no_share_location restriction. Otherwise, on Huawei devices with an active plugin, command 1
 * forces GPS on.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import unnamed.AppContextHolder;
import unnamed.AppUtil;
import unnamed.DeviceUtil2;
import unnamed.HuaWeiPolicyManager;
import unnamed.LocationPrefs;
import unnamed.Logger8;

public class GpsLocationReceiver
		extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is read without a null check, so the intent is assumed to carry one.
		if ((intent.getAction().equals("android.location.MODE_CHANGED")) || (intent.getAction()
				.equals("android.location.PROVIDERS_CHANGED"))) {
			int gpsCmd = LocationPrefs.getGpsCmd();
			boolean isInstall = AppContextHolder.bindMdmService();
			Logger8.log("GpsLocationReceiver", "是否安装 插件   : " + isInstall+",flag:"+gpsCmd);
			// Only a positive version code counts as installed here.
			int mainVersionCode = AppUtil.getInstalledVersionCode(context, "com.nq.mdm.admin");
			if ((mainVersionCode > 0) && (isInstall)) {

				try {
					// Any command other than 0 or 1 changes nothing on this path.
					if (gpsCmd == 0) {
						AppContextHolder.getMdmService().setRestriction("no_share_location", true);
						Logger8.log("GpsLocationReceiver", "close  gps");
					}
					else if (gpsCmd == 1) {
						AppContextHolder.getMdmService().setRestriction("no_share_location", false);
						Logger8.log("GpsLocationReceiver", "open  gps");
					}
				} catch (Exception e) {
					Logger8.log("GpsLocationReceiver", "disable gps exception:" + e);
				}
			}
			else if ("huawei".equalsIgnoreCase(DeviceUtil2.getManufacturer()) && HuaWeiPolicyManager
					.getInstance(context).isHuaWeiPluginActive()) {
				try {
					// Only command 1 acts here; command 0 has no Huawei counterpart in this
					// branch.
					if (gpsCmd == 1) {
						HuaWeiPolicyManager.getInstance(context).forceOpenGps();
						Logger8.log("GpsLocationReceiver", "use huawei plugin service force open gps");
					}
				} catch (Exception e) {
					Logger8.log("GpsLocationReceiver", "disable gps exception:" + e);
				}
			}
			else {
				// Neither path is available, so the location setting is left unchanged.
				Logger8.log("GpsLocationReceiver", "没有安装 插件 所以禁用 gps 执行不成功 ");
			}
		}
	}
}
