package app.text.layout;

import emo.sheet.BasicRange;
import emo.table.layout.CellSpan;
import emo.table.layout.LayoutNavigator;
import emo.table.layout.RowData;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.wp.border.TextStyle2;

import java.util.Vector;

/**
 * The layout of one table row: a child of the table's ParagraphView whose
 * children are the ParagraphLayout2 of its cells. It is made for a RowGroup of the table model
 * inside a TableLayout, or from an attr index alone (a row copy such as ProxyContainer).
 */
public class TableRow extends AbstractLayoutNode implements LayoutItem {
    /** The row of the table model this layout shows. */
    protected RowGroup rowData;
    /** The table layout this row belongs to (getStyle2). */
    protected TableLayout model;
    /** The run that owns this row while a copy shows it (setOwner). */
    protected TextRun owner;
    /** The copy that mirrors this row. */
    protected TableRow mirror;
    /** The row's cell count (a copy gets the count of the row it copies). */
    protected int attrIndex;
    /** The row's place before it was moved (getBoundsAt of a copy). */
    protected float originX;
    protected float originY;
    /**
     * The row's height before the relayout pass in progress (clearCache records it;
     * ParagraphView.createLayout adds new height less this to shift the rows below).
     */
    protected float lastHeight;
    /** The flow the row's cells lay out in (setFlow). */
    protected short flow;
    /** The table view the row stands in (setTable). */
    private ParagraphView table;
    /** The row after this one in the table model's order (setNextRow). */
    private TableRow nextRow;
    /** The pieces of the row when it breaks over pages. */
    private LayoutItem previousPiece;
    private LayoutItem nextPiece;
    /** The row's mode byte (getMode/setMode). */
    private byte mode;
    /** What changed since the row was last laid out. */
    private boolean sizeChanged;
    private boolean layoutChanged;
    private boolean structureChanged;
    private boolean cellsDirty;
    /** The borders of the row's cells were changed and wait for commitBorders. */
    private boolean bordersPending;
    private boolean collapsed;
    private int flags;
    private byte level;

    public TableRow(int index) {
        this.attrIndex = index;
    }

    public TableRow(RowGroup group, TableLayout layout) {
        this.rowData = group;
        this.model = layout;
        this.attrIndex = group == null ? 0 : group.getCellList().size();
    }

    public int getAttrIndex() {
        return attrIndex;
    }

    public TableLayout getStyle2() {
        return model;
    }

    /** Marks the row for layout again and, with cells, its cells too. */
    public void markDirty(boolean changed, boolean cells) {
        setLayoutChanged(changed);
        setCellsDirty(cells);
    }

    /** A copy of a header row repeated on a later page (layout type 30) stands in for a row. */
    public boolean isPlaceholder() {
        return getLayoutType() == 30;
    }

    /**
     * The row's runs are shown or hidden (cascaded); with owner, the tables nested in its cells
     * pass it on to their rows too (ParagraphView.setRunVisibleDeep).
     */
    public void setRunVisibleDeep(boolean cascaded, boolean owner) {
        if (owner) {
            for (TextRun cell = getRoot(); cell != null; cell = cell.getNext()) {
                for (TextRun run = cell.getRoot(); run != null; run = run.getNext()) {
                    if (run instanceof ParagraphView) {
                        ((ParagraphView) run).setRunVisibleDeep(cascaded, true);
                    }
                }
            }
        }
        setRunVisible(cascaded);
    }

    /** A row's leaves are its cells. */
    public int getTotalCount() {
        return getChildCount();
    }

    /** The height the row's format asks for at least (0 when the row has no model). */
    public float getMinHeight() {
        return rowData == null ? 0.0F : rowData.getFormat().getHeight();
    }

    /** The row's baseline (setBaseline). */
    public float getBaseline() {
        return getBaselineOffset();
    }

    /** The cell layout at index i among the row's children, or null. */
    public TextRun getChildAt(int i) {
        TextRun run = getRoot();
        for (int k = 0; run != null && k < i; k++) {
            run = run.getNext();
        }
        return run;
    }

    /**
     * The row's first cell: its cells hang from the root (insertAfter, mergeRun), so the first
     * child is the root, as ParagraphLayout2.getFirstChild gives a cell's first run. Without it
     * the walks over a row's cells (TableLayout, HitTester.findRunNodeAt) would see none:
     * AbstractLayoutNode.getFirstChild answers null.
     */
    @Override
    public TextRun getFirstChild() {
        return getRoot();
    }

    /** A row with no cell laid out. */
    public boolean isEmpty() {
        return getRoot() == null;
    }

    /**
     * Links run in as a child after previous (at the head when previous is null).
     */
    public void insertAfter(TextRun previous, TextRun run) {
        TextRun following = previous == null ? getRoot() : previous.getNext();
        run.setPrevious(previous);
        run.setNext(following);
        if (following != null) {
            following.setPrevious(run);
        }
        if (previous == null) {
            joinRun(run);
        } else {
            previous.setNext(run);
        }
        run.setParent(this);
        run.appendRun(this);
    }

    /**
     * A copy of this row (ProxyContainer) binds to it: the row keeps the copy that mirrors it and
     * lays its cells out again. A copy overrides this to take the row it shows.
     */
    protected TableRow attachRow(TableRow row) {
        mirror = row;
        setCellsDirty(true);
        return row;
    }

    public RowGroup getRowModel() {
        return rowData;
    }

    /**
     * A row of the table model. Copies of header rows repeated on later pages (ProxyContainer)
     * answer 30, which is how ParagraphView tells them apart; the plain row's own number appears
     * nowhere in the code, so it answers 0.
     */
    public int getLayoutType() {
        return 0;
    }

    public void setFlow(short flow) {
        this.flow = flow;
    }

    public short getFlow() {
        return flow;
    }

    public void setOwner(TextRun owner) {
        this.owner = owner;
    }

    /**
     * The cell layout at the given column: the children of the row in order.
     */
    public ParagraphLayout2 getCell(int column) {
        TextRun run = getRoot();
        for (int i = 0; run != null && i < column; i++) {
            run = run.getNext();
        }
        return (ParagraphLayout2) run;
    }

    /**
     * The index among the row's children of the cell whose text holds offset, or -1. With
     * before, an offset where a cell starts belongs to the cell before it (as TableLayout.findRowAt
     * takes offset - 1 then).
     */
    public int getCellIndex(long offset, DocumentModel doc, boolean before) {
        long target = before ? offset - 1L : offset;
        int index = 0;
        for (TextRun run = getRoot(); run != null; run = run.getNext(), index++) {
            ParagraphLayout2 cell = (ParagraphLayout2) run;
            if (cell.getModelStart(doc) <= target && target < cell.getModelEnd(doc)) {
                return index;
            }
        }
        return -1;
    }

    public int getChildCount() {
        int n = 0;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            n++;
        }
        return n;
    }

    /** The cell covering a grid column: the one whose columns run over it, or null. */
    public ParagraphLayout2 getCellCovering(int column) {
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            ParagraphLayout2 cell = (ParagraphLayout2) run;
            if (cell.isValid()) {
                int start = cell.getColumnIndex();
                if (column >= start && column < start + cell.getColumnSpan()) {
                    return cell;
                }
            }
        }
        return null;
    }

    public ParagraphLayout2 getCellForColumn(int column) {
        return getCellCovering(column);
    }

    /**
     * The row's cells take every grid column of its table (TableLayout.measureRows counts such a
     * row by its own width and merges the column ranges of the rows that do not).
     */
    public boolean isFullWidth() {
        return model != null && getFirstColumn() == 0 && getLastColumn() >= model.getColumnCount() - 1;
    }

    /** The first and last grid columns the row's cells take. */
    public int getFirstColumn() {
        ParagraphLayout2 first = (ParagraphLayout2) getRoot();
        return first == null || !first.isValid() ? 0 : first.getColumnIndex();
    }

    public int getLastColumn() {
        TextRun run = getRoot();
        while (run != null && run.getNext() != null) {
            run = run.getNext();
        }
        ParagraphLayout2 last = (ParagraphLayout2) run;
        return last == null || !last.isValid() ? 0 : last.getColumnIndex() + last.getColumnSpan() - 1;
    }

    /**
     * A row repeated at the top of a page as a copy of a header row: a copy (ProxyContainer) is of
     * layout type 30, as isPlaceholder and ParagraphView's walks (getLineCount, release) tell copies
     * by. (It answered false, so ParagraphView's hit tests and the restacking of the copies in
     * createLayout never saw one.)
     */
    public boolean isRepeatedHeader() {
        return getLayoutType() == 30;
    }

    public ParagraphView getTable() {
        return table != null ? table : (ParagraphView) getLastChild();
    }

    public void setTable(ParagraphView table) {
        this.table = table;
    }

    public void setNextRow(TableRow row) {
        nextRow = row;
    }

    public LayoutItem getNextPiece() {
        return nextPiece;
    }

    /** Links the piece of this row that follows on the next page (LayoutItem). */
    public void setNext(LayoutItem next) {
        nextPiece = next;
    }

    /** The row's mode byte (LayoutItem; the twin of ParagraphView's), kept for whoever sets it. */
    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /** The row's style as setOwner keeps it (LayoutItem). */
    public emo.border.Attribute2 getBorder() {
        return attributes;
    }

    public LayoutItem getPreviousPiece() {
        return previousPiece;
    }

    public TextRun getPreviousSibling() {
        return getPrevious();
    }

    public TextRun getNextSibling() {
        return getNext();
    }

    public void setSizeChanged(boolean changed) {
        sizeChanged = changed;
    }

    public void setLayoutChanged(boolean changed) {
        layoutChanged = changed;
    }

    public void setStructureChanged(boolean changed) {
        structureChanged = changed;
    }

    public void setCellsDirty(boolean dirty) {
        cellsDirty = dirty;
    }

    /** The row waits for a layout when its size, layout or structure changed or a cell is dirty. */
    public boolean needsLayout() {
        return sizeChanged || layoutChanged || structureChanged || cellsDirty;
    }

    public boolean isDirtyRow() {
        return needsLayout();
    }

    /**
     * A border change of the table's style reaches this row. The cells' border decorations are
     * built from the model when drawn (CharUtils.buildStrokes, which reads the rows above and
     * below), so a first pass (commit false) only widens the selection's row range by the rows
     * whose shared edges this row's borders decide: the one above and the one below. With
     * commit, the row's borders are marked changed for commitBorders.
     */
    public void updateBorders(SheetView table, TextStyle2 style, boolean separate, long start, long end,
            boolean commit, BasicRange selection, short direction) {
        int index = getIndex();
        if (!commit) {
            if (selection != null && index >= 0) {
                int first = selection.getStartRow();
                int last = selection.getEndRow();
                selection.setStartRow(first < 0 ? index - 1 : Math.min(first, index - 1));
                selection.setEndRow(Math.max(last, index + 1));
            }
            return;
        }
        bordersPending = true;
    }

    /**
     * Border widths count in the cells' insets, so a row whose borders changed is laid out again
     * with its cells.
     */
    public void commitBorders() {
        if (bordersPending) {
            bordersPending = false;
            markDirty(true, true);
        }
    }

    /**
     * The table's column widths changed on the fast path (TableLayout.applyWidths): the cells are
     * placed again at their widths and the row is marked size-changed, so the next pass lays it out
     * again. ParagraphView.updateRowStates calls it for every row and piece.
     */
    public void updateState() {
        layoutHorizontal();
        setSizeChanged(true);
    }

    /**
     * Before ParagraphView lays rows out again (clearRows): the row's present height is kept as
     * lastHeight, the old height each laid-out row's change is measured from. Nothing else
     * writes lastHeight.
     */
    public void clearCache() {
        lastHeight = getBoundsHeight();
    }

    /** The change marks are cleared once the row is laid out again. */
    public void commitLayout() {
        sizeChanged = false;
        layoutChanged = false;
        structureChanged = false;
        cellsDirty = false;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setFlag7(boolean on) {
        flags = on ? flags | (1 << 7) : flags & ~(1 << 7);
    }

    public int getChildIndex(TextRun child) {
        int i = 0;
        for (TextRun run = getRoot(); run != null; run = run.getNext(), i++) {
            if (run == child) {
                return i;
            }
        }
        return -1;
    }

    /** The row's place and size along an orientation: 0 across (x, width), 1 down (y, height). */
    public float getLocation(byte orientation) {
        return orientation == 0 ? x : y;
    }

    public float getSize(byte orientation) {
        return orientation == 0 ? width : height;
    }

    public float getLeftIndent() {
        return x;
    }

    public float getTopIndent() {
        return y;
    }

    public float getStartX() {
        return x;
    }

    public float getEndX() {
        return x + width;
    }

    public float getRowWidth() {
        return width;
    }

    public float getLeadingWidth() {
        return width;
    }

    /** The widths before and after the row's cells, from the row of the model. */
    public float getLeadingExtent() {
        return rowData == null ? 0.0F : rowData.getLeadingWidth();
    }

    public float getTrailingExtent() {
        return rowData == null ? 0.0F : rowData.getTrailingWidth();
    }

    /** The last row of its table. */
    public boolean isEndRow() {
        return rowData != null && rowData.isLast();
    }

    /** The part of the document the row shows, from its RowGroup. */
    public long getModelStart(DocumentModel doc) {
        return rowData == null ? -1L : rowData.getStartPos();
    }

    public long getModelEnd(DocumentModel doc) {
        return rowData == null ? -1L : rowData.getEndPos();
    }

    /** A cell of the row holds a table of its own. */
    public boolean hasNestedTable() {
        for (TextRun cell = getRoot(); cell != null; cell = cell.getNext()) {
            for (TextRun run = ((ParagraphLayout2) cell).getRoot(); run != null; run = run.getNext()) {
                if (run instanceof ParagraphView) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lays the row out in the table view's layout pass (ParagraphView.createLayout, which reads
     * the new height back with getBoundsHeight against lastHeight to shift the rows below).
     * The cells take the widths of the columns they span (TableLayout's result widths, once a
     * column pass has run) and are placed left to right. With first, the cells whose text must be
     * laid out again have their lines laid out by the table's cell layouter (TableLayout
     * .prepareHost, set up with the pass's document, context, params, paragraph attributes and
     * mode flags): the cells the table marks (needsRelayout: all of them in a full pass, else
     * state 25), the cells waiting for a layout (flag 9), every cell of a row marked changed,
     * and the cells whose text meets the laid-out range start..end. The second pass
     * ParagraphView makes for repeated header rows (first false) settles the heights only.
     * The row's height is then the tallest cell content with the row's paddings, at least the
     * height the row's format asks for; every cell takes that height.
     * Reading to review: first (a second pass that lays no line again); a cell merged down over
     * several rows counts its whole content in its first row. floats, items, level and alignX are
     * not read: the cell layouter keeps its own float vectors.
     */
    public void layoutRow(DocumentModel doc, LayoutContext ctx, LayoutParams params, RunAttributes attrs,
            Vector floats, Vector items, long start, long end, short level, int mode, float alignX,
            boolean first) {
        if (isRepeatedHeader()) {
            // a copy of a header row mirrors its row (ProxyContainer): nothing of its own to lay out
            return;
        }
        placeCells();
        if (first && model != null && !model.isDisposed()) {
            ParagraphLayout host = model.prepareHost(doc, ctx, params, attrs, mode);
            long last = Math.max(start, end);
            boolean all = needsLayout();
            for (TextRun run = getRoot(); run != null; run = run.getNext()) {
                ParagraphLayout2 cell = (ParagraphLayout2) run;
                if (!cell.isTableStyleCell()) {
                    continue;
                }
                boolean inRange = cell.getModelEnd(doc) > start && cell.getModelStart(doc) <= last;
                if (all || inRange || cell.isFlag9Set() || model.needsRelayout(cell)) {
                    layoutCell(host, cell, doc);
                }
            }
        }
        fitHeight();
        commitLayout();
    }

    /**
     * One cell's lines are laid out by the table's cell layouter in this row: its content list is
     * built on first use (ParagraphLayout2.buildContent); a cell fitted to its width (kind 1) or a
     * self-painting one (type 36) takes the first-line pass, any other the paragraph pass (the
     * marked pieces before it first, then its lines). The table's relayout mark (state 25) is
     * cleared.
     */
    protected void layoutCell(ParagraphLayout host, ParagraphLayout2 cell, DocumentModel doc) {
        ElementList content = cell.buildContent(doc);
        if (content.size() > 0) {
            if (cell.getLayoutType() == 36 || cell.getKindCode() == 1) {
                host.layoutFirstLine(cell, this);
            } else {
                host.layoutParagraph(cell, this, doc);
            }
        }
        cell.setState(25, false);
    }

    /**
     * Each cell takes the width of the columns it spans (TableLayout.getColumnsWidth; a cell is
     * left as it is while the table has no column widths), the cells are placed left to right and
     * the row is as wide as they are together.
     */
    protected void placeCells() {
        float total = 0.0F;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            ParagraphLayout2 cell = (ParagraphLayout2) run;
            if (model != null && !model.isDisposed()) {
                int column = cell.getColumnIndex();
                float span = model.getColumnsWidth(column, column + Math.max(cell.getColumnSpan(), 1) - 1);
                if (span >= 0.0F) {
                    cell.setBoundsWidth(span);
                }
            }
            total += cell.getLeadingWidth();
        }
        layoutHorizontal();
        setBoundsWidth(total);
    }

    /**
     * The row's height from its cells' laid-out content: the tallest content (the larger of the
     * height the line layout stored and the content's own bottom, with views) plus the row's
     * top and bottom padding, at least the row format's height; the cells stand at the row's top
     * and take its height. Returns the change from the height the row had.
     */
    protected float fitHeight() {
        float old = getBoundsHeight();
        float rowHeight = getMinHeight();
        float padding = getTopPadding() + getBottomPadding();
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            ParagraphLayout2 cell = (ParagraphLayout2) run;
            if (cell.isTableStyleCell()) {
                float content = Math.max(cell.getLaidOutHeight(), cell.computeHeightWithSpace(true, false));
                rowHeight = Math.max(rowHeight, content + padding);
            }
        }
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            run.setY(0.0F);
            ((ParagraphLayout2) run).setBoundsHeight(rowHeight);
        }
        setBoundsHeight(rowHeight);
        return rowHeight - old;
    }

    /**
     * A change of the row's cells (ParagraphView.applyChanges, navigator item type 1): the cells
     * the navigator deleted are removed at its index, then the cells it added are inserted there
     * in the row's flow - as the table's rows are for item type 0 (removeRows, then insertRows at
     * the navigator's last index).
     */
    public void applyCellChange(LayoutNavigator nav) {
        if (model == null || nav == null) {
            return;
        }
        int index = nav.getLastIndex();
        RowData[] deleted = nav.getDeletedItems();
        RowData[] added = nav.getAddedItems();
        if (deleted != null && deleted.length > 0) {
            model.removeCells(deleted, index, this);
        }
        if (added != null && added.length > 0) {
            model.insertCells(added, index, this, flow);
        }
    }

    /** The cells are placed left to right, each after the one before. */
    protected void layoutHorizontal() {
        float left = 0.0F;
        for (TextRun cell = getRoot(); cell != null; cell = cell.getNext()) {
            cell.setX(left);
            left += ((ParagraphLayout2) cell).getLeadingWidth();
        }
    }

    public boolean isRoot() {
        return getLastChild() == null;
    }

    protected boolean refreshFlags() {
        return isSelected();
    }

    public byte getLevel2() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    /**
     * The layout of one cell of this row (ParagraphView.createRowFrom, TableLayout.insertCells): a
     * ParagraphLayout2 of the cell model, starting at this row, in the row's table layout, in the
     * given flow (0 left to right, 1 right to left). The rows above and below and the spacing flag
     * (the table's cell spacing, CellAttrEditor.hasBaseWidth) are not kept: the cell's border
     * decorations are built from the model when drawn (CharUtils.buildStrokes reads the rows
     * around), and without spacing ParagraphView sets the flow again on each cell.
     */
    public ParagraphLayout2 createCell(RowData cellData, RowGroup above, RowGroup below, boolean spaced,
            short flow) {
        ParagraphLayout2 cell = new ParagraphLayout2((CellSpan) cellData, getIndex(), model);
        cell.setFlow(flow);
        return cell;
    }

    /**
     * A header row, repeated at the top of each page the table runs over: row attribute 16262
     * (BodyImporter tblHeader, DocumentXmlReader "是否表头行"), which RowFormat reads under the
     * name isCollapsed.
     */
    public boolean isHeader() {
        return rowData != null && rowData.getFormat().isCollapsed();
    }

    /**
     * The row piece has its edge on side 1 (top) or 2 (bottom): a row broken over pages has its
     * top on its first piece and its bottom on its last (HitTester.getLineOffsets takes the half
     * cell spacing or the bottom border off only there; ParagraphLayout2.isBlockLevel is the
     * cell's twin). Other sides always count.
     */
    public boolean hasBorder(byte side) {
        if (side == 1) {
            return previousPiece == null;
        }
        if (side == 2) {
            return nextPiece == null;
        }
        return true;
    }

    /** The row's place in its table model. */
    public int getIndex() {
        return rowData == null ? -1 : rowData.getIndex();
    }

    /** The cell whose columns run under x (relative to the row), or null. */
    public ParagraphLayout2 getCellAtX(float x) {
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            ParagraphLayout2 cell = (ParagraphLayout2) run;
            if (x >= cell.getX() && x < cell.getX() + cell.getLeadingWidth()) {
                return cell;
            }
        }
        return null;
    }

    /**
     * The left and right ends of the row's cells along a border walk whose x origin is base (the
     * row's getStartX: ParagraphLayout4.buildSegments walks the edges of a cell against the rows
     * above and below so); base itself for a row without cells.
     */
    public float getCellsLeft(float base) {
        TextRun first = getRoot();
        return first == null ? base : base + first.getX();
    }

    public float getCellsRight(float base) {
        ParagraphLayout2 last = getLastCell();
        return last == null ? base : base + last.getX() + last.getLeadingWidth();
    }

    /** The last cell of the row, or null. */
    public ParagraphLayout2 getLastCell() {
        TextRun last = getRoot();
        if (last == null) {
            return null;
        }
        while (last.getNext() != null) {
            last = last.getNext();
        }
        return (ParagraphLayout2) last;
    }

    /**
     * The width of the line under the row (HitTester.getLineOffsets takes it off the row's
     * content height): the widest bottom border of its cells, each cell's own or, where it has
     * none (type -1), the table's - its bottom border under the last row, its inside horizontal
     * one under the others, as the border walk (ParagraphLayout4.buildSegments) falls back on
     * them - at the scale the decorations draw it (ParagraphLayoutUtil.createDecoration).
     */
    public float getBottomBorderWidth() {
        SheetView sheet = model == null ? null : model.getModel();
        TextStyle2 tableStyle = sheet == null ? null : sheet.getSheetModel().getBorders();
        boolean last = isEndRow();
        float widest = 0.0F;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            CellSpan span = ((ParagraphLayout2) run).getLayoutFrame();
            if (span == null) {
                continue;
            }
            TextStyle2 style = span.getBorder().getCellBorders();
            if (style.bottomType >= 0) {
                widest = Math.max(widest, style.bottomWidth);
            } else if (style.bottomType == -1 && tableStyle != null) {
                if (last && tableStyle.bottomType >= 0) {
                    widest = Math.max(widest, tableStyle.bottomWidth);
                } else if (!last && tableStyle.extraType >= 0) {
                    widest = Math.max(widest, tableStyle.extraWidth);
                }
            }
        }
        return emo.unit.UnitUtil.pixelScale * widest;
    }

    /** The inner margins setMargins keeps above and below the cells. */
    public float getTopPadding() {
        return marginTop;
    }

    public float getBottomPadding() {
        return marginBottom;
    }

    /*
     * The table-item protocol (LayoutItem) at row level: ParagraphView casts its rows to LayoutItem
     * (setRunVisibleDeep, getTotalCount, accepts) and ProxyContainer's @Overrides
     * (getExtraSpace, release, setOwner, setFlags, getIndex3, getPrevious2, getStartPos) override a
     * row base's.
     */

    /**
     * As ParagraphView's: the item's extra space is its height (the height field, as getSize(1):
     * AbstractLayoutNode.getHeight answers the bottom margin).
     */
    public float getExtraSpace() {
        return height;
    }

    /** The cells are released, then the row's links and fields are cleared (as ProxyContainer's). */
    public void release() {
        for (TextRun cell = getRoot(); cell != null; ) {
            TextRun following = cell.getNext();
            ((ParagraphLayout2) cell).release();
            cell = following;
        }
        getEndPos();
        owner = null;
        mirror = null;
        table = null;
        nextRow = null;
        previousPiece = null;
        nextPiece = null;
    }

    /** The tail of the piece chain is released from the far end back, as ParagraphView.prepare. */
    public void prepare() {
        if (nextPiece != null) {
            LayoutItem following = nextPiece;
            following.prepare();
            following.release();
            nextPiece = null;
        }
    }

    /** The row's style (getStyle), as ProxyContainer.setOwner keeps it. */
    public void setOwner(emo.border.Attribute2 owner) {
        attributes = owner;
    }

    /** The parent link as TextRun.setParent keeps it; null detaches (ProxyContainer.attachRow). */
    public void setParent(LayoutItem layout) {
        setParent((TextRun) layout);
    }

    /** Marks the row, and with deep its cells, for layout again (markDirty; a copy ignores it). */
    public void setFlags(boolean dirty, boolean deep) {
        markDirty(dirty, deep);
    }

    /**
     * Visibility as setRunVisible; cascaded, the whole table is laid out again, as
     * ParagraphView.setAllFlags marks its layout.
     */
    public void setAllFlags(boolean onScr, boolean cascaded, boolean copy) {
        setRunVisible(onScr);
        if (cascaded && getStyle2() != null) {
            getStyle2().markForLayout();
        }
    }

    /** The run is one of the row's cells (ParagraphView.accepts tests its rows the same way). */
    public boolean accepts(TextRun layout) {
        if (layout != null) {
            for (TextRun child = getRoot(); child != null; child = child.getNext()) {
                if (child == layout) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The row's cells are to be queued for layout again (ParagraphView.updateChildLinks): the row
     * waits for a layout (needsLayout).
     */
    public boolean isWrappable() {
        return needsLayout();
    }

    /** The level setLevel stored (getLevel2). */
    public int getLevel3() {
        return getLevel2();
    }

    /** The row's place in its table model (getIndex; a copy answers -1). */
    public int getIndex3() {
        return getIndex();
    }

    /** The piece before this one of a row broken over pages (a copy answers null). */
    public LayoutItem getPrevious2() {
        return previousPiece;
    }

    /** The row of the table model (a copy answers the row it shows). */
    public RowData getStartPos() {
        return rowData;
    }

    /** The row's active mark (TextRun.setActive; as ParagraphView.setEnabled). */
    public void setEnabled(boolean isEnabled) {
        setActive(isEnabled);
    }

    /**
     * As ParagraphView.invalidate at row level: dirty as given and the layout no longer valid;
     * with isEmpty the row's other pieces (a row broken over pages) are marked too.
     */
    public void updateFlags(boolean isDirty, boolean isEmpty) {
        setDirty(isDirty);
        setLayoutChanged(true);
        if (isEmpty) {
            for (LayoutItem piece = previousPiece; piece != null; piece = piece.getPreviousPiece()) {
                piece.setLayoutChanged(true);
            }
            for (LayoutItem piece = nextPiece; piece != null; piece = piece.getNextPiece()) {
                piece.setLayoutChanged(true);
            }
        }
    }

    /**
     * The row keeps no selected or removed mark of its own: it passes them up to the item it
     * stands in (the table view), as LayoutItem says ParagraphView passes them to its parent
     * item (a nested table's mark climbs cell, row, table).
     */
    public void setSelectedFlag(boolean flag, boolean threaded) {
        TextRun parent = getParent();
        if (parent instanceof LayoutItem) {
            ((LayoutItem) parent).setSelectedFlag(flag, threaded);
        }
    }

    public void setRemoved(boolean removed) {
        TextRun parent = getParent();
        if (parent instanceof LayoutItem) {
            ((LayoutItem) parent).setRemoved(removed);
        }
    }

    public void setSelected(boolean b) {
        TextRun parent = getParent();
        if (parent instanceof LayoutItem) {
            ((LayoutItem) parent).setSelected(b);
        }
    }

    /** Shows or hides the row's runs (setRunVisible). */
    public void setVisible(boolean b) {
        setRunVisible(b);
    }

    /**
     * The cells' data changed (ParagraphView.updateRange, change bits 0x80 and 0x400000): the row
     * is laid out again with its cells when all, or when its range meets start..end. The table's
     * attribute data and the expanded state change nothing here.
     */
    public void updateData(emo.sheet.SheetData2 area, boolean all, long start, long end, boolean expanded) {
        if (all || (getModelStart(null) <= end && getModelEnd(null) >= start)) {
            markDirty(true, true);
        }
    }

    /**
     * Whether the row carries a style the document's style manager holds as valid: the row's own
     * style (RowFormat.getStyle, key 16412) for ParagraphView.hasVisibleStyle.
     */
    public boolean matchesStyle(emo.wp.model.AttrStyleManager sm) {
        RowGroup group = getRowModel();
        if (group == null || group.getFormat() == null || sm == null) {
            return false;
        }
        return sm.isStyleValid(group.getFormat().getStyle());
    }
}
