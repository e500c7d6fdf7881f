/*
 * Orange button theme, which ThemeFactory returns for type 2. The normal background comes from
 * orange3, while the pressed background and the normal text come from orange1, each passed through
 * ColorUtils2.flattenOnWhite.
 */
package unnamed;

/**
 * 橙色基础主题
 */

public class OrangeTheme extends BaseButtonTheme {

    @Override
    public int getNormalBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_orange3_color));
    }

    @Override
    public int getPressedBackgroundColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_orange1_color));
    }

    @Override
    public int getNormalTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_orange1_color));
    }

}
