// Stand-in for the Doraemon PooledByteBufferOutputStream (not published): collects written bytes into a
// pooled buffer.
package com.alibaba.doraemon.image.memory;

import com.alibaba.doraemon.utils.ByteArrayPool;

import java.io.OutputStream;

public class PooledByteBufferOutputStream extends OutputStream {
    private byte[] buf = ByteArrayPool.getBuf(16 * 1024);
    private int count;

    private void ensure(int extra) {
        if (count + extra > buf.length) {
            byte[] bigger = ByteArrayPool.getBuf(Math.max(buf.length * 2, count + extra));
            System.arraycopy(buf, 0, bigger, 0, count);
            ByteArrayPool.returnBuf(buf);
            buf = bigger;
        }
    }

    @Override
    public synchronized void write(int b) {
        ensure(1);
        buf[count++] = (byte) b;
    }

    @Override
    public synchronized void write(byte[] b, int off, int len) {
        ensure(len);
        System.arraycopy(b, off, buf, count, len);
        count += len;
    }

    public synchronized int size() {
        return count;
    }

    /** The bytes written so far, in a buffer of their own. */
    public synchronized PooledByteBuffer toByteBuffer() {
        byte[] copy = ByteArrayPool.getBuf(count);
        System.arraycopy(buf, 0, copy, 0, count);
        return new PooledByteBufferFactory.Buffer(copy, count);
    }

    @Override
    public synchronized void close() {
        if (buf != null && buf.length > 0) {
            ByteArrayPool.returnBuf(buf);
            buf = new byte[0];
            count = 0;
        }
    }
}
