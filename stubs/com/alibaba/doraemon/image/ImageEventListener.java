// Stand-in for the Doraemon image loader's ImageEventListener (not published). Events given to
// onImageProcessListener: 3 = the image is in the cache (value: milliseconds it took, at least 1),
// 8 = the image was put on its view.
package com.alibaba.doraemon.image;

import android.view.View;

public interface ImageEventListener {
    void onDownloadProgressListener(View view, int downloadProgress, String url);

    void onError(int errorCode, String errorDescription, String url, View view);

    void onMemoryOverflow(long totalMemory, long maxMemory, String[] urls);

    void onImageProcessListener(int event, View view, String url, long value);
}
