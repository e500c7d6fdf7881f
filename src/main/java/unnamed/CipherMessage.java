/*
 * Parses the header of an encrypted message into its algorithm, key version and payload, accepting
 * three forms. The string form is "code_version_text", as built by CipherUtil.encryptByName, and
 * yields cipherText. The byte form is an 8-byte header followed by the IV and ciphertext, as
 * produced by encryptWithHeader, and yields cipherBytes. The stream form reads only the header.
 * Each parse sets the algorithm and key version but leaves untouched any payload field it does not
 * read, so a reused instance can keep a value from an earlier parse.
 */
package unnamed;

import com.dingtalk.cryptokit.Algorithm;
import com.dingtalk.cryptokit.CryptoException;
import com.dingtalk.cryptokit.UnimplementAlgorithmException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class CipherMessage {

    private Algorithm algorithm;
    private int keyVersion;
    private String cipherText;
    private byte[] cipherBytes;

    public CipherMessage() {

    }

    public CipherMessage(String messageWithHeader) throws CryptoException, UnimplementAlgorithmException {
        parse(messageWithHeader);
    }

    public CipherMessage(byte[] bytesWithHeader) throws CryptoException, UnimplementAlgorithmException {
        parse(bytesWithHeader);
    }

    public CipherMessage(InputStream is) throws CryptoException, UnimplementAlgorithmException, IOException {
        parse(is);
    }

    public void parse(String messageWithHeader) throws CryptoException, UnimplementAlgorithmException {
        // A limit of -1 keeps trailing empty parts, so "1_2_" gives three parts with empty text,
        // while "1_2_a_b" gives four and is rejected.
        String[] parts = messageWithHeader.split("_", -1);

        if (parts.length != 3) {
            throw new CryptoException("message forged, split failure");
        }

        Integer algorithmCode;
        try {
            algorithmCode = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            throw new CryptoException(e.getMessage());
        }
        algorithm = Algorithm.getByCode(algorithmCode);

        try {
            keyVersion = Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            throw new CryptoException(e.getMessage());
        }

        cipherText = parts[2];
    }

    public void parse(byte[] bytesWithHeader) throws CryptoException, UnimplementAlgorithmException {

        // At least 9 bytes are required, the 8-byte header plus a non-empty payload; an input of
        // exactly 8 bytes is rejected.
        if (bytesWithHeader == null || bytesWithHeader.length <= 8) {
            throw new CryptoException("Invalid bytes or has no correct header");
        }

        int algorithmCode = ByteCodec.readInt(bytesWithHeader, 0);
        algorithm = Algorithm.getByCode(algorithmCode);

        try {
            keyVersion = ByteCodec.readInt(bytesWithHeader, 4);
        } catch (NumberFormatException e) {
            throw new CryptoException(e.getMessage());
        }

        // The payload from offset 8 is the IV-then-ciphertext layout that BaseAesCryptor.decrypt
        // expects.
        cipherBytes = Arrays.copyOfRange(bytesWithHeader, 8, bytesWithHeader.length);
    }

    public void parse(InputStream is) throws CryptoException, UnimplementAlgorithmException, IOException {

        if (is.markSupported()) {
            // A read limit of 8 covers the header exactly, so the reset below can return the
            // stream to its start; decryptStream then skips the header itself.
            is.mark(8);
        }

        byte[] eightBytes = new byte[8];

        int readBytes = 0;
        // Loops because one read may return fewer bytes than asked for; end of stream stops the
        // loop early, and the length check below rejects a header shorter than 8 bytes.
        while (readBytes < 8) {
            int n = is.read(eightBytes, readBytes, 8 - readBytes);
            if (n < 0) {
                break;
            }
            readBytes += n;
        }

        if (readBytes < 8) {
            throw new CryptoException("Invalid bytes or has no correct header");
        }

        int algorithmCode = ByteCodec.readInt(eightBytes, 0);
        algorithm = Algorithm.getByCode(algorithmCode);

        try {
            keyVersion = ByteCodec.readInt(eightBytes, 4);
        } catch (NumberFormatException e) {
            throw new CryptoException(e.getMessage());
        } finally {
            try {
                if (is.markSupported()) {
                    is.reset();
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }

    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public int getKeyVersion() {
        return keyVersion;
    }

    public String getCipherText() {
        return cipherText;
    }

    public byte[] getCipherBytes() {
        return cipherBytes;
    }
}
