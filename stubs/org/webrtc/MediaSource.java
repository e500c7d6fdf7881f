// Stand-in for WebRTC (org.webrtc; the native engine is not available): a source of media.
package org.webrtc;

public class MediaSource {
    public void dispose() {
    }
}
