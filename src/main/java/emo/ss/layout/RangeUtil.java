package emo.ss.layout;

import emo.sheet.BasicRange;
import emo.ss.model.Sheet;

import java.util.Vector;

/**
 * Lists of cell ranges (chart sources, selections) kept joined: a range that lines up with one
 * of the list (the same rows and touching or overlapping columns, or the same columns and
 * touching or overlapping rows) becomes one range with it, so the list shrinks (ChartInserter
 * starts its walk again when it does). The sheet is passed by the callers but not read: nothing
 * in the code says what of it the join would look at.
 */
public class RangeUtil {

	private RangeUtil() {
	}

	/**
	 * Adds the range to the list, joined with the ranges it lines up with; returns the list (a
	 * new one when it was null).
	 */
	public static Vector batchInsert(Vector ranges, Sheet sheet, BasicRange range) {
		if (ranges == null) {
			ranges = new Vector();
		}
		if (range == null) {
			return ranges;
		}
		BasicRange joined = range;
		boolean found = true;
		while (found) {
			found = false;
			for (int i = 0; i < ranges.size(); i++) {
				BasicRange other = (BasicRange) ranges.get(i);
				BasicRange union = join(joined, other);
				if (union != null) {
					ranges.remove(i);
					joined = union;
					found = true;
					break;
				}
			}
		}
		ranges.add(joined);
		return ranges;
	}

	/**
	 * Joins the range of the list with the other ranges of the list it lines up with; returns the
	 * list.
	 */
	public static Vector adjustRanges(Vector ranges, Sheet sheet, BasicRange range) {
		if (ranges == null || range == null || !ranges.contains(range)) {
			return ranges;
		}
		ranges.remove(range);
		return batchInsert(ranges, sheet, range);
	}

	/** The one range two ranges make when they line up and touch or overlap, else null. */
	private static BasicRange join(BasicRange a, BasicRange b) {
		if (a.getStartRow() == b.getStartRow() && a.getEndRow() == b.getEndRow()
				&& a.getStartColumn() <= b.getEndColumn() + 1 && b.getStartColumn() <= a.getEndColumn() + 1) {
			return new BasicRange(a.getStartRow(), Math.min(a.getStartColumn(), b.getStartColumn()), a.getEndRow(),
					Math.max(a.getEndColumn(), b.getEndColumn()));
		}
		if (a.getStartColumn() == b.getStartColumn() && a.getEndColumn() == b.getEndColumn()
				&& a.getStartRow() <= b.getEndRow() + 1 && b.getStartRow() <= a.getEndRow() + 1) {
			return new BasicRange(Math.min(a.getStartRow(), b.getStartRow()), a.getStartColumn(),
					Math.max(a.getEndRow(), b.getEndRow()), a.getEndColumn());
		}
		return null;
	}
}
