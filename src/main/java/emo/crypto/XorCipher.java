package emo.crypto;

import app.fc.RecordReader;

import java.io.IOException;

/**
 * The XOR obfuscation of a BIFF8 workbook (FILEPASS wEncryptionType 0; [MS-OFFCRYPTO] 2.3.7,
 * method 1): a 16-bit key and a 16-bit password verifier, written in the FILEPASS record
 * (SegmentEncryptor.writeHeader), and a 16-byte array made from the password and the key; each
 * byte of the stream is XORed with the array's byte at its position modulo 16 and rotated.
 * The password is at most 15 single-byte characters (the key material's bytes up to the first 0).
 *
 * The method's three constant tables (the initial code per password length, the XOR matrix of 7
 * entries per character position, the pad bytes) are given nowhere in the code: they are written
 * empty, sized by the indexes read here, so the key and the array stay incomplete until they are
 * filled.
 */
public class XorCipher extends CipherBase {

    /** Initial code of the key, per password length 1..15 (values given nowhere). */
    private static final int[] INITIAL_CODE = new int[15];
    /** XOR matrix, 7 entries per password character (values given nowhere). */
    private static final int[] XOR_MATRIX = new int[15 * 7];
    /** Pad bytes that fill the array past the password (values given nowhere). */
    private static final int[] PAD_ARRAY = new int[15];

    private byte[] password = new byte[0];
    private int xorKey;
    private int verifier;
    private final byte[] xorArray = new byte[16];
    /** Position in the stream, whose low 4 bits pick the array's byte. */
    private int index;

    public XorCipher(int keySize) {
        super(keySize);
    }

    @Override
    public void setKeyMaterial(byte[] key, byte[] keyData) {
        int length = 0;
        while (key != null && length < key.length && length < 15 && key[length] != 0) {
            length++;
        }
        password = new byte[length];
        if (length > 0) {
            System.arraycopy(key, 0, password, 0, length);
        }
        StringBuilder text = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            text.append((char) (password[i] & 0xFF));
        }
        verifier = length == 0 ? 0 : emo.fc.ole.CompoundFile.editPasswordHash(text.toString());
        xorKey = createXorKey();
        createXorArray();
        index = 0;
    }

    /** The key: the initial code of the length, XORed with the matrix entries of the set bits. */
    private int createXorKey() {
        int length = password.length;
        if (length == 0) {
            return 0;
        }
        int key = INITIAL_CODE[length - 1];
        int element = XOR_MATRIX.length - 1;
        for (int i = length - 1; i >= 0; i--) {
            int c = password[i];
            for (int j = 0; j < 7; j++) {
                if ((c & 0x40) != 0) {
                    key ^= XOR_MATRIX[element];
                }
                c <<= 1;
                element--;
            }
        }
        return key & 0xFFFF;
    }

    private static byte xorRor(int b1, int b2) {
        int v = (b1 ^ b2) & 0xFF;
        return (byte) (((v >> 1) | (v << 7)) & 0xFF);
    }

    /** The 16-byte array: the password's bytes then the pad, each XORed with a key byte. */
    private void createXorArray() {
        int length = password.length;
        int high = (xorKey >> 8) & 0xFF;
        int low = xorKey & 0xFF;
        int i = length;
        if ((i & 1) == 1) {
            xorArray[i] = xorRor(PAD_ARRAY[0], high);
            i--;
            xorArray[i] = xorRor(password[length - 1], low);
        }
        while (i > 0) {
            i--;
            xorArray[i] = xorRor(password[i], high);
            i--;
            xorArray[i] = xorRor(password[i], low);
        }
        i = 15;
        int pad = 15 - length;
        while (pad > 0) {
            xorArray[i] = xorRor(PAD_ARRAY[pad], high);
            i--;
            pad--;
            xorArray[i] = xorRor(PAD_ARRAY[pad], low);
            i--;
            pad--;
        }
    }

    @Override
    public void encrypt(byte[] bytes, int off, int len) {
        encryptTo(bytes, off, len, bytes, off);
    }

    /** Each byte rotated left 5 bits, then XORed with the array's byte at its position. */
    @Override
    public void encryptTo(byte[] in, int inOffset, int length, byte[] out, int outOffset) {
        for (int i = 0; i < length; i++) {
            int v = in[inOffset + i] & 0xFF;
            v = ((v << 5) | (v >> 3)) & 0xFF;
            out[outOffset + i] = (byte) (v ^ (xorArray[index & 15] & 0xFF));
            index++;
        }
    }

    /** Each byte XORed with the array's byte at its position, then rotated right 5 bits. */
    @Override
    public void decrypt(byte[] bytes, int off, int len) {
        for (int i = 0; i < len; i++) {
            int v = (bytes[off + i] ^ xorArray[index & 15]) & 0xFF;
            bytes[off + i] = (byte) (((v >> 5) | (v << 3)) & 0xFF);
            index++;
        }
    }

    /** XOR has no blocks: block p starts the array at the stream position p. */
    @Override
    public boolean deriveKey(int p) {
        index = p;
        return true;
    }

    @Override
    public boolean skipBytes(int skipCount) {
        index += skipCount;
        return true;
    }

    /** Encrypts the whole source into dest, the array's index following the stream position. */
    @Override
    public boolean encryptStream(RecordReader src, RecordReader dest) throws IOException {
        int totalLength = src.getLength();
        src.seek(0);
        byte[] buffer = new byte[1024];
        int position = 0;
        while (position < totalLength) {
            int offset = src.getPosition();
            int readSize = Math.min(buffer.length, totalLength - position);
            src.read(buffer, 0, readSize);
            dest.seek(offset);
            deriveKey(offset);
            encryptTo(buffer, 0, readSize, buffer, 0);
            dest.write(buffer, 0, readSize);
            position += readSize;
        }
        return totalLength > 0;
    }

    /** The key as FILEPASS keeps it (2 bytes, little-endian). */
    @Override
    public byte[] getKeyStream() {
        return new byte[] {(byte) (xorKey & 0xFF), (byte) ((xorKey >> 8) & 0xFF)};
    }

    /** The password verifier as FILEPASS keeps it (2 bytes, little-endian); the input is not read. */
    @Override
    public byte[] transformBlock(byte[] inp) {
        return new byte[] {(byte) (verifier & 0xFF), (byte) ((verifier >> 8) & 0xFF)};
    }

    /** Whether the stored key and verifier (2 bytes each, little-endian) are this password's. */
    @Override
    public boolean setVerifier(byte[] encryptedVerifier, byte[] encryptedVerifierHash) {
        if (encryptedVerifier == null || encryptedVerifierHash == null
                || encryptedVerifier.length < 2 || encryptedVerifierHash.length < 2) {
            return false;
        }
        int key = (encryptedVerifier[0] & 0xFF) | ((encryptedVerifier[1] & 0xFF) << 8);
        int hash = (encryptedVerifierHash[0] & 0xFF) | ((encryptedVerifierHash[1] & 0xFF) << 8);
        return key == xorKey && hash == verifier;
    }
}
