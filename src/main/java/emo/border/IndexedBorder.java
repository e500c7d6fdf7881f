/*
 * Extends the framed border with cell lines that are painted before the sides and corners.
 * cellTypes lists type numbers in paint order, and decorations maps each type to the LineStyle to
 * draw. For each type, paintCells picks a part of the box (whole, a half, a quadrant, or shifted
 * right) and a style, then paints the line there. dispose drops the map, while reset only empties
 * it.
 */
package emo.border;

import com.android.java.awt.Color;

import java.util.Hashtable;

import unnamed.Graphics;
import unnamed.Shape2;

public class IndexedBorder extends BorderFrame {

	/**
	 * Keyed by the values in cellTypes; a type with no entry is skipped.
	 */
	private Hashtable<Integer, LineStyle> decorations;
	/**
	 * The order of the entries is the paint order; null entries are skipped.
	 */
	private Integer[] cellTypes;

	@Override
	public void dispose() {
		super.dispose();

		if (decorations != null) {
			decorations.clear();
			decorations = null;
		}
	}

	@Override
	public void paint(Graphics g, float x, float y, float width, float height, float factor, Shape2 clip) {
		Color oldStroke;

		oldStroke = g.getColor();

		// The cells go first, so the sides and corners painted by super.paint cover them.
		paintCells(g, x, y, width, height, factor, clip);

		super.paint(g, x, y, width, height, factor, clip);

		g.setColor(oldStroke);
	}

	/**
	 * Paints the line registered for each cell type into the part of the box that the type selects.
	 */
	protected void paintCells(Graphics g, float x, float y, float width, float height, float factor,
			Shape2 clip) {
		// Without a map, nothing is painted and cellTypes is never read.
		if (decorations == null) {
			return;
		}

		// divide frame
		float w, h;
		float offsetx, offsety;

		// draw frame
		LineStyle brush;

		int len = cellTypes.length;
		for (int i = 0; i < len; ++i) {

			if (cellTypes[i] == null) {
				continue;
			}

			brush = decorations.get(cellTypes[i]);
			if (brush == null) {
				continue;
			}

			// The Integer is unboxed for the switch. Each case picks a rectangle and a style: with
			// the box at (0,0), 40 × 20, case 14 paints (20,10,20,10), the bottom-right quadrant.
			// setStyle changes the LineStyle held in the map, so the style stays set after
			// painting.
			switch (cellTypes[i]) {
			case 0:
				w = width;
				h = height;
				offsetx = x;
				offsety = y;
				brush.setStyle(0);
				break;

			case 1:
				w = width;
				h = height / 2;
				offsetx = x;
				offsety = y;
				brush.setStyle(2);
				break;

			case 2:
				w = width;
				h = height;
				offsetx = x;
				offsety = y;
				brush.setStyle(2);
				break;

			case 3:
				w = width / 2;
				h = height;
				offsetx = x;
				offsety = y;
				brush.setStyle(2);
				break;

			case 4:
				w = width;
				h = height;
				offsetx = x;
				offsety = y;
				brush.setStyle(1);
				break;

			case 5:
				w = width / 2;
				h = height / 2;
				offsetx = x + w;
				offsety = y;
				brush.setStyle(2);
				break;

			case 6:
				w = width / 2;
				h = height;
				offsetx = x + w;
				offsety = y;
				brush.setStyle(2);
				break;

			case 7:
				w = width / 2;
				h = height;
				offsetx = x + w;
				offsety = y;
				brush.setStyle(1);
				break;

			case 8:
				w = width / 2;
				h = height;
				offsetx = x;
				offsety = y;
				brush.setStyle(3);
				break;

			case 9:
				w = width / 2;
				h = height / 2;
				offsetx = x;
				offsety = y;
				brush.setStyle(3);
				break;

			case 10:
				w = width;
				h = height;
				// Unlike the other cases, this one moves a full box-sized rectangle right by the
				// whole width, so it lies beside the box.
				offsetx = x + width;
				offsety = y;
				brush.setStyle(1);
				break;

			case 11:
				w = width / 2;
				h = height;
				offsetx = x + w;
				offsety = y;
				brush.setStyle(3);
				break;

			case 12:
				w = width;
				h = height;
				offsetx = x;
				offsety = y;
				brush.setStyle(3);
				break;

			case 13:
				w = width;
				h = height / 2;
				offsetx = x;
				offsety = y;
				brush.setStyle(3);
				break;

			case 14:
				w = width / 2;
				h = height / 2;
				offsetx = x + w;
				offsety = y + h;
				brush.setStyle(3);
				break;

			case 15:
				w = width;
				h = height / 2;
				offsetx = x;
				offsety = y + h;
				brush.setStyle(3);
				break;

			case 16:
				w = width;
				h = height / 2;
				offsetx = x;
				offsety = y + h;
				brush.setStyle(0);
				break;

			case 17:
				w = width;
				h = height;
				offsetx = x;
				offsety = y;
				brush.setStyle(0);
				break;

			case 18:
				w = width;
				h = height / 2;
				offsetx = x;
				offsety = y + h;
				brush.setStyle(2);
				break;

			case 19:
				w = width / 2;
				h = height / 2;
				offsetx = x;
				offsety = y + h;
				brush.setStyle(2);
				break;

			default:
				// An unlisted type still paints, but with a zero-size rectangle at (0,0).
				offsetx = offsety = w = h = 0F;
				break;
			}
			brush.paint(g, offsetx, offsety, w, h, factor, clip);
		}
	}

	@Override
	public void reset() {
		// Keeps the emptied map, whereas dispose sets it to null.
		super.reset();

		if (decorations != null) {
			decorations.clear();
		}
	}
}
