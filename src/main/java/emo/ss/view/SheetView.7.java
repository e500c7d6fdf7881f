package emo.ss.view;

import android.app.Dialog;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.java.awt.Dimension;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.ChartObject;
import emo.chart.axis.ChartView;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.hit.EditorView;
import emo.file.save.core.SaveManager;
import emo.image.Picture;
import emo.main.MainApp;
import emo.main.ThreadWorker;
import emo.main.YozoApplication;
import emo.resource.comment.ResourceIds;
import emo.ss.header.FocusBox;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.control.selection.SelectionListener;
import emo.ss.selection2.SheetTabBar;
import emo.ss.trace.FormulaTraceController;
import emo.ss.celledit.ActiveCellHost;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.layout.MergeLookup;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Cell;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.event.ETableModelListener;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.viewdata.SheetViewModel;
import emo.text.handler.TextListener;
import emo.text.handler.WpEditView;
import emo.text.style2.CompoundUndoManager;
import emo.text.style2.ElementInfo;
import java.util.Vector;
import unnamed.DrawListener;

public class SheetView extends AbsoluteLayout
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener,
        DrawListener, Disposable, SelectionListener, emo.ss.control.selection2.SelectionListener, ActiveCellHost,
        ETableModelListener, TextListener {
    private CompoundUndoManager textEditor;
    private SheetObjectView cellEditor;
    private Cell editingCell;
    private Sheet editingSheet;
    private int enterDirection;
    private ChartView chartHost;
    private int stateFlags;
    private WpEditView activeTextView;
    private Dialog dialog;
    private EditText inputField;
    private long lastTapTime;
    private Matrix matrix;

    private int scrollX;

    private int scrollY;

    private int extraOffsetX;

    private int extraOffsetY;
    private EditorView chartHost2;

    private float zoomScale;

    private boolean autoShapeActive;

    private int viewState;

    private Runnable refreshTask2 = new Runnable() {
        @Override
        public void run() {
            MainApp mainApp = MainApp.getInstance();
            // Nothing is sent while the application is being disposed or before a worker exists.
            if (mainApp != null && !mainApp.willDispose()) {
                ThreadWorker currentWorker = SheetView.this.worker;
                if (currentWorker != null) {
                    currentWorker.getHandler().obtainMessage(12345, Boolean.TRUE).sendToTarget();
                }
            }
        }
    };

    public boolean busy = false;

    private int activeY = -1;
    private int activeX = -1;
    private int imeHashCode = -1;

    LinearLayout editBar;

    private ThreadWorker worker;

    private int[] cachedSizes;
    private WorkBook workBook;
    private int sheetIndex;
    private Sheet sheet;

    private FocusBox controller;

    SelectionController selectBorder;

    private RangeSelector chartDataModel;

    private SheetGestureHandler scrollController;

    private FormulaTraceController auditingListener;

    private SheetTabBar sheetsController;
    private SheetViewModel viewModel;

    public void detachUndoListener(WpEditView view) {
        view.getDocument().removeUndoListener(textEditor);
        if (textEditor != null) {
            // Pending text edits are discarded once the listener is detached.
            textEditor.discardAllEdits();
        }
    }

    // Computes the areas to copy and repaint when the view is shifted by a small amount along one axis.
    protected boolean computeEditorBounds(int region, int deltaX, int deltaY, Point loc, Point origin, Dimension size,
            Rectangle bounds, int viewW, int viewH) {
        boolean found = false;
        int absX = Math.abs(deltaX);
        int absY = Math.abs(deltaY);
        // Only shifts along one axis qualify, and a horizontal shift must be under half the width.
        // Otherwise this returns false and leaves every output untouched.
        if (absX < viewW / 2 && absY < viewH) {
            int splitType = viewModel.getSplitFreezeType();
            if ((deltaX == 0) && (deltaY != 0) && (absY < viewH)) {
                int startY;
                if (region != 2 && region != 3) {
                    startY = getViewY();
                } else {
                    // In the lower regions the band starts below the split line, 5 pixels further
                    // down when the low split/freeze bits are set. It falls back to the view
                    // origin when that is not positive.
                    startY = ((splitType & 3) == 0 ? 0 : 5) + getSplitY();
                    if (startY <= 0) {
                        startY = getViewY();
                    }
                }
                if (startY < 0) {
                    startY = 0;
                }
                // With startY 0, viewH 400 and deltaY -20, this gives loc.y 20, origin.y 0,
                // bounds.y 380, bounds.height 20 and size.height 380.
                if (deltaY < 0) {
                    loc.y = startY - deltaY;
                    origin.y = startY;
                    bounds.y = viewH + deltaY + startY;
                    bounds.height = startY + viewH - bounds.y;
                    size.height = viewH - absY;
                } else {
                    // With startY 0 and deltaY 20, this gives loc.y 5, origin.y 25, bounds.y 0,
                    // bounds.height 25 and size.height 375. The extra 5 pixels widen the repainted
                    // strip.
                    loc.y = startY + 5;
                    origin.y = loc.y + deltaY;
                    bounds.y = startY;
                    bounds.height = absY + 5;
                    size.height = viewH - bounds.height;
                }
                origin.x = 0;
                loc.x = 0;
                bounds.x = 0;
                size.width = viewW;
                bounds.width = viewW;
                found = true;
            } else if ((deltaY == 0) && (deltaX != 0) && (absX < viewW)) {
                int viewX;
                if (region != 1 && region != 3) {
                    viewX = getViewX();
                } else {
                    viewX = ((splitType & 3) == 0 ? 0 : 5) + getSplitX();
                    if (viewX <= 0) {
                        viewX = getViewX();
                    }
                }
                if (deltaX < 0) {
                    loc.x = viewX - deltaX;
                    origin.x = viewX;
                    bounds.x = viewW + deltaX + viewX;
                    bounds.width = viewX + viewW - bounds.x;
                    size.width = viewW - absX;
                } else {
                    // The horizontal case pads by 7 pixels where the vertical case pads by 5.
                    loc.x = viewX + 7;
                    origin.x = loc.x + deltaX;
                    bounds.x = viewX;
                    bounds.width = absX + 7;
                    size.width = viewW - bounds.width;
                }
                origin.y = 0;
                loc.y = 0;
                bounds.y = 0;
                size.height = viewH;
                bounds.height = viewH;
                found = true;
            }
        }
        return found;
    }

    public boolean startEditing(int row, int col, boolean requestFocus, boolean editOption) {
        if (MainApp.getInstance().isReadOnlyView() || MainApp.getInstance().isSignView()) {
            return false;
        }
        // Valid cells are rows 0–65535 and columns 0–255.
        if (row < 0 || row >= 65536 || col < 0 || col >= 256) {
            return false;
        }
        if (sheet.isChartSheet()) {
            return false;
        }
        // Swap the sheet tabs for the formula bar while editing
        if (sheetsController != null && editBar != null && sheetsController.getVisibility() == View.VISIBLE) {
            sheetsController.getLeft();
            int top = sheetsController.getTop();
            sheetsController.getWidth();
            int height = sheetsController.getHeight();
            sheetsController.setVisibility(View.INVISIBLE);
            editBar.setVisibility(View.VISIBLE);
            AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) editBar.getLayoutParams();
            layoutParams.x = 0;
            layoutParams.y = top;
            // -1 is MATCH_PARENT, so the formula bar spans the full width at the tabs' top and
            // height.
            layoutParams.width = -1;
            layoutParams.height = height;
            editBar.requestLayout();
        }
        editingSheet = sheet;
        BasicRange mergedRange = MergeLookup.findMergedRange(sheet, row, col);
        if (mergedRange != null) {
            // A merged block is always edited from its top-left cell.
            row = mergedRange.getStartRow();
            col = mergedRange.getStartColumn();
        }
        Object value = getCellValue3(row, col);
        ChangeSource editor = findEditor(value);
        // Even when the cell is locked, isEditableCell still runs for a cell that has an editor
        // before editing is refused.
        if (editor == null || isCellLocked(row, col)) {
            if (editor != null) {
                isEditableCell(-1, row, col);
            }
            return false;
        }
        boolean scrolled = isEditableCell(-1, row, col);
        Rectangle bounds;
        if (mergedRange != null) {
            bounds = getCellBounds(mergedRange.getStartRow(), mergedRange.getStartColumn());
            bounds.height = getRowsHeight(mergedRange.getStartRow(), mergedRange.getEndRow());
            bounds.width = getColumnsWidth(mergedRange.getStartColumn(), mergedRange.getEndColumn());
        } else {
            bounds = getCellBounds(row, col);
        }
        if (isRightToLeft()) {
            // Mirrors x for right-to-left layout: with width 800, x 100 and cell width 64, x
            // becomes 637.
            bounds.x = getWidth() - bounds.x - bounds.width + 1;
        }
        SaveManager mainSave = workBook.getMainSave();
        boolean saveEnabled = mainSave.isEnabled();
        // Saving stays disabled while the editor is built. The finally block restores the earlier
        // setting on every return path.
        mainSave.setEnabled(false);
        try {
            View view = createDrawView(editor, value, row, col, bounds, true);
            // Keep a copy of the original cell
            editingCell = sheet.getCell(row, col);
            if (editingCell != null) {
                editingCell = (Cell) editingCell.clone(sheet.getAuxSheet(), -1, sheet.getAuxSheet(), -1, 0, false);
            }
            if (view == null) {
                clearSelection();
                return false;
            }
            if (view.getVisibility() == View.INVISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            boolean isTextEditor;
            if (editor instanceof CellEditor) {
                // Only one text view stays active; a different earlier one is released first.
                if (activeTextView != null && activeTextView != view) {
                    activeTextView.release();
                }
                activeTextView = (WpEditView) view;
                isTextEditor = true;
            } else {
                isTextEditor = false;
            }
            SheetSelectionState.setSheetId(sheet.getID());
            addView(view);
            SheetSelectionState.setViewId(sheetIndex);
            SheetSelectionState.setEditText("");
            SheetSelectionState.setEditor(editor);
            // Removing the listener before adding it keeps this view from being registered twice
            // on the same editor.
            editor.removeEditListener(this);
            editor.addEditListener(this);
            activeY = row;
            activeX = col;
            SheetSelectionState.setEditing(true);
            EIODataTransfer.setPaintFlag((byte) 0);
            if (editor != null) {
                if (isTextEditor) {
                    attachUndoListener(((CellEditor) editor).getTextEditor());
                    ((CellEditor) editor).prepareEditing();
                    ((CellEditor) editor).getEditorBlock().beginEdit(this, bounds.x, bounds.y, bounds.width,
                            bounds.height - 1, 0.0, getZoom());
                    view.setVisibility(View.VISIBLE);
                    MainApp.getInstance().updateUndo(textEditor);
                    setEditOption(editOption);
                    updateEditorState();
                    ((WpEditView) view).addTextListener(this);
                    if (requestFocus) {
                        SheetSelectionState.setInputMode(1);
                        view.requestFocus();
                    } else {
                        SheetSelectionState.setInputMode(0);
                        ((WpEditView) view).getCaret().setVisible(true);
                    }
                    ((WpEditView) view).scrollTo(0, 0);
                }
                SheetSelectionState.setActiveSheet(sheet, true);
            }
            // Hide the editor when the cell lies in hidden rows or columns
            if (mergedRange != null) {
                // The editor is hidden only when both ends of the merged block are hidden and its
                // width is zero.
                if ((sheet.isRowHide(mergedRange.getEndRow()) && sheet.isRowHide(mergedRange.getStartRow())
                        || sheet.isColumnHide(mergedRange.getEndColumn())
                                && sheet.isColumnHide(mergedRange.getStartColumn()))
                        && isTextEditor && bounds.width == 0) {
                    ((WpEditView) view).getCaret().setVisible(false);
                    view.setVisibility(View.INVISIBLE);
                }
            } else if ((sheet.isRowHide(row) || sheet.isColumnHide(col)) && isTextEditor && bounds.width == 0) {
                ((WpEditView) view).getCaret().setVisible(false);
                view.setVisibility(View.INVISIBLE);
            }
            EIODataTransfer.clearClipboard();
            EIODataTransfer.resetAutoShapeStatue(false);
            if (view instanceof WpEditView) {
                if (scrolled) {
                    ((WpEditView) view).getCaret().setVisible(true);
                }
                ((WpEditView) view).updateView();
            }
            return true;
        } finally {
            mainSave.setEnabled(saveEnabled);
        }
    }

    public void endEditing(boolean fullCircle) {
        stopEditing(fullCircle, true);
    }

    protected boolean onTouchHitCell(MotionEvent e) {
        // Touches are not taken while state bit 0x1000 or 4 is set, or while an auto shape is
        // being drawn.
        if ((stateFlags & 0x1000) != 0 || (stateFlags & 4) != 0 || MainApp.autoShapeDrawing) {
            return false;
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        // The x-coordinate is mirrored in right-to-left layout before the frozen-area test.
        return this.isInFrozenArea(this.isRightToLeft() ? getWidth() - x : x, y) || this.autoShapeActive;
    }

    public boolean finishEditing(Object... args) {
        boolean flag = true;
        if (isCellEditorActive()) {
            flag = SheetSelectionState.getEditor().dispatch(args);
            YozoApplication.getInstance().performActionFromApplication(358, new Object[]{3, -1, null});
        }
        if (chartHost != null && chartHost.getApplicatinChart() != null) {
            chartHost.getApplicatinChart().stopEdit(cellEditor);
        }
        if (cellEditor != null && cellEditor.isChartEditing()) {
            cellEditor.cancelEdit();
        }

        setInputFlag(-4);
        // Reports failure when the editor's dispatch fails or the sheet flag is set.
        return flag && !SheetSelectionState.isSheetFlag();
    }

    public int[] getVisibleBounds(int[] newBounds) {
        // A null array gets a new int[4]; otherwise the caller's array is filled and returned. The
        // order is scrollX, scrollY, extraOffsetX, extraOffsetY.
        if (newBounds == null) {
            newBounds = new int[4];
        }
        newBounds[0] = scrollX;
        newBounds[1] = scrollY;
        newBounds[2] = extraOffsetX;
        newBounds[3] = extraOffsetY;
        return newBounds;
    }

    // Returns the y-coordinate of a row in the region; the last computed row and offset are cached.
    public int findRowIndex(int region, int logicalRow, boolean absolute) {
        if (logicalRow < 0) {
            return 0;
        }
        // 65536 is one past the last row index, so the result is the bottom edge of row 65535.
        if (logicalRow > 65536)
            logicalRow = 65536;

        int canvasRow;
        if (absolute) {
            if (region != 2 && region != 3) {
                canvasRow = getViewY();
            } else {
                canvasRow = getSplitY();
                if (canvasRow == 0) {
                    canvasRow = getViewY();
                }
                if ((viewModel.getSplitFreezeType() & 0x03) != 0) {
                    canvasRow += 5;
                }
            }
        } else {
            canvasRow = getRegionStartY(region);
        }
        int startRow = getRegionStartRow(region);
        // Regions 0 and 1 keep their cached row and offset in slots 6 and 7; regions 2 and 3 use
        // slots 15 and 16.
        int cacheIndex = region < 2 ? 6 : 15;

        int rowSpacing = 0;
        int cachedRow = this.cachedSizes[cacheIndex];
        // The cached row is reused only if it lies at or after the region start and the target is
        // at least halfway from the start towards it (2 × logicalRow ≥ cachedRow + startRow). With
        // startRow 10 and cachedRow 50, row 40 walks back 10 rows from the cache, while row 20
        // walks forward from 10.
        if (cachedRow >= startRow && logicalRow << 1 >= cachedRow + startRow) {
            rowSpacing = this.cachedSizes[cacheIndex + 1];
        } else {
            cachedRow = startRow;
        }

        if (logicalRow > cachedRow) {
            for (int i = cachedRow; i < logicalRow; i++) {
                rowSpacing += getRowHeight(i);
            }
        } else if (logicalRow < cachedRow) {
            for (int i = cachedRow; i > logicalRow; i--) {
                // Walking backwards subtracts the height of the row above each step, so the offset
                // stays the top edge of logicalRow.
                rowSpacing -= getRowHeight(i - 1);
            }
        }

        // Only rows past the region start are cached, and only when the row changed. So a request
        // for the start row never overwrites the cache.
        if (logicalRow > startRow && logicalRow != cachedRow) {
            this.cachedSizes[cacheIndex] = logicalRow;
            this.cachedSizes[cacheIndex + 1] = rowSpacing;
        }

        return canvasRow + rowSpacing;
    }

    /**
     * Returns the x-coordinate of the right edge of the region, computing and caching it on first use.
     *
     * @param region	view region
     * @param cached	whether to return the cached edge of the last whole column
     *
     * @return	the x-coordinate
     */
    public int getColumnLeft(int region, boolean cached) {
        int cacheIndex;
        if ((region & 1) == 0) {
            cacheIndex = 21;
        } else {
            cacheIndex = 30;
        }

        int canvasColumn;
        // A negative value in the first slot means the edge is not computed yet. Slot +1 holds the
        // edge of the last whole column and slot +2 the raw pane edge.
        if (this.cachedSizes[cacheIndex] >= 0) {
            canvasColumn = this.cachedSizes[cacheIndex + (cached ? 1 : 2)];
        } else {
            int splitPos = getSplitX();
            int viewX = viewModel.getViewX();
            int viewW = viewModel.getViewWidth();
            // The split can't extend past the visible right edge.
            if (splitPos >= viewX + viewW) {
                splitPos = viewX + viewW;
            }
            if ((region & 1) == 0) {
                canvasColumn = (splitPos != 0 ? splitPos - viewX : viewW) + getRegionStartX(region);
            } else {
                // When the low split/freeze bits are set, the second pane starts 5 pixels after
                // the split line.
                int splitEdge = (viewModel.getSplitFreezeType() & 0x03) != 0 ? splitPos + 5 : splitPos;
                canvasColumn = viewW + (viewX + getRegionStartX(region)) - splitEdge;
            }

            this.cachedSizes[cacheIndex + 2] = canvasColumn;

            int columnInfo = columnAt(region | 0x20 | 0x10, canvasColumn - 1, false);
            // Storing the low byte makes this slot non-negative, which marks the cache as filled
            // for later calls.
            this.cachedSizes[cacheIndex] = columnInfo & 0xff;
            // The whole-column edge in slot +1 is replaced only when bit 0x40000000 of the result
            // is clear; otherwise it keeps its earlier value.
            if ((columnInfo & 0x40000000) == 0) {
                this.cachedSizes[cacheIndex + 1] = canvasColumn;
            }

            if (cached) {
                canvasColumn = this.cachedSizes[cacheIndex + 1];
            }
        }
        return canvasColumn;
    }

    public void commitEditing(boolean disableUndo, boolean toNextPage) {
        if (!SheetSelectionState.isInSelection()) {
            if (finishEditing(new Object[0])) {
                selectBorder.selectAll(false, disableUndo, toNextPage);
                clearSelection2();
            }
        } else {
            View view = getCellEditor() == null ? null : getCellEditor().getView();
            if ((view != null) && (view instanceof WpEditView)) {
                WpEditView wpea = (WpEditView) view;
                wpea.commitEdit();
                chartDataModel.selectAll(disableUndo);
                wpea.resetText(ResourceIds.DEFAULT_TEXT);
            } else {
                chartDataModel.selectAll(disableUndo);
            }
        }
    }

    @Override
    public void confirmEdit(Object... args) {
        chartDataModel.setMergeAware(false);
        ChangeSource editor = SheetSelectionState.getEditor();

        if (editor != null) {
            if (editor instanceof CellEditor) {
                ((CellEditor) editor).getTextEditor().cancelComposition();
                // With no arguments or a single false, the keyboard is hidden and the sheet tabs
                // come back. A single true keeps them as they are and later calls finishInput.
                if (args != null && (args.length == 0 || (args.length == 1 && !((Boolean) args[0])))) {
                    ((CellEditor) editor).getTextEditor().hideKeyboard();
                    // Bring the sheet tabs back in place of the formula bar
                    if (sheetsController != null && editBar != null
                            && View.INVISIBLE == sheetsController.getVisibility()) {
                        int x = editBar.getLeft();
                        int y = editBar.getTop();
                        int w = editBar.getWidth();
                        int h = editBar.getHeight();
                        editBar.setVisibility(View.GONE);
                        sheetsController.setVisibility(View.VISIBLE);
                        sheetsController.setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, x, y));
                    }
                }
            }

            Object prevValue = this.getCellValue3(activeY, activeX);
            Object newValue = editor.getData();

            // While the input dialog is showing, the edited text and the dialog's input are
            // compared instead of the cell value and the editor data.
            if (dialog != null && dialog.isShowing() && editor instanceof CellEditor) {
                String editedText = ((WpEditView) editor.getView()).getText().trim();
                String inputText = inputField.getText() == null ? null : inputField.getText().toString();
                prevValue = editedText;
                newValue = inputText;
            }

            if (SheetSelectionState.getViewId() == sheetIndex) {
                DCellAttr cellAttr = editor instanceof CellEditor ? ((CellEditor) editor).readCellAttr() : null;
                // Setting the value is skipped for an unchanged picture and for chart objects.
                // Only a rejected set ends the method early and keeps the editor open.
                if ((!(prevValue instanceof Picture) || !prevValue.equals(newValue))
                        && !(newValue instanceof ChartObject)
                        && !workBook.setValueAt(newValue, activeY, activeX, enterDirection % 4, cellAttr)) {
                    // The value was rejected: keep editing
                    View view = editor.getView();
                    if (view != null) {
                        if (view instanceof WpEditView) {
                            WpEditView textView = (WpEditView) view;
                            Sheet[] selectSheets = getModel().getSelectSheets();
                            Vector<BasicRange> selectVector = getModel().getSelectVector();
                            boolean arrayCell = MultiCalculationSupport.isArrayCell(getModel().getBookName(),
                                    selectSheets, selectVector);
                            // For an array formula ending in ")", with the caret just before the
                            // last character, the caret moves one more place left.
                            if (SheetSelectionState.isActive() && textView.getText().trim().endsWith(")")
                                    && (int) textView.getCaret().getDot() == textView.getText().length() - 1
                                    && arrayCell) {
                                textView.getCaret().setDot(textView.getCaret().getDot() - 1L);
                            }
                        }
                        view.requestFocus();
                    }
                    // This early return leaves editingSheet set; it is cleared only on the other
                    // paths.
                    return;
                }

                if (editor instanceof CellEditor) {
                    detachUndoListener(((CellEditor) editor).getTextEditor());
                    if (args != null && args.length == 1 && (Boolean) args[0]) {
                        ((CellEditor) editor).getEditorBlock().finishInput();
                    }
                    ((CellEditor) editor).getEditorBlock().stopEdit(this);
                    ((CellEditor) editor).removeEditListener(this);

                    if (dialog != null && dialog.isShowing()) {
                        // The dialog's hash is kept in imeHashCode before the dialog is dismissed.
                        imeHashCode = dialog.hashCode();
                        ((InputMethodManager) getContext().getSystemService("input_method"))
                                .hideSoftInputFromWindow(inputField.getWindowToken(), 0);
                        dialog.dismiss();
                        dialog = null;
                    }
                }
                clearSelection();
                if (SheetSelectionState.isActive()) {
                    SheetSelectionState.updateSelection(this, false, false);
                }
                invalidateView(true);
                if (auditingListener != null && auditingListener.hasFormulaTrace()) {
                    // Like setValueAt, this uses only enterDirection modulo 4.
                    updateAuditTrace(enterDirection % 4);
                }
                setInputFlag(-4);
                WorkBooks.undo.resetStandardBar();
            }
        }

        editingSheet = null;
    }

    public boolean scrollContentBy(int dx, int dy) {
        // The editor is hidden at once and shown again 500 ms after the last scroll. Removing
        // pending callbacks makes each scroll restart the delays.
        post(hideEditorTask);
        removeCallbacks(showEditorTask);
        postDelayed(showEditorTask, 500L);

        // Reposting refreshTask2 delays message 12345 until 200 ms after scrolling stops.
        removeCallbacks(refreshTask2);
        postDelayed(refreshTask2, 200L);

        boolean horizontalChanged;
        boolean verticalChanged;

        // The clamp and the change check run under the view's lock, which selectRange also holds.
        synchronized (this) {
            int oldx = scrollX;
            int oldy = scrollY;

            scrollX = scrollController.clampHorizontalScroll(scrollX + dx);
            scrollY = scrollController.clampVerticalScroll(scrollY + dy);

            horizontalChanged = scrollX != oldx;
            verticalChanged = scrollY != oldy;
        }

        if (isCellEditorActive()) {
            getCellEditor().hideEditor();
        }

        final Handler handler = worker.getHandler();
        // Only one 12345 message is ever pending. It is sent now if 50 ms have passed since
        // lastTapTime, otherwise after 50 ms.
        handler.removeMessages(12345);

        if (SystemClock.uptimeMillis() - lastTapTime >= 50L) {
            handler.sendEmptyMessage(12345);
        } else {
            handler.sendEmptyMessageDelayed(12345, 50L);
        }

        return horizontalChanged || verticalChanged;
    }

    public synchronized boolean selectRange(int region, int rows, int columns) {
        // A zero move selects nothing and returns false.
        if (rows == 0 && columns == 0) {
            return false;
        }
        if (region < 0) {
            region = getActiveRegionViewID();
        }
        int row = getRegionStartRow(region);
        int column = getRegionStartColumn(region);
        int endRow = getRegionEndRow(region);
        int endColumn = getRegionEndColumn(region);
        // A negative count moves back from the region's start; a positive one moves past its end.
        // With endRow 40 and rows 3, the target is row 42.
        if (rows < 0) {
            row += rows;
        } else if (rows != 0) {
            row = endRow + rows - 1;
        }
        if (columns < 0) {
            column += columns;
        } else if (columns != 0) {
            column = endColumn + columns - 1;
        }
        // Targets are capped at the last row 65535 and column 255.
        return isEditableCell(region, row <= 65535 ? row : 65535, column <= 255 ? column : 255);
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case 1:
                scrollToCell((Integer) message.obj, message.arg1, message.arg2);
                break;
            case 2:
                selectRange((Integer) message.obj, message.arg1, message.arg2);
                break;
            default:
                // Only messages 1 (scroll to cell) and 2 (select range) are handled; any other
                // value throws.
                throw new RuntimeException("Unknown message " + message);
            }
        }
    }

    public void mergeSelectedCells() {
        Vector<BasicRange> allRangeSelected = getSelectVector();
        int count = allRangeSelected.size();
        BasicRange[] allRanges = new BasicRange[count];
        for (int index = 0; index < count; index++) {
            allRanges[index] = allRangeSelected.get(index);
        }

        for (int index = 0; index < count; index++) {
            BasicRange range = allRangeSelected.elementAt(index);
            int startRow = range.getStartRow();
            int startColumn = range.getStartColumn();
            int rowCount = range.getEndRow() - startRow + 1;
            int columnCount = range.getEndColumn() - startColumn + 1;

            // Formula traces are removed only for ranges whose merge succeeded.
            if (workBook.mergeAcross(startRow, startColumn, rowCount, columnCount) && auditingListener != null) {
                auditingListener.removeTracesInRange(startRow, startColumn, startRow + rowCount - 1,
                        startColumn + columnCount - 1);
                auditingListener.clearTraceRange(startRow, startColumn, rowCount + startRow - 1,
                        columnCount + startColumn - 1);
            }
        }
        setSelectVector(allRangeSelected);
    }

    public void showFormulaTrace(int[] traces) {
        // The trace controller is created and registered with the workbook only once, on first
        // use.
        if (auditingListener == null) {
            auditingListener = new FormulaTraceController(this);
            workBook.addAuditingListener(auditingListener);
        }
        auditingListener.showTraces(traces);
        refreshSheet();
    }

    public void onCellsSelected(int left, int top, int right, int bottom) {
    }

    public void removeBookView(int id) {
        workBook.removeBookViewModel(id);
        // The active view id becomes the current sheet index after a view is removed.
        sheetIndex = workBook.getActiveViewID();
    }

    @Override
    public void onEditorEvent(ElementInfo elementInfo) {
    }
}
