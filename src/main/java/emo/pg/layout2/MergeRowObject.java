/*
 * Pairs each merged cell's row index with a column index that names an AnimatedShape stored in the
 * sheet's category-76 cell objects. The two parallel arrays are changed together by every insert,
 * removal and swap. The object registers itself with the sheet the first time indexes are added,
 * and inserts write each pair back into its shape as time shift and sequence. getCells and
 * filterCells drop pairs whose shape can no longer be found.
 */
package emo.pg.layout2;

import emo.file.storage.DocumentHandler;
import emo.animatic.AnimaticController;
import emo.pg.data.IntArrays;
import emo.pg.render.AnimatedShape;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;

import java.util.Hashtable;
import java.util.Vector;

public final class MergeRowObject extends AbstractAttr {


	private int[] rowIndexes;

	private int[] columnIndexes;

	private transient Table owner;

	/**
	 * -1 means not registered yet; registerRowObject acts only while it is -1 and an owner is set.
	 */
	private transient int objectId = -1;

	private transient AuxSheet sheet;

	public MergeRowObject() {
		super();
	}

	public MergeRowObject(AuxSheet sheet) {
		super();
		this.sheet = sheet;
	}

	// Registers this object as a row object of the sheet the first time it is needed.
	private void registerRowObject() {
		if (objectId == -1 && owner != null) {
			objectId = sheet.setSingleRowObject(new Object[] {this});
			owner.setDefaultIndex(objectId);
			if (objectId != -1) {
			}
		}
	}

	public AuxSheet getSheet() {
		return sheet;
	}

	/**
	 * Returns null without a master. Otherwise it keeps, in order, the shapes whose row index
	 * master.mapKeyCode does not map to -1. It clears the master's state map and records with
	 * value 0 the result position of each kept shape that follows a dropped shape with loop 0.
	 * Example: A kept, B dropped with loop 0, C kept gives [A, C] and the map entry 1 to 0.
	 */
	public Vector<AnimatedShape> filterCells(AnimaticController master) {
		Vector<AnimatedShape> cells;
		if (master != null) {
			int total = getCellCount();
			cells = new Vector<AnimatedShape>();
			Hashtable<Integer, Integer> pageMap = master.getStateMap();
			if (pageMap == null) {
				pageMap = new Hashtable<Integer, Integer>();
			} else {
				pageMap.clear();
			}
			boolean isPre = false;
			for (int i = 0; i < total; i++) {
				final AnimatedShape shape = getCell(i);
				if (shape != null) {
					if (master.mapKeyCode(rowIndexes[i]) != -1) {
						if (isPre) {
							pageMap.put(cells.size(), 0);
							isPre = false;
						}
						cells.add(shape);
					} else if (shape.getLoop() == 0) {
						isPre = true;
					}
				} else {
					// The entry at i is removed and i and total step back by one, so the pair that
					// now sits at i is read next.
					removeRow(i);
					i--;
					total--;
				}
			}
		} else {
			cells = null;
		}
		return cells;
	}

	public void removeRow(int index) {
		if (index >= 0 || index < getCellCount()) {
			rowIndexes = IntArrays.removeAt(rowIndexes, index);
			columnIndexes = IntArrays.removeAt(columnIndexes, index);
		}
	}

	public void addCell(int rowIndex, AnimatedShape obj) {
		insertCell(rowIndex, obj, getCellCount(), true);
	}

	public void addCellAt(int rowIndex, AnimatedShape obj, int i) {
		insertCell(rowIndex, obj, i, true);
	}

	/**
	 * Stores obj first to obtain its column index, then inserts the row index and column index at
	 * position j in both arrays.
	 */
	public void insertCell(int rowIndex, AnimatedShape obj, int j, boolean registe) {
		registerRowObject();
		int colIndex = sheet.setCellObject(76, obj);
		rowIndexes = IntArrays.insertAt(rowIndexes, rowIndex, j);
		columnIndexes = IntArrays.insertAt(columnIndexes, colIndex, j);
		obj.setSequence(colIndex);
		obj.setTimeShift(rowIndex);
	}

	/**
	 * For a shape already stored under colIndex, the pair is appended and only the time shift is
	 * set. If nothing is stored there, the method does nothing.
	 */
	public void insertCellIndex(int rowIndex, int colIndex) {
		registerRowObject();
		final AnimatedShape obj = (AnimatedShape) sheet.getCellObject(76, colIndex);
		if (obj != null) {
			final int cellCount = getCellCount();
			rowIndexes = IntArrays.insertAt(rowIndexes, rowIndex, cellCount);
			columnIndexes = IntArrays.insertAt(columnIndexes, colIndex, cellCount);
			obj.setTimeShift(rowIndex);
		}
	}

	public void setSheet(AuxSheet sheet) {
		this.sheet = sheet;
	}

	public void renderCell(DocumentHandler handler, AuxSheet sheet, int i, int j,
			boolean drawExtraBox, int type) {

	}

	public void setOwner(Table owner) {
		this.owner = owner;
	}

	public void setRowIndexes(int[] rowIndexes) {
		if (rowIndexes != null) {
			registerRowObject();
		}
		this.rowIndexes = rowIndexes;
	}

	/**
	 * When this object has no indexes, it adopts the given arrays as they are; otherwise the new
	 * pairs follow the existing ones. The two given arrays must be the same length, because the
	 * column length also sizes the row copy.
	 */
	public void appendIndexes(int[] rowIndexes, int[] columnIndexes) {
		registerRowObject();
		if (this.rowIndexes == null) {
			this.rowIndexes = rowIndexes;
			this.columnIndexes = columnIndexes;
		} else {
			int t1 = this.rowIndexes.length;
			int t2 = columnIndexes.length;
			int[] rows = new int[t1 + t2];
			int[] cols = new int[t1 + t2];
			System.arraycopy(this.rowIndexes, 0, rows, 0, t1);
			System.arraycopy(rowIndexes, 0, rows, t1, t2);
			System.arraycopy(this.columnIndexes, 0, cols, 0, t1);
			System.arraycopy(columnIndexes, 0, cols, t1, t2);
			this.rowIndexes = rows;
			this.columnIndexes = cols;
		}
	}

	public AnimatedShape getCell(int i) {
		int id;
		AnimatedShape shape;
		// Only the upper bound is checked, and the lookup needs sheet to be set.
		if (columnIndexes != null && i < columnIndexes.length) {
			id = columnIndexes[i];
			shape = (AnimatedShape) sheet.getCellObject(76, id);
		} else {
			shape = null;
		}
		return shape;
	}

	/**
	 * Swaps positions i and j in both arrays, so each row index stays with its column index.
	 */
	public void swapCells(int i, int j) {
		if (i != j) {
			int tmp = rowIndexes[i];
			int tmpc = columnIndexes[i];
			rowIndexes[i] = rowIndexes[j];
			columnIndexes[i] = columnIndexes[j];
			rowIndexes[j] = tmp;
			columnIndexes[j] = tmpc;
		}
	}

	public void setColumnIndexes(int[] colIndexes) {
		if (colIndexes != null) {
			registerRowObject();
		}
		this.columnIndexes = colIndexes;
	}

	public int[] getRowIndexes() {
		return rowIndexes;
	}

	public int getRowIndex(int index) {
		return rowIndexes[index];
	}

	public int[] getColumnIndexes() {
		return columnIndexes;
	}


	@Override
	public DoorsObject clone(AuxSheet src, int srcIndex, AuxSheet targetSheet,
			int targetIndex, int sheetType) {
		// The copy is rebound to the target's aux sheet whenever a target is given.
		MergeRowObject m1 = (MergeRowObject) super.clone(src, srcIndex, targetSheet, targetIndex, sheetType);
		if (targetSheet != null) {
			m1.setSheet(targetSheet.getAuxSheet());
		}
		return m1;
	}

	@Override
	public Object clone() {
		return (MergeRowObject) super.clone();
	}
	@Override
	public int getAttrType() {
		return 0;
	}

	@Override
	public byte[] getBytes(AuxSheet sheet, int index) {
		return null;
	}


	@Override
	public int getDoorsObjectType() {
		return 2424832;
	}

	public int getCellCount() {
		return columnIndexes != null ? columnIndexes.length : 0;
	}

	/**
	 * A pair with a missing shape is removed, and i and total step back so the next pair is read
	 * at the same position.
	 */
	public Vector<AnimatedShape> getCells() {
		int total = getCellCount();
		Vector<AnimatedShape> cells = new Vector<AnimatedShape>();
		for (int i = 0; i < total; i++) {
			final AnimatedShape ppt = getCell(i);
			if (ppt != null) {
				cells.add(ppt);
			} else {
				removeRow(i);
				i--;
				total--;
			}
		}
		return cells;
	}

	/**
	 * Returns segment starts: 0 when there are cells, then each later position whose shape has
	 * loop 0, then total as the end. Example: five cells with loop 0 only at position 2 give [0,
	 * 2, 5], and no cells gives [0].
	 */
	public Vector<Integer> getSegmentStarts() {
		Vector<Integer> out = new Vector<Integer>();
		int total = getCellCount();
		if (total > 0) {
			out.add(0);
		}
		for (int i = 1; i < total; i++) {
			final AnimatedShape ppt = getCell(i);
			if (ppt != null && ppt.getLoop() == 0) {
				out.add(i);
			}
		}
		out.add(total);
		return out;
	}

}
