package emo.crypto;

import java.security.SecureRandom;

/**
 * The random values an RC4 encryption header starts from: a salt for the key and the verifier
 * that is stored encrypted beside its hash (16 bytes each).
 */
public class KeySource {

    private final SecureRandom random = new SecureRandom();

    public byte[] createSalt() {
        return next();
    }

    public byte[] createVerifier() {
        return next();
    }

    private byte[] next() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return b;
    }
}
