package emo.wp.layout;

import com.android.java.awt.Color;

import emo.text.font.CompositeFontMetrics;
import emo.text.font.FontFallback;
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

	/**
	 * Which of the composite font's fonts the run's characters are set in, as computeFlags found
	 * them: bit 0 the normal font, bit 1 the Asian font (far-east characters, as
	 * TextRun.hasFarEastChars tells them), bit 2 the Arabic font (a right-to-left run, which
	 * getWidthOf measures with it).
	 */
	private byte fontFlags;

	/**
	 * Finds which fonts the run's characters use (fontFlags), from the text source: the line
	 * height passes call it before they read the run's metrics.
	 */
	public void computeFlags(DocumentModel doc) {
		byte flags = 0;
		if (isEmpty()) {
			flags = 4;
		} else if (doc != null && length > 0) {
			char[] text = doc.getText(getStartOffset(doc), length).toCharArray();
			boolean asian = isVisible();
			for (int i = 0; i < text.length; i++) {
				flags |= FontFallback.isHighPriorityChar(text[i], asian) ? 2 : 1;
			}
		}
		fontFlags = flags == 0 ? 1 : flags;
	}

	/**
	 * The run's extents across a line for the line height passes: {above the baseline, below it,
	 * extra leading}, the largest ascent and descent and the smallest extra leading among the
	 * fonts computeFlags found (the normal font when it has not run). The passes take the least
	 * extra leading of the line's text runs.
	 */
	public float[] getVerticalMetrics() {
		float[] metrics = new float[3];
		if (font == null) {
			return metrics;
		}
		byte flags = fontFlags == 0 ? 1 : fontFlags;
		float above = 0.0F;
		float below = 0.0F;
		float leading = Float.MAX_VALUE;
		if ((flags & 1) != 0) {
			float ascent = font.getAscentFor(charAttrs);
			above = Math.max(above, ascent);
			below = Math.max(below, font.getHeightFor(charAttrs) - ascent);
			leading = Math.min(leading, font.getNormalExtraLeadingFor(charAttrs));
		}
		if ((flags & 2) != 0) {
			float ascent = font.getAsianAscentFor(charAttrs);
			above = Math.max(above, ascent);
			below = Math.max(below, font.getAsianHeightFor(charAttrs) - ascent);
			leading = Math.min(leading, font.getAsianExtraLeadingFor(charAttrs));
		}
		if ((flags & 4) != 0) {
			float ascent = font.getArabAscentFor(charAttrs);
			above = Math.max(above, ascent);
			below = Math.max(below, font.getArabHeightFor(charAttrs) - ascent);
			leading = Math.min(leading, font.getNormalExtraLeadingFor(charAttrs));
		}
		metrics[0] = above;
		metrics[1] = below;
		metrics[2] = leading;
		return metrics;
	}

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
	 * Whether the run's text holds a wide character: a high-priority (far-east font) character
	 * other than the ideographic space U+3000. ParagraphBlock's superscript line-height step raises
	 * its offset 2.5 rather than 2 times the script factor then, as TextFragment does for its own
	 * text (containsWideSpace, the twin step).
	 */
	public boolean isReversed() {
		DocumentModel doc = getTextSource();
		if (doc == null || length <= 0) {
			return false;
		}
		char[] text = doc.getText(getStartOffset(doc), length).toCharArray();
		boolean asian = isVisible();
		for (int i = 0; i < text.length; i++) {
			if (text[i] != '\u3000' && FontFallback.isHighPriorityChar(text[i], asian)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the run's text is all no-break spaces (FontFallback.isNoBreakSpace): TextRun's page
	 * number update lets such a run take up the change of the number's width.
	 */
	public boolean isNonBreaking() {
		DocumentModel doc = getTextSource();
		if (doc == null || length <= 0) {
			return false;
		}
		char[] text = doc.getText(getStartOffset(doc), length).toCharArray();
		for (int i = 0; i < text.length; i++) {
			if (!FontFallback.isNoBreakSpace(text[i])) {
				return false;
			}
		}
		return true;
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

	/**
	 * The run is not handed out by its pool: ObjectFactory.createElement takes TextRun2 from pPool
	 * (TextRun3's own flag returns its runs to tPool), so the pool's setFree and the reset's
	 * validate keep this one.
	 */
	private boolean free = true;

	@Override
	public void setFree(boolean free) {
		this.free = free;
	}

	/** Returns the run to pPool, where createElement took it from (once, as TextRun3's). */
	@Override
	public void validate() {
		if (!free) {
			ObjectFactory.pPool.release(this);
			free = true;
		}
	}

	@Override
	public Object newInstance() {
		TextRun2 clone = new TextRun2(this.textModel);
		clone.offset = this.offset;
		clone.length = this.length;
		clone.font = this.font;
		clone.charAttrs = this.charAttrs;
		clone.color = this.color;
		clone.styleFlags = this.styleFlags;
		clone.tabAlign = this.tabAlign;
		return clone;
	}
}
