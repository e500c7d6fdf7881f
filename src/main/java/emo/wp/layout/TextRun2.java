package emo.wp.layout;

import com.android.java.awt.Color;

import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.layout.LayoutContext;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * The plain text run: ObjectFactory makes it (from its pool) for leaves of leaf type 0 and for
 * any leaf without a listed type. It is the text run of TextRun3 with the type code 0 that the
 * layout tests before casting (getPageCount() == 0), and it carries what a plain run adds: the
 * alignment of the tab stop it was laid out to, its space width, and the attributes it takes over
 * from the previous run of the same leaf.
 */
public class TextRun2 extends TextRun3 {

	/**
	 * The kind of the tab stop this run (a tab) ends at: 0 none or left, 1 to 3 the stop kinds
	 * LineLayout.measureSegment matches (3 the decimal stop, whose run joins the next one).
	 */
	private byte tabAlign;

	public TextRun2(DocElement element) {
		super(element);
	}

	@Override
	public int getPageCount() {
		return 0;
	}

	/**
	 * Sets the kind of the tab stop the run ends at (0 resets it).
	 */
	public void addAlignBits(int kind) {
		tabAlign = (byte) kind;
	}

	/**
	 * The kind of the tab stop the run ends at; above 0 the run waits for the text after it.
	 */
	public int getCutState() {
		return tabAlign;
	}

	/**
	 * The width of a space in the run's font; compact measures the narrow form.
	 */
	public float getSpaceWidth(boolean compact) {
		return font == null ? 0.0F : font.measureCharFlags(' ', charAttrs, compact, 0);
	}

	/**
	 * Whether the run holds nothing but a line break (a manual line break or a newline).
	 */
	public boolean isLineBreakOnly() {
		DocumentModel doc = getTextSource();
		if (doc == null || length != 1) {
			return false;
		}
		char c = doc.getChar(getStartOffset(doc));
		return c == '\u000b' || c == '\n';
	}

	/**
	 * Takes over the font, colour and character format of the previous run of the same leaf, which
	 * were resolved for the same attributes, instead of resolving them again.
	 */
	public void copyAttributes(DocumentModel doc, DocElement paragraph, LayoutContext context, TextRun2 previous) {
		if (previous == null) {
			return;
		}
		font = previous.font;
		charAttrs = previous.charAttrs;
		color = previous.color;
		styleFlags = previous.styleFlags;
	}

	/**
	 * Gives the run a colour, character format and font directly (a tab run drawn like the run
	 * before it).
	 */
	public void setStyle(Color color, CharFormat format, CompositeFontMetrics metrics) {
		this.color = color;
		this.charAttrs = format;
		this.font = metrics;
	}

	/**
	 * Copies another laid-out run of the same line (the same line of the other piece of a
	 * paragraph): its place and size, its range and its resolved format.
	 */
	public void copyFrom(TextRun2 other) {
		x = other.x;
		y = other.y;
		width = other.width;
		height = other.height;
		offset = other.offset;
		length = other.length;
		font = other.font;
		charAttrs = other.charAttrs;
		color = other.color;
		styleFlags = other.styleFlags;
		tabAlign = other.tabAlign;
	}

	@Override
	public Object newInstance() {
		TextRun2 clone = new TextRun2(this.textModel);
		clone.offset = this.offset;
		clone.length = this.length;
		clone.font = this.font;
		clone.color = this.color;
		clone.styleFlags = this.styleFlags;
		clone.tabAlign = this.tabAlign;
		return clone;
	}
}
