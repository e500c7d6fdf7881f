/*
 * Reads and writes border, shading and table-layout settings for a selection inside word-processor
 * tables. A selection arrives as a long array of start and end position pairs; ends are used as
 * exclusive, so cells are looked up at end - 1. expandSelectionRanges splits any pair that runs
 * past its first row into whole-row pairs, and findSelectionRootFor or CellMerge.findTableAt picks
 * the table the pairs belong to. buildSelectionStyle and getSelectionInfo compare each cell's
 * border or fill against a reference to report set, mixed or absent values, while
 * applyStyleByType, applyBorderSettings and the apply* edge writers push a chosen border onto
 * cells and, when asked, onto the table defaults. The static saved* fields pass one border between
 * a caller and a capture* neighbour check, so each use writes them, makes one capture call and
 * reads them back.
 */
package app.format.selection;

import emo.clipboard2.TableCellUtils;
import com.android.java.awt.Color;

import emo.sheet.BasicRange;
import emo.ss.formula2.FormulaContext;
import emo.ss.model.Sheet;
import emo.unit.UnitUtil;
import emo.style.CellStyle;
import emo.style.ShadingAttrs;
import emo.table.border.BorderApplier;
import emo.table.layout.CellAttrEditor;
import emo.table.layout.CellBorderManager;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import emo.edit.undo.AttributeUndoEdit;
import emo.edit.undo.ModelOpEdit;
import emo.edit.undo.ParagraphStyleUndoEdit;
import emo.editor.selection.FormatToggler;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.border.BorderShadingUtil;
import emo.wp.border.TextStyle2;
import emo.wp.action.WPCaret;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ComposeElement;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 表格选区的边框、底纹和表格属性的读取与设置。
 */
public class SelectionStyleHelper {

    /** 与相邻单元格比较边框时暂存的线型、线宽和颜色 */
    private static int savedIndex;
    /**
     * Together with savedIndex and savedColor this forms an in/out slot for the capture* methods:
     * the caller writes the border it has, calls one capture method, and reads back whichever
     * border won the comparison with the neighbour. The slot is static and shared by every caller,
     * so nothing that also uses it may run between the write and the read-back, or the value read
     * back belongs to another edge.
     */
    private static float savedWidth;
    private static Color savedColor;

    /**
     * 将单元格文本分类为：空(0)、数字(2)、可解析的数值文本(1)、其他文本(3)。
     */
    public static int classifyCellValue(SheetTable table, int rowIndex, int colIndex, Sheet sheet) {
        int cellType;
        // getCellText drops the cell's last character and returns an empty string for a row at or
        // beyond the getFrozenColumns() value, for a missing row or cell, and for an empty value.
        String cellValue = getCellText(table, rowIndex, colIndex);
        // One more trailing carriage return (13) or line feed (10) is stripped here, so text such
        // as "42" followed by a line feed is evaluated as "42".
        if (cellValue != null && cellValue.length() > 0 && (cellValue.charAt(cellValue.length() - 1) == 13 || cellValue.charAt(cellValue.length() - 1) == 10)) {
            cellValue = cellValue.substring(0, cellValue.length() - 1);
        }
        // An empty string is type 0 without any evaluation being attempted.
        if (cellValue.length() > 0) {
            // n == n is false only when n is NaN, so any non-NaN result from the evaluation with
            // argument 2 makes the cell type 2 straight away.
            double n = FormulaContext.evaluateNumber(cellValue, sheet, 2);
            if (n == n) {
                cellType = 2;
            } else {
                // When that evaluation gives NaN, plain Java parsing is tried next; text reaching
                // here that Double.parseDouble accepts, which includes exponents and surrounding
                // spaces such as "1e3", becomes type 1.
                try {
                    Double.parseDouble(cellValue);
                    cellType = 1;
                } catch (Exception e) {
                    // Only when parsing throws is a second evaluation with argument 3 tried: NaN
                    // there makes the cell type 3 (other text), any real number makes it type 1.
                    double n2 = FormulaContext.evaluateNumber(cellValue, sheet, 3);
                    if (n2 != n2) {
                        cellType = 3;
                    } else {
                        cellType = 1;
                    }
                }
            }
        } else {
            cellType = 0;
        }
        return cellType;
    }

    /**
     * 交换左右边框和两条斜线的设置（用于从右向左的表格）。
     */
    private static CellStyle copyStyle(CellStyle cellStyle, boolean flag) {
        // Works in place: the same CellStyle is changed and returned. The left values are buffered
        // in locals first because the right values are written over them next; without the buffer
        // both sides would end up holding the right border.
        boolean leftSet = cellStyle.isLeftSet();
        int leftIndex = cellStyle.getTopIndex();
        Color leftColor = cellStyle.getLeftColor();
        float leftWidth = cellStyle.getLeftWidth();
        boolean leftMixed = cellStyle.isLeftMixed();
        cellStyle.setLeftSet(cellStyle.isRightSet());
        cellStyle.setLeftIndex(cellStyle.getRightIndex());
        cellStyle.setLeftColor(cellStyle.getRightColor());
        cellStyle.setLeftWidth(cellStyle.getRightWidth());
        cellStyle.setLeftMixed(cellStyle.isRightMixed());
        cellStyle.setRightSet(leftSet);
        cellStyle.setRightIndex(leftIndex);
        cellStyle.setRightColor(leftColor);
        cellStyle.setRightWidth(leftWidth);
        cellStyle.setRightMixed(leftMixed);
        // The two diagonals are exchanged the same way, with the up diagonal buffered before the
        // down diagonal is copied over it.
        boolean diagonalUpSet = cellStyle.isDiagonalUpSet();
        int diagonalUpIndex = cellStyle.getDiagonalUpIndex();
        Color diagonalUpColor = cellStyle.getDiagonalUpColor();
        float diagonalUpWidth = cellStyle.getDiagonalUpWidth();
        boolean diagonalUpMixed = cellStyle.isDiagonalUpSet();
        cellStyle.setDiagonalUpSet(cellStyle.isDiagonalDownSet());
        cellStyle.setDiagonalUpIndex(cellStyle.getDiagonalDownIndex());
        cellStyle.setDiagonalUpColor(cellStyle.getDiagonalDownColor());
        cellStyle.setDiagonalUpWidth(cellStyle.getDiagonalDownWidth());
        cellStyle.setDiagonalUpMixed(cellStyle.isDiagonalDownSet());
        cellStyle.setDiagonalDownSet(diagonalUpSet);
        cellStyle.setDiagonalDownIndex(diagonalUpIndex);
        cellStyle.setDiagonalDownColor(diagonalUpColor);
        cellStyle.setDiagonalDownWidth(diagonalUpWidth);
        cellStyle.setDiagonalDownMixed(diagonalUpMixed);
        // With flag set, the enabled, visible, checked and highlighted switches for the left and
        // right edge and cell are swapped as well; buildSelectionStyle passes false, so on that
        // path only the border values themselves move.
        if (flag) {
            boolean leftEdgeEnabled = cellStyle.isLeftEdgeEnabled();
            boolean leftEdgeVisible = cellStyle.isLeftEdgeVisible();
            boolean leftEdgeChecked = cellStyle.isLeftEdgeChecked();
            boolean leftEdgeHighlighted = cellStyle.isLeftEdgeHighlighted();
            cellStyle.setLeftEdgeEnabled(cellStyle.isRightEdgeEnabled());
            cellStyle.setLeftEdgeVisible(cellStyle.isRightEdgeVisible());
            cellStyle.setLeftEdgeChecked(cellStyle.isRightEdgeChecked());
            cellStyle.setLeftEdgeHighlighted(cellStyle.isRightEdgeHighlighted());
            cellStyle.setRightEdgeEnabled(leftEdgeEnabled);
            cellStyle.setRightEdgeVisible(leftEdgeVisible);
            cellStyle.setRightEdgeChecked(leftEdgeChecked);
            cellStyle.setRightEdgeHighlighted(leftEdgeHighlighted);
            boolean leftCellEnabled = cellStyle.isLeftCellEnabled();
            boolean leftCellVisible = cellStyle.isLeftCellVisible();
            boolean leftCellChecked = cellStyle.isLeftCellChecked();
            boolean leftCellHighlighted = cellStyle.isLeftCellHighlighted();
            cellStyle.setLeftCellEnabled(cellStyle.isRightCellEnabled());
            cellStyle.setLeftCellVisible(cellStyle.isRightCellVisible());
            cellStyle.setLeftCellChecked(cellStyle.isRightCellChecked());
            cellStyle.setLeftCellHighlighted(cellStyle.isRightCellHighlighted());
            cellStyle.setRightCellEnabled(leftCellEnabled);
            cellStyle.setRightCellVisible(leftCellVisible);
            cellStyle.setRightCellChecked(leftCellChecked);
            cellStyle.setRightCellHighlighted(leftCellHighlighted);
        }
        return cellStyle;
    }

    /**
     * 从表格选区构建边框样式对象。
     */
    public static CellStyle buildSelectionStyle(SheetView sheetView, long[] selectionRange) {
        // Starts empty; each edge stays unset unless the comparisons below show it uniform (Set)
        // or differing (Mixed).
        CellStyle cellStyle = new CellStyle();
        DocumentModel document = sheetView.getDocument();
        // True when the first pair is empty, that is, a bare caret rather than a selected range.
        boolean isMultiSelect = selectionRange[0] == selectionRange[1];
        // A caret, or a single pair running exactly from the table's start to its end, is widened
        // to every row of the table, one row-start and row-end pair per row, so both cases are
        // inspected as a whole-table selection.
        boolean flag2 = selectionRange[0] == selectionRange[1] || selectionRange[0] == sheetView.getStartPos() && selectionRange[1] == sheetView.getEndPos();
        long[] selectionRange_ = selectionRange;
        if (flag2) {
            int rowCount = sheetView.getPageCount();
            selectionRange_ = new long[rowCount * 2];
            for (int i2 = 0; i2 < rowCount; i2++) {
                selectionRange_[i2 * 2] = sheetView.getRowAtIndex(i2).getStartPos();
                selectionRange_[i2 * 2 + 1] = sheetView.getRowAtIndex(i2).getEndPos();
            }
        }
        // count is twice the number of pairs: selectionRange_[count - 2] is the start of the last
        // pair and selectionRange_[count - 1] is its end.
        int count = selectionRange_.length;
        long firstRowStart = selectionRange_[0];
        long lastRowStart = selectionRange_[count - 2];
        long firstCellStart = selectionRange_[0];
        RowGroup firstRow = sheetView.getRowAt(selectionRange_[0], document);
        long lastCellEnd;
        // When the first pair ends exactly at its row's end, end - 2 is used to find the last
        // selected cell instead of end - 1, which would land on the row's end; otherwise end - 1
        // is the last selected position.
        if (selectionRange_[1] == firstRow.getEndPos()) {
            lastCellEnd = firstRow.getEndPos() - 2;
        } else {
            lastCellEnd = selectionRange_[1] - 1;
        }
        // oneRowRows compares the rows of the first and last pairs; oneRowCells compares only the
        // columns of the first pair's first and last cells, so a multi-row selection is judged
        // single-column from its first row alone.
        boolean oneRowRows = sheetView.getRowAt(firstRowStart, document).getIndex() == sheetView.getRowAt(lastRowStart, document).getIndex();
        boolean oneRowCells = sheetView.getCellAtPos(firstCellStart, document).getIndex() == sheetView.getCellAtPos(lastCellEnd, document).getIndex();
        // Table-shape flags: a getFrozenColumns() value above 1 and a first row with more than two
        // children pick exactly one of the four table-layout flags. Elsewhere this code treats
        // index getPageCount() - 2 as a row's last real cell.
        boolean leftGt1 = sheetView.getFrozenColumns() > 1;
        boolean topGt1 = sheetView.getRowAtIndex(0).getPageCount() > 2;
        if (leftGt1 && topGt1) {
            cellStyle.setTableMultiRowColumn(true);
        } else if (leftGt1 && !topGt1) {
            cellStyle.setTableMultiRow(true);
        } else if (topGt1 && !leftGt1) {
            cellStyle.setTableMultiColumn(true);
        } else if (!topGt1 && !leftGt1) {
            cellStyle.setTableSingleCell(true);
        }
        // applyTo codes: 3 for a caret or a selection covering every row whole, 2 when the
        // selection starts at a cell start and ends at a cell end, 0 when it lies inside one
        // paragraph without covering all of it, 1 otherwise. Only 2 and 3 go through the
        // cell-border comparison below; 0 and 1 are handed to BorderShadingUtil at the end.
        boolean collinear = isFullySelected(document, sheetView, selectionRange_);
        if (!collinear && !isMultiSelect) {
            // Cell-aligned test: the first position must be its cell's start, and the last end
            // must equal the end of the cell that contains end - 1.
            if (selectionRange_[0] == sheetView.getCellAtPos(selectionRange_[0], document).getStartPos()
                    && selectionRange_[count - 1] == sheetView.getCellAtPos(selectionRange_[count - 1] - 1, document).getEndPos()) {
                cellStyle.setApplyTo(2);
            } else {
                DocElement paragraph = document.getParagraph(selectionRange_[0]);
                if (paragraph == document.getParagraph(selectionRange_[count - 1])
                        && (paragraph.getStartOffset(document) != selectionRange_[0] || paragraph.getEndOffset(document) != selectionRange_[count - 1])) {
                    cellStyle.setApplyTo(0);
                } else {
                    cellStyle.setApplyTo(1);
                }
            }
        } else {
            cellStyle.setApplyTo(3);
        }
        // Selection-shape flags; a caret sets the caret flag together with both the
        // multi-row-column and the single-cell flags.
        if (isMultiSelect) {
            cellStyle.setCaretSelection(true);
            cellStyle.setSelectionMultiRowColumn(true);
            cellStyle.setSelectionSingleCell(true);
        } else if (!oneRowRows && !oneRowCells) {
            cellStyle.setSelectionMultiRowColumn(true);
        } else if (!oneRowRows && oneRowCells) {
            cellStyle.setSelectionMultiRow(true);
        } else if (!oneRowCells && oneRowRows) {
            cellStyle.setSelectionMultiColumn(true);
        } else if (oneRowCells && oneRowRows) {
            cellStyle.setSelectionSingleCell(true);
        }
        // Sentinels used below: in a cell's TextStyle2 an index of -1 is replaced by the table
        // default (the outer edge on the table boundary, the inside line otherwise); -2 is
        // compared as no line, and a uniform -2 is passed to CellStyle as -1.
        if (cellStyle.getApplyTo() == 2 || cellStyle.getApplyTo() == 3) {
            TextStyle2 border = sheetView.getSheetModel().getBorders();
            // dynamic (the table model has no base width) turns on the neighbour checks: each edge
            // value read from a cell is also compared with the touching edge of the adjacent cell
            // through the capture* methods.
            boolean dynamic = !sheetView.getSheetModel().hasBaseWidth();
            // mirrored (getDirection2() == 1) makes the finished style pass through copyStyle,
            // which swaps left with right and the two diagonals.
            boolean mirrored = sheetView.getSheetModel().getDirection2() == 1;
            // Table-wide defaults, used wherever a cell reports -1 for an edge.
            int topIndex = border.topIndex;
            int leftIndex = border.leftIndex;
            int bottomIndex = border.bottomIndex;
            int rightIndex = border.rightIndex;
            int insideHIndex = border.insideHIndex;
            int insideVIndex = border.insideVIndex;
            int diagonalDownIndex = border.diagonalDownIndex;
            int diagonalUpIndex = border.diagonalUpIndex;
            Color topColor = border.topColor;
            Color leftColor = border.leftColor;
            Color bottomColor = border.bottomColor;
            Color rightColor = border.rightColor;
            Color insideHColor = border.insideHColor;
            Color insideVColor = border.insideVColor;
            Color diagonalDownColor = border.diagonalDownColor;
            Color diagonalUpColor = border.diagonalUpColor;
            float topWidth = border.topWidth;
            float leftWidth = border.leftWidth;
            float bottomWidth = border.bottomWidth;
            float rightWidth = border.rightWidth;
            float insideHWidth = border.insideHWidth;
            float insideVWidth = border.insideVWidth;
            float diagonalDownWidth = border.diagonalDownWidth;
            float diagonalUpWidth = border.diagonalUpWidth;
            // Reference values come from the first selected cell: its top and left, and its bottom
            // and right standing in as the reference for the inside horizontal and inside vertical
            // lines. Every other cell on an edge is compared with these.
            CellSpan firstCell = sheetView.getCellAtPos(selectionRange_[0], document);
            int firstRowIndex = firstCell.getParent2().getIndex();
            int firstColumnIndex = firstCell.getIndex();
            TextStyle2 firstBorders = firstCell.getBorder().getCellBorders();
            int selTopIndex = firstBorders.topIndex;
            int selLeftIndex = firstBorders.leftIndex;
            int selInsideHIndex = firstBorders.bottomIndex;
            int selInsideVIndex = firstBorders.rightIndex;
            int selDiagonalDownIndex = firstBorders.diagonalDownIndex;
            int selDiagonalUpIndex = firstBorders.diagonalUpIndex;
            Color selTopColor = firstBorders.topColor;
            Color selLeftColor = firstBorders.leftColor;
            Color selInsideHColor = firstBorders.bottomColor;
            Color selInsideVColor = firstBorders.rightColor;
            Color selDiagonalDownColor = firstBorders.diagonalDownColor;
            Color selDiagonalUpColor = firstBorders.diagonalUpColor;
            float selTopWidth = firstBorders.topWidth;
            float selLeftWidth = firstBorders.leftWidth;
            float selInsideHWidth = firstBorders.bottomWidth;
            float selInsideVWidth = firstBorders.rightWidth;
            float selDiagonalDownWidth = firstBorders.diagonalDownWidth;
            float selDiagonalUpWidth = firstBorders.diagonalUpWidth;
            // The first cell's unset top falls back to the table's top border when it sits in row
            // 0 and to the inside horizontal line otherwise.
            if (selTopIndex == -1) {
                if (firstRowIndex == 0) {
                    selTopWidth = topWidth;
                    selTopColor = topColor;
                    selTopIndex = topIndex;
                } else {
                    selTopWidth = insideHWidth;
                    selTopColor = insideHColor;
                    selTopIndex = insideHIndex;
                }
            }
            // Neighbour check for the top edge: the value is parked in the saved fields,
            // captureLeftBorder compares it with the bottom of the cell above, and the winning
            // border is read back.
            if (dynamic) {
                savedIndex = selTopIndex;
                savedColor = selTopColor;
                savedWidth = selTopWidth;
                captureLeftBorder(sheetView, firstCell);
                selTopIndex = savedIndex;
                selTopColor = savedColor;
                selTopWidth = savedWidth;
            }
            if (selLeftIndex == -1) {
                if (firstColumnIndex == 0) {
                    selLeftWidth = leftWidth;
                    selLeftColor = leftColor;
                    selLeftIndex = leftIndex;
                } else {
                    selLeftWidth = insideVWidth;
                    selLeftColor = insideVColor;
                    selLeftIndex = insideVIndex;
                }
            }
            // captureTopBorder compares the left edge with the right edge of the cell to the left,
            // using the same park, call and read-back order.
            if (dynamic) {
                savedIndex = selLeftIndex;
                savedColor = selLeftColor;
                savedWidth = selLeftWidth;
                captureTopBorder(sheetView, firstCell);
                selLeftIndex = savedIndex;
                selLeftColor = savedColor;
                selLeftWidth = savedWidth;
            }
            // The inside and diagonal references need no row or column test: an unset value always
            // falls back to the table's inside or diagonal default.
            if (selInsideHIndex == -1) {
                selInsideHWidth = insideHWidth;
                selInsideHColor = insideHColor;
                selInsideHIndex = insideHIndex;
            }
            if (selInsideVIndex == -1) {
                selInsideVWidth = insideVWidth;
                selInsideVColor = insideVColor;
                selInsideVIndex = insideVIndex;
            }
            if (selDiagonalDownIndex == -1) {
                selDiagonalDownWidth = diagonalDownWidth;
                selDiagonalDownColor = diagonalDownColor;
                selDiagonalDownIndex = diagonalDownIndex;
            }
            if (selDiagonalUpIndex == -1) {
                selDiagonalUpWidth = diagonalUpWidth;
                selDiagonalUpColor = diagonalUpColor;
                selDiagonalUpIndex = diagonalUpIndex;
            }
            // The last cell is the one at end - 1 of the last pair, or its previous cell when that
            // position is the row end. Its bottom becomes the reference for the bottom edge.
            CellSpan lastCell = sheetView.getCellAtPos(selectionRange_[count - 1] - 1, document);
            if (lastCell.isRowEnd()) {
                lastCell = lastCell.getPrevious();
            }
            TextStyle2 lastBorders = lastCell.getBorder().getCellBorders();
            int lastRowIndex = lastCell.getParent2().getIndex();
            int lastColumnIndex = lastCell.getIndex();
            int selBottomIndex = lastBorders.bottomIndex;
            Color selBottomColor = lastBorders.bottomColor;
            float selBottomWidth = lastBorders.bottomWidth;
            // 向右找到选区内最右的单元格
            do {
                // Each pass moves right once when the next cell, or the owner of a covered next
                // cell, lies fully in the selection and is not the row end; the loop repeats while
                // the next cell is covered by a merge whose owner is selected, so runs of covered
                // cells are crossed to reach the rightmost selected cell.
                CellSpan next = lastCell.getNext();
                if (next != null && next.isCovered()) {
                    next = next.getMergeOwner();
                }
                if (next != null && isInRanges(next, selectionRange_) && !next.isRowEnd()) {
                    lastCell = next;
                }
            }
            while (lastCell.getNext() != null && !lastCell.getNext().isRowEnd() && lastCell.getNext().isCovered() && isInRanges(lastCell.getNext().getMergeOwner(), selectionRange_));
            // The right reference comes from that rightmost cell, not from the cell found at the
            // end position.
            TextStyle2 rightBorders = lastCell.getBorder().getCellBorders();
            int selRightIndex = rightBorders.rightIndex;
            Color selRightColor = rightBorders.rightColor;
            float selRightWidth = rightBorders.rightWidth;
            if (selBottomIndex == -1) {
                // A last cell on the table's final row (getPageCount() - 1) takes the table bottom
                // default; any other row takes the inside horizontal line.
                if (lastRowIndex == sheetView.getPageCount() - 1) {
                    selBottomWidth = bottomWidth;
                    selBottomColor = bottomColor;
                    selBottomIndex = bottomIndex;
                } else {
                    selBottomWidth = insideHWidth;
                    selBottomColor = insideHColor;
                    selBottomIndex = insideHIndex;
                }
            }
            if (dynamic) {
                savedIndex = selBottomIndex;
                savedColor = selBottomColor;
                savedWidth = selBottomWidth;
                // captureRightBorder compares the bottom edge with the top of the cell below;
                // captureBottomBorder further down compares the right edge with the left of the
                // cell to the right.
                captureRightBorder(sheetView, lastCell);
                selBottomIndex = savedIndex;
                selBottomColor = savedColor;
                selBottomWidth = savedWidth;
            }
            if (selRightIndex == -1) {
                // Only a cell at index getPageCount() - 2 of its row, the last real cell, falls
                // back to the table right border; other columns take the inside vertical line.
                if (lastColumnIndex == lastCell.getParent2().getPageCount() - 2) {
                    selRightWidth = rightWidth;
                    selRightColor = rightColor;
                    selRightIndex = rightIndex;
                } else {
                    selRightWidth = insideVWidth;
                    selRightColor = insideVColor;
                    selRightIndex = insideVIndex;
                }
            }
            if (dynamic) {
                savedIndex = selRightIndex;
                savedColor = selRightColor;
                savedWidth = selRightWidth;
                captureBottomBorder(sheetView, lastCell);
                selRightIndex = savedIndex;
                selRightColor = savedColor;
                selRightWidth = savedWidth;
            }

            // 上边框
            RowGroup firstRowGroup = sheetView.getRowAt(selectionRange_[0], document);
            // Top edge: every non-covered cell of the first pair's row, between its first and last
            // selected columns, is compared with the reference; a row-end cell at end - 1 is
            // replaced by its previous cell.
            CellSpan firstRangeEnd = sheetView.getCellAtPos(selectionRange_[1] - 1, document);
            CellSpan firstRangeLast = firstRangeEnd.isRowEnd() ? firstRangeEnd.getPrevious() : firstRangeEnd;
            int column = firstCell.getIndex();
            int endColumn = firstRangeLast.getIndex();
            boolean topSame = true;
            boolean topNone = true;
            for (; column <= endColumn; column++) {
                CellSpan cell = firstRowGroup.getChild(column);
                if (!cell.isCovered()) {
                    TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                    int index = cellBorders.topIndex;
                    Color color = cellBorders.topColor;
                    float width = cellBorders.topWidth;
                    if (index == -1) {
                        if (firstRowIndex == 0) {
                            width = topWidth;
                            color = topColor;
                            index = topIndex;
                        } else {
                            width = insideHWidth;
                            color = insideHColor;
                            index = insideHIndex;
                        }
                    }
                    if (dynamic) {
                        savedIndex = index;
                        savedColor = color;
                        savedWidth = width;
                        captureLeftBorder(sheetView, cell);
                        index = savedIndex;
                        color = savedColor;
                        width = savedWidth;
                    }
                    // topNone stays true only while both the reference and every cell read -2;
                    // topSame stays true while each cell equals the reference in index, color
                    // (null-safe) and width, or both are -2. Example: reference (1, 0.5, black)
                    // with cells (1, 0.5, black) and (1, 0.5, black) gives Set; adding a cell (1,
                    // 1.0, black) gives Mixed.
                    if (topNone) {
                        topNone = selTopIndex == -2 && index == -2;
                    }
                    if (topSame) {
                        topSame = selTopIndex == -2 && index == -2 || selTopIndex == index && UnitUtil.equalsNullSafe(selTopColor, color) && selTopWidth == width;
                    }
                    // Once both flags are false neither can become true again, so the rest of the
                    // row is skipped.
                    if (!topNone && !topSame) {
                        break;
                    }
                }
            }
            // Outcome: all -2 leaves the top edge untouched in the CellStyle, a uniform edge is
            // set with the reference values, and anything else is marked mixed.
            if (!topNone) {
                if (topSame) {
                    cellStyle.setTopSet(true);
                    cellStyle.setTopIndex(selTopIndex == -2 ? -1 : selTopIndex);
                    cellStyle.setTopColor(selTopColor);
                    cellStyle.setTopWidth(selTopWidth);
                } else {
                    cellStyle.setTopMixed(true);
                }
            }

            // 左边框
            boolean leftSame = true;
            boolean leftNone = true;
            // Left edge: one cell per pair, walked leftwards to the first selected cell of that
            // pair's row, so every row of the selection contributes its own left edge.
            for (int pos = 0; pos < count; pos += 2) {
                CellSpan cell = sheetView.getCellAtPos(selectionRange_[pos], document);
                do {
                    // Mirror of the rightward walk: step to the previous cell, or the owner of a
                    // covered one, while it is selected, repeating across covered cells whose
                    // merge owner is selected.
                    CellSpan previous = cell.getPrevious();
                    if (previous != null && previous.isCovered()) {
                        previous = previous.getMergeOwner();
                    }
                    if (previous != null && isInRanges(previous, selectionRange_)) {
                        cell = previous;
                    }
                } while (cell.getPrevious() != null && cell.getPrevious().isCovered() && isInRanges(cell.getPrevious().getMergeOwner(), selectionRange_));
                int cellColumn = cell.getIndex();
                TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                int index = cellBorders.leftIndex;
                Color color = cellBorders.leftColor;
                float width = cellBorders.leftWidth;
                if (index == -1) {
                    // Column 0 takes the table left border; any other column takes the inside
                    // vertical line.
                    if (cellColumn == 0) {
                        width = leftWidth;
                        color = leftColor;
                        index = leftIndex;
                    } else {
                        width = insideVWidth;
                        color = insideVColor;
                        index = insideVIndex;
                    }
                }
                if (dynamic) {
                    savedIndex = index;
                    savedColor = color;
                    savedWidth = width;
                    captureTopBorder(sheetView, cell);
                    index = savedIndex;
                    color = savedColor;
                    width = savedWidth;
                }
                if (leftNone) {
                    leftNone = selLeftIndex == -2 && index == -2;
                }
                if (leftSame) {
                    leftSame = selLeftIndex == -2 && index == -2 || selLeftIndex == index && UnitUtil.equalsNullSafe(selLeftColor, color) && selLeftWidth == width;
                }
                if (!leftNone && !leftSame) {
                    break;
                }
            }
            if (!leftNone) {
                if (leftSame) {
                    cellStyle.setLeftSet(true);
                    cellStyle.setLeftIndex(selLeftIndex == -2 ? -1 : selLeftIndex);
                    cellStyle.setLeftColor(selLeftColor);
                    cellStyle.setLeftWidth(selLeftWidth);
                } else {
                    cellStyle.setLeftMixed(true);
                }
            }

            // 下边框
            int bottomColumn = sheetView.getCellAtPos(selectionRange_[count - 2], document).getIndex();
            CellSpan bottomLast = sheetView.getCellAtPos(selectionRange_[count - 1] - 1, document);
            if (bottomLast.isRowEnd()) {
                bottomLast = bottomLast.getPrevious();
            }
            int bottomEndColumn = bottomLast.getIndex();
            int startRow = bottomLast.getRange().getStartRow();
            int endRow = bottomLast.getRange().getEndRow();
            boolean bottomSame = true;
            boolean bottomNone = true;
            for (; bottomColumn <= bottomEndColumn; bottomColumn++) {
                CellSpan cell = sheetView.getCell(startRow, bottomColumn);
                // A merged cell that reaches below endRow has no bottom edge inside the selection
                // and is skipped; a covered position counts only when its merge owner ends exactly
                // at endRow, and then the owner's border is read.
                if (!cell.isMerged() || cell.getRange().getEndRow() <= endRow) {
                    if (cell.isCovered()) {
                        if (cell.getMergeOwner().getRange().getEndRow() != endRow) {
                            continue;
                        }
                        cell = cell.getMergeOwner();
                    }
                    TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                    int index = cellBorders.bottomIndex;
                    Color color = cellBorders.bottomColor;
                    float width = cellBorders.bottomWidth;
                    if (index == -1) {
                        // Ending on the last table row uses the table bottom border, otherwise the
                        // inside horizontal line.
                        if (endRow == sheetView.getPageCount() - 1) {
                            width = bottomWidth;
                            color = bottomColor;
                            index = bottomIndex;
                        } else {
                            width = insideHWidth;
                            color = insideHColor;
                            index = insideHIndex;
                        }
                    }
                    if (dynamic) {
                        savedIndex = index;
                        savedColor = color;
                        savedWidth = width;
                        captureRightBorder(sheetView, cell);
                        index = savedIndex;
                        color = savedColor;
                        width = savedWidth;
                    }
                    if (bottomNone) {
                        bottomNone = selBottomIndex == -2 && index == -2;
                    }
                    if (bottomSame) {
                        bottomSame = selBottomIndex == -2 && index == -2 || selBottomIndex == index && UnitUtil.equalsNullSafe(selBottomColor, color) && selBottomWidth == width;
                    }
                    if (!bottomNone && !bottomSame) {
                        break;
                    }
                }
            }
            if (!bottomNone) {
                if (bottomSame) {
                    cellStyle.setBottomSet(true);
                    cellStyle.setRightBorderIndex(selBottomIndex == -2 ? -1 : selBottomIndex);
                    cellStyle.setBottomColor(selBottomColor);
                    cellStyle.setBottomWidth(selBottomWidth);
                } else {
                    cellStyle.setBottomMixed(true);
                }
            }

            // 右边框
            boolean rightSame = true;
            boolean rightNone = true;
            // Right edge: each pair's last cell, or its previous cell when end - 1 lands on the
            // row end, is walked rightwards through selected and covered cells, so each row
            // contributes its rightmost selected cell.
            for (int pos = 1; pos < count; pos += 2) {
                CellSpan cell = sheetView.getCellAtPos(selectionRange_[pos] - 1, document);
                if (cell.isRowEnd()) {
                    cell = cell.getPrevious();
                }
                do {
                    CellSpan next = cell.getNext();
                    if (next != null && next.isCovered()) {
                        next = next.getMergeOwner();
                    }
                    if (next != null && isInRanges(next, selectionRange_) && !next.isRowEnd()) {
                        cell = next;
                    }
                } while (cell.getNext() != null && !cell.getNext().isRowEnd() && cell.getNext().isCovered() && isInRanges(cell.getNext().getMergeOwner(), selectionRange_));
                int cellColumn = cell.getIndex();
                TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                int index = cellBorders.rightIndex;
                Color color = cellBorders.rightColor;
                float width = cellBorders.rightWidth;
                if (index == -1) {
                    // Only the last real cell, index getPageCount() - 2, falls back to the table
                    // right border.
                    if (cellColumn == cell.getParent2().getPageCount() - 2) {
                        width = rightWidth;
                        color = rightColor;
                        index = rightIndex;
                    } else {
                        width = insideVWidth;
                        color = insideVColor;
                        index = insideVIndex;
                    }
                }
                if (dynamic) {
                    savedIndex = index;
                    savedColor = color;
                    savedWidth = width;
                    captureBottomBorder(sheetView, cell);
                    index = savedIndex;
                    color = savedColor;
                    width = savedWidth;
                }
                if (rightNone) {
                    rightNone = selRightIndex == -2 && index == -2;
                }
                if (rightSame) {
                    rightSame = selRightIndex == -2 && index == -2 || selRightIndex == index && UnitUtil.equalsNullSafe(selRightColor, color) && selRightWidth == width;
                }
                if (!rightNone && !rightSame) {
                    break;
                }
            }
            if (!rightNone) {
                if (rightSame) {
                    cellStyle.setRightSet(true);
                    cellStyle.setRightIndex(selRightIndex == -2 ? -1 : selRightIndex);
                    cellStyle.setRightColor(selRightColor);
                    cellStyle.setRightWidth(selRightWidth);
                } else {
                    cellStyle.setRightMixed(true);
                }
            }

            // 内部横线：选区跨多行时比较各行下边框与后续行上边框
            if (!oneRowRows) {
                boolean bottomLinesSame = true;
                boolean bottomLinesNone = true;
                boolean topLinesNone = true;
                int lastPos = count - 2;
                int lastRangeRow = sheetView.getRowAt(selectionRange_[lastPos], document).getIndex();
                insideBottoms:
                for (int pos = 0; pos < lastPos; pos += 2) {
                    CellSpan start = sheetView.getCellAtPos(selectionRange_[pos], document);
                    CellSpan end = sheetView.getCellAtPos(selectionRange_[pos + 1] - 1, document);
                    if (end.isRowEnd()) {
                        end = end.getPrevious();
                    }
                    int col = start.getIndex();
                    int endCol = end.getIndex();
                    RowGroup row = (RowGroup) start.getParent2();
                    for (; col <= endCol; col++) {
                        CellSpan cell = row.getChild(col);
                        // Merged cells reaching the last selected row or beyond are skipped in the
                        // bottoms pass; covered positions are skipped when their owner ends at or
                        // below endRow from the bottom-edge section, otherwise the owner's bottom
                        // is compared.
                        if (!cell.isMerged() || cell.getRange().getEndRow() < lastRangeRow) {
                            if (cell.isCovered()) {
                                if (cell.getMergeOwner().getRange().getEndRow() >= endRow) {
                                    continue;
                                }
                                cell = cell.getMergeOwner();
                            }
                            TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                            int index = cellBorders.bottomIndex;
                            Color color = cellBorders.bottomColor;
                            float width = cellBorders.bottomWidth;
                            // Inside lines have one fallback: an unset index always means the
                            // table's inside horizontal default, whatever the row.
                            if (index == -1) {
                                width = insideHWidth;
                                color = insideHColor;
                                index = insideHIndex;
                            }
                            if (bottomLinesNone) {
                                bottomLinesNone = index == -2 && selInsideHIndex == -2;
                            }
                            if (bottomLinesSame) {
                                bottomLinesSame = selInsideHIndex == -2 && index == -2 || selInsideHIndex == index && UnitUtil.equalsNullSafe(selInsideHColor, color) && selInsideHWidth == width;
                            }
                            if (!bottomLinesNone && !bottomLinesSame) {
                                break insideBottoms;
                            }
                        }
                    }
                }
                boolean topLinesSame = true;
                insideTops:
                for (int pos = 2; pos < count; pos += 2) {
                    CellSpan start = sheetView.getCellAtPos(selectionRange_[pos], document);
                    CellSpan end = sheetView.getCellAtPos(selectionRange_[pos + 1] - 1, document);
                    if (end.isRowEnd()) {
                        end = end.getPrevious();
                    }
                    int col = start.getIndex();
                    int endCol = end.getIndex();
                    RowGroup row = (RowGroup) start.getParent2();
                    for (; col <= endCol; col++) {
                        CellSpan cell = row.getChild(col);
                        if (!cell.isCovered()) {
                            TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                            int index = cellBorders.topIndex;
                            Color color = cellBorders.topColor;
                            float width = cellBorders.topWidth;
                            if (index == -1) {
                                width = insideHWidth;
                                color = insideHColor;
                                index = insideHIndex;
                            }
                            if (topLinesNone) {
                                topLinesNone = index == -2 && selInsideHIndex == -2;
                            }
                            if (topLinesSame) {
                                topLinesSame = selInsideHIndex == -2 && index == -2 || selInsideHIndex == index && UnitUtil.equalsNullSafe(selInsideHColor, color) && selInsideHWidth == width;
                            }
                            if (!topLinesNone && !topLinesSame) {
                                break insideTops;
                            }
                        }
                    }
                }
                // Set requires both passes to be uniform; if both passes met only -2, nothing is
                // set for the inside horizontal line.
                boolean insideHSame = bottomLinesSame && topLinesSame;
                if (!(bottomLinesNone && topLinesNone)) {
                    if (insideHSame) {
                        cellStyle.setInsideHorizontalSet(true);
                        cellStyle.setInsideHorizontalIndex(selInsideHIndex == -2 ? -1 : selInsideHIndex);
                        cellStyle.setInsideHorizontalColor(selInsideHColor);
                        cellStyle.setInsideHorizontalWidth(selInsideHWidth);
                    } else {
                        cellStyle.setInsideHorizontalMixed(true);
                    }
                }
            }

            // 内部竖线：选区跨多列时比较右边框与左边框
            if (!oneRowCells) {
                boolean rightLinesSame = true;
                boolean leftLinesSame = true;
                boolean rightLinesNone = true;
                boolean leftLinesNone = true;
                insideRights:
                for (int pos = 0; pos < count; pos += 2) {
                    RowGroup row = sheetView.getRowAt(selectionRange_[pos], document);
                    CellSpan start = row.findChildAt(document, selectionRange_[pos]);
                    CellSpan end = row.findChildAt(document, selectionRange_[pos + 1] - 1);
                    if (end.isRowEnd()) {
                        end = end.getPrevious();
                    }
                    int col = start.getIndex();
                    int endCol = end.getIndex();
                    for (; col <= endCol; col++) {
                        CellSpan cell = row.getChild(col);
                        // The last column contributes its right edge only if the next cell, or its
                        // merge owner, is selected and is not the row end; otherwise that right
                        // edge is the outer right border, which was handled above.
                        if (col == endCol) {
                            CellSpan next = cell.getNext();
                            if (next != null && next.isCovered()) {
                                next = next.getMergeOwner();
                            }
                            if (next == null || !isInRanges(next, selectionRange_)) {
                                continue;
                            }
                            if (next.isRowEnd()) {
                                continue;
                            }
                        }
                        TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                        int index = cellBorders.rightIndex;
                        Color color = cellBorders.rightColor;
                        float width = cellBorders.rightWidth;
                        if (index == -1) {
                            width = insideVWidth;
                            color = insideVColor;
                            index = insideVIndex;
                        }
                        if (rightLinesNone) {
                            rightLinesNone = index == -2 && selInsideVIndex == -2;
                        }
                        if (rightLinesSame) {
                            rightLinesSame = selInsideVIndex == -2 && index == -2 || selInsideVIndex == index && UnitUtil.equalsNullSafe(selInsideVColor, color) && selInsideVWidth == width;
                        }
                        if (!rightLinesNone && !rightLinesSame) {
                            break insideRights;
                        }
                    }
                }
                insideLefts:
                for (int pos = 0; pos < count; pos += 2) {
                    RowGroup row = sheetView.getRowAt(selectionRange_[pos], document);
                    CellSpan start = row.findChildAt(document, selectionRange_[pos]);
                    CellSpan end = row.findChildAt(document, selectionRange_[pos + 1] - 1);
                    if (end.isRowEnd()) {
                        end = end.getPrevious();
                    }
                    int startCol = start.getIndex();
                    int endCol = end.getIndex();
                    for (int col = startCol; col <= endCol; col++) {
                        CellSpan cell = row.getChild(col);
                        // Likewise the first column contributes its left edge only when the cell
                        // before it, or that cell's merge owner, is selected.
                        if (col == startCol) {
                            CellSpan previous = cell.getPrevious();
                            if (previous != null && previous.isCovered()) {
                                previous = previous.getMergeOwner();
                            }
                            if (previous == null) {
                                continue;
                            }
                            if (!isInRanges(previous, selectionRange_)) {
                                continue;
                            }
                        }
                        TextStyle2 cellBorders = cell.getBorder().getCellBorders();
                        int index = cellBorders.leftIndex;
                        Color color = cellBorders.leftColor;
                        float width = cellBorders.leftWidth;
                        if (index == -1) {
                            width = insideVWidth;
                            color = insideVColor;
                            index = insideVIndex;
                        }
                        if (leftLinesNone) {
                            leftLinesNone = index == -2 && selInsideVIndex == -2;
                        }
                        if (leftLinesSame) {
                            leftLinesSame = selInsideVIndex == -2 && index == -2 || selInsideVIndex == index && UnitUtil.equalsNullSafe(selInsideVColor, color) && selInsideVWidth == width;
                        }
                        if (!leftLinesNone && !leftLinesSame) {
                            break insideLefts;
                        }
                    }
                }
                boolean insideVSame = rightLinesSame && leftLinesSame;
                if (!(rightLinesNone && leftLinesNone)) {
                    if (insideVSame) {
                        cellStyle.setInsideVerticalSet(true);
                        cellStyle.setInsideVerticalIndex(selInsideVIndex == -2 ? -1 : selInsideVIndex);
                        cellStyle.setInsideVerticalColor(selInsideVColor);
                        cellStyle.setInsideVerticalWidth(selInsideVWidth);
                    } else {
                        cellStyle.setInsideVerticalMixed(true);
                    }
                }
            }

            // 斜线（对角线之一）
            boolean diagonalDownSame = true;
            // Diagonals are read from every cell of every pair, covered cells included, and fall
            // back to the table's diagonal default when unset.
            boolean diagonalDownNone = true;
            diagonalDownRows:
            for (int pos = 0; pos < count; pos += 2) {
                RowGroup row = sheetView.getRowAt(selectionRange_[pos], document);
                CellSpan start = row.findChildAt(document, selectionRange_[pos]);
                CellSpan end = row.findChildAt(document, selectionRange_[pos + 1] - 1);
                if (end.isRowEnd()) {
                    end = end.getPrevious();
                }
                int endCol = end.getIndex();
                for (int col = start.getIndex(); col <= endCol; col++) {
                    TextStyle2 cellBorders = row.getChild(col).getBorder().getCellBorders();
                    int index = cellBorders.diagonalDownIndex;
                    Color color = cellBorders.diagonalDownColor;
                    float width = cellBorders.diagonalDownWidth;
                    if (index == -1) {
                        width = diagonalDownWidth;
                        color = diagonalDownColor;
                        index = diagonalDownIndex;
                    }
                    if (diagonalDownNone) {
                        diagonalDownNone = selDiagonalDownIndex == -2 && index == -2;
                    }
                    if (diagonalDownSame) {
                        diagonalDownSame = selDiagonalDownIndex == -2 && index == -2 || selDiagonalDownIndex == index && UnitUtil.equalsNullSafe(selDiagonalDownColor, color) && selDiagonalDownWidth == width;
                    }
                    if (!diagonalDownNone && !diagonalDownSame) {
                        break diagonalDownRows;
                    }
                }
            }
            if (!diagonalDownNone) {
                if (diagonalDownSame) {
                    cellStyle.setDiagonalDownSet(true);
                    cellStyle.setDiagonalDownIndex(selDiagonalDownIndex == -2 ? -1 : selDiagonalDownIndex);
                    cellStyle.setDiagonalDownColor(selDiagonalDownColor);
                    cellStyle.setDiagonalDownWidth(selDiagonalDownWidth);
                } else {
                    cellStyle.setDiagonalDownMixed(true);
                }
            }

            // 斜线（对角线之二）
            boolean diagonalUpSame = true;
            boolean diagonalUpNone = true;
            diagonalUpRows:
            for (int pos = 0; pos < count; pos += 2) {
                RowGroup row = sheetView.getRowAt(selectionRange_[pos], document);
                CellSpan start = row.findChildAt(document, selectionRange_[pos]);
                CellSpan end = row.findChildAt(document, selectionRange_[pos + 1] - 1);
                if (end.isRowEnd()) {
                    end = end.getPrevious();
                }
                int endCol = end.getIndex();
                for (int col = start.getIndex(); col <= endCol; col++) {
                    TextStyle2 cellBorders = row.getChild(col).getBorder().getCellBorders();
                    int index = cellBorders.diagonalUpIndex;
                    Color color = cellBorders.diagonalUpColor;
                    float width = cellBorders.diagonalUpWidth;
                    if (index == -1) {
                        width = diagonalUpWidth;
                        color = diagonalUpColor;
                        index = diagonalUpIndex;
                    }
                    if (diagonalUpNone) {
                        diagonalUpNone = selDiagonalUpIndex == -2 && index == -2;
                    }
                    if (diagonalUpSame) {
                        diagonalUpSame = selDiagonalUpIndex == -2 && index == -2 || selDiagonalUpIndex == index && UnitUtil.equalsNullSafe(selDiagonalUpColor, color) && selDiagonalUpWidth == width;
                    }
                    if (!diagonalUpNone && !diagonalUpSame) {
                        break diagonalUpRows;
                    }
                }
            }
            if (!diagonalUpNone) {
                if (diagonalUpSame) {
                    cellStyle.setDiagonalUpSet(true);
                    cellStyle.setDiagonalUpIndex(selDiagonalUpIndex == -2 ? -1 : selDiagonalUpIndex);
                    cellStyle.setDiagonalUpColor(selDiagonalUpColor);
                    cellStyle.setDiagonalUpWidth(selDiagonalUpWidth);
                } else {
                    cellStyle.setDiagonalUpMixed(true);
                }
            }

            // The preset derived from the collected flags becomes the border setting; for setting
            // 1, or setting 3 when the style is not custom, the right index and the bottom pattern
            // are passed through BorderShadingUtil.toggleAlternate before the style is returned.
            cellStyle.setBorderSetting(cellStyle.getPresetSetting());
            int setting = cellStyle.getBorderSetting();
            if (setting == 1 || setting == 3 && !cellStyle.isCustomSetting()) {
                cellStyle.setRightIndex(BorderShadingUtil.toggleAlternate(cellStyle.getRightIndex()));
                cellStyle.setRightBorderIndex(BorderShadingUtil.toggleAlternate(cellStyle.getBottomPattern()));
            }
            // For a mirrored table the result comes back with left and right and the two diagonals
            // swapped.
            return mirrored ? copyStyle(cellStyle, false) : cellStyle;
        }
        // Text-level selections: applyTo 0 reads character borders and applyTo 1 paragraph
        // borders, over the span from the first start to the last end.
        return cellStyle.getApplyTo() == 0 ? BorderShadingUtil.applyCharBorder(document, selectionRange_[0], selectionRange_[count - 1], cellStyle)
                : BorderShadingUtil.applyParaBorder(document, selectionRange_[0], selectionRange_[count - 1], cellStyle);
    }

    /**
     * 在文档中查找包含整个选区的表格。
     */
    public static SheetView findSelectionRootFor(DocumentModel doc, long[] selRanges) {
        // Only the first start and the last end matter; for a non-empty selection the end table is
        // looked up at endPos - 1 because ends are exclusive. Both tables then meet in
        // commonAncestor.
        long startPos = selRanges[0];
        long endPos = selRanges[selRanges.length - 1];
        SheetView startView = CellMerge.findTableAt(startPos, doc);
        SheetView endView = CellMerge.findTableAt(startPos < endPos ? endPos - 1 : startPos, doc);
        return commonAncestor(startView, endView);
    }

    /**
     * 获取两个表格的最近公共外层表格。
     */
    private static SheetView commonAncestor(SheetView a, SheetView b) {
        // Both arguments must be non-null. The recursion climbs only a's parent chain, checking
        // each step against b's parent. When either has no parent, the one that ends later wins, b
        // on a tie. Example: a is a table nested in T and b is T itself; a's parent is T, b's
        // parent is null, and since T ends no earlier than a, T is returned.
        if (a == b) {
            return a;
        }
        long endA = a.getEndPos();
        long endB = b.getEndPos();
        SheetView parentA = (SheetView) a.getParent2();
        SheetView parentB = (SheetView) b.getParent2();
        SheetView r;
        if (parentA == null || parentB == null) {
            if (endA <= endB) {
                r = b;
            } else {
                r = a;
            }
        } else if (parentA == parentB) {
            r = parentA;
        } else {
            r = commonAncestor(parentA, b);
        }
        return r;
    }

    /**
     * 查找选区段对应的表格；命中缓存时同时更新该段的结束位置。
     */
    private static SheetView findOrCreateRun(DocumentModel doc, long startPos, long endPos, long[] selRanges, int childIndex) {
        // Three routes: a pair that FormatToggler.sameRowBoundary accepts resolves to the common
        // root table; otherwise the cached lookup is tried, and when it reports 3 the cached table
        // is used and the pair's end in selRanges is overwritten with that table's end, in the
        // caller's array; any other result falls back to the table at the last selected position,
        // or at the start for an empty pair.
        SheetView newSel;
        if (FormatToggler.sameRowBoundary(doc, startPos, endPos)) {
            newSel = findSelectionRootFor(doc, new long[]{startPos, endPos});
        } else {
            SheetView[] cacheRows = FormatToggler.getRowCache();
            int findFlag = FormatToggler.compareRangesCached(doc, null, cacheRows, FormatToggler.getRangeCache(),
                    startPos, startPos == endPos ? startPos : endPos - 1);
            if (findFlag == 3) {
                newSel = cacheRows[0];
                selRanges[childIndex + 1] = newSel.getEndPos();
            } else {
                newSel = CellMerge.findTableAt(startPos != endPos ? endPos - 1 : startPos, doc);
            }
        }

        return newSel;
    }

    /**
     * 展开选区：跨行的选区段按表格行拆分为逐行范围。
     */
    public static long[] expandSelectionRanges(WpEditView textView, boolean z) {
        DocumentModel m_doc = textView.getDocument();
        // getSelectionArray2 holds the pair count at index 0 and the pairs from index 2 on;
        // shifting by 1 turns the count into a number of longs. Example: {2, x, 10, 20, 30, 40}
        // copies to {10, 20, 30, 40}.
        long[] sel_g = textView.getSelectionArray2();
        int size_g = (int) sel_g[0] << 1;
        long[] selRanges_g = new long[size_g];
        System.arraycopy(sel_g, 2, selRanges_g, 0, size_g);

        // 从光标获取选区范围
        WPCaret caret = (WPCaret) textView.getCaret();
        long[] explicitSel = caret.getSelectionRange();
        // A missing caret range becomes an empty array, so with z set the loop below does nothing
        // and an empty array is returned.
        if (explicitSel == null) {
            explicitSel = new long[]{};
        }
        SheetView m_sel;

        int len_lh = selRanges_g.length;
        int len_h = explicitSel.length;

        // z picks which selection is expanded, the caret's ranges or the copied view ranges; the
        // two branches otherwise run the same splice.
        if (z) {
            selRanges_g = explicitSel;

            for (int i = 0; i < len_h; i += 2) {
                // findOrCreateRun may rewrite selRanges_g[i + 1] before it is read below.
                m_sel = findOrCreateRun(m_doc, selRanges_g[i], selRanges_g[i + 1], selRanges_g, i);

                // Pairs outside any table are kept as they are.
                if (m_sel == null)
                    continue;

                // A pair that ends beyond its first row's end is replaced by one full-row pair for
                // each row from its start row to the row holding end - 1. Example: pair {10, 50}
                // over rows 10..20, 20..35 and 35..60 gives rows 0 to 2, so rangeT is {10, 20, 20,
                // 35, 35, 60}; the last row is taken whole, up to 60.
                if (m_sel.getRowAt(selRanges_g[i], m_doc).getEndPos() < selRanges_g[i + 1]) {
                    int startRow = m_sel.getRowAt(selRanges_g[i], m_doc).getIndex();
                    int endRow = m_sel.getRowAt(selRanges_g[i + 1] - 1, m_doc).getIndex() + 1;
                    int rowCount = endRow - startRow;
                    long[] rangeT = new long[rowCount << 1];
                    // rangeN is the old array minus the replaced pair plus the new pairs,
                    // assembled as prefix, new pairs, then suffix by the three copies below.
                    long[] rangeN = new long[len_h - 2 + rangeT.length];

                    int row = startRow;
                    for (int i0 = 0; i0 < rowCount; i0++) {
                        rangeT[i0 << 1] = m_sel.getRowAtIndex(row).getStartPos();
                        rangeT[(i0 << 1) + 1] = m_sel.getRowAtIndex(row).getEndPos();
                        row++;
                    }

                    System.arraycopy(selRanges_g, 0, rangeN, 0, i);
                    System.arraycopy(rangeT, 0, rangeN, i, rangeT.length);
                    System.arraycopy(selRanges_g, i + 2, rangeN, i + rangeT.length, len_h - (i + 2));

                    len_h = rangeN.length;
                    selRanges_g = rangeN;
                    // Skips the inserted pairs so they are not tested again; with the loop's own
                    // step of 2, the next index is the pair after them. In the example i goes from
                    // 0 to 4 here, then to 6.
                    i += rangeT.length - 2;
                }
            }
        } else {
            // Same splice over the view's ranges, with len_lh tracking the array length as it
            // grows.
            for (int i = 0; i < len_lh; i += 2) {
                m_sel = findOrCreateRun(m_doc, selRanges_g[i], selRanges_g[i + 1], selRanges_g, i);

                if (m_sel == null)
                    continue;

                if (m_sel.getRowAt(selRanges_g[i], m_doc).getEndPos() < selRanges_g[i + 1]) {
                    int startRow = m_sel.getRowAt(selRanges_g[i], m_doc).getIndex();
                    int endRow = m_sel.getRowAt(selRanges_g[i + 1] - 1, m_doc).getIndex() + 1;
                    int rowCount = endRow - startRow;
                    long[] rangeT = new long[rowCount << 1];
                    long[] rangeN = new long[len_lh - 2 + rangeT.length];

                    int row = startRow;
                    for (int i0 = 0; i0 < rowCount; i0++) {
                        rangeT[i0 << 1] = m_sel.getRowAtIndex(row).getStartPos();
                        rangeT[(i0 << 1) + 1] = m_sel.getRowAtIndex(row).getEndPos();
                        row++;
                    }

                    System.arraycopy(selRanges_g, 0, rangeN, 0, i);
                    System.arraycopy(rangeT, 0, rangeN, i, rangeT.length);
                    System.arraycopy(selRanges_g, i + 2, rangeN, i + rangeT.length, len_lh - (i + 2));

                    len_lh = rangeN.length;
                    selRanges_g = rangeN;
                    i += rangeT.length - 2;
                }
            }
        }

        return selRanges_g;
    }

    /**
     * 获取从选区起点所在行到最外层表格末行的各行范围。
     */
    public static long[] getSelectionRanges(WpEditView textView) {
        DocumentModel doc = textView.getDocument();
        long[] ranges = null;
        // Outside a table the ranges come from TableCellUtils; inside one, the empty loop climbs
        // getParent2() to the outermost table.
        SheetView m_sel = CellMerge.findTableAt(textView.getSelectionStart(), doc);
        if (m_sel == null) {
            ranges = TableCellUtils.getSelectionRanges(textView);
        } else {
            for (; m_sel.getParent2() != null; m_sel = (SheetView) m_sel.getParent2()) {
                ;
            }
            // The result runs from the row holding the selection start to the table's last row,
            // whatever the selection end is. Example: a start in row 2 of a 5-row table gives cnt
            // 3 and six longs for rows 2, 3 and 4.
            int startRow = m_sel.getRowAt(textView.getSelectionStart(), doc).getIndex();
            int endRow = m_sel.getPageCount() - 1;
            int cnt = endRow - startRow + 1;
            ranges = new long[cnt * 2];
            int row = startRow;
            for (int i = 0; i < ranges.length; i += 2) {
                ranges[i] = m_sel.getRowAtIndex(row).getStartPos();
                ranges[i + 1] = m_sel.getRowAtIndex(row).getEndPos();
                row++;
            }
        }

        return ranges;
    }

    /**
     * 获取当前选区的边框样式。
     */
    public static CellStyle getSelectionStyle(WpEditView textView) {
        boolean bDbclick = textView.isMultiSelectMode();
        long selStart1 = textView.getSelectionStart();
        long selEnd1 = textView.getSelectionEnd();
        DocumentModel doc1 = textView.getDocument();
        // Expands the selection, caret ranges in multi-select mode and view ranges otherwise, then
        // takes the common root table when the expanded pairs pass sameRowBoundary or else the
        // table at the last selected position.
        long[] selRanges = expandSelectionRanges(textView, bDbclick);
        SheetView sel = FormatToggler.sameRowBoundary(doc1, selRanges[0], selRanges[selRanges.length - 1])
                ? findSelectionRootFor(doc1, selRanges)
                : CellMerge.findTableAt(selStart1 != selEnd1 ? selEnd1 - 1 : selEnd1, doc1);
        return buildSelectionStyle(sel, selRanges);
    }

    /**
     * 获取当前选区的底纹信息。
     */
    public static ShadingAttrs getSelectionInfo(WpEditView textView) {
        DocumentModel doc1 = textView.getDocument();
        ShadingAttrs shadingInfo = new ShadingAttrs(doc1);
        boolean bDbclick = textView.isMultiSelectMode();
        long selStart1 = textView.getSelectionStart();
        long selEnd1 = textView.getSelectionEnd();
        SheetView sel;
        // The table is chosen from the raw start and end before expansion, whereas
        // getSelectionStyle tests the expanded pairs.
        if (FormatToggler.sameRowBoundary(doc1, selStart1, selEnd1)) {
            sel = findSelectionRootFor(doc1, new long[]{selStart1, selEnd1});
        } else {
            sel = CellMerge.findTableAt(selStart1 != selEnd1 ? selEnd1 - 1 : selEnd1, doc1);
        }

        long[] selRanges = expandSelectionRanges(textView, bDbclick);
        boolean single_Cell = selRanges[0] == selRanges[1];

        // A caret expands to every row of the table, so its shading is judged over the whole
        // table.
        if (selRanges[0] == selRanges[1]) {
            int cellCount = sel.getPageCount();
            selRanges = new long[cellCount << 1];
            for (int i = 0; i < cellCount; i++) {
                selRanges[(i << 1)] = sel.getRowAtIndex(i).getStartPos();
                selRanges[(i << 1) + 1] = sel.getRowAtIndex(i).getEndPos();
            }
        }

        int ranges_nG = selRanges.length;
        long beginRgBegin = selRanges[0];
        long endRgBegin = selRanges[ranges_nG - 2];
        long beginClBegin = selRanges[0];
        RowGroup tRg_ = sel.getRowAt(selRanges[0], doc1);
        // Same row-end adjustment as in buildSelectionStyle: end - 2 when the first pair reaches
        // its row's end, else end - 1.
        long endClEnd = (selRanges[1] == tRg_.getEndPos() ? (tRg_.getEndPos() - 2) : (selRanges[1] - 1));

        boolean inOneRowRg = sel.getRowAt(beginRgBegin, doc1).getIndex() == sel.getRowAt(endRgBegin, doc1).getIndex();
        boolean inOneRowCl = sel.getCellAtPos(beginClBegin, doc1).getIndex() == sel.getCellAtPos(endClEnd, doc1).getIndex();
        // A selection from the table start to its end, or one before the end, is a whole-table
        // selection. Within it, a first row with 2 children and a single pair is a single cell, 2
        // children alone is one column over several rows, a single pair is one row, and anything
        // else is many cells.
        if (selRanges[0] == sel.getStartPos() && selRanges[ranges_nG - 1] == sel.getEndPos()
                || selRanges[0] == sel.getStartPos() && selRanges[ranges_nG - 1] == sel.getEndPos() - 1) {
            if (sel.getRowAt(selRanges[0], doc1).getPageCount() == 2 && ranges_nG == 2) {
                shadingInfo.setSingleCellSelected(true);
                shadingInfo.setPartialSelection(true);
                shadingInfo.setSingleCellLayout(true);
            } else if (sel.getRowAt(selRanges[0], doc1).getPageCount() == 2) {
                shadingInfo.setMultiRowSelected(true);
                shadingInfo.setPartialSelection(true);
                shadingInfo.setMultiRowLayout(true);
            } else if (ranges_nG == 2) {
                shadingInfo.setMultiColumnSelected(true);
                shadingInfo.setPartialSelection(true);
                shadingInfo.setMultiColumnLayout(true);
            } else {
                shadingInfo.setMultiCellSelected(true);
                shadingInfo.setWholeTableSelection(true);
                shadingInfo.setMultiCellLayout(true);
            }
        } else if (inOneRowRg && inOneRowCl) {
            shadingInfo.setSingleCellSelected(true);
            shadingInfo.setPartialSelection(true);
            shadingInfo.setSingleCellLayout(true);
        } else if (!inOneRowRg && inOneRowCl) {
            shadingInfo.setMultiRowSelected(true);
            shadingInfo.setPartialSelection(true);
            shadingInfo.setMultiRowLayout(true);
        } else if (!inOneRowCl && inOneRowRg) {
            shadingInfo.setMultiColumnSelected(true);
            shadingInfo.setPartialSelection(true);
            shadingInfo.setMultiColumnLayout(true);
        } else if (!inOneRowRg && !inOneRowCl) {
            shadingInfo.setMultiCellSelected(true);
            shadingInfo.setPartialSelection(true);
            shadingInfo.setMultiCellLayout(true);
        }
        // applyTo here: 3 for a caret or a whole-row selection of every row, 2 when aligned to
        // cell boundaries, 1 when the selection is exactly one paragraph, 0 otherwise.
        if (!isFullySelected(doc1, sel, selRanges) && !single_Cell) {
            if (selRanges[0] == sel.getCellAtPos(selRanges[0], doc1).getStartPos()
                    && selRanges[ranges_nG - 1] == sel.getCellAtPos(selRanges[ranges_nG - 1] - 1, doc1).getEndPos()) {
                shadingInfo.setApplyTo(2);
            } else {
                DocElement paragraph = doc1.getParagraph(selRanges[0]);
                if (paragraph.getStartOffset(doc1) == selRanges[0] && paragraph.getEndOffset(doc1) == selRanges[ranges_nG - 1]) {
                    shadingInfo.setApplyTo(1);
                } else {
                    shadingInfo.setApplyTo(0);
                }
            }
        } else {
            shadingInfo.setApplyTo(3);
        }
        if (shadingInfo.getApplyTo() == 2 || shadingInfo.getApplyTo() == 3) {
            // Cell shading: the first cell's fill index is the reference, and every position of
            // every pair is checked, leaving out the last position of a pair that ends at its row
            // end. The table is looked up per offset, so cells of nested tables are compared too,
            // and the cost grows with the number of selected positions.
            int shading = sel.getCellAtPos(selRanges[0], doc1).getBorder().getFillIndex();
            boolean cellKind_ = true;
            int len = ranges_nG - 1;
            ranges:
            for (int ipk = 0; ipk < len; ipk += 2) {
                for (long offset = selRanges[ipk]; offset < (sel.getRowAt(selRanges[ipk], doc1).getEndPos() == selRanges[ipk + 1]
                        ? selRanges[ipk + 1] - 1 : selRanges[ipk + 1]); offset++) {
                    if (shading != CellMerge.findTableAt(offset, doc1).getCellAtPos(offset, doc1).getBorder().getFillIndex()) {
                        cellKind_ = false;
                        break ranges;
                    }
                }
            }
            // A uniform fill reports that index; otherwise -1 is reported with the whole-table or
            // partial mixed flag, using the same whole-table test as above.
            if (cellKind_) {
                shadingInfo.setShadingIndex(shading);
                return shadingInfo;
            }
            if (selRanges[0] == sel.getStartPos() && selRanges[ranges_nG - 1] == sel.getEndPos()
                    || selRanges[0] == sel.getStartPos() && selRanges[ranges_nG - 1] == sel.getEndPos() - 1) {
                shadingInfo.setWholeTableMixed(true);
            } else {
                shadingInfo.setPartialMixed(true);
            }
            shadingInfo.setShadingIndex(-1);
            return shadingInfo;
        }
        // Text-level selections take their shading from the span's character and paragraph
        // attributes.
        shadingInfo = BorderShadingUtil.applyShadingForRange(
                shadingInfo, (WPDocument) doc1, selRanges[0], selRanges[ranges_nG - 1]);
        return shadingInfo;
    }

    /**
     * 将表格属性设置应用到选区所在的表格，并记录撤销信息。
     */
    public static void applyParagraphAttributes(WpEditView textEdit, Object obj) {
        // align starts at 2, which is the value kept when the horizontal alignment value is 1.
        int align = 2;
        // The settings are the app.format.selection.CellStyle DeleteAction.changeIndent fills (its field
        // names are not the table's): each value comes with the flag set right after it there.
        // Horizontal: getColumnIndex the alignment (-1 at getWidth), getRowIndex what it is measured
        // from, flags isBold/isItalic; vertical: getHeight the alignment (-1 at getLeftMargin),
        // getSpacing what it is measured from, flags isUnderline/isStrikethrough; isWrapText the
        // move-with-text flag (16301) under isPrintable. The distances from text and the overlap
        // flag have no setter there; their getters here are a reading to review.
        app.format.selection.CellStyle settings = (app.format.selection.CellStyle) obj;
        // paragraphView is the table layout reached from the paragraph at the selection start; its
        // last child's accumulated rectangle supplies the insets used for the anchors below. The
        // table itself is the one at the last selected position, cast to SheetTable.
        ParagraphView paragraphView = ((ParagraphView) HitTester.findParagraphNode(textEdit, textEdit.getSelectionStart())).getStyle2().getTable();
        SheetView sheetView = CellMerge.findTableAt(textEdit.getSelectionStart() == textEdit.getSelectionEnd() ? textEdit.getSelectionEnd() : textEdit.getSelectionEnd() - 1, textEdit.getDocument());
        CellAttrEditor sheetModel = sheetView.getSheetModel();
        SheetTable table = (SheetTable) sheetView;
        DocumentModel myDoc = textEdit.getDocument();
        boolean bChanged;

        // A table that is not editable is converted first: the model is hidden, a paragraph-style
        // undo edit is recorded only when the NeedRaoPai flag is not yet set, and the paragraph
        // gets a new attribute set with that flag on. bChanged then forces createSheetId at the
        // end even when no setting below applies.
        if (!table.isEditable()) {
            sheetModel.setHidden(true);
            if (myDoc.getUndoFlag()) {
                TextAttributes attributes = ((ParagraphElement) (sheetView.getLayout())).getAttributes();
                boolean b1 = myDoc.getAttributeStyleManager().isNeedRaoPai(attributes);
                if (!b1) {
                    ParagraphStyleUndoEdit pe = new ParagraphStyleUndoEdit(
                            myDoc, sheetView, (ParagraphElement) sheetView.getLayout(), b1, true);

                    myDoc.fireUndoableEditUpdate(pe);
                }
            }
            AttributeArraySet attr = new AttributeArraySet();
            myDoc.getAttributeStyleManager().setNeedRaoPai(attr, true);
            ((ParagraphElement) (sheetView.getLayout())).setAttributes(attr, myDoc.getAuxSheet());
            bChanged = true;
        } else {
            bChanged = false;
        }

        FloatRectangle insets = HitTester.getAccumulatedRect(paragraphView.getLastChild());

        // Alignment mapping. Example: value 2 gives indent 1 and align byte 1; value 1 gives
        // indent 2 and align byte 2; 3 and 4 map to themselves; 0 gives 0; any other value gives
        // -1, which also stores the width from getWidth.
        if (settings.isBold()) {
            int alignValue = settings.getColumnIndex();
            sheetModel.setIndent(alignValue == 1 ? 2 : (alignValue == 2 ? 1 : 0));
            if (alignValue == 0) {
                align = 0;
            } else if (alignValue != 1) {
                if (alignValue == 2) {
                    align = 1;
                } else if (alignValue == 3) {
                    align = 3;
                } else if (alignValue == 4) {
                    align = 4;
                } else {
                    align = -1;
                }
            }
            // Each change follows one order: when undo is on and the stored value differs, an
            // AttributeUndoEdit holding the old value and its attribute key is fired first, then
            // the new value is written. Writing first would record the new value as the old one.
            if (myDoc.getUndoFlag() && table.getModeByte() != (byte) align) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Byte.valueOf(table.getModeByte()), 16297));
            }
            table.setAlignByte((byte) align);
            if (align == -1) {
                if (myDoc.getUndoFlag() && table.getTotalWidth() != settings.getWidth()) {
                    myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getTotalWidth()), 16295));
                }
                table.setDefaultHeight(settings.getWidth());
            }
            bChanged = true;
        }
        // This undo edit is recorded whenever undo is on, with no difference check, and precedes
        // the horizontal anchor update.
        if (myDoc.getUndoFlag()) {
            myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getSpacingBefore()), 100003));
        }
        // With a mode byte of -1 the horizontal anchor is the table's total width plus the inset
        // width; any other mode anchors at 0.
        if (sheetView.getModeByte() == -1) {
            table.setAnchorX(sheetView.getTotalWidth() + insets.getWidth());
        } else {
            table.setAnchorX(0.0f);
        }

        if (settings.isItalic()) {
            if (myDoc.getUndoFlag() && table.getModeByteB() != (byte) settings.getRowIndex()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Byte.valueOf(table.getModeByteB()), 16298));
            }
            table.setAttrByteD((byte) settings.getRowIndex());
            bChanged = true;
        }

        if (settings.isUnderline()) {
            // Vertical counterpart: the value from getHeight is stored as a byte, and -1 also
            // stores getLeftMargin as the default width.
            int borderWidth = settings.getHeight();
            if (myDoc.getUndoFlag() && table.getModeByteC() != (byte) borderWidth) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Byte.valueOf(table.getModeByteC()), 16299));
            }
            table.setAttrByteE((byte) borderWidth);
            if (borderWidth == -1) {
                if (myDoc.getUndoFlag() && table.getTotalHeight() != settings.getLeftMargin()) {
                    myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getTotalHeight()), 16296));
                }
                table.setDefaultWidth(settings.getLeftMargin());
            }
            bChanged = true;
        }

        if (myDoc.getUndoFlag()) {
            myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getSpacingAfter()), 100004));
        }
        // The vertical anchor follows the same rule using the total height and the inset height.
        if (sheetView.getModeByteC() == -1) {
            float totalHeight = sheetView.getTotalHeight();
            table.setAnchorY(insets.getHeight() + totalHeight);
        } else {
            table.setAnchorY(0.0f);
        }

        if (settings.isStrikethrough()) {
            if (myDoc.getUndoFlag() && table.getModeByteD() != (byte) settings.getSpacing()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Byte.valueOf(table.getModeByteD()), 16300));
            }
            table.setAttrByteF((byte) settings.getSpacing());
            bChanged = true;
        }

        // The four distance settings each record the old float under its own key, 16307 to 16310,
        // before being replaced.
        if (settings.isEnabled()) {
            if (myDoc.getUndoFlag() && table.getLeftMargin2() != settings.getTopMargin()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getLeftMargin2()), 16307));
            }
            table.setAttrFloatA(settings.getTopMargin());
            bChanged = true;
        }
        if (settings.isShrinkToFit()) {
            if (myDoc.getUndoFlag() && table.getRightMargin() != settings.getBottomMargin()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getRightMargin()), 16308));
            }
            table.setAttrFloatB(settings.getBottomMargin());
            bChanged = true;
        }
        if (settings.isHidden()) {
            if (myDoc.getUndoFlag() && table.getTopMargin2() != settings.getPadding()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getTopMargin2()), 16309));
            }
            table.setAttrFloatC(settings.getPadding());
            bChanged = true;
        }
        if (settings.isVertical()) {
            if (myDoc.getUndoFlag() && table.getBottomMargin() != settings.getRightMargin()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getBottomMargin()), 16310));
            }
            table.setAttrFloatD(settings.getRightMargin());
            bChanged = true;
        }
        // The two boolean flags, under keys 16301 and 16303, follow the same record-then-write
        // order.
        if (settings.isPrintable()) {
            if (myDoc.getUndoFlag() && table.isFlagPrimary() != settings.isWrapText()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Boolean.valueOf(table.isFlagPrimary()), 16301));
            }
            table.setOthers16301(settings.isWrapText());
            bChanged = true;
        }
        if (settings.isMerged()) {
            if (myDoc != null && myDoc.getUndoFlag() && table.isFlagTertiary() != settings.isSelected()) {
                myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Boolean.valueOf(table.isFlagTertiary()), 16303));
            }
            table.setOthers16303(settings.isSelected());
            bChanged = true;
        }

        // After the settings, the model's visible minimum height is cleared, the table's stored
        // position is set to a new document position at its start, two mode bytes are reset to 0
        // and the hide state is set to 1, each preceded by its undo edit when the old value
        // differs.
        if (sheetModel.getVisibleMinHeight() != 0.0f) {
            sheetModel.setMinHeightAligned(0.0f);
        }
        if (myDoc != null && myDoc.getUndoFlag() && table.getCountP() != sheetView.getDocument().createPosition(sheetView.getStartPos(), false)) {
            myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Integer.valueOf(table.getCountP()), 16311));
        }
        table.setOther16311(sheetView.getDocument().createPosition(sheetView.getStartPos(), false));

        if (myDoc != null && myDoc.getUndoFlag() && table.getModeByteF() != 0) {
            myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Byte.valueOf(table.getModeByteF()), 16306));
        }
        table.setAttrByteC((byte) 0);

        if (myDoc != null && myDoc.getUndoFlag() && table.getModeByteE() != 0) {
            myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Byte.valueOf(table.getModeByteE()), 16305));
        }
        table.setAttrByteA((byte) 0);
        if (myDoc != null && myDoc.getUndoFlag() && table.getCachedByteValue() != 1) {
            myDoc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Byte.valueOf(table.getCachedByteValue()), 100005));
        }
        table.setHideState((byte) 1);

        // createSheetId runs only when something above changed, the editable conversion included.
        if (bChanged) {
            CellMerge.createSheetId(sheetView);
        }
    }

    /**
     * 按类型把边框设置分派到各个边框方向；未选中的方向设为无边框(-2)。
     */
    public static void applyStyleByType(SheetView sheetView, int type, DocumentModel doc, long[] ranges, int index,
                                        float width, Color color, boolean flag, boolean record) {
        boolean trackRevisions;
        // Revision tracking is switched off for the border writes and switched back on afterwards
        // only when it was on at entry.
        if (doc.isTrackRevisions()) {
            doc.setTrackRevisions(false);
            trackRevisions = true;
        } else {
            trackRevisions = false;
        }
        // By what they write: applyBackgroundToRange sets the top edge of the first pair's row,
        // applyTopBorder the bottom edge of the last pair's row, applyLeftBorder and
        // applyRightBorder the outer sides, applyOuterBorders the inside horizontal lines and
        // applyInnerBorders the inside vertical lines. Every call passes true as the set flag, so
        // -2 is written as a real index meaning no line.
        switch (type) {
            // Edges that receive index per type: 0 all six; 1 all but inside vertical; 2 all but
            // inside horizontal; 3 the outer four; 4 top only; 5 inside horizontal only; 6 bottom
            // only; 7 left only; 8 inside vertical only; 9 right only; 10 none, with both
            // diagonals cleared as well. Any other type changes nothing.
            case 0:
                applyBackgroundToRange(doc, sheetView, ranges, width, index, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, index, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, index, color, true, record);
                break;
            case 1:
                applyBackgroundToRange(doc, sheetView, ranges, width, index, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, index, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 2:
                applyBackgroundToRange(doc, sheetView, ranges, width, index, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, index, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 3:
                applyBackgroundToRange(doc, sheetView, ranges, width, index, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 4:
                applyBackgroundToRange(doc, sheetView, ranges, width, index, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 5:
                applyOuterBorders(doc, sheetView, ranges, width, index, color, true, record);
                applyBackgroundToRange(doc, sheetView, ranges, width, -2, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 6:
                applyTopBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyBackgroundToRange(doc, sheetView, ranges, width, -2, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 7:
                applyLeftBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyBackgroundToRange(doc, sheetView, ranges, width, -2, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 8:
                applyInnerBorders(doc, sheetView, ranges, width, index, color, true, record);
                applyBackgroundToRange(doc, sheetView, ranges, width, -2, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 9:
                applyRightBorder(doc, sheetView, ranges, width, index, color, true, record);
                applyBackgroundToRange(doc, sheetView, ranges, width, -2, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            case 10:
                applyBackgroundToRange(doc, sheetView, ranges, width, -2, color, true, record);
                applyTopBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyLeftBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyRightBorder(doc, sheetView, ranges, width, -2, color, true, record);
                applyOuterBorders(doc, sheetView, ranges, width, -2, color, true, record);
                applyInnerBorders(doc, sheetView, ranges, width, -2, color, true, record);
                applyDiagonalDown(doc, sheetView, ranges, width, -2, color, true, record);
                applyDiagonalUp(doc, sheetView, ranges, width, -2, color, true, record);
                break;
            default:
                break;
        }
        if (trackRevisions) {
            doc.setTrackRevisions(true);
        }
    }

    /**
     * 将边框设置数组应用到指定表格。
     */
    public static void applyBorderSettingsToRange(WpEditView textView, int[] tabStops, boolean reset, SheetView sv) {
        // tabStops layout: entry 0 is the border kind, entries 1 to 4 hold left, right, top and
        // bottom, each counted as present only when equal to 2.
        DocumentModel doc = textView.getDocument();

        // 关闭修订跟踪，防止样式变更被记录
        int trackstatus;
        if (doc.isTrackRevisions()) {
            doc.setTrackRevisions(false);
            trackstatus = 0;
        } else {
            trackstatus = -1;
        }

        AttributeArraySet attr = new AttributeArraySet();
        AttrStyleManager sam = doc.getAttributeStyleManager();

        if (tabStops != null && sv != null) {
            // 从 tabStops 中提取边框类型和四个方向的标志
            int index = tabStops[0];
            boolean hasLeftBorder = (tabStops[1] == 2);
            boolean hasRightBorder = (tabStops[2] == 2);
            boolean hasTopBorder = (tabStops[3] == 2);
            boolean hasBottomBorder = (tabStops[4] == 2);

            // Border state is prepared on every call; the six BorderApplier steps run only for a
            // non-zero kind, so kind 0 leaves the edges as prepared.
            BorderApplier.prepareBorderState(sv, attr, sam, doc);

            if (index != 0) {
                BorderApplier.applyBorderStyle(sv, textView, index, attr, sam);
                BorderApplier.applyLeftRight(sv, textView, index, hasLeftBorder, hasRightBorder);
                BorderApplier.applyTopBottom(sv, textView, index, hasTopBorder, hasBottomBorder);
                BorderApplier.applyTopBottomStyle(sv, textView, index, hasTopBorder, hasBottomBorder, attr, sam);
                BorderApplier.applyLeftRightStyle(sv, textView, index, hasLeftBorder, hasRightBorder, attr, sam);
                BorderApplier.applyAllEdges(sv, textView, index, hasLeftBorder, hasRightBorder, hasTopBorder, hasBottomBorder, attr, sam);
            }

            // 保存边框设置
            if (!reset) {
                // With reset false the array is stored on the table model, and later calls read it
                // back through getTabStops in mergeBorderFlags.
                sv.getSheetModel().setTabStops(tabStops);
            }

            // 恢复修订跟踪状态
            if (trackstatus != -1) {
                doc.setTrackRevisions(true);
            }
        }
    }

    /**
     * 应用选区的边框设置。
     */
    public static void applyBorderSettings(WpEditView textView, int[] tabStops, boolean reset) {
        DocumentModel doc = textView.getDocument();

        // 关闭修订跟踪，防止样式变更被记录
        boolean trackRevisions = doc.isTrackRevisions();
        if (trackRevisions) {
            doc.setTrackRevisions(false);
        }

        int[] borders = {};

        // Multi-select: each pair is resolved to its table, working from the last pair backwards.
        if (textView.isMultiSelectMode()) {
            long[] selRange = expandSelectionRanges(textView, false);
            int o_length = selRange.length;
            // An empty first pair is widened to one position so the lookup at end - 1 lands inside
            // it.
            if (selRange[0] == selRange[1]) {
                selRange[1] = selRange[0] + 1;
            }
            int index = o_length - 1;
            long tag = Long.MAX_VALUE;
            // 从后向前处理各选区段，同一表格只处理一次
            for (; index > 0; index -= 2) {
                if (selRange[index - 1] < tag) {
                    SheetView sv;
                    if (FormatToggler.sameRowBoundary(doc, selRange[index - 1], selRange[index])) {
                        sv = findSelectionRootFor(doc, new long[]{selRange[index - 1], selRange[index]});
                    } else {
                        sv = CellMerge.findTableAt(selRange[index] - 1, doc);
                    }
                    tag = sv.getStartPos();
                    // mergeBorderFlags fills -1 entries of tabStops from the table's stored
                    // settings in place, so entries filled for one table stay filled for the next;
                    // a table whose stored settings already equal the request is left alone.
                    boolean merged = mergeBorderFlags(sv.getSheetModel().getTabStops(), tabStops);
                    if (!merged) {
                        // The two model edits are recorded before anything changes, then the
                        // settings are applied, the table record is deleted and a new sheet id is
                        // created, the same sequence as the single-table path below.
                        if (doc.getUndoFlag()) {
                            ModelOpEdit t1 = new ModelOpEdit(sv, 5);
                            doc.fireUndoableEditUpdate(t1);

                            t1 = new ModelOpEdit(sv, 11);
                            doc.fireUndoableEditUpdate(t1);
                        }
                        applyBorderSettingsToRange(textView, tabStops, reset, sv);
                        CellMerge.deleteTableRecord(sv);
                        CellMerge.createSheetId(sv);
                    }
                }
            }
        } else {
            // 获取选区所在的表格
            long[] selRange = TableCellUtils.getSelectionRanges(textView);
            SheetView sv;

            // Single selection: pairs that pass sameRowBoundary use the common root of the
            // expanded pairs; otherwise the outermost table around the selection start is used.
            if (FormatToggler.sameRowBoundary(doc, selRange[0], selRange[selRange.length - 1])) {
                long[] o_selRanges = expandSelectionRanges(textView, false);

                if (o_selRanges[0] == o_selRanges[1]) {
                    o_selRanges[1] = o_selRanges[0] + 1;
                }
                sv = findSelectionRootFor(doc, o_selRanges);
            } else {
                sv = CellMerge.findTableAt(textView.getSelectionStart(), doc);
                while (sv.getParent2() != null) {
                    sv = (SheetView) sv.getParent2();
                }
            }
            if (sv == null) {
                return;
            }

            // 合并紧邻在前、边框类型相同的表格
            long pos = sv.getStartPos();
            // The table just before this one (the table at pos - 1, when it is not this table's
            // parent) is merged into it when both have the same border kind, both report not
            // editable, and the earlier one ends exactly where this one starts; sv then refers to
            // the merged result.
            SheetView other = CellMerge.findTableAt(pos - 1, doc);
            if (other != sv.getParent2() && other != null) {
                if (tabStops[0] == other.getSheetModel().getTabStops()[0]) {
                    if (!sv.isEditable() && !other.isEditable() && pos == other.getEndPos()) {
                        sv = CellMerge.mergeTables(doc, other, sv);
                    }
                }
            }

            // 用表格现有设置补全未指定(-1)的边框标志
            mergeBorderFlags(sv.getSheetModel().getTabStops(), tabStops);

            // 记录撤销信息
            // The edits 5 and 11 replay deleteTableRecord and createSheetId (ModelOpEdit), the steps below.
            ModelOpEdit edit2;
            if (doc.getUndoFlag()) {
                edit2 = new ModelOpEdit(sv, 5);
                doc.fireUndoableEditUpdate(edit2);

                edit2 = new ModelOpEdit(sv, 11);
                doc.fireUndoableEditUpdate(edit2);
            }

            applyBorderSettingsToRange(textView, tabStops, reset, sv);
            CellMerge.deleteTableRecord(sv);
            CellMerge.createSheetId(sv);
        }

        // 恢复修订跟踪状态
        if (trackRevisions) {
            doc.setTrackRevisions(true);
        }
    }

    /**
     * 设置选区首行单元格的上边框；表格没有基准宽度时同步到上一行。
     *
     * @param model    文档
     * @param sv       表格
     * @param rgZones  选区范围数组，每两个元素为一段 [起始pos, 结束pos]
     * @param bgAttr   线宽
     * @param bgStyle  线型
     * @param bgColor  颜色
     * @param bgFlag   是否设置边框，否则设为无边框
     * @param record   是否同时写入表格默认边框
     */
    public static void applyBackgroundToRange(DocumentModel model, SheetView sv,
                                              long[] rgZones,
                                              float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                              boolean record) {
        // With record set, a clone of the table's default borders gets the new top and is set back
        // as the defaults, so the other default edges keep their values.
        if (record) {
            TextStyle2 tS_ = (TextStyle2) sv.getSheetModel().getBorders().clone();
            if (bgFlag == true) {
                tS_.topIndex = bgStyle;
                tS_.topWidth = bgAttr;
                tS_.topColor = bgColor;
            } else {
                tS_.topIndex = -2;
            }
            sv.getSheetModel().setBorders(tS_);
        }

        // Only the first pair is used: its row from the first cell to the cell at end - 1, one
        // column fewer when that is the row-end cell.
        CellSpan frontGrid_ = sv.getCellAtPos(rgZones[0], model);
        CellSpan backGrid_ = sv.getCellAtPos(rgZones[1] - 1, model);

        int nInRow_ = frontGrid_.getParent2().getIndex();
        int startCol_ = frontGrid_.getIndex();
        int endCol_ = backGrid_.getIndex();
        if (backGrid_.isRowEnd()) {
            endCol_ = endCol_ - 1;
        }
        for (; startCol_ <= endCol_; ++startCol_) {
            CellSpan po = sv.getCell(nInRow_, startCol_);
            // Covered cells are skipped; their merge owner carries the border.
            if (po.isCovered()) {
                continue;
            }
            CellBorderManager tsTmp_ = po.getBorder();
            TextStyle2 tS_ = tsTmp_.getCellBorders();
            if (bgFlag == true) {
                tS_.topIndex = bgStyle;
                tS_.topWidth = bgAttr;
                tS_.topColor = bgColor;
            } else {
                tS_.topIndex = -2;
            }
            tsTmp_.applyTopBorder(tS_);
        }

        // 表格没有基准宽度时，同步设置上一行
        if (!sv.getSheetModel().hasBaseWidth()) {
            // Without a base width, CellMerge.setCellBorder is also called for the row above, with
            // the same index (-2 when bgFlag is false), width and color over the column span from
            // the first cell's range start to the last cell's range end; row 0 has no row above
            // and is left out.
            int nInRowUp_ = nInRow_ - 1;
            Sheet view = CellMerge.getAuxSheetAt(model, sv.getSheetIndex());
            if (nInRowUp_ >= 0) {
                CellMerge.setCellBorder(model, sv, view, nInRowUp_,
                        frontGrid_.getRange().getStartColumn(),
                        backGrid_.getRange().getEndColumn(),
                        bgFlag ? bgStyle : -2,
                        bgAttr, bgColor);
            }
        }
    }

    // 用 a 补全 b 中未指定(-1)的项，并返回两者是否完全相同
    private static boolean mergeBorderFlags(int[] a, int[] b) {
        // Both arrays need at least five entries. Example: a = {3, 2, 0, 2, 2} and b = {-1, 2, -1,
        // 2, 2} fill b to {3, 2, 0, 2, 2} and return true; b = {4, -1, 0, 2, 2} becomes {4, 2, 0,
        // 2, 2} and returns false. A null a leaves b unchanged and returns false.
        boolean match = false;
        if (a != null) {
            match = true;
            for (int i = 0; i < 5; i++) {
                if (b[i] == -1) {
                    b[i] = a[i];
                }
                if (b[i] != a[i]) {
                    match = false;
                }
            }
        }
        return match;
    }

    // 获得单元格文本（去掉末尾的结束符）
    private static String getCellText(SheetTable table, int row, int col) {
        // Rows at or beyond the getFrozenColumns() value, missing rows and missing cells all give
        // an empty string.
        int rowHeader = table.getFrozenColumns();
        if (rowHeader <= row) {
            return "";
        }
        RowGroup rowE = table.getRowAtIndex(row);
        if (rowE == null) {
            return "";
        }
        CellSpan grid = rowE.getChild(col);
        if (grid == null) {
            return "";
        } else {
            Object o = grid.getValue();
            String value;
            // ComposeElement values supply their text directly; any other non-null value uses
            // toString.
            if (o instanceof ComposeElement) {
                value = ((ComposeElement) o).getText();
            } else if (o != null) {
                value = o.toString();
            } else {
                value = "";
            }
            // The last character is always dropped from non-empty text, so a value of length 1
            // becomes empty.
            if (value != null && value.length() > 0) {
                value = value.substring(0, value.length() - 1);
            } else {
                value = "";
            }
            return value;
        }
    }

    // 检查表格中是否包含跨行合并的单元格
    public static boolean hasMergedCells(SheetTable table) {
        // Scans every row and each child position in it; the first cell spanning more than one row
        // returns true, and the first position with no cell ends the scan with false.
        int lastRow = table.getPageCount() - 1;
        for (int r = 0; r <= lastRow; r++) {
            RowGroup rowContent = table.getRowAtIndex(r);
            int lastCol = rowContent.getPageCount() - 1;
            for (int c = 0; c <= lastCol; c++) {
                CellSpan cellPar = table.getCell(r, c);
                if (cellPar == null) {
                    return false;
                }
                if (cellPar.getRange().getRowCount() > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    // 区域内是否有跨行合并的单元格；行号越界时也返回 true
    public static boolean isRangeMerged(SheetTable table, int startRow, int startCol, int endRow, int endCol) {
        int lastRow = table.getPageCount() - 1;
        // Rows past the table's last row count as merged, so out-of-range input gives true.
        if (startRow > lastRow || endRow > lastRow) {
            return true;
        }
        // First pass: any cell in the rectangle that is merged and whose merge owner spans more
        // than one row.
        for (int r = startRow; r <= endRow; r++) {
            for (int c = startCol; c <= endCol; c++) {
                CellSpan spec = table.getCell(r, c);
                if (spec != null && spec.isMerged() && spec.getMergeOwner().getRange().getRowCount() > 1) {
                    return true;
                }
            }
        }
        Sheet fm = CellMerge.getAuxSheetAt(table.getDocument(), table.getSheetIndex());
        // The second pass widens the columns to the merge spans of the start and end cells on the
        // start row, rebuilds the merges so the vector read next is current, and looks for an
        // overlapping region whose start and end rows differ; a region with end row -1 is not
        // counted.
        int startColP = table.getCell(startRow, startCol).getRange().getStartColumn();
        int endColP = table.getCell(startRow, endCol).getRange().getEndColumn();
        CellMerge.rebuildMerges(table.getDocument(), table);

        Vector<BasicRange> bag = fm.getMergeVector();
        if (bag == null) {
            return false;
        }
        for (int i = bag.size() - 1; i >= 0; i--) {
            BasicRange range1 = bag.get(i);
            if (range1.overlap(startRow, startColP, endRow, endColP)) {
                if (range1.getEndRow() != -1 && range1.getStartRow() != range1.getEndRow()) {
                    return true;
                }
            }
        }
        return false;
    }

    // 表格所在工作表是否有合并区域
    public static boolean hasMergeRegions(SheetTable table) {
        // A null or empty merge vector means the sheet has no merge regions.
        Vector<BasicRange> bag = table.getSheet2().getMergeVector();
        return bag != null && bag.size() != 0;
    }

    // 区域是否与任一合并区域重叠
    public static boolean overlapsMerge(SheetTable table, int startRow, int startCol, int endRow, int endCol) {
        Sheet fm = table.getSheet2();
        // Returns at the first overlapping region; scanning from the end does not change the
        // answer.
        Vector<BasicRange> bag = fm.getMergeVector();
        if (bag != null) {
            for (int i = bag.size() - 1; i >= 0; i--) {
                if (bag.get(i).overlap(startRow, startCol, endRow, endCol)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 设置选区内单元格的一条斜线
    public static void applyDiagonalUp(DocumentModel document, SheetView sv, long[] rgZones,
                                       float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                       boolean record) {
        // Every non-covered cell of every pair gets the diagonal through applyRightTopBorder; each
        // pair stops one column earlier when end - 1 lands on the row end.
        int nZone = rgZones.length;

        for (int x = 0; x < nZone; x += 2) {
            CellSpan frontGrid_ = sv.getCellAtPos(rgZones[x], document);
            CellSpan backGrid_ = sv.getCellAtPos(rgZones[x + 1] - 1, document);
            int nInRow_ = frontGrid_.getParent2().getIndex();
            int startCol_ = frontGrid_.getIndex();
            int endCol_ = backGrid_.getIndex();
            if (backGrid_.isRowEnd()) {
                endCol_ = endCol_ - 1;
            }
            for (; startCol_ <= endCol_; ++startCol_) {
                CellSpan po = sv.getCell(nInRow_, startCol_);
                if (po.isCovered()) {
                    continue;
                }
                CellBorderManager tsTmp_ = po.getBorder();
                TextStyle2 tS_ = tsTmp_.getCellBorders();
                if (bgFlag == true) {
                    tS_.diagonalUpIndex = bgStyle;
                    tS_.diagonalUpColor = bgColor;
                    tS_.diagonalUpWidth = bgAttr;
                } else {
                    tS_.diagonalUpIndex = -2;
                }
                tsTmp_.applyRightTopBorder(tS_);
            }
        }
    }

    // 设置选区内单元格的另一条斜线
    public static void applyDiagonalDown(DocumentModel document, SheetView sv, long[] rgZones,
                                         float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                         boolean record) {
        // Same walk as applyDiagonalUp, writing the down diagonal through applyLeftTopBorder.
        int nZone = rgZones.length;

        for (int x = 0; x < nZone; x += 2) {
            CellSpan frontGrid_ = sv.getCellAtPos(rgZones[x], document);
            CellSpan backGrid_ = sv.getCellAtPos(rgZones[x + 1] - 1, document);
            int nInRow_ = frontGrid_.getParent2().getIndex();
            int startCol_ = frontGrid_.getIndex();
            int endCol_ = backGrid_.getIndex();
            if (backGrid_.isRowEnd()) {
                endCol_ = endCol_ - 1;
            }
            for (; startCol_ <= endCol_; ++startCol_) {
                CellSpan po = sv.getCell(nInRow_, startCol_);
                if (po.isCovered()) {
                    continue;
                }
                CellBorderManager tsTmp_ = po.getBorder();
                TextStyle2 tS_ = tsTmp_.getCellBorders();
                if (bgFlag == true) {
                    tS_.diagonalDownIndex = bgStyle;
                    tS_.diagonalDownColor = bgColor;
                    tS_.diagonalDownWidth = bgAttr;
                } else {
                    tS_.diagonalDownIndex = -2;
                }
                tsTmp_.applyLeftTopBorder(tS_);
            }
        }
    }

    // 设置选区末行单元格的下边框；表格没有基准宽度时同步到下一行
    public static void applyTopBorder(DocumentModel document, SheetView sv, long[] rgZones,
                                      float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                      boolean record) {
        // Writes the bottom edge of the last pair's row; with record, the table's default bottom
        // is replaced through a modified clone.
        if (record) {
            TextStyle2 tS_ = (TextStyle2) sv.getSheetModel().getBorders().clone();
            if (bgFlag == true) {
                tS_.bottomIndex = bgStyle;
                tS_.bottomWidth = bgAttr;
                tS_.bottomColor = bgColor;
            } else {
                tS_.bottomIndex = -2;
            }
            sv.getSheetModel().setBorders(tS_);
        }

        int rgZonesLength_ = rgZones.length;
        // g_f and g_b are the first and last cells of the last pair; the end row of g_b's range is
        // the row each extended cell must end on.
        CellSpan g_f = sv.getCellAtPos(rgZones[rgZonesLength_ - 2], document);
        CellSpan g_b = sv.getCellAtPos(rgZones[rgZonesLength_ - 1] - 1, document);
        int nInRow_ = g_f.getParent2().getIndex();
        boolean pendingLeft = true;      // 是否继续向左查找
        CellSpan leftCursor = g_f;
        boolean pendingRight = true;     // 是否继续向右查找
        CellSpan rightCursor = g_b;
        // Each pass extends one step left and one step right: a neighbour, or its merge owner,
        // that is fully selected and ends on the same row as g_b gets the bottom edge, otherwise
        // that direction stops. The loop ends once both directions have stopped.
        while (true) {
            if (pendingLeft) {
                // the cell before in the row (TableSelection.getNextSibling; its getPrevious is the cell above a covered one)
                CellSpan previous = leftCursor.getNextSibling();
                CellSpan target;
                if (previous != null && previous.isCovered()) {
                    target = previous.getMergeOwner();
                } else {
                    target = previous;
                }
                if (target != null && isInRanges(target, rgZones) && target.getRange().getEndRow() == g_b.getRange().getEndRow()) {
                    CellBorderManager tsTmp_ = target.getBorder();
                    TextStyle2 tS_ = tsTmp_.getCellBorders();
                    if (bgFlag == true) {
                        tS_.bottomIndex = bgStyle;
                        tS_.bottomWidth = bgAttr;
                        tS_.bottomColor = bgColor;
                    } else {
                        tS_.bottomIndex = -2;
                    }
                    tsTmp_.applyBottomBorder(tS_);
                    // leftCursor moves to the neighbour position itself, not its owner, so the
                    // next step continues from that position in the row.
                    leftCursor = previous;
                } else {
                    pendingLeft = false;
                }
            }
            CellSpan nextCursor;
            if (pendingRight) {
                nextCursor = rightCursor.getNext();
                if (nextCursor != null && nextCursor.isCovered()) {
                    nextCursor = nextCursor.getMergeOwner();
                }
                if (nextCursor != null && isInRanges(nextCursor, rgZones) && nextCursor.getRange().getEndRow() == g_b.getRange().getEndRow()) {
                    CellBorderManager tsTmp_ = nextCursor.getBorder();
                    TextStyle2 tS_ = tsTmp_.getCellBorders();
                    if (bgFlag == true) {
                        tS_.bottomIndex = bgStyle;
                        tS_.bottomWidth = bgAttr;
                        tS_.bottomColor = bgColor;
                    } else {
                        tS_.bottomIndex = -2;
                    }
                    tsTmp_.applyBottomBorder(tS_);
                } else {
                    pendingRight = false;
                    // When the right walk stops, nextCursor keeps the current cursor, so the
                    // assignment at the end of the pass leaves it in place.
                    nextCursor = rightCursor;
                }
            } else {
                nextCursor = rightCursor;
            }
            if (!pendingLeft && !pendingRight) {
                // After both walks, every cell from g_f to g_b gets the bottom edge, covered
                // positions through their owner; the last column is dropped when g_b is the row
                // end.
                int startCol_ = g_f.getIndex();
                int endCol_ = g_b.getIndex();
                if (g_b.isRowEnd()) {
                    endCol_ = endCol_ - 1;
                }
                for (; startCol_ <= endCol_; ++startCol_) {
                    CellSpan po = sv.getCell(nInRow_, startCol_);
                    if (po.isCovered()) {
                        po = po.getMergeOwner();
                    }
                    CellBorderManager tsTmp_ = po.getBorder();
                    TextStyle2 tS_ = tsTmp_.getCellBorders();
                    if (bgFlag == true) {
                        tS_.bottomIndex = bgStyle;
                        tS_.bottomWidth = bgAttr;
                        tS_.bottomColor = bgColor;
                    } else {
                        tS_.bottomIndex = -2;
                    }
                    tsTmp_.applyBottomBorder(tS_);
                }

                // 表格没有基准宽度时，同步设置下一行
                if (!sv.getSheetModel().hasBaseWidth()) {
                    // Without a base width the row below is updated through setCellBorderBelow,
                    // unless this is the table's last row.
                    int nDown_ = nInRow_ + 1;
                    Sheet view = CellMerge.getAuxSheetAt(document, sv.getSheetIndex());
                    if (nDown_ <= sv.getPageCount() - 1) {
                        CellMerge.setCellBorderBelow(document, sv, view, nDown_,
                                g_f.getRange().getStartColumn(),
                                g_b.getRange().getEndColumn(),
                                bgFlag ? bgStyle : -2,
                                bgAttr, bgColor);
                    }
                }
                return;
            }
            rightCursor = nextCursor;
        }
    }

    // 与上方相邻单元格的下边框比较，取优先的边框存入暂存值
    private static void captureLeftBorder(SheetView sheetView, CellSpan cell) {
        // Looks at the cell above (row r0 - 1, same start column) and uses it only if it starts in
        // the same column and spans the same number of columns; a neighbour of another width
        // leaves the saved value alone.
        CellSpan neighbor = sheetView.getCellAt(cell.getRange().r0() - 1, cell.getRange().c0());
        if (neighbor != null && !neighbor.isRowEnd()) {
            if (neighbor.isCovered()) {
                neighbor = neighbor.getMergeOwner();
            }
            if (neighbor.getRange().c0() == cell.getRange().c0()
                    && neighbor.getRange().getColumnCount() == cell.getRange().getColumnCount()) {
                TextStyle2 nbTS_ = neighbor.getBorder().getCellBorders();
                int indexB = nbTS_.bottomIndex;
                float attrB = nbTS_.bottomWidth;
                Color colorB = nbTS_.bottomColor;
                // An unset bottom on the neighbour falls back to the table bottom when the
                // neighbour ends on the last row, else to the inside horizontal default.
                if (indexB == -1) {
                    int lastRow = neighbor.getRange().r1();
                    TextStyle2 tS_ = sheetView.getSheetModel().getBorders();
                    if (lastRow == sheetView.getPageCount() - 1) {
                        indexB = tS_.bottomIndex;
                        attrB = tS_.bottomWidth;
                        colorB = tS_.bottomColor;
                    } else {
                        indexB = tS_.insideHIndex;
                        attrB = tS_.insideHWidth;
                        colorB = tS_.insideHColor;
                    }
                }
                // When HitTester.compareFormat returns 2 for the saved border against the
                // neighbour's, the neighbour's index, width and color replace the saved ones; any
                // other result keeps the saved border.
                if (HitTester.compareFormat(savedIndex, savedWidth, savedColor, indexB, attrB, colorB) == 2) {
                    savedIndex = indexB;
                    savedWidth = attrB;
                    savedColor = colorB;
                }
            }
        }
    }

    // 与左侧相邻单元格的右边框比较，取优先的边框存入暂存值
    private static void captureTopBorder(SheetView sheetView, CellSpan cell) {
        // Uses the cell to the left at this cell's top row, with no column-span check; a covered
        // neighbour is replaced by its merge owner.
        CellSpan neighbor = sheetView.getCellAt(cell.getRange().r0(), cell.getRange().c0() - 1);
        if (neighbor != null) {
            if (neighbor.isCovered()) {
                neighbor = neighbor.getMergeOwner();
            }

            TextStyle2 nbTS_ = neighbor.getBorder().getCellBorders();
            int indexR = nbTS_.rightIndex;
            float attrR = nbTS_.rightWidth;
            Color colorR = nbTS_.rightColor;
            // An unset right falls back to the table right border when the neighbour is the last
            // real cell (index getPageCount() - 2), else to the inside vertical line.
            if (indexR == -1) {
                int nInRow_ = neighbor.getIndex();  // 列号
                TextStyle2 tS_ = sheetView.getSheetModel().getBorders();
                if (nInRow_ == neighbor.getParent2().getPageCount() - 2) {
                    indexR = tS_.rightIndex;
                    colorR = tS_.rightColor;
                    attrR = tS_.rightWidth;
                } else {
                    indexR = tS_.insideVIndex;
                    colorR = tS_.insideVColor;
                    attrR = tS_.insideVWidth;
                }
            }
            if (HitTester.compareFormat(savedIndex, savedWidth, savedColor, indexR, attrR, colorR) == 2) {
                savedIndex = indexR;
                savedWidth = attrR;
                savedColor = colorR;
            }
        }
    }

    // 设置单个未跨行单元格的上/下边框
    private static void applyCellBorder(SheetView sheetView, int rowSpec, int colSpec, boolean leftHandle, boolean rightHandle,
                                        boolean fromGrZones, boolean fromGrIsSet, boolean isEditor,
                                        boolean bgFlag, int bgStyle, float bgAttr, Color bgColor) {

        // Works only on cells spanning one row; cells spanning more rows are left unchanged.
        // leftHandle writes the top edge and rightHandle the bottom edge.
        CellSpan tgt_ = sheetView.getCellAt(rowSpec, colSpec);
        if (tgt_ == null) {
            return;
        }
        if (((tgt_.getRange()).getRowCount() <= 1)) {
            CellBorderManager tsTmp_ = tgt_.getBorder();
            TextStyle2 tS_ = tsTmp_.getCellBorders();
            if (leftHandle) {
                // When fromGrZones, isEditor or fromGrIsSet is set: with fromGrZones or bgFlag the
                // index becomes bgStyle, with -1 turned into -2; with neither, an unset index
                // takes the table's inside horizontal default. Example: bgStyle -1 with
                // fromGrZones true gives -2.
                if ((fromGrZones || isEditor || fromGrIsSet)) {
                    if ((!fromGrZones) && (!bgFlag)) {
                        if ((isEditor || fromGrIsSet)) {
                            if (tS_.topIndex == -1) {
                                tS_.topIndex = sheetView.getSheetModel().getBorders().insideHIndex;
                            }
                        }
                    } else {
                        tS_.topIndex = (bgStyle == -1 ? -2 : bgStyle);
                    }
                    // Color (isEditor) and width (fromGrIsSet) are written only when the resulting
                    // index is a real line, 0 or above.
                    if (tS_.topIndex > -1) {
                        if (isEditor) {
                            tS_.topColor = bgColor;
                        }
                        if (fromGrIsSet) {
                            tS_.topWidth = bgAttr;
                        }
                    }
                }
                // The edge is applied even when no flag changed it, writing back the current
                // value.
                tsTmp_.applyTopBorder(tS_);
            }
            if (rightHandle) {
                if (fromGrZones || isEditor || fromGrIsSet) {
                    if (!fromGrZones && !bgFlag) {
                        if (isEditor || fromGrIsSet) {
                            if (tS_.bottomIndex == -1) {
                                tS_.bottomIndex = sheetView.getSheetModel().getBorders().insideHIndex;
                            }
                        }
                    } else {
                        tS_.bottomIndex = (bgStyle == -1 ? -2 : bgStyle);
                    }

                    if (tS_.bottomIndex > -1) {
                        if (isEditor) {
                            tS_.bottomColor = bgColor;
                        }
                        if (fromGrIsSet) {
                            tS_.bottomWidth = bgAttr;
                        }
                    }
                }
                tsTmp_.applyBottomBorder(tS_);
            }

        }
    }

    // 设置选区各段最左单元格的左边框
    public static void applyLeftBorder(DocumentModel document, SheetView sv, long[] rgZones,
                                       float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                       boolean record) {
        // With record, the table's default left border is replaced through a modified clone.
        if (record) {
            TextStyle2 tS_ = (TextStyle2) sv.getSheetModel().getBorders().clone();
            if (bgFlag == true) {
                tS_.leftIndex = bgStyle;
                tS_.leftWidth = bgAttr;
                tS_.leftColor = bgColor;
            } else {
                tS_.leftIndex = -2;
            }
            sv.getSheetModel().setBorders(tS_);
        }

        int rgZonesLength_ = rgZones.length;
        for (int x = 0; x < rgZonesLength_; x += 2) {
            // One cell per pair, the pair's first cell, skipped when covered or when the cell
            // before it, or that cell's owner, is also selected, since its left edge is then an
            // inside line.
            CellSpan g = sv.getCellAtPos(rgZones[x], document);
            if (g.isCovered()) {
                continue;
            }

            CellSpan previous = g.getNextSibling();
            if (previous != null && previous.isCovered()) {
                previous = previous.getMergeOwner();
            }
            if (previous != null && isInRanges(previous, rgZones)) {
                continue;
            }

            CellBorderManager tsTmp_ = g.getBorder();
            TextStyle2 tS_ = tsTmp_.getCellBorders();
            if (bgFlag == true) {
                tS_.leftIndex = bgStyle;
                tS_.leftWidth = bgAttr;
                tS_.leftColor = bgColor;
            } else {
                tS_.leftIndex = -2;
            }
            tsTmp_.applyLeftBorder(tS_);
            // 跨行合并的单元格同时设置其余各行
            BasicRange rangeG = g.getRange();
            // A cell spanning rows also writes the left edge of the cell at its start column on
            // each later row, so the edge runs down the whole merge.
            if ((rangeG.getRowCount() > 1)) {
                int startRow_ = rangeG.getStartRow() + 1;
                int endRow_ = rangeG.getEndRow();
                int nG_ = rangeG.getStartColumn();
                for (; startRow_ <= endRow_; startRow_++) {
                    CellBorderManager polB_ = sv.getCellAt(startRow_, nG_).getBorder();
                    TextStyle2 tsF_ = polB_.getCellBorders();
                    if (bgFlag == true) {
                        tsF_.leftIndex = bgStyle;
                        tsF_.leftWidth = bgAttr;
                        tsF_.leftColor = bgColor;
                    } else {
                        tsF_.leftIndex = -2;
                    }
                    polB_.applyLeftBorder(tsF_);
                }
            }
        }
    }

    // 设置选区各段最右单元格的右边框
    public static void applyRightBorder(DocumentModel document, SheetView sv, long[] rgZones,
                                        float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                        boolean record) {
        if (record) {
            TextStyle2 tS_ = (TextStyle2) sv.getSheetModel().getBorders().clone();
            if (bgFlag == true) {
                tS_.rightIndex = bgStyle;
                tS_.rightWidth = bgAttr;
                tS_.rightColor = bgColor;
            } else {
                tS_.rightIndex = -2;
            }
            sv.getSheetModel().setBorders(tS_);
        }

        int rgZonesLength_ = rgZones.length;
        // One cell per pair, at end - 1, using the cell before it when that position is the row
        // end; it gets the right edge only when the next cell is missing, not selected, or the row
        // end.
        for (int x = 1; x < rgZonesLength_; x += 2) {
            CellSpan g = sv.getCellAtPos(rgZones[x] - 1, document);
            if (g.isRowEnd()) {
                g = g.getNextSibling();
            }
            CellSpan next = g.getNext();
            if (next != null && next.isCovered()) {
                next = next.getMergeOwner();
            }
            if (next == null || !isInRanges(next, rgZones) || next.isRowEnd()) {
                CellBorderManager tsTmp_ = g.getBorder();
                TextStyle2 tS_ = tsTmp_.getCellBorders();
                if (bgFlag == true) {
                    tS_.rightIndex = bgStyle;
                    tS_.rightWidth = bgAttr;
                    tS_.rightColor = bgColor;
                } else {
                    tS_.rightIndex = -2;
                }
                tsTmp_.applyRightBorder(tS_);
                // 跨行合并的单元格同时设置其余各行
                BasicRange rangeG = g.getRange();
                // Multi-row cells repeat the edge on each later row they cover.
                if (rangeG.getRowCount() > 1) {
                    int startRow_ = rangeG.getStartRow() + 1;
                    int endRow_ = rangeG.getEndRow();
                    int nG_ = rangeG.getStartColumn();
                    for (; startRow_ <= endRow_; startRow_++) {
                        CellBorderManager polB_ = sv.getCellAt(startRow_, nG_).getBorder();
                        TextStyle2 tsF_ = polB_.getCellBorders();
                        if (bgFlag == true) {
                            tsF_.rightIndex = bgStyle;
                            tsF_.rightWidth = bgAttr;
                            tsF_.rightColor = bgColor;
                        } else {
                            tsF_.rightIndex = -2;
                        }
                        polB_.applyRightBorder(tsF_);
                    }
                }
            }
        }
    }

    // 与右侧相邻单元格的左边框比较，取优先的边框存入暂存值
    private static void captureBottomBorder(SheetView sheetView, CellSpan cell) {
        // Uses the cell to the right (column c1 + 1 on this cell's top row) unless missing or the
        // row end; an unset left on it falls back to the table left border in column 0, else to
        // the inside vertical line.
        CellSpan neighbor = sheetView.getCellAt(cell.getRange().r0(), cell.getRange().c1() + 1);
        if (neighbor != null && !neighbor.isRowEnd()) {
            if (neighbor.isCovered()) {
                neighbor = neighbor.getMergeOwner();
            }
            TextStyle2 nbTS_ = neighbor.getBorder().getCellBorders();
            int indexL = nbTS_.leftIndex;
            float attrL = nbTS_.leftWidth;
            Color colorL = nbTS_.leftColor;
            if (indexL == -1) {
                int nInCol_ = neighbor.getIndex();  // 列号
                TextStyle2 tS_ = sheetView.getSheetModel().getBorders();
                if (nInCol_ == 0) {
                    indexL = tS_.leftIndex;
                    colorL = tS_.leftColor;
                    attrL = tS_.leftWidth;
                } else {
                    indexL = tS_.insideVIndex;
                    colorL = tS_.insideVColor;
                    attrL = tS_.insideVWidth;
                }
            }
            if (HitTester.compareFormat(savedIndex, savedWidth, savedColor, indexL, attrL, colorL) == 2) {
                savedIndex = indexL;
                savedWidth = attrL;
                savedColor = colorL;
            }
        }
    }

    // 为跨行合并的单元格在选区行范围内逐行设置上/下边框
    private static void applyMergedBorders(SheetView sheetView, ArrayList<CellSpan> collector, boolean topEn, boolean bottomEn, boolean leftEn, boolean rightEn,
                                           int typeBasic, float substanceBasic, Color colorBasic, int fromRow, int endRow) {
        // For each collected multi-row cell overlapping rows fromRow to endRow, the bottom is
        // written at fromRow when the cell starts at or above it, the top at endRow when it ends
        // at or below it, and both on the rows between. Example: a merge over rows 2 to 5 with
        // fromRow 3 and endRow 4 gets a bottom on row 3 and a top on row 4; the middle loop runs
        // from 4 to 3, so not at all.
        int len = collector.size();
        for (int i = 0; i < len; i++) {
            BasicRange range = collector.get(i).getRange();
            int startRow = range.getStartRow();
            int finishRow = range.getEndRow();

            if (finishRow < fromRow || startRow > endRow) {
                continue;
            }
            int startCol = range.getStartColumn();
            if (startRow <= fromRow) {
                // The argument order maps topEn, bottomEn, leftEn and rightEn onto
                // applyCellBorder's fromGrZones, fromGrIsSet, isEditor and bgFlag.
                applyCellBorder(sheetView, fromRow, startCol, false, true, topEn, bottomEn, leftEn, rightEn, typeBasic, substanceBasic, colorBasic);
            }
            if (finishRow >= endRow) {
                applyCellBorder(sheetView, endRow, startCol, true, false, topEn, bottomEn, leftEn, rightEn, typeBasic, substanceBasic, colorBasic);
            }
            // 应用到中间行
            for (int m = Math.max(fromRow + 1, startRow), M = Math.min(endRow - 1, finishRow); m <= M; m++) {
                applyCellBorder(sheetView, m, startCol, true, true, topEn, bottomEn, leftEn, rightEn, typeBasic, substanceBasic, colorBasic);
            }
        }
    }

    // 设置选区内部的横线：除末段外各段的下边框及除首段外各段的上边框
    public static void applyOuterBorders(DocumentModel document, SheetView sv, long[] rgZones,
                                         float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                         boolean record) {
        // Inside horizontal lines: every pair but the last gets bottoms, every pair but the first
        // gets tops, and multi-row cells met in the first pass are finished by applyMergedBorders.
        // With a single pair both loops are empty and the list stays empty, so nothing changes.
        int rgZonesLength_ = rgZones.length;
        ArrayList<CellSpan> cnvGnRgItsls = new ArrayList<CellSpan>();

        // The first and last selected row indexes bound the rows applyMergedBorders may touch.
        int rFront_ = sv.getRowAt(rgZones[0], document).getIndex();
        int rBack_ = sv.getRowAt(rgZones[rgZonesLength_ - 2], document).getIndex();
        for (int x = 0; x < rgZonesLength_ - 2; x += 2) {
            CellSpan frontGrid_ = sv.getCellAtPos(rgZones[x], document);

            CellSpan backGrid_ = sv.getCellAtPos(rgZones[x + 1] - 1, document);
            int nInRow_ = frontGrid_.getParent2().getIndex();
            int startCol_ = frontGrid_.getIndex();
            int endCol_ = backGrid_.getIndex();
            if (backGrid_.isRowEnd()) {
                endCol_ = endCol_ - 1;
            }
            for (; startCol_ <= endCol_; ++startCol_) {
                CellSpan po = sv.getCell(nInRow_, startCol_);
                // Multi-row cells are collected before the skip test, so they reach
                // applyMergedBorders even when their own bottom is skipped here.
                if (po.getRange().getRowCount() > 1) {
                    cnvGnRgItsls.add(po);	// 跨行合并的单元格放入集合中
                }
                // Covered cells, and merged cells reaching the table's last row, get no bottom in
                // this pass.
                if (po.isCovered() || ((po.isMerged()) && po.getRange().getEndRow() >= (sv.getPageCount()) - 1)) {
                    continue;
                }
                CellBorderManager tsTmp_ = po.getBorder();
                TextStyle2 tS_ = tsTmp_.getCellBorders();
                if (bgFlag == true) {
                    tS_.bottomIndex = bgStyle;
                    tS_.bottomWidth = bgAttr;
                    tS_.bottomColor = bgColor;
                } else {
                    tS_.bottomIndex = -2;
                }
                tsTmp_.applyBottomBorder(tS_);
            }
        }

        for (int x = 2; x < rgZonesLength_; x += 2) {
            CellSpan frontGrid_ = sv.getCellAtPos(rgZones[x], document);
            CellSpan backGrid_ = sv.getCellAtPos(rgZones[x + 1] - 1, document);
            int nInRow_ = frontGrid_.getParent2().getIndex();
            int startCol_ = frontGrid_.getIndex();
            int endCol_ = backGrid_.getIndex();
            if (backGrid_.isRowEnd()) {
                endCol_ = endCol_ - 1;
            }

            for (; startCol_ <= endCol_; ++startCol_) {
                CellSpan po = sv.getCell(nInRow_, startCol_);
                if (po.isCovered()) {
                    continue;
                }
                CellBorderManager tsTmp_ = po.getBorder();
                TextStyle2 tS_ = tsTmp_.getCellBorders();
                if (bgFlag == true) {
                    tS_.topIndex = bgStyle;
                    tS_.topWidth = bgAttr;
                    tS_.topColor = bgColor;
                } else {
                    tS_.topIndex = -2;
                }
                tsTmp_.applyTopBorder(tS_);
            }
        }
        // bgFlag false becomes index -2 for the merged cells.
        int typeBSAmt = (!bgFlag ? -2 : bgStyle);
        applyMergedBorders(sv, cnvGnRgItsls, true, true, true, true, typeBSAmt,
                bgAttr, bgColor, rFront_, rBack_);
    }

    // 设置选区内部的竖线：单元格之间的右边框与左边框
    public static void applyInnerBorders(DocumentModel document, SheetView sv, long[] rgZones,
                                         float bgAttr, int bgStyle, Color bgColor, boolean bgFlag,
                                         boolean record) {
        int rgZonesLength_ = rgZones.length;

        // Per pair, two passes write the inside vertical lines: right edges for every cell but the
        // last column, which is included only when the next cell, or its owner, is selected and
        // not the row end; then left edges for every cell but the first, included only when the
        // cell before it is selected.
        for (int x = 0; x < rgZonesLength_; x += 2) {
            CellSpan frontGrid_ = sv.getCellAtPos(rgZones[x], document);
            CellSpan backGrid_ = sv.getCellAtPos(rgZones[x + 1] - 1, document);

            int nInRow_ = frontGrid_.getParent2().getIndex();
            int startCol_ = frontGrid_.getIndex();
            int endCol_ = backGrid_.getIndex();
            if (backGrid_.isRowEnd()) {
                endCol_ = endCol_ - 1;
            }

            for (int n = startCol_; n <= endCol_; n++) {
                CellSpan po = sv.getCell(nInRow_, n);
                if (n == endCol_) {
                    CellSpan nextPo = po.getNext();
                    if (nextPo != null && nextPo.isCovered()) {
                        nextPo = nextPo.getMergeOwner();
                    }
                    if (nextPo == null || !isInRanges(nextPo, rgZones) || nextPo.isRowEnd()) {
                        continue;
                    }
                }
                if (!po.isCovered()) {
                    CellBorderManager tsTmp_ = po.getBorder();
                    TextStyle2 tS_ = tsTmp_.getCellBorders();
                    if (bgFlag == true) {
                        tS_.rightIndex = bgStyle;
                        tS_.rightWidth = bgAttr;
                        tS_.rightColor = bgColor;
                    } else {
                        tS_.rightIndex = -2;
                    }
                    tsTmp_.applyRightBorder(tS_);
                    // 跨行合并的单元格同时设置其余各行
                    BasicRange rangeG = po.getRange();
                    // Multi-row cells repeat the edge on each later row of their merge, at the
                    // merge's start column.
                    if (rangeG.getRowCount() > 1) {
                        int startRow_ = rangeG.getStartRow();
                        int endRow_ = rangeG.getEndRow();
                        int nG_ = rangeG.getStartColumn();

                        for (int m = startRow_ + 1; m <= endRow_; m++) {
                            CellBorderManager polB_ = sv.getCellAt(m, nG_).getBorder();
                            TextStyle2 rowTS_ = polB_.getCellBorders();
                            if (bgFlag == true) {
                                rowTS_.rightIndex = bgStyle;
                                rowTS_.rightWidth = bgAttr;
                                rowTS_.rightColor = bgColor;
                            } else {
                                rowTS_.rightIndex = -2;
                            }
                            polB_.applyRightBorder(rowTS_);
                        }
                    }
                }
            }

            for (int n = startCol_; n <= endCol_; n++) {
                CellSpan po = sv.getCell(nInRow_, n);
                if (n == startCol_) {
                    CellSpan prevPo = po.getNextSibling();
                    if (prevPo != null && prevPo.isCovered()) {
                        prevPo = prevPo.getMergeOwner();
                    }
                    if (prevPo == null || !isInRanges(prevPo, rgZones)) {
                        continue;
                    }
                }
                if (!po.isCovered()) {
                    CellBorderManager tsTmp_ = po.getBorder();
                    TextStyle2 tS_ = tsTmp_.getCellBorders();
                    if (bgFlag == true) {
                        tS_.leftIndex = bgStyle;
                        tS_.leftWidth = bgAttr;
                        tS_.leftColor = bgColor;
                    } else {
                        tS_.leftIndex = -2;
                    }
                    tsTmp_.applyLeftBorder(tS_);
                    // 跨行合并的单元格同时设置其余各行
                    BasicRange rangeG = po.getRange();
                    if (rangeG.getRowCount() > 1) {
                        int startRow_ = rangeG.getStartRow();
                        int endRow_ = rangeG.getEndRow();
                        int nG_ = rangeG.getStartColumn();

                        for (int m = startRow_ + 1; m <= endRow_; m++) {
                            CellBorderManager polB_ = sv.getCellAt(m, nG_).getBorder();
                            TextStyle2 rowTS_ = polB_.getCellBorders();
                            if (bgFlag == true) {
                                rowTS_.leftIndex = bgStyle;
                                rowTS_.leftWidth = bgAttr;
                                rowTS_.leftColor = bgColor;
                            } else {
                                rowTS_.leftIndex = -2;
                            }
                            polB_.applyLeftBorder(rowTS_);
                        }
                    }
                }
            }
        }
    }

    // 与下方相邻单元格的上边框比较，取优先的边框存入暂存值
    private static void captureRightBorder(SheetView sheetView, CellSpan cell) {
        // Uses the cell below (row r1 + 1, start column) only when it has the same start column
        // and column count; an unset top on it falls back to the table top in row 0, else to the
        // inside horizontal line.
        CellSpan neighbor = sheetView.getCellAt(cell.getRange().r1() + 1, cell.getRange().c0());
        if (neighbor != null && !neighbor.isRowEnd()) {
            if (neighbor.isCovered()) {
                neighbor = neighbor.getMergeOwner();
            }
            if (neighbor.getRange().c0() == cell.getRange().c0() &&
                    neighbor.getRange().getColumnCount() == cell.getRange().getColumnCount()) {
                TextStyle2 nbTS_ = neighbor.getBorder().getCellBorders();
                int indexT = nbTS_.topIndex;
                float attrT = nbTS_.topWidth;
                Color colorT = nbTS_.topColor;
                if (indexT == -1) {
                    int nInRow_ = neighbor.getParent2().getIndex();  // 行号
                    TextStyle2 tS_ = sheetView.getSheetModel().getBorders();
                    if (nInRow_ == 0) {
                        indexT = tS_.topIndex;
                        attrT = tS_.topWidth;
                        colorT = tS_.topColor;
                    } else {
                        indexT = tS_.insideHIndex;
                        attrT = tS_.insideHWidth;
                        colorT = tS_.insideHColor;
                    }
                }
                if (HitTester.compareFormat(savedIndex, savedWidth, savedColor, indexT, attrT, colorT) == 2) {
                    savedIndex = indexT;
                    savedWidth = attrT;
                    savedColor = colorT;
                }
            }
        }
    }

    // 单元格是否完整地落在某一选区段内
    public static boolean isInRanges(CellSpan grid, long[] ranges) {
        // A cell counts only if a single pair contains its whole span, start to end. Example: a
        // cell spanning 30 to 40 is inside {10, 25, 28, 45} through the second pair, but not
        // inside {10, 35}, because 35 comes before 40.
        boolean isIn = false;
        int rangesL = ranges.length;
        long gPos = grid.getStartPos();
        long gEndPos = grid.getEndPos();
        for (int i = 0; i < rangesL; i += 2) {
            if (ranges[i] <= gPos && ranges[i + 1] >= gEndPos) {
                if (i % 2 == 0) {
                    isIn = true;
                    break;
                }
            }
        }
        return isIn;
    }

    // 选区是否恰好覆盖表格的所有整行
    private static boolean isFullySelected(DocumentModel document, SheetView view, long[] ranges) {
        // True only when there is exactly one pair per table row and pair j starts at its row's
        // start and ends at the row end or one before it. Example: rows 0 to 10, 10 to 20 and 20
        // to 30 with pairs {0, 10, 10, 20, 20, 29} give true; any pair count other than 3 gives
        // false at once, and a position with no row also gives false.
        boolean result = false;
        int selCnt = ranges.length / 2;
        if (selCnt == view.getPageCount()) {
            int j;
            for (j = 0; j < selCnt; j++) {
                RowGroup row = view.getRowAt(ranges[j << 1], document);
                if (row == null) {
                    return result;
                }
                long selRowSPos = row.getStartPos();	// 行的开始pos
                long selRowEndPos = row.getEndPos();	// 行的结束pos
                // The first row that does not match stops the loop early, leaving j below selCnt
                // so the result stays false.
                if (selRowSPos != ranges[j << 1] || (selRowEndPos != ranges[(j << 1) + 1] && selRowEndPos - 1 != ranges[(j << 1) + 1])) {
                    break;
                }
            }
            if (j == selCnt) {	// 所有行都被整行选中
                result = true;
            }
        }
        return result;
    }

}
