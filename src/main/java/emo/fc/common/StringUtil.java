package emo.fc.common;

/**
 * String tests of the OOXML readers.
 */
public final class StringUtil {
	private StringUtil() {
	}

	/**
	 * Whether the value holds text: not null and not empty (an attribute that is present).
	 */
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
