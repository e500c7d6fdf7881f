/*
 * Paints and measures a text frame's four side lines on a Graphics surface, and hands out
 * instances from a shared static pool of at most 300. An instance is taken with create or obtain
 * and configured with the side lines, the extra upper, lower, left and right layer lines, flag
 * bits and optional inner borders. It is painted through drawWithPreview and returned to the pool
 * by dispose, which clears its state. paintSideDecorations has two paths. In solid mode it paints
 * each visible side, draws a light gray line for a missing side whose flag bit is set when
 * previewing, and then paints the inner borders; otherwise it paints the sides interleaved with
 * the layer lines. The measure and fill methods compute edge positions and rectangles in scaled
 * units from the same side line widths and margins.
 */
package emo.border;

import com.android.java.awt.Color;

import java.util.ArrayList;

import emo.text.layout.FloatRectangle;
import unnamed.Graphics;
import unnamed.Shape2;

/**
 * Instances are reused. Values set through setEffects, setLefts and the other setters stay until
 * dispose clears them and puts the instance back into the pool, so nothing may touch an instance
 * after disposing it.
 */
public class TextDecorator extends BorderFrame {

	/**
	 * Chooses the painting path in paintSideDecorations; dispose sets it back to false.
	 */
	private boolean solid = false;

	/**
	 * Up to two inner border lines are painted: drawBorders gives entry 0 style 2 and entry 1
	 * style 3. Any further entries are only reset by dispose.
	 */
	private LineStyle[] borders;

	/**
	 * Bits indexed by position: bit 0 is tested for the left side, 1 for the right, 2 for the top
	 * and 3 for the bottom. The bits drive both the preview lines and the one-pixel compact-mode
	 * adjustments.
	 */
	private int flags = 0;

	/**
	 * In solid mode, when true, a missing top or bottom line enlarges the painted area by
	 * 0.6666768 before the sides are placed.
	 */
	private boolean slanted;

	/**
	 * Takes a pooled or new instance and assigns the four side lines with their orientation
	 * styles. The extended argument reaches setExtended through setEffects.
	 */
	public static TextDecorator create(LineStyle left, LineStyle top, LineStyle right, LineStyle bottom,
			boolean extended)
	{
		TextDecorator result = takeFromPool();
		result.setEffects(left, top, right, bottom, extended);
		return result;
	}

	/**
	 * Paints the upper layer starting left of x by its width times (1 + marginLeft). A cachedWidth
	 * of -1 means not yet measured, so maxTopWidth is called. With cachedWidth 2, marginLeft 1 and
	 * x 10, the layer starts at 6. paintSideDecorations passes the y of the painted or previewed
	 * bottom line.
	 */
	private void drawTopLayer(float cachedWidth, float scale, float x, float y, float length, Shape2 clip, Graphics g) {
		if (cachedWidth == -1f)
			cachedWidth = maxTopWidth(scale);

		x -= cachedWidth * (1 + marginLeft);
		upperLayer.paintWithStyle(g, x, y, cachedWidth, length, scale, clip, 0);
	}

	/**
	 * Uses the same leftward shift as drawTopLayer, with maxLeftWidth. When there is a top margin
	 * and a top line, y is replaced by marginTop times the top line width rather than offset from
	 * the incoming y.
	 */
	private void drawLeftLayer(float cachedWidth, float scale, Graphics g, float x, float y, float length, Shape2 clip)
	{
		if (cachedWidth == -1f)
			cachedWidth = maxLeftWidth(scale);

		x -= cachedWidth * (1 + marginLeft);

		if (marginTop != 0 && top != null) {
			float w = top.scaledLength(scale) / scale;
			y = marginTop * w;
		}

		leftLayer.paintWithStyle(g, x, y, cachedWidth, length, scale, clip, 0);
	}

	/**
	 * Callers pass whole device pixel values. Each is divided by scale before painting because
	 * paintWithStyle receives scale separately. The color is saved and restored so that whatever
	 * the border painting sets does not carry over to later drawing.
	 */
	private void drawBorders(float x, float y, float width, float length, Shape2 clip, Graphics g, float scale) {
		Color gc = g.getColor();
		if (borders != null && borders.length >= 1 && borders[0] != null)
			borders[0].paintWithStyle(g, x / scale, y / scale, width / scale, length / scale, scale, clip, 2);
		if (borders != null && borders.length >= 2 && borders[1] != null)
			borders[1].paintWithStyle(g, x / scale, y / scale, width / scale, length / scale, scale, clip, 3);
		g.setColor(gc);
	}

	/**
	 * Mirrors pool.size() and is volatile, so takeFromPool and recycle can read it without the
	 * lock as a quick check. It is changed only while holding the pool lock.
	 */
	static volatile int poolSize = 0;

	/**
	 * Shared stack of idle instances capped at 300; its own monitor guards every change to it.
	 */
	static ArrayList<TextDecorator> pool = new ArrayList<>(300);

	/**
	 * Set by drawWithPreview for the current paint. When true, a missing side whose flag bit is
	 * set gets a light gray line.
	 */
	private boolean preview;

	/**
	 * The unlocked poolSize test skips the lock when the pool looks full. The size is checked
	 * again under the lock, so the list never grows past 300 even with concurrent callers. An
	 * instance that arrives when the pool is full is not kept, and its inUse stays true.
	 */
	private static void recycle(TextDecorator r) {
		if (poolSize < 300) {
			synchronized (pool) {
				if (pool.size() < 300) {
					poolSize++;
					pool.add(r);
					r.inUse = false;
				}
			}
		}
	}

	/**
	 * Returns the wider of the left line and the left alternate layer, in unscaled units. When
	 * both are absent or zero wide it falls back to 1/scale, which becomes 1 again after
	 * multiplying by scale. Example at scale 2: scaled widths 4 and 6 give 2 and 3, so the result
	 * is 3.
	 */
	private float maxLeftWidth(float scale) {
		float availableWidth = 0;

		if (left != null) 
			availableWidth = left.scaledLength(scale) / scale;

		if (leftAltLayer != null) {
			float altWidth = leftAltLayer.scaledLength(scale) / scale;
			availableWidth = Math.max(altWidth, availableWidth);
		}

		if (availableWidth == 0) {
			availableWidth = 1 / scale;
		}
		return availableWidth;
	}

	/**
	 * Places the lower layer right of the frame: x moves past width plus marginRight layer widths.
	 * With a bottom margin and a bottom line, y becomes marginBottom times the bottom width;
	 * otherwise y moves down by length.
	 */
	private void drawLowerLayer(float cachedWidth, float scale, float x, float y, float width, float length,
			Shape2 clip, Graphics g) {
		if (cachedWidth == -1f)
			cachedWidth = maxLowerWidth(scale);

		x += marginRight * cachedWidth + width;

		if (marginBottom != 0 && bottom != null) {
			float w = bottom.scaledLength(scale) / scale;
			y = marginBottom * w;
		} else {
			y += length;
		}

		lowerLayer.paintWithStyle(g, x, y, cachedWidth, length, scale, clip, 0);
	}

	/**
	 * Follows the same rule as maxLeftWidth, but compares the left side line with the upper
	 * alternate layer. paintSideDecorations also uses it for the bottom line's start offset.
	 */
	private float maxTopWidth(float scale) {
		float availableWidth = 0;

		if (left != null)
			availableWidth = left.scaledLength(scale) / scale;

		if (upperAltLayer != null) {
			float altWidth = upperAltLayer.scaledLength(scale) / scale;
			availableWidth = Math.max(altWidth, availableWidth);
		}

		if (availableWidth == 0) {
			availableWidth = 1 / scale;
		}
		return availableWidth;
	}

	/**
	 * Mirrors drawLeftLayer on the right side. x moves past the frame width plus marginRight layer
	 * widths, and y comes from the top margin in the same way.
	 */
	private void drawRightLayer(float cached, float scale, float x, float y, float w, float length, Shape2 clip, Graphics g) {
		if (cached == -1f)
			cached = maxRightWidth(scale);

		x += marginRight * cached + w;

		if (marginTop != 0 && top != null) {
			float h = top.scaledLength(scale) / scale;
			y = marginTop * h;
		}

		rightLayer.paintWithStyle(g, x, y, cached, length, scale, clip, 0);
	}

	/**
	 * True from takeFromPool until recycle accepts the instance back into the pool.
	 */
	boolean inUse;

	/**
	 * Returns a pooled or new instance without calling setEffects.
	 */
	public static TextDecorator obtain() {
		return takeFromPool();
	}

	/**
	 * Returns the wider of the right line and the right alternate layer, with the same 1/scale
	 * fallback as maxLeftWidth.
	 */
	private float maxRightWidth(float scale) {
		float availableWidth = 0;

		if (right != null) {
			availableWidth = right.scaledLength(scale) / scale;
		}

		if (rightAltLayer != null) {
			float altWidth = rightAltLayer.scaledLength(scale) / scale;
			availableWidth = Math.max(availableWidth, altWidth);
		}

		if (availableWidth == 0) {
			availableWidth = 1 / scale;
		}
		return availableWidth;
	}

	/**
	 * Compares the right side line with the lower alternate layer, with the same 1/scale fallback.
	 */
	private float maxLowerWidth(float scale) {
		float availableWidth = 0;

		if (right != null)
			availableWidth = right.scaledLength(scale) / scale;

		if (lowerAltLayer != null) {
			float altWidth = lowerAltLayer.scaledLength(scale) / scale;
			availableWidth = Math.max(availableWidth, altWidth);
		}

		if (availableWidth == 0) {
			availableWidth = 1 / scale;
		}
		return availableWidth;
	}

	/**
	 * This empties the list under the lock and resets poolSize.
	 */
	public static void clearPool() {
		// Holding the lock keeps the clear and the counter reset from interleaving with
		// takeFromPool or recycle.
		synchronized (pool) {
			pool.clear();
			poolSize = 0;
		}
	}

	/**
	 * Pops the most recently recycled instance, so the list shrinks from its end without shifting.
	 * The size is read again under the lock because another thread may empty the pool after the
	 * unlocked poolSize check; in that case a new instance is made.
	 */
	private static TextDecorator takeFromPool() {
		TextDecorator result;
		if (poolSize > 0) {
			synchronized (pool) {
				int size = pool.size();
				if (size > 0) {
					result = pool.remove(size - 1);
					poolSize--;
				} else {
					result = new TextDecorator();
				}
				result.inUse = true;
			}
		} else {
			result = new TextDecorator();
			result.inUse = true;
		}

		return result;
	}

	/**
	 * Returns the right edge in device pixels: the scaled frame end, plus the right line width
	 * times marginRight, plus 1. Without a right line the result is the frame end plus 0.5 in both
	 * remaining branches. Example: offsetX 10, width 100, scale 2 and no right line give 220.5.
	 */
	public float measureRightEdge(float offsetX, float width, float scale, boolean lineCompactMode) {
		if (right != null) {
			return (offsetX + width) * scale + right.scaledLength(scale) * marginRight + 1;
		} else if (lineCompactMode && isFlagSet(1)) {
			return (offsetX + width) * scale - 0.5f + 1;
		} else {
			return (offsetX + width) * scale - 0.5f + 1;
		}
	}

	/**
	 * Returns the scaled offset plus the top line width. With no top line it adds 1 in compact
	 * mode when flag bit 2 is set, and otherwise returns the bare scaled offset.
	 */
	public float measureInnerEdge(float offsetX, float scale, boolean lineCompactMode) {
		if (top != null) {
			return offsetX * scale + top.scaledLength(scale);
		} else if (lineCompactMode && isFlagSet(2)) {
			return offsetX * scale + 1;
		} else {
			return offsetX * scale;
		}
	}

	// 将当前边框内文本区域的左上右下坐标放到r中保存并返回
	public FloatRectangle fillBounds(FloatRectangle r, float offsetX, float offsetY, float width, float height, float scale, boolean lineCompactMode) {

		// The left coordinate is the scaled offset plus the left line width, or plus 1 in compact
		// mode with flag bit 0; no margin is applied here.
		float x = left != null ? left.scaledLength(scale) + offsetX * scale
				: lineCompactMode && isFlagSet(0) ? offsetX * scale + 1 // 特殊处理两端缩进相关，调整+1
						: offsetX * scale;

		float y;
		// Without a top line, both remaining branches move the area up by 0.6666768 and make it
		// taller by the same amount, and the bottom formula adds 0.6666768 once more. Outside
		// compact mode, offsetY 5, height 20 and scale 2 give y 8.6666464 and bottom 51.3333536.
		if (top != null) {
			y = offsetY * scale + top.scaledLength(scale);
		} else if (lineCompactMode && isFlagSet(2)) {
			// 没有上边框时上移并加高文本区域
			offsetY -= 0.6666768f;
			height += 0.6666768f;
			y = offsetY * scale + 1; // 特殊处理两端缩进相关，调整+1
		} else {
			offsetY -= 0.6666768f;
			height += 0.6666768f;
			y = offsetY * scale;
		}

		// The right coordinate is the frame end minus the right line width, or minus 1 in compact
		// mode with flag bit 1.
		float right_ = right != null ? (offsetX + width - right.scaledLength(scale) / scale) * scale
				: lineCompactMode && isFlagSet(1) ? (offsetX + width) * scale - 1 // 特殊处理两端缩进相关，调整-1
						: (offsetX + width) * scale; 

		// With a bottom line the value is truncated to a whole pixel, unlike the other three
		// coordinates.
		float bottom_ = this.bottom != null ? (int) ((offsetY + height - this.bottom.scaledLength(scale) / scale) * scale)
				: lineCompactMode && isFlagSet(3) ? (height + 0.6666768f + offsetY) * scale - 1 // 特殊处理两端缩进相关，调整-1
						: (height + 0.6666768f + offsetY) * scale;

		// The passed rectangle is overwritten and returned; no new rectangle is created.
		r.setRect(x, y, right_, bottom_);
		return r;
	}

	/**
	 * Fills a rectangle, with 0 as its last coordinate, beside the top right corner, or returns
	 * null when no case applies. With a top right corner, only layout 2 qualifies. Without one,
	 * the margin bit with value 2 must be set and rightLayer must be the very same object as top.
	 * Callers must handle null.
	 */
	public FloatRectangle fillMarginBounds(FloatRectangle r, float offsetX, float y, float w, float scale, boolean lineCompactMode, byte margin)
	{
		if (cornerTopRight != null) {
			if (cornerTopRight.getLayout() == 2) {
				float startX = cornerTopRight.measureWidth(scale);
				float h = cornerTopRight.measureHeight(scale);

				float x2 = (offsetX + w) * scale + startX * marginRight;
				// Despite its name, y2 holds a horizontal position: the frame end plus the right
				// line width times (marginRight + 1).
				float y2 = right != null ? (offsetX + w) * scale + right.scaledLength(scale) * (marginRight + 1)
						: lineCompactMode && isFlagSet(1) ? (offsetX + w) * scale - 0.5f : (offsetX + w) * scale;

				float y1 = y * scale;
				r.setRect(x2, h * (marginTop + 1) + y1, y2, 0);
				return r;
			}

		} else {
			if ((margin & 2) > 0) {
				if (rightLayer != null && rightLayer == top) {
					float rWidth = maxRightWidth(scale);
					float rLength = rightLayer.scaledLength(scale);

					r.setRect(rWidth * scale * (marginRight + 1) + (offsetX + w) * scale,
							rLength * (marginTop + 1) + y * scale, (offsetX + w) * scale + 0.5f, 0);
					return r;
				}
			}
		}
		return null;
	}

	/**
	 * Does the same for the top left corner: corner layout 3, or the margin bit with value 1 plus
	 * leftLayer being the same object as top. Returns null otherwise.
	 */
	public FloatRectangle fillOffsetBounds(FloatRectangle r, float offsetX, float offsetY, float scale, boolean lineCompactMode, byte margin)
	{
		if (cornerTopLeft != null) {
			if (cornerTopLeft.getLayout() == 3) {
				float w = cornerTopLeft.measureWidth(scale);
				float h = cornerTopLeft.measureHeight(scale);

				r.setRect(left != null ? left.scaledLength(scale) * (marginLeft + 1) + offsetX * scale
						: lineCompactMode && isFlagSet(0) ? offsetX * scale - 0.5f + 1 : offsetX * scale,
						offsetY * scale + h, w * (marginLeft + 1) + offsetX * scale, 0);
				return r;
			}

		} else {
			if ((margin & 1) > 0) {
				if (leftLayer != null && leftLayer == top) {
					float lWidth = maxLeftWidth(scale);
					float lLength = leftLayer.scaledLength(scale);

					r.setRect(lWidth * scale * marginLeft + offsetX * scale, lLength + offsetY * scale,
							offsetX * scale, 0);
					return r;
				}
			}
		}
		return null;
	}

	public void setSolid(boolean solid) {
		this.solid = solid;
	}

	public void setBorders(LineStyle[] borders) {
		this.borders = borders;
	}

	/**
	 * Held only for getLineOffset; dispose sets it back to 0.
	 */
	private float lineOffset;

	public void setLineOffset(float bias) {
		this.lineOffset = bias;
	}

	/**
	 * Example: setFlag(2, true) on flags 0 gives 4, and isFlagSet(2) then finds bit 2 set. Java
	 * masks the shift count, so pos 32 would address bit 0 again.
	 */
	public void setFlag(int pos, boolean v) {
		if (v) {
			flags |= 1 << pos;
		} else {
			flags &= ~(1 << pos);
		}
	}

	public boolean isFlagSet(int i) {
		return (flags >>> i & 1) == 1;
	}

	/**
	 * The second argument only widens maxTopWidth; painting uses the first.
	 */
	public void setUpperLayers(LineStyle a, LineStyle b) {
		upperLayer = a;
		upperAltLayer = b;
	}

	/**
	 * Clears this subclass's state after the base class does, resets every layer line and border
	 * entry, and then returns the instance to the pool. setBorders keeps the caller's array rather
	 * than a copy, so that array's entries are reset and nulled in place.
	 */
	@Override
	public void dispose() {
		super.dispose();

		if (upperLayer != null) {
			upperLayer.reset();
			upperLayer = null;
		}

		if (upperAltLayer != null) {
			upperAltLayer.reset();
			upperAltLayer = null;
		}

		if (lowerLayer != null) {
			lowerLayer.reset();
			lowerLayer = null;
		}

		if (lowerAltLayer != null) {
			lowerAltLayer.reset();
			lowerAltLayer = null;
		}

		if (leftLayer != null) {
			leftLayer.reset();
			leftLayer = null;
		}

		if (leftAltLayer != null) {
			leftAltLayer.reset();
			leftAltLayer = null;
		}

		if (rightLayer != null) {
			rightLayer.reset();
			rightLayer = null;
		}

		if (rightAltLayer != null) {
			rightAltLayer.reset();
			rightAltLayer = null;
		}

		if (borders != null) {
			int len = borders.length;
			for (int i = 0; i < len; i++) {
				if (borders[i] != null) {
					borders[i].reset();
					borders[i] = null;
				}
			}
		}

		borders = null;

		preview = false;

		solid = false;

		flags = 0;

		lineOffset = 0;

		slanted = false;

		visibility = 0x0f;

		recycle(this);
	}

	/**
	 * The preview value stays stored after the call until it is overwritten or cleared by dispose.
	 */
	public void drawWithPreview(Graphics g, float offsetX, float offsetY, float width, float length, float scale, Shape2 clip, boolean preview) {
		this.preview = preview;
		super.paint(g, offsetX, offsetY, width, length, scale, clip);
	}

	@Override
	public void reset() {

	}

	private LineStyle upperLayer;

	private LineStyle lowerLayer;

	private LineStyle leftLayer;

	private LineStyle rightLayer;

	private LineStyle upperAltLayer;

	private LineStyle lowerAltLayer;

	private LineStyle leftAltLayer;

	private LineStyle rightAltLayer;

	/**
	 * As with the upper layers, the alternate only widens maxLeftWidth.
	 */
	public void setLefts(LineStyle l, LineStyle a) {
		leftLayer = l;
		leftAltLayer = a;
	}

	/**
	 * The cast truncates the unscaled position toward zero before rescaling. Example: scale 2,
	 * scaled width 4, marginLeft 1 and offsetX 10.3 give (int) 12.3 = 12, so the result is 4 + 24
	 * = 28.
	 */
	public float measureLeftEdge(float offsetX, float scale, boolean compact) {
		float leftPos;
		if (left != null) {
			float w = left.scaledLength(scale);
			leftPos = w + (int) (w / scale * marginLeft + offsetX) * scale;

		} else {
			// 左边缩进没有边框的处理
			leftPos = compact && isFlagSet(0) ? offsetX * scale - 0.5f + 1 : offsetX * scale;
		}
		return leftPos;
	}

	public void setSlanted(boolean sls) {
		slanted = sls;
	}

	/**
	 * The widths start at -1, meaning not measured. Each side fills them on first use, so later
	 * sides and the inner border rectangle reuse them within the same call.
	 */
	@Override
	protected void paintSideDecorations(Graphics g, float offsetX, float offsetY, float width, float length,
			float scale, Shape2 clip) {

		float topW = -1;
		float bottomW = -1;
		float leftW = -1;
		float rightW = -1;

		float x, y, w, h;

		// The solid path handles the sides in the order top, bottom, left, right, and then paints
		// the inner borders.
		if (solid) {

			// This changes only local copies, so the enlargement affects this call alone.
			if (slanted) {
				if (top == null) {
					offsetY -= 0.6666768f;
					length += 0.6666768f;
				}

				if (bottom == null) {
					length += 0.6666768f;
				}
			}

			// top_, bottom_, left_ and right_ are set when a light gray preview line stands in for the side
			boolean top_ = false;
			// The top line starts after the top left corner or after marginLeft left widths. It
			// extends past width by the top right corner width or by the right width times
			// (marginRight + 1).
			if (top != null && isSideVisible(2)) {
				if (cornerTopLeft != null) {
					w = cornerTopLeft.measureWidth(scale) / scale;
					w = w * (marginLeft + 1);
					x = w;
				} else {
					if (left != null) {
						if (leftW == -1)
							leftW = left.scaledLength(scale) / scale;
						x = leftW * marginLeft;
					} else
						x = 0;
				}

				if (marginTop != 0 && top != null) {
					topW = top.scaledLength(scale) / scale;
					y = marginTop * topW;
				} else {
					topW = -1;
					y = 0;
				}

				if (cornerTopRight != null) {
					w = cornerTopRight.measureWidth(scale) / scale * marginRight;
					rightW = -1;
				} else {
					// The marginRight + 1 test skips the extension when marginRight is -1.
					if (right != null && marginRight + 1 != 0) {
						rightW = right.scaledLength(scale) / scale;
						w = rightW * (marginRight + 1);
					} else {
						rightW = -1;
						w = 0;
					}
				}

				top.paintWithStyle(g, offsetX + x, y + offsetY, w + (width - x), length, scale, clip, 0);

			} else if (preview && isFlagSet(2)) {
				if (left != null) {
					if (leftW == -1)
						leftW = left.scaledLength(scale) / scale;
					x = leftW * (marginLeft + 1);
				} else
					x = 0;

				if (right != null) {
					if (rightW == -1)
						rightW = right.scaledLength(scale) / scale;
					w = rightW * marginRight;
				} else {
					w = 0;
				}

				if (marginTop != 0) {
					y = 1 / scale * marginTop;
				} else {
					y = 0;
				}

				float x2 = (int) ((width + offsetX + w) * scale);

				// Without a right extension, the gray line's end is pulled in by one pixel.
				if (w == 0) {
					x2 -= 1;
				}

				float y2 = (int) ((offsetY + y) * scale);

				Color c = g.getColor();

				g.setColor(Color.lightGray);
				g.drawLine((int) ((offsetX + x) * scale), (int) y2, (int) x2, (int) y2);

				g.setColor(c);

				top_ = true;
			}

			boolean bottom_ = false;
			if (this.bottom != null && isSideVisible(3)) {
				if (cornerBottomLeft != null) {
					x = cornerBottomLeft.measureWidth(scale) / scale * (1 + marginLeft);
				} else {
					if (marginLeft != 0 && left != null) {
						if (leftW == -1)
							leftW = left.scaledLength(scale) / scale;
						x = marginLeft * leftW;
					} else
						x = 0;
				}

				if (bottomW == -1)
					bottomW = bottom.scaledLength(scale) / scale;
				// The bottom line sits below offsetY + length by marginBottom bottom widths.
				y = bottomW * marginBottom;

				if (cornerBottomRight != null) {
					w = cornerBottomRight.measureWidth(scale) / scale * marginRight;
				} else {
					if (marginRight + 1 != 0 && right != null) {
						if (rightW == -1)
							rightW = right.scaledLength(scale) / scale;
						w = right.scaledLength(scale) / scale * (1 + marginRight);
					} else
						w = 0;
				}

				bottom.paintWithStyle(g, offsetX + x, y + (offsetY + length), width - x + w, length, scale, clip, 0);

			} else if (preview && isFlagSet(3)) {
				// Uses the same start and end rules as the top preview, but the line sits
				// marginBottom pixels below the frame bottom.
				x = 0;
				if (left != null) {
					if (leftW == -1)
						leftW = left.scaledLength(scale) / scale;
					x = leftW * (marginLeft + 1);
				}

				w = 0;
				if (right != null) {
					if (rightW == -1)
						rightW = right.scaledLength(scale) / scale;
					w = rightW * marginRight;
				}

				float x2 = (width + offsetX + w) * scale;

				if (w == 0) {
					x2 -= 1;
				}

				w = 1 / scale * marginBottom;

				float y2 = (int) ((offsetY + length + w) * scale);

				Color c = g.getColor();

				g.setColor(Color.lightGray);
				g.drawLine((int) ((offsetX + x) * scale), (int) y2, (int) (x2), (int) y2);

				g.setColor(c);

				bottom_ = true;
			}

			boolean left_ = false;
			if (left != null && isSideVisible(0)) {
				if (marginLeft == 0) {
					x = 0;
				} else {
					if (leftW == -1)
						leftW = left.scaledLength(scale) / scale;
					x = leftW * marginLeft;
				}

				if (cornerTopLeft != null) {
					y = cornerTopLeft.measureHeight(scale) / scale * (1 + marginTop);
				} else {
					if (top != null) {
						if (topW == -1)
							topW = top.scaledLength(scale) / scale;
						y = (1 + marginTop) * topW;
					} else
						y = 0;

				}

				if (cornerBottomLeft != null) {
					h = cornerBottomLeft.measureHeight(scale) / scale;
					h *= marginBottom;
				} else {
					if (bottom != null) {
						if (bottomW == -1)
							bottomW = bottom.scaledLength(scale) / scale;
						h = marginBottom * bottomW;
					} else
						h = 0;
				}

				// The left line's height is length minus its top offset, plus the bottom margin
				// extension.
				left.paintWithStyle(g, offsetX + x, offsetY + y, width, length - y + h, scale, clip, 1);

			} else if (preview && isFlagSet(0)) {
				// w is reused here as the horizontal margin, at 1/scale per margin step.
				w = 1 / scale * marginLeft;
				if (top != null) {
					if (topW == -1)
						topW = top.scaledLength(scale) / scale;
					y = (1 + marginTop) * topW;
				} else
					y = 0;

				if (bottom != null) {
					if (bottomW == -1)
						bottomW = bottom.scaledLength(scale) / scale;
					h = marginBottom * bottomW;
				} else
					h = 0;

				float x2 = (int) ((w + offsetX) * scale);
				float y2 = (int) ((y + offsetY) * scale);
				// The minus 1 ends the gray line one pixel above the bottom position.
				float y3 = (int) ((length + offsetY + h) * scale) - 1;

				Color c = g.getColor();

				g.setColor(Color.lightGray);
				g.drawLine((int) x2, (int) y2, (int) x2, (int) y3);

				g.setColor(c);

				left_ = true;
			}

			boolean right_ = false;
			if (right != null && isSideVisible(1)) {
				// The right line sits marginRight right-line widths outside the frame end.
				x = right.scaledLength(scale) / scale * marginRight;

				if (cornerTopRight != null) {
					y = cornerTopRight.measureHeight(scale) / scale * (1 + marginTop);
				} else {
					if (top != null) {
						if (topW == -1)
							topW = top.scaledLength(scale) / scale;
						y = (1 + marginTop) * topW;
					} else
						y = 0;
				}

				if (cornerBottomRight != null) {
					h = cornerBottomRight.measureHeight(scale) / scale * marginBottom;
				} else {
					if (bottom != null) {
						if (bottomW == -1)
							bottomW = bottom.scaledLength(scale) / scale;
						h = marginBottom * bottomW;
					} else
						h = 0;
				}

				right.paintWithStyle(g, x + (offsetX + width), offsetY + y, width, length - y + h, scale, clip, 1);
			} else if (preview && isFlagSet(1)) {
				w = 1 / scale * marginRight;

				if (top != null) {
					if (topW == -1)
						topW = top.scaledLength(scale) / scale;
					y = (1 + marginTop) * topW;
				} else
					y = 0;

				if (bottom != null) {
					if (bottomW == -1)
						bottomW = bottom.scaledLength(scale) / scale;
					h = marginBottom * bottomW;
				} else
					h = 0;

				float x2 = (int) ((w + (offsetX + width)) * scale);
				float y2 = (int) ((y + offsetY) * scale);
				float y3 = (int) ((length + offsetY + h) * scale) - 1;

				Color c = g.getColor();

				g.setColor(Color.lightGray);
				g.drawLine((int) x2, (int) y2, (int) x2, (int) y3);

				g.setColor(c);

				right_ = true;
			}

			// Builds the border rectangle in whole device pixels. Each edge lies inside the side
			// line when one exists and was not previewed, and on the frame edge otherwise. A
			// previewed left side adds one pixel.
			if (borders != null) {

				int x1, x2, y1, y2;
				x1 = left_ ? (int) (offsetX * scale + 1)
						: left != null
								? (int) ((offsetX + (leftW == -1 ? left.scaledLength(scale) / scale : leftW)) * scale)
								: (int) (offsetX * scale);
				x2 = !right_ && right != null
						? (int) ((offsetX + width - (rightW == -1 ? right.scaledLength(scale) / scale : rightW))
								* scale)
						: (int) ((offsetX + width) * scale);
				y1 = !top_ && top != null
						? (int) ((offsetY + (topW == -1 ? top.scaledLength(scale) / scale : topW)) * scale)
						: (int) (offsetY * scale);
				y2 = !bottom_ && bottom != null
						? (int) ((offsetY + length - (bottomW == -1 ? bottom.scaledLength(scale) / scale
								: bottomW)) * scale)
						: (int) ((offsetY + length) * scale);
				drawBorders(x1, y1, x2 - x1, y2 - y1, clip, g, scale);
			}

		} else {

			// lw, rw, tw and bw cache the max*Width results and are handed to the draw*Layer
			// helpers, which measure for themselves while a value is still -1.
			float lw = -1, rw = -1, tw = -1, bw = -1;

			if (isSideVisible(2)) {
				if (top != null) {

					if (cornerTopLeft != null) {
						x = cornerTopLeft.measureWidth(scale) / scale * (1 + marginLeft);
					} else {
						if (leftLayer != null) {
							if (lw == -1)
								lw = maxLeftWidth(scale);
							x = lw * (1 + marginLeft);
						} else
							x = 0;
					}

					y = marginTop * (top.scaledLength(scale) / scale);

					if (cornerTopRight != null) {
						w = cornerTopRight.measureWidth(scale) / scale;
						w *= marginRight;
					} else {
						if (rightLayer != null) {
							if (rw == -1)
								rw = maxRightWidth(scale);
							w = rw * marginRight;
						} else
							w = marginRight * 1 / scale;
					}

					top.paintWithStyle(g, x + offsetX, y + offsetY, w + (width - x), length, scale, clip, 0);
				} else if (preview && isFlagSet(2)) {
					if (cornerTopLeft != null) {
						x = cornerTopLeft.measureWidth(scale) / scale * (1 + marginLeft);
					} else {
						if (leftLayer != null) {
							if (lw == -1)
								lw = maxLeftWidth(scale);
							x = lw * (1 + marginLeft);
						} else
							x = 0;
					}

					y = 1 / scale * marginTop;

					float x2, y2;
					if (cornerTopRight != null) {
						w = cornerTopRight.measureWidth(scale) / scale * marginRight;
					} else {
						if (rightLayer != null) {
							if (rw == -1)
								rw = maxRightWidth(scale);
							w = rw * marginRight;
						} else
							w = 0;
					}

					x2 = (offsetX + width + w) * scale;

					if (w == 0)
						x2 -= 1;

					y2 = (offsetY + y) * scale;

					Color c = g.getColor();

					g.setColor(Color.lightGray);
					// When x is 0, the start moves half a pixel left before truncation.
					g.drawLine((int) (((offsetX + x) * scale) - (x == 0 ? 0.5f : 0)), (int) y2, (int) x2, (int) y2);

					g.setColor(c);
				}

			}

			if (isSideVisible(0)) {
				if (left != null) {
					x = left.scaledLength(scale) / scale * marginLeft;
					if (cornerTopLeft != null) {
						y = cornerTopLeft.measureHeight(scale) / scale * (1 + marginTop);
					} else {
						if (leftLayer != null) {
							y = leftLayer.scaledLength(scale) / scale * (1 + marginTop);
						} else {
							y = 0;
						}
					}

					if (cornerBottomLeft != null) {
						h = cornerBottomLeft.measureHeight(scale) / scale * marginBottom;
					} else {
						if (upperLayer != null) {
							// The bottom extension of the left line uses the upper layer's width
							// rather than the bottom line's.
							h = marginBottom == 0 ? 0 : upperLayer.scaledLength(scale) / scale * marginBottom;
						} else {
							h = 0;
						}
					}

					left.paintWithStyle(g, x + offsetX, y + offsetY, width, length - y + h, scale, clip, 1);
				} else {
					if (preview && isFlagSet(0)) {
						// Here x is marginLeft in device pixels, added after scaling.
						x = 1 * marginLeft;

						if (cornerTopLeft != null) {
							y = cornerTopLeft.measureHeight(scale) / scale * (1 + marginTop);
						} else {
							if (leftLayer != null) {
								y = leftLayer.scaledLength(scale) / scale * (1 + marginTop);
							} else {
								y = 0;
							}
						}

						if (cornerBottomLeft != null) {
							h = cornerBottomLeft.measureHeight(scale) / scale * marginBottom;
						} else {
							if (upperLayer != null) {
								h = marginBottom == 0 ? 0 : upperLayer.scaledLength(scale) / scale * marginBottom;
							} else {
								h = 0;
							}
						}

						float x2 = (int) (offsetX * scale + x);
						float y2 = (int) ((y + offsetY) * scale);
						float y3 = (int) ((length + offsetY + h) * scale) - 1;

						Color c = g.getColor();

						g.setColor(Color.lightGray);
						g.drawLine((int) x2, (int) y2, (int) x2, (int) y3);

						g.setColor(c);

					}
				}
			}

			// The left layer is painted after the left side, whatever the side visibility.
			if (leftLayer != null)
				drawLeftLayer(lw, scale, g, offsetX, offsetY, length, clip);

			boolean b = false;
			// y carries the bottom line's position down to drawTopLayer.
			y = offsetY + length;
			if (isSideVisible(3)) {
				if (bottom != null) {

					if (cornerBottomLeft != null) {
						x = cornerBottomLeft.measureWidth(scale) / scale * (1 + marginLeft);
					} else {
						if (upperLayer != null) {
							if (tw == -1)
								tw = maxTopWidth(scale);
							x = tw * (1 + marginLeft);
						} else
							x = 0;
					}

					h = bottom.scaledLength(scale) / scale * marginBottom;

					if (cornerBottomRight != null) {
						w = cornerBottomRight.measureWidth(scale) / scale * marginRight;
					} else {
						if (lowerLayer != null) {
							if (bw == -1)
								bw = maxLowerWidth(scale);
							w = bw * marginRight;
						} else
							w = 0;
					}

					y = h + (offsetY + length);

					bottom.paintWithStyle(g, offsetX + x, y, w + (width - x), length, scale, clip, 0);

					b = true;
				} else if (preview && isFlagSet(3)) {
					if (cornerBottomLeft != null) {
						x = cornerBottomLeft.measureWidth(scale) / scale * (1 + marginLeft);
					} else {
						if (upperLayer != null) {
							if (tw == -1)
								tw = maxTopWidth(scale);
							x = tw * (1 + marginLeft);
						} else
							x = 0;
					}

					h = 1 / scale * marginBottom;

					if (cornerBottomRight != null) {
						w = cornerBottomRight.measureWidth(scale) / scale * marginRight;
					} else {
						if (lowerLayer != null) {
							if (bw == -1)
								bw = maxLowerWidth(scale);
							w = bw * marginRight;
						} else
							w = 0;
					}

					y = h + (offsetY + length);

					float x2, y2;
					x2 = (offsetX + width + w) * scale;

					y2 = (offsetY + h + length) * scale;

					Color c = g.getColor();

					g.setColor(Color.lightGray);
					g.drawLine((int) (((offsetX + x) * scale) - (x == 0 ? 0.5f : 0)), (int) y2, (int) x2, (int) y2);

					g.setColor(c);

					b = true;
				}
			}

			// The upper layer is drawn only when the bottom side was painted or previewed, and at
			// that bottom y.
			if (b && upperLayer != null) {
				drawTopLayer(tw, scale, offsetX, y, length, clip, g);
			}

			// b is reused to record whether the right side was painted or previewed.
			b = false;
			if (isSideVisible(1)) {
				if (right != null) {
					x = right.scaledLength(scale) / scale * marginRight;
					if (cornerTopRight != null) {
						y = cornerTopRight.measureHeight(scale) / scale * (1 + marginTop);
					} else {
						if (rightLayer != null) {
							y = rightLayer.scaledLength(scale) / scale * (1 + marginTop);
						} else {
							y = 0;
						}
					}

					if (cornerBottomRight != null) {
						h = cornerBottomRight.measureHeight(scale) / scale * marginBottom;
					} else {
						if (lowerLayer != null) {
							h = marginBottom == 0 ? 0 : lowerLayer.scaledLength(scale) / scale * marginBottom;
						} else {
							h = 0;
						}
					}

					right.paintWithStyle(g, x + (offsetX + width), y + offsetY, width, length - y + h, scale, clip, 1);

					b = true;
				} else {
					if (preview && isFlagSet(1)) {
						if (cornerTopRight != null) {
							y = cornerTopRight.measureHeight(scale) / scale * (1 + marginTop);
						} else {
							if (rightLayer != null) {
								y = rightLayer.scaledLength(scale) / scale * (1 + marginTop);
							} else {
								y = 0;
							}
						}

						if (cornerBottomRight != null) {
							h = cornerBottomRight.measureHeight(scale) / scale * marginBottom;
						} else {
							if (lowerLayer != null) {
								h = marginBottom == 0 ? 0 : lowerLayer.scaledLength(scale) / scale * marginBottom;
							} else {
								h = 0;
							}
						}

						// The previewed right line sits half a pixel inside the frame end.
						float x2 = (offsetX + width) * scale - 0.5f;
						float y2 = (int) ((offsetY + y) * scale);
						float y3 = (int) ((h + offsetY + length) * scale) - 1;

						Color c = g.getColor();

						g.setColor(Color.lightGray);
						g.drawLine((int) x2, (int) y2, (int) x2, (int) y3);

						g.setColor(c);
						
						b = true;
					}

				}
			}

			if (b) {
				// the right and lower layers are only drawn along a drawn right side
				if (rightLayer != null)
					drawRightLayer(rw, scale, offsetX, offsetY, width, length, clip, g);

				// rw and bw may already hold widths measured while placing the top and bottom
				// sides.
				if (lowerLayer != null)
					drawLowerLayer(bw, scale, offsetX, offsetY, width, length, clip, g);
			}

		}
	}

	/**
	 * Top and bottom get style 0 and left and right get style 1, the same values these sides pass
	 * as the last paintWithStyle argument when painted.
	 */
	void setEffects(LineStyle left, LineStyle top, LineStyle right, LineStyle bottom, boolean slanted) {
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

		setExtended(slanted);
	}

	/**
	 * The alternate only widens maxRightWidth; painting uses the first line.
	 */
	public void setRights(LineStyle l, LineStyle a) {
		rightLayer = l;
		rightAltLayer = a;
	}

	public float getLineOffset() {
		return lineOffset;
	}

	/**
	 * The alternate only widens maxLowerWidth; drawLowerLayer paints the first line.
	 */
	public void setLowers(LineStyle l, LineStyle a) {
		lowerLayer = l;
		lowerAltLayer = a;
	}
}
