package unnamed;

import android.text.TextUtils;

/**
 * String checks and joins; isEmpty, toStringSafe and mapToQueryString come from StringUtils3.
 */
public class StringUtils2 extends StringUtils3 {

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return isEmpty(str);
    }

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True when the text holds a non-whitespace character. */
    public static boolean hasText(String str) {
        return !isBlank(str);
    }

    public static boolean isValid(String str) {
        return !isBlank(str);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        return TextUtils.isEmpty(str) ? defaultStr : str;
    }

    /** The number the text holds, 0 when it is null or not a whole number. */
    public static int parseIntSafe(String str) {
        if (isBlank(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The parts joined with no separator; a null part adds "null". */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (String part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
