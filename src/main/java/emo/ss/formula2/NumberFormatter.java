package emo.ss.formula2;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Number text of the spreadsheet: a number keeps 15 significant digits, and the texts and digit
 * strings below are made from that rounded value. The append methods write the absolute value;
 * their callers write the sign (FormulaText, EngineeringFunctions, SpreadsheetNumberFormatter,
 * FormatSymbols).
 *
 * Digit information (analyze, getDigitInfo) packs the count of significant digits in the high
 * 16 bits and the decimal exponent (value = d.ddd x 10^exponent) in the low 16 bits as a short.
 */
public final class NumberFormatter {

	/** Significant digits a spreadsheet number keeps. */
	private static final int PRECISION = 15;

	private static final MathContext CONTEXT = new MathContext(PRECISION, RoundingMode.HALF_UP);

	/** Longest plain text that format writes before it turns to the exponent form. */
	private static final int PLAIN_LENGTH = 21;

	private NumberFormatter() {
	}

	/** |value| rounded to 15 significant digits, without trailing zeros. */
	private static BigDecimal significant(double value) {
		if (value == 0.0d || Double.isNaN(value) || Double.isInfinite(value)) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(Math.abs(value)).round(CONTEXT).stripTrailingZeros();
	}

	private static int exponentOf(BigDecimal b) {
		return b.signum() == 0 ? 0 : b.precision() - b.scale() - 1;
	}

	/** Significant digits (high 16 bits) and decimal exponent (low 16 bits) of value. */
	public static int analyze(double value) {
		BigDecimal b = significant(value);
		int digits = b.signum() == 0 ? 1 : b.precision();
		return (digits << 16) | (exponentOf(b) & 0xFFFF);
	}

	/** The same packing as analyze. */
	public static int getDigitInfo(double value) {
		return analyze(value);
	}

	/** Decimal exponent of value: 9.96 gives 0, 0.05 gives -2. */
	public static int getExponent(double value) {
		return exponentOf(significant(value));
	}

	/** The significant digits of |value| without point: 9.96 gives "996". */
	public static void appendMantissa(StringBuffer buf, double value) {
		BigDecimal b = significant(value);
		buf.append(b.signum() == 0 ? "0" : b.unscaledValue().toString());
	}

	/** Plain digits of |value| (times 100 for a percent), such as "1234.5". */
	public static void appendDigits(StringBuffer buf, double value, boolean percent) {
		BigDecimal b = significant(value);
		if (percent) {
			b = b.movePointRight(2).stripTrailingZeros();
		}
		buf.append(b.signum() == 0 ? "0" : b.toPlainString());
	}

	/** Plain text of |value| with its 15 significant digits. */
	public static void appendNumber(StringBuffer buf, double value) {
		appendDigits(buf, value, false);
	}

	/**
	 * Writes |value| in a given style: 2 is the exponent form with `decimals` digits after the
	 * point of the mantissa (1.25E+03); the others write the value with `decimals` digits after
	 * the point. The whole part gets at least minDigits digits (zeros in front) and, where
	 * grouping is above 0, a group separator every `grouping` digits. With localized the
	 * separators are the user's (FormatSymbols), otherwise '.' and ','.
	 */
	public static void appendFormatted(StringBuffer buf, double value, int style, int decimals, int grouping,
			int minDigits, boolean localized) {
		char point = localized ? FormatSymbols.getDecimalSeparator() : '.';
		char group = localized ? FormatSymbols.getGroupSeparator() : ',';
		BigDecimal b = significant(value);
		int exponent = 0;
		if (style == 2 && b.signum() != 0) {
			exponent = exponentOf(b);
			b = b.movePointLeft(exponent);
		}
		b = b.setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
		if (style == 2 && b.compareTo(BigDecimal.TEN) >= 0) {
			// the mantissa rounded up to 10
			b = b.movePointLeft(1).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP);
			exponent++;
		}
		String text = b.toPlainString();
		int dot = text.indexOf('.');
		String whole = dot < 0 ? text : text.substring(0, dot);
		StringBuilder w = new StringBuilder(whole);
		while (w.length() < minDigits) {
			w.insert(0, '0');
		}
		if (grouping > 0) {
			for (int i = w.length() - grouping; i > 0; i -= grouping) {
				w.insert(i, group);
			}
		}
		buf.append(w);
		if (dot >= 0) {
			buf.append(point).append(text, dot + 1, text.length());
		}
		if (style == 2) {
			buf.append(exponent < 0 ? "E-" : "E+");
			int e = Math.abs(exponent);
			if (e < 10) {
				buf.append('0');
			}
			buf.append(e);
		}
	}

	/** appendFormatted under the names its callers use. */
	public static void appendNumber(StringBuffer buf, double value, int style, int decimals, int grouping,
			int minDigits, boolean localized) {
		appendFormatted(buf, value, style, decimals, grouping, minDigits, localized);
	}

	public static void appendNumberFormatted(StringBuffer buf, double value, int style, int decimals,
			int grouping, int minDigits, boolean localized) {
		appendFormatted(buf, value, style, decimals, grouping, minDigits, localized);
	}

	public static void formatTo(StringBuffer buf, double value, int style, int decimals, int grouping,
			int minDigits, boolean localized) {
		appendFormatted(buf, value, style, decimals, grouping, minDigits, localized);
	}

	/**
	 * Text of a number with its sign: plain while it fits 21 characters, else the exponent form
	 * with all its significant digits (as FormulaText.formatNumber decides).
	 */
	public static String format(double value) {
		int info = analyze(value);
		int digits = info >> 16;
		short exponent = (short) info;
		StringBuffer sb = new StringBuffer();
		if (exponent >= PLAIN_LENGTH || exponent <= -(PLAIN_LENGTH - 1)
				|| (-1.0d < value && value < 1.0d && digits - exponent > PLAIN_LENGTH - 1)) {
			appendFormatted(sb, value, 2, digits - 1, 0, 0, false);
		} else {
			appendDigits(sb, value, false);
		}
		if (value < 0.0d && significant(value).signum() != 0) {
			sb.insert(0, '-');
		}
		return sb.toString();
	}

	/** Text of a number that an entry parser hands on as a token. */
	public static String toNumberString(double value) {
		return format(value);
	}

	/** A plain number (Java's number syntax); NaN where the text is none. */
	public static double parseNumber(String text) {
		if (text == null) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	public static double parseDouble(String text) {
		return parseNumber(text);
	}

	/**
	 * a - b, where a difference below the 15 significant digits of the operands (rounding noise:
	 * 0.3 - 0.1 - 0.2) is 0.
	 */
	public static double subtract(double a, double b) {
		double d = a - b;
		double scale = Math.max(Math.abs(a), Math.abs(b));
		if (Math.abs(d) <= scale * 1.0e-15d) {
			return 0.0d;
		}
		return d;
	}

	/** subtract: 0 where the two are equal within rounding noise. */
	public static double difference(double a, double b) {
		return subtract(a, b);
	}

	/** Order of two numbers: below 0, 0 (equal within rounding noise) or above 0. */
	public static double compare(double a, double b) {
		return subtract(a, b);
	}

	public static double compareDoubles(double a, double b) {
		return subtract(a, b);
	}
}
