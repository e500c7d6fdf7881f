/*
 * Cell attribute storing a single shape index, default -1, that carries over through clone and is
 * serialized after the base bytes.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

public class RefIndexAttr extends AbstractAttr
{
	private int shapeIndex = -1;

	public RefIndexAttr()
	{
	}

	public RefIndexAttr(int index)
	{
		this.shapeIndex = index;
	}

	public int getShapeIndex()
	{
		return this.shapeIndex;
	}

	public Object clone()
	{
		RefIndexAttr cp = (RefIndexAttr) super.clone();
		cp.shapeIndex = this.shapeIndex;
		return cp;
	}

	public int getAttrType() {
		return 268435498;
	}

	public byte[] getBytes(AuxSheet sheet, int flag) {
		adjustBeforeSave(sheet, -1, -1);
		ByteBuilder builder = new ByteBuilder();
		byte[] bytes = super.getBytes(sheet, flag);
		if (bytes != null) {
			builder.appendAll(bytes);
		}
		// A 4-byte slot is appended and shapeIndex is written into it, making it the final int of
		// the output.
		builder.advance(4);
		Bytes.putInt(builder.data, builder.size - 4, this.shapeIndex);
		adjustAfterSave(sheet, -1, -1);
		bytes = builder.toByteArray();
		return bytes;
	}

	public int getDoorsObjectType() {
		return 524288;
	}
}
