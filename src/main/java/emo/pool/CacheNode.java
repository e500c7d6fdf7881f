/*
 * Base node of the cache's doubly linked list; it also works as a lookup key. Subclasses define
 * matching, handle creation and key copying. The node keeps a reference count, the handle it is
 * bound to and the cache that owns it. release clears all links and then calls onRecycle, so a
 * subclass can return itself to a free list.
 */
package emo.pool;

abstract class CacheNode {
    private CacheNode prev, next;
    private LruCache2 owner;
    /**
     * Counts live users of this node's handle; the owning cache removes the node when it drops
     * back to zero.
     */
    private volatile int refCount;
    /**
     * Set while the key is checked out of a free list in ResourcePool, and cleared when it goes
     * back onto one.
     */
    boolean pooled;
    CacheHandle handle;

    abstract CacheHandle createHandle();

    final void setOwner(LruCache2 owner) {
        this.owner = owner;
    }

    /**
     * Binds both directions at once, so handle.getKey() returns this node right after the call.
     */
    final void setHandle(CacheHandle h) {
        handle = h;
        handle.setKey(this);
    }

    abstract boolean matches(CacheNode key);

    abstract CacheNode copyKey();

    final void setNext(CacheNode next) {
        this.next = next;
    }

    /**
     * Unlike release, this does not call onRecycle. The pool calls it when putting a key back,
     * which would otherwise recurse into recycling.
     */
    synchronized void reset() {
        if (handle != null)
            handle.setKey(null);
        handle = null;
        refCount = 0;
        prev = null;
        next = null;
        owner = null;
    }

    final void setPrev(CacheNode cacheNode) {
        prev = cacheNode;
    }

    synchronized void release() {
        if (handle != null)
            handle.setKey(null);
        handle = null;
        refCount = 0;
        prev = null;
        next = null;
        owner = null;
        onRecycle();
    }

    void onRecycle() {
    }

    final void discard() {
        release();
    }

    final CacheHandle getHandle() {
        return handle;
    }

    /**
     * Saturates at Integer.MAX_VALUE instead of wrapping to negative.
     */
    final synchronized void incrementRef() {
        if (refCount < Integer.MAX_VALUE)
            refCount++;
    }

    /**
     * Never goes below zero, so an extra release leaves the count at 0.
     */
    final synchronized void decrementRef() {
        if (refCount > 0) // check sign.
            refCount--;
    }

    boolean hasHandle() {
        return handle != null;
    }

    final boolean isReferenced() {
        return refCount > 0;
    }

    final CacheNode getPrev() {
        return this.prev;
    }

    final CacheNode getNext() {
        return this.next;
    }

    final LruCache2 getOwner() {
        return owner;
    }

    final synchronized void acquire() {
        incrementRef();
    }
}
