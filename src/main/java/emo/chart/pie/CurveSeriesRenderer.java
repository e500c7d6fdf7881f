/*
 * Draws line-type chart series from the points held in each seriesData polygon, which are stored
 * unscaled: neighbouring points are joined by straight segments or by cubic curves from
 * buildCurvePath, then vertical min-to-max ranges and up/down bars are drawn between the first and
 * last series, then point markers. indexAtPoint hit-tests the selected marker, then the other
 * markers, then the up/down bars, then the segments, and encodes a hit as (series + 1) << 16,
 * adding point + 1 when a single point is meant. loadData clears upDownFlags, sets them again
 * through markUpDown, and computes margin, which drawSeries reads to widen its clip. expandBounds
 * repeats the curve choices at scale 1 and widens the axis ranges returned by
 * getAxis(...).getOrigin() when a curve goes past the plot bounds. buildCurvePath and hitTestArrow
 * reuse shared objects held in ColorUtil, so each result must be used before the next call.
 */
package emo.chart.pie;

import emo.chart.axis.AxisUtil;
import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;

import emo.ss.model.ShareObject;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.CubicCurve;
import unnamed.GraphicsState;
import unnamed.Paint2;
import unnamed.Shape2;
import unnamed.StrokeStyle;

public class CurveSeriesRenderer extends AbstractLabelLayout {
	/**
	 * Together with clipRect, lastPoint, startPoint and endPoint, this field is touched only by
	 * reset() in the code shown; drawSeries works with a local clipRect of the same name.
	 */
	Rectangle dirtyRect;
	Rectangle clipRect;
	Point lastPoint;
	Point startPoint;
	Point endPoint;
	/**
	 * Largest marker size in pixels, rebuilt by computeMargin during loadData. drawSeries widens
	 * the plot clip by half of it on the top and left, and by all of it in width and height, so
	 * markers centred on the plot edge are not cut.
	 */
	private int margin;

	/**
	 * Directions of the up/down bars drawn: bit 1 some bar goes up (last y >= first y), bit 2 some
	 * goes down. Cleared by loadData, ORed in by drawUpDownBars and markUpDown.
	 */
	protected int upDownFlags;

	/**
	 * Tests whether point falls inside an up/down bar between the first and last series, returning
	 * -getChartType2() on a hit and -1 otherwise. Each bar is centred on the first series' x and
	 * is computeBarWidth wide, as drawUpDownBars places it, and is built from unscaled polygon
	 * values before scaling. With flag 1 the direction of the hit bar goes to context.setUpDown (2
	 * or 1); with any other flag the bar becomes the selected item (27 or 26).
	 */
	private int hitTestArrow(int flag, Point point) {
		int index = -1;
		// Reset first, so a miss or a chart with fewer than two series leaves the up/down state at
		// 0.
		context.setUpDown(0);
		if (this.seriesData.length < 2) {
			return index;
		}
		float widthScale = context.getWidthScale();
		float heightScale = context.getHeightScale();

		Polygon polygon1 = this.seriesData[0].polygon;
		Polygon polygon2 = this.seriesData[this.seriesData.length - 1].polygon;
		// This is the longer of the two counts, but the test inside skips every index past the
		// shorter series, so only indices both series have are checked.
		int length = this.seriesData[0].count > this.seriesData[this.seriesData.length - 1].count
				? this.seriesData[0].count
				: this.seriesData[this.seriesData.length - 1].count;
		// Uses the same width as drawUpDownBars, so the hit areas line up with the drawn bars
		// horizontally.
		int lineWidth = computeBarWidth();

		for (int i = 0; i < length; ++i) {
			if (i < this.seriesData[0].count && i < this.seriesData[this.seriesData.length - 1].count) {
				int x = polygon1.xpoints[i];
				int height = Math.abs(polygon2.ypoints[i] - polygon1.ypoints[i]);
				// ColorUtil.hitRect is one shared rectangle; its bounds are overwritten for each
				// category before the contains test.
				Rectangle rect = ColorUtil.hitRect;
				// When the last series' y is the larger, the bar's top edge is the first series'
				// y. In the else branch the top edge is the last series' y, and the height is the
				// absolute difference in both branches.
				if (polygon2.ypoints[i] > polygon1.ypoints[i]) {
					// The bar is centred before scaling. With x 100, lineWidth 20 and widthScale
					// 1.5, the left edge is (100 - 10) * 1.5 = 135 and the width is 30; with an
					// odd lineWidth, the integer division drops half a unit.
					rect.setBounds((int) ((x - lineWidth / 2) * widthScale), (int) (polygon1.ypoints[i] * heightScale),
							(int) (lineWidth * widthScale), (int) (height * heightScale));
					if (rect.contains(point)) {
						if (flag != 1)
							context.setSelectedItem(27);
						else
							context.setUpDown(2);
						// A negative chart type keeps this result apart from the non-negative
						// point codes of indexAtPoint, which passes it on only when it is below
						// -1.
						return -getChartType2();
					}
				} else {
					rect.setBounds((int) ((x - lineWidth / 2) * widthScale), (int) (polygon2.ypoints[i] * heightScale),
							(int) (lineWidth * widthScale), (int) (height * heightScale));
					if (rect.contains(point)) {
						if (flag != 1)
							context.setSelectedItem(26);
						else
							context.setUpDown(1);
						return -getChartType2();
					}
				}
			}
		}
		return index;
	}

	/**
	 * Builds the cubic Bezier segment ending at point currIdx of series seriesIndex in unscaled
	 * polygon units, then scales all four points at the end. flag picks the form: 1 gives a first
	 * segment starting at leftIdx; a value below count - 1 gives a middle segment starting at
	 * leftMiddleIdx, with leftIdx as the point before it; anything else gives a last segment
	 * starting at leftMiddleIdx. rightMiddleIdx is the point after currIdx and is read only by the
	 * first two forms, and leftMiddleIdx is not read by the first form.
	 */
	private Shape2 buildCurvePath(int seriesIndex, int currIdx, int leftIdx, int leftMiddleIdx, int flag,
			int rightMiddleIdx, float scaleX, float scaleY) {
		int startX;
		int startY;
		int endX;
		int endY;

		float cpX1, cpY1, cpX2, cpY2;

		// control points lie one sixth of the neighbour distance away from the end points
		if (flag == 1) {
			startX = seriesData[seriesIndex].polygon.xpoints[leftIdx];
			startY = seriesData[seriesIndex].polygon.ypoints[leftIdx];
			endX = seriesData[seriesIndex].polygon.xpoints[currIdx];
			endY = seriesData[seriesIndex].polygon.ypoints[currIdx];

			// First control point: move from the start along ShapeUtils.angle(start, end) by a
			// sixth of the start-to-end distance. If that angle is 0 for start (0, 0) and end (60,
			// 0), cp1 is (10, 0).
			double angle12 = app.text.warp.ShapeUtils.angle(startX, startY, endX, endY);
			double distance12 = app.text.warp.ShapeUtils.distance((double) startX, (double) startY, (double) endX,
					(double) endY) / 6.0;
			cpX1 = (float) (startX + Math.cos(angle12) * distance12);
			cpY1 = (float) (distance12 * Math.sin(angle12) + startY);

			int rightX = seriesData[seriesIndex].polygon.xpoints[rightMiddleIdx];
			int rightY = seriesData[seriesIndex].polygon.ypoints[rightMiddleIdx];
			double angle13 = app.text.warp.ShapeUtils.angle(startX, startY, rightX, rightY);
			double distance13 = app.text.warp.ShapeUtils.distance((double) startX, (double) startY, (double) rightX,
					(double) rightY) / 6.0;
			// The second control point steps back from the end by a sixth of the start-to-right
			// distance, along the start-to-next direction rather than start-to-end, so the tangent
			// at currIdx follows the run toward rightMiddleIdx.
			cpX2 = (float) (endX - Math.cos(angle13) * distance13);
			cpY2 = (float) (endY - distance13 * Math.sin(angle13));
		} else if (flag < seriesData[seriesIndex].count - 1) {
			int leftX = seriesData[seriesIndex].polygon.xpoints[leftIdx];
			int leftY = seriesData[seriesIndex].polygon.ypoints[leftIdx];
			endX = seriesData[seriesIndex].polygon.xpoints[currIdx];
			endY = seriesData[seriesIndex].polygon.ypoints[currIdx];
			startX = seriesData[seriesIndex].polygon.xpoints[leftMiddleIdx];
			startY = seriesData[seriesIndex].polygon.ypoints[leftMiddleIdx];

			// Middle form: the start tangent follows the direction from leftIdx, the point before
			// the start, to the end, over a sixth of that distance. This equals the end tangent
			// the previous segment used at the same point, so consecutive curves join without a
			// kink.
			double angle12 = app.text.warp.ShapeUtils.angle(leftX, leftY, endX, endY);
			double distance12 = app.text.warp.ShapeUtils.distance((double) leftX, (double) leftY, (double) endX,
					(double) endY) / 6.0;
			cpX1 = (float) (startX + Math.cos(angle12) * distance12);
			cpY1 = (float) (distance12 * Math.sin(angle12) + startY);

			int rightX = seriesData[seriesIndex].polygon.xpoints[rightMiddleIdx];
			int rightY = seriesData[seriesIndex].polygon.ypoints[rightMiddleIdx];
			double angle13 = app.text.warp.ShapeUtils.angle(startX, startY, rightX, rightY);
			double distance13 = app.text.warp.ShapeUtils.distance((double) startX, (double) startY, (double) rightX,
					(double) rightY) / 6.0;
			cpX2 = (float) (endX - Math.cos(angle13) * distance13);
			cpY2 = (float) (endY - distance13 * Math.sin(angle13));
		} else {
			int leftX = seriesData[seriesIndex].polygon.xpoints[leftIdx];
			int leftY = seriesData[seriesIndex].polygon.ypoints[leftIdx];
			endX = seriesData[seriesIndex].polygon.xpoints[currIdx];
			endY = seriesData[seriesIndex].polygon.ypoints[currIdx];
			startX = seriesData[seriesIndex].polygon.xpoints[leftMiddleIdx];
			startY = seriesData[seriesIndex].polygon.ypoints[leftMiddleIdx];

			double angle12 = app.text.warp.ShapeUtils.angle(leftX, leftY, endX, endY);
			double distance12 = app.text.warp.ShapeUtils.distance((double) leftX, (double) leftY, (double) endX,
					(double) endY) / 6.0;
			cpX1 = (float) (startX + Math.cos(angle12) * distance12);
			cpY1 = (float) (distance12 * Math.sin(angle12) + startY);

			// Last form: no point follows currIdx, so the end tangent uses the start-to-end
			// direction itself.
			int atIdxX = seriesData[seriesIndex].polygon.xpoints[currIdx];
			int atIdxY = seriesData[seriesIndex].polygon.ypoints[currIdx];
			double angle13 = app.text.warp.ShapeUtils.angle(startX, startY, atIdxX, atIdxY);
			double distance13 = app.text.warp.ShapeUtils.distance((double) startX, (double) startY, (double) atIdxX,
					(double) atIdxY) / 6.0;
			cpX2 = (float) (endX - Math.cos(angle13) * distance13);
			cpY2 = (float) (endY - distance13 * Math.sin(angle13));
		}
		// The shared ColorUtil.sharedCurve object is overwritten and returned, so a caller must
		// use or copy the shape before calling again.
		CubicCurve curve = ColorUtil.sharedCurve;
		curve.setCurve(startX * scaleX, startY * scaleY, cpX1 * scaleX, cpY1 * scaleY, cpX2 * scaleX, cpY2 * scaleY,
				endX * scaleX, endY * scaleY);

		return curve;
	}

	/**
	 * For each category index, finds the smallest and largest unscaled y among all series with a
	 * value there and draws one vertical line between them. Attribute 77's line format is used
	 * when it is found, and a plain line otherwise. The loop runs over pointIndices.length series,
	 * so pointIndices must be no longer than seriesData.
	 */
	private void drawVerticalRanges(Graphics graphics, boolean isCornerHeadLabel, int drawFlag) {
		if (this.seriesData.length < 2) {
			return;
		}
		float scaleX = context.getWidthScale();
		float scaleY = context.getHeightScale();
		int maxIdx = context.getMaxPointNum();
		int seriesCount = pointIndices.length;

		int[] maxValues = new int[maxIdx];
		int[] minValues = new int[maxIdx];
		// The series that supplies each line's x: the first one seen with a value whose count
		// equals maxIdx, else series 0.
		int refSeriesIndex = -1;

		for (int idx = 0; idx < maxIdx; idx++) {
			int minValue = Integer.MAX_VALUE;
			// -Integer.MAX_VALUE is the "nothing found" marker, the same -2147483647 tested before
			// drawing. With y values 40, 70 and 55, the pair ends as min 40 and max 70.
			int maxValue = -Integer.MAX_VALUE;

			for (int i = 0; i < seriesCount; i++) {
				if (idx >= seriesData[i].count || !seriesData[i].hasValue(idx)) {
					continue;
				}

				if (refSeriesIndex == -1 && seriesData[i].count == maxIdx) {
					refSeriesIndex = i;
				}

				int val = seriesData[i].polygon.ypoints[idx];
				if (maxValue < val) {
					maxValue = val;
				}
				if (minValue > val) {
					minValue = val;
				}
			}

			maxValues[idx] = maxValue;
			minValues[idx] = minValue;
		}

		if (refSeriesIndex == -1) {
			refSeriesIndex = 0;
		}

		int attr77 = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), 77);

		for (int idx = 0; idx < maxIdx; idx++) {
			// Skips categories with no values and categories where min equals max, which includes
			// any category where only one series has a value.
			if (minValues[idx] == Integer.MAX_VALUE || maxValues[idx] == -2147483647
					|| minValues[idx] == maxValues[idx]) {
				continue;
			}

			int x = seriesData[refSeriesIndex].polygon.xpoints[idx];

			// Both drawers receive unscaled end points plus the scale factors.
			if (attr77 == -1) {
				ColorUtil.drawPlainLine(graphics, x, minValues[idx], x, maxValues[idx], scaleX, scaleY, drawFlag);
			} else {
				ColorUtil.drawAttrLine(context.editHelper, attr77, graphics, x, minValues[idx], x,
						maxValues[idx], isCornerHeadLabel, drawFlag, scaleX, scaleY);
			}
		}
	}

	/**
	 * Draws a box between the first and last series at each category where both have a value,
	 * centred on the first series' x and computeBarWidth wide, and ORs each box's direction into
	 * upDownFlags. Each box is filled first and outlined second, so the border is painted over the
	 * fill; each part uses an attribute format when one is found and default drawing otherwise.
	 */
	private void drawUpDownBars(Graphics graphics, boolean flag, int drawFlag) {
		if (this.seriesData.length < 2)
			return;
		float scaleX = context.getWidthScale();
		float scaleY = context.getHeightScale();
		Polygon firstSeriesPolygon = this.seriesData[0].polygon;
		Polygon lastSeriesPolygon = this.seriesData[this.seriesData.length - 1].polygon;
		int maxLength = this.seriesData[0].count > this.seriesData[this.seriesData.length - 1].count
				? this.seriesData[0].count
				: this.seriesData[this.seriesData.length - 1].count;

		int barWidth = computeBarWidth();

		// Format lookups are done once before the loop. Attributes 81 and 64 serve boxes whose
		// last y is not smaller than the first, with frame type -6; attributes 78 and 63 serve the
		// rest, with frame type -5.
		int attr63 = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), 63);
		int attr64 = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), 64);
		int attr78 = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), 78);
		int attr81 = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), 81);
		int startRow = emo.cell.attr.CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
		int endRow = emo.cell.attr.CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);
		for (int i = 0; i < maxLength; i++) {
			if (i < this.seriesData[0].count && i < this.seriesData[this.seriesData.length - 1].count) {
				if (!this.seriesData[0].hasValue(i) || !this.seriesData[this.seriesData.length - 1].hasValue(i)) {
					continue;
				}

				int x1 = firstSeriesPolygon.xpoints[i];
				int height = Math.abs(lastSeriesPolygon.ypoints[i] - firstSeriesPolygon.ypoints[i]);
				// A floor of 2 unscaled units keeps equal or nearly equal values visible: y values
				// 100 and 101 give 1, which is raised to 2.
				if (height < 2) {
					height = 2;
				}

				int y1, barType, topAttributeId, bottomAttributeId;
				// y1 is the smaller y, so the box grows downward from it by height.
				if (lastSeriesPolygon.ypoints[i] >= firstSeriesPolygon.ypoints[i]) {
					y1 = firstSeriesPolygon.ypoints[i];
					upDownFlags |= 1;
					barType = -6;
					topAttributeId = attr81;
					bottomAttributeId = attr64;
				} else {
					y1 = lastSeriesPolygon.ypoints[i];
					upDownFlags |= 2;
					barType = -5;
					topAttributeId = attr78;
					bottomAttributeId = attr63;
				}

				// drawUpDownBar's boolean argument is true when the last series' y is smaller than
				// the first's.
				if (bottomAttributeId == -1) {
					ColorUtil.drawUpDownBar(graphics, (x1 - barWidth / 2) * scaleX, y1 * scaleY, barWidth * scaleX,
							height * scaleY, lastSeriesPolygon.ypoints[i] < firstSeriesPolygon.ypoints[i], drawFlag,
							endRow, startRow);
				} else {
					Graphics2D g2d = (Graphics2D) graphics;
					ColorUtil.drawFrame(context.editHelper, barType, bottomAttributeId, graphics,
							(x1 - barWidth / 2) * scaleX, y1 * scaleY, barWidth * scaleX, height * scaleY, -1, flag,
							drawFlag, false);
				}

				if (topAttributeId == -1) {
					ColorUtil.drawBorderDefault(true, graphics, (x1 - barWidth / 2) * scaleX, y1 * scaleY,
							barWidth * scaleX, height * scaleY, flag, scaleX, drawFlag);
				} else {
					ColorUtil.drawBorder(true, context.editHelper, -1, topAttributeId, graphics,
							(x1 - barWidth / 2) * scaleX, y1 * scaleY, barWidth * scaleX, height * scaleY, -1.0F, -1,
							null, -1, flag, drawFlag, scaleX);
				}
			}
		}
	}

	/**
	 * Sets upDownFlags under the same rule as drawUpDownBars but without drawing, so the flags are
	 * known after loadData. Only categories where both the first and last series have values
	 * count.
	 */
	private void markUpDown() {
		if (this.seriesData.length < 2)
			return;
		Polygon firstSeriesPolygon = this.seriesData[0].polygon;
		Polygon lastSeriesPolygon = this.seriesData[this.seriesData.length - 1].polygon;

		int maxLength;
		if (this.seriesData[0].count > this.seriesData[this.seriesData.length - 1].count)
			maxLength = this.seriesData[0].count;
		else
			maxLength = this.seriesData[this.seriesData.length - 1].count;
		for (int i = 0; i < maxLength; ++i) {
			if (i < this.seriesData[0].count && i < this.seriesData[this.seriesData.length - 1].count) {
				if (!this.seriesData[0].hasValue(i)
						|| !this.seriesData[this.seriesData.length - 1].hasValue(i))
					continue;
				// For a percent-stacked chart with isSecondFlag set, setting i to maxLength ends
				// the loop at the first category both series fill, so no flag is set.
				if (this.isPercentStacked() && this.isSecondFlag()) {
					i = maxLength;
					continue;
				}

				if (lastSeriesPolygon.ypoints[i] >= firstSeriesPolygon.ypoints[i])
					upDownFlags |= 1;
				else
					upDownFlags |= 2;
			}
		}
	}

	/**
	 * Converts attribute -119 into a pixel width on the x axis. The span is widthFactor = 1 / (a /
	 * 100 + 1) axis units centred on value 0, and the result is the pixel distance between its two
	 * ends. With a = 150 the span is 1 / 2.5 = 0.4 units, from -0.2 to 0.2; if the axis maps one
	 * unit to 100 pixels, the width is 40. Callers treat the result as unscaled and multiply it by
	 * widthScale.
	 */
	private int computeBarWidth() {
		int attr119 = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(),
				-119);
		double widthFactor = 1 / (attr119 / 100.0 + 1);
		double startX = 0 - widthFactor / 2;
		double endX = widthFactor / 2;
		int startIndex = getAxis(false).valueToPixelDefault(startX);
		int endIndex = getAxis(false).valueToPixelDefault(endX);
		int width = endIndex - startIndex;
		return width;
	}

	/**
	 * Finds what lies under point, trying in order the selected point's marker, each marker from
	 * the last series to the first, the up/down bars, and then each line or curve segment. Returns
	 * 0 for no hit, a negative value from hitTestArrow, context.getDataIndex() for the selected
	 * marker, or (pointIndices[i] + 1) << 16 with j + 1 added when a point rather than the whole
	 * series is meant. For example, pointIndices[i] 1 and j 4 give 131077.
	 */
	@Override
	public int indexAtPoint(int strategy, Point point, float widthScale, float heightScale) {
		int pointIndex = 0;

		if (noPoints)
			return pointIndex;

		int currSeries = getSelectedSeries();
		int index0 = getSelectedPoint(currSeries);
		int index1 = indexOfPoint(currSeries);

		// Value 2 of attribute -196 switches segments to the gap-bridging rule that drawSeries
		// uses: a segment starts at the nearest earlier point with a value rather than always at j
		// - 1.
		int attr196 = emo.cell.attr.CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);

		int selectedHit = 0;
		// The selected marker is checked first, so it wins over overlapping markers of other
		// series. index0 is the point and index1 the seriesData position; an index0 of -1 skips
		// this test.
		if (index0 != -1 && ColorUtil.getPointBounds((int) (seriesData[index1].polygon.xpoints[index0] * widthScale),
				(int) (seriesData[index1].polygon.ypoints[index0] * heightScale)).contains(point)) {
			pointIndex = context.getDataIndex();
			context.setTipInPointOrLine(true);
			selectedHit = 1;
		}

		if (selectedHit == 0) {
			int mainChartType = context.getChartType();
			int mainChartSubType = context.getChartSubType();
			int chartType = context.getChartType();
			int chartSubType = context.getChartSubType();
			boolean foundPoint = false;

			int length = seriesData.length;

			// Runs from the last series down, the reverse of the order drawSeries paints markers
			// in, so the marker painted on top is found first.
			for (int i = length - 1; i >= 0; --i) {
				int pointCount = seriesData[i].count;
				for (int j = 0; j < pointCount; ++j) {
					Polygon polygon = seriesData[i].polygon;
					foundPoint = ColorUtil.getPointBounds((int) (polygon.xpoints[j] * widthScale),
							(int) (polygon.ypoints[j] * heightScale)).contains(point);
					if (!seriesData[i].hasValue(j)) {
						if (!this.stacked || i <= 0) {
							continue;
						}
						// stacked series: test the previous series' x with this series' y
						foundPoint = ColorUtil.getPointBounds(
								(int) (seriesData[i - 1].polygon.xpoints[j] * widthScale),
								(int) (polygon.ypoints[j] * heightScale)).contains(point);
					}

					if (foundPoint) {
						context.setTipInPointOrLine(true);
						// Strategies other than 0 and 2 return the point. Strategy 0 returns the
						// point within the current series and the series otherwise, and strategy 2
						// returns the series. With pointIndices[i] 1, the point code for j 4 is
						// 131077 and the series code is 131072.
						pointIndex = strategy != 0 && strategy != 2 ? j + (pointIndices[i] + 1 << 16) + 1
								: currSeries == pointIndices[i] && strategy == 0
										? j + (pointIndices[i] + 1 << 16) + 1
										: pointIndices[i] + 1 << 16;
						// Forcing i to -1 and j to pointCount ends both loops at the first hit.
						i = -1;
						j = pointCount;
					}
				}
			}

			if (!foundPoint) {
				// Bars are tested only under the condition they are drawn with: attribute -120
				// equal to 1 and a chart type other than 4.
				if (emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(),
						-120) == 1 && context.getChartType() != 4) {
					int arrowIndex = this.hitTestArrow(strategy, point);

					if (arrowIndex < -1) {
						return arrowIndex;
					}
				}

				for (int i = length - 1; i >= 0; --i) {

					// A per-series type, stored in the low 16 bits, overrides the chart's subtype.
					// chartType and mainChartType come from the same getter, so the fallback here
					// is chartSubType.
					int cType = emo.cell.attr.CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 655360,
							pointIndices[i], 16243);
					if (cType == -1) {
						cType = chartType == mainChartType ? chartSubType : mainChartSubType;
					} else {
						cType = cType & 0xFFFF;
					}

					// Smoothing is turned on by attribute 16397 equal to 1, or by its absence (-1)
					// on chart type 4 with subtype 3 or 4. For example, -1 on type 4 with subtype
					// 3 and 5 points gives 1, while the same with 2 points gives 0.
					int smoothAttr = emo.cell.attr.CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 655360,
							pointIndices[i], 16397);
					// curves only for series with more than two points
					int smooth = (smoothAttr != 1
							&& (smoothAttr != -1 || context.getChartType() != 4 || cType != 3 && cType != 4) ? 0 : 1)
							& (seriesData[i].count > 2 ? 1 : 0);

					int pointCount = seriesData[i].count;
					for (int j = 0; j < pointCount; ++j) {
						// Line format of point j, keyed (series << 16) + j, falling back to the
						// series line format under 72.
						int lineAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
								(pointIndices[i] << 16) + j, 74);
						if (lineAttr == -1) {
							lineAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
									pointIndices[i], 72);
						}

						int shape = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, lineAttr, -155);
						// The segment ending at j is tested only from j = 1 on, and only when its
						// line is shown: with a format, its -155 shape must not be 1; without one,
						// the chart must not be type 4 with subtype 0.
						if (j > 0 && (lineAttr != -1 && shape != 1
								|| lineAttr == -1 && (context.getChartType() != 4 || cType != 0))) {
							Polygon polygon = seriesData[i].polygon;
							// Gap-bridging case: walk back from j - 1 to the nearest point with a
							// value. With values at 0 and 3 only, j = 3 gives backIndex 0; if no
							// earlier point has a value, nothing is tested for this j.
							if (attr196 == 2 && !this.stacked && seriesData[i].hasValue(j)) {
								int backIndex;
								for (backIndex = j - 1; backIndex >= 0 && (backIndex >= seriesData[i].count
										|| !seriesData[i].hasValue(backIndex)); backIndex--) {
								}
								if (backIndex >= 0) {
									int leftIdx = -1;
									int rightIdx = -1;
									int position = -1;
									int leftMiddleIdx;
									int curved;

									// Chooses curve neighbours while skipping missing points.
									// leftMiddleIdx is the valued point before j, leftIdx the
									// valued point before that, and rightIdx the next valued point
									// after j, while position selects buildCurvePath's form. When
									// a needed neighbour cannot be found, the segment falls back
									// to straight (curved 0). drawSeries and expandBounds repeat a
									// matching selection.
									if (smooth != 0) {
										// At j = 1 the segment stays curved only if some later
										// point has a value.
										if (j == 1) {
											search: {
												if (seriesData[i].visible[j + 1]) {
													rightIdx = 1;
													position = j;
													leftIdx = 1;
												} else {
													if (!seriesData[i].visible[j + 1]) {
														for (int k = j + 1; k < seriesData[i].count; k++) {
															if (seriesData[i].hasValue(k)) {
																position = j;
																rightIdx = k;
																leftIdx = 1;
																break search;
															}
														}
													}
													leftIdx = -1;
												}
											}
											if (leftIdx == -1) {
												leftMiddleIdx = -1;
												curved = 0;
											} else {
												leftMiddleIdx = -1;
												curved = smooth;
											}
										} else if (j < seriesData[i].count - 1) {
											if (backIndex != 0) {
												leftMiddleIdx = backIndex;
												int k;
												while (true) {
													if (leftMiddleIdx < 0) {
														k = leftMiddleIdx;
														leftMiddleIdx = -1;
														break;
													}
													if (seriesData[i].hasValue(leftMiddleIdx)) {
														k = leftMiddleIdx - 1;
														break;
													}
													leftMiddleIdx--;
												}
												if (leftMiddleIdx == -1) {
													curved = 0;
													position = j;
												} else {
													for (; k >= 0; k--) {
														if (seriesData[i].hasValue(k)) {
															leftIdx = k;
															break;
														}
													}
													if (leftIdx == -1) {
														curved = 0;
														position = j;
													} else {
														position = j;
														curved = smooth;
													}
												}
											} else {
												// backIndex 0 leaves no valued point before it, so
												// the first-segment form (position 1) is used,
												// starting at backIndex.
												leftMiddleIdx = -1;
												leftIdx = backIndex;
												curved = smooth;
												position = 1;
											}
											if (curved != 0) {
												for (int k = j + 1; k < seriesData[i].count; k++) {
													if (seriesData[i].hasValue(k)) {
														rightIdx = k;
														break;
													}
												}
												// No valued point follows j, so the last-segment
												// form is used, and the segment stays curved only
												// when leftMiddleIdx was found.
												if (rightIdx == -1) {
													position = seriesData[i].count - 1;
													curved = leftMiddleIdx == -1 ? 0 : curved;
												}
											}
										} else if (backIndex != 0) {
											leftMiddleIdx = backIndex;
											while (true) {
												if (leftMiddleIdx < 0) {
													leftIdx = leftMiddleIdx;
													leftMiddleIdx = -1;
													break;
												}
												if (seriesData[i].hasValue(leftMiddleIdx)) {
													leftIdx = leftMiddleIdx - 1;
													break;
												}
												leftMiddleIdx--;
											}
											if (leftMiddleIdx == -1) {
												position = j;
												curved = 0;
												leftIdx = -1;
												rightIdx = -1;
											} else {
												while (true) {
													if (leftIdx < 0) {
														leftIdx = -1;
														break;
													}
													if (seriesData[i].hasValue(leftIdx)) {
														break;
													}
													leftIdx--;
												}
												if (leftIdx == -1) {
													rightIdx = -1;
													curved = 0;
													position = j;
												} else {
													position = j;
													rightIdx = -1;
													curved = smooth;
												}
											}
										} else {
											// The last point, with only point 0 before it, is
											// tested as straight.
											position = 1;
											rightIdx = -1;
											curved = 0;
											leftMiddleIdx = -1;
											leftIdx = backIndex;
										}
									} else {
										// With smoothing off, the segment is straight and the
										// neighbours are unused.
										curved = smooth;
										leftIdx = -1;
										rightIdx = -1;
										leftMiddleIdx = -1;
									}

									// Straight hits use a line area from backIndex to j in scaled,
									// truncated pixels.
									foundPoint = curved != 0
											? ColorUtil.getCurveHitArea(buildCurvePath(i, j, leftIdx, leftMiddleIdx,
													position, rightIdx, widthScale, heightScale)).contains(point)
											: ColorUtil.getLineHitArea((double) (int) (polygon.xpoints[backIndex] * widthScale),
													(double) (int) (polygon.ypoints[backIndex] * heightScale),
													(double) (int) (polygon.xpoints[j] * widthScale),
													(double) (int) (polygon.ypoints[j] * heightScale)).contains(point);
								}
							} else {
								// Contiguous case: the neighbours are fixed at j - 2, j - 1 and j
								// + 1. The segment is curved only when the ones its form needs
								// have values: j + 1 at j = 1, both j - 2 and j + 1 in the middle,
								// and j - 2 at the end. Otherwise the straight test runs from j -
								// 1 to j.
								int leftIdx = -1;
								int leftMiddleIdx = -1;
								int rightIdx = -1;
								int position = -1;
								int curved;
								if (smooth != 0) {
									if (j == 1) {
										if (!seriesData[i].hasValue(j + 1)) {
											curved = 0;
										} else {
											leftIdx = j - 1;
											rightIdx = j + 1;
											position = j;
											curved = smooth;
										}
									} else if (j < seriesData[i].count - 1) {
										if (seriesData[i].hasValue(j + 1) && seriesData[i].hasValue(j - 2)) {
											leftIdx = j - 2;
											leftMiddleIdx = j - 1;
											rightIdx = j + 1;
											position = j;
											curved = smooth;
										} else {
											curved = 0;
										}
									} else if (!seriesData[i].hasValue(j - 2)) {
										curved = 0;
									} else {
										leftIdx = j - 2;
										leftMiddleIdx = j - 1;
										position = j;
										curved = smooth;
									}
								} else {
									curved = smooth;
								}
								if (curved != 0) {
									foundPoint = ColorUtil.getCurveHitArea(buildCurvePath(i, j, leftIdx, leftMiddleIdx,
											position, rightIdx, widthScale, heightScale)).contains(point);
								} else {
									foundPoint = ColorUtil.getLineHitArea((double) (int) (polygon.xpoints[j - 1] * widthScale),
											(double) (int) (polygon.ypoints[j - 1] * heightScale),
											(double) (int) (polygon.xpoints[j] * widthScale),
											(double) (int) (polygon.ypoints[j] * heightScale)).contains(point);
								}
							}

							// A segment hit clears setTipInPointOrLine. Strategy 0 reports the
							// point only inside the current series, and every other strategy
							// reports the point.
							if (foundPoint) {
								context.setTipInPointOrLine(false);

								if (strategy == 0) {
									if (currSeries == pointIndices[i]) {
										pointIndex = ((pointIndices[i] + 1) << 16) + j + 1;
									} else {
										pointIndex = pointIndices[i] + 1 << 16;
									}
								} else {
									pointIndex = ((pointIndices[i] + 1) << 16) + j + 1;
								}

								i = -1;
								j = pointCount;
							}
						}
					}
				}
			}
		}

		return pointIndex;
	}

	/**
	 * Paints in three clipped phases, each starting from the state saved on entry. First come
	 * segments inside the plot area widened by margin, then the vertical ranges and up/down bars
	 * inside the exact plot area, then markers inside the widened area again. Coordinates come
	 * from seriesData polygons multiplied by widthScale and heightScale. drawMode sets colour
	 * handling: 1 means gray, 2 means black and white, and the LinkRangeDrawer preview flag and
	 * values above 90 have their own rules.
	 */
	@Override
	public void drawSeries(Graphics graphics, boolean isHeadRow, int drawMode, float widthScale,
			float heightScale) {
		if (noPoints)
			return;
		int maxIdx = context.getMaxPointNum();
		Graphics2D g2d = (Graphics2D) graphics;
		// Every restore below returns to this one saved state, so no phase's clip carries into the
		// next. The results of the later save calls are not kept.
		Object savedState = GraphicsState.save(graphics);
		Rectangle clipRect = context.getChartArea().getScaledBounds(widthScale, heightScale);
		int offsetY = context.getChartArea().getScaledY(heightScale);
		int offsetX = context.getChartArea().getScaledX(widthScale);

		Rectangle lastRect = new Rectangle();
		lastRect.setBounds(-offsetX, -offsetY, clipRect.width, clipRect.height);

		// The plot clip is widened by half the margin on the top and left, clamped at -offsetY and
		// -offsetX, and by the whole margin in height and width. With plot (30, 20, 400, 300) and
		// margin 10 the clip becomes (25, 15, 410, 310), then it is capped at
		// computeHeight(heightScale) - 3 and setWidth(widthScale) - 3.
		int newClipY = clipRect.y - margin / 2;
		if (clipRect.y - margin / 2 < -offsetY) {
			newClipY = -offsetY;
		}
		int newClipX = clipRect.x - margin / 2;
		if (clipRect.x - margin / 2 < -offsetX) {
			newClipX = -offsetX;
		}

		int newHeight = clipRect.height + margin;
		if (clipRect.y - margin / 2 < -offsetY) {
			newHeight = Math.abs(newClipY) + clipRect.height + margin;
		}
		int newWidth = clipRect.width + margin;
		if (clipRect.x - margin / 2 < -offsetX) {
			newWidth = Math.abs(newClipX) + clipRect.width + margin;
		}

		if (newHeight > context.computeHeight(heightScale) - 3) {
			newHeight = context.computeHeight(heightScale) - 3;
		}
		if (newWidth > context.setWidth(widthScale) - 3) {
			newWidth = context.setWidth(widthScale) - 3;
		}

		lastRect.y = newClipY;
		lastRect.x = newClipX;
		lastRect.height = newHeight;
		lastRect.width = newWidth;

		g2d.clipRect(lastRect.x, lastRect.y, lastRect.width, lastRect.height);

		int mainChartType = context.getChartType();
		int mainChartSubType = context.getChartSubType();
		int chartType = context.getChartType();
		int chartSubType = context.getChartSubType();

		// Value 2 turns on the gap-bridging path further down, which joins a point to the nearest
		// earlier point with a value.
		int attr = emo.cell.attr.CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);

		// Bit 0 of attribute -124 must be set for either segment path below to draw anything.
		boolean hasColorGradient = emo.cell.attr.CellAttrUtil.hasBit(emo.cell.attr.CellAttrUtil
				.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -124), 0);

		// Embedded charts size strokes and markers with a fixed 0.7 instead of widthScale.
		float strokeScale = context.isEmbedded() ? 0.7f : widthScale;
		// When hasData() is true, lines and markers may carry per-point formats keyed (series <<
		// 16) + point, looked up for each point; otherwise the series formats apply throughout.
		boolean isCornerHeadLabel = hasData();
		int seriesCount = pointIndices.length;

		Graphics2D uiGraphics = (Graphics2D) graphics;

		int attr165 = emo.cell.attr.CellAttrUtil.getLastRowIndex(context.editHelper, context.chartIndex);
		int startRow = emo.cell.attr.CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
		int endRow = emo.cell.attr.CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);

		for (int i = 0; i < seriesCount; ++i) {
			int cType = emo.cell.attr.CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 16243);
			if (cType == -1) {
				cType = chartType == mainChartType ? chartSubType : mainChartSubType;
			} else {
				cType = cType & 0xFFFF;
			}

			int attrAtSeriesPortion = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 72);
			int shape1 = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, attrAtSeriesPortion,
					-155);
			// A missing line shape defaults to 1 on chart type 4 with subtype 0.
			if (shape1 == -1 && context.getChartType() == 4 && context.getChartSubType() == 0) {
				shape1 = 1;
			}
			int borderStyle1 = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487,
					attrAtSeriesPortion, -154);
			float thickness1 = ColorUtil.getLineWidth(context.editHelper, -1, attrAtSeriesPortion);
			Color color1 = ColorUtil.getLineColor(context.editHelper, pointIndices[i], attrAtSeriesPortion, shape1,
					seriesCount, endRow, startRow);

			int attrAtDataPoint = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 30);
			int exciteScheme = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint,
					-163);

			boolean marked1 = ColorUtil.needsScale(context.editHelper, attrAtSeriesPortion, false);
			int smoothAttr = emo.cell.attr.CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 16397);
			// Same smoothing rule as indexAtPoint, with mainChartType standing in for
			// context.getChartType().
			int smooth = (smoothAttr != 1
					&& (smoothAttr != -1 || mainChartType != 4 || cType != 3 && cType != 4) ? 0 : 1)
					& (seriesData[i].count > 2 ? 1 : 0);

			for (int j = 0; j < maxIdx; ++j) {
				if (j >= seriesData[i].count)
					continue;
				int pointMarkerAttr;
				int pointLineAttr;
				if (isCornerHeadLabel) {
					pointLineAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
							(pointIndices[i] << 16) + j, 74);
					if (pointLineAttr == -1) {
						pointLineAttr = attrAtSeriesPortion;
					}
					pointMarkerAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
							(pointIndices[i] << 16) + j, 30);
					if (pointMarkerAttr == -1) {
						pointMarkerAttr = attrAtDataPoint;
					}
				} else {
					pointMarkerAttr = attrAtDataPoint;
					pointLineAttr = attrAtSeriesPortion;
				}
				// The series marker scheme is reused unless the point has its own marker format.
				int pointScheme = pointMarkerAttr == attrAtDataPoint ? exciteScheme
						: emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, pointMarkerAttr, -163);

				boolean marked2;
				Color color2;
				int shape2;
				int borderStyle2;
				float thickness2;
				// A point without its own line format shares the series line settings. One with
				// its own format reads only the shape, and drawLine gets -1, -1 and null for
				// thickness, style and colour.
				if (pointLineAttr == attrAtSeriesPortion) {
					marked2 = marked1;
					color2 = color1;
					shape2 = shape1;
					borderStyle2 = borderStyle1;
					thickness2 = thickness1;
				} else {
					shape2 = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, pointLineAttr, -155);
					borderStyle2 = -1;
					thickness2 = -1.0F;
					color2 = null;
					marked2 = ColorUtil.needsScale(context.editHelper, pointLineAttr, false);
				}

				int drawMode2;
				// Preview mode: a point with no marker format counts as scheme 1 on type 4 with
				// subtype 2 or 4, or on type 2 with subtype 0 to 2. Unless the scheme is 1 or the
				// shape is 2, the line is drawn in mode 2 instead; for example, line shape 3 with
				// scheme 0 uses mode 2.
				if (drawMode == emo.ss.linkrange.LinkRangeDrawer.previewFlag) {
					int shape = pointLineAttr == -1 && mainChartType == 4 && cType == 0 ? 1 : shape2;
					if (pointMarkerAttr == -1 && (mainChartType == 4 && (cType == 2 || cType == 4)
							|| mainChartType == 2 && (cType == 0 || cType == 1 || cType == 2))) {
						pointScheme = 1;
					}
					if (pointScheme != 1 && shape != 2) {
						drawMode2 = 2;
					} else {
						drawMode2 = drawMode;
					}
				} else {
					drawMode2 = drawMode;
				}

				// Whether point j has a value. It gates both segment paths, except that later
				// stacked series draw through missing values in the first path.
				boolean willDrawSegmentInSpline = seriesData[i].hasValue(j);
				int curved;
				if ((willDrawSegmentInSpline || this.stacked && i > 0) && j > 0) {
					int result = 1;
					// With smoothing, result is 0 only in gap-bridging mode (attribute -196 equal
					// to 2) when a neighbour the curve needs is missing. The first path then skips
					// the segment, and the bridging path below decides how to join it. Without gap
					// bridging, result stays 1.
					if (smooth != 0) {
						result = j == 1 ? !seriesData[i].hasValue(j + 1) && attr == 2 ? 0 : 1
								: j < seriesData[i].count - 1
										? seriesData[i].hasValue(j + 1) && seriesData[i].hasValue(j - 2) || attr != 2
												? 1 : 0
										: !seriesData[i].hasValue(j - 2) && attr == 2 ? 0 : 1;
					}

					// First path: a segment from j - 1 to j, which needs a value at j - 1 unless
					// this is a later stacked series. The curve neighbours are the fixed j - 2, j
					// - 1 and j + 1, as in indexAtPoint's contiguous case.
					if ((seriesData[i].hasValue(j - 1) && result != 0 || this.stacked && i > 0) && hasColorGradient) {
						int leftIdx = -1;
						int leftMiddleIdx = -1;
						int rightIdx = -1;
						int position = -1;
						if (smooth != 0) {
							if (j == 1) {
								if (!seriesData[i].hasValue(j + 1)) {
									curved = 0;
								} else {
									leftIdx = j - 1;
									rightIdx = j + 1;
									position = j;
									curved = smooth;
								}
							} else if (j < seriesData[i].count - 1) {
								if (seriesData[i].hasValue(j + 1) && seriesData[i].hasValue(j - 2)) {
									leftIdx = j - 2;
									leftMiddleIdx = j - 1;
									rightIdx = j + 1;
									position = j;
									curved = smooth;
								} else {
									curved = 0;
								}
							} else if (!seriesData[i].hasValue(j - 2)) {
								curved = 0;
							} else {
								leftIdx = j - 2;
								leftMiddleIdx = j - 1;
								position = j;
								curved = smooth;
							}
						} else {
							curved = smooth;
						}
						// Straight segment: with no line format, the default line is drawn from
						// pre-scaled integer ends, except on type 4 with subtype 0, where nothing
						// is drawn. With a format, drawLine receives unscaled ends plus the scale
						// factors.
						if (curved == 0) {
							if (pointLineAttr == -1 && (mainChartType != 4 || cType != 0)) {
								ColorUtil.drawDefaultLine(pointIndices[i], graphics,
										(int) (seriesData[i].polygon.xpoints[j - 1] * widthScale),
										(int) (seriesData[i].polygon.ypoints[j - 1] * heightScale),
										(int) (seriesData[i].polygon.xpoints[j] * widthScale),
										(int) (seriesData[i].polygon.ypoints[j] * heightScale), drawMode2, attr165,
										endRow, startRow, widthScale);
							} else if (pointLineAttr != -1) {
								float scaleX;
								float scaleY;
								if (marked2) {
									uiGraphics.scale(1.0F / 1.0F, 1.0F / 1.0F);
									scaleX = widthScale * 1.0F;
									scaleY = heightScale * 1.0F;
								} else {
									scaleY = heightScale;
									scaleX = widthScale;
								}
								ColorUtil.drawLine(true, context.editHelper, pointIndices[i], pointLineAttr,
										graphics, seriesData[i].polygon.xpoints[j - 1],
										seriesData[i].polygon.ypoints[j - 1], seriesData[i].polygon.xpoints[j],
										seriesData[i].polygon.ypoints[j], thickness2, borderStyle2, color2, shape2, 0,
										2, isHeadRow, drawMode2, scaleX, scaleY, attr165, endRow, startRow);
								if (marked2) {
									uiGraphics.scale(1.0F, 1.0F);
								}
							}
						} else if (pointLineAttr == -1 && (mainChartType != 4 || cType != 0) || pointLineAttr != -1) {
							float scaleX;
							float scaleY;
							if (marked2) {
								uiGraphics.scale(1.0F / 1.0F, 1.0F / 1.0F);
								scaleX = widthScale * 1.0F;
								scaleY = heightScale * 1.0F;
							} else {
								scaleY = heightScale;
								scaleX = widthScale;
							}
							// Curves are built directly in scaled coordinates and drawn in one
							// call.
							Shape2 curvePath = buildCurvePath(i, j, leftIdx, leftMiddleIdx, position, rightIdx, scaleX,
									scaleY);
							ColorUtil.drawCurveSegment(context.editHelper, pointIndices[i], pointLineAttr, graphics,
									curvePath, isHeadRow, drawMode2, attr165, endRow, startRow, scaleX);
							if (marked2) {
								uiGraphics.scale(1.0F, 1.0F);
							}
						}
					} else {
						// Nothing is drawn here; the bridging test below starts from the series'
						// smoothing flag.
						curved = smooth;
					}
				} else {
					curved = smooth;
				}

				// Gap-bridging path: joins j to the nearest earlier valued point, so missing
				// points are spanned. It reuses curved from above, so a segment judged straight
				// there stays straight here.
				if (attr == 2 && emo.cell.attr.CellAttrUtil.hasBit(emo.cell.attr.CellAttrUtil
						.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -124), 0) && !this.stacked
						&& willDrawSegmentInSpline) {
					// With values at 0, 1 and 4 only, j = 4 gives backIndex 1.
					int backIndex;
					for (backIndex = j - 1; backIndex >= 0
							&& (backIndex >= seriesData[i].count || !seriesData[i].hasValue(backIndex)); backIndex--) {
					}
					if (backIndex >= 0) {
						int leftIdx = -1;
						int leftMiddleIdx = -1;
						int rightIdx = -1;
						int position;

						// Neighbour choice matches indexAtPoint's gap-bridging case. leftMiddleIdx
						// is the first valued point at or before backIndex, leftIdx the next
						// valued point before it, and rightIdx the next valued point after j; a
						// missing neighbour makes the segment straight.
						if (curved != 0) {
							if (j == 1) {
								search: {
									if (seriesData[i].visible[j + 1]) {
										leftIdx = 1;
										rightIdx = 1;
										position = j;
									} else {
										if (!seriesData[i].visible[j + 1]) {
											for (int k = j + 1; k < seriesData[i].count; ++k) {
												if (seriesData[i].hasValue(k)) {
													leftIdx = 1;
													rightIdx = k;
													position = j;
													break search;
												}
											}
										}
										position = -1;
									}
								}
								curved = leftIdx == -1 ? 0 : curved;
							} else if (j < seriesData[i].count - 1) {
								if (backIndex != 0) {
									int k = backIndex;
									int next;
									while (true) {
										if (k < 0) {
											next = k;
											break;
										}
										if (seriesData[i].hasValue(k)) {
											next = k - 1;
											leftMiddleIdx = k;
											break;
										}
										k--;
									}
									if (leftMiddleIdx == -1) {
										curved = 0;
										position = j;
									} else {
										for (; next >= 0; next--) {
											if (seriesData[i].hasValue(next)) {
												leftIdx = next;
												break;
											}
										}
										if (leftIdx == -1) {
											curved = 0;
											position = j;
										} else {
											position = j;
										}
									}
								} else {
									// With no valued point before backIndex 0, the first-segment
									// form is used, starting at point 0.
									position = 1;
									leftIdx = backIndex;
								}
								if (curved != 0) {
									for (int k = j + 1; k < seriesData[i].count; ++k) {
										if (seriesData[i].hasValue(k)) {
											rightIdx = k;
											break;
										}
									}
									// Nothing valued follows j, so the last-segment form is used,
									// and the segment stays curved only if leftMiddleIdx was
									// found.
									if (rightIdx == -1) {
										position = seriesData[i].count - 1;
										curved = leftMiddleIdx == -1 ? 0 : curved;
									}
								}
							} else if (backIndex != 0) {
								int k = backIndex;
								int next;
								while (true) {
									if (k < 0) {
										next = k;
										break;
									}
									if (seriesData[i].hasValue(k)) {
										next = k - 1;
										leftMiddleIdx = k;
										break;
									}
									k--;
								}
								if (leftMiddleIdx == -1) {
									curved = 0;
									position = j;
								} else {
									for (; next >= 0; next--) {
										if (seriesData[i].hasValue(next)) {
											leftIdx = next;
											break;
										}
									}
									if (leftIdx == -1) {
										curved = 0;
										position = j;
									} else {
										position = j;
									}
								}
							} else {
								// The last point, with only point 0 before it, is drawn straight.
								position = 1;
								leftIdx = backIndex;
								curved = 0;
							}
						} else {
							position = -1;
						}

						// Straight ends run from backIndex rather than j - 1, so the line spans
						// the gap.
						if (curved == 0) {
							if (pointLineAttr == -1 && (mainChartType != 4 || cType != 0)) {
								ColorUtil.drawDefaultLine(pointIndices[i], graphics,
										(int) (seriesData[i].polygon.xpoints[backIndex] * widthScale),
										(int) (seriesData[i].polygon.ypoints[backIndex] * heightScale),
										(int) (seriesData[i].polygon.xpoints[j] * widthScale),
										(int) (seriesData[i].polygon.ypoints[j] * heightScale), drawMode2, attr165,
										endRow, startRow, widthScale);
							} else if (pointLineAttr != -1) {
								float scaleX;
								float scaleY;
								if (marked2) {
									uiGraphics.scale(1.0F / 1.0F, 1.0F / 1.0F);
									scaleX = widthScale * 1.0F;
									scaleY = heightScale * 1.0F;
								} else {
									scaleY = heightScale;
									scaleX = widthScale;
								}
								ColorUtil.drawLine(true, context.editHelper, pointIndices[i], pointLineAttr,
										graphics, seriesData[i].polygon.xpoints[backIndex],
										seriesData[i].polygon.ypoints[backIndex], seriesData[i].polygon.xpoints[j],
										seriesData[i].polygon.ypoints[j], thickness2, borderStyle2, color2, shape2, 0,
										2, isHeadRow, drawMode2, scaleX, scaleY, attr165, endRow, startRow);
								if (marked2) {
									uiGraphics.scale(1.0F, 1.0F);
								}
							}
						} else if (pointLineAttr == -1 && (mainChartType != 4 || cType != 0) || pointLineAttr != -1) {
							float scaleX;
							float scaleY;
							if (marked2) {
								uiGraphics.scale(1.0F / 1.0F, 1.0F / 1.0F);
								scaleX = widthScale * 1.0F;
								scaleY = heightScale * 1.0F;
							} else {
								scaleY = heightScale;
								scaleX = widthScale;
							}
							Shape2 curvePath = buildCurvePath(i, j, leftIdx, leftMiddleIdx, position, rightIdx, scaleX,
									scaleY);
							ColorUtil.drawCurveSegment(context.editHelper, pointIndices[i], pointLineAttr, graphics,
									curvePath, isHeadRow, drawMode2, attr165, endRow, startRow, scaleX);
							if (marked2) {
								uiGraphics.scale(1.0F, 1.0F);
							}
						}
					}
				}
			}
		}

		// Second phase: the exact plot clip keeps ranges and bars inside the plot.
		GraphicsState.restore(graphics, savedState);
		GraphicsState.save(graphics);

		g2d.clipRect(clipRect.x, clipRect.y, clipRect.width, clipRect.height);

		// Ranges are drawn when attribute -121 is 1. Bars are drawn when -120 is 1 and the chart
		// type is not 4, the same test loadData and indexAtPoint use.
		if (emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -121) == 1) {
			this.drawVerticalRanges(g2d, isHeadRow, drawMode);
		}

		if (emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -120) == 1
				&& context.getChartType() != 4) {
			this.drawUpDownBars(g2d, isHeadRow, drawMode);
		}

		GraphicsState.restore(graphics, savedState);
		GraphicsState.save(graphics);

		// Third phase: markers are drawn back inside the widened clip, so those on the plot edge
		// are drawn whole.
		g2d.clipRect(lastRect.x, lastRect.y, lastRect.width, lastRect.height);

		for (int i = 0; i < seriesCount; ++i) {
			int cType = emo.cell.attr.CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 16243);
			if (cType == -1) {
				cType = chartType == mainChartType ? chartSubType : mainChartSubType;
			} else {
				cType = cType & 0xFFFF;
			}

			int attrAtDataPoint = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 30);
			int attrAtSeriesPortion = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 72);
			// Marker sizing reads the shape under -153, not the -155 used for lines, and defaults
			// to 2.
			int shape1 = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, attrAtSeriesPortion,
					-153);
			if (shape1 == -1) {
				shape1 = 2;
			}

			Color defaultColor2;
			Color defaultColor1;
			Color formatColor2;
			Color formatColor1;
			int brush;
			int pen;
			int viewParamFlag;
			int age;
			int exciteScheme;

			// Series-level marker settings are resolved once per series only when per-point
			// formats are off. With them on, the per-point drawMarker calls below take formats
			// directly, and these values are zeroed.
			if (!isCornerHeadLabel) {
				exciteScheme = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint,
						-163);
				age = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint, -162);
				if (age == -1) {
					age = ColorUtil.getDefaultMarkerType(pointIndices[i]);
				}

				int viewStyle = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint,
						-161);
				if (exciteScheme == 0) {
					// Scheme 0 derives the size from the line shape: shape 2 gives (2 - 1) * 2 + 3
					// = 5, and with pixelScale 1 and strokeScale 0.7 the marker size is (int) 3.5
					// = 3.
					viewStyle = (shape1 - 1) * 2 + 3;
				}

				viewParamFlag = (int) (viewStyle * emo.unit.UnitUtil.pixelScale * strokeScale);

				int rcolor = emo.cell.attr.CellAttrUtil.readSharedInt(context.editHelper, 268435490, attrAtDataPoint, -157,
						false);
				// Integer.MAX_VALUE from readSharedInt selects the default marker colour, whose
				// index is shifted by 8 when startRow is 0.
				if (rcolor != Integer.MAX_VALUE) {
					formatColor1 = ShareObject.getColor(rcolor);
				} else {
					formatColor1 = ColorUtil.getDefaultMarkerColor(
							startRow == 0 ? pointIndices[i] + 8 : pointIndices[i], attr165, endRow, startRow, 0);
				}

				rcolor = emo.cell.attr.CellAttrUtil.readSharedInt(context.editHelper, 268435490, attrAtDataPoint, -156,
						false);
				if (rcolor != Integer.MAX_VALUE) {
					formatColor2 = ShareObject.getColor(rcolor);
				} else {
					formatColor2 = ColorUtil.getDefaultMarkerColor(
							startRow == 0 ? pointIndices[i] + 8 : pointIndices[i], attr165, endRow, startRow, 1);
				}

				// drawMode 1 grays both colours, 2 forces black on white, and preview with scheme
				// 0 paints both colours black.
				if (drawMode == 1) {
					formatColor1 = emo.pg.data.PresentationUtil.toGrayscale(formatColor1);
					formatColor2 = emo.pg.data.PresentationUtil.toGrayscale(formatColor2);
				} else if (drawMode == 2) {
					formatColor1 = Color.black;
					formatColor2 = Color.white;
				} else if (drawMode == emo.ss.linkrange.LinkRangeDrawer.previewFlag && exciteScheme == 0) {
					formatColor1 = Color.black;
					formatColor2 = Color.black;
				}

				// Draw modes above 90 paint in grayscale (as SurfaceFace does).
				if (drawMode > 90) {
					formatColor1 = emo.pg.data.PresentationUtil.toGrayscale(formatColor1);
					formatColor2 = emo.pg.data.PresentationUtil.toGrayscale(formatColor2);
				}

				pen = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint, -159);
				brush = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint, -158);

				// Scheme 0 with an outline marker type uses brush -2.
				if (exciteScheme == 0 && ColorUtil.isOutlineMarker(age)) {
					brush = -2;
				}

				// With no marker format, the colours come from the series colour and the brush is
				// -1, or -2 for outline marker types. The size comes from the line shape whatever
				// the scheme.
				if (attrAtDataPoint == -1) {
					defaultColor2 = ColorUtil.getSeriesColor(
							startRow == 0 ? pointIndices[i] + 8 : pointIndices[i], attr165, endRow, startRow);
					if (drawMode == 1) {
						defaultColor1 = emo.pg.data.PresentationUtil.toGrayscale(defaultColor2);
						defaultColor2 = emo.pg.data.PresentationUtil.toGrayscale(defaultColor1);
					} else if (drawMode == 2) {
						defaultColor1 = Color.black;
						defaultColor2 = Color.white;
					} else if (drawMode == emo.ss.linkrange.LinkRangeDrawer.previewFlag) {
						defaultColor1 = Color.BLACK;
						defaultColor2 = Color.black;
					} else {
						defaultColor1 = defaultColor2;
					}

					if (drawMode > 90) {
						defaultColor1 = emo.pg.data.PresentationUtil.toGrayscale(defaultColor1);
						defaultColor2 = emo.pg.data.PresentationUtil.toGrayscale(defaultColor2);
					}

					brush = -1;
					if (ColorUtil.isOutlineMarker(ColorUtil.getDefaultMarkerType(pointIndices[i]))) {
						brush = -2;
					}

					viewStyle = (shape1 - 1) * 2 + 3;
					viewParamFlag = (int) (viewStyle * emo.unit.UnitUtil.pixelScale * strokeScale);
				} else {
					defaultColor2 = null;
					defaultColor1 = null;
				}

				// Marker types other than 6 and 7 use a 1-unit stroke scaled by strokeScale, and
				// those two take their width from viewStyle. A new StrokeStyle is set only when
				// strokeDiffers reports a change, and its properties are then recorded in
				// ColorUtil's static stroke fields.
				if (age != 6 && age != 7) {
					if (ColorUtil.strokeDiffers(((Graphics2D) graphics).getStroke(),
							ColorUtil.scaleWidth(1.0F, strokeScale), 2, 2, 10.0F, null, 0.0F)) {
						((Graphics2D) graphics)
								.setStroke(new StrokeStyle(ColorUtil.scaleWidth(1.0F, strokeScale), 2, 2));
						ColorUtil.strokeCap = ColorUtil.defaultStroke.getEndCap();
						ColorUtil.strokeJoin = ColorUtil.defaultStroke.getLineJoin();
						ColorUtil.strokeWidth = ColorUtil.scaleWidth(1.0F, strokeScale);
						ColorUtil.strokeDash = ColorUtil.defaultStroke.getDashArray();
						ColorUtil.strokeMiterLimit = ColorUtil.defaultStroke.getMiterLimit();
						ColorUtil.strokeDashPhase = ColorUtil.defaultStroke.getDashPhase();
					}
				} else {
					int thin = ColorUtil.getMarkerStrokeWidth(viewStyle);
					if (ColorUtil.strokeDiffers(((Graphics2D) graphics).getStroke(),
							ColorUtil.scaleWidth((float) thin, strokeScale), 2, 2, 10.0F, null, 0.0F)) {
						((Graphics2D) graphics)
								.setStroke(new StrokeStyle(ColorUtil.scaleWidth((float) thin, strokeScale)));
						ColorUtil.strokeCap = 2;
						ColorUtil.strokeJoin = 2;
						ColorUtil.strokeWidth = ColorUtil.scaleWidth((float) thin, strokeScale);
						ColorUtil.strokeDash = null;
						ColorUtil.strokeMiterLimit = 10.0F;
						ColorUtil.strokeDashPhase = 0.0F;
					}
				}
			} else {
				// Per-point mode: the per-point drawMarker calls do not read these values, so they
				// are zeroed.
				viewParamFlag = 0;
				age = 0;
				exciteScheme = 0;
				pen = 0;
				formatColor2 = null;
				defaultColor1 = null;
				brush = 0;
				defaultColor2 = null;
				formatColor1 = null;
			}

			for (int j = 0; j < maxIdx; ++j) {
				// Skips points whose scaled centre lies outside the exact plot rectangle, with one
				// extra pixel allowed at the bottom. Markers centred inside may still spill into
				// the widened clip.
				if (j >= seriesData[i].count
						|| (int) (seriesData[i].polygon.ypoints[j] * heightScale) < clipRect.y) {
					continue;
				} else if ((int) (seriesData[i].polygon.ypoints[j] * heightScale) > clipRect.y + clipRect.height + 1) {
					continue;
				} else if ((int) (seriesData[i].polygon.xpoints[j] * widthScale) < clipRect.x) {
					continue;
				} else if ((int) (seriesData[i].polygon.xpoints[j] * widthScale) > clipRect.x + clipRect.width) {
					continue;
				}

				int pointMarkerAttr;
				if (isCornerHeadLabel) {
					pointMarkerAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
							(pointIndices[i] << 16) + j, 30);
					if (pointMarkerAttr == -1) {
						pointMarkerAttr = attrAtDataPoint;
					}
				} else {
					pointMarkerAttr = attrAtDataPoint;
				}

				int pointLineAttr;
				if (isCornerHeadLabel) {
					pointLineAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
							(pointIndices[i] << 16) + j, 74);
					if (pointLineAttr == -1) {
						pointLineAttr = attrAtSeriesPortion;
					}
				} else {
					pointLineAttr = attrAtSeriesPortion;
				}

				// Marker shape for the point, taken from its own line format when it has one.
				int shape2;
				if (pointLineAttr == attrAtSeriesPortion) {
					shape2 = shape1;
				} else {
					shape2 = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, pointLineAttr, -153);
					if (shape2 == -1) {
						shape2 = 2;
					}
				}

				// Markers need a value at j unless the chart is stacked. With no marker format,
				// the default marker is skipped on type 4 with subtype 2 or 4 and on type 2 with
				// subtype 0 to 2. A formatted marker is drawn in series mode only when its scheme
				// is not 1.
				if (seriesData[i].hasValue(j) || this.stacked) {
					if (pointMarkerAttr == -1 && (mainChartType != 4 || cType != 2 && cType != 4)
							&& (mainChartType != 2 || cType != 0 && cType != 1 && cType != 2)) {
						if (isCornerHeadLabel) {
							ColorUtil.drawMarker(pointIndices[i], graphics,
									(int) (seriesData[i].polygon.xpoints[j] * widthScale),
									(int) (seriesData[i].polygon.ypoints[j] * heightScale), shape2, strokeScale,
									drawMode, seriesCount, endRow, startRow, false);
						} else {
							ColorUtil.drawMarker(graphics, age, (int) (seriesData[i].polygon.xpoints[j] * widthScale),
									(int) (seriesData[i].polygon.ypoints[j] * heightScale), viewParamFlag,
									defaultColor1, defaultColor2, -1, brush, false);
						}
					} else if (pointMarkerAttr != -1) {
						if (isCornerHeadLabel) {
							ColorUtil.drawMarker(context.editHelper, pointIndices[i], pointMarkerAttr,
									graphics, (int) (seriesData[i].polygon.xpoints[j] * widthScale),
									(int) (seriesData[i].polygon.ypoints[j] * heightScale), false, shape2,
									strokeScale, drawMode, attr165, endRow, startRow);
						} else if (exciteScheme != 1) {
							ColorUtil.drawMarker(graphics, age, (int) (seriesData[i].polygon.xpoints[j] * widthScale),
									(int) (seriesData[i].polygon.ypoints[j] * heightScale), viewParamFlag,
									formatColor1, formatColor2, pen, brush, false);
						}
					}
				}
			}
		}

		// Leaves the graphics as it was on entry.
		GraphicsState.restore(graphics, savedState);
	}

	/**
	 * Clears upDownFlags and refreshes data and layout. When up/down bars are on (-120 equal to 1
	 * and chart type not 4), it sets the flags through markUpDown, then recomputes margin, which
	 * drawSeries needs for its clip.
	 */
	@Override
	public void loadData() {
		this.upDownFlags = 0;
		update();
		super.updateLayout(false);
		int gapWidth = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(),
				-120);

		if (gapWidth == 1 && context.getChartType() != 4) {
			markUpDown();
		}
		computeMargin();

	}

	/**
	 * Clears the five Rectangle and Point fields before the superclass reset.
	 */
	@Override
	public void reset() {
		this.dirtyRect = null;
		this.clipRect = null;
		this.lastPoint = null;
		this.startPoint = null;
		this.endPoint = null;
		super.reset();
	}

	/**
	 * Refreshes data and layout, then returns true when expandBounds widened an axis range to fit
	 * overshooting curves.
	 */
	@Override
	public boolean updateAxisRange() {
		update();
		super.computeLayout(false, false);
		return expandBounds();
	}

	/**
	 * Repeats drawSeries' segment choices without drawing, builds each curved segment at scale 1
	 * and grows the plot rectangle to cover its bounds. Overflow on the left or right (chart type
	 * 4 only) and on the top or bottom is converted back to axis values and written into
	 * getAxis(...).getOrigin(), widening min or max according to isReversed, isLeading and
	 * isTrailing. Returns true if any end changed.
	 */
	protected boolean expandBounds() {
		boolean updated = false;
		if (noPoints)
			return updated;

		int maxLength = context.getMaxPointNum();
		int length = pointIndices.length;
		int attr = emo.cell.attr.CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);

		boolean hasColorGradient = emo.cell.attr.CellAttrUtil.hasBit(emo.cell.attr.CellAttrUtil
				.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -124), 0);

		Rectangle chartArea = context.getChartArea().getPlotBounds();
		int minX = chartArea.x;
		int minY = chartArea.y;
		int maxX = chartArea.x + chartArea.width;
		int maxY = chartArea.y + chartArea.height;

		for (int i = 0; i < length; ++i) {
			int smoothAttr = emo.cell.attr.CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 16397);
			// Same smoothing rule as drawSeries, except that the subtype test reads the chart's
			// own subtype.
			int smooth = (smoothAttr != 1 && (smoothAttr != -1 || context.getChartType() != 4
					|| context.getChartSubType() != 3 && context.getChartSubType() != 4) ? 0 : 1)
					& (seriesData[i].count > 2 ? 1 : 0);

			for (int j = 0; j < maxLength; ++j) {
				if (j >= seriesData[i].count) {
					continue;
				}

				boolean willDrawSegmentInSpline = seriesData[i].hasValue(j);
				if ((willDrawSegmentInSpline || this.stacked && i > 0) && j > 0) {
					int result = 1;
					if (smooth != 0) {
						result = j == 1 ? !seriesData[i].hasValue(j + 1) && attr == 2 ? 0 : 1
								: j < seriesData[i].count - 1
										? seriesData[i].hasValue(j + 1) && seriesData[i].hasValue(j - 2) || attr != 2
												? 1 : 0
										: !seriesData[i].hasValue(j - 2) && attr == 2 ? 0 : 1;
					}

					int curved;
					if ((seriesData[i].hasValue(j - 1) && result != 0 || this.stacked && i > 0) && hasColorGradient) {
						int leftIdx = -1;
						int leftMiddleIdx = -1;
						int rightIdx = -1;
						int position = -1;
						if (smooth != 0) {
							if (j == 1) {
								if (!seriesData[i].hasValue(j + 1)) {
									curved = 0;
								} else {
									leftIdx = j - 1;
									rightIdx = j + 1;
									position = j;
									curved = smooth;
								}
							} else if (j < seriesData[i].count - 1) {
								if (seriesData[i].hasValue(j + 1) && seriesData[i].hasValue(j - 2)) {
									leftIdx = j - 2;
									leftMiddleIdx = j - 1;
									rightIdx = j + 1;
									position = j;
									curved = smooth;
								} else {
									curved = 0;
								}
							} else if (!seriesData[i].hasValue(j - 2)) {
								curved = 0;
							} else {
								leftIdx = j - 2;
								leftMiddleIdx = j - 1;
								position = j;
								curved = smooth;
							}
						} else {
							curved = smooth;
						}
						// Only curves are measured; this continue also skips the gap-bridging
						// check for this j.
						if (curved == 0) {
							continue;
						}
						// Bounds at scale 1 are in unscaled polygon units. A curve spanning y 40
						// to 90 against a plot top of 50 lowers minY to 40.
						Rectangle rect = buildCurvePath(i, j, leftIdx, leftMiddleIdx, position, rightIdx, 1.0F, 1.0F)
								.getBounds();

						int tmpMaxX = rect.x + rect.width;
						int tmpMaxY = rect.height + rect.y;

						minX = rect.x < minX ? rect.x : minX;
						minY = rect.y < minY ? rect.y : minY;
						maxX = tmpMaxX > maxX ? tmpMaxX : maxX;
						maxY = tmpMaxY > maxY ? tmpMaxY : maxY;
					} else {
						curved = smooth;
					}

					// Gap-bridging curves are measured too, with neighbours chosen as in
					// drawSeries.
					if (attr == 2 && emo.cell.attr.CellAttrUtil.hasBit(emo.cell.attr.CellAttrUtil
							.findAttrIndex(context.editHelper, context.chartIndex, 196608, getChartType2(), -124), 0)
							&& !this.stacked && willDrawSegmentInSpline) {
						int backIndex;
						for (backIndex = j - 1; backIndex >= 0 && (backIndex >= seriesData[i].count
								|| !seriesData[i].hasValue(backIndex)); backIndex--) {
						}
						if (backIndex >= 0) {
							int leftIdx = -1;
							int rightIdx = -1;
							int position = -1;
							int leftMiddleIdx;

							if (curved != 0) {
								if (j == 1) {
									search: {
										if (seriesData[i].visible[j + 1]) {
											rightIdx = 1;
											position = j;
											leftIdx = 1;
										} else {
											if (!seriesData[i].visible[j + 1]) {
												for (int k = j + 1; k < seriesData[i].count; ++k) {
													if (seriesData[i].hasValue(k)) {
														position = j;
														rightIdx = k;
														leftIdx = 1;
														break search;
													}
												}
											}
											leftIdx = -1;
										}
									}
									if (leftIdx == -1) {
										leftMiddleIdx = -1;
										curved = 0;
									} else {
										leftMiddleIdx = -1;
									}
								} else if (j < seriesData[i].count - 1) {
									if (backIndex != 0) {
										leftMiddleIdx = backIndex;
										int k;
										while (true) {
											if (leftMiddleIdx < 0) {
												k = leftMiddleIdx;
												leftMiddleIdx = -1;
												break;
											}
											if (seriesData[i].hasValue(leftMiddleIdx)) {
												k = leftMiddleIdx - 1;
												break;
											}
											leftMiddleIdx--;
										}
										if (leftMiddleIdx == -1) {
											curved = 0;
											position = j;
										} else {
											for (; k >= 0; k--) {
												if (seriesData[i].hasValue(k)) {
													leftIdx = k;
													break;
												}
											}
											if (leftIdx == -1) {
												curved = 0;
												position = j;
											} else {
												position = j;
											}
										}
									} else {
										leftIdx = backIndex;
										position = 1;
										leftMiddleIdx = -1;
									}
									if (curved != 0) {
										for (int k = j + 1; k < seriesData[i].count; ++k) {
											if (seriesData[i].hasValue(k)) {
												rightIdx = k;
												break;
											}
										}
										if (rightIdx == -1) {
											position = seriesData[i].count - 1;
											curved = leftMiddleIdx == -1 ? 0 : curved;
										}
									}
								} else if (backIndex != 0) {
									// backIndex itself walks back here to the first valued point,
									// and leftIdx starts just before it.
									while (true) {
										if (backIndex < 0) {
											leftIdx = backIndex;
											backIndex = -1;
											break;
										}
										if (seriesData[i].hasValue(backIndex)) {
											leftIdx = backIndex - 1;
											break;
										}
										backIndex--;
									}
									if (backIndex == -1) {
										position = j;
										leftMiddleIdx = backIndex;
										curved = 0;
										leftIdx = -1;
										rightIdx = -1;
									} else {
										while (true) {
											if (leftIdx < 0) {
												leftIdx = -1;
												break;
											}
											if (seriesData[i].hasValue(leftIdx)) {
												break;
											}
											leftIdx--;
										}
										if (leftIdx == -1) {
											rightIdx = -1;
											leftMiddleIdx = backIndex;
											curved = 0;
											position = j;
										} else {
											position = j;
											rightIdx = -1;
											leftMiddleIdx = backIndex;
										}
									}
								} else {
									position = 1;
									rightIdx = -1;
									leftMiddleIdx = -1;
									leftIdx = backIndex;
									curved = 0;
								}
							} else {
								leftIdx = -1;
								rightIdx = -1;
								leftMiddleIdx = -1;
							}
							if (curved != 0) {
								Rectangle rect = buildCurvePath(i, j, leftIdx, leftMiddleIdx, position, rightIdx, 1.0F,
										1.0F).getBounds();

								int tmpMaxX = rect.x + rect.width;
								int tmpMaxY = rect.height + rect.y;

								minX = rect.x < minX ? rect.x : minX;
								minY = rect.y < minY ? rect.y : minY;
								maxX = tmpMaxX > maxX ? tmpMaxX : maxX;
								maxY = tmpMaxY > maxY ? tmpMaxY : maxY;
							}
						}
					}
				}
			}
		}

		// The x range is widened only for chart type 4. Overflow past the left edge raises max on
		// a reversed trailing axis or lowers min on a non-reversed leading one, and the right edge
		// is checked only on a trailing axis. x values are stored unrounded.
		if (context.getChartType() == 4) {
			// X change
			DataRange xrAxis = getAxis(false).getOrigin();
			if (minX < chartArea.x) {
				double min = getAxis(false).pixelToValue(minX);
				if (getAxis(false).isReversed() && getAxis(false).isTrailing()) {
					if (min > xrAxis.max) {
						xrAxis.max = min;
						updated = true;
					}
				} else if (!getAxis(false).isReversed() && getAxis(false).isLeading()) {
					if (min < xrAxis.min) {
						xrAxis.min = min;
						updated = true;
					}
				}
			}

			if (getAxis(false).isTrailing() && maxX > chartArea.x + chartArea.width) {
				double max = getAxis(false).pixelToValue(maxX);
				if (getAxis(false).isReversed() && getAxis(false).isLeading()) {
					if (max < xrAxis.min) {
						xrAxis.min = max;
						updated = true;
					}
				} else if (!getAxis(false).isReversed() && getAxis(false).isTrailing()) {
					if (max > xrAxis.max) {
						xrAxis.max = max;
						updated = true;
					}
				}
			}
		}

		// Y change
		DataRange yrAxis = getAxis(true).getOrigin();
		// On a non-reversed y axis, overflow above the top raises max, and a reversed axis lowers
		// min. New ends are rounded with roundValue(2, ...) and written into the object returned
		// by getOrigin().
		if (minY < chartArea.y) {
			// Example: with a plot top of 50, a curve reaching y 40 that pixelToValue maps to
			// 104.567, on a non-reversed trailing axis with max 100, sets max to that value
			// rounded to two places.
			double min = getAxis(true).pixelToValue(minY);
			if (getAxis(true).isReversed() && getAxis(true).isLeading()) {
				if (min < yrAxis.min) {
					yrAxis.min = AxisUtil.roundToPlaces(2, min);
					updated = true;
				}
			} else if (!getAxis(true).isReversed() && getAxis(true).isTrailing()) {
				if (min > yrAxis.max) {
					yrAxis.max = AxisUtil.roundToPlaces(2, min);
					updated = true;
				}
			}
		}

		// Bottom overflow mirrors the top: a reversed trailing axis raises max, and a non-reversed
		// leading one lowers min.
		if (maxY > chartArea.y + chartArea.height) {
			double max = getAxis(true).pixelToValue(maxY);
			if (getAxis(true).isReversed() && getAxis(true).isTrailing()) {
				if (max > yrAxis.max) {
					yrAxis.max = AxisUtil.roundToPlaces(2, max);
					updated = true;
				}
			} else if (!getAxis(true).isReversed() && getAxis(true).isLeading()) {
				if (max < yrAxis.min) {
					yrAxis.min = AxisUtil.roundToPlaces(2, max);
					updated = true;
				}
			}
		}

		return updated;
	}

	/**
	 * Sets margin to the largest marker size that will be drawn. That covers each series' own
	 * marker when its scheme is not 1 and the marker is shown, and, when hasData() is true, each
	 * per-point marker shown. A noPoints chart returns before the reset, leaving the previous
	 * margin in place.
	 */
	protected void computeMargin() {
		if (noPoints)
			return;
		int mainChartType = context.getChartType();
		int mainChartSubType = context.getChartSubType();
		int chartType = context.getChartType();
		int chartSubType = context.getChartSubType();

		margin = 0;
		int length = pointIndices.length;
		int maxLength = context.getMaxPointNum();

		boolean isCornerHeadLabel = hasData();
		float scaleX = context.getWidthScale();
		// Embedded charts size markers with 0.7, as drawSeries does.
		if (context.isEmbedded()) {
			scaleX = 0.7f;
		}
		for (int i = 0; i < length; ++i) {
			int cType = emo.cell.attr.CellAttrUtil.lookupSubOtherOrDefault(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 16243);
			if (cType == -1) {
				cType = chartType == mainChartType ? chartSubType : mainChartSubType;
			} else {
				cType = cType & 0xFFFF;
			}

			int attrAtDataPoint = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 30);
			int attrAtSeriesPortion = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360,
					pointIndices[i], 72);
			int shape1 = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, attrAtSeriesPortion,
					-153);
			if (shape1 == -1) {
				shape1 = 2;
			}

			int exciteScheme = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint,
					-163);
			int viewStyle = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, attrAtDataPoint,
					-161);

			// Same size formula as drawSeries: shape 2 gives 5 units before pixelScale and scaleX.
			// Without a marker format, the shape formula applies whatever the scheme.
			if (exciteScheme == 0) {
				viewStyle = (shape1 - 1) * 2 + 3;
			}
			int viewParamFlag = (int) (viewStyle * emo.unit.UnitUtil.pixelScale * scaleX);
			if (attrAtDataPoint == -1) {
				viewParamFlag = (int) (((shape1 - 1) * 2 + 3) * emo.unit.UnitUtil.pixelScale * scaleX);
			}

			if (exciteScheme != 1 && (attrAtDataPoint == -1 && (mainChartType != 4 || cType != 2 && cType != 4)
					&& (mainChartType != 2 || cType != 0 && cType != 1 && cType != 2) || attrAtDataPoint != -1)) {
				margin = margin > viewParamFlag ? margin : viewParamFlag;
			}

			// Per-point sizes matter only when per-point formats are on.
			if (isCornerHeadLabel == false) {
				continue;
			}

			for (int j = 0; j < maxLength; ++j) {
				int pointMarkerAttr;
				int pointLineAttr;
				if (isCornerHeadLabel) {
					pointMarkerAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
							(pointIndices[i] << 16) + j, 30);
					if (pointMarkerAttr == -1) {
						pointMarkerAttr = attrAtDataPoint;
					}
					pointLineAttr = emo.cell.attr.CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680,
							(pointIndices[i] << 16) + j, 74);
					if (pointLineAttr == -1) {
						pointLineAttr = attrAtSeriesPortion;
					}
				} else {
					pointMarkerAttr = attrAtDataPoint;
					pointLineAttr = attrAtSeriesPortion;
				}

				int shape2;
				if (pointLineAttr == attrAtSeriesPortion) {
					shape2 = shape1;
				} else {
					shape2 = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, pointLineAttr, -153);
					if (shape2 == -1) {
						shape2 = 2;
					}
				}

				int pointSize;
				// A point sharing the series marker format reuses the series size; otherwise its
				// own scheme and style are read the same way.
				if (pointMarkerAttr == attrAtDataPoint) {
					pointSize = viewParamFlag;
				} else {
					int pointScheme = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490,
							pointMarkerAttr, -163);
					int pointStyle = emo.cell.attr.CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490,
							pointMarkerAttr, -161);
					if (pointScheme == 0) {
						pointStyle = (shape2 - 1) * 2 + 3;
					}
					pointSize = (int) (pointStyle * emo.unit.UnitUtil.pixelScale * scaleX);
					if (pointMarkerAttr == -1) {
						pointSize = (int) (((shape2 - 1) * 2 + 3) * emo.unit.UnitUtil.pixelScale * scaleX);
					}
				}

				// Counts points with a value, or all points when stacked, whose marker would be
				// drawn. margin keeps the running maximum, so sizes 3, 7 and 5 leave 7.
				if ((seriesData[i].hasValue(j) || stacked)
						&& (pointMarkerAttr == -1 && (mainChartType != 4 || cType != 2)
								&& (mainChartType != 2 || cType != 0 && cType != 1 && cType != 2)
								|| pointMarkerAttr != -1)) {
					if (margin > pointSize) {
						pointSize = margin;
					}
					margin = pointSize;
				}
			}
		}
	}

}
