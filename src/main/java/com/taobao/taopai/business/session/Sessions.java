package com.taobao.taopai.business.session;

import android.content.Context;

import com.taobao.tixel.api.android.camera.CameraClient;

/** Makes the devices a recording session works with. */
public final class Sessions {

    private Sessions() {
    }

    /**
     * The camera, telling the callback when it opens, is configured, starts and stops.
     * useCamera1 asks for the older camera interface on devices where the newer one fails.
     */
    public static CameraClient newCameraClient(Context context, CameraClient.Callback callback, boolean useCamera1) {
        return new CameraClient(context, callback);
    }
}
