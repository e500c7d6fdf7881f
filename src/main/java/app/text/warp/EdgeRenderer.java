package app.text.warp;

import com.android.java.awt.geom.AffineTransform;

import emo.draw.shape.ShapeObject;
import unnamed.PathBuilder;
import unnamed.Point2D;

/**
 * The motion paths of slide animations: a path shape (mode 20) that follows the shape it moves
 * (its cell target). Its position is kept relative to the centre of that shape, as
 * ShapeAttributeUndo and ShapeObject.computeCorner read it.
 */
public final class EdgeRenderer {
    private EdgeRenderer() {
    }

    /**
     * Whether the motion paths are shown on the slides (drawn by AbstractSlideView.paintAniPath,
     * hit by ObjectHitTester, their markers counted into SelectionEvent's repaint bounds).
     */
    private static boolean enabled = true;

    /** Whether the motion paths are shown, hit-tested and repainted with their shapes. */
    public static boolean isEnabled() {
        return enabled;
    }

    /** Shows or hides the motion paths of the slides (the animation pane's state). */
    public static void setEnabled(boolean show) {
        enabled = show;
    }

    /**
     * The outline of the motion path shape path: its geometry's path moved to the centre of the
     * shape it moves; the path as it stands when that shape is gone.
     */
    public static PathBuilder getTransformedShape(ShapeObject target, ShapeObject path) {
        PathBuilder outline = path.getGeometry().getPath();
        if (target == null || outline == null) {
            return outline;
        }
        Point2D centre = target.computeCorner(1.0, 1.0, null);
        return (PathBuilder) AffineTransform.getTranslateInstance(centre.getX(), centre.getY())
                .createTransformedShape(outline);
    }
}
