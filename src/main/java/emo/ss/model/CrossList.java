package emo.ss.model;

import emo.ss.formula.FormulaRefAdjuster;
import emo.ss.formula2.RefToken;
import emo.ss.model.data.Formula;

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

	/**
	 * The references the formula of the cell (row, column) of the sheet makes, names followed
	 * into their definitions (FormulaRefAdjuster.collectRefsFromFormula), added to sons as
	 * RefTokens: the book name and sheet id they point at (sheetId to externalId for several
	 * sheets) and their first and last rows and columns.
	 */
	public static void getAllSons(WorkBook book, Sheet sheet, int row, int column, Formula formula, Vector<Object> sons) {
		byte[] stack = stackAt(sheet, row, column, formula);
		if (book != null && sheet != null && stack != null && sons != null) {
			FormulaRefAdjuster.collectRefsFromFormula(sons, stack, false, 0, 0, book, sheet);
		}
	}

	/**
	 * The formula cells of the open books that refer to a cell of the range (rows startRow to
	 * endRow, columns startColumn to endColumn of the sheet with this id in the book of this
	 * name): one RefToken for each, holding the cell's book name, sheet name and id, and its row
	 * and column as first (and last) row and column. ECut adjusts their formulas when the range is
	 * moved.
	 */
	public static Vector<RefToken> getAllFathersReferTheRange(String bookName, int sheetID, int startRow,
			int startColumn, int endRow, int endColumn) {
		Vector<RefToken> fathers = new Vector<RefToken>();
		if (bookName == null) {
			return fathers;
		}
		WorkBook[] books = WorkBooks.getOpenBooks();
		WorkBook target = null;
		for (int i = 0; i < books.length; i++) {
			if (bookName.equals(books[i].getBookName())) {
				target = books[i];
			}
		}
		Vector<Object> refs = new Vector<Object>();
		for (int i = 0; i < books.length; i++) {
			WorkBook book = books[i];
			Vector<Sheet> sheets = book.getSheetVector();
			for (int k = 0; sheets != null && k < sheets.size(); k++) {
				Sheet sheet = sheets.get(k);
				int rows = sheet.getMaxDataRow();
				for (int row = 0; row < rows; row++) {
					int columns = sheet.getRowDataSize(row);
					for (int column = 0; column < columns; column++) {
						Object value = sheet.getCellValue(row, column);
						if (!(value instanceof Formula)) {
							continue;
						}
						refs.clear();
						getAllSons(book, sheet, row, column, (Formula) value, refs);
						for (int n = 0; n < refs.size(); n++) {
							if (refs.get(n) instanceof RefToken && refersTo((RefToken) refs.get(n), book, bookName, target,
									sheetID, startRow, startColumn, endRow, endColumn)) {
								RefToken node = new RefToken(-1, row, column, row, column);
								node.bookName = book.getBookName();
								node.sheetName = sheet.getName();
								node.sheetId = sheet.getID();
								fathers.add(node);
								break;
							}
						}
					}
				}
			}
		}
		return fathers;
	}

	/** The formula's own stack; a shared formula's is built for the cell from its master. */
	private static byte[] stackAt(Sheet sheet, int row, int column, Formula formula) {
		if (formula == null) {
			return null;
		}
		if (formula.getFormulaType() == 1 && sheet != null) {
			SharedData[] shared = sheet.getSharedDataArray();
			int index = FormulaRefAdjuster.getSharedIndex(formula);
			if (shared == null || index < 0 || index >= shared.length || shared[index] == null
					|| shared[index].getFormula() == null) {
				return null;
			}
			Formula built = FormulaRefAdjuster.rebuildFormula(shared[index].getFormula().getStack(),
					column - shared[index].getFormulaCol(), row - shared[index].getFormulaRow(), sheet, row, column, true);
			return built == null ? null : built.getStack();
		}
		return formula.getStack();
	}

	/** Whether the reference (made in a formula of book) meets the range of the sheet of the book. */
	private static boolean refersTo(RefToken ref, WorkBook book, String bookName, WorkBook target, int sheetID,
			int startRow, int startColumn, int endRow, int endColumn) {
		String refBook = ref.bookName == null || ref.bookName.length() == 0 ? book.getBookName() : ref.bookName;
		if (!bookName.equals(refBook)) {
			return false;
		}
		int first = ref.sheetId, last = ref.externalId;
		boolean onSheet = first == sheetID || last == sheetID;
		if (!onSheet && last > 0 && first != last && target != null) {
			int a = target.getSheetIndex(first), b = target.getSheetIndex(last), c = target.getSheetIndex(sheetID);
			onSheet = a >= 0 && b >= 0 && c >= Math.min(a, b) && c <= Math.max(a, b);
		}
		if (!onSheet || ref.firstRow < 0 || ref.firstCol < 0) {
			return false;
		}
		int lastRow = ref.lastRow < 0 ? ref.firstRow : ref.lastRow;
		int lastCol = ref.lastCol < 0 ? ref.firstCol : ref.lastCol;
		return ref.firstRow <= endRow && lastRow >= startRow && ref.firstCol <= endColumn && lastCol >= startColumn;
	}
}
