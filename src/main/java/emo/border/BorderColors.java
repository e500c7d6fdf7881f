package emo.border;

import com.android.java.awt.Color;

/**
 * The shades of the three-dimensional border styles (22 and 23). A 3D border draws two of its
 * sides lighter and the two others darker than its colour; ParagraphView.pickColor and
 * ParagraphLayoutUtil.adjustColor take element 0 for one pair of sides and element 2 for the
 * other.
 */
public final class BorderColors {

    private BorderColors() {
    }

    /**
     * Three colours for a 3D border style: style 22 gives {lighter, colour, darker}, style 23 the
     * reverse {darker, colour, lighter}, so the sides that are raised for one style are sunk for
     * the other. Other styles and a null colour give null (callers then keep the colour).
     */
    public static Color[] getGradientColors(int style, Color color) {
        if (color == null || (style != 22 && style != 23)) {
            return null;
        }
        Color light = color.brighter();
        Color dark = color.darker();
        return style == 22 ? new Color[] {light, color, dark} : new Color[] {dark, color, light};
    }
}
