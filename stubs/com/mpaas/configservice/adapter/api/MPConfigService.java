// Stand-in for the mPaaS remote config service (com.mpaas.configservice.adapter.api.MPConfigService,
// not served by any registry): a plain keyed store of config values. Nothing is canned; the values
// are those the app (or a test) puts in. An unknown key gives null.
package com.mpaas.configservice.adapter.api;

import java.util.concurrent.ConcurrentHashMap;

public class MPConfigService {
    private static final ConcurrentHashMap<String, String> CONFIG = new ConcurrentHashMap<>();

    public static String getConfig(String key) {
        return key == null ? null : CONFIG.get(key);
    }

    /** Puts a value in (a null value removes the key). */
    public static void putConfig(String key, String value) {
        if (value == null) {
            CONFIG.remove(key);
        } else {
            CONFIG.put(key, value);
        }
    }
}
