// Stand-in for the meeting RTC engine's video capture settings (org.webrtc.MediaConfigureParamters,
// not available): the size and frame rate the camera captures at.
package org.webrtc;

public class MediaConfigureParamters {
    private static int videoWidth = 640;
    private static int videoHeight = 360;
    private static int videoFps = 15;

    public static int getConfigVideoWidth() {
        return videoWidth;
    }

    public static int getConfigVideoHeight() {
        return videoHeight;
    }

    public static int getConfigVideoFps() {
        return videoFps;
    }
}
