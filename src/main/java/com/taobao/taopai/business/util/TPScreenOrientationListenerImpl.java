package com.taobao.taopai.business.util;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows how the device is held, in steps of 90 degrees (0, 90, 180, 270), and tells the
 * listener each time the step changes.
 */
public class TPScreenOrientationListenerImpl extends OrientationEventListener {

    public interface OrientationCustomListener {
        void onOrientationChanged(int newDeviceOrientation);
    }

    private final OrientationCustomListener listener;
    private int deviceOrientation;

    public TPScreenOrientationListenerImpl(Context context, OrientationCustomListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int step = ((orientation + 45) / 90 * 90) % 360;
        if (step != deviceOrientation) {
            deviceOrientation = step;
            listener.onOrientationChanged(step);
        }
    }

    public int getDeviceOrientation() {
        return deviceOrientation;
    }
}
