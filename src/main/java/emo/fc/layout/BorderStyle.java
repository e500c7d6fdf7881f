package emo.fc.layout;

import com.android.java.awt.Color;

import emo.fc.attr.BiffUtil;

/**
 * A border of the binary document format, read from its 32-bit record: the line width in eighths
 * of a point in the low byte, the border type code in the next byte (SheetFormatUtils divides the
 * width by 8 and maps the code; PictureInfo reads the same record for a picture's border), the
 * colour index in the third and the space, shadow and frame bits in the fourth. read takes the
 * longer record that gives the colour as RGB first.
 */
public class BorderStyle implements Cloneable {
	/** Line width (eighths of a point until normalized). */
	public float width;
	/** Border type code. */
	public short code;
	/** Line colour; null for automatic. */
	public Color color;
	/** The border has a shadow. */
	public boolean shadow;
	/** The border is drawn as a frame (3-D). */
	public boolean frame;
	/** Set by PictureInfo when the two border records of a picture differ in their first type bit. */
	public boolean flag;

	public BorderStyle(int value) {
		width = value & 0xff;
		code = (short) ((value >> 8) & 0xff);
		int ico = (value >> 16) & 0xff;
		if (ico < FieldCodes.palette.length) {
			color = FieldCodes.palette[ico];
		}
		shadow = (value & 0x20000000) != 0;
		frame = (value & 0x40000000) != 0;
	}

	/**
	 * The eight-byte border at offset: the colour (red, green, blue, then 0xff for automatic), the
	 * width, the type code and the space, shadow and frame bits.
	 */
	public static BorderStyle read(byte[] data, int offset) {
		BorderStyle border = new BorderStyle(BiffUtil.toInt(data[offset + 4], data[offset + 5], (byte) 0, data[offset + 6]));
		border.color = (data[offset + 3] & 0xff) == 0xff ? null
				: new Color(data[offset] & 0xff, data[offset + 1] & 0xff, data[offset + 2] & 0xff);
		return border;
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public boolean isSameAs(BorderStyle other) {
		return other != null && width == other.width && code == other.code && flag == other.flag;
	}
}
