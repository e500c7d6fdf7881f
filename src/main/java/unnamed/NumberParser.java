package unnamed;

/**
 * Null-safe unboxing of the IDL models' boxed fields and lenient parsing of numbers held as text:
 * a null, empty or malformed value gives zero (false) or the default given.
 */
public class NumberParser {

    public static int unbox(Integer value) {
        return value == null ? 0 : value;
    }

    public static long unbox(Long value) {
        return value == null ? 0L : value;
    }

    public static boolean unbox(Boolean value) {
        return value != null && value;
    }

    public static double unbox(Double value) {
        return value == null ? 0d : value;
    }

    public static float unbox(Float value) {
        return value == null ? 0f : value;
    }

    public static int unwrap(Integer value) {
        return unbox(value);
    }

    public static long unwrap(Long value) {
        return unbox(value);
    }

    public static boolean unwrap(Boolean value) {
        return unbox(value);
    }

    /** The value, or defaultValue when it is null. */
    public static boolean unwrap(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static double unwrap(Double value) {
        return unbox(value);
    }

    public static float unwrap(Float value) {
        return unbox(value);
    }

    public static int orZero(Integer value) {
        return unbox(value);
    }

    public static long orZero(Long value) {
        return unbox(value);
    }

    public static int unboxInt(Integer value) {
        return unbox(value);
    }

    public static long unboxLong(Long value) {
        return unbox(value);
    }

    public static boolean unboxBoolean(Boolean value) {
        return unbox(value);
    }

    public static boolean toBoolean(Boolean value) {
        return unbox(value);
    }

    public static boolean isTrue(Boolean value) {
        return unbox(value);
    }

    public static boolean parseBoolean(Boolean value) {
        return unbox(value);
    }

    public static int toInt(Integer value) {
        return unbox(value);
    }

    /** A null value gives defaultValue. */
    public static int toInt(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static long toLong(Long value) {
        return unbox(value);
    }

    public static float toFloat(Float value) {
        return unbox(value);
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    public static int toInt(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static long toLong(String text) {
        return parseLong(text, 0L);
    }

    public static float toFloat(String text) {
        return parseFloat(text, 0f);
    }

    public static float toFloat(String text, float defaultValue) {
        return parseFloat(text, defaultValue);
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int parseIntValue(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    public static long parseLong(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text) {
        return parseFloat(text, 0f);
    }

    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String text) {
        return parseDouble(text, 0d);
    }

    public static double parseDouble(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOrDefault(String text, double defaultValue) {
        return parseDouble(text, defaultValue);
    }

    public static float parseFloatOrDefault(String text, float defaultValue) {
        return parseFloat(text, defaultValue);
    }
    public static int parse(Integer value) {
        return unbox(value);
    }

    public static long parse(Long value) {
        return unbox(value);
    }

    public static boolean parse(Boolean value) {
        return unbox(value);
    }

    public static long parseLong(Long value) {
        return unbox(value);
    }

    public static int parseInt(Integer value) {
        return unbox(value);
    }

    /** Whether the text is a whole decimal number (digits, with an optional leading minus). */
    public static boolean isNumber(String value) {
        return value != null && value.matches("-?\\d+");
    }
}
