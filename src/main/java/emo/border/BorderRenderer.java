/*
 * Paints a solid mark at a given position and zoom, either as one block of the stored width and
 * height or as a pattern of strips and blocks built from two or three source segments. The setters
 * and configure fill the state first; paint then picks the path by segment count: a plain block
 * through drawScaled and fillBlock, two segments through paintTwoSegments and drawLayout, three
 * through paintThreeSegments and drawGridLayout. The segment paths turn source sizes and gaps into
 * zoomed pixel rectangles in a reused scratch array, then fill the strips that the layout number
 * selects. measureWidth and measureHeight compute the zoomed extent with the same rounding and the
 * same minimum of one pixel per part. When the target is a DecoratedGraphics in render mode 2,
 * everything is drawn in black.
 */
package emo.border;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.ebeans.Theme;
import emo.text.font.DecoratedGraphics;
import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;

public class BorderRenderer implements Cloneable {

	/**
	 * Size of the plain block, in unzoomed units; used for painting and measuring only while
	 * segmentCount is 0.
	 */
	protected float width;
	protected float height;
	/**
	 * Single drawing colour; null falls back to Theme.shadowColor in every single-colour path.
	 */
	private Color color;
	/**
	 * Source geometry in unzoomed units; each entry's x and y are absolute offsets, and the code
	 * assumes they increase from one entry to the next, so gaps come out positive.
	 */
	private Bounds.Insets2[] segments;
	/**
	 * Per-part colours used only by paintLayout; index 0 is the first block, 1 the gap between
	 * blocks and 2 the last block, with null arrays or entries falling back to Theme.shadowColor.
	 */
	private Color[] fillColors;
	private Color[] borderColors;
	/**
	 * Mirrors segments.length, or 0 when segments is null; only 0, 2 and 3 lead to any drawing.
	 */
	private int segmentCount;
	/**
	 * Pattern number from 0 to 10 choosing which strips and blocks are filled; any other value
	 * draws nothing in the layout methods.
	 */
	private int layout;
	/**
	 * In drawLayout, 20 or 21 switch to the multi-colour paintLayout and 22 or more count as 0;
	 * inside paintLayout, values below 22 also fill the gap regions.
	 */
	private int sizeLimit;
	/**
	 * Scratch pixel rectangles rewritten on every segment paint, relative to the zoomed origin.
	 */
	private Rectangle[] rectangles;

	/**
	 * Fills one rectangle at the given zoomed position and size, restoring the caller's colour
	 * afterwards.
	 */
	private void fillBlock(Graphics graphics, float x, float y, float w, float h) {
		Color color = graphics.getColor();

		if (graphics instanceof DecoratedGraphics
				&& ((DecoratedGraphics) graphics).getRenderMode()== 2)
			graphics.setColor(Color.BLACK);
		else
			graphics.setColor(this.color == null ? Theme.shadowColor : this.color);

		// Rounds to the nearest pixel, then raises each side to at least 1, so a 0.3-unit block
		// still paints one pixel; x and y are truncated instead.
		int f0 = (int) (w + 0.5f);
		int f1 = (int) (h + 0.5f);

		graphics.fillRect((int) x, (int) y, f0 < 1 ? 1 : f0, f1 < 1 ? 1 : f1);
		graphics.setColor(color);
	}

	/**
	 * Fills the two-segment pattern; rects[0] sits at the origin and rects[1] at its offset, and w
	 * and h are the far edges of rects[1].
	 */
	private void drawLayout(Graphics graphics, float x, float y, float w, float h, Rectangle[] rects) {
		Color color = graphics.getColor();
		if (graphics instanceof DecoratedGraphics
				&& ((DecoratedGraphics) graphics).getRenderMode()== 2)
			graphics.setColor(Color.BLACK);
		else
			graphics.setColor(this.color == null ? Theme.shadowColor : this.color);

		// Values of 22 or more are folded to 0, so only 20 and 21 reach the multi-colour branch
		// below.
		int sl = this.sizeLimit >= 22 ? 0 : sizeLimit;
		if (sl >= 20) {
			// The cast requires graphics to be a Graphics2D on this branch; paintLayout overrides
			// the colour chosen above, and the restore below still runs.
			paintLayout((Graphics2D)graphics, x, y, w, h, rects);
		} else {
			switch (this.layout) {
			// Full-height left column, top row from its right edge to w, and the rects[1] block.
			case 0:
				graphics.fillRect((int)x, (int)y, rects[0].width, (int) h);
				graphics.fillRect((int)x + rects[0].width, (int)y, (int) w - rects[0].width, rects[0].height);
				graphics.fillRect((int)x + rects[1].x, (int)y + rects[1].y, rects[1].width, rects[1].height);
				break;
			// Full-width top row, a column at rects[1].x from under that row to h, and a
			// bottom-left block at rects[1].y.
			case 1:
				graphics.fillRect((int)x, (int)y, (int) w, rects[0].height);
				graphics.fillRect((int)x + rects[1].x, (int)y + rects[0].height, rects[1].width, rects[1].height + rects[1].y - rects[0].height);
				graphics.fillRect((int)x, (int)y + rects[1].y, rects[0].width, rects[1].height);
				break;
			// Full-height left column, a row at rects[1].y from the column to w, and a top-right
			// block at rects[1].x.
			case 2:
				graphics.fillRect((int)x, (int)y, rects[0].width, (int) h);
				graphics.fillRect((int)x + rects[0].width, (int)y + rects[1].y, rects[1].width + rects[1].x - rects[0].width, rects[1].height);
				graphics.fillRect((int)x + rects[1].x, (int)y, rects[1].width, rects[0].height);
				break;
			// Top-left block, full-width bottom row, and a right column from the top down to
			// rects[1].y.
			case 3:
				graphics.fillRect((int)x, (int)y, rects[0].width, rects[0].height);
				graphics.fillRect((int)x, (int)y + rects[1].y, (int) w, rects[1].height);
				graphics.fillRect((int)x + rects[1].x, (int)y, rects[1].width, rects[1].y);
				break;
			// Two full-height columns, at the origin and at rects[1].x.
			case 4:
				graphics.fillRect((int)x, (int)y, rects[0].width, (int) h);
				graphics.fillRect((int)x + rects[1].x, (int)y, rects[1].width, (int) h);
				break;
			case 5:
				// Two full-width rows, at the origin and at rects[1].y.
				graphics.fillRect((int)x, (int)y, (int)w, rects[0].height);
				graphics.fillRect((int)x, (int)y + rects[1].y, (int)w, rects[1].height);
				break;
			// Full-width top row plus bottom-left and bottom-right blocks.
			case 6:
				graphics.fillRect((int)x, (int)y, (int) w, rects[0].height);
				graphics.fillRect((int)x, (int)y + rects[1].y, rects[0].width, rects[1].height);
				graphics.fillRect((int)x + rects[1].x, (int)y + rects[1].y, rects[1].width, rects[1].height);
				break;
			// Full-height left column plus top-right and bottom-right blocks.
			case 7:
				graphics.fillRect((int)x, (int)y,rects[0].width, (int)h);
				graphics.fillRect((int)x + rects[1].x, (int)y, rects[1].width, rects[0].height);
				graphics.fillRect((int)x + rects[1].x, (int)y + rects[1].y, rects[1].width, rects[1].height);
				break;
			// Top-left and bottom-left blocks plus a full-height right column.
			case 8:
				graphics.fillRect((int)x, (int)y, rects[0].width, rects[0].height);
				graphics.fillRect((int)x, (int)y + rects[1].y, rects[0].width, rects[1].height);
				graphics.fillRect((int)x + rects[1].x,(int) y, rects[1].width, (int) h);
				break;
			// Top-left and top-right blocks plus a full-width bottom row.
			case 9:
				graphics.fillRect((int)x, (int)y, rects[0].width, rects[0].height);
				graphics.fillRect((int)x + rects[1].x,(int) y, rects[1].width, rects[0].height);
				graphics.fillRect((int)x, (int)y + rects[1].y, (int) w, rects[1].height);
				break;
			// Four corner blocks only, leaving the gaps between them unpainted.
			case 10:
				graphics.fillRect((int)x, (int)y, rects[0].width, rects[0].height);
				graphics.fillRect((int)x + rects[1].x, (int)y, rects[1].width, rects[0].height);
				graphics.fillRect((int)x, (int)y + rects[1].y, rects[0].width, rects[1].height);
				graphics.fillRect((int)x + rects[1].x, (int)y + rects[1].y, rects[1].width, rects[1].height);
				break;
			}
		}
		graphics.setColor(color);
	}

	/**
	 * Paints the plain block; x, y and the size are all multiplied by the zoom.
	 */
	private void drawScaled(Graphics graphics, float x, float y, float zoomFactor) {

		// Compares the zoom in thousandths after truncation, so 1.0004 gives 1000 and draws
		// unscaled, while 0.9995 gives 999 and scales.
		if ((int) (zoomFactor * 1000.0f) != 1000) {
			float w = width * zoomFactor;
			float h = height * zoomFactor;
			// Sizes below one unit after zooming are lifted to 1 here, and fillBlock rounds and
			// clamps again.
			fillBlock(graphics, x * zoomFactor, y * zoomFactor, w < 1 ? 1 : w, (h < 1) ? 1 : h);
		} else {
			fillBlock(graphics, x, y, width, height);
		}
	}

	/**
	 * Fills the three-segment pattern in one colour; rects[0], rects[1] and rects[2] mark three
	 * column and row positions, and w and h end at the far edges of rects[2].
	 */
	private void drawGridLayout(Graphics graphics, float x, float y, float w, float h, Rectangle[] rects) {
		Color color = graphics.getColor();
		if (graphics instanceof DecoratedGraphics
				&& ((DecoratedGraphics) graphics).getRenderMode()== 2)
			graphics.setColor(Color.BLACK);
		else
			graphics.setColor(this.color == null ? Theme.shadowColor : this.color);

		switch (this.layout) {
		// Two nested L shapes, the outer one along the top and left edges and the inner one
		// starting at rects[1], plus the rects[2] block in the inner corner.
		case 0:
			graphics.fillRect((int) x + rects[0].width, (int) y, (int) w - rects[0].width, rects[0].height);
			graphics.fillRect((int) x + rects[1].x + rects[1].width, (int) y + rects[1].y, (int) w - (rects[1].x + rects[1].width), rects[1].height);
			graphics.fillRect((int) x, (int) y, rects[0].width,  (int) h);
			graphics.fillRect((int) x + rects[1].x, (int) y + rects[1].y, rects[1].width, (int) h - rects[1].y);
			graphics.fillRect((int) x + rects[2].x, (int) y + rects[2].y, rects[2].width, rects[2].height);
			break;
		case 1:
			graphics.fillRect((int) x, (int) y, (int) w, rects[0].height);
			graphics.fillRect((int) x, (int) y + rects[1].y, rects[1].x + rects[1].width, rects[1].height);
			graphics.fillRect((int) x, (int) y + rects[2].y, rects[0].width, rects[2].height);
			graphics.fillRect((int) x + rects[2].x, (int) y + rects[0].height, rects[2].width, (int) h - rects[0].height);
			graphics.fillRect((int) x + rects[1].x, (int) y + rects[1].y + rects[1].height, rects[1].width, (int) h - (rects[1].y + rects[1].height));
			break;
		case 2:
			graphics.fillRect((int) x, (int) y, rects[0].width, (int) h);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width, rects[1].y + rects[1].height);
			graphics.fillRect((int) x + rects[2].x, (int) y, rects[2].width, (int) rects[0].height);
			graphics.fillRect((int) x + rects[1].x + rects[1].width, (int) y + rects[1].y, (int) w - (rects[1].x + rects[1].width), rects[1].height);
			graphics.fillRect((int) x + rects[0].width, (int) y + rects[2].y, (int) w - rects[0].width, rects[2].height);
			break;
		case 3:
			graphics.fillRect((int) x, (int) y, rects[0].width, rects[0].height);
			graphics.fillRect((int) x, (int) y + rects[1].y, rects[1].x + rects[1].width, rects[1].height);
			graphics.fillRect((int) x, (int) y + rects[2].y, (int) w, rects[2].height);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width, rects[1].y);
			graphics.fillRect((int) x + rects[2].x, (int) y, rects[2].width, (int) h - rects[2].height);
			break;
		// Three full-height columns, at the origin, rects[1].x and rects[2].x.
		case 4:
			graphics.fillRect((int) x, (int) y, rects[0].width, (int)h);
			graphics.fillRect((int)x + rects[1].x, (int) y, rects[1].width, (int) h);
			graphics.fillRect((int)x + rects[2].x, (int) y, rects[2].width, (int) h);
			break;
		// Three full-width rows, at the origin, rects[1].y and rects[2].y.
		case 5:
			graphics.fillRect((int)x, (int) y, (int) w, rects[0].height);
			graphics.fillRect((int)x, (int) y + rects[1].y, (int) w, rects[1].height);
			graphics.fillRect((int)x, (int) y + rects[2].y, (int) w, rects[2].height);
			break;
		case 6:
			graphics.fillRect((int)x, (int) y, (int)w, rects[0].height);
			graphics.fillRect((int)x, (int) y + rects[1].y, (int) w, rects[1].height);
			graphics.fillRect((int)x, (int) y + rects[2].y, rects[0].width, rects[2].height);
			graphics.fillRect((int)x + rects[1].x, (int) y + rects[1].y + rects[1].height, rects[1].width, (int) h - (rects[1].y + rects[1].height));
			graphics.fillRect((int)x + rects[2].x, (int) y + rects[2].y, rects[2].width, rects[2].height);
			break;
		case 7:
			graphics.fillRect((int)x, (int) y, rects[0].width, (int) h);
			graphics.fillRect((int)x + rects[1].x, (int) y, rects[1].width, (int) h);
			graphics.fillRect((int)x + rects[2].x, (int) y, rects[2].width, rects[0].height);
			graphics.fillRect((int)x + rects[1].x + rects[1].width, (int) y + rects[1].y, (int) w - (rects[1].x + rects[1].width), rects[1].height);
			graphics.fillRect((int)x + rects[2].x, (int) y + rects[2].y,rects[2].width, rects[2].height);
			break;
		case 8:
			graphics.fillRect((int)x, (int) y, rects[0].width, rects[0].height);
			graphics.fillRect((int)x + rects[1].x, (int) y, rects[1].width, (int) h);
			graphics.fillRect((int)x + rects[2].x, (int) y, rects[2].width, (int) h);
			graphics.fillRect((int)x, (int) y + rects[1].y, rects[1].x, rects[1].height);
			graphics.fillRect((int)x, (int) y + rects[2].y, rects[0].width, rects[2].height);
			break;
		case 9:
			graphics.fillRect((int)x, (int) y, rects[0].width, rects[0].height);
			graphics.fillRect((int)x + rects[1].x, (int) y, rects[1].width, rects[1].y);
			graphics.fillRect((int)x + rects[2].x, (int) y, rects[2].width, rects[0].height);
			graphics.fillRect((int)x, (int) y + rects[1].y, (int) w, rects[1].height);
			graphics.fillRect((int)x, (int) y + rects[2].y, (int) w, rects[2].height);
			break;
		// Seven fills: a full-height middle column, a middle row split around it, and four corner
		// blocks.
		case 10:
			graphics.fillRect((int)x, (int) y, rects[0].width, rects[0].height);
			graphics.fillRect((int)x + rects[1].x, (int) y, rects[1].width, (int) h);
			graphics.fillRect((int)x + rects[2].x, (int) y, rects[2].width, rects[0].height);
			graphics.fillRect((int)x, (int) y + rects[1].y, rects[1].x, rects[1].height);
			graphics.fillRect((int)x + rects[1].x + rects[1].width, (int) y + rects[1].y, (int) w - (rects[1].x + rects[1].width), rects[1].height);
			graphics.fillRect((int)x, (int) y + rects[2].y, rects[0].width, rects[2].height);
			graphics.fillRect((int)x + rects[2].x, (int) y + rects[2].y, rects[2].width, rects[2].height);
			break;
		}
		graphics.setColor(color);
	}

	/**
	 * Builds the zoomed pixel rectangles for two segments, then hands the total size to
	 * drawLayout.
	 */
	private void paintTwoSegments(Graphics graphics, float x, float y, float zoomFactor) {

		// The origin is zoomed here because drawLayout takes pixel coordinates.
		x *= zoomFactor;
		y *= zoomFactor;

		for (int index = 0; index < 2; index++) {
			// Each size is rounded to the nearest pixel and clamped to at least 1 below.
			rectangles[index].setRect(0, 0, (int) (segments[index].width * zoomFactor + 0.5f), (int) (segments[index].height * zoomFactor + 0.5f));
			if (rectangles[index].width < 1)
				rectangles[index].width = 1;
			if (rectangles[index].height < 1)
				rectangles[index].height = 1;
			if (index > 0) {
				// The gap is measured from the end of segment 0 as if that segment started at 0,
				// and is at least 1, so the two parts never touch; with segment 0 sized 3x3,
				// segment 1 at 5,5 and zoom 2, rects[0] is 6x6, the gap is (5-3)*2+0.5 = 4, and
				// rects[1] starts at 10,10.
				int dx = (int) ((segments[index].x - segments[0].width) * zoomFactor + 0.5f);
				if (dx < 1)
					dx = 1;
				rectangles[index].x = dx + rectangles[0].width;
				dx = (int) ((segments[index].y - segments[0].height)
						* zoomFactor + 0.5f);
				if (dx < 1)
					dx = 1;
				rectangles[index].y = dx + rectangles[0].height;
			}
		}
		// With a 4x4 rects[1] at 10,10, the pattern spans 14 by 14 pixels.
		drawLayout(graphics, x, y, rectangles[1].x + rectangles[1].width, rectangles[1].y + rectangles[1].height, rectangles);
	}

	/**
	 * Builds three zoomed pixel rectangles, each placed one rounded gap of at least 1 after the
	 * previous one, then hands the total size to drawGridLayout.
	 */
	private void paintThreeSegments(Graphics graphics, float x, float y, float zoomFactor) {

		x *= zoomFactor;
		y *= zoomFactor;

		for (int index = 0; index < 3; index++) {
			rectangles[index].setRect(0, 0, (int) (segments[index].width * zoomFactor + 0.5f), (int) (segments[index].height * zoomFactor + 0.5f));
			if (rectangles[index].width < 1)
				rectangles[index].width = 1;
			if (rectangles[index].height < 1)
				rectangles[index].height = 1;
			if (index > 0) {
				// Gap between consecutive segments: with segments at x 0, 3 and 6, each 2 wide,
				// and zoom 1.5, widths round to 3 and each gap to (3-0-2)*1.5+0.5 = 2, so
				// rects[1].x is 5 and rects[2].x is 10.
				int dx = (int) ((segments[index].x - segments[index - 1].x - segments[index - 1].width) * zoomFactor + 0.5f);
				if (dx < 1)
					dx = 1;
				rectangles[index].x = dx + (rectangles[index - 1].x	+ rectangles[index - 1].width);
				dx = (int) ((segments[index].y - segments[index - 1].y - segments[index - 1].height) * zoomFactor + 0.5f);
				if (dx < 1)
					dx = 1;
				rectangles[index].y = dx + (rectangles[index - 1].y	+ rectangles[index - 1].height);
			}
		}
		// In that example the width passed on is 10 + 3 = 13, the same value measureWidth returns.
		drawGridLayout(graphics, x, y, rectangles[2].x + rectangles[2].width, rectangles[2].y + rectangles[2].height, rectangles);
	}

	/**
	 * Returns the zoomed pixel width: the rounded plain width with a minimum of 1, or the sum of
	 * rounded segment widths and gaps, each at least 1.
	 */
	public float measureWidth(float zoomFactor) {
		int width = 1;
		if ((this.segmentCount == 0) && (this.width > 0)) {
			width = (int) (this.width * zoomFactor+ 0.5f);
			if (width < 1)
				width = 1;
		} else {
			// Reached when there are segments, or when there are none and width is not positive;
			// the latter returns 0 because the loop does not run.
			width = 0;
			for (int index = 0; index < this.segmentCount; index++) {
				int lc = (int) (this.segments[index].width * zoomFactor + 0.5f);
				if (lc < 1)
					lc = 1;
				width += lc;

				// Gaps use the previous segment's x and width, as paintThreeSegments does; one
				// segment yields just its rounded width.
				if (index > 0) {
					int dx = (int) ((this.segments[index].x
									- this.segments[index - 1].x - this.segments[index - 1].width) * zoomFactor
									+ 0.5f);
					if (dx < 1)
						dx = 1;
					width += dx;
				}
			}
		}
		return width;
	}

	public int getLayout() {
		return this.layout;
	}

	/**
	 * Changes only the plain block size; while segments are set, painting and measuring ignore it.
	 */
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Replaces all geometry and the single colour in one call; the array is kept by reference, and
	 * the scratch rectangles and multi-colour settings are left unchanged.
	 */
	public void configure(float width, float height, int layout, Color color, Bounds.Insets2[] sequence) {
		this.segmentCount = 0;
		this.segments = sequence;
		// A null sequence leaves segmentCount at 0, which selects the plain-block path.
		if (this.segments != null)
			this.segmentCount = this.segments.length;
		this.color = color;
		this.layout = layout;
		this.width = width;
		this.height = height;
	}

	/**
	 * Selects the drawLayout branch and the gap fills in paintLayout, as described on the field.
	 */
	public void setSizeLimit(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Dispatches on segment count; counts of 1 or above 3 draw nothing, and a plain block needs
	 * both sizes positive.
	 */
	public void paint(Graphics graphics, float x, float y, float zoomFactor) {
		if (this.segmentCount == 2) {
			// The scratch array is allocated once, sized by the segment count at the first paint,
			// and reused afterwards; three segments replace a two-entry array. reset() discards it.
			if (this.rectangles == null) {
				this.rectangles = new Rectangle[2];
				for (int index = 0; index < 2; index++)
					this.rectangles[index] = new Rectangle();
			}
			paintTwoSegments(graphics, x, y, zoomFactor);
		} else if (this.segmentCount == 3) {
			if (this.rectangles == null || this.rectangles.length < 3) {
				this.rectangles = new Rectangle[3];
				for (int index = 0; index < 3; index++)
					this.rectangles[index] = new Rectangle();
			}
			paintThreeSegments(graphics, x, y, zoomFactor);
		} else if ((this.segmentCount == 0) && (this.width > 0)
				&& (this.height > 0)) {
			drawScaled(graphics, x, y, zoomFactor);
		}
	}

	/**
	 * Paints the two-segment pattern in several colours, using rects laid out as in drawLayout; it
	 * sets colours itself and does not restore the caller's colour.
	 */
	public void paintLayout(Graphics2D graphics, float x, float y, float w, float h, Rectangle[] rects) {
		// In render mode 2 every entry of both colour arrays is overwritten with black; the arrays
		// are the ones passed to setColors, so later paints in other modes keep the black entries.
		if (graphics instanceof DecoratedGraphics
				&& ((DecoratedGraphics) graphics).getRenderMode()== 2) {
			for (int index = 0; index < this.fillColors.length; index++)
				this.fillColors[index] = Color.BLACK;
			for (int index = 0; index < this.borderColors.length; index++)
				this.borderColors[index] = Color.BLACK;
		}
		// Each case paints the blocks of the matching drawLayout case, with fillColors[0] and [2]
		// for the outer parts and fillColors[1] and borderColors[1] for the gaps, and some cases
		// use borderColors for full-length strips.
		switch (this.layout) {
		case 0:
			graphics.setColor((this.borderColors == null) || (this.borderColors[0] == null) ? Theme.shadowColor
							: this.borderColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width,	(int) h);
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics
					.fillRect((int) x + rects[0].width, (int) y,
							rects[1].width + rects[1].x - rects[0].width,
							rects[0].height);
			// The gap regions between the blocks are only painted while sizeLimit is below 22;
			// when reached from drawLayout this always holds, since only 20 and 21 lead here.
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics
						.fillRect((int) x + rects[0].width, (int) y
								+ rects[0].height, rects[1].width
								+ rects[1].x - rects[0].width, rects[1].y
								- rects[0].height);
				graphics.setColor((this.borderColors == null) || (this.borderColors[1] == null) ? Theme.shadowColor
								: this.borderColors[1]);
				graphics.fillRect((int) x + rects[0].width, (int) y+ rects[1].y, rects[1].x - rects[0].width, rects[1].height);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x + rects[1].x, (int) y + rects[1].y, rects[1].width, rects[1].height);
			break;
		case 1:
			graphics.setColor((this.borderColors == null) || (this.borderColors[2] == null) ? Theme.shadowColor
							: this.borderColors[2]);
			graphics.fillRect((int) x + rects[1].x,	(int) y + rects[0].height, rects[1].width, rects[1].height + rects[1].y - rects[0].height);
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, (int) w, rects[0].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x, (int) y + rects[0].height, rects[1].x, rects[1].y - rects[0].height);
				graphics.setColor((this.borderColors == null) || (this.borderColors[1] == null) ? Theme.shadowColor
								: this.borderColors[1]);
				graphics.fillRect((int) x + rects[0].width, (int) y	+ rects[1].y, rects[1].x - rects[0].width, rects[1].height);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x, (int) y + rects[1].y, rects[0].width,rects[1].height);
			break;
		case 2:
			graphics.setColor((this.borderColors == null) || (this.borderColors[0] == null) ? Theme.shadowColor
							: this.borderColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width, (int) h);
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x + rects[0].width, (int) y + rects[1].y, (int) w - rects[ 0].width, rects[1].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor :this.fillColors[1]);
				graphics
						.fillRect((int) x + rects[0].width, (int) y
								+ rects[0].height, (int) w - rects[0].width,
								rects[1].y - rects[0].height);
				graphics.setColor((this.borderColors == null) || (this.borderColors[1] == null) ? Theme.shadowColor
								: this.borderColors[1]);
				graphics.fillRect((int) x + rects[0].width, (int) y, rects[1].x - rects[0].width, rects[0].height);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width,rects[0].height);
			break;
		case 3:
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width, rects[0].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x, (int) y + rects[0].height, rects[1].x, rects[1].y - rects[0].height);
				graphics.setColor((this.borderColors == null) || (this.borderColors[1] == null) ? Theme.shadowColor
								: this.borderColors[1]);
				graphics
						.fillRect((int) x + rects[0].width, (int) y, rects[1].x
								- rects[0].width, rects[0].height);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x, (int) y + rects[1].y, rects[1].x, rects[1].height);
			graphics.setColor((this.borderColors == null) || (this.borderColors[2] == null) ? Theme.shadowColor
							: this.borderColors[2]);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width, (int) h);
			break;
		case 4:
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width, (int) h);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x + rects[0].width, (int) y, rects[1].x	- rects[0].width, (int) h);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width,(int) h);
			break;
		case 5:
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, (int) w, rects[0].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x, (int) y + rects[0].height, (int) w, rects[1].y - rects[0].height);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x, (int) y + rects[1].y, (int) w,rects[1].height);
			break;
		case 6:
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, (int) w, rects[0].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x, (int) y + rects[0].height, (int) w,rects[1].y - rects[0].height);
				graphics.fillRect((int) x + rects[0].width, (int) y + rects[1].y, rects[1].x - rects[0].width, rects[1].height);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x, (int) y + rects[1].y, rects[0].width,rects[1].height);
			graphics.fillRect((int) x + rects[1].x, (int) y + rects[1].y,rects[1].width, rects[1].height);
			break;
		case 7:
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width, (int) h);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width,rects[0].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x + rects[1].x, (int) y	+ rects[0].height, rects[1].width, rects[1].y - rects[0].height);
				graphics.fillRect((int) x + rects[0].width, (int) y, rects[1].x	- rects[0].width, (int) h);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x + rects[1].x, (int) y + rects[1].y, rects[1].width, rects[1].height);
			break;
		case 8:
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width, rects[0].height);
			graphics.fillRect((int) x, (int) y + rects[1].y, rects[0].width,rects[1].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics
						.fillRect((int) x, (int) y + rects[0].height,
								rects[1].width, rects[1].y - rects[0].height);
				graphics.fillRect((int) x + rects[0].width, (int) y, rects[1].x
						- rects[0].width, (int) h);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width,(int) h);
			break;
		case 9:
			graphics.setColor((this.fillColors == null) || (this.fillColors == null) || (this.fillColors[0] == null)? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width, rects[0].height);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width, rects[0].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x, (int) y + rects[0].height, (int) w,rects[1].y - rects[0].height);
				// The width is the difference of the separately truncated end coordinates, and w -
				// rects[1].width equals rects[1].x when w is the pattern width.
				graphics
						.fillRect((int) (rects[0].width + x), (int) y,
								(int) (w - rects[1].width + x) - (int) (rects[0].width + x),
								(int) (rects[0].height + y) - (int) y);
			}
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x, (int) y + rects[1].y, (int) w,rects[1].height);
			break;
		case 10:
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y, rects[0].width, rects[0].height);
			graphics.fillRect((int) x + rects[1].x, (int) y, rects[1].width,rects[0].height);
			if (this.sizeLimit < 22) {
				graphics.setColor((this.fillColors == null) || (this.fillColors[1] == null) ? Theme.shadowColor
								: this.fillColors[1]);
				graphics.fillRect((int) x, (int) y + rects[0].height, (int) w, rects[1].y	- rects[0].height);
				graphics
						.fillRect((int) x + rects[0].width, (int) y,
								rects[1].x - rects[0].width, rects[0].height);
				graphics.fillRect((int) x + rects[0].width, (int) y+ rects[1].y, rects[1].x - rects[0].width,rects[1].height);
			}
			// The bottom-left block uses fillColors[0] again, matching the top-left block.
			graphics.setColor((this.fillColors == null) || (this.fillColors[0] == null) ? Theme.shadowColor
							: this.fillColors[0]);
			graphics.fillRect((int) x, (int) y + rects[1].y, rects[0].width,rects[1].height);
			graphics.setColor((this.fillColors == null) || (this.fillColors[2] == null) ? Theme.shadowColor
							: this.fillColors[2]);
			graphics.fillRect((int) x + rects[1].x, (int) y + rects[1].y,rects[1].width, rects[1].height);
			break;
		}
	}

	/**
	 * Both arrays are stored by reference and read at every paint; either may be null.
	 */
	public void setColors(Color[] fillColors, Color[] borderColors) {
		this.fillColors = fillColors;
		this.borderColors = borderColors;
	}

	/**
	 * Vertical counterpart of measureWidth, using heights and y offsets with the same rounding and
	 * minimum of 1.
	 */
	public float measureHeight(float zoomFactor) {
		int height = 1;
		if ((this.segmentCount == 0) && (this.height > 0)) {
			height = (int) (this.height * zoomFactor + 0.5f);
			if (height < 1)
				height = 1;
		} else {
			height = 0;
			for (int index = 0; index < this.segmentCount; index++) {
				int lc = (int) (this.segments[index].height * zoomFactor + 0.5f);
				if (lc < 1)
					lc = 1;
				height += lc;
				if (index > 0) {
					int dy = (int) ((this.segments[index].y
									- this.segments[index - 1].y - this.segments[index - 1].height) * zoomFactor + 0.5f);
					if (dy < 1)
						dy = 1;
					height += dy;
				}
			}
		}
		return height;
	}

	/**
	 * Returns every field to its initial value, including the scratch rectangles; afterwards paint
	 * draws nothing until new geometry is set.
	 */
	public void reset() {
		this.width = 0;
		this.height = 0;
		this.color = null;
		this.segments = null;
		this.fillColors = null;
		this.borderColors = null;
		this.segmentCount = 0;
		this.layout = 0;
		this.sizeLimit = 0;
		this.rectangles = null;
	}

	@Override
	public Object clone() {
		Object object = null;
		try {
			object = super.clone();
		} catch (Exception ex) {
		}
		return object;
	}
}
