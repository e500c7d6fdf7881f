package emo.ss.model.copy;

import emo.sheet.BasicRange;
import java.util.Vector;

/**
 * Whether a paste or entry into the selected areas can go ahead without asking: more rows than
 * the limit ask first (message w20493, as TableEditor asks before filling more than 512 rows).
 */
public final class QuicklyEnter {

	/** The most rows filled without asking (TableEditor's limit for the same message). */
	private static final int ROW_LIMIT = 512;

	private QuicklyEnter() {
	}

	/**
	 * true when the first count areas hold no more than ROW_LIMIT rows together. The flag
	 * changes nothing.
	 */
	public static boolean cando(int count, Vector<BasicRange> areas, boolean flag) {
		int rows = 0;
		for (int i = 0; areas != null && i < count && i < areas.size(); i++) {
			rows += areas.get(i).getRowCount();
		}
		return rows <= ROW_LIMIT;
	}
}
