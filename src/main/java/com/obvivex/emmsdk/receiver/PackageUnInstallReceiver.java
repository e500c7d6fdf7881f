/*
 * On each package broadcast with data, reacts to removal of the shell and the MIUI plugin, then
 * restarts input method monitoring. Removing the shell cleans up copied files and shows this app's
 * icon again if activation has not happened; removing the MIUI plugin uploads its status as false.
 */
package com.obvivex.emmsdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.service.PluginStatusUploadService;

import unnamed.AppUtil;
import unnamed.FileCopyUtils;
import unnamed.InputMethodMonitor;
import unnamed.Logger8;
import unnamed.ServiceLocator4;

public class PackageUnInstallReceiver extends BluetoothReceiver {

    public PackageUnInstallReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        if (!TextUtils.isEmpty(data)) {
            String pkgName = data.substring(8, data.length());
            Logger8.d("PackageUnInstallReceiver", intent.getAction() + ", pkgName=" + pkgName);
            if ("com.obvivex.emmshell".equals(pkgName)) {
                FileCopyUtils.cleanUp();
                // The icon comes back only while not activated, undoing the hiding done when the
                // shell was installed.
                if(!ServiceLocator4.getActivationService().isActivated()) {
                    AppUtil.setAppIconEnable(context, true);
                }
            }
            if ("com.obvivex.emm.miuiplugin".equals(pkgName)){
                Intent service = new Intent(context,PluginStatusUploadService.class);
                service.putExtra("miui_status",false);
                service.putExtra("upload_plugin","MIUI");
                context.startService(service);
            }
            if ("com.obvivex.browser".equals(pkgName)) {//检测国防浏览器卸载

            }//检测卸载使用中的键盘
            // Restarted on every broadcast with a package, not only for keyboard packages.
            InputMethodMonitor.getInstance().startMonitoring(context);

        } else {
            Logger8.e("PackageUnInstallReceiver", "得不到包名");
        }

    }


}
