package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;

/**
 * Covers the area with the background colour, so what was drawn there (an avatar decoration, a
 * signal icon) is left out of the shot. Overlays are applied before the other replacements.
 */
public class ReplacementOverlay extends BitmapReplacement {

    public ReplacementOverlay(Rect rect) {
        super(rect);
    }

    @Override
    public int[] extractPixels(Bitmap bitmap, Rect rect) {
        int[] pixels = new int[rect.width() * rect.height()];
        Arrays.fill(pixels, backgroundColor);
        return pixels;
    }
}
