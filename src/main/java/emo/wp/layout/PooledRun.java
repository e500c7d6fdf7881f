package emo.wp.layout;

import emo.text.layout.TextRun;
import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.ObjectPool;
import emo.wp.factory.pool.PoolBlock;
import emo.wp.factory.pool.PoolNode;

/**
 * Pooled task bound to a ParaLayout target, whose layout task it becomes; target must be a
 * ParaLayout when clear runs.
 */
public class PooledRun extends PoolNode implements Container
{
    private PoolBlock listener;

    private boolean pooled = true;

    private int index;

    /** Nested acquire calls not yet released. */
    private int holds;

    protected static ObjectPool pool = new ObjectPool();
    private static Container prototype = new PooledRun(null);

    private PooledRun(Object elem)
    {
        setTarget(elem);
    }

    public static PooledRun obtain(Object node)
    {
        // Always taken from the shared pool, with the prototype as template.
        PooledRun task = (PooledRun)pool.acquire(prototype);
        task.setTarget(node);
        return task;
    }

    public void setTarget(Object node)
    {
        target = node;
    }

    /**
     * Holds the task while its paragraph is laid out or painted: a held task stays locked in the
     * LRU cache, so the cache does not evict it (and clear the paragraph's lines) meanwhile.
     * Holds nest; each acquire is matched by a release.
     */
    public void acquire()
    {
        holds++;
        setLocked(true);
    }

    public void release()
    {
        if (holds > 0)
        {
            holds--;
        }
        setLocked(holds > 0);
    }

    public boolean isInUse()
    {
        return holds > 0;
    }

    /**
     * The paragraph's lines were just laid out (RevisionLayout, a balloon's paragraph): the task
     * becomes the most recent of the layout cache, as the paragraph's uses make it
     * (ParaLayout.findOffset), so it is the last to be evicted.
     */
    public void complete()
    {
        ParaLayout.cache.moveToFront(this);
    }

    @Override
    public void reset()
    {
        super.reset();
        cachedHead = null;
        chain = null;
        if (target != null)
        {
            // Detaching under the target's lock puts back the cached first child and unlinks this
            // task together.
            synchronized(target)
            {
                ((TextRun)target).addRunAt(((ParaLayout)target).getCachedFirstChild(), true);
                ((ParaLayout)target).setLayoutTask((PooledRun)null);
                target = null;
            }
        }
        slot = 0;
        slotIndex = 0;
        holds = 0;
        setLocked(false);
        recycle();
    }

    @Override
    public void setBlock(PoolBlock block)
    {
        listener = block;
    }

    @Override
    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public void setFree(boolean isPooled)
    {
        pooled = isPooled;
    }

    @Override
    public Object newInstance()
    {
        return new PooledRun(target);
    }

    @Override
    public int getIndex()
    {
        return index;
    }

    public void recycle()
    {
        // Released only when marked unpooled, then marked pooled so repeated clears release once.
        if (!pooled)
        {
            pool.release(this);
            pooled = true;
        }
    }

    @Override
    public PoolBlock getBlock()
    {
        return listener;
    }

	public boolean isPooled() {
		return pooled;
	}
}
