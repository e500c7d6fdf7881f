package emo.ss.model.format;

import emo.sheet.AuxSheet;
import emo.sheet.DataSheet;
import emo.sheet.SheetContext;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.WorkBooks;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The book's cache of the books that its formulas refer to, kept in a data sheet (getDataSys).
 * Row EXTERNARRAY_ROW holds, at the column of each reference index of the formulas, an int[]
 * {file index (0: this book), first sheet, last sheet}. From STARTROW_ROW on stand the files:
 * a header row per file (FILEPATH_COL ... EXTERNNAME_COL, then from STARTSHEET_COL three columns
 * per cached sheet: sheet index, row count, unused) followed by the FILEROWS_COL - 1 cached rows
 * of its sheets (ROWNUMBER_COL, ROWSTART_COL, ROWEND_COL, the values from ROWEND_COL + 1).
 */
public class ExternDataManager {
	/** Row 0 of a data sheet holds the sheet's own settings. */
	public static final int EXTERNARRAY_ROW = 1;
	/** The first file's header row (the BIFF reader writes this book's header there). */
	public static final int STARTROW_ROW = 2;

	// header row of a file
	public static final int FILEPATH_COL = 0;
	public static final int FILENAME_COL = 1;
	public static final int FILEINDEX_COL = 2;
	public static final int SHEETNAMES_COL = 3;
	public static final int FILEROWS_COL = 4;
	public static final int EXTERNNAME_COL = 5;
	public static final int STARTSHEET_COL = 6;

	// cached row of a sheet
	public static final int ROWNUMBER_COL = 0;
	public static final int ROWSTART_COL = 1;
	public static final int ROWEND_COL = 2;

	private final WorkBook book;
	private final AuxSheet dataSys;
	/** The areas that formulas read through each reference index. */
	private final Map<Integer, Vector<int[]>> areas = new HashMap<Integer, Vector<int[]>>();

	public ExternDataManager(WorkBook book, SheetContext context) {
		this.book = book;
		this.dataSys = new DataSheet(context, 0, -1) {
		};
	}

	public AuxSheet getDataSys() {
		return dataSys;
	}

	/**
	 * The number of columns used in the row of the sheet.
	 */
	public static int getMaxDataCol(AuxSheet sheet, int row) {
		return sheet == null ? 0 : sheet.getColumnCount(row);
	}

	/**
	 * The header row of the file of the index, -1 when there is none.
	 */
	public int getRow(int fileIndex) {
		int row = STARTROW_ROW;
		while (true) {
			Object index = dataSys.getCellObjectForFC(row, FILEINDEX_COL);
			Object rows = dataSys.getCellObjectForFC(row, FILEROWS_COL);
			if (!(index instanceof Integer) || !(rows instanceof Integer))
				return -1;
			if ((Integer) index == fileIndex)
				return row;
			row += Math.max(1, (Integer) rows);
		}
	}

	public int getExternArrayLength() {
		return getMaxDataCol(dataSys, EXTERNARRAY_ROW);
	}

	/**
	 * {file index, first sheet, last sheet} of the reference index, or null.
	 */
	public int[] getRefArray(int index) {
		if (index < 0)
			return null;
		Object o = dataSys.getCellObjectForFC(EXTERNARRAY_ROW, index);
		return o instanceof int[] ? (int[]) o : null;
	}

	/**
	 * The names of the reference: {folder, file name, first sheet, last sheet} (folder and file
	 * name empty for this book), or null.
	 */
	public String[] getRefText(int index) {
		int[] ref = getRefArray(index);
		if (ref == null)
			return null;
		if (ref[0] == 0)
			return new String[] {"", "", sheetName(null, ref[1]), sheetName(null, ref[2])};
		int row = getRow(ref[0]);
		if (row < 0)
			return null;
		String[] names = (String[]) dataSys.getCellObjectForFC(row, SHEETNAMES_COL);
		return new String[] {text(dataSys.getCellObjectForFC(row, FILEPATH_COL)),
				text(dataSys.getCellObjectForFC(row, FILENAME_COL)), sheetName(names, ref[1]), sheetName(names, ref[2])};
	}

	private String sheetName(String[] names, int i) {
		if (names == null) {
			Sheet sheet = book.getSheetFromIndex(i);
			String s = sheet == null ? null : sheet.getName();
			return s == null ? "" : s;
		}
		return i < 0 || i >= names.length || names[i] == null ? "" : names[i];
	}

	private static String text(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * The reference index of the book and sheets, added when there is none.
	 */
	public int getRefIndex(String path, String name, String firstSheet, String lastSheet) {
		path = path == null ? "" : path;
		name = name == null ? "" : name;
		firstSheet = firstSheet == null ? "" : firstSheet;
		lastSheet = lastSheet == null || lastSheet.length() == 0 ? firstSheet : lastSheet;
		int[] ref;
		if (isThisBook(path, name)) {
			ref = new int[] {0, book.getSheetIndex(firstSheet), book.getSheetIndex(lastSheet)};
		} else {
			int row = findFile(path, name);
			if (row < 0)
				row = addFile(path, name);
			ref = new int[] {(Integer) dataSys.getCellObjectForFC(row, FILEINDEX_COL),
					sheetOf(row, firstSheet), sheetOf(row, lastSheet)};
		}
		int n = getExternArrayLength();
		for (int i = 0; i < n; i++) {
			int[] r = getRefArray(i);
			if (r != null && r[0] == ref[0] && r[1] == ref[1] && r[2] == ref[2])
				return i;
		}
		dataSys.setCellObjectForFC(EXTERNARRAY_ROW, n, ref);
		return n;
	}

	private boolean isThisBook(String path, String name) {
		if (name.length() == 0)
			return path.length() == 0;
		String myPath = book.getNamePath();
		return name.equalsIgnoreCase(book.getOnlyName())
				&& (path.length() == 0 || path.equalsIgnoreCase(myPath == null ? "" : myPath));
	}

	private int findFile(String path, String name) {
		for (int row = STARTROW_ROW; dataSys.getCellObjectForFC(row, FILEROWS_COL) instanceof Integer;
				row += Math.max(1, (Integer) dataSys.getCellObjectForFC(row, FILEROWS_COL)))
			if (name.equalsIgnoreCase(text(dataSys.getCellObjectForFC(row, FILENAME_COL)))
					&& path.equalsIgnoreCase(text(dataSys.getCellObjectForFC(row, FILEPATH_COL))))
				return row;
		return -1;
	}

	/**
	 * A header row for a file not cached yet, below the last file.
	 */
	private int addFile(String path, String name) {
		int row = STARTROW_ROW;
		int index = 0;
		while (dataSys.getCellObjectForFC(row, FILEROWS_COL) instanceof Integer) {
			Object i = dataSys.getCellObjectForFC(row, FILEINDEX_COL);
			if (i instanceof Integer)
				index = Math.max(index, (Integer) i);
			row += Math.max(1, (Integer) dataSys.getCellObjectForFC(row, FILEROWS_COL));
		}
		dataSys.setCellObjectForFC(row, FILEPATH_COL, path);
		dataSys.setCellObjectForFC(row, FILENAME_COL, name);
		dataSys.setCellObjectForFC(row, FILEINDEX_COL, index + 1);
		dataSys.setCellObjectForFC(row, SHEETNAMES_COL, new String[0]);
		dataSys.setCellObjectForFC(row, FILEROWS_COL, 1);
		dataSys.setCellObjectForFC(row, EXTERNNAME_COL, Boolean.FALSE);
		return row;
	}

	/**
	 * The position of the sheet in the file's sheet names, added at their end when missing.
	 */
	private int sheetOf(int row, String sheet) {
		if (sheet.length() == 0)
			return -1;
		String[] names = (String[]) dataSys.getCellObjectForFC(row, SHEETNAMES_COL);
		if (names == null)
			names = new String[0];
		for (int i = 0; i < names.length; i++)
			if (sheet.equalsIgnoreCase(names[i]))
				return i;
		String[] more = new String[names.length + 1];
		System.arraycopy(names, 0, more, 0, names.length);
		more[names.length] = sheet;
		dataSys.setCellObjectForFC(row, SHEETNAMES_COL, more);
		return names.length;
	}

	/**
	 * What the reference index refers to: {the book, or null when it is not open; the tab
	 * positions of the first and last sheet, -1 where there is no such sheet}, or null.
	 */
	public Object[] getReference(int index) {
		String[] text = getRefText(index);
		if (text == null)
			return null;
		WorkBook target = getRefArray(index)[0] == 0 || isThisBook(text[0], text[1]) ? book
				: WorkBooks.getWorkBook(text[0], text[1]);
		int[] sheets = {-1, -1};
		if (target != null) {
			sheets[0] = target.getSheetIndex(text[2]);
			sheets[1] = text[3].length() == 0 ? sheets[0] : target.getSheetIndex(text[3]);
		}
		return new Object[] {target, sheets};
	}

	/**
	 * Whether an entry refers to the sheet (tab position) of the book.
	 */
	public boolean refersTo(WorkBook target, int sheetIndex) {
		int n = getExternArrayLength();
		for (int i = 0; i < n; i++) {
			Object[] ref = getRefArray(i) == null ? null : getReference(i);
			if (ref == null || ref[0] != target)
				continue;
			int[] sheets = (int[]) ref[1];
			if (Math.min(sheets[0], sheets[1]) <= sheetIndex && sheetIndex <= Math.max(sheets[0], sheets[1]))
				return true;
		}
		return false;
	}

	/**
	 * Records an area of another book that formulas read through the reference index.
	 */
	public void registArea(int index, int firstRow, int firstColumn, int lastRow, int lastColumn) {
		if (getRefArray(index) == null)
			return;
		Vector<int[]> list = areas.get(index);
		if (list == null)
			areas.put(index, list = new Vector<int[]>());
		for (int[] a : list)
			if (a[0] == firstRow && a[1] == firstColumn && a[2] == lastRow && a[3] == lastColumn)
				return;
		list.add(new int[] {firstRow, firstColumn, lastRow, lastColumn});
	}

	/**
	 * The areas registered for the reference index (each {first row, first column, last row,
	 * last column}), or null.
	 */
	public Vector<int[]> getAreas(int index) {
		return getRefArray(index) == null ? null : areas.get(index);
	}

	/**
	 * A sheet of the other book was renamed (old names to new names): the file's cached sheet
	 * names follow.
	 */
	public void replaceSheet(WorkBook other, String[] oldNames, String[] newNames) {
		if (other == null || oldNames == null || newNames == null)
			return;
		String path = other.getNamePath();
		int row = findFile(path == null ? "" : path, text(other.getOnlyName()));
		if (row < 0)
			return;
		String[] names = (String[]) dataSys.getCellObjectForFC(row, SHEETNAMES_COL);
		if (names == null)
			return;
		for (int k = 0; k < oldNames.length && k < newNames.length; k++)
			for (int i = 0; i < names.length; i++)
				if (oldNames[k] != null && newNames[k] != null && oldNames[k].equalsIgnoreCase(names[i]))
					names[i] = newNames[k];
	}

	/**
	 * The book cached under oldName was renamed newName (each a file name, with its folder when
	 * it holds a '/'): the file entries of that name (and folder, when given) take the new name,
	 * and the new folder when newName has one. Answers whether an entry changed.
	 */
	public boolean renameFile(String oldName, String newName) {
		if (oldName == null || newName == null)
			return false;
		int oldSlash = oldName.lastIndexOf('/');
		int newSlash = newName.lastIndexOf('/');
		String oldPath = oldSlash < 0 ? null : oldName.substring(0, oldSlash + 1);
		String oldFile = oldName.substring(oldSlash + 1);
		String newPath = newSlash < 0 ? null : newName.substring(0, newSlash + 1);
		String newFile = newName.substring(newSlash + 1);
		boolean changed = false;
		for (int row = STARTROW_ROW; dataSys.getCellObjectForFC(row, FILEROWS_COL) instanceof Integer;
				row += Math.max(1, (Integer) dataSys.getCellObjectForFC(row, FILEROWS_COL))) {
			if (!oldFile.equalsIgnoreCase(text(dataSys.getCellObjectForFC(row, FILENAME_COL))))
				continue;
			if (oldPath != null && !oldPath.equalsIgnoreCase(text(dataSys.getCellObjectForFC(row, FILEPATH_COL))))
				continue;
			dataSys.setCellObjectForFC(row, FILENAME_COL, newFile);
			if (newPath != null)
				dataSys.setCellObjectForFC(row, FILEPATH_COL, newPath);
			changed = true;
		}
		return changed;
	}

	/**
	 * Drops the reference entries not flagged as used. The indexes of the others stay, since
	 * formulas hold them.
	 */
	public void clearExternArray(boolean[] used) {
		int n = getExternArrayLength();
		for (int i = 0; i < n; i++)
			if (used == null || i >= used.length || !used[i]) {
				if (dataSys.getCellObjectForFC(EXTERNARRAY_ROW, i) != null)
					dataSys.setCellObjectForFC(EXTERNARRAY_ROW, i, null);
				areas.remove(i);
			}
	}
}
