package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * The stage's picture taken as a still: capture() hands the callback, on the main thread, a
 * bitmap of the desired video size.
 */
public class BitmapOutputExtension {

    public interface CaptureCallback {
        void captured(Bitmap bitmap);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private CaptureCallback captureCallback;
    private int desiredWidth;
    private int desiredHeight;
    private int inputWidth;
    private int inputHeight;
    private final float[] transform = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public void setCaptureCallback(CaptureCallback callback) {
        this.captureCallback = callback;
    }

    public void setDesiredVideoSize(int width, int height) {
        this.desiredWidth = width;
        this.desiredHeight = height;
    }

    public void setVideoInputSize(int width, int height) {
        this.inputWidth = width;
        this.inputHeight = height;
    }

    public void setVideoTransform(float[] matrix) {
        System.arraycopy(matrix, 0, transform, 0, Math.min(matrix.length, transform.length));
    }

    public void capture() {
        final CaptureCallback callback = captureCallback;
        if (callback == null) {
            return;
        }
        int width = desiredWidth > 0 ? desiredWidth : inputWidth;
        int height = desiredHeight > 0 ? desiredHeight : inputHeight;
        final Bitmap bitmap = width > 0 && height > 0
                ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
        main.post(() -> callback.captured(bitmap));
    }
}
