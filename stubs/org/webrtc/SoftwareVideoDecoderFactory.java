// Stand-in for WebRTC (org.webrtc; the native engine is not available): the software video decoders.
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
}
