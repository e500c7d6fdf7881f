/*
 * Growable Object array with the same count and free bookkeeping as IntList; LruObjectList builds
 * on it and writes items directly.
 */
package emo.wp.factory.pool;

public class ObjectList {
	Object[] items;
	int free;
	int count;

	public ObjectList(int sz) {
		items = new Object[sz];
		free = sz;
		count = 0;
	}

	int getCount() {
		return count;
	}

	void grow(int sz) {
		Object[] items = new Object[sz];
		int tempLen = free + count;
		System.arraycopy(this.items, 0, items, 0, sz < tempLen ? sz : tempLen);
		this.items = items;
		free = sz - count;
	}

	void insert(Object obj, int index) {
		if (free < 1) {
			grow(count + ((count > 1) ? count : 1));
		}
		// Unlike IntList.insert, no growth happens for a far index, so index must lie within the
		// array.
		if (items != null && index < count) {
			System.arraycopy(items, index, items, index + 1, count - index);
		}
		items[index] = obj;
		count++;
		free--;
	}

	void removeRange(int start, int count) {
		if (count == 0) {
			return;
		}
		if (start + 1 < this.count) {
			System.arraycopy(items, start + count, items, start, this.count - start - count);
		}
		this.count -= count;
		free += count;
		// Shrinks to exactly count slots, leaving free at 0, once spare slots outnumber used ones.
		if (free > this.count) {
			grow(this.count);
		}
	}

	Object get(int index) {
		return items[index];
	}

}
