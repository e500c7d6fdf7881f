package com.alibaba.laiwang.photokit.nativecode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers of the photo kit: the config its bitmaps use, pixel copies and reuse of a
 * bitmap's memory for another size.
 */
public class Bitmaps {

    /** The config of the kit's bitmaps, 4 bytes a pixel. */
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    public static final Bitmap.Config DEFAULT_CONFIG = BITMAP_CONFIG;
    public static final int bytesPerPixel = 4;

    /** Draws src into dest, which has its size. */
    public static void copyBitmap(Bitmap dest, Bitmap src) {
        new Canvas(dest).drawBitmap(src, 0, 0, null);
    }

    /**
     * Keeps the bitmap's pixels in memory while it is decoded into; the kit's bitmaps are not
     * purgeable, so they stay there already.
     */
    public static void pinBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("bitmap");
        }
    }

    /** Gives the bitmap's memory the new size and config (it must be large enough). */
    public static void reconfigureBitmap(Bitmap bitmap, int width, int height, Bitmap.Config config) {
        bitmap.reconfigure(width, height, config);
    }
}
