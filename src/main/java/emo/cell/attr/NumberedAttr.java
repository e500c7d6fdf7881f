package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

/**
 * An attribute record found by its number, by which the records of one kind in a row are kept
 * sorted (CellAttrUtil.binarySearchAttr): the group records (GroupAttr) and the image-data records
 * (ImageDataAttr) of a chart row.
 */
public abstract class NumberedAttr extends AbstractAttr {

	/**
	 * -1 when the no-argument constructor is used.
	 */
	private int index = -1;

	protected NumberedAttr() {
	}

	protected NumberedAttr(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public Object clone() {
		NumberedAttr a = (NumberedAttr) super.clone();
		a.index = index;
		return a;
	}

	/**
	 * The base attribute bytes followed by the number as four bytes.
	 */
	@Override
	public byte[] getBytes(AuxSheet sheet, int docID) {
		adjustBeforeSave(sheet, -1, -1);
		ByteBuilder bb = new ByteBuilder();
		byte[] buffer = super.getBytes(sheet, docID);
		if (buffer != null)
			bb.appendAll(buffer);
		bb.advance(4);
		Bytes.putInt(bb.data, bb.size - 4, index);
		adjustAfterSave(sheet, -1, -1);
		return bb.toByteArray();
	}
}
