// Stand-in for the Doraemon LimitedInputStream (not published): reads at most a given number of bytes of
// another stream.
package com.alibaba.doraemon.image.memory.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    private int left;
    private int markLeft = -1;

    public LimitedInputStream(InputStream in, int limit) {
        super(in);
        if (limit < 0) {
            throw new IllegalArgumentException("limit must be >= 0");
        }
        this.left = limit;
    }

    @Override
    public int read() throws IOException {
        if (left == 0) {
            return -1;
        }
        int b = in.read();
        if (b >= 0) {
            left--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (left == 0) {
            return -1;
        }
        int n = in.read(b, off, Math.min(len, left));
        if (n > 0) {
            left -= n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long s = in.skip(Math.min(n, left));
        left -= s;
        return s;
    }

    @Override
    public int available() throws IOException {
        return Math.min(in.available(), left);
    }

    @Override
    public synchronized void mark(int readLimit) {
        if (in.markSupported()) {
            in.mark(readLimit);
            markLeft = left;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        if (!in.markSupported() || markLeft < 0) {
            throw new IOException("mark not set");
        }
        in.reset();
        left = markLeft;
    }
}
