package emo.fc.attr;

import java.util.Arrays;

/** A growable list of ints. */
public class IntList {
	private int[] values;
	private int size;
	private int level;

	public IntList() {
		this(10);
	}

	public IntList(int capacity) {
		values = new int[capacity > 0 ? capacity : 1];
	}

	private void ensure(int count) {
		if (count > values.length)
			values = Arrays.copyOf(values, Math.max(count, values.length * 2));
	}

	public void add(int value) {
		ensure(size + 1);
		values[size++] = value;
	}

	public void append(int value) {
		add(value);
	}

	/** Adds value unless the list holds it already. */
	public void addUnique(int value) {
		if (indexOf(value) < 0)
			add(value);
	}

	/** Inserts value at index, moving the later values up. */
	public void insert(int index, int value) {
		ensure(size + 1);
		System.arraycopy(values, index, values, index + 1, size - index);
		values[index] = value;
		size++;
	}

	public int get(int index) {
		if (index >= size)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + size);
		return values[index];
	}

	/** The value at index, null past the end (a list used as a map from indexes). */
	public Integer lookup(int index) {
		return index >= 0 && index < size ? Integer.valueOf(values[index]) : null;
	}

	public int elementAt(int index) {
		return get(index);
	}

	public int valueAt(int index) {
		return get(index);
	}

	public int getValue(int index) {
		return get(index);
	}

	public int getLength(int index) {
		return get(index);
	}

	public int getOffset(int index) {
		return get(index);
	}

	public int getLast() {
		return get(size - 1);
	}

	/** Replaces the last value (the innermost level when the list is used as a stack). */
	public void setLast(int value) {
		set(size - 1, value);
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public void set(int index, int value) {
		if (index >= size)
			throw new ArrayIndexOutOfBoundsException(index + " >= " + size);
		values[index] = value;
	}

	public int size() {
		return size;
	}

	public int getCount() {
		return size;
	}

	public int indexOf(int value) {
		for (int i = 0; i < size; i++) {
			if (values[i] == value)
				return i;
		}
		return -1;
	}

	public boolean contains(int value) {
		return indexOf(value) >= 0;
	}

	/** As a set of indexes: whether index was marked. */
	public boolean isUsed(int index) {
		return contains(index);
	}

	public void markUsed(int index) {
		addUnique(index);
	}

	/** Removes the value at index and returns it. */
	public int removeAt(int index) {
		int value = get(index);
		System.arraycopy(values, index + 1, values, index, size - index - 1);
		size--;
		return value;
	}

	public int remove(int index) {
		return removeAt(index);
	}

	public int removeLast() {
		return removeAt(size - 1);
	}

	/** Removes the first occurrence of value; false when there is none. */
	public boolean removeValue(int value) {
		int index = indexOf(value);
		if (index < 0)
			return false;
		removeAt(index);
		return true;
	}

	public int[] toArray() {
		return Arrays.copyOf(values, size);
	}

	public void clear() {
		size = 0;
	}

	/** Drops unused capacity. */
	public void compact() {
		if (values.length > size)
			values = Arrays.copyOf(values, Math.max(size, 1));
	}

	public void release() {
		clear();
		compact();
	}

	public void dispose() {
		release();
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
