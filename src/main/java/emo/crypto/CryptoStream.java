/*
 * Passes bytes read from a RecordReader either through a cipher or straight through. It remembers
 * the stream position and channel the cipher was last left at. process calls prepare, which calls
 * reinitialize only when the reader position or channel has moved, then calls updateChunk, then
 * records the new position.
 */
package emo.crypto;

import app.fc.RecordReader;

import java.io.IOException;

public abstract class CryptoStream {
    protected CipherBase cipher;
    protected int channel;
    public int chunkSize = 1024;
    /**
     * Starts at Integer.MAX_VALUE so the first prepare sees a mismatch for any real offset and
     * reinitializes.
     */
    protected int position = Integer.MAX_VALUE;

    /**
     * Counts whole chunks only: size 2500 with chunkSize 1024 gives 2, and chunkRemainder gives
     * the 452 bytes left over.
     */
    public int countChunks(int size) {
        return size / this.chunkSize;
    }

    public abstract int updateChunk(RecordReader stream, byte[] data, int offset, int length);

    public abstract void reinitialize(int oldPosition, int newPosition, int channel);

    public void prepare(RecordReader stream, int channel) {
        if (this.isEnabled()) {
            int position = stream.getPosition();
            if (this.position != position || this.channel != channel) {
                this.reinitialize(this.position, position, channel);
                this.position = position;
                this.channel = channel;
            }
        }
    }

    public abstract boolean isEnabled();

    public int chunkRemainder(int size) {
        return size % this.chunkSize;
    }

    public abstract int finishChunk(RecordReader stream, byte[] data, int offset, int length) throws IOException;

    public int process(RecordReader stream, byte[] data, int offset, int length) {
        if (data == null || length == 0) {
            length = 0;
        } else if (this.isEnabled()) {
            // The channel passed here is the current one, so on this path only a change in
            // position can trigger reinitialize.
            this.prepare(stream, this.channel);
            length = this.updateChunk(stream, data, offset, length);
            this.position = stream.getPosition();
        } else {
            stream.read(data, offset, length);
        }
        return length;
    }
}
