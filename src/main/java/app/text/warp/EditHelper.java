package app.text.warp;

import com.android.java.awt.Color;

import emo.draw.shape.ShapeObject;
import emo.i.effects.ShapeFillKit;
import emo.pg.layout2.Table;

/**
 * State and lookups the shape attribute undo shares with the shape editors.
 */
public final class EditHelper {
    private EditHelper() {
    }

    /**
     * Set while ShapeAttributeUndo puts saved attributes back (undo or redo), cleared when it is
     * done.
     */
    public static boolean updating;

    /**
     * The colour of the shape's fill (its type-B fill cell, in the slide's palette when the shape
     * lies on a slide), for the background of the shape's text editor; white when the fill gives
     * no colour (no fill, a picture fill).
     */
    public static Color resolveColor(ShapeObject shape) {
        Table page = shape.getPathHolderA();
        Color color = ShapeFillKit.getResolvedFillColorByMode(shape.getDocument2(), shape.getTypeCodeB(),
                shape.getFillAttrIndex(), page != null ? page.getFormat() : null, 0, 1);
        return color != null ? color : Color.WHITE;
    }

    /**
     * Whether the shape may cast a shadow of the type (ShadowAttr -413; PathUtils.canApply adds
     * that the shadow is on): any type but 20, no shadow (SelectionAttributes.getMode).
     */
    public static boolean isAllowed(ShapeObject shape, int shadowType) {
        return shape != null && shadowType != 20;
    }

    /**
     * The rotation of the shape in whole degrees (SelectionAttributes.getMaxRotation takes the
     * largest of a selection). Reading to review: read from the name alone.
     */
    public static int getRotationLevel(ShapeObject shape) {
        return (int) shape.getRotationAngle();
    }

    /**
     * A top-level shape whose attributes ShapeAttributeUndo put back lets its edit handler go
     * (ShapeObject.detachEditHandler): the handles are built again for the restored geometry.
     * Reading to review: read from the name and the twin member of ShapeObject.
     */
    public static void detachShape(ShapeObject shape) {
        shape.detachEditHandler();
    }
}
