// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): helpers of the engine.
package com.obravex.mediasdk.util;

import java.util.UUID;

public class AMRTCUtils {
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
