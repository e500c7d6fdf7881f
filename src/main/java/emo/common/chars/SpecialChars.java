package emo.common.chars;

/**
 * The control characters the text model stores for breaks and anchors, as the layout reads them:
 * '\f' ends a page, '\u000b' is a soft line break, '\u000e' a column break (broken like '\f'), and
 * a shape anchor is a leaf holding only '\b'.
 */
public final class SpecialChars {
	private SpecialChars() {
	}

	public static final String PAGE_BREAK = "\f";
	public static final String LINE_BREAK = "\u000b";
	public static final String COLUMN_BREAK = "\u000e";
	public static final String SHAPE_ANCHOR = "\b";
}
