package app.text.warp;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;
import emo.hit.EditorView;
import emo.hit.GridSettings;
import emo.shape.BaseShape;
import unnamed.Point2D;

/**
 * The handle drag of the shape editors (ShapeTouchHandler.resizeObjects) and their grid snapping.
 * A drag runs init, setHandle (the state at the press), then for each move resizeTo (the new boxes
 * from the touch point), applyTransform (the boxes given to the shapes) and adjustBounds (rotated
 * shapes moved back so the side opposite the handle stays where it was on the page).
 * <p>
 * Handles, as ShapeTouchHandler.clipPicture reads them: 0, 6 and 2 move the left side; 1, 7 and 3
 * the right side; 4, 2 and 3 the top; 5, 0 and 1 the bottom (2 and 3 the top corners, 0 and 1 the
 * bottom corners, 4 to 7 the side middles). Other handles move no side.
 */
public final class ResizeUtil {
    private static ResizeUtil instance;

    private GridSettings model;
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    private Point2D viewLocation;
    private boolean moving;
    private int[] scrollDelta;

    private int handle = -1;
    private ShapeObject target;
    private ShapeObject[] shapes;
    // Per shape: the geometry's left, top, right and bottom at the press.
    private float[][] startBoxes;
    // Per shape: the box resizeTo computed for the last touch point.
    private float[][] newBoxes;
    // Per shape: the page position of the fixed point (the side or corner opposite the handle) at
    // the press; adjustBounds brings a rotated shape's fixed point back there.
    private Point2D[] fixedPoints;

    private ResizeUtil() {
    }

    /** The one instance the touch handlers share (one drag at a time). */
    public static ResizeUtil getInstance() {
        if (instance == null) {
            instance = new ResizeUtil();
        }
        return instance;
    }

    /**
     * The view of the drag: model = (view - location) / scale (the view itself is not read: the scales
     * and location are its). moving is the handler's isMove (a move drag sizes nothing).
     */
    public void init(GridSettings model, EditorView view, double scaleX, double scaleY, Point2D location,
            boolean moving) {
        this.model = model;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.viewLocation = location;
        this.moving = moving;
        this.scrollDelta = null;
    }

    /** The view location after the view scrolled under the drag (SheetShapeEventHandler). */
    public void setViewLocation(Point2D location) {
        this.viewLocation = location;
    }

    /**
     * The view pixels the view scrolled by itself during the drag (the sheet's auto-scroll): they are
     * added to the touch point. Null for none.
     */
    public void setScrollDelta(int[] delta) {
        this.scrollDelta = delta;
    }

    /** Takes the pressed handle and the shapes' boxes at the press. */
    public void setHandle(int index, ShapeObject target, ShapeObject[] shapes) {
        this.handle = index;
        this.target = target;
        this.shapes = shapes;
        int count = shapes != null ? shapes.length : 0;
        this.startBoxes = new float[count][];
        this.newBoxes = new float[count][];
        this.fixedPoints = new Point2D[count];
        for (int i = 0; i < count; i++) {
            BaseShape geometry = shapes[i] != null ? shapes[i].getGeometry() : null;
            if (geometry == null) {
                continue;
            }
            startBoxes[i] = new float[]{geometry.getLeft(), geometry.getTop(), geometry.getRight(),
                    geometry.getBottom()};
            newBoxes[i] = startBoxes[i].clone();
            fixedPoints[i] = PathUtils.rotatePoint(fixedPoint(startBoxes[i]), shapes[i], false);
        }
    }

    private boolean movesLeft() {
        return handle == 0 || handle == 6 || handle == 2;
    }

    private boolean movesRight() {
        return handle == 1 || handle == 7 || handle == 3;
    }

    private boolean movesTop() {
        return handle == 4 || handle == 2 || handle == 3;
    }

    private boolean movesBottom() {
        return handle == 5 || handle == 0 || handle == 1;
    }

    // The point that stays put: the middle of the sides the handle leaves alone on each axis.
    private Point2D fixedPoint(float[] box) {
        double x = movesLeft() ? box[2] : movesRight() ? box[0] : (box[0] + box[2]) / 2.0;
        double y = movesTop() ? box[3] : movesBottom() ? box[1] : (box[1] + box[3]) / 2.0;
        return new Point2D.Double(x, y);
    }

    /**
     * The boxes for the touch point (view coordinates): the handle's sides of target go to the point
     * (snapped to the grid, taken in target's own unrotated frame), and every shape of the drag is
     * scaled as target is, about target's fixed sides.
     */
    public void resizeTo(ShapeObject target, ShapeObject[] shapes, Point2D viewPoint) {
        if (moving || viewPoint == null || startBoxes == null || target == null || target.getGeometry() == null) {
            return;
        }
        double vx = viewPoint.getX();
        double vy = viewPoint.getY();
        if (scrollDelta != null && scrollDelta.length >= 2) {
            vx += scrollDelta[0];
            vy += scrollDelta[1];
        }
        Point2D point = GeometryUtil.toModelPoint(new Point2D.Double(vx, vy), scaleX, scaleY, viewLocation);
        adjustAnchor(model, false, point, 1.0);
        int index = indexOf(target);
        float[] start = index >= 0 ? startBoxes[index] : new float[]{target.getGeometry().getLeft(),
                target.getGeometry().getTop(), target.getGeometry().getRight(), target.getGeometry().getBottom()};
        if (start == null) {
            return;
        }
        // The point in target's unrotated frame (turned back about its centre at the press).
        float angle = target.getRotationAngle();
        if (angle != 0.0F) {
            double rad = -Math.toRadians(angle);
            double cx = (start[0] + start[2]) / 2.0;
            double cy = (start[1] + start[3]) / 2.0;
            double dx = point.getX() - cx;
            double dy = point.getY() - cy;
            point = new Point2D.Double(cx + dx * Math.cos(rad) - dy * Math.sin(rad),
                    cy + dx * Math.sin(rad) + dy * Math.cos(rad));
        }
        float left = movesLeft() ? (float) point.getX() : start[0];
        float right = movesRight() ? (float) point.getX() : start[2];
        float top = movesTop() ? (float) point.getY() : start[1];
        float bottom = movesBottom() ? (float) point.getY() : start[3];
        float startWidth = start[2] - start[0];
        float startHeight = start[3] - start[1];
        double fx = startWidth != 0.0F ? (right - left) / startWidth : 1.0;
        double fy = startHeight != 0.0F ? (bottom - top) / startHeight : 1.0;
        // The fixed sides of target: the scaling keeps them.
        float anchorX = movesLeft() ? start[2] : start[0];
        float anchorY = movesTop() ? start[3] : start[1];
        for (int i = 0; i < startBoxes.length; i++) {
            float[] box = startBoxes[i];
            if (box == null) {
                continue;
            }
            if (shapes != null && i < shapes.length && shapes[i] == target) {
                newBoxes[i] = new float[]{left, top, right, bottom};
            } else {
                newBoxes[i] = new float[]{(float) (anchorX + (box[0] - anchorX) * fx),
                        (float) (anchorY + (box[1] - anchorY) * fy), (float) (anchorX + (box[2] - anchorX) * fx),
                        (float) (anchorY + (box[3] - anchorY) * fy)};
            }
        }
    }

    private int indexOf(ShapeObject shape) {
        if (shapes != null) {
            for (int i = 0; i < shapes.length; i++) {
                if (shapes[i] == shape) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Gives each shape the box resizeTo computed (ShapeObject.adjustBounds with the drag's mode). */
    public void applyTransform(ShapeObject[] shapes, int mode) {
        if (moving || shapes == null || newBoxes == null) {
            return;
        }
        for (int i = 0; i < shapes.length && i < newBoxes.length; i++) {
            BaseShape geometry = shapes[i] != null ? shapes[i].getGeometry() : null;
            float[] box = newBoxes[i];
            if (geometry == null || box == null || shapes[i].isLocked()) {
                continue;
            }
            shapes[i].adjustBounds(box[0] - geometry.getLeft(), box[1] - geometry.getTop(),
                    box[2] - geometry.getRight(), box[3] - geometry.getBottom(), mode);
        }
    }

    /**
     * A rotated shape turns about its centre, which the resize moved: the shape is moved so that the
     * point opposite the handle stands where it stood at the press.
     */
    public void adjustBounds(ShapeObject[] shapes) {
        if (moving || shapes == null || fixedPoints == null) {
            return;
        }
        for (int i = 0; i < shapes.length && i < fixedPoints.length; i++) {
            ShapeObject shape = shapes[i];
            BaseShape geometry = shape != null ? shape.getGeometry() : null;
            if (geometry == null || fixedPoints[i] == null || shape.getRotationAngle() == 0.0F || shape.isLocked()) {
                continue;
            }
            float[] box = {geometry.getLeft(), geometry.getTop(), geometry.getRight(), geometry.getBottom()};
            Point2D now = PathUtils.rotatePoint(fixedPoint(box), shape, false);
            float dx = (float) (fixedPoints[i].getX() - now.getX());
            float dy = (float) (fixedPoints[i].getY() - now.getY());
            if (Math.abs(dx) >= 0.001F || Math.abs(dy) >= 0.001F) {
                shape.adjustBounds(dx, dy, dx, dy, 0);
            }
        }
    }

    /**
     * Snaps point (in place) to the model's grid about its grid origin; scale is the view scale of
     * the point's coordinates (1.0 for model coordinates). force snaps also while the model's grid
     * constraint is off.
     */
    public static void adjustAnchor(GridSettings model, boolean force, Point2D point, double scale) {
        snapToGrid(model, force, point, scale, model != null ? model.getOrigin() : null);
    }

    /**
     * Snaps point (in place) to the nearest crossing of the model's grid laid from origin (a null
     * origin is 0,0); the grid's steps are multiplied by scale. Nothing without a model, while its
     * grid constraint is off (unless force), or with a step of 0.
     */
    public static void snapToGrid(GridSettings model, boolean force, Point2D point, double scale, Point2D origin) {
        if (model == null || point == null || (!force && !model.isConstrainGrid())) {
            return;
        }
        double stepX = model.getGridWidth() * scale;
        double stepY = model.getGridHeight() * scale;
        double ox = origin != null ? origin.getX() : 0.0;
        double oy = origin != null ? origin.getY() : 0.0;
        double x = point.getX();
        double y = point.getY();
        if (stepX > 0.0) {
            x = ox + Math.round((x - ox) / stepX) * stepX;
        }
        if (stepY > 0.0) {
            y = oy + Math.round((y - oy) / stepY) * stepY;
        }
        point.setLocation(x, y);
    }

    /**
     * The move of head by offset (model units, in place) under the model's grid: with the grid
     * constraint on, the offset is changed so that head's top left corner lands on the grid, and
     * offsets of less than a grid step's share snap back to 0. False when no movement is left.
     * The mode is ShapeTouchHandler's 5 (a move); it does not change the snapping.
     */
    public static boolean nudgeIntoCanvas(GridSettings model, ShapeObject head, int mode, Point offset) {
        if (offset == null) {
            return false;
        }
        if (model != null && head != null && model.isConstrainGrid() && head.getGeometry() != null) {
            BaseShape geometry = head.getGeometry();
            Point2D corner = new Point2D.Double(Math.min(geometry.getLeft(), geometry.getRight()) + offset.getX(),
                    Math.min(geometry.getTop(), geometry.getBottom()) + offset.getY());
            snapToGrid(model, true, corner, 1.0, model.getOrigin());
            offset.setLocation(corner.getX() - Math.min(geometry.getLeft(), geometry.getRight()),
                    corner.getY() - Math.min(geometry.getTop(), geometry.getBottom()));
        }
        return offset.getX() != 0.0 || offset.getY() != 0.0;
    }
}
