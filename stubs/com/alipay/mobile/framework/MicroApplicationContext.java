// Stand-in for the mPaaS framework's application context
// (com.alipay.mobile.framework.MicroApplicationContext, not served by any registry): finds the
// framework's services by interface name. The stand-in framework offers the H5 container service.
package com.alipay.mobile.framework;

import android.os.Bundle;

import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MicroApplicationContext {
    private final Map<String, Object> services = new ConcurrentHashMap<>();

    MicroApplicationContext() {
        services.put(H5Service.class.getName(), new H5Service());
    }

    /** The service registered under the interface's name, or null. */
    public Object findServiceByInterface(String name) {
        return name == null ? null : services.get(name);
    }

    /** Starts the app of this id (the stand-in container has no offline apps: see MPNebula.startApp). */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        MPNebula.startApp(targetAppId, params);
    }
}
