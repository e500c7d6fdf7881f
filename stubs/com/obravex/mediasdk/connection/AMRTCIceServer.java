// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): a STUN/TURN server and its credentials.
package com.obravex.mediasdk.connection;

public class AMRTCIceServer {
    public final String uri;
    public final String username;
    public final String password;

    public AMRTCIceServer(String uri, String username, String password) {
        this.uri = uri;
        this.username = username;
        this.password = password;
    }

    public org.webrtc.PeerConnection.IceServer convertToWebrtcServer() {
        return new org.webrtc.PeerConnection.IceServer(uri, username, password);
    }
}
