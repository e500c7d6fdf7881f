/*
 * Bitmap factory for Lollipop and later. It allocates bitmaps sized by byte count and scales with
 * the platform call directly.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import com.alibaba.doraemon.image.utils.BitmapUtil;
import com.alibaba.laiwang.photokit.nativecode.Bitmaps;

import javax.annotation.concurrent.ThreadSafe;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
@ThreadSafe
public class LollipopBitmapFactory extends PlatformBitmapFactory {

    public LollipopBitmapFactory() {}

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config bitmapConfig) {

        int sizeInBytes = BitmapUtil.getSizeInByteForBitmap(width, height, bitmapConfig);
        // A 1-pixel-wide bitmap whose height is the byte count gets a buffer of at least that many
        // bytes. reconfigureBitmap then reshapes that same bitmap to width by height.
        Bitmap bitmap = Bitmap.createBitmap(1, sizeInBytes, bitmapConfig);
        Bitmaps.reconfigureBitmap(bitmap, width, height, bitmapConfig);
        return bitmap;

    }

    @Override
    public Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        // Overrides the base version, which also copies the scaled result into a factory-made
        // bitmap.
        return Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
    }

}
