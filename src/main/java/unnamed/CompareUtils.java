/*
 * Three-way comparison of two ints or two longs: from KITKAT on it calls the boxed type's static
 * compare, and on older versions it computes -1, 0 or 1 inline.
 */
package unnamed;

import android.os.Build;

public class CompareUtils {
    public static int compareInts(int x, int y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Integer.compare(x, y);
        } else {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    }

    public static int compareLongs(long x, long y) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Long.compare(x, y);
        } else {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    }
}
