package emo.ss.model;

import emo.sheet.AuxSheet;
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

	/** The entries' referenced cells move to dst as CellOps.moveEntriesBetweenSheets copies them. */
	@Override
	public Cell clone(AuxSheet src, int rcSrc, AuxSheet dst, int rcDes, int md) {
		ExtendedCell cell = (ExtendedCell) super.clone(src, rcSrc, dst, rcDes, md);
		cell.others = CellOps.moveEntriesBetweenSheets(others, src, dst, md);
		return cell;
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
