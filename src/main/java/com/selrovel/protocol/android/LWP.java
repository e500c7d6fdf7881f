package com.selrovel.protocol.android;

import com.alibaba.android.ark.AIMEngine;

/**
 * The long-link client of the IM protocol.
 */
public final class LWP {

    private static final java.util.List<NetworkListener> NETWORK_LISTENERS =
            new java.util.concurrent.CopyOnWriteArrayList<NetworkListener>();

    private LWP() {
    }

    /** Listeners of the link's state. */
    public static void addNetworkListener(NetworkListener listener) {
        if (listener != null) {
            NETWORK_LISTENERS.add(listener);
        }
    }

    /** The server's clock, as the IM engine keeps it; the device clock while no engine runs. */
    public static long currentServerTime() {
        AIMEngine engine = AIMEngine.GetAIMEngine();
        return engine != null ? engine.GetServerTimeClock() : System.currentTimeMillis();
    }
}
