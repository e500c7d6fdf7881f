/*
 * Keeps a list on a sheet: a rectangular range, optionally with a header row and a total row,
 * exposed as a Name whose reference is the data range and registered on the sheet as a function
 * and sheet listener. Sheet operations reach it first through canOperate, which may refuse with an
 * error dialog, and then through sheetChanged, adjustForRangeEdit, handleSheetRangeEdit or
 * transferTo, which shift, grow, shrink, copy or drop the list. Range changes restyle rows,
 * generate unique header names and collect undo steps in a CompoundEdit, then re-point the name
 * with setReferenceContants(getFormulaRef()). save and release keep the list's record in the
 * sheet's doors rows.
 */
package emo.ss.list;

import com.android.java.awt.Color;

import emo.dialog.ErrorDialog;
import emo.filter.dropdown.AutoFilterDropDowns;
import emo.resource.labels.HeaderDefaults;
import emo.resource.messages.EditTypes;
import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula.FormulaText;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.AutoFilterData;
import emo.ss.model.Cell;
import emo.ss.model.FunEvent;
import emo.ss.model.IFunction;
import emo.ss.model.MultiCalculationSupport;
import emo.ss.model.Sheet;
import emo.ss.model.SheetEvent;
import emo.ss.model.SheetEventListener;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;
import emo.ss.model.copy.ClipboardKit;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.ss.model.pivot.model.PivotSupport;
import emo.wp.model.ComposeElement;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * The list state is the inclusive range plus three flags: hasHeader makes the first range row the
 * header, hasTotalRow makes the last row the total row, and styled switches row attributes on;
 * getDataRange and getFormulaRef derive the data rows from these flags.
 */
public class ListObject extends Name implements IFunction, SheetEventListener {

    /**
     * Set by attachSheet and set to null by dispose, whose null check makes a second dispose do
     * nothing.
     */
    Sheet sheet;
    /**
     * When true, the first row of range is the header: getDataRange and isSameRange skip it, and
     * canOperate refuses edits that would reach it.
     */
    boolean hasHeader;
    /**
     * When true, the last row of range is the total row: resizeRange moves it with insertRows, and
     * getRowAttr styles it like the header.
     */
    boolean hasTotalRow;
    /**
     * The book's list manager that removeList calls go through; copyToSheet switches it when the
     * copy lands in another book.
     */
    ListManager listManager;
    /**
     * getRowAttr returns null for every row while this is false, so rows then carry no list style.
     */
    boolean styled;
    /**
     * Whether the list grows over data pasted beside it (ListManager's paste event). No code sets
     * it and its default is given nowhere: off until a setting supplies it.
     */
    boolean autoExpand;

    /**
     * Inclusive bounds of the whole list, header and total rows included; some paths mutate it in
     * place, others replace it with a new BasicRange.
     */
    private BasicRange range;
    /**
     * Only written by save, as part of the stored record.
     */
    private String[] columnNames;
    /**
     * Created on first use by initStyles; getRowAttr hands out these shared instances instead of
     * fresh copies.
     */
    private DCellAttr headerAttr;
    private DCellAttr oddRowAttr;
    private DCellAttr evenRowAttr;
    private DCellAttr totalAttr;
    /**
     * Index of the doors row save last wrote; save and release treat any value under 250 as no row
     * written yet, and copyToSheet sets it to -1 so a copy writes its own row.
     */
    private int doorsRow;
    /**
     * Drop-down listener of the filter; dispose disables it and copyToSheet clears it on the copy.
     */
    private AutoFilterDropDowns listener;
    private AutoFilterData autoFilter;

    /**
     * Turns a cell value into text: an empty cell gives "", numbers and strings use toString,
     * composed elements and formulas give their shown text; any other value type shows an error
     * and returns null, which generateNames treats as a reason to give up.
     */
    private String cellText(int row, int col) {
        Object cellValue = this.sheet.getCellValue(row, col);
        String res = null;
        if (cellValue == null) {
            res = "";
        } else if (cellValue instanceof Number) {
            res = cellValue.toString();
        } else if (cellValue instanceof ComposeElement) {
            res = ComposeHelper.getElementText((ComposeElement) cellValue);
        } else if (cellValue instanceof Formula) {
            res = ((Formula) cellValue).getValueString();
        } else if (cellValue instanceof String) {
            res = cellValue.toString();
        } else {
            ErrorDialog.showMessage("w11326");
        }
        return res;
    }

    /**
     * Appends the decimal index to the name, for example "Sales" with 3 gives "Sales3".
     */
    private String appendIndex(String name, int index) {
        return name.concat(Integer.toString(index));
    }

    /**
     * Collects the existing header texts outside the columns ss..ee and
     * generates unique header names for the columns ss..ee.
     */
    private Vector<String> collectHeaders(int ss, int ee, int type) {
        Vector<String> names = new Vector<String>();
        // Headers are read from the list's first row, whatever hasHeader says.
        int row = this.range.getStartRow();
        int sc = this.range.getStartColumn();
        int ec = this.range.getEndColumn();
        // Number of columns to name; ss..ee inclusive, so ss 3 and ee 5 give 3.
        int length = ee - ss + 1;
        // Texts of the header cells left of ss become names the new ones must not repeat.
        for (int col = sc; col < ss; col++) {
            String text = cellText(row, col);
            if (ee != -1 || text != "") {
                names.add(text);
            }
        }
        // Texts right of ee up to the list's last column are added as well, so the generated names
        // avoid both sides.
        for (int col = ee + 1; col <= ec; col++) {
            names.add(cellText(row, col));
        }
        // The vector passed on is filled further by generateNames with each name it accepts.
        return generateNames(names, ss, length, type);
    }

    /**
     * Generates header names for len columns starting at ss that do not
     * clash with the names in oldH.
     */
    private Vector<String> generateNames(Vector<String> oldH, int ss, int len, int type) {
        // Names accepted for the columns ss..ss+len-1, in column order; becomes null if any header
        // cell holds a value cellText cannot read.
        Vector<String> nview = new Vector<String>();
        int row = this.range.getStartRow();
        String last;
        // Suffixes start at 2 and keep counting across all columns of one call, so they are never
        // reused within a call.
        int index = 2;
        // With existing headers, the base for blank cells starts as the header text just left of
        // ss; without them it is the default base name.
        if (oldH != null) {
            last = cellText(row, ss - 1);
        } else {
            last = HeaderDefaults.BASE_NAME;
        }

        if (oldH == null) {
            oldH = new Vector<String>();
        }
        int i = 0;
        while (i < len) {
            // Each column keeps its own non-empty header text as the candidate; only blank cells
            // get a made-up name.
            String val = cellText(row, i + ss);
            if (val == null) {
                nview = null;
                break;
            }
            // A blank header cell is named from a base: type 1 always uses the default base name,
            // other types use the previous column's name.
            if (val == "") {
                if (type == 1) {
                    val = HeaderDefaults.BASE_NAME;
                } else {
                    val = last;
                }
                // Type 3 keeps the base as is; other types append the running index, so a blank
                // cell after a column named "Qty" becomes "Qty2".
                if (type == 3) {
                    last = val;
                } else {
                    String newName = appendIndex(val, index);
                    last = val;
                    val = newName;
                }
            }
            // With nothing to compare against the first candidate is accepted as it stands.
            if ((oldH == null ? 0 : oldH.size()) == 0) {
                nview.add(val);
                oldH.add(val);
            } else {
                // containsText answers true when the name is absent, so this loop runs while the
                // candidate clashes; except for type 3 each round rebuilds from last, e.g. last
                // "Qty" with "Qty2" taken gives "Qty3".
                while (!containsText(oldH, val)) {
                    if (type == 3) {
                        val = appendIndex(val, index);
                    } else {
                        val = appendIndex(last, index);
                    }
                    index++;
                }
                // The accepted name also joins oldH, so later columns in the same call cannot
                // repeat it.
                nview.add(val);
                oldH.add(val);
                val = last;
            }
            i++;
            last = val;
        }
        return nview;
    }

    /**
     * Gives the attribute a solid background of the colour: a fill entry in the book's shared
     * attribute table, as the document reader stores a plain cell colour (pattern 0, the colour as
     * the background).
     */
    private static void setBackground(DCellAttr attr, WorkBook wb, Color color) {
        LibSet.setBackground(attr, wb, color);
    }

    /**
     * Applies the header style (type 0) or the banded row style (type 1) to the given rows.
     */
    private void applyRowStyle(int sr, int er, int sc, int ec, int type, WorkBook wb, int flags, CompoundEdit editor) {
        switch (type) {
            case 0:
                // Header style: a fixed RGB fill plus bold over the whole row block.
                Color bgColor = new Color(79, 129, 189);
                DCellAttr attr = new DCellAttr();
                setBackground(attr, wb, bgColor);
                attr.setBold(true);
                // Each format change returns its own undo step, so editor must not be null; adding
                // them all lets one compound undo restore the old formats.
                UndoableEdit undo = this.sheet.changeRangeFormat(sr, sc, er, ec, attr, flags | 0x400);
                editor.addEdit(undo);
                break;
            case 1:
                // One format change per row, alternating two RGB fills by the parity of the row's
                // distance from sr: with sr 5, rows 5 and 7 get the first fill and row 6 the
                // second.
                for (int i = sr; i <= er; i++) {
                    if ((sr - i) % 2 == 0) {
                        bgColor = new Color(184, 204, 228);
                    } else {
                        bgColor = new Color(219, 229, 241);
                    }
                    attr = new DCellAttr();
                    setBackground(attr, wb, bgColor);
                    undo = sheet.changeRangeFormat(i, sc, i, ec, attr, flags | 0x400);
                    editor.addEdit(undo);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Moves the total row of the list to newEndRow, shifting the rows in between.
     */
    private void insertRows(int newEndRow, CompoundEdit editor) {
        int oldEndRow = this.range.getEndRow();
        int cols = this.range.getColumnCount();
        int sc = this.range.getStartColumn();
        int ec = this.range.getEndColumn();
        // The cells of the current last row are saved first because the shifting below overwrites
        // that row.
        Cell[] cellarray = new Cell[cols];
        for (int i = 0; i < cols; i++) {
            cellarray[i] = this.sheet.getCell(oldEndRow, sc + i);
        }
        // Growing: one RangeContentEdit covering old to new end row is recorded so undo can
        // restore all the contents touched.
        if (newEndRow > oldEndRow) {
            editor.addEdit(new UndoEdit.RangeContentEdit(this.sheet, oldEndRow, sc, newEndRow, ec));
            // Each row r-1 is cleared and then takes row r's cells, so with old end 10 and new end
            // 12 row 10 takes row 11's cells and row 11 takes row 12's.
            for (int r = oldEndRow + 1; r <= newEndRow; r++) {
                UndoableEdit undo = this.sheet.clearRangeAll(r - 1, sc, r - 1, ec, 8);
                editor.addEdit(undo);
                undo = this.sheet.clearRangeValue(r - 1, sc, r - 1, ec, 4);
                editor.addEdit(undo);
                for (int j = 0; j < cols; j++) {
                    this.sheet.setCell(r - 1, j + sc, this.sheet.getCell(r, j + sc));
                }
            }
            // The saved row is then put at newEndRow; its formulas are rebased within the same
            // book and sheet by the row distance moved, newEndRow minus oldEndRow.
            for (int c = 0; c < cols; c++) {
                if (cellarray[c] != null) {
                    Object o = cellarray[c].getCellValue();
                    if (o instanceof Formula) {
                        cellarray[c] = cellarray[c].setCellValue(FormulaRefAdjuster.convertFormulaBetweenBooks(this.sheet.getBook(), this.sheet.getBook(), (Formula) o, this.sheet, this.sheet, newEndRow, c + sc, newEndRow - oldEndRow, 0, true, false));
                    }
                }
                this.sheet.setCell(newEndRow, c + sc, cellarray[c]);

            }
        } else if (newEndRow < oldEndRow) {
            editor.addEdit(new UndoEdit.RangeContentEdit(this.sheet, newEndRow, sc, oldEndRow, sc + cols - 1));
            for (int r = oldEndRow - 1; r >= newEndRow; r--) {
                UndoableEdit undo = this.sheet.clearRangeAll(r + 1, sc, r + 1, ec, 8);
                editor.addEdit(undo);
                undo = this.sheet.clearRangeValue(r + 1, sc, r + 1, ec, 4);
                editor.addEdit(undo);
                for (int j = 0; j < cols; j++) {
                    this.sheet.setCell(r + 1, j + sc, this.sheet.getCell(r, j + sc));
                }
            }
            // The saved row lands at newEndRow with formulas shifted by the negative distance,
            // here -2; a null saved cell leaves that position empty.
            for (int c = 0; c < cols; c++) {
                if (cellarray[c] != null) {
                    Object o = cellarray[c].getCellValue();
                    if (o instanceof Formula) {
                        cellarray[c] = cellarray[c].setCellValue(FormulaRefAdjuster.convertFormulaBetweenBooks(this.sheet.getBook(), this.sheet.getBook(), (Formula) o, this.sheet, this.sheet, newEndRow, c + sc, newEndRow - oldEndRow, 0, true, false));
                    }
                }
                this.sheet.setCell(newEndRow, c + sc, cellarray[c]);

            }

        }
    }

    /**
     * Writes the header names into the header row starting at column sc.
     */
    private void writeHeaders(int sc, Vector<String> hors, CompoundEdit editor) {
        int row = this.range.getStartRow();
        // hors holds one name per column, so colCount is the offset of the last column written,
        // e.g. three names from column 4 fill columns 4 to 6.
        int colCount = hors.size() - 1;
        // An undo step for the header cells is recorded only when a compound edit is given.
        if (editor != null) {
            UndoEdit.RangeContentEdit undo = new UndoEdit.RangeContentEdit(this.sheet, row, sc, row, sc + colCount);
            editor.addEdit(undo);
        }
        for (int i = 0; i <= colCount; i++) {
            this.sheet.setCellValue(this.range.getStartRow(), sc + i, hors.get(i), 0);
        }
    }

    /**
     * Restyles the header and data rows and writes the given header names.
     */
    private void rebuildTable(int sc, Vector<String> hors, CompoundEdit editor, int flags) {
        WorkBook bk = this.sheet.getBook();
        int startRow = this.range.getStartRow();
        int endRow = this.range.getEndRow();
        int startCol = this.range.getStartColumn();
        int endCol = this.range.getEndColumn();
        // The first range row always gets the header style, then names are written from column sc,
        // which may lie anywhere in the row.
        applyRowStyle(startRow, startRow, startCol, endCol, 0, bk, flags, editor);
        if (hors != null) {
            writeHeaders(sc, hors, editor);
        }
        // Banding starts on the row after the first; for a one-row list the banded call gets an
        // empty row span and does nothing.
        startRow++;
        applyRowStyle(startRow, endRow, startCol, endCol, 1, bk, flags, editor);
    }

    /**
     * Checks whether the list may occupy the given range.
     */
    private boolean canCreateTable(int ss, int sc, int ee, int ec, boolean showError) {
        boolean can = true;
        // The book's list manager is looked up by its function name; without one only the other
        // tests apply.
        ListManager manger = (ListManager) this.sheet.getBook().getFunction("LIST");
        if (manger != null) {
            Collection<ListObject> objList = manger.getLists(this.sheet);
            if (objList != null) {
                Iterator<ListObject> iter = objList.iterator();
                while (iter.hasNext()) {
                    ListObject list = iter.next();
                    if (list != this) {
                        // Any other list on the sheet that overlaps, contains or lies inside the
                        // requested range (compareRange below 3) blocks it; the list itself is
                        // skipped.
                        int type = list.compareRange(this.sheet, ss, sc, ee, ec);
                        if (type >= 3) {
                            can = true;
                        } else {
                            can = false;
                            if (showError) {
                                ErrorDialog.showMessage("w11417");
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (can) {
            // The sheet's auto filter blocks the list when the filter range overlaps the list's
            // current range, and this message shows even when showError is false.
            AutoFilterData filterData = this.sheet.getAutoFilterData();
            if (filterData != null) {
                int r = filterData.getRow();
                int c = filterData.getStartCol();
                int r1 = filterData.getEndRow();
                int c1 = filterData.getEndCol();
                int type = compareRange(this.sheet, r, c, r1, c1);
                if (type < 3) {
                    can = false;
                    ErrorDialog.showMessage("w11435");
                }
            }
        }
        // Each later test runs only while all earlier ones passed, so the first failing test
        // decides which message, if any, is shown.
        if (can && PivotSupport.inPivotArea(this.sheet, ss, sc, ee, ec)) {
            can = false;
            if (showError) {
                ErrorDialog.showMessage("w11424");
            }
        }
        if (can) {
            if (MultiCalculationSupport.hasArrayTable(this.sheet, ss, sc, ee, ec)) {
                can = false;
            }
        }

        // Blocks a range whose bounds would cut through merged cells; the sizes passed are the row
        // and column counts of ss..ee by sc..ec.
        if (can && ClipboardKit.willSplitMerge1(this.sheet, ss, sc, ee - ss + 1, ec - sc + 1)) {
            can = false;
            if (showError) {
                ErrorDialog.showMessage("w11417");
            }
        }

        if (can) {
            Vector<BasicRange> changingRanges = new Vector<BasicRange>();
            changingRanges.add(new BasicRange(ss, sc, ee, ec));
            can = !MultiCalculationSupport.hasArrayTable(this.sheet, ss, sc, ee, ec);
        }

        return can;
    }

    /**
     * Returns true when name is not yet in names.
     */
    private boolean containsText(Vector<String> names, String name) {
        int len = names.size();
        for (int i = 0; i < len; i++) {
            // Matching is by String.equals, so it is case-sensitive and name must not be null.
            if (name.equals(names.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Registering makes the sheet route function events, such as canOperate and sheetChanged, to
     * this object.
     */
    private void attachSheet(Sheet sheet) {
        this.sheet = sheet;
        sheet.registerFunction(this);
    }

    /**
     * Looks in rows ss..ee at the list's columns left of sc and right of ec; returns true as soon
     * as one holds a value, and also returns true without looking when sc..ec reaches outside the
     * list's columns.
     */
    private boolean hasDataInColumns(int ss, int sc, int ee, int ec) {
        boolean ret = true;
        boolean has = false;
        int sxcol = this.range.getStartColumn();
        int excol = this.range.getEndColumn();
        // Example: list columns B..E and block C..D checks columns B and E in each row; a block
        // reaching column F skips the checks and answers true.
        if (sc >= sxcol && ec <= excol) {
            for (int i = ss; i <= ee; i++) {
                if (!has) {
                    for (int j = sxcol; j < sc; j++) {
                        Object ob = this.sheet.getCellValue(i, j);
                        if (ob != null) {
                            has = true;
                            break;
                        }
                    }
                }
                if (!has) {
                    for (int j = ec + 1; j <= excol; j++) {
                        Object ob = this.sheet.getCellValue(i, j);
                        if (ob != null) {
                            has = true;
                            break;
                        }
                    }
                }
            }
            ret = has;
        }
        return ret;
    }

    /**
     * Looks in columns sc..ec at the list's rows above ss and below ee; unlike hasDataInColumns it
     * answers false without looking when ss..ee reaches outside the list's rows.
     */
    private boolean hasDataInRows(int ss, int ee, int sc, int ec) {
        boolean has = false;
        int sxrow = this.range.getStartRow();
        int exrow = this.range.getEndRow();

        if (ss >= sxrow && ee <= exrow) {
            for (int i = sc; i <= ec; i++) {
                for (int j = sxrow; j < ss; j++) {
                    Object object = this.sheet.getCellValue(j, i);
                    if (object != null) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    for (int j = ee + 1; j <= exrow; j++) {
                        Object object = this.sheet.getCellValue(j, i);
                        if (object != null) {
                            has = true;
                            break;
                        }
                    }
                }

            }
        }
        return has;
    }

    /**
     * True only when every cell of the block holds a value; an empty block (ss greater than ee)
     * counts as filled.
     */
    private boolean isRangeFilled(int ss, int sc, int ee, int ec) {
        boolean has = true;
        for (int i = ss; i <= ee; i++) {
            for (int j = sc; j <= ec; j++) {
                Object cv = this.sheet.getCellValue(i, j);
                if (cv == null) {
                    // The break only leaves the inner loop, but has stays false, so the answer
                    // cannot turn back to true.
                    has = false;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * Attributes are created once, but their fills are written into the book's table on every
     * call; bold is set only when header and total attributes are created.
     */
    private void initStyles() {
        if (this.headerAttr == null) {
            this.headerAttr = new DCellAttr();
            this.headerAttr.setBold(true);
        }
        Color color = new Color(79, 129, 189);
        setBackground(headerAttr, sheet.getBook(), color);

        if (this.oddRowAttr == null) {
            this.oddRowAttr = new DCellAttr();
        }
        color = new Color(184, 204, 228);
        setBackground(oddRowAttr, sheet.getBook(), color);

        if (this.evenRowAttr == null) {
            this.evenRowAttr = new DCellAttr();
        }
        color = new Color(219, 229, 241);
        setBackground(evenRowAttr, this.sheet.getBook(), color);
        if (this.totalAttr == null) {
            this.totalAttr = new DCellAttr();
            this.totalAttr.setBold(true);
        }
        color = new Color(79, 129, 189);
        setBackground(totalAttr, this.sheet.getBook(), color);
    }

    /**
     * Compares the given range with the list range: 1 when the list lies inside the range,
     * 2 when the range lies inside the list, 0 when they overlap, 3 otherwise.
     */
    public int compareRange(Sheet sheet, int ss, int sc, int ee, int ec) {
        int ret = 3;
        // A range on another sheet always compares as 3, however its bounds relate.
        if (sheet == this.sheet) {
            int ListStartCol = this.range.getStartColumn();
            int ListStartRow = this.range.getStartRow();
            int ListEndRow = this.range.getEndRow();
            int ListEndCol = this.range.getEndColumn();
            // Containment is tested before plain overlap, so an equal range gives 1; with a list
            // B2:D5, A1:E9 gives 1, C3:C4 gives 2, D5:F9 gives 0 and F1:G2 gives 3.
            if (ListStartRow >= ss && ListStartCol >= sc && ListEndRow <= ee && ListEndCol <= ec) {
                ret = 1;
            } else if (ListStartRow <= ss && ListStartCol <= sc && ListEndRow >= ee && ListEndCol >= ec) {
                ret = 2;
            } else if (ec >= ListStartCol && ee >= ListStartRow && sc <= ListEndCol && ss <= ListEndRow) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Moves the list to ss..ee by sc..ec and returns the compound undo, which exists only when
     * flags has bit 4; every shown caller passes 4.
     */
    UndoableEdit resizeRange(int ss, int sc, int ee, int ec, int flags, boolean notify) {
        boolean ret = false;
        CompoundEdit cmpEdit = null;
        if ((flags & 4) != 0) {
            cmpEdit = new CompoundEdit();
        }
        int exitRow = this.range.getEndRow();
        int sxcol = this.range.getStartColumn();
        int exCol = this.range.getEndColumn();
        UndoableEdit historyUndo = null;
        // With a total row and notify false, the total row is moved to the new end row before any
        // bounds change.
        if (this.hasTotalRow) {
            if (!notify) {
                this.insertRows(ee, cmpEdit);
            }
        }
        // Shrinking: when columns are dropped, the cells right of the new last column are cleared
        // from row ss down to the old end row, then the bounds and the name follow.
        if (ee < exitRow || ec < exCol) {
            ret = true;
            int csc = sc;
            if (exCol != ec) {
                csc = ec + 1;
            }
            if (ec < exCol) {
                historyUndo = this.sheet.clearRangeAll(ss, csc, exitRow, exCol, flags);
                if (cmpEdit != null) {
                    cmpEdit.addEdit(historyUndo);
                }
            }
            this.range.setEndColumn(ec);
            this.range.setEndRow(ee);
            this.setReferenceContants(this.sheet.getBook(), this.getFormulaRef());
        }
        // Growing is allowed only when canCreateTable passes, and that check may show its own
        // error dialog.
        if (this.canCreateTable(ss, sc, ee, ec, true)) {
            ret = true;
            if (hasHeader) {
                // Columns added on the left get names from collectHeaders before the start column
                // moves; columns added on the right, old end column + 1 through ec, get names
                // after it, e.g. old end C and new end E name D and E.
                if (sc < sxcol) {
                    this.rebuildTable(sc, collectHeaders(sc, sxcol - 1, 1), cmpEdit, 4);
                }
                this.range.setStartColumn(sc);
                this.rebuildTable(exCol + 1, collectHeaders(exCol + 1, ec, 1), cmpEdit, 4);
            }
            // The range object is replaced, not mutated, and the name is pointed at the new data
            // range.
            this.range = new BasicRange(ss, sc, ee, ec);
            this.setReferenceContants(this.sheet.getBook(), this.getFormulaRef());
        }
        if (autoFilter != null && ret && cmpEdit != null) {
        }
        // The event fires even when neither branch changed anything.
        this.sheet.fireEvents(2097152L);
        if (cmpEdit != null) {
            cmpEdit.end();
        }
        return cmpEdit;
    }

    /**
     * Only flips the flag and fires the sheet event; the compound edit, present when flag has bit
     * 4, carries no steps of its own and is returned so the caller can register it.
     */
    UndoableEdit setStyled(boolean chosen, int flag) {
        CompoundEdit cEdit = null;
        if ((flag & 4) != 0) {
            cEdit = new CompoundEdit();
        }
        this.styled = chosen;
        this.sheet.fireEvents(2097152L);
        if (cEdit != null) {
            cEdit.end();
        }
        return cEdit;
    }

    /**
     * Returns null if a new copy needs to be created in the new sheet.
     */
    public ListObject transferTo(Sheet from, Sheet to, int type, int ss, int sc, int ee, int ec, CompoundEdit edit) {
        ListObject ret = this;
        if (from != this.sheet) {
            ret = null;
        } else {
            int anchor = this.compareRange(from, ss, sc, ee, ec);
            // A move (type 14) that covers the header row but not the whole list rewrites the
            // names of the covered list columns, clamped to the list's columns, with type 1.
            if ((anchor == 0 || anchor == 2) && ss <= this.range.getStartRow() && ee >= this.range.getStartRow() && type == 14) {
                int bb = sc <= this.range.getStartColumn() ? this.range.getStartColumn() : sc;
                int bc = ec >= this.range.getEndColumn() ? this.range.getEndColumn() : ec;
                this.writeRangeHeader(edit, bb, bc, 1);
            }
            // Only a block that holds the whole list (compareRange 1) takes the list along; a move
            // to another sheet also drops it from its manager.
            if (anchor != 1) {
                ret = null;
            } else {
                if (to != from && type == 14) {
                    this.listManager.removeList(this);
                }
            }
        }
        return ret;
    }

    Sheet getOwnerSheet() {
        return this.sheet;
    }

    /**
     * Gives the style for one sheet row or null when styling is off; header and total rows share
     * headerAttr.
     */
    DCellAttr getRowAttr(int row) {
        DCellAttr attr = null;
        if (!this.styled) {
            attr = null;
        } else {
            this.initStyles();
            int startRow = this.range.getStartRow();
            if (this.hasHeader && row == startRow) {
                attr = this.headerAttr;
            } else if (this.hasTotalRow && row == this.range.getEndRow()) {
                attr = this.headerAttr;
            } else {
                // Data rows alternate from the first data row: with a header at row 3, row 4 gets
                // evenRowAttr, row 5 oddRowAttr, row 6 evenRowAttr again.
                startRow = this.hasHeader ? startRow + 1 : startRow;
                int sp = row - startRow;
                int type = sp % 2;
                boolean b = (type != 0);
                if (b) {
                    attr = this.oddRowAttr;
                } else {
                    attr = this.evenRowAttr;
                }
            }
        }
        return attr;
    }

    /**
     * Clones this list through Name.clone, attaches the clone to sh and registers it with the
     * target book's manager, creating one when that book has none.
     */
    public Object copyToSheet(Sheet sh) {
        ListObject o = (ListObject) super.clone();
        o.attachSheet(sh);
        // The clone must not reuse this list's doors row, so its first save writes a new one.
        o.doorsRow = -1;
        if (this.sheet.getBook() != sh.getBook()) {
            ListManager mgr = (ListManager) sh.getBook().getFunction("LIST");
            if (mgr == null) {
                mgr = new ListManager(sh.getBook());
            }
            o.listManager = mgr;
        }
        // A copy within the same manager, or one whose name is already taken in the target book,
        // gets a fresh name from the manager.
        if (this.listManager == o.listManager || o.listManager.nameExists(sh.getBook(), this.getName())) {
            o.setName(o.listManager.newName(sh.getBook()));
        }
        o.listManager.addList(o);
        // The filter data is cloned into the copy, while the drop-down listener is reset to null.
        if (this.autoFilter != null) {
            AutoFilterData data = (AutoFilterData) this.autoFilter.clone();
            o.setAutoFilter(data);
        }
        o.setListener((AutoFilterDropDowns) null);
        return o;
    }

    /**
     * Rewrites header names with type 3 for the columns an edit touches; lists without a header
     * are left alone.
     */
    public void adjustHeaderStyle(int ss, int sc, int ee, int ec, CompoundEdit edit) {
        if (!this.hasHeader) {
            return;
        }
        int area = this.compareRange(sheet, ss, sc, ee, ec);
        int sr = this.range.getStartRow();
        int scl = this.range.getStartColumn();
        int ecl = this.range.getEndColumn();
        // For an overlap, names change only when the edit starts at or above the header row, and
        // only for the columns shared with the list.
        if (area == 0) {
            if (ss <= sr) {
                int bs = sc <= scl ? scl : sc;
                int bc = ec >= ecl ? ecl : ec;
                this.writeRangeHeader(edit, bs, bc, 3);
            }
        } else if (area == 1) {
            // When the edit holds the whole list all header columns are renamed; any other result
            // clamps the columns to the list's.
            this.writeRangeHeader(edit, scl, ecl, 3);
        } else {
            int bs = sc > scl ? sc : scl;
            int bc = ec < ecl ? ec : ecl;
            this.writeRangeHeader(edit, bs, bc, 3);
        }

    }

    /**
     * Note the argument order ss, ee, sc, ec; the list grows only when the block is fully filled
     * or notify is false.
     */
    public void expandRange(int ss, int ee, int sc, int ec, CompoundEdit edit, boolean notify) {
        int exitRow = this.range.getEndRow();
        int exCol = this.range.getEndColumn();
        if (this.isRangeFilled(ss, sc, ee, ec) || !notify) {
            // A block starting below the last row, without a total row, grows the list by the
            // block height: list A1:C10 and block A11:C12 end at row 12.
            if (ss > exitRow && !this.hasTotalRow) {
                this.insertRows(ee, edit);
                this.range.setEndRow(exitRow + (ee - ss + 1));
            } else if (sc > exCol) {
                int twidth = ec - sc + 1;
                writeHeaders(sc, collectHeaders(sc, ec, 1), edit);
                this.range.setEndColumn(twidth + exCol);
            }
            // The name is re-pointed and the event fired even when neither case applied.
            this.setReferenceContants(this.sheet.getBook(), this.getFormulaRef());
            this.sheet.fireEvents(2097152L);
        }
    }

    public void resizeTo(int ss, int sc, int ee, int ec, boolean notify, CompoundEdit edit) {
        // An unchanged range returns before any undo or event is made.
        if (this.range.equals(ss, sc, ee, ec)) {
            return;
        }
        UndoableEdit undo = this.resizeRange(ss, sc, ee, ec, 4, notify);
        if (undo != null) {
            // Without a caller edit the undo is posted to the book under the list-resize type;
            // otherwise it joins the caller's compound edit.
            if (edit == null) {
                WorkBooks.fireUndoableEditUpdate(undo, this.sheet.getBook(), EditTypes.LIST_RESIZE);
            } else {
                edit.addEdit(undo);
            }
        }

    }

    /**
     * With notify, acts only when no list column outside sc..ec holds values in rows below the
     * list through ee.
     */
    public void extendOrInsert(int ss, int sc, int ee, int ec, boolean notify, boolean insert, CompoundEdit edit) {
        int exitRow = this.range.getEndRow();
        int exCol = this.range.getEndColumn();
        int sxcol = this.range.getStartColumn();
        int sxrow = this.range.getStartRow();
        if (edit == null) {
            edit = new CompoundEdit();
        }
        if (notify) {
            if (!hasDataInColumns(exitRow + 1, sc, ee, ec)) {
                if (insert) {
                    // The new range starts one row below the list (exitRow is pre-incremented) and
                    // spans the list's columns down to ee.
                    BasicRange range = new BasicRange(++exitRow, sxcol, ee, exCol);
                    // Rows are inserted only when the book allows operation 6 on that range and
                    // the dialog returns 0; the insert's undo joins edit.
                    if (this.sheet.getBook().canOperate(new Sheet[]{this.sheet},
                            new BasicRange[]{range}, 6, 0)) {
                        if (ErrorDialog.showMessage("w11418") == 0) {
                            Vector<BasicRange> sr = new Vector<BasicRange>();
                            sr.add(range);
                            UndoableEdit uedit = this.sheet.getBook().insertRange(new Sheet[]{this.sheet},
                                    sr, true, true, false, 4);
                            edit.addEdit(uedit);
                        }
                    }
                } else {
                    // Without insert, the list's rows are extended to ee while its columns stay
                    // the same.
                    this.resizeTo(sxrow, sxcol, ee, exCol, true, edit);
                }
            }
        } else {
            // Without notify and without insert the request goes to extendTable, which checks the
            // filled and free cells itself.
            if (!insert) {
                this.extendTable(ss, sc, ee, ec, edit);
            }
        }

    }

    public void relocate(int flag, Sheet sheet, int ss, int sc, int ee, int ec,
                         CompoundEdit edit) {
        // The new end keeps the list's size shifted by the move offset: list B2:D5 moved to start
        // at row 10, column F ends at row 13, column H.
        int exRow = range.getEndRow() + ss - range.getStartRow();
        int exCol = range.getEndColumn() + sc - range.getStartColumn();
        // A move within the same sheet first adopts ss..ee by sc..ec, then resizes back to the
        // shifted size; edit must not be null in either branch.
        if (flag == 14 && sheet == this.sheet) {
            this.range = new BasicRange(ss, sc, ee, ec);
            this.setReferenceContants(this.sheet.getBook(), this.getFormulaRef());
            if (autoFilter != null && edit != null) {
            }
            this.sheet.fireEvents(2097152L);
            edit.addEdit(this.resizeRange(ss, sc, exRow, exCol, 4, true));
        } else {
            // Otherwise the target cells are recorded for undo and a copy of the list is placed
            // there with the shifted size.
            edit.addEdit(new UndoEdit.RangeContentEdit(sheet, ss, sc, ee, ec, 4));
            ListObject obj = (ListObject) this.copyToSheet(sheet);
            obj.setRange(new BasicRange(ss, sc, exRow, exCol));
        }
    }

    public void setListener(AutoFilterDropDowns dropListener) {
        this.listener = dropListener;
    }

    /**
     * Package-level setter: swaps the range, re-points the name and aligns the filter with the new
     * bounds.
     */
    void setRange(BasicRange range) {
        this.range = range;
        String name = this.getFormulaRef();
        this.setReferenceContants(this.sheet.getBook(), name);
        if (autoFilter != null) {
            this.autoFilter.setRow(range.getStartRow());
            this.autoFilter.setStartCol(range.getStartColumn());
            // The filter's end row is kept one row above the list's last row.
            this.autoFilter.setEndRow(range.getEndRow() - 1);
            this.autoFilter.setEndCol(range.getEndColumn());
        }
    }

    void writeRangeHeader(CompoundEdit edit, int ss, int ec, int type) {
        // type is passed through to generateNames, which decides how blank header cells are named.
        Vector<String> names = this.collectHeaders(ss, ec, type);
        this.writeHeaders(ss, names, edit);
    }

    public void setAutoFilter(AutoFilterData data) {
        this.autoFilter = data;
    }

    public void handleSheetRangeEdit(Sheet fSheet, int sr, int sc, int er,
                                     int ec, CompoundEdit edit, boolean autoRules) {
        int compare = this.compareRange(fSheet, sr, sc, er, ec);
        // An edit holding the whole list removes it unless autoRules is set.
        if (compare == 1 && !autoRules) {
            this.listManager.removeList(this);
        } else if (compare == 0) {
            // In this branch exRow holds the list's start row and exCol its end row.
            int exRow = this.range.getStartRow();
            int exCol = this.range.getEndRow();
            int fc = this.range.getStartColumn();
            int ec1 = this.range.getEndColumn();
            // An edit starting inside the list that runs past its last row either inserts rows
            // below the list (autoRules, when the book allows operation 6) or extends the list's
            // rows.
            if (sr >= exRow && sc >= fc) {
                if (er > exCol) {
                    if (autoRules) {
                        BasicRange range = new BasicRange(++exCol, fc, er, ec1);
                        if (fSheet.getBook().canOperate(new Sheet[]{fSheet},
                                new BasicRange[]{range}, 6, 0)) {
                            Vector<BasicRange> sr1 = new Vector<BasicRange>();
                            sr1.add(range);
                            UndoableEdit uedit = fSheet.getBook().insertRange(new Sheet[]{fSheet},
                                    sr1, true, true, false, 4);
                            edit.addEdit(uedit);
                        }
                    } else {
                        this.resizeTo(exRow, fc, er, ec1, true, edit);
                    }
                } else if (ec > ec1 && !autoRules
                        && this.isRangeFilled(sr, sc, er, ec)) {
                    this.extendTable(sr, sc, er, ec, edit);
                }
            } else if (sr <= exRow) {
                this.writeRangeHeader(edit, sc, ec, 1);
            }
        } else if (this.needsExpansion(sr, er, sc, ec)) {
            this.expandRange(sr, er, sc, ec, edit, true);
        }

    }

    public void toggleStyle(boolean chosen) {
        UndoableEdit undo = this.setStyled(chosen, 4);
        if (undo != null) {
            WorkBooks.fireUndoableEditUpdate(undo, this.sheet.getBook(),
                    EditTypes.LIST_STYLE);
        }
    }

    /**
     * Inclusive test: true only when ss..ee by sc..ec lies entirely inside the list's range.
     */
    boolean contains(int ss, int sc, int ee, int ec) {
        int exitRow = this.range.getEndRow();
        int exCol = this.range.getEndColumn();
        int sxcol = this.range.getStartColumn();
        int sxrow = this.range.getStartRow();
        return ss >= sxrow && ee <= exitRow && sc >= sxcol && ec <= exCol;
    }

    /**
     * translated holds pairs, a BasicRange at each even index and its ListObject at the following
     * odd index; when it is empty the edit range itself is examined.
     */
    public boolean adjustForRangeEdit(Vector<Object> translated, Sheet fSheet, int sr, int sc, int er, int ec, CompoundEdit edit, boolean autoRules) {
        boolean resized = false;
        int sxrow = this.range.getStartRow();
        int sxcol = this.range.getStartColumn();
        int exitRow = this.range.getEndRow();
        int exCol = this.range.getEndColumn();
        int area = this.compareRange(fSheet, sr, sc, er, ec);
        if (translated.size() == 0) {
            switch (area) {
                // Overlap: without autoRules merged cells in the block are split and, if it
                // reaches the first row, the header names are rewritten.
                case 0:
                    if (!autoRules) {
                        this.sheet.unmergeCells(sr, sc, er, ec, true, true);
                    }
                    if (sr <= sxrow && !autoRules) {
                        this.writeRangeHeader(edit, sc, ec, 1);
                    }
                    // A block running below the list that starts at or right of its first column
                    // extends the rows and returns at once.
                    if (er > exitRow && sc >= sxcol) {
                        if (!autoRules) {
                            this.resizeTo(sxrow, sxcol, er, exCol, true, edit);
                            return true;
                        }
                        break;
                    }
                    // A block running past the last column from at or above the first row extends
                    // the table.
                    if (ec > exCol && sr <= sxrow && !autoRules) {
                        this.extendTable(sr, sc, er, ec, edit);
                        return true;
                    }
                    break;
                case 1:
                    if (!autoRules) {
                        this.writeRangeHeader(edit, sc, ec, 1);
                        return true;
                    }
                    break;
                case 2:
                    if (!autoRules) {
                        this.sheet.unmergeCells(sr, sc, er, ec, true, true);
                        return true;
                    }
                    break;
                // A block away from the list (3) returns true without doing anything.
                default:
                    return true;
            }
            resized = true;
        } else {
            // Each pair is examined in order, and the result set for the last pair is the one
            // returned.
            int count = translated.size() / 2;
            for (int i = 0; i < count; i++) {
                BasicRange range = (BasicRange) translated.get(i * 2);
                int sr1 = range.getStartRow();
                int sc1 = range.getStartColumn();
                int er1 = range.getEndRow();
                int ec1 = range.getEndColumn();
                switch (this.compareRange(fSheet, sr1, sc1, er1, ec1)) {
                    case 0:
                        resized = true;
                        // Overlap grows rows when the range passes the last row, otherwise grows
                        // columns and names the new ones, otherwise rewrites the names of the
                        // columns it shares with the list.
                        if (er1 > exitRow) {
                            this.resizeTo(sxrow, sxcol, er1, exCol, true, edit);
                        } else if (ec1 > exCol) {
                            this.resizeTo(sxrow, sxcol, exitRow, ec1, true, edit);
                            this.writeRangeHeader(edit, sc1, ec1, 1);
                        } else {
                            int col1 = sc1;
                            int col2 = ec1;
                            if (sc1 < sxcol) {
                                col1 = sxcol;
                            }
                            if (ec1 > exCol) {
                                col2 = exCol;
                            }
                            this.writeRangeHeader(edit, col1, col2, 1);
                        }
                        break;
                    case 1:
                        // A range holding this whole list removes it from its manager.
                        this.listManager.removeList(this);
                        resized = false;
                        break;
                    case 2:
                        // A range inside this list drops the other list of the pair, unless
                        // autoRules is set.
                        if (!autoRules) {
                            ListObject lObj = (ListObject) translated.get(i * 2 + 1);
                            lObj.listManager.removeList(lObj);
                        }
                        resized = false;
                        break;
                    default:
                        break;
                }
            }
        }
        return resized;
    }

    /** The sheet the list stands on (the key ListManager files it under). */
    public Sheet getSheet() {
        return sheet;
    }

    public BasicRange getRange() {
        return range;
    }

    /**
     * Grows the list by a filled block, rows first: the edit must not be null when a branch
     * applies.
     */
    public void extendTable(int ss, int sc, int ee, int ec, CompoundEdit edit) {
        int sr = this.range.getStartRow();
        int sxcol = this.range.getStartColumn();
        int exitRow = this.range.getEndRow();
        int exCol = this.range.getEndColumn();
        UndoableEdit uedit = null;
        // Downward: rows below the list through ee must hold no values in list columns outside
        // sc..ec and the block from the row after the list must be filled; columns stay as they
        // are.
        if (ee > exitRow && !hasDataInColumns(exitRow + 1, sc, ee, ec)) {
            if (this.isRangeFilled(exitRow + 1, sc, ee, ec)) {
                uedit = this.resizeRange(sr, sxcol, ee, exCol, 4,
                        true);
                edit.addEdit(uedit);
            }
        } else if (ec > exCol
                && !hasDataInRows(ss, ee, exCol + 1, ec)
                && this.isRangeFilled(ss, exCol + 1, ee, ec)) {
            uedit = this.resizeRange(sr, sxcol, exitRow, ec, 4,
                    true);
            edit.addEdit(uedit);
        }
    }

    /**
     * True when the given range equals the data range, that is the list without its header and
     * total rows.
     */
    boolean isSameRange(int sr, int sc, int er, int ec) {
        int sxcol = this.range.getStartColumn();
        int exitRow = this.range.getEndRow();
        int exCol = this.range.getEndColumn();
        int sxrow = this.range.getStartRow();
        sxrow = this.hasHeader ? sxrow + 1 : sxrow;
        exitRow = this.hasTotalRow ? exitRow - 1 : exitRow;
        return sc == sxcol && sr == sxrow && ec == exCol && er == exitRow;
    }

    /**
     * Returns the list range without the header and total rows.
     */
    public BasicRange getDataRange() {
        int sr = this.range.getStartRow();
        int er = this.range.getEndRow();
        int sc = this.range.getStartColumn();
        int ec = this.range.getEndColumn();
        // For example, list A1:C10 with header and total gives A2:C9.
        sr = this.hasHeader ? sr + 1 : sr;
        er = this.hasTotalRow ? er - 1 : er;
        return new BasicRange(sr, sc, er, ec);
    }

    /**
     * Returns the offset, size and row style indexes of the part of the list
     * inside the given range, or null when the range does not touch the list.
     */
    int[] exportStyles(int ss, int sc, int ee, int ec) {
        // A range holding the whole list (1) returns null like one that misses it.
        int type = this.compareRange(this.sheet, ss, sc, ee, ec);
        if (type == 2 || type == 0) {
            LibSet libset = this.sheet.getBook().getLibSet();
            int sxrow = this.range.getStartRow();
            int sxcol = this.range.getStartColumn();
            int exitRow = this.range.getEndRow();
            int exCol = this.range.getEndColumn();
            if (type == 0) {
                // Offsets of the list's start inside the range, clamped to 0; rows and cols are
                // the size of the shared part.
                int startRow = sxrow - ss > 0 ? sxrow - ss : 0;
                int startCol = sxcol - sc > 0 ? sxcol - sc : 0;
                // Example: list C3:E10 with range A5:D20 gives offsets 0 and 2, 6 rows (5 to 10)
                // and 2 columns (C to D).
                int rows = ss <= sxrow ? (ee >= exitRow ? this.range
                        .getRowCount() : ee - sxrow + 1) : ee >= exitRow ? exitRow
                        - ss + 1 : ee - ss + 1;
                int cols = sc <= sxcol ? (ec >= exCol ? this.range.getColumnCount() : ec - sxcol + 1)
                        : ec >= exCol ? exCol - sc + 1 : ec - sc + 1;
                // Four header values, then one attribute index per shared row, read from the sheet
                // row ss + startRow + i.
                int[] result = new int[rows + 4];
                result[0] = startRow;
                result[1] = startCol;
                result[2] = rows;
                result[3] = cols;
                int rr = 4;
                for (int i = 0; i < rows; i++) {
                    DCellAttr attr = this.getRowAttr(ss + startRow + i);
                    int attrIndex = libset.getDCAttrIndex(attr);
                    result[rr] = attrIndex;
                    rr++;
                }
                return result;
            }
            // A range inside the list has offset 0, its own size, and an attribute index for each
            // of its rows.
            int[] results = new int[ee - ss + 5];
            results[0] = 0;
            results[1] = 0;
            results[2] = ee - ss + 1;
            results[3] = ec - sc + 1;
            int index = 4;
            for (int r = ss; r <= ee; r++) {
                DCellAttr attr = this.getRowAttr(r);
                int attind = libset.getDCAttrIndex(attr);
                results[index] = attind;
                index++;
            }
            return results;
        }
        return null;
    }

    @Override
    public boolean canOperate(FunEvent opevent, int type) {
        int evtType = opevent.getEventType();
        // These event types are always allowed, whatever ranges they name.
        if (evtType == 4 || evtType == 5 || evtType == 13 || evtType == 14
                || evtType == 12 || evtType == 10 || evtType == 17) {
            return true;
        }
        BasicRange ranges[] = opevent.getRanges();

        // Most cases return on the first range; a case that breaks falls through to the refusal
        // after the loop.
        for (int rr = 0; rr < ranges.length; rr++) {
            int sr = ranges[rr].getStartRow();
            int er = ranges[rr].getEndRow();
            int sc = ranges[rr].getStartColumn();
            int ec = ranges[rr].getEndColumn();
            int sxrow = this.range.getStartRow();
            int exitRow = this.range.getEndRow();
            int sxcol = this.range.getStartColumn();
            int exCol = this.range.getEndColumn();
            int type1 = this.compareRange(this.sheet, sr, sc, er, ec);
            // Types 15 and 16 are refused only when several sheets are involved and the range
            // touches the list.
            if (evtType == 15 || evtType == 16) {
                if (opevent.getSheets().length > 1 && type1 < 3) {
                    ErrorDialog.showMessage("w11425");
                    return false;
                }
                return true;
            }
            switch (evtType) {
                case 2:
                    if (this.listManager.hasConflict(this.sheet, sr, sc, er, ec)) {
                        ErrorDialog.showMessage("w11419");
                        return false;
                    }
                    return true;
                case 3:
                    // With a header, type 3 is refused when the range touches the list and starts
                    // at or above the header row.
                    if (this.hasHeader && (type1 == 0 || type1 == 2)) {
                        if (sr <= sxrow) {
                            ErrorDialog.showMessage("w11427");
                            return false;
                        }
                        return true;
                    }
                    return true;
                case 6:
                    // Type 6 is allowed when the range spans all list columns, lies wholly left or
                    // right, or starts below the last row.
                    if (sc <= sxcol && ec >= exCol || ec < sxcol
                            || sc > exCol || sr > exitRow) {
                        return true;
                    }
                    break;
                case 7:
                    if (sc <= sxcol && ec >= exCol || ec < sxcol
                            || sc > exCol || sr > exitRow) {
                        // Type 7 has the same test, but a range inside the list starting on the
                        // header row is still refused.
                        if (type1 == 2 && this.hasHeader && sr == sxrow) {
                            ErrorDialog.showMessage("w11427");
                            return false;
                        }
                        return true;
                    }
                    break;
                case 8:
                    // Types 8 and 9 run the same kind of tests with rows, allowing full-height
                    // ranges, ranges above or below, and ranges right of the list.
                    if (sr <= sxrow && er >= exitRow || sr > exitRow
                            || er < sxrow || sc > exCol) {
                        return true;
                    }
                    break;
                case 9:
                    if (sr <= sxrow && er >= exitRow || er < sxrow
                            || sr > exitRow || sc > exCol) {
                        return true;
                    }
                    break;
                case 17:
                    if (type1 < 3 && (ec != sc || er != sr)) {
                        ErrorDialog.showMessage("w11426");
                        return false;
                    }
                    return true;
                case 18: {
                    // The event object must be a Boolean here; the unboxing throws otherwise.
                    boolean extend = (Boolean) opevent.getObject();
                    // Growing from inside the list past its end is checked as a type 6 event on
                    // the rows below across the list columns, and the sheet's verdict on that
                    // event decides.
                    if (this.range.contains(sr, sc)
                            && (er > exitRow || ec > exCol) && extend
                            && !hasDataInColumns(exitRow + 1, sc, er, ec)) {
                        FunEvent insertEvent = new FunEvent();
                        insertEvent.setEventType(6);
                        insertEvent.setRanges(new BasicRange[]{new BasicRange(exitRow + 1, sxcol, er, exCol)});
                        insertEvent.setSheets(new Sheet[]{this.sheet});
                        insertEvent.setObject(false);
                        if (!this.sheet.canOperate(insertEvent, 0)) {
                            return false;
                        }
                    }
                    return true;
                }
                case 19:
                    if (this.canCreateTable(sr, sc, er, ec, true)) {
                        return true;
                    }
                    break;
                case 20:
                    if (type1 < 3) {
                        ErrorDialog.showMessage("w11428");
                        return false;
                    }
                    return true;
                case 21:
                    if (type1 < 3) {
                        ErrorDialog.showMessage("w11417");
                        return false;
                    }
                    return true;
                default:
                    break;
            }
        }
        // Refused type 19 shows no message here; canCreateTable has shown its own already.
        if (evtType == 19) {
            return false;
        }
        ErrorDialog.showMessage("w11419");
        return false;
    }

    /**
     * Returns the reference formula of the data range, e.g. "=Sheet1!$A$2:$C$5".
     */
    public String getFormulaRef() {
        // The sheet name is quoted by FormulaText where needed and the address comes from
        // getDataRange, absolute, in A1 or R1C1 form by the book's setting.
        String ref = FormulaText.quoteName(this.sheet.getName()) + "!";
        BasicRange rang = this.getDataRange();
        String addr = BasicSup.addrToString(0, 0, rang.getStartColumn(), rang.getStartRow(), rang.getColumnCount(),
                rang.getRowCount(), true, this.sheet.getBook().isRCFlag());
        ref = ref.concat(addr);
        ref = "=" + ref;
        return ref;
    }

    /**
     * Returns true when the range lies right beside or right below the list
     * and nothing else in the adjoining rows or columns blocks an expansion.
     */
    public boolean needsExpansion(int ss, int er, int sc, int ec) {
        int area = this.compareRange(this.sheet, ss, sc, er, ec);
        int la = this.range.getEndRow();
        int sr = this.range.getStartRow();
        int sl = this.range.getStartColumn();
        int el = this.range.getEndColumn();
        // Only ranges away from the list (compareRange 3) qualify.
        if (area > 2) {
            // Right beside: list A1:C10 and block D3:D5 qualify when column D is empty in rows 1-2
            // and 6-10.
            if (sc == el + 1 && ss >= sr && er <= la
                    && !hasDataInRows(ss, er, sc, ec)) {
                return true;
            } else if (ss == la + 1 && sc >= sl && ec <= el
                    && !hasDataInColumns(ss, sc, er, ec)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void dispose() {
        // The sheet check makes later calls do nothing, since sheet is set to null here.
        if (sheet != null) {
            sheet.unRegisterFunction("LIST");
            super.dispose();
            sheet = null;
            if (listener != null) {
                listener.setEnabled(false);
                listener = null;
            }
            if (autoFilter != null) {
                autoFilter.dispose();
                autoFilter = null;
            }
        }
    }

    public AutoFilterData getAutoFilter() {
        return autoFilter;
    }

    /**
     * The doors row the list's filter is kept in (saveFilterDoors), -1 when none. AutoFilterData is
     * compiled and may not name the sheets' types, so the list keeps its filter's row. The row's
     * layout is this class's own (no reader of it is in the code): header row, last row, first and
     * last column, operators, criteria.
     */
    private int filterDoorsRow = -1;

    /**
     * Keeps the list's filter in a doors row of the sheet (save): a new row the first time, the
     * same row after. Returns the row, which the list's stored info keeps.
     */
    private int saveFilterDoors(emo.sheet.AuxSheet aux) {
        // With no aux sheet or no filter the last kept row, or -1, is returned and nothing is
        // written.
        if (aux == null || autoFilter == null) {
            return filterDoorsRow;
        }
        int[] ops = autoFilter.getOperator();
        Object[] criteria = autoFilter.getFilteredData();
        // The stored row: header row, end row, first and last column, then copies of the operator
        // and criteria arrays, or null where a filter has none.
        Object[] values = new Object[]{autoFilter.getRow(), autoFilter.getEndRow(), autoFilter.getStartCol(),
                autoFilter.getEndCol(), ops == null ? null : ops.clone(), criteria == null ? null : criteria.clone()};
        // The first save creates the row, later saves overwrite it in place, so one list never
        // owns two filter rows.
        if (filterDoorsRow < 0) {
            filterDoorsRow = aux.setSingleRowObject(values);
        } else {
            aux.modifyRowObject(filterDoorsRow, values);
        }
        return filterDoorsRow;
    }

    /** Drops the row saveFilterDoors kept the filter in (the list's own row was removed). */
    private void disposeFilterDoors(Sheet sheet) {
        // The index is reset even when no row could be dropped.
        if (filterDoorsRow >= 0 && sheet != null && sheet.getAuxSheet() != null) {
            sheet.getAuxSheet().disposeRowObject(filterDoorsRow);
        }
        filterDoorsRow = -1;
    }

    public AutoFilterDropDowns getListener() {
        return listener;
    }

    void release() {
        // Undoes what attachSheet and save did: the function registration, the list's doors row
        // and its entry in the index array.
        sheet.unRegisterFunction(this);
        // Only a written row (250 or above) is looked for in the int array kept at doors object
        // 210,16.
        if (doorsRow >= 250) {
            Object ins = sheet.getDoorsObject(210, 16);
            if (ins instanceof int[]) {
                int[] ii = (int[]) ins;
                int numlen = ii.length;
                int k = -1;
                // The row is disposed only if it is listed; its entry is then cut out of the array
                // by two copies, e.g. [260, 270, 280] without 270 gives [260, 280].
                for (int i = 0; i < numlen; i++) {
                    if (ii[i] == doorsRow) {
                        sheet.disposeDoorsRow(doorsRow);
                        k = i;
                        break;
                    }
                }
                if (k >= 0) {
                    int[] result = new int[numlen - 1];
                    System.arraycopy(ii, 0, result, 0, k);
                    System.arraycopy(ii, k + 1, result, k, numlen - k - 1);
                    // An array left empty is stored as null rather than as a zero-length array.
                    sheet.setDoorsObject(210, 16, result.length > 0 ? result : null, 1);
                    if (autoFilter != null) {
                        disposeFilterDoors(sheet);
                    }
                }
            }
            // Reset even when the row was not listed, so the next save writes a new row.
            doorsRow = -1;
        }
    }

    @Override
    public void save() {
        // Style bits: 1 for header, 2 for total row, 4 for styled; a styled list with a header
        // stores 5.
        int style = 0;
        if (this.hasHeader) {
            style |= 1;
        }
        if (this.hasTotalRow) {
            style |= 2;
        }
        if (this.styled) {
            style |= 4;
        }
        int filterNames = 0;
        // The filter's doors row index is stored, or 0 when the list has no filter.
        if (this.autoFilter != null) {
            filterNames = saveFilterDoors(sheet.getAuxSheet());
        }
        byte[] obs = this.getStack();
        // Record order: name, range, style bits, column names, the name's stack bytes, filter row.
        Object[] info = new Object[]{this.getName(), this.range, style, this.columnNames, obs, filterNames};
        // First save writes a new row and appends its index to the int array at doors object
        // 210,16, creating the array when absent; later saves overwrite the same row.
        if (doorsRow < 250) {
            this.doorsRow = sheet.setDoorsRowObject(info);
            Object ins = sheet.getDoorsObject(210, 16);
            if (ins == null) {
                sheet.setDoorsObject(210, 16, new int[]{doorsRow}, 1);
            } else if (ins instanceof int[]) {
                int[] ii = (int[]) ins;
                int[] result = new int[ii.length + 1];
                System.arraycopy(ii, 0, result, 0, ii.length);
                result[ii.length] = this.doorsRow;
                sheet.setDoorsObject(210, 16, result, 1);
            }
        } else {
            sheet.modifyDoorsRowObject(doorsRow, info);
        }
    }

    /**
     * Adjusts the list range after rows or columns of the sheet changed.
     */
    @Override
    public void sheetChanged(SheetEvent ev, CompoundEdit edit1) {
        int eventType = ev.getEventType();
        int sr = ev.getSR();
        int er = ev.getER();
        int sc = ev.getSC();
        int ec = ev.getEC();
        int sr0 = this.range.getStartRow();
        int exitRow = this.range.getEndRow();
        int sc1 = this.range.getStartColumn();
        int ec1 = this.range.getEndColumn();
        boolean handled = false;
        UndoableEdit undo = null;
        // rc and cc are the row and column counts of the event block, e.g. rows 3 to 4 give rc 2.
        int rc = er - sr + 1;
        int cc = ec - sc + 1;
        Vector<String> headerTitles = new Vector<String>();
        switch (eventType) {
            case 1:
                // A block at or above the first row moves the whole list down by rc (rows 5-10
                // with rc 2 become 7-12); a block inside only moves the end row.
                if (sr <= sr0) {
                    this.range.setStartRow(sr0 + rc);
                    this.range.setEndRow(rc + exitRow);
                    handled = true;
                } else {
                    if (sr <= exitRow) {
                        this.range.setEndRow(rc + exitRow);
                        handled = true;
                    }
                }
                break;
            case 2:
                // Removing rows: a block covering all list rows drops the list and returns, a
                // block above moves it up, one inside shortens it.
                if (sr <= sr0 && er >= exitRow) {
                    this.listManager.removeList(this);
                    return;
                } else if (er < sr0) {
                    this.range.setStartRow(sr0 - rc);
                    this.range.setEndRow(exitRow - rc);
                    handled = true;
                } else if (sr - 1 < exitRow) {
                    if (sr == sr0 + 1 && er >= exitRow) {
                        this.range.setEndRow(sr);
                        handled = true;
                    } else if (er < exitRow) {
                        this.range.setEndRow(exitRow - rc);
                        handled = true;
                    } else if (exitRow - sr0 > 1) {
                        this.range.setEndRow(sr - 1);
                        handled = true;
                    }
                }
                break;
            case 3:
                // Columns at or left of the first column move the list right by cc; columns inside
                // widen it and get names from collectHeaders with type 0.
                if (sc <= sc1) {
                    this.range.setStartColumn(sc1 + cc);
                    this.range.setEndColumn(ec1 + cc);
                    handled = true;
                } else if (sc > sc1 && sc <= ec1) {
                    this.range.setEndColumn(ec1 + cc);
                    headerTitles = this.collectHeaders(sc, ec, 0);
                    handled = true;
                }
                break;
            case 4:
                // Removing columns: covering all list columns drops the list; left of it shifts
                // it; inside or over its left edge narrows it by the removed count.
                if (sc <= sc1 && ec >= ec1) {
                    this.listManager.removeList(this);
                } else if (ec < sc1) {
                    this.range.setStartColumn(sc1 - cc);
                    this.range.setEndColumn(ec1 - cc);
                    handled = true;
                } else if (sc > sc1 && sc <= ec1) {
                    this.range.setEndColumn(ec < ec1 ? ec1 - cc : sc - 1);
                    handled = true;
                } else if (sc <= sc1 && ec < ec1) {
                    this.range.setStartColumn(sc);
                    this.range.setEndColumn(ec1 - (ec - sc + 1));
                    handled = true;
                }
                break;
            case 5:
                // Full-width blocks above the list move it down; blocks inside it grow it by their
                // height through resizeRange.
                if (sc <= sc1 && ec >= ec1 && er < sr0) {
                    this.range.setStartRow(sr0 + rc);
                    this.range.setEndRow(rc + exitRow);
                    handled = true;
                } else if (this.compareRange(ev.getSheet(), sr, sc, er, ec) == 2) {
                    undo = this.resizeRange(sr0, sc1, exitRow + er - sr + 1, ec1, 4, true);
                }
                break;
            case 6:
                // Blocks above spanning all list columns move it up; blocks inside shrink it
                // unless they are exactly the first and last rows, which drops the list.
                if (er < sr0 && sc1 >= sc && ec1 <= ec) {
                    this.range.setStartRow(sr0 - rc);
                    this.range.setEndRow(exitRow - rc);
                    handled = true;
                } else if (this.compareRange(ev.getSheet(), sr, sc, er, ec) == 2) {
                    if (er == exitRow && sr == sr0) {
                        this.listManager.removeList(this);
                    } else {
                        int num = (er - sr) + 1;
                        // A list spanning fewer than three rows keeps its height here.
                        if (exitRow - sr0 < 2) {
                            num = 0;
                        }
                        this.range.setEndRow(exitRow - num);
                        handled = true;
                        undo = this.resizeRange(sr0, sc1, exitRow - num, ec1, 4, true);
                    }
                } else if (er >= exitRow && sr <= sr0 && sc1 >= sc && ec1 <= ec) {
                    this.listManager.removeList(this);
                }
                break;
            case 7:
                // Full-height blocks at or left of the first column shift the list right; blocks
                // inside widen it and write new header names.
                if (sc <= sc1 && er >= exitRow && sr <= sr0) {
                    this.range.setStartColumn(sc1 + cc);
                    this.range.setEndColumn(ec1 + cc);
                    handled = true;
                } else if (this.compareRange(ev.getSheet(), sr, sc, er, ec) == 2) {
                    // width is the block's column count plus one, so width - 1 columns are named
                    // starting at sc.
                    int width = ec - sc + 2;
                    if (sc == sc1) {
                        this.range.setStartColumn(sc1 + cc);
                        this.range.setEndColumn(ec1 + cc);
                        this.writeHeaders(sc, this.collectHeaders(sc, ec, 0), edit1);
                        this.range.setStartColumn(sc);
                    } else {
                        headerTitles = this.generateNames(this.collectHeaders(ec + width, -1, 1), sc, width - 1, 0);
                        this.range.setEndColumn(width + ec1 - 1);
                        this.writeHeaders(sc, this.collectHeaders(sc, ec, 0), edit1);
                    }
                    this.setReferenceContants(this.sheet.getBook(), this.getFormulaRef());
                    this.sheet.fireEvents(2097152L);
                }
                break;
            case 8:
                // Blocks inside narrow the list, unless they span exactly its columns, which drops
                // it; full-height blocks left of or over it shift it left or drop it.
                if (this.compareRange(ev.getSheet(), sr, sc, er, ec) == 2) {
                    if (sc == sc1 && ec == ec1) {
                        this.listManager.removeList(this);
                    } else {
                        int nn = (ec - sc) + 1;
                        this.range.setEndColumn(ec1 - nn);
                        handled = true;
                        undo = this.resizeRange(sr0, sc1, exitRow, ec1 - nn, 4, true);
                    }
                } else if (er >= exitRow && sr <= sr0 && ec1 >= sc) {
                    if (sc <= sc1 && ec >= ec1) {
                        this.listManager.removeList(this);
                    } else {
                        this.range.setStartColumn(sc1 - cc);
                        this.range.setEndColumn(ec1 - cc);
                        handled = true;
                    }
                }
                break;
            case 9:
                // The copy registers itself with its manager; the return value is not needed here.
                this.copyToSheet(ev.getNewSheet());
                break;
            default:
                break;
        }
        // Every handled change restyles the list, writes any collected header names from column sc
        // and re-points the name.
        if (handled) {
            rebuildTable(sc, headerTitles, edit1, 4);
            String formula = this.getFormulaRef();
            this.setReferenceContants(this.sheet.getBook(), formula);
        }
        // Undo steps from resizeRange join the caller's edit only when one was given.
        if (edit1 != null && undo != null) {
            edit1.addEdit(undo);
        }
    }
}
