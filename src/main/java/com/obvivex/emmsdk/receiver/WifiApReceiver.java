/*
 * Reacts to hotspot broadcasts once the shared app context is set. When the hotspot preference is
 * off, it prepares or releases hotspot handling depending on whether the hotspot is on now. When
 * the preference is on, it reapplies the hotspot restriction each time the access point is
 * enabling or enabled. Any exception is logged and swallowed.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.AppContextHolder;
import unnamed.AppPrefs;
import unnamed.DeviceAdminHelper;
import unnamed.HotspotUtil;
import unnamed.Logger8;
import unnamed.AppCleanupUtil;

public class WifiApReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (AppContextHolder.getContext() != null) {
				Boolean mWifiHotspot = AppPrefs.isWifiHotspot();
				String action = intent.getAction();
				Logger8.debug("WifiApReceiver", "======WifiApReceiver  onReceive=========flag===" + mWifiHotspot + "===action===" + action);
				// With the preference off, the intent's action is never checked, so every
				// broadcast leads to one of the two hotspot calls.
				if (!mWifiHotspot) {
					if(HotspotUtil.isHotspotEnabled(context)){
						HotspotUtil.prepareHotspot();
					}else{
						HotspotUtil.releaseHotspot();
					}
				}else{
					if(action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")){
						// A missing extra reads as 0 and falls through to the default branch,
						// doing nothing.
						int state = intent.getIntExtra("wifi_state", 0);
						Log.i("WifiApReceiver", "state= " + state);
						switch(state) {
						case 13://已经打开
						case 12://正在打开
							DeviceAdminHelper deviceAdminHelper = DeviceAdminHelper.getInstance(context);
							//不论是否已经禁用，都重新执行一次
							deviceAdminHelper.restrictHotspot(0, new AppCleanupUtil.RestrictionPolicy[0]);
							break;
						case 11://已经关闭
						case 10://正在关闭
						default:
							break;
						}
					}
				}
			}
		}catch (Exception e) {
			Logger8.debug("WifiApReceiver", "WifiApReceiver----" + e.toString());
		}
	}
	
}
