// Stand-in for the mPaaS H5 container's utilities (com.alipay.mobile.nebula.util.H5Utils, not served
// by any registry): the registry of providers the app hands to the container, by interface name.
package com.alipay.mobile.nebula.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Utils {
    private static final Map<String, Object> PROVIDERS = new ConcurrentHashMap<>();

    public static void setProvider(String name, Object provider) {
        if (provider == null) {
            PROVIDERS.remove(name);
        } else {
            PROVIDERS.put(name, provider);
        }
    }

    /** The provider set under the name, or null. */
    public static Object getProvider(String name) {
        return name == null ? null : PROVIDERS.get(name);
    }
}
