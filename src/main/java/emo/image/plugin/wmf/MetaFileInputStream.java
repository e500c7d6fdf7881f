package emo.image.plugin.wmf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A metafile held in memory and read little-endian (as Windows metafiles are stored), with a
 * file pointer that can be moved anywhere in it.
 */
public class MetaFileInputStream {

    private final byte[] data;
    private int pos;

    public MetaFileInputStream(byte[] data) {
        this.data = data;
    }

    public MetaFileInputStream(String path) throws IOException {
        this(readAll(new File(path)));
    }

    private static byte[] readAll(File file) throws IOException {
        byte[] buf = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
                off += n;
            }
        }
        return buf;
    }

    public int getFilePointer() {
        return pos;
    }

    public int getLength() {
        return data.length;
    }

    public void seek(int position) throws IOException {
        if (position < 0) {
            throw new IOException("negative seek offset");
        }
        pos = position;
    }

    public void skip(int n) throws IOException {
        seek(pos + n);
    }

    private int next() throws IOException {
        if (pos >= data.length) {
            throw new IOException("end of metafile");
        }
        return data[pos++] & 0xFF;
    }

    public byte readByte() throws IOException {
        return (byte) next();
    }

    public int readUByte() throws IOException {
        return next();
    }

    public short readShort() throws IOException {
        int lo = next();
        int hi = next();
        return (short) (lo | (hi << 8));
    }

    public int readUShort() throws IOException {
        return readShort() & 0xFFFF;
    }

    public int readInt() throws IOException {
        int b0 = next();
        int b1 = next();
        int b2 = next();
        int b3 = next();
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    /** Reads len bytes into b from off; fails when fewer are left. */
    public void readArray(byte[] b, int off, int len) throws IOException {
        if (pos + len > data.length) {
            throw new IOException("end of metafile");
        }
        System.arraycopy(data, pos, b, off, len);
        pos += len;
    }
}
