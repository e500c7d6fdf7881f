/*
 * Computes automatic row heights and column widths for spreadsheet cells and applies them through
 * the sheet as undoable edits. A cell's height comes from the font metrics of its display
 * attribute plus a border allowance taken from the adjustment table. Font heights are cached in a
 * small static pool keyed by font hash codes, and that pool is shared by every caller; heights for
 * individual values are cached in the book's LibSet. The row routines walk a row's columns and
 * take the maximum, skipping any cell whose attribute and value would repeat the last measured
 * result, while the column routines take the widest formatted value in each column. Merge lists
 * are cloned before scanning because getMergeRange prunes the vector it is given, and when bit 4
 * of the type flags is set, the changes are gathered into a CompoundEdit.
 */
package emo.ss.model;

import com.android.java.awt.Font;
import com.android.java.awt.FontMetrics;

import emo.cell.attr.ChartObject;
import emo.unit.UnitUtil;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.config.SettingsAccessor;
import emo.image.Picture;
import emo.pg.render.ImageElement;
import emo.resource.sheet.strings.SheetStrings;
import emo.ss.layout.CellLayout;
import emo.ss.model.data.Formula;
import emo.ss.model.data.LinkRangeValue;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.format.LibSet;
import emo.ss.model.format.NumberResult;
import emo.text.layout.CharFormat;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.FontFileParseKit;
import emo.text.font.TextFontCache;
import emo.wp.model.ComposeElement;

import java.util.Arrays;
import java.util.Vector;

/**
 * 行列操作函数类
 */

public class RowColOp {
    // 缓存池的长度
    private static final short CAPACITY = 128;

    // 键值
    private static long keyPool[];

    // 缓存的行高
    private static int rowH[] = new int[CAPACITY];

    // 访问次数
    private static int accessNum[] = new int[CAPACITY];

    // 缓存池中已使用的数量
    private static short poolPoint;

    // 边框高度调整，按边框类型和边框宽度索引
    private static double adjustment[][] = new double[][]{
            {0.25, 0.125, 0, 0.25, 0.375, 0.749, 1.125, 1.875, 2.625},
            {0.25, 0.125, 0, 0.25, 0.375, 0.749, 1.125, 1.875, 2.625},
            {0.25, 0.125, 0, 0.25, 0.375, 0.749, 1.125, 1.875, 2.625},
            {0.25, 0.125, 0, 0.25, 0.375, 0.749, 1.125, 1.875, 2.625},
            {0.25, 0.125, 0, 0.25, 0.375, 0.749, 1.125, 1.875, 2.625},
            {0.25, 0.125, 0, 0.25, 0.375, 0.749, 1.125, 1.875, 2.625},
            {0.999, 0.875, 0.749, 0.0, 1.875, 2.999, 4.125, 0.0, 0.0},
            {1.749, 1.625, 1.499, 0.0, 3.375, 5.249, 7.125, 0.0, 0.0},
            {0.0, 0.0, 0.0, 0.0, 1.125, 1.499, 1.875, 2.625, 3.375},
            {0.0, 0.0, 0.0, 0.0, 1.125, 1.499, 1.875, 2.625, 3.375},
            {0.0, 0.0, 0.0, 0.0, 1.875, 2.249, 2.625, 3.375, 4.499},
            {0.999, 1.625, 0.749, 1.0, 1.125, 1.499, 2.625, 4.125, 5.625},
            {0.999, 1.625, 0.749, 1.0, 1.125, 1.499, 2.625, 4.125, 5.625},
            {0.999, 0.875, 1.499, 1.749, 1.875, 2.249, 4.125, 6.375, 0.0},
            {1.375, 1.249, 1.125, 1.749, 1.499, 1.875, 2.249, 2.999, 3.749},
            {1.375, 1.249, 1.125, 1.749, 1.499, 1.875, 2.249, 2.999, 3.749},
            {2.125, 1.999, 1.875, 2.499, 2.625, 3.375, 4.125, 5.625, 7.125},
            {0.0, 0.0, 1.125, 0.0, 1.499, 0.0, 0.0, 0.0, 0.0},
            {0.0, 0.0, 1.875, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0},
            {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.125, 0.0, 0.0},
            {0.0, 0.0, 1.499, 0.0, 1.875, 2.249, 2.625, 3.375, 4.125},
            {0.0, 0.0, 1.499, 0.0, 1.875, 2.249, 2.625, 3.375, 4.125},
            {0.0, 0.0, 0.0, 0.0, 0.375, 0.749, 1.125, 1.875, 2.625},
            {0.0, 0.0, 0.0, 0.0, 0.375, 0.749, 1.125, 1.875, 2.625}};

    /**
     * Returns the height one cell needs, with its border allowance included; the row routines take
     * the maximum of these values across a row. mergeRange is the merged block that holds the
     * cell, or null when the cell is not merged.
     */
    static int checkCellHeightChanged(
            WorkBook book, Sheet sheet, int row, int col, BasicRange mergeRange) {

        Cell cell = sheet.getCell(row, col);

        // A merge that spans more than one row never sets the height of a single row, so it always
        // reports the sheet's default row height.
        if ((mergeRange != null) && (mergeRange.r0() != mergeRange.r1())) {
            return sheet.getGlobalRowHeight();
        }

        int cellHeight = 0;

        LibSet set = book.getLibSet();

        DCellAttr cellAttr = CellAttrOp.getViewAttribute(set, sheet, row, col);

        // A single-row merge whose attribute wraps or shrinks to fit gets the attribute's font
        // height without its content being measured, because the content is laid out across the
        // whole merged width.
        if ((mergeRange != null) && (cellAttr != null) && (cellAttr.isWrap || cellAttr.isFit)) {
            return getHeight(cellAttr);
        }

        // Empty cells still count through their attribute, so a large font on an empty cell keeps
        // the row tall; with no attribute the default row height is used.
        if (cell == null || cell.value == null || cell.value.equals("")) {
            if (cellAttr == null) {
                return sheet.getGlobalRowHeight();
            }

            return getHeight(cellAttr);
        }

        // bh is added only to the heights computed below. getHeight(DCellAttr) already includes
        // the border itself.
        int bh = computeBorderHeigth(cellAttr);//加边框高度

        int cheng = 0;
        Object value = cell.value;
        // A formula is measured by its result rather than by the formula itself, so a formula
        // yielding a link range or a chart follows the branches below.
        if (value instanceof Formula) {
            value = ((Formula) value).getValue();
        }

        if (value instanceof LinkRangeValue) {
            cheng = ((LinkRangeValue) value).getRealHeight();
            // Integer.MAX_VALUE from getRealHeight is treated as "no real height", and the default
            // row height is used in its place.
            if (cheng == Integer.MAX_VALUE) {
                cellHeight = sheet.getGlobalRowHeight() + bh;
            } else {
                cellHeight = cheng + bh;
            }
        } else if (value instanceof Picture) {
            cellHeight = sheet.getGlobalRowHeight() + bh; // 包含图片，单元格高度为默认高度
        } else if (value instanceof ComposeElement && ((ComposeElement) value).getElementType() == 10000) {
            cellHeight = sheet.getGlobalRowHeight() + bh;
        } else if (value instanceof ChartObject) {
            // The height of a chart is fixed. For example, with a pixelScale of 1.5 the result is
            // (int) 300 + 2 + bh.
            cellHeight = (int) (200 * UnitUtil.pixelScale) + 2 + bh;
        } else {
            int cellWidth = sheet.getColumnWidth(col, true); // 当前列宽
            int eioAttr = cell.getAttrIndex();

            // A cell with its own attribute looks up the LibSet cache by value, attribute index
            // and column width; -1 means a miss. A height computed on a miss already includes bh,
            // so a later hit returns it without adding the border again.
            if (eioAttr >= 1) {
                cellHeight = set.getCellHeight(value, eioAttr, cellWidth);
                if (cellHeight == -1) {
                    cellHeight = CellLayout.getColumnIndexAt(sheet, row, col, false) + bh;

                    // For an ExtendedCell, the cache stores a shared cell built from the value and
                    // attribute rather than the cell object itself.
                    if (cell instanceof ExtendedCell) {
                        set.putCell(ShareObject.getCell(value, eioAttr), cellWidth, cellHeight);
                    } else {
                        set.putCell(cell, cellWidth, cellHeight);
                    }
                }
            } else {
                // A cell without its own attribute uses the attribute resolved for its position,
                // and falls back to the book attribute when that is below 1 as well.
                int sheetAttr = sheet.getEntireAttrIndex(row, col);

                if (sheetAttr < 1) {
                    sheetAttr = book.bookAttrIndex; // 获取工作簿属性集索引
                }

                cellHeight = set.getCellHeight(value, sheetAttr, cellWidth);

                if (cellHeight == -1) {
                    cellHeight = CellLayout.getColumnIndexAt(sheet, row, col, false) + bh;
                    set.putCell(ShareObject.getCell(value, sheetAttr), cellWidth, cellHeight);
                }
            }
        }
        return cellHeight;
    }

    /**
     * 根据列计算该行的行高
     */
    public static int checkRowHeightChanged(Sheet sheet, int row) {
        int maxHeight = 0;

        // Columns are scanned from 0 to the row end, capped at 255, and the end is inclusive. For
        // example, a row end of 300 scans columns 0..255, and a row end of 12 scans columns 0..12.
        int e = sheet.getRowEnd(row);

        int end = (e <= 255) ? e : 255;

        maxHeight = checkRowHeightChanged(sheet, row, 0, end); // 遍历一整行

        // The row's attribute, or the sheet's attribute when the row has none, acts as a floor, so
        // short content cannot shrink a formatted row below its font height.
        int lastRowIndex = sheet.getAttrIndex(row, -1);

        if (lastRowIndex == -1) {
            lastRowIndex = sheet.getAttrIndex();
        }

        if (lastRowIndex >= 1) {
            int cellHeight = getHeight(sheet.getBook().getLibSet().getViewAttribute(lastRowIndex));

            if (maxHeight < cellHeight) {
                maxHeight = cellHeight;
            }
        }

        // A result of -1 remains only when no column was measured and no attribute floor applied;
        // in that case the default row height is returned.
        if (maxHeight <= -1) {
            maxHeight = sheet.getGlobalRowHeight();
        }
        return maxHeight;
    }

    /**
     * 计算指定范围内某一行的行高，从start到end列
     *
     * @return 返回相应的行高
     */
    static int checkRowHeightChanged(Sheet sheet, int row, int start, int end) {
        // -1 is returned when no column in start..end was measured.
        int maxHeight = -1;
        int cHeight;
        Vector<BasicRange> mergeVector = sheet.getMergeVector(); // 合并单元格对象集

        if (mergeVector != null) {
            // The copy is needed because getMergeRange removes from its argument the ranges that
            // lie outside its window; pruning the sheet's own vector would lose those merges.
            mergeVector = (Vector<BasicRange>) mergeVector.clone(); // 复制一份，查找时会移除不相关的范围
        }

        int lastColIndex = -1;
        int preIndex = -1;
        int lastRowIndex = sheet.getAttrIndex(row, -1);
        Cell lastCell = null;
        Cell cell;
        LibSet set = sheet.getBook().getLibSet();

        while (start <= end) {
            cell = sheet.getCell(row, start);

            if (cell != null) {
                lastColIndex = cell.getAttrIndex();
            } else {
                lastColIndex = -1;
            }

            // An attribute is resolved in the order cell, row, column, then sheet, so that columns
            // can be compared by their effective attribute.
            if (lastColIndex == -1) {
                if (lastRowIndex == -1) {
                    lastColIndex = sheet.getAttrIndex(-1, start);
                    if (lastColIndex == -1) {
                        lastColIndex = sheet.getAttrIndex();
                    }
                } else {
                    lastColIndex = lastRowIndex;
                }
            }

            // 与上一个单元格属性相同且无需重新计算时，沿用之前的行高
            boolean flag = (preIndex == lastColIndex && !needChangeRowHeight(lastCell, cell, sheet, set));
            if (!flag) {
                // The merge window is this row alone and runs from the current column to end, so
                // merges lying wholly to the left are pruned. This is safe because start only
                // increases.
                cHeight = checkCellHeightChanged(
                        sheet.getBook(), sheet, row, start, getMergeRange(mergeVector, row, row, start, end, row, start));

                if (cHeight > maxHeight) {
                    maxHeight = cHeight;
                }
                lastCell = cell;
            }

            preIndex = lastColIndex;
            start++;
        }

        return maxHeight;
    }

    /**
     * 返回指定行范围内各行的行高
     */
    public static int[] checkRowHeightChanged(Sheet sheet, int startRow, int endRow) {
        // Holds one height per column-header attribute. The largest of them is handed to
        // getRowHeight as the level below which a row is topped up from the header heights.
        int[] headerHeight = getColHeaderAttrHeight(sheet);

        int tempHeaderHeight = 0;
        if (headerHeight != null) {
            for (int i = headerHeight.length - 1; i >= 0; --i) {
                if (tempHeaderHeight < headerHeight[i]) {
                    tempHeaderHeight = headerHeight[i];
                }
            }
        }

        Vector<BasicRange> mergeVector = sheet.getMergeVector();
        if (mergeVector != null) {
            // A single pruned copy is shared by all rows. Each call passes the current row as the
            // window start, so merges ending above it are dropped, and later rows never need them.
            mergeVector = (Vector<BasicRange>) mergeVector.clone();
        }

        int[] rowHeight = new int[endRow - startRow + 1];
        // 逐行求出行高
        for (int i = startRow; i <= endRow; ++i) {
            // Results are stored relative to startRow. For example, startRow 5 and endRow 7 fill
            // indexes 0..2 for rows 5, 6 and 7.
            rowHeight[i - startRow] = getRowHeight(sheet, i, headerHeight, tempHeaderHeight, mergeVector, i, endRow);
        }
        return rowHeight;
    }

    /**
     * 清除单元格值之后，行高度进行相应调整
     */
    static UndoableEdit clearValueRowHeightAdjust(Sheet sheet, int startRow, int endRow, int type) {
        int changeHeight;
        UndoableEdit undoableEdit = null;
        CompoundEdit cEdit = null;

        // A compound edit is built only when bit 4 is set in type. Without that bit the method
        // returns null, although setRowHeight still runs for each row.
        if ((type & 4) != 0) {
            cEdit = new CompoundEdit();
        }

        int globalHeight = sheet.getGlobalRowHeight();
        int globalAttr = sheet.getAttrIndex();
        int tempAttrIndex;

        // Rows are walked from the bottom up. Rows whose height was set by hand keep it.
        for (int row = endRow; row >= startRow; --row) {
            if (sheet.isRowManualModify(row)) {
                continue;
            }

            tempAttrIndex = sheet.getAttrIndex(row, -1);
            // A row is recomputed only when it carries its own attribute other than the sheet's,
            // or when its height differs from the default; any other row already sits at the
            // default height.
            if ((tempAttrIndex >= 1 && tempAttrIndex != globalAttr) || globalHeight != sheet.getRowHeight(row, true)) {
                // The range overload is called for a single row and its only entry is taken.
                changeHeight = checkRowHeightChanged(sheet, row, row)[0];
                undoableEdit = sheet.setRowHeight(row, changeHeight, false, type);

                if (cEdit != null) {
                    cEdit.addEdit(undoableEdit);
                }
            }
        }

        if (cEdit != null) {
            cEdit.end();
        }
        return cEdit;
    }

    /**
     * 清除单元格值之后，行高度进行相应调整
     */
    static UndoableEdit clearValueRowHeightAdjust(Sheet sheet, Vector<BasicRange> regions, int type) {
        if (regions != null) {
            UndoableEdit undoableEdit = null;
            CompoundEdit cEdit = null;

            if ((type & 4) != 0) {
                cEdit = new CompoundEdit();
            }

            int size = regions.size();
            BasicRange range;
            BasicRange[] rRange = new BasicRange[size];
            regions.copyInto(rRange);
            // A sorted copy is used, so the caller's vector keeps its order.
            Arrays.sort(rRange, new ModelOp.RowColSort(true));

            int row = 0;
            int start;
            int end;
            int i = size - 1;

            for (; i >= 0; --i) {
                range = rRange[i];
                start = range.getStartRow();
                end = range.getEndRow();

                // row is one past the last range processed. A range that starts at or before it is
                // clipped to start there, and skipped if nothing is left. For example, 2..5
                // followed by 4..8 becomes 6..8, so rows that overlap are adjusted once.
                if (start <= row) {
                    start = row;
                }

                if (start > end) {
                    row = start;
                    continue;
                }

                // The nested call builds its own compound edit when bit 4 is set, and that edit is
                // added here as one child.
                undoableEdit = clearValueRowHeightAdjust(sheet, start, end, type);

                if (cEdit != null) {
                    cEdit.addEdit(undoableEdit);
                }

                row = end + 1;
            }

            if (cEdit != null) {
                cEdit.end();
            }
            return cEdit;
        }
        return null;
    }

    /**
     * 计算边框的高度
     */
    public static short computeBorderHeigth(DCellAttr cellAttr) {
        // A null attribute adds no border height.
        if (cellAttr == null) {
            return 0;
        }

        double bh = 0;

        // The top border adds adjustment[type][getIndex(width)] scaled by pixelScale; a negative
        // type means there is no border. For example, type 0 with width 1 gives index 3, which is
        // 0.25.
        if (cellAttr.hasTopB && cellAttr.tbType >= 0) {
            bh = adjustment[cellAttr.tbType][getIndex(cellAttr.tbWidth)] * UnitUtil.pixelScale;
        }

        // 没有底边线或 等于无边线
        if (!cellAttr.hasBottomB || cellAttr.bbType < 0) {
            return (short) bh;
        }

        // The top and bottom allowances are summed before the result is truncated to short. For
        // example, 0.25 + 0.25 with a pixelScale of 2 gives 1.0, which is 1; with a scale of 1 the
        // result is 0.
        return (short) (bh + adjustment[cellAttr.bbType][getIndex(cellAttr.bbWidth)] * UnitUtil.pixelScale);
    }

    /**
     * 配置行高
     * forceAll 如果为true 则所有的都会进行行高的计算
     */
    static UndoableEdit configRowHeight(Sheet sheet, int startRow, int endRow, boolean forceAll, int type) {
        int cHeight;
        UndoableEdit undoableEdit = null;

        CompoundEdit cEdit = null;

        if ((type & 4) != 0) {
            cEdit = new CompoundEdit();
        }

        // The header heights and their maximum are computed once and reused for every row in the
        // loop below.
        int headerHeight[] = getColHeaderAttrHeight(sheet); // 表格列头的高度集合

        int tempHeaderHeight = 0; // 记录全部列头中最大的高度

        if (headerHeight != null) {
            for (int i = headerHeight.length - 1; i >= 0; --i) {
                if (tempHeaderHeight < headerHeight[i]) {
                    tempHeaderHeight = headerHeight[i];
                }
            }
        }

        Vector<BasicRange> mergeVector = sheet.getMergeVector();

        if (mergeVector != null) {
            mergeVector = (Vector<BasicRange>) mergeVector.clone(); // 复制一份，查找时会移除不相关的范围
        }

        // 逐行求出行高
        for (int i = startRow; i <= endRow; ++i) {
            // forceAll also recomputes rows whose height was set by hand; otherwise those rows are
            // left alone.
            if (!forceAll && sheet.isRowManualModify(i)) {
                continue;
            }

            // The current row is the start of the merge window, so merges that end above it are
            // pruned from the shared copy.
            cHeight = getRowHeight(sheet, i, headerHeight, tempHeaderHeight, mergeVector, i, endRow);

            undoableEdit = sheet.setRowHeight(i, cHeight, false, type);

            if (cEdit != null) {
                cEdit.addEdit(undoableEdit);
            }
        }

        if (cEdit != null) {
            cEdit.end();
        }
        return cEdit;
    }

    /**
     * 配置指定范围内各行的行高; 范围包含整行或整个表格时同时设置默认行高
     */
    public static UndoableEdit configRowHeight(Sheet sheet, Vector<BasicRange> ranges, boolean forceAll, int type) {
        if (ranges != null) {
            int cHeight;
            UndoableEdit undoableEdit = null;
            CompoundEdit cEdit = null;

            int headerHeight[] = getColHeaderAttrHeight(sheet); // 表格列头的高度集合

            int tempHeaderHeight = 0; // 记录全部列头中最大的高度

            if (headerHeight != null) {
                for (int i = headerHeight.length - 1; i >= 0; --i) {
                    if (tempHeaderHeight < headerHeight[i]) {
                        tempHeaderHeight = headerHeight[i];
                    }
                }
            }

            Vector<BasicRange> mergeVector = sheet.getMergeVector();

            if (mergeVector != null) {
                mergeVector = (Vector<BasicRange>) mergeVector.clone(); // 复制一份，查找时会移除不相关的范围
            }

            if ((type & 4) != 0) {
                cEdit = new CompoundEdit();
            }

            int rowEnd = 0;

            int size = ranges.size();
            BasicRange range;
            BasicRange[] rRange = new BasicRange[size];
            ranges.copyInto(rRange);
            Arrays.sort(rRange, new ModelOp.RowColSort(true));

            // Ranges are scanned from the end for a range covering whole rows or the whole sheet.
            // rowEnd accumulates the largest end row among the ranges visited up to that point.
            for (int i = size; --i >= 0;) {
                range = rRange[i];
                rowEnd = Math.max(rowEnd, range.getEndRow());

                int rangeType = BasicSup.rangeType(range.r0(),
                        range.c0(), range.r1(), range.c1());
                // When a range of type 1 or 3 is found, the default row height becomes the largest
                // column-header height, unless the sheet has rows set by hand and forceAll is
                // false. Only that range is then kept for the row pass.
                if (rangeType == 3 || rangeType == 1) { // 范围格式中包含整行或整个表格选中时：
                    if (forceAll || !sheet.isRowManModify()) {
                        undoableEdit = sheet.setGlobalRowHeight(tempHeaderHeight, type);
                        if (cEdit != null) {
                            cEdit.addEdit(undoableEdit);
                        }
                    }
                    if (size > 1) {
                        rRange = new BasicRange[]{range};
                        size = 1; // 只保留该范围
                    }
                    break;
                }
            }

            // rowEnd is clamped to the last data row, so rows below the data are not visited one
            // by one.
            int max = sheet.getMaxDataRow();
            rowEnd = Math.min(max, rowEnd);
            int row = 0;
            int start;
            int end;
            int i = size;

            outer:
            for (; --i >= 0;) {
                start = rRange[i].getStartRow();
                end = rRange[i].getEndRow();

                if (start <= row) {
                    start = row;
                }

                if (start > end) {
                    row = start;
                    continue;
                }

                for (int j = start; j <= end; ++j) {
                    // The test is on start rather than j: a range that starts past rowEnd ends all
                    // processing, while a range starting before it runs to its own end.
                    if (start > rowEnd) {
                        break outer;
                    }

                    if (!forceAll && sheet.isRowManualModify(j)) {
                        continue;
                    }

                    // Each row uses itself as the start of the merge window and rowEnd as its end.
                    cHeight = getRowHeight(sheet, j, headerHeight, tempHeaderHeight, mergeVector, j, rowEnd);
                    undoableEdit = sheet.setRowHeight(j, cHeight, false, type);

                    if (cEdit != null) {
                        cEdit.addEdit(undoableEdit);

                    }
                }

                row = end + 1; // 下一个范围的起始
            }

            if (cEdit != null) {
                cEdit.end();
            }
            return cEdit;
        }
        return null;
    }

    /**
     * 删除列后调整默认行高与各行行高
     */
    static UndoableEdit deleteColsAdjust(Sheet sheet, int type) {
        int changeHeight;
        UndoableEdit undoableEdit;
        CompoundEdit cEdit = null;

        if ((type & 4) != 0) {
            cEdit = new CompoundEdit();
        }

        int globalAttr = sheet.getAttrIndex();
        // When no row was set by hand, the default row height is rebuilt as the maximum of the
        // sheet attribute's height and every column-header attribute's height. It is -1 when none
        // of them exists.
        if (!sheet.isRowManModify()) {
            int globalRowHeight;
            int assessableHeight;

            LibSet set = sheet.getBook().getLibSet();
            //获取工作表默认属性对应的行高
            if (globalAttr >= 1) {
                globalRowHeight = getHeight(set.getViewAttribute(globalAttr));
            } else {
                globalRowHeight = -1;
            }

            //取各列列头中最高的行高，作为默认行高
            for (int i = sheet.getRowEnd(-1) - 1; i >= 0; --i) {
                assessableHeight = sheet.getAttrIndex(-1, i);
                if (assessableHeight >= 1) {// 列头单元格有属性索引
                    globalRowHeight = Math.max(globalRowHeight, getHeight(set.getViewAttribute(assessableHeight)));
                }
            }

            //设置默认的行高
            undoableEdit = sheet.setGlobalRowHeight(globalRowHeight, type);
            if (cEdit != null) {
                cEdit.addEdit(undoableEdit);
            }
        }

        int attrIndex;

        // The default height is read after the possible update, so the row comparison below uses
        // the new value.
        int globalHeight = sheet.getGlobalRowHeight(); // 已获取默认的行高
        int maxRow = sheet.getMaxDataRow();

        // Each data row below maxRow is checked with the same test as in
        // clearValueRowHeightAdjust, going from the bottom up.
        for (int row = maxRow - 1; row >= 0; --row) {
            if (sheet.isRowManualModify(row)) { // 手动设置的行不调整
                continue;
            }

            attrIndex = sheet.getAttrIndex(row, -1);
            if ((attrIndex >= 1 && attrIndex != globalAttr)
                    || globalHeight != sheet.getRowHeight(row, true)) {
                changeHeight = checkRowHeightChanged(sheet, row, row)[0];
                undoableEdit = sheet.setRowHeight(row, changeHeight, false, type);

                if (cEdit != null) {
                    cEdit.addEdit(undoableEdit);
                }

            }
        }

        if (cEdit != null) {
            cEdit.end();
        }
        return cEdit;
    }

    /**
     * 返回自动筛选按钮在单元格中占用的宽度
     */
    public static int formatCellAutoFilterButtonWidth(Sheet sheet, int row, int col, AutoFilterData afData) {
        // Without autofilter data no width is reserved for a button.
        if (afData == null) {
            return 0;
        }

        int auto = 0;

        // Only cells in the filter's header row between its start and end columns reserve room for
        // the button.
        if (row == afData.getRow() && col <= afData.getEndCol() && col >= afData.getStartCol()) {
            DCellAttr dCellAttr = CellAttrOp.getAttributes(sheet.getBook(), sheet, row, col);
            int align = 0;

            if (dCellAttr != null) {
                align = dCellAttr.horAlign;
            }

            if (align == 0) {
                align = 1;
            }

            if (align == 3) {
                align = 0;
            }
            // The horizontal alignment is mapped so that 0 counts as 1 and 3 counts as 0, then
            // multiplied by 16. For example, align 2 gives 32, and align 3 gives 0.
            auto = 16 * align;
        }

        return auto;
    }

    /**
     * 计算单元格合适的列宽
     */
    public static int formatCellColumnWidth(Sheet sheet, int row, int col) {
        // Uses false as the isCurCov flag of the layout calculation.
        return formatCellColumnWidth(sheet, row, col, false);
    }

    /**
     * 格式化单元格列宽
     * @param sheet     sheet对象
     * @param row       行索引
     * @param col       列索引
     * @param isCurCov  传给单元格布局计算的参数
     * @return          单元格列宽，无法计算时返回-1
     * */
    public static int formatCellColumnWidth(Sheet sheet, int row, int col, boolean isCurCov) {
        int nWidth = -1; // 这一单元格该有的宽度
        Object curValue = sheet.getCellValue(row, col);

        // Empty cells return -1, so callers that keep a maximum ignore them.
        if (curValue == null || curValue.equals("")) {
            return nWidth;
        }

        int isMerge = sheet.isContains(row, col);

        // A cell for which isContains returns 0 or 2 is not measured.
        if (isMerge == 0 || isMerge == 2) {
            return nWidth;
        }

        // The layout width of an ImageElement is returned without the extra pixel that the later
        // branches add.
        if (curValue instanceof ImageElement) {
            nWidth = CellLayout.getRowIndexAt(sheet, row, col, isCurCov);
        } else if (curValue instanceof Picture) {
            nWidth = sheet.getGlobalColumnWidth(); // 包含图片，设置为默认宽度
        } else {
            // A formula that evaluates to a Picture takes the default column width, just like a
            // Picture stored directly.
            if (curValue instanceof Formula) {
                curValue = ((Formula) curValue).getValue();

                if (curValue instanceof Picture) {
                    return sheet.getGlobalColumnWidth();
                }
            }

            if (curValue instanceof LinkRangeValue) { // 链接区域的值：显示时使用其宽度，否则按文本计算
                if (((LinkRangeValue) curValue).isDisplay()) {
                    nWidth = ((LinkRangeValue) curValue).getWidth();
                } else {
                    // A link range that is not displayed is measured as the fixed link text in the
                    // book's default font at scale 1.0, plus 16 pixels of padding.
                    CompositeFontMetrics info = TextFontCache.getFontSetInfo(
                            (CompositeFont) getEIOCmpstFont(sheet.getBook().getDefAttr(), 1.0f));

                    nWidth = info.stringWidth(SheetStrings.LINK_TEXT) + 16;
                }
            } else if (curValue instanceof ChartObject) {
                nWidth = (int) (360 * UnitUtil.pixelScale); // 图表默认宽度
            } else {
                // Ordinary values return the layout width plus 1 directly, so a layout result of
                // -1 becomes 0 here.
                nWidth = CellLayout.getRowIndexAt(sheet, row, col, isCurCov);
                return nWidth + 1;
            }

            // Link ranges and charts get the same extra pixel, but only when a width was found.
            if (nWidth != -1) {
                ++nWidth;
            }
        }

        return nWidth;
    }

    /**
     * 返回给定区域中列号在startCol和endCol之间的每一列，起始行到终止行之间单元格的最大宽度；手动修改或隐藏的列返回-1
     * 参数 isAi 为 true 时，每次计算后不保留已记录的最大值，后续单元格都重新计算
     */
    public static int[] formatColWidthForAttr(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean isAi) {
        // Returns null for an empty column span. Each entry stays -1 for a column that was set by
        // hand or is hidden, or where nothing measurable was found.
        if (startCol > endCol) {
            return null;
        }

        int[] colWidth = null;
        Cell cell = null; // 记录的是上一个单元格
        SheetData sheetData = sheet.getSheetData();
        // SheetData is read with row+1 and col+1 below. Its maximum row for these columns, minus
        // 1, clamps endRow, so rows past the data are not scanned.
        int maxRow = sheetData.getMaxRow(startCol, endCol) - 1;
        int maxValueRow;

        if (maxRow < endRow) {
            endRow = maxRow;
        }

        colWidth = new int[endCol - startCol + 1];
        Cell tempCell;
        int attr;
        int tempAttr;
        boolean equal;
        boolean isNeedChange;
        Object maxValue = null;
        int tempWidth;
        int maxWidth = -1;
        Object cellValue = null;

        for (int col = startCol; col <= endCol; col++) {
            colWidth[col - startCol] = -1;

            if (sheet.isColumnManualModify(col) || sheet.isColumnHide(col)) {
                continue;
            }

            // maxWidth, the representative value and the change flag all start fresh for each
            // column.
            maxWidth = -1;
            // 从相同格式区域中选择数据较长的单元格进行计算
            cell = null;
            maxValueRow = startRow;
            equal = true;
            maxValue = null;
            tempAttr = -1;
            isNeedChange = isAi;

            for (int row = startRow; row <= endRow; row++) {
                tempCell = sheetData.getCell(row + 1, col + 1); // 底层数据由SheetData提供

                // Null cells, and rows holding the same Cell object as the previous non-null row,
                // add nothing new and are skipped.
                if (tempCell == null || tempCell == cell) {
                    continue; // 空单元格或与上一个相同的单元格，沿用之前的结果
                }

                cellValue = tempCell.value;

                attr = tempCell.getAttrIndex();
                // A change of attribute index forces a measurement, because the same value can
                // render at a different width.
                if (attr != tempAttr) {
                    isNeedChange = true;
                    tempAttr = attr;
                }
                if (cellValue instanceof Formula) {
                    cellValue = ((Formula) cellValue).getValue();
                }

                // Among numbers, the representative is the one with the longest toString, and
                // maxValueRow points at its row. For example, 7 followed by 12345 keeps 12345; a
                // later value of equal length does not replace it.
                if ((cellValue instanceof Long) || (cellValue instanceof Double)) {
                    if (maxValue instanceof Long || maxValue instanceof Double) {
                        if (cellValue.toString().length() > maxValue.toString().length()) {
                            maxValue = cellValue;
                            maxValueRow = row;
                        }
                    } else {
                        maxValue = cellValue;
                        maxValueRow = row;
                        isNeedChange = true;
                    }
                    equal = true;
                } else if (cellValue instanceof Boolean) {
                    if (!isNeedChange && !(maxValue instanceof Boolean)) {
                        maxValue = cellValue;
                        isNeedChange = true;
                    }
                    equal = true;
                } else {
                    // A value that is neither a number nor a boolean clears the representative and
                    // sets equal to false, so it is not measured by this pass.
                    equal = false;
                    isNeedChange = true;
                    maxValue = null;
                }

                // The representative row is measured only while equal holds. Afterwards
                // isNeedChange falls back to isAi; with isAi set, the representative is also
                // cleared, so every cell that is not skipped gets measured.
                if (isNeedChange) {

                    if (equal) {
                        tempWidth = formatCellColumnWidth(sheet, maxValueRow, col, false);
                        if (tempWidth > maxWidth) {
                            maxWidth = tempWidth;
                        }
                    }

                    isNeedChange = isAi;
                    if (isAi) {
                        maxValue = null;
                    }
                }
                cell = tempCell;
            }

            // A final measurement covers the representative that was chosen since the last one
            // taken inside the loop.
            if (equal && maxValueRow <= endRow) {
                tempWidth = formatCellColumnWidth(sheet, maxValueRow, col, false);
                if (tempWidth > maxWidth) {
                    maxWidth = tempWidth;
                }
            }

            colWidth[col - startCol] = maxWidth;
        }
        return colWidth;
    }

    /**
     * Returns the widest fitted width in one column over rows startRow..endRow. Consecutive rows
     * holding the same Cell object are measured once, and because indexCell starts as null,
     * leading empty rows are skipped as well. When nothing measurable is found, the column's
     * current width is returned.
     */
    public static int formatColumnWidth(Sheet sheet, int startRow, int endRow, int col) {
        Cell indexCell = null, tempCell = null;
        int tempWidth, maxWidth = -1;

        for (int i = startRow; i <= endRow; i++) {
            tempCell = sheet.getCell(i, col);

            if (indexCell == tempCell) {   // 与上一个单元格相同，跳过
                continue;
            }

            //计算给定宽度
            tempWidth = formatCellColumnWidth(sheet, i, col, false);
            if (tempWidth > maxWidth) {
                maxWidth = tempWidth;
            }
            indexCell = tempCell;
        }
        if (maxWidth == -1) { // 没有可计算宽度的单元格
            maxWidth = sheet.getColumnWidth(col, false);
        }
        return maxWidth;
    }

    /**
     * Widens columns to fit their content for the modes selected by type and returns every change
     * as one ended CompoundEdit, which is never null. Inside the column loops a column is set only
     * when its fitted width exceeds its current width, and flag 132 is used.
     */
    public static UndoableEdit formatColumnWidth(Sheet sheet, int startRow, int startCol, int endRow, int endCol, int type, int curRow, int curCol) {
        CompoundEdit edit = new CompoundEdit();

        int sheetAttr = sheet.getAttrIndex();//表格默认属性

        switch (type) {
            case 0: {
                int maxWidth = 0;
                int lastWidth = 0; // 最近一次计算得到的有效宽度
                // tempAttr keeps, for each row index, the attribute last measured in any column.
                // -3 is not a real index, so the first column measures every row; later columns
                // skip rows whose resolved attribute is unchanged.
                int[] tempAttr = new int[endRow - startRow + 1];
                for (int i = 0; i < tempAttr.length; i++) {
                    tempAttr[i] = -3;
                }
                int currentAttr, curWidth, rowAttr, tempWidth;

                for (int col = startCol; col <= endCol; col++) {
                    if (sheet.isColumnManualModify(col) || sheet.isColumnHide(col)) {
                        continue;
                    }
                    rowAttr = sheet.getAttrIndex(-1, col);
                    curWidth = sheet.getColumnWidth(col, true);
                    maxWidth = 0;

                    for (int row = startRow, index = 0; row <= endRow; row++, index++) {

                        // The attribute is resolved in the order cell, row header, column header,
                        // then sheet.
                        currentAttr = sheet.getAttrIndex(row, col);
                        if (currentAttr == -1) {
                            currentAttr = sheet.getAttrIndex(row, -1);
                        }

                        if (currentAttr == -1) {
                            currentAttr = rowAttr;// 列头属性索引
                        }

                        if (currentAttr == -1) { // 单元格,行头,列头都没有属性
                            currentAttr = sheetAttr; // 使用工作表的默认属性
                        }

                        if (currentAttr != tempAttr[index]) { // 属性与上次相同时跳过，减少计算量
                            tempAttr[index] = currentAttr;

                            // 获取该单元格的合适宽度
                            tempWidth = formatCellColumnWidth(sheet, row, col);

                            if (tempWidth > maxWidth) {
                                maxWidth = tempWidth;
                            }
                        }
                    }

                    // lastWidth carries over between columns. For example, if column A fits 80 and
                    // column B yields nothing, B is still compared with 80 and widened to it when
                    // narrower.
                    if (maxWidth > 0) {
                        lastWidth = maxWidth;
                    }

                    if (lastWidth > curWidth) {
                        edit.addEdit(sheet.setColumnWidth(col, lastWidth, false, 132));
                    }
                }

                break;
            }

            case 1: {
                int maxWidth = 0;
                int lastWidth = 0; // 最近一次计算得到的有效宽度
                // The scan is extended by one row, but never past 65535.
                if (endRow + 1 <= 65535) {
                    ++endRow; // 包含下一行
                }

                int currentAttr, curWidth, rowAttr, tempWidth, tempAttr;

                for (int col = startCol; col <= endCol; col++) {
                    if (sheet.isColumnManualModify(col)) {
                        continue;
                    }

                    rowAttr = sheet.getAttrIndex(-1, col);
                    curWidth = sheet.getColumnWidth(col, true);

                    // This branch fires when the caller's endRow was 1 (now 2) or 65536 (not
                    // extended). Only the current cell is measured then, and its width is compared
                    // against each column in the span.
                    if (endRow - 1 == 1 || endRow - 1 == 65535) { // 只按当前单元格计算
                        tempWidth = formatCellColumnWidth(sheet, curRow, curCol);

                        if (tempWidth > curWidth) {

                            edit.addEdit(sheet.setColumnWidth(col, tempWidth, false, 132));
                        }

                    } else {

                        maxWidth = 0;
                        // A single tempAttr is used per column, so only runs of consecutive rows
                        // that share a resolved attribute are skipped.
                        tempAttr = -3;

                        for (int row = startRow; row <= endRow; row++) {
                            currentAttr = sheet.getAttrIndex(row, col);
                            if (currentAttr == -1) {
                                currentAttr = sheet.getAttrIndex(row, -1);
                            }

                            if (currentAttr == -1) {
                                currentAttr = rowAttr;
                            }

                            if (currentAttr == -1) { // 单元格,行头,列头都没有属性
                                currentAttr = sheetAttr; // 使用工作表的默认属性
                            }

                            if (currentAttr != tempAttr) { // 属性与上次相同时跳过，减少计算量
                                tempAttr = currentAttr;

                                tempWidth = formatCellColumnWidth(sheet, row, col); // 获取该单元格的合适宽度

                                if (tempWidth > maxWidth) {
                                    maxWidth = tempWidth;
                                }
                            }
                        }

                        if (maxWidth > 0) {
                            lastWidth = maxWidth;
                        }

                        if (lastWidth > curWidth) {
                            edit.addEdit(sheet.setColumnWidth(col, lastWidth, false, 132));
                        }
                    }
                }
                break;
            }

            case 2:
            case 3:
                int maxWidth = 0;
                // When endCol is 1 or 256, a shortcut based on the current cell is tried first.
                if (endCol == 1 || endCol - 1 == 255) { // 只有一列时，先按当前单元格计算
                    // tempRow holds a column index: the column to the left of the current column,
                    // or the one to its right when the current column is 0.
                    int tempRow = curCol - 1 >= 0 ? curCol - 1 : curCol + 1;
                    int globelWidth = sheet.getColumnWidth(tempRow, true);

                    int rows = formatCellColumnWidth(sheet, curRow, curCol);

                    // The total width equals 256 times the neighbour's width only when all 256
                    // columns share that width. For example, 256 × 64 = 16384.
                    if (256 * globelWidth == sheet.getTotalColumnWidth()) { // 所有列都是默认列宽
                        boolean change = rows > globelWidth;

                        if (change) {
                            // A headers edit is recorded, then every column not set by hand from
                            // startCol to 255 takes the new width with flag 4. The break skips the
                            // general pass; when the widths differ, the code falls through to it.
                            edit.addEdit(new UndoEdit.HeadersChangeEdit(sheet, startCol, 255, (byte) 8));

                            // 所有未手动修改的列都设置为新宽度
                            for (int col = startCol; col <= 255; col++) {
                                if (sheet.isColumnManualModify(col)) {
                                    continue;
                                }

                                edit.addEdit(sheet.setColumnWidth(col, rows, false, 4));
                            }
                        }
                        break;
                    }
                }

                int curWidth, tempWidth, tempAttr;
                int lstWidth = 0;
                // tcArray keeps, for each row, the entire attribute index last measured, and it
                // carries over across columns.
                int[] tcArray = new int[endRow - startRow + 1];
                for (int i = 0; i < tcArray.length; i++) {
                    tcArray[i] = -3;
                }

                // The general pass also covers the column after the range, up to column 255.
                if (endCol + 1 <= 255) {
                    endCol++;

                }

                curWidth = 0;

                for (int col = startCol; col <= endCol; col++) {
                    if (sheet.isColumnManualModify(col)) {
                        continue;// 不修改手动修改的列
                    }

                    // lstWidth holds the previous column's result after its own fallback, so a
                    // column with nothing to measure inherits that result.
                    lstWidth = maxWidth; // 记录上一个计算的宽度
                    curWidth = sheet.getColumnWidth(col, true); // 当前列宽
                    maxWidth = 0;

                    for (int row = startRow, i = 0; row <= endRow; row++, i++) {

                        tempAttr = sheet.getEntireAttrIndex(row, col);

                        if (tempAttr != tcArray[i]) {// 属性与上次相同时跳过，减少计算量

                            tcArray[i] = tempAttr;

                            tempWidth = formatCellColumnWidth(sheet, row, col); // 获取该单元格的合适宽度

                            if (tempWidth > maxWidth) {

                                maxWidth = tempWidth;

                            }
                        }
                    }

                    if (maxWidth <= 0) { // 没有可计算的宽度时沿用上一列的宽度
                        maxWidth = lstWidth;
                    }

                    if (maxWidth > curWidth) { // 计算值比当前列宽大时才增大
                        edit.addEdit(sheet.setColumnWidth(col, maxWidth, false, 132));
                    }
                }

                // When the last column processed grew, every column after the range up to 255 is
                // set to that same width.
                if (maxWidth > curWidth) { // 在后面的列上填充最后计算的列宽
                    for (int i = endCol + 1; i <= 255; i++) {
                        edit.addEdit(sheet.setColumnWidth(i, maxWidth, false, 132));
                    }
                }
                break;
            default:
                break;
        }

        edit.end();

        return edit;
    }

    /**
     * 给定行,取指定区域内,行高的最大值,如果与原行高不同则返回,否则返回-1
     */
    static int formatRowHeight(Sheet sheet, int row, int startCol, int endCol) {
        // -1 tells the caller the row height needs no change.
        int newHeight = -1; // 新的行高
        int height = checkRowHeightChanged(sheet, row, startCol, endCol);

        if (height == -1) {
            return newHeight;
        }

        int oldHeight = sheet.getRowHeight(row, false);

        if (height == oldHeight) { // 行高未变化
            return newHeight;
        }

        // A taller result is returned directly, since growth never depends on the other columns.
        if (height >= oldHeight) {
            return height;
        } else {
            // For a shrink, the columns outside the range are checked. For example, with an old
            // height of 30, a range height of 20, 25 before the range and -1 after it, the result
            // is 25; if either side gives exactly 30, the result is -1.
            int preHeight = -1;

            if (startCol - 1 >= 0) { // 计算区域之前的列
                preHeight = checkRowHeightChanged(sheet, row, 0, startCol - 1);
                // 与原行高相同则无需修改
                if (preHeight == oldHeight) {
                    return newHeight;
                }
            }

            int suffixHeight = -1;
            // The columns after the range, up to the row end, are checked only when such columns
            // exist.
            if (endCol + 1 <= sheet.getRowEnd(row)) {
                suffixHeight = checkRowHeightChanged(sheet, row, endCol + 1, sheet.getRowEnd(row));// 计算区域之后的列

                // 与原行高相同则无需修改
                if (suffixHeight == oldHeight) {
                    return newHeight;
                }
            }
            return Math.max(Math.max(preHeight, suffixHeight), height);
        }
    }

    /**
     * 给定区域,根据区域内的格式,取相同格式(包括合并)区域内最大的行高
     */
    public static UndoableEdit formatRowHeight(Sheet sheet, int startRow, int startCol, int endRow, int endCol, int type, int curRow, int curCol) {
        int currentHeight = -1, rideHeight, orignalHeight, rowAttr, tempAttr;
        boolean hasNewHeight;

        CompoundEdit edit = new CompoundEdit();

        int sheetAttr = sheet.getAttrIndex();//表格默认属性

        switch (type) {
            case 0: {
                // An empty column span returns null rather than an edit.
                if (endCol < startCol) {
                    return null;
                }

                // Holds, for each column, the attribute resolved on the previous row processed. -3
                // is a sentinel that no real index matches.
                int[] rowHeightArray = new int[endCol - startCol + 1];

                for (int i = 0; i < rowHeightArray.length; i++) {
                    rowHeightArray[i] = -3;
                }

                currentHeight = 0;

                for (int preHeight = 0; startRow <= endRow; startRow++) {
                    if (sheet.isRowManualModify(startRow)) { // 不修改手动修改的行
                        continue;
                    }

                    rowAttr = sheet.getAttrIndex(startRow, -1);
                    orignalHeight = sheet.getRowHeight(startRow, false);
                    hasNewHeight = false;

                    for (int col = startCol, i = 0; col <= endCol; col++, i++) {

                        // The attribute is resolved in the order cell, row header, column header,
                        // then sheet.
                        tempAttr = sheet.getAttrIndex(startRow, col);
                        if (tempAttr == -1) {
                            tempAttr = rowAttr;
                        }

                        if (tempAttr == -1) {
                            tempAttr = sheet.getAttrIndex(-1, col);
                        }

                        if (tempAttr == -1) { // 单元格,行头,列头都没有属性
                            tempAttr = sheetAttr; // 使用工作表的默认属性
                        }

                        if (rowHeightArray[i] != tempAttr) {
                            hasNewHeight = true;
                            rowHeightArray[i] = tempAttr;
                        }
                    }

                    int lastHeight = currentHeight; // 上一行计算得到的行高

                    // The whole row, across all its columns, is recomputed when any column's
                    // attribute changed or when its original height differs from the previous
                    // row's original height. Otherwise the previous row's result is reused, so
                    // runs of identical rows are measured once.
                    if (hasNewHeight || (preHeight != orignalHeight)) { // 格式或行高发生变化时重新计算
                        currentHeight = checkRowHeightChanged(sheet, startRow);
                    }

                    // A result of 0 or less falls back to the previous row's height.
                    if (currentHeight <= 0) {
                        currentHeight = lastHeight;
                    }

                    if (currentHeight != orignalHeight) {
                        // Flag 133 marks the height set by this routine.
                        edit.addEdit(sheet.setRowHeight(startRow, currentHeight, false, 133));
                    }

                    preHeight = orignalHeight;
                }

                break;
            }

            case 1: {
                int maxRow;

                // When endRow is 1, the current cell's height is compared with the height of a
                // neighbouring row: the row above, or the row below when the current row is 0.
                if (endRow == 1) {
                    orignalHeight = 0;
                    int preRow = curRow - 1 >= 0 ? curRow - 1 : curRow + 1;

                    int tempBlock = sheet.getRowHeight(preRow, false);
                    currentHeight = checkRowHeightChanged(sheet, curRow, curCol, curCol); // 取当前单元格的行高
                    if (currentHeight == tempBlock) {
                        break;
                    }

                    orignalHeight = sheet.getRowHeight(curRow, false);

                    // The test holds when all 65535 rows other than the current one share the
                    // neighbour's height. For example, with a neighbour height of 20 and a current
                    // height of 30, the total must be 65535 × 20 + 30.
                    if (65535 * tempBlock == sheet.getTotalRowHeight() - orignalHeight) {

                        boolean change = tempBlock != orignalHeight;

                        if (change) {
                            // Rows that were not set by hand are changed with flag 2, one at a
                            // time, without individual edits; the single headers edit recorded
                            // first covers startRow..65535.
                            edit.addEdit(new UndoEdit.HeadersChangeEdit(sheet, startRow, 65535, (byte) 4));

                            for (int i = startRow; i <= 65535; i++) {
                                if (sheet.isRowManualModify(i)) {
                                    continue;
                                }

                                sheet.setRowHeight(i, currentHeight, false, 2);
                            }
                        }
                        break;
                    }

                } else if (endRow - 1 == 65535) {
                    // This branch handles an endRow of 65536, again comparing against the
                    // neighbouring row's height.
                    int preRow = curRow - 1 >= 0 ? curRow - 1 : curRow + 1;

                    int tempBlock = sheet.getRowHeight(preRow, false);

                    // When all 65536 rows already share one height, nothing is changed.
                    if (65536 * tempBlock == sheet.getTotalRowHeight()) {
                        break;
                    }

                    orignalHeight = sheet.getRowHeight(curRow, false);

                    if (tempBlock * 65535 == sheet.getTotalRowHeight() - orignalHeight) { // 除当前行外都是相同的行高

                        edit.addEdit(new UndoEdit.HeadersChangeEdit(sheet, startRow, 65535, (byte) 4));

                        // The height is measured at the neighbour row in the current column and
                        // applied to every other row not set by hand; the current row itself is
                        // left alone.
                        currentHeight = checkRowHeightChanged(sheet, curRow - 1 >= 0 ? curRow - 1 : curRow + 1, curCol, curCol);

                        if (startRow < curRow) {
                            for (int i = startRow; i < curRow; i++) {
                                if (sheet.isRowManualModify(i)) {
                                    continue;
                                }

                                sheet.setRowHeight(i, currentHeight, false, 2);
                            }
                        }

                        if (endRow > curRow) {
                            for (int i = curRow + 1; i <= 65535; i++) {
                                if (sheet.isRowManualModify(i)) {
                                    continue;
                                }

                                sheet.setRowHeight(i, currentHeight, false, 2);
                            }
                        }

                        break;
                    }
                }

                int arrays[] = new int[endCol - startCol + 1];
                for (int i = 0; i < arrays.length; i++) {
                    arrays[i] = -3;
                }

                currentHeight = 0;
                orignalHeight = 0;

                // The general pass runs from startRow to the last data row, whatever endRow was.
                maxRow = sheet.getMaxDataRow(); // 获取有效的最大行

                // One headers edit covers the whole span, and the rows themselves are changed with
                // flag 0 and not added as edits.
                edit.addEdit(new UndoEdit.HeadersChangeEdit(sheet, startRow, maxRow, (byte) 4));

                for (int row = startRow; row <= maxRow; row++) {
                    rowAttr = sheet.getAttrIndex(row, -1);

                    if (!sheet.isRowManualModify(row)) {
                        int preHeight = orignalHeight; // 上一行的原行高
                        orignalHeight = sheet.getRowHeight(row, false);
                        hasNewHeight = false;

                        for (int i = 0, col = startCol; col <= endCol; i++, col++) {
                            tempAttr = sheet.getAttrIndex(row, col);
                            if (tempAttr == -1) {
                                tempAttr = rowAttr;
                            }

                            if (tempAttr == -1) {
                                tempAttr = sheet.getAttrIndex(-1, col);
                            }

                            if (tempAttr == -1) { // 单元格,行头,列头都没有属性
                                tempAttr = sheetAttr; // 使用工作表的默认属性
                            }

                            if (arrays[i] != tempAttr) {
                                hasNewHeight = true;
                                arrays[i] = tempAttr;
                            }
                        }

                        int lastHeight = currentHeight; // 上一行计算得到的行高

                        if (hasNewHeight || (preHeight != orignalHeight)) {
                            currentHeight = checkRowHeightChanged(sheet, row); // 获取该行的行高
                        }

                        if (currentHeight <= 0) {
                            currentHeight = lastHeight;
                        }

                        if (currentHeight != orignalHeight) {
                            sheet.setRowHeight(row, currentHeight, false, 0);
                        }
                    }
                }

                // Rows below the data are handled together: the first such row is measured, and if
                // it differs, that height (held in tempAttr) is applied to every row through
                // 65535.
                if (maxRow + 1 <= 65535) {
                    tempAttr = checkRowHeightChanged(sheet, maxRow + 1);
                    int row = sheet.getRowHeight(maxRow + 1, false);

                    if (tempAttr != row) {
                        if (maxRow + 1 <= 65535) {
                            edit.addEdit(new UndoEdit.HeadersChangeEdit(sheet, startRow, 65535, (byte) 4));

                            for (int i = maxRow + 1; i <= 65535; i++) {
                                sheet.setRowHeight(i, tempAttr, false, 2);
                            }
                        }
                    }
                }
                break;
            }

            case 2:
            case 3:
                // A single column leaves the row heights untouched, and an empty ended edit is
                // returned.
                if (endCol == 1) { // 只有一列时不处理
                    break;
                }

                WorkBook book = sheet.getBook();
                Vector<BasicRange> rv = sheet.getMergeVector();

                if (rv != null) {
                    // The window runs from the current row to endRow, so merges ending above the
                    // current row are pruned from this copy as rows advance.
                    rv = (Vector<BasicRange>) rv.clone();
                }

                for (int row = startRow; row <= endRow; row++) {
                    if (sheet.isRowManualModify(row)) { // 不修改手动修改的行
                        continue;
                    }

                    orignalHeight = sheet.getRowHeight(row, false);
                    currentHeight = -1;
                    tempAttr = -3;
                    for (int col = startCol; col <= endCol; col++) {
                        rowAttr = sheet.getEntireAttrIndex(row, col);

                        // Consecutive columns with the same entire attribute index give the same
                        // height, so only the first of them is measured.
                        if (tempAttr == rowAttr) {
                            continue; // 与上一个属性相同，结果相同，不需要重复计算
                        }

                        rideHeight = checkCellHeightChanged(book, sheet, row, col, getMergeRange(rv, row, endRow, startCol, endCol, row, col));

                        if (rideHeight > currentHeight) {
                            currentHeight = rideHeight;
                        }
                        tempAttr = rowAttr;
                    }

                    // -1 means no column was measured, so the row is left unchanged.
                    if (currentHeight > -1 && currentHeight != orignalHeight) {
                        // 自适应行高
                        edit.addEdit(sheet.setRowHeight(row, currentHeight, false, 132));
                    }
                }

                break;

            default:
                break;
        }

        edit.end();
        return edit;
    }

    /**
     * 返回当前字体高
     */
    public static int getAdjustFontHeight(FontMetrics fm) {
        // Uses the same metrics for both the descent and the ascent role.
        return getAdjustFontHeight(fm, fm);
    }

    /**
     * 返回当前字体高
     */
    public static int getAdjustFontHeight(FontMetrics fm, FontMetrics other) {
        // Delegates to getFontHeight, with fm supplying the descent and other supplying the ascent
        // and leading.
        return getFontHeight(fm, other);
    }

    /**
     * 获取各列列头属性对应的高度
     * <p>
     * 没有列头属性时返回工作表默认属性的高度
     */
    private static int[] getColHeaderAttrHeight(Sheet sheet) {
        // Returns one height per column up to the last column that has a header attribute of 1 or
        // more. For example, if only column 3 has one, the result is {0, 0, 0, h3, hSheet}, with
        // the sheet default height in the extra slot.
        int h[] = null;
        int start = sheet.getRowEnd(-1) - 1;
        int attr;

        // 从后向前计算列头的高度
        for (int i = start; i >= 0; --i) {
            attr = sheet.getAttrIndex(-1, i); // 获取列头单元格属性索引

            if (attr < 1) {
                continue;
            }

            if (h == null) {
                // The first attribute found sizes the array; below column 255 one extra slot holds
                // the sheet default height for the columns beyond it.
                if (i < 255) {
                    h = new int[i + 2];
                    // 末尾补上工作表默认属性的高度
                    h[i + 1] = getHeight(sheet.getBook().getLibSet().getViewAttribute(sheet.sheetAttrIndex));
                } else {
                    h = new int[i + 1];
                }
            }

            h[i] = getHeight(sheet.getBook().getLibSet().getViewAttribute(attr));
        }

        // 没有任何值，给一个默认行头高度
        if (h == null) {
            // With no column attributes at all, the array is a single entry holding the sheet
            // default height.
            h = new int[]{
                    getHeight(sheet.getBook().getLibSet().getViewAttribute(sheet.sheetAttrIndex))
            };
        }

        return h;
    }

    /**
     * 返回单元格属性对应的复合字体
     */
    public static Font getEIOCmpstFont(DCellAttr att, float factor) {

        // The style of the Latin font applies to every face. The system fonts are loaded at size ×
        // pixelScale and fall back to the attribute's own fonts, while the base Asian font comes
        // from replaceFontName at the unscaled size.
        int fontStyle = att.enfont.getStyle();
        Font asiaFont;
        CompositeFont cmpFont;
        Font aFont = TextFontCache.loadSystemFont(att.enname,
                fontStyle, att.size * UnitUtil.pixelScale);
        Font baseEnFont = aFont != null ? aFont : att.enfont;

        aFont = TextFontCache.loadSystemFont(att.asianame,
                fontStyle, att.size * UnitUtil.pixelScale);
        Font baseAsiaFont = TextFontCache.getFontWithSize(att.replaceFontName, fontStyle, att.size);
        asiaFont = (aFont != null) ? aFont : att.asiafont;
        cmpFont = TextFontCache.getFontSetDirect(att.enfont,
                att.asiafont, att.complexfont, baseAsiaFont, baseEnFont, asiaFont);

        // A factor other than 1.0 returns a scaled copy of the composite font.
        if (factor != 1.0f) {
            return TextFontCache.scaleFontSetFloat(cmpFont, factor);
        }

        return cmpFont;
    }

    /**
     * 行高=(上升量+行间距)+ 下降量
     */
    public static int getFontHeight(FontMetrics cfm, FontMetrics afm) {

        // The ascent and leading come from afm and the descent from cfm. For example, an ascent of
        // 15, a descent of 4 and a leading of 2 give 21.
        int a = afm.getMaxAscent();
        int d = cfm.getMaxDescent();
        int leading = afm.getLeading();
        int s = a + d + leading;

        // The division is integer division, so this branch needs a quotient of -2 or lower, which
        // only happens with a negative metric. For example, an ascent of 15 becomes 15 + (int)
        // -7.5 = 8.
        if ((d + leading) / s < -1.f) { // 比例异常时只取上升量减去其一半
            float f = -1.f * a / 2;
            a += (int) f;
            s = a;
            return s;
        } else {
            return s;
        }

    }

    // 获取格式化后的宽度
    public static int getFormatWidth(Sheet sheet, Object value, DCellAttr attr, int row, int col) {
        // A cell that shrinks to fit returns -1 and takes no part in width fitting.
        if (attr != null && attr.isFit) { // 自动缩放
            return -1; // 当前值不参与自动调整列宽的计算
        }
        int attrIndex = 0;
        // numberIndex -1 is treated as 0.
        if (attr != null && attr.hasNumber) {
            attrIndex = attr.numberIndex;
            String numberFormat = attr.numberFormat;
            if (attrIndex == -1) {
                attrIndex = 0;
            }
        }
        boolean isFormatAll = SettingsAccessor.isDocShowAllFlag(sheet.getParent()); // 展示全部
        // The formatted result depends on the cell font, the current column width and the
        // document's show-all setting.
        NumberResult num = ENumberFormat.getNumberResult(row, value, attr, ENumberFormat.getCellFont(sheet, attr), sheet.getColumnWidth(col, false), isFormatAll);
        // For number indexes 4 and 5, a formatted string starting with '#' returns -1, so it takes
        // no part in fitting.
        if ((attrIndex == 4 || attrIndex == 5) && (num.getCellString() != null && num.getCellString().startsWith("#"))) { // 结果以#开头时不参与计算
            return -1;
        }
        return num.getLengthFit();
    }

    /**
     * 根据指定键值取得高
     */
    private static int getHeight(long key) {
        // A linear search over the poolPoint used slots. keyPool is still null while poolPoint is
        // 0, so the loop never touches it before the first putHeiht; each hit bumps the access
        // count that putHeiht uses for eviction.
        int assess;

        for (assess = 0; assess < poolPoint; assess++) {
            if (key == keyPool[assess]) {
                accessNum[assess]++;
                return rowH[assess];
            }
        }
        return -1;
    }

    /**
     * 根据单元格属性取得行高
     *
     * @param cellAttr DCellAttr对象
     * @return 行高
     */
    public static int getHeight(DCellAttr cellAttr) {
        // A null attribute gives height 0.
        if (cellAttr == null) {
            return 0;
        }

        int cellHeight;
        // The Asian font hash fills the high 32 bits and the Latin font hash the low 32. The mask
        // stops a negative Latin hash from sign-extending over the Asian bits; for example, -1
        // without the mask would make every key -1.
        long key = ((long) cellAttr.asiafont.hashCode() << 32) | (cellAttr.enfont.hashCode() & 0xFFFFFFFFL);

        // Cached heights exclude the border, so the border is added on every return; any two
        // attributes whose font hashes match share one entry.
        cellHeight = getHeight(key);  // 根据指定键值取得高

        if (cellHeight >= 0) {
            return cellHeight + computeBorderHeigth(cellAttr);
        } else {
            CompositeFont cf = (CompositeFont) getEIOCmpstFont(cellAttr, 1.0f);

            CompositeFontMetrics fi = TextFontCache.getFontSetInfo(cf);

            // The character format built from the attribute is what both the Latin and the Asian
            // metrics measure.
            CharFormat fAttr = ENumberFormat.initFontAttr(cellAttr);

            float g1 = fi.normalMetrics.getHeightFor(fAttr);

            float g2 = fi.asianMetrics.getHeightFor(fAttr);

            // Uses the taller of the Latin and Asian font heights plus 4. Each height is measured
            // from the font file when one exists, otherwise from system metrics (TextFontMetrics
            // makes that choice when it is built). Example: 18.6 and
            // 20.2 give (int) 24.2 = 24, before the border is added.
            cellHeight = (int) (Math.max(g1, g2) + 4); // 取两种字体高度的较大值，再加 4
            // The height is stored before the border is added, matching what the cache-hit path
            // expects.
            putHeiht(key, cellHeight);

            return cellHeight + computeBorderHeigth(cellAttr);
        }
    }

    /**
     * Maps a border width counted in quarter units to a column of the adjustment table. For
     * example, 0.5 gives 2, which maps to 1; 1 gives 4, which maps to 3; 6 gives 24, which maps to
     * 8; any unlisted width such as 0.25 maps to 0.
     */
    private static int getIndex(float item) {
        int index = 0;
        switch ((int) (4 * item)) {
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
            case 4:
                index = 3;
                break;
            case 6:
                index = 4;
                break;
            case 9:
                index = 5;
                break;
            case 12:
                index = 6;
                break;
            case 18:
                index = 7;
                break;
            case 24:
                index = 8;
                break;
        }
        return index;
    }

    /**
     * Walks the list backwards so that removal by index skips nothing. Ranges outside rows
     * startR..endR or columns startC..endC are removed from mv itself, and the first remaining
     * range containing (row, col) is returned.
     */
    private static BasicRange getMergeRange(Vector<BasicRange> mv, int startR, int endR, int startC, int endC, int row, int col) {
        if (mv == null) {
            return null;
        }

        BasicRange mergeRange;

        for (int i = mv.size() - 1; i >= 0; --i) {
            mergeRange = mv.get(i);

            int ms = mergeRange.r0();
            int me = mergeRange.r1();
            int cs = mergeRange.c0();
            int ce = mergeRange.c1();

            if (ms > endR || me < startR) {
                mv.remove(i);
                continue;
            }

            if (cs > endC || ce < startC) {
                mv.remove(i);
                continue;
            }

            // Containment uses inclusive bounds on both rows and columns.
            if (ms <= row && me >= row && cs <= col && ce >= col) {
                return mergeRange;
            }
        }
        return null;
    }

    /**
     * 计算指定行的行高
     */
    private static int getRowHeight(Sheet sheet, int row, int[] headerAttrHeight, int maxHeadHeight, Vector<BasicRange> mergeVector, int startRow, int endRow) {
        int maxHeight = maxHeadHeight;
        int attrIndex;
        Cell lCell, rCell;

        int curHeight;
        boolean isChange;

        int attr = sheet.getAttrIndex(row, -1);
        // 当前行上最后一列的索引
        int lastCol = sheet.getRowEnd(row) - 1;

        // A row with no cells and no row attribute takes the largest column-header height.
        if (lastCol == -1 && attr == -1) {
            return maxHeight;
        }

        curHeight = 0;
        lCell = null;

        int arrayLength = headerAttrHeight != null ? headerAttrHeight.length : 0;

        // The row attribute's height seeds the result only when the row ends before column 255.
        curHeight += lastCol < 255 ? getHeight(sheet.getBook().getLibSet().getDCellAttr(attr)) : 0;// 加上默认的行高

        for (int col = 0; col <= lastCol; col++) {
            rCell = sheet.getCell(row, col);
            if (rCell == null) {
                // An empty cell in a row without its own attribute counts with its column header's
                // height.
                if (attr == -1 && col < arrayLength) { // 取列头最大值
                    if (curHeight < headerAttrHeight[col]) {
                        curHeight = headerAttrHeight[col];
                    }
                }
                continue;
            }

            // A cell that needChangeRowHeight says would repeat the last measured cell is skipped.
            isChange = needChangeRowHeight(lCell, rCell, sheet, sheet.getBook().getLibSet());

            if (!isChange) {
                continue;
            }

            // The merge window covers every column and runs from startRow to endRow.
            int cHeight = checkCellHeightChanged(
                    sheet.getBook(), sheet, row, col, getMergeRange(mergeVector, startRow, endRow, 0, 255, row, col));

            if (cHeight > curHeight) {
                curHeight = cHeight;
            }
            lCell = rCell;
        }

        // Below the header maximum, the result is topped up from the headers past the last cell.
        // For example, headers {0,0,0,20,18} with cells up to column 1 measuring 15 take max(15,
        // 18, 20, 0), which is 20.
        if (curHeight < maxHeight) {
            if (lastCol < 255 && lastCol >= arrayLength - 1) {
                curHeight = Math.max(curHeight, headerAttrHeight[arrayLength - 1]); // 取最后一个列头的高度
            } else {
                for (int lastIndex = arrayLength - 1, j = lastIndex; j > lastCol; --j) {
                    curHeight = Math.max(curHeight, headerAttrHeight[j]);
                }
            }
        }
        // The value returned is curHeight, which can still be lower than maxHeadHeight.
        maxHeight = curHeight;
        return maxHeight;
    }

    /**
     * 重点考虑带有字体方向时候的宽度计算
     */
    static int getTextDegreeWidth(DCellAttr att, int width) {
        // A null attribute, or text that is neither vertical nor rotated, returns width unchanged;
        // wrapped rotated text is not adjusted.
        if (att != null) {
            if (att.orientation) { // 竖排文本
                FontMetrics fm = TextFontCache.getFontMetrics(att.enfont);

                width = getAdjustFontHeight(fm);
            } else if (att.degree != 0 && !att.isWrap) {
                int degree = att.degree;
                double r = -degree * Math.PI / 180;

                FontMetrics metrics = TextFontCache.getFontMetrics(att.enfont);
                int height = getAdjustFontHeight(metrics);

                // Text rotated by 90 or -90 degrees needs the font height plus twice the descent.
                if (degree == 90 || degree == -90) {
                    width = height + 2 * metrics.getDescent();
                } else {
                    // Otherwise the width is the horizontal projection of the rotated box, with
                    // each term truncated. For example, 45 degrees with width 100 and height 20
                    // gives 70 + 14, which is 84.
                    width = (int) (width * Math.cos(r)) + (int) (Math.abs(Math.sin(r)) * height);
                }
            }
        }
        return width;
    }

    /**
     * 判断单元格是否需要进行行高计算
     *
     * return true 表示需要给 checkCellHeightChanged 计算
     */
    private static boolean needChangeRowHeight(Cell lCell, Cell rCell, Sheet sheet, LibSet set) {
        // The same object, including two nulls, never needs remeasuring; when exactly one side is
        // null, the cell is measured.
        if (rCell == lCell) {
            return false;
        }

        if (lCell == null || rCell == null) {
            return true;
        }

        int lAttr = lCell.getAttrIndex();
        int rAttr = rCell.getAttrIndex();

        // A difference in attribute counts only when at least one side has a real index; two
        // different indexes below 1 fall through to the value test.
        if (lAttr != rAttr) {
            if (lAttr >= 1 || rAttr >= 1) {
                return true;
            }
        }

        Object obj1 = lCell.value;
        Object obj2 = rCell.value;

        if (obj1 instanceof Formula) {
            obj1 = ((Formula) obj1).getValue();
        }

        if (obj2 instanceof Formula) {
            obj2 = ((Formula) obj2).getValue();
        }

        // When either value is not a Number, the cell is measured, apart from the string-pair
        // check below.
        if (!(obj1 instanceof Number) || !(obj2 instanceof Number)) {
            // 都是字符串时比较长度
            if (rAttr < 1 && (obj1 instanceof String) && (obj2 instanceof String)) {
                String str1 = (String) obj1;
                String str2 = (String) obj1;
                return str1.length() <= str2.length();
            }

            return true;
        }

        // Two numbers are remeasured only when the left cell's attribute has a rotation degree and
        // its displayed text is not longer than the right's; otherwise they give the same height
        // and are skipped.
        DCellAttr cfAttr = set.getDCellAttr(lAttr);

        if ((cfAttr != null) && cfAttr.hasDegree) {
            // 比较单元格显示内容的长度
            int llen = ENumberFormat.getCellDisplay(sheet.getBook(), lCell, null).length();
            int rlen = ENumberFormat.getCellDisplay(sheet.getBook(), rCell, null).length();
            return llen <= rlen;
        }

        return false;
    }

    /**
     * 将键值与行高放入缓存池，缓存满时替换使用次数最少的项
     */
    private static void putHeiht(long key, int height) {
        // keyPool is created on the first insert; rowH and accessNum already have CAPACITY slots.
        if (keyPool == null) {
            keyPool = new long[CAPACITY];
        }

        int n = 0;

        // When full, the first slot with the lowest access count is replaced. The newcomer starts
        // at 0, so unless it is read it becomes the first candidate for the next eviction.
        if (poolPoint == CAPACITY) { // 缓存已满
            // 替换使用次数最少的值，使用次数中的最小值可能不止一个，替换掉第一个即可
            int min = Integer.MAX_VALUE;
            for (int i = 0; i < poolPoint; i++) {
                if (accessNum[i] < min) {
                    min = accessNum[i];
                    n = i;
                }
            }

            accessNum[n] = 0;
            keyPool[n] = key;
            rowH[n] = height;
        } else {
            accessNum[poolPoint] = 0;
            keyPool[poolPoint] = key;
            rowH[poolPoint] = height;
            poolPoint++;
        }
    }
}
