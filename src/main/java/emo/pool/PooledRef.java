/*
 * Line style that is also a cache handle. Its reset hands it back to ResourcePool so the owning
 * color cache can drop one reference.
 */
package emo.pool;

import emo.border.LineStyle;

public class PooledRef extends LineStyle implements CacheHandle {
    private CacheNode key;

    @Override
    public void setKey(CacheNode key) {
        this.key = key;
    }

    @Override
    public void reset() {
        ResourcePool.releaseRef(this);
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
