/*
 * Provides a fixed palette of 56 colors together with a name constant for each. The two static
 * arrays are parallel: colors[i] is named by colorNames[i], so index 9 is (255,102,0) with ORANGE.
 * Both are filled once in the static initializer. getColorName turns a palette index into its name
 * and returns null for an index outside the table.
 */
package emo.color.palette;

import com.android.java.awt.Color;

import emo.resource.insert.ShapeNames;
import emo.ss.model.ShareObject;

/**
 * 调色板中的颜色及其名称.
 */
public final class ColorPalette {

    /**
     * Public, so callers read entries by index directly. The array references are final, but their
     * elements are not protected.
     */
    public static final Color[] colors;
    public static final String[] colorNames;

    public ColorPalette() {
    }

    static {
        // Order matters: every position here must line up with the same position in colorNames.
        // Some colors appear more than once, for example (153,51,102) at indexes 30 and 41, both
        // named PLUM.
        colors = new Color[]{ShareObject.getColor(0, 0, 0),
                ShareObject.getColor(153, 51, 0),
                ShareObject.getColor(51, 51, 0),
                ShareObject.getColor(0, 51, 0),
                ShareObject.getColor(0, 51, 102),
                ShareObject.getColor(0, 0, 128),
                ShareObject.getColor(51, 51, 153),
                ShareObject.getColor(51, 51, 51),
                ShareObject.getColor(128, 0, 0),
                ShareObject.getColor(255, 102, 0),
                ShareObject.getColor(128, 128, 0),
                ShareObject.getColor(0, 128, 0),
                ShareObject.getColor(0, 128, 128),
                ShareObject.getColor(0, 0, 255),
                ShareObject.getColor (102, 102, 153),
                ShareObject.getColor(128, 128, 128),
                ShareObject.getColor(255, 0, 0),
                ShareObject.getColor(255, 153, 0),
                ShareObject.getColor(153, 204, 0),
                ShareObject.getColor(51, 153, 102),
                ShareObject.getColor(51, 204, 204),
                ShareObject.getColor(51, 102, 255),
                ShareObject.getColor(128, 0, 128),
                ShareObject.getColor(150, 150, 150),
                ShareObject.getColor(255, 0, 255),
                ShareObject.getColor(255, 204, 0),
                ShareObject.getColor(255, 255, 0),
                ShareObject.getColor(0, 255, 0),
                ShareObject.getColor(0, 255, 255),
                ShareObject.getColor(0, 204, 255),
                ShareObject.getColor(153, 51, 102),
                ShareObject.getColor(192, 192, 192),
                ShareObject.getColor(255, 153, 204),
                ShareObject.getColor(255, 204, 153),
                ShareObject.getColor(255, 255, 153),
                ShareObject.getColor(204, 255, 204),
                ShareObject.getColor(204, 255, 255),
                ShareObject.getColor(153, 204, 255),
                ShareObject.getColor(204, 153, 255),
                ShareObject.getColor(255, 255, 255),
                ShareObject.getColor(153, 153, 255),
                ShareObject.getColor(153, 51, 102),
                ShareObject.getColor(255, 255, 204),
                ShareObject.getColor(204, 255, 255),
                ShareObject.getColor(204, 153, 255),
                ShareObject.getColor(255, 128, 128),
                ShareObject.getColor(0, 102, 204),
                ShareObject.getColor(204, 204, 255),
                ShareObject.getColor(0, 0, 128),
                ShareObject.getColor(255, 0, 255),
                ShareObject.getColor(255, 255, 0),
                ShareObject.getColor(0, 255, 255),
                ShareObject.getColor(128, 0, 128),
                ShareObject.getColor(128, 0, 0),
                ShareObject.getColor(0, 128, 128),
                ShareObject.getColor(0, 0, 225),};
        // Also 56 entries, in the same order as colors. Indexes 48 to 55 reuse names that appear
        // earlier in the list, so a search from name to index finds the earlier entry first.
        colorNames = new String[]{
                ShapeNames.BLACK, ShapeNames.BROWN, ShapeNames.OLIVE_GREEN, ShapeNames.DARK_GREEN, ShapeNames.DARK_TEAL,
                ShapeNames.DARK_BLUE, ShapeNames.INDIGO, ShapeNames.GRAY_80, ShapeNames.DARK_RED, ShapeNames.ORANGE,
                ShapeNames.DARK_YELLOW, ShapeNames.GREEN, ShapeNames.TEAL, ShapeNames.BLUE, ShapeNames.BLUE_GRAY,
                ShapeNames.GRAY_50, ShapeNames.RED, ShapeNames.LIGHT_ORANGE, ShapeNames.LIME, ShapeNames.SEA_GREEN,
                ShapeNames.AQUA, ShapeNames.LIGHT_BLUE, ShapeNames.VIOLET, ShapeNames.GRAY_40, ShapeNames.PINK,
                ShapeNames.GOLD, ShapeNames.YELLOW, ShapeNames.BRIGHT_GREEN, ShapeNames.TURQUOISE, ShapeNames.SKY_BLUE,
                ShapeNames.PLUM, ShapeNames.GRAY_25, ShapeNames.ROSE, ShapeNames.TAN, ShapeNames.LIGHT_YELLOW,
                ShapeNames.LIGHT_GREEN, ShapeNames.LIGHT_TURQUOISE, ShapeNames.PALE_BLUE, ShapeNames.LAVENDER, ShapeNames.WHITE,
                ShapeNames.PERIWINKLE, ShapeNames.PLUM, ShapeNames.IVORY, ShapeNames.PALE_TURQUOISE, ShapeNames.LAVENDER,
                ShapeNames.CORAL, ShapeNames.OCEAN_BLUE, ShapeNames.ICE_BLUE,
                ShapeNames.DARK_BLUE, ShapeNames.PINK, ShapeNames.YELLOW, ShapeNames.TURQUOISE,
                ShapeNames.VIOLET, ShapeNames.DARK_RED, ShapeNames.TEAL, ShapeNames.BLUE
        };
    }

    /**
     * The range check uses colors.length, which is only valid because both arrays have the same
     * length. Index 0 gives BLACK, while -1 or 56 gives null.
     */
    public static String getColorName(int index) {
        if (index >= 0 && index < colors.length) {
            return colorNames[index];
        } else {
            return null;
        }
    }
}
