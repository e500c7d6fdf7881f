/*
 * Keeps ints in an array whose unused tail is counted by free, so capacity is always count plus
 * free; insert shifts later items right and grows the array, while removeRange shifts them left
 * and shrinks it.
 */
package emo.wp.factory.pool;

public class IntList {
	int[] values;
	int count;
	int free;

	public IntList(int sz) {
		values = new int[sz];
		free = sz;
		count = 0;
	}

	public int getCount() {
		return count;
	}

	void grow(int sz) {
		int[] items = new int[sz];
		int tempLen = free + count;
		System.arraycopy(values, 0, items, 0, sz < tempLen ? sz : tempLen);
		values = items;
		free = sz - count;
	}

	public void insert(int obj, int index) {
		if (free < 1) {
			// A full array doubles once it holds two or more items and otherwise gains one slot,
			// so 4 items in 4 slots grow to 8 slots.
			grow(count + ((count > 1) ? count : 1));
		}
		if (index >= count + free) {
			grow(index + 1);
		}
		if (values != null && index < count) {
			System.arraycopy(values, index, values, index + 1, count - index);
		}
		values[index] = obj;
		count++;
		free--;
	}

	void removeAt(int index) {
		removeRange(index, 1);
	}

	public void removeRange(int start, int count) {
		if (count == 0) {
			return;
		}
		if (start + 1 < this.count) {
			System.arraycopy(values, start + count, values, start, this.count - start - count);
		}
		this.count -= count;
		free += count;
		if (free > this.count) {
			grow(this.count);
		}
	}

	public int get(int index) {
		return values[index];
	}
}
