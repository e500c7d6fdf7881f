/*
 * Common base for the link cell classes. It keeps a row, a transient column number and a transient
 * binder reference. It gives no-op or sentinel defaults for the sheet-object callbacks: open and
 * save adjustment, copy, move, and reading from and writing to a stream. Subclasses must supply
 * the object type code and sourceDelete, and getInternalType reports the same code as
 * getDoorsObjectType.
 */
package emo.edit.column;

import emo.file.storage.DataStream;
import emo.sheet.AuxSheet;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;
import emo.sheet.undo.UndoableEdit;

public abstract class LinkBase implements Disposable, DoorsObject, LinkCell {
	private int row;
	/**
	 * Slot the link object occupies in its row. It is transient, so it must be set again, either
	 * on open from the end argument or by setColNumber after registration.
	 */
	private transient int colNumber;
	protected transient SheetContext binder;

	public LinkBase() {
	}

	public void adjustAfterOpen(AuxSheet m_sheet, int start, int end) {
		// The end argument becomes the column number that ObjectLink and SourceLinkBase put into
		// the addresses they build.
		this.colNumber = end;
	}

	public void adjustAfterSave(AuxSheet sheet, int start, int end) {

	}

	public void adjustBeforeSave(AuxSheet sheet, int start, int end) {

	}

	public long adjustDOORSAddress(int startRow, int startColumn, int endRow, int endColumn, long address) {
		return -1L;
	}

	public void clear(AuxSheet sheet, int start, int end) {
	}

	public DoorsObject clone(AuxSheet m_sheet, int start, AuxSheet targetSheet, int targetRow, int end) {
		// This delegates to clone(), which returns null here, so this also gives null unless a
		// subclass overrides clone().
		return (DoorsObject)this.clone();
	}

	public Object clone() {
		return null;
	}

	public void dispose() {
	}

	public int getAttrType() {
		return 0;
	}

	public SheetContext getBinder() {
		return this.binder;
	}

	public byte[] getBytes(AuxSheet m_sheet, int start) {
		return null;
	}

	public int getColNumber() {
		return this.colNumber;
	}

	public long getCompatibleIndex() {
		return -10000L;
	}

	public long getDoorsObjectSize(int version) {
		return -1L;
	}

	public abstract int getDoorsObjectType();

	public int getInternalType() {
		// Reports the same code as the subclass's object type, so the two cannot differ.
		return this.getDoorsObjectType();
	}

	public int getRow() {
		return this.row;
	}

	public int getSharedAttrIndex() {
		return 0;
	}

	public void linkOperate(int type, Object ... objectArgs) {
	}

	public void prepareMove(AuxSheet m_sheet, int rowNumber, AuxSheet m_sheetTo, int endColumn, int startRow, int endRow) {
	}

	public long readContent(DataStream dataStream, long l, AuxSheet m_sheet, int version, int flag) {
		return -1L;
	}

	public void setColNumber(int colNumber) {
		this.colNumber = colNumber;
	}

	public void setCompatibleIndex(long index) {
	}

	public void setRow(int row) {
		this.row = row;
	}

	public abstract UndoableEdit sourceDelete();

	public long writeContent(DataStream stream, AuxSheet m_sheet, int start, int end) {
		return -1L;
	}
}
