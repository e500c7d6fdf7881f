package unnamed;

/**
 * NumberParser under another of its names, with the xxxValue forms of unboxing (null gives 0 or
 * false).
 */
public class NumberUtils extends NumberParser {

    public static long longValue(Long value) {
        return unbox(value);
    }

    public static int intValue(Integer value) {
        return unbox(value);
    }

    public static boolean booleanValue(Boolean value) {
        return unbox(value);
    }
}
