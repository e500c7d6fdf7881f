package app.text.warp;

import com.android.java.awt.Color;
import unnamed.BitmapCanvas;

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
     * Whether a gradient's colours read the same from both ends (the first equals the last, the
     * second the one before it, ...), as a gradient that runs out and back again has them.
     */
    public static boolean isSymmetricColors(Color[] colors) {
        if (colors == null) {
            return false;
        }
        for (int i = 0, j = colors.length - 1; i < j; i++, j--) {
            if (colors[i] == null ? colors[j] != null : !colors[i].equals(colors[j])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The one colour that stands for an image (a picture fill asked for a single colour): the
     * mean of its pixels, read on a grid of at most 64 by 64 points; null without an image.
     */
    public static Color getImageColor(BitmapCanvas image) {
        if (image == null || image.getBitmap() == null) {
            return null;
        }
        int width = image.getPixelWidth();
        int height = image.getPixelHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int stepX = Math.max(1, width / 64);
        int stepY = Math.max(1, height / 64);
        long alpha = 0, red = 0, green = 0, blue = 0, count = 0;
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int argb = image.getPixel(x, y);
                alpha += (argb >>> 24) & 0xFF;
                red += (argb >> 16) & 0xFF;
                green += (argb >> 8) & 0xFF;
                blue += argb & 0xFF;
                count++;
            }
        }
        return new Color((int) (red / count), (int) (green / count), (int) (blue / count), (int) (alpha / count));
    }

    /**
     * The colour made the given percentage more transparent: 0 keeps it, 100 makes it invisible.
     */
    public static Color applyTransparency(Color color, int percent) {
        int alpha = Math.round(color.getAlpha() * (100 - Math.max(0, Math.min(100, percent))) / 100f);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * The second colour of a one-colour gradient: the colour shaded by the fill's shade value
     * (ShapeFillKit.getFillAngle, -207), one scale from 0 to 510 with 255 = unchanged, as the
     * writers turn it into VML (ShapeWriter2, VmlShapeWriter): up to 255 "fill darken(shade)"
     * (mixed with black), above it "fill lighten(510 - shade)" (mixed with white, so 510 is white;
     * the mixes of SheetObjectUtil.tintColor styles 1 and 2). -1 or above 510 is the default 118,
     * as they write it. The alpha is kept. null stays null.
     */
    public static Color deriveColor(Color color, int shade) {
        if (color == null) {
            return null;
        }
        if (shade == -1 || shade > 510) {
            shade = 118;
        }
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        if (shade > 255) {
            int mod = 510 - shade;
            int white = (255 - mod) * 255;
            return new Color(r * mod + white >> 8, g * mod + white >> 8, b * mod + white >> 8, color.getAlpha());
        }
        return new Color(r * shade >> 8, g * shade >> 8, b * shade >> 8, color.getAlpha());
    }
}
