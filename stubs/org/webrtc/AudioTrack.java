// Stand-in for WebRTC (org.webrtc; the native engine is not available): a sound track.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    public AudioTrack(String id) {
        super(id);
    }
}
