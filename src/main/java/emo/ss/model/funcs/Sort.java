package emo.ss.model.funcs;

import emo.sheet.BasicRange;
import emo.sheet.undo.CompoundEdit;
import emo.ss.formula2.NumberFormatter;
import emo.ss.list.ListObject;
import emo.ss.model.Cell;
import emo.ss.model.ModelOp;
import emo.ss.model.Sheet;
import emo.ss.model.UndoEdit;
import emo.ss.model.WorkBooks;
import emo.ss.model.data.Formula;
import emo.ss.view.SheetView;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * The quick sort of the sheet: the rows of a range are put in the order of the values of one
 * column, ascending or descending. Numbers come before texts, texts before booleans, empty cells
 * last either way; texts compare without regard to case; rows of equal keys keep their order.
 * The whole rows of the range move, and the move is one undo step.
 */
public final class Sort {

	/** The table (list object) whose data the next filterListToSort sorts, or null. */
	private static ListObject list;

	private Sort() {
	}

	public static void setList(ListObject listObject) {
		list = listObject;
	}

	/**
	 * Sorts the selection of the view by its active column (the current region around the active
	 * cell when one cell is selected).
	 */
	public static void sort(SheetView view, boolean ascending) {
		Sheet sheet = view.getActiveSheet();
		if (sheet == null)
			return;
		int row = view.getActiveRow();
		int column = view.getActiveColumn();
		Vector<BasicRange> selection = view.getSelectVector();
		BasicRange range = selection != null && selection.size() == 1 ? selection.get(0) : null;
		if (range == null || (range.getStartRow() == range.getEndRow() && range.getStartColumn() == range.getEndColumn()))
			range = ModelOp.getCurrentRegion(sheet, row, column);
		sortRange(sheet, range, column, ascending);
	}

	/**
	 * Sorts the data rows of the table set with setList (without its header and total rows) by
	 * the column of the cell, or the current region of the cell when no table is set.
	 */
	public static void filterListToSort(SheetView view, int row, int column, boolean ascending) {
		Sheet sheet = view.getActiveSheet();
		if (sheet == null)
			return;
		BasicRange range = list != null ? list.getDataRange() : ModelOp.getCurrentRegion(sheet, row, column);
		sortRange(sheet, range, column, ascending);
	}

	private static void sortRange(Sheet sheet, BasicRange range, int keyColumn, boolean ascending) {
		if (range == null || keyColumn < range.getStartColumn() || keyColumn > range.getEndColumn())
			return;
		final int r0 = range.getStartRow(), r1 = range.getEndRow();
		final int c0 = range.getStartColumn(), c1 = range.getEndColumn();
		int n = r1 - r0 + 1;
		if (n < 2)
			return;
		Integer[] order = new Integer[n];
		final Object[] keys = new Object[n];
		for (int i = 0; i < n; i++) {
			order[i] = i;
			keys[i] = valueOf(sheet.getCellValue(r0 + i, keyColumn));
		}
		final int sign = ascending ? 1 : -1;
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				Object x = keys[a], y = keys[b];
				if (x == null || y == null)
					return x == null ? (y == null ? 0 : 1) : -1;
				return sign * compareKeys(x, y);
			}
		});
		boolean moved = false;
		for (int i = 0; i < n && !moved; i++)
			moved = order[i] != i;
		if (!moved)
			return;
		CompoundEdit edit = new CompoundEdit();
		edit.addEdit(new UndoEdit.RangeContentEdit(sheet, r0, c0, r1, c1));
		Cell[][] rows = new Cell[n][c1 - c0 + 1];
		for (int i = 0; i < n; i++)
			for (int c = c0; c <= c1; c++)
				rows[i][c - c0] = sheet.getCell(r0 + i, c);
		for (int i = 0; i < n; i++)
			for (int c = c0; c <= c1; c++)
				sheet.setCell(r0 + i, c, rows[order[i]][c - c0], 0);
		edit.end();
		sheet.fireEvents(r0, c0, r1, c1, 4L);
		WorkBooks.fireUndoableEditUpdate(edit, (String) null);
	}

	private static Object valueOf(Object value) {
		if (value instanceof Formula)
			value = ((Formula) value).getValue();
		if (value instanceof String && ((String) value).length() == 0)
			return null;
		return value;
	}

	private static int rank(Object value) {
		if (value instanceof Number)
			return 0;
		if (value instanceof Boolean)
			return 2;
		return 1;
	}

	private static int compareKeys(Object x, Object y) {
		int rx = rank(x), ry = rank(y);
		if (rx != ry)
			return rx < ry ? -1 : 1;
		if (rx == 0) {
			double d = NumberFormatter.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
			return d < 0 ? -1 : d > 0 ? 1 : 0;
		}
		if (rx == 2)
			return Boolean.compare((Boolean) x, (Boolean) y);
		return x.toString().compareToIgnoreCase(y.toString());
	}
}
