/*
 * Static helpers for shape drawing: default attribute arrays and shape type-code tables,
 * predicates over those type codes, and routines that fill or stroke Android Paths with a Color,
 * bitmap or gradient paint. The path helpers (rectangle, rotated, plain) all end in fillPath or
 * strokePath. Those two set up the Android Paint for the kind of Paint2, draw, and then reset the
 * Paint, so callers must set up any Paint state they need again afterwards. fillPath splits some
 * gradients into two triangles through fillGradientRect, and every bitmap fill reuses the one
 * static SHADER_MATRIX. The type predicates test ranges of the codes that mapShapeCode returns,
 * and assignDocFieldName numbers shapes from the active mediator's field counter.
 */
package emo.draw.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.chart.palette.GradientPaint;
import emo.hit.editor.ObjectEditor;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeUtils;
import emo.i.effects.ShapeFillKit;
import emo.main.MainApp;
import emo.resource.lang.draw.StringResources;
import emo.ss.model.ShareObject;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.text.font.AndroidTextTarget;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;
import emo.wp.funcs.wpshape.WPShapeMediator;

import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * Every member is static, so callers use the methods directly and no instance state exists.
 */
public class ShapeFillPainter {

    // Builds the default attribute array for the given attribute group; null for unknown groups.
    public static final short[] buildShapeParams(int paramInt) {
        short[] paramArrayOfShort = null;
        // Each call allocates a fresh array, so a caller may change the result freely; lengths are
        // 18, 27, 24, 21, 30, 12, 21 and 45 for groups 1 to 8, and any other group, such as 0 or
        // 9, leaves the result null, which callers must check.
        switch (paramInt) {
            case 1:
                paramArrayOfShort = new short[18];
                CellOps.setBooleanEntry(paramArrayOfShort, -233, true);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -232, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -231, -1);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -480, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -230, -1);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -229, Color.WHITE.getRGB());
                break;
            case 2:
                paramArrayOfShort = new short[27];
                CellOps.setBooleanEntry(paramArrayOfShort, -233, true);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -232, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -231, -1);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -230, -1);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -229, Color.BLACK.getRGB());
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -202, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -201, 0);
                CellOps.setFloatEntry(paramArrayOfShort, -200, 0.75F);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -49, 0);
                break;
            case 3:
                paramArrayOfShort = new short[24];
                CellOps.setBooleanEntry(paramArrayOfShort, -454, false);
                CellOps.setFloatEntry(paramArrayOfShort, -453, 0.0F);
                CellOps.setFloatEntry(paramArrayOfShort, -452, 0.0F);
                CellOps.setFloatEntry(paramArrayOfShort, -451, 36.0F);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -450, -1);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -449, 5);
                CellOps.setBooleanEntry(paramArrayOfShort, -448, false);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -446, 1);
                break;
            case 4:
                paramArrayOfShort = new short[21];
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -444, 20);
                CellOps.setBooleanEntry(paramArrayOfShort, -445, false);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -443, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -442, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -441, -1);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -439, 128);
                CellOps.setBooleanEntry(paramArrayOfShort, -491, false);
                break;
            case 5:
                paramArrayOfShort = new short[30];
                CellOps.setBooleanEntry(paramArrayOfShort, -294, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -415, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -416, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -417, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -418, true);
                CellOps.setBooleanEntry(paramArrayOfShort, -419, true);
                CellOps.setBooleanEntry(paramArrayOfShort, -420, true);
                CellOps.setBooleanEntry(paramArrayOfShort, -421, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -422, false);
                CellOps.setFloatEntry(paramArrayOfShort, -457, 0.0F);
                break;
            case 6:
                paramArrayOfShort = new short[12];
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -438, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -437, 50);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -436, 50);
                CellOps.setBooleanEntry(paramArrayOfShort, -435, false);
                break;
            case 7:
                paramArrayOfShort = new short[21];
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -434, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -329, 1);
                CellOps.setBooleanEntry(paramArrayOfShort, -362, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -433, false);
                CellOps.setFloatEntry(paramArrayOfShort, -432, 1.0F);
                CellOps.setBooleanEntry(paramArrayOfShort, -431, true);
                CellOps.setBooleanEntry(paramArrayOfShort, -67, false);
                break;
            case 8:
                paramArrayOfShort = new short[45];
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -423, 0);
                CellOps.setFloatEntry(paramArrayOfShort, -428, 7.2F);
                CellOps.setFloatEntry(paramArrayOfShort, -427, 7.2F);
                CellOps.setFloatEntry(paramArrayOfShort, -426, 3.6F);
                CellOps.setFloatEntry(paramArrayOfShort, -425, 3.6F);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -429, 2);
                CellOps.setBooleanEntry(paramArrayOfShort, -430, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -424, false);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -259, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -258, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -255, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -362, 0);
                CellOps.setEntryIntNoFlags(paramArrayOfShort, -256, 0);
                CellOps.setBooleanEntry(paramArrayOfShort, -64, false);
                CellOps.setBooleanEntry(paramArrayOfShort, -477, true);
                break;
        }
        return paramArrayOfShort;
    }

    // Maps a group and an index within that group to a shape type code; -1 when the pair is unknown.
    public static int mapShapeCode(int paramInt1, int paramInt2) {
        // Starts at 1 only so that group 2, index 0 can return it unchanged; every other path
        // assigns or returns its own value.
        int i = 1;
        if (paramInt1 == 0) {
            // Group 0 gives 20 for any index below 3, negatives included, and 0 otherwise.
            i = (paramInt2 < 3) ? 20 : 0;
        } else if (paramInt1 == 1) {
            // Group 1 has three bands: index 2 or less gives 32, 3 to 5 give 33, and 6 or more
            // give 37.
            i = (paramInt2 <= 2) ? 32 : ((paramInt2 >= 6) ? 37 : 33);
        } else if (paramInt1 == 2) {
            // Some indices map by arithmetic: 1 and 2 give 7 and 8, 6 and 7 give 5 and 6, and 28
            // to 31 give 85 to 88.
            switch (paramInt2) {
                case 0:
                    return i;
                case 1:
                case 2:
                    return paramInt2 + 6;
                case 3:
                    return 4;
                case 4:
                    return 2;
                case 5:
                    return 10;
                case 6:
                case 7:
                    return paramInt2 - 1;
                case 8:
                    return 3;
                case 9:
                    return 9;
                case 10:
                    return 11;
                case 11:
                    return 56;
                case 12:
                    return 22;
                case 13:
                    return 16;
                case 14:
                    return 84;
                case 15:
                    return 65;
                case 16:
                    return 96;
                case 17:
                    return 23;
                case 18:
                    return 57;
                case 19:
                    return 95;
                case 20:
                    return 74;
                case 21:
                    return 73;
                case 22:
                    return 183;
                case 23:
                    return 184;
                case 24:
                    return 19;
                case 25:
                    return 185;
                case 26:
                    return 186;
                case 27:
                    return 21;
                case 28:
                case 29:
                case 30:
                case 31:
                    return paramInt2 + 57;
                case 32:
                    return 500;
                case 33:
                    return 501;
            }
            // An index with no case falls out of the switch to -1; the same holds in groups 3, 5,
            // 6 and 7.
            i = -1;
        } else if (paramInt1 == 3) {
            switch (paramInt2) {
                case 0:
                    return 13;
                case 1:
                    return 66;
                case 2:
                    return 68;
                case 3:
                    return 67;
                case 4:
                    return 69;
                case 5:
                    return 70;
                case 6:
                    return 76;
                case 7:
                    return 182;
                case 8:
                    return 91;
                case 9:
                    return 101;
                case 10:
                    return 89;
                case 11:
                    return 90;
                case 12:
                    return 102;
                case 13:
                    return 103;
                case 14:
                    return 104;
                case 15:
                    return 105;
                case 16:
                    return 93;
                case 17:
                    return 94;
                case 18:
                    return 15;
                case 19:
                    return 55;
                case 20:
                    return 78;
                case 21:
                    return 77;
                case 22:
                    return 79;
                case 23:
                    return 80;
                case 24:
                    return 81;
                case 25:
                    return 82;
                case 26:
                    return 83;
                case 27:
                    return 99;
            }
            i = -1;
        } else if (paramInt1 == 4) {
            // Traced bands: 0 gives 109, 1 gives 176, 2 to 12 add 108 (5 gives 113), 13 gives 177,
            // 22 gives 130, 23 gives 135, and everything else adds 107 (14 gives 121, 30 gives
            // 137); a negative index takes the 108 band, so -1 gives 107.
            i = (paramInt2 == 0) ? 109 :
                    (paramInt2 == 1) ? 176 :
                            ((paramInt2 <= 12) ? (paramInt2 + 108) :
                                    (paramInt2 == 13) ? 177 :
                                            ((paramInt2 > 21 && paramInt2 < 24) ? ((paramInt2 == 22) ? 130 : 135) : (paramInt2 + 107)));
        } else if (paramInt1 == 5) {
            switch (paramInt2) {
                case 0:
                    return 71;
                case 1:
                    return 72;
                case 2:
                    return 187;
                case 3:
                    return 12;
                case 4:
                    return 58;
                case 5:
                    return 59;
                case 6:
                    return 92;
                case 7:
                    return 60;
                case 8:
                    return 54;
                case 9:
                    return 53;
                case 10:
                    return 108;
                case 11:
                    return 107;
                case 12:
                    return 97;
                case 13:
                    return 98;
                case 14:
                    return 64;
                case 15:
                    return 188;
            }
            i = -1;
        } else if (paramInt1 == 6) {
            switch (paramInt2) {
                case 0:
                    return 61;
                case 1:
                    return 62;
                case 2:
                    return 63;
                case 3:
                    return 106;
                case 4:
                    return 180;
                case 5:
                    return 47;
                case 6:
                    return 48;
                case 7:
                    return 49;
                case 8:
                    return 179;
                case 9:
                    return 44;
                case 10:
                    return 45;
                case 11:
                    return 46;
                case 12:
                    return 178;
                case 13:
                    return 41;
                case 14:
                    return 42;
                case 15:
                    return 43;
                case 16:
                    return 181;
                case 17:
                    return 50;
                case 18:
                    return 51;
                case 19:
                    return 52;
                case 20:
                    return 503;
                case 21:
                    return 502;
            }
            i = -1;
        } else if (paramInt1 == 7) {
            switch (paramInt2) {
                case 0:
                    return 189;
                case 1:
                    return 190;
                case 2:
                    return 191;
                case 3:
                    return 192;
                case 4:
                    return 194;
                case 5:
                    return 193;
                case 6:
                    return 196;
                case 7:
                    return 195;
                case 8:
                    return 197;
                case 9:
                    return 198;
                case 10:
                    return 199;
                case 11:
                    return 200;
            }
            i = -1;
        } else if (paramInt1 == 8) {
            // Group 8 ignores the index and always yields 202.
            i = 202;
        } else {
            // Groups outside 0 to 8 yield -1.
            i = -1;
        }
        return i;
    }

    /**
     * A zero-sized rectangle at the origin, shared by every user of this class.
     */
    public static final transient Rectangle EMPTY_BOUNDS = new Rectangle(0, 0, 0, 0);

    // Fills the shape only when a paint is given and the first flag is not set; failures are ignored.
    public static void fillShapeInternal(Graphics2D paramGraphics2, int paramInt, Paint2 paramPaint2, Shape2 paramShape2, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4) {
        // With the first flag set and a paint given, nothing is drawn; with no paint, nothing is
        // drawn either, so only a given paint and a clear first flag lead to a fill.
        if (paramBoolean1 && paramPaint2 != null)
            return;
        if (paramPaint2 != null) {
            try {
                // Only the graphics' current paint is used here; the Paint2 is tested for null but
                // not applied.
                paramGraphics2.fill(paramShape2);
            } catch (Exception exception) {
            }
        }
    }

    public static void fillShapeDefault(Graphics2D paramGraphics2, int paramInt, Paint2 paramPaint2, Shape2 paramShape2, boolean paramBoolean1, boolean paramBoolean2) {
        // Fills with the third flag forced to true, which ends in the same rule as
        // fillShapeInternal.
        fillShapeWithOptions(paramGraphics2, paramInt, paramPaint2, paramShape2, paramBoolean1, paramBoolean2, true);
    }

    public static void fillShapeWithOptions(Graphics2D paramGraphics2, int paramInt, Paint2 paramPaint2, Shape2 paramShape2, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3) {
        // Forwards with the fourth flag set to false; the outcome still depends only on the first
        // flag and whether a paint is given.
        fillShapeInternal(paramGraphics2, paramInt, paramPaint2, paramShape2, paramBoolean1, paramBoolean2, paramBoolean3, false);
    }

    /**
     * fillPath resets this matrix before each bitmap fill, so no scale or translation from a
     * previous fill carries over.
     */
    public static transient Matrix SHADER_MATRIX = new Matrix();

    public static boolean isBorderedType(int paramInt) {
        // Takes the first flag as true and the second as false, so codes 41 to 52, 61 to 63, 106
        // and 178 to 181 count, but 502 and 503 do not.
        return isBorderedTypeOpt(paramInt, true);
    }

    public static boolean isBorderedTypeOpt(int paramInt, boolean paramBoolean) {
        // Passes false as the second flag, so 502 and 503 never count through this path.
        return isBorderedTypeFlags(paramInt, paramBoolean, false);
    }

    public static boolean isBorderedTypeFlags(int paramInt, boolean paramBoolean1, boolean paramBoolean2) {
        // Codes 41 to 52 and 178 to 181 always count; 61 to 63 and 106 need the first flag,
        // whatever the second is; 502 and 503 need the second flag, whatever the first is, so 62
        // with (false, true) gives false while 503 gives true; together these are exactly the
        // codes mapShapeCode gives for group 6.
        return (((paramInt >= 41 && paramInt <= 52) || (paramInt >= 178 && paramInt <= 181) || (paramBoolean1 && paramBoolean2 && ((paramInt >= 61 && paramInt <= 63) || paramInt == 106 || paramInt == 502 || paramInt == 503)) || (paramBoolean1 && !paramBoolean2 && ((paramInt >= 61 && paramInt <= 63) || paramInt == 106)) || (!paramBoolean1 && paramBoolean2 && (paramInt == 502 || paramInt == 503))));
    }

    public static final boolean isTransparentShape(ShapeObject shapeObject) {
        // True for codes 0, 20 and 32 to 40; the false flag keeps 502 and 503 out.
        return (isNoneType(shapeObject.getType()) || isEdgeTypeOpt(shapeObject.getType(), false));
    }

    public static boolean isSpecialShape(ShapeObject shapeObject) {
        int i = shapeObject.getModeValue();
        // Tests the object's mode value, not its type code: only modes 1, 2, 7, 10 and 18 give
        // true.
        return (i == 1 || i == 7 || i == 10 || i == 18 || i == 2);
    }


    public static int[] getFillPatternIds(SheetData2 paramSheetData2) {
        // Makes eight lookups with the same first three arguments and last arguments 1, 2, 4, 3,
        // 5, 8, 7, 6, so slots 2 and 3 hold the results for 4 and 3, and slots 5 to 7 the results
        // for 8, 7 and 6.
        return new int[] { paramSheetData2.nopKey(67108873, -1, -32767, 1), paramSheetData2.nopKey(67108873, -1, -32767, 2), paramSheetData2.nopKey(67108873, -1, -32767, 4), paramSheetData2.nopKey(67108873, -1, -32767, 3), paramSheetData2.nopKey(67108873, -1, -32767, 5), paramSheetData2.nopKey(67108873, -1, -32767, 8), paramSheetData2.nopKey(67108873, -1, -32767, 7), paramSheetData2.nopKey(67108873, -1, -32767, 6) };
    }

    public static int[] getPatternIds(SheetData2 paramSheetData2) {
        // Seven base lookups; slot 6 repeats the last argument 2 that slot 1 uses, and the chained
        // lookups below then give it a different result.
        int[] arrayOfInt = { paramSheetData2.nopKey(201326602, -1, -32767, 1), paramSheetData2.nopKey(201326602, -1, -32767, 2), paramSheetData2.nopKey(201326602, -1, -32767, 4), paramSheetData2.nopKey(201326602, -1, -32767, 3), paramSheetData2.nopKey(201326602, -1, -32767, 5), paramSheetData2.nopKey(201326602, -1, -32767, 8), paramSheetData2.nopKey(201326602, -1, -32767, 2) };
        // Slots 0, 1, 5 and 6 are refined by feeding each slot's own first result back in as the
        // second argument; slot 6 is refined twice, and the -233 step must come after the -104
        // step because it reads that result.
        arrayOfInt[0] = paramSheetData2.nopKey(201326602, arrayOfInt[0], -233, 0);
        arrayOfInt[1] = paramSheetData2.nopKey(201326602, arrayOfInt[1], -233, 0);
        arrayOfInt[5] = paramSheetData2.nopKey(201326602, arrayOfInt[5], -424, 1);
        arrayOfInt[6] = paramSheetData2.nopKey(201326602, arrayOfInt[6], -104, 1);
        arrayOfInt[6] = paramSheetData2.nopKey(201326602, arrayOfInt[6], -233, 0);
        return arrayOfInt;
    }

    /** Strokes the rectangle's outline with the paint (DecoratedGraphics' rectangle outline). */
    public static void paintRect(float x, float y, float width, float height, Canvas canvas, Paint paint, Paint2 paramPaint2) {
        // The corners run from (x, y) across the top, down the right edge and back along the
        // bottom; y grows downward on an Android Canvas.
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + width, y);
        path.lineTo(x + width, y + height);
        path.lineTo(x, y + height);
        path.close();
        // strokePath draws nothing when the canvas, the Android paint or the Paint2 is null.
        strokePath(path, canvas, paint, paramPaint2);
    }


    /** Fills the rectangle with the paint (DecoratedGraphics' rectangle fill). */
    public static void fillRectWithPaint(float x, float y, float width, float height, Canvas canvas, Paint paint, Paint2 paramPaint2) {
        Path path = new Path();
        path.moveTo(x, y);
        path.lineTo(x + width, y);
        path.lineTo(x + width, y + height);
        path.lineTo(x, y + height);
        path.close();
        // Passing null bounds makes fillPath take the bitmap or gradient rectangle from the path's
        // own bounds, which here equal the rectangle.
        fillPath(path, null, canvas, paint, paramPaint2);
    }

    // Splits the rectangle along a diagonal chosen by the cycle method and fills each triangle with its own gradient.
    private static void fillGradientRect(float x, float y, float width, float height, Canvas canvas, Paint paint, Paint2 paramPaint2, GradientPaint gradientFill) {
        // The cycle method chooses the diagonal: 0 and any value above 2 cut from top-left to
        // bottom-right, while 1 and 2 cut along the other diagonal; path1 and path2 are the two
        // triangles on either side of that cut.
        int cycleMethod = gradientFill.getCycleMethod();
        Path path1 = new Path();
        Path path2 = new Path();
        if (cycleMethod == 0) {
            path1.moveTo(x, y);
            path1.lineTo(x, y + height);
            path1.lineTo(x + width, y + height);
            path1.close();
            path2.moveTo(x, y);
            path2.lineTo(x + width, y);
            path2.lineTo(x + width, y + height);
            path2.close();
        } else if (cycleMethod == 1) {
            path1.moveTo(x + width, y);
            path1.lineTo(x + width, y + height);
            path1.lineTo(x, y + height);
            path1.close();
            path2.moveTo(x + width, y);
            path2.lineTo(x, y);
            path2.lineTo(x, y + height);
            path2.close();
        } else if (cycleMethod == 2) {
            path1.moveTo(x, y + height);
            path1.lineTo(x, y);
            path1.lineTo(x + width, y);
            path1.close();
            path2.moveTo(x, y + height);
            path2.lineTo(x + width, y + height);
            path2.lineTo(x + width, y);
            path2.close();
        } else {
            path1.moveTo(x, y);
            path1.lineTo(x + width, y);
            path1.lineTo(x + width, y + height);
            path1.close();
            path2.moveTo(x, y);
            path2.lineTo(x, y + height);
            path2.lineTo(x + width, y + height);
            path2.close();
        }
        Color[] arrayOfColor = gradientFill.getColors();
        float[] arrayOfFloat = gradientFill.getFractions();
        // With exactly two colours, the first fraction is set to 1.0 in the array that
        // getFractions returned, before either shader is built.
        if (arrayOfColor.length == 2)
            arrayOfFloat[0] = 1.0F;
        // The last two shader arguments per triangle trace as follows: cycle 0 gives 0 and 0,
        // cycle 1 gives 0 and 1, cycle 2 gives 1 and 0, cycle 3 gives 1 and 1.
        paint.setShader(
                ShapeFillKit.buildGradientShader(arrayOfColor, arrayOfFloat, 0, (cycleMethod > 1) ? 1 : 0, x, y, width, height));
        canvas.drawPath(path1, paint);
        paint.setShader(
                ShapeFillKit.buildGradientShader(arrayOfColor, arrayOfFloat, 1, cycleMethod % 2, x, y, width, height));
        // The paint keeps the second shader on return; fillPath resets the paint after this call.
        canvas.drawPath(path2, paint);
    }

    public static void fillRotatedPath(Path path, float paramFloat, Point2D paramPoint2, Graphics2D paramGraphics2, Paint2 paramPaint2) {
        // Only DecoratedGraphics, which supplies its fill paint, and AndroidTextTarget, which
        // supplies its single paint, give a canvas; any other Graphics2D leaves the canvas null
        // and nothing is drawn.
        Canvas canvas = null;
        Paint paint = null;
        if (paramGraphics2 instanceof DecoratedGraphics) {
            DecoratedGraphics decoratedGraphics = (DecoratedGraphics)paramGraphics2;
            canvas = decoratedGraphics.getCanvas();
            paint = decoratedGraphics.getFillPaint();
        } else if (paramGraphics2 instanceof AndroidTextTarget) {
            AndroidTextTarget androidTextTarget = (AndroidTextTarget)paramGraphics2;
            canvas = androidTextTarget.getAndroidCanvas();
            paint = androidTextTarget.getAndroidPaint();
        }
        if (canvas != null) {
            if (paint == null)
                paint = new Paint();
            // The save and restore pair keeps the rotation from leaking into later drawing on the
            // shared canvas.
            canvas.save();
            if (paramFloat != 0.0F)
                canvas.rotate(paramFloat, (float)paramPoint2.getX(), (float)paramPoint2.getY());
            // fillPath gets null bounds, so a bitmap or gradient is fitted to the path's bounds
            // before rotation, in the path's own coordinates.
            fillPath(path, null, canvas, paint, paramPaint2);
            canvas.restore();
        }
    }

    public static void strokeRotatedPath(Path path, float paramFloat, Point2D.Point2 paramPoint2, Graphics2D paramGraphics2, Paint2 paramPaint2) {
        Canvas canvas = null;
        Paint paint = null;
        if (paramGraphics2 instanceof DecoratedGraphics) {
            DecoratedGraphics decoratedGraphics = (DecoratedGraphics)paramGraphics2;
            canvas = decoratedGraphics.getCanvas();
            // This takes the stroke paint rather than the fill paint used by fillRotatedPath.
            paint = decoratedGraphics.getStrokePaint();
        } else if (paramGraphics2 instanceof AndroidTextTarget) {
            AndroidTextTarget androidTextTarget = (AndroidTextTarget)paramGraphics2;
            canvas = androidTextTarget.getAndroidCanvas();
            paint = androidTextTarget.getAndroidPaint();
        }
        if (canvas != null) {
            if (paint == null)
                paint = new Paint();
            canvas.save();
            // Unlike fillRotatedPath, the rotation is applied even for a zero angle, which leaves
            // the drawing unchanged.
            canvas.rotate(paramFloat, (float)paramPoint2.getX(), (float)paramPoint2.getY());
            strokePath(path, canvas, paint, paramPaint2);
            canvas.restore();
        }
    }

    public static void strokePath(Path path, Canvas canvas, Paint paint, Paint2 paramPaint2) {
        if (canvas != null && paint != null && paramPaint2 != null) {
            // The antialias flag, the style and the alpha are read before the paint is changed;
            // setColor would otherwise overwrite the alpha with the colour's own.
            boolean bool = paint.isAntiAlias();
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            int i = paint.getAlpha();
            if (!bool)
                paint.setAntiAlias(true);
            if (paramPaint2 instanceof Color) {
                // The colour is applied without its own alpha, and the paint's earlier alpha is
                // put back, so a half-transparent Color strokes with the paint's alpha.
                paint.setColor(((Color)paramPaint2).getRGB());
                paint.setAlpha(i);
            } else if (paramPaint2 instanceof BitmapPaint) {
                BitmapPaint bitmapPaint = (BitmapPaint)paramPaint2;
                BitmapCanvas bitmapCanvas = bitmapPaint.getCanvas();
                if (bitmapCanvas != null) {
                    // A BitmapPaint strokes with a shader made from its canvas bitmap; without a
                    // canvas, the stroke uses whatever colour the paint already has.
                    paint.setShader(TextFontCache.getBitmapShader(bitmapCanvas.getBitmap()));
                    paint.setAlpha(i);
                }
            }
            canvas.drawPath(path, paint);
            if (!bool)
                paint.setAntiAlias(bool);
            // reset clears colour, shader, alpha and flags, and only the saved style is put back,
            // so the antialias state after return is the reset default.
            paint.reset();
            paint.setStyle(style);
        }
    }

    public static void fillPath(Path path, Bounds bounds, Canvas canvas, Paint paint, Paint2 paramPaint2) {
        // Any null argument returns before the paint is touched.
        if (canvas == null || paint == null || paramPaint2 == null)
            return;
        Paint.Style style = paint.getStyle();
        int i1 = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        boolean i = paint.isAntiAlias();
        paint.setAntiAlias(true);
        int m = paint.getAlpha();
        if (paramPaint2 instanceof Color) {
            Color color1 = (Color)paramPaint2;
            paint.setColor(color1.getRGB());
            // A colour with an alpha below 255 uses that alpha; an opaque colour keeps the paint's
            // earlier alpha, so opaque red on a paint with alpha 100 fills at alpha 100.
            paint.setAlpha((color1.getAlpha() != 255) ? color1.getAlpha() : m);
        } else if (paramPaint2 instanceof BitmapPaint) {
            BitmapPaint bitmapPaint = (BitmapPaint)paramPaint2;
            int i2 = bitmapPaint.getMode();
            BitmapCanvas bitmapCanvas = bitmapPaint.getCanvas();
            Bitmap bitmap = bitmapPaint.getBitmap();
            // This white fill is drawn right away, before the bitmap shader below, so transparent
            // parts of the bitmap show white.
            if (bitmap == null || bitmap.isRecycled()) {
                // Paint a white background, then fall back to the canvas bitmap.
                paint.setColor(ShareObject.getColor(255, 255, 255).getRGB());
                paint.setAlpha(m);
                canvas.drawPath(path, paint);
                bitmap = bitmapCanvas.getBitmap();
            }
            if (bitmap == null || bitmap.isRecycled())
                return;
            // Mode 0 uses the shader as TextFontCache returns it, with no local matrix set here;
            // the other modes fit the bitmap to a target rectangle.
            if (i2 == 0) {
                paint.setShader(TextFontCache.getBitmapShader(bitmap));
            } else {
                RectF rectF;
                if (bounds != null) {
                    rectF = new RectF((float)bounds.getX(), (float)bounds.getY(), (float)bounds.getX() + (float)bounds.getWidth(), (float)bounds.getY() + (float)bounds.getHeight());
                } else {
                    // With no bounds given, the target is the path's bounding box.
                    path.computeBounds(rectF = new RectF(), false);
                }
                if (i2 == 2)
                    rectF = ShapeFillKit.fitRectToAspect(rectF, bitmapCanvas);
                int i4 = bitmap.getWidth();
                int i5 = bitmap.getHeight();
                Shader shader = TextFontCache.getBitmapShader(bitmap);
                SHADER_MATRIX.reset();
                // Mode 1 keeps the bitmap's own size and only centres it.
                if (i2 != 1)
                    SHADER_MATRIX.setScale(rectF.width() / i4, rectF.height() / i5, (i4 / 2), (i5 / 2));
                SHADER_MATRIX.postTranslate(rectF.centerX() - (i4 / 2), rectF.centerY() - (i5 / 2));
                shader.setLocalMatrix(SHADER_MATRIX);
                paint.setShader(shader);
                // The bitmap paint's own alpha replaces the one chosen earlier.
                paint.setAlpha(bitmapPaint.getAlpha());
            }
        } else if (paramPaint2 instanceof BitmapPaint) {
            BitmapPaint patternFill = (BitmapPaint)paramPaint2;
            if (bounds == null)
                return;
            paint.setShader(ShapeFillKit.buildGradientShader(new Color[] {}, new float[] {}, 0, 0, (float)bounds.getX(), (float)bounds.getY(), (float)bounds.getWidth(), (float)bounds.getHeight()));
        } else if (paramPaint2 instanceof GradientPaint) {
            RectF rectF;
            float f1, f2, f3, f4;
            GradientPaint gradientFill = (GradientPaint)paramPaint2;
            int i2 = gradientFill.getColorSpace();
            // Colour space 4 clips the canvas to the path and fills its bounding rectangle as two
            // diagonal triangles, so the triangles never paint outside the path.
            if (i2 == 4) {
                if (bounds != null) {
                    f1 = (float)bounds.getX();
                    f2 = (float)bounds.getY();
                    f3 = (float)bounds.getWidth();
                    f4 = (float)bounds.getHeight();
                } else {
                    rectF = new RectF();
                    path.computeBounds(rectF, false);
                    f1 = rectF.left;
                    f2 = rectF.top;
                    f3 = rectF.width();
                    f4 = rectF.height();
                }
                canvas.save();
                canvas.clipPath(path, Region.Op.INTERSECT);
                fillGradientRect(f1, f2, f3, f4, canvas, paint, paramPaint2, gradientFill);
                canvas.restore();
                // This branch returns after reset, putting back the style and antialias but not
                // the colour saved at the start.
                paint.reset();
                paint.setStyle(style);
                paint.setAntiAlias(i);
                return;
            }
            if (bounds == null) {
                rectF = new RectF();
                path.computeBounds(rectF, false);
                // Other gradients need bounds for createShaderForBounds, so the path's bounding
                // box is wrapped as Insets2.
                bounds = new Bounds.Insets2(rectF.left, rectF.top, rectF.width(), rectF.height());
            }
            paint.setShader(ShapeFillKit.createShaderForBounds(gradientFill, i2, bounds));
        }
        canvas.drawPath(path, paint);
        // reset drops the shader and alpha set above; colour, style and antialias are then put
        // back as they were on entry.
        paint.reset();
        paint.setColor(i1);
        paint.setStyle(style);
        paint.setAntiAlias(i);
    }

    public static boolean isValidShapeType(int paramInt) {
        // False for 16, 19, 22, 23, 53, 54, 57, 65, 84 to 88, 93, 96 to 98, 102 to 105, 107, 108,
        // 112, 113, 115, 122 to 124, 126, 132, 133 and 183 to 186; every other value, including
        // negatives and values above 202, is true, so 55 passes and 54 does not.
        return (paramInt != 16 &&
                paramInt != 19 &&
                (paramInt <= 20 || paramInt >= 24 || paramInt == 21) &&
                (paramInt <= 52 || paramInt >= 58 || paramInt == 55 || paramInt == 56) &&
                paramInt != 65 &&
                (paramInt <= 83 || paramInt >= 89) &&
                paramInt != 93 &&
                (paramInt <= 95 || paramInt >= 99) &&
                (paramInt <= 101 || paramInt >= 109 || paramInt == 106) &&
                (paramInt <= 111 || paramInt >= 116 || paramInt == 114) &&
                (paramInt <= 121 || paramInt >= 127 || paramInt == 125) &&
                (paramInt <= 131 || paramInt >= 134) &&
                (paramInt <= 182 || paramInt >= 187));
    }

    // Gives the shape a numbered name from the document's field counter, advancing it while the name is taken.
    public static void assignDocFieldName(ShapeObject shapeObject) {
        ObjectEditor objectEditor = MainApp.getActiveMediator();
        // Outside a WPShapeMediator editor the shape keeps its name and attribute, and the counter
        // is untouched.
        if (objectEditor == null || !(objectEditor instanceof WPShapeMediator))
            return;
        shapeObject.setAttrBoolA(false);
        // The counter is read, used plus one in the name, and then stored plus one, so with a
        // count of 3 the shape is named with 4 and the count becomes 4.
        shapeObject.setName(StringResources.SHAPE_NAME_PREFIX.concat(String.valueOf(((WPShapeMediator)objectEditor).getDocFieldCount() + 1)));
        ((WPShapeMediator)objectEditor).setDocFieldCount(((WPShapeMediator)objectEditor).getDocFieldCount() + 1);
        ShapeObject[] arrayOfShapeObject = GeometryUtil.getSelectedShapes();
        // The loop runs at most once per selected shape, so the number of renames is capped by the
        // selection size; with no selection, only the first name is given.
        int i = (arrayOfShapeObject == null) ? 0 : arrayOfShapeObject.length;
        for (int b = 0; b < i; b++) {
            if (GeometryUtil.hasSameName(shapeObject)) {
                shapeObject.setName(StringResources.SHAPE_NAME_PREFIX.concat(String.valueOf(((WPShapeMediator)objectEditor).getDocFieldCount() + 1)));
                ((WPShapeMediator)objectEditor).setDocFieldCount(((WPShapeMediator)objectEditor).getDocFieldCount() + 1);
            } else {
                // Setting b to the current selection length ends the loop as soon as the name is
                // free.
                b = GeometryUtil.getSelectedShapes().length;
            }
        }
    }

    public static boolean isEdgeType(int paramInt) {
        // Takes the flag as true, so 502 and 503 count along with 32 to 40.
        return isEdgeTypeOpt(paramInt, true);
    }

    public static boolean isEdgeTypeOpt(int paramInt, boolean paramBoolean) {
        // Codes 32 to 40 always count; 502 and 503 count only with the flag, and mapShapeCode's
        // group 1 gives 32, 33 and 37 from this range.
        return ((paramInt >= 32 && paramInt <= 40) || (paramBoolean && (paramInt == 502 || paramInt == 503)));
    }

    public static boolean isNoneType(int paramInt) {
        // These are the two codes mapShapeCode gives for group 0.
        return (paramInt == 0 || paramInt == 20);
    }

    public static boolean isSpecialCode(int paramInt) {
        // The same pair that isEdgeTypeOpt adds with its flag and that isBorderedTypeFlags accepts
        // with its second flag.
        return (paramInt == 502 || paramInt == 503);
    }

    public static boolean isFirstEdgeType(int paramInt) {
        return (paramInt == 32);
    }

    public static boolean isSpaceTypeOpt(int paramInt, boolean paramBoolean) {
        // The flag picks which of the two isNoneType codes to match: 20 when true and 0 when
        // false.
        return paramBoolean ? (paramInt == 20) : (paramInt == 0);
    }

    public static boolean isWordArtType(int paramInt) {
        // Matches exactly the twelve codes mapShapeCode gives for group 7.
        return (paramInt >= 189 && paramInt <= 200);
    }

    /**
     * Whether a shape of the type turns about a centre of its own (its geometry's, which
     * ShapeObject.computeCorner gives): every type but the lines and connectors, which have their
     * two ends only (as GeometryUtil.hasSideHandles tells them), and the none type.
     */
    public static boolean hasAnchorPoint(int paramInt) {
        // False for 0, 20, 32 to 40, 502 and 503, and true for every other code, so 41 gives true
        // and 503 gives false.
        return !isEdgeTypeOpt(paramInt, true) && !isNoneType(paramInt);
    }
}
