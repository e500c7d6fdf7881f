package emo.ss.model.format;

import emo.ss.formula2.FormatSymbols;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.Cell;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.wp.model.ComposeElement;
import emo.ss.formula2.NumberFormatter;
import emo.ss.formula2.SpreadsheetNumberFormatter;

/**
 * The number display facade of the sheet: the text a cell's number is edited in. The number
 * indexes are FormatClassifier's categories (4 date, 5 time, 6 percentage ...); FormulaParser3
 * gives NOW() index 4 with the date-time format.
 */
public final class ENumberFormat {

	private static final SpreadsheetNumberFormatter formatter = new SpreadsheetNumberFormatter();

	private ENumberFormat() {
	}

	/**
	 * The text a number is put into the cell editor in: a date category shows the date (with its
	 * time when the value has one), a time category the time (the date and time when its format
	 * holds a year or day part: the cell editor and SheetView then keep only what follows the
	 * space for values below 1), a percentage the value times 100 with "%", every other category
	 * the number's 15 significant digits. showAll is passed by every caller from the document's
	 * show-all setting; nothing in the code says how it changes this text, so it is not read.
	 */
	public static String getFormulaString(double value, int numberIndex, String format, boolean showAll) {
		switch (numberIndex) {
		case 4:
			return formatPattern(value != Math.floor(value) ? FormatSymbols.getDateTimeFormat()
					: FormatSymbols.getDefaultDatePattern(), value);
		case 5: {
			String dateTime = FormatSymbols.getDateTimeFormat();
			if (format != null && (format.indexOf('y') != -1 || format.indexOf('d') != -1))
				return formatPattern(dateTime, value);
			// the time part of the date-time format
			return formatPattern(dateTime.substring(dateTime.indexOf(' ') + 1), value);
		}
		case 6: {
			StringBuffer buf = new StringBuffer();
			if (value < 0)
				buf.append('-');
			NumberFormatter.appendDigits(buf, value, true);
			return buf.append('%').toString();
		}
		default:
			return NumberFormatter.format(value);
		}
	}

	/**
	 * The text a cell value shows in the sheet (what the filter lists, search and the
	 * list-validation drop-downs compare): a formula shows its value; a number goes through the
	 * number format of attr when it has one (the book's 1904 date system for dates), else the
	 * general number text; TRUE/FALSE for a Boolean; the text of rich text; an error its error
	 * string; any other value its text. Callers name it BasicSup.getCellDisplay: BasicSup is built
	 * without the workbook and the formatter, so the number display stands here.
	 */
	public static String getCellDisplay(WorkBook book, Object value, DCellAttr attr) {
		if (value instanceof Cell)
			value = ((Cell) value).getCellValue();
		while (value instanceof Formula)
			value = ((Formula) value).getValue();
		if (value == null)
			return "";
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			String format = attr != null && attr.hasNumber ? attr.getFormat() : null;
			if (format == null || format.length() == 0 || format.equalsIgnoreCase("General"))
				return NumberFormatter.format(d);
			synchronized (formatter) {
				formatter.format(format, d, null, null, 15, book != null && book.is1904DateSystem(), 0, false, 0);
				return formatter.getResult().toString();
			}
		}
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		if (value instanceof ComposeElement)
			return ComposeHelper.getElementText((ComposeElement) value);
		return value.toString();
	}

	private static String formatPattern(String pattern, double value) {
		synchronized (formatter) {
			formatter.format(pattern, value, null, null, 15, false, 0, false, 0);
			return formatter.getResult().toString();
		}
	}
}
