package emo.ss.model.pivot.model;

import emo.ss.model.Sheet;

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
}
