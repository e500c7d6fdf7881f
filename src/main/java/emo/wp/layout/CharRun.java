package emo.wp.layout;

import emo.text.font.CompositeFont;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.model.AttrStyleManager;

/**
 * The run of an enclosed (circled) character: ObjectFactory makes it (from its pool) for leaves of
 * leaf type 18. It is the text run of TextRun3 with the type code 18 that the layout tests before
 * casting (getPageCount() == 18): its text is drawn inside an enclosure symbol (the element's
 * circle text, AttrStyleManager.getCircle) in the element's circled-character style
 * (AttrStyleManager.getCircledCharStyle: 2 enlarges the symbol, which LineBreaker and
 * DecoratedTextRun then measure and draw in its own font at twice the size).
 */
public class CharRun extends TextRun3 {

	public CharRun(DocElement element) {
		super(element);
	}

	@Override
	public int getPageCount() {
		return 18;
	}

	/**
	 * Binds the pooled run to its leaf.
	 */
	public void setElement(DocElement element) {
		setContainer(element);
	}

	private TextAttributes elementAttributes() {
		return textModel != null ? textModel.getAttributes() : null;
	}

	/**
	 * The circled-character style of the run's leaf (0 none).
	 */
	public int getCircleMode() {
		TextAttributes attrs = elementAttributes();
		return attrs != null ? AttrStyleManager.getCircledCharStyle(attrs) : 0;
	}

	/**
	 * The enclosure symbol's text (null without one).
	 */
	public String getCircleText() {
		TextAttributes attrs = elementAttributes();
		return attrs != null ? AttrStyleManager.getCircle(attrs) : null;
	}

	/**
	 * The font set the run was resolved to; the enclosure symbol is drawn in it too.
	 */
	public CompositeFont getFontSet() {
		return font == null ? null : (CompositeFont) font.getFont();
	}

	public CompositeFont getCircleFont() {
		return getFontSet();
	}

	/**
	 * Widens the run to its enclosure symbol when the symbol is wider than the text, so the text
	 * is centred in it.
	 */
	public void adjustWidth(DocumentModel doc) {
		String circle = getCircleText();
		if (font == null || circle == null || circle.length() == 0) {
			return;
		}
		char[] symbol = circle.toCharArray();
		float symbolWidth = font.measureChars(symbol, 0, symbol.length, charAttrs, true, styleFlags);
		if (symbolWidth > getWidth()) {
			setWidth(symbolWidth);
		}
	}
}
