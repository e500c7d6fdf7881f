package unnamed;

import android.graphics.Bitmap;

/**
 * Turns a loaded bitmap into the one to show (SquareCropTransformation crops it to a square).
 */
public interface BitmapTransformation {

    Bitmap transform(Bitmap source);
}
