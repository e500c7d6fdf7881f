package emo.text.layout;

import emo.text.font.DecoratedGraphics;
import emo.text.style2.AttributeArraySet;

/**
 * A run that keeps pooled drawing state of its own beside its text (its one implementer is the
 * annotation run, emo.wp.layout.Annotation2): what it adds after the text, its extent, the
 * highlight it draws at its place, and the release of its elements and of itself to the pool.
 * Read off that implementer; no caller uses the type itself.
 */
public interface Border {

	float getTrailingWidth();

	float getExtent();

	void drawHighlight(DecoratedGraphics graphics, float left, float top, float scale, AttributeArraySet attributes);

	void releaseElements();

	void recycle();
}
