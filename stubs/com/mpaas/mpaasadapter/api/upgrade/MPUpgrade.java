// Stand-in for the mPaaS upgrade SDK's entry (com.mpaas.mpaasadapter.api.upgrade.MPUpgrade, not
// served by any registry). There is no update server: a check finds no new version, and a download
// fails at once.
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class MPUpgrade {
    private String downloadPath;
    private UpgradeCallback upgradeCallback;
    private UpgradeForceExitCallback forceExitCallback;

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setUpgradeCallback(UpgradeCallback upgradeCallback) {
        this.upgradeCallback = upgradeCallback;
    }

    public void setForceExitCallback(UpgradeForceExitCallback forceExitCallback) {
        this.forceExitCallback = forceExitCallback;
    }

    /** Reports the check to the upgrade callback: started, then no new version. */
    public void checkNewVersion(Activity activity) {
        UpgradeCallback callback = upgradeCallback;
        if (callback == null) {
            return;
        }
        callback.onStartCheck();
        callback.onNoNewVersion();
    }

    /** Reports a failed download: there is no server to download from. */
    public void update(ClientUpgradeRes res, UpgradeDownloadCallback callback) {
        if (callback == null) {
            return;
        }
        UpgradeDownloadRequest request = new UpgradeDownloadRequest();
        callback.onLoadNotificationConfig(request);
        callback.onFailed(request, -1, "no update server");
    }
}
