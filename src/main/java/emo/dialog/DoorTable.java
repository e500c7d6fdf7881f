/*
 * Static helpers for a sheet's door data kept in triples of ints. Row values go into a separate
 * sheet at index*3+2 onward.
 */
package emo.dialog;

import emo.sheet.AuxSheet;
import emo.sheet.SheetContext;

public class DoorTable {

	public static void clearDoors(SheetContext context) {
		int[] indexArray = context.getColumnOffsets();
		// Walks triples from the end and sets the third entry of each to 1. A length of 9 touches
		// indexes 8, 5 and 2.
		for (int i = indexArray.length - 3; i >= 0; i -= 3) {
			indexArray[i + 2] = 1;
		}
	}

	public static void setDoorsRow(SheetContext context, Object[][] arr, int index, Object[] values) {
		if (index < 0) {
			// A negative index is found by identity (==) with the values array, searching from the
			// end. It falls back to 0 when not found or when arr is null.
			for (int i = arr == null ? 0 : arr.length; i-- > 0;) {
				if (values == arr[i]) {
					index = i;
					break;
				}
			}
			if (index < 0)
				index = 0;
		}
		if (arr != null)
			arr[index] = values;
		// Example: row 1 maps to base 5, so values[0], values[1] and values[2] go to units 5, 6
		// and 7. A null values array writes three nulls.
		index *= 3;
		index += 2;
		AuxSheet datas = context.findSheet(600001);
		datas.setDoorsUnit(6, index + 2, values != null ? values[2] : null);
		datas.setDoorsUnit(6, index + 0, values != null ? values[0] : null);
		datas.setDoorsUnit(6, index + 1, values != null ? values[1] : null);
	}

	public static void resetDoors(SheetContext context) {
		// Resets to a single zeroed triple.
		context.setIndexArray(new int[3]);
	}

}
