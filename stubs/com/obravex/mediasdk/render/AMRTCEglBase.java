// Stand-in for the meeting RTC engine's shared GL context (com.obravex.mediasdk.render, the engine
// is not available): a plain token shared by the video views, over the WebRTC stand-in's context.
package com.obravex.mediasdk.render;

import org.webrtc.EglBase;

public class AMRTCEglBase {
    private final EglBase webrtcEglBase = new EglBase();

    public EglBase getWebrtcEglBase() {
        return webrtcEglBase;
    }
}
