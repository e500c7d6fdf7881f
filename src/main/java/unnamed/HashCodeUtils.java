package unnamed;

import java.util.Arrays;

/** Hash codes of value objects made from their fields, so equal values hash alike. */
public final class HashCodeUtils {

    private HashCodeUtils() {
    }

    public static int hashCode(int... values) {
        return Arrays.hashCode(values);
    }
}
