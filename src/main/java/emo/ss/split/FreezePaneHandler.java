/*
 * Turns the sheet view's split or freeze state into a frozen-pane layout, and paints the split
 * lines. applyFreeze reads the split/freeze bit field from the SheetViewModel and takes one of
 * three paths: undo an existing freeze, convert an existing split into a freeze at the same place,
 * or create regions 1–3 around the requested cell. In the third path, each new region starts with
 * a copy of the focused region's selection. It then stores the focus region, freeze type and split
 * position, fires a book event and refreshes the controller.
 */
package emo.ss.split;

import com.android.java.awt.Color;

import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.model.Sheet;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.ss.view.SheetView;

import java.util.Vector;

import unnamed.Graphics;

/**
 * 冻结窗格处理器
 */

public class FreezePaneHandler implements Disposable
{

    /** 主控制器 */
    private SheetView controller;

    /**
     * 冻结窗格处理器构造方法
     * 
     * @param mainController
     *            主控制器
     */
    public FreezePaneHandler(SheetView mainController)
    {
        this.controller = mainController;
    }

    private int toUnits(int x)
    {
        // Shifts split bits 1 and 2 into freeze bits 4 and 8: split type 1 gives 4, 2 gives 8, and
        // 3 gives 12.
        return x << 2;
    }

    /**
     * 取得视图底部所在行
     * 
     * @param vModel
     *            视图模型
     * @return 底部所在行
     */
    private int getViewBottomRow(SheetViewModel vModel)
    {
        int height = vModel.getViewHeight();
        int y = vModel.getViewY();

        // Finds the row under the bottom edge of the view by looking up the pixel at viewY +
        // viewHeight.
        return this.controller.rowAt(0, height + y, true);
    }

    /**
     * 取得当前第一可见行号
     * 
     * @param vModel
     *            视图模型
     * @param sheet
     *            当前工作表
     * @return 第一可见行号
     */
    private int getFirstVisibleRow(SheetViewModel vModel, Sheet sheet)
    {
        int row = vModel.getRegionViewModel(0).getStartRow();
        // Skips hidden rows starting from region 0's start row, stopping at 65535 even if that row
        // is also hidden.
        while (sheet.isRowHide(row) && row < 65535)
        {
            ++row;
        }

        return row;
    }

    /**
     * 将焦点区域的选择向量及活动单元格行列序号复制给指定区域
     * 
     * @param vModel
     *            视图模型
     * @param activeRegionIndex
     *            目标区域索引
     */
    private void copySelection(SheetViewModel vModel, int activeRegionIndex)
    {
        int focusOwner = vModel.getFocusOwner();
        Vector<BasicRange> vRanges = vModel.getSelectVector(focusOwner);
        int row = vModel.getActiveRow(focusOwner);
        int column = vModel.getActiveColumn(focusOwner);

        // 将复制的单元格选区向量一块儿复制
        vModel.setSelectVector(activeRegionIndex, (Vector<BasicRange>) vRanges.clone());
        vModel.setActiveCell(activeRegionIndex, row, column);
    }

    /**
     * 描述区域说明，将本区域的起始单元格行、列,及前一区域的左(右)上点坐标赋给当前区域
     * 
     * @param viewModel
     *            数据表视图模型
     * @param regionIndex
     *            区域索引
     * @param startRow
     *            起始行
     * @param startColumn
     *            起始列
     * @param startX
     *            左上角坐标X
     * @param startY
     *            左上角坐标Y
     */
    private void addRegion(SheetViewModel viewModel, int regionIndex,
            int startRow, int startColumn, int startX, int startY)
    {
        viewModel.addRegionViewModel(regionIndex);
        viewModel.setStartCell(regionIndex, startRow, startColumn);
        // 行或列位置为无效值
        if (startX < 0)
        {
            // A negative coordinate means it is derived from the cell. x comes from
            // controller.getRowsHeight over columns 0 to startColumn - 1; y comes from
            // controller.getRowHeightSum over rows 0 to startRow - 1.
            startX = controller.getRowsHeight(0, startColumn - 1);
        }
        if (startY < 0)
        {
            startY = controller.getRowHeightSum(0, startRow - 1);
        }
        viewModel.setStartXY(regionIndex, startX, startY);
        // Runs after addRegionViewModel, so setSelectVector and setActiveCell write to the region
        // just added.
        copySelection(viewModel, regionIndex);
    }

    /**
     * 取得视图边角所在列索引值
     * 
     * @param vModel
     *            视图模型
     * @return 最末可见列的索引值
     */
    private int getViewRightColumn(SheetViewModel vModel)
    {
        int width = vModel.getViewWidth();
        int x = vModel.getViewX();
        return this.controller.columnAt(0, width + x, true);
    }

    /**
     * 取得当前最左可见列索引值
     * 
     * @param vModel
     *            视图模型
     * @param sheet
     *            当前工作表
     * @return 第一可见列值
     */
    private int getFirstVisibleColumn(SheetViewModel vModel, Sheet sheet)
    {
        // Uses the same skip as for rows, capped at column 255.
        int col = vModel.getRegionViewModel(0).getStartColumn();
        // 若列已隐藏,则向后退
        while (sheet.isColumnHide(col) && col < 255)
        {
            ++col;
        }
        return col;
    }

    /**
     * 返回视图中央行索引值
     * 
     * @param vModel
     *            视图模型
     * @return 中央行索引值
     */
    private int getViewMiddleRow(SheetViewModel vModel)
    {
        int height = vModel.getViewHeight();
        int y = vModel.getViewY();

        // Uses the pixel halfway down the view, height / 2 + viewY; integer division rounds down.
        return this.controller.rowAt(0, height / 2 + y, true);
    }

    /**
     * 返回视图中央列索引值
     * 
     * @param vModel
     *            视图模型
     * @return 视图中央列索引值
     */
    private int getViewMiddleColumn(SheetViewModel vModel)
    {
        int width = vModel.getViewWidth();
        int x = vModel.getViewX();
        return this.controller.columnAt(0, width / 2 + x, true);
    }

    /**
     * 在当前活动单元格的上方和左侧冻结窗格
     */
    public void freezeAtActiveCell()
    {

        Sheet sheet = this.controller.getActiveSheet();
        int row = sheet.getActiveRow(this.controller.getActiveSheetViewID());
        int column = sheet.getActiveColumn(this.controller.getActiveSheetViewID());
        applyFreeze(row, column);
    }

    /**
     * 给定一单元格，将分割条置于其上方和左面
     */
    public void applyFreeze(int row, int column)
    {
        int fType = 0;
        int activeRegionIndex = 0;

        Sheet sheet = this.controller.getActiveSheet();
        SheetViewModel vModel = this.controller.getSheetViewModel();
        int sType = vModel.getSplitFreezeType();

        // Bits 4 and 8 (0xc) mean a freeze is active. This path copies the focused selection into
        // region 0 and removes regions 1–3. It leaves fType, row and column at 0, so type 0 and
        // position (0, 0) are stored.
        if ((sType & 0xc) != 0)
        {
            column = 0;
            // 将焦点区域选择复制给主区域
            copySelection(vModel, 0);
            activeRegionIndex = 0; // 区域1,2,3撤销
            vModel.removeReginViewModel(1);
            vModel.removeReginViewModel(2);
            vModel.removeReginViewModel(3);
            row = 0;
        }
        else if ((sType & 3) != 0)
        {
            // Bits 1 and 2 mean a split. The freeze keeps the focused region and is placed on cell
            // boundaries at the split position.
            activeRegionIndex = vModel.getFocusOwner(); // 当前活动区域
            fType = toUnits(sType); // 分割类型转为对应的冻结类型
            column = 0;
            if ((fType & 4) != 0) // 行冻结
            {
                // The row holding the pixel just above the split line, plus one, is the first row
                // below the freeze. For example, if pixel splitY - 1 falls in row 4, the freeze
                // starts at row 5.
                row = this.controller.rowAt(0, vModel.getSplitY() - 1, true) + 1;
            }
            else
            {
                row = 0;
            }

            if ((fType & 8) != 0) // 列冻结
            {
                column = this.controller.columnAt(0, vModel.getSplitX() - 1, true) + 1;
            }

            RegionViewModel regionVM0 = vModel.getRegionViewModel(0);
            int x = regionVM0.getStartX();
            int y = regionVM0.getStartY();

            int fRow = getFirstVisibleRow(vModel, sheet);
            int fCol = getFirstVisibleColumn(vModel, sheet);
            // Region 1 starts at the freeze column with region 0's first visible row. Region 2
            // starts at the freeze row with region 0's first visible column. Region 3 starts at
            // both.
            vModel.setStartXY(1, controller.getRowsHeight(0, column - 1), y);
            vModel.setStartCell(1, fRow, column);
            vModel.setStartXY(2, x, controller.getRowHeightSum(0, row - 1));
            vModel.setStartCell(2, row, fCol);
            vModel.setStartXY(3, controller.getRowsHeight(0, column - 1),
                    controller.getRowHeightSum(0, row - 1));
            vModel.setStartCell(3, row, column);
        }
        else
        {
            RegionViewModel regionVM0 = vModel.getRegionViewModel(0);
            int x = regionVM0.getStartX();
            int y = regionVM0.getStartY();

            int fRow = getFirstVisibleRow(vModel, sheet); // 第一可见行
            int lRow = getFirstVisibleColumn(vModel, sheet); // 第一可见列
            int rRow = getViewBottomRow(vModel); // 最后可见行
            int rCol = getViewRightColumn(vModel); // 最后可见列

            // Freezing at the requested cell needs three things: the mediator component not
            // selected, the cell inside the visible rows and columns, and the cell not being the
            // top-left visible one. Any other case falls to the middle-of-view branch.
            if (!controller.getMediatorComponent().isSelected()
                    && (row != fRow || column != lRow)
                    && row >= fRow && column >= lRow
                    && row <= rRow && column <= rCol)
            {
                // A cell on the first visible row freezes columns only (type 8, region 1). A cell
                // on the first visible column freezes rows only (type 4, region 2). Otherwise both
                // are frozen (type 12, regions 1–3, focus on region 3).
                if (row == fRow) // 仅冻结列
                {
                    addRegion(vModel, 1, fRow, column, -1, y);
                    activeRegionIndex = 1;
                    fType = 8;
                    row = 0;
                }
                else if (column == lRow) // 仅冻结行
                {
                    addRegion(vModel, 2, row, lRow, x, -1);
                    activeRegionIndex = 2;
                    fType = 4;
                    column = 0;
                }
                else
                // 冻结窗格
                {
                    addRegion(vModel, 1, fRow, column, -1, y);
                    addRegion(vModel, 2, row, lRow, x, -1);
                    addRegion(vModel, 3, row, column, -1, -1);
                    activeRegionIndex = 3;
                    fType = 12;
                }
            }
            else
            {// 在视区外
                int midRow = getViewMiddleRow(vModel);
                int midCol = getViewMiddleColumn(vModel);
                addRegion(vModel, 1, fRow, midCol, -1, y);
                addRegion(vModel, 2, midRow, lRow, x, -1);
                addRegion(vModel, 3, midRow, midCol, -1, -1);
                // Focus goes to the quadrant that holds the requested cell. For example, with
                // midRow 20 and midCol 5, cell (10, 7) lies above and to the right, so region 1
                // gets focus.
                if (row < midRow && column < midCol)
                {
                    activeRegionIndex = 0;
                }
                else if (row < midRow && column >= midCol)
                {
                    activeRegionIndex = 1;
                }
                else if (row >= midRow && column < midCol)
                {
                    activeRegionIndex = 2;
                }
                else
                {
                    activeRegionIndex = 3;
                }
                fType = 12;
                row = midRow;
                column = midCol;
            }
        }

        vModel.setFocusOwner(activeRegionIndex); // 活动区域索引值
        vModel.setSplitFreezeType(fType);
        // Takes the column first, then the row.
        vModel.setSplitXY(column, row); // 赋给初始拖动条坐标

        sheet.getBook().fireEvents(sheet, this.controller.getActiveSheetViewID(), 274877906944L);

        this.controller.refresh();
    }

    /**
     * 描述拖拉分割条拖拉线
     * 
     * @param g
     *            画笔
     */
    public void drawSplitLines(Graphics g)
    {
        SheetViewModel vModel = this.controller.getSheetViewModel();
        // Line positions are the controller's split coordinates minus one pixel and minus the
        // split offset. A result of 0 or less skips that line.
        int x = this.controller.getSplitX() - 1 - this.controller.getSplitOffsetX();
        int y = this.controller.getSplitY() - 1 - this.controller.getSplitOffsetY();
        g.setColor(Color.black);
        if (x > 0)
        {
            int startY = 0;
            int endY = vModel.getViewY() + vModel.getViewHeight();
            // The vertical line runs from 0 to the bottom of the view, viewY + viewHeight.
            g.drawLine(x, startY, x, endY);
        }
        if (y > 0)
        {
            int startX = 0;
            int endX = vModel.getViewX() + vModel.getViewWidth();
            g.drawLine(startX, y, endX, y);
        }
    }

    /**
     * 释放操作
     */
    @Override
    public void dispose()
    {
        controller = null;
    }
}
