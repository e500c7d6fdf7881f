package emo.image.plugin.common;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * A metafile on disk read and written at any position. writeInt/writeShort write big-endian as
 * RandomAccessFile does; the E methods write little-endian, as metafile records are stored.
 */
public class MetaFileStream {

    private final RandomAccessFile file;

    /** mode "rw" opens for writing (creating the file); any other mode opens for reading. */
    public MetaFileStream(String path, String mode) throws IOException {
        file = new RandomAccessFile(path, mode != null && mode.contains("w") ? "rw" : "r");
    }

    public void close() {
        try {
            file.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }

    public int getFilePointer() throws IOException {
        return (int) file.getFilePointer();
    }

    public int getLength() throws IOException {
        return (int) file.length();
    }

    public void setLength(long length) throws IOException {
        file.setLength(length);
    }

    public void seek(int pos) throws IOException {
        file.seek(pos);
    }

    public void write(byte[] b) throws IOException {
        file.write(b);
    }

    public void writeByte(int v) throws IOException {
        file.writeByte(v);
    }

    public void writeShort(int v) throws IOException {
        file.writeShort(v);
    }

    public void writeInt(int v) throws IOException {
        file.writeInt(v);
    }

    /** Low byte of each character. */
    public void writeBytes(String s) throws IOException {
        file.writeBytes(s);
    }

    public void writeEShort(int v) throws IOException {
        file.write(v & 0xFF);
        file.write((v >>> 8) & 0xFF);
    }

    public void writeEInt(int v) throws IOException {
        file.write(v & 0xFF);
        file.write((v >>> 8) & 0xFF);
        file.write((v >>> 16) & 0xFF);
        file.write((v >>> 24) & 0xFF);
    }

    /** The characters as UTF-16 little-endian. */
    public void writeEChars(String s) throws IOException {
        file.write(s.getBytes(StandardCharsets.UTF_16LE));
    }

    public void fillZero(int count) throws IOException {
        if (count > 0) {
            file.write(new byte[count]);
        }
    }

    /** Overwrites the little-endian int at pos; the file pointer stays where it was. */
    public void modifyIntValue(int pos, int value) throws IOException {
        long here = file.getFilePointer();
        file.seek(pos);
        writeEInt(value);
        file.seek(here);
    }

    public int readEInt() throws IOException {
        int b0 = file.read();
        int b1 = file.read();
        int b2 = file.read();
        int b3 = file.read();
        if ((b0 | b1 | b2 | b3) < 0) {
            throw new IOException("end of metafile");
        }
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    /** Copies length bytes from this stream's position to dest's position. */
    public void streamToEStream(MetaFileStream dest, int length) throws IOException {
        byte[] buf = new byte[8192];
        int left = length;
        while (left > 0) {
            int n = file.read(buf, 0, Math.min(buf.length, left));
            if (n < 0) {
                throw new IOException("end of metafile");
            }
            dest.file.write(buf, 0, n);
            left -= n;
        }
    }
}
