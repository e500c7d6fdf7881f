/*
 * A Drawable that paints one icon-font glyph centered in its bounds, taking the color from a
 * ColorStateList for the current state. draw() builds the Paint lazily and re-reads the color on
 * each pass. onStateChange() reports a change only when the state color differs from the last
 * drawn color, which makes the platform redraw.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 自定义IconFontDrawable，支持按状态切换颜色
 */
public class IconFontDrawable3 extends Drawable {

    private String iconText;
    private ColorStateList colorStateList;
    private Paint paint;
    /**
     * The last color applied to the paint. It starts at 0 and is updated only inside draw().
     */
    private int currentColor;

    /**
     * 0 or less means the size follows the bounds.
     */
    private float textSize;

    public IconFontDrawable3(String iconText, int colorRes) {
        this.iconText = iconText;
        // The int is used as a color value, not a resource id.
        this.colorStateList = ColorStateList.valueOf(colorRes);
    }

    public IconFontDrawable3(String iconText, ColorStateList colorStateList) {
        this.iconText = iconText;
        this.colorStateList = colorStateList;
    }

    public void setColor(int color) {
        this.colorStateList = ColorStateList.valueOf(color);
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The paint is created on the first draw, with the typeface from IconFontTypefaces,
        // anti-aliasing and center alignment.
        if (paint == null) {
            paint = new Paint();
            paint.setTypeface(IconFontTypefaces.getTypeface());
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        if (colorStateList != null) {
            // A state with no matching entry yields 0.
            int colorForState = colorStateList.getColorForState(getState(), 0);
            if (colorForState != this.currentColor) {
                this.currentColor = colorForState;
                paint.setColor(currentColor);
            }
        }
        Rect bounds = getBounds();

        // A size of zero or less uses the smaller side of the current bounds. For example,
        // 48x32 bounds give 32, and later bound changes use the new smaller side.
        float size = textSize > 0 ? textSize : Math.min(bounds.width(), bounds.height());
        paint.setTextSize(size);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Full line height from top to bottom. For example, top -30 and bottom 8 give 38.
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // x is the horizontal center, because alignment is CENTER. The baseline centers the line
        // box vertically: for bounds 0..32 with top -30 and bottom 8, y = 32 - (32 - 38) / 2 - 8 =
        // 27. Integer division can drop half a pixel in x, so a width of 47 gives 23.
        canvas.drawText(iconText, bounds.left + bounds.width() / 2,
                bounds.bottom - (bounds.height() - fontHeight) / 2 - fontMetrics.bottom, paint);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returning true asks for a redraw, and draw() then picks up the new color.
        int colorForState = colorStateList.getColorForState(state, 0);
        if(currentColor!=colorForState)
        {
            return true;
        }
        return false;
    }
}
