/*
 * Views a window [start, start + length) of a char array, optionally tied to a document offset
 * range, and iterates it as a java.text.CharacterIterator. setSegment sets every position field,
 * so a segment is read only after that call. obtain and recycle reuse segments through one shared
 * synchronized pool that keeps only PooledCharSegment instances. The array is held by reference:
 * setSegment, getArray, setCharAt and clone share it, while copy and toCharArray make new arrays.
 */
package emo.text.style2;

import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.List;

public class CharSegment implements java.io.Serializable, Cloneable, java.text.CharacterIterator {

	/**
	 * Indexed by absolute positions; set to null when the segment is released to the pool.
	 */
	protected char array[];

	/**
	 * The start position in <code>array</code> of the text fragment represented
	 * by this segment.
	 */
	public int start;

	/**
	 * The number of array elements representing this text segment.
	 */
	public int length;

	/**
	 * The docuemnt offset of this segment. -1 means the segement is not bind to doucment.
	 */
	public long offset;

	/**
	 * The document end offset of this segment.
	 */
	public long endOffset;

	/** Index just past the last character of the text fragment in <code>array</code>. */
	private int end;

	/** Current index in the CharacterIterator interface. */
	private int index;

	public static void recycle(CharSegment segment) {
		CharSegmentPool pool = CharSegmentPool.getInstance();
		pool.release(segment);
	}

	static class CharSegmentPool {

		private static CharSegmentPool INSTANCE = new CharSegmentPool();

		private List<CharSegment> pool;

		public CharSegmentPool() {
			this.pool = new ArrayList<CharSegment>(11);
		}

		public static CharSegmentPool getInstance() {
			return INSTANCE;
		}

		/**
		 * The contains check, which compares by identity here, keeps one segment from being queued
		 * twice; only array and length are cleared, so the other fields wait for the next
		 * setSegment.
		 */
		public void release(CharSegment segment) {
			if (segment instanceof PooledCharSegment) {
				synchronized (this) {
					if (!this.pool.contains(segment)) {
						segment.array = null;
						segment.length = 0;
						this.pool.add(segment);
					}
				}
			}
		}

		/**
		 * Takes the most recently released segment, or builds a new one outside the lock when the
		 * pool is empty.
		 */
		public CharSegment acquire() {
			synchronized (this) {
				int size = this.pool.size();
				if (size > 0) {
					return this.pool.remove(size - 1);
				}
			}
			return new PooledCharSegment();
		}

	}

	static class PooledCharSegment extends CharSegment {

		private PooledCharSegment() {
		}

	}

	/**
	 * Joins the arrays in order, so {a,b} and {c} give {a,b,c}; a single array is returned itself
	 * without copying, and null gives null.
	 */
	private char[] concat(char[][] arrays) {
		if (arrays == null) {
			return null;
		}

		int length = arrays.length;
		if (length == 1) {
			return arrays[0];
		}

		int totalLength = 0;
		for (int i = 0; i < length; i++) {
			totalLength += arrays[i].length;
		}

		char[] newArray = new char[totalLength];

		int count = 0;
		for (int i = 0; i < length; i++) {
			System.arraycopy(arrays[i], 0, newArray, count, arrays[i].length);
			count += arrays[i].length;
		}

		return newArray;
	}

	public static CharSegment obtain() {
		return CharSegmentPool.getInstance().acquire();
	}

	/**
	 * index is absolute in array, not relative to start; charAtRelative takes relative positions.
	 */
	public char charAt(int index) {

		if ((index < start) || (index >= end)) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return array[index];
	}

	public CharSegment setSegment(char[] newArray, long newOffset, int newStart, int newLength) {

		// A negative offset marks the segment as unbound and sets both ends to -1; otherwise
		// offset 100 with length 5 gives endOffset 105.
		if (newOffset >= 0) {
			this.offset = newOffset;
			this.endOffset = newOffset + newLength;
		} else {
			this.offset = -1;
			this.endOffset = -1;
		}
		array = newArray;
		start = newStart;
		length = newLength;

		end = start + length;

		return this;
	}

	/**
	 * newStart and newLength index into the joined array.
	 */
	public CharSegment setSegments(char[][] charSegs, long newOffset, int newStart, int newLength) {
		return setSegment(concat(charSegs), newOffset, newStart, newLength);
	}

	public void setCharAt(int index, char ch) {
		if ((index < start) || (index >= end)) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		array[index] = ch;
	}

	public void getChars(int srcBegin, int srcEnd, char[] dst) {
		getChars(srcBegin, srcEnd, dst, 0);
	}

	/**
	 * srcBegin and srcEnd count from start and are checked against length: with start 4,
	 * getChars(1, 3, dst, 0) copies array[5] and array[6].
	 */
	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {
		if (srcBegin < 0) {
			throw new StringIndexOutOfBoundsException(srcBegin);
		}
		if (srcEnd > length) {
			throw new StringIndexOutOfBoundsException(srcEnd);
		}
		if (srcBegin > srcEnd) {
			throw new StringIndexOutOfBoundsException(srcEnd - srcBegin);
		}

		System.arraycopy(array, start + srcBegin, dst, dstBegin, srcEnd - srcBegin);
	}

	public char[] getArray() {
		return array;
	}

	public char charAtRelative(int index) {

		if ((index < 0) || (index >= length)) {
			throw new StringIndexOutOfBoundsException(index);
		}

		return charAt(start + index);
	}

	public int getLength() {
		return length;
	}

	/**
	 * Returns a new array in both branches, empty when length is 0.
	 */
	public char[] toCharArray() {
		char[] result = null;
		if (length > 0) {
			result = new char[length];

			getChars(0, length, result);
		} else {
			result = new char[0];
		}
		return result;
	}

	/**
	 * Shallow: the clone shares array, and null comes back only if cloning fails.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();

		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	// interface CharacterIterator

	public char current() {
		return ((length == 0) || (this.index < start) || (this.index >= end)) ? CharacterIterator.DONE : array[index];
	}

	public CharSegment copy() {
		CharSegment cs = (CharSegment) this.clone();

		// Clones the whole backing array so start keeps pointing at the same characters; this
		// throws NullPointerException once release has cleared the array.
		cs.array = (char[]) array.clone();
		cs.start = start;
		cs.length = length;
		cs.offset = offset;
		cs.endOffset = endOffset;
		return cs;
	}

	public char first() {
		index = start;
		return (length == 0) ? CharacterIterator.DONE : array[index];
	}

	public int getBeginIndex() {
		return start;
	}

	public int getEndIndex() {
		return start + length;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Moves to end, then steps back to the last character; an empty segment stays at end.
	 */
	public char last() {
		index = end;
		return (length == 0) ? CharacterIterator.DONE : array[--index];
	}

	public char next() {
		if (++index >= end) {
			index = end;
			return CharacterIterator.DONE;
		} else {
			return current();
		}
	}

	/**
	 * At start it returns DONE without moving the index.
	 */
	public char previous() {
		if (index == start) {
			return CharacterIterator.DONE;
		} else {
			index--;
			return current();
		}
	}

	public char setIndex(int position) {

		if ((position < start) || (position > end)) {
			throw new IllegalArgumentException("bad position: " + position);
		}

		this.index = position;

		// end itself is allowed and reads as DONE, the past-the-end position.
		return ((this.index == end) || (length == 0)) ? CharacterIterator.DONE : array[index];
	}

	public String toString() {
		return array != null ? new String(this.toCharArray()) : "";
	}

}
