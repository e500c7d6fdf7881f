package emo.editor.selection;

import emo.sheet.BasicRange;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.wp.action.ProtectUtil;
import emo.text.handler.WpEditView;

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

    /**
     * Whether a press of this hit type works without the table it hit: every type but the cell
     * selections that read the overlay's hit table (24 the columns under a drag, 25 the cells
     * beside the table, TextTouchHandler.onDragAction). TextTouchHandler records the hit table
     * for the others and, while extending a selection, lets them select nothing.
     */
    static boolean isAllowedType(int hitType) {
        return hitType != 24 && hitType != 25;
    }

    /**
     * Whether the document's protection keeps the offset from being edited (ProtectUtil.canEdit:
     * a locked document, a protected section or form area, a place outside the editable fields),
     * beside the range checks TextTouchHandler.canDragRange makes first.
     */
    static boolean isProtectedAt(WpEditView view, long offset) {
        return !ProtectUtil.canEdit(view, offset);
    }

    /**
     * A table may not be scaled by its drag box (TextTouchHandler, the release of a resize): the
     * view's content layout is of type 46, the state in which TextTouchHandler.prepareHit turns
     * move and resize hits (27, 28) away.
     */
    static boolean isResizeBlocked(WpEditView view) {
        return emo.wp.layout.TextLayout.getViewArea(view, 0) == 46;
    }

    /**
     * A cell of a fixed-width table can give up |dx| of its width when the column line is dragged
     * (TextTouchHandler): its laid-out width less |dx| still holds its minimum content width with
     * insets and the cell spacing (ParagraphLayout2.computeWidth kind 0, as TableLayout's minimum
     * column widths take it). A cell with no layout is not in the way.
     */
    static boolean canShrinkItem(app.text.layout.ParagraphView table, CellSpan cell, float dx) {
        app.text.layout.TableLayout layout = table == null ? null : table.getStyle2();
        if (layout == null || cell == null) {
            return true;
        }
        app.text.layout.ParagraphLayout2 view = layout.findCell(cell.getStartPosition());
        if (view == null) {
            return true;
        }
        return view.getLeadingWidth() - Math.abs(dx) >= view.computeWidth((byte) 0, layout.getPad());
    }
}
