package emo.sheet.select;

import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.handler.WpEditView;
import emo.text.style2.DocumentModel;

/**
 * Selections of whole table cells in a word view.
 */
public final class CellSelector {

    private CellSelector() {
    }

    /**
     * Selects the cells of the table at start, from the cell holding start to the cell holding
     * the last offset of the range (end is exclusive), as ClipSupport.selectDragRange selects the
     * cells of a drag inside a table: one range from the first cell's start to the last cell's end,
     * set on the caret with part 0 (forward) or 2 (backward). Nothing is selected when start lies
     * in no table or either cell is missing.
     */
    public static void selectCells(long start, long end, boolean forward, WpEditView view) {
        if (view == null || view.getCaret() == null) {
            return;
        }
        DocumentModel doc = view.getDocument();
        SheetView table = CellMerge.findTableAt(start, doc);
        if (table == null) {
            return;
        }
        long last = end > start ? end - 1 : start;
        CellSpan first = table.getCellAtPos(Math.min(start, last), doc);
        CellSpan lastCell = table.getCellAtPos(Math.max(start, last), doc);
        if (first == null || lastCell == null) {
            return;
        }
        view.getCaret().setLongArrayAt(new long[] {first.getStartPosition(), lastCell.getEndPosition()},
                forward ? 0 : 2);
    }
}
