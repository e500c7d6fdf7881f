package emo.chart.axis;

import com.android.java.awt.Rectangle;

import java.math.BigDecimal;
import java.math.RoundingMode;

import emo.ss.formula.FormulaMath;

/**
 * Helpers of the axis scale and label layout.
 */
public class AxisUtil {

	/** Scratch rectangle the label layout overwrites for every label. */
	public static Rectangle scratchBounds = new Rectangle();

	/**
	 * The mantissas of the automatic major units, one decade (Axis.nextTickValue takes the first
	 * entry times a power of ten not below the step it needs, wrapping to the next decade). The
	 * values stand nowhere in the code: 1, 2, 5 are the usual chart steps (listed in the notes).
	 */
	public static final double[] NICE_STEPS = { 1.0, 2.0, 5.0 };

	/**
	 * value rounded down (towards negative infinity) to places decimal places; a negative places
	 * rounds to tens, hundreds ... (the axis minimum).
	 */
	public static double floorToStep(int places, double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.FLOOR).doubleValue();
	}

	/** value rounded up (towards positive infinity) to places decimal places (the axis maximum). */
	public static double ceilToStep(int places, double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.CEILING).doubleValue();
	}

	/**
	 * The decimal places a value shows: 2 for 0.25, 0 for 3, negative for whole tens, hundreds ...
	 * (-2 for 500), so a fixed bound or step keeps its own digits on the labels.
	 */
	public static int precisionOf(double value) {
		if (value == 0.0 || Double.isNaN(value) || Double.isInfinite(value)) {
			return 0;
		}
		return BigDecimal.valueOf(value).stripTrailingZeros().scale();
	}

	/** value kept within min and max (the axis' decimal places within plus or minus their limit). */
	public static int clampInt(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	/** value rounded half away from zero to places decimal places (as the ROUND function does). */
	public static double roundToPlaces(int places, double value) {
		return FormulaMath.round(value, places);
	}
}
