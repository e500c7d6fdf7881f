// Stand-in for the libwebp JNI binding (com.google.webp.libwebpJNI, native, not on Maven Central):
// the platform's own WebP decoder (BitmapFactory) reads the header and decodes the pixels.
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class libwebpJNI {

    /** The decoder is the platform's, so it is always there. */
    public static boolean testLibraryLoaded() {
        return true;
    }

    /** Width, height and alpha of the picture in data; 1 when the header was read, else 0. */
    public static int WebPGetFeatures(byte[] data, long dataSize, int[] width, int[] height, int[] hasAlpha) {
        Bitmap bitmap = decode(data, dataSize);
        if (bitmap == null) {
            return 0;
        }
        width[0] = bitmap.getWidth();
        height[0] = bitmap.getHeight();
        hasAlpha[0] = bitmap.hasAlpha() ? 1 : 0;
        bitmap.recycle();
        return 1;
    }

    /**
     * Decodes data into output as 4 bytes a pixel, in the byte order of an ARGB_8888 bitmap's
     * buffer; answers output, or null when data is no picture or output is too small.
     */
    public static byte[] WebPDecodeARGBFast(byte[] data, long dataSize, int[] width, int[] height, byte[] output) {
        Bitmap bitmap = decode(data, dataSize);
        if (bitmap == null) {
            return null;
        }
        width[0] = bitmap.getWidth();
        height[0] = bitmap.getHeight();
        if (output == null || output.length < bitmap.getByteCount()) {
            bitmap.recycle();
            return null;
        }
        bitmap.copyPixelsToBuffer(ByteBuffer.wrap(output));
        bitmap.recycle();
        return output;
    }

    private static Bitmap decode(byte[] data, long dataSize) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(data, 0, (int) Math.min(dataSize, data.length), options);
    }
}
