package emo.ss.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsoluteLayout;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;
import emo.common.display.DisplayScaleConfig;
import emo.dialog.ErrorDialog;
import emo.ebeans.Theme;
import emo.hit.EditView;
import emo.hit.EditorView;
import emo.hit.mediator.ObjectEditor;
import emo.draw.shape.ShapeObject;
import emo.image.Picture;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.main.YozoApplication;
import emo.sheet.Disposable;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.g.sheetview.ObjectManager;
import emo.ss.g.sheetview.SheetCommentMediator;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.filter.AutoFilterController;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.data.Name;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.pivot.model.PivotSupport;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.RowHeaderView;
import emo.ss.ui.selection.SelectionListener;
import emo.ss.selection2.SheetTabBar;
import emo.ss.ui.sheettab.TabSelectionListener;
import emo.ss.split.SplitBar;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.TextListener;
import emo.text.style2.CompoundUndoManager;
import emo.wp.action.ShapeTextObject;
import java.util.Vector;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnTouchListener, DrawListener, Disposable,
        SelectionListener, TabSelectionListener, ActiveCellHost,
        ETableModelListener, TextListener {

    /**
     * Posts message 12345 to the worker only while the app exists and is not disposing and a
     * worker is set; switching sheets removes both this task and any pending 12345 messages.
     */
    private Runnable refreshTask =
            new Runnable() {

                @Override
                public void run() {
                    MainApp context = MainApp.getInstance();
                    if (context != null && !context.willDispose()) {
                        ThreadWorker tw = SheetView.this.worker;
                        if(tw != null)
                            tw.getHandler().obtainMessage(12345, true).sendToTarget();
                    }
                }
            };
    private EditorView chartHost2;
    public boolean busy = false;
    private SheetViewModel viewModel;
    private int sheetIndex;
    private WorkBook workBook;
    private Sheet sheet;

    private AffineTransform transform;

    private int region0EndX;

    private int region0EndY;

    private int region1EndX;

    private int region1EndY;

    private int region2EndX;

    private int region2EndY;

    private int region3EndX;

    private int region3EndY;

    private Rect frozenCornerRect = new Rect();

    private Rect frozenRowRect = new Rect();

    private Rect frozenColumnRect = new Rect();

    private Rect pane4ClipRect = new Rect();

    private Rect frozenCornerBitmapRect = new Rect();

    private Rect frozenRowBitmapRect = new Rect();

    private Rect frozenColumnBitmapRect = new Rect();

    private Rect pane4BitmapRect = new Rect();

    private RowHeaderView mRowHeaderView;

    private ColumnHeaderHandler mColumnHeaderView;

    private SheetTabBar sheetsView;

    private SheetGestureHandler controller;

    private SplitBar cellEditor2;

    private SplitBar footerModelListener;

    private int region0X;

    private int region0Y;

    private int region1X;

    private int region1Y;

    private int region2X;

    private int region2Y;

    private int region3X;

    private int region3Y;

    private int region0Width;

    private int region0Height;

    private int region1Width;

    private int region1Height;

    private int region2Width;

    private int region2Height;

    private int region3Width;

    private int region3Height;

    private long lastTapTime;

    private int editMode;

    private boolean hasPane2;

    private boolean hasPane4;

    private boolean columnVisible;

    private boolean cornerVisible;

    private Matrix matrix;

    private ObjectEditor activeMediator;

    private int extraOffsetY;

    private int stateFlags;

    private boolean dirty;

    private int lastSheetId;

    private boolean disposed;

    private SheetObjectView cellEditor;

    private ThreadWorker worker;

    private float dragScale = 0f;

    private float zoomScale;

    private SheetCommentMediator mediator;

    private CompoundUndoManager textEditor;

    private int[] cachedSizes;


    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The Integer in obj and the two args are passed on as the three arguments; any other
            // message code throws.
            switch (msg.what) {
                case 1:
                    scrollToCell((Integer) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 2:
                    selectRange((Integer) msg.obj, msg.arg1, msg.arg2);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }

    }

    private MessageHandler messageHandler;

    /**
     * Recomputes each visible pane's tiles. Positions go in as absolute (region offset plus view
     * origin) and come back with the origin subtracted, so the stored fields stay relative to the
     * view; a null result keeps the previous values.
     */
    private void updateRegions(boolean isPrint) {
        int viewX = viewModel.getViewX();
        int viewY = viewModel.getViewY();
        int splitX = getSplitX();
        int splitY = getSplitY();
        int scrollOffsetX = viewModel.getOffsetX();
        int scrollOffsetY = viewModel.getOffsetY();
        RegionViewModel[] vms = viewModel.getRegionViewModel();
        int[] pos;
        if (cornerVisible) {
            // A pane stays at 0 on an axis when a second pane exists along that axis; otherwise it
            // follows the scroll offset.
            int startX = hasPane2 ? 0 : scrollOffsetX;
            int startY = columnVisible ? 0 : scrollOffsetY;
            pos =
                    computeTiledRects(
                            frozenCornerRect,
                            frozenCornerBitmapRect,
                            vms[0],
                            region0X + viewX,
                            region0Y + viewY,
                            region0Width,
                            region0Height,
                            startX,
                            startY,
                            viewX,
                            viewY,
                            isPrint);
            // The array holds x, y, width, height, end x and end y, in that order.
            if (pos != null) {
                region0X = pos[0] - viewX;
                region0Y = pos[1] - viewY;
                region0Width = pos[2];
                region0Height = pos[3];
                region0EndX = pos[4] - viewX;
                region0EndY = pos[5] - viewY;
            }
        }
        if (hasPane2) {
            int startY = columnVisible ? 0 : scrollOffsetY;
            pos =
                    computeTiledRects(
                            frozenRowRect,
                            frozenRowBitmapRect,
                            vms[1],
                            region1X + viewX,
                            region1Y + viewY,
                            region1Width,
                            region1Height,
                            scrollOffsetX,
                            startY,
                            splitX,
                            viewY,
                            isPrint);
            if (pos != null) {
                region1X = pos[0] - viewX;
                region1Y = pos[1] - viewY;
                region1Width = pos[2];
                region1Height = pos[3];
                region1EndX = pos[4] - viewX;
                region1EndY = pos[5] - viewY;
            }
        }
        if (columnVisible) {
            int startX = hasPane2 ? 0 : scrollOffsetX;
            pos =
                    computeTiledRects(
                            frozenColumnRect,
                            frozenColumnBitmapRect,
                            vms[2],
                            region2X + viewX,
                            region2Y + viewY,
                            region2Width,
                            region2Height,
                            startX,
                            scrollOffsetY,
                            viewX,
                            splitY,
                            isPrint);
            if (pos != null) {
                region2X = pos[0] - viewX;
                region2Y = pos[1] - viewY;
                region2Width = pos[2];
                region2Height = pos[3];
                region2EndX = pos[4] - viewX;
                region2EndY = pos[5] - viewY;
            }
        }
        if (hasPane4) {
            pos =
                    computeTiledRects(
                            pane4ClipRect,
                            pane4BitmapRect,
                            vms[3],
                            region3X + viewX,
                            region3Y + viewY,
                            region3Width,
                            region3Height,
                            scrollOffsetX,
                            scrollOffsetY,
                            splitX,
                            splitY,
                            isPrint);
            if (pos != null) {
                region3X = pos[0] - viewX;
                region3Y = pos[1] - viewY;
                region3Width = pos[2];
                region3Height = pos[3];
                region3EndX = pos[4] - viewX;
                region3EndY = pos[5] - viewY;
            }
        }
        lastTapTime = SystemClock.uptimeMillis();
        // The dirty flag ends up equal to isPrint, so it stays set only after a print pass.
        dirty = isPrint;
    }

    /**
     * A true result refuses the edit and false lets it go ahead; every refusal except the picture
     * case also sets CellLayout.enabled to false.
     */
    private boolean checkCellEditable(final int row, final int col) {
        Object value = sheet.getCellValue(row, col);
        if (sheet.isProtected() && sheet.getViewAttribute(row, col).isLocked) {
            // On a locked cell of a protected sheet, a matching clear-password edit range lets the
            // edit through; without one the message is shown and the edit is refused.
            Vector allEditRanges = sheet.getProtectedEditRange(getActiveRow(), getActiveColumn(), false);
            if (allEditRanges != null) {
                int size = allEditRanges.size();
                if (size > 0) {
                    for (int i = 1; i < size; i++) {
                        if (sheet.isClearPasswordEditRange((Name) allEditRanges.get(i))) {
                            return false;
                        }
                    }
                }
            }
            ErrorDialog.showMessage("w11392");
            CellLayout.enabled = false;
            return true;
        } else if (value instanceof Picture) {
            // Here the dialog choice decides: choice 0 allows the edit and any other choice
            // refuses it.
            int selected = ErrorDialog.showMessage("w20121");
            return selected != 0;
        } else if (MultiCalculationSupport.getMultiCalculationType(workBook, row, col)
                == MultiCalculationSupport.TABLE_TYPE) {
            ErrorDialog.showMessage("w10013");
            CellLayout.enabled = false;
            return true;
        } else if (!PivotSupport.canTypeIn(workBook, row, col)) {
            CellLayout.enabled = false;
            return true;
        }
        return false;
    }

    /**
     * Over either split bar the result is always true; under a split or freeze a point must fall
     * inside one of the four regions.
     */
    private boolean isInFrozenArea(int x, int y) {
        boolean result = false;
        if (sheet != null) {
            boolean b1 = cellEditor2 != null && cellEditor2.contains(x, y);
            boolean b2 = footerModelListener != null && footerModelListener.contains(x, y);
            if (b1 || b2) {
                result = true;
            } else {
                if ((sheet.getSplitFreezeType() & 3) != 0) {
                    result = getRegionIndex(x, y) >= 0;
                } else {
                    result = true;
                    int sx = getSheetViewEndX();
                    int sy = getSheetViewEndY();
                    Rectangle rct = mRowHeaderView.getBounds();
                    // Points over the row header extend the bottom edge by its padding, and points
                    // over the column header extend the right edge by its resize tolerance, so
                    // hits just past the last row or column still count.
                    if (x > rct.x && x < rct.x + rct.width) {
                        sy += mRowHeaderView.getPadding();
                    }
                    rct = mColumnHeaderView.getHeaderBounds();
                    if (y > rct.y && y < rct.y + rct.height) {
                        sx += mColumnHeaderView.getResizeTolerance();
                    }

                    int width = getWidth();
                    int height = getHeight();
                    int ftY = height - getBarColor(sheetIndex);
                    int fmX = width - getExtraSpace(sheetIndex);
                    // Outside the sheet area a point still counts when it lies in the bottom strip
                    // left of fmX or in the right strip above ftY.
                    if (x < 0 || x >= sx || y < 0 || y >= sy) {
                        if ((x < 0 || x >= fmX || y < ftY || y >= height)
                                && (x < fmX || x >= width || y < 0 || y >= ftY)) {
                            result = false;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the first region from 0 to 3 that holds the point, or -1. Bounds are strict, so a
     * point exactly on an edge falls through to a later region or to -1.
     */
    private int getRegionIndex(int x, int y) {
        int gap1 = 0;
        int cx = sheet.getViewX(sheetIndex);
        int cy = sheet.getViewY(sheetIndex);
        RegionViewModel[] regions = sheet.getSheetViewModel(sheetIndex).getRegionViewModel();
        if (regions[0] != null) {
            int visibleEndX = getScrollOffset(0, 0);
            int visibleEndY = getScrollOffset(1, 0);
            if (x > 0 && x < visibleEndX + cx && y > 0 && y < cy + visibleEndY) {
                return 0;
            }
        }
        if ((sheet.getSplitFreezeType(sheetIndex) & 3) != 0) {
            // Under a split or freeze, regions 1 and 3 start 5 pixels past the split line.
            gap1 = 5;
        }
        int regionLeft2 = getSplitX() + gap1;
        if (regions[1] != null) {
            int visibleEndX2 = getScrollOffset(0, 1);
            int visibleEndY2 = getScrollOffset(1, 1);
            if (x > regionLeft2
                    && x < regionLeft2 + visibleEndX2
                    && y > 0
                    && y < cy + visibleEndY2) {
                return 1;
            }
        }
        int regionTop2 = getSplitY() + gap1;
        if (regions[2] != null) {
            int visibleEndX3 = getScrollOffset(0, 2);
            int visibleEndY3 = getScrollOffset(1, 2);
            if (x > 0
                    && x < cx + visibleEndX3
                    && y > regionTop2
                    && y < regionTop2 + visibleEndY3) {
                return 2;
            }
        }
        if (regions[3] != null) {
            int visibleEndX4 = getScrollOffset(0, 3);
            int visibleEndY4 = getScrollOffset(1, 3);
            if (x > regionLeft2
                    && x < regionLeft2 + visibleEndX4
                    && y > regionTop2
                    && y < regionTop2 + visibleEndY4) {
                return 3;
            }
        }
        return -1;
    }

    private void setMediator(SheetCommentMediator mediator) {
        this.mediator = mediator;
        // The editor is looked up only once; both scales then follow the current zoom.
        if (cellEditor == null) {
            findEditor(mediator);
        }
        cellEditor.setHScale(getZoom());
        cellEditor.setWScale(getZoom());
    }

    private void setZoomInner(float zoomPercent) {
        float currentZoom = getZoom();
        int[] sheetIds = getSelectSheetsID();
        ObjectManager manager = sheet.getShapeModel();
        // The target includes the display scale, because it is compared with getZoom, while sheets
        // store the raw percent.
        float targetZoom = zoomPercent * DisplayScaleConfig.scale;

        //存在选择多个sheet页的情况下首先改变所有选择页的zoom
        if (sheetIds.length > 1) {
            // The reset flag is cleared while the selected sheets change and then restored to its
            // old value.
            boolean old = workBook.getResetFlag();
            workBook.resetFlag(false);
            Sheet sh;
            for (int index = sheetIds.length - 1; index >= 0; index--) {
                sh = workBook.getSheet(sheetIds[index]);
                // Zooms are compared in truncated hundredths, so 1.005 and 1.009 both count as 100
                // and that sheet is skipped.
                if ((int) (sh.getZoomPercent() * 100) != (int) (zoomPercent * 100)) {
                    sh.setZoomPercent(zoomPercent, sheetIndex, 164);
                }
            }
            workBook.resetFlag(old);
        } else {
            if (currentZoom == targetZoom) {
                setScaleTempMatrix(null);
                postInvalidate();
                return;
            }
            // The ratio of new to current zoom; for example 1.5 over a current 1.0 gives 1.5.
            this.dragScale = zoomPercent / currentZoom;
            sheet.setZoomPercent(zoomPercent, sheetIndex, 164);
        }
        // Shapes and the object helper are updated only when the effective zoom really changes,
        // for one sheet or many.
        if (currentZoom != targetZoom) {
            setShapeZoom(zoomPercent);
            manager.getHelperInstance().onZoomChanged(currentZoom, zoomPercent, cellEditor);
        }
    }

    public boolean isReady() {
        return disposed;
    }

    public boolean hasViewFlag(int flag) {
        return (stateFlags & flag) != 0;
    }

    public void switchToSheet(final int index) {
        controller.stopFling();
        removeCallbacks(refreshTask);
        removeCallbacks(refreshTask2);
        Handler handler = worker.getHandler();
        handler.removeMessages(12345);
        // Goes through the worker's queue and then back to the UI thread, so the switch runs after
        // work already queued on the worker.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SheetView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        sheetsView.setActiveSheet(index);
                        sheetsView.setVisibleSheet(index);
                        YozoApplication.getInstance().performActionFromApplication(
                                358,
                                new Object[]{3, -1, null});
                    }
                });
            }
        });
    }

    /**
     * An active cell editor also counts as true; otherwise exactly one shape must be selected and
     * it must be in editing.
     */
    public boolean isSingleShapeSelected() {
        if (isCellEditorActive()) {
            return true;
        } else {
            ShapeObject shapeObject[] = getMediator().getSelectedObjects();
            if (shapeObject == null || shapeObject.length != 1) {
                return false;
            } else if (!shapeObject[0].isEditing()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Refreshes the zoom of whichever text editor is in use: the cell editor's, or that of the
     * single shape being edited.
     */
    public void editSelectedShape() {
        if (isCellEditorActive()) {
            ChangeSource editor = SheetSelectionState.getEditor();
            if (editor != null && (editor instanceof CellEditor)) {
                ((CellEditor) editor).getTextEditor().refreshZoom();
            }
        } else {
            ShapeObject shapeObject[] = getMediator().getSelectedObjects();
            if (shapeObject != null && shapeObject.length == 1 &&
                    shapeObject[0].isEditing()) {
                ShapeTextObject shapeText = (ShapeTextObject) shapeObject[0].getContent();
                if (shapeText != null) {
                    shapeText.getEditorView().refreshZoom();
                }
            }
        }
    }

    public void selectSheet(final int index) {
        controller.stopFling();
        removeCallbacks(refreshTask);
        removeCallbacks(refreshTask2);
        Handler handler = worker.getHandler();
        handler.removeMessages(12345);
        handler.post(new Runnable() {
            @Override
            public void run() {
                SheetView.this.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same as switchToSheet except that the tab bar activates the sheet rather
                        // than only setting it active.
                        sheetsView.activateSheet(index, true, true);
                        sheetsView.setVisibleSheet(index);
                        YozoApplication.getInstance().performActionFromApplication(
                                358,
                                new Object[]{3, -1, null});
                    }
                });
            }
        });
    }

    public void refreshSheet() {
        AutoFilterController.toggleAutoFilter(sheet, (Vector) null);
        sheet.fireEvents(8388608L);
        invalidate();
    }

    public int getColumnX(int part, int col, boolean split) {
        int columnX = 0;
        if (col < 0) {
            return columnX;
        } else {
            // Column indexes are clamped to 256, and a negative column returns 0 without adding
            // any start.
            if (col > 256) {
                col = 256;
            }
            int start;
            // Split parts 1 and 3 begin at the split line, or at the view origin when there is no
            // split, plus the 5 pixel gap under a split or freeze; other parts begin at the view
            // origin.
            if (split) {
                if (part == 1 || part == 3) {
                    start = getSplitX();
                    if (start == 0) {
                        start = getViewX();
                    }
                    if ((this.viewModel.getSplitFreezeType() & 3) != 0) {
                        start += 5;
                    }
                } else {
                    start = getViewX();
                }
            } else {
                start = getRegionStartX(part);
            }
            int startColumn = getRegionStartColumn(part);
            // Even parts keep their cached column and its offset in slots 24 and 25, odd parts in
            // slots 33 and 34; the offset is measured from the region start, so start is added
            // only on return.
            int cacheBaseIndex = (part & 1) == 0 ? 24 : 33;
            int offset = cachedSizes[cacheBaseIndex];
            int startCachedColumn = startColumn;
            // Continue from the cached column when it is nearer to the requested one than the region start.
            if (offset >= startColumn && (col << 1) >= (startColumn + offset)) {
                startCachedColumn = offset;
                columnX = cachedSizes[cacheBaseIndex + 1];
            }
            int endCachedColumn;
            if (col > startCachedColumn) {
                endCachedColumn = col;
                for (int cachedColumn = startCachedColumn; cachedColumn < endCachedColumn; cachedColumn++) {
                    columnX = getColumnPixelWidth(cachedColumn) + columnX;
                }
            } else if (col < startCachedColumn) {
                for (endCachedColumn = startCachedColumn - 1; endCachedColumn >= col; endCachedColumn--) {
                    columnX -= getColumnPixelWidth(endCachedColumn);
                }
            }
            // The cache only moves when the column lies past the region start and differs from
            // where the walk began, so the region start itself is never stored as a cached entry.
            if (col > startColumn && col != startCachedColumn) {
                cachedSizes[cacheBaseIndex] = col;
                cachedSizes[cacheBaseIndex + 1] = columnX;
            }
            return columnX + start;
        }
    }

    /**
     * Regions 0 and 1 share cache slots 3 to 5, regions 2 and 3 share slots 12 to 14; a negative
     * first slot means nothing is cached yet.
     */
    public int getRowY(int region, boolean includeInvisible) {
        int row;
        int cacheBaseIndex = region >= 2 ? 12 : 3;
        if (cachedSizes[cacheBaseIndex] >= 0) {
            row = cachedSizes[cacheBaseIndex + (includeInvisible ? 1 : 2)];
        } else {
            int visibleEndX = getSplitY();
            int offsetX = viewModel.getViewY();
            int visibleEndX2 = viewModel.getViewHeight();
            // The split line is clamped to the bottom of the view.
            if (visibleEndX >= offsetX + visibleEndX2) {
                visibleEndX = offsetX + visibleEndX2;
            }
            if (region >= 2) {
                int freezeGap = 0;
                if ((viewModel.getSplitFreezeType() & 3) != 0) {
                    freezeGap = 5;
                }
                visibleEndX += freezeGap;
                // With view Y 0, height 800, a split at 300 under a freeze and region start 0, the
                // lower regions get 800 - 305 = 495 and the upper ones get 300.
                row = (visibleEndX2 + (getRegionStartY(region) + offsetX)) - visibleEndX;
            } else {
                row = (visibleEndX == 0 ? visibleEndX2 : visibleEndX - offsetX) + getRegionStartY(region);
            }
            cachedSizes[cacheBaseIndex + 2] = row;
            // Cache the last row in the region; the position only counts when that row ends inside it.
            int rowPosition = rowAt(region | 0x0010 | 0x0020, row - 1, false);
            cachedSizes[cacheBaseIndex] = rowPosition & 65535;
            if ((rowPosition & 0x40000000) == 0) {
                cachedSizes[cacheBaseIndex + 1] = row;
            }
            // When the last row runs past the region edge, the second slot is not rewritten this
            // time, so it keeps the value it held before.
            if (includeInvisible) {
                return cachedSizes[cacheBaseIndex + 1];
            }
        }
        return row;
    }

    /**
     * Returns -1 when a corner maps to no cell, the rect is empty, the bitmap is missing or
     * recycled or does not match the rect size, or any exception is thrown; otherwise 0.
     */
    public int drawRectToBitmap(Bitmap bitmap, Rect rect) {
        int toRow1;
        int toColumn1;
        int fromRow1;
        int fromColumn1;
        int scrH = 0;
        int scrW = 0;
        try {
            fromRow1 = getRowAtY(rect.top);
            fromColumn1 = getColumnAtX(rect.left);
            toRow1 = getRowAtY(rect.bottom);
            toColumn1 = getColumnAtX(rect.right);
            if (fromRow1 < 0 || fromColumn1 < 0 || toRow1 < 0 || toColumn1 < 0 || rect.right <= rect
                    .left || rect.bottom <= rect.top) {
                return -1;
            }
            if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == rect.width() &&
                    bitmap.getHeight() == rect.height()) {
                LinkRangeValue lrv =
                        new LinkRangeValue(getActiveSheet().getID(), fromRow1, fromColumn1, toRow1, toColumn1);
                lrv.setHasHeader(false);
                lrv.setBookName(getModel().getBookName());
                lrv.setDisplay(true);
                lrv.setHasGrid(true);
                Canvas canvas = new Canvas(bitmap);
                DecoratedGraphics graphics =
                        (DecoratedGraphics) DecoratedGraphics.create2(getContext(), canvas, new Paint());
                if (graphics != null) {
                    int wi = 0;
                    int he = 0;
                    if (fromColumn1 > 0) {
                        wi = getRowsHeight(0, fromColumn1 - 1);
                    }
                    int x0 = rect.left - wi;
                    if (fromRow1 > 0) {
                        he = getRowHeightSum(0, fromRow1 - 1);
                    }
                    int y0 = rect.top - he;
                    int x2 = x0 + rect.width();
                    int y2 = y0 + rect.height();
                    // Two passes: the cell range is drawn first, then the active view on top. Each
                    // pass saves and restores state, so the second starts from the untranslated
                    // canvas.
                    graphics.saveState();
                    // Translating by the rect origin puts its top-left corner at the bitmap's
                    // origin.
                    graphics.translate(-x0, -y0);
                    graphics.clipRect(x0, y0, x2, y2);
                    graphics.setColor(Theme.inverseTextColor);
                    graphics.fillRect(scrW, scrH, x2, y2);
                    LinkRangeDrawer.drawLinkRange(getModel(), graphics, scrW, scrH, x2, y2, lrv, true,
                            getZoom(), getZoom(), 0);
                    graphics.restoreState();
                    graphics.saveState();
                    graphics.translate(-rect.left, -rect.top);
                    graphics.clipRect(rect.left, rect.top, rect.right, rect.bottom);
                    activeMediator = MainApp.getActiveMediator();
                    chartHost2 = activeMediator.getView();
                    ((EditView) chartHost2).onDraw(canvas);
                    graphics.restoreState();
                    graphics.dispose();
                }
                return 0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public Rectangle getCellRect(int part, int row, int col, boolean split) {
        return getCellRectInto(new Rectangle(0, 0, 0, 0), part, row, col, split);
    }

    /**
     * Rows 0 to 65535 and columns 0 to 255 are filled in; outside that range cellRect comes back
     * unchanged, which leaves getCellRect with an all-zero rectangle.
     */
    public Rectangle getCellRectInto(Rectangle cellRect, int part, int row, int col, boolean split) {
        if (row >= 0 && col >= 0 && row <= 65535 && col <= 255) {
            cellRect.height = getRowHeight(row);
            cellRect.width = getColumnPixelWidth(col);
            cellRect.x = getColumnX(part, col, split);
            cellRect.y = findRowIndex(part, row, split);
        }
        return cellRect;
    }

}
