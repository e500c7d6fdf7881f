package emo.text.layout;

/**
 * Something laid out in a rectangle: its position and size (FloatRectangle and the text runs).
 */
public interface Bounded {

	float getX();

	float getY();

	float getBoundsWidth();

	float getBoundsHeight();

	/**
	 * Whether the point lies inside the bounds (FloatRectangle.containsPoint).
	 */
	default boolean hasPoint(float x, float y) {
		return FloatRectangle.containsPoint(this, x, y);
	}
}
