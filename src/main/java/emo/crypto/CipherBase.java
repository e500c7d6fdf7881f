/*
 * Defines the operations every cipher in this package implements: keying, per-block key
 * derivation, in-place and copying encryption, whole-stream encryption, verifier checks and
 * key-stream skipping. It also keeps a key size that the constructor and setKeySize both pass
 * through validateKeySize before storing it.
 */
package emo.crypto;

import app.fc.RecordReader;

import java.io.IOException;

public abstract class CipherBase {

    protected int keySize;

    public CipherBase(int keySize) {
        this.setKeySize(keySize);
    }

    /**
     * Accepts only 1, 2 or 3 and throws IllegalArgumentException for anything else;
     * EncryptionHeader also uses it to check its format version.
     */
    public static void validateKeySize(int size) {
        if (size != 2 && size != 3 && size != 1) {
            throw new IllegalArgumentException("");
        }
    }

    public abstract void encrypt(byte[] bytes, int off, int len);

    public abstract void encryptTo(byte[] in, int inOffset, int length, byte[] out, int outOffset);

    public abstract void setKeyMaterial(byte[] key, byte[] keyData);

    public abstract boolean deriveKey(int p);

    public abstract boolean encryptStream(RecordReader src, RecordReader dest) throws IOException;

    public abstract byte[] getKeyStream();

    public abstract void decrypt(byte[] bytes, int off, int len);

    public abstract boolean setVerifier(byte[] encryptedVerifier, byte[] encryptedVerifierHash);

    public abstract byte[] transformBlock(byte[] inp);

    public abstract boolean skipBytes(int skipCount);

    public boolean setKeySize(int keySize) {
        validateKeySize(keySize);
        this.keySize = keySize;
        return true;
    }

}
