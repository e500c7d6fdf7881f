package emo.draw.shape;

/**
 * Questions about a shape that the word editor's selection painter asks before it repaints.
 */
public final class ShapeQuery {

    private ShapeQuery() {
    }

    /**
     * Whether a change of the text edited in the shape needs the whole view repainted: a rotated
     * shape's text does not lie in its upright edit rectangle (WPShapeUtil.getRealEditRect), which
     * is what is repainted otherwise.
     */
    public static boolean needsFullRepaint(ShapeObject shape) {
        return shape != null && shape.getRotationAngle() % 360.0F != 0.0F;
    }
}
