/*
 * Slots of one pool block, chained to the next block; free slots form a list through links,
 * starting at freeHead.
 */
package emo.wp.factory.pool;

public class PoolBlock {
	int size;
	int freeCount;
	int freeHead;
	Object[] items;
	int[] links;
	PoolBlock next;

	public PoolBlock(int sz) {
		size = sz;
		// Slot 0 starts taken; ObjectPool fills it right after creating the block.
		freeCount = size - 1;
		freeHead = 1;
		next = null;
		items = new Object[size];
		links = new int[size];
		for (int i = 1; i < size; i++) {
			links[i - 1] = i;
		}
	}

	public void clear() {
		if (items != null) {
			int i = 0, l = items.length;
			for (; i < l; i++) {
				items[i] = null;
			}
			items = null;
		}
		links = null;
		next = null;
	}
}
