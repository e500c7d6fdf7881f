package emo.image.plugin.tif;

import java.io.EOFException;
import java.io.IOException;

/** A TIFF file in memory read at any position, in the byte order its header names (II or MM). */
public class SeekInputStream {

    private final byte[] data;
    private final boolean littleEndian;
    private int pos;

    public SeekInputStream(byte[] data, boolean littleEndian) {
        this.data = data;
        this.littleEndian = littleEndian;
    }

    public void seek(int position) throws IOException {
        if (position < 0 || position > data.length) {
            throw new IOException("seek outside the file: " + position);
        }
        pos = position;
    }

    private int next() throws IOException {
        if (pos >= data.length) {
            throw new EOFException();
        }
        return data[pos++] & 0xFF;
    }

    public int readUnsignedShort() throws IOException {
        int a = next();
        int b = next();
        return littleEndian ? a | (b << 8) : (a << 8) | b;
    }

    public int readInt() throws IOException {
        int a = readUnsignedShort();
        int b = readUnsignedShort();
        return littleEndian ? a | (b << 16) : (a << 16) | b;
    }
}
