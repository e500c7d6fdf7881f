package emo.editor.table;

import emo.table.layout.RowGroup;
import emo.table.layout.RowFormat;

/**
 * Table edits that a drag on the table's borders applies (DeleteAction's onScale, inside its
 * edit bracket and named undo step).
 */
public final class TableOps {

    private TableOps() {
    }

    /**
     * A row border was dragged (TextTouchHandler, edit type 23): height is the row's new height,
     * the old layout height plus the distance the border moved, already kept above the floor of
     * the row's height rule (22 exact, 2 at least). It is stored as the row's height
     * (RowFormat.setHeight, which records its undo step); under the "at least" rule (autoFit 0)
     * the row still grows with its content.
     */
    public static void scale(float height, RowGroup row) {
        if (row == null) {
            return;
        }
        RowFormat format = row.getFormat();
        if (format != null) {
            format.setHeight(height);
        }
    }

    /**
     * A column border of selected cells was dragged by delta (DeleteAction.applyToSelection, inside
     * its edit bracket): the table's widths are kept for undo (ColumnWidthUndoEdit, as
     * DeleteAction.moveCellBorder does for one cell), the column each cell starts in is moved once
     * (SheetView.resizeRange with flag as moveCellBorder passes it) and the table layout relays all
     * its cells.
     */
    public static void applyScale(emo.text.style2.DocumentModel doc, emo.table.layout.SheetView table,
            emo.table.layout.CellSpan[] cells, float delta, app.text.layout.TableLayout layout, boolean flag) {
        if (table == null || cells == null) {
            return;
        }
        if (doc.getUndoFlag()) {
            doc.fireUndoableEditUpdate(new emo.edit.undo.ColumnWidthUndoEdit(table));
        }
        java.util.Set<Integer> moved = new java.util.HashSet<Integer>();
        for (emo.table.layout.CellSpan cell : cells) {
            if (cell != null && moved.add(Integer.valueOf(cell.getRange().getStartColumn()))) {
                table.resizeRange(delta, cell.getRow().getIndex(), cell.getIndex(), flag);
            }
        }
        if (layout != null) {
            layout.setRelayout(true);
        }
    }

    /**
     * As applyScale, for the border of a floating table's cells (the caller's recoveryScale): the
     * columns themselves are moved (flag false).
     */
    public static void restoreScale(emo.text.style2.DocumentModel doc, emo.table.layout.SheetView table,
            emo.table.layout.CellSpan[] cells, float delta, app.text.layout.TableLayout layout) {
        applyScale(doc, table, cells, delta, layout, false);
    }
}
