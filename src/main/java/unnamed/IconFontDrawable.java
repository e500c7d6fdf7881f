/*
 * Draws one glyph from the iconfont.ttf asset, colored by a ColorStateList according to the
 * current drawable state. The typeface is loaded once and shared by all instances, while each
 * instance lazily builds one Paint and reuses it. draw picks the state color, insets the bounds by
 * the padding, and sizes the text to the shorter side so the glyph is centered both ways.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An Icon Drawable from iconfont
 */
public class IconFontDrawable extends Drawable {
    private ColorStateList colorStateList;
    /**
     * -1 tells layouts there is no intrinsic size until the setters run. The setters store their
     * values without any density scaling.
     */
    private int width = -1;
    private int height = -1;
    private Paint paint;
    private String iconText;
    private Rect bounds = new Rect();
    private int padding;
    /**
     * Last state color written to the paint. draw only updates the paint when the state color
     * changes.
     */
    private int currentColor;
    private int iconAlpha = 255;
    private static Typeface typeface;

    /**
     * If loading fails, the stack trace is printed and null is returned, so the paint keeps its
     * default typeface. The next call tries again.
     */
    public static Typeface getTypeface() {
        try {
            if (null == typeface) {
                typeface = Typeface.createFromAsset(DingtalkBase.getInstance().getApplication().getAssets(), "iconfont.ttf");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return typeface;
    }

    public IconFontDrawable(String text, int color) {
        this.iconText = text;
        colorStateList = ColorStateList.valueOf(color);
    }

    public IconFontDrawable(String text, ColorStateList colorStateList) {
        this.iconText = text;
        this.colorStateList = colorStateList;
    }

    public void setIconColor(ColorStateList colorList) {
        this.colorStateList = colorList;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    public void setIconWidth(int widthDp) {
        width = widthDp;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public void setIconHeight(int heightDp) {
        height = heightDp;
    }

    public void setPadding(int paddingDp) {
        padding = paddingDp;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Paint p = getPaint();
        if (colorStateList != null) {
            int color = colorStateList.getColorForState(getState(), 0);
            if (color != currentColor) {
                currentColor = color;
                p.setColor(currentColor);
                // Example: a state color with alpha 128 and iconAlpha 128 gives a paint alpha of
                // 128*128/255 = 64.
                p.setAlpha(Color.alpha(currentColor) * iconAlpha / 255);
            }
        }
        bounds.set(getBounds());
        bounds.left +=padding;
        bounds.top += padding;
        bounds.right -= padding;
        bounds.bottom -= padding;
        // If the padding is half a side or more, no area is left and nothing is drawn. Otherwise,
        // for example, a 48x32 area gives a text size of 32.
        if (bounds.width() > 0 && bounds.height() > 0) {
            p.setTextSize(Math.min(bounds.width(), bounds.height()));
            Paint.FontMetrics fontMetrics = p.getFontMetrics();
            float fontHeight = fontMetrics.bottom-fontMetrics.top;
            // The baseline centers the font box vertically. Example: with bounds bottom 32, height
            // 32, a font box of 36 and a descent of 8, y = 32 + 2 - 8 = 26.
            canvas.drawText(iconText, bounds.left+bounds.width()/2, bounds.bottom - (bounds.height()-fontHeight)/2 - fontMetrics.bottom,  paint);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        Paint p = getPaint();
        iconAlpha = alpha;
        p.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // colorStateList is read here without a null check. Returning true asks for a redraw, and
        // draw then applies the new color.
        int color = colorStateList.getColorForState(state, 0);
        return currentColor != color;
    }

    private Paint getPaint() {
        if (paint ==null)  {
            paint = new Paint();
            paint.setTypeface(getTypeface());
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        return paint;
    }
}
