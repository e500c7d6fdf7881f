/*
 * Turns each series' values into pixel polygons, and for chart type 5 also into outline paths and
 * marker rectangles, then places a data label at each point that can be drawn. computeLayout is
 * the entry point: it stores the stacked flag, reads both axes, fills seriesData and markerBounds,
 * and calls buildLabels when init is true and the chart type is not 8. buildLabels and the two
 * label placement methods read the polygons computeLayout just built, so they must run after it
 * for the same series. clearCache and the noPoints branch release the same cached arrays, and
 * reset calls clearCache before the superclass reset.
 */
package emo.chart.pie;

import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartRenderer;
import emo.ss.model.format.DCellAttr;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;

import unnamed.PathBuilder;

/**
 * 一些折线图支持的标签都类似的父类。
 */
public abstract class AbstractLabelLayout extends ChartSeriesRenderer {
	/**
	 * Value ranges of the primary and secondary axes, taken from getOrigin on each computeLayout
	 * and passed to isVisiblePoint; clearCache sets them to null.
	 */
	protected DataRange xScale;
	protected DataRange yScale;
	protected boolean stacked;
	/**
	 * One LayoutLine per entry of pointIndices, in the same order; each polygon holds one pixel
	 * vertex per processed value, and buildLabels reads these vertices by series and point index.
	 */
	protected LayoutLine[] seriesData;
	/**
	 * Marker rectangles per series and point, allocated only when the chart type is 5; for other
	 * types the field is not reassigned by computeLayout.
	 */
	protected Rectangle[][] markerBounds;

	/**
	 * Calls the superclass loadData; no layout is computed here.
	 */
	public void update() {
		super.loadData();
	}

	/**
	 * Passes init true, so labels are rebuilt afterwards unless the chart type is 8.
	 */
	public void updateLayout(boolean stacked) {
		computeLayout(stacked, true);
	}

	public void computeLayout(boolean stacked, boolean init) {
		this.stacked = stacked;
		// With no points the cached arrays are dropped and nothing else runs, so seriesData and
		// markerBounds end up null while stacked is still updated.
		if (noPoints) {
			if (markerBounds != null) {
				int len = markerBounds.length;
				for (int i = 0; i < len; i++) {
					int len2 = markerBounds[i].length;
					for (int j = 0; j < len2; j++) {
						markerBounds[i][j] = null;
					}
				}
				markerBounds = null;
			}
			if (seriesData != null) {
				int len = seriesData.length;
				for (int i = 0; i < len; i++) {
					seriesData[i].clear();
					seriesData[i] = null;
				}
				seriesData = null;
			}
			return;
		}

		// The axes, dirty flag and scales are refreshed on every call before any point is mapped,
		// because mapToPoint and isVisiblePoint read them.
		int seriesNum = pointIndices.length;
		int maxPointNum = context.getMaxPointNum();
		primaryAxis = getAxis(false);
		secondaryAxis = getAxis(true);

		dirty = primaryAxis.isDirty();
		xScale = primaryAxis.getOrigin();
		yScale = secondaryAxis.getOrigin();

		seriesData = new LayoutLine[seriesNum];
		int nMarkers = 0;

		// blanksAs 1 makes NaN or infinite values draw as 0 (see the branch below); any other
		// value leaves them non-finite so they stay hidden.
		int blanksAs = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);
		int markerSize = 4;
		if (getChartType2() == 5) {
			markerBounds = new Rectangle[seriesNum][maxPointNum];
		}

		double[] xValues = null;

		// When this holds, types 4 and 8 read each series' x values through CellValueUtil instead
		// of the context.
		boolean xIsRowNumber = CellAttrUtil.nextSubIndex(context.editHelper, context.chartIndex) > 1;

		// Types 4 and 8 fetch x values per series inside the loop; every other type shares the
		// single array from getValues.
		boolean noHorizontalAxis = (getChartType2() == 4) || (getChartType2() == 8);

		if (!noHorizontalAxis) {
			xValues = this.getValues();
		}

		int axisType = primaryAxis.getAxisType();
		int pointLimit;
		// With axisType 2 a series is cut to the number of shared x values: 10 y values against 7
		// x values give a count of 7.
		if (axisType == 2 && !noHorizontalAxis && xValues != null && maxPointNum > xValues.length) {
			pointLimit = xValues.length;
		} else {
			pointLimit = maxPointNum;
		}

		double[] yValues = null;
		for (int s = 0; s < seriesNum; s++) {
			seriesData[s] = new LayoutLine();
			// Sized by the longest series so setVisible accepts any index up to maxPointNum - 1.
			seriesData[s].visible = new boolean[maxPointNum];

			if (xIsRowNumber) {
				if (noHorizontalAxis) {
					xValues = CellValueUtil.getCategoryValues(context.editHelper, context.chartIndex, pointIndices[s],
							maxPointNum);
				}
			} else {
				if (noHorizontalAxis) {
					xValues = context.getCategoryValues(pointIndices[s]);
				}
			}

			yValues = this.getSeriesValues(s);

			if (axisType == 2 && yValues.length > pointLimit) {
				seriesData[s].count = pointLimit;
			} else {
				seriesData[s].count = yValues.length;
			}
			if (getChartType2() == 5) {
				seriesData[s].path = new PathBuilder();
			}

			// Type 5 with a non-zero subtype walks all maxPointNum slots, padding shorter series;
			// other charts walk only their own values.
			int valueCount = getChartType2() == 5 && getChartSubType2() != 0 ? maxPointNum : yValues.length;
			double vx;
			double vy;
			for (int i = 0; i < valueCount; i++) {
				// A missing x value falls back to the point index, or to NaN for types 4 and 8.
				if (i >= xValues.length) {
					vx = noHorizontalAxis ? Double.NaN : (double) i;
				} else {
					vx = xValues[i];
				}
				// A padded slot past the series end is mapped at the secondary axis getInterval
				// value and gets no visibility flag, marker or path entry.
				if (i >= yValues.length) {
					Point point = mapToPoint(primaryAxis, secondaryAxis, vx, secondaryAxis.getInterval(), dirty,
							enabled);
					seriesData[s].polygon.addPoint(point.x, point.y);
				} else {
					vy = yValues[i];

					if (blanksAs == 1) {
						// 按 0 值显示
						if (Double.isNaN(vx) || Double.isInfinite(vx)) {
							vx = 0;
						}
						if (Double.isNaN(vy) || Double.isInfinite(vy)) {
							vy = 0;
						}
					}

					// In the row-number case of types 4 and 8, a missing x becomes the one-based
					// index i + 1, moved back to i when axisType is 0; with axisType 1 a missing x
					// hides the point.
					boolean visible = false;
					if (xIsRowNumber && noHorizontalAxis) {
						if (Double.isNaN(vy) || Double.isInfinite(vy)) {
							visible = false;
						} else {
							if (axisType == 1 && (Double.isNaN(vx) || Double.isInfinite(vx))) {
								visible = false;
							} else {
								if (Double.isNaN(vx) || Double.isInfinite(vx)) {
									vx = i + 1;
								}
								if (axisType == 0) {
									vx -= 1.0;
								}
								visible = isVisiblePoint(vx, vy, xScale, yScale);
							}
						}
					} else {
						if (blanksAs == 1) {
							visible = isVisiblePoint(vx, vy, xScale, yScale);
						} else {
							if (Double.isNaN(vx) || Double.isNaN(vy) || Double.isInfinite(vx)
									|| Double.isInfinite(vy)) {
								visible = false;
							} else {
								visible = isVisiblePoint(vx, vy, xScale, yScale);
							}
						}
					}
					// For every type except 8, a point rejected only by isVisiblePoint is shown
					// anyway; just non-finite values, when blanksAs is not 1, stay hidden. Type 8
					// keeps the isVisiblePoint result.
					if (!visible && this.getChartType2() != 8
							&& !(blanksAs != 1
									&& (Double.isNaN(vx) || Double.isNaN(vy) || Double.isInfinite(vx)
											|| Double.isInfinite(vy)))) {
						visible = !visible;
					}

					seriesData[s].setVisible(i, visible);
					// A hidden point still adds a vertex so polygon indices match point indices:
					// unstacked it sits at 0, stacked it takes the previous series' raw value at
					// this index (0 if that series is shorter), and the first series keeps its own
					// value.
					if (!visible) {
						if (!stacked) {
							vy = 0;
						} else {
							if (s > 0) {
								if (i >= getSeriesValues(s - 1).length) {
									vy = 0;
								} else {
									vy = getSeriesValues(s - 1)[i];
								}
							}
						}
					}

					Point point = mapToPoint(primaryAxis, secondaryAxis, vx, vy, dirty, enabled);
					seriesData[s].polygon.addPoint(point.x, point.y);

					// A visible point whose pixel x or y reaches 500000 in size is hidden after
					// mapping, though its vertex stays in the polygon.
					if (visible && (Math.abs(point.x) >= 500000 || Math.abs(point.y) >= 500000)) {
						seriesData[s].setVisible(i, false);
					}

					if (getChartType2() == 5) {
						// The marker reaches markerSize to the right for the first point, to the
						// left for the last, and both ways for the rest: with markerSize 4 and x
						// 100 a middle point gets x 96 and width 8.
						if (i == 0) {
							markerBounds[s][i] = new Rectangle(point.x, point.y, markerSize, markerSize);
						} else if (i == seriesData[s].count - 1) {
							markerBounds[s][i] = new Rectangle(point.x - markerSize, point.y, markerSize, markerSize);
						} else {
							markerBounds[s][i] = new Rectangle(point.x - markerSize, point.y,
									2 * markerSize, markerSize);
						}

						int x1 = point.x;
						int y1 = point.y;
						// The outline starts under the first point, on the earlier series' y when
						// stacked after the first type 5 series, otherwise at the pixel of the
						// secondary axis getInterval value, and then goes up to the point.
						if (i == 0) {
							if (nMarkers != 0 && stacked) {
								if (nMarkers > 0) {
									point = mapToPoint(primaryAxis, secondaryAxis, vx, vy, dirty, enabled);
									int index = s - 1;
									// Walks back to the nearest earlier series with points; the
									// loop stops at index 0 without checking it, so series 0 is
									// the fallback.
									for (; index > 0; index--) {
										if (seriesData[index].count > 0) {
											break;
										}
									}
									if (index >= 0) {
										point.y = seriesData[index].polygon.ypoints[i];
									}
								}
							} else {
								point = mapToPoint(primaryAxis, secondaryAxis, vx, secondaryAxis.getInterval(),
										dirty, enabled);
							}
							seriesData[s].path.moveTo(point.x, point.y);
						}
						seriesData[s].path.lineTo(x1, y1);
						// At the last counted point an unstacked outline drops back to the
						// getInterval line, while a stacked one repeats this series' own vertex.
						if (i == seriesData[s].count - 1) {
							if (nMarkers != 0 && stacked) {
								if (nMarkers > 0) {
									point = mapToPoint(primaryAxis, secondaryAxis, vx, vy, dirty, enabled);
									point.y = seriesData[s].polygon.ypoints[i];
								}
							} else {
								point = mapToPoint(primaryAxis, secondaryAxis, vx, secondaryAxis.getInterval(),
										dirty, enabled);
							}

							seriesData[s].path.lineTo(point.x, point.y);
						}
					}
				}
			}
			if (getChartType2() == 5) {
				// When stacked after the first type 5 series, the outline returns right to left
				// along the earlier series' vertices, enclosing the band between them; otherwise
				// the path is closed.
				if (stacked && nMarkers > 0) {
					// 沿上一系列的点反向闭合路径
					for (int index = maxPointNum - 1; index >= 0; index--) {
						int preSeries = s - 1;
						for (; preSeries > 0; preSeries--) {
							if (seriesData[preSeries].count > index) {
								break;
							}
						}
						if (preSeries >= 0) {
							seriesData[s].path.lineTo(seriesData[preSeries].polygon.xpoints[index],
									seriesData[preSeries].polygon.ypoints[index]);
						}
					}
				} else {
					seriesData[s].path.close();
				}
				// Counts type 5 series already laid out, which selects the stacked handling above
				// for the next series.
				nMarkers++;
			}
		}

		if (getChartType2() != 8 && init) {
			buildLabels();
		}
	}

	/**
	 * Values of the series at position s of pointIndices, as read from the context.
	 */
	protected double[] getSeriesValues(int s) {
		return context.getSeriesValues(pointIndices[s]);
	}

	@Override
	public void reset() {
		// The cached layout is released before the superclass reset runs.
		clearCache();
		super.reset();
	}

	/**
	 * Does nothing when initArrays returns false. Per-point attributes override series ones, which
	 * override the chart-wide ones.
	 */
	protected void buildLabels() {
		keepWhitespace = false;
		int lineCount = pointIndices.length;
		int maxPointCount = context.getMaxPointNum();
		// Chart-wide label attribute index, or -1 when none; its format string is the last
		// fallback for every series.
		int chartLabelAttr = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, 31);
		boolean labelAttr = hasData();

		if (initArrays(lineCount, maxPointCount, chartLabelAttr, labelAttr)) {
			String labelFormatStr = chartLabelAttr == -1 ? null : CellAttrUtil.readSharedString(
					context.editHelper, 268435491, chartLabelAttr, 125);
			int blanksAs = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, -196);

			// The style returned by setLocked(true), with its font and format, is the default for
			// all series; a series builds its own only when resolveColor returns a different
			// style.
			int titleStyle = context.setLocked(true);
			CompositeFontMetrics chartLabelFont_1 = ColorUtil.getFontMetrics(titleStyle, context.editHelper);
			CharFormat chartLabelFormat_1 = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(titleStyle,
					context.editHelper.getParent().getEditor(), ChartRenderer.textContext));

			boolean isArea = getChartType2() == 5;
			// Pixel y of the secondary axis getInterval value, the lower edge for area labels with
			// nothing stacked below.
			int chartCentreY_Axis = secondaryAxis.valueToPixelDefault(secondaryAxis.getInterval());
			boolean isPrimaryDir = isPrimaryDirection();
			boolean categorysPlus = context.hasSeriesData();

			String[] categoryLabels_formater = context.getFormatCategoryLabels() == null ? null
					: context.getFormatCategoryLabels()[0];

			String[] categoryLabels = context.getCategoryLabels() == null ? null
					: context.getCategoryLabels()[0];

			double[] values = null;
			String[] series_Cat = null;
			boolean isScatter = getChartType2() == 4;

			int allSeriesLabelAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
					196608, 31, -134);
			// Plot bounds used below to skip labels whose anchor lies outside the plot.
			Rectangle rectangle = context.getChartArea().getPlotBounds();

			int vL = rectangle.x;
			int vT = rectangle.y;
			int vR = rectangle.x + rectangle.width;
			int vB = rectangle.y + rectangle.height;

			// Y values are divided by the display unit factor before formatting; x values are
			// divided only for type 4, so priScale stays 1 elsewhere.
			double secScale = secondaryAxis.getDisplayUnitFactor();
			double priScale = 1;
			if (getChartType2() == 4) {
				priScale = primaryAxis.getDisplayUnitFactor();
			}
			for (int i = 0; i < lineCount; i++) {
				int pointIndex = pointIndices[i];
				int seriesAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
						655360, pointIndex, 31);

				String[] seriesText = context.setHeight2(pointIndex);
				double[] seriesNums = context.getSeriesValues(pointIndex);
				String seriesName = context.resolveSeriesName(pointIndex, 0, false, true);

				String seriesLabelFormat;
				if (seriesAttr == -1) {
					// 只有一级。
					seriesLabelFormat = null;
				} else {
					// 读该坐标轴组的标签显示。
					seriesLabelFormat = CellAttrUtil.readSharedString(context.editHelper,
							268435491, seriesAttr, 125);
				}
				if (seriesLabelFormat == null) {
					seriesLabelFormat = labelFormatStr;
				}

				int pointLength = seriesNums.length;

				// 设置一下字体格式。

				int seriesStyle = resolveColor(pointIndex, true);
				CompositeFontMetrics seriesFont = chartLabelFont_1;
				CharFormat seriesFormat = chartLabelFormat_1;
				if (seriesStyle != titleStyle) {
					seriesFont = ColorUtil.getFontMetrics(seriesStyle, context.editHelper);
					seriesFormat = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(seriesStyle, context.editHelper
							.getParent().getEditor(), ChartRenderer.textContext));
				}

				// Series number format index, -1 when unset; with the percent flag it decides
				// whether the format comes from the cell attributes or from the shared table.
				int seriesNumFormatStr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
						655360, pointIndex, 25);
				boolean persent_ = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
						655360, pointIndex, -175) == 1;
				int seriesLabelAttr = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex,
						655360, pointIndex, 31, -134);

				// Scatter charts replace the shared category data, including categorysPlus, with
				// each series' own values and texts.
				if (isScatter) {
					values = context.getCategoryValues(pointIndex);
					series_Cat = context.applyStacking(pointIndex);
					categorysPlus = context.getFontId(pointIndex);
				}

				int pointX = -1, pointY = -1;

				int numberIndex_;
				String numberFormatStr;
				if (persent_ || seriesNumFormatStr == -1) {

					// 使用匹配格式，或系统的。

					DCellAttr cellAttr = CellValueUtil.getCellAttr(context.editHelper, context.chartIndex, true,
							isPrimaryDir, pointIndex, true);
					if (cellAttr == null) {
						numberIndex_ = 0;
						numberFormatStr = null;
					} else {
						numberIndex_ = cellAttr.numberIndex;
						numberFormatStr = cellAttr.numberFormat;
					}

				} else {
					// 使用指定值。
					numberIndex_ = CellAttrUtil.readSharedIntOrDefault(context.editHelper,
							268435485, seriesNumFormatStr, -260);
					numberFormatStr = CellAttrUtil.readSharedString(context.editHelper,
							268435485, seriesNumFormatStr, 124);
				}

				point: for (int j = 0; j < pointLength; j++) {

					if (seriesNums == null || j >= seriesNums.length) {
						break;
					}
					// Non-finite values get no label unless blanksAs is 1, the same case in which
					// computeLayout hides them.
					if (blanksAs != 1 && (Double.isNaN(seriesNums[j]) || Double.isInfinite(seriesNums[j]))) {
						continue;
					}

					pointX = seriesData[i].polygon.xpoints[j];
					pointY = seriesData[i].polygon.ypoints[j];

					// Area charts test the middle of the band for clipping: pointY 100 with a
					// lower edge of 300 gives a tested y of 200.
					if (isArea) {
						int bottom;
						if ((i > 0) && stacked) {
							int preSeries;
							for (preSeries = i - 1; preSeries > 0; preSeries--) {
								if (seriesData[preSeries].count > 0) {
									break;
								}
							}
							if (preSeries >= 0) {
								bottom = seriesData[preSeries].polygon.ypoints[j];
							} else {
								bottom = chartCentreY_Axis;
							}
						} else {
							bottom = chartCentreY_Axis;
						}
						pointY = pointY + (bottom - pointY) / 2;
					}

					if (pointX < vL || pointX > vR || pointY < vT || pointY > vB) { // 如果该点不在剪裁焦点内，则不显示。
						continue point;
					}

					// The key holds the series index in the high 16 bits and the point index in
					// the low 16: pointIndex 2 and j 5 give 131077, and the layout methods recover
					// j with & 0xFFFF.
					int pointIdx0 = pointIndex << 16;
					int dataLabelAttr_xy = pointIdx0 + j;
					int dataLabelAttr_xy_index = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
							327680, dataLabelAttr_xy, 31);
					// A point without its own label attribute uses the series one, then the chart
					// one.
					if (dataLabelAttr_xy_index == -1) {
						dataLabelAttr_xy_index = seriesAttr != -1 ? seriesAttr : chartLabelAttr;
					}

					final String numStr;
					final int numIndex;
					final int numberIndex;
					final boolean fmtType;

					final String cateStr;

					// When hasData is true, number format, flags and percent setting may differ
					// per point; otherwise the series values are used unchanged.
					if (labelAttr) {

						int pointNumberIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex,
								327680, dataLabelAttr_xy, 25);

						if (pointNumberIndex == -1) {
							//和系列保持一致。
							pointNumberIndex = seriesNumFormatStr;
						}
						// Reuses the series format already read when the point has none of its
						// own.
						if (pointNumberIndex == seriesNumFormatStr) {
							numIndex = numberIndex_;
							numStr = numberFormatStr;
						} else {
							numIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper,
									268435485, pointNumberIndex, -260);
							numStr = CellAttrUtil.readSharedString(context.editHelper,
									268435485, pointNumberIndex, 124);
						}
						if (dataLabelAttr_xy_index == seriesAttr) {
							numberIndex = seriesLabelAttr;
						} else {
							numberIndex = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex,
									327680, dataLabelAttr_xy, 31, -134);
						}
						fmtType = resolveBoolean(dataLabelAttr_xy, persent_);

					} else {
						numIndex = numberIndex_;
						numStr = numberFormatStr;
						numberIndex = seriesLabelAttr;
						fmtType = persent_;
					}

					final int flagX = combineFlags(allSeriesLabelAttr, seriesLabelAttr, numberIndex);

					// The percent setting or categorysPlus selects ready-made category text (for
					// scatter, the series text or default-formatted x) unless the scatter x axis
					// has a display unit; otherwise raw labels or scaled x values are formatted
					// with the point's number format.
					if ((categorysPlus || fmtType) && !(isScatter && priScale != 1)) {
						if (isScatter) {
							if (series_Cat != null && j < series_Cat.length) {

								cateStr = series_Cat[j];

							} else if (j < values.length) {

								cateStr = formatValue(values[j], 0, null);
							} else {
								cateStr = "";
							}
						} else {
							if (categoryLabels_formater != null && j < categoryLabels_formater.length) {
								cateStr = categoryLabels_formater[j];
							} else {
								cateStr = "";
							}
						}
					} else {
						if (isScatter) {
							if (j < values.length) {
								cateStr = formatValue(values[j] / priScale, numIndex, numStr);
							} else {
								cateStr = "";
							}
						} else {
							if (categoryLabels != null && j < categoryLabels.length) {
								cateStr = formatText(categoryLabels[j], numIndex, numStr);
							} else {
								cateStr = "";
							}
						}
					}
					// Non-finite values reach here only when blanksAs is 1 and are labelled as 0;
					// others are scaled, so 2500 with factor 1000 gives 2.5.
					double numd = (Double.isNaN(seriesNums[j]) || Double.isInfinite(seriesNums[j])) ? 0
							: seriesNums[j] / secScale;
					// The percent setting is passed only when the y axis has no display unit
					// factor.
					final StringBuffer label = buildLabel(dataLabelAttr_xy, dataLabelAttr_xy_index,
							seriesName, seriesText == null ? null : seriesText[j], cateStr,
							seriesLabelFormat, numd, 0, false, numIndex, numStr, flagX,
							fmtType && secScale == 1.0, categorysPlus);
					// Records keepWhitespace as it stands after buildLabel for this point;
					// buildLabels sets it to false at the start.
					shiftFlags[i][j] = keepWhitespace;

					int bottom;
					// Same lower edge as in the clipping test; area labels are centred between the
					// point and this edge, other charts place the label beside the point.
					if (isArea) {
						if ((i > 0) && stacked) {
							int preSeries;
							for (preSeries = i - 1; preSeries > 0; preSeries--) {
								if (seriesData[preSeries].count > 0) {
									break;
								}
							}
							if (preSeries >= 0) {
								bottom = seriesData[preSeries].polygon.ypoints[j];
							} else {
								bottom = chartCentreY_Axis;
							}
						} else {
							bottom = chartCentreY_Axis;
						}
						labelBounds[i][j] = layoutLabel(seriesData[i].polygon.xpoints[j],
								seriesData[i].polygon.ypoints[j], bottom, label, keepWhitespace,
								dataLabelAttr_xy, 0, seriesStyle, seriesFont, seriesFormat,
								getAttrIndex(pointIndex, dataLabelAttr_xy), i, j);
					} else {
						labelBounds[i][j] = layoutOffsetLabel(seriesData[i].polygon.xpoints[j],
								seriesData[i].polygon.ypoints[j], label, keepWhitespace,
								dataLabelAttr_xy, 0, seriesStyle, seriesFont, seriesFormat,
								getAttrIndex(pointIndex, dataLabelAttr_xy), i, j);
					}
				}
			}
		}
	}

	protected void clearCache() {
		xScale = null;
		yScale = null;

		if (markerBounds != null) {
			int len = markerBounds.length;
			for (int i = 0; i < len; i++) {
				int len2 = markerBounds[i].length;
				for (int j = 0; j < len2; j++) {
					markerBounds[i][j] = null;
				}
			}
			markerBounds = null;
		}
		if (seriesData != null) {
			int len = seriesData.length;
			for (int i = 0; i < len; i++) {
				seriesData[i].clear();
				seriesData[i] = null;
			}
			seriesData = null;
		}
	}

	/**
	 * 排版变量画到一个精简的 label 上。
	 *
	 * @param cx
	 *            label 点位置。
	 * @param cy
	 *            label 点位置。
	 * @param nearCY
	 *            和中间位置的位置 y 坐标。
	 * @param label
	 *            数据内容。
	 * @param wrap
	 *            换行标记。
	 * @param keyAttrIndex
	 *            点格式匹配的键值。
	 * @param labelOffset
	 *            标签偏移。
	 * @param styles
	 *            样式引索。
	 * @param font
	 *            字体。
	 * @param format
	 *            样式。
	 * @param attrIndex
	 *            样式引索。
	 * @param linenum
	 *            系列引索。
	 * @param dotnum
	 *            点引索。
	 * @return 范围。
	 */
	private Rectangle layoutLabel(final int cx, final int cy, final int nearCY,
			final StringBuffer label, final boolean wrap, final int keyAttrIndex,
			final int labelOffset, final int styles, final CompositeFontMetrics font,
			final CharFormat format, final int attrIndex, final int linenum, final int dotnum) {

		final Rectangle offset;

		// Size comes from the other layoutLabel overload; a null size gives null bounds.
		final int[] size = layoutLabel(label, wrap, keyAttrIndex, styles, font, format,
				attrIndex, linenum, dotnum);
		if (size == null) {

			offset = null;

		} else {

			final int labelWidth = size[0];
			final int labelHeight = size[1];

			// With only a relative label offset, the label is placed at that fraction of the chart
			// area. For example, 0.25 of width 400 gives x 100. It is then marked in shiftFlags
			// and clamped to the area.
			if (getOffsetX(keyAttrIndex) == -1 && getLabelOffsetX(keyAttrIndex) != -1) {
				// 偏移着直接画出。

				int x1 = (int) (getLabelOffsetX(keyAttrIndex) * context.getChartArea().getWidth());
				int y1 = (int) (getLabelOffsetY(keyAttrIndex) * context.getChartArea().getHeight());

				if (shiftFlags != null) {
					shiftFlags[linenum][keyAttrIndex & 0x0000FFFF] = true;
				}
				offset = new Rectangle(x1, y1, labelWidth, labelHeight);

				clampToArea(offset);
			} else {

				// With an explicit offset the computed position goes to createBounds unshifted;
				// without one the label is centred on it.
				int breakX, breakY;
				if (getOffsetX(keyAttrIndex) != -1) {
					breakX = 0;
					breakY = 0;
				} else {
					breakX = labelWidth;
					breakY = labelHeight;
				}

				int x = cx - breakX / 2;
				// Centred halfway between cy and nearCY: cy 100, nearCY 300 and height 20 give y
				// 190, and cx 50 with width 40 gives x 30.
				int y = (nearCY - cy) / 2 + cy - breakY / 2; // 中间位置。

				offset = createBounds(keyAttrIndex, x, y, labelWidth, labelHeight);
			}

		}

		return offset;
	}

	/**
	 * 排版变量画到一个精简的 label 上。
	 *
	 * @param cx
	 *            label 点位置。
	 * @param cy
	 *            label 点位置。
	 * @param label
	 *            数据内容。
	 * @param wrap
	 *            换行标记。
	 * @param flagX
	 *            点格式匹配的键值。
	 * @param labelOffset
	 *            标签偏移。
	 * @param styles
	 *            样式引索。
	 * @param font
	 *            字体。
	 * @param format
	 *            样式。
	 * @param attrIndex
	 *            样式引索。
	 * @param linenum
	 *            系列引索。
	 * @param dotnum
	 *            点引索。
	 * @return 范围。
	 */
	protected Rectangle layoutOffsetLabel(final int cx, final int cy,
			final StringBuffer label, final boolean wrap, final int flagX,
			final int labelOffset, final int styles, final CompositeFontMetrics font,
			final CharFormat format, final int attrIndex, final int linenum, final int dotnum) {

		final Rectangle offset;

		// Same size step and relative-offset branch as the area version; only the default position
		// differs, beside the point instead of centred on a band.
		final int[] size = layoutLabel(label, wrap, flagX, styles, font, format, attrIndex, linenum,
				dotnum);
		if (size == null) {

			offset = null;

		} else {

			int w = size[0];
			int h = size[1];

			if (getOffsetX(flagX) == -1 && getLabelOffsetX(flagX) != -1) {
				// 偏移着直接画出。

				int x1 = (int) (getLabelOffsetX(flagX) * context.getChartArea().getWidth());
				int y1 = (int) (getLabelOffsetY(flagX) * context.getChartArea().getHeight());
				if (shiftFlags != null) {
					shiftFlags[linenum][flagX & 0x0000FFFF] = true;
				}

				offset = new Rectangle(x1, y1, w, h);
				clampToArea(offset);
			} else {

				// 侧边位置中下。
				int x = cx + (labelOffset + 5);
				// The label starts labelOffset + 5 pixels right of the point and is centred on cy
				// unless an explicit offset is set: cx 100, labelOffset 0, cy 80 and height 20
				// give x 105 and y 70.
				int y = cy - (getOffsetX(flagX) != -1 ? 0 : h) / 2;

				offset = createBounds(flagX, x, y, w, h);
			}
		}
		return offset;
	}

}
