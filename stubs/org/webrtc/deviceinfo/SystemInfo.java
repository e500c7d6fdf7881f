// Stand-in for the device-info helper of the VoIP engine's WebRTC build (not published): the network
// type code the engine is told about (TBConfExternal.SetNetworkStatus), read from Android's NetworkInfo.
package org.webrtc.deviceinfo;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SystemInfo {

    /** 1 unknown or not connected, 2 Wi-Fi, 3 mobile, 4 ethernet. */
    public static int parseNetWorkType(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return 1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            case ConnectivityManager.TYPE_ETHERNET:
                return 4;
            default:
                return 1;
        }
    }
}
