/*
 * Holds two insets and an 8 by 8 cell size, compared field by field.
 */
package emo.shape2;

class Spacing {

	int leftInset = 0;
	Vector2 cellSize = new Vector2(8.0F, (float) 8);

	int topInset = 16;

	public boolean equals(Object other) {
		Spacing g = (Spacing) other;
		return this.leftInset == g.leftInset && this.cellSize.equals(g.cellSize)
				&& this.topInset == g.topInset;
	}
}
