/*
 * Fallback bitmap factory allocating through Bitmap.createBitmap; the base class picks it below
 * Honeycomb.
 */
package unnamed;

import android.graphics.Bitmap;

public class PlainBitmapFactory extends PlatformBitmapFactory {

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config bitmapConfig) {
        return Bitmap.createBitmap(width, height, bitmapConfig);
    }

}
