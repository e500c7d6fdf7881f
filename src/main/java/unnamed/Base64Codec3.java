/*
 * Base64 encodes and decodes with Android's Base64 and flag 2 (NO_WRAP, so no line breaks), and
 * never throws. On any exception it logs and returns an empty string or empty array, and a null
 * string decodes to an empty array.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

public final class Base64Codec3 {

    public static String encodeBase64(byte[] data) {
        String result = "";
        try {
            try {
                result = Base64.encodeToString(data, 2);
            } catch (Exception e) {
                Log.e("pillar", e.getMessage());
            }
        } finally {
            return result;
        }
    }

    public static byte[] decodeBase64(String str) {
        byte[] bytes = new byte[0];
        if (str != null) {
            try {
                try {
                    bytes = Base64.decode(str, 2);
                } catch (Exception e) {
                    Log.e("pillar", e.getMessage());
                }
            } finally {
                return bytes;
            }
        }
        return bytes;
    }
}
