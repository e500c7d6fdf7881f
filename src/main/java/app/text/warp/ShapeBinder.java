package app.text.warp;

import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import emo.i.effects.ShapeFillKit;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;

/**
 * The selection queries SelectionAttributes answers the toolbar from (emo.shape2.ShapeBinder is
 * the ink stroke builder, another class).
 */
public final class ShapeBinder {
    private ShapeBinder() {
    }

    /**
     * The colour of a stored RGB value (an explicit shadow colour, -440) in the given colour mode
     * (0 as stored, 1 grayscale, 2 white keeping the alpha: ShapeFillKit.adjustColor's modes, as
     * ShadowAttr.resolveShadowColor takes them); null for an unset value.
     */
    public static Color toColor(int rgb, int mode) {
        if (!CellOps.isValidInt(rgb)) {
            return null;
        }
        return ShapeFillKit.adjustColor(ShareObject.getColor(rgb), mode);
    }

    /**
     * Whether the selection holds no shape: all of its slots are empty (a null selection is
     * handled by the caller).
     */
    public static boolean isEmptySelection(ShapeObject[] selection) {
        return GeometryUtil.getFirstShape(selection) == null;
    }

    /**
     * The fill record (type 268435479) the selected shapes share, as SelectionAttributes.
     * getCellColor reads it: their fill attribute index when every shape of the selection has
     * the same one; -1 for an empty selection or mixed fills. chartView is the active chart when
     * it is selected as a whole (nothing selected inside it): its shape is one of the selection,
     * so its fill is read as the other shapes' are.
     */
    public static int getFillIndex(SheetData2 sheetData, ShapeObject[] selection,
            emo.chart.axis.ChartView chartView) {
        return commonIndex(selection, false);
    }

    /**
     * The line fill record (type 268435479, SelectionAttributes.getCellLineColor) the selected
     * shapes share: their line fill attribute index when all have the same; -1 otherwise.
     */
    public static int getLineFillIndex(SheetData2 sheetData, ShapeObject[] selection) {
        return commonIndex(selection, true);
    }

    private static int commonIndex(ShapeObject[] selection, boolean line) {
        int index = -1;
        if (selection == null) {
            return -1;
        }
        for (ShapeObject shape : selection) {
            if (shape == null) {
                continue;
            }
            int own = line ? shape.getLineFillAttrIndex() : shape.getFillAttrIndex();
            if (index == -1) {
                index = own;
            } else if (index != own) {
                return -1;
            }
        }
        return index;
    }

    /**
     * Whether the selection takes a fill: one of its shapes has an inside to fill, i.e. is not a
     * line or connector (ShapeFillPainter.isTransparentShape: types 0/20 and 32..40).
     */
    public static boolean isFillable(ShapeObject[] selection) {
        if (selection == null) {
            return false;
        }
        for (ShapeObject shape : selection) {
            if (shape != null && !emo.draw.shape.ShapeFillPainter.isTransparentShape(shape)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The line width (LineAttr -200) the selected shapes share, read from sheetData as
     * ShapeEditor.ScaleEdit reads it for the line toolbar (typeCodeC, lineAttrIndex); -1 (no
     * level) for an empty selection, an unset width or differing widths.
     */
    public static float getLevelValue(SheetData2 sheetData, ShapeObject[] selection) {
        float value = -1;
        boolean first = true;
        if (sheetData == null || selection == null) {
            return -1;
        }
        for (ShapeObject shape : selection) {
            if (shape == null) {
                continue;
            }
            float own = emo.i.effects.LineAttr.getLineWidth(sheetData, shape.getTypeCodeC(),
                    shape.getLineAttrIndex());
            if (first) {
                value = own;
                first = false;
            } else if (own != value) {
                return -1;
            }
        }
        return value;
    }

    /**
     * The line style (LineAttr -202) the selected shapes share, read as getLevelValue reads the
     * width; -1 for an empty selection, an unset style or differing styles.
     */
    public static int getStyle(SheetData2 sheetData, ShapeObject[] selection) {
        int style = -1;
        boolean first = true;
        if (sheetData == null || selection == null) {
            return -1;
        }
        for (ShapeObject shape : selection) {
            if (shape == null) {
                continue;
            }
            int own = emo.i.effects.LineAttr.getLineStyle(sheetData, shape.getTypeCodeC(),
                    shape.getLineAttrIndex());
            if (first) {
                style = own;
                first = false;
            } else if (own != style) {
                return -1;
            }
        }
        return style;
    }

    /**
     * The colour a shadow is shown in on the toolbar: its own colour, else the default one
     * derived from the shape (ShapeUtils.getDefaultColor with the shape's base colour,
     * ShapeUtils.getFillColor), as the renderer and the writers derive it.
     */
    public static Color adjustShadowColor(SheetData2 sheetData, ShapeObject shape, Color color,
            int alpha, int shadowType, int mode) {
        return ShapeUtils.getDefaultColor(sheetData, shape, color, alpha, shadowType, mode,
                ShapeUtils.getFillColor(sheetData, shape, shadowType, mode));
    }
}
