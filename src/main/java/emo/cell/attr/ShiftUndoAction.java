/*
 * Keeps the SheetRefAttr row objects of chart cells in line when rows or columns are deleted or
 * shifted, or when a block of cells moves, and makes that change undoable. When
 * CellValueUtil.hasDoorsRows() holds, each constructor first runs collectSnapshots, which scans
 * the visible workbooks for charts and keeps cloned copies of their row objects. It then adjusts
 * those copies with shiftCells or moveCells. Finally writeSnapshots swaps the copies into the
 * sheets and keeps the previous arrays in the snapshots. undo and redo call writeSnapshots again,
 * so each call exchanges the stored arrays with the live ones. The shift helpers report overflow
 * only through the shared overflow field, which shiftCells clears before each area and reads
 * afterward.
 */
package emo.cell.attr;

import emo.draw.shape.GroupShape;
import emo.draw.shape.ShapeObject;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.sheet.undo.BaseEdit;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.util.ArrayList;
import java.util.Vector;

public class ShiftUndoAction extends BaseEdit {
	/**
	 * Attributes with either of these flag bits set are skipped by shiftCells and moveCells.
	 */
	private static final int MASK_ERROR = 0x60000;
	// shift modes: whole rows, whole columns, or a shifted range
	private static final int DELETING_ROW = 0;
	private static final int DELETING_COLUMN = 1;
	/**
	 * INSERTING_SHIFT is chosen whenever inserting is true, whatever wholeSpan is; wholeSpan then
	 * picks the row or column helper inside computeShift.
	 */
	private static final int INSERTING_SHIFT = 2;

	/**
	 * Copy of one row object's reference attributes, keyed by binder name, sheet id and row index
	 * so writeSnapshots and isUnregistered can find the live row again.
	 */
	class RowObjectSnapshot {
		String sheetName;
		int sheetId;
		int rowIndex;
		SheetRefAttr[] cells;

		RowObjectSnapshot(String name, int sheetId, int rowIndex,
				SheetRefAttr[] cells) {
			this.sheetName = name;
			this.sheetId = sheetId;
			this.rowIndex = rowIndex;
			// The fields must be assigned first, because setCells reads sheetName, sheetId and
			// rowIndex to produce the clones.
			setCells(cells);
		}

		void setCells(SheetRefAttr[] cells) {
			if (cells == null) {
				this.cells = null;
			} else {
				int length = cells.length;
				// The copy keeps the source length; if the workbook is null it stays filled with
				// nulls.
				this.cells = new SheetRefAttr[length];
				WorkBook workBook = DocumentManager.findBinderByName(sheetName).getWorkBook();
				if (workBook != null) {
					AuxSheet sheet = workBook.getDoorsSheet(sheetId);
					for (int i = 0; i < length; i++) {
						// Null entries stay null, and the others are replaced by clone results
						// taken against the same sheet and row.
						this.cells[i] = cells[i] == null ? null :
								(SheetRefAttr) cells[i].clone(sheet, rowIndex, sheet, rowIndex,
									268435456);
					}
				}
			}
		}

		SheetRefAttr[] getCells() {
			return this.cells;
		}
	}

	/**
	 * Compared with equals against each attribute's doc id in matchesSheetIndex, so it must not be
	 * null.
	 */
	private String sheetName;

	/**
	 * Sheet indexes whose references are adjusted; the block-move constructor supplies exactly
	 * one.
	 */
	private int[] targetIndexes;

	private int mode;

	/**
	 * For deletions, true selects whole rows (DELETING_ROW) and false whole columns; for inserting
	 * shifts it chooses between the row and the column in-range helper.
	 */
	private boolean wholeSpan;

	private boolean inserting;
	
	/**
	 * Flips the sign in computeShift and selects the branch that adds full range sizes and checks
	 * the 0xFFFF or 0xFF limit instead of testing overlap.
	 */
	private boolean reversed;

	/**
	 * BasicRange entries read by the compute helpers; only the second constructor sets it.
	 */
	private Vector ranges;

	/**
	 * One RowObjectSnapshot per chart row found; null when no visible binders exist or the
	 * hasDoorsRows check failed.
	 */
	private ArrayList snapshots;

	/**
	 * Output of the compute helpers; shiftCells resets it before each area and marks the attribute
	 * when it ends up set.
	 */
	private boolean overflow;

	/**
	 * Builds a block-move edit: docId is handed to moveBlockInSnapshots as the sheet index that
	 * moved areas take, and mode and ranges keep their defaults because the move path reads
	 * neither.
	 */
	public ShiftUndoAction(String sheetName, int sheetIndex, int docId,
			int fromRow, int fromCol, int toRow, int toCol, int rowSpan,
			int colSpan) {
		this.sheetName = sheetName;
		targetIndexes = new int[1];
		targetIndexes[0] = sheetIndex;
		snapshots = null;
		// Without this check no snapshots are taken, so undo and redo find snapshots null and
		// write nothing.
		if (CellValueUtil.hasDoorsRows()) {
			moveBlockInSnapshots(docId, fromRow, fromCol, toRow, toCol,
					rowSpan, colSpan);
		}
	}

	public ShiftUndoAction(String sheetName, int[] sheetIndexes, Vector ranges,
			boolean inserting, boolean reversed, boolean wholeSpan) {
		this.sheetName = sheetName;
		this.targetIndexes = sheetIndexes;
		this.inserting = inserting;
		this.reversed = reversed;
		this.wholeSpan = wholeSpan;
		this.ranges = ranges;
		// inserting takes precedence over wholeSpan when the mode is chosen.
		if (this.inserting) {
			this.mode = INSERTING_SHIFT;
		} else if (this.wholeSpan) {
			this.mode = DELETING_ROW;
		} else {
			this.mode = DELETING_COLUMN;
		}
		// record the changes of the referenced objects only when needed
		snapshots = null;    
		if (CellValueUtil.hasDoorsRows()) {
			applyToSnapshots();
		}
	}

	/**
	 * Returns the signed offset for one end of an area: head measures from the start coordinate,
	 * and otherwise the helper measures from the end. When reversed is false the count is negated,
	 * which moves coordinates toward zero; when it is true the count is added.
	 */
	private int computeShift(int fromRow, int fromCol, int toRow, int toCol,
			boolean head) {
		int shift = 0;
		switch (this.mode) {
		case DELETING_ROW:
			shift = computeRowShift(fromRow, toRow, head);
			break;
		case DELETING_COLUMN:
			shift = computeColumnShift(fromCol, toCol, head);
			break;
		case INSERTING_SHIFT:
			shift = wholeSpan ? computeRowShiftInRange(fromRow, fromCol, toRow,
					toCol, head) : computeColumnShiftInRange(fromRow, fromCol,
					toRow, toCol, head);
			break;
		}
		return reversed ? shift : -shift;
	}

	/**
	 * Counts rows of the ranges at or before the coordinate. Example with one range of rows 5..9
	 * and an area of rows 7..20, not reversed: the head call finds 7 inside the range but 20 past
	 * it, so the shift is 7-5 = 2 and the start becomes 5. The tail call with 20 adds the full 5
	 * rows, so the end becomes 15.
	 */
	private int computeRowShift(int fromRow, int toRow, boolean head) {
		if (!head) {
			// The tail call measures from the end row, so the start value passed in no longer
			// matters.
			fromRow = toRow;
		}
		int shift = 0;
		// Each range that starts at or before the coordinate adds its full height; a result past
		// 0xFFFF flags overflow.
		if (reversed) {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow()) {
					shift = (range.getEndRow() - range.getStartRow() + 1) + shift;
				}
			}
			if ((fromRow + shift) > 0xFFFF) {
				overflow = true;
			}
		} else if (toRow == -1) {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow()) {
					if (fromRow <= range.getEndRow()) {
						overflow = true;
					} else {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					}
				}
			}
		} else if (head) {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow()) {
					if (toRow <= range.getEndRow()) {
						overflow = true;
					} else if (fromRow > range.getEndRow()) {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					} else {
						shift += fromRow - range.getStartRow();
					}
				}
			}
		} else {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow()) {
					if (fromRow > range.getEndRow()) {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					} else {
						shift += (fromRow - range.getStartRow() + 1);
					}
				}
			}
		}
		return shift;
	}

	/**
	 * Same rules as computeRowShift, applied to columns, with 0xFF as the limit in the reversed
	 * branch.
	 */
	private int computeColumnShift(int fromCol , int toCol, boolean head) {
		if (!head) {
			fromCol = toCol;
		}
		int shift = 0;
		if (reversed) {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn()) {
					shift = (range.getEndColumn() - range.getStartColumn() + 1)
							+ shift;
				}
			}
			if ((fromCol + shift) > 0xFF) {
				overflow = true;
			}
		} else if (toCol == -1) {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn()) {
					if (fromCol <= range.getEndColumn()) {
						overflow = true;
					} else {
						shift += (range.getEndColumn() - range.getStartColumn() + 1);
					}
				}
			}
		} else if (head) {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn()) {
					if (toCol <= range.getEndColumn()) {
						overflow = true;
					} else if (fromCol > range.getEndColumn()) {
						shift = shift
								+ (range.getEndColumn() - range.getStartColumn() + 1);
					} else {
						shift += (fromCol - range.getStartColumn());
					}
				}
			}
		} else {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn()) {
					if (fromCol > range.getEndColumn()) {
						shift += (range.getEndColumn() - range.getStartColumn() + 1);
					} else {
						shift += (fromCol - range.getStartColumn() + 1);
					}
				}
			}
		}
		return shift;
	}

	/**
	 * Shifts the references of all collected row objects and writes them back.
	 */
	private void applyToSnapshots() {
		// Replaces the snapshot list with fresh copies before any shifting.
		collectSnapshots();
		if (snapshots != null) {
			int size = snapshots.size();
			for (int i = 0; i < size; i++) {
				SheetRefAttr[] cells = ((RowObjectSnapshot) snapshots.get(i)).getCells();
				// Shifting edits only the snapshot copies; the sheets see the change when
				// writeSnapshots swaps them in.
				for (SheetRefAttr refAttr : cells) {
					shiftCells(refAttr);
				}
			}
			// After this swap the snapshots hold the pre-shift arrays, which the first undo writes
			// back.
			writeSnapshots();
		}
	}

	/**
	 * Same flow as applyToSnapshots, except that each attribute goes through moveCells with the
	 * block's old and new corners.
	 */
	private void moveBlockInSnapshots(int newSheetIndex, int oldRow, int oldCol,
			int newRow, int newCol, int rowSpan, int colSpan) {
		collectSnapshots();
		if (snapshots != null) {
			int size = snapshots.size();
			for (int i = 0; i < size; i++) {
				RowObjectSnapshot snapshot = (RowObjectSnapshot) snapshots.get(i);
				SheetRefAttr[] cells = snapshot.getCells();
				for (SheetRefAttr refAttr : cells) {
					moveCells(refAttr, newSheetIndex, oldRow, oldCol, newRow, newCol, rowSpan, colSpan);
				}
			}
			writeSnapshots();
		}
	}

	/**
	 * Rewrites the start and end arrays of each area of one attribute in place, following the
	 * current mode; null attributes, attributes flagged by MASK_ERROR and attributes outside this
	 * action's sheets are left alone.
	 */
	private void shiftCells(SheetRefAttr refAttr) {
		if (refAttr == null || (refAttr.getFlags() & MASK_ERROR) != 0
				|| !matchesSheetIndex(refAttr.getDocId(), refAttr.getSheetIndex())) {
			return;
		}
		int[] startRows = refAttr.getStartRows();
		int[] startCols = refAttr.getStartCols();
		int[] endRows = refAttr.getEndRows();
		int[] endCols = refAttr.getEndCols();
		// A missing coordinate array, or zero areas, leaves the attribute unchanged.
		if (startRows == null || startCols == null || endRows == null
				|| endCols == null || startRows.length == 0) {
			return;
		}
		int length = startRows.length;
		switch (this.mode) {
		case DELETING_ROW:
			for (int i = 0; i < length; i++) {
				// computeShift reports overflow only through the field, so the field is cleared
				// for each area.
				overflow = false;
				int fromRow = startRows[i];
				int fromCol = startCols[i];
				int toRow = endRows[i];
				int toCol = endCols[i];
				// An area spanning every row, 0 to 0xFFFF, is left as it is, and the later areas
				// of this attribute are still shifted.
				if (fromRow == 0 && toRow == 0xFFFF) {
					continue;
				}
				// The start is computed first; the tail call then receives the updated start.
				int shift = computeShift(startRows[i], startCols[i],
						endRows[i], endCols[i], true);
				// On overflow neither end moves, and the area keeps its old coordinates.
				if (!overflow) {
					startRows[i] = fromRow + shift;
					shift = computeShift(startRows[i], startCols[i], endRows[i],
							endCols[i], false);
					endRows[i] = toRow + shift;		
				}
				if (overflow) {
					// The shift operator binds looser than addition, so this sets bit i + 18, one
					// bit per area; for area 0 that bit lies inside MASK_ERROR.
					refAttr.setFlags(refAttr.getFlags() |
							(1 << i + 18));
					refAttr.setState((byte) 1);
				}
			}
		break;
		case DELETING_COLUMN:
			for (int i = 0; i < length; i++) {
				overflow = false;
				int fromRow = startRows[i];
				int fromCol = startCols[i];
				int toRow = endRows[i];
				int toCol = endCols[i];
				// An area spanning columns 0 to 0xFF is left unchanged, the column counterpart of
				// the whole-row skip.
				if (fromCol == 0 && toCol == 0xFF) {
					continue;
				}
				int shift = computeShift(startRows[i], startCols[i],
						endRows[i], endCols[i], true);
				if (!overflow) {
					startCols[i] = fromCol + shift;
					shift = computeShift(startRows[i], startCols[i], endRows[i],
							endCols[i], false);
					endCols[i] = toCol + shift;
				}
				if (overflow) {
					refAttr.setFlags(refAttr.getFlags() |
							(1 << i + 18));
					refAttr.setState((byte) 1);
				}
			}
		break;
		case INSERTING_SHIFT:
			for (int i = 0; i < length; i++) {
				overflow = false;
				int fromRow = startRows[i];
				int fromCol = startCols[i];
				int toRow = endRows[i];
				int toCol = endCols[i];
				// Overflow is tested right after the head call, before the full-span check, so a
				// full-span area can still be flagged.
				int shift = computeShift(startRows[i], startCols[i],
						endRows[i], endCols[i], true);
				if (overflow) {
					refAttr.setFlags(refAttr.getFlags() |
							(1 << i + 18));
					refAttr.setState((byte) 1);
				} else if (wholeSpan) {
					if (fromRow == 0 && toRow == 0xFFFF) {
						continue;
					}
					startRows[i] = fromRow + shift;
					endRows[i] = toRow
							+ computeShift(startRows[i], startCols[i],
									endRows[i], endCols[i], false);
				} else {
					if (fromCol == 0 && toCol == 0xFF) {
						continue;
					}
					startCols[i] = fromCol + shift;
					endCols[i] = toCol
							+ computeShift(startRows[i], startCols[i],
									endRows[i], endCols[i], false);
				}
			}
		break;
		}
	}

	/**
	 * Applies a move of a rowSpan by colSpan block from (oldRow, oldCol) to (newRow, newCol) to
	 * every area of one attribute.
	 */
	private void moveCells(SheetRefAttr refAttr, int newSheetIndex,
			int oldRow, int oldCol, int newRow, int newCol, int rowSpan,
			int colSpan) {
		if (refAttr == null || (refAttr.getFlags() & MASK_ERROR) != 0
				|| !matchesSheetIndex(refAttr.getDocId(), refAttr.getSheetIndex())) {
			return;
		}
		int[] startRows = refAttr.getStartRows();
		int[] startCols = refAttr.getStartCols();
		int[] endRows = refAttr.getEndRows();
		int[] endCols = refAttr.getEndCols();
		if (startRows == null || startCols == null || endRows == null
				|| endCols == null || startRows.length == 0) {
			return;
		}
		int rowOffset = newRow - oldRow;
		int colOffset = newCol - oldCol;
		int length = startRows.length;
		for (int i = 0; i < length; i++) {
			boolean hasVertCell = true;
			boolean hasHorizontCell = true;
			int startRow = startRows[i];
			int startCol = startCols[i];
			int endRow = endRows[i];
			int endCol = endCols[i];
			// An area lying wholly inside the old block moves with it, and the whole attribute is
			// given newSheetIndex.
			if (startRow >= oldRow && startCol >= oldCol && endRow < (oldRow + rowSpan)
					&& endCol < (oldCol + colSpan)) {
				refAttr.setSheetIndex(newSheetIndex);
				startRows[i] = startRow + rowOffset;
				endRows[i] = endRow + rowOffset;
				startCols[i] = startCol + colOffset;
				endCols[i] = endCol + colOffset;
			}
			else if (matchesSheetIndex(refAttr.getDocId(), newSheetIndex)) {        
				// hasVertCell stays true only for a single-row area, and hasHorizontCell only when
				// the block moved sideways; the two branches below cover a single-row area with a
				// sideways move in the same rows, and a multi-row area with a vertical move in the
				// same column.
				if (endRow > startRow) {
					hasVertCell = false;
				}
				if (newCol == oldCol) {
					hasHorizontCell = false;
				}
				if (hasVertCell && hasHorizontCell && oldRow == newRow) {
					// Example: a block of columns 5..7 (oldCol 5, colSpan 3) moves to newCol 3,
					// and the area spans columns 6..10. Column 6 lies in the block and 3 <= 10,
					// and 10 > 3+3-1 = 5, so the start moves by -2 to 4 while the end stays.
					if ( (startCol >= oldCol && startRow >= oldRow && startCol < (oldCol + colSpan) 
							&& endRow < (oldRow + rowSpan))&& (newCol <= endCol)) {
						if (endCol > (newCol + colSpan - 1)) {
							startCols[i] = startCol + colOffset;
						} else {
							// Otherwise the start is placed just past the old block and the end on
							// the block's last new column.
							startCols[i] = oldCol + colSpan;
							endCols[i] = newCol + colSpan - 1;
						}
					} else if ((endCol >= oldCol && startRow >= oldRow && endCol < (oldCol + colSpan) 
								&& endRow < (oldRow + rowSpan)) && ((newCol + colSpan) > startCol)) {
							if (startCol < newCol ) {
								endCols[i] = endCol + colOffset;
							} else {
								startCols[i] = newCol;
								endCols[i] = oldCol - 1;
							}
					}
				} else if (!hasVertCell && !hasHorizontCell && oldCol == newCol) {
					if ( (startRow >= oldRow && startCol >= oldCol && startRow < (oldRow + rowSpan) 
							&& endCol < (oldCol + colSpan))&& (newRow <= endRow)) {
						if (endRow > (newRow + rowSpan - 1)) {
							startRows[i] = startRow + rowOffset;
						} else {
							startRows[i] = oldRow + rowSpan;
							endRows[i] = newRow + rowSpan - 1;
						}
					} else if ((endRow >= oldRow && startCol >= oldCol && endRow < (oldRow + rowSpan) 
								&& endCol < (oldCol + colSpan)) && ((newRow + rowSpan) > startRow)) {
							if (startRow < newRow ) {
								endRows[i] = endRow + rowOffset;
							} else {
								startRows[i] = newRow;
								endRows[i] = oldRow - 1;
							}
					}
				}
			}
		}
	}

	/**
	 * Returns false when a snapshot already exists for this row index on a sheet with the same ID,
	 * so a row met twice during the scan is stored once; a null or empty list returns true.
	 */
	private boolean isUnregistered(int row, Sheet sheet) {
		if (snapshots == null || snapshots.size() == 0) {
			return true;
		}
		for (int i = 0, len = snapshots.size(); i < len; i++) {
			RowObjectSnapshot snapshot = (RowObjectSnapshot) snapshots.get(i);
			// Snapshots whose binder or workbook can no longer be found are passed over.
			if (DocumentManager.findBinderByName(snapshot.sheetName) == null) {
				continue;
			}
			WorkBook workBook = DocumentManager.findBinderByName(
					snapshot.sheetName).getWorkBook();
			if (workBook == null) {
				continue;
			}
			if (workBook.getSheet(snapshot.sheetId).getID() == sheet.getID()
					&& snapshot.rowIndex == row) {
				return false;
			}
		}
		return true;
	}

	/** The sheet that holds a chart's data, in the chart's own workbook. */
	private static Sheet dataSheetOf(ChartObject chart) {
		return chart.getSheet().getParent().getWorkBook().getSheet(chart.getSheet().getMainSheet().getID());
	}

	/**
	 * True only when the given doc id string equals this action's sheetName and the index appears
	 * in targetIndexes.
	 */
	private boolean matchesSheetIndex(String sheetName, int sheetIndex) {
		if (this.sheetName.equals(sheetName)) {
			for (int i = 0, len = this.targetIndexes.length; i < len; i++) {
				if (this.targetIndexes[i] == sheetIndex) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Copies an Object[] into a SheetRefAttr[]; null stays null, and any element that is not a
	 * SheetRefAttr or null makes the cast throw.
	 */
	private	SheetRefAttr[] toRowObjects(Object[] tmp) {
		SheetRefAttr[]	rowObject;
		if (tmp == null) {
			rowObject = null;
		} else {
			rowObject = new SheetRefAttr[tmp.length];
			for (int i = 0, len = rowObject.length; i < len; i++) {
				rowObject[i] = (SheetRefAttr) tmp[i];
			}
		}
		return rowObject;
	}

	/**
	 * Like computeRowShift, but a range counts only when it covers the area's columns:
	 * fromCol..toCol inside the range's columns, or fromCol alone when toRow is -1.
	 */
	private int computeRowShiftInRange(int fromRow, int fromCol, int toRow,
			int toCol, boolean head) {
		if (!head) {
			fromRow = toRow;
		}
		// toRow is never reassigned, so this reflects the caller's value even on the tail call.
		boolean isRow = toRow == -1;
		int shift = 0;
		if (reversed) {
			for (int i = 0, len = ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow()) {
					if (!isRow && fromCol >= range.getStartColumn()
							&& toCol <= range.getEndColumn()) {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					} else if (isRow && fromCol >= range.getStartColumn()
							&& fromCol <= range.getEndColumn()) {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					}
				}
			}
			if ((fromRow + shift) > 0xFFFF) {
				overflow = true;
			}
		} else if (isRow) {
			for (int i = 0, len = ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow() && fromCol >= range.getStartColumn()
						&& fromCol <= range.getEndColumn()) {
					if (fromRow <= range.getEndRow()) {
						overflow = true;
					} else {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					}
				}
			}
		} else if (head) {
			for (int i = 0, len = ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow() && fromCol >= range.getStartColumn()
						&& toCol <= range.getEndColumn()) {
					if (toRow <= range.getEndRow()) {
						overflow = true;
					} else if (fromRow > range.getEndRow()) {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					} else {
						shift += fromRow - range.getStartRow();
					}
				}
			}
		} else {
			for (int i = 0, len = ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromRow >= range.getStartRow() && fromCol >= range.getStartColumn()
						&& toCol <= range.getEndColumn()) {
					if (fromRow > range.getEndRow()) {
						shift += (range.getEndRow() - range.getStartRow() + 1);
					} else {
						shift += (fromRow - range.getStartRow() + 1);
					}
				}
			}
		}
		return shift;
	}

	/**
	 * Column form of computeRowShiftInRange: a range counts only when it covers the area's rows,
	 * and toCol of -1 selects the single test on fromRow.
	 */
	private int computeColumnShiftInRange(int fromRow, int fromCol, int toRow,
			int toCol, boolean head) {
		if (!head) {
			fromCol = toCol;
		}
		boolean isCol = toCol == -1;
		int shift = 0;
		if (reversed) {
			for (int i = 0, len = ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn()) {
					if (!isCol && fromRow >= range.getStartRow() && toRow <= range.getEndRow()) {
						shift += (range.getEndColumn() - range.getStartColumn() + 1);
					} else if (isCol && fromRow >= range.getStartRow()
							&& fromRow <= range.getEndRow()) {
						shift += (range.getEndColumn() - range.getStartColumn() + 1);
					}
				}
			}
			if ((fromCol + shift) > 0xFF) {
				overflow = true;
			}
		} else if (isCol) {
			for (int i = 0, len = ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn() && fromRow >= range.getStartRow()
						&& fromRow <= range.getEndRow()) {
					if (fromCol <= range.getEndColumn()) {
						overflow = true;
					} else {
						shift += (range.getEndColumn() - range.getStartColumn() + 1);
					}
				}
			}
		} else if (head) {
			for (int i = 0, len = this.ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn() && fromRow >= range.getStartRow()
						&& toRow <= range.getEndRow()) {
					if (toCol <= range.getEndColumn()) {
						overflow = true;
					} else if (fromCol > range.getEndColumn()) {
						shift += (range.getEndColumn() - range.getStartColumn() + 1);
					} else {
						shift += (fromCol - range.getStartColumn());
					}
				}
			}
		} else {
			for (int i = 0, len = ranges.size(); i < len; i++) {
				BasicRange range = (BasicRange) this.ranges.elementAt(i);
				if (fromCol >= range.getStartColumn() && fromRow >= range.getStartRow()
						&& toRow <= range.getEndRow()) {
					if (fromCol > range.getEndColumn()) {
						shift += (range.getEndColumn() - range.getStartColumn() + 1);
					} else {
						shift += (fromCol - range.getStartColumn() + 1);
					}
				}
			}
		}
		return shift;
	}

	/**
	 * Swaps each snapshot with its live row object: the snapshot's arrays are written into the
	 * row, and the arrays found there are cloned back into the snapshot. A second call therefore
	 * puts the first state back, which undo and redo rely on.
	 */
	private void writeSnapshots() {
		if (snapshots == null || snapshots.size() == 0) {
			return;
		}
		for (int i = 0, len = snapshots.size(); i < len; i++) {
			RowObjectSnapshot snapshot = (RowObjectSnapshot) snapshots.get(i);
			if (snapshot == null) {
				continue;
			}
			if (DocumentManager.findBinderByName(snapshot.sheetName) == null) {
				continue;
			}
			WorkBook workBook = DocumentManager.findBinderByName(
					snapshot.sheetName).getWorkBook();
			if (workBook == null) {
				continue;
			}
			AuxSheet data = workBook.getDoorsSheet(snapshot.sheetId);
			if (data != null) {
				// The row's position is looked up without creating an entry.
				int position = CellAttrUtil.lookupAttrNoCreate(data, snapshot.rowIndex, 196608, 16210);
				// The old row object is read before the write so it can be kept.
				SheetRefAttr[]	rowObject = this.toRowObjects(data.getRowObject(position));
				data.modifyRowObject(position, snapshot.getCells());
				// setCells clones the old entries, so the snapshot now holds what the next call
				// will restore.
				snapshot.setCells(rowObject);
			}
		}
	}

	/**
	 * 获取当前所有工作表包含图表绑定的cell
	 */
	private void collectSnapshots() {
		Vector containers = DocumentManager.getVisibleBinders();
		// Each call replaces any previous list; with no visible binders, snapshots becomes null.
		if(containers != null && containers.size() != 0) {
			int len = containers.size();
			this.snapshots = new ArrayList();
			for(int i=0; i<len; ++i) {
				SheetContext context = (SheetContext)containers.elementAt(i);
				if(context != null) {
					WorkBook wb = context.getWorkBook();
					if(wb != null) {
						int[] ids = CellValueUtil.getSheetIds(wb);
						if(ids != null) {
							int idCount = ids.length;
							for(int j=0; j<idCount; ++j) {
								Sheet mainSheet = wb.getSheet(ids[j]);
								AuxSheet sheet = wb.getDoorsSheet(ids[j]);
								if (mainSheet.getSheetChartFlag()) { // 图表工作表
									// On a chart sheet the sheet's own chart is checked first,
									// then every chart held as a shape, including direct children
									// of group shapes.
									ChartObject chartObj = wb.getApplicationChart(ids[j]);
									if (chartObj != null) {
										int idx = chartObj.getCellIndex();
										// Cell indexes of -1 and Integer.MAX_VALUE are skipped;
										// any other index is the row whose row object is read.
										if (idx != -1 && idx != Integer.MAX_VALUE) {
											Object[] tmp = chartObj.getSheet().getRowObject(
													CellAttrUtil.lookupAttrNoCreate(chartObj.getSheet(), idx, 0x30000, 16210));
											if (tmp != null && isUnregistered(idx, dataSheetOf(chartObj))) {
												snapshots.add(new RowObjectSnapshot(chartObj.getSheet().getParent().getName(),
														chartObj.getSheet().getMainSheet().getID(), idx, toRowObjects(tmp)));
												// Both dirty flags are set on the chart's sheet for
												// every row that is stored.
												CellAttrUtil.setDataDirty(chartObj.getSheet(), idx, true);
												CellAttrUtil.setLayoutDirty(chartObj.getSheet(), idx, true);
											}
										}
										ShapeObject obj[] = chartObj.getShapeModel().getCurrentObjects();
										int l = obj != null ? obj.length : 0;
										for (int k = 0; k < l; k++) {
											if (obj[k] == null) {
												continue;
											}
											if (obj[k] instanceof GroupShape) {
												ShapeObject[] shapes = ((GroupShape) obj[k]).getChildShapes();
												if (shapes != null) {
													// Children are walked from last to first; only
													// direct children are tested, and nested groups are
													// not entered.
													for(int u=shapes.length-1; u>= 0; u--)
														if (shapes[u] != null && shapes[u].getObjectType() == 3 
																&& shapes[u].getContent() instanceof ChartObject) {
															ChartObject chartObj1 = (ChartObject) shapes[u].getContent();
															int idx1 = chartObj1.getCellIndex();
															if (idx1 != -1 && idx1 != Integer.MAX_VALUE) {
																Object[] tmp = chartObj1.getSheet().getRowObject(
																		CellAttrUtil.lookupAttrNoCreate(chartObj1.getSheet(), idx1, 0x30000, 16210));
																if (tmp != null && isUnregistered(idx1, dataSheetOf(chartObj1))) {
																	snapshots.add(new RowObjectSnapshot(chartObj1.getSheet().getParent().getName(),
																			chartObj1.getSheet().getMainSheet().getID(), idx1, toRowObjects(tmp)));
																	CellAttrUtil.setDataDirty(chartObj1.getSheet(), idx1, true);
																	CellAttrUtil.setLayoutDirty(chartObj1.getSheet(), idx1, true);
																}
															}
														}
												}

												// A group shape is not passed to the single-shape
												// test below.
												continue;
											}
											if (obj[k].getObjectType() == 3 && obj[k].getContent() instanceof ChartObject) {
												ChartObject chartObj1 = (ChartObject) obj[k].getContent();
												int idx1 = chartObj1.getCellIndex();
												if (idx1 != -1 && idx1 != Integer.MAX_VALUE) {
													Object[] tmp = chartObj1.getSheet().getRowObject(
															CellAttrUtil.lookupAttrNoCreate(chartObj1.getSheet(), idx1, 0x30000, 16210));
													if (tmp != null && isUnregistered(idx1, dataSheetOf(chartObj1))) {
														snapshots.add(new RowObjectSnapshot(chartObj1.getSheet().getParent().getName(),
																chartObj1.getSheet().getMainSheet().getID(), idx1, toRowObjects(tmp)));
														CellAttrUtil.setDataDirty(chartObj1.getSheet(), idx1, true);
														CellAttrUtil.setLayoutDirty(chartObj1.getSheet(), idx1, true);
													}
												}
											}
										}
									}
								} else { // 普通工作表
									// On ordinary sheets every cell up to getMaxRow by
									// getMaxColumn is scanned for chart values, then row 48 of the
									// AuxSheet.
									int maxRow = mainSheet.getMaxRow();
									int maxColumn = mainSheet.getMaxColumn();
									for(int m=0; m<maxRow; ++m) {
										for(int k=0; k<maxColumn; ++k) {
											Object cell = mainSheet.getCellValue(m, k);
											if (cell instanceof ChartObject) {
												ChartObject chartObj = (ChartObject) cell;
												int idx = chartObj.getCellIndex();
												if (idx != -1 && idx != Integer.MAX_VALUE) {
													Object[] tmp = chartObj.getSheet().getRowObject(
															CellAttrUtil.lookupAttrNoCreate(chartObj.getSheet(), idx, 0x30000, 16210));
													// The main sheet itself is the duplicate key here,
													// not dataSheetOf.
													if (tmp != null && isUnregistered(idx, mainSheet)) {
														snapshots.add(new RowObjectSnapshot(chartObj.getSheet().getParent().getName(),
																chartObj.getSheet().getMainSheet().getID(), idx, toRowObjects(tmp)));
														CellAttrUtil.setDataDirty(chartObj.getSheet(), idx, true);
														CellAttrUtil.setLayoutDirty(chartObj.getSheet(), idx, true);
													}
												}
											}
										}
									}
									int maxColumn1 = sheet.getMaxColumn(48, 48);
									for (int m = 0; m < maxColumn1; m++) {
										Object cell = sheet.getRowObjectOneValue(48, m);
										if (cell instanceof ChartObject) {
											ChartObject chartObj = (ChartObject) cell;
											// A chart bound to another sheet is skipped here, and
											// the scan goes on with the remaining cells and sheets.
											if (chartObj.getSheet() != null && chartObj.getSheet().getID() != sheet.getID()) {
												continue;
											}
											int idx = chartObj.getCellIndex();
											if (idx != -1 && idx != Integer.MAX_VALUE) {
												Object[] tmp = chartObj.getSheet().getRowObject(
														CellAttrUtil.lookupAttrNoCreate(chartObj.getSheet(), idx, 0x30000, 16210));
												if (tmp != null && isUnregistered(idx, mainSheet)) {
													snapshots.add(new RowObjectSnapshot(chartObj.getSheet().getParent().getName(),
															chartObj.getSheet().getMainSheet().getID(), idx, toRowObjects(tmp)));
													CellAttrUtil.setDataDirty(chartObj.getSheet(), idx, true);
													CellAttrUtil.setLayoutDirty(chartObj.getSheet(), idx, true);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			// With snapshots null, applyToSnapshots, moveBlockInSnapshots and writeSnapshots do
			// nothing.
			snapshots = null;
		}
	}

	/**
	 * The base redo runs first, then the swap brings back the adjusted references.
	 */
	@Override
	public boolean redo() {
		super.redo();
		writeSnapshots();
		return true;
	}

	@Override
	public boolean undo() {
		super.undo();
		writeSnapshots();
		return true;
	}
}
