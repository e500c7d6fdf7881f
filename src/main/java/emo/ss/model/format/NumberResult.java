package emo.ss.model.format;

import com.android.java.awt.Color;

/**
 * A value put through a number format at a width (ENumberFormat.getNumberResult, EText): the full
 * text of the format, the text shown in the width (the full text, a shorter general number, or
 * '#' when a formatted number does not fit), the colour a section of the format names ([Red] ...;
 * null without one) and the width in pixels the full text needs at the font (-1 without a font).
 */
public class NumberResult {

	private final String formattedString;
	private final String cellString;
	private final Color formatColor;
	private final int lengthFit;

	public NumberResult(String formattedString, String cellString, Color formatColor, int lengthFit) {
		this.formattedString = formattedString;
		this.cellString = cellString;
		this.formatColor = formatColor;
		this.lengthFit = lengthFit;
	}

	/** The full text the format gives the value. */
	public String getFormattedString() {
		return formattedString;
	}

	/** The text shown in the width. */
	public String getCellString() {
		return cellString;
	}

	public Color getFormatColor() {
		return formatColor;
	}

	/** The width in pixels the full text needs; -1 when no font was given. */
	public int getLengthFit() {
		return lengthFit;
	}
}
