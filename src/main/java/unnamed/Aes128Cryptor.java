/*
 * Configures the shared AES/CBC code for 16-byte keys and 16-byte IVs.
 */
package unnamed;

public class Aes128Cryptor extends BaseAesCryptor implements Cryptor {

    public Aes128Cryptor() {
        setKeyLength(16);
        setIvLength(16);
    }
}
