/*
 * Reads and writes the shadow attributes of one styled entry in a SheetData2 model, addressing it
 * by localId and ouputIdx. Each attribute lives under a fixed numeric key. Each setter returns the
 * model's int result, and the multi-step writes pass that result on to the next model call.
 * createShadowEffect writes all attributes as one row, and the preset methods feed it values from
 * HandleFactory.handleParams. The getters also derive screen offsets from angle and distance, look
 * up the preset table, and map values to 3x3 grid indices.
 */
package emo.i.effects;

import com.android.java.awt.Color;

import emo.hit.HandleFactory;
import emo.pg.layout2.ColorPalette;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.ss.model.ShareObject;

/**
 * Key map used throughout: -456 angle, -455 distance, -454 enabled, -453/-452 offset x/y, -451
 * scale, -450 style index, -449 spread, -448 flipped, -447 colour, -446 variant, 102/103
 * coordinate arrays.
 */
public class ShadowEffects {
	/**
	 * getPresetValues picks these by variant 0..3 and returns the array object itself, not a copy.
	 * PRESET_DEFAULT holds the same values as PRESET_SOFT.
	 */
	static final float PRESET_NONE[] = { 0.0F, 0.0F, 0.0F, 0.0F };
	static final float PRESET_SOFT[] = { 0.66F, 0.3F, 0.05F, 1.0F };
	static final float PRESET_OUTER[] = { 0.66F, 0.4F, 2.0F, 6.0F };
	static final float PRESET_INNER[] = { 0.5F, 0.2F, 2.0F, 10.0F };
	static final float PRESET_DEFAULT[] = { 0.66F, 0.3F, 0.05F, 1.0F };

	public static int setAngle(SheetData2 model, int localId, int ouputIdx, float angle) {
		return model.setNumberAt(localId, ouputIdx, -456, angle);
	}

	public static int setStyleIndex(SheetData2 model, int localId, int ouputIdx, int styleIndex) {
		return model.nopKey(localId, ouputIdx, -450, styleIndex);
	}

	/**
	 * Index 20 disables the shadow. Any other i must index handleParams, whose row is read as [0]
	 * offsetX, [1] offsetY, [2] angle, [3] distance, [4] flipped when 1, [5] scale. Preset 3 gets
	 * a negative first x coordinate and variant 0. Every other preset gets a positive one and
	 * variant 1. All presets use style index -1 and spread 1.
	 */
	public static int createPresetShadow(SheetData2 model, int localId, int ouputIdx, int i, Color color) {
		if (i == 20)
			return setShadowEnabled(model, localId, ouputIdx, false);
		float param[] = HandleFactory.handleParams[i];
		if (i == 3)
			return createShadowEffect(model, localId, ouputIdx, true, param[2], param[3],
					new float[] { -50000F, 0.0F, -10000F }, new float[] { -50000F, 0.0F, -10000F }, param[0],
					param[1], param[5], -1, 1.0F, (int) param[4] == 1, color, 0);
		else
			return createShadowEffect(model, localId, ouputIdx, true, param[2], param[3],
					new float[] { 50000F, 0.0F, -10000F }, new float[] { -50000F, 0.0F, -10000F }, param[0],
					param[1], param[5], -1, 1.0F, (int) param[4] == 1, color, 1);
	}

	public static int setShadowColor(SheetData2 model, int localId, int ouputIdx, Color shadowColor) {
		// A null colour adds the -447 key through addToCell and then sets the style index to -1. A
		// real colour is written as a 2-attribute row, with style -1 and RGB, merged by clearKey.
		if (shadowColor == null) {
			ouputIdx = model.addToCell(localId, ouputIdx, -447);
			return model.nopKey(localId, ouputIdx, -450, -1);
		}
		else {
			int shape = model.appendRow(2);
			model.setRawValue(shape, -450, -1);
			model.setRawValue(shape, -447, shadowColor.getRGB());
			return model.clearKey(shape, localId, ouputIdx);
		}
	}

	public static int setShadowEnabled(SheetData2 model, int localId, int ouputIdx, boolean isEnable) {
		// No stored x coordinates means no shadow record exists yet. Enabling then creates preset
		// 0. Disabling changes nothing and returns ouputIdx unchanged.
		if (getCoordsX(model, localId, ouputIdx) == null) {
			if (isEnable)
				return resetStyle(model, localId, ouputIdx, 0);
			else
				return ouputIdx;
		}
		else {
			return model.nopKey(localId, ouputIdx, -454, isEnable ? 1 : 0);
		}
	}

	public static int createShadowEffect(SheetData2 model, int localId, int ouputIdx, boolean isEnable, float angle,
			float distance, float coordsX[], float coordsY[], float offsetX, float offsetY, float scale,
			int styleIndex, float spread, boolean isFlipped, Color color, int variant) {
		int shape;
		// one more attribute when an explicit color is stored
		int count = styleIndex != -1 || color == null ? 12 : 13;
		shape = model.appendRow(count);
		model.setRawValue(shape, -454, isEnable ? 1 : 0);
		model.setFloatAt(shape, -456, angle);
		model.setFloatAt(shape, -455, distance);
		model.setObjectAt(shape, 102, coordsX, 536870968);
		model.setObjectAt(shape, 103, coordsY, 536870968);
		model.setFloatAt(shape, -453, offsetX);
		model.setFloatAt(shape, -452, offsetY);
		model.setFloatAt(shape, -451, scale);
		model.setRawValue(shape, -450, styleIndex);
		model.setFloatAt(shape, -449, spread);
		model.setRawValue(shape, -448, isFlipped ? 1 : 0);
		if (styleIndex == -1 && color != null)
			model.setRawValue(shape, -447, color.getRGB());
		model.setRawValue(shape, -446, variant);
		// The value returned by clearKey is the index used by the addToCell call that follows.
		ouputIdx = model.clearKey(shape, localId, ouputIdx);
		// With neither a style nor a colour, -447 is added the same way setShadowColor(null) adds
		// it.
		if (styleIndex == -1 && color == null)
			return model.addToCell(localId, ouputIdx, -447);
		else
			return ouputIdx;
	}

	public static int setCoordsX(SheetData2 model, int localId, int ouputIdx, float coordsX[]) {
		return model.replaceValue(localId, ouputIdx, 102, coordsX, 536870968);
	}

	/**
	 * The style argument becomes localId, ouputIdx is -1, and the final count argument is stored
	 * as the variant.
	 */
	public static int createShadowEffectAt(SheetData2 model, int style, boolean isVisual, float angle,
			float distance, float coordsX[], float coordsY[], float offsetX, float offsetY, float scale,
			int styleIndex, float spread, boolean isFlipped, Color color, int count) {
		return createShadowEffect(model, style, -1, isVisual, angle, distance, coordsX, coordsY, offsetX,
				offsetY, scale, styleIndex, spread, isFlipped, color, count);
	}

	public static Color getShadowColor(SheetData2 model, int ouputIdx, int valIdx, ColorPalette palette) {
		int nIndex;

		Color obj;
		int cacheIndex;

		// A style of 0..7 wins over any stored colour, but only when a palette is given. A null
		// palette always falls through to the stored -447 reference.
		nIndex = getStyleIndex(model, ouputIdx, valIdx);
		if (nIndex >= 0 && nIndex <= 7 && palette != null)
			return palette.getColor(nIndex);
		else
			cacheIndex = model.findOrderedRef(ouputIdx, valIdx, -447);
		// The stored reference is resolved through ShareObject only when CellOps.isValidInt
		// accepts it. Otherwise the result is null.
		obj = !CellOps.isValidInt(cacheIndex) ? null : ShareObject.getColor(cacheIndex);
		return obj;
	}

	public static boolean isShadowEnabled(SheetData2 model, int localId, int ouputIdx) {
		// True only when the stored value is exactly 1.
		return model.findOrderedRef(localId, ouputIdx, -454) == 1;
	}

	public static float getAngle(SheetData2 model, int localId, int ouputIdx) {
		return model.numberValue(localId, ouputIdx, -456);
	}

	public static int setDistance(SheetData2 model, int localId, int ouputIdx, float distance) {
		return model.setNumberAt(localId, ouputIdx, -455, distance);
	}

	public static int setVariant(SheetData2 model, int localId, int ouputIdx, int variant) {
		return model.nopKey(localId, ouputIdx, -446, variant);
	}

	/**
	 * Returns ouputIdx unchanged when no colour resolves or the style lies outside 0..7. Otherwise
	 * it writes the palette colour explicitly. Because setShadowColor also sets the style to -1,
	 * the colour is then no longer tied to the palette.
	 */
	public static int applyShadowColor(SheetData2 model, int localId, int ouputIdx, ColorPalette palette) {
		if (getShadowColor(model, localId, ouputIdx, palette) == null)
			return ouputIdx;
		int styleIndex = getStyleIndex(model, localId, ouputIdx);
		if (styleIndex < 0 || styleIndex > 7)
			return ouputIdx;
		else
			return setShadowColor(model, localId, ouputIdx, palette.getColor(styleIndex));
	}

	public static int setFlipped(SheetData2 model, int localId, int ouputIdx, boolean isFlipped) {
		return model.nopKey(localId, ouputIdx, -448, isFlipped ? 1 : 0);
	}

	public static int setCoordsY(SheetData2 model, int localId, int ouputIdx, float coordsY[]) {
		return model.replaceValue(localId, ouputIdx, 103, coordsY, 536870968);
	}

	public static float getDistance(SheetData2 model, int localId, int ouputIdx) {
		return model.numberValue(localId, ouputIdx, -455);
	}

	public static int setOffsetX(SheetData2 model, int localId, int ouputIdx, float offsetX) {
		return model.setNumberAt(localId, ouputIdx, -453, offsetX);
	}

	/**
	 * Rebuilds the shadow from the preset with index styleIndex, with no explicit colour.
	 */
	public static int resetStyle(SheetData2 model, int localId, int ouputIdx, int styleIndex) {
		return createPresetShadow(model, localId, ouputIdx, styleIndex, null);
	}

	public static int setOffsetY(SheetData2 model, int localId, int ouputIdx, float offsetY) {
		return model.setNumberAt(localId, ouputIdx, -452, offsetY);
	}

	public static float[] getCoordsX(SheetData2 model, int localId, int ouputIdx) {
		return (float[]) model.fetchObject(localId, ouputIdx, 102, 536870968);
	}

	public static int setScale(SheetData2 model, int localId, int ouputIdx, float scale) {
		return model.setNumberAt(localId, ouputIdx, -451, scale);
	}

	public static float[] getCoordsY(SheetData2 model, int localId, int ouputIdx) {
		return (float[]) model.fetchObject(localId, ouputIdx, 103, 536870968);
	}

	public static float getOffsetX(SheetData2 model, int localId, int ouputIdx) {
		return model.numberValue(localId, ouputIdx, -453);
	}

	public static int setSpread(SheetData2 model, int localId, int ouputIdx, float offset) {
		return model.setNumberAt(localId, ouputIdx, -449, offset);
	}

	public static float getOffsetY(SheetData2 model, int localId, int ouputIdx) {
		return model.numberValue(localId, ouputIdx, -452);
	}

	public static float getScale(SheetData2 model, int localId, int ouputIdx) {
		return model.numberValue(localId, ouputIdx, -451);
	}

	public static int getStyleIndex(SheetData2 model, int localId, int ouputIdx) {
		return model.findOrderedRef(localId, ouputIdx, -450);
	}

	public static float getSpread(SheetData2 model, int localId, int ouputIdx) {
		return model.numberValue(localId, ouputIdx, -449);
	}

	public static boolean isFlipped(SheetData2 model, int localId, int ouputIdx) {
		return model.findOrderedRef(localId, ouputIdx, -448) == 1;
	}

	public static Color getShadowColorOrDefault(SheetData2 model, int localId, int ouputIdx) {
		return getShadowColor(model, localId, ouputIdx, null);
	}

	public static int getVariant(SheetData2 model, int localId, int ouputIdx) {
		// Any stored value outside 0..3 reads as variant 1.
		int variant = model.findOrderedRef(localId, ouputIdx, -446);
		if (variant < 0 || variant > 3)
			variant = 1;
		return variant;
	}

	public static float getHorizontalOffset(SheetData2 model, int localId, int ouputIdx) {
		// Returns sin(angle in degrees) times distance, and exactly 0 when the angle is 0.
		// Example: angle 90 with distance 4 gives 4. When flipped and the value is not near zero,
		// the result becomes ±0.15. Its sign comes from sin(pi - angle), which has the same sign
		// as sin(angle).
		double offset = getAngle(model, localId, ouputIdx) == 0.0F ? 0.0D : (float) (Math.sin(getAngle(
				model, localId, ouputIdx) / 180.0F * 3.1415926535897931D) * getDistance(model, localId,
				ouputIdx));
		if (isFlipped(model, localId, ouputIdx) && Math.abs(offset) > 0.0001D)
			offset = Math.signum(Math.sin(3.1415926535897931D - getAngle(model, localId, ouputIdx)
					/ 180F * 3.1415926535897931D)) * 0.14999999999999999D;
		return (float) offset;
	}

	public static float getVerticalOffset(SheetData2 model, int localId, int ouputIdx) {
		// Uses cos(pi - angle), which equals -cos(angle), times distance. Example: angle 180 with
		// distance 2 gives cos(0) * 2 = 2. An angle of exactly 0 gives 0, not -distance. When
		// flipped and non-negligible, the result becomes ±0.15 with the same sign.
		double offset = getAngle(model, localId, ouputIdx) == 0.0F ? 0.0D : (float) (Math.cos(3.1415926535897931D - getAngle(model, localId, ouputIdx) / 180F
				* 3.1415926535897931D) * getDistance(model, localId, ouputIdx));
		if (isFlipped(model, localId, ouputIdx) && Math.abs(offset) > 0.0001D)
			offset = Math.signum(Math.cos(3.1415926535897931D - getAngle(model, localId, ouputIdx)
					/ 180F * 3.1415926535897931D)) * 0.14999999999999999D;
		return (float) offset;
	}

	public static float[] getPresetValues(SheetData2 model, int localId, int ouputIdx) {
		switch (getVariant(model, localId, ouputIdx)) {
		case 0:
			return ShadowEffects.PRESET_NONE;

		case 1:
			return ShadowEffects.PRESET_SOFT;

		case 2:
			return ShadowEffects.PRESET_OUTER;

		case 3:
			return ShadowEffects.PRESET_INNER;
		}
		return ShadowEffects.PRESET_DEFAULT;
	}

	/**
	 * Scans the rows in order and returns the first exact float match on offsets, angle, flip and
	 * scale. Distance and spread are not compared, and a row whose [3] is NaN never matches. A
	 * stored variant 0 can only match row 0, and that match returns 3. Other variants can match
	 * any row and return its index.
	 */
	public static int findPresetIndex(SheetData2 model, int localId, int ouputIdx) {
		float presets[][] = HandleFactory.handleParams;
		int length = presets.length;
		for (int i = 0; i < length; i++)
			if (getOffsetX(model, localId, ouputIdx) == presets[i][0]
					&& getOffsetY(model, localId, ouputIdx) == presets[i][1]
					&& getAngle(model, localId, ouputIdx) == presets[i][2]
					&& !Float.isNaN(presets[i][3])
					&& (isFlipped(model, localId, ouputIdx) ? 1 : 0) == presets[i][4]
					&& getScale(model, localId, ouputIdx) == presets[i][5]
					&& (getVariant(model, localId, ouputIdx) != 0 || i == 0
							&& getVariant(model, localId, ouputIdx) == 0))
				return i == 0 && getVariant(model, localId, ouputIdx) == 0 ? 3 : i;

		return -1;
	}

	// index into a 3x3 grid from the signs of the first two coordinates
	public static int getDirectionIndex(SheetData2 model, int localId, int ouputIdx) {
		// Each sign of the first two x coordinates maps to 0..2, giving index = col + row * 3.
		// Example: {50000, 0, -10000} gives 2 + 1 * 3 = 5. {-50000, 0, -10000} gives 0 + 3 = 3.
		// Returns -1 when no coordinates are stored.
		float point[] = getCoordsX(model, localId, ouputIdx);
		if (point == null)
			return -1;
		int num1 = (int) Math.signum(point[0]) + 1;
		int num2 = (int) Math.signum(point[1]) + 1;
		return num1 + num2 * 3;
	}

	public static int getAngleIndex(SheetData2 model, int localId, int ouputIdx) {
		// The cast truncates, so 45.7 reads as 45 and gives 2. Angles not listed give -1.
		switch ((int) getAngle(model, localId, ouputIdx)) {
		case -45:
			return 8;

		case -90:
			return 7;

		case -135:
			return 6;

		case 45:
			return 2;

		case 90:
			return 1;

		case 135:
			return 0;

		case 180:
			return 3;

		case 0:
			return 4;

		case -360:
			return 5;
		}
		return -1;
	}
}
