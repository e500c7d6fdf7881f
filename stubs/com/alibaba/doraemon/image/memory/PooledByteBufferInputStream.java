// Stand-in for the Doraemon PooledByteBufferInputStream (not published): reads a pooled buffer as a
// stream.
package com.alibaba.doraemon.image.memory;

import java.io.InputStream;

public class PooledByteBufferInputStream extends InputStream {
    private final PooledByteBuffer buffer;
    private int pos;
    private int mark;

    public PooledByteBufferInputStream(PooledByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        return buffer.size() - pos;
    }

    @Override
    public int read() {
        if (pos >= buffer.size()) {
            return -1;
        }
        byte[] one = new byte[1];
        buffer.read(pos++, one, 0, 1);
        return one[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (pos >= buffer.size()) {
            return -1;
        }
        int n = buffer.read(pos, b, off, len);
        pos += n;
        return n;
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
    public synchronized void reset() {
        pos = mark;
    }
}
