package com.alibaba.android.dingtalkim.imtools.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.selrovel.protocol.util.IOUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.MediaIdUtils;

/**
 * Turns the media ids of a celebration's pictures into bitmaps for FallingView: each id is read
 * from the image cache or downloaded, off the main thread; the callback runs on the main thread
 * with the same tag it was given.
 */
public class BitmapConverter {

    public interface ConvertCallback {
        void onConverted(List<Bitmap> bitmaps, Object tag);

        void onEmpty(Object tag);
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler main = new Handler(Looper.getMainLooper());

    public void convertMediaIds(final List<String> mediaIds, final Object tag, final ConvertCallback callback) {
        if (mediaIds == null || mediaIds.isEmpty()) {
            if (callback != null) {
                callback.onEmpty(tag);
            }
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                for (String mediaId : mediaIds) {
                    Bitmap bitmap = load(MediaIdUtils.toHttpUrl(mediaId));
                    if (bitmap != null) {
                        bitmaps.add(bitmap);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (bitmaps.isEmpty()) {
                            callback.onEmpty(tag);
                        } else {
                            callback.onConverted(bitmaps, tag);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            ImageInputStream cached = ((ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT)).getImageCache(url);
            if (cached != null) {
                try {
                    return BitmapFactory.decodeStream(cached);
                } finally {
                    cached.close();
                }
            }
            InputStream in = new URL(url).openStream();
            try {
                byte[] data = IOUtils.toByteArray(in);
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
