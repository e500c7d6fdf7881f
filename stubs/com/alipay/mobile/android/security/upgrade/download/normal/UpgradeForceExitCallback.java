// Stand-in for the mPaaS upgrade SDK's forced-exit callback (not served by any registry).
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;

public interface UpgradeForceExitCallback {
    boolean needForceExit(boolean isForce, MicroApplicationContext context);

    void doForceExit(boolean isForce, MicroApplicationContext context);
}
