/*
 * Reads chart source data out of spreadsheet cells and caches for the chart rows of an AuxSheet.
 * Each chart entry is an ObjectLinkAttr whose 16240 flag word picks its source. When the word is
 * present and the tested bit is clear, the data comes from cached arrays read with
 * getAuxCellObject: 32758 gives a String, 32759 a String[], and 32760 or 32761 a double[].
 * Otherwise it comes from a SheetRefAttr kept in a row object, which DocumentManager resolves to a
 * workbook and sheet that are then walked area by area, skipping hidden rows and columns when bit
 * 1 of the row's -197 attribute is set. Values read from live cells are often written back to
 * those caches through AutoFill. The class also holds array-equality helpers, sequence builders
 * and a pass over the rows of the "Doors" sheets.
 */
package emo.cell.attr;

import emo.url.LinkedRef;
import emo.ss.layout.FormatCodeUtil;
import emo.ss.border.AutoFill;
import emo.resource.chart.ChartStrings;
import emo.resource.chart.text.ResourceStrings;
import emo.sheet.BasicRange;
import emo.sheet.CellOps;
import emo.sheet.DocumentManager;
import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;
import emo.ss.layout.SheetSelectionState;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.BasicSup;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
import emo.text.font.CompositeFont;
import emo.text.layout.CharFormat;
import emo.wp.model.ComposeElement;
import emo.wp.model.Text;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A stateless holder of static helpers with no fields. Many public readers share one pattern: find
 * the ObjectLinkAttr, test a bit of its 16240 word, and then either use the cache or resolve the
 * reference and read cells.
 */
public class CellValueUtil {
    /**
     * Counts the cells a multi-area reference covers. It returns 0 when the document, its
     * workbook, the sheet or any of the four bound arrays cannot be found. Without skipHidden the
     * areas' rectangle sizes are added up. For example, rows 0..4 by columns 0..1 gives 10, and a
     * second one-cell area brings the total to 11.
     */
    private static int countVisibleCells(SheetRefAttr ref, boolean skipHidden) {
        String docId = ref.getDocId();
        if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
            return 0;
        }
        WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
        if (book == null) {
            return 0;
        }
        // Any bit of 0x60000 in the flags, or a negative sheet index, makes the reference
        // unreadable here. Every cell reader in this class repeats this test.
        if ((ref.getFlags() & 0x60000) != 0 || ref.getSheetIndex() < 0) {
            return 0;
        }
        Sheet sheet = book.getSheet(ref.getSheetIndex());
        if (sheet == null) {
            return 0;
        }
        int[] rowStarts = ref.getStartRows();
        int[] colStarts = ref.getStartCols();
        int[] rowEnds = ref.getEndRows();
        int[] colEnds = ref.getEndCols();
        if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
            return 0;
        }
        int total = 0;
        int nRanges = rowStarts.length;
        // hasRowColumnHide is asked once for rows and once for columns, so the per-cell isRowHide
        // and isColumnHide calls only run when the sheet hides something in that direction.
        if (skipHidden) {
            boolean hideRows = sheet.hasRowColumnHide(true, -1);
            boolean hideCols = sheet.hasRowColumnHide(false, -1);
            for (int ridx = 0; ridx < nRanges; ++ridx) {
                int start;
                int end;
                boolean skipRange;
                // An area whose start and end rows match is walked across its columns, and a
                // hidden row removes the whole area. Any other area is walked down its rows in its
                // first column only, and a hidden first column removes it. So with skipHidden,
                // rows 0..2 by columns 0..1 counts 3 cells, not 6.
                boolean useRowRef = rowStarts[ridx] == rowEnds[ridx];
                if (useRowRef) {
                    int fixed = rowStarts[ridx];
                    start = colStarts[ridx];
                    end = colEnds[ridx];
                    skipRange = hideRows ? sheet.isRowHide(fixed) : false;
                } else {
                    int fixed = colStarts[ridx];
                    start = rowStarts[ridx];
                    end = rowEnds[ridx];
                    skipRange = hideCols ? sheet.isColumnHide(fixed) : false;
                }
                if (skipRange) continue;
                // Cells are counted one at a time along the strip. For example, a row strip over
                // columns 0..3 with column 2 hidden adds 3 to the total.
                for (int k = start; k <= end; ++k) {
                    if (useRowRef) {
                        if (hideCols && sheet.isColumnHide(k)) continue;
                        ++total;
                        continue;
                    }
                    if (hideRows && sheet.isRowHide(k)) continue;
                    ++total;
                }
            }
            return total;
        }
        // With skipHidden off, each area adds rows times columns. For example, rows 2..4 and
        // columns 1..3 add 3 * 3 = 9.
        for (int cidx = 0; cidx < nRanges; ++cidx) {
            total += (rowEnds[cidx] - rowStarts[cidx] + 1) * (colEnds[cidx] - colStarts[cidx] + 1);
        }
        return total;
    }

    /**
     * Returns the largest value count among the row's entries, never below 1. The result is capped
     * at 4000 for a 3-D chart (isSpecialType), else at 32000. With flag set, only the first entry is
     * examined.
     */
    public static int countValues(AuxSheet helper, int row, boolean flag) {
        // These are the link indexes of the chart in this row. With none, the count is 0 before
        // any other check is made.
        int[] cols = CellAttrUtil.getLinkIndexes(helper, row, true);
        if (cols == null || cols.length == 0) {
            return 0;
        }
        // Bit 1 of the row's -197 attribute decides whether hidden rows and columns are left out.
        // Every reader below tests the same bit.
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        // With flag set, only cols[0] is examined. Otherwise every link index is examined, and the
        // largest count wins.
        int lastIdx = flag ? 1 : cols.length;
        int maxVal = 1;
        for (int i = 0; i < lastIdx; ++i) {
            ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, row, cols[i]);
            if (olAttr == null) {
                continue;
            }
            int count = 0;
            // When the 16240 word is present and its bit 2 is clear, the count is the length of
            // the cached 32760 double array. A missing array counts as 0.
            int value = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
            if (value != Integer.MAX_VALUE && (value >> 2 & 1) == 0) {
                double[] values = (double[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32760, helper);
                if (values != null) {
                    count = values.length;
                } else {
                    count = 0;
                }
            } else {
                // Otherwise the reference is looked up. The row's 16210 attribute names a row
                // object of the helper, and the entry's 16238 word indexes into it. Either one
                // missing, out of range, or a null slot gives a count of 0.
                int type = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
                int tableCol = CellOps.getEncodedCellRef(olAttr.getOthers(), 16238);
                if (type != -1 && tableCol != Integer.MAX_VALUE) {
                    Object[] rowObject = helper.getRowObject(type);
                    if (rowObject != null && tableCol >= 0 && tableCol < rowObject.length && rowObject[tableCol] != null) {
                        SheetRefAttr ref = (SheetRefAttr) rowObject[tableCol];
                        // A reference whose document is not open but which carries flag 0x10000 is
                        // counted from the 32760 cache instead of from cells.
                        if (DocumentManager.findBinderByName(ref.getDocId()) == null && (ref.getFlags() & 0x10000) == 65536) {
                            double[] values = (double[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32760, helper);
                            if (values != null) {
                                count = values.length;
                            }
                        } else if (isUnresolved(ref)) {
                            double[] values = (double[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32760, helper);
                            if (values == null) {
                                return 1;
                            }
                            count = values.length;
                        } else {
                            // isUnresolved has already passed, so the document is open here. A
                            // sheet that cannot be found ends the method with 1.
                            if (isSheetMissing(ref)) {
                                return 1;
                            }
                            count = countVisibleCells(ref, skipHidden);
                        }
                    } else {
                        count = 0;
                    }
                } else {
                    count = 0;
                }
            }
            // maxVal holds the running maximum, starting at 1. For example, counts 3, 7 and 5
            // leave maxVal at 3, then 7, then 7, and the method returns 7. A count of 0 still
            // leaves 1.
            if (count <= maxVal) {
                count = maxVal;
            }
            // The cap is tested after each entry. The first entry to reach it returns the cap at
            // once, so a count of 5000 returns 4000 or 32000 without reading any later entries.
            int limit = CellAttrUtil.isSpecialType(helper, row) ? 4000 : 32000;
            if (count >= limit) {
                return limit;
            }
            maxVal = count;
        }
        return maxVal;
    }

    /**
     * The defaults are i = -1, flag4 = false, flag5 = false and flag6 = false, so this form reads
     * the first visible entry's first cell.
     */
    public static DCellAttr getCellAttr(AuxSheet helper, int idx, boolean flag, boolean flag2) {
        return getCellAttr(helper, idx, flag, flag2, -1, false);
    }

    /**
     * flag5 and flag6 default to false, so the 16237 or 16238 range is chosen by flag alone.
     */
    public static DCellAttr getCellAttr(AuxSheet helper, int idx, boolean flag, boolean flag2, int i, boolean flag4) {
        return getCellAttr(helper, idx, flag, flag2, i, flag4, false);
    }

    /**
     * flag6 defaults to false.
     */
    public static DCellAttr getCellAttr(AuxSheet helper, int idx, boolean flag, boolean flag2, int i, boolean flag4, boolean flag5) {
        return getCellAttr(helper, idx, flag, flag2, i, flag4, flag5, false);
    }

    /**
     * Returns the view attribute of one cell that a chart entry's reference points at, or null at
     * any step that fails. Attribute 720896 must exist and the row must have visible indexes
     * before any reference is read. The reference must be open, readable and have at least one
     * area. The cell is then picked by i, as the code below explains.
     */
    public static DCellAttr getCellAttr(AuxSheet helper, int idx, boolean flag, boolean flag2, int i, boolean flag4, boolean flag5, boolean flag6) {
        int j = CellAttrUtil.getAttrIndex(helper, idx, 720896);
        if (j == -1 || j == -1) {
            return null;
        }
        int[] index = CellAttrUtil.getVisibleIndexes(helper, idx, flag2);
        if (index == null || index.length == 0) {
            return null;
        }
        ObjectLinkAttr olAttr;
        // A negative i uses the first visible index. Otherwise the entry comes from the int
        // attribute at col, and col is either i itself or the upper 16 bits of i.
        if (i < 0) {
            olAttr = CellAttrUtil.getLinkAttr(helper, idx, index[0]);
        } else {
            // the upper 16 bits hold the series position unless flag4 is set
            int col = flag4 ? i : i >> 16 & 0xFFFF;
            olAttr = CellAttrUtil.getLinkAttr(helper, idx, CellAttrUtil.getIntValueAttr(helper, idx, col).getValue());
        }
        if (olAttr == null) {
            return null;
        }
        // One flag chooses both the bit that must be set in the entry's linked index and the range
        // that is read. flag6 gives bit 0 and 16236, flag5 gives bit 3 and 16239, flag gives bit 2
        // and 16238, and none of them gives bit 1 and 16237. flag6 takes precedence over flag5,
        // and flag5 over flag.
        if (!CellAttrUtil.hasBit(AutoFill.getLinkedIndex(olAttr), flag6 ? 0 : (flag5 ? 3 : (flag ? 2 : 1)))) {
            return null;
        }
        SheetRefAttr ref = flag6 ? AutoFill.getRangeAttr(olAttr, 16236, helper, idx) : (flag5 ? AutoFill.getRangeAttr(olAttr, 16239, helper, idx) : (flag ? AutoFill.getRangeAttr(olAttr, 16238, helper, idx) : AutoFill.getRangeAttr(olAttr, 16237, helper, idx)));
        if (ref == null) return null;
        if ((ref.getFlags() & 0x60000) != 0) return null;
        if (ref.getDocId() == null) return null;
        // A negative sheet index is rejected here, as in the other readers in this class.
        if (ref.getSheetIndex() < 0) return null;
        SheetContext binder = DocumentManager.findBinderByName(ref.getDocId());
        if (binder == null) return null;
        WorkBook book = binder.getWorkBook();
        if (book == null) return null;
        Sheet sheet = binder.getSheetModel(ref.getSheetIndex());
        if (sheet == null) return null;
        int[] rowStarts = ref.getStartRows();
        if (rowStarts == null || rowStarts.length <= 0) {
            return null;
        }
        int k = rowStarts.length;
        // With flag4, or with i of zero or less, the answer is always the attribute of the first
        // area's top-left cell.
        if (flag4 || i <= 0) {
            return book.getSheet(ref.getSheetIndex()).getViewAttribute(ref.getStartRows()[0], ref.getStartCols()[0]);
        }
        // The lower 16 bits of i give a position counted across the areas in order. For example,
        // with areas over columns 0..2 and 5..9 of row r and an offset of 4, the first area holds
        // 3 cells, so the offset drops to 1, and the second area gives cell (r, 6).
        int offset = i & 0xFFFF;
        int r = ref.getStartRows()[0];
        int c = ref.getStartCols()[0];
        if (r == ref.getEndRows()[0]) {
            for (int m = 0; m < k; m++) {
                int l = ref.getStartCols()[m];
                int n = ref.getEndCols()[m] - l + 1;
                // When the chosen cell has no attribute, the loop goes on to the next area with
                // the offset unchanged, so a later area's cell at the same offset may be returned.
                if (n > offset) {
                    DCellAttr attr = sheet.getViewAttribute(r, l + offset);
                    if (attr != null) {
                        return attr;
                    }
                } else {
                    offset -= n;
                }
            }
            return null;
        }
        // A reference that spans more than one row must be a single column in its first area.
        // Otherwise the result is null.
        if (c != ref.getEndCols()[0]) return null;
        // This is the same walk as above, down the rows of each area in the fixed column c.
        for (int m = 0; m < k; m++) {
            int l = ref.getStartRows()[m];
            int n = ref.getEndRows()[m] - l + 1;
            if (n > offset) {
                DCellAttr attr = sheet.getViewAttribute(l + offset, c);
                if (attr != null) {
                    return attr;
                }
            } else {
                offset -= n;
            }
        }
        return null;
    }

    public static String getCellText(AuxSheet helper, int idx, int i) {
        // j defaults to 0, which names an entry with no text after the trimmed
        // ChartStrings.s89Text.
        return getCellText(helper, idx, i, 0);
    }

    /**
     * Returns the name text of chart entry i. Mode j chooses how the text is read and what stands
     * in for an empty one: 9 gives an empty string or null, 1 gives the bare number, 2 gives
     * ResourceStrings.texts[9], 4 reads raw cell values, and the other modes use formatted display
     * text.
     */
    public static String getCellText(AuxSheet helper, int idx, int i, int j) {
        ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, idx, i);
        if (olAttr == null) {
            return "";
        }
        int value = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
        // When bit 0 of the 16240 word is clear, the name comes from the cached 32758 string.
        if (value != Integer.MAX_VALUE && (value & 1) == 0) {
            String name = (String) CellOps.getAuxCellObject(olAttr.getOthers(), 32758, helper);
            // An empty cache is replaced according to j. For example, entry i = 2 gives "" for j =
            // 9, "3" for j = 1, and the trimmed s89Text followed by "3" for any other j.
            if (name == null || name.length() == 0) {
                if (j == 9) {
                    name = "";
                } else if (j == 4) {
                    name = ChartStrings.s89Text.trim().concat(String.valueOf(i + 1));
                } else if (j != 1) {
                    name = ChartStrings.s89Text.trim().concat(String.valueOf(i + 1));
                } else {
                    name = String.valueOf(i + 1);
                }
            }
            return name;
        }
        // The reference is found through the row's 16210 attribute and the entry's 16236 word. If
        // either is missing, or the slot is out of range or null, the result is "".
        int ref = CellAttrUtil.lookupAttrNoCreate(helper, idx, 196608, 16210);
        int objId = CellOps.getEncodedCellRef(olAttr.getOthers(), 16236);
        if (ref != -1 && objId != Integer.MAX_VALUE) {
            Object[] idObjs = helper.getRowObject(ref);
            if (idObjs != null && objId >= 0 && objId < idObjs.length && idObjs[objId] != null) {
                SheetRefAttr refAttr = (SheetRefAttr) idObjs[objId];
                // isUnresolved is tested first, so isSheetMissing only ever receives a reference
                // whose document is open.
                if (!isUnresolved(refAttr) && !isSheetMissing(refAttr)) {
                    if (DocumentManager.findBinderByName(refAttr.getDocId()) == null && (refAttr.getFlags() & 0x10000) == 65536) {
                        String cacheName = (String) CellOps.getAuxCellObject(olAttr.getOthers(), 32758, helper);
                        if (cacheName != null && cacheName.length() != 0) {
                            return cacheName;
                        }
                        if (j == 9) {
                            return "";
                        }
                        if (j != 1) {
                            return ChartStrings.s89Text.trim().concat(String.valueOf(i + 1));
                        }
                        return String.valueOf(i + 1);
                    }
                    String name;
                    // Mode 4 joins raw cell values with getRangeValueText. Every other mode joins
                    // formatted display text with getRangeDisplay. Both put spaces between the
                    // non-empty cells.
                    if (j == 4) {
                        name = getRangeValueText((SheetRefAttr) idObjs[objId]);
                    } else {
                        name = getRangeDisplay((SheetRefAttr) idObjs[objId]);
                    }
                    // An empty text gives null for j = 9, the number i + 1 for j = 1,
                    // ResourceStrings.texts[9] for j = 2, and "" for any other mode. The empty
                    // string then goes on to the write-back below.
                    if (name == null || name.length() == 0) {
                        if (j == 9) {
                            return null;
                        }
                        if (j == 1) {
                            return String.valueOf(i + 1);
                        }
                        if (j == 2) {
                            return ResourceStrings.texts[9];
                        }
                        name = "";
                    }
                    // The text read from cells is stored back as the entry's cached string only
                    // when the parent is saved and the reference names a document other than the
                    // parent's display name.
                    if (helper.getParent().isSaved() && !refAttr.getDocId().equals(helper.getParent().getDisplayName())) {
                        AutoFill.setCellString(helper, olAttr, name);
                    }
                    return name;
                }
                // An unresolved reference, or one whose sheet is missing, returns the cached 32758
                // string as it is, which may be null.
                return (String) CellOps.getAuxCellObject(olAttr.getOthers(), 32758, helper);
            }
        }
        return "";
    }

    public static void refreshDoorsRows(boolean flag) {
        // Marks every ChartFlagAttr found in the Doors sheets of every visible binder as printable
        // and auto-fit. The flag argument is not read.
        Vector<SheetContext> binders = DocumentManager.getVisibleBinders();
        if (binders == null || binders.size() == 0) {
            return;
        }
        int n = binders.size();
        SheetSelectionState.getDepth();
        for (int i = 0; i < n; i++) {
            WorkBook book = binders.elementAt(i).getWorkBook();
            if (book == null) {
                continue;
            }
            // getSheetIds lists the positive IDs of the ordinary sheets first, then those of the
            // table sheets. A book with none is skipped.
            int[] sheetIds = getSheetIds(book);
            if (sheetIds == null) {
                continue;
            }
            for (int sheetId : sheetIds) {
                AuxSheet eh = book.getDoorsSheet(sheetId);
                int m = eh.getMaxRow();
                // Only rows from 251 up to, but not including, getMaxRow are visited, and only the
                // object in column 0 of each row is tested.
                for (int r = 251; r < m; r++) {
                    Object obj = eh.getRowObjectOneValue(r, 0);
                    if (obj instanceof ChartFlagAttr) {
                        ((ChartFlagAttr) obj).setPrintable(true);
                        ((ChartFlagAttr) obj).setAutoFit(true);
                    }
                }
            }
        }
    }

    public static boolean hasDoorsRows() {
        // Uses the same scan as refreshDoorsRows, but stops with true at the first ChartFlagAttr
        // found in column 0 of a row from 251 onward.
        Vector<SheetContext> binders = DocumentManager.getVisibleBinders();
        if (binders == null || binders.size() == 0) {
            return false;
        }
        int n = binders.size();
        for (int i = 0; i < n; i++) {
            WorkBook book = binders.elementAt(i).getWorkBook();
            if (book == null) {
                continue;
            }
            int[] sheetIds = getSheetIds(book);
            if (sheetIds == null) {
                continue;
            }
            for (int sheetId : sheetIds) {
                AuxSheet eh = book.getDoorsSheet(sheetId);
                int m = eh.getMaxRow();
                for (int r = 251; r < m; r++) {
                    if (eh.getRowObjectOneValue(r, 0) instanceof ChartFlagAttr) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean hasTextInRange(int type, SheetRefAttr ref, int maxVisible, boolean skipHidden, boolean limited) {
        // Tests whether any cell of the reference holds text, as isTextCell decides. With type 0,
        // any area spanning both several rows and several columns gives false before any cell is
        // read.
        boolean checkShape = type == 0;
        // The sheet is looked up through the document before the flags and the index are checked,
        // so the document must be open when this is called.
        Sheet sheet = DocumentManager.findBinderByName(ref.getDocId()).getWorkBook().getSheet(ref.getSheetIndex());
        if ((ref.getFlags() & 0x60000) != 0 || ref.getSheetIndex() < 0 || sheet == null) {
            if (checkShape) {
                return false;
            } else {
                return false;
            }
        }
        int[] rowStarts = ref.getStartRows();
        int[] colStarts = ref.getStartCols();
        int[] rowEnds = ref.getEndRows();
        int[] colEnds = ref.getEndCols();
        if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
            return false;
        }
        int rangeCount = rowStarts.length;
        int targetCount = 0;
        for (int i = 0; i < rangeCount; i++) {
            if (checkShape && rowEnds[i] > rowStarts[i] && colEnds[i] > colStarts[i]) {
                return false;
            }
            targetCount = (rowEnds[i] - rowStarts[i] + 1) * (colEnds[i] - colStarts[i] + 1) + targetCount;
        }
        // maxVisible ends up as the cell total, the caller's value, or the cap. For example, a
        // total of 50 with maxVisible -1 gives 50, with 10 stays 10, and with 80 drops to 50. A
        // total of 40000 gives 32000, or 4000 when limited.
        int maxLimit = limited ? 4000 : 32000;
        if (targetCount > maxLimit) {
            maxVisible = maxLimit;
        } else if (maxVisible < 0) {
            maxVisible = targetCount;
        } else if (targetCount <= maxVisible) {
            maxVisible = targetCount;
        }
        boolean hideRows = sheet.hasRowColumnHide(true, -1);
        boolean hideCols = sheet.hasRowColumnHide(false, -1);
        for (int idx = 0; idx < rangeCount; idx++) {
            boolean useRowRef = rowStarts[idx] == rowEnds[idx];
            int fixed;
            int k;
            int end;
            boolean isHidden;
            if (useRowRef) {
                fixed = rowStarts[idx];
                k = colStarts[idx];
                end = colEnds[idx];
                isHidden = skipHidden ? (hideRows ? sheet.isRowHide(fixed) : false) : false;
            } else {
                fixed = colStarts[idx];
                k = rowStarts[idx];
                end = rowEnds[idx];
                isHidden = skipHidden ? (hideCols ? sheet.isColumnHide(fixed) : false) : false;
            }
            for (; k <= end; k++) {
                // The walk stops as soon as maxVisible is zero or less. A caller passing 0
                // therefore gets false without a single cell being read.
                if (0 >= maxVisible) {
                    idx = rangeCount;
                    break;
                }
                if (useRowRef) {
                    // With skipHidden off, every cell is tested. With it on, the area must not be
                    // hidden and the current column must not be hidden either. The column branch
                    // below mirrors this with rows.
                    if ((!skipHidden || !isHidden && (!hideCols || !sheet.isColumnHide(k))) && isTextCell(sheet, fixed, k)) {
                        return true;
                    }
                } else if ((!skipHidden || !isHidden && (!hideRows || !sheet.isRowHide(k))) && isTextCell(sheet, k, fixed)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isUnresolved(SheetRefAttr ref) {
        // A reference counts as unresolved when its docId is null or empty, when no binder has
        // that name, or when the binder has no workbook. Callers rely on this test to guard
        // isSheetMissing.
        String did = ref.getDocId();
        if (did == null || did.length() == 0) return true;
        SheetContext binder = DocumentManager.findBinderByName(did);
        if (binder == null) return true;
        if (binder.getWorkBook() != null) return false;
        return true;
    }

    private static boolean isNumericRange(SheetRefAttr ref, int maxVisible, boolean skipHidden, boolean limited) {
        // Tests whether a reference holds only non-text cells. A two-dimensional area gives false,
        // the first text cell gives false, and every other case, including a clamped maxVisible of
        // zero, gives true. Like hasTextInRange, it needs the document to be open.
        Sheet sheet = DocumentManager.findBinderByName(ref.getDocId()).getWorkBook().getSheet(ref.getSheetIndex());
        if ((ref.getFlags() & 0x60000) != 0 || ref.getSheetIndex() < 0 || sheet == null) {
            return false;
        }
        int[] rowStarts = ref.getStartRows();
        int[] colStarts = ref.getStartCols();
        int[] rowEnds = ref.getEndRows();
        int[] colEnds = ref.getEndCols();
        if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
            return false;
        }
        int targetCount = 0;
        int rangeCount = rowStarts.length;
        for (int i = 0; i < rangeCount; i++) {
            // Unlike hasTextInRange, the two-dimensional test here applies to every caller,
            // because there is no type argument.
            if (rowEnds[i] > rowStarts[i] && colEnds[i] > colStarts[i]) {
                return false;
            }
            targetCount += (rowEnds[i] - rowStarts[i] + 1) * (colEnds[i] - colStarts[i] + 1);
        }
        // The clamping is the same as in hasTextInRange. The cap is 4000 when limited, otherwise
        // 32000.
        int maxLimit = limited ? 4000 : 32000;
        if (targetCount > maxLimit) {
            maxVisible = maxLimit;
        } else if (maxVisible < 0) {
            maxVisible = targetCount;
        } else if (targetCount <= maxVisible) {
            maxVisible = targetCount;
        }
        boolean hideRows = sheet.hasRowColumnHide(true, -1);
        boolean hideCols = sheet.hasRowColumnHide(false, -1);
        for (int idx = 0; idx < rangeCount; idx++) {
            boolean useRowRef = rowStarts[idx] == rowEnds[idx];
            int fixed;
            int k;
            int end;
            boolean isHidden;
            if (useRowRef) {
                fixed = rowStarts[idx];
                k = colStarts[idx];
                end = colEnds[idx];
                isHidden = skipHidden ? (hideRows ? sheet.isRowHide(fixed) : false) : false;
            } else {
                fixed = colStarts[idx];
                k = rowStarts[idx];
                end = rowEnds[idx];
                isHidden = skipHidden ? (hideCols ? sheet.isColumnHide(fixed) : false) : false;
            }
            for (; k <= end; k++) {
                if (0 >= maxVisible) {
                    idx = rangeCount;
                    break;
                }
                if (useRowRef) {
                    if ((!skipHidden || !isHidden && (!hideCols || !sheet.isColumnHide(k))) && isTextCell(sheet, fixed, k)) {
                        return false;
                    }
                } else if ((!skipHidden || !isHidden && (!hideRows || !sheet.isRowHide(k))) && isTextCell(sheet, k, fixed)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isHiddenRange(AuxSheet helper, int idx, ObjectLinkAttr linkAttr) {
        boolean hidden = false;
        // An entry can only count as hidden when bit 1 of the row's -197 attribute is set and bit
        // 2 of the entry's 16240 word is also set, which is the reverse of the cache test used
        // elsewhere.
        if ((CellAttrUtil.lookupAttr(helper, idx, 196608, -197) & 1) == 1) {
            int value = CellOps.getEncodedCellRef(linkAttr.getOthers(), 16240);
            if (value != Integer.MAX_VALUE && (value >> 2 & 1) != 0) {
                // The reference is found through the row's 16210 attribute and the entry's 16238
                // word. A missing or out-of-range slot leaves the result false.
                int ref = CellAttrUtil.lookupAttrNoCreate(helper, idx, 196608, 16210);
                int objId = CellOps.getEncodedCellRef(linkAttr.getOthers(), 16238);
                if (ref != -1 && objId != Integer.MAX_VALUE) {
                    Object[] idObjs = helper.getRowObject(ref);
                    if (idObjs != null && objId >= 0 && objId < idObjs.length && idObjs[objId] != null) {
                        hidden = isRangeHidden((SheetRefAttr) idObjs[objId]);
                    }
                }
            }
        }
        return hidden;
    }

    private static boolean hasTextValues(AuxSheet helper, ObjectLinkAttr linkAttr) {
        // Tests the cached 32759 strings for text. Any entry wrapped in quotes counts as text, and
        // so does any entry isNumeric rejects, including "". For example, {"1", "2.5"} gives
        // false, while {"1", "a"} and {"\"3\""} give true. A missing or empty cache gives false.
        String[] cachedValues = (String[]) CellOps.getAuxCellObject(linkAttr.getOthers(), 32759, helper);
        if (cachedValues == null || cachedValues.length <= 0) return false;
        int n = cachedValues.length;
        for (int i = 0; i < n; i++) {
            int end = cachedValues[i].length();
            // a quoted entry counts as text
            if (end > 1 && cachedValues[i].charAt(0) == '"' && cachedValues[i].charAt(end - 1) == '"') {
                return true;
            }
            if (!isNumeric(cachedValues[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isInMergedRange(Sheet sheet, int r1, int c1) {
        // This is a linear scan of the sheet's merge ranges, with inclusive bounds. A null vector
        // counts as no merges.
        Vector<BasicRange> ranges = sheet.getMergeVector();
        int n = ranges != null ? ranges.size() : 0;
        boolean merged = false;
        for (int k = 0; k < n; k++) {
            BasicRange range = ranges.elementAt(k);
            if (r1 >= range.getStartRow() && r1 <= range.getEndRow() && c1 >= range.getStartColumn() && c1 <= range.getEndColumn()) {
                merged = true;
                break;
            }
        }
        return merged;
    }

    public static boolean isNumeric(String s) {
        // null and "" are rejected before parsing. Double.parseDouble also accepts surrounding
        // whitespace, exponents such as "1e3", "NaN", "Infinity" and a trailing d or f, so all of
        // these count as numeric.
        if (s == null) return false;
        if (s.length() == 0) {
            return false;
        }
        try {
            Double.parseDouble(s);
            return true;
        }
        catch (NumberFormatException nfe) {
            return false;
        }
    }

    public static boolean equalsArray(double[] a1, double[] a2) {
        // The same array, or both null, counts as equal. Elements are compared by
        // doubleToLongBits, so NaN equals NaN, while 0.0 and -0.0 differ.
        if (a1 == a2) {
            return true;
        }
        if (a1 != null && a2 != null && a1.length == a2.length) {
            int n = a1.length;
            int i = 0;
            while (i < n) {
                if (Double.doubleToLongBits(a1[i]) != Double.doubleToLongBits(a2[i])) {
                    return false;
                }
                ++i;
            }
            return true;
        }
        return false;
    }

    public static boolean equalsStrings(String[] s1, String[] s2) {
        // Two null elements at the same position match. A null on only one side does not.
        if (s1 == s2) {
            return true;
        }
        if (s1 == null || s2 == null || s1.length != s2.length) {
            return false;
        }
        int n = s1.length;
        int i = 0;
        while (i < n) {
            if (s1[i] == null) {
                if (s2[i] != null) {
                    return false;
                }
            } else if (!s1[i].equals(s2[i])) {
                return false;
            }
            ++i;
        }
        return true;
    }

    public static boolean equalsMatrix(double[][] a1, double[][] a2) {
        // Rows are compared with equalsArray, so two null rows at the same position match.
        if (a1 == a2) {
            return true;
        }
        if (a1 != null && a2 != null && a1.length == a2.length) {
            int n = a1.length;
            int i = 0;
            while (i < n) {
                if (!equalsArray(a1[i], a2[i])) {
                    return false;
                }
                ++i;
            }
            return true;
        }
        return false;
    }

    public static boolean equalsStringMatrix(String[][] s1, String[][] s2) {
        // Lines are compared with equalsStrings, so two null lines at the same position match.
        if (s1 == s2) {
            return true;
        }
        if (s1 == null || s2 == null || s1.length != s2.length) {
            return false;
        }
        int n = s1.length;
        int i = 0;
        while (i < n) {
            if (!equalsStrings(s1[i], s2[i])) {
                return false;
            }
            ++i;
        }
        return true;
    }

    public static double[] createSequence(int length) {
        // Gives a zero-based sequence, for example 0, 1, 2 for a length of 3, or null for a length
        // of zero or less.
        return createSequence(length, true);
    }

    private static double[] getNumericValues(int type, SheetRefAttr ref, int maxCount, boolean skipHidden, boolean zeroBased, boolean limited) {
        // Reads the numbers of a reference into an array. Hidden cells are skipped when skipHidden
        // is set, and the array is padded with NaN. Type 0 reads categories: a two-dimensional
        // area or any text cell gives a plain sequence instead. Types 1 and 2 read every cell
        // through getNumericValue, which turns text into 0.0.
        boolean checkShape = type == 0;
        // The sheet is fetched through the document before the flags and the index are tested, so
        // the document must be open.
        Sheet sheet = DocumentManager.findBinderByName(ref.getDocId()).getWorkBook().getSheet(ref.getSheetIndex());
        if ((ref.getFlags() & 0x60000) == 0 && ref.getSheetIndex() >= 0 && sheet != null) {
            int[] rowStarts = ref.getStartRows();
            int[] colStarts = ref.getStartCols();
            int[] rowEnds = ref.getEndRows();
            int[] colEnds = ref.getEndCols();
            if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
                return null;
            }
            int totalCells = 0;
            int rangeCount = rowStarts.length;
            for (int i = 0; i < rangeCount; i++) {
                if (checkShape && rowEnds[i] > rowStarts[i] && colEnds[i] > colStarts[i]) {
                    return createSequence(maxCount, zeroBased);
                }
                totalCells += (rowEnds[i] - rowStarts[i] + 1) * (colEnds[i] - colStarts[i] + 1);
            }
            boolean allNumeric = true;
            int filled = 0;
            // When the total is within the cap, the size is the total or maxCount, whichever is
            // smaller, and a negative maxCount means the total. When the total is over the cap,
            // the size is the cap whatever maxCount is. For example, a total of 30 with maxCount
            // 10 gives 10, and a total of 5000 when limited gives 4000.
            int size = limited ? 4000 : 32000;
            if (totalCells <= size) {
                if (maxCount < 0) {
                    size = totalCells;
                } else if (totalCells > maxCount) {
                    size = maxCount;
                } else {
                    size = totalCells;
                }
            }
            // Values are packed in reading order. A skipped hidden cell leaves no gap, so later
            // values move forward.
            double[] result = new double[size];
            boolean hideRows = sheet.hasRowColumnHide(true, -1);
            boolean hideCols = sheet.hasRowColumnHide(false, -1);
            for (int idx = 0; idx < rangeCount; idx++) {
                boolean useRowRef = rowStarts[idx] == rowEnds[idx];
                int fixed;
                int k;
                int end;
                boolean rangeHidden;
                if (useRowRef) {
                    fixed = rowStarts[idx];
                    k = colStarts[idx];
                    end = colEnds[idx];
                    rangeHidden = skipHidden ? (hideRows ? sheet.isRowHide(fixed) : false) : false;
                } else {
                    fixed = colStarts[idx];
                    k = rowStarts[idx];
                    end = rowEnds[idx];
                    rangeHidden = skipHidden ? (hideCols ? sheet.isColumnHide(fixed) : false) : false;
                }
                for (; k <= end; k++) {
                    if (filled >= size) {
                        idx = rangeCount;
                        break;
                    }
                    if (useRowRef) {
                        if (!skipHidden || !rangeHidden && (!hideCols || !sheet.isColumnHide(k))) {
                            // In category mode the first text cell ends the inner loop, and the
                            // check after the loop then returns a sequence of maxCount, or null
                            // when maxCount is zero or less.
                            if (checkShape && allNumeric && isTextCell(sheet, fixed, k)) {
                                allNumeric = false;
                                break;
                            }
                            result[filled++] = getNumericValue(sheet, fixed, k);
                        }
                    } else if (!skipHidden || !rangeHidden && (!hideRows || !sheet.isRowHide(k))) {
                        if (checkShape && allNumeric && isTextCell(sheet, k, fixed)) {
                            allNumeric = false;
                            break;
                        }
                        result[filled++] = getNumericValue(sheet, k, fixed);
                    }
                }
                // a text cell among the categories falls back to a plain sequence
                if (checkShape && !allNumeric) {
                    return createSequence(maxCount, zeroBased);
                }
            }
            // Unfilled slots become NaN. For example, five cells with two hidden and a size of 5
            // leave result[3] and result[4] as NaN.
            for (; filled < size; filled++) {
                result[filled] = Double.NaN;
            }
            return result;
        }
        // An unreadable reference gives a sequence for type 0. Any other type gives an array of
        // maxCount, with at least one element, that starts with 1.0 for type 1 or 0.0 for type 2
        // and is NaN after that.
        if (checkShape) {
            return createSequence(maxCount, zeroBased);
        }
        if (maxCount <= 0) {
            maxCount = 1;
        }
        double[] result = new double[maxCount];
        result[0] = type == 1 ? 1.0 : 0.0;
        for (int i = 1; i < maxCount; i++) {
            result[i] = Double.NaN;
        }
        return result;
    }

    private static double[] getDoubleValues(int type, AuxSheet helper, ObjectLinkAttr linkAttr, int count, boolean zeroBased, boolean limited) {
        // Builds numbers from the caches alone. Type 0 parses the 32759 strings, type 1 copies the
        // 32760 doubles, and any other type copies the 32761 doubles. The cap is 4000 when
        // limited, otherwise 32000.
        int limit = 4000;
        double[] result;
        if (type == 0) {
            // categories come from the cached strings
            String[] desc = (String[]) CellOps.getAuxCellObject(linkAttr.getOthers(), 32759, helper);
            // The string cache is only parsed when its first entry is numeric. Otherwise the
            // result is a sequence of count, zero-based or one-based as zeroBased says, and null
            // when count is zero or less.
            if (desc != null && desc.length > 0 && isNumeric(desc[0])) {
                if (!limited) {
                    limit = 32000;
                }
                // The array length is the smaller of the cache length and the cap, whatever count
                // is. For example, 5000 strings when limited give 4000 values.
                if (desc.length <= limit) {
                    limit = desc.length;
                }
                int n = Math.min(desc.length, limit);
                result = new double[limit];
                for (int i = 0; i < n; i++) {
                    try {
                        result[i] = Double.parseDouble(desc[i]);
                    }
                    catch (NumberFormatException e) {
                        // A later entry that does not parse becomes 0.0, so {"1", "x", "3"} gives
                        // 1, 0, 3.
                        result[i] = 0.0;
                    }
                }
                for (; n < limit; n++) {
                    result[n] = Double.NaN;
                }
            } else {
                result = createSequence(count, zeroBased);
            }
        } else {
            double[] cacheArray;
            if (type == 1) {
                cacheArray = (double[]) CellOps.getAuxCellObject(linkAttr.getOthers(), 32760, helper);
            } else {
                cacheArray = (double[]) CellOps.getAuxCellObject(linkAttr.getOthers(), 32761, helper);
            }
            // When there is no double cache, a count of -1 gives null and any other count gives
            // that many NaN values.
            if (cacheArray == null) {
                if (count == -1) {
                    result = null;
                } else {
                    result = new double[count];
                    for (int i = 0; i < count; i++) {
                        result[i] = Double.NaN;
                    }
                }
            } else {
                if (!limited) {
                    limit = 32000;
                }
                // Like the string path, the copy is cut to the cap and ignores count. For example,
                // 100 cached values with count 10 still return 100.
                if (cacheArray.length <= limit) {
                    limit = cacheArray.length;
                }
                int n = Math.min(cacheArray.length, limit);
                result = new double[limit];
                System.arraycopy(cacheArray, 0, result, 0, n);
                for (; n < limit; n++) {
                    result[n] = Double.NaN;
                }
            }
        }
        return result;
    }

    public static double[] createSequence(int length, boolean flag) {
        // With flag, the sequence is 0..length-1; without it, 1..length. For example, a length of
        // 3 gives 0, 1, 2 or 1, 2, 3. A length of zero or less gives null.
        if (length <= 0) {
            return null;
        }
        double[] sequence = new double[length];
        if (flag) {
            for (int i = 0; i < length; i++) {
                sequence[i] = i;
            }
            return sequence;
        }
        for (int i = 0; i < length; i++) {
            sequence[i] = i + 1;
        }
        return sequence;
    }

    public static int[] getSheetIds(WorkBook book) {
        // Only IDs greater than 0 are kept. An empty list, or a null book, gives null rather than
        // an empty array.
        if (book == null) {
            return null;
        }
        ArrayList<Integer> temp = new ArrayList<Integer>();
        Vector<Sheet> vSheet = book.getSheetVector();
        if (vSheet != null && vSheet.size() > 0) {
            int n = vSheet.size();
            for (int j = 0; j < n; j++) {
                int k = vSheet.elementAt(j).getID();
                if (k > 0) {
                    temp.add(k);
                }
            }
        }
        Vector<Sheet> tableSheets = book.getTableSheetVector();
        if (tableSheets != null && tableSheets.size() > 0) {
            int n = tableSheets.size();
            for (int j = 0; j < n; j++) {
                int k = tableSheets.elementAt(j).getID();
                if (k > 0) {
                    temp.add(k);
                }
            }
        }
        int size = temp.size();
        if (size <= 0) {
            return null;
        }
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = temp.get(i);
        }
        return ids;
    }

    private static String[] getCellStrings(SheetRefAttr val, int mode, boolean skipHidden, ArrayList<int[]> target) {
        // asNumbers defaults to true, so cells are read as formatted numbers.
        return getCellStrings(val, mode, skipHidden, true, target);
    }

    private static String[] getCellStrings(SheetRefAttr val, int mode, boolean skipHidden, boolean asNumbers, ArrayList<int[]> target) {
        // Reads one string per visible cell of a reference into an array of mode entries, or of
        // the cell total when mode is negative. An unopened document gives null. A readable
        // document with flagged bits or a missing sheet gives {"1", "", ...} of at least one
        // entry.
        String docId = val.getDocId();
        if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
            return null;
        }
        WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
        if (book == null) {
            return null;
        }
        if ((val.getFlags() & 0x60000) == 0 && val.getSheetIndex() >= 0) {
            Sheet sheet = book.getSheet(val.getSheetIndex());
            if (sheet != null) {
                int[] rowStarts = val.getStartRows();
                int[] colStarts = val.getStartCols();
                int[] rowEnds = val.getEndRows();
                int[] colEnds = val.getEndCols();
                if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
                    return null;
                }
                int rangeCount = rowStarts.length;
                int totalCells = 0;
                for (int i = 0; i < rangeCount; i++) {
                    totalCells = (rowEnds[i] - rowStarts[i] + 1) * (colEnds[i] - colStarts[i] + 1) + totalCells;
                }
                int idx = 0;
                if (mode < 0) {
                    mode = totalCells;
                }
                // formatFlags runs in step with arr. Bit 1 is set when the cell's view attribute
                // has a non-zero category, and bit 2 when FormatCodeUtil.isSpecialFormat also
                // accepts its format.
                String[] arr = new String[mode];
                int[] formatFlags = new int[mode];
                boolean hideRows = sheet.hasRowColumnHide(true, -1);
                boolean hideCols = sheet.hasRowColumnHide(false, -1);
                for (int rangeIdx = 0; rangeIdx < rangeCount; rangeIdx++) {
                    boolean useRowRef = rowStarts[rangeIdx] == rowEnds[rangeIdx];
                    int fixed;
                    int k;
                    int end;
                    boolean rangeHidden;
                    if (useRowRef) {
                        fixed = rowStarts[rangeIdx];
                        k = colStarts[rangeIdx];
                        end = colEnds[rangeIdx];
                        rangeHidden = skipHidden ? (hideRows ? sheet.isRowHide(fixed) : false) : false;
                    } else {
                        fixed = colStarts[rangeIdx];
                        k = rowStarts[rangeIdx];
                        end = rowEnds[rangeIdx];
                        rangeHidden = skipHidden ? (hideCols ? sheet.isColumnHide(fixed) : false) : false;
                    }
                    while (k <= end) {
                        // Once mode strings are stored, both loops stop. rangeIdx is pushed to
                        // rangeCount so the outer loop ends too.
                        if (idx >= mode) {
                            rangeIdx = rangeCount;
                            break;
                        }
                        if (useRowRef) {
                            if (!skipHidden || !rangeHidden && !(hideCols && sheet.isColumnHide(k))) {
                                // asNumbers shows the cell as a number through getNumberDisplay,
                                // which turns text into 0. Otherwise getPlainText returns the raw
                                // text or number.
                                if (asNumbers) {
                                    arr[idx] = getNumberDisplay(sheet, fixed, k);
                                } else {
                                    arr[idx] = getPlainText(sheet, fixed, k);
                                }
                                DCellAttr viewAttribute = sheet.getViewAttribute(fixed, k);
                                if (viewAttribute != null && viewAttribute.getCategory() != 0) {
                                    formatFlags[idx] |= 1;
                                    if (FormatCodeUtil.isSpecialFormat(viewAttribute.getFormat())) {
                                        formatFlags[idx] |= 2;
                                    }
                                }
                                idx++;
                            }
                        } else if (!skipHidden || !rangeHidden && !(hideRows && sheet.isRowHide(k))) {
                            if (asNumbers) {
                                arr[idx] = getNumberDisplay(sheet, k, fixed);
                            } else {
                                arr[idx] = getPlainText(sheet, k, fixed);
                            }
                            DCellAttr viewAttribute = sheet.getViewAttribute(k, fixed);
                            if (viewAttribute != null && viewAttribute.getCategory() != 0) {
                                formatFlags[idx] |= 1;
                                if (FormatCodeUtil.isSpecialFormat(viewAttribute.getFormat())) {
                                    formatFlags[idx] |= 2;
                                }
                            }
                            idx++;
                        }
                        k++;
                    }
                }
                // Any slots left over, from hidden cells or a mode larger than the cell count, are
                // filled with "".
                for (; idx < mode; idx++) {
                    arr[idx] = "";
                }
                // The flags array is added to target, when one is given, only on the path that
                // reads cells.
                if (target != null) {
                    target.add(formatFlags);
                }
                return arr;
            }
        }
        if (mode <= 0) {
            mode = 1;
        }
        String[] result = new String[mode];
        result[0] = "1";
        for (int i = 1; i < mode; i++) {
            result[i] = "";
        }
        return result;
    }

    public static String[] getCellStrings(AuxSheet helper, int row, int objId, int mode, ArrayList<int[]> target) {
        // Returns the category strings of chart entry objId, or null when it has no link. When bit
        // 1 of the 16240 word is clear, the cached 32759 array is returned as the cache gives it.
        ObjectLinkAttr linkAttr = CellAttrUtil.getLinkAttr(helper, row, objId);
        if (linkAttr == null) {
            return null;
        }
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        int flag = CellOps.getEncodedCellRef(linkAttr.getOthers(), 16240);
        if (flag != Integer.MAX_VALUE && (flag >> 1 & 1) == 0) {
            return (String[]) CellOps.getAuxCellObject(linkAttr.getOthers(), 32759, helper);
        }
        // The reference comes from the row's 16210 attribute and the entry's 16237 word. A live
        // reference is read as plain text, with asNumbers false.
        int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
        int refCol = CellOps.getEncodedCellRef(linkAttr.getOthers(), 16237);
        if (ref != -1 && refCol != Integer.MAX_VALUE) {
            Object[] objArr = helper.getRowObject(ref);
            if (objArr != null && refCol >= 0 && refCol < objArr.length && objArr[refCol] != null) {
                SheetRefAttr refAttr = (SheetRefAttr) objArr[refCol];
                if (!isUnresolved(refAttr) && !isSheetMissing(refAttr)) {
                    return getCellStrings((SheetRefAttr) objArr[refCol], mode, skipHidden, false, target);
                }
                // An unresolved reference, or one with a missing sheet, falls back to the cached
                // strings.
                return (String[]) CellOps.getAuxCellObject(linkAttr.getOthers(), 32759, helper);
            }
        }
        // Without a reference, labels come from a 1-based sequence printed as doubles. For
        // example, mode 3 gives "1.0", "2.0", "3.0". A mode <= 0 gives null, because
        // createSequence returns null then.
        double[] doubleArray = createSequence(mode, false);
        if (doubleArray == null) {
            return null;
        }
        int valLen = doubleArray.length;
        String[] result = new String[valLen];
        for (int j = 0; j < valLen; j++) {
            result[j] = String.valueOf(doubleArray[j]);
        }
        return result;
    }

    private static String[] getStrings(boolean forValues, AuxSheet helper, int row, int col, int count, ArrayList<int[]> target) {
        // The shared reader behind getValueStrings and getCategoryStrings. forValues uses bit 2,
        // 16238, the 32760 doubles and number display. Its absence uses bit 1, 16237, the 32759
        // strings and cell display text.
        ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, row, col);
        if (olAttr == null) {
            return null;
        }
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
        boolean useCache = flag != Integer.MAX_VALUE && (forValues ? (flag >> 2 & 1) == 0 : (flag >> 1 & 1) == 0);
        if (useCache) {
            if (forValues) {
                double[] cacheArray = (double[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32760, helper);
                if (cacheArray != null) {
                    CompositeFont font = ENumberFormat.getDefaultEIOFont();
                    CharFormat fontAttr = ENumberFormat.initFontAttr(null);
                    // A negative count takes the cache length. Otherwise the output has count
                    // entries, and any beyond the cache are "". For example, two cached values
                    // with a count of 4 give two formatted strings and two "".
                    if (count < 0) {
                        count = cacheArray.length;
                    }
                    int l = Math.min(cacheArray.length, count);
                    String[] desc = new String[count];
                    for (int i = 0; i < l; i++) {
                        // Each cached double is formatted by ENumberFormat.getChartNumberResult
                        // with the default EIO font, so the text does not follow the source cell's
                        // own format.
                        desc[i] = ENumberFormat.getChartNumberResult(0, cacheArray[i], null, font, fontAttr, 5000, false).getCellString();
                    }
                    for (; l < count; l++) {
                        desc[l] = "";
                    }
                    return desc;
                }
            } else {
                String[] cached = (String[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32759, helper);
                if (cached != null) {
                    if (count < 0) {
                        count = cached.length;
                    }
                    int l = Math.min(cached.length, count);
                    String[] desc = new String[count];
                    for (int i = 0; i < l; i++) {
                        desc[i] = cached[i];
                    }
                    for (; l < count; l++) {
                        desc[l] = "";
                    }
                    return desc;
                }
            }
        } else {
            int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
            int objId;
            if (forValues) {
                objId = CellOps.getEncodedCellRef(olAttr.getOthers(), 16238);
            } else {
                objId = CellOps.getEncodedCellRef(olAttr.getOthers(), 16237);
            }
            if (ref != -1 && objId != Integer.MAX_VALUE) {
                Object[] objArr = helper.getRowObject(ref);
                // On the reference path, a missing or out-of-range slot ends the method with null.
                if (objArr == null || objId < 0 || objId >= objArr.length || objArr[objId] == null) {
                    return null;
                }
                SheetContext binder = DocumentManager.findBinderByName(((SheetRefAttr) objArr[objId]).getDocId());
                // An open document whose sheet is missing gives the single label "1".
                if (binder != null && binder.getSheetModel(((SheetRefAttr) objArr[objId]).getSheetIndex()) == null) {
                    return new String[]{"1"};
                }
                // A closed document with flag 0x10000 reads the caches as above. When the cache is
                // missing, control reaches the cell readers, which return null for an unopened
                // document.
                if (binder == null && (((SheetRefAttr) objArr[objId]).getFlags() & 0x10000) == 65536) {
                    if (forValues) {
                        double[] cacheArray = (double[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32760, helper);
                        if (cacheArray != null) {
                            CompositeFont font = ENumberFormat.getDefaultEIOFont();
                            CharFormat fontAttr = ENumberFormat.initFontAttr(null);
                            if (count < 0) {
                                count = cacheArray.length;
                            }
                            int l = Math.min(cacheArray.length, count);
                            String[] desc = new String[count];
                            for (int i = 0; i < l; i++) {
                                desc[i] = ENumberFormat.getChartNumberResult(0, cacheArray[i], null, font, fontAttr, 5000, false).getCellString();
                            }
                            for (; l < count; l++) {
                                desc[l] = "";
                            }
                            return desc;
                        }
                    } else {
                        String[] cached = (String[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32759, helper);
                        if (cached != null) {
                            if (count < 0) {
                                count = cached.length;
                            }
                            int l = Math.min(cached.length, count);
                            String[] desc = new String[count];
                            for (int i = 0; i < l; i++) {
                                desc[i] = cached[i];
                            }
                            for (; l < count; l++) {
                                desc[l] = "";
                            }
                            return desc;
                        }
                    }
                }
                // A live reference is read cell by cell. Values go through getCellStrings with
                // number display, and categories through getDisplayStrings.
                if (objArr != null && objArr[objId] != null) {
                    return forValues ? getCellStrings((SheetRefAttr) objArr[objId], count, skipHidden, target) : getDisplayStrings((SheetRefAttr) objArr[objId], count, skipHidden, target);
                }
            }
        }
        return null;
    }

    public static String[] stripQuotes(String[] desc) {
        // Builds a new array in which null becomes "" and a quoted entry loses its outer quotes.
        // For example, "\"ab\"" becomes "ab", while a lone "\"" stays as it is because it is only
        // one character long. A null or empty input is returned as it is.
        if (desc == null || desc.length == 0) {
            return desc;
        }
        int n = desc.length;
        String[] stripped = new String[n];
        for (int i = 0; i < n; i++) {
            if (desc[i] != null) {
                int valLen = desc[i].length();
                if (valLen > 1 && desc[i].charAt(0) == '"' && desc[i].charAt(valLen - 1) == '"') {
                    stripped[i] = desc[i].substring(1, valLen - 1);
                } else {
                    stripped[i] = desc[i];
                }
            } else {
                stripped[i] = "";
            }
        }
        return stripped;
    }

    private static String[][] getCellMatrix(boolean display, SheetRefAttr val, int maxCount, boolean skipHidden, boolean byColumn) {
        // Reads the cells of a reference into lines of strings. display gives right-trimmed
        // formatted text, and its absence gives getCellText values. maxCount is a minimum line
        // length: each line is the larger of maxCount and the cell count. Slots not filled because
        // of hidden cells stay null. An unopened document gives null, and unreadable flags or a
        // missing sheet give {{"1"}}.
        String docId = val.getDocId();
        if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
            return null;
        }
        WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
        if (book == null) {
            return null;
        }
        if ((val.getFlags() & 0x60000) != 0 || val.getSheetIndex() < 0) {
            return new String[][]{{"1"}};
        }
        Sheet sheet = book.getSheet(val.getSheetIndex());
        if (sheet == null) {
            return new String[][]{{"1"}};
        }
        int[] rowStarts = val.getStartRows();
        int[] colStarts = val.getStartCols();
        int[] rowEnds = val.getEndRows();
        int[] colEnds = val.getEndCols();
        if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
            return null;
        }
        int maxRows = 0;
        int lineIdx = 0;
        int idx = 0;
        boolean hideRows = sheet.hasRowColumnHide(true, -1);
        boolean hideCols = sheet.hasRowColumnHide(false, -1);
        String[][] cellMatrix;
        if (rowStarts.length == 1) {
            if (byColumn) {
                // A single column, read by column, becomes one line down its rows. A hidden column
                // under skipHidden gives null. For example, rows 0..4 with a maxCount of 3 give a
                // line of 5, and a maxCount of 8 gives 8 slots, the last 3 null.
                if (colStarts[0] == colEnds[0]) {
                    int rowCount = rowEnds[0] - rowStarts[0] + 1;
                    boolean colHidden = skipHidden ? (hideCols ? sheet.isColumnHide(colStarts[0]) : false) : false;
                    if (skipHidden && colHidden) {
                        return null;
                    }
                    if (maxCount < 0) {
                        maxCount = rowCount;
                    } else if (maxCount < rowCount) {
                        maxCount = rowCount;
                    }
                    cellMatrix = new String[1][maxCount];
                    for (int r = rowStarts[0]; r <= rowEnds[0] && idx < maxCount; r++) {
                        if (!skipHidden || !hideRows || !sheet.isRowHide(r)) {
                            if (display) {
                                String text = getFormattedText(sheet, r, colStarts[0]);
                                // trimRight removes trailing spaces only. A cell whose text was
                                // all spaces keeps a single " " so that it stays apart from an
                                // empty cell.
                                cellMatrix[0][idx] = trimRight(text);
                                if (cellMatrix[0][idx].length() == 0 && text.length() > 0) {
                                    cellMatrix[0][idx] = " ";
                                }
                                idx++;
                            } else {
                                cellMatrix[0][idx] = getCellText(sheet, r, colStarts[0]);
                                idx++;
                            }
                        }
                    }
                    return cellMatrix;
                }
                int rowCount = rowEnds[0] - rowStarts[0] + 1;
                int colCount = colEnds[0] - colStarts[0] + 1;
                if (maxCount < 0) {
                    maxCount = colCount;
                } else if (maxCount < colCount) {
                    maxCount = colCount;
                }
                cellMatrix = new String[rowCount][maxCount];
                int line = 0;
                for (int r = rowEnds[0]; r >= rowStarts[0]; r--) {
                    boolean rowHidden = skipHidden ? (hideRows ? sheet.isRowHide(r) : false) : false;
                    if (!skipHidden || !rowHidden) {
                        int pos = 0;
                        for (int c = colStarts[0]; c <= colEnds[0] && pos < maxCount; c++) {
                            if (!skipHidden || !hideCols || !sheet.isColumnHide(c)) {
                                if (display) {
                                    String text = getFormattedText(sheet, r, c);
                                    cellMatrix[line][pos] = trimRight(text);
                                    if (cellMatrix[line][pos].length() == 0 && text.length() > 0) {
                                        cellMatrix[line][pos] = " ";
                                    }
                                    pos++;
                                } else {
                                    cellMatrix[line][pos] = getCellText(sheet, r, c);
                                    pos++;
                                }
                            }
                        }
                        line++;
                    }
                }
                return cellMatrix;
            }
            // A single row, read by row, becomes one line across its columns. The row being hidden
            // under skipHidden gives null.
            if (rowStarts[0] == rowEnds[0]) {
                int colCount = colEnds[0] - colStarts[0] + 1;
                boolean rowHidden = skipHidden ? (hideRows ? sheet.isRowHide(rowStarts[0]) : false) : false;
                if (skipHidden && rowHidden) {
                    return null;
                }
                if (maxCount < 0) {
                    maxCount = colCount;
                } else if (maxCount < colCount) {
                    maxCount = colCount;
                }
                cellMatrix = new String[1][maxCount];
                for (int c = colStarts[0]; c <= colEnds[0] && idx < maxCount; c++) {
                    if (!skipHidden || !hideCols || !sheet.isColumnHide(c)) {
                        if (display) {
                            String text = getFormattedText(sheet, rowStarts[0], c);
                            cellMatrix[0][idx] = trimRight(text);
                            if (cellMatrix[0][idx].length() == 0 && text.length() > 0) {
                                cellMatrix[0][idx] = " ";
                            }
                            idx++;
                        } else {
                            cellMatrix[0][idx] = getCellText(sheet, rowStarts[0], c);
                            idx++;
                        }
                    }
                }
                return cellMatrix;
            }
            // Several rows read by row give one line per column, last column first, with each line
            // holding that column's rows from top to bottom.
            int colCount = colEnds[0] - colStarts[0] + 1;
            int rowCount = rowEnds[0] - rowStarts[0] + 1;
            if (maxCount < 0) {
                maxCount = rowCount;
            } else if (maxCount < rowCount) {
                maxCount = rowCount;
            }
            cellMatrix = new String[colCount][maxCount];
            for (int c = colEnds[0]; c >= colStarts[0]; c--) {
                boolean colHidden = skipHidden ? (hideCols ? sheet.isColumnHide(c) : false) : false;
                if (!skipHidden || !colHidden) {
                    int pos = 0;
                    for (int r = rowStarts[0]; r <= rowEnds[0] && pos < maxCount; r++) {
                        if (!skipHidden || !hideRows || !sheet.isRowHide(r)) {
                            if (display) {
                                String text = getFormattedText(sheet, r, c);
                                cellMatrix[lineIdx][pos] = trimRight(text);
                                if (cellMatrix[lineIdx][pos].length() == 0 && text.length() > 0) {
                                    cellMatrix[lineIdx][pos] = " ";
                                }
                                pos++;
                            } else {
                                cellMatrix[lineIdx][pos] = getCellText(sheet, r, c);
                                pos++;
                            }
                        }
                    }
                    lineIdx++;
                }
            }
            return cellMatrix;
        }
        int rangeCount = rowStarts.length;
        if (byColumn) {
            int totalCols = 0;
            for (int k = 0; k < rangeCount; k++) {
                maxRows = Math.max(maxRows, rowEnds[k] - rowStarts[k] + 1);
                totalCols = colEnds[k] - colStarts[k] + 1 + totalCols;
            }
            int offset = 0;
            if (maxCount < 0) {
                maxCount = totalCols;
            } else if (maxCount < totalCols) {
                maxCount = totalCols;
            }
            cellMatrix = new String[maxRows][maxCount];
            for (int k = 0; k < rangeCount; k++) {
                int line = 0;
                int rowCount = rowEnds[k] - rowStarts[k] + 1;
                for (int d = rowCount - 1; d >= 0; d--) {
                    boolean rowHidden = skipHidden ? (hideRows ? sheet.isRowHide(rowStarts[k] + d) : false) : false;
                    if (!skipHidden || !rowHidden) {
                        int c = colStarts[k];
                        int pos = offset;
                        for (; c <= colEnds[k] && pos < maxCount; c++) {
                            if (!skipHidden || !hideCols || !sheet.isColumnHide(c)) {
                                if (display) {
                                    String text = getFormattedText(sheet, rowStarts[k] + d, c);
                                    cellMatrix[line][pos] = trimRight(text);
                                    if (cellMatrix[line][pos].length() == 0 && text.length() > 0) {
                                        cellMatrix[line][pos] = " ";
                                    }
                                    pos++;
                                } else {
                                    cellMatrix[line][pos] = getCellText(sheet, rowStarts[k] + d, c);
                                    pos++;
                                }
                                // offset moves on once for each visible column written in the
                                // area's bottom row. For example, areas A1:B2 and D1:D2 put
                                // columns A and B at positions 0 and 1, and D at position 2.
                                if (d == rowCount - 1) {
                                    offset++;
                                }
                            }
                        }
                        line++;
                    }
                }
            }
            return cellMatrix;
        }
        // This mirrors the branch above for reading by row: one line per column, last column
        // first, with the areas' rows placed side by side along the line.
        int maxCols = 0;
        int totalRows = 0;
        for (int k = 0; k < rangeCount; k++) {
            maxCols = Math.max(maxCols, colEnds[k] - colStarts[k] + 1);
            totalRows = rowEnds[k] - rowStarts[k] + 1 + totalRows;
        }
        int offset = 0;
        if (maxCount < 0) {
            maxCount = totalRows;
        } else if (maxCount < totalRows) {
            maxCount = totalRows;
        }
        cellMatrix = new String[maxCols][maxCount];
        for (int k = 0; k < rangeCount; k++) {
            int line = 0;
            int colCount = colEnds[k] - colStarts[k] + 1;
            for (int d = colCount - 1; d >= 0; d--) {
                boolean colHidden = skipHidden ? (hideCols ? sheet.isColumnHide(colStarts[k] + d) : false) : false;
                if (!skipHidden || !colHidden) {
                    int r = rowStarts[k];
                    int pos = offset;
                    for (; r <= rowEnds[k] && pos < maxCount; r++) {
                        if (!skipHidden || !hideRows || !sheet.isRowHide(r)) {
                            if (display) {
                                String text = getFormattedText(sheet, r, colStarts[k] + d);
                                cellMatrix[line][pos] = trimRight(text);
                                if (cellMatrix[line][pos].length() == 0 && text.length() > 0) {
                                    cellMatrix[line][pos] = " ";
                                }
                                pos++;
                            } else {
                                cellMatrix[line][pos] = getCellText(sheet, r, colStarts[k] + d);
                                pos++;
                            }
                            if (d == colCount - 1) {
                                offset++;
                            }
                        }
                    }
                    line++;
                }
            }
        }
        return cellMatrix;
    }

    private static String[][] getMatrix(boolean display, AuxSheet helper, int row, int count) {
        // Builds a category matrix for the chart in row. It uses the first sub-index k below
        // nextSubIndex whose first collected index has the -180 attribute under 655360 equal to 1.
        // Without such an entry the result is null.
        int[] iter = CellAttrUtil.getRowIndexesOfKind(helper, row);
        if (iter == null || iter.length == 0) {
            return null;
        }
        int colNum = CellAttrUtil.nextSubIndex(helper, row);
        int k = 0;
        ObjectLinkAttr olAttr;
        while (true) {
            if (k >= colNum) {
                olAttr = null;
                break;
            }
            int[] arr = CellAttrUtil.collectIndexes(helper, row, k, false);
            if (arr != null && arr.length != 0 && CellAttrUtil.findAttrIndex(helper, row, 655360, arr[0], -180) == 1) {
                olAttr = CellAttrUtil.getLinkAttr(helper, row, arr[0]);
                break;
            }
            k++;
        }
        if (olAttr == null) {
            return null;
        }
        String[][] result = null;
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
        // When bit 1 of the entry's 16240 word is clear, the matrix comes from the cached strings
        // rather than from the reference.
        if (flag != Integer.MAX_VALUE && (flag >> 1 & 1) == 0) {
            return getMatrixFromStrings(display, helper, olAttr, count);
        }
        int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
        int objId = CellOps.getEncodedCellRef(olAttr.getOthers(), 16237);
        boolean byColumn = CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(helper, row, 196608, -197), 8);
        if (ref != -1 && objId != Integer.MAX_VALUE) {
            Object[] objArr = helper.getRowObject(ref);
            if (objArr != null && objId >= 0 && objId < objArr.length && objArr[objId] != null) {
                SheetRefAttr refAttr = (SheetRefAttr) objArr[objId];
                if (isUnresolved(refAttr) || isSheetMissing(refAttr)) {
                    return getMatrixFromStrings(display, helper, olAttr, count);
                }
                SheetRefAttr first = (SheetRefAttr) objArr[objId];
                // When the first area has a single line in the reading direction (one column when
                // read by column, else one row) and its top-left cell lies in a merge, the result
                // is one cell: the merge's top-left value.
                if ((byColumn ? first.getEndCols()[0] - first.getStartCols()[0] : first.getEndRows()[0] - first.getStartRows()[0]) == 0) {
                    int r = first.getStartRows()[0];
                    int c = first.getStartCols()[0];
                    String docId = refAttr.getDocId();
                    WorkBook book;
                    if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null || (book = DocumentManager.findBinderByName(docId).getWorkBook()) == null) {
                        return null;
                    }
                    Sheet sheet;
                    if ((refAttr.getFlags() & 0x60000) != 0 || refAttr.getSheetIndex() < 0 || (sheet = book.getSheet(refAttr.getSheetIndex())) == null) {
                        return new String[][]{{"1"}};
                    }
                    if (isInMergedRange(sheet, r, c)) {
                        BasicRange br = sheet.getMergeCell(r, c);
                        return new String[][]{{display ? trimRight(getFormattedText(sheet, br.getStartRow(), br.getStartColumn()))
                                : getCellText(sheet, br.getStartRow(), br.getStartColumn())}};
                    }
                }
                // The display form always asks for the natural line length, passing -1. The text
                // form passes count through as the minimum line length.
                String[][] val = getCellMatrix(display, (SheetRefAttr) objArr[objId], display ? -1 : count, skipHidden, byColumn);
                if (val != null) {
                    int n = val.length;
                    if (!display && val != null && n > 0 && val[0] != null && val[0].length > 0) {
                        int pos = 0;
                        String[] flat = new String[val[0].length * n];
                        for (int line = 0; line < n; line++) {
                            int lineLen = val[line].length;
                            int i = 0;
                            while (i < lineLen) {
                                flat[pos] = val[line][i];
                                i++;
                                pos++;
                            }
                        }
                        if (helper.getParent().isSaved()) {
                            String docId = refAttr.getDocId();
                            AutoFill.setCellStrings(helper, olAttr, helper.getParent().getDisplayName().equals(docId) ? null : flat);
                        }
                    }
                    // With more than one line, every line whose slots are all null or "" is
                    // dropped. When no line is left, the result is null. For example, lines
                    // {"a","b"}, {"",null} and {"c",""} keep the first and the last.
                    if (val.length > 1 && val[0] != null) {
                        // drop the lines whose cells are all empty
                        int lineCount = val.length;
                        int lineLen = val[0].length;
                        byte[] emptyLines = new byte[lineCount];
                        int kept = lineCount;
                        for (int line = 0; line < lineCount; line++) {
                            if (val[line] == null) {
                                emptyLines[line] = 1;
                            } else {
                                int blanks = 0;
                                for (int i = 0; i < lineLen; i++) {
                                    String s = val[line][i];
                                    if (s == null || s.length() == 0) {
                                        blanks++;
                                    }
                                }
                                if (blanks == lineLen) {
                                    kept--;
                                    emptyLines[line] = 1;
                                }
                            }
                        }
                        if (kept < 1) {
                            return null;
                        }
                        result = new String[kept][lineLen];
                        int out = 0;
                        for (int line = 0; line < lineCount; line++) {
                            if (emptyLines[line] == 0) {
                                for (int i = 0; i < lineLen; i++) {
                                    result[out][i] = val[line][i];
                                }
                                out++;
                            }
                        }
                        return result;
                    }
                    return val;
                }
                result = val;
            }
        }
        // When no matrix could be read from the reference, the text form with a positive count
        // gives one line "1".."count". The display form returns null.
        if (count > 0 && !display) {
            result = new String[1][count];
            for (int i = 0; i < count; i++) {
                result[0][i] = String.valueOf(i + 1);
            }
        }
        return result;
    }

    private static String[][] getMatrixFromStrings(boolean display, AuxSheet helper, ObjectLinkAttr linkAttr, int count) {
        // Turns the cached 32759 strings, without their quotes, into one line of count entries. A
        // negative count means the cache length, and missing entries become "". The display form
        // trims trailing spaces, keeping " " for an all-space entry. With no cache and a positive
        // count, the line is "1".."count". Otherwise the result is null.
        String[][] strArrA = null;
        String[] cacheArr = (String[]) CellOps.getAuxCellObject(linkAttr.getOthers(), 32759, helper);
        if (cacheArr != null && cacheArr.length > 0) {
            if (count < 0) {
                count = cacheArr.length;
            }
            int l = Math.min(cacheArr.length, count);
            String[] cacheArr2 = stripQuotes(cacheArr);
            strArrA = new String[1][count];
            if (display) {
                for (int k = 0; k < l; k++) {
                    strArrA[0][k] = trimRight(cacheArr2[k]);
                    if (strArrA[0][k].length() == 0 && cacheArr2[k].length() > 0) {
                        strArrA[0][k] = " ";
                    }
                }
            } else {
                for (int k = 0; k < l; k++) {
                    strArrA[0][k] = cacheArr2[k];
                }
            }
            for (; l < count; l++) {
                strArrA[0][l] = "";
            }
        } else if (count > 0) {
            strArrA = new String[1][count];
            for (int k = 0; k < count; k++) {
                strArrA[0][k] = String.valueOf(k + 1);
            }
        }
        return strArrA;
    }

    private static String getMergedCellDisplay(Sheet sheet, int row, int col) {
        // Returns the display text of the top-left cell of the first merge range holding (row,
        // col), or "" when the cell is not merged.
        Vector<BasicRange> ranges = sheet.getMergeVector();
        int n = ranges != null ? ranges.size() : 0;
        for (int k = 0; k < n; k++) {
            BasicRange range = ranges.elementAt(k);
            if (row >= range.getStartRow() && row <= range.getEndRow() && col >= range.getStartColumn() && col <= range.getEndColumn()) {
                return getCellDisplay(sheet, range.getStartRow(), range.getStartColumn());
            }
        }
        return "";
    }

    private static String trimRight(String s) {
        // Only the ' ' character is trimmed. null and all-space strings give "", so "ab  " becomes
        // "ab" and "   " becomes "".
        if (s != null) {
            for (int i = s.length() - 1; i >= 0; i--) {
                if (s.charAt(i) != ' ') {
                    return s.substring(0, i + 1);
                }
            }
        }
        return "";
    }

    public static void refresh() {
        // Delegates to refreshDoorsRows, marking ChartFlagAttr rows in the Doors sheets.
        refreshDoorsRows(true);
    }

    public static void refresh(boolean flag) {
        // Either value of flag runs refresh() and then reset(), whose body is empty.
        if (flag) {
            refresh();
        } else {
            refresh();
        }
        reset();
    }

    public static boolean isSheetMissing(SheetRefAttr ref) {
        // The document must be open: findBinderByName is dereferenced directly. Callers therefore
        // test isUnresolved first.
        return DocumentManager.findBinderByName(ref.getDocId()).getSheetModel(ref.getSheetIndex()) == null;
    }

    private static boolean containsText(SheetRefAttr val, int maxCount, boolean skipHidden, boolean byColumn) {
        // Returns true at the first text cell, as isTextCell decides, found by the same walk
        // getCellMatrix uses. Missing documents, workbooks, sheets or arrays, unreadable flags and
        // a hidden single line all give false.
        String docId = val.getDocId();
        if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
            return false;
        }
        WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
        if (book == null) {
            return false;
        }
        if ((val.getFlags() & 0x60000) != 0 || val.getSheetIndex() < 0) {
            return false;
        }
        Sheet sheet = book.getSheet(val.getSheetIndex());
        if (sheet == null) {
            return false;
        }
        int[] rowStarts = val.getStartRows();
        int[] colStarts = val.getStartCols();
        int[] rowEnds = val.getEndRows();
        int[] colEnds = val.getEndCols();
        if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
            return false;
        }
        int total = 0;
        int lineIdx = 0;
        int idx = 0;
        boolean hideRows = sheet.hasRowColumnHide(true, -1);
        boolean hideCols = sheet.hasRowColumnHide(false, -1);
        int maxLines;
        if (rowStarts.length == 1) {
            if (byColumn) {
                if (colStarts[0] == colEnds[0]) {
                    total = rowEnds[0] - rowStarts[0] + 1;
                    boolean colHidden = skipHidden ? (hideCols ? sheet.isColumnHide(colStarts[0]) : false) : false;
                    if (skipHidden && colHidden) {
                        return false;
                    }
                    // limit is maxCount when that is larger than total, and total otherwise,
                    // including when maxCount is negative.
                    int limit = maxCount < 0 ? total : maxCount < total ? total : maxCount;
                    for (int r = rowStarts[0]; r <= rowEnds[0] && idx < limit; r++) {
                        if (!skipHidden || !hideRows || !sheet.isRowHide(r)) {
                            if (isTextCell(sheet, r, colStarts[0])) {
                                return true;
                            }
                            idx++;
                        }
                    }
                    // When the single-area scans find no text they do not return. Control goes on
                    // to the area loops below with total and maxLines already set, and the same
                    // area is read again.
                    maxLines = 0;
                } else {
                    maxLines = rowEnds[0] - rowStarts[0] + 1;
                    total = colEnds[0] - colStarts[0] + 1;
                    int limit = maxCount < 0 ? total : maxCount < total ? total : maxCount;
                    int r = rowEnds[0];
                    int line = 0;
                    for (; r >= rowStarts[0]; r--) {
                        boolean rowHidden = skipHidden ? (hideRows ? sheet.isRowHide(r) : false) : false;
                        if (!skipHidden || !rowHidden) {
                            int pos = 0;
                            for (int c = colStarts[0]; c <= colEnds[0] && pos < limit; c++) {
                                if (!skipHidden || !hideCols || !sheet.isColumnHide(c)) {
                                    if (isTextCell(sheet, r, c)) {
                                        return true;
                                    }
                                    pos++;
                                }
                            }
                            line++;
                        }
                    }
                }
            } else if (rowStarts[0] == rowEnds[0]) {
                total = colEnds[0] - colStarts[0] + 1;
                boolean rowHidden = skipHidden ? (hideRows ? sheet.isRowHide(rowStarts[0]) : false) : false;
                if (skipHidden && rowHidden) {
                    return false;
                }
                int limit = maxCount < 0 ? total : maxCount < total ? total : maxCount;
                for (int c = colStarts[0]; c <= colEnds[0] && idx < limit; c++) {
                    if (!skipHidden || !hideCols || !sheet.isColumnHide(c)) {
                        if (isTextCell(sheet, rowStarts[0], c)) {
                            return true;
                        }
                        idx++;
                    }
                }
                maxLines = 0;
            } else {
                maxLines = colEnds[0] - colStarts[0] + 1;
                total = rowEnds[0] - rowStarts[0] + 1;
                int limit = maxCount < 0 ? total : maxCount < total ? total : maxCount;
                for (int c = colEnds[0]; c >= colStarts[0]; c--) {
                    boolean colHidden = skipHidden ? (hideCols ? sheet.isColumnHide(c) : false) : false;
                    if (!skipHidden || !colHidden) {
                        int pos = 0;
                        for (int r = rowStarts[0]; r <= rowEnds[0] && pos < limit; r++) {
                            if (!skipHidden || !hideRows || !sheet.isRowHide(r)) {
                                if (isTextCell(sheet, r, c)) {
                                    return true;
                                }
                                pos++;
                            }
                        }
                        lineIdx++;
                    }
                }
            }
        } else {
            maxLines = 0;
        }
        int rangeCount = rowStarts.length;
        // Areas are read in the order getCellMatrix lays them out, bottom-up by row when by
        // column, otherwise last column first, and the search stops at the first text cell.
        if (byColumn) {
            for (int k = 0; k < rangeCount; k++) {
                maxLines = Math.max(maxLines, rowEnds[k] - rowStarts[k] + 1);
                total = colEnds[k] - colStarts[k] + 1 + total;
            }
            int offset = 0;
            if (maxCount < 0) {
                maxCount = total;
            } else if (maxCount < total) {
                maxCount = total;
            }
            for (int k = 0; k < rangeCount; k++) {
                int line = 0;
                int rowCount = rowEnds[k] - rowStarts[k] + 1;
                for (int d = rowCount - 1; d >= 0; d--) {
                    boolean rowHidden = skipHidden ? (hideRows ? sheet.isRowHide(rowStarts[k] + d) : false) : false;
                    if (!skipHidden || !rowHidden) {
                        int c = colStarts[k];
                        int pos = offset;
                        for (; c <= colEnds[k] && pos < maxCount; c++) {
                            if (!skipHidden || !hideCols || !sheet.isColumnHide(c)) {
                                if (isTextCell(sheet, rowStarts[k] + d, c)) {
                                    return true;
                                }
                                pos++;
                                if (d == rowCount - 1) {
                                    offset++;
                                }
                            }
                        }
                        line++;
                    }
                }
            }
        } else {
            for (int k = 0; k < rangeCount; k++) {
                maxLines = Math.max(maxLines, colEnds[k] - colStarts[k] + 1);
                total = rowEnds[k] - rowStarts[k] + 1 + total;
            }
            int offset = 0;
            if (maxCount < 0) {
                maxCount = total;
            } else if (maxCount < total) {
                maxCount = total;
            }
            for (int k = 0; k < rangeCount; k++) {
                int line = 0;
                int colCount = colEnds[k] - colStarts[k] + 1;
                for (int d = colCount - 1; d >= 0; d--) {
                    boolean colHidden = skipHidden ? (hideCols ? sheet.isColumnHide(colStarts[k] + d) : false) : false;
                    if (!skipHidden || !colHidden) {
                        int r = rowStarts[k];
                        int pos = offset;
                        for (; r <= rowEnds[k] && pos < maxCount; r++) {
                            if (!skipHidden || !hideRows || !sheet.isRowHide(r)) {
                                if (isTextCell(sheet, r, colStarts[k] + d)) {
                                    return true;
                                }
                                pos++;
                                if (d == colCount - 1) {
                                    offset++;
                                }
                            }
                        }
                        line++;
                    }
                }
            }
        }
        return false;
    }

    public static double[] getCategoryValues(AuxSheet helper, int row, int objId, int count) {
        // Returns the numbers of the categories of chart entry objId. Cached strings are parsed,
        // one-based, when bit 1 of the 16240 word is clear. A live reference is read with
        // getNumericValues in category mode. When there is no reference, the result is the
        // sequence 1..count, or null when count is zero or less.
        ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, row, objId);
        if (olAttr == null) {
            return null;
        }
        boolean limited = CellAttrUtil.isSpecialType(helper, row);
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
        if (flag != Integer.MAX_VALUE && (flag >> 1 & 1) == 0) {
            return getDoubleValues(0, helper, olAttr, count, false, limited);
        }
        int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
        int refCol = CellOps.getEncodedCellRef(olAttr.getOthers(), 16237);
        if (ref != -1 && refCol != Integer.MAX_VALUE) {
            Object[] objArr = helper.getRowObject(ref);
            if (objArr != null && refCol >= 0 && refCol < objArr.length && objArr[refCol] != null) {
                SheetRefAttr refAttr = (SheetRefAttr) objArr[refCol];
                if (!isUnresolved(refAttr) && !isSheetMissing(refAttr)) {
                    String docId = refAttr.getDocId();
                    if (DocumentManager.findBinderByName(docId) == null && (refAttr.getFlags() & 0x10000) == 65536) {
                        return getDoubleValues(0, helper, olAttr, count, false, limited);
                    }
                    // Category values read from cells are stored back as String.valueOf strings,
                    // for example 3.0 becoming "3.0", when the parent is saved and the reference
                    // names another document.
                    double[] values = getNumericValues(0, (SheetRefAttr) objArr[refCol], count, skipHidden, false, limited);
                    String[] texts = new String[values.length];
                    for (int i = 0; i < values.length; i++) {
                        texts[i] = String.valueOf(values[i]);
                    }
                    if (helper.getParent().isSaved() && !helper.getParent().getDisplayName().equals(docId)) {
                        AutoFill.setCellStrings(helper, olAttr, texts);
                    }
                    return values;
                }
                return getDoubleValues(0, helper, olAttr, count, false, limited);
            }
        }
        return createSequence(count, false);
    }

    private static String[] getDisplayStrings(SheetRefAttr val, int mode, boolean skipHidden, ArrayList<int[]> target) {
        // Reads the display text of each visible cell of a reference. It has the same sizing,
        // padding, flags and fallbacks as getCellStrings, but uses getCellDisplay, which follows
        // the cell's own number format.
        String docId = val.getDocId();
        if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
            return null;
        }
        WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
        if (book == null) {
            return null;
        }
        if ((val.getFlags() & 0x60000) == 0 && val.getSheetIndex() >= 0) {
            Sheet sheet = book.getSheet(val.getSheetIndex());
            if (sheet != null) {
                int[] rowStarts = val.getStartRows();
                int[] colStarts = val.getStartCols();
                int[] rowEnds = val.getEndRows();
                int[] colEnds = val.getEndCols();
                if (rowStarts == null || colStarts == null || rowEnds == null || colEnds == null) {
                    return null;
                }
                int rangeCount = rowStarts.length;
                int totalCells = 0;
                for (int i = 0; i < rangeCount; i++) {
                    // Any area spanning several rows and several columns turns the whole result
                    // into the labels "1".."mode". A negative mode means that area's full cell
                    // count, so B2:C3 gives "1".."4". The flags are all zero.
                    if (rowEnds[i] > rowStarts[i] && colEnds[i] > colStarts[i]) {
                        // a two-dimensional range is labelled with a plain sequence
                        if (mode < 0) {
                            mode = countVisibleCells(val, false);
                        }
                        String[] arr = new String[mode];
                        int[] formatFlags = new int[mode];
                        for (int j = 0; j < mode; j++) {
                            arr[j] = String.valueOf(j + 1);
                        }
                        if (target != null) {
                            target.add(formatFlags);
                        }
                        return arr;
                    }
                    totalCells = (rowEnds[i] - rowStarts[i] + 1) * (colEnds[i] - colStarts[i] + 1) + totalCells;
                }
                int idx = 0;
                if (mode < 0) {
                    mode = totalCells;
                }
                String[] arr = new String[mode];
                int[] formatFlags = new int[mode];
                boolean hideRows = sheet.hasRowColumnHide(true, -1);
                boolean hideCols = sheet.hasRowColumnHide(false, -1);
                for (int rangeIdx = 0; rangeIdx < rangeCount; rangeIdx++) {
                    boolean useRowRef = rowStarts[rangeIdx] == rowEnds[rangeIdx];
                    int fixed;
                    int k;
                    int end;
                    boolean rangeHidden;
                    if (useRowRef) {
                        fixed = rowStarts[rangeIdx];
                        k = colStarts[rangeIdx];
                        end = colEnds[rangeIdx];
                        rangeHidden = skipHidden ? (hideRows ? sheet.isRowHide(fixed) : false) : false;
                    } else {
                        fixed = colStarts[rangeIdx];
                        k = rowStarts[rangeIdx];
                        end = rowEnds[rangeIdx];
                        rangeHidden = skipHidden ? (hideCols ? sheet.isColumnHide(fixed) : false) : false;
                    }
                    for (; k <= end; k++) {
                        if (idx >= mode) {
                            rangeIdx = rangeCount;
                            break;
                        }
                        if (useRowRef) {
                            if (!skipHidden || !rangeHidden && (!hideCols || !sheet.isColumnHide(k))) {
                                arr[idx] = getCellDisplay(sheet, fixed, k);
                                DCellAttr viewAttribute = sheet.getViewAttribute(fixed, k);
                                if (viewAttribute != null && viewAttribute.getCategory() != 0) {
                                    formatFlags[idx] |= 1;
                                    if (FormatCodeUtil.isSpecialFormat(viewAttribute.getFormat())) {
                                        formatFlags[idx] |= 2;
                                    }
                                }
                                idx++;
                            }
                        } else if (!skipHidden || !rangeHidden && (!hideRows || !sheet.isRowHide(k))) {
                            arr[idx] = getCellDisplay(sheet, k, fixed);
                            DCellAttr viewAttribute = sheet.getViewAttribute(k, fixed);
                            if (viewAttribute != null && viewAttribute.getCategory() != 0) {
                                formatFlags[idx] |= 1;
                                if (FormatCodeUtil.isSpecialFormat(viewAttribute.getFormat())) {
                                    formatFlags[idx] |= 2;
                                }
                            }
                            idx++;
                        }
                    }
                }
                for (; idx < mode; idx++) {
                    arr[idx] = "";
                }
                if (target != null) {
                    target.add(formatFlags);
                }
                return arr;
            }
        }
        if (mode <= 0) {
            mode = 1;
        }
        String[] result = new String[mode];
        result[0] = "1";
        for (int i = 1; i < mode; i++) {
            result[i] = "";
        }
        return result;
    }

    public static String[] getCategoryStrings(AuxSheet helper, int row, int col, int count, ArrayList<int[]> target) {
        // Reads category strings: the cached 32759 strings, or display text from the 16237
        // reference.
        return getStrings(false, helper, row, col, count, target);
    }

    public static String[][] getCategoryTextMatrix(AuxSheet helper, int row, int count) {
        // Reads the category matrix as raw cell text, and may store it back as the entry's cached
        // strings.
        return getMatrix(false, helper, row, count);
    }

    public static String getRangeDisplay(SheetRefAttr ref) {
        // Joins the display text of every cell of the reference, area after area, into one string.
        // An unopened document or a missing workbook gives "", and unreadable flags or a missing
        // sheet give "#REF!".
        String docId = ref.getDocId();
        if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
            return "";
        }
        WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
        if (book == null) {
            return "";
        }
        if ((ref.getFlags() & 0x60000) == 0 && ref.getSheetIndex() >= 0) {
            Sheet sheet = book.getSheet(ref.getSheetIndex());
            if (sheet != null) {
                // FormatCodeUtil.sharedBuffer is emptied before use. toString at the end gives the
                // caller its own String, so the buffer can be reused.
                StringBuffer buffer = FormatCodeUtil.sharedBuffer;
                buffer.setLength(0);
                int[] rowStarts = ref.getStartRows();
                int[] colStarts = ref.getStartCols();
                int[] rowEnds = ref.getEndRows();
                int[] colEnds = ref.getEndCols();
                int n = rowStarts.length;
                for (int i = 0; i < n; i++) {
                    int r1 = rowStarts[i];
                    int c1 = colStarts[i];
                    int r2 = rowEnds[i];
                    int c2 = colEnds[i];
                    boolean merged = isInMergedRange(sheet, r1, c1);
                    // A single-column area reads down its rows and skips empty texts, with a space
                    // after each non-empty text except in the last row. For example, "a", "" and
                    // "b" give "a b". Any other area reads only its first row.
                    if (c1 == c2) {
                        boolean checkMerge = merged && r1 != r2;
                        for (int r = r1; r <= r2; r++) {
                            String text;
                            // When the area's first cell lies in a merge and the strip is longer
                            // than one cell, that first cell shows the merge's top-left text
                            // instead of its own.
                            if (checkMerge && r == r1 && isInMergedRange(sheet, r, c1)) {
                                text = getMergedCellDisplay(sheet, r, c1);
                            } else {
                                text = getCellDisplay(sheet, r, c1);
                            }
                            if (text.length() > 0) {
                                buffer.append(text);
                                if (r < r2) {
                                    buffer.append(" ");
                                }
                            }
                        }
                    } else {
                        boolean checkMerge = merged && c1 != c2;
                        for (int c = c1; c <= c2; c++) {
                            String text;
                            if (checkMerge && c == c1 && isInMergedRange(sheet, r1, c)) {
                                text = getMergedCellDisplay(sheet, r1, c);
                            } else {
                                text = getCellDisplay(sheet, r1, c);
                            }
                            // In a row strip every text is appended, with a space after each
                            // non-empty one except the last, so "a", "" and "b" also give "a b".
                            // Areas follow each other without a separator.
                            buffer.append(text);
                            if (text.length() > 0 && c < c2) {
                                buffer.append(" ");
                            }
                        }
                    }
                }
                return buffer.toString();
            }
        }
        return "#REF!";
    }

    /**
     * Whether a cell value shows as text in lists (chart labels, the search, the replace): null,
     * text, rich text, numbers, logical values, errors and formulas; false for the objects a cell
     * can hold (charts, pictures, linked ranges...). BasicSup, which the callers named, is compiled
     * and cannot name these types.
     */
    public static boolean canDisplayList(Object value) {
        return value == null || value instanceof String || value instanceof ComposeElement
                || value instanceof Number || value instanceof Boolean
                || value instanceof FormulaCommonError || value instanceof Formula;
    }

    private static String getCellDisplay(Sheet sheet, int row, int col) {
        // Shows a displayable value through ENumberFormat with the cell's 524288 attribute. Any
        // other object gives "".
        Object cellValue = sheet.getCellValue(row, col);
        return canDisplayList(cellValue)
                ? ENumberFormat.getCellDisplay(sheet.getBook(), cellValue, sheet.getAttribute(row, col, 524288)) : "";
    }

    public static void reset() {
    }

    public static double[] getSeriesValues(AuxSheet helper, int row, int objId, int count) {
        // Returns the values of chart entry objId. When bit 2 of the 16240 word is clear, the
        // 32760 cache is copied. Otherwise the reference is found through the row's 589824
        // attribute index and the entry's 16238 word. With no reference the result is null.
        ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, row, objId);
        if (olAttr == null) {
            return null;
        }
        boolean limited = CellAttrUtil.isSpecialType(helper, row);
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
        if (flag != Integer.MAX_VALUE && (flag >> 2 & 1) == 0) {
            return getDoubleValues(1, helper, olAttr, count, true, limited);
        }
        int ref = CellAttrUtil.getAttrIndex(helper, row, 589824);
        int refCol = CellOps.getEncodedCellRef(olAttr.getOthers(), 16238);
        if (ref != -1 && refCol != Integer.MAX_VALUE) {
            Object[] objArr = helper.getRowObject(ref);
            if (objArr != null && refCol >= 0 && refCol < objArr.length && objArr[refCol] != null) {
                SheetRefAttr refAttr = (SheetRefAttr) objArr[refCol];
                String docId = refAttr.getDocId();
                // Here the closed-document test with flag 0x10000 comes before isUnresolved, so
                // such a reference is read from the cache first.
                if (DocumentManager.findBinderByName(docId) == null && (refAttr.getFlags() & 0x10000) == 65536) {
                    return getDoubleValues(1, helper, olAttr, count, true, limited);
                }
                if (isUnresolved(refAttr)) {
                    return getDoubleValues(1, helper, olAttr, count, true, limited);
                }
                // The document is open by now. A missing sheet gives the single value 1.0.
                if (isSheetMissing(refAttr)) {
                    return new double[]{1.0};
                }
                // Values are read zero-based from cells and stored back as the 32760 cache when
                // the parent is saved and the reference names another document.
                double[] values = getNumericValues(1, refAttr, count, skipHidden, true, limited);
                if (helper.getParent().isSaved() && !helper.getParent().getDisplayName().equals(docId)) {
                    AutoFill.setCellDoubleValues(helper, olAttr, 32760, values);
                }
                return values;
            }
        }
        return null;
    }

    public static String[] getValueStrings(AuxSheet helper, int row, int col, int count, ArrayList<int[]> target) {
        // Reads the values as strings: cached doubles formatted for charts, or cells shown through
        // getNumberDisplay.
        return getStrings(true, helper, row, col, count, target);
    }

    public static String[][] getCategoryDisplayMatrix(AuxSheet helper, int row, int count) {
        // Reads the category matrix as trimmed display text. The display path never stores
        // anything back.
        return getMatrix(true, helper, row, count);
    }

    public static String getRangeValueText(SheetRefAttr ref) {
        // Joins cell values the same way as getRangeDisplay, but each cell comes from getCellText
        // instead of its formatted display. A merged first cell is still shown through
        // getMergedCellDisplay.
        String docId = ref.getDocId();
        if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
            return "";
        }
        WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
        if (book == null) {
            return "";
        }
        if ((ref.getFlags() & 0x60000) == 0 && ref.getSheetIndex() >= 0) {
            Sheet sheet = book.getSheet(ref.getSheetIndex());
            if (sheet != null) {
                StringBuffer buffer = FormatCodeUtil.sharedBuffer;
                buffer.setLength(0);
                int[] rowStarts = ref.getStartRows();
                int[] colStarts = ref.getStartCols();
                int[] rowEnds = ref.getEndRows();
                int[] colEnds = ref.getEndCols();
                int n = rowStarts.length;
                for (int i = 0; i < n; i++) {
                    int r1 = rowStarts[i];
                    int c1 = colStarts[i];
                    int r2 = rowEnds[i];
                    int c2 = colEnds[i];
                    boolean merged = isInMergedRange(sheet, r1, c1);
                    if (c1 == c2) {
                        boolean checkMerge = merged && r1 != r2;
                        for (int r = r1; r <= r2; r++) {
                            String text;
                            if (checkMerge && r == r1 && isInMergedRange(sheet, r, c1)) {
                                text = getMergedCellDisplay(sheet, r, c1);
                            } else {
                                text = getCellText(sheet, r, c1);
                            }
                            if (text.length() > 0) {
                                buffer.append(text);
                                if (r < r2) {
                                    buffer.append(" ");
                                }
                            }
                        }
                    } else {
                        boolean checkMerge = merged && c1 != c2;
                        for (int c = c1; c <= c2; c++) {
                            String text;
                            if (checkMerge && c == c1 && isInMergedRange(sheet, r1, c)) {
                                text = getMergedCellDisplay(sheet, r1, c);
                            } else {
                                text = getCellText(sheet, r1, c);
                            }
                            buffer.append(text);
                            if (text.length() > 0 && c < c2) {
                                buffer.append(" ");
                            }
                        }
                    }
                }
                return buffer.toString();
            }
        }
        return "#REF!";
    }

    private static String getPlainText(Sheet sheet, int row, int col) {
        Object cellValue = sheet.getCellValue(row, col);
        String s;
        if (cellValue == null) {
            s = "";
        } else {
            // A formula is replaced by its value before the type tests. Booleans, errors and other
            // objects then give "".
            if (cellValue instanceof Formula) {
                cellValue = ((Formula) cellValue).getValue();
            }
            // Numbers use Java's toString, so a Double 3 gives "3.0" and a Long 3 gives "3".
            s = cellValue instanceof Text ? ((Text) cellValue).getText()
                    : cellValue instanceof ComposeElement ? ((ComposeElement) cellValue).getText()
                    : cellValue instanceof Long ? ((Long) cellValue).toString()
                    : cellValue instanceof Integer ? ((Integer) cellValue).toString()
                    : cellValue instanceof Double ? ((Double) cellValue).toString()
                    : cellValue instanceof Float ? ((Float) cellValue).toString()
                    : cellValue instanceof String ? (String) cellValue : "";
        }
        return s;
    }

    public static boolean isObjectHidden(AuxSheet helper, int row, int objId) {
        // An entry with no link is never hidden. Otherwise isHiddenRange decides.
        ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, row, objId);
        return olAttr == null ? false : isHiddenRange(helper, row, olAttr);
    }

    public static double[] getExtraValues(AuxSheet helper, int row, int objId, int count) {
        ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, row, objId);
        double[] values;
        // With no link, a positive count gives that many 0.0 values, which is what a new double
        // array holds. A count of zero or less gives null.
        if (olAttr == null) {
            if (count > 0) {
                values = new double[count];
                for (int i = 0; i < count; i = i + 1 + 1) {
                    values[i] = 0.0;
                }
            } else {
                values = null;
            }
            return values;
        }
        boolean limited = CellAttrUtil.isSpecialType(helper, row);
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
        // Extra values use bit 3 of the 16240 word, the 32761 cache and the entry's 16239 word,
        // and are read zero-based.
        if (flag != Integer.MAX_VALUE && (flag >> 3 & 1) == 0) {
            return getDoubleValues(2, helper, olAttr, count, true, limited);
        }
        int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
        int refCol = CellOps.getEncodedCellRef(olAttr.getOthers(), 16239);
        if (ref != -1 && refCol != Integer.MAX_VALUE) {
            Object[] objArr = helper.getRowObject(ref);
            if (objArr != null && refCol >= 0 && refCol < objArr.length && objArr[refCol] != null) {
                SheetRefAttr refAttr = (SheetRefAttr) objArr[refCol];
                if (!isUnresolved(refAttr) && !isSheetMissing(refAttr)) {
                    String docId = refAttr.getDocId();
                    if (DocumentManager.findBinderByName(docId) == null && (refAttr.getFlags() & 0x10000) == 65536) {
                        return getDoubleValues(2, helper, olAttr, count, true, limited);
                    }
                    // Cell values are stored back as the 32761 cache when the parent is saved and
                    // the reference names another document.
                    values = getNumericValues(2, (SheetRefAttr) objArr[refCol], count, skipHidden, true, limited);
                    if (helper.getParent().isSaved() && !helper.getParent().getDisplayName().equals(docId)) {
                        AutoFill.setCellDoubleValues(helper, olAttr, 32761, values);
                    }
                    return values;
                }
                return getDoubleValues(2, helper, olAttr, count, true, limited);
            }
        }
        // Without a reference, the result is the same all-zero array, or null, as when there is no
        // link.
        if (count > 0) {
            values = new double[count];
            for (int i = 0; i < count; i = i + 1 + 1) {
                values[i] = 0.0;
            }
        } else {
            values = null;
        }
        return values;
    }

    private static String getFormattedText(Sheet sheet, int row, int col) {
        // displayability is judged on the value as stored, and a formula is replaced by its value
        // afterwards.
        Object cellValue = sheet.getCellValue(row, col);
        String s;
        if (canDisplayList(cellValue)) {
            if (cellValue instanceof Formula) {
                cellValue = ((Formula) cellValue).getValue();
            }
            if (cellValue instanceof FormulaCommonError) {
                FormulaCommonError error = (FormulaCommonError) cellValue;
                // An error of type 9 shows its common error string, and any other error shows "0".
                s = error.getErrorType() == 9 ? error.getCommonErrorString() : "0";
            } else {
                s = ENumberFormat.getCellDisplay(sheet.getBook(), cellValue, sheet.getAttribute(row, col, 524288));
            }
        } else {
            s = "";
        }
        return s;
    }

    private static boolean isRangeHidden(SheetRefAttr ref) {
        // The orientation comes from the first area alone. For row strips, any area whose row is
        // hidden gives true, while the first visible column ends the scan with false without
        // checking later areas. Only when every cell checked is hidden does the result become
        // true. Column strips mirror this with rows. Missing or unreadable data gives false.
        boolean hidden = false;
        String docId = ref.getDocId();
        if (docId != null && docId.length() != 0 && DocumentManager.findBinderByName(docId) != null) {
            WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
            if (book != null && (ref.getFlags() & 0x60000) == 0 && ref.getSheetIndex() >= 0) {
                Sheet sheet = book.getSheet(ref.getSheetIndex());
                if (sheet != null) {
                    int[] rowStarts = ref.getStartRows();
                    int[] colStarts = ref.getStartCols();
                    int[] rowEnds = ref.getEndRows();
                    int[] colEnds = ref.getEndCols();
                    if (rowStarts != null && colStarts != null && rowEnds != null && colEnds != null && rowStarts.length != 0) {
                        boolean useRowRef = rowStarts[0] == rowEnds[0];
                        int n = rowStarts.length;
                        if (useRowRef) {
                            for (int i = 0; i < n; i++) {
                                int r = rowStarts[i];
                                int c = colStarts[i];
                                int rEnd = rowEnds[i];
                                int cEnd = colEnds[i];
                                // For example, a row strip over columns 0..2 with only column 0
                                // hidden reaches column 1, which is visible, and returns false.
                                if (sheet.isRowHide(r)) {
                                    return true;
                                }
                                for (; c <= cEnd; c++) {
                                    if (!sheet.isColumnHide(c)) {
                                        return hidden;
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < n; i++) {
                                int r = rowStarts[i];
                                int c = colStarts[i];
                                int rEnd = rowEnds[i];
                                int cEnd = colEnds[i];
                                if (sheet.isColumnHide(c)) {
                                    return true;
                                }
                                for (; r <= rEnd; r++) {
                                    if (!sheet.isRowHide(r)) {
                                        return hidden;
                                    }
                                }
                            }
                        }
                        hidden = true;
                    }
                }
            }
        }
        return hidden;
    }

    /**
     * Whether series objId of the chart in row draws its line smoothed: its 16397 entry (1 on,
     * 0 off, as the chart readers store it); without one, the series' chart type decides as the
     * BIFF writer does: only types 262147 and 262148 (group 4, subtypes 3 and 4) are smoothed.
     */
    public static boolean isSmooth(AuxSheet helper, int row, int objId, int count) {
        int smooth = CellAttrUtil.lookupSubOther(helper, row, 655360, objId, 16397, false);
        if (smooth == -1) {
            int chartType = CellAttrUtil.lookupSubOther(helper, row, 655360, objId, 16243, false);
            if (chartType == -1) {
                // With no chart type on the series, the row's own 16209 chart type is used.
                chartType = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16209);
            }
            return chartType == 262147 || chartType == 262148;
        }
        return smooth == 1;
    }

    public static boolean hasTextCategories(AuxSheet helper, int row, int objId, int count) {
        // Tests whether the categories of entry objId hold text. A cache-backed entry, or one
        // whose reference is unresolved or has a missing sheet, checks the cached strings. A live
        // reference uses hasTextInRange in category mode, where a two-dimensional area gives
        // false.
        boolean hasText = false;
        ObjectLinkAttr olAttr = CellAttrUtil.getLinkAttr(helper, row, objId);
        if (olAttr != null) {
            boolean limited = CellAttrUtil.isSpecialType(helper, row);
            boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
            int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
            if (flag != Integer.MAX_VALUE && (flag >> 1 & 1) == 0) {
                hasText = hasTextValues(helper, olAttr);
            } else {
                int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
                int refCol = CellOps.getEncodedCellRef(olAttr.getOthers(), 16237);
                if (ref != -1 && refCol != Integer.MAX_VALUE) {
                    Object[] objArr = helper.getRowObject(ref);
                    if (objArr != null && refCol >= 0 && refCol < objArr.length && objArr[refCol] != null) {
                        SheetRefAttr refAttr = (SheetRefAttr) objArr[refCol];
                        hasText = !isUnresolved(refAttr) && !isSheetMissing(refAttr)
                                ? DocumentManager.findBinderByName(refAttr.getDocId()) == null && (refAttr.getFlags() & 0x10000) == 65536 ? hasTextValues(helper, olAttr)
                                : hasTextInRange(0, (SheetRefAttr) objArr[refCol], count, skipHidden, limited) : hasTextValues(helper, olAttr);
                    }
                }
            }
        }
        return hasText;
    }

    public static double[] getMarkedCategoryValues(AuxSheet helper, int row, int count) {
        // Returns the category numbers of the first marked entry. A single NaN signals that no
        // numbers can be used: no marked entry, a non-numeric or failing cache, a text cell, or an
        // unreadable reference. null means the entry has no reference.
        int[] kinds = CellAttrUtil.getRowIndexesOfKind(helper, row);
        if (kinds == null || kinds.length == 0) {
            return new double[]{Double.NaN};
        }
        ObjectLinkAttr olAttr = null;
        int n = kinds.length;
        for (int i = 0; i < n; i++) {
            // Setting i to n ends the search at the first kind index whose -180 attribute under
            // 655360 is 1.
            if (CellAttrUtil.findAttrIndex(helper, row, 655360, kinds[i], -180) == 1) {
                olAttr = CellAttrUtil.getLinkAttr(helper, row, kinds[i]);
                i = n;
            }
        }
        if (olAttr == null) {
            return new double[]{Double.NaN};
        }
        boolean limited = CellAttrUtil.isSpecialType(helper, row);
        boolean skipHidden = (CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) == 1;
        int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
        if (flag != Integer.MAX_VALUE && (flag >> 1 & 1) == 0) {
            String[] cached = (String[]) CellOps.getAuxCellObject(olAttr.getOthers(), 32759, helper);
            // The cached path needs a numeric first entry, and its length is the smaller of the
            // cache length and count, or the cache length when count is negative.
            if (cached != null && cached.length > 0 && isNumeric(cached[0])) {
                int min = count < 0 ? cached.length : Math.min(cached.length, count);
                double[] values = new double[min];
                int i = 0;
                while (i < min) {
                    try {
                        // Any entry that does not parse makes the whole result a single NaN,
                        // unlike getDoubleValues, which stores 0.0.
                        values[i] = Double.parseDouble(cached[i]);
                        i++;
                    }
                    catch (NumberFormatException e) {
                        return new double[]{Double.NaN};
                    }
                }
                return values;
            }
            return new double[]{Double.NaN};
        }
        int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
        int refCol = CellOps.getEncodedCellRef(olAttr.getOthers(), 16237);
        if (ref != -1 && refCol != Integer.MAX_VALUE) {
            Object[] objArr = helper.getRowObject(ref);
            if (objArr != null && refCol >= 0 && refCol < objArr.length && objArr[refCol] != null) {
                SheetRefAttr refAttr = (SheetRefAttr) objArr[refCol];
                if (!isUnresolved(refAttr) && !isSheetMissing(refAttr)) {
                    String docId = refAttr.getDocId();
                    if (DocumentManager.findBinderByName(docId) == null && (refAttr.getFlags() & 0x10000) == 65536) {
                        return new double[]{Double.NaN};
                    }
                    // The range is checked for text cells before anything is read, so any text
                    // cell, or any two-dimensional area, gives NaN.
                    if (!isNumericRange((SheetRefAttr) objArr[refCol], count, skipHidden, limited)) {
                        return new double[]{Double.NaN};
                    }
                    double[] values = getNumericValues(0, (SheetRefAttr) objArr[refCol], count, skipHidden, false, limited);
                    String displayName = helper.getParent().getDisplayName();
                    String[] texts = new String[values.length];
                    for (int i = 0; i < values.length; i++) {
                        texts[i] = String.valueOf(values[i]);
                    }
                    // The strings are stored whether or not the parent is saved. null is stored
                    // when the reference names the parent's own document.
                    AutoFill.setCellStrings(helper, olAttr, displayName.equals(docId) ? null : texts);
                    return values;
                }
                return new double[]{Double.NaN};
            }
        }
        return null;
    }

    private static String getCellText(Sheet sheet, int row, int col) {
        // Formulas are replaced by their values. Numbers use Java's toString, booleans become
        // "TRUE" or "FALSE", errors of type 9 show their common error string while other errors
        // show "0", and null or any other object gives "".
        Object cellValue = sheet.getCellValue(row, col);
        String s;
        if (cellValue == null) {
            s = "";
        } else {
            if (cellValue instanceof Formula) {
                cellValue = ((Formula) cellValue).getValue();
            }
            if (cellValue instanceof Text) {
                s = ((Text) cellValue).getText();
            } else if (cellValue instanceof ComposeElement) {
                s = ((ComposeElement) cellValue).getText();
            } else if (cellValue instanceof Long) {
                s = ((Long) cellValue).toString();
            } else if (cellValue instanceof Integer) {
                s = ((Integer) cellValue).toString();
            } else if (cellValue instanceof Double) {
                s = ((Double) cellValue).toString();
            } else if (cellValue instanceof Float) {
                s = ((Float) cellValue).toString();
            } else if (cellValue instanceof String) {
                s = (String) cellValue;
            } else if (cellValue instanceof FormulaCommonError) {
                FormulaCommonError error = (FormulaCommonError) cellValue;
                s = error.getErrorType() == 9 ? error.getCommonErrorString() : "0";
            } else {
                s = cellValue instanceof Boolean ? ((Boolean) cellValue).booleanValue() ? "TRUE" : "FALSE" : "";
            }
        }
        return s;
    }

    public static boolean hasMarkedCategoryText(AuxSheet helper, int row, int count) {
        // Tests the marked entry's categories for text. skipHidden starts true and is cleared when
        // bit 1 of the -197 attribute is not set.
        boolean skipHidden = true;
        boolean hasText = false;
        int[] kinds = CellAttrUtil.getRowIndexesOfKind(helper, row);
        if (kinds != null && kinds.length != 0) {
            ObjectLinkAttr olAttr = null;
            int n = kinds.length;
            for (int i = 0; i < n; i++) {
                if (CellAttrUtil.findAttrIndex(helper, row, 655360, kinds[i], -180) == 1) {
                    olAttr = CellAttrUtil.getLinkAttr(helper, row, kinds[i]);
                    i = n;
                }
            }
            if (olAttr != null) {
                if ((CellAttrUtil.lookupAttr(helper, row, 196608, -197) & 1) != 1) {
                    skipHidden = false;
                }
                int flag = CellOps.getEncodedCellRef(olAttr.getOthers(), 16240);
                if (flag != Integer.MAX_VALUE && (flag >> 1 & 1) == 0) {
                    hasText = hasTextValues(helper, olAttr);
                } else {
                    int ref = CellAttrUtil.lookupAttrNoCreate(helper, row, 196608, 16210);
                    int refCol = CellOps.getEncodedCellRef(olAttr.getOthers(), 16237);
                    boolean byColumn = CellAttrUtil.hasBit(CellAttrUtil.lookupAttr(helper, row, 196608, -197), 8);
                    if (ref != -1 && refCol != Integer.MAX_VALUE) {
                        Object[] objArr = helper.getRowObject(ref);
                        if (objArr != null && refCol >= 0 && refCol < objArr.length && objArr[refCol] != null) {
                            SheetRefAttr refAttr = (SheetRefAttr) objArr[refCol];
                            if (!isUnresolved(refAttr) && !isSheetMissing(refAttr)) {
                                SheetRefAttr first = (SheetRefAttr) objArr[refCol];
                                // A single line in the reading direction whose first cell lies in
                                // a merge is decided by the merge's top-left cell alone.
                                if ((byColumn ? first.getEndCols()[0] - first.getStartCols()[0] : first.getEndRows()[0] - first.getStartRows()[0]) == 0) {
                                    int r = first.getStartRows()[0];
                                    int c = first.getStartCols()[0];
                                    String docId = refAttr.getDocId();
                                    if (docId == null || docId.length() == 0 || DocumentManager.findBinderByName(docId) == null) {
                                        return hasText;
                                    }
                                    WorkBook book = DocumentManager.findBinderByName(docId).getWorkBook();
                                    if (book == null || (refAttr.getFlags() & 0x60000) != 0 || refAttr.getSheetIndex() < 0) {
                                        return hasText;
                                    }
                                    Sheet sheet = book.getSheet(refAttr.getSheetIndex());
                                    if (sheet == null) {
                                        return hasText;
                                    }
                                    if (isInMergedRange(sheet, r, c)) {
                                        BasicRange mergeCell = sheet.getMergeCell(r, c);
                                        return isTextCell(sheet, mergeCell.getStartRow(), mergeCell.getStartColumn());
                                    }
                                }
                                // Any other live reference is searched by containsText. An
                                // unresolved reference, or one with a missing sheet, checks the
                                // cached strings.
                                hasText = containsText((SheetRefAttr) objArr[refCol], count, skipHidden, byColumn);
                            } else {
                                hasText = hasTextValues(helper, olAttr);
                            }
                        }
                    }
                }
            }
        }
        return hasText;
    }

    private static double getNumericValue(Sheet sheet, int row, int col) {
        // d1 starts at 0.0, so errors other than type 9 and any unlisted object, text included,
        // read as 0.0.
        double d1 = 0.0;
        Object cellValue = sheet.getCellValue(row, col);
        // An empty cell reads as NaN, which charts can tell apart from a real 0.
        if (cellValue == null) {
            d1 = Double.NaN;
        } else if (cellValue instanceof Long) {
            d1 = ((Long) cellValue).doubleValue();
        } else if (cellValue instanceof Integer) {
            d1 = ((Integer) cellValue).doubleValue();
        } else if (cellValue instanceof Double) {
            d1 = (Double) cellValue;
        } else if (cellValue instanceof Float) {
            d1 = ((Float) cellValue).doubleValue();
        } else {
            // A LinkedRef is resolved before a formula is unwrapped, so a link whose target is a
            // formula yields the formula's value.
            if (cellValue instanceof LinkedRef) {
                cellValue = ((LinkedRef) cellValue).resolve();
            }
            if (cellValue instanceof Formula) {
                cellValue = ((Formula) cellValue).getValue();
            }
            if (cellValue instanceof FormulaCommonError) {
                if (((FormulaCommonError) cellValue).getErrorType() == 9) {
                    // An error of type 9 reads as positive infinity.
                    d1 = Double.POSITIVE_INFINITY;
                }
            } else {
                d1 = cellValue instanceof Long ? ((Long) cellValue).doubleValue()
                        : cellValue instanceof Integer ? ((Integer) cellValue).doubleValue()
                        : cellValue instanceof Double ? ((Double) cellValue).doubleValue()
                        : cellValue instanceof Float ? ((Float) cellValue).doubleValue()
                        : cellValue instanceof Boolean ? ((Boolean) cellValue).booleanValue() ? 1.0 : 0.0 : 0.0;
            }
        }
        return d1;
    }

    private static boolean isTextCell(Sheet sheet, int row, int col) {
        // A formula counts by its value. Text, String and BasicRange count as text, while
        // ComposeElement, numbers, booleans, errors and null do not.
        Object cellValue = sheet.getCellValue(row, col);
        if (cellValue instanceof Formula) {
            cellValue = ((Formula) cellValue).getValue();
        }
        return cellValue instanceof Text || cellValue instanceof BasicRange || cellValue instanceof String;
    }

    private static String getNumberDisplay(Sheet sheet, int row, int col) {
        // Shows a cell as a number through its view attribute. LinkedRef and formula values are
        // unwrapped first.
        Object cellValue = sheet.getCellValue(row, col);
        String s;
        if (cellValue == null) {
            s = "";
        } else {
            if (cellValue instanceof LinkedRef) {
                cellValue = ((LinkedRef) cellValue).resolve();
            }
            if (cellValue instanceof Formula) {
                cellValue = ((Formula) cellValue).getValue();
            }
            // Booleans become 1 or 0. Anything other than Double, Long or Integer, Float and text
            // included, becomes 0. An empty cell gives "".
            if (cellValue instanceof Boolean) {
                cellValue = ((Boolean) cellValue).booleanValue() ? 1L : 0L;
            } else if (!(cellValue instanceof Double) && !(cellValue instanceof Long) && !(cellValue instanceof Integer)) {
                cellValue = 0L;
            }
            s = ENumberFormat.getCellDisplay(sheet.getBook(), cellValue, sheet.getViewAttribute(row, col));
        }
        return s;
    }
}
