// Stand-in for WebRTC (org.webrtc; the native engine is not available): what captures video frames for a video source.
package org.webrtc;

public interface VideoCapturer {
    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void dispose();
}
