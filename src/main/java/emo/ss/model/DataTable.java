package emo.ss.model;

import emo.sheet.AuxSheet;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.RefToken;
import emo.ss.model.data.Formula;
import emo.ss.model.format.BasicSup;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The data tables (what-if tables) of the sheets. A sheet lists the doors rows of its tables in
 * doors cell (210, 14); element 0 of each such row is {tag, first row, first column, last row,
 * last column, input 1 row, input 1 column, input 2 row, input 2 column} (as CellGrid records
 * them and MultiSupportEdit reads them). The tag is 0 for a row input, 1 for a column input and
 * 2 for both; the cells inside the table's first row and column hold TABLE(row input, column
 * input).
 */
public class DataTable {

	/** The doors row and column that list a sheet's table rows. */
	private static final int TABLE_ROW = 210;
	private static final int TABLE_COLUMN = 14;

	/** Whether table formula texts name their input cells in R1C1 style. */
	private static boolean rc;

	public static void setRC(boolean isRC) {
		rc = isRC;
	}

	/**
	 * The formula text of a table of the kind tag whose input cells are (row1, column1) and, for
	 * a two-input table, (row2, column2): "TABLE(input,)" for a row input, "TABLE(,input)" for a
	 * column input, "TABLE(row input,column input)" for both.
	 */
	public static String getTableString(int tag, int row1, int column1, int row2, int column2) {
		String first = BasicSup.addrToString(0, 0, column1, row1, 1, 1, true, rc);
		switch (tag) {
		case 0:
			return "TABLE(" + first + ",)";
		case 1:
			return "TABLE(," + first + ")";
		default:
			return "TABLE(" + first + "," + BasicSup.addrToString(0, 0, column2, row2, 1, 1, true, rc) + ")";
		}
	}

	/**
	 * The key a table is known by in the maps of one edit: its book, sheet and top-left cell.
	 */
	public static String getKey(String bookName, int sheetId, int row, int column) {
		return bookName + "," + sheetId + "," + row + "," + column;
	}

	/**
	 * Writes the formula text into the inner cells of the table at the range (all but its first
	 * row and column, where CellGrid puts the table formula), keeping their formats.
	 */
	public static void changeTableFormula(String bookName, int sheetId, int firstRow, int firstColumn, int lastRow,
			int lastColumn, String formulaText) {
		WorkBook book = findBook(bookName);
		Sheet sheet = book == null ? null : book.getSheet(sheetId);
		if (sheet == null || formulaText == null) {
			return;
		}
		Formula formula = FormulaContext.instance.compileFormula(formulaText, sheet, firstRow + 1, firstColumn + 1);
		if (formula == null) {
			return;
		}
		for (int row = lastRow; row > firstRow; row--) {
			for (int column = lastColumn; column > firstColumn; column--) {
				sheet.setCell(row, column, ShareObject.getCell(formula.clone(), sheet.getAttrIndex(row, column)));
			}
		}
		sheet.setCalculated(false);
	}

	/**
	 * Puts back the tables of a sheet: the map (keyed by getKey) holds a RefToken for each, with
	 * its tag, range (firstRow..lastCol) and input cells (startRow, endRow, startCol, endCol in the
	 * order of the record). The sheet's old table rows are let go. The last argument is the
	 * edit's parameter, which the list does not depend on.
	 */
	public static void setTableMap(String bookName, int sheetId, HashMap table, int param) {
		WorkBook book = findBook(bookName);
		if (book == null || table == null) {
			return;
		}
		Object old = book.getDoorsUnit(sheetId, TABLE_ROW, TABLE_COLUMN);
		AuxSheet aux = book.getDoorsSheet(sheetId);
		if (old instanceof int[] && aux != null) {
			int[] oldRows = (int[]) old;
			for (int i = 0; i < oldRows.length; i++) {
				aux.disposeRowObject(oldRows[i]);
			}
		}
		int[] rows = new int[table.size()];
		int count = 0;
		for (Iterator it = table.values().iterator(); it.hasNext();) {
			RefToken token = (RefToken) it.next();
			int[] base = new int[] { token.tag, token.firstRow, token.firstCol, token.lastRow, token.lastCol,
					token.startRow, token.endRow, token.startCol, token.endCol };
			int row = book.setDoorsRowObject(sheetId, new Object[] { base });
			if (row >= 0) {
				rows[count++] = row;
			}
		}
		if (count < rows.length) {
			int[] all = rows;
			rows = new int[count];
			System.arraycopy(all, 0, rows, 0, count);
		}
		book.setDoorsUnit(sheetId, TABLE_ROW, TABLE_COLUMN, count == 0 ? null : rows);
	}

	/** The open book of this name (a book being read is open already), else its document's. */
	private static WorkBook findBook(String bookName) {
		WorkBook[] books = WorkBooks.getOpenBooks();
		for (int i = 0; i < books.length; i++) {
			if (bookName != null && bookName.equals(books[i].getBookName())) {
				return books[i];
			}
		}
		SheetContext binder = DocumentManager.findBinderByName(bookName);
		return binder == null ? null : binder.getWorkBook();
	}
}
