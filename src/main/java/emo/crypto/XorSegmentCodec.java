package emo.crypto;

import app.fc.RecordReader;

import java.io.IOException;

/**
 * The XOR stream of an obfuscated workbook stream (Rc4SegmentCodec's twin): the array byte a
 * stream byte takes depends on the byte's position in the stream only, so the cipher follows the
 * stream position and bytes left in clear (record headers) still advance it.
 */
public class XorSegmentCodec extends CryptoStream {

    public XorSegmentCodec(CipherBase cipher) {
        this.cipher = cipher;
    }

    @Override
    public boolean isEnabled() {
        return this.cipher != null;
    }

    @Override
    public void reinitialize(int oldPosition, int newPosition, int channel) {
        this.cipher.deriveKey(newPosition);
        this.position = newPosition;
    }

    /** Reads length bytes at the stream's position and decrypts them. */
    @Override
    public int updateChunk(RecordReader stream, byte[] data, int offset, int length) {
        int position = stream.getPosition();
        int read = stream.read(data, offset, length);
        if (read > 0) {
            this.cipher.deriveKey(position);
            this.cipher.decrypt(data, offset, read);
            this.position = position + read;
        }
        return read;
    }

    /** Encrypts length bytes (a copy: data is left as it was) and writes them at the stream's position. */
    @Override
    public int finishChunk(RecordReader stream, byte[] data, int offset, int length) throws IOException {
        byte[] out = new byte[length];
        int position = stream.getPosition();
        this.cipher.deriveKey(position);
        this.cipher.encryptTo(data, offset, length, out, 0);
        stream.write(out, 0, length);
        this.position = position + length;
        return length;
    }
}
