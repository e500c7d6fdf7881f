package emo.ss.layout;

import emo.ss.formula2.FormulaContext;
import emo.ss.model.Sheet;

/**
 * Text typed for a cell or searched in cells: the value an entry stands for, and the matching of
 * search patterns (find and replace, the criteria of COUNTIF-like functions and of filters). In a
 * pattern with wildcards, * stands for any run of characters, ? for one character, and ~ takes
 * the next character (*, ? or ~) as it is.
 */
public final class CellInputParser {

	private CellInputParser() {
	}

	/**
	 * The value the text stands for in the cell (a number, date, boolean, formula or the text),
	 * without dialogs.
	 */
	public static Object parseInput(Sheet sheet, int row, int column, String text) {
		Object value = FormulaContext.instance.evaluateSilently(text, sheet, row, column);
		return value != null ? value : text;
	}

	/**
	 * The value the text stands for when entered into the cell; the number format the entry implies
	 * is recorded as an entry does.
	 */
	public static Object parseCellInput(Sheet sheet, int row, int column, String text) {
		Object value = FormulaContext.instance.evaluateAt(text, sheet, row, column);
		return value != null ? value : text;
	}

	/**
	 * The first match of the pattern in the text at or after start: {start, end} of the matched
	 * part, or null. matchCase compares letters as they are; wholeWord wants the match bounded by
	 * non-letters; wildcards reads *, ? and ~ as described above; wholeText wants the whole text
	 * to match (the result is then {0, length}).
	 */
	public static int[] findMatch(String pattern, String text, boolean matchCase, boolean wholeWord,
			boolean wildcards, boolean wholeText, int start) {
		if (pattern == null || text == null || start < 0 || start > text.length())
			return null;
		if (!matchCase) {
			pattern = pattern.toLowerCase();
			text = text.toLowerCase();
		}
		char[] p = compile(pattern, wildcards);
		boolean[] literal = literals(pattern, wildcards);
		if (wholeText) {
			return start == 0 && matchAt(p, literal, 0, text, 0, text.length()) == text.length()
					? new int[] {0, text.length()} : null;
		}
		for (int i = start; i <= text.length(); i++) {
			int end = matchAt(p, literal, 0, text, i, -1);
			if (end >= 0 && (!wholeWord || isWordBound(text, i, end)))
				return new int[] {i, end};
		}
		return null;
	}

	public static int[] matchPattern(String pattern, String text, boolean matchCase, boolean wholeWord,
			boolean wildcards, boolean wholeText, int start) {
		return findMatch(pattern, text, matchCase, wholeWord, wildcards, wholeText, start);
	}

	public static int[] match(String pattern, String text, boolean matchCase, boolean wholeWord,
			boolean wildcards, boolean wholeText, int start) {
		return findMatch(pattern, text, matchCase, wholeWord, wildcards, wholeText, start);
	}

	/**
	 * The text with every match of the pattern replaced by the replacement (the whole text when
	 * wholeText is set and it matches).
	 */
	public static String buildReplacement(String pattern, String replacement, String text, boolean matchCase,
			boolean wholeWord, boolean wildcards, boolean wholeText) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder();
		int from = 0;
		while (from <= text.length()) {
			int[] m = findMatch(pattern, text, matchCase, wholeWord, wildcards, wholeText, from);
			if (m == null)
				break;
			out.append(text, from, m[0]).append(replacement);
			if (m[1] == m[0]) {
				// an empty match: keep the next character and go on after it
				if (m[1] < text.length())
					out.append(text.charAt(m[1]));
				from = m[1] + 1;
			} else {
				from = m[1];
			}
			if (wholeText)
				break;
		}
		if (from < text.length())
			out.append(text, from, text.length());
		return out.toString();
	}

	// the pattern with its escapes resolved; literals[i] marks characters that are not wildcards
	private static char[] compile(String pattern, boolean wildcards) {
		if (!wildcards)
			return pattern.toCharArray();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '~' && i + 1 < pattern.length())
				c = pattern.charAt(++i);
			b.append(c);
		}
		return b.toString().toCharArray();
	}

	private static boolean[] literals(String pattern, boolean wildcards) {
		boolean[] lit = new boolean[pattern.length()];
		int n = 0;
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (wildcards && c == '~' && i + 1 < pattern.length()) {
				i++;
				lit[n++] = true;
			} else {
				lit[n++] = !wildcards || (c != '*' && c != '?');
			}
		}
		boolean[] out = new boolean[n];
		System.arraycopy(lit, 0, out, 0, n);
		return out;
	}

	/**
	 * The end of a match of p[pi..] starting at text[ti], or -1; with end >= 0 the match must end
	 * exactly there. A * takes as little as it can.
	 */
	private static int matchAt(char[] p, boolean[] literal, int pi, String text, int ti, int end) {
		while (pi < p.length) {
			if (!literal[pi] && p[pi] == '*') {
				int limit = end >= 0 ? end : text.length();
				for (int k = ti; k <= limit; k++) {
					int e = matchAt(p, literal, pi + 1, text, k, end);
					if (e >= 0)
						return e;
				}
				return -1;
			}
			if (ti >= text.length())
				return -1;
			if (literal[pi] ? p[pi] != text.charAt(ti) : p[pi] != '?')
				return -1;
			pi++;
			ti++;
		}
		return end < 0 || ti == end ? ti : -1;
	}

	private static boolean isWordBound(String text, int start, int end) {
		return (start == 0 || !Character.isLetterOrDigit(text.charAt(start - 1)))
				&& (end >= text.length() || !Character.isLetterOrDigit(text.charAt(end)));
	}
}
