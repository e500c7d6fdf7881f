// Stand-in for the Doraemon MemoryUtil (not published): the Java heap figures of this process.
package com.alibaba.doraemon.utils;

public final class MemoryUtil {
    private MemoryUtil() {
    }

    /** {max, total, free, used} heap bytes. */
    public static long[] getHeapDalvik() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        long free = rt.freeMemory();
        return new long[]{rt.maxMemory(), total, free, total - free};
    }
}
