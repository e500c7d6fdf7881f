package emo.cell.attr;

/**
 * Constants of the cell and object attributes. The default texts CellAttrUtil falls back on for
 * the name (key 125), caption (126) and text (128) of an object without its own are given nowhere
 * in the code (no string resource holds them): each is empty until they are supplied.
 */
public final class AttrConstants {

	private AttrConstants() {
	}

	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_CAPTION = "";
	public static final String DEFAULT_TEXT = "";
}
