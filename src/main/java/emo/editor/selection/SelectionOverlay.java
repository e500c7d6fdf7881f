/*
 * Draws, places and hit-tests the handles and highlight of a table in a text edit view. Each
 * frame, drawOverlay finds the table at the caret, and positionHandle and updateFillHandle set the
 * start and end handles from the layout rectangle under the caret. A posted refreshSelectionRect
 * then rebuilds the selected cells from the caret's ranges, both as a rectangle local to the table
 * (selectionBounds) and as a half-open grid range (cellBounds). Touch code uses the hit tests,
 * resizeSelection (which grows from the bounds saveBounds stored) and applyFill (which turns
 * cellBounds back into caret ranges). The drag line and rectangle, dragMode and selectionRect are
 * static, so every instance shares them.
 */
package emo.editor.selection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.android.java.awt.Rectangle;
import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.draw.shape.ShapeObject;
import app.text.layout.HitTester;
import app.text.layout.ParagraphLayout2;
import app.text.layout.ParagraphView;
import app.text.layout.TableRow;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.sheet.BasicRange;
import emo.ss.model.ShareObject;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.FloatRectangle;
import emo.wp.action.EditHelper;
import emo.wp.action.ProtectUtil;
import emo.wp.action.EditOps;
import emo.wp.layout.ObjectFactory;
import emo.wp.layout.TextLayout;

import unnamed.GraphicsState;
import unnamed.Point2D;
import unnamed.Bounds;

public class SelectionOverlay {
    protected WpEditView view;

    private int startIndex = -1;

    private int endIndex = -1;

    /**
     * Starts at -2; only setIndex and getIndex touch it.
     */
    private int index = -2;

    /**
     * When false, updateFillHandle still lays the handles out on a new table but does not show
     * them for the touch.
     */
    private boolean enabled = true;

    /**
     * useLeftHandle and useRightHandle set at most one of these two flags. resizeSelection uses
     * the set flag to decide which corner of the saved bounds stays fixed.
     */
    private boolean leftHandleActive;

    private boolean rightHandleActive;

    private Paint paint = new Paint();

    /**
     * -1 means none (hasActiveId). clear resets it, and clearIfIdle clears the overlay while an id
     * is set.
     */
    private int activeId = -1;

    /**
     * The table's layout rectangle in document units, as updateFillHandle last adopted it.
     * selectionBounds and the corner hit tests are offset from its left and top.
     */
    FloatRectangle cellRect = new FloatRectangle();

    /**
     * Handle positions in document units; drawing and repainting multiply them by the zoom.
     */
    Point2D.FloatPoint startHandle = new Point2D.FloatPoint();

    Point2D.FloatPoint endHandle = new Point2D.FloatPoint();

    private boolean pressed;

    /**
     * The table model the handles belong to; drawOverlay replaces it with the table found at the
     * caret.
     */
    public SheetView activeObject;

    /**
     * The table's paragraph view; it is the root for cell lookups in refreshSelectionRect and
     * resizeSelection.
     */
    public ParagraphView activeElement;

    private ParagraphView parentElement;

    private boolean showDragHandle;

    /**
     * Set once handles have been laid out on a new table, so that clearIfIdle will clear them.
     */
    private boolean pendingUpdate;

    private SheetView selectedObject;

    private boolean keepHandles;

    private boolean autoFilling;

    private boolean editing = false;

    private boolean locked;

    private boolean objectSelected;

    /**
     * Rectangle of the selected cells, relative to cellRect's top-left, in document units; empty
     * means no cell selection is drawn or hit.
     */
    private RectF selectionBounds = new RectF();

    /**
     * Snapshot of selectionBounds taken by saveBounds; resizeSelection keeps its far corner.
     */
    private RectF lastBounds = new RectF();

    /**
     * Selected grid as half-open ranges: left and top are the first column and row, right and
     * bottom are one past the last. For example, the single cell at row 2, column 3 gives left 3,
     * top 2, right 4, bottom 3.
     */
    private Rect cellBounds = new Rect();

    private Rect lastCellBounds = new Rect();

    private long lastCell;

    /**
     * Passed with the ranges to setLongArrayAt in applyFill.
     */
    public static byte fillType;

    /**
     * Gates the handle and selection drawing and every handle and corner hit test.
     */
    private boolean handlesVisible;

    /**
     * Created on the first setAnchorPoint, then moved in place, so anyone holding it sees later
     * positions.
     */
    public static Point2D.FloatPoint anchorPoint;

    private Point2D.FloatPoint pressPoint = new Point2D.FloatPoint();

    /**
     * Position of the handle being dragged; drawSelection draws a 30 px circle there while a
     * handle is active.
     */
    private PointF dragPoint = new PointF();

    /**
     * The state of the table selection the overlay stands for, as its readers compare it: 3 (kept
     * as selection kind 3 by TableCellUtils.getSelectionKind), 10 (a merged cell), 21 (DeleteAction
     * then works on the whole first selected table), -2 (set by WPCaret when the caret moves in a
     * cell document); -1 before anything was set. Undo and redo save and restore it (SelectionEdit).
     */
    private byte lastState = -1;

    /**
     * setState stores the value as a byte, so values outside -128..127 wrap; setState(200) reads
     * back -56.
     */
    public int getState() {
        return lastState;
    }

    public void setState(int state) {
        lastState = (byte) state;
    }

    /**
     * Static, so a request made through one overlay is seen by all of them.
     */
    public static boolean refreshRequested;

    private static boolean suppressed;

    /**
     * Ends of the guide line drawn while dragMode is 1, in document units.
     */
    public static Point2D.FloatPoint dragStart = new Point2D.FloatPoint();

    public static Point2D.FloatPoint dragEnd = new Point2D.FloatPoint();

    /**
     * 0 means no drag display, 1 means the guide line from dragStart to dragEnd (set by
     * startDrag), and 2 means the selectionRect rectangle with the bitmap (set by
     * setHighlightRect). clearDragRect and reset return it to 0.
     */
    public static byte dragMode;

    /**
     * Where the touch that drags on a table went down (null when none has).
     */
    public static Point2D.Point2 dragStartPoint;

    /**
     * The part of a cell range that a range selection makes active (the selected part
     * EditorState.setLongArrayAt takes); TextTouchHandler sets it to 0 before every range lookup.
     */
    public static int selectDirection;

    private int editType = -1;

    private long anchorOffset = -1;

    private boolean extending;

    private boolean moved;

    private ParagraphView hitTable;

    private Point2D.Point2 hitPoint;

    private static boolean ready = true;

    /**
     * Stored as origin plus size. A width of 0 or less makes drawFillHandle draw nothing.
     */
    public static Bounds.FloatBounds selectionRect = new Bounds.FloatBounds();

    /**
     * Decoded from resources the first time it is drawn and shared by all instances; release drops
     * it, so the next draw decodes it again.
     */
    private static Bitmap handleBitmap;

    public SelectionOverlay(WpEditView view) {
        this.view = view;
    }

    /**
     * Width 0 turns the drag rectangle off for drawFillHandle.
     */
    private void resetHighlight() {
        selectionRect.setRect(-1.0F, -1.0F, 0.0F, 0.0F);
    }

    /**
     * The cell's rectangle relative to the table: the row's indents plus the cell's own, sized by
     * the cell's available width and bounds height. For example, a row at (10,40) with a cell
     * indent of (5,0), width 60 and height 20 gives left 15, top 40, right 75, bottom 60.
     */
    private static void cellToRect(ParagraphLayout2 cell, RectF out) {
        TableRow row = cell.getParagraphCell();
        float left = row.getLeftIndent() + cell.getLeftIndent();
        float top = row.getTopIndent() + cell.getTopIndent();
        out.left = left;
        out.top = top;
        out.right = left + cell.getAvailWidth();
        out.bottom = top + cell.getBoundsHeight();
    }

    /**
     * Finds the cells holding the start and end offsets (the end is looked up with the true flag)
     * and writes the rectangle that encloses both, plus their grid range. If either lookup fails,
     * both outputs keep their old contents. For two cells the grid takes the smaller starts and
     * larger ends: cells at (row 1, column 2) and (row 3, column 0) give columns 0 to 3 and rows 1
     * to 4, half-open.
     */
    private static void rangeBounds(ParagraphView root, long start, long end,
                                    RectF outRect, Rect outGrid) {
        ParagraphLayout2 fromCell = HitTester.findRunNodeAt(root, start, false);
        ParagraphLayout2 toCell = HitTester.findRunNodeAt(root, end, true);
        if (fromCell == null || toCell == null) return;
        RectF r1 = new RectF();
        RectF r2 = new RectF();
        if (fromCell == toCell) {
            cellToRect(fromCell, r1);
            outRect.set(r1);
            BasicRange cr = fromCell.getLayoutFrame().getRange();
            outGrid.left = cr.getStartColumn();
            outGrid.right = cr.getEndColumn() + 1;
            outGrid.top = cr.getStartRow();
            outGrid.bottom = cr.getEndRow() + 1;
        } else {
            cellToRect(fromCell, r1);
            cellToRect(toCell, r2);
            outRect.set(r1);
            outRect.union(r2);
            BasicRange cr1 = fromCell.getLayoutFrame().getRange();
            BasicRange cr2 = toCell.getLayoutFrame().getRange();
            outGrid.left = Math.min(cr1.getStartColumn(), cr2.getStartColumn());
            outGrid.right = Math.max(cr1.getEndColumn(), cr2.getEndColumn()) + 1;
            outGrid.top = Math.min(cr1.getStartRow(), cr2.getStartRow());
            outGrid.bottom = Math.max(cr1.getEndRow(), cr2.getEndRow()) + 1;
        }
    }

    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Switches to line mode 1 with the guide from (x1,y1) to (x2,y2); drawOverlay draws it while
     * showDragHandle is set.
     */
    private void startDrag(float x1, float y1, float x2, float y2) {
        dragMode = 1;
        dragStart.setLocation(x1, y1);
        dragEnd.setLocation(x2, y2);
    }

    /**
     * Endpoints are in document units and are scaled to pixels here.
     */
    private void drawSelectionLine(Canvas canvas, float scale) {
        if (view == null) return;
        canvas.drawLine(dragStart.x * scale, dragStart.y * scale, dragEnd.x * scale, dragEnd.y * scale, paint);
    }

    /**
     * Hides the keyboard and closes the copy-paste popup on every call. It then outlines
     * selectionRect in light blue and draws the handle bitmap so that its right and bottom edges
     * reach 3 px past the rectangle's top-left corner. The graphics object is disposed even when
     * nothing is drawn.
     */
    private void drawFillHandle(Canvas canvas, float scale) {
        if (view == null) return;
        WpEditView view = this.view;
        view.hideKeyboard();
        CopyPasteDialog.closeCopyPasteInstance();
        DecoratedGraphics dg = ObjectFactory.getFont(view.getContext(), canvas);
        if (selectionRect != null && selectionRect.width > 0 && this.view != null) {
            dg.setColor(ShareObject.getColor(147, 192, 227));
            dg.drawRect((int) (selectionRect.x * scale),
                    (int) (selectionRect.y * scale),
                    (int) (selectionRect.width * scale),
                    (int) (selectionRect.height * scale));
            if (handleBitmap == null) {
                handleBitmap = BitmapFactory.decodeResource(this.view.getResources(), R.drawable.table774);
            }
            int bmpW = handleBitmap.getWidth();
            int bmpH = handleBitmap.getHeight();
            canvas.drawBitmap(handleBitmap,
                    (int) (selectionRect.x * scale) - bmpW + 3,
                    (int) (selectionRect.y * scale) - bmpH + 3,
                    new Paint());
        }
        dg.dispose();
    }

    public void clearHandles() {
        leftHandleActive = false;
        rightHandleActive = false;
    }

    public boolean isHandleActive() {
        return leftHandleActive || rightHandleActive;
    }

    /**
     * Rebuilds selectionBounds and cellBounds from the caret's range array. With no array, or
     * fewer than 2 entries, the single cell at the selection start is used and the view is
     * repainted. Exactly 2 entries are one start and end pair. Longer arrays hold the pair count
     * at index 0 and the pairs from index 2 on, so {2, x, 10, 20, 30, 40} gives the pairs (10,20)
     * and (30,40).
     */
    public void refreshSelectionRect() {
        long[] ranges = view.getCaret().getLongArray();
        if (ranges == null || ranges.length < 2) {
            long pos = view.getCaret().getSelectionStart();
            ParagraphLayout2 cell = HitTester.findRunNodeAt(activeElement, pos, false);
            if (cell != null) {
                cellToRect(cell, selectionBounds);
                BasicRange cr = cell.getLayoutFrame().getRange();
                cellBounds.left = cr.getStartColumn();
                cellBounds.right = cr.getEndColumn() + 1;
                cellBounds.top = cr.getStartRow();
                cellBounds.bottom = cr.getEndRow() + 1;
            } else {
                // No cell at the caret: empty bounds switch the drawing and corner hit tests off.
                selectionBounds.setEmpty();
                cellBounds.setEmpty();
            }
            view.postInvalidate();
            return;
        }
        // Unlike the single-cell case above, the range branches do not post an invalidate
        // themselves.
        if (ranges.length == 2) {
            long start = ranges[0];
            long end = ranges[1];
            rangeBounds(activeElement, start, end, selectionBounds, cellBounds);
        } else {
            // Emptied first because union on an empty rectangle simply takes the other one, so the
            // first pair sets the bounds and the rest widen them.
            selectionBounds.setEmpty();
            cellBounds.setEmpty();
            RectF part = new RectF();
            Rect grid = new Rect();
            int count = (int) ranges[0];
            for (int i = 0; i < count; i++) {
                long start = ranges[i * 2 + 2];
                long end = ranges[i * 2 + 1 + 2];
                rangeBounds(activeElement, start, end, part, grid);
                selectionBounds.union(part);
                cellBounds.union(grid);
            }
        }
    }

    /**
     * Taken before a handle drag, so resizeSelection can keep the opposite corner where it was.
     */
    public void saveBounds() {
        lastBounds.set(selectionBounds);
        lastCellBounds.set(cellBounds);
    }

    public void resetOverlay() {
        resetHighlight();
        cellRect.setRect(0, 0, 0, 0);
    }

    public boolean isFillAllowed() {
        int id = getActiveId();
        return id == 28 || id == 65 || id == 22 || id == 23;
    }

    public SheetView getSelectedObject() {
        return selectedObject;
    }

    public boolean isObjectSelected() {
        return objectSelected;
    }

    public SheetView getActiveObject() {
        return activeObject;
    }

    public void setPressed() {
        pressed = true;
    }

    /**
     * A press on the table begins (true) or ends (false).
     */
    public void setPressing(boolean pressing) {
        pressed = pressing;
    }

    /**
     * What the touch on the table edits (the hit type TextTouchHandler found for it), -1 for
     * nothing.
     */
    public int getEditType() {
        return editType;
    }

    public void setEditType(int editType) {
        this.editType = editType;
    }

    /** Whether the last press selected cells rather than the whole table (ClipSupport.getCaretFlag). */
    private boolean caretFlag;

    public void setCaretFlag(boolean cellsSelected) {
        caretFlag = cellsSelected;
    }

    /**
     * Whether the touch works on the table's cells (BaseMouseHandler hands such touches to the
     * table handler): the edit types TextTouchHandler records for a hit inside the grid, 22 and 23
     * (a column or row line dragged), 24 and 25 (columns or cells selected) and 26 (a range
     * dragged over the cells).
     */
    public boolean isCellSelection() {
        return editType >= 22 && editType <= 26;
    }

    /**
     * Whether the touch works on the table as a whole: the edit types of its box, 27 (moved) and
     * 28 or 65 (resized).
     */
    public boolean isTableSelection() {
        return editType == 27 || editType == 28 || editType == 65;
    }

    /**
     * The caret offset a selection by touch extends from, -1 for none.
     */
    public boolean hasAnchor() {
        return anchorOffset >= 0;
    }

    public void setAnchor(long offset) {
        anchorOffset = offset;
    }

    /**
     * Whether the touch extends the selection from the anchor.
     */
    public void setExtending(boolean extending) {
        this.extending = extending;
    }

    public boolean isExtending() {
        return extending;
    }

    /**
     * Whether the touch has moved far enough to count as a drag.
     */
    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    public boolean isMoved() {
        return moved;
    }

    /**
     * The table (its paragraph view) the touch went down on, and where.
     */
    public void setHitTable(ParagraphView table, Point2D.Point2 point) {
        hitTable = table;
        hitPoint = point;
    }

    public ParagraphView getHitTable() {
        return hitTable;
    }

    /**
     * Ends the table edit the touch began: nothing is edited or extended, no table is hit and no
     * drag has started.
     */
    public void cancel() {
        editType = -1;
        extending = false;
        moved = false;
        hitTable = null;
        hitPoint = null;
        dragStartPoint = null;
    }

    /**
     * A guide across the table's full width at height y.
     */
    public void dragVertical(float y) {
        float left = cellRect.getLeft();
        startDrag(left, y, left + cellRect.getWidth(), y);
    }

    /**
     * Takes edges and stores origin plus size: (10,20,50,80) gives x 10, y 20, width 40, height
     * 60. It also puts the drag display into rectangle mode 2.
     */
    public void setHighlightRect(float left, float top, float right, float bottom) {
        if (dragMode != 2) {
            dragMode = 2;
        }
        selectionRect.setRect(left, top, right - left, bottom - top);
    }

    /**
     * Starts dragging a table from the touch at (x, y): the drag rectangle (selectionRect, drawn
     * with the table's move handle) starts as the table's rectangle and is shown.
     */
    public void initDragBounds(float x, float y) {
        dragStartPoint = new Point2D.Point2(x, y);
        // cellRect's origin and size turned into edges, so the drag starts exactly over the table.
        setHighlightRect(cellRect.left, cellRect.top, cellRect.left + cellRect.width, cellRect.top + cellRect.height);
        showDragHandle = true;
    }

    /**
     * Moves or sizes the drag rectangle (x, y, width, height in document units).
     */
    public void setDragRect(float x, float y, float width, float height) {
        setHighlightRect(x, y, x + width, y + height);
    }

    /**
     * Ends the drag display: the rectangle is cleared and no longer drawn.
     */
    public void clearDragRect() {
        resetHighlight();
        showDragHandle = false;
        dragMode = 0;
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }

    public void setLastCell(long cell) {
        lastCell = cell;
    }

    /**
     * Draws the selection outline and two 10 px dots at its top-left and bottom-right. The canvas
     * is shifted by the table's origin, scaled, because selectionBounds is local to the table.
     */
    public void drawSelection(Canvas canvas, float scale) {
        if (!handlesVisible || selectionBounds.isEmpty()) return;
        float left = selectionBounds.left * scale;
        float top = selectionBounds.top * scale;
        float right = selectionBounds.right * scale;
        float bottom = selectionBounds.bottom * scale;
        float ox = cellRect.getLeft() * scale;
        float oy = cellRect.getTop() * scale;
        canvas.save();
        canvas.translate(ox, oy);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(left, top, right, bottom, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(left, top, 10, paint);
        canvas.drawCircle(right, bottom, 10, paint);
        // The shift is taken back so dragPoint is drawn in page coordinates, not table-local ones.
        canvas.translate(-ox, -oy);
        if (isHandleActive()) {
            float px = dragPoint.x * scale;
            float py = dragPoint.y * scale;
            paint.setColor(Color.GRAY);
            canvas.drawCircle(px, py, 30, paint);
        }
        canvas.restore();
    }

    /**
     * Draws only when the 13x13 handle square at the scaled start position meets the clip. The
     * bitmap is centred on that square, then moved 3 px up and left, and the clip is narrowed to
     * it. The graphics state is restored at the end so the narrowed clip does not stay.
     */
    public void drawStartHandle(Canvas canvas, DecoratedGraphics g, float scale) {
        if (!handlesVisible) return;
        Object gState = GraphicsState.saveState(g);
        Rectangle clip = g.getClipBounds();
        int hx = (int) (startHandle.x * scale);
        int hy = (int) (startHandle.y * scale);
        if (clip.intersects(hx, hy, 13, 13)) {
            if (handleBitmap == null) {
                handleBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.table774);
            }
            int bw = handleBitmap.getWidth();
            int bh = handleBitmap.getHeight();
            g.clipRect(hx - (bw - 13) / 2 - 3, hy - (bh - 13) / 2 - 3, bw + 1, bh + 1);
            canvas.drawBitmap(handleBitmap, hx - (bw - 13) / 2 - 3, hy - (bh - 13) / 2 - 3, paint);
        }
        GraphicsState.restoreState(g, gState);
    }

    /**
     * Outlines a 7x7 square at the scaled end position when the 8x8 square there meets the clip,
     * with the clip narrowed to 9x9.
     */
    public void drawEndHandle(DecoratedGraphics g, float scale) {
        if (!handlesVisible) return;
        Object gState = GraphicsState.saveState(g);
        Rectangle clip = g.getClipBounds();
        int hx = (int) (endHandle.x * scale);
        int hy = (int) (endHandle.y * scale);
        if (clip.intersects(hx, hy, 8, 8)) {
            g.clipRect(hx, hy, 9, 9);
            g.drawRect(hx, hy, 7, 7);
        }
        GraphicsState.restoreState(g, gState);
    }

    public void setSelectedObject(SheetView selectedObject) {
        this.selectedObject = selectedObject;
    }

    public void setParentElement(ParagraphView parentElement) {
        this.parentElement = parentElement;
    }

    /**
     * Looks for the layout rectangle under the point. If root does not cover it and root is a
     * nested table (isExpanded), it tries the table root is nested in (TableLayout.getOwnerTable,
     * as TableLayout.findTableAt climbs). The handles are then placed against the element that was
     * checked last.
     */
    protected void positionHandle(ParagraphView root, Point2D.FloatPoint point) {
        FloatRectangle factory = ObjectFactory.getTextFactory();
        FloatRectangle result = HitTester.getLocalRect(view, point.x, point.y, root, factory);
        boolean covers = result.hasPoint(point.x, point.y);
        ParagraphView scopeFrom = null;
        if (!covers && root.isExpanded()) {
            scopeFrom = root.getStyle2().getOwnerTable(root);
            if (scopeFrom != null) {
                result = HitTester.getLocalRect(
                        view, point.x, point.y, scopeFrom, result);
            }
        }
        // With no owner table found, or with root already covering the point, root itself is used.
        if (scopeFrom == null) {
            scopeFrom = root;
        }
        if (scopeFrom != null) {
            updateFillHandle(view, scopeFrom.getModel(), result, scopeFrom, point.x, point.y);
        }
        result.reset();
    }

    /**
     * Works in one of two ways. If the view, table and element are the same and each side of the
     * rectangle differs from cellRect by under half a unit, it only shows or hides the handles,
     * depending on whether the touch lies in the rectangle widened by 12. Otherwise it adopts the
     * new table and rectangle, places the handles again, and posts refreshSelectionRect.
     */
    public void updateFillHandle(WpEditView view, SheetView obj, FloatRectangle bounds, ParagraphView element, float touchX, float touchY) {
        float scale = view.getZoom();
        if (this.view == view && this.activeObject == obj
                && activeElement == element
                && Math.abs(cellRect.left - bounds.left) < 0.5F
                && Math.abs(cellRect.top - bounds.top) < 0.5F
                && Math.abs(cellRect.width - bounds.width) < 0.5F
                && Math.abs(cellRect.height - bounds.height) < 0.5F) {
            // Visibility changes only for component type 0.
            if (view.getComponentType() != 0) return;
            // Changes the caller's rectangle in place; positionHandle resets it afterwards.
            bounds.setRect(bounds.left, bounds.top, bounds.width + 12, bounds.height);
            if (bounds.hasPoint(touchX, touchY)) {
                // The handles are not shown when the table's start position lies inside a text
                // box.
                if (!handlesVisible && !EditOps.isInTextBoxOffset(view, obj.getStartPos())) {
                    view.invalidateRegion((int) (startHandle.x * scale), (int) (startHandle.y * scale), 14, 14);
                    view.invalidateRegion((int) (endHandle.x * scale), (int) (endHandle.y * scale), 9, 9);
                    handlesVisible = true;
                }
            } else if (handlesVisible) {
                handlesVisible = false;
                view.invalidateRegion((int) (startHandle.x * scale), (int) (startHandle.y * scale), 14, 14);
                view.invalidateRegion((int) (endHandle.x * scale), (int) (endHandle.y * scale), 9, 9);
            }
        } else {
            this.view = view;
            activeObject = obj;
            activeElement = element;
            cellRect.setRect(bounds.left, bounds.top, bounds.width, bounds.height);
            // The handles are placed only for view type 0 and for tables outside text boxes. In
            // other cases the table and cellRect are still adopted above and the refresh is still
            // posted.
            if (view.getViewType() == 0 && !EditOps.isInTextBoxOffset(view, obj.getStartPos())) {
                // The old handle spots are repainted before the handles move, so no copies are
                // left behind.
                if (handlesVisible) {
                    view.invalidateRegion((int) (startHandle.x * scale), (int) (startHandle.y * scale), 14, 14);
                    view.invalidateRegion((int) (endHandle.x * scale), (int) (endHandle.y * scale), 9, 9);
                }
                // topRoot is the farthest ancestor and bottomRoot the last view in the getNext
                // chain. The start handle goes at the first one's corner and the end handle at the
                // last one's.
                ParagraphView topRoot = element;
                while (topRoot.getParent() != null) {
                    topRoot = (ParagraphView) topRoot.getParent();
                }
                ParagraphView bottomRoot = element;
                while (bottomRoot.getNext() != null) {
                    bottomRoot = (ParagraphView) bottomRoot.getNext();
                }
                FloatRectangle startRect = ObjectFactory.getTextFactory();
                FloatRectangle endRect = ObjectFactory.getTextFactory();
                if (topRoot == element) {
                    startRect.setRect(cellRect.left, cellRect.top, cellRect.width, cellRect.height);
                } else {
                    TextLayout.getBoundsOf(topRoot, startRect);
                }
                if (bottomRoot == element) {
                    endRect.setRect(cellRect.left, cellRect.top, cellRect.width, cellRect.height);
                } else {
                    TextLayout.getBoundsOf(bottomRoot, endRect);
                    // A bounds result at (0,0) is treated as not found, and cellRect is used
                    // instead.
                    if (endRect == null || (endRect.left == 0 && endRect.top == 0)) {
                        endRect.setRect(cellRect.left, cellRect.top, cellRect.width, cellRect.height);
                    }
                }
                // Direction 0: the start handle sits 13 px (divided by the zoom to get units)
                // above and left of the top-left corner, and the end handle sits at the
                // bottom-right. Otherwise the start handle sits at the top-right and the end
                // handle 8 px left of the bottom-left. At zoom 2 with startRect at (100,50), the
                // start handle goes to (93.5,43.5).
                int rtl = element.getLayoutDirection();
                if (rtl == 0) {
                    startHandle.setLocation(startRect.left - 13f / scale, startRect.top - 13f / scale);
                    endHandle.setLocation(endRect.left + endRect.width, endRect.top + endRect.height);
                } else {
                    startHandle.setLocation(startRect.left + startRect.width, startRect.top - 13f / scale);
                    endHandle.setLocation(endRect.left - 8f / scale, endRect.top + endRect.height);
                }
                if (enabled) {
                    // The touch test area moves out by 8 at the left and top and by 4 at the
                    // right. Because the height is kept, its bottom moves up by 8.
                    bounds.setRect(bounds.left - 8, bounds.top - 8, bounds.width + 12, bounds.height);
                    if (bounds.hasPoint(touchX, touchY)) {
                        view.invalidateRegion((int) (startHandle.x * scale), (int) (startHandle.y * scale), 14, 14);
                        view.invalidateRegion((int) (endHandle.x * scale), (int) (endHandle.y * scale), 9, 9);
                        handlesVisible = true;
                    }
                }
                startRect.reset();
                endRect.reset();
                // Tells clearIfIdle that handles were laid out here.
                pendingUpdate = true;
            }
            // Posted, so the cell rectangle is rebuilt after this call returns, from the caret as
            // it stands then.
            view.post(new Runnable() {
                @Override
                public void run() {
                    refreshSelectionRect();
                }
            });
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Coordinates are in document units. A hit runs from 32 units before the handle to 8 units
     * plus 13 px's worth past it, on both axes. There is never a hit while suppressToggle is set
     * or the table is locked or protected.
     */
    public boolean hitStartHandle(float x, float y) {
        boolean hit = false;
        if (FormatToggler.suppressToggle) return hit;
        if (handlesVisible && activeObject != null && !activeObject.getSheetModel().isLocked() && !activeObject.getSheetModel().isProtected()) {
            float scale = view.getZoom();
            hit = startHandle.x <= x + 32 && startHandle.x + 8 + 13f / scale > x
                    && startHandle.y <= y + 32 && startHandle.y + 8 + 13f / scale > y;
        }
        return hit;
    }

    public void clearPressed() {
        pressed = false;
    }

    /**
     * A vertical guide over the table's full height at x.
     */
    public void dragHorizontal(float x) {
        float top = cellRect.getTop();
        startDrag(x, top, x, top + cellRect.getHeight());
    }

    public void setEndIndex(int index) {
        endIndex = index;
    }

    /**
     * For each frame, it picks the table at the caret, falling back to the selection start, and
     * drops it when a selected object is not inline. If the table can be edited there, it places
     * and draws the handles and selection from the caret's position. It then draws the drag line
     * or rectangle that dragMode selects.
     */
    public void drawOverlay(Canvas canvas, float scale) {

        DecoratedGraphics graphics = ObjectFactory.getFont(view.getContext(), canvas);

        long pos = view.getCaret().getOffset();
        SheetView table = CellMerge.findTableAt(pos, view.getDocument());
        if (activeObject == null || activeObject != table) {
            activeObject = table;
            if (activeObject == null) {
                activeObject = CellMerge.findTableAt(view.getCaret().getSelectionStart(), view.getDocument());
            }
        }
        if (activeObject != null) {
            ShapeObject[] selected = view.getMediator().getSelectedObjects();
            // Only the first selected object is checked; if it is not inline, no table handles are
            // drawn.
            if (selected != null && !selected[0].isInline()) {
                activeObject = null;
            }
        }

        // The handles are placed from the caret's rectangle, so the caret itself must lie in a table
        // (the table may have been found at the selection start).
        if (activeObject != null
                && !activeObject.getSheetModel().isLocked()
                && !FormatToggler.suppressToggle
                && ProtectUtil.canEditView(view)
                && CellMerge.isInTable(pos, view.getDocument())) {
            handlesVisible = true;
            // The caret rectangle is in pixels and is divided by the scale to get the document
            // units that positionHandle expects.
            Rectangle caret = view.modelToView(pos, false);
            ParagraphView element = HitTester.findTableForRange(activeObject, view);
            if (element != null) {
                positionHandle(element, new Point2D.FloatPoint(caret.x / scale, caret.y / scale));
                drawStartHandle(canvas, graphics, scale);
                drawEndHandle(graphics, scale);
                drawSelection(canvas, scale);
                graphics.setPaintMode();
            }
        }
        // The drag display is drawn over the handles, and only while showDragHandle is set.
        if (dragMode == 1) {
            if (showDragHandle) {
                drawSelectionLine(canvas, scale);
            }
        } else if (dragMode == 2) {
            if (showDragHandle) {
                drawFillHandle(canvas, scale);
            }
        }

        if(graphics != null)
            graphics.dispose();
    }

    public void setAutoFilling(boolean autoFilling) {
        this.autoFilling = autoFilling;
    }

    /**
     * A hit runs from 8 units left of the end handle to 8 units plus 8 px's worth right of it.
     * Vertically it runs from 8 units plus 5 px's worth above to 8 units plus 8 px's worth below.
     * The same suppress, lock and protect rules as for the start handle apply.
     */
    public boolean hitEndHandle(float x, float y) {
        boolean hit = false;
        if (FormatToggler.suppressToggle) {
            return hit;
        }
        if (handlesVisible && activeObject != null && !activeObject.getSheetModel().isLocked() && !activeObject.getSheetModel().isProtected()) {
            float scale = view.getZoom();
            hit = endHandle.x < x + 8 && endHandle.x + 8 + 8f / scale >= x
                    && endHandle.y - 5f / scale < y + 8 && endHandle.y + 8 + 8f / scale >= y;
        }
        return hit;
    }

    /**
     * Moves the horizontal guide to y only while the drag display is shown and y differs from the
     * current line by more than half a unit; smaller moves keep the current line.
     */
    public void dragStartY(float y) {
        if (showDragHandle && Math.abs(y - dragEnd.y) > 0.5f) {
            float left = cellRect.getLeft();
            startDrag(left, y, left + cellRect.getWidth(), y);
        }
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void drawOverlayAt(Canvas canvas, float scale) {
        drawOverlay(canvas, scale);
    }

    public void setShowDragHandle(boolean showDragHandle) {
        this.showDragHandle = showDragHandle;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * The touch (in document units) is made local to the table and counts as a hit within 50 units
     * of the selection's top-left corner. With cellRect at (100,100) and the corner at (20,30), a
     * touch at (150,140) is local (50,40), about 31.6 away, so it hits.
     */
    public boolean hitSelectionCorner(float x, float y) {
        if (FormatToggler.suppressToggle) {
            return false;
        }
        if (selectionBounds.isEmpty() || !handlesVisible) {
            return false;
        }
        if (activeObject == null || activeObject.getSheetModel().isLocked() || activeObject.getSheetModel().isProtected()) {
            return false;
        }
        float dist = distance(x - cellRect.left, y - cellRect.top, selectionBounds.left, selectionBounds.top);
        return dist < 50;
    }

    /**
     * Whether the view point lies in the selected cells (selectionBounds is table-local, so the
     * point is moved into table space first).
     */
    public boolean contains(float x, float y) {
        return !selectionBounds.isEmpty() && selectionBounds.contains(x - cellRect.left, y - cellRect.top);
    }

    public int getIndex() {
        return index;
    }

    /**
     * Same threshold rule as dragStartY, for the vertical guide at x.
     */
    public void dragHorizontalStart(float x) {
        if (showDragHandle && Math.abs(x - dragEnd.x) > 0.5f) {
            float top = cellRect.getTop();
            startDrag(x, top, x, top + cellRect.getHeight());
        }
    }

    public final void setActiveId(int id) {
        activeId = id;
    }

    public void setKeepHandles(boolean keepHandles) {
        this.keepHandles = keepHandles;
    }

    /**
     * Same test as hitSelectionCorner, measured to the selection's bottom-right corner.
     */
    public boolean hitSelectionEdge(float x, float y) {
        if (FormatToggler.suppressToggle) {
            return false;
        }
        if (selectionBounds.isEmpty() || !handlesVisible) {
            return false;
        }
        if (activeObject == null || activeObject.getSheetModel().isLocked() || activeObject.getSheetModel().isProtected()) {
            return false;
        }
        float dist = distance(x - cellRect.left, y - cellRect.top, selectionBounds.right, selectionBounds.bottom);
        return dist < 50;
    }

    public ParagraphView getParentElement() {
        return parentElement;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * First checks whether the handles sit flush against the table's sides. For direction 0 that
     * means the start handle's right edge is on the table's left and the end handle is on its
     * right edge; otherwise the mirror. If they do, the hit box runs between the handles' outer
     * edges, from the start handle's top to the end handle's bottom.
     */
    public boolean hitFillHandle(float x, float y) {
        if (!handlesVisible || activeObject == null) {
            return false;
        }
        float scale = view.getZoom();
        int orient = activeObject.getSheetModel().getDirection2();
        boolean vertical = orient == 0;
        boolean hasGap;
        if (vertical) {
            hasGap = startHandle.x + 13f / scale == cellRect.left
                    && cellRect.left + cellRect.width == endHandle.x;
        } else {
            hasGap = cellRect.left + cellRect.width == startHandle.x
                    && cellRect.left == endHandle.x + 8f / scale;
        }
        float minX, maxX;
        if (hasGap) {
            minX = vertical ? startHandle.x : endHandle.x;
            maxX = vertical ? endHandle.x + 8f / scale : startHandle.x + 13f / scale;
            return minX <= x && maxX > x
                    && startHandle.y <= y
                    && endHandle.y + 8f / scale > y;
        }
        // Otherwise the hit box is the table's rectangle, widened by 13 px's worth left and up and
        // 8 px's worth right and down.
        minX = cellRect.left;
        float minY = cellRect.top;
        maxX = cellRect.left + cellRect.width;
        float maxY = cellRect.top + cellRect.height;
        return minX - 13f / scale <= x && maxX + 8f / scale > x
                && minY - 13f / scale <= y && maxY + 8f / scale > y;
    }

    /**
     * After this, cellRect and the handle points are null, so the overlay cannot be drawn or
     * hit-tested again. handleBitmap is static, so other instances lose it too and decode it on
     * their next draw.
     */
    public void release() {
        view = null;
        cellRect = null;
        endHandle = null;
        startHandle = null;
        handleBitmap = null;
        activeObject = null;
        selectedObject = null;
        activeElement = null;
        parentElement = null;
    }

    public final void setPressPoint(float x, float y) {
        pressPoint.setLocation(x, y);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final void setDragPoint(float x, float y) {
        dragPoint.x = x;
        dragPoint.y = y;
    }

    public void setObjectSelected(boolean objectSelected) {
        this.objectSelected = objectSelected;
    }

    public boolean hasActiveId() {
        return activeId != -1;
    }

    public final int getActiveId() {
        return activeId;
    }

    public void setAnchorPoint(float x, float y) {
        if (anchorPoint == null) {
            anchorPoint = new Point2D.FloatPoint(x, y);
        } else {
            anchorPoint.setLocation(x, y);
        }
    }

    public final Point2D.FloatPoint getPressPoint() {
        return pressPoint;
    }

    /**
     * Finds the cell under the touch in table-local space and moves one corner of the selection to
     * it, keeping the opposite corner from the saved bounds. With the left handle, the cell
     * becomes the top-left only if it starts before the saved right and bottom. With the right
     * handle, it becomes the bottom-right only if it ends after the saved left and top.
     */
    public void resizeSelection(float x, float y) {
        float relX = x - cellRect.left;
        float relY = y - cellRect.top;
        ParagraphLayout2 cell = HitTester.findCellAt(activeElement, relX, relY);
        if (cell == null) return;
        TableRow row = cell.getParagraphCell();
        float left = row.getLeftIndent() + cell.getLeftIndent();
        float top = row.getTopIndent() + cell.getTopIndent();
        float right = left + cell.getAvailWidth();
        float bottom = top + cell.getBoundsHeight();
        BasicRange cr = cell.getLayoutFrame().getRange();
        int cellTop = cr.getStartRow();
        int cellBottom = cr.getEndRow() + 1;
        int cellLeft = cr.getStartColumn();
        int cellRight = cr.getEndColumn() + 1;
        // Example: saved columns 1 to 3 (right 4) and the left handle over column 0 give left 0
        // and right max(1,4) = 4.
        if (leftHandleActive && left < lastBounds.right && top < lastBounds.bottom) {
            selectionBounds.left = left;
            selectionBounds.top = top;
            selectionBounds.right = Math.max(right, lastBounds.right);
            selectionBounds.bottom = Math.max(bottom, lastBounds.bottom);
            cellBounds.left = cellLeft;
            cellBounds.top = cellTop;
            cellBounds.right = Math.max(cellRight, lastCellBounds.right);
            cellBounds.bottom = Math.max(cellBottom, lastCellBounds.bottom);
        } else if (rightHandleActive && right > lastBounds.left && bottom > lastBounds.top) {
            selectionBounds.left = Math.min(left, lastBounds.left);
            selectionBounds.top = Math.min(top, lastBounds.top);
            selectionBounds.right = right;
            selectionBounds.bottom = bottom;
            cellBounds.left = Math.min(cellLeft, lastCellBounds.left);
            cellBounds.top = Math.min(cellTop, lastCellBounds.top);
            cellBounds.right = cellRight;
            cellBounds.bottom = cellBottom;
        }
        // Repaints even when neither branch changed the bounds.
        view.postInvalidate();
    }

    /**
     * Ends any drag: the drag display and auto-fill flag are cleared, the static ready flag is
     * set, and dragMode returns to 0.
     */
    public void reset() {
        autoFilling = false;
        if (showDragHandle) {
            showDragHandle = false;
        }
        if (dragMode == 1) {
            if (!ready) {
            }
            ready = true;
        } else if (dragMode == 2) {
            ready = true;
        }
        dragMode = 0;
    }

    /**
     * Turns cellBounds into a caret selection with one start and end offset pair per grid
     * position, row by row and left to right. Positions with no cell keep 0,0 pairs. The caret is
     * moved to the first entry, the ranges go to setLongArrayAt with fillType, and then the format
     * action runs.
     */
    public void applyFill(float x, float y) {
        int h = cellBounds.height();
        int w = cellBounds.width();
        long[] ranges = new long[h * w * 2];
        for (int r = cellBounds.top; r < cellBounds.bottom; r++) {
            for (int c = cellBounds.left; c < cellBounds.right; c++) {
                CellSpan cell = activeObject.getCell(r, c);
                if (cell != null) {
                    // Example: with columns 2 to 4 and rows 1 to 3 (w = 2), the cell at row 2,
                    // column 3 lands at ((2-1)*2 + (3-2))*2 = 6, filling indexes 6 and 7.
                    int idx = ((r - cellBounds.top) * w + (c - cellBounds.left)) * 2;
                    ranges[idx] = cell.getStartPosition();
                    ranges[idx + 1] = cell.getEndPosition();
                }
            }
        }
        // The flat pair array is handed to compactRanges before the caret uses it.
        ranges = FormatToggler.compactRanges(ranges);
        view.getHighlighter().flushPaint();
        view.getCaret().setFocused(true);
        view.getCaret().setFlags(ranges[0], false, false, false, false);
        setEditing(true);
        setLastCell(ranges[0]);
        view.getCaret().setFocused(false);
        view.getCaret().setLongArrayAt(ranges, fillType);
        view.postInvalidate();
        FormatToggler.applyFormatAction(view, activeElement, this, true);
    }

    public boolean isAutoFilling() {
        return autoFilling;
    }

    public boolean isShowDragHandle() {
        return showDragHandle;
    }

    /**
     * Hides the handles first, while the view and handle points are still set for the repaint. It
     * then forgets the table and empties every selection rectangle, so drawing and corner hits
     * stop until drawOverlay finds a table again.
     */
    public void clear() {
        if (handlesVisible) {
            hideHandles();
        }
        resetHighlight();
        activeObject = null;
        activeElement = null;
        pendingUpdate = false;
        showDragHandle = false;
        autoFilling = false;
        activeId = -1;
        leftHandleActive = false;
        rightHandleActive = false;
        selectionBounds.setEmpty();
        cellBounds.setEmpty();
        lastBounds.setEmpty();
        lastCellBounds.setEmpty();
    }

    /**
     * Clears only when no press is in progress and either an id is set or handles were laid out on
     * a new table.
     */
    public void clearIfIdle() {
        if (!pressed && (hasActiveId() || pendingUpdate)) {
            clear();
        }
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    /**
     * Returns the shared static point itself, so a caller that changes it moves the guide line.
     */
    public Point2D.FloatPoint getEndPoint() {
        return dragEnd;
    }

    public void requestRefresh() {
        refreshRequested = true;
    }

    /** Whether a refresh was requested (requestRefresh) and not yet taken up by a release. */
    public boolean hasPendingAction() {
        return refreshRequested;
    }

    /** Drops the requested refresh: TextTouchHandler's release takes it up. */
    public void clearPendingAction() {
        refreshRequested = false;
    }

    public boolean isKeepHandles() {
        return keepHandles;
    }

    public long getLastCell() {
        return lastCell;
    }

    public boolean isEditing() {
        return editing;
    }

    public void resetSuppressed() {
        suppressed = false;
    }

    public boolean isSuppressed() {
        return suppressed;
    }

    public boolean isLocked() {
        return locked;
    }

    /** Whether the start and end handles are shown (a touch may then land on them outside the table). */
    public boolean isHandlesVisible() {
        return handlesVisible;
    }

    /**
     * Repaints the two handles where they stand (the 14x14 and 9x9 regions that cover the 13 px
     * start handle and the 8 px end handle), as updateFillHandle does when they show or hide.
     */
    public void invalidateHandles() {
        if (view == null) {
            return;
        }
        float scale = view.getZoom();
        view.invalidateRegion((int) (startHandle.x * scale), (int) (startHandle.y * scale), 14, 14);
        view.invalidateRegion((int) (endHandle.x * scale), (int) (endHandle.y * scale), 9, 9);
    }

    /**
     * Repaints the same 14x14 and 9x9 handle regions as invalidateHandles, after marking the
     * handles hidden.
     */
    public void hideHandles() {
        if (handlesVisible) {
            handlesVisible = false;
            float scale = view.getZoom();
            view.invalidateRegion((int) (startHandle.x * scale), (int) (startHandle.y * scale), 14, 14);
            view.invalidateRegion((int) (endHandle.x * scale), (int) (scale * endHandle.y), 9, 9);
        }
    }

    /**
     * The left handle moves the selection's top-left corner in resizeSelection, and the right
     * handle moves its bottom-right.
     */
    public void useLeftHandle() {
        leftHandleActive = true;
        rightHandleActive = false;
    }

    public void useRightHandle() {
        rightHandleActive = true;
        leftHandleActive = false;
    }

	/**
	 * Returns the live point rather than a copy.
	 */
	public PointF getDragPoint() {
		return dragPoint;
	}
}
