/*
 * Reads and writes the formatting of the cell span that a CellSpan context covers in a
 * sheet-backed table. This covers borders on its four sides and two diagonals, fill, wrap,
 * vertical alignment, text direction, indents, font size, rotation and several numbered flags. All
 * storage goes through CellMerge. Single-cell settings key on the span's start row and column;
 * border sides for a multi-cell span go on its far cells, and neighbouring cells get matching
 * mirrored edges. The ext-attribute setters compare against the value the context's border
 * reports, fire an AttributeUndoEdit when the document's undo flag is on, and only then write. The
 * border getters all fill and return one shared TextStyle2, borderCache.
 */
package emo.table.layout;

import com.android.java.awt.Color;

import emo.edit.undo.AttributeUndoEdit;
import emo.ss.model.Sheet;
import emo.ss.model.format.DCellAttr;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.text.style2.DocumentModel;
import emo.unit.UnitUtil;
import emo.wp.border.TextStyle2;

/**
 * One instance serves one span. After dispose, every method dereferences the nulled context, so
 * the manager cannot be used again.
 */
public class CellBorderManager {

    /**
     * Supplies the range every method addresses, plus the row whose getParent2 is cast to
     * SheetView (to SheetTable in getBorders) to reach the sheet model and neighbouring cells.
     */
    private CellSpan context;
    private DocumentModel document;
    private Sheet sheet;
    /**
     * Read again only by getFillIndex, for the table-wide default attribute lookup.
     */
    private int sheetIndex;
    /**
     * Created lazily and reused by resolveBorders, getCellBorders and getEffectiveBorders. A
     * TextStyle2 returned by one border getter is the same object the next call overwrites.
     */
    private TextStyle2 borderCache;

    public CellBorderManager(CellSpan context) {
        this.context = context;
        this.sheetIndex = context.getSheetIndex();
        this.document = context.getDocument();
        // The Sheet returned here is fetched once and targeted by every later CellMerge read and
        // write of this manager.
        this.sheet = CellMerge.setLayoutMode(document, sheetIndex);
    }

    /**
     * Copies the stored borders into borderCache and marks each absent side with style -1. Sides
     * map to TextStyle2's left*, top*, right*, bottom*, leftTop* (diagonal down) and rightTop*
     * (diagonal up) fields, the encoding CellAttrEditor, the table painters and the selection
     * styles use; applyBorderRange and the apply*Border methods read the same fields. For an absent side only the style is reset; its color and width keep
     * whatever the previous call left.
     */
    private TextStyle2 resolveBorders(DCellAttr attr) {
        if (borderCache == null) {
            borderCache = new TextStyle2();
        }
        if (attr.hasLeftB) {
            borderCache.leftType = attr.lbType;
            borderCache.leftColor = attr.lbColor;
            borderCache.leftWidth = attr.lbWidth;
        } else {
            borderCache.leftType = -1;
        }
        if (attr.hasTopB) {
            borderCache.topType = attr.tbType;
            borderCache.topColor = attr.tbColor;
            borderCache.topWidth = attr.tbWidth;
        } else {
            borderCache.topType = -1;
        }
        if (attr.hasLTopB) {
            borderCache.leftTopType = attr.ltbType;
            borderCache.leftTopColor = attr.ltbColor;
            borderCache.leftTopWidth = attr.ltbWidth;
        } else {
            borderCache.leftTopType = -1;
        }
        if (attr.hasRTopB) {
            borderCache.rightTopType = attr.rtbType;
            borderCache.rightTopColor = attr.rtbColor;
            borderCache.rightTopWidth = attr.rtbWidth;
        } else {
            borderCache.rightTopType = -1;
        }
        // For a selection wider or taller than one cell, the right and bottom edges are read from
        // the far cells, where applyBorderRange stores them. For rows 2-4 and columns 1-3, the
        // right side comes from (2,3) and the bottom side from (4,1).
        BasicRange range = getSelection();
        DCellAttr rAttr;
        if (range.getColumnCount() > 1) {
            int r = range.getStartRow();
            int c = range.getEndColumn();
            rAttr = CellMerge.cellAttrAt(sheet, r, c);
            // A null attribute at the far cell counts as no right border, the same as hasRightB
            // being false.
            if (rAttr != null && rAttr.hasRightB) {
                borderCache.rightType = rAttr.rbType;
                borderCache.rightColor = rAttr.rbColor;
                borderCache.rightWidth = rAttr.rbWidth;
            } else {
                borderCache.rightType = -1;
            }
        } else {
            if (attr.hasRightB) {
                borderCache.rightType = attr.rbType;
                borderCache.rightColor = attr.rbColor;
                borderCache.rightWidth = attr.rbWidth;
            } else {
                borderCache.rightType = -1;
            }
        }
        if (range.getRowCount() > 1) {
            int r = range.getEndRow();
            int c = range.getStartColumn();
            rAttr = CellMerge.cellAttrAt(sheet, r, c);
            // Same rule for the bottom edge: a null attribute or a missing flag at the bottom-left
            // cell leaves the bottom marked absent with -1.
            if (rAttr != null && rAttr.hasBottomB) {
                borderCache.bottomType = rAttr.bbType;
                borderCache.bottomColor = rAttr.bbColor;
                borderCache.bottomWidth = rAttr.bbWidth;
            } else {
                borderCache.bottomType = -1;
            }
        } else {
            if (attr.hasBottomB) {
                borderCache.bottomType = attr.bbType;
                borderCache.bottomColor = attr.bbColor;
                borderCache.bottomWidth = attr.bbWidth;
            } else {
                borderCache.bottomType = -1;
            }
        }
        return borderCache;
    }

    public BasicRange getSelection() {
        return context.getRange();
    }

    /**
     * Stored only on the start cell. getTextDirection ignores it while the span is editable,
     * merged or rotated.
     */
    public void setTextDirection(byte dir) {
        DCellAttr attr = getOrCreateCellAttr();
        attr.hasTextDirection = true;
        attr.textDirection = dir;
        CellMerge.setCellAttr(document, sheet, getStartRow2(), getStartColumn2(), attr);
    }

    public void setFontSize(float size) {
        // The old size comes from the context's border rather than from the stored attribute. If
        // they already agree, nothing is written and no undo edit is fired.
        float oldSize = context.getBorder().getFontSize();
        if (size != oldSize) {
            if (document.getUndoFlag()) {
                // The undo edit records the old size under the same key 16265 before the new value
                // is written, so undoing restores that key.
                AttributeUndoEdit evt = new AttributeUndoEdit(context, oldSize, 16265);
                document.fireUndoableEditUpdate(evt);
            }
            if (isMetric()) {
                // Stored in thousandths, truncated by the int cast: 10.5 becomes 10500. The
                // non-metric branch first passes the size through roundToThousandth, and
                // getFontSize reverses each branch.
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16265, (int) (size * 1000));
            } else {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16265, (int) (CellMerge.roundToThousandth(size) * 1000));
            }
        }
    }

    /**
     * The hasVerAlign flag has to be set, or getVerAlign skips this cell and falls back to the
     * sheet-wide attribute.
     */
    public void setVerAlign(int align) {
        DCellAttr attr = getOrCreateCellAttr();
        attr.hasVerAlign = true;
        attr.verAlign = align;
        CellMerge.setCellAttr(document, sheet, getStartRow2(), getStartColumn2(), attr);
    }

    public void applyBorders(TextStyle2 border) {
        BasicRange range = context.getRange();
        // A single-cell range is left unchanged here; only a range with more than one row or
        // column reaches applyBorderRange.
        if (range.getRowCount() > 1 || range.getColumnCount() > 1) {
            applyBorderRange(border);
        }
    }

    public void setWrap(boolean wrap) {
        DCellAttr attr = getOrCreateCellAttr();
        // Marks the value as set and stores it on the start cell. isWrap reads isWrap back from
        // the same attribute.
        attr.setWrap = true;
        attr.isWrap = wrap;
        CellMerge.setCellAttr(document, sheet, getStartRow2(), getStartColumn2(), attr);
    }

    /**
     * Every single-cell read and write keys on this row and getStartColumn2, so a multi-cell span
     * keeps those attributes on its top-left cell.
     */
    public int getStartRow2() {
        return context.getRange().getStartRow();
    }

    public void setRotation(int rotation) {
        // Same compare, record undo, then write sequence as setFontSize, with the rotation stored
        // unscaled. setAutoWrapFlag calls this with 0 when wrap is turned off.
        int oldRotation = context.getBorder().getRotation();
        if (oldRotation != rotation) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit evt = new AttributeUndoEdit(context, oldRotation, 16270);
                document.fireUndoableEditUpdate(evt);
            }
            CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16270, rotation);
        }
    }

    /**
     * Stores all six sides so resolveBorders can read them back. Left, top and both diagonals go
     * on the top-left cell. Bottom goes on the bottom-left cell when there are several rows, right
     * on the top-right cell when there are several columns, and each otherwise stays on the
     * top-left cell. Every side is marked present even when its type is -1.
     */
    public void applyBorderRange(TextStyle2 border) {
        BasicRange range = context.getRange();
        int r = range.getStartRow();
        int c = range.getStartColumn();
        DCellAttr attr = getOrCreateCellAttr();
        attr.hasLeftB = true;
        attr.lbType = border.leftType;
        attr.lbColor = border.leftColor;
        attr.lbWidth = border.leftWidth;
        attr.hasTopB = true;
        attr.tbType = border.topType;
        attr.tbColor = border.topColor;
        attr.tbWidth = border.topWidth;
        attr.hasLTopB = true;
        attr.ltbType = border.leftTopType;
        attr.ltbColor = border.leftTopColor;
        attr.ltbWidth = border.leftTopWidth;
        attr.hasRTopB = true;
        attr.rtbType = border.rightTopType;
        attr.rtbColor = border.rightTopColor;
        attr.rtbWidth = border.rightTopWidth;
        DCellAttr rAttr;
        int row;
        int col;
        // Example: for rows 0-2 and column 0 only, the bottom side is written to (2,0), while the
        // right side is added to the start cell's attribute alongside left and top.
        if (range.getRowCount() > 1) {
            row = range.getEndRow();
            rAttr = CellMerge.getCellAttrClone(sheet, row, c);

            rAttr.hasBottomB = true;
            rAttr.bbType = border.bottomType;
            rAttr.bbColor = border.bottomColor;
            rAttr.bbWidth = border.bottomWidth;
            CellMerge.setCellAttr(document, sheet, row, c, rAttr);
        } else {
            attr.hasBottomB = true;
            attr.bbType = border.bottomType;
            attr.bbColor = border.bottomColor;
            attr.bbWidth = border.bottomWidth;
        }
        if (range.getColumnCount() > 1) {
            col = range.getEndColumn();
            rAttr = CellMerge.getCellAttrClone(sheet, r, col);

            rAttr.hasRightB = true;
            rAttr.rbType = border.rightType;
            rAttr.rbColor = border.rightColor;
            rAttr.rbWidth = border.rightWidth;
            CellMerge.setCellAttr(document, sheet, r, col, rAttr);
        } else {
            attr.hasRightB = true;
            attr.rbType = border.rightType;
            attr.rbColor = border.rightColor;
            attr.rbWidth = border.rightWidth;
        }
        // The start cell is saved last and carries whichever of bottom and right did not go to a
        // far cell.
        CellMerge.setCellAttr(document, sheet, r, c, attr);
    }

    public void setFontBoldFlag(boolean isBold) {
        boolean oldBold = context.getBorder().isFontBoldFlag();
        if (oldBold != isBold) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit evt = new AttributeUndoEdit(context, oldBold, 16264);
                document.fireUndoableEditUpdate(evt);
            }
            // Stored as 1 or 0; isFontBoldFlag treats only 1 as bold.
            if (isBold) {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16264, 1);
            } else {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16264, 0);
            }
        }
    }

    public int getStartColumn2() {
        return context.getRange().getStartColumn();
    }

    /**
     * Whether the cell's width (ext attribute 16265) is a percentage: ext attribute 16266 is 1, as
     * BodyImporter writes it for a "pct" cell width.
     */
    public boolean isCellsSwitch() {
        return CellMerge.getExtAttrIndex2(sheet, getStartRow2(), getStartColumn2(), 16266) == 1;
    }

    public void setCellsSwitch(boolean percent) {
        // The old value comes from context.getBorder().isCellsSwitch(). An undo edit under 16266
        // precedes the 1 or 0 write.
        boolean oldPercent = context.getBorder().isCellsSwitch();
        if (oldPercent != percent) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit evt = new AttributeUndoEdit(context, oldPercent, 16266);
                document.fireUndoableEditUpdate(evt);
            }
            CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16266, percent ? 1 : 0);
        }
    }

    public void setFillIndex(int index) {
        DCellAttr attr = getOrCreateCellAttr();
        if (attr == null) {
            attr = new DCellAttr();
        }
        // hasFillEffect must be set, or getFillIndex ignores fillIndex and falls back to the
        // table-wide default.
        attr.hasFillEffect = true;
        attr.fillIndex = index;

        CellMerge.setCellAttr(document, sheet, getStartRow2(), getStartColumn2(), attr);
    }

    /**
     * Sets the left side on the span's top-left cell. When the sheet model's getLineSpacing() is 0
     * and context.getIndex() is not 0, it also gives each row's cell to the left a matching right
     * side.
     */
    public void applyLeftBorder(TextStyle2 border) {
        int type = border.leftType;
        Color color = border.leftColor;
        float width = border.leftWidth;
        SheetView psv = (SheetView) context.getRow().getParent2();
        BasicRange range = context.getRange();
        int r1 = range.getStartRow();
        int r2 = range.getEndRow();
        int c = range.getStartColumn();
        DCellAttr attr = CellMerge.getCellAttrClone(sheet, r1, c);
        attr.hasLeftB = true;
        attr.lbType = type;
        attr.lbColor = color;
        attr.lbWidth = width;
        CellMerge.setCellAttr(document, sheet, r1, c, attr);
        // also set the shared edge on the neighbouring cells to the left
        if (psv.getSheetModel().getLineSpacing() == 0 && context.getIndex() != 0) {
            // Steps to the column just left of the span. The neighbour may be a wider span, so its
            // right side is stored on that span's end column: with this span starting at column 3
            // and a neighbour on columns 1-2, the write goes to column 2.
            c--;
            while (r1 <= r2) {
                CellSpan temp = psv.getCellAt(r1, c);
                // A row with no cell at that column is skipped without a write.
                if (temp != null) {
                    int endColumn = temp.getRange().getEndColumn();
                    attr = CellMerge.getCellAttrClone(sheet, r1, endColumn);
                    attr.hasRightB = true;
                    attr.rbType = type;
                    attr.rbColor = color;
                    attr.rbWidth = width;
                    CellMerge.setCellAttr(document, sheet, r1, endColumn, attr);
                }
                r1++;
            }
        }
    }

    public void setAttrFlag16267(boolean show) {
        // The old value comes from the context's border. While the flag is on, the four indent
        // getters read the sheet model instead of the cell.
        boolean oldShow = context.getBorder().isAttrFlag16267();
        if (oldShow != show) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit evt = new AttributeUndoEdit(context, oldShow, 16267);
                document.fireUndoableEditUpdate(evt);
            }
            // Stored as 1 or 0; isAttrFlag16267 treats any non-zero value as on.
            if (show) {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16267, 1);
            } else {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16267, 0);
            }
        }
    }

    /**
     * Readers here treat a null result as the start cell having no attribute and fall back to
     * defaults.
     */
    public DCellAttr getCellAttr() {
        return CellMerge.cellAttrAt(sheet, getStartRow2(), getStartColumn2());
    }

    /**
     * For a multi-column span the right side goes on the top-right cell, where resolveBorders
     * reads it; otherwise it goes on the start cell. When getLineSpacing() is 0 and the span is
     * not merged, the column after the span gets a matching left side in each row of the span.
     */
    public void applyRightBorder(TextStyle2 border) {
        int type = border.rightType;
        Color color = border.rightColor;
        float width = border.rightWidth;
        SheetView psv = (SheetView) context.getRow().getParent2();
        DCellAttr attr;
        BasicRange range = context.getRange();
        int r1 = range.getStartRow();
        int r2 = range.getEndRow();
        int c = range.getStartColumn();
        int c2 = range.getEndColumn();
        if (range.getColumnCount() > 1) {
            attr = CellMerge.getCellAttrClone(sheet, r1, c2);
            attr.hasRightB = true;
            attr.rbType = type;
            attr.rbColor = color;
            attr.rbWidth = width;
            CellMerge.setCellAttr(document, sheet, r1, c2, attr);
        } else {
            attr = getOrCreateCellAttr();
            attr.hasRightB = true;
            attr.rbType = type;
            attr.rbColor = color;
            attr.rbWidth = width;
            CellMerge.setCellAttr(document, sheet, r1, c, attr);
        }
        if (psv.getSheetModel().getLineSpacing() == 0 && !context.isMerged()) {
            // Example: for a span on columns 2-4 and rows 5-6, the right side is stored at (5,4).
            // Then the cells covering column 5 in rows 5 and 6 get the left side, each on its
            // span's start column.
            c2 += 1;
            for (; r1 <= r2; r1++) {
                CellSpan temp = psv.getCellAt(r1, c2);
                if (temp != null) {
                    int startColumn = temp.getRange().getStartColumn();
                    attr = CellMerge.getCellAttrClone(sheet, r1, startColumn);
                    attr.hasLeftB = true;
                    attr.lbType = type;
                    attr.lbColor = color;
                    attr.lbWidth = width;
                    CellMerge.setCellAttr(document, sheet, r1, startColumn, attr);
                }
            }
        }
    }

    public void setFormatFlag(boolean format) {
        ((SheetView) context.getRow().getParent2()).getSheetModel().setFormatFlag(format);
    }

    /**
     * The setters change what this returns and then store it back through CellMerge.setCellAttr
     * for the start cell.
     */
    public DCellAttr getOrCreateCellAttr() {
        return CellMerge.getCellAttrClone(sheet, getStartRow2(), getStartColumn2());
    }

    /**
     * Sets the top side on the start cell. Unless the span starts in row 0 (and provided
     * getLineSpacing() is 0), it also gives a matching bottom side to each span in the row above
     * that lies wholly within this span's columns.
     */
    public void applyTopBorder(TextStyle2 border) {
        int type = border.topType;
        Color color = border.topColor;
        float width = border.topWidth;
        SheetView psv = (SheetView) context.getRow().getParent2();
        BasicRange range = context.getRange();
        int r = range.getStartRow();
        int c = range.getStartColumn();
        int c2 = range.getEndColumn();
        DCellAttr attr = CellMerge.getCellAttrClone(sheet, r, c);
        attr.hasTopB = true;
        attr.tbType = type;
        attr.tbColor = color;
        attr.tbWidth = width;
        CellMerge.setCellAttr(document, sheet, r, c, attr);
        if (psv.getSheetModel().getLineSpacing() == 0 && r != 0) {
            r--;
            while (c <= c2) {
                CellSpan temp = psv.getCellAt(r, c);
                if (temp != null) {
                    BasicRange tr = temp.getRange();
                    // A span above that extends outside this span's columns is left as is. With
                    // this span on columns 2-3, a span above on columns 1-2 is skipped, while one
                    // on column 3 alone is updated on its own top-left cell.
                    if (tr.getStartColumn() >= range.getStartColumn() && tr.getEndColumn() <= range.getEndColumn()) {
                        attr = CellMerge.getCellAttrClone(sheet, tr.getStartRow(), tr.getStartColumn());
                        attr.hasBottomB = true;
                        attr.bbType = type;
                        attr.bbColor = color;
                        attr.bbWidth = width;
                        CellMerge.setCellAttr(document, sheet, tr.getStartRow(), tr.getStartColumn(), attr);
                    }
                }
                c++;
            }
        }
    }

    public void setSpecialFlag(boolean special) {
        // The old value comes from the context's border. An undo edit precedes the write when the
        // undo flag is on.
        boolean oldSpecial = context.getBorder().isSpecialFlag();
        if (oldSpecial != special) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit evt = new AttributeUndoEdit(context, oldSpecial, 16318);
                document.fireUndoableEditUpdate(evt);
            }
            if (special) {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16318, 1);
            } else {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16318, 0);
                // Turning the flag off also clears the start cell's value by setting it to null;
                // turning it on leaves the value in place.
                CellMerge.setCellValue(document, sheet, getStartRow2(), getStartColumn2(), (Object) null);
            }
        }
    }

    /**
     * Lookup order is the start cell's attribute, then the sheet-wide CellMerge.getSheetCellAttr,
     * then 0.
     */
    public int getVerAlign() {
        DCellAttr attr = getCellAttr();
        if (attr != null && attr.hasVerAlign) {
            return attr.verAlign;
        } else {
            DCellAttr attr2 = CellMerge.getSheetCellAttr(sheet);
            if (attr2 != null && attr2.hasVerAlign) {
                return attr2.verAlign;
            }
        }
        return 0;
    }

    /**
     * The bottom-side counterpart of applyRightBorder. The side goes on the bottom-left cell of a
     * multi-row span, otherwise on the start cell. Then, when getLineSpacing() is 0 and the end
     * row differs from psv.getVisibleColumns(), cells in the next row within the span's columns
     * get a matching top side.
     */
    public void applyBottomBorder(TextStyle2 border) {
        int type = border.bottomType;
        Color color = border.bottomColor;
        float width = border.bottomWidth;
        SheetView psv = (SheetView) context.getRow().getParent2();
        BasicRange range = context.getRange();
        int r1 = range.getStartRow();
        int r2 = range.getEndRow();
        int c = range.getStartColumn();
        int c2 = range.getEndColumn();
        DCellAttr attr;
        if (range.getRowCount() > 1) {
            attr = CellMerge.getCellAttrClone(sheet, r2, c);
            attr.hasBottomB = true;
            attr.bbType = type;
            attr.bbColor = color;
            attr.bbWidth = width;
            CellMerge.setCellAttr(document, sheet, r2, c, attr);
        } else {
            attr = getOrCreateCellAttr();
            attr.hasBottomB = true;
            attr.bbType = type;
            attr.bbColor = color;
            attr.bbWidth = width;
            CellMerge.setCellAttr(document, sheet, r1, c, attr);
        }
        if (psv.getSheetModel().getLineSpacing() == 0 && r2 != psv.getVisibleColumns()) {
            r2 += 1;
            for (; c <= c2; c++) {
                CellSpan temp = psv.getCellAt(r2, c);
                if (temp != null) {
                    BasicRange tr = temp.getRange();
                    if (tr.getStartColumn() >= range.getStartColumn() && tr.getEndColumn() <= range.getEndColumn()) {
                        // The top side is written at the scanned row and column (r2, c), not at
                        // the neighbouring span's start cell as applyTopBorder does for bottoms.
                        attr = CellMerge.getCellAttrClone(sheet, r2, c);
                        attr.hasTopB = true;
                        attr.tbType = type;
                        attr.tbColor = color;
                        attr.tbWidth = width;
                        CellMerge.setCellAttr(document, sheet, r2, c, attr);
                    }
                }
            }
        }
    }

    public void setAutoWrapFlag(boolean wrap) {
        boolean oldWrap = context.getBorder().isAutoWrapFlag();
        // The old value comes from the context's border. The wrap undo edit is fired before any
        // rotation change below.
        if (oldWrap != wrap) {
            if (document.getUndoFlag()) {
                AttributeUndoEdit evt = new AttributeUndoEdit(context, oldWrap, 16268);
                document.fireUndoableEditUpdate(evt);
            }
            if (wrap) {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16268, 1);
            } else {
                CellMerge.setExtAttr(sheet, getStartRow2(), getStartColumn2(), 16268, 0);
                // Turning wrap off also resets rotation through setRotation, which fires its own
                // undo edit when the current rotation is not 0.
                setRotation(0);
            }
        }
    }

    /**
     * While isAttrFlag16267 is on, the value is the sheet model's getSpaceBefore. Otherwise it is
     * the cell's topIndent, then the sheet-wide one, each passed through UnitUtil.toIntPixels and
     * divided by 1000, else 0.
     */
    public float getTopIndent() {
        if (isAttrFlag16267()) {
            return ((SheetView) context.getRow().getParent2()).getSheetModel().getSpaceBefore();
        } else {
            DCellAttr attr = getCellAttr();
            if (attr != null && attr.hasTopIndent) {
                return UnitUtil.toIntPixels(attr.topIndent) / 1000.0f;
            } else {
                DCellAttr attr2 = CellMerge.getSheetCellAttr(sheet);
                if (attr2 != null && attr2.hasTopIndent) {
                    return UnitUtil.toIntPixels(attr2.topIndent) / 1000.0f;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Diagonals are stored on the start cell only, with no neighbour update. getShapeType reads
     * this one as the downward diagonal.
     */
    public void applyLeftTopBorder(TextStyle2 border) {
        int type = border.leftTopType;
        Color color = border.leftTopColor;
        float width = border.leftTopWidth;

        DCellAttr attr = getOrCreateCellAttr();
        attr.hasLTopB = true;
        attr.ltbType = type;
        attr.ltbColor = color;
        attr.ltbWidth = width;

        CellMerge.setCellAttr(document, sheet, getStartRow2(), getStartColumn2(), attr);
    }

    /**
     * Same order as getTopIndent, with the sheet model's getLeftIndent used while the flag is on.
     */
    public float getBottomIndent() {
        if (isAttrFlag16267()) {
            return ((SheetView) context.getRow().getParent2()).getSheetModel().getLeftIndent();
        } else {
            DCellAttr attr = getCellAttr();
            if (attr != null && (attr == null || attr.hasBottomIndent)) {
                return UnitUtil.toIntPixels(attr.bottomIndent) / 1000.0f;
            } else {
                DCellAttr attr2 = CellMerge.getSheetCellAttr(sheet);
                if (attr2 != null && (attr2 == null || attr2.hasBottomIndent)) {
                    return UnitUtil.toIntPixels(attr2.bottomIndent) / 1000.0f;
                }
            }
        }
        return 0.0f;
    }

    /**
     * Like applyLeftTopBorder, this writes only the start cell. getShapeType reads this one as the
     * upward diagonal.
     */
    public void applyRightTopBorder(TextStyle2 border) {
        int type = border.rightTopType;
        Color color = border.rightTopColor;
        float width = border.rightTopWidth;

        DCellAttr attr = getOrCreateCellAttr();
        attr.hasRTopB = true;
        attr.rtbType = type;
        attr.rtbColor = color;
        attr.rtbWidth = width;

        CellMerge.setCellAttr(document, sheet, getStartRow2(), getStartColumn2(), attr);
    }

    /**
     * The sheet model's getSpaceAfter is used while the flag is on. When neither the cell nor the
     * sheet-wide attribute has a left indent, the result is 7.2, not 0.
     */
    public float getLeftIndent() {
        if (isAttrFlag16267()) {
            return ((SheetView) context.getRow().getParent2()).getSheetModel().getSpaceAfter();
        } else {
            DCellAttr attr = getCellAttr();
            if (attr != null && (attr == null || attr.hasLeftIndent)) {
                return UnitUtil.toIntPixels(attr.leftIndent) / 1000.0f;
            } else {
                DCellAttr attr2 = CellMerge.getSheetCellAttr(sheet);
                if (attr2 != null && (attr2 == null || attr2.hasLeftIndent)) {
                    return UnitUtil.toIntPixels(attr2.leftIndent) / 1000.0f;
                }
            }
        }
        return 7.2f;
    }

    /**
     * applyBorderRange first stores the span's own sides. When getLineSpacing() is 0, each side is
     * then mirrored onto neighbours as the single-side methods do: left onto the previous column
     * unless getIndex is 0, right onto the next column unless merged, top onto the row above
     * unless at row 0, bottom onto the row below unless the end row equals getVisibleColumns().
     */
    public void applyAllBorders(TextStyle2 border) {
        applyBorderRange(border);
        // This local SheetView shadows the sheet field, so the CellMerge calls below name
        // this.sheet to reach the model Sheet.
        SheetView sheet = (SheetView) context.getRow().getParent2();
        BasicRange range = context.getRange();
        int r1 = range.getStartRow();
        int r2 = range.getEndRow();
        int c1 = range.getStartColumn();
        int c2 = range.getEndColumn();
        DCellAttr attr;
        int r, c;
        CellSpan cSpan;
        if (sheet.getSheetModel().getLineSpacing() == 0) {
            if (context.getIndex() != 0) {
                int leftColumn = c1 - 1;
                for (r = r1; r <= r2; r++) {
                    cSpan = sheet.getCellAt(r, leftColumn);
                    if (cSpan != null) {
                        c = cSpan.getRange().getEndColumn();
                        attr = CellMerge.getCellAttrClone(this.sheet, r, c);
                        attr.hasRightB = true;
                        // The span's left border becomes the neighbour's right side, stored on
                        // that neighbour's end column.
                        attr.rbType = border.leftType;
                        attr.rbColor = border.leftColor;
                        attr.rbWidth = border.leftWidth;
                        CellMerge.setCellAttr(document, this.sheet, r, c, attr);
                    }
                }
            }

            if (!context.isMerged()) {
                int rightColumn = c2 + 1;
                for (r = r1; r <= r2; r++) {
                    cSpan = sheet.getCellAt(r, rightColumn);
                    if (cSpan != null) {
                        c = cSpan.getRange().getStartColumn();
                        attr = CellMerge.getCellAttrClone(this.sheet, r, c);
                        attr.hasLeftB = true;
                        attr.lbType = border.rightType;
                        attr.lbColor = border.rightColor;
                        attr.lbWidth = border.rightWidth;
                        CellMerge.setCellAttr(document, this.sheet, r, c, attr);
                    }
                }
            }
            if (r1 != 0) {
                // r1 now indexes the row above; the loops that use the span's own rows have
                // already finished.
                r1--;
                for (c = c1; c <= c2; c++) {
                    cSpan = sheet.getCellAt(r1, c);
                    if (cSpan != null) {
                        BasicRange tr = cSpan.getRange();
                        if (tr.getStartColumn() >= range.getStartColumn() && tr.getEndColumn() <= range.getEndColumn()) {
                            attr = CellMerge.getCellAttrClone(this.sheet, tr.getStartRow(), tr.getStartColumn());
                            attr.hasBottomB = true;
                            attr.bbType = border.topType;
                            attr.bbColor = border.topColor;
                            attr.bbWidth = border.topWidth;
                            CellMerge.setCellAttr(document, this.sheet, tr.getStartRow(), tr.getStartColumn(), attr);
                        }
                    }
                }
            }
            if (r2 != sheet.getVisibleColumns()) {
                r2 += 1;
                // Here r walks the columns c1 to c2 of row r2, and the top side is stored at that
                // scanned cell.
                for (r = c1; r <= c2; r++) {
                    cSpan = sheet.getCellAt(r2, r);
                    if (cSpan != null) {
                        BasicRange tr = cSpan.getRange();
                        if (tr.getStartColumn() >= range.getStartColumn() && tr.getEndColumn() <= range.getEndColumn()) {
                            attr = CellMerge.getCellAttrClone(this.sheet, r2, r);
                            attr.hasTopB = true;
                            attr.tbType = border.bottomType;
                            attr.tbColor = border.bottomColor;
                            attr.tbWidth = border.bottomWidth;
                            CellMerge.setCellAttr(document, this.sheet, r2, r, attr);
                        }
                    }
                }
            }
        }
    }

    public boolean isAttrFlag16267() {
        return CellMerge.getExtAttrIndex2(sheet, getStartRow2(), getStartColumn2(), 16267) != 0;
    }

    /**
     * The sheet model's getMargin is used while the flag is on. With no right indent on the cell
     * or sheet-wide, the result is 8.
     */
    public float getRightIndent() {
        if (isAttrFlag16267()) {
            return ((SheetView) context.getRow().getParent2()).getSheetModel().getMargin();
        }
        DCellAttr attr = getCellAttr();
        if (attr != null && attr.hasRightIndent) {
            return UnitUtil.toIntPixels(attr.rightIndent) / 1000.0f;
        } else {
            DCellAttr attr2 = CellMerge.getSheetCellAttr(sheet);
            if (attr2 != null && attr2.hasRightIndent) {
                return UnitUtil.toIntPixels(attr2.rightIndent) / 1000.0f;
            }
        }
        return 8;
    }

    public boolean isWrap() {
        // When the start cell has no attribute, this read stores wrap on through setWrap and
        // reports true, so even a first read can write to the sheet.
        DCellAttr attr = getCellAttr();
        if (attr == null) {
            setWrap(true);
        } else {
            return attr.isWrap;
        }
        return true;
    }

    public boolean isMetric() {
        return ((SheetView) context.getRow().getParent2()).getSheetModel().isMetric();
    }

    public boolean isFit() {
        DCellAttr attr = getCellAttr();
        // A missing attribute reads as not fit.
        return attr == null ? false : attr.isFit;
    }

    public byte getTextDirection() {
        // Returns 0 while the span is editable, merged or rotated. Otherwise it returns the cell's
        // direction, then the sheet-wide one, narrowed to a byte.
        if (!context.isEditable() && !context.isMerged() && !hasRotation()) {
            DCellAttr attr = getCellAttr();
            if (attr != null && attr.hasTextDirection) {
                return (byte) attr.textDirection;
            } else {
                DCellAttr dAttr = CellMerge.getSheetCellAttr(sheet);
                if (dAttr != null && dAttr.hasTextDirection) {
                    return (byte) dAttr.textDirection;
                }
            }
        }
        return 0;
    }

    /** The wrap flag setAutoWrapFlag keeps in the cell's ext attribute 16268 (1 on). */
    public boolean isAutoWrapFlag() {
        return CellMerge.getExtAttrIndex2(sheet, getStartRow2(), getStartColumn2(), 16268) == 1;
    }

    public boolean isFontBoldFlag() {
        return CellMerge.getExtAttrIndex2(sheet, getStartRow2(), getStartColumn2(), 16264) == 1;
    }

    public boolean isSpecialFlag() {
        // Both the ext flag at 1 and a non-null formula at the start cell are needed; the flag
        // alone reads as false.
        if (CellMerge.getExtAttrIndex2(sheet, getStartRow2(), getStartColumn2(), 16318) == 1) {
            if (CellMerge.getFormula(sheet, getStartRow2(), getStartColumn2()) != null) {
                return true;
            }
        }
        return false;
    }

    public float getFontSize() {
        float fontSize;
        // A merged span always reports 12, whatever is stored.
        if (context.isMerged()) {
            fontSize = 12.0f;
        } else {
            int iRet = CellMerge.getExtAttrIndex2(sheet, getStartRow2(), getStartColumn2(), 16265);
            // A stored value that CellOps.isValidInt rejects reads as size 0.
            if (!CellOps.isValidInt(iRet)) {
                fontSize = 0.0f;
            } else {
                if (isMetric()) {
                    // Undoes setFontSize's scaling: 10500 reads back as 10.5 on a metric sheet. On
                    // a non-metric sheet the value goes through UnitUtil.toIntPixels before the
                    // division.
                    fontSize = iRet / 1000.0f;
                } else {
                    fontSize = UnitUtil.toIntPixels(iRet) / 1000.0f;
                }
            }
        }
        return fontSize;
    }

    public void clearFillEffect() {
        DCellAttr attr = getOrCreateCellAttr();
        if (attr != null) {
            // With hasFillEffect cleared, getFillIndex falls back to the table-wide default rather
            // than returning 0.
            attr.hasFillEffect = false;
            attr.fillIndex = 0;
            CellMerge.setCellAttr(document, sheet, getStartRow2(), getStartColumn2(), attr);
        }
    }

    public TextStyle2 getBorders() {
        DCellAttr attr = getCellAttr();
        // A merged span or a cell without an attribute gets the table's getCellState, with the
        // parent cast to SheetTable here. Otherwise resolveBorders fills and returns borderCache.
        if (context.isMerged() || attr == null) {
            SheetTable psv = (SheetTable) context.getRow().getParent2();
            return psv.getCellState();
        }
        return resolveBorders(attr);
    }

    public TextStyle2 getCellBorders() {
        DCellAttr attr = getCellAttr();
        // Same cases as getBorders, but here all six sides read as absent (-1). Colors and widths
        // in borderCache keep whatever an earlier call left.
        if (context.isMerged() || attr == null) {
            if (borderCache == null) {
                borderCache = new TextStyle2();
            }
            borderCache.leftType = -1;
            borderCache.rightType = -1;
            borderCache.topType = -1;
            borderCache.bottomType = -1;
            borderCache.rightTopType = -1;
            borderCache.leftTopType = -1;
            return borderCache;
        }
        return resolveBorders(attr);
    }

    /**
     * Fills each side that getCellBorders reports absent from the sheet model's borders. Sides on
     * the table's edge take the model's outer values and inner sides take its extra values; both
     * diagonals always take the model's own diagonal values.
     */
    protected TextStyle2 getEffectiveBorders() {
        SheetView psv = (SheetView) context.getRow().getParent2();
        TextStyle2 pSSInfo = psv.getSheetModel().getBorders();
        // getCellBorders returns borderCache itself, so the fills below change the shared object
        // that is returned.
        borderCache = getCellBorders();
        if (borderCache.leftType == -1) {
            // Index 0 takes the model's leftType; any other index takes extraType2, the value also
            // used for inner right edges.
            if (context.getIndex() == 0) {
                borderCache.leftType = pSSInfo.leftType;
                borderCache.leftColor = pSSInfo.leftColor;
                borderCache.leftWidth = pSSInfo.leftWidth;
            } else {
                borderCache.leftType = pSSInfo.extraType2;
                borderCache.leftColor = pSSInfo.extraColor2;
                borderCache.leftWidth = pSSInfo.extraWidth2;
            }
        }
        if (borderCache.topType == -1) {
            // Row index 0 takes topType; other rows take extraType, the value also used for inner
            // bottom edges.
            if (context.getRow().getIndex() == 0) {
                borderCache.topType = pSSInfo.topType;
                borderCache.topColor = pSSInfo.topColor;
                borderCache.topWidth = pSSInfo.topWidth;
            } else {
                borderCache.topType = pSSInfo.extraType;
                borderCache.topColor = pSSInfo.extraColor;
                borderCache.topWidth = pSSInfo.extraWidth;
            }
        }
        if (borderCache.leftTopType == -1) {
            borderCache.leftTopType = pSSInfo.leftTopType;
            borderCache.leftTopColor = pSSInfo.leftTopColor;
            borderCache.leftTopWidth = pSSInfo.leftTopWidth;
        }
        if (borderCache.rightTopType == -1) {
            borderCache.rightTopType = pSSInfo.rightTopType;
            borderCache.rightTopColor = pSSInfo.rightTopColor;
            borderCache.rightTopWidth = pSSInfo.rightTopWidth;
        }
        if (borderCache.rightType == -1) {
            // The last position is taken as the cell list size minus 2. A cell at index 4 in a
            // list of 6 entries takes rightType; at index 3 it takes extraType2.
            if (context.getIndex() == context.getRow().getCellList().size() - 2) {
                borderCache.rightType = pSSInfo.rightType;
                borderCache.rightColor = pSSInfo.rightColor;
                borderCache.rightWidth = pSSInfo.rightWidth;
            } else {
                borderCache.rightType = pSSInfo.extraType2;
                borderCache.rightColor = pSSInfo.extraColor2;
                borderCache.rightWidth = pSSInfo.extraWidth2;
            }
        }
        if (borderCache.bottomType == -1) {
            // The end row is compared with psv.getVisibleColumns(), the same test
            // applyBottomBorder uses for its neighbour step.
            if (context.getRange().getEndRow() == psv.getVisibleColumns()) {
                borderCache.bottomType = pSSInfo.bottomType;
                borderCache.bottomColor = pSSInfo.bottomColor;
                borderCache.bottomWidth = pSSInfo.bottomWidth;
            } else {
                borderCache.bottomType = pSSInfo.extraType;
                borderCache.bottomColor = pSSInfo.extraColor;
                borderCache.bottomWidth = pSSInfo.extraWidth;
            }
        }
        return borderCache;
    }

    public boolean hasRotation() {
        // An editable span reports no rotation even when one is stored, which also lets
        // getTextDirection apply.
        return !context.isEditable() && getRotation() != 0;
    }

    public int getRotation() {
        int iRet = CellMerge.getExtAttrIndex2(sheet, getStartRow2(), getStartColumn2(), 16270);
        // A stored value that CellOps.isValidInt rejects reads as rotation 0.
        if (!CellOps.isValidInt(iRet)) {
            iRet = 0;
        }
        return iRet;
    }

    /**
     * A merged span always reports 0. Otherwise the lookup is the cell's fill, then the attribute
     * from the whole table's format (CellMerge.getDefaultCellAttr), then 0.
     */
    public int getFillIndex() {
        if (context.isMerged()) {
            return 0;
        }
        DCellAttr attr = getCellAttr();
        if (attr != null && attr.hasFillEffect) {
            return attr.fillIndex;
        } else {
            DCellAttr rowAttr = CellMerge.getDefaultCellAttr(document, sheetIndex);
            if (rowAttr != null && rowAttr.hasFillEffect) {
                return rowAttr.fillIndex;
            }
        }
        return 0;
    }

    /**
     * borderCache is reset and dropped. A caller still holding a TextStyle2 returned earlier holds
     * this same object.
     */
    public void dispose() {
        context = null;
        if (borderCache != null) {
            borderCache.reset();
            borderCache = null;
        }
        document = null;
        sheet = null;
    }

    /** The flag FlagUndoEdit puts back together with the level (set there only). */
    private boolean flag;
    /** The level FlagUndoEdit puts back together with the flag. */
    private int level;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * The cell's shape as a shaped cell (ShapeParagraphBlock) cuts it: 1 where only the diagonal
     * down from the top-left corner is drawn, 2 where only the diagonal up from the bottom-left
     * corner is, 0 otherwise (no shape) - the two shapes that split the cell along one diagonal.
     */
    public int getShapeType() {
        // Absent diagonals read as -1, so a type of 0 or more counts as drawn. Both drawn or
        // neither gives 0; leftTopType 1 with rightTopType -1 gives 1.
        TextStyle2 borders = getCellBorders();
        boolean down = borders.leftTopType >= 0;
        boolean up = borders.rightTopType >= 0;
        return down == up ? 0 : down ? 1 : 2;
    }
}
