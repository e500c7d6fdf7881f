/*
 * Wraps a shared bitmap factory for creating, scaling and recycling bitmaps, and decodes images
 * from files or streams. decodeFile opens a FileBackedInputStream and hands it to decodeStream,
 * which first calls readImageMetaData to fill format, orientation and dimensions into the options,
 * then passes the same stream to the shared decoder. The metadata read depends on the stream's
 * mark and reset to rewind before decoding. Create, scale and decodeFile log exceptions and return
 * null rather than throwing them.
 */
package com.alibaba.laiwang.photokit.bitmaps;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.doraemon.image.utils.BitmapUtil;
import com.alibaba.laiwang.photokit.imageformat.ImageFormat;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BitmapDecoder2;
import unnamed.FileBackedInputStream;
import unnamed.ImageFormatDetector;
import unnamed.PlatformBitmapFactory;
import unnamed.TraceLog;
import unnamed.WebpDecoder;

// Creates, scales and decodes bitmaps
public class BitmapsFactory {
    private static final String TAG = BitmapsFactory.class.getSimpleName();

    /**
     * Shared singletons used by every static method; the class keeps no per-call state of its own.
     */
    private static final BitmapDecoder2 decoder = BitmapDecoder2.getInstance();
    private static final PlatformBitmapFactory bitmapPool = PlatformBitmapFactory.getInstance();

    /**
     * DecodeOptions defaults to CENTER_INSIDE, and nothing in this class reads the value.
     */
    public enum StrategyType {
        CENTER_INSIDE,
        CENTER_OUTSIZE,
    }

    /**
     * readImageMetaData fills format, orientation, outWidth and outHeight here, and decodeStream
     * fills the requested size when it is missing.
     */
    public static class DecodeOptions extends BitmapFactory.Options {
        public String path;
        /**
         * If either requested dimension is zero or negative, decodeStream replaces both with the
         * image's own size.
         */
        public int requestedWidth;
        public int requestedHeight;
        public int orientation;
        public ImageFormat format;
        public StrategyType strategy;

        public DecodeOptions() {
            super();
            inPreferredConfig = Bitmaps.DEFAULT_CONFIG;
            strategy = StrategyType.CENTER_INSIDE;
        }
    }

    @SuppressLint("NewApi")
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Bitmap bitmap = null;
        try {
            // A null config falls back to the library default instead of failing.
            final Bitmap.Config tempConfig = (config == null) ? Bitmaps.DEFAULT_CONFIG : config;
            bitmap = bitmapPool.createBitmap(width, height, tempConfig);
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers must check for a null bitmap.
            TraceLog.traceInfo(TAG, "createBitmap err: %s", e.getMessage());
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void recycle(Bitmap bitmap) {
        // Hands the bitmap back to the shared factory rather than calling Bitmap.recycle directly.
        bitmapPool.recycleBitmap(bitmap);
    }

    public static Bitmap createScaledBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        Bitmap result = null;
        try {
            result = bitmapPool.scaleBitmap(bitmap, width, height, filter);
        } catch (Exception e) {
            // As with createBitmap, any failure is logged and the result stays null.
            TraceLog.traceInfo(TAG, "createScaledBitmap err: %s", e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * try to decode a image file to a bitmap.
     *
     * @param pathName file pathName
     * @param options  decode options
     * @return the decoded bitmap, or null on failure
     * @throws IOException
     * @see #recycle(Bitmap)
     * @see DecodeOptions
     */
    public static Bitmap decodeFile(String pathName, DecodeOptions options) throws IOException {
        Bitmap bitmap = null;
        FileBackedInputStream stream = null;
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(pathName)) {
            TraceLog.traceLog(TAG, "decodeFile pathName null");
        } else {
            try {
                // Options passed in by the caller keep their own path, which this class uses only
                // in log messages.
                if (options == null) {
                    options = new DecodeOptions();
                    options.path = pathName;
                }

                File file = new File(pathName);
                stream = new FileBackedInputStream(new FileInputStream(file), pathName);
                bitmap = decodeStream(stream, options);
            } catch (Exception e) {
                TraceLog.traceInfo(TAG, "decodeFile err %s: %s", e.getMessage(), TraceLog.shortenUrl(pathName));
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        }

        return bitmap;
    }

    /**
     * try to decode a bitmap from stream.
     *
     * @param options decode options
     * @return the decoded bitmap
     * @throws IOException
     * @see #recycle(Bitmap)
     * @see DecodeOptions
     */
    public static Bitmap decodeStream(InputStream stream, DecodeOptions options) throws IOException {
        Bitmap bitmap = null;
        // A null stream returns null after logging the path, if options supplies one.
        if (stream == null) {
            TraceLog.traceInfo(TAG, "decodeStream stream null:%s", options == null ? "" : TraceLog.shortenUrl(options.path));
        } else {
            if (options == null) {
                options = new DecodeOptions();
            }

            // Metadata must be read first so that the dimension checks below have values to test.
            readImageMetaData(stream, options);
            // A caller asking only for bounds gets null back, with the metadata left in the
            // options.
            if (!options.inJustDecodeBounds) {
                if (options.outWidth > 0 && options.outHeight > 0) {
                    if (options.requestedWidth <= 0 || options.requestedHeight <= 0) {
                        // Example: requested 0 by 600 for an 800 by 600 image becomes requested
                        // 800 by 600, which is the full size.
                        options.requestedWidth = options.outWidth;
                        options.requestedHeight = options.outHeight;
                    }

                    bitmap = decoder.decodeStream(stream, options);
                } else {
                    // If no positive dimensions could be read, decoding is skipped and null is
                    // returned.
                    TraceLog.traceInfo(TAG, "decodeStream outWidth|outHeight < 0:%s", TraceLog.shortenUrl(options.path));
                }
            }
        }

        return bitmap;
    }

    private static void readImageMetaData(InputStream stream, DecodeOptions options) throws IOException {
        options.format = ImageFormatDetector.detectFormat(stream);
        // Both probes read from the current stream position, and this method does not mark the
        // stream before them.
        options.orientation = ImageUtils.readJpegOrientation(stream);
        Pair<Integer, Integer> wAndH = null;
        try {
            if (stream.markSupported()) {
                // The effectively unlimited read limit lets reset rewind past however many bytes
                // decodeDimensions consumes.
                stream.mark(Integer.MAX_VALUE);
            }

            wAndH = BitmapUtil.decodeDimensions(stream);
            if (wAndH != null) {
                options.outWidth = wAndH.first;
                options.outHeight = wAndH.second;
            }
        } catch (Exception e) {
            TraceLog.traceInfo(TAG, "obtainImageMetaData err %s: %s", e.getMessage(), TraceLog.shortenUrl(options.path));
            e.printStackTrace();
        } finally {
            if (stream.markSupported()) {
                // Rewinds even after an exception, so the decoder later starts from the mark; a
                // stream without mark support stays wherever probing stopped.
                stream.reset();
            }
        }

        // WebP fallback: used only when the generic probe gave no size and the native WebP library
        // is loaded, and no reset follows this read here.
        if (wAndH == null && ImageFormat.isWebp(options.format) && WebpDecoder.isLibraryLoaded()) {
            wAndH = ImageUtils.readWebpDimensions(stream);
            if (wAndH != null) {
                // Webp Support
                options.outWidth = wAndH.first;
                options.outHeight = wAndH.second;
            } else {
                TraceLog.traceLog(TAG, "decodeWebpDimensions fail");
            }
        }
    }
}
