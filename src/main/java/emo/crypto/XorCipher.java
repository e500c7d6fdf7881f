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
 * entries per character position, the pad bytes) are the ones [MS-OFFCRYPTO] 2.3.7 gives.
 */
public class XorCipher extends CipherBase {

    /** Initial code of the key, per password length 1..15. */
    private static final int[] INITIAL_CODE = {
        0xE1F0, 0x1D0F, 0xCC9C, 0x84C0, 0x110C, 0x0E10, 0xF1CE, 0x313E,
        0x1872, 0xE139, 0xD40F, 0x84F9, 0x280C, 0xA96A, 0x4EC3};
    /** XOR matrix, 7 entries per password character. */
    private static final int[] XOR_MATRIX = {
        0xAEFC, 0x4DD9, 0x9BB2, 0x2745, 0x4E8A, 0x9D14, 0x2A09,
        0x7B61, 0xF6C2, 0xFDA5, 0xEB6B, 0xC6F7, 0x9DCF, 0x2BBF,
        0x4563, 0x8AC6, 0x05AD, 0x0B5A, 0x16B4, 0x2D68, 0x5AD0,
        0x0375, 0x06EA, 0x0DD4, 0x1BA8, 0x3750, 0x6EA0, 0xDD40,
        0xD849, 0xA0B3, 0x5147, 0xA28E, 0x553D, 0xAA7A, 0x44D5,
        0x6F45, 0xDE8A, 0xAD35, 0x4A4B, 0x9496, 0x390D, 0x721A,
        0xEB23, 0xC667, 0x9CEF, 0x29FF, 0x53FE, 0xA7FC, 0x5FD9,
        0x47D3, 0x8FA6, 0x0F6D, 0x1EDA, 0x3DB4, 0x7B68, 0xF6D0,
        0xB861, 0x60E3, 0xC1C6, 0x93AD, 0x377B, 0x6EF6, 0xDDEC,
        0x45A0, 0x8B40, 0x06A1, 0x0D42, 0x1A84, 0x3508, 0x6A10,
        0xAA51, 0x4483, 0x8906, 0x022D, 0x045A, 0x08B4, 0x1168,
        0x76B4, 0xED68, 0xCAF1, 0x85C3, 0x1BA7, 0x374E, 0x6E9C,
        0x3730, 0x6E60, 0xDCC0, 0xA9A1, 0x4363, 0x86C6, 0x1DAD,
        0x3331, 0x6662, 0xCCC4, 0x89A9, 0x0373, 0x06E6, 0x0DCC,
        0x1021, 0x2042, 0x4084, 0x8108, 0x1231, 0x2462, 0x48C4};
    /** Pad bytes that fill the array past the password. */
    private static final int[] PAD_ARRAY = {
        0xBB, 0xFF, 0xFF, 0xBA, 0xFF, 0xFF, 0xB9, 0x80, 0x00, 0xBE, 0x0F, 0x00, 0xBF, 0x0F, 0x00};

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
        if (length == 0) {
            java.util.Arrays.fill(xorArray, (byte) 0);
            return;
        }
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
