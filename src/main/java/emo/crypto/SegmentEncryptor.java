/*
 * Encrypts a record stream segment by segment with XOR or RC4. The constructor picks the cipher
 * and its segment codec, then builds key, salt and verifier data from the password. writeHeader
 * writes these as a password record, and beginSegment and writeSegment drive the codec over each
 * segment from the stream positions, keeping the last written position between calls.
 */
package emo.crypto;

import app.fc.RecordReader;

import java.io.IOException;

/**
 * 根据加密算法和密钥写出加密头，并按段加密数据
 */
public class SegmentEncryptor {

    /**
     * End position of the previous segment write, handed to the codec as the previous position; it
     * is Integer.MAX_VALUE before any segment has been seen.
     */
    private int position = Integer.MAX_VALUE;

    private CipherBase cipher;// 秘钥加密器

    private CryptoStream segmentCodec;

    private KeySource keySource;

    private int encryptionType;

    private byte[] key;

    private byte[] salt;

    private byte[] iv;

    private byte[] verifier;

    private int blockSize;

    /**
     * selectAlgorithm must run before initKey, which reads encryptionType and keys the chosen
     * cipher. keySource must exist first as well, because the RC4 path takes its salt and verifier
     * from it.
     */
    public SegmentEncryptor(int encryptionType, String pwd) {
        this.selectAlgorithm(encryptionType);
        this.keySource = new KeySource();
        this.initKey(pwd);
    }

    public SegmentEncryptor(String pwd) {
        this(1, pwd);
    }

    // 0为XOR，1为RC4
    private void selectAlgorithm(int encryptionType) {
        this.encryptionType = encryptionType;
        switch (encryptionType) {
            case 0:
                this.cipher = new XorCipher(1);
                segmentCodec = new XorSegmentCodec(this.cipher);
                break;
            case 1:
                this.cipher = new OfficeRc4Cipher(1);
                segmentCodec = new Rc4SegmentCodec(this.cipher);
                break;
            default:
                throw new IllegalArgumentException("" + getClass().getName());
        }
    }

    /**
     * Returns the value written in the record's length field (bytes 2–3 of the fixed header): 6
     * for XOR, 54 for RC4. Any other type throws.
     */
    public int writeHeader(RecordReader output) throws IOException {
        int encryptHeaderSize;
        switch (encryptionType) {
            case 0:
                encryptHeaderSize = 6;
                // FILEPASS (0x2F) of 6 bytes: its header and wEncryptionType 0 (XOR), then the key
                // and the verifier
                byte[] emptyBytes = {0x2F, 0x00, 0x06, 0x00, 0x00, 0x00};
                output.write(emptyBytes, 0, emptyBytes.length);
                output.write(iv, 0, iv.length);
                output.write(verifier, 0, verifier.length);
                break;
            case 1:
                encryptHeaderSize = 54;
                // FILEPASS (0x2F) of 54 bytes: its header, wEncryptionType 1 (RC4) and the RC4
                // header's version 1.1 (as CompoundFile.isRc4 reads it back), then salt, verifier
                // and its hash
                byte[] pwdStartByte = {0x2F, 0x00, 0x36, 0x00, 0x01, 0x00, 0x01, 0x00, 0x01, 0x00};
                output.write(pwdStartByte, 0, 10);
                output.write(salt, 0, salt.length);
                output.write(iv, 0, iv.length);
                output.write(verifier, 0, verifier.length);
                break;
            default:
                throw new IllegalArgumentException("\u4e0d\u652f\u6301\u5f53\u524d\u52a0\u5bc6\u7b97\u6cd5");
        }
        return encryptHeaderSize;
    }

    /**
     * Must be called before writeSegment, which reuses the segment length stored here for every
     * chunk until the next beginSegment.
     */
    public void beginSegment(RecordReader stream, int segmentLength) {
        this.segmentCodec.reinitialize(this.position, stream.getPosition(), segmentLength);
        this.position = stream.getPosition();
        this.blockSize = segmentLength;
    }

    /**
     * The codec gets the previous end position and the current one before the chunk is written;
     * position then moves to the stream's new position so the next call continues from it.
     */
    public void writeSegment(RecordReader stream, byte[] data, int length) throws IOException {
        this.segmentCodec.reinitialize(this.position, stream.getPosition(), this.blockSize);
        this.segmentCodec.finishChunk(stream, data, 0, length);
        this.position = stream.getPosition();
    }

    void initKey(String pwd) {
        // A null or empty password falls back to a 16-byte zero key.
        if (pwd != null && pwd.length() > 0) {
            key = EncryptionHeader.toPaddedKey(pwd);
        } else {
            //默认密钥，16字节
            key = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        }
        switch (encryptionType) {
            case 0:
                cipher.setKeyMaterial(key, null);
                // For XOR, the cipher's key stream and its transformBlock value are what
                // writeHeader writes after the fixed bytes; no salt is made, so salt stays null.
                iv = cipher.getKeyStream();
                verifier = cipher.transformBlock(null);
                XorCipher tmp = new XorCipher(1);
                tmp.setKeyMaterial(key, salt);
                tmp.setVerifier(iv, verifier);
                break;
            case 1:
                // For RC4 a fresh salt and iv come from KeySource, and verifier holds
                // transformBlock of the iv under the salted key; writeHeader writes salt, iv and
                // verifier in that order.
                this.salt = keySource.createSalt();
                this.iv = keySource.createVerifier();
                cipher.setKeyMaterial(key, salt);
                verifier = cipher.transformBlock(this.iv);
                OfficeRc4Cipher tmp2 = new OfficeRc4Cipher(1);
                tmp2.setKeyMaterial(key, salt);
                tmp2.setVerifier(iv, verifier);
                break;
            default:
                throw new Error("\u76ee\u524d\uff0c\u53ea\u652f\u6301RC4\u548cXOR\u4e24\u79cd\u7b97\u6cd5");
        }
    }
}
