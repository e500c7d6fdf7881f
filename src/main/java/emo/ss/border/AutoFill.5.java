package emo.ss.border;

import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.model.Sheet;
import java.util.ArrayList;

/**
 * Builds series entries from a list of BasicRange areas laid out as rowGroups consecutive runs of
 * perRow ranges. Collected entries are kept in borderCache, and the category reference from the
 * last fill is kept in lastRange.
 */
public class AutoFill {
    /**
     * Every collect call receives this array and its result replaces it, so the array must be
     * passed in and reassigned on each call.
     */
    private static Object[] borderCache;
    /**
     * Set at the end of fillSeries to the category reference it built. It is null when no header
     * rows were found, and it is also cleared on the early returns.
     */
    private static SheetRefAttr lastRange;
    private static String defaultText = "";
    public static int currentIndex = -1;

    /**
     * list must be non-empty. Group g is list[g * perRow .. g * perRow + perRow - 1], and a
     * group's rows are always read from its first range. Style 8 passes two rows to each collect
     * call (values and next); any other style passes one row per call. collect receives (name,
     * categories, values, next), with null in a slot that has no source.
     */
    private static void fillSeries(final AuxSheet auxSheet, final int type, final int style, final String sheetName, final int sheetIndex, final ArrayList list, final Sheet sheet, final boolean absolute) {
        // In style 8 these outlive each area, so a row left over from an area with an odd row
        // count can be paired with the first row of the next area.
        SheetRefAttr nameRef = null;
        SheetRefAttr valueRef = null;
        int perRow = countRowRun(list);
        // Integer division, so ranges past the last full run are never visited. For example, 7
        // ranges with perRow 3 give 2 groups, and the seventh range is skipped.
        int rowGroups = list.size() / perRow;
        // Header rows are detected on the last range of the first group. Header columns are
        // detected further down on the first range of the last group.
        BasicRange lastColumnRange = (BasicRange) list.get(perRow - 1);
        int startRow = lastColumnRange.getStartRow();
        lastColumnRange.getStartColumn();
        int endRow = lastColumnRange.getEndRow();
        int endColumn = lastColumnRange.getEndColumn();
        // first row whose cell in the last column fails hasTextValue, or -1 if none does
        int firstValueRow = startRow;
        while (true) {
            if (firstValueRow > endRow) {
                firstValueRow = -1;
                break;
            }
            if (!hasTextValue(sheet, firstValueRow, endColumn)) {
                break;
            }
            firstValueRow++;
        }
        // headerEndRow is the last header row, or -1 when the first scanned row already fails the
        // test. allRowsText is 1 only when every scanned row passes and there is more than one
        // group; the whole first group is then header.
        int headerEndRow;
        int allRowsText;
        if (firstValueRow == -1) {
            if (rowGroups > 1) {
                allRowsText = 1;
            } else {
                allRowsText = 0;
            }
            // With a single group whose rows all pass, the last row is kept as data: rows 4..7
            // give headerEndRow 6. A one-row range keeps headerEndRow on that row, which leaves
            // group 0 with no data rows.
            headerEndRow = allRowsText == 0 && endRow != startRow ? endRow - 1 : endRow;
        } else if (firstValueRow == startRow) {
            headerEndRow = -1;
            allRowsText = 0;
        } else {
            headerEndRow = firstValueRow - 1;
            allRowsText = 0;
        }
        // First range of the last group. Only its bottom row is scanned for header columns.
        BasicRange lastRowRange = (BasicRange) list.get((rowGroups - 1) * perRow);
        lastRowRange.getStartRow();
        int startColumn = lastRowRange.getStartColumn();
        int bottomRow = lastRowRange.getEndRow();
        int bottomEndColumn = lastRowRange.getEndColumn();
        // first column whose cell in the bottom row fails hasTextValue, or -1 if none does
        int firstValueColumn = startColumn;
        while (true) {
            if (firstValueColumn > bottomEndColumn) {
                firstValueColumn = -1;
                break;
            }
            if (!hasTextValue(sheet, bottomRow, firstValueColumn)) {
                break;
            }
            firstValueColumn++;
        }
        // Mirrors the row rules. allColumnsText is 1 only when every column passes and perRow > 1,
        // meaning the first range of each group is header. A single range whose columns all pass
        // keeps its last column as data: columns 2..5 give headerEndColumn 4.
        int allColumnsText;
        int headerEndColumn;
        if (firstValueColumn == -1) {
            if (perRow > 1) {
                allColumnsText = 1;
            } else {
                allColumnsText = 0;
            }
            headerEndColumn = allColumnsText == 0 && bottomEndColumn != startColumn ? bottomEndColumn - 1 : bottomEndColumn;
        } else if (firstValueColumn == startColumn) {
            headerEndColumn = -1;
            allColumnsText = 0;
        } else {
            headerEndColumn = firstValueColumn - 1;
            allColumnsText = 0;
        }
        // entries added so far; every loop stops once more than 255 are added
        int seriesCount = 0;
        SheetRefAttr categoryRef;
        // No header rows and no header columns: every row of every group becomes an entry with
        // values only, with no name and no categories.
        if (headerEndRow == -1 && headerEndColumn == -1) {
            if (style == 8) {
                // style 8 takes the rows in pairs, carrying an odd row over to the next area
                int rowsSoFar = 0;
                int evenStart = 1;
                // Example with two areas of three rows, a..a+2 and b..b+2. The first area pairs
                // (a, a+1) and leaves a+2 in valueRef; rowsSoFar becomes 3, so evenStart is 0. The
                // second area then pairs (a+2, b), followed by (b+1, b+2).
                pairs: for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaEndRow = area.getEndRow();
                    int row;
                    // evenStart 0 means an odd row from the previous area is still waiting in
                    // valueRef. This call pairs it with this area's first row and does not add to
                    // seriesCount.
                    if (evenStart == 0) {
                        SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, null, null, valueRef, nextRef);
                        row = areaStartRow + 1;
                    } else {
                        row = areaStartRow;
                    }
                    for (; row <= areaEndRow; row += 2) {
                        valueRef = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        // The last row of an odd area is written alone, with a null next, only in
                        // the final group. Otherwise it stays in valueRef for the next area.
                        if (row < areaEndRow) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                            borderCache = collect(borderCache, auxSheet, type, null, null, valueRef, nextRef);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        } else if (group == rowGroups - 1) {
                            borderCache = collect(borderCache, auxSheet, type, null, null, valueRef, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        }
                    }
                    rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                    // evenStart is 1 when the rows handled so far are even in number, so the next
                    // area starts a fresh pair.
                    evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                }
                categoryRef = null;
            } else {
                for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaEndRow = area.getEndRow();
                    for (int row = areaStartRow; row <= areaEndRow; row++) {
                        SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, null, null, rowValues, null);
                        seriesCount++;
                        // Past 255 entries the method returns at once. Clearing lastRange gives
                        // the same value that the null categoryRef of this branch would leave.
                        if (seriesCount > 255) {
                            lastRange = null;
                            return;
                        }
                    }
                }
                categoryRef = null;
            }
        } else if (headerEndRow == -1) {
            // With allColumnsText, the whole first range of each group is the name, and the values
            // come from the remaining perRow - 1 ranges.
            if (allColumnsText != 0) {
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    pairs: for (int group = 0; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            // nameRef still holds the name of the carried odd row, so the pair
                            // keeps that row's name.
                            borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            nameRef = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            valueRef = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                                if (++seriesCount > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, null);
                                if (++seriesCount > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                    categoryRef = null;
                } else {
                    for (int group = 0; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            borderCache = collect(borderCache, auxSheet, type, rowName, null, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                lastRange = null;
                                return;
                            }
                        }
                    }
                    categoryRef = null;
                }
            } else if (style == 8) {
                int rowsSoFar = 0;
                int evenStart = 1;
                pairs: for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaStartColumn = area.getStartColumn();
                    int areaEndRow = area.getEndRow();
                    area.getEndColumn();
                    int row;
                    if (evenStart == 0) {
                        // The seventh argument is this area's header column count. For example,
                        // start column 1 and headerEndColumn 2 give 2.
                        SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                        row = areaStartRow + 1;
                    } else {
                        row = areaStartRow;
                    }
                    for (; row <= areaEndRow; row += 2) {
                        nameRef = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                        valueRef = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                        if (row < areaEndRow) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, nextRef);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        } else if (group == rowGroups - 1) {
                            borderCache = collect(borderCache, auxSheet, type, nameRef, null, valueRef, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break pairs;
                            }
                        }
                    }
                    rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                    evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                }
                categoryRef = null;
            } else {
                for (int group = 0; group < rowGroups; group++) {
                    int groupStart = group * perRow;
                    BasicRange area = (BasicRange) list.get(groupStart);
                    int areaStartRow = area.getStartRow();
                    int areaStartColumn = area.getStartColumn();
                    int areaEndRow = area.getEndRow();
                    area.getEndColumn();
                    for (int row = areaStartRow; row <= areaEndRow; row++) {
                        SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                        SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                        borderCache = collect(borderCache, auxSheet, type, rowName, null, rowValues, null);
                        seriesCount++;
                        if (seriesCount > 255) {
                            lastRange = null;
                            return;
                        }
                    }
                }
                categoryRef = null;
            }
        } else if (headerEndColumn == -1) {
            BasicRange firstArea = (BasicRange) list.get(0);
            int firstStartRow = firstArea.getStartRow();
            firstArea.getStartColumn();
            int firstEndRow = firstArea.getEndRow();
            firstArea.getEndColumn();
            if (allColumnsText != 0) {
                categoryRef = createRange(list, 0, perRow, true, firstStartRow, firstEndRow, 0, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, valueRef, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            valueRef = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, null, categories, valueRef, nextRef);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, null, categories, valueRef, null);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break rows;
                            }
                        }
                    }
                }
            } else {
                // Categories end at headerEndRow. The data of group 0 starts at headerEndRow + 1,
                // and later groups are used whole.
                categoryRef = createRange(list, 0, perRow, true, firstStartRow, headerEndRow, 0, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    SheetRefAttr pendingValue = null;
                    int evenStart = 1;
                    int count = 0;
                    // The data rows of group 0 are paired first. An odd last row sets evenStart to
                    // 0 and stays in pendingValue, to be paired with the first row of group 1.
                    for (int row = headerEndRow + 1; row <= firstEndRow; row += 2) {
                        pendingValue = createRange(list, 0, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        if (row < firstEndRow) {
                            SheetRefAttr nextRef = createRange(list, 0, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, nextRef);
                            // This break leaves only the group 0 loop. count carries over into the
                            // group loop, which stops at the same limit.
                            if (++count > 255) {
                                break;
                            }
                        } else {
                            evenStart = 0;
                        }
                    }
                    // Number of data rows in group 0, used for the parity of later groups. For
                    // example, header row 0 with rows 0..3 gives 3.
                    int rowsSoFar = firstEndRow - headerEndRow;
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, 0, perRow, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            pendingValue = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, nextRef);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, null, categories, pendingValue, null);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    int count = 0;
                    // Each data row of group 0 is one entry, followed by every row of the later
                    // groups, all sharing the same category span.
                    for (int row = headerEndRow + 1; row <= firstEndRow; row++) {
                        SheetRefAttr rowValues = createRange(list, 0, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                        SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                        borderCache = collect(borderCache, auxSheet, type, null, categories, rowValues, null);
                        if (++count > 255) {
                            break;
                        }
                    }
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaEndRow = area.getEndRow();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, null, categories, rowValues, null);
                            count++;
                            if (count > 255) {
                                break rows;
                            }
                        }
                    }
                }
            }
        } else {
            BasicRange firstArea = (BasicRange) list.get(0);
            int firstStartRow = firstArea.getStartRow();
            int firstStartColumn = firstArea.getStartColumn();
            int firstEndRow = firstArea.getEndRow();
            int firstEndColumn = firstArea.getEndColumn();
            if (allColumnsText != 0) {
                // With allColumnsText, the first range of group 0 holds the names. The categories
                // therefore skip it and cover the header rows of the other perRow - 1 ranges.
                categoryRef = createRange(list, 1, perRow - 1, true, firstStartRow, headerEndRow, 0, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    SheetRefAttr pendingValue;
                    int count;
                    SheetRefAttr pendingName;
                    // allRowsText 1 means group 0 is header only, so data starts at group 1 with
                    // no carried row. Otherwise the rows of group 0 after headerEndRow are paired
                    // first.
                    if (allRowsText == 0) {
                        count = 0;
                        pendingValue = null;
                        pendingName = null;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row += 2) {
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, firstEndColumn, absolute);
                            pendingValue = createRange(list, 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            if (row < firstEndRow) {
                                SheetRefAttr nextRef = createRange(list, 1, perRow - 1, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                if (++count > 255) {
                                    break;
                                }
                            } else {
                                evenStart = 0;
                            }
                        }
                        rowsSoFar = firstEndRow - headerEndRow;
                    } else {
                        count = 0;
                        pendingValue = null;
                        pendingName = null;
                    }
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, areaStartRow, areaStartRow, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            // pendingName still names the carried odd row, so the pair keeps that
                            // row's name.
                            borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            pendingValue = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart + 1, perRow - 1, true, row + 1, row + 1, 0, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, null);
                                count++;
                                if (count > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    // Group 0 contributes rows only when it is not all header.
                    if (allRowsText == 0) {
                        // seriesCount restarts at 0 here, and the group loop below keeps counting
                        // from the value this loop reaches.
                        seriesCount = 0;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, firstEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break;
                            }
                        }
                    }
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        int areaEndColumn = area.getEndColumn();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, areaEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, groupStart + 1, perRow - 1, true, row, row, 0, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            if (++seriesCount > 255) {
                                break rows;
                            }
                        }
                    }
                }
            } else {
                // Categories cover the header rows of all ranges in group 0, with the header
                // column count, headerEndColumn - firstStartColumn + 1, as the seventh argument.
                categoryRef = createRange(list, 0, perRow, true, firstStartRow, headerEndRow, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                if (style == 8) {
                    int rowsSoFar = 0;
                    int evenStart = 1;
                    SheetRefAttr pendingValue;
                    SheetRefAttr pendingName;
                    if (allRowsText == 0) {
                        pendingValue = null;
                        pendingName = null;
                        seriesCount = 0;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row += 2) {
                            // Names run from firstStartColumn to headerEndColumn of the row. The
                            // values start after those columns.
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, headerEndColumn, absolute);
                            pendingValue = createRange(list, 0, perRow, true, row, row, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                            if (row < firstEndRow) {
                                SheetRefAttr nextRef = createRange(list, 0, perRow, true, row + 1, row + 1, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                                SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                if (++seriesCount > 255) {
                                    break;
                                }
                            } else {
                                evenStart = 0;
                            }
                        }
                        rowsSoFar = firstEndRow - headerEndRow;
                    } else {
                        pendingValue = null;
                        pendingName = null;
                    }
                    pairs: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        area.getEndColumn();
                        int row;
                        if (evenStart == 0) {
                            SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, areaStartRow, areaStartRow, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                            row = areaStartRow + 1;
                        } else {
                            row = areaStartRow;
                        }
                        for (; row <= areaEndRow; row += 2) {
                            // The name is bounded by the shared headerEndColumn, while the seventh
                            // argument is recomputed from each area's own start column.
                            pendingName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                            pendingValue = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            if (row < areaEndRow) {
                                SheetRefAttr nextRef = createRange(list, groupStart, perRow, true, row + 1, row + 1, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, nextRef);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            } else if (group == rowGroups - 1) {
                                borderCache = collect(borderCache, auxSheet, type, pendingName, categories, pendingValue, null);
                                seriesCount++;
                                if (seriesCount > 255) {
                                    break pairs;
                                }
                            }
                        }
                        rowsSoFar = rowsSoFar + areaEndRow - areaStartRow + 1;
                        evenStart = rowsSoFar % 2 == 0 ? 1 : 0;
                    }
                } else {
                    if (allRowsText == 0) {
                        seriesCount = 0;
                        for (int row = headerEndRow + 1; row <= firstEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, firstStartColumn, row, headerEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, 0, perRow, true, row, row, headerEndColumn - firstStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            seriesCount++;
                            if (seriesCount > 255) {
                                break;
                            }
                        }
                    }
                    // Each row of groups 1 onward is one entry, continuing the count left by group
                    // 0.
                    rows: for (int group = 1; group < rowGroups; group++) {
                        int groupStart = group * perRow;
                        BasicRange area = (BasicRange) list.get(groupStart);
                        int areaStartRow = area.getStartRow();
                        int areaStartColumn = area.getStartColumn();
                        int areaEndRow = area.getEndRow();
                        area.getEndColumn();
                        for (int row = areaStartRow; row <= areaEndRow; row++) {
                            SheetRefAttr rowName = new SheetRefAttr(sheetName, sheetIndex, row, areaStartColumn, row, headerEndColumn, absolute);
                            SheetRefAttr rowValues = createRange(list, groupStart, perRow, true, row, row, headerEndColumn - areaStartColumn + 1, sheetName, sheetIndex, absolute);
                            SheetRefAttr categories = (SheetRefAttr) categoryRef.clone();
                            borderCache = collect(borderCache, auxSheet, type, rowName, categories, rowValues, null);
                            if (++seriesCount > 255) {
                                break rows;
                            }
                        }
                    }
                }
            }
        }
        // categoryRef is null in the branches without header rows, so lastRange is null after
        // them.
        lastRange = categoryRef;
    }
}
