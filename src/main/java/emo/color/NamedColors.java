/*
 * Maps color names from the shape and header name tables to Color values, either by matching a
 * name directly or by position in a fixed list. colorAt takes the name at an index in colorNames
 * and passes it to colorByName, so the array's order decides which color each index yields.
 */
package emo.color;

import com.android.java.awt.Color;

import emo.ebeans.Theme;
import emo.resource.strings.header.HeaderNames;
import emo.resource.insert.ShapeNames;
import emo.ss.model.ShareObject;

public class NamedColors {

    /**
     * Order matters: index 0 resolves to the theme shadow color, index 1 to black, and so on. Each
     * of the 20 entries has a matching branch in colorByName.
     */
    public final static String[] colorNames = new String[] {
            ShapeNames.SHADOW, ShapeNames.BLACK, ShapeNames.BLUE, ShapeNames.CYAN,
            HeaderNames.DARK_GRAY, HeaderNames.GRAY, ShapeNames.GREEN, HeaderNames.LIGHT_GRAY,
            HeaderNames.MAGENTA, ShapeNames.ORANGE, HeaderNames.PINK, ShapeNames.RED,
            ShapeNames.WHITE, ShapeNames.YELLOW, ShapeNames.NAVY,
            ShapeNames.TEAL, ShapeNames.DARK_GREEN, ShapeNames.PURPLE, ShapeNames.MAROON,
            ShapeNames.OLIVE
    };

    public static Color colorAt(int index) {
        // Indices at or past the end of colorNames fall back to black instead of throwing.
        if (index >= colorNames.length) {
            return Color.black;
        }
        return colorByName(colorNames[index]);
    }

    public static Color colorByName(String name) {
        // Null or empty names yield black, the same result as an unrecognized name at the end.
        if (name == null || name.length() < 1) {
            return Color.black;
        }
        // Both the header and the shape constant for black are accepted. Branches are tested top
        // to bottom, so if two constants held the same text the earlier branch would win.
        if (name.equals(HeaderNames.BLACK) || name.equals(ShapeNames.BLACK)) {
            return Color.black;
        } else if (name.equals(ShapeNames.SHADOW)) {
            return Theme.shadowColor;
        } else if (name.equals(ShapeNames.BLUE)) {
            return Color.blue;
        } else if (name.equals(ShapeNames.CYAN)) {
            return Color.cyan;
        } else if (name.equals(HeaderNames.DARK_GRAY)) {
            return Color.darkGray;
        } else if (name.equals(HeaderNames.GRAY)) {
            return Color.gray;
        } else if (name.equals(ShapeNames.GREEN)) {
            return Color.green;
        } else if (name.equals(HeaderNames.LIGHT_GRAY)) {
            return Color.lightGray;
        } else if (name.equals(HeaderNames.MAGENTA)) {
            return Color.magenta;
        } else if (name.equals(ShapeNames.ORANGE)) {
            return Color.orange;
        } else if (name.equals(HeaderNames.PINK)) {
            return Color.pink;
        } else if (name.equals(ShapeNames.RED)) {
            return Color.red;
        } else if (name.equals(ShapeNames.WHITE)) {
            return Color.white;
        } else if (name.equals(ShapeNames.YELLOW)) {
            return Color.yellow;
        } else if (name.equals(ShapeNames.NAVY)) {
            // Colors with no Color constant are built from red, green and blue components through
            // ShareObject.getColor; navy here is 0, 0, 128.
            return ShareObject.getColor(0, 0, 128);
        } else if (name.equals(ShapeNames.TEAL)) {
            return ShareObject.getColor(0, 128, 128);
        } else if (name.equals(ShapeNames.DARK_GREEN)) {
            return ShareObject.getColor(0, 128, 0);
        } else if (name.equals(ShapeNames.PURPLE)) {
            return ShareObject.getColor(128, 0, 128);
        } else if (name.equals(ShapeNames.MAROON)) {
            return ShareObject.getColor(128, 0, 0);
        } else if (name.equals(ShapeNames.OLIVE)) {
            return ShareObject.getColor(128, 128, 0);
        }
        return Color.black;
    }
}
