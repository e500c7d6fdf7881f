/*
 * Theme built on the content background color, with a level4 base border and a content_bg fill.
 * Text is level1, level2 and level3 base for normal, pressed and disabled. The pressed border and
 * fill equal the normal ones, so only the text changes on press. The disabled border uses 40%
 * alpha and the disabled fill 60% alpha, each flattened over white into an opaque color.
 */
package unnamed;

/**
 * 内容背景主题风格配置
 *
 */
public class ContentBgThemeConfig extends BaseThemeConfig {

    @Override
    public int getStrokeWidth() {
        // Integer division halves the dp1 offset and drops the remainder, so 3 px gives 1 and 1 px
        // gives 0.
        return AppContext2.getDimensionOffset(R2.DimenRes.dp1) / 2;
    }

    @Override
    public int getBorderColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level4_base_color));
    }

    @Override
    public int getPressBorderColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level4_base_color));
    }

    @Override
    public int getDisabledBorderColor() {
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_level4_base_color), 0.4f));
    }

    @Override
    public int getBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_content_bg_color));
    }

    @Override
    public int getPressBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_content_bg_color));
    }

    @Override
    public int getDisabledBackgroundColor() {
        // An opaque fill drops to alpha 153 (255 × 0.6 + 0.5, truncated) before it is flattened.
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_content_bg_color), 0.6f));
    }

    @Override
    public int getNormalTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level1_base_color));
    }

    @Override
    public int getPressedTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level2_base_color));
    }

    @Override
    public int getDisabledTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level3_base_color));
    }
}
