package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

/**
 * Puts space around the text it covers (left and right of the insets), painted in a colour: the
 * margin AtMeSpanUtils puts before a highlighted @ mention.
 */
public class InsetSpan extends ReplacementSpan {

    private final Rect insets;
    private final int color;

    public InsetSpan(Rect insets, int color) {
        this.insets = insets;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end)) + insets.left + insets.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        paint.setColor(color);
        canvas.drawRect(x, top, x + insets.left, bottom, paint);
        paint.setColor(oldColor);
        canvas.drawText(text, start, end, x + insets.left, y, paint);
    }
}
