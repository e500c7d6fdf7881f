package emo.ss.util;

/**
 * Text comparisons of the sheet functions.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * Whether the argument text names the keyword, case ignored (a function's unit argument such as
	 * DATEDIF's "Y" or "md"); false for no text.
	 */
	public static boolean matches(String text, String keyword) {
		return text != null && text.equalsIgnoreCase(keyword);
	}
}
