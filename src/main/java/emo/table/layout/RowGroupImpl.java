/*
 * Lays out one table row as a list of cell spans built from the auxiliary sheet of the table's
 * document. The row keeps its parent view, the spans and a RowFormat. Its index is its position in
 * the parent's row list, or -1 once detached. buildCells fills the spans from the columns holding
 * content or merges. Position lookups, column lookups and widths then read them. replaceChildren
 * renumbers spans on the basis that each span's index equals its list position.
 */
package emo.table.layout;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.ss.model.Sheet;
import emo.edit.undo.AttributeUndoEdit;
import emo.edit.undo.FormatUndoEdit;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.unit.UnitUtil;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;

import java.util.ArrayList;

/**
 * 默认逻辑表格行
 */
public class RowGroupImpl implements RowGroup {

    /**
     * Parent view, through which the row gets its index, document, sheet index and column widths.
     */
    private SheetView cells;
    private ArrayList<CellSpan> cells2;
    private RowFormat format;

    public RowGroupImpl(SheetView cells) {
        this.cells = cells;
        cells2 = new ArrayList(1);
        format = new RowFormat(this);
    }

    /**
     * Appends to cells2 without clearing it, numbering spans from 0 with tmpId. Returns null once
     * a non-merged cell's content fails isEmptyRange, leaving the spans already added in cells2.
     */
    public ArrayList<CellSpan> buildCells(boolean filledEmptyRange) {

        int sIdx = getFirstContentIndex();
        int eIdx = getLastContentIndex();

        DocumentModel document = getDocument();
        int index = getSheetIndex();
        Sheet auxSheet = CellMerge.getAuxSheetAt(document, index);

        int rowId = getIndex();
        int tmpId = 0;
        for (; sIdx <= eIdx; sIdx++) {
            BasicRange mergeRange = auxSheet.getMergeCell(rowId, sIdx);
            CellSpan spanInfo = null;
            //是否是合并单元格
            if (mergeRange != null) {
                int mStartRow = mergeRange.getStartRow();
                BasicRange range;
                Object cellRange = null;
                // Only the merge's top row gets the whole merged range and its content. A lower
                // row gets a one-row range over the merge's columns and no content.
                if (getIndex() == mStartRow) {
                    range = (BasicRange) mergeRange.clone();
                    cellRange = CellMerge.getCellComposeObject(auxSheet, mStartRow, sIdx);
                } else {
                    range = new BasicRange(getIndex(), mergeRange.getStartColumn(), rowId, mergeRange.getEndColumn());
                }
                spanInfo = new TableSelection(this, range, cellRange, tmpId);
                cells2.add(spanInfo);
                tmpId++;

                //不是合并单元格
            } else {
                BasicRange emptyRange = new BasicRange(rowId, sIdx, rowId, sIdx);
                Object cellRange = CellMerge.getCellComposeObject(auxSheet, rowId, sIdx);
                if (cellRange != null) {
                    if (isEmptyRange(document, auxSheet, cellRange)) {
                        return null;
                    }
                    spanInfo = new TableSelection(this, emptyRange, cellRange, tmpId);
                    cells2.add(spanInfo);
                    tmpId++;
                } else {
                    // The empty cell is deleted from the sheet with a shift. Lowering both sIdx
                    // and eIdx makes the loop look at the same column again, now holding the
                    // shifted-in cell, and stop one column sooner.
                    if (!filledEmptyRange) {
                        CellMerge.deleteRangeShift(document, index, emptyRange, true);
                        eIdx--;
                        sIdx--;
                    } else {
                        spanInfo = new TableSelection(this, emptyRange, cellRange, tmpId);
                        cells2.add(spanInfo);
                        tmpId++;
                    }
                }
            }
            //合并单元格
            if (mergeRange != null && mergeRange.getColumnCount() > 1) {
                // Skips the columns the merge covers: a three-column merge met at column 2 moves
                // sIdx to 4, and the loop step goes on at 5.
                sIdx += mergeRange.getColumnCount() - 1;
            }
        }
        return cells2;
    }

    /**
     * True for anything but a ComposeElement. For one, true when any paragraph row from its start
     * row up to its end row, exclusive, has no data in column 0 of the sheet's AuxSheet.
     */
    private boolean isEmptyRange(DocumentModel document, Sheet auxSheet, Object obj) {
        if (obj instanceof ComposeElement) {
            ComposeElement cl = (ComposeElement) obj;
            int startIndex = cl.getStartParaRow(document);
            int endIndex = cl.getEndParaRow(document);
            AuxSheet aux2 = auxSheet.getAuxSheet();
            for (; startIndex < endIndex; startIndex++) {
                if (DocDoorsKit.getData(aux2, startIndex, 0) == null)
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int getIndex() {
        // Linear search of the parent's rows, repeated on each call.
        return cells.getRowList().indexOf(this);
    }

    @Override
    public float getPadding() {
        return 0;
    }

    @Override
    public int indexAt(DocumentModel doc, long position) {
        CellSpan span = findChildAt(doc, position);
        return span != null ? span.getIndex() : -1;
    }

    /**
     * Needs at least one span.
     */
    @Override
    public BasicRange getRange() {
        int rIndex = getIndex();
        int sPos = getChild(0).getRange().getStartColumn();
        int ePos = getChild(getPageCount() - 1).getRange().getEndColumn();
        return new BasicRange(rIndex, sPos, rIndex, ePos);
    }

    /**
     * Writes attribute 16265, which readWidth and getWidth read back, with undo key 100007. A
     * metric model stores height times 1000, truncated, so 2.5 gives 2500. Otherwise the height is
     * rounded first.
     */
    @Override
    public void setHeight(float height) {
        float oldHeight = readWidth();
        if (oldHeight != height) {
            int row = getIndex();
            Sheet auxSheet = CellMerge.getAuxSheetAt(getDocument(), getSheetIndex());
            if (getDocument().getUndoFlag()) {
                AttributeUndoEdit aue = new AttributeUndoEdit(this, oldHeight, 100007);
                getDocument().fireUndoableEditUpdate(aue);
            }
            int value = 0;
            if (cells.getSheetModel().isMetric())
                value = (int) (height * 1000);
            else
                value = (int) (CellMerge.roundToThousandth(height) * 1000);
            CellMerge.applySheetAttr(auxSheet, row, 16265, value);
        }

    }

    /**
     * Rows take no index this way; replaceChildren uses setIndent on spans to renumber them.
     */
    @Override
    public void setIndent(int idx) {
    }

    @Override
    public void setParent(LayoutItem parent) {
        cells = (SheetView) parent;

    }

    /**
     * Undo edits fire only when the document records undo and editList is given. Both the removed
     * and the inserted spans go to changeList as a TableChange of kind 4.
     */
    @Override
    public void replaceChildren(DocumentModel document, int idx, int removeCount, LayoutItem[] insertItems, ElementInfo changeList, ElementInfo editList) {
        LayoutItem[] offages = null;
        if (removeCount > 0) {
            // Its slots hold the removed spans only when undo is recorded; otherwise they stay
            // null.
            offages = new LayoutItem[removeCount];

            if (document.getUndoFlag() && editList != null) {
                for (int i = 0; i < removeCount; i++)
                    offages[i] = getChild(idx + i);
                FormatUndoEdit fue = new FormatUndoEdit(this, idx, offages, false, 3, editList);
                document.fireUndoableEditUpdate(fue);
            }
            int ll = getPageCount();
            // Renumber before removing: with five spans, idx 1 and removeCount 2, spans 3 and 4
            // get indexes 1 and 2.
            for (int i = idx + removeCount; i < ll; i++) {
                CellSpan span = getChild(i);
                span.setIndent(span.getIndex() - removeCount);
            }
            for (int i = 0; i < removeCount; i++) {
                cells2.remove(idx);
            }
        }

        if (insertItems != null && insertItems.length > 0) {
            if (document.getUndoFlag() && editList != null) {
                FormatUndoEdit fue = new FormatUndoEdit(this, idx, insertItems, true, 3, editList);
                document.fireUndoableEditUpdate(fue);
            }
            int insertLen = insertItems.length;
            int ll = getPageCount();
            // Spans from idx on have their index raised by insertLen before the
            // new ones go in.
            for (int i = idx; i < ll; i++) {
                CellSpan span = getChild(i);
                span.setIndent(span.getIndex() + insertLen);
            }
            // Inserting from the last item backwards at idx keeps the given order: for A and B at
            // idx 1, B gets index 2, then A gets index 1 ahead of it.
            for (; insertLen > 0; insertLen--) {
                CellSpan span = (CellSpan) insertItems[insertLen - 1];
                span.setIndent(idx + insertLen - 1);
                cells2.add(idx, span);
            }
        }
        if (changeList != null) {
            changeList.addFTChanges(new TableChange(cells, this, getIndex(), idx, insertItems, offages, 4));
        }

    }

    @Override
    public int getParentIndex() {
        return cells.getRowList().indexOf(this);
    }

    @Override
    public CellSpan getChild(int index) {
        return index >= 0 && index < cells2.size() ? cells2
                .get(index) : null;
    }

    /**
     * The outer bound includes both ends, but each span matches half-open, so a pos equal to the
     * last span's end finds nothing. Spans must be in position order.
     */
    @Override
    public CellSpan findChildAt(DocumentModel doc, long pos) {

        if (pos >= getStartPos() && pos <= getEndPos()) {
            int low = 0;
            int high = getPageCount() - 1;
            while (low <= high) {
                int mid = (low + high) >> 1;
                CellSpan span = (CellSpan) getChild(mid);

                long start = span.getStartPos();
                long end = span.getEndPos();

                if (pos >= start && pos < end) {
                    return span;
                } else if (pos < start) {
                    high = mid - 1;
                } else {
                    low = mid + 1;
                }
            }
        }
        return null;
    }

    /**
     * 判断 position 是否在该行组内
     */
    @Override
    public boolean containsPosition(long position) {
        return position >= getStartPos() && position < getEndPos();
    }

    @Override
    public CellSpan getCellAt(int column) {
        // Binary search needs spans sorted by column.
        int low = 0, high = getPageCount() - 1;
        while (low <= high) {
            int mid = (low + high) >> 1;
            CellSpan span = (CellSpan) getChild(mid);
            BasicRange range = span.getRange();
            if (range.contains(getIndex(), column))
                return span;

            if (column < range.getStartColumn())
                high = mid - 1;
            else
                low = mid + 1;
        }
        return null;
    }

    @Override
    public ArrayList<CellSpan> getCells() {
        // Rebuilds with filledEmptyRange false. This can delete cells from the sheet and replaces
        // the contents of cells2.
        cells2.clear();
        return buildCells(false);
    }

    @Override
    public ArrayList<CellSpan> getCellList() {
        return cells2;
    }

    @Override
    public void dispose() {
        cells2.clear();
        cells2 = null;
        cells = null;
        format.release();
        format = null;
    }

    @Override
    public RowFormat getFormat() {
        return format;
    }

    /**
     * The scan bound comes from the parent's getMaxRow. With no content it returns bound minus 1,
     * so for a bound of 5 it gives 4. getLastContentIndex then gives 0, so buildCells adds
     * nothing.
     */
    @Override
    public int getFirstContentIndex() {
        int ret = 0;
        int maxColumn = cells.getMaxRow();
        DocumentModel document = getDocument();
        int sheetIdx = getSheetIndex();
        int row = getIndex();
        if (row != -1) {
            for (; ret < maxColumn; ret++) {
                BasicRange mr = CellMerge.getMergeAt(document, sheetIdx, row, ret);
                // 是否为合并单元格或有数据
                if (CellMerge.getCellValueOf(document, sheetIdx, row, ret) != null || mr != null) {
                    return ret;
                }
            }
            ret = maxColumn - 1;
        }
        return ret;
    }

    @Override
    public DocumentModel getDocument() {
        return cells.getDocument();
    }

    /**
     * -1 when the row has no spans, as with getEndPos.
     */
    @Override
    public long getStartPos() {
        CellSpan info = (CellSpan) getChild(0);
        return info != null ? info.getStartPos() : -1;
    }

    /**
     * 0 when nothing is found or the row is detached, the same result as content at column 0.
     */
    @Override
    public int getLastContentIndex() {
        int retValue = 0;
        int maxColumn = cells.getMaxRow();
        DocumentModel document = getDocument();
        int sheetIdx = getSheetIndex();
        int row = getIndex();
        if (row != -1) {
            for (int i = maxColumn - 1; i >= 0; i--) {
                BasicRange mr = CellMerge.getMergeAt(document, sheetIdx, row, i);
                // 是否为合并单元格或有数据
                if (CellMerge.getCellValueOf(document, sheetIdx, row, i) != null || mr != null) {
                    retValue = i;
                    break;
                }
            }
        }
        return retValue;
    }

    @Override
    public long getEndPos() {
        CellSpan info = (CellSpan) getChild(getPageCount() - 1);
        return info != null ? info.getEndPos() : -1;
    }

    @Override
    public int getStartIndex() {
        return getFirstContentIndex();
    }

    /**
     * A bound of 6 and last content column 3 give 2.
     */
    public int getTrailingCount() {
        return cells.getMaxRow() - getLastContentIndex() - 1;
    }

    @Override
    public float getLeadingWidth() {
        int start = getChild(0).getRange().getStartColumn();
        float leading = 0;
        for (int i = 0; i < start; i++) {
            leading += cells.getColumnWidth(i);
        }
        return leading;
    }

    /**
     * Returns 0 when the first span starts at column 0. Otherwise it converts a valid positive
     * attribute 16265. Failing that, it sums the leading column widths, scaling them by 100 over
     * the parent's padding for a metric model, and stores the result through setHeight.
     * Non-metric, columns of width 20 and 30 before start column 2 give 50.
     */
    @Override
    public float getWidth() {
        float retValue = 0;
        int startColumn = getChild(0).getRange().getStartColumn();
        int row = getIndex();
        Sheet auxSheet = CellMerge.getAuxSheetAt(getDocument(), getSheetIndex());
        int attrValue = CellMerge.extAttrIndexOf(auxSheet, row, 16265);
        //先读属性值
        if (startColumn > 0) {
            if (CellOps.isValidInt(attrValue) && attrValue > 0) {
                if (cells.getSheetModel().isMetric())
                    retValue = attrValue / 1000.0f;
                else
                    retValue = UnitUtil.toIntPixels(attrValue) / 1000.0f;
                //再累加
            } else {
                for (int i = 0; i < startColumn; i++) {
                    retValue += cells.getColumnWidth(i);
                }
                if (cells.getSheetModel().isMetric())
                    retValue = retValue * 100 / cells.getPadding();
                setHeight(retValue);
            }
        }
        return retValue;
    }

    /**
     * Counts back from getMaxColumn minus 1.
     */
    @Override
    public float getTrailingWidth() {
        int c = getTrailingCount();
        int mc = cells.getMaxColumn();
        float leading = 0;
        for (int i = 0; i < c; i++) {
            leading += cells.getColumnWidth(mc - 1 - i);
        }
        return leading;
    }

    /**
     * Nothing is summed or stored here, unlike getWidth.
     */
    public float readWidth() {

        int row = getIndex();
        Sheet auxSheet = CellMerge.getAuxSheetAt(getDocument(), getSheetIndex());
        int attrValue = CellMerge.extAttrIndexOf(auxSheet, row, 16265);

        int startColumn = getChild(0).getRange().getStartColumn();
        if (startColumn > 0)
            return CellOps.isValidInt(attrValue) && attrValue > 0 ?
                    (cells.getSheetModel().isMetric() ? attrValue / 1000.0f : UnitUtil.toIntPixels(attrValue) / 1000.0f)
                    : attrValue;
        else
            return 0;
    }

    @Override
    public boolean isLast() {
        return cells.getPageCount() - 1 == getIndex();
    }

    @Override
    public LayoutItem getParent2() {
        return cells;
    }

    @Override
    public int getSheetIndex() {
        return cells.getSheetIndex();
    }

    @Override
    public int getSpan() {
        return 1;
    }

    @Override
    public String toString() {
        return cells2.toString();
    }

    @Override
    public int getPageCount() {
        return cells2.size();
    }

}
