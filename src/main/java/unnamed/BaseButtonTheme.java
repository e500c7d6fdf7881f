/*
 * Shared base of the colored button themes: it supplies one corner radius and the pressed text
 * color, and each subclass supplies the other three colors.
 */
package unnamed;

/**
 * 基本皮肤的定义，主要用于皮肤的封装
 */

abstract class BaseButtonTheme implements ButtonTheme {

    /**
     * This is static, so it is read once when the class loads and every theme returns the same
     * value.
     */
    private static final int cornerRadius = AppContext2.getDimensionOffset(
            R2.DimenRes.dp3);

    @Override
    public int getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public int getPressedTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(
                R2.ColorResources.ui_common_level1_contrary_color));
    }

}
