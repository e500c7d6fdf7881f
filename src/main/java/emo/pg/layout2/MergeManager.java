/*
 * Keeps a table's merged-cell records consistent across two stores. The first is MergeRowObject
 * row objects held in the table's aux sheet under the table's format index. The second is the
 * table's cell table, whose rows begin with a key cell index followed by indexes of AnimatedShape
 * objects in aux-sheet category 76. The constructor runs normalizeMerges at once to fold all row
 * objects into the first, drop entries whose shape or cell is gone, and write each surviving
 * position back into its shape. clearMerges empties both stores.
 */
package emo.pg.layout2;

import emo.draw.shape.ShapeObject;
import emo.pg.render.AnimatedShape;
import emo.pg.undo.ShapeStateEdit;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.undo.UndoableEdit;
import emo.text.style2.DocumentModel;
import emo.text.style2.CharSegment;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.ComposeElement;
import emo.wp.model.MUtilities2;

import java.util.Vector;

public final class MergeManager implements Cloneable {

	private transient Table owner;

	private transient AuxSheet auxSheet;

	/**
	 * The table must already have a sheet, because the aux sheet is read before normalizeMerges
	 * uses it.
	 */
	public MergeManager(Table table) {
		this.owner = table;
		this.auxSheet = table.getSheet().getAuxSheet();
		normalizeMerges();
	}

	/**
	 * Returns null when there is no owner or no cell table. Otherwise it removes the owner's
	 * cell-table entry for (objectId, edtType) and returns an edit whose undo groups copy the
	 * table before the removal and whose redo groups copy it after, or are null if no table
	 * remains.
	 */
	public UndoableEdit copyMergeRange(int objectId, int mergeCount, int edtType) {
		ShapeStateEdit state = null;
		if (owner != null) {
			final int[][] table = owner.getCellTable();
			if (table != null) {
				state = new ShapeStateEdit(owner, MergeManager.this, 5);
				state.setUndoGroups((int[][]) table.clone());
				owner.removeCellTableEntry(objectId, edtType);
				int[][] cellTable1 = owner.getCellTable();
				if (cellTable1 == null) {
					state.setRedoGroups((int[][]) null);
				} else {
					state.setRedoGroups((int[][]) cellTable1.clone());
				}
			}
		}
		return state;
	}

	public UndoableEdit getMergeForCell(int cellIndex, final AnimatedShape pptIndex) {
		return owner != null ? owner.addCellObject(cellIndex, pptIndex) : null;
	}

	/**
	 * Entry 0 of each cell-table row is the key, so merge slot k lives at index k+1. Example: for
	 * row i = {12, 40, 41}, getCellAt(i, 0) reads object 40, getCellAt(i, 1) reads 41, and
	 * getCellAt(i, 2) is null because index 3 is past the end.
	 */
	public AnimatedShape getCellAt(int i, int mergeCount) {
		int[][] cellTable = owner.getCellTable();
		AnimatedShape shape;
		if (cellTable != null && i < cellTable.length && mergeCount + 1 < cellTable[i].length) {
			shape = (AnimatedShape) auxSheet.getCellObject(76,
					cellTable[i][mergeCount + 1]);
		} else {
			shape = null;
		}
		return shape;
	}

	/**
	 * Only reads object type 7, or type 1 when it reports itself as a text shape. The text runs
	 * from the element's start offset to its end offset. Any exception, another type, or a missing
	 * text object gives null.
	 */
	public String getElementText(ShapeObject pptObj) {
		if (pptObj != null) {
			final int type = pptObj.getObjectType();
			if (type == 7 || (type == 1 && pptObj.isTextShape())) {
				ShapeTextObject textObject = (ShapeTextObject) pptObj.getContent();
				if (textObject != null) {
					final DocumentModel handler = textObject.getEditorView().getDocument();
					final ComposeElement e = textObject.getOrCreateElement();
					try {
						long start = e.getStartOffset(handler);
						long count = e.getEndOffset(handler) - start;
						CharSegment cs = MUtilities2.getViewString(handler, start, count);
						return cs.toString();
					} catch (Exception ex) {
					}
				}
			}
		}
		return null;
	}


	public void normalizeMerges() {
		int total = getRowCount();
		if (total > 1) {
			// Collect all row objects and merge their indexes into the first one.
			Vector<MergeRowObject> objs = new Vector<MergeRowObject>();
			Vector<Integer> objRows = new Vector<Integer>();
			MergeRowObject tmpObj;
			int count = 0;
			int[] col, row, rows, cols;
			// Row objects and their row numbers go into parallel vectors so that each extra row
			// can be removed later; count ends as the total number of cells.
			for (int i = 0; i < getRowCount(); i++) {
				tmpObj = getRowObject(i);
				if (tmpObj != null) {
					count += tmpObj.getCellCount();
					tmpObj.setSheet(auxSheet);
					objs.add(tmpObj);
					objRows.add(i);
				}
			}
			rows = new int[count];
			cols = new int[count];
			int tos;
			// Walks the objects backwards and lowers count by each object's length before copying,
			// so the indexes land in row order. Example: objects with 2 and 3 cells give count 5;
			// the second copies into positions 2 to 4, then the first into positions 0 and 1.
			for (int i = objs.size() - 1; i >= 0; i--) {
				row = ((MergeRowObject) objs.get(i)).getRowIndexes();
				col = ((MergeRowObject) objs.get(i)).getColumnIndexes();
				if (row != null) {
					count -= row.length;
					System.arraycopy(row, 0, rows, count, row.length);
					System.arraycopy(col, 0, cols, count, col.length);
					// Every row object except the first is removed from the sheet, because the
					// first one receives all the indexes.
					if (i != 0) {
						removeRow(objRows.get(i));
					}
				}
			}
			if (objs.size() > 0) {
				MergeRowObject obj = (MergeRowObject) objs.get(0);
				obj.setRowIndexes(rows);
				obj.setColumnIndexes(cols);
				tos = obj.getCellCount();
				// A cell stays only if its shape exists and owner.findByCellIndex still finds its
				// row index. A kept shape gets the sheet, its row index as time shift and its
				// column index as sequence.
				for (int i = tos - 1; i >= 0; i--) {
					final AnimatedShape animatedShape = obj.getCell(i);
					if (animatedShape != null && owner.findByCellIndex(rows[i]) != null) {
						animatedShape.setSheet(auxSheet);
						animatedShape.setTimeShift(rows[i]);
						animatedShape.setSequence(cols[i]);
					} else {
						obj.removeRow(i);
					}
				}
			}
		} else if (total == 1) {
			// With a single row, the same check runs on row 0's object. If that object is new and
			// empty, nothing happens.
			MergeRowObject obj = getOrCreateRowObject();
			int tos = obj.getCellCount();
			if (tos > 0) {
				obj.setSheet(auxSheet);
				int[] cols = obj.getColumnIndexes();
				int[] rows = obj.getRowIndexes();
				for (int i = tos - 1; i >= 0; i--) {
					final AnimatedShape ppt = obj.getCell(i);
					if (ppt != null && owner.findByCellIndex(rows[i]) != null) {
						ppt.setSheet(auxSheet);
						ppt.setTimeShift(rows[i]);
						ppt.setSequence(cols[i]);
					} else {
						obj.removeRow(i);
					}
				}

			}
		}
		// Rows whose key cell is no longer found are skipped. In the remaining rows, each slot
		// whose shape is missing, or whose direction is not found, is removed through
		// copyMergeRange, and the returned edit is discarded. Each surviving shape takes its
		// direction as time shift and its cell-table entry as sequence.
		int[][] cellTable = owner.getCellTable();
		if (cellTable != null) {
			int i = cellTable.length - 1;
			for (; i >= 0; i--) {
				int j = getColumnSpan(i) - 1;
				boolean isLegal = owner.findByCellIndex(cellTable[i][0]) != null;
				if (isLegal) {
					for (; j >= 0; j--) {
						AnimatedShape shape = getCellAt(i, j);
						if (shape != null && owner.findByCellIndex(shape.getDirection()) != null) {
							shape.setSheet(auxSheet);
							shape.setTimeShift(shape.getDirection());
							shape.setSequence(cellTable[i][j + 1]);
						} else {
							copyMergeRange(cellTable[i][0], i, j);
						}
					}
				}
			}
		}

	}

	/**
	 * Accepts 0 up to and including getRowCount(), and does nothing while the table has no format
	 * index. Once no rows remain, the owner's default index is reset to -1.
	 */
	public void removeRow(int index) {
		if (index >= 0 && index <= getRowCount()) {
			if (owner.getFormatIndexOrNone() >= 0) {
				CellOps.clearCellObject(auxSheet, owner.getFormatIndexOrNone(), index, auxSheet.getID());
				if (getRowCount() == 0) {
					owner.setDefaultIndex(-1);
				}
			}
		}
	}

	public void setMergeData(int[][] mIndex) {
		owner.setCellTable(mIndex);
	}

	public int getRowIndex() {
		return owner != null ? owner.getFormatIndexOrNone() : -1;
	}

	/**
	 * Returns null when there is no format index, or when the stored attribute's code is not
	 * 2424832, the code MergeRowObject reports.
	 */
	public MergeRowObject getRowObject(int index) {
		MergeRowObject rowObect;
		if (owner.getFormatIndexOrNone() < 0) {
			rowObect = null;
		} else {
			AbstractAttr obj = (AbstractAttr) auxSheet.getRowObjectOneValue(
					owner.getFormatIndexOrNone(), index);
			if (obj != null && obj.getDoorsObjectType() == 2424832) {
				rowObect = (MergeRowObject) obj;
			} else {
				rowObect = null;
			}
		}
		return rowObect;
	}

	/**
	 * Reads the column count of the format-index row in the aux sheet's own aux sheet; the result
	 * is 0 without a format index.
	 */
	public int getRowCount() {
		return owner.getFormatIndexOrNone() < 0 ? 0 : auxSheet.getAuxSheet().getColumnCount(
				owner.getFormatIndexOrNone());
	}

	/**
	 * A row's slot count is its length minus the key entry; a row past the end, or a missing
	 * table, gives 0.
	 */
	public int getColumnSpan(int row) {
		int[][] cellTable = owner.getCellTable();
		return cellTable != null && row < cellTable.length ? cellTable[row].length - 1 : 0;
	}

	/**
	 * Shallow copy that shares the owner and the aux sheet. The class implements Cloneable, so the
	 * catch never runs.
	 */
	@Override
	public Object clone() {
		MergeManager manager = null;
		try {
			manager = (MergeManager) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return manager;
	}


	/**
	 * After this call, only copyMergeRange, getMergeForCell, getRowIndex and clearMerges check for
	 * the null owner.
	 */
	public void clear() {
		auxSheet = null;
		owner = null;
	}


	/**
	 * A new object is bound to the aux sheet and the owner but is not yet stored. It registers
	 * itself once indexes or cells are added.
	 */
	public MergeRowObject getOrCreateRowObject() {
		MergeRowObject rowObects = getRowObject(0);
		if (rowObects == null) {
			rowObects = new MergeRowObject(auxSheet);
			rowObects.setOwner(owner);
		} else if (rowObects.getSheet() == null) {
			rowObects.setSheet(auxSheet);
		}
		return rowObects;
	}

	@Override
	public boolean equals(Object obj) {
		return this == obj;
	}

	public int[][] getMergeData() {
		return owner.getCellTable();
	}

	public int getMergeCount() {
		int[][] cellTable = owner.getCellTable();
		return cellTable != null ? cellTable.length : 0;
	}
	
	/**
	 * Clears each category-76 object listed in row 0 and then the row itself, then each cell-table
	 * slot from entry 1 onward, since entry 0 is the key. After each store is cleared, its entry
	 * (16070 or 16107) is removed from the owner's others list.
	 */
	public void clearMerges() {
		if (owner != null) {
			if (owner.getFormatIndexOrNone() != -1) {
				final MergeRowObject row = getOrCreateRowObject();
				int total = row != null ? row.getCellCount() : 0;
				if (total > 0) {
					int[] cols = row.getColumnIndexes();
					for (int i = 0; i < total; i++) {
						CellOps.clearCellObject(auxSheet, 76, cols[i],
								auxSheet.getID());
					}
					removeRow(0);
					owner.setOthers(CellOps.removeEntry(owner.getOthers(),
							16070));
				}
			}
			final int[][] cellTable = owner.getCellTable();
			if (cellTable != null) {
				int i = 0, total = cellTable.length;
				int j, tos;
				for (; i < total; i++) {
					if (cellTable[i] != null) {
						for (j = 1, tos = cellTable[i].length; j < tos; j++) {
							CellOps.clearCellObject(auxSheet, 76,
									cellTable[i][j], auxSheet.getID());
						}
					}
				}
				owner.setCellTableValue((int[][]) null);
				owner.setOthers(CellOps.removeEntry(owner.getOthers(),
						16107));
			}
		}
	}
	
	
}
