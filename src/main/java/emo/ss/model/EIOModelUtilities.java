package emo.ss.model;

import com.android.java.awt.Color;

import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.ss.model.format.DCellAttr;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Helpers of the spreadsheet model shared by copy and paste, undo and the views: deep copies,
 * the protection of cells, the border that wins between two neighbouring cells.
 */
public final class EIOModelUtilities {

	private EIOModelUtilities() {
	}

	/**
	 * A deep copy: vectors and arrays are copied with copies of their elements, copyable objects
	 * (ranges, names ...) are cloned; anything else is shared.
	 */
	public static Object cloneObject(Object o) {
		if (o == null)
			return null;
		if (o instanceof Vector) {
			Vector<?> v = (Vector<?>) o;
			Vector<Object> copy = new Vector<Object>(v.size());
			for (Object e : v)
				copy.add(cloneObject(e));
			return copy;
		}
		Class<?> c = o.getClass();
		if (c.isArray()) {
			int n = Array.getLength(o);
			Object copy = Array.newInstance(c.getComponentType(), n);
			if (c.getComponentType().isPrimitive()) {
				System.arraycopy(o, 0, copy, 0, n);
			} else {
				for (int i = 0; i < n; i++)
					Array.set(copy, i, cloneObject(Array.get(o, i)));
			}
			return copy;
		}
		if (o instanceof Copyable)
			return ((Copyable) o).clone();
		return o;
	}

	/**
	 * The array without its null elements (same element type).
	 */
	public static Object[] removeNull(Object[] array) {
		if (array == null)
			return null;
		int n = 0;
		for (Object o : array)
			if (o != null)
				n++;
		if (n == array.length)
			return array;
		Object[] out = (Object[]) Array.newInstance(array.getClass().getComponentType(), n);
		n = 0;
		for (Object o : array)
			if (o != null)
				out[n++] = o;
		return out;
	}

	public static void disposeObject(Object o) {
		if (o instanceof Disposable)
			((Disposable) o).dispose();
		else if (o instanceof Object[])
			for (Object e : (Object[]) o)
				disposeObject(e);
	}

	/**
	 * The stored form of a value kept in a track record (a range or another stored object); null
	 * for a value that has none.
	 */
	public static byte[] getBytes(AuxSheet helper, Object value, int mode) {
		return value instanceof DoorsObject ? ((DoorsObject) value).getBytes(helper, mode) : null;
	}

	/**
	 * Whether the book tracks its changes (copy, cut and paste of shapes and arrays are refused
	 * then).
	 */
	public static boolean isTrackChangeFlag(WorkBook book) {
		return book != null && book.isTrackChanges();
	}

	/**
	 * The position of the sheet with this name (case ignored) among the sheets, or -1.
	 */
	public static int sheetNameIndex(String name, Sheet[] sheets) {
		if (name != null && sheets != null)
			for (int i = 0; i < sheets.length; i++)
				if (sheets[i] != null && name.equalsIgnoreCase(sheets[i].getName()))
					return i;
		return -1;
	}

	/**
	 * Whether the sheet is one of the sheets (moved or copied).
	 */
	public static boolean isMovedSheet(Sheet[] sheets, Sheet sheet) {
		if (sheets != null)
			for (Sheet s : sheets)
				if (s == sheet)
					return true;
		return false;
	}

	private static boolean isLocked(DCellAttr attr) {
		// a cell is locked unless its format unlocks it
		return attr == null || !attr.hasLocked || attr.isLocked;
	}

	private static boolean isHidden(DCellAttr attr) {
		return attr != null && attr.hasHidden && attr.isHidden;
	}

	/**
	 * 2 when a cell of the range hides its formula on the protected sheet, else 1 when a cell of
	 * it is locked, else 0.
	 */
	public static int isCellLockOrHidden(Sheet sheet, int row, int column, int rows, int columns) {
		int result = 0;
		for (int r = row; r < row + rows; r++) {
			for (int c = column; c < column + columns; c++) {
				DCellAttr attr = sheet.getCellAttr(r, c);
				if (sheet.isProtected() && isHidden(attr))
					return 2;
				if (isLocked(attr))
					result = 1;
			}
		}
		return result;
	}

	/**
	 * Whether the range holds a locked cell. Rows and columns past the data all have the format
	 * of their row, column or sheet, so one cell past the data stands for them.
	 */
	public static boolean hasLockedCellInSelectRange(Sheet sheet, int row0, int column0, int row1, int column1) {
		int lastRow = Math.min(row1, Math.max(row0, sheet.getMaxViewDataRow() + 1));
		int lastColumn = Math.min(column1, Math.max(column0, sheet.getMaxViewDataColumn() + 1));
		for (int r = row0; r <= lastRow; r++)
			for (int c = column0; c <= lastColumn; c++)
				if (isLocked(sheet.getCellAttr(r, c)))
					return true;
		return false;
	}

	/**
	 * Whether the cells of the range may be changed: 2 (no) when the sheet is protected and a
	 * cell of the range is locked, else 0.
	 */
	public static int canClrLinkAddr(Sheet sheet, int row, int column, int rows, int columns) {
		if (sheet == null || !sheet.isProtected())
			return 0;
		return hasLockedCellInSelectRange(sheet, row, column, row + rows - 1, column + columns - 1) ? 2 : 0;
	}

	/**
	 * Whether the first of two borders that meet between neighbouring cells is the one drawn: the
	 * wider one, at equal widths the one of the higher line type, then the darker colour.
	 */
	public static boolean borderCompare(int type1, float width1, Color color1, int type2, float width2, Color color2) {
		if (width1 != width2)
			return width1 > width2;
		if (type1 != type2)
			return type1 > type2;
		return brightness(color1) <= brightness(color2);
	}

	private static int brightness(Color c) {
		return c == null ? 0 : c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114;
	}
}
