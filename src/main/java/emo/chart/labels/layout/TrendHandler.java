package emo.chart.labels.layout;

import com.android.java.awt.Point;

import unnamed.Graphics;

import emo.cell.attr.CellAttrUtil;
import app.chart.labels.Box3D;
import app.chart.labels.Point3D;
import app.chart.layout.ChartPointLayout;
import app.chart.layout.SurfaceBase;
import app.chart.layout.SurfaceFace;

/**
 * The walls of a 3-D plot: the back wall (fill row 19, line row 27 of the 262144 attributes) and
 * the side wall (fill 69, line 75), each a face of the plot box on the side away from the viewer,
 * drawn behind the series as SurfaceRenderer draws the floor (68, 74). The sides follow the
 * rotation the way DepthLabelLayout puts the axis labels on the near sides: the back wall stands
 * at depth +gap/2 for rotations in [0, 90) and from 270, else at -gap/2; the side wall at x =
 * -width/2 for rotations in [0, 180) and 360, else at +width/2. Horizontal layouts (subtypes above
 * 2 but 6, on non-zero types), whose floor stands at x = -width/2, have the side wall at the
 * bottom (the top when seen from below).
 */
public class TrendHandler extends SurfaceBase {
	protected SurfaceFace backWall;
	protected SurfaceFace sideWall;
	/** Fill and line attributes of the side wall (margin and extent hold the back wall's). */
	protected int sideFill;
	protected int sideLine;

	public TrendHandler(ChartPointLayout chart) {
		this.chart = chart;
		refresh();
	}

	public void setModel(ChartPointLayout chart) {
		this.chart = chart;
		refresh();
	}

	@Override
	protected void initGeometry() {
		Box3D box = new Box3D(chart);

		offsetX = box.getHalfDiagonal();
		offsetY = box.getOffset();
		depth = box.getScale();
	}

	@Override
	protected void initFaces() {
		if (cells == null)
			cells = new Point3D[2][4];
		for (int f = 0; f < 2; f++) {
			for (int i = 0; i < 4; i++) {
				if (cells[f][i] == null)
					cells[f][i] = new Point3D();
			}
		}

		double w = chart.getPlotWidth() / 2.0;
		double h = chart.getPlotHeight() / 2.0;
		double d = chart.getSeriesGap() / 2.0;
		int rotation = chart.getContext().getRotationY();
		double back = (rotation >= 0 && rotation < 90) || rotation >= 270 ? d : -d;
		// row 0: the back wall
		cells[0][0].setLocation(-w, -h, back);
		cells[0][1].setLocation(w, -h, back);
		cells[0][2].setLocation(w, h, back);
		cells[0][3].setLocation(-w, h, back);
		// row 1: the side wall
		if (isHorizontal()) {
			double side = chart.getContext().getElevation() >= 0 ? -h : h;
			cells[1][0].setLocation(-w, side, -d);
			cells[1][1].setLocation(w, side, -d);
			cells[1][2].setLocation(w, side, d);
			cells[1][3].setLocation(-w, side, d);
		} else {
			double side = (rotation >= 0 && rotation < 180) || rotation == 360 ? -w : w;
			cells[1][0].setLocation(side, -h, -d);
			cells[1][1].setLocation(side, -h, d);
			cells[1][2].setLocation(side, h, d);
			cells[1][3].setLocation(side, h, -d);
		}
	}

	/** The bars lie along x (SurfaceRenderer's and DepthLabelLayout's test). */
	protected boolean isHorizontal() {
		return chart.getChartModel().getChartSubType() > 2 && chart.getChartModel().getChartSubType() != 6
				&& chart.getChartModel().getChartType() != 0;
	}

	@Override
	public void refresh() {
		super.refresh();

		backWall = new SurfaceFace(cells[0], chart.getCenterX2(), chart.getCenterY2(), depth);
		sideWall = new SurfaceFace(cells[1], chart.getCenterX2(), chart.getCenterY2(), depth);

		margin = CellAttrUtil.lookupAttr(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, 262144, 19);
		extent = CellAttrUtil.lookupAttr(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, 262144, 27);
		sideFill = CellAttrUtil.lookupAttr(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, 262144, 69);
		sideLine = CellAttrUtil.lookupAttr(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, 262144, 75);
	}

	/**
	 * Which wall the point is on: 2 the side wall, 3 the back wall (ChartLabelLayer selects items
	 * 39 and 40), or 1, the walls as one item (38), when the side wall keeps no fill or line of
	 * its own; 0 for neither.
	 */
	public int hitTest(int type, Point p, float cx, float cy) {
		boolean shared = sideFill == -1 && sideLine == -1;
		if (sideWall.hitTest(p, cx, cy)) {
			return shared ? 1 : 2;
		}
		if (backWall.hitTest(p, cx, cy)) {
			return shared ? 1 : 3;
		}
		return 0;
	}

	/** Paints the back wall (SurfaceFace header -4), then the side wall (-13, the darker one). */
	public void draw(Graphics g, boolean alpha, int type, float x, float y) {
		int row = CellAttrUtil.getOptionValue(chart.getChartModel().editHelper, chart.getChartModel().chartIndex);
		backWall.paint(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, g, -1, -4, margin, extent,
				alpha, type, row, x, y, true);
		sideWall.paint(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, g, -1, -13, sideFill, sideLine,
				alpha, type, row, x, y, true);
	}

	@Override
	public void dispose() {
		super.dispose();

		backWall.clear();
		backWall = null;
		sideWall.clear();
		sideWall = null;
	}
}
