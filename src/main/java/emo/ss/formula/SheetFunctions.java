/*
 * Evaluates a family of numeric spreadsheet functions. evaluate maps a function index to a
 * handler, and each handler reads its argument tokens from the list and writes either a result or
 * an error type code through the FormulaTokenWriter. evaluate returns that writer, or null for an
 * index it does not handle. Element-wise handlers size an output array from packed argument
 * dimensions, read each cell with getValueAt and then getNumber, and write one element per cell
 * between beginArray and endArray. Range helpers clip their scan to the sheet's stored data and
 * write the first special token themselves before returning NaN or null. Criteria functions parse
 * an operator prefix and a value and compare each cell through StatFunctions.matchesOperator,
 * while the matrix functions share one Gaussian elimination routine.
 */
package emo.ss.formula;

import emo.ss.model.Sheet;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.RefToken;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every member is static; all output goes through the writer passed to each handler, and errorCode
 * is the only field.
 */
final class SheetFunctions{

    /**
     * Set by power: reset to -1 on every call and set to 12 when both the base and the exponent
     * are zero.
     */
    private static int errorCode = -1;

    /**
     * Rounds away from zero to the nearest odd integer and keeps odd integers as they are: 2.3
     * gives 3, 4 gives 5, 3 stays 3, -2.3 gives -3 and -3.2 gives -5. Parity is tested by halving
     * and looking at the fractional part that remains after the cast to long truncates toward
     * zero.
     */
    private static double roundToOdd(double d)
    {
        // From 1e16 upward, adjacent doubles are at least 2 apart, so no fraction is left to round
        // and the value is returned unchanged.
        if (d >= 1.0e+16) return d;

        // Zero has no sign to round away from, so it becomes 1.
        if (d==0)
            d=1;
        else if(d>=Math.pow(10,-50))
        {
        // A fractional part of 0.5 (within 1e-50) after halving means d is an odd integer, as 3/2
        // leaves 0.5. A smaller fraction, as 2.3/2 leaves 0.15, means the next odd number is
        // (long)d + 1 = 3. A larger fraction, as 3.2/2 leaves 0.6, means (long)d + 2 = 5.
        if(d/2-(long)(d/2)<=Math.pow(10,-50)+0.5&&d/2-(long)(d/2)>=0.5-Math.pow(10,-50))
        {
            // already odd
        }
        else if((d/2-(long)(d/2))<0.5)
            d=((long)d)+1;
        else
            d=((long)d)+2;
        }
        else
        {
        // Values below 1e-50 come here. The cast truncates toward zero, so the fraction of d/2 is
        // negative: -2.3/2 leaves -0.15, giving (long)d - 1 = -3, and -3.2/2 leaves -0.6, giving
        // -2 - 2... that is (long)d - 2 = -5. -3/2 leaves exactly -0.5, so -3 is kept.
        if ((d/2-(long)(d/2))>-0.5)
            d=((long)d)-1;
        else if (!(d/2-(long)(d/2)<=Math.pow(10,-50)+(-0.5)&&d/2-(long)(d/2)>=(-0.5)-Math.pow(10,-50)))
                d=((long)d)-2;
        }

        return d;
    }


    /**
     * Returns Math.pow(d, d1) unchanged; Math.pow gives 1 for zero to the power zero, so a caller
     * that needs that case as an error has to read errorCode after the call.
     */
    static double power(double d, double d1)
    {
        errorCode=-1;
        if((d==0)&&(d1==0))
        {
            errorCode=12;
        }
        return Math.pow(d,d1);
    }

    /**
     * Computes the binomial coefficient C(n, k) as a running product of n/k, (n-1)/(k-1) and so on
     * down to k = 1. For C(5, 2) that is 5/2 = 2.5, then 4/1, giving 10. With k = 0 the loop does
     * not run and the result is 1.
     */
    private static double combination(long n, long k)
    {
        // Using the smaller of k and n-k keeps the loop short. When 2k exceeds n the call recurses
        // once with n-k, which then passes this test.
        if (2*k<=n) {
            double result=1;
            for (; k>=1; k--) {
                // Stops before result times n/k could exceed Double.MAX_VALUE and returns NaN,
                // which combin turns into error 12.
                if (Double.MAX_VALUE / result < (n*1.0/k))
                    return Double.NaN;

                result *= (n*1.0/k);
                n--;
            }
             // The fractional factors can leave the product slightly off a whole number, so it is
             // passed through FormulaMath.round with zero as the second argument before being
             // returned.
             result=FormulaMath.round(result,0.0);
                 return result;
        } else
            return combination(n, n - k);
    }

    /**
     * Adds to counter the cells of an already evaluated range token and returns the new total, so
     * callers chain several ranges by passing the previous total back in. With isCountAll true, a
     * cell counts only when its number is not NaN; with it false, every cell counts except type
     * 118. The token is not evaluated here, so the caller must have evaluated it. filterRowOffset
     * and filterColOffset turn token-relative indices into sheet coordinates for the hidden-row,
     * row-size and volatile-formula checks.
     */
    private static double countValues(FormulaToken ft, double counter, int filterRowOffset, int filterColOffset, boolean isCountAll)
    {
        Sheet sheet = ft.getSheet();
        int[] dims = ft.getDimensions();
        int dimFirst = dims[0];
        int dimSecond = dims[1];

        // A token tied to a sheet is clipped to the sheet's stored data, and only then do hidden
        // rows and volatile formulas matter. A token without a sheet is walked over its full
        // dimensions.
        boolean allSheet = sheet != null;
        boolean filterFilter = false;
        if (allSheet) {
            dimFirst = Math.min(dimFirst, sheet.getMaxDataRow());
            dimSecond = Math.min(dimSecond, sheet.getMaxDataColumn());

            // While no filter is active, hidden rows are still counted.
            filterFilter = hasActiveFilter(sheet);
        }

        for (int row = 0; row < dimFirst; row++) {
            int r = row + filterRowOffset;
            int colLimit;
            if (allSheet) {
                if (filterFilter && sheet.isRowHide(r)) {
                    continue;
                }
                // getRowDataSize bounds the columns of this row. With dimSecond 10 and a row
                // holding 4 cells, only columns 0 to 3 are read.
                int rowSize = sheet.getRowDataSize(r);
                colLimit = dimSecond > rowSize ? rowSize : dimSecond;
            } else {
                colLimit = dimSecond;
            }

            for (int col = 0; col < colLimit; col++) {
                if (allSheet) {
                    Object val = sheet.getCellValue(r, col + filterColOffset);

                    // Cells holding a formula with a volatile token are left out of the count.
                    if ((val instanceof Formula) && FormulaRefAdjuster.containsVolatileToken((Formula) val, sheet)) {
                        continue;
                    }
                }

                // getValueAt selects the cell and returns its type. getNumber takes no position
                // and reads the cell selected last, so the two calls must stay paired in this
                // order.
                short type = ft.getValueAt(row, col);
                switch (type) {
                    case 5:
                    case 6:
                    // Types 5, 6 and 109 count only when isCountAll is false; type 118 never
                    // counts.
                    case 109:
                        if (!isCountAll) counter++;
                        break;
                    case 118:
                        break;
                    default:
                        // Any other type counts when it carries a number. A NaN number still
                        // counts when isCountAll is false.
                        double value = ft.getNumber();
                        if (!Double.isNaN(value)) {
                            counter++;
                        } else {
                            if (!isCountAll) counter++;
                        }
                        break;
                }
            }
        }

        return counter;
    }

    /**
     * Handles one criterion, the element of ft2 whose type is passed in, and returns the sum of
     * matching cells. Without ft3, the matching numeric cells of ft1 are added. With ft3, each
     * match in ft1 adds the numeric cell at the same offset from the top-left corner of ft3.
     * Errors are written to ftw and reported by returning NaN, so the caller writes a number
     * element only for a non-NaN result.
     */
    private static double sumIfValues(FormulaToken ft1, FormulaToken ft2, short type, FormulaToken ft3, FormulaTokenWriter ftw)
    {
        double sum = 0;
        Sheet sheet1 = ((FormulaToken) ft1).getSheet();
        // The criteria range must belong to a sheet; otherwise error 13 is written for this
        // element.
        if (sheet1 == null) {
            ftw.writeTypeElement((short) 13);
            return sum = Double.NaN;
        }

        // Operator codes set below are 0 for no prefix, 1 for '=', 2 for '>', 3 for '>=', 4 for
        // '<', 5 for '<=' and 6 for '<>'. firstIndex is the prefix length that is cut off before
        // the value is read.
        int operator = 0;
        int firstIndex = 0;
        Sheet sheet2 = ((FormulaToken) ft2).getSheet();
        Object criteria = null;
        // A criterion that is itself an error matches cells holding the same FormulaCommonError.
        if (FormulaEvaluator.isSpecialToken(type)) {
            FormulaCommonError er = FormulaCommonError.getError(type);
            criteria = er;
        } else {
            switch (type) {
                // Types 6 and 5 become the Booleans TRUE and FALSE.
                case 6:
                    criteria = Boolean.TRUE;
                    break;
                case 5:
                    criteria = Boolean.FALSE;
                    break;
                case 109: {
                    String str = ((FormulaToken) ft2).getString();
                    // The two-character prefixes are tested before '>' and '<' on their own,
                    // because '<>', '>=' and '<=' also start with those characters. For '>=10'
                    // this order gives operator 3 with the value '10', not operator 2 with '=10'.
                    if (str.startsWith("=")) {
                        firstIndex = 1;
                        operator = 1;
                    } else if (str.startsWith("<>")) {
                        firstIndex = 2;
                        operator = 6;
                    } else if (str.startsWith(">=")) {
                        firstIndex = 2;
                        operator = 3;
                    } else if (str.startsWith("<=")) {
                        firstIndex = 2;
                        operator = 5;
                    } else if (str.startsWith(">")) {
                        firstIndex = 1;
                        operator = 2;
                    } else if (str.startsWith("<")) {
                        firstIndex = 1;
                        operator = 4;
                    }

                    // Lowercasing the criterion pairs with the lowercasing of string cells, so
                    // text matches ignore case.
                    str = str.substring(firstIndex).toLowerCase();
                    double dValue = Double.NaN;
                    // A numeric parse is tried only when the first character passes isSimpleChar,
                    // so '>=10' gives the Double 10. An empty remainder, as from '>' alone, stays
                    // NaN and is kept as text.
                    if (str.length() > 0 && StatFunctions.isSimpleChar(str.charAt(0))) {
                        dValue = FormulaContext.evaluateNumber(str, sheet2, 3);
                    }
                    if (!Double.isNaN(dValue)) {
                        criteria = new Double(dValue);
                        break;
                    }
                    // Text equal to true or false in any case becomes the matching Boolean;
                    // anything else is kept as the lowercased string.
                    if (str.equalsIgnoreCase("true")) {
                        criteria = Boolean.TRUE;
                    } else if (str.equalsIgnoreCase("false")) {
                        criteria = Boolean.FALSE;
                    } else {
                        criteria = str;
                    }
                    break;
                }
                // Numeric criterion types take the token's number directly.
                case 0:
                case 1:
                case 118:
                    criteria = new Double(ft2.getNumber());
                    break;
            }
        }
        // A last row or last column of -1 means the reference spans one row or one column, so the
        // end is set to the start.
        RefToken refToken = ft1.getRange();
        int row = refToken.firstRow;
        int col = refToken.firstCol;
        int rowEnd = refToken.lastRow == -1 ? row : refToken.lastRow;
        int colEnd = refToken.lastCol == -1 ? col : refToken.lastCol;
        // size is the column count; each row is read from col to col + size - 1.
        int size = colEnd - col + 1;
        // Without a sum range, ft1 itself supplies the values to add.
        if (ft3 == null) {
            // getMaxDataRow is used as a count, so the last stored row is that count minus one. A
            // whole-column criteria range is cut down to the rows that hold data.
            int maxRow = Math.min(rowEnd, sheet1.getMaxDataRow() - 1);
            while (row <= maxRow) {
                int rowSize = sheet1.getRowDataSize(row);
                // Columns are limited both by this row's stored data size and by the range width.
                int fullCol = Math.min(size, rowSize);
                for (int w = 0; w < fullCol; ++w) {
                    Object val = FormulaMath.unwrapValue(sheet1.getCellValueForFormula(row, w + col));

                    // Error type 123 in any criteria cell aborts the whole element: 123 is
                    // written, and NaN is returned so the caller writes nothing more for it.
                    if (val instanceof FormulaCommonError) {
                        FormulaCommonError fce = (FormulaCommonError) val;
                        if (fce.getErrorType() == 123) {
                            ftw.writeTypeElement((short) 123);
                            sum = Double.NaN;
                            return sum;
                        }
                    }
                    // Only Number cells are added. The continue skips the error-match test below,
                    // which applies to non-numbers.
                    if (val instanceof Number) {
                        if (StatFunctions.matchesOperator(operator, criteria, val))
                            sum += ((Number) val).doubleValue();
                        continue;
                    }
                    // With no operator or with '=', a criteria cell holding an error that matches
                    // an error criterion turns the result into that error. The criterion's type is
                    // written and NaN is returned.
                    if ((operator == 0 || operator == 1) && val instanceof FormulaCommonError) {
                        if (StatFunctions.matchesOperator(operator, criteria, val)) {
                            ftw.writeTypeElement(type);
                            return sum = Double.NaN;
                        }
                    }
                }
                ++row;
            }
        } else {
            // A sum-range argument that is itself an error gives that error for this element.
            short type2 = ft3.getType();
            if (FormulaEvaluator.isSpecialToken(type2)) {
                ftw.writeTypeElement(type2);
                sum = Double.NaN;
            } else {
                // The sum range is evaluated and then rejected with error 7 when it has type 121
                // or resolves to more than one area.
                ft3.evaluate(1);
                if (type2 == 121 || ft3.resolveSize() > 1) {
                    ftw.writeTypeElement((short) 7);
                    sum = Double.NaN;
                } else {
                    // Only the top-left corner of the sum range is used. The summed area takes its
                    // shape from the criteria range, so a one-cell sum range still reaches as many
                    // rows and columns as the criteria.
                    RefToken refToken2 = ft3.getRange();
                    int row2 = 0;
                    int col2 = 0;
                    if (refToken2 != null) {
                        row2 = refToken2.firstRow;
                        col2 = refToken2.firstCol;
                    }
                    Sheet sheet3 = ft3.getSheet();
                    if (sheet3 != null) {
                        // offset maps a criteria row to a sum row. Criteria starting at row 1 and
                        // a sum range starting at row 9 give an offset of 8, so criteria row 3
                        // reads sum row 11.
                        int offset = row2 - row;
                        // The criteria rows scanned are cut by the sum sheet's data row count.
                        // Each row's column limit comes from the matching sum row.
                        int mRow = Math.min(rowEnd, sheet3.getMaxDataRow() - 1);
                        for (int element = row; element <= mRow; ++element) {
                            int rowSize = sheet3.getRowDataSize(element + offset);
                            int fullCol = Math.min(size, rowSize);
                            for (int sCol = 0; sCol < fullCol; ++sCol) {
                                Object val = FormulaMath.unwrapValue(sheet1.getCellValueForFormula(element, sCol + col));

                                if (val instanceof FormulaCommonError) {
                                    FormulaCommonError fce = (FormulaCommonError) val;
                                    if (fce.getErrorType() == 123) {
                                        ftw.writeTypeElement((short) 123);
                                        sum = Double.NaN;
                                        return sum;
                                    }
                                }
                                // Strings are normalised the way the criterion was: text that
                                // parses as a number is compared as a Double, and any other text
                                // is lowercased. The branch without a sum range does not do this
                                // and only adds Number cells.
                                if (val instanceof String) {
                                    String str = (String) val;
                                    double dValue = Double.NaN;
                                    if (str.length() > 0 && StatFunctions.isSimpleChar(str.charAt(0))) {
                                        dValue = FormulaContext.evaluateNumber(str, sheet1, 3);
                                    }
                                    if (Double.isNaN(dValue))
                                        val = str.toLowerCase();
                                    else
                                        val = new Double(dValue);
                                }
                                // A non-matching criteria cell adds nothing.
                                if (!StatFunctions.matchesOperator(operator, criteria, val))
                                    continue;
                                // r and c locate the sum cell at the same offset from the sum
                                // range's corner as the criteria cell has from its own corner.
                                int r = row2 + element - row;
                                int c = col2 + sCol;
                                // Positions past row index 65535 or column index 255 are skipped
                                // rather than read.
                                if (r > 65535 || c > 255)
                                    continue;
                                Object v = sheet3.getCellValueForFormula(r, c);
                                // Text, Booleans and errors in the sum range add nothing; only
                                // Number cells are summed.
                                if (!(v instanceof Number))
                                    continue;
                                sum += ((Number) v).doubleValue();
                            }
                        }
                    } else {
                        // A sum range without a sheet writes error 13 for this element.
                        ftw.writeTypeElement((short) 13);
                        sum = Double.NaN;
                    }
                }
            }
        }
        return sum;
    }

    /**
     * Returns the sum of the numeric cells of a range token, skipping types 5, 6, 109 and 118 and
     * any NaN number. The first special token is written with writeType and ends the walk with
     * NaN, which callers read as "result already written". The range is read before evaluate(0),
     * and its first row is added to each token row when looking up the row's data size.
     */
    private static double sumValues(FormulaToken ft, FormulaTokenWriter ftw)
    {
        double sum = 0;

        RefToken refToken = ft.getRange();
        int firstRow = refToken != null ? refToken.firstRow : 0;
        ft.evaluate(0);
        Sheet sheet = ft.getSheet();

        int[] dims = ft.getDimensions();
        int dimFirst = dims[0];
        int dimSecond = dims[1];
        // Rows and columns are clipped to the sheet's stored data, so a whole-column reference
        // does not walk the empty rows below the data.
        if (sheet != null) {
            dimFirst = Math.min(dimFirst, sheet.getMaxDataRow());
            dimSecond = Math.min(dimSecond, sheet.getMaxDataColumn());
        }

        for (int row = 0; row < dimFirst; row++) {
            int colLimit;
            if (sheet != null) {
                // row + firstRow turns a token row into a sheet row for the data-size lookup. When
                // the token has no range, firstRow is 0.
                int rowSize = sheet.getRowDataSize(row + firstRow);
                colLimit = dimSecond > rowSize ? rowSize : dimSecond;
            } else {
                colLimit = dimSecond;
            }

            for (int col = 0; col < colLimit; col++) {
                short type = ft.getValueAt(row, col);
                switch (type) {
                    case 5:
                    case 6:
                    case 109:
                    case 118:
                        break;

                    default:
                        // A special token stops the sum at once, so an error anywhere in the range
                        // becomes the result.
                        if (FormulaEvaluator.isSpecialToken(type)) {
                            ftw.writeType(type);
                            return sum = Double.NaN;
                        } else {
                            double value = ft.getNumber();
                            if (!Double.isNaN(value)) {
                                sum += value;
                            }
                        }
                        break;
                }
            }
        }

        return sum;

    }

    /**
     * Counts the cells of ft1 that match one criterion, the element of ft2 whose type is passed
     * in, and returns the count as a double. The criterion is parsed as in sumIfValues, except
     * that an unlisted type gives a null criterion. String cells become numbers when they parse
     * and are lowercased otherwise before matchesOperator compares them. Error type 123 in a cell
     * writes 123 and returns NaN.
     */
    private static double countIfCriteria(FormulaToken ft1, Sheet sheet, FormulaToken ft2, short type, FormulaTokenWriter ftw)
    {
        int operator = 0;
        Object criteria;
        Sheet sheet2 = ft2.getSheet();
        // str stays empty unless the criterion has type 109, and that decides below whether the
        // scan is clipped.
        String str = "";
        int firstIndex = 0;

        if (FormulaEvaluator.isSpecialToken(type)) {
            FormulaCommonError er = FormulaCommonError.getError(type);
            criteria = er;
        } else {
            switch (type) {
                case 5:
                    criteria = Boolean.FALSE;
                    break;
                case 6:
                    criteria = Boolean.TRUE;
                    break;
                case 109: {
                    String s = ft2.getString();
                    if (s.startsWith("=")) {
                        firstIndex = 1;
                        operator = 1;
                    } else if (s.startsWith("<>")) {
                        firstIndex = 2;
                        operator = 6;
                    } else if (s.startsWith(">=")) {
                        firstIndex = 2;
                        operator = 3;
                    } else if (s.startsWith("<=")) {
                        firstIndex = 2;
                        operator = 5;
                    } else if (s.startsWith(">")) {
                        firstIndex = 1;
                        operator = 2;
                    } else if (s.startsWith("<")) {
                        firstIndex = 1;
                        operator = 4;
                    }

                    str = s.substring(firstIndex).toLowerCase();
                    double dValue = Double.NaN;

                    if (str.length() > 0 && StatFunctions.isSimpleChar(str.charAt(0))) {
                        dValue = FormulaContext.evaluateNumber(str, sheet2, 3);
                    }

                    if (Double.isNaN(dValue)) {
                        if (str.equalsIgnoreCase("true")) {
                            criteria = Boolean.TRUE;
                        } else if (str.equalsIgnoreCase("false")) {
                            criteria = Boolean.FALSE;
                        } else {
                            criteria = str;
                        }
                    } else {
                        criteria = new Double(dValue);
                    }
                }
                break;

                case 0:
                case 1:
                case 118:
                    criteria = new Double(ft2.getNumber());
                    break;

                default:
                    criteria = null;
                    break;
            }
        }

        RefToken refToken = ft1.getRange();
        int firstRow = refToken.firstRow;
        int firstCol = refToken.firstCol;
        int lastRow = refToken.lastRow == -1 ? firstRow : refToken.lastRow;
        int lastCol = refToken.lastCol == -1 ? firstCol : refToken.lastCol;
        int size = lastCol - firstCol + 1;

        double aValue = 0;

        // Only a text criterion with no operator or with '=' is limited to the stored data.
        // Numeric and comparison criteria visit every cell of the range, so cells past the data
        // also reach matchesOperator. With 'apple' the scan stops at the last data row; with 5 or
        // '<>x' it covers the whole range.
        boolean allSheet = (operator == 0 || operator == 1) && !"".equals(str);
        if (allSheet) {
            // getMaxDataRow counts rows, so the count minus one is the last stored row index.
            lastRow = Math.min(lastRow, sheet.getMaxDataRow() - 1);
        }
        for (int row = firstRow; row <= lastRow; row++) {
            int colLimit;
            if (allSheet) {
                int rowSize = sheet.getRowDataSize(row);
                colLimit = size > rowSize ? rowSize : size;
            } else {
                colLimit = size;
            }
            for (int col = 0; col < colLimit; col++) {
                // unwrapValue is applied to each raw cell value before the type tests below.
                Object val = FormulaMath.unwrapValue(sheet.getCellValueForFormula(row, col + firstCol));

                if (val instanceof FormulaCommonError) {
                    FormulaCommonError fce = (FormulaCommonError) val;
                    if (fce.getErrorType() == 123) {
                        ftw.writeTypeElement((short) 123);
                        aValue = Double.NaN;
                        return aValue;
                    }
                }

                // A string that parses as a number is compared as a Double, so the text '5' in a
                // cell matches criterion 5. Other strings are lowercased to meet the lowercased
                // text criterion.
                if (val instanceof String) {
                    String s = (String) val;

                    double dValue = Double.NaN;
                    if (s.length() > 0 && StatFunctions.isSimpleChar(s.charAt(0))) {
                        dValue = FormulaContext.evaluateNumber(s, sheet, 3);
                    }

                    if (Double.isNaN(dValue)) {
                        val = s.toLowerCase();
                    } else {
                        val = new Double(dValue);
                    }
                }

                // Each match adds one to the count.
                aValue = StatFunctions.matchesOperator(operator, criteria, val) ? ++aValue : aValue;
            }
        }

        return aValue;
    }

    /**
     * Returns the greatest common divisor of the floored values using Euclid's algorithm, folding
     * each value into the running divisor tmp. For 12 and 18: 18 % 12 = 6 and 12 % 6 = 0, so tmp
     * becomes 6. The array must hold at least one value, which integerFunction checks before
     * calling.
     */
    private static double gcd(double[] p)
    {
        double tmp = Math.floor(p[0]);
        double e = 0;
        int x = 1;
        int size = p.length;

        while (x < size) {
            e = Math.floor(p[x]);

            // When tmp is zero, as after a leading 0, the loop is skipped and the next value
            // becomes the divisor, so 0 and 5 give 5.
            while (tmp != 0) {
                final double save = tmp;
                tmp = e % tmp;
                e = save;
            }

            tmp = e;
            x++;
        }
        return tmp;
    }

    /**
     * Reduces copy in place to upper triangular form with eliminate, then multiplies the diagonal
     * by the sign eliminate returns, which is -1 after an odd number of row swaps. For [[0, 2],
     * [3, 4]] the rows are swapped to [[3, 4], [0, 2]], the sign is -1, and the result is -(3 * 2)
     * = -6. With operation 445, eliminate returns 0 when a column has no non-zero pivot, and that
     * is returned as a zero determinant.
     */
    private static double determinant(double[][] copy, FormulaTokenWriter ftw)
    {
        double z = eliminate(copy, null, ftw, 445);

        if (z == 0) {
            return 0;
        } else {
            double product = 1;
            int size = copy.length;
            for (int g = 0; g < size; g++) {
                product *= copy[g][g];
            }
            return z * product;
        }
    }

    /**
     * Evaluates the range token and pushes each numeric cell onto the stack. It uses the same
     * clipping, filter and volatile-formula skips as countValues, so both helpers see the same
     * cells. Types 5, 6, 109 and 118 and NaN numbers are skipped. The first special token is
     * written with writeType and null is returned; subtotal then reads that type back from the
     * writer's result.
     */
    private static EvalContext.DoubleStack collectValues(FormulaToken ft, EvalContext.DoubleStack stack, int filterRowOffset, int filterColOffset, FormulaTokenWriter ftw)
    {
        // Evaluating here also prepares the token for the countValues calls that subtotal makes
        // next, since those do not evaluate it themselves.
        ft.evaluate(0);

        Sheet sheet = ft.getSheet();
        int[] dims = ft.getDimensions();
        int dimFirst = dims[0];
        int dimSecond = dims[1];
        boolean allSheet = sheet != null;
        boolean filterFilter = false;
        if (allSheet) {
            dimFirst = Math.min(dimFirst, sheet.getMaxDataRow());
            dimSecond = Math.min(dimSecond, sheet.getMaxDataColumn());
            filterFilter = hasActiveFilter(sheet);
        }

        for (int row = 0; row < dimFirst; row++) {
            int r = row + filterRowOffset;
            int colLimit;
            if (allSheet) {
                if (filterFilter && sheet.isRowHide(r)) {
                    continue;
                }
                int rowSize = sheet.getRowDataSize(r);
                colLimit = dimSecond > rowSize ? rowSize : dimSecond;
            } else {
                colLimit = dimSecond;
            }

            for (int col = 0; col < colLimit; col++) {
                if (allSheet) {
                    Object val = sheet.getCellValue(r, col + filterColOffset);

                    if ((val instanceof Formula) && FormulaRefAdjuster.containsVolatileToken((Formula) val, sheet)) {
                        continue;
                    }
                }

                short type = ft.getValueAt(row, col);
                switch (type) {
                    case 5:
                    case 6:
                    case 109:
                    case 118:
                        break;

                    default:
                        if (FormulaEvaluator.isSpecialToken(type)) {
                            ftw.writeType(type);
                            return stack = null;
                        }

                        double value = ft.getNumber();
                        if (!Double.isNaN(value)) {
                            stack.push(value);
                        }
                        break;
                }
            }
        }

        return stack;
    }

    /**
     * Dispatches on the function index to the handler that writes into ftw, then returns ftw. For
     * an index not listed, it returns null so the caller can tell the function was not handled.
     * Handlers read their argument tokens in list order, and those that take fs pass it on to the
     * dimension packing.
     */
    static Object evaluate(short index, ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter ftw)
    {
        switch (index) {
            // Single-argument element-wise functions computed in mathValues.
            case 420:
            case 433:
            case 435:
            case 440:
            case 442:
            case 444:
            case 456:
            case 467:
                mathValues(list, fs, ftw, index);
                break;

            // Single-argument trigonometric and hyperbolic functions computed in trigValues.
            case 421:
            case 422:
            case 423:
            case 424:
            case 425:
            case 427:
            case 430:
            case 431:
            case 465:
            case 466:
            case 477:
            case 478:
                trigValues(list, fs, ftw, (int) index);
                break;

            case 426:
                atan2Values(list, fs, ftw);
                break;

            // Index 428 rounds up to a multiple and 438 rounds down, both in floorOrCeiling.
            case 428:
            case 438:
                floorOrCeiling(list, fs, ftw, index);
                break;

            case 429:
                combin(list, ftw, fs);
                break;

            case 432:
                countIf(list, ftw, fs);
                break;

            case 434:
                evenValues(list, fs, ftw);
                break;

            case 436:
                factValues(list, fs, ftw);
                break;

            case 437:
                factDouble(list, ftw);
                break;

            // Integer functions over all arguments: 439 is gcd, 441 lcm and 450 multinomial.
            case 439:
            case 441:
            case 450:
                integerFunction(list, ftw, index);
                break;

            case 443:
                logValues(list, fs, ftw);
                break;

            case 445:
                mdeterm(list, ftw);
                break;

            case 446:
                minverse(list, ftw);
                break;

            case 447:
                mmult(list, ftw);
                break;

            case 448:
                mod(list, ftw, fs);
                break;

            case 449:
                mround(list, ftw);
                break;

            case 451:
                oddValues(list, fs, ftw);
                break;

            case 452:
                pi(ftw);
                break;

            case 453:
                powerValues(list, fs, ftw);
                break;

            case 454:
                product(list, ftw);
                break;

            case 455:
                quotient(list, ftw);
                break;

            case 457:
                randomValue(ftw);
                break;

            case 458:
                randBetween(list, ftw);
                break;

            case 459:
                roman(list, ftw, fs);
                break;

            // Indices 460, 461 and 462 pass two arguments to FormulaMath.round, roundDown and
            // roundUp respectively.
            case 460:
            case 461:
            case 462:
                roundValues(list, ftw, fs, index);
                break;

            case 463:
                seriesSum(list, ftw);
                break;

            case 464:
                signValues(list, fs, ftw);
                break;

            case 468:
                sqrtPi(list, ftw);
                break;

            case 469:
                subtotal(list, ftw, fs);
                break;

            case 470:
                sum(list, ftw);
                break;

            case 471:
                sumIf(list, fs, ftw);
                break;

            case 472:
                sumProduct(list, ftw);
                break;

            case 473:
                sumSq(list, ftw);
                break;

            // Indices 474, 475 and 476 sum x*x - y*y, x*x + y*y and (x - y) squared over paired
            // elements.
            case 474:
            case 475:
            case 476:
                sumOfPairs(list, ftw, index);
                break;

            case 479:
                truncValues(list, fs, ftw);
                break;

            // An unknown index returns null instead of the writer.
            default:
                ftw = null;
        }

        return ftw;
    }


    /**
     * Applies one trigonometric or hyperbolic function, chosen by op, to each element of the first
     * argument and writes an array of the same shape. Special tokens pass through unchanged. NaN
     * numbers give error 7, while infinite inputs, inputs outside the domain and non-finite
     * results give 12.
     */
    private static void trigValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter,
                          int op)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);

        // packDimensions returns both dimensions in one long. The low 32 bits are the row count
        // used by j, and the high 32 bits are the column count used by k, so a 3 by 2 argument
        // packs as (2L << 32) | 3.
        long ack = FormulaMath.packDimensions(ft1, fs, ft1.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        double val = 0;
        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                } else {
                    double dval = ft1.getNumber();
                    if (Double.isNaN(dval)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                    } else {
                        if (Double.isInfinite(dval)) {
                            aFormulaTokenWriter.writeTypeElement((short) 12);
                        } else {
                            switch (op) {
                                case 430:
                                    val = Math.cos(dval);
                                    break;
                                case 465:
                                    val = Math.sin(dval);
                                    break;
                                case 477:
                                    val = Math.tan(dval);
                                    break;
                                case 421:
                                    // acos is defined on [-1, 1]. Outside that range, error 12 is
                                    // written and continue moves to the next element, skipping the
                                    // shared write below so each cell gets exactly one element.
                                    if (Math.abs(dval) > 1.0) {
                                        aFormulaTokenWriter.writeTypeElement((short) 12);
                                        continue;
                                    } else {
                                        val = Math.acos(dval);
                                    }
                                    break;
                                case 423:
                                    if (Math.abs(dval) > 1.0) {
                                        aFormulaTokenWriter.writeTypeElement((short) 12);
                                        continue;
                                    } else {
                                        val = Math.asin(dval);
                                    }
                                    break;
                                case 425:
                                    val = Math.atan(dval);
                                    break;

                                case 431: {
                                    double first = Math.exp(dval);
                                    // cosh(x) = (e^x + e^-x) / 2. A large input overflows to
                                    // infinity and becomes error 12 through the check after the
                                    // switch.
                                    val = (first + 1.0 / first) / 2.0;
                                    break;
                                }
                                case 466: {
                                    // Above about 709.78 in magnitude, Math.exp exceeds
                                    // Double.MAX_VALUE, so the element becomes 12 before the
                                    // subtraction.
                                    if (Math.abs(dval) > 709.782712893384) {
                                        aFormulaTokenWriter.writeTypeElement((short) 12);
                                        continue;
                                    }
                                    double first = Math.exp(dval);

                                    val = (first - 1.0 / first) / 2.0;
                                    break;
                                }
                                case 422: {
                                    if (dval < 1.0) {
                                        aFormulaTokenWriter.writeTypeElement((short) 12);
                                        continue;
                                    }
                                    // acosh(x) = ln(x + sqrt(x*x - 1)) is defined for x >= 1; x =
                                    // 1 gives ln 1 = 0.
                                    val = Math.log(Math.sqrt(dval * dval - 1.0) + dval);
                                    break;
                                }
                                case 424:
                                    // asinh(x) = ln(x + sqrt(x*x + 1)) is defined for every finite
                                    // x.
                                    val = Math.log(Math.sqrt(dval * dval + 1.0) + dval);
                                    break;
                                case 427:
                                    if (Math.abs(dval) >= 1.0) {
                                        aFormulaTokenWriter.writeTypeElement((short) 12);
                                        continue;
                                    } else {
                                        // atanh(x) = ln((1 + x) / (1 - x)) / 2 needs |x| < 1; x =
                                        // 0.5 gives 0.5 * ln 3.
                                        val = 0.5 * Math.log((1.0 + dval) / (1.0 - dval));
                                    }
                                    break;
                                case 478: {
                                    // large magnitudes saturate to +-1
                                    if (dval >= 700.0) {
                                        val = 1.0;
                                    } else if (dval <= -700.0) {
                                        val = -1.0;
                                    } else {
                                        // tanh computed from e^x: for x = 0, power is 1 and the
                                        // result is 0 / 2 = 0.
                                        double power = Math.pow(Math.E, dval);

                                        val = (power - 1 / power) / (power + 1 / power);
                                    }
                                    break;
                                }
                            }
                            // val != val is true only for NaN. A NaN or infinite result becomes
                            // error 12.
                            if (val != val || Double.isInfinite(val)) {
                                aFormulaTokenWriter.writeTypeElement((short) 12);
                            } else {
                                aFormulaTokenWriter.writeNumberElement(val);
                            }
                        }
                    }
                }
            }
        }

        // Every path above writes exactly one element per cell, so the array closed here has dim1
        // times dim2 elements.
        aFormulaTokenWriter.endArray(dim1, dim2);
    }

    /**
     * Element-wise counterpart of trigValues for abs, degrees, exp, a tolerant floor, ln, log10,
     * radians and sqrt. Special tokens pass through, NaN gives 7 and infinity gives 12, as there.
     */
    private static void mathValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter,
                          int op)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);

        long ack = FormulaMath.packDimensions(ft1, fs, ft1.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        double val = 0;
        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                } else {
                    double dval = ft1.getNumber();
                    if (Double.isNaN(dval)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                    } else if (Double.isInfinite(dval)) {
                        aFormulaTokenWriter.writeTypeElement((short) 12);
                    } else {
                        switch (op) {
                            case 420:
                                val = Math.abs(dval);
                                break;
                            case 433:
                                val = Math.toDegrees(dval);
                                break;
                            case 435:
                                val = Math.exp(dval);
                                break;
                            case 440:
                                // Index 440 floors, except that a value within 1e-15 relative of
                                // the integer above it is taken as that integer.
                                // 2.9999999999999996 gives 3, 2.5 gives 2 and -2.5 gives -3; -0.3
                                // has a ceiling of zero and so gives -1.
                                val = Math.ceil(dval);
                                // keep the ceiling only when the value lies within rounding noise of it
                                if (val != 0 && val - dval < 1e-15 * Math.abs(val)) {
                                    break;
                                }
                                val = Math.floor(dval);
                                break;
                            case 442:
                                // ln needs a positive argument; zero or a negative writes 12 and
                                // skips the shared write.
                                if (dval <= 0) {
                                    aFormulaTokenWriter.writeTypeElement((short) 12);
                                    continue;
                                }
                                val = Math.log(dval);
                                break;
                            case 444:
                                // log10 needs a positive argument as well.
                                if (dval <= 0) {
                                    aFormulaTokenWriter.writeTypeElement((short) 12);
                                    continue;
                                }
                                val = Math.log10(dval);
                                break;
                            case 456:
                                val = Math.toRadians(dval);
                                break;
                            case 467:
                                // The square root of a negative number writes 12.
                                if (dval < 0) {
                                    aFormulaTokenWriter.writeTypeElement((short) 12);
                                    continue;
                                }
                                val = Math.sqrt(dval);
                                break;
                        }
                        // Catches exp overflow: exp(1000) is infinite and becomes 12.
                        if (val != val || Double.isInfinite(val)) {
                            aFormulaTokenWriter.writeTypeElement((short) 12);
                        } else {
                            aFormulaTokenWriter.writeNumberElement(val);
                        }
                    }
                }
            }
        }

        aFormulaTokenWriter.endArray(dim1, dim2);
    }

    /**
     * Writes roundToOdd of each element of the first argument, passing special tokens through and
     * writing 7 for NaN.
     */
    private static void oddValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter ftw)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        long ack = FormulaMath.packDimensions(ft1, fs, ft1.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        ftw.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeTypeElement(type);
                } else {
                    double dval = ft1.getNumber();
                    if (Double.isNaN(dval)) {
                        ftw.writeTypeElement((short) 7);
                    } else {
                        ftw.writeNumberElement(roundToOdd(dval));
                    }
                }
            }
        }
        ftw.endArray(dim1, dim2);
    }

    /**
     * Rounds each element of the first argument to a multiple of the matching element of the
     * second: op 438 rounds down through floorTo, and op 428 rounds up through ceilingTo. Both
     * arguments are read at the same (j, k) over the combined dimensions. A special or NaN element
     * in either argument writes that type or 7 and skips the pair.
     */
    private static void floorOrCeiling(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter,
                          short op)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        FormulaToken ft2 = (FormulaToken) list.get(1);

        // packListDimensions combines the shapes of all arguments into one packed pair, split as
        // in trigValues.
        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                double val1;
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                double val2;
                type = ft2.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val2 = ft2.getNumber();
                    if (Double.isNaN(val2)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                if (op == 438){
                    
                    floorTo(val1, val2, aFormulaTokenWriter);
                }
                else {

                    ceilingTo(val1,val2,aFormulaTokenWriter);
                 }
            }
        }

        aFormulaTokenWriter.endArrayWithType(dim1, dim2, (short) 16);
    }

    /**
     * Adds every argument and writes one number. A first pass rejects the whole call, before any
     * range is walked, if an argument is a special token (its type is written) or is type 109 with
     * a NaN number (7 is written). The second pass sums ranges through sumValues, multi-area
     * references one area at a time, and plain values by their number. Error 12 is written as soon
     * as the running total becomes infinite.
     */
    private static void sum(ArrayList<FormulaToken> list, FormulaTokenWriter ftw)
    {
        int nArgs = list.size();
        double d = 0;
        Object[] objectArray = list.toArray();


        for (int i = 0; i < nArgs; i++) {
            FormulaToken ft = (FormulaToken) objectArray[i];
            short type = ft.getType();

            if (FormulaEvaluator.isSpecialToken(type)) {
                ftw.writeType(type);
                return;
            }

            // A type 109 argument must carry a number to take part.
            if ((type == 109) && Double.isNaN(ft.getNumber())) {
                ftw.writeType((short) 7);
                return;
            }
        }

        for (int i = 0; i < nArgs; i++) {
            FormulaToken ft = (FormulaToken) objectArray[i];
            short type = ft.getType();

            switch (type) {
                case 3:
                case 4:
                case 16: {
                    // A NaN return means sumValues has already written the error.
                    double ret = sumValues(ft, ftw);
                    if (Double.isNaN(ret)) {
                        return;
                    }
                    d += ret;
                    break;
                }

                // Types 17 and 18 are evaluated to count their areas. A negative count writes 13,
                // one area or fewer is summed directly, and more areas fall through to the area
                // loop below.
                case 17:
                case 18: {
                    ft.evaluate(4);
                    int n = ft.resolveSize();
                    if (n < 0) {
                        ftw.writeType((short) 13);
                        return;
                    }
                    if (n <= 1) {
                        double ret2 = sumValues(ft, ftw);
                        if (Double.isNaN(ret2)) {
                            return;
                        }
                        d += ret2;
                        break;
                    }
                }
                // several areas are summed one column at a time
                case 121:
                case 122: {
                    if ((type == 121) || (type == 122)) {
                        // Only types 121 and 122 are evaluated with 10 here; a 17 or 18 that fell
                        // through was already evaluated with 4.
                        ft.evaluate(10);
                    }
                    int nCols = ft.getDimensions()[1];

                    for (int k = 0; k < nCols; k++) {
                        // getValueAt positions the token on column k, one area per column, so that
                        // getRef returns that area's reference; the returned type is not needed.
                        ft.getValueAt(0, k);

                        // acquireToken lends a token for this area. recycle hands it back right
                        // after the sum and before the NaN check, so the early return does not
                        // keep it.
                        FormulaToken ft2 = (FormulaToken) ftw.acquireToken(ft.getRef());
                        double ret = sumValues(ft2, ftw);

                        ftw.recycle(ft2);
                        if (Double.isNaN(ret)) {
                            return;
                        }
                        d += ret;
                        if (Double.isInfinite(d)) {
                            ftw.writeType((short) 12);
                            return;
                        }
                    }
                    // continue skips the total check at the bottom, which the loop has already
                    // made after each area.
                    continue;
                }
                default:
                    if (FormulaEvaluator.isSpecialToken(type)) {
                        ftw.writeType(type);
                        return;

                    }
                    // A single value is evaluated and must carry a number; NaN writes 7.
                    ft.evaluate(0);
                    double ret = ft.getNumber();
                    if (Double.isNaN(ret)) {
                        ftw.writeType((short) 7);
                        return;
                    }
                    d += ret;
                    break;
            }

            // An infinite running total ends the call with 12 instead of writing infinity.
            if (Double.isInfinite(d)) {
                ftw.writeType((short) 12);
                return;
            }
        }
        ftw.writeNumber(d);
    }

    /**
     * Writes C(n, k) for each pair of elements, with n from the first argument and k from the
     * second, both truncated toward zero: 5.9 and 2.1 give C(5, 2) = 10.
     */
    private static void combin(ArrayList<FormulaToken> list, FormulaTokenWriter ftw, FormulaScanner fs)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        FormulaToken ft2 = (FormulaToken) list.get(1);

        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        ftw.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft1.getValueAt(j, k);
                double val1;
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeTypeElement(type);
                    continue;
                } else {
                    val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        ftw.writeTypeElement((short) 7);
                        continue;
                    }
                }

                double val2;
                type = ft2.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeTypeElement(type);
                    continue;
                } else {
                    val2 = ft2.getNumber();
                    if (Double.isNaN(val2)) {
                        ftw.writeTypeElement((short) 7);
                        continue;
                    }
                }

                // Negative values, values at or above Integer.MAX_VALUE, and a k larger than n
                // after truncation all give 12. k = 0 is allowed and gives 1.
                if ((val1 < 0) || (val2 < 0) || (val1 >= Integer.MAX_VALUE) || (val2 >= Integer.MAX_VALUE)
                        || ((long) val2 > (long) val1)) {
                    ftw.writeTypeElement((short) 12);
                    continue;
                }

                double d = combination((long) val1, (long) val2);
                // NaN from the overflow guard in combination, or an infinite result, gives 12.
                if (Double.isNaN(d) || Double.isInfinite(d)) {
                    ftw.writeTypeElement((short) 12);
                    continue;
                }
                ftw.writeNumberElement(d);
            }
        }
        ftw.endArray(dim1, dim2);
    }

    /**
     * Element-wise over two arguments: op 460 writes FormulaMath.round of the pair, 461
     * FormulaMath.roundDown and 462 FormulaMath.roundUp. Only the roundUp result is checked for
     * infinity, which gives 12.
     */
    private static void roundValues(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter, FormulaScanner fs,
                          short op)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        FormulaToken ft2 = (FormulaToken) list.get(1);

        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        double val = 0;
        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                double val1;
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                double val2;
                type = ft2.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val2 = ft2.getNumber();
                    if (Double.isNaN(val2)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                if (op == 460)
                    aFormulaTokenWriter.writeNumberElement(FormulaMath.round(val1, val2));
                else if(op==461) aFormulaTokenWriter.writeNumberElement(FormulaMath.roundDown(val1,val2));
                else
                {
                    val=FormulaMath.roundUp(val1,val2);
                    if(Double.isInfinite(val))
                        aFormulaTokenWriter.writeTypeElement((short) 12);
                    else                
                        aFormulaTokenWriter.writeNumberElement(val);
                }

            }
        }
        aFormulaTokenWriter.endArrayWithType(dim1, dim2, (short) 16);
    }

    /**
     * Evaluates both arguments with 16 and combines their elements in pairs by position: 474 adds
     * x*x - y*y, 475 adds x*x + y*y and 476 adds (x - y) squared. If either argument is a single
     * value of type 118, 6, 5 or 109, the result is 7; a special type is written as it is.
     */
    private static void sumOfPairs(ArrayList<FormulaToken> list, FormulaTokenWriter ftw, short funcIndex)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        short type = ft1.evaluate(16);
        if (FormulaEvaluator.isSpecialToken(type)) {
            ftw.writeType(type);
            return;
        } else if (!(type == 118 || type == 6 || type == 5 || type == 109)) {
            FormulaToken ft2 = (FormulaToken) list.get(1);
            type = ft2.evaluate(16);
            if (FormulaEvaluator.isSpecialToken(type)) {
                ftw.writeType(type);
                return;
            } else if (!(type == 118 || type == 6 || type == 5 || type == 109)) {
                // The arguments need the same number of elements, not the same shape. A 2 by 3 and
                // a 3 by 2 both hold 6 and are paired in reading order; differing counts give 9.
                int len1 = ft1.getDimensions()[0] * ft1.getDimensions()[1];
                int len2 = ft2.getDimensions()[0] * ft2.getDimensions()[1];
                if (len1 != len2) {
                    ftw.writeType((short) 9);
                    return;
                }

                double a[] = FormulaMath.collectDoubles(ft1, ftw);
                // A null array from collectDoubles ends the call without this method writing
                // anything more.
                if (a == null) {
                    return;
                }
                double b[] = FormulaMath.collectDoubles(ft2, ftw);
                if (b == null) {
                    return;
                }

                int invalids1 = 0;
                int invalids2 = 0;
                double d = 0;
                for (int i = 0; i < len1; i++) {
                    double val1 = a[i];
                    double val2 = b[i];

                    // A pair with NaN on either side is left out. For 474 with {1, 2} and {3,
                    // NaN}, only 1*1 - 3*3 = -8 is added.
                    if ((!Double.isNaN(val1)) && (!Double.isNaN(val2))) {
                        switch (funcIndex) {
                            case 474:
                                d += ((val1 * val1) - (val2 * val2));
                                break;

                            case 475:
                                d += ((val1 * val1) + (val2 * val2));
                                break;

                            case 476:
                                d += (val1 - val2) * (val1 - val2);
                                break;

                            default:
                                break;
                        }
                    }
                    if (Double.isNaN(val1)) {
                        invalids1++;
                    }
                    if (Double.isNaN(val2)) {
                        invalids2++;
                    }
                }
                // If every element on either side is NaN, there is nothing to combine and 8 is
                // written. Otherwise an infinite or NaN total gives 12.
                if((invalids1==len1)||(invalids2==len2)) ftw.writeType((short)8);
                else if (Double.isInfinite(d) || Double.isNaN(d)) {
                    ftw.writeType((short) 12);
                } else {
                    ftw.writeNumber(d);
                }
            } else {
                ftw.writeType((short) 7);
            }
        } else {
            ftw.writeType((short) 7);
        }
    }

    /**
     * Rounds d1 toward zero to a multiple of d2: 7.5 and 2 give floor(3.75) * 2 = 6, and -7.5 and
     * -2 give 3 * -2 = -6. A zero d1 gives 0 even when d2 is 0. Otherwise a zero d2 gives 8, and
     * opposite signs make the quotient negative and give 12.
     */
    private static void floorTo(double d1, double d2, FormulaTokenWriter aFormulaTokenWriter)
    {
        if (d1 == 0) {
            aFormulaTokenWriter.writeNumberElement(0.0);
        } else {
            if (d2 == 0) {
                aFormulaTokenWriter.writeTypeElement((short) 8);
            } else {
                double op = d1 / d2;
                if (op < 0 || Double.isInfinite(op)) {
                    aFormulaTokenWriter.writeTypeElement((short) 12);
                } else {
                    aFormulaTokenWriter.writeNumberElement(Math.floor(op) * d2);
                }
            }
        }
    }

  
    /**
     * Rounds d1 away from zero to a multiple of d2: 7.5 and 2 give ceil(3.75) * 2 = 8, and -7.5
     * and -2 give -8. Unlike floorTo, a zero d2 gives 0 rather than 8. Opposite signs give 12, and
     * so does a result that overflows.
     */
    private static void ceilingTo(double d1, double d2, FormulaTokenWriter aFormulaTokenWriter)
    {
        if (d2 == 0 || d1 == 0) {
            aFormulaTokenWriter.writeNumberElement(0d);
            return;
        }
        double op = d1 / d2;
        if (op < 0 || Double.isInfinite(op)) {
            aFormulaTokenWriter.writeTypeElement((short) 12);
            return;
        }
        double res = Math.ceil(op) * d2;
        if (Double.isInfinite(res)) {
            aFormulaTokenWriter.writeTypeElement((short) 12);
            return;
        }
        aFormulaTokenWriter.writeNumberElement(res);
    }

    private static void randomValue(FormulaTokenWriter aFormulaTokenWriter)
    {
        // Math.random gives a new value in [0, 1) on every evaluation.
        aFormulaTokenWriter.writeNumber(Math.random());
    }

    private static void pi(FormulaTokenWriter aFormulaTokenWriter)
    {
        aFormulaTokenWriter.writeNumber(Math.PI);
    }
 
    /**
     * Writes pVal as an array element, mapping infinity to 12 and NaN to 7.
     */
    private static void pushNumber(FormulaTokenWriter aFormulaTokenWriter, double pVal)
    {
        if (Double.isInfinite(pVal)) {
            aFormulaTokenWriter.writeTypeElement((short) 12);
        } else if (Double.isNaN(pVal)) {
            aFormulaTokenWriter.writeTypeElement((short) 7);
        } else {
            aFormulaTokenWriter.writeNumberElement(pVal);
        }
    }
 
     
    /**
     * Writes val1 raised to val2 as one array element. A zero exponent gives 1 even for a zero
     * base; a zero base gives 0 for a positive exponent and 8 for a negative one. A negative base
     * has a real result only for whole exponents or reciprocals of odd integers: (-8, 1/3) gives
     * -2, while (-8, 0.5) and (-2, 2.5) give 12. A negative exponent is raised by its absolute
     * value and the result inverted, so (-2, -3) gives 1 / -8 = -0.125.
     */
    static void powerResult(FormulaTokenWriter aFormulaTokenWriter, double val1, double val2)
    {
        double val = 0;

        if (val2 == 0) {
            val = 1;
            aFormulaTokenWriter.writeNumberElement(val);
        } else if (val1 == 0) {
            if (val2 < 0) {
                aFormulaTokenWriter.writeTypeElement((short) 8);
            } else {
                val = 0;
                aFormulaTokenWriter.writeNumberElement(val);
            }
        } else if (val1 < 0) {
            boolean isNegativeExponent = false;

            if (val2 < 0) {
                isNegativeExponent = true;
                val2 = -val2;
            }

            // a negative base only has a real root for odd roots and whole exponents
            boolean hasSolution = true;
            // Below 1, the exponent must be 1/m for an odd m. For 1/3 the reciprocal is 3, which
            // is odd, and 3 * (1/3) - 1 is within the tolerance, so base -8 gives -(8^(1/3)) = -2.
            // An even m, such as 2 for 0.5, leaves no real root.
            if (val2 < 1.0) {
                double reciprocal = 1 / val2;
                // 9.223372036854775807E18 is the largest long value, so the cast to long below
                // stays in range; larger reciprocals are rejected.
                if (reciprocal > 9.223372036854775807E18) {
                    hasSolution = false;
                } else {
                    long exp = (long) Math.rint(reciprocal);
                    if ((exp & 1) == 0) {
                        hasSolution = false;
                    } else if (Math.abs(val2 * (double) exp - 1) > 1.77635683940025e-15) {

                        hasSolution = false;
                    }
                    // An odd root of a negative base is negative, so the root of the absolute
                    // value is negated.
                    val = -Math.pow(-val1, val2);
                }
            } else {
                // An exponent of 1 or more must be whole within 1e-15, so 3.0000000000000004
                // rounds to 3 and passes while 2.5 does not. Math.pow with the rounded exponent
                // then supplies the sign: (-2)^3 = -8.
                double exp = Math.rint(val2);
                if (exp > 9.223372036854775807E18) {
                    hasSolution = false;
                } else if (Math.abs(val2 - exp) > 1E-15) {

                    hasSolution = false;
                } else {
                    val = Math.pow(val1, exp);
                }
            }
            if (!hasSolution) {
                aFormulaTokenWriter.writeTypeElement((short) 12);
            } else {
                if (isNegativeExponent) {
                    // A zero power cannot be inverted, so 8 is written.
                    if (val == 0) {
                        aFormulaTokenWriter.writeTypeElement((short) 8);
                        return;
                    }
                    val = 1 / val;
                }
                pushNumber(aFormulaTokenWriter, val);
            }
        } else {
            // A positive base goes straight to Math.pow, and pushNumber turns an overflow into 12.
            pushNumber(aFormulaTokenWriter, Math.pow(val1, val2));
        }
    }

    /**
     * Requires exactly two arguments, otherwise it writes 7, and applies powerResult to each pair
     * of elements read at the same position.
     */
    private static void powerValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter ftw)
    {
        if (list != null && list.size() == 2) {
            FormulaToken ft1 = (FormulaToken) list.get(0);
            FormulaToken ft2 = (FormulaToken) list.get(1);

            long ack = FormulaMath.packListDimensions(list, fs, 0);
            int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
            int dim2 = (int) (ack >>> 32);
            ftw.beginArray(dim1, dim2);

            for (int j = 0; j < dim1; j++) {
                for (int k = 0; k < dim2; k++) {
                    short type = ft1.getValueAt(j, k);
                    if (FormulaEvaluator.isSpecialToken(type)) {
                        ftw.writeTypeElement(type);
                        continue;
                    }
                    double val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        ftw.writeTypeElement((short) 7);
                        continue;
                    }
                    type = ft2.getValueAt(j, k);
                    if (FormulaEvaluator.isSpecialToken(type)) {
                        ftw.writeTypeElement(type);
                        continue;
                    }
                    double val2 = ft2.getNumber();
                    if (Double.isNaN(val2)) {
                        ftw.writeTypeElement((short) 7);
                        continue;
                    }
                    powerResult(ftw, val1, val2);
                }
            }
            ftw.endArrayWithType(dim1, dim2, (short) 16);
        } else {
            ftw.writeType((short) 7);
        }
    }

    /**
     * Walks a range like sumValues but adds value * value for each numeric cell. The first special
     * token writes its type and returns NaN.
     */
    private static double sumOfSquares(FormulaToken ft, FormulaTokenWriter ftw)
    {
        double sumOfSquares = 0;

        RefToken refToken = ft.getRange();
        int firstRow = refToken != null ? refToken.firstRow : 0;
        ft.evaluate(0);

        int[] dims = ft.getDimensions();
        int dimFirst = dims[0];
        int dimSecond = dims[1];

        Sheet sheet = ft.getSheet();
        if (sheet != null) {
            dimFirst = Math.min(dimFirst, sheet.getMaxDataRow());
            dimSecond = Math.min(dimSecond, sheet.getMaxDataColumn());
        }

        for (int row = 0; row < dimFirst; row++) {
            int colLimit;
            if (sheet != null) {
                int rowSize = sheet.getRowDataSize(row + firstRow);
                colLimit = dimSecond > rowSize ? rowSize : dimSecond;
            } else {
                colLimit = dimSecond;
            }

            for (int col = 0; col < colLimit; col++) {
                short type = ft.getValueAt(row, col);
                switch (type) {
                    case 5:
                    case 6:
                    case 109:
                    case 118:
                        break;
                    default:
                        if (FormulaEvaluator.isSpecialToken(type)) {
                            ftw.writeType(type);
                            return sumOfSquares = Double.NaN;
                        } else {
                            double value = ft.getNumber();
                            if (!Double.isNaN(value)) {
                                sumOfSquares += value * value;
                            }
                        }
                        break;
                }
            }
        }
        return sumOfSquares;
    }

    /**
     * Writes the roman representation of the given number into the readable form.
     *
     * @param d the number
     * @param type the simplification level
     * @return Roman representation of number
     */
    private static String toRoman(double d, double type)
    {
        // The number and the form are truncated to int; a number of 0 gives the empty string.
        int number = (int) d;
        int t = (int) type;

        if (number == 0) {
            return "";
        }

        // chars lists the numerals from largest to smallest. For the place value actual,
        // chars[hit] is its numeral, chars[hit + 1] its half and chars[hit + 2] the next lower
        // place; with actual 100 and hit 2 these are C, L and X.
        char chars[] = {'M', 'D', 'C', 'L', 'X', 'V', 'I'};
        // Fifteen characters cover the longest form below 4000, since 3888 is MMMDCCCLXXXVIII.
        // Slots never written keep the char value 0.
        char numerals[] = new char[15];
        int len = numerals.length;
        int index1, index2, count;
        int actual = 1000;
        int hit = 0;
        index1 = 0;
        index2 = 1;
        // index2 is 1 here, so the outer loop runs for actual 1000, 100 and 10 with hit at 0, 2
        // and 4; the ones are written at the tens level.
        while (index2 < actual) {
            // Writes the current place greedily: the full numeral, then the pair for nine tenths
            // (CM, XC, IX), the half (D, L, V), then the pair for four tenths (CD, XL, IV). For
            // 1994 this gives M and CM, then XC at the hundreds, then IV at the tens: MCMXCIV.
            while (number > 0) {
                if (number >= actual) {
                    numerals[index1] = chars[hit];
                    number = number - actual;
                } else if (number >= (actual - (actual / 10))) {
                    numerals[index1++] = chars[hit + 2];
                    numerals[index1] = chars[hit];
                    number = number - (actual - (actual / 10));
                } else if (number >= (actual / 2)) {
                    numerals[index1] = chars[hit + 1];
                    number = number - (actual / 2);
                } else if (number >= ((actual / 2) - (actual / 10))) {
                    numerals[index1++] = chars[hit + 2];
                    numerals[index1] = chars[hit + 1];
                    number = number - ((actual / 2) - (actual / 10));
                } else if (actual == 10) {
                    numerals[index1] = chars[hit + 2];
                    number--;
                } else
                    break;
                index1++;
            }
            actual = actual / 10;
            hit = hit + 2;
        }

        String roman = "";
        for (count = 0; count < len; count++)
            roman += String.valueOf(numerals[count]);
        // String.trim drops the unwritten zero chars at the end, because trim removes every
        // leading and trailing char at or below a space.
        roman = roman.trim();

        // Forms above 0 replace subtractive groups with shorter ones, and each indexOf rewrites
        // only the first occurrence. Form 1 turns XLV (45) into VL.
        if (t > 0) {
            index1 = roman.indexOf("XLV");
            index2 = 3;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VL" + roman.substring(index1 + index2);
            index1 = roman.indexOf("XCV");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VC" + roman.substring(index1 + index2);

            index1 = roman.indexOf("CDL");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "LD" + roman.substring(index1 + index2);
            index1 = roman.indexOf("CML");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "LM" + roman.substring(index1 + index2);

            // After the earlier rewrites, 995 reads CMVC and becomes LMVL.
            index1 = roman.indexOf("CMVC");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "LMVL" + roman.substring(index1 + index2);
        }

        // Rewrites used by form 1 only: XLIX (49) becomes VLIV.
        if (t == 1) {
            index1 = roman.indexOf("CDXC");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "LDXL" + roman.substring(index1 + index2);
            index1 = roman.indexOf("CDVC");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "LDVL" + roman.substring(index1 + index2);
            index1 = roman.indexOf("CMXC");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "LMXL" + roman.substring(index1 + index2);
            index1 = roman.indexOf("XCIX");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VCIV" + roman.substring(index1 + index2);
            index1 = roman.indexOf("XLIX");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VLIV" + roman.substring(index1 + index2);
        }

        // Forms 2 and above go further. With form 2, 499 (CDXCIX) first has XCIX turned into IC,
        // giving CDIC, and then CDIC becomes XDIX.
        if (t > 1) {
            index1 = roman.indexOf("XLIX");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "IL" + roman.substring(index1 + index2);
            index1 = roman.indexOf("XCIX");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "IC" + roman.substring(index1 + index2);

            index1 = roman.indexOf("CDXC");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "XD" + roman.substring(index1 + index2);
            index1 = roman.indexOf("CDVC");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "XDV" + roman.substring(index1 + index2);
            index1 = roman.indexOf("CDIC");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "XDIX" + roman.substring(index1 + index2);
            index1 = roman.indexOf("LMVL");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "XMV" + roman.substring(index1 + index2);
            index1 = roman.indexOf("CMIC");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "XMIX" + roman.substring(index1 + index2);
            index1 = roman.indexOf("CMXC");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "XM" + roman.substring(index1 + index2);

        }
        // Forms 3 and 4 go further again: XDIX becomes VDIV, so 499 reads VDIV.
        if (t > 2) {

            index1 = roman.indexOf("XDV");
            index2 = 3;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VD" + roman.substring(index1 + index2);
            index1 = roman.indexOf("XDIX");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VDIV" + roman.substring(index1 + index2);
            index1 = roman.indexOf("XMV");
            index2 = 3;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VM" + roman.substring(index1 + index2);
            index1 = roman.indexOf("XMIX");
            index2 = 4;
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "VMIV" + roman.substring(index1 + index2);
        }

        // Form 4 replaces VDIV or VMIV, together with everything after it, by ID or IM, so 499
        // becomes ID.
        if (t == 4) {

            index1 = roman.indexOf("VDIV");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "ID";
            index1 = roman.indexOf("VMIV");
            if (index1 >= 0)
                roman = roman.substring(0, index1) + "IM";
        }

        roman = roman.trim();
        return roman;
    }

    /**
     * Writes the roman text for each element of the first argument. The optional second argument
     * chooses the form, 0 to 4, passed to toRoman. Numbers below 0 or from 4000 upward, and NaN,
     * give 7. In the second argument, type 6 selects form 0 and type 5 form 4; other values are
     * read as numbers and must lie in [0, 5), so 2.7 is accepted and truncated to form 2.
     */
    private static void roman(ArrayList<FormulaToken> list, FormulaTokenWriter ftw, FormulaScanner fs)
    {
        int nFuncArgs = list.size();
        FormulaToken ft1 = (FormulaToken) list.get(0);
        FormulaToken ft2 = null;
        if (nFuncArgs == 2) {
            ft2 = (FormulaToken) list.get(1);
        }

        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        ftw.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeTypeElement(type);
                    continue;
                }
                double val = ft1.getNumber();
                if (Double.isNaN(val) || val < 0 || val >= 4000) {
                    ftw.writeTypeElement((short) 7);
                    continue;
                }
                double form = 0;
                if (nFuncArgs == 2) {
                    type = ft2.getValueAt(j, k);
                    if (FormulaEvaluator.isSpecialToken(type)) {
                        ftw.writeTypeElement(type);
                        continue;
                    }
                    if (type == 6) {
                        form = 0;
                    } else if (type == 5) {
                        form = 4;
                    } else {
                        form = ft2.getNumber();
                    }
                    if (Double.isNaN(form) || form < 0 || form >= 5) {
                        ftw.writeTypeElement((short) 7);
                        continue;
                    }
                }
                ftw.writeStringElement(toRoman(val, form));
            }
        }
        ftw.endArrayWithType(dim1, dim2, (short) 16);
    }


    /**
     * Multiplies the elements at the same position across all arguments and adds the products, so
     * {1, 2} and {3, 4} give 1*3 + 2*4 = 11. From 1 to 30 arguments are accepted. Each is
     * evaluated with 0 and must be an array or range of one shared shape; a single value of type
     * 118, 6, 5 or 109 gives 7.
     */
    private static void sumProduct(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        double res = 0;
        int nArgs = list.size();
        if (nArgs == 0) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        } else if (nArgs > 30) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }
        Object[] objectArray = list.toArray();
        for (int i = 0; i < nArgs; i++) {
            FormulaToken ft = (FormulaToken) objectArray[i];
            short type = ft.evaluate(0);
            if (FormulaEvaluator.isSpecialToken(type)) {
                aFormulaTokenWriter.writeType(type);
                return;
            }
            if ((type == 118) || (type == 6) || (type == 5) || (type == 109)) {
                aFormulaTokenWriter.writeType((short) 7);
                return;
            }
            // A type 4 or 18 argument with 65536 rows gives 12 before any cells are read.
            if ((((type == 4) || (type == 18)) && (ft.getDimensions()[0] == 65536))) {
                aFormulaTokenWriter.writeType((short) 12);
                return;
            }

        }
        int[] dims = ((FormulaToken) objectArray[0]).getDimensions();
        int dimFirst = dims[0];
        int dimSecond = dims[1];
        // Every argument must match the first argument's row and column counts, so a 2 by 3
        // against a 3 by 2 gives 7.
        for (int i = 1; i < nArgs; i++) {
            dims = ((FormulaToken) objectArray[i]).getDimensions();
            if ((dimFirst != dims[0]) || (dimSecond != dims[1])) {
                aFormulaTokenWriter.writeType((short) 7);
                return;
            }
        }
        dims = new int[2];
        dims[0] = nArgs;
        dims[1] = dimFirst * dimSecond;
        double[][] cArray2 = (double[][]) Array.newInstance(double.class, dims);
        double[] vals;
        for (int k = 0; k < nArgs; k++) {
            // Cells that are not of type 0 or 1 count as 0, so a text cell makes the whole product
            // at its position 0.
            cArray2[k] = toDoubleArray((FormulaToken) objectArray[k], aFormulaTokenWriter);
            if (cArray2[k] == null) {
                return;
            }
        }
        for (int j = 0; j < dimFirst * dimSecond; j++) {
            vals = new double[nArgs];
            for (int k = 0; k < nArgs; k++)
                vals[k] = cArray2[k][j];
            double _arg = 1;
            for (int z = 0; z < vals.length; z++)
                _arg *= vals[z];
            res += _arg;
        }

        if (Double.isInfinite(res)) {
            aFormulaTokenWriter.writeType((short) 12);
            return;
        }
        aFormulaTokenWriter.writeNumber(res);
        return;
    }

    /**
     * Gathers every number from up to 30 arguments and passes them to lcm (441), gcd (439) or
     * multinomial (450). Negative numbers give 12 and NaN gives 7. Type 118 arguments are skipped,
     * and if nothing is gathered, 7 is written.
     */
    private static void integerFunction(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter, short funcIndex)
    {
        int nArgs = list.size();
        if (nArgs > 30) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        double num[] = new double[0];
        FormulaToken ft;
        for (int i = 0; i < nArgs; i++) {
            ft = (FormulaToken) list.get(i);

            short type = ft.evaluate(16);
            if (FormulaEvaluator.isSpecialToken(type)) {
                aFormulaTokenWriter.writeType(type);
                return;
            }

            if (type == 118) {
                continue;
            }

            // Ranges and arrays are appended through collectNumbers, which applies the same rules
            // to each cell and returns null after writing an error.
            if (ft.isMultiCell()) {
                int firstRow = 0;
                RefToken refToken = ft.getRange();
                firstRow = refToken != null ? refToken.firstRow : 0;
                num = collectNumbers(ft, aFormulaTokenWriter, num, firstRow);
                if (num == null) {
                    return;
                }
            } else {
                double d = ft.getNumber();
                if (Double.isNaN(d)) {
                    aFormulaTokenWriter.writeType((short) 7);
                    return;
                }
                if (d < 0.0) {
                    aFormulaTokenWriter.writeType((short) 12);
                    return;
                }

                // A single value is appended by growing the array by one slot.
                int len = num.length;
                if (len == 0) {
                    num = new double[]{d};
                } else {
                    double b[] = new double[len + 1];
                    System.arraycopy(num, 0, b, 0, len);
                    b[len] = d;
                    num = new double[len + 1];
                    System.arraycopy(b, 0, num, 0, len + 1);
                }
            }
        }

        if (num.length == 0) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        if (funcIndex == 441) {
            lcm(num, aFormulaTokenWriter);
            return;
        } else if (funcIndex == 439) {
            aFormulaTokenWriter.writeNumber(gcd(num));
            return;
        }else
            multinomial(num,aFormulaTokenWriter);

    }

    /**
     * Sorts the values and folds them left to right, replacing values[i] with the least common
     * multiple of itself and values[i - 1], so the last slot ends up holding the result. For 4 and
     * 6 the loop finds a divisor of 2 and sets values[1] to 6 / 2 * 4 = 12. Any zero writes 0 at
     * once, and a single value is written as its floor.
     */
    private static void lcm(double[] values, FormulaTokenWriter ftw)
    {
        int size = values.length;
        // Sorting changes the array passed in, in place.
        Arrays.sort(values);
        int i;
        for (i = 1; i < size; i++) {
            double larger = Math.floor(values[i - 1]);
            double smaller = Math.floor(values[i]);
            if (larger == 0 || smaller == 0) {
                ftw.writeNumber(0.0);
                return;
            }
            if (!(larger > smaller)) {
                double temp = smaller;
                smaller = larger;
                larger = temp;
            }
            // Euclid's algorithm; smaller ends up as the greatest common divisor
            while (true) {
                if (smaller == 0) {
                    smaller = larger;
                    break;
                }
                double rest = larger % smaller;
                double ratio = larger / smaller;
                // A whole quotient means smaller divides larger and is the divisor sought. For 6
                // and 4 the quotient 1.5 leads on to 4 and 2, where the quotient 2 is whole.
                if (ratio - Math.floor(ratio) == 0) {
                    break;
                }
                larger = smaller;
                smaller = rest;
            }
            double previous = Math.floor(values[i - 1]);
            // Dividing before multiplying keeps the intermediate value small. An infinite result
            // writes 12.
            values[i] = Math.floor(values[i]) / smaller * previous;
            if (Double.isInfinite(values[i])) {
                ftw.writeType((short) 12);
                return;
            }
        }
        ftw.writeNumber(Math.floor(values[i - 1]));
    }

    /**
     * Writes (a + b + ...)! / (a! * b! * ...) over the values truncated to whole numbers, reading
     * factorials from StatFunctions2.factorials. For 2 and 3 this is 5! / (2! * 3!) = 120 / 12 =
     * 10. Each value and the total must be non-negative and below the table bound; otherwise 12 is
     * written.
     */
    private static void multinomial(double[] all,FormulaTokenWriter fr)
    {
        double allFactorialRes=0;
        double result=1;
        for(double pi:all)
        {
        long val=  (long)pi;
        
        // The running product is tested for infinity before each further factor is taken.
        if (Double.isInfinite(result)) { 
           fr.writeType((short)12);
           return;
        }
        if ((val < 0) || (val >= 170.999999761464)) {
            fr.writeType((short)12);
            return;
        }
      // The table is indexed by the truncated value; a NaN or infinite entry writes 12.
      double factorial = StatFunctions2.factorials[(int) (val + 1.0E-7)];
        if((Double.isNaN(factorial))||(Double.isInfinite(factorial)))
            {
             fr.writeType((short)12);
             return;
            }
       result*= factorial;
       allFactorialRes+=val;
        }

        // The sum of the values indexes the table for the numerator, so it must lie within the
        // same bound.
        if ((allFactorialRes < 0) || (allFactorialRes >= 170.999999761464)) {
            fr.writeType((short)12);
            return;
        }
        double still= StatFunctions2.factorials[(int) (allFactorialRes + 1.0E-7)];
        if(Double.isInfinite(still))
          {
             fr.writeType((short)12);
             return;
            }
        fr.writeNumber(still/result);
        return;

    }

    /**
     * Writes d1 rounded to the nearest multiple of d2, with halves going away from zero; mround
     * has already made sure both are non-zero with the same sign. akd is the quotient and akf its
     * truncation, so akd - akf is the fraction past the lower multiple. For 10 and 3 the fraction
     * is 0.333 and 3 * 3 = 9 is written; for 11 and 3 it is 0.667 and (1 + 3) * 3 = 12.
     */
    private static void mroundResult(double d1, double d2, FormulaTokenWriter aFormulaTokenWriter)
    {
        double akd = (d1 / d2);
        long akf = (long) (d1 / d2);

        // A positive d1 comes here, where a non-zero fraction below one half rounds down to akf *
        // d2. Otherwise a chain decides: a quotient of 1e15 or more returns d1 unchanged, a d2 at
        // least 1e15 times d1 returns d2, a zero fraction returns d1 as already a multiple, a
        // quotient above 1 rounds up to (1 + akf) * d2, and a smaller quotient gives d2 itself, so
        // 2 and 3 give 3.
        if (d1 >= 1e-49) {
            if (!((2 * (akd - akf)) >= 1.0) && (!((akd - akf) <= 1e-49) || !((akd - akf) >= -1e-49))) {
                aFormulaTokenWriter.writeNumber(akf * d2);
            } else if (akd >= 1.0E15)
                aFormulaTokenWriter.writeNumber(d1);
            else if ((d2 / d1) >= 1.0E15)
                aFormulaTokenWriter.writeNumber(d2);
            else if (Math.abs(akd - akf) <= Math.pow(10.0, -50.0))
                aFormulaTokenWriter.writeNumber(d1);
            else if (akd > 1.0)
                aFormulaTokenWriter.writeNumber((1 + akf) * d2);
            else
                aFormulaTokenWriter.writeNumber(d2);
        } else if ((2 * (akd - akf)) >= 1.0) {
            // A negative d1 comes here. Its quotient is still positive, and a fraction of one half
            // or more goes through the same chain, so -11 and -3 give (1 + 3) * -3 = -12.
            if (akd >= 1.0E15)
                aFormulaTokenWriter.writeNumber(d1);
            else if ((d2 / d1) >= 1.0E15)
                aFormulaTokenWriter.writeNumber(d2);
            else if (Math.abs(akd - akf) <= Math.pow(10.0, -50.0))
                aFormulaTokenWriter.writeNumber(d1);
            else if (akd > 1.0)
                aFormulaTokenWriter.writeNumber((1 + akf) * d2);
            else
                aFormulaTokenWriter.writeNumber(d2);
        } else {
            // A smaller fraction rounds toward zero, so -10 and -3 give 3 * -3 = -9; an exact
            // multiple such as -9 keeps its own value.
            aFormulaTokenWriter.writeNumber(akf * d2);
        }
    }

    /**
     * Writes n! for each element, taken from StatFunctions2.factorials through lookupFactorial,
     * which writes 12 for an out-of-range value and returns NaN.
     */
    private static void factValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter ftw)
    {

        FormulaToken ft1 = (FormulaToken) list.get(0);
        long ack = FormulaMath.packDimensions(ft1, fs, ft1.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        ftw.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                double val1;
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeTypeElement(type);
                    continue;
                } else {
                    val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        ftw.writeTypeElement((short) 7);
                        continue;
                    }
                }
                double a11 = lookupFactorial(ftw, val1);
                // A NaN result means the element has already been written, so nothing more is
                // written for it.
                if (!Double.isNaN(a11))
                    if (Double.isInfinite(a11))
                        ftw.writeTypeElement((short) 12);
                    else
                        ftw.writeNumberElement(a11);
            }
        }
        ftw.endArray(dim1, dim2);
    }

    /**
     * Adds the squares of all numbers in up to 30 arguments: ranges through sumOfSquares,
     * multi-area references one area at a time, and single values by squaring their number. Single
     * values of type 5, 6, 109 or 118 add nothing.
     */
    private static void sumSq(ArrayList<FormulaToken> list, FormulaTokenWriter ftw)
    {
        int nArgs = list.size();
        if (nArgs > 30) {
            ftw.writeType((short) 7);
            return;
        }

        double sumOfSquares = 0;
        double res = 0;
        Object[] objectArray = list.toArray();
        for (int i = 0; i < nArgs; i++) {
            FormulaToken ft = (FormulaToken) objectArray[i];
            short type = ft.getType();

            switch (type) {
                case 3:
                case 4:
                case 16:
                    res = sumOfSquares(ft, ftw);
                    if (Double.isNaN(res))
                        return;
                    break;

                case 17:
                case 18: {
                    // As in sum, a negative area count writes 13, a single area is walked
                    // directly, and more areas fall through to the area loop.
                    ft.evaluate(4);
                    int n = ft.resolveSize();
                    if (n < 0) {
                        ftw.writeType((short) 13);
                        return;
                    }
                    if (n <= 1) {
                        res = sumOfSquares(ft, ftw);
                        if (Double.isNaN(res))
                            return;
                        break;
                    }
                }
                // several areas are summed one column at a time
                case 121:
                case 122: {

                    if ((type == 121) || (type == 122)) {
                        ft.evaluate(10);
                    }
                    int k;
                    int nCols = ft.getDimensions()[1];
                    for (k = 0; k < nCols; k++) {
                        ft.getValueAt(0, k);
                        // The lent token is recycled before the NaN check, so an early return does
                        // not keep it.
                        FormulaToken ft2 = (FormulaToken) ftw.acquireToken(ft.getRef());
                        res = sumOfSquares(ft2, ftw);

                        ftw.recycle(ft2);
                        if (Double.isNaN(res))
                            return;
                        sumOfSquares += res;
                        if (Double.isInfinite(sumOfSquares)) {
                            ftw.writeType((short) 12);
                            return;
                        }
                    }

                    continue;
                }
                default:
                    switch (type) {
                        case 5:
                        case 6:
                        case 109:
                        case 118:
                            break;
                        default:
                            if (FormulaEvaluator.isSpecialToken(type)) {
                                ftw.writeType(type);
                                return;
                            }
                            ft.evaluate(0);
                            res = ft.getNumber();
                            if (!Double.isNaN(res)) {
                                res *= res;
                            }
                            break;
                    }
                    break;
            }

            // res is reset to 0 after each argument, so an argument that set nothing, such as an
            // ignored type, adds zero.
            sumOfSquares += res;
            if (Double.isInfinite(sumOfSquares)) {

                ftw.writeType((short) 12);
                return;
            }
            res = 0;
        }


        ftw.writeNumber(sumOfSquares);

    }

    /**
     * Counts the cells of the first argument that match each element of the second, writing one
     * count per criterion in an array shaped like the criteria. The first argument must be a
     * single area on a sheet: a special type is written as it is, more than one area or type 121
     * gives 7, and no sheet gives 13.
     */
    private static void countIf(ArrayList<FormulaToken> list, FormulaTokenWriter ftw, FormulaScanner fs)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        short type = ft1.getType();

        if (FormulaEvaluator.isSpecialToken(type)) {
            ftw.writeType(type);
            return;
        }

        // Size and type are checked before evaluate(1) is called.
        if ((ft1.resolveSize() > 1) || (type == 121)) {
            ftw.writeType((short) 7);
            return;
        }
        ft1.evaluate(1);

        Sheet sheet = ft1.getSheet();
        if (sheet == null) {
            ftw.writeType((short) 13);
            return;
        }
        FormulaToken ft2 = (FormulaToken) list.get(1);
        long ack = FormulaMath.packDimensions(ft2, fs, ft2.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        // With no sheet in the scanner, a multi-cell criterion writes a single 0 in place of the
        // array.
        if ((fs.getSheet() == null) && ft2.isMultiCell()) {
            ftw.writeNumber((double) 0);
        } else {
            ftw.beginArray(dim1, dim2);

            for (int j = 0; j < dim1; j++) {
                for (int k = 0; k < dim2; k++) {
                    double val = countIfCriteria(ft1, sheet, ft2, ft2.getValueAt(j, k), ftw);
                    // NaN means countIfCriteria has already written error 123 as this element.
                    if (!Double.isNaN(val))
                        ftw.writeNumberElement(val);
                }
            }
            ftw.endArray(dim1, dim2);
        }

    }

    /**
     * Flattens a token row by row into one array for sumProduct. Numbers of type 0 and 1 are
     * copied, every other non-special cell becomes 0, and a special token writes its type and
     * returns null.
     */
    private static double[] toDoubleArray(FormulaToken ft, FormulaTokenWriter ftw)
    {
        int rows = ft.getDimensions()[0];
        int cols = ft.getDimensions()[1];
        double[] array = new double[rows * cols];
        for (int i = 0, row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                short type = ft.getValueAt(row, col);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeType(type);
                    return null;
                }
                if ((type == 1) || (type == 0)) {
                    array[i++] = ft.getNumber();
                } else {
                    array[i++] = 0;
                }
            }
        }
        return array;
    }

    /**
     * Writes roundToEven of each element of the first argument, passing special tokens through and
     * writing 7 for NaN.
     */
    private static void evenValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        long ack = FormulaMath.packDimensions(ft1, fs, ft1.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                } else {
                    double dval = ft1.getNumber();
                    if (Double.isNaN(dval)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                    } else {
                        aFormulaTokenWriter.writeNumberElement(roundToEven(dval));

                    }
                }
            }
        }
        aFormulaTokenWriter.endArrayWithType(dim1, dim2, (short) 16);
    }

    /**
     * Multiplies all numbers in up to 30 arguments and writes the product, or 0 when no argument
     * held a number. mult is shared with multiplyValues, which sets mult[1] when it meets a number
     * and stores the product of its range in mult[0]; that product is then multiplied into res.
     */
    private static void product(ArrayList<FormulaToken> list, FormulaTokenWriter ftw)
    {
        int nArgs = list.size();
        if (nArgs > 30) {
            ftw.writeType((short) 7);
            return;
        }

        double res = 1;
        // [0] holds the last product, [1] becomes 1 once any number was seen
        double[] mult = new double[]{1, 0};
        Object[] objectArray = list.toArray();
        for (int i = 0; i < nArgs; i++) {
            FormulaToken ft = (FormulaToken) objectArray[i];
            short type = ft.getType();
            switch (type) {
                case 3:
                case 4:
                case 16:
                    mult = multiplyValues(ft, mult, ftw);
                    if (mult == null) {
                        return;
                    }
                    res *= mult[0];
                    break;

                case 17:
                case 18: {
                    // As in sum, a negative area count writes 13, a single area is multiplied
                    // directly, and more areas fall through.
                    ft.evaluate(4);
                    int n = ft.resolveSize();
                    if (n < 0) {
                        ftw.writeType((short) 13);
                        return;
                    }
                    if (n <= 1) {
                        mult = multiplyValues(ft, mult, ftw);
                        if (mult == null) {
                            return;
                        }
                        res *= mult[0];
                        break;
                    }
                }
                // several areas are multiplied one column at a time
                case 121:
                case 122: {

                    if ((type == 121) || (type == 122)) {
                        ft.evaluate(10);
                    }
                    int k;
                    int nCols = ft.getDimensions()[1];

                    for (k = 0; k < nCols; k++) {
                        ft.getValueAt(0, k);
                        FormulaToken ft2 = (FormulaToken) ftw.acquireToken(ft.getRef());
                        mult = multiplyValues(ft2, mult, ftw);
                        // The lent token is recycled before the null check, so an early return
                        // does not keep it.
                        ftw.recycle(ft2);
                        if (mult == null) {
                            return;
                        }
                        res *= mult[0];

                    }

                    continue;
                }
                default:
                    if (FormulaEvaluator.isSpecialToken(type)) {
                        ftw.writeType(type);
                        return;
                    }

                    // A type 118 single value is skipped without marking that a number was seen.
                    if (type == 118) {
                        continue;
                    }

                    ft.evaluate(0);
                    double val = ft.getNumber();
                    if (Double.isNaN(val)) {
                        ftw.writeType((short) 7);
                        return;
                    }

                    res *= val;
                    mult[0] = val;
                    mult[1] = 1;
                    break;
            }

            if (Double.isInfinite(res)) {
                ftw.writeType((short) 12);
                return;
            }
        }
        // When no argument held a number, mult[1] is still 0 and the result is 0 rather than the
        // empty product 1.
        if (mult[1] == 0) {

            ftw.writeNumber(0.0);
            return;
        }
        ftw.writeNumber(res);
    }

    /**
     * Writes the element-wise remainder with the sign of the divisor, computed as val1 - val2 *
     * floor(val1 / val2): -7 and 3 give -7 + 9 = 2, and 7 and -3 give 7 - 9 = -2. A zero divisor
     * gives 8, and a quotient above 1e13 gives 12.
     */
    private static void mod(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter, FormulaScanner fs)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        FormulaToken ft2 = (FormulaToken) list.get(1);

        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                double val1;
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                double val2;
                type = ft2.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val2 = ft2.getNumber();
                    if (Double.isNaN(val2)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                if (val2 == 0) {
                    aFormulaTokenWriter.writeTypeElement((short) 8);
                    continue;
                }

                if ((val1 / val2) > Math.pow(10.0, 13.0)) {
                    aFormulaTokenWriter.writeTypeElement((short) 12);
                } else {
                    double res = val1 - (val2 * Math.floor(val1 / val2));
                    aFormulaTokenWriter.writeNumberElement(res);
                }
            }
        }
        aFormulaTokenWriter.endArrayWithType(dim1, dim2, (short) 16);
    }

    /**
     * Copies a token into a rows by columns matrix for the matrix functions. Every cell must be a
     * number of type 0 or 1: a special token writes its type, any other type writes 7, and either
     * case returns null.
     */
    private static double[][] toMatrix(FormulaToken ft, FormulaTokenWriter ftw)
    {
        double[][] copy = (double[][]) Array.newInstance(double.class, new int[]{ ft.getDimensions()[0], ft.getDimensions()[1]});
        for (int row = 0; row < ft.getDimensions()[0]; row++) {
            for (int col = 0; col < ft.getDimensions()[1]; col++) {
                short type = ft.getValueAt(row, col);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeType(type);
                    return null;
                }
                if (!((type == 1) || (type == 0))) {
                    ftw.writeType((short) 7);
                    return null;
                }
                copy[row][col] = ft.getNumber();
            }
        }
        return copy;
    }

    /**
     * Writes FormulaMath.roundDown of each element of the first argument by the matching element
     * of the second; when only one argument is given, the second value is 0.
     */
    private static void truncValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter)
    {
        int nFuncArgs = list.size();
        FormulaToken modifier = (FormulaToken) list.get(0);
        FormulaToken mul = null;


        if (nFuncArgs == 2) {
            mul = (FormulaToken) list.get(1);
        }

        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                double val1;
                short type = modifier.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val1 = modifier.getNumber();
                    if (Double.isNaN(val1)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                double val2 = 0;
                if (nFuncArgs == 2) {
                    type = mul.getValueAt(j, k);
                    if (FormulaEvaluator.isSpecialToken(type)) {
                        aFormulaTokenWriter.writeTypeElement(type);
                        continue;
                    } else {
                        val2 = mul.getNumber();
                        if (Double.isNaN(val2)) {
                            aFormulaTokenWriter.writeTypeElement((short) 7);
                            continue;
                        }
                    }
                }
                double res = FormulaMath.roundDown(val1, val2);
                aFormulaTokenWriter.writeNumberElement(res);
            }
        }
        aFormulaTokenWriter.endArray(dim1, dim2);
    }

    /**
     * Returns a whole number between the ceiling of the first argument and the floor of the
     * second. For 1 and 3, the scaled random value lies in [1, 4), and floor maps [1, 2) to 1,
     * [2, 3) to 2 and [3, 4) to 3. More than two arguments give error 7.
     */
    private static void randBetween(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        int nArgs = list.size();
        // One or two arguments are read. The first is rounded up to give bottom and the second
        // rounded down to give top, so 0.5 and 3.7 give 1 and 3.
        if (nArgs <= 2) {

            FormulaToken ft = null;
            double val = 0;
            double bottom = 0;
            double top = 0;
            for (int i = 0; i < nArgs; i++) {
                ft = (FormulaToken) list.get(i);
                // If either check returns true, the call ends. The number is read only after the
                // operand has been evaluated with 16.
                if (FormulaMath.checkErrorCode(ft.getType(), aFormulaTokenWriter, true)
                        || FormulaMath.checkOperandError(ft, ft.evaluate(16), aFormulaTokenWriter)) {
                    return;
                }

                val = ft.getNumber();
                if (Double.isNaN(val)) {
                    aFormulaTokenWriter.writeType((short) 7);
                    return;
                }
                if (i == 0) {
                    bottom = Math.ceil(val);
                } else {
                    top = Math.floor(val);
                }
            }

            // Equal bounds need no random draw.
            if (top == bottom) {
                aFormulaTokenWriter.writeNumber(bottom);
                return;
            }

            double retval = Math.floor(Math.random() * (top - bottom + 1) + bottom);
            aFormulaTokenWriter.writeNumber(Math.ceil(retval));
        } else {
            aFormulaTokenWriter.writeType((short) 7);
        }
    }

    /**
     * The first argument holds the function number, possibly as an array, and the rest are ranges.
     * A first pass gathers the ranges' numbers on a shared stack together with two counts; after
     * the first error it keeps counting only, so functions 2 and 3 can still answer while the
     * others write the error. The second pass writes one result per function number: 1 mean, 2
     * count of cells with a number, 3 count of all cells except type 118, 4 max, 5 min, 6 product,
     * 7 and 8 sample and population standard deviation, 9 sum, 10 and 11 sample and population
     * variance.
     */
    private static void subtotal(ArrayList<FormulaToken> list, FormulaTokenWriter ftw, FormulaScanner fs)
    {

        int size = list.size();
        // The stack from getDoubleStack is cleared first, so nothing left from an earlier use is
        // included.
        EvalContext.DoubleStack stack = EvalContext.getDoubleStack();
        stack.clear();
        double count = 0;
        double unfilteredCount = 0;
        short specialType = -1;
        boolean isValid = true;

        // Arguments from index 1 onward are the ranges; index 0 is read after this loop.
        for (int i = 1; i < size; i++) {
            FormulaToken ft = (FormulaToken) list.get(i);
            short type = ft.getType();
            RefToken refToken = ft.getRange();
            int firstRow = 0;
            int firstCol = 0;
            if (refToken != null) {
                firstRow = refToken.firstRow;
                firstCol = refToken.firstCol;
            }

            if (isValid) {
                switch (type) {
                    case 3:
                    case 4:
                        // collectValues evaluates the token, and the two countValues calls after
                        // it rely on that because they do not evaluate it.
                        stack = collectValues(ft, stack, firstRow, firstCol, ftw);
                        count = countValues(ft, count, firstRow, firstCol, false);
                        unfilteredCount = countValues(ft, unfilteredCount, firstRow, firstCol, true);
                        // collectValues wrote the special type to ftw before returning null. That
                        // type is read back here and replaces the normal output for every function
                        // except 2 and 3.
                        if (stack == null) {
                            specialType = ftw.getResult().getType();
                            isValid = false;
                        }
                        break;

                    case 17:
                    case 18: {
                        // The token is evaluated with 4 to count its areas. A negative count is
                        // error 13, a single area is handled like a plain range, and more areas
                        // fall into the case below.
                        ft.evaluate(4);
                        int n = ft.resolveSize();
                        if (n < 0) {
                            specialType = (short) 13;
                            isValid = false;
                            break;
                        }
                        if (n <= 1) {
                            stack = collectValues(ft, stack, firstRow, firstCol, ftw);
                            count = countValues(ft, count, firstRow, firstCol, false);
                            unfilteredCount = countValues(ft, unfilteredCount, firstRow, firstCol, true);
                            if (stack == null) {
                                specialType = ftw.getResult().getType();
                                isValid = false;
                            }
                            break;
                        }
                    }
                    // several areas are not supported
                    case 122:
                        specialType = (short) 7;
                        isValid = false;
                        break;
                    case 121: {

                        // Each column of a type 121 token is one area; a token is lent for each
                        // area, walked and then recycled.
                        ft.evaluate(10);
                        int k;
                        int nCols = ft.getDimensions()[1];
                        for (k = 0; k < nCols; k++) {
                            ft.getValueAt(0, k);

                            FormulaToken ft2 = (FormulaToken) ftw.acquireToken(ft.getRef());
                            RefToken refToken2 = ft2.getRange();

                            int firstRow2 = 0;
                            if (refToken2 != null) {
                                firstRow2 = refToken2.firstRow;
                            }
                            // firstCol stays that of the outer argument, while the row offset
                            // comes from the area itself.
                            stack = collectValues(ft2, stack, firstRow2, firstCol, ftw);
                            count = countValues(ft2, count, firstRow2, firstCol, false);
                            unfilteredCount = countValues(ft2, unfilteredCount, firstRow2, firstCol, true);
                            ftw.recycle(ft2);
                            if (stack == null) {
                                specialType = ftw.getResult().getType();
                                isValid = false;
                                // This break leaves only the area loop; the break after the loop
                                // then ends this argument.
                                break;
                            }
                        }
                        break;
                    }
                    default:
                        if (FormulaEvaluator.isSpecialToken(type)) {
                            isValid = false;
                            specialType = type;
                        }
                        break;
                }
            } else {
                switch (type) {
                    case 3:
                    case 4:
                        ft.evaluate(0);
                        count = countValues(ft, count, firstRow, firstCol, false);
                        unfilteredCount = countValues(ft, unfilteredCount, firstRow, firstCol, true);
                        continue;

                    case 17:
                    case 18: {
                        ft.evaluate(4);
                        int n = ft.resolveSize();
                        if (n < 0) {
                            specialType = (short) 13;
                            isValid = false;
                            continue;
                        }
                        if (n <= 1) {
                            ft.evaluate(0);
                            count = countValues(ft, count, firstRow, firstCol, false);
                            unfilteredCount = countValues(ft, unfilteredCount, firstRow, firstCol, true);
                            continue;
                        }
                        break;
                    }
                    case 121: {
                        ft.evaluate(10);
                        int k;
                        int nCols = ft.getDimensions()[1];
                        for (k = 0; k < nCols; k++) {
                            ft.getValueAt(0, k);
                            FormulaToken ft2 = (FormulaToken) ftw.acquireToken(ft.getRef());
                            RefToken refToken2 = ft2.getRange();
                            int firstRow2 = 0;
                            if (refToken2 != null) {
                                firstRow2 = refToken2.firstRow;
                            }
                            ft2.evaluate(0);
                            count = countValues(ft2, count, firstRow2, firstCol, false);
                            unfilteredCount = countValues(ft2, unfilteredCount, firstRow2, firstCol, true);
                            ftw.recycle(ft2);
                        }
                        continue;
                    }
                    case 122:
                        break;
                    default:
                        if (FormulaEvaluator.isSpecialToken(type)) {
                            isValid = false;
                            specialType = type;
                        }
                        continue;
                }
                // Multi-area 17 or 18 arguments and type 122 reach this point and set error 7.
                specialType = (short) 7;
                isValid = false;
            }
        }

        FormulaToken ft = (FormulaToken) list.get(0);


        // The function-number argument may be an array, and one result is written for each of its
        // elements.
        long ack = FormulaMath.packDimensions(ft, fs, ft.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        ftw.beginArray(dim1, dim2);

        int counter = 0;
        // counter is read only while the first pass is valid, because the stack may be null after
        // an error.
        if (isValid)
            counter = stack.getSize();

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    ftw.writeTypeElement(type);
                } else if (specialType == 123) {
                    ftw.writeTypeElement(specialType);
                } else {
                    double dval = ft.getNumber();
                    if (Double.isNaN(dval)) {
                        ftw.writeTypeElement((short) 7);
                        continue;
                    } else {
                        // Function numbers from 100 up are mapped onto 1 to 11 by subtracting 100.
                        // Hidden rows are skipped for both forms, and only while a filter is
                        // active, inside the helpers above.
                        int func = (int) dval;

                        if (func >= 100)
                            func -= 100;

                        // After an error, only 2 and 3 still give a count; every other number
                        // writes the stored error type.
                        if (!((func == 2) || (func == 3)) && (!isValid)) {
                            ftw.writeTypeElement(specialType);
                            continue;
                        }

                        switch (func) {
                            case 1: {
                                // Mean, sum / counter; an empty stack gives 8.
                                if (counter == 0) {
                                    ftw.writeTypeElement((short) 8);
                                    break;
                                }
                                double sum = 0;

                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += stack.get(z);
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                ftw.writeNumberElement(sum / counter);
                                break;
                            }
                            case 2: {
                                ftw.writeNumberElement(unfilteredCount);
                                break;
                            }

                            case 3: {
                                ftw.writeNumberElement(count);
                                break;
                            }

                            case 4: {
                                // Max, min and product of an empty stack give 0 rather than an
                                // error.
                                if (counter == 0) {
                                    ftw.writeNumberElement(0.0);
                                    break;
                                }
                                double max = -Double.MAX_VALUE;
                                for (int z = counter - 1; z >= 0; z--) {
                                    max = Math.max(max, stack.get(z));
                                }
                                ftw.writeNumberElement(max);
                                break;
                            }

                            case 5: {
                                if (counter == 0) {
                                    ftw.writeNumberElement(0.0);
                                    break;
                                }
                                double min = Double.MAX_VALUE;
                                for (int z = counter - 1; z >= 0; z--) {
                                    min = Math.min(min, stack.get(z));
                                }
                                ftw.writeNumberElement(min);
                                break;
                            }
                            case 6: {
                                if (counter == 0) {
                                    ftw.writeNumberElement(0.0);
                                    break;
                                }
                                double product = 1;
                                for (int z = counter - 1; z >= 0; z--) {
                                    product *= stack.get(z);
                                }
                                if (Double.isInfinite(product)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                ftw.writeNumberElement(product);
                                break;
                            }
                            case 7: {
                                // Sample standard deviation, sqrt(sum of squared deviations / (n -
                                // 1)). For 2, 4 and 6 the mean is 4, the squared deviations add to
                                // 8, and sqrt(8 / 2) = 2. Fewer than two values give 8.
                                if (counter < 2) {
                                    ftw.writeTypeElement((short) 8);
                                    break;
                                }
                                double sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += stack.get(z);
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                double mean = sum / counter;

                                sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += ((stack.get(z) - mean) * (stack.get(z) - mean));
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                ftw.writeNumberElement(Math.sqrt(sum / (counter - 1)));
                                break;
                            }

                            case 8: {
                                // Population standard deviation divides by n instead: for 2, 4 and
                                // 6 it is sqrt(8 / 3), about 1.633. An empty stack gives 8.
                                if (counter == 0) {
                                    ftw.writeTypeElement((short) 8);
                                    break;
                                }
                                double sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += stack.get(z);
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                double mean = sum / counter;
                                sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += ((stack.get(z) - mean) * (stack.get(z) - mean));
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                ftw.writeNumberElement(Math.sqrt(sum / counter));
                                break;
                            }

                            case 9: {
                                // Sum; an empty stack gives 0.
                                if (counter == 0) {
                                    ftw.writeNumberElement(0.0);
                                    break;
                                }
                                double sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += stack.get(z);
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                ftw.writeNumberElement(sum);
                                break;
                            }

                            case 10: {
                                // Sample variance, the squared-deviation sum over n - 1: 8 / 2 = 4
                                // for 2, 4 and 6. Fewer than two values give 8.
                                if (counter < 2) {
                                    ftw.writeTypeElement((short) 8);
                                    break;
                                }
                                double sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += stack.get(z);
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                double mean = sum / counter;
                                sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += ((stack.get(z) - mean) * (stack.get(z) - mean));
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                ftw.writeNumberElement(sum / (counter - 1));
                                break;
                            }

                            case 11: {
                                // Population variance, the squared-deviation sum over n: 8 / 3 for
                                // 2, 4 and 6.
                                if (counter == 0) {
                                    ftw.writeTypeElement((short) 8);
                                    break;
                                }
                                double sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += stack.get(z);
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                double mean = sum / counter;
                                sum = 0;
                                for (int z = counter - 1; z >= 0; z--) {
                                    sum += ((stack.get(z) - mean) * (stack.get(z) - mean));
                                }
                                if (Double.isInfinite(sum)) {
                                    ftw.writeTypeElement((short) 12);
                                    break;
                                }
                                ftw.writeNumberElement(sum / counter);
                                break;
                            }
                              // Numbers outside 1 to 11, after the 100 offset is removed, give 7.
                              default: {
                             ftw.writeTypeElement((short) 7);
                              break;
                              }
                        }


                    }
                }
            }
        }
            ftw.endArray(dim1, dim2);
        
    }

    /**
     * Writes 1, -1 or 0 for each element according to the sign of its number. -0.0 compares equal
     * to 0 and gives 0.
     */
    private static void signValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter)
    {
        FormulaToken ft = (FormulaToken) list.get(0);
        long ack = FormulaMath.packDimensions(ft, fs, ft.getType());
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                short type = ft.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                } else {
                    double res = ft.getNumber();
                    if (Double.isNaN(res)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                    } else if (res > 0) {
                        aFormulaTokenWriter.writeNumberElement((double) 1);
                    } else if (res < 0) {
                        aFormulaTokenWriter.writeNumberElement((double) -1);
                    } else {
                        aFormulaTokenWriter.writeNumberElement((double) 0);
                    }
                }
            }
        }

        aFormulaTokenWriter.endArray(dim1, dim2);
    }

    /**
     * Takes exactly one argument, writing 9 when there is none and 7 when there are more, and
     * writes sqrt(x * pi). A negative x makes the root NaN, which gives 12.
     */
    private static void sqrtPi(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        int nArgs = list.size();
        if (nArgs > 1) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }
        if (nArgs == 0) {
            aFormulaTokenWriter.writeType((short) 9);
            return;
        }
        FormulaToken ft = (FormulaToken) list.get(0);
        if (FormulaMath.checkErrorCode(ft.getType(), aFormulaTokenWriter, false)
                || FormulaMath.checkOperandError(ft, ft.evaluate(16), aFormulaTokenWriter))
            return;
        double val = ft.getNumber();
        if (Double.isNaN(val)) {
            aFormulaTokenWriter.writeType((short) 7);
        } else {
            double res = Math.sqrt(val * Math.PI);
            if (Double.isNaN(res) || Double.isInfinite(res)) {
                aFormulaTokenWriter.writeType((short) 12);
            } else {
                aFormulaTokenWriter.writeNumber(res);
            }
        }
    }

    /**
     * Writes the element-wise logarithm of the first argument to the base in the second, or to
     * base 10 when only one argument is given: log(8, 2) = ln 8 / ln 2 = 3. A value or base at or
     * below 0 gives 12, and base 1 gives 8, since ln 1 = 0 would be the divisor.
     */
    private static void logValues(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);

        FormulaToken ft2 = null;

        int len = list.size();
        if (len == 2)
            ft2 = (FormulaToken) list.get(1);

        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                double val1;
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                double base = 10;
                if (len == 2) {
                    type = ft2.getValueAt(j, k);
                    if (FormulaEvaluator.isSpecialToken(type)) {
                        aFormulaTokenWriter.writeTypeElement(type);
                        continue;
                    } else {
                        base = ft2.getNumber();
                        if (Double.isNaN(base)) {
                            aFormulaTokenWriter.writeTypeElement((short) 7);
                            continue;
                        }
                    }
                }

                if (!((val1 <= 0) || (base <= 0))) {
                    if (base == 1)
                        aFormulaTokenWriter.writeTypeElement((short) 8);
                    else if (len == 1)
                        aFormulaTokenWriter.writeNumberElement(Math.log10(val1));
                    else
                        aFormulaTokenWriter.writeNumberElement(Math.log(val1) / Math.log(base));
                } else {
                    aFormulaTokenWriter.writeTypeElement((short) 12);
                }
            }
        }

        aFormulaTokenWriter.endArray(dim1, dim2);
    }

    /**
     * Writes the double factorial of one argument after flooring it, multiplying every second
     * integer down to 2. 7 gives 7 * 5 * 3 = 105, 6.9 gives 6 * 4 * 2 = 48, and 0 or 1 give 1. No
     * argument gives 9, more than one gives 7, and values below 0 or from 301 upward give 12.
     */
    private static void factDouble(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        int nArgs = list.size();
        if (nArgs == 0) {
            aFormulaTokenWriter.writeType((short) 9);
            return;
        }
        if (nArgs > 1) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        FormulaToken ft = (FormulaToken) list.get(0);
        if (FormulaMath.checkErrorCode(ft.getType(), aFormulaTokenWriter, true)
                || FormulaMath.checkOperandError(ft, ft.evaluate(16), aFormulaTokenWriter)) {
            return;
        }
        double val = ft.getNumber();
        if (Double.isNaN(val)) {
            aFormulaTokenWriter.writeType((short) 7);
        }
        else if ((val < 0) || (val >= (301.0))) {
            aFormulaTokenWriter.writeType((short) 12);
        } else {
            double d = Math.floor(val);
            double res = 1;
            for (int i = (int) d; i > 1; i -= 2)
                res *= i;
            aFormulaTokenWriter.writeNumber(res);
        }
    }

    /**
     * Writes, element by element, the angle of the point (x, y), with x from the first argument
     * and y from the second; that is why Math.atan2, which takes y first, gets them in reverse.
     * (1, 1) gives pi / 4, and the origin gives 8.
     */
    private static void atan2Values(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter)
    {
        FormulaToken ft1 = (FormulaToken) list.get(0);
        FormulaToken ft2 = (FormulaToken) list.get(1);

        long ack = FormulaMath.packListDimensions(list, fs, 0);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);
        aFormulaTokenWriter.beginArray(dim1, dim2);

        for (int j = 0; j < dim1; j++) {
            for (int k = 0; k < dim2; k++) {
                double val1;
                short type = ft1.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val1 = ft1.getNumber();
                    if (Double.isNaN(val1)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                double val2;
                type = ft2.getValueAt(j, k);
                if (FormulaEvaluator.isSpecialToken(type)) {
                    aFormulaTokenWriter.writeTypeElement(type);
                    continue;
                } else {
                    val2 = ft2.getNumber();
                    if (Double.isNaN(val2)) {
                        aFormulaTokenWriter.writeTypeElement((short) 7);
                        continue;
                    }
                }

                if ((val1 == 0) && (val2 == 0)) {
                    aFormulaTokenWriter.writeTypeElement((short) 8);
                } else {
                    aFormulaTokenWriter.writeNumberElement(Math.atan2(val2, val1));
                }
            }
        }

        aFormulaTokenWriter.endArray(dim1, dim2);
    }

    /**
     * Writes the integer part of num / denom, truncated toward zero: 7 and 2 give 3, and -7 and 2
     * give -3. Arguments are checked and read before their count is tested, so an error in a
     * single argument wins over the 9 for a missing second one. A zero denominator gives 8, and an
     * infinite quotient gives 12.
     */
    private static void quotient(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        int nArgs = list.size();
        if (nArgs > 2) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        FormulaToken ft = null;
        double val = 0;
        double num = 0;
        double denom = 0;
        for (int i = 0; i < nArgs; i++) {
            ft = (FormulaToken) list.get(i);
            if (FormulaMath.checkErrorCode(ft.getType(), aFormulaTokenWriter, true)
                    || FormulaMath.checkOperandError(ft, ft.evaluate(16), aFormulaTokenWriter)) {
                return;
            }
            val = ft.getNumber();
            if (Double.isNaN(val)) {
                aFormulaTokenWriter.writeType((short) 7);
                return;
            }

            if (i == 0) {
                num = val;
            } else {
                denom = val;
            }
        }

        if (nArgs < 2) {
            aFormulaTokenWriter.writeType((short) 9);
            return;
        }

        if (denom == 0) {
            aFormulaTokenWriter.writeType((short) 8);
            return;
        }

        double res = num / denom;
        if (Double.isInfinite(res)) {
            aFormulaTokenWriter.writeType((short) 12);
            return;
        }

        // Flooring the absolute value truncates toward zero for both signs.
        res = (res < 0) ? -Math.floor(-res) : Math.floor(res);

        aFormulaTokenWriter.writeNumber(res);
    }


    /**
     * Sums the cells of the first argument, or of the third argument when it is given as a sum
     * range, that match each element of the second argument, writing one sum per criterion. The
     * first argument is checked as in countIf, but a missing sheet is reported per element by
     * sumIfValues.
     */
    private static void sumIf(ArrayList<FormulaToken> list, FormulaScanner fs, FormulaTokenWriter aFormulaTokenWriter)
    {

        int nArgs = list.size();

        FormulaToken ft1 = (FormulaToken) list.get(0);
        short type = ft1.getType();

        if (FormulaEvaluator.isSpecialToken(type)) {
            aFormulaTokenWriter.writeType(type);
            return;
        }

        if ((ft1.resolveSize() > 1) || (type == 121)) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }
        ft1.evaluate(1);


        FormulaToken ft2 = (FormulaToken) list.get(1);
        type = ft2.getType();
        boolean hasSumRange = nArgs == 3;

        long ack = FormulaMath.packDimensions(ft2, fs, type);
        int dim1 = (int) (ack & 0x00000000FFFFFFFFL);
        int dim2 = (int) (ack >>> 32);

        // With no sheet in the scanner, a multi-cell criterion writes a single 0.
        if ((fs.getSheet() == null) && ft2.isMultiCell()) {
            aFormulaTokenWriter.writeNumber((double) 0);
        } else {
            aFormulaTokenWriter.beginArray(dim1, dim2);

            for (int j = 0; j < dim1; j++) {
                for (int k = 0; k < dim2; k++) {
                    double val = sumIfValues(ft1, ft2, ft2.getValueAt(j, k), hasSumRange ? (FormulaToken) list.get(2) : null,
                            aFormulaTokenWriter);
                    // NaN means sumIfValues has already written an error element.
                    if (!Double.isNaN(val))
                        aFormulaTokenWriter.writeNumberElement(val);
                }
            }

            aFormulaTokenWriter.endArray(dim1, dim2);
        }

    }


    /**
     * Reads two arguments and rounds the first to the nearest multiple of the second through
     * mroundResult. Opposite signs give 12, and a zero in either gives 0.
     */
    private static void mround(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        int nArgs = list.size();
        if (nArgs > 2) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        FormulaToken ft = null;
        double val = 0;
        double num = 0;
        double denom = 0;
        for (int i = 0; i < nArgs; i++) {
            ft = (FormulaToken) list.get(i);
            if (FormulaMath.checkErrorCode(ft.getType(), aFormulaTokenWriter, true)
                    || FormulaMath.checkOperandError(ft, ft.evaluate(16), aFormulaTokenWriter)) {
                return;
            }

            val = ft.getNumber();
            if (Double.isNaN(val)) {
                aFormulaTokenWriter.writeType((short) 7);
                return;
            }

            if (i == 0) {
                num = val;
            } else {
                denom = val;
            }
        }

        if (nArgs < 2) {
            aFormulaTokenWriter.writeType((short) 9);
            return;
        }

        // The product is negative exactly when the signs differ.
        if ((num * denom) < 0) {
            aFormulaTokenWriter.writeType((short) 12);
            return;
        }
        if ((denom == 0) || (num == 0)) {
            aFormulaTokenWriter.writeNumber(0.0);
        } else {
            mroundResult(num, denom, aFormulaTokenWriter);
        }
    }

    /**
     * Writes the sum of c_i * x^(n + i*m) for i from 0, with x, n and m from the first three
     * arguments and the coefficients c from the fourth. x = 2, n = 1, m = 1 and coefficients {1,
     * 1, 1} give 2 + 4 + 8 = 14. Fewer than four arguments give 9, and more than four give 7.
     */
    private static void seriesSum(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        int nArgs = list.size();
        if (nArgs > 4) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        FormulaToken ft = null;
        double val = 0;
        double x = 0;
        double n = 0;
        double a = 0;
        // Only the first nArgs - 1 arguments are read here; the last one is the coefficient
        // argument handled below.
        for (int i = 0, lim = nArgs - 1; i < lim; i++) {
            ft = (FormulaToken) list.get(i);
            if (FormulaMath.checkErrorCode(ft.getType(), aFormulaTokenWriter, true)
                    || FormulaMath.checkOperandError(ft, ft.evaluate(16), aFormulaTokenWriter)) {
                return;
            }

            val = ft.getNumber();
            if (Double.isNaN(val)) {
                aFormulaTokenWriter.writeType((short) 7);
                return;
            }

            if (i == 0) {
                x = val;
            } else if (i == 1) {
                n = val;
            } else {
                a = val;
            }
        }

        // The shared stack is cleared before the coefficients are pushed onto it.
        EvalContext.DoubleStack bs = EvalContext.getDoubleStack();
        bs.clear();

        if (nArgs == 4) {
            FormulaToken bFT = (FormulaToken) list.get(3);

            short type = bFT.getType();
            // An empty coefficient argument of type 118 gives 9.
            if (type == 118) {
                aFormulaTokenWriter.writeType((short) 9);
                return;
            }

            type = bFT.evaluate(16);
            if (FormulaEvaluator.isSpecialToken(type)) {
                aFormulaTokenWriter.writeType(type);
                return;
            }

            if (bFT.isMultiCell()) {
                int rows = bFT.getDimensions()[0];
                int cols = bFT.getDimensions()[1];

                for (int m = 0; m < rows; m++) {
                    for (int l = 0; l < cols; l++) {
                        type = bFT.getValueAt(m, l);
                        // Each coefficient cell must be a number: types 5, 6 and 109 give 7, and
                        // special tokens give their own type.
                        switch (type) {
                            case 5:
                            case 6:
                            case 109:
                                aFormulaTokenWriter.writeType((short) 7);
                                return;
                        }

                        if (FormulaEvaluator.isSpecialToken(type)) {
                            aFormulaTokenWriter.writeType(type);
                            return;
                        }

                        val = bFT.getNumber();
                        if (Double.isNaN(val)) {
                            aFormulaTokenWriter.writeType((short) 7);
                            return;
                        }

                        bs.push(val);
                    }
                }
            } else {
                // A single coefficient may not be of type 6 or 5, nor span more than one area.
                if ((type == 6) || (type == 5)
                        || (bFT.resolveSize() > 1)) {
                    aFormulaTokenWriter.writeType((short) 7);
                    return;
                }

                val = bFT.getNumber();
                if (Double.isNaN(val)) {
                    aFormulaTokenWriter.writeType((short) 7);
                    return;
                }
                bs.push(val);
            }
        } else {
            aFormulaTokenWriter.writeType((short) 9);
            return;
        }

        int counter = bs.getSize();
        double res = 0;
        for (int i = 0; i < counter; i++) {
            // i * a + n steps the exponent by m for each coefficient. An infinite or NaN power
            // gives 12.
            double temp = Math.pow(x, (i * a) + n);
            if (Double.isInfinite(temp) || Double.isNaN(temp)) {
                aFormulaTokenWriter.writeType((short) 12);
                return;
            }
            res += (temp * bs.get(i));
        }
        aFormulaTokenWriter.writeNumber(res);
    }

    /**
     * Evaluates the argument, requires a square matrix of numbers, and writes its determinant. A
     * non-square shape gives 7.
     */
    private static void mdeterm(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {

        short returnType = 0;

        returnType = (short) ((FormulaToken) list.get(0)).evaluate(16);

        if (FormulaEvaluator.isSpecialToken(returnType)) {
            aFormulaTokenWriter.writeType(returnType);
            return;
        }

        FormulaToken ft = (FormulaToken) list.get(0);
        if (ft.getDimensions()[0] != ft.getDimensions()[1]) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        double[][] copy = toMatrix(ft, aFormulaTokenWriter);
        if (copy == null) {
            return;
        }

        double res = determinant(copy, aFormulaTokenWriter);
        // A NaN determinant ends the call without a number being written.
        if (Double.isNaN(res)) {
            return;
        }

        aFormulaTokenWriter.writeNumber(res);
    }

    /**
     * Writes the matrix product of the two arguments, with the rows of the first by the columns of
     * the second. The first argument's column count must equal the second's row count, otherwise 7
     * is written; an overflowing sum gives 12.
     */
    private static void mmult(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {
        short returnType = 0;

        returnType = (short) ((FormulaToken) list.get(0)).evaluate(16);

        if (FormulaEvaluator.isSpecialToken(returnType)) {
            aFormulaTokenWriter.writeType(returnType);
            return;
        }

        returnType = (short) ((FormulaToken) list.get(1)).evaluate(16);

        if (FormulaEvaluator.isSpecialToken(returnType)) {
            aFormulaTokenWriter.writeType(returnType);
            return;
        }

        FormulaToken ft1 = (FormulaToken) list.get(0);
        FormulaToken ft2 = (FormulaToken) list.get(1);
        if (ft1.getDimensions()[1] != ft2.getDimensions()[0]) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        double[][] cArray = toMatrix(ft1, aFormulaTokenWriter);
        if (cArray == null) {
            return;
        }

        double[][] dArray = toMatrix(ft2, aFormulaTokenWriter);
        if (dArray == null) {
            return;
        }

        double[][] prod = multiplyMatrices(cArray, dArray);

        if (prod == null) {
            aFormulaTokenWriter.writeType((short) 12);
            return;
        }

        int rows = prod.length;
        int cols = prod[0].length;

        aFormulaTokenWriter.beginArray(rows, cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                aFormulaTokenWriter.writeNumberElement(prod[i][j]);
            }
        }

        aFormulaTokenWriter.endArray(rows, cols);
    }


    /**
     * Writes the inverse of a square matrix argument, in the same shape. A non-square shape gives
     * 7, and a singular matrix gives 12 from invertMatrix.
     */
    private static void minverse(ArrayList<FormulaToken> list, FormulaTokenWriter aFormulaTokenWriter)
    {

        short returnType = 0;

        returnType = (short) ((FormulaToken) list.get(0)).evaluate(16);

        if (FormulaEvaluator.isSpecialToken(returnType)) {
            aFormulaTokenWriter.writeType(returnType);
            return;
        }

        FormulaToken ft = (FormulaToken) list.get(0);
        int rows = ft.getDimensions()[0];
        int cols = ft.getDimensions()[1];
        if (rows != cols) {
            aFormulaTokenWriter.writeType((short) 7);
            return;
        }

        double[][] cArray = toMatrix(ft, aFormulaTokenWriter);
        if (cArray == null) {
            return;
        }

        double[][] inv = invertMatrix(cArray, rows, aFormulaTokenWriter);
        if (inv == null) {
            return;
        }

        aFormulaTokenWriter.beginArray(rows, cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                aFormulaTokenWriter.writeNumberElement(inv[i][j]);
            }
        }

        aFormulaTokenWriter.endArray(rows, cols);
    }

    /**
     * Rotates a square matrix by 180 degrees in place, swapping (i, j) with (n-1-i, n-1-j), and
     * returns the same array: [[a, b], [c, d]] becomes [[d, c], [b, a]]. The top half of the rows
     * is swapped with the bottom half, element by element.
     */
    private static double[][] rotateMatrix(double[][] pMatrix, int pSize)
    {
        for (int i = 0; i < (pSize / 2); i++) {
            for (int j = 0; j < pSize; j++) {
                double temp = pMatrix[i][j];
                pMatrix[i][j] = pMatrix[pSize - 1 - i][pSize - 1 - j];
                pMatrix[pSize - 1 - i][pSize - 1 - j] = temp;
            }
        }
        // For an odd size, the middle row pairs with itself, so the loop above skipped it;
        // reversing it completes the rotation.
        if ((pSize % 2) == 1) {
            for (int i = 0; i < (pSize / 2); i++) {
                double temp = pMatrix[pSize / 2][i];
                pMatrix[pSize / 2][i] = pMatrix[pSize / 2][pSize - 1 - i];
                pMatrix[pSize / 2][pSize - 1 - i] = temp;
            }
        }
        return pMatrix;
    }

    /**
     * Inverts matrix by elimination, applying the same row operations to inv, which starts as the
     * identity. The first eliminate clears the entries below the diagonal. Rotating both arrays by
     * 180 degrees turns the remaining upper triangle into a lower one, so a second eliminate
     * clears it. Dividing each row by its diagonal then leaves the inverse, which is rotated back
     * at the end. For [[1, 2], [3, 4]] the result is [[-2, 1], [1.5, -0.5]]. Both arrays passed in
     * are changed in place.
     */
    private static double[][] invertMatrix(double[][] matrix, int size, FormulaTokenWriter ftw)
    {
        double inv[][] = (double[][]) Array.newInstance(double.class, new int[]{ size, size});

        for (int i = 0; i < size; i++) {
            inv[i][i] = 1;
        }

        double z = 0;

        // NaN means no pivot was found and eliminate has already written 12.
        if (Double.isNaN(eliminate(matrix, inv, ftw, 446))) {
            return null;
        }

        // The forward pass makes every pivot before the last one non-zero but does not check the
        // last; a zero there means the matrix is singular. Once all pivots are non-zero, the
        // second pass needs no row swaps.
        if (matrix[size - 1][size - 1] == 0) {
            ftw.writeType((short) 12);
            return null;
        }

        // eliminate again on the rotated matrices to clear the upper triangle
        double nuu[][] = rotateMatrix(matrix, size);

        double yym[][] = rotateMatrix(inv, size);

        z = eliminate(nuu, yym, ftw, 446);
        if (z == 0) {
            return null;
        }

        // Dividing each row of the transformed identity by its pivot scales the diagonal to 1.
        for (int i = 0; i < size; i++) {
            for (int j = 0; j < size; j++) {
                yym[i][j] = yym[i][j] / nuu[i][i];
            }
        }
        return rotateMatrix(yym, size);
    }

    /**
     * Computes the row-by-column product, returning null as soon as any sum is infinite; mmult
     * reports that as 12.
     */
    private static double[][] multiplyMatrices(double[][] a, double[][] b)
    {
        int rowsR = a.length;
        int colsR = b[0].length;
        int commonDim = a[0].length;

        double r[][] = (double[][]) Array.newInstance(double.class, new int[]{rowsR, colsR});

        for (int i = 0; i < rowsR; i++) {
            for (int j = 0; j < colsR; j++) {
                double sum = 0;
                for (int k = 0; k < commonDim; k++) {
                    sum += a[i][k] * b[k][j];
                }
                if (Double.isInfinite(sum)) {
                    return null;
                }
                r[i][j] = sum;
            }
        }
        return r;
    }


    /**
     * Returns values with the numbers of the range appended, for integerFunction. Cells of type 5
     * or 6 give 7. A type 109 cell gives 7 when its number is NaN and is otherwise skipped.
     * Special tokens give their own type, NaN gives 7 and negatives give 12, each written here
     * before null is returned. The walk is clipped to the sheet's data, with filterRowOffset
     * giving the sheet row for the data-size lookup.
     */
    private static double[] collectNumbers(FormulaToken ft, FormulaTokenWriter aFormulaTokenWriter, double[] values, int filterRowOffset)
    {
        int[] dims = ft.getDimensions();
        int dimFirst = dims[0];
        int dimSecond = dims[1];
        Sheet sheet = ft.getSheet();
        if (sheet != null) {
            dimFirst = Math.min(dimFirst, sheet.getMaxDataRow());
            dimSecond = Math.min(dimSecond, sheet.getMaxDataColumn());
        }
        // copy is sized for the clipped area, and counter tracks how much of it is filled; only
        // that part is appended.
        double[] copy = new double[dimFirst * dimSecond];
        int counter = 0;

        for (int j = 0; j < dimFirst; j++) {
            int k;
            if (sheet != null) {
                int rowSize = sheet.getRowDataSize(j + filterRowOffset);
                k = dimSecond > rowSize ? rowSize : dimSecond;
            } else {
                k = dimSecond;
            }

            for (int l = 0; l < k; l++) {
                short type = ft.getValueAt(j, l);

                switch (type) {

                    case 5:
                    case 6:
                        aFormulaTokenWriter.writeType((short) 7);
                        return null;
                    case 109:
                        if (Double.isNaN(ft.getNumber())) {
                            aFormulaTokenWriter.writeType((short) 7);
                            return null;
                        }
                        break;
                    default:
                        if (FormulaEvaluator.isSpecialToken(type)) {
                            aFormulaTokenWriter.writeType(type);
                            return null;
                        }

                        double val = ft.getNumber();

                        if (Double.isNaN(val)) {
                            aFormulaTokenWriter.writeType((short) 7);
                            return null;
                        }
                        if (val < 0.0) {
                            aFormulaTokenWriter.writeType((short) 12);
                            return null;
                        }
                        copy[counter++] = val;
                        break;
                }
            }
        }

        double[] ret = new double[values.length + counter];
        System.arraycopy(values, 0, ret, 0, values.length);
        System.arraycopy(copy, 0, ret, values.length, counter);
        return ret;
    }


    /**
     * Multiplies the numbers of a range token, stores the product in mult[0], sets mult[1] to 1
     * when at least one number was found, and returns the same array. Types 5, 6, 109 and 118 and
     * NaN numbers are skipped. A special token writes its type and returns null, and a range with
     * no numbers stores 1.
     */
    private static double[] multiplyValues(FormulaToken ft, double[] mult, FormulaTokenWriter ftw)
    {
        double res = 1;
        RefToken refToken = ft.getRange();
        int firstRow = 0;

        if (refToken != null)
            firstRow = refToken.firstRow;
        ft.evaluate(0);

        Sheet sheet = ft.getSheet();

        int[] dims = ft.getDimensions();
        int dimFirst = dims[0];
        int dimSecond = dims[1];
        if (sheet != null) {
            dimFirst = Math.min(dimFirst, sheet.getMaxDataRow());
            dimSecond = Math.min(dimSecond, sheet.getMaxDataColumn());
        }

        for (int row = 0; row < dimFirst; row++) {
            int colLimit;
            if (sheet != null) {
                int rowSize = sheet.getRowDataSize(row + firstRow);
                colLimit = dimSecond > rowSize ? rowSize : dimSecond;
            } else {
                colLimit = dimSecond;
            }

            for (int col = 0; col < colLimit; col++) {
                short type = ft.getValueAt(row, col);
                switch (type) {
                    case 5:
                    case 6:
                    case 109:
                    case 118:
                        break;

                    default:
                        if (FormulaEvaluator.isSpecialToken(type)) {
                            ftw.writeType(type);
                            return mult = null;
                        } else {
                            double value = ft.getNumber();
                            if (!Double.isNaN(value)) {
                                res *= value;
                                mult[1] = 1;
                            }
                        }
                        break;
                }
            }
        }
        mult[0] = res;
        return mult;
    }


    /**
     * Performs forward Gaussian elimination on copy, repeating every row operation on input when
     * input is not null, and returns the sign of the row permutation, 1 or -1. A zero pivot is
     * replaced by swapping in the first lower row with a non-zero entry in that column. When no
     * such row exists, operation 445 returns 0 to signal a zero determinant, and any other
     * operation writes 12 and returns NaN. The last pivot is not examined here.
     */
    private static double eliminate(double copy[][], double input[][], FormulaTokenWriter ftw, int oper)
    {
        double z;
        int row, col, n;
        int s = 1;
        n = copy.length;

        for (int m = 0; m < n - 1; m++) {
            if (copy[m][m] == 0) {
                // swap in a later row with a non-zero pivot
                row = m + 1;
               for (; row < n; row++)
                   if (copy[row][m] != 0)
                       break;

                if (row == n) {
                    if (oper == 445)
                        return 0;
                    ftw.writeType((short) 12);
                    return Double.NaN;
                }

                // The whole row is swapped in copy and, when given, in input, so both stay in
                // step.
                for (col = 0; col < n; col++) {
                    double temp = copy[m][col];
                    copy[m][col] = copy[row][col];
                    copy[row][col] = temp;
                    if (null != input) {
                        temp = input[m][col];
                        input[m][col] = input[row][col];
                        input[row][col] = temp;
                    }
                }
                // Each row swap flips the sign of the determinant.
                s = -s;
            }

            // Subtracts z times the pivot row from each lower row. With pivot 1 and 3 below it, z
            // is 3 and [3, 4] becomes [0, -2]. copy is changed only from column m onward, where
            // everything to the left is already zero, while input is changed in full.
            for (row = m + 1; row < n; row++) {
                z = copy[row][m] / copy[m][m];
                for (col = 0; col < copy[0].length; col++) {
                    if (col >= m) {
                        copy[row][col] = copy[row][col] - (copy[m][col] * z);
                    }
                    if (null != input) {
                        input[row][col] = input[row][col] - (input[m][col] * z);
                    }
                }
            }
        }
        return s;
    }

    /**
     * Rounds away from zero to the nearest even integer and keeps even integers: 2.1 and 3 give 4,
     * 1 gives 2, 4 stays 4, and -3 and -2.1 give -4.
     */
    private static double roundToEven(double value)
    {
        if (value == 0.0)
            value = 0;
        else if (value > 0) {
            // A positive value that is not an even integer moves to floor(value / 2 + 1) * 2, so 3
            // gives floor(2.5) * 2 = 4.
            if (((value) % 2) != 0)
                value = Math.floor(value / 2 + 1) * 2;
        } else {
            // For a negative value, value / 2 equal to its ceiling marks an even integer, which is
            // kept. Otherwise the result is (ceil(value / 2) - 1) * 2, so -3 gives (-1 - 1) * 2 =
            // -4.
            if (((value / 2) - (Math.ceil(value / 2))) >= 0)
                value = Math.ceil(value);
            else
                value = ((Math.ceil(value / 2) - 1) * 2);
        }
        return value;
    }
 
    /**
     * Reads a! from StatFunctions2.factorials, adding 1e-7 before truncating, so 4.9 reads 4! and
     * 2.99999999 reads 3!. Values below 0, or at the upper bound and above, write 12 as an element
     * and return NaN.
     */
    private static final double lookupFactorial(FormulaTokenWriter aFormulaTokenWriter, double a)
    {
        double result = 0;

        if ((a < 0) || (a >= 170.999999761464)) {
            aFormulaTokenWriter.writeTypeElement((short) 12);
            result = Double.NaN;
        } else
            result = StatFunctions2.factorials[(int) (1.0E-7 + a)];

        return result;
    }

    /**
     * Reports whether the sheet has a filter in effect: an auto filter with any operator other
     * than 0 and 7, or an advanced filter that has a criteria range. countValues and collectValues
     * skip hidden rows only when this returns true.
     */
    private static boolean hasActiveFilter(Sheet sheet)
    {
        boolean has = true;

        if (sheet.getAutoFilterData() != null) {
            int[] operators = sheet.getAutoFilterData().getOperator();
            int i = 0;
            for (int n = operators.length; i < n; i++) {
                if (operators[i] != 0 && operators[i] != 7) {
                    return has;
                }
            }
        }

        if (sheet.getAdvancedFilter() != null && sheet.getAdvancedFilter().getCretiaRange() != null) {
            return has;
        } else {
            has = false;
            return has;
        }
    }
    
}
