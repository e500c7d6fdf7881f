/*
 * Abstract base for chart series renderers: subclasses supply indexAtPoint and drawSeries, while
 * the base loads the series ids this renderer draws, builds, measures and clamps data-label text
 * and rectangles, and paints labels with their frames and legend keys. setup binds the ChartView
 * that every lookup reads, so it must come first; setSeriesIndex then loadData fill pointIndices
 * and labelDirection; initArrays allocates labelBounds, legendKeyFlags and labelSizes as
 * [series][point], which layoutLabel and drawLabels read; reset drops it all. Attribute keys pack
 * a series id in the upper 16 bits and a point index in the lower 16, and most lookups try the
 * 327680 key first, then 655360 with the series id. mapToPoint, buildLabel and layoutLabel return
 * shared buffers that callers must consume before calling again.
 */
package emo.chart.pie;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;

import emo.cell.attr.AttrConstants;
import emo.cell.attr.CellAttrUtil;
import emo.cell.attr.CellValueUtil;
import emo.chart.axis.Axis;
import emo.chart.axis.ChartLayout;
import emo.chart.axis.ChartRenderer;
import emo.chart.axis.ChartView;
import emo.unit.font.CellFont;
import emo.chart.palette.PatternIcons;
import emo.i.effects.ShapeFillKit;
import app.text.warp.GeometryUtil;
import emo.resource.chart.ChartStrings;
import emo.sheet.AbstractAttr;
import emo.sheet.SheetData2;
import emo.ss.formula2.NumberFormatParser;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.ss.model.ShareObject;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.ENumberFormat;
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
import emo.wp.model.AttrStyleManager;
import emo.wp.model.Text;

import java.util.Calendar;

import unnamed.ArcShape;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.RectangleShape;
import unnamed.Stroke;

/**
 * 绘制图表系列的基类, 定义了一些所需的通用方法, 以及基本的属性
 */
public abstract class ChartSeriesRenderer
{
	/**
	 * Reset to false by every buildLabel call with a real label attribute, and set to true when
	 * bit 5 of its priority flags is on.
	 */
	protected boolean keepWhitespace;
	
	/**
	 * 系列索引
	 */
	private int seriesIndex;
	
	/**
	 * 默认的绘制的文本对象
	 */
	private ShapeTextObject fallbackTextObject;
	
	/**
	 * 图表类型
	 */
	private int chartType;
	
	/**
	 * 图表子类型
	 */
	private int chartSubType;
	
	/**
	 * 系列的个数
	 */
	protected int pointCount;
	
	/**
	 * 所有系列的索引
	 */
	protected int[] pointIndices;

	/**
	 * 绘制的上下文, 类似于绘制的环境
	 */
	protected ChartView context;

	/**
	 * True after loadData finds no series ids; loadData then returns early and leaves
	 * labelDirection and pointCount as they were.
	 */
	protected boolean noPoints;
	/**
	 * Bit 0 is reported by isFirstFlag and bit 1 by isSecondFlag.
	 */
	protected int styleFlags;
	public boolean enabled = true;
	/**
	 * Sentinel for an absent value: mapToPoint and isVisiblePoint treat a coordinate equal to it
	 * as missing, and isVisiblePoint first maps Double.MAX_VALUE onto it.
	 */
	protected double missingValue = Double.MAX_VALUE;
	/**
	 * 所在的坐标轴组, 58 或 59
	 */
	protected int labelDirection = 58;

	/**
	 * For chart type 4, drawLabels divides numeric category values by this axis's display unit
	 * factor; getValues reads its type, base unit and minimum, so it must be set before either
	 * runs.
	 */
	protected Axis primaryAxis;
	/**
	 * For chart type 4, drawLabels divides each point value by this axis's display unit factor
	 * before formatting it.
	 */
	protected Axis secondaryAxis;
	protected boolean dirty;
	private int selectedIndex = -1;
	/**
	 * Packed key of the selected point; drawLabels skips that label, matching its upper 16 bits
	 * through indexOfPoint to the series row and its lower 16 bits to the point.
	 */
	protected int selectedPoint = -1;

	/**
	 * Measured text sizes per series and point, stored by layoutLabel's plain-text path (null when
	 * measuring failed) and passed to ColorUtil.fitText by drawLabels; null unless initArrays
	 * found labels.
	 */
	protected float[][][] labelSizes;

	/**
	 * Label rectangles in model units indexed [series][point]; drawLabels scales them by wScale
	 * and hScale, clamps them inside the model area and skips null entries.
	 */
	protected Rectangle[][] labelBounds;
	
	/**
	 * 标记数据标签是否显示图例项标示
	 */
	protected boolean[][] legendKeyFlags;
	
	/**
	 * 用于标记数据标签是否偏移
	 */
	protected boolean[][] shiftFlags;
	
	/**
	 * 缓存标签大小
	 */
	private int[] labelSize = new int[2];

	/**
	 * 返回指定索引处的值
	 * @param index 点的索引
	 * @param values 点的值
	 */
	public double valueAt( int index, double[] values )
	{
		// Hook through which drawLabels reads each point's value; the base returns the stored
		// value unchanged and throws on an index past the array.
		return values[index];
	}
    
	/**
	 * 按优先级合并标签显示标志, 第6位为1时不再合并低优先级的标志
	 * @param low 优先级最低的标志
	 * @param mid 优先级次低的标志
	 * @param high 优先级最高的标志
	 * @return 合并后的标志
	 */
	protected int combineFlags(int low, int mid, int high)
	{
		// Bit 6 of a flag word stops lower words from being merged. Example: high 4, mid 2, low 1
		// gives 7; with mid 66 (bit 6 set) the low word is dropped and the result is 4 | 66 = 70;
		// high 64 or more with bit 6 set is returned alone.
		int result = high;

		if ((high >> 6 & 1) == 0)
		{
			result = high | (((mid >> 6 & 1) == 0) ? (mid | low) : mid);
		}

		return result;
	}
	/**
	 * 计算对应的index值
	 * @param pt
	 * @param index
	 * @param isScale
	 * @param d
	 * @return
	 */
	public int resolveColorIndex(int pt, int index, boolean isScale, float d) {
		// Scale factor for the text attribute: 1 when isScale is true, otherwise the caller's d.
		float value;
		if (isScale) {
			value = 1.0f;
		} else {
			value = d;
		}
		// Looks for a point-level attribute 10 under the packed key pt.
		int ptAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, pt, 10);
		// With no caller index, the lookup falls back to the series key pt >> 16 and then to
		// context.computeWidth; with a caller index and no point attribute, that index is returned
		// unchanged and the series is never consulted.
		if (index == -1) {
			if (ptAttr == -1) {
				ptAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pt >> 16, 10);
				if (ptAttr == -1) {
					index = context.computeWidth(isScale, d);
					return index;
				}
			}
		} else if (ptAttr == -1) {
			return index;
		}
		// A found attribute is rescaled: embedded charts use 0.7 times the view scale, a fill
		// index of 0 uses the plain factor, others multiply it by the view scale. Example: factor
		// 1, scale 2 gives 2 unless getFillIndex(pt) is 0.
		if (context.isEmbedded())
			index = ChartRenderer.applyScaledText(context, context.getScale() * 0.7, ptAttr);
		else if (getFillIndex(pt) == 0)
			index = ChartRenderer.applyScaledText(context, value, ptAttr);
		else
			index = ChartRenderer.applyScaledText(context, value * context.getScale(), ptAttr);
		return index;
	}

	public abstract int indexAtPoint(int pt, Point pos, float width,
			float height);

	/**
	 * Same as resolveColorScaled with the view's current width scale.
	 */
	protected int resolveColor(int pt, boolean first)
	{
        return resolveColorScaled(pt, first, context.getWidthScale());
	}
	
	protected int resolveColorScaled(int pt, boolean first, float scale)
	{	
		// first 为 true 时不缩放
		float value;
		if(first) {
			value = 1.0f;
		} else {
			value = scale;
		}
		// Unlike resolveColorIndex, only the 655360 lookup is made, keyed directly by pt; with
		// none found computeWidth supplies the index, otherwise the rescaling mirrors
		// resolveColorIndex but is chosen by getSeriesIndex(pt) being 0.
		int cellStyle = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pt, 10);
		if (cellStyle == -1)
		{
			cellStyle = context.computeWidth(first, scale);
		}
		else if(context.isEmbedded())
			cellStyle = ChartRenderer.applyScaledText(context, context.getScale() * 0.7, cellStyle);
		else 
			if(getSeriesIndex(pt) == 0)
				cellStyle = ChartRenderer.applyScaledText(context, value, cellStyle);
			else
				cellStyle = ChartRenderer.applyScaledText(context, value * context.getScale(), cellStyle);
		
		return cellStyle;
	}
	/**
	 * 数值转换成绘图点
	 * @param val1 1类数值
	 * @param val2 2类数值
	 * @param rev 是否反转
	 * @param round 是否四舍五入
	 * @return 最终的点坐标
	 */
	protected Point mapToPoint( Axis val1Axis, Axis val2Axis, double val1,
			double val2, boolean rev, boolean round )
	{
		int px;
		int py;

		if (val2 != missingValue && val1 != missingValue)
		{
			// rev swaps roles so the second value maps through val2Axis to x and the first through
			// val1Axis to y, as for charts drawn with horizontal values.
			if (rev)
			{
				px = val2Axis.valueToPixelSimple(val2, round);
				py = val1Axis.valueToPixelSimple(val1, round);

				ColorUtil.tempPoint.setLocation(px, py);
			}
			else
			{
				px = val1Axis.valueToPixelSimple(val1, round);
				py = val2Axis.valueToPixelSimple(val2, round);

				ColorUtil.tempPoint.setLocation(px, py);
			}
		}

		// Returns the shared ColorUtil.tempPoint, not a new Point, so callers must read or copy
		// it before the next call. When either value equals missingValue the point is left
		// untouched and still holds the previous call's location.
		return ColorUtil.tempPoint;
	}

	/**
	 * 创建图表区域
	 * @param idx 点的索引
	 * @param x X坐标
	 * @param y Y坐标
	 * @param w 宽度
	 * @param h 高度
	 * @return 图表区域
	 */
	protected Rectangle createBounds( int idx, int x, int y, int w, int h )
	{
		// getOffsetX returning -1.0 means no stored offset; otherwise the offsets are fractions of
		// the model size added before clamping. Example: offset 0.1 on a 500-wide model moves x
		// right by 50.
		if(this.getOffsetX(idx) != -1.0F)
		{
			x += context.getModelWidth() * getOffsetX(idx);
			y += context.getModelHeight() * getOffsetY(idx);
		}
		Rectangle bounds = new Rectangle(x, y, w, h);
		this.clampToArea(bounds);
		return bounds;
	}

	protected AttributeArraySet createTextStyle( WpEditView textView, int align )
	{
		// Builds a fresh attribute set carrying only the text direction; label code passes 5 for
		// vertical text.
		AttrStyleManager asm = textView.getDocument().getAttributeStyleManager();

		AttributeArraySet result = new AttributeArraySet();
		asm.setTextDirection(result, align);

		return result;
	}

	protected String formatValue( double value, int format, String ct )
	{
		String result;

		// Some negative values, such as those shown with format 4 or 5, produce an empty label
		// instead of a number.
		if (value < 0 && (format == 4 || format == 5 || format == 11
				&& ct != null && NumberFormatParser.getFormatType(ct) == 4
				|| NumberFormatParser.getFormatType(ct) == 5))
		{
			result = "";
		}
		else
		{
			// Formats through the chart number formatter with a 5000 width limit and the default
			// font and character format.
			result = ENumberFormat.getChartNumberResult(format, value, ct,
					ENumberFormat.getDefaultEIOFont(), CharFormat.DEFAULT,
					5000, false).getCellString();

			// Drops one trailing space, e.g. "1,234 " becomes "1,234"; a single-character result
			// is kept as is.
			if (result != null && result.length() > 1 && result.charAt(result.length() - 1) == ' ')
			{
				result = result.substring(0, result.length() - 1);
			}
		}

		return result;
	}

	/**
	 * Base returns null; drawLabels calls it for chart types 3 and 6 and skips a label whose final
	 * text is null or empty.
	 */
	protected String getCategoryText( int i, int idx, boolean b )
	{
		return null;
	}

	/**
	 * Base returns null; drawLabels calls it for type 3 with subtypes 2 or 5 in place of
	 * buildLabel.
	 */
	protected String getSeriesText( int i, int idx, boolean b, boolean c )
	{
		return null;

	}

	protected String formatText( String text, int format, String ct )
	{
		String result;

		// Under the same format test as formatValue, text that parses to a negative number, or
		// fails to parse, gives an empty string.
		if (format == 4 || format == 5 || format == 11 && ct != null
				&& NumberFormatParser.getFormatType(ct) == 4
				|| NumberFormatParser.getFormatType(ct) == 5)
		{
			result = "";

			try
			{
				double value = Double.parseDouble(text);

				if (value < 0)
				{
					return "";
				}
			}
			catch (Exception ex)
			{
				return result;
			}
		}

		// Other text is formatted as a text value (type 3) with the given format index and format
		// code.
		result = ENumberFormat.getNumberResult(3, text, format, ct,
				ENumberFormat.getDefaultEIOFont(), CharFormat.DEFAULT,
				5000, false).getCellString();

		return result;
	}

	protected StringBuffer buildLabel(int label, int typeId, String seriesName,
			String xvalue, String rawValue, String cellVal, double amount,
			double width, String FOSuffix, boolean isOther, int format, String ct,
			int priority, boolean forceFormat, boolean drawPercentage, boolean first)
	{
		StringBuffer sb;

		// A typeId of -1 means no label attribute applies, so no text is built.
		if (typeId == -1)
		{
			sb = null;
		}
		else
		{
			keepWhitespace = false;
			// The low six bits choose the parts to show; none set, or priority exactly 32 (only
			// the whitespace bit), means an empty label and null is returned.
			if ((priority & 63) == 0 || priority == 32)
			{
				sb = null;
			}
			else
			{
				if ((priority >> 5 & 1) == 1)
				{
					this.keepWhitespace = true;
				}
				// Both ColorUtil.sb (separator) and ColorUtil.sb2 (label) are shared buffers
				// cleared here. The returned StringBuffer is one of them, so it must be consumed
				// before buildLabel is called again.
				StringBuffer separator = ColorUtil.sb;
				separator.setLength(0);
				// A text object attached to the point key wins: its text, or the plain text's
				// characters, is returned verbatim with no separators or parts.
				AbstractAttr attr = CellAttrUtil.getMarkObject(context.editHelper, context.chartIndex, 
						327680, label); 
				if (attr != null && attr.getDoorsObjectType() == 3670016)
				{
					separator.append(((ShapeTextObject) attr).getText());
					sb = separator;
				}
				else if (attr != null && attr.getDoorsObjectType() == 4325376)
				{
					separator.append(((Text) attr).getChars());
					sb = separator;
				}
				else if (CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435491, typeId, -135) == 0)
				{
					separator.append(CellAttrUtil.readSharedString(context.editHelper, 268435491, typeId, 126));
					sb = separator;
				}
				else
				{
					// Separator choice: the attribute's own string 125, else the caller's cellVal,
					// else a newline when s2 holds, else a comma; s2 needs the line-break option
					// with bits 1 and 3 set and bits 0 and 2 clear.
					String customSep = CellAttrUtil.readSharedString(context.editHelper, 268435491, typeId, 125);
					boolean s2 = context.isLabelLineBreak() && (priority & 1) == 0
							&& (priority >> 1 & 1) == 1 && (priority >> 2 & 1) == 0
							&& (priority >> 3 & 1) == 1;
					if (customSep == null)
					{
						if (cellVal == null)
						{
							if (s2)
							{
								separator.append('\n');
							}
							else
							{
								separator.append(",");
							}
						}
						else
						{
							separator.append(cellVal);
						}
					}
					else
					{
						separator.append(customSep);
					}

					// Every separator except a lone newline gains a trailing space, so "," becomes
					// ", ".
					if (!(separator.length() == 1 && separator.charAt(0) == '\n'))
						separator.append(' ');

					// From here the parts are appended in fixed order, each one after the first
					// preceded by the separator.
					StringBuffer labelText = ColorUtil.sb2;

					labelText.setLength(0);
					// Bit 0 adds the series name.
					if((priority & 1) == 1)
						labelText.append(seriesName);

					// Bit 1 adds the category text, or the shared "others" string when isOther; a
					// null rawValue still appends the separator.
					if((priority >> 1 & 1) == 1)
					{
						if (labelText.length() > 0)
							labelText.append(separator);
						if (!isOther)
						{
							if (rawValue == null)
								labelText.append("");
							else
								labelText.append(rawValue);
						}
						else
							labelText.append(ChartStrings.othersLabel);
					}
				
					// Bit 2 adds the value: xvalue verbatim when forceFormat, else amount through
					// formatValue. Example: bits 1 and 2 with rawValue "Q1", amount 12 and a comma
					// separator give "Q1, 12".
					if((priority >> 2 & 1) == 1)
					{
						if (labelText.length() > 0) 
							labelText.append(separator);
						if(forceFormat) 
							labelText.append(xvalue);
						else 
							labelText.append(formatValue(amount, format, ct));
					}
	
					// Bit 3 adds the width value, only for chart types 3 and 6.
					if((getChartType2() == 3 || this.getChartType2() == 6) && 
							(priority >> 3 & 1) == 1)
					{
						if(labelText.length() > 0)
							labelText.append(separator);
						labelText.append(formatValue(width, format, ct));
					}
				
					// Bit 4 adds FOSuffix, only for chart type 8 with a positive width.
					if (getChartType2() == 8 && 
							width > 0.0 && (priority >> 4 & 1) == 1) 
					{
						if (labelText.length() > 0)
							labelText.append(separator);
						labelText.append(FOSuffix);
					}
					// first adds a trailing newline to a non-empty label.
					if(first && labelText.length() > 0) 
						labelText.append('\n');
					sb = labelText;
				}
			}
		}
		return sb;
	}

	protected StringBuffer buildLabel(int label, int typeId, String seriesName,
			String xvalue, String rawValue, String cellVal, double amount,
			double width, boolean isOther, int format, String ct, int priority, boolean forceFormat, boolean drawPercentage)
	{
		// Delegates with no suffix and first false, so no bubble suffix or trailing newline is
		// ever added.
		return this.buildLabel(label, typeId, seriesName, xvalue, rawValue, cellVal, amount, width, null, 
				isOther, format, ct, priority, forceFormat, drawPercentage, false);
	}

	protected void layoutBounds(int idx, int x, int y, int w, int h, Rectangle labelRect, boolean v2OnOwnline)
	{
		// Same offset rule as createBounds, but the caller's rectangle is reused and row 0 of
		// shiftFlags is marked at the point's low 16 bits when the array exists.
		if(getOffsetX(idx) != -1.0F) {
			x += context.getModelWidth() * getOffsetX(idx);
			y += context.getModelHeight() * getOffsetY(idx);
			if(shiftFlags != null)
				shiftFlags[0][idx & 0xffff] = true;
		}
		labelRect.setBounds(x, y, w, h);
	
		clampToArea(labelRect);
	}

	public void clampToArea(Rectangle bounds)
	{
		// Bounds are relative to the chart area origin. Left or top overflow moves the box to 3
		// inside the model edge; right overflow keeps a 3 margin. Example: model width 400, area x
		// 20, box x 370 width 40: 20 + 370 + 40 + 3 = 433 > 400, so x becomes 400 - 40 - 20 - 3 =
		// 337.
		ChartLayout ca = context.getChartArea();
		if (bounds.x + ca.getX() < 0)
		{
			bounds.x = 3 - ca.getX();
		}
		if (bounds.y + ca.getY() < 0)
		{
			bounds.y = 3 - ca.getY();
		}
		if (bounds.x + ca.getX() + bounds.width + 3 > context.getModelWidth())
		{
			bounds.x = context.getModelWidth() - bounds.width - ca.getX() - 3;
		}
		// The bottom test allows no margin, but a moved box still ends 3 above the model bottom.
		if (bounds.y + ca.getY() + bounds.height > context.getModelHeight())
		{
			bounds.y = context.getModelHeight() - bounds.height - ca.getY() - 3;
		}
	}
	
	/**
	 * 绘制数据标签中的图例项标示
	 */
	protected void drawPoint(Graphics gp, int x, int y, int width, int height, int markerFill,
			int fillIdx, int borderIdx, int pointIdx, boolean draft, int preview, int colorCount,
			int colorScheme, int colorVariant, boolean reversed, float fx, float fy, float fw,
			float fh, float wScale, float hScale)
	{
		// Chart types other than 2, 4 and 7 (type 7 only with subtype 2) draw the key as a filled
		// box; the else branch draws a marker and a short line instead.
		if (chartType != 2 && chartType != 4 && (chartType != 7 || chartSubType == 2))
		{
			Graphics2D g2 = (Graphics2D) gp;
			int fillOverride = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					327680, pointIdx, 68);
			// A point-level fill attribute 68 replaces the series fill, except in chart type 5.
			if (chartType != 5)
			{
				fillIdx = fillOverride != -1 ? fillOverride : fillIdx;
			}
			if (chartType != 3 && chartType != 6)
			{
				// Type 8 fills a shape through the shared ColorUtil.rect, so its frame is reset
				// before each use.
				if (chartType == 8)
				{
					RectangleShape rect = ColorUtil.rect;
					rect.setFrame(fx * wScale, fy * hScale, fw * wScale, fh * hScale);
					if (fillIdx == -1)
					{
						ColorUtil.fillDefault(pointIdx >> 16, gp, rect, preview, colorCount,
								colorScheme, colorVariant, draft);
					}
					else
					{
						ColorUtil.fillShape(context.editHelper, pointIdx >> 16, fillIdx, gp, rect,
								null, null, -1, draft, preview, colorCount, colorScheme, colorVariant);
					}
				}
				else if (fillIdx == -1)
				{
					// Default fill by series id (upper 16 bits). In preview mode it cycles 19
					// black, white and pattern entries: not reversed, index 20 gives 20 % 19 = 1,
					// white; reversed, index 18 gives black and 0 white. Outside preview the
					// palette series color is used.
					int index = pointIdx >> 16;
					ColorUtil.fillRectDefault(pointIdx >> 16, gp, fx * wScale, fy * hScale, fw * wScale,
							fh * hScale, -1,
							preview == LinkRangeDrawer.previewFlag
							? reversed
							? index % 19 == 0 ? Color.WHITE
							: index % 19 == 18 ? Color.BLACK
							: PatternIcons.createIcon(AttrConstants.reversedPatterns[index % 19], Color.black, Color.WHITE)
							: index % 19 == 0 ? Color.BLACK
							: index % 19 == 1 ? Color.WHITE
							: PatternIcons.createIcon(AttrConstants.patterns[index % 19], Color.black, Color.WHITE)
							: ColorUtil.getSeriesColor(index, colorCount, colorScheme, colorVariant), preview);
				}
				else
				{
					ColorUtil.fillArea(context.editHelper, pointIdx >> 16, fillIdx, gp, fx * wScale,
							fy * hScale, fw * wScale, fh * hScale, -1, draft, preview, reversed, false,
							chartType == 10 || chartType == 11, colorCount, colorScheme, colorVariant);
				}
			}
			else if (fillIdx == -1)
			{
				int index = 0xffff & pointIdx;
				ColorUtil.fillRectDefault(index, gp, fx * wScale, fy * hScale, fw * wScale, fh * hScale, -1,
						preview == LinkRangeDrawer.previewFlag
						? reversed
						? index % 19 == 0 ? Color.WHITE
						: index % 19 == 18 ? Color.BLACK
						: PatternIcons.createIcon(AttrConstants.reversedPatterns[index % 19], Color.black, Color.WHITE)
						: index % 19 == 0 ? Color.BLACK
						: index % 19 == 1 ? Color.WHITE
						: PatternIcons.createIcon(AttrConstants.patterns[index % 19], Color.black, Color.WHITE)
						: ColorUtil.getSeriesColor(index, colorCount, colorScheme, colorVariant), preview);
			}
			else
			{
				ColorUtil.fillArea(context.editHelper, 0xffff & pointIdx, fillIdx, gp, fx * wScale,
						fy * hScale, fw * wScale, fh * hScale, -1, draft, preview, reversed, false,
						chartType == 10 || chartType == 11, colorCount, colorScheme, colorVariant);
			}
			// A point-level border attribute 74 replaces the series border except in chart type 5.
			int borderOverride = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					327680, pointIdx, 74);
			if (chartType != 5 && borderOverride != -1)
			{
				borderIdx = borderOverride;
			}
			// A default border is drawn only when colorVariant is not 1; an explicit border under
			// variant 1 is drawn only when its shared int -155 is nonzero.
			if (borderIdx == -1)
			{
				if (colorVariant != 1)
				{
					if (chartType == 8)
					{
						RectangleShape rect = ColorUtil.rect;
						rect.setFrame(fx * wScale, fy * hScale, fw * wScale, fh * hScale);
						ColorUtil.drawPieBorder(gp, rect, context.getWidthScale(), preview);
					}
					else
					{
						ColorUtil.drawBorderDefault(true, gp, fx * wScale, fy * hScale, fw * wScale,
								fh * hScale, draft, context.getWidthScale(), preview);
					}
				}
			}
			else if (colorVariant != 1
					|| CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, borderIdx, -155) != 0)
			{
				boolean scaled = ColorUtil.needsScale(context.editHelper, borderIdx, false);
				if (scaled)
				{
					g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
					wScale *= 1.0F;
					hScale *= 1.0F;
				}
				if (chartType == 8)
				{
					RectangleShape rect = ColorUtil.rect;
					rect.setFrame(fx * wScale, fy * hScale, fw * wScale, fh * hScale);
					ColorUtil.drawPieLine(context.editHelper, borderIdx, gp, rect, draft, preview, wScale);
				}
				else
				{
					ColorUtil.drawBorder(true, context.editHelper, -8, borderIdx, gp, fx * wScale,
							fy * hScale, fw * wScale, fh * hScale, -1.0F, -1, null, -1, draft, preview, wScale);
				}
				if (scaled)
				{
					g2.scale(1.0F, 1.0F);
				}
			}
		}
		else
		{
			// Marker branch: the point's marker attribute 30 wins over the series markerFill, and
			// point border 74 always wins here regardless of chart type.
			int markerAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					327680, pointIdx, 30);
			if (markerAttr == -1)
			{
				markerAttr = markerFill;
			}
			int borderOverride = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					327680, pointIdx, 74);
			if (borderOverride != -1)
			{
				borderIdx = borderOverride;
			}
			// A missing line width (-1) defaults to 2.
			int lineWidth = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, borderIdx, -153);
			if (lineWidth == -1)
			{
				lineWidth = 2;
			}
			// The marker is drawn when an attribute exists, and for default markers except type 2
			// subtypes 0 to 2, type 4 subtypes 2 and 4, and type 7 subtypes 0 and 2; it is
			// centered at x + width / 2.
			if (markerAttr == -1 && (chartType != 2 || chartSubType != 0 && chartSubType != 1 && chartSubType != 2)
					&& (chartType != 4 || chartSubType != 2 && chartSubType != 4)
					&& (chartType != 7 || chartSubType != 0 && chartSubType != 2) || markerAttr != -1)
			{
				ColorUtil.drawMarker(context.editHelper, pointIdx >> 16, markerAttr, gp, x + width / 2, y,
						false, lineWidth, context.getWidthScale(), preview, colorCount, colorScheme, colorVariant);
			}

			boolean visible = true;
			// Outside type 7 the line's visibility comes from bit 0 of the -124 attribute of group
			// 58 or 59, picked by the series' -180 attribute being 1.
			if (chartType != 7)
			{
				int group = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
						655360, pointIdx >> 16, -180) == 1 ? 58 : 59;
				visible = CellAttrUtil.hasBit(CellAttrUtil.lookupGroupAttr(context.editHelper,
						context.chartIndex, 196608, group, -124), 0);
			}

			// The line is drawn when visible and either a border exists or, with the default
			// border, unless the chart is type 4 subtype 0.
			if (visible && (borderIdx == -1 && (chartType != 4 || chartSubType != 0) || borderIdx != -1))
			{
				// In preview mode preview becomes 2 when the resolved marker style is not 1 and
				// the line style is not 2.
				if (preview == LinkRangeDrawer.previewFlag)
				{
					int lineStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, borderIdx, -155);
					int style = borderIdx == -1 && chartType == 4 && chartSubType == 0 ? 1 : lineStyle;
					int markerStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435490, markerAttr, -163);
					if ((markerAttr == -1 && (chartType == 4 && (chartSubType == 2 || chartSubType == 4)
							|| chartType == 2 && (chartSubType == 0 || chartSubType == 1 || chartSubType == 2))
							? 1 : markerStyle) != 1 && style != 2)
					{
						preview = 2;
					}
				}
				Graphics2D g2 = (Graphics2D) gp;
				boolean scaled = ColorUtil.needsScale(context.editHelper, borderIdx, false);
				if (scaled)
				{
					g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
					wScale *= 1.0F;
					hScale *= 1.0F;
				}
				// A horizontal line spanning the key box at its top edge fy.
				ColorUtil.drawLine(true, context.editHelper, pointIdx >> 16, borderIdx, gp,
						(int) (fx * wScale), (int) (fy * hScale), (int) ((fx + fw) * wScale),
						(int) (fy * hScale), -1.0F, -1, null, -1, draft, preview, colorCount, colorScheme,
						colorVariant, wScale);
				if (scaled)
				{
					g2.scale(1.0F, 1.0F);
				}
			}
		}
	}
	
	/**
	 * Empty hook; drawLabels calls it for chart type 3 labels whose shiftFlags entry is set when
	 * hasLabelShift holds.
	 */
	protected void drawOverlay(Graphics g, int seriesId, int point, int series, int x, int y, int width,
			int height, ArcShape arcShape, float wScale, float hScale)
	{
		
	}
	
	public abstract void drawSeries( Graphics g, boolean draft, int preview, float wScale, float hScale );
	
	/**
	 * Must precede any other call, since nearly every method reads context.
	 */
	public void setup( ChartView v, int chartType, int chartSubType )
	{
		this.context = v;
		this.chartType = chartType;
		this.chartSubType = chartSubType;
	}

	/**
	 * Stacks series values per category: maxValues and avgValues hold running positive and
	 * negative totals, values[k] receives series k's cumulative position, and commonBase is the
	 * percent divisor. Rows of values are created lazily with the series' length, and nothing runs
	 * when pointIndices is empty.
	 */
	protected void accumulateValues( double[] maxValues, double[] avgValues, double[] commonBase, double[][] values,
			 int count, boolean percent, double emptyValue, Axis valueA)
	{
		int i1 = this.pointIndices.length;
		double[][] v0 = new double[i1][];
		double[][] v = new double[i1][];
		int i3 = 0;
		DataRange valueRange = valueA.getOrigin();

		while (i3 < i1)
		{
			v0[i3] = CellValueUtil.createSequence(count);
			v[i3] = context.getSeriesValues(pointIndices[i3]);
			++i3;
		}
		
		// Each category restarts both running totals at 0.
		for (int j1 = 0; j1 < count && i1 != 0; ++j1)
		{
			maxValues[j1] = 0.0D;
			avgValues[j1] = 0.0D;
			if (percent)
			{
				// The percent divisor is the sum of absolute valid values; a zero sum becomes 1 so
				// the division below stays finite.
				commonBase[j1] = 0.0D;
				for (int j = 0; j < i1; ++j)
				{
					if (j1 < v[j].length)
					{
						values[j] = (values[j] == null ? new double[ v[j].length] : values[j]);
						double val0 = v0[j][j1];
						double val = v[j][j1];
						if (!Double.isNaN(val) && !Double.isInfinite(val) 
								&& !Double.isInfinite(val0) && val0 != emptyValue && val != emptyValue && percent)
						{
							commonBase[j1] += Math.abs(val);
						}
					}
				}

				if (commonBase[j1] == 0.0D)
				{
					commonBase[j1] = 1.0D;
				}
			}
			
			for (int k = 0; k < i1; ++k)
			{
				if (j1 < v[k].length)
				{
					values[k] = (values[k] == null ? new double[v[k].length] : values[k]);
					double val0 = v0[k][j1];
					double val = v[k][j1];
					// NaN and infinite values count as 0 rather than breaking the stack.
					if (Double.isNaN(val) || Double.isInfinite(val))
					{
						val = 0.0D;
					}
					if (!Double.isNaN(val) && !Double.isNaN(val) && val0 != emptyValue && val != emptyValue)
					{
						boolean negative = val < 0.0D;
						int alongband = getChartType2();
						int stylemode = getChartSubType2();
				
						// Types 2 and 5 with subtypes 1, 2, 4 or 5 add signed values into one
						// total; every other case keeps positives and negatives in separate
						// totals. Example with percent, values 2, -1, 3: base 6, stored 33.3,
						// -16.7, 83.3.
						if (alongband != 2 && alongband != 5 || stylemode != 1 && stylemode != 2 
								&& stylemode != 4 && stylemode != 5)
						{
							// The sign-split update is skipped when the entry already in
							// values[k][j1] exceeds the value axis range's max.
							if (!(values[k][j1] > valueRange.max))
							{
								if (negative)
								{
									double prev = avgValues[j1];
									avgValues[j1] = Math.min(0.0D, val) + prev;
									values[k][j1] = percent ? avgValues[j1] / commonBase[j1] * 100.0D : avgValues[j1];
									if (values[k][j1] > valueRange.max) { }
								}
								else
								{
									double prev = maxValues[j1];
									maxValues[j1] = Math.max(0.0D, val) + prev;
									values[k][j1] = percent ? maxValues[j1] / commonBase[j1] * 100.0D : maxValues[j1];
									if (values[k][j1] < valueRange.min) { }
								}
							}
						}
						else
						{
							maxValues[j1] = val + maxValues[j1];
							values[k][j1] = percent ? maxValues[j1] / commonBase[j1] * 100.0D : maxValues[j1];
						}
					}
					else
					{
						// Values equal to emptyValue are stored as Double.MAX_VALUE, which
						// isVisiblePoint treats as missing.
						values[k][j1] = Double.MAX_VALUE;
					}
				}
			}
		}
	}
	
	boolean isVisiblePoint( double val1, double val2, DataRange range1, DataRange range2)
	{
		double min1 = range1.min;
		double max1 = range1.max;
		double min2 = range2.min;
		double max2 = range2.max;

		// Double.MAX_VALUE is mapped onto the sentinel so both kinds of missing value are
		// rejected.
		if (val1 == Double.MAX_VALUE)
		{
			val1 = this.missingValue;
		}

		if (val2 == Double.MAX_VALUE)
		{
			val2 = this.missingValue;
		}

		boolean visible = false;

		if (val2 != this.missingValue && val1 != this.missingValue)
		{
			int b1 = val1 < min1 ? 1 : 0;
			int b2 = val1 > max1 ? 1 : 0;
			int b3 = val2 < min2 ? 1 : 0;
			int b4 = val2 > max2 ? 1 : 0;
			// Each out-of-range side sets one bit; the point is visible only when none is set,
			// bounds included. Example: val1 5 with range1 [0, 4] sets bit 1, giving 2, so not
			// visible.
			int res = b1 << 0 | b2 << 1 | b3 << 2 | b4 << 3;

			visible = res == 0;
		}

		return visible;
	}

	public boolean initArrays( int category, int series, int index, boolean dv )
	{
		// A caller index other than -1 forces allocation; otherwise the first category series are
		// scanned for a series label attribute 31, and with dv for any point label among their
		// first series points.
		boolean found = index != -1;
		int i = 0;
		// The scan reads pointIndices[i] for every i below category, so category must not exceed
		// the loaded series count.
		while (i < category && !found)
		{
			if (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 655360, pointIndices[i], 
					31) != -1)
			{
				found = true;
				i = category;
			}
			else if (dv)
			{
				int j = 0;
				while (j < series)
				{
					if (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 327680, 
							(pointIndices[i]<<16)+j, 31) != -1)
					{
						found = true;
						j = series;
					}
					j++;
				}
			}
			i++;
		}

		// Arrays are sized [category][series]; shiftFlags is not allocated here.
		if (found)
		{
			this.labelBounds = new Rectangle[category][series];
			this.legendKeyFlags = new boolean[category][series];
			this.labelSizes = new float[category][series][];
		}
		else
		{
			this.labelBounds = null;
			this.legendKeyFlags = null;
			this.labelSizes = null;
		}

		return found;
	}

	protected int[] layoutLabel( StringBuffer text, boolean adaptive, int pointIdx, int fontAttr,
			CompositeFontMetrics fm, CharFormat charFmt, int options,
			int series, int index )
	{
		// Routes to the full version using the series id at that row and that row of labelSizes,
		// which must already be allocated.
		return layoutLabel(text, adaptive, pointIdx, fontAttr, fm,
				charFmt, options, pointIndices[series], index,
				labelSizes[series], index);
	}

	protected int[] layoutLabel( StringBuffer text, boolean adaptive, int pointIdx, int fontAttr,
			CompositeFontMetrics fm, CharFormat charFmt, int options,
			int seriesId, int index, float[][] sizes, int sizeIndex )
	{
		// The returned array is the shared labelSize field, so the next call overwrites it; null
		// means no text or a non-positive measured size.
		int[] result = null;
		if (text != null && text.length() >= 1)
		{
			// Text wraps within one fifth of the model width and half its height.
			int width = context.getModelWidth() / 5;
			int height = context.getModelHeight() / 2;
			AbstractAttr attr = CellAttrUtil.getMarkObject(context.editHelper,
					context.chartIndex, 327680, pointIdx);
			float w;
			float h;
			double rotation = Math.toRadians(this.getLabelRotation(pointIdx));
			// An attached text object is measured through its own layout; rotations of ±90 become
			// text directions 2 and 3 with zero layout rotation.
			if (attr != null
					&& attr.getDoorsObjectType() == 3670016)
			{
				ShapeTextObject o = (ShapeTextObject) attr;
				if (o.getLayoutBlock() != null)
				{
					if (this.getLabelRotation(pointIdx) != 90
							&& this.getLabelRotation(pointIdx) != -90)
						o.getLayoutBlock().setRotation(rotation);
					else
						o.getLayoutBlock().setRotation(0.0);
				}
				if (this.isVerticalLabel(pointIdx))
					o.setSectionAttributes(this.createTextStyle(o.getEditView(), 5));
				else
				{
					if (this.getLabelRotation(pointIdx) == 90)
					{
						o.setTextDirection(2);
					}
					else if (this.getLabelRotation(pointIdx) == -90)
					{
						o.setTextDirection(3);
					}
					else
						o.setTextDirection(0);
				}
				float[] size = o.setTextSize(width, height);
				// Embedded charts shrink the size to 0.7; link charts multiply by the view scale
				// unless the chart is ready.
				if(this.context.isEmbedded())
				{
					size[0] = (float) (size[0]*0.7);
					size[1] =(float) (size[1]*0.7);
				}
				if(this.context.isLinkChart())
				{
					float scale = this.context.getScale();
					if(this.context.isChartReady())
					{
						scale = 1.0f;
					}
					size[0] *= scale;
					size[1] = scale * size[1];
				}
				w = size[0];
				h = size[1];
			}
			else if (this.getAttrIndex(seriesId, pointIdx) != -1
					&& (this.getLabelRotation(pointIdx) != 0
					|| this.isVerticalLabel(pointIdx) || this
					.getLabelPosition(pointIdx) != 1))
			{
				this.context.getText().setText(text.toString().toCharArray());
				this.context.getText().setAttrsID(
						this.resolveIndex(pointIdx, -1, true), this.context.editHelper);
				if (this.getLabelRotation(pointIdx) != 90
						&& this.getLabelRotation(pointIdx) != -90)
					this.context.getTextObject().setText(this.context.getText(), width, height, rotation, false);
				else
					this.context.getTextObject().setText(this.context.getText(), width, height, 0.0, false);

				if (this.isVerticalLabel(pointIdx))
				{
					WpEditView pageView = this.context.getTextObject().getEditView();
					this.context.getTextObject().setSectionAttributes(this.createTextStyle(pageView, 5));
				}
				else
				{
					if (this.getLabelRotation(pointIdx) == 90)
					{
						this.context.getTextObject().setTextDirection(2);
					}
					else if (this.getLabelRotation(pointIdx) == -90)
					{
						this.context.getTextObject().setTextDirection(3);
					}
					else
						this.context.getTextObject().setTextDirection(0);
				}
				float[] size = this.context.getTextObject().setTextSize(width, height);
				w = size[0];
				h = size[1];
			}
			else
			{
				// Plain labels are measured directly, reusing the caller's metrics when the
				// resolved font attribute equals fontAttr.
				CompositeFontMetrics metrics;
				CharFormat gc;
				int iattr = this.resolveIndex(pointIdx, fontAttr, true);
				iattr = iattr == -1 ? fontAttr : iattr;
				if (fm == null)
				{
					int iattr2 = this.resolveIndex(pointIdx, -1, true);
					metrics = ColorUtil.getFontMetrics(iattr2, context.editHelper);
					gc = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(iattr2,
							this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
				}
				else if (fontAttr != -1 && iattr == fontAttr)
				{
					gc = charFmt;
					metrics = fm;
				}
				else
				{
					int iattr2 = this.resolveIndex(pointIdx, -1, true);
					metrics = ColorUtil.getFontMetrics(iattr2, this.context.editHelper);
					gc = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(iattr2,
							this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
				}

				CompositeFont font = (CompositeFont) metrics.getFont();
				float[] size = TextLayout.measure(text.toString().toCharArray(), gc, metrics, width,
						height, false, 0, font.styleId);
				if (size != null)
				{
					w = size[0];
					h = size[1];
				}
				else
				{
					h = -1.0F;
					w = -1.0F;
				}
				// Stores the measured size, or null, for ColorUtil.fitText in drawLabels.
				sizes[sizeIndex] = size;
			}
			
			if (w <= 0 || h <= 0)
			{
				return null;
			}
			
			// Padding: 6 is added, adaptive mode adds room for a legend key (half the font height,
			// or 25 for marker-style charts), then 6 more width and 8 height. Example: 40 by 12,
			// adaptive, ascent 10 and descent 2 on type 0 gives [58, 20].
			w += 6;
			if (adaptive)
			{
				int i1 = this.resolveIndex(pointIdx, fontAttr, true);
				i1 = i1 == -1 ? fontAttr : i1;
				if (fm == null)
				{
					fm = ColorUtil.getFontMetrics(this.resolveIndex(pointIdx, -1, true), context.editHelper);
				}
				else if (fontAttr == -1 || i1 != fontAttr)
				{
					fm = ColorUtil.getFontMetrics(this.resolveIndex(pointIdx, -1, true), context.editHelper);
				}
				int han = (fm.getAscent() + fm.getDescent()) / 2;
				int charType = this.getChartType2();
				int subType = this.getChartSubType2();
				int mid = han;
				if (charType == 2 || charType == 4 || charType == 7
						&& subType != 2)
				{
					mid = 25;
				}
				w += mid;
			}
			labelSize[0] = (int) w + 6;
			labelSize[1] = (int) h + 8;
			result = labelSize;
		}
		
		return result;
	}

	public void loadData()
	{
		// Reads the series ids for seriesIndex; every later per-series loop iterates this array.
		pointIndices = CellAttrUtil.getRowIndexes(context.editHelper, context.chartIndex, seriesIndex);
		if (pointIndices == null || pointIndices.length == 0)
		{
			this.noPoints = true;
			return;
		}
		else
		{
			this.noPoints = false;
		}
		// The first series' -180 attribute picks direction 58 when it is 1, else 59.
		labelDirection = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				655360, pointIndices[0], -180) == 1 
				? 58
				: 59;
		pointCount = pointIndices.length;
	}

	protected int getAttrIndex( int seriesId, int pointIdx )
	{
		int result = -1;
		// Negative ids return -1; otherwise the point's attribute 26 wins over the series'.
		if (seriesId >= 0 && pointIdx >= 0)
		{
			result = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					327680, pointIdx, 26);
			if (result == -1)
			{
				result = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
						655360, seriesId, 26);
			}
		}

		return result;
	}
	
	public int resolveIndex(int pt, int index, boolean isScale) 
	{
		// Same as resolveColorIndex with the view's current width scale.
		return resolveColorIndex(pt, index, isScale, context.getWidthScale());
	}

	Axis getAxis( boolean isPrimary )
	{
		Axis result;
		if (isPrimary)
		{
			// Direction 58 uses axis 0, anything else axis 1; isPrimary picks the value axis,
			// otherwise the category axis.
			result = this.labelDirection == 58 ? this.context
					.getChartArea().getValueAxis(0) : this.context.getChartArea()
					.getValueAxis(1);
		}
		else
		{
			result = this.labelDirection == 58 ? this.context
					.getChartArea().getCategoryAxis(0) : this.context.getChartArea()
					.getCategoryAxis(1);
		}

		return result;
	}
	
	protected AttributeArraySet createAlignStyle( WpEditView pageView, int index )
	{
		AttrStyleManager asm = pageView.getDocument().getAttributeStyleManager();

		AttributeArraySet result = new AttributeArraySet();
		int labelPos;
		// Horizontal labels align by their position; vertical or ±90 rotated labels use the
		// separate align attribute.
		if (!this.isVerticalLabel(index)
				&& this.getLabelRotation(index) != 90
				&& this.getLabelRotation(index) != -90)
		{
			labelPos = this.getLabelPosition(index);
		}
		else
		{
			labelPos = this.getLabelAlign(index);
		}
		// Under a 90 rotation positions 0 and 2 swap alignments 0 and 2; 3 and 4 pass through, and
		// other values leave alignment unset.
		if (labelPos == 0)
		{
			if (this.getLabelRotation(index) == 90)
				asm.setParaAlignType(result, 2);
			else
				asm.setParaAlignType(result, 0);
		}
		else if (labelPos == 1)
		{
			asm.setParaAlignType(result, 1);
		}
		else if (labelPos == 2)
		{
			if (this.getLabelRotation(index) == 90)
				asm.setParaAlignType(result, 0);
			else
				asm.setParaAlignType(result, 2);
		}
		else if (labelPos == 3)
		{
			asm.setParaAlignType(result, 3);
		}
		else if (labelPos == 4)
		{
			asm.setParaAlignType(result, 4);
		}
		asm.setControlStartEndChar(result, true);
		return result;
	}

	public void reset()
	{
		// After reset context is null, so setup must run again before further use.
		pointIndices = null;

		this.legendKeyFlags = null;
		this.shiftFlags = null;
		primaryAxis = null;
		secondaryAxis = null;
		context = null;

		if (fallbackTextObject != null)
		{
			fallbackTextObject = null;
		}

		if (this.labelSizes != null)
		{
			for (int i = 0, len0 = this.labelSizes.length; i < len0; ++i)
			{
				for (int len1 = this.labelSizes[i].length, j = 0; j < len1; ++j)
				{
					this.labelSizes[i][j] = null;
				}
			}

			this.labelSizes = null;
		}

		if (this.labelBounds != null)
		{
			for (int i = 0, len0 = this.labelBounds.length; i < len0; ++i)
			{
				for (int len1 = this.labelBounds[i].length, j = 0; j < len1; ++j)
				{
					this.labelBounds[i][j] = null;
				}
			}

			this.labelBounds = null;
		}
		// A fresh array is installed, so arrays earlier returned by layoutLabel no longer share
		// storage with later results.
		this.labelSize = new int[2];
	}

	public void setSeriesIndex( int seriesIndex )
	{
		this.seriesIndex = seriesIndex;
	}

	public void drawLabels( Graphics g, boolean draft, int bkColor, float wScale, float hScale)
	{
		// Returns when no series were loaded or initArrays found no labels.
		if (this.pointIndices == null || this.labelBounds == null)
		{
			return;
		}

		Stroke stroke = ((Graphics2D) g).getStroke();
		
		// Text wrap limits in scaled units, one fifth of the width and half the height, matching
		// layoutLabel.
		int width = context.setWidth(wScale) / 5;
		int height = context.computeHeight(hScale) / 2;
		
		int labelsLength = this.labelBounds.length;

		int o = this.getChartType2();
		int chartSO = this.getChartSubType2();

		boolean primary = this.isPrimaryDirection();
		boolean v2OnOwnLine = this.hasData();
		SheetData2 aa = this.context.editHelper.getParent().getEditor();
		SheetData2 aa2 = this.context.editHelper.getParent().getEditor();

		// 堆积类图表需要检查填充色与文字颜色是否相同
		boolean checkFill = (o == 0 || o == 1)
				&& (chartSubType == 1 || chartSubType == 2 || chartSubType == 4 || chartSubType == 5)
				|| o == 5;

		// Chart-level label attribute and flags; series and point flags are merged over them with
		// combineFlags.
		int labelIdx = CellAttrUtil.lookupAttr(context.editHelper, context.chartIndex, 196608, 31);
		int labelStyle = CellAttrUtil.lookupGroupAttr(context.editHelper, context.chartIndex, 
				196608, 31, -134);

		// Overlay drawing applies only to chart type 3 when the direction's shift attribute is
		// set.
		boolean shift = this.hasLabelShift() && o == 3;

		int colorCount = CellAttrUtil.getLastRowIndex(context.editHelper, context.chartIndex);
		int colorVariant = CellAttrUtil.getOptionValue(context.editHelper, context.chartIndex);
		int colorScheme = CellAttrUtil.getOptionIndex(context.editHelper, context.chartIndex);

		boolean inputSeriesFlag = CellAttrUtil.isSpecialKind(o, getChartSubType2());
		
		Graphics2D g2 = (Graphics2D) g;
		// Font attribute, metrics and character format of the default data label, reused for
		// series whose resolved font matches.
		int dataIndex = this.context.computeWidth(false, wScale);
		
		CompositeFontMetrics fm = ColorUtil.getFontMetrics(dataIndex, this.context.editHelper);
		CellFont cellFont = AttrStyleHelper.applyHeadingDoc(dataIndex, this.context.editHelper.getParent().getEditor(),
				ChartRenderer.textContext);
		CharFormat gc = ColorUtil.toCharFormat(cellFont);

		ArcShape.ArcShapeImpl ap = null;
		
		Color pointColor = null;
		Color labelFillColor = null;
		
		for (int i = 0; i < labelsLength; ++i)
		{
			// Per series, resolve the font and reuse the cached metrics when the attribute is the
			// default one.
			int finalIndex = this.resolveColorScaled(this.pointIndices[i], false, wScale);
			
			CharFormat gc2;
			CompositeFontMetrics fm2;
			if (finalIndex == dataIndex)
			{
				gc2 = gc;
				fm2 = fm;
			}
			else
			{
				fm2 = ColorUtil.getFontMetrics(finalIndex, this.context.editHelper);
				gc2 = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(finalIndex,
						this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
			}

			int keyFontAttr = this.resolveColor(this.pointIndices[i], true);
			int markerFill = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], 30);
			int seriesFill = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], 66);
			int seriesBorder = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], 72);
			// Series frame flag and frame line attributes, used for points without their own.
			int seriesFrameFlag = CellAttrUtil.lookupSubAttrOptional(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], -179, false);
			int seriesFrame = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], 73);
			int frameStyle = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, seriesFrame, -155);
			int frameDash = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435487, seriesFrame, -154);
			float frameWidth = ColorUtil.getLineWidth(context.editHelper, -1, seriesFrame);
			Color frameColor = ColorUtil.getLineColor(context.editHelper, -3, seriesFrame, frameStyle);
			boolean frameScaled = ColorUtil.needsScale(context.editHelper, seriesFrame, false);
			int numberAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], 25);
			if (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], -175) != 1 && numberAttr != -1)
			{
				CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, numberAttr, -260);
				CellAttrUtil.readSharedString(context.editHelper, 268435485, numberAttr, 124);
			}
			else
			{
				DCellAttr com = CellValueUtil.getCellAttr(context.editHelper, 
						context.chartIndex, true, primary, this.pointIndices[i], true);
				if (com != null)
				{
					int numberIndex = com.numberIndex;
					String numberFormat = com.numberFormat;
				}
			}
			double[] values = this.context.getSeriesValues(this.pointIndices[i]);

			int seriesLabelAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], 31);
			CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
					655360, this.pointIndices[i], 31, -134);

			int[] zoneDetails = this.context.getColumnLabelIndexes(this.pointIndices[i]);
			int[] v1Shows = this.context.getRowLabelIndexes(this.pointIndices[i]);
			int srcIndex = this.pointIndices[i];
			
			// Separator: the series label attribute's string 125, falling back to the chart-level
			// one.
			String chartSep = labelIdx == -1 ? null 
					: CellAttrUtil.readSharedString(context.editHelper, 268435491, labelIdx, 125);
			String[] v2Labels = this.context.setHeight2(srcIndex);
			String legend = this.context.resolveSeriesName(srcIndex, 0, false, true);
			String sep;
			if (seriesLabelAttr == -1)
			{
				sep = null;
			}
			else
			{
				sep = CellAttrUtil.readSharedString(context.editHelper, 268435491, seriesLabelAttr, 125);
			}
			if (sep == null)
			{
				sep = chartSep;
			}
			
			boolean perpective = this.context.hasSeriesData();
			String[] categoryLabel = this.context.getFormatCategoryLabels() == null ? null : this.context.getFormatCategoryLabels()[0];
			String[] relcatLabel = this.context.getCategoryLabels() == null ? null : this.context.getCategoryLabels()[0];
			double v2Value = 0.0D;
			int e = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, srcIndex, 25);
			boolean linkL;
			// When the series -175 attribute is 1, the number format comes from the source cells
			// instead of attribute 25.
			if (CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, srcIndex, -175) == 1)
			{
				linkL = true;
			}
			else
			{
				linkL = false;
			}
			int v2delinkRefIndex = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
					655360, srcIndex, 31, -134);
			// For chart type 4 values are divided by the secondary axis unit factor and numeric
			// categories by the primary one; other types use 1.
			double piePercent = this.getChartType2() == 4 ? this.secondaryAxis.getDisplayUnitFactor() : 1.0D;
			double sceneryPercent;
			if (this.getChartType2() == 4)
			{
				sceneryPercent = this.primaryAxis.getDisplayUnitFactor();
			}
			else
			{
				sceneryPercent = 1.0D;
			}
			boolean scatter = this.getChartType2() == 4;

			int formatIndex;
			String ct;
			// Format index and code come from attribute 25 when present and not linked, else from
			// the source cell, else 0 and null.
			if (!linkL && e != -1)
			{
				formatIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, e, -260);
				ct = CellAttrUtil.readSharedString(context.editHelper, 268435485, e, 124);
			}
			else
			{
				DCellAttr com = CellValueUtil.getCellAttr(context.editHelper, 
						context.chartIndex, true, primary, this.pointIndices[i], true);
				if (com != null)
				{
					formatIndex = com.numberIndex;
					ct = com.numberFormat;
				}
				else
				{
					formatIndex = 0;
					ct = null;
				}
			}

			int minPoints = this.labelBounds[i].length;
			String suffix = null;
			boolean MVisible = false;
			for (int j = 0; j < minPoints; ++j)
			{
				if (this.labelBounds[i][j] == null)
				{
					continue;
				}
				// Bounds scaled to device units and clamped with the same 3-unit margins as
				// clampToArea.
				int bx = (int) (this.labelBounds[i][j].x * wScale);
				int by = (int) (this.labelBounds[i][j].y * hScale);
				int bw = (int) (this.labelBounds[i][j].width * wScale);
				int bh = (int) (this.labelBounds[i][j].height * hScale);

				ChartLayout cr = this.context.getChartArea();
				if (cr.getScaledX(wScale) + bx < 0)
				{
					bx = 3 - cr.getScaledX(wScale);
				}
				if (cr.getScaledY(hScale) + by < 0)
				{
					by = 3 - cr.getScaledY(hScale);
				}
				if (cr.getScaledX(wScale) + bx + bw + 3 > this.context.setWidth(wScale))
				{
					bx = this.context.setWidth(wScale) - bw - cr.getScaledX(wScale) - 3;
				}
				if (cr.getScaledY(hScale) + by + bh > this.context.computeHeight(hScale))
				{
					by = this.context.computeHeight(hScale) - bh - cr.getScaledY(hScale) - 3;
				}

				if (shift && this.shiftFlags != null && this.shiftFlags[i][j])
				{
					if (ap == null)
						ap = new ArcShape.ArcShapeImpl();
					this.drawOverlay(g, pointIndices[i], j, i, bx, by, bw, bh, ap, wScale, hScale);
				}

				// The selected point's label is skipped, after any overlay has been drawn.
				if (this.indexOfPoint(this.selectedPoint >> 16) == i
						&& (this.selectedPoint & 0xffff) == j)
				{
					continue;
				}

				// Packed key for this label: series id in the upper 16 bits, point index below.
				int labelSrcIndex = (pointIndices[i] << 16) + j;

				int pointFrameFlag = CellAttrUtil.lookupSubAttrOptional(context.editHelper, context.chartIndex, 
						327680, labelSrcIndex, -176, false);
				// Integer.MAX_VALUE means the point has no frame flag, so the series flag applies.
				int frameFlag = pointFrameFlag == Integer.MAX_VALUE ? seriesFrameFlag : pointFrameFlag;
				int rectClip = this.getMarkerIndex(labelSrcIndex);
				// For stacked types, the label frame fill and the point fill are resolved to solid
				// colors so text matching them can be given a contrasting backing.
				if (checkFill)
				{
					int pointFill;
					if (v2OnOwnLine)
					{
						pointFill = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
								327680, labelSrcIndex, 68);
						if (pointFill == -1)
						{
							pointFill = seriesFill;
						}
					}
					else
					{
						pointFill = seriesFill;
					}
					if ((rectClip == -1 ? 1 : CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435479, 
							rectClip, -210)) != 1)
					{
						Paint2 paint = ShapeFillKit.getPaletteFillPaint(aa2, 268435479, rectClip, null, null,
								bkColor == LinkRangeDrawer.previewFlag ? 0 : bkColor, -1, -1);
						int type = ShapeFillKit.getFillMode(aa2, 268435479, rectClip);
						boolean bPattern = ShapeFillKit.isFillSolid(aa2, 268435479, rectClip);
						if ((rectClip == -1 || type == Integer.MAX_VALUE || type == -1 || !bPattern)
								&& paint != null && paint instanceof Color)
						{
							labelFillColor = (Color) paint;
						}
					}
					int fillState;
					if (pointFill == -1)
					{
						fillState = 0;
					}
					else
					{
						fillState = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435479, pointFill, -210);
					}
					if (fillState != 1)
					{
						Object paint;
						if (fillState == 0)
						{
							if (bkColor == LinkRangeDrawer.previewFlag)
							{
								// Default fill in preview mode uses the same 19-entry black, white
								// and pattern cycle as drawPoint, keyed by series id.
								if (inputSeriesFlag)
								{
									if (pointIndices[i] % 19 == 0)
									{
										paint = Color.WHITE;
									}
									else if (pointIndices[i] % 19 == 18)
									{
										paint = Color.BLACK;
									}
									else
									{
										paint = PatternIcons.createIcon(AttrConstants.reversedPatterns[pointIndices[i] % 19],
												Color.black, Color.WHITE);
									}
								}
								else if (pointIndices[i] % 19 == 0)
								{
									paint = Color.BLACK;
								}
								else if (pointIndices[i] % 19 == 1)
								{
									paint = Color.WHITE;
								}
								else
								{
									paint = PatternIcons.createIcon(AttrConstants.patterns[pointIndices[i] % 19],
											Color.black, Color.WHITE);
								}
							}
							else
							{
								paint = ColorUtil.getSeriesColor(pointIndices[i]);
							}
						}
						else
						{
							paint = ShapeFillKit.getPaletteFillPaint(aa2, 268435479, pointFill, null, null,
									bkColor == LinkRangeDrawer.previewFlag ? 0 : bkColor, -1, -1);
						}
						int type = ShapeFillKit.getFillMode(aa2, 268435479, pointFill);
						boolean bPattern = ShapeFillKit.isFillSolid(aa2, 268435479, pointFill);
						if ((pointFill == -1 || type == Integer.MAX_VALUE || type == -1 || !bPattern)
								&& paint != null && paint instanceof Color)
						{
							pointColor = (Color) paint;
						}
					}
				}

				// Model-unit bounds, clamped like clampToArea, for the frame and border, which
				// scale them when drawing.
				int mx = this.labelBounds[i][j].x;
				int my = this.labelBounds[i][j].y;
				int mw = this.labelBounds[i][j].width;
				int mh = this.labelBounds[i][j].height;
				if (cr.getX() + mx < 0)
				{
					mx = 3 - cr.getX();
				}
				if (cr.getY() + my < 0)
				{
					my = 3 - cr.getY();
				}
				if (cr.getX() + mx + mw + 3 > this.context.getModelWidth())
				{
					mx = this.context.getModelWidth() - mw - cr.getX() - 3;
				}
				if (cr.getY() + my + mh > this.context.getModelHeight())
				{
					my = this.context.getModelHeight() - mh - cr.getY() - 3;
				}
				if (frameFlag == 1)
				{
					ColorUtil.drawFrame(context.editHelper, -3, rectClip, g, mx * wScale, my * hScale,
							mw * wScale, mh * hScale, 2, draft, bkColor, false);
				}
				else
				{
					ColorUtil.drawFrame(context.editHelper, -3, rectClip, g, mx * wScale, my * hScale,
							mw * wScale, mh * hScale, -1, draft, bkColor, false);
				}

				// The point's frame attribute 75 wins over the series frame; values it lacks
				// (Integer.MAX_VALUE) inherit the series values.
				int frameAttr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
						327680, labelSrcIndex, 75);
				if (frameAttr == -1)
				{
					frameAttr = seriesFrame;
				}
				boolean scaled;
				Color lineColor;
				int lineStyle;
				int lineDash;
				float lineWidth;
				if (frameAttr == seriesFrame)
				{
					scaled = frameScaled;
					lineColor = frameColor;
					lineStyle = frameStyle;
					lineDash = frameDash;
					lineWidth = frameWidth;
				}
				else
				{
					scaled = ColorUtil.needsScale(context.editHelper, frameAttr, false);
					lineStyle = CellAttrUtil.readSharedInt(context.editHelper, 268435487, frameAttr, -155, false);
					if (lineStyle == Integer.MAX_VALUE)
					{
						lineStyle = frameStyle;
					}
					lineDash = CellAttrUtil.readSharedInt(context.editHelper, 268435487, frameAttr, -154, false);
					if (lineDash == Integer.MAX_VALUE)
					{
						// A missing dash inherits the series dash only for line style 2, otherwise
						// 1.
						if (lineStyle == 2)
						{
							lineDash = frameDash;
						}
						else
						{
							lineDash = 1;
						}
					}
					if (CellAttrUtil.readSharedInt(context.editHelper, 268435487, frameAttr, -153, false)
							== Integer.MAX_VALUE && lineStyle == 2)
					{
						lineWidth = frameWidth;
					}
					else
					{
						lineWidth = ColorUtil.getLineWidth(context.editHelper, -1, frameAttr);
					}
					int colorAttr = CellAttrUtil.readSharedInt(context.editHelper, 268435487, frameAttr, -151, false);
					if (colorAttr == Integer.MAX_VALUE)
					{
						lineColor = frameColor;
					}
					else if (lineStyle == 0)
					{
						lineColor = Color.black;
					}
					else
					{
						lineColor = ShareObject.getColor(colorAttr);
					}
				}
				float sx;
				float sy;
				if (scaled)
				{
					g2.scale(1.0F / 1.0F, 1.0F / 1.0F);
					sx = wScale * 1.0F;
					sy = hScale * 1.0F;
				}
				else
				{
					sy = hScale;
					sx = wScale;
				}
				ColorUtil.drawBorder(true, context.editHelper, -3, this.getFormatIndex(labelSrcIndex), g,
						mx * sx, my * sy, mw * sx, mh * sy, lineWidth, lineDash, lineColor, lineStyle, draft,
						bkColor, sx);
				if (scaled)
				{
					g2.scale(1.0F, 1.0F);
				}

				int keySize;
				// Legend key: sized at half the font height for box keys or 25 for marker-style
				// charts, then bx moves right by its size so text starts after it.
				if (this.legendKeyFlags[i][j])
				{
					CompositeFontMetrics keyFm = ColorUtil.getFontMetrics(
							this.resolveColorIndex(labelSrcIndex, finalIndex, false, wScale), context.editHelper);
					keySize = (keyFm.getAscent() + keyFm.getDescent()) / 2;
					int keyX = bx + 3;
					int keyY = keyFm.getAscent() + by - 3;
					CompositeFontMetrics modelFm = ColorUtil.getFontMetrics(
							this.resolveIndex(labelSrcIndex, keyFontAttr, true), context.editHelper);
					float fx = mx + 3.0F;
					float fy = modelFm.getAscent() + my - 3.0F;
					float fs = (modelFm.getAscent() + modelFm.getDescent()) / 2;
					if (o != 2 && o != 4 && (o != 7 || chartSO == 2))
					{
						keyY -= keySize / 2;
						fy -= fs / 2.0F;
					}
					else
					{
						keySize = (int) (25.0F * context.getWidthScale());
						fs = 25.0F;
					}
					// Types 3 and 6 color keys per point, so the color count becomes the point
					// count minus 1.
					this.drawPoint(g, keyX, keyY, keySize, keySize, markerFill, seriesFill, seriesBorder,
							labelSrcIndex, draft, bkColor, o != 3 && o != 6 ? colorCount : minPoints - 1,
							colorScheme, colorVariant, inputSeriesFlag, fx, fy, fs, fs, wScale, hScale);
					bx += keySize;
				}
				else
				{
					keySize = 0;
				}
				((Graphics2D) g).setStroke(stroke);

				AbstractAttr textAttr = CellAttrUtil.getMarkObject(context.editHelper, context.chartIndex, 
						327680, labelSrcIndex);
				// A point with an attached text object paints it and skips the generated-text
				// path.
				if (textAttr != null && textAttr.getDoorsObjectType() == 3670016)
				{
					ShapeTextObject box = (ShapeTextObject) textAttr;
					WpEditView view = box.getEditView();
					box.setParagraphAttributes((TextAttributes) this.createAlignStyle(view, labelSrcIndex));
					if (this.isVerticalLabel(labelSrcIndex))
					{
						box.setSectionAttributes(this.createTextStyle(view, 5));
					}
					else if (this.getLabelRotation(labelSrcIndex) == 90)
					{
						box.setTextDirection(2);
					}
					else if (this.getLabelRotation(labelSrcIndex) == -90)
					{
						box.setTextDirection(3);
					}
					else
					{
						box.setTextDirection(0);
					}
					Color start = box.getFontColor();
					// Text whose color equals the label or point fill gets a backing rectangle:
					// black behind white text, white behind any other.
					if (labelFillColor != null && start != null && start.getRGB() == labelFillColor.getRGB()
							|| pointColor != null && start != null && start.getRGB() == pointColor.getRGB())
					{
						if (start.getRGB() == Color.WHITE.getRGB())
						{
							Color prePaint = g.getColor();
							g.setColor(Color.BLACK);
							g.fillRect((int) ((bx + 5) / wScale), (int) ((by + 3) / wScale), bw - 6, bh - 6);
							g.setColor(prePaint);
						}
						else
						{
							Color live = g.getColor();
							g.setColor(Color.WHITE);
							g.fillRect((int) ((bx + 5) / wScale), (int) ((by + 3) / wScale), bw - 6, bh - 6);
							g.setColor(live);
						}
					}
					float wo;
					float ho;
					// Embedded charts paint at 0.7 scale; link charts multiply by the view scale
					// unless the chart is ready.
					if (this.context.isEmbedded())
					{
						wo = 0.7F;
						ho = 0.7F;
					}
					else
					{
						ho = hScale;
						wo = wScale;
					}
					if (this.context.isLinkChart())
					{
						float scale = this.context.getScale();
						if (this.context.isChartReady())
						{
							scale = 1.0F;
						}
						wo *= scale;
						ho *= scale;
					}
					if (this.getLabelRotation(labelSrcIndex) != 90 && this.getLabelRotation(labelSrcIndex) != -90)
					{
						box.paint(g, (bx + 5) / wo, (by + 3) / ho, bw / wo, bh / ho,
								(float) Math.toRadians(this.getLabelRotation(labelSrcIndex)), -1, wo, ho, false,
								bkColor, draft);
					}
					else
					{
						box.paint(g, (bx + 5) / wo, (by + 3) / ho, bw / wo, bh / ho, 0.0F, -1, wo, ho, false,
								bkColor, draft);
					}
					continue;
				}

				// Label attribute: the point's own, else the series', else the chart's.
				int v2AttrIndex = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
						327680, labelSrcIndex, 31);
				if (v2AttrIndex == -1)
				{
					if (seriesLabelAttr == -1)
					{
						v2AttrIndex = labelIdx;
					}
					else
					{
						v2AttrIndex = seriesLabelAttr;
					}
				}
				int pointFormatIndex;
				String ct2;
				// With point-level attributes present, a point's own format attribute 25 overrides
				// the series format, and ColorUtil.hasRedNegative on the chosen code decides red
				// negatives.
				if (v2OnOwnLine)
				{
					int rectStopStyle = this.combineFlags(labelStyle, v2delinkRefIndex,
							v2AttrIndex == seriesLabelAttr ? v2delinkRefIndex
							: CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
									327680, labelSrcIndex, 31, -134));
					int rectStop = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
							327680, (pointIndices[i] << 16) + j, 25);
					if (rectStop == -1)
					{
						rectStop = e;
					}
					if (rectStop != e)
					{
						pointFormatIndex = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435485, rectStop, -260);
						ct2 = CellAttrUtil.readSharedString(context.editHelper, 268435485, rectStop, 124);
						if ((rectStopStyle >> 2 & 1) == 1 && zoneDetails != null && j < zoneDetails.length
								&& (zoneDetails[j] >> 1 & 1) == 1
								|| this.getChartType2() != 4 || (rectStopStyle >> 2 & 1) != 0
								|| (rectStopStyle >> 1 & 1) != 1 || v1Shows == null
								|| j >= v1Shows.length || (v1Shows[j] >> 1 & 1) != 1) { }
						MVisible = ColorUtil.hasRedNegative(ct2);
					}
					else if (e != -1)
					{
						MVisible = ColorUtil.hasRedNegative(ct);
						pointFormatIndex = formatIndex;
						ct2 = ct;
					}
					else if ((rectStopStyle >> 2 & 1) == 1 && zoneDetails != null && j < zoneDetails.length
							&& (zoneDetails[j] >> 1 & 1) == 1)
					{
						pointFormatIndex = formatIndex;
						MVisible = true;
						ct2 = ct;
					}
					else if (this.getChartType2() == 4 && (rectStopStyle >> 2 & 1) == 0
							&& (rectStopStyle >> 1 & 1) == 1 && v1Shows != null
							&& j < v1Shows.length && (v1Shows[j] >> 1 & 1) == 1)
					{
						pointFormatIndex = formatIndex;
						MVisible = true;
						ct2 = ct;
					}
					else
					{
						pointFormatIndex = formatIndex;
						ct2 = ct;
					}
				}
				else
				{
					int rectStopStyle = this.combineFlags(labelStyle, v2delinkRefIndex, v2delinkRefIndex);
					if (e != -1)
					{
						MVisible = ColorUtil.hasRedNegative(ct);
						pointFormatIndex = formatIndex;
						ct2 = ct;
					}
					else if ((rectStopStyle >> 2 & 1) == 1 && zoneDetails != null && j < zoneDetails.length
							&& (zoneDetails[j] >> 1 & 1) == 1)
					{
						pointFormatIndex = formatIndex;
						MVisible = true;
						ct2 = ct;
					}
					else if (this.getChartType2() == 4 && (rectStopStyle >> 2 & 1) == 0
							&& (rectStopStyle >> 1 & 1) == 1 && v1Shows != null
							&& j < v1Shows.length && (v1Shows[j] >> 1 & 1) == 1)
					{
						pointFormatIndex = formatIndex;
						MVisible = true;
						ct2 = ct;
					}
					else
					{
						pointFormatIndex = formatIndex;
						ct2 = ct;
					}
				}
				// Red applies only to negative values; a missing or non-negative value turns it
				// off.
				if (values == null || j >= values.length || values[j] >= 0.0)
				{
					MVisible = false;
				}
				double currentLabelRect = this.valueAt(j, values);
				int textFontAttr = this.resolveIndex(labelSrcIndex, finalIndex, false);
				if (textFontAttr == -1)
				{
					textFontAttr = finalIndex;
				}
				CompositeFontMetrics fm11;
				CharFormat gc11;
				// Label font metrics reuse the series ones when the point resolves to the same
				// attribute.
				if (fm2 != null && finalIndex != -1 && textFontAttr == finalIndex)
				{
					gc11 = gc2;
					fm11 = fm2;
				}
				else
				{
					int iattr = this.resolveIndex(labelSrcIndex, -1, false);
					fm11 = ColorUtil.getFontMetrics(iattr, context.editHelper);
					gc11 = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(iattr,
							this.context.editHelper.getParent().getEditor(), ChartRenderer.textContext));
				}
				int pointFlags = v2AttrIndex == seriesLabelAttr ? v2delinkRefIndex
						: CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
								327680, labelSrcIndex, 31, -134);
				boolean renderValue = this.resolveBoolean(labelSrcIndex, linkL);
				// Effective label flags: point over series over chart, with bit 6 stopping lower
				// levels.
				int idFlag = this.combineFlags(labelStyle, v2delinkRefIndex, pointFlags);

				String oindex;
				// Without series data, category text comes from the raw labels through formatText,
				// or for types 4 and 8 from numeric category values divided by the unit factor;
				// otherwise preformatted labels are used, with numeric values as fallback.
				if (!perpective && (!renderValue || (!scatter || sceneryPercent != 1.0) && scatter))
				{
					if (this.getChartType2() != 4 && this.getChartType2() != 8)
					{
						if (relcatLabel != null && j < relcatLabel.length)
						{
							String catLabel = relcatLabel[j];
							oindex = catLabel != null ? this.formatText(catLabel, pointFormatIndex, ct2) : "";
						}
						else
						{
							oindex = "";
						}
					}
					else
					{
						this.context.applyStacking(srcIndex);
						double[] formulaCategoryValues = this.context.getCategoryValues(srcIndex);
						oindex = j < formulaCategoryValues.length
								? this.formatValue(formulaCategoryValues[j] / sceneryPercent, pointFormatIndex, ct2)
								: "";
					}
				}
				else if (this.getChartType2() != 4 && this.getChartType2() != 8)
				{
					oindex = categoryLabel != null && j < categoryLabel.length ? categoryLabel[j] : "";
				}
				else
				{
					String[] catDataSourceLabels = this.context.applyStacking(srcIndex);
					double[] formulaCategoryValues = this.context.getCategoryValues(srcIndex);
					oindex = catDataSourceLabels != null && j < catDataSourceLabels.length ? catDataSourceLabels[j]
							: j < formulaCategoryValues.length ? this.formatValue(formulaCategoryValues[j], 0, null) : "";
				}

				// Bubble charts (type 8) format the bubble size as the suffix, with the source
				// cell format when renderValue is set.
				if (this.getChartType2() == 8)
				{
					double[] formulaBubbleSizeValues = this.context.getBubbleSizes(srcIndex);
					if (formulaBubbleSizeValues != null && j < formulaBubbleSizeValues.length)
					{
						v2Value = formulaBubbleSizeValues[j];
					}
					else
					{
						v2Value = 0.0D;
					}
					if (renderValue)
					{
						DCellAttr com = CellValueUtil.getCellAttr(this.context.editHelper,
								context.chartIndex, false, primary, labelSrcIndex, false, true);
						int val;
						String formatCode;
						if (com != null)
						{
							val = com.numberIndex;
							formatCode = com.numberFormat;
						}
						else
						{
							val = 0;
							formatCode = null;
						}
						suffix = this.formatValue(v2Value, val, formatCode);
					}
					else
					{
						suffix = this.formatValue(v2Value, pointFormatIndex, ct2);
					}
				}

				String labelText;
				if (o != 3 && o != 6)
				{
					// Arguments map category text to rawValue, the separator to cellVal and
					// renderValue to forceFormat; non-finite values become 0 and the rest are
					// divided by the unit factor.
					StringBuffer token = this.buildLabel(labelSrcIndex, v2AttrIndex, legend,
							v2Labels == null ? null : v2Labels[j], oindex, sep,
							!Double.isNaN(currentLabelRect) && !Double.isInfinite(currentLabelRect)
							? currentLabelRect / piePercent : 0.0D, v2Value, suffix, false,
							pointFormatIndex, ct2, idFlag, renderValue, perpective, false);
					if (token == null)
						continue;
					// Labels with a format attribute that are rotated, vertical or off position 1
					// keep their full text for the text object; others are cut to the measured
					// size.
					if (this.getAttrIndex(pointIndices[i], labelSrcIndex) != -1
							&& (this.getLabelRotation(labelSrcIndex) != 0
							|| this.isVerticalLabel(labelSrcIndex)
							|| this.getLabelPosition(labelSrcIndex) != 1))
					{
						labelText = token.toString();
					}
					else
					{
						labelText = ColorUtil.fitText(token, this.labelSizes[i][j]);
					}
				}
				else
				{
					if (o == 3 && (chartSubType == 2 || chartSubType == 5))
					{
						labelText = this.getSeriesText(i, j, v2OnOwnLine, false);
					}
					else
					{
						labelText = this.getCategoryText(i, j, false);
					}
					if (this.getAttrIndex(pointIndices[i], labelSrcIndex) == -1
							|| this.getLabelRotation(labelSrcIndex) == 0
							&& !this.isVerticalLabel(labelSrcIndex)
							&& this.getLabelPosition(labelSrcIndex) == 1)
					{
						labelText = ColorUtil.fitText(labelText, this.labelSizes[i][j]);
					}
				}

				if (labelText == null || labelText.length() < 1)
				{
					continue;
				}
				// The canvas state is saved here and restored after the label, whichever branch
				// paints it.
				DecoratedGraphics ccg = (DecoratedGraphics) g;
				ccg.getCanvas().save();

				if (this.getAttrIndex(pointIndices[i], labelSrcIndex) != -1
						&& (this.getLabelRotation(labelSrcIndex) != 0
						|| this.isVerticalLabel(labelSrcIndex)
						|| this.getLabelPosition(labelSrcIndex) != 1))
				{
					WpEditView pageView = this.context.getTextObject().getEditView();
					DocumentModel doc = pageView.getDocument();
					long offs = this.context.getTextObject().getOrCreateElement().getStartOffset(doc);
					TextAttributes contextAttrs = this.context.getTextObject().getParagraphAttributes(offs);
					AttributeArraySet attrs = new AttributeArraySet(contextAttrs, doc);
					int align = doc.getAttributeStyleManager().getParaAlignType(attrs);
					doc.getAttributeStyleManager().setParaAlignType(attrs, align);
					context.getText().setText(labelText.toCharArray());

					int markerIndex = this.resolveColorIndex(labelSrcIndex, finalIndex, false, wScale);
					int redAttr = 0;
					// The id given to the text (v21, or redAttr for red negatives) is passed back
					// to replaceRefs after painting on each path.
					int v21 = aa.replaceRefs(268435470, -1, -1, 268435470, markerIndex, -1);
					if (MVisible)
					{
						// 负数以红色显示
						redAttr = CellAttrUtil.setSharedInt(context.editHelper, 268435470, markerIndex, -303,
								Color.RED.getRGB());
						context.getText().setAttrsID(redAttr, context.editHelper);
					}
					else
					{
						context.getText().setAttrsID(v21, context.editHelper);
					}

					int drawColor = CellAttrUtil.readSharedIntOrDefault(context.editHelper, 268435470,
							context.getText().getAttrsID(), -303);
					Color start;
					// A color value of -2147483647 falls back to black for the contrast check.
					if (drawColor == -2147483647)
					{
						start = Color.BLACK;
					}
					else
					{
						start = ShareObject.getColor(drawColor);
					}
					if (labelFillColor != null && start != null && start.getRGB() == labelFillColor.getRGB()
							|| pointColor != null && start != null && start.getRGB() == pointColor.getRGB())
					{
						if (start.getRGB() == Color.WHITE.getRGB())
						{
							Color prePaint = ccg.getColor();
							ccg.setColor(Color.BLACK);
							ccg.fillRect(bx + 3, by + 3, bw - 6, bh - 6);
							ccg.setColor(prePaint);
						}
						else
						{
							Color live = ccg.getColor();
							ccg.setColor(Color.WHITE);
							ccg.fillRect(bx + 3, by + 3, bw - 6, bh - 6);
							ccg.setColor(live);
						}
					}

					if (this.getLabelRotation(labelSrcIndex) != 90 && this.getLabelRotation(labelSrcIndex) != -90)
					{
						context.getTextObject().setText(context.getText(), width, height,
								Math.toRadians(this.getLabelRotation(labelSrcIndex)));
					}
					else
					{
						context.getTextObject().setText(context.getText(), width, height, 0.0);
					}

					this.context.getTextObject().setParagraphAttributes((TextAttributes) this.createAlignStyle(pageView, labelSrcIndex));
					if (this.isVerticalLabel(labelSrcIndex))
					{
						this.context.getTextObject().setSectionAttributes(this.createTextStyle(pageView, 5));
					}
					else if (this.getLabelRotation(labelSrcIndex) == 90)
					{
						this.context.getTextObject().setTextDirection(2);
					}
					else if (this.getLabelRotation(labelSrcIndex) == -90)
					{
						this.context.getTextObject().setTextDirection(3);
					}
					else if (this.context.getTextObject().getTextDirection() != 0)
					{
						this.context.getTextObject().setTextDirection(0);
					}
					if (this.getLabelRotation(labelSrcIndex) != 90 && this.getLabelRotation(labelSrcIndex) != -90)
					{
						this.context.getTextObject().paint(ccg, bx + 5, by + 3, bw, bh,
								(float) Math.toRadians(this.getLabelRotation(labelSrcIndex)), -1, 1.0F, 1.0F, false,
								bkColor, draft);
					}
					else
					{
						this.context.getTextObject().paint(ccg, bx + 5, by + 3, bw, bh, 0.0F, -1, 1.0F, 1.0F, false,
								bkColor, draft);
					}

					// The paragraph attributes saved above are restored so the shared text object
					// is left as it was found.
					this.context.getTextObject().setParagraphAttributes((TextAttributes) attrs);
					if (MVisible)
					{
						aa.replaceRefs(268435470, redAttr, -1, -1, -1, -1);
					}
					else
					{
						aa.replaceRefs(268435470, v21, -1, -1, -1, -1);
					}
				}
				else
				{
					CompositeFont font11 = (CompositeFont) fm11.getFont();
					ccg.applyFont(font11, gc11);
					// Plain text color: the font color, or red for red negatives, only when
					// bkColor is 0; other backgrounds use black.
					if (bkColor == 0 && cellFont != null && cellFont.getColor() != null)
					{
						if (MVisible)
						{
							ccg.setColor(Color.red);
						}
						else
						{
							ccg.setColor(cellFont.getColor());
						}
					}
					else if (MVisible && bkColor == 0)
					{
						ccg.setColor(Color.red);
					}
					else
					{
						ccg.setColor(Color.black);
					}

					Color color23 = ccg.getColor();
					if (labelFillColor != null && color23 != null && color23.getRGB() == labelFillColor.getRGB()
							|| pointColor != null && color23 != null && color23.getRGB() == pointColor.getRGB())
					{
						if (color23.getRGB() == Color.WHITE.getRGB())
						{
							Color prePaint = ccg.getColor();
							ccg.setColor(Color.BLACK);
							ccg.fillRect(bx + 3, by + 3, bw - 6, bh - 6);
							ccg.setColor(prePaint);
						}
						else
						{
							Color live = ccg.getColor();
							ccg.setColor(Color.WHITE);
							ccg.fillRect(bx + 3, by + 3, bw - 6, bh - 6);
							ccg.setColor(live);
						}
					}

					// Lines are split on newlines, centered in the box minus the key and 6
					// padding, and drawn h2 apart from by + 3.
					int h2 = fm11.getHeight();
					String[] gps = GeometryUtil.split(labelText, '\n');
					int len0 = gps.length;
					for (int j0 = 0; j0 < len0; ++j0)
					{
						// 超出标签区域的行不再绘制
						if (3.0F * hScale + j0 * h2 > this.labelBounds[i][j].height * hScale - h2)
						{
							j0 = len0;
						}
						else
						{
							TextLayout.drawText(gps[j0].toCharArray(),
									bx + (bw - (keySize + 6) - fm11.measureString(gps[j0], gc11, false, font11.styleId)) / 2.0F
									+ 5.0F, by + 3 + j0 * h2, ccg, fm11, null, (byte) 0, false,
									0, (byte) 0, font11.styleId | 0x200, 1.0F);
						}
					}
				}
				ccg.getCanvas().restore();
			}
		}
	}

	protected boolean resolveBoolean( int index, boolean linkRef)
	{
		// The point's -177 attribute overrides: 1 means true, any other found value false; absent
		// uses linkRef.
		int overflow = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				327680, index, -177);
		return overflow != -1 ? overflow == 1 : linkRef;
	}
	
	protected int getLabelRotation(int srcIndex) {
		// Point angle from attribute 26 field -255; Integer.MAX_VALUE marks it absent.
		int labelAngle = CellAttrUtil.lookupAttrOrDefault(context.editHelper, context.chartIndex, 
				327680, srcIndex, 26, -255, false);
		
		// A point marked vertical (field -256 equal to 1) has rotation 0; otherwise the point
		// angle, or the series angle when the point has none.
		return CellAttrUtil.lookupAttrOrDefault(context.editHelper, context.chartIndex, 
				327680, srcIndex, 26, -256, false) != 1
				? labelAngle == Integer.MAX_VALUE
				? CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
						655360, srcIndex >> 16, 26, -255)
				: labelAngle
				: 0;
	}
	
	protected boolean isVerticalLabel(int srcIndex)
	{
		int verticalText = CellAttrUtil.lookupAttrOrDefault(context.editHelper, context.chartIndex, 
				327680, srcIndex, 26, -256, false);
		int labelAngle = CellAttrUtil.lookupAttrOrDefault(context.editHelper, context.chartIndex, 
				327680, srcIndex, 26, -255, false);
		
		// A point with an angle but no vertical flag is horizontal, overriding a vertical series.
		if(verticalText == Integer.MAX_VALUE && labelAngle != Integer.MAX_VALUE)
		{
			return false;
		}
		
		if(verticalText == Integer.MAX_VALUE)
		{
			verticalText = CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
					655360, srcIndex >> 16, 26, -256);
		}
		
		return verticalText == 1;
	}
	/**
	 * Chart type set by setup.
	 */
	public int getChartType2() {
		return this.chartType;
	}
	/**
	 * Returns the point's attached text object, else fallbackTextObject, which reset clears.
	 */
	public ShapeTextObject getTextBox( int pointIndex )
	{
		AbstractAttr attr = CellAttrUtil.getMarkObject(context.editHelper, context.chartIndex, 
				327680, pointIndex);
	
		if(attr != null && attr.getDoorsObjectType() == 3670016)
		{
			return (ShapeTextObject) attr;
		}
		
		return fallbackTextObject;
	}
	
	public int getChartSubType2() {
		return this.chartSubType;
	}
	public int getFillIndex( int pointIndex )
	{
		// Point attribute -173 wins over the series' -174; resolveColorIndex treats 0 as unscaled.
		int attr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				327680, pointIndex, -173);

		if (attr == -1)
		{
			attr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, pointIndex >> 16, -174);
		}

		return attr;
	}
	
	/**
	 * The series id of the chart's selection (ChartView.getDataIndex holds ((series id + 1) << 16)
	 * + point + 1, the value indexAtPoint returns), -1 when nothing is selected.
	 */
	protected int getSelectedSeries() {
		return (this.context.getDataIndex() >> 16) - 1;
	}

	/**
	 * The selected point of the given series, -1 when the selection is elsewhere or is the whole
	 * series.
	 */
	protected int getSelectedPoint(int seriesId) {
		int key = this.context.getDataIndex();
		return seriesId != -1 && (key >> 16) - 1 == seriesId ? (key & 0xFFFF) - 1 : -1;
	}

	public int getSelectedPoint() {
		return this.selectedPoint;
	}

	/** Series id << 16 plus point index of the selected point, -1 for none (ChartLayout.setAreaDataIndex). */
	public void setSelectedPoint(int selectedPoint) {
		this.selectedPoint = selectedPoint;
	}
	
	public int getSeriesIndex( int idx )
	{
		return CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				655360, idx, -174);
	}
	
	protected int getMarkerIndex(int i)
	{
		// Point attribute 69, else series attribute 67; drawLabels uses it as the label frame's
		// fill attribute.
		int index = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				327680, i, 69);
		if(index == -1)
			index = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, i >> 16, 67);
			
		return index;
	}
	
	public boolean hasData() {
		// True when the chart has any 327680 attribute, which makes drawLabels consult point-level
		// fills and formats.
		int rowIndex = CellAttrUtil.getAttrIndex(context.editHelper, context.chartIndex, 327680);
		return rowIndex != Integer.MAX_VALUE && rowIndex != -1;
	}

	protected int getSelectedItemIndex() {
		// Only selection items 13 and 14 name a series; the upper 16 bits minus 1 give its id,
		// returned only when this renderer draws it.
		int seriesIndex = -1;
		int pos = context.getDataIndex();
		int item = context.getSelectItem();
		if (item == 13 || item == 14) {
			int index = (pos >> 16) - 1;
			seriesIndex = !containsPoint(index) ? -1 : index;
		}
		return seriesIndex;
	}

	protected int getFormatIndex( int pointIndex )
	{
		// Point attribute 75, else series attribute 73; drawLabels passes it to drawBorder.
		int attr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
				327680, pointIndex, 75);

		if (attr == -1)
		{
			attr = CellAttrUtil.findAttrIndex(context.editHelper, context.chartIndex, 
					655360, pointIndex >> 16, 73);
		}

		return attr;
	}

	public float getOffsetX(int i) {
		// Sub-float 16447 of the point key; createBounds and layoutBounds treat -1.0 as no offset.
		return CellAttrUtil.getSubFloatOther(context.editHelper, context.chartIndex, 327680, i, 16447);
	}
	
	protected boolean isSpecialLayout() {
		int o = this.getChartType2();
		int chartSO = this.getChartSubType2();

		// Types below 3 and type 5 with subtypes 2 or 5.
		return (o < 3 || o == 5) && (chartSO == 2 || chartSO == 5);
	}

	public float getOffsetY(int i ) {
		// Sub-float 16448 of the point key, applied together with getOffsetX.
		return CellAttrUtil.getSubFloatOther(context.editHelper, context.chartIndex, 327680, i, 16448);
	}
	
	protected double[] getValues()
	{
		// A type 2 primary axis yields category values in base units; other axes yield a plain
		// sequence of getMaxPointNum entries.
		boolean toValues = primaryAxis.getAxisType() == 2;
		double[] pointValues;
		if (toValues)
		{
			double[] cval = context.getCategoryValues();
			int length = cval.length;
			int index = primaryAxis.getBaseUnit();
			// Base unit 0 truncates each value, e.g. 3.7 becomes 3.
			if (index == 0)
			{
				pointValues = new double[length];
				for (int i = 0; i < length; ++i)
				{
					double pointval = (int) cval[i];
					if (pointval > 0.0 && pointval < 1.0) 
					{
						pointval = 0.0;
					}
					pointValues[i] = pointval;
				}
			}
			else
			{
				pointValues = new double[length];
				Calendar cal = ColorUtil.getCalendar();
				// Base unit 1 converts to unit indexes relative to the axis minimum plus a year
				// difference times 12; infinite values count as 0 first.
				if (index == 1)
				{
					int big = ColorUtil.toUnitIndex(primaryAxis.getMinValue(), index);
					int paramyear = cal.get(Calendar.YEAR);
					for (int i = 0; i < length; ++i)
					{
						double pointval = cval[i];
						if (Double.isInfinite(pointval)) 
						{
							pointval = 0.0;
						}
						pointValues[i] = ColorUtil.toUnitIndex(pointval, index)
								+ (cal.get(Calendar.YEAR) - paramyear)
								* 12 - big;
					}
				}
				else
				{
					// Other units use the unit index minus the axis minimum's index.
					int newMax = ColorUtil.toUnitIndex(primaryAxis.getMinValue(),
							index);
					for (int i = 0; i < length; ++i)
					{
						double pointval = cval[i];
						if (Double.isInfinite(pointval)) 
						{
							pointval = 0.0;
						}
						pointValues[i] = ColorUtil.toUnitIndex(pointval, index)
								- newMax;
					}
				}
			}
		}
		else
		{
			pointValues = CellValueUtil.createSequence(context.getMaxPointNum());
		}
		return pointValues;
	}

	public float getLabelOffsetX(int i) {
		// Sub-float 16226 of the point key.
		return CellAttrUtil.getSubFloatOther(context.editHelper, context.chartIndex, 327680, i, 16226);
	}
	
	public boolean isPrimaryDirection()
	{
		// Direction 58, set by loadData from the first series' -180 attribute.
		return labelDirection == 58;
	}

	public float getLabelOffsetY(int i) {
		// Sub-float 16227 of the point key.
		return CellAttrUtil.getSubFloatOther(context.editHelper, context.chartIndex, 327680, i, 16227);
	}
	
	public boolean isFirstFlag() {
		return (styleFlags & 1) == 1;
	}
	public int indexOfPoint( int idx )
	{
		// Position of a series id in pointIndices, or -1 when absent or not loaded; idx is reused
		// to hold the result.
		int result = -1;

		if (pointIndices != null)
		{
			boolean found = false;
			for (int i = 0, len = pointIndices.length; i < len; ++i)
			{
				if (idx == pointIndices[i])
				{
					found = true;
					idx = i;
					i = len;
				}
			}
			result = !found ? -1 : idx;
		}

		return result;
	}
	public boolean isSecondFlag() {
		return (styleFlags >> 1 & 1) == 1;
	}

	public double getBaseValue()
	{
		// Base value for subclasses; the base returns 0.
		return 0;
	}
	protected boolean containsPoint( int catIndex )
	{
		// False for -1 or before loadData; otherwise a linear scan of the loaded series ids.
		if (pointIndices == null || catIndex == -1)
		{
			return false;
		}

		for (int i = 0, len = pointIndices.length; i < len; ++i)
		{
			if (catIndex == pointIndices[i])
			{
				return true;
			}
		}

		return false;
	}
	
	protected int getDataPosition( int catIndex )
	{
		// Lower 16 bits of the selection minus 1; catIndex only matters as -1, which gives -1.
		int pos = context.getDataIndex();
		return catIndex != -1 ? (0xffff & pos) - 1 : -1;
	}
	
	public boolean isPercentStacked() {
		// Base renderers are not percent stacked.
		return false;
	}

	/**
	 * Lays the series out and widens the auto-scaled axis ranges its drawing needs beyond its
	 * points; true when a range changed. Series drawn at their points need no more room (false);
	 * CurveSeriesRenderer's smooth curves, which swing past their points, override it.
	 */
	public boolean updateAxisRange() {
		return false;
	}
	
	protected int getLabelPosition( int catIndex )
	{
		// Point label position field -259, falling back to the series value when absent.
		int value = CellAttrUtil.lookupAttrOrDefault(context.editHelper, context.chartIndex, 
				327680, catIndex, 26, -259, false);
        return  value == Integer.MAX_VALUE ? CellAttrUtil.lookupAttrTwo(context.editHelper, context.chartIndex, 
        		655360, catIndex >> 16, 26, -259) : value;
	}
	
	protected boolean hasLabelShift()
	{
		// Nonzero chart attribute 16422 for direction 58 or 16423 otherwise enables label
		// shifting.
		int attr = CellAttrUtil.lookupAttrNoCreate(context.editHelper, context.chartIndex, 
				196608, 
				isPrimaryDirection() ? 16422 : 16423);
		
		return attr != 0;
	}
	protected int getLabelAlign( int catIndex )
	{
		// Point align field -258, falling back to the series value when absent.
		int value = CellAttrUtil.lookupAttrOrDefault(context.editHelper, context.chartIndex, 
				327680, catIndex, 26, -258, false);
		return value == Integer.MAX_VALUE ? CellAttrUtil.lookupAttrOrDefault(context.editHelper, context.chartIndex, 
				655360, catIndex >> 16, 26, -258, false) : value;
	}
}
