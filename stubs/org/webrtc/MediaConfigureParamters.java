// Stand-in for the meeting RTC engine's video capture settings (org.webrtc.MediaConfigureParamters,
// not available): the size and frame rate the camera captures at, and the engine's switches (all off).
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

    /** The engine's log is not sent to the log store. */
    public static boolean webrtcSlsLogEnabled() {
        return false;
    }

    public static int webrtcSlsLogMaxBytes() {
        return 0;
    }

    /** No hardware H.264 codec without the engine. */
    public static boolean hardwareEncode264Enabled() {
        return false;
    }

    public static boolean hardwareDecoder264Enabled() {
        return false;
    }
}
