/*
 * Paints a rectangular border made of four side lines and four corner pieces, each optional.
 * Margins and an extension bit mask are kept alongside them. paint saves the graphics colour,
 * draws the sides through paintSideDecorations and then the corners through paintEdges, and
 * restores the colour. Each side's start and length are shifted by the adjoining corner or line
 * and by the margins. A per-side visibility bit mask can hide a side and the corners that touch
 * it. When the extension bits are set, filled black bands are drawn beyond the bottom and right
 * sides.
 */
package emo.border;

import com.android.java.awt.Color;

import unnamed.Graphics;
import unnamed.Shape2;

public class BorderFrame implements Attribute2, Cloneable {

	/**
	 * Any side may be null: a null side is not painted, and the size getters report 0 for it.
	 */
	protected LineStyle top, left, bottom, right;
	/**
	 * When a corner is null, the neighbouring side lines are used instead to offset the sides that
	 * meet there.
	 */
	protected BorderRenderer cornerTopLeft, cornerTopRight, cornerBottomLeft, cornerBottomRight;
	/**
	 * Margins are multiples of the adjoining line or corner size, not absolute lengths, because
	 * every use multiplies them by such a size.
	 */
	protected float marginTop, marginLeft, marginBottom, marginRight;

	/**
	 * Bit 0x01 adds a band below the bottom side and bit 0x02 adds a band beside the right side;
	 * setExtended and setRightExtended are the only writers.
	 */
	protected byte extensions;

	/**
	 * Bit mask indexed by LEFT (0), RIGHT (1), TOP (2) and BOTTOM (3); 15 sets all four bits, so
	 * every side starts visible.
	 */
	protected int visibility = 15;

	public BorderFrame() {
	}

	/**
	 * 带属性的构造函数
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @param extended
	 */
	public BorderFrame(LineStyle left, LineStyle top, LineStyle right, LineStyle bottom, boolean extended) {
		// set lines; horizontal sides take style 0, vertical sides style 1
		this.top = top;
		if (this.top != null)
			this.top.setStyle(0);

		this.left = left;
		if (this.left != null)
			this.left.setStyle(1);

		this.bottom = bottom;
		if (this.bottom != null)
			this.bottom.setStyle(0);

		this.right = right;
		if (this.right != null)
			this.right.setStyle(1);

		// Sets or clears both extension bits together.
		this.setExtended(extended);
	}

	@Override
	public void dispose() {
		if (top != null) {
			top.reset();
			top = null;
		}

		if (this.left != null) {
			left.reset();
			left = null;
		}

		if (bottom != null) {
			bottom.reset();
			bottom = null;
		}

		if (right != null) {
			right.reset();
			right = null;
		}

		if (cornerTopLeft != null) {
			cornerTopLeft.reset();
			cornerTopLeft = null;
		}

		if (cornerTopRight != null) {
			cornerTopRight.reset();
			cornerTopRight = null;
		}

		if (cornerBottomLeft != null) {
			cornerBottomLeft.reset();
			cornerBottomLeft = null;
		}

		if (cornerBottomRight != null) {
			cornerBottomRight.reset();
			cornerBottomRight = null;
		}

		marginTop = marginLeft = marginBottom = marginRight = 0F;
	}

	/**
	 * The argument order is top, right, bottom, left, which differs from the constructor's left,
	 * top, right, bottom.
	 */
	public void setMargins(float top, float right, float bottom, float left) {
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
		this.marginLeft = left;
	}

	/**
	 * A corner is drawn only when both of its adjoining sides are visible. The shift is the margin
	 * times the corner's unscaled size: a measured width of 8 at factor 2 is 4 units, so marginRight
	 * 1.5 moves it 6 units right.
	 */
	protected void paintEdges(Graphics g, float x, float y, float width, float height, float factor) {
		float xOffset, yOffset;
		// draw corner
		if (cornerTopRight != null && isSideVisible(TOP) && isSideVisible(RIGHT)) {
			xOffset = cornerTopRight.measureWidth(factor) / factor * marginRight;
			yOffset = cornerTopRight.measureHeight(factor) / factor * marginTop;

			cornerTopRight.paint(g, xOffset + (x + width), yOffset + y, factor);
		}

		if (cornerBottomRight != null && isSideVisible(RIGHT) && isSideVisible(BOTTOM)) {
			xOffset = cornerBottomRight.measureWidth(factor) / factor * marginRight;
			yOffset = cornerBottomRight.measureHeight(factor) / factor * marginBottom;

			cornerBottomRight.paint(g, xOffset + (x + width), yOffset + (y + height), factor);
		}

		if (cornerBottomLeft != null && isSideVisible(LEFT) && isSideVisible(BOTTOM)) {
			xOffset = cornerBottomLeft.measureWidth(factor) / factor * marginLeft;
			yOffset = cornerBottomLeft.measureHeight(factor) / factor * marginBottom;

			cornerBottomLeft.paint(g, xOffset + x, yOffset + (y + height), factor);
		}

		if (cornerTopLeft != null && isSideVisible(LEFT) && isSideVisible(TOP)) {
			xOffset = cornerTopLeft.measureWidth(factor) / factor * marginLeft;
			yOffset = cornerTopLeft.measureHeight(factor) / factor * marginTop;

			cornerTopLeft.paint(g, xOffset + x, yOffset + y, factor);
		}
	}

	public void paint(Graphics g, float x, float y, float width, float height, float factor, Shape2 clip) {
		Color oldStroke;

		// The colour is saved because fillBlackRect switches the graphics to black; the sides are
		// painted before the corners, so the corners cover any overlap.
		oldStroke = g.getColor();

		paintSideDecorations(g, x, y, width, height, factor, clip);

		paintEdges(g, x, y, width, height, factor);

		g.setColor(oldStroke);
	}

	public void setCornerTopRight(BorderRenderer cornerTopRight) {
		this.cornerTopRight = cornerTopRight;
	}

	/**
	 * The arguments run clockwise from the top-left: top-left, top-right, bottom-right,
	 * bottom-left.
	 */
	public void setCorners(BorderRenderer cornerTopLeft, BorderRenderer cornerTopRight, BorderRenderer cornerBottomRight,
			BorderRenderer cornerBottomLeft) {
		this.cornerTopLeft = cornerTopLeft;
		this.cornerTopRight = cornerTopRight;
		this.cornerBottomLeft = cornerBottomLeft;
		this.cornerBottomRight = cornerBottomRight;
	}

	public void setBottom(LineStyle bottom) {
		this.bottom = bottom;
		if (this.bottom != null) {
			this.bottom.setStyle(0);
		}
	}

	/**
	 * The arguments run top, right, bottom, left, and the styles are assigned as in the
	 * constructor.
	 */
	public void setSides(LineStyle top, LineStyle right, LineStyle bottom, LineStyle left) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;

		if (top != null)
			top.setStyle(0);

		if (left != null)
			left.setStyle(1);

		if (bottom != null)
			bottom.setStyle(0);

		if (right != null)
			right.setStyle(1);
	}

	public void setSideVisibilities(boolean left, boolean top, boolean right, boolean bottom) {
		this.setSideVisible(BorderFrame.LEFT, left);
		this.setSideVisible(BorderFrame.TOP, top);

		this.setSideVisible(BorderFrame.RIGHT, right);
		this.setSideVisible(BorderFrame.BOTTOM, bottom);
	}

	/**
	 * Drops the references without calling reset on them, clears both extension bits and makes
	 * every side visible again.
	 */
	public void reset() {
		extensions = 0;

		top = left = bottom = right = null;
		cornerTopLeft = cornerTopRight = cornerBottomLeft = cornerBottomRight = null;

		marginTop = marginLeft = marginBottom = marginRight = 0F;

		visibility = 15;
	}

	protected static final int LEFT = 0;
	protected static final int RIGHT = 1;
	protected static final int TOP = 2;
	protected static final int BOTTOM = 3;

	/**
	 * side is a bit index: setSideVisible(TOP, false) on 15 computes 15 & ~4 = 11, which hides
	 * only the top side.
	 */
	public void setSideVisible(int side, boolean visible) {
		if (visible)
			visibility = visibility | (1 << side);
		else
			visibility = visibility & ~(1 << side);
	}

	/**
	 * Paints each visible, non-null side in the order top, left, bottom, right. The start of each
	 * side moves past the adjoining corner (or line) and its margin gap, and its length is trimmed
	 * or stretched to match.
	 */
	protected void paintSideDecorations(Graphics g, float x, float y, float width, float height,
			float factor, Shape2 clip) {
		float sizei, sized;
		float xOffset, yOffset;
		// borders
		if (top != null && isSideVisible(TOP)) {
			// The four temporaries are shared by all branches and must be zeroed each time; sizei
			// stays 0 throughout the top branch.
			xOffset = yOffset = sizei = sized = 0F;
			// With a corner, the side starts after the whole corner plus its margin gap; with only
			// a left line, it moves by that line's margin alone. A corner that measures 8 at
			// factor 2 is 4 units, so with marginLeft 0.5 the xOffset is 4 × 1.5 = 6.
			if (cornerTopLeft != null) {
				xOffset = cornerTopLeft.measureWidth(factor) / factor * (1F + marginLeft);
			} else if (this.left != null) {
				xOffset = this.left.scaledLength(factor) / factor * marginLeft;
			}
			yOffset = top.scaledLength(factor) / factor * marginTop;

			if (cornerTopRight != null) {
				sized = cornerTopRight.measureWidth(factor) / factor * marginRight;
			} else if (right != null) {
				sized = right.scaledLength(factor) / factor * (1F + marginRight);
			}

			// The length width - xOffset + sized ends inside the right corner's margin, or runs
			// past the right line and its gap.
			top.paint(g, x + xOffset, y + yOffset, width - xOffset + sized + sizei, height, factor, clip);
		}

		if (this.left != null && isSideVisible(LEFT)) {
			xOffset = yOffset = sizei = sized = 0F;

			xOffset = this.left.scaledLength(factor) / factor * marginLeft;

			if (cornerTopLeft != null) {
				yOffset = cornerTopLeft.measureHeight(factor) / factor * (1F + marginTop);
			} else if (top != null) {
				yOffset = top.scaledLength(factor) / factor * (1F + marginTop);
			}

			if (cornerBottomLeft != null) {
				sizei = cornerBottomLeft.measureHeight(factor) / factor * marginBottom;
			} else if (bottom != null) {
				sizei = bottom.scaledLength(factor) / factor * marginBottom;
			}
			this.left.paint(g, x + xOffset, y + yOffset, width, height - yOffset + sizei, factor, clip);
		}

		if (bottom != null && isSideVisible(BOTTOM)) {
			xOffset = yOffset = sizei = sized = 0F;
			if (cornerBottomLeft != null) {
				xOffset = cornerBottomLeft.measureWidth(factor) / factor * (1F + marginLeft);
			} else if (this.left != null) {
				xOffset = this.left.scaledLength(factor) / factor * marginLeft;
			}
			yOffset = bottom.scaledLength(factor) / factor * marginBottom;

			if (cornerBottomRight != null) {
				sized = cornerBottomRight.measureWidth(factor) / factor * marginRight;
			} else if (right != null) {
				sized = right.scaledLength(factor) / factor * (1F + marginRight);
			}

			bottom.paint(g, x + xOffset, yOffset + (y + height), width - xOffset + sized, height, factor, clip);
			// Draws a band one bottom-line thick, placed below the bottom line and its margin gap.
			if ((extensions & 0x01) != 0) {
				// With neither a bottom-left corner nor a left line, the band starts one line
				// thickness in from x.
				if (cornerBottomLeft == null && this.left == null) {
					xOffset = bottom.scaledLength(factor) / factor;
				}
				float thickness = bottom.scaledLength(factor) / factor;
				sized = (right != null) ? right.scaledLength(factor) / factor * (2F + marginRight)
						: bottom.scaledLength(factor) / factor;

				fillBlackRect(g, x + xOffset, y + height + (1F + marginBottom) * thickness, sized + width - xOffset,
						bottom.scaledLength(factor) / factor, factor);
			}
		}

		if (right != null && isSideVisible(RIGHT)) {
			xOffset = yOffset = sizei = sized = 0F;
			xOffset = right.scaledLength(factor) / factor * marginRight;

			if (cornerTopRight != null) {
				yOffset = cornerTopRight.measureHeight(factor) / factor * (1F + marginTop);
			} else if (top != null) {
				yOffset = top.scaledLength(factor) / factor * (1F + marginTop);
			}

			if (cornerBottomRight != null) {
				sizei = cornerBottomRight.measureHeight(factor) / factor * marginBottom;
			} else if (bottom != null) {
				sizei = bottom.scaledLength(factor) / factor * marginBottom;
			}

			right.paint(g, x + width + xOffset, y + yOffset, width, height - yOffset + sizei, factor, clip);

			// Draws a band one right-line thick, placed beyond the right line and its margin gap.
			if ((extensions & 0x02) != 0) {
				float thickness = right.scaledLength(factor) / factor;
				xOffset = (1F + marginRight) * thickness;

				// Otherwise yOffset keeps the top offset computed above from the corner or the top
				// line.
				if (cornerTopRight == null && top == null) {
					yOffset = right.scaledLength(factor) / factor;
				}
				if (bottom != null) {
					sizei = bottom.scaledLength(factor) / factor * (1F + marginBottom);
				} else {
					sizei = right.scaledLength(factor) / factor;
				}
				// The band runs from y + yOffset down to y + height + the bottom reach. For
				// example, a bottom 1 thick with marginBottom 1 gives 2, and a yOffset of 3 then
				// makes the height height - 1.
				sizei -= yOffset;
				fillBlackRect(g, x + width + xOffset, y + yOffset, right.scaledLength(factor) / factor, height + sizei,
						factor);
			}
		}
	}

	public void setCornerBottomLeft(BorderRenderer cornerBottomLeft) {
		this.cornerBottomLeft = cornerBottomLeft;
	}

	public void setRight(LineStyle right) {
		this.right = right;
		if (this.right != null) {
			this.right.setStyle(1);
		}
	}

	/**
	 * >>> binds tighter than &, so the mask is shifted first and then bit 0 is tested.
	 */
	public boolean isSideVisible(int side) {
		return (visibility >>> side & 1) == 1;
	}

	public void setCornerBottomRight(BorderRenderer cornerBottomRight) {
		this.cornerBottomRight = cornerBottomRight;
	}

	public void setTop(LineStyle top) {
		this.top = top;
		if (this.top != null)
			this.top.setStyle(0);
	}

	public void setExtended(boolean isExtended) {
		if (isExtended) {
			// Both bits are set, so isExtended is true only after this call, or after
			// setRightExtended(true) when bit 0x01 is already set.
			extensions = 0x03;
		} else {
			extensions = 0x00;
		}
	}

	@Override
	public Object clone() {
		Object ret = null;
		try {
			ret = super.clone();
		} catch (Exception e) {
		}
		return ret;
	}

	public void setCornerTopLeft(BorderRenderer cornerTopLeft) {
		this.cornerTopLeft = cornerTopLeft;
	}

	public void setLeft(LineStyle left) {
		this.left = left;
		if (this.left != null)
			this.left.setStyle(1);
	}

	public void setRightExtended(boolean extended) {
		if (extended) {
			extensions |= 0x02;
		} else {
			// 0xFD clears only bit 0x02: an extended frame becomes 0x01, and isExtended then
			// returns false.
			extensions &= 0xFD;
		}
	}

	public LineStyle getBottom() {
		return bottom;
	}

	public LineStyle getRight() {
		return right;
	}

	public LineStyle getTop() {
		return top;
	}

	public LineStyle getLeft() {
		return left;
	}

	/**
	 * Returns the side's total length, or 0 when the side is absent; the three getters below work
	 * the same way.
	 */
	public float getBottomSize() {
		return (bottom != null) ? bottom.getTotalLength() : 0F;
	}

	public float getTopWidth() {
		return (top != null) ? top.getTotalLength() : 0F;
	}

	public float getLeftWidth() {
		return (left != null) ? left.getTotalLength() : 0F;
	}

	public float getRightWidth() {
		return (right != null) ? right.getTotalLength() : 0F;
	}

	/**
	 * The room the decoration takes on each side: its line and the gap after it, the margin being
	 * counted in line widths as paintSideDecorations offsets the sides (width * (1 + margin)).
	 * 0 for a side without a line.
	 */
	public float getTopSpace() {
		return (top != null) ? top.getTotalLength() * (1F + marginTop) : 0F;
	}

	public float getBottomSpace() {
		return (bottom != null) ? bottom.getTotalLength() * (1F + marginBottom) : 0F;
	}

	public float getLeftSpace() {
		return (left != null) ? left.getTotalLength() * (1F + marginLeft) : 0F;
	}

	public float getRightSpace() {
		return (right != null) ? right.getTotalLength() * (1F + marginRight) : 0F;
	}

	/**
	 * Scales the rectangle to device units and truncates both of its edges, then takes the size as
	 * their difference, so bands that touch share an edge. For example, x 1.3, width 2.5, factor 2
	 * gives left 2.6 → 2, right 7.6 → 7, width 5.
	 */
	private void fillBlackRect(Graphics g, float x, float y, float width, float height, float factor) {
		// The colour is left black; paint restores the saved colour afterwards.
		g.setColor(Color.black);
		x *= factor;
		y *= factor;
		int xx = (int) x;
		int yy = (int) y;
		width = width * factor + x;
		width = ((int) width) - xx;
		height = height * factor + y;
		height = ((int) height) - yy;
		g.fillRect(xx, yy, (int) width, (int) height);
	}

	public boolean isExtended() {
		return extensions == 0x03;
	}
}
