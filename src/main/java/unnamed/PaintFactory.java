package unnamed;

import android.content.Context;
import android.graphics.Paint;

/**
 * Paints of the photo editor's crop view (CropImageView): create gives the mask laid over the
 * picture outside the crop frame, a half-transparent black fill.
 */
public final class PaintFactory {
    private PaintFactory() {
    }

    public static Paint create(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        return paint;
    }
}
