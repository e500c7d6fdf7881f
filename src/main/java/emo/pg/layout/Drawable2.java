package emo.pg.layout;

import emo.text.font.DecoratedGraphics;
import emo.text.style2.AttributeArraySet;

/**
 * A laid-out run of text that draws itself: its children, or a range of its text, at x, y (the
 * run's place added by the caller) and the scale, with the attributes given overriding its own.
 */
public interface Drawable2 {

	void drawChildren(DecoratedGraphics g, float x, float y, float scale, AttributeArraySet attrs);

	/**
	 * Draws count characters from the document offset start.
	 */
	void drawRange(DecoratedGraphics g, float x, float y, float scale, long start, long count, AttributeArraySet attrs);
}
