// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): a public address of
// this device as a STUN server saw it, and the type of network it was seen on.
package com.obravex.mediasdk.connection;

public class AMRTCDetectPublicInfo {
    public final String ip;
    public final String networkType;

    public AMRTCDetectPublicInfo(String ip, String networkType) {
        this.ip = ip;
        this.networkType = networkType;
    }
}
