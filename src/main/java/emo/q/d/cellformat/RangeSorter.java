/*
 * Sorts a rectangular block of a word-processor table by one or more key cells, either as whole
 * rows or as entries along one axis. sortSelection builds a CellFormat holding the key index, the
 * direction flag, the conversion mode and the bounds, and hands it through sortWithMode to
 * sortWithParams or sortColumnsWithParams. Those two remap the key indexes and bounds, choose
 * rowBased, and call sortRows or sortColumns. The sort methods check the range, parse each key
 * cell with parseCellValue, record undo edits, save tracked positions, run the inherited sort,
 * then restore positions, rebuild merges and refresh the selection. The initBox and resetOneRow
 * overrides snapshot cell contents into the instance arrays and write the snapshot taken at
 * mappedIdx back to position mainIdx; dispose releases that shared state.
 */
package emo.q.d.cellformat;

import emo.dialog.ErrorDialog;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.Disposable;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula2.FormulaContext;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.data.Formula;
import emo.ss.model.funcs.AbstractSort;
import emo.editor.selection.FormatToggler;
import emo.table.layout.CellBorderManager;
import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.RowGroup;
import emo.table.layout.SheetTable;
import emo.table.layout.TableChange;
import emo.edit.undo.DoorsSettingEdit;
import emo.edit.undo.ElementSwapEdit;
import emo.edit.undo.FormatUndoEdit;
import emo.edit.undo.ModelOpEdit;
import emo.edit.undo.SpecialEventUndoableEdit;
import app.format.selection.SelectionStyleHelper;
import emo.text.handler.WpEditView;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.funcs.bookmark.Bookmark;
import emo.wp.funcs.bookmark.BookmarkHandler;
import emo.wp.model.ComposeElement;
import emo.wp.model.PositionManager;
import emo.wp.model.WPDocument;

/**
 * 单元格区域排序
 */
public class RangeSorter extends AbstractSort implements Disposable {
    /**
     * In sortRows and sortColumns this holds parsed sort keys, one row per sort entry. initBox
     * then replaces it with raw cell contents indexed [row - startRow][column - startCol], or with
     * sheet cells shifted one slot right in row-based mode.
     */
    private Object[][] cellValues;
    /**
     * Extended-attribute index of each snapshotted cell, read in initBox with key 32708 at the
     * cell range's start and written back in resetOneRow or resetCells.
     */
    private int[][] extAttrIndexes;
    /**
     * Border managers captured per cell by initBox; dispose calls dispose on each non-null entry.
     */
    private CellBorderManager[][] cells;
    /**
     * Rotation of each captured cell; it is reapplied only when CellOps.isValidInt accepts it.
     */
    private int[][] cellFlags;
    /**
     * Formula found at each captured cell's range start, or null; a non-null entry makes the
     * rewrite set the special flag and reinstall the formula.
     */
    private Formula[][] formulas;
    /**
     * Sheet obtained through CellMerge.setLayoutMode in initBox; dispose disposes it and clears
     * it.
     */
    private Sheet sheet;
    /**
     * Whole RowGroup objects captured in row-based mode, one per row from startRow to endRow,
     * later placed directly into the table's row list.
     */
    private RowGroup[] rowSnapshots;
    /**
     * True when the CellFormat is hidden or not merged; it selects the whole-row path in initBox
     * and resetOneRow and the whole-table merge check.
     */
    private boolean rowBased;
    /**
     * startRow through endCol are inclusive bounds that every snapshot array offset is measured
     * from, so they must stay unchanged between initBox and the rewrites.
     */
    private int startRow;
    private int startCol;
    private int endRow;
    private int endCol;
    private SheetTable model;
    /**
     * Set by sortWithMode; when true, resetOneRow delegates to resetCells and adjustBookmarks uses
     * the ranges in pendingFont.
     */
    private boolean multiRange;

    // Extracts the sort key of a cell: optionally the index-th delimited part, then converted by mode
    private Object parseCellValue(Object cellObj, int mode, int index, char delimiter, Sheet sheet) {
        // A formula is keyed by its computed value, not by its text.
        Object result = cellObj;
        if (cellObj instanceof Formula) {
            Formula formula = (Formula) cellObj;
            result = formula.getValue();
        }
        String str;
        // Composite text loses one trailing CR or LF so that a paragraph end mark does not take
        // part in comparison.
        if (result instanceof ComposeElement) {
            ComposeElement composeEl = (ComposeElement) result;
            str = composeEl.getText();
            int len = str.length();
            if (len > 0) {
                char c = str.charAt(len - 1);
                if (c == '\r' || c == '\n') {
                    str = str.substring(0, len - 1);
                }
            }
        } else {
            str = result.toString();
        }
        str.trim();
        // index counts delimited parts from 1, and a value of 0 or less keeps the whole string.
        // For "a,b,c" with ',' and index 3, the loop leaves s at 3, end becomes the length 5, and
        // the part is "c". If there are fewer than index-1 delimiters, the method returns null.
        int num = index - 1;
        Object cellValue;
        if (index > 0) {
            int s = -1;
            while (num != 0) {
                s = str.indexOf(delimiter, s + 1);
                if (s < 0) {
                    return null;
                }
                --num;
            }
            int end = str.indexOf(delimiter, s + 1);
            if (end < 0) {
                end = str.length();
            }
            str = str.substring(s + 1, end);
            cellValue = str;
        } else {
            cellValue = str;
        }
        // Mode 0 and mode 3 return the string. Mode 1 tries a number, then the longest leading run
        // of digits, '-', '.' and ','. Mode 2 evaluates with the sheet and yields null when the
        // result is not a number.
        switch (mode) {
            case 0:
                return cellValue;
            case 1:
                double v = FormulaContext.evaluateNumber(str, null, 1);
                if (!Double.isNaN(v)) {
                    return v;
                } else {
                    // Example: if "12kg" does not evaluate, the scan stops at 'k' and retries with
                    // "12". When neither attempt gives a number, execution continues into the case
                    // 2 code.
                    for (int i = 0; i < str.length(); ++i) {
                        char c = str.charAt(i);
                        if (c != '-' && c != '.' && (c < '0' || c > '9') && c != ',') {
                            str = str.substring(0, i);
                            if (str != null && !"".equals(str)) {
                                v = FormulaContext.evaluateNumber(str, null, 1);
                                if (!Double.isNaN(v)) {
                                    return v;
                                }
                                break;
                            }
                            break;
                        }
                    }
                }
            case 2:
                double v2 = FormulaContext.evaluateNumber(str, sheet, 2);
                cellValue = Double.isNaN(v2) ? null : v2;
                return cellValue;
            case 3:
                return cellValue;
        }
        // Reached only for modes outside 0–3; it returns the raw value, or the formula's value,
        // without any string handling.
        return result;
    }

    /**
     * Multi-range rewrite: writes snapshot column mappedIdx into table column mainIdx for every
     * row from startRow to endRow. The row offset n advances even over null cells, so each row
     * still matches its own snapshot row.
     */
    private void resetCells(int mainIdx, int mappedIdx, UndoableEdit editRecorder) {
        DocumentModel doc = this.model.getDocument();
        int sheetIdx = this.model.getSheetIndex();
        int n = 0;
        for (int i = this.startRow; i <= this.endRow; ++i, ++n) {
            CellSpan c = this.model.getCellAt(i, mainIdx);
            if (c == null) {
                continue;
            }
            CellMerge.setObjectAtCellWithEdit(doc, sheetIdx, c, extAttrIndexes[n][mappedIdx - startCol], cellValues[n][mappedIdx - startCol], editRecorder);
            if (CellOps.isValidInt(cellFlags[n][mappedIdx - startCol])) {
                c.getBorder().setRotation(cellFlags[n][mappedIdx - startCol]);
            }
            if (formulas[n][mappedIdx - startCol] != null) {
                c.getBorder().setSpecialFlag(true);
                CellMerge.setCellValue(doc, sheet, c.getRange().getStartRow(), c.getRange().getStartColumn(), formulas[n][mappedIdx - startCol]);
            } else {
                c.getBorder().setSpecialFlag(false);
            }
        }
    }

    /**
     * Collapses to its start any bookmark that begins and ends in different cells, or in different
     * rows, so it cannot span cells that are about to move. pendingFont[0] holds the number of
     * ranges, and range i runs from pendingFont[2i+2] to pendingFont[2i+3].
     */
    private void adjustBookmarks(DocumentModel doc, SheetTable table, int startIdx, int endIdx, boolean hasMerged, long[] pendingFont) {
        BookmarkHandler handler = (BookmarkHandler) doc.getHandler(0);
        if (hasMerged || this.multiRange) {
            for (int i = 0; i < pendingFont[0]; ++i) {
                Bookmark[] bms = handler.getAllBookmarks(pendingFont[i * 2 + 2], pendingFont[i * 2 + 3]);
                if (bms != null) {
                    for (int j = 0; j < bms.length; ++j) {
                        Bookmark bm = bms[j];
                        if (table.getCellAtPos(bm.getStartPosition(doc), doc) != table.getCellAtPos(bm.getEndPosition(doc), doc)) {
                            bm.setEnd(doc.getPosition(bm.getStart()), doc);
                        }
                    }
                }
            }
        } else {
            // Without merges or multiple ranges, one position span from row startIdx to row endIdx
            // is checked, comparing the row index of each bookmark's start and end.
            long start = table.getRowAtIndex(startIdx).getStartPos();
            long end = table.getRowAtIndex(endIdx).getEndPos();
            Bookmark[] bms = handler.getAllBookmarks(start, end);
            if (bms != null) {
                for (int i = 0; i < bms.length; ++i) {
                    Bookmark bm = bms[i];
                    if (table.indexAt(doc, bm.getStartPosition(doc)) != table.indexAt(doc, bm.getEndPosition(doc))) {
                        bm.setEnd(doc.getPosition(bm.getStart()), doc);
                    }
                }
            }
        }
    }

    /**
     * Builds one sort entry per column from startCol to endCol. Its keys come from rows
     * keyColIdxs[k]+startRow, and indexs records each entry's original column. It returns false,
     * after showing an error dialog, whenever a check fails.
     */
    private boolean sortRows(WpEditView wptextview, SheetTable sheetTable, int startRow, int startCol, int endRow, int endCol, int[] keyColIdxs, boolean[] columnVisible,
                             int[] lastColBorder, int[] dataTypes, char decimalSep, boolean isTable, boolean hasMerged, boolean hidden, boolean needUndo,
                             long[] pendingFont) {
        DocumentModel docm = this.model.getDocument();
        // Row-based mode refuses any merge in the whole table. Otherwise only the block is
        // checked, widened one column to the left when needUndo is set.
        if (this.rowBased) {
            if (SelectionStyleHelper.hasMergeRegions(sheetTable)) {
                ErrorDialog.showMessage("");
                return false;
            }
        } else if (SelectionStyleHelper.overlapsMerge(sheetTable, startRow, needUndo ? startCol - 1 : startCol, endRow, endCol)) {
            ErrorDialog.showMessage("");
            return false;
        }
        this.startRow = startRow;
        this.endRow = endRow;
        this.startCol = startCol;
        this.endCol = endCol;
        // A single entry has nothing to sort, so at least two columns are required.
        if (this.endCol - this.startCol <= 0) {
            ErrorDialog.showMessage("");
            return false;
        }
        this.model = sheetTable;
        long start = this.model.getStartPos();
        // dme spans the whole table as it was before the change and is fired as an insert update
        // once the sort has finished.
        ElementInfo dme = ((WPDocument) docm).createSpecialEvent(docm, start, sheetTable.getEndPos() - start, 1, 0);
        // The model-op undo edit is fired before any cell changes.
        if (docm.getUndoFlag()) {
            WPDocument.DefaultModelEvent event = ((WPDocument) docm).createSpecialEvent(docm, start, sheetTable.getEndPos() - start, 1, 0);
            docm.fireUndoableEditUpdate(new ModelOpEdit(this.model, event, 8, 0));
        }
        // Every cell in the block must exist and must not be merged; a null or merged cell aborts
        // the sort.
        for (int i = startRow; i <= endRow; ++i) {
            for (int j = startCol; j <= endCol; ++j) {
                CellSpan c = this.model.getCellAt(i, j);
                if (c != null && !c.isMerged()) continue;
                ErrorDialog.showMessage("");
                return false;
            }
        }
        this.cellValues = new Object[this.endCol - this.startCol + 1][keyColIdxs.length];
        int[] indexs = new int[this.cellValues.length];
        // A key is treated as case sensitive exactly when its conversion mode is 0, the same value
        // that is passed to parseCellValue as the mode.
        boolean[] isCaseSens = new boolean[lastColBorder.length];
        for (int i = 0; i < lastColBorder.length; ++i) {
            isCaseSens[i] = lastColBorder[i] == 0;
        }
        Sheet sheet = CellMerge.setLayoutMode(sheetTable.getDocument(), sheetTable.getSheetIndex());
        int index = 0;
        for (int i = startCol; i <= endCol; ++i) {
            for (int col = 0; col < keyColIdxs.length; ++col) {
                int r = keyColIdxs[col] + startRow;
                CellSpan cs = sheetTable.getCellAt(r, i);
                this.cellValues[index][col] = this.parseCellValue(cs.getValue(), lastColBorder[col], dataTypes[col], decimalSep, sheet);
            }
            indexs[index] = i;
            ++index;
        }
        // With revision tracking on, a dialog result of 2 cancels before any content moves.
        if (sheetTable.getDocument().isTrackRevisions()) {
            int retAns = ErrorDialog.showMessage("");
            if (retAns == 2) {
                return false;
            }
        }
        SpecialEventUndoableEdit edit = null;
        if (docm.getUndoFlag()) {
            edit = new SpecialEventUndoableEdit(this.model);
        }
        // Bookmarks are adjusted before positions are sampled and before the sort moves content.
        this.adjustBookmarks(docm, this.model, startRow, endRow, hasMerged, pendingFont);
        long begin = this.model.getStartPos();
        PositionManager pm = docm.getPM();
        // Each tracked position is stored as an offset from its paragraph's start, because the
        // sort moves paragraphs. For example, id at 120 in a paragraph starting at 100 stores 20;
        // if that paragraph moves to 300, the id is set to 320.
        int[] ids = pm.getIds(begin, this.model.getEndPos() - begin);
        DocElement[] paras = new DocElement[ids.length];
        long[] parasLen = new long[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            long pos = pm.getPosition(ids[i]);
            paras[i] = docm.getParagraph(pos);
            long len = pos - paras[i].getStartOffset(docm);
            parasLen[i] = len;
        }
        // The flags from CellFormat.getFlags give each key's direction; sortSelection sets them to
        // the single ascending choice.
        this.sort(this.cellValues, indexs, columnVisible, isCaseSens, edit, -1, isTable);
        // edit is non-null here because it is created under the same undo-flag test.
        if (docm.getUndoFlag()) {
            edit.end();
            docm.fireUndoableEditUpdate(edit);
        }
        CellMerge.bottomElement(this.model, start);
        for (int i = 0; i < ids.length; ++i) {
            long newPos = paras[i].getStartOffset(docm);
            newPos += parasLen[i];
            pm.setPosition(ids[i], newPos);
        }
        // Merges are rebuilt and the object id is reset only after tracked positions have been
        // restored.
        CellMerge.rebuildMerges(docm, this.model);
        this.model.setObjectId(start);
        // Row-based mode refreshes through applyListType; otherwise the sorted column range is
        // reselected, shifted one column left when needUndo is set.
        if (this.rowBased) {
            FormatToggler.applyListType(wptextview, 27);
        } else {
            int startr = sheetTable.getCellAt(startRow, startCol).getIndex();
            FormatToggler.selectColumnRange(wptextview, startRow, needUndo ? startr - 1 : startr, endRow, sheetTable.getCellAt(startRow, endCol).getIndex(), sheetTable);
        }
        dme.addFTChanges(new TableChange(this.model, this.model, -1, null, null, 65536));
        ((WPDocument) docm).fireInsertUpdate(dme);
        return true;
    }

    /**
     * Sorts the table by the single key colIdx. The CellFormat is seeded from the int[] stored
     * under 210/8 when one is present, and otherwise starts as a default instance. It requires
     * getVisibleColumns minus getColumnCount to exceed 1. Because it sets hidden and passes
     * multiRange false, the sort always goes through sortColumnsWithParams on its row-based path.
     */
    public static boolean sortSelection(WpEditView wptextview, SheetTable sheetTable, int colIdx, boolean ascending, long[] pendingFont) {
        boolean retAns = false;
        CellFormat cellFormat = null;
        Sheet sheet = CellMerge.setLayoutMode(sheetTable.getDocument(), sheetTable.getSheetIndex());
        Object obj = sheet.getDoorsUnit(210, 8);
        if (obj instanceof int[]) {
            int[] effects = (int[]) obj;
            cellFormat = new CellFormat(effects[0], sheet.getAuxSheet());
        }
        if (cellFormat == null) {
            cellFormat = new CellFormat();
        }
        int col = sheetTable.getColumnCount();
        int endCol = sheetTable.getVisibleColumns();
        if (endCol - col <= 1) {
            ErrorDialog.showMessage("");
        } else {
            cellFormat.setLocked(false);
            cellFormat.setFlags(new boolean[]{ascending});
            cellFormat.setWidths(new int[]{colIdx});
            cellFormat.setSizes(new int[]{0});
            // The key's level comes from classifying the table's value at that column.
            cellFormat.setLevel(0, SelectionStyleHelper.classifyCellValue(sheetTable, sheetTable.getColumnCount() + 1, colIdx, sheet));
            cellFormat.startRow = col;
            cellFormat.startCol = endCol;
            cellFormat.endRow = sheetTable.getVisibleRows();
            cellFormat.endCol = sheetTable.getMaxColumn();
            cellFormat.setHidden(true);
            retAns = new RangeSorter().sortWithMode(wptextview, sheetTable, cellFormat, pendingFont, false);
        }
        return retAns;
    }


    /**
     * When the format is hidden or unmerged, each key index in keyColIdxs is shifted in place by
     * the start row (keys {0,2} with row 3 become {3,5}). The bounds are then replaced by the
     * table's getColumnCount and getVisibleColumns, and rowBased is set.
     */
    private boolean sortWithParams(WpEditView wptextview, SheetTable sheetTable, CellFormat cellFormat, long[] pendingFont) {
        if (cellFormat == null) {
            return false;
        }
        this.model = sheetTable;
        int row = cellFormat.startRow;
        int col = cellFormat.startCol;
        int endRow = cellFormat.endRow;
        int endCol = cellFormat.endCol;
        int[] keyColIdxs = cellFormat.getWidths();
        if (cellFormat.getHidden() || !cellFormat.getMerged()) {
            int i;
            for (i = keyColIdxs.length; i-- > 0; ) {
                keyColIdxs[i] = keyColIdxs[i] + row;
            }
            row = sheetTable.getColumnCount();
            col = sheetTable.getVisibleColumns();
            this.rowBased = true;
        } else {
            this.rowBased = false;
        }
        // Arguments go to sortRows positionally, and a locked format adds one to the endRow value
        // passed. After a successful sort, the stored 210/8 settings are replaced by an empty
        // array, with a DoorsSettingEdit fired first when undo is on.
        if (this.sortRows(wptextview, sheetTable, row, cellFormat.getLocked() ? endRow + 1 : endRow, col, endCol, keyColIdxs, cellFormat.getFlags(), cellFormat.getLevels(), cellFormat.getSizes(),
                cellFormat.getSeparator(), cellFormat.getVisible(), cellFormat.getMerged(), cellFormat.getHidden(), cellFormat.getLocked(), pendingFont)) {
            DocumentModel docm = sheetTable.getDocument();
            Sheet sheet = CellMerge.setLayoutMode(docm, sheetTable.getSheetIndex());
            int[] datas = new int[0];
            if (docm.getUndoFlag()) {
                docm.fireUndoableEditUpdate(new DoorsSettingEdit(sheet, datas, docm));
            }
            sheet.setDoorsObject(210, 8, datas, 0);
            return true;
        }
        return false;
    }

    /**
     * In multi-range mode, endRow and endCol are rewritten from the column bounds of two cells in
     * row startRow, taking the next sibling when the end cell is merged. Otherwise the column path
     * is used unchanged.
     */
    private boolean sortWithMode(WpEditView wptextview, SheetTable sheetTable, CellFormat cellFormat, long[] pendingFont, boolean multiRange) {
        this.multiRange = multiRange;
        if (multiRange) {
            CellSpan startCell = sheetTable.getCell(cellFormat.startRow, cellFormat.endRow);
            CellSpan endCell = sheetTable.getCell(cellFormat.startRow, cellFormat.endCol);
            if (endCell.isMerged()) {
                endCell = endCell.getNextSibling();
            }
            cellFormat.endRow = startCell.getRange().getStartColumn();
            cellFormat.endCol = endCell.getRange().getEndColumn();
            return this.sortWithParams(wptextview, sheetTable, cellFormat, pendingFont);
        }
        return this.sortColumnsWithParams(wptextview, sheetTable, cellFormat, pendingFont);
    }

    /**
     * Mirrors sortWithParams for the other axis: keys are offset by endRow, and the bounds become
     * getVisibleRows and getMaxColumn. A locked format starts one row later, which leaves the
     * first row unsorted.
     */
    private boolean sortColumnsWithParams(WpEditView wptextview, SheetTable sheetTable, CellFormat cellFormat, long[] pendingFont) {
        if (cellFormat == null) {
            return false;
        }
        this.model = sheetTable;
        int row = cellFormat.startRow;
        int col = cellFormat.startCol;
        int endRow = cellFormat.endRow;
        int endCol = cellFormat.endCol;
        int[] keyColIdxs = cellFormat.getWidths();
        if (cellFormat.getHidden() || !cellFormat.getMerged()) {
            int i;
            for (i = keyColIdxs.length; i-- > 0; ) {
                keyColIdxs[i] = keyColIdxs[i] + endRow;
            }
            endRow = sheetTable.getVisibleRows();
            endCol = sheetTable.getMaxColumn();
            this.rowBased = true;
        } else {
            this.rowBased = false;
        }
        if (this.sortColumns(wptextview, sheetTable, cellFormat.getLocked() ? row + 1 : row, endRow, col, endCol, keyColIdxs, cellFormat.getFlags(), cellFormat.getLevels(),
                cellFormat.getSizes(), cellFormat.getSeparator(), cellFormat.getVisible(), cellFormat.getMerged(), cellFormat.getHidden(), cellFormat.getLocked(), pendingFont)) {
            DocumentModel docm = sheetTable.getDocument();
            Sheet sheet = CellMerge.setLayoutMode(docm, sheetTable.getSheetIndex());
            int[] datas = new int[0];
            if (docm.getUndoFlag()) {
                docm.fireUndoableEditUpdate(new DoorsSettingEdit(sheet, datas, docm));
            }
            sheet.setDoorsObject(210, 8, datas, 0);
            return true;
        }
        return false;
    }

    /**
     * Builds one sort entry per row from startRow to endRow. Each key is read from column
     * keyColIdxs[k]+startCol of that row, and the method shares its remaining steps with sortRows.
     */
    private boolean sortColumns(WpEditView wptextview, SheetTable sheetTable, int startRow, int startCol, int endRow, int endCol, int[] keyColIdxs, boolean[] orders, int[] lastColBorder, int[] dataTypes,
                                char decimalSep, boolean table, boolean hasMerged, boolean hidden, boolean needUndo, long[] pendingFont) {
        DocumentModel docm = this.model.getDocument();
        if (this.rowBased) {
            if (SelectionStyleHelper.hasMergedCells(sheetTable)) {
                ErrorDialog.showMessage("");
                return false;
            }
        } else if (SelectionStyleHelper.isRangeMerged(sheetTable, needUndo ? startRow - 1 : startRow, startCol, endRow, endCol)) {
            ErrorDialog.showMessage("");
            return false;
        }
        // Strict keys apply when the format is merged but not hidden; then a key column missing
        // from a row aborts the sort.
        boolean strictKeys = hasMerged && !hidden;
        this.startRow = startRow;
        this.endRow = endRow;
        this.startCol = startCol;
        this.endCol = endCol;
        // At least two rows are needed.
        if (this.endRow - this.startRow <= 0) {
            ErrorDialog.showMessage("");
            return false;
        }
        this.model = sheetTable;
        long start = this.model.getStartPos();
        ElementInfo dme = ((WPDocument) docm).createSpecialEvent(docm, start, sheetTable.getEndPos() - start, 1, 0);
        if (docm.getUndoFlag()) {
            WPDocument.DefaultModelEvent event = ((WPDocument) docm).createSpecialEvent(docm, start, sheetTable.getEndPos() - start, 1, 0);
            docm.fireUndoableEditUpdate(new ModelOpEdit(this.model, event, 8, 0));
        }
        // The per-cell existence and merge check runs only outside row-based mode, where the whole
        // table was already checked for merged cells.
        if (!this.rowBased) {
            for (int i = startRow; i <= endRow; ++i) {
                for (int j = startCol; j <= endCol; ++j) {
                    CellSpan c = this.model.getCell(i, j);
                    if (!(c == null) && !c.isMerged()) continue;
                    ErrorDialog.showMessage("");
                    return false;
                }
            }
        }
        this.cellValues = new Object[this.endRow - this.startRow + 1][keyColIdxs.length];
        int[] indexs = new int[this.cellValues.length];
        boolean[] isCaseSens = new boolean[lastColBorder.length];
        for (int i = 0; i < lastColBorder.length; ++i) {
            isCaseSens[i] = lastColBorder[i] == 0;
        }
        Sheet sheet = CellMerge.setLayoutMode(sheetTable.getDocument(), sheetTable.getSheetIndex());
        int index = 0;
        for (int i = startRow; i <= endRow; ++i) {
            // count is the number of cells in this row. A key beyond it stays null for that row
            // unless strictKeys is set.
            int count = sheetTable.getRowAtIndex(i).getPageCount();
            for (int col = 0; col < keyColIdxs.length; ++col) {
                int r = keyColIdxs[col] + startCol;
                if (r >= count) {
                    if (!strictKeys) continue;
                    ErrorDialog.showMessage("");
                    return false;
                }
                CellSpan c = this.model.getCell(i, r);
                this.cellValues[index][col] = this.parseCellValue(c.getValue(), lastColBorder[col], dataTypes[col], decimalSep, sheet);
            }
            indexs[index] = i;
            ++index;
        }
        if (sheetTable.getDocument().isTrackRevisions()) {
            int retAns = ErrorDialog.showMessage("");
            if (retAns == 2) {
                return false;
            }
        }
        SpecialEventUndoableEdit edit = null;
        if (docm.getUndoFlag()) {
            edit = new SpecialEventUndoableEdit(this.model);
        }
        this.adjustBookmarks(docm, this.model, startRow, endRow, hasMerged, pendingFont);
        long begin = this.model.getStartPos();
        PositionManager pm = docm.getPM();
        int[] ids = pm.getIds(begin, this.model.getEndPos() - begin);
        DocElement[] paras = new DocElement[ids.length];
        long[] parasLen = new long[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            long pos = pm.getPosition(ids[i]);
            paras[i] = docm.getParagraph(pos);
            long len = pos - paras[i].getStartOffset(docm);
            parasLen[i] = len;
        }
        this.sort(this.cellValues, indexs, orders, isCaseSens, edit, -1, table);
        if (docm.getUndoFlag()) {
            edit.end();
            docm.fireUndoableEditUpdate(edit);
        }
        CellMerge.bottomElement(this.model, start);
        for (int i = 0; i < ids.length; ++i) {
            long newPos = paras[i].getStartOffset(docm);
            newPos += parasLen[i];
            pm.setPosition(ids[i], newPos);
        }
        CellMerge.rebuildMerges(docm, this.model);
        this.model.setObjectId(start);
        if (this.rowBased) {
            FormatToggler.applyListType(wptextview, 27);
        } else {
            // The sorted block is reselected, starting one row higher when needUndo is set.
            FormatToggler.selectColumnRange(wptextview, needUndo ? startRow - 1 : startRow, startCol, endRow, endCol, sheetTable);
        }
        dme.addFTChanges(new TableChange(this.model, this.model, -1, null, null, 65536));
        ((WPDocument) docm).fireInsertUpdate(dme);
        return true;
    }

    /**
     * Releases per-sort state. Entries of cellValues are nulled but the array itself is kept.
     * Border managers, formulas, row snapshots and the sheet are disposed, and model is dropped.
     */
    @Override
    public void dispose() {
        if (this.cellValues != null) {
            for (int row = 0, len1 = cellValues.length; row < len1; ++row) {
                for (int col = 0, len2 = this.cellValues[row].length; col < len2; ++col) {
                    this.cellValues[row][col] = null;
                }
            }
        }
        this.extAttrIndexes = null;
        if (this.cells != null) {
            for (int i = 0, len1 = cells.length; i < len1; ++i) {
                for (int j = 0, len2 = cells[i].length; j < len2; ++j) {
                    if (this.cells[i][j] != null) {
                        this.cells[i][j].dispose();
                    }
                    this.cells[i][j] = null;
                }
            }
        }
        this.cellFlags = null;
        if (this.formulas != null) {
            for (int i = 0, len1 = formulas.length; i < len1; ++i) {
                for (int j = 0, len2 = formulas[i].length; j < len2; ++j) {
                    if (this.formulas[i][j] != null) {
                        this.formulas[i][j].dispose();
                    }
                    this.formulas[i][j] = null;
                }
            }
        }
        if (this.rowSnapshots != null) {
            for (int i = 0, len1 = rowSnapshots.length; i < len1; ++i) {
                this.rowSnapshots[i].dispose();
                this.rowSnapshots[i] = null;
            }
        }
        if (this.model != null) {
            this.model = null;
        }
        if (this.sheet != null) {
            this.sheet.dispose();
            this.sheet = null;
        }
    }

    /**
     * Row-based, single-range mode keeps whole RowGroups plus sheet cells, with slot 0 for column
     * -1 and slots 1.. for startCol..endCol, giving endCol-startCol+2 slots. Row-based multi-range
     * mode first resets the row bounds to 0..getVisibleColumns and then falls through to the
     * per-cell snapshot.
     */
    @Override
    protected void initBox() {
        this.sheet = CellMerge.setLayoutMode(this.model.getDocument(), this.model.getSheetIndex());
        if (this.rowBased) {
            if (this.multiRange) {
                this.startRow = 0;
                this.endRow = this.model.getVisibleColumns();
            } else {
                this.rowSnapshots = new RowGroup[this.endRow - this.startRow + 1];
                this.cellValues = new Object[this.rowSnapshots.length][this.endCol - this.startCol + 2];
                int i = startRow;
                for (int n = 0; i <= endRow; ++n, ++i) {
                    this.rowSnapshots[n] = this.model.getRowAtIndex(i);
                    this.cellValues[n][0] = this.sheet.getCell(i, -1);
                    int j = startCol;
                    for (int m = 1; j <= endCol; ++m, ++j) {
                        this.cellValues[n][m] = this.sheet.getCell(i, j);
                    }
                }
                return;
            }
        }
        this.cellValues = new Object[this.endRow - this.startRow + 1][this.endCol - this.startCol + 1];
        this.extAttrIndexes = new int[this.endRow - this.startRow + 1][this.endCol - this.startCol + 1];
        this.cells = new CellBorderManager[this.endRow - this.startRow + 1][this.endCol - this.startCol + 1];
        this.cellFlags = new int[this.endRow - this.startRow + 1][this.endCol - this.startCol + 1];
        this.formulas = new Formula[this.endRow - this.startRow + 1][this.endCol - this.startCol + 1];
        int m = startRow;
        for (int n = 0; m <= endRow; ++m, ++n) {
            int j = startCol;
            for (int i = 0; j <= endCol; ++i, ++j) {
                // A null cell leaves its slots at their defaults, and the rewrite skips the same
                // position.
                CellSpan cellSpan = this.model.getCell(m, j);
                if (cellSpan == null) continue;
                this.cellValues[n][i] = cellSpan.getValue();
                this.extAttrIndexes[n][i] = this.sheet.getExtAttrIndex((cellSpan.getRange()).getStartRow(), (cellSpan.getRange()).getStartColumn(), 32708);
                this.cells[n][i] = cellSpan.getBorder();
                this.cellFlags[n][i] = this.cells[n][i].getRotation();
                this.formulas[n][i] = CellMerge.getFormula(this.sheet, (cellSpan.getRange()).getStartRow(), (cellSpan.getRange()).getStartColumn());
            }
        }
    }

    /**
     * Writes the snapshot taken at index mappedIdx into position mainIdx; all snapshot arrays are
     * offset by startRow.
     */
    @Override
    protected void resetOneRow(int mainIdx, int mappedIdx, UndoableEdit editRecorder) {
        if (this.multiRange) {
            this.resetCells(mainIdx, mappedIdx, editRecorder);
        } else {
            DocumentModel doc = this.model.getDocument();
            int sheetIdx = this.model.getSheetIndex();
            if (this.rowBased) {
                // The ElementSwapEdit is recorded before the row list entry is replaced, and it
                // holds both the outgoing and the incoming RowGroup.
                if (doc.getUndoFlag()) {
                    RowGroup rowGroup = (RowGroup) this.model.getRowList().get(mainIdx);
                    ElementSwapEdit rowEdit = new ElementSwapEdit(this.model, mainIdx, rowGroup, this.rowSnapshots[mappedIdx - this.startRow]);
                    if (editRecorder != null) {
                        editRecorder.addEdit(rowEdit);
                    }
                }
                this.model.getRowList().set(mainIdx, this.rowSnapshots[mappedIdx - this.startRow]);
                // Each RangeContentEdit is created before its setCell call, and it is added only
                // when both undo is on and a recorder exists.
                UndoEdit.RangeContentEdit undoEdit = doc.getUndoFlag() ? new UndoEdit.RangeContentEdit(this.sheet, mainIdx, -1, mainIdx, -1, 1) : null;
                this.sheet.setCell(mainIdx, -1, (Cell) this.cellValues[mappedIdx - this.startRow][0], 1);
                if (doc.getUndoFlag() && editRecorder != null) {
                    editRecorder.addEdit(undoEdit);
                }
                int n;
                int col = this.startCol;
                for (n = 1; col <= this.endCol; ++n, ++col) {
                    UndoEdit.RangeContentEdit rangeContentEdit = doc.getUndoFlag() ? new UndoEdit.RangeContentEdit(this.sheet, mainIdx, col, mainIdx, col, 1) : null;
                    this.sheet.setCell(mainIdx, col, (Cell) this.cellValues[mappedIdx - this.startRow][n], 1);
                    if (doc.getUndoFlag() && editRecorder != null) {
                        editRecorder.addEdit(rangeContentEdit);
                    }
                }
                // The moved row's cells still carry their old row numbers, so every range is
                // shifted by assist. For a row moved from 5 to 2, assist is -3 and rows 5..5
                // become 2..2. A cloned range is recorded for undo only when the row actually
                // moved.
                RowGroup rowGroup = this.model.getRowAtIndex(mainIdx);
                int assist = mainIdx - mappedIdx;
                for (n = rowGroup.getPageCount(); n-- > 0; ) {
                    CellSpan cellSpan = rowGroup.getChild(n);
                    BasicRange range = cellSpan.getRange();
                    if (doc.getUndoFlag() && assist != 0) {
                        FormatUndoEdit undo2 = new FormatUndoEdit(this.model, cellSpan.getParent2().getIndex(), cellSpan.getIndex(), range.clone(), 1);
                        if (editRecorder != null) {
                            editRecorder.addEdit(undo2);
                        }
                    }
                    range.setStartRow(range.getStartRow() + assist);
                    range.setEndRow(range.getEndRow() + assist);
                    cellSpan.setRange(range);
                }
                return;
            }
            // Per-cell path: the same rewrite as resetCells, with mainIdx as the row and the
            // columns iterated from startCol.
            int n = 0;
            for (int col = this.startCol; col <= this.endCol; ++n, ++col) {
                CellSpan cellSpan = this.model.getCell(mainIdx, col);
                if (cellSpan == null) continue;
                CellMerge.setObjectAtCellWithEdit(doc, sheetIdx, cellSpan, this.extAttrIndexes[mappedIdx - this.startRow][n], this.cellValues[mappedIdx - this.startRow][n], editRecorder);
                if (CellOps.isValidInt(this.cellFlags[mappedIdx - this.startRow][n])) {
                    cellSpan.getBorder().setRotation(this.cellFlags[mappedIdx - this.startRow][n]);
                }
                if (this.formulas[mappedIdx - this.startRow][n] != null) {
                    cellSpan.getBorder().setSpecialFlag(true);
                    CellMerge.setCellValue(doc, this.sheet, cellSpan.getRange().getStartRow(), cellSpan.getRange().getStartColumn(), this.formulas[mappedIdx - this.startRow][n]);
                    continue;
                }
                cellSpan.getBorder().setSpecialFlag(false);
            }
        }
    }

}
