/*
 * Renders one data point of a 3D chart as a solid. Its base is an elliptical outline, and its
 * other end is either a single point or a scaled copy of that outline. refresh drives everything:
 * it resolves fill and stroke attributes, builds the two outline rows in cells, and finds the
 * silhouette from a reference point with computeExtent. It then builds the faces and the edge and
 * rim segments, and shades the faces. drawSeries later uses extent2 to pick which side faces, end
 * faces and segments to paint, so refresh must run before it.
 */
package app.chart.layout;

import com.android.java.awt.Color;

import emo.ss.model.ShareObject;

import java.util.ArrayList;

import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.PathBuilder;

import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.ChartView;
import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;

public class SegmentRenderer extends Surface3D {
	/**
	 * Result of computeExtent: lower silhouette index, upper silhouette index, bulge flag, and 1
	 * if the reference point lies inside the base outline (else 0).
	 */
	protected int[] extent2;
	/**
	 * Painters built by buildSegments: four when the reference point is outside the base outline,
	 * one when it is inside.
	 */
	protected ShadowPainter[] segments;

	/**
	 * Finds the two base-outline points that span the widest angle seen from a reference point;
	 * these mark the silhouette of the solid.
	 */
	private int[] computeExtent() {
		double cx, cy;
		// Subtypes divisible by 3 take the reference point from the first point of the end row;
		// the others ask the chart for the label position of this point.
		if (chart.getChartModel().getChartSubType() % 3 == 0) {
			cx = cells[1][0].getX();
			cy = cells[1][0].getY();
		} else {
			cx = chart.getLabelPosition(angle, startIndex, index, center.getX(), center.getY(), center.getZ())[0];
			cy = chart.getLabelPosition(angle, startIndex, index, center.getX(), center.getY(), center.getZ())[1];
		}

		int len = cells[0].length;
		double maxAngle = 0.0D;
		int first = 0, second = 0;
		// find the two outline points spanning the widest angle seen from the center
		for (int i = 0; i < len - 1; ++i) {
			double alpha = Math.atan2(cells[0][i].getY() - cy, cells[0][i].getX() - cx);
			for (int j = i + 1; j < len; ++j) {
				double theta = Math.atan2(cells[0][j].getY() - cy, cells[0][j].getX() - cx);
				double angle = Math.abs(theta - alpha);
				// Differences above pi are folded back, so points at -170 and 170 degrees count as
				// 20 degrees apart, not 340.
				if (angle > Math.PI) {
					angle = 2 * Math.PI - angle;
				}
				if (angle > maxAngle) {
					first = i;
					second = j;
					maxAngle = angle;
				}
			}
		}
		// The pair is reordered so that minI <= maxI; with fewer than two points, both stay 0.
		int maxI = first, minI = second;
		if (maxI < minI) {
			maxI = second;
			minI = first;
		}
		double x_minI = cells[0][minI].getX(), y_minI = cells[0][minI].getY();
		double x_maxI = cells[0][maxI].getX(), y_maxI = cells[0][maxI].getY();
		// The point halfway between the two indices stands for the arc between them. Squared
		// distances keep the order of true distances without a square root.
		double x_avg = cells[0][(minI + maxI) / 2].getX();
		double y_avg = cells[0][(minI + maxI) / 2].getY();
		double distMin = Math.pow(x_minI - cx, 2.0D) + Math.pow(y_minI - cy, 2.0D);
		double distMax = Math.pow(x_maxI - cx, 2.0D) + Math.pow(y_maxI - cy, 2.0D);
		double distMid = Math.pow(x_avg - cx, 2.0D) + Math.pow(y_avg - cy, 2.0D);

		// Flag 1 means that middle point is farther from the reference point than both ends, 2
		// means nearer than both, and 0 anything else, ties included.
		int flag = 0;
		if (distMid > distMin && distMid > distMax) {
			flag = 1;
		} else if (distMid < distMin && distMid < distMax) {
			flag = 2;
		}

		// The base outline is closed into a polygon only to test whether the reference point falls
		// inside it.
		PathBuilder path = new PathBuilder(1);
		path.moveTo((float) cells[0][0].getX(), (float) cells[0][0].getY());
		for (int i = 1; i < len; ++i) {
			path.lineTo((float) cells[0][i].getX(), (float) cells[0][i].getY());
		}
		path.close();

		return new int[] { minI, maxI, flag, path.contains(cx, cy) ? 1 : 0 };
	}

	/**
	 * Builds the outline lines from extent2, so computeExtent must have run first.
	 */
	private void buildSegments() {
		double x = chart.getCenterX2();
		double y = chart.getCenterY2();
		double baseValue = 0;
		// Subtypes 1, 2, 4 and 5 compare angle with 0; the others compare it with the upper bound
		// of the first value axis. drawSeries repeats this rule and must stay in step with it.
		if (chart.getChartModel().getChartSubType() != 1 && chart.getChartModel().getChartSubType() != 2 && chart.getChartModel().getChartSubType() != 4 && chart.getChartModel().getChartSubType() != 5)
			baseValue = chart.getChartModel().getChartArea().getValueAxis(0).getUpperBound();
		if (extent2[3] == 0) {
			ShadowPainter[] painter = new ShadowPainter[4];
			Point3D[] segment1 = new Point3D[2];
			Point3D[] segment2 = new Point3D[2];
			Point3D[][] segment3;

			// The first two painters are the straight edges joining base and end at the two
			// silhouette indices.
			segment1[0] = cells[0][extent2[0]];
			segment1[1] = cells[1][extent2[0]];
			painter[0] = new ShadowPainter(segment1, x, y, depth);

			segment2[0] = cells[0][extent2[1]];
			segment2[1] = cells[1][extent2[1]];
			painter[1] = new ShadowPainter(segment2, x, y, depth);

			// The arc between the silhouette indices is used when angle is at or above baseValue
			// on a normal axis (or below it on a reversed one) and the bulge flag agrees with the
			// sign of the elevation. drawSeries tests the same condition for its side faces.
			if ((angle >= baseValue && !chart.getChartModel().getChartArea().getValueAxis(0).isReversed() || angle < baseValue && chart.getChartModel().getChartArea().getValueAxis(0).isReversed())
					&& (extent2[2] == 1 && chart.getContext().getElevation() > 0 || (extent2[2] == 2 && chart.getContext().getElevation() < 0))) {
				// Inclusive span from minI to maxI; for example, minI 2 and maxI 5 give 4 points
				// per row.
				segment3 = new Point3D[2][extent2[1] - extent2[0] + 1];
				for (int j = 0; j < segment3[0].length; ++j) {
					segment3[0][j] = cells[0][extent2[0] + j];
					segment3[1][j] = cells[1][extent2[0] + j];
				}
				painter[2] = new ShadowPainter(segment3[0], x, y, depth);
				painter[3] = new ShadowPainter(segment3[1], x, y, depth);
			} else {
				// Otherwise the complementary arc is walked from minI down to 0, then from the
				// last point down to maxI. For example, 8 points with minI 2 and maxI 5 give size
				// 6, filled from indices 2, 1, 0, 7, 6, 5.
				segment3 = new Point3D[2][cells[0].length - extent2[1] + extent2[0] + 1];
				for (int j = extent2[0]; j >= 0; --j) {
					segment3[0][extent2[0] - j] = cells[0][j];
					segment3[1][extent2[0] - j] = cells[1][j];
				}
				for (int j = cells[0].length - 1; j >= extent2[1]; --j) {
					segment3[0][extent2[0] + cells[0].length - j] = cells[0][j];
					segment3[1][extent2[0] + cells[0].length - j] = cells[1][j];
				}

				painter[2] = new ShadowPainter(segment3[0], x, y, depth);
				painter[3] = new ShadowPainter(segment3[1], x, y, depth);
			}

			segments = painter;
		} else {
			// With the reference point inside the base outline, one painter covers the whole base
			// outline.
			ShadowPainter[] painter = new ShadowPainter[1];
			painter[0] = new ShadowPainter(cells[0], x, y, depth);
			segments = painter;
		}
	}

	/**
	 * Shades each side face by its distance around the ring from the brightest face and gives the
	 * two end faces fixed colours. The same rule runs once for fill and once for stroke.
	 */
	private void applyColors() {
		int len = cells[0].length;
		// Integer division truncates toward zero, so rotations from 0 to 119 all give side 0 (as PieRenderer lights its faces).
		int side = (chart.getContext().getRotationY() - 30) / 90;
		// deg moves the brightest face one more quarter turn once the rotation passes side's start
		// by over 30. For example, rotation 20 gives side 0, deg 0 and, with 36 faces, offset
		// 225*36/360 = 22. Rotation 150 gives side 1, deg 1 (60 > 30) and offset 45*36/360 = 4.
		int deg = (chart.getContext().getRotationY() - side * 90 > 30 ? 1 : 0);
		// index of the side face that receives the most light
		int offset = (225 + (side + deg) * 90) % 360 * len / 360;

		ChartView cm = chart.getChartModel();
		Color fillColor = ChartProjection.pickColor(cm, seriesIndex, fillAttr, chart.getChartModel().getChartType(), true);
		Color strokeColor = ChartProjection.pickColor(cm, seriesIndex, fillAttr, chart.getChartModel().getChartType(), false);

		if (fillColor != null) {
			int red = fillColor.getRed();
			int green = fillColor.getGreen();
			int blue = fillColor.getBlue();
			// Index len is one end face, painted black, and len+1 the other, at 75% of the colour,
			// so faces needs len + 2 entries. Adding 0.5 before the int cast rounds each channel
			// to the nearest value.
			faces[len].setFillColor(Color.black);
			faces[len + 1].setFillColor(ShareObject.getColor((int) (red * 0.75 + 0.5), (int) (green * 0.75 + 0.5), (int) (blue * 0.75 + 0.5)));

			for (int i = 0; i < len; ++i) {
				int delta = Math.abs(i - offset);

				// Distance wraps around the ring; for example, 36 faces, offset 22 and face 4 give
				// 18, which becomes 17.
				if (delta >= len / 2)
					delta = len - delta - 1;
				// Brightness falls off linearly with distance and never drops below 0.64. With 36
				// faces and offset 22, face 22 gets 1.0, face 25 about 0.83, and face 30 gets
				// 0.56, which is raised to 0.64.
				double light = 1.0 - delta * 2.0 / len;

				if (!(light > 0.64D))
					light = 0.64D;
				faces[i].setFillColor(ShareObject.getColor((int) (red * light + 0.5), (int) (green * light + 0.5), (int) (blue * light + 0.5)));
			}
		}

		// Stroke colours follow the fill rule exactly, so the two loops must change together.
		if (strokeColor != null) {
			int red = strokeColor.getRed();
			int green = strokeColor.getGreen();
			int blue = strokeColor.getBlue();
			faces[len].setStrokeColor(Color.black);
			faces[len + 1].setStrokeColor(ShareObject.getColor((int) (red * 0.75 + 0.5), (int) (green * 0.75 + 0.5), (int) (blue * 0.75 + 0.5)));

			for (int i = 0; i < len; ++i) {
				int delta = Math.abs(i - offset);

				if (delta >= len / 2)
					delta = len - delta - 1;
				double light = 1.0 - delta * 2.0 / len;

				if (!(light > 0.64D))
					light = 0.64D;
				faces[i].setStrokeColor(ShareObject.getColor((int) (red * light + 0.5), (int) (green * light + 0.5), (int) (blue * light + 0.5)));
			}
		}
	}

	/**
	 * Paints the chosen side faces, then whichever end faces the view shows, then every segment.
	 * It relies on refresh having set extent2, segments and the face colours.
	 */
	@Override
	public void drawSeries(Graphics g, boolean alpha, int type, float x, float y) {
		ChartView cm = chart.getChartModel();
		double baseValue = 0;
		if (chart.getChartModel().getChartSubType() != 1 && chart.getChartModel().getChartSubType() != 2 && chart.getChartModel().getChartSubType() != 4 && chart.getChartModel().getChartSubType() != 5)
			baseValue = chart.getChartModel().getChartArea().getValueAxis(0).getUpperBound();
		boolean dataVisible = false;
		int row = CellAttrUtil.getOptionValue(cm.editHelper, cm.chartIndex);

		int len = cells[0].length;
		// When faces[0] has no colour at all, only the two end faces are outlined. This happens
		// when applyColors was skipped or pickColor gave null for both.
		if (faces[0].getStrokeColor() == null && faces[0].getFillColor() == null) {
			faces[len].drawOutline(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, strokeAttr, alpha, type, row, x, y);
			faces[len + 1].drawOutline(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, strokeAttr, alpha, type, row, x, y);
		} else {
			if (extent2[3] == 0) {
				// Same arc choice as buildSegments: faces minI to maxI - 1, or else minI down to 0
				// plus maxI up to len - 1.
				if ((angle >= baseValue && !chart.getChartModel().getChartArea().getValueAxis(0).isReversed() || angle < baseValue && chart.getChartModel().getChartArea().getValueAxis(0).isReversed())
						&& (extent2[2] == 1 && chart.getContext().getElevation() > 0 || (extent2[2] == 2 && chart.getContext().getElevation() < 0))) {
					for (int i = extent2[0]; i < extent2[1]; ++i)
						faces[i].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, false, true);
				} else {
					for (int i = extent2[0]; i >= 0; --i)
						faces[i].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, false, true);
					for (int i = extent2[1]; i < len; ++i)
						faces[i].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, false, true);
				}
			} else {
				// With the reference point inside the outline, every side face is painted.
				for (int i = 0; i < len; ++i)
					faces[i].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, false, true);
			}

			// Subtypes above 2 other than 6 paint only end len. They do so when angle is below
			// baseValue on a normal axis (or at or above it on a reversed one), and the face must
			// be front-facing unless the subtype is 3.
			if (chart.getChartModel().getChartSubType() > 2 && chart.getChartModel().getChartSubType() != 6) {
				if ((angle < baseValue && !chart.getChartModel().getChartArea().getValueAxis(0).isReversed() || angle >= baseValue && chart.getChartModel().getChartArea().getValueAxis(0).isReversed())
						&& (chart.getChartModel().getChartSubType() == 3 || isFrontFacing(false))) {
					faces[len].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, true, true);
					dataVisible = true;
				}
			} else if (angle >= baseValue && !chart.getChartModel().getChartArea().getValueAxis(0).isReversed() || angle < baseValue && chart.getChartModel().getChartArea().getValueAxis(0).isReversed()) {
				// At or above baseValue, end len is painted when it does not face up and the
				// elevation is not 90. Subtypes 1 and 2 also paint end len+1 when it faces up, and
				// there dataVisible follows isFrontFacing.
				if (chart.getChartModel().getChartSubType() == 1 || chart.getChartModel().getChartSubType() == 2) {
					// && binds before ||, so elevation -90 paints this end regardless of its
					// facing.
					if (!faces[len].isUpward() && chart.getContext().getElevation() != 90 || chart.getContext().getElevation() == -90) {
						faces[len].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, true, true);
						dataVisible = isFrontFacing(false);
					}
					if (faces[len + 1].isUpward() && chart.getContext().getElevation() != -90 || chart.getContext().getElevation() == 90) {
						faces[len + 1].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, true, true);
					}
				} else {
					if (!faces[len].isUpward() && chart.getContext().getElevation() != 90 || chart.getContext().getElevation() == -90) {
						faces[len].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, true, true);
						dataVisible = true;
					}
				}
			} else if (chart.getChartModel().getChartSubType() == 1 || chart.getChartModel().getChartSubType() == 2) {
				// Below baseValue the tests flip: end len is painted when it faces up or the
				// elevation is 90. For subtypes 1 and 2, end len+1 is painted when it faces down
				// or the elevation is -90.
				if (faces[len].isUpward() || chart.getContext().getElevation() == 90) {
					faces[len].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, true, true);
					dataVisible = isFrontFacing(false);
				}
				if (!faces[len + 1].isUpward() || chart.getContext().getElevation() == -90) {
					faces[len + 1].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, true, true);
				}
			} else {
				if (faces[len].isUpward() || chart.getContext().getElevation() == 90) {
					faces[len].paintDetailed(cm.editHelper, cm.chartIndex, g, seriesIndex, -9, fillAttr, strokeAttr, alpha, type, row, x, y, true, true);
					dataVisible = true;
				}
			}

			// dataVisible stays false when no end face was painted, or for subtypes 1 and 2 when
			// it was not front-facing.
			if (!dataVisible)
				chart.toggleColumnFlag(startIndex, 0);
			if (extent2[3] == 1)
				chart.toggleColumnFlag(startIndex, 1);
		}

		// Segments are drawn in every case and after all faces, so their lines lie over the faces.
		len = segments.length;
		for (int i = 0; i < len; ++i)
			segments[i].draw(g, cm.editHelper, -9, strokeAttr, alpha, type, row, x, y);
	}

	/**
	 * Builds both outline rows in cells from an ellipse. Subtypes 3 to 5 lay it in the Y-Z plane
	 * with the value along X; the others lay it in the X-Z plane with the value along Y.
	 */
	@Override
	protected void initFaces() {
		int len = chart.getContext().getCountX() * chart.getContext().getCountZ();
		// Gap percentages become fractions, so 150 gives 1.5.
		double gapX = chart.getContext().getGapWidth() / 100.0;
		double gapZ = chart.getContext().getGapDepth() / 100.0;

		double a, b;
		double centerX, centerZ;
		if (chart.getChartModel().getChartSubType() == 0) {
			// Half-width is the bar width over (gap + count). For example, width 60, 50% and
			// count 1 give 20. Subtypes 1, 2, 4 and 5 use 1 instead of the count.
			a = 0.5 * chart.getBarWidth() / (gapX + chart.getContext().getCountX());
			b = 0.5 * chart.getBarWidth() / (gapZ + chart.getContext().getCountZ());
			centerX = center.getX();
			centerZ = center.getZ();
		} else {
			if (chart.getChartModel().getChartSubType() >= 1 && chart.getChartModel().getChartSubType() <= 2) {
				a = 0.5 * chart.getBarWidth() / (gapX + 1.0);
				b = 0.5 * chart.getBarWidth() / (gapZ + 1.0);
				centerX = center.getX();
				centerZ = center.getZ();
			} else {
				if (chart.getChartModel().getChartSubType() == 3) {
					// Subtype 3 sizes by slot width over gap plus count, and takes the ellipse
					// centre from center's Y, since the ellipse spans Y here.
					a = 0.5 * chart.getSlotWidth() / (gapX + chart.getContext().getCountX());
					b = 0.5 * chart.getSlotWidth() / (gapZ + chart.getContext().getCountZ());
					centerX = center.getY();
					centerZ = center.getZ();
				} else {
					if (chart.getChartModel().getChartSubType() >= 4 && chart.getChartModel().getChartSubType() <= 5) {
						a = 0.5 * chart.getSlotWidth() / (gapX + 1.0);
						b = 0.5 * chart.getSlotWidth() / (gapZ + 1.0);
						centerX = center.getY();
						centerZ = center.getZ();
					} else {
						// Subtypes from 6 up size like subtypes 1 and 2.
						a = 0.5 * chart.getBarWidth() / (gapX + 1.0);
						b = 0.5 * chart.getBarWidth() / (gapZ + 1.0);
						centerX = center.getX();
						centerZ = center.getZ();
					}
				}
			}
		}

		// The box top is shifted by depthPercent of b, so only 100 centres the ellipse on centerZ.
		// For example, 50 puts the top at centerZ - b/2 and the bottom at centerZ + 1.5b.
		ArrayList<double[]> ellipse = ellipsePoints(new Bounds.BoundsImpl(centerX - a, centerZ - chart.getContext().getDepthPercent() * b / 100.0, a * 2.0, b * 2.0));

		// row 0 holds the base outline, row 1 the opposite end
		cells = new Point3D[2][ellipse.size()];
		double baseValue = chart.getChartModel().getChartArea().getValueAxis(0).getUpperBound();
		int i = 0;
		for (double[] point : ellipse) {
			// Subtype 0 and subtypes from 6 up put the base at the scaled upper bound and collapse
			// every end-row entry to one point at center.
			if (chart.getChartModel().getChartSubType() == 0) {
				cells[0][i] = new Point3D(point[0], chart.scaleValue(baseValue), point[1]);
				cells[1][i] = new Point3D(centerX, center.getY(), centerZ);
			} else {
				if (chart.getChartModel().getChartSubType() >= 1 && chart.getChartModel().getChartSubType() <= 2) {
					// Subtypes 1 and 2 start from scaled 0 at the first stack position and from
					// the stacked range after it. The outline is scaled about its centre by
					// percentRange[0] at the base and by percentRange[1] at center's Y.
					double range = startIndex <= 0 ? chart.scaleValue(0.0D) : chart.getStackedRange(angle, startIndex, index)[0];

					// A negative startIndex gives every point the same fixed coordinates, so both
					// rows collapse to one point.
					if (startIndex < 0) {
						cells[0][i] = new Point3D(1.0D, 2.0D, 3.0D);
						cells[1][i] = new Point3D(1.0D, 2.0D, 3.0D);
					} else {
						cells[0][i] = new Point3D((point[0] - centerX) * chart.getPercentRange(angle, startIndex, index)[0] + centerX, range, (point[1] - centerZ) * chart.getPercentRange(angle, startIndex, index)[0]
								+ centerZ);
						cells[1][i] = new Point3D((point[0] - centerX) * chart.getPercentRange(angle, startIndex, index)[1] + centerX, center.getY(), (point[1] - centerZ) * chart.getPercentRange(angle, startIndex, index)[1]
								+ centerZ);
					}
				} else {
					if (chart.getChartModel().getChartSubType() == 3) {
						// The value is converted by plotWidth / plotHeight because it is placed
						// along X here.
						cells[0][i] = new Point3D(chart.scaleValue(baseValue) * chart.getPlotWidth() / chart.getPlotHeight(), point[0], point[1]);
						cells[1][i] = new Point3D(center.getX(), centerX, centerZ);
					} else {
						if (chart.getChartModel().getChartSubType() >= 4 && chart.getChartModel().getChartSubType() <= 5) {
							// Same as subtypes 1 and 2, but with the value on X, converted by
							// plotWidth / plotHeight.
							double range = startIndex <= 0 ? chart.scaleValue(0.0D) * chart.getPlotWidth() / chart.getPlotHeight() : chart.getStackedRange(angle, startIndex, index)[0]
									* chart.getPlotWidth() / chart.getPlotHeight();
							if (startIndex < 0) {
								cells[0][i] = new Point3D(1.0D, 2.0D, 3.0D);
								cells[1][i] = new Point3D(1.0D, 2.0D, 3.0D);
							} else {
								cells[0][i] = new Point3D(range, (point[0] - centerX) * chart.getPercentRange(angle, startIndex, index)[0] + centerX,
										(point[1] - centerZ) * chart.getPercentRange(angle, startIndex, index)[0] + centerZ);
								cells[1][i] = new Point3D(center.getX(), (point[0] - centerX) * chart.getPercentRange(angle, startIndex, index)[1] + centerX,
										(point[1] - centerZ) * chart.getPercentRange(angle, startIndex, index)[1] + centerZ);
							}
						} else {
							cells[0][i] = new Point3D(point[0], chart.scaleValue(baseValue), point[1]);
							cells[1][i] = new Point3D(centerX, center.getY(), centerZ);
						}
					}
				}
			}
			++i;
		}
		ellipse.clear();
	}

	/**
	 * Resolves fill and stroke attributes, then rebuilds in dependency order: computeExtent reads
	 * the updated cells, buildSegments reads extent2, and applyColors writes into the faces from
	 * buildFaces.
	 */
	@Override
	public void refresh() {
		ChartView cm = chart.getChartModel();

		// Fill
		int key = (seriesIndex << 16) + index;
		// key packs seriesIndex above bit 16 and the point index below it; for example, series 2,
		// point 5 gives 131077. A point-level attribute wins, and -1 falls back to the
		// series-level one.
		int series = CellAttrUtil.findAttrIndex(cm.editHelper, cm.chartIndex, 655360, seriesIndex, 66);
		int point = CellAttrUtil.findAttrIndex(cm.editHelper, cm.chartIndex, 327680, key, 68);
		fillAttr = (point != -1 ? point : series);

		// Stroke
		series = CellAttrUtil.findAttrIndex(cm.editHelper, cm.chartIndex, 655360, seriesIndex, 72);
		point = CellAttrUtil.findAttrIndex(cm.editHelper, cm.chartIndex, 327680, key, 74);
		strokeAttr = (point != -1 ? point : series);

		// rebuild
		initGeometry();
		initFaces();
		updateCells();
		extent2 = computeExtent();
		buildFaces();
		buildSegments();

		// Colours are applied only for a non-negative seriesIndex.
		if (seriesIndex > -1)
			applyColors();
	}

	/**
	 * Clears and drops each segment painter after the base cleanup; the null check covers a
	 * renderer whose segments were never built.
	 */
	@Override
	public void dispose() {
		super.dispose();

		if (segments != null) {
			for (int i = 0, len = segments.length; i < len; ++i) {
				segments[i].clear();
				segments[i] = null;
			}
		}
	}
}
