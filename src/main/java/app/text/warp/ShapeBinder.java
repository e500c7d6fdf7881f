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
     * Whether the selection takes a border (line): one of its shapes has a geometry that strokes
     * its outline (ShapeObject.isLineEnabled, BaseShape.hasBorder: the "hasstroke" flag), the line
     * twin of isFillable.
     */
    public static boolean isBorderable(ShapeObject[] selection) {
        if (selection == null) {
            return false;
        }
        for (ShapeObject shape : selection) {
            if (shape != null && shape.isLineEnabled()) {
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
     * derived from the shape (getDefaultColor with the shape's base colour, getFillColor), as the
     * renderer and the writers derive it.
     */
    public static Color adjustShadowColor(SheetData2 sheetData, ShapeObject shape, Color color,
            int alpha, int shadowType, int mode) {
        return getDefaultColor(sheetData, shape, color, alpha, shadowType, mode,
                getFillColor(sheetData, shape, shadowType, mode));
    }

    /**
     * The colour a shadow without a colour of its own is derived from: for the emboss shadows
     * (styles 16 and 17, SheetObjectUtil.buildShadowValues kind 5, which VML writes as
     * "lineOr darken(153)") the shape's line colour, or its fill colour when the line is off;
     * null for the other shadows (they fall back to grey, getDefaultColor) and for a shape with
     * neither. The line and fill records are the shape's (typeCodeB with threeDIndex /
     * solidIndex, as ShapeRenderer reads them), in the colour mode given (ShapeFillKit's).
     * (Here and not in ShapeUtils, a class of the main build that must not name knot types.)
     */
    public static Color getFillColor(SheetData2 doc, ShapeObject shape, int shadowType, int mode) {
        if (doc == null || shape == null || (shadowType != 16 && shadowType != 17)) {
            return null;
        }
        int key = shape.getTypeCodeB();
        emo.pg.layout2.Table holder = shape.getPathHolderA();
        emo.pg.layout2.ColorPalette palette = holder == null ? null : holder.getFormat();
        if (ShapeFillKit.isFillSolid(doc, key, shape.getThreeDIndex())) {
            return ShapeFillKit.getFillColorMode(doc, key, shape.getThreeDIndex(), palette, mode, 2);
        }
        if (ShapeFillKit.isFillSolid(doc, key, shape.getSolidIndex())) {
            return ShapeFillKit.getFillColorMode(doc, key, shape.getSolidIndex(), palette, mode, 1);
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
    public static Color getDefaultColor(SheetData2 doc, ShapeObject shape, Color color, int alpha,
            int shadowType, int mode, Color base) {
        if (color != null) {
            return color;
        }
        Color derived;
        if ((shadowType == 16 || shadowType == 17) && base != null) {
            derived = emo.fc.drawing.SheetObjectUtil.tintColor(1, 153, base);
        } else {
            derived = ShareObject.getColor(128, 128, 128);
        }
        derived = ShareObject.getColor(derived.getRed(), derived.getGreen(), derived.getBlue(),
                Math.max(0, Math.min(255, alpha)));
        return ShapeFillKit.adjustColor(derived, mode);
    }

    /**
     * Whether the selection (under a word document's shape editor, SelectionAttributes) is of
     * shapes standing in the text (WPShapeUtil.isObjectInText): such shapes take no fill, line or
     * shadow of their own, so the toolbar queries answer false for them.
     */
    public static boolean isWPShapeSelection(ShapeObject[] selection) {
        ShapeObject[] shapes = GeometryUtil.toShapes(selection);
        if (shapes == null) {
            return false;
        }
        for (ShapeObject shape : shapes) {
            if (!emo.wp.funcs.wpshape.WPShapeUtil.isObjectInText(shape)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the selected shapes share their fill and their line records (getFillIndex, getLineFillIndex). */
    public static boolean hasCommonFormat(ShapeObject[] selection) {
        return commonIndex(selection, false) != -1 && commonIndex(selection, true) != -1;
    }

    /**
     * Whether the selection mixes shapes with a shadow and shapes without one (the case in which
     * SelectionAttributes reports no common shadow type).
     */
    public static boolean isMixedFormat(ShapeObject[] selection) {
        ShapeObject[] shapes = GeometryUtil.toShapes(selection);
        if (shapes == null) {
            return false;
        }
        boolean first = hasShadow(shapes[0]);
        for (ShapeObject shape : shapes) {
            if (hasShadow(shape) != first) {
                return true;
            }
        }
        return false;
    }

    /** Whether every selected shape shows its shadow (an empty selection shows none). */
    public static boolean isVisibleOnly(ShapeObject[] selection) {
        ShapeObject[] shapes = GeometryUtil.toShapes(selection);
        if (shapes == null) {
            return false;
        }
        for (ShapeObject shape : shapes) {
            if (!hasShadow(shape)) {
                return false;
            }
        }
        return true;
    }

    /** The shapes of the selection that show a shadow; null when none does. */
    public static ShapeObject[] filterObjects(ShapeObject[] shapes) {
        if (shapes == null) {
            return null;
        }
        java.util.ArrayList<ShapeObject> shown = new java.util.ArrayList<ShapeObject>(shapes.length);
        for (ShapeObject shape : shapes) {
            if (shape != null && hasShadow(shape)) {
                shown.add(shape);
            }
        }
        return shown.isEmpty() ? null : shown.toArray(new ShapeObject[shown.size()]);
    }

    /**
     * The shadow type (ShadowAttr -413, the shadow copies ShapeObject draws) the shapes share, read
     * from sheetData as SelectionAttributes reads the shadow style; 0 when they differ.
     */
    public static int computeSpecialCode(SheetData2 sheetData, ShapeObject[] shapes) {
        int code = emo.i.effects.ShadowAttr.getShadowType(sheetData, shapes[0].getTypeCodeE(), shapes[0].getShadowIndex());
        for (ShapeObject shape : shapes) {
            if (shape != null && emo.i.effects.ShadowAttr.getShadowType(sheetData, shape.getTypeCodeE(),
                    shape.getShadowIndex()) != code) {
                return 0;
            }
        }
        return code;
    }

    private static boolean hasShadow(ShapeObject shape) {
        return emo.i.effects.ShadowAttr.isShadowVisible(shape.getDocument2(), shape.getTypeCodeE(), shape.getShadowIndex());
    }
}
