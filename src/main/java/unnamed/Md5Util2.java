/*
 * Returns the MD5 digest of a string's default-charset bytes as 32 lowercase hex characters.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util2 {

    public static String md5(String input) {

        try {
            MessageDigest md = MessageDigest.getInstance("md5");

            byte[] bytes = md.digest(input.getBytes());

            String result = "";
            for (int i = 0; i < bytes.length; i++) {
                String temp = Integer.toHexString(bytes[i] & 0xFF);
                // A byte such as 0x0A gives "a", so it is padded to "0a" to keep two characters
                // per byte.
                if (temp.length() == 1) {
                    result += "0" + temp;
                } else {
                    result += temp;
                }
            }

            return result.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
