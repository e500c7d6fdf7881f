/*
 * Positions one 3D cell for each data point of a chart, plus one extra cell at the value axis
 * cross value, and supplies the geometry those cells and their labels need. createCells, which
 * setContext also runs, allocates the cell grid with a painter class chosen by chart type.
 * loadValues then copies the series values, padding short series with NaN, and layoutCells
 * computes each cell's centre from the chart subtype and axis reversal before calling setup on it.
 * Values are stored as [series][point], while cells are stored as [point][series]. Bar width, plot
 * width, plot height, slot width and series gap are recomputed from the ChartMetrics context on
 * every call, and scaleValue turns a data value into a height centred on the plot's middle.
 */
package app.chart.layout;

import app.chart.labels.Box3D;
import app.chart.labels.ChartMetrics;
import app.chart.labels.ChartProjection;
import app.chart.labels.Point3D;
import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.ChartView;

public class ChartPointLayout {
	
	/**
	 * Data indexed [series][point], filled by loadValues; a point missing from a shorter series
	 * holds NaN, which the layout code draws as 0.
	 */
	private double[][] values;
	/**
	 * Indexed [point][series], the reverse of values; layoutCells sets up each entry with its
	 * centre, value and indices.
	 */
	private Surface3D[][] cells;
	/**
	 * 位于数值轴基准值处的单元格
	 */
	private Surface3D defaultCell;
	
	/**
	 * Has one entry per series, sized by getYValueCount in createCells; toggleColumnFlag keeps two
	 * 0/1 switches in its ones and tens digits.
	 */
	private int[] columnFlags;
	
	private ChartView chartModel;
	private ChartMetrics plotContext;

	/**
	 * 含有当前图形和坐标系的信息
	 * @param context
	 */
	public ChartPointLayout(ChartMetrics context) {
		// Only stores the chart and context; no cells or values exist until createCells or
		// setContext runs, so getValue and the layout methods need one of those first.
		this.chartModel = context.getChart();
		this.plotContext = context;
	}

	/**
	 * 加载指标数据，缺少的值记为NaN
	 */
	private void loadValues() {
		// One array per series; rows may be shorter than the longest series.
		double[][] val = ChartProjection.getValues(chartModel);
		int n = plotContext.getYValueCount();
		int m = plotContext.getMaxPointNum();
		// Sized from the context's counts rather than from val, so every row has the same length
		// m.
		values = new double[n][m];

		for(int i = 0; i < n; i++){
			for(int j = 0; j < m; j++){
				// Example: with m = 5 and a series of 3 values, entries 3 and 4 become NaN.
				if(val[i].length > j){
					values[i][j] = val[i][j];
				}else{
					values[i][j] = Double.NaN;
				}
			}
		}
		// Layout reads values, so it runs only after they are loaded.
		layoutCells();
	}

	/**
	 * 1.按不同的图形布局 x0,y0
	 * 2.设定cell的值和位置
	 */
	private void layoutCells() {
		int maxPoint = plotContext.getMaxPointNum(); //最多的列数
		int maxLine = plotContext.getYValueCount(); //最多的行数

		// Subtype 6 puts series one behind another in depth. X steps by whole bar widths per
		// point, and Y steps by barWidth*depthPercent/100 per series. Each is shifted by half the
		// plot width or half the series gap, so the grid is centred on the origin.
		if (this.chartModel.getChartSubType() == 6) {
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					double x0;
					double y0;
					double z0;
					// Example: bar width 10 and 4 points give a plot width of 40, so point 0 lands
					// at 5 - 20 = -15 and point 3 at 35 - 20 = 15.
					x0 = (i + 0.5) * getBarWidth() - getPlotWidth()/2;
					y0 = (j + 0.5) * getBarWidth()
							* plotContext.getDepthPercent() / 100 - getSeriesGap()/2;
					// A NaN value is drawn at the height of 0 and handed to setup as 0.
					double val0 = (Double.isNaN(values[j][i]) ? 0.0 : values[j][i]);
					z0= scaleValue(val0);
					if (chartModel.getChartArea().getCategoryAxis(0).isReversed())
						x0 = -x0;
					if (chartModel.getChartArea().getSeriesAxis(0).isReversed())
						y0 = -y0;
					// Point3D is built as (x, value height, depth), so the scaled value goes in
					// the second coordinate.
					Point3D center = new Point3D(x0, z0, y0);
					int rowIndex;
					// The j-th entry of the row index array that CellAttrUtil returns for this
					// chart is passed to the cell along with its point and series indices.
					rowIndex = CellAttrUtil.getRowIndexes(
							plotContext.getChart().editHelper,
							plotContext.getChart().chartIndex, 0)[j];
					cells[i][j].setup(this, center,
							(Double.isNaN(values[j][i]) ? 0.0 : values[j][i])
							, rowIndex
							, i, j
							);
				}
			}
		} else if (chartModel.getChartSubType() == 0
				|| (chartModel.getChartSubType() == 3 && chartModel.getChartType() == 0)) {
			// Subtype 0, and subtype 3 on chart type 0, cluster the series side by side inside
			// each category slot with no depth offset, so only the category axis reversal applies.
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					double x0;
					double y0;
					double z0;
					// Clustered bars sit inside one category slot. Half of
					// getGapWidth()/100 is left on each side. With a bar width of 10, 2
					// series and 50, series 0 lands at 10*(0.25+0.5)/2.5 = 3 and series 1 at 7,
					// before the plot is centred.
					x0 = getBarWidth() * i + getBarWidth()
							* ((double) plotContext.getGapWidth() / 200 + j + 0.5)
							/ ((double) plotContext.getYValueCount() + plotContext.getGapWidth()
									/ 100.0) - getPlotWidth()/2;
					y0 = 0;
					z0 = scaleValue(
							Double.isNaN(values[j][i]) ? 0 : values[j][i]);
					if (chartModel.getChartArea().getCategoryAxis(0).isReversed())
						x0 = -x0;
					Point3D center = new Point3D(x0, z0, y0);
					int rowIndex;
					rowIndex = CellAttrUtil.getRowIndexes(
							plotContext.getChart().editHelper,
							plotContext.getChart().chartIndex, 0)[j];
					cells[i][j].setup(this, center,
							(Double.isNaN(values[j][i]) ? 0.0 : values[j][i])
							, rowIndex
							, i, j
							);
				}
			}
		} else if (chartModel.getChartSubType() == 1
				|| chartModel.getChartSubType() == 2
				|| ((chartModel.getChartSubType() == 4 || chartModel
						.getChartSubType() == 5) && chartModel.getChartType() == 0)) {
			// Stacked subtypes 1 and 2, and 4 or 5 on chart type 0, put every series of a point at
			// the slot centre; the cell's height is the top of its stack, index 1 of
			// getStackedRange.
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					double x0;
					double y0;
					double z0;
					x0 = (i + 0.5) * getBarWidth() - getPlotWidth()/2;
					y0 = 0;
					z0 = getStackedRange(
							Double.isNaN(values[j][i]) ? 0 : values[j][i], j, i)[1];
					if (chartModel.getChartArea().getCategoryAxis(0).isReversed())
						x0 = -x0;
					if (chartModel.getChartArea().getSeriesAxis(0).isReversed())
						y0 = -y0;
					Point3D center = new Point3D(x0, z0, y0);
					int rowIndex;
					rowIndex = CellAttrUtil.getRowIndexes(
							plotContext.getChart().editHelper,
							plotContext.getChart().chartIndex, 0)[j];
					cells[i][j].setup(this, center,
							(Double.isNaN(values[j][i]) ? 0.0 : values[j][i])
							, rowIndex
							, i, j
							);
				}
			}
		} else if (chartModel.getChartSubType() == 3
				&& chartModel.getChartType() != 0) {
			// Subtype 3 on other chart types runs categories along the height axis. Slots are
			// getSlotWidth wide and centred with half of getPlotHeight. The value height is
			// multiplied by plotWidth/plotHeight so that it spans the width instead.
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					double x0;
					double y0;
					double z0;
					x0 = i * getSlotWidth() + getSlotWidth()
							* ((double) plotContext.getGapWidth() / 200 + j + 0.5)
							/ ((double) plotContext.getYValueCount() + plotContext.getGapWidth()
									/ 100.0) - getPlotHeight()/2;
					y0 = 0;
					z0 = scaleValue(
							Double.isNaN(values[j][i]) ? 0 : values[j][i])
							* getPlotWidth() / getPlotHeight();
					if (chartModel.getChartArea().getCategoryAxis(0).isReversed())
						x0 = -x0;
					// The coordinates are swapped here: the value becomes X and the category
					// offset becomes the second coordinate.
					Point3D center = new Point3D(z0, x0, y0);
					int rowIndex;
					rowIndex = CellAttrUtil.getRowIndexes(
							plotContext.getChart().editHelper,
							plotContext.getChart().chartIndex, 0)[j];
					cells[i][j].setup(this, center,
							(Double.isNaN(values[j][i]) ? 0.0 : values[j][i])
							, rowIndex
							, i, j
							);
				}
			}
		} else if ((chartModel.getChartSubType() == 4 || chartModel
				.getChartSubType() == 5) && chartModel.getChartType() != 0) {
			// Subtypes 4 and 5 on other chart types are the stacked form of the branch above, with
			// slot-centred categories along the height axis and stack tops on X.
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					double x0;
					double y0;
					double z0;
					x0 = (i + 0.5) * getSlotWidth() - getPlotHeight()/2;
					y0 = 0;
					z0 = getStackedRange(
							Double.isNaN(values[j][i]) ? 0 : values[j][i], j, i)[1]
							* getPlotWidth() / getPlotHeight();
					if (chartModel.getChartArea().getCategoryAxis(0).isReversed())
						x0 = -x0;
					Point3D center = new Point3D(z0, x0, y0);
					int rowIndex;
					rowIndex = CellAttrUtil.getRowIndexes(
							plotContext.getChart().editHelper,
							plotContext.getChart().chartIndex, 0)[j];
					cells[i][j].setup(this, center,
							(Double.isNaN(values[j][i]) ? 0.0 : values[j][i])
							, rowIndex
							, i, j
							);

				}
			}
		} else {
			// Any other subtype stacks values like subtypes 1 and 2, but also spreads the series
			// in depth as subtype 6 does, applying both axis reversals.
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					double x0;
					double y0;
					double z0;
					x0 = (i + 0.5) * getBarWidth() - getPlotWidth() / 2;
					y0 = (j + 0.5)
							* getBarWidth()
							* plotContext.getDepthPercent()
							/ 100 - getSeriesGap() / 2;
					z0 = getStackedRange(
							Double.isNaN(values[j][i]) ? 0 : values[j][i], j, i)[1];
					if (chartModel.getChartArea().getCategoryAxis(0).isReversed())
						x0 = -x0;
					if (chartModel.getChartArea().getSeriesAxis(0).isReversed())
						y0 = -y0;
					Point3D center = new Point3D(x0, z0, y0);
					int rowIndex;
					rowIndex = CellAttrUtil.getRowIndexes(
							plotContext.getChart().editHelper,
							plotContext.getChart().chartIndex, 0)[j];
					cells[i][j].setup(this, center,
								(Double.isNaN(values[j][i]) ? 0.0 : values[j][i])
								, rowIndex
								, i, j
								);
				}
			}
		}

		// The default cell marks where the value axis crosses. It sits on X for subtype 3 with a
		// chart type other than 0, and on the height coordinate otherwise.
		Point3D center = new Point3D();
		double val0 = plotContext.getChart().getChartArea().getValueAxis(0).getCrossValue();
		if (chartModel.getChartSubType() == 3
				&& chartModel.getChartType() != 0) {
			center.setLocation(scaleValue(val0) * getPlotWidth()
					/ getPlotHeight(), 0, 0);
		} else
			center.setLocation(0, scaleValue(val0), 0);
		// Value 0 and indices of -1 set this cell apart from data cells; getLabelPosition answers
		// (0, 0) for negative indices.
		defaultCell.setup(this, center, 0, -1, -1, -1);
	}

	/**
	 * 按间距算出的宽度是否不超过区域高度
	 */
	private boolean isBoxBigEnough() {
		// Checks whether the height needed for the full area width, areaWidth*heightPercent/100,
		// fits the area height; e.g. a width of 400 at 50 percent needs 200, which fits a height
		// of 250.
		if (this.chartModel.getChartSubType() == 6) {
			// (maxPoint - yCount)/2 is integer division, so with 5 points and 2 series it is 1 and
			// countred is 4/5 = 0.8.
			double countred = ((double) plotContext.getMaxPointNum()
					- (plotContext.getMaxPointNum() - plotContext
					.getYValueCount())
					/ 2)
					/ plotContext.getMaxPointNum();
			double min = (countred * plotContext.getAreaWidth()) * plotContext.getHeightPercent()
					/ 100;
			return  min <= plotContext.getAreaHeight();
		} else {
			double min = (plotContext.getAreaWidth() * plotContext.getHeightPercent()) / 100;
			return min <= plotContext.getAreaHeight();
		}
	}

	/**
	 * 把数值换算为以绘图区中心为原点的高度坐标
	 */
	public double scaleValue(double value) {
		// The upper bound is read into min and the lower bound into max, and the mapping runs
		// linearly from min (0) to max (1).
		double min = chartModel.getChartArea().getValueAxis(0).getUpperBound();
		double max = chartModel.getChartArea().getValueAxis(0).getLowerBound();

		double val = 0;
		// Only values within [min, max] interpolate; values above max give 1, and every other
		// value, NaN included, gives 0.
		if (value >= min && value <= max) {
			val = (value - min) / (max - min);
		} else if (value > max) {
			val = 1.0;
		} else {
			val = 0;
		}
		// Subtracting 0.5 centres the result on the plot's middle, within plus or minus half the
		// plot height; e.g. min 0, max 100, value 25 and height 200 give (0.25 - 0.5) * 200 = -50.
		val = (val-0.5) * getPlotHeight();
		// A reversed value axis mirrors the result about the centre.
		if (chartModel.getChartArea().getValueAxis(0).isReversed())
			val = -val;
		return val;
	}

	/**
	 * 获取某个点的值
	 */
	public double getValue(int n, int m) {
		// n is the series and m the point, in the order of values rather than of cells; padded
		// points return NaN.
		return values[n][m];
	}

	/**
	 * 创建Surface3D对象，并加载数据
	 */	
	public void createCells() {
		int maxPoint = plotContext.getMaxPointNum();
		int maxLine = plotContext.getYValueCount();
		// Reallocated on every call, so earlier flags are cleared.
		columnFlags = new int[maxLine];
		// Chart types 0 and 1, and any unlisted type, use StackedBarPainter; types 10, 11 and 12
		// use PieRenderer, SegmentRenderer and ClusteredBarPainter. defaultCell gets the same
		// class as the grid in every branch.
		if (chartModel.getChartType() == 0 || chartModel.getChartType() == 1) {
			cells = new StackedBarPainter[maxPoint][maxLine];
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					cells[i][j] = new StackedBarPainter();
				}
			}
			defaultCell = new StackedBarPainter();
		} else if (chartModel.getChartType() == 10) {
			cells = new PieRenderer[maxPoint][maxLine];
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					cells[i][j] = new PieRenderer();
				}
			}
			defaultCell = new PieRenderer();
		} else if (chartModel.getChartType() == 11) {
			cells = new SegmentRenderer[maxPoint][maxLine];
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					cells[i][j] = new SegmentRenderer();
				}
			}
			defaultCell = new SegmentRenderer();
		} else if (chartModel.getChartType() == 12) {
			cells = new ClusteredBarPainter[maxPoint][maxLine];
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					cells[i][j] = new ClusteredBarPainter();
				}
			}
			defaultCell = new ClusteredBarPainter();
			
		} else {
			cells = new StackedBarPainter[maxPoint][maxLine];
			for (int i = 0; i < maxPoint; i++) {
				for (int j = 0; j < maxLine; j++) {
					cells[i][j] = new StackedBarPainter();
				}
			}
			defaultCell = new StackedBarPainter();			
		}
		// Loading the values also runs layoutCells, so the new cells are positioned before this
		// returns.
		loadValues();

	}

	/**
	 * 设置当前图表模型、坐标关系
	 * @param context 
	 */
	public void setContext(ChartMetrics context) {
		this.chartModel = context.getChart();
		this.plotContext = context;
		createCells();
	}


	/**
	 * 计算堆积后所占的高度
	 * @param initial 当前点的值
	 * @param plotIndex 堆积到第几个系列
	 * @param pointIndex 是第几个点
	 * @return [前面系列堆积的高度， 堆积后的高度]
	 */
	public double[] getStackedRange(double initial, int plotIndex, int pointIndex) {
		// Adds to initial the values of series 0 to plotIndex-1 that share the running total's
		// sign; NaN entries fail both comparisons and are skipped. Example: with 3, -2 and 4 at a
		// point, getStackedRange(4, 2, p) gives a top of 7 and a base f of 3.
		double result[] = new double[2];
		double stackedValue = initial;
		double f;
		int i;
		for (i = 0; i < plotIndex; i++) {
			// The sign test uses the running total, which starts at initial, so a negative initial
			// stacks only on negative predecessors.
			if (stackedValue >= 0) {
				if (values[i][pointIndex] >= 0)
					stackedValue += values[i][pointIndex];
			} else if (values[i][pointIndex] < 0)
				stackedValue += values[i][pointIndex];
		}

		f = stackedValue - initial;
		// Percent subtypes 2 and 5 rescale both ends to percentages of the point's total absolute
		// value; a point whose values are all 0 or NaN gives a total of 0 here.
		if (plotContext.getChart().getChartSubType() == 2
				|| plotContext.getChart().getChartSubType() == 5) {
			double total = 0;
			for (i = 0; i < plotContext.getYValueCount(); i++)
				total += Double.isNaN(values[i][pointIndex]) ? 0 : Math.abs(values[i][pointIndex]);
			f = f * 100 / total;
			stackedValue = stackedValue * 100 / total;
		}
		// Both ends pass through scaleValue, so they are returned as plot heights, not data
		// values.
		result[0] = scaleValue(f);
		result[1] = scaleValue(stackedValue);

		return result;
	}
	
	/**
	 * 获取标签位置
	 */
	public double [] getLabelPosition(double val, int line, int pointIndex, double x0, double y0, double z0) {
		// Negative indices, as used by the default cell, give (0, 0) without projecting anything.
		double pos[] = new double[2];
		double stackedValue = 0;
		double total = 0;
		if (line < 0 || pointIndex < 0) {
			pos[0] = 0;
			pos[1] = 0;
		} else {
			// Unlike getStackedRange, this sums every series at the point that has the sign of
			// val, giving the full stack rather than this series' top.
			for (int i = 0; i < plotContext.getYValueCount(); i++) {
				if (val >= 0) {
					if (values[i][pointIndex] >= 0)
						stackedValue += values[i][pointIndex];
				} else if (values[i][pointIndex] < 0)
					stackedValue += values[i][pointIndex];
			}
			if (chartModel.getChartSubType() == 2
					|| chartModel.getChartSubType() == 5) {
				for (int i = 0; i < plotContext.getYValueCount(); i++)
					total += Double.isNaN(values[i][pointIndex]) ? 0 : Math.abs(values[i][pointIndex]);
				stackedValue = stackedValue * 100 / total;
			}
			// Subtypes 1 and 2 put the scaled total in y0; every other subtype puts it in x0,
			// scaled by 100/heightPercent.
			if (chartModel.getChartSubType() == 1
					|| chartModel.getChartSubType() == 2) {
				y0 = scaleValue(stackedValue);
			} else {
				x0 = scaleValue(stackedValue) * 100 / plotContext.getHeightPercent();
			}
			Point3D center = new Point3D(x0, y0, z0);
			// The Box3D built from this layout supplies the half diagonal and offset, which
			// together with the context's rotation, elevation and right-angle setting project the
			// point to 2D; the result is the projected X and Y.
			Box3D box = new Box3D(this);
			Point3D[] pnts = ChartProjection.reScale(
					new Point3D[] { center },
					box.getHalfDiagonal(), box.getOffset(), plotContext.getRotationY(), plotContext.getElevation(), true, plotContext.isRightAngleAxes());
			double l = pnts[0].getX();
			double t = pnts[0].getY();
			pos[0] = l;
			pos[1] = t;
		}
		return pos;
	}
	/**
	 * 返回一个柱子的宽度
	 */
	public double getBarWidth() {
		// When the full area width fits, the bars share it equally; e.g. a width of 400 over 8
		// points gives 50.
		if (isBoxBigEnough()) {
			return (plotContext.getAreaWidth() * 1.0 / plotContext
					.getMaxPointNum());
		}
		// Otherwise the width is derived back from the area height: areaHeight*100/heightPercent
		// is divided by the point count, and for subtype 6 also by countred.
		if (this.chartModel.getChartSubType() == 6) {
			double countred = ((double) plotContext.getMaxPointNum()
					- (plotContext.getMaxPointNum() - plotContext
					.getYValueCount())
					/ 2)
					/ plotContext.getMaxPointNum();
			double W = plotContext.getAreaHeight() * 100.0
					/ plotContext.getHeightPercent();
			return W / countred / plotContext.getMaxPointNum();
		} else {
			return plotContext.getAreaHeight() * 100.0 / plotContext.getHeightPercent()
					/ plotContext.getMaxPointNum();
		}
	}
	
	/**
	 * mode为0时把个位置为1，否则把十位置为1
	 */
	public void toggleColumnFlag(int column, int mode){
		// Example: 10 with mode 0 becomes 11, and 1 with mode 1 becomes 11; mode 1 keeps only the
		// ones digit under the new 10.
		if(mode == 0)
			columnFlags[column] = columnFlags[column] / 10 *10 + 1;
		else
			columnFlags[column] = columnFlags[column] % 10 + 10;
	}
	public double[] getPercentRange(double value, int line, int column){
		double range[] = new double[2];
		double sumPos = 0;
		double pointPos = 0;
		for(int m = 0; m < plotContext.getYValueCount(); m++){
			if (value >= 0) {
				if (values[m][column] >= 0) {
					sumPos += values[m][column];
					if(m == line)
						pointPos = sumPos;
				}
			} else {
				if (values[m][column] < 0)
					sumPos += values[m][column];
				// In the negative branch, pointPos is recorded at line whatever the sign of that
				// series' value.
				if(m == line)
					pointPos = sumPos;
			}
		}
		
		range[0] = (sumPos - (line > 0 ? pointPos - value : 0.0)) / sumPos;
		range[1] = (sumPos - pointPos) / sumPos;
		
		return range;
	}

	/**
	 * 	立体块的宽度。
	 */
	public double getSlotWidth(){
		// Divides the plot height among the points, for the layouts that run categories along the
		// height axis.
		return getPlotHeight()/ plotContext.getMaxPointNum();
	}
	/**
	 * 所有点的单元格
	 */
    public Surface3D[][] getCells() {
        return cells;
    }

	/**
	 * 当前的坐标上下文
	 */	
    public ChartMetrics getContext() {
        return plotContext;
    }

	/**
	 * 坐标系维度X大小
	 */
	public double getPlotWidth() {
		// Equals the area width whenever isBoxBigEnough holds.
		return (plotContext.getMaxPointNum() * getBarWidth());
	}
	
	public double getPlotHeight() {
		// Auto height with right-angle axes takes the area height directly.
		if(plotContext.isAutoHeight() && plotContext.isRightAngleAxes())
			return plotContext.getAreaHeight();
		// ratio uses the same integer-halved difference as countred in isBoxBigEnough.
		double ratio = ((double) plotContext.getMaxPointNum() - (plotContext
				.getMaxPointNum() - plotContext.getYValueCount()) / 2)
				/ (double) plotContext.getMaxPointNum();
		// For subtypes 3 to 5 on chart types other than 0, plot width is divided by
		// ratio*heightPercent/100 instead of multiplied by it.
		if (chartModel.getChartType() != 0
				&& chartModel.getChartSubType() > 2
				&& chartModel.getChartSubType() < 6) {
			return getPlotWidth() * 100 / (ratio * plotContext.getHeightPercent());
		} else
			return (ratio * getPlotWidth() * plotContext.getHeightPercent()) / 100;
	}

	/**
	 * 系列之间的间距
	 */
	public double getSeriesGap() {
		// Subtype 6 gives one barWidth*depthPercent/100 per series. Clustered subtypes give the
		// per-bar share, the bar or slot width over (yCount + gapWidth/100), times (1 +
		// gapDepth/100) times depthPercent/100. Every other subtype gives a single bar's depth.
		if (this.chartModel.getChartSubType() == 6) {
			return ((double) plotContext.getYValueCount()
					* getBarWidth() * plotContext.getDepthPercent()) / 100;
		} else if (chartModel.getChartSubType() == 0
				|| (chartModel.getChartSubType() == 3 && chartModel
						.getChartType() == 0))
			return ((double) getBarWidth()
					* (plotContext.getGapDepth()/100.0+1.0) * (plotContext.getDepthPercent()/100.0) / ((double) plotContext
					.getYValueCount() + plotContext.getGapWidth() / 100.0));
		else if (chartModel.getChartSubType() == 3
				&& chartModel.getChartType() != 0) {
			return ((double) getSlotWidth() * (plotContext.getGapDepth()/100.0+1.0) * (plotContext.getDepthPercent()/100.0) / ((double) plotContext
					.getYValueCount() + plotContext.getGapWidth() / 100.0));
		} else {
			return (double) getBarWidth()*plotContext.getDepthPercent()/100;
		}
	}

	public double getAreaWidth() {
		// Returns the context's area height, while getAreaHeight below returns its width.
		return plotContext.getAreaHeight();
	}

	public double getAreaHeight() {
		return plotContext.getAreaWidth();
	}

	public double getCenterX2() {

		// Centre of the chart area's plot bounds.
		return chartModel.getChartArea().getPlotBounds().getCenterX();
	}

	public double getCenterY2() {

		return chartModel.getChartArea().getPlotBounds().getCenterY();
	}

    public ChartView getChartModel() {
        return chartModel;
	}

	public void dispose() {
		 // Each cell is disposed and cleared before the array is dropped; then the context is
		 // released and both references nulled, so only setContext makes the layout usable again.
		 if (cells != null) {
			 int n = cells.length;
			 int m = cells[0].length;
			 for (int i = 0; i < n; i++) {
				 for (int j = 0; j < m; j++) {
					 cells[i][j].dispose();
					 cells[i][j] = null;
				 }
			 }
			 cells = null;
		 }
		 defaultCell = null;
		 plotContext.release();
		 plotContext = null;
		 chartModel= null;
	}

}
