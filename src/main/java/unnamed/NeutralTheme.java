/*
 * Grey theme, which ThemeFactory returns for type 4. The normal background comes from the level7
 * base color, while the pressed background and the normal text come from the level2 base color,
 * each passed through flattenOnWhite.
 */
package unnamed;

/**
 * 中性的灰色主题
 */

public class NeutralTheme extends BaseButtonTheme {

    @Override
    public int getNormalBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level7_base_color));
    }

    @Override
    public int getPressedBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level2_base_color));
    }

    @Override
    public int getNormalTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level2_base_color));
    }
}
