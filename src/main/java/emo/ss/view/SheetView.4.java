package emo.ss.view;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.chart.axis.ChartView;
import emo.filter.dropdown.AutoFilterDropDowns;
import emo.filter.dropdown.AutoFilterPopup;
import emo.filter.dropdown.CellValidator;
import emo.hit.EditorView;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.FocusBox;
import emo.ss.header.RowHeaderView;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.format.BasicSup;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.selection2.SheetTabBar;
import emo.ss.g.sheetview.SheetObjectView;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import java.util.Vector;
import unnamed.DrawListener;

/**
 * Touch events are routed by which part was hit first, and scroll requests end up as region
 * scrolls plus repaints.
 */
public class SheetView extends AbsoluteLayout
		implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener,
        DrawListener, Disposable, emo.ss.selection.SelectionListener,
        emo.ss.selection2.SelectionListener, ActiveCellHost,ETableModelListener, TextListener {

    /**
     * Pixel gap added after the split line when a split mode bit is set. It offsets the origin of
     * regions 1 to 3 and the first cell found after the split.
     */
    private static final int SPLIT_DIST = 5;

    private SheetObjectView cellEditor;
    private int[] formulaSelectSheets;
    private ChartView chartHost;
    protected AutoFilterDropDowns autoFilterView;
    //屏幕显示的范围
    protected Rect visibleRect;
    private Matrix matrix;
    private int scrollX;
    private int scrollY;
    private int extraOffsetY;
    private EditorView editorView;
    private float zoomScale;
    private boolean disposed;
    private boolean autoShapeActive;
    /**
     * Posts only while the app exists and is not being disposed, and only once a worker has been
     * set.
     */
    private Runnable refreshTask2 = new Runnable() {
        @Override
        public void run() {
            MainApp mainApp2 = MainApp.getInstance();
            if (mainApp2 != null && !mainApp2.willDispose()) {
                ThreadWorker worker = SheetView.this.threadWorker;
                if (worker != null) {
                    worker.getHandler().obtainMessage(12345, Boolean.TRUE).sendToTarget();
                }
            }
        }
    };
    public boolean busy = false;
    private int[] clipBuffer = new int[4];
    private int activeY = -1;
    private int activeX = -1;
    private int mouseInt = -1;
    private Point scrollPoint = new Point();
    private Point lastPoint = new Point();
    private Dimension scrollSize = new Dimension();
    private Rectangle scrollRect = new Rectangle();
    private MessageHandler messageHandler;
    private int[] cachedSizes;
    private WorkBook workBook;
    private int sheetIndex;
    private Sheet sheet;
    private int editMode;
    private FocusBox controller;
    private RowHeaderView columnHeaderHandler;
    private ColumnHeaderHandler backLayer;
    private SelectionController selectBorder;
    private RangeSelector chartDataModel;
    private SheetTabBar sheetsController;
    private SheetViewModel viewModel;

    /**
     * Message what 1 scrolls to a cell and 2 selects a range. Both read a boxed Integer from obj
     * plus arg1 and arg2. Any other what throws, so senders must use only these two codes.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scrollToCell(((Integer)msg.obj).intValue(), msg.arg1, msg.arg2);
                    break;
                case 2:
                    selectRange(((Integer)msg.obj).intValue(), msg.arg1, msg.arg2);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }
    }

    /**
     * Acts only when both cached values are positive. Rows scroll region 0 vertically and columns
     * scroll region 1 horizontally. The result ORs the flags returned by scrollIntoView, so 0
     * means nothing moved.
     */
    private int computeScrollOffset(SheetViewModel vm, int row, int col) {
        int pixelsScrolled = 0;
        int cachedRow0 = getCachedSize(0);  // last visible row of region 0
        int cachedCol1 = getCachedOffset(1);
        if (cachedRow0 > 0 && cachedCol1 > 0) {
            RegionViewModel vm0 = vm.getRegionViewModel(0);
            RegionViewModel vm1 = vm.getRegionViewModel(1);
            // Freeze/scroll vertically
            int startRow0 = vm0.getStartRow();
            int splitRowCount = vm.getSplitX();
            // The split X value is used as the column threshold for region 1 further down.
            if (row < startRow0 && startRow0  > 0) {    // cursor before startRow0
                int startY0 = vm0.getStartY();
                int top = findRowIndex(0, row, false);
                // scroll grid up to startRow0
                int grid0Scrolled = syncFreezeRow(vm, 0, top, row) ? startY0 - top : 0;
                pixelsScrolled |= scrollIntoView(0, 0, grid0Scrolled);
            } else if (row >= cachedRow0) {  // row at or after the last visible row
                int startY0 = vm0.getStartY();
                int visibleHeight = getRowSize(0) - getRegionStartY(0);
                Rectangle r = getCellRect(0, row, 1, false);
                int selectionHeight = r.height;
                int screenY = startY0;
                int pixelsHidden;
                // A cell taller than the visible height is aligned by its top. Otherwise its
                // bottom is aligned with the visible bottom.
                if (selectionHeight > visibleHeight) {
                    pixelsHidden = r.y - startY0;
                } else {
                    pixelsHidden = r.y + r.height - startY0 - visibleHeight;
                }
                // Moves the start row forward by whole rows until the hidden pixels are used up,
                // so the new top always falls on a row boundary. For example, visible height 100,
                // start 0, cell at y 180 with height 20 gives 100 hidden pixels; with 20 pixel
                // rows that is 5 rows and screenY 100. The 65535 bound stops the loop at the last
                // row.
                while (pixelsHidden > 0 && startRow0 < 65535) {
                    int rowHeight = getRowHeight(startRow0);
                    pixelsHidden -= rowHeight;
                    screenY += rowHeight;
                    startRow0++;
                }
                // Scrolls only if the start row really changed. The delta is negative when moving
                // forward, for example 0 - 100 = -100.
                int grid0Scrolled = syncFreezeRow(vm, 0, screenY, startRow0) ? startY0 - screenY : 0;
                pixelsScrolled |= scrollIntoView(0, 0, grid0Scrolled);
            }

            // Freeze/scroll horizontally
            int startColumn1 = vm1.getStartColumn();
            // if selection is after split column and before startColumn1
            if (col >= splitRowCount && col < startColumn1) {
                int startX1 = vm1.getStartX();
                int left = getColumnX(1, col, false);
                int grid1Scrolled = isInViewport(vm, 1, left, col) ? startX1 - left : 0;
                pixelsScrolled |= scrollIntoView(1, grid1Scrolled, 0);
            } else if (col >= cachedCol1) {  // column at or after the last visible column
                int startX1 = vm1.getStartX();
                int visibleWidth = getColumnSize(1) - getRegionStartX(1);
                Rectangle r = getCellRect(1, 1, col, false);
                int selectionWidth = r.width;
                int screenX = startX1;
                int pixelsHidden;
                if (selectionWidth > visibleWidth) {
                    pixelsHidden = r.x - startX1;
                } else {
                    pixelsHidden = r.x + r.width - startX1 - visibleWidth;
                }
                // Same stepping as for rows, bounded by column 255.
                while (pixelsHidden > 0 && startColumn1 < 255) {
                    int colWidth = getColumnPixelWidth(startColumn1);
                    pixelsHidden -= colWidth;
                    screenX += colWidth;
                    startColumn1++;
                }
                int grid1Scrolled = isInViewport(vm, 1, screenX, startColumn1) ?
                        startX1 - screenX : 0;
                pixelsScrolled |= scrollIntoView(1, grid1Scrolled, 0);
            }
        }
        return pixelsScrolled;
    }

    // Appends an ASCII single quote after every single quote (ASCII or fullwidth) in the text.
    private static String cleanText(String t) {
        StringBuffer sb = new StringBuffer();
        int length = t.length();
        int inx;
        int next;
        for (inx = 0; inx < length; inx = next) {
            next = t.indexOf('\'', inx);
            int iqq = t.indexOf('\uff07', inx);
            // Takes whichever quote comes first. An ASCII quote at the same index can't happen, so
            // ties do not arise.
            if ((next >= iqq || next == -1) && iqq != -1) {
                next = iqq;
            }
            if (next == -1) {
                break;
            }
            // Steps past the quote so the substring keeps it, and the extra quote follows it. For
            // example "a'b" becomes "a''b".
            next++;
            sb.append(t.substring(inx, next));
            sb.append('\'');
        }
        // Copies the tail after the last quote. With no quote this is the whole text, and an empty
        // text gives "".
        if (inx != -1 && inx < length) {
            sb.append(t.substring(inx, length));
        }
        
        return sb.toString();

    }

    private void setSheetOrder(int[] sheets, int[] sheet2) {
        sheetsController.getSheetsModel().setOrder(sheets);

        formulaSelectSheets = sheet2;
        
        // Fired only after the order and the sheet array are both stored.
        chartDataModel.fireSelectionUpdate();

    }
    
    private boolean handleTouch(MotionEvent e)
    { 
        boolean rs = false;
        int x = (int) e.getX();
        int y = (int) e.getY();
        int action = e.getAction();
                            
        // Outside the edit view only filter popups react, and x is not mirrored there.
        if(!MainApp.getInstance().isEditView())
        { 
            if(autoFilterView != null) {
                AutoFilterPopup afp = autoFilterView.findItemAt(x, y);
                if (afp != null && action == MotionEvent.ACTION_DOWN) {
                    mouseInt = 10;
                    afp.handleCell(x, y, null, null);//处理事件
                }
            }
        }
        else
        {
            //处理从右向左排列时的触摸位置
            if(isRightToLeft())
            {
                // Mirrors x for right-to-left layouts before any hit test, so child components
                // always get left-to-right coordinates.
                x = getWidth()-x;
            }
            
            //如果正在操作某个组件
            if(mouseInt>=0)
            {        
                switch(mouseInt)
                {
                //操作controller
                case 1:
                    if(controller!=null)
                    {
                        return controller.dispatchTouch(e, x, y);
                    }
                    break;
                //操作columnHeaderHandler
                case 2:
                    if(columnHeaderHandler!=null)
                    {
                        return columnHeaderHandler.onTouch(e, x, y);
                    }
                    break;
                //操作backLayer
                case 3:
                    if(backLayer!=null)
                    {
                        return backLayer.onTouchEvent(e, x, y);
                    }
                    break;
                //操作selectBorder
                case 4:
                    if(selectBorder!=null)
                    {
                        return selectBorder.onTouch(e, x, y);
                    }
                    break;
                case 8:
                    return false;
                default:
                    return false;
                }
            }
            else
            {
                //如果当前点击位置在controller内
                if(controller!=null&&
                        controller.hitTest(x, y))
                {
                    //记录当前操作的组件
                    if(action==MotionEvent.ACTION_DOWN)
                    {
                        mouseInt = 1;
                    }
                    return controller.dispatchTouch(e, x, y);
                }
                //如果当前点击位置在columnHeaderHandler内
                if(columnHeaderHandler!=null&&
                        columnHeaderHandler.isInside(x, y))
                {
                    //记录当前操作的组件
                    if(action==MotionEvent.ACTION_DOWN)
                    {
                        mouseInt = 2;
                    }
                    return columnHeaderHandler.onTouch(e, x, y);
                }
                //如果当前点击位置在backLayer内
                if(backLayer!=null&&
                        backLayer.isPointInHeader(x, y))
                {
                    //记录当前操作的组件
                    if(action==MotionEvent.ACTION_DOWN)
                    {
                        mouseInt = 3;
                    }
                    return backLayer.onTouchEvent(e, x, y);
                }
                // Selection handles and filter popups react only while the paint flag is 0.
                if(EIODataTransfer.getPaintFlag() == 0)
                {
                    if(selectBorder!=null&&
                            selectBorder.updateHandleType(x, y))
                    {
                        if(action==MotionEvent.ACTION_DOWN)
                        {
                            mouseInt = 4;
                        }
                        //交给selectBorder处理该操作
                        return selectBorder.onTouch(e, x, y);
                    }
                    //如果筛选框不为空
                    if(autoFilterView!=null)
                    {
                        //查找触摸位置上的筛选框
                        AutoFilterPopup afp = autoFilterView.findItemAt(x, y);
                        //如果afp不为空并且是按下事件
                        if (afp != null && action == MotionEvent.ACTION_DOWN) {
                            mouseInt = 10;
                            afp.handleCell(x, y, null, null);//处理事件
                            return rs;
                        }
                    }
                }
            }
            rs = false;
        }
        
        return rs;
        
    }
    
    /**
     * Regions 0 and 2 share one start column, and so do regions 1 and 3. Both members of a pair
     * are always updated together. Returns true only when the start column actually changed.
     */
    private boolean isInViewport(SheetViewModel vm, int region, int x, int col) {
        int splitMode = vm.getSplitFreezeType();
        boolean result = false;
        if ((region == 0 || region == 2) && (splitMode == 4 ||
                splitMode == 0 ||
                (splitMode & 3) != 0) &&
                vm.getStartColumn(region) != col) {
            // Clears these cache slots so they are recomputed for the new start column.
            cachedSizes[21] = cachedSizes[18] = cachedSizes[24] = -1;
            vm.setStartX(2, x);
            vm.setStartColumn(2, col);
            vm.setStartX(0, x);
            vm.setStartColumn(0, col);
            result = true;
            workBook.getParent().setLayoutChanged(true);
        } else if ((region == 1 || region == 3) && vm.getStartColumn(region) != col) {
            cachedSizes[30] = cachedSizes[27] = cachedSizes[33] = -1;
            vm.setStartX(3, x);
            vm.setStartColumn(3, col);
            vm.setStartX(1, x);
            vm.setStartColumn(1, col);
            result = true;
            workBook.getParent().setLayoutChanged(true);
        }
        return result;
    }

    private int scrollIntoView(int region, int dx, int dy) {
        // The global visible rectangle is captured once, on first use, and then reused.
        if (visibleRect == null) {
            visibleRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
            getGlobalVisibleRect(visibleRect);
        }
        int result;
        // Returns 0 when there is no movement, when the view is hidden, or when no part of it is
        // on screen.
        if (dx == 0 && dy == 0) {
            result = 0;
        } else if (!isShown()) {
            result = 0;
        } else {
            // flags for a horizontal (24) and a vertical (6) scroll
            result = (dx != 0 ? 24 : 0) | (dy != 0 ? 6 : 0);
            int viewX = getViewX();
            int viewY = getViewY();
            int viewWidth = getViewWidth();
            int viewHeight = getViewHeight();
            // visible part of the view, or null when nothing of it is visible
            int[] visible = intersect(0, 0, visibleRect.width(), visibleRect.height(),
                    viewX, viewY, viewWidth, viewHeight);
            if (visible == null) {
                result = 0;
            } else {
                if (hasActiveEditor()) {
                    final int visibleX = visible[0];
                    final int visibleY = visible[1];
                    final int visibleW = visible[2];
                    final int visibleH = visible[3];
                    // Editor layout is posted to the UI thread, since View.layout must run there.
                    MainApp.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SheetView.this.layoutEditorView(visibleX, visibleY, visibleW, visibleH);
                        }
                    });
                } else if (editMode != 0) {
                    cellEditor.isEditing();
                    invalidateRegions();
                    return result;
                }
                if (cellEditor.isEditing()) {
                    invalidateRegions();
                } else {
                    int visibleWidth = visible[2];
                    int visibleHeight = visible[3];
                    int regionX = getRegionStartX(region);
                    int regionY = getRegionStartY(region);
                    int regionWidth = getRegionEndX(region, false) - regionX;
                    int regionHeight = getRegionEndY(region, false) - regionY;
                    if (region == 0) {
                        regionY = viewY;
                        regionX = viewX;
                    } else if (region == 1) {
                        // The origins of regions 1 to 3 start past the split line plus the gap
                        // when a split bit is set.
                        int gap = (getSplitFreezeType() & 3) != 0 ? SPLIT_DIST : 0;
                        regionX = getSplitX() + gap;
                        regionY = viewY;
                    } else if (region == 2) {
                        int gap = (getSplitFreezeType() & 3) != 0 ? SPLIT_DIST : 0;
                        regionY = getSplitY() + gap;
                        regionX = viewX;
                    } else if (region == 3) {
                        int gap = (getSplitFreezeType() & 3) != 0 ? SPLIT_DIST : 0;
                        regionX = getSplitX() + gap;
                        regionY = getSplitY() + gap;
                    }
                    int[] clip = intersect(regionX <= 0 ? viewX : regionX, regionY <= 0 ? viewY : regionY,
                            regionWidth, regionHeight, visible[0], visible[1], visible[2], visible[3]);
                    if (clip == null) {
                        invalidateRegions();
                    } else {
                        // On an axis that does not move, the clip is widened to the full visible
                        // extent.
                        if (dx == 0) {
                            clip[2] = viewX + visibleWidth;
                        }
                        if (dy == 0) {
                            clip[3] = viewY + visibleHeight;
                        }
                        if (!scrollRegion(region, dx, dy, scrollPoint, lastPoint, scrollSize, scrollRect,
                                clip[2], clip[3])) {
                            invalidateRegions();
                            // When the region cannot be scrolled in place, it is fully repainted.
                            // The flags are kept only for a move of at least half the clipped
                            // size. For example, with a clip height of 400, a dy of 250 keeps the
                            // flags and a dy of 100 gives 0.
                            result = dx == 0 && Math.abs(dy) >= clip[3] / 2
                                    || dy == 0 && Math.abs(dx) >= clip[2] / 2 ? result : 0;
                        }
                    }
                }
            }
        }
        return result;
    }

    // Moves the editor view to the active cell, or out of sight when the cell is not in its region.
    private void layoutEditorView(int x, int y, int width, int height) {
        // Acts only when the selection state refers to this sheet, by both index and ID.
        if (SheetSelectionState.getSheetIndex() == sheetIndex && SheetSelectionState.getSheetId() == sheet.getID()) {
            View view = SheetSelectionState.getEditorView();
            int activeRow = getActiveRow();
            int activeColumn = getActiveColumn();
            int regionId = getActiveRegionViewID();
            BasicRange merged = CellLayout.getMergedRange(sheet, activeRow, activeColumn);
            // For a merged cell, the region is chosen from the merge's top-left cell.
            if (merged != null) {
                regionId = CellLayout.getRegionViewId(this, true, merged.getStartColumn(), merged.getStartRow());
            }
            int startRow = viewModel.getStartRow(regionId);
            int startColumn = viewModel.getStartColumn(regionId);
            int lastRow = getCachedSize(regionId);
            int lastColumn = getCachedOffset(regionId);
            BasicRange activeRange = CellLayout.getMergedRange(sheet, activeRow, activeColumn);
            if (activeRange != null) {
                activeRow = activeRange.getStartRow();
                activeColumn = activeRange.getStartColumn();
            }
            if (activeRow >= startRow && activeRow <= lastRow
                    && activeColumn >= startColumn && activeColumn <= lastColumn) {
                int left = getColumnX(regionId, activeX, true);
                if (isRightToLeft()) {
                    left = getWidth() - left - view.getWidth();
                }
                int top = findRowIndex(regionId, activeY, true);
                view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            } else {
                // Parks the editor one width to the left of the view and below the visible area by
                // twice its height. In right-to-left layouts it goes past the right edge instead.
                int left = -view.getWidth();
                if (isRightToLeft()) {
                    left = getWidth() - left * 2;
                }
                int top = height * 2 + y;
                view.layout(left, top, view.getWidth() + left, view.getHeight() + top);
            }
            // The editor is refreshed only if it overlaps the visible area, minus the row and
            // column headers.
            if (view instanceof WpEditView && BasicSup.intersects(x, y, width - getRowHeaderWidth(),
                    height - getColumnHeaderHeight(), view.getLeft(), view.getTop(), view.getWidth(), view.getHeight())) {
                refreshEditorView();
            }
        }
    }

    /**
     * Scrolls through scrollViewBy rather than the region model, and always returns 0. Negative
     * cached sizes mean the layout is not ready, and nothing happens.
     */
    private int scrollToCell2(int region, int row, int col) {
        RegionViewModel regionViewModel = viewModel.getRegionViewModel(region);
        int lastColumn = getCachedOffset(region);
        int lastRow = getCachedSize(region);
        if (lastRow >= 0 && lastColumn >= 0) {
            int startColumn = regionViewModel.getStartColumn();
            int startRow = regionViewModel.getStartRow();
            int startX = regionViewModel.getStartX();
            int startY = regionViewModel.getStartY();
            int regionWidth = getRegionEndX(region, false) - startX;
            int regionHeight = getRegionEndY(region, false) - startY;
            // A row at or above the start row scrolls up so that the row becomes the first one
            // shown.
            if (row <= startRow && startRow >= 0) {
                scrollViewBy(0, findRowIndex(region, row, false) - startY - getRowHeight(row));
            } else if (row >= lastRow) {
                Rectangle rect;
                if (!SheetSelectionState.isInSelection()) {
                    rect = getCellRect(region, row, 1, false);
                } else {
                    rect = getCellRect(region, row, 1, false);
                }
                int pixelsHidden;
                if (rect.height > regionHeight) {
                    pixelsHidden = rect.y - startY;
                } else {
                    pixelsHidden = rect.height + rect.y - startY - regionHeight;
                }
                int screenY = startY;
                for (; pixelsHidden > 0 && startRow < 65535; startRow++) {
                    int rowHeight = getRowHeight(startRow);
                    pixelsHidden -= rowHeight;
                    screenY += rowHeight;
                }
                scrollViewBy(0, screenY - startY);
            }
            if (col <= startColumn && startColumn >= 0) {
                scrollViewBy(getColumnX(region, col, false) - startX - getColumnPixelWidth(col), 0);
            } else if (col >= lastColumn) {
                Rectangle rect;
                if (!SheetSelectionState.isInSelection()) {
                    rect = getCellRect(region, 1, col, false);
                } else {
                    // While a selection is active, the next column, capped at 255, is measured so
                    // it comes into view too.
                    rect = getCellRect(region, 1, col < 255 ? col + 1 : col, false);
                }
                int pixelsHidden;
                if (rect.width > regionWidth) {
                    pixelsHidden = rect.x - startX;
                } else {
                    pixelsHidden = rect.width + rect.x - startX - regionWidth;
                }
                int screenX = startX;
                for (; pixelsHidden > 0 && startColumn < 255; startColumn++) {
                    int colWidth = getColumnPixelWidth(startColumn);
                    pixelsHidden -= colWidth;
                    screenX += colWidth;
                }
                scrollViewBy(screenX - startX, 0);
            }
        }
        return 0;
    }
    
    /**
     * Here y and x are a row and a column. In regions 2 and 3 a row above the split returns 0 when
     * the frozen pane already shows it; otherwise the row is pinned to the split. Columns work the
     * same way for regions 1 and 3.
     */
    private int findRegionAt(int view, int type, int y, int x) {
        int result = 0;
        int splitPane = viewModel.getSplitY();
        int splitColumn = viewModel.getSplitX();
        int maxRows = 65535;
        int maxColumns = 255;
        if ((view == 2 || view == 3) && y < splitPane) {
            int view0 = view - 2;
            RegionViewModel vm0 = viewModel.getRegionViewModel(view0);
            if (y >= vm0.getStartRow() && x >= vm0.getStartColumn() &&
                    x <= getFullyVisibleColumn(view0)) {
                return 0;
            } else {
                y = splitPane;
            }
        }
        if ((view == 1 || view == 3) && x < splitColumn) {
            int view0 = view - 1;
            RegionViewModel vm0 = viewModel.getRegionViewModel(view0);
            if (x >= vm0.getStartColumn() && y >= vm0.getStartRow() &&
                    y <= getFullyVisibleRow(view0)) {
                return 0;
            } else {
                x = splitColumn;
            }
        }
        // Clamps to the grid: rows 0..65535, columns 0..255.
        int row = y < 0 ? 0 : y;
        int col = x < 0 ? 0 : x;
        if (row > maxRows) {
            row = maxRows;
        }
        if (col > maxColumns) {
            col = maxColumns;
        }
        // Type 4 and type 8 select dedicated scroll computations. Any other type uses the split
        // range computation.
        if (type == 4) {
            result = computeSplitScroll(viewModel, row, col);
        } else if (type == 8) {
            result = computeScrollOffset(viewModel, row, col);
        } else {
            result = computeSplitScrollRange(viewModel, row, col, splitPane, splitColumn);
        }
        return result;
    }
    
    private int findCellRegion(int region, int row, int col) {
        return scrollToCell2(region, row, col);
    }

    // 结束单元格编辑
    private boolean stopEditing(boolean validate) {
        boolean result = false;
        // Validation runs only outside a selection. If it fails, false is returned and editing
        // stays open.
        if (! SheetSelectionState.isInSelection()) {
            if (validate) {
                if (! finishEditing(new Object[0]) ||
                        editMode == 0 && ! sheetsController.finishEditing()) {
                    return result;
                }
            }
            CellValidator.setValidationEnabled(false);
        }
        // Ends the edit before cancelling it, and the attached chart is told too. Every path that
        // gets past validation returns true.
        cellEditor.stopEdit();
        cellEditor.cancelEdit();
        if (chartHost != null && chartHost.getApplicatinChart() != null) {
            chartHost.getApplicatinChart().stopEdit(cellEditor);
        }
        
        refresh();
        return true;
    }

    private void refreshView(boolean row) {
        Vector<BasicRange> vec = sheet.getMergeVector();
        if(vec != null){
	        int size = vec.size();
	        if (size > 0) {
	            Object[] o = null;
	            // Iterates over an array copy of the vector, so the loop works on a fixed
	            // snapshot.
	            o = vec.toArray();
	            for (int i = 0; i < size; i++) {
	                BasicRange r = (BasicRange)o[i];
	                int rowBegin = r.getStartRow();
	                int rowEnd = r.getEndRow();
	                int cloumnBegin = r.getStartColumn();
	                int cloumnEnd = r.getEndColumn();
	                if (row) {
	                    // Trims hidden rows from both ends of each merged range. For example, rows
	                    // 3..6 with rows 3 and 6 hidden give the unhidden range 4..5.
	                    while (sheet.isRowHide(rowBegin) && rowBegin <= rowEnd) {
	                        rowBegin++;
	                    }
	                    if (rowBegin > rowEnd) {
	                        rowBegin = -1;
	                    }   
	                    while (sheet.isRowHide(rowEnd) && rowBegin <= rowEnd) {
	                        rowEnd--;
	                    }
	                    if (rowBegin > rowEnd) {
	                        rowEnd = -1;
	                    }
	                } else {
	                    // The same trimming, applied to columns.
	                    while (sheet.isColumnHide(cloumnBegin) && cloumnBegin <= cloumnEnd) {
	                        cloumnBegin++;
	                    }
	                    if (cloumnBegin > cloumnEnd) {
	                        cloumnBegin = -1;
	                    }
	                    while (sheet.isColumnHide(cloumnEnd) && cloumnBegin <= cloumnEnd) {
	                        cloumnEnd--;
	                    }
	                    if (cloumnBegin > cloumnEnd) {
	                        cloumnEnd = -1;
	                    }
	                }
	                r.setUnhideRange(rowBegin, cloumnBegin, rowEnd, cloumnEnd);
	            }
	        }
        }
    }
    
    /**
     * 刷新拆分区域
     */
    private void refreshSplit(boolean layout) {
        int rowTop = 0;
        resetLayoutCache(false, 0, 1);
        int compLeft = getSplitX();
        int compTop = getSplitY();
        int mode = viewModel.getSplitFreezeType();
        // Modes 3 and 2 add the gap horizontally, and modes 3 and 1 add it vertically.
        if(mode== 3|| mode==2)
        {
            compLeft+= SPLIT_DIST;
        }
        if(mode== 3 || mode==1)
        {
            compTop+= SPLIT_DIST;
        }
        // A zero split position gives column or row 0 without a lookup.
        int columnLeft = compLeft == 0 ? 0 : columnAt(0, compLeft, true);
        rowTop = compTop != 0 ? rowAt(0, compTop, true) : rowTop;
        //记录SplitFreezeType、RightX、TopY、TopRow、LeftColumn
        updateRegions(viewModel, compTop, compLeft, rowTop, columnLeft, layout);
    }

}
