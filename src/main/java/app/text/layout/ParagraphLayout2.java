package app.text.layout;

import android.graphics.Canvas;

import com.android.java.awt.Rectangle;

import emo.border.BorderFrame;
import emo.border.TextDecorator;
import emo.table.layout.CellBorderManager;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.AbstractLayoutNode;
import emo.text.layout.FloatRectangle;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.layout.ViewRun;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.ParaLayout;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.ParagraphElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The layout of one table cell (run type 28): a child of a TableRow whose children are the
 * cell's paragraph layouts. It is made for a CellSpan of the table model, starting at a row of
 * the TableLayout that owns it; its size before scaling is unscaledWidth by unscaledHeight.
 */
public class ParagraphLayout2 extends AbstractLayoutNode implements LayoutItem {
    /** The cell of the table model this layout shows. */
    protected CellSpan cellModel;
    /** The cell span framing the layout (getLayoutFrame). */
    protected CellSpan owner;
    /** The table layout this cell belongs to (getStyle2). */
    protected TableLayout context;
    /** The cell's runs, walked with nextNode while laying out. */
    protected ElementList content;
    /** The cells this one covers when merged; disposed with it. */
    protected TextRun[] cells;
    /** The first run of the cell's text. */
    protected TextRun first;
    protected TextRun childNode;
    /** The comments and other views hung on the cell (getComments). */
    protected List<ViewRun> children;
    protected RunAttributes attrs;
    protected Object lineState;
    /** The layout type (getLayoutType): 35 vertical text, 31 bounds only, 36 self-painting. */
    protected int kind;
    protected float indentWidth;
    protected float indentHeight;
    protected float unscaledWidth;
    protected float unscaledHeight;
    /** The cell's style flags (a ProxyElement mirroring the cell copies them). */
    protected int styleFlags;
    /** Nonzero while the cell waits for a relayout of its content. */
    protected int cellFlags;
    /** The cell's indent level, passed on to the layout params. */
    protected byte alignment2;
    /** The table row the cell starts in. */
    protected int startRow;
    /**
     * The cell's own justification mode, put in LayoutParams for its lines unless the layout keeps
     * the incoming one and this is 0 (ParagraphLayout.layoutRuns, ShapeParagraphBlock.layoutLineAt).
     * No code gives a cell a value yet: 0 until one is stored with setJustification.
     */
    protected int justification;
    /** The cells above and below in the same (last) column, linked by TableLayout.buildColumnCells. */
    ParagraphLayout2 prevInColumn;
    ParagraphLayout2 nextInColumn;
    /** The width the cell asks for (0: none). */
    float preferredWidth;
    /** The widths measure finds: the widest unbreakable piece and the whole content on one line. */
    private float minContentWidth;
    private float maxContentWidth;
    /**
     * The numbered layout flags (setFlagN / isFlagNSet / testFlag); setState / hasState set and
     * read the same bits (TableLayout sets 25 and 29 that the layout pass tests).
     */
    private int flags;
    /** The bottom a line may reach while the cell lays out (setHeightLimit). */
    private float heightLimit;
    /** The height the last layout pass gave the content (setRowWidth) and the height with spacing (setOffsetX). */
    private float rowWidth;
    private float offsetX;
    private float offsetY;
    private float cachedWidth;
    private float cachedHeight;
    private boolean skip;
    private boolean refreshed;
    private boolean partialLayout;
    private boolean collapsed;
    private boolean empty;
    private byte layoutMode;
    private short layoutPass;
    private short breakType;
    private short flow;
    /** The run the layout pass stands at (setCurrentRun / getCurrent). */
    private TextRun currentRun;
    /** The last paragraph the pass laid out in this cell. */
    private ParagraphView lastParagraph;
    /** The pieces of the cell when its row breaks over pages. */
    private ParagraphLayout2 previousPiece;
    private ParagraphLayout2 nextPiece;

    public ParagraphLayout2() {
    }

    public ParagraphLayout2(CellSpan cellSpan, int startRow, TableLayout parent) {
        this.cellModel = cellSpan;
        this.owner = cellSpan;
        this.startRow = startRow;
        this.context = parent;
    }

    public TableLayout getStyle2() {
        return context;
    }

    /**
     * The cell of the table model that frames this layout (TableLayout and CharUtils read it so;
     * a ProxyElement copies it from the cell it mirrors).
     */
    public CellSpan getLayoutFrame() {
        return owner;
    }

    public int getLayoutType() {
        return kind;
    }

    public int getJustification() {
        return justification;
    }

    public void setJustification(int justification) {
        this.justification = justification;
    }

    public void setType(int type) {
        kind = type;
    }

    public int getRunType() {
        return 28;
    }

    public CellSpan getCellModel() {
        return cellModel;
    }

    public List<ViewRun> getComments() {
        return children;
    }

    public boolean hasNoComments() {
        return children == null || children.isEmpty();
    }

    public boolean isVerticalText() {
        return getLayoutType() == 35;
    }

    public boolean isValid() {
        return cellModel != null;
    }

    public int getColumnIndex() {
        return cellModel.getIndex();
    }

    public int getColumnSpan() {
        return cellModel.getSpan();
    }

    /** A cell hidden under a merged cell: it takes no part in the column widths. */
    public boolean isCovered() {
        return cellModel.isCovered();
    }

    /** The border, shading and text flow of the cell. */
    public CellBorderManager getSection() {
        return cellModel == null ? null : cellModel.getBorder();
    }

    public ElementList getLayoutOwner() {
        return content;
    }

    public ElementList getChildList() {
        return content;
    }

    /** The row the cell stands in (the parent: getLastChild answers the parent in this tree). */
    public TableRow getParagraphCell() {
        return (TableRow) getLastChild();
    }

    public TableRow getRow() {
        return getParagraphCell();
    }

    public TableRow getOwnerRow() {
        return getParagraphCell();
    }

    /** The table the cell's row stands in. */
    public ParagraphView getTable() {
        TableRow row = getParagraphCell();
        return row == null ? null : (ParagraphView) row.getLastChild();
    }

    public DocumentModel getDocumentModel() {
        return getDocument();
    }

    /** The first paragraph of the cell's content. */
    public TextRun getOwnerElement() {
        return getRoot();
    }

    public boolean isTableCell() {
        return getRunType() == 28;
    }

    /** The cell to the left / right in the same row. */
    public ParagraphLayout2 getLeftCell() {
        return (ParagraphLayout2) getPrevious();
    }

    public ParagraphLayout2 getRightCell() {
        return (ParagraphLayout2) getNext();
    }

    /**
     * The width the cell needs in its column: its minimum (kind 0) or maximum (kind 1) content
     * width, both insets and pad.
     */
    public float computeWidth(byte kind, float pad) {
        float content = kind == 0 ? minContentWidth : maxContentWidth;
        return context.getLeftInset(this) + context.getRightInset(this) + pad + content;
    }

    /**
     * The cell's preferred width from its format, plus pad; pad alone when it has none. With
     * column widths in percent the preferred width is that share of scale.
     */
    public float computePreferredWidth(float scale, float pad) {
        float preferred = preferredWidth;
        if (preferred > 0.0F && context.isPercentMode()) {
            preferred /= 100.0F;
            if (scale > 0.0F) {
                preferred *= scale;
            }
        }
        return preferred + pad;
    }

    public float getMinContentWidth() {
        return minContentWidth;
    }

    public void setMinContentWidth(float width) {
        minContentWidth = width;
    }

    public float getMaxContentWidth() {
        return maxContentWidth;
    }

    public void setMaxContentWidth(float width) {
        maxContentWidth = width;
    }

    public void setFlag0(boolean on) {
        setFlag(0, on);
    }

    public boolean isFlag0Set() {
        return testFlag(0);
    }

    public void setFlag1(boolean on) {
        setFlag(1, on);
    }

    public boolean isFlag1Set() {
        return testFlag(1);
    }

    public void setFlag7(boolean on) {
        setFlag(7, on);
    }

    public void setFlag9(boolean on) {
        setFlag(9, on);
    }

    public boolean isFlag9Set() {
        return testFlag(9);
    }

    public void setFlag27(boolean on) {
        setFlag(27, on);
    }

    /**
     * Rebuilds the cell's runs from the paragraphs of its model after a paragraph change: a table
     * paragraph (special type 0) becomes a nested table view, any other a paragraph run. The whole
     * content is marked and replaced from index 0 (ShapeParagraphBlock does the same for shapes).
     */
    public void applyParagraphChange(ElementInfo info) {
        DocumentModel doc = info.getDocument();
        AttrStyleManager manager = doc.getAttributeStyleManager();
        ArrayList<ParagraphElement> elements = cellModel.getParagraphs();
        TextRun[] updates = new TextRun[elements.size()];
        for (int i = 0; i < updates.length; i++) {
            ParagraphElement element = elements.get(i);
            if (element == null) {
                continue;
            }
            updates[i] = createRunFor(element, manager, doc);
        }
        content.markRange(0, content.size());
        context.replaceRuns(this, 0, updates, null, 5);
    }

    /**
     * The run one paragraph of the cell's model is shown by: a table paragraph (special type 0)
     * becomes a nested table view (none for a table whose model is in state 2), any other a
     * paragraph run.
     */
    private TextRun createRunFor(ParagraphElement element, AttrStyleManager manager, DocumentModel doc) {
        if (manager.getParaSpecialType(element.getAttributes()) == 0) {
            SheetView table = CellMerge.getTable(element, doc);
            // a table whose model is in state 2 gets no view
            return table.getSheetModel().getState() == 2 ? null : new ParagraphView(element, table, false, this);
        }
        return ObjectFactory.createParagraph(manager, element, doc);
    }

    /**
     * The cell's content list (the list the layout passes walk: ParagraphLayout.layoutRuns and
     * layoutParagraphBody), built on first use from the paragraphs of the cell's model: one run
     * per paragraph (createRunFor), registered with the table layout (a floating run locks the
     * root table's helper), shown, attached as a child and added in paragraph order - as
     * ShapeParagraphBlock.setParent builds a shape cell's list. A cell covered by a merged one
     * shows no text and gets an empty list.
     */
    public ElementList buildContent(DocumentModel doc) {
        if (content != null) {
            return content;
        }
        ArrayList<ParagraphElement> elements = cellModel == null || !isTableStyleCell() || doc == null ? null
                : cellModel.getParagraphs();
        int count = elements == null ? 0 : elements.size();
        ElementList list = new ElementList(Math.max(count, 1));
        AttrStyleManager manager = count == 0 ? null : doc.getAttributeStyleManager();
        for (int i = 0; i < count; i++) {
            ParagraphElement element = elements.get(i);
            TextRun run = element == null ? null : createRunFor(element, manager, doc);
            if (run == null) {
                continue;
            }
            context.lockIfFloating(run);
            run.setRunVisible(true);
            updateChild(run);
            list.add(run);
        }
        list.finish();
        content = list;
        return list;
    }

    /**
     * Fills bounds with the box the cell's lines lay out in, in the cell's own coordinates: inside
     * the cell's insets (TableLayout.getLeftInset/getRightInset, as its column widths count them)
     * and below/above the row's top and bottom padding.
     */
    public FloatRectangle fillLayoutInfo(FloatRectangle bounds, TableRow row) {
        if (bounds == null) {
            bounds = new FloatRectangle();
        }
        float left = getAscentLimit();
        float top = row != null ? row.getTopPadding() : marginTop;
        float bottom = row != null ? row.getBottomPadding() : marginBottom;
        bounds.setRect(left, top, getAvailableHeight(), Math.max(height - top - bottom, 0.0F));
        return bounds;
    }

    /**
     * The left edge and the width of the box the lines lay out in (fillLayoutInfo); two pieces
     * of a line with the same edge and width can share a layout (ParagraphLayout.mergeWithPrev).
     */
    public float getAscentLimit() {
        return context.getLeftInset(this);
    }

    public float getAvailableHeight() {
        return Math.max(width - context.getLeftInset(this) - context.getRightInset(this), 0.0F);
    }

    /** Where the content list stood when a piece of the cell began (lineState). */
    static final class CursorMark {
        int index;
        TextRun pending;
    }

    /**
     * Puts the content list's cursor at the start of this piece of the cell: where the previous
     * piece stopped (its saved lineState), or the first run for the first piece.
     */
    public void layoutCursor() {
        fillCursor(true, lineState);
    }

    /**
     * With restore, the content list's cursor is set from the given line state (the list's start
     * without one); otherwise the state is filled from where the cursor stands now, so that this
     * piece starts there when it lays out again. A missing state of this piece is made here.
     */
    public void fillCursor(boolean restore, Object state) {
        if (content == null) {
            return;
        }
        CursorMark mark = state instanceof CursorMark ? (CursorMark) state : null;
        if (restore) {
            if (mark == null) {
                content.reset();
            } else {
                content.setSelection(mark.index);
                content.setPending(mark.pending);
            }
            return;
        }
        if (mark == null) {
            mark = new CursorMark();
            if (state == lineState) {
                lineState = mark;
            }
        }
        mark.index = content.getCursor();
        mark.pending = content.getPending();
    }

    /** The first piece of the cell: it owns the pieces the cell breaks into over pages. */
    public ParagraphLayout2 getOwnerCell() {
        return getFirstPiece();
    }

    /** A cell that owns its pieces (not a continuation on a later page). */
    public boolean isRootCell() {
        return previousPiece == null;
    }

    /** A cell whose own text is laid out: a cell covered by a merged one has none. */
    public boolean isTableStyleCell() {
        return cellModel == null || !isCovered();
    }

    /** 1 for a cell whose text is fitted to its width (the cell format's fit flag), else 0. */
    public int getKindCode() {
        CellBorderManager section = getSection();
        return section != null && section.isFit() ? 1 : 0;
    }

    /** Every run of the cell's content was placed: the layout pass reached the list's end. */
    public boolean isFullyPlaced() {
        return content == null || content.isEnd();
    }

    /**
     * The height the laid-out content takes: the lowest bottom of its runs and, with views, of the
     * comments and other views hung on the cell; with padding, the row's top and bottom padding
     * are added.
     */
    public float computeHeightWithSpace(boolean withViews, boolean withPadding) {
        float bottom = 0.0F;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            bottom = Math.max(bottom, run.getY() + run.getSheetIndex());
        }
        if (withViews && children != null) {
            for (ViewRun view : children) {
                bottom = Math.max(bottom, view.getY() + view.getSheetIndex());
            }
        }
        if (withPadding) {
            TableRow row = getParagraphCell();
            bottom += row != null ? row.getTopPadding() + row.getBottomPadding() : marginTop + marginBottom;
        }
        return bottom;
    }

    /**
     * After the cell's lines are laid out, the views hung on it are refreshed; with relayout they
     * are also laid out again where they stand.
     */
    public void refreshChildren(boolean relayout) {
        if (children == null) {
            return;
        }
        for (ViewRun view : children) {
            if (relayout) {
                view.layoutAt(view.getX(), view.getY(), false);
            }
            view.refresh();
        }
    }

    /**
     * Marks the cell for a new layout pass (flag 9, not refreshed); with all, every entry of its
     * content list is to be laid out again too.
     */
    public void invalidate(boolean relayout, boolean all) {
        if (relayout) {
            setFlag9(true);
            refreshed = false;
        }
        if (all && content != null) {
            content.invalidateAll();
        }
    }

    /**
     * The cell's version of the table view's setAllFlags: its runs are shown or hidden (onScreen);
     * cascaded, it is laid out again; copy, every entry of its content too.
     */
    public void setAllFlags(boolean onScreen, boolean cascaded, boolean copy) {
        setRunVisible(onScreen);
        if (cascaded || copy) {
            invalidate(true, copy);
        }
    }

    /**
     * The content widths from the widths the last layoutParagraphBody stored per paragraph: the
     * widest paragraph on one line (its width) and the widest piece that cannot break (its
     * height slot: the names are swapped as elsewhere in this layout).
     */
    public void measure(DocumentModel doc) {
        float max = 0.0F;
        float min = 0.0F;
        int count = content == null ? 0 : content.size();
        for (int i = 0; i < count; i++) {
            max = Math.max(max, content.getWidth(i));
            min = Math.max(min, content.getHeight(i));
        }
        maxContentWidth = max;
        minContentWidth = Math.min(min, max);
    }

    /**
     * After ParagraphLayout.layoutParagraphBody stored the widths of the cell's paragraphs in its
     * content list: the cell's content widths are worked out from them (measure); true when they
     * changed, so the columns must be fitted again (TableLayout.updateCell compares them so).
     * Reading to review: the answer (layoutParagraphBody hands it back and no caller reads it yet).
     */
    public boolean layoutContent(DocumentModel doc) {
        float oldMin = minContentWidth;
        float oldMax = maxContentWidth;
        measure(doc);
        return oldMin != minContentWidth || oldMax != maxContentWidth;
    }

    /** The height of the content laid out in one pass (the list's ratio) or of its runs. */
    public float measureContent(boolean withViews) {
        return computeHeightWithSpace(withViews, false);
    }

    /**
     * The widest object of the cell's content a column must make room for: a nested table (run
     * type 4) and, with views, the views hung on the cell.
     */
    public float getObjectWidth(boolean withViews) {
        float widest = 0.0F;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            if (run.getRunType() == 4) {
                widest = Math.max(widest, run.getWidth());
            }
        }
        if (withViews && children != null) {
            for (ViewRun view : children) {
                widest = Math.max(widest, view.getWidth());
            }
        }
        return widest;
    }

    /** The cell's text wraps within its width (the cell format's wrap flag). */
    public boolean isTextWrapped() {
        CellBorderManager section = getSection();
        return section != null && section.getCellAttr() != null && section.isWrap();
    }

    /** The top the cell's lines start at: below the row's top padding. */
    public float getTopOffset() {
        TableRow row = getParagraphCell();
        return row != null ? row.getTopPadding() : marginTop;
    }

    /**
     * Unlinks runs that have left the cell's content list (TableLayout.replaceRuns) from the
     * cell's children.
     */
    public void removeRuns(TextRun[] runs, int index) {
        for (TextRun run : runs) {
            if (run != null) {
                removeChild(run, false);
                run.setParent(null);
            }
        }
    }

    public int getStyleFlags() {
        return styleFlags;
    }

    public void setStyleFlags(int flags) {
        styleFlags = flags;
    }

    /** The cell's flag bits (testFlag reads one). */
    public int getFlags() {
        return flags;
    }

    public boolean testFlag(int bit) {
        return (flags & (1 << bit)) != 0;
    }

    public void setFlag(int bit, boolean on) {
        flags = on ? flags | (1 << bit) : flags & ~(1 << bit);
    }

    public void setState(int bit, boolean on) {
        setFlag(bit, on);
    }

    public boolean hasState(int bit) {
        return testFlag(bit);
    }

    public void setHeightLimit(float limit) {
        heightLimit = limit;
    }

    public float getHeightLimit() {
        return heightLimit;
    }

    public void setRowWidth(float value) {
        rowWidth = value;
    }

    public float getRowWidth() {
        return rowWidth;
    }

    public void setOffsetX(float value) {
        offsetX = value;
    }

    /**
     * The height the last line layout gave the cell's content (ParagraphLayout.layoutLine stores
     * the larger of the content list's ratio and the content height with spacing with setOffsetX).
     */
    public float getLaidOutHeight() {
        return offsetX;
    }

    public void setOffsetY(float value) {
        offsetY = value;
    }

    public void setCachedWidth(float value) {
        cachedWidth = value;
    }

    public void setCachedHeight(float value) {
        cachedHeight = value;
    }

    public void setSkipFlag(boolean value) {
        skip = value;
    }

    public void setRefreshed(boolean value) {
        refreshed = value;
    }

    public void setPartialLayout(boolean value) {
        partialLayout = value;
    }

    public void setCollapsed(boolean value) {
        collapsed = value;
    }

    public boolean isFolded() {
        return collapsed;
    }

    public void setEmpty(boolean value) {
        empty = value;
    }

    public boolean hasContent() {
        return !empty && getRoot() != null;
    }

    public void setLayoutMode(byte mode) {
        layoutMode = mode;
    }

    public void setLayoutPass(short pass) {
        layoutPass = pass;
    }

    public void setBreakType(short type) {
        breakType = type;
    }

    public void setFlow(short flow) {
        this.flow = flow;
    }

    public short getFlow() {
        return flow;
    }

    public void setCurrentRun(TextRun run) {
        currentRun = run;
    }

    public TextRun getCurrent() {
        return currentRun;
    }

    public ParagraphView getLastParagraph() {
        return lastParagraph;
    }

    public void setLastParagraph(ParagraphView view) {
        lastParagraph = view;
    }

    /**
     * The cell's left and right edges along a table's border walk whose x origin is base (its
     * row's getStartX). The cells stand left to right in their row whatever the direction
     * (TableRow.layoutHorizontal), so the direction changes which neighbour is which, not the edges.
     */
    public float computeStartX(TableRow row, float base, short direction) {
        return base + getX();
    }

    /**
     * A point of this cell across its row, relative to the row as TableRow.getCellAtX takes it,
     * that finds the cell standing under the same columns in the other rows (HitTester
     * .getRowOffsets walks the rows with it): the middle of the cell, kept within the row's cells
     * (start..end: the row's getStartX and getEndX). Reading to review: the middle (the callers
     * give only the row and its ends).
     */
    public float getColumnPosition(TableRow row, float start, float end) {
        float middle = getX() + getLeadingWidth() / 2.0F;
        return Math.max(0.0F, Math.min(middle, end - start));
    }

    public float computeEndX(TableRow row, float base, short direction) {
        return computeStartX(row, base, direction) + getLeadingWidth();
    }

    /**
     * The next point after from where the border walk along this cell must break: the nearest
     * edge beyond from of this cell, of the cells above and below found at from (or, where none
     * stands there, the start of their row's cells). This cell's own right edge lies beyond any
     * point of the walk, so the walk always moves on.
     */
    public float computeBreakPoint(ParagraphLayout2 topCell, TableRow top, float baseTop, ParagraphLayout2 bottomCell,
            TableRow bottom, float baseBottom, float from, short direction) {
        TableRow row = getParagraphCell();
        float point = computeEndX(row, row != null ? row.getStartX() : 0.0F, direction);
        float edge;
        if (topCell != null) {
            edge = topCell.computeEndX(top, baseTop, direction);
        } else {
            edge = top != null ? top.getCellsLeft(baseTop) : point;
        }
        if (edge > from && edge < point) {
            point = edge;
        }
        if (bottomCell != null) {
            edge = bottomCell.computeEndX(bottom, baseBottom, direction);
        } else {
            edge = bottom != null ? bottom.getCellsLeft(baseBottom) : point;
        }
        if (edge > from && edge < point) {
            point = edge;
        }
        return point;
    }

    /**
     * x (relative to the cell) lies in the band between the cell's left border and its text: its
     * left inset (TableLayout.getLeftInset, the margin with the border in it). HitTester.classifyHit
     * gives such a press hit type 26 (select the cell). Reading to review: the band's width.
     */
    public boolean isNearBorder(float x) {
        return x >= 0.0F && x <= getAscentLimit();
    }

    /** The pieces of a cell broken over pages: the first, the one before and the one after. */
    public ParagraphLayout2 getFirstPiece() {
        ParagraphLayout2 piece = this;
        while (piece.previousPiece != null) {
            piece = piece.previousPiece;
        }
        return piece;
    }

    public ParagraphLayout2 getPreviousPiece() {
        return previousPiece;
    }

    public ParagraphLayout2 getNextPiece() {
        return nextPiece;
    }

    /** Links the piece of this cell that follows on the next page (LayoutItem; a cell's piece is a cell). */
    public void setNext(LayoutItem next) {
        nextPiece = (ParagraphLayout2) next;
    }

    /** The cell's mode byte (LayoutItem): the layoutMode setLayoutMode keeps (reading to review). */
    public byte getMode() {
        return layoutMode;
    }

    public void setMode(byte mode) {
        setLayoutMode(mode);
    }

    /** The cell's style (a BorderFrame) as setOwner keeps it (LayoutItem). */
    public emo.border.Attribute2 getBorder() {
        return attributes;
    }

    /** A cell that only mirrors another (ProxyElement, in a repeated header row). */
    public boolean isPlaceholder() {
        return false;
    }

    /** The first piece of a cell broken over pages (or the whole cell). */
    public boolean isFirstPart() {
        return previousPiece == null;
    }

    public ParagraphLayout2 getFirstSubCell() {
        return getFirstPiece();
    }

    /** The next cell of the content chain (the next sibling) and the previous visible one. */
    public TextRun findNextBlock() {
        return getNext();
    }

    public TextRun findPrevVisible() {
        TextRun run = getPrevious();
        while (run instanceof ParagraphLayout2 && ((ParagraphLayout2) run).isFolded()) {
            run = run.getPrevious();
        }
        return run;
    }

    public ParagraphLayout2 getPreviousView() {
        return previousPiece;
    }

    /** The cell's first run (its runs hang from the root: joinRun). */
    @Override
    public TextRun getFirstChild() {
        return getRoot();
    }

    /** The next cell of the row. */
    public ParagraphLayout2 getNextSibling() {
        return (ParagraphLayout2) getNext();
    }

    /** The comments and other views are dropped before the cell lays out again. */
    public void clearComments() {
        children = null;
    }

    /** Collects the cell's paragraph layouts into the given list. */
    public void collectElements(Vector list) {
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            list.add(run);
        }
    }

    /**
     * The views a layout pass collected (floats and other views left in its vectors) are hung on
     * the cell (getComments), each once; the caller clears or places the vector after.
     */
    public void addAllPrivateItems(Vector list) {
        if (children == null) {
            children = new ArrayList<ViewRun>();
        }
        for (Object item : list) {
            if (item instanceof ViewRun && !children.contains(item)) {
                children.add((ViewRun) item);
            }
        }
    }

    /** The cell's rectangle inside its row: left and top edges, and the width it lays out in. */
    public float getLeftIndent() {
        return x;
    }

    public float getTopIndent() {
        return y;
    }

    public float getAvailWidth() {
        return width;
    }

    public float getLeadingWidth() {
        return width;
    }

    /** The inner margins setMargins keeps: the padding between the cell's edges and its text. */
    public float getLeftPadding() {
        return marginLeft;
    }

    public float getRightPadding() {
        return marginRight;
    }

    /** The part of the document the cell shows, from its CellSpan. */
    public long getModelStart(DocumentModel doc) {
        return cellModel == null ? -1L : cellModel.getStartPos();
    }

    public long getModelEnd(DocumentModel doc) {
        return cellModel == null ? -1L : cellModel.getEndPos();
    }

    public boolean isLastCellOfRow() {
        return getNext() == null;
    }

    /** The cell's height follows its content: the lowest bottom of its paragraphs. */
    protected void updateHeight() {
        float bottom = 0.0F;
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            bottom = Math.max(bottom, run.getY() + run.getSheetIndex());
        }
        height = bottom + marginTop + marginBottom;
    }

    /** What the cell holds for one layout pass is dropped. */
    /**
     * The edit view a table view was given reaches the tables nested in this cell
     * (ParagraphView.attachEditView walks its rows' cells; TableRow.setRunVisibleDeep walks a
     * cell's runs for nested tables the same way).
     */
    public void attachEditView(WpEditView view) {
        for (TextRun run = getRoot(); run != null; run = run.getNext()) {
            if (run instanceof ParagraphView) {
                ((ParagraphView) run).attachEditView(view);
            }
        }
    }

    /**
     * The cell is shown in the edit view: the view its parents lead to (getView) is that one.
     * TableLayout.updateChangedColumns puts each dirty row under the table for the check, so its
     * cells reach the table's view.
     */
    public boolean isShownIn(WpEditView view) {
        return view != null && getView() == view;
    }

    /**
     * The cell piece shows its edge on side 1 (top) or 2 (bottom): a cell broken over pages shows
     * its top on its first piece and its bottom on its last; the edges at the break stay open
     * (CharUtils.buildStrokes leaves their strokes null and sets the open-side flags). Other sides
     * are always shown.
     */
    public boolean isBlockLevel(byte side) {
        if (side == 1) {
            return getPreviousPiece() == null;
        }
        if (side == 2) {
            return getNextPiece() == null;
        }
        return true;
    }

    public void release() {
        clearComments();
        currentRun = null;
        lastParagraph = null;
        if (content != null) {
            content.clear();
        }
    }

    /** The cell's place and size along an orientation: 0 across (x, width), 1 down (y, height). */
    public float getLocation(byte orientation) {
        return orientation == 0 ? x : y;
    }

    public float getSize(byte orientation) {
        return orientation == 0 ? width : height;
    }

    public TextRun getPreviousSibling() {
        return getPrevious();
    }

    /** The cell is broken over pages into pieces. */
    public boolean isSplit() {
        return previousPiece != null || nextPiece != null;
    }

    /** The cell's child chain is dropped (the first-child link); updateChild adds the runs again. */
    public void detach() {
        joinRun(null);
    }

    /**
     * Appends a run at the end of the cell's children: insertRun sets a run's next link,
     * removeRun its previous one and appendRun its parent.
     */
    public void updateChild(TextRun run) {
        TextRun last = getRoot();
        if (last == null) {
            joinRun(run);
        } else {
            while (last.getNext() != null) {
                if (last == run) {
                    return;
                }
                last = last.getNext();
            }
            if (last == run) {
                return;
            }
            last.insertRun(run);
        }
        run.removeRun(last);
        run.insertRun(null);
        run.appendRun(this);
    }

    /**
     * The cell's height for a box drawn at scale (ShapeParagraphBlock's outline): its laid-out
     * height, as ProxyElement paints the cell; computeBox applies the scale.
     */
    protected float getScaledHeight(float scale) {
        return getBoundsHeight();
    }

    /** The box x, y, width by height at the given scale. */
    protected FloatRectangle computeBox(float x, float y, float width, float height, float scale) {
        return new FloatRectangle(x * scale, y * scale, width * scale, height * scale);
    }

    /** The paragraph becomes the cell's first child (its parent link is set with appendRun). */
    public void attachContent(ParaLayout paragraph) {
        joinRun(paragraph);
    }

    /**
     * The cell's own decoration (its style: a BorderFrame with borders and shading) is painted
     * over the box x, y, width by height at scale, inside clip.
     */
    protected void paintBounds(DecoratedGraphics graphics, float x, float y, float width, float height, float scale,
            Rectangle clip) {
        if (attributes instanceof BorderFrame) {
            ((BorderFrame) attributes).paint(graphics, x, y, width, height, scale, clip);
        }
    }

    /**
     * The cell's borders as its table draws them: one decoration per column the cell spans
     * (CharUtils.buildStrokes), each over its column's width of the box (the table's column
     * widths; the whole width for a single column), then handed back.
     */
    public void drawCellBorders(Canvas canvas, DecoratedGraphics graphics, float x, float y, float width,
            float height, float scale) {
        TextDecorator[] strokes = CharUtils.buildStrokes(this);
        if (strokes == null) {
            return;
        }
        float[] columns = strokes.length > 1 ? context.copyResultWidths(null) : null;
        Rectangle clip = graphics.getClipBounds();
        float left = x;
        for (int i = 0; i < strokes.length; i++) {
            int column = getColumnIndex() + i;
            float part = columns == null || column >= columns.length ? width : columns[column];
            if (i == strokes.length - 1) {
                part = x + width - left;
            }
            if (strokes[i] != null) {
                strokes[i].paint(graphics, left, y, part, height, scale, clip);
                strokes[i].dispose();
            }
            left += part;
        }
    }

    /** The comments and other views hung on the cell are drawn over it, at the cell's origin. */
    protected void drawChildren(Canvas canvas, DecoratedGraphics graphics, List<ViewRun> runs, float scale,
            float x, float y) {
        for (ViewRun run : runs) {
            run.draw(canvas, graphics, x, y, scale);
        }
    }

    /*
     * The table-item protocol (LayoutItem) at cell level: TableLayout casts a row's cells to
     * LayoutItem (getLayoutType) and ParagraphView.isSelected climbs cell, row, table asking each
     * accepts(child). Each member is the cell's existing member of the same job, as TableRow's
     * and ParagraphView's are theirs.
     */

    /**
     * As TableRow's and ParagraphView's: the item's extra space is its height (the height field,
     * as getSize(1): AbstractLayoutNode.getHeight answers the bottom margin).
     */
    public float getExtraSpace() {
        return height;
    }

    /** The tail of the piece chain is released from the far end back, as ParagraphView.prepare. */
    public void prepare() {
        if (nextPiece != null) {
            ParagraphLayout2 following = nextPiece;
            following.prepare();
            following.release();
            nextPiece = null;
        }
    }

    /** The cell's style (a BorderFrame paintBounds paints), as TableRow.setOwner keeps it. */
    public void setOwner(emo.border.Attribute2 owner) {
        attributes = owner;
    }

    /** The parent link as TextRun.setParent keeps it; null detaches. */
    public void setParent(LayoutItem layout) {
        setParent((TextRun) layout);
    }

    /** Marks the cell, and with deep every entry of its content, for layout again (invalidate). */
    public void setFlags(boolean dirty, boolean deep) {
        invalidate(dirty, deep);
    }

    /** The run is one of the cell's children (a paragraph or a nested table view). */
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
     * The cell waits for a layout pass (flag 9, set by invalidate and cleared by ParagraphLayout
     * once laid out): ParagraphView.createLayout queues such cells of a row that needs layout.
     */
    public boolean isWrappable() {
        return isFlag9Set();
    }

    /**
     * The cell keeps no size mark of its own: a changed size lays it out again (flag 9) and
     * marks its row, whose height follows its cells.
     */
    public void setSizeChanged(boolean changed) {
        if (changed) {
            invalidate(true, false);
            TableRow row = getParagraphCell();
            if (row != null) {
                row.setSizeChanged(true);
            }
        }
    }

    /** Changed: the cell waits for a layout pass (flag 9, not refreshed); else that mark is cleared. */
    public void setLayoutChanged(boolean changed) {
        if (changed) {
            invalidate(true, false);
        } else {
            setFlag9(false);
        }
    }

    /**
     * The cell's runs are shown or hidden (cascaded); with owner, the tables nested in it pass it
     * on to their rows too (as TableRow.setRunVisibleDeep does for its cells).
     */
    public void setRunVisibleDeep(boolean cascaded, boolean owner) {
        if (owner) {
            for (TextRun run = getRoot(); run != null; run = run.getNext()) {
                if (run instanceof ParagraphView) {
                    ((ParagraphView) run).setRunVisibleDeep(true, true);
                }
            }
        }
        setRunVisible(cascaded);
    }

    /** Folded away (setCollapsed, isFolded). */
    public boolean isCollapsed() {
        return isFolded();
    }

    /** A cell is a leaf of its table: it counts one. */
    public int getTotalCount() {
        return 1;
    }

    /**
     * The cell keeps no selected or removed mark of its own: it passes them up to its row, which
     * passes them to the table (a nested table's mark climbs cell, row, table).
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

    /** The cell's level byte (alignment2, the indent level ParagraphLayout4 hands the layout params). */
    public int getLevel3() {
        return alignment2;
    }

    /**
     * As TableRow.updateFlags at cell level: dirty as given and the layout no longer valid; with
     * isEmpty the cell's other pieces (a cell broken over pages) are marked too.
     */
    public void updateFlags(boolean isDirty, boolean isEmpty) {
        setDirty(isDirty);
        setLayoutChanged(true);
        if (isEmpty) {
            for (ParagraphLayout2 piece = previousPiece; piece != null; piece = piece.getPreviousPiece()) {
                piece.setLayoutChanged(true);
            }
            for (ParagraphLayout2 piece = nextPiece; piece != null; piece = piece.getNextPiece()) {
                piece.setLayoutChanged(true);
            }
        }
    }

    /** The cell's column in its table model (getColumnIndex; as a row answers its model index). */
    public int getIndex3() {
        return getColumnIndex();
    }

    /** The piece before this one of a cell broken over pages. */
    public LayoutItem getPrevious2() {
        return previousPiece;
    }

    /** The cell of the table model (a CellSpan is the cell's RowData). */
    public emo.table.layout.RowData getStartPos() {
        return cellModel;
    }

    /** Shows or hides the cell's runs (setRunVisible). */
    public void setVisible(boolean b) {
        setRunVisible(b);
    }

    /** The cell's active mark (TextRun.setActive; as TableRow.setEnabled). */
    public void setEnabled(boolean isEnabled) {
        setActive(isEnabled);
    }

    /**
     * Whether the cell is drawn highlighted: a nested table takes the highlight of the cell it
     * stands in (ParagraphView.paint). The cell's own selected mark (isSelected).
     */
    public boolean isHighlighted() {
        return isSelected();
    }

    /**
     * Whether the column line on the cell's leading side is shared with a cell before it in the
     * row (getLeftCell): TextTouchHandler drags that line from this cell.
     */
    public boolean hasLine() {
        return getLeftCell() != null;
    }

    /**
     * The caret box of the cell in its own coordinates (HitTester.getCaretRect adds the cell's
     * position and scales it): the cell's box, written into r. The zoom changes nothing here.
     */
    public FloatRectangle getCaretBounds(FloatRectangle r, float zoom) {
        if (r == null) {
            r = new FloatRectangle();
        }
        r.setRect(0.0F, 0.0F, getBoundsWidth(), getBoundsHeight());
        return r;
    }

    /**
     * Puts a mirror of the cell (ProxyElement) into the container after prev, as a row copied into
     * another piece shows its cells (ProxyContainer.attachRow); the mirror is returned. Reading to
     * review: what the last argument (false at its one call) would change is shown nowhere.
     */
    public LayoutItem attachRun(TableRow container, TextRun prev, boolean unused) {
        ProxyElement element = new ProxyElement();
        element.setSource(this);
        container.insertAfter(prev, element);
        return element;
    }

    /**
     * Lays the cell's paragraphs out as one flow (ParagraphLayout.layoutRuns calls this for a
     * self-painting cell, type 36; ShapeParagraphBlock's plain pass comes here): as layoutRuns lays
     * a cell out, through ParagraphLayout4.layoutLinesFlow from the cell's origin at its width and
     * within maxHeight (the height limit layoutRuns passes), the floats met going to floatings and
     * floatingLocs (its overflow and current vectors). The box laid out: the cell's width and the
     * height the flow advanced. The attributes, offsets and kind are ShapeParagraphBlock's; the
     * flow reads them from the cell.
     */
    public FloatRectangle layoutLineAt(DocumentModel doc, emo.text.layout.LayoutContext ctx,
            emo.text.layout.LayoutParams params, RunAttributes attrs, Vector floatings, Vector floatingLocs,
            long startOffset, long endOffset, short offsetType, int action, float maxHeight,
            boolean isNewPara, boolean isSmartFixedLine) {
        ParagraphLayout4.layoutLinesFlow(0.0F, 0.0F, getAvailWidth(), maxHeight, null, this, doc,
                floatingLocs, floatings, ctx, params, getSection(), action, false, isNewPara, 0, false);
        return new FloatRectangle(0.0F, 0.0F, getAvailWidth(), getLayoutOwner().getRatio());
    }

    /**
     * The cell's range kind byte; a shaped cell (ShapeParagraphBlock) answers 0. Reading to review:
     * nothing reads it; the plain cell answers its layout mode byte (getMode).
     */
    public byte getRange() {
        return getMode();
    }

    /**
     * Whether views hang on the cell (getComments: the floats and other views a layout pass left
     * on it): such a cell is laid out in full, not by ParagraphLayout.layoutParagraphBody's fast
     * path over cached sizes.
     */
    public boolean isVisibleInline() {
        return !hasNoComments();
    }

    /**
     * The furthest end offset (getEndOffset2) of the views hung on the cell that start within
     * start..end; 0 when none. ParagraphLayout.layoutRuns lays the cell out once more, up to
     * there, after the floats of a pass were hung on it. The last argument is null at the one
     * call; what it would change is shown nowhere.
     */
    public long getRangeValue(DocumentModel doc, long start, long end, Object unused) {
        long result = 0L;
        if (children != null) {
            for (ViewRun view : children) {
                long pos = view.getStartOffset2(doc);
                if (pos >= start && pos <= end) {
                    result = Math.max(result, view.getEndOffset2(doc));
                }
            }
        }
        return result;
    }

    /**
     * The wrap width the cell's merged line keeps (ParagraphLayout.mergeSingleLine sets -1: none).
     * Reading to review: nothing reads it yet.
     */
    private float needRaoPai;

    public void setNeedRaoPai(float value) {
        needRaoPai = value;
    }
}
