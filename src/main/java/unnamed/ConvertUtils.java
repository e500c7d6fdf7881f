/*
 * Static helpers for converting data. They hash bytes to lowercase hex, URL-encode text as UTF-8,
 * and turn null boxed values or unparsable strings into 0, false or a caller-given default. No
 * helper here throws on null input; only digest can throw, when the algorithm name is unknown.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;

public class ConvertUtils {

    private static AtomicInteger counter = new AtomicInteger();

    /**
     * Null data gives null, because digest returns null and toHex maps null to null.
     */
    public static String digestHex(byte[] data, String algorithm) {
        return toHex(digest(data, algorithm));
    }

    /**
     * An unknown algorithm name raises NoSuchAlgorithmException, which is a
     * GeneralSecurityException, so it surfaces here as an unchecked IllegalStateException.
     */
    public static byte[] digest(byte[] data, String algorithm) {
        try {
            return data == null ? null : MessageDigest.getInstance(algorithm).digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Security exception", e);
        }
    }

    /**
     * Each byte becomes exactly two lowercase hex digits; for example 0x0A gives "0a" and -1 gives
     * "ff". A null or zero-length array gives null, not "".
     */
    public static String toHex(final byte[] data) {
        String result = null;
        if (data != null && data.length > 0) {
            StringBuilder sb =  new StringBuilder(data.length << 1);
            for (byte b: data) {
                // Integer.toHexString drops leading zeros, so values below 16 get a '0' in front
                // to keep two digits per byte.
                if ((b & 0xff) < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(b & 0xff));
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * URLEncoder encodes a space as '+', not "%20". A null input returns null.
     */
    public static String urlEncode(String str) {
        String strEnc = str;

        try {
            strEnc = str == null ? null : URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return strEnc;
    }

    public static long longOrZero(Long number) {
        return number == null ? 0 : number;
    }

    public static int intOrZero(Integer value) {
        return value == null ? 0 : value;
    }

    public static boolean boolOrFalse(Boolean value) {
        return value == null ? false : value;
    }

    public static int parseIntOrZero(String value) {
        return parseIntOrDefault(value, 0);
    }

    /**
     * Empty, null, non-numeric or out-of-range input returns defaultValue. For example "12a" and
     * "3000000000" both fall back, because Integer.parseInt rejects them.
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Integer.parseInt(value);
            } catch(NumberFormatException e) {
            }
        }
        return defaultValue;
    }

    public static long parseLongOrZero(String value) {
        long longValue = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                longValue = Long.parseLong(value);
            } catch(NumberFormatException e) {
            }
        }
        return longValue;
    }

    public static double parseDoubleOrZero(String value) {
        double doubleValue = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                doubleValue = Double.parseDouble(value);
            } catch(NumberFormatException e) {
            }
        }
        return doubleValue;
    }

}
