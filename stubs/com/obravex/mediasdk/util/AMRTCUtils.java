// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): helpers of the engine.
package com.obravex.mediasdk.util;

import java.util.UUID;

public class AMRTCUtils {
    /** The value under key, or defaultValue when the map has none. */
    public static Object getOrDefault(java.util.Map<String, Object> map, String key, Object defaultValue) {
        Object value = map.get(key);
        return value != null ? value : defaultValue;
    }

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
