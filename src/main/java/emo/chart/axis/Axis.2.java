package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Dimension;
import com.android.java.awt.Rectangle;
import emo.cell.attr.CellAttrUtil;
import emo.chart.paint.AxisLabel;
import emo.chart.paint.ChartDrawUtil;
import emo.sheet.SheetData2;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.handler.WpEditView;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.font.CellFont;
import java.util.Calendar;
import java.util.Vector;

import unnamed.Graphics;

/**
 * A chart axis: keeps the value range, the date-unit settings and the label list, and draws ticks,
 * gridlines and labels into a Graphics that may be scaled by sw and sh.
 */
public class Axis {
	private int labelCount;
	private double maxValue;
	private double minValue;
	private int textDirection;
	private int axisType;
	private int timeUnit;
	private int unitCount;
	private double endDate;
	private double baseValue;
	private Calendar calendar;
	public int chartIndex;
	protected boolean dirty;
	public int barWidth;
	public Axis parentAxis;
	protected byte[][] highlights;
	boolean autoAdjust;
	private int left;
	private int width;
	private int height;
	private boolean dateScale;
	protected int labelStyle = 1;
	private boolean autoMin = true;
	private boolean autoMax = true;
	private boolean autoMajor = true;
	private boolean autoMinor = true;
	private boolean autoCross = true;
	public int formatIndex = 0;
	private int labelMode = 1;
	public int labelHeight = 8;
	public double scaleFactor = 1.0;
	public Vector<AxisLabel> labels = new Vector<>();
	private int colSpan = 1;
	private int rowSpan = 1;
	public ChartView chart;
	public int axisIndex;

	private void measureLabel(Dimension size, double value, int index) {
		int fontIndex = CellAttrUtil.findAttrIndex(chart.workbook, chart.objIndex, 131072, axisIndex, 10);
		CompositeFontMetrics cm = ChartDrawUtil.getMetrics(
				fontIndex == -1 ? CellAttrUtil.getDefaultAttrIndex(chart.workbook) : fontIndex, chart.workbook);
		if (cm != null) {
			String text = ChartDrawUtil.formatValue(value, index);
			Dimension newSize = new Dimension(cm.stringWidth(text),
					cm.getHeight());
			if (labelCount == 0) {
				if (size.width < newSize.width)
					size.width = newSize.width;
				if (size.height < newSize.height)
					size.height = newSize.height;
			} else {
				// rotated text: width and height swap
				if (size.width < newSize.height)
					size.width = newSize.height;
				if (size.height < newSize.width)
					size.height = newSize.width;
			}
		}
	}

	/**
	 * Sets colSpan to the longest run of labels after pos that overlap the last label kept, so
	 * drawItems, which steps by colSpan, skips labels that would collide. Example: if labels 2 and
	 * 3 overlap label 1 but label 4 does not, the run is 3 and only every third label is drawn.
	 * colSpan only grows here, and oldBounds is changed in place.
	 */
	private void measureOverlap(Rectangle oldBounds, int pos) {
		int len = labels.size();
		AxisLabel item;
		// This is a shared rectangle from ChartDrawUtil and is overwritten on every pass.
		Rectangle r = ChartDrawUtil.boundsRect;
		int holdLen = 1;
		for (int i = pos + 1; i < len; i++) {
			item = labels.elementAt(i);
			// Labels beyond maxValue are ignored and do not end a run.
			if (item.value > maxValue)
				continue;
			r.setBounds(item.getX(), item.getY(), item.getWidth(),
					item.getHeight());
			if (r.intersects(oldBounds))
				holdLen++;
			else {
				oldBounds.setBounds(item.getX(), item.getY(),
						item.getWidth(), item.getHeight());
				colSpan = (((colSpan) > (holdLen)) ? (colSpan) : (holdLen));
				holdLen = 1;
			}
		}
		// Covers a run that lasts until the end of the list, which the loop never closes.
		colSpan = (((colSpan) > (holdLen)) ? (colSpan) : (holdLen));

	}

	/**
	 * Draws one tick mark at y1 along the axis, reaching barWidth / 2 + 1 pixels to each side. For
	 * barWidth 8 that is 5 pixels each side. Bit 4 of mode draws nothing. Bit 5 or bit 6 draws
	 * only one half, and which half depends on direction. Otherwise both halves are drawn. A
	 * linePos of -1 gives a plain line; any other value gives a styled line.
	 */
	private void drawAlignedLabels(Graphics g, int y1, int y2, int linePos,
			float ratio, int lineStyle, Color lineColor, int lineWidth,
			int mode, int bottom, int barWidth, float sw, float sh,
			boolean printFlag, int printVersion) {
		if (isHorizontal()) {
			// If the scaled y2 lies past bottom, the tick is pinned to bottom and sh is set to 1
			// so it is not scaled again. Otherwise y2 is used and sh still applies.
			if (y2 * sh > bottom) {
				sh = 1.0F;
			} else {
				bottom = y2;
			}
			if (!CellAttrUtil.hasBit(mode, 4)) {
				if (CellAttrUtil.hasBit(mode, 5)) {
					if (isForward()) {
						if (linePos == -1)
							ChartDrawUtil.drawColorLine(g, y1, bottom, y1
									+ barWidth / 2 + 1, bottom, sw, sh, printVersion);
						else
							ChartDrawUtil.drawColoredLine(chart.workbook, -1,
									linePos, g, y1, bottom, y1 + barWidth
											/ 2 + 1, bottom, ratio, lineStyle,
									lineColor, lineWidth, printFlag,
									printVersion, sw, sh);
					} else {
						if (linePos == -1)
							ChartDrawUtil.drawColorLine(g, y1 - barWidth / 2 - 1, bottom,
									y1, bottom, sw, sh, printVersion);
						else
							ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g,
									y1 - barWidth / 2 - 1, bottom, y1, bottom,
									ratio, lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					}
				} else if (CellAttrUtil.hasBit(mode, 6)) {
					if (isForward()) {
						if (linePos == -1)
							ChartDrawUtil.drawColorLine(g, y1 - barWidth / 2 - 1, bottom,
									y1, bottom, sw, sh, printVersion);
						else
							ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g,
									y1 - barWidth / 2 - 1, bottom, y1, bottom,
									ratio, lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					} else {

						if (linePos == -1)
							ChartDrawUtil.drawColorLine(g, y1, bottom, y1 + barWidth / 2 + 1, bottom, sw,
									sh, printVersion);
						else
							ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g,
									y1, bottom, y1 + barWidth / 2 + 1, bottom,
									ratio, lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					}
				} else {
					if (linePos == -1) {
						ChartDrawUtil.drawColorLine(g, y1 - barWidth / 2 - 1, bottom, y1
								+ barWidth / 2 + 1, bottom, sw, sh, printVersion);

					} else {
						ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g, y1
								- barWidth / 2 - 1, bottom, y1 + barWidth / 2 + 1, bottom,
								ratio, lineStyle, lineColor, lineWidth,
								printFlag, printVersion, sw, sh);
					}
				}
			}
		} else {
			if (!CellAttrUtil.hasBit(mode, 4)) {
				if (CellAttrUtil.hasBit(mode, 5)) {
					if (isReverse()) {
						if (linePos == -1)
							ChartDrawUtil.drawColorLine(g, y2, y1, y2,
									y1 - barWidth / 2 - 1, sw, sh, printVersion);
						else
							ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g,
									y2, y1, y2, y1 - barWidth / 2 - 1, ratio,
									lineStyle, lineColor, lineWidth, printFlag,
									printVersion, sw, sh);
					} else {
						if (linePos == -1) {

							ChartDrawUtil.drawColorLine(g, y2, y1, y2, y1 + barWidth / 2 + 1, sw, sh, printVersion);

						} else {
							ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g,
									y2, y1, y2, y1 + barWidth / 2 + 1, ratio,
									lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
						}
					}
				} else if (CellAttrUtil.hasBit(mode, 6)) {
					if (isReverse()) {
						if (linePos == -1) {
							ChartDrawUtil.drawColorLine(g, y2, y1 + barWidth / 2 + 1, y2, y1, sw, sh, printVersion);

						} else {
							ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g,
									y2, y1 + barWidth / 2 + 1, y2, y1, ratio,
									lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
						}
					} else {
						if (linePos == -1)
							ChartDrawUtil.drawColorLine(g, y2, y1 - barWidth / 2 - 1, y2,
									y1, sw, sh, printVersion);
						else
							ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g,
									y2, y1 - barWidth / 2 - 1, y2, y1, ratio,
									lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					}
				} else {
					if (linePos == -1)
						ChartDrawUtil.drawColorLine(g, y2, y1 - barWidth / 2 - 1, y2, y1
								+ barWidth / 2 + 1, sw, sh, printVersion);
					else
						ChartDrawUtil.drawColoredLine(chart.workbook, -1, linePos, g, y2,
								y1 - barWidth / 2 - 1, y2, y1 + barWidth / 2 + 1,
								ratio, lineStyle, lineColor, lineWidth,
								printFlag, printVersion, sw, sh);
				}
			}
		}
	}

	/**
	 * Works out the tick index range s..e in time units, then draws major ticks (lineKind 1),
	 * minor ticks (lineKind 2) or tick marks at the label positions (any other kind).
	 */
	private void drawDateTicks(Graphics g, int tickMode, int lineKind,
			int linePos, float ratio, int lineStyle, Color lineColor,
			int lineWidth, boolean drawGrid, boolean drawTicks,
			boolean printFlag, int printVersion, float sw, float sh) {
		int e;
		int s;
		if (timeUnit == 0) {
			e = (int) (maxValue - scaleFactor / 2.0);
			s = (int) (minValue + scaleFactor / 2.0);
		} else if (timeUnit == 1) {
			int startIndex = ChartDrawUtil.toUnitIndex(baseValue, timeUnit) + 1;
			int startYear = calendar.get(Calendar.YEAR);
			int endIndex = ChartDrawUtil.toUnitIndex(this.endDate, timeUnit) + 1;
			// Month unit: e counts months from the base to the end date. Example: same year,
			// startIndex 3, endIndex 8 gives e = 5, so there are six ticks (0..5) at step 1.
			e = (calendar.get(Calendar.YEAR) - startYear) * 12 + endIndex - startIndex;
			s = 0;
		} else {
			int startIndex = ChartDrawUtil.toUnitIndex(baseValue, timeUnit);
			e = ChartDrawUtil.toUnitIndex(this.endDate, timeUnit) - startIndex;
			s = 0;
		}
		Calendar c = ChartDrawUtil.now();
		ChartDrawUtil.toUnitIndex(baseValue, axisType);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		double lastDate = this.endDate;
		int step = getStep();
		if (step > 0) {
			Rectangle s1 = chart.getChartArea().getBoundsAt(sw, sh);
			int rightEdge = (int) (chart.getChartArea().getPixelWidth() * sw);
			int bottomEdge = (int) (chart.getChartArea().getPixelHeight() * sh);
			int x = chart.getChartArea().toPixelX(sw);
			int y = chart.getChartArea().toPixelY(sh);
			boolean h = isHorizontal();
			// v is the scaled pixel where the crossing axis sits. A tick at exactly that pixel is
			// the one the comment below refers to.
			int interval = valueToPixelDefault(getInterval());
			int v;
			if (h) {
				v = (int) (interval * sh);
			} else {
				v = (int) (interval * sw);
			}
			if (lineKind == 1) {
				int props = CellAttrUtil.findAttrIndex(chart.workbook, chart.objIndex, 131072, 1, 70);
				int style = CellAttrUtil.getAttrValueOrDefault(chart.workbook, 0x1000001F, props, -155);
				// a tick on the crossing axis is skipped unless that axis is hidden
				boolean k = this.parentAxis != null && this.parentAxis.isEnabled() && style != 1;
				for (; s <= e; s += step) {
					double tickDate = getTickDate(s, timeUnit, year, month);
					// Setting s past e ends the loop once a tick date passes endDate.
					if (tickDate > this.endDate) {
						s = e + 1;
					} else {
						double temp = computeTickPosition(s, timeUnit, year, month, e, tickDate);
						// Positions are moved back by half of scaleFactor, the same half-unit
						// offset used for s and e when timeUnit is 0.
						int tp = valueToPixelDefault(temp - scaleFactor / 2.0);
						if (!k || tp != v || isExtended()) {
							if (drawGrid) {
								drawMarkers(g, s1, h ? (int) (tp * sh) : (int) (tp * sw),
										rightEdge, bottomEdge, x, y);
							} else if (drawTicks) {
								drawGridLine(linePos, g, temp - scaleFactor / 2.0, ratio,
										lineStyle, lineColor, lineWidth, printFlag,
										printVersion, sw, sh);
							} else {
								drawAxisLine(linePos, g, tp, ratio, lineStyle,
										lineColor, lineWidth, printFlag, printVersion,
										sw, sh);
							}
						}
					}
				}
			} else if (lineKind == 2) {
				int ss1 = getRowSpan();
				int ee1 = getColSpan();
				// Minor ticks use rowSpan as their step and colSpan as their unit. They are
				// skipped when bit 1 of tickMode is set with the same unit and step as the major
				// ticks, since every one would land on a major tick. ss1 must be positive because
				// the loop adds ss1 on each pass.
				if (((tickMode >> 1 & 1) != 1 || timeUnit != ee1 || step != ss1) && ss1 > 0) {
					int props = CellAttrUtil.findAttrIndex(chart.workbook, chart.objIndex, 131072, 1, 70);
					int style = CellAttrUtil.getAttrValueOrDefault(chart.workbook, 0x1000001F, props, -155);
					boolean k;
					if (this.parentAxis != null && this.parentAxis.isEnabled() && style != 1) {
						k = true;
					} else {
						k = false;
					}
					// In this mode s follows the next major tick while i walks the minor ticks, so
					// the two can be compared.
					if ((tickMode >> 1 & 1) == 1) {
						for (int i = s; i <= e; i += ss1) {
							double tickDate = getTickDate(i, ee1, year, month);
							if (tickDate > this.endDate) {
								i = e + 1;
							} else {
								double temp = computeTickPosition(i, ee1, year, month, e, tickDate);
								double majorDate = getTickDate(s, timeUnit, year, month);
								double start2 = computeTickPosition(s, timeUnit, year, month, e, majorDate);
								// a minor tick that falls on a major tick is not drawn
								if (valueToPixelDefault(temp - scaleFactor / 2.0) == valueToPixelDefault(start2
										- scaleFactor / 2.0)) {
									// Move on to the next major tick without drawing this minor
									// one.
									s += step;
								} else {
									// Once the minor tick has passed the current major tick, the
									// major tick advances.
									s = temp > start2 ? s + step : s;
									int tp = valueToPixelDefault(temp - scaleFactor / 2.0);
									if (!k || tp != v || isExtended()) {
										if (drawGrid) {
											drawMarkers(g, s1,
													h ? (int) (tp * sh)
															: (int) (tp * sw),
													rightEdge, bottomEdge, x, y);
										} else if (drawTicks) {
											drawGridLine(linePos, g, temp
													- scaleFactor / 2.0, ratio, lineStyle,
													lineColor, lineWidth, printFlag,
													printVersion, sw, sh);
										} else {
											drawAxisLine(linePos, g, tp, ratio,
													lineStyle, lineColor, lineWidth,
													printFlag, printVersion, sw, sh);
										}
									}
								}
							}
						}
					} else {
						for (; s <= e; s += ss1) {
							double tickDate = getTickDate(s, ee1, year, month);
							if (tickDate > this.endDate) {
								s = e + 1;
							} else {
								double temp = computeTickPosition(s, ee1, year, month, e, tickDate);
								int tp = valueToPixelDefault(temp - scaleFactor / 2.0);
								if (!k || tp != v || isExtended()) {
									if (drawGrid) {
										drawMarkers(g, s1,
												h ? (int) (tp * sh)
														: (int) (tp * sw), rightEdge,
												bottomEdge, x, y);
									} else if (drawTicks) {
										drawGridLine(linePos, g, temp - scaleFactor / 2.0,
												ratio, lineStyle, lineColor, lineWidth,
												printFlag, printVersion, sw, sh);
									} else {
										drawAxisLine(linePos, g, tp, ratio,
												lineStyle, lineColor, lineWidth,
												printFlag, printVersion, sw, sh);
									}
								}
							}
						}
					}
				}
			} else {
				int margin = getLabelOffset();
				Rectangle r = chart.getChartArea().getInnerBounds();
				int rectY = r.y;
				float bottom = (r.height + rectY) * sh;
				int tickLen = this.labelHeight;
				// On a vertical axis whose scaled margin passes bottom, the margin is clamped and
				// the tick length is scaled once. sh then becomes 1 so nothing is scaled twice.
				if (!isHorizontal() && margin * sh > bottom) {
					margin = (int) bottom;
					tickLen = (int) (tickLen * sh);
					sh = 1.0F;
				}
				if ((tickMode >> 4 & 1) != 1) {
					for (int i = s; i <= e; i += step) {
						double tickDate = getTickDate(i, timeUnit, year, month);
						// Allows one unit of date value past endDate, which the other loops do
						// not.
						if (tickDate > this.endDate + 1.0) {
							i = e + 1;
						} else {
							drawAlignedLabels(g, margin,
									valueToPixelDefault(computeTickPosition(i, timeUnit, year, month, e, tickDate)
											- scaleFactor / 2.0), linePos,
									ratio, lineStyle, lineColor, lineWidth,
									tickMode, (int) bottom, tickLen, sw, sh,
									printFlag, printVersion);
						}
					}
				}
				// The loop above uses its own i, so s still holds the start index here.
				if ((tickMode >> 8 & 1) != 1) {
					int ss1 = getRowSpan();
					int ee1 = getColSpan();
					for (; s <= e; s += ss1) {
						double tickDate = getTickDate(s, ee1, year, month);
						if (tickDate > this.endDate) {
							s = e + 1;
						} else {
							drawLabelLine(g, margin,
									valueToPixelDefault(computeTickPosition(s, ee1,
											year, month, e, tickDate)
											- scaleFactor / 2.0), linePos, ratio,
									lineStyle, lineColor, lineWidth, tickMode,
									(int) bottom, tickLen, sw, sh, printFlag,
									printVersion);
						}
					}
				}
			}
		}
	}

	/**
	 * Draws every colSpan-th label. The simulative path (posAngle 0, lineType 0) draws straight to
	 * the canvas with font metrics. Any other setting goes through the chart text object. That
	 * object's paragraph and section attributes are saved first and put back at the end.
	 */
	private void drawItems(Graphics g, int lineType, int posAngle,
			boolean drawTicks, int tickSize2, float sw, float sh) {
		int start = firstVisibleLabel();
		int last = getLastIndex();
		// Nothing is drawn when either index lies outside the label list.
		if (start >= 0 && start <= labels.size() && last >= 0
				&& last <= labels.size()) {
			int s = labels.size();
			// s is the number of label slots. With label style 1 and more than one label, there is
			// one slot fewer.
			if (s > 1 && getLabelStyle2() == 1) {
				s--;
			}
			int end = labels.size() - 1;
			boolean externalAxis;
			if (isMultiLevel() && !isCentered2()) {
				externalAxis = true;
			} else {
				externalAxis = false;
			}
			int top;
			if (externalAxis) {
				// For multi-level categories, s is the size of the first category level, capped at
				// maxValue + 1. Labels top..end are that level and are drawn first. Labels below
				// top are outer levels, drawn afterwards. Example: 12 labels with a first level of
				// 8 give top 4.
				s = chart.getFormatCategoryLabels()[0].length;
				if (s - 1 > (int) maxValue)
					s = (int) maxValue + 1;
				int total = labels.size();
				end = total - 1;
				top = total - s;
			} else {
				top = 0;
			}
			boolean h = isHorizontal();
			int segmentLen;
			int lineHeight;
			if (isBarMode()) {
				// In bar mode each label cell is a third of the model's width and height.
				lineHeight = chart.getModelWidth() / 3;
				segmentLen = chart.getModelHeight() / 3;
			} else if (h) {
				if (isExtended()) {
					Rectangle r = chart.getChartArea().getPlotBounds();
					if (isNormalOrder())
						lineHeight = getLeftEdge();
					else
						lineHeight = r.width - getLeftEdge();
				} else if (isNormalOrder()) {
					lineHeight = (int) (this.left * sw + width * sw);
				} else {
					lineHeight = (int) (chart.getChartArea().getScaledRight(sw) - this.left * sw);
				}
				if (getLabelStyle2() == 1) {
					// With label style 1 each label gets an equal share of the inner height.
					segmentLen = (int) (chart.getChartArea().getInnerBounds().height
							* sh / s);
				} else {
					segmentLen = (int) (chart.getChartArea().getInnerBounds().height
							* sh);
				}
			} else {
				segmentLen = (int) (chart.getChartArea().getOuterBounds().height
						* sh / 2.0F);
				int lo = getLabelStyle2();
				lineHeight = posAngle == 0 && lo != 2 ? (int) (chart.getChartArea().getInnerBounds().width * sw / s)
						: lo == 1 ? (int) (chart.getChartArea().getInnerBounds().width * sw / s)
						: (int) (chart.getChartArea().getInnerBounds().width * sw);
			}
			boolean simulative;
			if (posAngle == 0 && lineType == 0) {
				simulative = true;
			} else {
				simulative = false;
			}
			AttributeArraySet aas1;
			AttributeArraySet aas;
			if (!simulative) {
				WpEditView wpev = chart.getTextObject().getEditView();
				DocumentModel doc = wpev.getDocument();
				long pos = chart.getTextObject().getRange().getStartOffset(doc);
				TextAttributes ta = chart.getTextObject().getAttributesAt(pos);
				aas = new AttributeArraySet(ta, doc);
				int align = doc.getAttributeStyleManager().getParaAlignType(aas);
				doc.getAttributeStyleManager().setParaAlignType(aas, align);
				TextAttributes as = chart.getTextObject().getSectionAttributes();
				aas1 = new AttributeArraySet(as, doc);
				int sectionAlign = doc.getAttributeStyleManager().getSectionAlignType(aas1);
				doc.getAttributeStyleManager().setSectionAlignType(aas1, sectionAlign);
				chart.getTextObject().setSectionAttributes(
						createAlignStyle(wpev, lineType == 1));
				chart.getTextObject().setParagraphAttributes((TextAttributes) buildParaAlignment(
						wpev, lineType == 1));
				if (lineType == 1)
					chart.getTextObject().setAlignment(5);
				else
					chart.getTextObject().setAlignment(0);
			} else {
				aas1 = null;
				aas = null;
			}

			SheetData2 sd = chart.workbook.getParent().getSheetData();
			double ang = Math.toRadians(posAngle);
			int stackAttrs = measure(false, sw);
			chart.getText().setAttrsID(stackAttrs, chart.workbook);
			CompositeFontMetrics cm = null;
			CompositeFont font = null;
			CharFormat cf = null;
			Color fontColor = null;
			int hsetValue = 0;
			int defValue = 0;
			DecoratedGraphics dg = (DecoratedGraphics) g;
			// Paired with the restore at the end, which every path reaches.
			dg.getCanvas().save();

			boolean highlight;
			if (!simulative) {
				highlight = false;
				for (int i = top; i <= end; i += colSpan) {
					if (labels.elementAt(i).isHighlighted()) {
						highlight = true;
						break;
					}
				}
				// Ids taken here are matched by the replaceRefs calls after the drawing loop.
				// hsetValue is only involved when a highlighted label exists.
				defValue = sd.replaceRefs(268435470, -1,
						-1, 268435470, stackAttrs, -1);
				if (highlight)
					hsetValue = CellAttrUtil.lookupAttrPair(
							chart.workbook, 268435470,
							stackAttrs, -303, Color.RED.getRGB());
			} else {
				cm = ChartDrawUtil.getMetrics(stackAttrs, chart.workbook);
				CellFont cfont = AttrStyleHelper.applyHeadingDoc(stackAttrs,
						chart.workbook.getParent().getSheetData(),
						ClipSupport.defaultAttrs);
				cf = ChartDrawUtil.toCharFormat(cfont);
				font = (CompositeFont) cm.getFont();
				dg.applyFormat(font, cf);
				// Falls back to black when the cell font has no colour.
				fontColor = cfont != null && cfont.getColor() != null ? cfont.getColor() : Color.black;
				highlight = false;
			}

			for (int i = top; i <= end; i += colSpan) {
				AxisLabel item = labels.elementAt(i);
				if (item.isHighlighted()) {
					chart.getText().setAttrsID(hsetValue,
							chart.workbook);
				} else {
					chart.getText().setAttrsID(defValue, chart.workbook);
				}
				item.draw(g, ang, lineHeight, segmentLen, h,
						lineType, posAngle, simulative, cm, dg, fontColor, font,
						cf, false, (byte) 0, drawTicks, tickSize2, sw, sh);

			}
			if (highlight) {
				sd.replaceRefs(268435470, hsetValue,
						-1, -1, -1, -1);
			}
			if (!simulative) {
				sd.replaceRefs(268435470, defValue,
						-1, -1, -1, -1);
			}
			cm = null;
			if (externalAxis) {
				int minX = chart.getLeft() + chart.getModelWidth();
				int minY = chart.getTop() + chart.getModelHeight();
				int ss = top - 1;
				int extAngle;
				double extRadians;
				if (h) {
					extAngle = 90;
					extRadians = Math.toRadians(90.0);
					simulative = false;
					WpEditView wpev = chart.getTextObject().getEditView();
					DocumentModel doc = wpev.getDocument();
					long pos = chart.getTextObject().getRange().getStartOffset(doc);
					TextAttributes ta = chart.getTextObject().getAttributesAt(pos);
					aas = new AttributeArraySet(ta, doc);
					int align = doc.getAttributeStyleManager().getParaAlignType(aas);
					doc.getAttributeStyleManager().setParaAlignType(aas, align);
					TextAttributes as = chart.getTextObject().getSectionAttributes();
					aas1 = new AttributeArraySet(as, doc);
					int sectionAlign = doc.getAttributeStyleManager().getSectionAlignType(aas1);
					doc.getAttributeStyleManager().setSectionAlignType(aas1, sectionAlign);
					chart.getTextObject().setSectionAttributes(createAlignStyle(wpev, false));
					chart.getTextObject().setParagraphAttributes(
							(TextAttributes) buildParaAlignment(wpev, false));
					chart.getTextObject().setAlignment(0);
					// This pass only checks whether any outer label visible in the model area is
					// highlighted.
					for (int i = ss; i >= 0; i--) {
						AxisLabel item = labels.elementAt(i);
						// stop at the first label outside the model area
						if (item.getY() > minY
								|| item.getY() + item.getHeight() < 0
								|| item.getX() > minX
								|| item.getX() + item.getWidth() < 0) {
							break;
						}
						if (item.isHighlighted()) {
							highlight = true;
							break;
						}
					}

					defValue = sd.replaceRefs(
							268435470, -1, -1,
							268435470, stackAttrs, -1);
					hsetValue = highlight ? CellAttrUtil.lookupAttrPair(
							chart.workbook, 268435470,
							stackAttrs, -303, Color.RED.getRGB()) : hsetValue;
				} else {
					extAngle = 0;
					extRadians = 0.0;
					cm = ChartDrawUtil.getMetrics(stackAttrs, chart.workbook);
					CellFont cfont = AttrStyleHelper.applyHeadingDoc(stackAttrs,
							chart.workbook.getParent().getSheetData(),
							ClipSupport.defaultAttrs);
					cf = ChartDrawUtil.toCharFormat(cfont);
					font = (CompositeFont) cm.getFont();
					dg.applyFormat(font, cf);
					fontColor = cfont != null && cfont.getColor() != null ? cfont.getColor() : Color.black;
					simulative = true;
				}
				// Outer-level labels are drawn from top - 1 down to 0, stopping at the first one
				// outside the model area. On a horizontal axis they are rotated 90 degrees through
				// the text object. Otherwise they are drawn unrotated on the canvas.
				// Integer.MAX_VALUE is passed for both sizes.
				for (; ss >= 0; ss--) {
					AxisLabel item = labels.elementAt(ss);
					if (item.getY() > minY
							|| item.getY() + item.getHeight() < 0
							|| item.getX() > minX
							|| item.getX() + item.getWidth() < 0) {
						break;
					}
					if (item.isHighlighted()) {
						chart.getText().setAttrsID(hsetValue,
								chart.workbook);
					} else {
						chart.getText().setAttrsID(defValue, chart.workbook);
					}
					item.draw(g, extRadians, Integer.MAX_VALUE, Integer.MAX_VALUE,
							h, 0, extAngle, simulative, cm, dg, fontColor, font,
							cf, false, (byte) 0, drawTicks, tickSize2, sw, sh);
				}
				if (highlight) {
					sd.replaceRefs(268435470,
							hsetValue, -1, -1, -1, -1);
				}
				if (!simulative)
					sd.replaceRefs(268435470,
							defValue, -1, -1, -1, -1);
			}

			dg.getCanvas().restore();
			// Puts back the attributes saved before they were overwritten for drawing.
			if (!simulative) {
				chart.getTextObject().setParagraphAttributes((TextAttributes) aas);
				chart.getTextObject().setSectionAttributes(aas1);
			}
		}
	}

}
