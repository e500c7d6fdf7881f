/*
 * Outlined theme with a blue1 border and text on the level1 contrary background. On press, the
 * background turns blue1 and the text turns the contrary color. Every color passes through
 * flattenOnWhite, so all returned values are opaque. Disabled states first take the base color at
 * 40% of its alpha, so an opaque color becomes alpha 102 and then a light tint over white.
 */
package unnamed;

/**
 * 蓝色对比主题风格配置
 *
 */
public class BlueContrastThemeConfig extends BaseThemeConfig {
    @Override
    public int getStrokeWidth() {
        return AppContext2.getDimensionOffset(R2.DimenRes.dp1);
    }

    @Override
    public int getBorderColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color));
    }

    @Override
    public int getPressBorderColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color));
    }

    @Override
    public int getDisabledBorderColor() {
        // 255 × 0.4 + 0.5 truncates to 102, and flattening then mixes 60% white into each channel,
        // so a red channel of 0 becomes 153.
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color), 0.4f));
    }

    @Override
    public int getBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level1_contrary_color));
    }

    @Override
    public int getPressBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color));
    }

    @Override
    public int getDisabledBackgroundColor() {
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_level1_contrary_color), 0.4f));
    }

    @Override
    public int getNormalTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color));
    }

    @Override
    public int getPressedTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level1_contrary_color));
    }

    @Override
    public int getDisabledTextColor() {
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color), 0.4f));
    }
}
