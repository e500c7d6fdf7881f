/*
 * Handles OK on the update dialog. It reads flags from the activity's preferences and starts the
 * install through AppUtil with the activity's id, package and version only when domainType is 2
 * and both isNeedInstall and push_isInstall are set; the activity finishes in every case.
 */
package com.obvivex.emmsdk.component.ui;

import android.content.DialogInterface;

import unnamed.AppUtil;
import unnamed.Logger8;

final class AppUpdateInstallListener implements DialogInterface.OnClickListener {
    final AppUpdateDialogActivity activity;

    AppUpdateInstallListener(AppUpdateDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int domainType = this.activity.prefs.getInt("domainType");
        // Only logged; it is fixed at true.
        boolean isNoUemContainerApp = true;
        boolean isNeedInstall = this.activity.prefs.getBoolean("isNeedInstall", Boolean.valueOf(false));
        boolean isNeedUnInstall = this.activity.prefs.getBoolean("isNeedUnInstall", Boolean.valueOf(false)).booleanValue();
        boolean pushIsInstall = this.activity.prefs.getBoolean("push_isInstall", Boolean.valueOf(false));
        Logger8.debug("AppUpdateDialogActivity", "domainType: " + domainType + "；isNoUemContainerApp:" + isNoUemContainerApp + "；isNeedInstall:" + isNeedInstall + "；pushIsInstall:" + pushIsInstall);
        // 支持容器化、应用需要安装且推送要求安装时进行安装
        if(domainType == 2 && isNeedInstall && pushIsInstall) {
            Logger8.debug("AppUpdateDialogActivity", "application -----------need install ");
            AppUtil.installApp(this.activity, this.activity.appId, this.activity.packageName, this.activity.versionCode);
        }

        this.activity.finish();
    }
}
