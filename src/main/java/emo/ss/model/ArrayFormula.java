package emo.ss.model;

import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The array formulas of the sheets. A sheet keeps the range each of its array formulas fills as a
 * BasicRange in row 213 of its doors sheet (MultiSupportEdit reads them from there); this class
 * finds the one that holds a cell, registers new ones and puts back the lists an undo restores.
 */
public class ArrayFormula {

	/** The doors-sheet row that holds a sheet's array formula ranges. */
	private static final int ARRAY_ROW = 213;

	/**
	 * The key an array formula is known by in the maps of one book: its sheet and top-left cell.
	 */
	public static String getKey(int sheetId, int row, int column) {
		return sheetId + "," + row + "," + column;
	}

	/**
	 * The array formula whose range holds the cell, or null.
	 */
	public static ArrayFormulaData getArrayFormulaData(Sheet sheet, int row, int column) {
		if (sheet == null || sheet.getBook() == null) {
			return null;
		}
		WorkBook book = sheet.getBook();
		int sheetId = sheet.getID();
		Object[] ranges = book.getDoorsRowObject(sheetId, ARRAY_ROW);
		if (ranges == null) {
			return null;
		}
		for (int i = 0; i < ranges.length; i++) {
			if (ranges[i] instanceof BasicRange && ((BasicRange) ranges[i]).contains(row, column)) {
				BasicRange range = (BasicRange) ranges[i];
				ArrayFormulaData data = new ArrayFormulaData();
				data.setBookName(book.getBookName());
				data.setSheetID(sheetId);
				data.setStartRow(range.getStartRow());
				data.setStartColumn(range.getStartColumn());
				data.setEndRow(range.getEndRow());
				data.setEndColumn(range.getEndColumn());
				return data;
			}
		}
		return null;
	}

	/**
	 * Registers an array formula filling the range (as a file reader finds it).
	 */
	public static void addKey(String bookName, int sheetId, int startRow, int startColumn, int endRow, int endColumn) {
		WorkBook book = findBook(bookName);
		if (book == null) {
			return;
		}
		Object[] old = book.getDoorsRowObject(sheetId, ARRAY_ROW);
		int count = 0;
		if (old != null) {
			for (int i = 0; i < old.length; i++) {
				if (old[i] != null) {
					count++;
				}
			}
		}
		Object[] ranges = new Object[count + 1];
		count = 0;
		if (old != null) {
			for (int i = 0; i < old.length; i++) {
				if (old[i] != null) {
					ranges[count++] = old[i];
				}
			}
		}
		ranges[count] = new BasicRange(startRow, startColumn, endRow, endColumn);
		book.setDoorsRowArray(sheetId, ARRAY_ROW, ranges);
	}

	/**
	 * Puts back the array formulas of a sheet: the map (keyed by getKey) holds the
	 * ArrayFormulaData of each. The last argument is the edit's parameter, which the list does
	 * not depend on.
	 */
	public static void setTableMap(String bookName, int sheetId, HashMap table, int param) {
		WorkBook book = findBook(bookName);
		if (book == null || table == null) {
			return;
		}
		Object[] ranges = new Object[table.size()];
		int count = 0;
		for (Iterator it = table.values().iterator(); it.hasNext();) {
			ArrayFormulaData data = (ArrayFormulaData) it.next();
			ranges[count++] = new BasicRange(data.getStartRow(), data.getStartColumn(), data.getEndRow(),
					data.getEndColumn());
		}
		book.setDoorsRowArray(sheetId, ARRAY_ROW, ranges);
	}

	/**
	 * The open book of this name (a book being read is open already), else its document's (DataTable and
	 * MultiCalculationSupport find their books here too).
	 */
	static WorkBook findBook(String bookName) {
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
