// Stand-in for WebRTC (the meeting's RTC engine is not available): one encoded video frame.
package org.webrtc;

import java.nio.ByteBuffer;

public class EncodedImage {
    public final ByteBuffer buffer;
    public final int encodedWidth;
    public final int encodedHeight;

    public EncodedImage(ByteBuffer buffer, int encodedWidth, int encodedHeight) {
        this.buffer = buffer;
        this.encodedWidth = encodedWidth;
        this.encodedHeight = encodedHeight;
    }
}
