package emo.ss.model.funcs;

import emo.sheet.Limits;
import emo.ss.formula2.FormulaContext;
import emo.ss.formula2.RefToken;
import emo.ss.list.ListManager;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.CellAddress;
import emo.ss.model.data.Formula;
import emo.ss.model.data.Name;

import java.util.Vector;

/**
 * The defined names of a workbook (each a Name: its text, the sheet it belongs to or -1 for the
 * whole book, and the reference it stands for as a formula stack). The book keeps its manager
 * among its functions under "NAME"; the list manager checks new list names against it.
 */
public class NamedRangeManager {
	/** The key of the manager among the book's functions. */
	public static final String FUNCTION_NAME = "NAME";

	private final WorkBook book;
	private Vector<Name> names = new Vector<Name>();
	private ListManager listManager;

	/**
	 * A manager for the book, kept among its functions. (The list manager passes false for
	 * temporary; no caller passes true.)
	 */
	public NamedRangeManager(WorkBook book, boolean temporary) {
		this.book = book;
		if (book != null && !temporary)
			book.registerFunction(FUNCTION_NAME, this);
	}

	/**
	 * The book's manager; with create, made when the book has none, else null then.
	 */
	public static NamedRangeManager getNamedRangeManager(WorkBook book, boolean create) {
		if (book == null)
			return null;
		Object f = book.getFunction(FUNCTION_NAME);
		if (f instanceof NamedRangeManager)
			return (NamedRangeManager) f;
		return create ? new NamedRangeManager(book, false) : null;
	}

	public WorkBook getBook() {
		return book;
	}

	public Vector<Name> getNameVector() {
		return names;
	}

	public void setNameVector(Vector<Name> names) {
		this.names = names == null ? new Vector<Name>() : names;
	}

	public void setListManager(ListManager listManager) {
		this.listManager = listManager;
	}

	public ListManager getListManager() {
		return listManager;
	}

	/**
	 * The name of that text as the sheet sees it: the sheet's own name first, else the book's.
	 */
	public Name getName(Sheet sheet, String text) {
		Name global = null;
		int sheetID = sheet == null ? -1 : sheet.getID();
		for (Name n : names) {
			if (n == null || !n.isSameName(text))
				continue;
			if (sheetID != -1 && n.getSheetID() == sheetID)
				return n;
			if (n.getSheetID() == -1)
				global = n;
		}
		return global;
	}

	/**
	 * Whether a name of that text is defined (for any sheet or the whole book).
	 */
	public boolean hasName(String text) {
		for (Name n : names)
			if (n != null && n.isSameName(text))
				return true;
		return false;
	}

	/**
	 * The text of a name that stands for exactly this range of the sheet, or null.
	 */
	public String getAddressName(Sheet sheet, int firstRow, int firstColumn, int lastRow, int lastColumn) {
		for (Name n : names)
			if (n != null && n.isSameAddress(sheet, firstRow, firstColumn, lastRow, lastColumn))
				return n.getName();
		return null;
	}

	/**
	 * The formula stack of a reference text ("=" may be left out), or null when it does not parse.
	 */
	public static byte[] getNameStack(Sheet sheet, String reference) {
		if (reference == null)
			return null;
		String text = reference.startsWith("=") ? reference : "=" + reference;
		Formula f = FormulaContext.instance.compileFormula(text, sheet, 0, 0);
		return f == null ? null : f.getStack();
	}

	/**
	 * The name with surrounding blanks taken off, or null when it cannot be a defined name: empty,
	 * longer than 255 characters, starting with other than a letter, _ or \ (or, with isChinese,
	 * a Chinese character), holding other than letters, digits, _, \ and ., or reading as a cell
	 * reference (A1 or R1C1 style) or as R or C alone.
	 */
	public static String validateName(WorkBook book, Sheet sheet, String name, boolean isChinese) {
		if (name == null)
			return null;
		name = name.trim();
		int n = name.length();
		if (n == 0 || n > 255)
			return null;
		char first = name.charAt(0);
		if (!(Character.isLetter(first) || first == '_' || first == '\\' || (isChinese && isChinese(first))))
			return null;
		for (int i = 1; i < n; i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '\\' || c == '.' || (isChinese && isChinese(c))))
				return null;
		}
		if (name.equalsIgnoreCase("R") || name.equalsIgnoreCase("C"))
			return null;
		if (name.matches("(?i)[A-Z]{1,3}[0-9]+") || name.matches("(?i)R[0-9]*C[0-9]*"))
			return null;
		return name;
	}

	/** The built-in name of a sheet's print area ([MS-XLS] 2.5.157, as the BIFF reader names it). */
	public static final String PRINT_AREA = "Print_Area";
	/** The built-in name of a sheet's print titles: rows repeated at the top, columns at the left. */
	public static final String PRINT_TITLES = "Print_Titles";

	/**
	 * The name of that text the sheet itself holds (a built-in name of the sheet), or null.
	 */
	private static Name getSheetName(WorkBook book, Sheet sheet, String text) {
		NamedRangeManager manager = getNamedRangeManager(book, false);
		if (manager == null || sheet == null)
			return null;
		for (Name n : manager.names)
			if (n != null && n.getSheetID() == sheet.getID() && n.isSameName(text))
				return n;
		return null;
	}

	/**
	 * The sheet's print area as reference text, or null when it has none.
	 */
	public static String getPrintAreaString(WorkBook book, Sheet sheet) {
		Name n = getSheetName(book, sheet, PRINT_AREA);
		return n == null ? null : n.getReferenceContants(book);
	}

	/**
	 * Sets the sheet's print area from reference text; null or empty text (or text that does not
	 * parse) takes it away. The flag is passed false by its one caller (PageSetup); what true
	 * would ask is given nowhere, so it is not read.
	 */
	public static void setPrintArea(WorkBook book, Sheet sheet, String range, boolean flag) {
		if (book == null || sheet == null)
			return;
		byte[] stack = range == null || range.trim().length() == 0 ? null : getNameStack(sheet, range.trim());
		Name n = getSheetName(book, sheet, PRINT_AREA);
		if (stack == null) {
			if (n != null)
				getNamedRangeManager(book, false).names.remove(n);
			return;
		}
		if (n == null)
			getNamedRangeManager(book, true).names.add(new Name(PRINT_AREA, sheet.getID(), stack));
		else
			n.setStack(stack);
	}

	/**
	 * The rows repeated at the top of each printed page: the area of the sheet's print titles that
	 * takes in all columns, or null.
	 */
	public static CellAddress getPrintRowTitleAddress(WorkBook book, Sheet sheet) {
		return getPrintTitle(book, sheet, true);
	}

	/**
	 * The columns repeated at the left of each printed page: the area of the sheet's print titles
	 * that takes in all rows, or null.
	 */
	public static CellAddress getPrintColumnTitleAddress(WorkBook book, Sheet sheet) {
		return getPrintTitle(book, sheet, false);
	}

	private static CellAddress getPrintTitle(WorkBook book, Sheet sheet, boolean rows) {
		Name n = getSheetName(book, sheet, PRINT_TITLES);
		RefToken[] areas = n == null ? null : n.getAddress(sheet);
		if (areas == null)
			return null;
		for (RefToken r : areas) {
			if (r == null || r.firstRow < 0 || r.firstCol < 0)
				continue;
			boolean allColumns = r.firstCol == 0 && r.lastCol >= Limits.MAX_COLUMN;
			boolean allRows = r.firstRow == 0 && r.lastRow >= Limits.MAX_ROW;
			if (rows ? allColumns && !allRows : allRows && !allColumns)
				return new CellAddress(sheet.getID(), sheet.getID(), r.firstRow, r.lastRow, r.firstCol, r.lastCol,
						null, null);
		}
		return null;
	}

	private static boolean isChinese(char c) {
		return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
	}
}
