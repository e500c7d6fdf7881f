package emo.ss.model.pivot.model;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import java.util.ArrayList;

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

	/**
	 * Moves the pivot tables lying wholly in the cut cells (rows x columns at startRow,
	 * startColumn of src) to toRow, toColumn of des: the table's place (area 5) moves; to another
	 * sheet the pivot's doors row and the field row it names (element 6) go to the other sheet's
	 * doors sheet and the lists of doors cell (210, 6) follow. Returns the edit that undoes it,
	 * null when no pivot moved. The last argument is not read: what it selects is not in the code.
	 */
	public static UndoableEdit cutPivot(Sheet src, Sheet des, int startRow, int startColumn, int toRow,
			int toColumn, int rows, int columns, boolean flag) {
		Pivot[] pivots = src == null || des == null ? null : src.getPivot();
		AuxSheet srcAux = src == null ? null : src.getAuxSheet();
		AuxSheet desAux = des == null ? null : des.getAuxSheet();
		if (pivots == null || srcAux == null || desAux == null) {
			return null;
		}
		BasicRange cut = new BasicRange(startRow, startColumn, startRow + rows - 1, startColumn + columns - 1);
		PivotMoveEdit edit = new PivotMoveEdit(srcAux, desAux);
		ArrayList<Integer> srcRows = new ArrayList<Integer>();
		ArrayList<Integer> desRows = new ArrayList<Integer>();
		Object desList = desAux.getDoorsUnit(210, 6);
		for (int i = 0; desList instanceof int[] && i < ((int[]) desList).length; i++) {
			desRows.add(((int[]) desList)[i]);
		}
		for (int i = 0; i < pivots.length; i++) {
			Pivot pivot = pivots[i];
			Object[] objs = srcAux.getRowObject(pivot.getDoorsRow());
			BasicRange data = getArea(pivot, DATA_AREA);
			BasicRange page = getPageFieldRange(pivot);
			if (data == null || !cut.contains(new BasicRange(((BasicRange) objs[TABLE_AREA]).getStartRow(),
					((BasicRange) objs[TABLE_AREA]).getStartColumn(), data.getEndRow(), data.getEndColumn()))
					|| (page != null && !cut.contains(page))) {
				srcRows.add(pivot.getDoorsRow());
				continue;
			}
			BasicRange table = (BasicRange) objs[TABLE_AREA];
			Object[] moved = (Object[]) objs.clone();
			moved[TABLE_AREA] = new BasicRange(table.getStartRow() + toRow - startRow,
					table.getStartColumn() + toColumn - startColumn, table.getEndRow() + toRow - startRow,
					table.getEndColumn() + toColumn - startColumn);
			if (src == des) {
				edit.rowChanged(srcAux, pivot.getDoorsRow(), objs, moved);
				srcRows.add(pivot.getDoorsRow());
				continue;
			}
			if (moved[6] instanceof Integer) {
				Object[] fields = srcAux.getRowObject(((Integer) moved[6]).intValue());
				moved[6] = Integer.valueOf(desAux.setSingleRowObject(fields == null ? new Object[0] : fields));
			}
			desRows.add(desAux.setSingleRowObject(moved));
			edit.moved = true;
		}
		if (!edit.moved && edit.changedRows.isEmpty()) {
			return null;
		}
		edit.srcOld = srcAux.getDoorsUnit(210, 6);
		edit.desOld = desAux.getDoorsUnit(210, 6);
		edit.srcNew = toArray(srcRows);
		edit.desNew = src == des ? edit.srcNew : toArray(desRows);
		edit.apply(true);
		return edit;
	}

	private static int[] toArray(ArrayList<Integer> list) {
		if (list.isEmpty()) {
			return null;
		}
		int[] array = new int[list.size()];
		for (int i = 0; i < array.length; i++) {
			array[i] = list.get(i).intValue();
		}
		return array;
	}

	/** The move of cutPivot: the pivot lists of both sheets and the rows changed in place. */
	private static class PivotMoveEdit extends BaseEdit {
		private final AuxSheet srcAux;
		private final AuxSheet desAux;
		Object srcOld;
		Object desOld;
		Object srcNew;
		Object desNew;
		boolean moved;
		final ArrayList<Object[]> changedRows = new ArrayList<Object[]>();

		PivotMoveEdit(AuxSheet srcAux, AuxSheet desAux) {
			this.srcAux = srcAux;
			this.desAux = desAux;
		}

		void rowChanged(AuxSheet aux, int row, Object[] oldObjs, Object[] newObjs) {
			changedRows.add(new Object[] { aux, Integer.valueOf(row), oldObjs, newObjs });
		}

		void apply(boolean forward) {
			for (int i = 0; i < changedRows.size(); i++) {
				Object[] change = changedRows.get(i);
				((AuxSheet) change[0]).modifyRowObject(((Integer) change[1]).intValue(),
						(Object[]) (forward ? change[3] : change[2]));
			}
			if (moved) {
				srcAux.setDoorsUnit(210, 6, forward ? srcNew : srcOld);
				desAux.setDoorsUnit(210, 6, forward ? desNew : desOld);
			}
		}

		public boolean undo() {
			if (!super.undo()) {
				return false;
			}
			apply(false);
			return true;
		}

		public boolean redo() {
			if (!super.redo()) {
				return false;
			}
			apply(true);
			return true;
		}
	}

	/** Whether the cell of the book's active sheet may be typed into: not inside a pivot table. */
	public static boolean canTypeIn(WorkBook book, int row, int column) {
		Sheet sheet = book == null ? null : book.getSheet(book.getActiveSheetID());
		return getPivot(sheet, row, column) == null;
	}
}
