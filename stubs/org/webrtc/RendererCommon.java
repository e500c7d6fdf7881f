// Stand-in for WebRTC's renderer helpers (org.webrtc.RendererCommon; the meeting's RTC engine is
// not available): the ways a video frame is fitted into its view.
package org.webrtc;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }
}
