package app.chart.labels;

import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.ChartView;
import emo.config.SettingsAccessor;

/**
 * 读取图表标签布局参数
 */
public class ChartMetrics {
	private ChartView chart;

	/**
	 * 初始化图表值
	 * @param	aChart	图标视图
	 */
	public ChartMetrics(ChartView aChart) {
		chart = aChart;
	}

	/** Perspective of the 3-D view (-69: view3D perspective / 2, as ChartReader.readView3D stores it). */
	public int getPerspective() {
		// Each getter reads one chart attribute. An Integer.MAX_VALUE result means the attribute
		// is unset, and the getter substitutes its own default.
		int padding = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -69, false);
		
		// Integer.MAX_VALUE 表示属性未设置，使用默认值
		if (padding == Integer.MAX_VALUE) {
			// Unset padding defaults to 30 only for subtype 6, otherwise 0.
			if (chart.getChartSubType() == 6) {
				padding = 30;
			} else {
				padding = 0;
			}
		}
		return padding;
	}

	/**
	 * Depth of the 3-D view in percent of the width (-379: view3D depthPercent).
	 */
	public int getDepthPercent() {
		int maxWidth = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -379, false);
		
		if (maxWidth == Integer.MAX_VALUE) {
			maxWidth = 100;
		}
		return maxWidth;
	}


	/**
	 * Rotation of the 3-D view about the vertical axis in degrees (-380: view3D rotY).
	 */
	public int getRotationY() {
		int sizeMarker = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -380, false);
		
		if (sizeMarker == Integer.MAX_VALUE) {
			// The unset default depends on the global redo limit. Only when that limit is 1, with
			// a non-zero chart type and subtype 3 to 6, is it 340; every other case gets 20. Box3D
			// compares this value against 0 to 360 bands, where 340 falls in the 315 to 360 band.
			boolean result = SettingsAccessor.getRedoLimit() == 1;
			if (result) {
				if (chart.getChartType() != 0 && chart.getChartSubType() >= 3 && chart.getChartSubType() <= 6)
					sizeMarker = 340;
				else
					sizeMarker = 20;
			} else {
				sizeMarker = 20;
			}
		}
		return sizeMarker;
	}

	/** Elevation of the 3-D view in degrees (-381: view3D rotX). */
	public int getElevation() {
		int tickLen = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -381, false);
		
		if (tickLen == Integer.MAX_VALUE) {
			tickLen = 15;
		}
		return tickLen;
	}

	/**
	 * Gap between the categories in percent (-133: the group's gap width).
	 */
	public int getGapWidth() {
		int seriesPoints = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -133, false);
		
		if (seriesPoints == Integer.MAX_VALUE) {
			seriesPoints = 150;
		}
		return seriesPoints;
	}

	/**
	 * 指定 y值个数
	 */
	public int getYValueCount() {
		return chart.getYValues().length;
	}

	/**
	 * Gap between the series rows of a 3-D chart in percent (-117: the group's gap depth).
	 */
	public int getGapDepth() {
		int seriesLimit = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -117, false);
		
		if (seriesLimit == Integer.MAX_VALUE) {
			seriesLimit = 150;

		}

		return seriesLimit;
	}

	/**
	 * Bars standing side by side in one category along x: every series for the clustered subtypes
	 * (0 and 3, where ClusteredBarPainter divides the slot by gap + getYValueCount()), else 1. The
	 * cylinder/cone/pyramid renderers divide their width by gap + this.
	 */
	public int getCountX() {
		int subType = chart.getChartSubType();
		return subType == 0 || subType == 3 ? getYValueCount() : 1;
	}

	/**
	 * Bars standing one behind the other in depth: every series for the standard 3-D subtype 6 (a
	 * row a series), else 1 (the clustered branches that read it divide the depth by gap + 1).
	 */
	public int getCountZ() {
		return chart.getChartSubType() == 6 ? getYValueCount() : 1;
	}

	public int getMaxPointNum() {
		return chart.getMaxPointNum();
	}

	public int getAreaHeight() {
		return chart.getChartArea().getPlotBounds().height;
	}

	public int getAreaWidth() {
		return chart.getChartArea().getPlotBounds().width;
	}

	/** Height of the 3-D view in percent of the width (-100: view3D hPercent). */
	public int getHeightPercent() {
		int gap = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -100, false);
		
		if (gap == Integer.MAX_VALUE) {
			gap = 100;
		}
		return gap;
	}

	public ChartView getChart() {
		return chart;
	}

	/**
	 * Right-angle axes (bit 1 of the 3-D view flags -103; PieRenderer projects with them).
	 */
	public boolean isRightAngleAxes() {
		int config = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -103, false);

		boolean labelVisible;

		if (config == Integer.MAX_VALUE) {
			// Unset config shows labels only for subtypes below 6.
			labelVisible = (chart.getChartSubType() < 6) ? true : false;
		} else {
			// Bit 1 drives visibility while isAutoHeight reads bit 0 of the same attribute; for
			// example, config 2 gives visible true, shown false.
			labelVisible = ((config >> 1) & 1) == 1 ? true : false;
		}
		return labelVisible;
	}

	/**
	 * Automatic height (bit 0 of the 3-D view flags -103: set when view3D gives no hPercent).
	 */
	public boolean isAutoHeight() {
		int config = CellAttrUtil.lookupSubAttrOptional(chart.editHelper,
				chart.chartIndex, 196608, 58, -103, false);
		boolean labelShown;
		if (config == Integer.MAX_VALUE) {
			labelShown = (chart.getChartSubType() < 6) ? true : false;
		} else {
			labelShown = (config & 1) == 1 ? true : false;
		}
		return labelShown;
	}

	/**
	 * @return int the int value of label config
	 */
	public int getConfig() {
		return CellAttrUtil.lookupAttr(chart.editHelper, chart.chartIndex, 196608, -196);
	}


	/**
	 * Whether the bars of the 3-D plot stand upside down: the value axis (1) runs reversed
	 * (ChartView.isAxisFlipped, the -140 orientation bits). SurfaceRenderer then shows a bar's
	 * base face the other way round.
	 */
	public boolean isFlipped() {
		return chart.isAxisFlipped(1);
	}

	/**
	 * Every getter dereferences chart, so none may be called after release.
	 */
	public void release() {
		chart = null;
	}
}
