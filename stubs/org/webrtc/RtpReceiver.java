// Stand-in for WebRTC (org.webrtc; the native engine is not available): the receiving side of a track.
package org.webrtc;

public class RtpReceiver {
    public String id() {
        return "";
    }
}
