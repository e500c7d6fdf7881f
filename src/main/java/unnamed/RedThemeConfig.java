/*
 * Filled theme with a red1 background in normal and pressed states and level6 base borders.
 * Contrary-colored text becomes level3 when pressed and level2 when disabled. Pressing changes
 * only the text, since the pressed fill equals the normal one. The disabled fill is red1 at 60% of
 * its alpha and the disabled border is level6 at 40%, both flattened over white into opaque
 * colors.
 */
package unnamed;

/**
 * 红色/警示主题风格配置
 *
 */
public class RedThemeConfig extends BaseThemeConfig {

    @Override
    public int getStrokeWidth() {
        // Integer division halves the dp1 offset, so 4 px gives 2 and 1 px gives 0.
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
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_red1_color));
    }

    @Override
    public int getPressBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_red1_color));
    }

    @Override
    public int getDisabledBackgroundColor() {
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_red1_color), 0.6f));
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
}
