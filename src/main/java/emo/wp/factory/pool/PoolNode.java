package emo.wp.factory.pool;

/**
 * A node of an LruObjectList: linked from the oldest to the most recent by prev/next, kept at the
 * slot index of the list's items. A locked node is neither removed nor evicted.
 */
public class PoolNode {
    private PoolNode prev;
    private PoolNode next;
    private int index = -1;
    private boolean locked;

    /** The work a pooled node is bound to, and its place in that work (PooledRun). */
    protected Object target;
    protected Object cachedHead;
    protected Object chain;
    protected int slot;
    protected int slotIndex;

    public PoolNode getPrev() {
        return prev;
    }

    public void setPrev(PoolNode prev) {
        this.prev = prev;
    }

    public PoolNode getNext() {
        return next;
    }

    public void setNext(PoolNode next) {
        this.next = next;
    }

    /**
     * The node's slot in the LruObjectList (not Container's getIndex, the pool slot its one
     * subclass PooledRun keeps: the two would share one name and so one slot).
     */
    public int getListIndex() {
        return index;
    }

    public void setListIndex(int index) {
        this.index = index;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Locks the node against eviction (LruObjectList skips locked nodes) or frees it again.
     */
    protected void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Unlinks the node once the list has let go of it.
     */
    public void reset() {
        prev = null;
        next = null;
        index = -1;
    }
}
