package emo.chart.labels.layout;

import com.android.java.awt.Point;

import unnamed.Graphics;

import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.Axis;
import emo.chart.pie.ColorUtil;
import app.chart.labels.Box3D;
import app.chart.labels.Point3D;
import app.chart.layout.ChartPointLayout;
import app.chart.layout.SurfaceBase;

/**
 * The gridlines of one axis of a 3-D plot (0 categories, 1 values, 4 series), drawn on the walls
 * and the floor the way TrendHandler and SurfaceRenderer place them: value lines run across the
 * side wall and the back wall, category lines across the floor and up the back wall, series lines
 * across the floor and up the side wall. The floor part is left out while the floor is not seen
 * (the flag ChartLabelLayer passes, SurfaceRenderer.isVisible). Major lines (-190 bit 1, line
 * attribute 71) and minor lines (bit 6, attribute 82) fall on the ticks DepthLabelLayout places:
 * the value axis' major and minor units over its bounds, and for categories and series every
 * partition-th (-136) slot, minor ones every half partition.
 */
public class EdgeHandler extends SurfaceBase {
	/** Pixels a point may lie off a line and still hit it. */
	private static final double TOLERANCE = 3.0D;

	protected int axisIndex;
	protected boolean floorVisible;
	/** cells rows [0, majorCount) are the major lines, the rest the minor ones. */
	protected int majorCount;

	public EdgeHandler(ChartPointLayout chart, int axis, boolean floorVisible) {
		configure(chart, axis, floorVisible);
	}

	public void configure(ChartPointLayout chart, int axis, boolean floorVisible) {
		this.chart = chart;
		this.axisIndex = axis;
		this.floorVisible = floorVisible;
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
	public void refresh() {
		initGeometry();
		initFaces();
		// no lines: nothing to project (SurfaceBase's projection and dispose need a first row)
		if (cells != null) {
			updateCells();
		}
	}

	@Override
	protected void initFaces() {
		double[] major = tickFractions(true);
		double[] minor = tickFractions(false);
		majorCount = major.length;
		int count = major.length + minor.length;
		if (count == 0) {
			cells = null;
			return;
		}
		cells = new Point3D[count][];
		for (int i = 0; i < count; i++) {
			cells[i] = buildLine(i < major.length ? major[i] : minor[i - major.length]);
		}
	}

	/** The bars lie along x (SurfaceRenderer's and DepthLabelLayout's test). */
	protected boolean isHorizontal() {
		return chart.getChartModel().getChartSubType() > 2 && chart.getChartModel().getChartSubType() != 6
				&& chart.getChartModel().getChartType() != 0;
	}

	/**
	 * Where the ticks of the axis lie, as fractions of its length from its low end: the value
	 * axis' units over its bounds, one slot a category (series) for the others.
	 */
	private double[] tickFractions(boolean major) {
		if (axisIndex == 1) {
			Axis axis = chart.getChartModel().getChartArea().getDepthAxis(1);
			if (axis == null) {
				return new double[0];
			}
			double span = axis.getLowerBound() - axis.getUpperBound();
			double unit = major ? axis.getRange() : axis.getStep2();
			if (!(span > 0.0D) || !(unit > 0.0D)) {
				return new double[0];
			}
			int count = (int) (span / unit + 0.5D);
			double[] result = new double[count + 1];
			for (int i = 0; i <= count; i++) {
				result[i] = Math.min(1.0D, i * unit / span);
			}
			return result;
		}
		int slots = axisIndex == 0 ? chart.getContext().getMaxPointNum() : chart.getContext().getYValueCount();
		if (slots <= 0) {
			return new double[0];
		}
		int partition = CellAttrUtil.lookupAttrTwo(chart.getChartModel().editHelper, chart.getChartModel().chartIndex,
				0x20000, axisIndex, 29, -136);
		if (partition <= 0) {
			partition = 1;
		}
		int count = major ? slots / partition : slots * 2 / partition;
		double step = major ? partition : partition * 0.5D;
		double[] result = new double[count + 1];
		for (int i = 0; i <= count; i++) {
			result[i] = Math.min(1.0D, i * step / slots);
		}
		return result;
	}

	/**
	 * One gridline as three points: its first part runs over the side wall (value lines) or the
	 * floor (the others) from the near edge to the far one, its second part over the back wall
	 * (value and category lines) or the side wall (series lines).
	 */
	private Point3D[] buildLine(double t) {
		double w = chart.getPlotWidth() / 2.0;
		double h = chart.getPlotHeight() / 2.0;
		double d = chart.getSeriesGap() / 2.0;
		int rotation = chart.getContext().getRotationY();
		double back = (rotation >= 0 && rotation < 90) || rotation >= 270 ? d : -d;
		Point3D[] line = new Point3D[3];
		if (isHorizontal()) {
			// floor at x = -w, side wall at the bottom (top from below), values along x
			double side = chart.getContext().getElevation() >= 0 ? -h : h;
			if (axisIndex == 1) {
				double x = t * 2.0 * w - w;
				line[0] = new Point3D(x, side, -back);
				line[1] = new Point3D(x, side, back);
				line[2] = new Point3D(x, -side, back);
			} else if (axisIndex == 0) {
				double y = t * 2.0 * h - h;
				line[0] = new Point3D(-w, y, -back);
				line[1] = new Point3D(-w, y, back);
				line[2] = new Point3D(w, y, back);
			} else {
				double z = t * 2.0 * d - d;
				line[0] = new Point3D(-w, -side, z);
				line[1] = new Point3D(-w, side, z);
				line[2] = new Point3D(w, side, z);
			}
		} else {
			// floor at y = -h, side wall at x = side, values along y
			double side = (rotation >= 0 && rotation < 180) || rotation == 360 ? -w : w;
			if (axisIndex == 1) {
				double y = t * 2.0 * h - h;
				line[0] = new Point3D(side, y, -back);
				line[1] = new Point3D(side, y, back);
				line[2] = new Point3D(-side, y, back);
			} else if (axisIndex == 0) {
				double x = t * 2.0 * w - w;
				line[0] = new Point3D(x, -h, -back);
				line[1] = new Point3D(x, -h, back);
				line[2] = new Point3D(x, h, back);
			} else {
				double z = t * 2.0 * d - d;
				line[0] = new Point3D(-side, -h, z);
				line[1] = new Point3D(side, -h, z);
				line[2] = new Point3D(side, h, z);
			}
		}
		return line;
	}

	/** Whether a line's first part (on the floor for category and series lines) is shown. */
	private boolean showsFirstPart() {
		return axisIndex == 1 || floorVisible;
	}

	private boolean hasMajor() {
		int flags = CellAttrUtil.findAttrIndex(chart.getChartModel().editHelper, chart.getChartModel().chartIndex,
				131072, axisIndex, -190);
		return (flags >> 1 & 1) == 1;
	}

	private boolean hasMinor() {
		int flags = CellAttrUtil.findAttrIndex(chart.getChartModel().editHelper, chart.getChartModel().chartIndex,
				131072, axisIndex, -190);
		return (flags >> 6 & 1) == 1;
	}

	private int screenX(Point3D p) {
		return (int) (p.getProjectedX() * depth + chart.getCenterX2());
	}

	private int screenY(Point3D p) {
		return (int) (chart.getCenterY2() - p.getProjectedY() * depth);
	}

	/**
	 * 1 when the point lies on a major gridline, -1 on a minor one (ChartLabelLayer selects the
	 * major or minor gridlines of the axis by the sign), 0 on none. The point is in device units,
	 * the lines are scaled by cx and cy.
	 */
	public int hitTest(int type, Point p, float cx, float cy) {
		if (cells == null) {
			return 0;
		}
		boolean major = hasMajor();
		boolean minor = hasMinor();
		for (int i = 0; i < cells.length; i++) {
			boolean isMajor = i < majorCount;
			if (isMajor ? !major : !minor) {
				continue;
			}
			for (int s = showsFirstPart() ? 0 : 1; s < 2; s++) {
				if (distance(p.x, p.y, screenX(cells[i][s]) * cx, screenY(cells[i][s]) * cy,
						screenX(cells[i][s + 1]) * cx, screenY(cells[i][s + 1]) * cy) <= TOLERANCE) {
					return isMajor ? 1 : -1;
				}
			}
		}
		return 0;
	}

	private static double distance(double px, double py, double x1, double y1, double x2, double y2) {
		double dx = x2 - x1;
		double dy = y2 - y1;
		double lengthSq = dx * dx + dy * dy;
		double t = lengthSq == 0.0D ? 0.0D : ((px - x1) * dx + (py - y1) * dy) / lengthSq;
		t = Math.max(0.0D, Math.min(1.0D, t));
		double ex = x1 + t * dx - px;
		double ey = y1 + t * dy - py;
		return Math.sqrt(ex * ex + ey * ey);
	}

	/**
	 * Paints the minor gridlines, then the major ones over them, each in its line attribute. The
	 * lines are built again first: ChartLabelLayer configures the depth axes (whose value scale
	 * the value lines follow) after the handlers.
	 */
	public void draw(Graphics g, boolean alpha, int type, float x, float y) {
		refresh();
		if (cells == null) {
			return;
		}
		if (hasMinor()) {
			drawLines(g, majorCount, cells.length, 82, alpha, type, x, y);
		}
		if (hasMajor()) {
			drawLines(g, 0, majorCount, 71, alpha, type, x, y);
		}
	}

	private void drawLines(Graphics g, int from, int to, int attrRow, boolean alpha, int type, float x, float y) {
		int lineAttr = CellAttrUtil.findAttrIndex(chart.getChartModel().editHelper, chart.getChartModel().chartIndex,
				131072, axisIndex, attrRow);
		// -155 = 1: the lines are set to none
		if (lineAttr != -1 && CellAttrUtil.readSharedIntOrDefault(chart.getChartModel().editHelper, 268435487,
				lineAttr, -155) == 1) {
			return;
		}
		for (int i = from; i < to; i++) {
			for (int s = showsFirstPart() ? 0 : 1; s < 2; s++) {
				int x1 = screenX(cells[i][s]);
				int y1 = screenY(cells[i][s]);
				int x2 = screenX(cells[i][s + 1]);
				int y2 = screenY(cells[i][s + 1]);
				if (lineAttr == -1) {
					ColorUtil.drawPlainLine(g, x1, y1, x2, y2, x, y, type);
				} else {
					ColorUtil.drawAttrLine(chart.getChartModel().editHelper, lineAttr, g, x1, y1, x2, y2, alpha, type, x, y);
				}
			}
		}
	}
}
