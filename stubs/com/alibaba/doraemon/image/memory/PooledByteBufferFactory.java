// Stand-in for the Doraemon PooledByteBufferFactory (not published): makes pooled buffers from streams,
// and output streams that end in one. Buffers borrow their arrays from ByteArrayPool.
package com.alibaba.doraemon.image.memory;

import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

public class PooledByteBufferFactory {

    public PooledByteBuffer newByteBuffer(InputStream in) throws IOException {
        PooledByteBufferOutputStream out = newOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteBuffer();
        } finally {
            out.close();
        }
    }

    /** Reads exactly length bytes (fewer if the stream ends first). */
    public PooledByteBuffer newByteBuffer(InputStream in, int length) throws IOException {
        byte[] data = ByteArrayPool.getBuf(Math.max(length, 0));
        int off = 0;
        int n;
        while (off < length && (n = in.read(data, off, length - off)) > 0) {
            off += n;
        }
        return new Buffer(data, off);
    }

    public PooledByteBufferOutputStream newOutputStream() {
        return new PooledByteBufferOutputStream();
    }

    static final class Buffer implements PooledByteBuffer {
        private byte[] data;
        private final int size;

        Buffer(byte[] data, int size) {
            this.data = data;
            this.size = size;
        }

        @Override
        public int size() {
            return size;
        }

        @Override
        public synchronized int read(int offset, byte[] dest, int destOffset, int length) {
            if (data == null) {
                throw new IllegalStateException("buffer closed");
            }
            int n = Math.max(0, Math.min(length, size - offset));
            System.arraycopy(data, offset, dest, destOffset, n);
            return n;
        }

        @Override
        public synchronized void close() {
            if (data != null) {
                ByteArrayPool.returnBuf(data);
                data = null;
            }
        }
    }
}
