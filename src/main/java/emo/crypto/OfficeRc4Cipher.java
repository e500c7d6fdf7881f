/*
 * RC4 cipher keyed from MD5 digests, working in 512-byte blocks. setKeyMaterial turns a password
 * and a 16-byte salt into key. deriveKey rekeys RC4 from the first 5 key bytes and a block number,
 * and the verifier, transform and stream methods call it first. Decrypting is the same keystream
 * XOR as encrypting. One MD5 session is reused throughout, relying on digest resetting it.
 */
package emo.crypto;

import app.fc.RecordReader;

import java.io.IOException;
import java.util.Arrays;

public class OfficeRc4Cipher extends CipherBase {
    private final int chunkSize = 512;
    private RC4 rc4 = new RC4();
    private MD5 md5 = new MD5();
    private MD5.MD5Session md5Session = this.md5.createContext();
    private byte[] key = new byte[16];

    public OfficeRc4Cipher(int cryptoMode) {
        super(cryptoMode);
    }

    @Override
    public void encrypt(byte[] data, int offset, int length) {
        this.encryptTo(data, offset, length, data, offset);
    }

    @Override
    public void encryptTo(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) {
        this.rc4.crypt(input, inputOffset, length, output, outputOffset);
    }

    /**
     * The password is read up to 16 entries or the first 0 and hashed as one hand-built block.
     * Then 16 rounds feed the first 5 digest bytes plus the 16-byte salt, 21 bytes each and 336 in
     * all, before a closing block.
     */
    @Override
    public void setKeyMaterial(byte[] password, byte[] salt) {
        int i;
        int j;
        byte[] mD5Hash = new byte[64];
        // password characters as little-endian 16-bit units, followed by padding
        int n = 0;
        while (n < 16 && password[n] != 0) {
            mD5Hash[n * 2] = (byte) (password[n] >> 0 & 0xFF);
            mD5Hash[n * 2 + 1] = (byte) (password[n] >> 8 & 0xFF);
            ++n;
        }
        // -128 is the 0x80 byte that starts the padding. Byte 56 holds the bit length, n * 16,
        // since each entry takes 2 bytes.
        mD5Hash[n * 2] = -128;
        mD5Hash[56] = (byte) (n << 4);
        this.md5.update(this.md5Session, mD5Hash, mD5Hash.length);
        this.md5.digest(this.md5Session, mD5Hash, 16);
        for (i = 0; i < 16; ++i) {
            this.md5.update(this.md5Session, mD5Hash, 5);
            this.md5.update(this.md5Session, salt, 16);
        }
        mD5Hash[16] = -128;
        Arrays.fill(mD5Hash, 17, mD5Hash.length, (byte) 0);
        // 336 bytes is 2688 bits, 0x0A80, stored low byte first at 56 and 57.
        mD5Hash[56] = -128;
        mD5Hash[57] = 10;
        // Bytes 16..63 form the 48-byte closing piece. With 336 bytes fed before it, the total is
        // 384, six full blocks, so digest finds nothing left in the buffer.
        n = mD5Hash.length - 16;
        byte[] mD5Hash2 = new byte[n];
        for (j = 0; j < n; ++j) {
            mD5Hash2[j] = mD5Hash[j + 16];
        }
        this.md5.update(this.md5Session, mD5Hash2, n);
        for (j = 0; j < n; ++j) {
            mD5Hash[j + 16] = mD5Hash2[j];
        }
        this.md5.digest(this.md5Session, this.key, this.key.length);
    }

    /**
     * Hashes one hand-padded block of the first 5 key bytes and the block number, least
     * significant byte first. Those 9 bytes make the 72 bits at byte 56. Always returns true.
     */
    @Override
    public boolean deriveKey(int block) {
        boolean success = true;
        int i = block;
        byte[] mD5Hash = new byte[64];
        for (int j = 0; j < 5; ++j) {
            mD5Hash[j] = this.key[j];
        }
        mD5Hash[5] = (byte) (i >> 0 & 0xFF);
        mD5Hash[6] = (byte) (i >> 8 & 0xFF);
        mD5Hash[7] = (byte) (i >> 16 & 0xFF);
        mD5Hash[8] = (byte) (i >> 24 & 0xFF);
        mD5Hash[9] = -128;
        mD5Hash[56] = 72;
        this.md5.update(this.md5Session, mD5Hash, mD5Hash.length);
        this.md5.digest(this.md5Session, mD5Hash, 16);
        this.rc4.initKey(mD5Hash);
        return success;
    }

    @Override
    public boolean encryptStream(RecordReader source, RecordReader decrypted) throws IOException {
        boolean success = false;
        int totalLength = source.getLength();
        source.seek(0);
        byte[] buffer = new byte[512];
        int block = 0;
        int position = 0;
        // each 512-byte block uses its own key derived from the block number
        while (position < totalLength) {
            int offset = source.getPosition();
            int readSize = totalLength - position > 512 ? 512 : totalLength - position;
            source.read(buffer, 0, readSize);
            decrypted.seek(offset);
            this.deriveKey(block);
            this.encryptTo(buffer, 0, readSize, buffer, 0);
            decrypted.write(buffer, 0, readSize);
            position += 512;
            ++block;
        }
        if (totalLength > 0) {
            success = true;
        }
        return success;
    }

    @Override
    public byte[] getKeyStream() {
        throw new Error("RC4加密算法不应调用该方法");
    }

    @Override
    public void decrypt(byte[] data, int offset, int length) {
        this.encrypt(data, offset, length);
    }

    /**
     * Decrypts the 16-byte verifier with block 0's key and hashes it as one padded block (128
     * bits, hence byte 56 = -128). Then it decrypts the challenge with the continuing keystream.
     * Returns true only if all 16 bytes equal that hash.
     */
    @Override
    public boolean setVerifier(byte[] verifierArray, byte[] challengeArray) {
        boolean success = false;
        if (this.deriveKey(0)) {
            int n;
            byte[] hash16 = new byte[16];
            byte[] challenge = new byte[64];
            this.rc4.cryptBlock(verifierArray, 16, challenge, challenge.length);
            challenge[16] = -128;
            Arrays.fill(challenge, 17, challenge.length, (byte) 0);
            challenge[56] = -128;
            this.md5.update(this.md5Session, challenge, challenge.length);
            this.md5.digest(this.md5Session, hash16, hash16.length);
            this.rc4.cryptBlock(challengeArray, 16, challenge, challenge.length);
            for (n = 0; n < hash16.length; ++n) {
                if (hash16[n] != challenge[n]) {
                    return success;
                }
            }
            success = true;
        }
        return success;
    }

    @Override
    public byte[] transformBlock(byte[] input) {
        byte[] result = null;
        if (this.deriveKey(0)) {
            byte[] secret = new byte[16];
            byte[] challengeHash = new byte[64];
            this.rc4.cryptBlock(input, 16, challengeHash, challengeHash.length);
            challengeHash[16] = -128;
            Arrays.fill(challengeHash, 17, challengeHash.length, (byte) 0);
            challengeHash[56] = -128;
            this.md5.update(this.md5Session, challengeHash, challengeHash.length);
            this.md5.digest(this.md5Session, secret, secret.length);
            result = new byte[16];
            this.rc4.cryptBlock(secret, 16, result, result.length);
        }
        return result;
    }

    @Override
    public boolean skipBytes(int pos) {
        boolean success = true;
        byte[] skipBuf = new byte[1024];
        while (pos != 0) {
            int n = Math.min(pos, skipBuf.length);
            this.encryptTo(skipBuf, 0, n, skipBuf, 0);
            pos -= n;
        }
        return success;
    }
}
