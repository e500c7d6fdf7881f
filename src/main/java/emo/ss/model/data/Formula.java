package emo.ss.model.data;

import emo.core.CharUtils;
import emo.storage.TypeRegistry;

/**
 * A cell formula: its compiled token stack, its type (0 cell, 1 shared, 2 array, 3 table, 4
 * conditional format, 6 name ...), its flags and its last value. The recalculation engine links
 * formulas into its queue through nextFml and prevFml (links of a run, not the formula's content)
 * and keeps its position slot in posIndex. TypeRegistry codes it 2883584, the type the .xls writer
 * writes a FORMULA record for.
 */
public class Formula implements CharUtils {

	/**
	 * Bit flags: 1 holds functions that always recalculate, 2 one of them is of the kind that
	 * changes with the sheet, 8 the stack has been scanned; the high byte survives a rescan.
	 */
	public int formulaFlag;

	public transient Formula nextFml;

	public transient Formula prevFml;

	public int posIndex;

	/** The link location a HYPERLINK formula (function 606) last evaluated to. */
	public String hyperlinkLocation;

	private int formulaType;

	private byte[] stack;

	private Object value;

	private boolean recalculated;

	public Formula() {
	}

	public Formula(int formulaType) {
		this.formulaType = formulaType;
	}

	public int getFormulaType() {
		return formulaType;
	}

	public void setFormulaType(int formulaType) {
		this.formulaType = formulaType;
	}

	public byte[] getStack() {
		return stack;
	}

	public void setStack(byte[] stack) {
		this.stack = stack;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setValue(double value) {
		this.value = Double.valueOf(value);
	}

	/**
	 * The value of one cell of an array formula once the array was calculated (EditHelper): the
	 * cell's element of the result (read by its offset from the top-left before the call).
	 * arrayFormula is the formula of the array's top-left cell, which evaluated it; it is not read
	 * here (every cell of the array keeps its own formula object).
	 */
	public void setArrayFormulaValueForCalc(Formula arrayFormula, Object value) {
		this.value = value;
	}

	/**
	 * The type code (TypeRegistry) of the value, -1 without a value.
	 */
	public int getValueType() {
		return value == null ? -1 : TypeRegistry.codeOf(value.getClass());
	}

	/**
	 * The value as text: an error as its error string, nothing as "".
	 */
	public String getValueString() {
		if (value == null) {
			return "";
		}
		if (value instanceof FormulaCommonError) {
			return ((FormulaCommonError) value).getCommonErrorString();
		}
		return value.toString();
	}

	public boolean getFlag(int mask) {
		return (formulaFlag & mask) != 0;
	}

	public void setFlag(boolean on, int mask) {
		if (on) {
			formulaFlag |= mask;
		} else {
			formulaFlag &= ~mask;
		}
	}

	/**
	 * Whether the formula holds a function that recalculates on every change (flag 1).
	 */
	public boolean needCalculate() {
		return getFlag(1);
	}

	/** Marks the formula as holding a function that recalculates on every change (flag 1). */
	public void setMustCalculatingFlag() {
		setFlag(true, 1);
	}

	public boolean hasRecalculated() {
		return recalculated;
	}

	public void setRecalculated(boolean recalculated) {
		this.recalculated = recalculated;
	}

	/**
	 * A copy that callers may change without touching this formula: its own stack bytes, the same
	 * type, flags and value (the value object is shared, as FormulaAdjusting.copyFormula does). The
	 * copy is not linked into the recalculation queue.
	 */
	public Object clone() {
		Formula copy = new Formula(formulaType);
		copy.stack = stack == null ? null : (byte[]) stack.clone();
		copy.value = value;
		copy.formulaFlag = formulaFlag;
		copy.recalculated = recalculated;
		return copy;
	}

	public void dispose() {
		stack = null;
		value = null;
		nextFml = null;
		prevFml = null;
	}
}
