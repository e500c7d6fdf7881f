package emo.common.chars;

/**
 * The control characters the text model stores for breaks and anchors, as the layout reads them:
 * '\f' ends a page, '\u000b' is a soft line break, '\u000e' a column break (broken like '\f'),
 * '\u000f' ends a section (LineLayout breaks after it as after '\f' and '\u000e'),
 * a shape anchor is a leaf holding only '\b', and a footnote or endnote reference mark is '\u0002'
 * (WPDocument gives a note text of just that character note text type 1, the mark). A comment's
 * reference in the text is a hidden '\u0007' (the .doc reader writes it for the annotation
 * reference character, with the comment-hidden attribute: CharRun).
 */
public final class SpecialChars {
	private SpecialChars() {
	}

	public static final String PAGE_BREAK = "\f";
	public static final String LINE_BREAK = "\u000b";
	public static final String COLUMN_BREAK = "\u000e";
	public static final String SECTION_BREAK = "\u000f";
	public static final String SHAPE_ANCHOR = "\b";
	public static final String NOTE_MARK = "\u0002";
	public static final String COMMENT_MARK = "\u0007";
}
