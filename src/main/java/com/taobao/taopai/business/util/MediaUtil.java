package com.taobao.taopai.business.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.taobao.taopai.logging.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class MediaUtil {

    private static final String TAG = "MediaUtil";

    private MediaUtil() {
    }

    /** Length of the video in milliseconds; 0 when it cannot be read. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            Log.e(TAG, "no duration for " + path, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
    }

    /**
     * The frame at timeUs (a negative time: the first key frame), scaled so its longer side is
     * at most maxSize when maxSize is positive. Null when the video cannot be read.
     */
    public static Bitmap getKeyFrame(String path, long timeUs, int maxSize) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null && maxSize > 0) {
                int longer = Math.max(frame.getWidth(), frame.getHeight());
                if (longer > maxSize) {
                    frame = Bitmap.createScaledBitmap(frame, frame.getWidth() * maxSize / longer,
                            frame.getHeight() * maxSize / longer, true);
                }
            }
            return frame;
        } catch (RuntimeException e) {
            Log.e(TAG, "no frame from " + path, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing left to free
            }
        }
    }

    /** Writes the picture as JPEG; false when there is none or writing failed. */
    public static boolean saveToFile(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return false;
        }
    }
}
