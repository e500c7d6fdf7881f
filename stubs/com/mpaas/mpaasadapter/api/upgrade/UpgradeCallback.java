// Stand-in for the mPaaS upgrade SDK's check callback (not served by any registry): what
// MPUpgrade.checkNewVersion reports.
package com.mpaas.mpaasadapter.api.upgrade;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface UpgradeCallback {
    void onStartCheck();

    void onNewVersion(ClientUpgradeRes res);

    void onNoNewVersion();

    void onException(String message);
}
