// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): a public address of this device as a STUN server saw it.
package com.obravex.mediasdk.connection;

public class AMRTCDetectPublicInfo {
    public String ip;
    public int port;
}
