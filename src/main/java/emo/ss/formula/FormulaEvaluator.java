/*
 * Static entry points that run formulas through EditHelper interpreters and turn the result into a
 * value, a reference or an array of references. evaluate borrows an interpreter from a pool and
 * uses the activeFormulas table to guard against evaluating the same formula re-entrantly. The
 * other entry points share one default interpreter. releaseCaches resets that interpreter and
 * empties the EvalContext stacks and sheet cache.
 */
package emo.ss.formula;

import emo.ss.model.ArrayFormula;
import emo.ss.model.ArrayFormulaData;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.Formula;
import emo.ss.model.pivot.model.Pivot;
import emo.ss.formula2.RefToken;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Vector;

public final class FormulaEvaluator {
    public FormulaEvaluator() {
    }

    private static EditHelper defaultInterpreter = new EditHelper();

    static boolean isSpecialToken(short token) {
        switch (token) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 123:
                return true;
        }
        return false;
    }

    public static Object evaluate(Formula formula, Sheet sheet, int row, int column, Pivot pivot) {
        Object value;
        if (activeFormulas == null) {
            activeFormulas = new Hashtable();
        } else if (activeFormulas.get(formula) != null) {
            // the formula is already being evaluated: return its cached value
            return formula.getValue();
        }

        // The borrowed interpreter is reset and returned to the pool in the outer finally, even if
        // evaluation throws.
        EditHelper calculator;
        if (interpreterPool.size() > 0) {
            calculator = interpreterPool.remove(0);
        } else {
            calculator = new EditHelper();
        }

        activeFormulas.put(formula, Boolean.TRUE);
        try {
            FormulaToken result;
            try {
                result = calculator.evaluateWith(formula, sheet, row, column, null, pivot, 0);
            } finally {
                // The formula is removed before the result is read, so a throwing evaluation does
                // not leave it marked as in progress.
                activeFormulas.remove(formula);
            }
            result.evaluate(0);
            result.getValueAt(0, 0);
            value = result.toObject();
        } finally {
            calculator.reset();
            interpreterPool.add(calculator);
        }
        return value;
    }

    /**
     * These are the same four opcodes that getSingleToken and extractTokens treat as references.
     */
    static boolean isReferenceOpcode(short token) {
        switch (token) {
            case 3:
            case 4:
            case 17:
            case 18:
                return true;
        }
        return false;
    }

    /** Sets or clears the bits of {@code mask} in {@code value}. */
    public static int applyBit(int value, boolean set, int mask) {
        // Example: value 6 with mask 2 stays 6 when set and becomes 4 when cleared.
        return set ? value | mask : ~mask & value;
    }

    public static ByteBuffer ensureBufferCapacity(ByteBuffer buffer, int used, int needed) {
        if (buffer == null) {
            // With no buffer, a direct buffer of needed bytes is allocated, but never fewer than
            // 13.
            buffer = ByteBuffer.allocateDirect(13 > needed ? 13 : needed);
        } else if (needed > buffer.capacity() - used) {
            // Grows by 30% or to used + needed, whichever is larger: capacity 20 with 18 used and
            // 5 needed becomes 26, which covers the 23 required.
            int capacity = buffer.capacity();
            int newCapacity = capacity + (int) (capacity * 0.3D);
            if (newCapacity < used + needed) {
                newCapacity = used + needed;
            }

            ByteBuffer newBuffer = ByteBuffer.allocateDirect(newCapacity);
            ((Buffer) buffer).position(0);

            // Copies the first used bytes with relative reads from position 0, then leaves the new
            // buffer positioned at used so that writes continue after them.
            for (int index = 0; index < used; ++index) {
                newBuffer.put(buffer.get());
            }

            ((Buffer) newBuffer).position(used);
            buffer = newBuffer;
        }

        return buffer;
    }

    public static boolean testFlag(int value, int mask) {
        return (value & mask) != 0;
    }

    public static void markDirty(Sheet sheet, int row, int column, Formula formula) {
        defaultInterpreter.evaluateCell(formula, sheet, row, column, true);
    }

    public static void recalculateIfNeeded(Formula formula, Sheet sheet, int row, int column) {
        // Nothing is done for a null formula, recalc type 1, formula type 3, or a formula with
        // flag 8 set.
        if (formula != null && WorkBooks.getRecalcType() != 1 && formula.getFormulaType() != 3) {
            if (formula.getFlag(8)) {
                return;
            }

            Formula target = formula;
            if (formula.getFormulaType() == 2) {
                // array formulas are evaluated from their top-left cell
                ArrayFormulaData arrayData = ArrayFormula.getArrayFormulaData(sheet, row, column);
                row = arrayData.getStartRow();
                column = arrayData.getStartColumn();
                target = (Formula) sheet.getCellValue(row, column);
            }

            defaultInterpreter.evaluateCell(target, sheet, row, column, false);
        }
    }

    public static RefToken getSingleToken(Formula formula, Sheet sheet, int row, int column) {
        RefToken token = null;
        FormulaToken result = defaultInterpreter.evaluate(formula, sheet, row, column);
        switch (result.getType()) {
            case 3:
            case 4:
            case 17:
            case 18:
                result.evaluate(3);
                token = result.getRange();
            // The reference cases fall through to this return, so any other result type yields
            // null.
            default:
                return token;
        }
    }

    public static boolean releaseCaches() {
        // System.gc is requested only when the interpreter reports that it released something.
        boolean released = defaultInterpreter.reset();
        FormulaMath.isEvaluating();
        EvalContext.resetStacks();
        EvalContext.clearSheetCache();
        if (released) {
            System.gc();
        }

        return released;
    }

    public static RefToken[] extractTokens(Formula formula, Sheet sheet, int row, int column, boolean markType) {
        RefToken[] tokens;
        if (markType) {
            formula.setFormulaType(6);
        }

        FormulaToken result = defaultInterpreter.evaluate(formula, sheet, row, column);
        result.evaluate(3);
        // There is one slot per column of the result. A slot stays null when its value is not a
        // reference type or its range is null; otherwise it holds a clone of the range.
        int count = result.getDimensions()[1];
        tokens = new RefToken[count];

        for (int index = 0; index < count; ++index) {
            switch (result.getValueAt(0, index)) {
                case 3:
                case 4:
                case 17:
                case 18:
                    RefToken range = result.getRange();
                    if (range != null) {
                        tokens[index] = (RefToken) range.clone();
                    }
                default:
                    continue;
            }
        }

        return tokens;
    }

    public static Object evaluateValue(Formula formula, Sheet sheet, int row, int column) {
        FormulaToken result = defaultInterpreter.evaluate(formula, sheet, row, column);
        result.evaluate(0);
        result.getValueAt(0, 0);
        Object value = result.toObject();
        // Releasing after the value is read leaves the default interpreter and the EvalContext
        // stacks reset after each call.
        releaseCaches();
        return value;
    }

    public static void evaluateQuietly(Formula formula, Sheet sheet, int row, int column) {
        try {
            // Evaluation failures are swallowed, so the caller gets no sign that the cell was not
            // evaluated.
            defaultInterpreter.evaluateCell(formula, sheet, row, column, true);
        } catch (Exception ignored) {
        }

    }

    /**
     * Created on the first evaluate call, it holds the formulas whose evaluation is in progress.
     */
    private static Hashtable<Formula, Boolean> activeFormulas;
    private static Vector<EditHelper> interpreterPool = new Vector();
}
