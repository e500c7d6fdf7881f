// Stand-in for the Doraemon Throwables (not published): rethrows a checked exception unchecked.
package com.alibaba.doraemon.image.utils;

public final class Throwables {
    private Throwables() {
    }

    public static RuntimeException propagate(Throwable t) {
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        throw new RuntimeException(t);
    }
}
