package emo.ss.model.copy;

import emo.resource.text.paste.PasteDefaults;
import emo.sheet.Limits;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.FormulaContext;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.format.DCellAttr;

import java.util.ArrayList;

/**
 * Plain text pasted into a sheet (EIODataTransfer.dealString): its lines (ended by CR LF, LF or CR;
 * a final line break adds no row) become rows and the tab-separated fields of a line columns, from
 * the given cell on. In TEXT_MODE each field is read as cell input, as typed (numbers, dates,
 * logical values, formulas, with the number format the text shows), without error messages; an
 * empty field empties its cell. Cells past the last row or column of the sheet are not written.
 */
public class PasteString {

    /** The last row and column the last paste reached (past the sheet's end when the text is). */
    private static int[] maxRowCol = { -1, -1 };

    private final Sheet sheet;
    private final int row;
    private final int column;
    private final String text;
    private final int mode;

    /**
     * bookID and sheetID name the target (WorkBook.getBookID, Sheet.getID); row and column its
     * top-left cell.
     */
    public PasteString(int bookID, int sheetID, int row, int column, String text, int mode) {
        WorkBook book = null;
        for (WorkBook b : WorkBooks.getOpenBooks()) {
            if (b != null && b.getBookID() == bookID) {
                book = b;
                break;
            }
        }
        this.sheet = book == null ? null : book.getSheet(sheetID);
        this.row = row;
        this.column = column;
        this.text = text;
        this.mode = mode;
    }

    /**
     * The last row ([0]) and column ([1]) the last paste reached.
     */
    public static int[] getMaxRowCol() {
        return maxRowCol.clone();
    }

    /**
     * Writes the text and returns the undo step (the cells as they were), null without a target
     * sheet. append (the caller's paste-all flag) is not read: every paste writes from the cell.
     */
    public UndoableEdit paste(boolean append) {
        if (sheet == null || text == null) {
            return null;
        }
        ArrayList<String[]> lines = new ArrayList<String[]>();
        int columns = 0;
        String[] split = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
        int count = split.length;
        if (count > 1 && split[count - 1].length() == 0) {
            count--;
        }
        for (int i = 0; i < count; i++) {
            String[] fields = split[i].split("\t", -1);
            lines.add(fields);
            columns = Math.max(columns, fields.length);
        }
        int lastRow = row + lines.size() - 1;
        int lastColumn = column + Math.max(columns, 1) - 1;
        maxRowCol = new int[] { lastRow, lastColumn };
        int endRow = Math.min(lastRow, Limits.MAX_ROW);
        int endColumn = Math.min(lastColumn, Limits.MAX_COLUMN);
        if (row > endRow || column > endColumn) {
            return null;
        }
        CompoundEdit edit = new CompoundEdit();
        edit.addEdit(new UndoEdit.RangeContentEdit(sheet, row, column, endRow, endColumn, 4));
        for (int r = row; r <= endRow; r++) {
            String[] fields = lines.get(r - row);
            for (int c = column; c <= endColumn; c++) {
                String field = c - column < fields.length ? fields[c - column] : null;
                Object value = null;
                DCellAttr format = null;
                if (field != null && field.length() > 0) {
                    if (mode == PasteDefaults.TEXT_MODE) {
                        value = FormulaContext.instance.evaluateWithFlags(field, sheet, r, c, 1);
                        format = FormulaContext.instance.getCellAttr();
                    } else {
                        value = field;
                    }
                }
                if (value == null && c - column >= fields.length) {
                    continue; // a short line leaves the cells right of it as they are
                }
                sheet.setCellValue(r, c, value, 0);
                if (format != null) {
                    edit.addEdit(sheet.changeRangeFormat(r, c, r, c, format, 0));
                }
            }
        }
        RecalcEngine.recalcRect(sheet.getBook(), sheet, row, column, endRow, endColumn);
        sheet.fireEvents(row, column, endRow, endColumn, 4L);
        edit.end();
        return edit;
    }
}
