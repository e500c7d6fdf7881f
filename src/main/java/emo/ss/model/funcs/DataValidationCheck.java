package emo.ss.model.funcs;

import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.model.Sheet;
import emo.ss.model.ValidationData;
import emo.ss.model.ValidationRange;
import emo.ss.model.data.Formula;

import java.util.Vector;

/**
 * Finds the data validation of a cell (CellValidator checks entries against it). The relative
 * references of a validation's formulas are written for the first cell of its range: the range
 * found last is kept in actVRRow / actVRCol.
 */
public class DataValidationCheck {

	/** First row and column of the validation range found last. */
	protected static int actVRRow;
	protected static int actVRCol;

	/**
	 * The validation that covers the cell (the first range of the sheet that contains it), or
	 * null. Every caller passes false for flag; the code gives it no other meaning.
	 */
	public static ValidationData getValidationData(Sheet sheet, int row, int column, boolean flag) {
		Vector<ValidationRange> ranges = sheet == null ? null : sheet.getValidationVector();
		if (ranges == null)
			return null;
		for (int i = 0, n = ranges.size(); i < n; i++) {
			ValidationRange range = ranges.get(i);
			if (range != null && range.contains(row, column)) {
				actVRRow = range.getRowMin();
				actVRCol = range.getColumnMin();
				return range.getValidationData();
			}
		}
		return null;
	}

	/**
	 * The validation formula as it reads for another cell of its range: the formula is written
	 * for (row, column), the first cell of the range, and its relative references move by
	 * rowOffset and columnOffset (FormulaRefAdjuster.shiftFormula; clamp makes references moved
	 * off the sheet error tokens, checkExternal is shiftFormula's own flag).
	 */
	protected static Formula changeFormula(Sheet sheet, Formula formula, int row, int column, int rowOffset,
			int columnOffset, boolean clamp, boolean checkExternal) {
		if (formula == null || (rowOffset == 0 && columnOffset == 0))
			return formula;
		return FormulaRefAdjuster.shiftFormula(formula, rowOffset, columnOffset, sheet, row, column, clamp,
				checkExternal);
	}
}
