package emo.ss.model.pivot.model;

import emo.ss.formula.FormulaText;
import emo.ss.model.Sheet;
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
