// Stand-in for the mPaaS upgrade SDK's download request (not served by any registry).
package com.alipay.mobile.android.security.upgrade.download.normal;

public class UpgradeDownloadRequest {
    private boolean showDefaultNotification = true;

    public void setShowDefaultNotification(boolean show) {
        showDefaultNotification = show;
    }
}
