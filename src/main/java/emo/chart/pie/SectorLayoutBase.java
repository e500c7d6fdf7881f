/*
 * Turns each series' values into slice fractions and whole-number percentages, and builds handle
 * rectangles and arc edges for drawn sectors. rebuild makes one SliceHandles per series with
 * computePercentages, filling percentages as it goes. release clears every SliceHandles and drops
 * the list, and reset calls it before the inherited reset.
 */
package emo.chart.pie;

import com.android.java.awt.Rectangle;

import java.util.ArrayList;

import emo.cell.attr.CellValueUtil;

public abstract class SectorLayoutBase extends ChartSeriesRenderer{

	/**
	 * Holds SliceHandles in reverse series order; it is null after release until rebuild runs.
	 */
	protected ArrayList slices = new ArrayList();

	/**
	 * Holds one row per series with one entry per value; the entries of a row are adjusted to
	 * total 100.
	 */
	protected int percentages[][];

	protected void computePercentages(int seriesIndex, int maxPointNum, SliceHandles slice) {
		double sum = 0;
		double xs[] = CellValueUtil.createSequence(maxPointNum);
		double scales[] = context.getSeriesValues(pointIndices[seriesIndex]);
		boolean graphical = false;

		int posIndex = 0;
		double negSumPercentage = 0;
		double startPercentage = 0;
		slice.points = new ChartPart[scales.length];
		percentages[seriesIndex] = new int[scales.length];

		int numPercentages = percentages[seriesIndex].length;
		for (int i = 0; i < numPercentages; i++) {
			slice.points[i] = new ChartPart();
			double x = xs[i];
			double scale = scales[i];
			slice.points[i].index = i;
			// NaN, infinite and missing values count as 0. Negatives are flipped, so sum is the
			// total magnitude.
			if (!(Double.isNaN(scale)) && !(Double.isInfinite(scale)) && scale != missingValue && x != missingValue) {
				if (scale < 0) {
					scale = -scale;
					sum += scale;
				} else {
					sum += scale;
				}
			} else {
				scale = 0;
			}
			slice.points[i].scale = scale;
			double absSize = Math.abs(scale);

			// The strict comparison keeps the first of equal largest values as posIndex.
			if (absSize > startPercentage) {
				startPercentage = absSize;
				posIndex = i;
			}
			negSumPercentage += absSize;
		}
		// visible becomes true only when every usable value is 0; radius stores the total.
		graphical = (sum == 0);
		slice.visible = graphical;
		slice.radius = sum;

		int total = 0;
		for (int i = 0; i < numPercentages; i++) {
			if (slice.points[i].scale >= 0) {
				// Each slice gets its share of the total; a zero total gives every slice 0 instead
				// of dividing by zero.
				slice.points[i].startX = graphical ? 0 : slice.points[i].scale / sum;
				slice.points[i].startY = slice.points[i].startX;
			} else {
				slice.points[i].startX = 0;
			}
			// For values 1, 1, 1, each rounds to 33, so the total is 99 and index 0 receives 34.
			// If every value is 0, rounding NaN yields 0, so index 0 receives 100.
			percentages[seriesIndex][i] = (int) Math.round(Math.abs(slice.points[i].scale) / negSumPercentage * 100);
			total += percentages[seriesIndex][i];
		}
		// Give the rounding shortfall or excess to the largest slice
		if (total != 100) {
			percentages[seriesIndex][posIndex] += 100 - total;
		}
	}

	/**
	 * Angles are in degrees and negated, so with y growing down they turn counterclockwise. Points
	 * sit at the inner and outer radius at the start, end and middle angles around (padX, padY).
	 * For example, at angle 0 the start point is (padX + r, padY). Each rectangle's top-left
	 * corner is at its point, and handle 0 grows to 8 when enabled.
	 */
	protected void buildHandles(ChartPart part, double inRadius, double outRadius, double angle, double extent) {

		double rad = -Math.PI * angle / 180;
		float topInLegendX = (float) (part.padX + Math.cos(rad) * inRadius);
		float topInLegendY = (float) (part.padY + Math.sin(rad) * inRadius);
		float topOutLegendX = (float) (part.padX + Math.cos(rad) * outRadius);
		float topOutLegendY = (float) (part.padY + Math.sin(rad) * outRadius);

		rad = Math.PI * (-angle + extent) / 180;
		float bottomInLegendX = (float) (part.padX + Math.cos(rad) * inRadius);
		float bottomInLegendY = (float) (part.padY + Math.sin(rad) * inRadius);
		float bottomOutLegendX = (float) (part.padX + Math.cos(rad) * outRadius);
		float bottomOutLegendY = (float) (part.padY + Math.sin(rad) * outRadius);

		rad = Math.PI * (-angle + extent / 2) / 180;
		float middleInLegendX = (float) (part.padX + Math.cos(rad) * inRadius);
		float middleInLegendY = (float) (part.padY + Math.sin(rad) * inRadius);
		float middleOutLegendX = (float) (part.padX + Math.cos(rad) * outRadius);
		float middleOutLegendY = (float) (part.padY + Math.sin(rad) * outRadius);

		// Handles at the corners and edge midpoints of the sector
		if (part.enabled) {
			part.labelBounds[0] = new Rectangle((int) bottomInLegendX, (int) bottomInLegendY, 8, 8);
		} else {
			part.labelBounds[0] = new Rectangle((int) bottomInLegendX, (int) bottomInLegendY, 6, 6);
		}
		part.labelBounds[1] = new Rectangle((int) bottomOutLegendX, (int) bottomOutLegendY, 6, 6);
		part.labelBounds[2] = new Rectangle((int) middleOutLegendX, (int) middleOutLegendY, 6, 6);
		part.labelBounds[3] = new Rectangle((int) topOutLegendX, (int) topOutLegendY, 6, 6);
		part.labelBounds[4] = new Rectangle((int) topInLegendX, (int) topInLegendY, 6, 6);
		part.labelBounds[5] = new Rectangle((int) middleInLegendX, (int) middleInLegendY, 6, 6);
	}

	@Override
	public void reset() {
		// Releases the slices before the inherited reset runs.
		release();
		super.reset();
	}

	/**
	 * The inner arc runs from the start angle across the extent, and the outer arc runs back from
	 * the end angle, so the two join as one outline.
	 */
	protected void drawEdges(ChartPart part, double inRadius, double OuterRadius, double startAngle, double extent) {
		part.primaryTicks.layoutArc(part.padX, part.padY, inRadius, startAngle, extent, 2);
		part.secondaryTicks.layoutArc(part.padX, part.padY, OuterRadius, startAngle + extent, -extent, 2);
	}

	public void rebuild() {
		// With no series, the existing slices and percentages stay as they were.
		if (pointIndices == null || pointIndices.length <= 0) {
			return;
		}

		int numPoints = pointIndices.length;
		slices = new ArrayList();
		SliceHandles sh = null;
		int index = 0;
		// Data is loaded first when no points are known yet.
		if (this.pointCount == 0) {
			super.loadData();
		}
		int pointNum = 0;
		percentages = new int[numPoints][];
		for (int i = numPoints - 1; i >= 0; i--) {
			pointNum = context.getMaxPointNum();
			// Returning here leaves slices holding only the series built so far.
			if (pointNum == 0) {
				return;
			}
			sh = new SliceHandles();
			computePercentages(i, pointNum, sh);
			// index rises while i falls, so slices.get(0) belongs to the last series.
			slices.add(index, sh);
			index++;
		}
	}

	protected void release() {
		// Once slices is null, later calls do nothing.
		if (slices != null) {
			int count = slices.size();
			for (int i = 0; i < count; i++) {
				((SliceHandles) slices.get(i)).clear();
			}
			slices.clear();
			slices = null;
		}
	}

}
