package emo.table.layout;

import com.android.java.awt.Color;

import emo.ss.model.Sheet;

/**
 * Helpers of the tables of text documents: their cell formats, sizes and colours as the table
 * editors store them.
 */
public final class CellMerge {
	private CellMerge() {
	}

	/**
	 * The value rounded to three decimals; sizes are stored as thousandths (56.0 is kept as 56000).
	 */
	public static float roundToThousandth(float value) {
		return Math.round(value * 1000f) / 1000f;
	}

	/**
	 * The colour of a stored RGB value.
	 */
	public static Color toColor(Integer rgb) {
		return new Color(rgb.intValue());
	}

	/**
	 * Sets an extended attribute of a table cell (its sheet cell).
	 */
	public static void setExtAttr(Sheet sheet, int row, int column, int attr, int value) {
		sheet.setExtAttrIndex(row, column, attr, value);
	}

	/**
	 * Puts a plain value (number or text) into a table cell, keeping its format.
	 */
	public static void setCellValue(Sheet sheet, int row, int column, Object value) {
		sheet.setCellValue(row, column, value);
	}
}
