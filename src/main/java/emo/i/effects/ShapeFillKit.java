/*
 * Reads, writes and renders fill settings that are stored as keyed values in a SheetData2 record,
 * turning them into colours, gradient shaders, pattern icons or bitmap paints. Getters each read
 * one key through findOrderedRef or fetchObject and map invalid values to defaults. Builders and
 * setters append a new record with appendRow, fill it with setRawValue or setObjectAt, then merge
 * it into the cell through clearKey and return the resulting reference. Rendering starts at
 * getFillPaintFull, which branches on the fill mode at key -231 and goes on to createShapeFill,
 * buildFillBitmap, PatternIcons or the image loaders. Edge-inward gradient bitmaps sit in a shared
 * static cache keyed by CacheKey, and an image missing from the library may be queued for
 * background loading, in which case null comes back.
 */
package emo.i.effects;

import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.chart.palette.ColorPalettes;
import emo.chart.palette.GradientPaint;
import emo.chart.palette.PatternIcons;
import emo.chart.pie.ColorUtil;
import emo.ebeans.Theme;
import emo.image.ImageKit;
import emo.image.ImageReadThread;
import emo.main.MainApp;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.Table;
import app.text.warp.PathUtils;
import app.text.warp.ShapeUtils;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.PictureObject;
import emo.sheet.SheetData2;
import emo.storage.FileCache;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.ShareObject;
import emo.text.font.TextFontCache;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Bounds;
import unnamed.Paint2;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * All members are static; the only state is the shared bitmap cache and the reusable lookup key
 * below.
 */
public class ShapeFillKit {

/**
 * Mutable key reused for every cache lookup in buildFillBitmap so that a lookup allocates nothing;
 * it must never be stored in the cache itself, because the next lookup rewrites its fields.
 */
private static transient CacheKey cacheKey = new CacheKey();

/**
 * Edge-gradient bitmaps built by buildFillBitmap, trimmed through TextFontCache.trimCache before
 * each insert and emptied by clearBitmapCache; the field is reassigned with the trimmed table, so
 * always read it through the field.
 */
private static transient Hashtable<CacheKey, Bitmap> bitmapCache = new Hashtable<CacheKey, Bitmap>();

/**
 * Grows one side of rect in place so it takes the image's aspect ratio while still covering the
 * original area, keeping the top-left corner. Example: a 100x200 rect and a 100x100 image give w =
 * 1 and h = 2, so w < h and the width becomes 100 * 2 / 1 = 200, a 200x200 rect. The same instance
 * is returned.
 */
public static RectF fitRectToAspect(RectF rect, BitmapCanvas image) {
    float w = rect.width() / image.getWidth(null), h = rect.height() / image.getHeight(null);
    if (w < h) rect.set(rect.left, rect.top, rect.left + rect.width() * h / w, rect.bottom);
    else rect.set(rect.left, rect.top, rect.right, rect.top + rect.height() * w / h);
    return rect;
}

/**
 * Clamps the direction to 0..5 and the cycle method to 0..3, replacing anything outside those
 * ranges with 0. The paint's own fractions array goes on into buildGradientShader, which sets its
 * first entry to 1 when there are exactly two colours.
 */
public static Shader createShaderFromSpec(GradientPaint paint, int alpha, float x0, float y0, float width, float height) {
    int angle = alpha >= 0 && alpha <= 5 ? alpha : 0;
    int repeat = paint.getCycleMethod();
    repeat = (repeat < 0) || (repeat > 3) ? 0 : repeat;
    return buildGradientShader(paint.getColors(), paint.getFractions(), angle, repeat, x0, y0, width, height);
}

/**
 * Same as createShaderFromSpec, with the origin and size taken from the bounds as floats.
 */
public static Shader createShaderForBounds(GradientPaint paint, int alpha, Bounds bounds) {
    return createShaderFromSpec(paint, alpha, (float) bounds.getX(), (float) bounds.getY(), (float) bounds.getWidth(), (float) bounds.getHeight());
}

/**
 * Builds a clamped LinearGradient whose direction comes from the tileMode argument, a direction
 * code rather than an Android tile mode (the tile mode is always CLAMP). Code 0 and any unknown
 * value run top to bottom over height; code 1 runs left to right over width.
 */
private static Shader createLinearGradientShader(int[] colors, float[] stops, int tileMode, float startX, float startY, float width, float height) {
    Shader shader = null;
    Shader.TileMode t = Shader.TileMode.CLAMP;
    switch (tileMode) {
        case 0:
            shader = new LinearGradient(0, startY, 0, startY + height, colors, stops, t);
            break;
        case 1:
            shader = new LinearGradient(startX, 0, startX + width, 0, colors, stops, t);
            break;
        case 2: // 向左对角线
        case 3: //向右对角线
            // The end point lies (2wh², 2w²h) / (w² + h²) from the start, a vector perpendicular
            // to the opposite diagonal, so the line through the end passes through the far corner.
            // Example: w = 20 and h = 10 give an offset of (8, 16), and (8, 16)·(-20, 10) = 0. For
            // code 3 the caller has already moved startX to the right edge and negated width, so
            // the same formula runs from the top-right corner.
            shader = new LinearGradient(startX, startY, startX + 2 * width * height * height / (width * width + height * height),
                    startY + 2 * width * width * height / (width * width + height * height), colors, stops, t);
            break;
        default: // 未设置填充方式时
            shader = new LinearGradient(0, startY, 0, startY + height, colors, stops, t);
            break;
    }
    return shader;
}

/**
 * Turns colours and segment lengths into a linear shader. startAngle picks the direction (see
 * createLinearGradientShader); odd paletteType values reverse the colours, and 2 or 3 also mirror
 * them, but only when the direction is 0 to 3. stops must hold at least cols.length - 1 entries,
 * because each colour after the first consumes one segment.
 */
public static Shader buildGradientShader(Color[] cols, float[] stops, int startAngle, int paletteType, float startX, float startY, float width, float height) {

    // Colours become packed ARGB ints, the form LinearGradient takes.
    int[] colors = new int[cols.length];
    for (int i = 0; i < colors.length; i++) {
        colors[i] = (cols[i]).getRGB();
    }

    // With two colours the single segment spans the whole length, and the caller's array is
    // written to set that.
    if (cols.length == 2) {
        stops[0] = 1;
    }

    // odd palette types are reversed, types 2 and 3 are mirrored
    boolean isMirror = (startAngle >= 0 && startAngle <= 3)
            && (paletteType == 2 || paletteType == 3);
    // Right diagonal: start at the right edge and use a negative width so the diagonal formula
    // points leftward.
    if (startAngle == 3) {    //向右对角线
        startX   += width;
        width  = -width;
    }
    int stopsLength = stops.length;
    // Odd palette types reverse both colours and segment lengths, so a type 1 gradient from A to B
    // is drawn from B to A.
    if (paletteType % 2 != 0) {
        float[] newStops = new float[stopsLength];
        int[] newColors = new int[colors.length];
        for (int i = 0; i < stopsLength; i++) {
            newStops[i] = stops[stopsLength - i - 1];
        }
        for (int i = 0; i < colors.length; i++) {
            newColors[i] = colors[colors.length - i - 1];
        }
        stops = newStops;
        colors = newColors;
    }
    // Mirroring appends the colours again in reverse without repeating the last one, and halves
    // every segment so the doubled pattern still fits in 0..1. Example: colours {A, B} with
    // segments {1} become {A, B, A} with segments {0.5, 0.5}.
    if (isMirror) {
        int[] colorsMirror = new int[colors.length * 2 - 1];
        System.arraycopy(colors, 0, colorsMirror, 0, colors.length);
        // Fills indices n .. 2n-2 with colors[n-2] down to colors[0]; with n = 3 the result is c0,
        // c1, c2, c1, c0.
        for (int i = (colorsMirror == null) ? 0 : colorsMirror.length, d = colors.length;
             d < i; d++) {
            colorsMirror[d] = colors[i - d - 1];
        }
        float[] stopsMirror = new float[stopsLength*2];
        for (int j = 0; j < stopsLength; j++) {
            stopsMirror[j] = stops[j] / 2F;
        }

        for (int j = 0; j < stopsLength; j++) {
            stopsMirror[stopsLength + j] = stops[stopsLength - j - 1] / 2F;
        }
        colors = colorsMirror;
        stops = stopsMirror;
    }

    // stored stops are segment lengths, the shader needs cumulative positions
    float[] newStops = new float[colors.length];
    newStops[0] = 0F;

    // Running sum of segment lengths: {0.5, 0.5} gives positions {0, 0.5, 1}. newStops holds one
    // entry per colour, so only the first colours.length - 1 segments are used.
    for (int i = 1; i < newStops.length; i++) {
        newStops[i] = newStops[i - 1] + (stops[i - 1]);
    }
    return createLinearGradientShader(colors, newStops, startAngle, startX, startY, width, height);
}

/**
 * Keeps a bitmap paint in step with the shape it fills; a null paint, any other paint type, or n
 * == 2 is returned unchanged. With n == 0 the edge-gradient bitmap is rebuilt through
 * buildFillBitmap (no palette, colour mode i, tile mode -1) only when the shape's integer width or
 * height differs from the paint's anchor; any other n just moves the anchor to the new bounds.
 */
public static Paint2 updateFillPaint(SheetData2 p, int key, int m, int n, Paint2 paint, Shape2 shape, int i) {
    if (paint != null) {

        if (paint instanceof BitmapPaint && n != 2) {
            Rectangle cellBounds = shape instanceof Rectangle ? (Rectangle) shape : shape.getBounds();
            if (n == 0) {
                BitmapPaint bitmapPaint = (BitmapPaint) paint;
                Rectangle oldBounds = bitmapPaint.getAnchorRect().getBounds();
                if (cellBounds.width != oldBounds.width || cellBounds.height != oldBounds.height) {
                    Bitmap img = buildFillBitmap(p, key, m, shape, null, i, false, -1);
                    paint = bitmapPaint(img, cellBounds);
                }
            } else {
                ((BitmapPaint) paint).setAnchor(cellBounds);
            }
        }
    }
    return paint;
}

/**
 * Palette index stored at key -216, or -1 when invalid. getEndColorResolved pairs it with the RGB
 * at -215, the two keys that setEndColor and buildColorFill write together.
 */
public static int getStartColorIndex(SheetData2 p,int key, int m) {
    int idx = p.findOrderedRef(key, m, -216);
    return CellOps.isValidInt(idx) ? idx : -1;
}

/**
 * RGB stored at -217, or null when absent; it pairs with the palette index that getFillFlag reads
 * from -218.
 */
public static Color getStartColor(SheetData2 sheetData, int key, int m) {
    int index = sheetData.findOrderedRef(key, m, -217);
    return CellOps.isValidInt(index) ? ShareObject.getColor(index) : null;
}

/**
 * RGB stored at -215, or null; the colour half of the pair whose index sits at -216.
 */
public static Color getEndColor(SheetData2 sheetData, int key, int m) {
    int index = sheetData.findOrderedRef(key, m, -215);
    return CellOps.isValidInt(index) ? ShareObject.getColor(index) : null;
}

/**
 * Stores i under key -232 (read back by getTransparencyPercent) through nopKey, the same call
 * setFillEnabled uses to write a value, and returns the reference nopKey gives.
 */
public static int getTransparency(SheetData2 p, int key, int m, int i) {
    return p.nopKey(key, m, -232, i);
}

/**
 * Picture object in slot 168, the slot buildPictureFill writes.
 */
public static PictureObject getImageResource(SheetData2 sheetData, int key, int col) {
    return (PictureObject) sheetData.fetchObject(key, col, 168, 536870979);
}

/**
 * Prefers the picture object's normalized path and falls back to the plain string in slot 116 when
 * no object is stored.
 */
public static String getImagePath(SheetData2 sheetData, int key, int col) {
    PictureObject ref = getImageResource(sheetData, key, col);
    return ref == null ? (String) sheetData.fetchObject(key, col, 116, 536870966) : ref.normalizePath();
}

/**
 * Picture fill type at key -214, written by buildPictureFill; absent or invalid means 3, which
 * getPictureFillPaint loads at the requested size.
 */
public static int getFillType(SheetData2 sheetData, int key, int col) {
    int type = sheetData.findOrderedRef(key, col, -214);
    return !CellOps.isValidInt(type) ? 3 : type;
}

/**
 * Uses no palette, colour mode 0 and target 0, so palette indices and the theme flag are ignored
 * and stored RGB values are returned as they are.
 */
public static Color getFillColor(SheetData2 sheetData, int key, int col) {
    return ShapeFillKit.getResolvedFillColorByMode(sheetData, key, col, null, 0, 0);
}

/**
 * Value at -213, which applyFillSpec, applyTextureFill and applyPictureFill set to 1 for grayscale
 * and 0 otherwise; -1 when absent.
 */
public static int getGradientStyle(SheetData2 sheetData, int key, int row) {
    int grad = sheetData.findOrderedRef(key, row, -213);
    return !CellOps.isValidInt(grad) ? -1 : grad;
}

/**
 * True only when the -213 value is exactly 1, that is, after an apply call with grayscale set.
 */
public static boolean isLinearGradient(SheetData2 sheetData, int rowId, int columnId) {
    return getGradientStyle(sheetData, rowId, columnId) == 1;
}

/**
 * Value at -233: buildPlainColorFill and buildPaintFill write 0 to switch the fill off, and every
 * builder that makes a fill writes 1; -1 when absent.
 */
public static int getFillKind(SheetData2 sheetData, int key, int col) {
    int flag = sheetData.findOrderedRef(key, col, -233);
    return !CellOps.isValidInt(flag) ? -1 : flag;
}

public static boolean isFillSolid(SheetData2 sheetData, int key, int col) {
    return getFillKind(sheetData, key, col) == 1;
}

/**
 * One representative colour for the fill, or null when the fill is off or inverted. Mode 2 gives
 * the colour of the -216/-215 pair, mode 3 a colour ShapeUtils takes from the picture loaded at
 * full size (the load can return null while it is queued), and any other mode the plain-colour
 * lookup with target 1.
 */
public static Color getFillColorAlt(SheetData2 sheetData, int rowId, int columnId, ColorPalette palette, int mode) {
    Color color;
    if (isFillSolid(sheetData, rowId, columnId) && !isFillInverted(sheetData, rowId, columnId)) {
        int fillType = getFillMode(sheetData, rowId, columnId);
        color = fillType == 2 ? getEndColorResolved(sheetData, rowId, columnId, palette, mode)
                : fillType == 3 ? adjustColor(ShapeUtils.getImageColor(loadImageSized(getImageResource(sheetData, rowId, columnId),
                        getImagePath(sheetData, rowId, columnId), -1, -1)), mode)
                : getResolvedFillColorByMode(sheetData, rowId, columnId, palette, mode, 1);
    } else {
        color = null;
    }
    return color;
}

/**
 * Representative colour by the fill mode at -231: -1 goes through getFillColorMode, 1 asks
 * ShapeUtils for a colour from the texture picture, 2 gives the start colour and 3 gives white.
 * Mode 0 depends on the pattern: 0 or 1 give the first gradient colour, 2 the first preset colour,
 * and any other pattern null. Disabled or inverted fills give null.
 */
public static Color getResolvedFillColorByMode(SheetData2 sheetData, int key, int col, ColorPalette palette, int mode, int target) {
    Color color = null;
    if (isFillSolid(sheetData, key, col) && !isFillInverted(sheetData, key, col)) {
        int fillType = getFillMode(sheetData, key, col);
        if (fillType == -1) {
            color = getFillColorMode(sheetData, key, col, palette, mode, target);
        } else if (fillType == 1) {
            color = adjustColor(ShapeUtils.getImageColor(getPictureBitmap(sheetData, key, col)), mode);
        } else if (fillType == 0) {
            int pattern = getFillPattern(sheetData, key, col);
            if (pattern >= 0 && pattern <= 2) {
                color = pattern != 2 ? getSecondaryColor(sheetData, key, col, palette, mode)
                        : adjustColor(getGradientColors(sheetData, key, col)[0], mode);
            }
        } else if (fillType == 2) {
            color = getStartColorResolved(sheetData, key, col, palette, mode);
        } else if (fillType == 3) {
            color = Color.white;
        }
    }
    return color;
}

/**
 * A palette index 0..7 at -218 wins when a palette is given; otherwise the stored RGB at -217 is
 * used. Both routes go through adjustColor.
 */
private static Color getStartColorResolved(SheetData2 sheetData, int columnIndex, int col, ColorPalette pal, int mode) {
    if (pal != null) {
        int index = getFillFlag(sheetData, columnIndex, col);
        if (index >= 0 && index <= 7) {
            return adjustColor(pal.getColor(index), mode);
        }
    }
    return adjustColor(getStartColor(sheetData, columnIndex, col), mode);
}

/**
 * Same choice for the index at -216 and the RGB at -215.
 */
private static Color getEndColorResolved(SheetData2 sheetData, int columnIndex, int col, ColorPalette pal, int mode) {
    if (pal != null) {
        int index = getStartColorIndex(sheetData, columnIndex, col);
        if (index >= 0 && index <= 7) {
            return adjustColor(pal.getColor(index), mode);
        }
    }
    return adjustColor(getEndColor(sheetData, columnIndex, col), mode);
}

/**
 * Mode 1 gives grayscale. Mode 2 or the preview flag gives black with the colour's own alpha when
 * pdf is set, and PresentationUtil's white variant otherwise. Every other mode returns the colour
 * unchanged, and null stays null.
 */
private static Color adjustColorMode(Color color, int mode, boolean pdf) {
    if (color != null) {
        if (mode == 1) {
            return PresentationUtil.toGrayscale(color);
        } else if (mode == 2 || mode == LinkRangeDrawer.previewFlag) {
            return pdf ? ShareObject.getColor(0, 0, 0, color.getAlpha()) : PresentationUtil.whiteWithAlpha(color);
        }
        return color;
    }
    return null;
}

/** The colour in the given colour mode (adjustColorMode's, without the pdf choice). */
public static Color adjustColor(Color color, int mode) {
    return adjustColorMode(color, mode, false);
}

/**
 * Palette index at -226 when a palette is given and the index is 0..7, else the RGB at -208.
 */
private static Color getSecondaryColor(SheetData2 sheetData, int columnIndex, int col, ColorPalette pal, int mode) {
    if (pal != null) {
        int index = getFillColorIndex(sheetData, columnIndex, col);
        if (index >= 0 && index <= 7) {
            return adjustColor(pal.getColor(index), mode);
        }
    }
    Color color = getFillColorByIndex(sheetData, columnIndex, col);
    return adjustColor(color, mode);
}

/**
 * Patterns 0 and 1 always get a single 0.75 offset; pattern 2 gets the stored positions from slot
 * 99, or 0.75 when none are stored.
 */
private static float[] getGradientOffsets(SheetData2 sheetData, int columnIndex, int col, int mode) {
    float[] offsets = getGradientPositions(sheetData, columnIndex, col);
    float[] result = offsets == null ? new float[]{0.75F} : offsets;
    return mode == 0 || mode == 1 ? new float[]{0.75F} : result;
}

/**
 * Palette index at -225 when a palette is given and the index is 0..7, else the RGB at -206.
 */
private static Color getTertiaryColor(SheetData2 sheetData, int columnIndex, int col, ColorPalette pal, int mode) {
    if (pal != null) {
        int index = getFillSecondaryIndex(sheetData, columnIndex, col);
        if (index >= 0 && index <= 7) {
            return adjustColor(pal.getColor(index), mode);
        }
    }
    Color color = getFillSecondaryColor(sheetData, columnIndex, col);
    return adjustColor(color, mode);
}

/**
 * Gradient colours for a pattern (the mode argument; ds is the colour mode). Pattern 2 takes the
 * stored preset list and returns null when there is none; patterns 0 and 1 build two colours, with
 * black and white used for missing ones. Opacity derived from the transparency (-232) and
 * brightness (-223) percentages is then written into the colours' alpha.
 */
private static Color[] resolveGradientColors(SheetData2 sheetData, int columnIndex, int col, int mode, ColorPalette pal, int ds, boolean flag) {
    Color[] colors = null;
    switch (mode) {
        case 2:
            colors = getGradientColors(sheetData, columnIndex, col);
            if (colors == null) {
                return null;
            }
            int count = colors.length;
            for (int i = 0; i < count; i++) {
                // Adjusts in place the fresh array that getGradientColors has just built.
                colors[i] = adjustColor(colors[i], ds);
            }
            break;
        case 0:
        case 1:
            colors = new Color[2];
            colors[0] = getSecondaryColor(sheetData, columnIndex, col, pal, ds);
            if (colors[0] == null) {
                colors[0] = Color.BLACK;
            }
            if (mode == 0) {
                // Pattern 0 derives the second colour from the unadjusted first colour and the
                // angle at -207 and only then adjusts it, so the colour mode is applied once.
                colors[1] = adjustColor(ShapeUtils.deriveColor(getSecondaryColor(sheetData, columnIndex, col, pal, 0), getFillAngle(sheetData, columnIndex, col)), ds);
            } else {
                colors[1] = getTertiaryColor(sheetData, columnIndex, col, pal, ds);
            }
            if (colors[1] == null) {
                colors[1] = Color.WHITE;
            }
            // Print conversion runs after the black and white defaults are in place, so it never
            // receives null.
            if (flag) {
                colors[0] = ColorUtil.toPrintColor(colors[0], ds);
                colors[1] = ColorUtil.toPrintColor(colors[1], ds);
            }
            break;
        default:
            break;
    }
    // A percentage becomes an alpha: 40 gives 255 - 40 * 255 / 100 = 153. Results outside 0..255
    // are clamped just below.
    int transparency = 255 - getTransparencyPercent(sheetData, columnIndex, col) * 255 / 100;
    int brightness = 255 - getFillBrightness(sheetData, columnIndex, col) * 255 / 100;
    if (transparency < 0) {
        transparency = 0;
    } else if (transparency > 255) {
        transparency = 255;
    }
    if (brightness < 0) {
        brightness = 0;
    } else if (brightness > 255) {
        brightness = 255;
    }
    int l = colors.length;
    // With two colours the first takes the transparency alpha and the last takes the brightness
    // alpha, each only when it is not fully opaque.
    if (l <= 2) {
        if (transparency != 255 && colors[0] != null) {
            colors[0] = new Color(colors[0].getRed(), colors[0].getGreen(), colors[0].getBlue(), transparency);
        }
        if (brightness != 255 && colors[l - 1] != null) {
            colors[l - 1] = new Color(colors[l - 1].getRed(), colors[l - 1].getGreen(), colors[l - 1].getBlue(), brightness);
        }
    } else {
        // Longer lists get an alpha ramp that starts at brightness on the first colour and steps
        // toward transparency. Example: 3 colours, transparency 255 and brightness 153 give k = 51
        // and alphas 153, 204, 255. Integer division can stop short: a difference of 100 over 3
        // steps gives k = 33 and ends at brightness + 99.
        int k = (transparency - brightness) / (l - 1);
        for (int i = 0; i < l; i++) {
            if (colors[i] == null) {
                colors[i] = Color.WHITE;
            }
            colors[i] = ShareObject.getColor(colors[i].getRed(), colors[i].getGreen(), colors[i].getBlue(), brightness + i * k);
        }
    }
    return colors;
}

/**
 * Fill mode at -231 as stored, with no default. buildPlainColorFill writes -1; the solid,
 * two-colour and preset builders write 0; buildTextureFill writes 1, buildColorFill 2 and
 * buildPictureFill 3.
 */
public static int getFillMode(SheetData2 sheetData, int key, int col) {
    return sheetData.findOrderedRef(key, col, -231);
}

/**
 * True when -480 is 1; the paint and colour getters then treat the fill as absent, and
 * applyPaletteColors turns it into a white plain fill.
 */
public static boolean isFillInverted(SheetData2 sheetData, int key, int col) {
    return sheetData.findOrderedRef(key, col, -480) == 1;
}

/**
 * True when -104 is 1, as set by setTileFlag(true) or buildSolidColorFill with rotated;
 * getFillColorMode then picks a theme colour for non-zero targets.
 */
public static boolean isFillRotated(SheetData2 sheetData, int key, int col) {
    return sheetData.findOrderedRef(key, col, -104) == 1;
}

/**
 * Palette index at -230, of which 0..7 picks a palette colour in getFillColorMode; -1 when absent.
 */
public static int getFillRotation(SheetData2 sheetData, int key, int col) {
    int transp = sheetData.findOrderedRef(key, col, -230);
    return !CellOps.isValidInt(transp) ? -1 : transp;
}

/**
 * Plain-fill RGB at -229, or null when absent.
 */
public static Color getFillColorValue(SheetData2 sheetData, int key, int col) {
    int color = sheetData.findOrderedRef(key, col, -229);
    return CellOps.isValidInt(color) ? ShareObject.getColor(color) : null;
}

/**
 * Transparency percentage at -232, or 0 when absent.
 */
public static int getTransparencyPercent(SheetData2 sheetData, int key, int col) {
    int transp = sheetData.findOrderedRef(key, col, -232);
    return !CellOps.isValidInt(transp) ? 0 : transp;
}

/**
 * Pattern at -228: buildSolidFill writes 0, buildGradientFill 1 and buildPresetGradientFill 2; -1
 * when absent.
 */
public static int getFillPattern(SheetData2 sheetData, int key, int col) {
    int flag = sheetData.findOrderedRef(key, col, -228);
    return !CellOps.isValidInt(flag) ? -1 : flag;
}

/**
 * Palette index for the first pattern colour, paired with the RGB at -208.
 */
public static int getFillColorIndex(SheetData2 sheetData, int key, int col) {
    int palette = sheetData.findOrderedRef(key, col, -226);
    return !CellOps.isValidInt(palette) ? -1 : palette;
}

public static Color getFillColorByIndex(SheetData2 sheetData, int key, int col) {
    int color = sheetData.findOrderedRef(key, col, -208);
    return CellOps.isValidInt(color) ? ShareObject.getColor(color) : null;
}

/**
 * Angle at -207 that resolveGradientColors passes to ShapeUtils.deriveColor for pattern 0.
 */
public static int getFillAngle(SheetData2 sheetData, int key, int col) {
    int hue = sheetData.findOrderedRef(key, col, -207);
    return !CellOps.isValidInt(hue) ? -1 : hue;
}

/**
 * Palette index for the second pattern colour, paired with the RGB at -206.
 */
public static int getFillSecondaryIndex(SheetData2 sheetData, int key, int col) {
    int palette = sheetData.findOrderedRef(key, col, -225);
    return !CellOps.isValidInt(palette) ? -1 : palette;
}

public static Color getFillSecondaryColor(SheetData2 sheetData, int key, int col) {
    int color = sheetData.findOrderedRef(key, col, -206);
    return CellOps.isValidInt(color) ? ShareObject.getColor(color) : null;
}

/**
 * Preset index at -227 written by buildPresetGradientFill; -1 when absent.
 */
public static int getGradientStopCount(SheetData2 sheetData, int key, int row) {
    int idx = sheetData.findOrderedRef(key, row, -227);
    return !CellOps.isValidInt(idx) ? -1 : idx;
}

/**
 * Preset colours stored as packed ints in slot 112, returned as a fresh Color array, or null when
 * none are stored.
 */
public static Color[] getGradientColors(SheetData2 sheetData, int key, int col) {
    int[] array = (int[]) sheetData.fetchObject(key, col, 112, 536870967);
    if (array != null) {
        int len = array.length;
        Color[] result = new Color[len];
        for (int i = 0; i < len; i++) {
            result[i] = ShareObject.getColor(array[i]);
        }
        return result;
    }
    return null;
}

/**
 * Segment lengths stored in slot 99 by buildPresetGradientFill.
 */
public static float[] getGradientPositions(SheetData2 sheetData, int columnIndex, int col) {
    return (float[]) sheetData.fetchObject(columnIndex, col, 99, 536870968);
}

/**
 * Brightness percentage at -223, or 0 when absent; resolveGradientColors turns it into an alpha.
 */
public static int getFillBrightness(SheetData2 sheetData, int key, int col) {
    int value = sheetData.findOrderedRef(key, col, -223);
    return !CellOps.isValidInt(value) ? 0 : value;
}

/**
 * Tile mode at -222; the value 5 makes getFillPaintFull use the edge bitmap.
 */
public static int getFillTileMode(SheetData2 sheetData, int key, int col) {
    int mode = sheetData.findOrderedRef(key, col, -222);
    return !CellOps.isValidInt(mode) ? -1 : mode;
}

/**
 * Repeat value at -221; createShapeFill needs it in 0..3, and buildFillBitmap keeps only its
 * remainder modulo 2.
 */
public static int getFillRepeat(SheetData2 sheetData, int key, int col) {
    int repeat = sheetData.findOrderedRef(key, col, -221);
    return !CellOps.isValidInt(repeat) ? -1 : repeat;
}

/**
 * Texture type at -220; types from 32 on refer to a custom picture.
 */
public static int getPictureType(SheetData2 sheetData, int key, int col) {
    int req = sheetData.findOrderedRef(key, col, -220);
    return !CellOps.isValidInt(req) ? -1 : req;
}

/**
 * Texture name in slot 117, the slot buildTextureFill always writes.
 */
public static String getImageName(SheetData2 sheetData, int key, int col) {
    return (String) sheetData.fetchObject(key, col, 117, 536870966);
}

/**
 * Custom texture picture in slot 169, written by buildTextureFill for types 32 and above.
 */
public static PictureObject getPictureResource(SheetData2 sheetData, int rowIndex, int columnIndex) {
    return (PictureObject) sheetData.fetchObject(rowIndex, columnIndex, 169, 536870979);
}

/**
 * Picture object path when present, else the plain string in slot 118.
 */
public static String getPicturePath(SheetData2 sheetData, int key, int col) {
    PictureObject ref = getPictureResource(sheetData, key, col);
    return ref == null ? (String) sheetData.fetchObject(key, col, 118, 536870966) : ref.normalizePath();
}

/**
 * Blend value at -219, handed to PatternIcons.createIcon for mode 2 fills.
 */
public static int getFillBlend(SheetData2 sheetData, int key, int col) {
    int blend = sheetData.findOrderedRef(key, col, -219);
    return !CellOps.isValidInt(blend) ? -1 : blend;
}

/**
 * Palette index at -218, paired with the start RGB at -217.
 */
public static int getFillFlag(SheetData2 sheetData, int key, int col) {
    int flag = sheetData.findOrderedRef(key, col, -218);
    return !CellOps.isValidInt(flag) ? -1 : flag;
}

/**
 * Texture types 0..31 have no picture and give null; any other value, including -1 for absent,
 * loads the custom picture at full size, which can also be null while a background load is
 * pending.
 */
public static BitmapCanvas getPictureBitmap(SheetData2 sheetData, int key, int col) {
    int resType = getPictureType(sheetData, key, col);
    return (resType >= 0 && resType < 32) ? null : ShapeFillKit.loadImage(getPictureResource(sheetData, key, col), getPicturePath(sheetData, key, col));
}

/**
 * Kinds 0, 1 and 2 build the solid, two-colour or preset record and then store the grayscale flag
 * at -213 on the result; any other kind returns col unchanged. Arguments are forwarded by
 * position, so each builder's own parameters decide where a value lands: buildSolidFill, for
 * example, receives pattern as its angle.
 */
public static int applyFillSpec(SheetData2 sheetData, int rowIndex, int col, int kind, int primaryColorIdx, Color primaryColor, int pattern,
                                      int secondaryColorIdx, Color secondaryColor, int angle,
                                      Color[] gradientColors, float[] gradientStops, int brightness,
                                      int tileMode, int pictureType, int repeat, boolean grayscale) {
    return kind >= 0 && kind <= 2
            ? sheetData.nopKey(rowIndex,
            kind == 0 ? buildSolidFill(sheetData, rowIndex, col, primaryColorIdx, primaryColor, pattern, brightness, tileMode, pictureType, repeat)
            : kind == 1 ? buildGradientFill(sheetData, rowIndex, col, primaryColorIdx, primaryColor, secondaryColorIdx, secondaryColor, brightness, tileMode, pictureType, repeat)
            : buildPresetGradientFill(sheetData, rowIndex, col, angle, gradientColors, gradientStops, brightness, tileMode, pictureType, repeat),
            -213, grayscale ? 1 : 0) : col;
}

/**
 * Appends a pattern 0 record (fill on, not inverted, mode 0, theme flag clear) holding the palette
 * index, plus the RGB only when the index is -1. Every value has to be set before clearKey merges
 * the record into the cell.
 */
public static int buildSolidFill(SheetData2 sheetData, int rowIndex, int col, int primaryColorIdx, Color primaryColor, int angle, int ds, int brightness, int tileMode, int repeat) {
    int key = sheetData.appendRow(11);
    sheetData.setRawValue(key, -233, 1);
    sheetData.setRawValue(key, -480, 0);
    sheetData.setRawValue(key, -231, 0);
    sheetData.setRawValue(key, -104, 0);
    sheetData.setRawValue(key, -228, 0);
    sheetData.setRawValue(key, -226, primaryColorIdx);
    if (primaryColorIdx == -1 && primaryColor != null) {
        sheetData.setRawValue(key, -208, primaryColor.getRGB());
    }
    sheetData.setRawValue(key, -207, angle);
    sheetData.setRawValue(key, -232, ds);
    sheetData.setRawValue(key, -223, brightness);
    sheetData.setRawValue(key, -222, tileMode);
    sheetData.setRawValue(key, -221, repeat);
    col = sheetData.clearKey(key, rowIndex, col);
    // With neither an index nor a colour, key -208 is handed to addToCell instead of a value, the
    // same treatment setStartColor gives a null colour.
    return primaryColorIdx == -1 && primaryColor == null ? sheetData.addToCell(rowIndex, col, -208) : col;
}

/**
 * Same layout as buildSolidFill with pattern 1 and a second colour at -225/-206. The last three
 * ints go to -223, -222 and -221, and each missing colour is handed to addToCell after the merge.
 */
public static int buildGradientFill(SheetData2 sheetData, int rowIndex, int col, int primaryColorIdx, Color primaryColor, int secondaryColorIdx, Color secondaryColor, int ds, int mainHue, int secondaryHue, int secondarySaturation) {
    int key = sheetData.appendRow(11);
    sheetData.setRawValue(key, -233, 1);
    sheetData.setRawValue(key, -480, 0);
    sheetData.setRawValue(key, -231, 0);
    sheetData.setRawValue(key, -104, 0);
    sheetData.setRawValue(key, -228, 1);
    sheetData.setRawValue(key, -226, primaryColorIdx);
    if (primaryColorIdx == -1 && primaryColor != null) {
        sheetData.setRawValue(key, -208, primaryColor.getRGB());
    }
    sheetData.setRawValue(key, -225, secondaryColorIdx);
    if (secondaryColorIdx == -1 && secondaryColor != null) {
        sheetData.setRawValue(key, -206, secondaryColor.getRGB());
    }
    sheetData.setRawValue(key, -232, ds);
    sheetData.setRawValue(key, -223, mainHue);
    sheetData.setRawValue(key, -222, secondaryHue);
    sheetData.setRawValue(key, -221, secondarySaturation);
    col = sheetData.clearKey(key, rowIndex, col);
    if (primaryColorIdx == -1 && primaryColor == null) {
        col = sheetData.addToCell(rowIndex, col, -208);
    }
    if (secondaryColorIdx == -1 && secondaryColor == null) {
        col = sheetData.addToCell(rowIndex, col, -206);
    }
    return col;
}

/**
 * Record for mode 2, the pattern-icon fill: blend m at -219, start index n with its colour at
 * -218/-217, end index i with its colour at -216/-215, transparency i1, and -213 set to 0.
 */
public static int buildColorFill(SheetData2 p, int key, int col, int m, int n, Color color, int i, Color color1, int i1) {
    int rowIndex = p.appendRow(8);
    p.setRawValue(rowIndex, -233, 1);
    p.setRawValue(rowIndex, -480, 0);
    p.setRawValue(rowIndex, -232, i1);
    p.setRawValue(rowIndex, -231, 2);
    p.setRawValue(rowIndex, -104, 0);
    p.setRawValue(rowIndex, -219, m);
    p.setRawValue(rowIndex, -218, n);
    if (n == -1 && color != null) {
        p.setRawValue(rowIndex, -217, color.getRGB());
    }
    p.setRawValue(rowIndex, -216, i);
    if (i == -1 && color1 != null) {
        p.setRawValue(rowIndex, -215, color1.getRGB());
    }
    p.setRawValue(rowIndex, -213, 0);
    col = p.clearKey(rowIndex, key, col);
    if (n == -1 && color == null) {
        col = p.addToCell(key, col, -217);
    }
    return i == -1 && color1 == null ? p.addToCell(key, col, -215) : col;
}

/**
 * Mode 1 texture record holding the type and transparency; the name always goes to slot 117.
 */
public static int buildTextureFill(SheetData2 p, int key, int col, int textureType, String name, String path, int transparency) {
    int rowIndex = p.appendRow(textureType >= 32 ? 7 : 6);
    p.setRawValue(rowIndex, -233, 1);
    p.setRawValue(rowIndex, -480, 0);
    p.setRawValue(rowIndex, -232, transparency);
    p.setRawValue(rowIndex, -231, 1);
    p.setRawValue(rowIndex, -104, 0);
    p.setRawValue(rowIndex, -220, textureType);
    p.setObjectAt(rowIndex, 117, name, 536870966);
    // types from 32 on refer to a custom picture
    if (textureType >= 32) {
        p.setObjectAt(rowIndex, 169, new PictureObject(path), 536870979);
    }
    return p.clearKey(rowIndex, key, col);
}

/**
 * Builds the texture record, then stores the grayscale flag at -213 on the reference it returns.
 */
public static int applyTextureFill(SheetData2 p, int key, int col, int textureType, String name, String path, boolean grayscale, int transparency) {
    return p.nopKey(key, buildTextureFill(p, key, col, textureType, name, path, transparency), -213, grayscale ? 1 : 0);
}

/**
 * Mode 3 picture record: a picture object in slot 168 (null when no path is given), picture type n
 * at -214 and transparency i.
 */
public static int buildPictureFill(SheetData2 p, int key, int col, String m, int n, int i) {
    int rowIndex = p.appendRow(6);
    p.setRawValue(rowIndex, -233, 1);
    p.setRawValue(rowIndex, -480, 0);
    p.setRawValue(rowIndex, -232, i);
    p.setRawValue(rowIndex, -231, 3);
    p.setRawValue(rowIndex, -104, 0);
    p.setObjectAt(rowIndex, 168, m == null ? null : new PictureObject(m), 536870979);
    p.setRawValue(rowIndex, -214, n);
    return p.clearKey(rowIndex, key, col);
}

public static int applyPictureFill(SheetData2 p, int key, int col, String m, int n, boolean grayscale, int i) {
    return p.nopKey(key, buildPictureFill(p, key, col, m, n, i), -213, grayscale ? 1 : 0);
}

/**
 * Pattern 2 record for a preset or custom multi-colour gradient; the caller's colours are stored
 * as packed ints.
 */
public static int buildPresetGradientFill(SheetData2 sheetData, int rowIndex, int col, int presetIdx, Color[] gradientColors, float[] gradientStops, int transparency, int brightness, int tileMode, int repeat) {
    int[] colors = null;
    if(gradientColors != null) {
        colors = new int[gradientColors.length];
        for(int i = 0, l = colors.length; i < l; i++) {
            colors[i] = gradientColors[i].getRGB();
        }
    }
    int key = sheetData.appendRow(12);
    sheetData.setRawValue(key, -233, 1);
    sheetData.setRawValue(key, -480, 0);
    sheetData.setRawValue(key, -231, 0);
    sheetData.setRawValue(key, -104, 0);
    sheetData.setRawValue(key, -228, 2);
    sheetData.setRawValue(key, -227, presetIdx);
    // presets below 100 and from 100 on come from two different color sets
    if (presetIdx != -1 && presetIdx < 100 && gradientColors == null && gradientStops == null) {
        ArrayList presetColors = new ArrayList();
        gradientStops = ColorPalettes.loadAltColorSet(presetIdx + 1, presetColors);
        colors = new int[presetColors.size()];
        for(int i = 0, l = colors.length; i < l; i++) {
            colors[i] = ((Color)presetColors.get(i)).getRGB();
        }
    } else if (presetIdx >= 100 && gradientColors == null && gradientStops == null) {
        ArrayList presetColors = new ArrayList();
        gradientStops = ColorPalettes.loadColorSet(presetIdx - 99, presetColors);
        colors = new int[presetColors.size()];
        for(int i = 0, l = colors.length; i < l; i++) {
            colors[i] = ((Color)presetColors.get(i)).getRGB();
        }
    }
    // Slots 112 and 99 are the ones getGradientColors and getGradientPositions read back.
    sheetData.setObjectAt(key, 112, colors, 536870967);
    sheetData.setObjectAt(key, 99, gradientStops, 536870968);
    sheetData.setRawValue(key, -232, transparency);
    sheetData.setRawValue(key, -223, brightness);
    sheetData.setRawValue(key, -222, tileMode);
    sheetData.setRawValue(key, -221, repeat);
    return sheetData.clearKey(key, rowIndex, col);
}

/**
 * A null colour switches the fill off (-233 = 0); otherwise the record is a plain colour fill with
 * no palette index (-230 = -1) and the colour at -229.
 */
public static int buildPlainColorFill(SheetData2 sheetData, int rowIndex, int col, Color color) {
    int key = sheetData.appendRow(color == null ? 2 : 7);
    if (color == null) {
        sheetData.setRawValue(key, -233, 0);
    } else {
        sheetData.setRawValue(key, -233, 1);
        sheetData.setRawValue(key, -480, 0);
        sheetData.setRawValue(key, -231, -1);
        sheetData.setRawValue(key, -104, 0);
        sheetData.setRawValue(key, -230, -1);
        sheetData.setRawValue(key, -229, color.getRGB());
    }
    return sheetData.clearKey(key, rowIndex, col);
}

/**
 * Only Color paints are stored in full; any other non-null paint just switches the fill on and
 * clears the inverted flag.
 */
public static int buildPaintFill(SheetData2 sheetData, int rowIndex, int col, Paint2 paint) {
    int key = sheetData.appendRow(paint != null && paint instanceof Color ? 7 : 2);
    if (paint == null) {
        sheetData.setRawValue(key, -233, 0);
    } else {
        sheetData.setRawValue(key, -233, 1);
        sheetData.setRawValue(key, -480, 0);
        if (paint instanceof Color) {
            sheetData.setRawValue(key, -231, -1);
            sheetData.setRawValue(key, -104, 0);
            sheetData.setRawValue(key, -230, -1);
            sheetData.setRawValue(key, -229, ((Color) paint).getRGB());
            // Alpha converts back to a transparency percentage: alpha 128 gives 100 - 12800 / 255
            // = 50.
            sheetData.setRawValue(key, -232, 100 - ((Color) paint).getAlpha() * 100 / 255);
        }
    }
    return sheetData.clearKey(key, rowIndex, col);
}

/**
 * Writes 1 or 0 at -233, the key getFillKind reads.
 */
public static int setFillEnabled(SheetData2 sheetData, int rowIndex, int col, boolean enabled) {
    return sheetData.nopKey(rowIndex, col, -233, enabled ? 1 : 0);
}

/**
 * With rotated, only the theme flag (-104 = 1) is stored, so getFillColorMode picks a theme colour
 * for non-zero targets. Without it, the palette index goes to -230 and the RGB to -229 when the
 * index is -1, and a missing colour is handed to addToCell after the merge.
 */
public static int buildSolidColorFill(SheetData2 sheetData, int rowIndex, int col, boolean rotated, int colorIdx, Color color, int transparency) {
    int key = sheetData.appendRow(rotated ? 5 : colorIdx == -1 && color != null ? 7 : 6);
    sheetData.setRawValue(key, -233, 1);
    sheetData.setRawValue(key, -480, 0);
    sheetData.setRawValue(key, -231, -1);
    sheetData.setRawValue(key, -232, transparency);
    int result;
    if (rotated) {
        sheetData.setRawValue(key, -104, 1);
        result = sheetData.clearKey(key, rowIndex, col);
    } else {
        sheetData.setRawValue(key, -104, 0);
        sheetData.setRawValue(key, -230, colorIdx);
        if (colorIdx == -1 && color != null) {
            sheetData.setRawValue(key, -229, color.getRGB());
        }
        result = sheetData.clearKey(key, rowIndex, col);
        if (colorIdx == -1 && color == null) {
            result = sheetData.addToCell(rowIndex, result, -229);
        }
    }
    return result;
}

/**
 * Amounts 0..7 are written as the plain fill's palette index at -230 in a new mode -1 record; any
 * other amount only resets that key to -1 through nopKey.
 */
public static int setFillTransparency(SheetData2 sheetData, int rowIndex, int col, int amount) {
    if (amount >= 0 && amount <= 7) {
        int key = sheetData.appendRow(5);
        sheetData.setRawValue(key, -233, 1);
        sheetData.setRawValue(key, -480, 0);
        sheetData.setRawValue(key, -231, -1);
        sheetData.setRawValue(key, -104, 0);
        sheetData.setRawValue(key, -230, amount);
        col = sheetData.clearKey(key, rowIndex, col);
    } else {
        col = sheetData.nopKey(rowIndex, col, -230, -1);
    }
    return col;
}

/**
 * A non-null colour sets the index at -218 to -1 so getStartColorResolved uses the RGB at -217; a
 * null colour hands -217 to addToCell.
 */
public static int setStartColor(SheetData2 p, int key, int col, Color color) {
    int rowIndex;
    if (color != null) {
        rowIndex = p.appendRow(2);
        p.setRawValue(rowIndex, -218, -1);
        p.setRawValue(rowIndex, -217, color.getRGB());
        col = p.clearKey(rowIndex, key, col);
    } else {
        col = p.addToCell(key, col, -217);
    }
    return col;
}

/**
 * Turns palette-driven colours into stored RGB values with their index set to -1, so the fill
 * keeps its look without the palette. Only enabled fills (kind 1) change, and an inverted one is
 * replaced by a white plain fill. Colours are resolved in colour mode 0, so no gray or white
 * conversion is stored.
 */
public static int applyPaletteColors(SheetData2 sheetData, int key, int col, ColorPalette palette, int target) {
    if (getFillKind(sheetData, key, col) == 1) {
        if (isFillInverted(sheetData, key, col)) {
            col = buildPlainColorFill(sheetData, key, col, Color.white);
        } else {
            int fillType = getFillMode(sheetData, key, col);
            int rowIndex = sheetData.appendRow(fillType == -1 ? 2 : fillType != 0 && fillType != 2 ? -1 : 2);
            if (fillType == -1) {
                // The plain colour is resolved with the given target, and the theme flag is
                // cleared along with the index.
                Color color = getFillColorMode(sheetData, key, col, palette, 0, target);
                if (color != null) {
                    sheetData.setRawValue(rowIndex, -104, 0);
                    sheetData.setRawValue(rowIndex, -229, color.getRGB());
                    sheetData.setRawValue(rowIndex, -230, -1);
                }
            } else if (fillType == 0) {
                int pattern = getFillPattern(sheetData, key, col);
                // Pattern 2 presets already store literal colours, so nothing is written for them.
                if (pattern == 0 || pattern == 1) {
                    Color color = getSecondaryColor(sheetData, key, col, palette, 0);
                    if (color != null) {
                        sheetData.setRawValue(rowIndex, -208, color.getRGB());
                        sheetData.setRawValue(rowIndex, -226, -1);
                    }
                    if (pattern == 1) {
                        Color color1 = getTertiaryColor(sheetData, key, col, palette, 0);
                        if (color1 != null) {
                            sheetData.setRawValue(rowIndex, -206, color1.getRGB());
                            sheetData.setRawValue(rowIndex, -225, -1);
                        }
                    }
                }
            } else if (fillType == 2) {
                Color color = getStartColorResolved(sheetData, key, col, palette, 0);
                if (color != null) {
                    sheetData.setRawValue(rowIndex, -217, color.getRGB());
                    sheetData.setRawValue(rowIndex, -218, -1);
                }
                Color color1 = getEndColorResolved(sheetData, key, col, palette, 0);
                if (color1 != null) {
                    sheetData.setRawValue(rowIndex, -215, color1.getRGB());
                    sheetData.setRawValue(rowIndex, -216, -1);
                }
            }
            // The record is merged even when a colour resolved to null and nothing was set.
            col = sheetData.clearKey(rowIndex, key, col);
        }
    }
    return col;
}

/**
 * Setting the flag also switches the fill on; clearing it only writes -480 = 0.
 */
public static int setFillInverted(SheetData2 sheetData, int key, int col, boolean inverted) {
    int result;
    if (inverted) {
        int rowIndex = sheetData.appendRow(2);
        sheetData.setRawValue(rowIndex, -233, 1);
        sheetData.setRawValue(rowIndex, -480, 1);
        result = sheetData.clearKey(rowIndex, key, col);
    } else {
        result = sheetData.nopKey(key, col, -480, 0);
    }
    return result;
}

/**
 * A non-null colour sets the index at -216 to -1 so getEndColorResolved uses the RGB at -215; a
 * null colour hands -215 to addToCell.
 */
public static int setEndColor(SheetData2 p, int key, int col, Color color) {
    int rowIndex;
    if (color != null) {
        rowIndex = p.appendRow(2);
        p.setRawValue(rowIndex, -216, -1);
        p.setRawValue(rowIndex, -215, color.getRGB());
        col = p.clearKey(rowIndex, key, col);
    } else {
        col = p.addToCell(key, col, -215);
    }
    return col;
}

/**
 * Writes the blend value at -219 that PatternIcons.createIcon receives.
 */
public static int setBlendMode(SheetData2 p, int key, int col, int i) {
    return p.nopKey(key, col, -219, i);
}

/**
 * true also enables the fill as a mode -1 plain fill with the theme flag set; false only clears
 * the flag.
 */
public static int setTileFlag(SheetData2 p, int key, int col, boolean m) {
    int rowIndex = p.appendRow(m ? 3 : 1);
    if (m) {
        p.setRawValue(rowIndex, -233, 1);
        p.setRawValue(rowIndex, -480, 0);
        p.setRawValue(rowIndex, -231, -1);
    }
    p.setRawValue(rowIndex, -104, m ? 1 : 0);
    return p.clearKey(rowIndex, key, col);
}

/**
 * For an enabled plain fill with the theme flag, writes the theme colour getFillColorMode would
 * pick without a palette (PALETTE_COLOR_4 for target 1, PALETTE_COLOR_1 for target 2) and clears
 * both the flag and the index. Targets above 2 clear the flag without writing a colour.
 */
public static int applyDefaultFillColor(SheetData2 sheetData, int key, int col, int target) {
    if (target > 0 && isFillSolid(sheetData, key, col) && getFillMode(sheetData, key, col) == -1 && isFillRotated(sheetData, key, col)) {
        int rowIndex = sheetData.appendRow(3);
        sheetData.setRawValue(rowIndex, -480, 0);
        sheetData.setRawValue(rowIndex, -104, 0);
        sheetData.setRawValue(rowIndex, -230, -1);
        if (target == 1) {
            sheetData.setRawValue(rowIndex, -229, Theme.PALETTE_COLOR_4.getRGB());
        } else if (target == 2) {
            sheetData.setRawValue(rowIndex, -229, Theme.PALETTE_COLOR_1.getRGB());
        }
        col = sheetData.clearKey(rowIndex, key, col);
    }
    return col;
}

/**
 * Main rendering entry: returns a Paint2 for the cell's fill, or null when the fill is off,
 * inverted, or cannot be built. sheetData is the palette, alpha is the colour mode and applyAlpha
 * is the target passed to getFillColorMode; width and height only size picture loads.
 */
public static Paint2 getFillPaintFull(SheetData2 p, int key, int col, Shape2 shape, ColorPalette sheetData, int alpha,
                                      int applyAlpha, boolean grayscale, boolean monochrome, boolean forPrint, int tileMode, int width, int height) {
    Paint2 paint = null;
    if (isFillSolid(p, key, col) && !isFillInverted(p, key, col)) { //有填充
        int fillType = getFillMode(p, key, col);

        if (fillType == -1) {
            paint = getFillColorMode(p, key, col, sheetData, alpha, applyAlpha);
        } else {
            int transparency = getTransparencyPercent(p, key, col); // 透明度
            // In colour mode 2 and in preview every non-plain fill collapses to solid black for
            // target 2 and to white for any other target.
            if (alpha != 2 && alpha != LinkRangeDrawer.previewFlag) {
                if (fillType == 0) {
                    Rectangle bounds = null;
                    if (shape != null) {
                        bounds = shape instanceof Rectangle ? (Rectangle) shape : shape.getBounds();
                    }
                    int tileMode1 = getFillTileMode(p, key, col);
                    // Tile mode 5 on a real shape uses the per-edge bitmap. Otherwise a
                    // GradientPaint over the bounds is used.
                    if (tileMode1 == 5
                            && shape != null) {
                        paint = bitmapPaint(buildFillBitmap(p, key, col, shape, sheetData, alpha, forPrint, tileMode), bounds);
                    } else {
                        paint = createShapeFill(p, key, col, bounds, sheetData, alpha, forPrint, tileMode1);
                    }

                } else if (fillType == 1) {
                    // Texture pictures are drawn with an opacity taken from the transparency
                    // percentage: 30 gives 255 - 76 = 179.
                    paint = getFillPaintForRect(p, key, col, shape, alpha, 255 - transparency * 255 / 100);
                } else if (fillType == 2) { // 渐变填充
                    BitmapPaint iconPaint;
                    // Monochrome icons pair the start colour with transparent black, passing both
                    // through applyTransparency with 50.
                    if (monochrome) {
                        iconPaint = PatternIcons.createIcon(getFillBlend(p, key, col), ShapeUtils.applyTransparency(getStartColorResolved(p, key, col, sheetData, alpha), 50), ShapeUtils.applyTransparency(ShareObject.getColor(0, 0, 0, 0), 50), grayscale);
                    } else {
                        iconPaint = PatternIcons.createIcon(getFillBlend(p, key, col),
                            getStartColorResolved(p, key, col, sheetData, alpha), getEndColorResolved(p, key, col, sheetData, alpha), grayscale);
                    }
                    paint = iconPaint;
                    // createIcon can return null; the mode and alpha are then left unset and null
                    // is returned.
                    if (paint != null) {
                        iconPaint.setMode(0);
                        iconPaint.setAlpha(255 - transparency * 255 / 100);
                    }
                } else if (fillType == 3) {
                    // The opacity value goes into getPictureFillPaint's tileMode parameter and
                    // ends up as the last BitmapPaint argument.
                    paint = getPictureFillPaint(p, key, col, shape, alpha, false, 255 - transparency * 255 / 100, width, height);
                }
            } else {
                paint = applyAlpha == 2 ? Color.black : Color.white ;
            }
        }
    }
    return paint;
}

/**
 * Reorders its arguments into getFillPaintFull: pal becomes the colour mode and offset the target;
 * flag, pattern and image become grayscale, monochrome and forPrint; the tile mode is fixed at -1;
 * tileMode and data become the width and height for picture loads.
 */
public static Paint2 getFillPaintWithOptions(SheetData2 sheetData, int columnIndex, int col, Shape2 shape, ColorPalette p, int pal, boolean flag, int offset, boolean pattern, boolean image, int tileMode, int data) {
    return getFillPaintFull(sheetData, columnIndex, col, shape, p, pal, offset, flag, pattern, image, -1, tileMode, data);
}

/**
 * Builds a GradientPaint over the bounds from the pattern's offsets and colours; a repeat value
 * outside 0..3, including -1 for absent, gives null.
 */
protected static final Paint2 createShapeFill(SheetData2 sheetData, int key, int col, Rectangle bounds, ColorPalette pal, int alpha, boolean flag, int tileMode) {
    int repeat = getFillRepeat(sheetData, key, col);
    GradientPaint fill;
    if (repeat >= 0 && repeat <= 3) {
        int pattern = getFillPattern(sheetData, key, col);
        fill = new GradientPaint(tileMode, repeat, bounds, getGradientOffsets(sheetData, key, col, pattern),
                resolveGradientColors(sheetData, key, col, pattern, pal, alpha, flag));
    } else {
        fill = null;
    }
    return fill;
}

/**
 * Draws a gradient that runs inward from every edge of the shape. Results are cached per cell,
 * size, tile mode, flag, color mode and palette. A null shape gives null.
 */
protected static Bitmap buildFillBitmap(SheetData2 sheetData, int columnIndex, int col, Shape2 shape, ColorPalette pal, int alpha, boolean flag, int tileMode) {
    if (shape == null) {
        return null;
    }
    Bounds bounds = shape.getBounds2D();
    float width = (float)bounds.getWidth(), height = (float)bounds.getHeight();
    // Every rectangle is keyed with tile mode -1, so its bitmap does not depend on the requested
    // mode.
    if (shape instanceof Rectangle) {
        tileMode = -1;
    }
    // The lookup uses the shared mutable key; a separate key object is stored on insert further
    // down.
    cacheKey.update(columnIndex, col, width, height, tileMode, flag);
    cacheKey.setColors(alpha, pal);
    Bitmap img = bitmapCache.get(cacheKey);
    if (img == null) {
        bitmapCache = TextFontCache.trimCache(bitmapCache);
        // Taking repeat % 2 keeps only the reversal bit, so repeat 3 draws reversed but never
        // mirrored, because buildGradientShader mirrors only for 2 or 3. An absent value gives -1
        // % 2 = -1, which is odd and so also reversed.
        int repeat = getFillRepeat(sheetData, columnIndex, col) % 2;
        int pattern = getFillPattern(sheetData, columnIndex, col);
        Color[] colors = resolveGradientColors(sheetData, columnIndex, col, pattern, pal, alpha, flag);
        // Pattern 2 uses its stored segments; the other patterns get one segment of full length.
        float[] stops = pattern == 2 ? getGradientOffsets(sheetData, columnIndex, col, pattern) : new float[]{1};
        // The bitmap is at least 1x1, and fractional sizes are truncated.
        img = Bitmap.createBitmap(width < 1 ? 1 : (int)width, height < 1 ? 1 : (int)height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(img);
        Matrix matrix = new Matrix();
        AffineTransform translate = AffineTransform.getTranslateInstance(-bounds.getX(), -bounds.getY());
        float centerX = (float) ((bounds.getX() + (width) / 2f)), centerY = (float) ((bounds.getY() + (height) / 2f));

        PathBuilder shapePath = new PathBuilder();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        // 该部分都是找出Cell背景中所有点的渐变角度然后绘制
        Vector<Point2D.Point2> vector = PathUtils.extractPoints(shape);
        int size = vector.size();
        int i = 0, i1;
        Point2D.Point2 p1, p2;

        float angle1;
        while (i < size) {
            // Each edge runs between consecutive outline points, and the last point joins back to
            // the first.
            i1 = (i == size - 1) ? 0 : i + 1;
            p1 = vector.get(i);
            p2 = vector.get(i1);
            // Near-horizontal edge (within 0.1): the angle is π when the edge lies above the
            // centre, and 0 when it lies below or level with it.
            if (Math.abs(p1.y - p2.y) <= 0.1) {
                if (p1.y < centerY) {
                    angle1 = (float) Math.PI;
                } else if (p1.y > centerY) {
                    angle1 = 0f;
                } else {
                    angle1 = 0f;
                }
            } else if (Math.abs(p1.x - p2.x) <= 0.1) {
                if (p1.x < centerX) {
                    angle1 = 0.5f * (float) Math.PI;
                } else if (p1.x > centerX) {
                    angle1 = (float) Math.PI * 1.5f;
                } else {
                    angle1 = 0f;
                }
            } else {
                // Slanted edge: k2 is the slope of the perpendicular through the centre, and
                // crossX is where that perpendicular meets the edge's line. Example: an edge from
                // (0,10) to (10,0) with the centre at (10,10) gives k = -1, b = 10, k2 = 1 and
                // crossX = 5, so dif = -5 and the angle is π/2 + atan(1) = 3π/4. When |dif| < 1
                // the edge is treated like a horizontal one.
                float k = (p1.y - p2.y) / (p1.x - p2.x); // 直线1的斜率
                float b = p1.y - p1.x * k; // 直线1的b
                float k2 = -1 / k; // 直线2的斜率
                float crossX = (centerY - k2 * centerX - b) / (k - k2); // 交点的x坐标
                float dif = crossX - centerX;
                if (dif <= -1) {
                    angle1 = (float) (0.5f * Math.PI + Math.atan(k2));
                } else if (dif >= 1) {
                    angle1 = (float) (1.5f * Math.PI + Math.atan(k2));
                } else {
                    if (p1.y < centerY) {
                        angle1 = (float) Math.PI;
                    } else if (p1.y > centerY) {
                        angle1 = 0;
                    } else {
                        angle1 = 0;
                    }
                }
            }

            // triangle from the edge to the center, drawn in bitmap coordinates
            shapePath.reset();
            shapePath.moveTo(p1.x, p1.y);
            shapePath.lineTo(centerX, centerY);
            shapePath.lineTo(p2.x, p2.y);
            shapePath.closePath();
            // Translated so that outline coordinates land in the bitmap, whose origin is the
            // top-left corner of the shape's bounds.
            shapePath = (PathBuilder) translate.createTransformedShape(shapePath);
            Path path = PathUtils.toAndroidPath(shapePath);
            // The triangle's bounds in a frame turned by -angle about the bitmap centre give the
            // extent of a top-to-bottom gradient (direction 0); the matrix below turns that shader
            // by +angle, in degrees, about the same centre so it lines up with the triangle.
            Bounds bound = PathUtils.rotateShape(width / 2.0, height / 2.0, -angle1, shapePath).getBounds2D();

            Shader shader = buildGradientShader(colors, stops, 0, repeat, (float)bound.getX(), (float)bound.getY(), (float)bound.getWidth(), (float)bound.getHeight());
            matrix.setRotate((float)(angle1 * 180 / Math.PI), (float)(width / 2), (float)(height / 2));
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawPath(path, paint);
            matrix.reset();
            i++;
        }

        // A new key object goes into the table, because the shared lookup key is rewritten on
        // every call.
        CacheKey key = new CacheKey(columnIndex, col, width, height, tileMode, flag);
        key.setColors(alpha, pal);
        bitmapCache.put(key, img);
    }
    return img;
}

/**
 * Identity of an edge bitmap: cell reference, size, tile mode, flag, colour mode and palette.
 */
static class CacheKey {

    private int x;
    private int y;
    private double width;
    private double height;
    private int mode;
    private boolean flipped;
    private int colorMode;
    private ColorPalette palette;

    private CacheKey() {
        update(-1, -1, -1f, -1f, -1, false);
    }

    private CacheKey(int x, int y, double width, double height, int tileMode, boolean grayscale) {
        update(x, y, width, height, tileMode, grayscale);
    }

    /**
     * update leaves colorMode and palette untouched, so setColors must follow it before each
     * lookup, as buildFillBitmap does.
     */
    public void update(int x, int y, double width, double height, int tileMode, boolean grayscale) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.flipped = grayscale;
    }

    private void setColors(int colorMode, ColorPalette palette) {
        this.colorMode = colorMode;
        this.palette = palette;
    }

    /**
     * Sizes match within 0.1, the palette must be the same object, and the mode is compared only
     * when this key's mode is not -1.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CacheKey)) return false;
        CacheKey c = (CacheKey) o;
        boolean b;
        b = (c.x == x && c.y == y && c.flipped == flipped && c.colorMode == colorMode && c.palette == palette)
                && (Math.abs(c.width - width) < 0.1f && Math.abs(c.height
                - height) < 0.1f);
        if (mode == -1)
            return b;
        return b && (c.mode == mode);
    }

    /**
     * Combines the cell reference, the rounded size and the flag; colour mode and palette are left
     * to equals, so keys that differ only there share a hash.
     */
    @Override
    public int hashCode() {
        int h = x * 1000;
        h ^= y * 1000;
        h ^= ((int) (width + 0.5)) * 1000;
        h ^= ((int) (height + 0.5)) * 1000;
        h ^= flipped ? 1000 : 0;
        return h;
    }
}

/**
 * Uses no palette and colour mode 0. mode and targetFlag travel through getPaletteFillPaint and
 * getFillPaintWithOptions into the width and height that getFillPaintFull uses for picture loads,
 * and the target is 0.
 */
public static Paint2 getFillPaint(SheetData2 sheetData, int columnIndex, int col, Shape2 shape, int mode, int targetFlag) {
    return getPaletteFillPaint(sheetData, columnIndex, col, shape, null, 0, mode, targetFlag);
}

/**
 * Loads the texture picture (types from 32 on) and wraps it as an image fill; colour mode 1 grays
 * it.
 */
private static Paint2 getFillPaintForRect(SheetData2 sheetData, int columnIndex, int col, Shape2 shape, int mode, int alpha) {
    return createImageFillPaint(getPictureBitmap(sheetData, columnIndex, col), shape, mode, alpha);
}

/**
 * Paint for a mode 3 picture fill. Picture type 3 loads the image at width by height and other
 * types load it at full size, through the same queued loader as the rest of the image code. alpha
 * is the colour mode, and tileMode is passed through as BitmapPaint's last argument.
 */
public static Paint2 getPictureFillPaint(SheetData2 sheetData, int columnIndex, int col, Shape2 shape, int alpha, boolean forPrint, int tileMode, int width, int height) {
    int fillType = getFillType(sheetData, columnIndex, col);
    BitmapCanvas img;
    if (fillType == 3) {
        img = loadImageInternal(null, getImagePath(sheetData, columnIndex, col), true, width, height);
    } else {
        img = loadImageInternal(null, getImagePath(sheetData, columnIndex, col), true, -1, -1);
    }
    // Returns null when the image is still queued or has no size.
    if (img == null || img.getWidth(null) <= 0 || img.getHeight(null) <= 0) {
        return null;
    }
    Paint2 paint;
    BitmapCanvas grayImg = null;

    // Colour mode 1 draws a grayscale copy of the image.
    if (alpha == 1) {
        grayImg = new BitmapCanvas(img.getPixelWidth(), img.getPixelHeight(), 6);
        grayImg = PresentationUtil.applyGray(img, grayImg, true);
    } else
        grayImg = img;
    Rectangle bounds = shape != null ? shape.getBounds() : null;
    bounds = (bounds == null) ? new Rectangle(0, 0, img.getWidth(null), img.getHeight(null)) : bounds;
    // Type 1 when printing scales the image so its width matches the bounds: bounds 200 wide and
    // an image 400 pixels wide give 0.5.
    if (fillType == 1 && forPrint) {
        double scale = (bounds.width * 1.0 / (grayImg.getPixelWidth() * 1.0));
        paint = createImageBrush(PresentationUtil.scaleImage(grayImg, scale, scale), bounds, tileMode);
    } else {
        // The picture type goes in as BitmapPaint's mode.
        paint = createImageBrushWithRect(grayImg, bounds, fillType, tileMode);
    }
    return paint;
}

/**
 * Palette-aware variant; see getFillPaintWithOptions for how mode and flag become the width and
 * height.
 */
public static Paint2 getPaletteFillPaint(SheetData2 sheetData, int columnIndex, int col, Shape2 shape, ColorPalette pal, int alpha, int mode, int flag) {
    return getFillPaintWithOptions(sheetData, columnIndex, col, shape, pal, alpha, false, 0, false, false, mode, flag);
}

/** A pattern of the given bitmap (as a full-colour image) with one copy covering the anchor. */
static BitmapPaint bitmapPaint(Bitmap bitmap, Rectangle anchor) {
    BitmapCanvas image = bitmap == null ? null
            : new BitmapCanvas(bitmap, bitmap.getWidth(), bitmap.getHeight(), BitmapCanvas.TYPE_INT_ARGB);
    return new BitmapPaint(image, anchor);
}

/**
 * Anchors the image at its own pixel size at rect's rounded origin (10.6 becomes 11), so the
 * pattern repeats at native size instead of stretching to rect. The BitmapPaint mode is always 1.
 */
private static BitmapPaint createImageBrush(BitmapCanvas imgportID, Rectangle rect, int obj) {
    if (imgportID == null)
        return null;
    int _imgWidth = imgportID.getWidth(null);
    int _imgHeight = imgportID.getHeight(null);
    if (_imgWidth <= 0 || _imgHeight <= 0)
        return null;

    BitmapPaint bitmapPaint = null;
    if (rect == null) {
        rect = new Rectangle(0, 0, _imgWidth, _imgHeight);
        bitmapPaint = new BitmapPaint(imgportID, rect, 1, obj);

    } else {
        rect = new Rectangle((int) (rect.getX() + 0.5), (int) (rect.getY() + 0.5), _imgWidth, _imgHeight);
        bitmapPaint = new BitmapPaint(imgportID, rect, 1, obj);
    }
    return bitmapPaint;
}

/**
 * Passes rect and mode through to the BitmapPaint unchanged; images with no size give null.
 */
private static final Paint2 createImageBrushWithRect(BitmapCanvas imgportID, Rectangle rect, int mode, int obj) {
    if (imgportID == null)
        return null;
    int _imgWidth = imgportID.getWidth(null);
    int _imgHeight = imgportID.getHeight(null);
    if (_imgWidth <= 0 || _imgHeight <= 0)
        return null;

    MainApp.getInstance();
    Dimension size = MainApp.getScreenSize();
    if(!(imgportID instanceof  BitmapCanvas)){
        int _imgNewW  = Math.min(_imgWidth, size.width);
        int _imgNewH  = Math.min(_imgHeight, size.height);
        BitmapCanvas  tmpImg = new BitmapCanvas(_imgNewW, _imgNewH, 6);
        tmpImg.getGraphics().drawImage(imgportID, 0, 0, _imgNewW, _imgNewH, null);
        imgportID = tmpImg;
    }
    return new BitmapPaint(imgportID, rect, mode, obj);
}

/**
 * The anchor comes from the shape's bounds, or from the image's pixel size when there is no shape;
 * mode 1 draws a grayscale copy.
 */
private static Paint2 createImageFillPaint(BitmapCanvas imgportID, Shape2 shape, int mode, int obj) {
    if (imgportID == null)
        return null;

    Rectangle _rect = null;
    if (shape != null) {
        _rect = (shape instanceof Rectangle) ? (Rectangle) shape
                : shape.getBounds();
    }
    if (_rect == null) {
        _rect = new Rectangle(0, 0, imgportID.getPixelWidth(),
                imgportID.getPixelHeight());
    }
    Paint2 paint = null;
    if (mode == 1) {

        BitmapCanvas grayImg = new BitmapCanvas(imgportID.getPixelWidth(),
                imgportID.getPixelHeight(), 6);
        grayImg = PresentationUtil.applyGray(imgportID, grayImg, true);
        paint = createImageBrush(grayImg, _rect, obj);
    } else {
        paint = createImageBrush(imgportID, _rect, obj);
    }

    return paint;
}

/**
 * Full-size load with no thumbnail size.
 */
public static BitmapCanvas loadImage(PictureObject resource, String path) {
    return loadImageInternal(resource, path, false, -1, -1);
}

/**
 * Load that asks for the given thumbnail size; -1, -1 means full size.
 */
public static BitmapCanvas loadImageSized(PictureObject resource, String path, int thumbWidth, int thumbHeight) {
    return loadImageInternal(resource, path, true, thumbWidth, thumbHeight);
}


/**
 * Tries the resource's own image first, then the active binder's image library. On a miss the load
 * is queued for the background thread and null is returned, except for application type 2 or
 * during PDF export, where ImageKit loads it synchronously.
 */
private static BitmapCanvas loadImageInternal(PictureObject resource, String path, boolean async, int thumbWidth, int thumbHeight) {
    BitmapCanvas img = null;
    if (resource != null) {
        img = resource.loadImage(null);
    }
    if (img == null) {
        String mediaKey;
        String workPath;
        // When a resource is present and its source is not external to path, the stream is opened
        // through FileCache to get the working path; otherwise path is used as given.
        if (path != null && resource != null && !FileCache.isExternalPath(mediaKey = resource.getSource(), path)) {
            workPath = FileCache.openStream(mediaKey, path);
        } else {
            workPath = path;
        }

        img = DocumentManager.getActiveBinder().getImageLib().getImage(workPath, thumbWidth, thumbHeight, -1);
        if (img == null) {
            MainApp instance = MainApp.getInstance();
            // load in the background unless exporting or running as application type 2
            if (MainApp.getApplicationType() != 2 && !instance.isSaveAsPDFProcessing()) {
                ImageReadThread.Params params =   ImageReadThread.getInstance().new Params();
                params.srcPath = workPath;
                // The async flag only decides whether the queued request carries the thumbnail
                // size; the request is queued and null returned either way.
                if (async) {
                    params.width = thumbWidth;
                    params.height = thumbHeight;
                } else {
                    params.width = -1;
                    params.height = -1;
                }
                Handler handler =	ImageReadThread.getInstance().getHandler();
                handler.sendMessage(handler.obtainMessage(1,params));
                return null;
            }
            return ImageKit.getImage(workPath, false, thumbWidth, thumbHeight, -1, false, null);
        }
    }
    return img;
}


public static void clearBitmapCache() {
    if (bitmapCache != null)
        bitmapCache.clear();
}

/**
 * Compares the fill records of two cells in the same sheet, checking enabled, inverted and mode
 * first and then the mode-specific values, and returning at the first difference. A non-null
 * pieChart only adds the palette index comparisons.
 */
public static boolean isSameFill(SheetData2 sheetData1, int col1, int sourceColumnIndex, int col2, int targetColumnIndex, Table pieChart) {
    boolean s1 = isFillSolid(sheetData1, col1, sourceColumnIndex);
    boolean s2 = isFillSolid(sheetData1, col2, targetColumnIndex);
    if (s1 != s2) {
        return false;
    }

    if (!s1) { // both are no fill
        return true;
    }

    boolean reverse1 = isFillInverted(sheetData1, col1, sourceColumnIndex);
    boolean reverse2 = isFillInverted(sheetData1, col2, targetColumnIndex);
    if (reverse1 != reverse2) {
        return false;
    }
    if (reverse1) {
        return true;
    }
    int fillType1 = getFillMode(sheetData1, col1, sourceColumnIndex);
    int fillType2 = getFillMode(sheetData1, col2, targetColumnIndex);
    if (fillType1 != fillType2) {
        return false;
    }

    // Plain fills compare the theme flag, then the palette index when pieChart is given, then the
    // stored colour.
    if (fillType1 == -1) {
        if (isFillRotated(sheetData1, col1, sourceColumnIndex) != isFillRotated(sheetData1,
                col2, targetColumnIndex))
            return false;
        if (pieChart != null
                && getFillRotation(sheetData1, col1, sourceColumnIndex) != getFillRotation(sheetData1,
                col2, targetColumnIndex))
            return false;
        if (getFillColorValue(sheetData1, col1, sourceColumnIndex) != getFillColorValue(sheetData1,
                col2, targetColumnIndex))
            return false;
    } else if (fillType1 == 0) {
        int pattern1 = getFillPattern(sheetData1, col1, sourceColumnIndex);
        int pattern2 = getFillPattern(sheetData1, col2, targetColumnIndex);
        if(pattern1 != pattern2){
            return false;
        }

        // Patterns 0 and 1 compare the first colour, then either the angle (pattern 0) or the
        // second colour (pattern 1); pattern 2 compares the preset index.
        if(pattern1 != 2){
	        if (pieChart != null && getFillColorIndex(sheetData1, col1, sourceColumnIndex) != getFillColorIndex(sheetData1, col2, targetColumnIndex))
	            return false;
	        if(getFillColorByIndex(sheetData1, col1, sourceColumnIndex) != getFillColorByIndex(sheetData1, col2, targetColumnIndex))
	        	return false;
	        if (pattern1 == 0) {
                if(getFillAngle(sheetData1, col1, sourceColumnIndex) != getFillAngle(sheetData1, col2, targetColumnIndex))
                    return false;
            } else{
                if(pieChart != null && getFillSecondaryIndex(sheetData1, col1, sourceColumnIndex) != getFillSecondaryIndex(sheetData1, col2, targetColumnIndex))
                    return false;
                if(getFillSecondaryColor(sheetData1, col1, sourceColumnIndex) != getFillSecondaryColor(sheetData1, col2, targetColumnIndex))
                    return false;
            }
        }
        else if(getGradientStopCount(sheetData1, col1, sourceColumnIndex) != getGradientStopCount(sheetData1, col2, targetColumnIndex))
        	return false;

        // Tile mode and repeat are compared for every mode 0 pattern.
        if(getFillTileMode(sheetData1, col1, sourceColumnIndex) != getFillTileMode(sheetData1, col2, targetColumnIndex))
      	  return false;
        if(getFillRepeat(sheetData1, col1, sourceColumnIndex) != getFillRepeat(sheetData1, col2, targetColumnIndex))
      	  return false;

    } else if (fillType1 == 1) {
        int picType1 = getPictureType(sheetData1, col1, sourceColumnIndex);
        int picType2 = getPictureType(sheetData1, col2, targetColumnIndex);
        if (picType1 != picType2) {
            return false;
        } else if (picType1 >= 32) {
            String path1 = getPicturePath(sheetData1, col1, sourceColumnIndex);
            String path2 = getPicturePath(sheetData1, col2, targetColumnIndex);
            if (!ImageKit.compareFile(path1, path2)) {
                return false;
            }
        }
    } else if(fillType1 == 2) {
        // Pattern-icon fills compare the blend, the palette indices when pieChart is given, and
        // then both colours.
        if(getFillBlend(sheetData1, col1, sourceColumnIndex) != getFillBlend(sheetData1, col2, targetColumnIndex))
          return false;
        if(pieChart != null && (getFillFlag(sheetData1, col1, sourceColumnIndex) != getFillFlag(sheetData1, col2, targetColumnIndex)
                || getStartColorIndex(sheetData1, col1, sourceColumnIndex) != getStartColorIndex(sheetData1, col2, targetColumnIndex)))
            return false;
        if (getStartColor(sheetData1, col1, sourceColumnIndex) != getStartColor(sheetData1, col2, targetColumnIndex))
            return false;
        if (getEndColor(sheetData1, col1, sourceColumnIndex) != getEndColor(sheetData1, col2, targetColumnIndex))
            return false;
    } else if (fillType1 == 3) {
        // Picture fills are equal when ImageKit finds the same file behind both paths.
        String path1 = getImagePath(sheetData1, col1, sourceColumnIndex);
        String path2 = getImagePath(sheetData1, col2, targetColumnIndex);
        if (!ImageKit.compareFile(path1, path2)) {
            return false;
        }
    }
    return true;
}

/**
 * p is the palette, pal the colour mode and mode the target. A non-zero target with the theme flag
 * set picks a theme colour: target 1 takes colour 4, target 2 takes colour 1 in pdf style, and any
 * other target gives null. Otherwise a palette index 0..7 at -230 wins over the stored RGB, and
 * target 2 applies the pdf form of the colour-mode adjustment.
 */
public static Color getFillColorMode(SheetData2 sheetData, int columnIndex, int col, ColorPalette p, int pal, int mode) {
    Color color;
    if (mode != 0 && isFillRotated(sheetData, columnIndex, col)) {
        color = mode == 1 ? adjustColor(p == null ? Theme.PALETTE_COLOR_4 : p.getColor(4), pal)
                : mode == 2 ? adjustColorMode(p == null ? Theme.PALETTE_COLOR_1 : p.getColor(1), pal, true) : null;
    } else {
        if (p != null) {
            int index = getFillRotation(sheetData, columnIndex, col);
            if (index >= 0 && index <= 7) {
                return adjustColorMode(p.getColor(index), pal, mode == 2);
            }
        }
        color = adjustColorMode(getFillColorValue(sheetData, columnIndex, col), pal, mode == 2);
    }
    return color;
}
}
