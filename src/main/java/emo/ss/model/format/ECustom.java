package emo.ss.model.format;

import emo.ebeans.Theme;
import emo.ss.formula2.SpreadsheetNumberFormatter;
import emo.text.font.CompositeFont;
import emo.text.font.FamilyFont;
import emo.text.font.TextFontCache;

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
			// the formatter measures the text in a font (TextFontCache.getFontSetInfo takes no null
			// one): the theme's default at 12 points, as a field is written whole
			FamilyFont font = TextFontCache.getFontByName(Theme.fontFallbackChain[2], 0, 12F);
			CompositeFont fontSet = TextFontCache.getFontSet(font, font, font, font, font, font);
			formatter.format(format, value, fontSet, null, NO_LIMIT, false, 0, false, 0);
			return formatter.getResult().toString();
		}
	}
}
