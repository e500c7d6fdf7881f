// Stand-in for the Doraemon BitmapUtil (not published): image dimensions from a stream, bitmap memory
// size, and the test for a "super long" picture (its long side at least three times its short side).
package com.alibaba.doraemon.image.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Pair;

import java.io.InputStream;

public final class BitmapUtil {
    public static final float SUPER_LONG_RATIO = 3f;

    private BitmapUtil() {
    }

    /** Width and height of the image in the stream (read from its header), or null. */
    public static Pair<Integer, Integer> decodeDimensions(InputStream in) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, o);
        return o.outWidth > 0 && o.outHeight > 0 ? new Pair<>(o.outWidth, o.outHeight) : null;
    }

    public static int getSizeInByteForBitmap(int width, int height, Bitmap.Config config) {
        int bytesPerPixel;
        if (config == Bitmap.Config.ALPHA_8) {
            bytesPerPixel = 1;
        } else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            bytesPerPixel = 2;
        } else if (config == Bitmap.Config.RGBA_F16) {
            bytesPerPixel = 8;
        } else {
            bytesPerPixel = 4;
        }
        return width * height * bytesPerPixel;
    }

    public static boolean isSuperLongImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        return Math.max(width, height) >= SUPER_LONG_RATIO * Math.min(width, height);
    }
}
