/*
 * Base for pie-style chart renderers: it turns one series' values into slice shares and rounded
 * percentages, builds each slice's data-label text, and places the small selection rectangles
 * around a slice or bar. initData must run before getCategoryText, because label text reads the
 * percentages and Series that initData fills through computePercentages. The label text is
 * resolved from attributes at three levels (single point, series group, chart default), with the
 * most specific one present winning. reset disposes the Series before the inherited reset runs.
 */
package emo.chart.pie;

import com.android.java.awt.Rectangle;

import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.ss.model.format.DCellAttr;

public abstract class AbstractChartRenderer extends ChartSeriesRenderer
{
	/**
	 * Built by initData; released and set to null by releaseData.
	 */
	protected Series seriesData;

	protected int chartType2;

	protected int columnIndex;

	protected int rowIndex;

	protected int itemCount;

	/**
	 * Whole-number percent per point, filled by computePercentages; when there is at least one
	 * point they are adjusted to add up to exactly 100.
	 */
	protected int[] percentages;

	/**
	 * Sum of the magnitudes of the usable values of the current series.
	 */
	protected double totalValue;

	/**
	 * Stays -1 until initData copies the first entry of pointIndices.
	 */
	protected int seriesIndex2 = -1;

	protected static void layoutHandles(RectElement element)
	{
		// Origin and size are truncated to int before the handles are placed.
		layoutHandles(element, (int) element.originX, (int) element.originY, (int) element.width, (int) element.height);
	}

	/** The handles of layoutHandles laid on the rectangle x, y, w, h (a bar-of-pie slice's bar). */
	static void layoutHandles(RectElement element, int x, int y, int w, int h)
	{
		// Handles 0-2 run along the top edge (left, middle, right), 3 is the left middle, 4-6 run
		// along the bottom and 7 is the right middle; each is a 6×6 box whose corner sits on that
		// point. For x=10, y=20, w=100, h=40, handle 1 is at (60,20), bounds at (60,40), and the
		// line runs from (10,40) to (110,40). Odd widths lose a pixel to integer division.
		element.handles = new Rectangle[8];
		element.handles[0] = new Rectangle(x, y, 6, 6);
		element.handles[1] = new Rectangle(x + w / 2, y, 6, 6);
		element.handles[2] = new Rectangle(x + w, y, 6, 6);
		element.handles[3] = new Rectangle(x, y + h / 2, 6, 6);
		element.handles[4] = new Rectangle(x, y + h, 6, 6);
		element.handles[5] = new Rectangle(x + w / 2, y + h, 6, 6);
		element.handles[6] = new Rectangle(x + w, y + h, 6, 6);
		element.handles[7] = new Rectangle(x + w, y + h / 2, 6, 6);
		element.bounds = new Rectangle(x + w / 2, y + h / 2, 6, 6);
		element.style.setLine(x, y + h / 2, x + w, y + h / 2);
	}

	protected static void layoutSliceHandles(ChartElement chartElement, int radiusX, int radiusY, double startAngle, double sweepAngle)
	{
		// Angles arrive in degrees and are negated, so y = padY - r·sin(angle) and angles grow
		// counterclockwise on a y-down screen. With start 90, sweep 90, radius 100 and centre
		// (200,200), end1 is (200,100), end2 is (300,200) and the arc midpoint is about (270,129).
		double rad = -startAngle * 3.141592653589793D / 180.0D;
		float end1X = (float) (chartElement.padX + radiusX * Math.cos(rad));
		float end1Y = (float) (chartElement.padY + radiusY * Math.sin(rad));
		rad = (-startAngle + sweepAngle) * 3.141592653589793D / 180.0D;
		float end2X = (float) (chartElement.padX + radiusX * Math.cos(rad));
		float end2Y = (float) (chartElement.padY + radiusY * Math.sin(rad));
		rad = (-startAngle + sweepAngle / 2.0D) * 3.141592653589793D / 180.0D;
		float arcX = (float) (chartElement.padX + radiusX * Math.cos(rad));
		float arcY = (float) (chartElement.padY + radiusY * Math.sin(rad));
		// Only the end2 handle grows to 8×8 when the element is enabled.
		if (chartElement.enabled)
		{
			chartElement.labelBounds[0] = new Rectangle((int) end2X, (int) end2Y, 8, 8);
		}
		else
		{
			chartElement.labelBounds[0] = new Rectangle((int) end2X, (int) end2Y, 6, 6);
		}
		// The boxes run end2, the midpoint of the centre-end2 radius, the centre, the midpoint of
		// the centre-end1 radius, end1, then the arc midpoint; the line joins the centre to that
		// arc midpoint.
		chartElement.labelBounds[1] = new Rectangle((int) ((end2X + chartElement.padX) / 2.0F), (int) ((end2Y + chartElement.padY) / 2.0F), 6, 6);
		chartElement.labelBounds[2] = new Rectangle((int) chartElement.padX, (int) chartElement.padY, 6, 6);
		chartElement.labelBounds[3] = new Rectangle((int) ((chartElement.padX + end1X) / 2.0F), (int) ((chartElement.padY + end1Y) / 2.0F), 6, 6);
		chartElement.labelBounds[4] = new Rectangle((int) end1X, (int) end1Y, 6, 6);
		chartElement.labelBounds[5] = new Rectangle((int) arcX, (int) arcY, 6, 6);
		chartElement.style.setLine(chartElement.padX, chartElement.padY, arcX, arcY);
	}

	protected String getLabel(int position, int point)
	{
		return getCategoryText(position, point, true);
	}

	@Override
	protected String getCategoryText(int position, int point, boolean wrapText)
	{
		/**
		 * cellIndex1 = 默认 cellIndex2 = 分组 cellIndex3 = 单个数据点
		 */
		int cellIndex1 = CellAttrUtil.lookupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31);
		// Point-level attributes are keyed by (seriesIndex2 << 16) + point, so series 2, point 5
		// gives 131077.
		int cellIndex2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31);
		int cellIndex3 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, (this.seriesIndex2 << 16) + point, 31);
		/**
		 * 单个数据点不存在时先取分组, 分组也不存在时取默认
		 */
		if (cellIndex3 == -1)
		{
			if (cellIndex2 == -1)
			{
				cellIndex3 = cellIndex1;
			}
			else
			{
				cellIndex3 = cellIndex2;
			}
		}
		/**
		 * 分别取出 默认对应的字符串和分组的 字符串 不存在时为null
		 */
		String textHidden = cellIndex1 == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, cellIndex1, 125);
		// The series' per-point texts, raw values and name, all read for seriesIndex2.
		String[] pointTexts = this.context.setHeight2(this.seriesIndex2);
		double[] values = this.context.getSeriesValues(this.seriesIndex2);
		String textName = this.context.resolveSeriesName(this.seriesIndex2, 0, false, true);
		/**
		 * cellIndex2 = 为-1说明分组次属性不存在 只取cellIndex1默认属性值
		 */
		String textGroup = cellIndex2 == -1 ? null : CellAttrUtil.readSharedString(this.context.editHelper, 268435491, cellIndex2, 125);
		// A group without its own text takes the default text.
		if (textGroup == null)
		{
			textGroup = textHidden;
		}

		int formatPos = 0;
		int numberFormat = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 25);
		// When attribute -175 of the series reads 1, the number format comes from the source cell
		// attribute instead of the series' own format.
		boolean labelFormat = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, -175) == 1;
		boolean atTop = isPrimaryDirection();
		boolean formatLabels = this.context.hasSeriesData();

		String[] formatCategoryLabels = this.context.getFormatCategoryLabels() == null ? null : this.context.getFormatCategoryLabels()[0];
		String[] categoryLabels = this.context.getCategoryLabels() == null ? null : this.context.getCategoryLabels()[0];
		String numberStr = null;
		if ((!labelFormat) && (numberFormat != -1))
		{
			formatPos = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberFormat, -260);
			numberStr = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberFormat, 124);
		}
		else
		{
			// When getCellAttr yields null, formatPos stays 0 and numberStr stays null.
			DCellAttr attr = CellValueUtil.getCellAttr(this.context.editHelper, this.context.chartIndex, true, atTop, this.seriesIndex2, true);
			if (attr != null)
			{
				formatPos = attr.numberIndex;
				numberStr = attr.numberFormat;
			}
		}
		/**
		 * 获取默认的标签标志
		 */
		int cellIndex4 = CellAttrUtil.lookupGroupAttr(this.context.editHelper, this.context.chartIndex, 196608, 31, -134);
		/**
		 * 获取seriesIndex2分组的标签标志
		 */
		int cellIndex5 = CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 655360, this.seriesIndex2, 31, -134);
		// Bit 6 clear means the series flags are merged with the default ones: series 0b0000010
		// with default 0b0001000 gives 0b0001010. With bit 6 set the series flags are used alone.
		if ((cellIndex5 >> 6 & 0x1) == 0)
		{
			cellIndex5 |= cellIndex4;
		}

		// Bit 3 of the flags switches off the cell-attribute format choice.
		if ((cellIndex5 >> 3 & 0x1) == 1)
		{
			labelFormat = false;
		}

		int cellIndex6 = (this.seriesIndex2 << 16) + point;
		int numberFormat2 = CellAttrUtil.findAttrIndex(this.context.editHelper, this.context.chartIndex, 327680, cellIndex6, 25);

		// A point-level format overrides the series one; the shared strings are reread only when
		// the two indices differ.
		if (numberFormat2 == -1)
		{
			numberFormat2 = numberFormat;
		}
		if (numberFormat2 != numberFormat)
		{
			formatPos = CellAttrUtil.readSharedIntOrDefault(this.context.editHelper, 268435485, numberFormat2, -260);
			numberStr = CellAttrUtil.readSharedString(this.context.editHelper, 268435485, numberFormat2, 124);
		}

		// When the chosen text attribute is the group's, the series flags are reused instead of
		// reading the point's.
		int cellIndex7 = cellIndex3 == cellIndex2 ? cellIndex5 : CellAttrUtil.lookupAttrTwo(this.context.editHelper, this.context.chartIndex, 327680, cellIndex6, 31, -134);

		boolean bool = resolveBoolean(cellIndex6, labelFormat);

		int cellIndex8 = combineFlags(cellIndex4, cellIndex5, cellIndex7);
		// Any of the low six flag bits together with bit 3 forces formatted labels; with no format
		// at point or series level, index 6 with "0%" is used.
		if (((cellIndex8 & 0x3F) != 0) && ((cellIndex8 >> 3 & 0x1) == 1))
		{
			if (numberFormat2 == -1)
			{
				formatPos = 6;
				numberStr = "0%";
			}

			bool = true;
			formatLabels = true;
		}

		String label = "";
		// Formatted category labels are taken as they are; raw ones go through formatText. An
		// index past either array, or a null raw label, gives an empty label.
		if (formatLabels || (bool))
		{
			if ((formatCategoryLabels != null) && (point < formatCategoryLabels.length))
			{
				label = formatCategoryLabels[point];
			}
		}
		else if ((categoryLabels == null) || (point >= categoryLabels.length))
		{
			label = "";
		}
		else
		{
			String str1 = categoryLabels[point];
			if (str1 == null)
			{
				label = "";
			}
			else
			{
				label = formatText(str1, formatPos, numberStr);
			}
		}
		// Rounded share: a stored 33 becomes 0.33.
		double percent = this.percentages[point] / 100.0D;
		double fraction;
		// Format index 6 with a pattern other than "0%" uses the exact share in offsetAngle: for
		// values 1 and 2, point 0 gets 0.333… instead of 0.33.
		if ((formatPos == 6) && (!numberStr.equals("0%")))
		{
			fraction = this.seriesData.points[point].offsetAngle;
		}
		else
		{
			fraction = percent;
		}

		// NaN or infinite values are passed as 0; a null buffer makes the method return null.
		StringBuffer buffer = buildLabel(cellIndex6, cellIndex3, textName, pointTexts == null ? null : pointTexts[point], label, textGroup, !Double.isNaN(values[point]) && !Double.isInfinite(values[point]) ? values[point] : 0.0D, fraction, null, false, formatPos, numberStr, cellIndex8, bool, formatLabels, wrapText);
		return buffer == null ? null : buffer.toString();
	}

	public void initData()
	{
		int[] seri = this.pointIndices;
		int seLength = seri.length;
		if (seLength > 0)
		{
			if (seLength > 0)
			{
				// Only the first entry selects the series; the rest are ignored here.
				this.seriesIndex2 = seri[0];
			}
			// These early returns leave seriesData as it was and skip the count setting below.
			if (this.seriesIndex2 == -1)
			{
				return;
			}
			int length = this.context.getMaxPointNum();
			if (length == 0)
			{
				return;
			}
			this.seriesData = new Series();
			computePercentages(this.seriesIndex2, length, this.seriesData);
		}
		else
		{
			// No indices give an empty Series with no points.
			this.seriesData = new Series();
		}
		if ((getChartType2() == 3) && ((getChartSubType2() == 3) || (getChartSubType2() == 4)))
		{
			this.seriesData.count = 18;
		}
	}

	protected void computePercentages(int seriesIndex, int pointCount, Series seriesData)
	{
		this.totalValue = 0.0D;
		double[] categoryValueList = CellValueUtil.createSequence(pointCount);
		double[] pointValueList = this.context.getSeriesValues(seriesIndex);
		int maxPoint = 0;
		int length = pointValueList.length;
		// Points are sized by the series' value count; labels get two slots per point, each
		// pre-created.
		seriesData.points = new DataPoint[length];
		seriesData.labels = new DataLabel[length * 2];
		for (int pt = 0; pt < seriesData.labels.length; pt++)
		{
			seriesData.labels[pt] = new DataLabel();
		}
		double totalAbsValue = 0.0D;
		double maxAbsValue = 0.0D;
		for (int pt = 0; pt < length; pt++)
		{
			seriesData.points[pt] = new DataPoint();
			double category = categoryValueList[pt];
			double value = pointValueList[pt];
			// centerAngle holds the point's index here, not an angle.
			seriesData.points[pt].centerAngle = pt;
			// NaN, infinite and missing values, or a missing category, count as 0 and add nothing
			// to the total. Negative values count by their magnitude, so value is never
			// negative.
			if ((Double.isNaN(value)) || (Double.isInfinite(value)) || (value == this.missingValue) || (category == this.missingValue))
			{
				value = 0.0D;
			}
			else if (value < 0.0D)
			{
				value = -value;
				this.totalValue += value;
			}
			else
			{
				this.totalValue += value;
			}

			seriesData.points[pt].value = value;
			double tmpValue = Math.abs(value);
			// Strict > keeps the first of equal largest values as maxPoint.
			if (tmpValue > maxAbsValue)
			{
				maxAbsValue = tmpValue;
				maxPoint = pt;
			}
			totalAbsValue += tmpValue;
		}
		// visible marks an all-zero series, which forces every percent to 0.
		seriesData.visible = (this.totalValue == 0.0D);
		seriesData.threshold = this.totalValue;
		this.percentages = new int[length];
		int totalPercentage = 0;
		for (int pt = 0; pt < length; pt++)
		{
			if (seriesData.points[pt].value > 0.0D)
			{
				// Only positive values get a share and offsetAngle; zeroed points keep percent 0.
				seriesData.points[pt].percent = (seriesData.visible ? 0.0D : seriesData.points[pt].value / this.totalValue);
				seriesData.points[pt].offsetAngle = seriesData.points[pt].percent;
			}
			else
			{
				seriesData.points[pt].percent = 0.0D;
			}

			// Three values of 1 round to 33 each; the sum of 99 is corrected below, so point 0
			// becomes 34.
			this.percentages[pt] = (int) Math.round(Math.abs(seriesData.points[pt].value) / totalAbsValue * 100.0D);
			totalPercentage += this.percentages[pt];
		}
		// rounding shortfall or excess goes to the largest point
		if (totalPercentage != 100)
		{
			this.percentages[maxPoint] += 100 - totalPercentage;
		}
	}

	/**
	 * Lays a slice's sector (majorTicks) around its centre (padX, padY): radii centerX and centerY,
	 * from start angle angle2 over extent offsetX, as a pie wedge (closure 2), when offsetY is set.
	 * angle1 (a tilted pie's depth) is not used. PieChartPlot and PiePlot2 call it for each point
	 * before layoutSliceHandles (PiePlot2 lays its "other" header the same way inline).
	 */
	protected void drawSelectionHandle(ChartElement cp, double centerX, double centerY, double angle1, double angle2, double offsetX, boolean offsetY)
	{
		if (offsetY)
		{
			// The bounding box is the centre minus the radii with twice the radii as size: centre
			// (200,200) with radii 100 and 60 gives box (100,140,200,120).
			cp.majorTicks.setArc(cp.padX - centerX, cp.padY - centerY, 2.0D * centerX, 2.0D * centerY, angle2, offsetX, 2);
		}
	}

	@Override
	public void reset()
	{
		// seriesData is disposed and cleared first, so the next initData builds a fresh Series.
		releaseData();
		super.reset();
	}

	protected void releaseData()
	{
		// The null check makes repeated calls harmless.
		if (this.seriesData != null)
		{
			this.seriesData.dispose();
			this.seriesData = null;
		}
	}
}
