package emo.filter;

/**
 * Units of the cell formats.
 */
public final class Units {

	/**
	 * The indent levels of a cell per 28 points of paragraph indent. A cell's leftIndent levels
	 * become leftIndent * 28 / indentUnit points in the cell editor; the table copy of a cell
	 * (TableCellUtils) takes leftIndent * 28 points, so one level is one step here too.
	 */
	public static final int indentUnit = 1;

	private Units() {
	}
}
