package emo.ss.model.format;

import emo.sheet.AuxSheet;

/**
 * The defined names of a book (LibSet's rangenames): a list of names by index, kept as well in a
 * row of the book's attribute sheet (row 17: one String a column, as LibSet.initRangeNames reads
 * them back). Formulas refer to a name by its index, so a removed name leaves its slot empty and
 * no later name moves. Names are compared without case.
 */
class StrLib {

	String[] strs;

	StrLib() {
		this(0);
	}

	StrLib(int length) {
		strs = new String[length];
	}

	int count() {
		return strs.length;
	}

	String getItem(int index) {
		return index >= 0 && index < strs.length ? strs[index] : null;
	}

	/** Whether the name stands at from or after it. */
	boolean contains(String name, int from) {
		if (name == null) {
			return false;
		}
		for (int i = Math.max(from, 0); i < strs.length; i++) {
			if (name.equalsIgnoreCase(strs[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The index of the name; a name not there yet is added (in the first empty slot, else at the
	 * end) and stored in the sheet's row, unless lookupOnly is set (then -1).
	 */
	int getIndex(AuxSheet sheet, int row, String name, boolean lookupOnly) {
		int empty = -1;
		for (int i = 0; i < strs.length; i++) {
			if (strs[i] == null) {
				if (empty < 0) {
					empty = i;
				}
			} else if (strs[i].equalsIgnoreCase(name)) {
				return i;
			}
		}
		if (lookupOnly || name == null) {
			return -1;
		}
		int index = empty;
		if (index < 0) {
			String[] grown = new String[strs.length + 1];
			System.arraycopy(strs, 0, grown, 0, strs.length);
			strs = grown;
			index = strs.length - 1;
		}
		setItem(sheet, row, index, name);
		return index;
	}

	void setItem(AuxSheet sheet, int row, int index, String name) {
		strs[index] = name;
		if (sheet != null) {
			sheet.setDoorsUnit(row, index, name);
		}
	}

	/** Empties the slot of the name at index (the indexes of the others stay). */
	void remove(AuxSheet sheet, int row, int index) {
		if (index < 0 || index >= strs.length) {
			return;
		}
		strs[index] = null;
		if (sheet != null) {
			sheet.setDoorsUnit(row, index, null);
		}
	}

	/** Renames every slot holding oldName. */
	void replaceItem(AuxSheet sheet, int row, String oldName, String newName) {
		for (int i = 0; i < strs.length; i++) {
			if (strs[i] != null && strs[i].equalsIgnoreCase(oldName)) {
				setItem(sheet, row, i, newName);
			}
		}
	}
}
