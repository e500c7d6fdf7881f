/*
 * Holds one TIFF image file directory. read seeks to the given offset, reads an unsigned 16-bit
 * field count and parses that many TIFField entries in order.
 */
package emo.image.plugin.tif;

import java.io.IOException;

/**
 * Image File Directory，图像文件目录
 */
public class IFD {
	// 域数组
	private TIFField[] fields;

	private int offset;

	public IFD() {

	}

	protected void dispose() {
		if (fields != null) {
			int length = fields.length;
			for (int i = 0; i < length; i++) {
				fields[i] = null;
			}
			fields = null;
		}
	}

	protected TIFField[] getFields() {
		return fields;
	}

	/**
	 * Offset to next IFD.
	 */
	protected int getNextOffset() {
		return offset;
	}

	protected void read(int off, SeekInputStream input) throws IOException {
		input.seek(off);
		int num = input.readUnsignedShort();
		fields = new TIFField[num];
		for (int i = 0; i < num; i++) {
			fields[i] = new TIFField();
			fields[i].read(input);
		}
		// The next-directory offset directly follows the last field, so it must be read after the
		// loop.
		offset = input.readInt();
	}

}
