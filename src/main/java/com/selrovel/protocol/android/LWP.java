package com.selrovel.protocol.android;

import com.alibaba.android.ark.AIMEngine;

/**
 * The long-link client of the IM protocol.
 */
public final class LWP {

    private LWP() {
    }

    /** The server's clock, as the IM engine keeps it; the device clock while no engine runs. */
    public static long currentServerTime() {
        AIMEngine engine = AIMEngine.GetAIMEngine();
        return engine != null ? engine.GetServerTimeClock() : System.currentTimeMillis();
    }
}
