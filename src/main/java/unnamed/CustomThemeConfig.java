/*
 * Filled theme whose background comes from a caller-set primary color, with level6 base borders
 * and contrary-colored text. setPrimaryColor changes the normal, pressed and disabled backgrounds
 * together, since all three derive from this one field.
 */
package unnamed;

/**
 * 自定义主题风格配置
 *
 */
public class CustomThemeConfig extends BaseThemeConfig {

    /**
     * Read when the object is built, so AppContext2.setContext must already have run; otherwise
     * this starts at 0, which is fully transparent black.
     */
    private int primaryColor = AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color);

    @Override
    public int getStrokeWidth() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp1) / 2;
    }

    @Override
    public int getBorderColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color));
    }

    @Override
    public int getPressBorderColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color));
    }

    @Override
    public int getDisabledBorderColor() {
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color), 0.4f));
    }

    @Override
    public int getBackgroundColor() {
        // Returned as given, without flattening, so a translucent primary color stays translucent.
        return primaryColor;
    }

    @Override
    public int getPressBackgroundColor() {
        // Composites the primary color over the level6 base color; an opaque primary comes back
        // unchanged, because its alpha hides the background entirely.
        return ColorUtils2.compositeOver(primaryColor, AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color));
    }

    @Override
    public int getDisabledBackgroundColor() {
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(primaryColor, 0.4f));
    }

    @Override
    public int getNormalTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level1_contrary_color));
    }

    @Override
    public int getPressedTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level3_contrary_color));
    }

    @Override
    public int getDisabledTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level2_contrary_color));
    }

    @Override
    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }
}
