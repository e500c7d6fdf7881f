// Stand-in for WebRTC (org.webrtc; the native engine is not available): the hardware video decoders, with software ones as fallback.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
