package emo.core.convert.escher;

import emo.unit.UnitUtil;

/**
 * Scales of the drawing records (group rectangles FSPGR, child anchors, line ends) the binary
 * shape writer stores. They are written in EMU, as the other shape writer writes the same
 * values: 12700 per point, and a pixel is 1 / UnitUtil.pixelScale point.
 */
public final class EscherConst {

	/** Points to EMU. */
	public static final float pointScale = 12700.0F;

	/** Pixels (already multiplied by the screen scale) to EMU. */
	public static final float pixelScale = 12700.0F / UnitUtil.pixelScale;

	/**
	 * The pattern (OoxTables.PATTERN_PRESETS index, the pattern blip written) of a cell fill type
	 * 2..60 (ShapeFillKit.getFillType; 0 and 1 are no fill and solid). VALUES NOWHERE in the
	 * code: empty (all 0) until supplied, sized by ShapeWriter's fill types.
	 */
	public static final int[] patternIds = new int[61];

	private EscherConst() {
	}
}
