/*
 * Lays out, paints and hit-tests a three-dimensional chart built from Surface3D cells, together
 * with an overlay handler, a trend handler, three edge handlers, three depth-axis label layouts
 * and per-point data labels. The constructor looks up or registers the depth layouts. loadData
 * builds the cells, creates or reconfigures the handlers, orders the cells back to front in
 * sortCells, and computes label rectangles in layoutLabels. The bounds, flags and scales arrays
 * are indexed by position in sortedCells, so drawLabels depends on the order that layoutLabels
 * used. drawSeries paints far cells first, indexAtPoint searches from the near end, and reset
 * disposes the model and handlers and clears the arrays.
 */
package app.chart.labels;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.AttrConstants;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartLayout;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import app.chart.layout.ChartPointLayout;
import app.chart.layout.DepthLabelLayout;
import emo.chart.labels.layout.EdgeHandler;
import app.chart.layout.Surface3D;
import app.chart.layout.SurfaceRenderer;
import emo.chart.labels.layout.TrendHandler;
import emo.chart.pie.ChartSeriesRenderer;
import emo.chart.pie.ColorUtil;
import emo.unit.font.CellFont;
import emo.chart.palette.PatternIcons;
import emo.i.effects.ShapeFillKit;
import app.text.warp.GeometryUtil;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;
import emo.ss.model.format.DCellAttr;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.TextLayout;

import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Stroke;

/**
 * Uses state inherited from ChartSeriesRenderer (context, pointIndices, selectedPoint, noPoints,
 * keepWhitespace, primaryAxis, secondaryAxis) and its label helpers such as layoutLabel,
 * buildLabel, createBounds and combineFlags.
 */
public class ChartLabelLayer extends ChartSeriesRenderer {
	/**
	 * Holds the cells of the grid in one array, ordered by sortCells. drawSeries paints it from
	 * index 0 upward and indexAtPoint tests it from the end downward. The per-label arrays bounds,
	 * flags and scales share this indexing.
	 */
	protected Surface3D[] sortedCells;
	/**
	 * Holds the grid returned by the model. sortCells takes its outer length as the point count
	 * and the length of row 0 as the series count, so the grid must have at least one row.
	 */
	protected Surface3D[][] cells;
	/**
	 * Created in loadData. Its isVisible result is passed to every edge handler and depth label
	 * layout whenever they are built or configured.
	 */
	protected SurfaceRenderer overlayHandler;
	protected TrendHandler trendHandler;
	/**
	 * The top, bottom and side handlers are built for axis slots 0, 1 and 4, matching leftLabel,
	 * middleLabel and rightLabel. drawSeries paints each one, and indexAtPoint consults it, only
	 * when the matching layout reports isLabelsOnLeft or isOverlapping.
	 */
	protected EdgeHandler topHandler;
	protected EdgeHandler bottomHandler;
	protected EdgeHandler sideHandler;
	/**
	 * The depth layouts for chart-area slots 0, 4 and 1, set in initHandlers. They stay null when
	 * noPoints was set at construction.
	 */
	protected DepthLabelLayout leftLabel;
	protected DepthLabelLayout rightLabel;
	protected DepthLabelLayout middleLabel;
	/**
	 * One rectangle per sorted cell, in model units. A null entry means the point has no label,
	 * and drawLabels skips it.
	 */
	protected Rectangle[] bounds;

	/**
	 * Per sorted cell, a copy of keepWhitespace taken after the label text was built. When set,
	 * drawLabels draws a marker before the text and shifts the text right by the marker width.
	 */
	protected boolean[] flags;
	/**
	 * layoutLabel receives the whole array together with the point's sorted index. drawLabels
	 * later passes the entry at that index to ColorUtil.fitText to trim the label text.
	 */
	private float[][] scales;
	/**
	 * Supplies the cells, the chart type and subtype, the view context and the data values. reset
	 * disposes it and sets it to null.
	 */
	protected ChartPointLayout model;

	/**
	 * The model must be stored before initHandlers runs, because initHandlers reads the chart view
	 * from it.
	 */
	public ChartLabelLayer(ChartPointLayout chartModel) {
		model = chartModel;
		this.initHandlers();
	}

	/**
	 * Returns null when layoutLabel yields no size. When getOffsetX is -1 and getLabelOffsetX is
	 * not, the label is placed at a manual position given as fractions of the chart area and then
	 * clamped to that area. Otherwise createBounds receives a position derived from the anchor
	 * (sx1, sy1).
	 */
	private Rectangle computeBounds(int sx1, int sy1, int base, int pad,
			StringBuffer buf, boolean isMultiline, boolean wrap2,
			int chartIndex, int data, CompositeFontMetrics cfm,
			CharFormat charFormat, int highlightIndex, int labelIndex,
			int effectiveRow, int idx) {
		// The first two entries of the result are the label width and height. The caller stores a
		// null result directly in bounds.
		int[] labelDimensions = layoutLabel(buf, isMultiline, chartIndex, data,
				cfm, charFormat, highlightIndex, labelIndex, effectiveRow,
				scales, idx);
		if (labelDimensions == null) {
			return null;
		}
		int labelWidth = labelDimensions[0];
		int labelHeight = labelDimensions[1];
		if (getOffsetX(chartIndex) == -1.0F
				&& getLabelOffsetX(chartIndex) != -1.0F) {
			// Multiplies the stored fraction by the chart-area size and truncates. For example, a
			// fraction of 0.25 on a chart area 400 units wide gives x = 100.
			int x = (int) (getLabelOffsetX(chartIndex) * context
					.getChartArea().getWidth());
			int y = (int) (getLabelOffsetY(chartIndex) * context
					.getChartArea().getHeight());
			Rectangle labelBounds = new Rectangle(x, y, labelWidth, labelHeight);
			clampToArea(labelBounds);
			return labelBounds;
		}
		int widthOffset;
		int heightOffset;
		// With an explicit offset the anchor is passed unchanged as the corner. Without one, the
		// label is centred on the anchor.
		if (getOffsetX(chartIndex) != -1.0F) {
			widthOffset = 0;
			heightOffset = 0;
		} else {
			widthOffset = labelWidth;
			heightOffset = labelHeight;
		}
		// Worked example: a 60 by 20 label anchored at (200, 150) with no explicit offset starts
		// at (170, 140). Integer division drops the odd half unit.
		int labelX = sx1 - widthOffset / 2;
		int labelY = sy1 - heightOffset / 2;
		Rectangle result = createBounds(chartIndex, labelX, labelY,
				labelWidth, labelHeight);
		return result;
	}

	/**
	 * For each of slots 0, 4 and 1, reuses the depth axis already registered in the chart area,
	 * cast to DepthLabelLayout. If the slot is empty, it builds a new layout for the model and
	 * registers it, so later lookups find the same object.
	 */
	private void initHandlers() {
		// With noPoints set, all three layouts stay null.
		if (noPoints) {
			return;
		}

		ChartView chartArea = this.model.getChartModel();

        if (chartArea.getChartArea().getDepthAxis(0) != null) {
            this.leftLabel = (DepthLabelLayout) chartArea.getChartArea().getDepthAxis(0);
        } else {
            this.leftLabel = new DepthLabelLayout(this.model, 0);
            chartArea.getChartArea().addDepthAxis(this.leftLabel);
        }
        if (chartArea.getChartArea().getDepthAxis(4) != null) {
            this.rightLabel = (DepthLabelLayout) chartArea.getChartArea().getDepthAxis(4);
        } else {
            this.rightLabel = new DepthLabelLayout(this.model, 4);
            chartArea.getChartArea().addDepthAxis(this.rightLabel);
        }
        if (chartArea.getChartArea().getDepthAxis(1) != null) {
            this.middleLabel = (DepthLabelLayout) chartArea.getChartArea().getDepthAxis(1);
        } else {
            this.middleLabel = new DepthLabelLayout(this.model, 1);
            chartArea.getChartArea().addDepthAxis(this.middleLabel);
        }
	}

	/**
	 * Must run after model.createCells, as loadData does, so that the grid it copies is current.
	 */
	private void fetchCells() {
		this.cells = this.model.getCells();
	}

	// Flattens the cell grid and orders it by depth so that far cells come first.
	private void sortCells() {
		// Reads cells[0], so the grid must have at least one row.
		int pointCount = this.cells.length;
		int countSeries = this.cells[0].length;
		this.sortedCells = new Surface3D[pointCount * countSeries];
		for (int i = 0; i < pointCount; i++) {
			for (int j = 0; j < countSeries; j++) {
				// Flattens the grid row by row. With 3 series, cell [2][1] lands at index 2 * 3 +
				// 1 = 7.
				this.sortedCells[i * countSeries + j] = this.cells[i][j];
			}
		}
		double[] minXd = new double[pointCount * countSeries];
		double[] maxXd = new double[pointCount * countSeries];
		double[] minYd = new double[pointCount * countSeries];
		double[] maxYd = new double[pointCount * countSeries];
		double[] minZd = new double[pointCount * countSeries];
        double[] maxZd = new double[pointCount * countSeries];
        double[] positionKAry = new double[pointCount * countSeries];
        double[] positionJAry = new double[pointCount * countSeries];
        // The negated offset is subtracted from the z coordinates below, so the distance measures
        // shift the depth origin by the Box3D offset.
        double offset = -(new Box3D(this.model).getOffset());
		// For each cell, the min corner comes from averagePoint(false) and the max corner from
		// averagePoint(true). The branches below then choose a primary key (positionJAry) and a
		// tie-break key (positionKAry) according to chart type, subtype and axis settings.
		for (int i = 0; i < pointCount * countSeries; i++) {
			minXd[i] = this.sortedCells[i].averagePoint(false).getX();
			maxXd[i] = this.sortedCells[i].averagePoint(true).getX();
			minYd[i] = this.sortedCells[i].averagePoint(false).getY();
			maxYd[i] = this.sortedCells[i].averagePoint(true).getY();
			minZd[i] = this.sortedCells[i].averagePoint(false).getZ();
			maxZd[i] = this.sortedCells[i].averagePoint(true).getZ();

			// A nonzero chart type with subtype 3 to 5 sorts on the negated minimum y, with the
			// negated maximum x as the tie-break.
			if (this.model.getChartModel().getChartType() != 0
					&& this.model.getChartModel().getChartSubType() >= 3
					&& this.model.getChartModel().getChartSubType() <= 5) {
				positionJAry[i] = (-minYd[i]);
				positionKAry[i] = (-maxXd[i]);
			}
            else if ((this.model.getChartModel().getChartType() == 0
                    && this.model.getChartModel().getChartSubType() >= 4
                    && this.model.getChartModel().getChartSubType() <= 5)
                    || (this.model.getChartModel().getChartType() != 0
                    && this.model.getChartModel().getChartSubType() >= 1
                    && this.model.getChartModel().getChartSubType() <= 2)) {
                // In these subtypes the primary key is the distance of the max corner from the
                // shifted origin. For example, maxX 3, maxY 4 and maxZ equal to offset give 5. The
                // tie-break is ±maxY with right-angle axes, its sign following the elevation, or
                // minZ otherwise.
                if (this.model.getContext().isRightAngleAxes()) {
					positionJAry[i] = (Math.sqrt(maxXd[i] * maxXd[i] + maxYd[i] * maxYd[i] + (maxZd[i] - offset) * (maxZd[i] - offset)));
					if (this.model.getContext().getElevation() < 0)
						positionKAry[i] = maxYd[i];
					else
						positionKAry[i] = (-maxYd[i]);

				} else {
					positionJAry[i] = (Math.sqrt(maxXd[i] * maxXd[i] + maxYd[i] * maxYd[i] + (maxZd[i] - offset) * (maxZd[i] - offset)));
					positionKAry[i] = minZd[i];
				}

			} else if (this.model.getContext().isRightAngleAxes()) {
				if (this.model.getChartModel().getChartSubType() == 6) {
					positionJAry[i] = minZd[i];
					positionKAry[i] = minXd[i];
				} else if (this.model.getChartModel().getChartSubType() == 3
						&& this.model.getChartModel().getChartType() == 0) {
					positionJAry[i] = minZd[i];
					positionKAry[i] = (-minXd[i]);
				} else if (this.model.getChartModel().getChartSubType() == 0
						&& this.model.getChartModel().getChartType() != 0) {
					positionJAry[i] = minZd[i];
					positionKAry[i] = (-minXd[i]);
				}
			} else {
				// Without right-angle axes, the primary key is the distance of the min corner and
				// the tie-break is the distance of the max corner, both measured from the shifted
				// origin.
				positionJAry[i] = (Math.sqrt(minXd[i] * minXd[i] + minYd[i]
						* minYd[i] + (minZd[i] - offset) * (minZd[i] - offset)));
				positionKAry[i] = (Math.sqrt(maxXd[i] * maxXd[i] + maxYd[i]
						* maxYd[i] + (maxZd[i] - offset) * (maxZd[i] - offset)));
			}
		}
		// An exchange sort over all pairs, costing O(n²) comparisons. It orders the cells by
		// descending primary key, treating keys within 0.5 of each other as equal, and then by
		// descending tie-break. The keys move together with the cells, so later comparisons see
		// the swapped values.
		for (int i = 0; i < pointCount * countSeries; i++) {
			for (int j = i + 1; j < pointCount * countSeries; j++) {
				// Example: primary keys 2.0 and 3.0 differ by more than 0.5, so the 3.0 cell moves
				// ahead. Keys 2.0 and 2.3 count as tied, and the tie-break key decides.
				if (positionJAry[i] < positionJAry[j] - 0.5D) {
					Surface3D b3DCell = this.sortedCells[i];
					this.sortedCells[i] = this.sortedCells[j];
					this.sortedCells[j] = b3DCell;

					double temp = positionJAry[i];
					positionJAry[i] = positionJAry[j];
					positionJAry[j] = temp;
					temp = positionKAry[i];
					positionKAry[i] = positionKAry[j];
					positionKAry[j] = temp;
				} else if ((positionJAry[i] >= positionJAry[j] - 0.5D)
						&& (positionJAry[i] <= positionJAry[j] + 0.5D)
						&& (positionKAry[i] < positionKAry[j] - 0.5D)) {
					Surface3D temp = this.sortedCells[i];
					this.sortedCells[i] = this.sortedCells[j];
					this.sortedCells[j] = temp;

					double tx3 = positionJAry[i];
					positionJAry[i] = positionJAry[j];
					positionJAry[j] = tx3;
					tx3 = positionKAry[i];
					positionKAry[i] = positionKAry[j];
					positionKAry[j] = tx3;
				}
			}
		}
	}

	/**
	 * Tests the targets nearest the viewer first: the three depth layouts (returning -10, -11,
	 * -12), then the cells from the end of sortedCells (returning their positive pick code), then
	 * the edge handlers, the overlay (-16) and the trend handler (-17 to -19). A miss everywhere
	 * returns 0. When type is 0 or 3, a hit also records a selected-item code in the context; for
	 * cells this happens when type is 0 or 2.
	 */
	@Override
	public int indexAtPoint(
      int type,
      Point point,
      float displayScale,
      float digestSize
  ) {
		if (this.leftLabel.isEnabled()
				&& this.leftLabel.hitTest(type, point, displayScale, digestSize)) {
			if ((type == 0)
					|| (type == 3)) {
				this.context.setSelectedItem(6);
			}
			return -10;
		}
		if (middleLabel.isEnabled()
				&& middleLabel.hitTest(type, point, displayScale, digestSize)) {
			if ((type == 0)
					|| (type == 3)) {
				this.context.setSelectedItem(5);
			}
			return -11;
		}
		if (rightLabel.isEnabled()
				&& rightLabel.hitTest(type, point, displayScale, digestSize)) {
			if ((type == 0)
					|| (type == 3)) {
                this.context.setSelectedItem(33);
			}
			return -12;
		}

		// Runs backwards because drawSeries paints the end of sortedCells last, so the first hit
		// is the cell painted on top.
		for (int i = this.sortedCells.length - 1; i >= 0; i--) {
			int index = this.sortedCells[i].pickCode(type, point, displayScale,
					digestSize);
			// Only positive pick codes count as hits. Zero or negative values let the search
			// continue.
			if (index > 0) {
				if ((type == 0)
						|| (type == 2)) {
					// Tests whether the upper 16 bits of the data index are zero. For example,
					// 0x00000005 selects 13 and 0x00020005 selects 14.
					if ((this.model.getChartModel().getDataIndex() >> 16) - 1 == -1) {
                        this.context.setSelectedItem(13);
					} else {
                        this.context.setSelectedItem(14);
					}
				}

				return index;
			}
		}
		// An edge handler (the gridlines of axis 0, 1 or 4 on the walls) is consulted only when
		// its axis has major or minor gridlines (bits 1 and 6 of the axis' -190 flags, read by
		// isLabelsOnLeft and isOverlapping). Otherwise it counts as a miss and the next handler
		// is tried.
		if (((!this.leftLabel.isLabelsOnLeft()) && (!this.leftLabel
				.isOverlapping()))
				|| (this.topHandler.hitTest(type, point, displayScale,
						digestSize) == 0)) {
			// Each handler is tested only when its axis has gridlines. A zero result from hitTest
			// falls through to the next handler, a positive result returns -13, -14 or -15, and a
			// nonzero non-positive result returns -20, -21 or -22. Because of the short-circuit, a
			// handler whose axis has no gridlines is never asked.
			if (((!this.middleLabel.isLabelsOnLeft()) && (!this.middleLabel
					.isOverlapping()))
					|| (this.bottomHandler.hitTest(type, point, displayScale,
							digestSize) == 0)) {
				if (((!this.rightLabel.isLabelsOnLeft()) && (!this.rightLabel
						.isOverlapping()))
						|| (this.sideHandler.hitTest(type, point, displayScale,
								digestSize) == 0)) {
					// The overlay and trend handlers are reached only after all three edge
					// handlers have missed.
					if (this.overlayHandler.hitTest(type, point, displayScale,
							digestSize) > 0) {
						if ((type == 0)
								|| (type == 3)) {
                            this.context.setSelectedItem(37);
						}
						return -16;
					}
					// hitTest is called again for each comparison, so it must return the same
					// value for the same point. Results 1, 2 and 3 map to -17, -18 and -19. Any
					// other positive value falls through to 0.
					if (this.trendHandler.hitTest(type, point, displayScale,
							digestSize) > 0) {
						if (this.trendHandler.hitTest(type, point,
								displayScale, digestSize) == 1) {
							if ((type == 0)
									|| (type == 3)) {
								this.context.setSelectedItem(38);
							}
							return -17;
						}
						if (this.trendHandler.hitTest(type, point,
								displayScale, digestSize) == 2) {
							if ((type == 0)
									|| (type == 3)) {
								this.context.setSelectedItem(39);
							}
							return -18;
						}
						if (this.trendHandler.hitTest(type, point,
								displayScale, digestSize) == 3) {
							if ((type == 0)
									|| (type == 3)) {
								this.context.setSelectedItem(40);
							}

							return -19;
						}
					}

					return 0;
				}
				// Reached when the side handler returned a nonzero value. The selected item is 35
				// for a positive value and 36 otherwise, mirroring the return of -15 or -22 below.
				if ((type == 0)
						|| (type == 3)) {
					if (this.sideHandler.hitTest(type, point, displayScale,
							digestSize) > 0) {
						this.context.setSelectedItem(35);
                    } else {
                        this.context.setSelectedItem(36);
                    }
				}
				if (this.sideHandler.hitTest(type, point, displayScale,
						digestSize) > 0) {
					return -15;
				}
				return -22;
			}

			// Reached when the bottom handler returned a nonzero value. A positive value selects
			// 10 and returns -14; a negative value selects 30 and returns -21.
			if ((type == 0)
					|| (type == 3)) {
				if (this.bottomHandler.hitTest(type, point, displayScale,
						digestSize) > 0) {
                    this.context.setSelectedItem(10);
				} else {
					this.context.setSelectedItem(30);
				}
			}

			if (this.bottomHandler.hitTest(type, point, displayScale,
					digestSize) > 0) {
				return -14;
			}

			return -21;
		}

		// Reached when the top handler returned a nonzero value. A positive value selects 11 and
		// returns -13; a negative value selects 31 and returns -20.
		if ((type == 0)
				|| (type == 3)) {
			if (this.topHandler.hitTest(type, point, displayScale, digestSize) > 0) {
				this.context.setSelectedItem(11);
			} else {
				this.context.setSelectedItem(31);
			}
		}

		if (this.topHandler.hitTest(type, point, displayScale, digestSize) > 0) {
			return -13;
		}

		return -20;
	}

	/**
	 * Paints the layers behind the cells first: overlay, trend, the edge gridlines whose axis has
	 * them (the side handler only for subtype 6), and depth labels that belong behind. Then it
	 * paints the cells, and finally the depth labels that go in front. Later layers cover earlier
	 * ones.
	 */
	@Override
	public void drawSeries(Graphics g, boolean applyBounds, int mode,
			float displayScale, float digestSize) {
		this.overlayHandler.draw(g, applyBounds, mode, displayScale, digestSize);

		this.trendHandler.draw(g, applyBounds, mode, displayScale, digestSize);
		if ((this.leftLabel.isLabelsOnLeft())
				|| (this.leftLabel.isOverlapping())) {
			this.topHandler.draw(g, applyBounds, mode, displayScale, digestSize);
		}
		if ((this.middleLabel.isLabelsOnLeft())
				|| (this.middleLabel.isOverlapping())) {
			this.bottomHandler.draw(g, applyBounds, mode, displayScale,
					digestSize);
		}

		if (((this.rightLabel.isLabelsOnLeft())
				|| (this.rightLabel.isOverlapping()))
				&& (this.model.getChartModel().getChartSubType() == 6)) {
			this.sideHandler.draw(g, applyBounds, mode, displayScale, digestSize);
		}

		// The left layout is painted here when fixInvertedRange is true without right-angle axes,
		// and after the cells otherwise. The two conditions are complements, so an enabled left
		// layout is painted exactly once, provided fixInvertedRange answers the same both times.
		if ((this.leftLabel.isEnabled()) && (this.leftLabel.fixInvertedRange())
				&& (!this.model.getContext().isRightAngleAxes())) {
			this.leftLabel.paint(g, applyBounds, mode, displayScale, digestSize);
		}

		// The right layout is painted only for subtype 6. It goes before the cells when
		// fixInvertedRange is true, and after them when that is false or right-angle axes are on.
		if ((this.rightLabel.isEnabled()) && (this.rightLabel.fixInvertedRange())
				&& (this.model.getChartModel().getChartSubType() == 6)) {
			this.rightLabel.paint(g, applyBounds, mode, displayScale, digestSize);
		}
		// The middle layout has no after-cells case and is always painted behind the cells when
		// enabled.
		if (this.middleLabel.isEnabled()) {
			this.middleLabel.paint(g, applyBounds, mode, displayScale, digestSize);
		}

		// Cells are painted in sorted order, farthest first, so nearer cells cover them. A cell
		// whose value is NaN is skipped unless blank cells are plotted (-196, getConfig, nonzero).
		for (int i = 0; i < this.sortedCells.length; i++) {
			// getValue is looked up by the cell's start index and index.
			if ((!Double.isNaN(this.model.getValue(this.sortedCells[i]
					.getStartIndex(), this.sortedCells[i].getIndex())))
					|| (this.model.getContext().getConfig() != 0))
				this.sortedCells[i].drawSeries(g, applyBounds, mode,
						displayScale, digestSize);
		}

		if ((this.leftLabel.isEnabled())
				&& ((!this.leftLabel.fixInvertedRange()) || (this.model.getContext().isRightAngleAxes()))) {
			this.leftLabel.paint(g, applyBounds, mode, displayScale, digestSize);
		}

		if ((this.rightLabel.isEnabled())
				&& ((!this.rightLabel.fixInvertedRange()) || (this.model.getContext().isRightAngleAxes()))
				&& (this.model.getChartModel().getChartSubType() == 6)) {
			this.rightLabel.paint(g, applyBounds, mode, displayScale, digestSize);
		}
	}

	/**
	 * Returns true when any label attribute exists: a chart-level one (chartLabelAttr not -1), a
	 * series-level one, or, when perPoint is set, a point-level one under key (series << 16) + row. It
	 * then allocates bounds, flags and scales with rowCount entries. Otherwise the arrays are set
	 * to null, which drawLabels and layoutLabels treat as nothing to label.
	 */
	@Override
	public boolean initArrays(int seriesNumber, int rowCount, int chartLabelAttr,
			boolean perPoint) {
		// The series scan stops at the first series that carries the attribute. Setting i or j to
		// its bound ends that loop early, in the same way the !flag test does.
		boolean flag = (chartLabelAttr != -1);

		for (int i = 0; (i < seriesNumber) && (!flag); i++)
			if (CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex,
					655360, this.pointIndices[i], 31) != -1) {
				flag = true;
				i = seriesNumber;
			} else if (perPoint) {
				// Point-level attributes are searched only when perPoint is set and the series
				// itself had none.
				for (int j = 0; j < rowCount; j++)
					if (CellAttrUtil
							.findAttrIndex(
									this.context.editHelper,
									this.context.chartIndex,
									327680,
									(this.pointIndices[i] << 16) + j, 31) != -1) {
						flag = true;
						j = rowCount;
					}
			}
		if (flag) {
			// layoutLabels passes the sorted cell count as rowCount, so these arrays follow
			// sortedCells indexing rather than data rows.
			this.bounds = new Rectangle[rowCount];
			this.flags = new boolean[rowCount];
			this.scales = new float[rowCount][];
		} else {
			this.bounds = null;
			this.flags = null;
			this.scales = (float[][]) null;
		}

		return flag;
	}

	@Override
	public void loadData() {
		// The cells must exist and be copied before the superclass loads, and before sortCells
		// reads them at the end.
		this.model.createCells();
		fetchCells();

		super.loadData();

		// Each handler is constructed on the first load and reconfigured on later loads, so the
		// same objects are reused across reloads.
		if (this.overlayHandler == null)
			this.overlayHandler = new SurfaceRenderer(this.model);
		else {
			this.overlayHandler.setModel(this.model);
		}
		if (this.trendHandler == null)
			this.trendHandler = new TrendHandler(this.model);
		else {
			this.trendHandler.setModel(this.model);
		}
		if (this.topHandler == null)
			this.topHandler = new EdgeHandler(this.model, 0, this.overlayHandler
					.isVisible());
		else {
			this.topHandler.configure(this.model, 0, this.overlayHandler
					.isVisible());
		}
		if (this.bottomHandler == null)
			this.bottomHandler = new EdgeHandler(this.model, 1,
					this.overlayHandler.isVisible());
		else {
			this.bottomHandler.configure(this.model, 1, this.overlayHandler
					.isVisible());
		}
		if (this.sideHandler == null)
			this.sideHandler = new EdgeHandler(this.model, 4,
					this.overlayHandler.isVisible());
		else {
			this.sideHandler.configure(this.model, 4, this.overlayHandler
					.isVisible());
		}

		// The depth layouts use the same axis slots as the edge handlers (0, 1, 4) and are
		// refreshed on every load.
		this.leftLabel.configure(this.model, 0, this.overlayHandler.isVisible());
		this.middleLabel.configure(this.model, 1, this.overlayHandler.isVisible());
		this.rightLabel.configure(this.model, 4, this.overlayHandler.isVisible());

		// Sorting must come before layoutLabels, because the label arrays are filled in sorted
		// order.
		sortCells();
		layoutLabels();
	}

	@Override
	public void reset() {
		// The model is disposed and set to null. A later loadData on this instance would have no
		// model to read.
		if (this.model != null) {
			this.model.dispose();
			this.model = null;
		}

		if (this.sortedCells != null) {
			int length = this.sortedCells.length;
			for (int i = 0; i < length; i++) {
				this.sortedCells[i] = null;
			}
			this.sortedCells = null;
		}

		if (this.cells != null) {
			int nx = this.cells.length;
			// Reads row 0 to get the inner length, so a non-null grid is expected to have at least
			// one row.
			int ny = this.cells[0].length;
			for (int k = 0; k < nx; k++) {
				for (int c = 0; c < ny; c++) {
					this.cells[k][c] = null;
				}
			}
			this.cells = ((Surface3D[][]) null);
		}

		if (this.bounds != null) {
			int length = this.bounds.length;
			for (int i = 0; i < length; i++) {
				this.bounds[i] = null;
			}
			this.bounds = null;
		}

		// Handlers are disposed and set to null, so the next loadData constructs new ones.
		if (this.overlayHandler != null) {
			this.overlayHandler.dispose();
			this.overlayHandler = null;
		}
		if (this.trendHandler != null) {
			this.trendHandler.dispose();
			this.trendHandler = null;
		}
		if (this.topHandler != null) {
			this.topHandler.dispose();
			this.topHandler = null;
		}
		if (this.bottomHandler != null) {
			this.bottomHandler.dispose();
			this.bottomHandler = null;
		}
		if (this.sideHandler != null) {
			this.sideHandler.dispose();
			this.sideHandler = null;
		}

		// The depth layouts are released here but not rebuilt by loadData; only initHandlers, run
		// by the constructor, creates them.
		if (this.leftLabel != null) {
			this.leftLabel.release();
			this.leftLabel = null;
		}
		if (this.middleLabel != null) {
			this.middleLabel.release();
			this.middleLabel = null;
		}
		if (this.rightLabel != null) {
			this.rightLabel.release();
			this.rightLabel = null;
		}
		// The superclass is reset last, after this class has let go of its own objects.
		super.reset();
	}

	/**
	 * For each sorted point with a label rectangle, except the selected point, this method
	 * resolves the label's number format, colours and font. It clamps the rectangle to the chart,
	 * then draws the frame, the border, an optional marker and the text. Text is drawn through a
	 * ShapeTextObject, through the context's text object, or directly line by line, depending on
	 * whether the point has such an object and whether it is rotated, vertical or repositioned.
	 */
	@Override
	public void drawLabels(
      Graphics g,
      boolean bl,
      int mode,
      float displayScale,
      float digestSize
  ) {
		// A null bounds array means initArrays found no label attribute, so there is nothing to
		// draw.
		if ((this.pointIndices == null) || (this.bounds == null)) {
			return;
		}
		// The stroke is saved before the per-point loop and set back after each point's border and
		// marker, so those strokes do not affect the text.
		Stroke outlineStrokeWidth = ((Graphics2D) g).getStroke();

		// For example, a width of 600 gives key1 = 120. key1 and key2 are passed as the size
		// arguments to the text object's setText.
		int key1 = this.context.setWidth(displayScale) / 5;
        int key2 = this.context.computeHeight(digestSize) / 2;
        int chartType = getChartType2();
        int chartSubType = getChartSubType2();
        boolean primaryDirection = isPrimaryDirection();
        boolean hasData = hasData();
		// This editor is used for palette fill lookups and for replaceRefs calls that make and
		// return temporary font attributes.
		SheetData2 booksStub = this.context.editHelper.getParent().getEditor();
		SheetData2 booksStub2 = this.context.editHelper.getParent().getEditor();
        // These hold the fill colours of the marker and of the label pattern. They are declared
        // outside the loop, so a colour found for one point stays in effect for later points
        // unless it is overwritten.
        Color fontColor = null;
        Color fontColor2 = null;
		int chartSubType2 = getChartSubType2();
        // Chart types 0 and 1 qualify only with subtypes 1, 2, 4 or 5. Any other type qualifies
        // only when it is 5. Only qualifying charts look up the fill colours used for contrast
        // backdrops.
        boolean bl1 = (chartType == 0)
				|| (chartType == 1) ? (chartSubType2 == 1)
				|| (chartSubType2 == 2)
				|| (chartSubType2 == 4)
                || (chartSubType2 == 5) : chartType == 5;

		// These are chart-level label attributes, with -1 when absent. They are the last fallback
		// for the label format and for combineFlags.
		int defaultColorIndex = CellAttrUtil.lookupAttr(this.context.editHelper,
				this.context.chartIndex, 196608, 31);
		int defaultFormatIndex = CellAttrUtil.findAttrIndex(this.context.editHelper,
				this.context.chartIndex, 196608, 31, -134);

		int i = CellAttrUtil.getLastRowIndex(this.context.editHelper,
				this.context.chartIndex);
		int mark = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);
		int artStyle = CellAttrUtil.getOptionIndex(this.context.editHelper,
				this.context.chartIndex);

		Graphics2D g2D = (Graphics2D) g;

		// The default font's metrics and char format are built once and reused for every point
		// whose font index matches.
		int initFontIndex = this.context.computeWidth(false, displayScale);

		CompositeFontMetrics baseCfm = ColorUtil.getFontMetrics(initFontIndex,
				this.context.editHelper);

		CellFont voidSurface = AttrStyleHelper.applyHeadingDoc(initFontIndex,
				this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext);

		CharFormat baseCharFormat = ColorUtil
				.toCharFormat(voidSurface);

        ChartLayout frameBounds = this.context.getChartArea();
		int pointsNumber = this.sortedCells.length;
		// n indexes sortedCells and the label arrays together.
		for (int n = 0; n < pointsNumber; n++) {
			Rectangle bounds = this.bounds[n];
			if (bounds != null) {
				Surface3D b3dCell = this.sortedCells[n];
				if (b3dCell != null) {
					int[] indices = b3dCell.getIndexPair();
					int seriesIndex = indices[1];
					int pointIndex = indices[0];
					// For example, series 1 and point 3 give the key 65539. This key identifies
					// point-level attributes.
					int labelKey = (seriesIndex << 16) + pointIndex;
					// The currently selected point is not labelled here.
					if ((this.selectedPoint >> 16 != seriesIndex)
							|| ((this.selectedPoint & 0xFFFF) != pointIndex)) {

					int highlightIndex = resolveColorScaled(seriesIndex, false,
							displayScale);

					// Resolves the series-level label font, which is the fallback when the point
					// has no font of its own.
					int labelIndex = resolveColor(seriesIndex, true);

					// These are series-level fallbacks for the label pattern, the marker, the
					// border flag and the border attribute.
					int patternIndex = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, 66);
					int focusAttrIndex = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, 72);
					int effectiveBorderIdx = CellAttrUtil.lookupAttrFlagged(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, -179, false);

					int attrIndex3 = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, 73);

					int useDataPointAttrs = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, 25);
					boolean overridePointStyle = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, -175) == 1;
					if ((overridePointStyle) || (useDataPointAttrs == -1)) {
						DCellAttr cell = CellValueUtil.getCellAttr(
								this.context.editHelper,
								this.context.chartIndex, true,
								primaryDirection, seriesIndex, true);
						if (cell != null) {
							int numberIndex = cell.numberIndex;
							String numberFormatCode = cell.numberFormat;
						}
					} else {
						CellAttrUtil
								.readSharedIntOrDefault(
										this.context.editHelper,
										268435485,
										useDataPointAttrs, -260);
						CellAttrUtil
								.readSharedString(this.context.editHelper,
										268435485, useDataPointAttrs,
										124);
					}

					// These values feed the negative-value test for red text and the value printed
					// in the label.
					double[] values = this.context.getSeriesValues(seriesIndex);
					int effectiveColorIndex = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, 31);

					CellAttrUtil
							.lookupAttrTwo(this.context.editHelper,
									this.context.chartIndex, 655360,
									seriesIndex, 31, -134);

					int[] subXd = this.context.getColumnLabelIndexes(seriesIndex);
					int[] subYd = this.context.getRowLabelIndexes(seriesIndex);
					// The series format falls back to the chart-level format when the series has
					// none.
					String seriesNameFormat = defaultColorIndex == -1 ? null
							: CellAttrUtil
									.readSharedString(this.context.editHelper,
											268435491, defaultColorIndex,
											125);

					String[] numberFormat = this.context
							.applyStacking(seriesIndex);
					String rowText = this.context
							.resolveSeriesName(seriesIndex, 0, false, true);

					String format = effectiveColorIndex == -1 ? null
							: CellAttrUtil
									.readSharedString(this.context.editHelper,
											268435491, effectiveColorIndex,
											125);

					if (format == null) {
						format = seriesNameFormat;
					}
					boolean v2h = this.context.hasSeriesData();

					String[] format1 = this.context.getFormatCategoryLabels()[0];
					String[] format2 = this.context.getCategoryLabels()[0];

					// Reread here, and used later to decide whether point-level number attributes
					// differ from the series ones.
					useDataPointAttrs = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, 25);

                    boolean overrideCategoryValues = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							655360, seriesIndex, -175) == 1;

					int precedenceColorIndex = CellAttrUtil.lookupAttrTwo(this.context.editHelper,
							this.context.chartIndex, 655360, seriesIndex,
							31, -134);

                    // Only chart type 4 scales by the axes' display unit factors. Every other type
                    // uses 1.
                    double scaleX = getChartType2() == 4 ? this.secondaryAxis
							.getDisplayUnitFactor() : 1.0D;

                    double scaleY = getChartType2() == 4 ? this.primaryAxis
							.getDisplayUnitFactor() : 1.0D;

					boolean flag3 = getChartType2() == 4;
					String styleFormat;
					int numberStyle;
					// The number style and format come from the source cell when the override flag
					// is set or the series has no number attribute. Otherwise they come from the
					// series attribute.
					if ((overrideCategoryValues) || (useDataPointAttrs == -1)) {
						DCellAttr cell = CellValueUtil.getCellAttr(
								this.context.editHelper,
								this.context.chartIndex, true, primaryDirection,
								seriesIndex, true);

                        if (cell != null) {
							numberStyle = cell.numberIndex;
							styleFormat = cell.numberFormat;
                        } else {
                        	numberStyle = 0;
                        	styleFormat = null;
                        }
                    } else {
                        numberStyle = CellAttrUtil
                                .readSharedIntOrDefault(this.context.editHelper,
                                        268435485, useDataPointAttrs,
                                        -260);
                        styleFormat = CellAttrUtil.readSharedString(
                                this.context.editHelper, 268435485,
                                useDataPointAttrs, 124);
                    }

					// pixelWidth and pixelHeight hold the scaled left and top edge; the Box
					// variables hold the scaled size.
					int pixelWidth = (int) (bounds.x * displayScale);
					int pixelHeight = (int) (bounds.y * digestSize);
					int pixelWidthBox = (int) (bounds.width * displayScale);
					int pixelHeightBox = (int) (bounds.height * digestSize);

					// Keeps the label inside the chart with a 3-pixel margin. For example, with a
					// frame x of 10 and pixelWidth of -20, the sum -10 is negative, so pixelWidth
					// becomes -7 and the label starts at screen x 3.
					if (frameBounds.getScaledX(displayScale) + pixelWidth < 0)
						pixelWidth = 3 - frameBounds.getScaledX(displayScale);
					if (frameBounds.getScaledY(digestSize) + pixelHeight < 0) {
						pixelHeight = 3 - frameBounds.getScaledY(digestSize);
					}
					// Shifts the label left so its right edge stays 3 pixels inside the width. The
					// bottom check below allows the sum to reach the height exactly before it
					// shifts.
					if (frameBounds.getScaledX(displayScale) + pixelWidth
							+ pixelWidthBox + 3 > this.context.setWidth(displayScale)) {
						pixelWidth = this.context.setWidth(displayScale) - pixelWidthBox
								- frameBounds.getScaledX(displayScale) - 3;
					}

					if (frameBounds.getScaledY(digestSize) + pixelHeight
							+ pixelHeightBox > this.context.computeHeight(digestSize)) {
						pixelHeight = this.context.computeHeight(digestSize) - pixelHeightBox
								- frameBounds.getScaledY(digestSize) - 3;
					}

					// Integer.MAX_VALUE means the point has no setting of its own, and the series
					// value is used instead. A value of 1 selects frame style 2 below; anything
					// else selects -1.
					int useDefault = CellAttrUtil.lookupAttrFlagged(
							this.context.editHelper, this.context.chartIndex,
							327680, labelKey,
							-176, false);
					if (useDefault == 2147483647) {
						useDefault = effectiveBorderIdx;
					}

					int markerIndex = getMarkerIndex(labelKey);

					if (bl1) {
						int manualLabelPattern;
                        if (hasData) {
							manualLabelPattern = CellAttrUtil
									.findAttrIndex(this.context.editHelper,
											this.context.chartIndex, 327680,
											labelKey, 68);

							if (manualLabelPattern == -1)
								manualLabelPattern = patternIndex;
						} else {
							manualLabelPattern = patternIndex;
						}

						// A marker whose index is -1 is treated as having setting 1 and is
						// skipped. fontColor is taken only when the fill is a plain Color and the
						// fill-mode or solid checks allow it.
						if ((markerIndex == -1 ? 1 : CellAttrUtil
								.readSharedIntOrDefault(this.context.editHelper,
										268435479, markerIndex,
										-210)) != 1) {
							Paint2 paint = ShapeFillKit.getPaletteFillPaint(booksStub2,
									268435479,
									markerIndex,
									null,
									null,
									mode == LinkRangeDrawer.previewFlag ? 0
											: mode, -1, -1);
                            int n1 = ShapeFillKit.getFillMode(booksStub2,
                                    268435479,
                                    markerIndex);

                            boolean b4 = ShapeFillKit.isFillSolid(
                                    booksStub2,
                                    268435479,
                                    markerIndex);

                            if (((markerIndex == -1)
                                    || (n1 == 2147483647)
                                    || (n1 == -1) || (!b4))
                                    && (paint != null)
                                    && ((paint instanceof Color)))
								fontColor = (Color) paint;
						}

						// With no pattern attribute the setting is 0, and 1 means no fill. Setting
						// 0 yields a colour only in preview mode, chosen by series index modulo
						// 19. For example, series 19 gives white, series 37 gives black, and
						// series 5 gives a pattern icon, which is not a Color, so fontColor2 stays
						// unchanged.
						int actualLabelPattern;
						if (manualLabelPattern == -1) {
							actualLabelPattern = 0;
						} else {
							actualLabelPattern = CellAttrUtil
									.readSharedIntOrDefault(this.context.editHelper,
											268435479, manualLabelPattern, -210);
						}

						if (actualLabelPattern != 1) {
							Object obj = null;
							if (actualLabelPattern == 0) {
								if (mode == LinkRangeDrawer.previewFlag) {
									if (seriesIndex % 19 == 0)
										obj = Color.WHITE;
									else if (seriesIndex % 19 == 18)
										obj = Color.BLACK;
									else
										obj = PatternIcons.createIcon(
												AttrConstants.reversedPatterns[(seriesIndex % 19)],
												Color.black,
												Color.WHITE);
								}
							} else {
								obj = ShapeFillKit
										.getPaletteFillPaint(booksStub2, 268435479, manualLabelPattern,
												null, null, mode == LinkRangeDrawer.previewFlag ? 0
														: mode, -1, -1);
							}
	                        int n1 = ShapeFillKit.getFillMode(booksStub2,
									268435479, manualLabelPattern);

	                        boolean b4 = ShapeFillKit.isFillSolid(booksStub2,
									268435479, manualLabelPattern);

	                        if (
	                                ((manualLabelPattern == -1)
	                                        || (n1 == 2147483647) || (n1 == -1) || (!b4))
	                                        && (obj != null)
	                                        && ((obj instanceof Color))
	                            )
								fontColor2 = (Color) obj;
						}
					}
					// This repeats the clamping in model units against the model size. The
					// model-unit rectangle drives the frame and border, while the pixel rectangle
					// drives the text.
					int tmpFrameWidth = bounds.x;
					int tmpFrameHeight = bounds.y;

					int tmpFRameWidth = bounds.width;
					int tmpFRameHeight = bounds.height;

					if (frameBounds.getX() + tmpFrameWidth < 0)
						tmpFrameWidth = 3 - frameBounds.getX();
					if (frameBounds.getY() + tmpFrameHeight < 0) {
						tmpFrameHeight = 3 - frameBounds.getY();
					}
					if (frameBounds.getX() + tmpFrameWidth
							+ tmpFRameWidth + 3 > this.context.getModelWidth()) {
						tmpFrameWidth = this.context.getModelWidth()
								- tmpFRameWidth
								- frameBounds.getX() - 3;
					}

					if (frameBounds.getY() + tmpFrameHeight
							+ tmpFRameHeight > this.context.getModelHeight()) {
						tmpFrameHeight = this.context.getModelHeight()
								- tmpFRameHeight
								- frameBounds.getY() - 3;
					}

					if (useDefault == 1)
						ColorUtil.drawFrame(this.context.editHelper,
								-3, markerIndex, g, tmpFrameWidth
										* displayScale, tmpFrameHeight
										* digestSize, tmpFRameWidth
										* displayScale, tmpFRameHeight
										* digestSize, 2, bl, mode, false);
					else {
						ColorUtil.drawFrame(this.context.editHelper,
								-3, markerIndex, g, tmpFrameWidth
										* displayScale, tmpFrameHeight
										* digestSize, tmpFRameWidth
										* displayScale, tmpFRameHeight
										* digestSize, -1, bl, mode, false);
					}

					// The border attribute comes from the point, falling back to the series.
					int actualBorderIdx = CellAttrUtil.findAttrIndex(
							this.context.editHelper, this.context.chartIndex,
							327680, labelKey, 75);

					if (actualBorderIdx == -1) {
						actualBorderIdx = attrIndex3;
					}
					boolean isScaled = ColorUtil.needsScale(
							this.context.editHelper, actualBorderIdx, false);

					int lineCap = CellAttrUtil
							.readSharedIntOrDefault(
									this.context.editHelper, 268435487,
									actualBorderIdx, -155);

					int borderWidthHalf = CellAttrUtil
							.readSharedIntOrDefault(this.context.editHelper,
									268435487, actualBorderIdx, -154);

					float strokeWidth = ColorUtil.getLineWidth(
							this.context.editHelper, -1, actualBorderIdx);

                    int borderColor = CellAttrUtil.readSharedInt(
							this.context.editHelper, 268435487,
							actualBorderIdx, -151, false);

					// Falls back to black when no colour is stored or when the line setting is 0.
					Color cl = borderColor == 2147483647 ? Color.BLACK
							: lineCap == 0 ? Color.black : ShareObject
									.getColor(borderColor);

					float sx1 = isScaled ? 1.0F * displayScale : displayScale;

					float sy1 = isScaled ? 1.0F * digestSize : digestSize;
					if (isScaled) {
						g2D.scale(1.0F / 1.0F, 1.0F / 1.0F);
					}

					ColorUtil.drawBorder(true,
							this.context.editHelper, -3, getMarkerIndex(labelKey), g,
							tmpFrameWidth * sx1, tmpFrameHeight * sy1,
							tmpFRameWidth * sx1, tmpFRameHeight * sy1,
							strokeWidth, borderWidthHalf, cl, lineCap, bl,
							mode, sx1);

					if (isScaled)
						g2D.scale(1.0F, 1.0F);
					// markerTicks becomes the marker size and is also added to pixelWidth, so the
					// text starts after the marker.
					int markerTicks = 0;
					if (this.flags[n]) {
						CompositeFontMetrics markerMetrics = ColorUtil
								.getFontMetrics(resolveColorIndex(labelKey,
										highlightIndex, false, displayScale),
										this.context.editHelper);

						// With an ascent of 12 and a descent of 4 this gives 8, and the marker is
						// then raised by 4 below.
						markerTicks = (markerMetrics.getAscent() + markerMetrics
								.getDescent()) / 2;

						int xOffset = pixelWidth + 3;
						int yOffset = markerMetrics.getAscent() + pixelHeight - 3;
						CompositeFontMetrics cfmPointText = ColorUtil
								.getFontMetrics(
										resolveIndex(labelKey,
												labelIndex, true), this.context.editHelper);

						float xOffsetPointText = tmpFrameWidth + 3.0F;
						float yOffsetPointText = cfmPointText.getAscent() + tmpFrameHeight
								- 3.0F;
						float yHalfOffsetPointText = (cfmPointText.getAscent() + cfmPointText
								.getDescent()) / 2;

						// Chart types 2 and 4, and type 7 unless its subtype is 2, use a fixed
						// 25-unit marker scaled by the width scale, instead of one derived from
						// the font height.
						if ((chartType != 2)
								&& (chartType != 4)
                                && ((chartType != 7)
								|| (chartSubType == 2))) {
							yOffset -= markerTicks / 2;
							yOffsetPointText -= yHalfOffsetPointText / 2.0F;
						} else {
							markerTicks = (int) (25.0F * this.context
									.getWidthScale());

							yHalfOffsetPointText = 25.0F;
						}

						drawPoint(g, xOffset, yOffset, markerTicks, markerTicks, -1, patternIndex,
								focusAttrIndex, labelKey, bl, mode, i,
                                artStyle, mark, true,
								xOffsetPointText, yOffsetPointText,
								yHalfOffsetPointText, yHalfOffsetPointText,
								displayScale, digestSize);

						pixelWidth += markerTicks;
					}

					((Graphics2D) g).setStroke(outlineStrokeWidth);

					// A mark object of type 3670016 is handled as a ShapeTextObject that carries
					// its own rich text. Such a label skips number formatting and is painted by
					// the object.
					DoorsObject drawing = CellAttrUtil.getMarkObject(this.context.editHelper, this.context.chartIndex, 327680, labelKey);

					if ((drawing != null) && (drawing.getDoorsObjectType() == 3670016))
					{
						ShapeTextObject stobj = (ShapeTextObject)drawing;
						WpEditView tw = stobj.getEditorView();
						TextAttributes ta = (TextAttributes)createAlignStyle(tw, labelKey);
						stobj.setParagraphAttributes(ta);

						// A vertical label gets section attributes. Rotations of 90 and -90 become
						// text directions 2 and 3, and any other rotation is passed as an angle
						// when painting.
						if (isVerticalLabel(labelKey))
						{
							stobj.setSectionAttributes(createTextStyle(tw, 5));
						}
						else if (getLabelRotation(labelKey) == 90) {
							stobj.setTextDirection(2);
						} else if (getLabelRotation(labelKey) == -90) {
							stobj.setTextDirection(3);
						} else {
							stobj.setTextDirection(0);
						}

						Color c1 = stobj.getFontColor();

						// When the text colour equals the marker or pattern fill colour, a
						// contrasting rectangle is filled first: black behind white text, white
						// behind any other colour. The rectangle is inset 3 pixels from each side.
						if (((fontColor != null) && (c1 != null) && (c1.getRGB() == fontColor.getRGB()))
								|| ((fontColor2 != null) && (c1 != null) && (c1.getRGB() == fontColor2.getRGB())))
						{
							if (c1.getRGB() == Color.WHITE.getRGB())
							{
								Color temp = g.getColor();

								g.setColor(Color.BLACK);
								g.fillRect((int)((pixelWidth + 5) / displayScale), (int)((pixelHeight + 3) / displayScale), pixelWidthBox - 6, pixelHeightBox - 6);
								g.setColor(temp);
							}
							else
							{
								Color temp = g.getColor();
								g.setColor(Color.WHITE);
								g.fillRect((int)((pixelWidth + 5) / displayScale), (int)((pixelHeight + 3) / displayScale), pixelWidthBox - 6, pixelHeightBox - 6);
								g.setColor(temp);
							}
						}
						// These assignments change the method parameters themselves, so the forced
						// 0.7 and the auto-scale factor also apply to all later points in the
						// loop.
						if (this.context.isEmbedded()) {
							displayScale = 0.7F;
							digestSize = 0.7F;
						}
						if (this.context.getAutoScale() != 0)
						{
							float t = this.context.getScale();

							if (this.context.isChartReady()) {
								t = 1.0F;
							}
							displayScale *= t;
							digestSize *= t;
						}

						// For ±90 the text direction already turns the text, so the angle passed
						// is 0 to avoid rotating it twice.
						if ((getLabelRotation(labelKey) == 90) || (getLabelRotation(labelKey) == -90)) {
							stobj.paint(g, (pixelWidth + 5) / displayScale, (pixelHeight + 3) / digestSize, pixelWidthBox / displayScale, pixelHeightBox / digestSize, 0.0F, -1, displayScale, digestSize, false, mode, bl);
						}
						else
						{
							stobj.paint(g, (pixelWidth + 5) / displayScale, (pixelHeight + 3) / digestSize, pixelWidthBox / displayScale, pixelHeightBox / digestSize, (float)Math.toRadians(getLabelRotation(labelKey)), -1, displayScale, digestSize, false, mode, bl);
						}
					}
					else
					{
						// The label format index comes from the point, then the series, then the
						// chart.
						int initFormatIndex = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, labelKey, 31);

						int cellFormatIndex = initFormatIndex == -1 ? effectiveColorIndex == -1 ? defaultColorIndex : effectiveColorIndex : initFormatIndex;

						boolean insideBounds;
						// insideBounds decides whether the text is drawn in red. Apart from a
						// number attribute, it is set when bit 2 of the combined flags and bit 1
						// of the point's column entry are set. For example, flags 4 and subXd
						// entry 2 give true. For chart type 4 the row entry is used instead when
						// bit 2 is clear and bit 1 is set.
						if (!hasData)
						{
							int cfIndex = combineFlags(defaultFormatIndex, precedenceColorIndex, precedenceColorIndex);

							if (useDataPointAttrs != -1)
							{
								insideBounds = ColorUtil.isTextFormat(styleFormat);
							}
							else if (((cfIndex >> 2 & 1) == 1) && (subXd != null) && (pointIndex < subXd.length) && ((subXd[pointIndex] >> 1 & 1) == 1))
							{
								insideBounds = true;
							}
							else if ((getChartType2() == 4) && ((cfIndex >> 2 & 1) == 0) && ((cfIndex >> 1 & 1) == 1) && (subYd != null) && (pointIndex < subYd.length) && ((subYd[pointIndex] >> 1 & 1) == 1))
							{
								insideBounds = true;
							}
							else
							{
								insideBounds = false;
							}
						}
						else
						{
							int cfIndex = combineFlags(defaultFormatIndex, precedenceColorIndex, cellFormatIndex == effectiveColorIndex ? precedenceColorIndex : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, labelKey, 31, -134));

							// A point-level number attribute falls back to the series one. When
							// the two differ, the number style and format are reloaded from the
							// point.
							int useDataPointAttrs2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, labelKey, 25);

							if (useDataPointAttrs2 == -1)
							{
								useDataPointAttrs2 = useDataPointAttrs;
							}

							if (useDataPointAttrs2 != useDataPointAttrs)
							{
								numberStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, useDataPointAttrs2, -260);

								styleFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, useDataPointAttrs2, 124);

								if (((cfIndex >> 2 & 1) == 1) && (subXd != null) && (pointIndex < subXd.length) && ((subXd[pointIndex] >> 1 & 1) == 1) || (getChartType2() == 4) && ((cfIndex >> 2 & 1) == 0) && ((cfIndex >> 1 & 1) == 1) && (subYd != null) && (pointIndex < subYd.length) && ((subYd[pointIndex] >> 1 & 1) == 1))
								{
									insideBounds = ColorUtil.isTextFormat(styleFormat);
								}
								else
								{
									insideBounds = ColorUtil.isTextFormat(styleFormat);
								}
							}
							else if (useDataPointAttrs != -1)
							{
								insideBounds = ColorUtil.isTextFormat(styleFormat);
							}
							else if (((cfIndex >> 2 & 1) == 1) && (subXd != null) && (pointIndex < subXd.length) && ((subXd[pointIndex] >> 1 & 1) == 1))
							{
								insideBounds = true;
							}
							else if ((getChartType2() == 4) && ((cfIndex >> 2 & 1) == 0) && ((cfIndex >> 1 & 1) == 1) && (subYd != null) && (pointIndex < subYd.length) && ((subYd[pointIndex] >> 1 & 1) == 1))
							{
								insideBounds = true;
							}
							else
							{
								insideBounds = false;
							}

						}

						// Only negative values are drawn in red.
						if ((values == null) || (pointIndex >= values.length) || (values[pointIndex] >= 0.0D)) {
							// Values that are missing, out of range, or zero or above clear the
							// red flag, whatever was decided above.
							insideBounds = false;
						}
						double curValue = valueAt(pointIndex, values);

						// Resolves the point's font, falling back to the series font. The cached
						// default metrics are reused when the result equals the default font
						// index; any other index is resolved again and its metrics built.
						int fontIndex = resolveIndex(labelKey, highlightIndex, false);
						if (fontIndex == -1) {
							fontIndex = highlightIndex;
						}
						CompositeFontMetrics cfm;
						CharFormat charFormat;
						if (fontIndex == initFontIndex)
						{
							cfm = baseCfm;
							charFormat = baseCharFormat;
						}
						else
						{
							fontIndex = resolveIndex(labelKey, -1, false);
							cfm = ColorUtil.getFontMetrics(fontIndex, this.context.editHelper);

                            charFormat = ColorUtil.toCharFormat(
                                    AttrStyleHelper.applyHeadingDoc(fontIndex,
                                    this.context.editHelper.getParent().getEditor(),
                                    ChartRenderer.textContext)
                            );
						}
						// Mirrors cellFormatIndex: it reuses the series value when the format
						// index is the series one, and otherwise looks up the point's own value.
						int textFormatIndex = cellFormatIndex == effectiveColorIndex ? precedenceColorIndex : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, labelKey, 31, -134);

						boolean tempFlag = resolveBoolean(labelKey, overrideCategoryValues);

						int labelFlags = combineFlags(defaultFormatIndex, precedenceColorIndex, textFormatIndex);

						String base;

						// Category labels are formatted with the number style when the chart has
						// no series data and either the override flag is off or a type-4 chart has
						// a display unit other than 1. In all other cases the raw
						// formatted-category text is used. Missing entries give an empty string.
						if ((!v2h) && ((!tempFlag) || ((flag3) && (scaleY != 1.0D))))
						{
							if ((format2 != null) && (pointIndex < format2.length))
							{
								base = format2[pointIndex];
								if (base != null)
								{
									base = formatText(base, numberStyle, styleFormat);
								}
								else
								{
									base = "";
								}
							}
							else
							{
								base = "";
							}
						}
						else if ((format1 != null) && (pointIndex < format1.length))
						{
							base = format1[pointIndex];
						}
						else
						{
							base = "";
						}

						// NaN and infinite values are printed as 0.0. Finite values are divided by
						// scaleX, which is 1 except for chart type 4.
						StringBuffer multibuffer = buildLabel(labelKey, cellFormatIndex, rowText, numberFormat == null ? null : numberFormat[pointIndex], base, format, Double.isNaN(curValue) == true ? 0.0D : Double.isInfinite(curValue) == true ? 0.0D : curValue / scaleX, 0.0D, null, false, numberStyle, styleFormat, labelFlags, tempFlag, v2h, false);

						if (multibuffer != null)
						{
							// A point with its own attribute that is rotated, vertical or off the
							// default position keeps its full text for the text object. Any other
							// label is trimmed by fitText to its entry in scales.
							if (((getAttrIndex(seriesIndex, labelKey) != -1) ) && ((getLabelRotation(labelKey) != 0) || (isVerticalLabel(labelKey)) || (getLabelPosition(labelKey) != 1)))
							{
								base = multibuffer.toString();
							}
							else
							{
								base = ColorUtil.fitText(multibuffer, this.scales[n]);
							}

							// This skip happens before the canvas is saved, so no restore is
							// needed for it.
							if ((base == null) || (base.length() < 1)) continue;
							DecoratedGraphics dgi = (DecoratedGraphics)g;

							// The save here is matched by the restore at the end of this block,
							// undoing any canvas changes made by either drawing path.
							dgi.getCanvas().save();

							if (((getAttrIndex(seriesIndex, labelKey) != -1) ) && ((getLabelRotation(labelKey) != 0) || (isVerticalLabel(labelKey)) || (getLabelPosition(labelKey) != 1)))
							{
								// This path borrows the context's shared text object. It saves the
								// paragraph attributes of the first element, loads the label text
								// and a font attribute, paints, and then puts the saved paragraph
								// attributes back, so the object is left as it was for the next
								// label.
								WpEditView tw = this.context.getTextObject().getEditorView();
								DocumentModel doc = tw.getDocument();

								long si = this.context.getTextObject().getOrCreateElement().getStartOffset(doc);
								TextAttributes tmpAttrs = this.context.getTextObject().getParagraphAttributes(si);

                                AttributeArraySet oldTextAttrs = new AttributeArraySet(tmpAttrs, doc);

								int align = doc.getAttributeStyleManager().getParaAlignType(oldTextAttrs);
								doc.getAttributeStyleManager().setParaAlignType(oldTextAttrs, align);

								this.context.getText().setText(base.toCharArray());

								int fontAttrID = resolveColorIndex(labelKey, highlightIndex, false, displayScale);
								// Creates a temporary shared font attribute from the resolved one.
								// For red text, a copy with colour -303 set to red is used
								// instead. The id in use is passed back to replaceRefs after
								// painting.
								int tmpAttrID = booksStub.replaceRefs(268435470, -1, -1, 268435470, fontAttrID, -1);

								int tmpAttrID2;
								if (insideBounds)
								{
									tmpAttrID2 = CellAttrUtil.setSharedInt(this.context.editHelper, 268435470, fontAttrID, -303, Color.RED.getRGB());

									this.context.getText().setAttrsID(tmpAttrID2, this.context.editHelper);
								} else {
									this.context.getText().setAttrsID(tmpAttrID, this.context.editHelper);
									tmpAttrID2 = 0;
								}
								int cl2 = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435470, this.context.getText().getAttrsID(), -303);

								// The sentinel -2147483647 means no stored colour, so black is
								// assumed for the contrast check.
								if (cl2 == -2147483647)
									cl = Color.BLACK;
								else {
									cl = ShareObject.getColor(cl2);
								}

								if (((fontColor != null) && (cl != null) && (cl.getRGB() == fontColor.getRGB())) || ((fontColor2 != null) && (cl != null) && (cl.getRGB() == fontColor2.getRGB())) )
								{
									if (cl.getRGB() == Color.WHITE.getRGB())
									{
										Color temp = dgi.getColor();
										dgi.setColor(Color.BLACK);
										dgi.fillRect(pixelWidth + 3, pixelHeight + 3, pixelWidthBox - 6, pixelHeightBox - 6);
										dgi.setColor(temp);
									}
									else
									{
										Color temp = dgi.getColor();
										dgi.setColor(Color.WHITE);
										dgi.fillRect(pixelWidth + 3, pixelHeight + 3, pixelWidthBox - 6, pixelHeightBox - 6);
										dgi.setColor(temp);
									}
								}

								// As with the shape-text path, ±90 is expressed through the text
								// direction with an angle of 0.
								if ((getLabelRotation(labelKey) == 90) || (getLabelRotation(labelKey) == -90)) {
									this.context.getTextObject().setText(this.context.getText(), key1, key2, 0.0D);
								} else {
									this.context.getTextObject().setText(this.context.getText(), key1, key2, Math.toRadians(getLabelRotation(labelKey)));
								}

								TextAttributes ta = (TextAttributes)createAlignStyle(tw, labelKey);
								this.context.getTextObject().setParagraphAttributes(ta);

								if (isVerticalLabel(labelKey))
								{
									this.context.getTextObject().setSectionAttributes(createTextStyle(tw, 5));
								}
								else if (getLabelRotation(labelKey) == 90) {
									this.context.getTextObject().setTextDirection(2);
								}
								else if (getLabelRotation(labelKey) == -90) {
									this.context.getTextObject().setTextDirection(3);
								} else if (this.context.getTextObject().getTextDirection() != 0)
								{
									this.context.getTextObject().setTextDirection(0);
								}
								if ((getLabelRotation(labelKey) == 90) || (getLabelRotation(labelKey) == -90)) {
									this.context.getTextObject().paint(dgi, pixelWidth + 5, pixelHeight + 3, pixelWidthBox, pixelHeightBox, 0.0F, -1, 1.0F, 1.0F, false, mode, bl);
								}
								else
								{
									this.context.getTextObject().paint(dgi, pixelWidth + 5, pixelHeight + 3, pixelWidthBox, pixelHeightBox, (float)Math.toRadians(getLabelRotation(labelKey)), -1, 1.0F, 1.0F, false, mode, bl);
								}

								this.context.getTextObject().setParagraphAttributes((TextAttributes) oldTextAttrs);

								if (insideBounds)
								{
									booksStub.replaceRefs(268435470, tmpAttrID2, -1, -1, -1, -1);
								}
								else
								{
									booksStub.replaceRefs(268435470, tmpAttrID, -1, -1, -1, -1);
								}

							}
							else
							{
                                // The plain path applies the font directly. In mode 0 the font
                                // colour is used, or red for negative values, or black when there
                                // is no font colour. In every other mode the text is black.
                                CompositeFont font = (CompositeFont)cfm.getFont();
                                dgi.applyFont(font, charFormat);

                                if ((mode == 0) && (voidSurface != null) && (voidSurface.getColor() != null))
								{
									if (insideBounds)
										dgi.setColor(Color.red);
                                    else {
                                        dgi.setColor(voidSurface.getColor());
                                    }
                                }
                                else if ((insideBounds) && (mode == 0)) {
                                    dgi.setColor(Color.red);
                                } else {
                                    dgi.setColor(Color.black);
                                }

                                cl = dgi.getColor();

                                if (((fontColor != null) && (cl != null) && (cl.getRGB() == fontColor.getRGB())) || ((fontColor2 != null) && (cl != null) && (cl.getRGB() == fontColor2.getRGB())) )
								{
									if (cl.getRGB() == Color.WHITE.getRGB())
									{
										Color temp = dgi.getColor();
										dgi.setColor(Color.BLACK);
										dgi.fillRect(pixelWidth + 3, pixelHeight + 3, pixelWidthBox - 6, pixelHeightBox - 6);
										dgi.setColor(temp);
									}
									else
									{
										Color temp = dgi.getColor();
										dgi.setColor(Color.WHITE);
										dgi.fillRect(pixelWidth + 3, pixelHeight + 3, pixelWidthBox - 6, pixelHeightBox - 6);
										dgi.setColor(temp);
									}
								}

								int h = cfm.getHeight();
                                String[] line = GeometryUtil.split(base, '\n');
                                int cnt = line.length;
								for (int t = 0; t < cnt; t++)
								{
									if (3.0F * digestSize + t * h > bounds.height * digestSize - h)
										t = cnt;
									else {
										TextLayout.drawText(line[t].toCharArray(),
												pixelWidth + (pixelWidthBox - (markerTicks + 6) - cfm.measureString(
												line[t], charFormat, false, font.styleId)) / 2.0F + 5.0F,
                                                pixelHeight + 3 + t * h, dgi, cfm, null, (byte)0, false, 0, (byte)0, font.styleId | 0x200, 1.0F);
									}
								}
							}
							dgi.getCanvas().restore();
						}
					}
					}
				}
			}
		}
	}

	/**
	 * For each sorted cell with a usable value, builds the label text and stores its rectangle in
	 * bounds and its keepWhitespace state in flags at the cell's sorted index. Cells skipped here
	 * keep a null rectangle and get no label in drawLabels.
	 */
	protected void layoutLabels()
	{
		if (this.sortedCells == null)
			return;
		// keepWhitespace is cleared only once here, so each flags entry records whatever
		// buildLabel last left in it.
		this.keepWhitespace = false;
		int length = this.pointIndices.length;
		int pointCount = this.sortedCells.length;

		int autoMode = CellAttrUtil.lookupAttr(this.context.editHelper,
				this.context.chartIndex, 196608, 31);

		boolean hasData = hasData();
		// The chart-level label attribute and hasData, used as the per-point switch, decide
		// whether any label exists. When none does, the arrays are null and nothing is laid out.
		if (!initArrays(length, pointCount, autoMode, hasData))
			return;
		String format = autoMode == -1 ? null : CellAttrUtil.readSharedString(
				this.context.editHelper, 268435491, autoMode, 125);

		int initFontIndex = this.context.setLocked(true);

		CompositeFontMetrics initCfm = ColorUtil.getFontMetrics(initFontIndex,
				this.context.editHelper);

		CharFormat initCF = ColorUtil.toCharFormat(AttrStyleHelper
				.applyHeadingDoc(initFontIndex,
						this.context.editHelper.getParent().getEditor(),
						ChartRenderer.textContext));

		boolean v2f = isPrimaryDirection();
		boolean v2h = this.context.hasSeriesData();

		String[] format1 = this.context.getFormatCategoryLabels() == null ? null
				: this.context.getFormatCategoryLabels()[0];

		String[] format2 = this.context.getCategoryLabels() == null ? null
				: this.context.getCategoryLabels()[0];

		int offset = CellAttrUtil.findAttrIndex(this.context.editHelper,
				this.context.chartIndex, 196608, 31, -134);

		// Values are divided by the middle depth layout's display unit factor.
		double leftaxis = this.middleLabel.getDisplayUnitFactor();

		int showEmpty = CellAttrUtil.lookupAttr(this.context.editHelper,
				this.context.chartIndex, 196608, -196);
		for (int i = 0; i < pointCount; i++) {
			Surface3D b3dCell = this.sortedCells[i];
			if (b3dCell != null) {
				int[] indices = b3dCell.getIndexPair();
				int effectiveRow = indices[1];
				int effectiveCol = indices[0];
				double[] dataSeries = this.context
						.getSeriesValues(effectiveRow);
				// Points beyond the series data are skipped, as are NaN or infinite values unless
				// the -196 setting is nonzero.
				if ((dataSeries != null) && (effectiveCol < dataSeries.length)) {
					if ((showEmpty != 0)
							|| ((!Double.isNaN(dataSeries[effectiveCol])) && (!Double
									.isInfinite(dataSeries[effectiveCol])))) {
						CompositeFontMetrics cfm;
						CharFormat cf;
						String[] labels = this.context
								.applyStacking(effectiveRow);
						// The same (series << 16) + point key that drawLabels uses for point-level
						// attributes.
						int labelIndex = (effectiveRow << 16) + effectiveCol;

						int displayIndex = CellAttrUtil.findAttrIndex(
								this.context.editHelper, this.context.chartIndex,
								655360, effectiveRow, 31);

						String rowText = this.context.resolveSeriesName(
								effectiveRow, 0, false, true);

						String labelFormat = displayIndex == -1 ? null
								: CellAttrUtil.readSharedString(
										this.context.editHelper, 268435491,
										displayIndex, 125);
						if (labelFormat == null) {
							labelFormat = format;
						}
						// A series font equal to the default font reuses the metrics built once
						// before the loop.
						int baseValueIndex = resolveColor(effectiveRow, true);
						if (baseValueIndex == initFontIndex) {
							cfm = initCfm;
							cf = initCF;
						} else {
							cfm = ColorUtil.getFontMetrics(baseValueIndex,
									this.context.editHelper);

							cf = ColorUtil.toCharFormat(AttrStyleHelper
									.applyHeadingDoc(baseValueIndex,
											this.context.editHelper.getParent().getEditor(),
											ChartRenderer.textContext));
						}

						int useDataPointAttrs = CellAttrUtil.findAttrIndex(
								this.context.editHelper, this.context.chartIndex,
								655360, effectiveRow, 25);

						boolean overrideCategoryValues = CellAttrUtil
								.findAttrIndex(this.context.editHelper,
										this.context.chartIndex, 655360,
										effectiveRow, -175) == 1;

						int attrToUsse = CellAttrUtil
								.lookupAttrTwo(this.context.editHelper,
										this.context.chartIndex, 655360,
										effectiveRow, 31, -134);

						int artStyle;
						String styleFormat;
						// The series number attribute is used unless the override flag is set or
						// there is none, in which case the source cell's number format applies.
						if ((!overrideCategoryValues)
								&& (useDataPointAttrs != -1)) {
							artStyle = CellAttrUtil.readSharedIntOrDefault(
									this.context.editHelper, 268435485,
									useDataPointAttrs, -260);

							styleFormat = CellAttrUtil.readSharedString(
									this.context.editHelper, 268435485,
									useDataPointAttrs, 124);
						} else {
							DCellAttr cell = CellValueUtil.getCellAttr(
									this.context.editHelper,
									this.context.chartIndex, true,
									v2f, effectiveRow, true);
							if (cell != null) {
								artStyle = cell.numberIndex;
								styleFormat = cell.numberFormat;
							} else {
								artStyle = 0;
								styleFormat = null;
							}
						}

						int valuesindex = CellAttrUtil.findAttrIndex(
								this.context.editHelper, this.context.chartIndex,
								327680, labelIndex, 31);

						// The format index comes from the point, then the series, then the
						// chart-level autoMode.
						if ((valuesindex == -1) && (displayIndex != -1))
							valuesindex = displayIndex;
						else if ((valuesindex == -1) && (displayIndex == -1))
							valuesindex = autoMode;
						int effectiveColorIndex;
						// Point-level number attributes and the override flag are honoured only
						// when hasData is set.
						if (hasData) {
							int effectiveValuesIndex = CellAttrUtil
									.findAttrIndex(this.context.editHelper,
											this.context.chartIndex, 327680,
											labelIndex, 25);

							if (effectiveValuesIndex == -1) {
								effectiveValuesIndex = useDataPointAttrs;
							}

							if (effectiveValuesIndex != useDataPointAttrs) {
								artStyle = CellAttrUtil
										.readSharedIntOrDefault(
												this.context.editHelper,
												268435485,
												effectiveValuesIndex,
                                                -260);
								styleFormat = CellAttrUtil
										.readSharedString(this.context.editHelper,
                                                268435485, effectiveValuesIndex,
                                                124);
							}
							// The series value is reused when the format index came from the
							// series; otherwise the point's own value is looked up.
							effectiveColorIndex = valuesindex == displayIndex ? attrToUsse
									: CellAttrUtil.lookupAttrTwo(this.context.editHelper,
											this.context.chartIndex, 327680,
											labelIndex, 31, -134);
							overrideCategoryValues = resolveBoolean(labelIndex,
									overrideCategoryValues);
						}
						else
						{
							effectiveColorIndex = attrToUsse;
						}

						// Merges the chart, series and point flags into the value passed to
						// buildLabel.
						effectiveColorIndex = combineFlags(offset,
										attrToUsse, effectiveColorIndex);

						String base;
						// Without series data and without the override flag, the category labels
						// are formatted with the number style. Otherwise the raw
						// formatted-category text is used. Missing entries give an empty string.
						if ((!v2h) && (!overrideCategoryValues))
						{
							if ((format2 != null)
									&& (effectiveCol < format2.length)) {
								base = formatText(format2[effectiveCol], artStyle, styleFormat);
							} else {
								base = "";
							}

						} else {
							if ((format1 == null)
									|| (effectiveCol >= format1.length))
								base = "";
							else {
								base = format1[effectiveCol];
							}
						}

						// Values are divided by the value axis' display unit factor, e.g. 2500 / 1000
						// gives 2.5. labels, when not null, must have an entry at effectiveCol.
						StringBuffer multibuffer = buildLabel(labelIndex, valuesindex,
								rowText, labels == null ? null : labels[effectiveCol],
								base,
								labelFormat,
								Double.isNaN(dataSeries[effectiveCol]) == true ? 0.0D : Double
										.isInfinite(dataSeries[effectiveCol]) == true ? 0.0D
										: dataSeries[effectiveCol] / leftaxis, 0.0D, false, artStyle, styleFormat
										, effectiveColorIndex,
								overrideCategoryValues && leftaxis == 1.0D, v2h);

						this.flags[i] = this.keepWhitespace;

						// The cell's top centroid, projected to 2D and truncated to integers,
						// anchors the label. computeBounds centres the label on it unless an
						// explicit or manual offset applies.
						Point3D point = b3dCell.getTopCentroid();
						this.bounds[i] = computeBounds((int) point.getProjectedX(), (int) point.getProjectedY(), 1, 1, multibuffer,
                                this.keepWhitespace, dataSeries[effectiveCol] < 0.0D, labelIndex, baseValueIndex, cfm, cf,
                                getAttrIndex(effectiveRow, labelIndex), effectiveRow, effectiveCol, i);
					}
				}
			}
		}
	}
}
