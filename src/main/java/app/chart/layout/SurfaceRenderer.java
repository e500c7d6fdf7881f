/*
 * Draws one four-cornered plane of a 3D chart, laid flat or stood upright depending on chart type
 * and subtype. The constructor and setModel both call refresh, which rebuilds the corners, wraps
 * them in a SurfaceFace, decides visibility and looks up two attributes. draw and hitTest then
 * delegate to that face.
 */
package app.chart.layout;

import com.android.java.awt.Point;

import unnamed.Graphics;

import emo.cell.attr.CellAttrUtil;
import app.chart.labels.Box3D;
import app.chart.labels.Point3D;

public class SurfaceRenderer extends SurfaceBase {
	protected SurfaceFace surface;
	protected boolean visible;

	public SurfaceRenderer(ChartPointLayout chart) {
		this.chart = chart;
		refresh();
	}

	/**
	 * type is ignored; the result is 1 on a hit, else 0.
	 */
	public int hitTest(int type, Point p, float cx, float cy) {
		return surface.hitTest(p, cx, cy) ? 1 : 0;
	}

	@Override
	protected void initGeometry() {
		Box3D box = new Box3D(chart);

		offsetX = box.getHalfDiagonal();
		offsetY = box.getOffset();
		depth = box.getScale();
	}

	public void draw(Graphics g, boolean alpha, int type, float x, float y) {
		if (!visible)
			return;

		int row = CellAttrUtil.getOptionValue(chart.getChartModel().editHelper, chart.getChartModel().chartIndex);
		surface.paint(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, g, -1, -11, margin, extent, alpha, type, row, x, y, true);
	}

	public void setModel(ChartPointLayout chart) {
		this.chart = chart;
		refresh();
	}

	@Override
	protected void initFaces() {
		// Corner points are allocated once and moved in place on later refreshes.
		if (cells == null)
			cells = new Point3D[1][4];
		if (cells[0][0] == null) {
			cells[0][0] = new Point3D();
			cells[0][1] = new Point3D();
			cells[0][2] = new Point3D();
			cells[0][3] = new Point3D();
		}

		// r, d and u are negative half-extents of plot width, series gap and plot height, so every
		// corner coordinate is plus or minus one of them.
		double r = -chart.getPlotWidth() / 2.0;
		double d = -chart.getSeriesGap() / 2.0;
		double u = -chart.getPlotHeight() / 2.0;
		// horizontal layouts stand the face upright, the others lay it flat
		if (chart.getChartModel().getChartSubType() > 2 && chart.getChartModel().getChartSubType() != 6 && chart.getChartModel().getChartType() != 0) {
			cells[0][0].setLocation(r, u, d);
			cells[0][1].setLocation(r, u, -d);
			cells[0][2].setLocation(r, -u, -d);
			cells[0][3].setLocation(r, -u, d);
		} else {
			cells[0][0].setLocation(r, u, d);
			cells[0][1].setLocation(-r, u, d);
			cells[0][2].setLocation(-r, u, -d);
			cells[0][3].setLocation(r, u, -d);
		}
	}

	@Override
	public void refresh() {
		super.refresh();

		// Reads cells[0], so the corners must already be set when super.refresh returns.
		surface = new SurfaceFace(cells[0], chart.getCenterX2(), chart.getCenterY2(), depth);
		visible = true;
		// Only the flat-laid case can be hidden: when it faces down, unless the elevation is 90 or it
		// is flipped, or when it is flipped at a negative elevation.
		if (chart.getChartModel().getChartSubType() <= 2 || chart.getChartModel().getChartSubType() == 6 || chart.getChartModel().getChartType() == 0) {
			if (!surface.isUpward() && chart.getContext().getElevation() != 90 && !chart.getContext().isFlipped())
				visible = false;
			if (chart.getContext().isFlipped() && chart.getContext().getElevation() < 0)
				visible = false;
		}

		margin = CellAttrUtil.lookupAttr(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, 262144, 68);
		extent = CellAttrUtil.lookupAttr(chart.getChartModel().editHelper, chart.getChartModel().chartIndex, 262144, 74);
	}

	@Override
	public void dispose() {
		super.dispose();

		// surface is set by every refresh, which the constructor runs, so it is non-null until
		// dispose.
		surface.clear();
		surface = null;
	}

	public boolean isVisible() {
		return visible;
	}
}
