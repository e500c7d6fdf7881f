/*
 * Recycles Container objects in a chain of fixed-size blocks, each with its own free-slot list.
 * acquire takes a slot from the first block with room, makes an object from the given prototype
 * only when that slot is empty, and adds a block behind the head when all blocks are full. release
 * pushes the slot back and moves its block behind the head, or drops a non-head block once it is
 * wholly free, and discardFree lets go of unused objects.
 */
package emo.wp.factory.pool;

public class ObjectPool {
	PoolBlock head = null;
	private int maxSize;
	private int blockSize;

	public ObjectPool() {
		this(512, 256);
	}

	/**
	 * The head block gets incrSize slots and every later block gets maxSize; a maxSize of 0 caps
	 * the pool at one block, and acquire then returns null when it is full.
	 */
	public ObjectPool(int incrSize, int maxSize) {
		blockSize = incrSize;
		this.maxSize = maxSize;
	}

	private Object createItem(Container pobs, PoolBlock blk, int index) {
		Container pob = (Container) pobs.newInstance();
		pob.setBlock(blk);
		pob.setIndex(index);
		return pob;
	}

	public synchronized Object acquire(Container pob) {
		Container t;
		PoolBlock block;
		if (head == null) {
			head = new PoolBlock(blockSize);
			head.items[0] = createItem(pob, head, 0);
			t = (Container) head.items[0];
			t.setFree(false);
		} else {
			block = head;
			while (block != null) {
				if (block.freeCount != 0) {
					break;
				}
				block = block.next;
			}
			if (block != null) {
				if (block.items[block.freeHead] == null) {
					block.items[block.freeHead] = createItem(pob, block, block.freeHead);
				}
				t = (Container) block.items[block.freeHead];
				block.freeHead = block.links[block.freeHead];
				block.freeCount--;
				t.setFree(false);
			} else if (maxSize == 0) {
				return null;
			} else {
				block = new PoolBlock(maxSize);
				block.next = head.next;
				head.next = block;
				block.items[0] = createItem(pob, block, 0);
				t = (Container) block.items[0];
				t.setFree(false);
			}
		}
		return t;
	}

	public synchronized void discardFree(int withfree) {
		PoolBlock block = head;
		int factFree = withfree;
		while (block != null) {
			// Budget example: withfree 10 and a block of 8 slots with 3 in use leaves 7, so its
			// five free objects are kept and 2 remain for the next block.
			factFree -= (block.size - block.freeCount);
			int i = block.freeCount;
			int curr = block.freeHead;
			while (i > 0) {
				if (block.items[curr] != null) {
					if (factFree > 0) {
						factFree--;
					} else {
						block.items[curr] = null; // 不引用了，回收
					}
				}
				curr = block.links[curr];
				i--;
			}
			block = block.next;
		}
		block = head != null ? head.next : null;
		while (block != null) {
			if (block.freeCount == block.size) {
				head.next = block.next;
				PoolBlock tmp = block.next;
				block.clear();
				block = tmp;
			} else {
				block = block.next;
			}
		}
	}

	public synchronized void release(Container pob) {
		PoolBlock p;
		PoolBlock block;
		if (pob != null) {
			block = head;
			p = null;
			PoolBlock pb = pob.getBlock();
			while (block != pb) {
				p = block;
				block = block.next;
			}
			if (block == pob.getBlock()) {
				block.freeCount++;
				block.links[pob.getIndex()] = block.freeHead;
				block.freeHead = pob.getIndex();
				if (p != null && block.freeCount == block.size) {
					p.next = block.next;
					block.clear();
				} else {
					if (p != null) {
						// move the block right behind the head
						p.next = block.next;
						block.next = head.next;
						head.next = block;
					}
				}
			}
		}
	}

}
