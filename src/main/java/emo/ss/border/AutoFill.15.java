package emo.ss.border;

import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.ss.model.Sheet;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Border ranges for a fill are accumulated in the static borderCache, which collect receives and
 * returns; this state is shared by every caller of the class.
 */
public class AutoFill {
    private static Object[] borderCache;
    private static String defaultText = "";
    private static SheetRefAttr lastRange;
    public static int currentIndex = -1;

    /**
     * Pairs columns col to lastCol over rows row to endRow and appends each pair to borderCache.
     * The loops advance the col parameter itself.
     */
    private static void addEdgeBorders(AuxSheet aux, int kind, String sheetName, int sheetIndex, int row, int col, int endRow, int lastCol, boolean keepFormat) {
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheet(sheetIndex);
        SheetRefAttr pending;

        // The text probes right of and below the start cell choose between splitting row off as a
        // one-cell head range and taking whole columns from row to endRow.
        if (hasTextValue(sheet, row, col + 1)) {
            if (hasTextValue(sheet, row + 1, col)) {
                // An odd difference means an even number of columns, which pair exactly from col:
                // col 2 to lastCol 5 gives (2,3) and (4,5). Otherwise column col is held back as
                // pending and pairing starts at col + 1: col 2 to 6 holds 2 back and pairs (3,4)
                // and (5,6).
                if ((lastCol - col) % 2 == 1) {
                    int count = 0;

                    for(; col <= lastCol; col += 2) {
                        SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, col, row, col, keepFormat);
                        SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                        SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, col + 1, endRow, col + 1, keepFormat) : null;
                        borderCache = collect(borderCache, aux, kind, head, null, left, right);
                        ++count;
                        // At most 256 pairs are collected per loop, because count passes 255 only
                        // after the 256th collect.
                        if (count > 255) {
                            break;
                        }
                    }

                    pending = null;
                } else {
                    pending = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                    int count = 0;

                    for(int next = col + 1; next <= lastCol; next += 2) {
                        SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, row, next, keepFormat);
                        SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, next, endRow, next, keepFormat);
                        SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, next + 1, endRow, next + 1, keepFormat) : null;
                        // Each call gets its own clone rather than the pending instance reused
                        // across iterations.
                        SheetRefAttr prev = (SheetRefAttr) pending.clone();
                        borderCache = collect(borderCache, aux, kind, head, prev, left, right);
                        ++count;
                        if (count > 255) {
                            break;
                        }
                    }
                }
            } else if ((lastCol - col) % 2 == 1) {
                pending = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                int count = 0;

                for(int next = col + 1; next <= lastCol; next += 2) {
                    SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, row, next, keepFormat);
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, next, endRow, next, keepFormat);
                    SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, next + 1, endRow, next + 1, keepFormat) : null;
                    SheetRefAttr prev = (SheetRefAttr) pending.clone();
                    borderCache = collect(borderCache, aux, kind, head, prev, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
            } else {
                pending = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                int count = 0;

                for(int next = col + 1; next <= lastCol; next += 2) {
                    SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, row, next, keepFormat);
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, next, endRow, next, keepFormat);
                    SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, next + 1, endRow, next + 1, keepFormat) : null;
                    SheetRefAttr prev = (SheetRefAttr) pending.clone();
                    borderCache = collect(borderCache, aux, kind, head, prev, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
            }
        } else if (hasTextValue(sheet, row + 1, col)) {
            if ((lastCol - col) % 2 == 1) {
                int count = 0;

                for(; col <= lastCol; col += 2) {
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
                    SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, col + 1, endRow, col + 1, keepFormat) : null;
                    borderCache = collect(borderCache, aux, kind, null, null, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
                pending = null;
            } else if ((endRow - row) % 2 == 1) {
                int count = 0;

                for(; col <= lastCol; col += 2) {
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
                    SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, col + 1, endRow, col + 1, keepFormat) : null;
                    borderCache = collect(borderCache, aux, kind, null, null, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
                pending = null;
            } else {
                int count = 0;

                for(; col <= lastCol; col += 2) {
                    SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, col, row, col, keepFormat);
                    SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row + 1, col, endRow, col, keepFormat);
                    SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row + 1, col + 1, endRow, col + 1, keepFormat) : null;
                    borderCache = collect(borderCache, aux, kind, head, null, left, right);
                    ++count;
                    if (count > 255) {
                        break;
                    }
                }
                pending = null;
            }
        } else if ((lastCol - col) % 2 == 1) {
            int count = 0;

            for(; col <= lastCol; col += 2) {
                SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
                SheetRefAttr right = col < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, col + 1, endRow, col + 1, keepFormat) : null;
                borderCache = collect(borderCache, aux, kind, null, null, left, right);
                ++count;
                if (count > 255) {
                    break;
                }
            }
            pending = null;
        } else {
            // No text beside or below the start cell, so columns span row to endRow with no head
            // range. Column col is held back and passed as the previous range for every later
            // pair.
            pending = new SheetRefAttr(sheetName, sheetIndex, row, col, endRow, col, keepFormat);
            int count = 0;

            for(int next = col + 1; next <= lastCol; next += 2) {
                SheetRefAttr head = new SheetRefAttr(sheetName, sheetIndex, row, next, endRow, next, keepFormat);
                SheetRefAttr right = next < lastCol ? new SheetRefAttr(sheetName, sheetIndex, row, next + 1, endRow, next + 1, keepFormat) : null;
                SheetRefAttr prev = (SheetRefAttr) pending.clone();
                // The pair's first column goes in the slot the other loops use for left, and the
                // head slot is null.
                borderCache = collect(borderCache, aux, kind, null, prev, head, right);
                if (++count > 255) {
                    break;
                }
            }
        }

        // lastRange keeps the held-back first column, or null when pairing started at col itself.
        lastRange = pending;
    }

    /**
     * list must hold at least one BasicRange, and the first gives the bounds of the whole fill.
     * fillType 8 pairs columns two at a time; any other value handles them one by one.
     */
    private static void buildMergedBorders(AuxSheet aux, int kind, int fillType, String sheetName, int sheetIndex, ArrayList list, boolean keepFormat) {
        // Both statics are cleared first, so the cache and lastRange reflect only this call;
        // addEdgeBorders appends without clearing.
        borderCache = null;
        lastRange = null;
        Sheet sheet = DocumentManager.findBinderByName(sheetName).getSheet(sheetIndex);
        int count = 0;
        SheetRefAttr pending = null;
        BasicRange first = (BasicRange) list.get(0);
        int startRow = first.getStartRow();
        int startColumn = first.getStartColumn();
        int endRow = first.getEndRow();
        int endColumn = first.getEndColumn();
        // An empty top-left cell sends the list through the grouped layout below; a value there
        // sends it to buildSelectionRanges instead.
        if (sheet.getCellValue(startRow, startColumn) == null) {
            int groups = countRowRun(list);
            // countRowRun must return at least 1 here or the division throws. Any remainder of
            // list.size() over groups is dropped.
            int groupSize = list.size() / groups;
            ArrayList grouped = reshapeCells(list, groups, groupSize);
            int colScan = startColumn + 1;
            int midCol;
            while (true) {
                if (colScan > endColumn) {
                    // -1 marks that no value was found in startRow to the right of startColumn.
                    colScan = -1;
                    break;
                }
                if (sheet.getCellValue(startRow, colScan) != null) {
                    break;
                }
                ++colScan;
            }

            boolean needExpand;
            if (colScan == -1) {
                needExpand = groups > 1;
                // With no value in the top row, midCol stops one short of endColumn so the last
                // column goes through the per-column loops below. It stays at endColumn when there
                // are several groups or the range is one column wide.
                midCol = needExpand || endColumn == startColumn ? endColumn : endColumn - 1;
            } else {
                // midCol is the column before the first value found. For example, start column 2
                // and a value in column 5 give midCol 4.
                midCol = colScan - 1;
                needExpand = false;
            }

            int rowScan = startRow + 1;
            boolean useMiddle;
            while (true) {
                if (rowScan > endRow) {
                    rowScan = -1;
                    break;
                }
                if (sheet.getCellValue(rowScan, midCol) != null) {
                    break;
                }
                ++rowScan;
            }

            if (rowScan == -1) {
                useMiddle = groupSize > 1;
                // Same rule for rows: rowScan ends at endRow when each group has more than one
                // entry or the range is one row high, and at endRow - 1 otherwise.
                rowScan = useMiddle || endRow == startRow ? endRow : endRow - 1;
            } else {
                // rowScan becomes the last empty row above the value found in column midCol.
                --rowScan;
                useMiddle = false;
            }

            SheetRefAttr base;
            if (useMiddle) {
                // The middle-row layout passes entries 1 to groupSize - 1 of each group, skipping
                // the first, and 0 as the last int. The other layout passes all groupSize entries
                // and the row count from startRow to rowScan.
                base = createRange(grouped, 1, groupSize - 1, false, startColumn, midCol, 0, sheetName, sheetIndex, keepFormat);
                if (fillType == 8) {
                    int offset = 0;
                    int parity = 1;
                    SheetRefAttr left;
                    int counter;
                    if (!needExpand) {
                        left = null;
                        counter = 0;

                        for(int col = midCol + 1; col <= endColumn; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow, col, endRow, col, keepFormat);
                            pending = createRange(grouped, 1, groupSize - 1, false, col, col, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn) {
                                SheetRefAttr right = createRange(grouped, 1, groupSize - 1, false, col + 1, col + 1, 0, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                // This branch counts with counter, not count, and the 256-call cap
                                // is shared with the group loop below.
                                if (++counter > 255) {
                                    break;
                                }
                            } else {
                                // An odd number of columns past midCol leaves the last one
                                // unpaired. Nothing is collected for it here; left and pending
                                // keep it so the first group can pair it.
                                parity = 0;
                            }
                        }

                        offset = endColumn - midCol;
                    } else {
                        left = null;
                        counter = 0;
                    }

                    groupLoop1:
                    for (int groupIdx = 1; groupIdx < groups; ++groupIdx) {
                        // grouped holds the groups back to back, groupSize entries each. Group
                        // groupIdx therefore begins at groupIdx * groupSize, and its first entry
                        // supplies the row and column span.
                        int groupStart = groupIdx * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupStart);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        int endRow1 = cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();
                        int col;
                        // Parity 0 means the previous span ended on a lone column whose left and
                        // pending are still set. That column is joined with this group's first
                        // column as right, and pairing resumes at the group's second column.
                        if (parity == 0) {
                            SheetRefAttr prev = createRange(grouped, groupStart + 1, groupSize - 1, false, startColumn1, startColumn1, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr cur = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, cur, pending, prev);
                            col = startColumn1 + 1;
                        } else {
                            col = startColumn1;
                        }

                        for (; col <= endColumn1; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, endRow1, col, keepFormat);
                            pending = createRange(grouped, groupStart + 1, groupSize - 1, false, col, col, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn1) {
                                SheetRefAttr right = createRange(grouped, groupStart + 1, groupSize - 1, false, col + 1, col + 1, 0, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                ++counter;
                                if (counter > 255) {
                                    break groupLoop1;
                                }
                            } else if (groupIdx == groups - 1) {
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, null);
                                ++counter;
                                if (counter > 255) {
                                    break groupLoop1;
                                }
                            }
                        }

                        offset = offset + endColumn1 - startColumn1 + 1;
                        // After each group, offset counts every column handled so far past midCol.
                        // An odd total means the group's last column had no partner, so parity 0
                        // makes the next group pair it with its own first column. For example,
                        // offset 3 after the leading loop plus a 4-column group gives 7, which is
                        // odd, so parity becomes 0.
                        parity = offset % 2 == 0 ? 1 : 0;
                    }
                } else {
                    if (!needExpand) {
                        for(int offset = midCol + 1; offset <= endColumn; ++offset) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow, offset, endRow, offset, keepFormat);
                            SheetRefAttr right = createRange(grouped, 1, groupSize - 1, false, offset, offset, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            ++count;
                            if (count > 255) {
                                break;
                            }
                        }
                    }

                    groupLoop2:
                    for(int offset = 1; offset < groups; ++offset) {
                        int groupIndex = offset * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupIndex);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        int endRow1 = cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();

                        for (int col = startColumn1; col <= endColumn1; ++col) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, endRow1, col, keepFormat);
                            SheetRefAttr right = createRange(grouped, groupIndex + 1, groupSize - 1, false, col, col, 0, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            // count is not reset after the loop over columns past midCol, so the
                            // 256-call cap covers both loops together.
                            ++count;
                            if (count > 255) {
                                break groupLoop2;
                            }
                        }
                    }
                }
            } else {
                // The row count is inclusive, so startRow 4 and rowScan 6 give 3.
                base = createRange(grouped, 0, groupSize, false, startColumn, midCol, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                if (fillType == 8) {
                    int offset = 0;
                    int parity = 1;
                    SheetRefAttr left;
                    if (!needExpand) {
                        left = null;
                        count = 0;

                        for(int col = midCol + 1; col <= endColumn; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow, col, rowScan, col, keepFormat);
                            pending = createRange(grouped, 0, groupSize, false, col, col, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn) {
                                SheetRefAttr right = createRange(grouped, 0, groupSize, false, col + 1, col + 1, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                if (++count > 255) {
                                    break;
                                }
                            } else {
                                parity = 0;
                            }
                        }

                        offset = endColumn - midCol;
                    } else {
                        left = null;
                    }

                    groupLoop3:
                    for (int groupIdx = 1; groupIdx < groups; ++groupIdx) {
                        int groupStart = groupIdx * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupStart);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();
                        int col;
                        if (parity == 0) {
                            SheetRefAttr prev = createRange(grouped, groupStart, groupSize, false, startColumn1, startColumn1, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr cur = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, cur, pending, prev);
                            col = startColumn1 + 1;
                        } else {
                            col = startColumn1;
                        }

                        for (; col <= endColumn1; col += 2) {
                            left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, rowScan, col, keepFormat);
                            pending = createRange(grouped, groupStart, groupSize, false, col, col, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            if (col < endColumn1) {
                                SheetRefAttr right = createRange(grouped, groupStart, groupSize, false, col + 1, col + 1, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, right);
                                ++count;
                                if (count > 255) {
                                    break groupLoop3;
                                }
                            } else if (groupIdx == groups - 1) {
                                borderCache = collect(borderCache, aux, kind, left, prev, pending, null);
                                ++count;
                                if (count > 255) {
                                    break groupLoop3;
                                }
                            }
                        }

                        offset = offset + endColumn1 - startColumn1 + 1;
                        // Same parity rule as in the middle-row layout: an odd running offset
                        // carries the last column into the next group.
                        parity = offset % 2 == 0 ? 1 : 0;
                    }
                } else {
                    if (!needExpand) {
                        count = 0;

                        for(int offset = midCol + 1; offset <= endColumn; ++offset) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow, offset, rowScan, offset, keepFormat);
                            SheetRefAttr right = createRange(grouped, 0, groupSize, false, offset, offset, rowScan - startRow + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            ++count;
                            if (count > 255) {
                                break;
                            }
                        }
                    }

                    groupLoop4:
                    for(int offset = 1; offset < groups; ++offset) {
                        int groupIndex = offset * groupSize;
                        BasicRange cell = (BasicRange) grouped.get(groupIndex);
                        int startRow1 = cell.getStartRow();
                        int startColumn1 = cell.getStartColumn();
                        cell.getEndRow();
                        int endColumn1 = cell.getEndColumn();

                        for (int col = startColumn1; col <= endColumn1; ++col) {
                            SheetRefAttr left = new SheetRefAttr(sheetName, sheetIndex, startRow1, col, rowScan, col, keepFormat);
                            SheetRefAttr right = createRange(grouped, groupIndex, groupSize, false, col, col, rowScan - startRow1 + 1, sheetName, sheetIndex, keepFormat);
                            SheetRefAttr prev = (SheetRefAttr) base.clone();
                            borderCache = collect(borderCache, aux, kind, left, prev, right, null);
                            ++count;
                            if (count > 255) {
                                break groupLoop4;
                            }
                        }
                    }
                }
            }

            // Unlike addEdgeBorders, lastRange here is base, the range built over columns
            // startColumn to midCol.
            lastRange = base;
        } else {
            buildSelectionRanges(aux, kind, fillType, sheetName, sheetIndex, list, sheet, keepFormat);
        }

    }

    static class RangeComparator implements Comparator {
        private RangeComparator() {
        }

        @Override
        public int compare(Object o1, Object o2) {
            BasicRange first = (BasicRange) o1;
            BasicRange second = (BasicRange) o2;
            int rowDiff = first.getStartRow() - second.getStartRow();
            int colDiff = first.getStartColumn() - second.getStartColumn();
            // Orders by start row, then start column, returning only -1, 0 or 1, so (2,9) sorts
            // before (3,1).
            return rowDiff >= 0 && (rowDiff != 0 || colDiff >= 0) ? (rowDiff == 0 && colDiff == 0 ? 0 : 1) : -1;
        }
    }
}
