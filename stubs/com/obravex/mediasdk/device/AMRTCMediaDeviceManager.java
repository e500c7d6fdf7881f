// Stand-in for the meeting RTC engine (com.obravex.mediasdk, not available): the cameras of the device: with no engine, front (0) and back (1).
package com.obravex.mediasdk.device;

public class AMRTCMediaDeviceManager {
    /** The index of the camera to use first and of the other one. */
    /** Camera index 1 is the back camera. */
    public static boolean isBackCamera(android.content.Context context, int index) {
        return index == 1;
    }

    public static int[] getDefaultCameraIndex(Object deviceConfig) {
        return new int[]{0, 1};
    }
}
