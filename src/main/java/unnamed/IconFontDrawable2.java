/*
 * A Drawable that renders one glyph from an icon-font typeface. Both the glyph and its colour are
 * picked from the current drawable state. The glyph comes from an IconFontStateList and the colour
 * from a ColorStateList. draw looks both up for getState(), sets the text size to the smaller side
 * of the bounds, and centres the glyph. The typeface is loaded once from an asset into a static
 * field that all instances share, and the Paint is created on first use. Setters for colour, icon,
 * alpha and intrinsic size call invalidateSelf, so the next draw picks up the change.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class IconFontDrawable2 extends Drawable {

    /**
     * -1 is the Drawable convention for no intrinsic size. It is reported until setIntrinsicWidth
     * or setIntrinsicHeight is called.
     */
    private int intrinsicWidth = -1;

    private int intrinsicHeight = -1;

    private Paint textPaint;

    /**
     * This is the drawable-level alpha; draw combines it with the alpha of the state colour.
     */
    private int alpha = 255;

    private IconFontStateList iconStateList; //图标字符

    private ColorStateList colorStateList;

    /**
     * This field is shared by all instances. Once a load succeeds, neither loader reads the asset
     * again.
     */
    private static Typeface iconTypeface;

    private Context context;

    @SuppressWarnings("SpellCheckingInspection")
    @Deprecated
    private static Typeface loadIconTypeface() {
        // This loader uses the application context from ServiceLocator. A failure is printed and
        // null is returned, so getPaint then tries the instance loader.
        if (IconFontDrawable2.iconTypeface == null) {
            try {
                IconFontDrawable2.iconTypeface = Typeface.createFromAsset(ServiceLocator.getAppContext().getAssets(), "iconfont_dinggov.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return IconFontDrawable2.iconTypeface;
    }

    private Typeface loadTypeface() {
        // This loader needs a non-null context. Without one it returns whatever the static field
        // holds, which may be null.
        if (IconFontDrawable2.iconTypeface == null && context != null) {
            try {
                IconFontDrawable2.iconTypeface = Typeface.createFromAsset(context.getAssets(), "iconfont_dinggov.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return IconFontDrawable2.iconTypeface;
    }

    public IconFontDrawable2(Context context, IconFontStateList list, ColorStateList colorStateList) {
        this.context = context;
        iconStateList = list;
        this.colorStateList = colorStateList;
    }

    public void setColor(int color) {
        setColorStateList(ColorStateList.valueOf(color));
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        invalidateSelf();
    }

    public void setIconFont(String icon) {
        setIconStateList(IconFontStateList.ofIconFont(icon));
    }

    public void setIconStateList(IconFontStateList iconFontStateList) {
        this.iconStateList = iconFontStateList;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn until both lists are set.
        if (iconStateList == null || colorStateList == null) return;

        Paint textPaint = getPaint();

        int color = this.colorStateList.getColorForState(getState(), 0);

        textPaint.setColor(color);
        // setColor resets the paint alpha, so this line must come after it. The colour's alpha is
        // scaled by the drawable alpha: colour alpha 128 with drawable alpha 51 gives 128*51/255 =
        // 25.
        textPaint.setAlpha((color >>> 24) * alpha / 255);

        String iconFont = iconStateList.getIconFont(getState(), null);

        Rect bounds = getBounds();

        if (bounds.width() > 0 && bounds.height() > 0) {
            //直接将Icon尺寸作为文本大小使用
            textPaint.setTextSize(Math.min(bounds.width(), bounds.height()));

            //计算Icon绘制位置
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float textH = fontMetrics.bottom - fontMetrics.top;
            float x = bounds.centerX();
            // This is the baseline that centres the glyph vertically; horizontal centring comes
            // from the CENTER alignment set in getPaint. Example: bounds 0..48, top -40, bottom 10
            // give y = 24 - 5 + 20 = 39.
            float y = bounds.centerY() - (fontMetrics.bottom) / 2 - fontMetrics.top / 2;
            canvas.drawText(iconFont, x, y, textPaint);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        Paint textPaint = getPaint();
        this.alpha = alpha;
        // The paint alpha is also set here, but draw recomputes it from the colour anyway.
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    @Deprecated
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public boolean isStateful() {
        // Stateful only when both lists exist and at least one of them varies by state. This lets
        // onStateChange skip redraws for fixed icons.
        return iconStateList != null && colorStateList != null && (iconStateList.isStateful() || colorStateList.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The return value tells the framework whether the state change needs a redraw.
        boolean shouldInvalidate = isStateful();

        //状态改变,更新图标
        if (shouldInvalidate) {
            invalidateSelf();
        }

        return shouldInvalidate;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    public void setIntrinsicWidth(int intrinsicWidth) {
        this.intrinsicWidth = intrinsicWidth;
        //更新绘制区域
        Rect bounds = getBounds();
        // Left and top are kept, and the bounds are resized to the new width so that draw uses it.
        // The height setter does the same for height.
        setBounds(bounds.left, bounds.top, bounds.left + intrinsicWidth, bounds.bottom);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    public void setIntrinsicHeight(int intrinsicHeight) {
        this.intrinsicHeight = intrinsicHeight;
        Rect bounds = getBounds();
        setBounds(bounds.left, bounds.top, bounds.right, bounds.top + intrinsicHeight);
        invalidateSelf();
    }

    private Paint getPaint() {
        // The static app-context loader is tried first. The instance-context loader is used only
        // if the first returned null.
        if (textPaint == null) {
            textPaint = new Paint();

            Typeface typeface = loadIconTypeface();
            if (typeface == null) {
                typeface = loadTypeface();
            }

            textPaint.setTypeface(typeface);//设置Icon类型
            textPaint.setAntiAlias(true);//抗锯齿
            textPaint.setTextAlign(Paint.Align.CENTER);//居中对齐
        }
        return textPaint;
    }
}
