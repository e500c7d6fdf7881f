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
     * SheetObjectUtil.tintColor styles 1 and 2). -1 or above 510 is the default 118, as they write
     * it. null stays null.
     */
    public static Color deriveColor(Color color, int shade) {
        if (color == null) {
            return null;
        }
        if (shade == -1 || shade > 510) {
            shade = 118;
        }
        if (shade > 255) {
            return emo.fc.drawing.SheetObjectUtil.tintColor(2, 510 - shade, color);
        }
        return emo.fc.drawing.SheetObjectUtil.tintColor(1, shade, color);
    }

    /**
     * The colour a shadow without a colour of its own is derived from: for the emboss shadows
     * (styles 16 and 17, SheetObjectUtil.buildShadowValues kind 5, which VML writes as
     * "lineOr darken(153)") the shape's line colour, or its fill colour when the line is off;
     * null for the other shadows (they fall back to grey, getDefaultColor) and for a shape with
     * neither. The line and fill records are the shape's (typeCodeB with threeDIndex /
     * solidIndex, as ShapeRenderer reads them), in the colour mode given (ShapeFillKit's).
     */
    public static Color getFillColor(emo.sheet.SheetData2 doc, emo.draw.shape.ShapeObject shape,
            int shadowType, int mode) {
        if (doc == null || shape == null || (shadowType != 16 && shadowType != 17)) {
            return null;
        }
        int key = shape.getTypeCodeB();
        emo.pg.layout2.Table holder = shape.getPathHolderA();
        emo.pg.layout2.ColorPalette palette = holder == null ? null : holder.getFormat();
        if (emo.i.effects.ShapeFillKit.isFillSolid(doc, key, shape.getThreeDIndex())) {
            return emo.i.effects.ShapeFillKit.getFillColorMode(doc, key, shape.getThreeDIndex(),
                    palette, mode, 2);
        }
        if (emo.i.effects.ShapeFillKit.isFillSolid(doc, key, shape.getSolidIndex())) {
            return emo.i.effects.ShapeFillKit.getFillColorMode(doc, key, shape.getSolidIndex(),
                    palette, mode, 1);
        }
        return null;
    }

    /**
     * A shadow's colour: its own colour when it has one; else, for the emboss shadows (16, 17)
     * with a base colour (getFillColor), that colour darkened by 153 ("lineOr darken(153)",
     * SheetObjectUtil.tintColor style 1); else grey 128,128,128, the colour the VML reader gives
     * a shadow without one (DrawingShapeWriter writes "auto" as 808080). A derived colour takes
     * the shadow's alpha and the colour mode (ShapeFillKit.adjustColor).
     */
    public static Color getDefaultColor(emo.sheet.SheetData2 doc, emo.draw.shape.ShapeObject shape,
            Color color, int alpha, int shadowType, int mode, Color base) {
        if (color != null) {
            return color;
        }
        Color derived;
        if ((shadowType == 16 || shadowType == 17) && base != null) {
            derived = emo.fc.drawing.SheetObjectUtil.tintColor(1, 153, base);
        } else {
            derived = new Color(128, 128, 128);
        }
        derived = emo.ss.model.ShareObject.getColor(derived.getRed(), derived.getGreen(),
                derived.getBlue(), Math.max(0, Math.min(255, alpha)));
        return emo.i.effects.ShapeFillKit.adjustColor(derived, mode);
    }
}
