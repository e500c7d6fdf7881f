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
}
