package emo.fc.layout;

/**
 * A border of the binary document format, read from its 32-bit record: the line width in eighths
 * of a point in the low byte, the border type code in the next byte (SheetFormatUtils divides the
 * width by 8 and maps the code; PictureInfo reads the same record for a picture's border).
 */
public class BorderStyle implements Cloneable {
	/** Line width (eighths of a point until normalized). */
	public float width;
	/** Border type code. */
	public short code;
	/** Set by PictureInfo when the two border records of a picture differ in their first type bit. */
	public boolean flag;

	public BorderStyle(int value) {
		width = value & 0xff;
		code = (short) ((value >> 8) & 0xff);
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
