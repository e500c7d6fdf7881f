package app.text.warp;

import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import emo.draw.shape.ShapeObject;
import emo.fc.attr.IntList;
import emo.fc.vml.VmlShapeParser;
import emo.shape.CurvePath;
import emo.hit.editor.ObjectEditor;
import emo.sheet.AuxSheet;
import unnamed.Bounds;
import unnamed.Shape2;
import unnamed.ShapePathIterator;
import unnamed.StrokeStyle;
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

    /**
     * A motion path shape (mode 20, a CurvePath) made from the path text of a slide animation
     * (pptx animMotion path, the binary format's motion path string): commands M (move), L (line),
     * C (cubic curve: two control points and the end), Z (close) and E (end), each followed by its
     * coordinates; upper case absolute, lower case relative to the current point. Coordinates are
     * fractions of the slide, so x is scaled by width and y by height (the slide size in pixels
     * the readers pass). The path starts at the shape it moves (0 0 is that shape's place).
     * shape is null at every caller (a new shape is made on host); a shape given gets the path in
     * its CurvePath instead. Null when the text has no path.
     */
    public static ShapeObject createFromPath(AuxSheet host, String path, int width, int height, ShapeObject shape) {
        if (path == null) {
            return null;
        }
        PathBuilder builder = new PathBuilder();
        java.util.StringTokenizer tokens = new java.util.StringTokenizer(path, " ,\t\r\n");
        char command = 0;
        float[] values = new float[6];
        int count = 0;
        float x = 0;
        float y = 0;
        int segments = 1;
        boolean started = false;
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            char first = token.charAt(0);
            if (Character.isLetter(first)) {
                command = first;
                count = 0;
                if (command == 'Z' || command == 'z') {
                    if (started) {
                        builder.closePath();
                        segments++;
                    }
                } else if (command == 'E' || command == 'e') {
                    break;
                }
                continue;
            }
            float value;
            try {
                value = Float.parseFloat(token);
            } catch (NumberFormatException e) {
                continue;
            }
            boolean relative = Character.isLowerCase(command);
            values[count] = value * (count % 2 == 0 ? width : height) + (relative ? (count % 2 == 0 ? x : y) : 0);
            count++;
            switch (Character.toUpperCase(command)) {
                case 'M':
                    if (count == 2) {
                        builder.moveTo(values[0], values[1]);
                        x = values[0];
                        y = values[1];
                        started = true;
                        segments++;
                        count = 0;
                    }
                    break;
                case 'L':
                    if (count == 2) {
                        if (!started) {
                            builder.moveTo(0, 0);
                            started = true;
                        }
                        builder.lineTo(values[0], values[1]);
                        x = values[0];
                        y = values[1];
                        segments++;
                        count = 0;
                    }
                    break;
                case 'C':
                    if (count == 6) {
                        if (!started) {
                            builder.moveTo(0, 0);
                            started = true;
                        }
                        builder.curveTo(values[0], values[1], values[2], values[3], values[4], values[5]);
                        x = values[4];
                        y = values[5];
                        segments++;
                        count = 0;
                    }
                    break;
                default:
                    count = 0;
                    break;
            }
        }
        if (!started) {
            return null;
        }
        if (shape == null) {
            shape = new ShapeObject(host, 20, new CurvePath(host), null, null);
        }
        if (!(shape.getGeometry() instanceof CurvePath)) {
            return null;
        }
        CurvePath curve = (CurvePath) shape.getGeometry();
        VmlShapeParser.convertPath(builder, curve, segments * 4, new IntList());
        curve.updateBounds();
        return shape;
    }

    /**
     * Draws the motion path shape path of the shape target (AbstractSlideView.paintAniPath): its
     * outline where getTransformedShape places it, at the view's scale and location, in the
     * graphics' current paint and stroke.
     */
    public static void drawEdge(unnamed.Graphics2D g, ShapeObject target, ShapeObject path, double scaleX,
            double scaleY, Point2D location) {
        PathBuilder outline = getTransformedShape(target, path);
        if (outline != null) {
            g.draw(GeometryUtil.transform(outline, scaleX, scaleY, location));
        }
    }

    /**
     * The start (start set) or end mark of a motion path, in model coordinates: a square of
     * GeometryUtil.HANDLE_SIZE view pixels round the first or last point of the path moved to the
     * anchor (the centre of the shape it moves). Null for an empty path.
     */
    public static Shape2 buildArrowhead(Point2D anchor, ShapeObject path, CurvePath curve, double scaleX,
            double scaleY, Point2D origin, boolean start) {
        PathBuilder outline = curve != null ? curve.getPath() : null;
        if (outline == null) {
            return null;
        }
        float[] coords = new float[6];
        float[] point = null;
        for (ShapePathIterator it = outline.getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(coords);
            if (type == ShapePathIterator.SEG_CLOSE) {
                continue;
            }
            // The segment's end point: the last coordinate pair it gives.
            int n = type == ShapePathIterator.SEG_CUBICTO ? 4 : type == ShapePathIterator.SEG_QUADTO ? 2 : 0;
            point = new float[] {coords[n], coords[n + 1]};
            if (start) {
                break;
            }
        }
        if (point == null) {
            return null;
        }
        double x = point[0] + (anchor != null ? anchor.getX() : 0);
        double y = point[1] + (anchor != null ? anchor.getY() : 0);
        double w = scaleX != 0 ? GeometryUtil.HANDLE_SIZE / scaleX : GeometryUtil.HANDLE_SIZE;
        double h = scaleY != 0 ? GeometryUtil.HANDLE_SIZE / scaleY : GeometryUtil.HANDLE_SIZE;
        Bounds.Insets2 mark = new Bounds.Insets2();
        mark.setFrame(x - w / 2, y - h / 2, w, h);
        return mark;
    }

    /**
     * Whether the view point p lies on the motion path of the shape target (within the 15 view
     * pixels the other hit tests allow): 13, the index of a hit on a shape's body, or -1.
     */
    public static int hitTest(ShapeObject target, ShapeObject path, ObjectEditor editor, Point p, double zoomX,
            double zoomY, Point2D offset, boolean shift, boolean alt) {
        if (path == null || p == null || !(path.getGeometry() instanceof CurvePath)) {
            return -1;
        }
        PathBuilder outline = getTransformedShape(target, path);
        if (outline == null) {
            return -1;
        }
        Shape2 view = GeometryUtil.transform(outline, zoomX, zoomY, offset);
        Shape2 zone = new StrokeStyle(30.0f).createStrokedShape(view);
        return zone.contains(p.getX(), p.getY()) ? 13 : -1;
    }
}
