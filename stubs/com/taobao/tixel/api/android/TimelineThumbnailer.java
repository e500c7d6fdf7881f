// Stand-in for the media engine's frame grabber over a time range (com.taobao.tixel.api.android):
// there is no decoder, so start() reports each asked time with no picture.
package com.taobao.tixel.api.android;

import android.graphics.Bitmap;

public class TimelineThumbnailer {

    private long[] times = new long[0];
    private int imageSize;
    private OnProgressCallback onProgressCallback;

    public interface OnProgressCallback {
        void onProgress(long timeUs, int index, Bitmap bitmap);
    }

    public void setTimeRange(long startUs, long endUs, int count) {
        times = new long[Math.max(0, count)];
        for (int i = 0; i < times.length; i++) {
            times[i] = count == 1 ? startUs : startUs + (endUs - startUs) * i / (count - 1);
        }
    }

    public void setTimeList(long[] timeUs) {
        times = timeUs.clone();
    }

    public void setImageSize(int size) {
        this.imageSize = size;
    }

    public void setOnProgressCallback(OnProgressCallback callback) {
        this.onProgressCallback = callback;
    }

    public void start() {
        if (onProgressCallback == null) {
            return;
        }
        for (int i = 0; i < times.length; i++) {
            onProgressCallback.onProgress(times[i], i, null);
        }
    }

    public void close() {
        onProgressCallback = null;
    }
}
