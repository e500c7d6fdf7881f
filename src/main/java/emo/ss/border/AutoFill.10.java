package emo.ss.border;

import emo.cell.attr.SheetRefAttr;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.model.Sheet;
import java.util.ArrayList;

public class AutoFill {

    /**
     * Static, so it is shared by every call. buildSelectionRanges only ever passes it to collect
     * and stores the result, never resetting it, so it starts from whatever an earlier call left.
     */
    private static Object[] borderCache = null;
    /**
     * Set at the end of buildSelectionRanges to that call's sharedRange. It is null when no
     * leading filled column span was found, or when a non-style-8 loop hits the entry cap and
     * returns early.
     */
    private static SheetRefAttr borderRange = null;

    private static String attrString = "";

    public static int flag = -1;

    /**
     * Builds border entries for the ranges in cols and feeds each one into borderCache through
     * collect. It leaves the shared leading range in borderRange. After reshapeCells, cols is read
     * as runLength blocks of colQuota ranges, with block j starting at index j * colQuota. Style 8
     * puts two adjacent columns in one entry; every other style gives each column its own entry.
     */
    private static void buildSelectionRanges(AuxSheet auxSheet, int from, int style,
                                             String docID, int sheet, ArrayList cols,
                                             Sheet model, boolean isPaste) {
        SheetRefAttr leftRange = null;
        SheetRefAttr centerRange = null;
        int rowFlag = 0;
        int runLength = countRowRun(cols);

        // runLength must be nonzero or this division throws ArithmeticException. The quotient is
        // rounded down, e.g. 6 ranges with runLength 2 give colQuota 3, and 7 ranges give 3 as
        // well.
        int colQuota = cols.size() / runLength;
        // This lookup and the one further down index cols in its incoming order, before
        // reshapeCells regroups it, so they must stay ahead of that call.
        BasicRange date = (BasicRange) cols.get(runLength - 1);
        int startRow = date.getStartRow();
        date.getStartColumn();
        int endRow = date.getEndRow();
        int endCol = date.getEndColumn();

        // 在 endCol 列上查找第一个没有内容的行，全部有内容时为 -1
        int i;
        for (i = startRow; i <= endRow; i++) {
            if (!hasTextValue(model, i, endCol)) {
                break;
            }
        }
        if (i > endRow) {
            i = -1;
        }

        // endFlag is the last row of the leading filled run, or -1 when the first row is already
        // empty. E.g. startRow 2, endRow 6 with rows 2 and 3 filled gives i = 4 and endFlag 3.
        int endFlag;
        if (i == -1) {
            // rowFlag is set only when every row has content and each block holds more than one
            // range; endFlag then keeps endRow. With a single range per block and more than one
            // row, the last row is left out: rows 2..6 all filled give endFlag 5.
            rowFlag = colQuota > 1 ? 1 : 0;
            endFlag = rowFlag == 0 && endRow != startRow ? endRow - 1 : endRow;
        } else if (i == startRow) {
            endFlag = -1;
        } else {
            endFlag = i - 1;
        }

        // This picks the range at index (colQuota - 1) * runLength in the original order; its last
        // row is scanned across its columns.
        date = (BasicRange) cols.get((colQuota - 1) * runLength);
        date.getStartRow();
        int startCol = date.getStartColumn();
        endRow = date.getEndRow();
        endCol = date.getEndColumn();

        // 在 endRow 行上查找第一个没有内容的列，全部有内容时为 -1
        for (i = startCol; i <= endCol; i++) {
            if (!hasTextValue(model, endRow, i)) {
                break;
            }
        }
        if (i > endCol) {
            i = -1;
        }

        // The column scan mirrors the row scan. singleRow is the last column of the leading filled
        // run in that row, or -1 when the first column is empty. E.g. startCol 1, endCol 5 with
        // columns 1 and 2 filled gives singleRow 2.
        int singleRow;
        int colFlag;
        if (i == -1) {
            // colFlag is set only when every column has content and there is more than one block.
            // Otherwise a fully filled multi-column row drops its last column, e.g. columns 1..5
            // give singleRow 4.
            colFlag = runLength > 1 ? 1 : 0;
            singleRow = colFlag == 0 && endCol != startCol ? endCol - 1 : endCol;
        } else if (i == startCol) {
            singleRow = -1;
            colFlag = 0;
        } else {
            singleRow = i - 1;
            colFlag = 0;
        }
        int borderCount = 0;//计数器
        // From here on, index j * colQuota is the first range of block j, and createRange is given
        // a start index plus how many ranges of the block to span.
        cols = reshapeCells(cols, runLength, colQuota);
        // Every path assigns this before the final store. Four cases follow: neither a leading row
        // run nor a leading column run; only a row run; only a column run; both.
        SheetRefAttr sharedRange;
        // style 8 时两列一组汇总，落单的一列与下一块的第一列配对
        if (endFlag == -1 && singleRow == -1) {
            if (style == 8) {
                int count = 0;
                boolean isEven = true;
                outer1:
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startCol = date.getStartColumn();
                    endCol = date.getEndColumn();
                    int col;
                    // With an odd column total so far, the previous block's last column, still
                    // held in centerRange, is paired with this block's first column. Pairing then
                    // resumes one column later. This carried entry does not add to borderCount.
                    if (!isEven) {
                        SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, 0, docID, sheet, isPaste);
                        borderCache = collect(borderCache, auxSheet, from, null, null, centerRange, rightRange);//汇总
                        col = startCol + 1;
                    } else {
                        col = startCol;
                    }
                    for (; col <= endCol; col += 2) {
                        centerRange = createRange(cols, idx, colQuota, false, col, col, 0, docID, sheet, isPaste);
                        // A block's last column without a partner is collected alone only in the
                        // final block. Otherwise it stays in centerRange to be paired with the
                        // next block's first column.
                        if (col < endCol) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, null, null, centerRange, rightRange);//汇总
                            borderCount++;
                            // The count is checked after collect, so the 256th counted entry is
                            // still collected before the loop stops.
                            if (borderCount > 255) //限制个数在255个以内
                                break outer1;
                        } else if (j == runLength - 1) {
                            borderCache = collect(borderCache, auxSheet, from, null, null, centerRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer1;
                        }
                    }
                    // count is the total column width so far across blocks, and its parity decides
                    // whether a column carries over. E.g. widths 3 then 4 give 3 (odd, carry) and
                    // then 7 (odd, carry).
                    count += endCol - startCol + 1;
                    isEven = count % 2 == 0;
                }
                sharedRange = null;
            } else {
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startCol = date.getStartColumn();
                    endCol = date.getEndColumn();
                    for (int i0 = startCol; i0 <= endCol; i0++) {
                        SheetRefAttr colRange = createRange(cols, idx, colQuota, false, i0, i0, 0, docID, sheet, isPaste);
                        borderCache = collect(borderCache, auxSheet, from, null, null, colRange, null);//汇总
                        borderCount++;
                        // Returning here skips the final store, but sharedRange is null on this
                        // path, so borderRange ends up null either way.
                        if (borderCount > 255) //超过255直接返回
                        {
                            borderRange = null;
                            return;
                        }
                    }
                }
                sharedRange = null;
            }
        } else if (singleRow == -1) {
            // With rowFlag set, the first range of each block serves as the head. The body is the
            // remaining colQuota - 1 ranges, starting at idx + 1.
            if (rowFlag != 0) {
                if (style == 8) {
                    boolean isEven = true;
                    int count = 0;
                    outer2:
                    for (int j = 0; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, startCol, startCol, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            // The head spans the block's full row range here, not endFlag.
                            leftRange = new SheetRefAttr(docID, sheet, startRow, col, endRow, col, isPaste);
                            centerRange = createRange(cols, idx + 1, colQuota - 1, false, col, col, 0, docID, sheet, isPaste);
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                                if (++borderCount > 255) //限制个数在255个以内
                                {
                                    break outer2;
                                }
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, null);//汇总
                                if (++borderCount > 255) //限制个数在255个以内
                                {
                                    break outer2;
                                }
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                    sharedRange = null;
                } else {
                    for (int j = 0; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();
                        for (int i0 = startCol; i0 <= endCol; i0++) {//i0是列
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, i0, endRow, i0, isPaste);
                            SheetRefAttr colRange = createRange(cols, idx + 1, colQuota - 1, false, i0, i0, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, headRange, null, colRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //超过255直接返回
                            {
                                borderRange = null;
                                return;
                            }
                        }
                    }
                    sharedRange = null;
                }
            } else if (style == 8) {
                // Without rowFlag, the head runs from each block's own startRow down to the single
                // endFlag found by the first scan. The last createRange argument, endFlag -
                // startRow + 1, is that head's row count: startRow 2 and endFlag 3 give 2.
                int count = 0;
                boolean isEven = true;
                outer3:
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startRow = date.getStartRow();
                    startCol = date.getStartColumn();
                    date.getEndRow();
                    endCol = date.getEndColumn();
                    int col;
                    if (!isEven) {
                        SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, endFlag - startRow + 1, docID, sheet, isPaste);
                        // leftRange and centerRange still hold the previous block's unpaired
                        // column, so the carried pair keeps its own head.
                        borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                        col = startCol + 1;
                    } else {
                        col = startCol;
                    }
                    for (; col <= endCol; col += 2) {
                        leftRange = new SheetRefAttr(docID, sheet, startRow, col, endFlag, col, isPaste);
                        centerRange = createRange(cols, idx, colQuota, false, col, col, endFlag - startRow + 1, docID, sheet, isPaste);
                        if (col < endCol) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, endFlag - startRow + 1, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, rightRange);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer3;
                        } else if (j == runLength - 1) {
                            borderCache = collect(borderCache, auxSheet, from, leftRange, null, centerRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer3;
                        }
                    }
                    count += endCol - startCol + 1;
                    isEven = count % 2 == 0;
                }
                sharedRange = null;
            } else {
                for (int j = 0; j < runLength; j++) {
                    int idx = j * colQuota;
                    date = (BasicRange) cols.get(idx);
                    startRow = date.getStartRow();
                    startCol = date.getStartColumn();
                    date.getEndRow();
                    endCol = date.getEndColumn();
                    for (int i0 = startCol; i0 <= endCol; i0++) {
                        SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, i0, endFlag, i0, isPaste);
                        SheetRefAttr colRange = createRange(cols, idx, colQuota, false, i0, i0, endFlag - startRow + 1, docID, sheet, isPaste);
                        borderCache = collect(borderCache, auxSheet, from, headRange, null, colRange, null);//汇总
                        borderCount++;
                        if (borderCount > 255) //超过255直接返回
                        {
                            borderRange = null;
                            return;
                        }
                    }
                }
                sharedRange = null;
            }
        } else if (endFlag == -1) {
            // Only a leading column run exists. Block 0 supplies the columns startCol..singleRow
            // that every later entry shares.
            date = (BasicRange) cols.get(0);
            date.getStartRow();
            startCol = date.getStartColumn();
            date.getEndRow();
            endCol = date.getEndColumn();
            if (rowFlag != 0) {
                sharedRange = createRange(cols, 0, colQuota, false, startCol, endCol, 0, docID, sheet, isPaste);
                if (style == 8) {
                    int count = 0;
                    boolean isEven = true;
                    outer4:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, centerRange, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            centerRange = createRange(cols, idx, colQuota, false, col, col, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, centerRange, rightRange);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                {
                                    break outer4;
                                }
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, centerRange, null);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                {
                                    break outer4;
                                }
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    outer5:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        for (int i0 = startCol; i0 <= endCol; i0++) {
                            SheetRefAttr colRange = createRange(cols, idx, colQuota, false, i0, i0, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, colRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) //限制个数在255个以内
                                break outer5;
                        }
                    }
                }
            } else {
                // sharedRange spans columns startCol..singleRow across all colQuota ranges of
                // block 0. Only the columns after singleRow, and every column of later blocks, get
                // entries of their own.
                sharedRange = createRange(cols, 0, colQuota, false, startCol, singleRow, 0, docID, sheet, isPaste);
                if (style == 8) {
                    SheetRefAttr lastCenter = null;
                    boolean isEven = true;
                    int rangeCount = 0;
                    // Block 0 is paired separately, starting just past the shared columns. Later
                    // blocks start from their own first column.
                    for (int i0 = singleRow + 1; i0 <= endCol; i0 += 2) {
                        lastCenter = createRange(cols, 0, colQuota, false, i0, i0, 0, docID, sheet, isPaste);
                        // A fresh clone goes into every entry, so no two entries share one
                        // SheetRefAttr instance.
                        SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                        if (i0 < endCol) {
                            SheetRefAttr rightRange = createRange(cols, 0, colQuota, false, i0 + 1, i0 + 1, 0, docID, sheet, isPaste);
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, rightRange);//汇总
                            // This break leaves only this loop. The block loop below still runs,
                            // and since the counter is already above 255, it stops right after its
                            // first counted collect.
                            if (++rangeCount > 255) {
                                break;
                            }
                        } else {
                            // An odd leftover column of block 0 stays in lastCenter and is paired
                            // with the first column of block 1.
                            isEven = false;
                        }
                    }
                    // This is the number of columns of block 0 past the shared run, e.g. singleRow
                    // 3 and endCol 6 give 3, which is odd and carries column 6.
                    int count = endCol - singleRow;
                    outer6:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            lastCenter = createRange(cols, idx, colQuota, false, col, col, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, rightRange);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer6;
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, null, copyRange, lastCenter, null);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer6;
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    int rangeCount = 0;
                    for (int i0 = singleRow + 1; i0 <= endCol; i0++) {
                        SheetRefAttr colRange = createRange(cols, 0, colQuota, false, i0, i0, 0, docID, sheet, isPaste);
                        SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                        borderCache = collect(borderCache, auxSheet, from, null, copyRange, colRange, null);//汇总
                        // Same as above: breaking here still lets the block loop below add one
                        // more entry before it stops.
                        if (++rangeCount > 255) {
                            break;
                        }
                    }
                    outer7:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startCol = date.getStartColumn();
                        endCol = date.getEndColumn();
                        for (int i0 = startCol; i0 <= endCol; i0++) {
                            SheetRefAttr colRange = createRange(cols, idx, colQuota, false, i0, i0, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, null, copyRange, colRange, null);//汇总
                            rangeCount++;
                            if (rangeCount > 255) //限制个数在255个以内
                                break outer7;
                        }
                    }
                }
            }
        } else {
            // Both runs exist. The shared columns and the head rows come from block 0, read after
            // reshaping.
            date = (BasicRange) cols.get(0);
            startRow = date.getStartRow();
            startCol = date.getStartColumn();
            endRow = date.getEndRow();
            endCol = date.getEndColumn();
            if (rowFlag != 0) {
                // With rowFlag set, the shared range leaves out the first range of block 0, which
                // serves as the head, and spans the colQuota - 1 ranges after it.
                sharedRange = createRange(cols, 1, colQuota - 1, false, startCol, singleRow, 0, docID, sheet, isPaste);
                if (style == 8) {
                    int count = 0;
                    boolean isEven = true;
                    SheetRefAttr lastCenter;
                    int rangeCount;
                    SheetRefAttr lastHead;
                    if (colFlag == 0) {
                        rangeCount = 0;
                        lastCenter = null;
                        lastHead = null;
                        for (int i0 = singleRow + 1; i0 <= endCol; i0 += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, i0, endRow, i0, isPaste);
                            lastCenter = createRange(cols, 1, colQuota - 1, false, i0, i0, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (i0 < endCol) {
                                SheetRefAttr rightRange = createRange(cols, 1, colQuota - 1, false, i0 + 1, i0 + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                rangeCount++;
                                if (rangeCount > 255) {
                                    break;
                                }
                            } else {
                                isEven = false;
                            }
                        }
                        // Without this path, count stays 0 and isEven stays true, so block 1
                        // starts pairing from its first column.
                        count = endCol - singleRow;
                    } else {
                        rangeCount = 0;
                        lastCenter = null;
                        lastHead = null;
                    }
                    outer8:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        // Each block's head is its own first range, using that range's full row
                        // span.
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, startCol, startCol, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, col, endRow, col, isPaste);
                            lastCenter = createRange(cols, idx + 1, colQuota - 1, false, col, col, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx + 1, colQuota - 1, false, col + 1, col + 1, 0, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer8;
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, null);//汇总
                                rangeCount++;
                                if (rangeCount > 255) //限制个数在255个以内
                                    break outer8;
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    sharedRange = createRange(cols, 1, colQuota - 1, false, startCol, singleRow, 0, docID, sheet, isPaste);
                    if (colFlag == 0) {
                        for (int i0 = singleRow + 1; i0 <= endCol; i0++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, i0, endRow, i0, isPaste);
                            SheetRefAttr colRange = createRange(cols, 1, colQuota - 1, false, i0, i0, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            borderCount++;
                            // This break leaves only the block 0 loop. Below, borderCount is
                            // tested only after it has been incremented again, so one more entry
                            // is collected.
                            if (borderCount > 255) {
                                break;
                            }
                        }
                    }
                    outer9:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        endRow = date.getEndRow();
                        endCol = date.getEndColumn();

                        for (int i0 = startCol; i0 <= endCol; i0++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, i0, endRow, i0, isPaste);
                            SheetRefAttr colRange = createRange(cols, idx + 1, colQuota - 1, false, i0, i0, 0, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            if (++borderCount > 255) //限制个数在255个以内
                                break outer9;
                        }
                    }
                }
            } else {
                // Without rowFlag, the shared range covers columns startCol..singleRow over all of
                // block 0, cut to the head row count endFlag - startRow + 1.
                sharedRange = createRange(cols, 0, colQuota, false, startCol, singleRow, endFlag - startRow + 1, docID, sheet, isPaste);
                if (style == 8) {
                    boolean isEven = true;
                    SheetRefAttr lastCenter;
                    SheetRefAttr lastHead;
                    int count;
                    if (rowFlag == 0) {
                        lastCenter = null;
                        lastHead = null;
                        for (int i0 = singleRow + 1; i0 <= endCol; i0 += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, i0, endFlag, i0, isPaste);
                            lastCenter = createRange(cols, 0, colQuota, false, i0, i0, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (i0 < endCol) {
                                SheetRefAttr rightRange = createRange(cols, 0, colQuota, false, i0 + 1, i0 + 1, endFlag - startRow + 1, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                borderCount++;
                                if (borderCount > 255) {
                                    break;
                                }
                            } else {
                                isEven = false;
                            }
                        }
                        count = endCol - singleRow;
                    } else {
                        count = 0;
                        lastCenter = null;
                        lastHead = null;
                    }
                    outer10:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        // startRow is reread per block while endFlag stays fixed, so a block whose
                        // startRow differs from the first block's gets a different head height.
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        date.getEndRow();
                        endCol = date.getEndColumn();
                        int col;
                        if (!isEven) {
                            SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, startCol, startCol, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                            col = startCol + 1;
                        } else {
                            col = startCol;
                        }
                        for (; col <= endCol; col += 2) {
                            lastHead = new SheetRefAttr(docID, sheet, startRow, col, endFlag, col, isPaste);
                            lastCenter = createRange(cols, idx, colQuota, false, col, col, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            if (col < endCol) {
                                SheetRefAttr rightRange = createRange(cols, idx, colQuota, false, col + 1, col + 1, endFlag - startRow + 1, docID, sheet, isPaste);
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, rightRange);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                    break outer10;
                            } else if (j == runLength - 1) {
                                borderCache = collect(borderCache, auxSheet, from, lastHead, copyRange, lastCenter, null);//汇总
                                borderCount++;
                                if (borderCount > 255) //限制个数在255个以内
                                    break outer10;
                            }
                        }
                        count += endCol - startCol + 1;
                        isEven = count % 2 == 0;
                    }
                } else {
                    if (rowFlag == 0) {
                        for (int i0 = singleRow + 1; i0 <= endCol; i0++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, i0, endFlag, i0, isPaste);
                            SheetRefAttr colRange = createRange(cols, 0, colQuota, false, i0, i0, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            borderCount++;
                            if (borderCount > 255) {
                                break;
                            }
                        }
                    }

                    outer11:
                    for (int j = 1; j < runLength; j++) {
                        int idx = j * colQuota;
                        date = (BasicRange) cols.get(idx);
                        startRow = date.getStartRow();
                        startCol = date.getStartColumn();
                        date.getEndRow();
                        endCol = date.getEndColumn();

                        for (int i0 = startCol; i0 <= endCol; i0++) {
                            SheetRefAttr headRange = new SheetRefAttr(docID, sheet, startRow, i0, endFlag, i0, isPaste);
                            SheetRefAttr colRange = createRange(cols, idx, colQuota, false, i0, i0, endFlag - startRow + 1, docID, sheet, isPaste);
                            SheetRefAttr copyRange = (SheetRefAttr) sharedRange.clone();
                            borderCache = collect(borderCache, auxSheet, from, headRange, copyRange, colRange, null);//汇总
                            if (++borderCount > 255) //限制个数在255个以内
                                break outer11;
                        }
                    }
                }
            }
        }
        // The loops that stop at the cap break instead of returning, so the shared range of the
        // last branch taken is still stored here.
        borderRange = sharedRange;
    }


}
