// Stand-in for WebRTC (the meeting's RTC engine is not available): a video frame: a buffer of pixels, its rotation and its time.
package org.webrtc;

public class VideoFrame {
    /** The pixels of a frame. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        I420Buffer toI420();

        void release();
    }

    /** Pixels in I420 (YUV 4:2:0) layout. */
    public interface I420Buffer extends Buffer {
        /** The part (cropX, cropY, cropWidth, cropHeight) scaled to scaleWidth x scaleHeight. */
        I420Buffer cropAndScale(int cropX, int cropY, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight);
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void release() {
        buffer.release();
    }
}
