package emo.text.font;

import java.io.IOException;

/**
 * A table of a TrueType/OpenType font (FontTableReader.getTable builds the head and OS/2 tables):
 * its tag, where it stands in the file and its length, and the big-endian number helpers the
 * tables read their fields with.
 */
public abstract class FontTable {
	/** Sizes in bytes of the sfnt version, a short, a table tag and the tables' field unit. */
	public static final int versionSize = 4;
	public static final int shortSize = 2;
	public static final int tagSize = 4;
	public static final int unitSize = 2;

	protected String tableTag;
	protected final long offset;
	protected final long length;

	protected FontTable(FontTableReader reader, long offset, long length) throws IOException {
		this.offset = offset;
		this.length = length;
	}

	public String getTableTag() {
		return tableTag;
	}

	public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
		return (b1 & 0xff) << 24 | (b2 & 0xff) << 16 | (b3 & 0xff) << 8 | (b4 & 0xff);
	}

	protected static short toShort(byte b1, byte b2) {
		return (short) ((b1 & 0xff) << 8 | (b2 & 0xff));
	}

	protected static int toInt(byte b1, byte b2, byte b3, byte b4) {
		return bytesToInt(b1, b2, b3, b4);
	}
}
