package emo.ss.formula;

import emo.ss.model.format.ENumberFormat;
import emo.ss.formula2.NumberFormatter;
import emo.ss.formula2.RefToken;
import emo.ss.layout.CellInputParser;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.format.BasicSup;
import emo.ss.model.funcs.CellComp;
import emo.ss.model.pivot.model.PivotSupport;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Vector;

public class StatFunctions {
    /**
     * Row and absolute column pairs of matched cells, pushed two at a time by accumulateMatches
     * for function 633 and read back in pairs by writeCount; cleared at the start of each
     * accumulateMatches call.
     */
    private static EvalContext.LongStack accumulator = EvalContext.getLongStack();
    /**
     * Matched-row count for functions 631 and 632, reset by each accumulateMatches call and
     * written directly as the element's number.
     */
    private static int countResult = 0;
    /**
     * Error type of the first error cell met in the selected column of a matched row, or -1 when
     * none; once set, accumulateMatches stops and evalConditionalArray writes this type instead of
     * an aggregate.
     */
    private static short errorCode = -1;
    /**
     * Running total of numeric matched cells for functions 630 and 639; a total that overflows to
     * infinity is written as type 12.
     */
    private static double sumValue = 0.0D;
    /**
     * How many numbers went into sumValue; function 630 divides by it and writes type 8 when it is
     * zero.
     */
    private static int numericCount = 0;
    /**
     * Scratch object: parseCriterion writes operator and value here, makeCriterion clones it into
     * the grid, and accumulateMatches later points it at each grid entry in turn, so its contents
     * after any of these calls belong to whichever ran last.
     */
    private static Criterion criterion = new Criterion();

    /** A database-function criterion: the comparison (parseCriterion's codes 0..6), its operand and the column offset it applies to. */
    static final class Criterion implements Cloneable {
        int operator;
        Object value;
        /**
         * Set to -1 when the criteria header cell was empty or matched no database header;
         * accumulateMatches then tests the value itself instead of reading a database cell.
         */
        int offset;

        /**
         * Object.clone makes a shallow copy, so each grid entry gets its own operator, value and
         * offset fields while sharing the value object with the scratch criterion.
         */
        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException e) {
                // The class implements Cloneable, so this branch is not expected; wrapping the
                // exception keeps clone free of a checked exception.
                throw new InternalError(e.toString());
            }
        }
    }

    // Maps an error type to its rank when two errors are compared.
    private static int mapFunctionIndex(int functionType) {
        int i;

        // Ranks: type 10 is 1, 8 is 2, 7 is 3, 13 is 4, 11 is 5, 12 is 6, 9 is 7. For example
        // greaterThan with a cell error of type 7 and a criterion error of type 8 compares 3 with
        // 2 and returns true.
        switch (functionType) {
            case 11:
                i = 5;
                return i;
            case 10:
                i = 1;
                return i;
            case 12:
                i = 6;
                return i;
            case 7:
                i = 3;
                return i;
            case 8:
                i = 2;
                return i;
            case 9:
                i = 7;
                return i;
            case 13:
                i = 4;
                return i;
        }
        // Unlisted types share rank 0, so they compare equal to each other and below every listed
        // type.
        i = 0;
        return i;
    }

    /**
     * Picks the database column for output element (row, col) from the field argument: type 6
     * gives column 0, a number is a one-based position truncated to int, and text is matched
     * against the header texts. A NaN number returns -2, which the caller writes as type 12; any
     * result outside 0..headerCount-1, including other types, returns -1, written as type 7. For
     * example 2.7 gives (int) 2.7 - 1 = 1, the second column, and 0 gives -1.
     */
    private static int resolveCriterionIndex(FormulaToken criteriaToken, int row, int col, EvalContext.StringStack headerValues, int headerCount) {
        short tokenType = criteriaToken.getValueAt(row, col);
        int index = -1;

        switch (tokenType) {
            case 6:
                index = 0;
                break;
            case 0:
            case 1:
                double d = criteriaToken.getNumber();
                if (Double.isNaN(d)) {
                    return -2;
                }
                index = (int) d - 1;
                break;
            case 109:
                index = indexOfString(criteriaToken.getString(), headerValues, headerCount);
                break;
        }
        if ((index < 0) || (index >= headerCount)) {
            index = -1;
        }
        return index;
    }

    /**
     * Returns the index of the first of the first size entries that compares equal to text under
     * CellComp.compareString, so duplicate headers resolve to the leftmost; null entries never
     * match, and no match gives -1.
     */
    private static int indexOfString(String text, EvalContext.StringStack values, int size) {
        for (int j = 0; j < size; j++) {
            boolean isBiHua = CellComp.isBiHua();
            // The comparison runs with BiHua off. The saved setting is put back after each entry.
            CellComp.setBiHua(false);

            Object entry = values.get(j);
            if (entry != null) {
                int result = CellComp.compareString(text, (String) entry, false);
                // Restoring inside the loop rather than once after it means an early return on a
                // match still leaves BiHua as it was.
                if (isBiHua) {
                    CellComp.setBiHua(true);
                }
                if (result == 0) {
                    return j;
                }
            } else if (isBiHua) {
                CellComp.setBiHua(true);
            }
        }
        return -1;
    }

    /**
     * Type 4 resolves to EvalContext.getActiveSheet(). Type 18 resolves to the sheet at the first index
     * of the valid-reference result. Any other type, or an unresolved type 18, gives null, which
     * callers write as type 13.
     */
    private static Sheet getReferenceSheet(RefToken ref, short refType) {
        Sheet sheet = null;

        if (refType == 4) {
            sheet = EvalContext.getActiveSheet();
        } else if (refType == 18) {
            Object[] objects = EvalContext.getValidReference(ref.nameIndex);
            if (objects != null) {
                // objects[0] is cast to the workbook and objects[1] to an int array whose first
                // element is used as the sheet index.
                sheet = ((WorkBook) objects[0]).getSheetFromIndex(((int[]) (int[]) objects[1])[0]);
            }
        }
        return sheet;
    }

    /**
     * Builds one grid entry from a criteria cell: text is parsed for a leading comparison
     * operator, and any other value, including null for an empty cell, becomes an equality test
     * (operator 0) on the value itself. parseCriterion leaves offset untouched, so it is set here
     * before cloning, and the clone keeps later calls, which overwrite the scratch criterion, from
     * changing entries already stored.
     */
    private static Object makeCriterion(Object value, int offset) {
        Object result;
        if ((value instanceof String)) {
            parseCriterion(value.toString());
            criterion.offset = offset;
            result = criterion.clone();
        } else {
            criterion.value = value;
            criterion.operator = 0;
            criterion.offset = offset;
            result = criterion.clone();
        }
        return result;
    }

    /**
     * Equality used by operators 0, 1 and 6. Numbers compare as doubles, so Integer 3 and Double
     * 3.0 are equal. Text first compares exactly, case included, and only when that fails and the
     * criterion holds *, ? or ~ is it run through CellInputParser.matchPattern, counting a match
     * when a range comes back whose second element is positive. Any other pair, mixed kinds
     * included, compares with equals after turning null into an empty string, so a null cell
     * equals an empty text criterion while a number never equals text.
     */
    private static boolean matchesEquals(Object cellValue, Object criterionValue) {
        boolean isMatch = false;
        if (((cellValue instanceof Number)) && ((criterionValue instanceof Number))) {
            // The equals fallback makes two NaN Doubles match, which == never does.
            isMatch = ((Number) cellValue).doubleValue() == ((Number) criterionValue).doubleValue() || cellValue.equals(criterionValue);
        } else if (((cellValue instanceof String)) && ((criterionValue instanceof String))) {
            isMatch = cellValue.equals(criterionValue);
            if (!isMatch) {
                String pattern = (String) criterionValue;
                if ((pattern.contains("*")) || (pattern.contains("?")) || (pattern.contains("~"))) {
                    int[] matchRange = CellInputParser.matchPattern(pattern, (String) cellValue, false, false, true, true, 0);
                    isMatch = (matchRange != null) && (matchRange[1] > 0);
                }
            }
        } else {
            if (cellValue == null) {
                cellValue = "";
            }
            if (criterionValue == null) {
                criterionValue = "";
            }
            isMatch = cellValue.equals(criterionValue);
        }
        return isMatch;
    }

    /**
     * Maps a full-width character to its ASCII counterpart: U+3000 becomes a space and the rest
     * shift down by U+FEE0, so full-width '1' (U+FF11) becomes '1' (U+0031). Characters up to
     * U+00FF are returned unchanged without the lookup.
     */
    private static char toHalfWidth(char ch) {
        if ((ch > 'ÿ') && (isFullWidthAsciiLike(ch))) {
            ch = ch == '　' ? ' ' : (char) (ch - 'ﻠ');
        }
        return ch;
    }

    /**
     * True for full-width digits, Latin letters, U+3000 and the listed full-width punctuation.
     */
    private static boolean isFullWidthAsciiLike(char ch) {
        boolean result = true;
        // Characters in the full-width digit and letter ranges keep result true without reaching
        // the switch; the switch decides only for the rest.
        if (((ch < '\uff10') || (ch > '\uff19')) && ((ch < '\uff41') || (ch > '\uff5a')) && ((ch < '\uff21') || (ch > '\uff3a'))) {
            switch (ch) {
                case '\u3000':
                case '\uff01':
                case '\uff02':
                case '\uff03':
                case '\uff04':
                case '\uff05':
                case '\uff06':
                case '\uff07':
                case '\uff08':
                case '\uff09':
                case '\uff0a':
                case '\uff0b':
                case '\uff0c':
                case '\uff0d':
                case '\uff0e':
                case '\uff0f':
                case '\uff1a':
                case '\uff1b':
                case '\uff1c':
                case '\uff1d':
                case '\uff1e':
                case '\uff1f':
                case '\uff20':
                case '\uff3b':
                case '\uff3c':
                case '\uff3d':
                case '\uff3e':
                case '\uff3f':
                case '\uff40':
                case '\uff5b':
                case '\uff5c':
                case '\uff5d':
                case '\uff5e':
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    /**
     * Returns the sum of squared differences from the mean of the first count entries, in two
     * passes: the mean first, then the squares. count must be positive, since zero would divide by
     * zero; every caller checks the stack size first. For 2, 4 and 6 the mean is 4 and the result
     * 4 + 0 + 4 = 8.
     */
    private static double sumSquaredDeviations(EvalContext.DoubleStack stack, int count) {
        double s = 0.0;
        double m = 0.0;

        for (int i = count - 1; i >= 0; i--) {
            m += stack.get(i);
        }
        m /= count;

        for (int i = count - 1; i >= 0; i--) {
            double diff = stack.get(i) - m;
            s += diff * diff;
        }
        return s;
    }

    /**
     * Turns each criteria cell below the criteria header into a Criterion, giving one grid row per
     * criteria row and one grid column per criteria column. offsets holds, per criteria column,
     * the matched database column or -1, so every entry in a column shares that offset. For a
     * criteria range from row 5 to row 7 and columns 2 to 3 the grid is 2 by 2, filled from rows 6
     * and 7.
     */
    private static Object[][] buildCriteriaGrid(int startRow, int startCol, int endRow, int endCol, Sheet sheet, EvalContext.LongStack offsets) {
        int[] dimensions = {
                endRow - startRow, endCol - startCol + 1};
        // Array.newInstance with a two-element dimension array allocates a full rectangular
        // Criterion array, returned typed as Object[][].
        Criterion[][] grid = (Criterion[][]) Array.newInstance(Criterion.class, dimensions);
        for (int row = startRow + 1; row <= endRow; row++) {
            for (int col = startCol; col <= endCol; col++) {
                grid[(row - startRow - 1)][(col - startCol)] = ((Criterion) makeCriterion(sheet.getCellValueForFormula(row, col), (int) offsets.get(col - startCol)));
            }
        }
        return grid;
    }

    // A row matches when all criteria of at least one criteria row hold.
    private static void accumulateMatches(int startRow, int endRow, int startCol, EvalContext.DoubleStack values, Sheet sheet, int criterionIndex, Object[][] criteriaGrid, Sheet criteriaSheet, short function, short resultType) {
        int criteriaRowCount = criteriaGrid.length;
        // All shared results are reset here, so each output element starts from zero; the caller
        // reads them right after this call returns.
        accumulator.clear();
        countResult = 0;
        sumValue = 0.0;
        numericCount = 0;
        errorCode = -1;
        // Row startRow is the database header and is skipped.
        for (int row = startRow + 1; row <= endRow; row++) {
            boolean hasMatch = false;
            for (int curIndex = 0; curIndex < criteriaRowCount; curIndex++) {
                hasMatch = true;
                int criteriaCount = criteriaGrid[curIndex].length;
                for (int k = 0; k < criteriaCount; k++) {
                    criterion = ((Criterion) criteriaGrid[curIndex][k]);
                    // This branch covers criteria tied to a database column, and every criterion
                    // without a value whatever its offset.
                    if ((criterion.offset != -1) || (criterion.value == null)) {
                        // An empty operand with an ordering operator, or with operator 1 from a
                        // bare '=', fails the whole criteria row; with operator 0 or 6 the
                        // criterion passes every row without reading the cell, so blank criteria
                        // cells and a bare '<>' match anything.
                        if ((criterion.operator != 0) && (criterion.operator != 6) && (criterion.value == null)) {
                            // Setting k to the count ends the inner loop, the same as a break.
                            k = criteriaCount;
                            hasMatch = false;
                        } else {
                            if (criterion.value != null) {
                                if ((criterion.value instanceof String)) {
                                    String text = (String) criterion.value;
                                    // Text starting with a character isSimpleChar accepts is
                                    // evaluated as a number against the criteria sheet; on success
                                    // the stored grid entry itself is replaced by a Double, so
                                    // later rows and later output elements reuse the converted
                                    // value.
                                    if ((text.length() > 0) && (isSimpleChar(text.charAt(0)))) {
                                        double number = emo.ss.formula2.FormulaContext.evaluateNumber(text, criteriaSheet, 3);
                                        if (!Double.isNaN(number)) {
                                            criterion.value = new Double(number);
                                        }
                                    }
                                }
                                // The cell is read at the criterion's offset within the database,
                                // so offset 2 with the range starting at column 4 reads column 6.
                                if (!matchesOperator(criterion.operator, criterion.value, sheet.getCellValueForFormula(row, criterion.offset + startCol))) {
                                    hasMatch = false;
                                    k = criteriaCount;
                                }
                            }
                        }
                    } else if (criterion.operator != 0) {
                        k = criteriaCount;
                        hasMatch = false;
                    } else if ((criterion.value instanceof Number)) {
                        if (((Number) criterion.value).doubleValue() == 0.0D) {
                            hasMatch = false;
                            k = criteriaCount;
                        }

                    } else if ((criterion.value instanceof Boolean)) {
                        if (!((Boolean) criterion.value).booleanValue()) {
                            hasMatch = false;
                            k = criteriaCount;
                        }

                    } else if (!(criterion.value instanceof String)) {
                        k = criteriaCount;
                        hasMatch = false;
                    } else if (!((String) criterion.value).equalsIgnoreCase("true")) {
                        hasMatch = false;
                        k = criteriaCount;
                    }
                }
                // Criteria rows are tried in order and the first full match ends the search for
                // this database row.
                if (hasMatch) {
                    break;
                }
            }
            if (hasMatch) {
                // Function 633 only records where the field cell is; writeCount later decides
                // whether exactly one value was found.
                if (function == 633) {
                    accumulator.push(row);
                    accumulator.push(startCol + criterionIndex);
                } else if ((function == 631) || (function == 632)) {
                    // With type 118 as the field argument every matched row counts, since the
                    // caller forces column 0 and the field cell is not read; otherwise 631 counts
                    // numeric cells and 632 non-empty cells.
                    if (resultType == 118) {
                        countResult++;
                    } else if (function == 631) {
                        if ((sheet.getCellValueForFormula(row, startCol + criterionIndex) instanceof Number)) {
                            countResult++;
                        }
                    } else if (sheet.getCellValueForFormula(row, startCol + criterionIndex) != null) {
                        countResult++;
                    }
                } else {
                    Object value = sheet.getCellValueForFormula(row, startCol + criterionIndex);
                    // The first error in the field column stops the scan, leaving errorCode set
                    // and the other results partial; the caller writes that error in place of the
                    // aggregate.
                    if ((value instanceof FormulaCommonError)) {
                        errorCode = (short) (((FormulaCommonError) value).getErrorType());
                        return;
                    }
                    // Text, Boolean and empty field cells are skipped, so they affect neither
                    // totals nor the collected values.
                    if ((value instanceof Number)) {
                        // Functions 630 and 639 need only a running total and count; the other
                        // aggregates keep every number in values.
                        if ((function == 630) || (function == 639)) {
                            sumValue += ((Number) value).doubleValue();
                            numericCount += 1;
                        } else {
                            values.push(((Number) value).doubleValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the writer it was given, since results are written into it. Function 642 is handled
     * as a pivot lookup, and any other function needs at least three operands, failing with type 9
     * when fewer are given.
     */
    static Object evaluate(short function, ArrayList<FormulaToken> tokens, FormulaScanner formulaContext, FormulaTokenWriter writer) {
        if (function == 642) {
            evalPivotData(tokens, formulaContext, writer);
        } else if (tokens.size() < 3) {
            writer.writeType((short) 9);
        } else {
            evalConditionalArray(tokens, writer, formulaContext, function);
        }
        return writer;
    }

    /**
     * Scans from the top of the stack keeping the largest value; because a NaN is never greater
     * than d, NaNs are passed over. An empty stack leaves d at negative infinity, which is written
     * as 0.
     */
    private static void writeMax(FormulaTokenWriter writer, EvalContext.DoubleStack stack) {
        int i = stack.getSize() - 1;
        double d = Double.NEGATIVE_INFINITY;
        while (i >= 0) {
            double number = stack.get(i);
            if (!(number > d)) {
                number = d;
            }
            i--;
            d = number;
        }
        writer.writeNumberElement(d == Double.NEGATIVE_INFINITY ? 0.0D : d);
    }

    /**
     * Multiplies every collected value; no values gives 0 rather than 1, and a product that
     * overflows to infinity is written as type 12. For 2, 3 and 4 the result is 24.
     */
    private static void writeProduct(FormulaTokenWriter writer, EvalContext.DoubleStack stack) {
        int i = stack.getSize();
        if (i == 0) {
            writer.writeNumberElement(0.0D);
        } else {
            double d = 1.0D;
            for (int j = i - 1; j >= 0; j--) {
                d *= stack.get(j);
            }
            if (Double.isInfinite(d)) {
                writer.writeTypeElement((short) 12);
            } else {
                writer.writeNumberElement(d);
            }
        }
    }

    /**
     * No pairs, or no non-null cell, gives type 7. More than one non-null cell gives type 12.
     * Exactly one is written as its own kind, with numbers written at their full value, so 2.9 is
     * written as 2.9.
     */
    private static void writeCount(FormulaTokenWriter writer, Sheet sheet) {
        int i = accumulator.getSize();
        if (i == 0) {
            writer.writeTypeElement((short) 7);
        } else {
            int j = 0;
            Object found = null;
            // Entries come in pairs, row then column, as pushed by accumulateMatches, so k steps
            // by two.
            for (int k = 0; k < i; k += 2) {
                Object value = sheet.getCellValueForFormula((int) accumulator.get(k), (int) accumulator.get(k + 1));
                if (value != null) {
                    j++;
                    found = value;
                }
            }
            if (j == 0) {
                writer.writeTypeElement((short) 7);
            } else if (j == 1) {
                if ((found instanceof Number)) {
                    writer.writeNumberElement(((Number) found).doubleValue());
                } else if ((found instanceof String)) {
                    writer.writeStringElement((String) found);
                } else if ((found instanceof Boolean)) {
                    writer.writeTypeElement(((Boolean) found).booleanValue() ? (short) 6 : (short) 5);
                } else if ((found instanceof FormulaCommonError)) {
                    writer.writeTypeElement((short) ((FormulaCommonError) found).getErrorType());
                } else {
                    writer.writeTypeElement((short) 7);
                }
            } else {
                writer.writeTypeElement((short) 12);
            }
        }
    }

    /**
     * Mirror of writeMax: keeps the smallest value, passes over NaNs and writes 0 when nothing was
     * collected.
     */
    private static void writeMin(FormulaTokenWriter writer, EvalContext.DoubleStack stack) {
        int i = stack.getSize() - 1;
        double d = Double.POSITIVE_INFINITY;
        while (i >= 0) {
            double number = stack.get(i);
            if (!(number < d)) {
                number = d;
            }
            i--;
            d = number;
        }
        writer.writeNumberElement(d == Double.POSITIVE_INFINITY ? 0.0D : d);
    }

    /**
     * Square root of the mean squared deviation over all n values; no values gives type 8 and an
     * infinite sum of squares type 12. For 2, 4 and 6 it is sqrt(8/3), about 1.633.
     */
    private static void writePopStdev(FormulaTokenWriter writer, EvalContext.DoubleStack stack) {
        int i = stack.getSize();
        if (i == 0) {
            writer.writeTypeElement((short) 8);
        } else {
            double d = sumSquaredDeviations(stack, i);
            if (Double.isInfinite(d)) {
                writer.writeTypeElement((short) 12);
            } else {
                writer.writeNumberElement(Math.sqrt(d / i));
            }
        }
    }

    /**
     * Sum of squared deviations divided by n; for 2, 4 and 6 that is 8/3, about 2.667. Empty input
     * gives type 8 and an infinite sum type 12.
     */
    private static void writePopVariance(FormulaTokenWriter writer, EvalContext.DoubleStack stack) {
        int i = stack.getSize();
        if (i == 0) {
            writer.writeTypeElement((short) 8);
        } else {
            double d = sumSquaredDeviations(stack, i);
            if (Double.isInfinite(d)) {
                writer.writeTypeElement((short) 12);
            } else {
                writer.writeNumberElement(d / i);
            }
        }
    }

    /**
     * Divides by n - 1, so at least two values are needed and fewer give type 8. For 2, 4 and 6 it
     * is sqrt(8/2) = 2.
     */
    private static void writeSampleStdev(FormulaTokenWriter writer, EvalContext.DoubleStack stack) {
        int i = stack.getSize();
        if (i <= 1) {
            writer.writeTypeElement((short) 8);
        } else {
            double d = sumSquaredDeviations(stack, i);
            if (Double.isInfinite(d)) {
                writer.writeTypeElement((short) 12);
            } else {
                writer.writeNumberElement(Math.sqrt(d / (i - 1)));
            }
        }
    }

    /**
     * Same n - 1 rule as writeSampleStdev without the square root: 2, 4 and 6 give 4, and a single
     * value gives type 8 because n - 1 would be zero.
     */
    private static void writeSampleVariance(FormulaTokenWriter writer, EvalContext.DoubleStack stack) {
        int i = stack.getSize();
        if (i <= 1) {
            writer.writeTypeElement((short) 8);
        } else {
            double d = sumSquaredDeviations(stack, i);
            if (Double.isInfinite(d)) {
                writer.writeTypeElement((short) 12);
            } else {
                writer.writeNumberElement(d / (i - 1));
            }
        }
    }

    /**
     * Handles function 642: the first two operands are a text name and a reference in either
     * order, and each further operand adds one more entry to the lookup. A vector is built holding
     * the first two values in argument order, then one value per extra operand, and
     * PivotSupport.getPivotDataTotal is asked once per output element. The output size comes from
     * the value packed by FormulaMath.packListDimensions, and every position writes exactly one
     * element, failures included.
     */
    private static void evalPivotData(ArrayList<FormulaToken> tokens, FormulaScanner formulaContext, FormulaTokenWriter writer) {
        int tokenCount = tokens.size();
        FormulaToken token = tokens.get(0);
        short tokenType = token.getType();
        // A type isSpecialToken accepts in either of the first two operands is written as the
        // whole result.
        if (FormulaEvaluator.isSpecialToken(tokenType)) {
            writer.writeType(tokenType);
        } else {
            FormulaToken token2 = tokens.get(1);
            short token2Type = token2.getType();
            if (FormulaEvaluator.isSpecialToken(token2Type)) {
                writer.writeType(token2Type);
            } else if (token2.resolveSize() > 1) {
                writer.writeType((short) 7);
            } else if (token2Type == 121) {
                writer.writeType((short) 13);
            } else {
                Vector vector = new Vector();
                // Name first, reference second: the name must evaluate to one non-null text value
                // and the reference must give a range; any failure writes type 13 for the whole
                // result.
                if ((tokenType == 109) && (FormulaEvaluator.isReferenceOpcode(token2Type))) {
                    token.evaluate(0);
                    if (token.isMultiCell()) {
                        writer.writeType((short) 13);
                        return;
                    }
                    String dataField = token.getString();
                    if (dataField == null) {
                        writer.writeType((short) 13);
                        return;
                    }
                    vector.add(dataField);
                    token2.evaluate(1);
                    RefToken pivotRef = token2.getRange();
                    if (pivotRef == null) {
                        writer.writeType((short) 13);
                        return;
                    }
                    vector.add(pivotRef);
                } else if (FormulaEvaluator.isReferenceOpcode(tokenType)) {
                    token.evaluate(1);
                    if (token.isMultiCell()) {
                        writer.writeType((short) 13);
                        return;
                    }
                    RefToken pivotRef = token.getRange();
                    if (pivotRef == null) {
                        writer.writeType((short) 13);
                        return;
                    }
                    vector.add(pivotRef);
                    token2.evaluate(0);
                    if (FormulaEvaluator.isSpecialToken(token2.getValueAt(0, 0))) {
                        writer.writeType((short) 13);
                        return;
                    }
                    String dataField = token2.getString();
                    if (dataField == null) {
                        writer.writeType((short) 13);
                        return;
                    }
                    vector.add(dataField);
                } else {
                    writer.writeType((short) 13);
                    return;
                }
                // The low 32 bits give the output row count i and the high 32 bits the column
                // count j.
                long l = FormulaMath.packListDimensions(tokens, formulaContext, 2);
                int i = (int) (l & 0xFFFFFFFF);
                int j = (int) (l >>> 32);
                writer.beginArray(i, j);

                // EvalContext.operands is a shared array reused here to hold the extra operands.
                FormulaToken[] itemTokens = EvalContext.operands;
                for (int m = 0; m < tokenCount - 2; m++) {
                    itemTokens[m] = ((FormulaToken) tokens.get(m + 2));
                }
                Sheet sheet = formulaContext.getSheet();
                for (int k = 0; k < i; k++) {
                    for (int n = 0; n < j; n++) {
                        // keep only the data field and the pivot reference
                        for (int m = vector.size() - 1; m >= 2; m--) {
                            vector.remove(m);
                        }

                        // Each extra operand inserts its element (k, n) at position i2 + 2, so
                        // with two extra operands the vector holds the first two entries followed
                        // by two values.
                        boolean failed = false;
                        for (int i2 = 0; i2 < tokenCount - 2; i2++) {
                            short itemType;
                            // The first failing operand writes one element for this position and
                            // skips the lookup: type 13 for a value isSpecialToken accepts, type 7
                            // for a NaN number or null text.
                            if (FormulaEvaluator.isSpecialToken(itemType = itemTokens[i2].getValueAt(k, n))) {
                                writer.writeTypeElement((short) 13);
                                failed = true;
                                break;
                            }

                            // Types 0 and 1 are read as numbers and stored as Double; every other
                            // type is read as text.
                            if ((itemType == 1) || (itemType == 0)) {
                                double d = itemTokens[i2].getNumber();
                                if (Double.isNaN(d)) {
                                    writer.writeTypeElement((short) 7);
                                    failed = true;
                                    break;
                                }
                                vector.add(i2 + 2, new Double(d));
                            } else {
                                String item = itemTokens[i2].getString();
                                if (item == null) {
                                    writer.writeTypeElement((short) 7);
                                    failed = true;
                                    break;
                                }
                                vector.add(i2 + 2, item);
                            }
                        }
                        if (!failed) {
                            // The total is mapped by kind: numbers and text as themselves, Boolean
                            // true as type 6 and false as type 5, an error as its own type, and
                            // null or anything else as type 13.
                            Object total = PivotSupport.getPivotDataTotal(sheet, vector);
                            if (total == null) {
                                writer.writeTypeElement((short) 13);
                            } else if ((total instanceof Number)) {
                                writer.writeNumberElement(((Number) total).doubleValue());
                            } else if ((total instanceof String)) {
                                writer.writeStringElement((String) total);
                            } else if ((total instanceof Boolean)) {
                                writer.writeTypeElement(((Boolean) total).booleanValue() ? (short) 6 : (short) 5);
                            } else if ((total instanceof FormulaCommonError)) {
                                writer.writeTypeElement((short) ((FormulaCommonError) total).getErrorType());
                            } else {
                                writer.writeTypeElement((short) 13);
                            }
                        }
                    }
                }
                // endArray takes the same sizes as beginArray; each of the i * j positions wrote
                // exactly one element above.
                writer.endArray(i, j);
            }
        }
    }

    /**
     * Evaluates aggregates 630 to 641 over three operands: a database range with a header row, a
     * field argument choosing the aggregated column, and a criteria range whose first row names
     * database headers. Every operand check fails with one whole-result type before any array is
     * begun; after beginArray each output element writes exactly one element. The result size
     * comes from the field argument, so an array of field choices yields one aggregate per choice.
     */
    private static void evalConditionalArray(ArrayList<FormulaToken> tokens, FormulaTokenWriter writer, FormulaScanner formulaContext, short function) {
        // evaluate has already ensured at least three operands, so this rejects four or more with
        // type 7.
        if (tokens.size() != 3) {
            writer.writeType((short) 7);
        } else {
            FormulaToken rangeToken = tokens.get(0);

            short type0 = rangeToken.getType();
            if (FormulaEvaluator.isSpecialToken(type0)) {
                writer.writeType(type0);
            } else if (!FormulaEvaluator.isReferenceOpcode(type0)) {
                writer.writeType((short) 7);
            } else {
                FormulaToken criteriaToken = tokens.get(1);
                short type1 = criteriaToken.getType();
                if (FormulaEvaluator.isSpecialToken(type1)) {
                    writer.writeType(type1);
                } else {
                    // Packed result size taken from the field argument: low 32 bits are rows and
                    // high 32 bits columns, unpacked further below.
                    long l = FormulaMath.packDimensions(criteriaToken, formulaContext, type1);
                    // A field given as a reference of type 4 or 18 must be a single cell; types
                    // 121 and 122 are rejected outright.
                    if (((type1 == 4) || (type1 == 18)) && ((criteriaToken.getDimensions()[0] > 1) || (criteriaToken.getDimensions()[1] > 1))) {
                        writer.writeType((short) 7);
                    } else if ((type1 == 121) || (type1 == 122)) {
                        writer.writeType((short) 7);
                    } else {
                        FormulaToken itemToken = tokens.get(2);
                        short type2 = itemToken.getType();
                        if (FormulaEvaluator.isSpecialToken(type2)) {
                            writer.writeType(type2);
                        } else if ((type2 != 4) && (type2 != 18)) {
                            writer.writeType((short) 7);
                        } else if ((rangeToken.resolveSize() > 1) || (itemToken.resolveSize() > 1)) {
                            writer.writeType((short) 7);
                        } else {
                            rangeToken.evaluate(1);
                            RefToken rangeRef = rangeToken.getRange();
                            int rangeStartRow = rangeRef.firstRow;
                            int rangeEndRow = rangeRef.lastRow;
                            // A one-row database range has a header but no data, and a one-row
                            // criteria range has headers but no criteria; both fail with type 7.
                            if (rangeStartRow == rangeEndRow) {
                                writer.writeType((short) 7);
                            } else {
                                itemToken.evaluate(1);
                                RefToken itemRef = itemToken.getRange();
                                int itemStartRow = itemRef.firstRow;
                                int itemEndRow = itemRef.lastRow;
                                if (itemStartRow == itemEndRow) {
                                    writer.writeType((short) 7);
                                } else {
                                    int rangeStartCol = rangeRef.firstCol;
                                    int rangeEndCol = rangeRef.lastCol;
                                    int itemStartCol = itemRef.firstCol;
                                    int itemEndCol = itemRef.lastCol;
                                    Sheet rangeSheet = getReferenceSheet(rangeRef, type0);
                                    if (rangeSheet == null) {
                                        writer.writeType((short) 13);
                                    } else {
                                        // Header texts are taken as displayed, through
                                        // ENumberFormat.getCellDisplay with each cell's view
                                        // attribute, so a criteria header must match the shown
                                        // text of a database header rather than its raw value.
                                        int rangeWidth = rangeEndCol - rangeStartCol + 1;
                                        EvalContext.StringStack criteriaValues = EvalContext.borrowStringStack(rangeWidth);
                                        criteriaValues.clear();
                                        WorkBook workBook = rangeSheet.getBook();
                                        for (int col = rangeStartCol; col <= rangeEndCol; col++) {
                                            Object cell = rangeSheet.getCellValueForFormula(rangeStartRow, col);
                                            // Formula cells whose value type is 2752512 get a null
                                            // header, which indexOfString never matches.
                                            if (((cell instanceof Formula)) && (((Formula) cell).getValueType() == 2752512)) {
                                                criteriaValues.push(null);
                                            } else {
                                                String text = ENumberFormat.getCellDisplay(workBook, cell, rangeSheet.getViewAttribute(rangeStartRow, col));
                                                criteriaValues.push(text);
                                            }
                                        }
                                        Sheet itemSheet = getReferenceSheet(itemRef, type2);
                                        if (itemSheet == null) {
                                            writer.writeType((short) 13);
                                        } else {
                                            EvalContext.LongStack criterionOffsets = EvalContext.borrowLongStack(itemEndCol - itemStartCol + 1);
                                            criterionOffsets.clear();
                                            WorkBook itemBook = itemSheet.getBook();
                                            for (int col = itemStartCol; col <= itemEndCol; col++) {
                                                Object cell = itemSheet.getCellValueForFormula(itemStartRow, col);
                                                // An empty criteria header, or a formula cell of
                                                // that value type, gets offset -1; otherwise the
                                                // offset is the first database header whose display
                                                // text compares equal, or -1 when none does. For
                                                // database headers Name, Age and City and a criteria
                                                // header Age, the offset is 1.
                                                if ((cell == null) || (((cell instanceof Formula)) && (((Formula) cell).getValueType() == 2752512))) {
                                                    criterionOffsets.pushUnchecked(-1L);
                                                } else {
                                                    String itemText = ENumberFormat.getCellDisplay(itemBook, cell, itemSheet.getViewAttribute(itemStartRow, col));
                                                    criterionOffsets.pushUnchecked(indexOfString(itemText, criteriaValues, rangeWidth));
                                                }
                                            }
                                            Object[][] criteriaGrid = buildCriteriaGrid(itemStartRow, itemStartCol, itemEndRow, itemEndCol, itemSheet, criterionOffsets);
                                            // One stack of numbers is reused across all output
                                            // elements and cleared before each one.
                                            EvalContext.DoubleStack values = EvalContext.getDoubleStack();
                                            int outRows = (int) (l & 0xFFFFFFFF);
                                            int outCols = (int) (l >>> 32);
                                            writer.beginArray(outRows, outCols);
                                            for (int r = 0; r < outRows; r++) {
                                                for (int c = 0; c < outCols; c++) {
                                                    int criterionIndex;
                                                    // For counting functions with a field argument of
                                                    // type 118 no column is resolved: column 0 is used
                                                    // and accumulateMatches counts every matched row.
                                                    if ((type1 == 118) && ((function == 631) || (function == 632))) {
                                                        criterionIndex = 0;
                                                    } else {
                                                        criterionIndex = resolveCriterionIndex(criteriaToken, r, c, criteriaValues, rangeWidth);
                                                        // continue skips the aggregation after writing the
                                                        // one element this position needs.
                                                        if (criterionIndex == -2) {
                                                            writer.writeTypeElement((short) 12);
                                                            continue;
                                                        }
                                                        if (criterionIndex == -1) {
                                                            writer.writeTypeElement((short) 7);
                                                            continue;
                                                        }
                                                    }
                                                    values.clear();
                                                    accumulateMatches(rangeStartRow, rangeEndRow, rangeStartCol, values, rangeSheet, criterionIndex, criteriaGrid, itemSheet, function, type1);
                                                    // Counting and 633 results are written whatever
                                                    // errorCode holds, since accumulateMatches never
                                                    // sets it for them; other functions write the error
                                                    // instead when one was found.
                                                    if ((function == 631) || (function == 632) || (function == 633) || (errorCode == -1)) {
                                                        switch (function) {
                                                            case 630:
                                                                // Function 630 divides the running total by the
                                                                // count of numbers: matched values 3 and 5 give 8 /
                                                                // 2 = 4, and no numbers give type 8.
                                                                if (numericCount == 0) {
                                                                    writer.writeTypeElement((short) 8);
                                                                } else if (Double.isInfinite(sumValue)) {
                                                                    writer.writeTypeElement((short) 12);
                                                                } else {
                                                                    writer.writeNumberElement(sumValue / numericCount);
                                                                }
                                                                break;
                                                            case 631:
                                                            case 632:
                                                                // countResult is written as a number even when zero.
                                                                writer.writeNumberElement(countResult);
                                                                break;
                                                            case 633:
                                                                writeCount(writer, rangeSheet);
                                                                break;
                                                            case 634:
                                                                writeMax(writer, values);
                                                                break;
                                                            case 635:
                                                                writeMin(writer, values);
                                                                break;
                                                            case 636:
                                                                writeProduct(writer, values);
                                                                break;
                                                            case 637:
                                                                writeSampleStdev(writer, values);
                                                                break;
                                                            case 638:
                                                                writePopStdev(writer, values);
                                                                break;
                                                            case 639:
                                                                // With no matched numbers the reset total of 0 is
                                                                // written.
                                                                if (Double.isInfinite(sumValue)) {
                                                                    writer.writeTypeElement((short) 12);
                                                                } else {
                                                                    writer.writeNumberElement(sumValue);
                                                                }
                                                                break;
                                                            case 640:
                                                                writeSampleVariance(writer, values);
                                                                break;
                                                            case 641:
                                                                writePopVariance(writer, values);
                                                                break;
                                                            default:
                                                        }
                                                    } else {
                                                        // The first error found in the field column replaces
                                                        // the aggregate for this element.
                                                        writer.writeTypeElement(errorCode);
                                                    }
                                                }
                                            }
                                            writer.endArray(outRows, outCols);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After full-width folding, accepts digits, space, '$', '%', '(', ')', '+', '-', '.', control
     * characters and '?', so "-5" and a full-width '5' pass while 'a', '#' or '*' do not.
     * accumulateMatches uses it to decide whether a text criterion is worth evaluating as a
     * number.
     */
    static boolean isSimpleChar(char ch) {
        char h = toHalfWidth(ch);
        return ((h < ':') && (h != '!') && (h != '"') && (h != '#') && (h != '\'') && (h != '&') && (h != '*') && (h != '/') && (h != ',')) || (h == '?');
    }

    /**
     * Tests the cell against the criterion with parseCriterion's codes: 0 and 1 equality, 6
     * inequality, 2 greater, 3 greater or equal, 4 less, 5 less or equal; any other code gives
     * false. The helpers take the cell first, so each test reads cell OP criterion: for ">=10" and
     * a cell of 12, greaterOrEqual(12, 10) is true.
     */
    static boolean matchesOperator(int operator, Object criterionValue, Object cellValue) {
        switch (operator) {
            case 0:
            case 1:
                if (matchesEquals(cellValue, criterionValue)) {
                    return true;
                }
                break;
            case 6:
                if (notEquals(cellValue, criterionValue)) {
                    return true;
                }
                break;
            case 2:
                if (greaterThan(cellValue, criterionValue)) {
                    return true;
                }
                break;
            case 5:
                if (lessOrEqual(cellValue, criterionValue)) {
                    return true;
                }
                break;
            case 3:
                if (greaterOrEqual(cellValue, criterionValue)) {
                    return true;
                }
                break;
            case 4:
                if (lessThan(cellValue, criterionValue)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Exact complement of matchesEquals, so values of different kinds always count as unequal:
     * "<>5" matches a text cell or an empty cell.
     */
    private static boolean notEquals(Object cellValue, Object criterionValue) {
        return !matchesEquals(cellValue, criterionValue);
    }

    /**
     * The ordering helpers share one scheme: they compare only when both values are numbers, both
     * text, both errors or both Booleans, and return false for any mixed or null pair. Text order
     * ignores case, errors use mapFunctionIndex ranks, and false sorts below true.
     */
    private static boolean greaterOrEqual(Object cellValue, Object criterionValue) {
        boolean isGreater = false;
        if (((cellValue instanceof Number)) && ((criterionValue instanceof Number))) {
            isGreater = ((Number) cellValue).doubleValue() >= ((Number) criterionValue).doubleValue();
        } else if (((cellValue instanceof String)) && ((criterionValue instanceof String))) {
            isGreater = ((String) cellValue).compareToIgnoreCase((String) criterionValue) >= 0;
        } else if (((cellValue instanceof FormulaCommonError)) && ((criterionValue instanceof FormulaCommonError))) {
            isGreater = mapFunctionIndex(((FormulaCommonError) cellValue).getErrorType()) >= mapFunctionIndex(((FormulaCommonError) criterionValue).getErrorType());
        } else if (((cellValue instanceof Boolean)) && ((criterionValue instanceof Boolean))) {
            isGreater = (((Boolean) cellValue).booleanValue() ? 1 : 0) >= (((Boolean) criterionValue).booleanValue() ? 1 : 0);
        }
        return isGreater;
    }

    /**
     * Strict form of greaterOrEqual: "B" against "b" is not greater because compareToIgnoreCase
     * gives 0.
     */
    private static boolean greaterThan(Object cellValue, Object criterionValue) {
        boolean isGreater = false;
        if (((cellValue instanceof Number)) && ((criterionValue instanceof Number))) {
            isGreater = ((Number) cellValue).doubleValue() > ((Number) criterionValue).doubleValue();
        } else if (((cellValue instanceof String)) && ((criterionValue instanceof String))) {
            isGreater = ((String) cellValue).compareToIgnoreCase((String) criterionValue) > 0;
        } else if (((cellValue instanceof FormulaCommonError)) && ((criterionValue instanceof FormulaCommonError))) {
            isGreater = mapFunctionIndex(((FormulaCommonError) cellValue).getErrorType()) > mapFunctionIndex(((FormulaCommonError) criterionValue).getErrorType());
        } else if (((cellValue instanceof Boolean)) && ((criterionValue instanceof Boolean))) {
            isGreater = (((Boolean) cellValue).booleanValue() ? 1 : 0) > (((Boolean) criterionValue).booleanValue() ? 1 : 0);
        }
        return isGreater;
    }

    /**
     * Mixed kinds fail here too, so "<10" never matches a text or empty cell.
     */
    private static boolean lessThan(Object cellValue, Object criterionValue) {
        boolean isLess = false;
        if (((cellValue instanceof Number)) && ((criterionValue instanceof Number))) {
            isLess = ((Number) cellValue).doubleValue() < ((Number) criterionValue).doubleValue();
        } else if (((cellValue instanceof String)) && ((criterionValue instanceof String))) {
            isLess = ((String) cellValue).compareToIgnoreCase((String) criterionValue) < 0;
        } else if (((cellValue instanceof FormulaCommonError)) && ((criterionValue instanceof FormulaCommonError))) {
            isLess = mapFunctionIndex(((FormulaCommonError) cellValue).getErrorType()) < mapFunctionIndex(((FormulaCommonError) criterionValue).getErrorType());
        } else if (((cellValue instanceof Boolean)) && ((criterionValue instanceof Boolean))) {
            isLess = (((Boolean) cellValue).booleanValue() ? 1 : 0) < (((Boolean) criterionValue).booleanValue() ? 1 : 0);
        }
        return isLess;
    }

    /**
     * Boolean true against true passes since 1 <= 1; an error cell against a number fails because
     * the kinds differ.
     */
    private static boolean lessOrEqual(Object cellValue, Object criterionValue) {
        boolean isLess = false;
        if (((cellValue instanceof Number)) && ((criterionValue instanceof Number))) {
            isLess = ((Number) cellValue).doubleValue() <= ((Number) criterionValue).doubleValue();
        } else if (((cellValue instanceof String)) && ((criterionValue instanceof String))) {
            isLess = ((String) cellValue).compareToIgnoreCase((String) criterionValue) <= 0;
        } else if (((cellValue instanceof FormulaCommonError)) && ((criterionValue instanceof FormulaCommonError))) {
            isLess = mapFunctionIndex(((FormulaCommonError) cellValue).getErrorType()) <= mapFunctionIndex(((FormulaCommonError) criterionValue).getErrorType());
        } else if (((cellValue instanceof Boolean)) && ((criterionValue instanceof Boolean))) {
            isLess = (((Boolean) cellValue).booleanValue() ? 1 : 0) <= (((Boolean) criterionValue).booleanValue() ? 1 : 0);
        }
        return isLess;
    }

    /**
     * Splits a criteria text into an operator and operand, writing both into the shared criterion
     * and leaving offset for makeCriterion. Two-character prefixes are tested before one-character
     * ones, so "<=5" yields operator 5 instead of '<' with an operand of "=5".
     */
    private static void parseCriterion(String text) {
        int i = 0;
        if (text.regionMatches(0, "<=", 0, 2)) {
            i = 2;
            criterion.operator = 5;
        } else if (text.regionMatches(0, ">=", 0, 2)) {
            i = 2;
            criterion.operator = 3;
        } else if (text.regionMatches(0, "<>", 0, 2)) {
            i = 2;
            criterion.operator = 6;
        } else if (text.regionMatches(0, "<", 0, 1)) {
            i = 1;
            criterion.operator = 4;
        } else if (text.regionMatches(0, "=", 0, 1)) {
            i = 1;
            criterion.operator = 1;
        } else if (text.regionMatches(0, ">", 0, 1)) {
            i = 1;
            criterion.operator = 2;
        } else {
            i = 0;
            criterion.operator = 0;
        }
        // The operand is tried as a number first, so ">=10" stores 10.0; an empty operand, as from
        // a bare ">" or an empty string, stores null.
        String name = text.substring(i);
        double d = NumberFormatter.parseDouble(name);
        if (!Double.isNaN(d)) {
            criterion.value = new Double(d);
        } else if (name.length() == 0) {
            criterion.value = null;
        } else {
            try {
                // Other text is evaluated silently against the active sheet at cell 0, 0; only a
                // Boolean or error result is kept, so any other result, or an exception, leaves
                // the operand stored as its own text.
                Object result = emo.ss.formula2.FormulaContext.instance.evaluateSilently(name, EvalContext.getActiveSheet(), 0, 0);
                if (((result instanceof Boolean)) || ((result instanceof FormulaCommonError))) {
                    criterion.value = result;
                } else {
                    criterion.value = name;
                }
            } catch (Exception e) {
                criterion.value = name;
            }
        }
    }
}
