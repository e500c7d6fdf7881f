// Stand-in for the Doraemon PooledByteBuffer (not published): bytes held by the image memory pool,
// read by position; close() gives them back.
package com.alibaba.doraemon.image.memory;

import java.io.Closeable;

public interface PooledByteBuffer extends Closeable {
    int size();

    /** Copies length bytes from offset into dest at destOffset; returns how many were copied. */
    int read(int offset, byte[] dest, int destOffset, int length);

    @Override
    void close();
}
