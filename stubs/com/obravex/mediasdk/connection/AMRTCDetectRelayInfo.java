// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): a relay server and the round trip time measured to it.
package com.obravex.mediasdk.connection;

public class AMRTCDetectRelayInfo {
    public String uri;
    public long rtt;
}
