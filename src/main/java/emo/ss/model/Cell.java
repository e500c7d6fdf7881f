package emo.ss.model;

import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;

/**
 * A sheet cell: its value (a number, text, formula, rich text or header item) and the index of its
 * format in the book's attribute library. Cells of plain values come shared from ShareObject, so a
 * cell is not changed in place: setAttrIndex returns the cell to store.
 */
public class Cell implements Cloneable {

	public Object value;

	int attrIndex = -1;

	public Cell() {
	}

	public Cell(Object value) {
		this.value = value;
	}

	public Cell(Object value, int attrIndex) {
		this.value = value;
		this.attrIndex = attrIndex;
	}

	public Object getCellValue() {
		return value;
	}

	public int getAttrIndex() {
		return attrIndex;
	}

	/**
	 * Returns the cell with this value and the given format; the caller stores the result.
	 */
	public Cell setAttrIndex(int attrIndex) {
		if (attrIndex == this.attrIndex) {
			return this;
		}
		return ShareObject.getCell(value, attrIndex);
	}

	/**
	 * Returns the cell with the given value and this format; the caller stores the result.
	 */
	public Cell setCellValue(Object value) {
		if (value == this.value) {
			return this;
		}
		return ShareObject.getCell(value, attrIndex);
	}

	/**
	 * The kind of the value's object (see DoorsObject.getDoorsObjectType), 0 for plain values.
	 */
	public int getDoorsObjectType() {
		return value instanceof DoorsObject ? ((DoorsObject) value).getDoorsObjectType() : 0;
	}

	/**
	 * The extended attributes of the cell (entries as CellOps keeps them), null for a plain cell.
	 */
	public short[] getOthersArray() {
		return null;
	}

	/**
	 * An extended attribute, Integer.MAX_VALUE when the cell does not hold it.
	 */
	public int getExtAttrValue(int attr) {
		return CellOps.getEncodedCellRef(getOthersArray(), attr);
	}

	/**
	 * A copy of the cell for the sheet dst (rcSrc/rcDes: the cells' positions, -1 when not placed):
	 * a value that is a sheet object is cloned into dst with the copy mode md, as DoorsObject.clone
	 * takes it.
	 */
	public Cell clone(AuxSheet src, int rcSrc, AuxSheet dst, int rcDes, int md) {
		Cell cell = (Cell) clone();
		if (value instanceof DoorsObject) {
			cell.value = ((DoorsObject) value).clone(src, rcSrc, dst, rcDes, md);
		}
		return cell;
	}

	public Cell clone(Sheet src, int rcSrc, Sheet dst, int rcDes, int md) {
		return clone(src.getAuxSheet(), rcSrc, dst.getAuxSheet(), rcDes, md);
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}
}
