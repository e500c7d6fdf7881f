package emo.ss.formula2;

import emo.ss.model.format.DCellAttr;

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

	// the function table of the formula parsers and writers: a function is stored in a formula by
	// its code (300..1023 and 110 for a function called by name, EvalContext.isExtendedFunction);
	// its name, its least and most argument counts and whether it takes a variable number of
	// arguments (up to 30) are kept by code. The names and counts stand nowhere in the code: the
	// tables are sized by the codes and empty until they are supplied (functionCode finds no name
	// and gives -1, argCountsFor gives null: the argument count is not checked).

	private static final int FUNCTION_CODES = 1024;

	/** The function names by code; empty until supplied. */
	static final String[] FUNCTION_NAMES = new String[FUNCTION_CODES];

	/** {least, most} arguments by code; empty until supplied. */
	static final int[][] ARGUMENT_COUNTS = new int[FUNCTION_CODES][];

	/** Whether the function of a code takes a variable number of arguments; empty until supplied. */
	static final boolean[] VARIABLE_ARGUMENTS = new boolean[FUNCTION_CODES];

	/**
	 * The code of the function of this name (case ignored), -1 when no function has it.
	 */
	public static int functionCode(String name) {
		if (name != null && name.length() > 0) {
			for (int code = 0; code < FUNCTION_CODES; code++) {
				if (name.equalsIgnoreCase(FUNCTION_NAMES[code])) {
					return code;
				}
			}
		}
		return -1;
	}

	/**
	 * The name of the function of this code, "" when the code has none.
	 */
	public static String functionName(int code) {
		String name = code >= 0 && code < FUNCTION_CODES ? FUNCTION_NAMES[code] : null;
		return name == null ? "" : name;
	}

	/**
	 * The least ([0]) and most ([1]) argument counts of the function of this code, null when they
	 * are not known.
	 */
	public static int[] argCountsFor(int code) {
		return code >= 0 && code < FUNCTION_CODES ? ARGUMENT_COUNTS[code] : null;
	}

	/**
	 * Whether the function of this code takes a variable number of arguments.
	 */
	public static boolean isVarArgFunction(int code) {
		return code >= 0 && code < FUNCTION_CODES && VARIABLE_ARGUMENTS[code];
	}

	/**
	 * The number format a parse found (attr) laid over the one the parse started from (base), as a
	 * cell's own attributes over the default ones (DCellAttr.add); neither is changed. Null when
	 * both are null.
	 */
	public static DCellAttr merge(DCellAttr base, DCellAttr attr) {
		if (base == null) {
			return attr;
		}
		if (attr == null) {
			return base;
		}
		DCellAttr merged = (DCellAttr) base.clone();
		merged.add(attr);
		return merged;
	}
}
