/*
 * Maps long keys to long values in a chained hash table built like AttrSet's, with a caller-chosen
 * missing value standing for absence: get and remove return it for an unknown key, and put returns
 * it when the key was new. The hash folds the key's high and low 32 bits together by XOR, then
 * clears the sign bit and takes the modulo.
 */
package emo.sheet;

public class LongMap {

	private int count;

	private float loadFactor;

	private LongEntry table[];

	private int threshold;

	private long missingValue;


	public LongMap(int initialCapacity, float loadFactor, long missingValue) {

		if (initialCapacity <= 0 || loadFactor <= 0) {

			initialCapacity = 4;

			loadFactor = 0.75f;

		}

		this.loadFactor = loadFactor;

		table = new LongEntry[initialCapacity];

		threshold = (int) (initialCapacity * loadFactor);

		// Capacity 1 at 0.75 rounds the threshold down to 0, so the load factor becomes 1.
		if (threshold <= 0) {

			this.loadFactor = 1;

			threshold = (int) (initialCapacity * this.loadFactor);

		}

		this.missingValue = missingValue;

	}


	public LongMap(long missingValue) {

		this(101, 0.75f, missingValue);

	}


	public synchronized long get(long key) {

		LongEntry tab[] = table;

		// Keys 1 and 4294967296 both fold to 1 and share a bucket; the full long comparison still
		// tells them apart.
		int h = (int) (key >>> 32 ^ key);

		int index = (h & 0x7FFFFFFF) % tab.length;

		for (LongEntry e = tab[index]; e != null; e = e.next) {

			if (e.key == key) {

				return e.value;

			}

		}

		return missingValue;

	}


	public synchronized long put(long key, long value) {

		// The missing value marks absent keys, so it cannot be stored.
		if (value == missingValue)

			throw new NullPointerException();

		LongEntry tab[] = table;

		int h = (int) (key >>> 32 ^ key);

		int index = (h & 0x7FFFFFFF) % tab.length;

		LongEntry e = tab[index];

		for (; e != null; e = e.next) {

			if (e.key == key) {

				long old = e.value;

				e.value = value;

				return old;

			}

		}

		// Only a new key grows the table; the retry re-indexes against the larger table.
		if (count >= threshold) {


			rehash();

			return put(key, value);

		}


		e = new LongEntry();

		e.key = key;

		e.value = value;

		e.next = tab[index];

		tab[index] = e;

		count++;

		return missingValue;

	}


	protected void rehash() {


		int oldCapacity = table.length;

		LongEntry oldMap[] = table;

		if (count > (threshold >>> 1)) {

			// From 101 buckets at 0.75 this gives 203 buckets and threshold 152.
			int newCapacity = oldCapacity * 2 + 1;

			LongEntry newMap[] = new LongEntry[newCapacity];

			threshold = (int) (newCapacity * loadFactor);

			table = newMap;

			for (int i = oldCapacity; i-- > 0;) {

				for (LongEntry old = oldMap[i]; old != null;) {

					LongEntry e = old;

					old = old.next;

					long k = e.key;

					// Same fold as in get and put, with the operands swapped.
					int index = ((int) (k ^ k >>> 32) & 0x7FFFFFFF) % newCapacity;

					e.next = newMap[index];

					newMap[index] = e;

				}

			}

		} else {

			loadFactor = 1;

			threshold = (int) (oldCapacity * loadFactor);

		}

	}


	public synchronized long remove(long key) {

		LongEntry tab[] = table;

		int index = ((int) (key >>> 32 ^ key) & 0x7FFFFFFF) % tab.length;

		LongEntry e = tab[index];

		for (LongEntry prev = null; e != null; prev = e, e = e.next) {

			if (e.key == key) {

				if (prev != null) {

					prev.next = e.next;

				} else {

					tab[index] = e.next;

				}

				count--;

				long oldValue = e.value;

				return oldValue;

			}

		}

		return missingValue;

	}


	public synchronized void clear() {

		LongEntry tab[] = table;

		// Capacity and threshold are kept.
		for (int index = tab.length; --index >= 0;) {

			tab[index] = null;

		}



		count = 0;

	}


}
