// Stand-in for WebRTC (org.webrtc; the native engine is not available): the software video encoders.
package org.webrtc;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
}
