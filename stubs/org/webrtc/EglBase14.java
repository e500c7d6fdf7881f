// Stand-in for WebRTC (the meeting's RTC engine is not available): the GL context shared with the hardware encoder.
package org.webrtc;

public class EglBase14 {
    public static class Context {
    }
}
