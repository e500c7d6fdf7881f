package emo.ss.border;

import emo.cell.attr.ObjectLinkAttr;
import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import java.util.ArrayList;

/**
 * Draws borders automatically over selected ranges.
 */
public class AutoFill {
    private static boolean autoState = true;
    /** Border entries collected so far. */
    private static Object[] objectLinkAttrs;

    /**
     * Range recorded by the last fill; later fills put a copy of it into each border entry.
     */
    private static SheetRefAttr lastPoint;

    private static String cellValue = "";

    public static int undefinedCount = -1;

    /**
     * Draws borders column by column over the selected ranges. At most 256 entries are added per call.
     *
     * @param auxSheet
     * @param type
     * @param drawType
     * @param sheetName
     * @param sheetIndex
     * @param ranges
     * @param isLock
     */
    private static void autoFillRange(AuxSheet auxSheet, int type, int drawType, String sheetName, int sheetIndex,
                                      ArrayList ranges, boolean isLock) {
        // Shared by every range in one call. Each branch stops adding once this passes 255, so at
        // most 256 entries are added per call.
        int count = 0;
        // Top cell, copied reference and column of a border entry; carried from one range to the next.
        SheetRefAttr attr1 = null;
        SheetRefAttr attr2 = null;
        SheetRefAttr attr3 = null;
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheet(sheetIndex);
        int rangeCount = ranges.size();

        // In this branch range 0 becomes attr4, which is the upper part for drawType 4 and 8 and
        // the next lastPoint. Drawing starts at index 1.
        if (isBlankRange(ranges, sheet)) {
            BasicRange range = (BasicRange) ranges.get(0);
            SheetRefAttr attr4 = new SheetRefAttr(sheetName, sheetIndex, range.getStartRow(), range.getStartColumn(),
                    range.getEndRow(), range.getEndColumn(), isLock);
            if (drawType != 4 && drawType != 8) {
                out: for (int i = 1; i < rangeCount; i++) {
                    range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();

                    for (int col = startCol; col <= endCol; col++) { // Columns
                        SheetRefAttr top = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow, col, isLock);
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col, endRow, col,
                                isLock);

                        objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, top, null, below, null);
                        count++;

                        // The labelled break stops all remaining ranges, not just this one, once
                        // 256 entries have been added.
                        if (count > 255) {
                            break out;
                        }
                    }
                }
            } else if (drawType == 4) {
                out: for (int i = 1; i < rangeCount; i++) {
                    range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();

                    for (int col = startCol; col <= endCol; col++) { // Columns
                        SheetRefAttr top = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow, col, isLock);
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col, endRow, col,
                                isLock);

                        SheetRefAttr upper = (SheetRefAttr) attr4.clone();
                        objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, top, upper, below, null);

                        count++;
                        if (count > 255) {
                            break out;
                        }
                    }
                }
            } else {
                // Every other column gets an entry; the flag tells whether the first column of a range is pending.
                int numRowCal = 1;
                ObjectLinkAttr border;
                if (objectLinkAttrs != null && objectLinkAttrs.length > 0) {
                    border = (ObjectLinkAttr) objectLinkAttrs[objectLinkAttrs.length - 1];
                    // A last entry whose 16239 reference is null is still waiting for its partner
                    // column, so this call starts in the pending state.
                    numRowCal = getCellObject(border, 16239, auxSheet, type) == null ? 0 : 1;
                } else {
                    border = null;
                }

                int numCalMod = numRowCal == 0 ? 1 : 0;

                out: for (int i = 1; i < rangeCount; i++) {
                    range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();

                    int stCol;
                    if (numRowCal == 0) {
                        // Complete the pending entry with the first column of this range.
                        SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, startCol, endRow,
                                startCol, isLock);

                        if (i == 1) {
                            // When i is 1, the pending entry is the last one already in
                            // objectLinkAttrs from an earlier call, so it is completed in place.
                            // For later ranges it was never collected, and attr1 and attr3 still
                            // hold the last column of the previous range.
                            setOtherReference(border, 16239, auxSheet, type, next);
                        } else {
                            SheetRefAttr upper = (SheetRefAttr) attr4.clone();
                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, upper, attr3, next);
                        }

                        stCol = startCol + 1;
                    } else {
                        stCol = startCol;
                    }

                    for (int col = stCol; col <= endCol; col += 2) {
                        attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow, col, isLock);
                        attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col, endRow, col, isLock);
                        SheetRefAttr upper = (SheetRefAttr) attr4.clone();

                        if (col < endCol) {
                            SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, col + 1, endRow,
                                    col + 1, isLock);

                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, upper, attr3, next);

                            count++;

                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break out;
                            }
                        } else if (i == rangeCount - 1) {
                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, upper, attr3, null);

                            count++;
                            if (count > 255) {
                                break out;
                            }
                        }
                    }

                    // Worked parity: with nothing pending the sum starts at 0, and a 3-column
                    // range gives entries at columns c and c+2. Column c+2 has no partner yet, so
                    // the sum 3 is odd and the flag turns 0 for the next range. A pending start of
                    // 1 plus 3 columns gives 4, which is even, so nothing is left pending.
                    numCalMod = numCalMod + endCol - startCol + 1;
                    numRowCal = numCalMod % 2 == 0 ? 1 : 0;
                }
            }

            // Only the blank branch records lastPoint. The other branch reads it when it copies an
            // upper part into its entries.
            lastPoint = attr4;
        } else {
            // Number of rows taken by the reference of the first border entry.
            int numRow2 = 0;
            // This branch reads objectLinkAttrs[0] without checking it, so at least one entry must
            // already have been collected.
            SheetRefAttr pointRange = getCellObject((ObjectLinkAttr) objectLinkAttrs[0], 16236, auxSheet, type);

            // numRow2 is set only when all four arrays hold exactly one element. Otherwise it
            // stays 0, every top part is null and the lower part starts at startRow.
            if (pointRange != null && (pointRange.getEndCols() != null || pointRange.getEndRows() != null
                    || pointRange.getStartCols() != null || pointRange.getStartRows() != null)
                    && pointRange.getEndCols().length == 1 && pointRange.getEndRows().length == 1
                    && pointRange.getStartCols().length == 1 && pointRange.getStartRows().length == 1) {
                // For example, a reference from column 2 to column 4 gives 3, so the top part
                // covers startRow to startRow+2 and the lower part starts at startRow+3.
                numRow2 = pointRange.getEndCols()[0] - pointRange.getStartCols()[0] + 1;
            }

            if (drawType != 4 && drawType != 8) {
                for (int i = 1; i < rangeCount; i++) {
                    BasicRange range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();
                    for (int col = startCol; col <= endCol; col++) {
                        SheetRefAttr top = numRow2 > 0 ? new SheetRefAttr(sheetName, sheetIndex, startRow, col,
                                startRow + numRow2 - 1, col, isLock) : null;
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col, endRow,
                                col, isLock);
                        objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, top, null, below, null);
                        if (++count > 255) {
                            return;
                        }
                    }
                }
                return;
            }

            if (drawType == 4) {
                SheetRefAttr upper = null;
                for (int i = 1; i < rangeCount; i++) {
                    BasicRange range = (BasicRange) ranges.get(i);
                    int startRow = range.getStartRow();
                    int startCol = range.getStartColumn();
                    int endRow = range.getEndRow();
                    int endCol = range.getEndColumn();
                    for (int col = startCol; col <= endCol; col++) { // Columns
                        SheetRefAttr top = numRow2 > 0 ? new SheetRefAttr(sheetName, sheetIndex, startRow, col,
                                startRow + numRow2 - 1, col, isLock) : null;
                        SheetRefAttr below = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col, endRow,
                                col, isLock);
                        // lastPoint does not change inside this loop, so when it is null every
                        // entry here has no upper part.
                        if (lastPoint != null) {
                            upper = (SheetRefAttr) lastPoint.clone();
                        }

                        objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, top, upper, below, null);

                        count++;

                        if (count > 255) {
                            return;
                        }
                    }
                }
                return;
            }

            // Every other column gets an entry; the flag tells whether the first column of a range is pending.
            int dif = 1;
            ObjectLinkAttr tempAttr;
            if (objectLinkAttrs != null && objectLinkAttrs.length > 0) {
                tempAttr = (ObjectLinkAttr) objectLinkAttrs[objectLinkAttrs.length - 1];
                dif = getCellObject(tempAttr, 16239, auxSheet, type) == null ? 0 : 1;
            } else {
                tempAttr = null;
            }
            // Starts at 1 when an entry is pending, so the pending column counts toward the
            // parity.
            int count1 = dif != 0 ? 0 : 1;
            for (int i = 1; i < rangeCount; i++) {
                BasicRange range = (BasicRange) ranges.get(i);
                int startRow = range.getStartRow();
                int startCol = range.getStartColumn();
                int endRow = range.getEndRow();
                int endCol = range.getEndColumn();
                int stCol;
                if (dif == 0) {
                    // Complete the pending entry with the first column of this range.
                    SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, startCol, endRow,
                            startCol, isLock);
                    if (i == 1) {
                        setOtherReference(tempAttr, 16239, auxSheet, type, next);
                    } else {
                        if (lastPoint != null) {
                            attr2 = (SheetRefAttr) lastPoint.clone();
                        }
                        // attr1 and attr3 still describe the last column of the previous range,
                        // and that column is now paired with the first column of this one.
                        objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr2, attr3, next);
                    }
                    stCol = startCol + 1;
                } else {
                    stCol = startCol;
                }
                for (int col = stCol; col <= endCol; col += 2) {
                    if (numRow2 > 0) {
                        attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, col, startRow + numRow2 - 1, col,
                                isLock);
                    } else {
                        attr1 = null;
                    }
                    attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col, endRow, col, isLock);
                    if (lastPoint != null) {
                        attr2 = (SheetRefAttr) lastPoint.clone();
                    }
                    if (col < endCol) {
                        SheetRefAttr next = new SheetRefAttr(sheetName, sheetIndex, startRow + numRow2, col + 1,
                                endRow, col + 1, isLock);
                        objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr2, attr3, next);
                        count++;
                        if (count > 255) {
                            return;
                        }
                    } else if (i == rangeCount - 1) {
                        objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr2, attr3, null);
                        count++;
                        if (count > 255) {
                            return;
                        }
                    }
                }
                // Same parity rule as the blank branch: an odd running total leaves a column
                // waiting for the next range.
                count1 = count1 + endCol - startCol + 1;
                dif = count1 % 2 == 0 ? 1 : 0;
            }
        }
    }

    /**
     * Draws borders over the columns of one block of cells.
     *
     * @param auxSheet
     * @param type
     * @param sheetName
     * @param sheetIndex
     * @param startRow
     * @param startCol
     * @param endRow
     * @param endCol
     * @param isLock
     */
    private static void autoFillVertical(AuxSheet auxSheet, int type, String sheetName, int sheetIndex, int startRow,
                                         int startCol, int endRow, int endCol, boolean isLock) {
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheet(sheetIndex);

        // There are three layouts. A value right of the start cell gives one entry with that cell
        // on top. A value below the start cell gives a pair for every other column. Otherwise one
        // entry covers the first, second and last columns whole.
        if (hasCellValue(sheet, startRow, startCol + 1)) {
            SheetRefAttr attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, startCol, endRow, startCol,
                    isLock);
            SheetRefAttr attr2 = new SheetRefAttr(sheetName, sheetIndex, startRow, startCol + 1, startRow, startCol + 1,
                    isLock);
            SheetRefAttr attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, startCol + 1, endRow,
                    startCol + 1, isLock);
            SheetRefAttr attr4 = new SheetRefAttr(sheetName, sheetIndex, startRow + 1, endCol, endRow, endCol, isLock);
            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr2, attr1, attr3, attr4);
        } else if (hasCellValue(sheet, startRow + 1, startCol)) {
            // One entry for every other column, paired with the column to its right.
            int count = 0;
            for (int col = startCol; col <= endCol; col += 2) {
                SheetRefAttr attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, col, endRow, col, isLock);
                SheetRefAttr attr2 = null;
                if (col < endCol) {
                    attr2 = new SheetRefAttr(sheetName, sheetIndex, startRow, col + 1, endRow, col + 1, isLock);
                }
                // The last column of an odd count is collected alone with a null partner.
                objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, null, null, attr1, attr2);
                count++;
                if (count > 255) {
                    break;
                }
            }
        } else {
            SheetRefAttr attr1 = new SheetRefAttr(sheetName, sheetIndex, startRow, startCol, endRow, startCol, isLock);
            SheetRefAttr attr2 = new SheetRefAttr(sheetName, sheetIndex, startRow, startCol + 1, endRow, startCol + 1,
                    isLock);
            SheetRefAttr attr3 = new SheetRefAttr(sheetName, sheetIndex, startRow, endCol, endRow, endCol, isLock);
            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, null, attr1, attr2, attr3);
        }
        // Clearing lastPoint means a later fill on a non-blank range adds entries with no upper
        // part.
        lastPoint = null;
    }

    /**
     * Draws borders row by row over groups of ranges whose first cell is empty; otherwise hands the ranges on to
     * autoFillValueRange.
     *
     * @param auxSheet
     * @param type
     * @param drawType
     * @param sheetName
     * @param sheetIndex
     * @param ranges
     * @param isLock
     */
    private static void autoFillContinuousRange(AuxSheet auxSheet, int type, int drawType, String sheetName,
                                                int sheetIndex, ArrayList ranges, boolean isLock) {
        // Used to get the cell value.
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheet(sheetIndex);
        int count = 0;
        SheetRefAttr attr1 = null;
        SheetRefAttr attr2 = null;
        SheetRefAttr attr3 = null;
        SheetRefAttr attr4 = null;

        // Obtain the selection range.
        BasicRange range = (BasicRange) ranges.get(0);
        int startRow = range.getStartRow();
        int startCol = range.getStartColumn();
        int endRow = range.getEndRow();
        int endCol = range.getEndColumn();
        if (sheet.getCellValue(startRow, startCol) == null) {
            // Ranges come in groups of rc entries.
            int rc = countRowRun(ranges);
            // Integer division: rc must not be 0, and ranges past the last whole group of rc are
            // not visited. Group g starts at index g * rc.
            int groupCount = ranges.size() / rc;

            // First column after the start of the first row that holds a value.
            int cell = -1;
            for (int i = startCol + 1; i <= endCol; i++) {
                if (sheet.getCellValue(startRow, i) != null) {
                    cell = i;
                    break;
                }
            }

            boolean isWrap;

            if (cell == -1) {
                isWrap = rc > 1 ? true : false;
                cell = !isWrap && endCol != startCol ? endCol - 1 : endCol;
            } else {
                cell = cell - 1;
                isWrap = false;
            }

            // First row below the start that holds a value in that column.
            int rm = -1;
            for (int i = startRow + 1; i <= endRow; i++) {
                if (sheet.getCellValue(i, cell) != null) {
                    rm = i;
                    break;
                }
            }
            boolean isLineWrap;
            if (rm == -1) {
                isLineWrap = groupCount > 1 ? true : false;
                // With line wrap or a single row, rm takes endRow, so the whole first group is
                // header and its body loops below do nothing.
                rm = !isLineWrap && endRow != startRow ? endRow - 1 : endRow;
            } else {
                rm = rm - 1;
                isLineWrap = false;
            }

            if (isWrap) {
                // Rows startRow to rm of the first group form the header. Every entry gets its own
                // clone of it, and it becomes lastPoint at the end.
                attr3 = createRange(ranges, 1, rc - 1, true, startRow, rm, 0, sheetName, sheetIndex, isLock);

                if (drawType == 8) {
                    // False while an entry is waiting for the first row of the next group.
                    boolean drawEndRow = true;
                    // Rows passed so far; its parity tells where the next group starts.
                    int mt = 0;
                    if (!isLineWrap) {
                        for (int i = rm + 1; i <= endRow; i += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, endCol, isLock);
                            attr2 = createRange(ranges, 1, rc - 1, true, i, i, 0, sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (i < endRow) {
                                SheetRefAttr next = createRange(ranges, 1, rc - 1, true, i + 1, i + 1, 0, sheetName,
                                        sheetIndex, isLock);

                                objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, next);

                                if (++count > 255) {
                                    break;
                                }
                            } else {
                                // The first group's last row had no partner, so the first row of
                                // the next group must complete this entry.
                                drawEndRow = false;
                            }
                        }

                        // For example, rm 3 and endRow 8 give rows 4, 6 and 8, where 8 is left
                        // pending, and mt 5 is odd.
                        mt = endRow - rm;
                    }

                    // Group 0 was drawn above, from the row after rm, so this loop starts at group
                    // 1.
                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        int groupEndCol = range.getEndColumn();

                        int row;
                        if (drawEndRow == false) {
                            // Complete the pending entry with the first row of this group.
                            SheetRefAttr next = createRange(ranges, groupIndex + 1, rc - 1, true, groupStartRow,
                                    groupStartRow, 0, sheetName, sheetIndex, isLock);

                            attr4 = (SheetRefAttr) attr3.clone();

                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, next);

                            row = groupStartRow + 1;
                        } else {
                            row = groupStartRow;
                        }

                        for (; row <= groupEndRow; row += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, groupEndCol,
                                    isLock);
                            attr2 = createRange(ranges, groupIndex + 1, rc - 1, true, row, row, 0, sheetName,
                                    sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (row < groupEndRow) {
                                SheetRefAttr next = createRange(ranges, groupIndex + 1, rc - 1, true, row + 1, row + 1,
                                        0, sheetName, sheetIndex, isLock);

                                objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, next);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            } else if (i == groupCount - 1) {
                                objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, null);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            }
                        }

                        mt = mt + groupEndRow - groupStartRow + 1;
                        // An even total means no row is pending, so the next group starts its
                        // pairs at its first row.
                        drawEndRow = mt % 2 == 0 ? true : false;
                    }
                } else {
                    if (!isLineWrap) {
                        // count starts again at 0 here. The break below leaves only this loop, so
                        // the group loop still runs and stops after its first entry once count is
                        // past 255.
                        count = 0;
                        for (int i = rm + 1; i <= endRow; i++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, endCol, isLock);
                            attr2 = createRange(ranges, 1, rc - 1, true, i, i, 0, sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break;
                            }
                        }
                    }

                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        int groupEndCol = range.getEndColumn();
                        for (int row = groupStartRow; row <= groupEndRow; row++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, groupEndCol,
                                    isLock);
                            attr2 = createRange(ranges, groupIndex + 1, rc - 1, true, row, row, 0, sheetName,
                                    sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break out;
                            }
                        }
                    }

                }

            } else {
                // The width passed on is the number of header columns. For example, startCol 2 and
                // cell 4 give 3.
                attr3 = createRange(ranges, 0, rc, true, startRow, rm, cell - startCol + 1, sheetName, sheetIndex,
                        isLock);

                if (drawType == 8) {
                    // False while an entry is waiting for the first row of the next group.
                    boolean drawEndRow = true;
                    // Rows passed so far; its parity tells where the next group starts.
                    int mt = 0;

                    if (!isLineWrap) {
                        count = 0;
                        for (int i = rm + 1; i <= endRow; i += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, cell, isLock);
                            attr2 = createRange(ranges, 0, rc, true, i, i, cell - startCol + 1, sheetName, sheetIndex,
                                    isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (i < endRow) {
                                SheetRefAttr next = createRange(ranges, 0, rc, true, i + 1, i + 1, cell - startCol + 1,
                                        sheetName, sheetIndex, isLock);

                                objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, next);

                                if (++count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break;
                                }
                            } else {
                                drawEndRow = false;
                            }
                        }
                        // Same parity start as the wrap case: the number of rows after rm in the
                        // first group.
                        mt = endRow - rm;
                    }

                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        range.getEndColumn();

                        int row;
                        if (drawEndRow == false) {
                            // Complete the pending entry with the first row of this group.
                            SheetRefAttr next = createRange(ranges, groupIndex, rc, true, groupStartRow, groupStartRow,
                                    cell - groupStartCol + 1, sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, next);

                            row = groupStartRow + 1;
                        } else {
                            row = groupStartRow;
                        }
                        for (; row <= groupEndRow; row += 2) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, cell, isLock);
                            attr2 = createRange(ranges, groupIndex, rc, true, row, row, cell - groupStartCol + 1,
                                    sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();
                            if (row < groupEndRow) {
                                SheetRefAttr next = createRange(ranges, groupIndex, rc, true, row + 1, row + 1,
                                        cell - groupStartCol + 1, sheetName, sheetIndex, isLock);

                                objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, next);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            } else if (i == groupCount - 1) {
                                objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, null);

                                count++;
                                if (count > 255) {
                                    // Stop drawing if it exceeds 256 entries.
                                    break out;
                                }
                            }
                        }

                        mt = mt + groupEndRow - groupStartRow + 1;
                        drawEndRow = mt % 2 == 0 ? true : false;
                    }
                } else {

                    if (!isLineWrap) {
                        count = 0;
                        for (int i = rm + 1; i <= endRow; i++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, i, startCol, i, cell, isLock);
                            attr2 = createRange(ranges, 0, rc, true, i, i, cell - startCol + 1, sheetName, sheetIndex,
                                    isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break;
                            }
                        }

                    }

                    out: for (int i = 1; i < groupCount; i++) {
                        int groupIndex = i * rc;
                        range = (BasicRange) ranges.get(groupIndex);
                        int groupStartRow = range.getStartRow();
                        int groupStartCol = range.getStartColumn();
                        int groupEndRow = range.getEndRow();
                        range.getEndColumn();
                        for (int row = groupStartRow; row <= groupEndRow; row++) {
                            attr1 = new SheetRefAttr(sheetName, sheetIndex, row, groupStartCol, row, cell, isLock);
                            attr2 = createRange(ranges, groupIndex, rc, true, row, row, cell - groupStartCol + 1,
                                    sheetName, sheetIndex, isLock);
                            attr4 = (SheetRefAttr) attr3.clone();

                            objectLinkAttrs = collect(objectLinkAttrs, auxSheet, type, attr1, attr4, attr2, null);

                            count++;
                            if (count > 255) {
                                // Stop drawing if it exceeds 256 entries.
                                break out;
                            }
                        }
                    }

                }
            }
            // lastPoint is set only when the first cell was empty. The return keeps that path from
            // also reaching autoFillValueRange.
            lastPoint = attr3;
            return;
        }

        // Reached only when the first cell of range 0 holds a value. The sheet already looked up
        // is passed on.
        autoFillValueRange(auxSheet, type, drawType, sheetName, sheetIndex, ranges, sheet, isLock);
    }

}
