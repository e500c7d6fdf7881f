package emo.ss.model.pivot.model;

import emo.ss.formula.FormulaText;
import emo.ss.model.Sheet;
import emo.ss.model.pivot.data.PivotField;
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

	private static int findItem(PivotModel model, int fieldIndex, String name) {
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
}
