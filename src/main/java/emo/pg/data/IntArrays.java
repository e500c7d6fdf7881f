package emo.pg.data;

/**
 * Copies of int arrays with one element added or removed, and their largest element.
 */
public final class IntArrays {
	private IntArrays() {
	}

	/**
	 * A copy of the array with value inserted at index (index equal to the length appends it).
	 */
	public static int[] insertAt(int[] array, int value, int index) {
		int length = array == null ? 0 : array.length;
		int[] result = new int[length + 1];
		if (length > 0) {
			System.arraycopy(array, 0, result, 0, index);
			System.arraycopy(array, index, result, index + 1, length - index);
		}
		result[index] = value;
		return result;
	}

	/**
	 * A copy of the array without the element at index.
	 */
	public static int[] removeAt(int[] array, int index) {
		return emo.cell.util.array.ArrayUtil.removeAt(array, index);
	}

	/**
	 * The largest element (the last selected slide of a selection, for example).
	 */
	public static int max(int[] array) {
		int max = Integer.MIN_VALUE;
		for (int v : array)
			max = Math.max(max, v);
		return max;
	}
}
