package emo.common.text.attr;

/**
 * The paragraph mark of the text model: '\n', the character the readers end a paragraph's last run
 * with (FieldRunBuilder appends it unless the run already ends a paragraph, page, section or cell).
 */
public final class TextConsts {
	private TextConsts() {
	}

	/** A paragraph mark, as the text of a run. */
	public static final String PARAGRAPH_TEXT = "\n";
	/** A paragraph mark, as the characters of a leaf. */
	public static final char[] PARAGRAPH_END = { '\n' };
}
