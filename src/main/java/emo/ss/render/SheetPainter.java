/*
 * Draws a spreadsheet view from its sheet model: the background and corner box, the row, column
 * and corner headers, the split bars or freeze lines, and, for each region, the background
 * picture, the grid cells, filter buttons, pivots and tracked changes; it also counts clicks. For
 * each region, paintRegionContent turns the clip into a row and column range and hands it to
 * paintGridCells. That method splits each row into runs of plain cells, cells covered by
 * overflowing text, and merged ranges, and paints them through paintCellRun and paintCell, with
 * paintView drawing cell content views. paintGridCells sets gridlineColor, dashStroke,
 * drawGridlines and mergeRanges, and paintCell and paintGridlineSegment read them later in the
 * same pass. showComments is set by paintBackground and read by paintCell.
 */
package emo.ss.render;

import android.view.View;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.sheet.BasicRange;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.ss.header.ColumnHeaderHandler;
import emo.ss.header.FocusBox;
import emo.ss.header.RowHeaderView;
import emo.ss.split.FreezePaneHandler;
import emo.ss.split.SplitBar;
import emo.ss.view.SheetView;
import emo.ss.layout.CellLayout;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Cell;
import emo.ss.model.CommentsUtility;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.pivot.model.Pivot;
import emo.ss.model.pivot.model.PivotViewManager;
import emo.ss.model.viewdata.RegionViewModel;
import emo.ss.model.viewdata.SheetViewModel;
import emo.text.font.DecoratedGraphics;
import emo.filter.dropdown.AutoFilterDropDowns;
import emo.ebeans.Theme;

import java.util.Vector;

import unnamed.BaseImage;
import unnamed.DrawListener;
import unnamed.Paint2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class SheetPainter {

  /** 所属的表格视图 */
  private SheetView sheetView;

  /**
   * Draws borders and corner markers, and caches per-row cell attributes that paintGridCells
   * refreshes with updateCellCache before each row.
   */
  private CellBorderPainter cellRenderer;

  /**
   * Reused for every filled cell, so no rectangle is allocated per cell; paintCell sets it once
   * and uses it both to fetch the fill paint and to fill.
   */
  private Rectangle tmpBounds = new Rectangle();

  /** 点击的次数 */
  private int clickCount;
  /** 点击次数累加的X坐标 */
  private int clickAccumX;
  /** 点击次数累加的Y坐标 */
  private int clickAccumY;
  /** 上一次点击的时间 */
  private long lastClickTime;
  /** 是否显示批注标志 */
  private boolean showComments;
  /** 网格线画笔 */
  private StrokeStyle dashStroke;
  /** 网格线颜色 */
  private Color gridlineColor;
  /** 是否画网格线标志 */
  private boolean drawGridlines;
  /** 合并单元格的范围 */
  private BasicRange[] mergeRanges;
  /** 子视图的绘制区域 */
  private Rectangle viewBounds = new Rectangle();

  /**
   * @param view 用于画自身的对象
   */
  public SheetPainter(SheetView view) {
    sheetView = view;
    cellRenderer = new CellBorderPainter(false);
  }

  /**
   * 返回选取范围内最前面可视（未隐藏）的行
   * @param sel 被考察的选取范围对象
   * @return 选取范围内最前面可视的行
   */
  private int firstVisibleRow(BasicRange sel) {
    // Walks down from the start row past hidden rows. Example: for rows 3..5 with rows 3 and 4
    // hidden it returns 5; if all three are hidden, row reaches 6 and the result is -1 whichever
    // way row 6 is set.
    Sheet sheet = sheetView.getActiveSheet();

    int row = sel.getStartRow();
    int end = sel.getEndRow();

    while (sheet.isRowHide(row)) {
      if (row > end) {
        return -1;
      }
      row++;
    }

    return (row > end) ? -1 : row;
  }

  /**
   * 画连续的一排单元格
   *
   * @param g Java2D API
   * @param row 行号
   * @param col 起始列号
   * @param lastCol 结束列号
   * @param rect 保存单元格边框数据的对象
   * @param isEndOfRow 边框绘制标志
   * @param isFirstRun 是否画单元格右侧的网格线
   * @param parent 父范围
   * @param mergeCellList 保存重叠范围的向量组
   */
  private Rectangle paintCellRun(DecoratedGraphics g, int row, int col, int lastCol, Rectangle rect, boolean isEndOfRow, boolean isFirstRun, BasicRange parent, Vector mergeCellList, Rectangle clipBounds) {
    // Walks columns col..lastCol left to right and moves rect.x by each visible width, so the
    // caller gets back the same rect placed just after the run. If col > lastCol, nothing is drawn
    // and rect is unchanged.
    Sheet sheet = sheetView.getActiveSheet();

    while (col <= lastCol) {
      int colWidth = sheetView.getColumnPixelWidth(col);

      // A zero pixel width marks a hidden column; it is skipped without moving x, so the next
      // visible cell sits flush against the previous one.
      if (colWidth != 0) {
        Cell cell = sheet.getEntireCell(row, col);

        rect.width = colWidth;
        // isFirstRun reaches paintCell as lfEndOfRow and decides whether the cell's right gridline
        // is drawn; runs under overflowing text pass false, so the text is not cut by lines.
        boolean drawn = paintCell(g, cell, rect, row, col, isFirstRun, rect.x, rect.y, rect.width, rect.height, clipBounds, parent);
        // paintCell's result is passed as the "drawn" flag, so borders know whether a fill or
        // selection shade already covers the cell.
        cellRenderer.drawCellBorders(g, sheet, row, col, rect.x, rect.y, rect.width, rect.height, parent, mergeCellList, isEndOfRow, true, drawn, clipBounds, 0);
        rect.x += colWidth;
      }

      col++;
    }
    return rect;

  }

  /**
   * 画筛选下拉按钮和数据透视表
   * @param g Java2D API
   * @param crid 区域号
   */

  private void paintFilterAndPivots(DecoratedGraphics g, int crid) {
    // Filter dropdown buttons are drawn only when the view has a filter panel, and pivots only
    // when the sheet holds at least one.
    final AutoFilterDropDowns fp = sheetView.getFilterPanel();
    if (fp != null) {
      fp.drawItems(g, sheetView, crid);
    }
    Sheet sheet = sheetView.getActiveSheet();
    Pivot[] pivots = sheet.getPivot();
    if (pivots != null && pivots.length > 0) {
      PivotViewManager.paintPivot(sheetView, g);
    }
  }

  /**
   * 把下列范围内的每个单元格画出来，包括边框和背景
   *
   * @param g Java2D API
   * @param startRow 起始行
   * @param endRow 结束行
   * @param startCol 起始列
   * @param endCol 结束列
   * @param clipBounds 当前重绘区域
   */
  private void paintGridCells(DecoratedGraphics g, int crid, int startRow, int endRow, int startCol, int endCol, Rectangle clipBounds) {

    SheetViewModel sheetViewModel = sheetView.getSheetViewModel();
    Sheet sheet = sheetView.getActiveSheet();
    boolean showFormulas = sheetViewModel.showFormula();
    gridlineColor = sheetViewModel.getGridlineColor();
    // With no model colour, and when light gray would be the same as the background text colour,
    // the theme shadow colour is used so the gridlines stay visible.
    if (gridlineColor == null && Color.lightGray.getRGB() == Theme.inverseTextColor.getRGB()) {
      gridlineColor = Theme.shadowColor;
    }
    // The border painter is given a colour that is never null, so it falls back to the shadow
    // colour when none was set.
    cellRenderer.setViewport(0, 0, endRow, endCol, gridlineColor != null ? gridlineColor : Theme.shadowColor, sheet, sheetView.getTrueColumns());

    // 控制画网格线的情况

    if (gridlineColor == null) {
      // A null model colour means default gridlines: solid light gray with no dash stroke. Any
      // explicit colour gets the dashed stroke, created once and kept in dashStroke for
      // paintGridlineSegment.
      gridlineColor = Color.lightGray;
    }
    else {
      if (dashStroke == null)
        dashStroke = new StrokeStyle(1.0F, 0, 0, 1.0F, new float[]{1.0F, 1.0F}, 0.0F);
    }

    float zoom = sheetView.getZoom();
    // Below 40% zoom gridlines are hidden unless the view mode is active. Example: at zoom 0.3
    // outside view mode drawGridlines is false even when the sheet shows gridlines.
    drawGridlines = sheetViewModel.hasGridline() && (sheetView.isViewModeActive() || zoom >= 0.4);

    //当前单元格的区域
    Rectangle cellRect = new Rectangle();

    // Collects single-row ranges covered by overflowing text; drawCellBorders reads the list so
    // that borders inside those ranges are left out.
    Vector mergeCellList = new Vector<>();

    // 向前找到上一个可视行和可视列
    int tmpEndRow;
    int tmpSC;
    // Steps back to the nearest visible row above startRow, and to the nearest visible column left
    // of startCol. Example: startRow 10 with rows 9 and 8 hidden gives 7; startRow 0 stays 0.
    // Merges are then searched from there, so those that begin above or left of the clip are
    // found.
    for(tmpEndRow = startRow; tmpEndRow > 0; ) {
      --tmpEndRow;
      if (!sheet.isRowHide(tmpEndRow)) {
        break;
      }
    }
    for(tmpSC = startCol; tmpSC > 0; ) {
      --tmpSC;
      if (!sheet.isColumnHide(tmpSC)) {
        break;
      }
    }
    // The merges found here are kept for this pass only; the poses flags mark which of them
    // already had their content painted.
    this.mergeRanges = CellLayout.findMergesInRange(sheet, tmpEndRow, tmpSC, endRow, endCol);

    //合并单元格范围内需要画边框的标志

    boolean[] poses = (mergeRanges != null && mergeRanges.length > 0) ? new boolean[mergeRanges.length] : null;

    //是不是第一行

    boolean flag = true;

    LibSet books = sheetView.getModel().getLibSet();
    // When a visible row exists above the clip, that row is scanned only to record its text
    // overflow into mergeCellList, so the top borders of startRow respect text from the row above.
    // The scan then clears flag, so no clipped row gets the first-row cache flag.
    if (tmpEndRow < startRow) {

      //表示最大列号

      int mc = sheet.getRowAttribute(tmpEndRow) == null ? sheet.getMaxColumn(tmpEndRow, tmpEndRow) : 255;

      // A result of -1 means no non-empty column was found, and the clip edge is used instead.
      int first = CellLayout.findNonEmptyColumn(sheet, books, sheetView, tmpEndRow, startCol, mc, -1);

      if (first == -1) {

        first = startCol;

      }

      int last = CellLayout.findNonEmptyColumn(sheet, books, sheetView, tmpEndRow, endCol, mc, 1);

      if (last == -1) {

        last = endCol;

      }

      cellRenderer.updateCellCache(tmpEndRow, startCol, endCol, true);

      Cell cell;

      Object cellView;

      // -2 forces a search on the first visible column. After that a new search runs only once i
      // passes the last column found, and -1 means no more non-empty cells remain, which ends the
      // scan.
      int lastStartCol = -2;

      for(int i = first; i <= last; i++) {

        if(this.sheetView.getColumnPixelWidth(i) == 0) continue;

        if (lastStartCol != -1 && i > lastStartCol) {

          lastStartCol = CellLayout.findNonEmptyColumn(sheet, books, sheetView, tmpEndRow, i - 1, last + 1, 1);

        }

        if (lastStartCol == -1) {

          break;

        }

        cell = sheet.getEntireCell(tmpEndRow, lastStartCol);

        // When a cell is missing or has no view attribute, the painter itself is passed as a
        // placeholder view object.
        cellView = (cell == null) ? this : cellRenderer.getCellViewAttribute(sheet, tmpEndRow, lastStartCol);

        if (cellView == null) {

          cellView = this;

        }

        long range;

        int startColumn, endColumn;

        // The overflow range packs the start column in the high 32 bits and the end column in the
        // low 32 bits, both as exclusive bounds of the text's reach.
        range = CellLayout.getCellOverflowRange(sheet, books, cell, cellView, lastStartCol, tmpEndRow, showFormulas, null);

        startColumn = (int)(range >> 32);

        endColumn = (int)range;

        // Right overflow: a cell at column 3 whose range is 2..6 records columns 3..5. Without a
        // right spill, a left spill records startColumn+1 up to the cell itself.
        if (endColumn - 1 >= lastStartCol + 1) {

          mergeCellList.add(new BasicRange(tmpEndRow, ++startColumn, tmpEndRow, --endColumn));

        }

        else if (startColumn + 1 < lastStartCol) {

          mergeCellList.add(new BasicRange(tmpEndRow, ++startColumn, tmpEndRow, lastStartCol));

        }

      }

      flag = false;

    }

    //逐次处理每个可视行

    int rc = startRow;

    boolean isMerged = false;

    // Every row in the range refreshes the border cache, hidden ones too, so each row's state is
    // current when its neighbours draw borders.
    for(; rc <= endRow; rc++) {

      int rh = sheetView.getRowHeight(rc);

      cellRenderer.updateCellCache(rc, startCol, endCol, flag);

      if (rh != 0) {

        int mc = sheet.getRowAttribute(rc) == null ? sheet.getMaxColumn(rc, rc) : 255;
        boolean isMergeWithFullRow = false;
        int fcid = startCol;
        // A merge that spans columns 0..255 and covers this row forces painting from column 0,
        // because its content begins left of the clip.
        if (poses != null && mergeRanges != null && mergeRanges.length > 0) {

          int s, e;

          for(int i = 0; i < mergeRanges.length; i++) {

            s = mergeRanges[i].getStartColumn();

            e = mergeRanges[i].getEndColumn();

            if (s == 0 && e == 255) {

              if (mergeRanges[i].getStartRow() <= rc && rc <= mergeRanges[i].getEndRow()) {

                isMergeWithFullRow = true;

                fcid = 0;

                break;

              }

            }

          }

        }

        int fc;

        Cell cell;

        if (!isMergeWithFullRow) {

          // The first non-empty cell found through the -1 search starts the row only if its text
          // reaches the clip. Example: with startCol 5, a cell at column 2 whose range ends at 7
          // gives fc 2, and one ending at 4 gives fc 5.
          fc = CellLayout.findNonEmptyColumn(sheet, books, sheetView, rc, startCol, mc, -1);

          if (fc != -1) {

            cell = sheet.getEntireCell(rc, fc);

            long range;

            int endColumn;
            Object cellView = (cell == null) ? this : cellRenderer.getCellViewAttribute(sheet, rc, fc);

            if(cellView == null) cellView = this;

            range = CellLayout.getCellOverflowRange(sheet, books, cell, cellView, fc, rc, showFormulas, null);

            endColumn = (int)range;

            fc = endColumn < fcid ? fcid : fc;

          }

          else {

            fc = fcid;

          }

        }

        else {

          fc = fcid;

        }

        // The same idea applies on the right edge. Example: with endCol 10, a cell at column 12
        // whose range starts at 8 extends lcid to 12, and a start of 10 keeps lcid at 10.
        int lcid = CellLayout.findNonEmptyColumn(sheet, books, sheetView, rc, endCol, mc, 1);

        if (lcid != -1) {

          cell = sheet.getEntireCell(rc, lcid);

          Object cellView = (cell == null) ? this : cellRenderer.getCellViewAttribute(sheet, rc, lcid);

          if(cellView == null) cellView = this;

          long range;

          int endColumn;

          range = CellLayout.getCellOverflowRange(sheet, books, cell, cellView, lcid, rc, showFormulas, null);

          endColumn = (int)(range >> 32);

          lcid = endColumn >= endCol ? endCol : lcid;

        }

        else {

          lcid = endCol;

        }

        // This rect is moved along the row by each paintCellRun call and by the cell and merge
        // handling below.
        Rectangle rect = sheetView.getCellRect(crid, rc, fc, true);

        // -2 forces the first search for the next non-empty column sc; sc is searched again only
        // once fc passes it.
        int sc = -2;

        int columnPixelWidth;

        for(; fc <= lcid; fc++) {
          //获取当前列信息
          columnPixelWidth = sheetView.getColumnPixelWidth(fc);

          if(columnPixelWidth == 0) continue;
          //逐次处理每个可视单元格
          rect.width = columnPixelWidth;
          //首次处理, 则获取一个非空列号


          if (sc != -1 && fc > sc) {
            sc = CellLayout.findNonEmptyColumn(sheet, books, sheetView, rc, fc - 1, lcid + 1, 1);
          }
          //如果没有更多非空单元格,则画当前排并结束游标
          if (sc == -1 || sc > lcid) {
            // With no non-empty cell left before lcid, the rest of the row is one plain run with
            // full borders and gridlines.
            paintCellRun(g, rc, fc, lcid, rect, true, true, null, mergeCellList, clipBounds);
            break;
          }

          if (mergeRanges != null && mergeRanges.length > 0) {

            int fsc, fec, fsr, fer;

            // Merges are checked from last to first, and only the first one that contains (rc, sc)
            // and has a visible part is handled.
            for(int i = mergeRanges.length - 1; i >= 0; i--) {

              if (mergeRanges[i].contains(rc, sc)) {

                // The visible bounds of a merge are worked out once with the four visible-edge
                // helpers and stored by setUnhideRange; when isCheckHide is true, the stored
                // values are read back instead.
                if (!mergeRanges[i].isCheckHide()) {

                  fsc = firstVisibleColumn(mergeRanges[i]);

                  fec = lastVisibleColumn(mergeRanges[i]);

                  fsr = firstVisibleRow(mergeRanges[i]);

                  fer = lastVisibleRow(mergeRanges[i]);

                  mergeRanges[i].setUnhideRange(fsr, fsc, fer, fec);

                }

                else {

                  fsc = mergeRanges[i].getUnhideStartColumn();

                  fec = mergeRanges[i].getUnhideEndColumn();

                  fsr = mergeRanges[i].getUnhideStartRow();

                  fer = mergeRanges[i].getUnhideEndRow();

                }

                // A negative bound means every row or every column of the merge is hidden, so
                // nothing is drawn for it and the cell is skipped.
                if (fsc < 0 || fsr < 0) {

                  isMerged = true;

                  continue;

                }

                // Plain cells between fc and the merge are painted first, and then x jumps over
                // the merge's width from sc to its last visible column.
                rect = paintCellRun(g, rc, fc, sc - 1, rect, true, true, mergeRanges[i], mergeCellList, clipBounds);

                rect.x += CellLayout.getColumnsWidthScaled(sheet, sc, fec, zoom);

                // fc is set to the merge's last column, so the loop's fc++ carries on just past
                // the merge.
                fc = mergeRanges[i].getEndColumn();

                // The merge body was already painted in an earlier row of this pass, so only this
                // row's left-edge borders are drawn, with top borders off.
                if (poses[i]) {

                  cellRect = sheetView.getCellRect(crid, rc, fsc, true);

                  // On row 65535, the last row painted, the border rectangle is widened to reach
                  // the current x.
                  if (rc == 65535) {

                    cellRect.width = rect.x - cellRect.x;

                  }

                  // Top borders are switched off while merge borders are drawn, so no lines cross
                  // the merged area, and they are switched back on right after.
                  cellRenderer.setDrawTopBorders(false);

                  cellRenderer.drawCellBorders(g, sheet, rc, fsc, cellRect.x, cellRect.y, cellRect.width, cellRect.height, mergeRanges[i], mergeCellList, true, false, false, clipBounds, 0);

                  cellRenderer.setDrawTopBorders(true);

                  isMerged = true;

                  break;

                }

                else {

                  // The first row that reaches the merge paints its content once, using the
                  // merge's top-left cell stretched over the whole visible rectangle.
                  poses[i] = true;

                  cell = sheet.getEntireCell(mergeRanges[i].getStartRow(), mergeRanges[i].getStartColumn());

                  cellRect = sheetView.getCellRect(crid, fsr, fsc, true);

                  cellRect.width = CellLayout.getColumnsWidthScaled(sheet, fsc, fec, zoom);

                  cellRect.height = CellLayout.getRowsHeightScaled(sheet, fsr, fer, zoom);

                  paintCell(g, cell, cellRect, mergeRanges[i].getStartRow(), mergeRanges[i].getStartColumn(), true, cellRect.x, cellRect.y, cellRect.width, cellRect.height, clipBounds, mergeRanges[i]);

                  cellRenderer.drawConditionalTopBorders(g, sheet, fsr, fsc, cellRect.x, cellRect.y, cellRect.width, cellRect.height, clipBounds, 0);

                  cellRect = sheetView.getCellRect(crid, fsr, fsc, true);

                  cellRenderer.setDrawTopBorders(false);

                  // On the merge's first visible row, borders are drawn along its top, one column
                  // at a time; at column 255 the height spans all the merge's rows.
                  if (fsr == rc) {

                    cellRenderer.drawCellBorders(g, sheet, fsr, fsc, cellRect.x, cellRect.y, cellRect.width, cellRect.height, mergeRanges[i], mergeCellList, true, true, false, clipBounds, 0);

                    for(int i2 = fsc + 1; i2 <= fec; i2++) {

                      cellRect = sheetView.getCellRect(crid, fsr, i2, true);

                      if (i2 == 255) {

                        cellRect.height = CellLayout.getRowsHeightScaled(sheet, fsr, fer, zoom);

                      }

                      cellRenderer.drawCellBorders(g, sheet, fsr, i2, cellRect.x, cellRect.y, cellRect.width, cellRect.height, mergeRanges[i], mergeCellList, false, true, false, clipBounds, 0);

                    }

                    // A merge that reaches both row 65535 and column 255 also gets a border at its
                    // far corner cell.
                    if (fer == 65535 && fec == 255) {

                      cellRect = sheetView.getCellRect(crid, fer, fec, true);

                      cellRenderer.drawCellBorders(g, sheet, fer, fec, cellRect.x, cellRect.y, cellRect.width, cellRect.height, mergeRanges[i], mergeCellList, false, false, false, clipBounds, 0);

                    }

                  }

                  else {

                    cellRect = sheetView.getCellRect(crid, rc, fsc, true);

                    cellRenderer.drawCellBorders(g, sheet, rc, fsc, cellRect.x, cellRect.y, cellRect.width, cellRect.height, mergeRanges[i], mergeCellList, true, false, false, clipBounds, 0);

                  }

                  // When the merge ends on the last painted row, bottom borders are drawn across
                  // it, clamped to the clip. Example: fsc 2, fec 12, startCol 4, endCol 9 draws
                  // columns 4..10.
                  if (fer == endRow) {

                    int tem = fsc + 1 >= startCol ? fsc + 1 : startCol;

                    fec = fec > endCol ? endCol + 1 : fec;

                    for(int i2 = tem; i2 <= fec; i2++) {

                      cellRect = sheetView.getCellRect(crid, fer, i2, true);

                      cellRenderer.drawCellBorders(g, sheet, fer, i2, cellRect.x, cellRect.y, cellRect.width, cellRect.height, mergeRanges[i], mergeCellList, false, false, false, clipBounds, 0);

                    }

                  }

                  // fec may already have been clamped just above. Right-edge borders are drawn
                  // down the rows, clamped to startRow..endRow+1 in the same way.
                  if (fec == endCol) {

                    int startRow2 = fsr + 1 >= startRow ? fsr + 1 : startRow;

                    fer = fer > endRow ? endRow + 1 : fer;

                    for(int i2 = startRow2; i2 <= fer; i2++) {

                      cellRect = sheetView.getCellRect(crid, i2, fec, true);

                      cellRenderer.drawCellBorders(g, sheet, i2, fec, cellRect.x, cellRect.y, cellRect.width, cellRect.height, mergeRanges[i], mergeCellList, false, false, false, clipBounds, 0);

                    }

                  }

                  cellRenderer.setDrawTopBorders(true);

                  isMerged = true;

                  break;

                }

              }

            }

          }

          // A cell handled as part of a merge skips the normal cell painting; the flag is cleared
          // here for the next cell.
          if (isMerged) {

            isMerged = false;

            continue;

          }

          cell = sheet.getEntireCell(rc, sc);

          Object cellView = (cell == null) ? this : cellRenderer.getCellViewAttribute(sheet, rc, sc);

          if (cellView == null) {

            cellView = this;

          }

          long range;

          int startColumn, endColumn;

          range = CellLayout.getCellOverflowRange(sheet, books, cell, cellView, sc, rc, showFormulas, null);

          // Decodes the packed overflow range of the cell at sc: the high half is the start column
          // and the low half is the end column.
          startColumn = (int)(range >> 32);

          endColumn = (int)range;

          boolean lfDrawnLeft = true;

          boolean lfOnlyOneCell = true;

          boolean lfDrawnRight;

          // Text spilling left but starting at or after fc: cells up to startColumn get normal
          // gridlines, the first covered column keeps only its end-of-row border, and the other
          // covered columns get neither, so the text is not crossed by lines.
          if (startColumn >= fc) {

            rect = paintCellRun(g, rc, fc, startColumn, rect, true, true, null, mergeCellList, clipBounds);

            if (startColumn + 1 <= sc - 1) {

              rect = paintCellRun(g, rc, startColumn + 1, startColumn + 1, rect, true, false, null, mergeCellList, clipBounds);

              lfDrawnLeft = false;

            }

            rect = paintCellRun(g, rc, startColumn + 2, sc - 1, rect, false, false, null, mergeCellList, clipBounds);

          }

          else {

            // The spill begins before fc, so fc is the first covered column. The cell's own left
            // border is drawn only when there is no left spill, meaning startColumn == sc-1.
            if (fc <= sc - 1) {

              rect = paintCellRun(g, rc, fc, fc, rect, true, false, null, mergeCellList, clipBounds);

              if (fc + 1 <= sc - 1) {

                rect = paintCellRun(g, rc, fc + 1, sc - 1, rect, false, false, null, mergeCellList, clipBounds);

              }

            }

            lfDrawnLeft = (startColumn == sc - 1);

          }

          // cellRect keeps the geometry of cell sc alone, for its fill, gridline and borders,
          // while rect becomes the text area.
          cellRect.x = rect.x;

          cellRect.y = rect.y;

          cellRect.height = rect.height;

          cellRect.width = sheetView.getColumnPixelWidth(sc);

          // A right spill moves x past sc, so the covered columns are painted from sc+1 onward.
          if (endColumn - 1 >= sc + 1) {

            rect.x += cellRect.width;

          }

          // The cell being edited gets normal borders on its spill columns, because the editor
          // shows the text there instead of the painted overflow.
          if (sheetView.getEditingRow() == rc && sheetView.getEditingColumn() == sc) {

            rect = paintCellRun(g, rc, sc + 1, endColumn - 2, rect, true, true, null, mergeCellList, clipBounds);

          }

          else {

            rect = paintCellRun(g, rc, sc + 1, endColumn - 2, rect, false, false, null, mergeCellList, clipBounds);

          }

          // The last covered column on the right is painted with its right gridline, which closes
          // the spill area.
          if (endColumn - 1 >= sc + 1) {

            rect = paintCellRun(g, rc, endColumn - 1, endColumn - 1, rect, false, true, null, mergeCellList, clipBounds);

            lfOnlyOneCell = false;

          }

          int offx;

          // The text width is sc plus its left spill when there is no right spill, and otherwise
          // the whole startColumn+1..endColumn-1 span; the covered range is recorded so that inner
          // borders are left out.
          if (lfOnlyOneCell) {

            offx = CellLayout.getColumnsWidthScaled(sheet, startColumn + 1, sc - 1, zoom);

            rect.width = sheetView.getColumnPixelWidth(sc) + offx;

            if (startColumn + 1 < sc) {

              mergeCellList.add(new BasicRange(rc, startColumn + 1, rc, sc));

            }

          }

          else {

            offx = CellLayout.getColumnsWidthScaled(sheet, startColumn + 1, endColumn - 1, zoom);

            rect.width = offx;

            if (startColumn + 1 < endColumn - 1) {

              mergeCellList.add(new BasicRange(rc, startColumn + 1, rc, endColumn - 1));

            }

          }

          // Moves x back from the right end of the area to where the text starts, so the text is
          // laid out over the whole spill.
          rect.x -= offx;

          // The cell is painted with its own rectangle for the background, and rect for the text
          // view; the return value tells the borders whether a fill covered it.
          lfDrawnRight = paintCell(g, cell, rect, rc, sc, lfOnlyOneCell, cellRect.x, cellRect.y, cellRect.width, cellRect.height, clipBounds, null);

          cellRenderer.drawCellBorders(g, sheet, rc, sc, cellRect.x, cellRect.y, cellRect.width, cellRect.height, null, mergeCellList, lfDrawnLeft, true, lfDrawnRight, clipBounds, 0);

          // Skips the columns already covered by the spill; the loop's fc++ then lands on
          // endColumn.
          fc = endColumn - 1;

          rect.x += rect.width;

        }

      }

      // Only the first row processed, and only when no preceding visible row was scanned, gets the
      // first-row flag in updateCellCache.
      flag = false;

    }

  }

  private void paintGridlineSegment(DecoratedGraphics g, int x, int y, int width, int height, boolean lastInRect, int row, int col) {

    // The colour check matches the one in paintGridCells, so dashStroke, created there under the
    // same rule, exists whenever it is applied here.
    Color color = sheetView.getSheetViewModel().getGridlineColor();

    if (color == null && (Color.lightGray.getRGB() == Theme.inverseTextColor.getRGB())) {

      color = Theme.shadowColor;

    }

    Stroke ostroke = g.getStroke();

    if (color != null) {

      g.setStroke(dashStroke);

    }

    // Draws in the gridlineColor field that paintGridCells set, not in the local colour.
    g.setColor(gridlineColor);

    // The bottom line is always drawn, and it is one pixel longer for the last cell in a run, so
    // it meets the right-edge line drawn only in that case.
    if (lastInRect) {

      g.drawLine(x, y + height - 1, x + width, y + height - 1);

    }

    else {

      g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

    }

    if (lastInRect) {

      g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

    }

    if (color != null) {

      g.setStroke(ostroke);

    }

  }

  /**
   * 绘制表头
   *
   * @param g Java2D API
   * @param clipBounds 当前重绘区域
   */
  private void paintHeaders(DecoratedGraphics g, Rectangle clipBounds, int crid, int cpid) {

    // Each header is drawn inside its own save and restore pair, so one header's clip or colour
    // does not leak into the next; the corner box is drawn after the last restore.
    g.saveState();

    //画行头

    RowHeaderView rowView = sheetView.getRowHeader();

    if (rowView != null) {

      Rectangle viewBounds = rowView.getBounds();

      if (BasicSup.intersects(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height, viewBounds.x, viewBounds.y, viewBounds.width, viewBounds.height)) {

        rowView.draw(g, clipBounds, cpid);

      }

    }

    g.restoreState();

    g.saveState();

    //画列头

    ColumnHeaderHandler columnView = sheetView.getColumnHeader();

    if (columnView != null) {

      Rectangle viewBounds = columnView.getHeaderBounds();

      if (BasicSup.intersects(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height, viewBounds.x, viewBounds.y, viewBounds.width, viewBounds.height)) {

        columnView.draw(g, clipBounds, crid);

      }

    }

    g.restoreState();

    //画角标

    FocusBox cornerView = sheetView.getCorner();

    if (cornerView != null) {

      Rectangle viewBounds = cornerView.getBounds();

      if (BasicSup.intersects(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height, viewBounds.x, viewBounds.y, viewBounds.width, viewBounds.height)) {

        cornerView.draw(g);

      }

    }

  }

  /**
   * 绘制平铺图片
   * @param g Java2D API
   * @param image 被壁纸对象
   * @param obs the Image observer
   * @param viewParam 视图参数
   * @param ox 起始画的X坐标
   * @param oy 起始画的Y坐标
   */
  private void paintTiledPicture(DecoratedGraphics g, BaseImage image, DrawListener obs, RegionViewModel viewParam, int ox, int oy) {

    // A width or height of -1 means the image size is not yet known, so nothing is tiled.
    int w = image.getWidth(obs);

    int h = image.getHeight(obs);
    if (w == -1 || h == -1)
      return;

    int sw = sheetView.getColumnLeft(viewParam.getRegionID(), true);
    int sh = sheetView.getRowY(viewParam.getRegionID(), true);

    int sx = viewParam.getStartX();
    int sy = viewParam.getStartY();

    // Tiles stop at the region's right and bottom pixel edge, shifted by the region's scroll
    // offset.
    int swb = sw - sx + ox;
    int shb = sh - sy + oy;

    // The first tile starts before the origin by the scroll remainder, so the pattern moves with
    // the sheet. Example: width 100 and startX 250 gives startx -50.
    int startx = -(sx % w) + ox;
    int starty = -(sy % h) + oy;

    for(int x = startx; x < swb; x += w)
      for(int y = starty; y < shb; y += h)
        g.drawImage(image, x, y, obs);

  }

  /**
   * 给画笔上色
   * @param g Java2D API
   * @param paint 画笔
   * @param clip 重绘区域
   */
  private void fillPaint(DecoratedGraphics g, Paint2 paint, Rectangle clip) {

    if (paint != null) {

      // The previous paint is put back afterwards, so later drawing is not filled with this
      // pattern; a null paint draws nothing.
      Paint2 backup = g.getPaint();

      g.setPaint(paint);

      g.fill(clip);

      g.setPaint(backup);

    }

  }

  private void paintView(DecoratedGraphics g, SheetViewRenderer comp, int x, int y, int w, int h, Rectangle clip) {
    // The canvas save and restore bracket the translate and clip, so the child view draws in its
    // own local coordinates and the caller's clip region survives.
    g.getCanvas().save();

    // 裁掉绘制范围 之后子Graphics 的绘制会自动转换到这个范围进行绘制
    g.translate(x, y);
    // The shared clip rectangle is moved into local coordinates and moved back at the end, because
    // callers reuse the same object for later cells.
    clip.x = clip.x - x;
    clip.y = clip.y - y;
    viewBounds.x = 0;
    viewBounds.y = 0;
    viewBounds.width = w;
    viewBounds.height = h;
    g.clip(clip);
    g.clipRect(0, 0, w, h);

    // 尺寸不符时重新布局
    if (((View) comp).getWidth() != w || ((View) comp).getHeight() != h) {
      ((View) comp).layout(((View) comp).getLeft(), ((View) comp).getTop(), ((View) comp).getLeft() + w, ((View) comp).getTop() + h);
    }
    viewBounds.x = 0;
    viewBounds.y = 0;
    viewBounds.width = w;
    viewBounds.height = h;
    // The view is painted over its full local bounds, 0,0 to w,h; the clip set above limits what
    // actually reaches the canvas.
    comp.paintRect(g, viewBounds);
    clip.x = clip.x + x;
    clip.y = clip.y + y;
    g.translate(-x, -y);
    g.getCanvas().restore();
  }

  /**
   * 画视图右下角滚动条交汇处的方块
   */
  private void paintCornerBox(DecoratedGraphics g, SheetViewModel sheetViewModel) {
    WorkBook workbook = sheetView.getModel();
    int crid = sheetView.getActiveSheetViewID();
    // The corner box is filled only when the workbook shows both scroll bars for the active view,
    // at the bottom-right of the view area.
    if (workbook.getVerticalBarFlag(crid)
        && workbook.getHorizontalBarFlag(crid)) {
      g.setColor(Theme.panelColor);
      int x = sheetViewModel.getViewX()
          + sheetViewModel.getViewWidth();
      int y = sheetViewModel.getViewY()
          + sheetViewModel.getViewHeight();
      // the scroll bar thickness: the width SheetView keeps free for the shown vertical bar
      int height = sheetView.getExtraSpace(crid);
      int width = sheetView.getExtraSpace(crid);
      g.fillRect(x, y, height, width);
    }
  }

  /**
   * 判断单元格样式是否有填充效果。
   */
  private boolean hasFill(DCellAttr style, int row, int col) {
    // A null style gives false; row and col do not affect the result.
    boolean flag = false;
    if (style != null) {
      flag = style.hasFillEffect();
    }
    return flag;
  }

  /**
   * 画一个格子，包括背景和字符(只画字符串,其它边框等在其他地方画).
   *
   * @param g 使用的画笔
   * @param cell 单元格对象
   * @param rect 保存单元格边框数据的对象
   * @param row 单元格所在行
   * @param col 单元格所在列
   * @param lfEndOfRow 是否画右侧网格线
   * @param x 单元格的x坐标
   * @param y 单元格的y坐标
   * @param w 单元格的宽度
   * @param h 单元格的高度
   * @param clip 重绘区域
   * @param parent 父范围
   */
  private boolean paintCell(DecoratedGraphics g, Cell cell, Rectangle rect, int row, int col, boolean lfEndOfRow, int x, int y, int w, int h, Rectangle clip, BasicRange parent) {
    // The run's left x is kept before any drawing, because it places the content view in
    // paintView.
    int ox = rect.x;
    // During an interaction, a cell in the marked range is shaded gray one pixel beyond its
    // top-left and nothing else is drawn; returning true tells the borders that the cell is
    // covered.
    if (sheetView.getEventProcessor().isInteracting()) {
      BasicRange markedRange = sheetView.getEventProcessor().getSelectedRange();
      if (markedRange != null && markedRange.contains(row, col)) {
        Color color = g.getColor();
        g.setColor(Color.gray);
        g.fillRect(x - 1, y - 1, w + 1, h + 1);
        g.setColor(color);
        return true;
      }
    }
    Sheet sheet = sheetView.getActiveSheet();
    WorkBook workbook = sheetView.getModel();
    LibSet libSet = workbook.getLibSet();
    // the binder's attribute store, which the texture cache reads the fill record (268435479) from
    SheetData2 listener = workbook.getParent().getEditor();
    int crid = sheetView.getActiveSheetViewID();
    DCellAttr style = cellRenderer.getCellViewAttribute(sheet, row, col);
    // 是否有填充效果
    boolean hasFillAttr = hasFill(style, row, col);
    Paint2 paint = null;
    if (hasFillAttr) {
      // The fill rectangle starts one pixel up and left so it covers the gridline of the
      // neighbouring cell.
      tmpBounds.setBounds(x - 1, y - 1, w + 1, h + 1);
      paint = libSet.getTextureInfo(style.fillIndex).getCachedPaint(listener, 268435479, style.fillIndex, tmpBounds, -1, -1);
      // A style that claims a fill but yields no cached paint is treated as unfilled.
      hasFillAttr = paint != null;
    }
    // Gridlines are drawn only for unfilled cells, and a fill is painted after the gridline so it
    // covers it.
    if (drawGridlines && (paint == null)) {
      paintGridlineSegment(g, x, y, w, h, lfEndOfRow, row, col);
    }
    if (hasFillAttr) {
      fillPaint(g, paint, tmpBounds);
    }
    // Content and markers are skipped only for the cell the editor is showing: same sheet, same
    // view, same row and column.
    if (!sheetView.isCellEditorActive() || sheetView.getPreSheetID() != sheet.getID()
        || SheetSelectionState.getViewId() != sheetView.getActiveSheetViewID()
        || sheetView.getEditingRow() != row || sheetView.getEditingColumn() != col) {
      if (cell != null && cell.getCellValue() != null) {
        // 将单元格绘制为视图
        int ncx = x - rect.x;
        View view = CellLayout.createCellView(sheetView, sheet, crid, cell, style, row, col, ncx, y, w, h, 0);
        // 可合并绘制的视图走 paintView，其余直接画到画布上
        if (view instanceof SheetViewRenderer) {
          ((SheetViewRenderer)view).setPaintMerge(parent);
          paintView(g, (SheetViewRenderer)view, ox, rect.y, rect.width, rect.height, clip);
        }
        else {
          view.draw(g.getCanvas());
        }
        x = ncx + rect.x;

      }
      // 批注标志
      if (showComments && CommentsUtility.hasComment(sheet, row, col)) {
        cellRenderer.drawCornerMarker(g, x, y, w, 1.0F, 1.0F, 0);
      }
      //错误检查
      if (style != null && style.errorCheck != 0 && !EIOModelUtilities.isTrackChangeFlag(workbook)) {
        cellRenderer.drawRedMarker(g, x, y, w, 1.0F, 1.0F, 0);
      }
    }
    // true means a fill was painted; the border painter receives it as the "drawn" flag.
    return hasFillAttr;
  }

  /**
   * 返回选取范围内最末尾可视（未隐藏）的行
   * @param sel 被考察的选取范围对象
   * @return 选取范围内最末尾可视的行
   */
  private int lastVisibleRow(BasicRange sel) {
    Sheet sheet = sheetView.getActiveSheet();

    int start = sel.getStartRow();
    int row = sel.getEndRow();

    // Mirrors firstVisibleRow from the bottom. Example: rows 3..5 with row 5 hidden gives 4, and
    // -1 when all are hidden.
    while (sheet.isRowHide(row)) {
      if (start > row) {
        return -1;
      }
      row--;
    }
    return (start > row) ? -1 : row;
  }

  /**
   * 返回选取范围内最前面可视（未隐藏）的列
   * @param sel 被考察的选取范围对象
   * @return 选取范围内最前面可视的列
   */
  private int firstVisibleColumn(BasicRange sel) {
    Sheet sheet = sheetView.getActiveSheet();
    int c = sel.getStartColumn();
    int end = sel.getEndColumn();

    // Same walk as firstVisibleRow, over columns. Example: columns 2..4 with column 2 hidden gives
    // 3.
    while (sheet.isColumnHide(c)) {
      if (c > end) {
        return -1;
      }
      c++;
    }
    return (c > end) ? -1 : c;
  }

  /**
   * 返回选取范围内最末尾可视（未隐藏）的列
   * @param sel 被考察的选取范围对象
   * @return 选取范围内最末尾可视的列
   */
  private int lastVisibleColumn(BasicRange sel) {
    Sheet sheet = sheetView.getActiveSheet();

    int start = sel.getStartColumn();
    int c = sel.getEndColumn();

    // Same walk as lastVisibleRow, over columns, stepping left from the end column.
    while (sheet.isColumnHide(c)) {
      if (start > c) {
        return -1;
      }
      c--;
    }
    return (start > c) ? -1 : c;
  }

  /**
   * 释放资源
   */
  public void release() {
    // Every painting path reads sheetView, so no painting method may run after release.
    sheetView = null;
    cellRenderer = null;
    gridlineColor = null;
    mergeRanges = null;
    gridlineColor = null;
    viewBounds = null;
  }

  /**
   * 当用户点击一次时记录点击位置,以判断当下次用户点击时是否是双击.
   * @param eventTime 事件的时间
   * @param hasMouseReleased 鼠标是否已经释放过
   * @param dx 将要记录的点击的X坐标
   * @param dy 将要记录的点击的Y坐标
   */
  public void recordClick(long eventTime, boolean hasMouseReleased, int dx, int dy) {

    // Clicks at negative coordinates are ignored, and an event time of 0 clears the count without
    // recording a click.
    if (dx >= 0 && dy >= 0) {

      if (eventTime == 0) {

        clickAccumY = clickAccumX = clickCount = 0;

      }

      else {

        // A gap of more than 1000 ms starts a new sequence. Example: clicks at 100 and 600 ms give
        // a count of 2; a click at 1700 ms resets the count and makes it 1.
        if (eventTime - lastClickTime > 1000) {

          // 超时, 清除前一次的信息

          clickAccumY = clickAccumX = clickCount = 0;

        }
        clickCount++;
        clickAccumX += dx;
        clickAccumY += dy;
        lastClickTime = eventTime;

      }

    }

  }

  /**
   * 重画视图
   * @param columnHeaderArg
   * @param rowHeaderArg
   */
  public void paint(DecoratedGraphics g, int columnHeaderArg, int rowHeaderArg) {
    // 行列头
    Rectangle clipBounds = g.getClipBounds();
    // columnHeaderArg reaches the column header as its region id, and rowHeaderArg reaches the row
    // header.
    paintHeaders(g, clipBounds, columnHeaderArg, rowHeaderArg);

    // 分隔条或者冻结线
    int splitType = sheetView.getSheetViewModel().getSplitFreezeType();
    // If either of the bits in 0xc is set, the freeze lines are drawn; otherwise both split bars
    // are drawn, each only when it exists. Example: type 4 draws freeze lines.
    if ((splitType & 0xc) != 0) {
      FreezePaneHandler freeze = sheetView.getFreezeDivider();
      if (freeze != null)
        freeze.drawSplitLines(g);
    }
    else {
      SplitBar bar = sheetView.getHSplitDivider();
      if (bar != null) {
        bar.drawSplitBar(g);
      }

      bar = sheetView.getVSplitDivider();
      if (bar != null) {
        bar.drawSplitBar(g);
      }
    }
  }

  public void paintRegion(DecoratedGraphics g, RegionViewModel viewParam, int x, int y) {
    //region内容
    g.translate(-viewParam.getStartX() + x, -viewParam.getStartY() + y);
    // Drawn in region coordinates, scrolled by the region's start offset; the translate after it
    // undoes this one exactly.
    paintFilterAndPivots(g, viewParam.getRegionID());
    g.translate(viewParam.getStartX() - x, viewParam.getStartY() - y);
  }

  public void paintRegionContent(DecoratedGraphics g, RegionViewModel viewParam, int x, int y, int w, int h) {

    int crid = viewParam.getRegionID();
    Rectangle clipBounds = g.getClipBounds();
    int startRow, endRow, startCol, endCol;

    // Pixel edges are turned into row and column numbers, using the split offset when the region
    // starts before the split point and the normal offset otherwise; the results are clamped to
    // rows 0..65535 and columns 0..255.
    startRow = sheetView.rowAt(crid, clipBounds.y - (y < sheetView.getSplitY() ? sheetView.getSplitOffsetY() : sheetView.getOffsetY()), true);
    startRow = startRow < 0 ? 0 : startRow;

    endRow = sheetView.rowAt(crid, clipBounds.height + clipBounds.y - 1 - (y < sheetView.getSplitY() ? sheetView.getSplitOffsetY() : sheetView.getOffsetY()), true);
    endRow = endRow > 65535 ? 65535 : endRow;

    startCol = sheetView.columnAt(crid, clipBounds.x - (x < sheetView.getSplitX() ? sheetView.getSplitOffsetX() : sheetView.getOffsetX()), true);
    startCol = startCol < 0 ? 0 : startCol;

    endCol = sheetView.columnAt(crid, clipBounds.width + clipBounds.x - 1 - (x < sheetView.getSplitX() ? sheetView.getSplitOffsetX() : sheetView.getOffsetX()), true);
    endCol = endCol > 255 ? 255 : endCol;

    WorkBook book = sheetView.getModel();

    // The clip is always cleared to the theme background colour, and the workbook picture, when
    // there is one, is tiled over it.
    BaseImage backgroundImage = book.getPicture();
    if (backgroundImage != null) {
      g.setColor(Theme.inverseTextColor);
      g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
      paintTiledPicture(g, backgroundImage, sheetView, viewParam, 0, 0);
    }
    else {
      g.setColor(Theme.inverseTextColor);
      g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);
    }

    // Cells are painted before the translate, because getCellRect already returns view
    // coordinates; tracked-change marks below are drawn in region coordinates.
    paintGridCells(g, crid, startRow, endRow, startCol, endCol, clipBounds);
    g.translate(-viewParam.getStartX() + x, -viewParam.getStartY() + y);
    if (EIOModelUtilities.isTrackChangeFlag(book)) {
      Sheet sheet = sheetView.getActiveSheet();
      int crid2 = sheetView.getActiveSheetViewID();
      cellRenderer.drawTrackObjects(sheet, g, crid2, viewParam.getStartRow(), viewParam.getStartColumn(), sheetView.getCachedSize(viewParam.getRegionID()), sheetView.getCachedOffset(viewParam.getRegionID()), 0.0F, 0.0F, false, 0);
    }

    // Undoes the translate above, so later painters get the original coordinate origin back.
    g.translate(viewParam.getStartX() - x, viewParam.getStartY() - y);
  }

  public boolean paintBackground(DecoratedGraphics g) {
    boolean hasActiveCell = false;
    SheetViewModel sheetViewModel = sheetView.getSheetViewModel();
    int x = sheetViewModel.getViewX();
    int y = sheetViewModel.getViewY();
    int w = sheetViewModel.getViewWidth();
    int h = sheetViewModel.getViewHeight();
    g.setColor(Theme.separatorColor);

    Rectangle clipBounds = g.getClipBounds();
    // Only the part of the clip that lies between the origin and the bottom-right of the view area
    // is filled with the separator colour.
    int intersection[] = BasicSup.intersection(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height, 0, 0, x + w,
        y + h);
    g.fillRect(intersection[0], intersection[1], intersection[2], intersection[3]);
    // showComments is refreshed on every background paint, and paintCell uses the value from the
    // latest call.
    showComments = (SettingsAccessor.getIterationCount() != 0);
    // 图表页只画右下角方块
    Sheet sheet = sheetView.getActiveSheet();
    // Chart sheets get only the corner box and return false; other sheets return true.
    if (sheet.isChartSheet()) {
      paintCornerBox(g, sheetViewModel);
    }
    else {
      hasActiveCell = true;
    }
    return hasActiveCell;
  }

}
