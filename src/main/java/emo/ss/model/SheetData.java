package emo.ss.model;

import com.android.java.awt.Color;

/**
 * The cells of a sheet as a table: read and written by row and column (sheet coordinates), or
 * all at once as an array of rows (readers fill a sheet this way, writers and the attribute
 * library walk it). A view of its Sheet: nothing is copied but the arrays handed out or in.
 */
public class SheetData {
	private final Sheet sheet;

	public SheetData(Sheet sheet) {
		this.sheet = sheet;
	}

	public Sheet getSheet() {
		return sheet;
	}

	public Cell getCell(int row, int column) {
		return sheet.getCell(row, column);
	}

	public Object getCellValue(int row, int column) {
		return sheet.getCellValue(row, column);
	}

	/**
	 * One past the last row holding a cell in the columns from first to last.
	 */
	public int getMaxRow(int firstColumn, int lastColumn) {
		for (int r = sheet.getRowCount() - 2; r >= 0; r--) {
			int end = Math.min(sheet.getRowEnd(r), lastColumn + 1);
			for (int c = Math.max(0, firstColumn); c < end; c++)
				if (sheet.getCell(r, c) != null)
					return r + 1;
		}
		return 0;
	}

	public int getMaxDataRow() {
		return getMaxRow(0, Integer.MAX_VALUE - 1);
	}

	public int getMaxDataColumn() {
		return sheet.getMaxDataColumn();
	}

	/**
	 * The cells row by row (rows up to the last holding a cell; a row as long as its data).
	 */
	public Cell[][] getCellArray() {
		int rows = getMaxDataRow();
		Cell[][] cells = new Cell[rows][];
		for (int r = 0; r < rows; r++) {
			int n = sheet.getRowEnd(r);
			cells[r] = new Cell[n];
			for (int c = 0; c < n; c++)
				cells[r][c] = sheet.getCell(r, c);
		}
		return cells;
	}

	/**
	 * Puts the cells (row by row, null rows and cells skipped) into the sheet.
	 */
	public void setDataArray(Cell[][] cells) {
		if (cells == null)
			return;
		for (int r = 0; r < cells.length; r++) {
			if (cells[r] == null)
				continue;
			for (int c = 0; c < cells[r].length; c++)
				if (cells[r][c] != null)
					sheet.setCell(r, c, cells[r][c]);
		}
	}

	public void setRowHeaderForeGround(int row, Color color, int eventFlags) {
		sheet.setRowHeaderForeGround(row, color, eventFlags);
	}
}
