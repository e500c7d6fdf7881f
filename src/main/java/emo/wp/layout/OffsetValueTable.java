/*
 * Keeps a small table of int offsets paired with float values in two parallel arrays, of which
 * only the first count entries are in use. setValues and copyTo fill it, valueAt looks a value up,
 * and shiftOffsets moves every offset by the same amount. Tables are pooled: returnToPool hands
 * one back to LayoutStateUpdater.objectPool once setFree(false) has marked it.
 */
package emo.wp.layout;

import emo.wp.factory.pool.Container;
import emo.wp.factory.pool.PoolBlock;

public class OffsetValueTable implements Container
{
	private int[] offsets;
	private float[] values;
	private short count;
	private PoolBlock block;
	private int index;
	private boolean pooled = true;

	public void allocate()
	{
		// Starting capacity of 5, which copyTo relies on when count is 5 or less.
		this.offsets = new int[5];
		this.values = new float[5];
	}
	// Returns the value stored for the offset, or 0 when there is none; larger tables are searched by halving.
	public float valueAt(long offset)
	{
		int low = 0;
		int high = this.count;
		// Above 21 entries the search assumes ascending offsets; in both paths a missing offset
		// and a stored 0 return the same 0.
		if (high > 21)
		{
			int mid = high / 2;
			high--;
			while (low <= high)
			{
				if (low == high)
				{
					return offset == this.offsets[low] ? this.values[low] : 0.0f;
				}
				// Each pass checks both ends and the middle, then drops the ends: for offsets 0,
				// 10, …, 210 and a lookup of 150, the window goes 0–21 (mid 110), 12–20 (mid 160),
				// then 13–15, where the high end matches.
				if (offset < this.offsets[low] || offset > this.offsets[high])
				{
					return 0.0f;
				}
				if (offset == this.offsets[low])
				{
					return this.values[low];
				}
				if (offset == this.offsets[high])
				{
					return this.values[high];
				}
				if (offset == this.offsets[mid])
				{
					return this.values[mid];
				}
				if (offset >= this.offsets[mid])
				{
					low = mid;
					mid = high;
				}
				low++;
				high = mid - 1;
				mid = (low + high) / 2;
			}
		}
		else
		{
			for (int i = 0; i < this.count; ++i)
			{
				if (this.offsets[i] == offset)
				{
					return this.values[i];
				}
			}
		}
		return 0;
	}
    @Override
	public void setBlock(PoolBlock block)
	{
		this.block = block;
	}
    @Override
	public void setFree(boolean pooled)
	{
		this.pooled = pooled;
	}
	protected void copyTo(OffsetValueTable offsetValueTable)
	{
		// The destination keeps its own arrays when the entries fit its default 5 slots; larger
		// tables get new arrays of exactly count.
		if(this.count > 5)
		{
			offsetValueTable.offsets = new int[this.count];
			offsetValueTable.values = new float[this.count];
		}
		System.arraycopy(this.offsets, 0, offsetValueTable.offsets, 0, this.count);
		System.arraycopy(this.values, 0, offsetValueTable.values, 0, this.count);
		offsetValueTable.count = this.count;
	}
	public void setValues(int[] newOffsets, float[] newValues, short count)
	{
		// Arrays grow only when needed and never shrink; entries past count are kept but ignored.
		if(count > this.offsets.length)
		{
			this.offsets = new int[count];
			this.values = new float[count];
		}
		System.arraycopy(newOffsets, 0, this.offsets, 0, count);
		System.arraycopy(newValues, 0, this.values, 0, count);
		this.count = count;
	}
    @Override
	public void setIndex(int index)
	{
		this.index = index;
	}
	public void returnToPool()
	{
		// pooled starts true, so only a table marked with setPooled(false) is released to the
		// pool it came from (LayoutStateUpdater.objectPool, flushAdjust), and only once.
		if(!this.pooled)
		{
			LayoutStateUpdater.objectPool.release(this);
			this.pooled = true;
		}
	}
	public void shiftOffsets(long delta)
	{
		for (int i = 0; i < this.count; ++i)
		{
			// The long delta is cast to int before it is added to each entry.
			this.offsets[i] += (int)delta;
		}
	}
    @Override
	public String toString()
	{
		String string = String.valueOf(this.count)+"\u4e2a [";
		for (int i = 0; i < this.count; ++i)
		{
			string = string +"offset="+String.valueOf(this.offsets[i])+" value="+String.valueOf(this.values[i]);
			if (i != this.count - 1)
			{
				string = string +"，";
			}
		}
		return string + "]";
	}
    @Override
	public Object newInstance()
	{
		OffsetValueTable offsetValueTable = new OffsetValueTable();
		this.copyTo(offsetValueTable);
		return offsetValueTable;
	}
    @Override
	public PoolBlock getBlock()
	{
		return this.block;
	}
    @Override
	public int getIndex()
	{
		return this.index;
	}
	public OffsetValueTable()
	{
		this.allocate();
	}
}
