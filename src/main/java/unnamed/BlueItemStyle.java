/*
 * List item style whose text color is blue1 flattened over white, with the shared base height.
 */
package unnamed;

/**
 * 蓝色列表项Style
 *
 */
public class BlueItemStyle extends BaseItemStyle {
    @Override
    public int getTextColor() {
        return ColorUtils2.flattenOnWhite(AppContext2.getColor2(R2.ColorResources.ui_common_blue1_color));
    }
}
