package emo.ss.model.format;

import emo.ss.formula2.SpreadsheetNumberFormatter;

/**
 * The custom number format of fields (the numeric picture of a field code, FieldParser.formatValue):
 * a number written through a format code of the sheet's number formats.
 */
public class ECustom {

	/** Room enough for any text (as ENumberFormat passes it). */
	private static final int NO_LIMIT = 5000;

	private final SpreadsheetNumberFormatter formatter = new SpreadsheetNumberFormatter();

	/** The number in the format. */
	public String getValueString(double value, String format) {
		synchronized (formatter) {
			formatter.format(format, value, null, null, NO_LIMIT, false, 0, false, 0);
			return formatter.getResult().toString();
		}
	}
}
