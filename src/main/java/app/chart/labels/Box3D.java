/*
 * Builds a box centred on the origin from the layout's plot width, plot height and series gap. It
 * projects the box's eight corners through ChartProjection.reScale using the context's Y rotation,
 * elevation and perspective. From those projections it derives one scale that fits the box into
 * the plot area. The constructor runs buildCorners and then computeLayout, and every later getter
 * reads the projected corners and scale they leave behind. The three edge getters pick two corners
 * by chart type and Y rotation and return scaled copies, and the anchor getters sort those edges
 * by slope into the codes 43, 41 or 44.
 */
package app.chart.labels;

import app.chart.layout.ChartPointLayout;

/**
 * Calculates 3D box dimensions to fit the data, and converts 3D data to 2D.
 */
public class Box3D {

	/**
	 * Half the length of the box's space diagonal; computeLayout sets it and hands it to the
	 * projection.
	 */
	private double halfDiagonal;
	/**
	 * Distance passed to ChartProjection.reScale, derived from the perspective setting and
	 * halfDiagonal.
	 */
	private double offset;
	/**
	 * Factor that fits the largest projected corner coordinate into the plot area; the edge
	 * getters multiply projected coordinates by it.
	 */
	private double scale;
	/**
	 * Indices 0 to 3 share y = -plotHeight/2 and 4 to 7 share y = +plotHeight/2, with corner i+4
	 * matching corner i in x and z; computeLayout replaces the array with the one reScale returns.
	 */
	private Point3D[] corners = new Point3D[8];
	private ChartPointLayout model;

	/**
	 * Constructor
	 * @param	aModel chart model
	 */
	public Box3D(ChartPointLayout aModel) {
		model = aModel;
		// buildCorners must run before computeLayout, which projects the corners it creates and
		// reads the model already stored.
		buildCorners();
		computeLayout();
	}

	/**
	 * Picks an anchor code (43, 41 or 44) from the slope and intercept
	 * of the projected edge.
	 */
	private int classifyEdge(Point3D edge[], int label) {
		double slope;
		// A vertical projected edge would divide by zero, so it takes slope 100000, which the
		// tests below treat as steep.
		if (edge[1].getProjectedX() - edge[0].getProjectedX() == 0)
			slope = 100000;
		else
			slope = (edge[1].getProjectedY() - edge[0].getProjectedY()) / (edge[1].getProjectedX() - edge[0].getProjectedX());

		// b is the line's y-intercept at projected x = 0; multiplying both coordinates by the same
		// scale leaves the slope unchanged.
		double b = edge[0].getProjectedY() - edge[0].getProjectedX() * slope;

		// Steep edges (absolute slope above 0.66) whose intercept sign is opposite to the slope's
		// sign give 43, steep edges with matching signs give 41, and shallow edges or a zero
		// intercept give 44; for example (0,10) to (10,0) has slope -1 and b = 10, so 43, while
		// (0,0) to (10,2) has slope 0.2, so 44.
		if(slope < -0.66 && b > 0 || slope > 0.66 && b < 0)
			return 43;
		
		else if(slope < -0.66 && b < 0 || slope > 0.66 && b > 0)
			return 41;
		
		else
			return 44;
	}

	private void buildCorners() {
		// Coordinates are filled into parallel arrays first and turned into Point3D objects at the
		// end.
		double x[] = new double[8];
		double y[] = new double[8];
		double z[] = new double[8];

		// Top rectangle
		for (int i = 0; i < 4; ++i)
			y[i] = -model.getPlotHeight() / 2.0;
		
		// Corners go round the rectangle in order: 0 at (-x,-z), 1 at (+x,-z), 2 at (+x,+z), 3 at
		// (-x,+z), so edges 0-1 and 3-2 run along x and edges 1-2 and 0-3 run along z.
		x[0] = (-model.getPlotWidth() / 2.0);
		z[0] = (-model.getSeriesGap() / 2.0);
		x[1] = (model.getPlotWidth() / 2.0);
		z[1] = (-model.getSeriesGap() / 2.0);
		x[2] = (model.getPlotWidth() / 2.0);
		z[2] = (model.getSeriesGap() / 2.0);
		x[3] = (-model.getPlotWidth() / 2.0);
		z[3] = (model.getSeriesGap() / 2.0);

		// Bottom rectangle
		for (int i = 4; i < 8; ++i)
			y[i] = (model.getPlotHeight() / 2.0);
		// The bottom rectangle repeats the top's x and z order, so 0-4, 1-5, 2-6 and 3-7 are the
		// edges along y.
		x[4] = (-model.getPlotWidth() / 2.0);
		z[4] = (-model.getSeriesGap() / 2.0);
		x[5] = (model.getPlotWidth() / 2.0);
		z[5] = (-model.getSeriesGap() / 2.0);
		x[6] = (model.getPlotWidth() / 2.0);
		z[6] = (model.getSeriesGap() / 2.0);
		x[7] = (-model.getPlotWidth() / 2.0);
		z[7] = model.getSeriesGap() / 2.0;
		for (int i = 0; i < 8; ++i) {
			corners[i] = new Point3D();
			corners[i].setLocation(x[i], y[i], z[i]);
		}
	}

	private void computeLayout() {
		// Width 3, height 4 and depth 12 give sqrt(169) = 13 and a halfDiagonal of 6.5.
		halfDiagonal = Math.sqrt(model.getPlotWidth() * model.getPlotWidth() + model.getPlotHeight()
				* model.getPlotHeight() + model.getSeriesGap() * model.getSeriesGap());
		halfDiagonal = halfDiagonal / 2;
		// A larger perspective shrinks the first term and so the offset; zero or below uses
		// divisor 0.00192, the same as a perspective of 0.001, which gives a very large offset.
		if (model.getContext().getPerspective() > 0) {
			offset = 200
					* Math.sqrt(3) * halfDiagonal
					/ (1.92 * model.getContext().getPerspective())
					- halfDiagonal - halfDiagonal / Math.sqrt(3);
		} else {
			offset = 200
					* Math.sqrt(3) * halfDiagonal
					/ 0.00192
					- halfDiagonal - halfDiagonal / Math.sqrt(3);
		}
		
		// Adding halfDiagonal back leaves the net offset as the first term minus
		// halfDiagonal/sqrt(3).
		offset += halfDiagonal;

		// The projection must happen before the scale below is derived, because the extent search
		// reads the projected coordinates of the returned array.
		corners = ChartProjection.reScale(corners, halfDiagonal,
				offset, model.getContext().getRotationY(), model.getContext()
						.getElevation(), true,
				model.getContext().isRightAngleAxes());
		// Largest projected extent
		double maxX = Math.abs(corners[0].getProjectedX());
		double maxY = Math.abs(corners[0].getProjectedY());
		for (int i = 0; i < 8; i++) {
			if (Math.abs(corners[i].getProjectedX()) > maxX)
				maxX = Math.abs(corners[i].getProjectedX());
			if (Math.abs(corners[i].getProjectedY()) > maxY)
				maxY = Math.abs(corners[i].getProjectedY());
		}
		// x and y are the largest extents as fractions of half the area; taking the smaller
		// reciprocal keeps the box inside both dimensions.
		double x = maxX * 2 / model.getAreaWidth();
		double y = maxY * 2 / model.getAreaHeight();
		double scaleX = 1 / x;
		double scaleY = 1 / y;
		// maxX 50 and maxY 20 in a 400 by 100 area give scaleX 4 and scaleY 2.5, so scale is 2.5.
		if (scaleX <= scaleY)
			scale = scaleX;
		else
			scale = scaleY;
	}

	/**
	 * Half of the box diagonal
	 */
	public double getHalfDiagonal() {
		return halfDiagonal;
	}

	/**
	 * Z offset
	 */
	public double getOffset() {
		return offset;
	}

	/**
	 * Resulting scale
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * NearEdge
	 */
	public Point3D[] getNearEdge() {
		// Only the new Point3D copies receive scaled projections, so the stored corners keep their
		// unscaled values and repeated calls do not compound the scale.
		Point3D nearCorner[] = new Point3D[2];
		// Chart type other than 0 with a subtype above 2 other than 6 takes edge 0-4 whatever the
		// rotation.
		if (model.getChartModel().getChartSubType() > 2
				&& model.getChartModel().getChartSubType() != 6
				&& model.getChartModel().getChartType() != 0) {
			nearCorner[0] = new Point3D(corners[0].getX(), corners[0].getY(),
					corners[0].getZ());

			nearCorner[0].setProjection(corners[0].getProjectedX() * scale, corners[0].getProjectedY()
					* scale);

			nearCorner[1] = new Point3D(corners[4].getX(), corners[4].getY(),
					corners[4].getZ());

			nearCorner[1].setProjection(corners[4].getProjectedX() * scale, corners[4].getProjectedY()
					* scale);

		} else if (model.getContext().getRotationY() >= 0
				&& model.getContext().getRotationY() < 90
				|| model.getContext().getRotationY() >= 270) {
			// Rotations from 0 up to 90 and from 270 on take top edge 0-1 at z = -seriesGap/2;
			// those from 90 up to 270 take top edge 3-2 at z = +seriesGap/2.
			nearCorner[0] = new Point3D(corners[0].getX(), corners[0].getY(),
					corners[0].getZ());

			nearCorner[0].setProjection(corners[0].getProjectedX() * scale, corners[0].getProjectedY()
					* scale);

			nearCorner[1] = new Point3D(corners[1].getX(), corners[1].getY(),
					corners[1].getZ());

			nearCorner[1].setProjection(corners[1].getProjectedX() * scale, corners[1].getProjectedY()
					* scale);

		} else {
			nearCorner[0] = new Point3D(corners[3].getX(), corners[3].getY(),
					corners[3].getZ());

			nearCorner[0].setProjection(corners[3].getProjectedX() * scale, corners[3].getProjectedY()
					* scale);

			nearCorner[1] = new Point3D(corners[2].getX(), corners[2].getY(),
					corners[2].getZ());

			nearCorner[1].setProjection(corners[2].getProjectedX() * scale, corners[2].getProjectedY()
					* scale);

		}
		return nearCorner;
	}

	/**
	 * SideEdge
	 */

	public Point3D[] getSideEdge() {
		// The same chart-type test as getNearEdge picks top edge 0-1; otherwise the 45-degree
		// sector of the Y rotation picks one of the four edges along y.
		Point3D sideCorner[] = new Point3D[2];

		if (model.getChartModel().getChartSubType() > 2
				&& model.getChartModel().getChartSubType() != 6
				&& model.getChartModel().getChartType() != 0) {
			sideCorner[0] = new Point3D(corners[0].getX(), corners[0].getY(),
					corners[0].getZ());

			sideCorner[0].setProjection(corners[0].getProjectedX() * scale, corners[0].getProjectedY()
					* scale);

			sideCorner[1] = new Point3D(corners[1].getX(), corners[1].getY(),
					corners[1].getZ());

			sideCorner[1].setProjection(corners[1].getProjectedX() * scale, corners[1].getProjectedY()
					* scale);

		} else {
			// Below 45 gives 0-4, 45 to 90 gives 2-6, 90 to 135 gives 1-5, 135 to 180 gives 3-7,
			// 180 to 225 gives 2-6, 225 to 270 gives 0-4, 270 to 315 gives 3-7 and 315 to 360
			// gives 1-5; exactly 360 fails the 45-to-90 test and gets 0-4, like 0.
			if (model.getContext().getRotationY() < 90
					|| model.getContext().getRotationY() == 360) {
				if (model.getContext().getRotationY() >= 45
						&& model.getContext().getRotationY() < 90) {
					sideCorner[0] = new Point3D(corners[2].getX(),
							corners[2].getY(), corners[2].getZ());

					sideCorner[0].setProjection(corners[2].getProjectedX() * scale,
							corners[2].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[6].getX(),
							corners[6].getY(), corners[6].getZ());

					sideCorner[1].setProjection(corners[6].getProjectedX() * scale,
							corners[6].getProjectedY() * scale);

				} else {
					sideCorner[0] = new Point3D(corners[0].getX(),
							corners[0].getY(), corners[0].getZ());

					sideCorner[0].setProjection(corners[0].getProjectedX() * scale,
							corners[0].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[4].getX(),
							corners[4].getY(), corners[4].getZ());

					sideCorner[1].setProjection(corners[4].getProjectedX() * scale,
							corners[4].getProjectedY() * scale);

				}
			} else if (model.getContext().getRotationY() < 180
					&& model.getContext().getRotationY() >= 90) {
				if (model.getContext().getRotationY() >= 135) {
					sideCorner[0] = new Point3D(corners[3].getX(),
							corners[3].getY(), corners[3].getZ());

					sideCorner[0].setProjection(corners[3].getProjectedX() * scale,
							corners[3].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[7].getX(),
							corners[7].getY(), corners[7].getZ());

					sideCorner[1].setProjection(corners[7].getProjectedX() * scale,
							corners[7].getProjectedY() * scale);

				} else {
					sideCorner[0] = new Point3D(corners[1].getX(),
							corners[1].getY(), corners[1].getZ());

					sideCorner[0].setProjection(corners[1].getProjectedX() * scale,
							corners[1].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[5].getX(),
							corners[5].getY(), corners[5].getZ());

					sideCorner[1].setProjection(corners[5].getProjectedX() * scale,
							corners[5].getProjectedY() * scale);

				}
			} else if (model.getContext().getRotationY() < 270
					&& model.getContext().getRotationY() >= 180) {
				if (model.getContext().getRotationY() >= 225) {
					sideCorner[0] = new Point3D(corners[0].getX(),
							corners[0].getY(), corners[0].getZ());

					sideCorner[0].setProjection(corners[0].getProjectedX() * scale,
							corners[0].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[4].getX(),
							corners[4].getY(), corners[4].getZ());

					sideCorner[1].setProjection(corners[4].getProjectedX() * scale,
							corners[4].getProjectedY() * scale);

				} else {
					sideCorner[0] = new Point3D(corners[2].getX(),
							corners[2].getY(), corners[2].getZ());

					sideCorner[0].setProjection(corners[2].getProjectedX() * scale,
							corners[2].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[6].getX(),
							corners[6].getY(), corners[6].getZ());

					sideCorner[1].setProjection(corners[6].getProjectedX() * scale,
							corners[6].getProjectedY() * scale);

				}
			} else if (model.getContext().getRotationY() < 360
					&& model.getContext().getRotationY() >= 270) {
				if (model.getContext().getRotationY() >= 315) {
					sideCorner[0] = new Point3D(corners[1].getX(),
							corners[1].getY(), corners[1].getZ());

					sideCorner[0].setProjection(corners[1].getProjectedX() * scale,
							corners[1].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[5].getX(),
							corners[5].getY(), corners[5].getZ());

					sideCorner[1].setProjection(corners[5].getProjectedX() * scale,
							corners[5].getProjectedY() * scale);

				} else {
					sideCorner[0] = new Point3D(corners[3].getX(),
							corners[3].getY(), corners[3].getZ());

					sideCorner[0].setProjection(corners[3].getProjectedX() * scale,
							corners[3].getProjectedY() * scale);

					sideCorner[1] = new Point3D(corners[7].getX(),
							corners[7].getY(), corners[7].getZ());

					sideCorner[1].setProjection(corners[7].getProjectedX() * scale,
							corners[7].getProjectedY() * scale);

				}
			}
		}
		return sideCorner;
	}

	/**
	 * FarEdge
	 */
	public Point3D[] getFarEdge() {
		// Rotations from 0 up to 180, and exactly 360, take top edge 1-2 at x = +plotWidth/2, and
		// the rest take 0-3 at x = -plotWidth/2; unlike the other two edges, the chart type plays
		// no part.
		Point3D farCorner[] = new Point3D[2];

		if (model.getContext().getRotationY() >= 0
				&& model.getContext().getRotationY() < 180
				|| model.getContext().getRotationY() == 360) {
			farCorner[0] = new Point3D(corners[1].getX(), corners[1].getY(),
					corners[1].getZ());

			farCorner[0].setProjection(corners[1].getProjectedX() * scale, corners[1].getProjectedY()
					* scale);

			farCorner[1] = new Point3D(corners[2].getX(), corners[2].getY(),
					corners[2].getZ());

			farCorner[1].setProjection(corners[2].getProjectedX() * scale, corners[2].getProjectedY()
					* scale);

		} else {
			farCorner[0] = new Point3D(corners[0].getX(), corners[0].getY(),
					corners[0].getZ());

			farCorner[0].setProjection(corners[0].getProjectedX() * scale, corners[0].getProjectedY()
					* scale);

			farCorner[1] = new Point3D(corners[3].getX(), corners[3].getY(),
					corners[3].getZ());

			farCorner[1].setProjection(corners[3].getProjectedX() * scale, corners[3].getProjectedY()
					* scale);

		}
		return farCorner;
	}

	/**
	 * Anchor code of the near edge
	 */

	public int getAnchorA() {
		// Each anchor getter rebuilds its edge through the edge getter on every call, so it
		// follows the current rotation.
		return classifyEdge(getNearEdge(), 0);
	}

	/**
	 * Anchor code of the side edge
	 */

	public int getAnchorB() {
		return classifyEdge(getSideEdge(), 1);
	}

	/**
	 * Anchor code of the far edge
	 */

	public int getAnchorC() {
		return classifyEdge(getFarEdge(), 4);
	}

	/**
	 * After this the edge and anchor getters would dereference null, while getHalfDiagonal,
	 * getOffset and getScale still return their stored values.
	 */
	public void release() {
		for (int n = 0; n < 8; n++) {
			corners = null;
		}
		model = null;
	}
}
