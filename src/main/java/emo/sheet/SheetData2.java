/*
 * Keeps the sheet's per-code columns of short[] cells, each row's reference count and two flag
 * bits, and returns the row a cell ends up in after every edit. The top four bits of a code choose
 * the kind: 0 (isLinkedType) and 1 (isFormulaType) hold entry cells, 2 (isTypeTwo) holds objects
 * found by value through findFreeSlot and cellValue. Writes go through findCell and internCell to
 * reuse an equal row, and through setCellRaw to keep the refIndex buckets and the copy-tracking
 * maps in step. releaseRefCell and removeRefLink raise and lower the counts of the children that
 * entries point to. Cross-store copies (copyCell, propagateCell, moveCell) rebuild children
 * recursively, and columns 3 and 4 hold staged entry lists that clearKey and mergeRefColumn fold
 * into real cells.
 */
package emo.sheet;

import emo.core.CharUtils;
import emo.ebeans.BeanStrings;
import emo.file.storage.DocumentHandler;
import emo.resource.defaults.DefaultUnits;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.text.font.FontFamily;
import emo.wp.funcs.pagenum.PageNumberSetting;
import emo.wp.funcs.zoom.ZoomValue;

import java.util.Arrays;

/**
 * Holds deduplicated cells, one store column per code, with the column taken from the low 16 bits
 * of the code. In every column, row 0 holds the int[] flag and reference-count mask and real cells
 * start at row 1. A cell is a short[] of triples: an entry code, then the high and low shorts of
 * an int joined by CellOps.packCellRef. Cells that more than one owner shares are copy-on-write:
 * callers get back a possibly different row and must store it.
 */
public final class SheetData2 {

	/**
	 * Shared zero-length cell that initDefaults stores in row 1 of three columns, so all three
	 * rows hold this same instance.
	 */
	private static final short[] EMPTY_SHORTS = new short[0];
	/**
	 * Defaults for rows 1 to 8 of column 8, picked by nextCellOrDefault; the store gets clones,
	 * but nextCellOrDefault returns the shared array itself for a row that was empty.
	 */
	static final short[] defaultUnit1 = DefaultUnits.create(1);
	static final short[] defaultUnit2 = DefaultUnits.create(2);
	static final short[] defaultUnit3 = DefaultUnits.create(3);
	static final short[] defaultUnit4 = DefaultUnits.create(4);
	static final short[] defaultUnit5 = DefaultUnits.create(5);
	static final short[] defaultUnit6 = DefaultUnits.create(6);
	static final short[] defaultUnit7 = DefaultUnits.create(7);
	static final short[] defaultUnit8 = DefaultUnits.create(8);
	static final int[] INDEX_CODES = {0, 8, 67108873, 201326602, 8, 67108873, 201326602, 268435467, 268435468, 268435469,
			268435470, 268435471, 268435472, 268435473, 268435474, 268435475, 268435476, 268435477, 268435478,
			268435479, 268435480, 268435481, 268435482, 268435483, 268435484, 268435485, 268435486, 268435487,
			268435488, 268435489, 268435490, 268435491, 268435492, 268435493, 268435494, 268435495, 268435496,
			268435497, 268435498, 268435499, 268435500, 268435501, 268435502, 268435503, 268435504, 268435505,
			268435506, 268435478, 268435478, 268435478, 268435478, 268435478, 268435478, 268435478, 268435478,
			268435478, 268435478, 268435478, 268435503, 268435503, 268435479, 268435479, 268435479, 268435479,
			268435479, 268435479, 268435479, 268435479, 268435479, 268435479, 268435487, 268435487, 268435487,
			268435487, 268435487, 268435487, 268435487, 268435487, 268435487, 268435487, 268435487, 268435487,
			268435487, 268435506, 268435506, 268435506, 268435506, 268435506, 268435506, 268435506, 536870963,
			536870970, 536870970, 536870970, 536870970, 536870970, 536870970, 536870970, 536870970, 536870968,
			536870968, 536870968, 536870968, 536870968, 536870968, 536870968, 536870972, 536870972, 536870972,
			536870972, 536870972, 536870972, 536870967, 536870964, 536870965, 536870966, 536870966, 536870966,
			536870966, 536870966, 536870966, 536870966, 536870966, 536870966, 536870966, 536870966, 536870966,
			536870966, 536870966, 536870971, 536870971, 536870971, 536870971, 536870971, 536870971, 536870973,
			536870973, 536870973, 536870973, 536870973, 268435521, 536870973, 536870973, 536870973, 536870976,
			536870969, 268435478, 268435478, 268435478, 268435478, 268435478, 536870969, 536870966, 268435478,
			268435479, 536870968, 268435506, 268435506, 536870971, 536870971, 536870971, 536870971, 536870971,
			536870966, 268435479, 268435479, 268435479, 268435483, 536870979, 536870979, 536870966, 536870967};
	static final int[] ALL_CODES = {8, 67108873, 201326602, 268435467, 268435468, 268435469, 268435470, 268435471, 268435472,
			268435473, 268435474, 268435475, 268435476, 268435477, 268435478, 268435479, 268435480, 268435481,
			268435482, 268435483, 268435484, 268435485, 268435486, 268435487, 268435488, 268435489, 268435490,
			268435491, 268435492, 268435493, 268435494, 268435495, 268435496, 268435497, 268435498, 268435499,
			268435500, 268435501, 268435502, 268435503, 268435504, 268435505, 268435506, 536870963, 536870964,
			536870965, 536870966, 536870967, 536870968, 536870969, 536870970, 536870971, 536870972, 536870973,
			536870974, 536870975, 536870976, 268435521, 536870978, 536870979, 268435524};
	
	/**
	 * Set only by markModified; while this store or the source has it on, copyCell records
	 * source-to-target rows in forwardMap and reverseMap.
	 */
	private boolean tracking;
	/**
	 * The source store whose rows forwardMap and reverseMap describe; a copy from a different
	 * source clears both maps and takes its place.
	 */
	private SheetData2 trackOwner;
	/**
	 * Maps packKey(code, source row) to packKey(code, row here); reverseMap holds the opposite
	 * direction so setCellRaw can drop a pair when that target row is overwritten. A lookup result
	 * of 0 is read as no entry.
	 */
	private LongMap forwardMap;
	private LongMap reverseMap;
	/**
	 * While true, findCell skips refIndex and scans linearly, and removeRefLink and replaceRefs
	 * leave counts unchanged.
	 */
	private boolean suspended;
	/**
	 * Chooses between setDoorsUnit and setDoorsUnitWithoutRS in storeColumnFlags; copyCell sets it
	 * false on the target store before writing.
	 */
	boolean syncEnabled;
	/**
	 * When true, subtractRefCount deletes a cell as soon as its count reaches 0 through
	 * clearCellRefs, which lowers its children's counts in turn and can cascade down the tree.
	 */
	boolean clearOnZero;
	private DataSheet cellStore;
	/**
	 * refIndex[column][n] lists in ascending order, from slot 1, the rows whose cell holds n
	 * triples, with slot 0 as the list's count. A value of -1 in refIndex[column][0][0] means the
	 * column's lists are not built yet.
	 */
	private int[][][] refIndex;
	
	/**
	 * The parent's state overrides the caller's action: modified forces 2, locked and not modified
	 * forces 1. With 1 the columns are sized and three default cells flagged; with 2 column 8 and
	 * the column 1 row 0 object come from the editor's store; with anything but 2, empty rows 1 to
	 * 8 of column 8 get their defaults.
	 */
	SheetData2(AuxSheet store, int action) {
		// Runs before CodeTable.sheetSlots and codeMap are read below.
		CodeTable.initialize();
		syncEnabled = true;
		clearOnZero = false;
		cellStore = (DataSheet) store;
		if(store.getParent().isModified()) {
			action = 2;
		} else {
			if(store.getParent().isLocked()) {
				action = 1;
			}
		}
		if(action == 1) {
			store.ensureCapacity(CodeTable.sheetSlots.length + 8);
			store._ensureCapacity(columnIndex(8), 10);
			initDefaults();
		}
		// One slot per store column (sheetSlots plus 8); ensureRefIndex widens it when a higher
		// column index appears.
		refIndex = new int[CodeTable.sheetSlots.length + 8][][];
		if(action == 2) {
			// Each non-null row of column 8 is deep-copied from the editor's store, while the
			// column 1 row 0 object is shared as the same instance.
			AuxSheet src = store.getParent().getParentContext().getEditor().cellStore;
			int col = columnIndex(8);
			int rows = src.getColumnCount(col);
			for(int r = 1; r < rows; r++) {
				short[] data = (short[])src.getDoorsUnit(col, r);
				if(data != null) {
					store.setDoorsUnit(col, r, data.clone());
				}
			}
			store.setDoorsUnit(1, 0, src.getDoorsUnit(1, 0));
		} else {
			int col = columnIndex(8);
			nextCellOrDefault(col, 1);
			nextCellOrDefault(col, 2);
			nextCellOrDefault(col, 3);
			nextCellOrDefault(col, 4);
			nextCellOrDefault(col, 5);
			nextCellOrDefault(col, 6);
			nextCellOrDefault(col, 7);
			nextCellOrDefault(col, 8);
		}
	}
	
	/**
	 * Moves one reference from (colSrc, rowSrc) to (code, rowDst). Within one store replaceRefs
	 * does both sides at once. Across stores the source call passes -1 as the new code, so only
	 * the old row loses a count, and the target call passes -1 as the old code, so only the new
	 * row gains one. Example: a and b differ, replaceCellRef(c, 4, x, a, c, 9, act, b) lowers row
	 * 4 of c in a and raises row 9 of c in b. rowDst is returned unchanged, also when either store
	 * is null.
	 */
	public static final int replaceCellRef(int colSrc, int rowSrc, int unused1,
			SheetData2 src, int code, int rowDst, int action, SheetData2 dst) {
		if(src == null || dst == null) {
			return rowDst;
		}
		if(src == dst) {
			rowDst = src.replaceRefs(colSrc, rowSrc, unused1, code, rowDst, action);
		} else {
			src.replaceRefs(colSrc, rowSrc, unused1, -1, -1, -1);
			rowDst = dst.replaceRefs(-1, -1, -1, code, rowDst, action);
		}
		return rowDst;
	}
	
	/**
	 * Merges element's entries into the cell at (col, row) and returns the row now holding the
	 * result. Empty slot: element (cloned when isStore) is interned, so the row may differ. Shared
	 * or flagged cell: the merge is interned elsewhere and the old row is left as it is. Plain
	 * cell: an equal existing row wins; otherwise counts move for each changed entry and the row
	 * is overwritten. A null element returns row for an existing cell and -1 for an empty slot.
	 */
	private int putCell(int col, int row, short[] element, boolean isStore) {
		short[] upd = null;
		short[] old = cellArray(col, row);
		if(old == null) {
			if(element == null) {
				return -1;
			}
			upd = isStore? (short[])element.clone() : element;
			row = internCell(upd, col);
		} else if(element != null) {
			short[] ele = CellOps.mergeEntries(old, element, true);
			if(!isPlainCell(col, row)) {
				row = internCell(ele, col);
			} else {
				int r = findCell(col, ele);
				if(r >= 1) {
					row = r;
				} else {
					// For each new triple, updateRef lowers the child the old cell pointed to
					// under that code and raises the new one; an entry whose row stays the same
					// leaves counts alone.
					for(int i = 0; i < element.length; i += 3) {
						updateRef(old, element[i], CellOps.packCellRef(element[i + 1], element[i + 2]), true);
					}
					setCellRaw(col, row, ele);
				}
			}	
		}
		return row;
	}
	
	/**
	 * Returns a positive row holding an equal cell, or else the negated row where a new cell
	 * should go: a free row, or the append position. Example, linear path: 5 rows, no match, row 3
	 * empty → -3; no empty row → -5. A null value asks for the append position only, and an empty
	 * column gives -1.
	 */
	private final int findCell(int code, short[] value) {
		int ret = 0;
		int codeIndex = columnIndex(code);
		if(value == null) {
			ret = -cellStore.getColumnCount(codeIndex);
		} else {
			int rows = cellStore.getColumnCount(codeIndex);
			if(rows == 0) {
				ret = -1;
			} else if(!suspended && !isLinkedType(code)) {
				// indexed lookup by entry count
				int refcol = value.length/3;
				ensureRefIndex(codeIndex, refcol);
				int maybeOverflow = refIndex[codeIndex][refcol][0];
				int[] list = refIndex[codeIndex][refcol];
				// Only cells with the same number of triples are compared, so the scan covers one
				// bucket, capped at the list's last slot.
				maybeOverflow = Math.min(maybeOverflow, list.length - 1);
				Object[] doorsUnitArray = cellStore.dataCell[codeIndex];
				if (doorsUnitArray != null) {
					int len = doorsUnitArray.length;
					short[] cell = null;
					for (int i = 1; i <= maybeOverflow; i++) {
						ret = list[i];
						if(ret >= 1 && ret < len) {
							cell = (short[])doorsUnitArray[ret];
						} else {
							ret = 1;
						}
						if(cell != null && sameCells(cell, value)) {
							return ret;
						}
					}
					// With no match, the lowest empty row from 1 up is offered, or the data
					// array's length when every row is filled.
					for (int i = 1; i < len; i++) {
						if(doorsUnitArray[i] == null) {
							return -i;
						}
					}
					return -len;
				}
				ret = -1;
			} else {
				// linked codes are only searched when bit 0x02000000 is set
				boolean cur = (code & 0x02000000) != 0;
				boolean linked = isLinkedType(code);
				// Linked codes without that bit never match an existing row, so every intern of
				// such a code takes a free or new row.
				if(linked && !cur) {
					ret = -rows;
				} else {
					Object[] doorsUnitArray = cellStore.dataCell[codeIndex];
					short[] cell = null;
					// Scans downward, so the empty row remembered last is the lowest one; ret
					// stays 0 only when no row is empty, and then the append position is used.
					for(int i = rows - 1; i >= 1; i--) {
						cell = (short[])doorsUnitArray[i];
						if(cell == null) {
							ret = -i;
						} else if(Arrays.equals(cell, value)) {
							ret = i;
							return ret;
						}
					}
					if(ret >= 0) {
						ret = -rows;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Copies (code, rowSrc) of src into dst and returns its row there, rebuilding each linked
	 * child by recursion and each named object by findFreeSlot in dst. rowDst ≥ 1 writes straight
	 * into that row; otherwise the copy is interned. With writeOneCell and code2 == code, only
	 * triples whose codes appear in the sorted list data2 are kept, and -1 is returned when none
	 * match; nested copies of the same code are filtered the same way.
	 */
	private static final int copyCell(final SheetData2 src, final int code, final int rowSrc, 
			final SheetData2 dst, int rowDst, boolean writeRef, final boolean writeOneCell, 
			final int code2, short[] data2) {
		// While tracking, a source row already copied into dst from the same src returns its
		// earlier row: the mapped cell's children get one more count each and no new copy is made.
		// A copy from a different src clears both maps first.
		if(dst.tracking || src.tracking) {
			if(dst.trackOwner == null) {
				dst.trackOwner = src;
				if(dst.forwardMap == null) {
					dst.forwardMap = new LongMap(0L); 
					dst.reverseMap = new LongMap(0L); 
				} 
			}
			if(dst.trackOwner == src) {
				long index = dst.forwardMap.get(packKey(code, rowSrc));
				if(index != 0) {
					short[] shorts = dst.cellArray(code, (int)index);
					if(shorts != null) {
						dst.releaseRefs(shorts);
					}  
					// The cast keeps the low 32 bits of packKey, which is the row: packKey(c, 17)
					// casts back to 17.
					return (int)index;
				} 
			} else {
				dst.trackOwner = src;
				if(dst.forwardMap == null) {
					dst.forwardMap = new LongMap(0L); 
				} else {
					dst.forwardMap.clear();
				} 
				if(dst.reverseMap == null) {
					dst.reverseMap = new LongMap(0L); 
				} else {
					dst.reverseMap.clear();
				} 
			}
		}
		short[] data = src.cellArray(code, rowSrc);
		if(data == null) {
			return -1;
		}
		if(writeOneCell && code2 > 0 && code == code2) {
			syncRefColumn(src, dst);
			data = mergeCells(data, data2);
			if(data == null) {
				return -1;
			}
		} else if(dst.tracking || data.length > 0) {
			syncRefColumn(src, dst);
			data = (short[])data.clone();
		}
		
		// Walks triples from the end and stops at the first negative entry code, so leading parent
		// links are not followed here; propagateCell handles them. A linked entry's row becomes
		// its child's row in dst; a value entry's row becomes dst's slot for a clone of the value,
		// where row 1 holding nothing maps to 1 again and a missing value past row 1 becomes -1.
		for (int i = data.length - 3; i >= 0; i -= 3) {
			short content = data[i];
			if(content < 0) {
				break;
			}
			
			int codeContent = linkedIndexOf(content);
			if(codeContent > 0) {
				ArrayUtil.setValueAt(data, i + 1, copyCell(src, codeContent, CellOps.packCellRef(data[i + 1], data[i + 2]), 
						dst, -1, false, writeOneCell, code2, data2));
			}
			int typeTwoCode = formulaIndexOf(content);
			if(typeTwoCode > 0) {
				int rowSrc2 = CellOps.packCellRef(data[i + 1], data[i + 2]);
				if (rowSrc2 >= 1) {
					Object v = src.cellValue(typeTwoCode, rowSrc2);
					if (rowSrc2 > 1 && v == null) {
						ArrayUtil.setValueAt(data, i + 1, -1);
					} else {
						int idx = dst.findFreeSlot(cloneValue(v), typeTwoCode);
						ArrayUtil.setValueAt(data, i + 1, idx);
					}
				}
			}
		}

		// From here on, storeColumnFlags on dst writes through setDoorsUnitWithoutRS.
		dst.syncEnabled = false;
		int idx = -1;
		// A fixed target row is overwritten directly, bypassing setCellRaw and findCell, and only
		// the new cell's children gain counts.
		if(rowDst >= 1) {
			dst.cellStore.setDoorsUnit(columnIndex(code), rowDst, data);
			dst.releaseRefs(data);
			idx = rowDst;
		}
		if(idx == -1) {
			idx = dst.internCell(data, code);
		}
		// Both directions are recorded, so a later copy of the same source row reuses idx, and a
		// later overwrite of idx through setCellRaw can drop the pair for formula-type codes.
		if(dst.tracking || src.tracking) {
			dst.forwardMap.put(packKey(code, rowSrc), packKey(code, idx));
			dst.reverseMap.put(packKey(code, idx), packKey(code, rowSrc));
		}
		return idx;
	}
	
	/**
	 * Cross-store move with no fixed target row; see moveCell.
	 */
	public static final int transferCell(SheetData2 src, SheetData2 dest, int col, int row) {
		return moveCell(src, dest, col, row, -1);
	}
	
	/**
	 * Within one store only code 201326602 is duplicated. That code passes isLinkedType without
	 * bit 0x02000000, so findCell never matches it and the interned clone lands on a free or new
	 * row. Other codes, or a missing cell, return row unchanged. Across stores copyCell copies the
	 * cell and its children.
	 */
	public static final int transferCellOpt(SheetData2 src, SheetData2 dst, int col,
			int row, int tableId) {
		if(src == dst) {
			if(col == 201326602) {
				short[] data = src.cellArray(col, row);
				if(data != null) {
					row = dst.internCell((short[])data.clone(), col);
				}
			}
		} else {
			row = copyCell(src, col, row, dst, -1, false, false, -1, null);
		}
		return row;
	}
	
	public static final int transferCellIdx(SheetData2 src, SheetData2 dst, int col,
			int row, int tableId, int rowDst) {
		return transferCellOpt(src, dst, col, row, tableId);
	}
	
	/**
	 * rows is sorted in place, so the caller's array comes back reordered; copyCell then keeps
	 * only the triples whose codes appear in it. A null or empty list returns -1 before anything
	 * is copied.
	 */
	public static final int transferSortedCell(SheetData2 src, SheetData2 dest, 
			int col, int row, int rowDest, short[] rows) {
		int ret = -1;
		if(rows == null || rows.length == 0) {
			return -1;
		} else {
			Arrays.sort(rows);
		}
		ret = copyCell(src, col, row, dest, -1, false, true, col, rows);
		return ret;
	}
	
	/**
	 * Searches vs[low..high] and returns the index of find, or its insertion point negated without
	 * a -1 offset. Example: slots [_, 3, 7] and find 5 → low ends at 2, result -2, and
	 * updateRefCounts inserts at 2. An empty range (low 1, high 0) gives -1. In the single-slot
	 * case a larger find gives -(low+1) and a smaller one -low.
	 */
	private static int binarySearchInts(int[] vs, int find, int low, int high) {
		if(low == high) {
			if(vs[low] == find) {
				return low;
			} else if(vs[low] < find) {
				return -(low + 1);
			} else if(vs[low] > find) {
				return -low;
			}
		}
		int quit = -1;
		while (low <= high) {
			final int mid = (high + low) >> 1;
			final int compareValue = vs[mid];
			if (compareValue < find) {
				low = mid + 1;
			} else if (compareValue > find) {
				high = mid - 1;
			} else {
				quit = mid;
				break;
			}
		}
		if (quit < 0) {
			quit = -low;
		}
		return quit;
	}
	
	/**
	 * Writes dest into column col from row 2, or after the last row when the column already has 2
	 * or more, and returns the first row written. point == 1 first empties every row, so dest
	 * replaces the column from row 2. Example: 5 existing rows → dest[0] at 5; empty column → at
	 * 2. A null dest returns -1, and rows 0 and 1 never receive dest data.
	 */
	private int appendColumns(Object[] dest, int col, int point) {
		int quit = 2;
		if (dest == null) {
			quit = -1;
		} else {
			int codeIndex = columnIndex(col);
			int rowOldCount = cellStore.getColumnCount(codeIndex);
			if (point == 1) {
				for (int i = 0; i < rowOldCount; i++) {
					cellStore.setDoorsUnit(codeIndex, i, null);
				}
				rowOldCount = 0;
			}
			if (rowOldCount >= 2) {
				quit = rowOldCount;
			}
			int rowCount = dest.length;
			cellStore._ensureCapacity(codeIndex, quit + rowCount + 3);
			for (int i = 0, n = quit; i < rowCount; i++, n++) {
				cellStore.setDoorsUnit(codeIndex, n, dest[i]);
			}
		}
		return quit;
	}
	
	/**
	 * Searches a sorted list padded with trailing zeros and returns the index found or -(insertion
	 * point + 1). Example: [2, 5, 9, 0, 0] and 6 → high trimmed to 2, result -3, insertion at 2.
	 * An all-zero list gives -1.
	 */
	private static int binarySearchShorts(short[] vs, short find) {
		int low = 0, high = vs.length - 1;
		// trailing zeros are unused slots
		for(int i = high; i >= 0; i--) {
			if(vs[high] == 0) {
				high--;
			} else {
				break;
			}
		}
		// One live element: 0 on a match, -1 (insert before) when it is larger, -2 (insert after)
		// when it is smaller.
		if(low == high) {
			return vs[low] == find ? 0 : vs[low] > find || vs[low] == 0? -1 : -2;
		}
		while (low <= high) {
			final int mid = (high + low) >> 1;
			final short m = vs[mid];
			if (m < find) {
				low = mid + 1;
			} else if (m > find) {
				high = mid - 1;
			} else {
				return mid;
			}
		}
	    return -(low + 1);
	}
	
	/**
	 * Copies arrays and CharUtils values so the copy in dst holds its own instance; any other
	 * object, such as a String, is returned as the same instance.
	 */
	private static Object cloneValue(Object vs) {
		if(vs instanceof short[]) {
			vs = ((short[])vs).clone();
		} else if(vs instanceof int[]) {
			vs = ((int[])vs).clone();
		} else if(vs instanceof byte[]) {
			vs = ((byte[])vs).clone();
		} else if(vs instanceof long[]) {
			vs = ((long[])vs).clone();
		} else if(vs instanceof float[]) {
			vs = ((float[])vs).clone();
		} else if(vs instanceof double[]) {
			vs = ((double[])vs).clone();
		} else if(vs instanceof CharUtils) {
			vs = ((CharUtils)vs).clone();
		} else if(vs instanceof char[]) {
			vs = ((char[])vs).clone();
		} else if(vs instanceof boolean[]) {
			vs = ((boolean[])vs).clone();
		}
		return vs;
	}
	
	/**
	 * Moves row between refIndex buckets of column col: inc adds it in sorted place to bucket
	 * colCount, dec removes it from bucket col2. A full bucket is grown first. Example: bucket
	 * with count 2 and slots 3, 7, adding row 5 → count 3, slots 3, 5, 7. A row already listed is
	 * not added twice, and a row missing from col2's bucket is left alone.
	 */
	private final void updateRefCounts(int col, int colCount, int col2, int row, boolean inc, boolean dec) {
		if(inc) {
			ensureRefIndex(col, colCount);
			int count = refIndex[col][colCount][0];
			if(count >= refIndex[col][colCount].length - 1) {
				refIndex[col][colCount] = growIntArray(refIndex[col][colCount], count);
			}
			int i = binarySearchInts(refIndex[col][colCount], row, 1, count);
			if(i < 0) {
				i = -i;
				// i inside the list shifts the tail one slot right; i == count + 1 appends at the
				// end.
				if(count >= i) {
					refIndex[col][colCount][0]++;
					count++;
					System.arraycopy(refIndex[col][colCount], i, refIndex[col][colCount], i + 1, count - i);
					refIndex[col][colCount][i] = row;
				} else if(i == count + 1) {
					refIndex[col][colCount][0]++;
					refIndex[col][colCount][i] = row;
				}
			}
		} 
		if(dec) {
			ensureRefIndex(col, col2);
			int count = refIndex[col][col2][0];
			int j = binarySearchInts(refIndex[col][col2], row, 1, count);
			if(j > 0 && j <= count) {
				System.arraycopy(refIndex[col][col2], j + 1, refIndex[col][col2], j, count - j);
				refIndex[col][col2][0]--;
			}
		}
	}
	
	/**
	 * Appends the serialized form of (col, row) to bytes. With b set and a leading link to column
	 * 8 or above, the parent is written first, up to 50 steps up the chain, and the link triple is
	 * skipped. Linked entries are written inline as their whole child cell with the level reset to
	 * 0, value entries as CellOps.writeCellValue bytes, and every other triple as three raw
	 * shorts. Null or empty cells write nothing.
	 */
	private void writeCell(int col, int row, boolean b, int level, ByteBuilder bytes, int formatVersion) {
		short[] data = cellArray(col, row);
		if(data != null && data.length != 0) {
			int dataLength = data.length;
			int colStart = 0;
			int tCol = decodeColumn(data[0]);
			if(b && tCol >= 8 && level <= 50) {
				int tRow = CellOps.packCellRef(data[1], data[2]);
				writeCell(tCol, tRow, true, level + 1, bytes, formatVersion);
				colStart = 1;
			}
			for (int i = colStart != 0 ? 3 : 0; i < dataLength; i += 3) {
				int linkedIndex = 0;
				int len = 0;
				if((linkedIndex = linkedIndexOf(data[i])) > 0) {
					int tRow = CellOps.packCellRef(data[i + 1], data[i + 2]);
					writeCell(linkedIndex, tRow, true, 0, bytes, formatVersion);
				} else if ((len = formulaIndexOf(data[i])) > 0) {
					Object value = cellValue(len, CellOps.packCellRef(data[i + 1], data[i + 2]));
					if(value != null) {
						CellOps.writeCellValue(value, null, bytes, formatVersion);
					}
				} else {
					// advance reserves the 6 bytes first, so size - 6 is where this triple starts.
					bytes.advance(6);
					Bytes.putShort(bytes.data, bytes.size - 6, data[i]);
					Bytes.putShort(bytes.data, bytes.size - 4, data[i + 1]);
					Bytes.putShort(bytes.data, bytes.size - 2, data[i + 2]);
				}
			}
		}
	}
	
	/**
	 * Writes v as row 0 of the column; syncEnabled picks the plain setter or the WithoutRS one.
	 */
	private void storeColumnFlags(int code, int[] v) {
		if(syncEnabled) {
			cellStore.setDoorsUnit(columnIndex(code), 0, v);
		} else {
			cellStore.setDoorsUnitWithoutRS(columnIndex(code), 0, v);
		}
	}
	
	/**
	 * Only rows from target's count up to source's count are copied; rows target already has are
	 * never compared or replaced. Example: source 12 rows, target 9 → rows 9 to 11 are cloned
	 * over, skipping null ones.
	 */
	private static void syncRefColumn(SheetData2 source, SheetData2 target) {
		final int s = source.columnCount(8);
		final int t = target.columnCount(8);
		if(s > t) {
			for(int i = t; i < s; i++) {
				short[] cell = source.cellArray(8, i);
				if(cell != null) {
					target.cellStore.setDoorsUnit(columnIndex(8), i, cell.clone());
				}
			}
		}
	}
	
	/**
	 * Follows the parent chain of (col, row) in src and copies each parent into dst, stopping at a
	 * cell whose leading code doesn't decode or whose decoded code lacks bit 0x04000000. A parent
	 * goes to the same row in dst when dst has nothing there or an equal cell; otherwise it is
	 * interned and the child at rowDst is rewritten to point to the new row. The recursion passes
	 * writeOneCell as whether the parent kept its row.
	 */
	private static final void propagateCell(SheetData2 src, SheetData2 dst, int col, int row,
			boolean copyRef, boolean writeOneCell, int rowDst) {
		short[] cell = src.cellArray(col, row);

		if (cell == null || cell.length == 0) {
			if (!writeOneCell) {
				// With no source cell and writeOneCell false, the row part at index 1 of dst's
				// cell at rowDst is set to -1.
				dst.storeRefPart(dst.cellArray(col, rowDst), 1, -1, col, rowDst);
			}
		} else {
			short form = cell[0];
			int linkedType = decodeColumn(form);
			if(linkedType <= 0 || (linkedType & 0x04000000) == 0) {
				return;
			}
			int linkedRow = CellOps.packCellRef(cell[1], cell[2]);
			linkedType = decodeColumn(form);
			short[] srcArray = src.cellArray(linkedType, linkedRow);
			short[] dstArray = dst.cellArray(linkedType, linkedRow);
			boolean writeCell = dstArray == null || Arrays.equals(srcArray, dstArray);
			int i2 = copyCell(src, linkedType, linkedRow, dst, writeCell ? linkedRow : -1, copyRef, false, -1, null);
			if(!writeCell) {
				short[] items = dst.cellArray(col, rowDst);
				if(items != null && decodeColumn(items[0]) > 0) {
					dst.storeRefPart(items, 1, i2, col, rowDst);
				}
			}
			propagateCell(src, dst, linkedType, linkedRow, copyRef, writeCell, i2);
		}
	}
	
	/**
	 * When link is a linked entry code absent from items, child row extra gains one count;
	 * compactCell uses it for parent entries the merged cell doesn't already hold.
	 */
	private final void addRefIfMissing(short[] items, int link, int extra) {
		int code = linkedIndexOf(link);
		if(code > 0) {
			if(CellOps.binarySearchEntry(items, link, items.length) < 0) {	
				releaseRefCell(code, extra, 1);
			}
		}
	}
	
	/**
	 * Writes row into items at position code through ArrayUtil.setValueAt (callers pass 1, the row
	 * part of the leading triple) and, when both column and row2 are positive, stores items back
	 * at (code2, row2).
	 */
	private void storeRefPart(short[] items, int code, int row, int code2, int row2) {
		ArrayUtil.setValueAt(items, code, row);
		int codeIndex = columnIndex(code2);
		if(codeIndex > 0 && row2 > 0) {
			cellStore.setDoorsUnit(codeIndex, row2, items);	
		}
	}
	
	/**
	 * Keeps counts right when entry code of items is set to row. Absent entry: rowFixed raises
	 * row's count. Entry present with another row a: a loses one count and, with rowFixed, row
	 * gains one. Same row: nothing. Example: entry k holds 4, row 9, rowFixed → child 4 down,
	 * child 9 up. Non-linked codes are ignored.
	 */
	private final void updateRef(short[] items, int code, int row, boolean rowFixed) {
		int code2 = linkedIndexOf(code);
		if(code2 > 0) {
			int rowLinked = CellOps.binarySearchEntry(items, code, items.length);
			if(rowLinked < 0) {
				if(rowFixed) {
					releaseRefCell(code2, row, 1);
				}
			} else {
				// The two pre-increments read the shorts after the code, i.e. the triple's row.
				int a = CellOps.packCellRef(items[++rowLinked], items[++rowLinked]);
				if(a != row) {
					removeRefLink(code2, a, 1);
					if(rowFixed) {
						releaseRefCell(code2, row, 1);
					}
				}
			}
		}
	}
	
	/**
	 * Same result as Arrays.equals for short[], compared from the last element down.
	 */
	private static final boolean sameCells(short[] v1, short[] v2) {
		if(v1 == v2) {
			return true;
		}
		if(v1 == null || v2 == null) {
			return false;
		}
		int len1 = v1.length;
		int len2 = v2.length;
		if(len2 != len1) {
			return false;
		}
		for(int i = len1 - 1; i >= 0; i--) {
			if(v1[i] != v2[i]) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * isPlain true gives a clone the caller may change freely; false gives the stored mask itself,
	 * so changes to it show in the store even before storeColumnFlags.
	 */
	private int[] getFlagArray(int code, boolean isPlain) {
		Object result = cellStore._getCellObj(columnIndex(code), 0);
		if(isPlain) {
			return result == null ? null : (int[])((int[])result).clone();
		} else {
			return (int[]) result;
		}
	}
	
	/**
	 * Returns a larger copy: null → twice capacity; otherwise twice the length, or capacity + 1
	 * when capacity already reaches that. Example: length 10, capacity 9 → 20; capacity 25 → 26.
	 * New slots are 0, which reads as count 0 with no flags.
	 */
	static final int[] growIntArray(int[] array, int capacity) {
		int[] newArray;
		if(array == null) {
			newArray = new int[capacity * 2];
		} else {
			newArray = new int[capacity >= array.length * 2 ? capacity + 1 : array.length * 2];
			System.arraycopy(array, 0, newArray, 0, array.length);
		}
		return newArray;
	}
	
	/**
	 * Returns the parent cell named by the leading triple, or null when the first code doesn't
	 * decode or the stored row is Integer.MAX_VALUE.
	 */
	private final short[] nextCell(short[] items) {
		if(items.length != 0) {
			int first = decodeColumn(items[0]);
			if(first > 0) {
				int refRow = CellOps.packCellRef(items[1], items[2]);
				if(refRow != Integer.MAX_VALUE) {
					return cellArray(first, refRow);
				}
			}
		}
		return null;
	}
	
	/**
	 * Grows the outer array to exactly minCapacity, keeping inner arrays by reference with new
	 * slots null; a smaller minCapacity returns old as is.
	 */
	static final int[][] growIntMatrix(int[][] old, int minCapacity) {
		if(old == null) {
			old = new int[minCapacity][];
		} else if(minCapacity > old.length) {
			int[][] n = new int[minCapacity][];
			System.arraycopy(old, 0, n, 0, old.length);
			old = n;
		} 
		return old;
	}
	
	/**
	 * Across stores, after transferCellOpt copies the cell and its children, propagateCell copies
	 * its parent chain with writeOneCell set; within one store only transferCellOpt runs.
	 */
	public static final int moveCell(SheetData2 src, SheetData2 dest, int col, int row, int rowDest) {
		int m = transferCellOpt(src, dest, col, row, rowDest);
		if(src != dest) {
			propagateCell(src, dest, col, row, false, true, m);
		}
		return m;
	}
	
	/**
	 * A null cell clears the row's two flag bits, keeping count and bit 31. For formula-type codes
	 * it also drops the tracking pair pointing at this row and moves the row between refIndex
	 * buckets by entry count; writing null over null for such a code returns without touching the
	 * store. The write runs with the command manager silenced and then restores the state isBusy
	 * reported.
	 */
	private void setCellRaw(int code, int row, short[] cell) {
		if(cell == null) {
			int[] mask = (int[])cellStore._getCellObj(columnIndex(code), 0);
			if(mask != null && mask.length > row) {
				mask[row] &= 0x9fffffff;
			}
		}
		int codeIndex = columnIndex(code);
		if (isFormulaType(code)) {
			short[] old = (short[])cellStore._getCellObj(codeIndex, row);
			// A different array at this row ends the copy-tracking link, so the source row no
			// longer maps here.
			if(cell != old && forwardMap != null) {
				long a = reverseMap.remove(packKey(code, row));
				if(a != 0) {
					forwardMap.remove(a);
				}
			}
			if(cell != null && old != null) {
				int colCount = cell.length/3;
				int colOld = old.length/3;
				// An equal triple count keeps the row in its current bucket.
				if(colCount != colOld) {
					updateRefCounts(codeIndex, colCount, colOld, row, true, true);
				}
			} else if(cell != null && old == null) {
				updateRefCounts(codeIndex, cell.length/3, -1, row, true, false);
			} else if(cell == null && old != null) {
				// Deleting also zeroes the count and both flags, keeping only bit 31.
				clearFlagBit(code, row);
				updateRefCounts(codeIndex, -1, old.length/3, row, false, true);
			} else { 
				return;
			}
		}
		DocumentHandler manager = cellStore.getParent().getCommandManager();
		boolean silent = manager.isBusy();
		manager.setSilent(true);
		cellStore.setDoorsUnit(codeIndex, row, cell);
		manager.setSilent(silent);
	}
	
	/**
	 * Gives every child that items links to one more count. The backward scan stops at the first
	 * entry code ≤ 0, so leading parent links are skipped; rows of Integer.MAX_VALUE or below 1
	 * are ignored.
	 */
	private final void releaseRefs(short[] items) {
		int val = 0;
		for (int i = items.length - 3; i >= 0; i -= 3) {
			if(items[i] > 0) {
				int linkedCode = linkedIndexOf(items[i]);
				if(linkedCode > 0) {
					val = CellOps.packCellRef(items[i + 1], items[i + 2]);
					if(val != Integer.MAX_VALUE && val >= 1) {
						releaseRefCell(linkedCode, val, 1);
					}
				}
			} else {
				break;
			}
		}			
	}
	
	/**
	 * Top four bits 0; with isFormulaType's 1 these make up isReferenceType, while isTypeTwo's 2
	 * marks object columns.
	 */
	static final boolean isLinkedType(int type) {
		return (0xf0000000 & type) == 0;
	}
	
	/**
	 * Adds val to row's int, creating a mask sized to the column's data array when there is none
	 * and growing it when row reaches its last slot, then sets mask[0] to 1. The caller must store
	 * the returned array, which may be new.
	 */
	private int[] addRefCount(int[] mask, int code, int row, int val) {
		if(mask == null) {
			Object[] cellArray = cellStore.dataCell[columnIndex(code)];
			int arrlen = cellArray == null? 0 : cellArray.length;
			mask = new int[arrlen];
		}
		if(row >= mask.length - 1) {
			mask = growIntArray(mask, row);
		}
		mask[row] += val;
		mask[0] = 1;
		return mask;
	}
	
	/**
	 * Keeps the triples of v1 whose codes appear in v2, in v2's order, or returns null when none
	 * do; v2 holds bare codes, not triples. Example: v2 {3, 5, 8} with 3 and 8 in v1 → 6 shorts,
	 * the triple for 3 then the one for 8.
	 */
	private static final short[] mergeCells(short[] v1, short[] v2) { 
		int len2 = v2.length;
		int len1 = v1.length;
		short[] merged = new short[len2 * 3]; 
		int k = 0;
		for(int i = 0; i < len2; i++) {
			int code = CellOps.binarySearchEntry(v1, v2[i], len1);
			if(code >= 0) {
				int crow = k * 3;
				merged[crow] = v1[code++];
				merged[crow + 1] = v1[code++];
				merged[crow + 2] = v1[code];
				k++;
			}
		}
		if(k == 0) {
			return null;
		} else if (k == len2){
			return merged;
		}
		short[] r = new short[k * 3];
		System.arraycopy(merged, 0, r, 0, r.length);
		return r;
	}
	
	static final boolean isFormulaType(int type) {
		return (0xf0000000 & type) == 0x10000000;
	}
	
	/**
	 * Lowers the count by val, not below 0, and only when it was at least 1; bits 29 and 30 are
	 * kept and bit 31 is cleared. Example: count 3, val 5 → 0. With clearOnZero a zero count
	 * deletes the cell through clearCellRefs. mask[0] becomes 1.
	 */
	private int[] subtractRefCount(int[] mask, int code, int row, int val) {
		if(mask == null) {
			Object[] cellArray = cellStore.dataCell[columnIndex(code)];
			int arrlen = cellArray == null? 0 : cellArray.length;
			mask = new int[arrlen];
		}
		if(row >= mask.length - 1) {
			mask = growIntArray(mask, row);
		}
		// low 29 bits hold the reference count, bits 29 and 30 the flags
		int count = mask[row] & 0x1fffffff;
		if(count >= 1) {
			count = Math.max(count - val, 0);
			mask[row] = mask[row] & 0x60000000 | count;
		}
		if(clearOnZero && count == 0) {
			clearCellRefs(code, row);
		}
		mask[0] = 1;
		return mask;
	}
	
	static final boolean isTypeTwo(int code) {
		return (0xf0000000 & code) == 0x20000000;
	}
	
	/**
	 * Maps an entry code through CodeTable.codeMap and returns the mapped code only when its top
	 * bits are 2 (isTypeTwo); 0, negatives and codes past the map give -1.
	 */
	public static final int formulaIndexOf(int index) {
		if (index <= 0 || index >= CodeTable.codeMap.length) {
			return -1;
		} else {
			return typeMask(index) == 0x20000000 ? CodeTable.codeMap[index] : -1;
		}
	}
	
	/**
	 * Stores the shared empty cell in row 1 of three fixed columns before the setters, which
	 * return early on a missing cell. These codes pass isFormulaType, so false sets bits 30 and
	 * 29: the rows are never plain, so edits copy them, and clearCellRefs, which needs isFlagSet,
	 * never deletes them.
	 */
	private void initDefaults() {
		cellStore.setDoorsUnit(columnIndex(268435468), 1, SheetData2.EMPTY_SHORTS);
		setBoolFlag(268435468, 1, false);
		setFlagAt(268435468, 1, false);
		cellStore.setDoorsUnit(columnIndex(268435469), 1, SheetData2.EMPTY_SHORTS);
		setBoolFlag(268435469, 1, false);
		setFlagAt(268435469, 1, false);
		cellStore.setDoorsUnit(columnIndex(268435470), 1, SheetData2.EMPTY_SHORTS);
		setBoolFlag(268435470, 1, false);
		setFlagAt(268435470, 1, false);
	}
	
	/**
	 * Low 16 bits pick the store column: 0x10000005 and 0x20000005 both give 5.
	 */
	static final int columnIndex(int code) {
		return (0x0000ffff & code);
	}
	
	/**
	 * bits == 0 clears flag f's bit; otherwise bits is ORed in. A missing mask is created, sized
	 * to the column count, only when setting, and grown when row reaches its last slot. The write
	 * always uses setDoorsUnit.
	 */
	private final void setFlagBits(int code, int row, int f, int bits) {
		int codeIndex = columnIndex(code);
		if(codeIndex >= 0) {
			int[] mask = (int[])cellStore._getCellObj(codeIndex, 0);
			if(mask != null || bits != 0) {
				if(mask == null) {
					mask = new int[cellStore.getColumnCount(codeIndex)];
				}
				if(row >= mask.length - 1) {
					mask = growIntArray(mask, row);
				}
				if(bits == 0) {
					mask[row] &= ~flagMask(f);
				} else {
					mask[row] |= bits;
				}
				cellStore.setDoorsUnit(codeIndex, 0, mask);
			}
		}
	}
	
	/**
	 * Returns the mapped code only when its top bits are 1 (isFormulaType); such entries hold the
	 * row of a child cell in that column.
	 */
	static final int linkedIndexOf(int index) {
		if (index <= 0 || index >= CodeTable.codeMap.length) {
			return -1;
		} else {
			return typeMask(index) == 0x10000000 ? CodeTable.codeMap[index] : -1;
		}
	}
	
	/**
	 * Returns the highest empty row at or above point, scanning down from the last row; with none,
	 * the row count (append position), or point itself for an empty column. Example: rows 0 to 4
	 * with 2 and 4 empty → 4.
	 */
	private final int firstEmptyColumn(int col, int point) {
		int rowCount = cellStore.getColumnCount(col);
		for(int i = rowCount - 1; i >= point; i--) {
			if (cellStore._getCellObj(col, i) == null) {
				point = i;
				return point;
			}
		}
		if(rowCount != 0) {
			point = rowCount;
		}
		return point;
	}
	
	/**
	 * Fills an empty row with a clone of its default and returns either the stored cell or the
	 * shared default itself. The constructor calls it for rows 1 to 8 of column 8, the column the
	 * write targets.
	 */
	private short[] nextCellOrDefault(int code, int row) {
		short[] items = (short[]) cellStore._getCellObj(code, row);
		if(items == null) {
			switch (row) {
			case 1:
				items = defaultUnit1;
				break;
			case 2:
				items = defaultUnit2;
				break;
			case 3:
				items = defaultUnit3;
				break;
			case 4:
				items = defaultUnit4;
				break;
			case 5:
				items = defaultUnit5;
				break;
			case 6:
				items = defaultUnit6;
				break;
			case 7:
				items = defaultUnit7;
				break;
			case 8:
				items = defaultUnit8;
				break;
			}
			cellStore.setDoorsUnit(8, row, items.clone());
		}
		return items;
	}
	
	/**
	 * Returns the row's bit for flag f (bit 29 for 0, bit 30 for 1) as stored, so nonzero means
	 * set; other f values or rows past the mask give 0.
	 */
	private final int flagValue(int col, int row, int flag) {
		int value = 0;
		int codeIndex = columnIndex(col);
		int[] mask = (int[]) cellStore._getCellObj(codeIndex, 0);
		if(mask != null && mask.length > row) {
			value = mask[row] & 0x60000000 & flagMask(flag);
		}
		return value;
	}
	
	/**
	 * Plain means the row may be edited in place. With a mask slot, non-linked codes need bit 29
	 * clear and at most one count; linked codes, and rows past the mask, use isSameTypeFlag.
	 * Example: count 2 → not plain, so putCell and nopKey write a new row.
	 */
	private final boolean isPlainCell(int code, int row) {
		boolean b = true;
		if(isLinkedType(code)) {
			b = isSameTypeFlag(code, row);
		} else {
			int codeIndex = columnIndex(code);
			int[] mask = (int[])cellStore._getCellObj(codeIndex, 0);
			if(mask != null && row < mask.length) {
				int refCount = mask[row] & 0x1fffffff;
				b = (mask[row] & 0x60000000 & flagMask(0)) == 0 && refCount <= 1;
			} else {
				b = isSameTypeFlag(code, row);
			}
		}
		return b;
	}
	
	/**
	 * Flag 0 is bit 29, flag 1 bit 30; any other value gives 0 and so matches no bit.
	 */
	private static final int flagMask(int f) {
		int ret = 0;
		switch(f) {
		case 0:
			ret = 0x20000000;
			break;
		case 1:
			ret = 0x40000000;
			break;
		}
		return ret;
	}
	
	/**
	 * Makes sure refIndex has column col and bucket colIndex, building all of the column's buckets
	 * from the store on first use. A new column gets 11 buckets: 0 to 7 sized to 70% of twice the
	 * row count, 8 to 10 the rest, with 100 assumed for an empty column. Example: 50 rows → 70 and
	 * 30 slots. The rebuild adds rows in ascending order, which keeps each bucket sorted for
	 * binarySearchInts.
	 */
	private final void ensureRefIndex(int col, int colIndex) {
		if(col >= refIndex.length) { 
			int[][][] lastRefIndex = new int[col + 5][][];
			System.arraycopy(refIndex, 0, lastRefIndex, 0, refIndex.length);
			refIndex = lastRefIndex;
		}
		if(refIndex[col] == null) {
			int rows = cellStore.getColumnCount(col) * 2;
			if(rows == 0) {
				rows = 100;
			}
			int dest1 = (int)(rows * 0.7);
			int dest2 = rows - dest1;
			refIndex[col] = new int[11][];
			for(int i = 0; i <= 10; i++) {
				if(i <= 7) {
					refIndex[col][i] = new int[dest1];
				} else {
					refIndex[col][i] = new int[dest2];
				}
			}
			// -1 marks an index that still has to be built
			refIndex[col][0][0] = -1;
		}
		// Grows to colIndex + 5 buckets so the requested one and a few beyond fit.
		if(colIndex >= refIndex[col].length - 1) {
			refIndex[col] = growIntMatrix(refIndex[col], colIndex + 5);
		}
		if(refIndex[col][colIndex] == null) {
			int rows = cellStore.getColumnCount(col);
			refIndex[col][colIndex] = new int[rows == 0? 1 : rows];
		}
		// Bucket 0's slot 0 doubles as the not-built marker; it is reset to a count of 0 before
		// cells with no triples are counted into it.
		if(refIndex[col][0][0] < 0) {
			refIndex[col][0][0] = 0;
			int rows = cellStore.getColumnCount(col);
			short[] cell;
			for(int i = 1; i < rows; i++) {
				cell = (short[])cellStore._getCellObj(col, i);
				if(cell != null) {
					int col2 = cell.length/3;
					if(col2 >= refIndex[col].length - 1) {
						refIndex[col] = growIntMatrix(refIndex[col], col2 + 5);
					}
					if(refIndex[col][col2] == null) {
						refIndex[col][col2] = new int[30];
					}
					int count = refIndex[col][col2][0] + 1;
					refIndex[col][col2][0] = count;
					if(count >= refIndex[col][col2].length - 1) {
						refIndex[col][col2] = growIntArray(refIndex[col][col2], count * 2);
					}
					refIndex[col][col2][count] = i;
				}
			}
		}
	}
	
	/**
	 * Lowers the row's count by val; only existing formula-type cells count (hasCell), and nothing
	 * changes while suspended or for negative val.
	 */
	private final void removeRefLink(int col, int row, int val) {
		if(hasCell(col, row) && !suspended && val >= 0) {
			int[] mask = getFlagArray(col, false);
			mask = subtractRefCount(mask, col, row, val);
			storeColumnFlags(col, mask);
		}
	}
	
	/**
	 * Deletes the cell only when isFlagSet holds and its count is 0: each linked child first loses
	 * one count, which may delete it too under clearOnZero, and then the row is set to null
	 * through setCellRaw.
	 */
	private final void clearCellRefs(int col, int row) {
		if(isFlagSet(col, row) && countRefs(col, row) == 0) {
			short[] cell = cellArray(col, row);
			if(cell != null) {
				int len = cell.length;
				for(int i = 0; i < len; i += 3) {
					int code = cell[i];
					if(code > 0) {
						int linkedCode = linkedIndexOf(code);
						if(linkedCode > 0) {
							removeRefLink(linkedCode, CellOps.packCellRef(cell[i + 1], cell[i + 2]), 1);
						}
					}
				}
				setCellRaw(col, row, null);
			}
		}
	}
	
	private static final boolean isReferenceType(int code) {
		return isFormulaType(code) || isLinkedType(code);
	}

	/**
	 * Returns the low 29 bits for an existing formula-type cell, else 0. A row past the mask's
	 * last slot grows and stores the mask, then reads the new 0.
	 */
	private final int countRefs(int code, int index) {
		int cnt = 0;
		if(!hasCell(code, index)) {
			return 0;
		}
		int[] mask = getFlagArray(code, false);
		if(mask == null) {
			return 0;
		} 
		if(index >= mask.length - 1) {
			mask = growIntArray(mask, index);
			storeColumnFlags(code, mask);
		}
		cnt = mask[index] & 0x1fffffff;
		return cnt;
	}
	
	private static final boolean isTypeTwoCode(int code) {
		return isTypeTwo(code);
	}
	
	/**
	 * Top four bits of the mapped code; index must already be inside codeMap.
	 */
	private static final int typeMask(int index) {
		return (CodeTable.codeMap[index] & 0xf0000000);
	}
	
	/**
	 * Keeps only bit 31, so both flags and the count become 0; the stored mask is changed
	 * directly, with no store call.
	 */
	private final void clearFlagBit(int code, int row) {
		int[] mask = getFlagArray(code, false);
		if(mask != null && mask.length > row) {
			mask[row] &= 0x80000000;
		}
	}
	
	/**
	 * Only negative entry codes decode: adding 32768 gives the codeMap index, and the mapped code
	 * counts only when its top bits are 0. Example: -32760 → index 8. Index 0 and non-negative
	 * codes give -1.
	 */
	private static final int decodeColumn(int index) {
		int val = -1;
		if(index < 0) {
			int ship = index - -32768;
			if (ship > 0 && ship < CodeTable.codeMap.length && typeMask(ship) == 0) {
				val = CodeTable.codeMap[ship];
			}
		}
		return val;
	}
	
	/**
	 * True only for formula-type codes with a cell at row; other codes always give false, which
	 * makes releaseRefCell and removeRefLink do nothing for them. A missing cell also clears its
	 * row's mask bits, with negative rows mapped to slot 0.
	 */
	private final boolean hasCell(int code, int row) {
		boolean b = false;
		if(isFormulaType(code)) {
			short[] cell = cellArray(code, row);
			if(cell != null) {
				b = true;
			} else {
				row = row < 0? 0 : row;
				clearFlagBit(code, row);
			}
		}
		return b;
	}
	
	// code in the high 32 bits, row in the low 32 bits
	private static long packKey(final int code, final int row) {
		// Example: code 3, row 5 → 0x0000000300000005.
		return ((long) code << 32) + row;
	}
	
	/**
	 * Looks up entry target in the cell and then in each parent along the chain, at most 52 cells,
	 * returning the int the entry stores or Integer.MAX_VALUE when absent. Only reference codes
	 * and rows ≥ 1 are searched.
	 */
	public final int findOrderedRef(int code, int rowData, int target) {
		int value = Integer.MAX_VALUE;
		if(isReferenceType(code) && rowData >= 1) {
			short[] cell = cellArray(code, rowData);
			int i = 0;
			while(cell != null) {
				int result = CellOps.binarySearchEntry(cell, target, cell.length);
				if(result >= 0) {
					value = CellOps.packCellRef(cell[result + 1], cell[result + 2]);
					return value;
				} else if(i > 50) {
					break;
				}
				cell = nextCell(cell);
				i++;
			}
		}
		return value;
	}
	
	/**
	 * Stores value's float bits as the int of entry target; the returned row follows nopKey.
	 */
	public final int setNumberAt(int code, int index, int target, float value) {
		return nopKey(code, index, target, CellOps.floatToIntBits(value));
	}
	
	/**
	 * Sets entry key of the cell to value and returns the row the result lives in. No cell: a
	 * one-entry cell is interned. Shared or flagged cell: a changed copy is interned and the old
	 * row stays. Plain cell: an equal existing row is reused, or else the old child link is
	 * recounted and the row overwritten. Content that doesn't change keeps index.
	 */
	public final int nopKey(int code, int index, int key, int value) {
		if (key == 0 || !isReferenceType(code)) {
			return index;
		}
		short[] cell = cellArray(code, index);
		if (cell == null) {
			cell = CellOps.setIntEntryNoFlags(null, key, value, true);
			index = internCell(cell, code);
		} else {
			if(!isPlainCell(code, index)) {
				short[] updated = CellOps.setIntEntryNoFlags(cell, key, value, true);
				if(updated != cell) {
					index = internCell(updated, code);
				}
				return index;
			}
			//此时，对cell进行旧值的清空
			short[] dualc = CellOps.setIntEntryNoFlags(cell, key, value, true);
			// A changed result comes back as a different array, so identity serves as the change
			// test.
			if(dualc != cell) {
				int row = findCell(code, dualc);
				if(row >= 1) {
					index = row;
				} else {
					// When key is a linked entry, its old child loses one count and the new one
					// gains one.
					updateRef(cell, key, value, true);
					setCellRaw(code, index, dualc);
				}
			}
		}
		return index;
	}
	
	/**
	 * Float form of addNumberAt; action is the entry code set in the child cell.
	 */
	public final int replaceNumber(int code, int rowData, int target, int action, float value) {
		return addNumberAt(code, rowData, target, action, CellOps.floatToIntBits(value));
	}
	
	/**
	 * Moves one count from (code, rowData) to (code2, rowData2) and returns rowData2. Same code:
	 * the new row gains and the old row loses under one mask write, and the same row returns at
	 * once. Different codes: each side changes only if it is formula-type and its row is at least
	 * 1.
	 */
	public final int replaceRefs(int code, int rowData, int target, int code2, int rowData2, int action) {
		if (code == code2) {
			if (rowData == rowData2) {
				return rowData;
			}
			int[] mask = null;
			boolean b = false;
			if (rowData2 >= 1 && hasCell(code, rowData2)) {
				mask = addRefCount(getFlagArray(code, false), code, rowData2, 1);
				b = true;
			}
			if (!suspended && rowData >= 1 && hasCell(code, rowData)) {
				if(!b) {
					mask = getFlagArray(code, false);
					b = true;
				}
				mask = subtractRefCount(mask, code, rowData, 1);
			}
			if(b) {
				storeColumnFlags(code, mask);
			}
			return rowData2;
		} else {
			if(isFormulaType(code2) && rowData2 >= 1) {
				releaseRefCell(code2, rowData2, 1);
			}
			if(isFormulaType(code) && rowData >= 1) {
				removeRefLink(code, rowData, 1);
			}
			return rowData2;
		}
	}
	
	/**
	 * Copies the cell at (code, row) into column code2. create false: a clone is interned and its
	 * row returned. create true: row2 is overwritten in place when the column has it, the old
	 * cell's children losing a count each and the copied cell's children gaining one; row2 is
	 * returned. Equal codes return row; a missing cell or non-reference code gives -1.
	 */
	public final int relinkCellFlag(int code, int row, int code2, int row2,
			boolean create) {
		if (!isReferenceType(code) || !isReferenceType(code2)) {
			return -1;
		}
		if (code == code2) {
			return row;
		}
		short[] cell = cellArray(code, row);
		if (cell == null) {
			return -1;
		}

		if (!create) {
			return internCell((short[]) cell.clone(), code2);
		}

		int codeIndex2 = columnIndex(code2);
		if (row2 >= 1 && cellStore.getColumnCount(codeIndex2) > row2) {
			short[] old = cellArray(code2, row2);
			if (old != null && old.length != 0) {
				for (int i = old.length - 3; i >= 0; i -= 3) {
					if (old[i] > 0) {
						updateRef(old, old[i], -1, false);
					} else {
						break;
					}
				}
			}
			if (cell.length != 0) {
				releaseRefs(cell);
			}
			setCellRaw(code2, row2, (short[]) cell.clone());
		}
		return row2;
	}
	
	/**
	 * Stores nutz as a shared value in column action through findFreeSlot and writes that slot's
	 * row into entry target of the cell; target must map to action.
	 */
	public final int replaceValue(int code, int rowData, int target, Object nutz, int action) {
		if(!isTypeTwoCode(action) || formulaIndexOf(target) != action) {
			return rowData;
		}
		return nopKey(code, rowData, target, findFreeSlot(nutz, action));
	}
	
	/**
	 * Like replaceValue but one link deeper: target names the child cell and key the entry set
	 * there to the value's slot, as addNumberAt does.
	 */
	public final int replaceObjectRef(int code, int rowData, int target, int key, Object obj, int action) {
		if(!isTypeTwoCode(action) || formulaIndexOf(key) != action) {
			return rowData;
		}
		return addNumberAt(code, rowData, target, key, findFreeSlot(obj, action));
	}
	
	/**
	 * Overwrites an existing row of a linked-type column with cell, returning -1 when row is
	 * outside the column. Each child of the old cell loses one count (updateRef with -1 differs
	 * from any stored row) and each child of the new one gains one. No duplicate check is made.
	 */
	public final int storeCell(int code, int row, short[] cell) {
		if(!isLinkedType(code) || row < 1) {
			return -1;
		}
		int codeIndex = columnIndex(code);
		if(cellStore.getColumnCount(codeIndex) <= row) {
			return -1;
		}
		short[] old = cellArray(code, row);
		if(old != null && old.length != 0) {
			for(int i = old.length - 3; i >= 0 && old[i] > 0; i -= 3) {
				updateRef(old, old[i], -1, false);
			}
		}
		if(cell != null && cell.length != 0) {
			releaseRefs(cell);
		}
		setCellRaw(code, row, cell);
		return row;
	}
	
	/**
	 * Returns the row of value in the type-two column code, adding it when absent; null maps to
	 * row 1 and other codes to -1. Rows from 2 up are compared with ArrayUtil.valuesEqual; with no
	 * match the value goes to the lowest empty row or the end. Example: 0 rows → stored at 2; 6
	 * rows with 3 empty → stored at 3. The value is stored as passed.
	 */
	public final int findFreeSlot(Object value, int code) {
		int row = -1;
		if(isTypeTwoCode(code)) {
			if(value == null) {
				// slot 1 stands for the empty value
				row = 1;
			} else {
				int codeIndex = columnIndex(code);
				if(codeIndex >= 0) {
					int rows = cellStore.getColumnCount(codeIndex);
					// The min with -2 keeps new values off rows 0 and 1.
					row = Math.min(-2, -rows);
					for(int i = rows - 1; i >= 2; i--) {
						Object cur = cellStore._getCellObj(codeIndex, i);
						if(cur == null) {
							row = -i;
						} else if(ArrayUtil.valuesEqual(value, cur)) {
							row = i;
							break;
						}
					}
					if(row < 0) {
						row = -row;
						cellStore.setDoorsUnit(codeIndex, row, value);
					}
					return row;
				}
			}
		}
		return row;
	}
	
	/**
	 * Replaces the whole font column: all rows are cleared, fonts written from row 2, and 2
	 * returned (-1 for null).
	 */
	public int addFonts(FontFamily[] fonts) {
		return appendColumns(fonts, 536870978, 1);
	}
	
	/**
	 * Adds the font entry to the document's font table (code 536870978, as addFonts and
	 * fontValues keep it) unless an entry of the same family name is there; answers the entry's
	 * row.
	 */
	public int addFont(FontFamily font) {
		if (font == null)
			return -1;
		Object[] vals = rowValues(536870978);
		for (int i = 0; i < vals.length; i++)
			if (font.equals(vals[i]))
				return i;
		return appendColumns(new Object[] { font }, 536870978, 0);
	}

	/**
	 * Appends strings from row 2 or the column's end, returning the first row used; no duplicate
	 * check is made.
	 */
	public int addStrings(String[] strings) {
		return appendColumns(strings, 536870972, 0);
	}
	
	/**
	 * Returns the row of an equal cell in column code, or stores cell at the free or end row
	 * findCell names after giving its children one more count. The cell's own count is not changed
	 * either way. A null cell or non-reference code gives -1.
	 */
	public int internCell(short[] cell, int code) {
		int row;
		if(cell != null && isReferenceType(code)) {
			row = findCell(code, cell);
			if(row <= 0) {
				row = -row;
				releaseRefs(cell);
				setCellRaw(code, row, cell);
			}
		} else {
			row = -1;
		}
		return row;
	}
	
	/**
	 * Reads the type-two value at row. Row 1 returns what is stored, possibly null. An empty row
	 * past 1 gets a fresh empty default for the listed codes (null for others), stored without RS
	 * so later reads return the same object.
	 */
	public final Object cellValue(int code, int row) {
		Object value = null;
		if(isTypeTwoCode(code) && row >= 1 && row != Integer.MAX_VALUE) {
			Object stored = cellStore._getCellObj(columnIndex(code), row);
			if(stored == null && row > 1) {
				switch (code) {
				case 536870963:
				case 536870964:
				case 536870969:
					value = new short[0];
					break;
				case 536870966:
					value = "";
					break;
				case 536870967:
					value = new int[0];
					break;
				case 536870968:
					value = new float[0];
					break;
				case 536870971:
					value = new ZoomValue();
					break;
				case 536870972:
					value = BeanStrings.TEXTS[2];
					break;
				case 536870976:
					value = new PageNumberSetting();
					break;
				default:
					break;
				}
				cellStore.setDoorsUnitWithoutRS(columnIndex(code), row, value);
			} else {
				value = stored;
			}
		}
		return value;
	}
	
	/**
	 * Reads a value two links away through computeRef; null when key doesn't map to type-two code
	 * action.
	 */
	public final Object replaceCell(int code, int rowData, int target, int key, int action) {
		if(!isTypeTwoCode(action) || formulaIndexOf(key) != action) {
			return null;
		}
		return cellValue(action, computeRef(code, rowData, target, key));
	}
	
	/**
	 * Frees the store and all side tables; the other methods read cellStore, so the object must
	 * not be used afterwards.
	 */
	public void clearAll() {
		if (cellStore != null) {
			cellStore.dispose();
			cellStore = null;
		}

		if (refIndex != null) {
			int len1 = refIndex.length;
			for (int i = 0; i < len1; i++) {
				int[][] rows = refIndex[i];
				if (rows != null) {
					int len3 = rows.length;
					for (int j = 0; j < len3; j++) {
						rows[j] = null;
					}
					refIndex[i] = null;
				}
			}
			refIndex = null;
		}
		if(trackOwner != null) {
			trackOwner = null;
		}
		if(forwardMap != null) {
			forwardMap.clear();
			forwardMap = null;
		}
		if(reverseMap != null) {
			reverseMap.clear();
			reverseMap = null;
		}
	}
	
	/**
	 * Stores val's float bits into the staged row col of column 3 under entry row.
	 */
	public final void setFloatAt(int col, int row, float val) {
		setRawValue(col, row, CellOps.floatToIntBits(val));
	}
	
	/**
	 * row acts as the entry code: it must map to action, and the value's slot in column action is
	 * stored into staged row col of column 3.
	 */
	public final void setObjectAt(int col, int row, Object val, int action) {
		if(!isTypeTwoCode(action) || formulaIndexOf(row) != action) {
			return;
		}
		setRawValue(col, row, findFreeSlot(val, action));
	}
	
	/**
	 * Sets bit 29 so that isSameTypeFlag reads back flag. Formula-type: true clears the bit.
	 * Linked: true clears it when the code has 0x08000000 and sets it otherwise. A missing cell or
	 * an already matching flag changes nothing.
	 */
	public final void setFlagAt(int code, int row, boolean flag) {
		if (!isReferenceType(code) || cellArray(code, row) == null
				|| flag == isSameTypeFlag(code, row)) {
			return;
		} else if(isFormulaType(code)) {
			setFlagBits(code, row, 0, flag? 0 : (1 << 29));
		} else if(isLinkedType(code)) {
			// bit 0x08000000 inverts the meaning of the stored flag
			boolean cur = (code & 0x08000000) != 0;
			if(cur) {
				setFlagBits(code, row, 0, flag? 0 : (1 << 29));
			} else {
				setFlagBits(code, row, 0, flag? (1 << 29) : 0);
			}
		}
	}
	
	/**
	 * Replaces the int array in column 1 row 1 and moves counts of column 268435484 by the
	 * per-index difference from the old array, missing slots counting as 0. Example: old {0, 2,
	 * 1}, new {0, 3} → row 1 gains 1, row 2 loses 1. Index 0 is skipped, and the stored array is
	 * the caller's one as passed, since padding happens on a local copy.
	 */
	public void setIntRow(int[] copy) {
		int[] objs = (int[])cellStore.getDoorsUnit(1, 1);
		int len1 = copy.length, len2;
		int[] old;
		if(objs == null) {
			objs = new int[len1];
		}
		cellStore.setDoorsUnit(1, 1, copy);
		len2 = objs.length;
		if(len1 > len2) {
			old = new int[len1];
			System.arraycopy(objs, 0, old, 0, len2);
		} else if(len1 < len2) {
			old = objs;
			int[] grown = new int[len2];
			System.arraycopy(copy, 0, grown, 0, len1);
			copy = grown;
			len1 = len2;
		} else {
			old = objs;
		}
		
		for(int i = 1; i < len1; i++) {
			int diff = copy[i] - old[i];
			if(diff >= 0) {
				releaseRefCell(268435484, i, diff);
			} else {
				diff = -diff;
				removeRefLink(268435484, i, diff);
			}
		}
	}
	
	/**
	 * Serializes (col, row) through writeCell with refOnly as its parent-first flag; non-reference
	 * codes or rows below 1 give null.
	 */
	public byte[] cellBytes(int col, int row, boolean refOnly, int formatVersion) {
		byte[] bytes = null;
		if(isReferenceType(col) && row >= 1) {
			ByteBuilder builder = new ByteBuilder();
			writeCell(col, row, refOnly, 0, builder, formatVersion);
			bytes = builder.toByteArray();
		} 
		return bytes;
	}
	
	/**
	 * Returns the column's objects indexed by row, rows 0 and 1 left null, so an index equals a
	 * row.
	 */
	public final Object[] rowValues(int col) {
		int i = 2, codeIndex = columnIndex(col);
		int len = cellStore.getColumnCount(codeIndex);
		Object[] vals = new Object[len];
		if(len >= 2) {
			vals[0] = null;
			vals[1] = null;
		}
		for(; i < len; i++) {
			vals[i] = cellStore._getCellObj(codeIndex, i);
		}
		return vals;
	}
	
	/**
	 * Reads entry t along the parent chain as a float, or NaN when absent.
	 */
	public final float numberValue(int col, int row, int t) {
		float ret = Float.NaN;
		int val = findOrderedRef(col, row, t);
		return val == Integer.MAX_VALUE ? ret : CellOps.intBitsToFloat(val);
	}
	
	/**
	 * Sets entry row2 to diff in the child that entry t of (code, row) links to, then writes the
	 * child's resulting row back into entry t, so both cells may move by copy-on-write. Without a
	 * child, a one-entry child is interned and linked. When the parent isn't plain but
	 * isSameTypeFlag holds for the child, the child is briefly marked so nopKey copies it instead
	 * of editing it, then unmarked on its old row. A non-linked t returns row.
	 */
	public final int addNumberAt(int code, int row, int t, int row2, int diff) {
		if(!isReferenceType(code)) {
			return row;
		}
		int code2 = linkedIndexOf(t);
		if(code2 > 0) {
			int linkedRow = CellOps.getEncodedCellRef(cellArray(code, row), t);
			if(linkedRow != Integer.MAX_VALUE && linkedRow >= 1) {
				if(!isPlainCell(code, row) && isSameTypeFlag(code2, linkedRow)) {
					setFlagAt(code2, linkedRow, false);
					int r = nopKey(code2, linkedRow, row2, diff);
					setFlagAt(code2, linkedRow, true);
					row = nopKey(code, row, t, r);
				} else {
					row = nopKey(code, row, t, nopKey(code2, linkedRow, row2, diff));
				}
			} else {
				short[] obj = CellOps.setIntEntryNoFlags(null, row2, diff, true);
				row = nopKey(code, row, t, internCell(obj, code2));
			}
		}
		return row;
	}
	
	/**
	 * Reads the value that entry target, mapped to type-two code action, points at, following the
	 * parent chain.
	 */
	public final Object fetchObject(int col, int rowData, int target, int action) {
		if(!isReferenceType(col) || !isTypeTwoCode(action) || formulaIndexOf(target) != action) {
			return null;
		}
		int row = findOrderedRef(col, rowData, target);
		return cellValue(action, row);
	}
	
	/**
	 * Same scheme as setFlagAt on bit 30, inverted by bit 0x01000000 for linked codes; isFlagSet
	 * reads it back.
	 */
	public final void setBoolFlag(int code, int row, boolean flag) {
		if (!isReferenceType(code) || cellArray(code, row) == null || flag == isFlagSet(code, row)) {
			return;
		} else if(isFormulaType(code)) {
			setFlagBits(code, row, 1, flag? 0 : (1 << 30));
		} else if(isLinkedType(code)) {
			// bit 0x01000000 inverts the meaning of the stored flag
			boolean cur = (code & 0x01000000) != 0;
			if(cur) {
				setFlagBits(code, row, 1, flag? 0 : (1 << 30));
			} else {
				setFlagBits(code, row, 1, flag? (1 << 30) : 0);
			}
		}
	}
	
	public final String[] stringValues() {
		Object[] vals = rowValues(536870972);
		int len = vals.length;
		String[] strs = new String[len];
		for(int i = 0; i < len; i++) {
			strs[i] = (String)vals[i];
		}
		return strs;
	}
	
	/**
	 * Rows below 1 give null, so row 0's mask never comes back as a cell.
	 */
	public final short[] cellArray(int code, int row) {
		return row < 1? null : (short[]) cellStore._getCellObj(columnIndex(code), row);
	}
	
	/**
	 * Removes entry row2 from the cell and returns its new row, or -1 when the cell is missing or
	 * became empty. An absent entry leaves row as is. Plain cell: an equal existing row is reused,
	 * or else the removed entry's child loses one count and the row is overwritten, null deleting
	 * it. Shared cell: the shorter copy is interned.
	 */
	public final int addToCell(int col, int row, int row2) {
		if(row <= 0 || row2 == 0 || !isReferenceType(col)) {
			return row;
		}
		short[] cell = cellArray(col, row), old = cell;
		if(cell == null) {
			return -1;
		}
		boolean plain = isPlainCell(col, row);
		cell = CellOps.removeEntry(cell, row2);
		if(old != cell) { //若没有删除该上级单元格编码，cell和old仍然是同一个实例
			if(plain) {
				int r = findCell(col, cell);
				if(r >= 1) {
					return r;
				}
				updateRef(old, row2, 0, false);
				setCellRaw(col, row, cell);
				if(cell == null) {
					return -1;
				}
				return row;
			}
			return cell != null ? internCell(cell, col) : -1;
		}
		return row;
	}
	
	/**
	 * Removes entry rowData from the child that entry code of (linkedIndex, target) points at,
	 * then relinks: an emptied child drops entry code from the parent, otherwise the entry takes
	 * the child's new row. Returns the parent's row, unchanged when code isn't a linked entry or
	 * the link is missing. The marking around the child edit works as in addNumberAt.
	 */
	public final int addRefValue(int linkedIndex, int target, int code, int rowData) {  
		if(!isReferenceType(linkedIndex)) {
			return target;
		}
		int typeCode = linkedIndexOf(code);
		if(typeCode <= 0) {
			return target;
		}
		int refRow = CellOps.getEncodedCellRef(cellArray(linkedIndex, target), code);
		if(refRow == Integer.MAX_VALUE || refRow < 1) {
			return target;
		}
		int result = -1;
		if(isPlainCell(linkedIndex, target) || !isSameTypeFlag(typeCode, refRow)) { 
			result = addToCell(typeCode, refRow, rowData);
			if(result <= 0) {
				target = addToCell(linkedIndex, target, code);
			} else {
				target = nopKey(linkedIndex, target, code, result);
			}
		} else {
			setFlagAt(typeCode, refRow, false);
			result = addToCell(typeCode, refRow, rowData);
			setFlagAt(typeCode, refRow, true);
			if(result <= 0) {
				target = addToCell(linkedIndex, target, code);
			} else {
				target = nopKey(linkedIndex, target, code, result);
			}
		}
		return target;
	}
	
	/**
	 * Folds the parent chain of (col, row) into one cell with no parent link, for at most about 50
	 * steps. check true edits the stored row in place and gives each child found only in a parent
	 * one more count; check false works on a clone and interns it, returning that row. Cells whose
	 * first code doesn't decode to column 8 or above are returned as they are.
	 */
	public final int compactCell(int col, int row, boolean check) {
		if(!isReferenceType(col)) {
			return -1;
		}
		short[] cell = cellArray(col, row), result = null;
		int init = 0;
		if(cell == null || cell.length == 0 || decodeColumn(cell[0]) < 8) {
			return row;
		}
		if(!check) {
			cell = (short[])cell.clone();
		} 
		result = nextCell(cell);
		while(result != null) {
			if(decodeColumn(cell[0]) >= 8) {
				cell = CellOps.removeEntry(cell, cell[0]);
			}
			if(check) {
				for(int i = result.length - 3; i >= 0 && result[i] > 0; i -= 3) {
					addRefIfMissing(cell, result[i], CellOps.packCellRef(result[i + 1], result[i + 2]));
				}
			}
			// The parent's entries are merged with the current ones; the merged cell's leading
			// link, now the parent's own, names the next parent.
			cell = CellOps.mergeEntries(result, cell, true);
			if(init > 50) {
				break;
			}
			result = nextCell(cell);
			init++;
		}
		if(decodeColumn(cell[0]) >= 8) {
			cell = CellOps.removeEntry(cell, cell[0]);
		}
		if(!check) {
			return internCell(cell, col);
		} 
		setCellRaw(col, row, cell);
		return row;
	}
	
	/**
	 * Reads bit 29: formula-type true when clear; linked true when clear if the code has
	 * 0x08000000 and when set otherwise; non-reference codes always true.
	 */
	public final boolean isSameTypeFlag(int col, int row) {
		if(!isReferenceType(col)) {
			return true;
		}
		boolean ret = isFormulaType(col)? flagValue(col, row, 0) == 0 : false;
		if(!ret && isLinkedType(col)) {
			int value = flagValue(col, row, 0);
			if((col & 0x08000000) != 0) {
				ret = value == 0;
			} else {
				ret = value != 0;
			}
		} 
		return ret;
	}
	
	public final FontFamily[] fontValues() {
		Object[] vals = rowValues(536870978);
		int len = vals.length;
		FontFamily[] strs = new FontFamily[len];
		for(int i = 0; i < len; i++) {
			strs[i] = (FontFamily)vals[i];
		}
		return strs;
	}
	
	/**
	 * Two hops: entry target gives a row in column linkedIndexOf(target), and entry typeTwoCode is
	 * read there, each following its parent chain. Integer.MAX_VALUE when either is absent.
	 */
	public final int computeRef(int col, int row, int target, int typeTwoCode) {
		int linkedCode = linkedIndexOf(target);
		if(linkedCode <= 0) {
			return Integer.MAX_VALUE;
		}
		int rowb = findOrderedRef(col, row, target);
		if(rowb == Integer.MAX_VALUE) {
			return rowb;
		}
		return findOrderedRef(linkedCode, rowb, typeTwoCode);
	}
	
	/**
	 * Turns on copy tracking for copyCell and clears the store's saveFlag.
	 */
	void markModified() {
		tracking = true;
		cellStore.saveFlag = false; 
	}
	
	/**
	 * Reads bit 30 the way isSameTypeFlag reads bit 29, with 0x01000000 as the linked-code
	 * inverter.
	 */
	public final boolean isFlagSet(int col, int row) {
		if(!isReferenceType(col)) {
			return true;
		}
		if(isFormulaType(col)) {
			return flagValue(col, row, 1) == 0;
		}
		int value;
		if(isLinkedType(col)) {
			value = flagValue(col, row, 1);
			if((col & 0x01000000) != 0) {
				return value == 0;
			} else {
				return value != 0;
			}
		}
		return true;
	}
	
	/**
	 * Checks the cell's own entries only, not its parents.
	 */
	public boolean hasRefValue(int col, int row, int refCode) {
		boolean b = false;
		if(isReferenceType(col)) {
			short[] cell = cellArray(col, row);
			b = cell != null && CellOps.binarySearchEntry(cell, refCode, cell.length) >= 0;
		}
		return b;
	}
	
	public final float computeFloatRef(int col, int row, int target, int typeTwoCode) {
		int v = computeRef(col, row, target, typeTwoCode);
		return v == Integer.MAX_VALUE ? Float.NaN : CellOps.intBitsToFloat(v); 
	}
	
	/**
	 * Inserts targetid into the sorted short list staged at column 4 row code, skipping
	 * duplicates. A zero last slot means spare room: the tail shifts right in place, dropping that
	 * zero; otherwise a list of twice the length replaces it. Example: [2, 5, 9, 0] plus 6 → [2,
	 * 5, 6, 9].
	 */
	public final void removeFromIndex(int code, int targetid) {
		if(targetid == 0 || code < 0) {
			return;
		}
		short[] row = (short[])cellStore._getCellObj(4, code);
		if(row == null) {
			return;
		}
		int i = binarySearchShorts(row, (short)targetid);
		if(i >= 0) {
			return;
		} 
		i = -i - 1;
		int len1 = row.length;
		if(row[len1 - 1] == 0) {
			System.arraycopy(row, i, row, i + 1, len1 - i - 1);
			row[i] = (short)targetid;
		} else {
			short[] newr = CellOps.newEntryArray(len1 * 2);
			System.arraycopy(row, 0, newr, 0, i);
			System.arraycopy(row, i, newr, i + 1, len1 - i);
			newr[i] = (short)targetid;
			cellStore.setDoorsUnit(4, code, newr, 2);
		}
	}
	
	/**
	 * Checks for entry val in the parent cell named by the leading link, not in the cell itself.
	 */
	public boolean hasCellRef(int col, int row, int val){
		boolean hasRef = false;
		int linkedCode=0;
		if(isReferenceType(col)){
			short[] cellArray = cellArray(col,row);
			if(cellArray!=null && cellArray.length >=3){
				linkedCode = decodeColumn(cellArray[0]);
				if(linkedCode>0){
					int s = CellOps.packCellRef(cellArray[1], cellArray[2]);
					if(s!=Integer.MAX_VALUE && s>=1){
						short[] linkedCell = cellArray(linkedCode,s);
						if(linkedCell!=null && CellOps.binarySearchEntry(linkedCell,val, linkedCell.length)>=0){
							hasRef = true;
						}
					}
				}
			}
		}
		return hasRef;
	}
	
	/**
	 * Takes the staged entries at column 3 row code, clears that row, and merges the trimmed
	 * entries into cell (key, targetid) through putCell, returning that cell's row; with no staged
	 * row, -1.
	 */
	public final int clearKey(int code, int key, int targetid) {
		short[] row = (short[])cellStore._getCellObj(3, code);
		int value = targetid;
		if(row == null) {
			return -1;
		} else {
			cellStore.setDoorsUnit(3, code, null, 2);
		}
		if(code >= 0 && isReferenceType(key)) {
			value = putCell(key, value, CellOps.trimEntries(row), false);
		} 
		return value;
	}
	
	/**
	 * A copy of only the leading parent-link triple, or null when there is none.
	 */
	public final short[] rowArray(int code, int row) {
		short[] items = cellArray(code, row);
		short[] arr = null;
		if(items != null && items.length != 0 && decodeColumn(items[0]) > 0) {
			arr = new short[]{items[0], items[1], items[2]};
		}
		return arr;
	} 
	
	/**
	 * For this linked code countRefs is always 0, so isFlagSet alone decides whether clearCellRefs
	 * deletes the cell.
	 */
	public final void clearFormulaSlot(int col, int rowData) { 
		if(col == 201326602) {
			clearCellRefs(col, rowData);
		}
	}
	
	/**
	 * Sets entry target to value in the staged row of column 3, replacing the stored array with
	 * mode 2 only when a new one came back. A negative or missing row does nothing.
	 */
	public final void setRawValue(final int row, final int target, final int value) { 
		if(row < 0) {
			return;
		}
		short[] origin = (short[]) cellStore._getCellObj(3, row);
		if(origin == null) {
			return;
		} 
		short[] replace = CellOps.setIntEntryWithFlags(origin, target, value, false, false); 
		if(replace != origin) {
			cellStore.setDoorsUnit(3, row, replace, 2);
		}
	}
	
	/**
	 * Stages an entry array for objSize triples, at least one, at the highest empty row of column
	 * 3 or its end, and returns that row for setRawValue and clearKey.
	 */
	public final int appendRow(int objSize) {
		int pos = firstEmptyColumn(3, 0);
		cellStore.setDoorsUnit(3, pos, CellOps.newEntryArray(objSize > 0 ? objSize * 3 : 3), 2);
		return pos;
	}
	
	/**
	 * The staged entries in column 4 (appendColumn, removeFromIndex) are taken and cleared and
	 * merged into the record of type srcRow at destRow; the record's row after the merge is
	 * returned. Trailing zeros are ignored, and a list of only zeros leaves the cell unchanged.
	 * The callers pass the staged column, the type code, then the record's row.
	 */
	public final int mergeRefColumn(int destCol, int srcRow, int destRow) {
		int refLength = 0;
		short[] data = (short[]) cellStore._getCellObj(4, destCol);
		if(data == null) {
			return -1;
		} else {
			cellStore.setDoorsUnit(4, destCol, null);
		}
		if(destCol >= 0 && isReferenceType(srcRow)) {
			short[] ret = cellArray(srcRow, destRow), newC;
			if (ret == null) {
				return -1;
			}
			refLength = data.length;
			for(int i = data.length - 1; i >= 0; i--) {
				if(data[i] == 0) {
					refLength--;
				} else {
					break;
				}
			}
			if(refLength == 0) {
				return destRow;
			}
			final boolean sameType = isPlainCell(srcRow, destRow);
			newC = CellOps.mergeEntries(ret, data, false);
			if(newC == ret) {
				return destRow;
			}
			// Shared or flagged: the merged copy is interned and the old row left alone; plain: an
			// equal row is reused, or else old targets are recounted and the row overwritten.
			if(!sameType) {
				destRow = internCell(newC, srcRow);
			} else {
				refLength = findCell(srcRow, newC);
				if(refLength >= 1) {
					destRow = refLength;
				} else {
					for(short item : data) {
						updateRef(ret, item, 0, false);
					}
					setCellRaw(srcRow, destRow, newC);
					if(newC == null) {
						return -1;
					}
				}
			}
		} 
		return destRow;
	}
	
	/**
	 * Stages a short list of colCount slots, at least 1, at the highest empty row of column 4 or
	 * its end; removeFromIndex fills it and mergeRefColumn consumes it.
	 */
	public final int appendColumn(int colCount) {
		int row = firstEmptyColumn(4, 0);
		cellStore.setDoorsUnit(4, row, CellOps.newEntryArray(colCount <= 0? 1 : colCount));
		return row;
	}
	
	/**
	 * Raises the count of (code, row) by code2; only existing formula-type cells count, and a
	 * negative code2 changes nothing.
	 */
	public final void releaseRefCell(int code, int row, int code2) {
		if(hasCell(code, row) && code2 >= 0) {
			int[] mask = getFlagArray(code, false);
			mask = addRefCount(mask, code, row, code2);
			storeColumnFlags(code, mask);
		}
	}
	
	/**
	 * Row count of the column, or -1 for codes outside isReferenceType.
	 */
	public final int columnCount(int col) {
		return !isReferenceType(col) ? -1 : cellStore.getColumnCount(columnIndex(col));
	}
	
}
