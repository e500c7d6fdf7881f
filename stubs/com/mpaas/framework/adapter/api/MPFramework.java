// Stand-in for the mPaaS framework entry (com.mpaas.framework.adapter.api.MPFramework, not served
// by any registry): the application context and the framework's external services by interface
// name. The stand-in framework offers the share service.
package com.mpaas.framework.adapter.api;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alipay.mobile.framework.service.ShareService;

public class MPFramework {
    private static ShareService shareService;

    public static Context getApplicationContext() {
        return Doraemon.getContext();
    }

    /** The service registered under the interface's name, or null. */
    public static synchronized Object getExternalService(String name) {
        if (ShareService.class.getName().equals(name)) {
            if (shareService == null) {
                shareService = new ShareService(getApplicationContext());
            }
            return shareService;
        }
        return null;
    }
}
