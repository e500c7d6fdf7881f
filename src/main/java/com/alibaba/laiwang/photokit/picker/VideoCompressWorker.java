package com.alibaba.laiwang.photokit.picker;

import android.app.Activity;

import com.alibaba.wukong.Callback;

import java.io.Serializable;

/**
 * Compresses a picked video before it is sent and answers the PhotoPickResult to send. It travels
 * as an intent extra from the album to its preview, so it is Serializable.
 */
public interface VideoCompressWorker extends Serializable {

    void compress(Activity activity, String path, String thumbPath, Callback<PhotoPickResult> callback);

    /** The screen that started compressions is going away. */
    void onDestroy(Activity activity);
}
