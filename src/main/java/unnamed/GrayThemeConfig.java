/*
 * Filled theme with a blue1 background in normal and pressed states and a level6 base border.
 * Contrary-colored text shifts to level3 when pressed and level2 when disabled. Since the pressed
 * fill equals the normal one, pressing changes only the text. The disabled border and fill take
 * 40% of their alpha and are then flattened over white, giving opaque tints.
 */
package unnamed;

/**
 * 蓝色填充主题风格配置
 *
 */
public class GrayThemeConfig extends BaseThemeConfig {
    @Override
    public int getStrokeWidth() {
        // Integer division halves the dp1 offset and drops the remainder, so 3 px gives 1.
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
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color));
    }

    @Override
    public int getPressBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color));
    }

    @Override
    public int getDisabledBackgroundColor() {
        // An opaque blue1 ends at alpha 102 before it is blended with white.
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color), 0.4f));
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
