package emo.ss.model.pivot.model;

import emo.sheet.BasicRange;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

/**
 * Where the pivot tables of a sheet stand. The doors row of a pivot table (Pivot.getDoorsRow)
 * holds its areas as BasicRanges (as OOXPivotWriter.writeLocation reads them): 1 the row fields,
 * 2 the column fields, 3 the page fields, 4 the data, each relative to the start of 5, the
 * table's place on the sheet. The table covers the data area from that start; a page area whose
 * end row is before its start row is empty.
 */
public class PivotSupport {

	private static final int ROW_AREA = 1;
	private static final int COLUMN_AREA = 2;
	private static final int PAGE_AREA = 3;
	private static final int DATA_AREA = 4;
	private static final int TABLE_AREA = 5;

	private PivotSupport() {
	}

	/** The area at index of the pivot's doors row, on the sheet; null when it is not there. */
	private static BasicRange getArea(Pivot pivot, int index) {
		if (pivot == null || pivot.getSheet() == null) {
			return null;
		}
		Object[] objs = pivot.getSheet().getDoorsRowObject(pivot.getDoorsRow());
		if (objs == null || objs.length <= TABLE_AREA || !(objs[TABLE_AREA] instanceof BasicRange)
				|| !(objs[index] instanceof BasicRange)) {
			return null;
		}
		BasicRange table = (BasicRange) objs[TABLE_AREA];
		BasicRange area = (BasicRange) objs[index];
		return new BasicRange(table.getStartRow() + area.getStartRow(), table.getStartColumn() + area.getStartColumn(),
				table.getStartRow() + area.getEndRow(), table.getStartColumn() + area.getEndColumn());
	}

	/** The cells of the pivot's row fields. */
	public static BasicRange getRowFieldRange(Pivot pivot) {
		return getArea(pivot, ROW_AREA);
	}

	/** The cells of the pivot's column fields. */
	public static BasicRange getColFieldRange(Pivot pivot) {
		return getArea(pivot, COLUMN_AREA);
	}

	/** The cells of the pivot's data. */
	public static BasicRange getDataFieldRange(Pivot pivot) {
		return getArea(pivot, DATA_AREA);
	}

	/** The cells of the pivot's page fields, null when it has no page area. */
	public static BasicRange getPageFieldRange(Pivot pivot) {
		BasicRange page = getArea(pivot, PAGE_AREA);
		return page == null || page.getEndRow() < page.getStartRow() ? null : page;
	}

	/** Whether the cell is in the pivot: in its table (up to the data's end) or its page area. */
	private static boolean meets(Pivot pivot, int startRow, int startColumn, int endRow, int endColumn) {
		BasicRange range = new BasicRange(startRow, startColumn, endRow, endColumn);
		BasicRange data = getArea(pivot, DATA_AREA);
		Object[] objs = pivot.getSheet().getDoorsRowObject(pivot.getDoorsRow());
		if (data != null) {
			BasicRange table = (BasicRange) objs[TABLE_AREA];
			if (range.intersects(new BasicRange(table.getStartRow(), table.getStartColumn(), data.getEndRow(),
					data.getEndColumn()))) {
				return true;
			}
		}
		BasicRange page = getPageFieldRange(pivot);
		return page != null && range.intersects(page);
	}

	/** The pivot table of the sheet that holds the cell, or null. */
	public static Pivot getPivot(Sheet sheet, int row, int column) {
		Pivot[] pivots = sheet == null ? null : sheet.getPivot();
		for (int i = 0; pivots != null && i < pivots.length; i++) {
			if (meets(pivots[i], row, column, row, column)) {
				return pivots[i];
			}
		}
		return null;
	}

	/** Whether a pivot table of the sheet meets the range. */
	public static boolean inPivotArea(Sheet sheet, int startRow, int startColumn, int endRow, int endColumn) {
		Pivot[] pivots = sheet == null ? null : sheet.getPivot();
		for (int i = 0; pivots != null && i < pivots.length; i++) {
			if (meets(pivots[i], startRow, startColumn, endRow, endColumn)) {
				return true;
			}
		}
		return false;
	}

	/** Whether the cell of the book's active sheet may be typed into: not inside a pivot table. */
	public static boolean canTypeIn(WorkBook book, int row, int column) {
		Sheet sheet = book == null ? null : book.getSheet(book.getActiveSheetID());
		return getPivot(sheet, row, column) == null;
	}
}
