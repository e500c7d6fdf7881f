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

/**
 * Chart axis: scale computation, label layout and axis and grid line drawing.
 */
public class Axis

{

	private double minValue;
	private double lastStep;
	private double labelStep;
	private int labelCount;
	private double maxValue;
	private double minValue2;
	private double lowerBound;
	private double anchorValue;
	private int baseValue;
	private DataRange dataRange;
	private int formatIndex;
	private String formatCode;
	private int flags;
	private int axisType;
	private boolean autoMinFlag;
	private boolean autoStepFlag;
	private int timeUnit;
	private int maxDateUnit;
	private int labelCount2;
	private double endDate;
	private double baseValue2;
	private Calendar calendar;
	private byte[] cacheBuffer;
	public int chartIndex;
	protected boolean drawn;
	protected boolean autoScale;
	public int endLabelOffset;
	public int boundsRect;
	public int barWidth;
	public double crossValue;
	public Axis parentAxis;
	public Axis siblingAxis;
	protected byte[][] byteTable;
	protected int count;
	boolean dirty;

	private int left;
	private int top;
	private int width;
	private int height;
	private boolean autoAdjust;

	/** Number of decimal places the scale values are rounded to. */
	protected int decimalPlaces = 1;

	private boolean autoLayout = true;

	private boolean autoMin = true;
	private boolean minAuto = true;
	private boolean maxAuto = true;
	private boolean autoLabel = true;

	private boolean autoOrigin = true;
	private boolean autoGrid = true;
	private boolean autoCrossValue = true;

	public int scaleMode = 0;
	private int fontHeight = 14;
	private boolean showFirstLabel = true;
	private boolean showLastLabel = true;
	private boolean showStep = true;
	private boolean clipLabels = true;

	private boolean labelOnTick = true;
	public int labelMode = 0;
	private int labelStyle = 1;
	private int tickSpacing = 3;
	public int labelHeight = 8;

	public double scaleFactor2 = 1.0;
	private double scaleFactor = 1.0;
	/** Labels of the axis. */
	public Vector<DataLabel> labels = new Vector<>();
	private int colSpan = 1;
	private int curStack = 1;
	public ChartView chart;
	public int axisIndex;

	public Axis(ChartView chart, int axisId) {
		this.chart = chart;
		axisIndex = axisId;
	}

	/**
	 * Picks where the other axis crosses. In mode 0 this is zero when the range includes zero, the
	 * high end when all values are negative, and the low end otherwise. Modes 1 and 2 force the
	 * low or high end. Mode 3, any other mode, or a fixed cross value gives zero.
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
	 * With equal types the current year is returned. With different types and a nonzero own type,
	 * the value becomes a month count relative to baseYear, which needs calendar to be set. With
	 * own type 0 the value is returned unchanged.
	 */
	private double computeTickPosition(int currentYear, int destType, int baseYear, int durationMonths, int totalMonths,
			double baseValue) {
		if (destType != this.axisType) {
			if (this.axisType != 0) {
				baseValue = AxisUtil.weekdayOffset(baseValue, this.axisType) + 1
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
		// currentStep must not be NaN. The loop ends only when some candidate reaches it, and the
		// power of ten is raised as often as needed until one does.
		for (int i = 0; i < stepTableSize; i++) {
			// Candidates past the end of the table wrap to its start, one power of ten higher.
			if (tickStepParams[0] + i == stepTableSize) {
				tickStepParams[1] += 1;
			}
			temp1 = (tickStepParams[0] + i) % stepTableSize;
			temp2 = tickStepParams[1];
			candidate = AxisUtil.NICE_STEPS[temp1] * Math.pow(10, temp2);
			if (currentStep <= candidate) {
				// On a match the index moves past the chosen entry, so the next call starts one
				// entry higher. The four-pass loops in the callers depend on this to get four
				// growing steps.
				tickStepParams[0] = tickStepParams[0] + i + 1;
				// Moving past the last entry wraps the index to 0 and raises the power of ten by
				// one.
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
		return currentStep;
	}

	private AttributeArraySet buildParaAlignment(WpEditView wpEditView, boolean isMional) {
		AttrStyleManager as = wpEditView.getDocument().getAttributeStyleManager();
		AttributeArraySet paraAttr = new AttributeArraySet();
		int alignMode;
		if (isMional) {
			alignMode = this.getMinorTickCount();
		} else {
			alignMode = this.getTickCount();
		}
		// Counts 0 to 4 map straight to the paragraph alignment type. Any other count leaves the
		// attribute set empty.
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
		// outStep holds step, step count, maximum and minimum in slots 0 to 3. The candidate
		// branches write four groups at offsets 0, 5, 10 and 15, so outStep needs at least 19
		// slots. Slot 4 of a group is not written here.
		double labelStep2 = labelStep;
		int[] tickStepParams = new int[2];
		int stepCount = 10;
		// Both values non-negative are handled here, so the later rawMin == 0 test only matches
		// when rawMax is negative.
		if (rawMin >= 0 && rawMax >= 0) {
			if (!minAuto && maxAuto && autoLabel) {
				drawIndexes(rawMin, tickStepParams, outStep, false, isCategorical);
			} else if (!maxAuto && minAuto && autoLabel) {
				fillIndexes(rawMax, tickStepParams, outStep, false, isCategorical);
			} else if (!maxAuto && !minAuto && autoLabel) {
				computeTicks(tickStepParams, outStep);
			} else if (!autoLabel && maxAuto && minAuto) {
				// In this branch rawMin acts as the upper data value. With rawMin 120 and rawMax
				// 90, 90 is below 120 * 5 / 6 = 100, so the scale starts at zero. With label step
				// 20 and not categorical, 120 / 0.952380555555556 = 126 gives 6.3, rounded up to 7
				// steps and a maximum of 140.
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
				outStep[0] = labelStep2;
				outStep[1] = stepCount;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			} else if (!autoLabel && !maxAuto && minAuto) {
				fillTickStepsAbove(rawMax, labelStep2, outStep, false, isCategorical);
			} else if (!autoLabel && !minAuto && maxAuto) {
				drawTicks(rawMin, labelStep2, outStep, false, isCategorical);
			} else {
				outStep[0] = labelStep2;
				outStep[1] = 10;
				outStep[2] = maxValue;
				outStep[3] = minValue2;
			}
		} else if (rawMin > 0 && rawMax < 0) {
			if (!minAuto && maxAuto && autoLabel) {
				drawIndexes(rawMin, tickStepParams, outStep, false, isCategorical);
			} else if (!maxAuto && minAuto && autoLabel) {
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
				int tickCountPlus;
				if (isCategorical) {
					// Both ends are whole multiples of the label step, so zero always falls on a
					// tick.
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
				if (isCategorical) {
					if (rawMax < maxValue) {
						stepCount = (int) FormulaMath.roundUp(maxValue - rawMax, 0.0);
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
			// Reached only with a positive fixed minimum. Four candidates count up from it in
			// growing steps.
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
					// The layout was computed on absolute values, so the result is negated with
					// maximum and minimum swapped, keeping slot 2 above slot 3.
					outStep[0] = labelStep2;
					outStep[1] = stepCount;
					outStep[2] = -minValue2;
					outStep[3] = -maxValue;
				}
			}
		}
	}

	private void fillTickStepsAbove(double lowerBoundReference, double labelStep2, double[] outStep, boolean isNegative,
			boolean isCategorical) {
		int currentLabelCount;
		// Below five sixths of the fixed maximum, the scale reaches down to zero or just below in
		// whole steps. Closer to the maximum, it spans one and a half times the gap. With maximum
		// 60, reference 55 and step 2: 55 >= 50, so 5 * 1.5 / 2 = 3.75 rounds up to 4 steps and
		// the minimum is 52.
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
		// For negative data the values are mirrored back, negated and swapped.
		outStep[2] = isNegative ? -minValue2 : maxValue;
		outStep[3] = isNegative ? -maxValue : minValue2;
	}

	/** Fills four candidate layouts, five slots each, counting down from the maximum. */
	private void fillIndexes(double dataLowerBound, int digitsBefore[], double[] outStep, boolean isNegative,
			boolean isCategorical) {

		if (maxValue > dataLowerBound && dataLowerBound < maxValue * 5 / 6) {
			double delta = maxValue / 10;
			// The starting power of ten is the rounded log10 of the step: a step of 37 gives 1.57,
			// rounded to 2.
			digitsBefore[1] = (int) Math.round(Math.log10(delta));
			// Each pass takes the next larger table step, so the four groups hold increasingly
			// coarse layouts.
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
			// With maximum 100 and lower bound 90, not categorical, the first step is 10 * 3 / 20
			// = 1.5. The scale then covers 1.5 times the gap, down to about 85.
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
			// A zero maximum would make the step zero and its log10 undefined. A step of 0.1 over
			// a span of 1 gives exponent -1 and a one-unit scale below zero.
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
		// colSpan only ever grows here, so it has to be reset before a fresh count.
		int size = labels.size();
		double theta = Math.toRadians(angle);
		int currentScanPos = startPos;
		int rowLabelCount = 1;
		// The scratch rectangle from AxisUtil is overwritten for every label.
		Rectangle boundingBox = AxisUtil.scratchBounds;
		boolean horizontal = this.isHorizontal();
		for (int j = startIdx + 1; j < size; ++j) {
			DataLabel thisLabel = labels.elementAt(j);
			// Labels beyond the scale maximum take no part in overlap counting.
			if (thisLabel.value > maxValue) {
				continue;
			}
			if (horizontal) {
				int dist = Math
						.abs((adjustByWidth ? thisLabel.getY() + thisLabel.getHeight() : thisLabel.getY()) - currentScanPos);
				// Only the part of the gap along the axis counts: the full distance at 0 degrees,
				// nearly none at 90 degrees. Rotated labels therefore group whenever their boxes
				// intersect.
				double effectiveDraw = Math.abs(Math.cos(theta)) * dist;
				boundingBox.setBounds(thisLabel.getX(), thisLabel.getY(), thisLabel.getWidth(), thisLabel.getHeight());
				if (effectiveDraw <= deflationFactor && tempRowBounds.intersects(boundingBox)) {
					rowLabelCount++;
				} else {
					currentScanPos = adjustByWidth ? thisLabel.getY() + thisLabel.getHeight() : thisLabel.getY();
					// A new run starts at this label. tempRowBounds belongs to the caller and is
					// overwritten.
					tempRowBounds.setBounds(thisLabel.getX(), thisLabel.getY(), thisLabel.getWidth(), thisLabel.getHeight());
					colSpan = colSpan > rowLabelCount ? colSpan : rowLabelCount;
					rowLabelCount = 1;
				}
			} else {
				int dist = Math
						.abs((adjustByWidth ? thisLabel.getX() : thisLabel.getX() + thisLabel.getWidth()) - currentScanPos);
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
		// Accounts for the last run, which the loop does not close.
		colSpan = colSpan > rowLabelCount ? colSpan : rowLabelCount;
	}

	private void drawGridLine(int dataGroup, Graphics context, double value, float strokeWidth, int strokeStyle,
			Color strokeColor, int groupCount, boolean isDashed, int dashPattern, float lineWidth, float lineScale) {
		int linePos = valueToPixelDefault(value);
		int areaDisplayWidth = this.chart.getChartArea().getDisplayWidth();
		int areaDisplayHeight = this.chart.getChartArea().getDisplayHeight();
		if (isHorizontal()) {
			// Grid lines are drawn only for an extended axis with neighbour adjustment and a
			// nonzero area offset; otherwise nothing is drawn.
			if (isExtended() && isNeighbourAdjusted() && areaDisplayWidth != 0) {
				int labelOffset = getLabelOffset();
				// A data group of -1 draws a plain line. Any other value draws through
				// drawSeriesLine with that group.
				if (dataGroup == -1) {
					AxisUtil.drawLine(context, labelOffset, linePos, labelOffset + areaDisplayWidth, linePos + areaDisplayHeight,
							lineWidth, lineScale, dashPattern);
				} else {
					AxisUtil.drawSeriesLine(chart.context, dataGroup, context, labelOffset, linePos, labelOffset
							+ areaDisplayWidth, linePos + areaDisplayHeight, isDashed, dashPattern, lineWidth, lineScale);
				}
			}
		} else if (isExtended() && isNeighbourAdjusted() && areaDisplayHeight != 0) {
			int labelOffset = getLabelOffset();
			if (dataGroup == -1) {
				AxisUtil.drawLine(context, linePos, labelOffset, linePos + areaDisplayWidth, areaDisplayHeight + labelOffset,
						lineWidth, lineScale, dashPattern);
			} else {
				AxisUtil.drawSeriesLine(chart.context, dataGroup, context, linePos, labelOffset, linePos + areaDisplayWidth,
						labelOffset + areaDisplayHeight, isDashed, dashPattern, lineWidth, lineScale);
			}
		}
	}

	private void drawAxisLine(int dataGroup, Graphics g, int horValue, float strokeWidth, int strokeStyle, Color strokeColor,
			int groupCount, boolean isDashed, int dashPattern, float lineWidth, float lineScale) {
		Rectangle bound = chart.getChartArea().getRectangle();
		int areaDisplayWidth = this.chart.getChartArea().getDisplayWidth();
		int areaDisplayHeight = this.chart.getChartArea().getDisplayHeight();
		if (isHorizontal()) {
			if (isExtended()) {
				// With labelOnTick the line is shifted by the area display offset. A negative
				// width shortens the right end, and a positive one moves the left end in.
				int displayY = labelOnTick ? areaDisplayHeight : 0;
				if (areaDisplayWidth < 0) {
					if (dataGroup == -1) {
						AxisUtil.drawLine(g, bound.x, horValue + displayY, bound.x + bound.width - 1 + areaDisplayWidth, horValue
								+ displayY, lineWidth, lineScale, dashPattern);
					} else {
						AxisUtil.drawSeriesLine(this.chart.context, dataGroup, g, bound.x, horValue + displayY, areaDisplayWidth
								+ (bound.x + bound.width - 1), displayY + horValue, isDashed, dashPattern, lineWidth, lineScale);
					}

				} else {
					if (dataGroup == -1) {
						AxisUtil.drawLine(g, bound.x + areaDisplayWidth, horValue + displayY, bound.x + bound.width - 1, horValue
								+ displayY, lineWidth, lineScale, dashPattern);
					} else {
						AxisUtil.drawSeriesLine(this.chart.context, dataGroup, g, bound.x + areaDisplayWidth, horValue + displayY,
								bound.x + bound.width - 1, displayY + horValue, isDashed, dashPattern, lineWidth, lineScale);
					}
				}
			} else {
				if (dataGroup == -1) {
					// The -1 keeps the end on the last pixel inside the rectangle.
					AxisUtil.drawLine(g, bound.x, horValue, bound.x + bound.width - 1, horValue, lineWidth, lineScale, dashPattern);
				} else {
					AxisUtil.drawSeriesLine(this.chart.context, dataGroup, g, bound.x, horValue, bound.x + bound.width - 1,
							horValue, isDashed, dashPattern, lineWidth, lineScale);
				}

			}

		} else {
			if (isExtended()) {
				int displayX = labelOnTick ? areaDisplayWidth : 0;
				if (areaDisplayHeight < 0) {
					if (dataGroup == -1) {
						AxisUtil.drawLine(g, horValue + displayX, bound.y, horValue + displayX, bound.y + bound.height - 1
								+ areaDisplayHeight, lineWidth, lineScale, dashPattern);
					} else {
						AxisUtil.drawSeriesLine(this.chart.context, dataGroup, g, horValue + displayX, bound.y, horValue
								+ displayX, areaDisplayHeight + (bound.y + bound.height - 1), isDashed, dashPattern, lineWidth,
								lineScale);
					}

				} else {
					if (dataGroup == -1) {
						AxisUtil.drawLine(g, horValue + displayX, bound.y + areaDisplayHeight, horValue + displayX, bound.y
								+ bound.height - 1, lineWidth, lineScale, dashPattern);
					} else {
						AxisUtil.drawSeriesLine(this.chart.context, dataGroup, g, horValue + displayX, bound.y
								+ areaDisplayHeight, horValue + displayX, bound.y + bound.height - 1, isDashed, dashPattern,
								lineWidth, lineScale);
					}
				}

			} else {
				if (dataGroup == -1) {
					AxisUtil.drawLine(g, horValue, bound.y, horValue, bound.y + bound.height - 1, lineWidth, lineScale,
							dashPattern);
				} else {
					AxisUtil.drawSeriesLine(this.chart.context, dataGroup, g, horValue, bound.y, horValue, bound.y
							+ bound.height - 1, isDashed, dashPattern, lineWidth, lineScale);
				}
			}
		}
	}

	public int getAxisType() {
		return axisType;
	}

	public int getLabelOffset() {
		return labelOffset;
	}

	public int getLabelStyle() {
		return labelStyle;
	}

	public double getMinValue() {
		return minValue;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
