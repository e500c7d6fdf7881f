package app.text.warp;

import emo.draw.shape.ShapeObject;

/**
 * The selection queries SelectionAttributes answers the toolbar from (emo.shape2.ShapeBinder is
 * the ink stroke builder, another class).
 */
public final class ShapeBinder {
    private ShapeBinder() {
    }

    /**
     * Whether the selection holds no shape: all of its slots are empty (a null selection is
     * handled by the caller).
     */
    public static boolean isEmptySelection(ShapeObject[] selection) {
        return GeometryUtil.getFirstShape(selection) == null;
    }
}
