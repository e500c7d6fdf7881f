/*
 * Color helpers on packed ARGB ints: they replace or scale the alpha channel and alpha-composite
 * one color over another. flattenOnWhite and compositeOver both funnel into compositeColors with 5
 * decimal places of alpha precision.
 */
package unnamed;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 颜色帮助类
 *
 */
public class ColorUtils2 {

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0x0, to = 0xFF) int alpha) {
        // Keeps the RGB channels and replaces alpha outright; alpha is expected in 0–255.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * 按比例设置透明度值。例如：原始透明度为{@code 50%}，想得到原始基础上{@code 80%}的透明度值，计算方
     * 式为
     * <pre>modifiedAlpha = (int) (originalAlpha * percent + 0.5)</pre>
     *
     * @param color   原始颜色值
     * @param percent 新透明度的百分比。值类型为{@link Float}，范围在[0.0, 1.0]。
     */
    @Deprecated
    @ColorInt
    public static int withAlphaFraction(@ColorInt int color, @FloatRange(from = 0f, to = 1f) float percent) {
        // Adding 0.5 before the cast rounds to the nearest value: 255 × 0.24 = 61.2, plus 0.5
        // gives 61.7, which truncates to 61.
        int alpha = (int) (Color.alpha(color) * percent + 0.5f);
        return withAlpha(color, alpha);
    }

    @ColorInt
    public static int withFortyPercentAlpha(@ColorInt int color) {
        return withAlphaFraction(color, 0.4f);
    }

    @ColorInt
    public static int withTwentyFourPercentAlpha(@ColorInt int color) {
        return withAlphaFraction(color, 0.24f);
    }

    @ColorInt
    public static int flattenOnWhite(@ColorInt int argb) {
        return compositeOver(argb, Color.WHITE);
    }

    @ColorInt
    public static int compositeOver(@ColorInt int argb1, @ColorInt int argb2) {
        return compositeColors(argb1, argb2, 5);
    }
    @ColorInt
    public static int compositeColors(@ColorInt int foregroundArgb, @ColorInt int backgroundArgb, int accuracy) {
        // The alpha fraction is rounded half-even to accuracy decimal places, so with 5 an alpha
        // of 128 gives 0.50196.
        float alphaForeground = new BigDecimal(Color.alpha(foregroundArgb)/255.00).setScale(accuracy, RoundingMode.HALF_EVEN).floatValue();
        float alphaBackground = new BigDecimal(Color.alpha(backgroundArgb)/255.00).setScale(accuracy, RoundingMode.HALF_EVEN).floatValue();
        // Source-over blend weighted by both alphas; the background's share is scaled by the part
        // the foreground leaves uncovered.
        float fRed = Color.red(foregroundArgb) * alphaForeground + Color.red(backgroundArgb)*alphaBackground*(1.0f-alphaForeground);
        float fGreen = Color.green(foregroundArgb) * alphaForeground + Color.green(backgroundArgb)*alphaBackground*(1.0f-alphaForeground);
        float fBlue = Color.blue(foregroundArgb) * alphaForeground + Color.blue(backgroundArgb)*alphaBackground*(1.0f-alphaForeground);
        float fAlpha = 1.0f - (1.0f-alphaForeground) * (1.0f-alphaBackground);
        // Dividing by the combined alpha un-premultiplies the channels. Example: black at alpha
        // 102 over opaque white gives fRed = 0 × 0.4 + 255 × 0.6 = 153 and fAlpha = 1, so the
        // result is opaque (153, 153, 153).
        int red = (int)(fRed/fAlpha + 0.5f);
        int green = (int)(fGreen/fAlpha + 0.5f);
        int blue = (int)(fBlue/fAlpha + 0.5f);
        int alpha = (int)(fAlpha * 255 + 0.5f);
        return Color.argb(alpha, red, green, blue);
    }
}
