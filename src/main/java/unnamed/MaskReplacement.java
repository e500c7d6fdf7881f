package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Covers the area with the drawable given as params (the avatar's stand-in picture) on the
 * background colour; without a drawable only the background colour is left.
 */
public class MaskReplacement extends BitmapReplacement {

    public MaskReplacement(Rect rect) {
        super(rect);
    }

    @Override
    public int[] extractPixels(Bitmap bitmap, Rect rect) {
        int width = rect.width();
        int height = rect.height();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(backgroundColor);
        if (params instanceof Drawable) {
            Drawable drawable = (Drawable) params;
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        bmp.recycle();
        return pixels;
    }
}
