package com.taobao.taopai.business.image.album.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.taobao.taopai.business.image.edit.entities.MediaImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the gallery's pictures, newest first (at most the max size), off the main thread and
 * gives them to the callback on the main thread; a failed read resets the callback.
 */
public class ImageCursorHelper {

    public interface LoaderCallback {
        void onLoadFinished(List<MediaImage> images);

        void onLoaderReset();
    }

    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE};

    private final FragmentActivity activity;
    private LoaderCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int maxImageSize = Integer.MAX_VALUE;

    public ImageCursorHelper(FragmentActivity activity, LoaderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setMaxImageSize(int max) {
        this.maxImageSize = max;
    }

    public void start(Bundle args) {
        new Thread(() -> {
            List<MediaImage> images = new ArrayList<>();
            boolean failed = false;
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    COLUMNS, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext() && images.size() < maxImageSize) {
                    images.add(MediaImage.valueOf(cursor));
                }
            } catch (RuntimeException e) {
                failed = true;
            }
            final boolean reset = failed;
            main.post(() -> {
                LoaderCallback c = callback;
                if (c == null) {
                    return;
                }
                if (reset) {
                    c.onLoaderReset();
                } else {
                    c.onLoadFinished(images);
                }
            });
        }, "ImageCursorHelper").start();
    }

    public void destory() {
        callback = null;
    }
}
