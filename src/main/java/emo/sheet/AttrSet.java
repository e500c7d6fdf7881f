/*
 * Maps int keys to non-null object values in a chained hash table, each bucket a singly linked
 * list of HashEntry nodes chosen by the key with its sign bit cleared, modulo the table length.
 * put grows the table through rehash once count reaches threshold, then retries itself. values and
 * keys copy the entries out in bucket order, then chain order, into arrays sized by count.
 */
package emo.sheet;

public class AttrSet {

	private int count;

	private float loadFactor;

	private HashEntry table[];

	private int threshold;

	public AttrSet() {

		// Default threshold: (int)(101 * 0.75) = 75.
		this(101, 0.75f);

	}

	public AttrSet(int initialCapacity) {

		this(initialCapacity, 0.75f);

	}

	public AttrSet(int initialCapacity, float loadFactor) {

		// Non-positive arguments fall back to 4 buckets and threshold 3.
		if (initialCapacity <= 0 || loadFactor <= 0) {

			initialCapacity = 4;

			loadFactor = 0.75f;

		}

		this.loadFactor = loadFactor;

		table = new HashEntry[initialCapacity];

		threshold = (int) (initialCapacity * loadFactor);

		// Capacity 1 at 0.75 rounds the threshold down to 0; a load factor of 1 then makes the
		// threshold equal the capacity.
		if (threshold <= 0) {

			this.loadFactor = 1;

			threshold = (int) (initialCapacity * this.loadFactor);

		}

	}

	public int size() {

		return count;

	}

	public synchronized Object put(int key, Object value) {

		if (value == null)
			throw new NullPointerException();

		HashEntry tab[] = table;

		// Masking keeps the index non-negative: key -1 becomes 2147483647, which lands in bucket
		// 33 of 101.
		int index = (key & 0x7FFFFFFF) % tab.length;

		HashEntry e = tab[index];

		for (; e != null; e = e.next) {

			if (e.key == key) {
				Object old = e.value;
				e.value = value;
				return old;
			}
		}

		// Only a new key triggers growth; the retry recomputes the index against the enlarged
		// table.
		if (count >= threshold) {


			rehash();

			return put(key, value);

		}


		e = new HashEntry();

		e.key = key;

		e.value = value;

		e.next = tab[index];

		tab[index] = e;

		count++;

		return null;

	}

	public synchronized boolean containsKey(int key) {

		HashEntry tab[] = table;

		int index = (key & 0x7FFFFFFF) % tab.length;

		for (HashEntry e = tab[index]; e != null; e = e.next) {
			if (e.key == key) {
				return true;
			}
		}

		return false;
	}

	public synchronized Object get(int key) {
		HashEntry tab[] = table;

		int index = (key & 0x7FFFFFFF) % tab.length;

		for (HashEntry e = tab[index]; e != null; e = e.next) {
			if (e.key == key) {
				return e.value;
			}
		}

		return null;
	}

	protected void rehash() {
		int oldCapacity = table.length;

		HashEntry oldMap[] = table;

		if (count > (threshold >>> 1)) {
			// From 101 buckets at 0.75 this gives 203 buckets and threshold 152; each entry is
			// relinked at the head of its new bucket.
			int newCapacity = oldCapacity * 2 + 1;

			HashEntry newMap[] = new HashEntry[newCapacity];

			threshold = (int) (newCapacity * loadFactor);

			table = newMap;

			for (int i = oldCapacity; i-- > 0;) {

				for (HashEntry old = oldMap[i]; old != null;) {

					HashEntry e = old;

					old = old.next;

					int index = (e.key & 0x7FFFFFFF) % newCapacity;

					e.next = newMap[index];

					newMap[index] = e;
				}
			}
		} else {
			// Table is sparse enough: just allow it to fill completely.
			loadFactor = 1;
			threshold = (int) (oldCapacity * loadFactor);
		}
	}

	public synchronized Object remove(int key) {
		HashEntry tab[] = table;

		int index = (key & 0x7FFFFFFF) % tab.length;

		HashEntry e = tab[index];

		// Returns null when no node has the key.
		for (HashEntry prev = null; e != null; prev = e, e = e.next) {
			if (e.key == key) {
				if (prev != null) {
					prev.next = e.next;
				} else {
					tab[index] = e.next;
				}

				count--;

				Object oldValue = e.value;

				return oldValue;
			}
		}

		return null;
	}

	public synchronized void clear() {

		HashEntry tab[] = table;

		// Capacity and threshold are kept.
		for (int index = tab.length; --index >= 0;)
			tab[index] = null;

		count = 0;

	}

	public Object[] values() {

		Object[] objs = new Object[count];

		for (int i = 0, n = 0; i < table.length; i++)
			if (table[i] != null) {
				HashEntry e = table[i];
				while (e != null) {
					objs[n++] = e.value;
					e = e.next;
				}
			}

		return objs;
	}

	public int[] keys() {

		int d[] = (count == 0 ? new int[0] : new int[count]);

		for (int i = 0, n = 0; i < table.length; i++)
			if (table[i] != null) {
				HashEntry e = table[i];
				while (e != null) {
					d[n++] = e.key;
					e = e.next;
				}
			}

		return d;
	}

}
