/*
 * Hash codes for int and long: from Android N the boxed types' static hashCode is called, and
 * earlier the same values are computed inline, folding a long's high 32 bits into its low bits.
 */
package unnamed;

import android.os.Build;

public class HashUtils {
    public static int hashInt(int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Integer.hashCode(i);
        } else {
            return i;
        }
    }

    public static int hashLong(long l) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Long.hashCode(l);
        } else {
            return (int) (l ^ (l >>> 32));
        }
    }
}
