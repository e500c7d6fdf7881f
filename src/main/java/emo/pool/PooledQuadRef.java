/*
 * Border renderer that is also a cache handle. It keeps a link to the quad key that owns it.
 * Resetting it returns it to ResourcePool instead of clearing renderer state.
 */
package emo.pool;

import emo.border.BorderRenderer;

public class PooledQuadRef extends BorderRenderer implements CacheHandle {
    private CacheNode key;

    @Override
    public void setKey(CacheNode key) {
        this.key = key;
    }

    @Override
    public void reset() {
        ResourcePool.releaseQuadRef(this);
    }

    @Override
    public CacheNode getKey() {
        return key;
    }

    @Override
    public boolean tryAcquire() {
        if (key == null) {
            return false;
        }
        key.acquire();
        return true;
    }
}
