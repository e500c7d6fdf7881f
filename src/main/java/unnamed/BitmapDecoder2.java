/*
 * Picks a decoder suited to the running Android version and declares the two decode entry points,
 * one for streams and one for byte arrays, both taking the library's decode options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.laiwang.photokit.bitmaps.BitmapsFactory;

import java.io.InputStream;

/**
 * Abstraction of bitmap decoder
 */
public abstract class BitmapDecoder2 {

    private static boolean useLegacy = false;

    public static BitmapDecoder2 instance;

    /**
     * While instance is null, a new decoder is built and returned on each call without being
     * stored; once instance is assigned elsewhere, that object is returned instead.
     */
    public static BitmapDecoder2 getInstance() {
        if (instance == null) {
            // The memory-file decoder is chosen only when useLegacy is set and the SDK is below
            // KitKat (the Lollipop test then always holds). Otherwise Lollipop and later get
            // LollipopBitmapDecoder and older versions get SystemBitmapDecoder.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && useLegacy && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return new MemoryFileBitmapDecoder();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return new LollipopBitmapDecoder();
                } else {
                    return new SystemBitmapDecoder();
                }
            }
        }

        return instance;
    }

    public abstract Bitmap decodeStream(InputStream is, BitmapsFactory.DecodeOptions options);

    public abstract Bitmap decodeByteArray(byte[] target, int len, BitmapsFactory.DecodeOptions options);
}
