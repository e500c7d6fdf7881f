package emo.i.effects;

import emo.sheet.CellOps;
import emo.sheet.SheetData2;

/**
 * Spacing fields: -423 type, -424 auto, -425..-428 right, left, bottom, top margins, -429 double
 * line, -430 keep together, -255/-256 line spacing and its mode, -258/-259 space after/before,
 * -362 first indent, -477 border.
 */
public class SpacingAttr {
    public static int getSpacingType(SheetData2 model, int row, int col) {
        int type = model.findOrderedRef(row, col, -423);
        if(!CellOps.isValidInt(type)) {
            type = -1;
        }
        return type;
    }

    public static int setMarginTop(SheetData2 model, int row, int col, float margin) {
        return model.setNumberAt(row, col, -428, margin);
    }

    /**
     * Argument order left, right, top, bottom maps to -426, -425, -428, -427, the same codes the
     * single-margin setters use.
     */
    public static int setMargins(SheetData2 model, int row, int col, float left, float right, float top, float bottom) {
        int pos = model.appendRow(4);
        model.setFloatAt(pos, -426, left);
        model.setFloatAt(pos, -425, right);
        model.setFloatAt(pos, -428, top);
        model.setFloatAt(pos, -427, bottom);
        return model.clearKey(pos, row, col);
    }

    /*
     * What the readers and writers of the text frame store under these keys (VmlShapeParser,
     * DrawingShapeWriter, SheetFormatUtils, PresentationUtil): -423 the vertical anchor (0 top,
     * 1 middle, 2 bottom, 3..5 the same centred horizontally), -424 shrink the text to fit,
     * -429 word wrap (2 on, -1 off), -430 resize the shape to fit the text, -255 the text
     * rotation in quarter turns, -256 the reading order (0 context, 1 left to right, 2 right to
     * left), -362 the text flow (0 horizontal, 1 vertical ideographic, 2 bottom to top,
     * 3 vertical, 4 horizontal ideographic, 5 top to bottom).
     */

    /** The vertical anchor (-423); an unset anchor is the top (0), as the default text frame has. */
    public static int getVerticalAnchor(SheetData2 model, int row, int col) {
        int anchor = model.findOrderedRef(row, col, -423);
        return CellOps.isValidInt(anchor) ? anchor : 0;
    }

    /**
     * Whether the text frame carries a text rotation of its own (-255, the quarter turns
     * getLineSpacing reads); the frame's size is then swapped for 1 and 3 quarter turns.
     */
    public static boolean hasRotation(SheetData2 model, int row, int col) {
        return CellOps.isValidInt(model.findOrderedRef(row, col, -255));
    }

    /** Anchors 3 to 5 centre the text block horizontally. */
    public static boolean isAnchorCentered(SheetData2 model, int row, int col) {
        int anchor = getVerticalAnchor(model, row, col);
        return anchor >= 3 && anchor <= 5;
    }

    /** Right-to-left reading order (-256 = 2). */
    public static boolean isRightToLeft(SheetData2 model, int row, int col) {
        return getLineSpacingMode(model, row, col) == 2;
    }

    /** Vertical text: the flows 1, 2, 3 and 5 (LayoutUpdater.isLayoutType's set). */
    public static boolean isVertical(SheetData2 model, int row, int col) {
        int flow = getFirstLineIndent(model, row, col);
        return flow == 1 || flow == 2 || flow == 3 || flow == 5;
    }

    /**
     * The text flow (-362: 0 horizontal, 1 vertical ideographic, ...); an unset flow is
     * horizontal (0), as the section's text direction of a new text box is.
     */
    public static int getTextFlow(SheetData2 model, int row, int col) {
        int flow = model.findOrderedRef(row, col, -362);
        return CellOps.isValidInt(flow) ? flow : 0;
    }

    /** Stores the text flow (-362) and gives the new text frame record. */
    public static int setTextFlow(SheetData2 model, int row, int col, int flow) {
        return model.nopKey(row, col, -362, flow);
    }

    /** Sets the text flow to vertical (3, as the VML reader stores layout-flow:vertical) or horizontal (0). */
    public static int setVertical(SheetData2 model, int row, int col, boolean vertical) {
        return model.nopKey(row, col, -362, vertical ? 3 : 0);
    }

    public static int setSpacingType(SheetData2 model, int operation, int status, int type) {
        return model.nopKey(operation, status, -423, type);
    }

    public static int setDoubleLine(SheetData2 model, int row, int col, boolean flag) {
        // On is stored as 2 and off as -1. isDoubleLine accepts only 2.
        return model.nopKey(row, col, -429, flag ? 2 : -1);
    }

    public static float getMarginTop(SheetData2 model, int row, int col) {
        // Every margin getter returns -1 for an invalid stored float.
        float margin = model.numberValue(row, col, -428);
        if(!CellOps.isValidFloat(margin)) {
            margin = -1;
        }
        return margin;
    }

    public static int setMarginBottom(SheetData2 model, int row, int col, float margin) {
        return model.setNumberAt(row, col, -427, margin);
    }

    public static int setSpaceBefore(SheetData2 model, int id, int rowId, int value) {
        return model.nopKey(id, rowId, -259, value);
    }

    public static int setKeepTogether(SheetData2 model, int id, int rowId, boolean flag) {
        return model.nopKey(id, rowId, -430, flag ? 1 : 0);
    }

    public static float getMarginBottom(SheetData2 model, int row, int col) {
        float margin = model.numberValue(row, col, -427);
        if(!CellOps.isValidFloat(margin)) {
            margin = -1;
        }
        return margin;
    }

    public static int setMarginLeft(SheetData2 model, int row, int col, float margin) {
        return model.setNumberAt(row, col, -426, margin);
    }

    public static int setSpaceAfter(SheetData2 model, int operation, int status, int value) {
        return model.nopKey(operation, status, -258, value);
    }

    public static int setAutoSpacing(SheetData2 model, int row, int col, boolean auto) {
        return model.nopKey(row, col, -424, auto ? 1 : 0);
    }

    public static float getMarginLeft(SheetData2 model, int row, int col) {
        float margin = model.numberValue(row, col, -426);
        if(!CellOps.isValidFloat(margin)) {
            margin = -1;
        }
        return margin;
    }

    public static int setMarginRight(SheetData2 model, int row, int col, float margin) {
        return model.setNumberAt(row, col, -425, margin);
    }

    public static int setLineSpacing(SheetData2 model, int id, int rowId, int value) {
        return model.nopKey(id, rowId, -255, value);
    }

    public static int setBorderVisible(SheetData2 model, int id, int rowId, boolean visible) {
        return model.nopKey(id, rowId, -477, visible ? 1 : 0);
    }

    public static float getMarginRight(SheetData2 model, int row, int col) {
        float margin = model.numberValue(row, col, -425);
        if(!CellOps.isValidFloat(margin)) {
            margin = -1;
        }
        return margin;
    }

    public static int setFirstLineIndent(SheetData2 model, int row, int id, int value) {
        return model.nopKey(row, id, -362, value);
    }

    public static boolean isDoubleLine(SheetData2 model, int row, int col) {
        int flag = model.findOrderedRef(row, col, -429);
        return CellOps.isValidInt(flag) && flag == 2;
    }

    public static boolean isKeepTogether(SheetData2 model, int row, int col) {
        // This is false unless exactly 1 is stored; isAutoSpacing behaves the same way.
        return model.findOrderedRef(row, col, -430) == 1;
    }

    public static boolean isAutoSpacing(SheetData2 model, int row, int col) {
        return model.findOrderedRef(row, col, -424) == 1;
    }

    public static int getSpaceBefore(SheetData2 model, int operation, int status) {
        // The space, spacing and indent getters map invalid values to -1.
        int value = model.findOrderedRef(operation, status, -259);
        if(!CellOps.isValidInt(value)) {
            value = -1;
        }
        return value;
    }

    public static int getSpaceAfter(SheetData2 model, int operation, int status) {
        int value = model.findOrderedRef(operation, status, -258);
        if(!CellOps.isValidInt(value)) {
            value = -1;
        }
        return value;
    }

    public static int getLineSpacing(SheetData2 model, int row, int col) {
        int value = model.findOrderedRef(row, col, -255);
        if(!CellOps.isValidInt(value)) {
            value = -1;
        }
        return value;
    }

    public static int getFirstLineIndent(SheetData2 model, int operation, int status) {
        int value = model.findOrderedRef(operation, status, -362);
        if(!CellOps.isValidInt(value)) {
            value = -1;
        }
        return value;
    }

    public static int getLineSpacingMode(SheetData2 model, int row, int col) {
        // -256 is read here but no setter in this class writes it.
        int mode = model.findOrderedRef(row, col, -256);
        if(!CellOps.isValidInt(mode)) {
            mode = -1;
        }
        return mode;
    }

    /**
     * The entry under which the frame keeps whether its text turns with the shape. The code names
     * no code for it, so this is a key of this class's own (-478, one nothing else uses); its
     * value only matters as a distinct key.
     */
    static final int TEXT_ROTATED = -478;

    /**
     * Whether the frame's text turns with the shape (DrawingML bodyPr upright="0", as
     * DrawingShapeWriter writes it); unset, it does, as a new text frame's text does. Text that
     * does not turn is laid out in the frame swapped by the quarter turns of the shape's angle.
     */
    public static boolean isTextRotated(SheetData2 model, int row, int col) {
        int rotated = model.findOrderedRef(row, col, TEXT_ROTATED);
        return !CellOps.isValidInt(rotated) || rotated == 1;
    }

    /** Stores whether the frame's text turns with the shape; gives the new text frame record. */
    public static int setTextRotated(SheetData2 model, int row, int col, boolean rotated) {
        return model.nopKey(row, col, TEXT_ROTATED, rotated ? 1 : 0);
    }

    public static boolean isBorderVisible(SheetData2 model, int row, int col) {
        int visible = model.findOrderedRef(row, col, -477);
        // Unlike the other flags, an unset or invalid value counts as visible. Only a valid value
        // other than 1 hides the border.
        return !CellOps.isValidInt(visible) || visible == 1;
    }
}
