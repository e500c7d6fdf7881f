/*
 * Prepares a bitmap sized to ChatImageLoader's boundary and puts it into the ImageMagician memory
 * cache before it is displayed. The source is the bitmap passed in or, when that is null or
 * recycled, a two-pass decode of the file at compressUrl. computeTargetSize fits either one inside
 * the boundary, and fillMemoryCache stores the result under compressUrl and copies it to the url
 * key.
 */
package unnamed;

import android.graphics.Bitmap;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;
import com.alibaba.laiwang.photokit.utils.ImageUtils;

import java.io.IOException;

/**
 * 图片预处理
 */
public class BitmapPreloader {
    private static final String TAG = BitmapPreloader.class.getSimpleName();
    /**
     * Both statics are read once, when the class is first loaded, and never refreshed.
     */
    private static ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
    private static ChatImageLoader.SizeBoundary bound = ChatImageLoader.getSizeBoundary(Doraemon.getContext());


    /**
     * The passed bitmap is recycled when a scaled copy replaces it, so callers should not use it
     * afterwards; nothing is cached when no bitmap results.
     */
    public static void preDecode(final String url, final String compressUrl, final Bitmap bitmap) {
        Bitmap chatBitmap = null;
        if (bitmap == null || bitmap.isRecycled()) {
            try {
                BitmapsFactory.DecodeOptions decodeOptions = new BitmapsFactory.DecodeOptions();
                decodeOptions.inJustDecodeBounds = true;

                // Bounds-only pass; the file read is compressUrl, not url.
                BitmapsFactory.decodeFile(compressUrl, decodeOptions);
                decodeOptions.inJustDecodeBounds = false;

                ResizeSize resizeOptions = computeTargetSize(decodeOptions.outWidth, decodeOptions.outHeight);

                // Decoding is skipped when the file bounds are missing, since computeTargetSize
                // returns null for them.
                if (resizeOptions != null && resizeOptions.isValid()) {
                    decodeOptions.requestedWidth = resizeOptions.width;
                    decodeOptions.requestedHeight = resizeOptions.height;
                    chatBitmap = BitmapsFactory.decodeFile(compressUrl, decodeOptions);

                    if (chatBitmap != null) {
                        TraceLog.traceLog(TAG, "preDecodeChatBitmap from file." + chatBitmap.getWidth() + "x" + chatBitmap.getHeight());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                final int sWidth = bitmap.getWidth();
                final int sHeight = bitmap.getHeight();
                ResizeSize resizeOptions = computeTargetSize(sWidth, sHeight);

                if (resizeOptions != null && resizeOptions.isValid()) {
                    // Already at the target size: the same object is cached and nothing is
                    // recycled.
                    if (sWidth == resizeOptions.width && sHeight == resizeOptions.height) {
                        chatBitmap = bitmap;
                    } else {
                        //resize bitmap
                        chatBitmap = BitmapsFactory.createScaledBitmap(bitmap, resizeOptions.width, resizeOptions.height, false);
                        if (chatBitmap != bitmap) {
                            BitmapsFactory.recycle(bitmap);
                        }
                    }
                    if (chatBitmap != null) {
                        TraceLog.traceLog(TAG, "preDecodeChatBitmap from bitmap." + chatBitmap.getWidth() + "x" + chatBitmap.getHeight());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //fill in memory cache
        fillMemoryCache(chatBitmap, url, compressUrl);
    }

    /**
     * Does nothing for null; otherwise posts the cache writes to MainHandler2's instance, so they
     * do not run inside this call.
     */
    private static void fillMemoryCache(Bitmap chatBitmap, final String url, final String compressUrl) {
        if(chatBitmap != null) {
            final Bitmap bitmap = chatBitmap;
            MainHandler2.getInstance().post(new Runnable() {
                public void run() {
                    TraceLog.traceLog(TAG, "fillImage2MemoryCache->" + TraceLog.shortenUrl(url));
                    // The same bitmap is stored under compressUrl twice, with the last argument 0
                    // and then 10, and after each store the entry is cloned to url with the
                    // matching value.
                    imageMagician.fillImage2MemoryCache(bitmap, null, 0, compressUrl, 0);
                    imageMagician.cloneBitmpaInCache(url, compressUrl, 0);//clone the cached bitmap to the original url key
                    imageMagician.fillImage2MemoryCache(bitmap, null, 0, compressUrl, 10);
                    imageMagician.cloneBitmpaInCache(url, compressUrl, 10);//clone the cached bitmap to the original url key
                }
            });
        }
    }

    /**
     * Returns null for non-positive sizes; otherwise fits the size inside bound, using
     * adjustSuperLongSize for super-long images. The fitted size is taken only when its width is
     * below the source width, so a result that would enlarge or keep the width leaves the source
     * size as it is.
     */
    protected static ResizeSize computeTargetSize(int width, int height) {
        ResizeSize resize = null;
        if(width > 0 && height > 0) {
            ChatImageLoader.ImageSize imageSize1 = new ChatImageLoader.ImageSize(width, height);
            ChatImageLoader.ImageSize resultSize = ChatImageLoader.fitWithinBoundary(bound, imageSize1);
            if(ImageUtils.isSuperLongImage(width, height)) {
                resultSize = ChatImageLoader.adjustSuperLongSize(bound, imageSize1);
            }
            if(resultSize.getWidth() < width) {
                width = resultSize.getWidth();
                height = resultSize.getHeight();
            }
            resize = new ResizeSize(width, height);
        }

        return resize;
    }

}
