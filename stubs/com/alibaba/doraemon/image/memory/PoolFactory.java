// Stand-in for the Doraemon image memory PoolFactory (not published): gives the factory of pooled byte
// buffers.
package com.alibaba.doraemon.image.memory;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;

public final class PoolFactory {
    private static final PoolFactory INSTANCE = new PoolFactory();
    private final PooledByteBufferFactory factory = new PooledByteBufferFactory();

    private PoolFactory() {
    }

    public static PoolFactory getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (Doraemon.getContext() == null && context != null) {
            Doraemon.init(context);
        }
    }

    public PooledByteBufferFactory getPooledByteBufferFactory() {
        return factory;
    }
}
