package unnamed;

import java.util.Arrays;

/**
 * Hash codes of value objects made from their fields.
 */
public class HashCodeUtils {

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }
}
