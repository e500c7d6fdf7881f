// Stand-in for WebRTC (org.webrtc; the native engine is not available): what shows the frames of a video track.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
