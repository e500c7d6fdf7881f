package emo.chart.axis;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.ObjectLinkAttr;
import app.chart.labels.ChartProjection;
import emo.chart.pie.ColorUtil;
import emo.chart.pie.DataLabel;
import emo.sheet.CellOps;
import emo.ss.model.format.DCellAttr;
import emo.text.font.CompositeFontMetrics;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import unnamed.Graphics;

public class Axis {
	private static final int ROT_45 = 45;
	private static final int ROT_90 = 90;
	private static final double MAX_VALUE = Double.MAX_VALUE;
	/**
	 * Smallest gap below this picks a day axis. From this up to YEAR_DAYS it picks a month axis.
	 */
	private static final int MONTH_DAYS = 28;
	private static final int YEAR_DAYS = 364;
	public int axisIndex;
	private int axisType, left, labelMode, labelCount;
	private int labelPosition = 3;
	public int labelHeight = 8;
	protected int decimalPlaces = 1;
	private double maxValue;
	public double crossValue;
	protected boolean autoLayout;
	private boolean autoAdjust;
	public Vector<DataLabel> labels = new Vector<>(); //the labels for the axis
	public double scaleFactor = 1.0;
	protected byte [][] byteTable;
	public Axis parentAxis, siblingAxis;
	private boolean autoCrossValue = true;
	private boolean autoMin = true;
	private boolean enabled = true;
	private boolean minAuto = true;
	private boolean maxAuto = true;
	private boolean autoLabel = true;
	private boolean autoStepFlag;
	private int timeUnit;
	private boolean labelOnTick = true;
	public int chartIndex;
	private int maxDateUnit, labelCount2;
	private int colSpan = 1;
	private double labelStep;
	private double endDate;
	private double baseValue2;
	private Calendar cal ;
	private int baseValue3;
	boolean dirty;
	private byte[] cacheBuffer;
	public int height = 0;
	public ChartView chart;
	private int formatIndex;
	private String formatCode;
	private boolean autoMinFlag;
	private double minValue2;

	private void drawMarkers(Graphics g, Rectangle rect,
			int ticks, int offset, int labelOffset, int crossPos, int gap) {
		int y = 0;
		if(isHorizontal()) {
			if(isExtended()) {
				if(labelOnTick) {
					y = labelOffset;
				}
				if(offset < 0) {
					// 6x6 handles centred on both ends of the axis. They are drawn in XOR, so
					// drawing them again erases them.
					ChartRenderer.drawXorRect(g, rect.x + crossPos - 3, ticks + y + gap - 3, 6, 6);
					ChartRenderer.drawXorRect(g, rect.x + rect.width + offset + crossPos - 3, y + ticks + gap - 3, 6, 6);
				}
				else {
					ChartRenderer.drawXorRect(g, rect.x + offset + crossPos - 3, ticks + y + gap - 3, 6, 6);
					ChartRenderer.drawXorRect(g, rect.x + crossPos + rect.width - 3, y + ticks + gap - 3, 6, 6);
				}
			}
			else {
				ChartRenderer.drawXorRect(g, rect.x + crossPos + offset - 3, labelOffset + ticks + gap - 3, 6, 6);
				ChartRenderer.drawXorRect(g, rect.x + crossPos + rect.width - 3, labelOffset + ticks + gap - 3, 6, 6);
			}
		}
		else {
			if(isExtended()) {
				if(!labelOnTick) {
					// Without labels on ticks, the extended vertical axis places its handles on
					// the ticks alone.
					offset = 0;
				}
				if(labelOffset < 0) {
					ChartRenderer.drawXorRect(g, offset + ticks + crossPos - 3, rect.y + gap - 3, 6, 6);
					ChartRenderer.drawXorRect(g, offset + ticks + crossPos - 3, rect.y + rect.height + labelOffset + gap - 3, 6, 6);
				}
				else {
					ChartRenderer.drawXorRect(g, offset + crossPos + ticks - 3, rect.y + gap - 3, 6, 6);
					ChartRenderer.drawXorRect(g, offset + crossPos + ticks - 3, rect.y + rect.height + labelOffset + gap - 3, 6, 6);
				}
			}
			else {
				ChartRenderer.drawXorRect(g, ticks + crossPos - 3, rect.y + gap - 3, 6, 6);
				ChartRenderer.drawXorRect(g, ticks + crossPos - 3, rect.y + rect.height + gap - 3, 6, 6);
			}
		}
	}

	private void layoutLabel(DataLabel label, int x, int y, int pos, int h) {
		if(isHorizontal()) {
			switch (labelPosition) {
			case 4:
				if(pos != 3) {
					// In this branch the first coordinate comes from y and the second is x.
					// Position 3 measures from the plot edge instead of the given point.
					label.setPosition(y + labelHeight / 2 + chartIndex + h, x);
				}
				else {
					label.setPosition(getLeft() + labelHeight / 2 + chartIndex + h, x);
				}
				break;
			case 5:
				if(pos != 3) {
					label.setPosition(y - label.getWidth() - labelHeight / 2 - chartIndex - h, x);
				}
				else {
					label.setPosition(getLeft() + getLeftOffset() - label.getWidth() - labelHeight / 2 - chartIndex - h, x);
				}
				break;
			}
		}
		else {
			switch (labelPosition) {
			case 3:
				if(pos != 3) {
					label.setPosition(x, y - label.getHeight() - labelHeight / 2 - chartIndex - h);
				}
				else {
					label.setPosition(x, getLabelWidth() + getHeight3() - label.getHeight() - labelHeight / 2 - chartIndex - h);
				}
				break;
			default:
				if(pos != 3) {
					label.setPosition(x, y + labelHeight / 2 + chartIndex + h);
				}
				else {
					label.setPosition(x, getLabelWidth() + labelHeight / 2 + chartIndex + h);
				}
				break;
			}
		}
	}

	private void computeTicks(int[] stepMag, double[] info) {
		double d = (maxValue - minValue2) / 10;
		stepMag[1] = (int) Math.round(Math.log10(d));
		// Four candidate steps are tried, each taken from the one before.
		for (int i = 0; i < 4; i ++) {
			d = nextTickValue(stepMag, d);
			d = ColorUtil.roundToDecimals(decimalPlaces, d);
			// Tick count for this step, made a whole number. For example, a range of 0..100 gives
			// d = 10, so stepMag[1] is 1.
			double dt = emo.ss.formula.FormulaMath.roundUp((maxValue - minValue2) / d, 0d);
			int tics = (int)dt;
			// Each candidate takes 5 slots in info; slot 4 is not written here.
			info[i*5+0] = d;
			info[i*5+1] = tics;
			info[i*5+2] = maxValue;
			info[i*5+3] = minValue2;
		}
	}

	private void buildLabels(String[][] srcs, String[][] dsts) {
		CompositeFontMetrics fm = ColorUtil.getFontMetrics(getFontIndex(true), chart.context);
		int mH = chart.getModelHeight();
		int mW = chart.getModelWidth();
		if(isCentered2()) {
			colSpan = 1;
			labelStep = 1;
			buildRowLabels(srcs, dsts);
		}
		else if(!isMultiLevel()) {
			buildColumnLabels(srcs, dsts);
		}
		else {
			colSpan = 1;
			labelStep = 1;
			DataLabel point = null;
			int rows = dsts.length;
			int n = dsts[0].length;
			// One column per category unit, from 0 to maxValue.
			int cols = (int) maxValue + 1;
			int series[][] = new int [rows][cols];
			byteTable = new byte[rows][cols];
			cacheBuffer = new byte[rows];
			// one row per level, bottom level first; a level that does not fit gets no labels
			for (int j = rows - 1;j >= 0;j -- ) {
				if(dsts[j] == null)
					continue;
				boolean b=false;
				// Distance of this level from the axis. A level that falls beyond the model height
				// (positions 1 and 3) or width is flagged in cacheBuffer.
				int pos = fm.getHeight() + labelHeight / 2 + chartIndex;
				pos = pos * j + fm.getHeight();
				switch (labelPosition) {
				case 1:
				case 3:
					if(pos > mH) {
						b = true;
						cacheBuffer[j]=1;
					}
					break;
				default:
					if(pos > mW) {
						b = true;
						cacheBuffer[j]=1;
					}
					break;
				}
				n = dsts[j].length;

				for (int i = 0; i < cols; i ++) {
					if(i >= n)
						continue;
					String s = dsts[j] [i];
					if(s == null) { //if not define,use auto
						s = srcs[j] [i];
					}
					if(j > 0) { //not the first line
						int spans = 1;
						// Spans are only measured on the last level, or below a label of the next
						// level that spans more than one column.
						if((j < rows - 1 && series[j + 1][i] > 1) || j == rows - 1) {
							// a label spans the following empty cells, but not past the span of the level below
							for(int k = i + 1; k < cols && k < n; k ++) {
								String s2 = dsts[j] [k];
								if(s2 == null) { //if not define,use auto
									s2 = srcs[j] [k];
								}
								if(s2 == null || s2.length() == 0) {
									spans ++;
								}
								else {
									break;
								}
							}
							if(j < rows - 1) {
								if(spans > series[j + 1][i]) {
									spans = series[j + 1][i];
								}
							}
						}
						series[j][i] = spans;
						if(b==false) {
							point = new DataLabel();
							if(spans == 1) {
								point.setValue(i);
							}
							else {
								// A spanning label is centred on its columns. For example, i = 2
								// with 3 columns gives 3.
								point.setValue(i + spans / 2D - 0.5);
							}
						}
						// Empty cells after the first column are marked in byteTable.
						if((s == null || s.length() == 0) && i > 0) {
							byteTable[j][i] = 1;
						}
					}
					else { //the first line
						if(b==false) {
							point = new DataLabel();
							point.setValue(i);
						}
					}
					if(!b && point != null) {
						if(s != null) {
							// Every label text ends in a line break.
							if(!s.endsWith("\r") && !s.endsWith("\n")) {
								s += "\n";
							}
						}
						point.setText3(s);
						point.setOwner(this);
						labels.addElement(point);
					}
				}
			}
		}
	}
	/**
	 * whether two rectangles intersect
	 * @return intersect return true, otherwise return false
	 */
	private boolean overlaps(int px, int py, int w1, int h1, int px2, int py2, int w2, int h2) {
		boolean b = false;
		if(w1 > 0 && h1 > 0 && w2 > 0 && h2 > 0) {
			int right = w1 + px;
			int bottom = h1 + py;
			int right1 = w2 + px2;
			int bottom1 = h2 + py2;
			// Rectangles that only touch count as not overlapping. A rectangle with no width or
			// height never overlaps.
			b = !((right >= px && right <= px2) || (bottom >= py && bottom <= py2))
			&& !((right1 >= px2 && right1 <= px) || (bottom1 >= py2 && bottom1 <= py));
		}
		return b;
	}
	/**
	 * @return isAdjust whether to adjust the label angle
	 */
	private boolean adjustLabelAngle(boolean isAutoMax, int maxCateNums) {
		boolean isAdjust = false;
		int lblStyle = getLabelStyle2();
		// No angle change for style 1, or for an auto maximum on a horizontal axis.
		if(labels != null && lblStyle != 1 && !(isAutoMax && isHorizontal())) {
			boolean b = false;
			int count = CellAttrUtil.nextSubIndex(chart.context, chart.sheetIndex);
			for (int i = 0; i < count; i ++) {
				int[] coords = CellAttrUtil.collectIndexes(chart.context, chart.sheetIndex, i, false);
				if(coords == null || coords.length == 0) {
					continue;
				}
				// An object with this attribute whose bit 1 is clear stops any angle change.
				b = CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 655360, coords[0], -180) == 1;
				if(b) {
					ObjectLinkAttr ola = CellAttrUtil.getObjectAttr(chart.context, chart.sheetIndex, coords[0]);
					if(ola != null) {
						int others = CellOps.lookupOthers(ola.getOthers(), 16240);
						if(others != Integer.MAX_VALUE) {
							int bits = others >> 1 & 1;
							if(bits == 0) {
								return isAdjust;
							}
						}
					}
				}
			}
			int pc = chart.getMaxPointNum();
			if(pc > 0) {
				int n = 0;
				if(lblStyle == 2) {
					n = labels.size();
				}
				else {
					// For styles other than 2, the count is never below the largest point count.
					n = isAutoMax ? maxCateNums : labels.size();
					if(pc > n) {
						n = pc;
					}
				}
				if(n > 0) {
					int perSize, angleSize;
					if(isHorizontal()) {
						perSize = chart.getChartArea().getPlotBounds().width / 2;
						angleSize = chart.getChartArea().getPlotBounds().width / 3;
					}
					else {
						perSize = chart.getChartArea().getInnerBounds().height / 2;
						if(axisIndex == 0) {
							// Each label's share of the outer width, less the parent bar area on
							// axis 0. n is above 0 here.
							angleSize = (chart.getChartArea().getOuterBounds().width - parentAxis.barWidth - parentAxis.chartIndex) / n;
						}
						else {
							angleSize = chart.getChartArea().getOuterBounds().width / n;
						}
					}
					DataLabel dl = null;
					int n2 = labels.size();
					for (int i = 0; i < n2; i ++) {
						dl = (DataLabel) labels.elementAt(i);
						// A label wider than both limits forces 90 degrees and ends the scan. One
						// wider than angleSize only gives 45, and the scan goes on because a later
						// label may still need 90.
						if((dl.getWidth() >= perSize && dl.getWidth() >= angleSize) || (isAutoMax && dl.getWidth() >= angleSize)) {
							baseValue3 = ROT_90;
							isAdjust = true;
							break;
						}
						else if(dl.getWidth() >= angleSize) {
							baseValue3 = ROT_45;
							isAdjust = true;
						}
					}
				}
			}
		}
		return isAdjust;
	}

	private void updateNumberFormat() {
		int i = CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 131072, axisIndex, 25);
		// The linked format applies unless flag 4 is set. After that come the percent format, then
		// the prefix format for style 2, then the cell format.
		if(!CellAttrUtil.isFlagSet(CellAttrUtil.findAttrIndex(chart.context, chart.sheetIndex, 131072, axisIndex, -190), 4) && i != -1) {
			formatIndex = CellAttrUtil.getAttrValueOrDefault(chart.context, 268435485, i, -260);
			formatCode = CellAttrUtil.getStringOrDefault(chart.context, 268435485, i, 124);
		}
		else if(isBold() && getLabelStyle2() == 1) {
			formatIndex = 6;
			formatCode = decimalPlaces <= 0 ? "0%" : "0.00%";
		}
		else if(getLabelStyle2() == 2) {
			formatIndex = 11;
			formatCode = getLabelPrefix();
		}
		else {
			boolean isBoldLine = axisIndex == 1 || axisIndex == 3;
			boolean backLabel = axisIndex == 1 || axisIndex == 0 || axisIndex == 4;
			DCellAttr attr = CellValueUtil.getCellAttr(chart.context, chart.sheetIndex, isBoldLine, backLabel,
					-1, false, false, axisIndex==4);
			if(attr != null) {
				formatIndex = attr.numberIndex;
				formatCode = attr.numberFormat;
			}
			else {
				formatIndex = 0;
				formatCode = null;
			}
		}
	}
	private int getAxisSize() {
		return isHorizontal() ? getHeight3() : getLeftOffset();
	}

	private int getAxisOffset() {
		return isHorizontal() ? -getLabelWidth(): getLeft();
	}

	private void fitLabels() {
		if(labels == null || labels.size() < 1) {
			return;
		}
		int lblStyle = getLabelStyle2();
		int value = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 29, -140);
		// Fitting is skipped when the enabling bit is clear: bit 5 for styles 0 and 3, bit 13 for
		// style 2.
		if(((lblStyle == 0 || lblStyle == 3) && (value >> 5 & 1) == 0) ||
				(lblStyle == 2 && (value >> 13 & 1) == 0)) {
			return;
		}
		int angle = getLabelAngle();
		DataLabel dl = null;
		int index = 0;
		Rectangle r = null;
		int n2 = labels.size();
		value = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072, axisIndex, 26, -149);
		boolean b = value == 1;
		boolean b2 = isExtended() && b;
		if(b2) {
			int[] range = ChartProjection.getAxisBounds(chart, axisIndex);
			angle = range[1];
		}
		colSpan = 1;
		// The first label at or above the minimum that has a size is measured.
		for (index=0; index < n2; index ++) {
			dl = (DataLabel) labels.elementAt(index);
			if(dl.value < minValue2)
				continue;
			if(dl.getWidth() != 0 && dl.getHeight() != 0) {
				r = new Rectangle(dl.getX(), dl.getY(), dl.getWidth(), dl.getHeight());
				break;
			}
		}
		if(r != null && index < labels.size()) {
			// Slanted labels (between -90 and 90, not 0) are laid out along the axis. Negative
			// angles start from the bottom or left edge of the label.
			if((angle > 0 && angle < 90) || (angle < 0 && angle > -90)) {
				int fontHeight = ColorUtil.getFontMetrics(getFontIndex(true), chart.context).getHeight();
				boolean ccw = angle < 0 && angle > -90;
				int y;
				if(ccw) {
					if(isHorizontal()) {
						y = r.y + r.height;
					}
					else {
						y = r.x;
					}
				}
				else {
					if(isHorizontal()) {
						y = r.y;
					}
					else {
						y = r.x + r.width;
					}
				}
				layoutItemsAlongAxis(y, index, angle, fontHeight, ccw, r);
			}
			else {
				measureOverlap(r, index);
			}
			if(lblStyle == 0 || lblStyle == 3) {
				// Category axes take the step from the value of the label at colSpan. When colSpan
				// reaches past the end, the step is the last value + 1.
				labelStep = (colSpan < n2) ? (int) labels.get(colSpan).getValue() : (int) labels.get(n2 - 1).getValue() + 1;
			}
			else {
				int unit = timeUnit;
				// value now keeps the old step so a change can be seen.
				value = (int) labelStep;
				colSpan = (int) (colSpan * labelStep);
				colSpan = getTickIndex(colSpan);
				if(unit != timeUnit) {
					labelStep = colSpan;
					// The fixed major unit and its count are the least step allowed. A smaller
					// result is raised to them.
					if(timeUnit < maxDateUnit || (timeUnit == maxDateUnit && labelCount2 > labelStep)) {
						if(timeUnit < maxDateUnit) {
							timeUnit = maxDateUnit;
						}
						labelStep = labelCount2;
						colSpan = 1;
					}
					// A changed unit or step needs the labels, ticks and layout built again.
					rebuildLabels(true);
					layoutTicks(true);
					layoutLabels();
				}
				else if(value != colSpan) {
					labelStep = colSpan;
					if(timeUnit < maxDateUnit || (timeUnit == maxDateUnit && labelCount2 > labelStep)) {
						if(timeUnit < maxDateUnit) {
							timeUnit = maxDateUnit;
						}
						labelStep = labelCount2;
						colSpan = 1;
					}
					rebuildLabels(true);
					layoutTicks(true);
					layoutLabels();
				}
				else {
					colSpan = 1;
				}
			}
		}
	}
	/**
	 * Returns labels.size() when no label is visible.
	 */
	private int firstVisibleLabel() {
		int n2 = labels.size();
		int j = 0;
		for (j = 0; j < n2; j ++) {
			DataLabel le = (DataLabel) labels.elementAt(j);
			if(le.visible) {
				break;
			}
		}
		return j;
	}
	/**
	 * Returns -1 when no label is visible.
	 */
	private int getLastIndex() {
		int k = labels.size() - 1;
		while (k >= 0 && !labels.elementAt(k).visible) {
			k --;
		}
		return k;
	}
	private void layoutRadialLabels() {
		int n2 = labels.size();
		int cc = chart.getMaxPointNum();
		int xc = parentAxis.getLeft() + parentAxis.getLeftOffset();
		int yc = parentAxis.getLabelWidth() + parentAxis.getHeight3();
		for (int i = 0; i < n2; i ++) {
			// Labels go around from the top, turning clockwise. y = cos(PI - angle) puts angle 0
			// above the centre.
			double angle = 2d * Math.PI / cc * i;
			int x = (int)(parentAxis.getHeight3() * Math.sin(angle));
			int y = (int)(parentAxis.getHeight3() * Math.cos(Math.PI - angle));
			x += xc;
			y += yc;
			DataLabel dl = (DataLabel)labels.elementAt(i);
			// Labels on the right half hang from their left edge, and those on the left half from
			// their right edge. The top label is centred above its point, and the bottom one below
			// it.
			if(angle > 0 && angle < Math.PI) {
				dl.setPosition(x, y - dl.getHeight() / 2);
			}
			else if(angle > Math.PI && angle < 2 * Math.PI) {
				dl.setPosition(x - dl.getWidth(), y - dl.getHeight() / 2);
			}
			else if(angle == 0) {
				dl.setPosition(x - dl.getWidth() / 2, y - dl.getHeight());
			}
			else {
				dl.setPosition(x - dl.getWidth() / 2, y);
			}
		}
	}

	private void computeRange() {
		cal = ColorUtil.getCalendar();
		minValue2 = (int)minValue2;
		maxValue = (int)maxValue;
		if(minValue2 > 0 && minValue2 < 1) {
			minValue2=0;
		}
		if(maxValue > 0 && maxValue < 1) {
			maxValue=0;
		}
		// the smallest gap between category values picks the date unit
		if(autoMinFlag) { 
			double d = MAX_VALUE;
			double []cates = chart.getCategoryValues();
			int n = cates.length;	
			// A single category has no gap. It counts as a gap of 0, which gives a day axis.
			if(n == 1) {
				d = 0;
			}
			else {
				double []fs = new double[n];
				for (int i = 0; i < n; i ++) {
					fs[i] = cates[i];
				}
				Arrays.sort(fs);
				// On sorted values only neighbours need comparing. For example, categories 1, 32
				// and 60 give gaps 31 and 28, so d is 28 and the unit is month. With no categories
				// d stays at MAX_VALUE and the unit is year.
				for (int i = 0; i < n - 1; i ++) {
					double h = fs[i]-fs[i+1];
					h = Math.abs(h);
					if(h > d) {
						continue;
					}
					d = h;
				}
			}
			d=(int)d;
			if(d < MONTH_DAYS) {
				axisType = 0; // DAYOFMONTH;
				if(d == 0 && minValue2 == maxValue) {
					labelStep = 1;
				}
			}
			else if(d >= MONTH_DAYS && d < YEAR_DAYS) {
				axisType = 1; // MONTH;
			}
			else {
				axisType = 2; // YEAR;
			}
		}

		if(!maxAuto) {
			if(maxValue < minValue2) {
				minValue2 = maxValue;
			}
		}
		if(!minAuto) {
			if(minValue2 > maxValue) {
				maxValue = minValue2;
			}
		}

		if(axisType == 1) { //MONTH
			// snap both ends to the first day of their month
			ColorUtil.toUnitIndex(minValue2, axisType);
			int maxYear=cal.get(Calendar.YEAR);
			int maxMonth=cal.get(Calendar.MONTH);
			// Calendar.MONTH counts from 0, while toSerialDate is given a month counting from 1.
			maxMonth++;
			minValue2 = ColorUtil.toSerialDate(maxYear, maxMonth, 1);
			ColorUtil.toUnitIndex(maxValue,axisType);
			maxYear=cal.get(Calendar.YEAR);
			maxMonth=cal.get(Calendar.MONTH);
			maxMonth++;
			maxValue = ColorUtil.toSerialDate(maxYear, maxMonth, 1);

		}
		else if(axisType == 2) { //YEAR
			// snap both ends to the first day of their year
			ColorUtil.toUnitIndex(minValue2, axisType);
			int maxYear=cal.get(Calendar.YEAR);
			minValue2 = ColorUtil.toSerialDate(maxYear, 1, 1);
			ColorUtil.toUnitIndex(maxValue,axisType);
			maxYear=cal.get(Calendar.YEAR);
			maxValue = ColorUtil.toSerialDate(maxYear, 1, 1);
		}
		endDate = maxValue;
		baseValue2 = minValue2;
		if(autoCrossValue) {
			crossValue = minValue2;
		}
		if(CellAttrUtil.isFlagSet(CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetIndex, 131072,
				axisIndex, 29, -140), 8)) {
			crossValue = maxValue + 1;
		}

		// A unit the user fixed is an upper bound on the picked unit. Units left on auto follow
		// the picked one.
		if(autoMinFlag) {
			if(!autoLabel && !autoStepFlag) {
				axisType = axisType > timeUnit ? timeUnit : axisType;
				axisType = axisType > maxDateUnit ? maxDateUnit : axisType;
			}
			else if(!autoLabel) {
				axisType = axisType > timeUnit ? timeUnit : axisType;
			}
			else if(!autoStepFlag) {
				axisType = axisType > maxDateUnit ? maxDateUnit : axisType;
			}
			else {
				timeUnit = axisType;
				maxDateUnit = axisType;
			}
		}
		if(autoLabel) {
			timeUnit = axisType;
		}
		if(autoStepFlag) {
			maxDateUnit = axisType;
		}
		// turn the range into unit counts starting at 0
		if(axisType == 1) { // MONTH
			// cal is read right after toUnitIndex, so each call must come before the cal.get that
			// follows it.
			int value = ColorUtil.toUnitIndex(minValue2, axisType) + 1;
			int year = cal.get(Calendar.YEAR);
			// Month count from the lower end, across years. For example, a lower end of 3 and an
			// upper end of 2 one year later give 2 + 12 - 3 = 11.
			maxValue = ColorUtil.toUnitIndex(maxValue, axisType) + 1 + (cal.get(Calendar.YEAR) - year) * 12 - value;
			minValue2 = 0;
			if(autoCrossValue) {
				crossValue = minValue2;
			}
			else {
				int cross = ColorUtil.toUnitIndex(crossValue, axisType) + 1;
				crossValue = (cal.get(Calendar.YEAR) - year) * 12 + cross - value;
			}
		}
		else if(axisType == 2) { // YEAR
			int value = ColorUtil.toUnitIndex(minValue2, axisType);
			maxValue = ColorUtil.toUnitIndex(maxValue, axisType) - value;
			minValue2 = 0;
			if(autoCrossValue) {
				crossValue = minValue2;
			}
			else {
				crossValue = ColorUtil.toUnitIndex(crossValue, axisType) - value;
			}
		}
		// A crossing past the upper end is placed one step beyond it, not on the last unit.
		if(crossValue > maxValue) {
			crossValue = maxValue + scaleFactor;
		}
		else if(crossValue < minValue2) {
			crossValue = minValue2;
		}

		// widen the range by half a step on each side
		minValue2 -= scaleFactor / 2;
		maxValue += scaleFactor / 2;
		// Keeps the range from having zero width.
		if(minValue2 == maxValue) {
			maxValue = minValue2 + 1;
		}
	}
	private boolean isAtCrossPoint() {
		boolean b = false;
		Axis otherAxis = chart.getChartArea().getAxisAt(0);
		if(otherAxis.isHidden() || otherAxis.isCentered2()) {
			return false;
		}
		if(siblingAxis == null) {
			return false;
		}
		Axis dAxis = chart.getChartArea().getSiblingAxisAt(0);
		int value = 0;
		// Axis 2 compares with the sibling axis when both share the top flag, and with the other
		// axis when they do not. Axis 3 does the reverse. Any other axis compares against 0.
		if(axisIndex == 2) {
			if((otherAxis.isTopFlagged() && isTopFlagged()) || (!otherAxis.isTopFlagged() && !isTopFlagged()) ) {
				value = dAxis.addFlags(dAxis.getInterval());
			}
			else if((!otherAxis.isTopFlagged() && isTopFlagged()) || (otherAxis.isTopFlagged() && !isTopFlagged())) {
				value = otherAxis.addFlags(otherAxis.getInterval());
			}
		}
		else if(axisIndex == 3) {
			if((dAxis.isTopFlagged() && isTopFlagged()) || (!dAxis.isTopFlagged() && !isTopFlagged()) ) {
				value = otherAxis.addFlags(otherAxis.getInterval());
			}
			else if((!dAxis.isTopFlagged() && isTopFlagged()) || (dAxis.isTopFlagged() && !isTopFlagged())) {
				value = dAxis.addFlags(dAxis.getInterval());
			}
		}
		int pp = siblingAxis.addFlags(siblingAxis.getInterval());
		if(pp == value) {
			b = true;
		}
		return b;
	}
	private boolean isInnerAxis() {
		return isExtended() && axisIndex == 0;
	}
}
