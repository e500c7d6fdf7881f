package emo.common.config.defaults;

/**
 * The starting attribute array of a new attribute set: empty. AttributeArraySet keeps the array it
 * is given by reference, so a shared starting array must be one that is never written into; an
 * empty one is replaced on the first change. The readers name it in several ways.
 */
public final class DefaultConsts {
	private DefaultConsts() {
	}

	public static final short[] EMPTY = new short[0];
	public static final short[] DEFAULT = EMPTY;
	public static final short[] DEFAULTS = EMPTY;
	public static final short[] DEFAULT_ATTRS = EMPTY;
	public static final short[] DEFAULT_ATTRIBUTES = EMPTY;
	public static final short[] defaultAttrs = EMPTY;
	public static final short[] defaultAttributes = EMPTY;
	public static final short[] INITIAL_ATTRS = EMPTY;
	public static final short[] INITIAL_SIZE = EMPTY;
	public static final short[] OFFSET_M = EMPTY;
	public static final short[] EMPTY_SHORTS = EMPTY;
	public static final short[] EMPTY_DATA = EMPTY;
}
