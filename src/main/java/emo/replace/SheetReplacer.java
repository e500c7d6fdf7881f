/*
 * Replaces text in spreadsheet cells, either across the selection ranges of each selected sheet in
 * a book or in the active cell of one sheet. Both replace methods unpack an Object[] whose items 0
 * and 1 set the inherited matchCase and useRegex flags and whose items 2 and 3 give the search and
 * replacement text. Plain cell text is rebuilt with CellInputParser.buildReplacement, while
 * ComposeElement values are cloned and edited by replaceInElement; applyCellText then either
 * strips a leading apostrophe and records a format edit, or evaluates the text. Old values go into
 * CellRecord lists held by a CellEdit inside a CompoundEdit, so undo and redo swap them back and
 * recalculate the touched ranges.
 */
package emo.replace;

import com.syrotro.office.base.R;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.CompoundEdit;
import emo.main.MainApp;
import emo.dialog.ErrorDialog;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.FormulaContext;
import emo.ss.layout.CellInputParser;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.EIOModelUtilities;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.Formula;
import emo.cell.attr.CellValueUtil;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.pivot.model.PivotSupport;
import emo.ss.view.SheetView;
import emo.text.style2.DocElement;
import emo.wp.model.ComposeElement;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 搜索替换。搜索和替换的方法大都放在这个类里面
 */
public class SheetReplacer extends SearchEngine {

    /**
     * Shared instance; each replace call through it overwrites matchCase, useRegex and the fields
     * below, so their values carry over from one call to the next.
     */
    public static SheetReplacer instance = new SheetReplacer();

    /**
     * Set by replaceInBook and passed as the book name to fireUndoableEditUpdate; replaceInSheet
     * does not set it.
     */
    protected String bookName;

    /**
     * Set by replaceInBook from book.getActiveSheetID().
     */
    protected int activeSheetId;

    /**
     * Returns a clone of the element with each match of search replaced, so the original value
     * stays intact for the undo record. With search "a", replacement "aa" and text "ab": the match
     * at 0 turns the text into "aab", pos becomes 0 + 2 = 2, and no further match is found. Here
     * findMatch always gets true for its pattern flag, whatever the search text holds.
     */
    private ComposeElement replaceInElement(Sheet sheet,
                                            ComposeElement element,
                                            String search, String replacement) {
        ComposeElement result;
        try {
            int pos = 0;
            int replaceLength = replacement.length();
            AuxSheet auxSheet = sheet.getAuxSheet();
            // The clone goes into the same AuxSheet and row, so later edits change only the copy;
            // callers keep the untouched element as the old value in CellRecord.
            result = (ComposeElement) element.clone(auxSheet,
                    element.getRangeRow(), auxSheet,
                    element.getRangeRow(), 0);

            if (search.length() != 0) {
                while (true) {
                    int[] match = CellInputParser.findMatch(search,
                            ComposeHelper.getElementText(result),
                            matchCase, false, true, false,
                            pos);
                    if (match == null) break;
                    // The next search starts after the inserted replacement, not after the matched
                    // text, so a replacement that contains the search text is not matched again in
                    // an endless loop.
                    pos = match[0] + replaceLength;
                    ComposeHelper.replaceText(sheet, result,
                            match[0], match[1], replacement);
                }
            } else if (replaceLength != 0) {
                // With an empty search string, the whole text is replaced; the length is read from
                // the original element, which still equals the clone's text at this point.
                ComposeHelper.replaceText(sheet, result, 0,
                        ComposeHelper.getElementText(element).length(),
                        replacement);
            }

        } catch (Exception e) {
            // On any exception, the caller gets the unchanged original element back.
            result = element;
        }
        return result;
    }

    /**
     * Turns replacement text into the value to store. Text starting with an apostrophe is returned
     * without it: for "'123" the result is "123", both apostrophe flags are set, and the
     * error-check code is 4 when isNumber is true and 0 otherwise. A one-cell format change is
     * then added to compoundEdit. Any other text goes through FormulaContext.evaluateWithFlags,
     * and its result is returned as is.
     */
    private static Object applyCellText(Sheet sheet, int row, int col,
                                        String newText,
                                        CompoundEdit compoundEdit,
                                        DCellAttr attr,
                                        boolean isNumber) {
        Object result;
        // Null or empty text counts as having no apostrophe.
        boolean bb = newText != null && newText.length() > 0 && newText.charAt(0) == '\'';

        // Both flags are reset first because callers pass the same attr instance for every cell of
        // one replace call.
        attr.setApostrophe = false;
        attr.isApostrophe = false;
        if(bb) {
            attr.setApostrophe = true;
            attr.isApostrophe = true;
            result = newText.substring(1);
            if(isNumber) {
                attr.hasErrorCheck = true;
                attr.errorCheck = 4;
            } else {
                attr.hasErrorCheck = true;
                attr.errorCheck = 0;
            }
            compoundEdit.addEdit(sheet.changeRangeFormat(row, col, row, col, attr, 516));
            // Cleared after use so that the next cell handled with this shared attr starts from
            // empty settings.
            attr.clear();
        } else {
            result = FormulaContext.instance.evaluateWithFlags(newText, sheet, row, col, 1);
        }
        return result;
    }

    /**
     * True for a non-null value that is neither a Formula nor a value CellValueUtil can display as a
     * list. Both replace methods leave such cells unchanged.
     */
    private boolean isPlainValue(Object value) {
        return value != null && !(value instanceof Formula)
                && !CellValueUtil.canDisplayList(value);
    }

    /**
     * A cell position and the value it held before the replace; CellEdit.swapValues exchanges
     * oldValue with the cell's current value on each undo or redo.
     */
    static class CellRecord {
        int packedPos; // col << 16 | row
        Object oldValue;

        CellRecord(int row, int col, Object value) {
            // The row takes the low 16 bits and the column the bits above. Row 5, column 3 packs
            // to 0x00030005. Only rows below 65536 come back unchanged.
            packedPos = col << 16 | row;
            oldValue = value;
        }
    }

    /**
     * Undo entry for the cells one replace call recorded on one sheet. Undo and redo both call
     * swapValues; each swap stores the value it displaced, so successive swaps alternate between
     * the old and the new values.
     */
    static class CellEdit extends BaseEdit {
        Sheet sheet;

        /**
         * Ranges recalculated after each swap; null skips the recalculation.
         */
        ArrayList<BasicRange> ranges;

        Vector<CellRecord> records;

        CellEdit(Sheet sheet, Vector<CellRecord> list, ArrayList<BasicRange> range) {
            this.sheet = sheet;
            this.ranges = range;
            this.records = list;
        }

        public void swapValues() {
            // Records are visited from last to first, so on undo a cell recorded more than once
            // ends with the value from its earliest record.
            for (int i = records.size() - 1; i >= 0; --i) {
                CellRecord cellRecord = records.get(i);
                // Reverses the packing in CellRecord: the low 16 bits give the row and the bits
                // above give the column, so 0x00030005 gives row 5, column 3.
                int row = cellRecord.packedPos & 0xFFFF;
                int column = cellRecord.packedPos >>> 16;
                Object cellValue = sheet.getCellValue(row, column);
                sheet.setCellValue(row, column, cellRecord.oldValue);
                cellRecord.oldValue = cellValue;
            }
            if (ranges != null) {
                for (int i = 0; i < ranges.size(); ++i) {
                    BasicRange range = ranges.get(i);
                    // Each range is recalculated only after all values are swapped, and then the
                    // same 4L event the replace methods use is fired.
                    RecalcEngine.recalcRect(sheet.getBook(), sheet, range.r0(),
                            range.c0(), range.r1(), range.c1());
                    sheet.fireEvents(4L);
                }
            }
        }

        @Override
        public boolean redo() {
            // Values are swapped only when the base edit accepts the step, which keeps the cell
            // contents in line with the edit's undo state.
            if (super.redo()) {
                swapValues();
                return true;
            }
            return false;
        }

        @Override
        public boolean undo() {
            if (super.undo()) {
                swapValues();
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces across the book's selection ranges on each selected sheet with an id above zero,
     * skipping chart sheets, and returns whether any cell matched. A matched cell sets changed
     * even when it is then skipped as a plain value, a link that canClrLinkAddr reports as 2, or a
     * pivot cell. All edits are collected in one CompoundEdit that is fired as a single undo step.
     */
    public boolean replaceInBook(WorkBook book, Object search) {
        Object[] param = (Object[]) search;
        Object searchObj = param[2];
        String sText = searchObj.toString();
        // An empty search is rejected before any state changes, with the same message shown when
        // nothing matches.
        if (sText.length() == 0) {
            ErrorDialog.showMessage("w10066");
            return false;
        }
        Object replaceObj = param[3];
        String rText = replaceObj.toString();
        matchCase = ((Boolean) param[0]).booleanValue();
        useRegex = ((Boolean) param[1]).booleanValue();
        int[] bookIds = book.getSelectID();
        CompoundEdit compoundEdit = new CompoundEdit();
        // The same selection ranges are applied to each selected sheet.
        Vector<BasicRange> bounds = book.getSelectVector();
        initialize(book);
        bookName = book.getBookName();
        activeSheetId = book.getActiveSheetID();
        ArrayList<Sheet> sheets = new ArrayList<Sheet>();
        ArrayList<BasicRange> changedRanges = new ArrayList<BasicRange>();
        int length = sText.length();

        // 如果是 *?~ 就使用正则匹配去判断
        boolean reg = false;
        // Any of '~', '*' or '?' sets the pattern flag that findMatch gets for partial matching;
        // whole-cell mode below does not use it.
        if (sText.indexOf('~') >= 0 || sText.indexOf('*') >= 0
                || sText.indexOf('?') >= 0) {
            reg = true;
        }

        DCellAttr attr = new DCellAttr();
        // The book's reset flag is switched off during the edits and restored in the finally
        // block, even if a step throws.
        boolean reset = book.getResetFlag();
        book.resetFlag(false);
        boolean changed = false;
        // Set when a matched cell held a plain value and was skipped.
        boolean flag1 = false;
        // set when a cell inside a pivot table was skipped
        boolean isThrow = false;
        try {
            for (int i = 0; i < bookIds.length; ++i) {
                if (bookIds[i] > 0) {
                    // A new record list for each sheet, since each sheet gets its own CellEdit.
                    Vector<CellRecord> cellList = new Vector<CellRecord>();
                    currentSheet = book.getSheet(bookIds[i]);
                    if (currentSheet.getSheetChartFlag()) {
                        continue;
                    }
                    String newCellText = null;
                    // The replacement is tested as a number without its leading apostrophe, so
                    // "'12" counts as numeric; isNumber only selects the error-check code that
                    // applyCellText stores.
                    boolean isFirst = rText != null && (rText.length() > 0 && rText.charAt(0) == '\'');
                    boolean bb = isFirst;
                    String ctext1;
                    if (bb) {
                        ctext1 = rText.substring(1);
                    } else {
                        ctext1 = rText;
                    }
                    Object parsed = FormulaContext.evaluateNumber(ctext1, currentSheet, 1);
                    boolean isNumber = !(Double.isNaN(((Number) parsed).doubleValue()));

                    Sheet sh = currentSheet;
                    sheets.add(sh);
                    int mr = sh.getMaxDataRow();
                    int mc = sh.getMaxDataColumn();
                    ArrayList<BasicRange> ranges = new ArrayList<BasicRange>();
                    // When the sheet has a filter, hidden rows and columns are skipped so that
                    // only visible cells change.
                    boolean hasFilterRange = SearchEngine.hasFilterRange(book, sh);
                    for (int j = 0; j < bounds.size(); ++j) {
                        BasicRange r = bounds.elementAt(j);
                        int r0 = r.r0();
                        int c0 = r.c0();
                        int r1x = r.r1();
                        int c1 = r.c1();
                        // Set once any row in this range changes; it triggers the range's
                        // recalculation, its event and its entry in the CellEdit.
                        int changeRect = 0;
                        // A lone cell or a single merged range selection is widened to rows 0 to
                        // mr - 1 and columns 0 to mc - 1. Other selections are only clamped: with
                        // mr at 10, a selection ending at row 500 stops at row 10.
                        if (bounds.size() == 1 && ((r0 == r1x && c0 == c1) || isMergedRange(sh, new BasicRange(r0, c0, r1x, c1)))) {
                            // a single cell or merged range selection searches the whole data area
                            r0 = 0;
                            c0 = 0;
                            r1x = mr - 1;
                            c1 = mc - 1;
                        }
                        if (r1x > mr) {
                            r1x = mr;
                        }
                        if (c1 > mc) {
                            c1 = mc;
                        }

                        for (int row = r0; row <= r1x; ++row) {
                            if (hasFilterRange && sh.isRowHide(row)) {
                                continue;
                            }
                            boolean update = false;
                            for (int jCol = c0; jCol <= c1; ++jCol) {
                                if (hasFilterRange && sh.isColumnHide(jCol)) {
                                    continue;
                                }
                                Object value = sh.getCellValue(row, jCol);
                                if (value == null) {
                                    continue;
                                }
                                // 匹配文本的处理
                                String cellText = null;
                                if (length > 0) {
                                    if (value instanceof String) {
                                        cellText = value.toString();
                                    } else if (value instanceof ComposeElement) {
                                        cellText = ComposeHelper.getElementText((ComposeElement) value);
                                    } else {
                                        // Values that are not text are matched against the text
                                        // SheetView gives for the cell under its view attributes,
                                        // without a leading apostrophe.
                                        DCellAttr viewAttr = sh.getViewAttribute(row, jCol);
                                        cellText = SheetView.getCellText(book, sh, row, jCol,
                                                value, viewAttr, true);
                                        if (cellText.length() > 0 && cellText.charAt(0) == '\'') {
                                            cellText = cellText.substring(1);
                                        }
                                    }
                                    // With useRegex set, the whole cell text must equal the search
                                    // text (ignoring case unless matchCase is set); otherwise
                                    // findMatch looks for a match anywhere from position 0.
                                    if (useRegex) { // 整个单元格匹配
                                        if (matchCase) {
                                            if (!sText.equals(cellText)) {
                                                continue;
                                            }
                                        } else if (!sText.equalsIgnoreCase(cellText)) {
                                            continue;
                                        }
                                    } else {
                                        if (CellInputParser.findMatch(sText, cellText,
                                                matchCase, false, reg, false, 0) == null) {
                                            continue;
                                        }
                                    }
                                }
                                // Cells for which isInTable is true are not rewritten, yet they
                                // still set changed and update and are recorded with their current
                                // value.
                                if (!sh.isInTable(row, jCol)) {
                                    if (rText.length() >= 0) {
                                        // Cells skipped here set changed, but continue bypasses
                                        // the record, so undo leaves them alone.
                                        if (isPlainValue(value)) {
                                            flag1 = true;
                                            changed = true;
                                            continue;
                                        } else if (EIOModelUtilities.canClrLinkAddr(sh, row, jCol, 1, 1) == 2) {
                                            changed = true;
                                            continue;
                                        }
                                        // 透视表
                                        if (PivotSupport.getPivot(sh, row, jCol) != null) {
                                            // isThrow makes the method show message w10941 once
                                            // after the loop.
                                            isThrow = true;
                                            changed = true;
                                            continue;
                                        }

                                        Object newText = null;
                                        if (value instanceof ComposeElement) {
                                            // In whole-cell mode, a rich-text cell is replaced as
                                            // a whole by the replacement text; otherwise the clone
                                            // from replaceInElement keeps the element with its
                                            // partial edits.
                                            if (useRegex) {
                                                newText = applyCellText(currentSheet, row, jCol,
                                                        rText, compoundEdit, attr, isNumber);
                                                newCellText = rText;
                                            } else {
                                                DocElement docElement = replaceInElement(
                                                        currentSheet, (ComposeElement) value,
                                                        sText, rText);
                                                newText = docElement;
                                                newCellText = ComposeHelper.getElementText(docElement);
                                                // The element's plain text goes through
                                                // applyCellText to detect an apostrophe or an
                                                // evaluated result. A String result of a different
                                                // length is written back into the element: "'abc"
                                                // gives "abc", 3 against 4 characters, so the
                                                // element text becomes "abc". A result that is not a
                                                // String replaces the element entirely.
                                                Object applied = applyCellText(currentSheet, row, jCol,
                                                        newCellText, compoundEdit, attr, isNumber);
                                                if (applied instanceof String) {
                                                    String newTextObj = (String) applied;
                                                    if (newCellText.length() != newTextObj.length()) {
                                                        ComposeHelper.replaceText(currentSheet,
                                                                (ComposeElement) docElement, 0,
                                                                newCellText.length(), newTextObj);
                                                    }
                                                } else {
                                                    newText = applied;
                                                }
                                            }
                                        } else {
                                            if (useRegex) {
                                                newCellText = rText;
                                            } else {
                                                // The new text is built from the cell text found
                                                // above; buildReplacement gets true for its pattern
                                                // flag whatever reg holds.
                                                newCellText = CellInputParser.buildReplacement(sText, rText,
                                                        cellText, matchCase, false, true,
                                                        false);
                                            }
                                            newText = applyCellText(currentSheet, row, jCol,
                                                    newCellText, compoundEdit, attr, isNumber);
                                        }
                                        // Text over 911 characters is neither stored nor recorded,
                                        // and the remaining columns of this row are skipped.
                                        if (newCellText != null && newCellText.length() > 911) {
                                            changed = true;
                                            break;
                                        }

                                        currentSheet.setCellValue(row, jCol, newText, 1);
                                    }
                                    changed = true;
                                    update = true;
                                    if (cellList != null) {
                                        // The old value is kept so that CellEdit can swap it back
                                        // on undo.
                                        cellList.add(new CellRecord(row, jCol, value));
                                    }
                                }
                            }
                            if (update) {
                                // A changed row has its height recomputed as an edit in
                                // compoundEdit, unless isRowManualModify reports it.
                                if (!sh.isRowManualModify(row)) {
                                    compoundEdit.addEdit(sh.configRowHeight(row, row, true, 4));
                                }
                                changeRect = 1;
                            }
                        }

                        // The whole processed rectangle, widened or clamped as above, is
                        // recalculated and signalled, and then kept so that CellEdit recalculates
                        // it again on undo and redo.
                        if (changeRect != 0) {
                            ranges.add(new BasicRange(r0, c0, r1x, c1));
                            RecalcEngine.recalcRect(sh.getBook(), sh, r0, c0, r1x, c1);
                            sh.fireEvents(r0, c0, r1x, c1, 4L);
                        }
                    }
                    changedRanges.addAll(ranges);

                    // One CellEdit is added for each selected non-chart sheet, even one where no
                    // cell changed.
                    CellEdit edit = new CellEdit(currentSheet, cellList, ranges);
                    compoundEdit.addEdit(edit);
                }
            }
        } finally {
            book.resetFlag(reset);
        }
        if (changed) {
            if (isThrow) {
                ErrorDialog.showMessage("w10941");
            }
        } else if (flag1) {
            return true;
        } else if (isThrow) {
            ErrorDialog.showMessage("w10941");
        }

        // The compound edit is ended and passed on with the book name and selected sheet ids even
        // when nothing changed; message w10066 then reports that nothing matched.
        compoundEdit.end();
        WorkBooks.fireUndoableEditUpdate(compoundEdit, "", null, bookName, null, bookIds, true, false, false);// 在工作簿上面
        if (!changed) {
            ErrorDialog.showMessage("w10066");
        }
        return changed;
    }

    /**
     * Replaces only in the sheet's active cell, with the same matching and value rules as
     * replaceInBook. Returns false for a chart sheet, an empty cell, no match, a table cell, a
     * skipped cell or text over 911 characters. Returns true after a completed replace, which is
     * fired as one undo step under the resource name for "replace", and also true when an
     * exception is thrown after the match checks.
     */
    public boolean replaceInSheet(Sheet sheet, Object search) {
        Object[] param = (Object[]) search;
        Object searchObj = param[2];
        String sText = searchObj.toString();
        if (sText.length() == 0) {
            ErrorDialog.showMessage("w10066");
            return false;
        }
        Object replaceObj = param[3];
        String rText = replaceObj.toString();
        matchCase = ((Boolean) param[0]).booleanValue();
        useRegex = ((Boolean) param[1]).booleanValue();
        boolean reg = false;
        boolean changed = false;
        CompoundEdit compoundEdit = new CompoundEdit();
        int activeRow = sheet.getActiveRow();
        int activeColumn = sheet.getActiveColumn();
        int sLength = sText.length();
        if (sText.indexOf('~') >= 0 || sText.indexOf('*') >= 0
                || sText.indexOf('?') >= 0) {
            reg = true;
        }
        DCellAttr attr = new DCellAttr();
        try {
            if (sheet.getSheetChartFlag()) {
                return changed;
            }
            boolean isApostrophe = rText != null && (rText.length() > 0 && rText.charAt(0) == '\'');
            boolean bb = isApostrophe;
            String ctext1 = null;
            ctext1 = rText;
            if (bb) {
                ctext1 = rText.substring(1);
            }

            // The same numeric test as in replaceInBook; checkText selects the error-check code in
            // applyCellText.
            Object parsed = FormulaContext.evaluateNumber(ctext1, sheet, 1);
            boolean  checkText= !(Double.isNaN(((Number) parsed).doubleValue()));

            Object value = sheet.getCellValue(activeRow, activeColumn);
            if (value == null) {
                // null值不能替换
                return changed;
            }

            // 匹配文本的处理
            String cellText = null;
            if (sLength > 0) {
                if (value instanceof String) {
                    cellText = value.toString();
                } else if (value instanceof ComposeElement) {
                    cellText = ComposeHelper.getElementText((ComposeElement) value);
                } else {
                    DCellAttr viewAttr = sheet.getViewAttribute(activeRow, activeColumn);
                    cellText = SheetView.getCellText(sheet.getBook(), sheet, activeRow, activeColumn,
                            value, viewAttr, true);
                    if (cellText.length() > 0 && cellText.charAt(0) == '\'') {
                        cellText = cellText.substring(1);
                    }
                }
                if (useRegex) { // 整个单元格匹配
                    if (matchCase) {
                        if (!sText.equals(cellText)) {
                            return false;
                        }
                    } else if (!sText.equalsIgnoreCase(cellText)) {
                        return false;
                    }
                } else {
                    if (CellInputParser.findMatch(sText, cellText, matchCase,
                            false, reg, false, 0) == null) {
                        return false;
                    }
                }
            }
            // Unlike replaceInBook, a table cell counts as no match here.
            if (sheet.isInTable(activeRow, activeColumn)) {
                return false;
            }
            // Set before the skip checks, which return false directly, so true survives only on
            // the replace path or when an exception follows.
            changed = true;
            if (rText.length() >= 0) {
                if (isPlainValue(value)) {
                    return false;
                } else if (EIOModelUtilities.canClrLinkAddr(sheet, activeRow, activeColumn, 1, 1) == 2) {
                    return false;
                }

                if (PivotSupport.getPivot(sheet, activeRow, activeColumn) != null) {
                    return false;
                }

                Object newText = null;
                if (value instanceof ComposeElement) {
                    if (useRegex) {
                        newText = applyCellText(sheet, activeRow, activeColumn, rText,
                                compoundEdit, attr,checkText);
                    } else {
                        DocElement docElement = replaceInElement(sheet,
                                (ComposeElement) value, sText, rText);
                        newText = docElement;
                        // rText now holds the element's new text, so applyCellText and the length
                        // check below see the final text.
                        rText = ComposeHelper.getElementText(docElement);
                        Object applied = applyCellText(sheet, activeRow, activeColumn, rText,
                                compoundEdit, attr, checkText);
                        if (applied instanceof String) {
                            String newTextObj = (String) applied;
                            if (rText.length() != newTextObj.length()) {
                                ComposeHelper.replaceText(sheet, (ComposeElement) docElement,
                                        0, rText.length(), newTextObj);
                            }
                        } else {
                            newText = applied;
                        }
                    }
                } else {
                    if (!useRegex) {
                        // rText becomes the full new cell text built from the displayed text.
                        rText = CellInputParser.buildReplacement(sText, rText,
                                cellText, matchCase, false, true, false);
                    }
                    newText = applyCellText(sheet, activeRow, activeColumn, rText, compoundEdit,attr, checkText);
                }
                // Text over 911 characters is not stored, and the method returns false.
                if (rText != null && rText.length() > 911) {
                    return false;
                }

                sheet.setCellValue(activeRow, activeColumn, newText, 1);
                sheet.fireEvents(activeRow, activeColumn, activeRow, activeColumn, 4L);
                // A one-cell record and range, so undo restores and recalculates just this cell.
                Vector<CellRecord> cellList = new Vector<CellRecord>();
                cellList.add(new CellRecord(activeRow, activeColumn, value));
                ArrayList<BasicRange> ranges = new ArrayList<BasicRange>();
                ranges.add(new BasicRange(activeRow, activeColumn, activeRow, activeColumn));
                CellEdit edit = new CellEdit(sheet, cellList, ranges);
                compoundEdit.addEdit(edit);
                compoundEdit.end();
                String presentationName = MainApp.getResourceString(R.string.a0000_replace);
                WorkBooks.fireUndoableEditUpdate(compoundEdit, sheet.getBook(), presentationName);
            }
        } catch (Exception e) {
            // a failed replacement leaves the cell unchanged
        }
        // Reached only after a completed replace or an exception, since the early returns inside
        // the try block skip it.
        RecalcEngine.recalcRect(sheet.getBook(), sheet, activeRow, activeColumn, activeRow, activeColumn);
        return changed;
    }

}
