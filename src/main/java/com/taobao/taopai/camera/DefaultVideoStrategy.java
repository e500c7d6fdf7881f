package com.taobao.taopai.camera;

import com.taobao.tixel.api.android.camera.CameraClient;

/** Picks the camera's preview size closest to the wanted video width (0: the camera's default). */
public class DefaultVideoStrategy implements CameraClient.VideoStrategy {

    private final int desiredVideoWidth;

    public DefaultVideoStrategy(int desiredVideoWidth) {
        this.desiredVideoWidth = desiredVideoWidth;
    }
}
