package emo.editor.selection;

import emo.sheet.BasicRange;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;

import java.util.ArrayList;

/**
 * The table selections TextTouchHandler makes from a touch on a table (whole columns dragged over
 * the table's column heads).
 */
final class ClipSupport {

    private ClipSupport() {
    }

    /**
     * The cells of the columns startColumn to endColumn (inclusive), as start and end pairs the
     * caret selects (WPCaret.applySelection): row by row from the top, each row's cells left to
     * right whose column range meets the columns. Cells covered by a merged cell are left out;
     * the merged cell stands in its own row. Null when no cell meets the columns.
     */
    static long[] getColumnRange(int startColumn, int endColumn, SheetView table) {
        if (table == null) {
            return null;
        }
        ArrayList<CellSpan> cells = new ArrayList<CellSpan>();
        int rows = table.getRowCount();
        for (int r = 0; r < rows; r++) {
            RowGroup row = table.getRowAtIndex(r);
            ArrayList<CellSpan> rowCells = row == null ? null : row.getCellList();
            if (rowCells == null) {
                continue;
            }
            for (CellSpan cell : rowCells) {
                if (cell == null || cell.isCovered()) {
                    continue;
                }
                BasicRange range = cell.getRange();
                if (range == null || range.getEndColumn() < startColumn || range.getStartColumn() > endColumn) {
                    continue;
                }
                cells.add(cell);
            }
        }
        if (cells.isEmpty()) {
            return null;
        }
        long[] pairs = new long[cells.size() * 2];
        int i = 0;
        for (CellSpan cell : cells) {
            pairs[i++] = cell.getStartPosition();
            pairs[i++] = cell.getEndPosition();
        }
        return pairs;
    }
}
