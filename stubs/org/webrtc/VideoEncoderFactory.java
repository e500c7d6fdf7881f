// Stand-in for WebRTC (org.webrtc; the native engine is not available): what makes video encoders.
package org.webrtc;

public interface VideoEncoderFactory {
}
