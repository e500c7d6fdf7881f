/*
 * Turns keyboard navigation into moves of the active cell or selection on a sheet view. It covers
 * single-cell arrow moves, jumps to the edge of a data block, page-by-page moves, Enter/Tab
 * advances and switching to the next or previous sheet. Most handlers first check
 * SheetSelectionState.isInSelection(). Without a range selection they call finishEditing and drive
 * the SelectionController from getSelectBorder. With one, they drive the RangeSelector from
 * getSelectRange, and wrap the move in commitEdit/fireUndoActionName2 when the editor view is a
 * WpEditView. The key int carries the key code in its low byte, plus bit 256 (documented as
 * Shift), bit 512 (horizontal) and bit 1024. The static pending fields are read by
 * actionPerformed, and anchorColumn is written by handleArrowKey.
 */
package emo.ss.c.navigation;

import android.view.View;

import com.android.java.awt.Rectangle;
import com.android.java.awt.event.ActionEvent;

import emo.chart.axis.ChartView;
import emo.clipboard.ClipboardManager2;
import emo.resource.comment.ResourceIds;
import emo.resource.messages.EditTypes;
import emo.service.tab.helper.SheetTabHelper;
import emo.sheet.BasicRange;
import emo.ss.selection.RangeSelector;
import emo.ss.selection.SelectionController;
import emo.ss.split.SplitBar;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.copy.EIODataTransfer;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.view.SheetView;
import emo.text.handler.WpEditView;

import java.util.Vector;

import unnamed.CaretListener;

/**
 * 单元格键盘导航处理器。
 * <p>
 * 负责工作表视图中光标移动、区域滚动、选区扩展、单元格定位等键盘导航逻辑。
 */
public class CellKeyNavigator
implements CaretListener {
    /*
     * 待执行的按页滚动的页数
     */
    private static int pendingKey;
    /*
     * 待执行按页滚动的工作表视图
     */
    private static SheetView pendingView;
    /*
     * 待处理的键盘标志位（包含修饰键信息）
     */
    private static int pendingFlags;
    /*
     * 按 Tab 键（无 Shift）移动时记录的起始列
     */
    private static int anchorColumn;

    /**
     * 获取锚点列索引。
     * 按 Tab 键（无 Shift）开始移动时，此值记录起始列位置。
     *
     * @return 锚点列索引
     */
    public static int getAnchorColumn() {
        // Only handleArrowKey writes this value: on key 61 without bit 256, when the view lacks
        // enter direction 16. The value then stays until the next such write.
        return anchorColumn;
    }

    /**
     * 确保活动单元格可见。
     * <p>
     * 检查当前活动单元格是否在活动区域的可视范围内，如果不在则滚动使其位于区域中部。
     *
     * @param sheetView 当前工作表视图
     */
    static void ensureActiveCellVisible(SheetView sheetView) {
        // The rectangle runs from the region's start pixel to the edges returned by
        // getColumnLeft/getRowY with true, so its width and height are the region's pixel extent
        // on each axis.
        Rectangle rectangle = new Rectangle();
        int n = sheetView.getActiveRegionViewID();
        rectangle.x = sheetView.getRegionStartX(n);
        rectangle.y = sheetView.getRegionStartY(n);
        rectangle.width = sheetView.getColumnLeft(n, true) - rectangle.x;
        rectangle.height = sheetView.getRowY(n, true) - rectangle.y;
        int n2 = sheetView.getActiveRow();
        int n3 = sheetView.getActiveColumn();
        // Scrolling happens only when the active cell's bounds are not contained in that
        // rectangle; a cell already in view leaves the region untouched.
        if (!rectangle.contains(sheetView.getCellBounds(n2, n3))) {
            // skipColumnsByWidth walks upward from the active row, subtracting row heights until
            // half the region height is used; +1 undoes the loop's final step. Example: rows of 20
            // px, half height 50, active row 10: 50→30 (row 9), 30→10 (row 8), 10→-10 (row 7), so
            // the top row is 8 and row 10 sits near the middle.
            int n4 = CellKeyNavigator.skipColumnsByWidth(sheetView, n2, rectangle.height / 2, -1) + 1;
            // Same idea on the other axis: skipRowsByHeight walks left from the active column by
            // pixel widths for half the region width, giving the first column to show.
            int n5 = CellKeyNavigator.skipRowsByHeight(sheetView, n3, rectangle.width / 2, -1) + 1;
            // scrollToCell takes the region id, then the top row, then the left column computed
            // above.
            sheetView.scrollToCell(n, n4, n5);
        }
    }

    /**
     * 使用键盘移动活动单元格。
     * <p>
     * 根据按键标志位计算目标单元格位置，处理选区和非选区模式下的移动逻辑，
     * 目标与当前单元格处于同一合并区域时不移动。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（方向+Shift）
     */
    static void moveActiveCell(SheetView sheetView, int n) {
        // On a chart sheet the call returns without moving anything.
        if (sheetView.getActiveSheet().getSheetChartFlag()) {
            return;
        }
        boolean bl = (n & 256) != 0;
        // Only the low byte selects the direction: 22 means column +1, 21 means column -1, 19
        // means row -1, and any other code falls to row +1. n2 is the column delta and n3 the row
        // delta, passed as (row, column) below.
        byte by = (byte) n;
        int n2 = 0;
        int n3 = 0;
        switch (by) {
            case 22: {
                n2 = 1;
                break;
            }
            case 21: {
                n2 = -1;
                break;
            }
            case 19: {
                n3 = -1;
                break;
            }
            default: {
                n3 = 1;
            }
        }
        // The cell before the move is kept so the merge check below can compare it with the
        // target.
        int n4 = sheetView.getActiveRow();
        int n5 = sheetView.getActiveColumn();
        // The extend flag is set either by bit 256 or when SheetSelectionState.getDefaultValue()
        // is 1.
        boolean bl2 = bl || SheetSelectionState.getDefaultValue() == 1;
        if (!SheetSelectionState.isInSelection()) {
            // If finishEditing returns false, the key is swallowed and the active cell stays where
            // it is.
            if (sheetView.finishEditing(new Object[0])) {
                SelectionController selectionController = sheetView.getSelectBorder();
                if (selectionController != null) {
                    // moveAxisDispatch returns the target as [row, column], or null, in which case
                    // nothing is selected.
                    int[] nArray = selectionController.moveAxisDispatch(n3, n2, bl2);
                    // formatFlash on the workbook runs after every such move unless the default
                    // value is 2.
                    if (SheetSelectionState.getDefaultValue() != 2) {
                        EIODataTransfer.formatFlash(sheetView.getModel());
                    }
                    if (nArray != null) {
                        Vector<BasicRange> vector = sheetView.getActiveSheet().getMergeVector();
                        if (vector != null && vector.size() > 0) {
                            // When the old and the new cell both lie in the same merged range, the
                            // method returns before selecting, so stepping inside one merge does
                            // not reselect it.
                            for (BasicRange basicRange : vector) {
                                if (!basicRange.contains(n4, n5) || !basicRange.contains(nArray[0], nArray[1])) continue;
                                return;
                            }
                        }
                        // The target is selected in the current active region; selectCellInRegion
                        // may switch the region when panes are split or frozen.
                        CellKeyNavigator.selectCellInRegion(sheetView, sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                    }
                }
            }
        } else {
            RangeSelector rangeSelector = sheetView.getSelectRange();
            if (rangeSelector == null) {
                return;
            }
            // The anchor is read before the move so the target can be turned into an offset from
            // it at the selectRange call.
            int n6 = rangeSelector.getAnchorRow();
            int n7 = rangeSelector.getAnchorCol();
            int[] nArray = null;
            if (SheetSelectionState.getDefaultValue() != 2) {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    // The open text editor commits before the selection moves; what it collected
                    // is closed into one undo step afterwards.
                    wpEditView.commitEdit();
                    // The last argument passes SheetSelectionState.canUndo() through; the returned
                    // array is the target [row, column].
                    nArray = rangeSelector.moveSelectionBy(n3, n2, bl2, SheetSelectionState.canUndo());
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                } else {
                    nArray = rangeSelector.moveSelectionBy(n3, n2, bl2, SheetSelectionState.canUndo());
                }
            } else {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    wpEditView.commitEdit();
                    // The first argument is true only while no move is pending; setPending(true)
                    // right after means later moves in the same sequence pass false.
                    nArray = rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), n3, n2);
                    SheetSelectionState.setPending(true);
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                } else {
                    nArray = rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), n3, n2);
                    SheetSelectionState.setPending(true);
                }
            }
            // The layout state is cleared before the merge test, so the clear still happens when
            // the merge test returns early.
            SheetSelectionState.clearLayout();
            Vector<BasicRange> vector = sheetView.getActiveSheet().getMergeVector();
            if (vector != null && vector.size() > 0) {
                for (BasicRange basicRange : vector) {
                    if (!basicRange.contains(n4, n5) || !basicRange.contains(nArray[0], nArray[1])) continue;
                    return;
                }
            }
            // selectRange receives the target as an offset from the anchor. Example: anchor (5,3)
            // and target (6,3) give offsets (1,0).
            sheetView.selectRange(sheetView.getActiveRegionViewID(), nArray[0] - n6, nArray[1] - n7);
            // Refreshes the view's selection state after every completed move in this branch.
            sheetView.updateSelectionState();
        }
    }

    /**
     * 按页移动活动单元格或选区：n2 为页数，标志位 0x200 表示水平方向。
     * 冻结窗格时先切换到可滚动的区域。
     */
    private static void moveSelectionStep(SheetView sheetView, int n, int n2) {
        // Bit 256 feeds the extend flag and bit 512 picks columns instead of rows; n2 is the page
        // count.
        boolean bl = (n & 256) != 0;
        boolean bl2 = (n & 512) != 0;
        // bl3 is true when no range selection exists, so the SelectionController path is used
        // instead of the RangeSelector.
        boolean bl3 = !SheetSelectionState.isInSelection();
        SelectionController selectionController = sheetView.getSelectBorder();
        boolean bl4 = bl || SheetSelectionState.getDefaultValue() == 1;
        // The region id may be replaced below when the step starts in a frozen pane.
        int n5 = sheetView.getActiveRegionViewID();
        int n6 = sheetView.getSplitFreezeType();
        // 从冻结区域跳入可滚动区域时的方向：1 为列方向，-1 为行方向
        int n3 = 0;
        int n4 = 0;
        // With bit 8 of the split/freeze type and an even region id, the step moves into region
        // plusOne. Without extend, n4 becomes the column distance from the current column (or the
        // anchor column) to that region's start, so the move begins there. With extend, n3=1
        // defers the scroll until after the move.
        if (bl2) {
            if ((n6 & 8) != 0 && SplitBar.isEven(n5)) {
                n5 = SplitBar.plusOne(n5);
                if (!bl4) {
                    n4 = sheetView.getRegionStartColumn(n5) - (bl3 ? sheetView.getActiveColumn() : sheetView.getSelectRange().getAnchorCol());
                } else {
                    n3 = 1;
                }
            }
        } else if ((n6 & 4) != 0 && SplitBar.isFirstRegion(n5)) {
            n5 = SplitBar.plusTwo(n5);
            if (!bl4) {
                n4 = sheetView.getRegionStartRow(n5) - (bl3 ? sheetView.getActiveRow() : sheetView.getSelectRange().getAnchorRow());
            } else {
                n3 = -1;
            }
        }
        // These are the first visible column and row of the region that is scrolled.
        int n7 = sheetView.getRegionStartColumn(n5);
        int n8 = sheetView.getRegionStartRow(n5);
        int n9;
        int n10;
        int n11;
        int n12;
        boolean bl5;
        if (bl2) {
            // The target column is the one at the region start pixel plus n2 times the region's
            // pixel width. Example: start x 0, width 400, n2 1 → the column under x=400. If that
            // is still the start column (a very wide column), it is bumped by one so every step
            // makes progress.
            int n13 = sheetView.getRegionStartX(n5);
            n9 = sheetView.columnAt(n5, n13 + (sheetView.getColumnLeft(n5, true) - n13) * n2, false);
            if (n9 == n7) {
                n9++;
            }
            // Column 255 is the last one allowed; reaching it clamps the target and clears bl5,
            // which suppresses the scroll calls below.
            if (n9 >= 255) {
                n9 = 255;
                bl5 = false;
            } else {
                bl5 = true;
            }
            // Column delta = frozen-pane offset plus page width in columns. Example: start column
            // 10, target 25, n4 0 → move 15 columns. The row delta is 0 and the scroll keeps the
            // region's start row.
            n12 = n4 + (n9 - n7);
            n11 = 0;
            n10 = n8;
        } else {
            int n14 = sheetView.getRegionStartY(n5);
            // Vertical form of the same calculation, with 65535 as the last row.
            n10 = sheetView.rowAt(n5, n14 + (sheetView.getRowY(n5, true) - n14) * n2, false);
            if (n10 == n8) {
                n10++;
            }
            if (n10 >= 65535) {
                n10 = 65535;
                bl5 = false;
            } else {
                bl5 = true;
            }
            // Row delta = frozen offset plus page height in rows; the column delta is 0 and the
            // scroll keeps the region's start column.
            n11 = n4 + (n10 - n8);
            n12 = 0;
            n9 = n7;
        }
        if (bl3) {
            if (sheetView.finishEditing(new Object[0])) {
                // In the normal case the region is scrolled first so the target becomes the first
                // visible row or column, and then the cell moves.
                if (n3 == 0 && bl5) {
                    sheetView.scrollToCell(n5, n10, n9);
                }
                int[] nArray;
                if (SheetSelectionState.getDefaultValue() == 2) {
                    // In default-value-2 mode the cell moves without extending, and the pending
                    // flag is set after the first move as in moveActiveCell.
                    nArray = selectionController.moveActiveCell(!SheetSelectionState.isPending(), n11, n12);
                    SheetSelectionState.setPending(true);
                } else {
                    nArray = selectionController.moveAxis(n11, n12, bl4);
                }
                // After a jump out of a frozen pane with extend, the scroll uses the moved cell's
                // column (n3=1) or row (n3=-1) as the returned position, so it follows the actual
                // result.
                if (n3 == 1 && bl5) {
                    sheetView.scrollToCell(n5, n10, nArray[1]);
                } else if (n3 == -1 && bl5) {
                    sheetView.scrollToCell(n5, nArray[0], n9);
                }
            }
        } else {
            // With a range selection, a clamped target returns without moving unless extending; a
            // clamped extend still moves but skips every scroll.
            if (!bl5) {
                if (!bl4) {
                    return;
                }
            } else if (n3 == 0) {
                sheetView.scrollToCell(n5, n10, n9);
            }
            int[] nArray;
            if (SheetSelectionState.getDefaultValue() == 2) {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    wpEditView.commitEdit();
                    // Editor text is committed before the move and closed into one undo step
                    // afterwards, the same wrapping as in moveActiveCell.
                    nArray = sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n11, n12);
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                } else {
                    nArray = sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n11, n12);
                }
                SheetSelectionState.setPending(true);
            } else {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    wpEditView.commitEdit();
                    // moveSelection receives the row and column deltas and the extend flag; the
                    // returned [row, column] drives the post-move scroll.
                    nArray = sheetView.getSelectRange().moveSelection(n11, n12, bl4);
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                } else {
                    nArray = sheetView.getSelectRange().moveSelection(n11, n12, bl4);
                }
            }
            // Same post-move scroll as the no-selection branch for jumps out of a frozen pane.
            if (n3 == 1 && bl5) {
                sheetView.scrollToCell(n5, n10, nArray[1]);
            } else if (n3 == -1 && bl5) {
                sheetView.scrollToCell(n5, nArray[0], n9);
            }
            // The selection state is refreshed whenever this branch does not return early.
            sheetView.updateSelectionState();
        }
    }

    /**
     * 选择指定区域ID中的单元格，处理拆分/冻结视图的可编辑检查。
     */
    private static void selectCellInRegion(SheetView sheetView, int n, int n2, int n3) {
        // The split/freeze type comes from the active sheet here, not from the view.
        int n4 = sheetView.getActiveSheet().getSplitFreezeType();
        // Without a range selection, when bit 4 or 8 is set, the active region id is recomputed
        // from the target cell. The region tests below still use the region id passed in.
        if (!SheetSelectionState.isInSelection() && (n4 & 0xC) != 0) {
            int n5 = CellLayout.getSplitRegion(sheetView, true, n3, n2);
            sheetView.setActiveRegionViewID(n5);
        }
        // With bit 4, a target in the first region but above its start row is shown in region 2 at
        // the sheet's split row. A row beyond getCachedSize(n) is shown in region 2 at that row.
        if ((n4 & 4) != 0 && SplitBar.isFirstRegion(n)) {
            int n6 = sheetView.getRegionStartRow(n);
            int n7 = sheetView.getCachedSize(n);
            if (n2 < n6) {
                sheetView.isEditableCell(2, sheetView.getActiveSheet().getSplitY(), n3);
                return;
            }
            if (n2 > n7) {
                sheetView.isEditableCell(2, n2, n3);
                return;
            }
        }
        // With bit 8 and an even region, a column left of the region start is shown in region 1 at
        // the split column. A column beyond getCachedOffset(n) is shown in region 1 at that
        // column.
        if ((n4 & 8) != 0 && SplitBar.isEven(n)) {
            int n8 = sheetView.getRegionStartColumn(n);
            int n9 = sheetView.getCachedOffset(n);
            if (n3 < n8) {
                sheetView.isEditableCell(1, n2, sheetView.getActiveSheet().getSplitX());
                return;
            }
            if (n3 > n9) {
                sheetView.isEditableCell(1, n2, n3);
                return;
            }
        }
        // Each branch above returns, so exactly one isEditableCell call is made per selection.
        sheetView.isEditableCell(n, n2, n3);
    }

    /**
     * 向后翻页。
     * <p>
     * 带 0x400 标志且非水平方向时切换到下一个工作表（Shift 时扩展选择工作表），
     * 否则按一页向下或向右移动。
     */
    static void handleTabKey(SheetView sheetView, int n, long n2) {
        // On a chart sheet the chart's selected item is cleared with -1, but the key is still
        // handled afterwards.
        if (sheetView.getActiveSheet().getSheetChartFlag()) {
            sheetView.getSheetChart().setSelectedItem(-1);
        }
        boolean bl = (n & 256) != 0;
        boolean bl2 = (n & 512) != 0;
        boolean bl3 = (n & 1024) != 0;
        boolean bl4 = !SheetSelectionState.isInSelection();
        // Without bit 1024, or with bit 512, the key becomes a one-page step forward through
        // moveSelectionStep, using the page count 1.
        if (!bl3 || bl2) {
            CellKeyNavigator.moveSelectionStep(sheetView, n, 1);
            return;
        }
        // The sheet switch is skipped entirely while the view mode is active.
        if (!sheetView.isViewModeActive()) {
            // With bit 256 the shift switch is prepared, the next sheet is added to the sheet
            // selection, and the cell selection state is reset. Without it, the next sheet becomes
            // active. Both receive whether a range selection was absent.
            if (bl) {
                SheetTabHelper.prepareShiftSwitch();
                sheetView.getSheetTabBar().setNextShiftActiveSheet(bl4);
                SheetSelectionState.resetSelection();
            } else {
                sheetView.getSheetTabBar().setNextActiveSheet(bl4);
            }
        }
    }

    /**
     * 从指定列开始向指定方向累加列宽，直到累计宽度达到指定值或超出列边界。
     *
     * @param sheetView 当前工作表视图
     * @param n         起始列索引
     * @param n2        目标宽度值
     * @param n3        方向（正数向右，负数向左）
     * @return 跳过指定宽度后的列索引
     */
    private static int skipRowsByHeight(SheetView sheetView, int n, int n2, int n3) {
        // Walks columns, not rows: it subtracts each column's pixel width from n2 and steps by n3
        // until the width is used up or the index leaves 0..255. A non-positive n2 returns n
        // unchanged.
        int n4 = n;
        int n5 = n2;
        while (n5 > 0) {
            // Bounds check: stepping right stops at 256 and stepping left stops at -1. Example:
            // from column 0 going left, one width is subtracted and -1 is returned, which callers
            // turn back into 0 with +1.
            if (!(n3 > 0 && n4 < 256 || n3 < 0 && n4 >= 0)) break;
            n5 -= sheetView.getColumnPixelWidth(n4);
            n4 += n3;
        }
        // The result is one step past the last column whose width was subtracted.
        return n4;
    }

    /**
     * 以当前活动单元格重新定位视图和选择框。
     *
     * @param sheetView 当前工作表视图
     */
    static void refreshActiveCell(SheetView sheetView) {
        int n = sheetView.getActiveRegionViewID();
        int n2 = sheetView.getActiveRow();
        int n3 = sheetView.getActiveColumn();
        // The region is positioned on the active cell first, then the selection border is reset to
        // that single cell with repaint.
        sheetView.isEditableCell(n, n2, n3);
        sheetView.getSelectBorder().setActiveWithRepaint(n2, n3, false);
    }

    /**
     * 处理回车键与 Tab 键（键码 61）的活动单元格移动。
     * <p>
     * 无修饰键且存在剪切/复制虚线框时执行回车粘贴；否则按方向和滚动方式移动活动单元格。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（按键+Shift+0x400 修饰）
     */
    public static void handleArrowKey(SheetView sheetView, int n) {
        if (sheetView.getActiveSheet().getSheetChartFlag()) {
            return;
        }
        // Bit 256 reverses the direction of the move below.
        boolean bl = (n & 256) != 0;
        // The input flag defaults to -4. Bit 1024 with bit 256 sets it to 2, and bit 1024 on a key
        // other than 61 sets it to 1. Both clear bl2, so only editing is finished and no cursor
        // move happens.
        int n2 = -4;
        boolean bl2 = true;
        boolean bl4 = (n & 1024) != 0;
        boolean bl5 = (byte) n == 61;
        int n3 = 0;
        int n4 = 0;
        if (bl4 && bl) {
            n2 = 2;
            bl2 = false;
        } else if (bl4 && !bl5) {
            n2 = 1;
            bl2 = false;
        }
        // The flag is set before finishEditing so the commit below runs with it.
        sheetView.setInputFlag(n2);
        Sheet sheet = sheetView.getActiveSheet();
        int n5 = sheetView.getActiveSheetViewID();
        // The starting cell is read from the sheet for this view's id; it is used for the
        // hidden-cell check and the used-range jump.
        int n6 = sheet.getActiveRow(n5);
        int n7 = sheet.getActiveColumn(n5);
        sheet.getSelectVector();
        // Key 61 moves by column (n4 = ±1) and other keys move by row (n3 = ±1); bit 256 turns +1
        // into -1.
        if (bl2 && bl && bl5) {
            n4 = -1;
        } else if (bl2 && !bl && bl5) {
            n4 = 1;
        } else if (bl2 && bl && !bl5) {
            n3 = -1;
        } else if (bl2 && !bl && !bl5) {
            n3 = 1;
        }
        // Paste on Enter: with clipboard type 0, a key other than 61, no modifier bits, no active
        // cell editor, no copied auto shape and a dash sheet id above 0, the key pastes (or runs
        // formatFlash when the paint flag is positive) instead of moving.
        if (ClipboardManager2.isCurrentType(0) && !bl5 && !bl4 && !bl && !sheetView.isCellEditorActive() && !ClipboardKit.isCopyAutoShape() && EIODataTransfer.getDashSheetID() > 0) {
            WorkBook workBook = sheetView.getModel();
            workBook.getSelectID();
            // enterPasteOK is raised before the paste so the paste code can lower it; the
            // clipboard is cleared only if it is still true afterwards.
            EIODataTransfer.enterPasteOK = true;
            if (EIODataTransfer.getPaintFlag() > 0) {
                EIODataTransfer.formatFlash(workBook);
            } else {
                EIODataTransfer.paste(sheetView);
            }
            if (EIODataTransfer.enterPasteOK) {
                EIODataTransfer.clearClipboard();
            }
            return;
        }
        boolean bl6 = false;
        // When the sheet flag is set, the sheet view is replaced by the parent of the editor's
        // view and the input flag is applied to it too. bl6 then brackets the cursor move with
        // status flags 1 and -2.
        if (SheetSelectionState.isSheetFlag()) {
            View view = SheetSelectionState.getEditor().getView();
            if (view instanceof ChartView) {
                ChartView chartView = (ChartView) view;
                chartView.getScaledFixedHeight();
            }
            sheetView = (SheetView) view.getParent();
            sheetView.setInputFlag(n2);
            bl6 = true;
        }
        // The sheet flag is read again here; it decides whether quick functions are updated after
        // an in-range advance.
        boolean bl7 = SheetSelectionState.isSheetFlag();
        if (sheetView.finishEditing(new Object[0]) && bl2) {
            // If the starting row or column is hidden, the key does nothing further.
            if (sheet.isRowHide(n6) || sheet.isColumnHide(n7)) {
                return;
            }
            if (!bl5) {
                // When SheetSelectionState.canUndo() is true, the target is the active row with
                // the column from getUsedRange. Example: active (4,2) with used-range column 9
                // gives (4,9). With bit 256 the range edge grows by 9-2=7 columns instead.
                if (SheetSelectionState.canUndo()) {
                    int[] nArray = CellLayout.getUsedRange(sheet);
                    nArray[0] = n6;
                    if (bl) {
                        sheetView.getSelectBorder().moveRangeEdge(0, nArray[1] - n7);
                    } else {
                        sheetView.getSelectBorder().setActiveWithRepaint(nArray[0], nArray[1], false);
                    }
                    sheetView.isEditableCell(-1, nArray[0], nArray[1]);
                    return;
                }
                // 按滚动方式调整移动方向
                int n8 = sheetView.getScrollMode(true);
                // The scroll mode remaps the move. Mode 1 turns a row step into a column step of
                // the same sign, mode 2 reverses the row step, mode 3 turns it into a column step
                // of the opposite sign. Example: Enter (row +1) in mode 3 moves one column left.
                if (n8 == 1) {
                    n4 = n3;
                    n3 = 0;
                } else if (n8 == 2) {
                    n3 = -n3;
                } else if (n8 == 3) {
                    n4 = -n3;
                    n3 = 0;
                }
            }
            // The move is first offered to advanceInRange; only when that returns false does the
            // cursor itself move.
            if (!sheetView.getSelectBorder().advanceInRange(n3, n4)) {
                // Scroll mode 4 stops the move for keys other than 61.
                if (sheetView.getScrollMode(false) == 4 && !bl5) {
                    return;
                }
                if (bl6) {
                    sheetView.setStatusFlags(1);
                }
                if (bl5) {
                    // Key 61 always sets input flag 8. Without bit 256, the first such key while
                    // the view lacks enter direction 16 also sets flag 16 and records the current
                    // column as anchorColumn.
                    sheetView.setInputFlag(8);
                    if (!bl && !sheetView.hasEnterDirection(16)) {
                        sheetView.setInputFlag(16);
                        anchorColumn = sheetView.getActiveColumn();
                    }
                }
                // moveCursor returns the new [row, column], which is then positioned with region
                // id -1.
                int[] nArray = sheetView.getSelectBorder().moveCursor(n3, n4, true, !bl5);
                if (bl6) {
                    sheetView.setStatusFlags(-2);
                }
                sheetView.isEditableCell(-1, nArray[0], nArray[1]);
            } else {
                // After an in-range advance, the view is positioned on the sheet's new active cell
                // rather than a returned array.
                sheetView.isEditableCell(-1, sheet.getActiveRow(n5), sheet.getActiveColumn(n5));
                if (bl7) {
                    SheetSelectionState.updateQuickFunctions(sheetView.getSelectVector(), sheetView.getActiveSheet());
                }
            }
        } else if (!SheetSelectionState.isSheetFlag()) {
            SheetSelectionState.updateQuickFunctions(sheetView.getSelectVector(), sheetView.getActiveSheet());
        }
    }

    /**
     * 从指定行开始向指定方向累加行高，直到累计高度达到指定值或超出行边界。
     *
     * @param sheetView 当前工作表视图
     * @param n         起始行索引
     * @param n2        目标高度值
     * @param n3        方向（正数向下，负数向上）
     * @return 跳过指定高度后的行索引
     */
    private static int skipColumnsByWidth(SheetView sheetView, int n, int n2, int n3) {
        int n4 = n;
        int n5 = n2;
        while (n5 > 0) {
            if (!(n3 > 0 && n4 < 65536 || n3 < 0 && n4 >= 0)) break;
            n5 -= sheetView.getRowHeight(n4);
            n4 += n3;
        }
        return n4;
    }

    /**
     * 切换活动单元格的删除线格式属性。
     *
     * @param sheetView 当前工作表视图
     */
    static void toggleStrikethrough(SheetView sheetView) {
        int n = sheetView.getActiveRow();
        int n2 = sheetView.getActiveColumn();
        // The attribute may be null; a null attribute counts the same as strikethrough type 0.
        DCellAttr dCellAttr = sheetView.getActiveSheet().getAttribute(n, n2);
        // The new attribute carries only the strikethrough fields, so the change touches no other
        // format. The type toggles: 0 or none becomes 1, anything else becomes 0.
        DCellAttr dCellAttr2 = new DCellAttr();
        dCellAttr2.hasDelLine = true;
        dCellAttr2.delLineType = dCellAttr == null || dCellAttr.delLineType == 0 ? 1 : 0;
        WorkBook workBook = sheetView.getModel();
        // The toggle is decided by the active cell but applied to the whole selection on every
        // selected sheet. Example: active cell struck and the others not → all become unstruck.
        // The returned edit is registered for undo as a format edit.
        WorkBooks.fireUndoableEditUpdate(workBook.changeRangeAttribute(workBook.getSelectSheets(), workBook.getSelectVector(), dCellAttr2, 4), workBook, EditTypes.FORMAT_EDIT);
    }

    /**
     * 定向键处理：按方向将按键分发给对应的跳转处理方法（上/下/左/右）。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（方向+Shift）
     */
    static void dispatchNavigationKey(SheetView sheetView, int n) {
        byte by = (byte) n;
        // Uses the same mapping as moveActiveCell: 22 goes right, 21 left, 19 up, and every other
        // code, not just 20, goes down.
        switch (by) {
            case 22: {
                CellKeyNavigator.moveRight(sheetView, n);
                break;
            }
            case 21: {
                CellKeyNavigator.moveLeft(sheetView, n);
                break;
            }
            case 19: {
                CellKeyNavigator.moveUp(sheetView, n);
                break;
            }
            default: {
                CellKeyNavigator.moveDown(sheetView, n);
            }
        }
    }

    /**
     * 向左跳转：将活动单元格移到数据块的左边界，或向左扩展选区。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（方向+Shift）
     */
    static void moveLeft(SheetView sheetView, int n) {
        // Bit 256, or a default value of 1, chooses extending the range edge over moving the
        // active cell.
        boolean bl2 = (n & 256) != 0;
        if (!SheetSelectionState.isInSelection()) {
            if (sheetView.finishEditing(new Object[0])) {
                SelectionController selectionController = sheetView.getSelectBorder();
                if (selectionController == null) {
                    return;
                }
                int n2 = selectionController.getLastStartColumn();
                int n3 = selectionController.getLastEndColumn();
                // When the last selection starts and ends at column 0, there is nothing further
                // left and the key is ignored.
                if (n2 == n3 && n2 == 0) {
                    return;
                }
                Sheet sheet = sheetView.getActiveSheet();
                int n4 = sheet.getActiveRow();
                int n5 = sheet.getActiveColumn();
                // The target stays in the active row at the start column of the data block found
                // from the active cell.
                n5 = CellLayout.findBlockStartColumn(sheet, n4, n5);
                if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                    if (SheetSelectionState.getDefaultValue() == 2) {
                        // The column delta is target minus the current active column, with a row
                        // delta of 0; pending is set after the first move.
                        selectionController.moveActiveCell(!SheetSelectionState.isPending(), 0, n5 - sheet.getActiveColumn());
                        SheetSelectionState.setPending(true);
                        sheetView.isEditableCell(-1, n4, n5);
                    } else {
                        selectionController.setActiveWithRepaint(n4, n5, false);
                        sheetView.isEditableCell(-1, n4, n5);
                    }
                } else {
                    // Extending moves the range edge one step left, and the returned [row, column]
                    // is then positioned with region id -1.
                    int[] nArray = selectionController.moveRangeEdge(0, -1);
                    sheetView.isEditableCell(-1, nArray[0], nArray[1]);
                }
            }
        } else {
            RangeSelector rangeSelector = sheetView.getSelectRange();
            if (rangeSelector == null) {
                return;
            }
            int n6 = rangeSelector.getAnchorCol();
            int n7 = rangeSelector.getAnchorRow();
            // A negative anchor column or row falls back to the view's active cell.
            if (n6 < 0) {
                n6 = sheetView.getActiveColumn();
            }
            if (n7 < 0) {
                n7 = sheetView.getActiveRow();
            }
            // The block search here uses getModel().getSheet() rather than getActiveSheet().
            int n8 = CellLayout.findBlockStartColumn(sheetView.getModel().getSheet(), n7, n6);
            if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                if (SheetSelectionState.getDefaultValue() == 2) {
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        // The delta is measured from the range selector's anchor column.
                        rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), 0, n8 - rangeSelector.getAnchorCol());
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), 0, n8 - rangeSelector.getAnchorCol());
                    }
                    SheetSelectionState.setPending(true);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n7, n8);
                } else {
                    // The selection is cleared first so selectCell leaves only the single target
                    // cell selected.
                    rangeSelector.clearSelection();
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        rangeSelector.selectCell(n7, n8);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        rangeSelector.selectCell(n7, n8);
                    }
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n7, n8);
                }
            } else {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    wpEditView.commitEdit();
                    // jumpToEdge returns the [row, column] the selection edge reached; the view is
                    // positioned on it in the active region.
                    int[] nArray = rangeSelector.jumpToEdge(0, -1);
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                } else {
                    int[] nArray = rangeSelector.jumpToEdge(0, -1);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                }
            }
            // The selection state is refreshed at the end of every path of the range-selection
            // branch.
            sheetView.updateSelectionState();
        }
    }

    /**
     * 向上跳转：将活动单元格移到数据块的上边界，或向上扩展选区。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（方向+Shift）
     */
    static void moveUp(SheetView sheetView, int n) {
        boolean bl2 = (n & 256) != 0;
        if (!SheetSelectionState.isInSelection()) {
            if (sheetView.finishEditing(new Object[0])) {
                SelectionController selectionController = sheetView.getSelectBorder();
                if (selectionController == null) {
                    return;
                }
                int n2 = selectionController.getLastStartRow();
                int n3 = selectionController.getLastEndRow();
                // When the last selection starts and ends at row 0, there is nothing above and the
                // key is ignored.
                if (n2 == n3 && n2 == 0) {
                    return;
                }
                Sheet sheet = sheetView.getActiveSheet();
                int n4 = sheet.getActiveRow();
                int n5 = sheet.getActiveColumn();
                // The target stays in the active column at the first row of the data block
                // containing the active cell.
                n4 = CellLayout.findBlockStartRow(sheet, n4, n5);
                if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                    if (SheetSelectionState.getDefaultValue() == 2) {
                        selectionController.moveActiveCell(!SheetSelectionState.isPending(), n4 - sheet.getActiveRow(), 0);
                        SheetSelectionState.setPending(true);
                        sheetView.isEditableCell(-1, n4, n5);
                    } else {
                        // The readiness flag is saved, forced true while the active cell is set
                        // with repaint, and then restored. This branch does not call
                        // isEditableCell.
                        boolean bl4 = SheetSelectionState.isReady();
                        SheetSelectionState.onVisibilityChanged(true);
                        selectionController.setActiveWithRepaint(n4, n5, false);
                        SheetSelectionState.onVisibilityChanged(bl4);
                    }
                } else {
                    // Extending moves the range edge one row up; the returned cell is positioned
                    // with region id -1.
                    int[] nArray = selectionController.moveRangeEdge(-1, 0);
                    sheetView.isEditableCell(-1, nArray[0], nArray[1]);
                }
            }
        } else {
            RangeSelector rangeSelector = sheetView.getSelectRange();
            if (rangeSelector == null) {
                return;
            }
            int n6 = rangeSelector.getAnchorCol();
            int n7 = rangeSelector.getAnchorRow();
            if (n6 < 0) {
                n6 = sheetView.getActiveColumn();
            }
            if (n7 < 0) {
                n7 = sheetView.getActiveRow();
            }
            // The anchor row is replaced by the block's first row; the anchor column stays as the
            // target column.
            n7 = CellLayout.findBlockStartRow(sheetView.getModel().getSheet(), n7, n6);
            if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                if (SheetSelectionState.getDefaultValue() == 2) {
                    // The row delta is measured from the range selector's anchor row, with column
                    // delta 0.
                    rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), n7 - rangeSelector.getAnchorRow(), 0);
                    SheetSelectionState.setPending(true);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n7, n6);
                } else {
                    // Here the view is positioned before the selection is cleared and reset to the
                    // target cell.
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n7, n6);
                    rangeSelector.clearSelection();
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        rangeSelector.selectCell(n7, n6);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        rangeSelector.selectCell(n7, n6);
                    }
                }
            } else {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    wpEditView.commitEdit();
                    // jumpToEdge(-1, 0) moves the selection edge upward to the block boundary.
                    int[] nArray = rangeSelector.jumpToEdge(-1, 0);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                } else {
                    int[] nArray = rangeSelector.jumpToEdge(-1, 0);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                }
            }
            sheetView.updateSelectionState();
        }
    }

    /**
     * 向右跳转：将活动单元格移到数据块的右边界，或向右扩展选区。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（方向+Shift）
     */
    static void moveRight(SheetView sheetView, int n) {
        boolean bl2 = (n & 256) != 0;
        if (!SheetSelectionState.isInSelection()) {
            if (sheetView.finishEditing(new Object[0])) {
                SelectionController selectionController = sheetView.getSelectBorder();
                if (selectionController == null) {
                    return;
                }
                int n2 = selectionController.getLastStartColumn();
                int n3 = selectionController.getLastEndColumn();
                // A last selection that starts and ends at column 255 is already at the right
                // edge, so the key is ignored.
                if (n2 == n3 && n2 == 255) {
                    return;
                }
                Sheet sheet = sheetView.getActiveSheet();
                int n4 = sheet.getActiveRow();
                int n5 = sheet.getActiveColumn();
                // The target stays in the active row at the last column of the data block.
                n5 = CellLayout.findBlockEndColumn(sheet, n4, n5);
                if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                    if (SheetSelectionState.getDefaultValue() == 2) {
                        selectionController.moveActiveCell(!SheetSelectionState.isPending(), 0, n5 - sheet.getActiveColumn());
                        SheetSelectionState.setPending(true);
                        // Region id -2 is passed to isEditableCell in both no-extend paths of this
                        // method.
                        sheetView.isEditableCell(-2, n4, n5);
                    } else {
                        Vector<BasicRange> vector = sheetView.getModel().getSheet().getMergeVector();
                        // If the only merged range spans columns 0 to 255 and starts on the active
                        // row, the key does nothing.
                        if (vector != null && vector.size() == 1) {
                            BasicRange basicRange = vector.get(0);
                            if (basicRange.getStartColumn() == 0 && basicRange.getEndColumn() == 255 && n4 == basicRange.getStartRow()) {
                                return;
                            }
                        }
                        // The target is clamped to row 65535 and column 255 before it becomes the
                        // active cell.
                        if (n4 > 65535) {
                            n4 = 65535;
                        }
                        if (n5 > 255) {
                            n5 = 255;
                        }
                        selectionController.setActiveWithRepaint(n4, n5, false);
                        sheetView.isEditableCell(-2, n4, n5);
                    }
                } else {
                    // Extending moves the range edge one column right.
                    int[] nArray = selectionController.moveRangeEdge(0, 1);
                    sheetView.isEditableCell(-2, nArray[0], nArray[1]);
                }
            }
        } else {
            RangeSelector rangeSelector = sheetView.getSelectRange();
            if (rangeSelector == null) {
                return;
            }
            int n6 = rangeSelector.getAnchorCol();
            int n7 = rangeSelector.getAnchorRow();
            if (n6 < 0) {
                n6 = sheetView.getActiveColumn();
            }
            if (n7 < 0) {
                n7 = sheetView.getActiveRow();
            }
            // Block end column, searched from the anchor (or active) cell.
            int n8 = CellLayout.findBlockEndColumn(sheetView.getModel().getSheet(), n7, n6);
            if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                if (SheetSelectionState.getDefaultValue() == 2) {
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), 0, n8 - rangeSelector.getAnchorCol());
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), 0, n8 - rangeSelector.getAnchorCol());
                    }
                    SheetSelectionState.setPending(true);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n7, n8);
                } else {
                    // The same clamps as the no-selection path are applied before the single cell
                    // is selected.
                    if (n7 > 65535) {
                        n7 = 65535;
                    }
                    if (n8 > 255) {
                        n8 = 255;
                    }
                    rangeSelector.clearSelection();
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        rangeSelector.selectCell(n7, n8);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        rangeSelector.selectCell(n7, n8);
                    }
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n7, n8);
                }
            } else {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    wpEditView.commitEdit();
                    // jumpToEdge(0, 1) moves the selection edge right to the block boundary.
                    int[] nArray = rangeSelector.jumpToEdge(0, 1);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                } else {
                    int[] nArray = rangeSelector.jumpToEdge(0, 1);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                }
            }
            sheetView.updateSelectionState();
        }
    }

    /**
     * 向下跳转：将活动单元格移到数据块的下边界，或向下扩展选区。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（方向+Shift）
     */
    static void moveDown(SheetView sheetView, int n) {
        boolean bl2 = (n & 256) != 0;
        if (!SheetSelectionState.isInSelection()) {
            if (sheetView.finishEditing(new Object[0])) {
                SelectionController selectionController = sheetView.getSelectBorder();
                if (selectionController == null) {
                    return;
                }
                int n2 = selectionController.getLastStartRow();
                int n3 = selectionController.getLastEndRow();
                // A last selection that starts and ends at row 65535 is already at the bottom, so
                // the key is ignored.
                if (n2 == n3 && n2 == 65535) {
                    return;
                }
                Sheet sheet = sheetView.getActiveSheet();
                int n4 = sheet.getActiveRow();
                int n5 = sheet.getActiveColumn();
                // The target stays in the active column at the last row of the data block.
                n4 = CellLayout.findBlockEndRow(sheet, n4, n5);
                if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                    if (SheetSelectionState.getDefaultValue() == 2) {
                        selectionController.moveActiveCell(!SheetSelectionState.isPending(), n4 - sheet.getActiveRow(), 0);
                        SheetSelectionState.setPending(true);
                        sheetView.isEditableCell(-1, n4, n5);
                    } else {
                        Vector<BasicRange> vector = sheetView.getModel().getSheet().getMergeVector();
                        if (vector != null && vector.size() == 1) {
                            BasicRange basicRange = vector.get(0);
                            // If the only merged range covers the whole sheet, rows 0 to 65535 and
                            // columns 0 to 255, the key does nothing.
                            if (basicRange.getStartRow() == 0 && basicRange.getStartColumn() == 0 && basicRange.getEndRow() == 65535 && basicRange.getEndColumn() == 255) {
                                return;
                            }
                        }
                        // Clamp to the last row and column before setting the active cell.
                        if (n4 > 65535) {
                            n4 = 65535;
                        }
                        if (n5 > 255) {
                            n5 = 255;
                        }
                        selectionController.setActiveWithRepaint(n4, n5, false);
                        sheetView.isEditableCell(-2, n4, n5);
                    }
                } else {
                    int[] nArray = selectionController.moveRangeEdge(1, 0);
                    // Extending moves the range edge one row down; unlike moveRight, the cell is
                    // positioned with region id -1.
                    sheetView.isEditableCell(-1, nArray[0], nArray[1]);
                }
            }
        } else {
            RangeSelector rangeSelector = sheetView.getSelectRange();
            if (rangeSelector == null) {
                return;
            }
            int n6 = rangeSelector.getAnchorRow();
            // With a range selection, an anchor already on row 65535 ends the key. This branch has
            // no fallback for negative anchors.
            if (n6 == 65535) {
                return;
            }
            int n7 = rangeSelector.getAnchorCol();
            int n8 = CellLayout.findBlockEndRow(sheetView.getModel().getSheet(), n6, n7);
            if (SheetSelectionState.getDefaultValue() != 1 && !bl2) {
                if (SheetSelectionState.getDefaultValue() == 2) {
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        // The row delta is target row minus the anchor row, with column delta 0.
                        rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), n8 - rangeSelector.getAnchorRow(), 0);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        rangeSelector.moveActiveCell(!SheetSelectionState.isPending(), n8 - rangeSelector.getAnchorRow(), 0);
                    }
                    SheetSelectionState.setPending(true);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n8, n7);
                } else {
                    // Clamp, then the selection is cleared and reset to the single target cell.
                    if (n8 > 65535) {
                        n8 = 65535;
                    }
                    if (n7 > 255) {
                        n7 = 255;
                    }
                    rangeSelector.clearSelection();
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        rangeSelector.selectCell(n8, n7);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        rangeSelector.selectCell(n8, n7);
                    }
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), n8, n7);
                }
            } else {
                WpEditView wpEditView;
                View view = SheetSelectionState.getEditorView();
                if (view instanceof WpEditView) {
                    wpEditView = (WpEditView) view;
                    wpEditView.commitEdit();
                    // jumpToEdge(1, 0) moves the selection edge down to the block boundary.
                    int[] nArray = rangeSelector.jumpToEdge(1, 0);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                    wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                } else {
                    int[] nArray = rangeSelector.jumpToEdge(1, 0);
                    sheetView.isEditableCell(sheetView.getActiveRegionViewID(), nArray[0], nArray[1]);
                }
            }
            sheetView.updateSelectionState();
        }
    }

    /**
     * 向前翻页。
     * <p>
     * 带 0x400 标志且非水平方向时切换到上一个工作表（Shift 时扩展选择工作表）；
     * 否则按可见区域的大小向上或向左移动一页，处理单一区域和拆分/冻结模式。
     *
     * @param sheetView 当前工作表视图
     * @param n         按键标志位（方向+Shift+0x400 修饰）
     */
    static void handlePageMove(SheetView sheetView, int n) {
        if (sheetView.getActiveSheet().getSheetChartFlag()) {
            sheetView.getSheetChart().setSelectedItem(-1);
        }
        boolean bl = (n & 256) != 0;
        boolean bl2 = (n & 512) != 0;
        boolean bl3 = (n & 1024) != 0;
        boolean bl4 = !SheetSelectionState.isInSelection();
        // Without a range selection, editing must finish before anything else happens, including a
        // sheet switch.
        if (bl4 && !sheetView.finishEditing(new Object[0])) {
            return;
        }
        // Without bit 1024, or with bit 512, the key pages back by one screen; otherwise it
        // switches to the previous sheet.
        if (!bl3 || bl2) {
            int n4 = sheetView.getActiveSheetViewID();
            Sheet sheet = sheetView.getActiveSheet();
            SheetViewModel sheetViewModel = sheet.getSheetViewModel(n4);
            int n5 = sheetViewModel.getSplitFreezeType();
            // 可滚动部分的起始行/列
            int n6;
            // 翻页所在的区域ID
            int n7;
            // 一页的像素长度
            int n8;
            int n10;
            if (bl2) {
                // Horizontal paging starts from the full view width. With bit 8, the scrollable
                // part begins at the model's split column, the page shrinks by the frozen pixel
                // width, and region 1 is paged.
                n8 = sheetViewModel.getViewWidth();
                if ((n5 & 8) != 0) {
                    n6 = sheetViewModel.getSplitX();
                    n8 -= sheetView.getSplitX() - sheetViewModel.getViewX();
                    n7 = 1;
                } else if ((n5 & 2) != 0) {
                    n7 = sheetView.getActiveRegionViewID();
                    int n9 = sheetView.getSplitX() - sheetViewModel.getViewX();
                    n8 = !SplitBar.isEven(n7) ? n8 - n9 : n9;
                    n6 = 0;
                } else {
                    n6 = 0;
                    n7 = 0;
                }
                // This is the first visible column of the paged region; paging walks back from it.
                n10 = sheetView.getRegionStartColumn(n7);
            } else {
                // Vertical counterpart: bit 4 with region 2, bit 1 with the active region (first
                // region or not), otherwise region 0.
                n8 = sheetViewModel.getViewHeight();
                if ((n5 & 4) != 0) {
                    n6 = sheetViewModel.getSplitY();
                    n8 -= sheetView.getSplitY() - sheetViewModel.getViewY();
                    n7 = 2;
                } else if ((n5 & 1) != 0) {
                    n7 = sheetView.getActiveRegionViewID();
                    int n9 = sheetView.getSplitY() - sheetViewModel.getViewY();
                    n8 = !SplitBar.isFirstRegion(n7) ? n8 - n9 : n9;
                    n6 = 0;
                } else {
                    n6 = 0;
                    n7 = 0;
                }
                n10 = sheetView.getRegionStartRow(n7);
            }
            int n11;
            // Walk back from the first visible index, subtracting each width or height from the
            // page until it is used or the scrollable start n6 is reached. Overshooting steps
            // forward one. Example: start 20, page 100, widths 30 → 70, 40, 10, -20 at 16, so the
            // result is 17, three back.
            if (n10 > n6) {
                // A zero-pixel page still moves back by one index.
                if (n8 == 0) {
                    n11 = n10 - 1;
                } else {
                    n11 = n10;
                    while (n8 > 0 && n11 > n6) {
                        --n11;
                        n8 -= bl2 ? sheetView.getColumnPixelWidth(n11) : sheetView.getRowHeight(n11);
                    }
                    if (n8 < 0) {
                        ++n11;
                    }
                }
            } else {
                // Already at the scrollable start: the index is unchanged, so both deltas below
                // are 0.
                n11 = n10;
            }
            // Both deltas are zero or negative; only the axis being paged gets a non-zero delta.
            int n12 = bl2 ? 0 : n11 - n10;
            int n3 = bl2 ? n11 - n10 : 0;
            boolean bl5 = bl || SheetSelectionState.getDefaultValue() == 1;
            if (bl4) {
                // A zero horizontal delta while extending does not move. In default-value-2 mode a
                // non-extending move of 0 is made and pending is set; otherwise, unless bit 8 is
                // set, scrollToActiveColumn is called.
                if (bl2 && n3 == 0 && bl5) {
                    if (SheetSelectionState.getDefaultValue() == 2) {
                        sheetView.getSelectBorder().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                        SheetSelectionState.setPending(true);
                    } else if ((n5 & 8) == 0) {
                        sheetView.getSelectBorder().scrollToActiveColumn(bl5);
                    }
                } else if (!bl2 && n12 == 0 && bl5) {
                    if (SheetSelectionState.getDefaultValue() == 2) {
                        sheetView.getSelectBorder().scrollToActiveRow(bl5);
                        SheetSelectionState.clearPending("");
                        SheetSelectionState.setPending(true);
                    } else if ((n5 & 4) == 0) {
                        sheetView.getSelectBorder().scrollToActiveRow(bl5);
                    }
                } else {
                    // Otherwise the region is scrolled by the deltas first, and then the cell
                    // moves by the same deltas.
                    sheetView.selectRange(n7, n12, n3);
                    if (SheetSelectionState.getDefaultValue() == 2) {
                        sheetView.getSelectBorder().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                        SheetSelectionState.setPending(true);
                    } else {
                        sheetView.getSelectBorder().moveAxis(n12, n3, bl5);
                    }
                }
            } else if (bl2 && n3 == 0 && bl5) {
                if (SheetSelectionState.getDefaultValue() == 2) {
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                    }
                    SheetSelectionState.setPending(true);
                } else {
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        sheetView.getSelectRange().moveLeftward(bl5);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        sheetView.getSelectRange().moveLeftward(bl5);
                    }
                }
            } else if (!bl2 && n12 == 0 && bl5) {
                if (SheetSelectionState.getDefaultValue() == 2) {
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                    }
                    SheetSelectionState.setPending(true);
                } else {
                    WpEditView wpEditView;
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        sheetView.getSelectRange().moveUpward(bl5);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        sheetView.getSelectRange().moveUpward(bl5);
                    }
                }
            } else {
                WpEditView wpEditView;
                if (SheetSelectionState.getDefaultValue() == 2) {
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        sheetView.getSelectRange().moveActiveCell(!SheetSelectionState.isPending(), n12, n3);
                    }
                    SheetSelectionState.setPending(true);
                } else {
                    // Outside mode 2, two zero deltas end the key without scrolling or refreshing.
                    if (n3 == 0 && n12 == 0) {
                        return;
                    }
                    View view = SheetSelectionState.getEditorView();
                    if (view instanceof WpEditView) {
                        wpEditView = (WpEditView) view;
                        wpEditView.commitEdit();
                        sheetView.getSelectRange().moveSelection(n12, n3, bl5);
                        wpEditView.fireUndoActionName2(ResourceIds.DEFAULT_DOCUMENT);
                    } else {
                        sheetView.getSelectRange().moveSelection(n12, n3, bl5);
                    }
                }
                // The region is scrolled by the page deltas after the selection has moved, and
                // then the state is refreshed.
                sheetView.selectRange(n7, n12, n3);
                sheetView.updateSelectionState();
            }
        } else if (!sheetView.isViewModeActive()) {
            // Previous-sheet counterpart of handleTabKey: with bit 256 the previous sheet joins
            // the sheet selection and the cell selection is reset; otherwise the previous sheet
            // becomes active.
            if (bl) {
                SheetTabHelper.prepareShiftSwitch();
                sheetView.getSheetTabBar().setPreShiftActiveSheet(bl4);
                SheetSelectionState.resetSelection();
            } else {
                sheetView.getSheetTabBar().setPreviousActiveSheet(bl4);
            }
        }
    }

    /**
     * 动作事件处理。执行待处理的按页移动，然后清除待处理视图。
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The stored page step runs only when a positive page count and a view are both present,
        // with the stored flags.
        if (pendingKey > 0 && pendingView != null) {
            CellKeyNavigator.moveSelectionStep(pendingView, pendingFlags, pendingKey);
        }
        // The view is cleared whether or not the step ran, so a stored view is used at most once;
        // the page count and flags are left as they were.
        pendingView = null;
    }
}
