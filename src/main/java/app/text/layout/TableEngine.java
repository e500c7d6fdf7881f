package app.text.layout;

import emo.text.layout.FloatRectangle;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.wp.layout.ParaLayout;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A table's layout engine (TableLayout.renderer, also reached as getUpdater and getEngine): the
 * table run's layout in its line (layoutRun, LineLayout.layoutTableRun) and the cell re-layout
 * queue and its pass.
 * Cells whose content waits for a layout are queued (ParagraphView.updateChildLinks); the table
 * view's next layout pass (ParagraphView.createLayout: hasPendingCells, then layoutCells) measures
 * them, lays their lines out again and settles their rows' heights. Before painting, a view that
 * is refreshing is aligned again in the area it was given (updateBounds).
 */
public class TableEngine {
    private final TableLayout layout;
    /** The queued cells, in the order they were added, each once. */
    private final ArrayList<ParagraphLayout2> pending = new ArrayList<>();

    public TableEngine(TableLayout layout) {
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
     * cell's paragraphs are measured again by the table's cell layouter (set up with the pass's
     * document, context, params, attributes and mode flags) and the columns fitted to them
     * (TableLayout.updateCell, with the pass's floats), its lines are laid out again in its row,
     * and its row takes its new height; the rows below it in the same piece move by the change,
     * and the piece grows by it. Cells no longer in the table are dropped. The area of the view
     * (x, y, width, height) and items, level are not read: the cell layouter works in the cells'
     * own boxes.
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
            measure(host, cell, doc);
            layout.updateCell(cell, true, floats);
            row.layoutCell(host, cell, doc);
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
     * Lays a table piece out in the area its line gives it (LineLayout.layoutTableRun; the callers
     * pass top, left, the height and the width left): from the first piece, the cells' paragraphs
     * are measured (nothing else fills the widths the columns are fitted to) and the column widths
     * worked out for the width (TableLayout.layout); the piece is placed across the width as
     * the table's alignment puts it (HitTester.layoutVertical, which also sets the spaces left and
     * right of it; the area is kept as its extent), and its rows are laid out one
     * under the other, every cell again (TableRow.layoutRow with the pass's document, context,
     * params, attributes and flags). A row that no longer fits the height, when it is not the
     * piece's first, starts the next piece (ParagraphView.createSibling): it and the rows after it
     * move there and that piece is returned for the caller to lay out further on; null when the
     * piece holds every row left. The first piece gathers the table's rows back first (a pass
     * before may have moved some to a following piece). The piece is as wide as its widest row
     * and as high as its rows; a row stands after the grid columns before its first cell
     * (TableRow.getLeadingExtent: RowGroupImpl sums those columns' widths). Reading to review:
     * TableLayout.layout's reset/keepModel (false: structure changes rebuild the rows in
     * ParagraphView.applyChanges), newLine and option are not read.
     */
    public TextRun layoutRun(DocumentModel doc, LayoutContext ctx, LayoutParams params, RunAttributes attrs,
            ParaLayout parent, Vector floats, Vector items, float top, float left, float availHeight,
            float availWidth, boolean newLine, int flags, short option) {
        ParagraphView view = (ParagraphView) parent;
        if (layout.isDisposed()) {
            return null;
        }
        if (!view.isContinuation()) {
            gatherRows(view);
            ParagraphLayout host = layout.prepareHost(doc, ctx, params, attrs, flags);
            for (TextRun run = view.getFirstChild(); run != null; run = run.getNext()) {
                for (TextRun cell = run.getFirstChild(); cell != null; cell = cell.getNext()) {
                    if (((ParagraphLayout2) cell).isTableStyleCell()) {
                        measure(host, (ParagraphLayout2) cell, doc);
                        ((ParagraphLayout2) cell).measure(doc);
                    }
                }
            }
            layout.layout(view, false, false, availWidth);
        }
        view.setExtent(new FloatRectangle(left, top, availWidth, availHeight));
        layout.setRelayout(true);
        long start = view.getStartOffset(doc);
        long end = view.getModelEnd(doc);
        float y = 0.0F;
        float widest = 0.0F;
        TextRun overflow = null;
        for (TextRun run = view.getFirstChild(); run != null; run = run.getNext()) {
            TableRow row = (TableRow) run;
            if (row.isRepeatedHeader()) {
                // a copy of a header row heading a later piece: as high as its row, laid out there
                row.setX(row.getLeadingExtent());
                row.setY(y);
                y += row.getBoundsHeight();
                widest = Math.max(widest, row.getX() + row.getBoundsWidth());
                continue;
            }
            row.clearCache();
            row.layoutRow(doc, ctx, params, attrs, floats, items, start, end, (short) 0, flags, 0.0F, true);
            float height = row.getBoundsHeight();
            if (run != view.getFirstChild() && !isFirstRowOf(view, run) && y + height > availHeight) {
                overflow = run;
                break;
            }
            row.setX(row.getLeadingExtent());
            row.setY(y);
            y += height;
            widest = Math.max(widest, row.getX() + row.getBoundsWidth());
        }
        layout.setRelayout(false);
        view.setWidth(widest);
        view.setHeight(y);
        // placed across the width by the table's alignment, with the spaces left and right of it
        // (HitTester.layoutVertical)
        HitTester.layoutVertical(view, layout.getAlignment(), availWidth);
        view.setY(top);
        if (overflow == null) {
            return null;
        }
        return splitAt(view, overflow);
    }

    /** run is the first row of the piece after the header copies heading it. */
    private static boolean isFirstRowOf(ParagraphView view, TextRun run) {
        TextRun first = view.getFirstChild();
        while (first != null && ((TableRow) first).isRepeatedHeader()) {
            first = first.getNext();
        }
        return first == run;
    }

    /**
     * The piece after view (ParagraphView.createSibling: the one it has, or a new one sharing its
     * table layout) takes row and the rows after it.
     */
    private ParagraphView splitAt(ParagraphView view, TextRun row) {
        ParagraphView next = view.createSibling();
        // The table's header rows (the leading rows marked as headers) are repeated at the top of
        // the new piece (ParagraphView.buildRepeatedRows: copies of rows 0..last), unless the
        // piece starts inside them.
        int lastHeader = -1;
        ElementList rows = layout.getRowList();
        int count = rows == null ? 0 : rows.size();
        for (int i = 0; i < count && rows.getNode(i) != null && ((TableRow) rows.getNode(i)).isHeader(); i++) {
            lastHeader = i;
        }
        if (lastHeader >= 0 && !((TableRow) row).isRepeatedHeader() && ((TableRow) row).getIndex() > lastHeader) {
            next.buildRepeatedRows(lastHeader);
            // each copy takes a mirror of every cell of its header row and is kept by that row
            // (ProxyContainer.bind: a copy without it shows nothing)
            for (TextRun copy = next.getFirstChild(); copy != null && ((TableRow) copy).isRepeatedHeader();
                    copy = copy.getNext()) {
                ((ProxyContainer) copy).bind(((ProxyContainer) copy).findPrevRow());
            }
        }
        TextRun last = row.getPrevious();
        if (last != null) {
            last.setNext(null);
        } else {
            view.clearChildren();
        }
        for (TextRun run = row; run != null; ) {
            TextRun following = run.getNext();
            next.appendChild(run);
            run = following;
        }
        return next;
    }

    /**
     * A piece of the table that starts at row (HitTester.createTableFrom, as TableBuilder.build):
     * row and the rows after it move to the piece after view, which is laid out for the width with
     * no height limit (layoutRun). null when row does not stand in view. Reading to review: index
     * is not read; the builder has no caller.
     */
    public ParagraphView build(TableRow row, ParagraphView view, DocumentModel doc, LayoutContext ctx,
            LayoutParams params, int index, float width) {
        if (row == null || view == null || row.getParent() != view || layout.isDisposed()) {
            return null;
        }
        ParagraphView piece = splitAt(view, row);
        layoutRun(doc, ctx, params, null, piece, null, null, 0.0F, 0.0F, Float.MAX_VALUE, width, false, 0,
                (short) 0);
        return piece;
    }

    /**
     * The cell's paragraphs are measured (ParagraphLayout.layoutParagraphBody stores each one's
     * widths in the content list, which ParagraphLayout2.measure reads for the columns): the
     * widths the column pass (TableLayout.layout, updateCell) fits the columns to.
     */
    private void measure(ParagraphLayout host, ParagraphLayout2 cell, DocumentModel doc) {
        if (cell.buildContent(doc).size() > 0) {
            host.layoutParagraphBody(cell, layout.getEditView());
        }
    }

    /**
     * The table's rows (its row list, in order) are hung from the first piece again; the pieces
     * after it are released first (ParagraphView.prepare: from the far end back, their row lists
     * emptied), so no stale piece keeps rows the first piece now holds.
     */
    private void gatherRows(ParagraphView view) {
        ElementList rows = layout.getRowList();
        if (rows == null) {
            return;
        }
        view.prepare();
        view.clearChildren();
        for (int i = 0; i < rows.size(); i++) {
            TextRun row = rows.getNode(i);
            if (row != null) {
                view.appendChild(row);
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
        view.setX(view.computeAlignedX(table.getAlignment(), extent.left, extent.width, view.getWidth(), 0.0F));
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
