/*
 * Translates touch, gesture and key events on a SheetView into cell selection, scrolling, pinch
 * zoom, cell editing and a floating copy-paste menu. handleTouch receives raw events and, on each
 * single-finger down, schedules two delayed Handler messages: 1 about 60 ms later (onLongPress,
 * which picks the touched cell) and 2 after the tap plus long-press timeouts (endSelectionDrag,
 * which may open the menu). Lifting or moving more than a few pixels cancels message 2, and a
 * second finger or scrolling over a selected range cancels message 1. The GestureDetector
 * callbacks handle taps, double taps, scrolls and flings, the last driven by a Scroller and a
 * runnable posted to the view. The touched cell, the cell before it, the matched range and three
 * flags are shared fields, and finishTouch on ACTION_UP either restores the earlier cell or clears
 * the gesture's transient selection state.
 */
package emo.ss.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.syrotro.office.base.R;
import com.syrotro.ui.cmcc.CopyPasteDialog;

import emo.common.display.DisplayScaleConfig;
import emo.editor.overlay.CopyPasteMenu;
import emo.file.storage.DocumentHandler;
import emo.main.MainApp;
import emo.main.MainTool;
import emo.main.YozoApplication;
import emo.resource.comment.ResourceIds;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.AutoFilterData;
import emo.ss.model.Sheet;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.event.DropDownListListener;
import emo.ss.model.funcs.Sort;
import emo.ss.selection.SelectionController;
import emo.ss.celledit.CellEditor;
import emo.ss.celledit.ChangeSource;
import emo.ss.g.sheetview.SheetObjectView;
import emo.ss.c.navigation.KeyDispatcher;
import emo.text.handler.WpEditView;
import emo.url.HyperLink;
import emo.url.UrlHelper;
import emo.wp.action.KeyUtil;

public class SheetGestureHandler extends GestureDetector.SimpleOnGestureListener
        implements View.OnClickListener, Disposable {
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    /**
     * The long-press and tap timeouts together set when message 2 fires after a down, in
     * handleTouch.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();
    /**
     * Cell selected before the current gesture; taps that are blocked, fail to finish editing or
     * turn into scrolls copy these back into selectedColumn and selectedRow.
     */
    private int prevColumn, prevRow;
    /**
     * needsRefocus is set by a double tap outside every usable range, editStarted by onLongPress,
     * and pendingScroll by a finger scroll; finishTouch reads all three on lift to choose between
     * restoring the earlier cell and finishing the gesture.
     */
    private boolean needsRefocus, editStarted, pendingScroll;
    private Scroller scroller;
    private SelectionController selectBorder;
    /**
     * Scroller position already passed to scrollContentBy; onFling resets both to 0 because each
     * fling starts the scroller at the origin.
     */
    private int scrollX;
    private int scrollY;
    private SheetView sheetView;
    /**
     * Posted by onFling and removed by stopFling; it runs on the view's thread and only steps
     * while the scroller is unfinished, so a forced finish ends the chain at its next run.
     */
    private Runnable scrollRunnable = new Runnable() {
        public void run() {
            Scroller scroller = SheetGestureHandler.this.scroller;
            if (!scroller.isFinished()) {
                scroller.computeScrollOffset();
                int x = scroller.getCurrX();
                int y = scroller.getCurrY();
                boolean finished;
                // The runnable applies only the change since the last frame, because the scroller
                // reports positions from the origin given to fling. It reposts itself every 33 ms
                // while scrollContentBy returns true or the position has not moved. Otherwise the
                // scroller is stopped.
                if (x == scrollX && y == scrollY) {
                    finished = true;
                } else {
                    finished = sheetView.scrollContentBy(x - scrollX, y - scrollY);
                    scrollX = x;
                    scrollY = y;
                }
                if (finished) {
                    sheetView.postDelayed(this, 33);
                } else {
                    scroller.forceFinished(true);
                }
            }
        }
    };
    /**
     * Split pane index from CellLayout.getSplitRegion, fixed at each ACTION_DOWN; rowAt, columnAt
     * and the clamping code use it, and moveSelection keeps rows at or past splitY in panes 2 and
     * 3 and columns at or past splitX in panes 1 and 3.
     */
    private int activeRegion;
    /**
     * Touched cell from columnAt and rowAt in the active pane, set by the long press, the double
     * tap and the single tap.
     */
    private int selectedColumn;
    private int selectedRow;
    /**
     * The selected range that contains the tapped cell, or null; set by onDoubleTap and
     * onSingleTapUp and read by endSelectionDrag and onScroll.
     */
    private BasicRange selectedRange;
    /**
     * Finger count of the latest event; onScroll only scrolls while it is at most 1.
     */
    private int pointerCount;
    private double lastSpan;
    /**
     * Finger distance at pinch start and at the previous move; -1 marks no pinch, so the next
     * two-finger move takes its own span as the start.
     */
    private double initialSpan = -1;
    /**
     * Buttons of the current copy-paste dialog; onClick tells them apart by identity, so they are
     * reassigned whenever the dialog is rebuilt.
     */
    private View cutButton, copyButton, clearButton, pasteButton, sortAscButton, sortDescButton,
            functionButton, sortButton, freezeButton;
    private CopyPasteDialog copyPasteDialog;
    private MessageHandler handler;
    private boolean borderDrawn;
    /**
     * Down point; a move more than 5 px from it on either axis cancels message 2.
     */
    private int downX, downY;

    /**
     * The Handler is made here with no Looper argument, so it binds to the constructing thread's
     * Looper; selectBorder is fetched once from the view.
     */
    public SheetGestureHandler(SheetView sv) {
        sheetView = sv;
        selectBorder = sv.getSelectBorder();
        handler = new MessageHandler();
    }

    /**
     * Moves the active cell of the given pane by whole rows and columns from the pane's first
     * visible cell and scrolls it into view. Hidden rows and columns are skipped in the direction
     * of travel, stopping at row 0 or 65535 and at column 0. Example: from start row 10 with
     * yDelta 1 and rows 11 and 12 hidden, browindex goes 11, 12, 13 and row 13 is used.
     */
    private void moveSelection(int region, int xDelta, int yDelta) {
        int rowOld = sheetView.getRegionStartRow(region);
        int columnOld = sheetView.getRegionStartColumn(region);
        int browindex = rowOld + yDelta;
        if (yDelta < 0) {
            while (sheetView.getActiveSheet().isRowHide(browindex) && browindex > 0)
                browindex--;
        } else if (yDelta > 0) {
            while (sheetView.getActiveSheet().isRowHide(browindex) && browindex < 65535)
                browindex++;
        }
        int colindex = columnOld + xDelta;
        if (xDelta < 0) {
            while (sheetView.getActiveSheet().isColumnHide(colindex) && colindex > 0)
                colindex--;
        } else if (xDelta > 0) {
            while (sheetView.getActiveSheet().isColumnHide(colindex) && colindex <= 255)
                colindex++;
        }
        // Keeps the target out of the frozen part: in panes 2 and 3 a row below splitY is raised
        // to splitY, and in panes 1 and 3 a column below splitX to splitX.
        int row = (region == 2 || region == 3)
                ? Math.max(browindex, sheetView.getSheetViewModel().getSplitY())
                : browindex;
        int column = (region == 1 || region == 3)
                ? Math.max(colindex, sheetView.getSheetViewModel().getSplitX())
                : colindex;
        sheetView.scrollToCell(region, row, column);
    }

    /**
     * Pixel deltas become whole column and row steps; pixelsToColumns and pixelsToRows also store
     * the leftover part-cell offset in the view as they go.
     */
    private void scrollSelectionBy(int x, int y) {
        x = pixelsToColumns(x);
        y = pixelsToRows(y);

        // Cancel the pending long press.
        cancelMessage(1);
        // Makes finishTouch treat the gesture as a scroll and restore the earlier cell.
        pendingScroll = true;
        moveSelection(activeRegion, x, y);
    }   // scrollSelectionBy()


    /**
     * Runs from message 1 about 60 ms after a single-finger down: it records the touched cell,
     * moved to the active cell where protection forbids it and to the top-left of a merged area,
     * then either feeds it to formula selection or makes its pane active. It returns early when a
     * second finger is down or the app is not in edit view.
     */
    private void onLongPress(MotionEvent event, int x, int y) {
        pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            return;
        } else {
            if (!MainApp.getInstance().isEditView()) {
                return;
            }
        }
        // Set before the checks below so finishTouch on lift takes its finishing path; it is
        // cleared again only when the tab bar cannot finish editing.
        editStarted = true;
        final Sheet activeSheet = sheetView.getActiveSheet();
        prevColumn = selectedColumn;
        prevRow = selectedRow;
        selectedColumn = sheetView.columnAt(activeRegion, x, true);
        selectedRow = sheetView.rowAt(activeRegion, y, true);
        // On a protected sheet: with option bit 1 set any cell may be picked; with bit 1 clear and
        // bit 2 set only unlocked cells may be, a locked one falling back to the active cell; with
        // both clear every touch falls back to the active cell.
        int options = activeSheet.getProtectOption();
        if (activeSheet.isProtected()) {
            if ((options & 1) == 0) {
                if ((options & 2) != 0) {
                    if (activeSheet.getViewAttribute(selectedRow, selectedColumn).isLocked) {
                        selectedColumn = sheetView.getActiveColumn();
                        selectedRow = sheetView.getActiveRow();
                    }
                } else {
                    selectedColumn = sheetView.getActiveColumn();
                    selectedRow = sheetView.getActiveRow();
                }
            }
        }
        //判断选中的单元格是否为合并单元格若是则处理合并区域
        BasicRange br = CellLayout.getMergeAt(activeSheet, selectedRow, selectedColumn);
        if (br != null) {
            selectedRow = br.getStartRow();
            selectedColumn = br.getStartColumn();
        }
        // A -1 from columnAt or rowAt is mapped to the first column or row, while -2 or anything
        // past column 255 or row 65535 stops here with the field left invalid, which also makes
        // handleTouch skip finishTouch on lift.
        if (selectedColumn == -1) selectedColumn = 0;
        if (selectedRow == -1) selectedRow = 0;
        if (selectedColumn == -2 || selectedColumn > 255) {
            return;
        }
        if (selectedRow == -2 || selectedRow > 65535) {
            return;
        }
        if (sheetView.getMediatorComponent().isPictureClip()) {
            sheetView.getMediatorComponent().setPictureClip(false);
        }
        // Formula selection mode: select the touched cell for the formula.
        if (SheetSelectionState.isInSelection()) {

            final DocumentHandler doc = sheetView.getModel().getMainSave();
            // The document's silent flag is cleared while the range is handed to formula selection
            // and then set to the busy state read here; an open CellEditor's edit is committed
            // before selectRange.
            boolean wasBusy = doc.isBusy();
            doc.setSilent(false);
            if (SheetSelectionState.getEditor() instanceof CellEditor) {
                CellEditor editor = (CellEditor) SheetSelectionState.getEditor();
                editor.getEditView().commitEdit();
            }
            SheetSelectionState.selectRange(sheetView, selectedRow, selectedColumn);
            doc.setSilent(wasBusy);
            // Selection mode is reset to 0 after one cell, so each press picks a single cell and
            // the view takes focus back.
            SheetSelectionState.setSelectionMode(0);
            sheetView.requestFocus();
        } else {
            // Outside formula selection the pane becomes active only if the sheet tab bar can
            // finish its editing; otherwise the gesture is undone by restoring the earlier cell
            // and dropping the range.
            if (sheetView.getSheetTabBar().finishEditing())
                sheetView.setActiveRegionViewID(activeRegion);
            else {
                editStarted = false;
                selectedColumn = prevColumn;
                selectedRow = prevRow;
                selectedRange = null;
            }
        }
    }  //  onLongPress()


    /**
     * Runs from message 2 after the tap and long-press timeouts if the finger neither moved over 5
     * px nor lifted. When edit flag bit 1 is set the border stops floating, and if a range was
     * matched and the event stored with the message is not a move, the copy-paste menu opens over
     * it. It returns true in every case.
     */
    private boolean endSelectionDrag(MotionEvent event, int x, int y) {
        if ((selectBorder.getEditFlags() & 1) != 0) {
            selectBorder.setFloating(false);
            if (selectedRange != null && event.getActionMasked() != MotionEvent.ACTION_MOVE) {
                showContextMenu(x, selectedRow, selectedColumn, selectedRange);
            }
        }
        return true;
    }


    /**
     * Steps zoom by one notch; only the sign of scale matters. The current zoom is divided by
     * DisplayScaleConfig.baseScale, 0.08 is added or subtracted, and results above 3.5 or below
     * 0.75 are ignored. Example: a relative zoom of 0.93 with a positive scale gives 1.01, which
     * snaps to 1 and is passed to setZoom as is.
     */
    public void applyZoom(double scale) {
        scale = sheetView.getZoom() / DisplayScaleConfig.baseScale + (scale > 0 ? 0.08f : -0.08f);
        if (scale > 3.5f || scale < 0.75f) {
            return;
        }
        // Snap to nearby whole and half zoom levels
        if (scale > 0.45 && scale < 0.55)
            scale = 0.5f;
        else if (scale > 0.95 && scale < 1.05)
            scale = 1f;
        else if (scale > 1.95 && scale < 2.05)
            scale = 2f;
        else if (scale > 2.95 && scale < 3.05)
            scale = 3f;
        else if (scale > 3.95)
            scale = 4f;
        sheetView.setZoom((float) scale);
    }


    /**
     * A pinch zoom (stepped by applyZoom) has ended, as the shape layer reports it: the pinch spans
     * are cleared as on the last finger's ACTION_UP, so the next pinch measures from its own start.
     */
    public void zoomEnd() {
        initialSpan = -1;
        lastSpan = -1;
    }


    /**
     * Removes pending Handler messages of one kind: 1 for the long press, 2 for the drag end.
     */
    public void cancelMessage(int message) {
        handler.removeMessages(message);
    }  //  cancelMessage()


    /**
     * Limits a horizontal scroll of the active pane so it cannot pass the last column or go left
     * of the frozen columns. Rightward, if the delta leaves the first column, widths of the
     * following columns are summed until they cover it; at column 254 the sum reached is returned.
     * Example: offset 10, first column 60 px, next 60 px, deltaX 100: 50 + 60 = 110 covers 100, so
     * 100 is kept.
     */
    public int clampHorizontalScroll(int deltaX) {
        int col = sheetView.getRegionStartColumn(activeRegion);
        int offset = sheetView.getOffsetX();
        int freezeColumn = sheetView.getSheetViewModel().getSplitX();
        if (deltaX > 0) {            // Scrolling right?
            int colwidth = sheetView.getColumnPixelWidth(col);
            if (offset + deltaX >= colwidth) {
                int pixels = colwidth - offset;
                while (col < 254) {    // 255 columns
                    int h = sheetView.getColumnPixelWidth(col + 1);
                    pixels += h;
                    if (pixels >= deltaX)
                        return deltaX;
                    col++;
                }
                return pixels;    // Limit it
            }
        } else if (deltaX < 0) {    // Scrolling left?
            // Leftward moves within the current offset pass unchanged; larger ones add widths of
            // earlier columns down to the freeze column. Example: offset 10, deltaX -50, previous
            // column 60 px: 70 covers 50, so -50 is kept; if the freeze column is reached first,
            // -offset is returned.
            if (-deltaX > offset) {    // Greater than the current offset?
                while (col > freezeColumn) {
                    int h = sheetView.getColumnPixelWidth(col - 1);
                    offset += h;
                    if (offset >= -deltaX)
                        return deltaX;
                    col--;
                }
                return -offset;    // Limit it
            }
        }
        return deltaX;
    }   // clampHorizontalScroll()


    /**
     * False before the first fling, since the scroller is created lazily in onFling.
     */
    public boolean isFlinging() {
        return scroller != null && !scroller.isFinished();
    }


    /**
     * Vertical twin of clampHorizontalScroll, using row heights, 65534 as the loop limit and the
     * split row as the upward stop. Example: offset 5, row height 20, deltaY 30: 15 + next row 20
     * = 35 covers 30, so 30 is kept.
     */
    public int clampVerticalScroll(int deltaY) {
        int row = sheetView.getRegionStartRow(activeRegion);
        int offset = sheetView.getOffsetY();
        int freezeRow = sheetView.getSheetViewModel().getSplitY();
        if (deltaY > 0) {        // Scrolling down?
            int rowheight = sheetView.getRowHeight(row);
            if (offset + deltaY >= rowheight) {
                int pixels = rowheight - offset;
                while (row < 65534) {    // 65535 rows
                    int h = sheetView.getRowHeight(row + 1);
                    pixels += h;
                    if (pixels >= deltaY)
                        return deltaY;
                    row++;
                }
                return pixels;    // Limit it
            }
        } else if (deltaY < 0) {    // Scrolling up?
            if (-deltaY > offset) {    // Greater than the current offset?
                while (row > freezeRow) {
                    int h = sheetView.getRowHeight(row - 1);
                    offset += h;
                    if (offset >= -deltaY)
                        return deltaY;
                    row--;
                }
                return -offset;    // Limit it
            }
        }
        // Hmmm. There's a lot of code duplication with clampHorizontalScroll() above...
        return deltaY;
    }  //  clampVerticalScroll()


    /**
     * Called from onDown, so any new touch halts a running fling; it does nothing before the first
     * fling.
     */
    public void stopFling() {
        if (scroller != null) {
            sheetView.removeCallbacks(scrollRunnable);
            scroller.forceFinished(true);
        }
    }  //  stopFling()


    public void onRelease() {
    }

    /**
     * Cancels every pending message and the fling runnable before dropping references; afterwards
     * the handler and view fields are null, so no further events may be routed here.
     */
    @Override
    public void dispose() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (sheetView != null) {
            stopFling();
        }
        sheetView = null;
        selectBorder = null;
        copyPasteDialog = null;
        sheetView = null;
        cutButton = null;
        copyButton = null;
        pasteButton = null;
        clearButton = null;
        selectBorder = null;
        handler = null;
        sortButton = null;
        sortAscButton = null;
        sortDescButton = null;
        freezeButton = null;

        sheetView = null;
        selectBorder = null;
        selectedRange = null;
    }

    public boolean isInteracting() {
        return false;
    }

    /**
     * Handles key presses on the grid and returns true for every key. Keys are swallowed at once
     * when a shortcut goes down while a hyperlink or chart object is picked, when a key comes up
     * over a hyperlink with a shape current, or while CellLayout.enabled is set, which finishTouch
     * clears.
     */
    protected boolean handleKeyDown(KeyEvent event) {
        int metaState = event.getMetaState();
        boolean usefulShortcut = KeyUtil.isShortcut(event);
        boolean alt = event.isAltPressed();
        boolean processed = true;
        int action = event.getAction();
        SheetObjectView sov = sheetView.getMediatorComponent();


        /**checkHyperLinkMode start*/
        boolean hyperLinkMode = false;
        boolean mediatorMode = false;
        if (sov.getMouseEvent().getHyperLinkObject() != null) {
            hyperLinkMode = true;
        }
        if (sov.getMouseEvent().getChartObject() != null) {
            mediatorMode = true;

        }
        boolean shapeMode = sheetView.getActiveSheet().getShapeModel().getCurrentObject() != null;
        if ((action == KeyEvent.ACTION_DOWN && usefulShortcut
                && (hyperLinkMode || mediatorMode))
                || (action == KeyEvent.ACTION_UP && hyperLinkMode && shapeMode)
                || CellLayout.enabled) {
            return true;
        }
        /**checkHyperLinkMode end;*/
        if (alt) {
            // Alt+Down on the AutoFilter row, inside its column span, opens that column's filter
            // list and marks its button pressed at index col - startCol; protected sheets are left
            // alone.
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (sheetView.autoFilterView != null) {
                    AutoFilterData filterData = sheetView.getActiveSheet().getAutoFilterData();
                    int col = sheetView.getActiveColumn();
                    int row = sheetView.getActiveRow();
                    if (row == filterData.getRow() && col >= filterData.getStartCol() && col <= filterData.getEndCol()) {
                        DropDownListListener listener = sheetView.autoFilterView.getDropDownListener();
                        if (listener != null && !sheetView.getActiveSheet().isProtected()) {
                            listener.buttonProcessed(sheetView.autoFilterView, row, col);
                            sheetView.autoFilterView.setItemPressed(true, (col - filterData.getStartCol()));
                        }
                    }
                }
            }
        }
        ChangeSource editor = sheetView.getCellEditor();
        final int keyCode = event.getKeyCode();
        // Without an open editor, a key that is not an up event starts editing. Codes from
        // KEYCODE_0 up to just below KEYCODE_DPAD_UP (digits plus star and pound) and A to Z,
        // without Alt or a shortcut, open the active cell, select its text from the editor's
        // content start offset and pass the key on to the edit view.
        if (editor == null && action != KeyEvent.ACTION_UP) {
            if (((keyCode >= KeyEvent.KEYCODE_0 && keyCode < KeyEvent.KEYCODE_DPAD_UP) ||
                    (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z))
                    && !alt && !usefulShortcut) {
                sheetView.startEditing(sheetView.getActiveRow(), sheetView.getActiveColumn(), false, false);
                ChangeSource current = SheetSelectionState.getEditor();
                if (current != null && current instanceof CellEditor) {
                    WpEditView view = ((CellEditor) SheetSelectionState.getEditor()).getEditView();
                    String text = view.getText();
                    long textLength = ((CellEditor) sheetView.getCellEditor()).getContentStartOffset();
                    // Selection runs from the content start offset to that offset plus the text
                    // length minus 1. Example: offset 2 and text "abc" select 2 to 4.
                    view.select(textLength, textLength + text.length() - 1);
                    view.onKeyDown(event.getKeyCode(), event);
                }
                SheetSelectionState.setLocked(false);
                sheetView.invalidate();
            } else if ((keyCode == KeyEvent.KEYCODE_DEL) && metaState == 0) {
                if (SheetSelectionState.getEditor() == null) {
                    final int row = sheetView.getActiveRow();
                    final int column = sheetView.getActiveColumn();
                    sheetView.startEditing(row, column, false, false);
                }
                if (SheetSelectionState.getEditor() instanceof CellEditor) {
                    WpEditView view = ((CellEditor) SheetSelectionState.getEditor()).getEditView();
                    String text = view.getText();
                    long textLength = ((CellEditor) sheetView.getCellEditor()).getContentStartOffset();
                    view.select(textLength, textLength + text.length() - 1);
                    view.getActionManager().onOpen(view);
                    ((CellEditor) SheetSelectionState.getEditor()).refreshAllFlag(true);
                }
            }
        }
        return processed;
    }


    /**
     * Despite the name it acts on key-down events too, since only the Up/Down branch ignores the
     * action. On a sheet flagged as a chart sheet that has a chart, every key but Tab goes to the
     * chart first.
     */
    protected boolean handleKeyUp(KeyEvent event) {
        boolean processed = true;
        int keyCode = event.getKeyCode();
        boolean usefulShortcut = KeyUtil.isShortcut(event);
        boolean shiftPressed = event.isShiftPressed();
        int action = event.getAction();

        // Chart sheets pass their keys to the chart, except Tab and Shift+shortcut+Up/Down.
        if (sheetView.getActiveSheet().getSheetChartFlag() && sheetView.getSheetChart() != null) {
            // Shift+shortcut+Up/Down switch the chart's selection and then continue to the arrow
            // handling below; Back with chart objects selected and no range being picked clears
            // them; other keys are dispatched to the chart and end here.
            if (keyCode != KeyEvent.KEYCODE_TAB) {
                if (shiftPressed && usefulShortcut
                        && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                    sheetView.getSheetChart().switchSelection();
                } else {
                    if (sheetView.getSheetChart().getChartMediator().getSelectedObjects() != null && keyCode == KeyEvent.KEYCODE_BACK && !sheetView.getSelectRange().isSelecting()) {
                        sheetView.getSheetChart().getChartMediator().deSelectAll();
                    } else {
                        sheetView.getSheetChart().dispatchKeyEvent(event);
                    }
                    return processed;
                }
            }
        }
        // Up and Down go to KeyDispatcher unless the tab bar is editing; other keys are handled
        // only on ACTION_DOWN.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (sheetView.getSheetTabBar() == null
                    || !sheetView.getSheetTabBar().isTabEditing()) {
                processed = KeyDispatcher.dispatchKeyEvent(event, sheetView);
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            // While an auto shape is being drawn, Shift with any key but Back is swallowed.
            if (MainApp.autoShapeDrawing && keyCode != KeyEvent.KEYCODE_BACK && shiftPressed) {
                return true;
            }
            boolean isEditStatus = SheetSelectionState.isActive();
            // With no edit active and a cell comment selected, keys go to the comment: Back
            // cancels its edit unless a range is being picked, and other keys do nothing but still
            // return true. Otherwise keys allowed in shape mode go to KeyDispatcher.
            if (!isEditStatus
                    && sheetView.getMediator().getCommentView() != null && sheetView.getMediator().getCommentView().isSelected()
                    && keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
                    && (!isEditStatus
                    || keyCode != KeyEvent.KEYCODE_ENTER
                    && keyCode != KeyEvent.KEYCODE_BACK)) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !sheetView.getSelectRange().isSelecting()) {
                    sheetView.getMediator().getCommentView().cancelEdit();
                }
            } else if (KeyDispatcher.canHandleInShapeMode(event)) {
                processed = KeyDispatcher.dispatchKeyEvent(event, sheetView);
            }
        }

        return processed;
    }


    /**
     * Turns a horizontal pixel delta into a count of whole columns moved from the pane's first
     * column and stores the leftover in the view's X offset. Example: offset 20, columns 80 px,
     * Xdelta 150: xpos 170, minus 80 is 90 (still a full column), minus 80 is 10, so the offset
     * becomes 10 and 2 is returned.
     */
    private int pixelsToColumns(int Xdelta) {
        final int startCol = sheetView.getRegionStartColumn(activeRegion);
        int col = startCol;
        int _xpos = sheetView.getOffsetX() + Xdelta;
        int freezeColumn = sheetView.getSheetViewModel().getSplitX();
        if (Xdelta > 0) {    // Going right?
            if (_xpos >= sheetView.getColumnPixelWidth(col)) {
                while (_xpos > 0 && col < 254) {
                    _xpos -= sheetView.getColumnPixelWidth(col++);
                    if (_xpos < sheetView.getColumnPixelWidth(col)) {
                        sheetView.setOffsetX(_xpos);
                        return (col - startCol);
                    }
                }
            } else {
                sheetView.setOffsetX(_xpos);
                return 0;
            }
        } else {            // Going left
            // Leftward, widths of earlier columns are added back until the position is no longer
            // negative; at the freeze column the offset snaps to the split offset and the count so
            // far is returned.
            if (_xpos < 0) {
                while (_xpos < 0) {    // Still a portion of the column hidden?
                    if (col > freezeColumn) {
                        _xpos += sheetView.getColumnPixelWidth(--col);
                        if (_xpos >= 0)
                            break;
                    } else {
                        sheetView.setOffsetX(sheetView.getSplitOffsetX());
                        return col - startCol;
                    }
                }
                sheetView.setOffsetX(_xpos);
            } else {
                // A move within the current column keeps the new offset, except at or before the
                // split column, where it may not go below the split offset.
                int splitX = sheetView.getSheetViewModel().getSplitX();
                if (col > splitX || _xpos > sheetView.getSplitOffsetX()) {
                    sheetView.setOffsetX(_xpos);
                } else {
                    sheetView.setOffsetX(sheetView.getSplitOffsetX());
                }
                return 0;
            }
        }
        return col - startCol;
    }   // pixelsToColumns()


    /**
     * Row twin of pixelsToColumns, with the split row as the upward stop. Example: offset 5, rows
     * 20 px, Ydelta 40: ypos 45, minus 20 is 25, minus 20 is 5, so the offset becomes 5 and 2 is
     * returned.
     */
    private int pixelsToRows(int Ydelta) {
        final int startRow = sheetView.getRegionStartRow(activeRegion);
        int row = startRow;
        int _ypos = sheetView.getOffsetY() + Ydelta;
        int freezeRow = sheetView.getSheetViewModel().getSplitY();
        if (Ydelta > 0) {        // Going down?
            if (_ypos >= sheetView.getRowHeight(row)) {
                while (_ypos > 0 && row < 65534) {    // 65535 rows
                    _ypos -= sheetView.getRowHeight(row++);
                    if (_ypos < sheetView.getRowHeight(row)) {
                        sheetView.setOffsetY(_ypos);
                        return (row - startRow);
                    }
                }
            } else {            // In the middle of a row?
                int splitY = sheetView.getSheetViewModel().getSplitY();
                if (row > splitY) {
                    sheetView.setOffsetY(_ypos);
                } else if (_ypos > sheetView.getSplitOffsetY()) {
                    sheetView.setOffsetY(_ypos);
                } else {
                    sheetView.setOffsetY(sheetView.getSplitOffsetY());
                }
                return 0;
            }
        } else {            // Going up
            // Upward, a position of exactly 0 also steps back a row, unlike the column case, which
            // only steps back for negative positions.
            if (_ypos <= 0) {    // Before the beginning of the row?
                while (_ypos <= 0) {
                    if (row > freezeRow) {
                        _ypos += sheetView.getRowHeight(--row);
                        if (_ypos >= 0)
                            break;
                    } else {
                        sheetView.setOffsetY(sheetView.getSplitOffsetY());
                        return row - startRow;
                    }
                }
                sheetView.setOffsetY(_ypos);
            } else {
                sheetView.setOffsetY(_ypos);
                return 0;
            }
        }
        return row - startRow;
    }   // pixelsToRows()


    /**
     * Runs on ACTION_UP when the touched cell is valid. It cancels the long press and, in edit
     * view with no menu open, either restores the earlier cell (nothing started, or the finger
     * scrolled) or clears the gesture flags and, on a non-chart sheet with no cell editor open,
     * calls EIODataTransfer.formatFlash and resets the transient selection and border state.
     */
    private void finishTouch(MotionEvent event, int x, int y) {
        // Cancel the pending long press.
        cancelMessage(1);
        // handleTouch has just stored this same event's count, so this leaves pointerCount at 0.
        pointerCount -= event.getPointerCount();
        if (!MainApp.getInstance().isEditView()) {
            return;
        }
        if (copyPasteDialog != null && copyPasteDialog.isShowing()) {
            return;
        }
        if ((!needsRefocus && !editStarted) || pendingScroll) {
            selectedColumn = prevColumn;
            selectedRow = prevRow;
            pendingScroll = false;
        } else {
            needsRefocus = false;
            editStarted = false;
            // In formula selection the cell editor's view is set back to EDIT_STATE.
            if (SheetSelectionState.isInSelection()) {
                if (SheetSelectionState.getEditor() instanceof CellEditor)
                    ((CellEditor) SheetSelectionState.getEditor()).getEditView().setEditState(ResourceIds.EDIT_STATE);
            }
            // CellLayout.enabled is cleared here, which lets handleKeyDown process keys again.
            if (!sheetView.getActiveSheet().getSheetChartFlag() && !sheetView.isCellEditorActive()) {
                CellLayout.enabled = false;
                EIODataTransfer.formatFlash(sheetView.getModel());
                if (borderDrawn) {
                    selectBorder.hideHandles();
                    borderDrawn = false;
                }

                sheetView.clearSelection2();
                selectBorder.setFloating(false);
                sheetView.setStatusFlags(-65);
                sheetView.setStatusFlags(-129);
            }
        }
    }


    /**
     * Replaces the copy-paste menu with ascending and descending sort buttons at the wider button
     * width; onClick routes them to Sort.sort. getCreateInstance is asked a second time if it
     * first returns null, and a returned dialog has its buttons removed first.
     */
    private void showSortMenu() {
        CopyPasteDialog.closeCopyPasteInstance();
        copyPasteDialog = CopyPasteDialog.getCreateInstance(MainTool.getContext());
        if (copyPasteDialog == null) {
            copyPasteDialog = CopyPasteDialog.getCreateInstance(MainTool.getContext());
        } else {

            copyPasteDialog.removeAll();
        }

        Resources resource = sheetView.getResources();
        int dialogWidth = resource.getDimensionPixelSize(R.dimen.a0000_copypaste_button_width_wider);
        sortAscButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_sortAsc), dialogWidth, 1);
        sortAscButton.setOnClickListener(this);
        sortDescButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_sortDec), dialogWidth, 3);
        sortDescButton.setOnClickListener(this);

        positionCopyPasteDialog();
    }

    /**
     * Places the dialog at the first selected range: left from the range's first column x and top
     * from the bottom of its first row, both shifted by the view's scroll offset and its global
     * rectangle; right and bottom add the sizes getRowsHeight and getRowHeightSum return for the
     * range's columns and rows. The border must hold at least one range, since index 0 is read
     * unchecked.
     */
    private void positionCopyPasteDialog() {
        BasicRange[] rangeList = selectBorder.getRanges();
        BasicRange firstRange = rangeList[0];
        Rect globleRect = sheetView.getGlobleRect();
        Rect rectangle = new Rect();
        rectangle.left = sheetView.getColumnX(firstRange.getStartColumn()) - sheetView.getOffsetX() + globleRect.left;
        rectangle.top = sheetView.getRowBottom(firstRange.getStartRow()) - sheetView.getOffsetY() + globleRect.top;
        rectangle.right = sheetView.getRowsHeight(firstRange.getStartColumn(), firstRange.getEndColumn()) + rectangle.left;
        rectangle.bottom = sheetView.getRowHeightSum(firstRange.getStartRow(), firstRange.getEndRow()) + rectangle.top;
        copyPasteDialog.showbyRect(sheetView, globleRect, rectangle, sheetView.getZoom());
    }

    /**
     * Puts the open copy-paste dialog back over the first selected range after the sheet moved
     * under it (scroll, split, filter or selection-border changes: SheetView.showSheetPopup). A
     * showing PopupWindow ignores a new showAtLocation, so it is dismissed (its buttons kept) and
     * shown again at the new place. Nothing happens while it is closed or nothing is selected.
     */
    public void replaceCopyPaste() {
        if (copyPasteDialog == null || !copyPasteDialog.isShowing()) {
            return;
        }
        BasicRange[] rangeList = selectBorder.getRanges();
        if (rangeList == null || rangeList.length == 0) {
            return;
        }
        copyPasteDialog.dismiss();
        positionCopyPasteDialog();
    }

    /**
     * Closes the shared dialog unless the editor's CopyPasteMenu is showing.
     */
    public void dismissCopyPaste() {

        if (!CopyPasteMenu.getInstance().isShowing())
            CopyPasteDialog.closeCopyPasteInstance();
    }

    /**
     * Builds the cell menu: cut, copy, paste only when ClipboardKit reports a clip item, clear,
     * sort, freeze or unfreeze, and function, all routed to onClick. Placement comes from the
     * selection border's first range.
     */
    public void showContextMenu(int x, int selectedRow, int selectedColumn, BasicRange selectedRange) {
        CopyPasteDialog.closeCopyPasteInstance();
        copyPasteDialog = CopyPasteDialog.getCreateInstance(MainTool.getContext());
        Resources resource = sheetView.getResources();
        ClipboardKit.hasClipItem();

        cutButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_cut), -1, 1);
        cutButton.setOnClickListener(this);
        copyButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_copy), -1, 2);
        copyButton.setOnClickListener(this);

        if (ClipboardKit.hasClipItem()) {
            pasteButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_paste), -1, 2);
            pasteButton.setOnClickListener(this);
        }
        clearButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_clear), -1, 2);
        clearButton.setOnClickListener(this);


        sortButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_sort), -1, 2);
        sortButton.setOnClickListener(this);

        String freezeText;
        int freezeButtonWidth;
        int freezeType = sheetView.getSplitFreezeType();
        // When the freeze type has either bit of 0xc set the button reads Unfreeze at the wider
        // width; otherwise Freeze at the default width -1.
        if ((freezeType & 0xc) != 0) {
            freezeText = resource.getString(R.string.a0000_unfreeze);
            freezeButtonWidth = resource.getDimensionPixelSize(R.dimen.a0000_copypaste_button_width_wider);
        } else {
            freezeText = resource.getString(R.string.a0000_freeze);
            freezeButtonWidth = -1;
        }
        freezeButton = copyPasteDialog.addButton(freezeText, freezeButtonWidth, 2);

        functionButton = copyPasteDialog.addButton(resource.getString(R.string.a0000_function1), -1, 3);
        functionButton.setOnClickListener(this);
        freezeButton.setOnClickListener(this);
        positionCopyPasteDialog();
        YozoApplication.getInstance().performActionFromApplication(358,
                new Object[]{3, -1, null});

    }


    /**
     * Schedules and cancels the delayed messages, tracks pinch spans and ends single-finger
     * gestures on ACTION_UP.
     */
    protected void handleTouch(MotionEvent event, int x, int y) {

        int action = event.getAction();
        pointerCount = event.getPointerCount();
        if (action == MotionEvent.ACTION_DOWN) {
            activeRegion = CellLayout.getSplitRegion(sheetView, false, x, y);
            downX = x;
            downY = y;
            if (pointerCount > 1) {
                // Pinch span is the straight-line distance between pointers 0 and 1.
                initialSpan = Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) + Math.pow(event.getY(1) - event.getY(0), 2));
                lastSpan = initialSpan;
            } else {
                // Times are absolute, built on the event's down time in the uptime base that
                // sendMessageAtTime expects: message 1 about 60 ms after the down, message 2 after
                // the tap plus long-press timeouts.
                postMessageAtTime(1, event, x, y, event.getDownTime() + 60);
                postMessageAtTime(2, event, x, y, event.getDownTime() + tapTimeout + longPressTimeout);
            }
        } else {
            int deltaX;
            int deltaY;
            if (action == MotionEvent.ACTION_MOVE) {
                deltaX = Math.abs(x - downX);
                deltaY = Math.abs(y - downY);
                // More than 5 px of travel on either axis from the down point cancels message 2,
                // so a drag never opens the menu; every other non-down action cancels it too.
                if (deltaX > 5 || deltaY > 5) {
                    cancelMessage(2);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                cancelMessage(2);
            } else cancelMessage(2);    // Cancel it on anything else

            // A second finger cancels the long press and turns moves into zoom steps.
            if (pointerCount > 1 && action == MotionEvent.ACTION_MOVE) {
                cancelMessage(1);
                double span = Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) + Math.pow(event.getY(1) - event.getY(0), 2));
                if (initialSpan <= 0) {
                    initialSpan = span;
                    lastSpan = span;
                }
                float zoom = sheetView.getZoom();
                // A zoom above 1.5 needs the span to change by more than 5 px between moves,
                // otherwise more than 8 px. Example: initial and last span 200, span 212: change
                // 12 > 8, so applyZoom gets 0.06 and steps in. lastSpan updates on every move, so
                // moves that each stay under the threshold never zoom.
                int zoomStep = 8;
                if (zoom > 1.5) {
                    zoomStep = 5;
                } else if (zoom > 3.0f) {
                    zoomStep = 3;
                }
                if (Math.abs(span - lastSpan) > zoomStep) {
                    applyZoom((span - lastSpan) / initialSpan);
                }
                lastSpan = span;
            } else if (selectedColumn != -2 && selectedColumn <= 255 && selectedRow != -2 && selectedRow <= 65535
                    && action == MotionEvent.ACTION_UP) {
                // Clearing the spans makes the next pinch measure from its own start.
                initialSpan = -1;
                lastSpan = -1;
                finishTouch(event, x, y);
            }
        }
    }


    /**
     * Forwards to scrollSelectionBy, so x and y are pixel deltas, not a target.
     */
    public void scrollSelectionTo(int x, int y) {
        scrollSelectionBy(x, y);
    }


    /**
     * Null unless the latest tap landed in a usable selected range; onSingleTapUp clears it before
     * returning from its selection path.
     */
    public BasicRange getSelectedRange() {
        return selectedRange;
    }   // getSelectedRange()


    /**
     * Sort swaps the dialog for the sort menu and leaves it open; function closes it and opens the
     * function dialog; every other button runs its action and then closes the dialog.
     */
    @Override
    public void onClick(View button) {
        if (button == sortButton) {
            showSortMenu();
        } else if (button == functionButton) {
            dismissCopyPaste();
            MainApp.getInstance().ShowFunDialog();
        } else {
            if (button == cutButton) {
                MainApp.getInstance();
                // Cut and copy first empty the system text clipboard if it holds text, before the
                // EIODataTransfer call.
                ClipboardManager clip = (ClipboardManager) MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clip != null && clip.hasText()) {
                    clip.setText(null);
                }
                EIODataTransfer.cut(sheetView);

            } else if (button == copyButton) {
                MainApp.getInstance();
                ClipboardManager clip = (ClipboardManager) MainApp.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clip != null && clip.hasText()) {
                    clip.setText(null);
                }
                EIODataTransfer.copy(sheetView, 1);


            } else if (button == pasteButton) {
                EIODataTransfer.paste(sheetView);
                sheetView.invalidateView(true);
            } else if (button == clearButton) {
                sheetView.getModel().clearRangeAll();
                sheetView.refresh();
            } else if (button == freezeButton) {
                sheetView.getFreezeDivider().freezeAtActiveCell();
                dismissCopyPaste();
            } else if (button == sortAscButton) {
                Sort.sort(sheetView, true);
            } else if (button == sortDescButton) {
                Sort.sort(sheetView, false);
            }
            dismissCopyPaste();

        }
    }  //  onClick()


    /**
     * Picks the touched cell like onLongPress, then opens it for editing when it lies in a
     * selected range. With two fingers it only records the pinch span, and outside edit view it
     * consumes the event without acting.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (!MainApp.getInstance().isEditView()) {
            return true;
        }
        cancelMessage(1);
        pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            initialSpan = Math.sqrt(Math.pow(event.getX(1) - event.getX(0), 2) + Math.pow(event.getY(1) - event.getY(0), 2));
            lastSpan = initialSpan;
        } else {
            int x = (int) event.getX();
            int y = (int) event.getY();
            final Sheet activeSheet = sheetView.getActiveSheet();
            prevColumn = selectedColumn;
            prevRow = selectedRow;
            selectedColumn = sheetView.columnAt(activeRegion, x, true);
            selectedRow = sheetView.rowAt(activeRegion, y, true);
            int options = activeSheet.getProtectOption();
            if (activeSheet.isProtected()) {
                if ((options & 1) == 0) {
                    if ((options & 2) != 0) {
                        if (activeSheet.getViewAttribute(selectedRow, selectedColumn).isLocked) {
                            selectedColumn = sheetView.getActiveColumn();
                            selectedRow = sheetView.getActiveRow();
                        }
                    } else {
                        selectedColumn = sheetView.getActiveColumn();
                        selectedRow = sheetView.getActiveRow();
                    }
                }
            }
            //判断选中的单元格是否为合并单元格若是则处理合并区域
            BasicRange br = CellLayout.getMergeAt(activeSheet, selectedRow, selectedColumn);
            if (br != null) {
                selectedRow = br.getStartRow();
                selectedColumn = br.getStartColumn();
            }
            if (selectedColumn == -1) selectedColumn = 0;
            if (selectedRow == -1) selectedRow = 0;
            if (selectedColumn == -2 || selectedColumn > 255) {
                return true;
            }
            if (selectedRow == -2 || selectedRow > 65535) {
                return true;
            }
            if (sheetView.getMediatorComponent().isPictureClip()) {
                sheetView.getMediatorComponent().setPictureClip(false);
            }
            // Formula selection mode: select the touched cell for the formula.
            if (SheetSelectionState.isInSelection()) {

                final DocumentHandler doc = sheetView.getModel().getMainSave();
                boolean wasBusy = doc.isBusy();
                doc.setSilent(false);
                if (SheetSelectionState.getEditor() instanceof CellEditor) {
                    CellEditor editor = (CellEditor) SheetSelectionState.getEditor();
                    editor.getEditView().commitEdit();
                }
                SheetSelectionState.selectRange(sheetView, selectedRow, selectedColumn);
                doc.setSilent(wasBusy);
                SheetSelectionState.setSelectionMode(0);
                sheetView.requestFocus();
            } else {
                // The tab bar's finishEditing is only tried after the view's succeeds; if either
                // fails, the earlier cell is restored.
                boolean editingMode = sheetView.finishEditing(new Object[0]);
                if (editingMode && sheetView.getSheetTabBar().finishEditing()) {
                    // Compared before setActiveRegionViewID changes it, so it tells whether the
                    // tap moved to another pane.
                    boolean differentRegion = sheetView.getActiveRegionViewID() != activeRegion;
                    sheetView.clearSelection2();
                    sheetView.setActiveRegionViewID(activeRegion);
                    boolean selection = SheetSelectionState.isInSelection();
                    if (selection) {
                        sheetView.setStatusFlags(1);
                    }
                    // The first range containing the cell ends the search; it is kept only when it
                    // spans fewer than 65536 rows and 256 columns, so a whole-row or whole-column
                    // selection leaves selectedRange null and the tap is handled as outside every
                    // range.
                    BasicRange[] foo = selectBorder.getRanges();
                    selectedRange = null;
                    for (int i = 0; i < foo.length; i++) {
                        if (foo[i].contains(selectedRow, selectedColumn)) {
                            if (foo[i].getRowCount() < 65536 && foo[i].getColumnCount() < 256)
                                selectedRange = foo[i];
                            break;
                        }
                    }
                    if (selection)
                        sheetView.setStatusFlags(-2);
                    selectBorder.setFloating(false);
                    if (selectedRange != null) {
                        if (EIODataTransfer.getPaintFlag() == 0) {
                            BasicRange editRange = selectBorder.getMergedRange(selectedRow, selectedColumn, selectedRow, selectedColumn);
                            // Focus is kept when the single selection already is the cell's merged
                            // area in the same pane; otherwise focus is dropped and the merged
                            // area selected first.
                            if (foo != null && foo.length == 1 && (editRange != null && foo[0].equals(editRange)) && !differentRegion) {
                                sheetView.setGainFocus(true);
                            } else {
                                sheetView.setGainFocus(false);
                                selectBorder.selectRange(editRange, 0);
                            }
                            sheetView.startEditing(selectedRow, selectedColumn, true, false);
                            View view = SheetSelectionState.getEditorView();
                            if (view instanceof WpEditView) {
                                // A copy of the event, moved into the editor view's coordinates by
                                // subtracting its left and top, lets the edit view handle the tap
                                // at the same point.
                                MotionEvent ev = MotionEvent.obtain(event);
                                ev.setLocation(event.getX() - view.getLeft(), event.getY() - view.getTop());
                                ((WpEditView) view).getMouseManager().handleTap(view, ev);
                                return true;
                            }
                        }

                    } else {
                        // The tap was outside every selected range.
                        needsRefocus = true;
                        return true;
                    }
                } else {
                    selectedColumn = prevColumn;
                    selectedRow = prevRow;
                    selectedRange = null;
                }
            }
        }

        return true;
    }   // onDoubleTap()


    @Override
    public boolean onDown(MotionEvent e) {
        stopFling();
        return true;
    }


    /**
     * Flings run in a Scroller from origin 0,0 with the velocities negated, bounded by one view
     * width and height each way; scrollRunnable turns its positions into deltas for
     * scrollContentBy.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (scroller == null)
            scroller = new Scroller(sheetView.getContext(), new DecelerateInterpolator());
        scrollX = 0;
        scrollY = 0;
        int viewWidth = sheetView.getWidth();
        int viewHeight = sheetView.getHeight();
        scroller.fling(
                0, 0, -Math.round(velocityX), -Math.round(velocityY),
                -viewWidth, viewWidth, -viewHeight, viewHeight
        );
        sheetView.post(scrollRunnable);
        return true;
    }


    /**
     * Single-finger scrolls move the content by the rounded distances GestureDetector reports
     * since its previous call; with a range selected, the long press is cancelled and
     * pendingScroll set so lifting restores the earlier cell.
     */
    @Override
    public synchronized boolean onScroll(MotionEvent e1, MotionEvent e2, float xDiff, float yDiff) {
        if (pointerCount <= 1) {
            if (selectedRange != null) {
                cancelMessage(1);    // Don't select cells while scrolling
                pendingScroll = true;
            }
            int deltaX = Math.round(xDiff);
            int deltaY = Math.round(yDiff);
            sheetView.scrollContentBy(deltaX, deltaY);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (pointerCount == 2) {
        }
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        YozoApplication.getInstance().performActionFromApplication(359, null);
        return false;
    }


    /**
     * Moves the cell selection or, on the active cell inside a selected range, opens it for
     * editing; then any hyperlink on the cell is opened. The cell is taken as rowAt and columnAt
     * return it, with no protection, merge or -1/-2 handling as in onLongPress.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        selectedRow = sheetView.rowAt(activeRegion, y, true);
        selectedColumn = sheetView.columnAt(activeRegion, x, true);
        // Selection changes only when EIODataTransfer's paint flag is 0 and no formula selection
        // is running; the hyperlink check below runs in every case except a failed finishEditing.
        if (EIODataTransfer.getPaintFlag() == 0) {
            if (!SheetSelectionState.isInSelection()) {
                boolean editingMode = sheetView.finishEditing(new Object[0]);
                if (editingMode) {
                    BasicRange[] foo = selectBorder.getRanges();
                    selectedRange = null;
                    for (int i = 0; i < foo.length; i++) {
                        if (foo[i].contains(selectedRow, selectedColumn)) {
                            if (foo[i].getRowCount() < 65536 && foo[i].getColumnCount() < 256)
                                selectedRange = foo[i];
                            break;
                        }
                    }
                    if (selectedRange != null) {
                        // Editing starts only on a tap on the active cell with no editor open; a
                        // tap elsewhere inside the selection keeps the selection as it is.
                        if (!sheetView.isCellEditorActive() && selectedRow == sheetView.getActiveRow() && selectedColumn == sheetView.getActiveColumn()) {
                            sheetView.startEditing(selectedRow, selectedColumn, true, false);
                            View view = SheetSelectionState.getEditorView();
                            if (view instanceof WpEditView) {
                                MotionEvent ev = MotionEvent.obtain(event);
                                ev.setLocation(event.getX() - view.getLeft(), event.getY() - view.getTop());
                                ((WpEditView) view).getMouseManager().handleTap(view, ev);
                            }
                        }
                    } else {
                        // A tap outside every usable range selects the cell's merged area as the
                        // new selection, with focus dropped.
                        BasicRange editRange = selectBorder.getMergedRange(selectedRow, selectedColumn, selectedRow, selectedColumn);
                        sheetView.setGainFocus(false);
                        selectBorder.selectRange(editRange, 0);
                    }
                } else {
                    // If editing cannot finish, the earlier cell is restored and the tap ends
                    // without opening a hyperlink.
                    editStarted = false;
                    selectedColumn = prevColumn;
                    selectedRow = prevRow;
                    selectedRange = null;
                    return true;
                }
            }
            // Cleared after use, so later scrolls and drags see no selected range from this tap.
            selectedRange = null;
        }
        // Errors from the lookup or from opening the address are swallowed so a bad link cannot
        // break the tap.
        try {
            HyperLink hyperLink = sheetView.getActiveSheet().getHyperLink(selectedRow, selectedColumn);
            if (hyperLink != null) {
                UrlHelper.openExternal(hyperLink.getAddress());
            }
        } catch (Exception e) {
        }
        return true;
    }  //  onSingleTapUp()


    /**
     * Replaces any pending message of the same kind, so each kind has at most one queued. The last
     * argument is an absolute uptime in milliseconds, not a delay, as sendMessageAtTime expects;
     * the result is false when the message could not be queued.
     */
    public boolean postMessageAtTime(int what, Object obj, int arg1, int arg2, long delay) {
        handler.removeMessages(what);
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        return handler.sendMessageAtTime(msg, delay);
    }


    // Message 1 runs the long press, message 2 ends a selection drag.
    class MessageHandler extends Handler {
        /**
         * Only kinds 1 and 2 may be sent; any other throws on the handler's thread.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onLongPress((MotionEvent) msg.obj, msg.arg1, msg.arg2);
                    break;
                case 2:
                    endSelectionDrag((MotionEvent) msg.obj, msg.arg1, msg.arg2);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg);
            }
        }    // handleMessage()
    }    // class MessageHandler
}
