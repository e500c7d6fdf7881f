/*
 * Contract for pooled objects that a cache hands out: each holds a back-reference to its cache
 * node and can add a reference to it.
 */
package emo.pool;

public interface CacheHandle {

    void setKey(CacheNode key);

    CacheNode getKey();

    boolean tryAcquire();
}
