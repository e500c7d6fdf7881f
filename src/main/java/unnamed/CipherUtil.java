/*
 * Static entry points that pick an AES cryptor by Algorithm, run one operation and map failures to
 * two exception types. Every call builds a fresh cryptor through CryptorBuilder, so the key length
 * is checked on each call. NoSuchAlgorithmException becomes UnimplementAlgorithmException, and
 * other exceptions become CryptoException. The hex and string helpers add encoding on top:
 * encryptByName produces "code_version_hex" text that CipherMessage.parse(String) splits, and
 * decryptToString turns the hex part back into UTF-8 text.
 */
package unnamed;

import com.dingtalk.cryptokit.Algorithm;
import com.dingtalk.cryptokit.CryptoException;
import com.dingtalk.cryptokit.UnimplementAlgorithmException;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

public class CipherUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns the hex of the IV plus ciphertext with no header, so decryptFromHex with the same
     * key reverses it; the result is null only if encrypt returned null.
     */
    public static String encryptToHex(Algorithm algorithm, byte[] keyBytes, byte[] plainBytes) throws CryptoException, UnimplementAlgorithmException {
        byte[] secret = encrypt(algorithm, keyBytes, plainBytes);
        return secret == null ? null : String.valueOf(ByteCodec.encodeHex(secret));
    }

    public static byte[] encrypt(Algorithm algorithm, byte[] keyBytes, byte[] plainBytes) throws CryptoException, UnimplementAlgorithmException {
        Cryptor cryptor;

        CryptorBuilder builder = new CryptorBuilder();
        builder.setAlgorithm(algorithm);
        builder.setKey(keyBytes);

        // build throws InvalidKeyException when keyBytes does not match the algorithm's key
        // length, for example a 16-byte key with AES_256_CBC, and that surfaces here as a
        // CryptoException.
        try {
            cryptor = builder.build();
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

        if (cryptor == null) {
            throw new UnimplementAlgorithmException("cryptor null");
        }

        try {
            byte[] secret = cryptor.encrypt(plainBytes);
            return secret;
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

    }

    /**
     * Like encrypt, but prefixes the 8-byte header of algorithm code and keyVersion, so
     * CipherMessage.parse(byte[]) can recover both before decrypting.
     */
    public static byte[] encryptWithVersion(Algorithm algorithm, byte[] keyBytes, int keyVersion, byte[] plainBytes) throws CryptoException, UnimplementAlgorithmException {
        Cryptor cryptor;

        CryptorBuilder builder = new CryptorBuilder();
        builder.setAlgorithm(algorithm);
        builder.setKey(keyBytes);

        try {
            cryptor = builder.build();
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

        if (cryptor == null) {
            throw new UnimplementAlgorithmException("cryptor null");
        }

        try {
            byte[] secret = cryptor.encryptWithHeader(plainBytes, algorithm.getCode(), keyVersion);
            return secret;
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

    }

    /**
     * Streams the header, IV and ciphertext to os; os is closed when encryption finishes, because
     * the cryptor closes its cipher stream.
     */
    public static boolean encryptStream(Algorithm algorithm, byte[] keyBytes, int keyVersion, InputStream is, OutputStream os, byte[] tempStorage) throws CryptoException, UnimplementAlgorithmException {

        Cryptor cryptor = createCryptor(algorithm, keyBytes);

        try {
            return cryptor.encryptStreamWithHeader(algorithm.getCode(), keyVersion, is, os, tempStorage);
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

    }

    /**
     * Expects the layout written by encryptStream. The caller supplies the algorithm and key
     * instead of having them read from the header, which for a markable input is only skipped.
     */
    public static boolean decryptStream(Algorithm algorithm, byte[] keyBytes, InputStream is, OutputStream os, byte[] tempStorage) throws UnimplementAlgorithmException, CryptoException {

        Cryptor cryptor = createCryptor(algorithm, keyBytes);

        try {
            return cryptor.decryptStream(is, os, tempStorage);
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CryptoException(e);
        }

    }


    /**
     * A null hex string gives null. Any exception, including one that decrypt already wrapped,
     * comes back as a CryptoException wrapping it.
     */
    public static byte[] decryptFromHex(Algorithm algorithm, byte[] keyBytes, String secretHex) throws CryptoException, UnimplementAlgorithmException {
        try {
            return secretHex == null ? null : decrypt(algorithm, keyBytes, ByteCodec.decodeHex(secretHex.toCharArray()));
        } catch (Exception e) {
            e.printStackTrace();
            throw new CryptoException(e);
        }
    }

    /**
     * secretBytes must be the IV followed by the ciphertext, without the 8-byte header; for headed
     * data, pass getCipherBytes from a parsed CipherMessage.
     */
    public static byte[] decrypt(Algorithm algorithm, byte[] keyBytes, byte[] secretBytes) throws CryptoException, UnimplementAlgorithmException {
        Cryptor cryptor;
        CryptorBuilder builder = new CryptorBuilder();
        builder.setAlgorithm(algorithm);
        builder.setKey(keyBytes);

        try {
            cryptor = builder.build();
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

        if (cryptor == null) {
            throw new UnimplementAlgorithmException("cryptor null");
        }

        try {
            byte[] plainData = cryptor.decrypt(secretBytes);
            return plainData;
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new CryptoException(e);
        }

    }

    /**
     * With a 5-byte UTF-8 message, the cipher adds one padded 16-byte block to the 16-byte IV, so
     * the hex part encodes 32 bytes; the result joins the algorithm code, keyVersionInFactId and
     * that hex with underscores.
     */
    public static String encryptByName(String algorithmName, byte[] keyBytes, int keyVersionInFactId, String message) throws UnimplementAlgorithmException, CryptoException {
        Algorithm algorithm = Algorithm.getByName(algorithmName);
        String secretHex = encryptToHex(algorithm, keyBytes, message.getBytes(UTF8));
        return "" + algorithm.getCode() + "_" + keyVersionInFactId + "_" + secretHex;
    }

    /**
     * Reverses encryptToHex and decodes the plaintext bytes as UTF-8; pass only the hex part of an
     * encryptByName result, not the whole underscored string.
     */
    public static String decryptToString(Algorithm algorithm, byte[] keyBytes, String secretHex) throws CryptoException, UnimplementAlgorithmException {
        byte[] plainBytes = decryptFromHex(algorithm, keyBytes, secretHex);
        return plainBytes == null ? null : new String(plainBytes, UTF8);
    }

    /**
     * Used by the stream methods, with the same build-and-map steps that encrypt and decrypt
     * perform inline.
     */
    private static Cryptor createCryptor(Algorithm algorithm, byte[] keyBytes) throws UnimplementAlgorithmException, CryptoException {
        Cryptor cryptor;
        CryptorBuilder builder = new CryptorBuilder();
        builder.setAlgorithm(algorithm);
        builder.setKey(keyBytes);

        try {
            cryptor = builder.build();
        } catch (NoSuchAlgorithmException e) {
            throw new UnimplementAlgorithmException(e);
        } catch (Exception e) {
            throw new CryptoException(e);
        }

        if (cryptor == null) {
            throw new UnimplementAlgorithmException("cryptor null");
        }
        return cryptor;
    }
}
