package emo.chart.axis;

import com.android.java.awt.Rectangle;

import emo.ss.formula.FormulaMath;

/**
 * Helpers of the axis scale and label layout.
 */
public class AxisUtil {

	/** Scratch rectangle the label layout overwrites for every label. */
	public static Rectangle scratchBounds = new Rectangle();

	/** value rounded half away from zero to places decimal places (as the ROUND function does). */
	public static double roundToPlaces(int places, double value) {
		return FormulaMath.round(value, places);
	}
}
