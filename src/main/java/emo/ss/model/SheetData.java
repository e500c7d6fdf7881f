package emo.ss.model;

import com.android.java.awt.Color;

import emo.ss.model.data.Formula;
import emo.ss.model.data.HeaderItem;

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
	 * The cells as the file readers and writers lay them out (CellGrid, BiffStyleWriter): row 0
	 * the column headers (column c's at [0][c + 1]: a HeaderItem cell for each column with a width,
	 * hiding or format of its own), column 0 the row headers (left empty: the writers ask the
	 * sheet for the rows), cell (r, c) at [r + 1][c + 1]; rows up to the last holding a cell.
	 */
	public Cell[][] getCellArray() {
		int rows = getMaxDataRow();
		Cell[][] cells = new Cell[rows + 1][];
		cells[0] = new Cell[257];
		for (int c = 0; c < 256; c++) {
			boolean hide = sheet.isColumnHide(c);
			int width = hide ? Sheet.DEFAULT_COLUMN_WIDTH : sheet.getColumnWidth(c, false);
			int attr = sheet.getColumnAttrIndex(c);
			if (hide || width != sheet.getGlobalColumnWidth() || attr != 0)
				cells[0][c + 1] = ShareObject.getCell(ShareObject.getHeaderItem(width, hide ? 1 : 0, 0, 0xFF000000),
						attr == 0 ? -1 : attr);
		}
		for (int r = 0; r < rows; r++) {
			int n = sheet.getRowEnd(r);
			cells[r + 1] = new Cell[n + 1];
			for (int c = 0; c < n; c++)
				cells[r + 1][c + 1] = sheet.getCell(r, c);
		}
		return cells;
	}

	/**
	 * Puts the cells (laid out as getCellArray gives them; null rows and cells skipped) into the
	 * sheet: the header cells' widths, heights, hiding and formats go to its columns and rows.
	 */
	public void setDataArray(Cell[][] cells) {
		if (cells == null)
			return;
		for (int r = 0; r < cells.length; r++) {
			if (cells[r] == null)
				continue;
			for (int c = 0; c < cells[r].length; c++) {
				Cell cell = cells[r][c];
				if (cell == null || r == 0 && c == 0)
					continue;
				if (r > 0 && c > 0) {
					// a formula read comes in unvisited by the sheet's next recalculation pass
					// (RecalcEngine's parity), as FormulaContext builds a typed one
					if (cell.getCellValue() instanceof Formula)
						((Formula) cell.getCellValue()).setRecalculated(sheet.isCalculated());
					sheet.setCell(r - 1, c - 1, cell);
					continue;
				}
				HeaderItem item = cell.getCellValue() instanceof HeaderItem ? (HeaderItem) cell.getCellValue() : null;
				int attr = Math.max(cell.getAttrIndex(), 0);
				if (r == 0) {
					sheet.setColumnAttrIndex(c - 1, attr);
					if (item != null) {
						if (item.getColumnWidth(true) > 0)
							sheet.setColumnWidth(c - 1, item.getColumnWidth(true));
						sheet.setColumnHide(c - 1, item.isHide(), 0);
					}
				} else {
					sheet.setRowAttrIndex(r - 1, attr);
					if (item != null) {
						// a height the user set (the header's manual flag) stays when the row's cells change
						if (item.getRowHeight(true) > 0)
							sheet.setRowHeight(r - 1, item.getRowHeight(true), item.isManualModify(), 0);
						sheet.setRowHide(r - 1, item.isHide(), 0);
					}
				}
			}
		}
	}

	public void setRowHeaderForeGround(int row, Color color, int eventFlags) {
		sheet.setRowHeaderForeGround(row, color, eventFlags);
	}
}
