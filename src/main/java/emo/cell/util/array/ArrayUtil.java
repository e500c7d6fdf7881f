package emo.cell.util.array;

import java.util.Arrays;

/**
 * Arrays that grow and shrink by one element, as the attribute lists of cells keep them.
 */
public final class ArrayUtil {

	private ArrayUtil() {
	}

	/**
	 * A copy of the array with value at the end (a one-element array for null).
	 */
	public static int[] add(int[] array, int value) {
		if (array == null) {
			return new int[] { value };
		}
		int[] result = Arrays.copyOf(array, array.length + 1);
		result[array.length] = value;
		return result;
	}

	public static Object[] append(Object[] array, Object value) {
		if (array == null) {
			return new Object[] { value };
		}
		Object[] result = Arrays.copyOf(array, array.length + 1);
		result[array.length] = value;
		return result;
	}

	/**
	 * A copy of the array without the element at index.
	 */
	public static int[] removeAt(int[] array, int index) {
		int[] result = new int[array.length - 1];
		System.arraycopy(array, 0, result, 0, index);
		System.arraycopy(array, index + 1, result, index, array.length - index - 1);
		return result;
	}
}
