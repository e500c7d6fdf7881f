package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

/**
 * The attributes of one group of a chart row's cell attributes (kind 131072): the record is
 * found by its group number, by which the group records of a row are kept sorted.
 */
public class GroupAttr extends AbstractAttr {

	/**
	 * -1 when the no-argument constructor is used.
	 */
	private int index = -1;

	public GroupAttr() {
	}

	public GroupAttr(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	@Override
	public Object clone() {
		GroupAttr g = (GroupAttr) super.clone();
		g.index = index;
		return g;
	}

	@Override
	public int getAttrType() {
		return 268435495;
	}

	/**
	 * The base attribute bytes followed by the group number as four bytes.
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

	@Override
	public int getDoorsObjectType() {
		return 131072;
	}
}
