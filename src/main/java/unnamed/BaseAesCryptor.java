/*
 * Implements AES in CBC mode with PKCS5 padding over byte arrays and streams, for subclasses that
 * fix the key and IV lengths in their constructors. setKey must succeed before any cipher
 * operation, because every operation builds its key spec from the stored key bytes. Each
 * encryption gets a fresh IV from createCipher and writes it in front of the ciphertext, in some
 * methods after an 8-byte header of algorithm code and key version. decrypt takes the IV from the
 * first bytes of its input, and decryptStream reads it from the stream.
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
import java.security.SecureRandom;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BaseAesCryptor {

    /**
     * CBC with PKCS5 padding always adds 1 to 16 bytes of padding, so the ciphertext is the
     * plaintext length rounded up to the next multiple of 16: 20 bytes become 32, and 16 bytes
     * also become 32.
     */
    private String transformation = "AES/CBC/PKCS5Padding";
    /**
     * Both lengths default to 16; subclass constructors overwrite them before any setKey call,
     * which matters because storeKey compares the key against keyLength at that moment.
     */
    private int keyLength = 16;
    private int ivLength = 16;

    private String keyAlgorithm;
    /**
     * Null until setKey succeeds. The array is kept by reference, so later changes to the caller's
     * array change the key used by later operations.
     */
    private byte[] keyBytes;

    protected int getKeyLength() {
        return keyLength;
    }

    protected void setKeyLength(int expectKeyLength) {
        this.keyLength = expectKeyLength;
    }

    protected void setIvLength(int expectIvLength) {
        this.ivLength = expectIvLength;
    }

    public void setKey(byte[] keyBytes) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        storeKey(keyBytes, "AES");
    }

    /**
     * Accepts only a key whose length equals keyLength exactly, so a 24-byte key is rejected by
     * both subclasses; a null array fails with NullPointerException on the length check.
     */
    private void storeKey(byte[] keyBytes, String algorithm) throws InvalidKeyException {
        if (keyBytes.length != getKeyLength()) {
            throw new InvalidKeyException();
        }
        this.keyBytes = keyBytes;
        this.keyAlgorithm = algorithm;
    }

    /**
     * 加密，输出格式为：<ivBytesAesCbc, secretBytesAesCbc>
     */
    public byte[] encrypt(byte[] plainBytes) throws KeyNotSetException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidParameterSpecException {

        // The result is the IV followed by the ciphertext: a 20-byte plaintext gives a 16-byte IV
        // plus 32 ciphertext bytes, 48 bytes in all.
        Cipher encryptCipher = createCipher();
        byte[] ivBytes = encryptCipher.getIV();
        byte[] secretBytes = encryptCipher.doFinal(plainBytes);

        byte[] result = new byte[ivBytes.length + secretBytes.length];

        System.arraycopy(ivBytes, 0, result, 0, ivBytes.length);
        System.arraycopy(secretBytes, 0, result, ivBytes.length, secretBytes.length);

        return result;
    }

    /**
     * Returns a cipher in encrypt mode that holds an IV. The plain init normally lets the provider
     * generate a random IV. The two later inits run only if the cipher still reports no
     * parameters: the first supplies a SecureRandom, the second an explicit random IV of ivLength
     * bytes.
     */
    private Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        Cipher encryptCipher = Cipher.getInstance(transformation);
        SecretKeySpec encryptKey = new SecretKeySpec(keyBytes, keyAlgorithm);

        encryptCipher.init(Cipher.ENCRYPT_MODE, encryptKey);
        if (encryptCipher.getParameters() == null) {
            System.out.println("set SecureRandom");
            encryptCipher.init(Cipher.ENCRYPT_MODE, encryptKey, new SecureRandom());
        }

        if (encryptCipher.getParameters() == null) {
            System.out.println("new SecureRandom");
            SecureRandom secureRandom = new SecureRandom();
            byte[] ivBytes = new byte[ivLength];
            secureRandom.nextBytes(ivBytes);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            try {
                encryptCipher.init(Cipher.ENCRYPT_MODE, encryptKey, ivSpec);
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
        }
        return encryptCipher;
    }

    /**
     * 加密，输出格式为：<algorithmCode, keyVersion, ivBytesAesCbc, secretBytesAesCbc>
     */
    public byte[] encryptWithHeader(byte[] plainBytes, int algorithmCode, int keyVersion) throws KeyNotSetException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException, InvalidParameterSpecException {
        // For a 16-byte plaintext, bytes 0-3 hold algorithmCode, 4-7 keyVersion, 8-23 the IV and
        // 24-55 the 32 ciphertext bytes, 56 in all. CipherMessage.parse(byte[]) strips the first 8
        // bytes, so the rest suits decrypt.
        Cipher encryptCipher = createCipher();
        byte[] ivBytes = encryptCipher.getIV();
        byte[] secretBytes = encryptCipher.doFinal(plainBytes);

        byte[] result = new byte[ivBytes.length + 8 + secretBytes.length];

        System.arraycopy(ByteCodec.toBytes(algorithmCode), 0, result, 0, 4);
        System.arraycopy(ByteCodec.toBytes(keyVersion), 0, result, 4, 4);
        System.arraycopy(ivBytes, 0, result, 8, ivBytes.length);
        System.arraycopy(secretBytes, 0, result, 8 + ivBytes.length, secretBytes.length);

        return result;
    }

    /**
     * 解密，前 16 个字节作为 IV，后续字节作为密文
     */
    public byte[] decrypt(byte[] secretBytes) throws KeyNotSetException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidIvException, InvalidAlgorithmParameterException {
        // The input must be the IV followed by the ciphertext, without the 8-byte header; anything
        // shorter than ivLength cannot even hold the IV.
        if (secretBytes.length < ivLength) {
            throw new InvalidIvException();
        }

        IvParameterSpec ivSpec = new IvParameterSpec(Arrays.copyOf(secretBytes, ivLength));

        Cipher decryptCipher = Cipher.getInstance(transformation);
        SecretKeySpec decryptKey = new SecretKeySpec(keyBytes, keyAlgorithm);
        decryptCipher.init(Cipher.DECRYPT_MODE, decryptKey, ivSpec);

        // The ciphertext is everything after the first 16 bytes, for example bytes 16-47 of a
        // 48-byte input.
        byte[] decryptedBytes = decryptCipher.doFinal(Arrays.copyOfRange(secretBytes, 16, secretBytes.length));
        return decryptedBytes;
    }

    /**
     * Writes the same layout as encryptWithHeader to os, encrypting the input in chunks of up to
     * 8192 bytes; it returns true or throws.
     */
    public boolean encryptStreamWithHeader(int algorithmCode, int keyVersion, InputStream is, OutputStream os, byte[] tempStorage) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, InvalidParameterSpecException, IOException, BadPaddingException, IllegalBlockSizeException {
        Cipher encryptCipher = createCipher();

        // A caller-supplied buffer is reused only if it holds at least 8192 bytes, since every
        // read asks for that many; otherwise a new one is allocated.
        if (tempStorage == null || tempStorage.length < 8 * 1024) {
            tempStorage = new byte[8 * 1024];
        }

        try {
            // Marking with the available byte count lets the finally block try to rewind a
            // markable input to where it started.
            if (is.markSupported()) {
                is.mark(is.available());
            }
            // The header and IV go straight to os before it is wrapped, so they stay readable;
            // only bytes written through cos are encrypted.
            os.write(ByteCodec.toBytes(algorithmCode));
            os.write(ByteCodec.toBytes(keyVersion));
            os.write(encryptCipher.getIV());

            CipherOutputStream cos = new CipherOutputStream(os, encryptCipher);

            int readCount = 0;
            while ((readCount = is.read(tempStorage, 0, 8 * 1024)) >= 0) {
                cos.write(tempStorage, 0, readCount);
            }
            // Closing cos runs the cipher's final step, which writes the last padded block, and
            // also closes os.
            cos.close();

            return true;

        } finally {
            try {
                if (is.markSupported()) {
                    is.reset();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean decryptStream(InputStream is, OutputStream os, byte[] tempStorage) throws IOException, InvalidIvException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {

        // For a markable input, the 8-byte header written by encryptStreamWithHeader is skipped
        // before the IV is read.
        if (is.markSupported()) {
            is.mark(is.available());
            is.skip(8);
        }
        byte[] ivBytes = new byte[ivLength];

        // A single read must fill all ivLength bytes; a short read, including end of stream (-1),
        // raises InvalidIvException.
        int ivSkipCount = is.read(ivBytes);
        if (ivSkipCount < ivBytes.length) {
            throw new InvalidIvException();
        }

        Cipher decryptCipher = Cipher.getInstance(transformation);
        SecretKeySpec decryptKey = new SecretKeySpec(keyBytes, keyAlgorithm);

        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        decryptCipher.init(Cipher.DECRYPT_MODE, decryptKey, ivSpec);

        CipherOutputStream cos = new CipherOutputStream(os, decryptCipher);

        if (tempStorage == null || tempStorage.length < 8 * 1024) {
            tempStorage = new byte[8 * 1024];
        }

        int readCount = 0;
        try {
            while ((readCount = is.read(tempStorage, 0, 8 * 1024)) >= 0) {
                cos.write(tempStorage, 0, readCount);
            }
        } finally {
            // Closing cos decrypts and writes the final block and closes os; a markable input is
            // then rewound to its mark.
            try {
                cos.close();
                if (is.markSupported()) {
                    is.reset();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

}
