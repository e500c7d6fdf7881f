// Stand-in for WebRTC (org.webrtc; the native engine is not available): a video source: the format it is asked to deliver.
package org.webrtc;

public class VideoSource extends MediaSource {
    private int width;
    private int height;
    private int fps;

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }
}
