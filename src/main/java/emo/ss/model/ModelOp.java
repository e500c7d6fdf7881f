package emo.ss.model;

import emo.sheet.BasicRange;
import emo.sheet.Limits;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Small operations on the sheet model: growing arrays, the current region of a cell, the order of
 * ranges, a cell's label prefix.
 */
public final class ModelOp {

	private ModelOp() {
	}

	/** The array when it holds size elements, else a copy grown to size (null stays null). */
	public static <T> T[] ensureCapacity(T[] array, int size) {
		return array == null || array.length >= size ? array : Arrays.copyOf(array, size);
	}

	public static int[] ensureCapacity(int[] array, int size) {
		if (array == null)
			return new int[size];
		return array.length >= size ? array : Arrays.copyOf(array, size);
	}

	/**
	 * The current region of the cell: the block of filled cells around it, bounded by empty rows
	 * and columns (a cell touching the block, also at a corner, belongs to it).
	 */
	public static BasicRange getCurrentRegion(Sheet sheet, int row, int column) {
		int r0 = row, c0 = column, r1 = row, c1 = column;
		boolean grown = true;
		while (grown) {
			grown = false;
			if (r0 > 0 && rowFilled(sheet, r0 - 1, c0 - 1, c1 + 1)) {
				r0--;
				grown = true;
			}
			if (r1 < Limits.MAX_ROW && rowFilled(sheet, r1 + 1, c0 - 1, c1 + 1)) {
				r1++;
				grown = true;
			}
			if (c0 > 0 && columnFilled(sheet, c0 - 1, r0 - 1, r1 + 1)) {
				c0--;
				grown = true;
			}
			if (c1 < Limits.MAX_COLUMN && columnFilled(sheet, c1 + 1, r0 - 1, r1 + 1)) {
				c1++;
				grown = true;
			}
		}
		return new BasicRange(r0, c0, r1, c1);
	}

	private static boolean filled(Sheet sheet, int row, int column) {
		return row >= 0 && column >= 0 && row <= Limits.MAX_ROW && column <= Limits.MAX_COLUMN
				&& sheet.getCellValue(row, column) != null;
	}

	private static boolean rowFilled(Sheet sheet, int row, int c0, int c1) {
		for (int c = Math.max(c0, 0); c <= c1; c++)
			if (filled(sheet, row, c))
				return true;
		return false;
	}

	private static boolean columnFilled(Sheet sheet, int column, int r0, int r1) {
		for (int r = Math.max(r0, 0); r <= r1; r++)
			if (filled(sheet, r, column))
				return true;
		return false;
	}

	/**
	 * The label prefix of a text cell (the CELL function's "prefix"): ' left aligned, " right
	 * aligned, ^ centred, \ filled; empty for other alignments and for cells that hold no text.
	 */
	public static String getCellAlignType(Sheet sheet, LibSet lib, int row, int column) {
		if (!(sheet.getCellValue(row, column) instanceof String))
			return "";
		DCellAttr attr = sheet.getCellAttr(row, column);
		if (attr == null)
			return "";
		switch (attr.horAlign) {
		case 1:
			return "'";
		case 2:
			return "^";
		case 3:
			return "\"";
		case 4:
			return "\\";
		default:
			return "";
		}
	}

	/** Orders ranges by their first row (byRow) or first column, then by the other. */
	public static class RowColSort implements Comparator<BasicRange> {
		private final boolean byRow;

		public RowColSort(boolean byRow) {
			this.byRow = byRow;
		}

		@Override
		public int compare(BasicRange a, BasicRange b) {
			int first = byRow ? Integer.compare(a.getStartRow(), b.getStartRow())
					: Integer.compare(a.getStartColumn(), b.getStartColumn());
			if (first != 0)
				return first;
			return byRow ? Integer.compare(a.getStartColumn(), b.getStartColumn())
					: Integer.compare(a.getStartRow(), b.getStartRow());
		}
	}
}
