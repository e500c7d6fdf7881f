package emo.wp.layout;

import android.graphics.Canvas;

import emo.border.PooledBorder;
import emo.pg.layout.Drawable2;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.font.FontFileParseKit;
import emo.text.layout.CharFormat;
import emo.text.layout.CharSpacing;
import emo.text.layout.LayoutBlock;
import emo.text.layout.LayoutContext;
import emo.text.layout.LayoutParams;
import emo.text.layout.RunAttributes;
import emo.text.layout.TextRun;
import emo.text.style2.DocumentModel;
import emo.wp.action.EditOps;
import emo.wp.layout.element.InlineElement;
import java.util.Vector;

/**
 * 段落块。
 */
public class ParagraphBlock extends LayoutBlock implements Drawable2,
		CharSpacing, InlineElement {

	private boolean unlocked;

	private float extentLimit;

	protected byte textAlign;

	protected int flags;

	protected float lineSpacing;

	private boolean dirty2;

	private byte firstAlign;

	private boolean bridged;

	private float[] tabStops;

	private boolean adhere;

	private boolean comfort;

	private Vector<Integer> tipstrip;

	@Override
	public synchronized void addRunAt(TextRun target,
			boolean before) {
		super.addRunAt(target, before);

	}

	@Override
	public void draw(Canvas sourceGraphics, DecoratedGraphics graphics,
			float x, float y, int state, byte shift, short level, byte flip, float angle) {
		// Descends one level when the last child has page count 2 or 39; drawing happens only if
		// the resulting run has page count 3, otherwise nothing is drawn.
		TextRun textRun = getLastChild();
		if (textRun != null && (textRun.getPageCount() == 2 || textRun.getPageCount() == 39)) {
			textRun = textRun.getLastChild();
		}
		if (textRun != null && textRun.getPageCount() == 3) {
			state = state
					+ textRun.getEndOffset2(textRun.getTextSource());
			TextRun run = getRunEndingAt(state, false);
			// Falls back to a baseline of 0 when no run ends at the shifted offset.
			float baseline = run != null ? ((TextRun2) run).getBaseline() : 0;
			((TextProducer) textRun).drawLayout(graphics, x,
					y, baseline, shift, level, flip, angle, this);
		}
	}

	/**
	 * 根据指定范围内各 run 的字体度量，计算并设置这些 run 的宽度与高度。
	 * 
	 * @param begin
	 *            指定范围内的第一个StyledRun
	 * @param end
	 *            指定范围内的最后一个StyledRun
	 */
	public void justifyRange(DocumentModel m, TextRun begin,
			TextRun end) {
		float width = 0;
		float scale = 0;
		float preferredBreakY2 = 0;
		float descent = 0;

		if (begin == null)
			return;

		CharFormat beginAttr = ((emo.text.layout.StyledRun) begin).getAttrs();
		CompositeFontMetrics beginFont = ((emo.text.layout.StyledRun) begin).getFont();
		boolean ing = false;
		boolean wc0 = false;
		boolean prefer = false;
		boolean twoLen = false;
		boolean reversed = false;
		short format = getLastChild().getFormat();
		float min_e = 1;
		boolean oof = true;
		boolean lineBreakOnly = false;
		// Walks siblings from begin and stops after end; if end is never met, the walk runs on to
		// the last sibling.
		for (TextRun node = begin; node != null; node = node.getNext()) {

			emo.text.layout.StyledRun sr = (emo.text.layout.StyledRun) node;
			switch (sr.getPageCount()) {
			case 0:
				TextRun2 tr = (TextRun2) sr;
				lineBreakOnly = tr.isLineBreakOnly();
				break;
			}
			CharFormat attr = sr.getAttrs();
			CompositeFontMetrics font = sr.getFont();
			final int charIndex = font.normalMetrics.fontIndex;
			float curSize = beginFont.normalMetrics.fontSize;
			float tmp_scale = 1;
			// Each run's ascent is weighted by this value, and scale sums the weights, so width at
			// the end is a weighted mean. For example, ascents 10 and 20 with weights 1 and 3 give
			// (10 + 60) / 4 = 17.5.
			float tmp_width = node.getDescentOf((byte) 0);

			twoLen = attr.rightIndent == 1 ? true : false;
			boolean fourLen = attr.rightIndent == 2 ? true : false;

			ing = attr.spacingAfter > 0.0F ? true : false;
			// Runs with a nonzero rightIndent and a font size below 50 count at half their ascent.
			if (attr.rightIndent == 0) {
				wc0 = true;
			} else {
				if (font.normalMetrics.fontSize < 50) {
					tmp_scale = 0.5f;
				}
			}
			float scaleMore = fourLen ? 2 : 1;

			if (attr.spacingAfter == 0) {
				prefer = true;
			}
			if (attr.style > 1 && !lineBreakOnly) {
				final float ascent = font.getAscentFor(attr);
				float descent2 = font.getDescentFor(attr);
				width += tmp_scale * (ascent * tmp_width);
				// A descent above 24% of the ascent is halved before the max is taken. For
				// example, ascent 20 and descent 6 exceed 4.8, so 3 is used.
				if (descent2 > 0.24f * ascent) {
					descent2 /= 2;
				}
				preferredBreakY2 = Math.max(preferredBreakY2, scaleMore * descent2);
				scale += tmp_width;
			}
			descent = Math.max(descent, sr.getAscent());
			float xxx = font.getDescentFor(attr) * 16 / curSize;
			// The oof flag limits the 1.7 boost to one run per call: the first run whose scaled
			// descent falls inside this narrow window.
			if (xxx > 1.1359f && xxx < 1.1361f && oof) {
				descent = 1.7f * descent;
				oof = false;
			}
			if (attr.rightIndent == 1) {
				if (sr.getPageCount() == 0) {
					TextRun2 tr = (TextRun2) sr;
					reversed ^= tr.isReversed();
				}
				// This overwrites min_e rather than keeping a running minimum, so only the last
				// run with rightIndent 1 counts.
				min_e = Math.min(
						FontFileParseKit.metricsOf(
								font.asianMetrics.font, charIndex)[3],
						FontFileParseKit
								.metricsOf(font.normalMetrics.font,
										charIndex)[3]);
			}

			if (node.equals(end)) {
				break;
			}
		}
		width = width / scale;
		// twoLen comes from the last run visited only, while wc0 is set if any run in the range
		// had rightIndent 0.
		if (twoLen && !wc0) {
			width = width * 0.5F;
			float curSize = beginFont.normalMetrics.fontSize;
			if (format == 2) {
				if (reversed) {
					preferredBreakY2 -= curSize * min_e * 2.5F;
				} else {
					preferredBreakY2 -= curSize * min_e * 2;
				}

			} else if (format == 0) {
				preferredBreakY2 -= curSize * 0.4F;
			} else {
				preferredBreakY2 += curSize * 0.45F;
			}

		}
		// ing reflects the last run and prefer reflects any run with zero spacing, but the amount
		// comes from begin's spacingAfter. For example, 11 / 0.55 shifts the value by 20.
		if(ing && !prefer) {
			if(format != 1) {				
				preferredBreakY2 = preferredBreakY2 - beginAttr.spacingAfter / 0.55F;
			} else {
				preferredBreakY2 = preferredBreakY2 + beginAttr.spacingAfter / 0.55F;
			}
		}
		preferredBreakY2 += 0.6F * descent;
		// Every run in the range gets the same width and height. For example, a mean width of 28.5
		// gives 28.5 / 14.25 = 2.
		for (TextRun node2 = begin; node2 != null; node2 = node2.getNext()) {
			emo.text.layout.StyledRun span = (emo.text.layout.StyledRun) node2;
			span.setWidth(width / 14.25F);			
			float scale2 = 0.5F;
			span.setHeight(scale2 * preferredBreakY2);
			if (node2.equals(end)) {
				break;
			}
		}

	}

	/**
	 * 布局段落末尾的 run，并调整其与片段的位置，最后按起始 x 的变化量更新起点。
	 */
	protected void layoutLine(LayoutContext ctx,
			LayoutParams a, RunAttributes b, TextFragment c, float available) {
		// x is captured before the tail run is laid out, so setStartX receives how far that layout
		// moved x.
		float startX = x;
		emo.text.layout.StyledRun tailRun = layoutTailRun(ctx, a, b, available);
		if (tailRun != null) {
			TextRun wraper = getLastChild();
			// Descends through last children until one has page count 3. wraper then becomes null
			// if that run's last child has page count 28, and otherwise becomes this block's last
			// child. If no page count 3 is found, wraper ends null and no descent is set.
			while (wraper != null) {
				if (wraper.getPageCount() != 3) {
					wraper = wraper.getLastChild();
					continue;
				}
				if (wraper.getLastChild().getPageCount() == 28) {
					wraper = null;
				} else {
					wraper = getLastChild();
				}
				break;
			}
			if (wraper != null) {
				float bound2x = x;
				float reserve = 0;
				if (wraper.getPageCount() == 2) {
					bound2x += wraper.getX();
					reserve = wraper.getLastChild().getWidth();
				} else {
					reserve = wraper.getWidth();
				}

				reserve -= 8;

				// For any underline style other than 1, bound2x becomes the room left after x and
				// width. For example, reserve 100 - 8 = 92, x 10 and width 50 give 32. Negative
				// room is clamped to 0 below.
				if (b.underlineStyle != 1)
					bound2x = reserve - bound2x - width;

				tailRun.setDescent(bound2x > 0 ? bound2x : 0);
			}
		}
		if (c != null) {
			if (b.underlineStyle == 0)
				c.setBaseline(-c.getDescentOf((byte) 0) + getX());
			else
				c.setBaseline(width + c.getSpan() + getX());
		}
		setStartX(x - startX);

	}

	/**
	 * 布局未进行处理的行，参考{@link #layoutContent}。
	 * 
	 * @see #layoutContent
	 */
	public void finishLayout(LayoutContext ctx, LayoutParams a,
			RunAttributes b, TextFragment c, float available, short alignment) {
		// Only acts when layoutContent deferred the line layout. Clearing the flag makes a
		// repeated call a no-op. Alignments 0 and 1 go to layoutDeferred and all others to
		// layoutLine, the same split as layoutContent.
		if (unlocked) {
			switch (alignment) {
			case 0:
			case 1:
				layoutDeferred(ctx, a, b, c, available, alignment);
				break;
			default:
				layoutLine(ctx, a, b, c, available);
				break;
			}
			applyLineAttributes(ctx, b);
			unlocked = false;
		}
	}

	/**
	 * 按对齐方式布局段落内容；instantLayout 为 false 时行的布局推迟到
	 * {@link #finishLayout} 中进行。
	 */
	public void layoutContent(LayoutContext ctx, LayoutParams a,
			RunAttributes b, TextFragment c, float available,
			short alignment, boolean instantLayout) {

        applyTabAlignment(a, b);
         
		switch (alignment) {
		case 0:
		case 1:
			alignLines(ctx, a, b, c, alignment);
			if (instantLayout)
				layoutDeferred(ctx, a, b, c, available, alignment);
			else
				unlocked = true;
			break;

		default:
			if (EditOps.isLineBreakKey(getTextSource().getContentType())) {
				layoutRun(ctx, a, b, c, alignment);
			} else {
				layoutLines(ctx, a, b, c, alignment);
			}
			updateRuler();
			if (instantLayout)
				layoutLine(ctx, a, b, c, available);
			else
				unlocked = true;
			break;
		}
		// This runs even when the line layout is deferred; finishLayout applies the line
		// attributes again after the deferred step.
		applyLineAttributes(ctx, b);

		// Only the first page-count-16 view on the last-child chain is touched. Its baseY is
		// raised to at least this block's descent and is never lowered.
		for (TextRun tlv = getLastChild(); tlv != null; tlv = tlv
				.getLastChild()) {
			if (tlv.getPageCount() == 16) {
				TextLayoutView v = (TextLayoutView) tlv;
				v.baseY = Math.max(v.baseY,
						getDescentOf((byte) 0));
				break;
			}
		}

	}

	/**
	 * 计算行内各带边框元素的边框余量与边框范围。<br>
	 * 先按垂直对齐方式为每个元素设置余量，再与前后属于同一组的元素合并范围，
	 * 最后按段落的可用宽度或高度裁剪。
	 */
	protected void alignElements(TextRun target,
			LayoutContext ctx, RunAttributes c) {

		byte vertAlign = c.vertAlign;
		short alignment = getFormat();
		float margin = 0;

		// Two passes are needed: the second pass reads the shifts of neighbouring runs on both
		// sides, so every bordered run must have its shifts set first.
		for (TextRun run2 = target.getRoot(); run2 != null; run2 = run2.getNext()) {

			PooledBorder style2 = ((PooledBorder) run2.getStyle());
			if (style2 == null) {
				continue;
			}

			// margin is not reset per run, so a run that fails this test reuses the margin of the
			// last run that passed.
			if (ctx != null
					&& (ctx.mode == 0 || ctx.mode == 1
							&& (((emo.text.layout.StyledRun) run2).getAlignment() & 16) != 0)) {
				margin = ((emo.text.layout.StyledRun) run2).getAscent();
			}

			if (alignment == 0 || alignment == 1) {
				if (vertAlign == 0)
					style2.shiftLeft = margin;
				else if (vertAlign == 1) {
					style2.shiftTop = style2.shiftLeft = margin / 2;
				} else if (vertAlign == 3)
					style2.shiftTop = margin;
				else {
					// Other vertical alignments split the margin 2/5 and 3/5. For example, a
					// margin of 10 gives 4 and 6.
					style2.shiftTop = 2 * margin / 5F;
					style2.shiftLeft = 3 * margin / 5F;
				}

			}

			else if (alignment == 2) {
				if (vertAlign == 0)
					style2.shiftBottom = margin;
				else if (vertAlign == 1) {
					style2.shiftRight = style2.shiftBottom = margin / 2;
				} else if (vertAlign == 3)
					style2.shiftRight = margin;
				else {
					style2.shiftRight = 2 * margin / 5F;
					style2.shiftBottom = 3 * margin / 5F;
				}
			}

			else if (alignment == 3) {
				if (vertAlign == 0)
					style2.shiftRight = margin;
				else if (vertAlign == 1) {
					style2.shiftRight = style2.shiftBottom = margin / 2;
				} else if (vertAlign == 3)
					style2.shiftBottom = margin;
				else {
					style2.shiftBottom = 2 * margin / 5F;
					style2.shiftRight = 3 * margin / 5F;
				}
			}
		}

		for (TextRun node = target.getRoot(); node != null; node = node.getNext()) {

			PooledBorder border = (PooledBorder) node.getStyle();
			if (border == null) {
				continue;
			}
			float runLeft = node.getX();
			float top = node.getY();
			float runRight = runLeft + node.getWidth();
			float bottom = top + node.getSheetIndex();
			float left;
			float right;

			if (alignment == 0 || alignment == 1) {
				top = top - (((emo.text.layout.StyledRun) node).setStretch(true) - border.getBottomExtent())
						- border.shiftTop;
				bottom = border.shiftLeft + bottom;
				left = runLeft - node.getSpan();
				right = node.getDescent() + runRight;
			} else {
				float interval = ((emo.text.layout.StyledRun) node).setStretch(true) - border.getRightExtent();
				if (alignment == 2) {
					top -= node.getTop();
					bottom = node.getHeight() + bottom;
					runRight += interval;
				} else if (alignment == 3) {
					top -= node.getTop();
					bottom = node.getHeight() + bottom;
					runLeft -= interval;
				}
				left = runLeft - border.shiftBottom;
				right = runRight + border.shiftRight;
			}
			// Merges the bounds of adjacent runs that share the key and group. The scan stops at
			// the first run that differs, so matching runs beyond a gap are not merged.
			TextRun node2 = node.getPrevious();
			TextRun node3 = node.getNext();
			while (node2 != null) {
				PooledBorder border2 = (PooledBorder) node2.getStyle();
				if (alignment == 0 || alignment == 1) {
					if (border2 != null
							&& border.getHorizontalKey().equals(
									border2.getHorizontalKey())
							&& border2.getGroup() == border.getGroup()) {
						float interval = ((emo.text.layout.StyledRun) node2).setStretch(true)
								- border2.getBottomExtent() + border2.shiftTop;

						if (node2.getY() - interval < top) {
							top = node2.getY() - interval;
						}
						if (node2.getY()
								+ node2.getSheetIndex()
								+ border2.shiftLeft > bottom) {
							bottom = border2.shiftLeft
									+ (node2.getY() + node2.getSheetIndex());
						}
					} else
						break;
				} else {
					if (border2 != null
							&& border.getVerticalKey().equals(
									border2.getVerticalKey())
							&& border2.getGroup() == border.getGroup()) {
						float interval = ((emo.text.layout.StyledRun) node2).setStretch(true)
								- border2.getRightExtent();
						if (node.getFormat() == 3) {
							interval += border2.shiftBottom;
							if (node2.getX() - interval < left) {
								left = node2.getX() - interval;
							}
							if (node2.getX() + node2.getWidth()
									+ border2.shiftRight > right) {
								right = border2.shiftRight
										+ (node2.getX() + node2.getWidth());
							}
						} else {
							interval -= border2.shiftBottom;
							if (node2.getX() + interval < left) {
								left = node2.getX() + interval;
							}
							if (node2.getX() + node2.getWidth() + interval
									+ border2.shiftRight + border2.shiftBottom > right) {
								right = interval + (node2.getX()
										+ node2.getWidth()) + border2.shiftRight
										+ border2.shiftBottom;
							}
						}

					} else
						break;
				}
				node2 = node2.getPrevious();
			}
			while (node3 != null) {
				PooledBorder border2 = (PooledBorder) node3.getStyle();
				if (alignment == 0 || alignment == 1) {
					if (border2 != null
							&& border.getHorizontalKey().equals(
									border2.getHorizontalKey())
							&& border2.getGroup() == border.getGroup()) {
						float interval = ((emo.text.layout.StyledRun) node3).setStretch(true)
								- border2.getBottomExtent() + border2.shiftTop;

						if (node3.getY() - interval < top) {
							top = node3.getY() - interval;
						}
						if (node3.getY()
								+ node3.getSheetIndex()
								+ border2.shiftLeft > bottom) {
							bottom = border2.shiftLeft
									+ (node3.getY() + node3.getSheetIndex());
						}
					} else
						break;
				} else {
					if (border2 != null
							&& border.getVerticalKey().equals(
									border2.getVerticalKey())
							&& border2.getGroup() == border.getGroup()) {
						float interval = ((emo.text.layout.StyledRun) node3).setStretch(true)
								- border2.getRightExtent();
						if (node.getFormat() == 3) {
							interval += border2.shiftBottom;
							if (node3.getX() - interval < left) {
								left = node3.getX() - interval;
							}
							if (node3.getX() + node3.getWidth()
									+ border2.shiftRight > right) {
								right = border2.shiftRight
										+ (node3.getX() + node3.getWidth());
							}
						} else {
							interval -= border2.shiftBottom;

							if (node3.getX() + interval < left) {
								left = node3.getX() + interval;
							}
							if (node3.getX() + node3.getWidth() + interval
									+ border2.shiftBottom + border2.shiftRight > right) {
								right = interval + (node3.getX()
										+ node3.getWidth()) + border2.shiftBottom
										+ border2.shiftRight;
							}
						}

					} else
						break;
				}
				node3 = node3.getNext();
			}
			float height2 = bottom - top;
			float span = right - left;
			// The bounds are clipped to the container only when there is no context or
			// justification is requested; otherwise only the line width is subtracted for page
			// count 1.
			boolean ok = ctx == null || ctx.justifyFlag;
			TextRun wraper = getLastChild();
			if (alignment == 0 || alignment == 1) {

				float max = getWidth();
				if (ok) {
					float limit;
					if (wraper != null && wraper.getPageCount() == 2) {
						if (extentLimit <= 0) {
							limit = wraper.getLastChild().getWidth()
									- wraper.getX();
						} else {
							limit = extentLimit;

						}
					} else {
						limit = wraper.getWidth();
					}
					// For example, getX 30, max 100 and limit 110 with wd 0 give max(110, 130) -
					// 30 = 100.
					if (getX() + max > limit) {
						float wd = getPageCount() == 1 ? getLineWidth() : 0;
						max = Math.max(limit, max + getX() - wd) - getX();
					}
				} else if (getPageCount() == 1) {
					max -= getLineWidth();
				}
				// A border starting past the limit hides all four sides, but its bounds are still
				// written below.
				if (left > max) {
					border.setNoLeft(true);
					border.setNoRight(true);
					border.setNoTop(true);
					border.setNoBottom(true);
				} else if (left + span > max) {
					span = max
							- left
							+ TextLayout.computeLineOffset(wraper, node,
									alignment, border, left + span - max);
				}
			} else if (alignment == 2) {
				float max = getSheetIndex();
				if (ok) {
					float limit;
					if (wraper != null && wraper.getPageCount() == 2) {
						if (extentLimit <= 0) {
							limit = wraper.getLastChild().getSheetIndex()
									- wraper.getY();
						} else {
							limit = extentLimit;
						}
					} else {
						limit = wraper.getSheetIndex();
					}
					if (getY() + max > limit) {
						float wd = getPageCount() == 1 ? getLineWidth() : 0;
						max = Math.max(limit, max + getY() - wd) - getY();
					}
				} else if (getPageCount() == 1) {
					max -= getLineWidth();
				}
				if (top > max) {
					border.setNoLeft(true);
					border.setNoRight(true);
					border.setNoTop(true);
					border.setNoBottom(true);
				} else if (top + height2 > max) {
					height2 = max
							- top
							+ TextLayout.computeLineOffset(wraper, node,
									alignment, border, top + height2 - max);
				}
			} else {
				// The remaining alignment clips at the top edge: the part above -getY() is
				// trimmed, and all sides are hidden if nothing is left.
				if (ok) {
					if (getY() + top < 0) {
						float interval = Math.abs(getY() + top);
						height2 -= -getY() - top;
						top = -getY();
						if (height2 <= 0) {
							border.setNoLeft(true);
							border.setNoRight(true);
							border.setNoTop(true);
							border.setNoBottom(true);
						} else {
							interval = TextLayout.computeLineOffset(wraper,
									node, alignment, border, interval);
							top = top - interval;
							height2 += interval;
						}
					}
				} else if (getPageCount() == 1) {
					float max = getLineWidth();
					if (top < max) {
						float interval = max - top;
						height2 -= max - top;
						if (height2 <= 0) {
							border.setNoLeft(true);
							border.setNoRight(true);
							border.setNoTop(true);
							border.setNoBottom(true);
							top = max;
						} else {
							interval = TextLayout.computeLineOffset(wraper,
									node, alignment, border, interval);
							top = max - interval;
							height2 += interval;
						}
					}
				}

			}
			border.boundX = left;
			border.boundY = top;
			border.boundWidth = span;
			border.boundHeight = height2;
		}

	}

}
