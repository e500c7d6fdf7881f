package emo.ss.layout;

import android.view.View;

import emo.sheet.BasicRange;
import emo.ss.celledit.ChangeSource;
import emo.ss.formula.FormulaMath;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBooks;
import emo.ss.view.SheetView;

import java.util.Vector;

/**
 * 实现：选区操作时，状态切换
 * */
public final class SheetSelectionState {

    public static boolean dragging = false;

    private static int depth = 0; //深度

    public static int activeRow = -1; // 活动行

    public static int activeColumn = -1; // 活动列

    private static ChangeSource editor; //编辑 操作源

    private static double[] quickValues = new double[6]; // 快速计算

    private static SheetView currentSheetView; //当前视图

    private static int selectionMode = 0; // 选中模式

    public static boolean dirtyFlag = false; //是否脏标记

    private static boolean autoFlag = true; //自动标识

    public static boolean canUndo() {
        return false;
    }

    public static void resetSelection() {

    }

    public static View getEditorView() {
        return editor == null ? null : editor.getView();
    }


    private static int viewId = -1;
    /** The ID of the sheet whose cell is being edited; viewId holds that sheet's index. */
    private static int sheetId = -1;
    /** 1 while the editor view has the input focus, 0 while it only shows its caret. */
    private static int inputMode = 0;
    private static int offset = -1;
    private static boolean inSelection = false;
    private static boolean sheetFlag = false;
    private static boolean active = false; //是否活跃
    private static boolean locked = false; //是否锁定
    private static boolean ready = false; //是否已经准备好

    /**
     * Records the active and selecting state. The active cell is taken only when
     * WorkBooks.isRCFlag() is set; otherwise it stays at -1. pending is always cleared.
     */
    public static void updateSelection(SheetView sheetView, boolean activeState, boolean selecting) {
        ChangeSource changeSource;
        SheetView parentView = null;

        if (active != activeState)
            active = activeState;

        inSelection = selecting;

        if (WorkBooks.isRCFlag()) {
            activeRow = sheetView.getActiveRow();
            activeColumn = sheetView.getActiveColumn();
        } else {
            activeRow = -1;
            activeColumn = -1;
        }

        changeSource = editor;

        // With an editor set, its view's parent becomes the current view and must be a SheetView;
        // without one, the given view is used.
        if (changeSource != null)
            parentView = (SheetView) changeSource.getView().getParent();
        else
            parentView = sheetView;

        if (!inSelection) {
            if (parentView != null && viewId != parentView.getActiveSheetViewID()) {
            }
            currentSheetView = parentView;
        } else if (parentView != null) {
            currentSheetView = parentView;
            // The select range is refreshed only while a selection is in progress.
            parentView.getSelectRange().refreshRects();
        } else
            currentSheetView = parentView;
        pending = false;
    }

    public static void setInSelection(boolean value) {
        inSelection = value;
    }

    private static boolean pending = false; //是否悬而未决

    public static boolean isPending() {
        return pending;
    }

    public static void setEditor(ChangeSource changeSource) {
        editor = changeSource;
    }

    /** The sheet views alive (SheetView counts itself in when made and out when disposed). */
    private static int viewCount = 0;

    public static void registerView() {
        viewCount++;
    }

    public static void unregisterView() {
        if (viewCount > 0)
            viewCount--;
    }

    /** How many sheet views are alive: shared view state is torn down when none is left. */
    public static int getViewCount() {
        return viewCount;
    }

    /** Whether a cell editor is open (SheetView sets it when the editor starts). */
    private static boolean editing = false;
    /** The text of the open cell editor as the input bar shows it ("" when it starts). */
    private static String editText = "";
    /** The text the status bar shows ("" clears it). */
    private static String statusText = "";

    public static void setEditing(boolean value) {
        editing = value;
    }

    public static boolean isEditing() {
        return editing;
    }

    public static void setEditText(String text) {
        editText = text == null ? "" : text;
    }

    public static String getEditText() {
        return editText;
    }

    public static void setStatusText(String text) {
        statusText = text == null ? "" : text;
    }

    public static String getStatusText() {
        return statusText;
    }

    /**
     * Drops the editor of a view that goes away (its views are already removed, so it is not
     * disposed here as reset does) and ends the editing state.
     */
    public static void resetEditor() {
        editor = null;
        editing = false;
        editText = "";
    }

    public static void refreshSheet(Sheet sheet) {

    }

    public static void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public static void setSheetMode(Sheet sheet, int mode) {
        selectionMode = mode;
        refreshSheet(sheet);
    }


    /**
     * The sheet is refreshed only when the flag actually changes, but pending is cleared in either
     * case.
     */
    public static void setSheetFlag(Sheet sheet, boolean flag) {
        if (sheetFlag != flag) {
            sheetFlag = flag;
            refreshSheet(sheet);
        }
        pending = false;
    }

    private static int pendingCount = 0;


    public static void clearPending(String text) {
        pending = false;
    }

    /**
     * True only for exactly one range of 1 x 1; a null vector or several ranges give false.
     */
    private static boolean isSingleCell(Vector<BasicRange> vector) {
        if (vector == null || vector.size() != 1)
            return false;
        BasicRange cellRange = vector.get(0);
        return cellRange != null && cellRange.getRowCount() == 1 && cellRange.getColumnCount() == 1;
    }

    /** 更新快速计算结果，未选用的项置为 NaN */
    public static void updateQuickFunctions(Vector<BasicRange> vector, Sheet sheet) {

        // Bit i of the flag keeps quickValues[i]. For example, flag 5 (binary 101) keeps indexes 0
        // and 2 and sets the rest to NaN. Flag 0 or a single cell sets all six to NaN.
        int flag = getQuickFunctionType();
        boolean isCell = isSingleCell(vector);
        if (flag == 0 || isCell) {
            int i = 0;
            for (int length = quickValues.length; i < length; ++i)
                quickValues[i] = Double.NaN;
        } else {
            // All six statistics are computed first, and the values not selected are then masked
            // to NaN.
            FormulaMath.computeStatistics(quickValues, sheet, vector);
            int mask = 1;
            for (int index = 0; index < 6; ++index, mask *= 2) {
                if ((mask & flag) == 0) {
                    quickValues[index] = Double.NaN;
                }
            }
        }
    }

    public static void setPending(boolean value) {
        pending = value;
    }

    public static void onVisibilityChanged(boolean visible) {
    }

    public static void updateRange(int row, int column) {

    }

    public static void setViewId(int id) {
        viewId = id;
    }

    public static void setSheetId(int id) {
        sheetId = id;
    }

    public static int getSheetId() {
        return sheetId;
    }

    public static void setInputMode(int mode) {
        inputMode = mode;
    }

    public static int getInputMode() {
        return inputMode;
    }

    public static void setOffset(int value) {
        offset = value;
    }

    public static void setAutoFlag(boolean value) {
        autoFlag = value;
    }

    public static void selectRange(SheetView sheetView, int row, int column) {
        if (sheetView != null) {
            // The previous selection is cleared, so only the given cell stays selected.
            sheetView.getSelectRange().clearSelection();
            sheetView.getSelectRange().selectCell(row, column);
        }
    }

    public static void setLocked(boolean value) {
        locked = value;
    }


    public static int getQuickFunctionType() {
        return WorkBooks.getQuickFunctionType();
    }


    /**
     * End mode (the End key): the next arrow key jumps to the edge of the data block
     * (SelectionController.moveAxisDispatch: moveActiveBy, with Shift resizeRangeEdge), which then
     * ends it (clearLayout). Nothing in the code turns it on yet.
     */
    private static boolean blockJump = false;

    public static boolean isCellEditorDone() {
        return blockJump;
    }

    public static void clearLayout() {
        blockJump = false;
    }


    public static void resetView() {

    }

    public static int getSelectionMode() {
        return selectionMode;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isInSelection() {
        return inSelection;
    }

    public static boolean isSheetFlag() {
        return sheetFlag;
    }

    public static ChangeSource getEditor() {
        return editor;
    }

    public static int getViewId() {
        return viewId;
    }

    public static int getOffset() {
        return offset;
    }

    /**
     * The editor and the current view are disposed before their references are dropped. Every
     * field returns to its initial value, and quickValues becomes a new array.
     */
    public static void reset() {
        if (editor != null) {
            editor.dispose();
            editor = null;
        }
        depth = 0;
        inSelection = false;
        dirtyFlag = false;
        selectionMode = 0;
        dragging = false;
        active = false;
        autoFlag = true;
        if (currentSheetView != null) {
            currentSheetView.dispose();
            currentSheetView = null;
        }
        sheetFlag = false;
        viewId = -1;
        sheetId = -1;
        inputMode = 0;
        offset = -1;
        pending = false;
        ready = false;
        locked = false;
        activeRow = -1;
        activeColumn = -1;
        quickValues = new double[6];
        pendingCount = 0;
        editing = false;
        editText = "";
        statusText = "";
    }

    /**
     * depth has no bounds, so an exitDepth without a matching enterDepth makes it negative.
     */
    public static void enterDepth() {
        depth++;
    }

    public static void exitDepth() {
        depth--;
    }

    public static int getDepth() {
        return depth;
    }

    public static int getDefaultValue() {
        return 0; //默认值
    }

	public static ChangeSource getChangeSource() {
		return editor;
	}
}
