package emo.fc.attr;

/**
 * Numbers read from attribute text. A null, empty or malformed text gives the default (0 where
 * none is passed); the text is trimmed first.
 */
public final class NumberParser {
	private NumberParser() {
	}

	public static int parseInt(String text, int def) {
		if (text == null)
			return def;
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static int parseInt(String text) {
		return parseInt(text, 0);
	}

	public static int parseIntOrDefault(String text, int def) {
		return parseInt(text, def);
	}

	public static int parseIntValue(String text, int def) {
		return parseInt(text, def);
	}

	public static int parseIntValue(String text) {
		return parseInt(text, 0);
	}

	public static int parseInteger(String text) {
		return parseInt(text, 0);
	}

	public static int parse(String text, int def) {
		return parseInt(text, def);
	}

	public static int toInt(String text, int def) {
		return parseInt(text, def);
	}

	public static int toInt(String text) {
		return parseInt(text, 0);
	}

	/** A hexadecimal text, with or without a leading 0x. */
	public static int parseHexValue(String text, int def) {
		if (text == null)
			return def;
		String digits = text.trim();
		if (digits.startsWith("0x") || digits.startsWith("0X"))
			digits = digits.substring(2);
		try {
			return (int) Long.parseLong(digits, 16);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static boolean isHexDigit(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/** The int the text starts with ("12pt" gives 12). */
	public static int parseIntPrefix(String text, int def) {
		if (text == null)
			return def;
		String t = text.trim();
		int end = 0;
		if (end < t.length() && (t.charAt(end) == '-' || t.charAt(end) == '+'))
			end++;
		while (end < t.length() && Character.isDigit(t.charAt(end)))
			end++;
		return parseInt(t.substring(0, end), def);
	}

	public static float parseFloat(String text, float def) {
		if (text == null)
			return def;
		try {
			return Float.parseFloat(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static float parseFloat(String text) {
		return parseFloat(text, 0f);
	}

	public static float parseFloatOrDefault(String text, float def) {
		return parseFloat(text, def);
	}

	public static float parseFloatWithDefault(String text, float def) {
		return parseFloat(text, def);
	}

	public static float parseFloatValue(String text, float def) {
		return parseFloat(text, def);
	}

	public static float parseFloatValue(String text) {
		return parseFloat(text, 0f);
	}

	public static float toFloat(String text, float def) {
		return parseFloat(text, def);
	}

	public static float toFloat(String text) {
		return parseFloat(text, 0f);
	}

	public static float parseNumber(String text) {
		return parseFloat(text, 0f);
	}

	/** The number the text starts with ("12.5pt" gives 12.5). */
	public static float parseFloatPrefix(String text, float def) {
		if (text == null)
			return def;
		String t = text.trim();
		int end = 0;
		if (end < t.length() && (t.charAt(end) == '-' || t.charAt(end) == '+'))
			end++;
		while (end < t.length() && (Character.isDigit(t.charAt(end)) || t.charAt(end) == '.'))
			end++;
		return parseFloat(t.substring(0, end), def);
	}

	public static double parseDoubleOrDefault(String text, double def) {
		if (text == null)
			return def;
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
