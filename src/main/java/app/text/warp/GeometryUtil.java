package app.text.warp;

import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import unnamed.Point2D;
import unnamed.Shape2;

import java.util.ArrayList;

/**
 * Helpers of the shape editors. A view shows the model scaled by (scaleX, scaleY) and moved by the
 * view location (the origin of the page in the view, already scaled): view = model * scale +
 * location. A null location is the origin.
 */
public final class GeometryUtil {
    private GeometryUtil() {
    }

    public static Point2D toViewPoint(Point2D model, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        return new Point2D.Double(model.getX() * scaleX + ox, model.getY() * scaleY + oy);
    }

    public static Point2D toModelPoint(Point2D view, double scaleX, double scaleY, Point2D location) {
        return toModelPoint(view.getX(), view.getY(), scaleX, scaleY, location);
    }

    public static Point2D toModelPoint(Point view, double scaleX, double scaleY, Point2D location) {
        return toModelPoint(view.x, view.y, scaleX, scaleY, location);
    }

    private static Point2D toModelPoint(double x, double y, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        return new Point2D.Double((x - ox) / scaleX, (y - oy) / scaleY);
    }

    /** Scratch for one computed point (x, y) that the outline painters pass on and read back. */
    public static float[] tempPoints = new float[2];

    /** Points given back by releasePoint, for obtainPoint to hand out again. */
    private static final ArrayList<Point2D> pointPool = new ArrayList<Point2D>();

    /**
     * A point from those given back, or a new one; its value is whatever it held.
     */
    public static Point2D obtainPoint() {
        synchronized (pointPool) {
            int n = pointPool.size();
            if (n > 0) {
                return pointPool.remove(n - 1);
            }
        }
        return new Point2D.Double();
    }

    /**
     * Gives a point back once the caller is done with it; up to 32 are kept.
     */
    public static void releasePoint(Point2D point) {
        if (point != null) {
            synchronized (pointPool) {
                if (pointPool.size() < 32) {
                    pointPool.add(point);
                }
            }
        }
    }

    /**
     * A transform for the caller to set (setToScale, setToRotation ...) and use.
     */
    public static AffineTransform getTransform() {
        return new AffineTransform();
    }

    public static AffineTransform createTransform() {
        return new AffineTransform();
    }

    public static AffineTransform newTransform() {
        return new AffineTransform();
    }

    /**
     * The view outline of a model shape.
     */
    public static Shape2 transform(Shape2 shape, double scaleX, double scaleY, Point2D location) {
        double ox = location == null ? 0 : location.getX();
        double oy = location == null ? 0 : location.getY();
        return new AffineTransform(scaleX, 0, 0, scaleY, ox, oy).createTransformedShape(shape);
    }

    /**
     * The parts of the text between the separators, empty parts included ("a;;b" gives "a", "", "b").
     */
    public static String[] split(String text, char separator) {
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
            parts.add(text.substring(start, i));
            start = i + 1;
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[parts.size()]);
    }

    /**
     * The lines of a label's text, split at the line separator.
     */
    public static String[] splitLines(String text, char separator) {
        return split(text, separator);
    }
}
