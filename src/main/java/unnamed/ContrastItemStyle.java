/*
 * List item style with the level1 contrary text color flattened over white and the shared base
 * height.
 */
package unnamed;

/**
 * 深色列表项Style
 *
 */
public class ContrastItemStyle extends BaseItemStyle {

    @Override
    public int getTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level1_contrary_color));
    }
}
