package emo.ss.model.funcs;

import emo.ss.model.Sheet;
import emo.ss.model.ValidationData;
import emo.ss.model.ValidationRange;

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
}
