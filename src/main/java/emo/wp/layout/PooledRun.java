package emo.wp.layout;

import emo.text.layout.LayoutNode;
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

    @Override
    public void clear()
    {
        cachedHead = null;
        chain = null;
        if (target != null)
        {
            // Detaching under the target's lock puts back the cached first child and unlinks this
            // task together.
            synchronized(target)
            {
                ((LayoutNode)target).addRunAt(((ParaLayout)target).getCachedFirstChild(), true);
                ((ParaLayout)target).setLayoutTask((PooledRun)null);
                target = null;
            }
        }
        slot = 0;
        slotIndex = 0;
        recycle();
    }

    @Override
    public void setListener(PoolBlock block)
    {
        listener = block;
    }

    @Override
    public void setIndex(int index)
    {
        this.index = index;
    }

    @Override
    public void setPooled(boolean isPooled)
    {
        pooled = isPooled;
    }

    @Override
    public Object copy()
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
    public PoolBlock getListener()
    {
        return listener;
    }

	public boolean isPooled() {
		return pooled;
	}
}
