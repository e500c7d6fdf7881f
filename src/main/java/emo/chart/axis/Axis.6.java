package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.chart.axis.AxisUtil;
import emo.chart.pie.DataLabel;
import emo.chart.pie.DataRange;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.format.NumberResult;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.TextFontCache;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import java.util.Calendar;
import java.util.Vector;

import unnamed.Graphics;

public class Axis {

	private int axisType;
	private boolean autoAdjust;
	private boolean autoMinFlag;
	private double minValue;
	private double baseValue2;
	private double minValue2;
	private int labelCount2;
	private double maxValue;
	private double labelStep;
	private double lastStep;
	private double endDate;
	private int timeUnit;
	private DataRange dataRange;

	private int left;
	private int top;
	private int width;
	private int height;

	private int formatIndex;//日期的格式类
	private String formatCode;//日期的格式
	private Calendar calendar;
	public int chartIndex;

	public ChartView chart;
	protected boolean drawn;
	protected boolean autoScale;
	public int endLabelOffset;
	public int barWidth;

	public Axis parentAxis;
	public Axis siblingAxis;

	protected int decimalPlaces = 1;
	private boolean autoMin = true;
	private boolean minAuto = true;
	private boolean maxAuto = true;
	private boolean autoLabel = true;
	private boolean autoOrigin = true;
	private boolean autoGrid = true;
	public int labelMode = 0;
	private int labelStyle = 1;
	public int labelHeight = 8;
	public double scaleFactor2 = 1;
	public Vector<DataLabel> labels = new Vector<DataLabel>();
	private int colSpan = 1;
	private int curStack = 1;
	public int axisIndex;
	protected int count;
	boolean dirty;

	// Picks a label step for the current time unit; may switch the unit to months or years.
	private int getTickIndex(int value) {
		// Mutates timeUnit as a side effect, so callers must read timeUnit after this call. From
		// unit 0, a value of 28 or more moves to unit 1, and 364 (28 * 13) or more moves to unit
		// 2; both return a step of 1. Smaller values snap to 14, 7, 2 or 1: for example, 10 gives
		// 14 and 5 gives 7.
		int returnValue = Integer.MIN_VALUE;
		switch (timeUnit) {
			case 0 :
				if (value >= 28 && value < 28 * 13) {
					returnValue = 1;
					timeUnit = 1;
				}
				else if (value >= 28 * 13) {
					returnValue = 1;
					timeUnit = 2;
				}
				else {
					if (value > 7) {
						returnValue = 14;
					}
					else if (value > 2 && value <= 7) {
						returnValue = 7;
					}
					else if (value > 1) {
						returnValue = 2;
					}
					else {
						returnValue = 1;
					}
				}
				break;

			case 1 :
				if (value <= 6) {
					returnValue = value;
				}
				else {
					timeUnit = 2;
					if (value <= 12) {
						returnValue = 1;
					}
					else {
						if (value % 12 == 0) {
							returnValue = value / 12;
						}
						else {
							// Rounds up to whole units of 12 when the value is not a multiple: 13
							// gives round(1.58) = 2, and 30 gives round(3.0) = 3.
							returnValue = (int) Math.round(value / 12.0 + 0.5);
						}
					}
				}
				break;

			default:
				returnValue = value;
		}
		return returnValue;
	}

	private void drawGridLines(Graphics g, boolean needDrawFillArea, int fill,
		float unitx, float unity) {
		// Nothing is drawn unless isLabelsOverlapping() holds.
		if (!isLabelsOverlapping()) {
			return;
		}

		int e2 = CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
			131072, axisIndex, -189);
		// Flag bit 4 suppresses the major marks and bit 8 the minor ones; with both set there is
		// nothing to draw.
		if (CellAttrUtil.hasBit(e2, 4) && CellAttrUtil.hasBit(e2, 8)) {
			return;
		}

		int index = CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
			131072, axisIndex, 70);
		int s = CellAttrUtil.getAttrValueOrDefault(chart.context, 268435487,
			index, -155);
		int t = CellAttrUtil.getAttrValueOrDefault(chart.context, 268435487,
			index, -154);
		float p = AxisUtil.fontHeight(chart.context, -1, index);
		Color color = AxisUtil.colorOf(chart.context, -1, index, s);
		int type = getTickMarkType();

		if (type == 2) {
			drawDateTicks(g, e2, 3, index, p, t, color, s, false, false,
				needDrawFillArea, fill, unitx, unity);
		}
		else {
			double _f = AxisUtil.scaleOf(decimalPlaces);
			double i = Math.abs(lastStep);
			if (type == 0) {
				i = CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetId,
					131072, this.axisIndex, 29, -136);
			}

			// The step must exceed the precision unit _f, or the loops below would barely advance.
			if (i <= 0 || i <= _f) {
				return;
			}

			// limit the number of ticks to 500
			if ((maxValue - minValue2) / i > 500) {
				// For example, a span of 10000 with step 1 becomes step 20, giving at most 500
				// marks.
				i = (maxValue - minValue2) / 500;
				if (i <= 0) {
					return;
				}
			}

			boolean isTimeAxis = chart.getChartArea().getGroup(0).isTimeAxis();

			int labelsOffset = getLabelOffset();

			double r = alignToStep(i);
			if (!isTimeAxis) {
				if (type == 0) {
					r = 0;
				}
			}
			else if (isHorizontal() && r < 0) {
				r = 0;
			}

			// Type 0 shifts marks back by half a category so they fall between categories rather
			// than on them.
			double r2 = type == 0 ? r - scaleFactor2 / 2 : r;

			if (maxValue / i > 100000) {
				return;
			}

			Rectangle areaRect = chart.getChartArea().getPlotRect();
			float drawAreaEndX = (areaRect.height + areaRect.y) * unity;
			int currentLabelHeight = labelHeight;
			float tickUnity;
			// When a vertical axis's offset would land past the plot bottom, it is clamped and the
			// label height is pre-scaled, so tickUnity is 1 to avoid scaling twice.
			if (!isHorizontal() && labelsOffset * unity > drawAreaEndX) {
				labelsOffset = (int) drawAreaEndX;
				currentLabelHeight = (int) (currentLabelHeight * unity);
				tickUnity = 1.0F;
			}
			else {
				tickUnity = unity;
			}

			if (!CellAttrUtil.hasBit(e2, 4)) {
				// draw major ticks
				while (r2 <= maxValue + _f) {
					double yy = valueToPixelDefault(r2);
					drawAlignedLabels(g, labelsOffset, (int) yy, index, p, t,
						color, s, e2, (int) drawAreaEndX, currentLabelHeight, unitx,
						tickUnity, needDrawFillArea, fill);
					r2 += i;
				}
			}

			// draw minor ticks between the major ones
			if (!CellAttrUtil.hasBit(e2, 8) && type == 0) {
				double temY = r - scaleFactor2 / 2;
				double i2 = i;
				while (temY <= maxValue + _f) {
					// Minor marks sit halfway between major ones and are skipped at or below
					// minValue2.
					if (temY - i / 2 > minValue2) {
						double yy2 = valueToPixelDefault(temY - i / 2);
						drawLabelLine(g, labelsOffset, (int) yy2, index, p, t,
							color, s, e2, (int) drawAreaEndX, currentLabelHeight, unitx,
							tickUnity, needDrawFillArea, fill);
					}
					temY += i2;
				}
			}

			if (!CellAttrUtil.hasBit(e2, 8) && type == 1) {
				// minor tick interval: a fifth of the major one, or the stored interval
				int temp3 = (CellAttrUtil.lookupAttrDefault(chart.context, chart.sheetId,
					131072, this.axisIndex, 29, -140) & 0x08) >> 3;
				if (temp3 == 1) {
					i /= 5;
				}
				else {
					i = CellAttrUtil.getDoubleAttr(chart.context, chart.sheetId,
						131072, this.axisIndex, 138);
				}
				// A step below _f is replaced with 2 * _f so the loop always advances.
				if (i < _f) {
					i = 2 * _f;
				}
				double temY = r;
				while (temY <= maxValue + _f) {
					double yy2 = valueToPixelDefault(temY);
					drawLabelLine(g, labelsOffset, (int) yy2, index, p, t, color, s,
						e2, (int) drawAreaEndX, currentLabelHeight, unitx, tickUnity,
						needDrawFillArea, fill);
					temY += i;
				}
			}

			// An extended inner axis repeats its marks at the sibling axis's upper bound. From
			// here on unity may be reset to 1.
			if (isExtended() && isInnerAxis()) {
				int offset = siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound());

				if (!isHorizontal() && offset * unity > drawAreaEndX) {
					offset = (int) drawAreaEndX;
					unity = 1.0F;
				}

				r2 = type == 0 ? r - scaleFactor2 / 2 : r;
				if (!CellAttrUtil.hasBit(e2, 4)) {
					while (r2 <= maxValue + _f) {
						this.drawAlignedLabels(
							g,
							offset,
							valueToPixelDefault(r2),
							index,
							p,
							t,
							color,
							s,
							e2,
							(int) drawAreaEndX,
							currentLabelHeight,
							unitx,
							unity, needDrawFillArea, fill);
						r2 += i;
					}
				}

				if (!CellAttrUtil.hasBit(e2, 8) && type == 0) {
					double temY2 = r - scaleFactor2 / 2;
					double i2 = i;
					while (temY2 <= maxValue + _f) {
						if (temY2 - i / 2 > minValue2) {
							double yy2 = valueToPixelDefault(temY2 - i / 2);
							drawLabelLine(g, offset, (int) yy2, index, p, t, color, s, e2,
								(int) drawAreaEndX, currentLabelHeight, unitx, unity,
								needDrawFillArea, fill);
						}
						temY2 += i2;
					}
				}

				// Uses a separate step so that i keeps the major interval.
				if (!CellAttrUtil.hasBit(e2, 8) && type == 1) {
					double step;
					int temp3 = (CellAttrUtil.lookupAttrDefault(chart.context,
						chart.sheetId, 131072, this.axisIndex, 29, -140) & 0x08) >> 3;
					if (temp3 == 1) {
						step = i / 5;
					}
					else {
						step = CellAttrUtil.getDoubleAttr(chart.context, chart.sheetId,
							131072, this.axisIndex, 138);
					}
					if (step < _f) {
						step = 2 * _f;
					}
					double temY = r;
					while (temY <= maxValue + _f) {
						double yy2 = valueToPixelDefault(temY);
						drawLabelLine(g, offset, (int) yy2, index, p, t, color, s, e2,
							(int) drawAreaEndX, currentLabelHeight, unitx, unity,
							needDrawFillArea, fill);
						temY += step;
					}
				}
			}
		}
	}

	private void drawMarkers(Graphics g, boolean needDrawFillArea, int fill,
		float unitx, float unity) {
		// With zero points the spoke loop does not run and nothing is drawn.
		int nPointCount = this.chart.getMaxPointNum();
		int nRadius = height;
		int centerX = left + width;
		int centerY = top + height;
		int index = CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
			131072, axisIndex, 70);
		int s = CellAttrUtil.getAttrValueOrDefault(chart.context, 268435487,
			index, -155);
		int t = CellAttrUtil.getAttrValueOrDefault(chart.context, 268435487,
			index, -154);
		float p = AxisUtil.fontHeight(chart.context, -1, index);
		Color color = AxisUtil.colorOf(chart.context, -1, index, s);
		boolean drawMajorGrid = !CellAttrUtil.hasBit(
			CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
				131072, axisIndex, -189), 4);
		boolean drawMinorGrid = CellAttrUtil.hasBit(
			CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
				131072, axisIndex, -189), 11);
		boolean drawAsGrid = isLabelsOnLeft() || isOverlapping();
		boolean isTickMarksOverlaped = isOverlapping();
		double _f = AxisUtil.scaleOf(decimalPlaces);
		int offset = getAxisOffset();
		double r5 = lastStep;
		// The minor step defaults to a fifth of the major one; when flag bit 3 of attribute -140
		// is clear, the stored interval from attribute 138 replaces it.
		double i5 = lastStep / 5;

		if (!CellAttrUtil.hasBit(CellAttrUtil.lookupAttrDefault(chart.context,
			chart.sheetId, 131072, this.axisIndex, 29, -140), 3)) {
			i5 = CellAttrUtil.getDoubleAttr(chart.context, chart.sheetId,
				131072, this.axisIndex, 138);
		}
		for (int i = 0; i < nPointCount; i++) {
			// spoke from the center to the outer point
			int nX1 = (int) (nRadius * Math.sin(2 * Math.PI / nPointCount * i));
			int nY1 = (int) (nRadius
				* Math.cos(Math.PI - 2 * Math.PI / nPointCount * i));
			AxisUtil.drawPoint(
				chart.context,
				-1,
				index,
				g,
				centerX,
				centerY,
				nX1 + centerX,
				nY1 + centerY,
				p,
				t,
				color,
				s,
				needDrawFillArea,
				fill,
				unitx,
				unity);

			if (drawMajorGrid && !drawAsGrid) { // major tick marks across the spoke
				double temp = alignToStep(r5);
				double d5 = r5;
				if (d5 < _f) {
					d5 = 2 * _f;
				}
				double temp3 = 2 * Math.PI / nPointCount * i;
				double d5Temp = temp + d5;
				while (d5Temp <= maxValue + _f) {
					// Measured inward from the outer radius, so higher values lie closer to the
					// center.
					int radius = nRadius - (valueToPixelDefault(d5Temp) + offset);
					int offsetX = (int) (Math.sin(temp3) * radius) + centerX;
					int offsetY = (int) (Math.cos(Math.PI - temp3) * radius) + centerY;
					// (cos θ, sin θ) is perpendicular to the spoke direction (sin θ, −cos θ), so
					// the major mark is a 10-pixel crosswise segment; the minor one below is 6
					// pixels.
					double dx = 5 * Math.cos(temp3);
					double dy = 5 * Math.sin(temp3);
					AxisUtil.drawPoint(
						chart.context,
						-1,
						index,
						g,
						(int) (offsetX + dx),
						(int) (offsetY + dy),
						(int) (offsetX - dx),
						(int) (offsetY - dy),
						p,
						t,
						color,
						s,
						needDrawFillArea,
						fill,
						unitx,
						unity);
					d5Temp += d5;
				}
			}

			if (drawMinorGrid && !isTickMarksOverlaped) { // 显示短刻度
				double temp = alignToStep(i5);
				double minorStep = i5;
				if (minorStep < _f) {
					minorStep = 2 * _f;
				}
				double temp3 = 2 * Math.PI / nPointCount * i;
				double tempV = temp + minorStep;
				while (tempV <= maxValue + _f) {
					int radius = nRadius - (valueToPixelDefault(tempV) + offset);
					int offsetX = (int) (Math.sin(temp3) * radius) + centerX;
					int offsetY = (int) (Math.cos(Math.PI - temp3) * radius) + centerY;
					double dx = 3 * Math.cos(temp3);
					double dy = 3 * Math.sin(temp3);
					AxisUtil.drawPoint(
						chart.context,
						-1,
						index,
						g,
						(int) (offsetX + dx),
						(int) (offsetY + dy),
						(int) (offsetX - dx),
						(int) (offsetY - dy),
						p,
						t,
						color,
						s,
						needDrawFillArea,
						fill,
						unitx,
						unity);
					tempV += minorStep;
				}
			}
		}

	}

	private boolean isPrime(int n) {
		// Every value up to 2 reports true.
		if (n <= 2) {
			return true;
		}
		if (n % 2 == 0) {
			return false;
		}
		for (int i = 2, sqrtn = (int) Math.ceil(Math.sqrt(n)); i <= sqrtn; i++) {
			if (n % i == 0) {
				return false;
			}
		}
		return true;
	}

	private int smallestFactor(int x) {
		// Returns 1 when x has no divisor in 2..x/2, which holds for primes and for x below 4. For
		// example, 15 gives 3 and 7 gives 1.
		for (int i = 2, a = x / 2; i <= a; i++) {
			if (x % i == 0) {
				return i;
			}
		}
		return 1;
	}

	private void buildLabels(boolean orientationChanged) {
		updateNumberFormat();

		colSpan = 1;
		int typeofFontAttr = measureWidth(true);
		CompositeFont font = TextFontCache.getFontSetById(
			typeofFontAttr,
			chart.context.getParent());

		CharFormat charFormat = AxisUtil.charFormatFor(AttrStyleHelper.applyHeadingDoc(
			typeofFontAttr,
			chart.context.getParent().getDocument(),
			ClipSupport.clipContext));

		CompositeFontMetrics fontMetric = AxisUtil.fontMetricsFor(
			typeofFontAttr,
			chart.context);
		labels = new Vector<DataLabel>();
		// A range that has collapsed to one date yields a single label; its value is baseValue2
		// for axis type 0 and 0 otherwise.
		if (endDate == baseValue2) {
			NumberResult result = ENumberFormat.getChartNumberResult(
				formatIndex,
				baseValue2,
				formatCode,
				font,
				charFormat,
				5000,
				false);
			String num = result.getCellString();
			// Formatted results starting with "#" produce no label.
			if (num != null && !num.startsWith("#")) {
				num.concat("\n");
				DataLabel dl = (axisType == 0) ? (new DataLabel(
					baseValue2,
					num,
					this)) : (new DataLabel(0.0, num, this));
				// A red format color marks the label as highlighted.
				boolean b = result.getFormatColor() != null &&
						result.getFormatColor().equals(Color.RED);
				dl.setHighlighted(b);
				labels.addElement(dl);
			}
		}
		else {
			int timeStepTemp;
			int timeGap;
			// The span in whole units inside the half-category padding. For example, max 10.5, min
			// 0.5 and scale 1 give 10.5 − 0.5 − 1 = 9. The result is at least 1.
			timeGap = (int) (maxValue - scaleFactor2 / 2 - (minValue2 + scaleFactor2 / 2));
			if (timeGap <= 0) {
				timeGap = 1;
			}
			if (orientationChanged) {
				timeStepTemp = (int) this.labelStep;
			}
			else if (autoLabel) {
				int size = isHorizontal() ? getBounds() : getLeftOffset();
				int height = fontMetric.getHeight();
				// If a unit gets fewer pixels than a text line, the step spreads the gap over the
				// lines that fit. For example, size 200, line height 20 and gap 50 give 10 lines
				// and a step of 5, which getTickIndex raises to 7 for unit 0.
				if (size / timeGap < height) {
					int temp = size / height;
					timeStepTemp = timeGap / (temp == 0 ? 1 : temp);
					if (timeStepTemp == 0) {
						timeStepTemp = 1;
					}
				}
				else {
					timeStepTemp = 1;
				}
				// This call can change timeUnit, so the start and end computed below depend on it
				// running first.
				timeStepTemp = getTickIndex(timeStepTemp);
				labelStep = timeStepTemp;
			}
			else {
				timeStepTemp = (int) this.labelStep;
			}
			// limit the number of labels to 500
			if ((maxValue - minValue2) / timeStepTemp > 500) {
				timeStepTemp = (int) ((maxValue - minValue2) / 500);
				if (timeStepTemp <= 0) {
					// The label list is already replaced at this point, so this exit leaves it
					// empty.
					return;
				}
				labelStep = timeStepTemp;
			}
			int start, end;
			if (timeUnit == 0) {
				start = (int) (maxValue - scaleFactor2 / 2);
				end = (int) (minValue2 + scaleFactor2 / 2);
			}
			else if (timeUnit == 1) {
				start = AxisUtil.toIndex(baseValue2, timeUnit) + 1;
				int temp1 = calendar.get(Calendar.YEAR);
				int temp2 = AxisUtil.toIndex(endDate, timeUnit) + 1;
				// Counts the months between the base date and the end date, across year
				// boundaries.
				start = temp2 + 12 * (calendar.get(Calendar.YEAR) - temp1) - start;
				end = 0;
			}
			else {
				start = AxisUtil.toIndex(baseValue2, timeUnit);
				end = AxisUtil.toIndex(endDate, timeUnit);
				end = end - start;
				start = end;
				end = 0;
			}
			Calendar calendar1 = AxisUtil.newCalendar();
			AxisUtil.toIndex(baseValue2, axisType);
			int temp1 = calendar1.get(Calendar.YEAR);
			int temp2 = calendar1.get(Calendar.MONTH);
			int temp3;
			double tempDate = endDate;
			for (int i = end; i <= start; i += timeStepTemp) {
				if (timeUnit == 0) {
					AxisUtil.toIndex(2.0d, timeUnit);
					calendar1.set(Calendar.DAY_OF_YEAR, i - 1);
				}
				else if (timeUnit == 1) {
					AxisUtil.toIndex(baseValue2, axisType);
					calendar1.set(Calendar.MONTH, temp2 + i);
					if (axisType == 1 && baseValue2 < 2 &&
							(temp2 + i) > 11) {
						calendar1.set(Calendar.DATE, 1);
					}
				}
				else {
					calendar1.set(Calendar.YEAR, temp1 + i);
					if (axisType == 2 && baseValue2 < 2 && temp1 + i > 1899) {
						calendar1.set(Calendar.DAY_OF_YEAR, 1);
					}
				}
				temp3 = calendar1.get(Calendar.YEAR);
				int temp4 = calendar1.get(Calendar.MONTH) + 1;
				int temp5 = calendar1.get(Calendar.DATE);
				double serial = AxisUtil.toSerial(temp3, temp4, temp5);
				double d;
				if (serial > this.endDate) {
					// The first date past endDate ends the loop.
					i = start + 1;
					continue;
				}
				// When getTickIndex changed the unit away from axisType, the position is converted
				// back into axisType units.
				if (timeUnit != axisType) {
					if (axisType == 0) {
						tempDate = serial;
					}
					else {
						int temp = AxisUtil.toIndex(serial, axisType) + 1;
						temp += (calendar1.get(Calendar.YEAR) - temp1) * 12 - temp2 - 1;
						tempDate = temp;
					}
					d = tempDate;
				}
				else {
					double temp = i;
					d = temp;
				}
				NumberResult result = ENumberFormat.getChartNumberResult(
					formatIndex,
					serial,
					formatCode,
					font,
					charFormat,
					5000,
					false);
				String num = result.getCellString();
				if (num != null && !num.startsWith("#")) {
					num.concat("\n");
					DataLabel dl = new DataLabel(d, num, this);
					boolean b = result.getFormatColor() != null &&
							result.getFormatColor().equals(Color.RED);
					dl.setHighlighted(b);
					labels.addElement(dl);
				}
			}
		}
	}

	/**
	 * Maps flag bits 12, 13 and 14 of attribute -189 to 0, 1 and 2; otherwise 3.
	 */
	public int getAxisMode() {
		int key = CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
			131072, axisIndex, -189);

		if (CellAttrUtil.hasBit(key, 12)) {
			return 0;
		}
		if (CellAttrUtil.hasBit(key, 13)) {
			return 1;
		}
		if (CellAttrUtil.hasBit(key, 14)) {
			return 2;
		}

		return 3;

	}

	/**
	 * 取得坐标轴对象刻度线标记
	 */
	public int getTickMarkType() {
		// Multi-level axes return 0 for axes 0 and 2, and 3 for all others.
		if (isMultiLevel()) {
			if (axisIndex == 0 || axisIndex == 2) {
				return 0;
			}
			return 3;
		}

		if (axisIndex == 4) {
			return 3;
		}
		int key = CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
			131072, axisIndex, -189);
		int result;
		// Flag bit 16 with a stack other than 1 returns the stack count itself.
		if (((key >> 16) & 0x01) == 1 && curStack != 1) {
			result = curStack;
		}
		else if (((key >> 16) & 0x01) != 1 && ((key >> 2) & 0x01) == 1 &&
				!isExtended()) {
			result = 2;
		}
		else if ((key & 0x01) == 1 && !isDashed() && axisIndex != 0 &&
				axisIndex != 2) {
			result = 1;
		}
		else if ((key & 0x01) == 1 && axisIndex == 1 && axisIndex == 3) {
			result = 1;
		}
		else if (isDashed()) {
			result = 1;
		}
		else {
			result = 0;
		}
		return result;
	}

	public boolean isAutoScale() {
		return autoScale;
	}

	public int getSecondaryFlags() {
		// Returns the raw result of looking up attribute -188, not a decoded value.
		int key = CellAttrUtil.findAttrIndex(chart.context, chart.sheetId,
			131072, axisIndex, -188);
		return key;
	}

	public boolean isHorizontalStart() {
		// An extended axis 1 always starts dashed. Otherwise label styles 1 and 2 mirror each
		// other, and the parent's autoScale swaps them.
		boolean dashed = false;
		if (isExtended() && axisIndex == 1) {
			dashed = true;
		}
		else {
			boolean parentAutoScale = false;
			if (parentAxis != null) {
				parentAutoScale = parentAxis.autoScale;
			}
			boolean dashedCond1 = (labelStyle == 1 && !parentAutoScale);
			boolean dashedCond2 = (labelStyle == 2 && parentAutoScale);
			if (isHorizontal() && (dashedCond1 || dashedCond2)) {
				dashed = true;
			}
		}
		return dashed;
	}

	public boolean isHorizontalEnd() {
		boolean dashed = false;
		// An extended axis 1 never ends dashed; the rest mirror isHorizontalStart.
		if (!isExtended() || axisIndex != 1) {
			boolean parentAutoScale = false;
			if (parentAxis != null) {
				parentAutoScale = parentAxis.autoScale;
			}
			boolean dashedCond1 = (labelStyle == 2 && !parentAutoScale);
			boolean dashedCond2 = (labelStyle == 1 && parentAutoScale);
			if (isHorizontal() && (dashedCond1 || dashedCond2)) {
				dashed = true;
			}
		}
		return dashed;
	}

	public boolean isVerticalStart() {
		boolean dashed = false;
		if (isExtended() && axisIndex == 1) {
			dashed = true;
		}
		else {
			boolean parentAutoScale = false;
			if (parentAxis != null) {
				parentAutoScale = parentAxis.autoScale;
			}
			if (!isHorizontal()
					&& (((labelStyle == 1 || (labelStyle == 2 && isInnerAxis())) && !parentAutoScale) ||
							(labelStyle == 2 && !isInnerAxis() && parentAutoScale))) {
				dashed = true;
			}
		}
		return dashed;
	}

	public boolean isVerticalEnd() {
		boolean dashed = false;
		if (!isExtended() || axisIndex != 1) {
			boolean parentAutoScale = false;
			if (parentAxis != null) {
				parentAutoScale = parentAxis.autoScale;
			}
			if (!isHorizontal()
					&& ((labelStyle == 2 && !isInnerAxis() && !parentAutoScale) ||
							((labelStyle == 1 || (labelStyle == 2 && isInnerAxis())) && parentAutoScale))) {
				dashed = true;
			}
		}
		return dashed;
	}

	public void clearDataRange() {
		dataRange = null;
	}

}
