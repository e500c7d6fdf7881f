/*
 * Declares the AES operations that CipherUtil runs on a built cryptor, in paired byte formats.
 * encrypt emits the IV followed by the ciphertext for decrypt, while encryptWithHeader and
 * encryptStreamWithHeader put an 8-byte header of algorithm code and key version in front.
 */
package unnamed;

import com.dingtalk.cryptokit.InvalidIvException;
import com.dingtalk.cryptokit.KeyNotSetException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface Cryptor {
    /**
     * The BaseAesCryptor implementation closes os when done and returns true or throws.
     */
    boolean encryptStreamWithHeader(int algorithmCode, int keyVersion, InputStream is, OutputStream os, byte[] tempStorage) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidParameterSpecException, IOException, BadPaddingException, IllegalBlockSizeException;

    /**
     * In BaseAesCryptor, the header is skipped only for markable inputs, and then the IV is read.
     */
    boolean decryptStream(InputStream is, OutputStream os, byte[] tempStorage) throws IOException, InvalidIvException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException;

    byte[] encrypt(byte[] plainBytes) throws KeyNotSetException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidParameterSpecException;

    byte[] encryptWithHeader(byte[] plainBytes, int algorithmCode, int keyVersion) throws KeyNotSetException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidParameterSpecException;

    /**
     * Takes the headerless layout, so strip the 8 header bytes first.
     */
    byte[] decrypt(byte[] secretBytes) throws KeyNotSetException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidIvException, InvalidAlgorithmParameterException;
}
