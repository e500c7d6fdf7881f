package emo.ss.model;

import emo.sheet.CellOps;

/**
 * A cell that also carries extended attributes (linked shapes, comments and the like) as CellOps
 * entries. It is never shared.
 */
public class ExtendedCell extends Cell {

	private short[] others;

	public ExtendedCell(Object value, int attrIndex) {
		super(value, attrIndex);
	}

	@Override
	public Cell setAttrIndex(int attrIndex) {
		this.attrIndex = attrIndex;
		return this;
	}

	@Override
	public short[] getOthersArray() {
		return others;
	}

	public void setExtAttrValue(int attr, int value) {
		others = CellOps.setIntEntryNoFlags(others, attr, value, false);
	}

	@Override
	public Object clone() {
		ExtendedCell cell = (ExtendedCell) super.clone();
		if (others != null) {
			cell.others = others.clone();
		}
		return cell;
	}
}
