/*
 * Replaces the area with text drawn on the background color, then pixelated by the blur step.
 * setParams with TextParams sets the text and size. computeArea widens the area to the measured
 * text width before initSource captures pixels.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class TextReplacement extends BlurReplacement {
    private Paint paint;
    private String text;

    public TextReplacement(Rect rect) {
        super(rect);
    }

    @Override
    public void setParams(Object params) {
        // Any other params object is ignored, leaving paint null so that computeArea applies its
        // defaults.
        if (params instanceof TextParams) {
            TextParams tParams = (TextParams) params;
            this.paint = new Paint();
            this.paint.setTextSize((float) tParams.textSize);
            this.paint.setAntiAlias(true);
            this.text = tParams.text;
        }
    }

    @Override
    protected Rect computeArea(int outerWidth, int outerHeight) {
        // Falls back to a default text size and empty text when setParams never received TextParams.
        if (this.paint == null) {
            this.text = "";
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setTextSize((float) Dimens.dimen13);
        }
        // Widens the area in place to fit the text, capped at outerWidth. It never narrows the
        // area.
        int width = Math.min(outerWidth, (int) this.paint.measureText(this.text));
        if (this.area.width() < width) {
            this.area.right = this.area.left + width;
        }
        return this.area;
    }

    @Override
    public int[] extractPixels(Bitmap bitmap, Rect rect) {
        // Copies the area into a mutable ARGB_8888 bitmap so it can be drawn on. The copy is
        // recycled once its pixels are taken.
        Bitmap bmp = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(this.backgroundColor);
        Paint.FontMetrics metrics = this.paint.getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        // When the area is taller than the font height, the text is centered vertically with
        // baseline (height - textHeight)/2 - top. For height 40, top -12 and bottom 4, textHeight
        // is 16 and the baseline is 12+12=24. Otherwise the text's bottom sits on the area's
        // bottom edge.
        canvas.drawText(this.text, 0.0f, rect.height() > textHeight ? (((float) rect.height()) - textHeight) / 2.0f - metrics.top : ((float) rect.height()) - metrics.bottom, this.paint);
        // The whole copy is passed, so pixelation covers exactly the area.
        int[] pixes = super.extractPixels(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()));
        bmp.recycle();
        return pixes;
    }

    public static class TextParams {
        public String text;
        public int textSize;

        public TextParams(int textSize, String text) {
            this.textSize = textSize;
            this.text = text;
        }
    }
}
