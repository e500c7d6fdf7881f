package emo.graphics.effect;

import emo.unit.UnitUtil;

/**
 * Fixed measures of the preset text-warp outlines (WarpPathBuilder).
 * <p>
 * No reader, writer or table of the code gives these values: they are written here because the
 * outline formulas need them: values to check.
 */
public final class EffectMetrics {

    /**
     * The slope (rise over run) of the slanted outlines: effects 2 and 8 shear x by the rise from
     * the bottom edge divided by twice this slope. 1 is a 45 degree slant.
     */
    public static final float archSlope = 1.0F;

    /**
     * Distance of the vanishing point from the outline's side (effects 10 and 11), before the
     * warp's ratio scales it, in pixels. One inch.
     */
    public static final float vanishOffsetX = 72.0F * UnitUtil.pixelScale;

    /**
     * How fast the points of effects 10 and 11 converge toward the vanishing point: a point this
     * far above the bottom edge moves half way. In pixels, before the warp's ratio scales it. One
     * inch.
     */
    public static final float vanishOffsetY = 72.0F * UnitUtil.pixelScale;

    /**
     * Width over height of a display pixel (ShapeLoader.applyTextPosition): a label's x shift is
     * its y shift divided by this ratio. Square pixels, 1: the loader's other label types shift x
     * and y by the same amount (6/6, 3/3, 2/2), so a diagonal shift keeps a 45 degree slant.
     */
    public static final float pixelRatio = 1.0F;

    private EffectMetrics() {
    }
}
