/*
 * Handles status broadcasts from the Huawei plugin: it sets the plugin's app permission mode,
 * stores the plugin's active flag, and uploads the status through PluginStatusUploadService. When
 * the plugin is active and device registration is complete, it enables telephony and SMS policy
 * for region devices. In that case it also sends the EMM status to the plugin once, guarded by a
 * persisted flag. When the plugin reports inactive, the Huawei policies are deleted. Any exception
 * is caught and logged.
 */
package com.obvivex.emmsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.api.EmmInternal;
import com.obvivex.emmsdk.service.PluginStatusUploadService;

import unnamed.AppContextHolder;
import unnamed.AppPrefs;
import unnamed.DevicePrefs;
import unnamed.HuaWeiPolicyHelper;
import unnamed.HuaWeiPolicyManager;
import unnamed.Logger8;
import unnamed.SharedPreferenceManager;

public class HuaWeiPluginReceiver extends BroadcastReceiver {
    private static final String TAG = HuaWeiPluginReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (AppContextHolder.getContext() == null) {
                return;
            }
            Logger8.log(TAG, "receive msg from hua wei plugin");
            String action = intent.getAction();
            // A null action throws here and is caught by the handler below.
            if (action.equals("com.obvivex.emm.huaweiplugin.status")) {
                boolean pluginActiveStatus = intent.getBooleanExtra("huawei_plugin_status", false);
                HuaWeiPolicyManager.getInstance(context).setAppPermissionMode();
                // init runs before getInstance is used, so the store is bound to the application
                // context.
                SharedPreferenceManager.getInstance().init(context.getApplicationContext());
                SharedPreferenceManager settingsStore = SharedPreferenceManager.getInstance();
                settingsStore.putBoolean("huawei_plugin_active_status", Boolean.valueOf(pluginActiveStatus));
                boolean emmActivateStatus = DevicePrefs.isRegisterDiviceComplete();
                Logger8.log(TAG, "receive status of hua wei plugin:" + pluginActiveStatus + "   emmActivated="
                        + emmActivateStatus + "  clearCmdId="
                        + AppPrefs.getReceiveClearCmd());
                if (pluginActiveStatus && emmActivateStatus && EmmInternal.isRegionDevice(context)) {
                    HuaWeiPolicyHelper.setTelSmsEnable(context);
                }
                // The synced flag is persisted before the send, so later broadcasts skip this
                // block even if the send threw.
                if (pluginActiveStatus && emmActivateStatus && !settingsStore
                        .getBoolean("synced_emm_and_huawei_activate_status", false)) {
                    settingsStore.putBoolean("synced_emm_and_huawei_activate_status", Boolean.valueOf(true));
                    HuaWeiPolicyHelper.sendEmmStatusToPlugin(context, true);
                }

                // The upload runs for both active and inactive status, before any policy deletion.
                Intent intent2 = new Intent(context.getApplicationContext(),
                        PluginStatusUploadService.class);
                intent2.putExtra("hua_wei_status", pluginActiveStatus);
                intent2.putExtra("upload_plugin", "huawei");
                context.startService(intent2);
                if (!pluginActiveStatus) {
                    HuaWeiPolicyHelper.deleteHuaWeiPolicies(context);
                }
            }
        } catch (Exception e) {
            Logger8.log(TAG, "HuaWeiPluginReceiver----" + e.toString());
        }
    }

}
