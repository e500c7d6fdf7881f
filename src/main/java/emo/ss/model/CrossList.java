package emo.ss.model;

import java.util.Vector;

/**
 * The links between books: a book whose formulas refer to a sheet of another book is that book's
 * "father" (FormulaAdjusting adjusts the fathers' formulas when rows or columns of the sheet move).
 */
public class CrossList {

	/**
	 * The open books whose formulas refer to one of the sheets (by id) of the book: its
	 * first-level fathers.
	 */
	public static Vector<WorkBook> getAllFatherBook(WorkBook book, int[] sheetIDs) {
		Vector<WorkBook> fathers = new Vector<WorkBook>();
		if (book == null || sheetIDs == null) {
			return fathers;
		}
		WorkBook[] books = WorkBooks.getOpenBooks();
		for (int i = 0; i < books.length; i++) {
			for (int j = 0; j < sheetIDs.length; j++) {
				Sheet sheet = book.getSheet(sheetIDs[j]);
				if (sheet != null && books[i].isRefTo(book, sheet)) {
					fathers.add(books[i]);
					break;
				}
			}
		}
		return fathers;
	}

	/**
	 * Whether the sheet is one of the sheets (by id) of the book: the selected sheets a
	 * recalculation of mode 4 covers (RecalcEngine).
	 */
	public static boolean contains(WorkBook book, int[] sheetIDs, Sheet sheet) {
		if (book == null || sheetIDs == null || sheet == null) {
			return false;
		}
		for (int i = sheetIDs.length - 1; i >= 0; i--) {
			if (book.getSheet(sheetIDs[i]) == sheet) {
				return true;
			}
		}
		return false;
	}
}
