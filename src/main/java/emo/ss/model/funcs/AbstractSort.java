package emo.ss.model.funcs;

import emo.sheet.undo.UndoableEdit;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The frame of a sort of rows (or columns) of cells: the subclass gathers the sort keys of every
 * row, sort orders the rows by them and then has the subclass keep the rows' contents (initBox)
 * and write each row that moved into its new place (resetOneRow), adding the undo steps to the
 * edit it gets.
 */
public abstract class AbstractSort {

	/**
	 * Keeps what the rows hold, before any of them is rewritten.
	 */
	protected abstract void initBox();

	/**
	 * Writes the row kept from mappedIdx into row mainIdx (both the rows' own indexes, as sort
	 * got them), adding the undo steps to editRecorder when it is not null.
	 */
	protected abstract void resetOneRow(int mainIdx, int mappedIdx, UndoableEdit editRecorder);

	/**
	 * Sorts the rows: keys[i] holds the sort keys of the row whose index is indexes[i], key k
	 * in keys[i][k]. The rows are ordered by the first key, rows with equal ones by the next and
	 * so on, and rows equal in every key keep their order. ascending[k] gives the direction of
	 * key k (ascending without an entry); numbers compare by value, texts as texts (with the case
	 * when caseSensitive[k] is set), numbers come before texts, and a row without a key (null) is
	 * put after the others in either direction. Every row that moves is then written in its new
	 * place, after initBox. The last two arguments (-1 and the sort option flag of the table sorts)
	 * are not read: what they select is not in the code.
	 */
	protected void sort(Object[][] keys, int[] indexes, final boolean[] ascending, final boolean[] caseSensitive,
			UndoableEdit edit, int option, boolean flag) {
		if (keys == null || indexes == null)
			return;
		final Object[][] rows = keys;
		int n = Math.min(rows.length, indexes.length);
		Integer[] order = new Integer[n];
		for (int i = 0; i < n; i++)
			order[i] = i;
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				Object[] x = rows[a], y = rows[b];
				int count = Math.max(x == null ? 0 : x.length, y == null ? 0 : y.length);
				for (int k = 0; k < count; k++) {
					Object kx = x == null || k >= x.length ? null : x[k];
					Object ky = y == null || k >= y.length ? null : y[k];
					if (kx == null || ky == null) {
						if (kx != ky)
							return kx == null ? 1 : -1;
						continue;
					}
					boolean cased = caseSensitive != null && k < caseSensitive.length && caseSensitive[k];
					int c = compareKeys(kx, ky, cased);
					if (c != 0)
						return ascending == null || k >= ascending.length || ascending[k] ? c : -c;
				}
				return 0;
			}
		});
		boolean moved = false;
		for (int i = 0; i < n && !moved; i++)
			moved = order[i] != i;
		if (!moved)
			return;
		initBox();
		for (int i = 0; i < n; i++)
			if (order[i] != i)
				resetOneRow(indexes[i], indexes[order[i]], edit);
	}

	private static int compareKeys(Object x, Object y, boolean cased) {
		boolean nx = x instanceof Number, ny = y instanceof Number;
		if (nx && ny)
			return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
		if (nx != ny)
			return nx ? -1 : 1;
		String sx = x.toString(), sy = y.toString();
		return cased ? sx.compareTo(sy) : sx.compareToIgnoreCase(sy);
	}
}
