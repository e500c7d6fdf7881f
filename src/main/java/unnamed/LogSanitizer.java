package unnamed;

/**
 * Shortens a secret before it goes to the log (EncryptKeyManager logs the ciphertext it failed to
 * read): its length and at most its first 16 characters.
 */
public class LogSanitizer {

    private static final int SHOWN = 16;

    public static String sanitize(String secret) {
        if (secret == null) {
            return "null";
        }
        if (secret.length() <= SHOWN) {
            return secret;
        }
        return secret.substring(0, SHOWN) + "...(" + secret.length() + ")";
    }
}
