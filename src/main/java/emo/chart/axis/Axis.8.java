package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Point;
import com.android.java.awt.Rectangle;
import emo.cell.attr.CellAttrUtil;
import emo.chart.pie.ColorUtil;
import emo.chart.pie.DataLabel;
import emo.chart.pie.DataRange;
import app.chart.labels.ChartProjection;
import java.util.Calendar;
import java.util.Vector;

import unnamed.Graphics;
import unnamed.Graphics2D;

// Chart axis: tick and label drawing, layout flags, and the size and position accessors.
public class Axis {

	private int axisType;

	public ChartView chart;

	public int axisIndex;

	private int left;

	private int top;

	private int width;

	private int height;

	private boolean autoLayout = true;

	public int labelMode = 0;

	public int chartIndex;

	public int tickCount;

	public int labelCount;

	protected byte[][] byteTable;

	private byte[] cacheBuffer;

	protected int decimalPlaces = 1;

	private int baseValue;

	private double maxValue, minValue, minValue2;

	private double labelStep;

	private double offset;

	private double endDate;

	private double lowerBound;

	private boolean autoMin = true;

	private boolean autoStepFlag, autoMinFlag;

	private boolean maxAuto = true, minAuto = true;

	private boolean autoLabel = true;

	private boolean autoOrigin = true;

	private int direction = 1;

	private int labelStyle = 3;

	private double scaleFactor = 1.0;

	public double scaleFactor2 = 1.0; // tick 和 gridline 用到

	public Vector<DataLabel> labels = new Vector<>();

	private DataRange dataRange;

	private int formatIndex;

	private String formatString;

	private int flags;

	private int timeUnit;

	private int startIndex, endIndex;

	private Calendar calendar;

	protected int count;

	private int colSpan = 1, curStack = 1;

	protected boolean drawn; // 由 drawAxisBody 设置，在 paintLabels 中检查

	boolean multiLevel;

	public Axis parentAxis;

	/*******************************************************************/

	// Text size of the axis, or the chart's own when the axis has no text attribute.
	public int measure(boolean s, float scale) {
		float scaleW = s ? 1 : scale;
		int y = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072,
				axisIndex, 10);
		// No text attribute (-1) falls back to the chart width. Embedded charts always use 0.7
		// times the chart scale. Line style 0 ignores the chart scale. When s is true, scaleW is
		// 1.
		int max = y == -1 ? chart.computeWidth(s, scale) : chart.isEmbedded() ? ChartRenderer
				.applyScaledText(chart, 0.7 * chart.getScale(), y) : getLineStyle() == 0 ? ChartRenderer
				.applyScaledText(chart, scaleW, y) : ChartRenderer.applyScaledText(chart, scaleW
				* chart.getScale(), y);

		return max;
	}

	public void addFlags(int flags) {

		// Both values nonzero means the flags are OR-ed in, except when the stored flags have bit
		// 4 and the new ones have bit 2, or the new ones have bit 15; then the call is ignored.
		// For example, stored 0x10 plus incoming 0x04 leaves 0x10. A zero on either side replaces
		// the flags outright, so addFlags(0) clears them.
		if (flags == 0
				|| this.flags == 0
				|| !(((this.flags >> 4 & 1) == 1 && (flags >> 2 & 1) == 1) || ((flags >> 15 & 1) == 1))) {
			if (flags == 0 || this.flags == 0) {
				this.flags = flags;
			} else {
				this.flags |= flags;
			}
		}

	}

	public void setOrigin(int x1, int y1) {
		setBounds(x1, y1, width, height);
	}

	public void setBounds(int x1, int y1, int w1, int h1) {
		left = x1;
		top = y1;
		this.width = w1;
		this.height = h1;
		// Every size or origin change relays the axis out. setOrigin and setSize keep the other
		// pair of values.
		refreshLayout();
	}

	public void drawTicks(Graphics g, boolean s, double mm, double nn, boolean r, int layer,
			float offsetx, float offsety) {
		// Axes 2 and 3 and bar mode draw no ticks.
		if (axisIndex == 2 || axisIndex == 3 || isBarMode()) {
			return;
		}

		int yi = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072,
				axisIndex, -190);

		if ((yi >> 6 & 1) != 0 && !isHidden()) { // 刻度
			boolean checked;
			int index = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072,
					axisIndex, 82);
			int lineColorStyle = CellAttrUtil.getAttrValueOrDefault(chart.sheetData, 268435487,
					index, -155);
			// Line style 1 ends tick drawing before anything is painted.
			if (lineColorStyle == 1)
				return;
			int color = CellAttrUtil.getAttrValueOrDefault(chart.sheetData, 268435487, index,
					-154);
			float wt = ColorUtil.getLineWidth(chart.sheetData, -1, index);
			Color color2 = ColorUtil.getLineColor(chart.sheetData, (-1), index, lineColorStyle);// 画笔颜色

			Graphics2D g2d = (Graphics2D) g;

			boolean scaled = ColorUtil.needsScale(chart.sheetData, index, false);

			if (scaled) {
				float s1 = 1 / 1f, s2 = 1 / 1f;

				g2d.scale(s1, s2);

				offsetx = offsetx * s1;
				offsety = offsety * s2;
			}
			int axisPos = valueToPixelDefault(this.getInterval()); // Axis pos in
																	// pixels
			int state = getLabelStyle2();
			if (state == 0) {
				double scale = ColorUtil.unitScale(decimalPlaces);
				double tu = CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId,
						131072, axisIndex, 29, -136);

				// 相交点不应该被选为主间隔线
				int index3 = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId,
						131072, 1, 70);
				int lineColorStyle2 = CellAttrUtil.getAttrValueOrDefault(chart.sheetData, 268435487,
						index3, -155);

				checked = (parentAxis != null && parentAxis.isEnabled() && lineColorStyle2 != 1);

				// The bound is one display unit past maxValue, so a tick that lands exactly on the
				// maximum is not lost to rounding.
				double aa = maxValue + scale;
				int nbTicks = 0;
				// 每个位置都由刻度序号算出
				double v = -scaleFactor2 / 2 + tu / 2;
				// Each position is rebuilt from the tick counter, so errors from repeatedly adding
				// tu do not build up. With bit 1 set and scaleFactor2=1, tu=1, ticks fall at 0, 1,
				// 2 and so on. Otherwise they start at -0.5 and step by tu/2: -0.5, 0, 0.5 and so
				// on.
				if ((yi >> 1 & 1) == 1) {
					while (v <= aa) {
						int pix = valueToPixelDefault(v);

						// When the crossing axis is shown, a tick on its pixel is left out.
						if ((!checked || pix != axisPos)) {
							if (s) {
								// Double.MAX_VALUE in mm means no range filter. Otherwise only
								// values within mm..nn get grid lines.
								if (mm == Double.MAX_VALUE || (v >= mm && v <= nn))
									drawGridLine(index, g, v, wt, color, color2, lineColorStyle,
											r, layer, offsetx, offsety);
							} else {
								drawAxisLine(index, g, pix, wt, color, color2, lineColorStyle, r,
										layer, offsetx, offsety);
							}
						}

						v = ++nbTicks * tu + (tu / 2 + (-scaleFactor2 / 2));
					}
				} else {
					for (v = -scaleFactor2 / 2; v <= aa; v = -scaleFactor2 / 2 + ++nbTicks * tu / 2) {
						int pix = valueToPixelDefault(v);

						if ((!checked || pix != axisPos)) {
							if (s) {
								if (mm == Double.MAX_VALUE || (v >= mm && v <= nn))
									drawGridLine(index, g, v, wt, color, color2, lineColorStyle,
											r, layer, offsetx, offsety);
							} else {
								drawAxisLine(index, g, pix, wt, color, color2, lineColorStyle, r,
										layer, offsetx, offsety);
							}
						}
					}
				}
			} else if (state == 1) {

				int s2 = CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId,
						131072, axisIndex, 29, -140);
				boolean auto = (s2 >> 3 & 1) == 1;
				double tu2;

				if (auto)
					tu2 = labelStep / 5;
				else {
					tu2 = CellAttrUtil.getDoubleAttr(chart.sheetData, chart.sheetId,
							131072, axisIndex, 138);
				}

				// Caps the minor tick count at 500. For example, a 0 to 10000 range with a step of
				// 1 becomes a step of 20. The cap runs before the zero check, and the one-unit
				// floor below runs after it.
				if ((maxValue - minValue2) / tu2 > 500)
					tu2 = (maxValue - minValue2) / 500;

				// A step of zero or less draws nothing. So does a minor step equal to the major
				// step when bit 1 of yi is set, because every minor tick would sit on a major one.
				if (tu2 <= 0 || (yi >> 1 & 1) == 1 && tu2 == labelStep) {
					return;
				}

				int index3 = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId,
						131072, 0, 70);
				int lineColorStyle2 = CellAttrUtil.getAttrValueOrDefault(chart.sheetData,
						268435487, index3, -155);

				// 相交轴显示时，不输出相交点上的刻度
				checked = (parentAxis != null && parentAxis.isEnabled() && lineColorStyle2 != 1);

				boolean checked2 = false;
				// Centred, non-bar axes draw their minor ticks with drawLabel instead of
				// drawAxisLine.
				if (isCentered2() && !isBarMode()) {
					checked2 = true;
				}

				double interval = ColorUtil.unitScale(decimalPlaces);

				// A minor step under one display unit is raised to two units.
				if (tu2 < interval) {
					tu2 = 2 * interval;
				}

				double ss = alignToStep(tu2);

				double ss2 = labelStep;
				int nbTicks = 0, q = nbTicks;
				double v = ss;
				// Minor ticks that fall on a major tick's pixel are skipped, and major moves on
				// whenever v passes it. For example, ss=0, labelStep=10, tu2=2 skips 0, draws 2 to
				// 8, skips 10 and then moves major to 20.
				if ((yi >> 1 & 1) == 1) {
					// 主刻度位置，与它重合的次刻度不画
					double major = ss;
					while (v <= maxValue + interval) {

						int pix = valueToPixelDefault(v);
						if (pix == valueToPixelDefault(major))
							major = ss + (++q) * ss2;
						else {

							if (v > major) {
								major = ss + (++q) * ss2;
							}

							if ((!checked || pix != axisPos)) {
								if (s) {
									if (mm == Double.MAX_VALUE || (v >= mm && v <= nn))
										drawGridLine(index, g, v, wt, color, color2,
												lineColorStyle, r, layer, offsetx, offsety);
								} else {
									if (checked2) {
										drawLabel(index, g, pix, wt, color, color2,
												lineColorStyle, r, layer, offsetx, offsety);
									} else {
										drawAxisLine(index, g, pix, wt, color,
												color2, lineColorStyle, r, layer, offsetx, offsety);
									}
								}
							}
						}

						v = ss + (++nbTicks) * tu2;
					}

				} else {
					for (v = ss; v <= maxValue + interval; v = ss + (++nbTicks) * tu2) {
						int pix = valueToPixelDefault(v);

						if ((!checked || pix != axisPos)) {
							if (s) {
								if (mm == Double.MAX_VALUE || (v >= mm && v <= nn))
									drawGridLine(index, g, v, wt, color, color2,
											lineColorStyle, r, layer, offsetx, offsety);
							} else {
								if (checked2) {
									drawLabel(index, g, pix, wt, color, color2, lineColorStyle,
											r, layer, offsetx, offsety);
								} else {
									drawAxisLine(index, g, pix, wt, color, color2,
											lineColorStyle, r, layer, offsetx, offsety);
								}
							}
						}

					}
				}
			} else {
				// Any label style other than 0 or 1 is treated as a date axis.
				drawDateTicks(g, yi, 2, index, wt, color, color2, lineColorStyle, false, s, r, layer,
						offsetx, offsety);
			}

			if (scaled) {
				g2d.scale(1f, 1f);
			}
		}

	}

	/**
	 * Paints the axis line with its ticks on the specified Graphics object.
	 */
	public void drawAxis(Graphics g, boolean flag, int layer, float offsetx, float offsety) {

		if (isHidden())
			return;

		int yi = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072,
				axisIndex, -190);
		// A clear bit 1 in the -190 attribute means no axis line is drawn.
		if ((yi >> 1 & 1) == 0)
			return;

		if (isBarMode()) {
			return;
		}

		Graphics2D g2d = (Graphics2D) g;
		int index = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072,
				axisIndex, 71);

		boolean scaled = ColorUtil.needsScale(chart.sheetData, index, false);

		if (scaled) {
			float s1 = 1 / 1f, s2 = 1 / 1f;

			g2d.scale(s1, s2);

			offsetx = offsetx * s1;
			offsety = offsety * s2;
		}

		// Both paths pass Double.MAX_VALUE, so no value range is filtered out.
		if (autoMin)
			drawTicks2(g, false, Double.MAX_VALUE, Double.MAX_VALUE, flag, layer, offsetx, offsety);
		else
			drawGridLines(g, false, Double.MAX_VALUE, Double.MAX_VALUE, flag, layer, offsetx,
					offsety);

		if (scaled) {
			g2d.scale(1f, 1f);
		}
	}

	// Combines the given range into this axis's range; an empty result clears it.
	public void mergeRange(DataRange range) {
		if (dataRange == null) {
			dataRange = new DataRange();
		}
		dataRange.union(range);
		if (dataRange.start > dataRange.end) {
			dataRange = null;
		}
	}

	protected boolean hitTest(Point point) {
		DataLabel l;
		// One shared rectangle is reused for every label. Label bounds are stored unscaled and are
		// scaled by the chart's width and height factors before the test.
		Rectangle r = ColorUtil.scratchRect;
		int size = labels.size();
		float wt = chart.getWidthScale();
		float ht = chart.getHeightScale();
		for (int j = 0; j < size; j++) {
			l = labels.elementAt(j);
			r.setBounds((int) (l.getX() * wt), (int) (l.getY() * ht), (int) (l.getWidth() * wt),
					(int) (l.getHeight() * ht));
			if (r.contains(point))
				return true;
		}
		return false;
	}

	public int getMaxSize() {
		return (int) endDate;
	}

	public int getFormat() {

		int format = axisType;

		return format;
	}

	public int getColSpan() {
		final int p = CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId, 131072,
				axisIndex, 29, -140);
		// When bit 14 of the -140 attribute is set, the span comes from timeUnit, and timeUnit 2
		// with a step of 1 gives 1. Otherwise it is read from attribute -473.
		return (p >> 14 & 1) == 1 ? timeUnit == 2 && getStep() == 1 ? 1 : timeUnit : CellAttrUtil
				.lookupAttrDefault(chart.sheetData, chart.sheetId, 131072, axisIndex, 29,
						-473);
	}

	public int getStep() {
		return (int) labelStep;
	}

	public int getRowSpan() {
		final int p = CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId, 131072,
				axisIndex, 29, -140);
		// When bit 14 is set, timeUnit 2 with a step of 1 gives 6, and a prime step gives 1. Any
		// other step is divided by smallestFactor of it. Otherwise the value comes from attribute
		// -474. labelStep is truncated to int first.
		return (p >> 14 & 1) == 1 ? timeUnit == 2 && getStep() == 1 ? 6 : isPrime((int) labelStep) ? 1
				: (int) labelStep / smallestFactor((int) labelStep)
				: CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId, 131072,
						axisIndex, 29, -474);
	}

	/**
	 * Clears the flags, hides the axis and restores the fill mode.
	 */
	public void reset2() {

		addFlags(0);
		setVisible(false);

		setFillMode(1);
	}

	public boolean isOverlapping() {
		int pa = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072,
				axisIndex, -190);
		return (pa >> 6 & 1) == 1;
	}

	public boolean isTrailing() {
		return maxAuto;
	}

	public boolean isLeading() {
		return minAuto;
	}

	// Display unit factor, clamped to the table's range; 1 when the default unit is used.
	public double getDisplayUnitFactor() {
		double factor = 1.0;
		if (!isDefaultUnit()) {
			int unit = CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId, 131072,
					axisIndex, 29, -138);
			// For example, 12 becomes 9 and -3 becomes 0.
			if (unit > 9) {
				unit = 9;
			} else if (unit < 0) {
				unit = 0;
			}
			factor = ChartRenderer.unitFactors[unit];
		}
		return factor;
	}

	public boolean isMajorTickShown() {
		boolean shown = true;
		// Axis 1 on an extended chart always shows major ticks.
		if (!isExtended() || axisIndex != 1) {
			int style = getLabelStyle();
			// Style 0 shows both kinds of tick. In direction 2, inside ticks show for styles 1 and
			// 3 and outside ticks for style 2. In direction 1 these are reversed: inside for 2 and
			// 3, outside for 1.
			if ((!isMajorInside() || (direction != 2 || style != 1 && style != 3)
					&& (direction != 1 || style != 2 && style != 3) && style != 0)
					&& (!isMajorOutside() || (direction != 2 || style != 2)
							&& (direction != 1 || style != 1) && style != 0)) {
				shown = false;
			}
		}
		return shown;
	}

	public boolean isMinorTickShown() {
		int style = getLabelStyle();
		// Same rules as major ticks, except that an inner axis in direction 2 follows the
		// direction 1 mapping.
		return isMinorInside() && (direction == 2 && !isInnerAxis() && (style == 1 || style == 3)
				|| (direction == 1 || direction == 2 && isInnerAxis()) && (style == 2 || style == 3)
				|| style == 0)
				|| isMinorOutside() && (direction == 2 && !isInnerAxis() && style == 2
						|| (direction == 1 || direction == 2 && isInnerAxis()) && style == 1
						|| style == 0);
	}

	// Union of all label rectangles, or null when there are no labels to show.
	protected Rectangle getLabelBounds() {
		Rectangle bounds;
		// In bar mode labels count only when attribute -460 is nonzero. Axes 0 and 1 read entry 58
		// and the others read 59.
		if (labels != null && labels.size() >= 1
				&& (!isBarMode() || CellAttrUtil.lookupAttrTwo(chart.sheetData, chart.sheetId, 196608,
						axisIndex != 0 && axisIndex != 1 ? 59 : 58, -460) != 0)) {
			// The result is the shared ColorUtil.scratchRect, which hitTest also overwrites.
			bounds = ColorUtil.scratchRect;
			DataLabel first = labels.get(0);
			int minX = first.getX();
			int minY = first.getY();
			int maxX = first.getX() + first.getWidth();
			int maxY = first.getY() + first.getHeight();
			int size = labels.size();
			for (int j = 1; j < size; j++) {
				DataLabel l = labels.get(j);
				if (minX >= l.getX()) {
					minX = l.getX();
				}
				if (minY >= l.getY()) {
					minY = l.getY();
				}
				if (maxX <= l.getX() + l.getWidth()) {
					maxX = l.getX() + l.getWidth();
				}
				if (maxY <= l.getY() + l.getHeight()) {
					int y = l.getY();
					maxY = l.getHeight() + y;
				}
			}
			bounds.setBounds(minX, minY, maxX, maxY);
		} else {
			bounds = null;
		}
		return bounds;
	}

	protected int prepareLabels() {
		// Clears the level caches, so countVisibleLevels returns 1 until they are filled again.
		multiLevel = false;
		byteTable = null;
		cacheBuffer = null;
		String[][] categoryLabels = chart.getCategoryLabels();
		String[][] formatCategoryLabels = chart.getFormatCategoryLabels();
		// Labels are multi-level only when both label arrays exist, label style 2 is not 1, and
		// there is more than one formatted row.
		if (categoryLabels != null && formatCategoryLabels != null && getLabelStyle2() != 1) {
			multiLevel = formatCategoryLabels.length > 1;
		}
		return 0;
	}

	// Number of cached entries not marked with 1; 1 when nothing is cached.
	protected int countVisibleLevels() {
		int levels;
		if (cacheBuffer == null) {
			levels = 1;
		} else {
			int length = cacheBuffer.length;
			levels = length;
			for (int j = 0; j < length; j++) {
				// For example, a cache of {0, 1, 0} gives 2.
				if (cacheBuffer[j] == 1) {
					levels--;
				}
			}
		}
		return levels;
	}

	public boolean isMultiLevel() {
		return multiLevel;
	}

	protected boolean hasLabelAlignment() {
		return CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId, 131072, axisIndex,
				26, -256) == 1;
	}

	public int getX() {
		return left;
	}

	public int getAlignmentIndex() {
		int align = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072, axisIndex,
				-189);
		// Bits are tested in the order 4, 5, 7. Bit 6 is never checked, so index 2 is the fallback
		// when none of these is set.
		return CellAttrUtil.hasBit(align, 4) ? 0 : CellAttrUtil.hasBit(align, 5) ? 1
				: CellAttrUtil.hasBit(align, 7) ? 3 : 2;
	}

	public int getVerticalAlignmentIndex() {
		int align = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072, axisIndex,
				-189);
		// Bits 8, 9 and 11 map to 0, 1 and 3, and anything else gives 2.
		return CellAttrUtil.hasBit(align, 8) ? 0 : CellAttrUtil.hasBit(align, 9) ? 1
				: CellAttrUtil.hasBit(align, 11) ? 3 : 2;
	}

	// Converts a pixel position back to an axis value; vertical axes count from the bottom.
	public double pixelToValue(int pixel) {
		// For example, height 200, offset 10 and scaleFactor 2 turn pixel 50 into 70 on a vertical
		// axis and 20 on a horizontal one.
		return isVertical() ? (getHeight() - pixel - offset) / scaleFactor : (pixel - offset) / scaleFactor;
	}

	public int getHeight() {
		return height;
	}

	public int getPolarY(double value, int index, int count) {
		// count must be nonzero. Index 0 gives cos(pi) = -1, which places the point above the
		// bottom edge by the value's distance along the axis.
		return top + height
				+ (int) (Math.cos(Math.PI - 2 * Math.PI / count * index)
						* (height - valueToPixelDefault(value) - getAxisOffset()));
	}

	public void setSize(int w1, int h1) {
		setBounds(left, top, w1, h1);
	}

	public void drawAxisBody(Graphics g, boolean s, int layer, float offsetx, float offsety) {
		if (autoLayout && g != null && !isHidden()
				&& (axisIndex != 2 && axisIndex != 3 || !isAtCrossPoint())) {
			Graphics2D g2d = (Graphics2D) g;
			int index = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, 131072,
					axisIndex, 70);
			boolean scaled = ColorUtil.needsScale(chart.sheetData, index, false);
			if (scaled) {
				float s1 = 1 / 1f, s2 = 1 / 1f;

				g2d.scale(s1, s2);

				offsetx = offsetx * s1;
				offsety = offsety * s2;
			}
			// paintLabels draws nothing unless this ends up true. A centred axis counts as drawn
			// even in bar mode, where no markers are painted.
			drawn = false;
			if (isCentered2()) {
				drawn = true;
				if (!isBarMode()) {
					drawMarkers(g, s, layer, offsetx, offsety);
				}
			} else {
				if (isVertical()) {
					drawn = drawVerticalAxis(g, s, layer, offsetx, offsety);
				} else {
					drawn = drawHorizontalAxis(g, s, layer, offsetx, offsety);
				}
				if (scaled) {
					g2d.scale(1f, 1f);
				}
			}
		}
	}

	public void setVisible(boolean visible) {
		this.autoLayout = visible;
	}

	public int getLeft() {
		return left;
	}

	public int measureWidth(boolean b) {
		return measure(b, chart.getWidthScale());
	}

	public void setFillMode(int mode) {
		this.curStack = mode;
	}

	/**
	 * Paint all labels.
	 */
	public void paintLabels(Graphics g, boolean printing, int layer, float offsetx, float offsety) {
		if (!autoLayout || isHidden() || labels == null || labels.size() < 1)
			return;

		if (!isLabelsOverlapping() || getLabelStyle() == 0) {
			return;
		}

		if (isBarMode()
				&& CellAttrUtil.lookupAttrTwo(chart.sheetData, chart.sheetId, 196608,
						axisIndex != 0 && axisIndex != 1 ? 59 : 58, -460) == 0)
			return;

		if ((axisIndex == 2 || axisIndex == 3)
				&& (isAtCrossPoint() || collidesWithBar()))
			return;

		// Labels are painted only after drawAxisBody has drawn this axis.
		if (!drawn)
			return;

		// Multi-level labels are drawn in addition to the regular items, not instead of them.
		if (isMultiLevel() && !isCentered2()) {
			// 用于绘制多级标签
			drawLabels(g, printing, layer, offsetx, offsety);
		}

		int alignment = CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId,
				131072, axisIndex, 26, -256);

		boolean b = CellAttrUtil.lookupAttrDefault(chart.sheetData, chart.sheetId,
				131072, axisIndex, 26, -149) == 1;

		// Alignment 0 crosses at baseValue when the -149 flag is 1, and otherwise at attribute
		// -255. Any other alignment crosses at 0. On an extended chart with the flag set, the axis
		// bounds override this.
		int originCross = alignment == 0 ? b ? baseValue : CellAttrUtil.lookupAttrDefault(
				chart.sheetData, chart.sheetId, 131072, axisIndex, 26, -255) : 0;

		drawItems(g, alignment, isExtended() && b ? ChartProjection.getAxisBounds(chart, axisIndex)[1]
				: originCross, printing, layer, offsetx, offsety);

	}

	public int getTop() {
		return top;
	}

	/**
	 * @param index
	 *            0 到 3，其他值忽略
	 */
	public void setAlignmentIndex(int index) {
		if (index >= 0 && index <= 3) {

			int attr = 131072;
			int axisIndex = this.axisIndex;

			int align = CellAttrUtil.findAttrIndex(chart.sheetData, chart.sheetId, attr, axisIndex,
					-189);
			// Exactly one of bits 4 to 7 ends up set, matching how getAlignmentIndex reads them
			// back.
			align = CellAttrUtil.applyBit(align, index == 0, 4);
			align = CellAttrUtil.applyBit(align, index == 1, 5);
			align = CellAttrUtil.applyBit(align, index == 2, 6);
			align = CellAttrUtil.applyBit(align, index == 3, 7);
			CellAttrUtil.clearAttr(chart.sheetData, chart.sheetId, attr, axisIndex, -189,
					align);
			CellAttrUtil.setFlagA(chart.sheetData, chart.sheetId, true);
		}
	}
}
