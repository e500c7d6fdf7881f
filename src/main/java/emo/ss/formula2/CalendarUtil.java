package emo.ss.formula2;

/**
 * Calendar helpers of the date functions, and the text helpers of the formula parsers (numbers and
 * quoted names).
 */
public final class CalendarUtil {
	private CalendarUtil() {
	}

	/**
	 * The number a text holds, NaN when it holds none (null, empty or not a number).
	 */
	public static double toDouble(String text) {
		if (text == null || text.length() == 0) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * Takes the enclosing quotes off a quoted name and turns each doubled quote inside into one:
	 * 'It''s' gives It's. A text not enclosed in the quote comes back as it is; a lone quote inside
	 * gives null (the name is malformed).
	 */
	public static String unquote(String text, char quote) {
		if (text == null) {
			return null;
		}
		int len = text.length();
		if (len < 2 || text.charAt(0) != quote || text.charAt(len - 1) != quote) {
			return text;
		}
		StringBuilder sb = new StringBuilder(len - 2);
		for (int i = 1; i < len - 1; i++) {
			char c = text.charAt(i);
			if (c == quote) {
				if (i + 1 < len - 1 && text.charAt(i + 1) == quote) {
					i++;
				} else {
					return null;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Doubles each quote character in the text (the escaping unquote undoes).
	 */
	public static String escapeQuotes(String text, char quote) {
		if (text == null || text.indexOf(quote) == -1) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length() + 4);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == quote) {
				sb.append(quote);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Gregorian leap years: every fourth year, except centuries not divisible by 400.
	 */
	public static boolean isLeapYear(long year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}
}
