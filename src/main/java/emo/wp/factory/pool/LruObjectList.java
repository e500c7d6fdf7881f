/*
 * Holds pool nodes in the inherited array, capped at limit entries, and chains them by recency
 * from oldest through next links to tail, so a full list can evict its least recent unlocked node.
 * Slots emptied by remove go to freeIndexes and are refilled before any eviction happens, and
 * locked nodes are neither removed nor evicted.
 */
package emo.wp.factory.pool;

public class LruObjectList extends ObjectList {
	PoolNode head;
	PoolNode tail;
	PoolNode oldest;
	IntList freeIndexes = new IntList(5);
	int limit;

	public LruObjectList(int sz) {
		super(sz);
		limit = sz;
		head = tail = oldest = null;
	}

	public synchronized void remove(PoolNode node) {
		if (!node.isLocked()) {
			if (tail == node) {
				if (tail.getPrev() != null) {
					tail = tail.getPrev();
				} else {
					tail = tail.getNext();
				}
			}
			if (head == node) {
				head = head.getPrev();
			}
			if (oldest == node) {
				oldest = oldest.getNext();
			}
			if (node.getNext() != null) {
				node.getNext().setPrev(node.getPrev());
			}
			if (node.getPrev() != null) {
				node.getPrev().setNext(node.getNext());
			}
			// The slot is recorded as free rather than compacted away, so every other node keeps
			// its list index.
			freeIndexes.insert(node.getListIndex(), freeIndexes.getCount());
			items[node.getListIndex()] = null;
			node.reset();
			if (getCount() > limit) {
				// With more than limit slots and at least limit live nodes, null slots are
				// squeezed out, survivors are renumbered to their new positions, and the free-slot
				// record is emptied.
				if ((limit <= (getCount() - freeIndexes.getCount()))) {
					for (int i = 0; i < getCount(); i++) {
						PoolNode pn = (PoolNode) get(i);
						if (pn == null) {
							removeRange(i, 1);
							i--;
						} else {
							pn.setListIndex(i);
						}
					}
					freeIndexes.removeRange(0, freeIndexes.getCount());
				}
			}
		}
	}

	/**
	 * Relinks the node just after tail as the most recent one; in an empty chain it becomes head,
	 * oldest and tail at once.
	 */
	public synchronized void moveToFront(PoolNode node) {
		if (head != node) {
			if (head == null) {
				head = oldest = tail = node;
			} else {
				if (node == oldest) {
					oldest = oldest.getNext();
					oldest.setPrev(null);
				} else {
					if (node.getPrev() != null) {
						node.getPrev().setNext(node.getNext());
					}
					if (node.getNext() != null) {
						node.getNext().setPrev(node.getPrev());
					}
				}
				if (head == tail) {
					head.setNext(node); // head == tail
					node.setPrev(head);
					node.setNext(null);
					tail = head = node;
				} else {

					if (tail.getNext() != null) {
						node.setNext(tail.getNext());
						tail.getNext().setPrev(node);
					} else {
						node.setNext(null);
					}
					node.setPrev(tail);
					tail.setNext(node);
					tail = node;
				}
			}
		}
	}

	/**
	 * Only raises the limit and grows the array to match; a smaller value is ignored.
	 */
	public synchronized void setLimit(int sz) {
		if (sz > limit) {
			grow(sz);
			limit = sz;
		}
	}

	public synchronized boolean insert(PoolNode node) {
		// Slot choice: append while below limit, else reuse the most recently freed slot, else
		// take the slot of the first unlocked node from oldest onward; false means every chained
		// node is locked.
		int index = -1;
		if (getCount() < limit) {
			index = getCount();
			insert(node, index);
		} else if (freeIndexes.getCount() != 0) {
			int i = freeIndexes.getCount() - 1;
			index = freeIndexes.get(i);
			items[index] = node;
			freeIndexes.removeAt(i);
		} else { // replace oldest 有可能上次oldest未锁，但本次oldest已锁
			PoolNode o = oldest;
			while (o != null) {
				if (!o.isLocked()) {
					break;
				}
				o = o.getNext();
			}
			if (o == null) {
				return false;
			}
			PoolNode p = o;
			index = p.getListIndex();
			if (p == oldest) {
				oldest = oldest.getNext();
				if (oldest != null) {
					oldest.setPrev(null);
				}
			} else {
				if (p.getNext() != null) {
					p.getNext().setPrev(p.getPrev());
				}
				if (p.getPrev() != null) {
					p.getPrev().setNext(p.getNext());
				}
			}
			if (tail == p) {
				tail = p.getPrev() != null ? p.getPrev() : p.getNext();
			}
			if (head == p) {
				head = p.getPrev();
			}
			p.reset();
			items[index] = node;
		}
		node.setListIndex(index);
		// push to tail
		if (tail != null) {
			if (tail.getNext() != null) {
				tail.getNext().setPrev(node);
				node.setNext(tail.getNext());
			}
			tail.setNext(node);
			node.setPrev(tail);
		} else {
			oldest = node;
		}
		if (tail == head) {
			head = node;
		}
		tail = node;
		return true;
	}

}
