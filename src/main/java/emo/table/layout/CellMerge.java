package emo.table.layout;

import com.android.java.awt.Color;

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
}
