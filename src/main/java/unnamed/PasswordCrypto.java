package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;

/**
 * Encrypts the EMM password for the server request and for local storage (AES-CBC, Base64); decrypt reverses
 * encrypt. Both return "" for a null text and for a failure.
 */
public final class PasswordCrypto {
    private static final String TAG = "PasswordCrypto";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SEED = "com.obvivex.emm.password";

    private PasswordCrypto() {
    }

    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger8.error(TAG, "encrypt exception:" + e);
            return "";
        }
    }

    public static String decrypt(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        try {
            Cipher cipher = cipher(Cipher.DECRYPT_MODE);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            Logger8.error(TAG, "decrypt exception:" + e);
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        return AesCipher.cipher(mode, SEED);
    }
}
