/*
 * Decodes WebP image bytes into Android ARGB_8888 bitmaps through the libwebp JNI bindings. The
 * static block, run once on first use, loads the native webp library, logging instead of throwing
 * on failure. On API 14 or later it also looks up Bitmap's private mBuffer field by reflection.
 * decodeToBitmap first asks getFeatures for the image size. It then decodes straight into the
 * bitmap's backing array when that field can be read, or otherwise into a separate array that is
 * copied in.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import com.google.webp.libwebpJNI;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class WebpDecoder {

    static {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                bufferField = Bitmap.class.getDeclaredField("mBuffer");
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
        }
        try {
            System.loadLibrary("webp");
        } catch (Exception e) {
            TraceLog.logError("PhotoKit", "" + e.getMessage());
        } catch ( Error e){
            TraceLog.logError("PhotoKit", "" + e.getMessage());
        }
    }

    public static int getFeatures(byte[] aInputBuff, long aInBuffSize, int[] aOutWidth, int[] aOutHeight, int[] aOutHasAlpha) {
        return libwebpJNI.WebPGetFeatures(aInputBuff, aInBuffSize,
                aOutWidth, aOutHeight, aOutHasAlpha);
    }

    /**
     * An UnsatisfiedLinkError, as when the native library failed to load in the static block,
     * gives false.
     */
    public static boolean isLibraryLoaded() {
        boolean res = false;
        try {
            res = libwebpJNI.testLibraryLoaded();
        } catch (java.lang.Exception e) {
            res = true;
        } catch (UnsatisfiedLinkError e) {
            res = false;
        } catch (java.lang.Error e) {
            res = false;
        }
        return res;
    }

    public static Bitmap decodeToBitmap(byte[] webpData) {
        if (null == webpData) {
            return null;
        }
        // libwebp call used to get the features.
        int[] w = {0};
        int[] h = {0};
        int[] a = {0};
        getFeatures(webpData, webpData.length, w, h, a);
        // The arrays start at 0, so data that the feature call could not size leaves them at 0 and
        // returns null before any bitmap is allocated.
        if (w[0] <= 0 || h[0] <= 0) {
            return null;
        }

        // get actual decoding using libwebp jni.
        byte[] byteMap;
        Bitmap bmp = Bitmap.createBitmap(w[0], h[0], Bitmap.Config.ARGB_8888);
        byteMap = getBitmapBuffer(bmp);
        if (null == byteMap) {
            // no direct access to the bitmap buffer: decode into a copy.
            byteMap = new byte[w[0] * h[0] * 4];
            libwebpJNI.WebPDecodeARGBFast(webpData, webpData.length, w, h,
                    byteMap);
            bmp.copyPixelsFromBuffer(ByteBuffer.wrap(byteMap));
        } else
            // decode straight into the bitmap's private mBuffer.
            libwebpJNI.WebPDecodeARGBFast(webpData, webpData.length, w, h,
                    byteMap);
        return bmp;
    }

    // Access the Bitmap 'mBuffer' private member using Reflection.
    static Field bufferField;

    /**
     * Returns null when the field was not found or cannot be read, which sends decodeToBitmap down
     * the copying path.
     */
    private static byte[] getBitmapBuffer(Bitmap bmp) {
        byte[] byteMap = null;
        try {
            if (null != bufferField) {
                byteMap = (byte[]) bufferField.get(bmp);
            }
        } catch (java.lang.Exception e) {
            Log.e("WebpBitmap", e.getMessage());
        }
        return byteMap;
    }

}
