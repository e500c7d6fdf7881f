/*
 * Assigns export indexes to cell number formats. Each format becomes a triple whose first slot is
 * renumbered through refTable, and equal triples share one slot in formatList. Both tables are
 * static, so indexes build up across all callers until reset clears them.
 */
package emo.fc.b.sheetexport;

import emo.fc.attr.IntList;
import emo.ss.model.WorkBook;
import emo.ss.model.format.ExternDataManager;

import java.util.Arrays;
import java.util.Vector;

public class FormatRefRegistry {

	protected static IntList refTable = new IntList();

	protected static Vector<int[]> formatList = new Vector<>();

	//map the referrence index into global one
	private static int mapRefIndex(int ref) {
		int irplaceref = refTable.indexOf(ref);

		if (irplaceref < 0) {
			refTable.add(ref);
			irplaceref = refTable.size() - 1;
		}
		return irplaceref;
	}

	/**
	 * Example on empty tables: fmt -5 builds {1025,0xFFFE,0xFFFE}, and 1025 gets ref index 0. The
	 * triple {0,0xFFFE,0xFFFE} is appended at 0, and repeating the call finds it and returns 0
	 * again.
	 */
	public static int indexOfFormat(int fmt, WorkBook book) {
		int value[];

		if (fmt == -265) {
			fmt = 14849;
			value = new int[] { fmt, 0xFFFE, 0xFFFE };
		} else if (fmt < 0) {
			value = new int[] { 1025, 0xFFFE, 0xFFFE };
		} else {
			int res[] = null;
			ExternDataManager dataManager = book.getExternDataManager();
			if (dataManager != null) {
				res = dataManager.getRefArray(fmt);
			}
			if (res != null) {
				// Cloned so the remapping below leaves the manager's array unchanged.
				value = (int[]) res.clone();
			} else {
				value = new int[] { 1025, 0xFFFE, 0xFFFE };
			}
            if (BiffStyleWriter.isBiff8()) {
              value[1] = 0;
              value[2] = 0;
            }
		}

		if (value[0] == 0) {
			value[0] = mapRefIndex(1025);
		} else {
			value[0] = mapRefIndex(value[0]);
		}

		for (int i = 0, size = formatList.size(); i < size; i++) {
			if (Arrays.equals(formatList.elementAt(i), value))
				return i;
		}

		formatList.addElement(value);

		return formatList.size() - 1;
	}

	public static void reset() {
		refTable.clear();
		formatList.clear();
	}
}
