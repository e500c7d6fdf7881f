package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.CameraClient;

/** Picks the camera's preview size closest to the wanted video width (0: the camera's default). */
public class DefaultVideoStrategy implements CameraClient.VideoStrategy {

    private final int desiredVideoWidth;

    public DefaultVideoStrategy(int desiredVideoWidth) {
        this.desiredVideoWidth = desiredVideoWidth;
    }

    public int getDesiredVideoWidth() {
        return desiredVideoWidth;
    }

    /** The index of the size (width, height pairs) whose width is nearest the wanted one. */
    public int pick(int[][] sizes) {
        if (desiredVideoWidth <= 0 || sizes.length == 0) {
            return 0;
        }
        int best = 0;
        for (int i = 1; i < sizes.length; i++) {
            if (Math.abs(sizes[i][0] - desiredVideoWidth) < Math.abs(sizes[best][0] - desiredVideoWidth)) {
                best = i;
            }
        }
        return best;
    }
}
