/*
 * Reference-counted LRU cache kept as a doubly linked list: head is the most recently used node,
 * tail the least. Lookups scan linearly with matches. getOrCreate either moves a match to the
 * front or asks the key to create a handle, stores a copy of the key bound to that handle, and
 * evicts the tail once size exceeds capacity. Every handle returned carries one extra reference,
 * and release removes the node when the count reaches zero.
 */
package emo.pool;

public class LruCache2 {
    private int capacity;
    private int size;
    CacheNode head;
    CacheNode tail;

    LruCache2() {
        this(10);
    }

    LruCache2(int capacity) {
        setCapacity(capacity);
    }

    private void setCapacity(int capacity) {
        // Out-of-range capacities fall back to 10; for example, a capacity of 0 or a negative
        // value gives 10.
        this.capacity = capacity <= 0 || capacity >= Integer.MAX_VALUE ? 10
                : capacity;
    }

    /**
     * Only nodes already bound to a handle are inserted; an unbound node yields null.
     */
    private CacheNode lookupOrInsert(CacheNode node) {
        if (node.hasHandle()) { // pooled;
            CacheNode runningNode = findNode(node);
            if (runningNode != null) { // not create new CacheHandle.
                runningNode.setHandle(node.getHandle());
                moveToFront(node);
                runningNode.setOwner(this);
            } else { // create a new CacheHandle.
                size++;
                pushFront(node);
                // A new entry can push size past capacity, and the tail is dropped at once to
                // bring it back.
                if (isFull())
                    evictLast();
            }
        } else {
            node = null;
        }

        return node;
    }

    private void clearAll() {
        CacheNode prev, iterator = head;
        if (iterator != null) {
            do {
                iterator.discard();
                prev = iterator.getNext();
                iterator = prev;
            } while (iterator != null);
        }
        this.head = this.tail = null;
        this.size = 0;
    }

    private void pushFront(CacheNode node) {
        if (head != null) {
            head.setPrev(node);
            node.setNext(head);
        } else {
            node.setNext(null);
            tail = node;
        }
        node.setPrev(null);
        head = node;
        node.setOwner(this);
    }

    private CacheHandle getCached(CacheNode key) {
        CacheHandle h = null;
        CacheNode node = findNode(key);
        if (node != null && node.hasHandle()) {
            moveToFront(node);
            h = node.getHandle();
        }
        return h;
    }

    private boolean isFull() {
        // Strictly greater, so the list briefly holds capacity + 1 nodes. With capacity 10, the
        // 11th insert makes size 11 and evictLast trims it back to 10.
        return this.size > capacity;
    }

    private CacheNode removeNode(CacheNode key) {
        CacheNode node = findNode(key);
        if (node != null) {
            CacheNode prev = node.getPrev();
            CacheNode next = node.getNext();
            if (prev == null) {// head.
                this.head = next;
                if (next != null) {
                    next.setPrev(prev);
                } else {
                    this.tail = prev;
                }
            } else {
                prev.setNext(next);
                if (next != null) {
                    next.setPrev(prev);
                } else {
                    this.tail = prev;
                }
            }
            size--;
        }
        return node;
    }

    /**
     * A discarded tail has its handle's key set to null, so a handle still held elsewhere then
     * fails tryAcquire, and releaseRef skips it.
     */
    private void evictLast() {
        if (isFull() && tail != null) {
            CacheNode prev = tail.getPrev();
            if (prev != null) {
                prev.setNext(null);
                tail.discard();
                tail = prev;
            } else {
                head.discard();
                head = tail = null;
            }
            size--;
        }
    }

    private CacheNode findNode(CacheNode key) {
        if (!isEmpty() && key != null) {
            CacheNode prev, node = head;
            int size = 0;
            do {
                if (node.matches(key)) {
                    return node;
                }
                size++;
                prev = node.getNext();
                node = prev;
            } while (node != null && size <= this.size);
        }
        return null;
    }

    /**
     * Unlinks the node from its neighbours and relinks it as head. If it was the tail, its
     * predecessor becomes the new tail.
     */
    private void moveToFront(CacheNode node) { // lru. most recently.
        if (this.size > 1 && this.head != node) {
            CacheNode prev = node.getPrev();
            CacheNode next = node.getNext();

            if (prev != null) {
                prev.setNext(next);
            }
            if (next != null) {
                next.setPrev(prev);
            } else {
                tail = prev == null ? node : prev;
            }
            node.setPrev(null);
            node.setNext(head);
            if (head != null)
                head.setPrev(node);
            head = node;
        }
    }

    /**
     * The reference is added to the handle's current key, which is the stored node on a hit and
     * the copied key on a miss. Callers must pair each call with a release.
     */
    synchronized CacheHandle getOrCreate(CacheNode key) {
        CacheHandle h = getCached(key);
        if (h == null) {
            h = key.createHandle();
            if (h != null) {
                CacheNode copyKey = key.copyKey();
                // The copy is bound before insertion because lookupOrInsert skips nodes without a
                // handle.
                copyKey.setHandle(h);
                lookupOrInsert(copyKey);
            }
        }
        if (h != null) {
            h.getKey().incrementRef();
        }
        return h;
    }

    synchronized void clear() {
        clearAll();
    }

    synchronized void release(CacheHandle handle) {
        CacheNode key = handle.getKey();
        if (key != null) {
            // A key without a handle is no longer in the cache, for example after eviction, so
            // only the back-reference is cleared.
            if (key.hasHandle()) { // key in the cache
                key.decrementRef(); // safely
                if (!key.isReferenced()) { // remove from the cache
                    // must remove the key in cache, not the temp key.
                    removeNode(key);
                    key.release();
                    handle.setKey(null);
                }
            } else {
                handle.setKey(null);
            }
        }
    }

    synchronized boolean isEmpty() {
        return size == 0;
    }
}
