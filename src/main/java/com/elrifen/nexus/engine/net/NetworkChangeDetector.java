package com.elrifen.nexus.engine.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Watches connectivity broadcasts and reports the connection type when it changes:
 * 0 unknown, 1 ethernet, 2 wifi, 3 2G, 4 3G, 5 4G, 6 none.
 */
public class NetworkChangeDetector {

    public interface ConnectionTypeListener {
        void onConnectionTypeChanged(int connectionType);
    }

    /** The active network as seen at one moment. */
    public static class NetworkState {
        final boolean connected;
        final int type;
        final int subtype;

        NetworkState(boolean connected, int type, int subtype) {
            this.connected = connected;
            this.type = type;
            this.subtype = subtype;
        }
    }

    private final Context context;
    private final ConnectionTypeListener listener;
    private final boolean monitorWiFi;
    private int lastType;
    private BroadcastReceiver receiver;

    public NetworkChangeDetector(ConnectionTypeListener listener, Context context, boolean monitorWiFi) {
        this.listener = listener;
        this.context = context.getApplicationContext();
        this.monitorWiFi = monitorWiFi;
        this.lastType = mapConnectionType(getNetworkState());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                int type = mapConnectionType(getNetworkState());
                if (type != lastType) {
                    lastType = type;
                    NetworkChangeDetector.this.listener.onConnectionTypeChanged(type);
                }
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public NetworkState getNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return new NetworkState(false, -1, -1);
        }
        return new NetworkState(info.isConnected(), info.getType(), info.getSubtype());
    }

    public int mapConnectionType(NetworkState state) {
        if (!state.connected) {
            return 6;
        }
        switch (state.type) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return monitorWiFi ? 2 : 0;
            case ConnectivityManager.TYPE_MOBILE:
                switch (state.subtype) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return 5;
                    default:
                        return 4;
                }
            default:
                return 0;
        }
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
