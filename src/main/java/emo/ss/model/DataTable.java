package emo.ss.model;

import emo.sheet.AuxSheet;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.formula.RecalcEngine;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.RefToken;
import emo.ss.model.data.Formula;
import emo.ss.model.format.BasicSup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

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

	/** The books (by name) with a sheet changed since their tables were last worked out. */
	private static final HashSet<String> changedBooks = new HashSet<String>();

	/** Set while tables are worked out: the recalculations that does start no tables again. */
	private static boolean working;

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
		WorkBook book = ArrayFormula.findBook(bookName);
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
		WorkBook book = ArrayFormula.findBook(bookName);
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

	/**
	 * Notes that cells of the sheet changed: the next minRecalcTable of its book works its tables
	 * out again.
	 */
	public static void recordChangedTableMap(Sheet sheet) {
		if (sheet != null && sheet.getBook() != null && !working) {
			changedBooks.add(sheet.getBook().getBookName());
		}
	}

	/**
	 * Works out the tables of the book again when one of its sheets changed since the last time
	 * (recordChangedTableMap). Any change works out all of the book's tables: which tables a
	 * change reaches is not recorded.
	 */
	public static void minRecalcTable(WorkBook book) {
		if (book == null || working || !changedBooks.remove(book.getBookName())) {
			return;
		}
		naturalRecalcTable(book);
	}

	/**
	 * Works out every table of the book: each inner cell gets the value its formula has while the
	 * input cell holds the value at the head of the cell's row or column (for a row input the
	 * formulas stand in the first column and the inputs in the first row; for a column input the
	 * other way round; with two inputs the formula is the top-left cell, the row input takes the
	 * first row's value and the column input the first column's).
	 */
	public static void naturalRecalcTable(WorkBook book) {
		if (book == null || working) {
			return;
		}
		working = true;
		try {
			Vector<Sheet> sheets = book.getSheetVector();
			for (int i = 0; sheets != null && i < sheets.size(); i++) {
				Sheet sheet = sheets.get(i);
				ArrayList<RefToken> tables = getTables(book.getBookName(), sheet.getID());
				for (int j = 0; tables != null && j < tables.size(); j++) {
					recalcTable(sheet, tables.get(j));
				}
			}
		} finally {
			changedBooks.remove(book.getBookName());
			working = false;
		}
	}

	private static void recalcTable(Sheet sheet, RefToken table) {
		int r0 = table.firstRow;
		int c0 = table.firstCol;
		for (int row = r0 + 1; row <= table.lastRow; row++) {
			for (int column = c0 + 1; column <= table.lastCol; column++) {
				Object result;
				switch (table.tag) {
				case 0:
					result = evaluate(sheet, row, c0, table.startRow, table.endRow, valueAt(sheet, r0, column), -1, -1,
							null);
					break;
				case 1:
					result = evaluate(sheet, r0, column, table.startRow, table.endRow, valueAt(sheet, row, c0), -1, -1,
							null);
					break;
				default:
					result = evaluate(sheet, r0, c0, table.startRow, table.endRow, valueAt(sheet, r0, column),
							table.startCol, table.endCol, valueAt(sheet, row, c0));
					break;
				}
				Object value = sheet.getCellValue(row, column);
				if (value instanceof Formula) {
					((Formula) value).setValue(result);
				}
			}
		}
	}

	/**
	 * The value of the cell (row, column) while the input cell (inRow, inColumn) holds input and,
	 * when inRow2 is not -1, (inRow2, inColumn2) holds input2; the inputs are put back after.
	 */
	private static Object evaluate(Sheet sheet, int row, int column, int inRow, int inColumn, Object input, int inRow2,
			int inColumn2, Object input2) {
		Cell old = sheet.getCell(inRow, inColumn);
		Cell old2 = inRow2 < 0 ? null : sheet.getCell(inRow2, inColumn2);
		sheet.setCellValue(inRow, inColumn, input);
		RecalcEngine.recalcCell(sheet, inRow, inColumn);
		if (inRow2 >= 0) {
			sheet.setCellValue(inRow2, inColumn2, input2);
			RecalcEngine.recalcCell(sheet, inRow2, inColumn2);
		}
		Object result = valueAt(sheet, row, column);
		sheet.setCell(inRow, inColumn, old);
		RecalcEngine.recalcCell(sheet, inRow, inColumn);
		if (inRow2 >= 0) {
			sheet.setCell(inRow2, inColumn2, old2);
			RecalcEngine.recalcCell(sheet, inRow2, inColumn2);
		}
		return result;
	}

	/** The value of a cell: a formula's result, else the cell's value. */
	private static Object valueAt(Sheet sheet, int row, int column) {
		Object value = sheet.getCellValue(row, column);
		return value instanceof Formula ? ((Formula) value).getValue() : value;
	}

	/**
	 * After cells of the sheet were moved from (row, column) to (toRow, toColumn) (rows x columns
	 * cells, as a cut and paste on one sheet does), the tables whose input cells were among them
	 * read those cells at their new place: the records and the tables' formulas follow. Returns
	 * the edit that undoes it, or null when no input cell moved.
	 */
	public static UndoableEdit changeTableVariable(String bookName, int sheetId, int row, int column, int toRow,
			int toColumn, int rows, int columns) {
		ArrayList<RefToken> oldTables = getTables(bookName, sheetId);
		if (oldTables == null) {
			return null;
		}
		int dRow = toRow - row;
		int dColumn = toColumn - column;
		boolean moved = false;
		ArrayList<RefToken> newTables = new ArrayList<RefToken>(oldTables.size());
		for (int i = 0; i < oldTables.size(); i++) {
			RefToken old = oldTables.get(i);
			RefToken token = copy(old);
			if (inArea(old.startRow, old.endRow, row, column, rows, columns)) {
				token.startRow += dRow;
				token.endRow += dColumn;
				moved = true;
			}
			if (old.tag == 2 && inArea(old.startCol, old.endCol, row, column, rows, columns)) {
				token.startCol += dRow;
				token.endCol += dColumn;
				moved = true;
			}
			newTables.add(token);
		}
		if (!moved) {
			return null;
		}
		TableEdit edit = new TableEdit(bookName, sheetId, oldTables, newTables);
		edit.apply(newTables);
		return edit;
	}

	/** Whether the cell (r, c) is among the rows x columns cells at (row, column). */
	private static boolean inArea(int r, int c, int row, int column, int rows, int columns) {
		return r >= row && r < row + rows && c >= column && c < column + columns;
	}

	/** The tables of the sheet as RefTokens (as MultiSupportEdit reads them), null for none. */
	private static ArrayList<RefToken> getTables(String bookName, int sheetId) {
		WorkBook book = ArrayFormula.findBook(bookName);
		Object rows = book == null ? null : book.getDoorsUnit(sheetId, TABLE_ROW, TABLE_COLUMN);
		if (!(rows instanceof int[])) {
			return null;
		}
		int[] tableRows = (int[]) rows;
		ArrayList<RefToken> tables = new ArrayList<RefToken>(tableRows.length);
		for (int i = 0; i < tableRows.length; i++) {
			Object[] objects = book.getDoorsRowObject(sheetId, tableRows[i]);
			if (objects == null || objects.length == 0 || !(objects[0] instanceof int[])
					|| ((int[]) objects[0]).length < 9) {
				continue;
			}
			int[] base = (int[]) objects[0];
			RefToken token = new RefToken(base[0], base[1], base[2], base[3], base[4]);
			token.bookName = bookName;
			token.sheetId = sheetId;
			token.startRow = base[5];
			token.endRow = base[6];
			token.startCol = base[7];
			token.endCol = base[8];
			tables.add(token);
		}
		return tables;
	}

	private static RefToken copy(RefToken old) {
		RefToken token = new RefToken(old.tag, old.firstRow, old.firstCol, old.lastRow, old.lastCol);
		token.bookName = old.bookName;
		token.sheetId = old.sheetId;
		token.startRow = old.startRow;
		token.endRow = old.endRow;
		token.startCol = old.startCol;
		token.endCol = old.endCol;
		return token;
	}

	/** Puts the tables of one sheet from one list to another: records and formulas. */
	private static class TableEdit extends BaseEdit {
		private final String bookName;
		private final int sheetId;
		private final ArrayList<RefToken> oldTables;
		private final ArrayList<RefToken> newTables;

		TableEdit(String bookName, int sheetId, ArrayList<RefToken> oldTables, ArrayList<RefToken> newTables) {
			this.bookName = bookName;
			this.sheetId = sheetId;
			this.oldTables = oldTables;
			this.newTables = newTables;
		}

		void apply(ArrayList<RefToken> tables) {
			HashMap<String, RefToken> map = new HashMap<String, RefToken>(tables.size());
			for (int i = 0; i < tables.size(); i++) {
				RefToken token = tables.get(i);
				map.put(getKey(bookName, sheetId, token.firstRow, token.firstCol), token);
				changeTableFormula(bookName, sheetId, token.firstRow, token.firstCol, token.lastRow, token.lastCol,
						getTableString(token.tag, token.startRow, token.endRow, token.startCol, token.endCol));
			}
			setTableMap(bookName, sheetId, map, 0);
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			apply(oldTables);
			return true;
		}

		public boolean redo() {
			if (!super.redo()) {
				return false;
			}
			apply(newTables);
			return true;
		}
	}
}
