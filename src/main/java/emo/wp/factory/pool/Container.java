package emo.wp.factory.pool;

/**
 * An object an ObjectPool hands out and takes back. The pool makes new instances from a template
 * through newInstance, and records in each the block and slot it sits in, so release finds the
 * slot without a search.
 */
public interface Container {
    /**
     * A fresh instance of the same kind, for the pool to fill a slot with.
     */
    Object newInstance();

    void setBlock(PoolBlock block);

    PoolBlock getBlock();

    void setIndex(int index);

    int getIndex();

    /**
     * false while the object is handed out, true once it is back in the pool.
     */
    void setFree(boolean free);
}
