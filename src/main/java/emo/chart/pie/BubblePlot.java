/*
 * Lays out, draws and hit-tests the bubbles of a bubble chart, using the series positions that the
 * base layout computes. loadData turns each series' bubble sizes into radii so that area follows
 * size, then calls buildLabels, which sets each label off its point by that radius. drawSeries and
 * indexAtPoint read the same radii and polygon coordinates, so loadData has to run before either
 * of them. Series are painted in index order, so later ones cover earlier ones, and hit testing
 * walks them in reverse to find the topmost. clearCache drops the radii, and both reset and a load
 * with no points call it.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.ss.model.format.DCellAttr;

import emo.cell.attr.AttrConstants;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.ChartLayout;
import emo.chart.axis.ChartRenderer;
import emo.chart.palette.PatternIcons;
import emo.i.effects.ShapeFillKit;
import emo.pg.data.PresentationUtil;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.text.font.CompositeFontMetrics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;

import unnamed.EllipseShape;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.RectangleShape;

public class BubblePlot extends emo.chart.pie.AbstractLabelLayout {

	/**
	 * Sized per series to seriesData[s].count in loadData, and set to null by clearCache.
	 */
	double[][] radii;
	/**
	 * Largest finite bubble size seen in loadData, where NaN and infinities count as 0. It is set
	 * to 1 when that largest size is zero, so the radius formula never divides by zero.
	 */
	double maxValue;
	/**
	 * Radius of a bubble whose size equals maxValue: one eighth of the shorter side of the plot
	 * bounds.
	 */
	double unitRadius;
	/** The primary axis' count when the data was loaded (Axis.getCount). */
	int axisCount;
	/**
	 * The context's maximum point count, recorded when the data was loaded.
	 */
	int pointCount2;

	Point anchorPoint;
	Point pivotPoint;
	Point lastPoint;
	Rectangle hitFrame;
	Rectangle clipFrame;

	/**
	 * Returns 0 on a miss. On a hit it returns the series index plus one in the upper 16 bits and
	 * the point index plus one in the lower bits; for example, a hit on point 3 of series 2 gives
	 * (3 << 16) + 4 = 196612. For dataType 0 the point part is added only when that series is
	 * already the selected item; otherwise only the series part is returned.
	 */
	@Override
	public int indexAtPoint(int dataType, Point point, float offsetX, float offsetY) {
		int selectedIndex = 0;
		if (!this.noPoints) {
			int selectedSeries = this.getSelectedItemIndex();
			// Series are walked from last to first because drawSeries paints later series over
			// earlier ones, so the first hit found is the bubble on top.
			for (int seriesIndex = this.seriesData.length - 1; seriesIndex >= 0; seriesIndex--) {
				int pointCount = this.seriesData[seriesIndex].count;
				for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
					if (!this.seriesData[seriesIndex].hasValue(pointIndex)) {
						continue;
					}
					// A shared scratch rectangle whose frame is overwritten for every point. The
					// test uses the bubble's bounding square, not the circle, with the width
					// scaled by offsetX and the height by offsetY.
					RectangleShape bounds = ColorUtil.rect;
					bounds.setFrame((int) ((this.seriesData[seriesIndex].polygon.xpoints[pointIndex] - this.radii[seriesIndex][pointIndex]) * offsetX),
							(int) ((this.seriesData[seriesIndex].polygon.ypoints[pointIndex] - this.radii[seriesIndex][pointIndex]) * offsetY),
							(int) ((this.radii[seriesIndex][pointIndex] * 2.0D) * offsetX), (int) ((this.radii[seriesIndex][pointIndex] * 2.0D) * offsetY));
					if (bounds.contains(point)) {
						if (dataType == 0) {
							if (selectedSeries == this.pointIndices[seriesIndex]) {
								selectedIndex = (this.pointIndices[seriesIndex] + 1 << 16) + pointIndex + 1;
							} else {
								selectedIndex = this.pointIndices[seriesIndex] + 1 << 16;
							}
						} else {
							selectedIndex = (this.pointIndices[seriesIndex] + 1 << 16) + pointIndex + 1;
						}
						// Pushing both loop variables past their bounds ends both loops after the
						// first hit.
						seriesIndex = -1;
						pointIndex = pointCount;
					}
				}
			}
		}
		return selectedIndex;
	}

	/**
	 * Fills each visible bubble whose center lies inside the plot, then strokes its outline. Fill,
	 * line and color-variation attributes are resolved once per series. When the data has
	 * per-point attributes, each point looks up its own and falls back to the series value on -1,
	 * or on Integer.MAX_VALUE for the variation flag.
	 */
	@Override
	public void drawSeries(Graphics graphics, boolean checkCancel, int renderMode, float offsetX, float offsetY) {
		if (!this.noPoints) {
			int serCount = this.pointIndices.length;
			SheetData2 sheetData = this.context.editHelper.getParent().getEditor();
			boolean aFlag = this.hasData();
			RectangleShape shape = ColorUtil.rect;
			// The plot bounds are scaled by the same factors as the bubble centers, so the clip
			// test below compares values in the same units.
			Rectangle pBounds = this.context.getChartArea().getPlotBounds();
			double leftBound = pBounds.x * offsetX;
			double topBound = pBounds.y * offsetY;
			double rightBound = (pBounds.x + pBounds.width) * offsetX;
			double bottomBound = (pBounds.y + pBounds.height) * offsetY;
			Graphics2D g2 = (Graphics2D) graphics;
			int chartType = CellAttrUtil.getLastRowIndex(this.context.editHelper, this.context.chartIndex);
			int minRowIdx = CellAttrUtil.getOptionValue(this.context.editHelper, this.context.chartIndex);
			int maxRowIdx = CellAttrUtil.getOptionIndex(this.context.editHelper, this.context.chartIndex);
			for (int s = 0; s < serCount; s++) {
				int fillAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[s], 66);
				int lineAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[s], 72);
				int varyColor = CellAttrUtil.lookupAttrFlagged(this.context.editHelper, this.context.chartIndex, 655360, this.pointIndices[s], -182, false);
				Paint2 fillPaint = ShapeFillKit.getPaletteFillPaint(sheetData, 268435479, fillAttr, null, null, renderMode == LinkRangeDrawer.previewFlag ? 0 : renderMode, -1,
						-1);
				int fillType = ShapeFillKit.getFillMode(sheetData, 268435479, fillAttr);
				boolean isSolid = ShapeFillKit.isFillSolid(sheetData, 268435479, fillAttr);
				// No palette fill was resolved, so a default is chosen by render mode. Mode 1
				// inverts the series color and mode 2 uses white. The preview mode cycles through
				// 19 fills by series index: index 20 gives 20 % 19 = 1, which is white, and index
				// 21 gives pattern 2. Any other mode uses the series color.
				if (fillPaint == null) {
					if (renderMode == 1) {
						fillPaint = PresentationUtil.invertColor(ColorUtil.getSeriesColor(this.pointIndices[s], chartType, maxRowIdx, minRowIdx));
					} else if (renderMode == 2) {
						fillPaint = Color.WHITE;
					} else if (renderMode == LinkRangeDrawer.previewFlag) {
						if (this.pointIndices[s] % 19 == 0) {
							fillPaint = Color.BLACK;
						} else if (this.pointIndices[s] % 19 == 1) {
							fillPaint = Color.WHITE;
						} else {
							fillPaint = PatternIcons.createIcon(AttrConstants.patterns[this.pointIndices[s] % 19], Color.black, Color.WHITE);
						}
					} else {
						fillPaint = ColorUtil.getSeriesColor(this.pointIndices[s], chartType, maxRowIdx, minRowIdx);
					}
				}
				int fillStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435479, fillAttr, -210);
				int strokeStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, lineAttr, -155);
				int strokeWidth = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, lineAttr, -154);
				float penWidth = ColorUtil.getLineWidth(this.context.editHelper, -1, lineAttr);
				Color penColor = ColorUtil.getLineColor(this.context.editHelper, -1, lineAttr, strokeStyle);
				boolean penEnabled = ColorUtil.needsScale(this.context.editHelper, lineAttr, false);
				for (int i = 0; i < this.seriesData[s].count; i++) {
					// Bubbles with a radius under one pixel are not drawn; this includes points
					// with no size data, whose radius stays 0. buildLabels skips the same points.
					if (this.radii[s][i] < 1.0D) {
						continue;
					}
					if (this.seriesData[s].visible[i]) {
						double px = this.seriesData[s].polygon.xpoints[i] * offsetX;
						double py = this.seriesData[s].polygon.ypoints[i] * offsetY;
						// Only the center is tested, so a bubble whose center is inside the plot
						// can still reach past the plot's edge.
						if (px < leftBound || px > rightBound || py < topBound || py > bottomBound) {
							continue;
						}
						// The radius is scaled by offsetX only, so the bubble stays circular even
						// when offsetX and offsetY differ.
						double radius = this.radii[s][i] * offsetX;
						double cx = offsetX * this.seriesData[s].polygon.xpoints[i];
						double cy = offsetY * this.seriesData[s].polygon.ypoints[i];
						int localFill;
						if (aFlag) {
							localFill = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[s] << 16) + i, 68);
							if (localFill == -1) {
								localFill = fillAttr;
							}
						} else {
							localFill = fillAttr;
						}

						Paint2 localPaint;
						int localStyle;
						// The series paint is reused only when the point keeps the series fill.
						// updateFillPaint fits the paint to this bubble's frame only when the fill
						// is solid, the fill mode is known and the paint is not a plain Color. A
						// point with its own fill passes a null paint and style -1, together with
						// its own attribute index, to fillShape.
						if (localFill == fillAttr) {
							if (localFill == -1 || fillType == Integer.MAX_VALUE || fillType == -1 || !isSolid || fillPaint instanceof Color) {
								localPaint = fillPaint;
							} else {
								shape.setFrame(cx - radius, cy - radius, radius * 2.0D, radius * 2.0D);
								localPaint = ShapeFillKit.updateFillPaint(sheetData, 268435479, fillAttr, fillType, fillPaint, shape,
										renderMode == LinkRangeDrawer.previewFlag ? 0 : renderMode);
							}
							localStyle = fillStyle;
						} else {
							localPaint = null;
							localStyle = -1;
						}
						int penAttrId;
						if (aFlag) {
							penAttrId = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[s] << 16) + i, 74);
							if (penAttrId == -1) {
								penAttrId = lineAttr;
							}
						} else {
							penAttrId = lineAttr;
						}
						float localPenWidth;
						int localPenStyle;
						Color localPenColor;
						int localPenWidthInt;
						boolean localPenEnabled;
						// When the point uses the series line, the pen values read once per series
						// are reused. Otherwise only the style and the scale flag are read here,
						// and width -1 and a null color go to drawOutline.
						if (penAttrId == lineAttr) {
							localPenWidthInt = strokeWidth;
							localPenStyle = strokeStyle;
							localPenColor = penColor;
							localPenWidth = penWidth;
							localPenEnabled = penEnabled;
						} else {
							localPenStyle = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435487, penAttrId, -155);
							localPenWidthInt = -1;
							localPenWidth = -1;
							localPenColor = null;
							localPenEnabled = ColorUtil.needsScale(this.context.editHelper, penAttrId, false);
						}
						int localDirection;
						if (aFlag) {
							localDirection = CellAttrUtil.lookupAttrFlagged(this.context.editHelper, this.context.chartIndex, 327680, (this.pointIndices[s] << 16) + i, -178, false);
							if (localDirection == Integer.MAX_VALUE) {
								localDirection = varyColor;
							}
						} else {
							localDirection = varyColor;
						}
						// Value 1 fills the bubble (the ellipse drawOutline strokes) on integer bounds
						// with the series' fill kind; any other value fills it on the frame with the
						// fill kind read from localFill. chartType, maxRowIdx and minRowIdx are the
						// palette count, scheme and variant fillShape takes.
						if (localDirection == 1) {
							ColorUtil.fillShape(this.context.editHelper, this.pointIndices[s], localFill, graphics,
									new EllipseShape.RectangleShapeImpl((int) (cx - radius), (int) (cy - radius), (int) (radius * 2.0D),
									(int) (radius * 2.0D)), localPaint, sheetData, localStyle, checkCancel, renderMode, chartType, maxRowIdx, minRowIdx);
						} else {
							shape.setFrame(cx - radius, cy - radius, radius * 2.0D, radius * 2.0D);
							ColorUtil.fillShape(this.context.editHelper, this.pointIndices[s], localFill, graphics,
									new EllipseShape.RectangleShapeImpl(shape.getX(), shape.getY(), shape.getWidth(), shape.getHeight()),
									localPaint, null, -1, checkCancel, renderMode, chartType, maxRowIdx, minRowIdx);
						}
						// The outline is skipped only when minRowIdx is 1 and the point has either
						// no line attribute or line style 0.
						if (minRowIdx != 1 || (penAttrId != -1 && localPenStyle != 0)) {
							float scaleX;
							float scaleY;
							if (localPenEnabled) {
								float scale = 1.0F;
								g2.scale(1.0F / scale, 1.0F / scale);
								scaleX = offsetX * scale;
								scaleY = offsetY * scale;
							} else {
								scaleY = offsetY;
								scaleX = offsetX;
							}
							double scaledRadius = this.radii[s][i] * scaleX;
							double scaledCx = this.seriesData[s].polygon.xpoints[i] * scaleX;
							double scaledCy = scaleY * this.seriesData[s].polygon.ypoints[i];
							// The outline box is rebuilt from the unscaled center and radius times
							// scaleX, so it matches the filled circle.
							ColorUtil.drawOutline(this.context.editHelper, -1, penAttrId, graphics, (int) (scaledCx - scaledRadius), (int) (scaledCy - scaledRadius), (int) (scaledRadius * 2.0D),
									(int) (scaledRadius * 2.0D), localPenWidth, localPenWidthInt, localPenColor, localPenStyle, checkCancel, renderMode, scaleX);
							if (localPenEnabled) {
								g2.scale(1.0F, 1.0F);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the radii from the bubble sizes, then the labels. Each radius is sqrt(unitRadius^2
	 * * size / maxValue), so bubble area is proportional to size. For example, a 400 by 240 plot
	 * gives unitRadius 30, and size 25 with maxValue 100 gives sqrt(900 * 0.25) = 15.
	 */
	@Override
	public void loadData() {
		update();
		// With no points, both this class's cache and the base cache are cleared, and no radii are
		// built.
		if (this.noPoints) {
			clearCache();
			super.clearCache();
		} else {
			super.updateLayout(false);
			this.axisCount = this.primaryAxis.getCount();
			this.pointCount2 = this.context.getMaxPointNum();
			// Each row of radii is sized to its series' point count. Sizes past that count are
			// skipped below, and points without a size keep radius 0.
			this.radii = new double[this.pointIndices.length][];
			this.maxValue = 0.0D;
			double[][] sizeData = new double[this.pointIndices.length][];
			for (int i = 0; i < this.pointIndices.length; i++) {
				this.radii[i] = new double[this.seriesData[i].count];
				sizeData[i] = this.context.getBubbleSizes(this.pointIndices[i]);
				// Cleaned values are written back into sizeData so the second pass reads only
				// finite numbers. maxValue starts at 0, so negative sizes never raise it.
				if (sizeData[i] != null) {
					int valueCount = sizeData[i].length;
					for (int j = 0; j < valueCount; j++) {
						double value = sizeData[i][j];
						if (Double.isNaN(value) || Double.isInfinite(value)) {
							value = 0.0D;
						}
						this.maxValue = Math.max(this.maxValue, value);
						sizeData[i][j] = value;
					}
				}
			}
			// A zero maximum, meaning all sizes are zero or missing, becomes 1 so the division
			// below stays finite.
			if (Math.abs(this.maxValue - 0.0D) < 1.0E-200D) {
				this.maxValue = 1.0D;
			}
			ChartLayout chartLayout = this.context.getChartArea();
			this.unitRadius = Math.min(chartLayout.getPlotBounds().width, chartLayout.getPlotBounds().height) / 8.0D;
			for (int i = 0; i < this.pointIndices.length; i++) {
				if (sizeData[i] != null) {
					int valueCount = sizeData[i].length;
					int valueCount2 = this.seriesData[i].count;
					for (int j = 0; j < valueCount; j++) {
						if (j >= valueCount2) {
							continue;
						}
						this.radii[i][j] = Math.sqrt(Math.pow(this.unitRadius, 2.0D) * sizeData[i][j] / this.maxValue);
					}
				}
			}
			// Labels are built last because they skip bubbles under one pixel and offset each
			// label by its radius.
			buildLabels();
		}
	}

	@Override
	public void reset() {
		clearCache();
		super.reset();
	}

	/**
	 * Builds the text and bounds of a label for each drawn bubble. Attributes resolve from the
	 * point to the series to the chart: label text comes from the series, then the chart default.
	 * The number format comes from the point when the data has per-point attributes, then from the
	 * series, then from the source cell. Points that drawSeries skips get no label, and NaN values
	 * are skipped only when nanFlag is 0.
	 */
	@Override
	protected void buildLabels() {
		this.keepWhitespace = false;
		int serCount = this.pointIndices.length;
		int maxPointNum = this.context.getMaxPointNum();
		int spAttr = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);
		boolean aFlag = this.hasData();
		// Nothing is built when initArrays returns false.
		if (this.initArrays(serCount, maxPointNum, spAttr, aFlag)) {
			String defaultLabel = (spAttr == -1) ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, spAttr, 125);
			int nanFlag = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, -196);
			int chartStyle = this.context.setLocked(true);
			CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(chartStyle, this.context.editHelper);
			CharFormat heading = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(chartStyle, this.context.editHelper.getParent().getEditor(),
					ChartRenderer.textContext));
			boolean horizontal = this.isPrimaryDirection();
			int spDir = CellAttrUtil.lookupGroupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);
			// The clip edges are in unscaled plot coordinates, the same units as the polygon
			// points tested below; clipW and clipH hold the right and bottom edges.
			Rectangle area = this.context.getChartArea().getPlotBounds();
			int clipX = area.x;
			int clipY = area.y;
			int clipW = area.x + area.width;
			int clipH = area.y + area.height;
			// Display-unit factors of the two axes; values are divided by them before they are
			// formatted.
			double seriesMax = this.secondaryAxis.getDisplayUnitFactor();
			double categoryMax = this.primaryAxis.getDisplayUnitFactor();
			for (int s = 0; s < serCount; s++) {
				int serIdx = this.pointIndices[s];
				int serAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, serIdx, 31);
				String[] categories = this.context.setHeight2(serIdx);
				double[] values = this.context.getSeriesValues(serIdx);
				double[] sizes = this.context.getBubbleSizes(serIdx);
				String serName = this.context.resolveSeriesName(serIdx, 0, false, true);
				String serLabel = (serAttr == -1) ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, serAttr, 125);
				if (serLabel == null) {
					serLabel = defaultLabel;
				}
				int valueCount = values.length;
				int serStyle = this.resolveColor(serIdx, true);
				CharFormat serHeading;
				CompositeFontMetrics serFont;
				// The chart's font metrics and heading format are reused when the series text
				// style is the chart's own.
				if (serStyle == chartStyle) {
					serHeading = heading;
					serFont = fontMetrics;
				} else {
					serFont = ColorUtil.getFontMetrics(serStyle, this.context.editHelper);
					serHeading = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(serStyle, this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
				}
				int serNumAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, serIdx, 25);
				boolean serPercent = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, serIdx, -175) == 1;
				int serDir = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, serIdx, 31, -134);
				double[] normalized = this.context.getCategoryValues(serIdx);
				String[] customs = this.context.applyStacking(serIdx);
				boolean hasCustom = this.context.getFontId(serIdx);
				int perIndex;
				String perFormat;
				// The series number-format attribute is used unless the series shows percentages.
				// Otherwise the format comes from the source cell, or index 0 with no format when
				// there is no cell.
				if (!serPercent && serNumAttr != -1) {
					perIndex = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, serNumAttr, -260);
					perFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, serNumAttr, 124);
				} else {
					DCellAttr cell = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, horizontal, serIdx, true);
					if (cell != null) {
						perIndex = cell.numberIndex;
						perFormat = cell.numberFormat;
					} else {
						perIndex = 0;
						perFormat = null;
					}
				}
				int maxPoints = this.seriesData[s].count;
				// Stops at the shorter of the values array and the series' point count, so
				// radii[s][i] and visible[i] stay in range.
				for (int i = 0; i < valueCount && i < maxPoints; i++) {
					if (values == null || i >= values.length || normalized == null || i >= normalized.length) {
						continue;
					}
					if (this.radii[s][i] < 1.0D) {
						continue;
					}
					if (!this.seriesData[s].visible[i]) {
						continue;
					}
					if (nanFlag == 0 && Double.isNaN(values[i])) {
						continue;
					}
					int px = this.seriesData[s].polygon.xpoints[i];
					int py = this.seriesData[s].polygon.ypoints[i];
					if (px < clipX || px > clipW || py < clipY || py > clipH) {
						continue;
					}
					int flagPos = (serIdx << 16) + i;
					int pointAttr = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, flagPos, 31);
					int pointNumIdx;
					int pointTextAlign;
					int localDir;
					String localNumFormat;
					boolean localPercent;
					if (pointAttr == -1) {
						// The point's label attribute falls back to the series one, then to the
						// chart-wide one.
						pointAttr = (serAttr == -1) ? spAttr : serAttr;
					}
					if (aFlag) {
						int ptNumIdx = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, flagPos, 25);
						if (ptNumIdx == -1) {
							ptNumIdx = serNumAttr;
						}
						if (ptNumIdx == serNumAttr) {
							localNumFormat = perFormat;
							pointNumIdx = perIndex;
						} else {
							pointNumIdx = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, ptNumIdx, -260);
							localNumFormat = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, ptNumIdx, 124);
						}
						pointTextAlign = pointAttr == serAttr ? serDir : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, flagPos, 31, -134);
						localPercent = resolveBoolean(flagPos, serPercent);
						localDir = combineFlags(spDir, serDir, pointTextAlign);
					} else {
						pointNumIdx = perIndex;
						localNumFormat = perFormat;
						localPercent = serPercent;
						localDir = combineFlags(spDir, serDir, serDir);
					}
					String valuePart;
					// && binds before ||. normalized / categoryMax is formatted with the point's
					// format when there are neither custom strings nor percentages, or whenever
					// the primary display unit is not 1; for example, categoryMax 1000 turns 2500
					// into 2.5. Otherwise custom strings are used, then the plainly formatted
					// value.
					if (!hasCustom && !localPercent || categoryMax != 1.0D) {
						valuePart = this.formatValue(normalized[i] / categoryMax, pointNumIdx, localNumFormat);
					} else if (customs != null && i < customs.length) {
						valuePart = customs[i];
					} else if (i < normalized.length) {
						valuePart = this.formatValue(normalized[i], 0, null);
					} else {
						valuePart = "";
					}
					// The bubble size is passed on as the raw value, or 0 when it is missing.
					double rawValue = (sizes != null && i < sizes.length) ? sizes[i] : 0;
					String pctPart;
					// In percent mode the size is formatted with the point's cell format instead
					// of the label's number format.
					if (localPercent) {
						DCellAttr cell = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, false, horizontal, flagPos, false, true);
						int localNumIdx;
						String localFormat;
						if (cell != null) {
							localNumIdx = cell.numberIndex;
							localFormat = cell.numberFormat;
						} else {
							localNumIdx = 0;
							localFormat = null;
						}
						pctPart = this.formatValue(rawValue, localNumIdx, localFormat);
					} else {
						pctPart = this.formatValue(rawValue, pointNumIdx, localNumFormat);
					}
					// NaN or infinite values are passed as 0; other values are divided by the
					// secondary axis display unit.
					StringBuffer buffer = this.buildLabel(flagPos, pointAttr, serName, (categories == null) ? null : categories[i],
							valuePart, serLabel, (Double.isNaN(values[i]) || Double.isInfinite(values[i])) ? 0 : values[i] / seriesMax, rawValue, pctPart, false, pointNumIdx, localNumFormat,
							localDir, localPercent && seriesMax == 1.0D, hasCustom, false);
					// keepWhitespace is copied for each point right after buildLabel and before
					// layoutOffsetLabel receives it. The label sits off the point by the bubble's
					// radius (the label offset).
					this.legendKeyFlags[s][i] = this.keepWhitespace;
					this.labelBounds[s][i] = this.layoutOffsetLabel(this.seriesData[s].polygon.xpoints[i], this.seriesData[s].polygon.ypoints[i], buffer, this.keepWhitespace, flagPos, (int) this.radii[s][i], serStyle, serFont, serHeading, this.getLabelPosition(flagPos), s, i);
				}
			}
		}
	}

	/**
	 * Only drops references; loadData builds radii again.
	 */
	@Override
	protected void clearCache() {
		this.radii = null;
		this.anchorPoint = null;
		this.pivotPoint = null;
		this.lastPoint = null;
		this.hitFrame = null;
		this.clipFrame = null;
	}
}
