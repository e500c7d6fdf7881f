package emo.sheet;

import java.util.Objects;

/**
 * Helpers of the sheet storage for values and raw entry arrays.
 */
final class ArrayUtil {

	private ArrayUtil() {
	}

	/**
	 * Writes value into data at pos and pos + 1, high half first, as CellOps.packCellRef reads it
	 * back.
	 */
	static void setValueAt(short[] data, int pos, int value) {
		data[pos] = (short) (value >> 16);
		data[pos + 1] = (short) value;
	}

	/**
	 * Whether two stored values are equal; arrays (entry arrays, strings tables) by their
	 * contents.
	 */
	static boolean valuesEqual(Object a, Object b) {
		return Objects.deepEquals(a, b);
	}
}
