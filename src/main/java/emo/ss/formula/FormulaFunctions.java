/*
 * Evaluates a family of reference and lookup functions. evaluateFunction maps a numeric code to
 * one evaluator, which reads FormulaToken arguments and writes values, ranges or special codes
 * into a FormulaTokenWriter. Most evaluators first pass any argument whose code
 * FormulaEvaluator.isSpecialToken accepts straight to the writer. They then size the output from
 * the argument shapes and the scanner's array formula, and write one element per position between
 * beginArray and endArray. The search helpers order entries by getSortRank and are shared by the
 * lookup and match evaluators. String comparisons clear the shared CellComp BiHua flag for their
 * duration and restore it afterwards.
 */
package emo.ss.formula;

import emo.ss.model.ArrayFormulaData;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.data.Name;
import emo.ss.model.funcs.CellComp;
import emo.ss.model.funcs.NamedRangeManager;
import emo.ss.formula2.RefToken;
import emo.ss.formula2.ReferenceParser;

import java.util.ArrayList;

/**
 * A holder of static helpers; evaluateFunction is the only method that is not private, and every
 * other method serves it directly or indirectly.
 */
final class FormulaFunctions {

    /**
     * Binary search over the first row (horizontal) or first column of arr for a list sorted
     * upward, first by getSortRank and then by value within a rank; with sorted data it settles on
     * the last entry not greater than the target, or -1. Example with 10, 20, 30 and target 25:
     * idx 1 holds 20, so low becomes 2; idx 2 holds 30, so idx and high drop to 1; the loop ends
     * and 1 is returned. Target 5 drives idx down to -1.
     */
    private static int binarySearchLookup(short type, double value, String text, FormulaToken arr, boolean isHorizontal) {
        int low = 0;
        // last is the final index along the searched line: the column count when horizontal, the
        // row count otherwise, minus one.
        int last = (isHorizontal ? arr.getDimensions()[1] : arr.getDimensions()[0]) - 1;
        int high = last;
        int idx = -1;
        // The target's rank is computed with ismatch true, so a type-118 target ranks with numbers
        // while 118 entries in arr rank 5 and sort last.
        int bi = getSortRank(type, true);
        while (low <= high) {
            idx = (low + high) / 2;
            // The getNumber and getString calls below take no index and read arr after this
            // getValueAt call, so the two calls must stay in this order.
            int t = getSortRank(isHorizontal ? arr.getValueAt(0, idx) : arr.getValueAt(idx, 0), false);
            int k = bi;
            if (k < t) {
                // Moving left also decrements idx so that, if the loop ends here, idx already
                // points at the entry before the one that was too large.
                idx--;
                high = idx;
            } else if (k > t) {
                // Moving right leaves idx on the entry just passed, which stays the candidate
                // answer if no later entry fits.
                low = idx + 1;
            } else {
                // Same rank: ranks 1 (numbers) and 2 (text) compare by value; for ranks 3 and
                // above any entry of the same rank counts as equal and the loop stops on it.
                if (k == 1) {
                    double o = arr.getNumber();
                    if (value != o) {
                        if (value < o) {
                            idx--;
                            high = idx;
                        } else {
                            low = idx + 1;
                        }
                        // continue skips the break so the search carries on with the narrowed
                        // bounds.
                        continue;
                    }
                } else if (k == 2) {
                    // The BiHua flag of CellComp is cleared for this comparison and set back
                    // afterwards if it was on, leaving the shared setting as found.
                    boolean r = CellComp.isBiHua();
                    CellComp.setBiHua(false);
                    // compareString returning -1 moves left, any other nonzero result moves right,
                    // and 0 ends the search on this entry.
                    int c = CellComp.compareString(text, arr.getString(), false);
                    if (r) CellComp.setBiHua(true);
                    if (c != 0) {
                        if (c == -1) {
                            idx--;
                            high = idx;
                        } else {
                            low = idx + 1;
                        }
                        continue;
                    }
                }
                // Reached on an exact value match or on an equal rank above 2.
                break;
            }
        }
        // idx is -1 only when the search kept moving left through index 0 or the line was empty,
        // in which case the loop never ran.
        if (idx == -1) {
            return -1;
        }
        int t = getSortRank(isHorizontal ? arr.getValueAt(0, idx) : arr.getValueAt(idx, 0), false);
        // Rank 5 covers entries of code 118 and any code getSortRank does not list, which cannot
        // be compared; any other landing spot is returned as is.
        if (t != 5) {
            return idx;
        }
        // landed on an unsortable entry: take the nearest comparable one, first backwards, then forwards
        int lp = idx;
        // Leaving this loop with lp at -1 means no entry before idx passes isNumericOrBool.
        while (--lp >= 0) {
            if (isNumericOrBool(isHorizontal ? arr.getValueAt(0, lp) : arr.getValueAt(lp, 0))) break;
        }
        if (lp == -1) {
            int lp2 = idx;
            // The forward scan stops at last; lp2 past last means no usable entry exists on either
            // side, and -1 is returned.
            while (++lp2 <= last) {
                if (isNumericOrBool(isHorizontal ? arr.getValueAt(0, lp2) : arr.getValueAt(lp2, 0))) break;
            }
            if (lp2 <= last) {
                return lp2;
            } else {
                return -1;
            }
        }
        return lp;
    }

    /**
     * Linear scan for the first entry equal to the target, returning its 0-based index or -1. The
     * scan length is the length of arr's first row or column, cut down to the sheet's highest data
     * column or row when arr has a sheet, which bounds the number of entries visited.
     */
    private static int findMatchingIndex(short type, FormulaToken token, FormulaToken arr, boolean isHorizontal) {
        int n;
        if (isHorizontal) {
            n = arr.getDimensions()[1];
        } else {
            n = arr.getDimensions()[0];
        }
        Sheet s = arr.getSheet();
        if (s != null) {
            int m;
            if (isHorizontal) {
                m = s.getMaxDataColumn();
            } else {
                m = s.getMaxDataRow();
            }

            if (m < n) {
                n = m;
            }
        }

        // retIdx and existed are set together on a hit and the method returns at once, so the
        // first hit wins.
        int retIdx = -1;
        boolean existed = false;
        double number = 0;
        String strValue = "";
        // Only the target's number or string is extracted; codes 5 and 6 need neither, because
        // such entries match on their code alone below.
        switch (type) {
            case 0:
            case 1:
            case 118: {
                number = token.getNumber();
                break;
            }
            case 109: {
                strValue = token.getString();
                break;
            }
        }

        // Entries of a different rank are skipped, so a number never equals a text entry; a 118
        // target ranks 1 here and is compared with numeric entries through its getNumber value.
        int bi = getSortRank(type, true);
        for (int i = 0; i < n; i++) {
            short type0;
            if (isHorizontal) {
                type0 = arr.getValueAt(0, i);
            } else {
                type0 = arr.getValueAt(i, 0);
            }
            // Entries whose code fails isNumericOrBool, 118 included, are never candidates.
            if (!isNumericOrBool(type0)) {
                continue;
            }
            if (bi != getSortRank(type0, false)) {
                continue;
            }
            switch (type0) {
                case 0:
                case 1:
                    if (number == arr.getNumber()) {
                        existed = true;
                        retIdx = i;
                    }
                    break;
                // Rank equality has already forced the entry to the same code as the target, 5
                // with 5 and 6 with 6, so reaching here is a match.
                case 5:
                case 6:
                    existed = true;
                    retIdx = i;
                    break;
                // Only text (code 109) reaches this branch. A target containing *, ? or ~ is
                // matched as a pattern by CellInputParser.findMatch, a hit being a non-null result
                // whose second element is positive; otherwise a hit is compareString returning 0.
                default: {
                    if (strValue.contains("*") || strValue.contains("?") || strValue.contains("~")) {
                        int[] retV = emo.ss.layout.CellInputParser.findMatch(
                                strValue,
                                arr.getString(), false, false, true, true, 0);
                        if (null != retV && retV[1] > 0) {
                            existed = true;
                            retIdx = i;
                        }
                        break;
                    }

                    boolean r = CellComp.isBiHua();
                    CellComp.setBiHua(false);
                    int c = CellComp.compareString(strValue, arr.getString(), false);
                    if (r) {
                        CellComp.setBiHua(true);
                    }

                    if (c == 0) {
                        existed = true;
                        retIdx = i;
                    }
                    break;
                }
            }
            if (existed) {
                return retIdx;
            }
        }
        return retIdx;
    }

    /**
     * Orders type codes for the searches: numbers (0, 1) rank 1, text (109) 2, code 5 rank 3, code
     * 6 rank 4, anything else 5. Code 118 ranks as a number when it is the value being looked up
     * (ismatch true) and as unsortable when it sits in the searched list.
     */
    private static int getSortRank(short type, boolean ismatch) {
        switch (type) {
            case 0:
            case 1:
                return 1;
            case 109:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            case 118:
                return ismatch ? 1 : 5;
            default:
                return 5;
        }
    }

    /**
     * Works out the output size for evaluateLookup, packed as rows in the low 32 bits and columns
     * in the high 32 bits. Outside an array formula the answer is 1 by 1. Otherwise every argument
     * except index 1 contributes its dimensions: the maxima are kept, and so are the dimensions of
     * the last argument visited.
     */
    private static long computeArraySize(ArrayList<FormulaToken> args, FormulaScanner scanner) {
        ArrayFormulaData af = scanner.getArrayFormula();
        if (af == null) {
            // 1L << 32 | 1L encodes one row and one column.
            return 1L << 32 | 1L;
        }

        int n, rows = 1, cols = 1;
        int vectorRows = 1, vectorCols = 1;
        boolean vector = true;
        for (int expIdx = 0, last = args.size(); expIdx < last; expIdx++) {
            // Argument 1 is skipped, so the searched table's size never shapes the output.
            if (expIdx == 1) {
                continue;
            }

            FormulaToken token = args.get(expIdx);
            n = token.getType();

            // vector stays true while every multi-cell argument has type 16; one multi-cell
            // argument of another type clears it for good.
            if (vector && token.isMultiCell()) {
                if (n != 16) {
                    vector = false;
                }
            }
            int[] dimensions;
            dimensions = token.getDimensions();
            // vectorRows and vectorCols are overwritten on each pass, so after the loop they hold
            // the last argument's dimensions, used when neither branch below applies.
            vectorRows = dimensions[0];
            rows = Math.max(vectorRows, rows);

            vectorCols = dimensions[1];
            cols = Math.max(vectorCols, cols);
        }

        int resultType = scanner.getResultType();
        int realRows = vectorRows, realCols = vectorCols;
        // With every multi-cell argument of type 16, or with resultType 2, the largest extent is
        // used; with resultType 1 it is clipped to the array formula. Example: arguments of 5 by 1
        // and 3 by 2, one not of type 16, in a 4 by 1 array formula give min(4, 5) = 4 rows and
        // min(1, 2) = 1 column.
        if (vector || resultType == 2) {
            realRows = rows;
            realCols = cols;
        } else if (resultType == 1) {
            int afRows = af.getEndRow() - af.getStartRow() + 1;
            int afCols = af.getEndColumn() - af.getStartColumn() + 1;

            realRows = Math.min(afRows, rows);
            realCols = Math.min(afCols, cols);
        }
        // The packing matches the decoding in evaluateLookup: rows in the low 32 bits, columns in
        // the high 32 bits.
        return realRows | ((long) realCols << 32);
    }

    /**
     * Applies the same sizing rule to the arguments from startIdx onward, evaluating each with
     * mode 0 first. If any multi-cell argument is not type 16, the maxima are clipped to the array
     * formula, or replaced by the last argument's dimensions when there is none; otherwise the
     * maxima stand. Rows are packed low and columns high.
     */
    private static long computeArraySizeFrom(ArrayList<FormulaToken> args, FormulaScanner scanner, int startIdx) {
        int rows = 1, cols = 1;
        int vectorCols = 1, vectorRows = 1;
        boolean vector = true;
        for (int k = 0, last = args.size(); k < last; k++) {
            FormulaToken expression;
            if (k < startIdx) {
                continue;
            }

            expression = args.get(k);
            int t = expression.getType();
            // evaluate(0) runs before isMultiCell and getDimensions, so those read the evaluated
            // argument.
            expression.evaluate(0);
            if (vector && expression.isMultiCell()) {
                if (t != 16) {
                    vector = false;
                }
            }

            int[] dimensions = expression.getDimensions();
            vectorRows = dimensions[0];
            rows = Math.max(vectorRows, rows);

            vectorCols = dimensions[1];
            cols = Math.max(vectorCols, cols);
        }

        if (!vector) {
            ArrayFormulaData af = scanner.getArrayFormula();
            if (af != null) {
                int realRows = af.getEndRow() - af.getStartRow() + 1;
                int realCols = af.getEndColumn() - af.getStartColumn() + 1;

                rows = Math.min(realRows, rows);
                cols = Math.min(realCols, cols);
            } else {
                rows = vectorRows;
                cols = vectorCols;
            }
        }
        return rows | ((long) cols << 32);
    }

    /**
     * Dispatches a function code from 600 to 615 to its evaluator, which writes its result into
     * writer; writer is then returned, and null is returned for any other code. Codes 605 and 613
     * share evaluateLookup, which reads c to choose the searched orientation; 604 and 612 share
     * emitDimension, with 1 selecting columns and 0 rows.
     */
    static Object evaluateFunction(short c, ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        switch (c) {
            case 600: {
                evaluateAddress(args, scanner, writer);
                break;
            }
            case 601: {
                emitCount(args, writer);
                break;
            }
            case 602: {
                evaluateChoose(args, scanner, writer);
                break;
            }
            case 603: {
                emitColumnNumbers(args, scanner, writer);
                break;
            }
            case 604: {
                emitDimension(args, writer, 1);
                break;
            }
            case 605:
            case 613: {
                evaluateLookup(args, scanner, writer, c);
                break;
            }
            case 606: {
                emitRangeCopy(args, scanner, writer);
                break;
            }
            case 607: {
                evaluateOffset(args, scanner, writer);
                break;
            }
            case 608: {
                evaluateIndexLookup(args, scanner, writer);
                break;
            }
            case 609: {
                evaluateMatch(args, scanner, writer);
                break;
            }
            case 610: {
                evaluateOffsetRange(args, scanner, writer);
                break;
            }
            case 611: {
                emitRowNumbers(args, scanner, writer);
                break;
            }
            case 612: {
                emitDimension(args, writer, 0);
                break;
            }
            case 614: {
                evaluateReference(args, scanner, writer);
                break;
            }
            case 615: {
                emitArrayResult(args, scanner, writer);
                break;
            }
            default: {
                return null;
            }
        }
        return writer;
    }

    /**
     * Formats one cell address with prefix in front, or writes type 7 into result and returns null
     * when the inputs are out of range. A nonzero a1 selects A1 style and zero selects R1C1. abs
     * is taken modulo 4, so 5 to 8 behave like 1 to 4: 1 makes both parts absolute, 2 the row
     * only, 3 the column only, and 0 neither.
     */
    private static String buildReferenceString(int row, int col, int abs, int a1, String prefix, FormulaTokenWriter result) {
        String address = null;
        if (a1 != 0) {
            // A1 style needs a row in 1..65536 and a column in 1..256. Example: row 3, column 2
            // and abs 2 give prefix + label + "$3", where label is FormulaText.columnLabel(1).
            if (row < 1 || row > 65536 || col < 1 || col > 256 || abs < 1 || abs > 8) {
                result.writeTypeElement((short) 7);
            } else if (abs % 4 == 1) {
                address = prefix + "$" + FormulaText.columnLabel(col - 1) + "$" + row;
            } else if (abs % 4 == 2) {
                address = prefix + FormulaText.columnLabel(col - 1) + "$" + row;
            } else if (abs % 4 == 3) {
                address = prefix + "$" + FormulaText.columnLabel(col - 1) + row;
            } else if (abs % 4 == 0) {
                address = prefix + FormulaText.columnLabel(col - 1) + row;
            }
        } else {
            // In R1C1 style relative parts are offsets, so negative values are admitted: rows from
            // -65535 to 65536 and columns from -255 to 256. Each branch then rejects what its mix
            // of absolute and relative parts cannot hold.
            if (row < -65535 || row > 65536 || col < -255 || col > 256 || abs < 1 || abs > 8) {
                result.writeTypeElement((short) 7);
            } else if (abs % 4 == 1) {
                // Fully absolute R1C1 needs both numbers positive: row 4 and column 7 give R4C7.
                if (row <= 0 || col <= 0) {
                    result.writeTypeElement((short) 7);
                } else {
                    address = prefix + "R" + row + "C" + col;
                }
            } else if (abs % 4 == 2) {
                // Relative column: an offset of plus or minus 256 is rejected, 0 prints a bare C,
                // and row 4 with column -2 gives R4C[-2].
                if (row <= 0 || Math.abs(col) == 256) {
                    result.writeTypeElement((short) 7);
                } else if (col == 0) {
                    address = prefix + "R" + row + "C";
                } else {
                    address = prefix + "R" + row + "C[" + col + "]";
                }
            } else if (abs % 4 == 3) {
                // Relative row: an offset of plus or minus 65536 is rejected, 0 prints a bare R,
                // and row 3 with column 5 gives R[3]C5.
                if (col <= 0 || Math.abs(row) == 65536) {
                    result.writeTypeElement((short) 7);
                } else if (row == 0) {
                    address = prefix + "RC" + col;
                } else {
                    address = prefix + "R[" + row + "]C" + col;
                }
            } else if (abs % 4 == 0) {
                // Both relative: zero offsets drop their brackets, so 0 and 0 give RC, while -1
                // and 2 give R[-1]C[2].
                if (Math.abs(row) == 65536 || Math.abs(col) == 256) {
                    result.writeTypeElement((short) 7);
                } else if (row == 0 && col == 0) {
                    address = prefix + "RC";
                } else if (row == 0) {
                    address = prefix + "RC[" + col + "]";
                } else if (col == 0) {
                    address = prefix + "R[" + row + "]C";
                } else {
                    address = prefix + "R[" + row + "]C[" + col + "]";
                }
            }
        }
        // A null return means result already holds type 7.
        return address;
    }

    /**
     * Picks, from a one-row or one-column argument, the element lined up with the given sheet row
     * or column and returns its type code. Example: a column over rows 4 to 9 with row 6 reads
     * getValueAt(2, 0). It returns 13 when arg has no range, and 7 when the argument is
     * two-dimensional or the position falls outside it.
     */
    private static short getElementType(int row, int col, FormulaToken arg) {
        short retType = 7;
        int[] rc = arg.getDimensions();
        if (rc[0] == 1 || rc[1] == 1) {
            RefToken rt = arg.getRange();
            if (rt == null) retType = 13;
            else if (rc[0] >= rc[1]) {
                if (rt.firstRow <= row && rt.lastRow >= row)
                    retType = arg.getValueAt(row - rt.firstRow, 0);
            } else {
                if (rt.firstCol <= col && rt.lastCol >= col)
                    retType = arg.getValueAt(0, col - rt.firstCol);
            }
        }
        return retType;
    }

    /**
     * Narrows the single-area reference in token to one row, one column or one cell and writes it
     * as a range, or writes a special code. rowDelta and colDelta are 1-based positions within the
     * area, with 0 meaning the whole row or column. evaluateOffset passes its argument count as
     * decimalPlaces; the value 2 selects a one-index mode in which rowDelta counts along the
     * longer side.
     */
    private static void applyReferenceOffset(FormulaToken token, int rowDelta, int colDelta, int decimalPlaces, FormulaTokenWriter writer) {
        // More than one area gives 7; after evaluate(1), fewer than one area gives 13.
        if (token.resolveSize() > 1) {
            writer.writeType((short) 7);
            return;
        }

        short t = token.getType();
        token.evaluate(1);
        if (token.resolveSize() < 1) {
            writer.writeType((short) 13);
            return;
        }

        RefToken rt = token.getRange();
        int rowCount = 1, colCount = 1;
        // Only codes 4 and 18 carry an extent; other reference codes are treated as a single cell.
        if (t == 4 || t == 18) {
            rowCount = rt.lastRow - rt.firstRow + 1;
            colCount = rt.lastCol - rt.firstCol + 1;
        }

        // Positions past the area give 13. In one-index mode the area must be one row or one
        // column and rowDelta must not exceed its longer side, so a 1 by 5 area accepts rowDelta 0
        // to 5.
        if (rt == null || (decimalPlaces != 2 && (rowDelta > rowCount || colDelta > colCount)) || (decimalPlaces == 2 && !((rowCount == 1 || colCount == 1) && rowDelta <= (rowCount >= colCount ? rowCount : colCount)))) {
            writer.writeType((short) 13);
            return;
        }

        if (decimalPlaces == 2) {
            if (rowDelta == 0) {
                writer.writeRange(token.getRange());
            } else {
                // Along the one-cell axis the first row or column is kept, and along the long axis
                // the start moves by rowDelta - 1. Example: a column over rows 10 to 14 with
                // rowDelta 3 gives row 12.
                RefToken tr = (RefToken) rt.clone();
                tr.firstRow = rowCount == 1 ? rt.firstRow : rt.firstRow + rowDelta - 1;
                // lastRow and lastCol are set to -1 on every single-cell result built in this
                // method.
                tr.lastRow = -1;
                tr.firstCol = colCount == 1 ? rt.firstCol : rt.firstCol + rowDelta - 1;
                tr.lastCol = -1;
                writer.writeRange(tr);
            }
            return;
        }

        if (rowDelta == 0) {
            if (colDelta == 0) {
                writer.writeRange(rt);
                return;
            }

            // A single-row area: colDelta picks one cell in it, and a position past its width
            // gives 13.
            if (rowCount == 1) {
                if (colDelta > colCount) {
                    writer.writeType((short) 13);
                } else {
                    RefToken tr = (RefToken) rt.clone();
                    tr.firstRow = rt.firstRow;
                    tr.lastRow = -1;
                    tr.firstCol = rt.firstCol + colDelta - 1;
                    tr.lastCol = -1;
                    writer.writeRange(tr);
                }
            } else {
                // A single column is returned whole; otherwise colDelta picks one full column of
                // the area. Example: rows 5 to 9 and columns 2 to 4 with colDelta 2 give column 3
                // over rows 5 to 9.
                if (colCount == 1) {
                    writer.writeRange(rt);
                    return;
                }

                if (colDelta > colCount) {
                    writer.writeType((short) 13);
                    return;
                }

                RefToken tr = (RefToken) rt.clone();
                tr.firstRow = rt.firstRow;
                tr.lastRow = rt.lastRow;
                tr.firstCol = rt.firstCol + colDelta - 1;
                tr.lastCol = tr.firstCol;
                writer.writeRange(tr);
            }
        } else if (colDelta == 0) {
            if (rowCount == 1) {
                writer.writeRange(rt);
            } else if (colCount == 1) {
                if (rowDelta <= rowCount) {
                    RefToken tr = (RefToken) rt.clone();
                    tr.firstRow = rt.firstRow + rowDelta - 1;
                    tr.lastRow = -1;
                    tr.firstCol = rt.firstCol;
                    tr.lastCol = -1;
                    writer.writeRange(tr);
                } else {
                    writer.writeType((short) 13);
                }
            } else {
                RefToken tr = (RefToken) rt.clone();
                tr.firstRow = rt.firstRow + rowDelta - 1;
                tr.lastRow = tr.firstRow;
                tr.firstCol = rt.firstCol;
                tr.lastCol = rt.lastCol;
                writer.writeRange(tr);
            }
        } else {
            // With both deltas set the result is one cell: rows 5 to 9 and columns 2 to 4 with
            // deltas 2 and 3 give row 6, column 4.
            RefToken tr = (RefToken) rt.clone();
            tr.firstRow = rt.firstRow + rowDelta - 1;
            tr.lastRow = -1;
            tr.firstCol = rt.firstCol + colDelta - 1;
            tr.lastCol = -1;
            writer.writeRange(tr);
        }
    }

    /**
     * Writes one element taken from token at a 1-based row and column, a 0 in either being read as
     * the first. Numbers (0, 1) are written by value whatever the position; codes 3, 4, 16, 17 and
     * 18 are read at the position; any other code gives 7.
     */
    private static void emitCellValue(FormulaToken token, int row, int col, FormulaTokenWriter writer) {
        short t = token.getType();
        switch (t) {
            case 0:
            case 1:
                writer.writeNumberElement(token.getNumber());
                break;
            case 3:
            case 4:
            case 16:
            case 17:
            case 18:
                writer.writeCellValue(token, token.getValueAt(row == 0 ? 0 : row - 1, col == 0 ? 0 : col - 1));
                break;
            default:
                writer.writeTypeElement((short) 7);
                break;
        }
    }

    /**
     * Writes one chosen argument as an array element: reference codes are evaluated with mode 1
     * and written as a range element, special codes as themselves, and anything else as its first
     * value after evaluate(0).
     */
    private static void emitCellOrValue(FormulaToken token, short t, FormulaTokenWriter writer) {
        switch (t) {
            case 3:
            case 4:
            case 17:
            case 18:
                token.evaluate(1);
                writer.writeRangeElement(token.getRange());
                break;
            default:
                if (FormulaEvaluator.isSpecialToken(t)) {
                    writer.writeTypeElement(t);
                } else {
                    token.evaluate(0);
                    writer.writeCellValue(token, token.getValueAt(0, 0));
                }
                break;
        }
    }

    /**
     * Writes the single argument as an array in which output position (i, j) takes token element
     * (j, i), so the argument's rows and columns trade places. Special codes pass through, and a
     * multi-cell argument with more than one area gives 13.
     */
    private static void emitArrayResult(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        FormulaToken token = args.get(0);
        short t = token.getType();
        if (FormulaEvaluator.isSpecialToken(t)) {
            writer.writeType(t);
            return;
        }

        if (token.isMultiCell() && token.resolveSize() > 1) {
            writer.writeType((short) 13);
            return;
        }

        long arrSize = FormulaMath.packDimensions(token, scanner, t);
        // The low 32 bits are read as cols and the high bits as rows, matching the swapped
        // getValueAt indices below.
        int cols = (int) (arrSize & 0xffffffffL);
        int rows = (int) (arrSize >>> 32);
        // Over 255 columns, a count of exactly 65536 inside an array formula gives 12; any other
        // count is capped at 256, so 300 becomes 256.
        if (cols > 255) {
            if (isInvalidIndex(cols) && scanner.getArrayFormula() != null) {
                writer.writeType((short) 12);
                return;
            } else {
                cols = 256;
            }
        }
        writer.beginArray(rows, cols);

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                writer.writeCellValue(token, token.getValueAt(j, i));
            }
        }
        writer.endArray(rows, cols);
    }

    /**
     * Looks target values up in the first row (c 605) or first column (any other c) of a table and
     * returns, per target, the entry at a 1-based row or column number within the matched column
     * or row. Argument 0 holds the targets, 1 the table, 2 the number and 3 an optional sort flag.
     * Arguments are checked in order, and the first special code found is written alone.
     */
    private static void evaluateLookup(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer, short c) {
        int argCount = args.size();

        FormulaToken targetOp = args.get(0);
        short opType = targetOp.getType();
        if (FormulaEvaluator.isSpecialToken(opType)) {
            writer.writeType(opType);
            return;
        }
        short evalType = targetOp.evaluate(0);

        // Outside an array formula a 122 target gives 7 and a multi-area target 13; inside one,
        // targets are handled per element.
        if (scanner.getArrayFormula() == null) {
            if (opType == 122) {
                writer.writeType((short) 7);
                return;
            } else if (targetOp.resolveSize() > 1) {
                writer.writeType((short) 13);
                return;
            }
        }

        FormulaToken searchRange = args.get(1);
        short searchRangeType = searchRange.getType();
        if (FormulaEvaluator.isSpecialToken(searchRangeType)) {
            writer.writeType(searchRangeType);
            return;
        }
        // A table with more than one area gives 7.
        if (searchRange.resolveSize() > 1) {
            writer.writeType((short) 7);
            return;
        }

        FormulaToken returnRange = args.get(2);
        short rType = returnRange.getType();
        if (FormulaEvaluator.isSpecialToken(rType)) {
            writer.writeType(rType);
            return;
        }

        FormulaToken sortedToken = null;
        if (argCount > 3) {
            sortedToken = args.get(3);
            short sortedType = sortedToken.getType();
            if (FormulaEvaluator.isSpecialToken(sortedType)) {
                writer.writeType(sortedType);
                return;
            }
        }

        // A table of type 118 gives 9; this is checked only after every argument has been tested
        // for special codes.
        if (searchRangeType == 118) {
            writer.writeType((short) 9);
            return;
        }

        boolean sortListStrictly = true;
        if (argCount > 3) {
            sortedToken.evaluate(0);
            short sortedValueType = sortedToken.getValueAt(0, 0);
            if (FormulaEvaluator.isSpecialToken(sortedValueType)) {
                writer.writeType(sortedValueType);
                return;
            }
            // A flag for which getLogical gives NaN yields 7. A flag of 0 selects the exact scan
            // in findMatchingIndex; anything else, or no flag, selects binarySearchLookup.
            double sortFlag = sortedToken.getLogical();
            if (Double.isNaN(sortFlag)) {
                writer.writeType((short) 7);
                return;
            }
            sortListStrictly = sortFlag != 0;
        }

        searchRange.evaluate(0);
        int rowMax = searchRange.getDimensions()[0];
        int colMax = searchRange.getDimensions()[1];
        // The table's dimensions are read after evaluate(0), and a table whose code fails
        // isScalarType gives 7.
        if (!isScalarType(searchRangeType)) {
            writer.writeType((short) 7);
            return;
        }

        returnRange.evaluate(0);
        // The number is read after getValueAt(0, 0) selects the first element; it serves every
        // output position unless isSingle causes it to be re-read per position.
        returnRange.getValueAt(0, 0);

        double row = returnRange.getNumber();
        // computeArraySize skips argument 1, so only the targets, the number and the flag shape
        // the output.
        long cr = computeArraySize(args, scanner);
        int outRow = (int) (cr & 0xffffffffL), outCol = (int) (cr >>> 32);
        writer.beginArray(outRow, outCol);
        // isSingle is true when neither the targets nor the flag span several cells, and the
        // number argument is then re-read at each position.
        boolean isSingle = !targetOp.isMultiCell() && (argCount <= 3 || !sortedToken.isMultiCell());
        // Outside an array formula, targets that evaluated to code 4 or 18 are reduced to the
        // element on the formula cell's row or column through getElementType.
        boolean vector = scanner.getArrayFormula() == null && (evalType == 4 || evalType == 18);
        boolean isHorizontal = c == 605;
        for (int i = 0; i < outRow; i++) {
            for (int j = 0; j < outCol; j++) {
                short t;
                if (vector) {
                    t = getElementType(scanner.getRow(), scanner.getCol(), targetOp);
                } else {
                    t = targetOp.getValueAt(i, j);
                }
                if (FormulaEvaluator.isSpecialToken(t)) {
                    writer.writeTypeElement(t);
                } else if (!isNumericOrBool(t) && t != 118) {
                    writer.writeTypeElement((short) 7);
                } else {
                    int searchIdx;
                    // The target's number (codes 0, 1, 118) or text (109) is passed to the sorted
                    // search; for 5 and 6 both stay unset and the search relies on rank alone.
                    if (sortListStrictly) {
                        double target = Double.NaN;
                        String text = null;
                        switch (t) {
                            case 0:
                            case 1:
                            case 118:
                                target = targetOp.getNumber();
                                break;
                            case 109:
                                text = targetOp.getString();
                                break;
                            default:
                                break;
                        }
                        searchIdx = binarySearchLookup(t, target, text, searchRange, isHorizontal);
                    } else {
                        searchIdx = findMatchingIndex(t, targetOp, searchRange, isHorizontal);
                    }

                    // No match gives 9 for this position only, and the loop goes on with the next
                    // one.
                    if (searchIdx < 0) {
                        writer.writeTypeElement((short) 9);
                        continue;
                    }

                    if (isSingle) {
                        returnRange.getValueAt(i, j);
                        row = returnRange.getNumber();
                    }
                    if (Double.isNaN(row)) {
                        writer.writeTypeElement((short) 13);
                        continue;
                    } else {
                        // The number is floored, so 2.9 becomes 2; values below 1 give 7, and
                        // values above 0x7FFFFFFE are written as 0 before any int cast.
                        row = Math.floor(row);
                        if (row < 1) {
                            writer.writeTypeElement((short) 7);
                            continue;
                        }
                        if (row > 0x7FFFFFFE) {
                            writer.writeNumberElement(0.0);
                            continue;
                        }
                    }

                    int offset = (int) row;
                    short retType;

                    // Horizontal tables count the number down the rows of the matched column;
                    // vertical ones count it across the columns of the matched row. Example: a
                    // vertical 5 by 3 table, a match at index 2 and number 3 read getValueAt(2,
                    // 2); number 4 exceeds colMax 3 and gives 13.
                    if (c == 605) {
                        if (offset > rowMax) {
                            writer.writeTypeElement((short) 13);
                            continue;
                        }
                        retType = searchRange.getValueAt(offset - 1, searchIdx);
                    } else {
                        if (offset > colMax) {
                            writer.writeTypeElement((short) 13);
                            continue;
                        }
                        retType = searchRange.getValueAt(searchIdx, offset - 1);
                    }

                    // Numbers and 118 entries are written through getNumber, text through
                    // getString, codes 5 and 6 and special codes as themselves, and anything else
                    // as 7.
                    switch (retType) {
                        case 118:
                        case 0:
                        case 1:
                            writer.writeNumberElement(searchRange.getNumber());
                            break;
                        case 109:
                            writer.writeStringElement(searchRange.getString());
                            break;
                        case 5:
                        case 6:
                            writer.writeTypeElement(retType);
                            break;
                        default: {
                            if (FormulaEvaluator.isSpecialToken(retType)) {
                                writer.writeTypeElement(retType);
                            } else {
                                writer.writeTypeElement((short) 7);
                            }
                            break;
                        }
                    }
                }
            }
        }
        writer.endArray(outRow, outCol);
    }

    /**
     * Writes how many references the single argument holds. Codes 3 and 4 give 1, and so do 17 and
     * 18 once evaluate(4) resolves exactly one area; for them a negative size gives 13 and more
     * than one area gives 7. Code 121 gives its second dimension after evaluate(10), and other
     * codes give their special code or 7.
     */
    private static void emitCount(ArrayList<FormulaToken> args, FormulaTokenWriter writer) {
        FormulaToken eo = args.get(0);
        short eoType = eo.getType();
        int resultType;
        switch (eoType) {
            case 3:
            case 4:
                resultType = 1;
                break;
            case 17:
            case 18:
                eo.evaluate(4);
                int n = eo.resolveSize();
                if (n < 0) {
                    writer.writeType((short) 13);
                    return;
                }
                if (n > 1) {
                    writer.writeType((short) 7);
                    return;
                }
                resultType = 1;
                break;
            case 121:
                eo.evaluate(10);
                int dl = eo.getDimensions()[1];
                resultType = 0 + dl;
                break;
            default:
                if (FormulaEvaluator.isSpecialToken(eoType)) {
                    writer.writeType(eoType);
                } else {
                    writer.writeType((short) 7);
                }
                return;
        }
        writer.writeNumber(resultType);
    }

    /**
     * Writes the row count (resultType 0) or column count (resultType 1) of its argument.
     * Multi-area arguments give 7. Areas (4, 18) use their bounds and arrays (16) their
     * dimensions; 109 and 122 give 7, and any other value that is not special counts as 1.
     * Example: a reference over rows 3 to 7 gives 5 rows.
     */
    private static void emitDimension(ArrayList<FormulaToken> args, FormulaTokenWriter result, int resultType) {
        FormulaToken expression = args.get(0);
        short t = expression.getType();
        // Code 121 is checked on the raw type before evaluation and again on the evaluated one.
        if (t == 121) {
            result.writeType((short) 13);
            return;
        }
        if (expression.resolveSize() > 1) {
            result.writeType((short) 7);
            return;
        }

        int rc;
        t = expression.evaluate(1);
        switch (t) {
            case 4:
            case 18:
                RefToken rt = expression.getRange();
                rc = (resultType == 0) ? (rt.lastRow - rt.firstRow + 1) : (rt.lastCol - rt.firstCol + 1);
                break;
            case 16:
                rc = expression.getDimensions()[resultType];
                break;
            case 109:
            case 122:
                result.writeType((short) 7);
                return;
            case 121:
                result.writeType((short) 13);
                return;
            default:
                if (FormulaEvaluator.isSpecialToken(t)) {
                    result.writeType(t);
                    return;
                }
                rc = 1;
                break;
        }
        result.writeNumber(rc);
    }

    /**
     * True only for 65536, since 0xFFFF + 1 equals 65536.
     */
    private static boolean isInvalidIndex(int value) {
        return value - 1 == 0xFFFF;
    }

    /**
     * Accepts numbers (0, 1) and the codes 3, 4, 16, 17 and 18; it vets the table in
     * evaluateLookup and both vectors in evaluateIndexLookup.
     */
    private static boolean isScalarType(short type) {
        switch (type) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 16:
            case 17:
            case 18:
                return true;
        }
        return false;
    }

    /**
     * Mirror of binarySearchLookup for lists sorted downward: every move is reversed, so with
     * sorted data the search settles on the last entry not less than the target. Example with 30,
     * 20, 10 and target 25: idx 1 holds 20, below the target, so idx and high drop to 0; idx 0
     * holds 30, so low becomes 1 and 0 is returned. The fallback after an unsortable landing is
     * the same.
     */
    private static int binarySearchReverse(short type, double value, String text, FormulaToken arr, boolean isHorizontal) {
        int low = 0;
        int last = (isHorizontal ? arr.getDimensions()[1] : arr.getDimensions()[0]) - 1;
        int high = last;
        int idx = -1;
        int bi = getSortRank(type, true);
        while (low <= high) {
            idx = (low + high) / 2;
            int t = getSortRank(isHorizontal ? arr.getValueAt(0, idx) : arr.getValueAt(idx, 0), false);
            int k = bi;
            // A target of lower rank than the entry moves right here, the opposite of the
            // ascending search, because ranks run downward in such a list.
            if (k < t) {
                low = idx + 1;
            } else if (k > t) {
                idx--;
                high = idx;
            } else {
                if (k == 1) {
                    double o = arr.getNumber();
                    if (value != o) {
                        if (value < o) {
                            low = idx + 1;
                        } else {
                            idx--;
                            high = idx;
                        }
                        continue;
                    }
                } else if (k == 2) {
                    // The BiHua flag is handled as in binarySearchLookup.
                    boolean r = CellComp.isBiHua();
                    CellComp.setBiHua(false);
                    int c = CellComp.compareString(text, arr.getString(), false);
                    if (r) {
                        CellComp.setBiHua(true);
                    }
                    if (c != 0) {
                        if (c == -1) {
                            low = idx + 1;
                        } else {
                            idx--;
                            high = idx;
                        }
                        continue;
                    }
                }
                break;
            }
        }
        if (idx == -1) {
            return -1;
        }
        int t = getSortRank(isHorizontal ? arr.getValueAt(0, idx) : arr.getValueAt(idx, 0), false);
        if (t != 5) {
            return idx;
        }
        // landed on an unsortable entry: take the nearest comparable one, first backwards, then forwards
        int lp = idx;
        while (--lp >= 0) {
            if (isNumericOrBool(isHorizontal ? arr.getValueAt(0, lp) : arr.getValueAt(lp, 0))) break;
        }
        if (lp == -1) {
            int lp2 = idx;
            while (++lp2 <= last) {
                if (isNumericOrBool(isHorizontal ? arr.getValueAt(0, lp2) : arr.getValueAt(lp2, 0))) break;
            }
            if (lp2 <= last) {
                return lp2;
            } else {
                return -1;
            }
        }
        return lp;
    }

    private static void emitRangeCopy(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        // When isFTSheet is true for the active sheet, 11 is written and no argument is evaluated.
        if (EvalContext.getActiveSheet().isFTSheet()) {
            writer.writeType((short) 11);
            return;
        }
        FormulaToken result = args.get(0);
        short t = result.getType();
        // Copies one argument, or the second of two, element by element into a new array finished
        // as type 16. With one argument, numbers are written through getString and 118 as an empty
        // string; with two, numbers stay numbers and 118 becomes 0. Codes 5, 6 and 109 are written
        // through getString in both cases.
        boolean needCopy = (args.size() == 2);
        FormulaToken token1 = null;
        short copyType = -1;
        if (needCopy) {
            token1 = args.get(1);
            copyType = token1.getType();
        }
        // Codes 121 and 122 in either argument give 7, checked before special codes; a multi-area
        // argument gives 13.
        if (t == 121 || t == 122 || (needCopy && (copyType == 121 || copyType == 122))) {
            writer.writeType((short) 7);
            return;
        }
        if (FormulaEvaluator.isSpecialToken(t)) {
            writer.writeType(t);
            return;
        }
        if (needCopy && FormulaEvaluator.isSpecialToken(copyType)) {
            writer.writeType(copyType);
            return;
        }

        if (result.resolveSize() > 1 || (needCopy && token1.resolveSize() > 1)) {
            writer.writeType((short) 13);
            return;
        }
        if (!needCopy) {
            token1 = result;
        }

        // The output size comes from all arguments, starting at index 0.
        long arrSize = computeArraySizeFrom(args, scanner, 0);
        int realRows = (int) arrSize;
        int realCols = (int) (arrSize >>> 32);
        writer.beginArray(realRows, realCols);
        for (int k = 0; k < realRows; k++) {
            for (int j = 0; j < realCols; j++) {
                short m;
                // When a second argument is present and the first spans several cells, every
                // position repeats the second argument's first element.
                if (needCopy && result.isMultiCell()) {
                    m = token1.getValueAt(0, 0);
                } else {
                    m = token1.getValueAt(k, j);
                }
                switch (m) {
                    case 0:
                    case 1:
                        if (needCopy) {
                            writer.writeNumberElement(token1.getNumber());
                        } else {
                            writer.writeStringElement(token1.getString());
                        }
                        break;
                    case 5:
                    case 6:
                    case 109:
                        writer.writeStringElement(token1.getString());
                        break;
                    case 118:
                        if (needCopy) {
                            writer.writeNumberElement(0.0);
                        } else {
                            writer.writeStringElement("");
                        }
                        break;
                    default:
                        if (FormulaEvaluator.isSpecialToken(m)) {
                            writer.writeTypeElement(m);
                        } else {
                            writer.writeTypeElement((short) 7);
                        }
                        break;
                }
            }
        }
        writer.endArrayWithType(realRows, realCols, (short) 16);
    }

    /**
     * Accepts 0, 1, 5, 6 and 109; code 118 and every other code are rejected.
     */
    private static boolean isNumericOrBool(short type0) {
        switch (type0) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 109:
                return true;
        }
        return false;
    }

    /**
     * For each value in argument 0, searches argument 1 with binarySearchLookup along its longer
     * side. It writes the entry at the match from argument 1's last row or column when there are
     * two arguments, or from the same position in argument 2 otherwise. Errors found in arguments
     * 1 and 2 are held in k and s0Type and written per element, after each element's own code has
     * been checked.
     */
    private static void evaluateIndexLookup(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        int tn = args.size();
        FormulaToken result = args.get(0);
        short rtype = result.getType();
        if (FormulaEvaluator.isSpecialToken(rtype)) {
            writer.writeType(rtype);
            return;
        }

        result.evaluate(0);
        // Outside an array formula a 122 value gives 7, a multi-cell value 9 and a multi-area
        // value 13.
        if (scanner.getArrayFormula() == null) {
            if (rtype == 122) {
                writer.writeType((short) 7);
                return;
            } else if (result.isMultiCell()) {
                writer.writeType((short) 9);
                return;
            } else if (result.resolveSize() > 1) {
                writer.writeType((short) 13);
                return;
            }
        }

        short k = -1;
        FormulaToken searchRange = args.get(1);
        short s1Type = searchRange.getType();
        if (FormulaEvaluator.isSpecialToken(s1Type)) {
            // k keeps argument 1's special code; it takes precedence over any code recorded later
            // for argument 2.
            k = s1Type;
        }

        FormulaToken resultVector = null;
        boolean needRelease = false;
        RefToken we = null;
        short s0Type = -1;
        short rangeType = -1;
        if (tn > 2) {
            resultVector = args.get(2);
            rangeType = resultVector.getType();
            if (FormulaEvaluator.isSpecialToken(rangeType)) {
                if (k == -1) {
                    s0Type = rangeType;
                }
                resultVector = null;
            } else if (rangeType == 3
                    || rangeType == 17
                    || rangeType == 4
                    || rangeType == 18) {
                // Reference result vectors are resolved with evaluate(1). With no range, 13 is
                // recorded; otherwise a new range token from writer takes its place and is
                // recycled after the loop.
                resultVector.evaluate(1);
                we = resultVector.getRange();
                if (we == null) {
                    if (k == -1) {
                        s0Type = 13;
                    }
                    resultVector = null;
                } else {
                    resultVector = writer.createRangeToken(we);
                    needRelease = true;
                }
            }
        }

        int rowMax = 1, colMax = 1;
        // Result vectors of scalar code are sized, and a two-dimensional one records 9. A result
        // vector whose code fails isScalarType records 7, as does a searched vector of such a
        // code, through k.
        if (isScalarType(s1Type)) {
            if (tn > 2) {
                if (isScalarType(rangeType)) {
                    if (resultVector != null) {
                        resultVector.evaluate(0);
                        rowMax = resultVector.getDimensions()[0];
                        colMax = resultVector.getDimensions()[1];
                        if (rowMax > 1 && colMax > 1 && k == -1 && s0Type == -1) {
                            s0Type = 9;
                        }
                    }
                } else if (k == -1 && s0Type == -1) {
                    rowMax = 1;
                    colMax = 1;
                    s0Type = 7;
                }
            }
        } else if (k == -1) {
            rowMax = 1;
            colMax = 1;
            k = 7;
        }
        searchRange.evaluate(0);
        int dri = searchRange.getDimensions()[0];
        int dci = searchRange.getDimensions()[1];
        boolean aRow = false;

        // aRow is true when the searched vector has fewer rows than columns, so a 1 by 5 vector is
        // searched along its first row.
        if (dri < dci) {
            aRow = true;
        }

        Sheet sheet = null;
        // The sheet for reading reference result cells: the active sheet for codes 3 and 4, and
        // for 17 and 18 the sheet reached through EvalContext.getValidReference with the
        // reference's nameIndex. A nameIndex for which isRangeReference holds gives 7, and an
        // unresolved one gives 13.
        if (rangeType == 3 || rangeType == 4) {
            sheet = EvalContext.getActiveSheet();
        } else if (rangeType == 17 || rangeType == 18) {
            if (we != null) {
                int refIndex = we.nameIndex;
                if (EvalContext.isRangeReference(refIndex)) {
                    writer.writeType((short) 7);
                    return;
                }
                Object[] o = EvalContext.getValidReference(refIndex);
                if (o == null) {
                    writer.writeType((short) 13);
                    return;
                }
                WorkBook book = (WorkBook) o[0];
                sheet = book.getSheetFromIndex(((int[]) o[1])[0]);
            }
        }

        int max0 = result.getDimensions()[0];
        int max1 = result.getDimensions()[1];
        writer.beginArray(max0, max1);
        for (int i = 0; i < max0; i++) {
            for (int j = 0; j < max1; j++) {
                // Checks per element run in this order: the value's own special code, an unusable
                // type (7), k, s0Type, and then the search.
                short type = result.getValueAt(i, j);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    writer.writeTypeElement(type);
                } else if (!isNumericOrBool(type) && type != 118) {
                    writer.writeTypeElement((short) 7);
                } else if (k != -1) {
                    writer.writeTypeElement(k);
                } else if (s0Type != -1) {
                    writer.writeTypeElement(s0Type);
                } else {
                    double d0 = Double.NaN;
                    String str0 = null;
                    switch (type) {
                        case 0:
                        case 1:
                        case 118:
                            d0 = result.getNumber();
                            break;
                        case 109:
                            str0 = result.getString();
                            break;
                        default:
                            break;
                    }
                    int retIdx = binarySearchLookup(type, d0, str0, searchRange, aRow);
                    if (retIdx < 0) {
                        writer.writeTypeElement((short) 9);
                        continue;
                    }

                    // With two arguments the result comes from the last row of a horizontal search
                    // vector or the last column of a vertical one. Example: a 2 by 6 vector
                    // matched at index 3 reads getValueAt(1, 3).
                    if (tn == 2) {
                        short cr = aRow ? searchRange.getValueAt(dri - 1, retIdx) : searchRange.getValueAt(retIdx, dci - 1);
                        writer.writeCellValue(searchRange, cr);
                    } else if (rangeType != 0 && rangeType != 1) {
                        // An array result vector is read along its single row or column, and a
                        // match index beyond its length gives 9.
                        if (rangeType == 16) {
                            short w;
                            if (rowMax == 1) {
                                if (retIdx >= colMax) {
                                    writer.writeTypeElement((short) 9);
                                    continue;
                                }
                                w = resultVector.getValueAt(0, retIdx);
                            } else {
                                if (retIdx >= rowMax) {
                                    writer.writeTypeElement((short) 9);
                                    continue;
                                }
                                w = resultVector.getValueAt(retIdx, 0);
                            }
                            writer.writeCellValue(resultVector, w);
                        } else {
                            // A reference result vector is walked from its first cell, rightward
                            // when it is one row and downward otherwise. Example: a vertical
                            // vector starting at row 10, column 2 with match 4 reads row 14,
                            // column 2. Past column 255 or row 65535 the element is 0.
                            boolean left = rowMax == 1;
                            if (we == null) {
                                writer.writeTypeElement((short) 9);
                            } else {
                                int row = we.firstRow;
                                int col = we.firstCol;
                                if (left) {
                                    col += retIdx;
                                    if (col > 255) {
                                        writer.writeNumberElement(0.0);
                                        continue;
                                    }
                                } else {
                                    row += retIdx;
                                    if (row > 65535) {
                                        writer.writeNumberElement(0.0);
                                        continue;
                                    }
                                }
                                if (sheet == null) {
                                    writer.writeTypeElement((short) 13);
                                } else {
                                    // The cell is read straight from the sheet: null as 0, strings
                                    // and numbers as themselves, true as 6 and false as 5, a
                                    // FormulaCommonError as its error type, and anything else as
                                    // 7.
                                    Object cellValue = sheet.getCellValueForFormula(row, col);
                                    if (cellValue == null) {
                                        writer.writeNumberElement(0.0);
                                    } else if (cellValue instanceof String) {
                                        String text = (String) cellValue;
                                        writer.writeStringElement(text);
                                    } else if (cellValue instanceof Number) {
                                        double n = ((Number) cellValue).doubleValue();
                                        writer.writeNumberElement(n);
                                    } else if (cellValue instanceof Boolean) {
                                        short v = ((Boolean) cellValue).booleanValue() ? (short) 6 : (short) 5;
                                        writer.writeTypeElement(v);
                                    } else if (cellValue instanceof FormulaCommonError) {
                                        int errCode = ((FormulaCommonError) cellValue).getErrorType();
                                        writer.writeTypeElement((short) errCode);
                                    } else {
                                        writer.writeTypeElement((short) 7);
                                    }
                                }
                            }
                        }
                    } else {
                        writer.writeNumberElement(retIdx == 0 ? resultVector.getNumber() : 9.0);
                    }
                }
            }
        }

        writer.endArray(max0, max1);
        // The range token made by createRangeToken is handed back to writer once the loop is done.
        if (needRelease) writer.recycle(resultVector);
    }

    /**
     * Writes a one-column array of start + 1 up to start + size. Without an argument it covers the
     * array formula's rows, or the formula cell's row. With a reference argument it starts at the
     * reference's first row, listing every row for codes 4 and 18 when the scanner's resultType is
     * nonzero, and one row otherwise. Example: start 4 and size 3 give 5, 6, 7.
     */
    private static void emitRowNumbers(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        int size, start;
        if (args.size() == 0) {
            ArrayFormulaData af = scanner.getArrayFormula();
            if (af != null) {
                size = af.getEndRow() - af.getStartRow() + 1;
                start = af.getStartRow();
            } else {
                size = 1;
                start = scanner.getRow();
            }
        } else {
            FormulaToken expression = args.get(0);
            short t = expression.getType();
            expression.evaluate(1);
            // After evaluate(1), more than one area gives 7 and a negative size gives 13.
            if (expression.resolveSize() > 1) {
                writer.writeType((short) 7);
                return;
            }
            if (expression.resolveSize() < 0) {
                writer.writeType((short) 13);
                return;
            }
            RefToken rt = expression.getRange();
            switch (t) {
                case 4:
                case 18:
                    if (scanner.getResultType() != 0) {
                        size = rt.lastRow - rt.firstRow + 1;
                        break;
                    }
                    // a single-value result falls through to one row
                case 3:
                case 17:
                    size = 1;
                    break;
                case 121:
                    writer.writeType((short) 13);
                    return;
                default:
                    if (FormulaEvaluator.isSpecialToken(t)) {
                        writer.writeType(t);
                        return;
                    }
                    writer.writeType((short) 7);
                    return;
            }
            start = rt.firstRow;
        }
        writer.beginArray(size, 1);
        for (int i = 1; i <= size; i++) {
            writer.writeNumberElement(start + i);
        }
        writer.endArray(size, 1);
    }

    /**
     * Column counterpart of emitRowNumbers: writes a one-row array of start + 1 up to start +
     * size, taken from the array formula's columns, the formula cell's column or the reference
     * argument's columns. Example: a reference with firstCol 0 spanning 2 columns gives 1, 2.
     */
    private static void emitColumnNumbers(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        int size, start;
        if (args.size() == 0) {
            ArrayFormulaData af = scanner.getArrayFormula();
            if (af != null) {
                size = af.getEndColumn() - af.getStartColumn() + 1;
                start = af.getStartColumn();
            } else {
                size = 1;
                start = scanner.getCol();
            }
        } else {
            FormulaToken expression = args.get(0);
            short t = expression.getType();
            expression.evaluate(1);
            if (expression.resolveSize() > 1) {
                writer.writeType((short) 7);
                return;
            }
            if (expression.resolveSize() < 0) {
                writer.writeType((short) 13);
                return;
            }
            RefToken rt = expression.getRange();
            switch (t) {
                case 4:
                case 18:
                    if (scanner.getResultType() != 0) {
                        size = rt.lastCol - rt.firstCol + 1;
                        break;
                    }
                    // a single-value result falls through to one column
                case 3:
                case 17:
                    size = 1;
                    break;
                case 121:
                    writer.writeType((short) 13);
                    return;
                default:
                    if (FormulaEvaluator.isSpecialToken(t)) {
                        writer.writeType(t);
                        return;
                    }
                    writer.writeType((short) 7);
                    return;
            }
            start = rt.firstCol;
        }
        writer.beginArray(1, size);
        for (int i = 1; i <= size; i++) {
            writer.writeNumberElement(start + i);
        }
        writer.endArray(1, size);
    }

    /**
     * Finds each lookup value from argument 0 in the one-row or one-column list in argument 1 and
     * writes its 1-based position, or 9 when it is absent. An optional argument 2 picks the method
     * by its sign: positive or absent uses binarySearchLookup, 0 the exact scan findMatchingIndex,
     * and negative binarySearchReverse.
     */
    private static void evaluateMatch(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        short k;
        int tn = args.size();
        FormulaToken result;
        FormulaToken lookupValues;
        short type;
        // Any special code among the arguments' types is written alone; argument 1 must be of code
        // 3, 4, 16, 17 or 18, else 9.
        for (int i = 0; i < tn; i++) {
            type = args.get(i).getType();
            if (FormulaEvaluator.isSpecialToken(type)) {
                writer.writeType(type);
                return;
            }
            if (i == 1) {
                if (type != 3
                        && type != 17
                        && type != 4
                        && type != 18
                        && type != 16) {
                    writer.writeType((short) 9);
                    return;
                }
            }
        }

        result = args.get(1);
        k = result.evaluate(0);
        if (FormulaEvaluator.isSpecialToken(k)) {
            writer.writeType(k);
            return;
        }
        // A multi-area list or code 121 gives 7, and a list spread over both rows and columns
        // gives 9.
        if (result.resolveSize() > 1 || k == 121) {
            writer.writeType((short) 7);
            return;
        }
        int rowMax = result.getDimensions()[0];
        int colMax = result.getDimensions()[1];
        if ((rowMax == 1 || colMax == 1) == false) {
            writer.writeType((short) 9);
            return;
        }

        lookupValues = args.get(0);
        lookupValues.evaluate(0);
        int rl, cl;
        // Every lookup value is matched only inside an array formula; otherwise only the first is
        // used.
        if (scanner.getArrayFormula() != null) {
            rl = lookupValues.getDimensions()[0];
            cl = lookupValues.getDimensions()[1];
        } else {
            rl = cl = 1;
        }
        // beginArray comes before the third argument is read, so any problem with that argument is
        // written as elements of this array.
        writer.beginArray(rl, cl);
        int matchType = 1;
        short typeValue = -1;
        if (tn == 3) {
            FormulaToken matchToken = args.get(2);
            matchToken.evaluate(0);
            typeValue = matchToken.getValueAt(0, 0);
            // A special code in the third argument, or 7 when it has no number, is written at
            // every position in place of a result. The sign of a usable number sets matchType:
            // -0.5 gives -1, 0 gives 0 and 3 gives 1.
            typeValue = FormulaEvaluator.isSpecialToken(typeValue) ? typeValue : -1;
            double matchValue = matchToken.getNumber();
            if (Double.isNaN(matchValue) && typeValue == -1) {
                typeValue = 7;
            }
            if (matchValue < 0) {
                matchType = -1;
            } else if (matchValue == 0) {
                matchType = 0;
            } else {
                matchType = 1;
            }
        }
        for (int i = 0; i < rl; i++) {
            for (int j = 0; j < cl; j++) {
                type = lookupValues.getValueAt(i, j);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    writer.writeTypeElement(type);
                    continue;
                }
                int index;
                if (FormulaEvaluator.isSpecialToken(typeValue)) {
                    writer.writeTypeElement(typeValue);
                    continue;
                }
                if (matchType == 0) {
                    // The list is searched along its row when it has one row, and along its column
                    // otherwise.
                    index = findMatchingIndex(type, lookupValues, result, rowMax == 1);
                } else {
                    double value = Double.NaN;
                    String text = null;
                    switch (type) {
                        case 0:
                        case 1:
                        case 118:
                            value = lookupValues.getNumber();
                            break;
                        case 109:
                            text = lookupValues.getString();
                            break;
                        default:
                            break;
                    }
                    if (matchType > 0) {
                        index = binarySearchLookup(type, value, text, result, rowMax == 1);
                    } else {
                        index = binarySearchReverse(type, value, text, result, rowMax == 1);
                    }
                }
                if (index < 0) {
                    writer.writeTypeElement((short) 9);
                } else {
                    // The 0-based index becomes a 1-based position, so a hit at index 2 writes 3.
                    writer.writeNumberElement(index + 1);
                }
            }
        }

        writer.endArray(rl, cl);
    }

    /**
     * Returns the element or narrowed reference of argument 0 at a 1-based row (argument 1) and
     * column (argument 2), with argument 3 choosing an area number. A single result works on the
     * argument directly; an array of positions inside an array formula reads one element per
     * position. Negative or non-numeric indexes give 7.
     */
    private static void evaluateOffset(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        int tn = args.size();
        short colType = -1;
        short areaType = -1;

        FormulaToken refToken = args.get(0);
        short refType = refToken.getType();
        if (FormulaEvaluator.isSpecialToken(refType)) {
            writer.writeType(refType);
            return;
        }
        FormulaToken rowOffsetToken = args.get(1);
        short k = rowOffsetToken.evaluate(0);
        if (FormulaEvaluator.isSpecialToken(k)) {
            writer.writeType(k);
            return;
        }

        FormulaToken expression = null;
        FormulaToken expression0 = null;
        int area = 1;
        int areaCount = 1;
        if (tn > 2) {
            expression = args.get(2);
            colType = expression.evaluate(0);
            if (FormulaEvaluator.isSpecialToken(colType)) {
                writer.writeType(colType);
                return;
            }
            if (tn == 4) {
                expression0 = args.get(3);
                areaType = expression0.evaluate(0);
                if (FormulaEvaluator.isSpecialToken(areaType)) {
                    writer.writeType(areaType);
                    return;
                }
            }
        }

        int rows = 1, cols = 1;
        ArrayFormulaData af = scanner.getArrayFormula();
        if (af != null) {
            // Only inside an array formula can the output exceed one cell; its size then comes
            // from the arguments starting at index 1.
            long arr = FormulaMath.packListDimensions(args, scanner, 1);
            rows = (int) (arr & 0xffffffffL);
            cols = (int) (arr >>> 32);
        }

        writer.beginArray(rows, cols);
        if (rows == 1 && cols == 1) {
            int row = scanner.getRow();
            int col = scanner.getCol();
            // Outside an array formula, index arguments that evaluated to codes 4 or 18 are first
            // checked at the element lined up with the formula cell, and a special code there is
            // written alone.
            if (af == null && (k == 4 || k == 18)) {
                short elementType = getElementType(row, col, rowOffsetToken);
                if (FormulaEvaluator.isSpecialToken(elementType)) {
                    writer.writeType(elementType);
                    return;
                }
            }
            double rowDouble = rowOffsetToken.getNumber();
            if (Double.isNaN(rowDouble) || (rowDouble < 0)) {
                writer.writeType((short) 7);
                return;
            }
            // Indexes are floored, so 2.6 selects row 2.
            int rowOffset = (int) Math.floor(rowDouble);
            int colOffset = 0;
            int height;
            if (tn > 2) {
                if (FormulaEvaluator.isSpecialToken(colType)) {
                    writer.writeType(colType);
                    return;
                }
                if (af == null && (colType == 4 || colType == 18)) {
                    short elementType = getElementType(row, col, expression);
                    if (FormulaEvaluator.isSpecialToken(elementType)) {
                        writer.writeType(elementType);
                        return;
                    }
                }
                double colDouble = expression.getNumber();
                if (Double.isNaN(colDouble) || (colDouble < 0)) {
                    writer.writeType((short) 7);
                    return;
                }
                colOffset = (int) Math.floor(colDouble);
                if (tn == 4) {
                    if (areaType == 4 || areaType == 18) {
                        short elementType = getElementType(row, col, expression0);
                        if (FormulaEvaluator.isSpecialToken(elementType)) {
                            writer.writeType(elementType);
                            return;
                        }
                    }
                    double heightDouble = expression0.getNumber();
                    // The area number must be positive, so 0 gives 7.
                    if (Double.isNaN(heightDouble) || (heightDouble <= 0)) {
                        writer.writeType((short) 7);
                        return;
                    }
                    height = (int) Math.floor(heightDouble);
                } else {
                    height = 1;
                }
            } else {
                height = 1;
            }
            // Reference codes go to applyReferenceOffset, which receives the argument count as its
            // mode; an area number above 1 gives 13, since a single reference has one area.
            if (FormulaEvaluator.isReferenceOpcode(refType)) {
                if (height > 1) {
                    writer.writeType((short) 13);
                } else {
                    applyReferenceOffset(refToken, rowOffset, colOffset, tn, writer);
                }
            } else if (refType == 121) {
                // For a code-121 reference list, the area number is 1-based: 2 selects element 1
                // of the list, whose range is wrapped by createRangeToken and then narrowed.
                refToken.evaluate(2);
                if (height > refToken.getDimensions()[1]) {
                    writer.writeType((short) 13);
                } else {
                    height--;
                    refToken.getValueAt(0, height);
                    applyReferenceOffset(writer.createRangeToken(refToken.getRange()), rowOffset, colOffset, tn, writer);
                }
            } else {
                refToken.evaluate(0);
                int refRows = refToken.getDimensions()[0];
                int refCols = refToken.getDimensions()[1];
                // Array argument: row and column 0 push the whole array, which is removed from
                // args; row 0 with a column returns that column as a refRows by 1 array.
                if (refType == 16) {
                    if (height > 1) {
                        writer.writeType((short) 13);
                    } else if (rowOffset == 0) {
                        if (colOffset == 0) {
                            FormulaToken token = args.remove(0);
                            writer.pushToken(token);
                        } else if (colOffset > refCols) {
                            writer.writeType((short) 13);
                        } else {
                            writer.beginArray(refRows, 1);
                            for (int i = 0; i < refRows; i++) {
                                writer.writeCellValue(refToken, refToken.getValueAt(i, colOffset - 1));
                            }
                            writer.endArray(refRows, 1);
                        }
                    } else {
                        short valueType;
                        if (colOffset == 0) {
                            // Column 0 with a nonzero row returns that row as a 1 by refCols
                            // array, except with two arguments and a one-row array, where the row
                            // number indexes across the columns: a 1 by 4 array with row 3 yields
                            // its third element.
                            if (tn != 2 || refRows != 1) {
                                if (rowOffset > refRows) {
                                    writer.writeType((short) 13);
                                    return;
                                }
                                writer.beginArray(1, refCols);
                                for (int i = 0; i < refCols; i++) {
                                    writer.writeCellValue(refToken, refToken.getValueAt(rowOffset - 1, i));
                                }
                                writer.endArray(1, refCols);
                                return;
                            }
                            if (rowOffset > refCols) {
                                writer.writeType((short) 13);
                                return;
                            }
                            valueType = refToken.getValueAt(0, rowOffset - 1);
                        } else {
                            // With both indexes set, a 3 by 4 array with row 2 and column 3 reads
                            // getValueAt(1, 2); either index past the array gives 13.
                            if (rowOffset > refRows || colOffset > refCols) {
                                writer.writeType((short) 13);
                                return;
                            }
                            valueType = refToken.getValueAt(rowOffset - 1, colOffset - 1);
                        }
                        writer.writeCellValue(refToken, valueType);
                        writer.endArray(rows, cols);
                    }
                } else if (refType == 122) {
                    writer.writeType((short) 7);
                } else if (rowOffset <= 1 && colOffset <= 1) {
                    switch (refType) {
                        case 0:
                        case 1:
                            writer.writeNumber(refToken.getNumber());
                            break;
                        default:
                            writer.writeType((short) 7);
                            break;
                    }
                } else {
                    writer.writeType((short) 13);
                }
            }
        } else {
            // Array path: each output position reads its own row, column and area numbers from the
            // index arguments at that position.
            int colIndex = 0;
            short refValueType = refToken.evaluate(0);
            if (FormulaEvaluator.isSpecialToken(refValueType)) {
                writer.writeType(refValueType);
                return;
            }
            int refRows = refToken.getDimensions()[0];
            int refCols = refToken.getDimensions()[1];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    short rowType = rowOffsetToken.getValueAt(i, j);
                    short colElementType = -1;
                    short areaElementType = -1;
                    if (tn > 2) {
                        colElementType = expression.getValueAt(i, j);
                        if (tn == 4) {
                            areaElementType = expression0.getValueAt(i, j);
                        }
                    }
                    if (FormulaEvaluator.isSpecialToken(rowType)) {
                        writer.writeTypeElement(rowType);
                    } else if (FormulaEvaluator.isSpecialToken(colElementType)) {
                        writer.writeTypeElement(colElementType);
                    } else if (FormulaEvaluator.isSpecialToken(areaElementType)) {
                        writer.writeTypeElement(areaElementType);
                    } else {
                        if (tn == 4) {
                            double areaDouble = expression0.getNumber();
                            if (Double.isNaN(areaDouble) || (areaDouble <= 0)) {
                                writer.writeTypeElement((short) 7);
                                continue;
                            }
                            area = (int) Math.floor(areaDouble);
                            // areaCount stays 1 for references that are not code 121, so for those
                            // any area number above 1 gives 13; for code-121 lists it is refreshed
                            // from the list below.
                            if (refType != 121 && area > areaCount) {
                                writer.writeTypeElement((short) 13);
                                continue;
                            }
                        }
                        double rowDouble = rowOffsetToken.getNumber();
                        if (!Double.isNaN(rowDouble) && !(rowDouble < 0)) {
                            int rowIndex = (int) Math.floor(rowDouble);
                            if (tn > 2) {
                                double colDouble = expression.getNumber();
                                if (Double.isNaN(colDouble) || (colDouble < 0)) {
                                    writer.writeTypeElement((short) 7);
                                    continue;
                                }
                                colIndex = (int) Math.floor(colDouble);
                            }
                            // For a reference list, the chosen area is wrapped in a range token,
                            // read with emitCellValue and recycled. With two arguments, a one-row
                            // area with column 0 takes the single number as the index across the
                            // row.
                            if (refType == 121) {
                                refToken.evaluate(2);
                                areaCount = refToken.getDimensions()[1];
                                if (area > areaCount) {
                                    writer.writeTypeElement((short) 13);
                                    continue;
                                }
                                refToken.getValueAt(0, area - 1);
                                FormulaToken aToken = writer.createRangeToken(refToken.getRange());
                                aToken.evaluate(0);
                                refRows = aToken.getDimensions()[0];
                                refCols = aToken.getDimensions()[1];
                                int aInt;
                                if (tn == 2 && ((refRows == 1 && colIndex == 0) || (refCols == 1 && rowIndex == 0))) {
                                    aInt = rowIndex;
                                    rowIndex = colIndex;
                                } else {
                                    aInt = colIndex;
                                }
                                if (rowIndex > refRows || aInt > refCols) {
                                    writer.writeTypeElement((short) 13);
                                    colIndex = aInt;
                                    continue;
                                }
                                emitCellValue(aToken, rowIndex, aInt, writer);
                                writer.recycle(aToken);
                                colIndex = 0;
                                continue;
                            }
                            // After this swap colIndex holds the row and rowIndex the column, the
                            // order emitCellValue takes. In the two-argument, one-row case the
                            // swap is skipped: a 1 by 4 array with number 3 calls emitCellValue
                            // with 0 and 3 and reads its third element.
                            if (tn != 2 || (refRows != 1 || colIndex != 0) && (refCols != 1 || rowIndex != 0)) {
                                int swap = colIndex;
                                colIndex = rowIndex;
                                rowIndex = swap;
                            }
                            if (colIndex <= refRows && rowIndex <= refCols) {
                                emitCellValue(refToken, colIndex, rowIndex, writer);
                            } else {
                                writer.writeTypeElement((short) 13);
                            }
                            // colIndex is reset for the next position, since it is only reassigned
                            // when a column argument is present.
                            colIndex = 0;
                        } else {
                            writer.writeTypeElement((short) 7);
                        }
                    }
                }
            }
            writer.endArray(rows, cols);
        }
    }

    /**
     * Builds a reference shifted from argument 0 by row and column offsets (arguments 1 and 2),
     * optionally resized by a height and width (arguments 3 and 4), and writes it as a range.
     * Offsets are 0-based shifts and may be negative. Without a height or width the source area's
     * size is kept.
     */
    private static void evaluateOffsetRange(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        int tn = args.size();
        for (int i = 0; i < tn; i++) {
            short argType = args.get(i).getType();
            if (FormulaEvaluator.isSpecialToken(argType)) {
                writer.writeType(argType);
                return;
            }
        }

        FormulaToken expression = args.get(1);
        short rowType = expression.evaluate(0);
        if (FormulaEvaluator.isSpecialToken(rowType)) {
            writer.writeType(rowType);
            return;
        }
        FormulaToken expression0 = args.get(2);
        short colType = expression0.evaluate(0);
        if (FormulaEvaluator.isSpecialToken(colType)) {
            writer.writeType(colType);
            return;
        }

        FormulaToken heightToken = null;
        FormulaToken widthToken = null;
        short heightArgType;
        short heightType;
        short widthArgType, widthType;
        if (tn > 3) {
            heightToken = args.get(3);
            heightArgType = heightToken.getType();
            heightType = heightToken.evaluate(0);
            if (FormulaEvaluator.isSpecialToken(heightType)) {
                writer.writeType(heightType);
                return;
            }

            if (tn == 5) {
                widthToken = args.get(4);
                widthArgType = widthToken.getType();
                widthType = widthToken.evaluate(0);
                if (FormulaEvaluator.isSpecialToken(widthType)) {
                    writer.writeType(widthType);
                    return;
                }
            } else {
                widthArgType = -1;
            }
        } else {
            heightArgType = -1;
            widthArgType = -1;
        }

        long cr = FormulaMath.packListDimensions(args, scanner, 1);
        int rows = (int) cr, cols = (int) (cr >>> 32);
        ArrayFormulaData af = scanner.getArrayFormula();
        // The shifted reference is built only for a 1 by 1 result; inside an array formula, a
        // multi-cell offset, height or width argument makes the result 0.
        if (rows == 1 && cols == 1) {
            if (af != null) {
                if (expression.isMultiCell() || expression0.isMultiCell()) {
                    writer.writeNumber(0.0);
                    return;
                }
                if (tn > 3) {
                    if (heightToken.isMultiCell()) {
                        writer.writeNumber(0.0);
                        return;
                    }
                    if (tn == 5 && widthToken.isMultiCell()) {
                        writer.writeNumber(0.0);
                        return;
                    }
                }
            }

            double rowInitialOffset = expression.getNumber();
            if (Double.isNaN(rowInitialOffset)) {
                writer.writeType((short) 7);
                return;
            }
            rowInitialOffset = Math.floor(rowInitialOffset);
            double colInitialOffset = expression0.getNumber();
            if (Double.isNaN(colInitialOffset)) {
                writer.writeType((short) 7);
                return;
            }
            colInitialOffset = Math.floor(colInitialOffset);
            FormulaToken rangeToken = args.get(0);
            short rangeType = rangeToken.getType();
            rangeToken.evaluate(1);
            RefToken rt = rangeToken.getRange();
            if (rt == null) {
                writer.writeType((short) 13);
                return;
            }

            // Default size: the extent of an area (codes 4 and 18), and 1 by 1 otherwise.
            cols = rows = 1;
            if (rangeType == 4 || rangeType == 18) {
                rows = Math.abs(rt.lastRow - rt.firstRow) + 1;
                cols = Math.abs(rt.lastCol - rt.firstCol) + 1;
            }

            if (tn > 3) {
                // A height of type 118 keeps the default. Height and width use the absolute value
                // of the floored number, so -2.5 floors to -3 and gives 3 rows; a result of 0
                // gives 13.
                if (heightArgType != 118) {
                    double heightDouble = heightToken.getNumber();
                    if (Double.isNaN(heightDouble)) {
                        writer.writeType((short) 7);
                        return;
                    }
                    rows = (int) Math.abs(Math.floor(heightDouble));
                    if (rows == 0) {
                        writer.writeType((short) 13);
                        return;
                    }
                }

                if (tn == 5 && widthArgType != 118) {
                    double widthDouble = widthToken.getNumber();
                    if (Double.isNaN(widthDouble)) {
                        writer.writeType((short) 7);
                        return;
                    }
                    cols = (int) Math.abs(Math.floor(widthDouble));
                    if (cols == 0) {
                        writer.writeType((short) 13);
                        return;
                    }
                }
            }

            // Example: rows 2 to 4 in column 1 shifted by 1 and 2 keep their 3 rows and become
            // rows 3 to 5 in column 3. Rows must stay within 0 to 65535 and columns within 0 to
            // 255, else 13.
            RefToken nt = (RefToken) rt.clone();
            nt.firstRow = rt.firstRow + (int) rowInitialOffset;
            if (nt.firstRow < 0 || nt.firstRow > 65535) {
                writer.writeType((short) 13);
                return;
            }
            nt.lastRow = rows + nt.firstRow - 1;
            if (nt.lastRow > 65535) {
                writer.writeType((short) 13);
                return;
            }
            nt.firstCol = rt.firstCol + (int) colInitialOffset;
            if (nt.firstCol < 0 || nt.firstCol > 255) {
                writer.writeType((short) 13);
                return;
            }
            nt.lastCol = cols + nt.firstCol - 1;
            if (nt.lastCol > 255) {
                writer.writeType((short) 13);
                return;
            }
            writer.writeRange(nt);
        } else {
            // Array results carry the first special code found among the arguments at each
            // position; inside a 1 by 1 array formula each element is 0.
            writer.beginArray(rows, cols);
            for (int rowIdx = 0; rowIdx < rows; rowIdx++) {
                for (int colIdx = 0; colIdx < cols; colIdx++) {
                    if (af != null) {
                        int afRows = af.getEndRow() - af.getStartRow() + 1;
                        int afCols = af.getEndColumn() - af.getStartColumn() + 1;
                        if (afRows == 1 && afCols == 1) {
                            writer.writeNumberElement(0.0);
                            continue;
                        }
                    }

                    short rowInitialType = expression.getValueAt(rowIdx, colIdx);
                    if (FormulaEvaluator.isSpecialToken(rowInitialType)) {
                        writer.writeTypeElement(rowInitialType);
                        continue;
                    }

                    short colInitialType = expression0.getValueAt(rowIdx, colIdx);
                    if (FormulaEvaluator.isSpecialToken(colInitialType)) {
                        writer.writeTypeElement(colInitialType);
                        continue;
                    }

                    if (tn > 3) {
                        short heightRowType = heightToken.getValueAt(rowIdx, colIdx);
                        if (FormulaEvaluator.isSpecialToken(heightRowType)) {
                            writer.writeTypeElement(heightRowType);
                            continue;
                        }

                        if (tn == 5) {
                            short widthColType = widthToken.getValueAt(rowIdx, colIdx);
                            if (FormulaEvaluator.isSpecialToken(widthColType)) {
                                writer.writeTypeElement(widthColType);
                                continue;
                            }
                        }
                    }
                    writer.writeTypeElement((short) 7);
                }
            }
            writer.endArray(rows, cols);
        }
    }

    /**
     * Turns reference text in argument 0 into ranges, one per output position, and finishes the
     * array as type 121. An optional argument 1 is read as a logical: 0 parses R1C1 text and
     * anything else A1 text. Text is parsed relative to the formula cell on the scanner's sheet,
     * and text that does not parse is looked up as a defined name of that sheet's book.
     */
    private static void evaluateReference(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        int tn = args.size();
        FormulaToken expression = args.get(0);
        short styleType = -1;
        FormulaToken expression0 = null;
        if (tn == 2) {
            expression0 = args.get(1);
        }
        long cr = FormulaMath.packListDimensions(args, scanner, 0);
        int rows = (int) cr, cols = (int) (cr >>> 32);
        Sheet sheet = scanner.getSheet();
        writer.beginArray(rows, cols);
        int refRow = scanner.getRow();
        int refCol = scanner.getCol();
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                short textType = expression.getValueAt(row, col);
                if (FormulaEvaluator.isSpecialToken(textType)) {
                    writer.writeTypeElement(textType);
                    continue;
                }
                if (tn == 2) {
                    styleType = expression0.getValueAt(row, col);
                }

                if (FormulaEvaluator.isSpecialToken(styleType)) {
                    writer.writeTypeElement(styleType);
                    continue;
                }
                String refString = expression.getString();
                // A null string gives 7 for this position, and so does a style with no logical
                // value.
                if (refString == null) {
                    writer.writeTypeElement((short) 7);
                    continue;
                }
                double a1Style = 1.0;
                if (tn == 2) {
                    a1Style = expression0.getLogical();
                    if (Double.isNaN(a1Style)) {
                        writer.writeTypeElement((short) 7);
                        continue;
                    }
                }

                RefToken rt = ReferenceParser.parseReference(refString, sheet, refRow, refCol, a1Style == 0.0);
                if (rt == null) {
                    // Without a sheet there is no book to search for names, so the position gets
                    // 13.
                    if (sheet == null) {
                        writer.writeTypeElement((short) 13);
                        continue;
                    }
                    NamedRangeManager nrm = NamedRangeManager.getNamedRangeManager(sheet.getBook(), false);
                    Name name = null;
                    if (nrm != null) {
                        name = nrm.getName(sheet, refString);
                    }
                    if (name == null) {
                        writer.writeTypeElement((short) 13);
                        continue;
                    }

                    RefToken[] rta = name.getAddress(sheet, refRow, refCol);
                    // The name must resolve to exactly one non-null address, else 13.
                    if (rta == null || rta.length > 1 || rta[0] == null) {
                        writer.writeTypeElement((short) 13);
                        continue;
                    }
                    rt = (RefToken) rta[0].clone();
                    // A name result of code 15, or parsed text of code 17 or 18, has
                    // ensureNameIndex called before the range is written.
                    if (rt.getType() == 15) {
                        rt.ensureNameIndex();
                    }
                } else {
                    rt = (RefToken) rt.clone();
                    short t = rt.getType();
                    if (t == 17 || t == 18) {
                        rt.ensureNameIndex();
                    }
                }
                writer.writeRangeElement(rt);
                // Each written range is also passed to RecalcEngine.addPendingRef.
                RecalcEngine.addPendingRef(rt);
            }
        }
        writer.endArrayWithType(rows, cols, (short) 121);
    }

    /**
     * Builds address text per output position from row and column numbers (arguments 0 and 1), an
     * optional absolute mode (2), style (3) and sheet text (4), leaving the formatting to
     * buildReferenceString. The first special code among the arguments at a position is written
     * instead, and a non-numeric row or column gives 7.
     */
    private static void evaluateAddress(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        int tn = args.size();
        FormulaToken expression = args.get(0);
        FormulaToken expression0 = args.get(1);
        FormulaToken expression1 = null;
        FormulaToken expression2 = null;
        FormulaToken expression3 = null;
        short a1ArgType = -1;
        if (tn > 2) {
            expression1 = args.get(2);
            if (tn > 3) {
                expression2 = args.get(3);
                a1ArgType = expression2.getType();
                if (tn == 5) {
                    expression3 = args.get(4);
                }
            }
        }

        long cr = FormulaMath.packListDimensions(args, scanner, 0);
        int rowCount = (int) cr, colCount = (int) (cr >>> 32);
        writer.beginArray(rowCount, colCount);
        short absType = -1;
        String refStr = "";
        double a1Style = 1.0;
        double absNum = 1.0;

        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < colCount; col++) {
                short rowType = expression.getValueAt(row, col);
                if (FormulaEvaluator.isSpecialToken(rowType)) {
                    writer.writeTypeElement(rowType);
                    continue;
                }
                short colType = expression0.getValueAt(row, col);
                if (FormulaEvaluator.isSpecialToken(colType)) {
                    writer.writeTypeElement(colType);
                    continue;
                }
                if (tn > 2) {
                    absType = expression1.getValueAt(row, col);
                    if (FormulaEvaluator.isSpecialToken(absType)) {
                        writer.writeTypeElement(absType);
                        continue;
                    }
                    if (tn > 3) {
                        short styleType = expression2.getValueAt(row, col);
                        if (FormulaEvaluator.isSpecialToken(styleType)) {
                            writer.writeTypeElement(styleType);
                            continue;
                        }
                        if (tn == 5) {
                            short sheetType = expression3.getValueAt(row, col);
                            if (FormulaEvaluator.isSpecialToken(sheetType)) {
                                writer.writeTypeElement(sheetType);
                                continue;
                            }
                        }
                    }
                }

                double rowNum = expression.getNumber();
                if (Double.isNaN(rowNum)) {
                    writer.writeTypeElement((short) 7);
                } else {
                    rowNum = Math.floor(rowNum);
                    double colNum = expression0.getNumber();
                    if (Double.isNaN(colNum)) {
                        writer.writeTypeElement((short) 7);
                    } else {
                        colNum = Math.floor(colNum);
                        if (tn > 2) {
                            // An absolute mode of type 118 means 1, with both parts absolute.
                            if (absType != 118) {
                                absNum = expression1.getNumber();
                                if (Double.isNaN(absNum)) {
                                    writer.writeTypeElement((short) 7);
                                    continue;
                                }
                            } else {
                                absNum = 1.0;
                            }

                            if (tn > 3) {
                                if (a1ArgType != 118) {
                                    a1Style = expression2.getLogical();
                                }
                                if (Double.isNaN(a1Style)) {
                                    writer.writeTypeElement((short) 7);
                                    continue;
                                }

                                if (tn == 5) {
                                    refStr = expression3.getString();
                                    if (refStr == null) {
                                        writer.writeTypeElement((short) 7);
                                        continue;
                                    }
                                    // Sheet text is quoted and followed by !, so Data becomes
                                    // 'Data'!, while empty text leaves just !.
                                    refStr = refStr.equalsIgnoreCase("") ? "!" : "'" + refStr + "'!";
                                }
                            }
                        }

                        // Numbers are floored and then cast: row 2.7, column 3 and mode 4 in A1
                        // style give a fully relative address for row 2, column 3.
                        String address = buildReferenceString((int) rowNum, (int) colNum, (int) absNum, (int) a1Style, refStr, writer);
                        // A null address means buildReferenceString has already written 7 for this
                        // position.
                        if (address != null) {
                            writer.writeStringElement(address);
                        }
                    }
                }
            }
        }
        writer.endArray(rowCount, colCount);
    }

    /**
     * Picks one of the arguments after the selector by its 1-based number. For a single selector
     * the chosen token is removed from args and pushed as the result. For a multi-cell selector
     * each element picks its own choice and writes it through emitCellOrValue. A selector below 1,
     * above the number of choices or without a number gives 7.
     */
    private static void evaluateChoose(ArrayList<FormulaToken> args, FormulaScanner scanner, FormulaTokenWriter writer) {
        double d;
        FormulaToken selector;
        int tn = args.size() - 1;
        selector = args.get(0);
        long ia = FormulaMath.packDimensions(selector, scanner, selector.getType());
        if (!selector.isMultiCell()) {
            short valueType = selector.getValueAt(0, 0);
            if (FormulaEvaluator.isSpecialToken(valueType)) {
                writer.writeType(valueType);
                return;
            }
            d = selector.getNumber();
            // The choice number is truncated by the int cast, so 2.7 with three choices picks
            // argument 2.
            if (Double.isNaN(d) || (d < 1) || (d > tn)) {
                writer.writeType((short) 7);
                return;
            }
            writer.pushToken(args.remove((int) d));
        } else {
            int row = (int) (ia & 0xffffffffL);
            // A packed row count of 65536 gives 12 before any array is started.
            if (row == 65536) {
                writer.writeType((short) 12);
                return;
            }
            int col = (int) (ia >>> 32);
            writer.beginArray(row, col);

            for (int i = 0; i < row; i++) {
                for (int j = 0; j < col; j++) {
                    short valueType = selector.getValueAt(i, j);
                    if (FormulaEvaluator.isSpecialToken(valueType)) {
                        writer.writeTypeElement(valueType);
                    } else {
                        d = selector.getNumber();
                        if (Double.isNaN(d) || (d < 1) || (d > tn)) {
                            writer.writeTypeElement((short) 7);
                        } else {
                            FormulaToken choice = args.get((int) d);
                            emitCellOrValue(choice, choice.getType(), writer);
                        }
                    }
                }
            }

            writer.endArray(row, col);
        }
    }
}
