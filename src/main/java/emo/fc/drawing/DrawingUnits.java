package emo.fc.drawing;

/**
 * Unit conversions for drawing values read as text (VML style attributes).
 */
public final class DrawingUnits {

	private DrawingUnits() {
	}

	/**
	 * A WordArt alignment as the drawing records and VML number it (0 stretch, 1 centre, 2 left,
	 * 3 right, 4 letter justify, 5 word justify) as TextArtShape keeps it (1 left, 2 centre,
	 * 3 right, 4 stretch, 5 letter justify, 6 word justify): the inverse of
	 * SheetObjectUtil.mapGuideType, which the writers use the other way. Any other value (none
	 * given) is the centre.
	 */
	public static int toTextAlignment(int index) {
		switch (index) {
		case 0:
			return 4;
		case 2:
			return 1;
		case 3:
			return 3;
		case 4:
			return 5;
		case 5:
			return 6;
		default:
			return 2;
		}
	}

	/**
	 * A fixed-point value in 1/65536 units (VML writes "58982f" for 0.9) as a plain factor:
	 * 65536 gives 1.
	 */
	public static float spacingFromInt(int value) {
		return value / 65536.0F;
	}

}
