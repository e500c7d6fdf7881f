// Stand-in for the Doraemon ByteArrayPool (not published): reuses byte buffers. getBuf(n) gives a
// buffer of at least n bytes (pooled when one is free), returnBuf puts it back; the pool holds at most
// 512 KB.
package com.alibaba.doraemon.utils;

import java.util.ArrayList;
import java.util.List;

public final class ByteArrayPool {
    private static final int LIMIT = 512 * 1024;
    private static final ByteArrayPool COMMON = new ByteArrayPool();
    private static final List<byte[]> FREE = new ArrayList<>();
    private static int pooledBytes;

    private ByteArrayPool() {
    }

    /** The shared pool; the memory-trim registry it may be given is not needed here. */
    public static ByteArrayPool getCommonByteArrayPool(Object memTrimRegistry) {
        return COMMON;
    }

    public static synchronized byte[] getBuf(int len) {
        for (int i = 0; i < FREE.size(); i++) {
            byte[] b = FREE.get(i);
            if (b.length >= len) {
                FREE.remove(i);
                pooledBytes -= b.length;
                return b;
            }
        }
        return new byte[len];
    }

    public static synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > LIMIT || FREE.contains(buf)) {
            return;
        }
        FREE.add(buf);
        pooledBytes += buf.length;
        while (pooledBytes > LIMIT) {
            pooledBytes -= FREE.remove(0).length;
        }
    }
}
