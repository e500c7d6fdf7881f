// Stand-in for WebRTC (org.webrtc; the native engine is not available): the hardware video encoders, with software ones as fallback.
package org.webrtc;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
