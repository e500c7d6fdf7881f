/*
 * Outlined blue theme: blue1 border and text on a transparent background, filled blue1 with
 * contrary-colored text when pressed. The two transparent backgrounds and the pressed background
 * are returned without flattenOnWhite, so they keep their own alpha. All other colors are
 * flattened to opaque.
 */
package unnamed;

import android.graphics.Color;

/**
 * 蓝色/主要主题风格配置
 *
 */
public class BlueThemeConfig extends BaseThemeConfig {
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
        return ColorUtils2.flattenOnWhite(ColorUtils2.withAlphaFraction(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color), 0.4f));
    }

    @Override
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public int getPressBackgroundColor() {
        // Not flattened, so a translucent blue1 stays translucent here, unlike the border and text
        // colors.
        return AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color);
    }

    @Override
    public int getDisabledBackgroundColor() {
        return Color.TRANSPARENT;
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
