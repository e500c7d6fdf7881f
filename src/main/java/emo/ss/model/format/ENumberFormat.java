package emo.ss.model.format;

import com.android.java.awt.Color;

import emo.ss.formula2.FormatSymbols;
import emo.ss.layout.ComposeHelper;
import emo.ss.model.Cell;
import emo.ss.model.RowColOp;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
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

	/** The width the chart labels and tracked changes pass: room enough for any text. */
	private static final int NO_LIMIT = 5000;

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
	 * string with '#' for the model's '*' (CellFormatUtil.fixErrorString); any other value its
	 * text. Callers name it BasicSup.getCellDisplay: BasicSup is built without the workbook and
	 * the formatter, so the number display stands here.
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
				// the formatter measures with the cell's font (fill and width tokens)
				CompositeFont font = (CompositeFont) RowColOp.getEIOCmpstFont(attr.enfont == null && book != null ? book.getDefAttr() : attr, 1.0f);
				formatter.format(format, d, font, null, NO_LIMIT, book != null && book.is1904DateSystem(), 0, false, 0);
				return formatter.getResult().toString();
			}
		}
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		if (value instanceof ComposeElement)
			return ComposeHelper.getElementText((ComposeElement) value);
		if (value instanceof emo.ss.model.data.FormulaCommonError)
			return app.strings.CellFormatUtil.fixErrorString(value.toString());
		return value.toString();
	}

	/** The cell font of the theme (BasicSup's default fonts) as one composite font. */
	public static CompositeFont getDefaultEIOFont() {
		return TextFontCache.getFontSetDirect(BasicSup.defaultFont, BasicSup.defaultAsianFont, BasicSup.defaultFont,
				BasicSup.defaultAsianFont, BasicSup.defaultFont, BasicSup.defaultAsianFont);
	}

	/** The composite font of a cell attribute (the book's default attribute when it has none). */
	public static CompositeFont getCellFont(Sheet sheet, DCellAttr attr) {
		if (attr == null || attr.enfont == null)
			attr = sheet.getBook().getDefAttr();
		return (CompositeFont) RowColOp.getEIOCmpstFont(attr, 1.0f);
	}

	/**
	 * The character format of a cell attribute's font settings: bold, italic, colour, underline
	 * (type and colour) and strike-through; the default format for no attribute. Superscript and
	 * subscript are not carried over: how the character format codes them is not in the code.
	 */
	public static CharFormat initFontAttr(DCellAttr attr) {
		CharFormat format = new CharFormat();
		if (attr == null)
			return format;
		format.bold = attr.isBold;
		format.italic = (byte) (attr.isItalic ? 1 : 0);
		if (attr.fontColor != null)
			format.color = attr.fontColor;
		if (attr.hasUType && attr.underLineType != 0) {
			format.underlined = true;
			format.underline = attr.underLineType;
			format.underlineColor = attr.underLineColor;
		}
		format.strike = attr.hasDelLine && attr.delLineType != 0;
		return format;
	}

	/**
	 * A value put through the number format at a width in pixels (5000 for no limit): a number
	 * through format (the general format when there is none) with its section colour; when the
	 * font is given and a formatted number is wider than the width, it shows as '#' (RowColOp then
	 * leaves a date or time out of the column fit), a general number with fewer digits (EText).
	 * Other values (type 3: text, Boolean, rich text, error) show their text, a text in the fourth
	 * section of the format where it has one ('@' the text). numIndex is the format's category;
	 * showAll (the document's show-all setting) is not read: how it changes the text is not in
	 * the code.
	 */
	public static NumberResult getNumberResult(int type, Object value, int numIndex, String format, CompositeFont font,
			CharFormat style, int width, boolean showAll) {
		return numberResult(type, value, numIndex, format, font, style, width, showAll, false);
	}

	/** getNumberResult in the given date system (true for the 1904 date system). */
	private static NumberResult numberResult(int type, Object value, int numIndex, String format, CompositeFont font,
			CharFormat style, int width, boolean showAll, boolean date1904) {
		if (value instanceof Cell)
			value = ((Cell) value).getCellValue();
		while (value instanceof Formula)
			value = ((Formula) value).getValue();
		CompositeFontMetrics metrics = font == null ? null : TextFontCache.getFontSetInfo(font);
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (format == null || format.length() == 0 || format.equalsIgnoreCase("General")) {
				EText general = new EText(font);
				general.formatResult(d, "General", font, metrics, style, width, 0, false, 0);
				return general.getNumberResult();
			}
			String text;
			Color color;
			synchronized (formatter) {
				formatter.format(format, d, font, style, width, date1904, 0, false, 0);
				text = formatter.getResult().toString();
				color = formatter.getColor();
			}
			int needed = metrics == null ? -1 : metrics.stringWidth(text);
			String shown = metrics != null && width > 0 && needed > width ? hashes(metrics, width) : text;
			return new NumberResult(text, shown, color, needed);
		}
		String text;
		if (value == null)
			text = "";
		else if (value instanceof Boolean)
			text = ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
		else if (value instanceof ComposeElement)
			text = ComposeHelper.getElementText((ComposeElement) value);
		else
			text = textSection(format, value.toString());
		return new NumberResult(text, text, null, metrics == null ? -1 : metrics.stringWidth(text));
	}

	/** getNumberResult with the default character format. */
	public static NumberResult getNumberResult(int type, Object value, int numIndex, String format, CompositeFont font,
			int width, boolean showAll) {
		return getNumberResult(type, value, numIndex, format, font, CharFormat.DEFAULT, width, showAll);
	}

	/**
	 * A cell value with its attribute's number format and font settings (the column fit of
	 * RowColOp). The row is not read.
	 */
	public static NumberResult getNumberResult(int row, Object value, DCellAttr attr, CompositeFont font, int width,
			boolean showAll) {
		boolean hasNumber = attr != null && attr.hasNumber;
		return getNumberResult(-1, value, hasNumber ? attr.numberIndex : 0, hasNumber ? attr.numberFormat : null, font,
				initFontAttr(attr), width, showAll);
	}

	/** The cell as it shows in its column: its value, shown attribute and font at the column width. */
	public static NumberResult getNumberResult(Sheet sheet, int row, int column) {
		DCellAttr attr = sheet.getViewAttribute(row, column);
		boolean hasNumber = attr != null && attr.hasNumber;
		return numberResult(-1, sheet.getCellValue(row, column), hasNumber ? attr.numberIndex : 0,
				hasNumber ? attr.numberFormat : null, getCellFont(sheet, attr), initFontAttr(attr),
				sheet.getColumnWidth(column, false), false, sheet.getBook().is1904DateSystem());
	}

	/** A chart number (axis and data labels) through its format. */
	public static NumberResult getChartNumberResult(int numIndex, double value, String format, CompositeFont font,
			CharFormat style, int width, boolean showAll) {
		return getNumberResult(1, Double.valueOf(value), numIndex, format, font, style, width, showAll);
	}

	/** As many '#' as fill the width (at least one). */
	static String hashes(CompositeFontMetrics metrics, int width) {
		int w = Math.max(1, metrics.stringWidth("#"));
		int n = Math.max(1, width / w);
		StringBuilder sb = new StringBuilder(n);
		for (int i = 0; i < n; i++)
			sb.append('#');
		return sb.toString();
	}

	/**
	 * The text in the fourth section of a number format, '@' standing for the text; the text
	 * itself when the format has no such section.
	 */
	private static String textSection(String format, String text) {
		if (format == null)
			return text;
		int sections = 0;
		int start = 0;
		for (int i = 0; i < format.length(); i++) {
			if (format.charAt(i) == ';' && SpreadsheetNumberFormatter.isUnquotedAt(format, i)) {
				sections++;
				start = i + 1;
			}
		}
		if (sections < 3)
			return text;
		String section = format.substring(start);
		if (section.indexOf('@') < 0)
			return text;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < section.length(); i++) {
			char c = section.charAt(i);
			if (c == '@')
				sb.append(text);
			else if (c != '"')
				sb.append(c);
		}
		return sb.toString();
	}

	private static String formatPattern(String pattern, double value) {
		synchronized (formatter) {
			formatter.format(pattern, value, null, null, NO_LIMIT, false, 0, false, 0);
			return formatter.getResult().toString();
		}
	}
}
