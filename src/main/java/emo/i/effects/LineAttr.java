package emo.i.effects;

import android.graphics.Paint;

import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.text.font.AndroidTextTarget;
import emo.text.font.DecoratedGraphics;
import emo.text.font.TextFontCache;

import unnamed.Graphics2D;
import unnamed.StrokeStyle;

/**
 * Static helpers for line attributes. Each getter reads the same numeric code its setter writes:
 * style -202 (compound: 1 thin-thin, 2 thick-thin, 3 thin-thick, 4 thick-between-thin, as the VML
 * reader stores them), dash -201, width -200 and cap -49. The dash entry holds 0 (solid) to 7, the
 * dashes ArrowShapes.getStroke draws and the writers map (getLineJoin/setLineJoin read and write
 * the same entry; the join itself is the geometry's, BaseShape.getJoinStyle).
 */
public class LineAttr {
    public static int getLineStyle(SheetData2 context, int id, int rowId) {
        // Any value that fails CellOps.isValidInt comes back as -1, so an unset style and a stored
        // -1 look the same to callers.
        int v = context.findOrderedRef(id, rowId, -202);
        if(!CellOps.isValidInt(v)) {
            v = -1;
        }
        return v;
    }

    public static int setLineWidth(SheetData2 context, int offset, int status, float width) {
        return context.setNumberAt(offset, status, -200, width);
    }

    public static int setLineStyle(SheetData2 context, int operation, int status, int style) {
        return context.nopKey(operation, status, -202, style);
    }

    public static int buildLineAttrs(SheetData2 context, int columnOffset, int status, int style, int tag, float width) {
        return buildStrokeAttrs(context, columnOffset, status, style, tag, width, 0);
    }

    /**
     * The last argument is written under -49, which is the code getCapStyle reads. It is therefore
     * read back as the cap style, and values outside 0..2 read as 0.
     */
    public static int buildStrokeAttrs(SheetData2 context, int columnOffset, int status, int style, int tag, float width, int dashOffset) {
        // The row size 4 matches the four fields written below. The shadow builders size their
        // rows the same way.
        int rowOffset = context.appendRow(4);
        context.setRawValue(rowOffset, -202, style);
        context.setRawValue(rowOffset, -201, tag);
        context.setFloatAt(rowOffset, -200, width);
        context.setRawValue(rowOffset, -49, dashOffset);
        return context.clearKey(rowOffset, columnOffset, status);
    }

    public static void applyStroke(int styleIndex, StrokeStyle stroke, Graphics2D g2d) {
        Paint paint = null;
        if(g2d instanceof DecoratedGraphics) {
            paint = ((DecoratedGraphics) g2d).getStrokePaint();
        } else if(g2d instanceof AndroidTextTarget) {
            paint = ((AndroidTextTarget) g2d).getAndroidPaint();
        }
        if(paint == null) {
            paint = new Paint();
        }

        float[] dash = stroke.getDashArray();
        // A dash pattern needs at least an on/off pair. With a null or shorter array, the paint
        // draws solid.
        if(dash != null && dash.length >= 2) {
            paint.setPathEffect(TextFontCache.getDashPathEffect(styleIndex, dash, stroke));
        } else {
            paint.setPathEffect(null);
        }

        int cap = stroke.getCap();
        Paint.Cap androidCap = null;
        // Cap codes 0, 1 and 2 map to BUTT, ROUND and SQUARE. The range check in getCapStyle keeps
        // stored caps inside these three.
        if(cap == 0) {
            androidCap = Paint.Cap.BUTT;
        } else if(cap == 1) {
            androidCap = Paint.Cap.ROUND;
        } else if(cap == 2) {
            androidCap = Paint.Cap.SQUARE;
        }
        paint.setStrokeCap(androidCap);

        int join = stroke.getJoin();
        Paint.Join androidJoin = null;
        // Join codes are 0 MITER, 1 ROUND and 2 BEVEL. The order of the tests does not change the
        // mapping.
        if(join == 2) {
            androidJoin = Paint.Join.BEVEL;
        } else if(join == 0) {
            androidJoin = Paint.Join.MITER;
        } else if(join == 1) {
            androidJoin = Paint.Join.ROUND;
        }
        paint.setStrokeJoin(androidJoin);

        paint.setStrokeMiter(stroke.getMiterLimit());
        paint.setStrokeWidth(stroke.getWidth());
    }

    public static int getLineJoin(SheetData2 context, int id, int rowId) {
        int v = context.findOrderedRef(id, rowId, -201);
        if(!CellOps.isValidInt(v)) {
            v = -1;
        }
        return v;
    }

    public static int setLineJoin(SheetData2 context, int id, int rowId, int value) {
        return context.nopKey(id, rowId, -201, value);
    }

    public static float getLineWidth(SheetData2 context, int id, int rowId) {
        // An invalid stored float reads back as -1, not 0.
        float v = context.numberValue(id, rowId, -200);
        if(!CellOps.isValidFloat(v)) {
            v = -1;
        }
        return v;
    }

    /** The dash style (-201): 0 solid to 7; an unset or invalid entry reads as -1, drawn solid. */
    public static int getDashStyle(SheetData2 context, int id, int rowId) {
        return getLineJoin(context, id, rowId);
    }

    /** Stores the dash style (-201) and gives the new line record. */
    public static int setDashStyle(SheetData2 context, int id, int rowId, int style) {
        return setLineJoin(context, id, rowId, style);
    }

    public static int setCapStyle(SheetData2 context, int operation, int status, int style) {
        return context.nopKey(operation, status, -49, style);
    }

    public static int getCapStyle(SheetData2 context, int id, int rowId) {
        int v = context.findOrderedRef(id, rowId, -49);
        // Unset, invalid and out-of-range caps all fall back to 0, which applyStroke maps to BUTT.
        if(!CellOps.isValidInt(v) || v <= -1 || v >= 3) {
            v = 0;
        }
        return v;
    }
}
