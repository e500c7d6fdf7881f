/*
 * List item style with the level2 base text color flattened over white and the shared base height.
 */
package unnamed;

/**
 * 灰色列表项Style
 *
 */
public class GrayItemStyle extends BaseItemStyle {
    @Override
    public int getTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_level2_base_color));
    }
}
