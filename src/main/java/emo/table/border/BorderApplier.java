package emo.table.border;

import com.android.java.awt.Color;

import emo.sheet.BasicRange;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.wp.model.AttrStyleManager;

import java.util.ArrayList;

/**
 * A table style of a word table (SelectionStyleHelper.applyBorderSettingsToRange): the style
 * index the table panel picks (action 115, the index the same action hands the sheet's
 * LayoutRefresher.applyPreset for a cell range; 0 no style) with its four switches - left the
 * first column, right the last column, top the header row, bottom the last row (actions 116 to
 * 119). The styles are the sheet's presets 1 to 7: each gives the header row, the body and the
 * last row, each in its first, middle and last cell, a fill, a text colour and weight and the
 * four sides of the cells (a side the preset leaves as it is stays so). A switched-off edge
 * row or column takes the body's format. The cells' fill and sides go into the table sheet's
 * cell formats (as CellBorderManager writes them), the text's colour and weight into the
 * cells' text (AttrStyleManager over attr).
 */
public final class BorderApplier {

    /** A side of a cell: its line as a cell format keeps it. */
    private static final class Side {
        final int type;
        final float width;
        final Color color;

        Side(int type, float width, Color color) {
            this.type = type;
            this.width = width;
            this.color = color;
        }
    }

    /** No line on the side (the type -2 SelectionStyleHelper writes for none). */
    private static final Side NO = new Side(-2, 0.0F, null);
    /** The side is left as it is (the preset's body rows keep the line above them). */
    private static final Side KEEP = null;
    /** The side takes the table's own line again (no line of the cell's own). */
    private static final Side TABLE = new Side(-1, 0.0F, null);

    /** The format of one part of a style; fill null clears the fill, text null keeps the colour. */
    private static final class Format {
        final boolean keepFill;
        final Color fill;
        final Color text;
        final boolean bold;
        final Side top;
        final Side right;
        final Side bottom;
        final Side left;

        Format(boolean keepFill, Color fill, Color text, boolean bold, Side top, Side right, Side bottom,
                Side left) {
            this.keepFill = keepFill;
            this.fill = fill;
            this.text = text;
            this.bold = bold;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.left = left;
        }
    }

    private static Side s(int type, float width, Color color) {
        return new Side(type, width, color);
    }

    private static Format f(Color fill, Color text, boolean bold, Side top, Side right, Side bottom, Side left) {
        return new Format(false, fill, text, bold, top, right, bottom, left);
    }

    /** A format that keeps the cells' fill (the preset's edge columns over banded rows). */
    private static Format k(Color text, boolean bold, Side top, Side right, Side bottom, Side left) {
        return new Format(true, null, text, bold, top, right, bottom, left);
    }

    /** The parts of a style: header, body and last row, each first, middle and last cell. */
    private static final int HEAD_FIRST = 0, HEAD = 1, HEAD_LAST = 2, BODY_FIRST = 3, BODY = 4, BODY_LAST = 5,
            TOTAL_FIRST = 6, TOTAL = 7, TOTAL_LAST = 8;

    /** The plain format every cell gets before a style (style 0 keeps it). */
    private static final Format PLAIN = f(null, null, false, TABLE, TABLE, TABLE, TABLE);

    /** Style 6's banded body: every other body row in the band colour, the rows between white. */
    private static final int BANDED = 6;

    private static Format[][] presets;

    /** The sheet presets 1 to 7 (LayoutRefresher.applyPreset), by part. */
    private static Format[][] getPresets() {
        if (presets != null) {
            return presets;
        }
        Color b = Color.black;
        Color w = Color.white;
        Color g = Color.gray;
        Color blue = Color.blue;
        Color navy = ShareObject.getColor(0, 0, 128);
        Format[][] p = new Format[8][];
        // 1
        Format body1 = f(null, null, false, KEEP, NO, NO, NO);
        Format total1 = f(null, null, false, s(0, 1.0F, null), NO, s(0, 1.5F, b), NO);
        p[1] = new Format[] {
                f(null, null, false, s(0, 1.5F, b), s(0, 1.0F, b), s(0, 1.0F, b), NO),
                f(null, null, false, s(0, 1.5F, b), NO, s(0, 1.0F, b), NO),
                f(null, null, true, s(0, 1.5F, b), NO, s(0, 1.0F, b), NO),
                f(null, null, false, KEEP, s(0, 1.0F, b), NO, NO), body1, body1,
                f(null, null, true, s(0, 1.0F, b), s(0, 1.0F, b), s(0, 1.5F, b), NO), total1, total1 };
        // 2
        Color olive = ShareObject.getColor(198, 207, 156);
        Color brown = ShareObject.getColor(148, 134, 82);
        Format body2 = f(null, null, false, KEEP, NO, NO, NO);
        Format total2 = f(null, null, false, s(0, 1.0F, b), NO, s(0, 1.5F, b), NO);
        p[2] = new Format[] {
                f(brown, b, false, s(0, 1.5F, b), NO, s(0, 1.0F, b), NO),
                f(brown, w, false, s(0, 1.5F, b), NO, s(0, 1.0F, b), NO),
                f(brown, w, true, s(0, 1.5F, b), NO, s(0, 1.0F, b), NO),
                f(olive, b, true, KEEP, NO, NO, NO), body2, body2,
                f(olive, blue, true, s(0, 1.0F, b), NO, s(0, 1.5F, b), NO), total2, total2 };
        // 3
        Color purple = ShareObject.getColor(115, 105, 156);
        Color lilac = ShareObject.getColor(189, 190, 214);
        p[3] = new Format[] {
                f(purple, w, false, s(0, 1.5F, b), NO, s(0, 1.0F, b), s(0, 1.5F, null)),
                f(purple, w, true, s(0, 1.5F, b), NO, s(0, 1.0F, b), NO),
                f(purple, w, true, s(0, 1.5F, b), s(0, 1.5F, b), s(0, 1.0F, b), NO),
                f(lilac, b, true, KEEP, NO, NO, s(0, 1.5F, b)),
                f(lilac, navy, false, KEEP, NO, NO, NO),
                f(lilac, navy, false, KEEP, s(0, 1.5F, b), NO, NO),
                f(null, b, true, s(0, 1.5F, b), NO, s(0, 1.5F, b), s(0, 1.5F, b)),
                f(null, navy, false, s(0, 1.5F, b), NO, s(0, 1.5F, b), NO),
                f(null, navy, false, s(0, 1.5F, b), s(0, 1.5F, b), s(0, 1.5F, b), NO) };
        // 4
        Format body4 = f(null, null, false, KEEP, NO, NO, NO);
        Format total4 = f(null, null, false, s(0, 1.0F, b), NO, s(6, 1.0F, b), NO);
        p[4] = new Format[] {
                f(null, null, false, NO, NO, s(0, 1.0F, b), NO),
                f(null, g, true, NO, NO, s(0, 1.0F, b), NO),
                f(null, null, true, NO, NO, s(0, 1.0F, b), NO),
                body4, body4, body4, total4, total4, total4 };
        // 5
        Color blueHead = ShareObject.getColor(57, 97, 156);
        Color sand = ShareObject.getColor(239, 231, 222);
        Color pale = ShareObject.getColor(198, 207, 222);
        Format head5 = f(blueHead, w, true, NO, NO, s(0, 1.5F, b), NO);
        p[5] = new Format[] { head5, head5, head5,
                f(sand, null, true, KEEP, NO, NO, NO),
                f(sand, null, false, KEEP, NO, NO, NO),
                f(pale, null, false, KEEP, NO, NO, NO),
                f(sand, b, true, s(0, 1.0F, b), NO, s(0, 1.5F, b), NO),
                f(sand, b, false, s(0, 1.0F, b), NO, s(0, 1.5F, b), NO),
                f(pale, null, false, s(0, 1.0F, b), NO, s(0, 1.5F, b), NO) };
        // 6 (its body is banded: getBody)
        Color band = ShareObject.getColor(189, 223, 231);
        Color headText = ShareObject.getColor(189, 105, 99);
        Color green = ShareObject.getColor(66, 134, 99);
        p[6] = new Format[] {
                f(band, b, false, s(0, 1.5F, green), NO, s(0, 1.0F, b), s(0, 1.0F, green)),
                f(band, headText, true, s(0, 1.5F, green), NO, s(0, 1.0F, b), NO),
                f(band, headText, true, s(0, 1.5F, green), s(0, 1.0F, green), s(0, 1.0F, b), NO),
                k(null, false, NO, NO, NO, s(0, 1.0F, green)),
                f(band, null, false, NO, NO, NO, NO),
                k(null, false, NO, s(0, 1.0F, green), NO, NO),
                f(w, null, true, s(0, 1.0F, b), NO, s(0, 1.5F, green), s(0, 1.0F, green)),
                f(w, null, false, s(0, 1.0F, b), NO, s(0, 1.5F, green), NO),
                f(w, null, false, s(0, 1.0F, b), s(0, 1.0F, green), s(0, 1.5F, green), NO),
                // the white rows between the bands
                f(w, b, false, NO, NO, NO, NO) };
        // 7
        Format head7 = f(null, blue, true, s(0, 1.5F, g), NO, s(0, 1.5F, g), NO);
        Format body7 = f(null, null, false, s(0, 1.0F, g), NO, s(0, 1.0F, g), NO);
        Format total7 = f(null, null, false, s(0, 1.0F, g), NO, s(0, 1.5F, g), NO);
        p[7] = new Format[] {
                f(null, b, false, s(0, 1.5F, g), NO, s(0, 1.5F, g), NO), head7, head7,
                body7, body7, body7,
                f(null, blue, false, s(0, 1.0F, g), NO, s(0, 1.5F, g), NO), total7, total7 };
        presets = p;
        return p;
    }

    /** The part of a style, null for an index with no style (the sheet formats nothing then). */
    private static Format getFormat(int index, int part) {
        Format[][] p = getPresets();
        return index > 0 && index < p.length ? p[index][part] : null;
    }

    /** The body format of a row: style 6 bands its body rows (odd rows in the band colour). */
    private static Format getBody(int index, int row) {
        return index == BANDED && row % 2 == 0 ? getPresets()[BANDED][9] : getFormat(index, BODY);
    }

    /** The index of the row's last cell (the row's list ends with its end mark). */
    private static int lastCell(RowGroup row) {
        return row.getCellList().size() - 2;
    }

    /** The cell at (row, column) that holds content of its own, null for a covered or end cell. */
    private static CellSpan cellAt(RowGroup row, int column) {
        ArrayList<CellSpan> cells = row.getCellList();
        CellSpan cell = column >= 0 && column < cells.size() ? cells.get(column) : null;
        return cell == null || cell.isRowEnd() || cell.isCovered() ? null : cell;
    }

    /** Gives the cell the format's fill and sides (in its format in the table sheet). */
    private static void applyCell(DocumentModel doc, SheetView sv, CellSpan cell, Format format) {
        Sheet sheet = sv.getSheet2();
        if (cell == null || format == null || sheet == null) {
            return;
        }
        BasicRange range = cell.getRange();
        int r = range.getStartRow();
        int c = range.getStartColumn();
        DCellAttr attr = CellMerge.getCellAttrClone(sheet, r, c);
        if (!format.keepFill) {
            LibSet.setBackground(attr, sheet.getBook(), format.fill);
        }
        if (format.top != KEEP) {
            attr.hasTopB = true;
            attr.tbType = format.top.type;
            attr.tbWidth = format.top.width;
            attr.tbColor = format.top.color;
        }
        if (format.right != KEEP) {
            attr.hasRightB = true;
            attr.rbType = format.right.type;
            attr.rbWidth = format.right.width;
            attr.rbColor = format.right.color;
        }
        if (format.bottom != KEEP) {
            attr.hasBottomB = true;
            attr.bbType = format.bottom.type;
            attr.bbWidth = format.bottom.width;
            attr.bbColor = format.bottom.color;
        }
        if (format.left != KEEP) {
            attr.hasLeftB = true;
            attr.lbType = format.left.type;
            attr.lbWidth = format.left.width;
            attr.lbColor = format.left.color;
        }
        CellMerge.setCellAttr(doc, sheet, r, c, attr);
    }

    /** Gives the cell's text the format's weight and colour (a colour of null is kept). */
    private static void applyText(DocumentModel doc, CellSpan cell, Format format, AttributeArraySet attr,
            AttrStyleManager sam) {
        if (cell == null || format == null) {
            return;
        }
        sam.setBold(attr, format.bold);
        sam.setFontColor(attr, format.text);
        long start = cell.getStartPosition();
        doc.setLeafAttributes(start, cell.getEndPosition() - start, attr);
    }

    /** Every cell of the table back to plain: no fill, the table's own lines, text not bold. */
    public static void prepareBorderState(SheetView sv, AttributeArraySet attr, AttrStyleManager sam,
            DocumentModel doc) {
        for (int r = 0; r < sv.getRowCount(); r++) {
            RowGroup row = sv.getRowAtIndex(r);
            for (int c = 0; c <= lastCell(row); c++) {
                CellSpan cell = cellAt(row, c);
                applyCell(doc, sv, cell, PLAIN);
                applyText(doc, cell, PLAIN, attr, sam);
            }
        }
    }

    /** The style's body format on every cell (the edge rows and columns follow it). */
    public static void applyBorderStyle(SheetView sv, WpEditView textView, int index, AttributeArraySet attr,
            AttrStyleManager sam) {
        DocumentModel doc = textView.getDocument();
        for (int r = 0; r < sv.getRowCount(); r++) {
            RowGroup row = sv.getRowAtIndex(r);
            Format format = getBody(index, r);
            for (int c = 0; c <= lastCell(row); c++) {
                CellSpan cell = cellAt(row, c);
                applyCell(doc, sv, cell, format);
                applyText(doc, cell, format, attr, sam);
            }
        }
    }

    /** The first and last column formats' fill and sides on those columns' cells, as switched. */
    public static void applyLeftRight(SheetView sv, WpEditView textView, int index, boolean hasLeft,
            boolean hasRight) {
        DocumentModel doc = textView.getDocument();
        for (int r = 0; r < sv.getRowCount(); r++) {
            RowGroup row = sv.getRowAtIndex(r);
            int last = lastCell(row);
            if (hasLeft) {
                applyCell(doc, sv, cellAt(row, 0), getFormat(index, BODY_FIRST));
            }
            if (hasRight && last > 0) {
                applyCell(doc, sv, cellAt(row, last), getFormat(index, BODY_LAST));
            }
        }
    }

    /** The header and last row formats' fill and sides on those rows' cells, as switched. */
    public static void applyTopBottom(SheetView sv, WpEditView textView, int index, boolean hasTop,
            boolean hasBottom) {
        DocumentModel doc = textView.getDocument();
        int rows = sv.getRowCount();
        for (int r = 0; r < rows; r++) {
            int part = hasTop && r == 0 ? HEAD : hasBottom && r == rows - 1 && r > 0 ? TOTAL : -1;
            if (part < 0) {
                continue;
            }
            RowGroup row = sv.getRowAtIndex(r);
            for (int c = 0; c <= lastCell(row); c++) {
                applyCell(doc, sv, cellAt(row, c), getFormat(index, part));
            }
        }
    }

    /** The header and last row formats' text on those rows' cells, as switched. */
    public static void applyTopBottomStyle(SheetView sv, WpEditView textView, int index, boolean hasTop,
            boolean hasBottom, AttributeArraySet attr, AttrStyleManager sam) {
        DocumentModel doc = textView.getDocument();
        int rows = sv.getRowCount();
        for (int r = 0; r < rows; r++) {
            int part = hasTop && r == 0 ? HEAD : hasBottom && r == rows - 1 && r > 0 ? TOTAL : -1;
            if (part < 0) {
                continue;
            }
            RowGroup row = sv.getRowAtIndex(r);
            for (int c = 0; c <= lastCell(row); c++) {
                applyText(doc, cellAt(row, c), getFormat(index, part), attr, sam);
            }
        }
    }

    /** The first and last column formats' text on those columns' cells, as switched. */
    public static void applyLeftRightStyle(SheetView sv, WpEditView textView, int index, boolean hasLeft,
            boolean hasRight, AttributeArraySet attr, AttrStyleManager sam) {
        DocumentModel doc = textView.getDocument();
        for (int r = 0; r < sv.getRowCount(); r++) {
            RowGroup row = sv.getRowAtIndex(r);
            int last = lastCell(row);
            if (hasLeft) {
                applyText(doc, cellAt(row, 0), getFormat(index, BODY_FIRST), attr, sam);
            }
            if (hasRight && last > 0) {
                applyText(doc, cellAt(row, last), getFormat(index, BODY_LAST), attr, sam);
            }
        }
    }

    /**
     * The corner cells where a switched edge row meets a switched edge column take the corner
     * formats (fill, sides and text): header first and last cell, last row first and last cell.
     */
    public static void applyAllEdges(SheetView sv, WpEditView textView, int index, boolean hasLeft,
            boolean hasRight, boolean hasTop, boolean hasBottom, AttributeArraySet attr, AttrStyleManager sam) {
        DocumentModel doc = textView.getDocument();
        int rows = sv.getRowCount();
        for (int r = 0; r < rows; r++) {
            boolean head = hasTop && r == 0;
            boolean total = hasBottom && r == rows - 1 && r > 0;
            if (!head && !total) {
                continue;
            }
            RowGroup row = sv.getRowAtIndex(r);
            int last = lastCell(row);
            if (hasLeft) {
                Format format = getFormat(index, head ? HEAD_FIRST : TOTAL_FIRST);
                CellSpan cell = cellAt(row, 0);
                applyCell(doc, sv, cell, format);
                applyText(doc, cell, format, attr, sam);
            }
            if (hasRight && last > 0) {
                Format format = getFormat(index, head ? HEAD_LAST : TOTAL_LAST);
                CellSpan cell = cellAt(row, last);
                applyCell(doc, sv, cell, format);
                applyText(doc, cell, format, attr, sam);
            }
        }
    }
}
