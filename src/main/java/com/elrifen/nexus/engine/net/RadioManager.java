package com.elrifen.nexus.engine.net;

import android.content.Context;

import unnamed.ConnectionMonitor;

/**
 * The engine's view of the radio: the connection type and its changes, kept by ConnectionMonitor.
 */
public final class RadioManager {
    private RadioManager() {
    }

    /** Creates the monitor for the process and starts watching; later calls change nothing. */
    public static void initialize(Context context) {
        if (!ConnectionMonitor.isCreated()) {
            ConnectionMonitor.getInstance(context);
            ConnectionMonitor.startMonitoring();
        }
    }

    public static void requireInitialized() {
        if (!ConnectionMonitor.isCreated()) {
            throw new IllegalStateException("RadioManager is not initialized");
        }
    }

    public static int getCurrentConnectionType() {
        return ConnectionMonitor.requireInstance().getConnectionType();
    }

    public static void addObserver(ConnectionMonitor.NetworkListener2 observer) {
        ConnectionMonitor.addListener(observer);
    }

    public static void removeObserver(ConnectionMonitor.NetworkListener2 observer) {
        ConnectionMonitor.removeListener(observer);
    }
}
