/*
 * Draws its text span over an optional rounded rectangle, with horizontal padding on both sides
 * and a left margin. getSize reserves the text width plus twice paddingLeft plus marginLeft, and
 * draw fills that same width, so the two must change together.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

//需要圆角背景的span
public class RoundBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;

    private int textColor;

    private int radius;

    private int paddingLeft = 0;

    private int paddingTop = 0;

    private int marginLeft = 0;

    public RoundBackgroundSpan(int backgroundColor, int textColor, int radius, int paddingLeft, int paddingTop) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
    }

    /**
     * Call before layout, since the margin changes the width getSize reports.
     */
    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // contentTop is the font's full glyph height; centerY is the line's midpoint pushed down
        // by half that height and serves as the text baseline.
        float contentTop = metrics.descent + Math.abs(metrics.ascent);
        float centerY = (top + bottom) / 2 + contentTop / 2.0f;
        // A radius of 0 or less draws no background, only the text.
        if (radius > 0) {
            // The rectangle runs from the margin to text width plus both paddings, and vertically
            // from centerY minus the glyph height to centerY plus twice paddingTop.
            RectF r = new RectF(x + marginLeft, centerY - contentTop, x
                    + measureTextWidth(paint, text, start, end) + paddingLeft * 2 + marginLeft, centerY + paddingTop * 2);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(r, radius, radius, paint);
        }
        paint.setColor(textColor);
        // Text starts after the margin and the left padding.
        canvas.drawText(text, start, end, x + marginLeft + paddingLeft, centerY, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        // Round a little bit instead of canceling the fractional part
        return Math.round(paint.measureText(text, start, end) + paddingLeft * 2 + marginLeft);
    }

    private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
