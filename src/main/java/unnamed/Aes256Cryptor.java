/*
 * Configures the shared AES/CBC code for 32-byte keys and 16-byte IVs.
 */
package unnamed;

/**
 * AES256 加解密器
 *
 */

public class Aes256Cryptor extends BaseAesCryptor implements Cryptor {

    public Aes256Cryptor() {
        setKeyLength(32);
        setIvLength(16);
    }

}
