// Stand-in for the media engine's camera device (com.taobao.tixel.api.android.camera.CameraClient).
// There is no camera here: start() opens a pretend back or front camera of a 1280x720 sensor
// mounted at 90 degrees and tells the callback, on the main thread, that it opened, was
// configured and started its preview; stop() tells it the camera stopped.
package com.taobao.tixel.api.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CameraClient {

    public interface Callback {
        void onOpen(CameraClient client);

        void onPreviewStart(CameraClient client);

        void onStop(CameraClient client);

        void onConfigure(CameraClient client);

        void onError(CameraClient client, int error, Exception e);
    }

    /** Receives the preview frames (an engine extension that looks at them). */
    public interface PreviewReceiver {
    }

    /** Picks the preview size from the wanted video width. */
    public interface VideoStrategy {
    }

    private final Context context;
    private final Callback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> outputTargets = new ArrayList<>();
    private final List<Object> previewReceivers = new ArrayList<>();
    private VideoStrategy videoStrategy;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean flashlight;
    private float focusX = 0.5f;
    private float focusY = 0.5f;
    private boolean started;

    public CameraClient(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void addOutputTarget(Object target) {
        outputTargets.add(target);
    }

    public void addCameraPreviewReceiver(Object receiver) {
        previewReceivers.add(receiver);
    }

    public void setVideoStrategy(VideoStrategy strategy) {
        this.videoStrategy = strategy;
    }

    public boolean hasFrontFacingCamera() {
        return true;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    /** Focuses at the point of the picture (0..1 across and down). */
    public void autoFocus(float x, float y) {
        focusX = x;
        focusY = y;
    }

    public float[] getFocusPoint() {
        return new float[]{focusX, focusY};
    }

    public void setFlashlight(boolean on) {
        this.flashlight = on;
    }

    public boolean isFlashlightOn() {
        return flashlight;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        main.post(() -> {
            if (!started) {
                return;
            }
            callback.onOpen(this);
            callback.onConfigure(this);
            callback.onPreviewStart(this);
        });
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        callback.onStop(this);
    }

    public boolean isStarted() {
        return started;
    }

    public int getPreviewBufferWidth() {
        return 1280;
    }

    public int getPreviewBufferHeight() {
        return 720;
    }

    public int getPreviewDisplayRotation() {
        return 90;
    }

    public int getPreviewDisplayWidth() {
        return getPreviewDisplayRotation() % 180 == 0 ? getPreviewBufferWidth() : getPreviewBufferHeight();
    }

    public int getPreviewDisplayHeight() {
        return getPreviewDisplayRotation() % 180 == 0 ? getPreviewBufferHeight() : getPreviewBufferWidth();
    }

    /** The front camera's picture comes mirrored. */
    public boolean isPreviewDataMirrored() {
        return facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public float[] getPreviewDisplayMatrix() {
        return new float[]{1, 0, 0, 0, 1, 0, 0, 0, 1};
    }
}
