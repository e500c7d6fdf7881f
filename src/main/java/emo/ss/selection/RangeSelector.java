/*
 * Tracks a spreadsheet selection made of one or more rectangular cell ranges, kept as two parallel
 * arrays: RefToken ranges in sheet coordinates and Rectangle pixel bounds from the host view. A
 * second, separate set of ranges is drawn by paint as colored borders. Selection and keyboard-move
 * methods add a range or reshape the last one, widen it over merged areas taken from the sheet's
 * merge vector, then build a reference string and fire an ERangeEvent to registered listeners. The
 * anchor row and column are the fixed corner that extensions grow from; the shift moves rewrite
 * the anchor for one extendSelection call and then restore it. Rows are limited to 0..65535 and
 * columns to 0..255.
 */
package emo.ss.selection;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.event.ActionEvent;
import com.javax.swing.event.EventListenerList;

import unnamed.ActionHandler;
import emo.sheet.BasicRange;
import emo.sheet.Disposable;
import emo.ss.formula2.CalendarUtil;
import emo.ss.formula2.FormatSymbols;
import emo.ss.formula2.RefToken;
import emo.ss.layout.CellLayout;
import emo.ss.layout.CellRefFormatter;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.ShareObject;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBooks;
import emo.ss.model.event.ERangeEvent;
import emo.ss.model.event.ERangeListener;
import emo.ss.model.pivot.model.PivotSupport;
import emo.ss.view.SheetView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

import unnamed.CaretListener;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * RangeSelector 类负责管理和处理Excel表格中选定的区域
 * 该类还负责绘制选定的单元格区域
 */
public class RangeSelector implements CaretListener, Disposable {
    /**
     * One static rectangle shared by every instance; unionBounds fills and returns this same
     * object, so a result must be used before unionBounds is called again anywhere.
     */
    private static Rectangle scratchRect = new Rectangle(0, 0, 0, 0);

    /** 视图对象 */
    private SheetView host;

    /** 选定的区域 */
    private RefToken[] ranges;

    /** 选定的矩形区域 */
    private Rectangle[] selectionRects;

    /** 锚定的行 */
    private int anchorRow;

    /** 锚定的列 */
    private int anchorCol;

    /** 是否在引用中使用公式所选的工作表 */
    private boolean mergeAware;

    /** 绘制启用标志 */
    private boolean drawEnabled;

    /**
     * paint draws nothing while this is false; set through setVisible.
     */
    private boolean visible;

    /** 合并的区域 */
    private Vector<BasicRange> mergeRanges;

    /** 以彩色边框显示的区域数组 */
    private BasicRange[] mergedRanges;

    /** 彩色边框区域的矩形 */
    private Rectangle[] mergeRects;

    /** 选定的索引列表 */
    private ArrayList<Integer> selectedIndices = new ArrayList<Integer>();

    /**
     * 获取选定的索引列表
     * @return 选定的索引列表
     */
    public ArrayList<Integer> getSelectedIndices() {
        return this.selectedIndices;
    }

    /** 边界 */
    int[] rangeBounds = new int[4];

    /** 单元格矩形 */
    Rectangle cellRect = new Rectangle(0, 0, 0, 0);

    /** 区域事件监听器 */
    private EventListenerList listeners;

    /** 选择状态改变标记 */
    boolean changed;

    private ActionHandler handler;

    /**
     * 创建一个范围选择器，用于在Excel表格中选择一片或多片区域
     * @param host 视图对象
     */
    public RangeSelector(SheetView host) {
        // Arrays start empty rather than null so that the length reads and System.arraycopy calls
        // in the select methods work before the first selection; -1 anchors mean no anchor and
        // highlightIndex -1 means no border is drawn bold.
        this.drawEnabled = true;
        this.visible = true;
        this.highlightIndex = -1;
        this.cellRect = new Rectangle(0, 0, 0, 0);
        this.boldStroke = new StrokeStyle(2.0F);
        this.host = host;
        selectionRects = new Rectangle[0];
        ranges = new RefToken[0];
        anchorRow = -1;
        anchorCol = -1;
        mergeAware = false;
        mergedRanges = new BasicRange[0];
        mergeRects = new Rectangle[0];
        listeners = new EventListenerList();
    }

    /**
     * 计算选择区域的合并效果
     * @param s 开始位置
     * @param ranges 合并区域列表
     * @param type 合并类型（上、左、下、右）
     * @return 合并后的位置
     */
    private int snapToMerged(int s, Vector<BasicRange> ranges, int type) {
        // Moves an edge coordinate s out of any merged area it would cut. TOP and LEFT move s to
        // one before the area start when s lies in [start, end-1]; BOTTOM and RIGHT move s to one
        // after the end when s lies in [start+1, end]. The whole list is scanned again whenever s
        // moves, because the new value can fall inside another area. Example: TOP with merges rows
        // 4..7 and 2..5 and s = 6 gives s = 3 in the first pass and s = 1 in the next, which no
        // area matches. A null list returns s unchanged.
        if (ranges == null)
            return s;
        boolean isContinue = true;
        while (isContinue) {
            isContinue = false;
            for (int i = ranges.size() - 1; i >= 0; --i) {
                BasicRange area = ranges.get(i);
                int startRow = area.getStartRow();
                int startCol = area.getStartColumn();
                int endRow = area.getEndRow();
                int endCol = area.getEndColumn();
                if (type == TOP) {
                    if (s < endRow && s >= startRow) {
                        s = startRow - 1;
                        isContinue = true;
                    }
                } else if (type == LEFT) {
                    if (s < endCol && s >= startCol) {
                        s = startCol - 1;
                        isContinue = true;
                    }
                } else if (type == BOTTOM) {
                    if (s > startRow && s <= endRow) {
                        s = endRow + 1;
                        isContinue = true;
                    }
                } else if (type == RIGHT) {
                    if (s > startCol && s <= endCol) {
                        s = ++endCol;
                        isContinue = true;
                    }
                }
            }
        }
        return s;
    }

    /**
     * 获取所有区域的联合矩形
     *
     */
    private Rectangle unionBounds(Rectangle[] rects) {
        // Bounding box of all non-null rectangles, tracked with inclusive right and bottom edges
        // (x + width - 1) and converted back to a width and height at the end. Example:
        // (10,20,5,5) and (30,10,4,4) give left 10, top 10, right 33, bottom 24, so the result is
        // (10,10,24,15). It returns null for a null or empty array or when every entry is null;
        // otherwise it returns the shared scratchRect.
        if (rects == null || rects.length == 0)
            return null;
        int left = Integer.MAX_VALUE;
        int top = Integer.MAX_VALUE;
        int right = 0;
        int bottom = 0;
        for (int i = rects.length; i-->0; ) {
            Rectangle r = rects[i];
            if (r != null) {
                if (r.x < left) {
                    left = r.x;
                }
                if ( r.y < top ) {
                    top = r.y;
                }
                int tempRight = r.x + r.width - 1;
                if (right < tempRight) {
                    right = tempRight;
                }
                int tempBottom = r.y + r.height - 1;
                if (bottom < tempBottom) {
                    bottom = tempBottom;
                }
            }
        }
        // left still at Integer.MAX_VALUE means no entry was non-null, so scratchRect is left
        // untouched and null is returned.
        if (left != Integer.MAX_VALUE) {
            scratchRect.x = left;
            scratchRect.y = top;
            scratchRect.width = right - left + 1;
            scratchRect.height = bottom - top + 1;
        }
        return left == Integer.MAX_VALUE ? null : scratchRect;
    }

    /**
     * 查找指定范围内的所有合并单元格
     *
     */
    private Vector<BasicRange> collectMergesIn(RefToken range) {
        // Returns the merge areas that lie wholly inside range (every edge within the range's
        // first and last row and column), in reverse order of mergeRanges. Areas that only overlap
        // the range are left out. It returns null when there is no merge list or nothing matches.
        // moveSelection and jumpToEdge pass the result to snapToMerged, so a shrinking edge does
        // not cut a merged area inside the selection.
        Vector<BasicRange> ranges = this.mergeRanges;
        if (ranges == null || ranges.size() <= 0) {
            return null;
        }
        int iStartX = range.firstRow;
        int iStartX2 = range.firstCol;
        int iEndX = range.lastRow;
        int iEndX2 = range.lastCol;
        Vector<BasicRange> vec = new Vector<BasicRange>(10, 5);
        ranges = mergeRanges;
        int nSize = ranges.size();
        if (nSize != 0) {
            for (int i = nSize - 1; i >= 0; --i) {
                BasicRange area = (BasicRange) ranges.get(i);
                int startRow = area.getStartRow();
                int startCol = area.getStartColumn();
                int endRow = area.getEndRow();
                int endCol = area.getEndColumn();
                if (iStartX <= startRow && iStartX2 <= startCol
                        && iEndX >= endRow && iEndX2 >= endCol) {
                    vec.add(area);
                }
            }
        }
        if (vec.size() != 0) {
            ranges = vec;
        } else {
            ranges = null;
        }
        return ranges;
    }

    /**
     * 触发区域改变事件
     * @param ev ERangeEvent对象，包含区域改变的相关信息
     */
    private void fireRangeChanged(ERangeEvent ev) {
        // hasRange marks that at least one event went out since the last cancelSelection or reset.
        if (!this.hasRange) {
            this.hasRange = true;
        }
        // The pair array is walked from the last pair backward, so listeners added later are told
        // first.
        Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ERangeListener.class) {
                ((ERangeListener) listeners[i + 1]).changeSelectRange(ev);
            }
        }
    }

    /**
     * Draws a border for each non-null entry of mergeRects. Equal rectangles reuse the color index
     * recorded in temp for their first occurrence, and each new rectangle takes the next index,
     * cycling over the first six SELECTION_COLORS. Example: rectangles A, B, A, C get indices 0,
     * 1, 0, 2. The border starts one pixel up and left of the cell origin. In right-to-left mode,
     * x becomes the negated inclusive right edge, which mirrors the box across x = 0. The entry at
     * highlightIndex is drawn with boldStroke, and the previous stroke is restored afterwards.
     */
    private void paintSelection(Graphics g) {
        if (!drawEnabled)
            return;
        int length = mergeRects.length;
        if (length == 0)
            return;
        // While a shape object is current, borders are drawn only if the mediator component
        // reports isDrawBorder.
        if (host.getActiveSheet().getShapeModel().getCurrentObject() != null) {
            if (!host.getMediatorComponent().isDrawBorder())
                return;
        }
        int index = 0;
        int[] temp = new int[length];
        boolean isFind = false;
        for (int i = 0; i < length; ++i) {
            if (mergeRects[i] != null) {
                isFind = false;
                for (int j = 0; j < i; ++j) {
                    if (mergeRects[i].equals(mergeRects[j])){
                        temp[i] = temp[j];
                        isFind = true;
                        g.setColor(SELECTION_COLORS[temp[j] % 6]);
                        break;
                    }
                }
                if (!isFind) {
                    g.setColor(SELECTION_COLORS[index % 6]);
                    temp[i] = index;
                    index++;
                }
                int x = mergeRects[i].x - 1;
                int y = mergeRects[i].y - 1;
                int right = mergeRects[i].x + mergeRects[i].width - 1;
                int bottom = mergeRects[i].y + mergeRects[i].height - 1;
                if (i != highlightIndex) {
                    if (host.isRightToLeft()) {
                        g.drawRect(0 - right, y, mergeRects[i].width, mergeRects[i].height);
                    }
                    else {
                        g.drawRect(x, y, mergeRects[i].width, mergeRects[i].height);
                    }
                } else {
                    Graphics2D g2d = (Graphics2D) g;
                    Stroke oldStroke = g2d.getStroke();
                    g2d.setStroke(boldStroke);
                    if (host.isRightToLeft()) {
                        g.drawRect(0 - right, y, mergeRects[i].width, mergeRects[i].height);
                    } else {
                        g.drawRect(x, y, mergeRects[i].width, mergeRects[i].height);
                    }
                    g2d.setStroke(oldStroke);
                }
            }
        }
    }

    /**
     * Always true, so getSheetPrefix returns an empty prefix unless mergeAware is set,
     * buildSheetReference never adds a prefix, and both formula builders take their first branch.
     */
    private boolean isA1Style() {
        return true;
    }

    /**
     * Always true, so the one-pixel enlargement around the editing cell applies whenever the
     * editing cell matches.
     */
    private boolean isEditingHighlight() {
        return true;
    }

    private void repaintArea(int x, int y, int width, int height, boolean lotsOfCells) {
        // Not currently implemented
    }

    /**
     * Appends a one-cell range as the new last entry without removing earlier ranges, so repeated
     * calls build a multi-area selection. Coordinates outside 0..65535 or 0..255 are ignored, with
     * no event. A cell inside a merged area snaps to the area's top-left cell: the rectangle
     * covers the whole area, but the RefToken stays that single cell, and the anchor becomes that
     * top-left cell.
     */
    public void selectCell(int r, int c) {
        if (r < 0) {
            return;
        }
        if (c < 0) {
            return;
        }
        if (r > 65535) {
            return;
        }
        if (c > 255) {
            return;
        }
        pendingMerge = false;
        boolean isMerge = false;
        BasicRange area = null;
        if (host != null) {
            // The merge vector is fetched again on each call, so later extendSelection and
            // moveSelection calls see the sheet's current merges.
            this.mergeRanges = this.host.getActiveSheet().getMergeVector();
        }
        if (mergeRanges == null || mergeRanges.size() == 0) {
            isMerge = false;
        } else {
            // The list is scanned from the end and the first area that contains the cell wins.
            for (int i = mergeRanges.size() - 1; i >= 0; --i) {
                area = (BasicRange) mergeRanges.get(i);
                if (area.contains(r, c)) {
                    r = area.getStartRow();
                    c = area.getStartColumn();
                    isMerge = true;
                    break;
                }
            }
        }
        if (selectionRects == null) {
            this.selectionRects = new Rectangle[0];
        }
        int oldLength = selectionRects.length;
        anchorRow = r;
        anchorCol = c;
        Rectangle rect = host.getCellRect(0, r, c, false);
        int editingRow = host.getEditingRow();
        int editingCol = host.getEditingColumn();
        // When this cell is the one being edited, the rectangle grows by one pixel on every side
        // (x-1, y-1, width+2, height+2).
        if (isEditingHighlight() && (editingRow == r) && (editingCol == c)) {
            rect.x--;
            rect.y--;
            rect.width += 2;
            rect.height += 2;
        }
        if (isMerge) {
            Rectangle endCellRect = host.getCellRect(0, area.getEndRow(), area.getEndColumn(), false);
            // For a merged area, the width and height run from this cell's origin to the far edge
            // of the area's bottom-right cell; one more pixel is added when the editing cell lies
            // anywhere in the area.
            rect.width = endCellRect.width + endCellRect.x - rect.x;
            rect.height = endCellRect.height + endCellRect.y - rect.y;
            if (isEditingHighlight() && area.contains(editingRow, editingCol)) {
                rect.width++;
                rect.height++;
            }
        }
        // Both arrays grow by one with the old entries copied, which keeps ranges[i] and
        // selectionRects[i] paired.
        Rectangle[] newSelectionRects = new Rectangle[oldLength + 1];
        System.arraycopy(selectionRects, 0, newSelectionRects, 0, oldLength);
        selectionRects = newSelectionRects;
        selectionRects[oldLength] = rect;
        RefToken[] newRanges = new RefToken[oldLength + 1];
        System.arraycopy(ranges, 0, newRanges, 0, oldLength);
        ranges = newRanges;
        ranges[oldLength] = new RefToken();
        ranges[oldLength].firstRow = r;
        ranges[oldLength].firstCol = c;
        ranges[oldLength].lastRow = r;
        ranges[oldLength].lastCol = c;
        repaintArea(selectionRects[oldLength].x - 2, selectionRects[oldLength].y - 2, selectionRects[oldLength].width + 2, selectionRects[oldLength].height + 2, false);
        // Sheet ids are stamped before the text is built, because buildReferenceText compares
        // sheetId with externalId. The host's named-range text is preferred, with
        // buildReferenceText as the fallback.
        applyFormulaSheets();
        String refText = buildSheetReference();
        if (refText == null) {
            refText = buildReferenceText();
        }
        ERangeEvent ev = new ERangeEvent(this, ranges, refText);
        fireRangeChanged(ev);
    }

    /**
     * 选择一个矩形区域
     *
     */
    public void selectBlock(int startRow, int startCol, int endRow, int endCol) {
        // The block grows from the anchor that selectCell leaves, which is the merge's top-left
        // cell when the start lies in a merged area. If selectCell rejects the start,
        // extendSelection reshapes the previous last range from the old anchor instead.
        selectCell(startRow, startCol);
        extendSelection(endRow, endCol);
    }

    public void selectRangeMerged(int startRow, int startCol, int endRow, int endCol, boolean shiftDown) {
        // Appends a range normalized to min/max corners, while the anchor keeps the raw start
        // corner. Unlike selectCell, it does no bounds check, no editing-cell padding and no sheet
        // stamping, and it fires no event.
        if (selectionRects == null) {
            selectionRects = new Rectangle[0];
        }

        int oldLength = selectionRects.length;
        anchorRow = startRow;
        anchorCol = startCol;
        int minRow = Math.min(startRow, endRow);
        int maxRow = Math.max(startRow, endRow);
        int minCol = Math.min(startCol, endCol);
        int maxCol = Math.max(startCol, endCol);

        if (shiftDown) {
            // With shift held, the box grows over the merges that CellLayout.findMergesInRange
            // returns for the initial box. That list is not fetched again as the box grows.
            BasicRange[] ranges = CellLayout.findMergesInRange(host.getActiveSheet(), minRow, minCol, maxRow, maxCol);
            if (ranges != null && ranges.length > 0) {
                boolean hasWorkToDo = true;
                while (hasWorkToDo) {
                    hasWorkToDo = false;
                    for (int i = ranges.length - 1; i >= 0; --i) {
                        BasicRange area = ranges[i];
                        int startRow2 = area.getStartRow();
                        int startCol2 = area.getStartColumn();
                        int endRow2 = area.getEndRow();
                        int endCol2 = area.getEndColumn();
                        // An area holding both corners replaces the box exactly. Any other area
                        // that overlaps the box pushes the crossed edges outward and requests
                        // another pass. Example: box rows 2..4, column 1, and a merge rows 4..6,
                        // columns 0..2 give rows 2..6, columns 0..2.
                        if (area.contains(minRow, minCol) && area.contains(maxRow, maxCol)) {
                            minRow = startRow2;
                            maxRow = endRow2;
                            minCol = startCol2;
                            maxCol = endCol2;
                            break;
                        }
                        if (minRow <= endRow2 && maxRow >= startRow2 && minCol <= endCol2 && maxCol >= startCol2) {
                            if (startRow2 < minRow) {
                                hasWorkToDo = true;
                                minRow = startRow2;
                            }
                            if (startCol2 < minCol) {
                                hasWorkToDo = true;
                                minCol = startCol2;
                            }
                            if (endRow2 > maxRow) {
                                hasWorkToDo = true;
                                maxRow = endRow2;
                            }
                            if (endCol2 > maxCol) {
                                hasWorkToDo = true;
                                maxCol = endCol2;
                            }
                        }
                    }
                }
            }
        }

        // The rectangle runs from the top-left cell's origin to the far edge of the bottom-right
        // cell.
        Rectangle tempRect = host.getCellRect(0, minRow, minCol, false);
        int x = tempRect.x;
        int y = tempRect.y;
        Rectangle r2 = host.getCellRect(0, maxRow, maxCol, false);
        int w = r2.x + r2.width - x;
        int h = r2.height + r2.y - y;
        Rectangle[] newSelectionRects = new Rectangle[oldLength + 1];
        System.arraycopy(selectionRects, 0, newSelectionRects, 0, oldLength);
        selectionRects = newSelectionRects;
        selectionRects[oldLength] = new Rectangle(x, y, w, h);
        RefToken[] newRefTokenArray = new RefToken[oldLength + 1];
        System.arraycopy(ranges, 0, newRefTokenArray, 0, oldLength);
        ranges = newRefTokenArray;
        ranges[oldLength] = new RefToken();
        ranges[oldLength].firstRow = minRow;
        ranges[oldLength].firstCol = minCol;
        ranges[oldLength].lastRow = maxRow;
        ranges[oldLength].lastCol = maxCol;
    }

    /**
     * Appends a whole-row or whole-column range at loc, widened by merges through
     * CellLayout.expandMergedBounds. Values of loc outside the axis limits are ignored. If any
     * colored borders exist, they are cleared.
     */
    public void selectRowOrColumn(int loc, boolean row) {
        if (loc < 0) {
            return;
        }
        if (row && loc > 65535) {
            return;
        }
        if (!row && loc > 255) {
            return;
        }
        pendingMerge = false;
        Vector<BasicRange> mergeVector = host.getActiveSheet().getMergeVector();
        // The result packs two ints in a long. After the swap, l1 holds the high word and l2 the
        // low word, and the code uses l1 as the first index and l2 as the last. Example: (5L <<
        // 32) | 9 gives l1 = 5 and l2 = 9.
        long num = CellLayout.expandMergedBounds(mergeVector, row, loc, loc);
        int l1 = (int) num;
        int l2 = (int) (num >> 32);
        num = l2;
        l2 = l1;
        l1 = (int) num;

        if (selectionRects == null) {
            selectionRects = new Rectangle[0];
        }
        int oldLength = selectionRects.length;
        Rectangle tempRect;
        // For rows, the rectangle starts at cell (l1, 0), is as wide as host.getTotalSize(0), and
        // reaches the bottom of row l2 when the span covers more than one row. An editing row at
        // either end adds one pixel above and below.
        if (row) {
            anchorRow = l1;
            anchorCol = 0;
            tempRect = host.getCellRect(0, l1, 0, false);
            tempRect.width = host.getTotalSize(0);
            if (l1 != l2) {
                Rectangle endCellRect = host.getCellRect(0, l2, 0, false);
                tempRect.height = endCellRect.height + endCellRect.y - tempRect.y;
            }
            int editingRow = host.getEditingRow();
            if (isEditingHighlight() && (editingRow == l1 || editingRow == l2)) {
                tempRect.y--;
                tempRect.height += 2;
            }
        } else {
            anchorRow = 0;
            anchorCol = l1;
            // For columns, the rectangle starts at cell (0, l1), is as tall as
            // host.getTotalSize(1), and reaches the right edge of column l2; an editing column at
            // either end adds one pixel left and right.
            tempRect = host.getCellRect(0, 0, l1, false);
            tempRect.height = host.getTotalSize(1);
            if (l1 != l2) {
                Rectangle endCellRect = host.getCellRect(0, 0, l2, false);
                tempRect.width = endCellRect.width + endCellRect.x - tempRect.x;
            }
            int editingCol = host.getEditingColumn();
            if (isEditingHighlight() && (editingCol == l1 || editingCol == l2)) {
                tempRect.x--;
                tempRect.width += 2;
            }
        }
        Rectangle[] newSelectionRects = new Rectangle[oldLength + 1];
        System.arraycopy(selectionRects, 0, newSelectionRects, 0, oldLength);
        selectionRects = newSelectionRects;
        selectionRects[oldLength] = new Rectangle(tempRect.x, tempRect.y, tempRect.width, tempRect.height);
        RefToken[] newRanges = new RefToken[oldLength + 1];
        System.arraycopy(ranges, 0, newRanges, 0, oldLength);
        ranges = newRanges;
        if (row) {
            ranges[oldLength] = new RefToken();
            ranges[oldLength].firstRow = l1;
            ranges[oldLength].firstCol = 0;
            ranges[oldLength].lastRow = l2;
            boolean isFull = false;
            // When one merge covers exactly rows l1..l2 across columns 0..255, lastCol becomes 0,
            // so the token collapses to the first cell of the merged block; otherwise it spans to
            // column 255.
            if (mergeVector != null) {
                for (int j = 0; j < mergeVector.size(); j++) {
                    BasicRange area = mergeVector.get(j);
                    if (area.getStartRow() == l1 && area.getStartColumn() == ranges[oldLength].firstCol && area.getEndRow() == l2 && area.getEndColumn() == 255) {
                        isFull = true;
                        break;
                    }
                }
            }
            if (isFull) {
                ranges[oldLength].lastCol = 0;
            } else {
                ranges[oldLength].lastCol = 255;
            }
        } else {
            ranges[oldLength] = new RefToken();
            ranges[oldLength].firstRow = 0;
            ranges[oldLength].firstCol = l1;
            ranges[oldLength].lastCol = l2;
            boolean isFull = false;
            // Same check for columns: a merge covering rows 0..65535 over columns l1..l2 collapses
            // lastRow to 0; otherwise the token spans to row 65535.
            if (mergeVector != null) {
                for (int j = 0; j < mergeVector.size(); j++) {
                    BasicRange area = mergeVector.get(j);
                    if (area.getStartRow() == 0 && area.getStartColumn() == l1 && area.getEndRow() == 65535 && area.getEndColumn() == l2) {
                        isFull = true;
                        break;
                    }
                }
            }
            if (isFull) {
                ranges[oldLength].lastRow = 0;
            } else {
                ranges[oldLength].lastRow = 65535;
            }
        }

        if (mergedRanges.length > 0) {
            clearSelectionRects();
        }
        // The hint counts interior cells, (rows - 1) * (cols - 1). Example: rows 0..4 and columns
        // 0..3 give 3 * 2 = 6, which is more than 4, so lotsOfCells is true.
        boolean lotsOfCells = (ranges[oldLength].lastRow - ranges[oldLength].firstRow - 1) *
                              (ranges[oldLength].lastCol - ranges[oldLength].firstCol - 1) > 4;
        repaintArea(selectionRects[oldLength].x, selectionRects[oldLength].y, selectionRects[oldLength].width,
                selectionRects[oldLength].height, lotsOfCells);
        applyFormulaSheets();
        String refText = buildSheetReference();
        if (refText == null) {
            refText = buildReferenceText();
        }
        ERangeEvent ev = new ERangeEvent(this, ranges, refText);
        fireRangeChanged(ev);
    }

    /**
     * Builds the reference text sent with range events. A single cell on its own sheet (sheetId
     * equal to externalId) that lies in pivot data becomes a call: the text from
     * CalendarUtil.functionName(642) (the function of code 642), then the pivot parameters in parentheses, separated by commas.
     * Otherwise, or when there is no pivot data, the text comes from buildA1Formula or
     * buildR1C1Formula.
     */
    private String buildReferenceText() {
        String formula = null;
        // Pivot text is tried only for a single range that is a single cell with matching sheetId
        // and externalId.
        if (ranges.length == 1) {
            int row = ranges[0].firstRow;
            int col = ranges[0].firstCol;
            if (ranges[0].sheetId == ranges[0].externalId && row == ranges[0].lastRow && col == ranges[0].lastCol) {
                java.util.Vector vecPivotData = PivotSupport.getPivotDataParameter(host
                        .getActiveSheet(), row, col);
                if (vecPivotData == null) {
                    formula = null;
                } else {
                    formula = CalendarUtil.functionName(642) + "(";
                    int len = vecPivotData.size();
                    for (int i = 0; i < len; ++i) {
                        // Index 1 of the pivot vector holds a BasicRange, written as its start
                        // cell only (end set equal to start) with the sheet prefix. Every other
                        // entry is cast to String and wrapped in double quotes. Example: four
                        // entries give NAME("a",ref,"b","c"), where NAME is the functionName(642)
                        // text.
                        if (i != 1) {
                            formula += "\"" + (String) vecPivotData.get(i) + "\"";
                        } else {
                            BasicRange range = (BasicRange) vecPivotData.get(i);
                            int startRow1 = range.getStartRow();
                            int startCol1 = range.getStartColumn();
                            int endRow1 = startRow1;
                            int endCol1 = startCol1;
                            // With isRCFlag false the cell goes through toAbsoluteAddress, and
                            // with it true through toR1C1Address.
                            if (!WorkBooks.isRCFlag()) {
                                formula += getSheetPrefix()
                                        + CellRefFormatter.toAbsoluteAddress(startRow1, startCol1, endRow1, endCol1);
                            } else {
                                formula += getSheetPrefix()
                                        + CellRefFormatter.toR1C1Address(startRow1, startCol1, endRow1, endCol1);
                            }
                        }
                        // Parameters are separated by a literal comma, not the locale list
                        // separator used by the builders.
                        if (i == len - 1) {
                            formula += ")";
                        } else {
                            formula += ',';
                        }
                    }
                }
            }
        }
        if (formula == null) {
            // With isRCFlag true the text comes from buildA1Formula, and with it false from
            // buildR1C1Formula.
            if (WorkBooks.isRCFlag()) {
                formula = buildA1Formula();
            } else {
                formula = buildR1C1Formula();
            }
        }
        return formula;
    }

    /**
     * Reset to false by every select and extend method. When true, cancelSelection also clears the
     * colored borders, and refreshRects keeps them instead of dropping them.
     */
    private boolean pendingMerge;

    /**
     * Returns the host's own formatting of all ranges (the defined name that stands for the one
     * range, SheetView.findNamedRangeReference), or null so that the caller falls back to
     * buildReferenceText. The sheet prefix is added only when isA1Style() is false.
     */
    private String buildSheetReference() {
        // The host receives every range at once and returns null when it has no named form for
        // them.
        String formula = host.findNamedRangeReference(ranges);
        if (formula == null) {
            return null;
        }
        if (!isA1Style()) {
            formula = getSheetPrefix().concat(formula);
        }
        return formula;
    }

    /**
     * Reuses the formulaBuffer shared with buildR1C1Formula, clearing it first; the returned
     * String is built from it at the end. Each range gets its own sheet prefix, and ranges after
     * the first are joined with FormatSymbols.getListSeparator(). Because isA1Style is true, each
     * range goes through CellRefFormatter.toR1C1Range with SheetSelectionState's active column and
     * row. An empty ranges array yields an empty string.
     */
    private String buildA1Formula() {
        if (formulaBuffer == null) {
            formulaBuffer = new StringBuffer();
        } else {
            formulaBuffer.setLength(0);
        }
        int len = ranges.length;
        boolean refStyle = isA1Style();
        if (len >= 1) {
            if (refStyle) {
                formulaBuffer.append(getSheetPrefix()).append(
                        CellRefFormatter.toR1C1Range(ranges[0].firstRow, ranges[0].firstCol, ranges[0].lastRow, ranges[0].lastCol,
                        SheetSelectionState.activeColumn, SheetSelectionState.activeRow));
            } else {
                formulaBuffer.append(getSheetPrefix()).append(
                        CellRefFormatter.toR1C1Address(ranges[0].firstRow, ranges[0].firstCol, ranges[0].lastRow, ranges[0].lastCol));
            }
        }
        for (int i = 1; i < len; ++i) {
            if (refStyle) {
                formulaBuffer.append(FormatSymbols.getListSeparator()).append(getSheetPrefix()).append(
                        CellRefFormatter.toR1C1Range(ranges[i].firstRow, ranges[i].firstCol, ranges[i].lastRow, ranges[i].lastCol,
                        SheetSelectionState.activeColumn, SheetSelectionState.activeRow));
            } else {
                formulaBuffer.append(FormatSymbols.getListSeparator())
                         .append(getSheetPrefix()).append(
                                CellRefFormatter.toR1C1Address(ranges[i].firstRow, ranges[i].firstCol, ranges[i].lastRow, ranges[i].lastCol));
            }
        }
        return formulaBuffer.toString();
    }

    /**
     * Same layout and buffer as buildA1Formula. Because isA1Style is true, each range is written
     * by CellRefFormatter.toFormulaAddress; an empty ranges array yields an empty string.
     */
    private String buildR1C1Formula() {
        if (formulaBuffer == null) {
            formulaBuffer = new StringBuffer();
        } else {
            formulaBuffer.setLength(0);
        }
        int len = ranges.length;
        boolean refStyle = isA1Style();
        if (len >= 1) {
            if (refStyle) {
                formulaBuffer.append(getSheetPrefix()).append(CellRefFormatter.toFormulaAddress(ranges[0]));
            } else {
                formulaBuffer.append(getSheetPrefix()).append(
                        CellRefFormatter.toAbsoluteAddress(ranges[0].firstRow, ranges[0].firstCol, ranges[0].lastRow, ranges[0]
                        .lastCol));
            }
        }
        for (int i = 1; i < len; ++i) {
            if (refStyle) {
                formulaBuffer.append(FormatSymbols.getListSeparator())
                        .append(getSheetPrefix()).append(
                                CellRefFormatter.toFormulaAddress(ranges[i]));
            } else {
                formulaBuffer.append(FormatSymbols.getListSeparator())
                        .append(getSheetPrefix()).append(
                                CellRefFormatter.toAbsoluteAddress(ranges[i].firstRow, ranges[i].firstCol, ranges[i].lastRow, ranges[i]
                        .lastCol));
            }
        }
        return formulaBuffer.toString();
    }

    /**
     * Only when mergeAware is set: every range gets sheets[0] as sheetId and sheets[1] as
     * externalId from the host, which decides whether buildReferenceText may use pivot text.
     */
    private void applyFormulaSheets() {
        int len = ranges.length;
        if (mergeAware) {
            if (len >= 1) {
                int sheets[] = host.getFormulaSelectSheets();
                for (int i = 0; i < len; ++i) {
                    ranges[i].sheetId = sheets[0];
                    ranges[i].externalId = sheets[1];
                }
            }
        }
    }

    /**
     * Clears the colored borders only when pendingMerge is set, then clears all ranges and the
     * hasRange and sheetMode flags; no event is fired.
     */
    public void cancelSelection() {
        if (pendingMerge) {
            clearSelectionRects();
        }
        clearSelection();
        hasRange = false;
        this.sheetMode = false;
    }

    /**
     * Recomputes each selection rectangle in place from its RefToken, for use after row heights,
     * column widths or scrolling change. The editing-cell padding is not applied again. The ranges
     * and selectionRects arrays must have matching lengths.
     */
    public void refreshRects() {
        if (selectionRects == null) {
            selectionRects = new Rectangle[0];
            ranges = new RefToken[0];
        }
        int length = selectionRects.length;
        for (int i = 0; i < length; ++i) {
            int startRow = ranges[i].firstRow;
            int endRow = ranges[i].lastRow;
            int startCol = ranges[i].firstCol;
            int endCol = ranges[i].lastCol;
            // A range whose corners both lie in one merge is sized to the merge's end, matching
            // the single-cell tokens that selectCell and extendSelection store for merged areas.
            if ((mergeRanges != null) && (mergeRanges.size() != 0)) {
                for (int j = mergeRanges.size() - 1; j >= 0; --j) {
                    BasicRange area = (BasicRange) mergeRanges.get(j);
                    if (area.contains(startRow, startCol) && area.contains(endRow, endCol)) {
                        endRow = area.getEndRow();
                        endCol = area.getEndColumn();
                        break;
                    }
                }
            }
            cellRect = host.getCellRect(0, startRow, startCol, false);
            selectionRects[i].x = cellRect.x;
            selectionRects[i].y = cellRect.y;
            // Width comes from host.getRowsHeight over the column span and height from
            // host.getRowHeightSum over the row span.
            selectionRects[i].width = host.getRowsHeight(startCol, endCol);
            selectionRects[i].height = host.getRowHeightSum(startRow, endRow);
        }
        // Colored borders are recomputed when isMerged is set. Otherwise, unless pendingMerge
        // holds them, they are dropped along with the bold highlight.
        if (isMerged) {
            for (int j = mergedRanges.length - 1; j >= 0; --j) {
                if (mergedRanges[j] != null) {
                    Rectangle rect = host.getCellRect(0, mergedRanges[j].getStartRow(), mergedRanges[j].getStartColumn(),
                                                false);
                    mergeRects[j].x = rect.x;
                    mergeRects[j].y = rect.y;
                    mergeRects[j].width = host.getRowsHeight(mergedRanges[j].getStartColumn(), mergedRanges[j]
                                                            .getEndColumn());
                    mergeRects[j].height = host.getRowHeightSum(mergedRanges[j].getStartRow(), mergedRanges[j].getEndRow());
                }
            }
        } else if (!pendingMerge) {
            mergedRanges = new BasicRange[0];
            mergeRects = new Rectangle[0];
            highlightIndex = -1;
        }
    }

    /**
     * The anchor accessors return -1 when nothing is anchored.
     */
    public int getAnchorRow() {
        return anchorRow;
    }

    public int getAnchorCol() {
        return anchorCol;
    }

    /**
     * Returns at once when both arrays are already empty, so changed flips and invalidation happen
     * only when something is cleared. The union of the old rectangles is computed before the
     * arrays are replaced and is invalidated on view 0. Colored borders stay, and no event is
     * fired.
     */
    public synchronized void clearSelection() {
        if ((selectionRects == null || selectionRects.length <= 0) && (ranges == null || ranges.length <= 0)) {
            return;
        }
        Rectangle bounds = unionBounds(selectionRects);
        changed = !changed;
        selectionRects = new Rectangle[0];
        ranges = new RefToken[0];
        anchorRow = -1;
        anchorCol = -1;
        if (bounds != null) {
            host.invalidateFull(0, bounds.x, bounds.y, bounds.width, bounds.height, (byte) 0);
        }
    }

    /**
     * Turns mergeAware on, which stays on until setMergeAware(false), then stamps the sheet ids
     * and fires an event even when there are no ranges.
     */
    public void fireSelectionUpdate() {
        mergeAware = true;
        applyFormulaSheets();
        String refText = buildSheetReference();
        if (refText == null) {
            refText = buildReferenceText();
        }
        emo.ss.model.event.ERangeEvent ev = new emo.ss.model.event.ERangeEvent(this, ranges, refText);
        fireRangeChanged(ev);
    }

    /**
     * With isA1Style true, the prefix is empty unless mergeAware is set. When it is set, the
     * prefix is the host's formula sheet name in single quotes followed by "!", for example
     * 'Sheet2'!. It is still empty when that name is empty. The non-A1 branch also prepends the
     * model's path and its name in brackets.
     */
    public String getSheetPrefix() {
        boolean bA1Style = isA1Style();
        String prefix = "";
        if (bA1Style && !mergeAware) {
            return prefix;
        }
        boolean isSupplement = false;
        StringBuffer prefixBuffer = new StringBuffer();
        if (!bA1Style) {
            isSupplement = true;
            prefixBuffer.append("'").append(host.getModel().getNamePath()).append("[").append(
                    host.getModel().getOnlyName()).append("]");
        }
        prefixBuffer.append(host.getFormulaSheetsName());
        if (prefixBuffer.length() > 0) {
            if (isSupplement) {
                prefixBuffer.append("'!");
            } else {
                prefixBuffer.insert(0, "'").append("'!");
            }
            prefix = prefixBuffer.toString();
        }
        return prefix;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Not currently implemented
    }

    /**
     * Cleared by reset.
     */
    private boolean pendingReset;

    /**
     * borderHidden, fillHidden, lockFlags and dragFlags are sized to match mergeRects by
     * setSelectionRanges and emptied with it.
     */
    private boolean[] borderHidden;

    private boolean[] fillHidden;

    private boolean[] lockFlags;

    private boolean[] dragFlags;

    private StringBuffer formulaBuffer;

    /**
     * Index into mergeRects of the border drawn with boldStroke; -1 means none.
     */
    private int highlightIndex;

    private boolean hasRange;

    /**
     * When true, moveSelection and jumpToEdge start from host.getRegionActiveRow/Column(0) instead
     * of the sheet's active cell; cancelSelection and reset clear it.
     */
    private boolean sheetMode;

    private StrokeStyle boldStroke;

    /**
     * Set when setSelectionRanges receives entries; it tells refreshRects to recompute the colored
     * borders.
     */
    private boolean isMerged;

    /**
     * paintSelection picks colors by index modulo 6, cycling over entries 0 to 5.
     */
    public static final Color[] SELECTION_COLORS = { Color.blue, ShareObject.getColor(60, 120, 180),
            ShareObject.getColor(255, 0, 255), ShareObject.getColor(50, 0, 50), Color.red,
            ShareObject.getColor(150, 150, 0), ShareObject.getColor(50, 50, 250) };

    /**
     * Emptied by clearSelectionRects and dispose.
     */
    private LinkedList<int[]> rangeStack;

    private boolean selecting;

    private boolean keepAnchor;

    /**
     * TOP, LEFT, BOTTOM and RIGHT are the direction codes that snapToMerged understands.
     */
    private static final int TOP = 0;

    private static final int LEFT = 1;

    private static final int BOTTOM = 2;

    private static final int RIGHT = 3;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * On a protected sheet whose active cell is hidden while formulas are displayed, borders are
     * drawn only while the cell editor is active; in every other case they are drawn.
     */
    public void paint(Graphics g) {
        if (visible) {
            Sheet sheet = host.getActiveSheet();
            if (sheet.isProtected()) {
                boolean hidden = sheet.getViewAttribute(host.getActiveRow(), host.getActiveColumn()).isHidden;
                if (hidden && sheet.getDisplayFormulas()) {
                    if (host.isCellEditorActive()) {
                        paintSelection(g);
                    }
                } else {
                    paintSelection(g);
                }
            } else {
                paintSelection(g);
            }
        }
    }

    /**
     * Replaces the colored-border set and invalidates the affected pixels on the active region
     * view with a 6-pixel margin. Example: a union of (100,50,80,20) invalidates (94,44,92,32).
     * Null entries leave null slots that paintSelection and refreshRects skip. A null or empty
     * argument clears the set and invalidates the union of the old borders, so they are erased.
     */
    public void setSelectionRanges(BasicRange[] ranges) {
        Rectangle mr = new Rectangle();
        if (ranges != null && ranges.length >= 1) {
            int iCount = ranges.length;
            mergeRects = new Rectangle[iCount];
            borderHidden = new boolean[iCount];
            fillHidden = new boolean[iCount];
            lockFlags = new boolean[iCount];
            dragFlags = new boolean[iCount];
            mergedRanges = new BasicRange[iCount];
            for (int i = 0; i < iCount; i++) {
                if (ranges[i] != null) {
                    mergedRanges[i] = ranges[i];
                    // Each border starts at the area's top-left cell, with height from
                    // host.getRowHeightSum and width from host.getRowsHeight over the area.
                    mergeRects[i] = host.getCellRect(0, mergedRanges[i].getStartRow(), mergedRanges[i].getStartColumn(), false);
                    mergeRects[i].height = host.getRowHeightSum(mergedRanges[i].getStartRow(), mergedRanges[i].getEndRow());
                    mergeRects[i].width = host.getRowsHeight(mergedRanges[i].getStartColumn(), mergedRanges[i].getEndColumn());
                    if (i == 0) {
                        mr = mergeRects[i];
                    } else {
                        mr = mr.union(mergeRects[i]);
                    }
                }
            }
            isMerged = true;
        } else {
            if (mergeRects != null && mergeRects.length > 0) {
                for (int j = 0; j < mergeRects.length; j++) {
                    if (mergeRects[j] != null) {
                        // mr starts as an empty rectangle, so the first non-null old border seeds
                        // it and later ones are unioned in.
                        mr = (mr.width <= 0 || mr.height <= 0) ? mergeRects[j] : mr.union(mergeRects[j]);
                    }
                }
            }
            mergeRects = new Rectangle[0];
            borderHidden = new boolean[0];
            fillHidden = new boolean[0];
            lockFlags = new boolean[0];
            dragFlags = new boolean[0];
            mergedRanges = new BasicRange[0];
            isMerged = false;
        }
        if (mr.getWidth() > 0 && mr.getHeight() > 0) {
            host.invalidateFull(host.getActiveRegionViewID(), mr.x - 6, mr.y - 6, mr.width + 12, mr.height + 12, (byte) 0);
        }
    }

    /**
     * Returns the target [row, col] and has three modes. With no ranges, it starts from the active
     * cell. With shift held and ranges present, it moves one edge of the last range. Otherwise it
     * moves a single cell from the anchor and clears the earlier ranges.
     */
    public int[] moveSelection(int offsetRow, int offsetCol, boolean shiftDown) {
        int oldLength = ranges.length;
        int[] newPos = new int[2];
        if (oldLength == 0) {
            int row;
            int col;
            if (!sheetMode) {
                row = host.getActiveSheet().getActiveRow(host.getActiveSheetViewID());
                col = host.getActiveSheet().getActiveColumn(host.getActiveSheetViewID());
            } else {
                row = host.getRegionActiveRow(0);
                col = host.getRegionActiveColumn(0);
            }
            // A start cell inside a merge steps to just outside the merge in the move direction.
            // Example: merge rows 3..5 and offsetRow 1 give row 6. Hidden rows are not skipped on
            // this path.
            Vector<BasicRange> ranges = mergeRanges;
            if (mergeRanges != null && ranges.size() != 0) {
                for (int i = ranges.size() - 1; i >= 0; i--) {
                    BasicRange area = (BasicRange) ranges.get(i);
                    if (area.contains(row, col)) {
                        int sr = row;
                        int sc = col;
                        if (offsetRow < 0) {
                            sr = area.getStartRow() - 1;
                        }
                        if (offsetRow > 0) {
                            sr = area.getEndRow() + 1;
                        }
                        if (offsetCol < 0) {
                            sc = area.getStartColumn() - 1;
                        }
                        if (offsetCol > 0) {
                            sc = area.getEndColumn() + 1;
                        }
                        if (shiftDown) {
                            selectBlock(row, col, sr, sc);
                        } else {
                            selectCell(sr, sc);
                        }
                        newPos[0] = sr;
                        newPos[1] = sc;
                        return newPos;
                    }
                }
            }
            // Rows of height 0 and columns of width 0 are skipped by stepping again in the same
            // direction; running past the sheet edge falls back to the start coordinate. Example:
            // from row 3 down with row 4 hidden, the target is row 5.
            int sr = row + offsetRow;
            int sc = col + offsetCol;
            if (offsetRow != 0) {
                while (host.getRowHeight(sr) == 0) {
                    sr = sr + offsetRow;
                    if (sr < 0 || sr > 65535) {
                        sr = row;
                        break;
                    }
                }
            }
            if (offsetCol != 0) {
                while (host.getColumnWidth(sc) == 0) {
                    sc = sc + offsetCol;
                    if (sc < 0 || sc > 255) {
                        sc = col;
                        break;
                    }
                }
            }
            // With shift held, the block runs from the start cell to the target; otherwise only
            // the target is selected. selectCell ignores targets off the sheet.
            if (shiftDown) {
                selectBlock(row, col, sr, sc);
            } else {
                selectCell(sr, sc);
            }
            newPos[0] = sr;
            newPos[1] = sc;
        } else if (shiftDown && oldLength > 0) {
            int startRow = ranges[oldLength - 1].firstRow;
            int startCol = ranges[oldLength - 1].firstCol;
            int endRow = ranges[oldLength - 1].lastRow;
            int endCol = ranges[oldLength - 1].lastCol;
            int beginX = anchorRow;
            int beginY = anchorCol;
            // Merges lying wholly inside the last range keep a shrinking edge from cutting them.
            Vector<BasicRange> mgList = collectMergesIn(ranges[oldLength - 1]);
            if (offsetRow != 0) {
                // Moving up: if the bottom edge moved up would fall above the anchor, the top edge
                // grows instead, with the anchor set to the bottom-right corner for that call.
                // Otherwise the bottom edge shrinks, with the anchor set to the top-left. Example:
                // rows 2..6 anchored at row 2 become rows 2..5; anchored at row 6, they become
                // rows 1..6. The real anchor is restored afterwards, so repeated moves keep the
                // same fixed corner.
                if (offsetRow < 0) {
                    int newStartRow = snapToMerged(endRow + offsetRow, mgList, TOP);
                    if (newStartRow < anchorRow) {
                        anchorRow = endRow;
                        anchorCol = endCol;
                        // Decrementing startRow itself carries the target past hidden rows above
                        // the range.
                        while (startRow + offsetRow > 0 && host.getRowHeight(startRow + offsetRow) == 0) {
                            startRow--;
                        }
                        extendSelection(startRow + offsetRow, startCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[0] = startRow + offsetRow;
                        newPos[1] = startCol;
                    } else {
                        anchorRow = startRow;
                        anchorCol = startCol;
                        while (host.getRowHeight(newStartRow) == 0 && newStartRow > 0) {
                            newStartRow--;
                        }
                        extendSelection(newStartRow, endCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[0] = newStartRow;
                        newPos[1] = endCol;
                    }
                } else {
                    // Moving down mirrors moving up: if the top edge moved down would pass the
                    // anchor, the bottom edge grows; otherwise the top edge shrinks toward the
                    // anchor, snapped past merges inside the range.
                    int newEndRow = snapToMerged(startRow + offsetRow, mgList, BOTTOM);
                    if (newEndRow > anchorRow) {
                        anchorRow = startRow;
                        anchorCol = startCol;
                        while (endRow + offsetRow < 65535 && host.getRowHeight(endRow + offsetRow) == 0) {
                            endRow++;
                        }
                        extendSelection(endRow + offsetRow, endCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[0] = endRow + offsetRow;
                        newPos[1] = endCol;
                    } else {
                        anchorRow = endRow;
                        anchorCol = endCol;
                        while (host.getRowHeight(newEndRow) == 0 && newEndRow < 65535) {
                            newEndRow++;
                        }
                        extendSelection(newEndRow, startCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[0] = newEndRow;
                        newPos[1] = startCol;
                    }
                }
            }
            // The column branch repeats the row logic with LEFT and RIGHT snapping and width-0
            // columns. It reads the corners captured before any row change.
            if (offsetCol != 0) {
                if (offsetCol < 0) {
                    int newStartCol = snapToMerged(endCol + offsetCol, mgList, LEFT);
                    if (newStartCol < anchorCol) {
                        anchorRow = endRow;
                        anchorCol = endCol;
                        while (startCol + offsetCol > 0 && host.getColumnWidth(startCol + offsetCol) == 0) {
                            startCol--;
                        }
                        extendSelection(startRow, startCol + offsetCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[1] = startCol + offsetCol;
                        newPos[0] = startRow;
                    } else {
                        anchorRow = startRow;
                        anchorCol = startCol;
                        while (host.getColumnWidth(newStartCol) == 0 && newStartCol > 0) {
                            newStartCol--;
                        }
                        extendSelection(endRow, newStartCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[1] = newStartCol;
                        newPos[0] = endRow;
                    }
                } else {
                    int newEndCol = snapToMerged(startCol + offsetCol, mgList, RIGHT);
                    if (newEndCol > anchorCol) {
                        anchorRow = startRow;
                        anchorCol = startCol;
                        while (endCol + offsetCol < 255 && host.getColumnWidth(endCol + offsetCol) == 0) {
                            endCol++;
                        }
                        extendSelection(endRow, endCol + offsetCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[1] = endCol + offsetCol;
                        newPos[0] = endRow;
                    } else {
                        anchorRow = endRow;
                        anchorCol = endCol;
                        while (host.getColumnWidth(newEndCol) == 0 && newEndCol < 255) {
                            newEndCol++;
                        }
                        extendSelection(startRow, newEndCol);
                        anchorRow = beginX;
                        anchorCol = beginY;
                        newPos[1] = newEndCol;
                        newPos[0] = startRow;
                    }
                }
            }
        } else {
            // The target steps from the anchor with hidden rows and columns skipped, then every
            // range is cleared.
            int sr = anchorRow + offsetRow;
            int sc = anchorCol + offsetCol;
            if (offsetRow != 0) {
                while (host.getRowHeight(sr) == 0) {
                    sr = sr + offsetRow;
                    if (sr < 0 || sr > 65535) {
                        sr = anchorRow;
                        break;
                    }
                }
            }
            if (offsetCol != 0) {
                while (host.getColumnWidth(sc) == 0) {
                    sc = sc + offsetCol;
                    if (sc < 0 || sc > 255) {
                        sc = anchorCol;
                        break;
                    }
                }
            }
            clearSelection();
            // clearSelection resets the anchor to -1, so it is rebuilt as the cell one step before
            // the target. If that cell lies in a merge, the target moves past the merge's far
            // edge. Example: anchor (3,2) in merge rows 3..5 with offsetRow 1 gives row 6.
            anchorRow = sr - offsetRow;
            anchorCol = sc - offsetCol;
            if (sr >= 0 && sc >= 0) {
                Vector<BasicRange> ranges = mergeRanges;
                if (mergeRanges != null && ranges.size() != 0) {
                    for (int i = ranges.size() - 1; i >= 0; i--) {
                        BasicRange area = (BasicRange) ranges.get(i);
                        if (area.contains(anchorRow, anchorCol)) {
                            if (offsetRow < 0) {
                                sr = area.getStartRow() - 1;
                            }
                            if (offsetRow > 0) {
                                sr = area.getEndRow() + 1;
                            }
                            if (offsetCol < 0) {
                                sc = area.getStartColumn() - 1;
                            }
                            if (offsetCol > 0) {
                                sc = area.getEndColumn() + 1;
                            }
                            break;
                        }
                    }
                }
                selectCell(sr, sc);
                newPos[0] = sr;
                newPos[1] = sc;
            } else {
                // When a target coordinate is negative, the anchor cell is reselected instead.
                selectCell(anchorRow, anchorCol);
                newPos[0] = anchorRow;
                newPos[1] = anchorCol;
            }
        }
        return newPos;
    }

    public int[] moveSelectionBy(int offsetRow, int offsetCol, boolean shiftDown, boolean ctrlDown) {
        // Ctrl with shift extends to a block edge through jumpToEdge, Ctrl alone jumps the cell
        // through computeMovedCell, and no Ctrl does a plain move.
        if (ctrlDown) {
            if (shiftDown) {
                return jumpToEdge(offsetRow, offsetCol);
            } else {
                return computeMovedCell(offsetRow, offsetCol);
            }
        } else {
            return moveSelection(offsetRow, offsetCol, shiftDown);
        }
    }

    /**
     * Looks up the data block edges around the anchor through CellLayout for each nonzero
     * direction, then replaces the whole selection with that single cell and returns it.
     */
    private int[] computeMovedCell(int offsetRow, int offsetCol) {
        int row = anchorRow;
        int col = anchorCol;
        if (offsetRow < 0) {
            row = CellLayout.findBlockStartRow(host.getActiveSheet(), anchorRow, anchorCol);
        } else if (offsetRow > 0) {
            row = CellLayout.findBlockEndRow(host.getActiveSheet(), anchorRow, anchorCol);
        }
        if (offsetCol < 0) {
            col = CellLayout.findBlockStartColumn(host.getActiveSheet(), anchorRow, anchorCol);
        } else if (offsetCol > 0) {
            col = CellLayout.findBlockEndColumn(host.getActiveSheet(), anchorRow, anchorCol);
        }
        clearSelection();
        selectCell(row, col);
        int[] newPos = new int[2];
        newPos[0] = row;
        newPos[1] = col;
        return newPos;
    }

    /**
     * 以 Ctrl+Shift 方向键的方式，把当前选区扩展到数据块边缘
     */
    public int[] jumpToEdge(int offsetRow, int offsetCol) {
        int oldLength = ranges.length;
        int[] newPos = new int[2];
        // With no ranges, a one-cell range is first created at the anchor, or at the active cell
        // when there is no anchor, so there is a last range to extend.
        if (oldLength == 0) {
            if (anchorRow < 0 || anchorCol < 0) {
                if (!sheetMode) {
                    anchorRow = host.getActiveRow();
                    anchorCol = host.getActiveColumn();
                } else {
                    anchorRow = host.getRegionActiveRow(0);
                    anchorCol = host.getRegionActiveColumn(0);
                }
            }
            selectCell(anchorRow, anchorCol);
            oldLength = 1;
        }
        Sheet sheet = host.getActiveSheet();
        int startRow = ranges[oldLength - 1].firstRow;
        int startCol = ranges[oldLength - 1].firstCol;
        int endRow = ranges[oldLength - 1].lastRow;
        int endCol = ranges[oldLength - 1].lastCol;
        int beginX = anchorRow;
        int beginY = anchorCol;
        Vector<BasicRange> mgList = collectMergesIn(ranges[oldLength - 1]);
        // Up: when the range reaches below the anchor, the bottom edge is first pulled up to the
        // block start found from the bottom row, accepted only if it stays at or below the anchor.
        // Example: rows 5..9 anchored at 5, with the block start found at row 7, give rows 5..7.
        // Otherwise the top edge grows by the distance to the block start found from startRow,
        // with the anchor set to the bottom-right for that call.
        if (offsetRow < 0) {
            boolean fallback = true;
            if (anchorRow < endRow) {
                int newStartRow = snapToMerged(CellLayout.findBlockStartRow(sheet, endRow, anchorCol), mgList, TOP);
                if (newStartRow >= anchorRow) {
                    anchorRow = startRow;
                    anchorCol = startCol;
                    while (host.getRowHeight(newStartRow) == 0 && newStartRow > 0) {
                        newStartRow--;
                    }
                    extendSelection(newStartRow, endCol);
                    anchorRow = beginX;
                    anchorCol = beginY;
                    fallback = false;
                    newPos[0] = newStartRow;
                    newPos[1] = endCol;
                }
            }
            if (fallback) {
                int offset = CellLayout.findBlockStartRow(sheet, startRow, anchorCol) - startRow;
                snapToMerged(endRow + offset, mgList, TOP);
                anchorRow = endRow;
                anchorCol = endCol;
                while (startRow + offset > 0 && host.getRowHeight(startRow + offset) == 0) {
                    startRow--;
                }
                extendSelection(startRow + offset, startCol);
                anchorRow = beginX;
                anchorCol = beginY;
                newPos[0] = offset + startRow;
                newPos[1] = startCol;
            }
        } else if (offsetRow > 0) {
            // Down mirrors up: the top edge is first pulled down to the block end found from the
            // top row if it stays at or above the anchor; otherwise the bottom edge grows to the
            // block end found from endRow.
            boolean fallback = true;
            if (anchorRow > startRow) {
                int newEndRow = snapToMerged(CellLayout.findBlockEndRow(sheet, startRow, anchorCol), mgList, BOTTOM);
                if (newEndRow <= anchorRow) {
                    anchorRow = endRow;
                    anchorCol = endCol;
                    while (host.getRowHeight(newEndRow) == 0 && newEndRow < 65535) {
                        newEndRow++;
                    }
                    extendSelection(newEndRow, startCol);
                    anchorRow = beginX;
                    anchorCol = beginY;
                    fallback = false;
                    newPos[0] = newEndRow;
                    newPos[1] = startCol;
                }
            }
            if (fallback) {
                int offset = CellLayout.findBlockEndRow(sheet, endRow, anchorCol) - endRow;
                // The growth is clamped to the last row. Example: endRow 65530 with offset 10
                // becomes offset 5.
                if (endRow + offset > 65535) {
                    offset = 65535 - endRow;
                }
                anchorRow = startRow;
                anchorCol = startCol;
                while (endRow + offset < 65535 && host.getRowHeight(endRow + offset) == 0) {
                    endRow++;
                }
                extendSelection(endRow + offset, endCol);
                anchorRow = beginX;
                anchorCol = beginY;
                newPos[0] = offset + endRow;
                newPos[1] = endCol;
            }
        }
        // Left and right follow the row logic on columns. The left branches change and restore
        // only anchorRow, and anchorCol keeps its value.
        if (offsetCol < 0) {
            boolean fallback = true;
            if (anchorCol < endCol) {
                int newStartCol = snapToMerged(CellLayout.findBlockStartColumn(sheet, anchorRow, endCol), mgList, LEFT);
                if (newStartCol >= anchorCol) {
                    anchorRow = startRow;
                    while (host.getColumnWidth(newStartCol) == 0 && newStartCol > 0) {
                        newStartCol--;
                    }
                    extendSelection(endRow, newStartCol);
                    anchorRow = beginX;
                    fallback = false;
                    newPos[1] = newStartCol;
                    newPos[0] = endRow;
                }
            }
            if (fallback) {
                int offset = CellLayout.findBlockStartColumn(sheet, anchorRow, startCol) - startCol;
                snapToMerged(endCol + offset, mgList, LEFT);
                anchorRow = endRow;
                while (startCol + offset > 0 && host.getColumnWidth(startCol + offset) == 0) {
                    startCol--;
                }
                extendSelection(startRow, startCol + offset);
                anchorRow = beginX;
                newPos[1] = startCol + offset;
                newPos[0] = startRow;
            }
        } else if (offsetCol > 0) {
            boolean fallback = true;
            if (anchorCol > startCol) {
                int newEndCol = snapToMerged(CellLayout.findBlockEndColumn(sheet, anchorRow, startCol), mgList, RIGHT);
                if (newEndCol <= anchorCol) {
                    anchorRow = endRow;
                    anchorCol = endCol;
                    while (host.getColumnWidth(newEndCol) == 0 && newEndCol < 255) {
                        newEndCol++;
                    }
                    extendSelection(startRow, newEndCol);
                    anchorRow = beginX;
                    anchorCol = beginY;
                    fallback = false;
                    newPos[1] = newEndCol;
                    newPos[0] = startRow;
                }
            }
            if (fallback) {
                int offset = CellLayout.findBlockEndColumn(sheet, anchorRow, endCol) - endCol;
                // The growth is clamped to the last column, 255.
                if (endCol + offset > 255) {
                    offset = 255 - endCol;
                }
                anchorRow = startRow;
                anchorCol = startCol;
                while (endCol + offset < 255 && host.getColumnWidth(endCol + offset) == 0) {
                    endCol++;
                }
                extendSelection(endRow, endCol + offset);
                anchorRow = beginX;
                anchorCol = beginY;
                newPos[1] = offset + endCol;
                newPos[0] = endRow;
            }
        }
        return newPos;
    }

    /**
     * Drops the last entry from both arrays, which must have matching lengths; no event is fired.
     * Null or empty ranges leave it as a no-op.
     */
    private void removeLastRange() {
        if (ranges == null) {
            return;
        }
        int oldLength = ranges.length;
        if (oldLength < 1) {
            return;
        }
        Rectangle oldRects[] = selectionRects;
        selectionRects = new Rectangle[oldLength - 1];
        System.arraycopy(oldRects, 0, selectionRects, 0, oldLength - 1);

        RefToken lastReference[] = ranges;
        ranges = new RefToken[oldLength - 1];
        System.arraycopy(lastReference, 0, ranges, 0, oldLength - 1);
        int cellsInAreaUpdated = (lastReference[oldLength - 1].lastRow - lastReference[oldLength - 1].firstRow - 1) *
                                (lastReference[oldLength - 1].lastCol - lastReference[oldLength - 1].firstCol - 1);
        boolean lotsOfCells = cellsInAreaUpdated > 4;
        repaintArea(oldRects[oldLength - 1].x, oldRects[oldLength - 1].y, oldRects[oldLength - 1].width,
                oldRects[oldLength - 1].height, lotsOfCells);
    }

    /**
     * The offset is minus the last range's first row, for example -12 when it starts at row 12.
     * The move reaches row 0 when it starts from that row. The column version below works the same
     * way.
     */
    public void moveUpward(boolean shiftDown) {
        int oldLength = ranges.length;
        if (oldLength > 0) {
            int offsetRow = 0 - ranges[oldLength - 1].firstRow;
            moveSelection(offsetRow, 0, shiftDown);
        }
    }

    public void moveLeftward(boolean shiftDown) {
        int oldLength = ranges.length;
        if (oldLength > 0) {
            int offsetCol = 0 - ranges[oldLength - 1].firstCol;
            moveSelection(0, offsetCol, shiftDown);
        }
    }

    /**
     * Unlike selectCell, out-of-range targets are clamped onto the sheet rather than ignored.
     * Example: anchor row 65530 plus 10 gives 65535, and a -1 anchor with offset 0 gives 0.
     * Without hasOldSheets the last range is replaced; with it, the new cell is appended.
     */
    public int[] moveActiveCell(boolean hasOldSheets, int offsetRow, int offsetCol) {
        final int maxRows = 65535;
        final int maxCols = 255;
        int newRow = anchorRow + offsetRow;
        int newCol = anchorCol + offsetCol;
        int[] newPos = new int[2];
        if (newRow < 0) {
            newRow = 0;
        } else if (newRow > maxRows) {
            newRow = maxRows;
        }
        if (newCol < 0) {
            newCol = 0;
        } else if (newCol > maxCols) {
            newCol = maxCols;
        }
        if (!hasOldSheets) {
            removeLastRange();
        }
        selectCell(newRow, newCol);
        newPos[0] = newRow;
        newPos[1] = newCol;
        return newPos;
    }

    /**
     * Returns the live array, not a copy.
     */
    public RefToken[] getRanges() {
        return ranges;
    }

    /**
     * With supplement set, the existing ranges are kept and the full-sheet range is appended as
     * another area.
     */
    public void selectAll(boolean supplement) {
        if (!supplement) {
            clearSelection();
        }
        selectBlock(0, 0, 65535, 255);
    }

    /**
     * Only when there are no ranges is the anchor reset to the sheet's active cell.
     */
    public void resetAnchor() {
        if (ranges == null || ranges.length == 0) {
            anchorRow = host.getActiveSheet().getActiveRow();
            anchorCol = host.getActiveSheet().getActiveColumn();
        }
    }

    /**
     * Reshapes the last range to the box between the anchor and (r, c) and fires an event.
     * Out-of-range targets or no ranges make it return without change. With no anchor, it starts a
     * new cell at (r, c) instead.
     */
    public void extendSelection(int r, int c) {
        if (r < 0) {
            return;
        }
        if (c < 0) {
            return;
        }
        if (r > 65535) {
            return;
        }
        if (c > 255) {
            return;
        }
        pendingMerge = false;
        if (selectionRects == null) {
            return;
        }
        int length = selectionRects.length;
        if (length == 0) {
            return;
        }
        if (anchorRow == -1 && anchorCol == -1) {
            selectCell(r, c);
            return;
        }

        int beginX = anchorRow;
        int beginY = anchorCol;
        // The corners are normalized so the start values are not above the end values, whichever
        // side of the anchor the target is on.
        int startRow = beginX;
        int endRow = r;
        if (beginX > endRow) {
            startRow = endRow;
            endRow = beginX;
        }
        int startCol = beginY;
        int endCol = c;
        if (startCol > endCol) {
            startCol = endCol;
            endCol = beginY;
        }
        boolean isAfterSnap = false;
        if (mergeRanges == null || mergeRanges.size() == 0) {
            isAfterSnap = false;
        } else {
            // 检查选中区是否需要扩大，如果扩大了，重复检查
            boolean repeatCheck = true;
            while (repeatCheck) {
                repeatCheck = false;
                for (int i = mergeRanges.size() - 1; i >= 0; --i) {
                    BasicRange area = (BasicRange) mergeRanges.get(i);
                    int startRow1 = area.getStartRow();
                    int startCol1 = area.getStartColumn();
                    int endRow1 = area.getEndRow();
                    int endCol1 = area.getEndColumn();
                    // If one merge holds both corners, the box becomes that merge and isAfterSnap
                    // is set. Otherwise, any merge overlapping the box pushes the crossed edges
                    // out. Example: anchor (2,2) to (4,2) with a merge at rows 4..5, columns 1..3
                    // gives rows 2..5, columns 1..3.
                    if (area.contains(startRow, startCol) && area.contains(endRow, endCol)) {
                        isAfterSnap = true;
                        startRow = startRow1;
                        startCol = startCol1;
                        endRow = endRow1;
                        endCol = endCol1;
                        break;
                    }
                    if (startRow <= endRow1 && endRow >= startRow1 && startCol <= endCol1 && endCol >= startCol1) {
                        if (startRow1 < startRow) {
                            repeatCheck = true;
                            startRow = startRow1;
                        }
                        if (startCol1 < startCol) {
                            repeatCheck = true;
                            startCol = startCol1;
                        }
                        if (endRow1 > endRow) {
                            repeatCheck = true;
                            endRow = endRow1;
                        }
                        if (endCol1 > endCol) {
                            repeatCheck = true;
                            endCol = endCol1;
                        }
                    }
                }
            }
        }
        Rectangle firstCellRect = host.getCellRect(0, startRow, startCol, false);
        int x = firstCellRect.x;
        int y = firstCellRect.y;
        Rectangle lastCellRect = host.getCellRect(0, endRow, endCol, false);
        int editingRow = host.getEditingRow();
        int editingCol = host.getEditingColumn();
        int w = lastCellRect.x + lastCellRect.width - x;
        int h = lastCellRect.height + lastCellRect.y - y;
        // When the editing cell lies on the box's border row or column, the rectangle widens by
        // one pixel on each side. It grows left only when startCol > 0 and up only when startRow >
        // 0, so it never moves past the sheet's first cell.
        if (isEditingHighlight() && (editingRow >= startRow && editingRow <= endRow && editingCol >= startCol && editingCol <= endCol)
            && (editingRow == startRow || editingRow == endRow || editingCol == startCol || editingCol == endCol)) {
            if (startCol > 0) {
                x--;
                w += 2;
            }
            if (startRow > 0) {
                y--;
                h += 2;
            }
        }
        // The old bounds and the interior-cell hint are taken before the range is overwritten, so
        // the old area can be repainted.
        int oldX = selectionRects[length - 1].x;
        int oldY = selectionRects[length - 1].y;
        int oldW = selectionRects[length - 1].width;
        int oldH = selectionRects[length - 1].height;
        selectionRects[length - 1].x = x;
        selectionRects[length - 1].y = y;
        selectionRects[length - 1].width = w;
        selectionRects[length - 1].height = h;
        int cellsToUpdate = (ranges[length - 1].lastRow - ranges[length - 1].firstRow - 1) *
                            (ranges[length - 1].lastCol - ranges[length - 1].firstCol - 1);
        boolean lotsOfCells = cellsToUpdate > 4;
        ranges[length - 1].firstRow = startRow;
        ranges[length - 1].firstCol = startCol;
        // A box that is exactly one merged area is stored as its top-left cell, as selectCell
        // does, while the rectangle still covers the whole area.
        if (!isAfterSnap) {
            ranges[length - 1].lastRow = endRow;
            ranges[length - 1].lastCol = endCol;
        } else {
            ranges[length - 1].lastRow = startRow;
            ranges[length - 1].lastCol = startCol;
        }
        repaintArea(oldX, oldY, oldW, oldH, lotsOfCells);
        cellsToUpdate = (ranges[length - 1].lastRow - ranges[length - 1].firstRow - 1) *
                        (ranges[length - 1].lastCol - ranges[length - 1].firstCol - 1);
        lotsOfCells = cellsToUpdate > 4;
        repaintArea(selectionRects[length - 1].x, selectionRects[length - 1].y, selectionRects[length - 1].width,
                selectionRects[length - 1].height, lotsOfCells);
        applyFormulaSheets();
        String refText = buildSheetReference();
        if (refText == null) {
            refText = buildReferenceText();
        }
        ERangeEvent ev = new ERangeEvent(this, ranges, refText);
        fireRangeChanged(ev);
    }

    /**
     * Reshapes the last range into full rows from anchorRow to loc, or full columns from anchorCol
     * to loc, widened through CellLayout.expandMergedBounds, and fires an event. The anchor itself
     * is not changed. Unlike selectRowOrColumn, no whole-row merge collapses the range, and no
     * editing-cell padding is added.
     */
    public void extendRowOrColumn(int loc, boolean row) {
        if (loc < 0) {
            return;
        }
        if (row && loc > 65535) {
            return;
        }
        if (!row && loc > 255) {
            return;
        }
        pendingMerge = false;
        if (selectionRects == null) {
            return;
        }
        int len = selectionRects.length;
        if (len == 0) {
            return;
        }
        if (anchorRow == -1 && anchorCol == -1) {
            selectRowOrColumn(loc, row);
            return;
        }
        int startRow = 0;
        int endRow = 0;
        int startCol = 0;
        int endCol = 0;
        if (row) {
            startRow = Math.min(anchorRow, loc);
            endRow = Math.max(anchorRow, loc);
        } else {
            startCol = Math.min(anchorCol, loc);
            endCol = Math.max(anchorCol, loc);
        }
        Vector<BasicRange> mergeVector = host.getActiveSheet().getMergeVector();
        // Here l1 takes the low word and l2 the high word; as in selectRowOrColumn, the high word
        // is the first index and the low word the last.
        long num = CellLayout.expandMergedBounds(mergeVector, row, row ? startRow : startCol, row ? endRow : endCol);
        int l1 = (int) num;
        int l2 = (int) (num >> 32);
        int beginX = 0;
        int beginY = 0;
        // The other axis starts at 0: rows span every column and columns span every row.
        if (row) {
            beginX = l2;
        } else {
            beginY = l2;
        }
        Rectangle tempRect = host.getCellRect(0, beginX, beginY, false);
        int x = tempRect.x;
        int y = tempRect.y;
        Rectangle secondRect = null;
        int w;
        int h;
        int oldX = selectionRects[len - 1].x;
        int oldY = selectionRects[len - 1].y;
        int oldW = selectionRects[len - 1].width;
        int oldH = selectionRects[len - 1].height;
        int cellsToUpdate = (ranges[len - 1].lastRow - ranges[len - 1].firstRow - 1) *
                            (ranges[len - 1].lastCol - ranges[len - 1].firstCol - 1);
        boolean lotsOfCells = cellsToUpdate > 4;
        // Rows end at column 255 and columns at row 65535, with the rectangle reaching the far
        // edge of index l1.
        if (row) {
            secondRect = host.getCellRect(0, l1, 0, false);
            w = host.getTotalSize(0);
            h = secondRect.height + secondRect.y - y;
            ranges[len - 1].lastRow = l1;
            ranges[len - 1].lastCol = 255;
        } else {
            secondRect = host.getCellRect(0, 0, l1, false);
            w = secondRect.width + secondRect.x - x;
            h = host.getTotalSize(1);
            ranges[len - 1].lastRow = 65535;
            ranges[len - 1].lastCol = l1;
        }
        selectionRects[len - 1].x = x;
        selectionRects[len - 1].y = y;
        selectionRects[len - 1].width = w;
        selectionRects[len - 1].height = h;
        repaintArea(oldX, oldY, oldW, oldH, lotsOfCells);
        ranges[len - 1].firstRow = beginX;
        ranges[len - 1].firstCol = beginY;
        cellsToUpdate = (ranges[len - 1].lastRow - ranges[len - 1].firstRow - 1) *
                        (ranges[len - 1].lastCol - ranges[len - 1].firstCol - 1);
        lotsOfCells = cellsToUpdate > 4;
        repaintArea(selectionRects[len - 1].x, selectionRects[len - 1].y, selectionRects[len - 1].width,
                selectionRects[len - 1].height, lotsOfCells);
        applyFormulaSheets();
        String refText = buildSheetReference();
        if (refText == null) {
            refText = buildReferenceText();
        }
        emo.ss.model.event.ERangeEvent ev = new emo.ss.model.event.ERangeEvent(this, ranges, refText);
        fireRangeChanged(ev);
    }

    public void setDrawEnabled(boolean enable) {
        // Only the flag changes; nothing is repainted here.
        if (drawEnabled == enable) {
            return;
        }
        this.drawEnabled = enable;
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setMergeAware(boolean aware) {
        // The merge vector is refreshed first. Turning merge awareness on during a selection
        // (SheetSelectionState.isInSelection) clears the current ranges.
        mergeRanges = host.getActiveSheet().getMergeVector();
        mergeAware = aware;
        if (mergeAware && SheetSelectionState.isInSelection()) {
            clearSelection();
        }
    }

    @Override
    public void dispose() {
        this.ranges = null;
        this.selectionRects = null;
        this.mergedRanges = null;
        this.mergeRects = null;
        this.host = null;
        this.handler = null;
        Object[] listeners = this.listeners.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ERangeListener.class) {
                this.listeners.remove(ERangeListener.class,
                                      (ERangeListener) listeners[i + 1]);
                listeners[i + 1] = null;
            }
        }
        this.listeners = null;
        if (this.rangeStack != null) {
            this.rangeStack.clear();
        }
        this.rangeStack = null;
    }

    /**
     * Clears the colored borders before the ranges and resets the range, sheet-mode, merged and
     * pending-reset flags; no event is fired.
     */
    public void reset() {
        clearSelectionRects();
        clearSelection();
        hasRange = false;
        sheetMode = false;
        isMerged = false;
        pendingReset = false;
    }

    /**
     * When there are no borders, it returns at once and leaves highlightIndex, keepAnchor and
     * rangeStack untouched. Otherwise it empties the border arrays and invalidates their union
     * with a margin. Example: a union of (40,30,100,20) invalidates (38,28,103,23). isMerged is
     * not cleared here.
     */
    public void clearSelectionRects() {
        if (mergeRects == null || mergeRects.length <= 0) {
            return;
        }
        Rectangle bounds = unionBounds(mergeRects);
        mergedRanges = new BasicRange[0];
        mergeRects = new Rectangle[0];
        highlightIndex = -1;
        keepAnchor = false;
        borderHidden = new boolean[0];
        fillHidden = new boolean[0];
        lockFlags = new boolean[0];
        dragFlags = new boolean[0];
        if (bounds != null) {
            host.invalidateFull(0, bounds.x - 2, bounds.y - 2, bounds.width + 3, bounds.height + 3, (byte) 0);
        }
        if (rangeStack != null) {
            rangeStack.clear();
        }
    }
}
