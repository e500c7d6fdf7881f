package app.text.warp;

import com.android.java.awt.Color;

/**
 * Geometry and colour helpers of the shapes.
 */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    /**
     * The direction from (x1, y1) to (x2, y2), in radians (0 along x, growing towards y), as
     * Math.cos and Math.sin take it.
     */
    public static double angle(float x1, float y1, float x2, float y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The colour of an ARGB value (as Color.HSBtoRGB gives it, alpha included).
     */
    public static Color colorOf(int argb) {
        return new Color(argb, true);
    }

    /**
     * The colour made the given percentage more transparent: 0 keeps it, 100 makes it invisible.
     */
    public static Color applyTransparency(Color color, int percent) {
        int alpha = Math.round(color.getAlpha() * (100 - Math.max(0, Math.min(100, percent))) / 100f);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }
}
