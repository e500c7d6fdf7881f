/*
 * Computes an axis scale from the merged data range and the stored axis attributes, builds and
 * measures the axis labels, places them, and paints the axis line, tick marks, gridlines and
 * labels. setVisible2 pairs the axis with its partner, sets labelHeight and barWidth, and runs
 * computeScale, which branches by getAxisType into computeDefaultScale, computeRange or the
 * category path. The results live in shared fields (minValue2, maxValue, labelStep, lastStep,
 * crossValue, decimalPlaces), and updateScaleFactors turns them into scaleFactor and lowerBound
 * for valueToPixel. Labels are built after the scale, measured by layoutTicks and placed by
 * layoutLabels once the bounds are set; paint then draws the body and the labels.
 */
package emo.chart.axis;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import emo.chart.axis.AxisUtil;
import emo.chart.pie.DataLabel;
import emo.chart.pie.DataRange;
import emo.ss.formula.FormulaMath;
import emo.text.style2.AttributeArraySet;
import emo.text.handler.WpEditView;
import emo.wp.model.AttrStyleManager;
import java.util.Calendar;
import java.util.Vector;

import unnamed.Graphics;

import com.android.java.awt.Dimension;
import emo.cell.attr.CellAttrUtil;
import emo.sheet.SheetData2;
import emo.text.font.CompositeFont;
import emo.text.font.CompositeFontMetrics;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.CharFormat;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.unit.font.CellFont;
import emo.cell.attr.CellValueUtil;
import emo.cell.attr.ObjectLinkAttr;
import app.chart.labels.ChartProjection;
import emo.chart.pie.ColorUtil;
import emo.sheet.CellOps;
import emo.ss.model.format.DCellAttr;
import java.util.Arrays;
import app.chart.labels.Point3D;
import emo.text.font.FamilyFont;
import emo.text.font.TextFontCache;
import emo.ss.model.format.ENumberFormat;
import emo.ss.model.format.NumberResult;
import emo.resource.chart.ChartStrings;
import com.android.java.awt.Point;
import unnamed.Graphics2D;
import unnamed.Stroke;
/**
 * Chart axis: scale computation, label layout and axis and grid line drawing.
 */
public class Axis

{

	/**
	 * Read by getMinValue and by the eight-argument drawGridLines, which takes it as the major
	 * spacing once drawAxisBody has set drawn.
	 */
	private double minValue;
	/**
	 * Minor unit. computeDefaultScale sets it, and so does the category path of computeScale when
	 * autoOrigin is on; a manual date label step is copied into it. The five-argument
	 * drawGridLines and the spoke drawMarkers step their minor marks by it.
	 */
	private double lastStep;
	/**
	 * Major unit. Value scales keep the chosen step here; category axes keep the label interval
	 * (every labelStep-th category gets a label); date axes keep the label step counted in
	 * timeUnit units. getStep, getRange and getIntRange read it.
	 */
	private double labelStep;
	private int labelCount;
	/**
	 * Upper end of the scale. On date axes it is a serial date at first, and computeRange turns it
	 * into a unit count from the start for month and year units. Category and multi-level code use
	 * (int) maxValue + 1 as the number of categories shown.
	 */
	private double maxValue;
	/**
	 * Lower end of the scale, returned by getUpperBound. computeRange resets it to 0 for month and
	 * year units before the half-step padding.
	 */
	private double minValue2;
	/**
	 * Pixel offset from updateScaleFactors; valueToPixel computes scaleFactor * value + lowerBound
	 * before any flip.
	 */
	private double lowerBound;
	/**
	 * Partner value that clipLabels tests instead of the partner's crossValue when labelMode is 4.
	 */
	private double anchorValue;
	/**
	 * Serial start date from which drawDateTicks counts its month and year offsets.
	 */
	private double baseValue;
	/**
	 * Union of the ranges fed through mergeRange. It is null when there is no data, and the scale
	 * code then falls back to 0..100.
	 */
	private DataRange dataRange;
	/**
	 * Number format index and code for the labels, filled by updateNumberFormat before each label
	 * build and passed to ENumberFormat.
	 */
	private int formatIndex;
	private String formatCode;
	/**
	 * Style bits merged by addFlags. Bit 0 swaps orientation (isHorizontal, isTopFlagged), bit 1
	 * gives isCentered2 and isBarMode, bit 2 isDashed, bit 3 isHidden, bit 15 isBold and bit 16
	 * isItalic. Every reader except isHorizontal returns false while the whole value is 0.
	 */
	private int flags;
	/**
	 * Also returned by getFormat, and compared with timeUnit when a date label's value is
	 * converted into axis units.
	 */
	private int axisType;
	/**
	 * When set, computeRange derives the unit from the gaps between category values and caps it by
	 * the manual label and major units.
	 */
	private boolean autoMinFlag;
	/**
	 * Bit 14 of the date scale flags. When it is set the major unit follows the picked unit;
	 * otherwise maxDateUnit and labelCount2 come from -473 and -474.
	 */
	private boolean autoStepFlag;
	/**
	 * Unit the date labels step in (0 days, 1 months, 2 years, as computeRange and getTickIndex
	 * use the values). getTickIndex raises it when a step grows past the unit.
	 */
	private int timeUnit;
	/**
	 * Manual major unit, and below it the count in that unit. fitLabels never lets timeUnit drop
	 * below maxDateUnit, or the step below labelCount2 in that unit.
	 */
	private int maxDateUnit;
	private int labelCount2;
	/**
	 * Serial dates of the range ends, kept by computeRange before the ends become unit counts.
	 * Date labels and date ticks stop at endDate, and getMaxSize and getCachedSize return these
	 * values truncated.
	 */
	private double endDate;
	private double baseValue2;
	/**
	 * Calendar on which computeDate and the date label loop set fields; its state carries over
	 * from one call to the next.
	 */
	private Calendar calendar;
	/**
	 * One entry per label level; 1 marks a level that buildLabels left out because it does not
	 * fit, and countVisibleLevels subtracts those.
	 */
	private byte[] cacheBuffer;
	/**
	 * Used as an extra pixel gap between the axis and its labels (labelHeight / 2 + chartIndex) by
	 * layoutLabel, computeBarBounds and the multi-level row spacing.
	 */
	public int chartIndex;
	/**
	 * Set by drawAxisBody to whether the axis line was drawn. paintLabels paints nothing while it
	 * is false.
	 */
	protected boolean drawn;
	/**
	 * Bit 7 of the scale flags (values in reverse order). updateScaleFactors then uses a negative
	 * size so the maximum maps to the start, and layoutTicks swaps endLabelOffset and boundsRect.
	 */
	protected boolean autoScale;
	/**
	 * Room the end labels need past the axis ends, set by layoutTicks; both start from labelHeight
	 * / 2 on every measuring pass.
	 */
	public int endLabelOffset;
	public int boundsRect;
	/**
	 * Tick mark length in pixels, set in setVisible2 from labelHeight and the -148 percentage.
	 * Cross marks put about half of it on each side of the line, and strip layout keeps this much
	 * room beside the axis.
	 */
	public int barWidth;
	/**
	 * Value on this axis where the partner axis crosses. The date and category paths clamp it into
	 * the range.
	 */
	public double crossValue;
	/**
	 * Partner axis, paired by setVisible2. positionLabels and layoutLabels copy it into
	 * siblingAxis before placing the strip at the partner's crossing pixel.
	 */
	public Axis parentAxis;
	public Axis siblingAxis;
	/**
	 * Multi-level grid indexed [level][category]. A 1 marks an empty cell merged into the label to
	 * its left, and drawLabels shortens the divider in front of such a cell.
	 */
	protected byte[][] byteTable;
	protected int count;
	boolean dirty;

	/**
	 * Axis strip in chart pixels. setBounds is the writer apart from the hidden-axis collapse in
	 * buildLabels, and every setBounds call re-derives the pixel scale.
	 */
	private int left;
	private int top;
	private int width;
	private int height;
	/**
	 * Copied from chart.isAutoAdjusted when the pair is made. In 3-D, while it is false,
	 * labelOnTick is cleared and drawGridLine draws no depth gridlines.
	 */
	private boolean autoAdjust;

	/** Number of decimal places the scale values are rounded to. */
	protected int decimalPlaces = 1;

	/**
	 * Visibility flag: setVisible writes it, and isEnabled and isAxisVisible return it. Label
	 * layout and painting skip an axis while it is false.
	 */
	private boolean autoLayout = true;

	/**
	 * Automatic-scale switches: minAuto and maxAuto keep automatic ends, autoLabel an automatic
	 * major unit, and autoMin makes drawAxis draw label-driven gridlines. loadScaleSettings
	 * reloads them per axis kind.
	 */
	private boolean autoMin = true;
	private boolean minAuto = true;
	private boolean maxAuto = true;
	private boolean autoLabel = true;

	/**
	 * autoOrigin picks the minor unit automatically, autoGrid recomputes decimalPlaces from the
	 * data, and autoCrossValue lets chooseExtreme place the crossing.
	 */
	private boolean autoOrigin = true;
	private boolean autoGrid = true;
	private boolean autoCrossValue = true;

	/**
	 * Crossing rule for chooseExtreme: 0 puts the crossing at zero or at the end nearest zero, 1
	 * at the low end, 2 at the high end, 3 at zero.
	 */
	public int scaleMode = 0;
	private int fontHeight = 14;
	/**
	 * Value-axis switches taken from the -140 flags. Bit 1 (showFirstLabel) means an automatic
	 * maximum, bit 0 an automatic minimum and bit 2 an automatic major unit; loadScaleSettings
	 * copies them into maxAuto, minAuto and autoLabel.
	 */
	private boolean showFirstLabel = true;
	private boolean showLastLabel = true;
	private boolean showStep = true;
	private boolean clipLabels = true;

	/**
	 * In 3-D, when set, the axis gridlines and the XOR markers move by the chart depth.
	 * setVisible2 clears it when the neighbour is not auto-adjusted.
	 */
	private boolean labelOnTick = true;
	/**
	 * Label side mode. updateAlignment sets 2 when the partner has bit 8 (crossing at its maximum)
	 * and turns 0 into 1. clipLabels reserves room only for modes other than 1 and 2.
	 */
	public int labelMode = 0;
	/**
	 * Returned by getLabelStyle. Style 0 makes paintLabels and layoutTicks skip the labels; styles
	 * 1 and 2 place them against the partner's getLowerBound or getUpperBound pixel.
	 */
	private int labelStyle = 1;
	private int tickSpacing = 3;
	/**
	 * Base size that setVisible2 resets to 8, or to 5 for embedded charts (0.7 * 8 truncated).
	 * Half of it is the default gap and the default end room.
	 */
	public int labelHeight = 8;

	/**
	 * Category offset. With 1.0, category k spans k - 0.5 to k + 0.5, so category gridlines and
	 * date label ranges start half of it before the first index.
	 */
	public double scaleFactor2 = 1.0;
	/**
	 * Starts at 1.0. computeRange and the category path of computeScale pad the range by half of
	 * it. updateScaleFactors replaces it with pixels per unit, which valueToPixel multiplies by.
	 */
	private double scaleFactor = 1.0;
	/** Labels of the axis. */
	public Vector<DataLabel> labels = new Vector<>();
	/**
	 * Label thinning stride: drawItems paints every colSpan-th label. measureOverlap and
	 * layoutItemsAlongAxis raise it to the longest run of overlapping labels.
	 */
	private int colSpan = 1;
	/**
	 * Fill mode set by setFillMode (reset2 puts 1). getTickMarkType returns it when bit 16 of the
	 * tick flags is set and the mode is not 1.
	 */
	private int curStack = 1;
	public ChartView chart;
	public int axisIndex;

	public Axis(ChartView chart, int axisId) {
		this.chart = chart;
		axisIndex = axisId;
	}

	/**
	 * With autoCrossValue and scaleMode 0, the crossing goes to 0 when the range spans zero, to
	 * high when both ends are negative and to low otherwise: -5..20 gives 0, -20..-5 gives -5 and
	 * 3..9 gives 3. Modes 1 and 2 give low and high. Mode 3, any other mode and a manual crossing
	 * give 0.
	 */
	private double chooseExtreme(double low, double high) {
		if (autoCrossValue) {
			switch (scaleMode) {
			case 0:
				if (low <= 0 && high >= 0)
					return 0;
				else if (low < 0 && high < 0)
					return high;
				return low;
			case 1:
				return low;
			case 2:
				return high;
			case 3:
				return 0;
			default:
				break;
			}
		}
		return 0;
	}

	/**
	 * Position of a date tick in the axis' own units. When the tick unit equals axisType, the
	 * offset currentYear itself is the position. For a non-zero axisType the date becomes
	 * toUnitIndex(date) + 12 * (calendar year - baseYear) - durationMonths, the +1 and -1
	 * cancelling. With a day axisType the serial date is kept.
	 */
	private double computeTickPosition(int currentYear, int destType, int baseYear, int durationMonths, int totalMonths,
			double baseValue) {
		if (destType != this.axisType) {
			if (this.axisType != 0) {
				baseValue = ColorUtil.toUnitIndex(baseValue, this.axisType) + 1
						+ (calendar.get(Calendar.YEAR) - baseYear) * 12 - durationMonths - 1;
			}
		} else {
			baseValue = currentYear;
		}
		return baseValue;
	}

	/**
	 * Returns the first step of the step table that is not smaller than currentStep.
	 * tickStepParams holds the table index and the power of ten and is advanced.
	 */
	private double nextTickValue(int tickStepParams[], double currentStep) {
		int temp1, temp2;
		double candidate;
		int stepTableSize = AxisUtil.NICE_STEPS.length;
		for (int i = 0; i < stepTableSize; i++) {
			// The scan can run past the table end. The modulo below wraps the index, and the power
			// of ten rises once at the wrap, so entry stepTableSize + k reads as table entry k
			// times the next power.
			if (tickStepParams[0] + i == stepTableSize) {
				tickStepParams[1] += 1;
			}
			temp1 = (tickStepParams[0] + i) % stepTableSize;
			temp2 = tickStepParams[1];
			// Candidate step: the table entry scaled by ten to the current power; for example an
			// entry of 2 at power 1 gives 20.
			candidate = AxisUtil.NICE_STEPS[temp1] * Math.pow(10, temp2);
			if (currentStep <= candidate) {
				// The stored index moves one past the chosen entry, so the next call starts with
				// the next table step. When it reaches the table length it wraps to 0 and the
				// power rises, so the pair keeps pointing at the following candidate.
				tickStepParams[0] = tickStepParams[0] + i + 1;
				tickStepParams[1] = tickStepParams[0] == stepTableSize ? tickStepParams[1] + 1 : tickStepParams[1];
				tickStepParams[0] = tickStepParams[0] == stepTableSize ? tickStepParams[0] % stepTableSize : tickStepParams[0];
				currentStep = candidate;
				break;
			} else if (i == stepTableSize - 1) {
				// the table is exhausted, continue with the next power of ten
				i = -1;
				tickStepParams[1] += 1;
			}
		}
		// A step already equal to a candidate is returned unchanged, because the test is
		// currentStep <= candidate.
		return currentStep;
	}

	/**
	 * Builds paragraph attributes whose alignment is the -258 value (isMional) or the -259 value,
	 * for values 0 to 4; any other value leaves the set without an alignment. drawItems installs
	 * the result on the chart text object while painting text that goes through it.
	 */
	private AttributeArraySet buildParaAlignment(WpEditView wpEditView, boolean isMional) {
		AttrStyleManager as = wpEditView.getDocument().getAttributeStyleManager();
		AttributeArraySet paraAttr = new AttributeArraySet();
		int alignMode;
		if (isMional) {
			alignMode = this.getMinorTickCount();
		} else {
			alignMode = this.getTickCount();
		}
		if (alignMode == 0) {
			as.setParaAlignType(paraAttr, 0);
		} else if (alignMode == 1) {
			as.setParaAlignType(paraAttr, 1);
		} else if (alignMode == 2) {
			as.setParaAlignType(paraAttr, 2);
		} else if (alignMode == 3) {
			as.setParaAlignType(paraAttr, 3);
		} else if (alignMode == 4) {
			as.setParaAlignType(paraAttr, 4);
		}
		return paraAttr;
	}

	/**
	 * Computes step, step count, maximum and minimum of the scale into outStep. Candidate layouts
	 * take five slots each.
	 */
	private void computeTickLayout(double rawMin, double rawMax, boolean isCategorical, double[] outStep) {
		// Works on a copy of the manual major unit. computeDefaultScale passes the data maximum as
		// rawMin and the data minimum as rawMax, so in the tests below rawMin is the largest data
		// value and rawMax the smallest.
		double labelStep2 = labelStep;
		int[] tickStepParams = new int[2];
		int stepCount = 10;
		// Both data ends non-negative. Each branch matches one mix of manual minimum, manual
		// maximum and manual step, and starts from minValue2 and maxValue as loadScaleSettings
		// left them.
		if (rawMin >= 0 && rawMax >= 0) {
			if (!minAuto && maxAuto && autoLabel) {
				drawIndexes(rawMin, tickStepParams, outStep, false, isCategorical);
			} else if (!maxAuto && minAuto && autoLabel) {
				fillIndexes(rawMax, tickStepParams, outStep, false, isCategorical);
			} else if (!maxAuto && !minAuto && autoLabel) {
				computeTicks(tickStepParams, outStep);
			} else if (!autoLabel && maxAuto && minAuto) {
				// Data minimum below five sixths of the maximum, or a single value: the scale
				// starts at 0. For example, data 10..100 with step 20: 100 / 0.952380555555556 is
				// about 105, which needs 5.25 steps, rounded up to 6, so maxValue is 120.
				if (rawMax < rawMin * 5 / 6 || rawMax == rawMin) {
					minValue2 = 0;
					if (!isCategorical && !this.isBold()) {
						stepCount = (int) FormulaMath.roundUp(rawMin / 0.952380555555556 / labelStep2, 0.0);
					} else {
						stepCount = (int) FormulaMath.roundUp(rawMin / labelStep2, 0.0);
					}
					maxValue = stepCount * labelStep2;
					maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
				} else if (rawMax >= rawMin * 5 / 6) {
					if (isCategorical) {
						minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
						stepCount = (int) FormulaMath.roundUp((rawMin - minValue2) / labelStep2, 0.0);
						maxValue = minValue2 + stepCount * labelStep2;
						maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
					} else {
						FormulaMath.roundDown((3 * minValue2 - maxValue) / 2 / labelStep2, 0.0);
						minValue2 = FormulaMath.roundDown((3 * minValue2 - maxValue) / 2 / labelStep2, 0.0) * labelStep2;
						maxValue = FormulaMath.roundUp((rawMin - minValue2) / 0.952380555555556 / labelStep2, 0.0) * labelStep2
								+ minValue2;
						maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
						minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
						stepCount = (int) Math.round((maxValue - minValue2) / labelStep2);
					}
				}
				// Only the first five-slot group is written. With a manual step
				// computeDefaultScale keeps level 0, so that is the group it reads.
				outStep[0] = labelStep2;
				outStep[1] = stepCount;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			} else if (!autoLabel && !maxAuto && minAuto) {
				// Manual maximum and step: count down from maxValue until the data minimum
				// (rawMax) is covered.
				fillTickStepsAbove(rawMax, labelStep2, outStep, false, isCategorical);
			} else if (!autoLabel && !minAuto && maxAuto) {
				// Manual minimum and step: count up from minValue2 to cover the data maximum. The
				// step goes in as drawTicks' second argument.
				drawTicks(rawMin, labelStep2, outStep, false, isCategorical);
			} else {
				// All three manual: both ends and the step are kept, with 10 as a nominal step
				// count.
				outStep[0] = labelStep2;
				outStep[1] = 10;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			}
		} else if (rawMin > 0 && rawMax < 0) {
			if (!minAuto && maxAuto && autoLabel) {
				drawIndexes(rawMin, tickStepParams, outStep, false, isCategorical);
			} else if (!maxAuto && minAuto && autoLabel) {
				// Manual maximum at or below the data minimum: each candidate counts |maxValue| /
				// delta steps down from maxValue.
				if (maxValue <= rawMax) {
					double delta = Math.abs(maxValue) / 10;
					tickStepParams[1] = (int) Math.round(Math.log10(delta));
					for (int i = 0; i < 4; i++) {
						double nextStep = nextTickValue(tickStepParams, delta);
						delta = AxisUtil.roundToPlaces(decimalPlaces, nextStep);
						int tickCount = (int) FormulaMath.roundUp(Math.abs(maxValue) / delta, 0.0);
						minValue2 = maxValue - tickCount * delta;
						minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
						outStep[i * 5 + 0] = delta;
						outStep[i * 5 + 1] = tickCount;
						outStep[i * 5 + 2] = maxValue;
						outStep[i * 5 + 3] = minValue2;
					}
				} else if (maxValue > rawMax) {
					// Manual maximum above the data minimum: a tenth of the gap, enlarged by the
					// constant on non-categorical axes, seeds the candidate search, and each
					// candidate counts the steps from maxValue down past rawMax.
					double delta = (maxValue - rawMax) / 10;
					if (!isCategorical) {
						delta = delta / 0.952380555555556;
					}
					tickStepParams[1] = (int) Math.round(Math.log10(delta));
					for (int i = 0; i < 4; i++) {
						double nextStep = nextTickValue(tickStepParams, delta);
						delta = AxisUtil.roundToPlaces(decimalPlaces, nextStep);
						int tickCount;
						if (isCategorical) {
							tickCount = (int) FormulaMath.roundUp((maxValue - rawMax) / delta, 0.0);
						} else {
							tickCount = (int) FormulaMath.roundUp((maxValue - rawMax) / 0.952380555555556 / delta, 0.0);
						}
						minValue2 = maxValue - tickCount * delta;
						minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
						outStep[i * 5 + 0] = delta;
						outStep[i * 5 + 1] = tickCount;
						outStep[i * 5 + 2] = maxValue;
						outStep[i * 5 + 3] = minValue2;
					}
				}
			} else if (!maxAuto && !minAuto && autoLabel) {
				computeTicks(tickStepParams, outStep);
			} else if (!autoLabel && maxAuto && minAuto) {
				// Automatic ends with a manual step. Categorical axes round both ends outward to
				// step multiples, so data -12..30 with step 10 gives -20..30. Non-categorical axes
				// widen each end by a small share of the other end before rounding. The stored
				// count is the steps below zero on categorical axes and the steps above zero
				// otherwise.
				int tickCountPlus;
				if (isCategorical) {
					maxValue = (int) FormulaMath.roundUp(rawMin / labelStep2, 0.0) * labelStep2;
					tickCountPlus = (int) FormulaMath.roundUp(-rawMax / labelStep2, 0.0);
					minValue2 = tickCountPlus * -1 * labelStep2;
				} else {
					minValue2 = (int) FormulaMath.roundUp((0.04761944444444399 * rawMin - rawMax) / 0.952380555555556 / labelStep2,
							0.0) * -1 * labelStep2;
					tickCountPlus = (int) FormulaMath.roundUp((rawMin - 0.04761944444444399 * rawMax) / 0.952380555555556
							/ labelStep2, 0.0);
					maxValue = tickCountPlus * labelStep2;
				}
				maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
				minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
				outStep[0] = labelStep2;
				outStep[1] = tickCountPlus;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			} else if (!maxAuto && !autoLabel && minAuto) {
				// Manual maximum and step: the count depends on where maxValue lies against the
				// data, and a maximum at or below the data minimum gets a single step. minValue2
				// is then maxValue minus that many steps.
				if (isCategorical) {
					if (rawMax < maxValue) {
						stepCount = (int) FormulaMath.roundUp((maxValue - rawMax) / labelStep2, 0.0);
					} else {
						stepCount = 1;
					}
				} else if (rawMin <= maxValue) {
					stepCount = (int) FormulaMath.roundUp(((rawMin - rawMax) / 0.952380555555556 + maxValue - rawMin) / labelStep2,
							0.0);
				} else if (maxValue > rawMax && maxValue < rawMin) {
					stepCount = (int) FormulaMath.roundUp((maxValue - rawMax) / 0.952380555555556 / labelStep2, 0.0);
				} else if (rawMax >= maxValue) {
					stepCount = 1;
				}
				minValue2 = maxValue - stepCount * labelStep2;
				minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
				outStep[0] = labelStep2;
				outStep[1] = stepCount;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			} else if (!minAuto && !autoLabel && maxAuto) {
				// Mirror of the previous case for a manual minimum and step: maxValue becomes
				// minValue2 plus the steps.
				if (isCategorical) {
					if (rawMin > minValue2) {
						stepCount = (int) FormulaMath.roundUp((rawMin - minValue2) / labelStep2, 0.0);
					} else {
						stepCount = 1;
					}
				} else if (rawMax >= minValue2) {
					stepCount = (int) FormulaMath.roundUp(((rawMin - rawMax) / 0.952380555555556 + rawMax - minValue2) / labelStep2,
							0.0);
				} else if (minValue2 < rawMin && minValue2 > rawMax) {
					stepCount = (int) FormulaMath.roundUp((rawMin - minValue2) / 0.952380555555556 / labelStep2, 0.0);
				} else if (rawMin <= minValue2) {
					stepCount = 1;
				}
				maxValue = minValue2 + stepCount * labelStep2;
				maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
				outStep[0] = labelStep2;
				outStep[1] = stepCount;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			} else {
				outStep[0] = labelStep2;
				outStep[1] = 10;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			}
		} else if (rawMin < 0 && rawMax < 0 || rawMin == 0) {
			// A manual positive minimum above non-positive data: the candidate search starts from
			// a tenth of minValue2, and each maximum is minValue2 plus the rounded-up step count.
			if (!minAuto && maxAuto && autoLabel && minValue2 > 0) {
				double delta = minValue2 / 10;
				tickStepParams[1] = (int) Math.round(Math.log10(delta));
				for (int i = 0; i < 4; i++) {
					double nextStep = nextTickValue(tickStepParams, delta);
					delta = AxisUtil.roundToPlaces(decimalPlaces, nextStep);
					int tickCount = (int) FormulaMath.roundUp(minValue2 / delta, 0.0);
					maxValue = minValue2 + tickCount * delta;
					maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
					outStep[i * 5 + 0] = delta;
					outStep[i * 5 + 1] = tickCount;
					outStep[i * 5 + 2] = maxValue;
					outStep[i * 5 + 3] = minValue2;
				}
			} else if (!maxAuto && !minAuto && autoLabel) {
				computeTicks(tickStepParams, outStep);
			} else if (!maxAuto && !minAuto && !autoLabel) {
				outStep[0] = labelStep2;
				outStep[1] = 10;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			} else {
				// negative data is laid out mirrored on the absolute values
				double absMin = Math.abs(rawMin);
				double absMax = Math.abs(rawMax);
				// The mirrored branches negate the manual end into the positive side (a manual
				// minimum of -60 becomes maxValue 60). They call the positive-data helpers with
				// isNegative true, so the helpers write the negated, swapped ends back into
				// outStep.
				if (!minAuto && maxAuto && autoLabel) {
					if (minValue2 > 0) {
						drawIndexes(absMax, tickStepParams, outStep, false, isCategorical);
					} else {
						maxValue = -minValue2;
						fillIndexes(absMin, tickStepParams, outStep, true, isCategorical);
					}
				} else if (!maxAuto && minAuto && autoLabel) {
					minValue2 = -maxValue;
					drawIndexes(absMax, tickStepParams, outStep, true, isCategorical);
				} else if (!autoLabel && !minAuto && maxAuto) {
					maxValue = -minValue2;
					fillTickStepsAbove(absMin, labelStep2, outStep, true, isCategorical);
				} else if (!autoLabel && !maxAuto && minAuto) {
					minValue2 = -maxValue;
					drawTicks(absMax, labelStep2, outStep, true, isCategorical);
				} else {
					// Same zero-based and narrow-band rules as the positive case, applied to the
					// magnitudes. absMax is the larger magnitude here, since rawMax holds the data
					// minimum.
					if (absMin < absMax * 5 / 6 || absMin == absMax) {
						minValue2 = 0;
						if (isCategorical) {
							stepCount = (int) FormulaMath.roundUp(absMax / labelStep2, 0.0);
						} else {
							stepCount = (int) FormulaMath.roundUp(absMax / 0.952380555555556 / labelStep2, 0.0);
						}
						maxValue = stepCount * labelStep2;
						maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
					} else if (absMin >= absMax * 5 / 6) {
						if (isCategorical) {
							minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
							stepCount = (int) FormulaMath.roundUp((absMax - minValue2) / labelStep2, 0.0);
							maxValue = minValue2 + stepCount * labelStep2;
							maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
						} else {
							maxValue = FormulaMath.roundUp((absMax - minValue2) / 0.952380555555556 / labelStep2, 0.0)
									* labelStep2 + minValue2;
							maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
							minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
							stepCount = (int) Math.round((maxValue - minValue2) / labelStep2);
						}
					}
					// Back to negative values: the upper end is -minValue2 and the lower end
					// -maxValue, so a layout of 0..60 on magnitudes becomes -60..0.
					outStep[0] = labelStep2;
					outStep[1] = stepCount;
					outStep[2] = -minValue2;
					outStep[3] = -maxValue;
				}
			}
		}
	}

	/**
	 * Manual maximum with a manual step: picks how many steps to count down from maxValue and sets
	 * minValue2. With maxValue 100 and step 10, a lower data end of 50 needs 10 steps and starts
	 * at 0; a lower end of 90 needs ceil((100 - 90) * 1.5 / 10) = 2 steps and starts at 80; a
	 * lower end at or above the maximum gets one or two steps.
	 */
	private void fillTickStepsAbove(double lowerBoundReference, double labelStep2, double[] outStep, boolean isNegative,
			boolean isCategorical) {
		int currentLabelCount;
		if (lowerBoundReference < maxValue && lowerBoundReference < maxValue * 5 / 6) {
			currentLabelCount = (int) FormulaMath.roundUp(maxValue / labelStep2, 0.0);
		} else if (lowerBoundReference < maxValue && lowerBoundReference >= maxValue * 5 / 6) {
			currentLabelCount = (int) FormulaMath.roundUp((maxValue - lowerBoundReference) * 3 / 2 / labelStep2, 0.0);
		} else if (isCategorical) {
			if (maxValue > labelStep2) {
				currentLabelCount = 2;
			} else {
				currentLabelCount = 1;
			}
		} else {
			if (maxValue > 0 && labelStep2 <= maxValue / 6) {
				currentLabelCount = 2;
			} else if (maxValue > 0 && labelStep2 > maxValue / 6) {
				currentLabelCount = (int) FormulaMath.roundUp(maxValue / labelStep2, 0.0);
			} else {
				currentLabelCount = 1;
			}
		}
		minValue2 = maxValue - currentLabelCount * labelStep2;
		minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
		outStep[0] = labelStep2;
		outStep[1] = currentLabelCount;
		// With isNegative the layout was done on magnitudes, so the ends are negated and swapped.
		outStep[2] = isNegative ? -minValue2 : maxValue;
		outStep[3] = isNegative ? -maxValue : minValue2;
	}

	/** Fills four candidate layouts, five slots each, counting down from the maximum. */
	private void fillIndexes(double dataLowerBound, int digitsBefore[], double[] outStep, boolean isNegative,
			boolean isCategorical) {

		// Three seeds for the candidate search. A data end below five sixths of maxValue counts
		// down toward 0 from a tenth of maxValue. A narrow band counts down one and a half times
		// the gap. Otherwise the magnitude of maxValue is covered. Each of the four candidates
		// takes the next larger table step.
		if (maxValue > dataLowerBound && dataLowerBound < maxValue * 5 / 6) {
			double delta = maxValue / 10;
			digitsBefore[1] = (int) Math.round(Math.log10(delta));
			for (int i = 0; i < 4; i++) {
				double nextStep = nextTickValue(digitsBefore, delta);
				delta = AxisUtil.roundToPlaces(decimalPlaces, nextStep);
				int tickCount = (int) FormulaMath.roundUp(maxValue / delta, 0.0);
				minValue2 = maxValue - tickCount * delta;
				minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
				outStep[i * 5 + 0] = delta;
				outStep[i * 5 + 1] = tickCount;
				outStep[i * 5 + 2] = isNegative ? -minValue2 : maxValue;
				outStep[i * 5 + 3] = isNegative ? -maxValue : minValue2;
			}
		} else if (maxValue > dataLowerBound && dataLowerBound >= maxValue * 5 / 6) {
			int tickCount;
			double delta = (isCategorical ? (maxValue - dataLowerBound) / 6 : (maxValue - dataLowerBound) * 3 / 20);
			int startIndex = (int) Math.round(Math.log10(delta));
			digitsBefore[1] = startIndex;
			for (int i = 0; i < 4; i++) {
				double nextStep = nextTickValue(digitsBefore, delta);
				delta = AxisUtil.roundToPlaces(decimalPlaces, nextStep);
				tickCount = (int) FormulaMath.roundUp((maxValue - dataLowerBound) * 3 / 2 / delta, 0.0);
				minValue2 = maxValue - tickCount * delta;
				minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
				outStep[i * 5 + 0] = delta;
				outStep[i * 5 + 1] = tickCount;
				outStep[i * 5 + 2] = isNegative ? -minValue2 : maxValue;
				outStep[i * 5 + 3] = isNegative ? -maxValue : minValue2;
			}
		} else {
			double positiveMax = Math.abs(maxValue);
			double delta = positiveMax / 10;
			// A zero maximum has no magnitude to scale from, so a seed step of 0.1 and a span of 1
			// are used instead.
			if (maxValue == 0) {
				delta = 0.1;
				positiveMax = 1.0;
			}
			int startIndex = (int) Math.round(Math.log10(delta));
			digitsBefore[1] = startIndex;
			for (int i = 0; i < 4; i++) {
				double nextStep = nextTickValue(digitsBefore, delta);
				delta = AxisUtil.roundToPlaces(decimalPlaces, nextStep);
				int tickCount = (int) FormulaMath.roundUp(positiveMax / delta, 0.0);
				minValue2 = maxValue - tickCount * delta;
				minValue2 = AxisUtil.roundToPlaces(decimalPlaces, minValue2);
				outStep[i * 5 + 0] = delta;
				outStep[i * 5 + 1] = tickCount;
				outStep[i * 5 + 2] = isNegative ? -minValue2 : maxValue;
				outStep[i * 5 + 3] = isNegative ? -maxValue : minValue2;
			}
		}
	}

	/** Updates colSpan with the largest number of overlapping labels after startIdx. */
	private void layoutItemsAlongAxis(int startPos, int startIdx, int angle, int deflationFactor, boolean adjustByWidth,
			Rectangle tempRowBounds) {
		int size = labels.size();
		double theta = Math.toRadians(angle);
		// currentScanPos is the leading edge of the label that opened the current run.
		// tempRowBounds, the caller's rectangle, is changed here to hold that label's box.
		int currentScanPos = startPos;
		int rowLabelCount = 1;
		Rectangle boundingBox = AxisUtil.scratchBounds;
		boolean horizontal = this.isHorizontal();
		for (int j = startIdx + 1; j < size; ++j) {
			DataLabel thisLabel = labels.elementAt(j);
			// Labels past the scale maximum are not painted, so they never join a run.
			if (thisLabel.value > maxValue) {
				continue;
			}
			if (horizontal) {
				int dist = Math
						.abs((adjustByWidth ? thisLabel.getY() + thisLabel.getHeight() : thisLabel.getY()) - currentScanPos);
				// For a rotated label only the cosine share of the distance along the axis counts.
				// At 60 degrees a 20 pixel gap counts as 10, so with a font height of 14 the label
				// still joins the run if its box also intersects the run's box.
				double effectiveDraw = Math.abs(Math.cos(theta)) * dist;
				boundingBox.setBounds(thisLabel.getX(), thisLabel.getY(), thisLabel.getWidth(), thisLabel.getHeight());
				if (effectiveDraw <= deflationFactor && tempRowBounds.intersects(boundingBox)) {
					rowLabelCount++;
				} else {
					// The run ends: the next run starts at this label, and colSpan keeps the
					// longest run seen so far.
					currentScanPos = adjustByWidth ? thisLabel.getY() + thisLabel.getHeight() : thisLabel.getY();
					tempRowBounds.setBounds(thisLabel.getX(), thisLabel.getY(), thisLabel.getWidth(), thisLabel.getHeight());
					colSpan = colSpan > rowLabelCount ? colSpan : rowLabelCount;
					rowLabelCount = 1;
				}
			} else {
				int dist = Math
						.abs((adjustByWidth ? thisLabel.getX() : thisLabel.getX() + thisLabel.getWidth()) - currentScanPos);
				// Labels of a horizontal line are compared along x, so the sine of the angle
				// scales the distance.
				double effectiveDraw = Math.abs(Math.sin(theta)) * dist;
				boundingBox.setBounds(thisLabel.getX(), thisLabel.getY(), thisLabel.getWidth(), thisLabel.getHeight());
				if (effectiveDraw <= deflationFactor && tempRowBounds.intersects(boundingBox)) {
					rowLabelCount++;
				} else {
					currentScanPos = adjustByWidth ? thisLabel.getX() : thisLabel.getX() + thisLabel.getWidth();
					tempRowBounds.setBounds(thisLabel.getX(), thisLabel.getY(), thisLabel.getWidth(), thisLabel.getHeight());
					colSpan = colSpan > rowLabelCount ? colSpan : rowLabelCount;
					rowLabelCount = 1;
				}
			}
		}
		// Counts the final run, which no later label closes.
		colSpan = colSpan > rowLabelCount ? colSpan : rowLabelCount;
	}

	/**
	 * Draws a depth gridline at a value, only in 3-D, with the neighbour auto-adjusted and a
	 * non-zero depth in the axis' cross direction. The segment starts at the label offset and the
	 * value's pixel and runs by (getDepthX, getDepthY). dataGroup -1 draws a plain line; any other
	 * value uses that group's line attributes.
	 */
	private void drawGridLine(int dataGroup, Graphics context, double value, float strokeWidth, int strokeStyle,
			Color strokeColor, int groupCount, boolean isDashed, int dashPattern, float lineWidth, float lineScale) {
		int linePos = valueToPixelDefault(value);
		int areaDisplayWidth = this.chart.getChartArea().getDepthX();
		int areaDisplayHeight = this.chart.getChartArea().getDepthY();
		if (isHorizontal()) {
			if (isExtended() && isNeighbourAdjusted() && areaDisplayWidth != 0) {
				int labelOffset = getLabelOffset();
				if (dataGroup == -1) {
					ColorUtil.drawPlainLine(context, labelOffset, linePos, labelOffset + areaDisplayWidth, linePos + areaDisplayHeight,
							lineWidth, lineScale, dashPattern);
				} else {
					ColorUtil.drawAttrLine(chart.editHelper, dataGroup, context, labelOffset, linePos, labelOffset
							+ areaDisplayWidth, linePos + areaDisplayHeight, isDashed, dashPattern, lineWidth, lineScale);
				}
			}
		} else if (isExtended() && isNeighbourAdjusted() && areaDisplayHeight != 0) {
			int labelOffset = getLabelOffset();
			if (dataGroup == -1) {
				ColorUtil.drawPlainLine(context, linePos, labelOffset, linePos + areaDisplayWidth, areaDisplayHeight + labelOffset,
						lineWidth, lineScale, dashPattern);
			} else {
				ColorUtil.drawAttrLine(chart.editHelper, dataGroup, context, linePos, labelOffset, linePos + areaDisplayWidth,
						labelOffset + areaDisplayHeight, isDashed, dashPattern, lineWidth, lineScale);
			}
		}
	}

	/**
	 * Draws a flat gridline across the plot at pixel horValue: a horizontal line for an upright
	 * axis and a vertical one otherwise. In 3-D the line moves by the depth when labelOnTick is
	 * set. A negative depth shortens the far end; a positive depth moves the start inward.
	 */
	private void drawAxisLine(int dataGroup, Graphics g, int horValue, float strokeWidth, int strokeStyle, Color strokeColor,
			int groupCount, boolean isDashed, int dashPattern, float lineWidth, float lineScale) {
		Rectangle bound = chart.getChartArea().getPlotBounds();
		int areaDisplayWidth = this.chart.getChartArea().getDepthX();
		int areaDisplayHeight = this.chart.getChartArea().getDepthY();
		if (isHorizontal()) {
			if (isExtended()) {
				int displayY = labelOnTick ? areaDisplayHeight : 0;
				if (areaDisplayWidth < 0) {
					if (dataGroup == -1) {
						ColorUtil.drawPlainLine(g, bound.x, horValue + displayY, bound.x + bound.width - 1 + areaDisplayWidth, horValue
								+ displayY, lineWidth, lineScale, dashPattern);
					} else {
						ColorUtil.drawAttrLine(this.chart.editHelper, dataGroup, g, bound.x, horValue + displayY, areaDisplayWidth
								+ (bound.x + bound.width - 1), displayY + horValue, isDashed, dashPattern, lineWidth, lineScale);
					}

				} else {
					if (dataGroup == -1) {
						ColorUtil.drawPlainLine(g, bound.x + areaDisplayWidth, horValue + displayY, bound.x + bound.width - 1, horValue
								+ displayY, lineWidth, lineScale, dashPattern);
					} else {
						ColorUtil.drawAttrLine(this.chart.editHelper, dataGroup, g, bound.x + areaDisplayWidth, horValue + displayY,
								bound.x + bound.width - 1, displayY + horValue, isDashed, dashPattern, lineWidth, lineScale);
					}
				}
			} else {
				if (dataGroup == -1) {
					ColorUtil.drawPlainLine(g, bound.x, horValue, bound.x + bound.width - 1, horValue, lineWidth, lineScale, dashPattern);
				} else {
					ColorUtil.drawAttrLine(this.chart.editHelper, dataGroup, g, bound.x, horValue, bound.x + bound.width - 1,
							horValue, isDashed, dashPattern, lineWidth, lineScale);
				}

			}

		} else {
			if (isExtended()) {
				int displayX = labelOnTick ? areaDisplayWidth : 0;
				if (areaDisplayHeight < 0) {
					if (dataGroup == -1) {
						ColorUtil.drawPlainLine(g, horValue + displayX, bound.y, horValue + displayX, bound.y + bound.height - 1
								+ areaDisplayHeight, lineWidth, lineScale, dashPattern);
					} else {
						ColorUtil.drawAttrLine(this.chart.editHelper, dataGroup, g, horValue + displayX, bound.y, horValue
								+ displayX, areaDisplayHeight + (bound.y + bound.height - 1), isDashed, dashPattern, lineWidth,
								lineScale);
					}

				} else {
					if (dataGroup == -1) {
						ColorUtil.drawPlainLine(g, horValue + displayX, bound.y + areaDisplayHeight, horValue + displayX, bound.y
								+ bound.height - 1, lineWidth, lineScale, dashPattern);
					} else {
						ColorUtil.drawAttrLine(this.chart.editHelper, dataGroup, g, horValue + displayX, bound.y
								+ areaDisplayHeight, horValue + displayX, bound.y + bound.height - 1, isDashed, dashPattern,
								lineWidth, lineScale);
					}
				}

			} else {
				if (dataGroup == -1) {
					ColorUtil.drawPlainLine(g, horValue, bound.y, horValue, bound.y + bound.height - 1, lineWidth, lineScale,
							dashPattern);
				} else {
					ColorUtil.drawAttrLine(this.chart.editHelper, dataGroup, g, horValue, bound.y, horValue, bound.y
							+ bound.height - 1, isDashed, dashPattern, lineWidth, lineScale);
				}
			}
		}
	}

	/**
	 * The axis kind its callers test: 1 value axis (loadScaleSettings reads the value scale),
	 * 2 date axis (ChartSeriesRenderer.getValues), 0 category axis, 3 series axis; read from the kind the chart
	 * readers store in the -189 flags' low bits (1 value, 4 date, 8 category), as ChartLayout
	 * reads it. The field axisType is the date unit computeRange picks.
	 */
	public int getAxisType() {
		// 3 the series axis, the 3-D chart's axis 4 (ChartReader gives its serAx that row): its
		// labels are the series names (buildLabels)
		if (axisIndex == 4) {
			return 3;
		}
		int kind = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, -189);
		// Bits are tested in order, so bit 0 wins over bit 2: kind 5 gives 1, kind 4 gives 2, and
		// kind 8 or 0 gives 0.
		return (kind & 1) != 0 ? 1 : (kind & 4) != 0 ? 2 : 0;
	}

	public int getLabelStyle() {
		return labelStyle;
	}

	public double getMinValue() {
		return minValue;
	}

	private int textDirection;
	private int unitCount;
	protected byte[][] highlights;
	private boolean dateScale;
	private boolean autoMax = true;
	private boolean autoMajor = true;
	private boolean autoMinor = true;
	private boolean autoCross = true;
	private int rowSpan = 1;

	/**
	 * Grows size to fit the label for value formatted with index decimals, using the axis font
	 * (attribute 10) or, when the axis has none, the default from rowCount. compareRange calls it
	 * for both range ends. Nothing changes when no font metrics are found.
	 */
	private void measureLabel(Dimension size, double value, int index) {
		int fontIndex = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 10);
		CompositeFontMetrics cm = ColorUtil.getFontMetrics(
				fontIndex == -1 ? CellAttrUtil.rowCount(chart.editHelper) : fontIndex, chart.editHelper);
		if (cm != null) {
			String text = ColorUtil.formatValue(value, index);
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
	 * Counts how many labels after pos intersect the current anchor box; each label that does not
	 * intersect becomes the new anchor. If label 1 overlaps label 0 and label 2 does not, the run
	 * is 2 and colSpan becomes at least 2, so drawItems paints every second label.
	 */
	private void measureOverlap(Rectangle oldBounds, int pos) {
		int len = labels.size();
		DataLabel item;
		Rectangle r = ColorUtil.boundsRect;
		int holdLen = 1;
		for (int i = pos + 1; i < len; i++) {
			item = labels.elementAt(i);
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
		colSpan = (((colSpan) > (holdLen)) ? (colSpan) : (holdLen));

	}

	/**
	 * Draws one major tick mark at pixel y2 along the axis, across the line at y1, barWidth long.
	 * Bit 4 of mode draws nothing. Bit 5 draws the half on one side and bit 6 the half on the
	 * other, the side swapping with isForward or isReversed. Any other setting draws both halves,
	 * each one pixel longer than barWidth / 2. linePos -1 gives a plain line; otherwise that
	 * attribute's styled line is used.
	 */
	private void drawAlignedLabels(Graphics g, int y1, int y2, int linePos,
			float ratio, int lineStyle, Color lineColor, int lineWidth,
			int mode, int bottom, int barWidth, float sw, float sh,
			boolean printFlag, int printVersion) {
		if (isHorizontal()) {
			// On an upright axis the mark sits at y2, unless the scaled y2 is past the plot
			// bottom; then it is drawn at bottom with a vertical scale of 1 so it stays on the
			// edge.
			if (y2 * sh > bottom) {
				sh = 1.0F;
			} else {
				bottom = y2;
			}
			if (!CellAttrUtil.hasBit(mode, 4)) {
				if (CellAttrUtil.hasBit(mode, 5)) {
					if (isForward()) {
						if (linePos == -1)
							ColorUtil.drawPlainLine(g, y1, bottom, y1
									+ barWidth / 2 + 1, bottom, sw, sh, printVersion);
						else
							ColorUtil.drawStyledLine(chart.editHelper, -1,
									linePos, g, y1, bottom, y1 + barWidth
											/ 2 + 1, bottom, ratio, lineStyle,
									lineColor, lineWidth, printFlag,
									printVersion, sw, sh);
					} else {
						if (linePos == -1)
							ColorUtil.drawPlainLine(g, y1 - barWidth / 2 - 1, bottom,
									y1, bottom, sw, sh, printVersion);
						else
							ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g,
									y1 - barWidth / 2 - 1, bottom, y1, bottom,
									ratio, lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					}
				} else if (CellAttrUtil.hasBit(mode, 6)) {
					if (isForward()) {
						if (linePos == -1)
							ColorUtil.drawPlainLine(g, y1 - barWidth / 2 - 1, bottom,
									y1, bottom, sw, sh, printVersion);
						else
							ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g,
									y1 - barWidth / 2 - 1, bottom, y1, bottom,
									ratio, lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					} else {

						if (linePos == -1)
							ColorUtil.drawPlainLine(g, y1, bottom, y1 + barWidth / 2 + 1, bottom, sw,
									sh, printVersion);
						else
							ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g,
									y1, bottom, y1 + barWidth / 2 + 1, bottom,
									ratio, lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					}
				} else {
					if (linePos == -1) {
						ColorUtil.drawPlainLine(g, y1 - barWidth / 2 - 1, bottom, y1
								+ barWidth / 2 + 1, bottom, sw, sh, printVersion);

					} else {
						ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g, y1
								- barWidth / 2 - 1, bottom, y1 + barWidth / 2 + 1, bottom,
								ratio, lineStyle, lineColor, lineWidth,
								printFlag, printVersion, sw, sh);
					}
				}
			}
		} else {
			if (!CellAttrUtil.hasBit(mode, 4)) {
				if (CellAttrUtil.hasBit(mode, 5)) {
					if (isReversed()) {
						if (linePos == -1)
							ColorUtil.drawPlainLine(g, y2, y1, y2,
									y1 - barWidth / 2 - 1, sw, sh, printVersion);
						else
							ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g,
									y2, y1, y2, y1 - barWidth / 2 - 1, ratio,
									lineStyle, lineColor, lineWidth, printFlag,
									printVersion, sw, sh);
					} else {
						if (linePos == -1) {

							ColorUtil.drawPlainLine(g, y2, y1, y2, y1 + barWidth / 2 + 1, sw, sh, printVersion);

						} else {
							ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g,
									y2, y1, y2, y1 + barWidth / 2 + 1, ratio,
									lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
						}
					}
				} else if (CellAttrUtil.hasBit(mode, 6)) {
					if (isReversed()) {
						if (linePos == -1) {
							ColorUtil.drawPlainLine(g, y2, y1 + barWidth / 2 + 1, y2, y1, sw, sh, printVersion);

						} else {
							ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g,
									y2, y1 + barWidth / 2 + 1, y2, y1, ratio,
									lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
						}
					} else {
						if (linePos == -1)
							ColorUtil.drawPlainLine(g, y2, y1 - barWidth / 2 - 1, y2,
									y1, sw, sh, printVersion);
						else
							ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g,
									y2, y1 - barWidth / 2 - 1, y2, y1, ratio,
									lineStyle, lineColor, lineWidth,
									printFlag, printVersion, sw, sh);
					}
				} else {
					if (linePos == -1)
						ColorUtil.drawPlainLine(g, y2, y1 - barWidth / 2 - 1, y2, y1
								+ barWidth / 2 + 1, sw, sh, printVersion);
					else
						ColorUtil.drawStyledLine(chart.editHelper, -1, linePos, g, y2,
								y1 - barWidth / 2 - 1, y2, y1 + barWidth / 2 + 1,
								ratio, lineStyle, lineColor, lineWidth,
								printFlag, printVersion, sw, sh);
				}
			}
		}
	}

	/**
	 * Draws date-axis lines at each step of timeUnit, from s to e, in unit offsets from the start
	 * date. lineKind 1 draws major gridlines, lineKind 2 minor gridlines (getColSpan units every
	 * getRowSpan), and any other value the major and minor tick marks. drawGrid draws XOR markers,
	 * drawTicks depth gridlines, and neither gives flat gridlines.
	 */
	private void drawDateTicks(Graphics g, int tickMode, int lineKind,
			int linePos, float ratio, int lineStyle, Color lineColor,
			int lineWidth, boolean drawGrid, boolean drawTicks,
			boolean printFlag, int printVersion, float sw, float sh) {
		int e;
		int s;
		// Unit range. For days it is the padded serial ends with half of scaleFactor removed. For
		// months it is the months from baseValue to endDate: start index a in year Y and end index
		// b in year Y + 1 give 12 + b - a. For years it is the index difference.
		if (timeUnit == 0) {
			e = (int) (maxValue - scaleFactor / 2.0);
			s = (int) (minValue2 + scaleFactor / 2.0);
		} else if (timeUnit == 1) {
			int startIndex = ColorUtil.toUnitIndex(baseValue, timeUnit) + 1;
			int startYear = calendar.get(Calendar.YEAR);
			int endIndex = ColorUtil.toUnitIndex(this.endDate, timeUnit) + 1;
			e = (calendar.get(Calendar.YEAR) - startYear) * 12 + endIndex - startIndex;
			s = 0;
		} else {
			int startIndex = ColorUtil.toUnitIndex(baseValue, timeUnit);
			e = ColorUtil.toUnitIndex(this.endDate, timeUnit) - startIndex;
			s = 0;
		}
		// The base year and month are read from the shared calendar right after the toUnitIndex
		// call, and computeDate offsets from them, so the call must stay before these reads.
		Calendar c = ColorUtil.getCalendar();
		ColorUtil.toUnitIndex(baseValue, axisType);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		double lastDate = this.endDate;
		int step = getStep();
		// A label step below 1 (getStep truncates labelStep) draws nothing, since the loops would
		// never advance.
		if (step > 0) {
			Rectangle s1 = chart.getChartArea().getScaledBounds(sw, sh);
			int rightEdge = chart.getChartArea().getScaledRight(sw);
			int bottomEdge = chart.getChartArea().getScaledBottom(sh);
			int x = chart.getChartArea().getScaledLeft(sw);
			int y = chart.getChartArea().getScaledTop(sh);
			boolean h = isHorizontal();
			// Pixel of the partner crossing, scaled by sh or sw; tick pixels equal to it are
			// skipped while the partner is shown.
			int interval = valueToPixelDefault(getInterval());
			int v;
			if (h) {
				v = (int) (interval * sh);
			} else {
				v = (int) (interval * sw);
			}
			if (lineKind == 1) {
				int props = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, 1, 70);
				int style = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 0x1000001F, props, -155);
				// a tick on the crossing axis is skipped unless that axis is hidden
				boolean k = this.parentAxis != null && this.parentAxis.isEnabled() && style != 1;
				for (; s <= e; s += step) {
					double tickDate = computeDate(s, timeUnit, year, month);
					// A date past endDate ends the loop by pushing s beyond e.
					if (tickDate > this.endDate) {
						s = e + 1;
					} else {
						double temp = computeTickPosition(s, timeUnit, year, month, e, tickDate);
						// The position is moved back by half of scaleFactor. A line on the
						// crossing pixel is skipped unless k is false or the chart is 3-D.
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
				// Minor gridlines are skipped when the row span is not positive, or when bit 1 is
				// set and the minor unit and span equal the major ones, which would only redraw
				// the majors.
				if (((tickMode >> 1 & 1) != 1 || timeUnit != ee1 || step != ss1) && ss1 > 0) {
					int props = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, 1, 70);
					int style = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 0x1000001F, props, -155);
					boolean k;
					if (this.parentAxis != null && this.parentAxis.isEnabled() && style != 1) {
						k = true;
					} else {
						k = false;
					}
					if ((tickMode >> 1 & 1) == 1) {
						for (int i = s; i <= e; i += ss1) {
							double tickDate = computeDate(i, ee1, year, month);
							if (tickDate > this.endDate) {
								i = e + 1;
							} else {
								double temp = computeTickPosition(i, ee1, year, month, e, tickDate);
								double majorDate = computeDate(s, timeUnit, year, month);
								double start2 = computeTickPosition(s, timeUnit, year, month, e, majorDate);
								// a minor tick that falls on a major tick is not drawn
								if (valueToPixelDefault(temp - scaleFactor / 2.0) == valueToPixelDefault(start2
										- scaleFactor / 2.0)) {
									s += step;
								} else {
									// Once the minor position passes the current major, the major
									// offset s moves on by one step.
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
							double tickDate = computeDate(s, ee1, year, month);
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
				// Tick marks: margin is the axis line position. On a horizontal line past the plot
				// bottom the marks are drawn at the bottom, with their length prescaled and sh set
				// to 1.
				int margin = getLabelOffset();
				Rectangle r = chart.getChartArea().getPlotBounds();
				int rectY = r.y;
				float bottom = (r.height + rectY) * sh;
				int tickLen = this.labelHeight;
				if (!isHorizontal() && margin * sh > bottom) {
					margin = (int) bottom;
					tickLen = (int) (tickLen * sh);
					sh = 1.0F;
				}
				// Bit 4 of tickMode suppresses the major marks. Majors allow dates up to endDate +
				// 1, so a mark on the last day is kept.
				if ((tickMode >> 4 & 1) != 1) {
					for (int i = s; i <= e; i += step) {
						double tickDate = computeDate(i, timeUnit, year, month);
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
				// Bit 8 suppresses the minor marks, drawn every getRowSpan units of getColSpan.
				// The minor loop restarts at s, independent of the major loop's own counter.
				if ((tickMode >> 8 & 1) != 1) {
					int ss1 = getRowSpan();
					int ee1 = getColSpan();
					for (; s <= e; s += ss1) {
						double tickDate = computeDate(s, ee1, year, month);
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
	 * Paints the labels in steps of colSpan from index top, then, for multi-level axes, the
	 * outer-level labels in reverse. With angle 0 and lineType 0 (simulative) text is drawn with
	 * the axis font straight onto the canvas. Otherwise it goes through the chart text object,
	 * whose paragraph and section attributes are replaced for the pass and put back at the end.
	 * The canvas state is saved first and restored before returning.
	 */
	private void drawItems(Graphics g, int lineType, int posAngle,
			boolean drawTicks, int tickSize2, float sw, float sh) {
		int start = firstVisibleLabel();
		int last = getLastIndex();
		// Nothing is painted unless some label is visible: firstVisibleLabel returns the size and
		// getLastIndex -1 when none is.
		if (start >= 0 && start <= labels.size() && last >= 0
				&& last <= labels.size()) {
			int s = labels.size();
			// s is the number of slots the plot is split into. Label style 1 uses one fewer than
			// the label count, so 6 labels share 5 slots.
			if (s > 1 && getLabelStyle() == 1) {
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
			// For multi-level axes only the innermost row, the last s labels, is painted in this
			// loop: with 12 labels and 4 categories, top is 8.
			if (externalAxis) {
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
			// lineHeight and segmentLen bound each label's text box. Bar mode uses a third of the
			// model size. Upright axes use the room to the strip's far edge and the plot height
			// per slot, or the whole height for other styles. Horizontal lines use half the outer
			// height and the plot width per slot.
			if (isBarMode()) {
				lineHeight = chart.getModelWidth() / 3;
				segmentLen = chart.getModelHeight() / 3;
			} else if (h) {
				if (isExtended()) {
					Rectangle r = chart.getChartArea().getPlotBounds();
					if (!isReversed())
						lineHeight = getLeftEdge();
					else
						lineHeight = r.width - getLeftEdge();
				} else if (!isReversed()) {
					lineHeight = (int) (this.left * sw + width * sw);
				} else {
					lineHeight = (int) (chart.getChartArea().getScaledRight(sw) - this.left * sw);
				}
				if (getLabelStyle() == 1) {
					segmentLen = (int) (chart.getChartArea().getPlotBounds().height
							* sh / s);
				} else {
					segmentLen = (int) (chart.getChartArea().getPlotBounds().height
							* sh);
				}
			} else {
				segmentLen = (int) (chart.getChartArea().getOuterBounds().height
						* sh / 2.0F);
				int lo = getLabelStyle();
				lineHeight = posAngle == 0 && lo != 2 ? (int) (chart.getChartArea().getPlotBounds().width * sw / s)
						: lo == 1 ? (int) (chart.getChartArea().getPlotBounds().width * sw / s)
						: (int) (chart.getChartArea().getPlotBounds().width * sw);
			}
			boolean simulative;
			if (posAngle == 0 && lineType == 0) {
				simulative = true;
			} else {
				simulative = false;
			}
			AttributeArraySet aas1;
			AttributeArraySet aas;
			// The current paragraph and section alignment are kept in aas and aas1 and then
			// replaced by the axis' own; the end of the method puts them back.
			if (!simulative) {
				WpEditView wpev = chart.getTextObject().getEditView();
				DocumentModel doc = wpev.getDocument();
				long pos = chart.getTextObject().getOrCreateElement().getStartOffset(doc);
				TextAttributes ta = chart.getTextObject().getParagraphAttributes(pos);
				aas = new AttributeArraySet(ta, doc);
				int align = doc.getAttributeStyleManager().getParaAlignType(aas);
				doc.getAttributeStyleManager().setParaAlignType(aas, align);
				TextAttributes as = chart.getTextObject().getElementAttributes();
				aas1 = new AttributeArraySet(as, doc);
				int sectionAlign = doc.getAttributeStyleManager().getSectionAlignType(aas1);
				doc.getAttributeStyleManager().setSectionAlignType(aas1, sectionAlign);
				chart.getTextObject().setSectionAttributes(
						createAlignStyle(wpev, lineType == 1));
				chart.getTextObject().setParagraphAttributes((TextAttributes) buildParaAlignment(
						wpev, lineType == 1));
				if (lineType == 1)
					chart.getTextObject().setAlignMode(5);
				else
					chart.getTextObject().setAlignMode(0);
			} else {
				aas1 = null;
				aas = null;
			}

			SheetData2 sd = chart.editHelper.getParent().getEditor();
			double ang = Math.toRadians(posAngle);
			int stackAttrs = measure(false, sw);
			chart.getText().setAttrsID(stackAttrs, chart.editHelper);
			CompositeFontMetrics cm = null;
			CompositeFont font = null;
			CharFormat cf = null;
			Color fontColor = null;
			int hsetValue = 0;
			int defValue = 0;
			DecoratedGraphics dg = (DecoratedGraphics) g;
			dg.getCanvas().save();

			// If any painted label is highlighted, a second attribute set with red text (-303) is
			// made so those labels can switch to it.
			boolean highlight;
			if (!simulative) {
				highlight = false;
				for (int i = top; i <= end; i += colSpan) {
					if (labels.elementAt(i).isHighlighted()) {
						highlight = true;
						break;
					}
				}
				defValue = sd.replaceRefs(268435470, -1,
						-1, 268435470, stackAttrs, -1);
				if (highlight)
					hsetValue = CellAttrUtil.setSharedInt(
							chart.editHelper, 268435470,
							stackAttrs, -303, Color.RED.getRGB());
			} else {
				cm = ColorUtil.getFontMetrics(stackAttrs, chart.editHelper);
				CellFont cfont = AttrStyleHelper.applyHeadingDoc(stackAttrs,
						chart.editHelper.getParent().getEditor(),
						ChartRenderer.textContext);
				cf = ColorUtil.toCharFormat(cfont);
				font = (CompositeFont) cm.getFont();
				dg.applyFont(font, cf);
				fontColor = cfont != null && cfont.getColor() != null ? cfont.getColor() : Color.black;
				highlight = false;
			}

			// Each label switches the chart text to the red or the default attribute set before
			// paint3 draws it at its position.
			for (int i = top; i <= end; i += colSpan) {
				DataLabel item = labels.elementAt(i);
				if (item.isHighlighted()) {
					chart.getText().setAttrsID(hsetValue,
							chart.editHelper);
				} else {
					chart.getText().setAttrsID(defValue, chart.editHelper);
				}
				item.paint3(g, ang, lineHeight, segmentLen, h,
						lineType, posAngle, simulative, cm, dg, fontColor, font,
						cf, false, (byte) 0, drawTicks, tickSize2, sw, sh);

			}
			// The attribute ids taken above are passed back to replaceRefs after painting, the red
			// one only when it was made.
			if (highlight) {
				sd.replaceRefs(268435470, hsetValue,
						-1, -1, -1, -1);
			}
			if (!simulative) {
				sd.replaceRefs(268435470, defValue,
						-1, -1, -1, -1);
			}
			cm = null;
			// Outer-level labels, the indices below top, are painted from top - 1 down to 0:
			// turned 90 degrees on an upright axis and level on a horizontal one.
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
					long pos = chart.getTextObject().getOrCreateElement().getStartOffset(doc);
					TextAttributes ta = chart.getTextObject().getParagraphAttributes(pos);
					aas = aas != null ? aas : new AttributeArraySet(ta, doc);
					int align = doc.getAttributeStyleManager().getParaAlignType(aas);
					doc.getAttributeStyleManager().setParaAlignType(aas, align);
					TextAttributes as = chart.getTextObject().getElementAttributes();
					aas1 = aas1 != null ? aas1 : new AttributeArraySet(as, doc);
					int sectionAlign = doc.getAttributeStyleManager().getSectionAlignType(aas1);
					doc.getAttributeStyleManager().setSectionAlignType(aas1, sectionAlign);
					chart.getTextObject().setSectionAttributes(createAlignStyle(wpev, false));
					chart.getTextObject().setParagraphAttributes(
							(TextAttributes) buildParaAlignment(wpev, false));
					chart.getTextObject().setAlignMode(0);
					// This prescan only decides whether any outer label in the model area is
					// highlighted.
					for (int i = ss; i >= 0; i--) {
						DataLabel item = labels.elementAt(i);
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
					hsetValue = highlight ? CellAttrUtil.setSharedInt(
							chart.editHelper, 268435470,
							stackAttrs, -303, Color.RED.getRGB()) : hsetValue;
				} else {
					extAngle = 0;
					extRadians = 0.0;
					cm = ColorUtil.getFontMetrics(stackAttrs, chart.editHelper);
					CellFont cfont = AttrStyleHelper.applyHeadingDoc(stackAttrs,
							chart.editHelper.getParent().getEditor(),
							ChartRenderer.textContext);
					cf = ColorUtil.toCharFormat(cfont);
					font = (CompositeFont) cm.getFont();
					dg.applyFont(font, cf);
					fontColor = cfont != null && cfont.getColor() != null ? cfont.getColor() : Color.black;
					simulative = true;
				}
				for (; ss >= 0; ss--) {
					DataLabel item = labels.elementAt(ss);
					if (item.getY() > minY
							|| item.getY() + item.getHeight() < 0
							|| item.getX() > minX
							|| item.getX() + item.getWidth() < 0) {
						break;
					}
					if (item.isHighlighted()) {
						chart.getText().setAttrsID(hsetValue,
								chart.editHelper);
					} else {
						chart.getText().setAttrsID(defValue, chart.editHelper);
					}
					item.paint3(g, extRadians, Integer.MAX_VALUE, Integer.MAX_VALUE,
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
			if (aas != null) {
				chart.getTextObject().setParagraphAttributes((TextAttributes) aas);
				chart.getTextObject().setSectionAttributes(aas1);
			}
		}
	}

	/**
	 * Angles that adjustLabelAngle stores in baseValue3 for labels that are too wide.
	 */
	private static final int ROT_45 = 45;
	private static final int ROT_90 = 90;
	private static final double MAX_VALUE = Double.MAX_VALUE;
	/**
	 * Day-gap thresholds for computeRange: a smallest gap under 28 days means days, under 364
	 * means months, otherwise years.
	 */
	private static final int MONTH_DAYS = 28;
	private static final int YEAR_DAYS = 364;
	// labelAlign is the label side (3 unless set; only updateAlignment sets it, to 1, 3, 4 or 5,
	// the cases layoutLabel reads).
	private boolean enabled = true;
	private Calendar cal ;
	private int baseValue3;

	/**
	 * Draws 6 by 6 XOR squares centred on both ends of the gridline at pixel ticks, shifted by
	 * crossPos and gap. In 3-D the ends move by the depth offsets the same way drawAxisLine trims
	 * its line.
	 */
	private void drawMarkers(Graphics g, Rectangle rect,
			int ticks, int offset, int labelOffset, int crossPos, int gap) {
		int y = 0;
		if(isHorizontal()) {
			if(isExtended()) {
				if(labelOnTick) {
					y = labelOffset;
				}
				if(offset < 0) {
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
					offset = 0;
				}
				if(labelOffset < 0) {
					ChartRenderer.drawXorRect(g, offset + ticks + crossPos - 3, rect.y + gap - 3, 6, 6);
					ChartRenderer.drawXorRect(g, offset + ticks + crossPos - 3, rect.y + rect.height + labelOffset + gap - 3, 6, 6);
				}
				else {
					ChartRenderer.drawXorRect(g, offset + crossPos + ticks - 3, rect.y + labelOffset + gap - 3, 6, 6);
					ChartRenderer.drawXorRect(g, offset + crossPos + ticks - 3, rect.y + rect.height + gap - 3, 6, 6);
				}
			}
			else {
				ChartRenderer.drawXorRect(g, ticks + crossPos - 3, rect.y + gap - 3, 6, 6);
				ChartRenderer.drawXorRect(g, ticks + crossPos - 3, rect.y + rect.height + gap - 3, 6, 6);
			}
		}
	}

	/**
	 * Places a label beside the axis. On an upright axis, align 4 puts its left edge labelHeight /
	 * 2 + chartIndex + h right of y, and align 5 puts its right edge that far left of y. On a
	 * horizontal line, align 3 puts it above and any other align below. pos 3 measures from the
	 * strip edge instead of y. With labelHeight 8, chartIndex 0, h 0, y 100 and align 4, x is 104.
	 * Any other align on an upright axis leaves the label unmoved.
	 */
	private void layoutLabel(DataLabel label, int x, int y, int pos, int h) {
		if(isHorizontal()) {
			switch (labelAlign) {
			case 4:
				if(pos != 3) {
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
					label.setPosition(getLeft() + getWidth() - label.getWidth() - labelHeight / 2 - chartIndex - h, x);
				}
				break;
			}
		}
		else {
			switch (labelAlign) {
			case 3:
				if(pos != 3) {
					label.setPosition(x, y - label.getHeight() - labelHeight / 2 - chartIndex - h);
				}
				else {
					label.setPosition(x, getTop() + getHeight() - label.getHeight() - labelHeight / 2 - chartIndex - h);
				}
				break;
			default:
				if(pos != 3) {
					label.setPosition(x, y + labelHeight / 2 + chartIndex + h);
				}
				else {
					label.setPosition(x, getTop() + labelHeight / 2 + chartIndex + h);
				}
				break;
			}
		}
	}

	/**
	 * Both ends manual with an automatic step: four candidates start from a tenth of the span and
	 * take successive table steps. Each counts ceil(span / step) steps while the ends stay, so a
	 * span of 100 with a step of 20 gives 5 steps.
	 */
	private void computeTicks(int[] stepMag, double[] info) {
		double d = (maxValue - minValue2) / 10;
		stepMag[1] = (int) Math.round(Math.log10(d));
		for (int i = 0; i < 4; i ++) {
			d = nextTickValue(stepMag, d);
			d = AxisUtil.roundToPlaces(decimalPlaces, d);
			double dt = emo.ss.formula.FormulaMath.roundUp((maxValue - minValue2) / d, 0d);
			int tics = (int)dt;
			info[i*5+0] = d;
			info[i*5+1] = tics;
			info[i*5+2] = maxValue;
			info[i*5+3] = minValue2;
		}
	}

	/**
	 * Builds category labels from the format texts dsts, falling back to srcs per cell. Centred
	 * axes join the levels into one label per category, single-level axes use buildColumnLabels,
	 * and multi-level axes get one label per level cell.
	 */
	private void buildLabels(String[][] srcs, String[][] dsts) {
		CompositeFontMetrics fm = ColorUtil.getFontMetrics(measureWidth(true), chart.editHelper);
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
			int cols = (int) maxValue + 1;
			int series[][] = new int [rows][cols];
			byteTable = new byte[rows][cols];
			cacheBuffer = new byte[rows];
			// one row per level, bottom level first; a level that does not fit gets no labels
			for (int j = rows - 1;j >= 0;j -- ) {
				if(dsts[j] == null)
					continue;
				boolean b=false;
				// Level j needs j rows of text plus one. A level whose rows would pass the model
				// height (align 1 or 3) or width is flagged in cacheBuffer and gets no labels.
				int pos = fm.getHeight() + labelHeight / 2 + chartIndex;
				pos = pos * j + fm.getHeight();
				switch (labelAlign) {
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

				// Cells beyond this level's own length are skipped.
				for (int i = 0; i < cols; i ++) {
					if(i >= n)
						continue;
					String s = dsts[j] [i];
					if(s == null) { //if not define,use auto
						s = srcs[j] [i];
					}
					if(j > 0) { //not the first line
						int spans = 1;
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
						// A spanning label's value is the centre of its span: at i = 2 with 3
						// cells it is 2 + 1.5 - 0.5 = 3, the middle of categories 2 to 4.
						series[j][i] = spans;
						if(b==false) {
							point = new DataLabel();
							if(spans == 1) {
								point.setValue(i);
							}
							else {
								point.setValue(i + spans / 2D - 0.5);
							}
						}
						// An empty cell after the first is marked as merged, so drawLabels
						// shortens the divider before it.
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
					// Labels are added from the highest level down, so level 0, the innermost,
					// comes last; layoutLabels and drawItems rely on that order. Text without a
					// trailing line break gets a newline.
					if(!b && point != null) {
						if(s != null) {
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
			// Edges that only touch do not count: (0,0,10,10) and (10,0,5,5) give false, because
			// the first right edge, 10, is not past the second x. Each half rejects the pair when
			// one rectangle ends at or before the other starts on either axis.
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
		int lblStyle = getLabelStyle();
		// Only for styles other than 1, and not for an upright axis with isAutoMax set.
		// layoutTicks passes its multi-level flag as isAutoMax and the innermost category count as
		// maxCateNums.
		if(labels != null && lblStyle != 1 && !(isAutoMax && isHorizontal())) {
			boolean b = false;
			int count = CellAttrUtil.nextSubIndex(chart.editHelper, chart.chartIndex);
			// If any series has the -180 flag set and bit 1 of its encoded link value clear, the
			// angle stays as it is.
			for (int i = 0; i < count; i ++) {
				int[] coords = CellAttrUtil.collectIndexes(chart.editHelper, chart.chartIndex, i, false);
				if(coords == null || coords.length == 0) {
					continue;
				}
				b = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 655360, coords[0], -180) == 1;
				if(b) {
					ObjectLinkAttr ola = CellAttrUtil.getLinkAttr(chart.editHelper, chart.chartIndex, coords[0]);
					if(ola != null) {
						int others = CellOps.getEncodedCellRef(ola.getOthers(), 16240);
						if(others != Integer.MAX_VALUE) {
							int bits = others >> 1 & 1;
							if(bits == 0) {
								return isAdjust;
							}
						}
					}
				}
			}
			// n is the number of slots to share: the label count for style 2, otherwise the larger
			// of the point count and the label or category count.
			int pc = chart.getMaxPointNum();
			if(pc > 0) {
				int n = 0;
				if(lblStyle == 2) {
					n = labels.size();
				}
				else {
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
						perSize = chart.getChartArea().getPlotBounds().height / 2;
						// Axis 0 leaves out the partner's tick length and gap before dividing the
						// outer width among the slots.
						if(axisIndex == 0) {
							angleSize = (chart.getChartArea().getOuterBounds().width - parentAxis.barWidth - parentAxis.chartIndex) / n;
						}
						else {
							angleSize = chart.getChartArea().getOuterBounds().width / n;
						}
					}
					DataLabel dl = null;
					int n2 = labels.size();
					// A label at least perSize (half the plot) and at least angleSize wide goes to
					// 90 degrees and ends the scan; one that is only at least angleSize wide goes
					// to 45 and the scan goes on. With an outer width of 400, 8 slots give
					// angleSize 50; with a plot height of 200, a 60 pixel label gives 45 and a 120
					// pixel label 90.
					for (int i = 0; i < n2; i ++) {
						dl = (DataLabel) labels.elementAt(i);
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

	/**
	 * Picks the label number format. The axis' own stored format (attribute 25) is used unless bit
	 * 4 of -190 is set. Otherwise bold axes with style 1 get "0%" with no decimals and "0.00%"
	 * with any, style 2 gets the date prefix, and anything else the source cell format, or null
	 * without one.
	 */
	private void updateNumberFormat() {
		int i = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 25);
		if(!CellAttrUtil.hasBit(CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, -190), 4) && i != -1) {
			formatIndex = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435485, i, -260);
			formatCode = CellAttrUtil.readSharedString(chart.editHelper, 268435485, i, 124);
		}
		else if(isBold() && getLabelStyle() == 1) {
			formatIndex = 6;
			formatCode = decimalPlaces <= 0 ? "0%" : "0.00%";
		}
		else if(getLabelStyle() == 2) {
			formatIndex = 11;
			formatCode = getLabelPrefix();
		}
		else {
			boolean isBoldLine = axisIndex == 1 || axisIndex == 3;
			boolean backLabel = axisIndex == 1 || axisIndex == 0 || axisIndex == 4;
			DCellAttr attr = CellValueUtil.getCellAttr(chart.editHelper, chart.chartIndex, isBoldLine, backLabel,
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
	/**
	 * Length along the axis: the height of an upright strip, the width of a horizontal one.
	 */
	private int getAxisSize() {
		return isHorizontal() ? getHeight() : getWidth();
	}

	/**
	 * Offset for updateScaleFactors. Upright axes use -top because valueToPixel flips positions
	 * against the height, which adds top back.
	 */
	private int getAxisOffset() {
		return isHorizontal() ? -getTop(): getLeft();
	}

	/**
	 * Thins category and date labels when the automatic interval is on (bit 5 for styles 0 and 3,
	 * bit 13 for style 2). It finds the first measured label at or above the minimum, measures the
	 * overlap runs into colSpan, then turns colSpan into a label step.
	 */
	private void fitLabels() {
		if(labels == null || labels.size() < 1) {
			return;
		}
		int lblStyle = getLabelStyle();
		int value = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -140);
		if(((lblStyle == 0 || lblStyle == 3) && (value >> 5 & 1) == 0) ||
				(lblStyle == 2 && (value >> 13 & 1) == 0)) {
			return;
		}
		int angle = getLabelAngle();
		DataLabel dl = null;
		int index = 0;
		Rectangle r = null;
		int n2 = labels.size();
		value = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -149);
		boolean b = value == 1;
		boolean b2 = isExtended() && b;
		// A 3-D axis with the -149 flag takes the projected angle instead.
		if(b2) {
			int[] range = ChartProjection.getAxisBounds(chart, axisIndex);
			angle = range[1];
		}
		colSpan = 1;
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
			// Angles strictly between 0 and 90, either way, use the rotated test with the font
			// height as tolerance; 0 and 90 use plain box overlap.
			if((angle > 0 && angle < 90) || (angle < 0 && angle > -90)) {
				int fontHeight = ColorUtil.getFontMetrics(measureWidth(true), chart.editHelper).getHeight();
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
				// Category step: the value of the label at index colSpan, so colSpan 3 over labels
				// 0, 1, 2, 3 gives a step of 3. With fewer labels it is one past the last label's
				// value.
				labelStep = (colSpan < n2) ? (int) labels.get(colSpan).getValue() : (int) labels.get(n2 - 1).getValue() + 1;
			}
			else {
				int unit = timeUnit;
				value = (int) labelStep;
				// Date axes turn colSpan labels into units and let getTickIndex round that to a
				// step, possibly changing timeUnit. A new unit or step rebuilds, remeasures and
				// relays the labels, never below the manual major unit and count.
				colSpan = (int) (colSpan * labelStep);
				colSpan = getTickIndex(colSpan);
				if(unit != timeUnit) {
					labelStep = colSpan;
					if(timeUnit < maxDateUnit || (timeUnit == maxDateUnit && labelCount2 > labelStep)) {
						if(timeUnit < maxDateUnit) {
							timeUnit = maxDateUnit;
						}
						labelStep = labelCount2;
						colSpan = 1;
					}
					buildLabels(true);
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
					buildLabels(true);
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
	 * Index of the first visible label, or the size when none is visible.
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
	 * Index of the last visible label, or -1 when none is visible.
	 */
	private int getLastIndex() {
		int k = labels.size() - 1;
		while (k >= 0 && !labels.elementAt(k).visible) {
			k --;
		}
		return k;
	}
	/**
	 * Places bar-mode labels around the partner's corner point (left + width, top + height) at
	 * equal angles: the i-th at 2 * PI * i / point count, clockwise from the top, at a radius of
	 * the partner height. Labels on the right start at their point, those on the left end at it,
	 * the top one sits above it and the bottom one below it, each centred in the other direction.
	 */
	private void layoutRadialLabels() {
		int n2 = labels.size();
		int cc = chart.getMaxPointNum();
		int xc = parentAxis.getLeft() + parentAxis.getWidth();
		int yc = parentAxis.getTop() + parentAxis.getHeight();
		for (int i = 0; i < n2; i ++) {
			double angle = 2d * Math.PI / cc * i;
			int x = (int)(parentAxis.getHeight() * Math.sin(angle));
			int y = (int)(parentAxis.getHeight() * Math.cos(Math.PI - angle));
			x += xc;
			y += yc;
			DataLabel dl = (DataLabel)labels.elementAt(i);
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

	/**
	 * Prepares a date scale. It truncates the ends to whole days, picks the unit, snaps month and
	 * year ranges to the first day of their unit, settles the crossing, turns month and year
	 * ranges into unit counts from 0, and widens both ends by half of scaleFactor.
	 */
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
			// A single category gives a gap of 0, meaning days. Otherwise the smallest gap between
			// sorted values is used: 1, 32, 60 give gaps 31 and 28, so 28, which picks months.
			if(n == 1) {
				d = 0;
			}
			else {
				double []fs = new double[n];
				for (int i = 0; i < n; i ++) {
					fs[i] = cates[i];
				}
				Arrays.sort(fs);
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
				// A single date (gap 0 and equal ends) gets a label step of 1.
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

		// A manual end that crosses the automatic one drags it along, so the range is never
		// inverted.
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
		// The snapped serial ends are kept before they become unit counts; date labels and date
		// ticks compare dates with endDate.
		endDate = maxValue;
		baseValue2 = minValue2;
		if(autoCrossValue) {
			crossValue = minValue2;
		}
		// Bit 8 of the scale flags puts the crossing one past the last date.
		if(CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, 29, -140), 8)) {
			crossValue = maxValue + 1;
		}

		// Manual label or major units cap the picked unit: axisType never exceeds a manual
		// timeUnit or maxDateUnit. When both are automatic they follow the picked unit.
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
			// With start index a in year Y and end index b in year Y + 1, maxValue becomes b + 12
			// - a. A manual crossing is counted the same way from the start.
			int value = ColorUtil.toUnitIndex(minValue2, axisType) + 1;
			int year = cal.get(Calendar.YEAR);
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
		// A crossing beyond the range goes one scaleFactor past the maximum; one below it goes to
		// the minimum.
		if(crossValue > maxValue) {
			crossValue = maxValue + scaleFactor;
		}
		else if(crossValue < minValue2) {
			crossValue = minValue2;
		}

		// widen the range by half a step on each side
		minValue2 -= scaleFactor / 2;
		maxValue += scaleFactor / 2;
		// A zero-width range would give no pixel scale, so it is widened to one unit.
		if(minValue2 == maxValue) {
			maxValue = minValue2 + 1;
		}
	}
	/**
	 * Tells whether secondary axis 2 or 3 sits exactly where a primary axis already is. It
	 * compares the sibling's crossing pixel with the primary crossing matched by side
	 * (isTopFlagged). A hidden or centred category axis, or an unpaired axis, gives false.
	 * drawAxisBody and paintLabels skip the secondary axis when it is true.
	 */
	private boolean isAtCrossPoint() {
		boolean b = false;
		Axis otherAxis = chart.getChartArea().getCategoryAxis(0);
		if(otherAxis.isHidden() || otherAxis.isCentered2()) {
			return false;
		}
		if(siblingAxis == null) {
			return false;
		}
		Axis dAxis = chart.getChartArea().getSiblingAxisAt(0);
		int value = 0;
		if(axisIndex == 2) {
			if((otherAxis.isTopFlagged() && isTopFlagged()) || (!otherAxis.isTopFlagged() && !isTopFlagged()) ) {
				value = dAxis.valueToPixelDefault(dAxis.getInterval());
			}
			else if((!otherAxis.isTopFlagged() && isTopFlagged()) || (otherAxis.isTopFlagged() && !isTopFlagged())) {
				value = otherAxis.valueToPixelDefault(otherAxis.getInterval());
			}
		}
		else if(axisIndex == 3) {
			if((dAxis.isTopFlagged() && isTopFlagged()) || (!dAxis.isTopFlagged() && !isTopFlagged()) ) {
				value = otherAxis.valueToPixelDefault(otherAxis.getInterval());
			}
			else if((!dAxis.isTopFlagged() && isTopFlagged()) || (dAxis.isTopFlagged() && !isTopFlagged())) {
				value = dAxis.valueToPixelDefault(dAxis.getInterval());
			}
		}
		int pp = siblingAxis.valueToPixelDefault(siblingAxis.getInterval());
		if(pp == value) {
			b = true;
		}
		return b;
	}
	private boolean isInnerAxis() {
		return isExtended() && axisIndex == 0;
	}

    private double savedLabelStep;
    // maxValue is the scale maximum (loadScaleSettings sets it, getLowerBound and
    // updateScaleFactors read it).
    private int dateUnit;
    private double dateBase;
    protected byte[][] textData;
    protected int axisStyle;
    boolean changed;
    private int maxDecimalPlaces = 14;
    public int displayMode = 0;
    private int labelDigits = 3;
    private double scaleRatio = 1.0;

    private Rectangle computeBarBounds() {
        Rectangle bounds;
        // Returns null without labels or a sibling axis. Otherwise the result is the shared
        // AxisUtil.scratchBounds, scaled by the chart's width and height scales.
        if (this.labels != null && this.labels.size() >= 1 && siblingAxis != null) {
            // Shared rectangle; callers copy its values before computing another one
            bounds = AxisUtil.scratchBounds;
            int crossType = getLabelStyle();
            float widthScale = chart.getWidthScale();
            float heightScale = chart.getHeightScale();
            int chartLeft = chart.getLeft();
            int chartRight = chart.getModelWidth() + chartLeft;
            int chartTop = chart.getTop();
            int chartBottom = chart.getModelHeight() + chartTop;
            int offsetX = chart.getChartArea().getX();
            int offsetY = chart.getChartArea().getY();
            // Multi-level strips cover the whole plot across the axis and reach barWidth out from
            // the crossing edge; a strip that would leave the chart is pulled 10 pixels inside it.
            if (isMultiLevel()) {
                Rectangle area = chart.getChartArea().getPlotBounds();
                if (isHorizontal()) {
                    int end;
                    int start;
                    if (isHorizontalEnd()) {
                        // crossType picks the partner value the strip starts from: 3 its crossing,
                        // 2 getLowerBound, any other value getUpperBound.
                        if (crossType == 3) {
                            end = siblingAxis.valueToPixelDefault(siblingAxis.crossValue) - chartIndex - labelHeight / 2;
                        } else if (crossType == 2) {
                            end = siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) - chartIndex - labelHeight / 2;
                        } else {
                            end = siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) - chartIndex - labelHeight / 2;
                        }
                        start = end - barWidth;
                        if (start + offsetX < 0) {
                            start = 0 - offsetX + 10;
                        }
                    } else {
                        if (crossType == 3) {
                            start = siblingAxis.valueToPixelDefault(siblingAxis.crossValue) + labelHeight / 2 + chartIndex;
                        } else if (crossType == 2) {
                            start = siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) + labelHeight / 2 + chartIndex;
                        } else {
                            start = siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) + labelHeight / 2 + chartIndex;
                        }
                        end = barWidth + start;
                        if (end + offsetX > chartRight) {
                            end = chartRight - 10 - offsetX;
                        }
                    }
                    int y = area.y;
                    bounds.setBounds((int) (start * widthScale), (int) (y * heightScale), (int) ((end - start) * widthScale),
                            (int) ((area.y + area.height - y) * heightScale));
                } else {
                    int start;
                    int end;
                    if (isCentered2()) {
                        if (crossType == 3) {
                            start = siblingAxis.valueToPixelDefault(siblingAxis.crossValue) + labelHeight / 2 + chartIndex;
                        } else if (crossType == 2) {
                            start = siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) + labelHeight / 2 + chartIndex;
                        } else {
                            start = siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) + labelHeight / 2 + chartIndex;
                        }
                        end = barWidth + start;
                        if (end + offsetY > chartBottom) {
                            end = chartBottom - 10 - offsetY;
                        }
                    } else {
                        if (crossType == 3) {
                            end = siblingAxis.valueToPixelDefault(siblingAxis.crossValue) - chartIndex;
                        } else if (crossType == 2) {
                            end = siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) - chartIndex;
                        } else {
                            end = siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) - chartIndex;
                        }
                        start = end - barWidth;
                        if (start + offsetY < 0) {
                            start = 10;
                        }
                    }
                    int x = area.x;
                    bounds.setBounds((int) (x * widthScale), (int) (start * heightScale),
                            (int) ((area.x + area.width - x) * widthScale), (int) ((end - start) * heightScale));
                }
            } else if (isHorizontal()) {
                int start = isHorizontalEnd()
                        ? crossType == 3 ? siblingAxis.valueToPixelDefault(siblingAxis.crossValue) - chartIndex - barWidth
                        : crossType == 2 ? siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) - chartIndex - barWidth
                        : siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) - chartIndex - barWidth
                        : crossType == 3 ? siblingAxis.valueToPixelDefault(siblingAxis.crossValue) + labelHeight / 2 + chartIndex
                        : crossType == 2 ? siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) + labelHeight / 2 + chartIndex
                        : siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) + labelHeight / 2 + chartIndex;
                // Single-level strips run along the axis from the first label to the last, at
                // least covering the axis' own extent.
                int size = this.labels.size();
                int first;
                int last;
                if (isReversed()) {
                    first = this.labels.get(0).getY();
                    size--;
                    DataLabel lastLabel = this.labels.get(size);
                    int labelY = lastLabel.getY();
                    last = lastLabel.getHeight() + labelY;
                } else {
                    first = this.labels.get(size - 1).getY();
                    DataLabel firstLabel = this.labels.get(0);
                    int labelY = firstLabel.getY();
                    last = firstLabel.getHeight() + labelY;
                }
                if (first > top) {
                    first = top;
                }
                int lower = last < top + height ? top + height : last;
                bounds.setBounds((int) (start * widthScale), (int) (first * heightScale),
                        (int) (widthScale * (barWidth - labelHeight / 2)), (int) ((lower - first) * heightScale));
            } else {
                int start = isCentered2()
                        ? crossType == 3 ? siblingAxis.valueToPixelDefault(siblingAxis.crossValue) + labelHeight / 2 + chartIndex
                        : crossType == 2 ? siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) + labelHeight / 2 + chartIndex
                        : siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) + labelHeight / 2 + chartIndex
                        : crossType == 3 ? siblingAxis.valueToPixelDefault(siblingAxis.crossValue) - chartIndex - barWidth
                        : crossType == 2 ? siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound()) - chartIndex - barWidth
                        : siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound()) - chartIndex - barWidth;
                int size = this.labels.size();
                int first;
                int last;
                if (!isReversed()) {
                    first = this.labels.get(0).getX();
                    size--;
                    DataLabel lastLabel = this.labels.get(size);
                    int labelX = lastLabel.getX();
                    last = lastLabel.getWidth() + labelX;
                } else {
                    first = this.labels.get(size - 1).getX();
                    DataLabel firstLabel = this.labels.get(0);
                    int labelX = firstLabel.getX();
                    last = firstLabel.getWidth() + labelX;
                }
                if (first > left) {
                    first = left;
                }
                bounds.setBounds((int) (first * widthScale), (int) (start * heightScale),
                        (int) (((last < left + width ? left + width : last) - first) * widthScale),
                        (int) ((barWidth - labelHeight / 2) * heightScale));
            }
        } else {
            bounds = null;
        }
        return bounds;
    }

    /**
     * True when this secondary axis' label strip overlaps another axis' strip, which makes
     * paintLabels skip these labels. For axis 2 the other is the value axis when both sit on the
     * same side by isTopFlagged and the category axis otherwise; axis 3 takes them the other way
     * round. A hidden or centred value axis gives false.
     */
    private boolean overlapsOtherAxis() {
        boolean overlaps = false;
        Axis firstAxis = chart.getChartArea().getValueAxis(0);
        if (!firstAxis.isHidden() && !firstAxis.isCentered2()) {
            Axis secondAxis = chart.getChartArea().getCategoryAxis(0);
            Axis other = null;
            if (axisIndex == 2) {
                if (firstAxis.isTopFlagged() && isTopFlagged() || !firstAxis.isTopFlagged() && !isTopFlagged()) {
                    other = firstAxis;
                } else if (!firstAxis.isTopFlagged() && isTopFlagged() || firstAxis.isTopFlagged() && !isTopFlagged()) {
                    other = secondAxis;
                }
            } else if (axisIndex == 3) {
                if (secondAxis.isTopFlagged() && isTopFlagged() || !secondAxis.isTopFlagged() && !isTopFlagged()) {
                    other = secondAxis;
                } else if (!secondAxis.isTopFlagged() && isTopFlagged() || secondAxis.isTopFlagged() && !isTopFlagged()) {
                    other = firstAxis;
                }
            }
            if (other != null && other.isEnabled()) {
                Rectangle otherBounds = other.computeBarBounds();
                if (otherBounds != null) {
                    int otherX = otherBounds.x;
                    int otherY = otherBounds.y;
                    int otherWidth = otherBounds.width;
                    int otherHeight = otherBounds.height;
                    Rectangle ownBounds = computeBarBounds();
                    if (ownBounds != null) {
                        overlaps = overlaps(otherX, otherY, otherWidth, otherHeight, ownBounds.x, ownBounds.y,
                                ownBounds.width, ownBounds.height);
                    }
                }
            }
        }
        return overlaps;
    }

    private void layoutLabel() {
        if (isCentered2() && !isBarMode()) {
            Rectangle area = chart.getChartArea().getPlotBounds();
            int areaWidth = area.width;
            int areaHeight = area.height;
            setBounds(area.x + areaWidth / 2, area.y, 0, areaWidth > areaHeight ? areaHeight / 2 : areaWidth / 2);
        } else if (isHorizontal()) {
            setBounds(0, 0, 0, chart.getChartArea().getHeight());
        } else {
            setBounds(0, chart.getChartArea().getHeight() - 30, chart.getChartArea().getWidth(), 0);
        }
    }

    private boolean isExtended() {
        return chart.getChartArea().is3D();
    }

    private void computeScale() {
        loadScaleSettings();
        // The scale kind (1 value, 2 date, else category) is the axis kind getAxisType gives.
        int scaleType = getAxisType();
        if (scaleType == 1) {
            computeDefaultScale();
        } else if (scaleType == 2) {
            computeRange();
        } else {
            // Category path. origMin and origMax are the loaded ends, with the minimum never below
            // 0.
            double origMin = minValue2;
            double origMax = maxValue;
            if (origMin < 0.0) {
                origMin = 0.0;
            }
            double majorStep = labelStep;
            double minorStep = lastStep;
            boolean polar = chart.getScaledWidth();
            // A polar ring (getScaledWidth) on an axis that is not upright always spans 0..360.
            if (polar && !isHorizontal()) {
                minValue2 = 0.0;
                maxValue = 360.0;
            }
            // Recomputes the precision while fixInvertedRange turns an inverted pair of manual
            // ends into an automatic maximum.
            do {
                computePrecision();
            } while (fixInvertedRange());
            int precision = decimalPlaces;
            double low = AxisUtil.floorToStep(precision, origMin);
            double high = AxisUtil.ceilToStep(precision, origMax);
            // Rounding can collapse the ends. The free end then moves by ten to the -digits, one
            // digit coarser each time, until the ends differ: with decimalPlaces 1 and both ends
            // 5, high becomes 5.1.
            if (high <= low) {
                int digits = decimalPlaces;
                if (maxAuto) {
                    do {
                        high = Math.pow(10.0, -digits) + low;
                        digits--;
                    } while (high <= low);
                } else {
                    do {
                        low = high - Math.pow(10.0, -digits);
                        digits--;
                    } while (high <= low);
                }
            }
            if (polar) {
                high = maxValue;
            }
            if (!minAuto) {
                low = minValue2;
            }
            if (!maxAuto) {
                high = maxValue;
            }
            // lowLimit and highLimit are the ends widened, when automatic, to include the
            // crossing. The tightening below never pulls an end inside them.
            double cross = chooseExtreme(low, high);
            double lowLimit = minAuto ? Math.min(low, cross) : low;
            double highLimit = maxAuto ? Math.max(high, cross) : high;
            int adjusted = 0;
            // Up to two passes; the second one runs only if the first one could not tighten the range
            for (int pass = 0; pass < 2 && adjusted == 0; pass++) {
                if (high > 1.6E308) {
                    high = 1.0;
                }
                double roundedLow = AxisUtil.floorToStep(decimalPlaces, low);
                double roundedHigh = AxisUtil.ceilToStep(decimalPlaces, high);
                if (polar) {
                    roundedHigh = maxValue;
                }
                if (!minAuto) {
                    roundedLow = minValue2;
                }
                if (!maxAuto) {
                    roundedHigh = maxValue;
                }
                if (minAuto) {
                    roundedLow = Math.min(roundedLow, cross);
                }
                if (maxAuto) {
                    roundedHigh = Math.max(roundedHigh, cross);
                }
                double tolerance = 0.5 * Math.pow(10.0, -decimalPlaces - 1);
                majorStep = labelStep;
                minorStep = lastStep;
                // labelExtent is the larger end label's size across the axis; tickCount is how
                // many such labels, plus 2 pixels each, fit along the axis.
                int labelExtent = compareRange(roundedLow, roundedHigh);
                if (autoLabel && autoOrigin) {
                    int tickCount;
                    if (labelExtent == 0) {
                        tickCount = 0;
                    } else {
                        tickCount = getAxisSize() / (labelExtent + 2);
                    }
                    double span = Math.abs(roundedHigh - roundedLow);
                    if (tickCount <= 0) {
                        minorStep = 0.0;
                        majorStep = 0.0;
                    } else if (polar) {
                        minorStep = span / (tickCount * 4);
                        int whole = (int) minorStep;
                        while ((minorStep - whole != 0.0 || span % minorStep != 0.0 || whole % 5 != 0 && whole % 10 != 0)
                                && tickCount > 1) {
                            tickCount--;
                            minorStep = span / (tickCount * 4);
                            whole = (int) minorStep;
                        }
                        majorStep = (tickCount < 4 ? 1
                                : tickCount % 2 == 1 ? tickCount % 3 == 0 ? 3 : 1
                                : tickCount > 4 && tickCount % 4 == 0 ? 4 : 2) * minorStep;
                    } else {
                        minorStep = AxisUtil.ceilToStep(decimalPlaces, span / tickCount);
                        majorStep = minorStep;
                    }
                } else if (autoOrigin) {
                    majorStep = AxisUtil.roundToPlaces(decimalPlaces, majorStep);
                    minorStep = labelStep / 2.0;
                } else if (autoLabel) {
                    majorStep = AxisUtil.roundToPlaces(decimalPlaces, 2.0 * minorStep);
                }
                // The ends move outward to major-step multiples counted from the crossing, one
                // extra step when not already on one. With cross 0 and step 2, roundedLow 0.5
                // gives lowSteps 0.25 and low -2, and roundedHigh 9.5 gives high 10.
                if (majorStep != 0.0) {
                    double lowSteps = (roundedLow - cross) / majorStep;
                    if (lowSteps != Math.floor(lowSteps)) {
                        low = Math.floor(lowSteps - 1.0) * majorStep + cross;
                    } else {
                        low = Math.floor(lowSteps) * majorStep + cross;
                    }
                    double highSteps = (roundedHigh - cross) / majorStep;
                    if (highSteps != Math.floor(highSteps)) {
                        high = Math.floor(highSteps + 1.0) * majorStep + cross;
                    } else {
                        high = Math.floor(highSteps) * majorStep + cross;
                    }
                    if (Math.abs(high - low) < tolerance) {
                        high = low + majorStep;
                    }
                } else if (Math.abs(roundedHigh - roundedLow) < tolerance) {
                    high = roundedLow + 1.0;
                    low = roundedLow;
                } else {
                    low = roundedLow;
                    high = roundedHigh;
                }
                // When the snap moved an end, both ends are pulled back one step if that still
                // covers the limits. If either pull fails, adjusted drops to 0 and another pass
                // runs.
                if (Math.abs(low - roundedLow) > tolerance || Math.abs(high - roundedHigh) > tolerance) {
                    adjusted = 1;
                    if (high - majorStep >= highLimit) {
                        high -= majorStep;
                    } else {
                        adjusted = 0;
                    }
                    if (low + majorStep <= lowLimit) {
                        low += majorStep;
                    } else {
                        adjusted = 0;
                    }
                }
            }
            // Only auto bounds are padded by half a scaleFactor. With scaleFactor 1 and origMax 9,
            // maxValue becomes 9.5. Fixed bounds keep the original value.
            double paddedMin = minAuto ? origMin - scaleFactor / 2.0 : origMin;
            double paddedMax = maxAuto ? scaleFactor / 2.0 + origMax : origMax;
            double min = Math.min(origMin, paddedMin);
            double max = Math.max(origMax, paddedMax);
            // Only the steps from the passes above are kept; the ends stored here come from
            // origMin and origMax, padded when automatic.
            if (autoLayout) {
                if (minAuto) {
                    minValue2 = min;
                }
                if (maxAuto) {
                    maxValue = max;
                }
            } else {
                if (minAuto) {
                    minValue2 = min;
                }
                if (maxAuto) {
                    maxValue = max;
                }
            }
            if (maxValue == minValue2 && maxValue == 0.0) {
                maxValue = 1.0;
            }
            // The crossing may lie at most half a scaleFactor past the maximum.
            if (crossValue > maxValue + scaleFactor / 2.0) {
                crossValue = maxValue + scaleFactor / 2.0;
            }
            if (autoOrigin) {
                lastStep = minorStep;
            }
            if (autoLabel) {
                labelStep = majorStep;
            }
            // savedLabelStep keeps the chosen step while autoMin is set.
            if (autoMin) {
                savedLabelStep = labelStep;
            }
        }
    }

    /**
     * Value-axis scale. It fills up to four candidate layouts (step, step count, maximum,
     * minimum), estimates for each how long its labels need along the axis, and with an automatic
     * step keeps the first one that fits. It then sets the crossing and the pixel scale.
     */
    private void computeDefaultScale() {
        // Each level uses five slots; slot 4 holds the length the level needs
        double[] steps = new double[20];
        boolean centered = isCentered2();
        double dataMax;
        // Without data the value axis assumes 0..100.
        if (dataRange == null) {
            dataMax = 100.0;
        } else {
            dataMax = dataRange.max;
        }
        double dataMin;
        if (dataRange == null) {
            dataMin = 0.0;
        } else {
            dataMin = dataRange.min;
        }
        computePrecision();
        // All automatic: bold axes with data up to 100 take candidates between the loaded ends;
        // others derive them from the data through drawValues, which takes the data maximum first.
        if (maxAuto && minAuto && autoLabel) {
            if (isBold() && dataMax <= 100.0) {
                computeTicks(new int[2], steps);
            } else {
                drawValues(dataMax, dataMin, centered, steps);
            }
        } else {
            computeTickLayout(dataMax, dataMin, centered, steps);
        }
        CompositeFont fontSet = TextFontCache.getFontSetById(measureWidth(true), chart.editHelper.getParent());
        int textHeight = TextFontCache.getFontInfo((FamilyFont) fontSet.getAsianFamily()).getHeight();
        int size = ((FamilyFont) fontSet.getAsianFamily()).getSize();
        // size / 3 is integer division, so rounded is the font size taken down to a multiple of 3;
        // a size of 12 gives 12 and a spacing of 12 - 2 = 10.
        int rounded = (int) FormulaMath.roundUp(size / 3, 0.0) * 3;
        int spacing = (int) (rounded - FormulaMath.roundDown(rounded / 6, 0.0));
        if (rounded - size == 2) {
            spacing--;
        }
        int level;
        if (autoLabel) {
            level = 3;
        } else {
            level = 0;
        }
        int angle = getLabelAngle();
        int linked = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -149) == 1 ? 1 : 0;
        if (isExtended() && linked != 0) {
            angle = ChartProjection.getAxisBounds(chart, axisIndex)[1];
        }
        int stacked = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -256);
        if (autoLabel) {
            // Slot 4 of group i holds the length that group i - 1 needs. For plain
            // horizontal-reading labels it is textHeight * (count + 2) + count, so 14 pixel text
            // and 6 steps give 118.
            for (int i = 1; i < 4; i++) {
                if (centered) {
                    steps[i * 5 + 4] = ((textHeight + 1) * steps[(i - 1) * 5 + 1]
                            + Math.round(steps[(i - 1) * 5 + 1] * textHeight / 8.0 - textHeight * 2 / 3)) * 2.0;
                } else if (stacked != 1 && Math.abs(angle) != 90 && !isTopFlagged() && (!isDashed() || isHorizontal())) {
                    steps[i * 5 + 4] = textHeight * (steps[(i - 1) * 5 + 1] + 2.0) + steps[(i - 1) * 5 + 1];
                } else {
                    steps[i * 5 + 4] = spacing * steps[(i - 1) * 5 + 1] * 6.0 - 2.0;
                }
            }
            int available;
            // Available length: the projected axis length in 3-D, the plot height for centred
            // axes, the chart area height otherwise, or the width for top-flagged axes and dashed
            // axes that are not upright.
            if (!isTopFlagged() && (!isDashed() || isHorizontal())) {
                if (isExtended()) {
                    Point3D[] points = ChartProjection.getSeriesPoints(chart)[1];
                    available = (int) ColorUtil.distance((float) points[0].getX(), (float) points[0].getY(),
                            (float) points[1].getX(), (float) points[1].getY());
                } else {
                    available = centered ? chart.getChartArea().getPlotBounds().height
                            : axisIndex == 1 ? chart.getChartArea().getHeight() : chart.getChartArea().getHeight();
                }
            } else {
                available = chart.getChartArea().getWidth();
            }
            // Pick the first level whose needed length fits the available length
            for (int i = 1; i < 4; i++) {
                if (available > steps[i * 5 + 4]) {
                    level = i - 1;
                    i = 4;
                }
            }
        }
        // If no candidate fits, level 3, the largest step, stays. With a manual step, level 0 is
        // used.
        labelStep = steps[level * 5];
        lastStep = steps[level * 5];
        maxValue = steps[level * 5 + 2];
        minValue2 = steps[level * 5 + 3];
        if (autoCrossValue) {
            crossValue = chooseExtreme(minValue2, maxValue);
        } else {
            // A fixed cross value is clamped into the new minValue2..maxValue range.
            crossValue = crossValue > maxValue ? maxValue : crossValue < minValue2 ? minValue2 : crossValue;
        }
        // refreshLayout recomputes the pixel scale for the new ends.
        refreshLayout();
    }

    /**
     * When both ends are manual but not increasing, the maximum turns automatic and true is
     * returned so that computePrecision runs again; otherwise false.
     */
    private boolean fixInvertedRange() {
        boolean inverted = true;
        if (!minAuto && !maxAuto && minValue2 >= maxValue) {
            maxAuto = true;
        } else {
            inverted = false;
        }
        return inverted;
    }

    /**
     * Sets decimalPlaces from the span between the effective ends, at least the precision of each
     * manual end, clamped to plus or minus maxDecimalPlaces (14). Date and series axes use 0 while
     * autoGrid is set, and a manual step uses its own precision.
     */
    private void computePrecision() {
        int scaleType = getAxisType();
        if (autoGrid) {
            if (scaleType <= 1 && dataRange != null) {
                if (!autoLabel) {
                    decimalPlaces = AxisUtil.precisionOf(labelStep);
                } else {
                    double low;
                    if (minAuto) {
                        low = dataRange.min;
                    } else {
                        low = minValue2;
                    }
                    double high;
                    if (maxAuto) {
                        high = dataRange.max;
                    } else {
                        high = maxValue;
                    }
                    // A manual end on the wrong side of the automatic one is mirrored to give a
                    // span: a manual minimum of 50 over data up to 40 uses 50..100. Both ends at 0
                    // become 0..1, or -1..0 with a manual maximum.
                    if (!minAuto && low >= 0.0 && low >= high) {
                        high = 2.0 * low;
                    } else if (!maxAuto && high <= 0.0 && low >= high) {
                        low = 2.0 * high;
                    }
                    if (high == low && high == 0.0) {
                        if (!maxAuto) {
                            low = -1.0;
                        } else {
                            high = 1.0;
                        }
                    }
                    if (high <= low) {
                        decimalPlaces = AxisUtil.precisionOf(high);
                    } else {
                        decimalPlaces = AxisUtil.precisionOf(high - low);
                    }
                }
            } else {
                decimalPlaces = 0;
            }
        }
        if (!maxAuto) {
            decimalPlaces = Math.max(decimalPlaces, AxisUtil.precisionOf(maxValue));
        }
        if (!minAuto) {
            decimalPlaces = Math.max(decimalPlaces, AxisUtil.precisionOf(minValue2));
        }
        decimalPlaces = AxisUtil.clampInt(decimalPlaces, -maxDecimalPlaces, maxDecimalPlaces);
    }

    /**
     * Returns the first grid point from the snapped minimum that is not above maxValue. A step of
     * 0 returns minValue2 unchanged.
     */
    private double alignToStep(double step) {
        double value = minValue2;
        if (step != 0.0) {
            value = AxisUtil.roundToPlaces(decimalPlaces, value);
            int count = (int) Math.ceil((minValue2 - value) / step);
            // A negative count leaves the snapped minimum as it is. A grid point above maxValue
            // is also dropped.
            if (count >= 0) {
                double snapped = AxisUtil.roundToPlaces(decimalPlaces, count * step + value);
                if (!(snapped > maxValue)) {
                    value = snapped;
                }
            }
        }
        return value;
    }

    /**
     * Serial date offset units from the base. Days set DAY_OF_YEAR to offset - 1 after the
     * toUnitIndex call, months set MONTH to month + offset, and years set YEAR to year + offset. A
     * lenient Calendar rolls a month past 11 into later years: month 10 plus 3 gives February of
     * the next year.
     */
    private double computeDate(int offset, int unit, int year, int month) {
        if (unit == 0) {
            ColorUtil.toUnitIndex(2.0, unit);
            calendar.set(6, offset - 1);
        } else if (unit == 1) {
            ColorUtil.toUnitIndex(dateBase, dateUnit);
            calendar.set(2, month + offset);
        } else {
            calendar.set(1, year + offset);
        }
        return ColorUtil.toSerialDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
    }

    /**
     * Size across the axis of the larger of the two end labels, formatted with decimalPlaces;
     * computeScale divides the axis length by it.
     */
    private int compareRange(double low, double high) {
        Dimension size = new Dimension();
        measureLabel(size, high, decimalPlaces);
        measureLabel(size, low, decimalPlaces);
        return isHorizontal() ? size.height : size.width;
    }

    /**
     * Section alignment from -259 (major) or -258: values 0 to 3 map to themselves and 4 to 3, and
     * any other value leaves none. drawItems passes lineType 1 as major.
     */
    private AttributeArraySet createAlignStyle(WpEditView view, boolean major) {
        AttrStyleManager attributeStyleManager = view.getDocument().getAttributeStyleManager();
        AttributeArraySet set = new AttributeArraySet();
        int alignType;
        if (major) {
            alignType = getTickCount();
        } else {
            alignType = getMinorTickCount();
        }
        if (alignType == 0) {
            attributeStyleManager.setSectionAlignType(set, 0);
        } else if (alignType == 1) {
            attributeStyleManager.setSectionAlignType(set, 1);
        } else if (alignType == 2) {
            attributeStyleManager.setSectionAlignType(set, 2);
        } else if (alignType == 3) {
            attributeStyleManager.setSectionAlignType(set, 3);
        } else if (alignType == 4) {
            attributeStyleManager.setSectionAlignType(set, 3);
        }
        return set;
    }

    public int displayNum;
    boolean labelShowAll;
    private boolean sectionDisplay;

    /**
     * 根据最小值和最大值计算四组候选刻度，每组依次为间隔、刻度数、上限和下限
     *
     * @param ticks double[] 结果数组，每组占5个位置
     */
    private void drawValues(double min, double max, final boolean z, final double[] ticks) {
        // Called with the data maximum as min and the data minimum as max, so min > 0 && max < 0
        // means data spanning zero.
        double range;
        if (max == 0 && min == 0) {//容错处理
            min = 1;
        }
        int[] max_digit = new int[2];
        if (min > 0 && max < 0) {//正负组合
            // Spanning zero: each candidate rounds both ends outward from the enlarged span, and
            // the step count is the distance between them divided by the step.
            range = (min - max) / 11 / 0.826363636363636;
            max_digit[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(max_digit, range);
                range = AxisUtil.roundToPlaces(decimalPlaces, next);
                final double low = FormulaMath.roundUp(((max - min) / 0.952380555555556 + min) / range, 0.0) * range;
                final double high = FormulaMath.roundUp(((min - max) / 0.952380555555556 + max) / range, 0.0) * range;
                final double upper = AxisUtil.roundToPlaces(decimalPlaces, high);
                final double lower = AxisUtil.roundToPlaces(decimalPlaces, low);
                final int tickCount = (int) Math.round((upper - lower) / range);
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = upper;
                ticks[i * 5 + 3] = lower;
            }
            return;
        }
        // b marks non-positive data, laid out on magnitudes and negated and swapped when stored.
        boolean b = min <= 0 && max < 0;
        final double abs_maxValue = Math.abs(min);
        final double abs_minValu = Math.abs(max);
        final double larger = Math.max(abs_maxValue, abs_minValu);
        final double smaller = Math.min(abs_maxValue, abs_minValu);
        // Narrow band away from zero: the lower end moves below the band. Data 90..100 with a
        // candidate step of 2 gives low floor(85 / 2) * 2 = 84 and high ceil(16 /
        // 0.952380555555556 / 2) * 2 + 84 = 102, so 9 steps. Dashed axes use 9, 19 and 18 in place
        // of 6, 3 and 2.
        if (smaller >= 5 * larger / 6 && smaller != larger) {
            double upperAbs = Math.max(abs_maxValue, abs_minValu);
            double lowerAbs = Math.min(abs_maxValue, abs_minValu);
            range = (upperAbs - lowerAbs) / (isDashed() ? 9 : 6);
            final double factor = isDashed() ? 19 : 3;
            final double divisor = isDashed() ? 18 : 2;
            max_digit[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(max_digit, range);
                range = AxisUtil.roundToPlaces(decimalPlaces, next);
                final double low = FormulaMath.roundDown((factor * lowerAbs - upperAbs) / divisor / range, 0) * range;
                final double high = FormulaMath.roundUp((upperAbs - low) / 0.952380555555556 / range, 0) * range + low;
                final double upper = AxisUtil.roundToPlaces(decimalPlaces, high);
                final double lower = AxisUtil.roundToPlaces(decimalPlaces, low);
                final int tickCount = (int) Math.round((upper - lower) / range);
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = b ? -1 * lower : upper;
                ticks[i * 5 + 3] = b ? -1 * upper : lower;
            }
            return;
        }
        // Zero-based: the scale runs from 0 to the larger magnitude rounded up to the step,
        // enlarged unless z, and the precision follows each candidate step.
        if (smaller < 5 * larger / 6 || smaller == larger) {
            if (z) {
                range = larger / 10;
            } else {
                range = larger / 10 / 0.952380555555556;
            }
            max_digit[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(max_digit, range);
                final int digit = AxisUtil.precisionOf(next);
                range = AxisUtil.roundToPlaces(digit, next);
                final double upper = AxisUtil.roundToPlaces(digit,
                        z ? FormulaMath.roundUp(larger / range, 0) * range
                                : FormulaMath.roundUp(larger / 0.952380555555556 / range, 0) * range);
                final double lower = AxisUtil.roundToPlaces(digit, 0.0);
                final int tickCount = (int) Math.round(upper / range);
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = b ? -1 * lower : upper;
                ticks[i * 5 + 3] = b ? -1 * upper : lower;
            }
        }
    }

    /**
     * 按给定间隔计算刻度数和上限
     *
     * @param ticks     double[] 结果：间隔、刻度数、上限、下限
     * @param z         boolean 是否取反
     */
    private void drawTicks(final double max, final double min, final double[] ticks, final boolean z, final boolean justScale) {
        // Manual minimum and step: the step arrives as min and the data maximum as max. With
        // minValue2 0, step 10 and max 100, 100 / 0.952380555555556 / 10 is about 10.5, so 11
        // steps and maxValue 110; with justScale it is 10 steps and 100. A max at or below
        // minValue2 gets one step.
        int tickCount;
        if (max > minValue2) {
            if (justScale) {
                tickCount =
                        (int) FormulaMath.roundUp((max - minValue2) / min, 0);
            } else {
                tickCount =
                        (int) FormulaMath.roundUp((max - minValue2) / 0.952380555555556 / min, 0);
            }
        } else {
            tickCount = 1;
        }
        maxValue = minValue2 + tickCount * min;
        maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
        ticks[0] = min;
        ticks[1] = tickCount;
        ticks[2] = z ? -minValue2 : maxValue;
        ticks[3] = z ? -maxValue : minValue2;
    }

    /**
     * 计算四组候选的刻度间隔和刻度数
     *
     * @param max   double 最大值
     * @param ticks double[] 结果数组，每组占5个位置
     * @param z     boolean 是否取反
     */
    private void drawIndexes(final double max, final int[] nums, final double[] ticks, final boolean z, final boolean justScale) {
        // Manual minimum with automatic maximum and step: four candidates. When minValue2 is at or
        // above the data maximum the seed is a tenth of minValue2, or 0.1 over a span of 1 when it
        // is 0, and the maximum is minValue2 plus the steps covering that span. Otherwise the seed
        // is a tenth of the gap.
        if (minValue2 >= max) {
            double min;
            double range;
            if (minValue2 == 0) {
                range = 0.1;
                min = 1;
            } else {
                range = minValue2 / 10;
                min = minValue2;
            }
            nums[1] = (int) Math.round(Math.log10(range));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(nums, range);
                range = AxisUtil.roundToPlaces(decimalPlaces, next);
                final int tickCount = (int) FormulaMath.roundUp(min / range, 0);
                maxValue = minValue2 + tickCount * range;
                maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
                ticks[i * 5] = range;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = z ? -minValue2 : maxValue;
                ticks[i * 5 + 3] = z ? -maxValue : minValue2;
            }
        } else {
            double step;
            if (justScale) {
                step = (max - minValue2) / 10;
            } else {
                step = (max - minValue2) / 10 / 0.952380555555556;
            }
            nums[1] = (int) Math.round(Math.log10(step));
            for (int i = 0; i < 4; ++i) {
                final double next = nextTickValue(nums, step);
                step = AxisUtil.roundToPlaces(decimalPlaces, next);
                final int tickCount = (int) FormulaMath.roundUp((max - minValue2) / 0.952380555555556 / step, 0);
                maxValue = minValue2 + tickCount * step;
                maxValue = AxisUtil.roundToPlaces(decimalPlaces, maxValue);
                ticks[i * 5] = step;
                ticks[i * 5 + 1] = tickCount;
                ticks[i * 5 + 2] = z ? -minValue2 : maxValue;
                ticks[i * 5 + 3] = z ? -maxValue : minValue2;
            }
        }
    }

    /**
     * 沿各数据点方向绘制多边形网格线
     */
    private void drawLabel(final int axisIndex, final Graphics g, final int specialAxisOffset, final float lineWidth, final int lineStyle, final Color color, final int paintFlag, final boolean dpi, final int type, final float dx, final float dy) {
        // Polygon gridline at pixel specialAxisOffset: joins points at equal angles around the
        // corner point, at a radius of height minus that pixel and the axis offset. i runs from 1
        // to maxPointNum, and i % maxPointNum brings the last point back to angle 0 so the polygon
        // closes.
        final int maxPointNum = chart.getMaxPointNum();
        final int xRef = left + width;
        final int yRef = top + height;
        final int specialAxisOffset2 = specialAxisOffset + this.getAxisOffset();
        int previousX = xRef;
        int previousY = specialAxisOffset;
        for (int i = 1; i <= maxPointNum; ++i) {
            final int offsetX = (int) (Math.sin(6.283185307179586 / maxPointNum * (i % maxPointNum)) * (height - specialAxisOffset2));
            final int offsetY = (int) (Math.cos(3.141592653589793 - 6.283185307179586 / maxPointNum * (i % maxPointNum))
                    * (height - specialAxisOffset2));
            final int currentX = offsetX + xRef;
            final int currentY = offsetY + yRef;
            ColorUtil.drawStyledLine(chart.editHelper, -1, axisIndex, g, previousX, previousY, currentX, currentY, lineWidth, lineStyle, color, paintFlag, dpi, type, dx, dy);
            previousY = currentY;
            previousX = currentX;
        }
    }

    /**
     * 绘制刻度线
     */
    private void drawLabelLine(final Graphics g, final int previousX, final int n, final int lineStyle, final float lineWidth, final int paintFlag, final Color color, final int type, final int n2, int y, final int n3, final float dx, float dy, final boolean dpi, final int type2) {
        // Draws one minor tick mark at position n along the axis, across the line at previousX, n3
        // long. Bit 8 of n2 draws nothing, bits 9 and 10 draw one side each, and otherwise both
        // sides are drawn, each half ending one pixel short of n3 / 2. The bottom clamp is the
        // same as in drawAlignedLabels.
        if (isHorizontal()) {
            if (n * dy > y) {
                dy = 1.0F;
            } else {
                y = n;
            }
            if (!CellAttrUtil.hasBit(n2, 8)) {
                if (CellAttrUtil.hasBit(n2, 9)) {
                    if (isForward()) {
                        if (lineStyle == -1) {
                            ColorUtil.drawPlainLine(g, previousX, y, n3 / 2 + previousX - 1, y, dx, dy, type2);
                        } else {
                            ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, previousX, y, n3 / 2 + previousX - 1, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                        }
                    } else if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, previousX - n3 / 2 + 1, y, previousX, y, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, previousX - n3 / 2 + 1, y, previousX, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (CellAttrUtil.hasBit(n2, 10)) {
                    if (isForward()) {
                        if (lineStyle == -1) {
                            ColorUtil.drawPlainLine(g, previousX - n3 / 2 + 1, y, previousX, y, dx, dy, type2);
                        } else {
                            ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, previousX - n3 / 2 + 1, y, previousX, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                        }
                    } else if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, previousX, y, n3 / 2 + previousX - 1, y, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, previousX, y, n3 / 2 + previousX - 1, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (lineStyle == -1) {
                    ColorUtil.drawPlainLine(g, previousX - n3 / 2 + 1, y, n3 / 2 + previousX - 1, y, dx, dy, type2);
                } else {
                    ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, previousX - n3 / 2 + 1, y, n3 / 2 + previousX - 1, y, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                }
            }
        } else if (!CellAttrUtil.hasBit(n2, 8)) {
            if (CellAttrUtil.hasBit(n2, 9)) {
                if (isReversed()) {
                    if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, n, previousX, n, previousX - n3 / 2 + 1, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, n, previousX, n, previousX - n3 / 2 + 1, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (lineStyle == -1) {
                    ColorUtil.drawPlainLine(g, n, previousX, n, n3 / 2 + previousX - 1, dx, dy, type2);
                } else {
                    ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, n, previousX, n, n3 / 2 + previousX - 1, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                }
            } else if (CellAttrUtil.hasBit(n2, 10)) {
                if (isReversed()) {
                    if (lineStyle == -1) {
                        ColorUtil.drawPlainLine(g, n, n3 / 2 + previousX - 1, n, previousX, dx, dy, type2);
                    } else {
                        ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, n, n3 / 2 + previousX - 1, n, previousX, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                    }
                } else if (lineStyle == -1) {
                    ColorUtil.drawPlainLine(g, n, previousX - n3 / 2 + 1, n, previousX, dx, dy, type2);
                } else {
                    ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, n, previousX - n3 / 2 + 1, n, previousX, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
                }
            } else if (lineStyle == -1) {
                ColorUtil.drawPlainLine(g, n, previousX - n3 / 2 + 1, n, n3 / 2 + previousX - 1, dx, dy, type2);
            } else {
                ColorUtil.drawStyledLine(chart.editHelper, -1, lineStyle, g, n, previousX - n3 / 2 + 1, n, n3 / 2 + previousX - 1, lineWidth, paintFlag, color, type, dpi, type2, dx, dy);
            }
        }
    }

    /**
     * 按标签绘制网格线或刻度线
     */
    private void drawTicks2(final Graphics g, final boolean sign, final double left_xPoint, final double right_x_str, final boolean justScale, final int type, final float dx, final float dy) {
        final int lineAttr = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 71);
        final int paintFlag = CellAttrUtil.readSharedIntOrDefault(this.chart.editHelper, 268435487, lineAttr, -155);
        if (paintFlag == 1) {
            return;
        }
        final int lineStyle = CellAttrUtil.readSharedIntOrDefault(this.chart.editHelper, 268435487, lineAttr, -154);
        final float lineWidth = ColorUtil.getLineWidth(this.chart.editHelper, -1, lineAttr);
        final Color color = ColorUtil.getLineColor(this.chart.editHelper, -1, lineAttr, paintFlag);
        final double value = this.getCrossValue();
        final int labelCount = this.labels.size();
        final int labelStyle2 = this.getLabelStyle();
        if (labelStyle2 == 0) {
            if (labelCount < 1) {
                return;
            }
            final double tolerance = ColorUtil.unitScale(decimalPlaces);
            final double spacing = CellAttrUtil.lookupAttrTwo(this.chart.editHelper, this.chart.chartIndex, 131072, this.axisIndex, 29, -136);
            final int parentLineAttr = CellAttrUtil.findAttrIndex(this.chart.editHelper, this.chart.chartIndex, 131072, 1, 70);
            final int parentPaintFlag = CellAttrUtil.readSharedIntOrDefault(this.chart.editHelper, 268435487, parentLineAttr, -155);
            boolean b = true;
            // A line on the crossing pixel is skipped while the parent axis is visible and
            // painted, unless the chart is 3-D (isExtended, as the date-axis gridlines test it).
            // This branch checks the line attribute of axis 1,
            // and the label branch checks that of axis 0.
            if (this.parentAxis == null || !this.parentAxis.isAxisVisible() || parentPaintFlag == 1) {
                b = false;
            }
            final double end = tolerance + maxValue;
            for (double i = -scaleFactor2 / 2.0; i <= end; i += spacing) {
                final int x = this.valueToPixelDefault(i);
                if (!b || x != this.valueToPixelDefault(value) || this.isExtended()) {
                    if (sign) {
                        if (left_xPoint == Double.MAX_VALUE || (i >= left_xPoint && i <= right_x_str)) {
                            this.drawGridLine(lineAttr, g, i, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                        }
                    } else {
                        this.drawAxisLine(lineAttr, g, x, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                    }
                }
            }
        } else if (labelStyle2 == 1) {
            final int parentLineAttr = CellAttrUtil.findAttrIndex(this.chart.editHelper, this.chart.chartIndex, 131072, 0, 70);
            final int parentPaintFlag = CellAttrUtil.readSharedIntOrDefault(this.chart.editHelper, 268435487, parentLineAttr, -155);
            final boolean b2 = this.parentAxis != null && this.parentAxis.isAxisVisible() && parentPaintFlag != 1;
            for (int j = 0; j < labelCount; ++j) {
                final DataLabel dataLabel = this.labels.elementAt(j);
                final int x2 = this.valueToPixelDefault(dataLabel.value);
                if (!b2 || x2 != this.valueToPixelDefault(value) || this.isExtended()) {
                    if (sign) {
                        if (left_xPoint == Double.MAX_VALUE || (dataLabel.value >= left_xPoint && dataLabel.value <= right_x_str)) {
                            this.drawGridLine(lineAttr, g, dataLabel.value, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                        }
                    } else if (!this.chart.getScaledWidth()) {
                        // A radar chart (type 7, ChartView.getScaledWidth) draws its gridlines as
                        // polygons round the centre (drawLabel).
                        this.drawAxisLine(lineAttr, g, x2, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                    } else if (!this.isBarMode()) {
                        this.drawLabel(lineAttr, g, x2, lineWidth, lineStyle, color, paintFlag, justScale, type, dx, dy);
                    }
                }
            }
        } else {
            this.drawDateTicks(g, -1, 1, lineAttr, lineWidth, lineStyle, color, paintFlag, false, sign, justScale, type, dx, dy);
        }
    }

    /**
     * 按序列合并各分类的标签文本，生成标签
     *
     * @param sqlLabel     String[][] 后备标签
     * @param sqlLabel_str String[][] 标签
     */
    private void buildRowLabels(final String[][] sqlLabel, final String[][] sqlLabel_str) {
        final int length = sqlLabel_str.length;
        int length2 = sqlLabel_str[0].length;
        if (length2 - 1 > (int) maxValue) {
            length2 = (int) maxValue + 1;// 从0开始故加1
        }
        final int[][] array = new int[length][length2];
        for (int i = length - 1; i >= 0; --i) {
            if (sqlLabel_str[i] != null) {
                int j = 0;
                for (int k = 0; k < length2; ++k) {
                    String s = sqlLabel_str[i][k];
                    if (s == null) {
                        s = sqlLabel[i][k];
                    }
                    if (i > 0) {
                        if (s == null || s.length() == 0) {
                            array[i][k] = j;
                        } else {
                            array[i][k] = k;
                            j = k;
                        }
                    } else {
                        array[i][k] = k;
                    }
                }
            }
        }
        final StringBuffer stringBuffer = ColorUtil.sharedBuffer;
        for (int l = 0; l < length2; ++l) {
            stringBuffer.setLength(0);
            for (int n = length - 1; n >= 0; --n) {
                final int n2 = array[n][l];
                if (sqlLabel_str[n][n2] != null && sqlLabel_str[n][n2].length() > 0) {
                    stringBuffer.append(sqlLabel_str[n][n2]);
                    if (n > 0) {
                        stringBuffer.append(' ');
                    }
                }
            }
            final DataLabel dataLabel = new DataLabel();
            String text = stringBuffer.toString();

            if (text != null && !(text.endsWith("\r")) && !(text.endsWith("\n"))) {
                text += "\n";
            }
            dataLabel.setText3(text);
            dataLabel.setOwner(this);
            labels.addElement(dataLabel);
        }
    }

    /**
     * 求不小于最小值的第一个刻度位置
     */
    private double firstTickPosition(final double spacing) {
        final double aligned = alignToStep(spacing);
        final double distance = aligned - minValue2;
        return distance >= spacing ? aligned - Math.floor(distance / spacing) * spacing : aligned;
    }

    /**
     * 按主刻度间隔绘制网格线或刻度线
     *
     * @param aMax double 范围起点，Double.MAX_VALUE 表示不限
     * @param min  double 范围终点
     */
    private void drawGridLines(final Graphics g, final boolean justScale, final double aMax, final double min, final boolean sign, final int type, final float dx, final float dy) {
        double majorTickMarkSpacing;
        if (drawn) {
            majorTickMarkSpacing = minValue;
        } else {
            majorTickMarkSpacing = CellAttrUtil.getDoubleAttr(this.chart.editHelper, this.chart.chartIndex, 131072, this.axisIndex, 137);
        }
        final double d = majorTickMarkSpacing / 2.0;
        if (d < 0.0) {
            final double n = -d;
        }
        if (majorTickMarkSpacing <= 0) {
            return;
        }
        if ((maxValue - minValue2) / majorTickMarkSpacing > 500) {
            majorTickMarkSpacing = (maxValue - minValue2) / 500;
            if (majorTickMarkSpacing <= 0) {
                return;
            }
        }
        final int lineAttr = CellAttrUtil.findAttrIndex(this.chart.editHelper, this.chart.chartIndex, 131072, this.axisIndex, 71);
        final int paintFlag = CellAttrUtil.readSharedIntOrDefault(this.chart.editHelper, 268435487, lineAttr, -155);
        if (paintFlag == 1) {
            return;
        }
        final int lineStyle = CellAttrUtil.readSharedIntOrDefault(this.chart.editHelper, 268435487, lineAttr, -154);
        final float lineWidth = ColorUtil.getLineWidth(this.chart.editHelper, -1, lineAttr);
        final Color color = ColorUtil.getLineColor(this.chart.editHelper, -1, lineAttr, paintFlag);
        for (double n2 = this.firstTickPosition(majorTickMarkSpacing); n2 <= maxValue; n2 += majorTickMarkSpacing) {
            if (justScale) {
                if (aMax == Double.MAX_VALUE || (n2 >= aMax && n2 <= min)) {
                    this.drawGridLine(lineAttr, g, n2, lineWidth, lineStyle, color, paintFlag, sign, type, dx, dy);
                }
            } else {
                // 将图形刻度点值化为像素位置
                final int x = this.valueToPixelDefault(n2);
                // Radar charts (ChartView.getScaledWidth) draw polygon gridlines (drawLabel).
                if (!this.chart.getScaledWidth()) {
                    this.drawAxisLine(lineAttr, g, x, lineWidth, lineStyle, color, paintFlag, sign, type, dx, dy);
                } else if (!this.isBarMode()) {
                    this.drawLabel(lineAttr, g, x, lineWidth, lineStyle, color, paintFlag, sign, type, dx, dy);
                }
            }
        }
    }

    /**
     * 按标签间隔取各序列的标签文本，逐行合并生成标签
     *
     * @param sqlLabel     String[][] 后备标签
     * @param sqlLabel_str String[][] 标签
     */
    private void buildColumnLabels(final String[][] sqlLabel, final String[][] sqlLabel_str) {
        final int length = sqlLabel_str.length;// 序列数
        int length2 = sqlLabel_str[0].length;// 个数
        if (length2 - 1 > (int) maxValue) {//从0开始
            length2 = (int) maxValue + 1;
        }
        final StringBuffer stringBuffer = ColorUtil.sharedBuffer;
        for (int i = 0; i < length2; i = (int) (i + labelStep)) {
            stringBuffer.setLength(0);
            for (int j = 0; j < length; ++j) {
                if (sqlLabel_str[j][i] != null && sqlLabel_str[j][i].length() > 0) {
                    stringBuffer.append(sqlLabel_str[j][i]);
                    if (j < length - 1) {
                        stringBuffer.append('\n');
                    }
                }
            }
            final DataLabel dataLabel = new DataLabel();
            dataLabel.setValue(i);
            String text = stringBuffer.toString();
            if (text != null && !(text.endsWith("\r")) && !(text.endsWith("\n"))) {
                text += "\n";
            }
            dataLabel.setText3(text);
            dataLabel.setOwner(this);
            labels.addElement(dataLabel);
        }
    }

    /**
     * 绘制纵向坐标轴线
     *
     * @return boolean 是否已绘制
     */
    private boolean drawVerticalAxis(final Graphics g, final boolean justScale, final int type, final float dx, final float dy) {
        final int height = this.height;
        final int top = this.top;
        final int labelOffset = this.getLabelOffset();
        final boolean b = this.labelStyle == 5 || this.labelStyle == 4;
        if (b && (labelOffset > this.chart.getChartArea().getPlotBounds().x + this.chart.getChartArea().getPlotBounds().width || labelOffset < this.chart.getChartArea().getPlotBounds().x)) {
            return false;
        }
        final int lineAttr = CellAttrUtil.findAttrIndex(this.chart.editHelper, this.chart.chartIndex, 131072, this.axisIndex, 70);
        if (lineAttr == -1) {
            ColorUtil.drawPlainLine(g, labelOffset, top, labelOffset, top + height, dx, dy, type);
        } else {
            ColorUtil.drawAttrLine(this.chart.editHelper, lineAttr, g, labelOffset, top, labelOffset, top + height, justScale, type, dx, dy);
        }
        // The mirror line sits at the sibling axis's upper bound: an extended inner axis repeats
        // its line there, as it repeats its marks.
        if (this.isExtended() && this.isInnerAxis()) {
            final int valueToPixelDefault = this.siblingAxis.valueToPixelDefault(this.siblingAxis.getUpperBound());
            if (lineAttr == -1) {
                ColorUtil.drawPlainLine(g, valueToPixelDefault, top, valueToPixelDefault, top + height, dx, dy, type);
            } else {
                ColorUtil.drawAttrLine(this.chart.editHelper, lineAttr, g, valueToPixelDefault, top, valueToPixelDefault, top + height, justScale, type, dx, dy);
            }
        }
        // The tick marks along the line (the five-argument drawGridLines draws the -189 marks).
        this.drawGridLines(g, justScale, type, dx, dy);
        return true;
    }

    /**
     * 绘制横向坐标轴线，超出绘图区底部时按底部绘制
     *
     * @return boolean 是否已绘制
     */
    private boolean drawHorizontalAxis(final Graphics g, final boolean justScale, final int type, final float dx, final float dy) {
        final int width = this.width;
        final int left = this.left;
        int labelOffset = this.getLabelOffset();
        final Rectangle t = this.chart.getChartArea().getPlotBounds();
        final boolean b = this.labelStyle == 5 || this.labelStyle == 4;
        if (b && (labelOffset > t.y + t.height || labelOffset < t.y)) {
            return false;
        }
        final int lineAttr = CellAttrUtil.findAttrIndex(this.chart.editHelper, this.chart.chartIndex, 131072, this.axisIndex, 70);
        final int y = t.y;
        final float bottom = (t.height + y) * dy;
        float lineDy;
        if (labelOffset * dy > bottom) {
            labelOffset = (int) bottom;
            lineDy = 1.0F;
        } else {
            lineDy = dy;
        }
        if (lineAttr == -1) {
            ColorUtil.drawPlainLine(g, left, labelOffset, left + width, labelOffset, dx, lineDy, type);
        } else {
            ColorUtil.drawAttrLine(this.chart.editHelper, lineAttr, g, left, labelOffset, left + width, labelOffset, justScale, type, dx, lineDy);
        }
        if (this.isExtended() && this.isInnerAxis()) {
            int siblingPos = this.siblingAxis.valueToPixelDefault(this.siblingAxis.getUpperBound());
            float siblingDy;
            if (siblingPos * dy > bottom) {
                siblingPos = (int) bottom;
                siblingDy = 1.0F;
            } else {
                siblingDy = dy;
            }
            if (lineAttr == -1) {
                ColorUtil.drawPlainLine(g, left, siblingPos, left + width, siblingPos, dx, siblingDy, type);
            } else {
                ColorUtil.drawAttrLine(this.chart.editHelper, lineAttr, g, left, siblingPos, left + width, siblingPos, justScale, type, dx, siblingDy);
            }
        }
        // The tick marks along the line (the five-argument drawGridLines draws the -189 marks).
        this.drawGridLines(g, justScale, type, dx, dy);
        return true;
    }








	// Picks a label step for the current time unit; may switch the unit to months or years.
	private int getTickIndex(int value) {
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
		if (!isLabelsOverlapping()) {
			return;
		}

		int e2 = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
			131072, axisIndex, -189);
		if (CellAttrUtil.hasBit(e2, 4) && CellAttrUtil.hasBit(e2, 8)) {
			return;
		}

		int index = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
			131072, axisIndex, 70);
		int s = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435487,
			index, -155);
		int t = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435487,
			index, -154);
		float p = ColorUtil.getLineWidth(chart.editHelper, -1, index);
		Color color = ColorUtil.getLineColor(chart.editHelper, -1, index, s);
		int type = getTickMarkType();

		if (type == 2) {
			drawDateTicks(g, e2, 3, index, p, t, color, s, false, false,
				needDrawFillArea, fill, unitx, unity);
		}
		else {
			double _f = ColorUtil.unitScale(decimalPlaces);
			double i = Math.abs(lastStep);
			if (type == 0) {
				i = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex,
					131072, this.axisIndex, 29, -136);
			}

			if (i <= 0 || i <= _f) {
				return;
			}

			// limit the number of ticks to 500
			if ((maxValue - minValue2) / i > 500) {
				i = (maxValue - minValue2) / 500;
				if (i <= 0) {
					return;
				}
			}

			boolean isTimeAxis = chart.getChartArea().isTimeAxis(0);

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

			double r2 = type == 0 ? r - scaleFactor2 / 2 : r;

			if (maxValue / i > 100000) {
				return;
			}

			Rectangle areaRect = chart.getChartArea().getPlotBounds();
			float drawAreaEndX = (areaRect.height + areaRect.y) * unity;
			int currentLabelHeight = labelHeight;
			float tickUnity;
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
				int temp3 = (CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex,
					131072, this.axisIndex, 29, -140) & 0x08) >> 3;
				if (temp3 == 1) {
					i /= 5;
				}
				else {
					i = CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex,
						131072, this.axisIndex, 138);
				}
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

				if (!CellAttrUtil.hasBit(e2, 8) && type == 1) {
					double step;
					int temp3 = (CellAttrUtil.lookupAttrTwo(chart.editHelper,
						chart.chartIndex, 131072, this.axisIndex, 29, -140) & 0x08) >> 3;
					if (temp3 == 1) {
						step = i / 5;
					}
					else {
						step = CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex,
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
		int nPointCount = this.chart.getMaxPointNum();
		int nRadius = height;
		int centerX = left + width;
		int centerY = top + height;
		int index = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
			131072, axisIndex, 70);
		int s = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435487,
			index, -155);
		int t = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435487,
			index, -154);
		float p = ColorUtil.getLineWidth(chart.editHelper, -1, index);
		Color color = ColorUtil.getLineColor(chart.editHelper, -1, index, s);
		boolean drawMajorGrid = !CellAttrUtil.hasBit(
			CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
				131072, axisIndex, -189), 4);
		boolean drawMinorGrid = !CellAttrUtil.hasBit(
			CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
				131072, axisIndex, -189), 8);
		boolean drawAsGrid = isLabelsOnLeft() || isOverlapping();
		boolean isTickMarksOverlaped = isOverlapping();
		double _f = ColorUtil.unitScale(decimalPlaces);
		int offset = getAxisOffset();
		double r5 = lastStep;
		double i5 = lastStep / 5;

		if (!CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(chart.editHelper,
			chart.chartIndex, 131072, this.axisIndex, 29, -140), 3)) {
			i5 = CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex,
				131072, this.axisIndex, 138);
		}
		for (int i = 0; i < nPointCount; i++) {
			// spoke from the center to the outer point
			int nX1 = (int) (nRadius * Math.sin(2 * Math.PI / nPointCount * i));
			int nY1 = (int) (nRadius
				* Math.cos(Math.PI - 2 * Math.PI / nPointCount * i));
			ColorUtil.drawStyledLine(
				chart.editHelper,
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
					int radius = nRadius - (valueToPixelDefault(d5Temp) + offset);
					int offsetX = (int) (Math.sin(temp3) * radius) + centerX;
					int offsetY = (int) (Math.cos(Math.PI - temp3) * radius) + centerY;
					double dx = 5 * Math.cos(temp3);
					double dy = 5 * Math.sin(temp3);
					ColorUtil.drawStyledLine(
						chart.editHelper,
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
					ColorUtil.drawStyledLine(
						chart.editHelper,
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
			chart.editHelper.getParent());

		CharFormat charFormat = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(
			typeofFontAttr,
			chart.editHelper.getParent().getEditor(),
			ChartRenderer.textContext));

		CompositeFontMetrics fontMetric = ColorUtil.getFontMetrics(
			typeofFontAttr,
			chart.editHelper);
		labels = new Vector<DataLabel>();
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
			if (num != null && !num.startsWith("#")) {
				num = num.concat("\n");
				DataLabel dl = (axisType == 0) ? (new DataLabel(
					baseValue2,
					num,
					this)) : (new DataLabel(0.0, num, this));
				boolean b = result.getFormatColor() != null &&
						result.getFormatColor().equals(Color.RED);
				dl.setHighlighted(b);
				labels.addElement(dl);
			}
		}
		else {
			int timeStepTemp;
			int timeGap;
			timeGap = (int) (maxValue - scaleFactor2 / 2 - (minValue2 + scaleFactor2 / 2));
			if (timeGap <= 0) {
				timeGap = 1;
			}
			if (orientationChanged) {
				timeStepTemp = (int) this.labelStep;
			}
			else if (autoLabel) {
				int size = isHorizontal() ? getHeight() : getWidth(); // the axis length (an isHorizontal axis is the vertical strip)
				int height = fontMetric.getHeight();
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
				start = ColorUtil.toUnitIndex(baseValue2, timeUnit) + 1;
				int temp1 = calendar.get(Calendar.YEAR);
				int temp2 = ColorUtil.toUnitIndex(endDate, timeUnit) + 1;
				start = temp2 + 12 * (calendar.get(Calendar.YEAR) - temp1) - start;
				end = 0;
			}
			else {
				start = ColorUtil.toUnitIndex(baseValue2, timeUnit);
				end = ColorUtil.toUnitIndex(endDate, timeUnit);
				end = end - start;
				start = end;
				end = 0;
			}
			Calendar calendar1 = ColorUtil.getCalendar();
			ColorUtil.toUnitIndex(baseValue2, axisType);
			int temp1 = calendar1.get(Calendar.YEAR);
			int temp2 = calendar1.get(Calendar.MONTH);
			int temp3;
			double tempDate = endDate;
			for (int i = end; i <= start; i += timeStepTemp) {
				if (timeUnit == 0) {
					ColorUtil.toUnitIndex(2.0d, timeUnit);
					calendar1.set(Calendar.DAY_OF_YEAR, i - 1);
				}
				else if (timeUnit == 1) {
					ColorUtil.toUnitIndex(baseValue2, axisType);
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
				double serial = ColorUtil.toSerialDate(temp3, temp4, temp5);
				double d;
				if (serial > this.endDate) {
					i = start + 1;
					continue;
				}
				if (timeUnit != axisType) {
					if (axisType == 0) {
						tempDate = serial;
					}
					else {
						int temp = ColorUtil.toUnitIndex(serial, axisType) + 1;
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
					num = num.concat("\n");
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
		int key = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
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
		if (isMultiLevel()) {
			if (axisIndex == 0 || axisIndex == 2) {
				return 0;
			}
			return 3;
		}

		if (axisIndex == 4) {
			return 3;
		}
		int key = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
			131072, axisIndex, -189);
		int result;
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
		int key = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
			131072, axisIndex, -188);
		return key;
	}

	public boolean isHorizontalStart() {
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

    private int layoutIndex;
    private int autoLabelAngle;
    private int baseUnit;
    private boolean autoBaseUnit;
    public int lineSpacing;
    protected int baseOffset;
    private boolean crossAtMin = true;
    private boolean absolutePosition = true;
    public int defaultLabelMode = 0;
    private int labelAlign = 3;
    public int labelSpacing = 8;

    public void loadScaleSettings() {
        int flags;
        int style = getAxisType();

        maxValue = dataRange == null ? 100.0 : dataRange.max;
        minValue2 = dataRange == null ? 0.0 : dataRange.min;

        if (style == 1) {
            if (isBold()) {
                if (maxValue == 0.0 && minValue2 == 0.0) {
                    maxValue = 1.0;
                }
            } else {
                if (maxValue == 0.0 && minValue2 == 0.0) {
                    maxValue = 1.0;
                } else if (maxValue == minValue2) {
                    minValue2 = 0.0;
                }
            }

            flags = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -140);
            showFirstLabel = CellAttrUtil.hasBit(flags, 1);
            showLastLabel = CellAttrUtil.hasBit(flags, 0);
            showStep = CellAttrUtil.hasBit(flags, 2);
            crossAtMin = CellAttrUtil.hasBit(flags, 4);

            maxValue = showFirstLabel ? maxValue : CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex, 131072, axisIndex, 136);
            minValue2 = showLastLabel ? minValue2 : CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex, 131072, axisIndex, 135);
            crossValue = crossAtMin ? minValue2 : CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex, 131072, axisIndex, 139);
            labelStep = !showStep ? CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex, 131072, axisIndex, 137) : 0;
            minAuto = showLastLabel;
            maxAuto = showFirstLabel;
            labelOnTick = showStep;
            autoLabel = showStep;
            autoCrossValue = crossAtMin;
            autoMin = showStep;
        } else if (style != 0 && style != 3) {
            flags = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -140);

            minAuto = CellAttrUtil.hasBit(flags, 10);
            maxAuto = CellAttrUtil.hasBit(flags, 11);
            autoBaseUnit = CellAttrUtil.hasBit(flags, 12);
            autoLabel = CellAttrUtil.hasBit(flags, 13);
            labelOnTick = autoLabel;
            autoStepFlag = CellAttrUtil.hasBit(flags, 14);
            autoCrossValue = CellAttrUtil.hasBit(flags, 15);

            crossValue = minValue2;
            baseUnit = 0;
            timeUnit = 0;
            maxDateUnit = 0;
            labelStep = 1;
            labelCount2 = 1;

            if (!minAuto) {
                minValue2 = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -468);
                if (minValue2 < 0) {
                    minValue2 = dataRange == null ? 0.0 : dataRange.min;
                }
            }

            if (!maxAuto) {
                maxValue = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -469);
                if (maxValue < 0) {
                    maxValue = dataRange == null ? 100.0 : dataRange.max;
                }
            }

            if (!autoBaseUnit) {
                baseUnit = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -470);
                if (baseUnit < 0) {
                    baseUnit = 0;
                }
            }

            if (!autoLabel) {
                labelStep = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -472);
                if (labelStep <= 0) {
                    labelStep = 1;
                }

                lastStep = labelStep;
                timeUnit = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -471);
                if (timeUnit < 0) {
                    timeUnit = 0;
                }
            }

            if (!autoStepFlag) {
                labelCount2 = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -474);
                maxDateUnit = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -473);
                if (labelCount2 <= 0) {
                    labelCount2 = 1;
                }
                if (maxDateUnit < 0) {
                    maxDateUnit = 0;
                }
            }

            if (!autoCrossValue) {
                crossValue = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -475);
            }
        } else {
            crossValue = CellAttrUtil.getGroupFloat(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -137) - 1.0F;
            autoCrossValue = false;
            minAuto = true;
            maxAuto = true;
            autoLabel = false;
            labelOnTick = false;
        }
    }

    public void updateAlignment() {
        if (!isBarMode() && !isHidden()) {
            if (isCentered2())
                labelAlign = 5;
            else {
                labelMode = parentAxis != null
                        ? CellAttrUtil.hasBit(
                        CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, parentAxis.axisIndex, 29, -140), 8) ?
                        2 : defaultLabelMode
                        : defaultLabelMode;
                if (labelMode == 0) {
                    labelMode = 1;
                }

                // The labels go to the high side (4: right of the line at the strip's left edge;
                // 3: above the line at its bottom, as getLabelOffset and layoutLabel read them)
                // only for the high label position (isHorizontalStart/isVerticalStart, style 1);
                // low and next to the axis put them outside the plot's low edges (5 and 1).
                // isCentered2 is false in this branch.
                if (isHorizontal()) {
                    labelAlign = isHorizontalStart() ? 4 : 5;
                } else {
                    labelAlign = isVerticalStart() ? 3 : 1;
                }
            }
        }
    }

    public void clipLabels() {
        if (autoLayout && labelMode != 1 && labelMode != 2 && siblingAxis != null) {
            Rectangle region = chart.getChartArea().getPlotBounds();
            Rectangle viewRegion = chart.getChartArea().getOuterBounds();
            int pixel;
            int diff;
            if (isHorizontal()) {
                if (labelMode == 4)
                    pixel = siblingAxis.valueToPixelDefault(anchorValue);
                else {
                    pixel = siblingAxis.valueToPixelDefault(siblingAxis.crossValue);
                }
                if (pixel >= siblingAxis.getLeft() && pixel <= siblingAxis.getLeft() + siblingAxis.getWidth()) {
                    if (pixel < barWidth) {
                        if (!chart.getChartArea().isManualLayout()) {
                            diff = barWidth - pixel;
                            region.width -= diff;
                            region.x += diff;
                        }

                        setSize(barWidth, getHeight());
                    } else if (viewRegion.width - pixel < barWidth) {
                        if (!chart.getChartArea().isManualLayout()) {
                            diff = barWidth - (viewRegion.width - pixel);
                            region.width -= diff;
                        }

                        setSize(barWidth, getHeight());
                    }
                }
            } else {
                if (labelMode == 4)
                    pixel = siblingAxis.valueToPixelDefault(anchorValue);
                else {
                    pixel = siblingAxis.valueToPixelDefault(siblingAxis.crossValue);
                }
                if (pixel >= siblingAxis.getTop() && pixel <= siblingAxis.getTop() + siblingAxis.getHeight()) {
                    if (viewRegion.height - pixel < barWidth) {
                        if (!chart.getChartArea().isManualLayout()) {
                            diff = barWidth - (viewRegion.height - pixel);
                            region.height -= diff;
                        }

                        setSize(getWidth(), barWidth);
                    } else if (pixel < barWidth) {
                        if (!chart.getChartArea().isManualLayout()) {
                            diff = barWidth - pixel;
                            region.height -= diff;
                            region.y += diff;
                        }

                        setSize(getWidth(), barWidth);
                    }
                }
            }
        }
    }

    public void positionLabels() {
        if (!isCentered2() && !isHidden()) {
            siblingAxis = parentAxis;
            if (siblingAxis != null) {
                double interval = siblingAxis.getInterval();
                int pixel = siblingAxis.valueToPixelDefault(interval);
                if (isHorizontal()) {
                    if (labelAlign == 4) {
                        setOrigin(pixel, getTop());
                    } else {
                        setOrigin(pixel - getWidth(), getTop());
                    }
                } else if (labelAlign == 3) {
                    setOrigin(getLeft(), pixel - getHeight());
                } else {
                    setOrigin(getLeft(), pixel);
                }
            }
        }
    }

    public void buildLabels() {
        if (!isHidden() && (axisIndex != 2 && axisIndex != 3 || isEnabled())) {
            int type = getAxisType();
            if (type == 0) {
                int attrId = axisIndex != 0 && axisIndex != 1 ? 59 : 58;
                if (isCentered2() && isBarMode() && CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 196608, attrId, -460) == 0) {
                    if (labels != null) {
                        labels.clear();
                    }

                } else {
                    labels = new Vector();
                    String[][] category = chart.getCategoryLabels();
                    String[][] labelText = chart.getFormatCategoryLabels();
                    if (category != null && labelText != null) {
                        int count = category[0].length;
                        if (count > 0) {
                            boolean autoStep = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -140), 5);
                            int labelInterval = autoStep ? 1 : CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -139);
                            labelStep = labelInterval;
                            if (dirty) {
                                buildColumnLabels(category, labelText);
                            } else {
                                if (count - 1 > (int) maxValue) {
                                    count = (int) maxValue + 1;
                                }

                                updateNumberFormat();
                                int fontId = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 10);
                                if (fontId == -1) {
                                    fontId = CellAttrUtil.rowCount(chart.editHelper);
                                }

                                CompositeFont font = TextFontCache.getFontSetById(fontId, chart.editHelper.getParent());
                                colSpan = 1;
                                if (autoStep && !isCentered2()) {
                                    CompositeFontMetrics metrics = ColorUtil.getFontMetrics(fontId, chart.editHelper);
                                    int baseWidth = metrics.charWidth('m');
                                    int extent = isHorizontal() ? getHeight() : getWidth();
                                    // Thin out the labels when they do not fit along the axis
                                    if (extent / count < baseWidth) {
                                        int capacity = extent / baseWidth;
                                        int div = count / (capacity == 0 ? 1 : capacity);
                                        labelInterval = div == 0 ? 1 : div;
                                    }
                                }

                                labelStep = labelInterval;

                                for (int i = 0; i < count; i += labelInterval) {
                                    if (category[0][i] != null) {
                                        DataLabel label = new DataLabel();
                                        label.setValue(i);
                                        String text;
                                        if (!chart.hasSeriesData()) {
                                            NumberResult numberResult = ENumberFormat.getNumberResult(3, category[0][i], formatIndex, formatCode, font, 5000, false);
                                            text = numberResult.getCellString();
                                            if (text == null || text.startsWith("#")) {
                                                continue;
                                            }

                                            text = text.trim();
                                            if (!text.endsWith("\r") && !text.endsWith("\n")) {
                                                text = text.concat("\n");
                                            }

                                            label.setText3(text);
                                            label.setOwner(this);
                                            label.setHighlighted(numberResult.getFormatColor() != null && numberResult.getFormatColor().equals(Color.RED));
                                        } else {
                                            text = labelText[0][i];
                                            if (text == null) {
                                                text = category[0][i];
                                            }

                                            if (!text.endsWith("\r") && !text.endsWith("\n")) {
                                                text = text.concat("\n");
                                            }

                                            label.setText3(text);
                                            label.setOwner(this);
                                        }

                                        labels.addElement(label);
                                    }
                                }

                            }
                        }
                    }
                }
            } else if (type == 1) {
                labels = new Vector();
                int places = decimalPlaces;
                double intervalToUse = labelStep;
                double labelSize = ColorUtil.unitScale(places);
                if (!(intervalToUse <= 0.0)) {
                    // At most 500 value labels
                    if ((maxValue - minValue2) / intervalToUse > 500.0) {
                        intervalToUse = (maxValue - minValue2) / 500.0;
                        if (intervalToUse <= 0.0) {
                            return;
                        }
                    }

                    updateNumberFormat();
                    int fontId = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 10);
                    if (fontId == -1) {
                        fontId = CellAttrUtil.rowCount(chart.editHelper);
                    }

                    CompositeFont font = TextFontCache.getFontSetById(fontId, chart.editHelper.getParent());
                    CharFormat format = ColorUtil.toCharFormat(AttrStyleHelper.applyHeadingDoc(fontId, chart.editHelper.getParent().getEditor(), ChartRenderer.textContext));
                    double magnitude;
                    if (!isBold() || isItalic()) {
                        if (!isBold()) {
                            int paragraphIndex = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -138);
                            if (paragraphIndex > 9) {
                                paragraphIndex = 9;
                            } else if (paragraphIndex < 0) {
                                paragraphIndex = 0;
                            }

                            magnitude = ChartRenderer.scaleFactors[paragraphIndex];
                        } else {
                            magnitude = 1.0;
                        }
                    } else {
                        magnitude = 100.0;
                    }


                    double tempStep = alignToStep(intervalToUse);
                    double epsilon = Math.min(Math.abs(tempStep), intervalToUse) * 1.0E-15;

                    int count = 0;
                    for (double i = tempStep; i <= maxValue + labelSize; i = tempStep + count * intervalToUse) {
                        double value = Math.abs(i) < epsilon ? 0.0 : i;
                        DataLabel label = new DataLabel(this, value, places);
                        NumberResult numberResult = ENumberFormat.getChartNumberResult(formatIndex, label.value / magnitude, formatCode, font, format, 5000, false);
                        String labelString = numberResult.getCellString();
                        if (labelString != null && !labelString.startsWith("#")) {
                            label.setText3(labelString.trim().concat("\n"));
                            label.setHighlighted(numberResult.getFormatColor() != null && numberResult.getFormatColor().equals(Color.RED));
                            labels.addElement(label);
                        }

                        ++count;
                    }

                }
            } else if (type == 2) {
                buildLabels(false);
            } else {
                int[] rowIndexes = CellAttrUtil.getRowIndexes(chart.editHelper, chart.chartIndex, 0);
                if (rowIndexes != null && rowIndexes.length != 0) {
                    labelStep = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -140), 5) ? 1
                            : CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -139);
                    colSpan = 1;
                    labels = new Vector();
                    updateNumberFormat();
                    int fontId = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 10);
                    CompositeFont font = TextFontCache.getFontSetById(fontId == -1 ? CellAttrUtil.rowCount(chart.editHelper) : fontId, chart.editHelper.getParent());
                    int length = rowIndexes.length;
                    for (int i = 0; i < length; i = (int) (i + labelStep)) {
                        DataLabel label = new DataLabel();
                        label.setOwner(this);
                        label.setValue(i);
                        // The series (depth) axis labels are the series names, read as the legend reads them.
                        NumberResult numberResult = ENumberFormat.getNumberResult(3, chart.resolveSeriesName(rowIndexes[i], 0, false, true), formatIndex, formatCode, font, 5000, false);
                        if (numberResult != null) {
                            String text = numberResult.getCellString();
                            if (text != null && !text.startsWith("#")) {
                                text = text.trim();
                                if (!text.endsWith("\r") && !text.endsWith("\n")) {
                                    text = text.concat("\n");
                                }

                                label.setText3(text);
                                labels.addElement(label);
                            }
                        }
                    }

                }
            }
        } else if (labels != null) {
            labels.clear();
            if (isHorizontal())
                width = 0;
            else {
                height = 0;
            }
        }
    }

    public void refreshLabels() {
        setVisible2(false);
    }

    public int getLabelMode() {
        int result = 1;

        if (parentAxis == null || !parentAxis.autoScale) {
            result = labelMode;
        } else {
            if (labelMode == 1) {
                result = 2;
            }
        }
        return result;
    }

    public int getLabelOffset() {
        int offst = isHorizontal() ?
                (labelAlign == 5 ? left + width :
                    (labelAlign == 4 ? left :
                            (left + width / 2)))
                :
                (labelAlign == 3 ? top + height :
                        (labelAlign == 1 ? top :
                                (top + height / 2)));
        return offst;
    }

    public void updateScaleFactors() {
        int size = Math.max(getAxisSize(), 1);
        int offset = getAxisOffset();
        double min = minValue2;
        double max = maxValue;
        double interval = ColorUtil.unitScale(decimalPlaces);

        if (autoScale) {
            size = -size;
        }

        if (Math.abs(max - min) < Math.min(1.0E-8, interval)) {
            scaleFactor = 1.0;
            lowerBound = 0.0;
        } else {
            scaleFactor = size / (max - min);
            if (size < 0) {
                lowerBound = offset - scaleFactor * max;
            } else {
                lowerBound = offset - min * scaleFactor;
            }
        }
    }

    public void layoutLabels() {
        int labelsLength;
        int offset;
        int labelTwist;

        if (autoLayout && !isHidden()) {
            if (isBarMode())
                layoutRadialLabels();
            else {
                labelTwist = getLabelAngle();
                boolean horizontal = isHorizontal();
                labelsLength = labels.size();
                if (labelsLength <= 0) {
                    return;
                }

                if (labelsLength > 1) {
                    offset = labelsLength - 1;
                } else {
                    offset = labelsLength;
                }


                int labelStyle2 = getLabelStyle();
                int lastMatch = 0;
                if (labelStyle2 == 1) {
                    lastMatch = siblingAxis.valueToPixelDefault(siblingAxis.getLowerBound());
                } else if (labelStyle2 == 2) {
                    lastMatch = siblingAxis.valueToPixelDefault(siblingAxis.getUpperBound());
                }

                DataLabel label;
                if (!isMultiLevel()) {
                    int maxWidth = 0;
                    if (horizontal) {
                        if (getAxisType() == 1) {
                            maxWidth = chart.getChartArea().getPlotBounds().height / offset;
                        } else {
                            maxWidth = chart.getChartArea().getPlotBounds().height;
                        }
                    }

                    // Labels of a vertical axis standing at the far end (the twin of the
                    // horizontal axis' labelMode 2 test below) turn the other way.
                    boolean mirrored = isVerticalEnd();


                    for (int i = 0; i < labelsLength; ++i) {
                        label = labels.elementAt(i);
                        int pos = valueToPixelDefault(label.value);
                        if (horizontal && (labelTwist < 0 && labelTwist > -90 && labelMode != 2 || labelTwist > 0 && labelTwist < 90 && labelMode == 2)) {
                            pos -= label.getHeight();
                        } else if (!horizontal && (labelTwist > 0 && labelTwist < 90 && mirrored || labelTwist < 0 && labelTwist > -90 && !mirrored)) {
                            pos -= label.getWidth();
                        } else if (labelTwist == 0 || labelTwist == 90 || labelTwist == -90) {
                            pos -= horizontal ? (label.getHeight() > maxWidth ? maxWidth / 2 : label.getHeight() / 2) : label.getWidth() / 2;
                        }

                        layoutLabel(label, pos, lastMatch, labelStyle2, 0);
                    }

                    return;
                }

                String[][] labelText = chart.getFormatCategoryLabels();
                int length = labelText[0].length;
                if (length - 1 > (int) maxValue) {
                    length = (int) maxValue + 1;
                }
                if (length > 1) {
                    int lastIndex = length - 1;
                }

                CompositeFontMetrics fm = ColorUtil.getFontMetrics(measureWidth(true), chart.editHelper);
                int visibleCount = countVisibleLevels();
                int rowLength = labelText[0].length;
                int column = 0;
                int level = visibleCount - 1;
                int y = (fm.getHeight() + labelSpacing / 2 + lineSpacing) * (level - 1) + baseOffset;
                int total = labels.size();

                // Outer levels first, each level one row further in; the last row holds the innermost labels
                int index;
                for (index = 0; index < total - length; ++index) {
                    if (column == rowLength) {
                        column = 0;
                        if (--level > 0) {
                            int rowOffset = (fm.getHeight() + labelSpacing / 2 + lineSpacing) * (level - 1);
                            y = baseOffset + rowOffset;
                            column = 0;
                        }
                    }

                    ++column;
                    label = labels.elementAt(index);
                    layoutLabel(label, valueToPixelDefault(label.value) - (horizontal ? label.getHeight() / 2 : label.getWidth() / 2), lastMatch, labelStyle2, y);
                }

                for (index = total - length; index < total; ++index) {
                    label = labels.elementAt(index);
                    layoutLabel(label, valueToPixelDefault(label.value) - (horizontal ? label.getHeight() / 2 : label.getWidth() / 2), lastMatch, labelStyle2, 0);
                }

            }
        }
    }

    public void adjustLabels() {
        if (autoLayout && labels != null && !isBarMode() && !isHidden() && labels.size() >= 1 && getAxisType() != 1 && !isMultiLevel()) {
            fitLabels();
        }
    }

    public int getLabelAngle() {
        return CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -256) == 0 ?
                (CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -149) == 1 ? autoLabelAngle
                        : CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -255))
                : 0;
    }

    /** Where the dividers between the label levels start: the innermost level's extent plus barWidth. */
    public int getCount() {
        return count;
    }

    public int getTickCount() {
        return CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -259);
    }

    public int getMinorTickCount() {
        return CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -258);
    }

    /** The date axis' base unit as the scale settles it (0 days, 1 months, 2 years; -470). */
    public int getBaseUnit() {
        return baseUnit;
    }

    public void release() {
        parentAxis = siblingAxis = null;
        dataRange = null;
        chart = null;
        formatCode = null;
        if (labels != null) {
            int i = 0;
            for (int len = labels.size(); i < len; ++i)
                labels.get(i).release();
            labels.clear();
            labels = null;
        }

    }

    public String getLabelPrefix() {
        String prefix;
        switch (baseUnit) {
            case 1:
                prefix = ChartStrings.monthFormat;
                break;
            case 2:
                prefix = ChartStrings.yearFormat;
                break;
            default:
                prefix = ChartStrings.dayFormat;
        }

        return prefix;
    }

    public int getCachedSize() {
        return (int) baseValue2;
    }

    public double getBaseValue(boolean majorFlag) {
        double result;
        if (parentAxis == null) {
            result = 0.0;
        } else {
            int type = getAxisType();
            result = parentAxis.labelMode == 2
                    ? (isExtended()
                    ? (!isInnerAxis()
                    ? minValue2
                    : (isReversed() ? maxValue : minValue2))
                    : maxValue)
                    : (isExtended()
                    ? (!isInnerAxis()
                    ? (majorFlag
                    ? (isReversed() ? maxValue : minValue2)
                    : crossValue)
                    : (isReversed() ? maxValue : minValue2))
                    : (type == 1
                    ? crossValue
                    : (crossValue - scaleFactor2 / 2.0)));
        }

        return result;
    }

    public int getWidth() {
        return width;
    }

    public int valueToPixelDefault(double val) {
        return valueToPixel(val, false, false);
    }

    public int polarPosition(double val, int index, int nodeCount) {
        double angle = 6.283185307179586 / nodeCount;
        int r = valueToPixelDefault(val);
        int y = left + width + (int) (Math.sin(angle * index) * (height - r - getAxisOffset()));
        return y;
    }

    public int valueToPixelSimple(double val, boolean minorFlag) {
        return valueToCoordinate(val, minorFlag, false, false);
    }

    public int valueToPixel(double val, boolean minorFlag, boolean ignoreLabelMode) {
        double interval = 0.5;
        if (Double.isNaN(val) || Double.isInfinite(val))
            val = 0.0;

        val = scaleFactor * val + lowerBound + interval;

        int startPos;
        if (val >= 0.0) {
            startPos = (int) val;
        } else {
            startPos = (int) Math.floor(val);
        }

        if (minorFlag ? ignoreLabelMode : isHorizontal()) {
            startPos = height - startPos;
        }
        return startPos;
    }

    public int valueToCoordinate(double val, boolean minorFlag, boolean ignoreLabelMode, boolean labelFlag) {
        boolean hFlag;
        int p;
        if (absolutePosition && !minorFlag) {
            hFlag = ignoreLabelMode ? labelFlag : isHorizontal();
            p = valueToPixel(val, ignoreLabelMode, labelFlag);
            p += hFlag ? chart.getChartArea().getX() : chart.getChartArea().getY();
        } else if (!absolutePosition && minorFlag) {
            hFlag = ignoreLabelMode ? labelFlag : isHorizontal();
            p = valueToPixel(val, ignoreLabelMode, labelFlag);
            p -= hFlag ? chart.getChartArea().getX() : chart.getChartArea().getY();
        } else {
            p = valueToPixel(val, ignoreLabelMode, labelFlag);
        }

        return p;
    }












	public int tickCount;








	private double offset;








	private int direction = 1;







	private String formatString;



	private int startIndex, endIndex;





	boolean multiLevel;


	/*******************************************************************/

	// Text size of the axis, or the chart's own when the axis has no text attribute.
	public int measure(boolean s, float scale) {
		float scaleW = s ? 1 : scale;
		int y = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, 10);
		// No text attribute (-1) falls back to the chart width. Embedded charts always use 0.7
		// times the chart scale. Auto scale 0 ignores the chart scale (as ChartView.computeWidth). When s is true, scaleW is
		// 1.
		int max = y == -1 ? chart.computeWidth(s, scale) : chart.isEmbedded() ? ChartRenderer
				.applyScaledText(chart, 0.7 * chart.getScale(), y) : chart.getAutoScale() == 0 ? ChartRenderer
				.applyScaledText(chart, scaleW, y) : ChartRenderer.applyScaledText(chart, scaleW
				* chart.getScale(), y);

		return max;
	}

	public void addFlags(int flags) {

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

	/**
	 * The value-to-pixel mapping follows the new extent or range (updateScaleFactors, the only
	 * place scaleFactor and lowerBound are set, which nothing else calls). The labels are laid out
	 * by their own callers (fitLabels, ChartLayout): a 3-D label layout (DepthLabelLayout) lays
	 * out its projected labels only once its renderer has configured it, after its scale.
	 */
	private void refreshLayout() {
		updateScaleFactors();
	}

	public void setBounds(int x1, int y1, int w1, int h1) {
		left = x1;
		top = y1;
		this.width = w1;
		this.height = h1;
		refreshLayout();
	}

	public void drawTicks(Graphics g, boolean s, double mm, double nn, boolean r, int layer,
			float offsetx, float offsety) {
		if (axisIndex == 2 || axisIndex == 3 || isBarMode()) {
			return;
		}

		int yi = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, -190);

		if ((yi >> 6 & 1) != 0 && !isHidden()) { // 刻度
			boolean checked;
			int index = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072,
					axisIndex, 82);
			int lineColorStyle = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435487,
					index, -155);
			if (lineColorStyle == 1)
				return;
			int color = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435487, index,
					-154);
			float wt = ColorUtil.getLineWidth(chart.editHelper, -1, index);
			Color color2 = ColorUtil.getLineColor(chart.editHelper, (-1), index, lineColorStyle);// 画笔颜色

			Graphics2D g2d = (Graphics2D) g;

			boolean scaled = ColorUtil.needsScale(chart.editHelper, index, false);

			if (scaled) {
				float s1 = 1 / 1f, s2 = 1 / 1f;

				g2d.scale(s1, s2);

				offsetx = offsetx * s1;
				offsety = offsety * s2;
			}
			int axisPos = valueToPixelDefault(this.getInterval()); // Axis pos in
																	// pixels
			int state = getLabelStyle();
			if (state == 0) {
				double scale = ColorUtil.unitScale(decimalPlaces);
				double tu = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex,
						131072, axisIndex, 29, -136);

				// 相交点不应该被选为主间隔线
				int index3 = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
						131072, 1, 70);
				int lineColorStyle2 = CellAttrUtil.readSharedIntOrDefault(chart.editHelper, 268435487,
						index3, -155);

				checked = (parentAxis != null && parentAxis.isEnabled() && lineColorStyle2 != 1);

				double aa = maxValue + scale;
				int nbTicks = 0;
				// 每个位置都由刻度序号算出
				double v = -scaleFactor2 / 2 + tu / 2;
				if ((yi >> 1 & 1) == 1) {
					while (v <= aa) {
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

				int s2 = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex,
						131072, axisIndex, 29, -140);
				boolean auto = (s2 >> 3 & 1) == 1;
				double tu2;

				if (auto)
					tu2 = labelStep / 5;
				else {
					tu2 = CellAttrUtil.getDoubleAttr(chart.editHelper, chart.chartIndex,
							131072, axisIndex, 138);
				}

				if ((maxValue - minValue2) / tu2 > 500)
					tu2 = (maxValue - minValue2) / 500;

				if (tu2 <= 0 || (yi >> 1 & 1) == 1 && tu2 == labelStep) {
					return;
				}

				int index3 = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,
						131072, 0, 70);
				int lineColorStyle2 = CellAttrUtil.readSharedIntOrDefault(chart.editHelper,
						268435487, index3, -155);

				// 相交轴显示时，不输出相交点上的刻度
				checked = (parentAxis != null && parentAxis.isEnabled() && lineColorStyle2 != 1);

				boolean checked2 = false;
				if (isCentered2() && !isBarMode()) {
					checked2 = true;
				}

				double interval = ColorUtil.unitScale(decimalPlaces);

				if (tu2 < interval) {
					tu2 = 2 * interval;
				}

				double ss = alignToStep(tu2);

				double ss2 = labelStep;
				int nbTicks = 0, q = nbTicks;
				double v = ss;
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

		int yi = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, -190);
		if ((yi >> 1 & 1) == 0)
			return;

		if (isBarMode()) {
			return;
		}

		Graphics2D g2d = (Graphics2D) g;
		int index = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, 71);

		boolean scaled = ColorUtil.needsScale(chart.editHelper, index, false);

		if (scaled) {
			float s1 = 1 / 1f, s2 = 1 / 1f;

			g2d.scale(s1, s2);

			offsetx = offsetx * s1;
			offsety = offsety * s2;
		}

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
		if (dataRange.min > dataRange.max) {
			dataRange = null;
		}
	}

	protected boolean hitTest(Point point) {
		DataLabel l;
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
		final int p = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, 29, -140);
		return (p >> 14 & 1) == 1 ? timeUnit == 2 && getStep() == 1 ? 1 : timeUnit : CellAttrUtil
				.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29,
						-473);
	}

	public int getStep() {
		return (int) labelStep;
	}

	public int getRowSpan() {
		final int p = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, 29, -140);
		return (p >> 14 & 1) == 1 ? timeUnit == 2 && getStep() == 1 ? 6 : isPrime((int) labelStep) ? 1
				: (int) labelStep / smallestFactor((int) labelStep)
				: CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072,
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
		int pa = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, -190);
		return (pa >> 6 & 1) == 1;
	}

	public boolean isTrailing() {
		return maxAuto;
	}

	/**
	 * Values in reverse order (orientation maxMin): bit 7 of the axis's scale flags (29, -140), as
	 * ChartReader stores it.
	 */
	public boolean isReversed() {
		return CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072,
				axisIndex, 29, -140), 7);
	}

	public boolean isLeading() {
		return minAuto;
	}

	/**
	 * The axis runs forward (values not in reverse order): drawAlignedLabels draws the half tick
	 * of a horizontal axis on this side, as the vertical branch does with !isReversed.
	 * DepthLabelLayout overrides it with the projected direction of the depth axis.
	 */
	public boolean isForward() {
		return !isReversed();
	}

	/**
	 * No display unit is set: the -138 entry holds the unit + 1 (ChartReader), 0 or less for none,
	 * as ChartView tests it before drawing a display-unit title.
	 */
	private boolean isDefaultUnit() {
		return CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex, 29, -138) <= 0;
	}

	// Display unit factor, clamped to the table's range; 1 when the default unit is used.
	public double getDisplayUnitFactor() {
		double factor = 1.0;
		if (!isDefaultUnit()) {
			int unit = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072,
					axisIndex, 29, -138);
			if (unit > 9) {
				unit = 9;
			} else if (unit < 0) {
				unit = 0;
			}
			factor = ChartRenderer.scaleFactors[unit];
		}
		return factor;
	}

	/**
	 * The axis' tick mark flags (-189): the major mark one-hot in bits 4..7 and the minor one in
	 * bits 8..11, in ChartReader's order none, out, in, cross (bit 4 = no major marks, as
	 * drawGridLines tests it).
	 */
	private int getTickFlags() {
		return CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, -189);
	}

	/** Major tick marks inside the plot: "in" or "cross". */
	public boolean isMajorInside() {
		int flags = getTickFlags();
		return CellAttrUtil.hasBit(flags, 6) || CellAttrUtil.hasBit(flags, 7);
	}

	/** Major tick marks outside the plot: "out" or "cross". */
	public boolean isMajorOutside() {
		int flags = getTickFlags();
		return CellAttrUtil.hasBit(flags, 5) || CellAttrUtil.hasBit(flags, 7);
	}

	/** Minor tick marks inside the plot: "in" or "cross". */
	public boolean isMinorInside() {
		int flags = getTickFlags();
		return CellAttrUtil.hasBit(flags, 10) || CellAttrUtil.hasBit(flags, 11);
	}

	/** Minor tick marks outside the plot: "out" or "cross". */
	public boolean isMinorOutside() {
		int flags = getTickFlags();
		return CellAttrUtil.hasBit(flags, 9) || CellAttrUtil.hasBit(flags, 11);
	}

	public boolean isMajorTickShown() {
		boolean shown = true;
		if (!isExtended() || axisIndex != 1) {
			int style = getLabelStyle();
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
		if (labels != null && labels.size() >= 1
				&& (!isBarMode() || CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 196608,
						axisIndex != 0 && axisIndex != 1 ? 59 : 58, -460) != 0)) {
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
			bounds.setBounds(minX, minY, maxX - minX, maxY - minY);
		} else {
			bounds = null;
		}
		return bounds;
	}

	protected int prepareLabels() {
		multiLevel = false;
		byteTable = null;
		cacheBuffer = null;
		String[][] categoryLabels = chart.getCategoryLabels();
		String[][] formatCategoryLabels = chart.getFormatCategoryLabels();
		if (categoryLabels != null && formatCategoryLabels != null && getLabelStyle() != 1) {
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
		return CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, axisIndex,
				26, -256) == 1;
	}

	public int getX() {
		return left;
	}

	public int getAlignmentIndex() {
		int align = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex,
				-189);
		return CellAttrUtil.hasBit(align, 4) ? 0 : CellAttrUtil.hasBit(align, 5) ? 1
				: CellAttrUtil.hasBit(align, 7) ? 3 : 2;
	}

	public int getVerticalAlignmentIndex() {
		int align = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex,
				-189);
		return CellAttrUtil.hasBit(align, 8) ? 0 : CellAttrUtil.hasBit(align, 9) ? 1
				: CellAttrUtil.hasBit(align, 11) ? 3 : 2;
	}

	// Converts a pixel position back to an axis value; vertical axes count from the bottom.
	public double pixelToValue(int pixel) {
		return !isHorizontal() ? (getHeight() - pixel - offset) / scaleFactor : (pixel - offset) / scaleFactor;
	}

	public int getHeight() {
		return height;
	}

	public int getPolarY(double value, int index, int count) {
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
			int index = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072,
					axisIndex, 70);
			boolean scaled = ColorUtil.needsScale(chart.editHelper, index, false);
			if (scaled) {
				float s1 = 1 / 1f, s2 = 1 / 1f;

				g2d.scale(s1, s2);

				offsetx = offsetx * s1;
				offsety = offsety * s2;
			}
			drawn = false;
			if (isCentered2()) {
				drawn = true;
				if (!isBarMode()) {
					drawMarkers(g, s, layer, offsetx, offsety);
				}
			} else {
				// isHorizontal holds for the axis standing upright (pixelToValue and valueToPixel
				// count from the bottom for it): the vertical line.
				if (isHorizontal()) {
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

	/**
	 * Paints the axis line with its ticks, then its labels: the pass ChartLayout.draw makes for
	 * every axis after the series (the 3-D depth axes, DepthLabelLayout, paint their own way).
	 */
	public void paint(Graphics g, boolean printing, int layer, float offsetx, float offsety) {
		drawAxisBody(g, printing, layer, offsetx, offsety);
		paintLabels(g, printing, layer, offsetx, offsety);
	}

	public void setVisible(boolean visible) {
		this.autoLayout = visible;
	}

	public int getLeft() {
		return left;
	}

	/** The axis' dirty flag (buildLabels builds column labels while it is set). */
	public boolean isDirty() {
		return dirty;
	}

	/** Where the axis line starts across the plot: the axis' left edge (3-D layouts project it). */
	public int getLeftEdge() {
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
				&& CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 196608,
						axisIndex != 0 && axisIndex != 1 ? 59 : 58, -460) == 0)
			return;

		if ((axisIndex == 2 || axisIndex == 3)
				&& (isAtCrossPoint() || overlapsOtherAxis()))
			return;

		if (!drawn)
			return;

		if (isMultiLevel() && !isCentered2()) {
			// 用于绘制多级标签
			drawLabels(g, printing, layer, offsetx, offsety);
		}

		int alignment = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex,
				131072, axisIndex, 26, -256);

		boolean b = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex,
				131072, axisIndex, 26, -149) == 1;

		// Alignment 0 (the -256 automatic angle) takes baseValue3, the label angle the layout
		// picked, when the -149 flag is 1, and otherwise the -255 angle. Any other alignment takes
		// 0. On an extended chart with the flag set, the axis bounds override this.
		int originCross = alignment == 0 ? b ? baseValue3 : CellAttrUtil.lookupAttrTwo(
				chart.editHelper, chart.chartIndex, 131072, axisIndex, 26, -255) : 0;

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

			int align = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, attr, axisIndex,
					-189);
			align = CellAttrUtil.applyBit(align, index == 0, 4);
			align = CellAttrUtil.applyBit(align, index == 1, 5);
			align = CellAttrUtil.applyBit(align, index == 2, 6);
			align = CellAttrUtil.applyBit(align, index == 3, 7);
			CellAttrUtil.clearAttrByKey(chart.editHelper, chart.chartIndex, attr, axisIndex, -189,
					align);
			CellAttrUtil.setLayoutDirty(chart.editHelper, chart.chartIndex, true);
		}
	}

	
    private int auxValue;
    private byte[] dataBytes;
    boolean stateFlag;
    private double majorUnit;
    public int maxLabelExtent;
    private int anchorMode = 3;

    
    
    
    
    
    
    
    
    
    protected void drawLabels( Graphics g, boolean transform, int defaultStyle, float xFactor, float yFactor) {
    	Graphics2D graphics = (Graphics2D) g;
        Stroke stroke = graphics.getStroke();
        int borderAttribute = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 70);
        boolean autoScale = ColorUtil.needsScale(chart.editHelper, borderAttribute, false);
        if (autoScale) {
            float delta = 1f;
            float scaleX = 1f;
            graphics.scale(1.0F / scaleX, 1.0F / delta);
            xFactor *= 1f;
            yFactor *= 1f;
        }
        int chartLeft = chart.getLeft() + chart.getModelWidth();
        int chartTop = chart.getTop() + chart.getModelHeight();
        int leftMargin = chart.getChartArea().getX();
        int topMargin = chart.getChartArea().getY();
        int alignMode = this.getLabelStyle();
        double tickValue = this.minValue2;
        
        int maxCoord;
        
        if(alignMode == 1) {
        	maxCoord = this.siblingAxis.valueToPixelDefault(this.siblingAxis.getLowerBound()) ;
        } else if (alignMode == 2) {
        	maxCoord = this.siblingAxis.valueToPixelDefault(this.siblingAxis.getUpperBound());
        } else{
        	maxCoord = this.getLabelOffset();
        }
        
        
        
        int borderAttribute2 = CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex, 131072, axisIndex, 70);
        CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(this.measureWidth(true), chart.editHelper);
        int outerRows = this.byteTable.length;
        int innerLoopCount = this.byteTable[0].length;		//水平
        
        int val =  (outerRows - 2)*((fontMetrics.getHeight() + labelHeight / 2) + barWidth);
        int val2 = val + this.count;
        int i = 0;
        while (i < innerLoopCount) {
			int offset = outerRows - 1;

			// skip the rows merged into the label above
			for (int j = outerRows - 1; j >= 1; j--) {
				if (this.byteTable[j][i] == 1) {
					offset--;

				} else {
					break;
				}
			}

			double nextTickValue = tickValue + 1;

			int tickPos = this.valueToPixelDefault(tickValue);
			int rowOffset = (fontMetrics.getHeight() + labelHeight / 2 + barWidth) * offset + this.count;
			int len;

			switch (this.anchorMode) {
			case 1:
			case 4:

				len = rowOffset + maxCoord;

				break;
			default:
				len = maxCoord - rowOffset;

			}

			if (this.isHorizontal()) {
				if (len + leftMargin < 0) {
					len = 3;
				} else if (len + leftMargin > chartLeft) {
					len = chartLeft - 3 - leftMargin;
				}

				if (borderAttribute2 == -1) {
					ColorUtil.drawPlainLine(g, maxCoord, tickPos, len, tickPos, xFactor, yFactor, defaultStyle);
				} else {
					ColorUtil.drawAttrLine(chart.editHelper, borderAttribute2, g, maxCoord, tickPos, len, tickPos,
							transform, defaultStyle, xFactor, yFactor);
				}
			} else {
				if (len + topMargin < 0) {
					len = 3;
				} else if (len + topMargin > chartTop) {

					len = chartTop - 3 - topMargin;

				}
				if (borderAttribute2 == -1) {
					ColorUtil.drawPlainLine(g, tickPos, maxCoord, tickPos, len, xFactor, yFactor, defaultStyle);
				} else {
					ColorUtil.drawAttrLine(chart.editHelper, borderAttribute2, g, tickPos, maxCoord, tickPos, len,
							transform, defaultStyle, xFactor, yFactor);
				}
			}
			tickValue = nextTickValue;
			i++;
		}

		double nextTickValue = tickValue + 1;
		int tickPos = this.valueToPixelDefault(tickValue);
		int len;

		int dx3 = (outerRows - 1) * (fontMetrics.getHeight() + labelHeight / 2 + barWidth) + this.count;

		switch (this.anchorMode) {
		case 1:
		case 4:

			len = dx3 + maxCoord;

			break;
		default:
			len = maxCoord - dx3;

		}

		if (this.isHorizontal()) {
			if (len + leftMargin < 0) {
				len = 3;
			} else if (len + leftMargin > chartLeft) {

				len = chartLeft - 3 - leftMargin;

			}
			if (borderAttribute2 == -1) {
				ColorUtil.drawPlainLine(g, maxCoord, tickPos, len, tickPos, xFactor, yFactor, defaultStyle);
			} else {
				ColorUtil.drawAttrLine(chart.editHelper, borderAttribute2, g, maxCoord, tickPos, len, tickPos,
						transform, defaultStyle, xFactor, yFactor);
			}
		} else {
			if (len + topMargin < 0) {
				len = 3;
			} else if (len + topMargin > chartTop) {
				len = chartTop - 3 - topMargin;
			}

			if (borderAttribute2 == -1) {
				ColorUtil.drawPlainLine(g, tickPos, maxCoord, tickPos, len, xFactor, yFactor, defaultStyle);
			} else {
				ColorUtil.drawAttrLine(chart.editHelper, borderAttribute2, g, tickPos, maxCoord, tickPos, len,
						transform, defaultStyle, xFactor, yFactor);
			}
		}

        
        if (autoScale) {
            float delta = 1f;
            graphics.scale(delta, delta);
        }
        graphics.setStroke(stroke);

    }
    
    public void setVisible2(boolean visible) {
        if (!this.isHidden()) {
            if (visible) {
                this.layoutLabel();
                // The tick label position the chart readers store in the -189 bits 12 to 15
                // (ChartReader's tickLabelPositions: 0 none, 1 high, 2 low, 3 next to the axis),
                // which getAxisMode reads: the label style the layout and drawing read.
                this.labelStyle = this.getAxisMode();
                int a2;
                if(this.axisIndex ==0 || this.axisIndex ==1) {
                    a2 = 0;
                }else {
                    a2 = 1;
                }
                	if(chart.getChartArea().getFirstAxis(a2) == this) {
            			this.parentAxis = chart.getChartArea().getSecondAxis(a2);
            			this.siblingAxis =this.parentAxis;
            			this.autoAdjust =chart.isAutoAdjusted();
            		}
            		
            		if( chart.getChartArea().getSecondAxis(a2) == this) {
            			this.parentAxis = chart.getChartArea().getFirstAxis(a2);
            			this.siblingAxis =this.parentAxis;
            			this.autoAdjust =chart.isAutoAdjusted();
            		}
            	
                	
            	
            	if(!this.autoAdjust && this.isExtended() ) {
            	    this.labelOnTick = false;
            	}
            	else {
            	    this.labelOnTick = true;
            	}
            }
            
            this.labelHeight =  (int) ((chart.isEmbedded()?0.7f:1)*  (8));
            if(this.autoLayout && chart.getChartArea().containsAxis(this) && !chart.isSimplified()) {
                
                int hight = this.labelHeight;
                
                
                    this.barWidth =  (int) (hight / 2 * (CellAttrUtil.lookupAttrTwo(chart.editHelper,
                            chart.chartIndex, 131072, this.axisIndex, 26, -148)) / 100);
                    
               
                
                if(this.isExtended()) {
                	int rotateAngle =chart.getChartArea().getView3D().getRotationY();
                	boolean rotate  = false;
                	if(chart.getChartArea().is3D())	
                	{
                		if(rotateAngle>= 0 && rotateAngle < 45 || rotateAngle>= 135 && rotateAngle < 224 ||rotateAngle>= 315 && rotateAngle <= 360)
                			rotate = true;
                		
                	}
                	if(!rotate) {
                		this.barWidth =  hight / 2;
                	}
                    
                }
                
            }
            else {
                this.barWidth = this.labelHeight / 2;
            }
            this.autoScale = CellAttrUtil.hasBit(CellAttrUtil.lookupAttrTwo(chart.editHelper,
                    chart.chartIndex, 131072, this.axisIndex, 29, -140),7);
            
            this.computeScale();
        }
    }
    
    
    /** The value at which the partner axis crosses this one (the bars' base on a value axis). */
    public double getCrossValue() {
        return crossValue;
    }

    public double getLowerBound() {
        return maxValue;
    }
    
    
    
    public void setLabelPosition(int lableMode) {
        if (lableMode >= 0 && lableMode <= 3) {
            int styleIndex =  CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -189);            

            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 0, 8);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 1, 9);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 2, 10);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, lableMode == 3, 11);
            CellAttrUtil.clearAttrByKey(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -189,styleIndex);
            CellAttrUtil.setLayoutDirty(chart.editHelper, chart.chartIndex, true);
        }
    }
	
    
    public void layoutLabels(boolean offset) {
    	
        if (!this.isHidden()) {
        	
        	
            if(isCentered2()){
            	if(!isBarMode()){
        		Rectangle chartAreaBounds = chart.getChartArea().getPlotBounds();
        		int width = chartAreaBounds.width;
        		int height = chartAreaBounds.height;
        		int x = chartAreaBounds.x + width / 2 - this.getWidth();
        		int y = chartAreaBounds.y;
        		int lin = height;
        		int area =width>lin?height / 2:width / 2;
        		this.setBounds(x, y, this.getWidth(), area);
        		// The radius axis maps the values onto its new height.
        		this.updateScaleFactors();
            	}
            }else{
            int offsetX = Math.max(-chart.getChartArea().getDepthX(), 0);
            int offsetY = Math.max(-chart.getChartArea().getDepthY(), 0);
            int left = chart.getChartArea().getDepthX();
            int right = chart.getChartArea().getDepthY();
            int adjustFactor = offset ? 1 : 0;
            siblingAxis= parentAxis;
            double parentAxisPosition = siblingAxis.getInterval();
            
            if (this.isHorizontal()) {
            	
                if (!this.isExtended()) {
                	
                    // A strip getWidth() wide and the full plot height, ending at the partner
                    // axis's crossing position.
                    this.setBounds(siblingAxis.valueToPixelDefault(parentAxisPosition) - this.getWidth(), chart.getChartArea().getPlotBounds().y, this.getWidth(), chart.getChartArea().getPlotBounds().height);
                } else {
                    if (isNeighbourAdjusted()) {
                        this.setBounds(chart.getChartArea().getPlotBounds().x - this.getWidth(), chart.getChartArea().getPlotBounds().y + offsetY, this.getWidth(), chart.getChartArea().getPlotBounds().height - Math.abs(right));
                    } else {
                        int adjustmentOffset = Math.max(chart.getChartArea().getDepthY(), 0);
                        // The strip goes on the plot's left edge when the axis' left (getLeft) is at or left
                        // of it, and otherwise on the right edge.
                        if (this.getLeft() <= chart.getChartArea().getPlotBounds().x) {
                            this.setBounds(chart.getChartArea().getPlotBounds().x +  adjustFactor * Math.max(chart.getChartArea().getDepthX(), 0) - this.getWidth(), chart.getChartArea().getPlotBounds().y + adjustmentOffset, this.getWidth(), chart.getChartArea().getPlotBounds().height - Math.abs(right));
                        } else {
                            this.setBounds(chart.getChartArea().getPlotBounds().x + chart.getChartArea().getPlotBounds().width - adjustFactor * offsetX, chart.getChartArea().getPlotBounds().y + adjustmentOffset, this.getWidth(), chart.getChartArea().getPlotBounds().height - Math.abs(right));
                        }
                    }
                }
            } else if (!this.isExtended()) {
            
                this.setBounds(chart.getChartArea().getPlotBounds().x, siblingAxis.valueToPixelDefault(parentAxisPosition), chart.getChartArea().getPlotBounds().width, this.getHeight());
            } else {
            	
            	
                if (isNeighbourAdjusted()) {
                	
                    this.setBounds(chart.getChartArea().getPlotBounds().x + offsetX, chart.getChartArea().getPlotBounds().y + chart.getChartArea().getPlotBounds().height, chart.getChartArea().getPlotBounds().width - Math.abs(left), this.getHeight());
                } else {
                	
                    int adjustmentOffset = Math.max(chart.getChartArea().getDepthX(), 0);
                    // When getTop() is at most the plot top, the strip goes above the plot;
                    // otherwise it goes below.
                    if(getTop() <= chart.getChartArea().getPlotBounds().y) {
                    	  int xPos = Math.max(chart.getChartArea().getDepthY(), 0);
                        this.setBounds(adjustmentOffset + chart.getChartArea().getPlotBounds().x, adjustFactor * xPos + chart.getChartArea().getPlotBounds().y - this.getHeight(), chart.getChartArea().getPlotBounds().width - Math.abs(left), this.getHeight());
                    }
                    else {
                        this.setBounds(chart.getChartArea().getPlotBounds().x + adjustmentOffset, chart.getChartArea().getPlotBounds().y + chart.getChartArea().getPlotBounds().height - adjustFactor * offsetY, chart.getChartArea().getPlotBounds().width - Math.abs(left), this.getHeight());
                    }
                }
            }
        }
        }
    }
    

	
    public double getUpperBound() {
        return minValue2;
    }
    
    
    public void setTickPosition(int value) {
        if (value >= 0 && value <= 3) {
            int styleIndex =  CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -189);            

            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 0, 12);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 1, 13);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 2, 14);
            styleIndex =  CellAttrUtil.applyBit(styleIndex, value == 3, 15);
            CellAttrUtil.clearAttrByKey(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -189,styleIndex);
            CellAttrUtil.setLayoutDirty(chart.editHelper, chart.chartIndex, true);
        }
    }
	
    public void layoutTicks(boolean newLabels) {
        this.maxLabelExtent = labelHeight / 2;
        this.endLabelOffset = labelHeight / 2;
        this.boundsRect = labelHeight / 2;
        if (!isEnabled() || !isLabelsOverlapping() || getLabelStyle() == 0 || this.labels == null || this.labels.size() == 0) {
            return;
        }
        int index = measureWidth(true);
        int labelCount = labels.size();
        int loopStart = 0;
        int loopEnd = labels.size() - 1;
        int total = labels.size();
        boolean adjust = this.isMultiLevel() && !this.isCentered2();
        if (adjust) {
            labelCount = chart.getFormatCategoryLabels()[0].length;
            if (labelCount - 1 > (int) maxValue) {
                labelCount = (int) maxValue + 1;
            }
            loopStart = total - labelCount;
            loopEnd = total - 1;
        }
        if (labelCount > 1 && this.getLabelStyle() == 1) {
            labelCount--;
        }
        // baseValue3, the label angle adjustLabelAngle picks (0, 45 or 90), holds the angle used
        // in the retry passes below. It restarts from 0 unless newLabels is set.
        if (!newLabels) {
            this.baseValue3 = 0;
        }
        double angle = this.getLabelAngle();
        boolean flag = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, this.axisIndex, 26, -149)==1;
        if (this.isExtended() && flag) {
            angle = ChartProjection.getAxisBounds(chart, this.axisIndex)[1];
        }
        boolean hasRightSpace = !this.isHorizontal() && this.getLabelStyle() == 0 && flag;
        float maxLabelSize = 0f;
        if (hasRightSpace) {
            CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(index, chart.editHelper);
           
            CharFormat chf = ColorUtil.toCharFormat(AttrStyleHelper.
                    applyHeadingDoc(index, chart.editHelper.getParent().getEditor(), ChartRenderer.textContext));
            CompositeFont cFont = (CompositeFont) fontMetrics.getFont();
            for (int i = loopStart; i <= loopEnd; i++) {
                DataLabel aLabel = this.labels.elementAt(i);

                if (aLabel.text != null) {
                    float w = fontMetrics.measureString(aLabel.text, chf, false, cFont.styleId);
                    if (w > maxLabelSize) {
                    	maxLabelSize = w;
                    }
                }
            }
        }
        boolean isVertical = false;
        int width;
        int height;
        if (this.isBarMode()) {
            width = height = Integer.MAX_VALUE;
            isVertical = true;
        } else if (this.isHorizontal()) {
            width = chart.getChartArea().getOuterBounds().width / 2;
            if (this.getLabelStyle() == 1) {
                height = chart.getChartArea().getPlotBounds().height / labelCount;
            } else {
                height = chart.getChartArea().getPlotBounds().height;
            }
            isVertical = true;
        } else {
            height = chart.getChartArea().getOuterBounds().height / 2;
            int style = this.getLabelStyle();
            if (angle == 0 && style != 2) {
                width = chart.getChartArea().getPlotBounds().width /  labelCount;
                isVertical = hasRightSpace && maxLabelSize > width;
                if (style == 0) {
                    width = chart.getChartArea().getPlotBounds().width;
                }
            } else if (style == 1) {
                width = chart.getChartArea().getPlotBounds().width /  labelCount;
                isVertical = true;
            } else {
                width = chart.getChartArea().getPlotBounds().width;
                isVertical = true;
            }
        }
        double dAngle = (Math.toRadians(angle));
        boolean bCircle = false;
        int automaticAngle = CellAttrUtil.lookupAttrTwo(chart.editHelper, chart.chartIndex, 131072, this.axisIndex, 26, -256);
        bCircle = angle == 0 && automaticAngle == 0;

        if (!bCircle) {
            chart.getText().setAttrsID(index, chart.editHelper);

            chart.getTextObject().setText(chart.getText(), 0.0);
            if (automaticAngle == 1) {
                chart.getTextObject().setTextMode((byte) 5);
            } else {
                chart.getTextObject().setTextMode((byte) 0);
            }
        }
        int gap = this.labelHeight / 2;
        for (int i = loopStart; i <= loopEnd; i++) {
            DataLabel label = this.labels.elementAt(i);
            label.measure(width, height, dAngle, bCircle);
            int xLen;
            if (this.isHorizontal()) {
                xLen = label.getWidth();
            } else {
                xLen = label.getHeight();
            }
            if (!this.isBarMode()) {
                xLen += gap;
            }
            if (xLen > this.maxLabelExtent) {
                this.maxLabelExtent = xLen;
            }
        }
        int times;
        DataLabel startLabel = null;
        DataLabel endLabel = null;
        if (!adjust) {
            startLabel = this.labels.elementAt(loopStart);
            endLabel = this.labels.elementAt(loopEnd);
            if (this.isHorizontal()) {
                this.endLabelOffset = endLabel.getHeight() / 2;
                this.boundsRect = startLabel.getHeight() / 2;
            } else {
                this.endLabelOffset = startLabel.getHeight();
                this.boundsRect = endLabel.getHeight();
            }
        }
        int lastAngle = this.baseValue3;
        // There are at most two retry passes, or one with multi-level labels. Each pass re-lays
        // every label at the angle left in baseValue3 and stops once that angle repeats or reaches
        // 0 or 90.
        times = adjust ? 1 : 2;
        for (int time = 0; time < times; time++) {
            if (isVertical && !newLabels && !this.isCentered2() && flag && adjustLabelAngle(adjust, labelCount)) {
                bCircle = false;
                if (this.baseValue3 == 0 && automaticAngle == 0) {
                    bCircle = true;
                }
                if (!bCircle) {
                    chart.getText().setAttrsID(index, chart.editHelper);

                    chart.getTextObject().setText(chart.getText(), 0.0);
                    if (automaticAngle == 1) {
                        chart.getTextObject().setTextMode((byte) 5);
                    } else {
                        chart.getTextObject().setTextMode((byte) 0);
                    }
                }
                this.maxLabelExtent = this.labelHeight / 2;
                this.endLabelOffset = this.labelHeight / 2;
                this.boundsRect = this.labelHeight / 2;
                dAngle = (Math.toRadians(this.baseValue3));
                if (this.isHorizontal()) {
                    width = chart.getChartArea().getOuterBounds().width / 2;
                    if (this.getLabelStyle() == 1) {
                        height = chart.getChartArea().getPlotBounds().height / labelCount;
                    } else {
                        height = chart.getChartArea().getPlotBounds().height;
                    }
                } else {
                    height = chart.getChartArea().getOuterBounds().height / 2;
                    int style = this.getLabelStyle();
                    if (this.baseValue3 == 0 && style != 2) {
                        width = chart.getChartArea().getPlotBounds().width / labelCount;
                    } else if (style == 1) {
                        width = chart.getChartArea().getPlotBounds().width / labelCount;
                    } else {
                        width = chart.getChartArea().getPlotBounds().width;
                    }
                }
                if (!adjust) {
                    startLabel.measure(width, height, dAngle, bCircle);
                    endLabel.measure(width, height, dAngle, bCircle);
                    if (this.isHorizontal()) {
                        this.endLabelOffset = endLabel.getHeight() / 2;
                        this.boundsRect = startLabel.getHeight() / 2;
                    } else {
                        this.endLabelOffset = startLabel.getHeight();
                        this.boundsRect = endLabel.getHeight();
                    }
                }
                for (int i = loopStart; i <= loopEnd; i++) {
                    DataLabel label = this.labels.elementAt(i);
                    label.measure(width, height, dAngle, bCircle);
                    int xLen;
                    if (this.isHorizontal()) {
                        xLen = label.getWidth();
                    } else {
                        xLen = label.getHeight();
                    }
                    xLen += gap;
                    if (xLen > this.maxLabelExtent) {
                        this.maxLabelExtent = xLen;
                    }
                }
                if (lastAngle == this.baseValue3 || this.baseValue3 == 90 || this.baseValue3 == 0) {
                    break;
                }
                lastAngle = this.baseValue3;
            }
        }
        // multi-level category labels: lay out the outer levels and add one row per extra level
        if (adjust) {
            int lastIndex = loopStart - 1;
            double angle2 = 0.0;
            boolean flag2 = true;
            if (this.isHorizontal()) {
                angle2 = Math.toRadians(90);
                flag2 = false;
                chart.getText().setAttrsID(index, chart.editHelper);
                chart.getTextObject().setText(chart.getText(), 0.0);
                chart.getTextObject().setTextMode((byte) 0);
            }
            for (int i = 0; i <= lastIndex; i++) {
                DataLabel label = this.labels.elementAt(i);
                label.measure(Integer.MAX_VALUE, Integer.MAX_VALUE, angle2, flag2);
            }
            int seriesCount = this.countVisibleLevels();
            CompositeFontMetrics fontMetrics = ColorUtil.getFontMetrics(index, chart.editHelper);
            this.count = this.maxLabelExtent + this.barWidth;
            this.maxLabelExtent += (seriesCount - 1) * (fontMetrics.getHeight() + this.labelHeight / 2 + this.barWidth);
        }

        if (this.autoScale) {
            int tmp = this.endLabelOffset;
            this.endLabelOffset = this.boundsRect;
            this.boundsRect = tmp;
        }
    }
	
    public double getInterval() {
        return getBaseValue(false);
    }
    
	
    public void setInverted(boolean b1) {
        int value= CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -190);
        value =  CellAttrUtil.applyBit(value, b1,  1);
        CellAttrUtil.clearAttrByKey(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -190,value);
    }
    
    /** The major unit: the step computeScale leaves in labelStep. */
    public double getRange() {
        return this.labelStep;
    }
    
	
    public void setInverted2(boolean b2) {
        int value =  CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -190);
        value =  CellAttrUtil.applyBit(value, b2,  6);
        CellAttrUtil.clearAttrByKey(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -190,value);
    }
    
    public double getStep2() {
        return this.labelStep / (5.0D);
    }
    
    
    public int getIntRange() {
        return  (int)this.labelStep;
    }
    
    public DataRange getOrigin() {
        int labelStyle = this.getLabelStyle();
        if(labelStyle == 2) {
            return new DataRange(this.minValue2 + this.scaleFactor2 / 2, this.maxValue - this.scaleFactor2 / 2);
        }
        if (this.getLabelStyle() == 1 && this.dataRange == null) {
            return new DataRange(0.0D, 1.0D);
        }
        return this.dataRange;
    }
    
    

    public double getOffset() {
        return 0;
    }
    
    public double[] getValues() {
        return null;
    }
    
    
    public boolean isHorizontal() {
        return ((this.axisIndex == 1 || this.axisIndex == 3) && (this.flags & 0x01) != 1)
                || ((this.axisIndex == 0 || this.axisIndex == 2) && (this.flags & 0x01) == 1);
    }
	
    public int getStyleFlags() {
        return this.flags;
    }
    
    protected boolean isBarMode() {
        if (this.flags == 0) {
            return false;
        }
        if( ((this.flags >> 1) & 0x01) == 1 ) {
            if (this.axisIndex == 0 || this.axisIndex == 2) {
                return true;
            }
        }
        return false;
    }
    
    public boolean isTopFlagged() {
        return (this.flags != 0 && (this.flags & 0x01) == 1);
    }
    
    public boolean isCentered2() {
        return (this.flags != 0 && ((this.flags >> 1) & 0x01) == 1);
    }
    
    
    
    protected boolean isDashed() {
        return (this.flags != 0 && ((this.flags >> 2) & 0x01) == 1);
    }
    
    
    protected boolean isHidden() {
        return (this.flags != 0 && ((this.flags >> 3) & 0x01) == 1);
    }
    
    
	
	
    public boolean isBold() {
        return (this.flags != 0 && ((this.flags >> 15) & 0x01) == 1);
    }
    
   
    
    public boolean isItalic() {
        return (this.flags != 0 && ((this.flags >> 16) & 0x01) == 1);
    }
    
    public boolean isLabelsOnLeft() {
        int value =  CellAttrUtil.findAttrIndex(chart.editHelper, chart.chartIndex,131072, this.axisIndex, -190);
        return (((value >> 1) & 0x01) == 1);
    }
    
    
    public boolean isEnabled() {
        return this.autoLayout;
    }

    /**
     * Whether the axis is shown: set visible and not hidden by bit 3 of its flags (the test
     * draw makes before painting the axis).
     */
    public boolean isAxisVisible() {
        return this.autoLayout && !this.isHidden();
    }
    
    public boolean isNeighbourAdjusted() {
        return this.autoAdjust;
    }
    
    public boolean isLabelsOverlapping() {
        int rotateAngle = 0;
        boolean flag = true;
        if(this.isExtended()){
        	 rotateAngle = chart.getChartArea().getView3D().getRotationY();
        	 flag = true;
        	
        	if(chart.getChartArea().is3D() && (rotateAngle >= 0 && rotateAngle < 45 || rotateAngle >= 135 && rotateAngle < 224 ||rotateAngle >= 315 && rotateAngle <= 360))
	    		flag = false;
		}else {
			 flag = true;
		}
    	
        return (this.isTopFlagged() || this.getLabelStyle() != 0 || !chart.isCategoryMode()
                || (chart.isCategoryMode() && this.getLabelStyle() == 0 && ((!this.isExtended() && this.isHorizontal()) || (this.isExtended() && flag))));
    }

    /**
     * The label style getLabelStyle reads (setVisible2 loads it from getAxisMode, the stored tick
     * label position; ChartActions.setElementMarker sets it until then).
     */
    public void setLabelStyle(int labelStyle) {
        this.labelStyle = labelStyle;
    }
}
