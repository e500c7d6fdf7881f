package emo.ss.model;

import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.UndoableEdit;

import java.util.Vector;

/**
 * The cells a formula fills together: array formulas (their ranges kept in doors row 213 of the
 * sheet, see ArrayFormula) and data tables (the rows listed in doors cell (210, 14) of the sheet,
 * each holding {tag, first row, first column, last row, last column, ...} as MultiSupportEdit
 * reads them). Such an area is changed as a whole: no part of it may be cleared alone.
 */
public class MultiCalculationSupport {

	/**
	 * The kinds of cell getMultiCalculationType tells apart (and the first character of a copied
	 * cell's record in a clipboard table string). The values are in no code: written here where
	 * the comparisons need them.
	 */
	public static final int NONE_TYPE = 0;
	public static final int ARRAY_TYPE = 1;
	public static final int TABLE_TYPE = 2;

	/** The array formula and data table areas of the sheet. */
	private static Vector<BasicRange> getAreas(WorkBook book, int sheetId) {
		Vector<BasicRange> areas = new Vector<BasicRange>();
		if (book == null) {
			return areas;
		}
		Object[] arrays = book.getDoorsRowObject(sheetId, 213);
		if (arrays != null) {
			for (int i = 0; i < arrays.length; i++) {
				if (arrays[i] instanceof BasicRange) {
					areas.add((BasicRange) arrays[i]);
				}
			}
		}
		Object rows = book.getDoorsUnit(sheetId, 210, 14);
		if (rows instanceof int[]) {
			int[] tableRows = (int[]) rows;
			for (int i = 0; i < tableRows.length; i++) {
				Object[] row = book.getDoorsRowObject(sheetId, tableRows[i]);
				if (row != null && row.length > 0 && row[0] instanceof int[] && ((int[]) row[0]).length >= 5) {
					int[] base = (int[]) row[0];
					areas.add(new BasicRange(base[1], base[2], base[3], base[4]));
				}
			}
		}
		return areas;
	}

	/**
	 * Whether an array formula or a data table meets the range.
	 */
	public static boolean hasArrayTable(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
		if (sheet == null) {
			return false;
		}
		Vector<BasicRange> areas = getAreas(sheet.getBook(), sheet.getID());
		for (int i = 0; i < areas.size(); i++) {
			if (areas.get(i).overlap(startRow, startColumn, endRow, endColumn)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the range may be cleared: no array formula or data table meets it without lying
	 * wholly inside it.
	 */
	public static boolean clearable(String bookName, int sheetId, int startRow, int startColumn, int endRow,
			int endColumn) {
		BasicRange range = new BasicRange(startRow, startColumn, endRow, endColumn);
		Vector<BasicRange> areas = getAreas(ArrayFormula.findBook(bookName), sheetId);
		for (int i = 0; i < areas.size(); i++) {
			BasicRange area = areas.get(i);
			if (area.overlap(startRow, startColumn, endRow, endColumn) && !range.contains(area)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the cell of the book's active sheet is in an array formula (ARRAY_TYPE), among the
	 * inner cells of a data table, which hold its TABLE formula (TABLE_TYPE; its first row and
	 * column are the inputs and formulas the user types), or neither (NONE_TYPE).
	 */
	public static int getMultiCalculationType(WorkBook book, int row, int column) {
		Sheet sheet = book == null ? null : book.getSheet(book.getActiveSheetID());
		if (sheet == null) {
			return NONE_TYPE;
		}
		if (ArrayFormula.getArrayFormulaData(sheet, row, column) != null) {
			return ARRAY_TYPE;
		}
		Object rows = book.getDoorsUnit(sheet.getID(), 210, 14);
		if (rows instanceof int[]) {
			int[] tableRows = (int[]) rows;
			for (int i = 0; i < tableRows.length; i++) {
				Object[] objs = book.getDoorsRowObject(sheet.getID(), tableRows[i]);
				if (objs != null && objs.length > 0 && objs[0] instanceof int[] && ((int[]) objs[0]).length >= 5) {
					int[] base = (int[]) objs[0];
					if (row > base[1] && row <= base[3] && column > base[2] && column <= base[4]) {
						return TABLE_TYPE;
					}
				}
			}
		}
		return NONE_TYPE;
	}

	/**
	 * The edit that keeps the book's array formula and data table lists (the lists keyed by
	 * ArrayFormula.getKey and DataTable.getKey: doors row 213 and the table rows of doors cell
	 * (210, 14) of each sheet) as they are now: added before a paste or cut changes them ("save
	 * the formula version"), its undo puts them back and its redo puts back what they were when it
	 * was undone. The int argument (1, 0 for a whole-sheet cut) is not read: what it selects is not
	 * in the code.
	 */
	public static UndoableEdit deleteKeyListEdit(WorkBook book, int flag) {
		return book == null ? null : new KeyListEdit(book);
	}

	/** The lists of deleteKeyListEdit. */
	private static class KeyListEdit extends BaseEdit {
		private final WorkBook book;
		private Object[][] saved;

		KeyListEdit(WorkBook book) {
			this.book = book;
			this.saved = save();
		}

		/** For each sheet: its id, its array row, its table list and the table rows. */
		private Object[][] save() {
			Vector<Sheet> sheets = book.getSheetVector();
			Object[][] state = new Object[sheets == null ? 0 : sheets.size()][];
			for (int i = 0; i < state.length; i++) {
				int id = sheets.get(i).getID();
				Object[] arrays = book.getDoorsRowObject(id, 213);
				Object rows = book.getDoorsUnit(id, 210, 14);
				Object[] tableRows = null;
				if (rows instanceof int[]) {
					int[] list = (int[]) rows;
					tableRows = new Object[list.length];
					for (int j = 0; j < list.length; j++) {
						Object[] row = book.getDoorsRowObject(id, list[j]);
						tableRows[j] = row == null ? null : row.clone();
					}
				}
				state[i] = new Object[] { Integer.valueOf(id), arrays == null ? null : arrays.clone(), rows, tableRows };
			}
			return state;
		}

		private void restore(Object[][] state) {
			for (int i = 0; i < state.length; i++) {
				int id = ((Integer) state[i][0]).intValue();
				Object[] arrays = (Object[]) state[i][1];
				book.setDoorsRowArray(id, 213, arrays == null ? new Object[0] : arrays);
				Object rows = state[i][2];
				book.setDoorsUnit(id, 210, 14, rows);
				if (rows instanceof int[]) {
					int[] list = (int[]) rows;
					Object[] tableRows = (Object[]) state[i][3];
					for (int j = 0; j < list.length; j++) {
						if (tableRows[j] != null) {
							book.setDoorsRowArray(id, list[j], (Object[]) tableRows[j]);
						}
					}
				}
			}
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			Object[][] now = save();
			restore(saved);
			saved = now;
			return true;
		}

		public boolean redo() {
			if (!super.redo()) {
				return false;
			}
			Object[][] now = save();
			restore(saved);
			saved = now;
			return true;
		}
	}

	/**
	 * Whether the first cell of the selection (its first range on its first sheet) is a cell of
	 * an array formula.
	 */
	public static boolean isArrayCell(String bookName, Sheet[] sheets, Vector<BasicRange> ranges) {
		if (sheets == null || sheets.length == 0 || sheets[0] == null || ranges == null || ranges.isEmpty()) {
			return false;
		}
		BasicRange first = ranges.get(0);
		return ArrayFormula.getArrayFormulaData(sheets[0], first.getStartRow(), first.getStartColumn()) != null;
	}
}
