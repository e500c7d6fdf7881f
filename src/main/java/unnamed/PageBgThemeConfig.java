/*
 * Theme built on the page background color, with a level6 base border and a page_bg fill in normal
 * and pressed states. Text is level1, level2 and level3 base for normal, pressed and disabled, so
 * pressing changes only the text. The disabled border uses 40% alpha and the disabled fill 60%,
 * each flattened over white.
 */
package unnamed;

/**
 * 页面背景主题风格配置
 *
 */
public class PageBgThemeConfig extends BaseThemeConfig {
    @Override
    public int getStrokeWidth() {
        // Halved with integer division, so an odd offset loses its remainder: 5 px gives 2.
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
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_page_bg_color));
    }

    @Override
    public int getPressBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_page_bg_color));
    }

    @Override
    public int getDisabledBackgroundColor() {
        // 255 × 0.6 + 0.5 truncates to 153, so an opaque page color keeps 60% of itself and takes
        // 40% white.
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_page_bg_color), 0.6f));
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
