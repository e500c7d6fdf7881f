/*
 * Hit-tests and paints one filled, closed shape per series, scaled from stored unscaled geometry.
 * indexAtPoint walks the series from last to first, so the series painted last is found first. For
 * each series it tests the marker rectangles, then falls back to the shape outline and its polygon
 * vertices. drawSeries walks the series in the opposite order and, for each one, draws an optional
 * shadow, then the fill, then a line or border. Both methods read seriesData, pointIndices and
 * markerBounds, which loadData refreshes through update and updateLayout.
 */
package emo.chart.pie;

import com.android.java.awt.Point;
import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Shape2;

import emo.cell.attr.CellAttrUtil;
import app.text.warp.GeometryUtil;

public class PieChartRenderer extends AbstractLabelLayout {
	/**
	 * Returns 0 when no series is hit; otherwise the point index plus 1 sits in the upper 16 bits.
	 * For example, with pointIndices[i] = 3 and j = 3, area 1 yields (4 << 16) + 3 + 1 = 262148,
	 * and area 0 yields 262144.
	 */
	@Override
	public int indexAtPoint(int area, Point point, float scaleX, float scaleY) {
		if (noPoints) {
			return 0;
		}
		boolean isPointOrLine = false;
		boolean flag = false;
		int dataCount = seriesData.length;
		int catIndex = 0;
		AffineTransform af = GeometryUtil.createTransform();
		af.setToScale(scaleX, scaleY);
		Shape2 sec = null;
		// The label lets a hit in either inner loop leave both loops at once, so the first
		// matching series wins.
		sec:
		for (int i = dataCount - 1; i >= 0; i--) {
			if (seriesData[i] == null) {
				continue;
			}
			int number = seriesData[i].count;

			Polygon tempPoly = seriesData[i].polygon;
			sec = af.createTransformedShape(seriesData[i].path);
			for (int j = 0; j < number; j++) {
				Rectangle stored = markerBounds[i][j];
				Rectangle bounds = new Rectangle();
				// Stored marker bounds are unscaled, so their position and size are scaled here:
				// (10, 20, 6, 6) at scale 2 becomes (20, 40, 12, 12).
				bounds.setBounds((int) (stored.getX() * scaleX), (int) (stored.getY() * scaleY),
						(int) (stored.getWidth() * scaleX), (int) (stored.getHeight() * scaleY));
				if (bounds.contains(point)) {
					flag = true;
					isPointOrLine = true;
					context.setTipInPointOrLine(isPointOrLine);
					// Upper 16 bits hold the point index + 1; other areas also add the category index + 1
					catIndex = (area == 0 || area == 2) ? ((pointIndices[i] + 1) << 16) : (j + ((pointIndices[i] + 1) << 16) + 1);
					break sec;
				}
			}
			// The outline test runs only when no marker matched and the series has fewer than
			// 10000 points.
			if (!flag && number < 10000) {
				for (int j = 0; j < number; j++) {
					if (!sec.contains(point)) {
						continue;
					} else {
						// Beyond lying inside the shape, the point's x must fall between vertex j
						// and vertex j + 1 in either order. The j + 1 bound stops the read at the
						// last vertex.
						if ((point.x >= tempPoly.xpoints[j] * scaleX && j + 1 < tempPoly.xpoints.length && point.x <= tempPoly.xpoints[j + 1] * scaleX)
								|| (point.x <= tempPoly.xpoints[j] * scaleX && j + 1 < tempPoly.xpoints.length && point.x >= tempPoly.xpoints[j + 1] * scaleX)) {
							isPointOrLine = false;
							context.setTipInPointOrLine(isPointOrLine);
							catIndex = (area == 0 || area == 2) ? ((pointIndices[i] + 1) << 16) : (j + ((pointIndices[i] + 1) << 16) + 1);
							break sec;
						}
					}
				}
			}
		}
		af.setToScale(-scaleX, -scaleY);
		return catIndex;
	}

	/**
	 * Series with a null entry, a zero-width scaled shape, or a count of 1 or less are not
	 * painted.
	 */
	@Override
	public void drawSeries(Graphics g, boolean isPrinting, int style, float scaleX, float scaleY) {
		if (noPoints) {
			return;
		}

		Graphics2D g2 = (Graphics2D) g;
		int shadowWidth = (int) (3 * scaleX);
		// The shadow is 3 units wide at the horizontal scale, but never less than 1: a scaleX of
		// 0.25 gives 0, which is raised to 1.
		shadowWidth = shadowWidth < 1 ? 1 : shadowWidth;

		AffineTransform af = GeometryUtil.createTransform();
		// These three palette values are read once and passed to every fill and line call below.
		int lsi = CellAttrUtil.getLastRowIndex(context.editHelper, context.chartIndex);
		int s = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
		int e = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
		Shape2 clip = null;
		int dataCount = seriesData.length;
		int count = 0;
		// Painting runs forward, so later series cover earlier ones, matching the reverse order of
		// the hit test.
		for (int i = 0; i < dataCount; i++) {
			if (seriesData[i] == null) {
				continue;
			}

			int fillIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[i], 66);
			int t = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[i], 72);
			int lineTag = CellAttrUtil.lookupAttrFlagged(context.editHelper, context.chartIndex, 655360, pointIndices[i], -182, false);
			af.setToScale(scaleX, scaleY);
			clip = af.createTransformedShape(seriesData[i].path);
			af.setToScale(-scaleX, -scaleY);
			Rectangle bounds = clip.getBounds();
			if (bounds.width > 0) {
				count = seriesData[i].count;
				if (count > 1) {
					// The shadow is drawn before the fill, so the fill covers the part of it under
					// the shape.
					if (lineTag == 1) {
						ColorUtil.drawShadow((Graphics2D) g, clip, 2, shadowWidth, style);
					}

					if (fillIndex == -1) {
						// The series' default fill, or its fill format, as the other renderers fill a series
						// (count, scheme and variant from the chart's palette settings).
						ColorUtil.fillDefault(pointIndices[i], g, clip, style, lsi, e, s, isPrinting);
					} else {
						ColorUtil.fillShape(context.editHelper, pointIndices[i], fillIndex, g, clip, null, null, -1, isPrinting, style, lsi, e, s);
					}
					if (!(t == -1)) {
						// The line format (key 72) is skipped when s is 1 and its line is automatic (-155 0).
						if (!(s == 1 && CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, t, -155) == 0)) {

							float scaleX1 = scaleX;
							float scaleY1 = scaleY;
							boolean flag = ColorUtil.needsScale(context.editHelper, t, false);
							if (flag) {
								g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
								scaleX1 *= 1.0F;
								scaleY1 *= 1.0F;
							}
							af.setToScale(scaleX1, scaleY1);
							clip = af.createTransformedShape(seriesData[i].path);
							af.setToScale(-scaleX1, -scaleY1);
							ColorUtil.drawPieLine(context.editHelper, t, g, clip, isPrinting, style, scaleX1);
							if (flag) {
								g2.scale(1, 1);
							}
						}
					} else {
						// With no line format, the default line is drawn unless s is 1.
						if (s == 1) {
							continue;
						}
						af.setToScale(scaleX, scaleY);
						clip = af.createTransformedShape(seriesData[i].path);
						af.setToScale(-scaleX, -scaleY);
						ColorUtil.drawPieBorder(g, clip, scaleX, style);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the series data first, then lays it out without the flag updateLayout accepts.
	 */
	@Override
	public void loadData() {
		update();
		super.updateLayout(false);
	}

}
