package emo.ss.model.format;

import emo.resource.object.ss.SSResourceObjectCons;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;

/**
 * The "[DBNum1]General" ... "[DBNum5]General" formats (SpreadsheetNumberFormatter writes numbers
 * and era years through them): the general text of the number (EText) with its digits written as
 * numerals, each digit on its own, as the formatter writes the years of its Chinese dates:
 * DBNum1 through the small-case numeral table, DBNum2 through the big-case table
 * (SSResourceObjectCons), DBNum3 as full-width (double-byte) digits. Any other kind keeps the
 * digits. Signs, the decimal point and the exponent stay as they are. When the numerals do not fit
 * the width, the shorter general text is tried, then '#' fills it.
 */
public class ESpecial {

	private NumberResult result;

	public void formatResult(double value, String format, CompositeFont font, CompositeFontMetrics metrics,
			CharFormat style, int width, int minDigits, boolean grouping, int flags) {
		if (metrics == null && font != null)
			metrics = TextFontCache.getFontSetInfo(font);
		EText general = new EText(font);
		general.formatResult(value, "General", font, metrics, style, width, minDigits, grouping, flags);
		NumberResult plain = general.getNumberResult();
		int kind = dbNumKind(format);
		String full = toNumerals(plain.getFormattedString(), kind);
		int needed = metrics == null ? -1 : metrics.stringWidth(full);
		String shown = full;
		if (metrics != null && width > 0 && needed > width) {
			shown = toNumerals(plain.getCellString(), kind);
			if (metrics.stringWidth(shown) > width)
				shown = ENumberFormat.hashes(metrics, width);
		}
		result = new NumberResult(full, shown, null, needed);
	}

	public NumberResult getNumberResult() {
		return result;
	}

	/** The n of a format starting with "[DBNumn]", 0 without one. */
	private static int dbNumKind(String format) {
		if (format != null && format.regionMatches(true, 0, "[DBNum", 0, 6) && format.length() > 7
				&& format.charAt(7) == ']') {
			char c = format.charAt(6);
			if (c >= '0' && c <= '9')
				return c - '0';
		}
		return 0;
	}

	private static String toNumerals(String text, int kind) {
		if (text == null || kind < 1 || kind > 3)
			return text;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				sb.append(c);
				continue;
			}
			int digit = c - '0';
			switch (kind) {
			case 1:
				sb.append(SSResourceObjectCons.CHINESE_SMALLCASE_NUMBER[digit]);
				break;
			case 2:
				sb.append(SSResourceObjectCons.CHINESE_BIGCASE_NUMBER[digit]);
				break;
			default:
				sb.append((char) ('\uff10' + digit));
				break;
			}
		}
		return sb.toString();
	}
}
