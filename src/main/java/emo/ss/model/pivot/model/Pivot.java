package emo.ss.model.pivot.model;

import emo.ss.formula.FormulaText;
import emo.ss.model.data.FormulaCommonError;
import emo.ss.model.Sheet;
import emo.ss.model.pivot.data.PivotField;
import emo.ss.model.pivot.data.PivotItem;
import emo.ss.model.pivot.data.PivotModel;

import java.util.Vector;

/**
 * A pivot table of a sheet. It is described by a row of the sheet's doors (aux) sheet, by which
 * the file writers match it (OOXPivotWriter), and lays its fields out in four areas: page, row,
 * column and data fields (PivotViewManager draws the placeholder labels of the empty ones).
 */
public class Pivot {

	private final Sheet sheet;
	private final int doorsRow;
	private final Vector pageFields = new Vector();
	private final Vector rowFields = new Vector();
	private final Vector colFields = new Vector();
	private final Vector dataFields = new Vector();
	private PivotModel pivotModel;
	/**
	 * The parts of the source a pivot formula has named (getItemValue's keys are positions here):
	 * per field the index of the distinct value its records must have, -1 for any.
	 */
	private final Vector<int[]> parts = new Vector<int[]>();

	public Pivot(Sheet sheet, int doorsRow) {
		this.sheet = sheet;
		this.doorsRow = doorsRow;
	}

	/** The sheet the pivot table stands on. */
	public Sheet getSheet() {
		return sheet;
	}

	/** The row of the doors sheet that describes the pivot table. */
	public int getDoorsRow() {
		return doorsRow;
	}

	/** The fields of the page area (filters over the whole table). */
	public Vector getPageField() {
		return pageFields;
	}

	/** The fields of the row area. */
	public Vector getRowField() {
		return rowFields;
	}

	/** The fields of the column area. */
	public Vector getColField() {
		return colFields;
	}

	/** The fields of the data area (the summarised values). */
	public Vector getDataField() {
		return dataFields;
	}

	/** The table's fields and items, read from its doors rows. */
	public PivotModel getPivotModel() {
		if (pivotModel == null) {
			pivotModel = new PivotModel(sheet, doorsRow);
		}
		return pivotModel;
	}

	/**
	 * The reference a pivot formula's name stands for (FormulaParser3, tag 2): the field's index
	 * in the high 32 bits and the item's index in the low 32 bits, -1 there for the whole field.
	 * fieldName names a field (names compare ignoring case); with no itemName and no such field it
	 * is taken as an item of the field at currentField (the field a calculated item belongs to).
	 * -1 when nothing matches, which FormulaText shows as *NAME?.
	 */
	public long getFieldItemIndex(int currentField, String fieldName, String itemName) {
		PivotModel model = getPivotModel();
		int count = model.getFieldCount();
		for (int i = 0; i < count; i++) {
			PivotField field = model.getField(i);
			if (field != null && fieldName.equalsIgnoreCase(field.getName())) {
				if (itemName == null) {
					return ((long) i << 32) | 0xFFFFFFFFL;
				}
				int item = findItem(model, i, itemName);
				return item < 0 ? -1L : ((long) i << 32) | item;
			}
		}
		if (itemName == null) {
			int item = findItem(model, currentField, fieldName);
			if (item >= 0) {
				return ((long) currentField << 32) | item;
			}
		}
		return -1L;
	}

	static int findItem(PivotModel model, int fieldIndex, String name) {
		String text = name;
		if (text.length() > 1 && text.charAt(0) == '\'' && text.charAt(text.length() - 1) == '\'') {
			text = text.substring(1, text.length() - 1);
		}
		PivotField field = model.getField(fieldIndex);
		int count = field == null ? 0 : field.getItemCount();
		for (int i = 0; i < count; i++) {
			Object itemName = model.getItemName(fieldIndex, i, true);
			if (itemName != null && text.equalsIgnoreCase((String) itemName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A field or item name as a formula writes it (FormulaText: field[item]): a name that is not
	 * a plain word (letters, digits, '_' and '.', not starting with a digit) goes in single quotes
	 * as sheet names do, which FormulaParser3 takes off again. A null name stays null.
	 */
	public String checkName(String name) {
		if (name == null || name.length() == 0) {
			return name;
		}
		boolean plain = !Character.isDigit(name.charAt(0));
		for (int i = 0; plain && i < name.length(); i++) {
			char c = name.charAt(i);
			plain = Character.isLetterOrDigit(c) || c == '_' || c == '.';
		}
		return plain ? name : FormulaText.quoteName(name);
	}

	// ---- totals of pivot formulas (calculated items and fields, FormulaToken / EditHelper)

	/**
	 * The key of the part of the source that a formula's field[item] reference names within the
	 * part refIndex stands for (-1: the whole source): the same part with the field's records
	 * narrowed to the item's value (itemIndex -1: any value of the field). getTotalObject reads the
	 * key's totals.
	 */
	public long getItemValue(int fieldIndex, int itemIndex, long refIndex) {
		int count = getPivotModel().getFieldCount();
		int[] part = new int[count];
		java.util.Arrays.fill(part, -1);
		if (refIndex >= 0 && refIndex < parts.size()) {
			int[] base = parts.get((int) refIndex);
			System.arraycopy(base, 0, part, 0, Math.min(base.length, count));
		}
		if (fieldIndex >= 0 && fieldIndex < count) {
			PivotField field = getPivotModel().getField(fieldIndex);
			PivotItem item = itemIndex < 0 || field == null ? null : field.getItem(itemIndex);
			part[fieldIndex] = item == null ? -1 : item.getValueIndex();
		}
		for (int i = 0; i < parts.size(); i++) {
			if (java.util.Arrays.equals(parts.get(i), part)) {
				return i;
			}
		}
		parts.add(part);
		return parts.size() - 1;
	}

	/** The total of the first data field over the part of the source the key names. */
	public Object getTotalObject(long key) {
		int[] data = getPivotModel().getDataFields();
		return data.length == 0 ? null : total(key, data[0], getPivotModel().getDataFunction(0));
	}

	/**
	 * The total of the field over the part of the source the key names, with the field's summary
	 * function when it is in the data area, else the sum.
	 */
	public Object getTotalObject(long key, int fieldIndex) {
		return total(key, fieldIndex, functionOf(fieldIndex));
	}

	/** The total of the field over the whole source (a calculated field's reference). */
	public Object getFiledValue(int fieldIndex) {
		return total(-1L, fieldIndex, functionOf(fieldIndex));
	}

	private int functionOf(int fieldIndex) {
		int[] data = getPivotModel().getDataFields();
		for (int i = 0; i < data.length; i++) {
			if (data[i] == fieldIndex) {
				return getPivotModel().getDataFunction(i);
			}
		}
		return 0;
	}

	/**
	 * Summarises the field's values in the records of the part that the table's filters keep (a
	 * chosen page item, hidden items) (OOXPivotWriter.getSubTotalType's
	 * functions): null when no record is in the part; *DIV/0! for an average or deviation without
	 * enough numbers.
	 */
	Object total(long key, int fieldIndex, int function) {
		PivotModel model = getPivotModel();
		int[][] records = model.getRecordIndexes();
		if (records == null || fieldIndex < 0 || fieldIndex >= records.length) {
			return null;
		}
		int[] part = key >= 0 && key < parts.size() ? parts.get((int) key) : null;
		// the table's filters: a chosen page item keeps only its records, hidden items drop theirs
		int fieldCount = Math.min(model.getFieldCount(), records.length);
		int[] chosen = new int[fieldCount];
		java.util.HashSet<Integer>[] hidden = new java.util.HashSet[fieldCount];
		for (int f = 0; f < fieldCount; f++) {
			chosen[f] = -1;
			PivotField field = model.getField(f);
			if (field == null) {
				continue;
			}
			PivotItem page = field.getPageItem() >= 0 ? field.getItem(field.getPageItem()) : null;
			if (page != null) {
				chosen[f] = page.getValueIndex();
			}
			int items = field.getItemCount();
			for (int i = 0; i < items; i++) {
				PivotItem item = field.getItem(i);
				if (item != null && item.isHidden()) {
					if (hidden[f] == null) {
						hidden[f] = new java.util.HashSet<Integer>();
					}
					hidden[f].add(Integer.valueOf(item.getValueIndex()));
				}
			}
		}
		int found = 0;
		int filled = 0;
		int numbers = 0;
		double sum = 0;
		double squares = 0;
		double product = 1;
		double max = Double.NEGATIVE_INFINITY;
		double min = Double.POSITIVE_INFINITY;
		int recordCount = records[fieldIndex].length;
		for (int r = 0; r < recordCount; r++) {
			boolean in = true;
			for (int f = 0; part != null && in && f < part.length; f++) {
				in = part[f] < 0 || f < records.length && r < records[f].length && records[f][r] == part[f];
			}
			for (int f = 0; in && f < fieldCount; f++) {
				if (r < records[f].length) {
					int x = records[f][r];
					in = (chosen[f] < 0 || x == chosen[f]) && (hidden[f] == null || !hidden[f].contains(Integer.valueOf(x)));
				}
			}
			if (!in) {
				continue;
			}
			found++;
			Object value = model.getRecordValue(fieldIndex, r);
			if (value == null || "".equals(value)) {
				continue;
			}
			filled++;
			if (value instanceof Number) {
				double d = ((Number) value).doubleValue();
				numbers++;
				sum += d;
				squares += d * d;
				product *= d;
				max = Math.max(max, d);
				min = Math.min(min, d);
			}
		}
		if (found == 0) {
			return null;
		}
		switch (function) {
			case 1:
				return Double.valueOf(filled);
			case 6:
				return Double.valueOf(numbers);
			case 2:
				return numbers == 0 ? FormulaCommonError.getError(8) : (Object) Double.valueOf(sum / numbers);
			case 3:
				return Double.valueOf(numbers == 0 ? 0 : max);
			case 4:
				return Double.valueOf(numbers == 0 ? 0 : min);
			case 5:
				return Double.valueOf(numbers == 0 ? 0 : product);
			case 7:
			case 8:
			case 9:
			case 10: {
				boolean sample = function == 7 || function == 9;
				int n = sample ? numbers - 1 : numbers;
				if (n <= 0) {
					return FormulaCommonError.getError(8);
				}
				double variance = Math.max(0, (squares - sum * sum / numbers) / n);
				return Double.valueOf(function <= 8 ? Math.sqrt(variance) : variance);
			}
			default:
				return Double.valueOf(sum);
		}
	}
}
