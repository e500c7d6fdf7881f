// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): a relay server and
// the round trip time (ms) measured to it.
package com.obravex.mediasdk.connection;

public class AMRTCDetectRelayInfo {
    public final String iceServerIp;
    public final int rtt;

    public AMRTCDetectRelayInfo(String iceServerIp, int rtt) {
        this.iceServerIp = iceServerIp;
        this.rtt = rtt;
    }
}
