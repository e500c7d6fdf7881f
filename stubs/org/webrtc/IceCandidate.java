// Stand-in for WebRTC (org.webrtc; the native engine is not available): a network candidate of a connection.
package org.webrtc;

public class IceCandidate {
    public final String sdpMid;
    public final int sdpMLineIndex;
    public final String sdp;
    /** The round trip to the TURN server (relay candidates) and the network kind; unknown without the engine. */
    public int rttToTurnMs;
    public String networkType;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.sdp = sdp;
    }
}
