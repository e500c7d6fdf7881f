// Stand-in for WebRTC (org.webrtc; the native engine is not available): a data channel of a connection.
package org.webrtc;

public class DataChannel {
    public String label() {
        return "";
    }
}
