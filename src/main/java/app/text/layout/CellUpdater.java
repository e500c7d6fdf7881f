package app.text.layout;

import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A table's cell re-layout queue and its pass (TableLayout.renderer, also reached as getUpdater).
 * Cells whose content waits for a layout are queued (ParagraphView.updateChildLinks); the table
 * view's next layout pass (ParagraphView.createLayout: hasPendingCells, then layoutCells) measures
 * them, lays their lines out again and settles their rows' heights. Before painting, a view that
 * is refreshing is aligned again in the area it was given (updateBounds).
 */
public class CellUpdater {
    private final TableLayout layout;
    /** The queued cells, in the order they were added, each once. */
    private final ArrayList<ParagraphLayout2> pending = new ArrayList<>();

    public CellUpdater(TableLayout layout) {
        this.layout = layout;
    }

    /**
     * Turning the queue off (ParagraphView.rebuildRows, TableLayout.dispose) drops the cells it
     * holds: their rows are replaced. Adding a cell makes it live again.
     * Reading to review: no caller turns it on, so add is taken as what does.
     */
    public void setEnabled(boolean enabled) {
        if (!enabled) {
            pending.clear();
        }
    }

    /** Queues a cell for the next layout pass (once). */
    public void add(ParagraphLayout2 cell) {
        if (cell != null && !pending.contains(cell)) {
            pending.add(cell);
        }
    }

    public boolean hasPending() {
        return !pending.isEmpty();
    }

    /**
     * Lays out the queued cells of this table (ParagraphView.createLayout, after its rows): each
     * cell's lines are laid out again in its row by the table's cell layouter (set up with the
     * pass's document, context, params, attributes and mode flags), its content widths are
     * measured again (TableLayout.updateCell, with the pass's floats), and its row takes its new
     * height; the rows below it in the same piece move by the change, and the piece grows by it.
     * Cells no longer in the table are dropped. The area of the view (x, y, width, height) and
     * items, level are not read: the cell layouter works in the cells' own boxes.
     */
    public void layoutCells(DocumentModel doc, LayoutContext ctx, LayoutParams params, RunAttributes attrs,
            Vector floats, Vector items, short level, int mode, float x, float y, float width, float height,
            ParagraphView view) {
        if (pending.isEmpty() || layout.isDisposed()) {
            return;
        }
        ParagraphLayout host = layout.prepareHost(doc, ctx, params, attrs, mode);
        ArrayList<ParagraphLayout2> cells = new ArrayList<>(pending);
        pending.clear();
        for (ParagraphLayout2 cell : cells) {
            TableRow row = cell.getRow();
            if (row == null || !layout.contains(cell) || !cell.isTableStyleCell()) {
                continue;
            }
            row.layoutCell(host, cell, doc);
            layout.updateCell(cell, true, floats);
            float delta = row.fitHeight();
            if (delta != 0.0F) {
                for (TextRun below = row.getNext(); below != null; below = below.getNext()) {
                    below.setY(below.getY() + delta);
                }
                TextRun piece = row.getParent();
                if (piece instanceof ParagraphView) {
                    ((ParagraphView) piece).setHeight(((ParagraphView) piece).getHeight() + delta);
                }
            }
        }
    }

    /**
     * A refreshing view is aligned again in the area its line gave it (ParagraphView.notifyLayout
     * before painting): its left edge as the table's alignment puts a table of its width there
     * (ParagraphView.computeAlignedX).
     */
    public void updateBounds(ParagraphView view, TableLayout table, FloatRectangle extent) {
        if (view == null || extent == null || table == null || table.isDisposed()) {
            return;
        }
        view.setX(view.computeAlignedX(table.getAlignment(), view.getX(), extent.width, view.getWidth(), 0.0F));
    }

    /**
     * A piece whose rows are dirty is painted once none of its cells waits in the queue: a queued
     * cell's row still has its old height and the rows after it their old places.
     * Reading to review: the test ParagraphView.paint asks of a dirty virtual piece.
     */
    public boolean shouldPaint(ParagraphView view) {
        for (ParagraphLayout2 cell : pending) {
            TableRow row = cell.getRow();
            if (row != null && row.getParent() == view) {
                return false;
            }
        }
        return true;
    }
}
