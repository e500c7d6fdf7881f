// Stand-in for WebRTC (the meeting's RTC engine is not available): the video codecs.
package org.webrtc;

public enum VideoCodecType {
    VP8, VP9, H264
}
