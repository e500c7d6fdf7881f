package emo.chart.axis;

import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.AreaSeries;
import emo.chart.pie.BubblePlot;
import emo.chart.pie.ChartSeriesRenderer;
import emo.chart.pie.CurveSeriesRenderer;
import emo.chart.pie.DataRange;
import emo.chart.pie.DataLabelLayer;
import emo.chart.pie.PieChartPlot;
import emo.chart.pie.PiePlot;
import emo.chart.pie.PiePlot2;
import emo.chart.pie.PieRenderer2;
import emo.chart.pie.PolygonSeries;

import java.util.ArrayList;
import java.util.List;

import app.chart.labels.ChartLabelLayer;
import app.chart.labels.ChartMetrics;
import app.chart.layout.ChartPointLayout;
import unnamed.Graphics;

/**
 * The plot area of a chart (the record group 262144): its place in the chart, the plot rectangle
 * inside it, the axes (131072 rows 0 to 4) and the series renderers of the chart groups.
 * <p>
 * x, y, width and height place the area in the chart's model units. The plot rectangle
 * (getPlotBounds) and the axes' bounds are in the area's own coordinates, so the series, the axes
 * and the axis titles are drawn after a translation by getScaledX/getScaledY.
 * <p>
 * Axis rows: 0 and 1 are the primary pair, 2 and 3 the secondary pair (getFirstAxis/getSecondAxis
 * of group 0 or 1, as Axis.setVisible2 pairs them), 4 is the series (depth) axis. Which axis of a
 * pair is the value axis is read from the axis kind the readers store in the -189 flags (1 value,
 * 4 date, 8 category).
 */
public class ChartLayout {

	/** The record group of the plot area. */
	private static final int PLOT_AREA = 262144;

	private ChartView view;

	/** The area's place in the chart, model units. */
	private int x, y, width, height;

	/** The plot rectangle in the area's coordinates; handed out live (the pie plots shrink it). */
	private Rectangle plotBounds = new Rectangle();

	/** The 3-D depth shift of the back plane; 0 for flat charts. */
	private int depthX, depthY;

	/** The axes by row: 0..3 the two pairs, 4 the series axis. */
	private Axis[] axes = new Axis[5];

	/** The 3-D axis label layouts (DepthLabelLayout) of the 3-D renderer, one a kind. */
	private List<Axis> depthAxes = new ArrayList<>();

	/** One renderer a chart group with series. */
	private List<ChartSeriesRenderer> items = new ArrayList<>();

	/** The renderers by chart group (0 primary, 1 secondary); empty for a group without series. */
	@SuppressWarnings("unchecked")
	private List<ChartSeriesRenderer>[] groups = new List[] { new ArrayList<ChartSeriesRenderer>(),
			new ArrayList<ChartSeriesRenderer>() };

	private ChartMetrics view3D;

	/** The marks placed on the plot (ChartMarker), in placing order. */
	private List<ChartMarker> markers = new ArrayList<>();

	public ChartLayout(ChartView view) {
		this.view = view;
	}

	/** The area's left edge in the chart, model units. */
	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	/** The area's top edge in the chart, model units. */
	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/** The area's left edge scaled by the view's width scale. */
	public int getScaledX(float widthScale) {
		return (int) (x * widthScale);
	}

	/** The area's top edge scaled by the view's height scale. */
	public int getScaledY(float heightScale) {
		return (int) (y * heightScale);
	}

	/** The plot rectangle in the area's coordinates (the live object). */
	public Rectangle getPlotBounds() {
		return plotBounds;
	}

	/** The whole area in its own coordinates: 0, 0, width, height. */
	public Rectangle getOuterBounds() {
		return new Rectangle(0, 0, width, height);
	}

	/** The plot rectangle scaled (a new rectangle; the clip of the series). */
	public Rectangle getScaledBounds(float widthScale, float heightScale) {
		return new Rectangle((int) (plotBounds.x * widthScale), (int) (plotBounds.y * heightScale),
				(int) (plotBounds.width * widthScale), (int) (plotBounds.height * heightScale));
	}

	public int getScaledLeft(float widthScale) {
		return (int) (plotBounds.x * widthScale);
	}

	public int getScaledTop(float heightScale) {
		return (int) (plotBounds.y * heightScale);
	}

	public int getScaledRight(float widthScale) {
		return (int) ((plotBounds.x + plotBounds.width) * widthScale);
	}

	public int getScaledBottom(float heightScale) {
		return (int) ((plotBounds.y + plotBounds.height) * heightScale);
	}

	/** Horizontal 3-D depth shift of the back plane (negative to the left). */
	public int getDepthX() {
		return depthX;
	}

	/** Vertical 3-D depth shift of the back plane (negative upwards). */
	public int getDepthY() {
		return depthY;
	}

	/** true while the plot rectangle has an area. */
	public boolean isVisible() {
		return plotBounds.width > 0 && plotBounds.height > 0;
	}

	/**
	 * true when the file placed the plot area (the manual layout 16211..16214 the chart readers
	 * store as fractions of the chart); the plot then keeps its place and size.
	 */
	public boolean isManualLayout() {
		float w = CellAttrUtil.getFloatOther(view.editHelper, view.chartIndex, PLOT_AREA, 16213);
		float h = CellAttrUtil.getFloatOther(view.editHelper, view.chartIndex, PLOT_AREA, 16214);
		return w > 0 && w < 1 && h > 0 && h < 1;
	}

	/**
	 * true for the 3-D kinds, by the rule the chart reader applies: families 10 to 12, bar and
	 * column families 0 and 1 with a subtype above 2, and the 3-D line (family 2, subtype 6).
	 */
	public boolean is3D() {
		int family = view.getChartType();
		int subType = view.getChartSubType() & 0xf;
		return family == 10 || family == 11 || family == 12 || (family == 0 || family == 1) && subType > 2
				|| family == 2 && subType == 6;
	}

	/** The 3-D view settings (rotation, elevation, depth) of the chart. */
	public ChartMetrics getView3D() {
		if (view3D == null) {
			view3D = new ChartMetrics(view);
		}
		return view3D;
	}

	/** The axis of the given row (0..4), null when the chart has none. */
	public Axis getAxisRow(int row) {
		return row >= 0 && row < axes.length ? axes[row] : null;
	}

	/** The first axis of the pair of group (0 primary, 1 secondary): row 2 * group. */
	public Axis getFirstAxis(int group) {
		return getAxisRow(group * 2);
	}

	/** The second axis of the pair of group: row 2 * group + 1. */
	public Axis getSecondAxis(int group) {
		return getAxisRow(group * 2 + 1);
	}

	/**
	 * The value axis of group: the axis of the pair whose stored kind is a value axis (-189 bit 0);
	 * when both are (scatter, bubble) the second one.
	 */
	public Axis getValueAxis(int group) {
		Axis first = getFirstAxis(group);
		Axis second = getSecondAxis(group);
		if (first != null && isValueKind(first.axisIndex) && (second == null || !isValueKind(second.axisIndex))) {
			return first;
		}
		return second != null ? second : first;
	}

	/** The category axis of group: the other axis of the pair. */
	public Axis getCategoryAxis(int group) {
		Axis value = getValueAxis(group);
		Axis first = getFirstAxis(group);
		return value == first ? getSecondAxis(group) : first;
	}

	/** The series (depth) axis, row 4; one for the chart, whatever the group. */
	public Axis getSeriesAxis(int group) {
		return axes[4];
	}

	/** The partner that setVisible2 gave the first axis of group. */
	public Axis getSiblingAxisAt(int group) {
		Axis first = getFirstAxis(group);
		return first != null ? first.siblingAxis : null;
	}

	/** true when the category axis of group is a date axis (-189 kind bit 2). */
	public boolean isTimeAxis(int group) {
		Axis category = getCategoryAxis(group);
		return category != null && (axisKind(category.axisIndex) & 4) != 0;
	}

	public boolean containsAxis(Axis axis) {
		if (axis == null) {
			return false;
		}
		for (Axis a : axes) {
			if (a == axis) {
				return true;
			}
		}
		return false;
	}

	/** The 3-D label layout of the given kind (its axis row), null until one was added. */
	public Axis getDepthAxis(int kind) {
		for (Axis a : depthAxes) {
			if (a.axisIndex == kind) {
				return a;
			}
		}
		return null;
	}

	public void addDepthAxis(Axis axis) {
		depthAxes.add(axis);
	}

	/** The renderers of the chart groups, in group order. */
	public List<ChartSeriesRenderer> getItems() {
		return items;
	}

	/** The marks placed on the plot. */
	public List<ChartMarker> getMarkers() {
		return markers;
	}

	/**
	 * The renderers of one chart group (0 primary, 1 secondary), null for another number. An empty
	 * list for group 1 means the chart has no secondary group (ChartRenderer then hides the secondary
	 * axis title by its -460 row instead of the title bit).
	 */
	public List<ChartSeriesRenderer> getElement(int group) {
		return group >= 0 && group < groups.length ? groups[group] : null;
	}

	/**
	 * The plot rectangle in the chart's model coordinates (getPlotBounds moved by the area's x and
	 * y), a new rectangle each call.
	 */
	public Rectangle getChartPlotBounds() {
		return new Rectangle(x + plotBounds.x, y + plotBounds.y, plotBounds.width, plotBounds.height);
	}

	/**
	 * Hands the chart's selection (ChartView.getDataIndex: ((series id + 1) << 16) + point + 1) to
	 * the renderers as their selected point (series id << 16 plus point index, -1 for none).
	 */
	public void setAreaDataIndex(int dataIndex) {
		int selected = (dataIndex >> 16) > 0 && (dataIndex & 0xffff) > 0 ? dataIndex - 0x10001 : -1;
		for (ChartSeriesRenderer item : items) {
			item.setSelectedPoint(selected);
		}
	}

	private int axisKind(int row) {
		return CellAttrUtil.findAttrIndex(view.editHelper, view.chartIndex, 131072, row, -189) & 0xf;
	}

	private boolean isValueKind(int row) {
		return (axisKind(row) & 1) != 0;
	}

	/**
	 * Reads the chart again: the area's place, the axes the chart stores, one renderer a chart group
	 * (0 primary, 1 secondary) that has series, then the plot rectangle inside the axes.
	 */
	public void refresh() {
		reset();
		int modelWidth = view.getModelWidth();
		int modelHeight = view.getModelHeight();
		if (isManualLayout()) {
			x = (int) (CellAttrUtil.getFloatOther(view.editHelper, view.chartIndex, PLOT_AREA, 16211) * modelWidth);
			y = (int) (CellAttrUtil.getFloatOther(view.editHelper, view.chartIndex, PLOT_AREA, 16212) * modelHeight);
			width = (int) (CellAttrUtil.getFloatOther(view.editHelper, view.chartIndex, PLOT_AREA, 16213) * modelWidth);
			height = (int) (CellAttrUtil.getFloatOther(view.editHelper, view.chartIndex, PLOT_AREA, 16214) * modelHeight);
		} else {
			x = 0;
			y = 0;
			width = modelWidth;
			height = modelHeight;
		}
		plotBounds.setBounds(0, 0, width, height);

		for (int row = 0; row < axes.length; row++) {
			if (CellAttrUtil.getAttrObject(view.editHelper, view.chartIndex, 131072, row) != null) {
				axes[row] = new Axis(view, row);
				// A bar chart (family 1) turns its axes: flag bit 0 swaps which axis of a pair
				// stands upright (Axis.isHorizontal), the flags nothing else gives an axis.
				if (view.getChartType() == 1) {
					axes[row].addFlags(1);
				}
			}
		}
		for (int group = 0; group < 2; group++) {
			int[] rows = CellAttrUtil.getRowIndexes(view.editHelper, view.chartIndex, group);
			if (rows == null || rows.length == 0) {
				continue;
			}
			int kind = CellAttrUtil.getRowKind(view.editHelper, view.chartIndex, rows[0]);
			ChartSeriesRenderer item = createRenderer(kind >> 16 & 0xffff, kind & 0xffff);
			if (item != null) {
				mergeRanges(getValueAxis(group), getCategoryAxis(group), rows);
				// The 3-D label layouts (DepthLabelLayout, axes the renderer made and this area
				// keeps) place their ticks by their own scales: their data ranges and scales anew,
				// the values', the categories' and the series' (one position a series).
				Axis depthValue = is3D() ? getDepthAxis(1) : null;
				if (depthValue != null) {
					depthValue.clearDataRange();
					mergeRanges(depthValue, null, rows);
					depthValue.setVisible2(true);
				}
				Axis depthCategory = is3D() ? getDepthAxis(0) : null;
				if (depthCategory != null) {
					depthCategory.clearDataRange();
					mergeRanges(null, depthCategory, rows);
					depthCategory.setVisible2(true);
				}
				Axis depthSeries = is3D() ? getDepthAxis(4) : null;
				if (depthSeries != null) {
					depthSeries.clearDataRange();
					depthSeries.mergeRange(new DataRange(0, rows.length - 1));
					depthSeries.setVisible2(true);
				}
				item.setSeriesIndex(group);
				item.setup(view, kind >> 16 & 0xffff, kind & 0xffff);
				item.loadData();
				items.add(item);
				groups[group].add(item);
			}
		}
		for (Axis axis : axes) {
			if (axis != null) {
				axis.setVisible2(true);
				// The labels of the scale setVisible2 computed, which layoutTicks measures (built
				// then laid out, the order Axis.fitLabels rebuilds them in). A 3-D chart's plane
				// axes are not drawn (draw): its renderer's label layouts, built below, draw them.
				if (!is3D())
					axis.buildLabels();
				axis.layoutTicks(true);
				// An axis is as thick as its labels plus its tick strip (barWidth, the thickness
				// Axis.clipLabels gives an axis whose labels do not fit). Axis.isHorizontal is the
				// axis that stands upright beside the plot (Axis.layoutLabels gives it a strip of
				// its width and the plot's height; getAxisSize measures it along its height).
				Rectangle labels = axis.getLabelBounds();
				if (labels != null) {
					if (!axis.isHorizontal()) {
						axis.setSize(axis.getWidth(), labels.height + axis.barWidth);
					} else {
						axis.setSize(labels.width + axis.barWidth, axis.getHeight());
					}
				}
			}
		}
		// The plot gives way to the axes standing at its edges: vertical axes take their width on
		// the left (primary) or the right (secondary), horizontal ones their height at the bottom
		// (primary) or the top (secondary).
		if (!isManualLayout()) {
			for (int row = 0; row < 4; row++) {
				Axis axis = axes[row];
				if (axis == null || !axis.isAxisVisible()) {
					continue;
				}
				if (!axis.isHorizontal()) {
					plotBounds.height -= axis.getHeight();
					if (row >= 2) {
						plotBounds.y += axis.getHeight();
					}
				} else {
					plotBounds.width -= axis.getWidth();
					if (row < 2) {
						plotBounds.x += axis.getWidth();
					}
				}
			}
		}
		// Each axis of the two pairs stands on its partner's crossing (setVisible2 pairs rows 0 to
		// 3); the series axis (row 4, 3-D kinds) has no partner: its 3-D layout places it. An
		// axis' place reads its partner's scale, which the partner's place sets: two passes.
		for (int pass = 0; pass < 2; pass++) {
			for (int row = 0; row < 4; row++) {
				if (axes[row] != null) {
					axes[row].layoutLabels(false);
				}
			}
		}
		// Then the labels on the side updateAlignment picks (labelAlign, which layoutLabel reads).
		for (int row = 0; row < 4; row++) {
			if (axes[row] != null) {
				axes[row].updateAlignment();
				axes[row].layoutLabels();
			}
		}
		// The renderers place their points on the axes (valueToCoordinate), so they are laid out
		// again once the axes have their scale and place; the first loadData widened the category
		// ranges the scales were computed from.
		for (ChartSeriesRenderer item : items) {
			item.loadData();
		}
		// The 3-D renderer's label layouts (DepthLabelLayout, configured on its projected plot by
		// loadData) take their labels as the plane axes do (built, then measured), then place them
		// at their projected ticks (their layoutLabels).
		for (Axis depth : depthAxes) {
			depth.buildLabels();
			depth.layoutTicks(true);
			depth.layoutLabels();
		}
		setAreaDataIndex(view.getDataIndex());
	}

	/**
	 * Hands the axis pair of group the ranges of its data through Axis.mergeRange (which the
	 * axes' scales read as their data range, and nothing else fills): the series values to the
	 * value axis, the category positions 0 to n - 1 (the sequence ChartSeriesRenderer.getValues
	 * gives a category axis) to the category axis. A group without axes (pie, doughnut) has none
	 * (null).
	 */
	private void mergeRanges(Axis value, Axis category, int[] rows) {
		if (value != null) {
			DataRange values = new DataRange();
			for (int row : rows) {
				values.includeAll(view.getSeriesValues(row), Double.MAX_VALUE, 0);
			}
			value.mergeRange(values);
		}
		if (category != null) {
			category.mergeRange(new DataRange(0, Math.max(view.getMaxPointNum() - 1, 0)));
		}
	}

	/**
	 * The renderer of a chart family (the 16209 type's high half; subtypes as ChartReader codes
	 * them): 2-D bars and columns DataLabelLayer, lines, stock and scatter CurveSeriesRenderer (its
	 * base lays points out by their x values for type 4), area AreaSeries, pie PieChartPlot with
	 * pie of pie (subtype 2) PiePlot2 and bar of pie (subtype 5) PiePlot, doughnut PieRenderer2,
	 * radar PolygonSeries, bubble BubblePlot; 3-D bars and columns ChartLabelLayer. The 3-D line
	 * (2/6) and surface (13) get none: nothing says which renderer draws them.
	 */
	private ChartSeriesRenderer createRenderer(int family, int subType) {
		switch (family) {
		case 0:
		case 1:
		case 10:
		case 11:
		case 12:
			// The 3-D bars and columns (and the cone/pyramid/cylinder families) are laid out on a
			// ChartPointLayout over a 3-D view of their own (its dispose, at the renderer's reset,
			// releases it, as ChartProjection makes one a layout); their axis labels come back
			// through getDepthAxis/addDepthAxis.
			return is3D() ? new ChartLabelLayer(new ChartPointLayout(new ChartMetrics(view))) : new DataLabelLayer();
		case 2:
			return is3D() ? null : new CurveSeriesRenderer();
		case 4:
		case 9:
			return new CurveSeriesRenderer();
		case 3:
			return subType == 2 ? new PiePlot2() : subType == 5 ? new PiePlot() : new PieChartPlot();
		case 5:
			return new AreaSeries();
		case 6:
			return new PieRenderer2();
		case 7:
			return new PolygonSeries();
		case 8:
			return new BubblePlot();
		default:
			return null;
		}
	}

	/**
	 * Draws the plot in the area's coordinates: grid lines and ticks, the series, the axis lines
	 * with their labels, then the data labels.
	 */
	public void draw(Graphics g, boolean isPage, int colorModel, float widthScale, float heightScale) {
		int dx = getScaledX(widthScale);
		int dy = getScaledY(heightScale);
		g.translate(dx, dy);
		for (Axis axis : axes) {
			if (axis != null) {
				axis.drawAxis(g, isPage, 0, widthScale, heightScale);
			}
		}
		for (ChartSeriesRenderer item : items) {
			item.drawSeries(g, isPage, colorModel, widthScale, heightScale);
		}
		// A 3-D chart's renderer paints its axis lines and labels itself (ChartLabelLayer's
		// DepthLabelLayouts): its plane axes have no place of their own to draw at.
		for (Axis axis : axes) {
			if (axis != null && !is3D()) {
				axis.drawAxisBody(g, isPage, 0, widthScale, heightScale);
				axis.paintLabels(g, isPage, 0, widthScale, heightScale);
			}
		}
		for (ChartSeriesRenderer item : items) {
			item.drawLabels(g, isPage, colorModel, widthScale, heightScale);
		}
		g.translate(-dx, -dy);
	}

	/**
	 * Drops the renderers and the axes, and the 3-D label layouts with them (ChartLabelLayer.reset
	 * releases its layouts; the next renderer makes new ones).
	 */
	public void reset() {
		for (ChartSeriesRenderer item : items) {
			item.reset();
		}
		items.clear();
		depthAxes.clear();
		for (List<ChartSeriesRenderer> group : groups) {
			group.clear();
		}
		for (int i = 0; i < axes.length; i++) {
			if (axes[i] != null) {
				axes[i].release();
				axes[i] = null;
			}
		}
	}

	public void dispose() {
		reset();
		depthAxes.clear();
		if (view3D != null) {
			view3D.release();
			view3D = null;
		}
		view = null;
	}
}
