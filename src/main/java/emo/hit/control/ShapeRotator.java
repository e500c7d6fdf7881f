package emo.hit.control;

import app.text.warp.PathUtils;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import emo.hit.EditorView;
import unnamed.Point2D;

/**
 * The drag of a shape's rotation handle (ShapeTouchHandler, handle 10). Each step turns the shape
 * by the angle the finger swept about the shape's centre since the last step, as the two-finger
 * twist does (setRotationWithSync with the text kept); getAngle gives that step's angle, which
 * the handler adds up for the undo of the whole drag.
 */
public class ShapeRotator {
    private float angle;

    public ShapeRotator() {
    }

    /**
     * Turns shape by the angle from press to point (model coordinates) about its centre on the page
     * (the geometry's centre turned with the groups holding the shape). Angles are measured as the
     * twist measures them, atan2(dx, dy) in degrees: a clockwise sweep on the screen turns the shape
     * clockwise. The view is the handler's; the handler itself updates the selection afterwards.
     */
    public void rotate(Point2D press, Point2D point, ShapeObject shape, EditorView view) {
        angle = 0.0F;
        if (press == null || point == null || shape == null || shape.getGeometry() == null) {
            return;
        }
        Point2D center = (Point2D) shape.getGeometry().getCenter().clone();
        for (RotatableGroup parent = shape.getParentObject(); parent != null; parent = parent.getParentObject()) {
            center = PathUtils.rotatePoint(center, parent, false);
        }
        double from = Math.toDegrees(Math.atan2(press.getX() - center.getX(), press.getY() - center.getY()));
        double to = Math.toDegrees(Math.atan2(point.getX() - center.getX(), point.getY() - center.getY()));
        float delta = (float) (from - to);
        // The sweep across the atan2 seam (+-180) is taken the short way round.
        if (delta > 180.0F) {
            delta -= 360.0F;
        } else if (delta < -180.0F) {
            delta += 360.0F;
        }
        if (delta != 0.0F) {
            shape.setRotationWithSync(shape.getRotation() + delta, true);
        }
        angle = delta;
    }

    /** The angle (degrees) the last rotate step turned the shape by. */
    public float getAngle() {
        return angle;
    }
}
