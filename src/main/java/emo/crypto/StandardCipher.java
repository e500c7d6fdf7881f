/*
 * RC4 cipher for the CryptoAPI layout. setKeyMaterial stores password bytes and salt, setVerifier
 * stores the encrypted verifier pair, and verifyKey derives the block-0 key to check them. Data is
 * processed in 512-byte blocks, each with its own key from deriveKey, either over a whole stream
 * or over listed changed ranges. Decryption is the same call as encryption, since RC4 XORs data
 * with a key stream.
 */
package emo.crypto;

import app.fc.RecordReader;
import emo.fc.attr.IntList;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * 标准加密算法 RC4 CryptoAPI
 */
public class StandardCipher extends CipherBase {

    private byte[] salt;

    /**
     * Set by verifyKey from the header's key-size field; deriveKey treats 0 the same as 40 bits.
     */
    private int keySizeBits;

    private byte[] key;

    private final int blockSize = 512;

    private byte[] encryptedVerifier;

    private byte[] encryptedVerifierHash;


    private RC4 rc4Engine = new RC4();

    public StandardCipher(int keySize) {
        super(keySize);
    }

    // 取大于fromIdx且小于max的最小边界，没有时返回max
    private int findNextBoundary(int fromIdx, IntList bounds, int max) {
        int nextIdx = max;
        int size = bounds.size();

        for( int j=0; j<size; ++j )
        {
            int next = bounds.get(j);
            if( next>fromIdx && next<nextIdx )
            {
                nextIdx=next;
            }
        }
        return nextIdx;
    }

    @Override
    public void encrypt(byte[] bytes, int off, int len) {
        encryptTo(bytes, off, len, bytes, 0);
    }

    @Override
    public void encryptTo(byte[] src, int srcOff, int len, byte[] dst, int dstOff) {
        this.rc4Engine.crypt(src, srcOff, len, dst, dstOff);
    }

    @Override
    public void setKeyMaterial(byte[] key, byte[] salt) {
        this.key = key;
        this.salt = salt;
    }

    /**
     * Hashes salt and then password with SHA-1, hashes that digest with the block number as 4
     * little-endian bytes, and keys RC4 with the first bytes of the result. A size of 40 or 0 bits
     * takes 5 bytes zero-padded to 16, while 128 bits takes the first 16. Sizes above 160 bits
     * make the copy throw, so the method returns false.
     */
    @Override
    public boolean deriveKey(int blockId) {
        try {
            MessageDigest hashEngine = MessageDigest.getInstance("SHA-1");
            hashEngine.update(salt);
            byte[] hashedKey = hashEngine.digest(key);
            hashEngine.reset();
            hashEngine.update(hashedKey);
            byte[] b = hashEngine.digest(new byte[]{(byte) blockId, (byte) (blockId >> 8), (byte) (blockId >> 16), (byte) (blockId >> 24)});

            int keySizeInBytes = keySizeBits / 8;
            byte[] passedKey;
            if(keySizeInBytes == 5 || keySizeInBytes == 0){
                passedKey = new byte[16];
                keySizeInBytes = 5;
            } else {
                passedKey = new byte[keySizeInBytes];
            }
            System.arraycopy(b, 0, passedKey, 0, keySizeInBytes);
            this.rc4Engine.initKey(passedKey);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean encryptStream(RecordReader src, RecordReader dst) throws IOException {

        boolean isEncrypted = false;

        int size = src.length();
        src.seek(0);
        byte[] bytes = new byte[blockSize];
        int blockId = 0;
        // Each 512-byte block gets a new key from its index, so 1300 bytes are handled as 512, 512
        // and 276 under blocks 0, 1 and 2, each written back at the offset it was read from.
        for (int pos = 0; pos < size; pos += blockSize) {
            int oldPos = src.getPosition();
            int len = size - pos > blockSize ? blockSize : size - pos;
            src.read(bytes, 0, len);
            dst.seek(oldPos);
            deriveKey(blockId);
            encryptTo(bytes, 0, len, bytes, 0);
            dst.write(bytes, 0, len);
            ++blockId;
        }
        // True only when the source had at least one byte.
        isEncrypted = size > 0;

        return isEncrypted;
    }

    /**
     * Re-encrypts only listed ranges: entry i of changedOffset is a start offset and entry i of
     * bkChanged is its block number, so bkChanged must be at least as long. Returns false without
     * writing when either list is empty or length is not below the source length.
     */
    public boolean encryptChangedRanges(RecordReader src, RecordReader dst, IntList bkChanged, IntList changedOffset, int length) throws IOException {
        if (bkChanged.size() == 0 || changedOffset.size() == 0)
        {
            return false;
        }

        if (length >= src.length())
        {
            return false;
        }

        boolean isEncrypted = false;

        for (int i = 0, size = changedOffset.size(); i < size; ++i)
        {
            int currentIdx = changedOffset.get(i);
            // Each range ends at the next larger listed offset, or at length. With offsets 0 and
            // 700 and length 1000 the ranges are 0–700 and 700–1000, each encrypted under a single
            // key from its own block number.
            int nextIdx = this.findNextBoundary(currentIdx, changedOffset, length);

            int blockId = bkChanged.get(i);

            int bytesToWrite = nextIdx - currentIdx;
            if (bytesToWrite > 0 && nextIdx <= length)
            {
                src.seek( currentIdx);
                byte[] array = new byte[bytesToWrite];
                src.read(array, 0, array.length);
                deriveKey(blockId);
                encryptTo(array, 0, array.length, array, 0);
                dst.seek(currentIdx);
                dst.write(array, 0, array.length);
            }
        }
        isEncrypted = true;
        return isEncrypted;
    }

    @Override
    public byte[] getKeyStream() {
        return null;
    }

    @Override
    public boolean setVerifier(byte[] encryptedVerifier, byte[] encryptedVerifierHash) {
        this.encryptedVerifier = encryptedVerifier;
        this.encryptedVerifierHash = encryptedVerifierHash;
        return true;
    }

    @Override
    public byte[] transformBlock(byte[] inp) {
        return null;
    }

    // 以块号0的密钥就地加密inp
    public byte[] processBlock(byte[] inp) {
        deriveKey(0);
        encryptTo(inp, 0, inp.length, inp, 0);
        return inp;
    }

    @Override
    public void decrypt(byte[] bytes, int off, int len) {
        encrypt(bytes, off, len);
    }

    /**
     * The header's key-size value becomes keySizeBits before the block-0 key is derived. The
     * 16-byte verifier and the 20-byte hash are then decrypted in that order, and the key is right
     * when SHA-1 of the verifier equals the decrypted hash. Errors are printed and give false.
     */
    public boolean verifyKey(int checkSum) {
        boolean b = false;
        this.keySizeBits = checkSum;
        try {
            boolean keyed = this.deriveKey(0);
            if (keyed) {
                byte[] verifyBytesA = new byte[16];
                byte[] verifyBytesB = new byte[20];
                this.rc4Engine.cryptBlock(this.encryptedVerifier, 16, verifyBytesA, verifyBytesA.length);
                this.rc4Engine.cryptBlock(this.encryptedVerifierHash, 20, verifyBytesB, verifyBytesB.length);
                MessageDigest hashVerifyBytesA = MessageDigest.getInstance("SHA-1");
                byte[] hashedVerifyBytes = hashVerifyBytesA.digest(verifyBytesA);
                b = Arrays.equals(hashedVerifyBytes, verifyBytesB);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return b;
    }

    @Override
    public boolean skipBytes(int skipCount) {
        byte[] buf = new byte[1024];
        // Runs the cipher over a scratch buffer in chunks of at most 1024 bytes to consume
        // skipCount bytes of key stream; a count of 0 returns at once.
        while (skipCount != 0) {
            int toSkip = Math.min(skipCount, buf.length);
            encryptTo(buf, 0, toSkip, buf, 0);
            skipCount -= toSkip;
        }
        return true;
    }
}
