package emo.ss.model.pivot.data;

import emo.sheet.AuxSheet;
import emo.ss.model.data.Formula;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;

/**
 * The fields of a pivot table as its doors rows keep them (the layout OOXPivotWriter reads): the
 * pivot's row holds in slot 6 the row of its field table; that row lists the field rows in slot 5
 * and names the pivot cache (a row of the book's doors sheet 0) in slot 13. The cache keeps the
 * source column names in slot 3 and, in slot 2, the row of the distinct source values of each
 * column. Read afresh on each call, so edits of the rows show at once.
 */
public class PivotModel {

	private final Sheet sheet;
	private final int doorsRow;

	public PivotModel(Sheet sheet, int doorsRow) {
		this.sheet = sheet;
		this.doorsRow = doorsRow;
	}

	private AuxSheet getAux() {
		return sheet == null ? null : sheet.getAuxSheet();
	}

	private Object[] getFieldTable() {
		AuxSheet aux = getAux();
		Object[] pivotRow = aux == null ? null : aux.getRowObject(doorsRow);
		if (pivotRow == null || pivotRow.length <= 6 || !(pivotRow[6] instanceof Integer)) {
			return null;
		}
		return aux.getRowObject(((Integer) pivotRow[6]).intValue());
	}

	private int[] getFieldRows() {
		Object[] table = getFieldTable();
		return table != null && table.length > 5 && table[5] instanceof int[] ? (int[]) table[5] : null;
	}

	private Object[] getCache() {
		Object[] table = getFieldTable();
		if (table == null || table.length <= 13 || !(table[13] instanceof Integer)) {
			return null;
		}
		WorkBook book = sheet.getBook();
		return book == null ? null : book.getDoorsRowObject(0, ((Integer) table[13]).intValue());
	}

	/**
	 * The formula of a calculated item (CalcItem.getFormulaIndex): entry index of the formula row
	 * the cache names in its slot 13 (OOXPivotWriter.writeCalculatedItems). With copy a clone, else
	 * the kept formula; null when there is none.
	 */
	public Formula getFormula(int index, boolean copy) {
		Object[] cache = getCache();
		if (cache == null || cache.length <= 13 || !(cache[13] instanceof Integer)) {
			return null;
		}
		Object[] formulas = sheet.getBook().getDoorsRowObject(0, ((Integer) cache[13]).intValue());
		if (formulas == null || index < 0 || index >= formulas.length || !(formulas[index] instanceof Formula)) {
			return null;
		}
		Formula formula = (Formula) formulas[index];
		return copy ? (Formula) formula.clone() : formula;
	}

	/** The number of fields of the table. */
	public int getFieldCount() {
		int[] rows = getFieldRows();
		return rows == null ? 0 : rows.length;
	}

	/** The field at index, null when there is none. */
	public PivotField getField(int index) {
		int[] rows = getFieldRows();
		if (rows == null || index < 0 || index >= rows.length) {
			return null;
		}
		AuxSheet aux = getAux();
		Object[] row = aux.getRowObject(rows[index]);
		return row == null ? null : new PivotField(this, index, aux, row);
	}

	/** The name of the source column of the field at index, null when the cache keeps none. */
	String getSourceName(int index) {
		Object[] cache = getCache();
		if (cache == null || cache.length <= 3 || !(cache[3] instanceof String[])) {
			return null;
		}
		String[] names = (String[]) cache[3];
		return index >= 0 && index < names.length ? names[index] : null;
	}

	/**
	 * The value an item of a field stands for: the source value its slot 1 indexes among the
	 * field's distinct values. With asText the value's text (as a formula shows it), else the
	 * value itself; null when the item or its value is missing.
	 */
	public Object getItemName(int fieldIndex, int itemIndex, boolean asText) {
		PivotField field = getField(fieldIndex);
		PivotItem item = field == null ? null : field.getItem(itemIndex);
		Object[] cache = getCache();
		if (item == null || cache == null || cache.length <= 2 || !(cache[2] instanceof Integer)) {
			return null;
		}
		Object[] values = sheet.getBook().getDoorsRowObject(0, ((Integer) cache[2]).intValue());
		if (values == null || fieldIndex >= values.length || !(values[fieldIndex] instanceof Object[])) {
			return null;
		}
		Object[] distinct = (Object[]) values[fieldIndex];
		int x = item.getValueIndex();
		if (x < 0 || x >= distinct.length) {
			return null;
		}
		Object value = distinct[x];
		return asText ? emo.ss.formula.FormulaText.valueToString(value) : value;
	}

	/**
	 * The source records of the cache (its slot 1, OOXPivotWriter.processPivotCacheRecords):
	 * [field][record] the index of the record's value among the field's distinct values; null when
	 * the cache keeps none.
	 */
	public int[][] getRecordIndexes() {
		Object[] cache = getCache();
		return cache != null && cache.length > 1 && cache[1] instanceof int[][] ? (int[][]) cache[1] : null;
	}

	/** The value of the field in a source record, null when the cache keeps none. */
	public Object getRecordValue(int fieldIndex, int record) {
		int[][] indexes = getRecordIndexes();
		Object[] cache = getCache();
		if (indexes == null || fieldIndex < 0 || fieldIndex >= indexes.length || record < 0
				|| record >= indexes[fieldIndex].length || cache.length <= 2 || !(cache[2] instanceof Integer)) {
			return null;
		}
		Object[] values = sheet.getBook().getDoorsRowObject(0, ((Integer) cache[2]).intValue());
		if (values == null || fieldIndex >= values.length || !(values[fieldIndex] instanceof Object[])) {
			return null;
		}
		Object[] distinct = (Object[]) values[fieldIndex];
		int x = indexes[fieldIndex][record];
		return x >= 0 && x < distinct.length ? distinct[x] : null;
	}

	/** The fields of the data area in their order (field table slot 4); an empty array for none. */
	public int[] getDataFields() {
		return getAreaFields(4);
	}

	/**
	 * The summary function of the data area's i-th field (the row the field table names in slot
	 * 15, its slot 2; OOXPivotWriter.getSubTotalType: 0 sum, 1 count, 2 average, 3 max, 4 min,
	 * 5 product, 6 countA, 7 stdDev, 8 stdDevP, 9 var, 10 varP); 0 when none is kept.
	 */
	public int getDataFunction(int i) {
		Object[] table = getFieldTable();
		if (table == null || table.length <= 15 || !(table[15] instanceof Integer)) {
			return 0;
		}
		Object[] row = getAux().getRowObject(((Integer) table[15]).intValue());
		if (row == null || row.length <= 2 || !(row[2] instanceof int[])) {
			return 0;
		}
		int[] types = (int[]) row[2];
		return i >= 0 && i < types.length ? types[i] : 0;
	}

	/**
	 * The fields of an area of the table in their order: slot 2 of the field table the row
	 * fields, slot 3 the column fields, slot 4 the data fields (OOXPivotWriter.writeExtLst); an
	 * empty array for none.
	 */
	public int[] getAreaFields(int slot) {
		Object[] table = getFieldTable();
		return table != null && table.length > slot && table[slot] instanceof int[] ? (int[]) table[slot] : new int[0];
	}

	/**
	 * The name of the data area's i-th field as the table shows it (the data row's slot 1,
	 * OOXPivotWriter.writeDataFields), else its field's name; null when neither is kept.
	 */
	public String getDataFieldName(int i) {
		Object[] table = getFieldTable();
		if (table != null && table.length > 15 && table[15] instanceof Integer) {
			Object[] row = getAux().getRowObject(((Integer) table[15]).intValue());
			if (row != null && row.length > 1 && row[1] instanceof String[]) {
				String[] names = (String[]) row[1];
				if (i >= 0 && i < names.length && names[i] != null) {
					return names[i];
				}
			}
		}
		int[] data = getDataFields();
		PivotField field = i >= 0 && i < data.length ? getField(data[i]) : null;
		return field == null ? null : field.getName();
	}
}
