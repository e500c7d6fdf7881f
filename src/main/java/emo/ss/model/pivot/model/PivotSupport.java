package emo.ss.model.pivot.model;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.BaseEdit;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

import emo.ss.formula.FormulaText;
import emo.ss.formula2.RefToken;
import emo.ss.model.pivot.data.PivotField;
import emo.ss.model.pivot.data.PivotModel;
import java.util.ArrayList;
import java.util.Vector;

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

	/**
	 * GETPIVOTDATA's value (StatFunctions): params holds the data field's name and the pivot's
	 * cell (a RefToken), in the order the formula gave them, then the field and item pairs
	 * (field name, item as text or number) that narrow the source. The total of the data field
	 * over the records of those items, with its summary function; null (#REF!) when the cell is in
	 * no pivot or a name matches no data field, field or item.
	 */
	public static Object getPivotDataTotal(Sheet sheet, Vector params) {
		if (params == null || params.size() < 2) {
			return null;
		}
		RefToken ref = params.get(0) instanceof RefToken ? (RefToken) params.get(0) : (RefToken) params.get(1);
		Object dataName = params.get(0) instanceof RefToken ? params.get(1) : params.get(0);
		Sheet target = ref.sheet != null ? ref.sheet : sheet;
		Pivot pivot = getPivot(target, ref.firstRow, ref.firstCol);
		if (pivot == null || !(dataName instanceof String)) {
			return null;
		}
		PivotModel model = pivot.getPivotModel();
		int[] data = model.getDataFields();
		int dataIndex = -1;
		for (int i = 0; i < data.length && dataIndex < 0; i++) {
			PivotField field = model.getField(data[i]);
			if (((String) dataName).equalsIgnoreCase(model.getDataFieldName(i))
					|| field != null && ((String) dataName).equalsIgnoreCase(field.getName())) {
				dataIndex = i;
			}
		}
		if (dataIndex < 0) {
			return null;
		}
		long key = -1L;
		for (int i = 2; i + 1 < params.size(); i += 2) {
			int fieldIndex = findField(model, String.valueOf(params.get(i)));
			Object item = params.get(i + 1);
			String text = item instanceof String ? (String) item : FormulaText.valueToString(item);
			int itemIndex = fieldIndex < 0 ? -1 : Pivot.findItem(model, fieldIndex, text);
			if (itemIndex < 0) {
				return null;
			}
			key = pivot.getItemValue(fieldIndex, itemIndex, key);
		}
		return pivot.total(key, data[dataIndex], model.getDataFunction(dataIndex));
	}

	private static int findField(PivotModel model, String name) {
		int count = model.getFieldCount();
		for (int i = 0; i < count; i++) {
			PivotField field = model.getField(i);
			if (field != null && name.equalsIgnoreCase(field.getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The parameters of a GETPIVOTDATA call that reads the cell (RangeSelector writes them when a
	 * single pivot data cell is picked for a formula): the data field's name, the pivot's first
	 * cell (a BasicRange), then for each row field and each column field its name and the item
	 * the cell stands under - the label on the cell's row in the field's column of the row area
	 * (the nearest one above when the label is not repeated) and the label in the cell's column
	 * on the field's row of the column area. Null when the cell is not in a pivot's data area or
	 * the pivot has no data field.
	 */
	public static Vector getPivotDataParameter(Sheet sheet, int row, int column) {
		Pivot pivot = getPivot(sheet, row, column);
		BasicRange data = getDataFieldRange(pivot);
		if (data == null || !data.contains(row, column)) {
			return null;
		}
		PivotModel model = pivot.getPivotModel();
		String dataName = model.getDataFieldName(0);
		if (dataName == null) {
			return null;
		}
		Object[] objs = sheet.getDoorsRowObject(pivot.getDoorsRow());
		BasicRange table = (BasicRange) objs[TABLE_AREA];
		Vector params = new Vector();
		params.add(dataName);
		params.add(new BasicRange(table.getStartRow(), table.getStartColumn(), table.getStartRow(), table.getStartColumn()));
		int[] rowFields = model.getAreaFields(2);
		BasicRange rowArea = getRowFieldRange(pivot);
		for (int k = 0; rowArea != null && k < rowFields.length; k++) {
			int labelColumn = rowArea.getStartColumn() + k;
			Object label = null;
			for (int r = row; label == null && r >= data.getStartRow(); r--) {
				label = sheet.getCellValue(r, labelColumn);
			}
			addPair(params, model.getField(rowFields[k]), label);
		}
		int[] colFields = model.getAreaFields(3);
		BasicRange colArea = getColFieldRange(pivot);
		for (int k = 0; colArea != null && k < colFields.length; k++) {
			int labelRow = colArea.getStartRow() + k;
			Object label = null;
			for (int c = column; label == null && c >= data.getStartColumn(); c--) {
				label = sheet.getCellValue(labelRow, c);
			}
			addPair(params, model.getField(colFields[k]), label);
		}
		return params;
	}

	private static void addPair(Vector params, PivotField field, Object label) {
		if (field != null && field.getName() != null && label != null) {
			params.add(field.getName());
			params.add(FormulaText.valueToString(label));
		}
	}

	/** Whether the pivot tables' field list is shown (BiffStyleWriter saves it in BOOKEXT). */
	private static boolean showPivot = true;

	public static boolean isShowPivot() {
		return showPivot;
	}
}
