package emo.fc.drawing;

/**
 * Unit conversions for drawing values read as text (VML style attributes).
 */
public final class DrawingUnits {

	private DrawingUnits() {
	}

	/**
	 * A fixed-point value in 1/65536 units (VML writes "58982f" for 0.9) as a plain factor:
	 * 65536 gives 1.
	 */
	public static float spacingFromInt(int value) {
		return value / 65536.0F;
	}

}
