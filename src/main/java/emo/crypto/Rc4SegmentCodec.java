package emo.crypto;

import app.fc.RecordReader;

import java.io.IOException;

/**
 * The RC4 stream of an encrypted workbook stream: the key stream depends on the position in the
 * stream only, a new key every chunk (1024 bytes) from the chunk's number, so bytes left in clear
 * (record headers) still advance it.
 */
public class Rc4SegmentCodec extends CryptoStream {

    public Rc4SegmentCodec(CipherBase cipher) {
        this.cipher = cipher;
    }

    @Override
    public boolean isEnabled() {
        return this.cipher != null;
    }

    /** Moves the key stream from oldPosition to newPosition (a new chunk, or back: re-keyed). */
    @Override
    public void reinitialize(int oldPosition, int newPosition, int channel) {
        if (oldPosition == Integer.MAX_VALUE || newPosition < oldPosition
                || newPosition / this.chunkSize != oldPosition / this.chunkSize) {
            this.cipher.deriveKey(newPosition / this.chunkSize);
            this.cipher.skipBytes(newPosition % this.chunkSize);
        } else {
            this.cipher.skipBytes(newPosition - oldPosition);
        }
        this.position = newPosition;
    }

    /** Reads length bytes at the stream's position and decrypts them. */
    @Override
    public int updateChunk(RecordReader stream, byte[] data, int offset, int length) {
        int position = stream.getPosition();
        int read = stream.read(data, offset, length);
        if (read > 0) {
            crypt(position, data, offset, read, false);
        }
        return read;
    }

    /** Encrypts length bytes (a copy: data is left as it was) and writes them at the stream's position. */
    @Override
    public int finishChunk(RecordReader stream, byte[] data, int offset, int length) throws IOException {
        byte[] out = new byte[length];
        System.arraycopy(data, offset, out, 0, length);
        crypt(stream.getPosition(), out, 0, length, true);
        stream.write(out, 0, length);
        return length;
    }

    private void crypt(int position, byte[] data, int offset, int length, boolean encrypt) {
        int done = 0;
        while (done < length) {
            int n = Math.min(length - done, this.chunkSize - position % this.chunkSize);
            if (encrypt) {
                this.cipher.encrypt(data, offset + done, n);
            } else {
                this.cipher.decrypt(data, offset + done, n);
            }
            done += n;
            position += n;
            if (position % this.chunkSize == 0) {
                this.cipher.deriveKey(position / this.chunkSize);
            }
        }
        this.position = position;
    }
}
