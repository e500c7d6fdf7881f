// Stand-in for WebRTC (org.webrtc; the native engine is not available): what makes video decoders.
package org.webrtc;

public interface VideoDecoderFactory {
}
