/*
 * Chooses and caches one bitmap factory for the device's API level, and provides shared scaling
 * and recycling. Subclasses define createBitmap. The base scaleBitmap scales with the platform,
 * then copies the pixels into a bitmap from that createBitmap. recycleBitmap honours a global
 * switch that can forbid recycling.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;

/**
 * Factory for Android-specific bitmap operations
 */
public abstract class PlatformBitmapFactory {
    private static PlatformBitmapFactory instance;

    public static PlatformBitmapFactory getInstance() {
        // Built on the first call and cached afterwards, checking Lollipop first, then Honeycomb,
        // then anything older.
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance = new LollipopBitmapFactory();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                instance = new PurgeableBitmapFactory(
                    new JpegGenerator(PoolFactory.getInstance().getPooledByteBufferFactory()),
                    BitmapDecoder2.getInstance());
            } else {
                instance = new PlainBitmapFactory();
            }

        }

        return instance;
    }

    public abstract Bitmap createBitmap(int width, int height, Bitmap.Config bitmapConfig);

    public Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        Bitmap b = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
        if (b == null) {
            TraceLog.traceLog("PlatformBitmapFactory", "createScaledBitmap fail");
            return null;
        } else {
            // A source bitmap with no reported config falls back to Bitmaps.BITMAP_CONFIG.
            Bitmap.Config config = src.getConfig() == null ? Bitmaps.BITMAP_CONFIG : src.getConfig();
            Bitmap bitmap = createBitmap(b.getWidth(), b.getHeight(), config);
            if (bitmap != null) {
                Bitmaps.copyBitmap(bitmap, b);
                return bitmap;
            }
            // If the factory cannot allocate, the plain scaled bitmap is returned instead of a
            // copy.
            return b;
        }
    }

    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
            bitmap.recycle();
        }
    }
}
