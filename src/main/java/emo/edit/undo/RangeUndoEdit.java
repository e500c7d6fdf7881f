/*
 * Records a range insertion or deletion on a Sheet and replays it. The constructor snapshots
 * cloned cells of the old and new ranges; a null range means that side was absent, so old-only
 * means the action deleted cells and new-only means it inserted them. redo and undo pass the
 * snapshots to shiftRange in swapped order; shiftRange deletes or inserts rows, columns or a
 * shifted block, and on undo of a deletion it pastes the saved cells back.
 */
package emo.edit.undo;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;

import java.lang.reflect.Array;

public class RangeUndoEdit extends BaseEdit {
	
	public RangeUndoEdit(Sheet sheet, BasicRange oldRange, BasicRange newRange, boolean shiftUp, int shiftType) {
		this.sheet = sheet;
		// snapshotCells also sets the start, end and anchor fields, so when both ranges are given,
		// the new range's bounds are the ones kept.
		oldCells = snapshotCells(oldRange);
		newCells = snapshotCells(newRange);
		// A given range with no data yields an empty array rather than null, keeping null reserved
		// for an absent range.
		if (oldRange != null && oldCells == null){
			oldCells = new Cell[0][0];
		}
		if (newRange != null && newCells == null){
			newCells = new Cell[0][0];
		}
		this.shiftUp = shiftUp;
		this.attrIndex = shiftType;
	}

	private void clearUnsharedCells(Cell[][] cells) {
		int rows, cols;
		if (cells != null) {
			rows = cells.length;
			for (int i = 0; i < rows; i++) {
				cols = cells[i].length;
				for (int j = 0; j < cols; j++) {
					// Cells that UndoEdit.isShareCell reports as shared keep their slot; the
					// others are dropped.
					if (!UndoEdit.isShareCell(cells[i][j])) {
						cells[i][j] = null;
					}
				}
			}
		}
	}

	private void pasteCells(Cell[][] newCells, Cell[][] oldCells, int type) {
		if (newCells == null || oldCells == null) {
			return;
		}
		int newCellRows = (newCells != null ? newCells.length : 0);
		if (newCellRows == 0) {
			return;
		}
		// The column count comes from the first row, because snapshots are built as rectangular
		// arrays.
		int newCellCols = (newCells != null ? newCells[0].length : 0);

		Cell cell;
		for (int i = 0; i < newCellRows; i++) {
			for (int j = 0; j < newCellCols; j++) {
				cell = newCells[i][j];
				if (cell != null) {
					// Stored cells are cloned before placement, so the snapshot itself never goes
					// to the sheet and can be pasted again on a later undo.
					cell = (Cell) (cell.clone(sheet.getAuxSheet(), -1, sheet.getAuxSheet(), -1, 0));
					sheet.setCell(anchorRow + i, anchorColumn + j, cell, type);
				} else if (sheet.getCell(anchorRow + i, anchorColumn + j) != null) {
                    sheet.setCell(anchorRow + i, anchorColumn + j, null, type);
				}
			}
		}
	}

	private void shiftRange(Cell[][] newCells, Cell[][] oldCells, boolean shiftUp, int type, boolean pasteRange) {
		int rows = endRow - startRow + 1;
		int cols = endColumn - startColumn + 1;
		if (oldCells == null) { // delete cells.
			// cols is checked first, so a range spanning all 256 columns removes whole rows even
			// if it also spans 65536 rows.
			if (cols == 256){//delete rows
				sheet.deleteRows(startRow, rows);
			}else if (rows == 65536){//delete cols
				sheet.deleteColumns(startColumn, cols);
			} else if (shiftUp) {
                sheet.deleteRangeShiftToUp(startRow, startColumn, rows, cols);
			} else {
                sheet.deleteRangeShiftToLeft(startRow, startColumn, rows, cols);
			}
		} else if (newCells == null) { // insert cells.
			if (cols == 256){//insert rows
				sheet.insertRows(startRow, rows);
			}else if (rows == 65536){//insert cols
				sheet.insertColumns(startColumn, cols);
			} else if (shiftUp) {
				sheet.insertRangeShiftToDown(startRow, startColumn, rows, cols);
			} else {
				sheet.insertRangeShiftToRight(startRow, startColumn, rows, cols);
			}
			if (pasteRange){
				// Only undo passes pasteRange, so cells saved from a deleted range return after
				// the space is inserted again.
				pasteCells(oldCells, oldCells, type);
			}
		}
	}

	private Cell[][] snapshotCells(BasicRange range) {
		Cell[][] cells = null;
		if (range == null) {
			return cells;
		}
		startRow = range.getStartRow();
		startColumn = range.getStartColumn();
		endRow = range.getEndRow();
		endColumn = range.getEndColumn();
		anchorRow = startRow;
		anchorColumn = startColumn;
		int cellRows, cellCols;
		// A range covering all 65536 rows, or all 256 columns, sets that anchor to -1.
		if (endRow - startRow + 1 == 65536){
			anchorRow = -1;
		}
		if (endColumn - startColumn + 1 == 256){
			anchorColumn = -1;
		}
		if (startRow == endRow && startColumn == endColumn) {
			cellRows = 1;
			cellCols = 1;
		} else {
            // Example: startRow 2, endRow 10 and getMaxRow 6 give lastDataRow min(5, 10) = 5, so 4
            // rows are kept; if the data ends above startRow, nothing is snapshotted.
            int lastDataRow = Math.min(sheet.getMaxRow(startColumn, endColumn) - 1, endRow);
			if (startRow > lastDataRow) {
				return cells;
			}
            int lastDataCol = Math.min(sheet.getMaxDataColumn() - 1, endColumn);
			if (startColumn > lastDataCol) {
				return cells;
			}
			cellRows = lastDataRow - anchorRow + 1;
			cellCols = lastDataCol - anchorColumn + 1;
		}
		cells = (Cell[][]) Array.newInstance(Cell.class, cellRows, cellCols);

		AuxSheet newSheet = sheet.getAuxSheet();
		Cell cell;
		for (int i = 0; i < cellRows; i++) {
			for (int j = 0; j < cellCols; j++) {
				cell = sheet.getCell(anchorRow + i, anchorColumn + j);
				if (cell != null) {
					cells[i][j] = (Cell) (cell.clone(newSheet, -1, newSheet, -1, 0));
				}
			}
		}
		return cells;
	}

	@Override
	public void clear() {
		super.clear();
		sheet = null;
		clearUnsharedCells(newCells);
		clearUnsharedCells(oldCells);
	}

	@Override
	public boolean redo() {
		if (super.redo()) {
			// Redo of a deletion: the newCells field is null and lands in the oldCells parameter,
			// so shiftRange deletes.
			shiftRange(oldCells, newCells, shiftUp, attrIndex, false);

			return true;
		}
		return false;
	}

	@Override
	public boolean undo() {
		if (super.undo()) {
			// Undo of a deletion: the null newCells field becomes the newCells parameter and the
			// old snapshot stays as oldCells, so shiftRange inserts the space and pastes.
			shiftRange(newCells, oldCells, shiftUp, attrIndex, true);

			return true;
		}
		return false;
	}

	private Cell[][] newCells;
	private Cell[][] oldCells;
	private Sheet sheet;
	private int startRow;
	private int startColumn;
	private int endRow;
	private int endColumn;
	private int anchorRow;
	private int anchorColumn;
	private boolean shiftUp;
	private int attrIndex;

}
