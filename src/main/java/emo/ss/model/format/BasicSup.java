package emo.ss.model.format;

import com.android.java.awt.Font;
import com.android.java.awt.Rectangle;

/**
 * Small helpers of the sheet: cell addresses as text (A1 or R1C1), rectangles given as x, y,
 * width, height, and fonts at a zoom.
 */
public final class BasicSup {
	/** Columns and rows of a whole sheet: a range that many wide stands for whole rows / columns. */
	private static final int MAX_COLUMNS = 256;
	private static final int MAX_ROWS = 65536;

	/**
	 * The default font of cells and its names: the theme's font, one name for Latin and Asian
	 * text (as Limits sets all its font names to Theme.defaultFontName).
	 */
	public static final Font defaultFont = emo.ebeans.Theme.defaultFont;
	public static final String defaultFontName = emo.ebeans.Theme.defaultFontName;
	public static final String defaultLatinName = emo.ebeans.Theme.defaultFontName;
	public static final String defaultAsianName = emo.ebeans.Theme.defaultFontName;
	/** The font of Asian text (header labels, link ranges): the default font, which defaultAsianName names. */
	public static final Font defaultAsianFont = emo.ebeans.Theme.defaultFont;
	public static final float defaultFontSize = emo.ebeans.Theme.defaultFont.getSize2D();

	private BasicSup() {
	}

	/**
	 * The letters of a column: 0 "A", 25 "Z", 26 "AA", 701 "ZZ", 702 "AAA".
	 */
	public static String colToChar(int col) {
		StringBuilder sb = new StringBuilder();
		for (int c = col + 1; c > 0; c = (c - 1) / 26) {
			sb.insert(0, (char) ('A' + (c - 1) % 26));
		}
		return sb.toString();
	}

	/**
	 * What the range spans, as bits: 1 whole rows (every column, 0..255), 2 whole columns (every
	 * row, 0..65535), so 3 the whole sheet and 0 neither (BasicRange.isWholeRow/isWholeColumn).
	 */
	public static int rangeType(int startRow, int startColumn, int endRow, int endColumn) {
		int type = 0;
		if (startColumn == 0 && endColumn == 255)
			type |= 1;
		if (startRow == 0 && endRow == 65535)
			type |= 2;
		return type;
	}

	/**
	 * The absolute address of the range in A1 style: "$B$3" for one cell, "$B$3:$D$5" for more.
	 */
	public static String addrToString(int col, int row, int cols, int rows) {
		return addrToString(0, 0, col, row, cols, rows, true, false);
	}

	/**
	 * The address of the range of cols x rows cells at col, row: in A1 style ("B3", "B3:D5";
	 * absolute "$B$3:$D$5"; whole rows "3:5", whole columns "B:D") or, with rc, in R1C1 style
	 * (absolute "R3C2:R5C4"; relative to baseRow, baseCol "R[2]C[1]", an offset of 0 written "R" or
	 * "C").
	 */
	public static String addrToString(int baseCol, int baseRow, int col, int row, int cols, int rows,
			boolean absolute, boolean rc) {
		int endCol = col + Math.max(cols, 1) - 1;
		int endRow = row + Math.max(rows, 1) - 1;
		boolean wholeRows = cols >= MAX_COLUMNS;
		boolean wholeCols = rows >= MAX_ROWS;
		if (rc) {
			String r1 = rcPart('R', row, baseRow, absolute);
			String r2 = rcPart('R', endRow, baseRow, absolute);
			String c1 = rcPart('C', col, baseCol, absolute);
			String c2 = rcPart('C', endCol, baseCol, absolute);
			if (wholeRows) {
				return r1.equals(r2) ? r1 : r1 + ":" + r2;
			}
			if (wholeCols) {
				return c1.equals(c2) ? c1 : c1 + ":" + c2;
			}
			String first = r1 + c1;
			return cols <= 1 && rows <= 1 ? first : first + ":" + r2 + c2;
		}
		String d = absolute ? "$" : "";
		if (wholeRows) {
			return d + (row + 1) + ":" + d + (endRow + 1);
		}
		if (wholeCols) {
			return d + colToChar(col) + ":" + d + colToChar(endCol);
		}
		String first = d + colToChar(col) + d + (row + 1);
		if (cols <= 1 && rows <= 1) {
			return first;
		}
		return first + ":" + d + colToChar(endCol) + d + (endRow + 1);
	}

	private static String rcPart(char axis, int index, int base, boolean absolute) {
		if (absolute) {
			return axis + String.valueOf(index + 1);
		}
		int offset = index - base;
		return offset == 0 ? String.valueOf(axis) : axis + "[" + offset + "]";
	}

	/**
	 * Whether the two rectangles share some area (empty ones share none).
	 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		if (w1 <= 0 || h1 <= 0 || w2 <= 0 || h2 <= 0) {
			return false;
		}
		return x2 < x1 + w1 && x1 < x2 + w2 && y2 < y1 + h1 && y1 < y2 + h2;
	}

	/**
	 * The common part of the two rectangles as {x, y, width, height}; width or height is 0 or less
	 * when they do not meet.
	 */
	public static int[] intersection(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		int x = Math.max(x1, x2);
		int y = Math.max(y1, y2);
		int right = Math.min(x1 + w1, x2 + w2);
		int bottom = Math.min(y1 + h1, y2 + h2);
		return new int[] {x, y, right - x, bottom - y};
	}

	/**
	 * Narrows the first rectangle to its common part with the second (the callers keep the first).
	 */
	public static Rectangle intersection(Rectangle r, Rectangle clip) {
		if (r != null && clip != null) {
			int[] i = intersection(r.x, r.y, r.width, r.height, clip.x, clip.y, clip.width, clip.height);
			r.setBounds(i[0], i[1], i[2], i[3]);
		}
		return r;
	}

	/**
	 * The smallest rectangle holding both, as {x, y, width, height}.
	 */
	public static int[] union(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		int x = Math.min(x1, x2);
		int y = Math.min(y1, y2);
		int right = Math.max(x1 + w1, x2 + w2);
		int bottom = Math.max(y1 + h1, y2 + h2);
		return new int[] {x, y, right - x, bottom - y};
	}

	/**
	 * Whether the first rectangle lies inside the second.
	 */
	public static boolean includeIn(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return x1 >= x2 && y1 >= y2 && x1 + w1 <= x2 + w2 && y1 + h1 <= y2 + h2;
	}

	/**
	 * The font at the zoom (its size times zoom).
	 */
	/**
	 * Whether two sheet names are the same name: case is ignored, as WorkBook.getSheet(String)
	 * does; two nulls are the same.
	 */
	public static boolean equals(String name1, String name2) {
		return name1 == null ? name2 == null : name1.equalsIgnoreCase(name2);
	}

	public static Font getFont(Font font, float zoom) {
		return font == null ? null : font.deriveFont(font.getSize2D() * zoom);
	}

	/**
	 * Whether the text of a cell starts with the apostrophe that marks it as text (its first
	 * character then carries no attributes of its own).
	 */
	public static boolean isComma(String text) {
		return text != null && text.length() > 0 && text.charAt(0) == '\'';
	}

	/**
	 * The kind of application a sheet or view id belongs to: 10 for the ids 465537 to 475536 (the
	 * range SelectionModel gives its mode 10, the sheets of embedded charts), else 0 (the
	 * spreadsheet's own sheets and views).
	 */
	public static byte getSheetAppType(int id) {
		return id >= 465537 && id <= 475536 ? (byte) 10 : (byte) 0;
	}
}
