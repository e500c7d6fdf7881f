/*
 * Theme with a solid primary-color fill and white text; every border equals the matching
 * background, so the stroke blends into the fill. Disabled states ignore the primary color: the
 * fill becomes white at alpha 0x1f and the text white at alpha 0x66.
 */
package unnamed;

import android.graphics.Color;

/**
 * 透明背景主题风格配置
 *
 */
public class TransparentThemeConfig extends BaseThemeConfig {

    /**
     * Read when the object is built, so AppContext2 needs its context first; otherwise this starts
     * at 0.
     */
    private int primaryColor = AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color);
    private int contrastColor = Color.WHITE;

    @Override
    public int getStrokeWidth() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp1) / 2;
    }

    @Override
    public int getBorderColor() {
        return getBackgroundColor();
    }

    @Override
    public int getPressBorderColor() {
        return getPressBackgroundColor();
    }

    @Override
    public int getDisabledBorderColor() {
        return getDisabledBackgroundColor();
    }

    @Override
    public int getBackgroundColor() {
        return primaryColor;
    }

    @Override
    public int getPressBackgroundColor() {
        // An opaque primary color comes back unchanged, because its alpha fully covers the level6
        // color.
        return ColorUtils2.compositeOver(primaryColor, AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color));
    }

    @Override
    public int getDisabledBackgroundColor() {
        return ColorUtils2.withAlpha(Color.WHITE, 0x1f);
    }

    @Override
    public int getNormalTextColor() {
        return contrastColor;
    }

    @Override
    public int getPressedTextColor() {
        return contrastColor;
    }

    @Override
    public int getDisabledTextColor() {
        return ColorUtils2.withAlpha(contrastColor, 0x66);
    }

    @Override
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }
}
