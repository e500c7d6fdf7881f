/*
 * Outlined neutral theme: a level4 base border on a transparent background, with level1, level2
 * and level3 base text for normal, pressed and disabled. On press the fill becomes the level6 base
 * color as returned, without flattening, while borders and text are flattened over white. The
 * disabled border is the border color at 40% alpha, then flattened.
 */
package unnamed;

import android.graphics.Color;

/**
 * 深色对比主题风格配置
 *
 */
public class LevelThemeConfig extends BaseThemeConfig {

    @Override
    public int getStrokeWidth() {
        // Uses the full dp1 offset, unlike the themes that halve it.
        return AppContext2.getDimensionOffset(R2.DimenRes.dp1);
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
        return Color.TRANSPARENT;
    }

    @Override
    public int getPressBackgroundColor() {
        return AppContext2.getColor2(R2.ColorResources.ui_common_level6_base_color);
    }

    @Override
    public int getDisabledBackgroundColor() {
        return Color.TRANSPARENT;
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
