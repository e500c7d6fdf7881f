/*
 * Replaces the area with a pixelated copy of itself, passing factor 0.12f to Pixelator.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class BlurReplacement extends BitmapReplacement {
    public BlurReplacement(Rect rect) {
        super(rect);
    }

    @Override
    public int[] extractPixels(Bitmap bitmap, Rect rect) {
        return Pixelator.pixelate(bitmap, rect, 0.12f);
    }
}
