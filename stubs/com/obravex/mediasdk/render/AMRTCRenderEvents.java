// Stand-in for the meeting RTC engine's render callbacks (com.obravex.mediasdk.render, the engine
// is not available). The stand-in views render no frames, so they never call these.
package com.obravex.mediasdk.render;

public interface AMRTCRenderEvents {
    void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);

    void onFirstFrameRendered();
}
