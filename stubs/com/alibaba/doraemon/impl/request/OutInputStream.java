// Stand-in for the Doraemon request OutInputStream (not published): a response body read from bytes in
// memory or from a local file.
package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.RequestInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class OutInputStream extends RequestInputStream {
    private final byte[] bytes;
    private final File file;
    private InputStream in;
    private int pos;
    private int mark;

    private OutInputStream(byte[] bytes, File file) {
        this.bytes = bytes;
        this.file = file;
    }

    public static OutInputStream fromBytes(byte[] bytes) {
        return new OutInputStream(bytes == null ? new byte[0] : bytes, null);
    }

    public static OutInputStream fromLocalFile(File file) {
        return new OutInputStream(null, file);
    }

    @Override
    public int length() {
        return bytes != null ? bytes.length : (int) file.length();
    }

    @Override
    public byte[] toBytes() {
        if (bytes != null) {
            return bytes.clone();
        }
        byte[] out = new byte[length()];
        try (FileInputStream f = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < out.length && (n = f.read(out, off, out.length - off)) > 0) {
                off += n;
            }
        } catch (IOException e) {
            return null;
        }
        return out;
    }

    private InputStream stream() throws IOException {
        if (in == null) {
            in = new FileInputStream(file);
            long skipped = 0;
            while (skipped < pos) {
                long s = in.skip(pos - skipped);
                if (s <= 0) {
                    break;
                }
                skipped += s;
            }
        }
        return in;
    }

    @Override
    public int read() throws IOException {
        if (bytes != null) {
            return pos < bytes.length ? bytes[pos++] & 0xff : -1;
        }
        int b = stream().read();
        if (b >= 0) {
            pos++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (bytes != null) {
            if (pos >= bytes.length) {
                return -1;
            }
            int n = Math.min(len, bytes.length - pos);
            System.arraycopy(bytes, pos, b, off, n);
            pos += n;
            return n;
        }
        int n = stream().read(b, off, len);
        if (n > 0) {
            pos += n;
        }
        return n;
    }

    @Override
    public int available() {
        return Math.max(0, length() - pos);
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        mark = pos;
    }

    @Override
    public synchronized void reset() throws IOException {
        pos = mark;
        if (in != null) {
            in.close();
            in = null;
        }
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
            in = null;
        }
    }
}
