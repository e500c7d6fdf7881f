/*
 * Holds the location of a linked object: a binder name, a sheet ID, a row and a column, each
 * starting at -1 when built empty. The binder is looked up by name at construction and kept in a
 * transient field. dispose clears that field, and getBinderName then falls back to the stored
 * name.
 */
package emo.edit.column;

import emo.sheet.AuxSheet;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;

public class CellAddress2 implements Disposable, DoorsObject {
	private int sheetID = -1;
	private int row = -1;
	private int col = -1;
	private transient SheetContext binder;
	private String binderName;

	public CellAddress2() {
	}

	public CellAddress2(String binderName, int id, int row, int col) {
		this.binderName = binderName;
		this.sheetID = id;
		this.row = row;
		this.col = col;
		this.binder = LinkUtils.findBinder(binderName, false);
	}

	public String getBinderName() {
		// While a binder is attached, its current display name replaces the stored one. A renamed
		// binder is then reported under its new name, and the stored copy stays in step.
		if (this.binder != null) {
			this.binderName = this.binder.getDisplayName();
		}

		return this.binderName;
	}

	public int getSheetID() {
		return this.sheetID;
	}

	public int getRow() {
		return this.row;
	}

	public int getCol() {
		return this.col;
	}

	public void clear(AuxSheet sheet, int start, int end) {
	}

	public DoorsObject clone(AuxSheet sheet, int row, AuxSheet newSheet, int newRow, int col) {
		return (DoorsObject)this.clone();
	}

	public Object clone() {
		// The copy looks its binder up again by name instead of sharing this object's reference.
		return new CellAddress2(this.binderName, this.sheetID, this.row, this.col);
	}

	public void dispose() {
		this.binder = null;
	}

	public byte[] getBytes(AuxSheet sheet, int version) {
		return null;
	}

	public int getDoorsObjectType() {
		return 2031616;
	}

	public void prepareMove(AuxSheet sheet, int start, AuxSheet newSheet, int newRow, int row, int newColumn) {
	}
}
